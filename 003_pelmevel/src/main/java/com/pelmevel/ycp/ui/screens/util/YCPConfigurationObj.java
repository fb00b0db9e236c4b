package com.pelmevel.ycp.ui.screens.util;

/**
 * What a form is being configured for, handed to it as its "ConfigurationObject" client
 * property: the application.
 */
public class YCPConfigurationObj {

	/**
	 * Set once at construction. The class has no setter.
	 */
	private final String applicationCode;

	public YCPConfigurationObj(String applicationCode) {
		this.applicationCode = applicationCode;
	}

	public String getApplicationCode() {
		return applicationCode;
	}
}
