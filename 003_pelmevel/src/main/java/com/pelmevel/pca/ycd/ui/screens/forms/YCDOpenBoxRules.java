/*
 * Lays out seven controls one per row across the full width: four check boxes, a fulfillment
 * method label and two lookup fields. Three of them carry RulesList attribute names: the open-box
 * enable flag, the default product class and the tag attribute. The tag attribute lookup also gets
 * client properties giving a list path and the attribute to use for code and description. init
 * builds all of it before calling the parent's init.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * The form of the YCD Open Box Rules screen: the components its behaviour works with.
 */
public class YCDOpenBoxRules extends YFCPanel {

	public JCheckBox cbDelivery;

	public JCheckBox cbOpenBoxOrderRule;

	public JCheckBox cbPickup;

	public JCheckBox cbShipping;

	public JLabel lblFulfillmentMethod;

	public YCPLookupField lkpProductClass;

	public YCPLookupField lkpTagAttribute;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// cbDelivery, cbPickup and cbShipping are created with captions only; their state is
		// reachable through the public fields.
		cbDelivery = new JCheckBox(getString("Delivery"));
		cbOpenBoxOrderRule = new JCheckBox(getString("Open_Box_Order_Rule"));
		cbOpenBoxOrderRule.setName("xml:/RulesList@YCD_OPENBOX_ENABLED");
		cbPickup = new JCheckBox(getString("Pickup"));
		cbShipping = new JCheckBox(getString("Shipping"));
		lblFulfillmentMethod = new JLabel(getString("Fulfillment_Method"));
		lkpProductClass = new YCPLookupField();
		lkpProductClass.setName("xml:/RulesList@YCD_OPENBOX_DEFAULT_PRODUCTCLASS");
		lkpTagAttribute = new YCPLookupField();
		lkpTagAttribute.setName("xml:/RulesList@YCD_OPENBOX_TAG_ATTR");
		// Unlike lkpProductClass, this lookup also records where its choices live, as a listName
		// path under RulesList/MasterData.
		lkpTagAttribute.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/IdentifierTagAttributes@TagAttribute");
		// codeAttribute and descriptionAttribute are set to the same attribute, Name, so no
		// separate description attribute is recorded.
		lkpTagAttribute.putClientProperty("YFCXMLBinding.codeAttribute", "Name");
		lkpTagAttribute.putClientProperty("YFCXMLBinding.descriptionAttribute", "Name");

		// Rows follow creation order, which is alphabetical by field name rather than grouped by
		// meaning: Delivery, Open Box Order Rule, Pickup, Shipping.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cbDelivery, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cbOpenBoxOrderRule, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cbPickup, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cbShipping, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Every row here spans both columns, so the fulfillment method label sits in its own row
		// below the check boxes rather than beside them.
		this.add(lblFulfillmentMethod, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpProductClass, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		// No row has weighty, so extra height is left around the stack instead of being given to
		// any control.
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpTagAttribute, gridBagConstraints);
	}
}
