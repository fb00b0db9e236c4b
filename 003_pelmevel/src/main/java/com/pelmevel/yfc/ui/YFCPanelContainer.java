package com.pelmevel.yfc.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Holds an inner form placed in a panel of another form, with its action tool bar when it has
 * one: pnlPanelContainer holds the form as its first component.
 */
public class YFCPanelContainer extends JPanel {

	public JPanel pnlPanelContainer;

	public YFCPanelContainer(YFCPanel form) {
		super(new BorderLayout());
		pnlPanelContainer = new JPanel(new BorderLayout());
		pnlPanelContainer.add(form, BorderLayout.CENTER);
		// A form without a tool bar leaves the north slot empty, so the form fills the whole
		// container.
		if (form.getActionBar() != null) {
			add(form.getActionBar(), BorderLayout.NORTH);
		}
		add(pnlPanelContainer, BorderLayout.CENTER);
	}
}
