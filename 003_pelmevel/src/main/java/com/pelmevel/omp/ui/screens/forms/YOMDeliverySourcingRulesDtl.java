/*
 * Builds a Swing form for editing a sourcing rule header: the fulfillment type and sourcing
 * classification it applies to, whether it covers one seller organization or any, and whether the
 * product goes to a region, a specific node or any node. Every input gets a name of the form
 * "xml:/SourcingRuleHeader@Attribute" plus YFCXMLBinding client properties naming its radio value
 * and group, list source and code and description attributes, so the link between widgets and rule
 * data lives in those keys, not in code here. The panel holds no components after construction.
 * init must run to build them with initComponents, pass control to the inherited init and then
 * hide three helper labels.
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
import javax.swing.border.TitledBorder;

/**
 * Every component is a public field so code outside the class can reach it, and each field stays
 * null until init has run initComponents.
 */
public class YOMDeliverySourcingRulesDtl extends YFCPanel
{

    public JLabel lblFulfillmentType;
    public JLabel lblInfo;
    public JRadioButton radSpecificSellerOrg;
    /**
     * Shares grid cell column 1, row 1 of pnlSellerOrgContainer with lkpSellerOrg and is kept as
     * that lookup's associated label.
     */
    public JLabel lblSellerOrg;
    public JRadioButton radAnySellerOrg;
    /**
     * Shares grid cell column 1, row 0 of pnlShipTo with lkpRegion and is kept as that lookup's
     * associated label.
     */
    public JLabel lblRegion;
    public JRadioButton radRegion;
    public JRadioButton radNode;
    public JRadioButton radAnyNode;
    /**
     * Shares grid cell column 1, row 1 of pnlShipTo with lkpShipNode and is kept as that lookup's
     * associated label.
     */
    public JLabel lblShipNode;
    public YCPLookupField lkpShipNode;
    public YCPLookupField lkpRegion;
    public YCPLookupField lkpFulfillmentType;
    public YCPLookupField lkpSourcingClassification;
    public JLabel lblSourcingClassification;
    public JPanel pnlLabel;
    public JPanel pnlMain;
    /**
     * Gets no children in this class, yet it is the only top-level child given vertical weight.
     */
    public JPanel pnlList;
    public JPanel pnlShipTo;
    public YCPLookupField lkpSellerOrg;
    public JPanel pnlSellerOrgContainer;
    /**
     * jPanel1, jPanel2 and jPanel3 stay empty and serve only to take up spare width in the grids
     * they sit in.
     */
    public JPanel jPanel1;
    public JPanel jPanel2;
    public JPanel jPanel3;

    /**
     * Creates new form YOMDeliverySourcingRulesDtl
     */
    public YOMDeliverySourcingRulesDtl()
    {
    }

    /**
     * Builds the components, then hides the labels that only name the lookups.
     */
    @Override
    public void init(Object obj)
    {
        // Components are created before the inherited init runs, so if that init reads these
        // fields it finds real components; swapping the two calls would hand it nulls.
        initComponents();
        super.init(obj);
        // Each of these labels sits in the same grid cell as its lookup, so leaving it visible
        // would draw it over the lookup; hiding it keeps the label object available to the lookup
        // through its associatedLabel property.
        lblRegion.setVisible(false);
        lblShipNode.setVisible(false);
        lblSellerOrg.setVisible(false);

    }

