/*
 * Plays the web container in a plain main method, using Spring's servlet mocks for one session and
 * for single-parameter requests. The management and remote injector beans go into that session
 * before any page call. One ServerUIBean is loaded, then given one start per component argument,
 * and printed after each step.
 */
package org.ow2.petals.tools.webconsole.example;

import java.io.File;
import java.net.URL;

import org.ow2.opensuit.core.error.NonLocalizedError;
import org.ow2.petals.standin.Domain;
import org.ow2.petals.standin.Server;
import org.ow2.petals.tools.webconsole.to.ComponentTO;
import org.ow2.petals.tools.webconsole.to.EndPointTO;
import org.ow2.petals.tools.webconsole.to.ServiceAssemblyTO;
import org.ow2.petals.tools.webconsole.uibeans.ManagementUIBean;
import org.ow2.petals.tools.webconsole.uibeans.RemoteInjectorUIBean;
import org.ow2.petals.tools.webconsole.uibeans.ServerUIBean;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

/**
 * Does the web host's part: loads a domain file into the container stand-in (the one shipped here, or the path
 * given as first argument), logs a session in to its first server, opens that server's page and prints it; then
 * starts each component named by a further argument and prints the page again.
 */
public final class ServerPageExample {

	private ServerPageExample() {
	}

	/**
	 * Builds a fresh request with exactly one parameter, bound to the shared session so that
	 * whatever is kept there lasts between page calls.
	 */
	private static MockHttpServletRequest request(final MockHttpSession session, final String name,
			final String value) {
		final MockHttpServletRequest request = new MockHttpServletRequest();
		request.setSession(session);
		request.addParameter(name, value);
		return request;
	}

	private static void print(final ServerUIBean page) {
		System.out.println("Server " + page.getServerName());
		for (final ComponentTO component : page.getComponents()) {
			System.out.println("  component " + component.getName() + " [" + component.getState() + "]");
			for (final EndPointTO endpoint : component.getEndpoints()) {
				System.out.println("    endpoint " + endpoint.getName() + " of " + endpoint.getServiceName());
			}
		}
		for (final ServiceAssemblyTO sa : page.getServiceAssemblies()) {
			System.out.println("  service assembly " + sa.getName() + " [" + sa.getState() + "]");
		}
		for (final String library : page.getSharedLibraries()) {
			System.out.println("  shared library " + library);
		}
	}

	public static void main(final String[] args) throws Exception {
		// The first argument counts as the domain file only if it names an existing regular file;
		// otherwise every argument is a component name, e.g. args {"bc-soap"} with no such file
		// loads the bundled domain.properties and starts bc-soap.
		final boolean fileGiven = args.length > 0 && new File(args[0]).isFile();
		final URL file = fileGiven ? new File(args[0]).toURI().toURL()
				: ServerPageExample.class.getResource("/domain.properties");
		// Only the first server of the loaded domain is used, and its connection settings fill the
		// management bean below.
		final Server first = Domain.load(file).getServers().get(0);

		final MockHttpSession session = new MockHttpSession();
		final ManagementUIBean management = new ManagementUIBean();
		management.setHost(first.getHost());
		management.setPort(String.valueOf(first.getPort()));
		management.setLogin(first.getLogin());
		management.setPassword(first.getPassword());
		session.setAttribute("managementUIBean", management);
		session.setAttribute("remoteInjectorUIBean", new RemoteInjectorUIBean());

		final ServerUIBean page = new ServerUIBean();
		try {
			page.load(request(session, "serverName", first.getName()));
			print(page);
			// Starts at index 1 when args[0] was the domain file, so that file is not taken as a
			// component name.
			for (int i = fileGiven ? 1 : 0; i < args.length; i++) {
				System.out.println("Start " + args[i]);
				page.startSelectedComponent(request(session, "componentName", args[i]));
				print(page);
			}
		} catch (final NonLocalizedError e) {
			System.out.println(e.getTitle() + ": " + e.getMessage());
		}
	}
}
