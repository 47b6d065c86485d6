/*
 * Holds one service assembly's name and state, taken from the server's name-to-state map; both are
 * fixed once built.
 */
package org.ow2.petals.tools.webconsole.to;

import java.io.Serializable;

/**
 * A service assembly and its life-cycle state.
 */
public class ServiceAssemblyTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final String state;

	public ServiceAssemblyTO(final String name, final String state) {
		this.name = name;
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public String getState() {
		return state;
	}
}
