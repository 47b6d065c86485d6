package org.ow2.petals.tools.webconsole.services.management;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ow2.petals.tools.webconsole.services.AbstractServiceFactory;
import org.ow2.petals.tools.webconsole.services.PetalsService;
import org.ow2.petals.tools.webconsole.services.PetalsServiceTechnicalException;
import org.ow2.petals.tools.webconsole.services.utils.ConnectionHelper;

/**
 * A {@link ManagementService} factory, to get a {@link ManagementService} connected to a server.<br>
 * The factory is a singleton.
 */
public class ManagementServiceFactory extends AbstractServiceFactory {

	/** Classic logger */
	private static final Log LOGGER = LogFactory.getLog(ManagementServiceFactory.class);

	/** As the class is a singleton, its unique instance is handled here */
	private static ManagementServiceFactory INSTANCE = null;

	/**
	 * Private, so getInstance is the only way to obtain the factory.
	 */
	private ManagementServiceFactory() {
	}

	/**
	 * Return the unique instance of {@link ManagementServiceFactory}.
	 * 
	 * @return a singleton instance of {@link ManagementServiceFactory}
	 */
	public static synchronized AbstractServiceFactory getInstance() {
		// The check and the creation run under the class lock taken by synchronized, so concurrent
		// first calls all get the same instance.
		if (INSTANCE == null) {
			INSTANCE = new ManagementServiceFactory();
		}
		return INSTANCE;
	}

	/**
	 * The service needs a server: use {@link #getService(String, Integer, String, String)}.
	 */
	@Override
	public PetalsService getService() throws PetalsServiceTechnicalException {
		// Always fails after logging, since this factory cannot pick a server on its own.
		LOGGER.error("A management service needs the server to connect to");
		throw new PetalsServiceTechnicalException("A management service needs the server to connect to");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PetalsService getService(final String hostname, final Integer port, final String login,
			final String password) throws PetalsServiceTechnicalException {
		// Each call opens a new JMX connection, and the singleton holds none. A checked failure
		// from connect can only be the PetalsServiceTechnicalException this method declares, and
		// then no service is built.
		return new ManagementServiceJMXImpl(ConnectionHelper.connect(hostname, port, login, password, true));
	}
}
