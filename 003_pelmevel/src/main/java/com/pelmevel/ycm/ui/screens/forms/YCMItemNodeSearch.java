/*
 * Builds a Swing search screen as a vertical split pane, with the search criteria and icon buttons
 * on top and an empty list panel below. init creates and lays out every component, then hands off
 * to the superclass. Each input is named with an XML path under /ItemNodeDefn. Client properties
 * with the YFCXMLBinding prefix give each input its list source, its code and description
 * attributes, its data type and its label. All components are public fields, but they stay null
 * until init has run.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Search form for Item Node Definition.
 */
public class YCMItemNodeSearch extends YFCPanel {

	/**
	 * Like every component field here, this is assigned only in initComponents, so it is null
	 * before init is called.
	 */
	public JTextField txtMaxRecords;

	public JPanel pnlItemNodeDefnSearchCriteria;

	public JPanel pnlItemNodeDefnListMain;

	public JPanel pnlSearchFiller;

	public JSplitPane splMain;

	public JLabel lblNode;

	public JLabel lblItemID;

	public JButton btnSearch;

	public JPanel pnlButtonsHolder;

	public YCPLookupField lkpNode;

	public JPanel pnlFillerForButtonsHolder;

	public JLabel lblMaxRecords;

	public JButton btnReset;

	public JTextField txtItemID;

	public JComboBox cmbItemIDQryType;

	public JPanel pnlSearchInfo;

	public YCPLookupField lkpUOM;

	public JLabel lblUOM;

	public JPanel pnlItemNodeDefnList;

	/* Standard Methods */
	/**
	 * @param obj
	 *            param object
	 * @see com.pelmevel.yfc.ui.YFCPanel#init(java.lang.Object)
	 */
	@Override
	public void init(Object obj) {
		// The components are built first, so they already exist, with their names and binding
		// properties set, when super.init(obj) runs.
		initComponents();
		super.init(obj);
	}

	/* End Standard Methods */

