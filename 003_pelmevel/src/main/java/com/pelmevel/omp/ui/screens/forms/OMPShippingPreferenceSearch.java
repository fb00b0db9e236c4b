/*
 * Builds a Swing search screen for shipping preferences as a vertical split pane. The top half
 * holds a bordered grid of labelled lookup and text fields, with search and reset icon buttons
 * below it. The bottom half holds an empty list panel. init first builds and lays out every
 * component, then hands the input object to the inherited init. Each input widget is named with an
 * xml:/ShippingPreference path and given YFCXMLBinding client properties for a master-data list,
 * code and description attributes and its label; the organization and classification fields come
 * in two sets, prefixed Ret and Sc, placed in the same grid rows.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Every widget is built in code. Label texts and tooltips come from inherited getString keys, and
 * button icons come from inherited getIcon class-path resources.
 */
public class OMPShippingPreferenceSearch extends YFCPanel {

	/**
	 * The widget fields are public and stay null until init runs, because initComponents, called
	 * only from init, is the one place that assigns them.
	 */
	public YCPLookupField lkpRetCustomerClassification;
	public JLabel lblLineType;
	public JPanel pnlBottom;
	public JButton btnSearch;
	public JLabel lblScSellerOrganizationCode;
	public JPanel pnlSearchButtonFiller;
	public JLabel lblItemClassification;
	public JLabel lblRetCustomerClassification;
	public YCPLookupField lkpRetSellerOrganizationCode;
	public JLabel lblItemID;
	public JLabel lblRetSellerOrganizationCode;
	public YCPLookupField lkpItemID;
	public JButton btnReset;
	public JPanel pnlList;
	public YCPLookupField lkpScSellerOrganizationCode;
	public YCPLookupField lkpScBuyerOrganizationCode;
	public JPanel pnlMain;
	public YCPLookupField lkpLineType;
	public JPanel pnlTop;
	public JPanel pnlSearchButton;
	public JLabel lblScBuyerOrganizationCode;
	public YCPLookupField lkpRetBuyerOrganizationCode;
	public JPanel pnlShippingPreferenceList;
	public JPanel pnlSearchFiller;
	public JSplitPane splXrefSearch;
	public JTextField txtItemClassification;
	public JLabel lblRetBuyerOrganizationCode;
	public YCPLookupField lkpScVendorClassification;
	public JLabel lblScVendorClassification;
	public JPanel pnlShippingPreferenceSearchCriteria;

	@Override
	public void init(Object inputObject) {
		initComponents();
		super.init(inputObject);
	}

