/*
 * Builds a Swing search screen for receiving preferences: a vertical split pane whose upper half
 * holds a bordered grid of criteria inputs plus two 24-pixel icon buttons, and whose lower half
 * holds an empty list panel. init must run before any public component field is usable, because
 * initComponents creates every one of them and only then hands control to the superclass init.
 * Each criteria input is named with an XML attribute path under ReceivingPreference, and most also
 * carry YFCXMLBinding client properties that link them to a label and to a list under MasterData.
 * Two sets of organization and classification inputs, prefixed Ret and Sc, are placed in the same
 * grid cells.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Keeps every child component in a public field so code outside the class can reach it after init;
 * until init has run, each of these fields is null.
 */
public class OMPReceivingPreferenceSearch extends YFCPanel {
	/**
	 * The Ret and Sc seller lookups share one XML name and one list binding,
	 * SellerOrganizationCode and MasterData/SellerOrganizations; the two buyer lookups likewise
	 * share BuyerOrganizationCode and MasterData/BuyerOrganizations.
	 */
	public YCPLookupField lkpRetSellerOrganizationCode;
	public JPanel pnlList;
	public JComboBox cmbQCRequired;
	/**
	 * Sits in column 1, row 2 of the criteria grid, the same cell as lkpRetSellerOrganizationCode,
	 * even though it is bound to the buyer path like lkpRetBuyerOrganizationCode.
	 */
	public YCPLookupField lkpScBuyerOrganizationCode;
	public JLabel lblScSellerOrganizationCode;
	public JPanel pnlSearchButtonFiller;
	public JLabel lblRetBuyerOrganizationCode;
	public JPanel pnlMain;
	public JPanel pnlSearchFiller;
	public JPanel pnlReceivingPreferenceList;
	public JLabel lblRetCustomerClassification;
	public JLabel lblItemClassification;
	public YCPLookupField lkpItemID;
	public JPanel pnlTop;
	/**
	 * Sits in column 3, row 2, the same cell as lkpRetBuyerOrganizationCode, while its binding
	 * matches lkpRetSellerOrganizationCode.
	 */
	public YCPLookupField lkpScSellerOrganizationCode;
	public JSplitPane splXrefSearch;
	public JLabel lblItemID; 
	public JButton btnSearch;
	/**
	 * Shares column 1, row 3 with lkpScVendorClassification, and its label shares column 0, row 3
	 * with lblScVendorClassification.
	 */
	public YCPLookupField lkpRetCustomerClassification;
	public YCPLookupField lkpRetBuyerOrganizationCode;
	public JButton btnReset;
	public JComboBox cmbCaseContentEntryRequired;
	public JLabel lblQCRequired;
	public JLabel lblLineType;
	public JPanel pnlReceivingPreferenceSearchCriteria;
	public JLabel lblScBuyerOrganizationCode;
	public JLabel lblRetSellerOrganizationCode;
	public YCPLookupField lkpScVendorClassification;
	public YCPLookupField lkpLineType; 
	public JLabel lblScVendorClassification;
	public JTextField txtItemClassification;
	public JPanel pnlSearchButton;
	public JPanel pnlBottom;
	public JLabel lblCaseContentEntryRequired;

	/**
	 * Builds all components before delegating to YFCPanel.init, so anything the superclass touches
	 * during its own init already exists. Swapping the two calls would run super.init while every
	 * field is still null.
	 */
	@Override
	public void init(Object args) {
		initComponents();
		super.init(args);
	}
	