	private void initComponents() {

		// Every component is created before any is configured, because lkpUOM and lkpNode store
		// references to their labels as client properties further down.
		splMain = new JSplitPane();
		pnlItemNodeDefnSearchCriteria = new JPanel();
		pnlSearchInfo = new JPanel();
		lblItemID = new JLabel();
		cmbItemIDQryType = new JComboBox();
		txtItemID = new JTextField();
		lblUOM = new JLabel();
		lkpUOM = new YCPLookupField();
		lblNode = new JLabel();
		lkpNode = new YCPLookupField();
		lblMaxRecords = new JLabel();
		txtMaxRecords = new JTextField();
		pnlButtonsHolder = new JPanel();
		btnSearch = new JButton();
		btnReset = new JButton();
		pnlFillerForButtonsHolder = new JPanel();
		pnlSearchFiller = new JPanel();
		pnlItemNodeDefnListMain = new JPanel();
		pnlItemNodeDefnList = new JPanel();

		// The panel's grid has a single cell, filled by splMain at the end of this method.
		setLayout(new GridBagLayout());

		setPreferredSize(new Dimension(800, 600));
		setMinimumSize(new Dimension(800, 600));
		// The divider starts 120 pixels from the top, and the one-touch arrows let the user
		// collapse either side.
		splMain.setDividerLocation(120);
		splMain.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splMain.setPreferredSize(new Dimension(802, 672));
		splMain.setOneTouchExpandable(true);
		pnlItemNodeDefnSearchCriteria.setLayout(new GridBagLayout());

		pnlItemNodeDefnSearchCriteria.setPreferredSize(new Dimension(800, 175));
		pnlItemNodeDefnSearchCriteria.setMinimumSize(new Dimension(200, 175));
		// This grid uses columns 0 to 4 and only rows 1 and 3. GridBagLayout gives the empty rows
		// 0 and 2 no height, so the gap between rows comes from the insets alone.
		pnlSearchInfo.setLayout(new GridBagLayout());

		pnlSearchInfo.setBorder(new EtchedBorder());
		lblItemID.setText(this.getString("Item_ID"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		pnlSearchInfo.add(lblItemID, gridBagConstraints);

		// The combo is bound to ItemIDQryType. Its choices come from QueryTypeList, storing
		// QueryType and showing QueryTypeDesc.
		cmbItemIDQryType.setName("xml:/ItemNodeDefn@ItemIDQryType");
		cmbItemIDQryType.putClientProperty("YFCXMLBinding.listName", "xml:/ItemNodeDefn/MasterData/QueryTypeList@QueryType");
		cmbItemIDQryType.putClientProperty("YFCXMLBinding.codeAttribute", "QueryType");
		cmbItemIDQryType.putClientProperty("YFCXMLBinding.descriptionAttribute", "QueryTypeDesc");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		pnlSearchInfo.add(cmbItemIDQryType, gridBagConstraints);

		txtItemID.setName("xml:/ItemNodeDefn@ItemID");
		txtItemID.putClientProperty("YFCXMLBinding.dataType", "ItemID");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		// The weight lets the item ID field take spare width instead of keeping only its preferred
		// size.
		gridBagConstraints.weightx = 1.;
		pnlSearchInfo.add(txtItemID, gridBagConstraints);

		lblUOM.setText(this.getString("UOM"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		pnlSearchInfo.add(lblUOM, gridBagConstraints);

		// The UOM lookup has both search and create ids, but setDisableCreateNew(true) below turns
		// creation off. The search runs through the generic search form.
		lkpUOM.setCreateNewActionId("YCM00053A01");
		lkpUOM.setSearchActionId("YCPPM078");
		lkpUOM.setUseGenericSearch(true);
		lkpUOM.setName("xml:/ItemNodeDefn@UnitOfMeasure");
		lkpUOM.putClientProperty("YFCXMLBinding.listName", "xml:/ItemNodeDefn/MasterData/UOMs@ItemUOMMaster");
		lkpUOM.putClientProperty("YFCXMLBinding.codeAttribute", "UnitOfMeasure");
		lkpUOM.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");

		lkpUOM.putClientProperty("YFCXMLBinding.associatedLabel", lblUOM);
		lkpUOM.putClientProperty("YFCXMLBinding.dataType", "UOM");
		lkpUOM.setDisableCreateNew(true);
		// The attribute values starting with @ name values filled in at lookup time. The search
		// element passes CallingOrganizationCode under its own name, while the create element
		// passes the same value as OrganizationCode.
		lkpUOM
			.setLookupSearchElement("<SearchElement>\n\t<DynamicAttributes ItemGroupCode=\"@ItemGroupCode\" CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>");
		lkpUOM
			.setLookupCreateElement("<CreateElement>\n\t<DynamicAttributes ItemGroupCode=\"@ItemGroupCode\" OrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>");
		lkpUOM.setSearchFormId("YCPPM078");
		lkpUOM.setCreateNewFormId("YCM00054");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		// A right inset of 5 is added only here and on the other column 4 fields, so the last
		// column keeps a margin from the etched border.
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		gridBagConstraints.weightx = 1.;
		pnlSearchInfo.add(lkpUOM, gridBagConstraints);

		lblNode.setText(this.getString("Node"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		pnlSearchInfo.add(lblNode, gridBagConstraints);

		// The node lookup stores ShipnodeKey as its value (data type Key) but shows ShipNode. It
		// has no create element, and creating new entries is turned off.
		lkpNode.setSearchActionId("YCPPM088");
		lkpNode.setUseGenericSearch(true);
		lkpNode.setName("xml:/ItemNodeDefn@Node");
		lkpNode.putClientProperty("YFCXMLBinding.dataType", "Key");
		lkpNode.putClientProperty("YFCXMLBinding.codeAttribute", "ShipnodeKey");
		lkpNode.putClientProperty("YFCXMLBinding.descriptionAttribute", "ShipNode");
		lkpNode.putClientProperty("YFCXMLBinding.listName", "xml:/ItemNodeDefn/MasterData/Nodes@ShipNode");
		lkpNode.putClientProperty("YFCXMLBinding.associatedLabel", lblNode);
		lkpNode.setDisableCreateNew(true);
		lkpNode.setSearchFormId("YCPPM088");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		// Spanning two columns puts the node lookup under both the query type combo and the item
		// ID field.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		gridBagConstraints.weightx = 1.;
		pnlSearchInfo.add(lkpNode, gridBagConstraints);

		lblMaxRecords.setText(this.getString("Max_Number_of_Records"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		pnlSearchInfo.add(lblMaxRecords, gridBagConstraints);

		// MaximumRecords is typed as Count, and lblMaxRecords is linked as this field's label.
		txtMaxRecords.setName("xml:/ItemNodeDefn@MaximumRecords");
		txtMaxRecords.putClientProperty("YFCXMLBinding.dataType", "Count");
		txtMaxRecords.putClientProperty("YFCXMLBinding.associatedLabel", lblMaxRecords);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		gridBagConstraints.weightx = 1.;
		pnlSearchInfo.add(txtMaxRecords, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		// The 17-pixel left and right insets match the margins of the buttons row and the list
		// panel.
		gridBagConstraints.insets = new Insets(5, 17, 0, 17);
		pnlItemNodeDefnSearchCriteria.add(pnlSearchInfo, gridBagConstraints);

		pnlButtonsHolder.setLayout(new GridBagLayout());

		// Both buttons show only an icon: the text is cleared, the tooltip carries the localized
		// name, and margin zero with a fixed 24 by 24 size keeps them square.
		btnSearch.setIcon(getFrame().getIcon("com/pelmevel/ycm/ui/icons/search.gif"));
		btnSearch.setToolTipText(this.getString("Search"));
		btnSearch.setText("");
		btnSearch.setPreferredSize(new Dimension(24, 24));
		btnSearch.setMaximumSize(new Dimension(24, 24));
		btnSearch.setMargin(new Insets(0, 0, 0, 0));
		btnSearch.setMinimumSize(new Dimension(24, 24));
		gridBagConstraints = new GridBagConstraints();
		// The buttons sit in columns 2 and 3. The filler in column 0 has the only horizontal
		// weight, so it takes all spare width and pushes the buttons to the right edge. Column 1
		// is left empty.
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlButtonsHolder.add(btnSearch, gridBagConstraints);

		btnReset.setIcon(getFrame().getIcon("com/pelmevel/ycm/ui/icons/reset.gif"));
		btnReset.setToolTipText(this.getString("Reset"));
		btnReset.setText("");
		btnReset.setPreferredSize(new Dimension(24, 24));
		btnReset.setMaximumSize(new Dimension(24, 24));
		btnReset.setMargin(new Insets(0, 0, 0, 0));
		btnReset.setMinimumSize(new Dimension(24, 24));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		// The left inset of 0 keeps Reset directly beside Search.
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		pnlButtonsHolder.add(btnReset, gridBagConstraints);

		pnlFillerForButtonsHolder.setLayout(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.;
		gridBagConstraints.insets = new Insets(0, 17, 0, 0);
		pnlButtonsHolder.add(pnlFillerForButtonsHolder, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.;
		gridBagConstraints.insets = new Insets(5, 0, 5, 17);
		// The buttons row gives column 0 a weight of 1. Since pnlSearchInfo fills BOTH in that
		// same column, it stretches across the full width too.
		pnlItemNodeDefnSearchCriteria.add(pnlButtonsHolder, gridBagConstraints);

		pnlSearchFiller.setLayout(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.;
		gridBagConstraints.weighty = 1.;
		// The filler is the only component in the criteria panel with vertical weight. It takes
		// the leftover height, so the criteria and buttons stay at the top.
		pnlItemNodeDefnSearchCriteria.add(pnlSearchFiller, gridBagConstraints);
		// set the top component of the SplitPane
		splMain.setTopComponent(pnlItemNodeDefnSearchCriteria);
		pnlItemNodeDefnListMain.setLayout(new GridBagLayout());
		pnlItemNodeDefnList.setLayout(new GridBagLayout());
		// The list panel has no children here. Its preferred 800 by 500 size decides the bottom
		// pane's size until something is added to it.
		pnlItemNodeDefnList.setPreferredSize(new Dimension(800, 500));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Row 0 of this grid is empty and takes no height, so the 5-pixel top inset alone sets the
		// gap below the divider.
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.;
		gridBagConstraints.weighty = 1.;
		gridBagConstraints.insets = new Insets(5, 17, 17, 17);
		pnlItemNodeDefnListMain.add(pnlItemNodeDefnList, gridBagConstraints);
		// set the bottom component of the SplitPane
		splMain.setBottomComponent(pnlItemNodeDefnListMain);

		// The split pane takes all of the panel's spare width and height, so both the criteria
		// pane and the list pane grow when the window grows.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.;
		gridBagConstraints.weighty = 1.;
		this.add(splMain, gridBagConstraints);

	}

}
