/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * The library may only be deployed with a deployment licence, and this stand-in has
 * none: the check refuses every product.
 */
package ilog.views.util;

public class IlvProductUtil {

	private IlvProductUtil() {
	}

	/** Refuses: no deployment licence for the product is installed. */
	public static void DeploymentLicenseRequired(String product) {
		throw new SecurityException("No deployment licence for " + product + " is installed");
	}
}
