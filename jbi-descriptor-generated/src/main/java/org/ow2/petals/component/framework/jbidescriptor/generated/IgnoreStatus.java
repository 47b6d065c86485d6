package org.ow2.petals.component.framework.jbidescriptor.generated;

import javax.xml.bind.annotation.XmlEnum;

/**
 * The statuses a component may ignore; the default of {@link ObjectFactory#createIgnoredStatus(IgnoreStatus)}.
 */
@XmlEnum
public enum IgnoreStatus {

    DONE_AND_ERROR_IGNORED
}
