/*
 * Maps the console's management operations onto one connected JMX client, turning its map- and
 * list-shaped answers into transfer objects. Every client call goes through one of two wrappers:
 * call, where connection errors and refusals both become technical exceptions, and lifeCycle,
 * where a refusal becomes a functional exception carrying the server's message. Forced removals
 * add a stop and a shutdown before the removal, each allowed to be refused. The bulk cleaning
 * methods read the current names first and then remove each one. The client is fixed at
 * construction and shared by all methods.
 */
package org.ow2.petals.tools.webconsole.services.management;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ow2.petals.jmx.JMXClient;
import org.ow2.petals.jmx.exception.ActionRefusedException;
import org.ow2.petals.jmx.exception.ConnectionErrorException;
import org.ow2.petals.tools.webconsole.services.PetalsServiceFunctionalException;
import org.ow2.petals.tools.webconsole.services.PetalsServiceTechnicalException;
import org.ow2.petals.tools.webconsole.to.ComponentTO;
import org.ow2.petals.tools.webconsole.to.DomainTO;
import org.ow2.petals.tools.webconsole.to.EndPointTO;
import org.ow2.petals.tools.webconsole.to.ServerTO;
import org.ow2.petals.tools.webconsole.to.ServiceAssemblyTO;

/**
 * Implementation of {@link ManagementService}. Use JMX to achieve client operations.
 */
public class ManagementServiceJMXImpl implements ManagementService {

	private static final Log LOGGER = LogFactory.getLog(ManagementServiceJMXImpl.class);

	/** A call on the JMX client. */
	private interface Call<T> {
		/**
		 * Returns a value from the client; void removals are wrapped in this form and return null,
		 * so they get the same error mapping as queries.
		 */
		T run() throws ConnectionErrorException, ActionRefusedException;
	}

	/** An action on the JMX client. */
	private interface Action {
		/**
		 * Used by lifeCycle and forceRemove, where no value comes back.
		 */
		void run() throws ConnectionErrorException, ActionRefusedException;
	}

	/**
	 * Passed in already connected, by ConnectionHelper through the factory; no method here opens
	 * or closes it.
	 */
	private final JMXClient jmxClient;

	/**
	 * Package-private, so only code in this package, such as the factory, can build the service
	 * around a client.
	 */
	ManagementServiceJMXImpl(final JMXClient jmxClient) {
		this.jmxClient = jmxClient;
	}

	/** Runs the call, any failure being technical. */
	private static <T> T call(final String what, final Call<T> call) throws PetalsServiceTechnicalException {
		// The description is used only in the log line; both exception kinds are rethrown as
		// technical, so callers cannot tell a refusal from a lost connection.
		try {
			return call.run();
		} catch (final ConnectionErrorException e) {
			LOGGER.error("Error occurred during " + what);
			throw new PetalsServiceTechnicalException(e);
		} catch (final ActionRefusedException e) {
			LOGGER.error("Error occurred during " + what);
			throw new PetalsServiceTechnicalException(e);
		}
	}

	/** Runs a life-cycle action, the server's refusal being functional. */
	private static void lifeCycle(final String what, final Action action) throws PetalsServiceTechnicalException,
			PetalsServiceFunctionalException {
		// Unlike call, a refusal here surfaces as functional and carries only the server's
		// message, with no cause kept; connection errors stay technical and keep their cause.
		try {
			action.run();
		} catch (final ConnectionErrorException e) {
			LOGGER.error("Error occurred during " + what);
			throw new PetalsServiceTechnicalException(e);
		} catch (final ActionRefusedException e) {
			LOGGER.error("Action refused during " + what);
			throw new PetalsServiceFunctionalException(e.getMessage());
		}
	}

	/** Stops and shuts down the item where its state allows, then removes it. */
	private static void forceRemove(final Action stop, final Action shutdown, final Action remove)
			throws ConnectionErrorException, ActionRefusedException {
		// A refused stop or shutdown is logged at debug and skipped, so an item whose state
		// refuses that step still reaches the removal; a connection error from either step ends
		// the removal at once and propagates.
		try {
			stop.run();
		} catch (final ActionRefusedException e) {
			LOGGER.debug("Not stopped before its removal: " + e.getMessage());
		}
		try {
			shutdown.run();
		} catch (final ActionRefusedException e) {
			LOGGER.debug("Not shut down before its removal: " + e.getMessage());
		}
		// Runs even if both earlier steps were refused; its own refusal is not caught here, so the
		// caller's wrapper decides how it is reported.
		remove.run();
	}

