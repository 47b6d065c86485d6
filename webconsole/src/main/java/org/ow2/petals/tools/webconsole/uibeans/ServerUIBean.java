/*
 * Holds one server's view of a managed JBI domain for the web console and runs lifecycle actions
 * on that server's components, shared libraries and service assemblies. load reads the server name
 * from the request and takes the ManagementUIBean stored in the session. It copies the matching
 * ServerTO's lists and connection settings into fields, then fetches each component's endpoints.
 * Most action methods get a ManagementService through serviceRecovery and act on one item named by
 * a request parameter, or on every name in a selected array. They then refresh with reconnect on
 * the management bean and updateModification, and most also call updateRemoteInjectorUIBean, which
 * reads the endpoint list updateModification just stored; service assembly, library, clear and
 * force actions first empty the cached lists with resetServerUIBean. Bulk actions keep going past
 * failures and report them all in one thrown NonLocalizedError.
 */
package org.ow2.petals.tools.webconsole.uibeans;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ow2.opensuit.core.error.NonLocalizedError;
import org.ow2.petals.tools.webconsole.business.ManagementBBean;
import org.ow2.petals.tools.webconsole.business.ServerBBean;
import org.ow2.petals.tools.webconsole.services.PetalsServiceFunctionalException;
import org.ow2.petals.tools.webconsole.services.PetalsServiceTechnicalException;
import org.ow2.petals.tools.webconsole.services.management.ManagementService;
import org.ow2.petals.tools.webconsole.services.management.ManagementServiceFactory;
import org.ow2.petals.tools.webconsole.to.ComponentTO;
import org.ow2.petals.tools.webconsole.to.DomainTO;
import org.ow2.petals.tools.webconsole.to.EndPointTO;
import org.ow2.petals.tools.webconsole.to.ServerTO;
import org.ow2.petals.tools.webconsole.to.ServiceAssemblyTO;
import org.ow2.petals.tools.webconsole.uibeans.utils.UIResult;
import org.ow2.petals.tools.webconsole.utils.StringHelper;

/**
 * UIBean for server Object.
 *
 */
public class ServerUIBean implements Serializable {

	private static final long serialVersionUID = -6076684869394428340L;

	private static final Log LOGGER = LogFactory.getLog(ServerUIBean.class);

	/**
	 * Name that identifies this server inside the domain. load sets it from the serverName request
	 * parameter, or from the session's connectedServer when no management bean exists.
	 * serviceRecovery refills it from the request only when it is null or empty, so a value
	 * already held wins over a later request parameter.
	 */
	private String serverName;

	/**
	 * Host copied from the matching ServerTO in load. downloadWsdl and loadEndpoints pass it on,
	 * while serviceRecovery and the installer methods use the management bean's host instead.
	 */
	private String host;

	/**
	 * Kept as text. downloadWsdl parses it with Integer.parseInt, so a null or non-numeric value
	 * becomes a download error there. loadEndpoints passes the text through and catches
	 * NumberFormatException for each component.
	 */
	private String port;

	/**
	 * Login copied together with host and port in load; like them, it stays unset when no server
	 * in the domain matched.
	 */
	private String login;

	/**
	 * Password copied from the matching ServerTO in load and passed with login to the WSDL
	 * download and endpoint recovery calls.
	 */
	private String password;

	/** is monitoring started for this server */
	private boolean monitoringStarted;

	/**
	 * Component names picked in the page for the bulk component actions. Null means no selection:
	 * the loop is skipped, the refresh still runs and success is returned. The start, stop,
	 * shutdown and force unload bulk actions set it back to null after refreshing;
	 * uninstallSelectedComponents does not.
	 */
	private String[] selectedComponents;

	/**
	 * Shared library names for uninstallSelectedLibraries, which sets the field back to null after
	 * its refresh whether or not an uninstall failed.
	 */
	private String[] selectedSharedLibraries;

	/**
	 * Service assembly names for the bulk service assembly actions. Start, stop, shutdown and
	 * force undeploy reset it to null after the refresh, and so does the single
	 * uninstallSelectedServiceAssembly; uninstallSelectedServiceAssemblies leaves it as it is.
	 */
	private String[] selectedServiceAssemblies;

	/**
	 * Binding components of this server. load, updateModification and updateServer assign the list
	 * object returned by the ServerTO rather than a copy made here, and resetServerUIBean calls
	 * clear() on whatever list this field refers to.
	 */
	private List<ComponentTO> bindingcomponents;

	/**
	 * Service engines of this server, handled the same way as bindingcomponents. getComponents and
	 * getEndpointsList read binding components first and service engines second.
	 */
	private List<ComponentTO> serviceEngines;

	/**
	 * Shared library names of this server. Unlike the component and assembly lists, load gives it
	 * no empty default, so it can stay null until resetServerUIBean or a refresh assigns it.
	 */
	private List<String> sharedLibraries;

	/**
	 * Service assemblies of this server; load defaults it to an empty list when no server matched.
	 */
	private List<ServiceAssemblyTO> serviceAssemblies;

	/**
	 * Flat endpoint list. getEndpointsList rebuilds it from the components' endpoints, while
	 * updateModification and updateServer replace it with the ServerTO's own list.
	 * updateRemoteInjectorUIBean copies whichever list is stored at that moment into the session's
	 * injector bean.
	 */
	private List<EndPointTO> endpointsList;

	/**
	 * Endpoint names chosen in the page; only its getter and setter touch it.
	 */
	private List<String> selectedEndpointsList;

	/**
	 * ManagementUIBean shared through the session attribute managementUIBean. Both load and
	 * serviceRecovery reread it from the session, so the reconnect that follows an action works on
	 * the bean current for this request.
	 */
	private ManagementUIBean managementBean;

	/**
	 * Not serialized, so it is null after the session is restored and after downloadWsdl;
	 * getBusinessBean creates a new ServerBBean on demand.
	 */
	private transient ServerBBean businessBean;

	/**
	 * Names returned by uninstallAllComponents in clearComponents; load resets it to an empty list
	 * on each load.
	 */
	private List<String> uninstalledComponents;

	/**
	 * Names returned by unloadAllInstallers in clearComponents, exposed for display.
	 */
	private List<String> unloadedInstallers;

	/**
	 * Names returned by uninstallAllSharedLibraries in clearSharedLibraries.
	 */
	private List<String> uninstalledSharedLibraries;

	/**
	 * Names returned by uninstallAllServiceAssemblies in clearServiceAssemblies.
	 */
	private List<String> uninstalledServiceAssemblies;

	/**
	 * Installer names filled by loadedInstallersRecovering; load replaces it with an empty list.
	 */
	private List<String> loadedComponentInstallers;

	/**
	 * Installer names passed as a whole to the business bean by unloadInstallers.
	 */
	private List<String> selectedInstallers;

	/**
	 * Single installer name given to forceUnloadInstaller by unloadInstaller, set through its
	 * setter.
	 */
	private String unloadedInstaller;

	/**
	 * Not serialized and assigned only in load. loadEndpoints uses it to fetch each component's
	 * endpoints, so loadEndpoints depends on load having run first in the same request.
	 */
	private transient ManagementBBean managementBusinessBean;

	/** Constant for the recovery service error */
	private static final String RECOVERY_SERVICE_ERROR = "Recovery service error";

	/** Constant for download wsdl error message */
	private static final String DOWNLOAD_WSDL_ERROR = "Download wsdl error";

	/** Constant for the action start component error message */
	private static final String START_COMPONENT_ACTION_ERROR = "Problem occurred during start component action";

	/** Constant for the action stop component error message */
	private static final String STOP_COMPONENT_ACTION_ERROR = "Problem occurred during stop component action";

	/** Constant for the action shutdown component error message */
	private static final String SHUTDOWN_COMPONENT_ACTION_ERROR = "Problem occurred during shutdown component action";

	/** Constant for the action uninstall component error message */
	private static final String UNINSTALL_COMPONENT_ACTION_ERROR = "Problem occurred during uninstall component action";

	/** Constant for the action start service assembly error message */
	private static final String START_SA_ACTION_ERROR = "Problem occurred during start service assembly action";

	/** Constant for the action stop service assembly error message */
	private static final String STOP_SA_ACTION_ERROR = "Problem occurred during stop service assembly action";

	/** Constant for the action shutdown service assembly error message */
	private static final String SHUTDOWN_SA_ACTION_ERROR = "Problem occurred during shutdown service assembly action";

	/** Constant for the action uninstall service assembly error message */
	private static final String UNINSTALL_SA_ACTION_ERROR = "Problem occurred during uninstall service assembly action";