	/**
	 * Builds the tree top-down: it creates every component first, then configures each one and
	 * adds it to its parent. Criteria and buttons go into pnlTop, the list into pnlBottom, both
	 * halves into the split pane, the split pane into pnlMain, and pnlMain into this panel. A
	 * second call would replace every field with new components and add another pnlMain beside the
	 * first.
	 */
	private void initComponents() {
                // One variable serves every add, but each add gets a brand-new instance, so
                // settings such as weightx, gridwidth or insets from the previous component never
                // leak into the next one.
                GridBagConstraints gridBagConstraints;
                // Every component is instantiated before any is configured, so a later block can
                // refer to another component, as the lookups do with their labels through
                // associatedLabel, whatever order the blocks run in.
                pnlMain = new JPanel();
                splXrefSearch = new JSplitPane();
                pnlTop = new JPanel();
                pnlReceivingPreferenceSearchCriteria = new JPanel();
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
                lblQCRequired = new JLabel();
                cmbQCRequired = new JComboBox<>();
                lblCaseContentEntryRequired = new JLabel();
                cmbCaseContentEntryRequired = new JComboBox<>();
                pnlSearchButton = new JPanel();
                btnSearch = new JButton();
                btnReset = new JButton();
                pnlSearchButtonFiller = new JPanel();
                pnlSearchFiller = new JPanel();
                pnlBottom = new JPanel();
                pnlReceivingPreferenceList = new JPanel();
                pnlList = new JPanel();

                //======== this ========
                setLayout(new GridBagLayout());
                // Asks for 800 by 500 pixels. With the divider at 210, the criteria half starts
                // 210 pixels tall at that height, and the list half gets the remaining 290 less
                // the divider's own thickness.
                setPreferredSize(new Dimension(800, 500));

                //======== pnlMain ========
                {
                    // pnlMain holds only the split pane, which fills it through the constraints
                    // applied when the split pane is added.
                    pnlMain.setLayout(new GridBagLayout());

                    //======== splXrefSearch ========
                    {
                        // In a vertical split the divider location is counted in pixels from the
                        // top edge, so this sets the starting height of the search-criteria half.
                        splXrefSearch.setDividerLocation(210);
                        splXrefSearch.setBorder(null);
                        // With VERTICAL_SPLIT, JSplitPane treats its left component as the top one
                        // and its right component as the bottom one. This is why pnlTop is
                        // installed with setLeftComponent and pnlBottom with setBottomComponent
                        // further down.
                        splXrefSearch.setOrientation(JSplitPane.VERTICAL_SPLIT);
                        splXrefSearch.setAlignmentY(0.5F);
                        splXrefSearch.setAlignmentX(0.5F);
                        // Adds the small arrows on the divider that collapse either half in a
                        // single click.
                        splXrefSearch.setOneTouchExpandable(true);

                        //======== pnlTop ========
                        {
                            pnlTop.setLayout(new GridBagLayout());

                            //======== pnlReceivingPreferenceSearchCriteria ========
                            {
                                // The criteria grid uses four columns, labels in columns 0 and 2
                                // and inputs in columns 1 and 3, with rows 0 through 4 stacked
                                // under an etched border.
                                pnlReceivingPreferenceSearchCriteria.setLayout(new GridBagLayout());
                                pnlReceivingPreferenceSearchCriteria.setBorder(new EtchedBorder());

                                //---- lblLineType ----
                                lblLineType.setText(getString("Line_Type"));
                                // Label constraints follow one pattern: a column-0 label gets a
                                // 5-pixel left inset and a column-2 label gets none. Only row 0
                                // has a 5-pixel top inset, and every row keeps a 5-pixel bottom
                                // inset, so each row sits 5 pixels below the one above.
                                gridBagConstraints = new GridBagConstraints();
                                gridBagConstraints.gridx = 0;
                                gridBagConstraints.gridy = 0;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                gridBagConstraints.insets = new Insets(5, 5, 5, 5);
                                pnlReceivingPreferenceSearchCriteria.add(lblLineType, gridBagConstraints);

                                //---- lkpLineType ----
                                lkpLineType.setCreateNewActionId("YCPPM503A01");
                                // Search action and search form use the same ID. Generic search is
                                // on and create-new is disabled, so the lookup offers search only,
                                // even though create action and form IDs are also set.
                                lkpLineType.setSearchActionId("YCPPM503");
                                lkpLineType.setUseGenericSearch(true);
                                // The component name is the binding path: attribute LineType on
                                // the ReceivingPreference element.
                                lkpLineType.setName("xml:/ReceivingPreference@LineType");
                                // The list path points at OrderLineType entries under
                                // MasterData/OrderLineTypes. Code and description both name
                                // LineType, so the stored value and the shown text are the same
                                // attribute.
                                lkpLineType.putClientProperty("YFCXMLBinding.listName", "xml:/ReceivingPreference/MasterData/OrderLineTypes@OrderLineType");
                                lkpLineType.putClientProperty("YFCXMLBinding.codeAttribute", "LineType");
                                lkpLineType.putClientProperty("YFCXMLBinding.descriptionAttribute", "LineType");
                                // The client property holds the JLabel object itself rather than
                                // its text, which links this lookup to lblLineType.
                                lkpLineType.putClientProperty("YFCXMLBinding.associatedLabel", lblLineType);
                                lkpLineType.putClientProperty("YFCXMLBinding.dataType", "LineType");
                                lkpLineType.setDisableCreateNew(true);
                                lkpLineType.setSearchFormId("YCPPM503");
                                lkpLineType.setCreateNewFormId("YCPPM504");
                                gridBagConstraints = new GridBagConstraints();
                                // Columns 1 and 3 carry weightx 1.0 and the label columns carry
                                // none. If the grid gets 100 extra pixels of width, columns 1 and
                                // 3 each gain 50 while the labels stay at their preferred width.
                                // Row 0 has nothing in columns 2 and 3.
                                gridBagConstraints.gridx = 1;
                                gridBagConstraints.gridy = 0;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                gridBagConstraints.insets = new Insets(5, 0, 5, 5);
                                gridBagConstraints.weightx = 1.0D;
                                pnlReceivingPreferenceSearchCriteria.add(lkpLineType, gridBagConstraints);

                                //---- lblItemID ----
                                lblItemID.setText(getString("Item_ID"));
                                gridBagConstraints = new GridBagConstraints();
                                gridBagConstraints.gridx = 0;
                                gridBagConstraints.gridy = 1;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                // From row 1 down the top inset drops to 0; the 5-pixel bottom
                                // inset of the row above already provides the gap.
                                gridBagConstraints.insets = new Insets(0, 5, 5, 5);
                                pnlReceivingPreferenceSearchCriteria.add(lblItemID, gridBagConstraints);

                                //---- lkpItemID ----
                                lkpItemID.setCreateNewActionId("YCM00022A01");
                                lkpItemID.setSearchActionId("YCM00002");
                                lkpItemID.setName("xml:/ReceivingPreference@ItemID");
                                lkpItemID.putClientProperty("YFCXMLBinding.dataType", "ItemID");
                                lkpItemID.putClientProperty("YFCXMLBinding.associatedLabel", lblItemID);
                                lkpItemID.putClientProperty("YFCXMLBinding.codeAttribute", "ItemID");
                                lkpItemID.putClientProperty("YFCXMLBinding.descriptionAttribute", "ItemID");
                                lkpItemID.putClientProperty("YFCXMLBinding.listName", "xml:/ReceivingPreference/MasterData/Items@Item");
                                lkpItemID.setDisableCreateNew(true);
                                // The search element mixes a dynamic attribute, whose value
                                // "@CallingOrganizationCode" is an @-prefixed reference, with a
                                // fixed ItemGroupCode of PROD. The create element on the next line
                                // repeats both attributes under a CreateElement root.
                                lkpItemID.setLookupSearchElement("<SearchElement>\n    <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n    <StaticAttributes ItemGroupCode=\"PROD\"/>\n</SearchElement>");
                                lkpItemID.setLookupCreateElement("<CreateElement>\n    <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n    <StaticAttributes ItemGroupCode=\"PROD\"/>\n</CreateElement>");
                                lkpItemID.setSearchFormId("YCM00002");
                                // lkpItemID is the only lookup here that suppresses validations
                                // and forces a plain text field, and, unlike the line-type lookup,
                                // it does not turn on generic search.
                                lkpItemID.setSupressValidations(true);
                                lkpItemID.setCreateNewFormId("YCM00014");
                                lkpItemID.setAlwaysUseTextField(true);
                                gridBagConstraints = new GridBagConstraints();
                                gridBagConstraints.gridx = 1;
                                gridBagConstraints.gridy = 1;
                                // Fill BOTH, unlike the HORIZONTAL fill of its neighbours, also
                                // stretches the lookup to the full height of row 1. Row height is
                                // the tallest preferred height in that row, because no row carries
                                // weighty.
                                gridBagConstraints.fill = GridBagConstraints.BOTH;
                                gridBagConstraints.insets = new Insets(0, 0, 5, 5);
                                gridBagConstraints.weightx = 1.0D;
                                pnlReceivingPreferenceSearchCriteria.add(lkpItemID, gridBagConstraints);

                                //---- lblItemClassification ----
                                lblItemClassification.setText(getString("Item_Classification"));
                                gridBagConstraints = new GridBagConstraints();
                                // The label gets no left inset, because the 5-pixel right inset of
                                // lkpItemID already separates the two.
                                gridBagConstraints.gridx = 2;
                                gridBagConstraints.gridy = 1;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                gridBagConstraints.insets = new Insets(0, 0, 5, 5);
                                pnlReceivingPreferenceSearchCriteria.add(lblItemClassification, gridBagConstraints);

                                //---- txtItemClassification ----
                                txtItemClassification.setName("xml:/ReceivingPreference@ItemClassification");
                                // A plain text field with only a name binding; unlike the lookups,
                                // it carries no list, code, description or associatedLabel client
                                // properties.
                                gridBagConstraints = new GridBagConstraints();
                                gridBagConstraints.gridx = 3;
                                gridBagConstraints.gridy = 1;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                gridBagConstraints.insets = new Insets(0, 0, 5, 5);
                                gridBagConstraints.weightx = 1.0D;
                                pnlReceivingPreferenceSearchCriteria.add(txtItemClassification, gridBagConstraints);

                                //---- lblRetSellerOrganizationCode ----
                                lblRetSellerOrganizationCode.setText(getString("Seller_Organization"));
                                gridBagConstraints = new GridBagConstraints();
                                gridBagConstraints.gridx = 0;
                                gridBagConstraints.gridy = 2;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                gridBagConstraints.insets = new Insets(0, 5, 5, 5);
                                pnlReceivingPreferenceSearchCriteria.add(lblRetSellerOrganizationCode, gridBagConstraints);

                                //---- lkpRetSellerOrganizationCode ----
                                lkpRetSellerOrganizationCode.setSearchActionId("YCPPM001");
                                // All four organization lookups use data type OrgCode, share the
                                // action and form ID YCPPM001, and have create-new disabled, so
                                // they can search but not create.
                                lkpRetSellerOrganizationCode.setName("xml:/ReceivingPreference@SellerOrganizationCode");
                                lkpRetSellerOrganizationCode.putClientProperty("YFCXMLBinding.listName", "xml:/ReceivingPreference/MasterData/SellerOrganizations@Organization");
                                lkpRetSellerOrganizationCode.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
                                lkpRetSellerOrganizationCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
                                lkpRetSellerOrganizationCode.putClientProperty("YFCXMLBinding.associatedLabel", lblRetSellerOrganizationCode);
                                lkpRetSellerOrganizationCode.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
                                lkpRetSellerOrganizationCode.setDisableCreateNew(true);
                                // The search element restricts results to organizations holding
                                // the SELLER role. The buyer lookups use the same XML with RoleKey
                                // BUYER, and that key is the only difference between them.
                                lkpRetSellerOrganizationCode.setLookupSearchElement("<SearchElement>\n  <StaticAttributes>\n       <OrgRoleList>\n            <OrgRole RoleKey=\"SELLER\" />\n       </OrgRoleList>\n   </StaticAttributes>\n</SearchElement>\n");
                                lkpRetSellerOrganizationCode.setSearchFormId("YCPPM001");
                                gridBagConstraints = new GridBagConstraints();
                                gridBagConstraints.gridx = 1;
                                gridBagConstraints.gridy = 2;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                gridBagConstraints.insets = new Insets(0, 0, 5, 5);
                                gridBagConstraints.weightx = 1.0D;
                                pnlReceivingPreferenceSearchCriteria.add(lkpRetSellerOrganizationCode, gridBagConstraints);

                                //---- lblRetBuyerOrganizationCode ----
                                lblRetBuyerOrganizationCode.setText(getString("Buyer_Organization"));
                                gridBagConstraints = new GridBagConstraints();
                                // Buyer label and lookup fill columns 2 and 3 of row 2, beside the
                                // seller pair in columns 0 and 1.
                                gridBagConstraints.gridx = 2;
                                gridBagConstraints.gridy = 2;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                gridBagConstraints.insets = new Insets(0, 0, 5, 5);
                                pnlReceivingPreferenceSearchCriteria.add(lblRetBuyerOrganizationCode, gridBagConstraints);

                                //---- lkpRetBuyerOrganizationCode ----
                                lkpRetBuyerOrganizationCode.setSearchActionId("YCPPM001");
                                // Bound to BuyerOrganizationCode, the same name and list that
                                // lkpScBuyerOrganizationCode receives later.
                                lkpRetBuyerOrganizationCode.setName("xml:/ReceivingPreference@BuyerOrganizationCode");
                                lkpRetBuyerOrganizationCode.putClientProperty("YFCXMLBinding.listName", "xml:/ReceivingPreference/MasterData/BuyerOrganizations@Organization");
                                lkpRetBuyerOrganizationCode.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
                                lkpRetBuyerOrganizationCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
                                lkpRetBuyerOrganizationCode.putClientProperty("YFCXMLBinding.associatedLabel", lblRetBuyerOrganizationCode);
                                lkpRetBuyerOrganizationCode.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
                                lkpRetBuyerOrganizationCode.setDisableCreateNew(true);
                                lkpRetBuyerOrganizationCode.setLookupSearchElement("<SearchElement>\n  <StaticAttributes>\n       <OrgRoleList>\n            <OrgRole RoleKey=\"BUYER\" />\n       </OrgRoleList>\n   </StaticAttributes>\n</SearchElement>\n");
                                lkpRetBuyerOrganizationCode.setSearchFormId("YCPPM001");
                                gridBagConstraints = new GridBagConstraints();
                                gridBagConstraints.gridx = 3;
                                gridBagConstraints.gridy = 2;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                gridBagConstraints.insets = new Insets(0, 0, 5, 5);
                                gridBagConstraints.weightx = 1.0D;
                                pnlReceivingPreferenceSearchCriteria.add(lkpRetBuyerOrganizationCode, gridBagConstraints);

                                //---- lblRetCustomerClassification ----
                                lblRetCustomerClassification.setText(getString("Customer_Classification"));
                                gridBagConstraints = new GridBagConstraints();
                                gridBagConstraints.gridx = 0;
                                gridBagConstraints.gridy = 3;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                gridBagConstraints.insets = new Insets(0, 5, 5, 5);
                                pnlReceivingPreferenceSearchCriteria.add(lblRetCustomerClassification, gridBagConstraints);

                                //---- lkpRetCustomerClassification ----
                                lkpRetCustomerClassification.setCreateNewActionId("YCPPM255A01");
                                // Unlike the organization lookups, this one leaves create-new
                                // enabled and uses generic search. It has an associatedLabel but
                                // no dataType property.
                                lkpRetCustomerClassification.setSearchActionId("YCPPM255");
                                lkpRetCustomerClassification.setUseGenericSearch(true);
                                lkpRetCustomerClassification.setName("xml:/ReceivingPreference@CustomerClassification");
                                lkpRetCustomerClassification.putClientProperty("YFCXMLBinding.listName", "xml:/ReceivingPreference/MasterData/CustomerClassifications@CommonCode");
                                lkpRetCustomerClassification.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
                                lkpRetCustomerClassification.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeValue");
                                lkpRetCustomerClassification.putClientProperty("YFCXMLBinding.associatedLabel", lblRetCustomerClassification);
                                // The search element filters common codes by CodeType
                                // CUSTOMER_CLASS and SystemDefinedCode N. In the create element
                                // below, the @CallingOrganizationCode reference is assigned to an
                                // attribute named OrganizationCode rather than
                                // CallingOrganizationCode.
                                lkpRetCustomerClassification.setLookupSearchElement("<SearchElement>\n    <StaticAttributes CodeType=\"CUSTOMER_CLASS\" SystemDefinedCode=\"N\"/>\n    <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>");
                                lkpRetCustomerClassification.setLookupCreateElement("<CreateElement>\n    <StaticAttributes CodeType=\"CUSTOMER_CLASS\" SystemDefinedCode=\"N\"/>\n    <DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>");
                                lkpRetCustomerClassification.setSearchFormId("YCPPM255");
                                // The create form ID YCPPM048 is also used by
                                // lkpScVendorClassification, while each classification lookup has
                                // its own search IDs.
                                lkpRetCustomerClassification.setCreateNewFormId("YCPPM048");
                                gridBagConstraints = new GridBagConstraints();
                                gridBagConstraints.gridx = 1;
                                gridBagConstraints.gridy = 3;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                gridBagConstraints.insets = new Insets(0, 0, 5, 5);
                                gridBagConstraints.weightx = 1.0D;
                                pnlReceivingPreferenceSearchCriteria.add(lkpRetCustomerClassification, gridBagConstraints);

                                //---- lblScBuyerOrganizationCode ----
                                lblScBuyerOrganizationCode.setText(getString("Buyer_Organization"));
                                gridBagConstraints = new GridBagConstraints();
                                gridBagConstraints.gridx = 0;
                                // Column 0, row 2 already holds lblRetSellerOrganizationCode.
                                // GridBagLayout places both components in that one spot and skips
                                // any component that is not visible.
                                gridBagConstraints.gridy = 2;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                gridBagConstraints.insets = new Insets(0, 5, 5, 5);
                                pnlReceivingPreferenceSearchCriteria.add(lblScBuyerOrganizationCode, gridBagConstraints);

                                //---- lkpScBuyerOrganizationCode ----
                                lkpScBuyerOrganizationCode.setSearchActionId("YCPPM001");
                                // Same name, list, data type and search XML as
                                // lkpRetBuyerOrganizationCode, so the two differ only in the grid
                                // cell that holds them.
                                lkpScBuyerOrganizationCode.setName("xml:/ReceivingPreference@BuyerOrganizationCode");
                                lkpScBuyerOrganizationCode.putClientProperty("YFCXMLBinding.listName", "xml:/ReceivingPreference/MasterData/BuyerOrganizations@Organization");
                                lkpScBuyerOrganizationCode.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
                                lkpScBuyerOrganizationCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
                                lkpScBuyerOrganizationCode.putClientProperty("YFCXMLBinding.associatedLabel", lblScBuyerOrganizationCode);
                                lkpScBuyerOrganizationCode.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
                                lkpScBuyerOrganizationCode.setDisableCreateNew(true);
                                lkpScBuyerOrganizationCode.setLookupSearchElement("<SearchElement>\n  <StaticAttributes>\n       <OrgRoleList>\n            <OrgRole RoleKey=\"BUYER\" />\n       </OrgRoleList>\n   </StaticAttributes>\n</SearchElement>\n");
                                lkpScBuyerOrganizationCode.setSearchFormId("YCPPM001");
                                gridBagConstraints = new GridBagConstraints();
                                gridBagConstraints.gridx = 1;
                                gridBagConstraints.gridy = 2;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                gridBagConstraints.insets = new Insets(0, 0, 5, 5);
                                gridBagConstraints.weightx = 1.0D;
                                pnlReceivingPreferenceSearchCriteria.add(lkpScBuyerOrganizationCode, gridBagConstraints);

                                //---- lblScSellerOrganizationCode ----
                                lblScSellerOrganizationCode.setText(getString("Seller_Organization"));
                                gridBagConstraints = new GridBagConstraints();
                                gridBagConstraints.gridx = 2;
                                // Column 2, row 2 is the cell of lblRetBuyerOrganizationCode, so
                                // the Sc pair mirrors the Ret pair with buyer and seller swapped
                                // left to right.
                                gridBagConstraints.gridy = 2;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                gridBagConstraints.insets = new Insets(0, 0, 5, 5);
                                pnlReceivingPreferenceSearchCriteria.add(lblScSellerOrganizationCode, gridBagConstraints);

                                //---- lkpScSellerOrganizationCode ----
                                lkpScSellerOrganizationCode.setSearchActionId("YCPPM001");
                                // Same seller binding and SELLER role filter as
                                // lkpRetSellerOrganizationCode, placed in the cell of
                                // lkpRetBuyerOrganizationCode.
                                lkpScSellerOrganizationCode.setName("xml:/ReceivingPreference@SellerOrganizationCode");
                                lkpScSellerOrganizationCode.putClientProperty("YFCXMLBinding.listName", "xml:/ReceivingPreference/MasterData/SellerOrganizations@Organization");
                                lkpScSellerOrganizationCode.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
                                lkpScSellerOrganizationCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
                                lkpScSellerOrganizationCode.putClientProperty("YFCXMLBinding.associatedLabel", lblScSellerOrganizationCode);
                                lkpScSellerOrganizationCode.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
                                lkpScSellerOrganizationCode.setDisableCreateNew(true);
                                lkpScSellerOrganizationCode.setLookupSearchElement("<SearchElement>\n  <StaticAttributes>\n       <OrgRoleList>\n            <OrgRole RoleKey=\"SELLER\" />\n       </OrgRoleList>\n   </StaticAttributes>\n</SearchElement>\n");
                                lkpScSellerOrganizationCode.setSearchFormId("YCPPM001");
                                gridBagConstraints = new GridBagConstraints();
                                gridBagConstraints.gridx = 3;
                                gridBagConstraints.gridy = 2;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                gridBagConstraints.insets = new Insets(0, 0, 5, 5);
                                gridBagConstraints.weightx = 1.0D;
                                pnlReceivingPreferenceSearchCriteria.add(lkpScSellerOrganizationCode, gridBagConstraints);

                                //---- lblScVendorClassification ----
                                lblScVendorClassification.setText(getString("Vendor_Classification"));
                                gridBagConstraints = new GridBagConstraints();
                                gridBagConstraints.gridx = 0;
                                // Shares column 0, row 3 with lblRetCustomerClassification, just
                                // as the lookup below shares column 1 with
                                // lkpRetCustomerClassification.
                                gridBagConstraints.gridy = 3;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                gridBagConstraints.insets = new Insets(0, 5, 5, 5);
                                pnlReceivingPreferenceSearchCriteria.add(lblScVendorClassification, gridBagConstraints);

                                //---- lkpScVendorClassification ----
                                lkpScVendorClassification.setCreateNewActionId("YCPPM256A01");
                                // Mirrors the customer-classification lookup with CodeType
                                // VENDOR_CLASS and its own search IDs. It uses the same
                                // SystemDefinedCode filter and the same OrganizationCode attribute
                                // in its create element.
                                lkpScVendorClassification.setSearchActionId("YCPPM256");
                                lkpScVendorClassification.setUseGenericSearch(true);
                                lkpScVendorClassification.setName("xml:/ReceivingPreference@VendorClassification");
                                lkpScVendorClassification.putClientProperty("YFCXMLBinding.listName", "xml:/ReceivingPreference/MasterData/VendorClassifications@CommonCode");
                                lkpScVendorClassification.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
                                lkpScVendorClassification.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeValue");
                                lkpScVendorClassification.putClientProperty("YFCXMLBinding.associatedLabel", lblScVendorClassification);
                                lkpScVendorClassification.setLookupSearchElement("<SearchElement>\n    <StaticAttributes CodeType=\"VENDOR_CLASS\" SystemDefinedCode=\"N\"/>\n    <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>");
                                lkpScVendorClassification.setLookupCreateElement("<CreateElement>\n    <StaticAttributes CodeType=\"VENDOR_CLASS\" SystemDefinedCode=\"N\"/>\n    <DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>");
                                lkpScVendorClassification.setSearchFormId("YCPPM256");
                                lkpScVendorClassification.setCreateNewFormId("YCPPM048");
                                gridBagConstraints = new GridBagConstraints();
                                gridBagConstraints.gridx = 1;
                                gridBagConstraints.gridy = 3;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                gridBagConstraints.insets = new Insets(0, 0, 5, 5);
                                gridBagConstraints.weightx = 1.0D;
                                pnlReceivingPreferenceSearchCriteria.add(lkpScVendorClassification, gridBagConstraints);

                                //---- lblQCRequired ----
                                lblQCRequired.setText(getString("QC_Required"));
                                gridBagConstraints = new GridBagConstraints();
                                gridBagConstraints.gridx = 2;
                                gridBagConstraints.gridy = 3;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                gridBagConstraints.insets = new Insets(0, 0, 5, 5);
                                pnlReceivingPreferenceSearchCriteria.add(lblQCRequired, gridBagConstraints);

                                //---- cmbQCRequired ----
                                cmbQCRequired.setName("xml:/ReceivingPreference@QCRequired");
                                // Both combos read entries from QueryTypeYesNoList under
                                // MasterData. Here code and description differ, QueryType against
                                // QueryTypeDesc, so the stored value need not match the text
                                // shown.
                                cmbQCRequired.putClientProperty("YFCXMLBinding.listName", "xml:/ReceivingPreference/MasterData/QueryTypeYesNoList@QueryType");
                                cmbQCRequired.putClientProperty("YFCXMLBinding.codeAttribute", "QueryType");
                                cmbQCRequired.putClientProperty("YFCXMLBinding.descriptionAttribute", "QueryTypeDesc");
                                cmbQCRequired.setActionCommand("ShipToCountry");
                                // JComboBox fires an action event when the selection changes. The
                                // anonymous listener forwards each one to
                                // cmbQCRequiredActionPerformed, and it is the only listener added
                                // in this class.
                                cmbQCRequired.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        cmbQCRequiredActionPerformed(e);
                                    }
                                });
                                gridBagConstraints = new GridBagConstraints();
                                // No weightx is set here, but column 3 still stretches, because a
                                // GridBagLayout column takes the largest weight among its
                                // components. txtItemClassification and the column-3 lookups carry
                                // 1.0, and the horizontal fill widens the combo with them.
                                gridBagConstraints.gridx = 3;
                                gridBagConstraints.gridy = 3;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                gridBagConstraints.insets = new Insets(0, 0, 5, 5);
                                pnlReceivingPreferenceSearchCriteria.add(cmbQCRequired, gridBagConstraints);

                                //---- lblCaseContentEntryRequired ----
                                lblCaseContentEntryRequired.setText(getString("Case_Content_Entry_Required"));
                                gridBagConstraints = new GridBagConstraints();
                                gridBagConstraints.gridx = 0;
                                gridBagConstraints.gridy = 4;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                gridBagConstraints.insets = new Insets(0, 5, 5, 5);
                                pnlReceivingPreferenceSearchCriteria.add(lblCaseContentEntryRequired, gridBagConstraints);

                                //---- cmbCaseContentEntryRequired ----
                                cmbCaseContentEntryRequired.setName("xml:/ReceivingPreference@CaseContentEntryRequired");
                                // Uses the same yes/no list and the same code and description
                                // attributes as cmbQCRequired, but no listener is attached to it.
                                cmbCaseContentEntryRequired.putClientProperty("YFCXMLBinding.listName", "xml:/ReceivingPreference/MasterData/QueryTypeYesNoList@QueryType");
                                cmbCaseContentEntryRequired.putClientProperty("YFCXMLBinding.codeAttribute", "QueryType");
                                cmbCaseContentEntryRequired.putClientProperty("YFCXMLBinding.descriptionAttribute", "QueryTypeDesc");
                                cmbCaseContentEntryRequired.setActionCommand("ShipToCountry");
                                gridBagConstraints = new GridBagConstraints();
                                // This combo is alone in row 4, so columns 2 and 3 of that row
                                // stay empty and column 1 sets its width.
                                gridBagConstraints.gridx = 1;
                                gridBagConstraints.gridy = 4;
                                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                                gridBagConstraints.insets = new Insets(0, 0, 5, 5);
                                pnlReceivingPreferenceSearchCriteria.add(cmbCaseContentEntryRequired, gridBagConstraints);
                            }
                            // The criteria panel spans both pnlTop columns and fills them, with
                            // 17-pixel side insets. It has no weight, so it keeps its preferred
                            // height.
                            gridBagConstraints = new GridBagConstraints();
                            gridBagConstraints.gridx = 0;
                            gridBagConstraints.gridy = 0;
                            gridBagConstraints.gridwidth = 2;
                            gridBagConstraints.fill = GridBagConstraints.BOTH;
                            gridBagConstraints.insets = new Insets(5, 17, 0, 17);
                            pnlTop.add(pnlReceivingPreferenceSearchCriteria, gridBagConstraints);

                            //======== pnlSearchButton ========
                            {
                                // Holds the search and reset buttons side by side, in columns 0
                                // and 1 of its own grid.
                                pnlSearchButton.setLayout(new GridBagLayout());

                                //---- btnSearch ----
                                btnSearch.setIcon(getIcon("/com/pelmevel/ycp/ui/icons/search.gif"));
                                btnSearch.setToolTipText(getString("Search"));
                                btnSearch.setAlignmentY(0.0F);
                                // Setting preferred, minimum and maximum to 24 by 24 pins the
                                // button size, since GridBagLayout sizes from preferred and
                                // minimum sizes. The zero margin keeps the default button margin
                                // from crowding the icon; btnReset keeps its default margin.
                                btnSearch.setPreferredSize(new Dimension(24, 24));
                                btnSearch.setMaximumSize(new Dimension(24, 24));
                                btnSearch.setMargin(new Insets(0, 0, 0, 0));
                                btnSearch.setMinimumSize(new Dimension(24, 24));
                                gridBagConstraints = new GridBagConstraints();
                                gridBagConstraints.gridx = 0;
                                gridBagConstraints.gridy = 0;
                                pnlSearchButton.add(btnSearch, gridBagConstraints);

                                //---- btnReset ----
                                btnReset.setIcon(getIcon("/com/pelmevel/ycp/ui/icons/reset.gif"));
                                btnReset.setToolTipText(getString("Reset"));
                                btnReset.setPreferredSize(new Dimension(24, 24));
                                btnReset.setMaximumSize(new Dimension(24, 24));
                                btnReset.setMinimumSize(new Dimension(24, 24));
                                gridBagConstraints = new GridBagConstraints();
                                gridBagConstraints.gridx = 1;
                                gridBagConstraints.gridy = 0;
                                // The 5-pixel left inset is the only gap between the two buttons.
                                gridBagConstraints.insets = new Insets(0, 5, 0, 0);
                                pnlSearchButton.add(btnReset, gridBagConstraints);
                            }
                            gridBagConstraints = new GridBagConstraints();
                            gridBagConstraints.gridx = 1;
                            gridBagConstraints.gridy = 1;
                            // The 17-pixel right inset lines the button panel's right edge up with
                            // the criteria panel, which also sits 17 pixels in from the right.
                            gridBagConstraints.insets = new Insets(5, 0, 5, 17);
                            pnlTop.add(pnlSearchButton, gridBagConstraints);

                            //======== pnlSearchButtonFiller ========
                            {
                                pnlSearchButtonFiller.setLayout(new GridBagLayout());
                            }
                            gridBagConstraints = new GridBagConstraints();
                            gridBagConstraints.gridx = 0;
                            gridBagConstraints.gridy = 1;
                            gridBagConstraints.fill = GridBagConstraints.BOTH;
                            // With weightx 1.0 in column 0, this empty filler takes every spare
                            // pixel of width in row 1. That pushes the button panel in column 1 to
                            // the right edge.
                            gridBagConstraints.weightx = 1.0D;
                            pnlTop.add(pnlSearchButtonFiller, gridBagConstraints);

                            //======== pnlSearchFiller ========
                            {
                                pnlSearchFiller.setLayout(new GridBagLayout());
                            }
                            gridBagConstraints = new GridBagConstraints();
                            gridBagConstraints.gridx = 0;
                            gridBagConstraints.gridy = 2;
                            gridBagConstraints.gridwidth = 2;
                            gridBagConstraints.fill = GridBagConstraints.BOTH;
                            gridBagConstraints.weightx = 1.0D;
                            // The only component in pnlTop with vertical weight. When the divider
                            // is dragged down, all the extra height lands in this row, so the
                            // criteria and buttons stay pinned to the top.
                            gridBagConstraints.weighty = 1.0D;
                            pnlTop.add(pnlSearchFiller, gridBagConstraints);
                        }
                        // In this vertical split the left component is the top half.
                        splXrefSearch.setLeftComponent(pnlTop);

