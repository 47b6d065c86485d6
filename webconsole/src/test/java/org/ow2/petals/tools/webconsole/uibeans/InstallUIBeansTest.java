/*
 * Drives the install pages for service assemblies and shared libraries over a session logged in to
 * the domain from domain.properties. archive builds a JBI zip whose only entry is
 * META-INF/jbi.xml, and upload wraps such a file as the framework's upload part; each page gets
 * either a URL with visibility "url" or an upload with the default "local" visibility, then
 * install is called. Results are read back from server0 through the management bean's domain view.
 * Wrong inputs are expected as NonLocalizedError, each kind with its own title from
 * ManagementUIBean.
 */
package org.ow2.petals.tools.webconsole.uibeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.ow2.opensuit.core.error.NonLocalizedError;
import org.ow2.opensuit.core.impl.multiparts.IFileUploadPart;
import org.ow2.petals.standin.Domain;
import org.ow2.petals.tools.webconsole.to.ServerTO;
import org.ow2.petals.tools.webconsole.to.ServiceAssemblyTO;
import org.springframework.mock.web.MockHttpSession;

public class InstallUIBeansTest {

	/**
	 * Two units: su-soap targets bc-soap, which server0 has, and su-missing targets se-missing,
	 * which it lacks, so deployment reports one failed unit.
	 */
	private static final String SA = "<jbi xmlns=\"http://java.sun.com/xml/ns/jbi\"><service-assembly>"
			+ "<identification><name>sa-new</name></identification>"
			+ "<service-unit><identification><name>su-soap</name></identification>"
			+ "<target><artifacts-zip>su-soap.zip</artifacts-zip><component-name>bc-soap</component-name></target></service-unit>"
			+ "<service-unit><identification><name>su-missing</name></identification>"
			+ "<target><artifacts-zip>su-missing.zip</artifacts-zip><component-name>se-missing</component-name></target></service-unit>"
			+ "</service-assembly></jbi>";

	/**
	 * A minimal library descriptor; tests rename it with String.replace to install a second
	 * library.
	 */
	private static final String SL = "<jbi xmlns=\"http://java.sun.com/xml/ns/jbi\"><shared-library>"
			+ "<identification><name>sl-new</name></identification></shared-library></jbi>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MockHttpSession session;

	private ManagementUIBean management;

	@Before
	public void logIn() throws Exception {
		// The domain is reloaded for each test so installs from one test do not carry into
		// another.
		Domain.load(getClass().getResource("/domain.properties"));
		session = new MockHttpSession();
		management = ServerUIBeanTest.management("secret");
		management.connect();
		// The pages find the management connection under this session attribute.
		session.setAttribute("managementUIBean", management);
	}

