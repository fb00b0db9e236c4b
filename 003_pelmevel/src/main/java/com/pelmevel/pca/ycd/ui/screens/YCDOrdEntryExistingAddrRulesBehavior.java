/*
 * Uses the inherited simple-behavior handling unchanged and adds only a constructor.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSimpleBehavior;

public class YCDOrdEntryExistingAddrRulesBehavior extends YCPSimpleBehavior
{
	public YCDOrdEntryExistingAddrRulesBehavior() {
		super();
	}

}
