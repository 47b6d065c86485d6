package org.ow2.petals.tools.webconsole.services.monitoring;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ow2.petals.tools.webconsole.services.AbstractServiceFactory;
import org.ow2.petals.tools.webconsole.services.PetalsService;
import org.ow2.petals.tools.webconsole.services.PetalsServiceTechnicalException;

/**
 * A {@link MonitoringService} factory, to get a {@link MonitoringService} connected to a server.<br>
 * The factory is a singleton.
 */
public class MonitoringServiceFactory extends AbstractServiceFactory {

	/** Classic logger */
	private static final Log LOGGER = LogFactory.getLog(MonitoringServiceFactory.class);

	/** As the class is a singleton, its unique instance is handled here */
	private static MonitoringServiceFactory INSTANCE = null;

	/**
	 * Private, so getInstance is the only way to obtain the factory.
	 */
	private MonitoringServiceFactory() {
	}

	/**
	 * Return the unique instance of {@link MonitoringServiceFactory}.
	 * 
	 * @return a singleton instance of {@link MonitoringServiceFactory}
	 */
	public static synchronized AbstractServiceFactory getInstance() {
		// Same lazy singleton as ManagementServiceFactory: the class lock makes concurrent first
		// calls share one instance.
		if (INSTANCE == null) {
			INSTANCE = new MonitoringServiceFactory();
		}
		return INSTANCE;
	}

	/**
	 * The service needs a server: use {@link #getService(String, Integer, String, String)}.
	 */
	@Override
	public PetalsService getService() throws PetalsServiceTechnicalException {
		// Always fails after logging, since a monitoring service must be given a server.
		LOGGER.error("A monitoring service needs the server to connect to");
		throw new PetalsServiceTechnicalException("A monitoring service needs the server to connect to");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PetalsService getService(final String hostname, final Integer port, final String login,
			final String password) throws PetalsServiceTechnicalException {
		// The service connects at once and stores the parameters for its later reconnects. If
		// connecting throws, the exception reaches the caller and the unconnected service is
		// dropped.
		final MonitoringServiceJMXImpl service = new MonitoringServiceJMXImpl();
		service.reInitializeConnection(hostname, port, login, password);
		return service;
	}
}
