package org.ow2.petals.component.framework.jbidescriptor.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

/**
 * JAXB type of the JBI descriptor holding a boolean as the text of its element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Settableboolean {

    @XmlValue
    protected boolean value;

    public boolean getValue() {
        return value;
    }

    public void setValue(final boolean value) {
        this.value = value;
    }
}
