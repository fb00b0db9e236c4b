/*
 * Stand-in for the input data validation of the maker's platform, which no registry serves; only
 * the members pelmevel calls.
 */
package com.sterlingcommerce.security.dv.web;

import javax.servlet.ServletContext;

public class SCUIWebValidationUtils {

	private SCUIWebValidationUtils() {
	}

	/** The id of the web application: its context path ("" for the root application). */
	public static String getApplicationID(ServletContext context) {
		return context.getContextPath();
	}
}
