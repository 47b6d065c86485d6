package org.ow2.petals.component.framework.jbidescriptor.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlValue;

/**
 * JAXB type of the JBI descriptor holding a URI as the text of its element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SettableanyURI {

    /**
     * The value is held as a String and written as the element's text; anyURI only names its
     * schema type. It is null until set.
     */
    @XmlValue
    @XmlSchemaType(name = "anyURI")
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
