package org.ow2.petals.tools.webconsole.services.security;

import java.util.Collection;
import java.util.Set;

import org.ow2.petals.tools.webconsole.services.PetalsService;
import org.ow2.petals.tools.webconsole.services.PetalsServiceFunctionalException;
import org.ow2.petals.tools.webconsole.services.PetalsServiceTechnicalException;
import org.ow2.petals.tools.webconsole.services.security.auth.EntityPrincipal;

/**
 * The security service is used by all components which needed access to security elements, like security file.<br>
 * As the first implementation it connects to the file security.xml containing authentication elements for petals
 * server access
 * 
 */
public interface SecurityService extends PetalsService {

	/**
	 * Save a list of entities to the security.xml file.<br>
	 * The method IS NOT thread safe : it always writes all elements of the given {@link Set}.
	 * 
	 * @param entities
	 *            the set of entities to save
	 * @throws PetalsServiceTechnicalException
	 *             techincal exception occurring during operation
	 */
	void save(final Set<EntityPrincipal> entities) throws PetalsServiceTechnicalException;

	/**
	 * Encrypt a password, a security mecanism used to respect security imposition of Petals ESB.
	 * 
	 * @param plainText
	 *            the password under plaintext
	 * @return the password in hashed format (format used in security.xml)
	 * @throws PetalsServiceTechnicalException
	 *             technical exception occurring during operation
	 */
	String encrypt(final String plainText) throws PetalsServiceTechnicalException;

	/**
	 * Deletes a user and save the updated security configuration file.
	 * 
	 * @param username
	 *            the login of the user who will be deleted
	 * @throws PetalsServiceTechnicalException
	 *             technical exception
	 * @return if delete operation succeed
	 */
	boolean deleteUser(final String username) throws PetalsServiceTechnicalException;

	/**
	 * Add a user to the security file
	 * 
	 * @param username
	 *            the username of the new user
	 * @param password
	 *            the user password
	 * @param principals
	 *            an array of strings representing user roles
	 * @return if add was a success (true) or not (false)
	 * @throws PetalsServiceTechnicalException
	 *             technical exception
	 * @throws PetalsServiceFunctionalException
	 *             functional exception
	 */
	boolean addUser(final String username, final String password, final String[] principals)
			throws PetalsServiceTechnicalException, PetalsServiceFunctionalException;

	/**
	 * Modify an already existing user : its name, its password and its roles are replaced and the security file is
	 * saved.
	 * 
	 * @param oldUser
	 *            the old user username
	 * @param modifiedUsername
	 *            the modified user username
	 * @param oldPassword
	 *            the old user password
	 * @param modifiedPassword
	 *            the modified user password
	 * @param confirmModifiedPassword
	 *            the confirming of the modified user password
	 * @param principals
	 *            the principals for the new (modified) user
	 * @return if modification was a success (true) or not (false)
	 * @throws PetalsServiceTechnicalException
	 *             technical exception
	 * @throws PetalsServiceFunctionalException
	 *             functional exception
	 */
	boolean modifyUser(final String oldUser, final String modifiedUsername, final String oldPassword,
			final String modifiedPassword, final String confirmModifiedPassword, final String[] principals)
			throws PetalsServiceTechnicalException, PetalsServiceFunctionalException;

	/**
	 * Get the password of the corresponding user.
	 * 
	 * @param username
	 *            the username of the user to recover password
	 * @return the user password (hashed)
	 * @throws PetalsServiceFunctionalException
	 *             functional exception
	 * @throws PetalsServiceTechnicalException
	 *             technical exception
	 */
	String getUserPassword(final String username) throws PetalsServiceFunctionalException,
			PetalsServiceTechnicalException;

	/**
	 * Retrieve user roles from the security file for a given username
	 * 
	 * @param username
	 *            the username for which to retrieve user roles
	 * @return the user roles into an array form
	 * @throws PetalsServiceFunctionalException
	 *             functional exception
	 * @throws PetalsServiceTechnicalException
	 *             technical exception
	 */
	String[] getUserRoles(final String username) throws PetalsServiceFunctionalException,
			PetalsServiceTechnicalException;

	/**
	 * Retrieve all users within security file
	 * 
	 * @return a list of users
	 * @throws PetalsServiceFunctionalException
	 *             functional exception
	 * @throws PetalsServiceTechnicalException
	 *             technical exception
	 */
	Collection<String> getAllUsers() throws PetalsServiceFunctionalException, PetalsServiceTechnicalException;
}
