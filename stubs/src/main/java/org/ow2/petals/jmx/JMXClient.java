// Stand-in for the ESB container's JMX client (not available from a registry): it talks to the in-memory container stand-in.
package org.ow2.petals.jmx;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ow2.petals.jmx.exception.ActionRefusedException;
import org.ow2.petals.jmx.exception.ConnectionErrorException;
import org.ow2.petals.jmx.exception.RouterMonitorServiceDoesNotExistException;
import org.ow2.petals.jmx.exception.RouterMonitorServiceErrorException;
import org.ow2.petals.standin.Artifact;
import org.ow2.petals.standin.Domain;
import org.ow2.petals.standin.Server;

/**
 * A connection to one server of the loaded domain. A refused action throws {@link ActionRefusedException}; a
 * call on a closed connection throws {@link ConnectionErrorException}.
 */
public class JMXClient {

	private final Server server;

	private boolean connected = true;

	/**
	 * Connects to the server at that host and port.
	 * 
	 * @throws ConnectionErrorException
	 *             no server there, or a wrong login or password
	 */
	public JMXClient(final String host, final int port, final String login, final String password)
			throws ConnectionErrorException {
		final Domain domain = Domain.current();
		server = domain == null ? null : domain.findServer(host, port);
		if (server == null) {
			throw new ConnectionErrorException("No server at " + host + ":" + port);
		}
		if (!server.getLogin().equals(login) || !server.getPassword().equals(password)) {
			throw new ConnectionErrorException("Wrong login or password for " + host + ":" + port);
		}
	}

	public void disconnect() {
		connected = false;
	}

	private Server server() throws ConnectionErrorException {
		if (!connected) {
			throw new ConnectionErrorException("Connection closed to " + server.getHost() + ":" + server.getPort());
		}
		return server;
	}

	public RouterMonitorServiceClient getRouterMonitoringServiceClient() throws ConnectionErrorException,
			RouterMonitorServiceDoesNotExistException, RouterMonitorServiceErrorException {
		return new RouterMonitorServiceClient(server().getRouterMonitor());
	}

	/** The servers of the domain: name, host, port, login and password of each. */
	public List<Map<String, String>> getServers() throws ConnectionErrorException {
		server();
		final List<Map<String, String>> servers = new ArrayList<>();
		for (final Server each : Domain.current().getServers()) {
			servers.add(Map.of("name", each.getName(), "host", each.getHost(), "port", String.valueOf(each.getPort()),
					"login", each.getLogin(), "password", each.getPassword()));
		}
		return servers;
	}

	/** The components: name, type ("binding-component" or "service-engine") and state of each. */
	public List<Map<String, String>> getComponents() throws ConnectionErrorException {
		final List<Map<String, String>> components = new ArrayList<>();
		for (final Artifact component : server().getComponents().values()) {
			components.add(Map.of("name", component.getName(), "type", component.getType(), "state",
					component.getState()));
		}
		return components;
	}

	/** The component's endpoints: service and endpoint name of each. */
	public List<Map<String, String>> getEndpoints(final String componentName) throws ConnectionErrorException,
			ActionRefusedException {
		final List<Map<String, String>> endpoints = new ArrayList<>();
		for (final Artifact.Endpoint endpoint : server().get(server.getComponents(), componentName).getEndpoints()) {
			endpoints.add(Map.of("service", endpoint.service().toString(), "endpoint", endpoint.name()));
		}
		return endpoints;
	}

	public String getDescription(final String service, final String endpoint) throws ConnectionErrorException,
			ActionRefusedException {
		return server().getDescription(service, endpoint);
	}

	/** The service assemblies: state by name. */
	public Map<String, String> getServiceAssemblies() throws ConnectionErrorException {
		final Map<String, String> assemblies = new LinkedHashMap<>();
		server().getAssemblies().values().forEach(sa -> assemblies.put(sa.getName(), sa.getState()));
		return assemblies;
	}

	public List<String> getSharedLibraries() throws ConnectionErrorException {
		return new ArrayList<>(server().getSharedLibraries());
	}

	public List<String> getLoadedInstallers() throws ConnectionErrorException {
		return new ArrayList<>(server().getInstallers());
	}

	public void startComponent(final String name) throws ConnectionErrorException, ActionRefusedException {
		server().get(server.getComponents(), name).start();
	}

	public void stopComponent(final String name) throws ConnectionErrorException, ActionRefusedException {
		server().get(server.getComponents(), name).stop();
	}

	public void shutdownComponent(final String name) throws ConnectionErrorException, ActionRefusedException {
		server().get(server.getComponents(), name).shutdown();
	}

	public void uninstallComponent(final String name) throws ConnectionErrorException, ActionRefusedException {
		server().remove(server.getComponents(), name);
	}

	public void unloadInstaller(final String name) throws ConnectionErrorException, ActionRefusedException {
		server().remove(server.getInstallers(), name);
	}

	public void uninstallSharedLibrary(final String name) throws ConnectionErrorException, ActionRefusedException {
		server().remove(server.getSharedLibraries(), name);
	}

	public void startServiceAssembly(final String name) throws ConnectionErrorException, ActionRefusedException {
		server().get(server.getAssemblies(), name).start();
	}

	public void stopServiceAssembly(final String name) throws ConnectionErrorException, ActionRefusedException {
		server().get(server.getAssemblies(), name).stop();
	}

	public void shutdownServiceAssembly(final String name) throws ConnectionErrorException, ActionRefusedException {
		server().get(server.getAssemblies(), name).shutdown();
	}

	public void undeployServiceAssembly(final String name) throws ConnectionErrorException, ActionRefusedException {
		server().remove(server.getAssemblies(), name);
	}

	/** @return the name of the installed shared library */
	public String installSharedLibrary(final URL archive) throws ConnectionErrorException, ActionRefusedException {
		return server().installSharedLibrary(archive);
	}

	/** @return the error of each service unit that failed, by unit name */
	public Map<String, String> deployServiceAssembly(final URL archive) throws ConnectionErrorException,
			ActionRefusedException {
		return server().deploy(archive);
	}
}