    /**
     * Creates every component first and then configures and places them one by one, since some
     * lookups must refer to labels created later in the method. Calling it a second time would put
     * fresh objects in the fields and add a second set of children to this panel.
     */
    private void initComponents()
    {
        pnlShipTo = new JPanel();
        radRegion = new JRadioButton();
        radNode = new JRadioButton();
        lkpShipNode = new YCPLookupField();
        lkpRegion = new YCPLookupField();
        jPanel3 = new JPanel();
        radAnyNode = new JRadioButton();
        lblRegion = new JLabel();
        lblShipNode = new JLabel();
        pnlList = new JPanel();
        pnlMain = new JPanel();
        jPanel1 = new JPanel();
        lblFulfillmentType = new JLabel();
        lkpFulfillmentType = new YCPLookupField();
        pnlSellerOrgContainer = new JPanel();
        lkpSellerOrg = new YCPLookupField();
        radAnySellerOrg = new JRadioButton();
        radSpecificSellerOrg = new JRadioButton();
        jPanel2 = new JPanel();
        lblSellerOrg = new JLabel();
        lblSourcingClassification = new JLabel();
        lkpSourcingClassification = new YCPLookupField();
        pnlLabel = new JPanel();
        lblInfo = new JLabel();

        // Every container in this form uses GridBagLayout, so where each child lands and how it
        // grows comes only from the constraints passed with it.
        setLayout(new GridBagLayout());

        pnlShipTo.setLayout(new GridBagLayout());

        pnlShipTo.setBorder(new TitledBorder(getString("And_product_is_being_delivered_to")));
        radRegion.setText(getString("This_Region"));
        // The three ship-to radios share this name and the radioGroup SHIP_TO and differ only in
        // radioValue, so whichever is selected stands for REGION, NODE or ANY_NODE in the
        // IsNodeOrRegion attribute.
        radRegion.setName("xml:/SourcingRuleHeader@IsNodeOrRegion");
        radRegion.putClientProperty("YFCXMLBinding.radioValue", "REGION");
        radRegion.putClientProperty("YFCXMLBinding.radioGroup", "SHIP_TO");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlShipTo.add(radRegion, gridBagConstraints);

        radNode.setText(getString("This_Node"));
        radNode.setName("xml:/SourcingRuleHeader@IsNodeOrRegion");
        radNode.putClientProperty("YFCXMLBinding.radioValue", "NODE");
        radNode.putClientProperty("YFCXMLBinding.radioGroup", "SHIP_TO");
        // A new GridBagConstraints for each add resets every field to its default, so no gridx,
        // weight or inset from the previous child carries over.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShipTo.add(radNode, gridBagConstraints);

        // The create element gives OwnerKey as a dynamic attribute written as the reference
        // "@OrganizationCode" rather than a literal value.
        lkpShipNode.setCreateNewActionId("YCPPM088A01");
        lkpShipNode.setCreateNewFormId("YCPPM089");
        lkpShipNode.setDisableCreateNew(true);
        lkpShipNode
                .setLookupCreateElement("<CreateElement> \n" + "\t<DynamicAttributes OwnerKey=\"@OrganizationCode\"/>\n"
                        + "</CreateElement>");
        lkpShipNode.setName("xml:/SourcingRuleHeader@ToNodeKey");
        // Code and description attributes are both ShipnodeKey, so the text shown in the field is
        // the same value that gets stored in ToNodeKey.
        lkpShipNode.putClientProperty("YFCXMLBinding.dataType", "Key");
        lkpShipNode.putClientProperty("YFCXMLBinding.codeAttribute", "ShipnodeKey");
        lkpShipNode.putClientProperty("YFCXMLBinding.descriptionAttribute", "ShipnodeKey");
        // The choices for this lookup are read from the ShipNodes list under the header's
        // MasterData element.
        lkpShipNode.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader/MasterData/ShipNodes@ShipNode");
        lkpShipNode.putClientProperty("YFCXMLBinding.associatedLabel", lblShipNode);
        lkpShipNode.setSearchActionId("YCPPM088");
        lkpShipNode.setSearchFormId("YCPPM088");
        lkpShipNode.setUseGenericSearch(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlShipTo.add(lkpShipNode, gridBagConstraints);

        // The search element passes RegionSchemaKey as a dynamic attribute, so the region search
        // is tied to the header's region schema.
        lkpRegion.setAlwaysUseTextField(true);
        lkpRegion.setCreateNewActionId("");
        lkpRegion.setCreateNewFormId("");
        lkpRegion.setLookupCreateElement("");
        lkpRegion.setLookupSearchElement("<SearchElement>\n" +
                "          \t<DynamicAttributes RegionSchemaKey=\"@RegionSchemaKey\" />\n" +
                "</SearchElement>");
        lkpRegion.setName("xml:/SourcingRuleHeader@RegionKey");
        lkpRegion.putClientProperty("YFCXMLBinding.codeAttribute", "RegionKey");
        lkpRegion.putClientProperty("YFCXMLBinding.descriptionAttribute", "RegionName");
        // Unlike the other lookups, its list name points at a Region element directly under
        // SourcingRuleHeader rather than under MasterData.
        lkpRegion.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader@Region");
        lkpRegion.putClientProperty("YFCXMLBinding.associatedLabel", lblRegion);
        lkpRegion.setSearchActionId("YCPPM380");
        lkpRegion.setSearchFormId("YCPPM380");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        pnlShipTo.add(lkpRegion, gridBagConstraints);

        // This spacer spans two rows with weightx 1.0, so it takes part of the spare width in
        // pnlShipTo alongside the lookups.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlShipTo.add(jPanel3, gridBagConstraints);

        radAnyNode.setText(getString("Any_Node"));
        radAnyNode.setName("xml:/SourcingRuleHeader@IsNodeOrRegion");
        radAnyNode.putClientProperty("YFCXMLBinding.radioValue", "ANY_NODE");
        radAnyNode.putClientProperty("YFCXMLBinding.radioGroup", "SHIP_TO");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShipTo.add(radAnyNode, gridBagConstraints);

        // Placed in the same cell as lkpRegion (column 1, row 0); init hides it.
        lblRegion.setText(getString("Region"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        pnlShipTo.add(lblRegion, gridBagConstraints);

        lblShipNode.setText(getString("Node"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        pnlShipTo.add(lblShipNode, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(15, 15, 5, 15);
        // The ship-to section sits in row 1 of this panel with 15-pixel margins at top and sides
        // and 5 pixels below.
        add(pnlShipTo, gridBagConstraints);

        pnlList.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 15, 15, 15);
        // With weighty 1.0 on pnlList and 0 on every other child of this panel, all spare height
        // goes to pnlList's row: 120 spare pixels all go to row 3.
        add(pnlList, gridBagConstraints);

        pnlMain.setLayout(new GridBagLayout());

        jPanel1.setLayout(new GridBagLayout());

        // Column 1 of pnlMain holds lookups with weightx 1.0 and this spacer gives column 2 the
        // same weight, so spare width is split evenly: 200 spare pixels become 100 for the lookups
        // and 100 for this spacer.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlMain.add(jPanel1, gridBagConstraints);

        lblFulfillmentType.setText(getString("Fulfillment_Type"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlMain.add(lblFulfillmentType, gridBagConstraints);

        lkpFulfillmentType.setCreateNewActionId("YCPPM450A01");
        lkpFulfillmentType.setCreateNewFormId("YCPPM048");
        // Static attributes hold fixed literals such as CodeType FULFILLMENT_TYPE, while dynamic
        // attributes are given as "@"-prefixed references instead of literal values.
        lkpFulfillmentType.setLookupCreateElement("<CreateElement>\n" +
                "\t<StaticAttributes CodeType=\"FULFILLMENT_TYPE\" MeantForEnterprise=\"Y\" MeantForSupplier=\"y\" MeantForInternal=\"Y\" SystemDefinedCode=\"N\"/>\n"
                +
                "\t<DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\" OrganizationCode=\"@OrganizationCode\"/>\n"
                +
                "</CreateElement>");
        // Searches are narrowed to the FULFILLMENT_TYPE code type, the same one the create element
        // uses.
        lkpFulfillmentType.setLookupSearchElement(
                "<SearchElement>\n" + "\t<StaticAttributes CodeType=\"FULFILLMENT_TYPE\"/>\n"
                        + "\t<DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\"/>\n" +
                        "</SearchElement>");
        lkpFulfillmentType.setName("xml:/SourcingRuleHeader@FulfillmentType");
        // Choices come from the CommonCode entries under MasterData/FulfillmentTypes, stored by
        // CodeValue and shown by CodeShortDescription.
        lkpFulfillmentType.putClientProperty("YFCXMLBinding.listName",
                "xml:/SourcingRuleHeader/MasterData/FulfillmentTypes@CommonCode");
        lkpFulfillmentType.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
        lkpFulfillmentType.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
        lkpFulfillmentType.putClientProperty("YFCXMLBinding.associatedLabel", lblFulfillmentType);
        lkpFulfillmentType.putClientProperty("YFCXMLBinding.dataType", "ProductClass");
        // Of the lookups in this form, only this one sets isMandatory.
        lkpFulfillmentType.putClientProperty("YFCXMLBinding.isMandatory", "true");
        lkpFulfillmentType.setSearchActionId("YCPPM450");
        lkpFulfillmentType.setSearchFormId("YCPPM4999");
        lkpFulfillmentType.setUseGenericSearch(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        pnlMain.add(lkpFulfillmentType, gridBagConstraints);

        pnlSellerOrgContainer.setLayout(new GridBagLayout());

        // This titled section groups the two seller-organization radios with the seller lookup.
        pnlSellerOrgContainer.setBorder(new TitledBorder(getString("When_Seller_ORganization_is")));
        lkpSellerOrg.setDisableCreateNew(true);
        // The search is limited by a static OrgRole entry with RoleKey SELLER, so it lists
        // organizations holding that role.
        lkpSellerOrg.setLookupSearchElement("<SearchElement>\n" +
                "<StaticAttributes>\n" +
                "\t<OrgRoleList>\n" +
                "                     \t\t<OrgRole RoleKey=\"SELLER\" />\n" +
                "                  </OrgRoleList>\n" +
                "</StaticAttributes>\n" +
                "</SearchElement>\n");
        lkpSellerOrg.setName("xml:/SourcingRuleHeader@SellerOrganizationCode");
        // Choices come from MasterData/SellerOrganizations, and OrganizationCode serves as both
        // stored code and shown description.
        lkpSellerOrg.putClientProperty("YFCXMLBinding.listName",
                "xml:/SourcingRuleHeader/MasterData/SellerOrganizations@Organization");
        lkpSellerOrg.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
        lkpSellerOrg.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
        lkpSellerOrg.putClientProperty("YFCXMLBinding.associatedLabel", lblSellerOrg);
        lkpSellerOrg.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
        lkpSellerOrg.setSearchActionId("YCPPM001");
        lkpSellerOrg.setSearchFormId("YCPPM001");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        pnlSellerOrgContainer.add(lkpSellerOrg, gridBagConstraints);

        radAnySellerOrg.setText(getString("For_Any_Seller_Org"));
        // The two seller radios share IsSpecificSellerOrg and group SPECIFIC_SELLER_ORG, with this
        // one meaning N and radSpecificSellerOrg meaning Y.
        radAnySellerOrg.setName("xml:/SourcingRuleHeader@IsSpecificSellerOrg");
        radAnySellerOrg.putClientProperty("YFCXMLBinding.radioValue", "N");
        radAnySellerOrg.putClientProperty("YFCXMLBinding.radioGroup", "SPECIFIC_SELLER_ORG");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // Spanning two columns lets this longer caption use the lookup's column width in row 2,
        // below the specific-organization row.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlSellerOrgContainer.add(radAnySellerOrg, gridBagConstraints);

        radSpecificSellerOrg.setText(getString("This_Organization"));
        radSpecificSellerOrg.setName("xml:/SourcingRuleHeader@IsSpecificSellerOrg");
        radSpecificSellerOrg.putClientProperty("YFCXMLBinding.radioValue", "Y");
        radSpecificSellerOrg.putClientProperty("YFCXMLBinding.radioGroup", "SPECIFIC_SELLER_ORG");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Although added after radAnySellerOrg, this radio shows above it because grid position
        // comes from gridy 1 versus 2, not from the order of add calls.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlSellerOrgContainer.add(radSpecificSellerOrg, gridBagConstraints);

        jPanel2.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        // The spacer in column 2 next to the seller lookup splits the section's spare width with
        // the lookup's column.
        pnlSellerOrgContainer.add(jPanel2, gridBagConstraints);

        lblSellerOrg.setText(getString("Seller_Organization"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        // Placed in the same cell as lkpSellerOrg (column 1, row 1); init hides it.
        pnlSellerOrgContainer.add(lblSellerOrg, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // Spanning columns 0 to 2 of pnlMain lets the seller section line up with the label,
        // lookup and spacer columns above it.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        pnlMain.add(pnlSellerOrgContainer, gridBagConstraints);

        lblSourcingClassification.setText(getString("And_Sourcing_Classification"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlMain.add(lblSourcingClassification, gridBagConstraints);

        // The create element fixes CodeType ORDR_SRCNG_CLASSN and fills both organization
        // attributes from the reference "@CallingOrganizationCode".
        lkpSourcingClassification.setCreateNewActionId("YOMP71001A01");
        lkpSourcingClassification.setCreateNewFormId("YCPPM048");
        lkpSourcingClassification.setLookupCreateElement("<CreateElement>\n" +
                "\t<StaticAttributes CodeType=\"ORDR_SRCNG_CLASSN\" MeantForEnterprise=\"Y\" MeantForSupplier=\"Y\" MeantForInternal=\"Y\" SystemDefinedCode=\"N\"/>\n"
                +
                "\t<DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\" OrganizationCode=\"@CallingOrganizationCode\"/>\n"
                +
                "</CreateElement>");
        // Searches keep the same ORDR_SRCNG_CLASSN code type but pass "@OrganizationCode" as the
        // calling organization.
        lkpSourcingClassification
                .setLookupSearchElement("<SearchElement>" +
                        " \t<StaticAttributes CodeType=\"ORDR_SRCNG_CLASSN\"/>" +
                        " \t<DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\"/>" +
                        " </SearchElement>");
        lkpSourcingClassification.setName("xml:/SourcingRuleHeader@OrderSourcingClassification");
        // Choices come from MasterData/SourcingClassifications and are stored by CodeValue, bound
        // to OrderSourcingClassification.
        lkpSourcingClassification.putClientProperty("YFCXMLBinding.listName",
                "xml:/SourcingRuleHeader/MasterData/SourcingClassifications@CommonCode");
        lkpSourcingClassification.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
        lkpSourcingClassification.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
        lkpSourcingClassification.setSearchActionId("YOMP71001");
        lkpSourcingClassification.setSearchFormId("YOMP71001");
        lkpSourcingClassification.setUseGenericSearch(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        pnlMain.add(lkpSourcingClassification, gridBagConstraints);

        // pnlMain gets no explicit cell, only horizontal weight and a 5-pixel top and 15-pixel
        // side margin, with no bottom margin.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 15, 0, 15);
        add(pnlMain, gridBagConstraints);

        pnlLabel.setLayout(new GridBagLayout());

        // The info text sits in a panel of its own that fills the width of its row.
        lblInfo.setText(getString("Product_Sourcing_Info_Label"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        pnlLabel.add(lblInfo, gridBagConstraints);

        // pnlLabel goes in row 2, between the ship-to section in row 1 and pnlList in row 3, with
        // a 15-pixel margin on the sides and bottom.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 15, 15, 15);
        add(pnlLabel, gridBagConstraints);

    }
}
