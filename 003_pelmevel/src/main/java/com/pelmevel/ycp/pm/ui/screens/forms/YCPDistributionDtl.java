/*
 * Builds the item ship node form: three lookups, two panels, four radio buttons and a text field,
 * created in init before the superclass's init runs and laid out one per full-width row of a
 * GridBagLayout, rows 0 to 9 in creation order. Most are named with xml:/ItemShipNode paths; the
 * two item type radio buttons share one path and differ by a radio value client property, and the
 * external org and ship node radio buttons get no name.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The form of the YCP Distribution Dtl screen: the components its behaviour works with.
 */
public class YCPDistributionDtl extends YFCPanel {

	public YCPLookupField lkpExternalOrg;

	public YCPLookupField lkpItemID;

	public YCPLookupField lkpShipNode;

	public JPanel pnlItemType;

	public JPanel pnlPrimaryInfo;

	public JRadioButton radAllItems;

	/**
	 * This button and radShipNode get only their label text here, with no name or radio value,
	 * unlike the two item type buttons.
	 */
	public JRadioButton radExternalOrg;

	public JRadioButton radShipNode;

	public JRadioButton radSpecificItem;

	public JTextField txtItemNameAtShipNode;

	@Override
	public void init(Object obj) {
		// The fields are built and named first, so they already exist when the parent's init runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		lkpExternalOrg = new YCPLookupField();
		lkpItemID = new YCPLookupField();
		lkpShipNode = new YCPLookupField();
		pnlItemType = new JPanel();
		pnlPrimaryInfo = new JPanel();
		radAllItems = new JRadioButton(getString("All_Items"));
		radExternalOrg = new JRadioButton(getString("External_Org"));
		radShipNode = new JRadioButton(getString("Ship_Node"));
		radSpecificItem = new JRadioButton(getString("Specific_Item"));
		txtItemNameAtShipNode = new JTextField();
		lkpExternalOrg.setName("xml:/ItemShipNode@ExternalInventoryOrganization");
		lkpItemID.setName("xml:/ItemShipNode@ItemId");
		lkpShipNode.setName("xml:/ItemShipNode@ShipnodeKey");
		// radAllItems and radSpecificItem both take the name xml:/ItemShipNode@ItemType; the
		// YFCXMLBinding.radioValue client property gives each its own value for that one
		// attribute, ALL for this button and ITEM ID for the other.
		radAllItems.setName("xml:/ItemShipNode@ItemType");
		radAllItems.putClientProperty("YFCXMLBinding.radioValue", "ALL");
		radSpecificItem.setName("xml:/ItemShipNode@ItemType");
		radSpecificItem.putClientProperty("YFCXMLBinding.radioValue", "ITEM ID");
		txtItemNameAtShipNode.setName("xml:/ItemShipNode@ShipNodeItem");

		// Every row starts from a fresh GridBagConstraints at gridx 0 with gridwidth 2, weightx
		// 1.0 and insets of 5 at top, left and right and 0 at the bottom.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpExternalOrg, gridBagConstraints);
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
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpShipNode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		// Only the two panels, pnlItemType in row 3 and pnlPrimaryInfo in row 4, set weighty 1.0
		// with fill BOTH, so they split the form's spare height evenly while the other rows keep
		// their preferred height.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlItemType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlPrimaryInfo, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The radio buttons in rows 5 to 8 are added to the form itself, not into pnlItemType or
		// pnlPrimaryInfo.
		this.add(radAllItems, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radExternalOrg, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radShipNode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radSpecificItem, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Row 9 is the last; a component added after it needs gridy 10, or the rows in between
		// must be renumbered.
		this.add(txtItemNameAtShipNode, gridBagConstraints);
	}
}
