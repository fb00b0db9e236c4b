/*
 * Builds a fixed shipping-preference form: a bordered inner panel holds ten label-and-input rows,
 * and an empty filler panel below it takes up spare height. Each input's component name is an
 * xml:/ShippingPreference@Attribute path, and most inputs also carry YFCXMLBinding client
 * properties: a master-data list path, code and description attributes, the paired JLabel and a
 * data type. Nothing is built in a constructor; init creates every component first and only then
 * calls YFCPanel.init, so all public fields stay null until init has run. The class adds no
 * listeners and keeps no state beyond these components.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class OMPShippingPreferenceDetail extends YFCPanel {
    /**
     * The Ret and Sc lookups form buyer and seller pairs. Within each pair both fields get the
     * same name path, list path and search element, and differ only in grid row and paired label.
     */
    public YCPLookupField lkpRetSellerOrganizationCode;
    public YCPLookupField lkpScBuyerOrganizationCode;
    /**
     * Etched inner panel holding all ten rows in a two-column grid: labels in column 0, inputs in
     * column 1.
     */
    public JPanel pnlShippingPreferenceMain;
    public JLabel lblScSellerOrganizationCode;
    public JLabel lblRetBuyerOrganizationCode;
    public JLabel lblRetCustomerClassification;
    public JLabel lblOverShipPercentage;
    public JLabel lblItemClassification;
    public YCPLookupField lkpItemID;
    public YCPLookupField lkpScSellerOrganizationCode;
    public JLabel lblItemID;
    public YCPLookupField lkpRetCustomerClassification;
    public YCPLookupField lkpRetBuyerOrganizationCode;
    public JLabel lblLineType;
    public JLabel lblScBuyerOrganizationCode;
    /**
     * Empty panel placed under the form whose only job is to take the vertical weight of the outer
     * layout.
     */
    public JPanel pnlFiller;
    public JLabel lblRetSellerOrganizationCode;
    public YCPLookupField lkpScVendorClassification;
    public YCPLookupField lkpLineType;
    public JLabel lblScVendorClassification;
    /**
     * Plain text field with only a name path set: no data type, paired label or mandatory flag.
     */
    public JTextField txtItemClassification;
    /**
     * The only component given the YFCXMLBinding.isMandatory property.
     */
    public JTextField txtOverShipPercentage;

    @Override
    public void init(Object so) {
        // Components must exist before super.init runs. If these two calls were swapped, the
        // superclass would get a panel with no children whose fields are still null. The argument
        // is passed on unchanged.
        initComponents();
        super.init(so);
    }

    /**
     * Creates every component up front, then lays out each row the same way: set the label text,
     * add the label to column 0, configure the input, then add it to column 1.
     */
    private void initComponents() {
        pnlShippingPreferenceMain = new JPanel();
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
        lblOverShipPercentage = new JLabel();
        txtOverShipPercentage = new JTextField();
        pnlFiller = new JPanel();
        // One variable is reused, but a new GridBagConstraints is assigned before every add, so no
        // setting from one row can carry over to the next.
        GridBagConstraints gridBagConstraints;
        setLayout(new GridBagLayout());
        // Preferred and minimum sizes are the same 400 by 320, so a parent layout that honours
        // minimum size will not shrink the form below its preferred size.
        setPreferredSize(new Dimension(400, 320));
        setMinimumSize(new Dimension(400, 320));
        pnlShippingPreferenceMain.setLayout(new GridBagLayout());
        pnlShippingPreferenceMain.setBorder(new EtchedBorder());
        // getString is not defined in this class. The label texts come from resource keys, and
        // both buyer labels share one key, as do both seller labels.
        lblLineType.setText(getString("Line_Type"));
        // A fresh instance matters here: without it, the weightx of 1.0 set for the previous row's
        // input would also give a label column weight, and that column would then start taking
        // spare width.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Row 0 gets a top inset of 5 so it is not flush with the etched border. Later labels use
        // 0 because the row above already ends with a bottom inset of 5.
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlShippingPreferenceMain.add(lblLineType, gridBagConstraints);
        // A create-new action and form are set, yet setDisableCreateNew(true) below is also called
        // on this lookup. The item lookup gets the same combination.
        lkpLineType.setCreateNewActionId("YCPPM503A01");
        lkpLineType.setSearchActionId("YCPPM503");
        lkpLineType.setUseGenericSearch(true);
        lkpLineType.setName("xml:/ShippingPreference@LineType");
        // The list path points below a MasterData element of the same ShippingPreference document.
        // The code and description attributes are both LineType, so a single attribute supplies
        // both.
        lkpLineType.putClientProperty("YFCXMLBinding.listName", "xml:/ShippingPreference/MasterData/OrderLineTypes@OrderLineType");
        lkpLineType.putClientProperty("YFCXMLBinding.codeAttribute", "LineType");
        lkpLineType.putClientProperty("YFCXMLBinding.descriptionAttribute", "LineType");
        // The property holds the JLabel object itself, not its text, so later changes to the label
        // text are visible through it.
        lkpLineType.putClientProperty("YFCXMLBinding.associatedLabel", lblLineType);
        lkpLineType.putClientProperty("YFCXMLBinding.dataType", "LineType");
        lkpLineType.setDisableCreateNew(true);
        lkpLineType.setSearchFormId("YCPPM503");
        lkpLineType.setCreateNewFormId("YCPPM504");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Every input cell has weightx 1.0 and every label cell has none, so column 1 takes all
        // width beyond the widest label.
        gridBagConstraints.weightx = 1.0;
        // Row 0's input keeps a top inset of 5, matching its label in the same row.
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        pnlShippingPreferenceMain.add(lkpLineType, gridBagConstraints);
        lblItemID.setText(getString("Item_ID"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShippingPreferenceMain.add(lblItemID, gridBagConstraints);
        lkpItemID.setCreateNewActionId("YCM00022A01");
        lkpItemID.setSearchActionId("YCM00002");
        lkpItemID.setName("xml:/ShippingPreference@ItemID");
        lkpItemID.putClientProperty("YFCXMLBinding.dataType", "ItemID");
        lkpItemID.putClientProperty("YFCXMLBinding.associatedLabel", lblItemID);
        lkpItemID.putClientProperty("YFCXMLBinding.codeAttribute", "ItemID");
        lkpItemID.putClientProperty("YFCXMLBinding.descriptionAttribute", "ItemID");
        lkpItemID.putClientProperty("YFCXMLBinding.listName", "xml:/ShippingPreference/MasterData/Items@Item");
        lkpItemID.setDisableCreateNew(true);
        // The search and create elements differ only in their root tag. Both pass
        // @CallingOrganizationCode as a dynamic attribute and fix ItemGroupCode to PROD as a
        // static one.
        lkpItemID.setLookupSearchElement("<SearchElement>\n    <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n    <StaticAttributes ItemGroupCode=\"PROD\"/>\n</SearchElement>");
        lkpItemID.setLookupCreateElement("<CreateElement>\n    <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n    <StaticAttributes ItemGroupCode=\"PROD\"/>\n</CreateElement>");
        lkpItemID.setSearchFormId("YCM00002");
        // setSupressValidations and setAlwaysUseTextField are called only on this lookup in the
        // form.
        lkpItemID.setSupressValidations(true);
        lkpItemID.setCreateNewFormId("YCM00014");
        lkpItemID.setAlwaysUseTextField(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // This is the only input that fills BOTH; the others fill only horizontally, so it also
        // stretches to the full height of its row.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // This input has a top inset of 5 while its label has 0. A row's height is its tallest
        // cell plus insets, so when the lookup is at least as tall as its label, this row ends up
        // 5 pixels taller than rows 2 to 9.
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        pnlShippingPreferenceMain.add(lkpItemID, gridBagConstraints);
        lblItemClassification.setText(getString("Item_Classification"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShippingPreferenceMain.add(lblItemClassification, gridBagConstraints);
        // Only the name path is set, so this field carries no list, data type or label property,
        // unlike the others.
        txtItemClassification.setName("xml:/ShippingPreference@ItemClassification");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlShippingPreferenceMain.add(txtItemClassification, gridBagConstraints);
        lblRetSellerOrganizationCode.setText(getString("Seller_Organization"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShippingPreferenceMain.add(lblRetSellerOrganizationCode, gridBagConstraints);
        // All four organization lookups use the same string for search action and search form, and
        // all disable create-new.
        lkpRetSellerOrganizationCode.setSearchActionId("YCPPM001");
        lkpRetSellerOrganizationCode.setName("xml:/ShippingPreference@SellerOrganizationCode");
        lkpRetSellerOrganizationCode.putClientProperty("YFCXMLBinding.listName", "xml:/ShippingPreference/MasterData/SellerOrganizations@Organization");
        lkpRetSellerOrganizationCode.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
        lkpRetSellerOrganizationCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
        lkpRetSellerOrganizationCode.putClientProperty("YFCXMLBinding.associatedLabel", lblRetSellerOrganizationCode);
        lkpRetSellerOrganizationCode.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
        lkpRetSellerOrganizationCode.setDisableCreateNew(true);
        // The search element limits results to organizations with OrgRole RoleKey SELLER. The
        // buyer lookups use BUYER, and that is the only difference in their search setup.
        lkpRetSellerOrganizationCode.setLookupSearchElement("<SearchElement>\n  <StaticAttributes>\n       <OrgRoleList>\n            <OrgRole RoleKey=\"SELLER\" />\n       </OrgRoleList>\n   </StaticAttributes>\n</SearchElement>\n");
        lkpRetSellerOrganizationCode.setSearchFormId("YCPPM001");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlShippingPreferenceMain.add(lkpRetSellerOrganizationCode, gridBagConstraints);
        lblRetBuyerOrganizationCode.setText(getString("Buyer_Organization"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShippingPreferenceMain.add(lblRetBuyerOrganizationCode, gridBagConstraints);
        lkpRetBuyerOrganizationCode.setSearchActionId("YCPPM001");
        // This is the same name path as lkpScBuyerOrganizationCode. Renaming the attribute for one
        // of them without the other would split the pair.
        lkpRetBuyerOrganizationCode.setName("xml:/ShippingPreference@BuyerOrganizationCode");
        lkpRetBuyerOrganizationCode.putClientProperty("YFCXMLBinding.listName", "xml:/ShippingPreference/MasterData/BuyerOrganizations@Organization");
        lkpRetBuyerOrganizationCode.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
        lkpRetBuyerOrganizationCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
        lkpRetBuyerOrganizationCode.putClientProperty("YFCXMLBinding.associatedLabel", lblRetBuyerOrganizationCode);
        lkpRetBuyerOrganizationCode.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
        lkpRetBuyerOrganizationCode.setDisableCreateNew(true);
        // Same search element text as the Sc buyer lookup. Edits to the role filter need to be
        // made in both places.
        lkpRetBuyerOrganizationCode.setLookupSearchElement("<SearchElement>\n  <StaticAttributes>\n       <OrgRoleList>\n            <OrgRole RoleKey=\"BUYER\" />\n       </OrgRoleList>\n   </StaticAttributes>\n</SearchElement>\n");
        lkpRetBuyerOrganizationCode.setSearchFormId("YCPPM001");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlShippingPreferenceMain.add(lkpRetBuyerOrganizationCode, gridBagConstraints);
        lblRetCustomerClassification.setText(getString("Customer_Classification"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShippingPreferenceMain.add(lblRetCustomerClassification, gridBagConstraints);
        lkpRetCustomerClassification.setCreateNewActionId("YCPPM255A01");
        lkpRetCustomerClassification.setSearchActionId("YCPPM255");
        // Generic search is switched on only for the line type, customer classification and vendor
        // classification lookups.
        lkpRetCustomerClassification.setUseGenericSearch(true);
        lkpRetCustomerClassification.setName("xml:/ShippingPreference@CustomerClassification");
        // The list is made of CommonCode elements, and CodeValue is used as both code and
        // description.
        lkpRetCustomerClassification.putClientProperty("YFCXMLBinding.listName", "xml:/ShippingPreference/MasterData/CustomerClassifications@CommonCode");
        lkpRetCustomerClassification.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
        lkpRetCustomerClassification.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeValue");
        lkpRetCustomerClassification.putClientProperty("YFCXMLBinding.associatedLabel", lblRetCustomerClassification);
        // Search sends the caller's organization as CallingOrganizationCode, but the create
        // element maps the same @CallingOrganizationCode placeholder onto OrganizationCode. Both
        // fix CodeType to CUSTOMER_CLASS and SystemDefinedCode to N.
        lkpRetCustomerClassification.setLookupSearchElement("<SearchElement>\n    <StaticAttributes CodeType=\"CUSTOMER_CLASS\" SystemDefinedCode=\"N\"/>\n    <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>");
        lkpRetCustomerClassification.setLookupCreateElement("<CreateElement>\n    <StaticAttributes CodeType=\"CUSTOMER_CLASS\" SystemDefinedCode=\"N\"/>\n    <DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>");
        lkpRetCustomerClassification.setSearchFormId("YCPPM255");
        // Create-new is not disabled here, and the create form id is shared with the vendor
        // classification lookup. Unlike the organization lookups, no dataType property is set.
        lkpRetCustomerClassification.setCreateNewFormId("YCPPM048");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlShippingPreferenceMain.add(lkpRetCustomerClassification, gridBagConstraints);
        // Rows 6 to 8 repeat the buyer, seller and classification pattern of rows 3 to 5, with
        // buyer and seller in swapped order and vendor in place of customer.
        lblScBuyerOrganizationCode.setText(getString("Buyer_Organization"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShippingPreferenceMain.add(lblScBuyerOrganizationCode, gridBagConstraints);
        lkpScBuyerOrganizationCode.setSearchActionId("YCPPM001");
        // Same path, list and role filter as lkpRetBuyerOrganizationCode in row 4.
        lkpScBuyerOrganizationCode.setName("xml:/ShippingPreference@BuyerOrganizationCode");
        lkpScBuyerOrganizationCode.putClientProperty("YFCXMLBinding.listName", "xml:/ShippingPreference/MasterData/BuyerOrganizations@Organization");
        lkpScBuyerOrganizationCode.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
        lkpScBuyerOrganizationCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
        lkpScBuyerOrganizationCode.putClientProperty("YFCXMLBinding.associatedLabel", lblScBuyerOrganizationCode);
        lkpScBuyerOrganizationCode.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
        lkpScBuyerOrganizationCode.setDisableCreateNew(true);
        lkpScBuyerOrganizationCode.setLookupSearchElement("<SearchElement>\n  <StaticAttributes>\n       <OrgRoleList>\n            <OrgRole RoleKey=\"BUYER\" />\n       </OrgRoleList>\n   </StaticAttributes>\n</SearchElement>\n");
        lkpScBuyerOrganizationCode.setSearchFormId("YCPPM001");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlShippingPreferenceMain.add(lkpScBuyerOrganizationCode, gridBagConstraints);
        lblScSellerOrganizationCode.setText(getString("Seller_Organization"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShippingPreferenceMain.add(lblScSellerOrganizationCode, gridBagConstraints);
        lkpScSellerOrganizationCode.setSearchActionId("YCPPM001");
        // Same path, list and role filter as lkpRetSellerOrganizationCode in row 3.
        lkpScSellerOrganizationCode.setName("xml:/ShippingPreference@SellerOrganizationCode");
        lkpScSellerOrganizationCode.putClientProperty("YFCXMLBinding.listName", "xml:/ShippingPreference/MasterData/SellerOrganizations@Organization");
        lkpScSellerOrganizationCode.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
        lkpScSellerOrganizationCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
        lkpScSellerOrganizationCode.putClientProperty("YFCXMLBinding.associatedLabel", lblScSellerOrganizationCode);
        lkpScSellerOrganizationCode.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
        lkpScSellerOrganizationCode.setDisableCreateNew(true);
        lkpScSellerOrganizationCode.setLookupSearchElement("<SearchElement>\n  <StaticAttributes>\n       <OrgRoleList>\n            <OrgRole RoleKey=\"SELLER\" />\n       </OrgRoleList>\n   </StaticAttributes>\n</SearchElement>\n");
        lkpScSellerOrganizationCode.setSearchFormId("YCPPM001");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlShippingPreferenceMain.add(lkpScSellerOrganizationCode, gridBagConstraints);
        lblScVendorClassification.setText(getString("Vendor_Classification"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShippingPreferenceMain.add(lblScVendorClassification, gridBagConstraints);
        lkpScVendorClassification.setCreateNewActionId("YCPPM256A01");
        lkpScVendorClassification.setSearchActionId("YCPPM256");
        lkpScVendorClassification.setUseGenericSearch(true);
        lkpScVendorClassification.setName("xml:/ShippingPreference@VendorClassification");
        lkpScVendorClassification.putClientProperty("YFCXMLBinding.listName", "xml:/ShippingPreference/MasterData/VendorClassifications@CommonCode");
        lkpScVendorClassification.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
        lkpScVendorClassification.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeValue");
        lkpScVendorClassification.putClientProperty("YFCXMLBinding.associatedLabel", lblScVendorClassification);
        // Mirrors the customer classification setup, with CodeType set to VENDOR_CLASS and its own
        // search action and form ids.
        lkpScVendorClassification.setLookupSearchElement("<SearchElement>\n    <StaticAttributes CodeType=\"VENDOR_CLASS\" SystemDefinedCode=\"N\"/>\n    <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>");
        lkpScVendorClassification.setLookupCreateElement("<CreateElement>\n    <StaticAttributes CodeType=\"VENDOR_CLASS\" SystemDefinedCode=\"N\"/>\n    <DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>");
        lkpScVendorClassification.setSearchFormId("YCPPM256");
        lkpScVendorClassification.setCreateNewFormId("YCPPM048");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlShippingPreferenceMain.add(lkpScVendorClassification, gridBagConstraints);
        lblOverShipPercentage.setText(getString("Over_Ship_Percentage"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShippingPreferenceMain.add(lblOverShipPercentage, gridBagConstraints);
        txtOverShipPercentage.setName("xml:/ShippingPreference@OverShipPercentage");
        // The data type is BigPercentage, unlike the code-style data types used by the lookups.
        txtOverShipPercentage.putClientProperty("YFCXMLBinding.dataType", "BigPercentage");
        txtOverShipPercentage.putClientProperty("YFCXMLBinding.associatedLabel", lblOverShipPercentage);
        // The mandatory flag is stored as the string "true", not as a Boolean.
        txtOverShipPercentage.putClientProperty("YFCXMLBinding.isMandatory", "true");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        // This is the last row, at gridy 9. A new row belongs at gridy 10 with the same insets
        // pattern, so that its spacing matches.
        pnlShippingPreferenceMain.add(txtOverShipPercentage, gridBagConstraints);
        // The outer panel has two rows: the form at row 0 and the filler at row 1. The form has
        // weightx 1.0 but no weighty, so it keeps its preferred height while stretching across.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // Spacing of 17 on all sides. For example, at the 400-pixel preferred width the inner
        // panel gets 400 − 17 − 17 = 366 pixels, including its etched border, and column 1
        // receives whatever the widest label does not use.
        gridBagConstraints.insets = new Insets(17, 17, 17, 17);
        add(pnlShippingPreferenceMain, gridBagConstraints);
        // The filler holds no children, so its preferred size adds nothing to the outer panel's
        // height.
        pnlFiller.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // This is the only non-zero weighty in the outer layout. GridBagLayout centres a grid
        // whose weights are all zero, so without the filler the form would float in the middle of
        // a taller window. For example, if the panel is 500 tall and the form needs 280 plus 34 of
        // insets, the filler takes the other 186.
        gridBagConstraints.weighty = 1.0;
        add(pnlFiller, gridBagConstraints);
    }
}
