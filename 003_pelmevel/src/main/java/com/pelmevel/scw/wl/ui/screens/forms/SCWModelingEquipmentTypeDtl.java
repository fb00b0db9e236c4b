/*
 * Builds a form with three radio buttons that all carry one XML binding name,
 * "xml:/EquipmentType@ModeledAs", and each holds its own value ("Case", "Location" or "Pallet") in
 * the "YFCXMLBinding.radioValue" client property. init creates the buttons before handing over to
 * the inherited init, then the buttons are stacked one per row in a single column.
 */
package com.pelmevel.scw.wl.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JRadioButton;

/**
 * The form of the SCW Modeling Equipment Type Dtl screen: the components its behaviour works with.
 */
public class SCWModelingEquipmentTypeDtl extends YFCPanel {

	/**
	 * Public, like the other two buttons, so code outside the form can read or select them.
	 */
	public JRadioButton rbCase;

	public JRadioButton rbLocation;

	public JRadioButton rbPallet;

	@Override
	public void init(Object obj) {
		// Runs first so the fields and child components already exist when the inherited init
		// runs; reversed, all three fields would still be null during that call.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// Label text comes from the inherited getString for the given key, not from the literal
		// itself.
		rbCase = new JRadioButton(getString("Case"));
		rbLocation = new JRadioButton(getString("Location"));
		rbPallet = new JRadioButton(getString("Pallet"));
		// The three buttons share this name, so only the radioValue property set next tells which
		// value each one stands for.
		rbCase.setName("xml:/EquipmentType@ModeledAs");
		rbCase.putClientProperty("YFCXMLBinding.radioValue", "Case");
		rbLocation.setName("xml:/EquipmentType@ModeledAs");
		rbLocation.putClientProperty("YFCXMLBinding.radioValue", "Location");
		rbPallet.setName("xml:/EquipmentType@ModeledAs");
		rbPallet.putClientProperty("YFCXMLBinding.radioValue", "Pallet");

		// Rows 0, 1 and 2 each get fill HORIZONTAL with weightx 1.0, so every button stretches to
		// the panel width; insets of 5 on top, left and right and 0 below leave 5 pixels between
		// rows.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(rbCase, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(rbLocation, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(rbPallet, gridBagConstraints);
	}
}
