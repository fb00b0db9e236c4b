/*
 * Builds a Swing form for a sourcing rule header as a single GridBagLayout column: six captions,
 * six lookup fields, a stretchable product panel, and a last row that pairs a caption with a radio
 * button. init runs initComponents before the base init, so every public field is filled in before
 * the base class gets the panel. Each data-bearing component is named with a path of the form
 * "xml:/SourcingRuleHeader@Attr", and the lookups and the radio button also carry client
 * properties keyed "YFCXMLBinding.". Other classes reach the components through the public fields,
 * which stay null until init has run.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The form of the YOM Product Sourcing Rules screen: the components its behaviour works with.
 */
public class YOMProductSourcingRules extends YFCPanel {

	/**
	 * Captions whose text comes from getString, one key per field; none of them is named, so they
	 * carry no "xml:/" attribute path.
	 */
	public JLabel lblItemClassification;

	public JLabel lblItemClassification2;

	public JLabel lblItemClassification3;

	public JLabel lblItemClassification4;

	public JLabel lblItemClassification5;

	public JLabel lblItemClassification6;

	public JLabel lblItemClassification7;

	/**
	 * Lookup fields; each one's name is the path of the header attribute it edits, and three
	 * client properties give the path of its choice list and which entry attributes serve as code
	 * and description.
	 */
	public YCPLookupField lkpItemID;

	public YCPLookupField lkpNodeType;

	public YCPLookupField lkpProductClass;

	public YCPLookupField lkpRegion;

	public YCPLookupField lkpSellerOrg;

	public YCPLookupField lkpShipNode;

	/**
	 * Nothing is added to it here; it is the only component with a vertical weight, so it takes
	 * the form's spare height.
	 */
	public JPanel pnlProduct;

	public JRadioButton radItemClassification;

