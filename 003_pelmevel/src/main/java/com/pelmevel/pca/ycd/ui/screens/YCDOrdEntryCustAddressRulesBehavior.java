package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSimpleBehavior;

/**
 * Behavior class associated with 
 * Order Buyer Customer Address rules.
 */
public class YCDOrdEntryCustAddressRulesBehavior extends YCPSimpleBehavior {
}
