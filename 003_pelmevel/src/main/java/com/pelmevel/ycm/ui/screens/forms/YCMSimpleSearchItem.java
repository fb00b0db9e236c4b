/*
 * Builds the Swing layout for an item search screen. The screen is a vertical split: the top holds
 * criteria fields and a row of icon-only buttons, and the bottom holds an item-list panel that
 * this class leaves empty. init builds every component through initComponents and only then passes
 * initData to the base panel's init. Each input is named with an xml: path into an Item element,
 * and client properties under YFCXMLBinding give its option list, data type and label. No listener
 * is attached to any control here.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * The panel's one child is a split pane; every component is created in initComponents, so all
 * fields are null until init has run.
 */
public class YCMSimpleSearchItem extends YFCPanel
{
	/**
	 * Fields are public and hold the controls built in initComponents; nothing in this class reads
	 * them back after layout.
	 */
	public JButton btnAdvancedSearch;
	public JButton btnReset;
	public JButton btnSearch;
	public JButton btnSimpleSearch;
	public JCheckBox chkSearchContainers;
	public JComboBox cmbDescriptionQryType;
	public JComboBox cmbGlobalItemIDQryType;
	public JComboBox cmbItemIDQryType;
	public JComboBox cmbKitCode;
	public JComboBox cmbMasterCatalogQryType;
	public JLabel lblDescription;
	public JLabel lblGlobalItemID;
	public JLabel lblItemID;
	public JLabel lblKitCode;
	public JLabel lblMasterCatalog;
	public JLabel lblMaxRecords;
	public JLabel lblSearchContainers;
	public JLabel lblUOM;
	public YCPLookupField lkpUOM;
	public JPanel pnlButtonsHolder;
	/**
	 * Empty panel in column 0 of the button row with weightx 1, so it absorbs the row's spare
	 * width.
	 */
	public JPanel pnlFillerForButtonsHolder;
	/**
	 * Nothing is added to it in this class; it sits in row 1 of pnlListMain, whose row 0 is
	 * unused, and fills the lower half of the split.
	 */
	public JPanel pnlItemList;
	public JPanel pnlListMain;
	/**
	 * Bordered panel placed in cell (0,0) of pnlSimpleSearchCriteria, the same cell as
	 * pnlSearchInfo; nothing is added to it here.
	 */
	public JPanel pnlQueryBuilder;
	public JPanel pnlSearchFiller;
	public JPanel pnlSearchInfo;
	public JPanel pnlSimpleSearchCriteria;
	public JSplitPane splMain;
	public JTextField txtDescription;
	public JTextField txtGlobalItemID;
	public JTextField txtItemID;
	public JTextField txtMasterCatalog;
	public JTextField txtMaxRecords;

	/**
	 *  This method is used for initializing the panel.
	 */
	public void init(Object initData)
	{
		// Components are built before super.init, so each one already exists, named and placed,
		// when the base panel handles initData. initComponents dereferences getFrame() for each
		// button icon, so getFrame() must return non-null before init is called.
		initComponents();

		super.init(initData);
	}

