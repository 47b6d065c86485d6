// Stand-in for an exception of the ESB container's JMX client (not available from a registry).
package org.ow2.petals.jmx.exception;

public class ActionRefusedException extends Exception {

	private static final long serialVersionUID = 1L;

	public ActionRefusedException(final String message) {
		super(message);
	}

	public ActionRefusedException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
