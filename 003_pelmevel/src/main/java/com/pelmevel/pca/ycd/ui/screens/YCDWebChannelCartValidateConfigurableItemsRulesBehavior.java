/*
 * Declares a screen behavior that adds nothing to what YCPSimpleBehavior inherits.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSimpleBehavior;

public class YCDWebChannelCartValidateConfigurableItemsRulesBehavior 
	extends YCPSimpleBehavior {

}
