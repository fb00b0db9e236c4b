/*
 * Cart association-types rules screen using YCPSimpleBehavior's inherited handling unchanged.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSimpleBehavior;

public class YCDWebChannelCartAssociationTypesRulesBehavior extends
		YCPSimpleBehavior {

}
