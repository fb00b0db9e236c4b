/*
 * Builds a one-row form holding a single lookup field named xml:/InvNodeType@NodeType, created
 * before the superclass init runs.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * The form of the YCP Inv Node Type Dtl screen: the components its behaviour works with.
 */
public class YCPInvNodeTypeDtl extends YFCPanel {

	public YCPLookupField lkpNodeType;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		lkpNodeType = new YCPLookupField();
		lkpNodeType.setName("xml:/InvNodeType@NodeType");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// gridwidth 2 with weightx 1.0 and horizontal fill stretch the lookup across the panel. No
		// component has vertical weight, so GridBagLayout keeps the row at its preferred height
		// and centres it vertically.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpNodeType, gridBagConstraints);
	}
}
