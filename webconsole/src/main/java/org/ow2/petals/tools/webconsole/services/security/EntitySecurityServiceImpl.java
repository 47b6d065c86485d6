/*
 * Keeps user accounts (name, password, comma-joined roles) in the security.xml resource and offers
 * lookup, add, change and delete operations on them. Each lookup or change of users loads the file
 * afresh through the context class loader into a HashSet of EntityPrincipal, so nothing is cached
 * between calls. Changing operations edit that set in memory and then hand the whole set to save,
 * which writes it together with its schema name. Parser, I/O and factory failures are logged and
 * rethrown as PetalsServiceTechnicalException, while an unknown or already taken user name is
 * reported as PetalsServiceFunctionalException.
 */
package org.ow2.petals.tools.webconsole.services.security;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ow2.petals.tools.webconsole.services.PetalsServiceFunctionalException;
import org.ow2.petals.tools.webconsole.services.PetalsServiceTechnicalException;
import org.ow2.petals.tools.webconsole.services.security.auth.EntityPrincipal;
import org.ow2.petals.tools.webconsole.services.security.util.CipherHelper;
import org.ow2.petals.tools.webconsole.services.security.util.FilerDAOHelper;
import org.xml.sax.SAXException;

/**
 * Naive implementation of the security service (reads in security.xml all petals security users)
 * 
 */
public class EntitySecurityServiceImpl implements SecurityService {

	/** Classic logger */
	private static final Log LOGGER = LogFactory.getLog(EntitySecurityServiceImpl.class);

