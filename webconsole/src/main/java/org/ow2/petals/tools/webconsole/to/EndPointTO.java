package org.ow2.petals.tools.webconsole.to;

import java.io.Serializable;

/**
 * An endpoint and the service it belongs to.
 */
public class EndPointTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final String serviceName;

	/**
	 * The service name is stored as passed; nothing here parses or checks its {namespace}local
	 * form.
	 */
	public EndPointTO(final String name, final String serviceName) {
		this.name = name;
		this.serviceName = serviceName;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the service's qualified name, as {@code {namespace}local}
	 */
	public String getServiceName() {
		return serviceName;
	}
}
