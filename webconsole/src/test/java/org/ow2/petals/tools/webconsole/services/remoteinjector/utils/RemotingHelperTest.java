/*
 * Checks that RemotingHelper copies message content and properties into forks taken before an
 * acknowledgement, then writes them into the messages of an exchange. Messages and exchanges are
 * JDK dynamic proxies backed by plain maps; they answer only the calls the helper and the
 * assertions make and throw UnsupportedOperationException on any other, so a call outside that set
 * fails the test. read turns a Source into text without an XML declaration so content compares as
 * plain strings. The two tests cover the in and out messages and the fault.
 */
package org.ow2.petals.tools.webconsole.services.remoteinjector.utils;

import static org.junit.Assert.assertEquals;

import com.ebmwebsourcing.easycommons.stream.InputStreamForker;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.jbi.messaging.Fault;
import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.NormalizedMessage;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;

public class RemotingHelperTest {

	/** The smallest message double: content and properties. */
	private static NormalizedMessage message(final String content) {
		// Uses the plain message interface; the fault test passes Fault.class so the double can
		// serve as an exchange's fault.
		return message(content, NormalizedMessage.class);
	}

	private static NormalizedMessage message(final String content, final Class<? extends NormalizedMessage> type) {
		final Map<String, Object> state = new HashMap<String, Object>();
		final Map<String, Object> properties = new HashMap<String, Object>();
		// Content is a stream source over the string, or null for an empty target message that
		// forkExchange fills.
		state.put("content", content == null ? null : new StreamSource(new StringReader(content)));
		return (NormalizedMessage) Proxy.newProxyInstance(RemotingHelperTest.class.getClassLoader(),
				new Class<?>[] { type }, (proxy, method, args) -> {
					// Dispatch goes by method name alone; the set calls return the previous value,
					// as Map.put does, and the getters read back what was set.
					switch (method.getName()) {
					case "getContent":
						return state.get("content");
					case "setContent":
						return state.put("content", args[0]);
					case "getProperty":
						return properties.get(args[0]);
					case "setProperty":
						return properties.put((String) args[0], args[1]);
					case "getPropertyNames":
						// The live key set is returned, so properties set after creation are seen
						// by the helper.
						return properties.keySet();
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	/** The smallest exchange double: its messages by name, the fault under "fault". */
	private static MessageExchange exchange(final NormalizedMessage fault) {
		final Map<String, Object> messages = new HashMap<String, Object>();
		messages.put("fault", fault);
		return (MessageExchange) Proxy.newProxyInstance(RemotingHelperTest.class.getClassLoader(),
				new Class<?>[] { MessageExchange.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "setMessage":
						// Names are lowercased on both set and get, so any case of a name, such as
						// "IN" or "in", reaches the same entry.
						return messages.put(((String) args[1]).toLowerCase(), args[0]);
					case "getMessage":
						return messages.get(((String) args[0]).toLowerCase());
					// getFault reads the "fault" entry, so a setMessage under any case of "fault"
					// replaces what the constructor put there.
					case "getFault":
						return messages.get("fault");
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	private static String read(final Source source) throws Exception {
		final Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// Without the declaration the output equals the input string, e.g. "<in>hello</in>".
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		final StringWriter writer = new StringWriter();
		transformer.transform(source, new StreamResult(writer));
		return writer.toString();
	}

	@Test
	public void contentAndPropertiesSurviveTheForks() throws Exception {
		final NormalizedMessage in = message("<in>hello</in>");
		in.setProperty("correlation", "42");
		final NormalizedMessage out = message("<out>world</out>");
		out.setProperty("status", "ok");
		final Map<String, Object> inProperties = new HashMap<String, Object>();
		final Map<String, Object> outProperties = new HashMap<String, Object>();
		// Forking reads the content, yet the check below shows the message still yields it;
		// properties are copied into the given map, e.g. "42" under "correlation".
		final InputStreamForker inForker = RemotingHelper.forkBeforeAck(in, inProperties);
		final InputStreamForker outForker = RemotingHelper.forkBeforeAck(out, outProperties);
		assertEquals("<in>hello</in>", read(in.getContent()));
		assertEquals("42", inProperties.get("correlation"));

		// Empty targets under "IN" and "OUT" that forkExchange fills from the forkers and property
		// maps.
		final Map<String, NormalizedMessage> nms = new HashMap<String, NormalizedMessage>();
		nms.put("IN", message(null));
		nms.put("OUT", message(null));
		final MessageExchange exchange = exchange(null);
		// Forkers take the third to sixth places and property maps the last three; here only the
		// in and out places are set, the rest are null.
		RemotingHelper.forkExchange(nms, exchange, inForker, null, null, outForker, inProperties, null, outProperties);
		assertEquals("<in>hello</in>", read(exchange.getMessage("in").getContent()));
		assertEquals("42", exchange.getMessage("in").getProperty("correlation"));
		assertEquals("<out>world</out>", read(exchange.getMessage("out").getContent()));
		assertEquals("ok", exchange.getMessage("out").getProperty("status"));
	}

	@Test
	public void theExchangeFaultGetsTheReturnedFaultContent() throws Exception {
		// The returned fault is forked from a separate message; the exchange's own fault holds
		// "old" content, which must be replaced.
		final InputStreamForker returnedFault = RemotingHelper.forkBeforeAck(message("<fault>boom</fault>"),
				new HashMap<String, Object>());
		final MessageExchange exchange = exchange(message("<fault>old</fault>", Fault.class));
		RemotingHelper.forkExchange(new HashMap<String, NormalizedMessage>(), exchange, null, null, returnedFault, null,
				null, null, null);
		assertEquals("<fault>boom</fault>", read(exchange.getFault().getContent()));
	}
}
