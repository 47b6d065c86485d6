/*
 * Declares a serializable UI bean whose only member is its serial version identifier.
 */
package org.ow2.petals.tools.webconsole.uibeans;

import java.io.Serializable;

public class ProxyServiceUIBean implements Serializable {

    /** UID */
    private static final long serialVersionUID = -648716561364802626L;
}