                        //======== pnlBottom ========
                        {
                            pnlBottom.setLayout(new GridBagLayout());

                            //======== pnlReceivingPreferenceList ========
                            {
                                pnlReceivingPreferenceList.setLayout(new GridBagLayout());

                                //======== pnlList ========
                                {
                                    // pnlList gets a GridBagLayout and no children here. Being
                                    // public, it is the panel inside the lower half that other
                                    // code can reach.
                                    pnlList.setLayout(new GridBagLayout());
                                }
                                gridBagConstraints = new GridBagConstraints();
                                gridBagConstraints.gridx = 0;
                                gridBagConstraints.gridy = 0;
                                gridBagConstraints.gridwidth = 2;
                                gridBagConstraints.fill = GridBagConstraints.BOTH;
                                gridBagConstraints.weightx = 1.0D;
                                // The list panel takes all spare width and height in its parent.
                                gridBagConstraints.weighty = 1.0D;
                                pnlReceivingPreferenceList.add(pnlList, gridBagConstraints);
                            }
                            gridBagConstraints = new GridBagConstraints();
                            gridBagConstraints.gridx = 0;
                            gridBagConstraints.gridy = 0;
                            gridBagConstraints.fill = GridBagConstraints.BOTH;
                            gridBagConstraints.weightx = 1.0D;
                            gridBagConstraints.weighty = 1.0D;
                            // The 17-pixel side insets match the criteria panel above, so the
                            // edges of both halves line up; the 17-pixel bottom inset leaves the
                            // same margin at the foot.
                            gridBagConstraints.insets = new Insets(5, 17, 17, 17);
                            pnlBottom.add(pnlReceivingPreferenceList, gridBagConstraints);
                        }
                        // In a vertical split the bottom component is the same slot as the right
                        // component.
                        splXrefSearch.setBottomComponent(pnlBottom);
                    }
                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = 0;
                    gridBagConstraints.gridy = 0;
                    gridBagConstraints.fill = GridBagConstraints.BOTH;
                    gridBagConstraints.weightx = 1.0D;
                    gridBagConstraints.weighty = 1.0D;
                    pnlMain.add(splXrefSearch, gridBagConstraints);
                }
                // No gridx or gridy is set, so the defaults apply. pnlMain is the only child added
                // to this panel, and with both weights at 1.0 and fill BOTH it takes the whole
                // area.
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.weightx = 1.0D;
                gridBagConstraints.weighty = 1.0D;
                add(pnlMain, gridBagConstraints);
	}

    /**
     * Called once for each action event cmbQCRequired fires, through the listener added while
     * building the grid. The body runs no statements, so a selection triggers nothing further
     * here.
     */
    private void cmbQCRequiredActionPerformed(ActionEvent e) {
    }
}
