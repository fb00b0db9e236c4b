/*
 * Adds no members, so all behaviour comes from the inherited user group subscription panel class.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.sm.ui.screens.YCPUserGroupSubscriptionPanelBehavior;

public class YOMHoldTypeSubscriptionPanelBehavior extends
        YCPUserGroupSubscriptionPanelBehavior {

}
