/*
 * Checks that StreamDataSource gives back the name, content type and bytes it was built with, that
 * its output stream holds the same content, and that a null content type is derived from the file
 * extension, with application/octet-stream for an unknown extension.
 */
package org.ow2.petals.tools.webconsole.services.remoteinjector.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class StreamDataSourceTest {

	@Test
	public void givesItsNameStreamAndContentType() throws Exception {
		final StreamDataSource source = new StreamDataSource(new ByteArrayInputStream("data".getBytes()), "a.xml",
				"text/xml");
		assertEquals("a.xml", source.getName());
		assertEquals("text/xml", source.getContentType());
		assertEquals("data", new String(source.getInputStream().readAllBytes()));
	}

	@Test
	public void theOutputStreamHoldsTheContent() throws Exception {
		final StreamDataSource source = new StreamDataSource(new ByteArrayInputStream("data".getBytes()), "a.xml",
				"text/xml");
		// toString of the output stream gives "data", the bytes of the input given at
		// construction.
		assertEquals("data", source.getOutputStream().toString());
	}

	@Test
	public void guessesTheContentTypeFromTheNameWhenNoneIsGiven() {
		assertEquals("text/html",
				new StreamDataSource(new ByteArrayInputStream(new byte[0]), "page.html", null).getContentType());
		assertEquals("application/octet-stream",
				new StreamDataSource(new ByteArrayInputStream(new byte[0]), "file.unknown", null).getContentType());
	}
}
