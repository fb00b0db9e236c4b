/*
 * Screen behavior that adds nothing to its inherited simple behavior.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSimpleBehavior;

public class YCDTaxExemptBehavior extends YCPSimpleBehavior {
}
