/*
 * Checks, by JAXB round trips, that elements built by ObjectFactory are written under the expected
 * names and namespaces and read back with the same values. Each test marshals a factory-made
 * element to a string, checks that text, then unmarshals it and compares the name and value.
 */
package org.ow2.petals.component.framework.jbidescriptor.generated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.junit.Test;

public class ObjectFactoryTest {

    private static final String JBI = "http://java.sun.com/xml/ns/jbi";

    /**
     * Namespace of extension elements such as processor-pool-size; JBI above is the namespace of
     * standard elements such as bootstrap-class-path.
     */
    private static final String CDK = "http://petals.ow2.org/components/extensions/version-5";

    private final ObjectFactory factory = new ObjectFactory();

    private static String marshal(final Object element) throws JAXBException {
        final Marshaller marshaller = JAXBContext.newInstance(ObjectFactory.class).createMarshaller();
        final StringWriter writer = new StringWriter();
        marshaller.marshal(element, writer);
        return writer.toString();
    }

    private static JAXBElement<?> unmarshal(final String xml) throws JAXBException {
        return (JAXBElement<?>) JAXBContext.newInstance(ObjectFactory.class).createUnmarshaller()
                .unmarshal(new StringReader(xml));
    }

    @Test
    public void elementsMarshalUnderTheirNamesAndReadBack() throws JAXBException {
        final Runtimeint size = factory.createRuntimeint();
        size.setValue(7);
        final String xml = marshal(factory.createProcessorPoolSize(size));
        // The whole XML is the assertion message, so a failure shows what was written; ">7<"
        // checks that the value is the element's text.
        assertTrue(xml, xml.contains("processor-pool-size") && xml.contains(CDK) && xml.contains(">7<"));
        final JAXBElement<?> read = unmarshal(xml);
        assertEquals(CDK, read.getName().getNamespaceURI());
        assertEquals("processor-pool-size", read.getName().getLocalPart());
        assertEquals(7, ((Runtimeint) read.getValue()).getValue());

        // createTimeout takes a plain long, so the value read back is a boxed Long rather than a
        // wrapper such as Runtimeint.
        final JAXBElement<?> timeout = unmarshal(marshal(factory.createTimeout(30000L)));
        assertEquals(Long.valueOf(30000L), timeout.getValue());
    }

    @Test
    public void namesCollapseWhitespaceWhileDescriptionKeepsIt() throws JAXBException {
        // The test expects names to be collapsed on the round trip, with outer blanks dropped and
        // inner runs of spaces or newlines made one space, so "  my   comp " reads back as "my
        // comp"; a description comes back unchanged.
        assertEquals("my comp", unmarshal(marshal(factory.createComponentName("  my   comp "))).getValue());
        assertEquals("my comp", unmarshal(marshal(factory.createName(" my\n  comp"))).getValue());
        assertEquals("  my   text ", unmarshal(marshal(factory.createDescription("  my   text "))).getValue());
    }

    @Test
    public void mepIsWrittenWithThePatternXmlName() throws JAXBException {
        final String xml = marshal(factory.createMep(MEPType.IN_OPTIONAL_OUT));
        assertTrue(xml, xml.contains(">InOptionalOut<"));
        assertEquals(MEPType.IN_OPTIONAL_OUT, unmarshal(xml).getValue());
    }

    @Test
    public void classPathCarriesItsPathElements() throws JAXBException {
        final ClassPath path = factory.createClassPath();
        // getPathElement returns the list the object holds, so adding to it fills the class path,
        // and the order is checked on read back.
        path.getPathElement().addAll(Arrays.asList("lib/a.jar", "lib/b.jar"));
        final String xml = marshal(factory.createBootstrapClassPath(path));
        assertTrue(xml, xml.contains("bootstrap-class-path") && xml.contains(JBI));
        final JAXBElement<?> read = unmarshal(xml);
        assertEquals("bootstrap-class-path", read.getName().getLocalPart());
        assertEquals(Arrays.asList("lib/a.jar", "lib/b.jar"), ((ClassPath) read.getValue()).getPathElement());
    }
}
