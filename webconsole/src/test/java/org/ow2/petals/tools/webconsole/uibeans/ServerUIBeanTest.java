/*
 * Drives the server page, ServerUIBean, through mock requests that carry at most one parameter,
 * over a session holding a management bean and a remote injector bean. Each test reloads the
 * domain from domain.properties and loads server0, which starts with bc-soap started, se-pojo
 * stopped, se-rules shut down, two assemblies and two shared libraries. Actions on one item take a
 * name parameter, batch actions take names set beforehand as the selection, and states are read
 * back as name=state strings. Refused actions and connection problems surface as
 * NonLocalizedError, and the injector bean's endpoint lists follow changes to the components.
 */
package org.ow2.petals.tools.webconsole.uibeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.ow2.opensuit.core.error.NonLocalizedError;
import org.ow2.petals.standin.Domain;
import org.ow2.petals.tools.webconsole.to.ComponentTO;
import org.ow2.petals.tools.webconsole.to.EndPointTO;
import org.ow2.petals.tools.webconsole.to.ServiceAssemblyTO;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class ServerUIBeanTest {

	private MockHttpSession session;

	private ManagementUIBean management;

	private RemoteInjectorUIBean injector;

	private ServerUIBean page;

	/** A management bean logged in to the test domain's server, as the management page leaves it. */
	static ManagementUIBean management(final String password) {
		// The bean is only configured here; connecting is a separate call.
		final ManagementUIBean management = new ManagementUIBean();
		management.setHost("localhost");
		management.setPort("7700");
		management.setLogin("admin");
		management.setPassword(password);
		return management;
	}

	/**
	 * A parameter is added only when exactly a name and a value are given; no arguments, or any
	 * other count, add nothing.
	 */
	static MockHttpServletRequest request(final MockHttpSession session, final String... parameter) {
		final MockHttpServletRequest request = new MockHttpServletRequest();
		request.setSession(session);
		if (parameter.length == 2) {
			request.addParameter(parameter[0], parameter[1]);
		}
		return request;
	}

	private static List<String> states(final List<?> items) {
		final List<String> states = new ArrayList<String>();
		for (final Object item : items) {
			// Components print as name=state and anything else is cast to a service assembly, so a
			// list of another type would throw ClassCastException.
			states.add(item instanceof ComponentTO ? ((ComponentTO) item).getName() + "=" + ((ComponentTO) item).getState()
					: ((ServiceAssemblyTO) item).getName() + "=" + ((ServiceAssemblyTO) item).getState());
		}
		return states;
	}

	@Before
	public void openServerPage() throws Exception {
		Domain.load(getClass().getResource("/domain.properties"));
		session = new MockHttpSession();
		management = management("secret");
		injector = new RemoteInjectorUIBean();
		session.setAttribute("managementUIBean", management);
		// The page reads both beans from these session attributes.
		session.setAttribute("remoteInjectorUIBean", injector);
		page = new ServerUIBean();
		// load needs serverName; every test builds on the state it loads.
		page.load(request(session, "serverName", "server0"));
	}

	@Test
	public void loadShowsTheServer() {
		assertEquals(Arrays.asList("bc-soap=Started"), states(page.getBindingcomponents()));
		assertEquals(Arrays.asList("se-pojo=Stopped", "se-rules=Shutdown"), states(page.getServiceEngines()));
		assertEquals(Arrays.asList("sa-hello=Started", "sa-order=Shutdown"), states(page.getServiceAssemblies()));
		// Shared libraries are plain names, without a state.
		assertEquals(Arrays.asList("sl-utils", "sl-log"), page.getSharedLibraries());
		final EndPointTO endpoint = page.getEndpointsList().get(0);
		assertEquals("HelloEndpoint", endpoint.getName());
		assertEquals("{http://example.org/hello}HelloService", endpoint.getServiceName());
		// Refreshing from the management domain keeps the same single binding component.
		page.updateServer(management.getDomain());
		assertEquals(1, page.getBindingcomponents().size());
	}

	@Test
	public void componentsFollowTheirLifeCycle() throws Exception {
		page.stopSelectedComponent(request(session, "componentName", "bc-soap"));
		page.startSelectedComponent(request(session, "componentName", "se-pojo"));
		assertEquals(Arrays.asList("bc-soap=Stopped"), states(page.getBindingcomponents()));
		assertEquals(Arrays.asList("se-pojo=Started", "se-rules=Shutdown"), states(page.getServiceEngines()));
		// After these component changes the injector's endpoint names hold only HelloEndpoint.
		assertEquals(Arrays.asList("HelloEndpoint"), injector.getEndpointsNames());

		page.setSelectedComponents(new String[] { "bc-soap", "se-pojo" });
		try {
			// se-pojo is already started and is named in the error; bc-soap, selected with it, is
			// not named and ends up started, as the check after the catch shows.
			page.startSelectedComponents(request(session));
			fail("a started component started again");
		} catch (final NonLocalizedError e) {
			assertTrue(e.getMessage(), e.getMessage().contains("se-pojo") && !e.getMessage().contains("bc-soap"));
		}
		assertEquals(Arrays.asList("bc-soap=Started"), states(page.getBindingcomponents()));

		page.setSelectedComponents(new String[] { "se-pojo" });
		page.stopSelectedComponents(request(session));
		page.setSelectedComponents(new String[] { "se-pojo" });
		page.shutdownSelectedComponents(request(session));
		// se-pojo is uninstalled only after stop and shutdown, while se-rules, already shut down,
		// is uninstalled directly, leaving no service engines.
		page.uninstallSelectedComponent(request(session, "componentName", "se-pojo"));
		page.setSelectedComponents(new String[] { "se-rules" });
		page.uninstallSelectedComponents(request(session));
		assertEquals(0, page.getServiceEngines().size());
	}

	@Test
	public void aRefusedSingleActionIsAFunctionalError() throws Exception {
		try {
			// Shutting down a started component is refused; the error names it and carries no
			// cause.
			page.shutdownSelectedComponent(request(session, "componentName", "bc-soap"));
			fail("a started component shut down");
		} catch (final NonLocalizedError e) {
			assertTrue(e.getMessage(), e.getMessage().contains("bc-soap") && e.getCause() == null);
		}
		try {
			// An unknown component name also gives an error naming it.
			page.uninstallSelectedComponent(request(session, "componentName", "unknown"));
			fail("an unknown component uninstalled");
		} catch (final NonLocalizedError e) {
			assertTrue(e.getMessage(), e.getMessage().contains("unknown"));
		}
	}

	@Test
	public void serviceAssembliesFollowTheirLifeCycle() throws Exception {
		// sa-hello goes through stop and shutdown before uninstall, while sa-order goes from
		// Shutdown straight to Started.
		page.stopSelectedServiceAssembly(request(session, "saName", "sa-hello"));
		page.shutdownSelectedServiceAssembly(request(session, "saName", "sa-hello"));
		page.startSelectedServiceAssembly(request(session, "saName", "sa-order"));
		assertEquals(Arrays.asList("sa-hello=Shutdown", "sa-order=Started"), states(page.getServiceAssemblies()));
		page.uninstallSelectedServiceAssembly(request(session, "saName", "sa-hello"));

		page.setSelectedServiceAssemblies(new String[] { "sa-order" });
		page.stopSelectedServiceAssemblies(request(session));
		page.setSelectedServiceAssemblies(new String[] { "sa-order" });
		page.shutdownSelectedServiceAssemblies(request(session));
		page.setSelectedServiceAssemblies(new String[] { "sa-order" });
		page.startSelectedServiceAssemblies(request(session));
		assertEquals(Arrays.asList("sa-order=Started"), states(page.getServiceAssemblies()));
		page.setSelectedServiceAssemblies(new String[] { "sa-order" });
		try {
			// The batch undeploy refuses a started assembly, and the error names it.
			page.uninstallSelectedServiceAssemblies(request(session));
			fail("a started assembly undeployed");
		} catch (final NonLocalizedError e) {
			assertTrue(e.getMessage(), e.getMessage().contains("sa-order"));
		}
	}

	@Test
	public void sharedLibrariesAreUninstalled() throws Exception {
		// Removing sl-utils leaves sl-log alone in the list.
		page.uninstallSelectedLibrary(request(session, "libraryName", "sl-utils"));
		assertEquals(Arrays.asList("sl-log"), page.getSharedLibraries());
		page.setSelectedSharedLibraries(new String[] { "sl-log" });
		page.uninstallSelectedLibraries(request(session));
		assertEquals(0, page.getSharedLibraries().size());
	}

	@Test
	public void forceRemovesWhateverTheState() throws Exception {
		// Force unload and force undeploy succeed on started components and assemblies, and
		// emptying the server also empties the injector's endpoint list.
		page.forceUnloadSelectedComponent(request(session, "componentName", "bc-soap"));
		page.setSelectedComponents(new String[] { "se-pojo", "se-rules" });
		page.forceUnloadSelectedComponents(request(session));
		page.forceUnDeploySelectedServiceAssembly(request(session, "saName", "sa-hello"));
		page.setSelectedServiceAssemblies(new String[] { "sa-order" });
		page.forceUnDeploySelectedServiceAssemblies(request(session));
		assertEquals(0, page.getComponents().size());
		assertEquals(0, page.getServiceAssemblies().size());
		assertEquals(0, injector.getEndpoints().size());
	}

	@Test
	public void clearRemovesEverything() throws Exception {
		// clearComponents returns "success" and records what it removed: the three components, and
		// separately the two loaded installers bc-ftp and se-xslt.
		assertEquals("success", page.clearComponents(request(session)));
		assertEquals(Arrays.asList("bc-soap", "se-pojo", "se-rules"), page.getUninstalledComponents());
		assertEquals(Arrays.asList("bc-ftp", "se-xslt"), page.getUnloadedInstallers());
		// Assemblies and libraries each have their own clear call and removed list; afterwards all
		// three lists on the page are empty.
		page.clearServiceAssemblies(request(session));
		assertEquals(Arrays.asList("sa-hello", "sa-order"), page.getUninstalledServiceAssemblies());
		page.clearSharedLibraries(request(session));
		assertEquals(Arrays.asList("sl-utils", "sl-log"), page.getUninstalledSharedLibraries());
		assertEquals(0, page.getComponents().size() + page.getServiceAssemblies().size()
				+ page.getSharedLibraries().size());
	}

	@Test
	public void theEndpointWsdlIsDownloadedPrettyPrinted() throws Exception {
		// The endpoint is picked by two parameters, its name and its service QName in the
		// {namespace}local form.
		final MockHttpServletRequest request = request(session, "endpointName", "HelloEndpoint");
		request.addParameter("serviceName", "{http://example.org/hello}HelloService");
		final MockHttpServletResponse response = new MockHttpServletResponse();
		page.downloadWsdl(request, response);
		assertEquals("text/xml", response.getContentType());
		// Pretty printing is checked by a newline and a two-space indent before the service
		// element.
		assertTrue(response.getContentAsString(), response.getContentAsString().contains("\n  <service name=\"HelloService\">"));
	}

	@Test
	public void loadedInstallersAreListedAndUnloaded() throws Exception {
		// Runs the download test first on the same page, then unloads bc-ftp through a selection
		// list and se-xslt through a single name.
		theEndpointWsdlIsDownloadedPrettyPrinted();
		page.setSelectedInstallers(Arrays.asList("bc-ftp"));
		page.unloadInstallers();
		// loadedInstallersRecovering is called before each check so the list reflects the unload
		// just made.
		page.loadedInstallersRecovering();
		assertEquals(Arrays.asList("se-xslt"), page.getLoadedComponentInstallers());
		page.setUnloadedInstaller("se-xslt");
		page.unloadInstaller(request(session));
		page.loadedInstallersRecovering();
		assertEquals(0, page.getLoadedComponentInstallers().size());
	}

	@Test
	public void aLostConnectionOrAWrongPasswordIsReported() throws Exception {
		// A session without managementUIBean gives an error titled "Error management connection".
		final MockHttpSession lost = new MockHttpSession();
		try {
			page.startSelectedComponent(request(lost, "componentName", "se-pojo"));
			fail("started without a management connection");
		} catch (final NonLocalizedError e) {
			assertEquals("Error management connection", e.getTitle());
		}
		final MockHttpSession wrong = new MockHttpSession();
		// The wrong password surfaces on load, when the page first talks to the server, as a
		// service error.
		wrong.setAttribute("managementUIBean", management("wrong"));
		try {
			new ServerUIBean().load(request(wrong, "serverName", "server0"));
			fail("logged in with a wrong password");
		} catch (final NonLocalizedError e) {
			assertEquals(ManagementUIBean.PETALS_SERVICE_ERROR, e.getTitle());
		}
	}
}
