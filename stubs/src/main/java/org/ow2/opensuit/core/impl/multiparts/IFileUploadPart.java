// Stand-in for the web framework's uploaded file (not available from a registry); the framework hands it in.
package org.ow2.opensuit.core.impl.multiparts;

import java.io.IOException;
import java.io.InputStream;

/**
 * A file uploaded through a page form.
 */
public interface IFileUploadPart {

	String getFileContentType();

	String getFileName();

	InputStream getInputStream() throws IOException;
}
