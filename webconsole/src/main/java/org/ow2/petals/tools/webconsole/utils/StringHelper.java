package org.ow2.petals.tools.webconsole.utils;

import com.ebmwebsourcing.easycommons.stream.InputStreamForker;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;

/**
 * Helpers on strings and XML sources.
 */
public final class StringHelper {

	private StringHelper() {
	}

	public static boolean isNullOrEmpty(final String value) {
		return value == null || value.isEmpty();
	}

	/**
	 * Reads the XML source into a forker.
	 * 
	 * @param source
	 *            the XML source to read
	 * @return an {@link InputStreamForker} whose forks give the source's content
	 */
	public static InputStreamForker fork(final Source source) throws TransformerFactoryConfigurationError,
			IOException, TransformerException {
		final ByteArrayOutputStream content = new ByteArrayOutputStream();
		// A transformer with no stylesheet copies the source as XML text into memory. The source
		// is read only here, and each fork is taken from that in-memory copy.
		TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(content));
		return new InputStreamForker(new ByteArrayInputStream(content.toByteArray()));
	}
}