	/**
	 * Building the components before the base init lets the base class see a populated panel; a
	 * second call would add a second set of fourteen components beside the first, since nothing
	 * removes the earlier ones.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	/**
	 * Creates and configures every component first, then lays them out; the assignments have to
	 * come before the add calls, because adding a null component throws.
	 */
	private void initComponents() {
		// lblItemClassification and radItemClassification both use the key "Item_Classification",
		// so they show the same text.
		lblItemClassification = new JLabel(getString("Item_Classification"));
		lblItemClassification2 = new JLabel(getString("Item_Classification_2"));
		lblItemClassification3 = new JLabel(getString("Item_Classification_3"));
		lblItemClassification4 = new JLabel(getString("Item_Classification_4"));
		lblItemClassification5 = new JLabel(getString("Item_Classification_5"));
		lblItemClassification6 = new JLabel(getString("Item_Classification_6"));
		lblItemClassification7 = new JLabel(getString("Item_Classification_7"));
		lkpItemID = new YCPLookupField();
		// The name points at the ItemID attribute of the SourcingRuleHeader element.
		lkpItemID.setName("xml:/SourcingRuleHeader@ItemID");
		// Items are listed from MasterData/Items, and ItemID serves as both code and description,
		// so an entry's description reads the same as its code.
		lkpItemID.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader/MasterData/Items@Item");
		lkpItemID.putClientProperty("YFCXMLBinding.codeAttribute", "ItemID");
		lkpItemID.putClientProperty("YFCXMLBinding.descriptionAttribute", "ItemID");
		lkpNodeType = new YCPLookupField();
		lkpNodeType.setName("xml:/SourcingRuleHeader@NodeTypeID");
		// Node types and regions are the only two lookups here whose description attribute differs
		// from the code attribute; NodeTypeID is the code and NodeTypeDescription the text shown.
		lkpNodeType.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader/MasterData/NodeTypes@NodeType");
		lkpNodeType.putClientProperty("YFCXMLBinding.codeAttribute", "NodeTypeID");
		lkpNodeType.putClientProperty("YFCXMLBinding.descriptionAttribute", "NodeTypeDescription");
		lkpProductClass = new YCPLookupField();
		lkpProductClass.setName("xml:/SourcingRuleHeader@ProductClass");
		// Product classes are listed from CommonCode entries under MasterData/ProductClasss, with
		// CodeValue as both code and description.
		lkpProductClass.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader/MasterData/ProductClasss@CommonCode");
		lkpProductClass.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
		lkpProductClass.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeValue");
		lkpRegion = new YCPLookupField();
		lkpRegion.setName("xml:/SourcingRuleHeader@RegionKey");
		// Unlike the other lookups, the region list path sits on the header itself,
		// SourcingRuleHeader@Region, not under MasterData; entries are coded by RegionKey and
		// described by RegionName.
		lkpRegion.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader@Region");
		lkpRegion.putClientProperty("YFCXMLBinding.codeAttribute", "RegionKey");
		lkpRegion.putClientProperty("YFCXMLBinding.descriptionAttribute", "RegionName");
		lkpSellerOrg = new YCPLookupField();
		lkpSellerOrg.setName("xml:/SourcingRuleHeader@SellerOrganizationCode");
		lkpSellerOrg.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader/MasterData/SellerOrganizations@Organization");
		lkpSellerOrg.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
		lkpSellerOrg.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
		lkpShipNode = new YCPLookupField();
		// The field is named for ToNodeKey on the header, while list entries are coded by
		// ShipnodeKey, so the two attribute names differ.
		lkpShipNode.setName("xml:/SourcingRuleHeader@ToNodeKey");
		lkpShipNode.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader/MasterData/ShipNodes@ShipNode");
		lkpShipNode.putClientProperty("YFCXMLBinding.codeAttribute", "ShipnodeKey");
		lkpShipNode.putClientProperty("YFCXMLBinding.descriptionAttribute", "ShipnodeKey");
		pnlProduct = new JPanel();
		radItemClassification = new JRadioButton(getString("Item_Classification"));
		radItemClassification.setName("xml:/SourcingRuleHeader@IsItemOrClassification");
		// radioValue ITEM_CLASSIFICATION is the value this button stands for, and radioGroup
		// ITEM_OR_CLASSIFICATION names its group; this is the only radio button the form creates.
		radItemClassification.putClientProperty("YFCXMLBinding.radioValue", "ITEM_CLASSIFICATION");
		radItemClassification.putClientProperty("YFCXMLBinding.radioGroup", "ITEM_OR_CLASSIFICATION");

		// Every row except the last spans two columns (gridwidth 2); column 1 exists only so the
		// last row can put a caption and the radio button side by side.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// A fresh constraints object per component starts from the defaults (gridwidth 1, fill
		// NONE, weights 0, anchor CENTER, no insets), so the row-13 caption does not inherit
		// gridwidth 2 from the rows above.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		// Insets of 5 at top, left and right and 0 at the bottom leave 5 pixels between stacked
		// rows, because a row adds nothing below itself and the next row adds 5 above.
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Rows follow gridy: captions 2 to 7 at rows 0 to 5, lookups at 6 to 11, the product panel
		// at 12, and the caption with the radio button at 13.
		this.add(lblItemClassification2, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblItemClassification3, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblItemClassification4, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblItemClassification5, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblItemClassification6, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblItemClassification7, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpItemID, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpNodeType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpProductClass, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpRegion, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpSellerOrg, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpShipNode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.gridwidth = 2;
		// fill BOTH with weighty 1.0 makes this the only row that grows in height; if the form is
		// 120 pixels taller than its components need, all 120 go to row 12 and the product panel
		// stretches into them.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlProduct, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		// With no fill and no weight, the caption keeps its preferred width and stays at the left
		// of column 0.
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblItemClassification, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 13;
		// fill HORIZONTAL with weightx 1.0 stretches the radio button across whatever width column
		// 1 has.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radItemClassification, gridBagConstraints);
	}
}
