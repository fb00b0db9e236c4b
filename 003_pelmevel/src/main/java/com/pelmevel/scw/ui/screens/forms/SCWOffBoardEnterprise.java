/*
 * Holds one enterprise lookup field, named with the path xml:/Organization@SelectedEnterprise,
 * across the form's width. init creates, names and places it before calling the superclass init,
 * so lkpEnterprise is null until then.
 */
package com.pelmevel.scw.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * The form of the SCW Off Board Enterprise screen: the components its behaviour works with.
 */
public class SCWOffBoardEnterprise extends YFCPanel {

	public YCPLookupField lkpEnterprise;

	@Override
	public void init(Object obj) {
		// Running super.init after initComponents means the lookup field already has its name and
		// place when the superclass step runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		lkpEnterprise = new YCPLookupField();
		lkpEnterprise.setName("xml:/Organization@SelectedEnterprise");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// The field stretches horizontally with weightx 1.0 but has no vertical weight, so it
		// keeps its preferred height and the spare height stays outside the grid.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpEnterprise, gridBagConstraints);
	}
}
