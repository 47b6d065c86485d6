// Stand-in for the ESB container (a server host, not rebuilt): one server of a domain, in memory.
package org.ow2.petals.standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ow2.petals.jmx.exception.ActionRefusedException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A server: its connection settings, components, loaded component installers, shared libraries, service
 * assemblies and router monitor.
 */
public class Server {

	private final String name;

	private final String host;

	private final int port;

	private final String login;

	private final String password;

	/** Where the WSDL files of the endpoints are found. */
	private final URL base;

	private final Map<String, Artifact> components = new LinkedHashMap<>();

	private final Map<String, Artifact> assemblies = new LinkedHashMap<>();

	private final List<String> installers = new ArrayList<>();

	private final List<String> sharedLibraries = new ArrayList<>();

	private final RouterMonitor routerMonitor = new RouterMonitor();

	public Server(final String name, final String host, final int port, final String login, final String password,
			final URL base) {
		this.name = name;
		this.host = host;
		this.port = port;
		this.login = login;
		this.password = password;
		this.base = base;
	}

	public String getName() {
		return name;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}

	public Map<String, Artifact> getComponents() {
		return components;
	}

	public Map<String, Artifact> getAssemblies() {
		return assemblies;
	}

	public List<String> getInstallers() {
		return installers;
	}

	public List<String> getSharedLibraries() {
		return sharedLibraries;
	}

	public RouterMonitor getRouterMonitor() {
		return routerMonitor;
	}

	/** The named artifact of the map; an unknown name is refused. */
	public synchronized Artifact get(final Map<String, Artifact> artifacts, final String artifactName)
			throws ActionRefusedException {
		final Artifact artifact = artifacts.get(artifactName);
		if (artifact == null) {
			throw new ActionRefusedException("Unknown '" + artifactName + "' on server " + name);
		}
		return artifact;
	}

	/** Uninstalls or undeploys the named artifact, only from Shutdown. */
	public synchronized void remove(final Map<String, Artifact> artifacts, final String artifactName)
			throws ActionRefusedException {
		get(artifacts, artifactName).require("remove", Artifact.SHUTDOWN);
		artifacts.remove(artifactName);
	}

	/** Removes the name from the list; an unknown name is refused. */
	public synchronized void remove(final List<String> names, final String removed) throws ActionRefusedException {
		if (!names.remove(removed)) {
			throw new ActionRefusedException("Unknown '" + removed + "' on server " + name);
		}
	}

	/** The content of the endpoint's WSDL file. */
	public String getDescription(final String service, final String endpoint) throws ActionRefusedException {
		for (final Artifact component : components.values()) {
			for (final Artifact.Endpoint candidate : component.getEndpoints()) {
				if (candidate.service().toString().equals(service) && candidate.name().equals(endpoint)) {
					try (InputStream in = new URL(base, candidate.wsdl()).openStream()) {
						return new String(in.readAllBytes(), "UTF-8");
					} catch (final IOException e) {
						throw new ActionRefusedException("Can't read the WSDL of " + endpoint, e);
					}
				}
			}
		}
		throw new ActionRefusedException("Unknown endpoint " + service + " " + endpoint);
	}

	/** Installs the shared library of the archive, named by its META-INF/jbi.xml. */
	public synchronized String installSharedLibrary(final URL archive) throws ActionRefusedException {
		final Element library = (Element) descriptor(archive).getElementsByTagNameNS("*", "shared-library").item(0);
		final String libraryName = text(library, "name");
		sharedLibraries.add(libraryName);
		return libraryName;
	}

	/**
	 * Deploys the service assembly of the archive: each service unit whose target component is not installed
	 * fails. The assembly is registered, shut down, unless every unit failed.
	 * 
	 * @return the error of each failed unit, by unit name
	 */
	public synchronized Map<String, String> deploy(final URL archive) throws ActionRefusedException {
		final Element assembly = (Element) descriptor(archive).getElementsByTagNameNS("*", "service-assembly").item(0);
		final Artifact deployed = new Artifact(text(assembly, "name"), "service-assembly", Artifact.SHUTDOWN);
		final Map<String, String> errors = new LinkedHashMap<>();
		final NodeList units = assembly.getElementsByTagNameNS("*", "service-unit");
		for (int i = 0; i < units.getLength(); i++) {
			final String unit = text((Element) units.item(i), "name");
			final String target = text((Element) units.item(i), "component-name");
			if (components.containsKey(target)) {
				deployed.getUnits().put(unit, target);
			} else {
				errors.put(unit, "Component '" + target + "' of service unit '" + unit + "' is not installed on "
						+ name);
			}
		}
		if (units.getLength() > errors.size()) {
			assemblies.put(deployed.getName(), deployed);
		}
		return errors;
	}

	private static String text(final Element parent, final String tag) {
		return parent.getElementsByTagNameNS("*", tag).item(0).getTextContent().trim();
	}

	/** The META-INF/jbi.xml of a JBI archive. */
	private static Document descriptor(final URL archive) throws ActionRefusedException {
		try (ZipInputStream zip = new ZipInputStream(archive.openStream())) {
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				if ("META-INF/jbi.xml".equals(entry.getName())) {
					final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					factory.setNamespaceAware(true);
					return factory.newDocumentBuilder().parse(zip);
				}
			}
		} catch (final Exception e) {
			throw new ActionRefusedException("Can't read the archive " + archive, e);
		}
		throw new ActionRefusedException("No META-INF/jbi.xml in " + archive);
	}
}
