package com.pelmevel.ycp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The form of a wizard: the panel its pages are shown in.
 */
public class YCPGenericWizard extends YFCPanel {

	public JPanel pnlMain;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// pnlMain fills the centre, so a page put in it takes the form's whole area.
		pnlMain = new JPanel(new BorderLayout());
		setLayout(new BorderLayout());
		add(pnlMain, BorderLayout.CENTER);
	}
}