	/** Constant for the action uninstall shared Library error message */
	private static final String UNINSTALL_SL_ACTION_ERROR = "Problem occurred during uninstall shared library action";

	/** Constant for the action force unload component error message */
	private static final String FORCE_UNLOAD_COMPONENT_ERROR = "Problem occurred during force unload component action";

	/** Constant for the action force undeploy service assembly error message */
	private static final String FORCE_UNDEPLOY_SERVICE_ASSEMBLY_ERROR = "Problem occurred during force undeploy service assembly action";

	/**
	* Update the model from the request.
	*
	* @param iRequest
	*            the request posted
	* @throws NonLocalizedError
	*/
	public void load(final HttpServletRequest iRequest) throws NonLocalizedError {

		// The request parameter is the first source of the name. Once a matching ServerTO is
		// found, its own name replaces it; without a management bean, the session's
		// connectedServer supplies it instead.
		serverName = iRequest.getParameter("serverName");
		// A new ServerBBean is made on each load, so a bean left from an earlier request or a
		// restored session is not reused.
		businessBean = new ServerBBean();

		// Null when this session has no management connection. Then only the server name is
		// recovered, and the lists fall back to the empty defaults below.
		managementBean = (ManagementUIBean) iRequest.getSession().getAttribute("managementUIBean");
		managementBusinessBean = new ManagementBBean();

		// The result lists start empty on every load, so names from an earlier clear action are
		// not shown on a fresh page.
		uninstalledComponents = new ArrayList<String>();
		unloadedInstallers = new ArrayList<String>();
		uninstalledSharedLibraries = new ArrayList<String>();
		uninstalledServiceAssemblies = new ArrayList<String>();
		setLoadedComponentInstallers(new ArrayList<String>());
		setSelectedInstallers(new ArrayList<String>());

		if (managementBean != null) {

			// connect runs before the domain is read, and getDomain is still checked for null
			// afterwards instead of being assumed present.
			managementBean.connect();
			if (managementBean.getDomain() != null) {
				// Every server is scanned with no early exit. A server whose name equals
				// serverName supplies lists and credentials; if two servers shared a name, the
				// later one would win.
				for (ServerTO server : managementBean.getDomain().getServers()) {
					if (server.getName().equals(serverName)) {
						bindingcomponents = server.getBindingComponents();
						serviceEngines = server.getServiceEngines();
						serviceAssemblies = server.getServiceAssemblies();
						sharedLibraries = server.getSharedLibraries();
						serverName = server.getName();

						// Stored here because downloadWsdl and loadEndpoints read the connection
						// settings from this bean rather than from the management bean.
						host = server.getHost();
						port = server.getPort();
						login = server.getLogin();
						password = server.getPassword();

						// Must follow the assignments above, since it reads bindingcomponents,
						// serviceEngines, host, port, login, password and serverName.
						loadEndpoints();
					}
				}
			}
		} else {
			// In other context, the server is retrieved from the request session
			if (iRequest.getSession().getAttribute("connectedServer") != null) {
				// Only the name is taken in this branch. Lists and credentials stay as they were,
				// so a fresh bean ends with empty component and assembly lists.
				final ServerTO server = (ServerTO) iRequest.getSession().getAttribute("connectedServer");
				serverName = server.getName();
			}
		}

		// Empty defaults let the page, getEndpointsList and loadEndpoints iterate without null
		// checks when no server matched. sharedLibraries gets no such default.
		if (bindingcomponents == null) {
			bindingcomponents = new ArrayList<ComponentTO>();
		}
		if (serviceEngines == null) {
			serviceEngines = new ArrayList<ComponentTO>();
		}
		if (serviceAssemblies == null) {
			serviceAssemblies = new ArrayList<ServiceAssemblyTO>();
		}
	}

	/**
	 * Starts the component named by the componentName request parameter. On success it refreshes
	 * this bean from the reconnected domain and rebuilds the session's injector endpoints. On
	 * failure it throws before any refresh, so the displayed lists stay as they were.
	 */
	public void startSelectedComponent(final HttpServletRequest request) throws NonLocalizedError {
		final String componentName = request.getParameter("componentName");
		// serviceRecovery throws its own NonLocalizedError when the management bean or its domain
		// is missing, so no start is attempted in that case.
		final ManagementService service = serviceRecovery(request);

		try {
			service.startComponent(componentName);
		} catch (final PetalsServiceTechnicalException e) {
			LOGGER.error("Error occurred during the starting of " + componentName + " component", e);
			// The technical error keeps the cause and has no type set, whereas the functional
			// branch below sets type 0 and drops the cause.
			throw new NonLocalizedError(START_COMPONENT_ACTION_ERROR, e.getLocalizedMessage(), e);
		}
		catch (final PetalsServiceFunctionalException e) {
			LOGGER.error("Functional error occurred during the starting of " + componentName + " component", e);
			final NonLocalizedError error =  new NonLocalizedError(START_COMPONENT_ACTION_ERROR, e.getLocalizedMessage());
			error.setType((short) 0);
			throw error;
		}
		// Refresh
		managementBean.reconnect(request);
		// Runs after reconnect, so it reads the server from the refreshed domain. It also runs
		// before updateRemoteInjectorUIBean, which copies the endpointsList set here.
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

	}

	/**
	 * Starts every selected component, collecting technical and functional exceptions in separate
	 * lists so one failure does not stop the rest. With both lists empty it returns the success
	 * outcome; otherwise it throws one type-0 error. Example: if A fails technically with
	 * "timeout" and B functionally with "not running", the text is "Technical error: timeout" then
	 * "not running", each followed by two newlines.
	 */
	public String startSelectedComponents(final HttpServletRequest request) throws NonLocalizedError {
		final ManagementService service = serviceRecovery(request);
		final List<PetalsServiceTechnicalException> exceptions = new ArrayList<>();
		final List<PetalsServiceFunctionalException> functionalExceptions = new ArrayList<PetalsServiceFunctionalException>();
		// A null selection skips the loop, yet the refresh still runs and success is returned.
		if (selectedComponents != null) {

			for (final String componentName : selectedComponents) {
				try {
					service.startComponent(componentName);
				} catch (final PetalsServiceTechnicalException e) {
					exceptions.add(e);
				}
				catch (PetalsServiceFunctionalException e) {
					functionalExceptions.add(e);
				}
			}
		}
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

		// Cleared after the refresh and before reporting, so the next request starts without a
		// selection whether or not some starts failed.
		selectedComponents = null;

		if (exceptions.isEmpty() && functionalExceptions.isEmpty()) {
			return UIResult.SUCCESS.getValue();
		} else {
			// Technical messages are appended first, each with its prefix, then functional ones.
			// Each exception is logged only here, once.
			final StringBuilder builder = new StringBuilder();
			for (final PetalsServiceTechnicalException e : exceptions) {
				builder.append("Technical error: " + e.getMessage() + "\n" + "\n");
				LOGGER.error("Error occurred during starting of several component", e);
			}
			for (final PetalsServiceFunctionalException e : functionalExceptions) {
				builder.append(e.getMessage() + "\n" + "\n");
				LOGGER.error("Functional error occurred during starting of several component", e);
			}
			// This aggregated error carries no cause, only the joined messages.
			final NonLocalizedError error =  new NonLocalizedError(START_COMPONENT_ACTION_ERROR, builder.toString());
			error.setType((short) 0);
			throw error;
		}

	}

	/**
	 * Shuts down the component named by componentName. Unlike startSelectedComponent, the
	 * technical branch sets type 1 on the error; the functional one uses type 0 without a cause.
	 * The refresh happens only when the shutdown succeeded.
	 */
	public void shutdownSelectedComponent(final HttpServletRequest request) throws NonLocalizedError {
		final String componentName = request.getParameter("componentName");
		final ManagementService service = serviceRecovery(request);

		try {
			service.shutdownComponent(componentName);
		} catch (final PetalsServiceTechnicalException e) {
			LOGGER.error("Error occurred during the shutdown of " + componentName + " component", e);
			final NonLocalizedError error = new NonLocalizedError(SHUTDOWN_COMPONENT_ACTION_ERROR, e.getLocalizedMessage(), e);
			error.setType((short) 1);
			throw error;
		} catch (final PetalsServiceFunctionalException e) {
			LOGGER.error("Functional error occurred during the shutdown of " + componentName + " component", e);
			final NonLocalizedError error = new NonLocalizedError(SHUTDOWN_COMPONENT_ACTION_ERROR, e.getLocalizedMessage());
			error.setType((short) 0);
			throw error;
		}
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

	}

