/*
 * Builds a search form with a full-width item classification label, an item lookup field, an empty
 * panel that takes all spare height, and a maximum-records label and field at the bottom. The
 * lookup field and the text field carry xml:/ names for the ItemID and MaximumRecords attributes
 * of SourcingRuleHeader. All components are created before super.init(obj) runs.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The form of the YOM Prod Procurement Rule Search screen: the components its behaviour works with.
 */
public class YOMProdProcurementRuleSearch extends YFCPanel {

	public JLabel lblItemClassification;

	public JLabel lblMaxRecords;

	/**
	 * Its type comes from another package; here it is only named and placed, spanning both columns
	 * on row 1.
	 */
	public YCPLookupField lkpItemID;

	public JPanel pnlSearchInfo;

	public JTextField txtMaxRecords;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		lblItemClassification = new JLabel(getString("Item_Classification"));
		lblMaxRecords = new JLabel(getString("Max_Records"));
		lkpItemID = new YCPLookupField();
		lkpItemID.setName("xml:/SourcingRuleHeader@ItemID");
		pnlSearchInfo = new JPanel();
		txtMaxRecords = new JTextField();
		txtMaxRecords.setName("xml:/SourcingRuleHeader@MaximumRecords");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// lblItemClassification spans both columns with HORIZONTAL fill, unlike the Max Records
		// label, which is anchored WEST in column 0.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblItemClassification, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpItemID, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		// pnlSearchInfo is the only component with weighty, so all spare height goes to row 2 and
		// pushes the Max Records row to the bottom edge.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlSearchInfo, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblMaxRecords, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		// txtMaxRecords takes all the spare width of row 3 through weightx 1.0, beside its label.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtMaxRecords, gridBagConstraints);
	}
}
