/*
 * Adds nothing to YCPSimpleBehavior; every behavior comes from that superclass.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSimpleBehavior;

public class YCDOrderHistoryHoldRejectedBehavior extends YCPSimpleBehavior  {

}
