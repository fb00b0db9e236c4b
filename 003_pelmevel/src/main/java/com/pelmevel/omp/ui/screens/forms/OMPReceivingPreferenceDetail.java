/*
 * Builds a Swing form panel for editing one ReceivingPreference record. It lays out a column of
 * labels beside lookup fields, text fields and checkboxes inside a bordered inner panel, which an
 * empty filler panel keeps at the top. Each input is tied to its data only by a component name
 * holding an xml:/ReceivingPreference path plus YFCXMLBinding client properties naming a
 * master-data list, code and description attributes, associated label and data type; nothing in
 * this class reads them back. A call to init first builds and adds every component and then hands
 * over to the inherited init with the caller's parameter.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Relies on YFCPanel for getString, which turns resource keys into label text, and for the
 * inherited init step that runs after the components exist.
 */
public class OMPReceivingPreferenceDetail extends YFCPanel {
	
	/**
	 * Entry point for the panel: takes the caller's parameter and passes it unchanged to the
	 * inherited init.
	 */
	public void init(Object param) {
		// Runs before super.init so the inherited step sees a panel whose fields are assigned and
		// already added; reversed, it would run against an empty panel with null fields. Each call
		// builds and adds a new set of components, so one call per panel keeps a single set.
		initComponents();
		super.init(param);
	}
    
