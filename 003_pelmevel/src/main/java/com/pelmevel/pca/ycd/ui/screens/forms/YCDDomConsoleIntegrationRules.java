package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * The form of the YCD Dom Console Integration Rules screen: the components its behaviour works with.
 */
public class YCDDomConsoleIntegrationRules extends YFCPanel {

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	/**
	 * Only the layout is set and nothing is added, so the panel shows no components after init.
	 */
	private void initComponents() {

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
	}
}
