/*
 * Carries one server's connection settings, fixed at construction, and five mutable lists.
 * getDomain creates the object with these lists empty, and loadServer fills them in place.
 */
package org.ow2.petals.tools.webconsole.to;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A server: its connection settings and content.
 */
public class ServerTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final String host;

	/**
	 * Kept as text; ManagementUIBean converts it with Integer.valueOf when connecting, so a
	 * non-numeric value fails there.
	 */
	private final String port;

	private final String login;

	private final String password;

	/**
	 * Binding components and service engines split the server's components by type; each getter
	 * returns the live list.
	 */
	private final List<ComponentTO> bindingComponents = new ArrayList<ComponentTO>();

	private final List<ComponentTO> serviceEngines = new ArrayList<ComponentTO>();

	private final List<ServiceAssemblyTO> serviceAssemblies = new ArrayList<ServiceAssemblyTO>();

	private final List<String> sharedLibraries = new ArrayList<String>();

	/**
	 * Union of the endpoints of every component, added alongside each component's own list rather
	 * than rebuilt from those lists.
	 */
	private final List<EndPointTO> endpoints = new ArrayList<EndPointTO>();

	public ServerTO(final String name, final String host, final String port, final String login,
			final String password) {
		this.name = name;
		this.host = host;
		this.port = port;
		this.login = login;
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}

	public List<ComponentTO> getBindingComponents() {
		return bindingComponents;
	}

	public List<ComponentTO> getServiceEngines() {
		return serviceEngines;
	}

	public List<ServiceAssemblyTO> getServiceAssemblies() {
		return serviceAssemblies;
	}

	public List<String> getSharedLibraries() {
		return sharedLibraries;
	}

	/**
	 * @return the endpoints of all its components, never null
	 */
	public List<EndPointTO> getEndpoints() {
		return endpoints;
	}
}
