package org.ow2.petals.tools.webconsole.uibeans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ow2.petals.tools.webconsole.to.EndPointTO;

/**
 * Backs the remote injector page (session attribute "remoteInjectorUIBean"): the endpoints an exchange may be
 * injected into, with their names, and the operations offered.
 */
public class RemoteInjectorUIBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<String> operations = new ArrayList<String>();

	/**
	 * These lists are final and are cleared and refilled in place by ServerUIBean. Entry i of
	 * endpointsNames is the name of entry i of endpoints.
	 */
	private final List<EndPointTO> endpoints = new ArrayList<EndPointTO>();

	private final List<String> endpointsNames = new ArrayList<String>();

	public List<String> getOperations() {
		return operations;
	}

	public List<EndPointTO> getEndpoints() {
		return endpoints;
	}

	public List<String> getEndpointsNames() {
		return endpointsNames;
	}
}