	/** A JBI archive holding the descriptor as its META-INF/jbi.xml. */
	private File archive(final String name, final String descriptor) throws Exception {
		final File file = folder.newFile(name);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			zip.putNextEntry(new ZipEntry("META-INF/jbi.xml"));
			// Written as UTF-8, the default encoding of an XML document without a declaration.
			zip.write(descriptor.getBytes("UTF-8"));
		}
		return file;
	}

	/** An uploaded file, as the web framework hands it in. */
	private static IFileUploadPart upload(final File file, final String contentType) {
		return new IFileUploadPart() {
			@Override
			public String getFileContentType() {
				return contentType;
			}

			@Override
			public String getFileName() {
				return file.getName();
			}

			@Override
			public InputStream getInputStream() throws java.io.IOException {
				// Every call reads the file afresh, so the part can be read more than once.
				return new ByteArrayInputStream(Files.readAllBytes(file.toPath()));
			}
		};
	}

	private ServerTO server() {
		return management.getDomain().findServer("server0");
	}

	private List<String> assemblies() {
		final List<String> names = new ArrayList<String>();
		for (final ServiceAssemblyTO sa : server().getServiceAssemblies()) {
			// Entries take the form name=state, e.g. "sa-new=Shutdown".
			names.add(sa.getName() + "=" + sa.getState());
		}
		return names;
	}

	@Test
	public void aServiceAssemblyByUrlReportsItsFailedUnit() throws Exception {
		final InstallServiceAssemblyUIBean page = new InstallServiceAssemblyUIBean();
		page.setVisibility("url");
		page.setUrl(archive("sa.zip", SA).toURI().toURL().toString());
		// install still returns "success" when one unit fails; the failure shows in the unit
		// reports, and the report text names the missing component.
		assertEquals("success", page.install(ServerUIBeanTest.request(session), "server0"));
		assertEquals(1, page.getSuReportTOs().size());
		assertEquals("su-missing", page.getSuReportTOs().get(0).getName());
		assertTrue(page.getReports(), page.getReports().contains("se-missing"));
		// The new assembly is deployed but not started, hence Shutdown.
		assertTrue(assemblies().toString(), assemblies().contains("sa-new=Shutdown"));
	}

	@Test
	public void aServiceAssemblyIsInstalledFromItsUpload() throws Exception {
		final InstallServiceAssemblyUIBean page = new InstallServiceAssemblyUIBean();
		// A new page defaults to local visibility, so the upload needs no setVisibility.
		assertEquals("local", page.getVisibility());
		page.upload(upload(archive("sa-upload.zip", SA), "application/zip"), null, null,
				ServerUIBeanTest.request(session));
		// The server argument is null here, yet the assembly lands on server0, as the check below
		// shows.
		page.install(ServerUIBeanTest.request(session), null);
		assertTrue(assemblies().toString(), assemblies().contains("sa-new=Shutdown"));
	}

	@Test
	public void aSharedLibraryIsInstalledByUrlAndFromItsUpload() throws Exception {
		final InstallSharedLibraryUIBean page = new InstallSharedLibraryUIBean();
		page.setVisibility("url");
		page.setUrl(archive("sl.zip", SL).toURI().toURL().toString());
		page.install(ServerUIBeanTest.request(session), "server0");
		// The new library is appended after server0's two existing ones.
		assertEquals("[sl-utils, sl-log, sl-new]", server().getSharedLibraries().toString());

		final InstallSharedLibraryUIBean local = new InstallSharedLibraryUIBean();
		local.upload(upload(archive("sl-upload.zip", SL.replace("sl-new", "sl-up")), "application/x-zip"),
				ServerUIBeanTest.request(session));
		// Here the server name comes as a request parameter while the argument is null.
		local.install(ServerUIBeanTest.request(session, "serverName", "server0"), null);
		assertTrue(server().getSharedLibraries().contains("sl-up"));
	}

	@Test
	public void wrongInputsAreReportedWithTheirErrors() throws Exception {
		final InstallSharedLibraryUIBean page = new InstallSharedLibraryUIBean();
		try {
			// A text/plain upload is refused as a user action error even though the file holds a
			// valid descriptor.
			page.upload(upload(archive("sl.txt", SL), "text/plain"), ServerUIBeanTest.request(session));
			fail("a text file uploaded");
		} catch (final NonLocalizedError e) {
			assertEquals(ManagementUIBean.USER_ACTION_ERROR, e.getTitle());
		}
		final InstallServiceAssemblyUIBean sa = new InstallServiceAssemblyUIBean();
		sa.setVisibility("url");
		// A string with no URL scheme gives the malformed URL error.
		sa.setUrl("no protocol");
		try {
			sa.install(ServerUIBeanTest.request(session), "server0");
			fail("a malformed URL installed");
		} catch (final NonLocalizedError e) {
			assertEquals(ManagementUIBean.MALFORMED_URL_ERROR, e.getTitle());
		}
		sa.setUrl(archive("sa.zip", SA).toURI().toURL().toString());
		try {
			// server9 is not in the domain, which is a console error rather than a service error.
			sa.install(ServerUIBeanTest.request(session), "server9");
			fail("installed on a server that is not in the domain");
		} catch (final NonLocalizedError e) {
			assertEquals(ManagementUIBean.PETALS_CONSOLE_ERROR, e.getTitle());
		}
		// A well-formed URL to a file never created gives a service error.
		sa.setUrl(new File(folder.getRoot(), "absent.zip").toURI().toURL().toString());
		try {
			sa.install(ServerUIBeanTest.request(session), "server0");
			fail("an unreadable URL installed");
		} catch (final NonLocalizedError e) {
			assertEquals(ManagementUIBean.PETALS_SERVICE_ERROR, e.getTitle());
		}
	}
}
