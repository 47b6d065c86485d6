package org.ow2.petals.tools.webconsole.to;

import java.io.Serializable;

/**
 * The report of a service unit that failed to deploy.
 */
public class SUReportTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	/**
	 * The trace is kept as text and written as it is into the HTML built by
	 * InstallServiceAssemblyUIBean.getReports.
	 */
	private final String stackTrace;

	public SUReportTO(final String name, final String stackTrace) {
		this.name = name;
		this.stackTrace = stackTrace;
	}

	public String getName() {
		return name;
	}

	public String getStackTrace() {
		return stackTrace;
	}
}
