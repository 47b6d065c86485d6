package org.ow2.petals.tools.webconsole.services.management;

import java.net.URL;
import java.util.List;
import java.util.Map;

import org.ow2.petals.tools.webconsole.services.PetalsService;
import org.ow2.petals.tools.webconsole.services.PetalsServiceFunctionalException;
import org.ow2.petals.tools.webconsole.services.PetalsServiceTechnicalException;
import org.ow2.petals.tools.webconsole.to.DomainTO;
import org.ow2.petals.tools.webconsole.to.EndPointTO;
import org.ow2.petals.tools.webconsole.to.ServerTO;

/**
 * Manages the server the service is connected to. A functional failure is the server refusing the action on that
 * item (unknown name, wrong state); a technical one is the connection or the server failing.
 */
public interface ManagementService extends PetalsService {

	/** @return the domain of the server, with the connection settings of each of its servers */
	DomainTO getDomain() throws PetalsServiceTechnicalException;

	/** Fills the server's lists with the content of the server the service is connected to. */
	void loadServer(ServerTO server) throws PetalsServiceTechnicalException;

	/** @return the endpoints of the component */
	List<EndPointTO> getEndpoints(String componentName) throws PetalsServiceTechnicalException;

	/** @return the WSDL that describes the endpoint of the service (a {@code {namespace}local} name) */
	String getWsdl(String serviceName, String endpointName) throws PetalsServiceTechnicalException;

	/** @return the loaded component installers */
	List<String> getLoadedInstallers() throws PetalsServiceTechnicalException;

	/**
	 * Starting, stopping and shutting down can be refused for an unknown name or the component's
	 * state, which comes as the functional exception, apart from a failing connection or server.
	 */
	void startComponent(String componentName) throws PetalsServiceTechnicalException, PetalsServiceFunctionalException;

	void stopComponent(String componentName) throws PetalsServiceTechnicalException, PetalsServiceFunctionalException;

	void shutdownComponent(String componentName) throws PetalsServiceTechnicalException,
			PetalsServiceFunctionalException;

	/**
	 * The same holds for service assemblies: a refusal comes as the functional exception, so
	 * callers can tell it from a technical failure.
	 */
	void startServiceAssembly(String saName) throws PetalsServiceTechnicalException, PetalsServiceFunctionalException;

	void stopServiceAssembly(String saName) throws PetalsServiceTechnicalException, PetalsServiceFunctionalException;

	void shutdownServiceAssembly(String saName) throws PetalsServiceTechnicalException,
			PetalsServiceFunctionalException;

	/**
	 * Unlike the lifecycle actions, the removals declare no functional exception: a refusal, such
	 * as an unknown name or a wrong state, can reach the caller only as a technical or unchecked
	 * exception.
	 */
	void uninstallComponent(String componentName) throws PetalsServiceTechnicalException;

	void uninstallSharedLibrary(String slName) throws PetalsServiceTechnicalException;

	void uninstallServiceAssembly(String saName) throws PetalsServiceTechnicalException;

	void forceUnloadInstaller(String installerName) throws PetalsServiceTechnicalException;

	/** Uninstalls the component whatever its state: stopped and shut down first where its state allows. */
	void forceUninstallComponent(String componentName) throws PetalsServiceTechnicalException;

	/** Undeploys the service assembly whatever its state: stopped and shut down first where its state allows. */
	void forceUndeployServiceAssembly(String saName) throws PetalsServiceTechnicalException;

	/** Uninstalls every component, whatever its state. @return the names removed */
	List<String> uninstallAllComponents() throws PetalsServiceTechnicalException;

	/** @return the names of the installers unloaded */
	List<String> unloadAllInstallers() throws PetalsServiceTechnicalException;

	/** @return the names of the shared libraries uninstalled */
	List<String> uninstallAllSharedLibraries() throws PetalsServiceTechnicalException;

	/** Undeploys every service assembly, whatever its state. @return the names removed */
	List<String> uninstallAllServiceAssemblies() throws PetalsServiceTechnicalException;

	/** @return the name of the shared library installed from the archive */
	String installSharedLibrary(URL archive) throws PetalsServiceTechnicalException;

	/** @return the error of each service unit of the archive that failed to deploy, by unit name */
	Map<String, String> deployServiceAssembly(URL archive) throws PetalsServiceTechnicalException;
}
