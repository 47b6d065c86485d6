package org.ow2.petals.tools.webconsole.business;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ow2.petals.tools.webconsole.services.PetalsServiceTechnicalException;
import org.ow2.petals.tools.webconsole.services.management.ManagementService;
import org.ow2.petals.tools.webconsole.services.management.ManagementServiceFactory;
import org.ow2.petals.tools.webconsole.to.EndPointTO;

/**
 * Business actions of the management pages.
 */
public class ManagementBBean {

	private static final Log LOGGER = LogFactory.getLog(ManagementBBean.class);

	/**
	 * Uninstalls the component whatever its state: it is stopped and shut down first where its state allows.
	 */
	public void forceUnload(final String component, final ManagementService service)
			throws PetalsServiceTechnicalException {
		// The stop and shutdown steps are left to the service; this only chooses the forced
		// removal.
		service.forceUninstallComponent(component);
	}

	/**
	 * Undeploys the service assembly whatever its state: it is stopped and shut down first where its state allows.
	 */
	public void forceUnDeploy(final String sa, final ManagementService service) throws PetalsServiceTechnicalException {
		service.forceUndeployServiceAssembly(sa);
	}

	/**
	 * @return the endpoints of the component on that server
	 * @throws NumberFormatException
	 *             for a port that is not a number
	 */
	public List<EndPointTO> recoverEndpointsForComponent(final String componentName, final String host,
			final String port, final String login, final String password, final String serverName)
			throws PetalsServiceTechnicalException {
		// The server name is only logged; the connection uses host, port, login and password
		// alone.
		LOGGER.debug("Endpoints recovering for component " + componentName + " on server " + serverName);
		// A new service is obtained on each call. A null port also throws NumberFormatException.
		final ManagementService service = (ManagementService) ManagementServiceFactory.getInstance().getService(host,
				Integer.valueOf(port), login, password);
		return service.getEndpoints(componentName);
	}
}
