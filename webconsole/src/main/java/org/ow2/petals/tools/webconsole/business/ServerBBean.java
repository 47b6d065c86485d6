/*
 * Serves the server page. Each action gets a management service from the factory with the given
 * host, port and credentials, then fetches an endpoint's WSDL, lists the loaded installers or
 * unloads installers. The WSDL is reindented by an identity XSLT transform before it is returned.
 */
package org.ow2.petals.tools.webconsole.business;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ow2.petals.tools.webconsole.services.PetalsServiceTechnicalException;
import org.ow2.petals.tools.webconsole.services.management.ManagementService;
import org.ow2.petals.tools.webconsole.services.management.ManagementServiceFactory;

/**
 * Business actions of the server page.
 */
public class ServerBBean {

	private static final Log LOGGER = LogFactory.getLog(ServerBBean.class);

	/**
	 * Boxes the int port because the factory takes an Integer; each action calls the factory anew
	 * with its own settings.
	 */
	private static ManagementService getService(final String host, final int port, final String login,
			final String password) throws PetalsServiceTechnicalException {
		return (ManagementService) ManagementServiceFactory.getInstance().getService(host, Integer.valueOf(port),
				login, password);
	}

	/**
	 * @return the WSDL of the endpoint, pretty-printed
	 */
	public String loadWsdlEndpoint(final String serviceName, final String endpointName, final String host,
			final int port, final String login, final String password) throws PetalsServiceTechnicalException {
		final String wsdl = getService(host, port, login, password).getWsdl(serviceName, endpointName);
		try {
			// A transformer built without a stylesheet copies the XML unchanged, so only the
			// output properties below alter its layout.
			final Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// INDENT adds the line breaks, and this property, read by Xalan-based transformers,
			// sets two spaces per nesting level.
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			final StringWriter pretty = new StringWriter();
			transformer.transform(new StreamSource(new StringReader(wsdl)), new StreamResult(pretty));
			return pretty.toString();
		} catch (final TransformerException e) {
			// WSDL text that is not well-formed XML ends here and is wrapped as a technical
			// failure; the unformatted text is not returned.
			LOGGER.error("Error occurred during the wsdl formatting of " + endpointName);
			throw new PetalsServiceTechnicalException(e);
		}
	}

	/**
	 * @return the loaded component installers of that server
	 */
	public List<String> getLoadedComponentInstallers(final String host, final int port, final String login,
			final String password) throws PetalsServiceTechnicalException {
		return getService(host, port, login, password).getLoadedInstallers();
	}

	/**
	 * Unloads the installers from that server.
	 */
	public void unloadInstallers(final List<String> installers, final String host, final int port,
			final String login, final String password) throws PetalsServiceTechnicalException {
		// One service serves the whole list; if an unload throws, the loop stops, so the
		// installers after it stay loaded.
		final ManagementService service = getService(host, port, login, password);
		for (final String installer : installers) {
			service.forceUnloadInstaller(installer);
		}
	}
}