	@Override
	public DomainTO getDomain() throws PetalsServiceTechnicalException {
		// The whole loop runs inside call, so a failure while listing servers yields no partial
		// domain.
		return call("domain recovering", () -> {
			final DomainTO domain = new DomainTO();
			for (final Map<String, String> server : jmxClient.getServers()) {
				// Each server map is read by the keys name, host, port, login and password; an
				// absent key gives a null field.
				domain.getServers().add(new ServerTO(server.get("name"), server.get("host"), server.get("port"),
						server.get("login"), server.get("password")));
			}
			return domain;
		});
	}

	@Override
	public void loadServer(final ServerTO server) throws PetalsServiceTechnicalException {
		// Each component costs one more client call for its endpoints, made through getEndpoints
		// on this same client; a failure there aborts the load and leaves the server partly
		// filled.
		for (final Map<String, String> component : call("components recovering", jmxClient::getComponents)) {
			final ComponentTO componentTO = new ComponentTO(component.get("name"), component.get("state"));
			componentTO.getEndpoints().addAll(getEndpoints(componentTO.getName()));
			// Endpoints go into both the component and the server's flat list, so the server's
			// list ends up as the union over all its components.
			server.getEndpoints().addAll(componentTO.getEndpoints());
			// Only the exact type binding-component goes to binding components; any other value,
			// including a missing type, lands among service engines.
			if ("binding-component".equals(component.get("type"))) {
				server.getBindingComponents().add(componentTO);
			} else {
				server.getServiceEngines().add(componentTO);
			}
		}
		// Service assemblies come as a map from name to state.
		for (final Map.Entry<String, String> sa : call("service assemblies recovering",
				jmxClient::getServiceAssemblies).entrySet()) {
			server.getServiceAssemblies().add(new ServiceAssemblyTO(sa.getKey(), sa.getValue()));
		}
		server.getSharedLibraries().addAll(call("shared libraries recovering", jmxClient::getSharedLibraries));
	}

	@Override
	public List<EndPointTO> getEndpoints(final String componentName) throws PetalsServiceTechnicalException {
		final List<EndPointTO> endpoints = new ArrayList<EndPointTO>();
		for (final Map<String, String> endpoint : call("endpoints recovering of " + componentName,
				() -> jmxClient.getEndpoints(componentName))) {
			// Endpoint maps are read by the keys endpoint and service.
			endpoints.add(new EndPointTO(endpoint.get("endpoint"), endpoint.get("service")));
		}
		return endpoints;
	}

	@Override
	public String getWsdl(final String serviceName, final String endpointName) throws PetalsServiceTechnicalException {
		return call("wsdl recovering of " + endpointName, () -> jmxClient.getDescription(serviceName, endpointName));
	}

	@Override
	public List<String> getLoadedInstallers() throws PetalsServiceTechnicalException {
		return call("loaded installers recovering", jmxClient::getLoadedInstallers);
	}

	@Override
	public void startComponent(final String componentName) throws PetalsServiceTechnicalException,
			PetalsServiceFunctionalException {
		// Start, stop and shutdown of components and service assemblies all go through lifeCycle,
		// so the page can tell a refused transition from a broken connection.
		lifeCycle("start of component " + componentName, () -> jmxClient.startComponent(componentName));
	}

	@Override
	public void stopComponent(final String componentName) throws PetalsServiceTechnicalException,
			PetalsServiceFunctionalException {
		lifeCycle("stop of component " + componentName, () -> jmxClient.stopComponent(componentName));
	}

	@Override
	public void shutdownComponent(final String componentName) throws PetalsServiceTechnicalException,
			PetalsServiceFunctionalException {
		lifeCycle("shutdown of component " + componentName, () -> jmxClient.shutdownComponent(componentName));
	}

	@Override
	public void startServiceAssembly(final String saName) throws PetalsServiceTechnicalException,
			PetalsServiceFunctionalException {
		lifeCycle("start of service assembly " + saName, () -> jmxClient.startServiceAssembly(saName));
	}

	@Override
	public void stopServiceAssembly(final String saName) throws PetalsServiceTechnicalException,
			PetalsServiceFunctionalException {
		lifeCycle("stop of service assembly " + saName, () -> jmxClient.stopServiceAssembly(saName));
	}

