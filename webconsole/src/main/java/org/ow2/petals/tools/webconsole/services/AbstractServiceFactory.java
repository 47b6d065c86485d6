package org.ow2.petals.tools.webconsole.services;

/**
 * The factory of a {@link PetalsService}.
 */
public abstract class AbstractServiceFactory {

	/**
	 * @return the service
	 * @throws PetalsServiceTechnicalException
	 *             if the service can't be created
	 */
	public abstract PetalsService getService() throws PetalsServiceTechnicalException;

	/**
	 * @return the service, connected to the server at that host and port
	 * @throws PetalsServiceTechnicalException
	 *             if the service can't be created or connected
	 */
	public abstract PetalsService getService(final String hostname, final Integer port, final String login,
			final String password) throws PetalsServiceTechnicalException;
}
