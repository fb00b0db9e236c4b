/*
 * Builds a Swing form that edits one sourcing rule header. Each input is a lookup field or radio
 * button whose component name is an XML path under SourcingRuleHeader, and whose YFCXMLBinding
 * client properties give its code, description, list, data type and radio settings. The controls
 * sit in nested GridBagLayout sections: fulfillment type, classification and seller organization;
 * provided item; service location; and a stretching list area. init creates the components first,
 * then passes the bean to the superclass, then hides three helper labels.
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
 * Panel holding the sourcing rule detail controls. Its public fields stay null until init runs
 * initComponents, so callers that reach the fields must wait until after init.
 */
public class YOMProvidedSourcingRulesDtl extends YFCPanel
{
 /** Creates new form YOMProvidedSourcingRulesDtl */
 public YOMProvidedSourcingRulesDtl() { }
 /**
  * Order matters here. Components are created before super.init(bean) receives the bean, so the
  * named, bound children already exist at that point. The label hiding comes last and is applied
  * to the finished component tree.
  */
 @Override
 public void init(Object bean)
 {
       // Each call builds a fresh set of components and adds them again to this panel. A second
       // call to init would therefore add a second copy of every section.
       initComponents();
       super.init(bean);
       // These three labels share a grid cell with a lookup: lblRegion with lkpRegion at (1,0),
       // lblNode with lkpShipNode at (1,1), and lblSellerOrg with lkpSellerOrg at (1,1). They are
       // still referenced as each lookup's associatedLabel. Hiding them keeps them from drawing
       // over the fields, and GridBagLayout leaves invisible children out when it sizes cells.
       lblRegion.setVisible(false);
       lblNode.setVisible(false);
       lblSellerOrg.setVisible(false);    
 }
 
