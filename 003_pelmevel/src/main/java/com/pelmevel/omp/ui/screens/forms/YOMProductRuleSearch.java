/*
 * Builds a product rule search form of twelve rows in a two-column grid: an item ID label and
 * query-type combo, seven classification labels, item and region lookup fields, an empty container
 * panel and a split pane. The combo and both lookups carry xml:/ names on SourcingRuleHeader, and
 * the combo and the region lookup also carry YFCXMLBinding client properties that name a list path
 * with its code and description attributes. Everything is created before super.init(obj) runs.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The form of the YOM Product Rule Search screen: the components its behaviour works with.
 */
public class YOMProductRuleSearch extends YFCPanel {

	/**
	 * Its name targets ItemIDQryType, and it is paired with lblItemID on row 0.
	 */
	public JComboBox cmbItemID;

	public JLabel lblItemClassification;

	/**
	 * lblItemClassification2 through lblItemClassification7 each get their own resource key and a
	 * full-width row, rows 2 to 7.
	 */
	public JLabel lblItemClassification2;

	public JLabel lblItemClassification3;

	public JLabel lblItemClassification4;

	public JLabel lblItemClassification5;

	public JLabel lblItemClassification6;

	public JLabel lblItemClassification7;

	public JLabel lblItemID;

	public YCPLookupField lkpItemID;

	/**
	 * Named for RegionKey, with the Region attribute given as its list path.
	 */
	public YCPLookupField lkpRegion;

	public JPanel pnlItemClassificationContainer;

	/**
	 * Created with the no-argument constructor; no components are set into it here.
	 */
	public JSplitPane splMain;

	@Override
	public void init(Object obj) {
		// The fields are assigned here first, and super.init(obj) then runs with all of them in
		// place.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		cmbItemID = new JComboBox();
		// The combo and lkpItemID use sibling attributes of SourcingRuleHeader, ItemIDQryType and
		// ItemID.
		cmbItemID.setName("xml:/SourcingRuleHeader@ItemIDQryType");
		// List entries come from MasterData/QueryTypeList, with QueryType as the code attribute
		// and QueryTypeDesc as the description attribute; nothing here checks these strings.
		cmbItemID.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader/MasterData/QueryTypeList@QueryType");
		cmbItemID.putClientProperty("YFCXMLBinding.codeAttribute", "QueryType");
		cmbItemID.putClientProperty("YFCXMLBinding.descriptionAttribute", "QueryTypeDesc");
		lblItemClassification = new JLabel(getString("Item_Classification"));
		lblItemClassification2 = new JLabel(getString("Item_Classification_2"));
		lblItemClassification3 = new JLabel(getString("Item_Classification_3"));
		lblItemClassification4 = new JLabel(getString("Item_Classification_4"));
		lblItemClassification5 = new JLabel(getString("Item_Classification_5"));
		lblItemClassification6 = new JLabel(getString("Item_Classification_6"));
		lblItemClassification7 = new JLabel(getString("Item_Classification_7"));
		lblItemID = new JLabel(getString("Item_ID"));
		lkpItemID = new YCPLookupField();
		lkpItemID.setName("xml:/SourcingRuleHeader@ItemID");
		lkpRegion = new YCPLookupField();
		lkpRegion.setName("xml:/SourcingRuleHeader@RegionKey");
		// For the region lookup the list path is the Region attribute itself, while RegionKey and
		// RegionName are the code and description attributes.
		lkpRegion.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader@Region");
		lkpRegion.putClientProperty("YFCXMLBinding.codeAttribute", "RegionKey");
		lkpRegion.putClientProperty("YFCXMLBinding.descriptionAttribute", "RegionName");
		pnlItemClassificationContainer = new JPanel();
		splMain = new JSplitPane();

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// Each add uses a fresh GridBagConstraints, so anchor and weight values from one row
		// cannot leak into the next.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// Row 0 is the only label-and-field pair: the label keeps its width at the left, and the
		// combo in column 1 takes all the spare width.
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblItemID, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbItemID, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		// From row 1 down every component spans both columns, with insets giving 5 pixels above
		// and at the sides and none below.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblItemClassification, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblItemClassification2, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblItemClassification3, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblItemClassification4, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblItemClassification5, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblItemClassification6, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblItemClassification7, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The item lookup sits on row 8, below the classification labels and apart from the item
		// ID combo on row 0.
		this.add(lkpItemID, gridBagConstraints);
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
		// Rows 10 and 11 are the only ones with weighty 1.0, so spare height is split in halves:
		// 200 extra pixels give the container panel 100 and the split pane 100.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlItemClassificationContainer, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(splMain, gridBagConstraints);
	}
}
