/*
 * Builds a store-pickup rules form with two check boxes, a unit-of-measure combo box, a table
 * panel and a text field, one per row. Every input is named with an xml:/RulesList path, and the
 * combo box also carries list client properties. init creates and places everything before calling
 * the superclass init, so the fields are null until then.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The form of the YCD Web Channel Cart Store Pickup Rules screen: the components its behaviour works with.
 */
public class YCDWebChannelCartStorePickupRules extends YFCPanel {

	public JCheckBox cbxEnableStore;

	public JCheckBox cbxFutureDate;

	public JComboBox cmbUOM;

	public JPanel pnlTable;

	public JTextField txtMaxStores;

	@Override
	public void init(Object obj) {
		// The names and client properties are set inside initComponents, so they are already in
		// place when super.init runs after it.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		cbxEnableStore = new JCheckBox(getString("Enable_Store"));
		// Each check box is named with the RulesList attribute it maps to:
		// SWC_STORE_PICKUP_ENABLED here and SWC_FUTURE_STORE_PICKUP for the next one.
		cbxEnableStore.setName("xml:/RulesList@SWC_STORE_PICKUP_ENABLED");
		cbxFutureDate = new JCheckBox(getString("Future_Date"));
		cbxFutureDate.setName("xml:/RulesList@SWC_FUTURE_STORE_PICKUP");
		cmbUOM = new JComboBox();
		// Besides its own path, SWC_DEFAULT_STORE_RADIUS_UOM, the combo box is given a listName
		// path under RulesList/MasterData/DistanceUOMs, Uom as its codeAttribute and
		// UomDescription as its descriptionAttribute.
		cmbUOM.setName("xml:/RulesList@SWC_DEFAULT_STORE_RADIUS_UOM");
		cmbUOM.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/DistanceUOMs@Uom");
		cmbUOM.putClientProperty("YFCXMLBinding.codeAttribute", "Uom");
		cmbUOM.putClientProperty("YFCXMLBinding.descriptionAttribute", "UomDescription");
		pnlTable = new JPanel();
		txtMaxStores = new JTextField();
		// The maximum-stores field is named xml:/RulesList@SWC_MAX_STORES_RETURNED. The JTextField
		// itself sets no restriction on what is typed.
		txtMaxStores.setName("xml:/RulesList@SWC_MAX_STORES_RETURNED");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cbxEnableStore, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cbxFutureDate, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbUOM, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		// pnlTable is the only component given weighty, so it absorbs all spare height while the
		// check boxes, combo box and text field keep their preferred heights.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlTable, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtMaxStores, gridBagConstraints);
	}
}