	/**
	 * Builds the tree bottom-up: criteria and button panels go into pnlTop, list panels into
	 * pnlBottom, both halves into the split pane, the split pane into pnlMain, and pnlMain into
	 * this panel. All components are created up front, so any of them can be referenced later,
	 * such as a label passed to its lookup's associatedLabel property.
	 */
	private void initComponents() {
		pnlMain = new JPanel();
		splXrefSearch = new JSplitPane();
		pnlTop = new JPanel();
		pnlShippingPreferenceSearchCriteria = new JPanel();
		lblLineType = new JLabel();
		lkpLineType = new YCPLookupField();
		lblItemID = new JLabel();
		lkpItemID = new YCPLookupField();
		lblItemClassification = new JLabel();
		txtItemClassification = new JTextField();
		lblRetSellerOrganizationCode = new JLabel();
		lkpRetSellerOrganizationCode = new YCPLookupField();
		lblRetBuyerOrganizationCode = new JLabel();
		lkpRetBuyerOrganizationCode = new YCPLookupField();
		lblRetCustomerClassification = new JLabel();
		lkpRetCustomerClassification = new YCPLookupField();
		lblScBuyerOrganizationCode = new JLabel();
		lkpScBuyerOrganizationCode = new YCPLookupField();
		lblScSellerOrganizationCode = new JLabel();
		lkpScSellerOrganizationCode = new YCPLookupField();
		lblScVendorClassification = new JLabel();
		lkpScVendorClassification = new YCPLookupField();
		pnlSearchButton = new JPanel();
		btnSearch = new JButton();
		btnReset = new JButton();
		pnlSearchButtonFiller = new JPanel();
		pnlSearchFiller = new JPanel();
		pnlBottom = new JPanel();
		pnlShippingPreferenceList = new JPanel();
		pnlList = new JPanel();


		// This panel's GridBagLayout holds only pnlMain, which takes all space through weights of
		// 1.0. The 800 by 500 size is only the preferred size reported to the enclosing container.
		setLayout(new GridBagLayout());

		setPreferredSize(new Dimension(800, 500));
		pnlMain.setLayout(new GridBagLayout());

		// In a vertical split the divider starts 170 px from the top, which sets the criteria
		// area's first height. The null border drops the split pane's own frame, and the one-touch
		// arrows let the user collapse either half.
		splXrefSearch.setDividerLocation(170);
		splXrefSearch.setBorder(null);
		splXrefSearch.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
		splXrefSearch.setAlignmentY(0.5F);
		splXrefSearch.setAlignmentX(0.5F);
		splXrefSearch.setOneTouchExpandable(true);
		pnlTop.setLayout(new GridBagLayout());

		pnlShippingPreferenceSearchCriteria.setLayout(new GridBagLayout());

		pnlShippingPreferenceSearchCriteria.setBorder(new EtchedBorder());
		// Labels sit in columns 0 and 2 with weightx 0, and fields sit in columns 1 and 3 with
		// weightx 1.0, so width beyond the preferred size is split evenly between the two field
		// columns; 200 px extra gives each about 100 px.
		lblLineType.setText(getString("Line_Type"));
		GridBagConstraints gridBagConstraints1;

		// Each cell gets a fresh GridBagConstraints, so settings such as weightx or gridwidth from
		// an earlier cell cannot leak into it. Only row 0 gets a top inset and only column 0 a
		// left inset, because each cell's 5 px right and bottom insets already separate it from
		// its neighbours.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		pnlShippingPreferenceSearchCriteria.add(lblLineType, gridBagConstraints1);
		// The line type lookup gets search and create-new action and form ids, but create-new is
		// disabled. The generic search flag is set here and on the two classification lookups, and
		// nowhere else.
		lkpLineType.setCreateNewActionId("YCPPM503A01");
		lkpLineType.setSearchActionId("YCPPM503");
		lkpLineType.setUseGenericSearch(true);
		// The component name is the XML path for the line type. The list property points at the
		// OrderLineTypes master data, and the LineType attribute serves as both code and
		// description, so the two show the same value.
		lkpLineType.setName("xml:/ShippingPreference@LineType");
		lkpLineType.putClientProperty("YFCXMLBinding.listName", "xml:/ShippingPreference/MasterData/OrderLineTypes@OrderLineType");
		lkpLineType.putClientProperty("YFCXMLBinding.codeAttribute", "LineType");
		lkpLineType.putClientProperty("YFCXMLBinding.descriptionAttribute", "LineType");
		// associatedLabel receives the JLabel object itself, not its text; every lookup in this
		// class is linked to its label this way.
		lkpLineType.putClientProperty("YFCXMLBinding.associatedLabel", lblLineType);
		lkpLineType.putClientProperty("YFCXMLBinding.dataType", "LineType");
		lkpLineType.setDisableCreateNew(true);
		lkpLineType.setSearchFormId("YCPPM503");
		lkpLineType.setCreateNewFormId("YCPPM504");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
		pnlShippingPreferenceSearchCriteria.add(lkpLineType, gridBagConstraints1);
		lblItemID.setText(getString("Item_ID"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
		pnlShippingPreferenceSearchCriteria.add(lblItemID, gridBagConstraints1);
		// The item lookup's search and create elements carry the same attributes: a fixed
		// ItemGroupCode of PROD and CallingOrganizationCode given as @CallingOrganizationCode. It
		// is the only lookup that suppresses validations and always uses a text field.
		lkpItemID.setCreateNewActionId("YCM00022A01");
		lkpItemID.setSearchActionId("YCM00002");
		lkpItemID.setName("xml:/ShippingPreference@ItemID");
		lkpItemID.putClientProperty("YFCXMLBinding.dataType", "ItemID");
		lkpItemID.putClientProperty("YFCXMLBinding.associatedLabel", lblItemID);
		lkpItemID.putClientProperty("YFCXMLBinding.codeAttribute", "ItemID");
		lkpItemID.putClientProperty("YFCXMLBinding.descriptionAttribute", "ItemID");
		lkpItemID.putClientProperty("YFCXMLBinding.listName", "xml:/ShippingPreference/MasterData/Items@Item");
		lkpItemID.setDisableCreateNew(true);
		lkpItemID.setLookupSearchElement("<SearchElement>\n    <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n    <StaticAttributes ItemGroupCode=\"PROD\"/>\n</SearchElement>");
		lkpItemID.setLookupCreateElement("<CreateElement>\n    <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n    <StaticAttributes ItemGroupCode=\"PROD\"/>\n</CreateElement>");
		lkpItemID.setSearchFormId("YCM00002");
		lkpItemID.setSupressValidations(true);
		lkpItemID.setCreateNewFormId("YCM00014");
		lkpItemID.setAlwaysUseTextField(true);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		// This is the only field cell with fill BOTH, so the item lookup also stretches to the
		// full height of row 1 when another cell in that row is taller.
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
		pnlShippingPreferenceSearchCriteria.add(lkpItemID, gridBagConstraints1);
		lblItemClassification.setText(getString("Item_Classification"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
		pnlShippingPreferenceSearchCriteria.add(lblItemClassification, gridBagConstraints1);
		// Item classification is a plain JTextField. It gets only an XML path name and none of the
		// YFCXMLBinding client properties.
		txtItemClassification.setName("xml:/ShippingPreference@ItemClassification");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
		pnlShippingPreferenceSearchCriteria.add(txtItemClassification, gridBagConstraints1);
		lblRetSellerOrganizationCode.setText(getString("Seller_Organization"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
		pnlShippingPreferenceSearchCriteria.add(lblRetSellerOrganizationCode, gridBagConstraints1);
		// The seller and buyer lookups in row 2 share action and form id YCPPM001 and the OrgCode
		// data type. Apart from their labels, they differ only in list path, bound attribute and
		// the OrgRole RoleKey, SELLER or BUYER, fixed in the search element.
		lkpRetSellerOrganizationCode.setSearchActionId("YCPPM001");
		lkpRetSellerOrganizationCode.setName("xml:/ShippingPreference@SellerOrganizationCode");
		lkpRetSellerOrganizationCode.putClientProperty("YFCXMLBinding.listName", "xml:/ShippingPreference/MasterData/SellerOrganizations@Organization");
		lkpRetSellerOrganizationCode.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
		lkpRetSellerOrganizationCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
		lkpRetSellerOrganizationCode.putClientProperty("YFCXMLBinding.associatedLabel", lblRetSellerOrganizationCode);
		lkpRetSellerOrganizationCode.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
		lkpRetSellerOrganizationCode.setDisableCreateNew(true);
		lkpRetSellerOrganizationCode.setLookupSearchElement("<SearchElement>\n  <StaticAttributes>\n       <OrgRoleList>\n            <OrgRole RoleKey=\"SELLER\" />\n       </OrgRoleList>\n   </StaticAttributes>\n</SearchElement>\n");
		lkpRetSellerOrganizationCode.setSearchFormId("YCPPM001");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
		pnlShippingPreferenceSearchCriteria.add(lkpRetSellerOrganizationCode, gridBagConstraints1);
		lblRetBuyerOrganizationCode.setText(getString("Buyer_Organization"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
		pnlShippingPreferenceSearchCriteria.add(lblRetBuyerOrganizationCode, gridBagConstraints1);
		lkpRetBuyerOrganizationCode.setSearchActionId("YCPPM001");
		lkpRetBuyerOrganizationCode.setName("xml:/ShippingPreference@BuyerOrganizationCode");
		lkpRetBuyerOrganizationCode.putClientProperty("YFCXMLBinding.listName", "xml:/ShippingPreference/MasterData/BuyerOrganizations@Organization");
		lkpRetBuyerOrganizationCode.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
		lkpRetBuyerOrganizationCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
		lkpRetBuyerOrganizationCode.putClientProperty("YFCXMLBinding.associatedLabel", lblRetBuyerOrganizationCode);
		lkpRetBuyerOrganizationCode.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
		lkpRetBuyerOrganizationCode.setDisableCreateNew(true);
		lkpRetBuyerOrganizationCode.setLookupSearchElement("<SearchElement>\n  <StaticAttributes>\n       <OrgRoleList>\n            <OrgRole RoleKey=\"BUYER\" />\n       </OrgRoleList>\n   </StaticAttributes>\n</SearchElement>\n");
		lkpRetBuyerOrganizationCode.setSearchFormId("YCPPM001");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
		pnlShippingPreferenceSearchCriteria.add(lkpRetBuyerOrganizationCode, gridBagConstraints1);
		lblRetCustomerClassification.setText(getString("Customer_Classification"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
		pnlShippingPreferenceSearchCriteria.add(lblRetCustomerClassification, gridBagConstraints1);
		// Customer classification is the only Ret lookup on which setDisableCreateNew is not
		// called; instead it gets a create action id, a create form id and a create element.
		// Unlike the organization lookups, it sets no dataType client property.
		lkpRetCustomerClassification.setCreateNewActionId("YCPPM255A01");
		lkpRetCustomerClassification.setSearchActionId("YCPPM255");
		lkpRetCustomerClassification.setUseGenericSearch(true);
		lkpRetCustomerClassification.setName("xml:/ShippingPreference@CustomerClassification");
		lkpRetCustomerClassification.putClientProperty("YFCXMLBinding.listName", "xml:/ShippingPreference/MasterData/CustomerClassifications@CommonCode");
		lkpRetCustomerClassification.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
		lkpRetCustomerClassification.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeValue");
		lkpRetCustomerClassification.putClientProperty("YFCXMLBinding.associatedLabel", lblRetCustomerClassification);
		// Both elements fix CodeType CUSTOMER_CLASS with SystemDefinedCode N. The search element
		// passes @CallingOrganizationCode as CallingOrganizationCode, while the create element
		// passes it as OrganizationCode.
		lkpRetCustomerClassification.setLookupSearchElement("<SearchElement>\n    <StaticAttributes CodeType=\"CUSTOMER_CLASS\" SystemDefinedCode=\"N\"/>\n    <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>");
		lkpRetCustomerClassification.setLookupCreateElement("<CreateElement>\n    <StaticAttributes CodeType=\"CUSTOMER_CLASS\" SystemDefinedCode=\"N\"/>\n    <DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>");
		lkpRetCustomerClassification.setSearchFormId("YCPPM255");
		lkpRetCustomerClassification.setCreateNewFormId("YCPPM048");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
		pnlShippingPreferenceSearchCriteria.add(lkpRetCustomerClassification, gridBagConstraints1);
		// The Sc fields reuse grid positions already given to Ret fields. Sc buyer takes row 2,
		// columns 0 and 1, where Ret seller sits; Sc seller takes columns 2 and 3, where Ret buyer
		// sits; Sc vendor classification takes row 3, columns 0 and 1, with Ret customer
		// classification.
		lblScBuyerOrganizationCode.setText(getString("Buyer_Organization"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
		pnlShippingPreferenceSearchCriteria.add(lblScBuyerOrganizationCode, gridBagConstraints1);
		// Configured like the Ret buyer lookup: same component name, list path, attributes,
		// YCPPM001 ids and BUYER role filter, but linked to its own label.
		lkpScBuyerOrganizationCode.setSearchActionId("YCPPM001");
		lkpScBuyerOrganizationCode.setName("xml:/ShippingPreference@BuyerOrganizationCode");
		lkpScBuyerOrganizationCode.putClientProperty("YFCXMLBinding.listName", "xml:/ShippingPreference/MasterData/BuyerOrganizations@Organization");
		lkpScBuyerOrganizationCode.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
		lkpScBuyerOrganizationCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
		lkpScBuyerOrganizationCode.putClientProperty("YFCXMLBinding.associatedLabel", lblScBuyerOrganizationCode);
		lkpScBuyerOrganizationCode.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
		lkpScBuyerOrganizationCode.setDisableCreateNew(true);
		lkpScBuyerOrganizationCode.setLookupSearchElement("<SearchElement>\n  <StaticAttributes>\n       <OrgRoleList>\n            <OrgRole RoleKey=\"BUYER\" />\n       </OrgRoleList>\n   </StaticAttributes>\n</SearchElement>\n");
		lkpScBuyerOrganizationCode.setSearchFormId("YCPPM001");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
		pnlShippingPreferenceSearchCriteria.add(lkpScBuyerOrganizationCode, gridBagConstraints1);
		lblScSellerOrganizationCode.setText(getString("Seller_Organization"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
		pnlShippingPreferenceSearchCriteria.add(lblScSellerOrganizationCode, gridBagConstraints1);
		// Configured like the Ret seller lookup, including the SELLER role filter, and bound to
		// the same SellerOrganizationCode path.
		lkpScSellerOrganizationCode.setSearchActionId("YCPPM001");
		lkpScSellerOrganizationCode.setName("xml:/ShippingPreference@SellerOrganizationCode");
		lkpScSellerOrganizationCode.putClientProperty("YFCXMLBinding.listName", "xml:/ShippingPreference/MasterData/SellerOrganizations@Organization");
		lkpScSellerOrganizationCode.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
		lkpScSellerOrganizationCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
		lkpScSellerOrganizationCode.putClientProperty("YFCXMLBinding.associatedLabel", lblScSellerOrganizationCode);
		lkpScSellerOrganizationCode.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
		lkpScSellerOrganizationCode.setDisableCreateNew(true);
		lkpScSellerOrganizationCode.setLookupSearchElement("<SearchElement>\n  <StaticAttributes>\n       <OrgRoleList>\n            <OrgRole RoleKey=\"SELLER\" />\n       </OrgRoleList>\n   </StaticAttributes>\n</SearchElement>\n");
		lkpScSellerOrganizationCode.setSearchFormId("YCPPM001");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
		pnlShippingPreferenceSearchCriteria.add(lkpScSellerOrganizationCode, gridBagConstraints1);
		lblScVendorClassification.setText(getString("Vendor_Classification"));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
		pnlShippingPreferenceSearchCriteria.add(lblScVendorClassification, gridBagConstraints1);
		// Matches the customer classification lookup except for CodeType VENDOR_CLASS, the
		// VendorClassifications list and its own search action and form ids. Both classification
		// lookups share create form YCPPM048.
		lkpScVendorClassification.setCreateNewActionId("YCPPM256A01");
		lkpScVendorClassification.setSearchActionId("YCPPM256");
		lkpScVendorClassification.setUseGenericSearch(true);
		lkpScVendorClassification.setName("xml:/ShippingPreference@VendorClassification");
		lkpScVendorClassification.putClientProperty("YFCXMLBinding.listName", "xml:/ShippingPreference/MasterData/VendorClassifications@CommonCode");
		lkpScVendorClassification.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
		lkpScVendorClassification.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeValue");
		lkpScVendorClassification.putClientProperty("YFCXMLBinding.associatedLabel", lblScVendorClassification);
		lkpScVendorClassification.setLookupSearchElement("<SearchElement>\n    <StaticAttributes CodeType=\"VENDOR_CLASS\" SystemDefinedCode=\"N\"/>\n    <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>");
		lkpScVendorClassification.setLookupCreateElement("<CreateElement>\n    <StaticAttributes CodeType=\"VENDOR_CLASS\" SystemDefinedCode=\"N\"/>\n    <DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>");
		lkpScVendorClassification.setSearchFormId("YCPPM256");
		lkpScVendorClassification.setCreateNewFormId("YCPPM048");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
		pnlShippingPreferenceSearchCriteria.add(lkpScVendorClassification, gridBagConstraints1);
		// The criteria panel spans both columns of pnlTop's row 0. Its 17 px side insets set a
		// margin that the button panel's right inset and the list panel's side insets repeat.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 17, 0, 17);
		pnlTop.add(pnlShippingPreferenceSearchCriteria, gridBagConstraints1);
		pnlSearchButton.setLayout(new GridBagLayout());

		// Equal preferred, minimum and maximum sizes keep both buttons at 24 by 24 px, since
		// neither cell uses fill. Only btnSearch also sets zero margins and a top alignment.
		btnSearch.setIcon(getIcon("/com/pelmevel/ycp/ui/icons/search.gif"));
		btnSearch.setToolTipText(getString("Search"));
		btnSearch.setAlignmentY(0.0F);
		btnSearch.setPreferredSize(new Dimension(24, 24));
		btnSearch.setMaximumSize(new Dimension(24, 24));
		btnSearch.setMargin(new Insets(0, 0, 0, 0));
		btnSearch.setMinimumSize(new Dimension(24, 24));

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		pnlSearchButton.add(btnSearch, gridBagConstraints1);
		btnReset.setIcon(getIcon("/com/pelmevel/ycp/ui/icons/reset.gif"));
		btnReset.setToolTipText(getString("Reset"));
		btnReset.setPreferredSize(new Dimension(24, 24));
		btnReset.setMaximumSize(new Dimension(24, 24));
		btnReset.setMinimumSize(new Dimension(24, 24));

		// Reset sits to the right of Search in the button panel, with a 5 px gap from its left
		// inset.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		pnlSearchButton.add(btnReset, gridBagConstraints1);
		// In pnlTop's row 1, the button panel in column 1 has no weight, while the filler in
		// column 0 takes weightx 1.0. The filler absorbs spare width, which pushes the buttons to
		// the right edge below the criteria panel.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new Insets(5, 0, 5, 17);
		pnlTop.add(pnlSearchButton, gridBagConstraints1);
		pnlSearchButtonFiller.setLayout(new GridBagLayout());

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		pnlTop.add(pnlSearchButtonFiller, gridBagConstraints1);
		pnlSearchFiller.setLayout(new GridBagLayout());

		// This filler holds the only vertical weight in pnlTop. Extra height, such as when the
		// divider is dragged down, goes below the buttons, so the criteria and buttons stay at the
		// top.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		pnlTop.add(pnlSearchFiller, gridBagConstraints1);
		// For a vertical split pane, setLeftComponent sets the top half and setBottomComponent the
		// bottom half.
		splXrefSearch.setLeftComponent(pnlTop);
		pnlBottom.setLayout(new GridBagLayout());

		pnlShippingPreferenceList.setLayout(new GridBagLayout());

		// pnlList is an empty GridBagLayout panel that fills pnlShippingPreferenceList. That panel
		// fills pnlBottom, with 5 px at the top and 17 px at the sides and bottom; no code in this
		// class adds anything to pnlList.
		pnlList.setLayout(new GridBagLayout());

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		pnlShippingPreferenceList.add(pnlList, gridBagConstraints1);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(5, 17, 17, 17);
		pnlBottom.add(pnlShippingPreferenceList, gridBagConstraints1);
		splXrefSearch.setBottomComponent(pnlBottom);
		// Weights of 1.0 on both axes let the split pane take all of pnlMain's space as the window
		// resizes.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		pnlMain.add(splXrefSearch, gridBagConstraints1);
		// gridx and gridy keep their RELATIVE defaults, which put pnlMain in the first cell, the
		// only one this panel uses.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		add(pnlMain, gridBagConstraints1);


	}


}
