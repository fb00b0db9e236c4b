/*
 * Shows a check box and one radio button in two full-width rows, both named with RulesList
 * attribute paths. The radio button carries DEL as its value within the DEFAULT_DELIVERY_METHOD
 * group. It is the only member of that group created in this class.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * The form of the YCD Ord Entry Delivery Method Rules screen: the components its behaviour works with.
 */
public class YCDOrdEntryDeliveryMethodRules extends YFCPanel {

	public JCheckBox cbShowDelivery;

	public JRadioButton radDelivery;

	@Override
	public void init(Object obj) {
		// Components are built before super.init(obj), so the fields are set during the parent's
		// initialisation.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		cbShowDelivery = new JCheckBox(getString("Show_Delivery"));
		cbShowDelivery.setName("xml:/RulesList@YCD_SHOW_DELIVERY_AS_FULFILLMENT_METHOD");
		// The radio button's name, YCD_DEFAULT_DELIVERY_METHOD, differs from the check box's
		// YCD_SHOW_DELIVERY_AS_FULFILLMENT_METHOD, so the two controls are tied to separate
		// attributes.
		radDelivery = new JRadioButton(getString("Delivery"));
		radDelivery.setName("xml:/RulesList@YCD_DEFAULT_DELIVERY_METHOD");
		radDelivery.putClientProperty("YFCXMLBinding.radioValue", "DEL");
		radDelivery.putClientProperty("YFCXMLBinding.radioGroup", "DEFAULT_DELIVERY_METHOD");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cbShowDelivery, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radDelivery, gridBagConstraints);
	}
}