 /**
  * Creates every control, then configures and places each one in order. Each control gets its text
  * from getString keys, its XML binding name and client properties, and a freshly built
  * GridBagConstraints for its cell. The sections go into this panel in four rows: pnlProduct at
  * gridy 1, pnlList at gridy 3, pnlShipToMain at gridy 2, and pnlMain placed by the RELATIVE
  * defaults.
  */
 private void initComponents(){
        pnlProduct = new JPanel();
        lblItemID = new JLabel();
        lkpItemID = new YCPLookupField();
        jPanel3 = new JPanel();
        pnlList = new JPanel();
        pnlMain = new JPanel();
        jPanel1 = new JPanel();
        lblFulfillmentType = new JLabel();
        lkpFulfillmentType = new YCPLookupField();
        pnlSellerOrgContainer = new JPanel();
        radAnySellerOrg = new JRadioButton();
        lkpSellerOrg = new YCPLookupField();
        radSpecificSellerOrg = new JRadioButton();
        jPanel2 = new JPanel();
        lblSellerOrg = new JLabel();
        lblSourcingClassification = new JLabel();
        lkpSourcingClassification = new YCPLookupField();
        pnlShipToMain = new JPanel();
        pnlShipTo = new JPanel();
        radRegion = new JRadioButton();
        radNode = new JRadioButton();
        lkpShipNode = new YCPLookupField();
        lkpRegion = new YCPLookupField();
        jPanel4 = new JPanel();
        radAnyNode = new JRadioButton();
        lblRegion = new JLabel();
        lblNode = new JLabel();
        lblInfo = new JLabel();
 
        setLayout(new GridBagLayout());
 
        pnlProduct.setLayout(new GridBagLayout());
 
        // The titled border text comes from the resource key, so the section caption changes with
        // localisation and not here.
        pnlProduct.setBorder(new TitledBorder(getString("And_Provided_Service_Characteristics_are")));
        lblItemID.setText(getString("Item_ID"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlProduct.add(lblItemID, gridBagConstraints);
 
        // The item lookup is always a plain text field. It has create-new action and form ids, yet
        // setDisableCreateNew(true) is also applied. Its search element passes a static
        // ItemGroupCode of PS and fills CallingOrganizationCode from the dynamic @ value.
        lkpItemID.setAlwaysUseTextField(true);
        lkpItemID.setCreateNewActionId("YCM00062A01");
        lkpItemID.setCreateNewFormId("YCM00062");
        lkpItemID.setDisableCreateNew(true);
        lkpItemID.setLookupCreateElement("<CreateElement>\n       <SpecialAttributes OrganizationCode=\"CatalogOrganizationCode\"/>\n       <StaticAttributes ItemGroupCode=\"PS\">\n      </StaticAttributes>\n</CreateElement>");
        lkpItemID.setLookupSearchElement("<SearchElement>\n       <StaticAttributes   ItemIDQryType=\"FLIKE\"  ItemGroupCode=\"PS\" />\n       <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\" />\n</SearchElement>");
        // The component name is the binding path for the ItemID attribute of SourcingRuleHeader.
        // The listName points at the Items master data list. Code, description and dataType all
        // use ItemID, so the stored value and the shown text are the same attribute.
        lkpItemID.setName("xml:/SourcingRuleHeader@ItemID");
        lkpItemID.putClientProperty("YFCXMLBinding.dataType", "ItemID");
        lkpItemID.putClientProperty("YFCXMLBinding.codeAttribute", "ItemID");
        lkpItemID.putClientProperty("YFCXMLBinding.descriptionAttribute", "ItemID");
        lkpItemID.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader/MasterData/Items@Item");
        lkpItemID.setSearchActionId("YCM00060");
        lkpItemID.setSearchFormId("YCM00060");
        // Only this lookup sets setSupressValidations(true). The other lookups on the form keep
        // their default validation.
        lkpItemID.setSupressValidations(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        pnlProduct.add(lkpItemID, gridBagConstraints);
 
 
       // No gridx or gridy is set, so jPanel3 follows the lookup by the RELATIVE defaults. Nothing
       // is added to it here. With weightx 1.0 it shares surplus width with lkpItemID, which stops
       // the field from taking the full row.
       gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlProduct.add(jPanel3, gridBagConstraints);
        
        // The left and right insets of 15 match those of pnlList and pnlShipToMain, so the section
        // edges line up down the form.
        gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 15, 5, 15);
        add(pnlProduct, gridBagConstraints);
        
        
        pnlList.setLayout(new java.awt.GridBagLayout());
 
        // pnlList gets no children in this method. It is the only top-level child with weighty
        // 1.0, so it takes all extra vertical space. The other sections keep their preferred
        // heights.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 15, 15, 15);
        add(pnlList, gridBagConstraints);
 
        pnlMain.setLayout(new java.awt.GridBagLayout());
 
       jPanel1.setLayout(new GridBagLayout());
 
        // jPanel1 spans rows 0 and 1 in column 2 with weightx 1.0. The two label-and-lookup rows
        // to its left therefore share the width with this empty filler.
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
 
 
// Fulfillment type codes are searched and created as common codes of type FULFILLMENT_TYPE.
// OrganizationCode is taken from the dynamic @OrganizationCode value. Generic search is switched
// on for this lookup.
lkpFulfillmentType.setCreateNewActionId("YCPPM450A01");
        lkpFulfillmentType.setCreateNewFormId("YCPPM048");
        lkpFulfillmentType.setLookupCreateElement("<CreateElement>\n\t<StaticAttributes CodeType=\"FULFILLMENT_TYPE\" MeantForEnterprise=\"Y\" MeantForSupplier=\"y\" MeantForInternal=\"Y\" SystemDefinedCode=\"N\"/>\n\t<DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\" OrganizationCode=\"@OrganizationCode\"/>\n</CreateElement>");
        lkpFulfillmentType.setLookupSearchElement("<SearchElement>\n\t<StaticAttributes CodeType=\"FULFILLMENT_TYPE\"/>\n\t<DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\"/>\n</SearchElement>");
        lkpFulfillmentType.setName("xml:/SourcingRuleHeader@FulfillmentType");
        lkpFulfillmentType.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader/MasterData/FulfillmentTypes@CommonCode");
        lkpFulfillmentType.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
        lkpFulfillmentType.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
        // lblFulfillmentType is linked as the associated label and stays visible. In contrast, the
        // labels linked to the seller org, node and region lookups are hidden in init.
        lkpFulfillmentType.putClientProperty("YFCXMLBinding.associatedLabel", lblFulfillmentType);
        lkpFulfillmentType.putClientProperty("YFCXMLBinding.dataType", "ProductClass");
        // This is the only lookup marked mandatory. The flag is the string "true", not a Boolean.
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
 
        // This section holds a two-choice radio group. The specific-organization button and its
        // lookup sit in row 1, and the any-organization button sits in row 2 spanning two columns.
        // Row 0 is left empty.
        pnlSellerOrgContainer.setBorder(new TitledBorder(getString("When_Seller_ORganization_is")));
        radAnySellerOrg.setText(getString("For_Any_Seller_Org"));
        // Both seller radio buttons carry the same component name and radioGroup
        // SPECIFIC_SELLER_ORG. The chosen button's radioValue, N here or Y for
        // radSpecificSellerOrg, is what pairs with IsSpecificSellerOrg. No ButtonGroup is created
        // in this class.
        radAnySellerOrg.setName("xml:/SourcingRuleHeader@IsSpecificSellerOrg");
        radAnySellerOrg.putClientProperty("YFCXMLBinding.radioValue", "N");
        radAnySellerOrg.putClientProperty("YFCXMLBinding.radioGroup", "SPECIFIC_SELLER_ORG");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlSellerOrgContainer.add(radAnySellerOrg, gridBagConstraints);
 
        lkpSellerOrg.setDisableCreateNew(true);
         // The seller lookup's search is limited to organizations with the SELLER role. No create
         // element is set, and create-new is disabled.
         lkpSellerOrg.setLookupSearchElement("<SearchElement>\n<StaticAttributes>\n\t<OrgRoleList>\n                     \t\t<OrgRole RoleKey=\"SELLER\" />\n                  </OrgRoleList>\n</StaticAttributes>\n</SearchElement>\n");
        lkpSellerOrg.setName("xml:/SourcingRuleHeader@SellerOrganizationCode");
         lkpSellerOrg.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader/MasterData/SellerOrganizations@Organization");
        lkpSellerOrg.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
        lkpSellerOrg.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
        lkpSellerOrg.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
        lkpSellerOrg.putClientProperty("YFCXMLBinding.associatedLabel", lblSellerOrg);
        lkpSellerOrg.setSearchActionId("YCPPM001");
        lkpSellerOrg.setSearchFormId("YCPPM001");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        pnlSellerOrgContainer.add(lkpSellerOrg, gridBagConstraints);
 
        radSpecificSellerOrg.setText(getString("This_Organization"));
        radSpecificSellerOrg.setName("xml:/SourcingRuleHeader@IsSpecificSellerOrg");
        radSpecificSellerOrg.putClientProperty("YFCXMLBinding.radioValue", "Y");
        radSpecificSellerOrg.putClientProperty("YFCXMLBinding.radioGroup", "SPECIFIC_SELLER_ORG");
        gridBagConstraints = new GridBagConstraints();
        // The specific-organization button goes in column 0 of row 1, next to lkpSellerOrg in
        // column 1. This places the choice beside the field it qualifies.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        pnlSellerOrgContainer.add(radSpecificSellerOrg, gridBagConstraints);
 
       jPanel2.setLayout(new GridBagLayout());
 
        // jPanel2 fills column 2 of row 1 with weightx 1.0. It splits the spare width with
        // lkpSellerOrg.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlSellerOrgContainer.add(jPanel2, gridBagConstraints);
 
        // The label is added to the same cell (1,1) as lkpSellerOrg, with no fill. It is made
        // invisible in init.
        lblSellerOrg.setText(getString("Seller_Organization"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        pnlSellerOrgContainer.add(lblSellerOrg, gridBagConstraints);
 
        // gridwidth 3 lets the seller section cover both label-and-field columns and the jPanel1
        // column of pnlMain. Its row 2 sits below the two rows that jPanel1 spans.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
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
 
        // Classification codes use CodeType ORDR_SRCNG_CLASSN. The create element fills both
        // organization attributes from @CallingOrganizationCode, while the search element uses
        // @OrganizationCode. This lookup has no associated label or mandatory flag.
        lkpSourcingClassification.setCreateNewActionId("YOMP71001A01");
        lkpSourcingClassification.setCreateNewFormId("YCPPM048");
        lkpSourcingClassification.setLookupCreateElement("<CreateElement>\n\t<StaticAttributes CodeType=\"ORDR_SRCNG_CLASSN\" MeantForEnterprise=\"Y\" MeantForSupplier=\"Y\" MeantForInternal=\"Y\" SystemDefinedCode=\"N\"/>\n\t<DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\" OrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>");
        lkpSourcingClassification.setLookupSearchElement("<SearchElement> \t<StaticAttributes CodeType=\"ORDR_SRCNG_CLASSN\"/> \t<DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\"/> </SearchElement>");
        lkpSourcingClassification.setName("xml:/SourcingRuleHeader@OrderSourcingClassification");
        lkpSourcingClassification.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader/MasterData/SourcingClassifications@CommonCode");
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
 
        // pnlMain gets no gridx or gridy, so GridBagLayout places it from the RELATIVE defaults in
        // relation to the components added before it. The 15 side insets match the other sections.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 15, 0, 15);
        add(pnlMain, gridBagConstraints);
 
        pnlShipToMain.setLayout(new java.awt.GridBagLayout());
 
        pnlShipTo.setLayout(new GridBagLayout());
 
        pnlShipTo.setBorder(new TitledBorder(getString("And_Service_Location_Is")));

        // The three service-location buttons share one name, IsNodeOrRegion, and radioGroup
        // SHIP_TO. Their radioValues are REGION, NODE and ANY_NODE. Only REGION and NODE have a
        // lookup beside them, in rows 0 and 1.
        radRegion.setText(getString("This_Region"));
        radRegion.setName("xml:/SourcingRuleHeader@IsNodeOrRegion");
        radRegion.putClientProperty("YFCXMLBinding.radioValue", "REGION");
        radRegion.putClientProperty("YFCXMLBinding.radioGroup", "SHIP_TO");
        gridBagConstraints = new GridBagConstraints();
        // radRegion gets no gridx or gridy, so it is placed by the RELATIVE defaults as the first
        // child of pnlShipTo.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlShipTo.add(radRegion, gridBagConstraints);
 
        radNode.setText(getString("This_Node"));
        radNode.setName("xml:/SourcingRuleHeader@IsNodeOrRegion");
        radNode.putClientProperty("YFCXMLBinding.radioValue", "NODE");
        radNode.putClientProperty("YFCXMLBinding.radioGroup", "SHIP_TO");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShipTo.add(radNode, gridBagConstraints);
 
       // The node lookup binds the ToNodeKey attribute. Its code and description attribute is
       // ShipnodeKey with dataType Key, so a key is stored. Create-new is disabled even though
       // create ids and a create element are set.
       lkpShipNode.setCreateNewActionId("YCPPM088A01");
        lkpShipNode.setCreateNewFormId("YCPPM089");
        lkpShipNode.setDisableCreateNew(true);
        lkpShipNode.setLookupCreateElement("<CreateElement> \n\t<DynamicAttributes OwnerKey=\"@OrganizationCode\"/>\n</CreateElement>");
        lkpShipNode.setName("xml:/SourcingRuleHeader@ToNodeKey");
        lkpShipNode.putClientProperty("YFCXMLBinding.dataType", "Key");
        lkpShipNode.putClientProperty("YFCXMLBinding.codeAttribute", "ShipnodeKey");
        lkpShipNode.putClientProperty("YFCXMLBinding.descriptionAttribute", "ShipnodeKey");
       lkpShipNode.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader/MasterData/ShipNodes@ShipNode");
        lkpShipNode.putClientProperty("YFCXMLBinding.associatedLabel", lblNode);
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
 
        // The region lookup always uses a text field. Its search reads RegionSchemaKey from the
        // dynamic @ value. It binds RegionKey as the code and RegionName as the description.
        lkpRegion.setAlwaysUseTextField(true);
        lkpRegion.setCreateNewActionId("");
        lkpRegion.setCreateNewFormId("");
        lkpRegion.setLookupCreateElement("");
        lkpRegion.setLookupSearchElement("<SearchElement>\n          \t<DynamicAttributes RegionSchemaKey=\"@RegionSchemaKey\" />\n</SearchElement>");
        lkpRegion.setName("xml:/SourcingRuleHeader@RegionKey");
        lkpRegion.putClientProperty("YFCXMLBinding.codeAttribute", "RegionKey");
        lkpRegion.putClientProperty("YFCXMLBinding.descriptionAttribute", "RegionName");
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
 
        // jPanel4 is an empty filler. It spans two rows with weightx 1.0 and sits after the
        // earlier children by the RELATIVE defaults.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlShipTo.add(jPanel4, gridBagConstraints);
 
        // Any Node sits alone in row 2 with no lookup. Choosing it leaves both the node lookup and
        // the region lookup unused.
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
 
        // lblRegion and lblNode have no fill or insets and overlap lkpRegion and lkpShipNode in
        // column 1. Both are hidden in init.
        lblRegion.setText(getString("Region"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        pnlShipTo.add(lblRegion, gridBagConstraints);
 
        lblNode.setText(getString("Node"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        pnlShipTo.add(lblNode, gridBagConstraints);
 
        // pnlShipTo goes in row 0 of pnlShipToMain. The lblInfo text from
        // Product_Sourcing_Info_Label appears beneath it in row 1.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        pnlShipToMain.add(pnlShipTo, gridBagConstraints);
 
        lblInfo.setText(getString("Product_Sourcing_Info_Label"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShipToMain.add(lblInfo, gridBagConstraints);
 
        // The service-location block is placed as row 2 of this panel, between pnlProduct and
        // pnlList.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 15, 0, 15);
        add(pnlShipToMain, gridBagConstraints);
 
    }
 
 
 
 // Variables declaration - do not modify
 public JLabel lblSellerOrg;
 /**
  * Every field is assigned in initComponents and is public, so other classes can reach the
  * controls directly. They are null until init has run.
  */
 public JPanel jPanel4;
 public YCPLookupField lkpSellerOrg;
 public JLabel lblSourcingClassification;
 public JPanel jPanel3;
 public JPanel pnlMain;
 public YCPLookupField lkpShipNode;
 public JPanel jPanel2;
 /**
  * radRegion, radNode and radAnyNode make up the SHIP_TO group, and radAnySellerOrg and
  * radSpecificSellerOrg make up SPECIFIC_SELLER_ORG.
  */
 public JRadioButton radRegion;
 public JRadioButton radAnyNode;
 public JLabel lblItemID;
 public YCPLookupField lkpSourcingClassification;
 public JRadioButton radAnySellerOrg;
 public JLabel lblInfo;
 public JPanel jPanel1;
 public YCPLookupField lkpFulfillmentType;
 public JRadioButton radNode;
 public JPanel pnlShipToMain;
 public JLabel lblRegion;
 public JRadioButton radSpecificSellerOrg;
 public JLabel lblNode;
 public JPanel pnlSellerOrgContainer;
 public YCPLookupField lkpItemID;
 public YCPLookupField lkpRegion;
 public JPanel pnlList;
 public JPanel pnlShipTo;
 public JLabel lblFulfillmentType;
 public JPanel pnlProduct;

    // End of variables declaration
}
