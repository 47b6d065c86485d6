package org.ow2.petals.component.framework.jbidescriptor.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

/**
 * JAXB type of the JBI descriptor holding a long as the text of its element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Runtimelong {

    @XmlValue
    protected long value;

    public long getValue() {
        return value;
    }

    public void setValue(final long value) {
        this.value = value;
    }
}
