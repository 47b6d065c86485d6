/*
 * Handles the shared library installation page: uploads are stored by the service assembly page's
 * helper in the web application's temporary directory, and the target server's management service
 * is found by that same helper. A local installation turns the stored file into a file URL and
 * goes through the URL installation, so both paths end in one installSharedLibrary call on the
 * target server.
 */
package org.ow2.petals.tools.webconsole.business;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ow2.opensuit.core.impl.multiparts.IFileUploadPart;
import org.ow2.petals.tools.webconsole.services.PetalsServiceTechnicalException;
import org.ow2.petals.tools.webconsole.uibeans.ManagementUIBean;
import org.ow2.petals.tools.webconsole.utils.PetalsConsoleException;

/**
 * Business actions of the shared library installation page.
 */
public class InstallSharedLibraryBBean {

	private static final Log LOGGER = LogFactory.getLog(InstallSharedLibraryBBean.class);

	/**
	 * Stores the uploaded shared library.
	 * 
	 * @return the stored name
	 */
	public String storeSharedLibrary(final IFileUploadPart file, final HttpServletRequest request) throws IOException {
		// Uses the same upload store as service assemblies, so an upload with the name of an
		// earlier one replaces that file.
		return InstallServiceAssemblyBBean.store(file, request);
	}

	/**
	 * Installs the shared library at the URL on the target server.
	 */
	public void beginURLInstallation(final HttpServletRequest request, final ManagementUIBean ui, final String url,
			final String serverName) throws MalformedURLException, PetalsServiceTechnicalException, IOException,
			URISyntaxException, PetalsConsoleException {
		// An empty or null server name targets the server the management bean is logged in to; a
		// name missing from the domain throws PetalsConsoleException before anything is installed.
		final String name = InstallServiceAssemblyBBean.targetService(ui, serverName).installSharedLibrary(new URL(url));
		LOGGER.debug("Shared library " + name + " installed from " + url);
	}

	/**
	 * Installs the stored shared library on the target server.
	 */
	public void beginLocalInstallation(final HttpServletRequest request, final ManagementUIBean ui,
			final String fileName, final String serverName) throws MalformedURLException,
			PetalsServiceTechnicalException, IOException, URISyntaxException, PetalsConsoleException {
		beginURLInstallation(request, ui, new File(InstallServiceAssemblyBBean.uploadDirectory(request), fileName)
				.toURI().toURL().toString(), serverName);
	}
}
