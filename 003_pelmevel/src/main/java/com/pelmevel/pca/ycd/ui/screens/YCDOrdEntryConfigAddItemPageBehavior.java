package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSimpleBehavior;

/**
 * Behavior class associated with 
 * add item page configuration rules.
 */
public class YCDOrdEntryConfigAddItemPageBehavior extends YCPSimpleBehavior {	 
}