	/**
	 * Follows the same collection and reporting steps as startSelectedComponents, calling
	 * shutdownComponent for each selected name. The thrown text puts prefixed technical messages
	 * before functional ones.
	 */
	public String shutdownSelectedComponents(final HttpServletRequest request) throws NonLocalizedError {
		final ManagementService service = serviceRecovery(request);

		final List<PetalsServiceTechnicalException> exceptions = new ArrayList<>();
		final List<PetalsServiceFunctionalException> functionalExceptions = new ArrayList<PetalsServiceFunctionalException>();
		if (selectedComponents != null) {
			for (final String componentName : selectedComponents) {
				try {
					service.shutdownComponent(componentName);
				} catch (final PetalsServiceTechnicalException e) {
					exceptions.add(e);
				}
				catch (final PetalsServiceFunctionalException e) {
					functionalExceptions.add(e);
				}
			}
		}
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

		// Reset after the refresh, so a later bulk action without a new selection finds null and
		// skips its loop.
		selectedComponents = null;

		if (exceptions.isEmpty() && functionalExceptions.isEmpty()) {
			return UIResult.SUCCESS.getValue();
		} else {
			final StringBuilder builder = new StringBuilder();
			for (final PetalsServiceTechnicalException e : exceptions) {
				builder.append("Technical error: " + e.getMessage() + "\n" + "\n");
				LOGGER.error("Error occurred during the shutdown of several component", e);
			}
			for (final PetalsServiceFunctionalException e : functionalExceptions) {
				builder.append(e.getMessage() + "\n" + "\n");
				LOGGER.error("Functional error occurred during the shutdown of several component", e);
			}
			final NonLocalizedError error = new NonLocalizedError(SHUTDOWN_COMPONENT_ACTION_ERROR, builder.toString());
			error.setType((short) 0);
			throw error;
		}
	}

	/**
	 * Stops the component named by componentName. A technical failure gives a type-1 error with
	 * the cause, a functional one a type-0 error without it, and neither refreshes the bean.
	 */
	public void stopSelectedComponent(final HttpServletRequest request) throws NonLocalizedError {
		final String componentName = request.getParameter("componentName");

		final ManagementService service = serviceRecovery(request);

		try {
			service.stopComponent(componentName);
		} catch (final PetalsServiceTechnicalException e) {
			LOGGER.error("Error occurred during the stop of " + componentName + " component", e);
			final NonLocalizedError error = new NonLocalizedError(STOP_COMPONENT_ACTION_ERROR, e.getLocalizedMessage(), e);
			error.setType((short) 1);
			throw error;
		} catch (final PetalsServiceFunctionalException e) {
			LOGGER.error("Functional error occurred during the stop of " + componentName + " component", e);
			final NonLocalizedError error = new NonLocalizedError(STOP_COMPONENT_ACTION_ERROR, e.getLocalizedMessage());
			error.setType((short) 0);
			throw error;
		}
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

	}

	/**
	 * Calls stopComponent on each selected name and reports like the other bulk component actions.
	 * A failure on one name does not keep later names from being stopped.
	 */
	public String stopSelectedComponents(final HttpServletRequest request) throws NonLocalizedError {
		final ManagementService service = serviceRecovery(request);

		final List<PetalsServiceTechnicalException> exceptions = new ArrayList<>();
		final List<PetalsServiceFunctionalException> functionalExceptions = new ArrayList<PetalsServiceFunctionalException>();
		if (selectedComponents != null) {

			for (final String componentName : selectedComponents) {
				try {
					service.stopComponent(componentName);
				} catch (PetalsServiceTechnicalException e) {
					exceptions.add(e);
				}
				catch (PetalsServiceFunctionalException e) {
					functionalExceptions.add(e);
				}
			}
		}
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

		selectedComponents = null;

		if (exceptions.isEmpty() && functionalExceptions.isEmpty()) {
			return UIResult.SUCCESS.getValue();
		} else {
			final StringBuilder builder = new StringBuilder();
			for (final PetalsServiceTechnicalException e : exceptions) {
				builder.append("Technical error: " + e.getMessage() + "\n" + "\n");
				LOGGER.error("Error occurred during the stop of several component", e);
			}
			for (final PetalsServiceFunctionalException e : functionalExceptions) {
				builder.append(e.getMessage() + "\n" + "\n");
				LOGGER.error("Functional error occurred during the stop of several component", e);
			}
			final NonLocalizedError error = new NonLocalizedError(STOP_COMPONENT_ACTION_ERROR, builder.toString());
			error.setType((short) 0);
			throw error;
		}
	}

	/**
	 * Uninstalls the component named by componentName. Only PetalsServiceTechnicalException is
	 * caught here, giving a type-1 error with the cause; the refresh and injector update follow
	 * only on success.
	 */
	public void uninstallSelectedComponent(final HttpServletRequest request) throws NonLocalizedError {
		final String componentName = request.getParameter("componentName");

		final ManagementService service = serviceRecovery(request);

		try {
			service.uninstallComponent(componentName);
		} catch (final PetalsServiceTechnicalException e) {
			LOGGER.error("Error occurred during uninstallation of " + componentName + " component", e);
			final NonLocalizedError error = new NonLocalizedError(UNINSTALL_COMPONENT_ACTION_ERROR, e.getLocalizedMessage(), e);
			error.setType((short) 1);
			throw error;
		}
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

	}

	/**
	 * Uninstalls each selected component, collecting only technical exceptions. The joined message
	 * has no "Technical error: " prefix. selectedComponents is not reset, so it still holds the
	 * names after the call.
	 */
	public String uninstallSelectedComponents(final HttpServletRequest request) throws NonLocalizedError {
		final ManagementService service = serviceRecovery(request);

		final List<PetalsServiceTechnicalException> exceptions = new ArrayList<>();
		if (selectedComponents != null) {

			for (final String componentName : selectedComponents) {
				try {
					service.uninstallComponent(componentName);
				} catch (final PetalsServiceTechnicalException e) {
					exceptions.add(e);
				}
			}
		}
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

		// Success only when no uninstall failed; in the thrown text, each message is followed by a
		// blank line.
		if (exceptions.isEmpty()) {
			return UIResult.SUCCESS.getValue();
		} else {
			final StringBuilder builder = new StringBuilder();
			for (final PetalsServiceTechnicalException e : exceptions) {
				builder.append(e.getMessage() + "\n" + "\n");
				LOGGER.error("Technical error occurred during uninstallation of several component", e);
			}
			final NonLocalizedError error = new NonLocalizedError(UNINSTALL_COMPONENT_ACTION_ERROR, builder.toString());
			error.setType((short) 0);
			throw error;
		}
	}

	/**
	 * Uninstalls the shared library named by libraryName, then empties the cached lists and
	 * refreshes them from the reconnected domain. The session's injector bean is not updated by
	 * this action.
	 */
	public void uninstallSelectedLibrary(final HttpServletRequest request) throws NonLocalizedError {
		final String libraryName = request.getParameter("libraryName");
		final ManagementService service = serviceRecovery(request);

		try {
			service.uninstallSharedLibrary(libraryName);
		} catch (final PetalsServiceTechnicalException e) {
			// The exception is not passed to the logger here; it travels as the cause of the
			// thrown error instead.
			LOGGER.error("Error occurred during the uninstallation of " + libraryName + " shared library");
			final NonLocalizedError error = new NonLocalizedError(UNINSTALL_SL_ACTION_ERROR, e.getLocalizedMessage(), e);
			error.setType((short) 1);
			throw error;
		}
		// Empties the cached lists before reconnect. If updateModification then finds no matching
		// server, the bean shows empty lists rather than the state before the uninstall.
		resetServerUIBean();
		// Refresh
		managementBean.reconnect(request);
		updateModification();
	}

