package com.pelmevel.ycp.ui.screens;

/**
 * The behaviour of a list that a module extends with actions of its own.
 */
public class YCPGenericListExtensionBehavior extends YCPGenericListBehavior {
}
