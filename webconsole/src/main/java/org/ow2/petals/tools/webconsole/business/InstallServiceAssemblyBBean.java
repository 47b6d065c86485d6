package org.ow2.petals.tools.webconsole.business;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ow2.opensuit.core.impl.multiparts.IFileUploadPart;
import org.ow2.petals.tools.webconsole.services.PetalsServiceTechnicalException;
import org.ow2.petals.tools.webconsole.services.management.ManagementService;
import org.ow2.petals.tools.webconsole.services.management.ManagementServiceFactory;
import org.ow2.petals.tools.webconsole.to.SUReportTO;
import org.ow2.petals.tools.webconsole.to.ServerTO;
import org.ow2.petals.tools.webconsole.uibeans.ManagementUIBean;
import org.ow2.petals.tools.webconsole.utils.PetalsConsoleException;
import org.ow2.petals.tools.webconsole.utils.StringHelper;

/**
 * Business actions of the service assembly installation page.
 */
public class InstallServiceAssemblyBBean {

	private static final Log LOGGER = LogFactory.getLog(InstallServiceAssemblyBBean.class);

	/**
	 * @return where the console keeps its uploads: the web application's temporary directory
	 */
	static File uploadDirectory(final HttpServletRequest request) {
		// The servlet container supplies this context attribute as a File. Storing and both local
		// installations resolve names against it, so a stored upload is found only while it stays
		// the same directory.
		return (File) request.getSession().getServletContext().getAttribute("javax.servlet.context.tempdir");
	}

	/**
	 * Stores the upload where the console keeps its uploads.
	 * 
	 * @return the stored name
	 */
	static String store(final IFileUploadPart file, final HttpServletRequest request) throws IOException {
		// The upload stream is closed even when the copy fails. A failed copy may still leave a
		// partly written file under that name.
		try (InputStream in = file.getInputStream()) {
			// The client's file name is kept as it is, and an existing file of that name is
			// overwritten, so of two uploads with one name only the later remains.
			Files.copy(in, new File(uploadDirectory(request), file.getFileName()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
		LOGGER.debug("Upload stored: " + file.getFileName());
		return file.getFileName();
	}

	/**
	 * @return the management service of the named server or, when none is named, of the server the management bean
	 *         is logged in to
	 * @throws PetalsConsoleException
	 *             if the named server is not in the domain
	 */
	static ManagementService targetService(final ManagementUIBean ui, final String serverName)
			throws PetalsServiceTechnicalException, PetalsConsoleException {
		String host = ui.getHost();
		String port = ui.getPort();
		String login = ui.getLogin();
		String password = ui.getPassword();
		if (!StringHelper.isNullOrEmpty(serverName)) {
			// A missing domain is treated like a server not found in it, so naming a server before
			// a domain is loaded fails.
			final ServerTO server = ui.getDomain() == null ? null : ui.getDomain().findServer(serverName);
			if (server == null) {
				LOGGER.error("Server '" + serverName + "' is not in the domain");
				throw new PetalsConsoleException("Server '" + serverName + "' is not in the domain");
			}
			host = server.getHost();
			port = server.getPort();
			login = server.getLogin();
			password = server.getPassword();
		}
		// The port is text here: a port that is not a number, or null, throws
		// NumberFormatException, which is unchecked and not declared.
		return (ManagementService) ManagementServiceFactory.getInstance().getService(host, Integer.valueOf(port),
				login, password);
	}

	/**
	 * Stores the uploaded service assembly.
	 * 
	 * @return the stored name
	 */
	public String storeServiceAssembly(final IFileUploadPart file, final HttpServletRequest request)
			throws IOException {
		return store(file, request);
	}

	private List<SUReportTO> deploy(final ManagementUIBean ui, final URL archive, final String serverName)
			throws PetalsServiceTechnicalException, PetalsConsoleException {
		final List<SUReportTO> reports = new ArrayList<SUReportTO>();
		// The service returns only the units that failed, so an empty list means every unit
		// deployed.
		for (final Map.Entry<String, String> failed : targetService(ui, serverName).deployServiceAssembly(archive)
				.entrySet()) {
			reports.add(new SUReportTO(failed.getKey(), failed.getValue()));
		}
		return reports;
	}

	/**
	 * Deploys the service assembly at the URL on the target server.
	 * 
	 * @return a report for each service unit that failed to deploy
	 */
	public List<SUReportTO> beginURLInstallation(final ManagementUIBean ui, final String url, final String serverName,
			final HttpServletRequest request) throws MalformedURLException, PetalsServiceTechnicalException,
			PetalsConsoleException {
		return deploy(ui, new URL(url), serverName);
	}

	/**
	 * Deploys the stored service assembly on the target server.
	 * 
	 * @return a report for each service unit that failed to deploy
	 */
	public List<SUReportTO> beginLocalInstallation(final HttpServletRequest request, final ManagementUIBean ui,
			final String fileName, final String serverName) throws MalformedURLException,
			PetalsServiceTechnicalException, IOException, URISyntaxException, PetalsConsoleException {
		// The name must be one returned by storeServiceAssembly, resolved against the same
		// directory it was stored in.
		return deploy(ui, new File(uploadDirectory(request), fileName).toURI().toURL(), serverName);
	}
}
