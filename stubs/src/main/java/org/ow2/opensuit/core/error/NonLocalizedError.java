// Stand-in for the web framework's page error (not available from a registry): a title, a message and a type.
package org.ow2.opensuit.core.error;

/**
 * An error shown on a page with its title and message.
 */
public class NonLocalizedError extends Exception {

	private static final long serialVersionUID = 1L;

	private final String title;

	private short type;

	public NonLocalizedError(final String title, final String message) {
		super(message);
		this.title = title;
	}

	public NonLocalizedError(final String title, final String message, final Throwable cause) {
		super(message, cause);
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setType(final short type) {
		this.type = type;
	}
}