	/**
	 * Uninstalls each name in selectedSharedLibraries, collecting technical failures, then resets,
	 * reconnects and refreshes. Success is returned only when nothing failed; otherwise the type-0
	 * error joins the messages without a prefix.
	 */
	public String uninstallSelectedLibraries(final HttpServletRequest request) throws NonLocalizedError {
		final ManagementService service = serviceRecovery(request);

		final List<PetalsServiceTechnicalException> exceptions = new ArrayList<>();
		if (selectedSharedLibraries != null) {

			for (final String slName : selectedSharedLibraries) {
				try {
					service.uninstallSharedLibrary(slName);
				} catch (final PetalsServiceTechnicalException e) {
					exceptions.add(e);
				}
			}
		}

		resetServerUIBean();
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Cleared after the refresh, even when some uninstalls failed.
		selectedSharedLibraries = null;

		if (exceptions.isEmpty()) {
			return UIResult.SUCCESS.getValue();
		} else {
			final StringBuilder builder = new StringBuilder();
			for (final PetalsServiceTechnicalException e : exceptions) {
				builder.append(e.getMessage() + "\n" + "\n");
				LOGGER.error("Error occurred during the uninstallation of several shared libraries", e);
			}
			final NonLocalizedError error = new NonLocalizedError(UNINSTALL_SL_ACTION_ERROR, builder.toString());
			error.setType((short) 0);
			throw error;
		}
	}

