package com.pelmevel.ycp.ui.screens;

/**
 * The behaviour of a detail screen wrapped around a subscription panel: the record is the
 * subscribed list the panel edits, saved with the screen's Save.
 */
public class YCPSubscriptionWrapperDetailsBehavior extends YCPDetailsBehavior {
}
