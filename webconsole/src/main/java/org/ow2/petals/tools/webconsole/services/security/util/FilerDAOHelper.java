/*
 * Loads and saves console users as user elements of a security XML file, mapping each element to
 * an EntityPrincipal. readConfig parses any URL into a set keyed by user name. writeConfiguration
 * builds a fresh document from a set and overwrites the file found on the context class loader, so
 * the two form a read, modify, write cycle.
 */
package org.ow2.petals.tools.webconsole.services.security.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.ow2.petals.tools.webconsole.services.security.auth.EntityPrincipal;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads and writes the entities of security.xml: {@code <security><user name="" password="" roles=""/></security>}.
 */
public final class FilerDAOHelper {

	private FilerDAOHelper() {
	}

	/**
	 * @param securityFile
	 *            a security.xml
	 * @return its entities
	 */
	public static Set<EntityPrincipal> readConfig(final URL securityFile) throws ParserConfigurationException,
			IOException, SAXException {
		final Set<EntityPrincipal> entities = new HashSet<EntityPrincipal>();
		final Document document;
		// The stream is closed right after parsing; the document is then walked in memory.
		try (InputStream in = securityFile.openStream()) {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
		// Matches user elements at any depth, not only those directly under security.
		final NodeList users = document.getElementsByTagName("user");
		for (int i = 0; i < users.getLength(); i++) {
			final Element user = (Element) users.item(i);
			// An absent attribute comes back as an empty string, so a user without roles gets ""
			// and an empty roles array.
			final EntityPrincipal entity = new EntityPrincipal(user.getAttribute("name"));
			entity.setPassword(user.getAttribute("password"));
			entity.setRoles(user.getAttribute("roles"));
			// The set compares entities by name, so with two users named admin only the first one
			// read is kept.
			entities.add(entity);
		}
		return entities;
	}

	/**
	 * Rewrites the classpath's file with exactly the given entities.
	 * 
	 * @param file
	 *            the classpath name of the file (security.xml)
	 * @param schema
	 *            the name of its schema
	 * @param entities
	 *            the entities to write
	 */
	public static void writeConfiguration(final String file, final String schema, final Set<EntityPrincipal> entities)
			throws ParserConfigurationException, IOException, URISyntaxException {
		// The resource must be a plain file: new File(url.toURI()) accepts only a file URI, and
		// the file is rewritten in place.
		final URL url = Thread.currentThread().getContextClassLoader().getResource(file);
		if (url == null) {
			throw new IOException(file + " not found on the classpath");
		}
		final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		final Element root = document.createElement("security");
		document.appendChild(root);
		// Users missing from the set are dropped from the file; the written order follows the
		// set's iteration.
		for (final EntityPrincipal entity : entities) {
			final Element user = document.createElement("user");
			user.setAttribute("name", entity.getName());
			user.setAttribute("password", entity.getPassword());
			user.setAttribute("roles", entity.getRoles());
			root.appendChild(user);
		}
		try {
			final Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(document), new StreamResult(new File(url.toURI())));
		} catch (final TransformerException e) {
			// Transformer failures are reported as IOException.
			throw new IOException(e);
		}
	}
}
