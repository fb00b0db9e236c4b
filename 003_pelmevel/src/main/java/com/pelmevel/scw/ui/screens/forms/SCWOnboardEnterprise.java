/*
 * Stacks a Model check box, a model-enterprise lookup field and a new-enterprise lookup field, one
 * per row. init creates them, names the two lookup fields with xml:/Organization attribute paths
 * and places all three before calling the superclass init, so the public fields are null until
 * then.
 */
package com.pelmevel.scw.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;

/**
 * The form of the SCW Onboard Enterprise screen: the components its behaviour works with.
 */
public class SCWOnboardEnterprise extends YFCPanel {

	public JCheckBox chkModel;

	public YCPLookupField lkpModelEnterprise;

	public YCPLookupField lkpNewEnterprise;

	@Override
	public void init(Object obj) {
		// super.init runs only after initComponents, so the names and components are already set
		// when the superclass step runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// The check box is given no name, so unlike the two lookup fields it carries no xml: path.
		chkModel = new JCheckBox(getString("Model"));
		lkpModelEnterprise = new YCPLookupField();
		lkpNewEnterprise = new YCPLookupField();
		// The two lookup fields differ only in the attribute their path names: ModelEnterprise for
		// the first and NewEnterprise for the second.
		lkpModelEnterprise.setName("xml:/Organization@ModelEnterprise");
		lkpNewEnterprise.setName("xml:/Organization@NewEnterprise");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// All three rows span both columns and stretch horizontally with no vertical weight. The
		// form keeps its preferred height and the rows are spaced by the 5-pixel top inset.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkModel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpModelEnterprise, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpNewEnterprise, gridBagConstraints);
	}
}
