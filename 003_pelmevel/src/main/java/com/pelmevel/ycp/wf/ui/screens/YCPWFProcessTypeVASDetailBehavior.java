/*
 * Inherits all detail-screen behavior from YCPDetailsBehavior unchanged, adding no members.
 */
package com.pelmevel.ycp.wf.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;

public class YCPWFProcessTypeVASDetailBehavior extends YCPDetailsBehavior {

}
