/*
 * A checked exception for a technical failure of a service, built from either a message or an
 * underlying cause.
 */
package org.ow2.petals.tools.webconsole.services;

/**
 * A technical failure of a service.
 */
public class PetalsServiceTechnicalException extends Exception {

	private static final long serialVersionUID = 1L;

	public PetalsServiceTechnicalException(final String message) {
		super(message);
	}

	public PetalsServiceTechnicalException(final Throwable cause) {
		super(cause);
	}
}
