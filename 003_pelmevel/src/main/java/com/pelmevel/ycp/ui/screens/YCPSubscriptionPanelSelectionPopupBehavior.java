package com.pelmevel.ycp.ui.screens;

/**
 * The behaviour of a popup holding a subscription panel for the record it was opened on.
 */
public class YCPSubscriptionPanelSelectionPopupBehavior extends YCPDetailsBehavior {
}
