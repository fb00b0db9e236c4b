package com.pelmevel.ycp.wf.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;

/**
 * The behaviour of a condition's detail screen.
 */
public class YCPWFConditionDtlBehavior extends YCPDetailsBehavior {
}
