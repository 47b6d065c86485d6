/*
 * Tests the user store behind SecurityService: adding, listing, deleting, modifying and renaming
 * users with hashed passwords and roles. Before each test the store is saved as an empty set, so
 * every test starts with no users and sees none of the others' changes. Passwords are handed in
 * already hashed by encrypt, and modifyUser compares its old-password argument with the stored
 * hash. Duplicates, renames onto an existing user and unknown users are functional errors.
 */
package org.ow2.petals.tools.webconsole.services.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.ow2.petals.tools.webconsole.services.PetalsServiceFunctionalException;
import org.ow2.petals.tools.webconsole.services.security.auth.EntityPrincipal;

public class EntitySecurityServiceImplTest {

	private SecurityService service;

	@Before
	public void emptyStore() throws Exception {
		service = (SecurityService) SecurityServiceFactory.getInstance().getService();
		// Saving an empty set removes any users left by an earlier test.
		service.save(new HashSet<EntityPrincipal>());
	}

	@Test
	public void usersAreAddedListedAndDeleted() throws Exception {
		final String hash = service.encrypt("secret");
		assertTrue(service.addUser("alice", hash, new String[] { "admin", "user" }));
		assertTrue(service.addUser("bob", service.encrypt("other"), new String[0]));
		assertArrayEquals(new String[] { "admin", "user" }, service.getUserRoles("alice"));
		assertEquals(hash, service.getUserPassword("alice"));
		assertEquals(Set.of("alice", "bob"), new HashSet<String>(service.getAllUsers()));

		assertTrue(service.deleteUser("alice"));
		// A second delete of the same user returns false instead of throwing.
		assertFalse(service.deleteUser("alice"));
		assertEquals(Set.of("bob"), new HashSet<String>(service.getAllUsers()));
	}

	@Test
	public void modifyNeedsTheStoredOldPassword() throws Exception {
		final String hash = service.encrypt("secret");
		service.addUser("alice", hash, new String[] { "admin" });
		final String newHash = service.encrypt("new");
		// The plain old password does not match the stored hash, so the change is refused and the
		// stored hash stays.
		assertFalse(service.modifyUser("alice", "alice", "secret", newHash, newHash, new String[] { "user" }));
		assertEquals(hash, service.getUserPassword("alice"));

		// With the stored hash as the old password the change goes through, setting the new hash
		// and replacing the roles.
		assertTrue(service.modifyUser("alice", "alice", hash, newHash, newHash, new String[] { "user" }));
		assertEquals(newHash, service.getUserPassword("alice"));
		assertArrayEquals(new String[] { "user" }, service.getUserRoles("alice"));
	}

	@Test
	public void modifyRenamesTheUserButNotOntoAnother() throws Exception {
		final String hash = service.encrypt("secret");
		service.addUser("alice", hash, new String[] { "admin" });
		service.addUser("bob", hash, new String[] { "user" });
		final String newHash = service.encrypt("new");
		// Renaming alice to carol keeps two users and carries the new hash over to carol.
		assertTrue(service.modifyUser("alice", "carol", hash, newHash, newHash, new String[] { "user" }));
		assertEquals(Set.of("bob", "carol"), new HashSet<String>(service.getAllUsers()));
		assertEquals(newHash, service.getUserPassword("carol"));
		try {
			// Renaming onto an existing name throws a functional error and leaves both users and
			// bob's roles as they were.
			service.modifyUser("carol", "bob", newHash, hash, hash, new String[0]);
			fail("renamed onto another user");
		} catch (final PetalsServiceFunctionalException e) {
			assertEquals(Set.of("bob", "carol"), new HashSet<String>(service.getAllUsers()));
			assertArrayEquals(new String[] { "user" }, service.getUserRoles("bob"));
		}
	}

	@Test
	public void aDuplicateOrUnknownUserIsAFunctionalError() throws Exception {
		service.addUser("alice", service.encrypt("secret"), new String[0]);
		try {
			// Adding an existing name throws rather than returning false, and the first entry
			// stays.
			service.addUser("alice", service.encrypt("other"), new String[0]);
			fail("duplicate added");
		} catch (final PetalsServiceFunctionalException e) {
			assertEquals(Set.of("alice"), new HashSet<String>(service.getAllUsers()));
		}
		try {
			service.getUserRoles("nobody");
			fail("unknown user found");
		} catch (final PetalsServiceFunctionalException e) {
			// The error for an unknown user names that user.
			assertTrue(e.getMessage().contains("nobody"));
		}
	}
}
