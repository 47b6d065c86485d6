/*
 * Holds the login form's host, port, login and password and, after connect, the domain those
 * settings lead to. connect asks the login server for the domain's server list. It then opens a
 * separate management service for each listed server, using that server's own settings, and loads
 * its content into it. Failures become a NonLocalizedError with a short title for the page.
 */
package org.ow2.petals.tools.webconsole.uibeans;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ow2.opensuit.core.error.NonLocalizedError;
import org.ow2.petals.tools.webconsole.services.PetalsServiceTechnicalException;
import org.ow2.petals.tools.webconsole.services.management.ManagementService;
import org.ow2.petals.tools.webconsole.services.management.ManagementServiceFactory;
import org.ow2.petals.tools.webconsole.to.DomainTO;
import org.ow2.petals.tools.webconsole.to.ServerTO;

/**
 * Backs the management page (session attribute "managementUIBean"): the server the console is logged in to, and
 * the domain loaded from it.
 */
public class ManagementUIBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final Log LOGGER = LogFactory.getLog(ManagementUIBean.class);

	/**
	 * Titles for NonLocalizedError; connect uses the number-format and service ones.
	 */
	public static final String IOEXCEPTION_ERROR = "Input/output error";

	public static final String USER_ACTION_ERROR = "User action error";

	public static final String MALFORMED_URL_ERROR = "Malformed URL error";

	public static final String PETALS_SERVICE_ERROR = "Service error";

	public static final String PETALS_CONSOLE_ERROR = "Console error";

	public static final String URI_SYNTAX_ERROR = "URI syntax error";

	public static final String NUMBER_FORMAT_ERROR = "Number format error";

	private String host;

	private String port;

	private String login;

	private String password;

	/**
	 * Null until the first successful connect; it is then replaced whole, never updated in place.
	 */
	private DomainTO domain;

	/**
	 * Connects to the server and loads its domain: each server with its components and their endpoints, its
	 * service assemblies and shared libraries.
	 */
	public void connect() throws NonLocalizedError {
		try {
			// Integer.valueOf on a null or non-numeric port, such as "80a", throws
			// NumberFormatException, which is reported under NUMBER_FORMAT_ERROR.
			final DomainTO loaded = getService(host, port, login, password).getDomain();
			for (final ServerTO server : loaded.getServers()) {
				// Each server gets its own connection; a failure on any of them aborts the loop.
				getService(server.getHost(), server.getPort(), server.getLogin(), server.getPassword()).loadServer(
						server);
			}
			// Assigned only after every server has loaded, so a failed connect keeps the previous
			// domain.
			domain = loaded;
		} catch (final NumberFormatException e) {
			LOGGER.error("Error occurred during the connection to " + host + "/" + port, e);
			throw new NonLocalizedError(NUMBER_FORMAT_ERROR, e.getLocalizedMessage(), e);
		} catch (final PetalsServiceTechnicalException e) {
			LOGGER.error("Error occurred during the connection to " + host + "/" + port, e);
			throw new NonLocalizedError(PETALS_SERVICE_ERROR, e.getLocalizedMessage(), e);
		}
	}

	private static ManagementService getService(final String host, final String port, final String login,
			final String password) throws PetalsServiceTechnicalException {
		return (ManagementService) ManagementServiceFactory.getInstance().getService(host,
				Integer.valueOf(port), login, password);
	}

	/**
	 * Loads the domain again, as new objects.
	 */
	public void reconnect(final HttpServletRequest request) throws NonLocalizedError {
		// The request is not used; the domain is loaded exactly as by connect.
		connect();
	}

	public DomainTO getDomain() {
		return domain;
	}

	public String getHost() {
		return host;
	}

	public void setHost(final String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(final String port) {
		this.port = port;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(final String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(final String password) {
		this.password = password;
	}
}
