/*
 * Holds one component's name and state as read from the server, with a mutable endpoint list that
 * loadServer fills after construction.
 */
package org.ow2.petals.tools.webconsole.to;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A binding component or service engine, its life-cycle state and endpoints.
 */
public class ComponentTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final String state;

	/**
	 * getEndpoints returns this list itself, so callers add to it directly.
	 */
	private final List<EndPointTO> endpoints = new ArrayList<EndPointTO>();

	public ComponentTO(final String name, final String state) {
		this.name = name;
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public String getState() {
		return state;
	}

	public List<EndPointTO> getEndpoints() {
		return endpoints;
	}
}
