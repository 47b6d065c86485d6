package org.ow2.petals.component.framework.jbidescriptor.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

/**
 * JAXB type of the JBI descriptor holding an int as the text of its element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Runtimeint {

    @XmlValue
    protected int value;

    public int getValue() {
        return value;
    }

    public void setValue(final int value) {
        this.value = value;
    }
}
