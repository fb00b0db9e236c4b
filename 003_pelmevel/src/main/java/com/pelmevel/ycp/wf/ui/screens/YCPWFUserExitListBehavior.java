package com.pelmevel.ycp.wf.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;

/**
 * The behaviour of the user exit list.
 */
public class YCPWFUserExitListBehavior extends YCPGenericListBehavior {
}
