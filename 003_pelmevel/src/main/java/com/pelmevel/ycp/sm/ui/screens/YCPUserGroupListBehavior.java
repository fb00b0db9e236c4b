/*
 * Gives the generic list extension behavior OwnerKey as the attribute that holds each user group's
 * organization.
 */
package com.pelmevel.ycp.sm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListExtensionBehavior;

public class YCPUserGroupListBehavior extends YCPGenericListExtensionBehavior{

	public String getOrganizationAttribute(){
		return "OwnerKey";
	}
}
