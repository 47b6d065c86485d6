package org.ow2.petals.tools.webconsole.to;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A domain: its servers.
 */
public class DomainTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<ServerTO> servers = new ArrayList<ServerTO>();

	public List<ServerTO> getServers() {
		return servers;
	}

	/**
	 * @return the server of that name, or null
	 */
	public ServerTO findServer(final String serverName) {
		for (final ServerTO server : servers) {
			// Returns the first match. Server names must be non-null; a null serverName matches
			// nothing.
			if (server.getName().equals(serverName)) {
				return server;
			}
		}
		return null;
	}
}
