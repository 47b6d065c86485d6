package org.ow2.petals.tools.webconsole.services.security.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Hashes the passwords stored in security.xml.
 */
public final class CipherHelper {

	private CipherHelper() {
	}

	/**
	 * @param plainText
	 *            a password
	 * @return its SHA-256 digest, Base64-encoded
	 * @throws IOException
	 *             if the digest is unavailable
	 */
	public static String encrypt(final String plainText) throws IOException {
		try {
			final MessageDigest digest = MessageDigest.getInstance("SHA-256");
			// The 32-byte SHA-256 digest always encodes to 44 Base64 characters, ending with one
			// "=".
			return Base64.getEncoder().encodeToString(digest.digest(plainText.getBytes(StandardCharsets.UTF_8)));
		} catch (final NoSuchAlgorithmException e) {
			// Every Java platform must support SHA-256, so this branch is not expected to run.
			throw new IOException(e);
		}
	}
}
