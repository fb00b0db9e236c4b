package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSimpleBehavior;

/**
 * Behavior class associated with 
 * Order Line Relationships rules.
 */
public class YCDOrdEntryAssocRelRulesBehavior extends YCPSimpleBehavior {
}
