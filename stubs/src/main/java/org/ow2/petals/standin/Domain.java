// Stand-in for the ESB container (a server host, not rebuilt): the domain of servers, loaded from a properties file.
package org.ow2.petals.standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.namespace.QName;

/**
 * The loaded domain. Its file names its servers:
 * 
 * <pre>
 * domain.servers=server0
 * server0.host=localhost
 * server0.port=7700
 * server0.login=admin
 * server0.password=secret
 * server0.components=bc-soap:binding-component:Started, se-pojo:service-engine:Stopped
 * server0.endpoints.bc-soap={http://example.org}HelloService HelloEndpoint hello.wsdl
 * server0.installers=bc-ftp
 * server0.sharedLibraries=sl-utils
 * server0.serviceAssemblies=sa-hello:Started
 * </pre>
 * 
 * WSDL files are found beside the domain file.
 */
public final class Domain {

	private static Domain current;

	private final List<Server> servers = new ArrayList<>();

	private static String[] list(final Properties props, final String key) {
		final String value = props.getProperty(key, "").trim();
		return value.isEmpty() ? new String[0] : value.split("\\s*,\\s*");
	}

	/** Loads the domain file, which replaces the domain loaded before. */
	public static synchronized Domain load(final URL file) throws IOException {
		final Properties props = new Properties();
		try (InputStream in = file.openStream()) {
			props.load(in);
		}
		final Domain domain = new Domain();
		for (final String id : list(props, "domain.servers")) {
			final Server server = new Server(id, props.getProperty(id + ".host"),
					Integer.parseInt(props.getProperty(id + ".port").trim()), props.getProperty(id + ".login"),
					props.getProperty(id + ".password"), file);
			for (final String component : list(props, id + ".components")) {
				final String[] parts = component.split(":");
				final Artifact artifact = new Artifact(parts[0], parts[1], parts[2]);
				for (final String endpoint : list(props, id + ".endpoints." + parts[0])) {
					final String[] fields = endpoint.split("\\s+");
					artifact.getEndpoints().add(new Artifact.Endpoint(QName.valueOf(fields[0]), fields[1], fields[2]));
				}
				server.getComponents().put(parts[0], artifact);
			}
			for (final String assembly : list(props, id + ".serviceAssemblies")) {
				final String[] parts = assembly.split(":");
				server.getAssemblies().put(parts[0], new Artifact(parts[0], "service-assembly", parts[1]));
			}
			server.getInstallers().addAll(List.of(list(props, id + ".installers")));
			server.getSharedLibraries().addAll(List.of(list(props, id + ".sharedLibraries")));
			domain.servers.add(server);
		}
		current = domain;
		return domain;
	}

	/** The loaded domain, or null. */
	public static synchronized Domain current() {
		return current;
	}

	public List<Server> getServers() {
		return servers;
	}

	/** The server at that host and port, or null. */
	public Server findServer(final String host, final int port) {
		for (final Server server : servers) {
			if (server.getHost().equals(host) && server.getPort() == port) {
				return server;
			}
		}
		return null;
	}
}
