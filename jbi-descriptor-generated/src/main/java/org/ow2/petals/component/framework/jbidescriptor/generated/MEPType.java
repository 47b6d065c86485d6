/*
 * Maps each JBI exchange pattern to the name written in XML, e.g. IN_OPTIONAL_OUT is read and
 * written as InOptionalOut.
 */
package org.ow2.petals.component.framework.jbidescriptor.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * The four JBI message exchange patterns.
 */
@XmlEnum
public enum MEPType {

    @XmlEnumValue("InOnly")
    IN_ONLY,
    @XmlEnumValue("RobustInOnly")
    ROBUST_IN_ONLY,
    @XmlEnumValue("InOut")
    IN_OUT,
    @XmlEnumValue("InOptionalOut")
    IN_OPTIONAL_OUT
}