	/**
	 * Package-private, so instances are made only from code in this package.
	 */
	EntitySecurityServiceImpl() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void save(final Set<EntityPrincipal> entities) throws PetalsServiceTechnicalException {
		// The set is passed as is to FilerDAOHelper along with the schema name security.xsd; each
		// of the three checked failures is logged and wrapped in the same technical exception
		// type, so callers handle one kind.
		try {
			FilerDAOHelper.writeConfiguration("security.xml", "security.xsd", entities);
		} catch (final ParserConfigurationException e) {
			LOGGER.error("Error occurred during entities saving");
			throw new PetalsServiceTechnicalException(e);
		} catch (final IOException e) {
			LOGGER.error("Error occurred during entities saving");
			throw new PetalsServiceTechnicalException(e);
		} catch (final URISyntaxException e) {
			LOGGER.error("Error occurred during entities saving");
			throw new PetalsServiceTechnicalException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String encrypt(final String plainText) throws PetalsServiceTechnicalException {
		try {
			// Delegates to CipherHelper; only its IOException is translated, into a technical
			// exception.
			return CipherHelper.encrypt(plainText);
		} catch (final IOException e) {
			LOGGER.error("Error occurred during encryption of plain text");
			throw new PetalsServiceTechnicalException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean deleteUser(final String username) throws PetalsServiceTechnicalException {
		// A fresh set filled from the file; the removal below happens on this copy and reaches the
		// file only through save.
		final Set<EntityPrincipal> entities = new HashSet<EntityPrincipal>();
		try {
			final URL securityFile = Thread.currentThread().getContextClassLoader().getResource("security.xml");
			entities.addAll(FilerDAOHelper.readConfig(securityFile));
		} catch (final ParserConfigurationException e) {
			LOGGER.error("Error occurred during user '" + username + "' deleting action");
			throw new PetalsServiceTechnicalException(e);
		} catch (final IOException e) {
			LOGGER.error("Error occurred during user '" + username + "' deleting action");
			throw new PetalsServiceTechnicalException(e);
		} catch (final SAXException e) {
			LOGGER.error("Error occurred during user '" + username + "' deleting action");
			throw new PetalsServiceTechnicalException(e);
		} catch (final FactoryConfigurationError e) {
			LOGGER.error("Error occurred during user '" + username + "' deleting action");
			throw new PetalsServiceTechnicalException(e);
		}
		// An empty file yields false without writing anything.
		if (!entities.isEmpty()) {
			EntityPrincipal removedPrincipal = null;
			// The loop does not stop at a match, so if several entries share the name, the last
			// one visited in HashSet order is the one removed.
			for (final EntityPrincipal ePrincipal : entities) {
				if (ePrincipal.getName().equals(username)) {
					removedPrincipal = ePrincipal;
				}
			}
			if (removedPrincipal != null) {
				entities.remove(removedPrincipal);
				// Save failures are logged once more with the user name and rethrown unchanged, so
				// the caller sees the original technical exception; true is returned only after
				// the write succeeded.
				try {
					this.save(entities);
					return true;
				} catch (final PetalsServiceTechnicalException e) {
					LOGGER.error("Error occurred during user '" + username + "' deleting action");
					throw e;
				}
			}
		}
		// Reached when the file holds no entry whose name equals the given one exactly, case
		// included.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean addUser(final String username, final String password, final String[] principals)
			throws PetalsServiceTechnicalException, PetalsServiceFunctionalException {
		// Existence is checked by exact name match against one read of the file; the set saved
		// below comes from a second read.
		if (this.entityExisting(username) != null) {
			throw new PetalsServiceFunctionalException("User with username '" + username + "' already exist");
		}
		// Roles are joined with commas and no spaces, e.g. {"admin","user"} gives "admin,user" and
		// an empty array gives ""; principals must not be null here, unlike in modifyUser.
		final StringBuilder roles = new StringBuilder();
		for (int i = 0; i < principals.length; i++) {
			roles.append(principals[i]);
			if (i < principals.length - 1) {
				roles.append(",");
			}
		}
		final Set<EntityPrincipal> entities = new HashSet<EntityPrincipal>();
		try {
			final URL securityFile = Thread.currentThread().getContextClassLoader().getResource("security.xml");
			entities.addAll(FilerDAOHelper.readConfig(securityFile));
			// The name goes to the constructor and is set again; the password is handed to
			// setPassword as received, since this method does not call encrypt itself.
			final EntityPrincipal ePrincipal = new EntityPrincipal(username);
			ePrincipal.setPassword(password);
			ePrincipal.setRoles(roles.toString());
			ePrincipal.setName(username);
			entities.add(ePrincipal);
			// A technical exception from save is not among the caught types, so it passes straight
			// to the caller.
			this.save(entities);
			return true;
		} catch (final ParserConfigurationException e) {
			LOGGER.error("Error occurred during user '" + username + "' adding action");
			throw new PetalsServiceTechnicalException(e);
		} catch (final IOException e) {
			LOGGER.error("Error occurred during user '" + username + "' adding action");
			throw new PetalsServiceTechnicalException(e);
		} catch (final SAXException e) {
			LOGGER.error("Error occurred during user '" + username + "' adding action");
			throw new PetalsServiceTechnicalException(e);
		} catch (final FactoryConfigurationError e) {
			LOGGER.error("Error occurred during user '" + username + "' adding action");
			throw new PetalsServiceTechnicalException(e);
		}
	}

	/**
	 * Test if an entity is already existing
	 * 
	 * @param username
	 *            the username which identify entity
	 * @return the {@link EntityPrincipal} instance if it is existing, null otherwise
	 * @throws PetalsServiceTechnicalException
	 *             technical exception occurring during operation
	 */
	private EntityPrincipal entityExisting(final String username) throws PetalsServiceTechnicalException {
		// Shared lookup for addUser, modifyUser, getUserPassword and getUserRoles; each call reads
		// the whole file.
		final Set<EntityPrincipal> entities = new HashSet<EntityPrincipal>();
		try {
			final URL securityFile = Thread.currentThread().getContextClassLoader().getResource("security.xml");
			entities.addAll(FilerDAOHelper.readConfig(securityFile));
		} catch (final ParserConfigurationException e) {
			LOGGER.error("Error occurred during user '" + username + "' deleting action");
			throw new PetalsServiceTechnicalException(e);
		} catch (final IOException e) {
			LOGGER.error("Error occurred during user '" + username + "' deleting action");
			throw new PetalsServiceTechnicalException(e);
		} catch (final SAXException e) {
			LOGGER.error("Error occurred during user '" + username + "' deleting action");
			throw new PetalsServiceTechnicalException(e);
		} catch (final FactoryConfigurationError e) {
			LOGGER.error("Error occurred during user '" + username + "' deleting action");
			throw new PetalsServiceTechnicalException(e);
		}
		if (!entities.isEmpty()) {
			// Returns the first match in HashSet iteration order, whereas deleteUser keeps
			// scanning to the end.
			for (final EntityPrincipal ePrincipal : entities) {
				if (ePrincipal.getName().equals(username)) {
					return ePrincipal;
				}
			}
		}
		// Null means no entry with that name, which is also the result for an empty file.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean modifyUser(final String oldUser, final String modifiedUsername, final String oldPassword,
			final String modifiedPassword, final String confirmModifiedPassword, final String[] principals)
			throws PetalsServiceTechnicalException, PetalsServiceFunctionalException {
		// The entity is looked up by oldUser, its current name; the new name must not be another user's.
		final EntityPrincipal ePrincipal = this.entityExisting(oldUser);
		if (ePrincipal == null) {
			throw new PetalsServiceFunctionalException("User with username '" + oldUser
					+ "' doesn't exist");
		}
		// A clash on the new name is only checked when the name actually changes, so keeping the
		// same name is allowed.
		if (!oldUser.equals(modifiedUsername) && this.entityExisting(modifiedUsername) != null) {
			throw new PetalsServiceFunctionalException("User with username '" + modifiedUsername + "' already exist");
		}
		// The stored password and oldPassword are compared with String.equals, so the caller must
		// pass the old password in the same form it is held in the file.
		if (ePrincipal.getPassword().equals(oldPassword)) {
			ePrincipal.setPassword(modifiedPassword);
			final StringBuilder roles = new StringBuilder();
			// A null principals array leaves the roles as the empty string, e.g. null gives ""
			// while {"admin"} gives "admin".
			if (principals != null) {
				for (int i = 0; i < principals.length; i++) {
					roles.append(principals[i]);
					if (i < principals.length - 1) {
						roles.append(",");
					}
				}
			}
			ePrincipal.setRoles(roles.toString());
			// The edits above were made on the object from entityExisting's earlier read; the set
			// saved here comes from another read of the file.
			final Set<EntityPrincipal> entities = new HashSet<EntityPrincipal>();
			try {
				final URL securityFile = Thread.currentThread().getContextClassLoader().getResource("security.xml");
				entities.addAll(FilerDAOHelper.readConfig(securityFile));
				// Removing first is required because HashSet.add keeps an element already
				// considered equal. Without the remove, the copy read from the file would be saved
				// instead of the modified one. The entity is renamed between the two, as it is found
				// by its old name.
				entities.remove(ePrincipal);
				ePrincipal.setName(modifiedUsername);
				entities.add(ePrincipal);
				this.save(entities);
				return true;
			} catch (final ParserConfigurationException e) {
				LOGGER.error("Error occurred during user '" + oldUser + "' modification action");
				throw new PetalsServiceTechnicalException(e);
			} catch (final IOException e) {
				LOGGER.error("Error occurred during user '" + oldUser + "' modification action");
				throw new PetalsServiceTechnicalException(e);
			} catch (final SAXException e) {
				LOGGER.error("Error occurred during user '" + oldUser + "' modification action");
				throw new PetalsServiceTechnicalException(e);
			} catch (final FactoryConfigurationError e) {
				LOGGER.error("Error occurred during user '" + oldUser + "' modification action");
				throw new PetalsServiceTechnicalException(e);
			}
		} else {
			// A wrong old password returns false without touching the file.
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getUserPassword(final String username) throws PetalsServiceFunctionalException,
			PetalsServiceTechnicalException {
		// Unknown users raise a functional exception rather than a null return.
		final EntityPrincipal ePrincipal = this.entityExisting(username);
		if (ePrincipal == null) {
			throw new PetalsServiceFunctionalException("User with username '" + username + "' doesn't exist");
		}
		return ePrincipal.getPassword();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] getUserRoles(final String username) throws PetalsServiceFunctionalException,
			PetalsServiceTechnicalException {
		final EntityPrincipal ePrincipal = this.entityExisting(username);
		if (ePrincipal == null) {
			throw new PetalsServiceFunctionalException("User with username '" + username + "' doesn't exist");
		}
		// The array comes from the principal's getRolesList; no splitting of the role string
		// happens here.
		return ePrincipal.getRolesList();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<String> getAllUsers() throws PetalsServiceFunctionalException, PetalsServiceTechnicalException {
		// Names are collected into a set, so the result is never null, is empty when the file has
		// no entries, and holds each name once even if several entries share it.
		final Set<String> userLogins = new HashSet<String>();
		final Set<EntityPrincipal> entities = new HashSet<EntityPrincipal>();
		try {
			final URL securityFile = Thread.currentThread().getContextClassLoader().getResource("security.xml");
			entities.addAll(FilerDAOHelper.readConfig(securityFile));
		} catch (final ParserConfigurationException e) {
			LOGGER.error("Error occurred during all users recovering");
			throw new PetalsServiceTechnicalException(e);
		} catch (final IOException e) {
			LOGGER.error("Error occurred during all users recovering");
			throw new PetalsServiceTechnicalException(e);
		} catch (final SAXException e) {
			LOGGER.error("Error occurred during all users recovering");
			throw new PetalsServiceTechnicalException(e);
		} catch (final FactoryConfigurationError e) {
			LOGGER.error("Error occurred during all users recovering");
			throw new PetalsServiceTechnicalException(e);
		}
		if (!entities.isEmpty()) {
			for (final EntityPrincipal ePrincipal : entities) {
				userLogins.add(ePrincipal.getName());
			}
		}
		return userLogins;
	}
}
