// Stand-in for the ESB container (a server host, not rebuilt): a component or service assembly with its JBI life cycle.
package org.ow2.petals.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.ow2.petals.jmx.exception.ActionRefusedException;

/**
 * A component (binding component or service engine) or a service assembly of a server, in one of the
 * JBI life-cycle states "Started", "Stopped" and "Shutdown".
 */
public class Artifact {

	public static final String STARTED = "Started";

	public static final String STOPPED = "Stopped";

	public static final String SHUTDOWN = "Shutdown";

	/** An endpoint that a component provides, and the WSDL file that describes it. */
	public record Endpoint(QName service, String name, String wsdl) {
	}

	private final String name;

	private final String type;

	private String state;

	private final List<Endpoint> endpoints = new ArrayList<>();

	/** Service units of a service assembly, by name, with their target component. */
	private final Map<String, String> units = new LinkedHashMap<>();

	public Artifact(final String name, final String type, final String state) {
		this.name = name;
		this.type = type;
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public synchronized String getState() {
		return state;
	}

	public List<Endpoint> getEndpoints() {
		return endpoints;
	}

	public Map<String, String> getUnits() {
		return units;
	}

	/** Starts from Stopped or Shutdown. */
	public synchronized void start() throws ActionRefusedException {
		require("start", STOPPED, SHUTDOWN);
		state = STARTED;
	}

	/** Stops from Started. */
	public synchronized void stop() throws ActionRefusedException {
		require("stop", STARTED);
		state = STOPPED;
	}

	/** Shuts down from Stopped. */
	public synchronized void shutdown() throws ActionRefusedException {
		require("shut down", STOPPED);
		state = SHUTDOWN;
	}

	/** Refuses the action unless the state is one of those given. */
	synchronized void require(final String action, final String... states) throws ActionRefusedException {
		for (final String allowed : states) {
			if (allowed.equals(state)) {
				return;
			}
		}
		throw new ActionRefusedException("Can't " + action + " '" + name + "' in state " + state);
	}
}