    /** This method is called from init to
     * build and lay out the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Constructs every component before any is configured, so cross-references work regardless
        // of row order; for example txtQCPercentage names lblQCPercentage as its label before that
        // label's own text is set.
        pnlReceivingPreferenceMain = new JPanel();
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
        lblOverReceiptPercentage = new JLabel();
        txtOverReceiptPercentage = new JTextField();
        chkQCRequired = new JCheckBox();
        chkCaseContentEntryRequired = new JCheckBox();
        txtQCPercentage = new JTextField();
        lblQCPercentage = new JLabel();
        pnlFiller = new JPanel();

        // The outer grid has two cells in one column: the bordered form panel in row 0 and the
        // filler panel in row 1.
        setLayout(new java.awt.GridBagLayout());

        // Minimum and preferred size are both 400 by 340, so a container asking for either gets
        // the same size; no maximum is set here.
        setMinimumSize(new java.awt.Dimension(400, 340));
        setPreferredSize(new java.awt.Dimension(400, 340));
        // The inner grid has two columns: labels in column 0 and inputs in column 1, one row per
        // field, rows 0 through 11.
        pnlReceivingPreferenceMain.setLayout(new java.awt.GridBagLayout());

        pnlReceivingPreferenceMain.setBorder(new javax.swing.border.EtchedBorder());
        lblLineType.setText(getString("Line_Type"));
        // Labels get no weightx, so column 0 stays at its widest label's preferred width. Only the
        // first row has a top inset of 5; later label rows use a top inset of 0 and rely on the
        // 5-pixel bottom inset of the row above for spacing.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlReceivingPreferenceMain.add(lblLineType, gridBagConstraints1);

        // Create-new action and form ids are set, but the next lines disable create-new. The ids
        // stay configured while the option is off.
        lkpLineType.setCreateNewActionId("YCPPM503A01");
        lkpLineType.setCreateNewFormId("YCPPM504");
        lkpLineType.setDisableCreateNew(true);
        lkpLineType.setName("xml:/ReceivingPreference@LineType");
        // Code and description attributes are both LineType, so the value shown and the value
        // stored come from the same attribute of each OrderLineType entry.
        lkpLineType.putClientProperty("YFCXMLBinding.listName", "xml:/ReceivingPreference/MasterData/OrderLineTypes@OrderLineType");
        lkpLineType.putClientProperty("YFCXMLBinding.codeAttribute", "LineType");
        lkpLineType.putClientProperty("YFCXMLBinding.descriptionAttribute", "LineType");
        lkpLineType.putClientProperty("YFCXMLBinding.associatedLabel", lblLineType);
        lkpLineType.putClientProperty("YFCXMLBinding.dataType", "LineType");
        lkpLineType.setSearchActionId("YCPPM503");
        lkpLineType.setSearchFormId("YCPPM503");
        lkpLineType.setUseGenericSearch(true);
        // weightx 1.0 on every input while labels have 0 sends all extra width to column 1. For
        // example, at the 400-pixel preferred width, minus the 17-pixel outer insets on each side,
        // the form gets 366 pixels, and whatever the label column does not need goes entirely to
        // the inputs. A left inset of 0 is used because the label's right inset already leaves a
        // 5-pixel gap.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 5);
        pnlReceivingPreferenceMain.add(lkpLineType, gridBagConstraints1);

        lblItemID.setText(getString("Item_ID"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlReceivingPreferenceMain.add(lblItemID, gridBagConstraints1);

        lkpItemID.setAlwaysUseTextField(true);
        lkpItemID.setCreateNewActionId("YCM00022A01");
        lkpItemID.setCreateNewFormId("YCM00014");
        lkpItemID.setDisableCreateNew(true);
        // The create and search elements carry the same static ItemGroupCode and the same dynamic
        // CallingOrganizationCode reference, so searching and creating items are constrained
        // alike.
        lkpItemID.setLookupCreateElement("<CreateElement>\n    <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n    <StaticAttributes ItemGroupCode=\"PROD\"/>\n</CreateElement>");
        lkpItemID.setLookupSearchElement("<SearchElement>\n    <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n    <StaticAttributes ItemGroupCode=\"PROD\"/>\n</SearchElement>");
        lkpItemID.setName("xml:/ReceivingPreference@ItemID");
        lkpItemID.putClientProperty("YFCXMLBinding.dataType", "ItemID");
        lkpItemID.putClientProperty("YFCXMLBinding.associatedLabel", lblItemID);
        lkpItemID.putClientProperty("YFCXMLBinding.codeAttribute", "ItemID");
        lkpItemID.putClientProperty("YFCXMLBinding.descriptionAttribute", "ItemID");
        lkpItemID.putClientProperty("YFCXMLBinding.listName", "xml:/ReceivingPreference/MasterData/Items@Item");
        lkpItemID.setSearchActionId("YCM00002");
        lkpItemID.setSearchFormId("YCM00002");
        lkpItemID.setSupressValidations(true);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        // Unlike the other inputs this one fills BOTH and has a top inset of 5. Since no inner row
        // has weighty, vertical fill only stretches it to the height of its own row, not the
        // panel.
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 5);
        pnlReceivingPreferenceMain.add(lkpItemID, gridBagConstraints1);

        lblItemClassification.setText(getString("Item_Classification"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlReceivingPreferenceMain.add(lblItemClassification, gridBagConstraints1);

        // A plain text field with only a name: no list, associated label, data type or mandatory
        // flag is attached, unlike the lookups around it.
        txtItemClassification.setName("xml:/ReceivingPreference@ItemClassification");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlReceivingPreferenceMain.add(txtItemClassification, gridBagConstraints1);

        lblRetSellerOrganizationCode.setText(getString("Seller_Organization"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlReceivingPreferenceMain.add(lblRetSellerOrganizationCode, gridBagConstraints1);

        lkpRetSellerOrganizationCode.setDisableCreateNew(true);
        // The search element restricts results to organizations with the SELLER role. Create-new
        // is disabled on the line above, so only existing organizations can be picked.
        lkpRetSellerOrganizationCode.setLookupSearchElement("<SearchElement>\n  <StaticAttributes>\n       <OrgRoleList>\n            <OrgRole RoleKey=\"SELLER\" />\n       </OrgRoleList>\n   </StaticAttributes>\n</SearchElement>\n");
        lkpRetSellerOrganizationCode.setName("xml:/ReceivingPreference@SellerOrganizationCode");
        lkpRetSellerOrganizationCode.putClientProperty("YFCXMLBinding.listName", "xml:/ReceivingPreference/MasterData/SellerOrganizations@Organization");
        lkpRetSellerOrganizationCode.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
        lkpRetSellerOrganizationCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
        lkpRetSellerOrganizationCode.putClientProperty("YFCXMLBinding.associatedLabel", lblRetSellerOrganizationCode);
        // OrgCode is the data type shared by all four organization lookups on this form.
        lkpRetSellerOrganizationCode.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
        lkpRetSellerOrganizationCode.setSearchActionId("YCPPM001");
        lkpRetSellerOrganizationCode.setSearchFormId("YCPPM001");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlReceivingPreferenceMain.add(lkpRetSellerOrganizationCode, gridBagConstraints1);

        lblRetBuyerOrganizationCode.setText(getString("Buyer_Organization"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlReceivingPreferenceMain.add(lblRetBuyerOrganizationCode, gridBagConstraints1);

        lkpRetBuyerOrganizationCode.setDisableCreateNew(true);
        // Same setup as the seller lookup above, except the search element asks for the BUYER role
        // and the path and list point at buyer organizations.
        lkpRetBuyerOrganizationCode.setLookupSearchElement("<SearchElement>\n  <StaticAttributes>\n       <OrgRoleList>\n            <OrgRole RoleKey=\"BUYER\" />\n       </OrgRoleList>\n   </StaticAttributes>\n</SearchElement>\n");
        lkpRetBuyerOrganizationCode.setName("xml:/ReceivingPreference@BuyerOrganizationCode");
        lkpRetBuyerOrganizationCode.putClientProperty("YFCXMLBinding.listName", "xml:/ReceivingPreference/MasterData/BuyerOrganizations@Organization");
        lkpRetBuyerOrganizationCode.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
        lkpRetBuyerOrganizationCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
        lkpRetBuyerOrganizationCode.putClientProperty("YFCXMLBinding.associatedLabel", lblRetBuyerOrganizationCode);
        lkpRetBuyerOrganizationCode.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
        lkpRetBuyerOrganizationCode.setSearchActionId("YCPPM001");
        lkpRetBuyerOrganizationCode.setSearchFormId("YCPPM001");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlReceivingPreferenceMain.add(lkpRetBuyerOrganizationCode, gridBagConstraints1);

        lblRetCustomerClassification.setText(getString("Customer_Classification"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlReceivingPreferenceMain.add(lblRetCustomerClassification, gridBagConstraints1);

        // Unlike the organization lookups, create-new stays enabled here. The create element
        // passes the caller's organization as OrganizationCode, while the search element passes it
        // as CallingOrganizationCode; both fix CodeType CUSTOMER_CLASS and SystemDefinedCode N.
        lkpRetCustomerClassification.setCreateNewActionId("YCPPM255A01");
        lkpRetCustomerClassification.setCreateNewFormId("YCPPM048");
        lkpRetCustomerClassification.setLookupCreateElement("<CreateElement>\n    <StaticAttributes CodeType=\"CUSTOMER_CLASS\" SystemDefinedCode=\"N\"/>\n    <DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>");
        lkpRetCustomerClassification.setLookupSearchElement("<SearchElement>\n    <StaticAttributes CodeType=\"CUSTOMER_CLASS\" SystemDefinedCode=\"N\"/>\n    <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>");
        lkpRetCustomerClassification.setName("xml:/ReceivingPreference@CustomerClassification");
        // Entries are CommonCode elements keyed by CodeValue, which serves as both code and
        // description. No dataType property is set for this lookup.
        lkpRetCustomerClassification.putClientProperty("YFCXMLBinding.listName", "xml:/ReceivingPreference/MasterData/CustomerClassifications@CommonCode");
        lkpRetCustomerClassification.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
        lkpRetCustomerClassification.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeValue");
        lkpRetCustomerClassification.putClientProperty("YFCXMLBinding.associatedLabel", lblRetCustomerClassification);
        lkpRetCustomerClassification.setSearchActionId("YCPPM255");
        lkpRetCustomerClassification.setSearchFormId("YCPPM255");
        lkpRetCustomerClassification.setUseGenericSearch(true);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlReceivingPreferenceMain.add(lkpRetCustomerClassification, gridBagConstraints1);

        // Uses the same resource key as the earlier buyer label, so rows 4 and 6 show identical
        // text.
        lblScBuyerOrganizationCode.setText(getString("Buyer_Organization"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlReceivingPreferenceMain.add(lblScBuyerOrganizationCode, gridBagConstraints1);

        lkpScBuyerOrganizationCode.setDisableCreateNew(true);
        lkpScBuyerOrganizationCode.setLookupSearchElement("<SearchElement>\n  <StaticAttributes>\n       <OrgRoleList>\n            <OrgRole RoleKey=\"BUYER\" />\n       </OrgRoleList>\n   </StaticAttributes>\n</SearchElement>\n");
        // The name and list match lkpRetBuyerOrganizationCode exactly, so both lookups point at
        // the same BuyerOrganizationCode attribute and the same master-data list.
        lkpScBuyerOrganizationCode.setName("xml:/ReceivingPreference@BuyerOrganizationCode");
        lkpScBuyerOrganizationCode.putClientProperty("YFCXMLBinding.listName", "xml:/ReceivingPreference/MasterData/BuyerOrganizations@Organization");
        lkpScBuyerOrganizationCode.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
        lkpScBuyerOrganizationCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
        lkpScBuyerOrganizationCode.putClientProperty("YFCXMLBinding.associatedLabel", lblScBuyerOrganizationCode);
        lkpScBuyerOrganizationCode.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
        lkpScBuyerOrganizationCode.setSearchActionId("YCPPM001");
        lkpScBuyerOrganizationCode.setSearchFormId("YCPPM001");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlReceivingPreferenceMain.add(lkpScBuyerOrganizationCode, gridBagConstraints1);

        lblScSellerOrganizationCode.setText(getString("Seller_Organization"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlReceivingPreferenceMain.add(lblScSellerOrganizationCode, gridBagConstraints1);

        lkpScSellerOrganizationCode.setDisableCreateNew(true);
        lkpScSellerOrganizationCode.setLookupSearchElement("<SearchElement>\n  <StaticAttributes>\n       <OrgRoleList>\n            <OrgRole RoleKey=\"SELLER\" />\n       </OrgRoleList>\n   </StaticAttributes>\n</SearchElement>\n");
        // Mirrors lkpRetSellerOrganizationCode with the same name and list. The Sc rows put buyer
        // before seller, while the Ret rows put seller first.
        lkpScSellerOrganizationCode.setName("xml:/ReceivingPreference@SellerOrganizationCode");
        lkpScSellerOrganizationCode.putClientProperty("YFCXMLBinding.listName", "xml:/ReceivingPreference/MasterData/SellerOrganizations@Organization");
        lkpScSellerOrganizationCode.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
        lkpScSellerOrganizationCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
        lkpScSellerOrganizationCode.putClientProperty("YFCXMLBinding.associatedLabel", lblScSellerOrganizationCode);
        lkpScSellerOrganizationCode.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
        lkpScSellerOrganizationCode.setSearchActionId("YCPPM001");
        lkpScSellerOrganizationCode.setSearchFormId("YCPPM001");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlReceivingPreferenceMain.add(lkpScSellerOrganizationCode, gridBagConstraints1);

        lblScVendorClassification.setText(getString("Vendor_Classification"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlReceivingPreferenceMain.add(lblScVendorClassification, gridBagConstraints1);

        // Follows the customer classification lookup, but with CodeType VENDOR_CLASS, its own
        // action and form ids, and the VendorClassifications list. It shares the same create form
        // id.
        lkpScVendorClassification.setCreateNewActionId("YCPPM256A01");
        lkpScVendorClassification.setCreateNewFormId("YCPPM048");
        lkpScVendorClassification.setLookupCreateElement("<CreateElement>\n    <StaticAttributes CodeType=\"VENDOR_CLASS\" SystemDefinedCode=\"N\"/>\n    <DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>");
        lkpScVendorClassification.setLookupSearchElement("<SearchElement>\n    <StaticAttributes CodeType=\"VENDOR_CLASS\" SystemDefinedCode=\"N\"/>\n    <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>");
        lkpScVendorClassification.setName("xml:/ReceivingPreference@VendorClassification");
        lkpScVendorClassification.putClientProperty("YFCXMLBinding.listName", "xml:/ReceivingPreference/MasterData/VendorClassifications@CommonCode");
        lkpScVendorClassification.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
        lkpScVendorClassification.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeValue");
        lkpScVendorClassification.putClientProperty("YFCXMLBinding.associatedLabel", lblScVendorClassification);
        lkpScVendorClassification.setSearchActionId("YCPPM256");
        lkpScVendorClassification.setSearchFormId("YCPPM256");
        lkpScVendorClassification.setUseGenericSearch(true);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlReceivingPreferenceMain.add(lkpScVendorClassification, gridBagConstraints1);

        lblOverReceiptPercentage.setText(getString("Over_Receipt_Percentage"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlReceivingPreferenceMain.add(lblOverReceiptPercentage, gridBagConstraints1);

        // BigPercentage is the data type for both percentage fields. isMandatory is given as the
        // string "true", not a Boolean, and is the only field marked mandatory.
        txtOverReceiptPercentage.setName("xml:/ReceivingPreference@OverReceiptPercentage");
        txtOverReceiptPercentage.putClientProperty("YFCXMLBinding.dataType", "BigPercentage");
        txtOverReceiptPercentage.putClientProperty("YFCXMLBinding.associatedLabel", lblOverReceiptPercentage);
        txtOverReceiptPercentage.putClientProperty("YFCXMLBinding.isMandatory", "true");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlReceivingPreferenceMain.add(txtOverReceiptPercentage, gridBagConstraints1);

        // Both checkboxes share row 10, so the QC checkbox sits in the label column and the
        // case-content checkbox in the input column. Neither carries an associated label or data
        // type, only a name.
        chkQCRequired.setText(getString("QC_Required"));
        chkQCRequired.setName("xml:/ReceivingPreference@QCRequired");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlReceivingPreferenceMain.add(chkQCRequired, gridBagConstraints1);

        chkCaseContentEntryRequired.setText(getString("Case_Content_Entry_Required"));
        chkCaseContentEntryRequired.setName("xml:/ReceivingPreference@CaseContentEntryRequired");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlReceivingPreferenceMain.add(chkCaseContentEntryRequired, gridBagConstraints1);

        // Marked not mandatory with the string "false". It links to lblQCPercentage, which is
        // configured and added only in the next block but already exists from the start of this
        // method.
        txtQCPercentage.setName("xml:/ReceivingPreference@QCPercentage");
        txtQCPercentage.putClientProperty("YFCXMLBinding.dataType", "BigPercentage");
        txtQCPercentage.putClientProperty("YFCXMLBinding.associatedLabel", lblQCPercentage);
        txtQCPercentage.putClientProperty("YFCXMLBinding.isMandatory", "false");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 5);
        gridBagConstraints1.weightx = 1.0;
        pnlReceivingPreferenceMain.add(txtQCPercentage, gridBagConstraints1);

        // The label is added after its field, but GridBagLayout places each component by its gridx
        // and gridy, so it still appears to the left in column 0 of row 11.
        lblQCPercentage.setText(getString("QC_%"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlReceivingPreferenceMain.add(lblQCPercentage, gridBagConstraints1);

        // The form panel fills the width with a 17-pixel margin on every side. With weighty 0 it
        // takes only its preferred height rather than stretching down.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(17, 17, 17, 17);
        add(pnlReceivingPreferenceMain, gridBagConstraints1);

        // The filler holds no components. Its weighty of 1.0 is the only vertical weight in the
        // outer grid, so it takes all leftover height. Without it, GridBagLayout would center the
        // form vertically, since all weights would be zero. At 340 pixels tall, the height left
        // after the form panel and its 34 pixels of insets goes to the filler.
        pnlFiller.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(pnlFiller, gridBagConstraints1);

    }//GEN-END:initComponents
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JPanel pnlReceivingPreferenceMain;
    /**
     * All components are public fields, so code outside this class can reach each one directly.
     * They are null until init runs and are reassigned on every call.
     */
    public javax.swing.JLabel lblLineType;
    public com.pelmevel.ycp.ui.screens.forms.YCPLookupField lkpLineType;
    public javax.swing.JLabel lblItemID;
    public com.pelmevel.ycp.ui.screens.forms.YCPLookupField lkpItemID;
    public javax.swing.JLabel lblItemClassification;
    public javax.swing.JTextField txtItemClassification;
    public javax.swing.JLabel lblRetSellerOrganizationCode;
    public com.pelmevel.ycp.ui.screens.forms.YCPLookupField lkpRetSellerOrganizationCode;
    public javax.swing.JLabel lblRetBuyerOrganizationCode;
    public com.pelmevel.ycp.ui.screens.forms.YCPLookupField lkpRetBuyerOrganizationCode;
    public javax.swing.JLabel lblRetCustomerClassification;
    public com.pelmevel.ycp.ui.screens.forms.YCPLookupField lkpRetCustomerClassification;
    public javax.swing.JLabel lblScBuyerOrganizationCode;
    /**
     * The Sc buyer, seller and vendor lookups below pair with the Ret lookups above. The
     * organization pairs share the same XML paths and lists.
     */
    public com.pelmevel.ycp.ui.screens.forms.YCPLookupField lkpScBuyerOrganizationCode;
    public javax.swing.JLabel lblScSellerOrganizationCode;
    public com.pelmevel.ycp.ui.screens.forms.YCPLookupField lkpScSellerOrganizationCode;
    public javax.swing.JLabel lblScVendorClassification;
    public com.pelmevel.ycp.ui.screens.forms.YCPLookupField lkpScVendorClassification;
    public javax.swing.JLabel lblOverReceiptPercentage;
    public javax.swing.JTextField txtOverReceiptPercentage;
    public javax.swing.JCheckBox chkQCRequired;
    public javax.swing.JCheckBox chkCaseContentEntryRequired;
    public javax.swing.JTextField txtQCPercentage;
    /**
     * Referenced as txtQCPercentage's associated label before its own text is set, which works
     * because all components are constructed first.
     */
    public javax.swing.JLabel lblQCPercentage;
    public javax.swing.JPanel pnlFiller;
    // End of variables declaration//GEN-END:variables
    
}
