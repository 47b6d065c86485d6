package org.ow2.petals.tools.webconsole.services.utils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ow2.petals.jmx.JMXClient;
import org.ow2.petals.jmx.exception.ConnectionErrorException;
import org.ow2.petals.tools.webconsole.services.PetalsServiceTechnicalException;

/**
 * Opens the JMX connections of the services.
 */
public final class ConnectionHelper {

	/** Classic logger */
	private static final Log LOGGER = LogFactory.getLog(ConnectionHelper.class);

	private ConnectionHelper() {
	}

	/**
	 * Connects to the server at that host and port.
	 * 
	 * @param logConnection
	 *            whether the connection is logged (at debug level)
	 * @return a connected {@link JMXClient}
	 * @throws PetalsServiceTechnicalException
	 *             if the connection fails
	 */
	public static JMXClient connect(final String host, final Integer port, final String login, final String password,
			final boolean logConnection) throws PetalsServiceTechnicalException {
		try {
			// A returned client is already connected; connection failures arrive as
			// ConnectionErrorException.
			final JMXClient client = new JMXClient(host, port, login, password);
			if (logConnection) {
				LOGGER.debug("JMX Client connected to " + host + "/" + port + " [host/port] server");
			}
			return client;
		} catch (final ConnectionErrorException e) {
			// Failures are logged at error level whatever logConnection says, and only
			// ConnectionErrorException is wrapped; other exceptions pass through.
			LOGGER.error("Error occurred during the connection to " + host + "/" + port + " [host/port] server");
			throw new PetalsServiceTechnicalException(e);
		}
	}
}