	/**
	 * Starts the service assembly named by the saName request parameter. On success the cached
	 * lists are emptied, refreshed from the reconnected domain and copied to the injector bean.
	 * Technical failures give type 1 with the cause, functional ones type 0 without it.
	 */
	public void startSelectedServiceAssembly(final HttpServletRequest request) throws NonLocalizedError {
		final String saName = request.getParameter("saName");

		final ManagementService service = serviceRecovery(request);

		try {
			service.startServiceAssembly(saName);
		} catch (final PetalsServiceTechnicalException e) {
			LOGGER.error("Error occurred during the start of " + saName + " service assembly", e);
			final NonLocalizedError error = new NonLocalizedError(START_SA_ACTION_ERROR, e.getLocalizedMessage(), e);
			error.setType((short) 1);
			throw error;
		} catch (final PetalsServiceFunctionalException e) {
			LOGGER.error("Functional error occurred during the start of " + saName + " service assembly", e);
			final NonLocalizedError error =  new NonLocalizedError(START_SA_ACTION_ERROR, e.getLocalizedMessage());
			error.setType((short) 0);
			throw error;
		}
		// The reset happens only after a successful start; the exception paths leave the lists
		// untouched.
		resetServerUIBean();
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);


	}

	/**
	 * Starts every selected service assembly, gathering technical and functional failures apart.
	 * It then resets, reconnects and refreshes before deciding the outcome, so the bean reflects
	 * the assemblies that did start even when an error is thrown.
	 */
	public String startSelectedServiceAssemblies(final HttpServletRequest request) throws NonLocalizedError {
		final ManagementService service = serviceRecovery(request);

		final List<PetalsServiceTechnicalException> exceptions = new ArrayList<>();
		final List<PetalsServiceFunctionalException> functionalExceptions = new ArrayList<PetalsServiceFunctionalException>();
		if (selectedServiceAssemblies != null) {

			for (final String saName : selectedServiceAssemblies) {
				try {
					service.startServiceAssembly(saName);
				} catch (PetalsServiceTechnicalException e) {
					exceptions.add(e);
				}
				catch (PetalsServiceFunctionalException e) {
					functionalExceptions.add(e);
				}
			}
		}
		resetServerUIBean();
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

		// Cleared after the refresh and before any error is raised.
		selectedServiceAssemblies = null;

		if (exceptions.isEmpty() && functionalExceptions.isEmpty()) {
			return UIResult.SUCCESS.getValue();
		} else {
			final StringBuilder builder = new StringBuilder();
			for (final PetalsServiceTechnicalException e : exceptions) {
				builder.append("Technical error: " + e.getMessage() + "\n" + "\n");
				LOGGER.error("Error occurred during the starting of several service assemblies", e);
			}
			for (final PetalsServiceFunctionalException e : functionalExceptions) {
				builder.append(e.getMessage() + "\n" + "\n");
				LOGGER.error("Functional error occurred during the starting of several service assemblies", e);
			}
			final NonLocalizedError error = new NonLocalizedError(START_SA_ACTION_ERROR, builder.toString());
			error.setType((short) 0);
			throw error;
		}
	}

	/**
	 * Refresh the endpoints of the remote injector bean stored in session.
	 *
	 * @param request
	 */
	private void updateRemoteInjectorUIBean(final HttpServletRequest request) {
		// Reads the RemoteInjectorUIBean kept under the session attribute remoteInjectorUIBean.
		// Its operations are cleared and left empty. Its endpoints and endpoint names are rebuilt
		// side by side from endpointsList, so position i in both lists describes the same
		// endpoint.
		final RemoteInjectorUIBean remoteInjectorUIBean = (RemoteInjectorUIBean) request.getSession().getAttribute(
				"remoteInjectorUIBean");
		if (remoteInjectorUIBean != null) {
			remoteInjectorUIBean.getOperations().clear();
			remoteInjectorUIBean.getEndpoints().clear();
			remoteInjectorUIBean.getEndpointsNames().clear();
			// Iterates endpointsList directly, which is why callers run updateModification first
			// to store the refreshed list.
			for (final EndPointTO endpoint : endpointsList) {
				remoteInjectorUIBean.getEndpoints().add(endpoint);
				remoteInjectorUIBean.getEndpointsNames().add(endpoint.getName());
			}

		} else {
			// A missing injector bean is only logged; the calling action still completes normally.
			LOGGER.warn("Unable to update Remote Injector");
		}

	}

	/**
	 * Stops the assembly named by saName. Errors follow the same split: type 1 with the cause for
	 * technical failures, type 0 without it for functional ones. The reset and refresh happen only
	 * on success.
	 */
	public void stopSelectedServiceAssembly(final HttpServletRequest request) throws NonLocalizedError {
		final String saName = request.getParameter("saName");

		final ManagementService service = serviceRecovery(request);

		try {
			service.stopServiceAssembly(saName);
		} catch (final PetalsServiceTechnicalException e) {
			LOGGER.error("Error occurred during the stop of " + saName + " service assembly", e);
			final NonLocalizedError error = new NonLocalizedError(STOP_SA_ACTION_ERROR, e.getLocalizedMessage(), e);
			error.setType((short) 1);
			throw error;
		} catch (final PetalsServiceFunctionalException e) {
			LOGGER.error("Functional error occurred during the stop of " + saName + " service assembly", e);
			final NonLocalizedError error =  new NonLocalizedError(STOP_SA_ACTION_ERROR, e.getLocalizedMessage());
			error.setType((short) 0);
			throw error;
		}
		resetServerUIBean();
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

	}

	/**
	 * Stops every selected assembly, then resets, refreshes and clears the selection before
	 * reporting. The error text lists prefixed technical messages ahead of functional ones.
	 */
	public String stopSelectedServiceAssemblies(final HttpServletRequest request) throws NonLocalizedError {
		final ManagementService service = serviceRecovery(request);

		final List<PetalsServiceTechnicalException> exceptions = new ArrayList<>();
		final List<PetalsServiceFunctionalException> functionalExceptions = new ArrayList<PetalsServiceFunctionalException>();
		if (selectedServiceAssemblies != null) {

			for (final String saName : selectedServiceAssemblies) {
				try {
					service.stopServiceAssembly(saName);
				} catch (final PetalsServiceTechnicalException e) {
					exceptions.add(e);
				}
				catch (PetalsServiceFunctionalException e) {
					functionalExceptions.add(e);
				}
			}
		}
		resetServerUIBean();
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

		selectedServiceAssemblies = null;

		if (exceptions.isEmpty() && functionalExceptions.isEmpty()) {
			return UIResult.SUCCESS.getValue();
		} else {
			final StringBuilder builder = new StringBuilder();
			for (final PetalsServiceTechnicalException e : exceptions) {
				builder.append("Technical error: " + e.getMessage() + "\n" + "\n");
				LOGGER.error("Error occurred during the stop of several service assemblies", e);
			}
			for (final PetalsServiceFunctionalException e : functionalExceptions) {
				builder.append(e.getMessage() + "\n" + "\n");
				LOGGER.error("Functional error occurred during the stop of several service assemblies", e);
			}
			final NonLocalizedError error = new NonLocalizedError(STOP_SA_ACTION_ERROR, builder.toString());
			error.setType((short) 0);
			throw error;
		}
	}

	/**
	 * Uninstalls each selected assembly, collecting technical exceptions only. The selection is
	 * not reset here, and the joined messages carry no prefix.
	 */
	public String uninstallSelectedServiceAssemblies(final HttpServletRequest request) throws NonLocalizedError {
		final ManagementService service = serviceRecovery(request);

		final List<PetalsServiceTechnicalException> exceptions = new ArrayList<>();
		if (selectedServiceAssemblies != null) {

			for (final String saName : selectedServiceAssemblies) {
				try {
					service.uninstallServiceAssembly(saName);
				} catch (final PetalsServiceTechnicalException e) {
					exceptions.add(e);
				}
			}
		}
		resetServerUIBean();
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

		if (exceptions.isEmpty()) {
			return UIResult.SUCCESS.getValue();
		} else {
			final StringBuilder builder = new StringBuilder();
			for (final PetalsServiceTechnicalException e : exceptions) {
				builder.append(e.getMessage() + "\n" + "\n");
				LOGGER.error("Error occurred during the uninstallation of several service assemblies", e);
			}
			final NonLocalizedError error = new NonLocalizedError(UNINSTALL_SA_ACTION_ERROR, builder.toString());
			error.setType((short) 0);
			throw error;
		}
	}

	/**
	 * Uninstalls the assembly named by saName. On success it resets, refreshes and updates the
	 * injector, then clears selectedServiceAssemblies, even though the name used here came from
	 * the request parameter.
	 */
	public void uninstallSelectedServiceAssembly(final HttpServletRequest request) throws NonLocalizedError {
		final String saName = request.getParameter("saName");

		final ManagementService service = serviceRecovery(request);

		try {
			service.uninstallServiceAssembly(saName);
		} catch (final PetalsServiceTechnicalException e) {
			LOGGER.error("Error occurred during the uninstallation of " + saName + " service assembly", e);
			final NonLocalizedError error = new NonLocalizedError(UNINSTALL_SA_ACTION_ERROR, e.getLocalizedMessage(), e);
			error.setType((short) 1);
			throw error;
		}
		resetServerUIBean();
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

		selectedServiceAssemblies = null;

	}

	/**
	 * Shuts down the assembly named by saName. The lists are reset and refreshed only on success;
	 * either failure branch throws first.
	 */
	public void shutdownSelectedServiceAssembly(final HttpServletRequest request) throws NonLocalizedError {
		final String saName = request.getParameter("saName");

		final ManagementService service = serviceRecovery(request);

		try {
			service.shutdownServiceAssembly(saName);
		} catch (final PetalsServiceTechnicalException e) {
			LOGGER.error("Error occurred during the shutdown of " + saName + " service assembly", e);
			final NonLocalizedError error = new NonLocalizedError(SHUTDOWN_SA_ACTION_ERROR, e.getLocalizedMessage(), e);
			error.setType((short) 1);
			throw error;
		} catch (final PetalsServiceFunctionalException e) {
			LOGGER.error("Functional error occurred during the shutdown of " + saName + " service assembly", e);
			final NonLocalizedError error =  new NonLocalizedError(SHUTDOWN_SA_ACTION_ERROR, e.getLocalizedMessage());
			error.setType((short) 0);
			throw error;
		}
		resetServerUIBean();
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

	}

	/**
	 * The same collect-and-report pattern, using shutdown on each selected service assembly.
	 */
	public String shutdownSelectedServiceAssemblies(final HttpServletRequest request) throws NonLocalizedError {
		final ManagementService service = serviceRecovery(request);

		final List<PetalsServiceTechnicalException> exceptions = new ArrayList<>();
		final List<PetalsServiceFunctionalException> functionalExceptions = new ArrayList<PetalsServiceFunctionalException>();

		if (selectedServiceAssemblies != null) {

			for (final String saName : selectedServiceAssemblies) {
				try {
					service.shutdownServiceAssembly(saName);
				}
				catch (PetalsServiceTechnicalException e) {
					exceptions.add(e);
				}
				catch (PetalsServiceFunctionalException e) {
					functionalExceptions.add(e);
				}
			}
		}
		// The reset and refresh run even when some shutdowns failed, before the outcome is
		// decided.
		resetServerUIBean();
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

		selectedServiceAssemblies = null;

		if (exceptions.isEmpty() && functionalExceptions.isEmpty()) {
			return UIResult.SUCCESS.getValue();
		} else {
			final StringBuilder builder = new StringBuilder();
			for (final PetalsServiceTechnicalException e : exceptions) {
				builder.append("Technical error: " + e.getMessage() + "\n" + "\n");
				LOGGER.error("Error occurred during the shutdown of several service assemblies", e);
			}
			for (final PetalsServiceFunctionalException e : functionalExceptions) {
				builder.append(e.getMessage() + "\n" + "\n");
				LOGGER.error("Functional error occurred during the shutdown of several service assemblies", e);
			}
			final NonLocalizedError error = new NonLocalizedError(SHUTDOWN_SA_ACTION_ERROR, builder.toString());
			error.setType((short) 0);
			throw error;
		}
	}

	/**
	 * @return the serverName
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * @param serverName
	 *            the serverName to set
	 */
	public void setServerName(final String serverName) {
		this.serverName = serverName;
	}

	/**
	 * @return the monitoringStarted
	 */
	public boolean isMonitoringStarted() {
		return monitoringStarted;
	}

	/**
	 * @param monitoringStarted
	 *            the monitoringStarted to set
	 */
	public void setMonitoringStarted(final boolean monitoringStarted) {
		this.monitoringStarted = monitoringStarted;
	}

	/**
	 * @return the selectedComponents
	 */
	public String[] getSelectedComponents() {
		return selectedComponents;
	}

	/**
	 * @param selectedComponents
	 *            the selectedComponents to set
	 */
	public void setSelectedComponents(final String[] selectedComponents) {
		this.selectedComponents = selectedComponents;
	}

	/**
	 * @return the selectedSharedLibraries
	 */
	public String[] getSelectedSharedLibraries() {
		return selectedSharedLibraries;
	}

	/**
	 * @param selectedSharedLibraries
	 *            the selectedSharedLibraries to set
	 */
	public void setSelectedSharedLibraries(final String[] selectedSharedLibraries) {
		this.selectedSharedLibraries = selectedSharedLibraries;
	}

	/**
	 * @return the selectedServiceAssemblies
	 */
	public String[] getSelectedServiceAssemblies() {
		return selectedServiceAssemblies;
	}

	/**
	 * @param selectedServiceAssemblies
	 *            the selectedServiceAssemblies to set
	 */
	public void setSelectedServiceAssemblies(final String[] selectedServiceAssemblies) {
		this.selectedServiceAssemblies = selectedServiceAssemblies;
	}

	/**
	 * @return the bindingcomponents
	 */
	public List<ComponentTO> getBindingcomponents() {
		return bindingcomponents;
	}

	/**
	 * @param bindingcomponents
	 *            the bindingcomponents to set
	 */
	public void setBindingcomponents(final List<ComponentTO> bindingcomponents) {
		this.bindingcomponents = bindingcomponents;
	}

	/**
	 * @return the serviceEngines
	 */
	public List<ComponentTO> getServiceEngines() {
		return serviceEngines;
	}

	/**
	 * @param serviceEngines
	 *            the serviceEngines to set
	 */
	public void setServiceEngines(final List<ComponentTO> serviceEngines) {
		this.serviceEngines = serviceEngines;
	}

	/**
	 * @return the sharedLibraries
	 */
	public List<String> getSharedLibraries() {
		return sharedLibraries;
	}

	/**
	 * @param sharedLibraries
	 *            the sharedLibraries to set
	 */
	public void setSharedLibraries(final List<String> sharedLibraries) {
		this.sharedLibraries = sharedLibraries;
	}

	/**
	 * @return the serviceAssemblies
	 */
	public List<ServiceAssemblyTO> getServiceAssemblies() {
		return serviceAssemblies;
	}

	/**
	 * @param serviceAssemblies
	 *            the serviceAssemblies to set
	 */
	public void setServiceAssemblies(final List<ServiceAssemblyTO> serviceAssemblies) {
		this.serviceAssemblies = serviceAssemblies;
	}

	/**
	 * @return the components
	 */
	public List<ComponentTO> getComponents() {
		// Builds a new list on each call, binding components before service engines. Null or empty
		// sources add nothing, so the result is never null.
		final List<ComponentTO> allComponents = new ArrayList<ComponentTO>();
		if (bindingcomponents != null && bindingcomponents.size() > 0) {
			allComponents.addAll(bindingcomponents);
		}
		if (serviceEngines != null && serviceEngines.size() > 0) {
			allComponents.addAll(serviceEngines);
		}
		return allComponents;
	}

	/**
	 * Replaces endpointsList on every call with a fresh list: the endpoints of each binding
	 * component, then those of each service engine. Whatever updateModification stored is
	 * discarded. Both component lists must be non-null; load gives them empty defaults.
	 */
	public List<EndPointTO> getEndpointsList() {
		endpointsList = new ArrayList<EndPointTO>();
		for (final ComponentTO componentTO : bindingcomponents) {
			for (final EndPointTO endpointTO : componentTO.getEndpoints()) {
				endpointsList.add(endpointTO);
			}
		}
		for (final ComponentTO componentTO : serviceEngines) {
			for (final EndPointTO endpointTO : componentTO.getEndpoints()) {
				endpointsList.add(endpointTO);
			}
		}
		return endpointsList;
	}

	/**
	 * @return the selectedEndpointsList
	 */
	public List<String> getSelectedEndpointsList() {
		return selectedEndpointsList;
	}

	/**
	 * @param selectedEndpointsList
	 *            the selectedEndpointsList to set
	 */
	public void setSelectedEndpointsList(List<String> selectedEndpointsList) {
		this.selectedEndpointsList = selectedEndpointsList;
	}

	/**
	 * @param endpointsList
	 *            the endpointsList to set
	 */
	public void setEndpointsList(final List<EndPointTO> endpointsList) {
		this.endpointsList = endpointsList;
	}

	/**
	 * @param request
	 * @throws NonLocalizedError
	 */
	private ManagementService serviceRecovery(final HttpServletRequest request) throws NonLocalizedError {
		// Resolves a ManagementService for this server and, as a side effect, points the session's
		// management bean at this server. It takes serverName from the request if still empty,
		// rereads the bean from the session, copies the matching server's host, login, password
		// and port onto the bean, then asks the factory for a service with the bean's settings. A
		// missing bean or domain raises a NonLocalizedError naming the server.
		ManagementService service = null;

		// A non-empty name already held by this bean is kept, even if the request names another
		// server.
		if (StringHelper.isNullOrEmpty(serverName)) {
			serverName = request.getParameter("serverName");
		}
		// Reassigns the field, so the caller's later reconnect and updateModification use the bean
		// just read from the session.
		managementBean = (ManagementUIBean) request.getSession().getAttribute("managementUIBean");
		if (managementBean != null) {
			if (managementBean.getDomain() != null) {
				// When no server matches, the bean's connection settings stay unchanged, so the
				// service is built for whatever server they last described.
				final ServerTO server = managementBean.getDomain().findServer(serverName);
				if (server != null) {
					// These setters change the shared session bean; unloadInstallers and
					// loadedInstallersRecovering later read the same settings from it.
					managementBean.setHost(server.getHost());
					managementBean.setLogin(server.getLogin());
					managementBean.setPassword(server.getPassword());
					managementBean.setPort(server.getPort());
				}

				try {
					// The port is stored as text and parsed here. A non-numeric port raises
					// NumberFormatException, which is turned into the same recovery error as a
					// service failure.
					service = (ManagementService) ManagementServiceFactory.getInstance().getService(
							managementBean.getHost(), Integer.valueOf(managementBean.getPort()),
							managementBean.getLogin(), managementBean.getPassword());
				} catch (final NumberFormatException e) {
					LOGGER.error("Error occurred during service recovering", e);
					throw new NonLocalizedError(RECOVERY_SERVICE_ERROR, e.getLocalizedMessage(), e);
				} catch (final PetalsServiceTechnicalException e) {
					LOGGER.error("Error occurred during service recovering", e);
					throw new NonLocalizedError(RECOVERY_SERVICE_ERROR, e.getLocalizedMessage(), e);
				}
			} else {
				// Reached when the session bean exists but holds no domain.
				LOGGER.error("Error occurred during service recovering: domain unavailable for server: " + serverName
						+ ", the connection may be lost");
				throw new NonLocalizedError("Error management connection", "Domain unavailable for server: "
						+ serverName + ", the connection may be lost.");
			}
		} else {
			// A missing management bean is logged as a warning rather than an error, but raises
			// the same error title as a missing domain.
			LOGGER.warn("Error occurred during service recovering: Management connection lost for the server '"
					+ serverName + "'");
			throw new NonLocalizedError("Error management connection", "Management connection lost for the server: "
					+ serverName);
		}
		return service;
	}

	/**
	 * @throws NonLocalizedError
	 *
	 */
	private void updateModification() throws NonLocalizedError {

		// Reads managementBean's domain without a null check; serviceRecovery checked the bean and
		// its domain earlier in each calling action, with reconnect run in between. Every server
		// whose name matches copies its lists, endpoint list and name into this bean. With no
		// match, the fields keep their current contents, which are empty lists after
		// resetServerUIBean.
		for (final ServerTO server : managementBean.getDomain().getServers()) {
			if (server.getName().equals(serverName)) {
				this.bindingcomponents = server.getBindingComponents();
				this.serviceEngines = server.getServiceEngines();
				this.serviceAssemblies = server.getServiceAssemblies();
				this.endpointsList = server.getEndpoints();
				this.sharedLibraries = server.getSharedLibraries();
				this.serverName = server.getName();

			}
		}

	}

	/**
	 * Reset all components, Service Assemblies, Shared libraries, Endpoints of the
	 * server.
	 */
	private void resetServerUIBean() {

		// Each of the five lists is emptied in place when present, so every other holder of the
		// same list object sees it empty too; a null field gets a new empty list instead. Callers
		// run it before reconnect, so a refresh that finds no server leaves empty lists rather
		// than stale entries.
		if (bindingcomponents != null) {
			bindingcomponents.clear();
		} else {
			this.bindingcomponents = new ArrayList<ComponentTO>();
		}
		if (serviceEngines != null) {
			serviceEngines.clear();
		} else {
			this.serviceEngines = new ArrayList<ComponentTO>();
		}
		if (serviceAssemblies != null) {
			serviceAssemblies.clear();
		} else {
			this.serviceAssemblies = new ArrayList<ServiceAssemblyTO>();
		}
		if (endpointsList != null) {
			endpointsList.clear();
		} else {
			this.endpointsList = new ArrayList<EndPointTO>();
		}
		if (sharedLibraries != null) {
			sharedLibraries.clear();
		} else {
			this.sharedLibraries = new ArrayList<String>();
		}

	}

	/**
	 * Manage the download of the wsdl.
	 *
	 * @param request
	 * @param response
	 * @throws NonLocalizedError
	 */
	public void downloadWsdl(final HttpServletRequest request, final HttpServletResponse response)
			throws NonLocalizedError {

		// The endpoint and service names come from the request. The connection settings come from
		// this bean's fields set by load, not from the management bean.
		final String endpointName = request.getParameter("endpointName");
		final String serviceName = request.getParameter("serviceName");

		String prettyWsdl = null;

		try {
			// Integer.parseInt on a null or non-numeric port throws NumberFormatException, which
			// is caught below and reported as the download error.
			prettyWsdl = getBusinessBean().loadWsdlEndpoint(serviceName, endpointName, host,
					Integer.parseInt(port), login, password);
		} catch (final NumberFormatException e) {
			LOGGER.error("Error occurred during the wsdl downloading", e);
			throw new NonLocalizedError(DOWNLOAD_WSDL_ERROR, e.getLocalizedMessage(), e);
		} catch (final PetalsServiceTechnicalException e) {
			LOGGER.error("Error occurred during the wsdl downloading", e);
			throw new NonLocalizedError(DOWNLOAD_WSDL_ERROR, e.getLocalizedMessage(), e);
		}

		// Set before any bytes are written to the response stream.
		response.setContentType("text/xml");
		ServletOutputStream out = null;
		try {
			out = response.getOutputStream();
			// Encoded in UTF-8, the encoding that the pretty-printed XML declares.
			out.write(prettyWsdl.getBytes(StandardCharsets.UTF_8));
			out.flush();
		} catch (final IOException e) {
			LOGGER.error("Error occurred during the wsdl downloading", e);
			throw new NonLocalizedError(DOWNLOAD_WSDL_ERROR, e.getLocalizedMessage(), e);
		} finally {
			// Cleanup runs on success and failure alike. Dropping businessBean means the next call
			// through getBusinessBean builds a new ServerBBean.
			prettyWsdl = null;
			businessBean = null;
			if (out != null) {
				try {
					out.close();
				} catch (final IOException e) {
					LOGGER.error("Error occurred during the wsdl downloading", e);
					// An IOException from close is rethrown from the finally block, where it takes
					// the place of any exception already leaving the try block.
					throw new NonLocalizedError(DOWNLOAD_WSDL_ERROR, e.getLocalizedMessage(), e);
				}
			}
		}

	}

	/**
	 * Refreshes the lists from a domain the caller supplies, using findServer on the current
	 * serverName. Unlike updateModification it leaves serverName alone, and a null domain or an
	 * unknown server changes nothing.
	 */
	public void updateServer(final DomainTO domain) {
		if (domain != null) {
			final ServerTO currentServer = domain.findServer(serverName);
			if (currentServer != null) {

				this.bindingcomponents = currentServer.getBindingComponents();
				this.serviceAssemblies = currentServer.getServiceAssemblies();
				this.sharedLibraries = currentServer.getSharedLibraries();
				this.serviceEngines = currentServer.getServiceEngines();
				this.endpointsList = currentServer.getEndpoints();
			}
		}
	}

	/**
	 * Force-unloads every selected component through a ManagementBBean built here, which shadows
	 * the ServerBBean field of the same name within this method. Technical failures are collected;
	 * the lists are then reset and refreshed and the selection cleared. If any unload failed, a
	 * joined type-0 error is thrown.
	 */
	public String forceUnloadSelectedComponents(final HttpServletRequest request) throws NonLocalizedError {
		final ManagementBBean businessBean = new ManagementBBean();
		// One service instance is obtained before the loop and reused for every component.
		final ManagementService service = serviceRecovery(request);

		final List<PetalsServiceTechnicalException> exceptions = new ArrayList<>();
		if (selectedComponents != null) {
			for (final String component : selectedComponents) {
				try {
					businessBean.forceUnload(component, service);
				} catch (final PetalsServiceTechnicalException e) {
					exceptions.add(e);
				}
			}
		}
		resetServerUIBean();
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

		selectedComponents = null;

		if (exceptions.isEmpty()) {
			return UIResult.SUCCESS.getValue();
		} else {
			final StringBuilder builder = new StringBuilder();
			for (final PetalsServiceTechnicalException e : exceptions) {
				builder.append(e.getMessage() + "\n" + "\n");
				LOGGER.error("Error occurred during the force unload of several component", e);
			}
			final NonLocalizedError error = new NonLocalizedError(FORCE_UNLOAD_COMPONENT_ERROR, builder.toString());
			error.setType((short) 0);
			throw error;
		}
	}

	/**
	 * Follows the same steps for service assemblies, calling forceUnDeploy on each selected name.
	 * The selection is cleared after the refresh, before reporting.
	 */
	public String forceUnDeploySelectedServiceAssemblies(final HttpServletRequest request) throws NonLocalizedError {
		final ManagementBBean businessBean = new ManagementBBean();
		final ManagementService service = serviceRecovery(request);

		final List<PetalsServiceTechnicalException> exceptions = new ArrayList<>();
		if (selectedServiceAssemblies != null) {
			for (final String sa : selectedServiceAssemblies) {
				try {
					businessBean.forceUnDeploy(sa, service);
				} catch (final PetalsServiceTechnicalException e) {
					exceptions.add(e);
				}
			}
		}
		resetServerUIBean();
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

		// Cleared whether or not some undeploys failed.
		selectedServiceAssemblies = null;

		if (exceptions.isEmpty()) {
			return UIResult.SUCCESS.getValue();
		} else {
			final StringBuilder builder = new StringBuilder();
			for (final PetalsServiceTechnicalException e : exceptions) {
				builder.append(e.getMessage() + "\n" + "\n");
				LOGGER.error("Error occurred during force undeploy of several service assemblies", e);
			}
			final NonLocalizedError error = new NonLocalizedError(FORCE_UNDEPLOY_SERVICE_ASSEMBLY_ERROR,
					builder.toString());
			error.setType((short) 0);
			throw error;
		}
	}

	/**
	 * Force-unloads the component named by componentName and returns the success outcome as a
	 * string, unlike the void single-item actions. serviceRecovery runs before the parameter is
	 * read, so a missing connection fails even when no name was given.
	 */
	public String forceUnloadSelectedComponent(final HttpServletRequest request) throws NonLocalizedError {
		final ManagementBBean businessBean = new ManagementBBean();
		final ManagementService service = serviceRecovery(request);

		final String componentName = request.getParameter("componentName");

		try {
			businessBean.forceUnload(componentName, service);
		} catch (final PetalsServiceTechnicalException e) {
			LOGGER.error("Error occurred during the force unload of " + componentName + " component", e);
			final NonLocalizedError error = new NonLocalizedError(FORCE_UNLOAD_COMPONENT_ERROR, e.getLocalizedMessage(), e);
			error.setType((short) 1);
			throw error;
		}
		resetServerUIBean();
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

		// Only success is returned here, since every failure above throws.
		return UIResult.SUCCESS.getValue();
	}

	/**
	 * Force-undeploys the assembly named by saName. A failure throws a type-1 error with the cause
	 * before any reset, so the cached lists stay as they were.
	 */
	public String forceUnDeploySelectedServiceAssembly(final HttpServletRequest request) throws NonLocalizedError {
		final ManagementBBean businessBean = new ManagementBBean();
		final ManagementService service = serviceRecovery(request);

		final String saName = request.getParameter("saName");
		try {
			businessBean.forceUnDeploy(saName, service);

		} catch (final PetalsServiceTechnicalException e) {
			LOGGER.error("Error occurred during the force undeploy of " + saName + " service assembly", e);
			final NonLocalizedError error = new NonLocalizedError(FORCE_UNDEPLOY_SERVICE_ASSEMBLY_ERROR, e.getLocalizedMessage(), e);
			error.setType((short) 1);
			throw error;
		}
		resetServerUIBean();
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

		return UIResult.SUCCESS.getValue();
	}

	/**
	 * This method uninstall all shared libraries registered for the JBI platform.
	 *
	 * @param request
	 * @return
	 * @throws NonLocalizedError
	 */
	public String clearSharedLibraries(final HttpServletRequest request) throws NonLocalizedError {
		// The null check below skips the uninstall when serviceRecovery returns null; the reset
		// and refresh then still run and success is returned.
		final ManagementService managementService = serviceRecovery(request);

		if (managementService != null) {
			try {
				// The returned names replace the list exposed by getUninstalledSharedLibraries; on
				// failure, the previous list stays.
				uninstalledSharedLibraries = managementService.uninstallAllSharedLibraries();

			} catch (final PetalsServiceTechnicalException e) {
				LOGGER.error("Error occurred during the clear shared libraries action",e);
				// Uses the shared title constant from ManagementUIBean, with type 1 and the cause.
				final NonLocalizedError error = new NonLocalizedError(ManagementUIBean.PETALS_SERVICE_ERROR,
						e.getLocalizedMessage(), e);
				error.setType((short) 1);
				throw error;
			}
		}
		// Runs after a successful clear, and also when the uninstall was skipped for a null
		// service.
		resetServerUIBean();
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

		return UIResult.SUCCESS.getValue();
	}

	/**
	 * This method uninstall all components registered for the JBI platform and
	 * unload installers.
	 *
	 * @param request
	 * @return
	 * @throws NonLocalizedError
	 */
	public String clearComponents(final HttpServletRequest request) throws NonLocalizedError {
		final ManagementService managementService = serviceRecovery(request);

		// Uninstall all components for the JBI installation
		if (managementService != null) {
			try {
				// Components are uninstalled before installers are unloaded. If the first call
				// throws, neither list is replaced. If the second throws, uninstalledComponents
				// already holds the new names while unloadedInstallers keeps its old value.
				uninstalledComponents = managementService.uninstallAllComponents();
				unloadedInstallers = managementService.unloadAllInstallers();
			} catch (final PetalsServiceTechnicalException e) {
				LOGGER.error("Error occurred during component cleaning", e);
				final NonLocalizedError error = new NonLocalizedError(ManagementUIBean.PETALS_SERVICE_ERROR,
						e.getLocalizedMessage(), e);
				error.setType((short) 1);
				throw error;
			}
		}
		resetServerUIBean();
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

		return UIResult.SUCCESS.getValue();
	}

	/**
	 * This method uninstall all service assemblies registered for the JBI platform.
	 *
	 * @param request
	 * @return
	 * @throws NonLocalizedError
	 */
	public String clearServiceAssemblies(final HttpServletRequest request) throws NonLocalizedError {
		final ManagementService managementService = serviceRecovery(request);

		if (managementService != null) {
			try {
				// uninstalledServiceAssemblies is replaced only when the call returns; a failure
				// throws a type-1 error before the reset and refresh.
				uninstalledServiceAssemblies = managementService.uninstallAllServiceAssemblies();

			} catch (final PetalsServiceTechnicalException e) {
				LOGGER.error("Error occurred during service assemblies cleaning", e);
				final NonLocalizedError error = new NonLocalizedError(ManagementUIBean.PETALS_SERVICE_ERROR,
						e.getLocalizedMessage(), e);
				error.setType((short) 1);
				throw error;
			}
		}
		resetServerUIBean();
		// Refresh
		managementBean.reconnect(request);
		updateModification();
		// Refresh the remote injector UI bean of the session.
		updateRemoteInjectorUIBean(request);

		return UIResult.SUCCESS.getValue();
	}

	/**
	 * @return the uninstalledComponents
	 */
	public List<String> getUninstalledComponents() {
		return uninstalledComponents;
	}

	/**
	 * @return the unloadedInstallers
	 */
	public List<String> getUnloadedInstallers() {
		return unloadedInstallers;
	}

	/**
	 * @return the uninstalledSharedLibraries
	 */
	public List<String> getUninstalledSharedLibraries() {
		return uninstalledSharedLibraries;
	}

	/**
	 * @return the uninstalledServiceAssemblies
	 */
	public List<String> getUninstalledServiceAssemblies() {
		return uninstalledServiceAssemblies;
	}

	/**
	 * Force-unloads the single installer named by unloadedInstaller, which is set earlier through
	 * its setter. No reset or refresh follows, so the cached lists are unchanged.
	 */
	public String unloadInstaller(final HttpServletRequest request) throws NonLocalizedError {
		final ManagementService managementService = serviceRecovery(request);

		// Unload the chosen installer for the JBI installation
		if (managementService != null) {
			try {
				managementService.forceUnloadInstaller(unloadedInstaller);
			} catch (final PetalsServiceTechnicalException e) {
				LOGGER.error("Error occurred during installer unloading: " + unloadedInstaller, e);
				final NonLocalizedError error = new NonLocalizedError(ManagementUIBean.PETALS_SERVICE_ERROR,
						e.getLocalizedMessage(), e);
				error.setType((short) 1);
				throw error;
			}
		}

		return UIResult.SUCCESS.getValue();
	}

	/**
	 * @return the unloadedInstaller
	 */
	public String getUnloadedInstaller() {
		return unloadedInstaller;
	}

	/**
	 * @param unloadedInstaller
	 *            the unloadedInstaller to set
	 */
	public void setUnloadedInstaller(final String unloadedInstaller) {
		this.unloadedInstaller = unloadedInstaller;
	}

	/**
	 * @return the server business bean
	 */
	protected ServerBBean getBusinessBean() {
		// Creates the ServerBBean lazily, because the field is transient and downloadWsdl sets it
		// to null after each download.
		if (businessBean == null) {
			businessBean = new ServerBBean();
		}
		return businessBean;
	}

	/**
	 * @param loadedComponentInstallers
	 *            the loadedComponentInstallers to set
	 */
	public void setLoadedComponentInstallers(final List<String> loadedComponentInstallers) {
		this.loadedComponentInstallers = loadedComponentInstallers;
	}

	/**
	 * @return the loadedComponentInstallers
	 */
	public List<String> getLoadedComponentInstallers() {
		return loadedComponentInstallers;
	}

	/**
	 *
	 * @param selectedInstallers
	 */
	public void setSelectedInstallers(final List<String> selectedInstallers) {
		this.selectedInstallers = selectedInstallers;
	}

	/**
	 * @return the selectedInstallers
	 */
	public List<String> getSelectedInstallers() {
		return selectedInstallers;
	}

	/**
	 * Unload the installers selected.
	 *
	 * @return
	 * @throws NonLocalizedError
	 */
	public String unloadInstallers() throws NonLocalizedError {
		// Uses the connection settings of the session's management bean, not this bean's own host
		// and port, so it acts on whichever server those settings currently describe.
		// managementBean must be non-null here; load or serviceRecovery sets it from the session.
		// A non-numeric port maps to NUMBER_FORMAT_ERROR rather than the service error.
		try {
			getBusinessBean().unloadInstallers(selectedInstallers, managementBean.getHost(),
					Integer.parseInt(managementBean.getPort()), managementBean.getLogin(), managementBean.getPassword());
		} catch (final NumberFormatException e) {
			LOGGER.error("Error occurred during component installers unloading", e);
			throw new NonLocalizedError(ManagementUIBean.NUMBER_FORMAT_ERROR, e.getLocalizedMessage(), e);
		} catch (final PetalsServiceTechnicalException e) {
			LOGGER.error("Error occurred during component installers unloading", e);
			throw new NonLocalizedError(ManagementUIBean.PETALS_SERVICE_ERROR, e.getLocalizedMessage(), e);
		}
		return UIResult.SUCCESS.getValue();
	}

	/**
	 * Recover the list of loaded installers names.
	 *
	 * @throws NonLocalizedError
	 */
	public void loadedInstallersRecovering() throws NonLocalizedError {
		try {
			// Replaces loadedComponentInstallers with the names returned for the management bean's
			// current connection. On either failure, the previous list stays and the error is
			// thrown with its cause.
			loadedComponentInstallers = getBusinessBean().getLoadedComponentInstallers(managementBean.getHost(),
					Integer.parseInt(managementBean.getPort()), managementBean.getLogin(), managementBean.getPassword());
		} catch (final NumberFormatException e) {
			LOGGER.error("Error occurred during loaded component installers recovering", e);
			throw new NonLocalizedError(ManagementUIBean.NUMBER_FORMAT_ERROR, e.getLocalizedMessage(), e);
		} catch (final PetalsServiceTechnicalException e) {
			LOGGER.error("Error occurred during loaded component installers recovering", e);
			throw new NonLocalizedError(ManagementUIBean.PETALS_SERVICE_ERROR, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * @return the host
	 */
	public final String getHost() {
		return host;
	}

	/**
	 * @param host
	 *            the host to set
	 */
	public final void setHost(final String host) {
		this.host = host;
	}

	/**
	 * For each binding component and then each service engine, empties the endpoint list and
	 * refills it from the management business bean for this server. A failure is logged and the
	 * loop goes on, so one unreachable component does not stop load. Because the list is cleared
	 * first, that component is left with no endpoints.
	 */
	private void loadEndpoints() {
		for (final ComponentTO componentTO : bindingcomponents) {
			try {
				componentTO.getEndpoints().clear();
				componentTO.getEndpoints().addAll(
						managementBusinessBean.recoverEndpointsForComponent(componentTO.getName(), host, port, login,
								password, serverName));
			} catch (final PetalsServiceTechnicalException e) {
				// With debug enabled, the failure is logged with its stack trace; otherwise only
				// an info line with the message is written, so failures stay visible without a
				// trace.
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("Unable to recove endpoints for binding component: " + componentTO.getName()
							+ " on server: " + serverName + " because: " + e.getLocalizedMessage(), e);
				} else {
					LOGGER.info("Unable to recove endpoints for binding component: " + componentTO.getName()
							+ " on server: " + serverName + " because: " + e.getLocalizedMessage());
				}
			} catch (final NumberFormatException e) {
				// Caught and logged the same way as a service failure, so a bad port does not
				// abort load.
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("Unable to recove endpoints for binding component: " + componentTO.getName()
							+ " on server: " + serverName + " because: " + e.getLocalizedMessage(), e);
				} else {
					LOGGER.info("Unable to recove endpoints for binding component: " + componentTO.getName()
							+ " on server: " + serverName + " because: " + e.getLocalizedMessage());
				}
			}
		}
		// Repeats the same clear-then-refill steps for service engines, after all binding
		// components are done.
		for (final ComponentTO componentTO : serviceEngines) {
			try {
				componentTO.getEndpoints().clear();
				componentTO.getEndpoints().addAll(
						managementBusinessBean.recoverEndpointsForComponent(componentTO.getName(), host, port, login,
								password, serverName));
			} catch (final PetalsServiceTechnicalException e) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("Unable to recove endpoints for service engine: " + componentTO.getName()
							+ " on server: " + serverName + " because: " + e.getLocalizedMessage(), e);
				} else {
					LOGGER.info("Unable to recove endpoints for service engine: " + componentTO.getName()
							+ " on server: " + serverName + " because: " + e.getLocalizedMessage());
				}
			} catch (final NumberFormatException e) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("Unable to recove endpoints for binding component: " + componentTO.getName()
							+ " on server: " + serverName + " because: " + e.getLocalizedMessage(), e);
				} else {
					LOGGER.info("Unable to recove endpoints for binding component: " + componentTO.getName()
							+ " on server: " + serverName + " because: " + e.getLocalizedMessage());
				}
			}
		}
	}
}
