package org.ow2.petals.tools.webconsole.uibeans.utils;

/**
 * The outcome of a page action.
 */
public enum UIResult {

	/**
	 * Each constant carries the lower-case string that getValue hands to callers.
	 */
	SUCCESS("success");

	private final String value;

	UIResult(final String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