	private void initComponents()
	{
		// Every component is constructed before any is configured, so a later step can reference
		// any of them, as lkpUOM does with lblUOM.
		splMain = new JSplitPane();
		pnlSimpleSearchCriteria = new JPanel();
		pnlSearchInfo = new JPanel();
		lblItemID = new JLabel();
		cmbItemIDQryType = new JComboBox();
		txtItemID = new JTextField();
		lblDescription = new JLabel();
		cmbDescriptionQryType = new JComboBox();
		txtDescription = new JTextField();
		lblUOM = new JLabel();
		lkpUOM = new YCPLookupField();
		lblMasterCatalog = new JLabel();
		cmbMasterCatalogQryType = new JComboBox();
		txtMasterCatalog = new JTextField();
		lblMaxRecords = new JLabel();
		txtMaxRecords = new JTextField();
		lblGlobalItemID = new JLabel();
		cmbGlobalItemIDQryType = new JComboBox();
		txtGlobalItemID = new JTextField();
		chkSearchContainers = new JCheckBox();
		lblSearchContainers = new JLabel();
		lblKitCode = new JLabel();
		cmbKitCode = new JComboBox();
		pnlButtonsHolder = new JPanel();
		btnSearch = new JButton();
		btnReset = new JButton();
		btnAdvancedSearch = new JButton();
		pnlFillerForButtonsHolder = new JPanel();
		btnSimpleSearch = new JButton();
		pnlQueryBuilder = new JPanel();
		pnlSearchFiller = new JPanel();
		pnlListMain = new JPanel();
		pnlItemList = new JPanel();
		// Minimum and preferred size are both 800 by 600, so a GridBagLayout parent will not size
		// this panel below that.
		setLayout(new GridBagLayout());
		setPreferredSize(new Dimension(800, 600));
		setMinimumSize(new Dimension(800, 600));
		// The divider starts 250 pixels down, above the list and below the 175-pixel criteria
		// panel. The last divider location of 240 is the position one-touch expanding returns to.
		splMain.setDividerLocation(250);
		splMain.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splMain.setPreferredSize(new Dimension(802, 672));
		splMain.setLastDividerLocation(240);
		splMain.setOneTouchExpandable(true);
		pnlSimpleSearchCriteria.setLayout(new GridBagLayout());
		// JSplitPane respects its top component's minimum size, so this 175-pixel minimum limits
		// how far the divider can be dragged upward.
		pnlSimpleSearchCriteria.setMinimumSize(new Dimension(800, 175));
		pnlSimpleSearchCriteria.setPreferredSize(new Dimension(800, 175));
		// Criteria grid of five columns: label, query-type combo, value field, second label,
		// second field. Rows 1 to 5 are used and row 0 stays empty, which GridBagLayout gives zero
		// height. The rows hold: item ID with UOM, description, master catalog with kit code,
		// global item ID with the container flag, then maximum records.
		pnlSearchInfo.setLayout(new GridBagLayout());
		pnlSearchInfo.setBorder(new EtchedBorder());
		lblItemID.setText(getString("Item_ID"));
		// This one variable gets a new GridBagConstraints before each add, so no setting from one
		// cell leaks into the next.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		pnlSearchInfo.add(lblItemID, gridBagConstraints);
		// The name is the binding path: xml:/Item@ItemIDQryType names attribute ItemIDQryType on
		// element Item. The options are the QueryType elements under
		// Item/MasterData/QueryTypeList, with QueryType as code attribute and QueryTypeDesc as
		// description attribute. The other three query-type combos use the same list.
		cmbItemIDQryType.setName("xml:/Item@ItemIDQryType");
		cmbItemIDQryType.putClientProperty("YFCXMLBinding.listName", "xml:/Item/MasterData/QueryTypeList@QueryType");
		cmbItemIDQryType.putClientProperty("YFCXMLBinding.codeAttribute", "QueryType");
		cmbItemIDQryType.putClientProperty("YFCXMLBinding.descriptionAttribute", "QueryTypeDesc");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		pnlSearchInfo.add(cmbItemIDQryType, gridBagConstraints);
		txtItemID.setName("xml:/Item@ItemID");
		txtItemID.putClientProperty("YFCXMLBinding.dataType", "ItemID");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		// Labels and query-type combos carry no weightx, so widening the panel gives the extra
		// width to the value-field columns 2 and 4.
		gridBagConstraints.weightx = 1;
		pnlSearchInfo.add(txtItemID, gridBagConstraints);
		lblDescription.setText(getString("Short_Description"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		pnlSearchInfo.add(lblDescription, gridBagConstraints);
		cmbDescriptionQryType.setName("xml:/Item/PrimaryInformation@ShortDescriptionQryType");
		cmbDescriptionQryType.putClientProperty("YFCXMLBinding.listName", "xml:/Item/MasterData/QueryTypeList@QueryType");
		cmbDescriptionQryType.putClientProperty("YFCXMLBinding.codeAttribute", "QueryType");
		cmbDescriptionQryType.putClientProperty("YFCXMLBinding.descriptionAttribute", "QueryTypeDesc");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		pnlSearchInfo.add(cmbDescriptionQryType, gridBagConstraints);
		txtDescription.setName("xml:/Item/PrimaryInformation@ShortDescription");
		txtDescription.putClientProperty("YFCXMLBinding.dataType", "Text-100");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		// gridwidth 3 spans columns 2 to 4, so the description runs under both the item ID field
		// and the UOM lookup; its right inset of 5 matches the other column-4 cells.
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		gridBagConstraints.weightx = 1;
		pnlSearchInfo.add(txtDescription, gridBagConstraints);
		lblUOM.setText(getString("UOM"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		pnlSearchInfo.add(lblUOM, gridBagConstraints);
		// The lookup's search action id equals its search form id, YCM00053; "create new" opens
		// YCM00054 with the create action id.
		lkpUOM.setCreateNewActionId("YCM00053A01");
		lkpUOM.setCreateNewFormId("YCM00054");
		// The create and search elements carry the same static attributes, ItemGroupCode PROD and
		// UOMType QUANTITY, so creating and searching use the same fixed criteria.
		// CallingOrganizationCode is given as @CallingOrganizationCode, a reference rather than a
		// literal value.
		lkpUOM.setLookupCreateElement("<CreateElement>\n\t<StaticAttributes ItemGroupCode=\"PROD\" UOMType=\"QUANTITY\"/>\n \t<DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>");
		lkpUOM.setLookupSearchElement("<SearchElement>\n\t<StaticAttributes ItemGroupCode=\"PROD\" UOMType=\"QUANTITY\"/>\n \t<DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>");
		lkpUOM.setName("xml:/Item@UnitOfMeasure");
		lkpUOM.putClientProperty("YFCXMLBinding.listName", "xml:/Item/MasterData/UOMs@ItemUOMMaster");
		lkpUOM.putClientProperty("YFCXMLBinding.codeAttribute", "UnitOfMeasure");
		lkpUOM.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
		// The associatedLabel property links the lookup to lblUOM; in this panel only lkpUOM,
		// txtMaxRecords and cmbKitCode are given one.
		lkpUOM.putClientProperty("YFCXMLBinding.associatedLabel", lblUOM);
		lkpUOM.putClientProperty("YFCXMLBinding.dataType", "UOM");
		lkpUOM.setSearchActionId("YCM00053");
		lkpUOM.setSearchFormId("YCM00053");
		lkpUOM.setUseGenericSearch(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		gridBagConstraints.weightx = 1;
		pnlSearchInfo.add(lkpUOM, gridBagConstraints);
		lblMasterCatalog.setText(getString("Master_Catalog"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// Rows 1 and 2 use a top inset of 5, row 3 adds a bottom inset of 5, and rows 4 and 5
		// switch to top 0 and bottom 5, so the gap between rows stays 5 pixels.
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		pnlSearchInfo.add(lblMasterCatalog, gridBagConstraints);
		cmbMasterCatalogQryType.setName("xml:/Item/PrimaryInformation@MasterCatalogIDQryType");
		cmbMasterCatalogQryType.putClientProperty("YFCXMLBinding.listName", "xml:/Item/MasterData/QueryTypeList@QueryType");
		cmbMasterCatalogQryType.putClientProperty("YFCXMLBinding.codeAttribute", "QueryType");
		cmbMasterCatalogQryType.putClientProperty("YFCXMLBinding.descriptionAttribute", "QueryTypeDesc");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		pnlSearchInfo.add(cmbMasterCatalogQryType, gridBagConstraints);
		txtMasterCatalog.setName("xml:/Item/PrimaryInformation@MasterCatalogID");
		txtMasterCatalog.putClientProperty("YFCXMLBinding.dataType", "CatalogId");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		gridBagConstraints.weightx = 1;
		pnlSearchInfo.add(txtMasterCatalog, gridBagConstraints);
		// Maximum records is added before row 4 but lands below it, because GridBagLayout places
		// cells by gridy, not by the order of add calls.
		lblMaxRecords.setText(getString("Max_Number_of_Records"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 5, 0);
		pnlSearchInfo.add(lblMaxRecords, gridBagConstraints);
		txtMaxRecords.setName("xml:/Item@MaximumRecords");
		txtMaxRecords.putClientProperty("YFCXMLBinding.dataType", "Count");
		txtMaxRecords.putClientProperty("YFCXMLBinding.associatedLabel", lblMaxRecords);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		// This value has no query-type combo, so gridwidth 2 starts the field in column 1 and runs
		// it through column 2.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		gridBagConstraints.weightx = 1;
		pnlSearchInfo.add(txtMaxRecords, gridBagConstraints);
		lblGlobalItemID.setText(getString("Global_Item_Id"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 5, 0);
		pnlSearchInfo.add(lblGlobalItemID, gridBagConstraints);
		cmbGlobalItemIDQryType.setName("xml:/Item@GlobalItemIDQryType");
		cmbGlobalItemIDQryType.putClientProperty("YFCXMLBinding.listName", "xml:/Item/MasterData/QueryTypeList@QueryType");
		cmbGlobalItemIDQryType.putClientProperty("YFCXMLBinding.codeAttribute", "QueryType");
		cmbGlobalItemIDQryType.putClientProperty("YFCXMLBinding.descriptionAttribute", "QueryTypeDesc");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 5, 0);
		pnlSearchInfo.add(cmbGlobalItemIDQryType, gridBagConstraints);
		txtGlobalItemID.setName("xml:/Item@GlobalItemID");
		txtGlobalItemID.putClientProperty("YFCXMLBinding.dataType", "GlobalItemID");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		gridBagConstraints.weightx = 1;
		pnlSearchInfo.add(txtGlobalItemID, gridBagConstraints);
		// No text is set on the box, so its text position has no visible effect; its caption is
		// lblSearchContainers in column 3.
		chkSearchContainers.setHorizontalTextPosition(SwingConstants.LEFT);
		chkSearchContainers.setName("xml:/Item@IsShippingCntr");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		// With no fill and a WEST anchor, the box keeps its natural size at the left of column 4
		// instead of stretching.
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		pnlSearchInfo.add(chkSearchContainers, gridBagConstraints);
		lblSearchContainers.setText(getString("Search_for_Containers"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 5, 0);
		pnlSearchInfo.add(lblSearchContainers, gridBagConstraints);
		lblKitCode.setText(getString("Kit_Code"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		pnlSearchInfo.add(lblKitCode, gridBagConstraints);
		cmbKitCode.setName("xml:/Item/PrimaryInformation@KitCode");
		// The options are CommonCode elements under Item/MasterData/KitCodes, keyed by CodeValue
		// with CodeShortDescription as description. This is the only control here that sets
		// isMandatory, and it sets it to "false".
		cmbKitCode.putClientProperty("YFCXMLBinding.listName", "xml:/Item/MasterData/KitCodes@CommonCode");
		cmbKitCode.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
		cmbKitCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
		cmbKitCode.putClientProperty("YFCXMLBinding.associatedLabel", lblKitCode);
		cmbKitCode.putClientProperty("YFCXMLBinding.dataType", "KitCode");
		cmbKitCode.putClientProperty("YFCXMLBinding.isMandatory", "false");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints.weightx = 1;
		pnlSearchInfo.add(cmbKitCode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// The 17-pixel side insets match the button row's 17-pixel margins and the item list's
		// side insets, so the three blocks line up.
		gridBagConstraints.insets = new Insets(5, 17, 0, 17);
		pnlSimpleSearchCriteria.add(pnlSearchInfo, gridBagConstraints);
		pnlButtonsHolder.setLayout(new GridBagLayout());
		// Each icon is fetched through getFrame().getIcon with a resource path. The text is
		// cleared, so the button shows only its icon and the tooltip carries its caption.
		btnSearch.setIcon(getFrame().getIcon("com/pelmevel/ycm/ui/icons/search.gif"));
		btnSearch.setToolTipText(getString("Search"));
		btnSearch.setText("");
		// Equal minimum, preferred and maximum sizes plus a zero margin fix each button at 24 by
		// 24 pixels, whatever the icon.
		btnSearch.setPreferredSize(new Dimension(24, 24));
		btnSearch.setMaximumSize(new Dimension(24, 24));
		btnSearch.setMargin(new Insets(0, 0, 0, 0));
		btnSearch.setMinimumSize(new Dimension(24, 24));
		gridBagConstraints = new GridBagConstraints();
		// The buttons take columns 2, 3 and 4; column 1 is unused, and the weighted filler in
		// column 0 pushes them to the right edge.
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlButtonsHolder.add(btnSearch, gridBagConstraints);
		btnReset.setIcon(getFrame().getIcon("com/pelmevel/ycm/ui/icons/reset.gif"));
		btnReset.setToolTipText(getString("Reset"));
		btnReset.setText("");
		btnReset.setPreferredSize(new Dimension(24, 24));
		btnReset.setMaximumSize(new Dimension(24, 24));
		btnReset.setMargin(new Insets(0, 0, 0, 0));
		btnReset.setMinimumSize(new Dimension(24, 24));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		// The buttons after the first use a left inset of 0, so the 5-pixel right inset of the
		// button before them is the only gap.
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		pnlButtonsHolder.add(btnReset, gridBagConstraints);
		btnAdvancedSearch.setIcon(getFrame().getIcon("com/pelmevel/ycm/ui/icons/advancedsearch.gif"));
		btnAdvancedSearch.setToolTipText(getString("Switch_To_Advanced_Search"));
		btnAdvancedSearch.setText("");
		btnAdvancedSearch.setPreferredSize(new Dimension(24, 24));
		btnAdvancedSearch.setMaximumSize(new Dimension(24, 24));
		btnAdvancedSearch.setMargin(new Insets(0, 0, 0, 0));
		btnAdvancedSearch.setMinimumSize(new Dimension(24, 24));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		pnlButtonsHolder.add(btnAdvancedSearch, gridBagConstraints);
		pnlFillerForButtonsHolder.setLayout(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.insets = new Insets(0, 17, 0, 0);
		pnlButtonsHolder.add(pnlFillerForButtonsHolder, gridBagConstraints);
		btnSimpleSearch.setIcon(getFrame().getIcon("com/pelmevel/ycm/ui/icons/simplesearch.gif"));
		btnSimpleSearch.setToolTipText(getString("Switch_To_Simple_Search"));
		btnSimpleSearch.setText("");
		btnSimpleSearch.setPreferredSize(new Dimension(24, 24));
		btnSimpleSearch.setMaximumSize(new Dimension(24, 24));
		btnSimpleSearch.setMargin(new Insets(0, 0, 0, 0));
		btnSimpleSearch.setMinimumSize(new Dimension(24, 24));
		gridBagConstraints = new GridBagConstraints();
		// btnSimpleSearch is given the same cell, column 4, and the same insets as
		// btnAdvancedSearch.
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		pnlButtonsHolder.add(btnSimpleSearch, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.insets = new Insets(5, 0, 5, 17);
		pnlSimpleSearchCriteria.add(pnlButtonsHolder, gridBagConstraints);
		pnlQueryBuilder.setLayout(new GridBagLayout());
		pnlQueryBuilder.setBorder(new EtchedBorder());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.insets = new Insets(5, 17, 0, 17);
		pnlSimpleSearchCriteria.add(pnlQueryBuilder, gridBagConstraints);
		pnlSearchFiller.setLayout(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		// Row 2 is the only cell in pnlSimpleSearchCriteria with weighty, so it takes all spare
		// height and keeps the criteria and buttons at the top.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		pnlSimpleSearchCriteria.add(pnlSearchFiller, gridBagConstraints);
		splMain.setTopComponent(pnlSimpleSearchCriteria);
		pnlListMain.setLayout(new GridBagLayout());
		pnlItemList.setLayout(new GridBagLayout());
		pnlItemList.setPreferredSize(new Dimension(800, 500));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// With weight 1 both ways and fill BOTH, pnlItemList fills pnlListMain; its 800 by 500
		// preferred size sets the lower half's preferred size.
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.insets = new Insets(5, 17, 17, 17);
		pnlListMain.add(pnlItemList, gridBagConstraints);
		splMain.setBottomComponent(pnlListMain);
		// The split pane is the panel's only child, and with weight 1 and fill BOTH it takes all
		// of the panel's space.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		add(splMain, gridBagConstraints);
	}
}