	@Override
	public void shutdownServiceAssembly(final String saName) throws PetalsServiceTechnicalException,
			PetalsServiceFunctionalException {
		lifeCycle("shutdown of service assembly " + saName, () -> jmxClient.shutdownServiceAssembly(saName));
	}

	@Override
	public void uninstallComponent(final String componentName) throws PetalsServiceTechnicalException {
		// Plain uninstall and undeploy use call, so a refusal is reported as technical, and
		// nothing is stopped or shut down first.
		call("uninstallation of component " + componentName, () -> {
			jmxClient.uninstallComponent(componentName);
			return null;
		});
	}

	@Override
	public void uninstallSharedLibrary(final String slName) throws PetalsServiceTechnicalException {
		call("uninstallation of shared library " + slName, () -> {
			jmxClient.uninstallSharedLibrary(slName);
			return null;
		});
	}

	@Override
	public void uninstallServiceAssembly(final String saName) throws PetalsServiceTechnicalException {
		call("undeployment of service assembly " + saName, () -> {
			jmxClient.undeployServiceAssembly(saName);
			return null;
		});
	}

	@Override
	public void forceUnloadInstaller(final String installerName) throws PetalsServiceTechnicalException {
		call("unloading of installer " + installerName, () -> {
			jmxClient.unloadInstaller(installerName);
			return null;
		});
	}

	@Override
	public void forceUninstallComponent(final String name) throws PetalsServiceTechnicalException {
		// forceRemove catches only refused stops and shutdowns; a refused uninstall or any
		// connection error is turned technical by the surrounding call.
		call("force uninstallation of component " + name, () -> {
			forceRemove(() -> jmxClient.stopComponent(name), () -> jmxClient.shutdownComponent(name),
					() -> jmxClient.uninstallComponent(name));
			return null;
		});
	}

	@Override
	public void forceUndeployServiceAssembly(final String name) throws PetalsServiceTechnicalException {
		call("force undeployment of service assembly " + name, () -> {
			forceRemove(() -> jmxClient.stopServiceAssembly(name), () -> jmxClient.shutdownServiceAssembly(name),
					() -> jmxClient.undeployServiceAssembly(name));
			return null;
		});
	}

	@Override
	public List<String> uninstallAllComponents() throws PetalsServiceTechnicalException {
		final List<String> removed = new ArrayList<String>();
		// Components are removed one after another through forceUninstallComponent; the first
		// failure propagates, and the names already removed are not returned.
		for (final Map<String, String> component : call("components cleaning", jmxClient::getComponents)) {
			forceUninstallComponent(component.get("name"));
			// A name is recorded only after its removal has returned.
			removed.add(component.get("name"));
		}
		return removed;
	}

	@Override
	public List<String> unloadAllInstallers() throws PetalsServiceTechnicalException {
		// Listing and unloading share one call, so any failure gives a technical error and no
		// list; the list returned is the one read before unloading.
		return call("installers cleaning", () -> {
			final List<String> installers = jmxClient.getLoadedInstallers();
			for (final String installer : installers) {
				jmxClient.unloadInstaller(installer);
			}
			return installers;
		});
	}

	@Override
	public List<String> uninstallAllSharedLibraries() throws PetalsServiceTechnicalException {
		// As with installers, one failure ends the loop and nothing is returned.
		return call("shared libraries cleaning", () -> {
			final List<String> libraries = jmxClient.getSharedLibraries();
			for (final String library : libraries) {
				jmxClient.uninstallSharedLibrary(library);
			}
			return libraries;
		});
	}

	@Override
	public List<String> uninstallAllServiceAssemblies() throws PetalsServiceTechnicalException {
		// Names are read once into a new list before undeploying, so the list returned is that
		// snapshot; each undeploy first forces a stop and a shutdown.
		final List<String> removed = new ArrayList<String>(call("service assemblies cleaning",
				jmxClient::getServiceAssemblies).keySet());
		for (final String name : removed) {
			forceUndeployServiceAssembly(name);
		}
		return removed;
	}

	@Override
	public String installSharedLibrary(final URL archive) throws PetalsServiceTechnicalException {
		return call("installation of shared library " + archive, () -> jmxClient.installSharedLibrary(archive));
	}

	@Override
	public Map<String, String> deployServiceAssembly(final URL archive) throws PetalsServiceTechnicalException {
		return call("deployment of service assembly " + archive, () -> jmxClient.deployServiceAssembly(archive));
	}
}
