package org.ow2.petals.tools.webconsole.services;

/**
 * A functional failure of a service.
 */
public class PetalsServiceFunctionalException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Carries only a message, with no cause to chain.
	 */
	public PetalsServiceFunctionalException(final String message) {
		super(message);
	}
}
