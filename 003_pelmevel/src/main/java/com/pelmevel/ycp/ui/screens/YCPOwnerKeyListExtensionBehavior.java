/*
 * Tells the generic list extension to use OwnerKey as its organization attribute.
 */
package com.pelmevel.ycp.ui.screens;

public class YCPOwnerKeyListExtensionBehavior extends YCPGenericListExtensionBehavior {
	
	public String getOrganizationAttribute() {
		return "OwnerKey";
	}

}
