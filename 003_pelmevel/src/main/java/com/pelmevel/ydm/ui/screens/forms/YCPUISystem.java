package com.pelmevel.ydm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * The form of the YCPUI System screen: the components its behaviour works with.
 */
public class YCPUISystem extends YFCPanel {

	@Override
	public void init(Object obj) {
		// Built before super.init runs, so the components already exist when it is called.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
	}
}
