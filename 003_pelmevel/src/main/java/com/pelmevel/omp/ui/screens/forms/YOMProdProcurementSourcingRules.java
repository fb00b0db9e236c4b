/*
 * Builds a Swing form for editing a procurement sourcing rule. Each input is named with an XML
 * path under SourcingRuleHeader and carries YFCXMLBinding client properties that tell the
 * surrounding framework how to map it to that document. There are lookup fields for codes, items,
 * nodes and node types, and two sets of radio buttons that choose how the product and the source
 * node are specified. The panel stacks its sections in an outer GridBagLayout, one section per
 * row. init must build every component before handing control to the superclass.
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
 * Label and border texts come from getString with a resource key, a method this class inherits
 * rather than defines, so the shown text depends on the parent's lookup of those keys.
 */
public class YOMProdProcurementSourcingRules extends YFCPanel {

	/**
	 * initComponents runs before super.init, so the superclass init always sees the full component
	 * tree with every XML name and binding property already set; swapping the two calls would hand
	 * it an empty panel.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	/** Creates the form's components, binds them to the sourcing rule XML
	 * and lays them out.
	 */
	private void initComponents() {
		pnlMain = new JPanel();
		lblFulfillmentType = new JLabel();
		lkpFulfillmentType = new YCPLookupField();
		jPanel3 = new JPanel();
		lblSourcingClassification = new JLabel();
		lkpSourcingClassification = new YCPLookupField();
		pnlProduct = new JPanel();
		radItemClassification = new JRadioButton();
		radItemId = new JRadioButton();
		lblItemClassification = new JLabel();
		lkpItemID = new YCPLookupField();
		pnlAndOr = new JPanel();
		jPanel4 = new JPanel();
		radAllItems = new JRadioButton();
		pnlShipTo = new JPanel();
		lkpToNode = new YCPLookupField();
		lkpProductClass = new YCPLookupField();
		lblProductClass = new JLabel();
		jPanel1 = new JPanel();
		radNode = new JRadioButton();
		radNodeType = new JRadioButton();
		radAnyNode = new JRadioButton();
		lkpNodeType = new YCPLookupField();
		pnlList = new JPanel();
		pnlLabel = new JPanel();
		lblInfo = new JLabel();
		
		// The outer grid stacks sections by gridy: pnlMain in row 0, pnlProduct in 1, pnlShipTo in
		// 2, pnlLabel in 3 and pnlList in 4. Only pnlList has a nonzero weighty, so all extra
		// height goes to it and the other sections stay packed at the top.
		setLayout(new GridBagLayout());
		
		pnlMain.setLayout(new GridBagLayout());
		
		lblFulfillmentType.setText(getString("Fulfillment_Type"));
		
		// A fresh GridBagConstraints is made before every add, so settings such as weightx,
		// gridheight or anchor never carry over from the previous component; GridBagLayout keeps
		// its own copy at add time, so reusing the variable name is harmless.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		pnlMain.add(lblFulfillmentType, gridBagConstraints1);
		
		// The component name is the XML path the value is read from and written to, here the
		// FulfillmentType attribute of SourcingRuleHeader; the action and form ids only configure
		// the lookup's create-new and search actions.
		lkpFulfillmentType.setCreateNewActionId("YCPPM450A01");
		lkpFulfillmentType.setCreateNewFormId("YCPPM048");
		// The create and search templates are plain XML strings: StaticAttributes hold fixed
		// values, while values prefixed with @ in DynamicAttributes are passed through unchanged
		// by this class for the lookup to fill.
		lkpFulfillmentType.setLookupCreateElement("<CreateElement>\n\t<StaticAttributes CodeType=\"FULFILLMENT_TYPE\" MeantForEnterprise=\"Y\" MeantForSupplier=\"Y\" MeantForInternal=\"Y\" SystemDefinedCode=\"N\"/>\n\t<DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\" OrganizationCode=\"@OrganizationCode\"/>\n</CreateElement>");
		lkpFulfillmentType.setLookupSearchElement("<SearchElement>\n\t<StaticAttributes CodeType=\"FULFILLMENT_TYPE\"/>\n\t<DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\"/>\n</SearchElement>");
		lkpFulfillmentType.setName("xml:/SourcingRuleHeader@FulfillmentType");
		// listName points at the CommonCode elements under MasterData/FulfillmentTypes of the same
		// document; codeAttribute and descriptionAttribute name which of their attributes give the
		// stored code and the shown text.
		lkpFulfillmentType.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader/MasterData/FulfillmentTypes@CommonCode");
		lkpFulfillmentType.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
		lkpFulfillmentType.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
		lkpFulfillmentType.putClientProperty("YFCXMLBinding.associatedLabel", lblFulfillmentType);
		lkpFulfillmentType.putClientProperty("YFCXMLBinding.dataType", "ProductClass");
		// Of the lookups built here, only this one is marked mandatory, and it is linked to its
		// label through associatedLabel.
		lkpFulfillmentType.putClientProperty("YFCXMLBinding.isMandatory", "true");
		lkpFulfillmentType.setSearchActionId("YCPPM450");
		lkpFulfillmentType.setSearchFormId("YCPPM4999");
		lkpFulfillmentType.setUseGenericSearch(true);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 5);
		pnlMain.add(lkpFulfillmentType, gridBagConstraints1);
		
