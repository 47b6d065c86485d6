package org.ow2.petals.tools.webconsole.services.remoteinjector.utils;

import com.ebmwebsourcing.easycommons.stream.InputStreamForker;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.MessagingException;
import javax.jbi.messaging.NormalizedMessage;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ow2.petals.tools.webconsole.services.PetalsServiceTechnicalException;
import org.ow2.petals.tools.webconsole.utils.GeneralHelper;
import org.ow2.petals.tools.webconsole.utils.StringHelper;

/**
 * A set of methods to assist the use of exchanges and properties forking.<br/>
 * Methods provided are specialized in jbi and petals exchanges and their properties/headers.
 * 
 */
public class RemotingHelper {

	/** Classic logger */
	private static final Log LOGGER = LogFactory.getLog(RemotingHelper.class);

	/**
	 * Classic constructor.
	 */
	private RemotingHelper() {

	}

	/**
	 * Copy properties in a separated map for remote injection before their suppression for acknowledgment sending
	 * process.
	 * 
	 * @param nm
	 *            the {@link NormalizedMessage} where to get the properties to copy.
	 * @return a {@link Map} containing all copied properties (could be empty but never null)
	 */
	private static Map<String, Object> copyProperties(final NormalizedMessage nm) {
		// Each value goes through GeneralHelper.clone. A property whose clone throws IOException
		// or ClassNotFoundException is left out, so the result can hold fewer names than nm.
		final Set<?> names = nm.getPropertyNames();
		final Map<String, Object> properties = new HashMap<String, Object>();
		for (final Iterator<?> it = names.iterator(); it.hasNext();) {
			final String name = (String) it.next();
			try {
				final Object value = GeneralHelper.clone(nm.getProperty(name));
				properties.put(name, value);
			} catch (final IOException e) {
				e.printStackTrace();
			} catch (final ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Never null. It is empty when nm has no properties or when every clone failed.
		return properties;
	}

	/**
	 * Insert a {@link Map} of properties into an incoming {@link NormalizedMessage}.
	 * 
	 * @param nm
	 *            the {@link NormalizedMessage} to insert properties in.
	 * @param properties
	 *            the {@link Map} of properties to insert
	 */
	private static void insertProperties(final NormalizedMessage nm, final Map<String, Object> properties) {
		// Only names present in the map are set on nm. Properties of nm that are absent from the
		// map are left as they are.
		final Set<Map.Entry<String, Object>> set = properties.entrySet();
		for (final Iterator<Map.Entry<String, Object>> it = set.iterator(); it.hasNext();) {
			final Map.Entry<String, Object> entry = it.next();
			nm.setProperty(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Fork an incoming {@link NormalizedMessage} in order to file it before its sending.
	 * 
	 * @param nm
	 *            the {@link NormalizedMessage} to fork
	 * @param properties
	 *            the properties within the {@link NormalizedMessage} to fork
	 * @return a {@link InputStreamForker} set up with the current {@link NormalizedMessage}
	 * @throws PetalsServiceTechnicalException
	 *             if any error occurs during forking operation
	 */
	@SuppressWarnings("unchecked")
	public static InputStreamForker forkBeforeAck(final NormalizedMessage nm, final Map<String, Object> properties)
			throws PetalsServiceTechnicalException {
		// The content is handed to the forker and nm then gets a fork of it. This way nm and the
		// returned forker can each supply the content, and later forks stay available to
		// forkExchange.
		InputStreamForker forker;
		try {
			forker = StringHelper.fork(nm.getContent());
		} catch (final TransformerFactoryConfigurationError e) {
			LOGGER.error("Error occurred during perfom acknowledgment: " + e.getMessage());
			throw new PetalsServiceTechnicalException(e);
		} catch (final IOException e) {
			LOGGER.error("Error occurred during perfom acknowledgment: " + e.getMessage());
			throw new PetalsServiceTechnicalException(e);
		} catch (final TransformerException e) {
			LOGGER.error("Error occurred during perfom acknowledgment: " + e.getMessage());
			throw new PetalsServiceTechnicalException(e);
		}
		try {
			// This must run after the forker is built, because it takes its stream from that
			// forker.
			nm.setContent(new StreamSource(forker.fork()));
		} catch (final MessagingException e) {
			LOGGER.error("Error occurred during perfom acknowledgment: " + e.getMessage());
			throw new PetalsServiceTechnicalException(e);
		} catch (final IOException e) {
			LOGGER.error("Error occurred during perfom acknowledgment: " + e.getMessage());
			throw new PetalsServiceTechnicalException(e);
		}
		// Properties are read after the content reset and added to the caller's map. The map must
		// be mutable, and entries with the same name are overwritten.
		properties.putAll(copyProperties(nm));
		return forker;
	}

	/**
	 * Fork a {@link MessageExchange} and its included {@link NormalizedMessage}, in order to file it before sending.<br>
	 * {@link RemotingHelper#forkBeforeAck(NormalizedMessage, Map)} must be called before calling this method due to
	 * returning {@link Map} parameters
	 * 
	 * @param nms
	 *            the normalized messages of the exchange, keyed by message name
	 * @param exchange
	 *            the exchange to fork
	 * @param inForker
	 *            IN included NM forker
	 * @param faultForker
	 *            FAULT included NM forker
	 * @param returnedFaultForker
	 *            the Exchange Fault Forker sets up with {@link MessageExchange#getFault()}
	 * @param outForker
	 *            OUT included NM forker
	 * @param inProperties
	 *            IN NM properties forked with {@link RemotingHelper#forkBeforeAck(NormalizedMessage, Map)}
	 * @param faultProperties
	 *            FAULT NM properties forked with {@link RemotingHelper#forkBeforeAck(NormalizedMessage, Map)}
	 * @param outProperties
	 *            OUT NM properties forked with {@link RemotingHelper#forkBeforeAck(NormalizedMessage, Map)}
	 * @throws PetalsServiceTechnicalException
	 *             if any error occurred during forking process
	 */
	public static void forkExchange(final Map<String, NormalizedMessage> nms, final MessageExchange exchange,
			final InputStreamForker inForker, final InputStreamForker faultForker,
			final InputStreamForker returnedFaultForker, final InputStreamForker outForker,
			final Map<String, Object> inProperties, final Map<String, Object> faultProperties,
			final Map<String, Object> outProperties) throws PetalsServiceTechnicalException {
		// Keys are matched case-sensitively against "IN", "OUT" and "FAULT". Any other key gets no
		// new content or properties and is only set on the exchange below.
		for (final Map.Entry<String, NormalizedMessage> entry : nms.entrySet()) {
			if (entry.getKey().equals("IN")) {
				final NormalizedMessage in = entry.getValue();
				// inForker must not be null whenever nms holds an "IN" entry, since its fork() is
				// called unconditionally. inProperties may be null.
				forkNormalizedMessage(in, inProperties, inForker);
				try {
					exchange.setMessage(in, "IN");
				} catch (final MessagingException e) {
					LOGGER.error("Error occurred during perfom acknowledgment: " + e.getMessage());
					throw new PetalsServiceTechnicalException(e);
				}
			}
			if (entry.getKey().equals("OUT")) {
				final NormalizedMessage out = entry.getValue();
				forkNormalizedMessage(out, outProperties, outForker);
				try {
					exchange.setMessage(out, "OUT");
				} catch (final MessagingException e) {
					LOGGER.error("Error occurred during perfom acknowledgment: " + e.getMessage());
					throw new PetalsServiceTechnicalException(e);
				}
			}
			if (entry.getKey().equals("FAULT")) {
				final NormalizedMessage fault = entry.getValue();
				forkNormalizedMessage(fault, faultProperties, faultForker);
				try {
					exchange.setMessage(fault, "FAULT");
				} catch (final MessagingException e) {
					LOGGER.error("Error occurred during perfom acknowledgment: " + e.getMessage());
					throw new PetalsServiceTechnicalException(e);
				}
			}
			try {
				// This runs for every entry, so each message is set on the exchange under its own
				// key.
				exchange.setMessage(entry.getValue(), entry.getKey());
			} catch (final MessagingException e) {
				LOGGER.error("Error occurred during perfom acknowledgment: " + e.getMessage());
				throw new PetalsServiceTechnicalException(e);
			}
		}
		// The exchange fault content is replaced only when the exchange has a fault and
		// returnedFaultForker is given. Otherwise the fault is left untouched.
		if (exchange.getFault() != null) {
			try {
				if (returnedFaultForker != null) {
					exchange.getFault().setContent(new StreamSource(returnedFaultForker.fork()));
				}
			} catch (final MessagingException e) {
				LOGGER.error("Error occurred during perfom acknowledgment: " + e.getMessage());
				throw new PetalsServiceTechnicalException(e);
			} catch (final IOException e) {
				LOGGER.error("Error occurred during perfom acknowledgment: " + e.getMessage());
				throw new PetalsServiceTechnicalException(e);
			}
		}
	}

	/**
	 * Inner fork process of a {@link NormalizedMessage}
	 * 
	 * @param nm
	 *            the {@link NormalizedMessage} to fork
	 * @param properties
	 *            the {@link NormalizedMessage} properties to fork
	 * @param forker
	 *            the {@link InputStreamForker} providing the forked content
	 * @throws PetalsServiceTechnicalException
	 *             if any error occurred during forking process
	 */
	private static void forkNormalizedMessage(final NormalizedMessage nm, final Map<String, Object> properties,
			final InputStreamForker forker) throws PetalsServiceTechnicalException {
		try {
			nm.setContent(new StreamSource(forker.fork()));
		} catch (final MessagingException e) {
			LOGGER.error("Error occurred during perfom acknowledgment: " + e.getMessage());
			throw new PetalsServiceTechnicalException(e);
		} catch (final IOException e) {
			LOGGER.error("Error occurred during perfom acknowledgment: " + e.getMessage());
			throw new PetalsServiceTechnicalException(e);
		}
		// A null or empty map leaves the properties of nm unchanged.
		if (properties != null && properties.size() > 0) {
			insertProperties(nm, properties);
		}
	}
}
