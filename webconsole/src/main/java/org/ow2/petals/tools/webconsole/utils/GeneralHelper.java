package org.ow2.petals.tools.webconsole.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

/**
 * General helpers of the console.
 */
public final class GeneralHelper {

	private GeneralHelper() {
	}

	/**
	 * @param object
	 *            a serializable object, or null
	 * @return a deep copy of it, made by serialization
	 */
	public static Object clone(final Object object) throws IOException, ClassNotFoundException {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Reading must wait until this block ends, because closing the stream flushes its buffered
		// bytes into the array.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return in.readObject();
		}
	}

	/**
	 * @return whether the console runs apart from the container: the "distributed.installation" entry of
	 *         services.properties
	 */
	public static boolean checkDistributedInstallation() throws IOException {
		final Properties props = new Properties();
		// The file is looked up through the context class loader, so it comes from the
		// application's classpath.
		try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("services.properties")) {
			if (in == null) {
				throw new IOException("services.properties not found on the classpath");
			}
			props.load(in);
		}
		// A missing entry, or any value other than true in any case, gives false.
		return Boolean.parseBoolean(props.getProperty("distributed.installation"));
	}
}