		jPanel3.setLayout(new GridBagLayout());
		
		// jPanel3 gets no children but takes weightx 1.0 in a relatively positioned cell after the
		// lookup, so it shares spare width on the first row of pnlMain.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints1.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		pnlMain.add(jPanel3, gridBagConstraints1);
		
		lblSourcingClassification.setText(getString("And_Sourcing_Classification"));
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		pnlMain.add(lblSourcingClassification, gridBagConstraints1);
		
		// Unlike the fulfillment type lookup, this one sets no associatedLabel, isMandatory or
		// dataType property; it reads its list from MasterData/SourcingClassifications.
		lkpSourcingClassification.setCreateNewActionId("YOMP71001A01");
		lkpSourcingClassification.setCreateNewFormId("YCPPM048");
		lkpSourcingClassification.setLookupCreateElement("<CreateElement>\n\t<StaticAttributes CodeType=\"ORDR_SRCNG_CLASSN\" MeantForEnterprise=\"Y\" MeantForSupplier=\"Y\" MeantForInternal=\"Y\" SystemDefinedCode=\"N\"/>\n\t<DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\" OrganizationCode=\"@OrganizationCode\"/>\n</CreateElement>");
		lkpSourcingClassification.setLookupSearchElement("<SearchElement> \t<StaticAttributes CodeType=\"ORDR_SRCNG_CLASSN\"/> \t<DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\"/> </SearchElement>");
		lkpSourcingClassification.setName("xml:/SourcingRuleHeader@OrderSourcingClassification");
		lkpSourcingClassification.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader/MasterData/SourcingClassifications@CommonCode");
		lkpSourcingClassification.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
		lkpSourcingClassification.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
		lkpSourcingClassification.setSearchActionId("");
		lkpSourcingClassification.setSearchFormId("");
		lkpSourcingClassification.setUseGenericSearch(true);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
		pnlMain.add(lkpSourcingClassification, gridBagConstraints1);
		
		// pnlMain is inserted with 15-pixel left and right insets, the same side margins every
		// outer section uses so their borders line up.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 15, 5, 15);
		add(pnlMain, gridBagConstraints1);
		
