/*
 * Builds a form of three check boxes placed one per row in a GridBagLayout. Each has a localized
 * caption from getString and a component name that ties it to one attribute of an
 * InventorySupplyType element, and all three exist before the inherited init runs with obj.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;

/**
 * The form of the YCP Inventory Supply Type Dtl screen: the components its behaviour works with.
 */
public class YCPInventorySupplyTypeDtl extends YFCPanel {

	public JCheckBox chkOnhandSupply;

	public JCheckBox chkRetainReference;

	public JCheckBox chkTriggerIBA;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		chkOnhandSupply = new JCheckBox(getString("Onhand_Supply"));
		chkRetainReference = new JCheckBox(getString("Retain_Reference"));
		chkTriggerIBA = new JCheckBox(getString("Trigger_IBA"));
		// Each name has the form xml:/Element@Attribute; the third check box is named for the
		// TriggerItemBasedAllocation attribute even though its field name differs.
		chkOnhandSupply.setName("xml:/InventorySupplyType@OnhandSupply");
		chkRetainReference.setName("xml:/InventorySupplyType@RetainReference");
		chkTriggerIBA.setName("xml:/InventorySupplyType@TriggerItemBasedAllocation");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		// The rows stretch across the width but have no vertical weight, so the check boxes keep
		// their natural height; with every weighty at zero, GridBagLayout centres the whole block
		// vertically in a taller panel.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkOnhandSupply, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkRetainReference, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkTriggerIBA, gridBagConstraints);
	}
}
