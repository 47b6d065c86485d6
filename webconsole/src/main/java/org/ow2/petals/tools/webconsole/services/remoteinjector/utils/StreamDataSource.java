/*
 * Presents an in-memory byte stream, with a name and an optional content type, as a JavaBeans
 * Activation DataSource.
 */
package org.ow2.petals.tools.webconsole.services.remoteinjector.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;
import javax.activation.FileTypeMap;

/**
 * Helper class using to create a custom {@link DataSource} with a {@link ByteArrayInputStream}.
 * 
 */
public class StreamDataSource implements DataSource {

	private ByteArrayInputStream input;

	private String fileName;

	private String contentType;

	public StreamDataSource(final ByteArrayInputStream input, final String fileName, final String contentType) {
		this.input = input;
		this.fileName = fileName;
		this.contentType = contentType;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getContentType() {
		// A null content type falls back to the default FileTypeMap lookup on the file name.
		if (contentType != null)
			return contentType;
		return FileTypeMap.getDefaultFileTypeMap().getContentType(fileName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public InputStream getInputStream() throws IOException {
		// Returns the same stream on every call, so bytes read by one caller are gone for the
		// next.
		return input;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return fileName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public OutputStream getOutputStream() throws IOException {
		final byte bytes[] = new byte[1024];
		final OutputStream outputStream = new ByteArrayOutputStream();

		// Drains the input in 1024-byte chunks into a new buffer, e.g. 2500 unread bytes are
		// copied as 1024, 1024 and 452; afterwards the input has nothing left and the returned
		// stream is not linked to it.
		while (input.available() > 0) {
			final int read = input.read(bytes);
			outputStream.write(bytes, 0, read);
		}

		return outputStream;
	}
}
