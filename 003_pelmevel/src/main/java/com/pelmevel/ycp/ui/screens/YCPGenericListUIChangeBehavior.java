package com.pelmevel.ycp.ui.screens;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;

/**
 * The behaviour of a list whose changes the form holding it listens to: every change of its rows
 * is passed on (fireUIChangeToListeningForm), and the error marks of its rows can be cleared.
 */
public class YCPGenericListUIChangeBehavior extends YCPGenericListBehavior {

	/** Clears the error marks (YFC.HasError) the list's cells and fields carry. */
	public void clearRowErrors() {
		// Only the top container passed in is cleared even when it is a YFCPanel; the recursion in
		// clear stops at nested ones.
		clear(getListTable());
		clear(myForm);
	}

	private static void clear(Container c) {
		if (c instanceof JComponent) {
			((JComponent) c).putClientProperty(YFCPanel.HAS_ERROR, null);
		}
		for (Component child : c.getComponents()) {
			// Nested YFCPanels are not descended into, so a form inside the list keeps its own
			// error marks.
			if (child instanceof Container && !(child instanceof YFCPanel)) {
				clear((Container) child);
			}
		}
	}
}