		// pnlProduct lays out the radio buttons in column 0, the item field in column 1, spacer
		// panels in column 2 and the product class label and field in columns 3 and 4.
		pnlProduct.setLayout(new GridBagLayout());
		
		
		pnlProduct.setBorder(new TitledBorder(getString("And_Product_Characteristics_are")));
		radItemClassification.setText(getString("Item_Classification"));
		// The three product radio buttons share one XML name and the radioGroup PRODUCT, each with
		// its own radioValue: ITEM_CLASSIFICATION, ITEM_ID or ITEM_ALL. No Swing ButtonGroup is
		// created here, so they are tied together only through these properties.
		radItemClassification.setName("xml:/SourcingRuleHeader@IsItemOrClassification");
		radItemClassification.putClientProperty("YFCXMLBinding.radioValue", "ITEM_CLASSIFICATION");
		radItemClassification.putClientProperty("YFCXMLBinding.radioGroup", "PRODUCT");
		gridBagConstraints1 = new GridBagConstraints();
		// RELATIVE in both directions places the component according to the order of add calls, so
		// moving this add, or the one for lblItemClassification, changes where it lands.
		gridBagConstraints1.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints1.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		pnlProduct.add(radItemClassification, gridBagConstraints1);
		
		
		radItemId.setText(getString("Item_ID"));
		radItemId.setName("xml:/SourcingRuleHeader@IsItemOrClassification");
		radItemId.putClientProperty("YFCXMLBinding.radioValue", "ITEM_ID");
		radItemId.putClientProperty("YFCXMLBinding.radioGroup", "PRODUCT");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
		pnlProduct.add(radItemId, gridBagConstraints1);
		
		
		lblItemClassification.setText(getString("Item_Classification"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints1.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 0);
		pnlProduct.add(lblItemClassification, gridBagConstraints1);
		
		// The item lookup always shows a plain text field, has create-new disabled and suppresses
		// validation, while still naming a search action and form.
		lkpItemID.setAlwaysUseTextField(true);
		
		
		
		lkpItemID.setCreateNewActionId("YCM00022A01");
		lkpItemID.setCreateNewFormId("YCM00014");
		lkpItemID.setDisableCreateNew(true);
		lkpItemID.setLookupCreateElement("<CreateElement>\n       <SpecialAttributes OrganizationCode=\"CatalogOrganizationCode\"/>\n        <StaticAttributes  ItemGroupCode=\"PROD\">\n      </StaticAttributes>\n</CreateElement>");
		// The search template sends ItemGroupCode PROD and takes UserOrganizationCode from the
		// path MasterData/CatalogOrganizations/Organization/@CatalogOrganizationCode, so item
		// searches depend on that master data being present in the bound document.
		lkpItemID.setLookupSearchElement("<SearchElement>\n       <StaticAttributes   ItemIDQryType=\"FLIKE\"  ItemGroupCode=\"PROD\"/>\n       <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\" UserOrganizationCode=\"/MasterData/CatalogOrganizations/Organization/@CatalogOrganizationCode\"  >\n      </DynamicAttributes>\n</SearchElement>");
		lkpItemID.setName("xml:/SourcingRuleHeader@ItemID");
		lkpItemID.putClientProperty("YFCXMLBinding.dataType", "ItemID");
		// Code and description both use the ItemID attribute, so the field shows the same text it
		// stores.
		lkpItemID.putClientProperty("YFCXMLBinding.codeAttribute", "ItemID");
		lkpItemID.putClientProperty("YFCXMLBinding.descriptionAttribute", "ItemID");
		lkpItemID.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader/MasterData/Items@Item");
		lkpItemID.setSearchActionId("YCM00002");
		lkpItemID.setSearchFormId("YCM00002");
		lkpItemID.setSupressValidations(true);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
		pnlProduct.add(lkpItemID, gridBagConstraints1);
		
		
		// The product class label and lookup sit in row 1, the same row as radItemId and the item
		// field, to the right of the column 2 spacer.
		lblProductClass.setText(getString("Product_Class"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
		pnlProduct.add(lblProductClass, gridBagConstraints1);
		
		lkpProductClass.setAlwaysUseTextField(true);
		
		
		
		
		lkpProductClass.setCreateNewActionId("YCPPM024A01");
		lkpProductClass.setCreateNewFormId("YCPPM048");
		// This create template sets MeantForSupplier to N, where the fulfillment type and sourcing
		// classification templates set it to Y.
		lkpProductClass.setLookupCreateElement("<CreateElement>\n\t<StaticAttributes CodeType=\"PRODUCT_CLASS\" MeantForEnterprise=\"Y\" MeantForSupplier=\"N\" MeantForInternal=\"Y\" SystemDefinedCode=\"N\"/>\n\t<DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\"/>\n</CreateElement>");
		lkpProductClass.setLookupSearchElement("<SearchElement>\n\t<StaticAttributes CodeType=\"PRODUCT_CLASS\"/>\n\t<DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\"/>\n</SearchElement>");
		lkpProductClass.setName("xml:/SourcingRuleHeader@ProductClass");
		lkpProductClass.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader/MasterData/ProductClasss@CommonCode");
		// descriptionAttribute and codeAttribute are both CodeValue, so the raw code is what the
		// user sees rather than a short description.
		lkpProductClass.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeValue");
		lkpProductClass.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
		lkpProductClass.putClientProperty("YFCXMLBinding.associatedLabel", lblProductClass);
		lkpProductClass.putClientProperty("YFCXMLBinding.dataType", "ProductClass");
		lkpProductClass.setSearchActionId("YCPPM024");
		lkpProductClass.setSearchFormId("YCPPM024");
		lkpProductClass.setUseGenericSearch(true);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
		pnlProduct.add(lkpProductClass, gridBagConstraints1);
		
		
		pnlAndOr.setLayout(new GridBagLayout());
		
		// pnlAndOr spans rows 0 and 1 of column 2 and jPanel4 fills row 2 below it; neither gets
		// children, and their weightx pushes the product class pair toward the right edge.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		pnlProduct.add(pnlAndOr, gridBagConstraints1);
		
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		pnlProduct.add(jPanel4, gridBagConstraints1);
		
		
		// Bound to the same attribute and group as the other two product buttons, with value
		// ITEM_ALL; it spans columns 0 and 1 of row 2.
		radAllItems.setText(getString("Apply_To_All_Items_At_This_Source"));
		radAllItems.setName("xml:/SourcingRuleHeader@IsItemOrClassification");
		radAllItems.putClientProperty("YFCXMLBinding.radioValue", "ITEM_ALL");
		radAllItems.putClientProperty("YFCXMLBinding.radioGroup", "PRODUCT");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
		pnlProduct.add(radAllItems, gridBagConstraints1);
		
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 15, 5, 15);
		add(pnlProduct, gridBagConstraints1);
		
		// pnlShipTo puts the three PROCURE_FROM radio buttons down column 0, the node and node
		// type lookups in column 1 beside their buttons, and the filler jPanel1 in column 2.
		pnlShipTo.setLayout(new GridBagLayout());
		
		pnlShipTo.setBorder(new TitledBorder(getString("And_Procuring_From")));
		// Create-new is disabled for the node lookup, and only a create template is set, carrying
		// OwnerKey from @OrganizationCode.
		lkpToNode.setCreateNewActionId("YCPPM088A01");
		lkpToNode.setCreateNewFormId("YCPPM089");
		lkpToNode.setDisableCreateNew(true);
		lkpToNode.setLookupCreateElement("<CreateElement> \n\t<DynamicAttributes OwnerKey=\"@OrganizationCode\"/>\n</CreateElement>");
		// The field is bound to ToNodeKey with dataType Key, and both its code and description
		// come from ShipnodeKey in MasterData/ShipNodes, so it shows the stored key itself.
		lkpToNode.setName("xml:/SourcingRuleHeader@ToNodeKey");
		lkpToNode.putClientProperty("YFCXMLBinding.dataType", "Key");
		lkpToNode.putClientProperty("YFCXMLBinding.codeAttribute", "ShipnodeKey");
		lkpToNode.putClientProperty("YFCXMLBinding.descriptionAttribute", "ShipnodeKey");
		lkpToNode.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader/MasterData/ShipNodes@ShipNode");
		lkpToNode.setSearchActionId("YCPPM088");
		lkpToNode.setSearchFormId("YCPPM088");
		lkpToNode.setUseGenericSearch(true);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
		pnlShipTo.add(lkpToNode, gridBagConstraints1);
		
		
		// jPanel1 spans all three rows of column 2 and, having no children but weightx 1.0, soaks
		// up spare width beside the lookups.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridheight = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		pnlShipTo.add(jPanel1, gridBagConstraints1);
		
		
		// The three buttons share the IsNodeOrType name and the PROCURE_FROM group; their values
		// are NODE, NODE_TYPE and ANY_NODE. Anchor WEST with horizontal fill keeps the button
		// texts left-aligned in column 0.
		radNode.setText(getString("This_Node"));
		radNode.setName("xml:/SourcingRuleHeader@IsNodeOrType");
		radNode.putClientProperty("YFCXMLBinding.radioValue", "NODE");
		radNode.putClientProperty("YFCXMLBinding.radioGroup", "PROCURE_FROM");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		pnlShipTo.add(radNode, gridBagConstraints1);
		
		
		radNodeType.setText(getString("This_Node_Type"));
		radNodeType.setName("xml:/SourcingRuleHeader@IsNodeOrType");
		radNodeType.putClientProperty("YFCXMLBinding.radioValue", "NODE_TYPE");
		radNodeType.putClientProperty("YFCXMLBinding.radioGroup", "PROCURE_FROM");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
		pnlShipTo.add(radNodeType, gridBagConstraints1);
		
		
		radAnyNode.setText(getString("Procurement_Any_Node"));
		radAnyNode.setName("xml:/SourcingRuleHeader@IsNodeOrType");
		radAnyNode.putClientProperty("YFCXMLBinding.radioValue", "ANY_NODE");
		radAnyNode.putClientProperty("YFCXMLBinding.radioGroup", "PROCURE_FROM");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
		pnlShipTo.add(radAnyNode, gridBagConstraints1);
		
		
		// The node type lookup sets only binding properties: no action ids, form ids or templates
		// are configured for it, unlike the other lookups.
		lkpNodeType.setName("xml:/SourcingRuleHeader@NodeTypeID");
		lkpNodeType.putClientProperty("YFCXMLBinding.dataType", "Key");
		lkpNodeType.putClientProperty("YFCXMLBinding.codeAttribute", "NodeTypeID");
		lkpNodeType.putClientProperty("YFCXMLBinding.descriptionAttribute", "NodeTypeDescription");
		lkpNodeType.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleHeader/MasterData/NodeTypes@NodeType");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
		pnlShipTo.add(lkpNodeType, gridBagConstraints1);
		
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 15, 5, 15);
		add(pnlShipTo, gridBagConstraints1);
		
		pnlList.setLayout(new GridBagLayout());
		
		// pnlList is the only section with weighty 1.0, so it grows with the window while the
		// other sections keep their preferred height.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(0, 15, 15, 15);
		add(pnlList, gridBagConstraints1);
		
		
		pnlLabel.setLayout(new GridBagLayout());
		
		
		// lblInfo is the only child of pnlLabel; its gridwidth 2 and weightx let it stretch across
		// the panel's full width.
		lblInfo.setText(getString("Procurement_Info_Label"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
		pnlLabel.add(lblInfo, gridBagConstraints1);
		
		// pnlLabel goes in outer row 3 even though it is added after pnlList in row 4;
		// GridBagLayout orders the sections by gridy, not by the order of add calls.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 15, 5, 15);
		add(pnlLabel, gridBagConstraints1);
		
	}



	/**
	 * All component fields are public, so other code can reach them directly. They stay null until
	 * initComponents runs, which in this class happens only from init.
	 */
	public JRadioButton radItemId;
	public JRadioButton radAllItems;
	public JPanel jPanel4;
	public JRadioButton radNodeType;
	public JLabel lblSourcingClassification;
	public JPanel jPanel3;
	public JPanel pnlMain;
	public YCPLookupField lkpNodeType;
	public JPanel pnlAndOr;
	public JPanel pnlLabel;
	public JRadioButton radAnyNode;
	public YCPLookupField lkpSourcingClassification;
	public JLabel lblItemClassification;
	public JLabel lblInfo;
	public JRadioButton radItemClassification;
	public JPanel jPanel1;
	public YCPLookupField lkpFulfillmentType;
	public JRadioButton radNode;
	public YCPLookupField lkpToNode;
	public YCPLookupField lkpItemID;
	public JPanel pnlList;
	public YCPLookupField lkpProductClass;
	public JLabel lblProductClass;
	public JPanel pnlShipTo;
	public JLabel lblFulfillmentType;
	public JPanel pnlProduct;

	
}
