// Stand-in for the stream forker of an outside commons library (not available from a registry).
package com.ebmwebsourcing.easycommons.stream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gives, on every {@link #fork()}, a new stream over the content of the stream it is built on.
 */
public class InputStreamForker {

	private final InputStream source;

	private byte[] content;

	public InputStreamForker(final InputStream source) {
		this.source = source;
	}

	public synchronized InputStream fork() throws IOException {
		if (content == null) {
			content = source.readAllBytes();
		}
		return new ByteArrayInputStream(content);
	}
}
