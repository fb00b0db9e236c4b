package com.pelmevel.ycp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The form wrapped around a subscription panel: the panel that holds it.
 */
public class YCPSubscriptionWrapperDetails extends YFCPanel {

	public JPanel pnlSubscriptonPnlContainer;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// The container fills the whole form, and its BorderLayout lets what is put into it fill
		// it too.
		pnlSubscriptonPnlContainer = new JPanel(new BorderLayout());
		setLayout(new BorderLayout());
		add(pnlSubscriptonPnlContainer, BorderLayout.CENTER);
	}
}
