package org.ow2.petals.tools.webconsole.utils;

/**
 * A failure of the console itself, such as a target server that is not in the domain.
 */
public class PetalsConsoleException extends Exception {

	/**
	 * Exception is Serializable, so the version is fixed here.
	 */
	private static final long serialVersionUID = 1L;

	public PetalsConsoleException(final String message) {
		super(message);
	}
}
