/*
 * Builds a Swing customer search screen as a vertical split pane: the top pane holds the search
 * criteria and the search and reset buttons, and the bottom pane holds an empty list area. Every
 * component is a public field created in initComponents, which init runs before passing its
 * argument to the inherited init, so nothing exists until init is called. Each input is named with
 * an XML path into a Customer document and carries YFCXMLBinding client properties that name its
 * list source, code and description attributes, data type and label. Layout uses only nested
 * GridBagLayouts, and no listeners are attached here.
 */
package com.pelmevel.omp.ui.screens.forms;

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

public class OMPCustomerSearch
    extends YFCPanel {
    /**
     * Every component field is public and still null after construction; initComponents assigns
     * each one, and the two buttons get only icons, sizes and tooltips, with no action handling in
     * this class.
     */
    public JButton btnReset;

    public JButton btnSearch;

    public JComboBox cmbCustomerIdQry;

    public JComboBox cmbUserIdQry;

    public JLabel lblBuyerOrganization;

    public JLabel lblCustClassification;

    public JLabel lblCustomerId;

    public JLabel lblMaxRec;

    public JLabel lblUserId;

    public YCPLookupField lkpBuyerOrganization;

    public YCPLookupField lkpCustClassification;

    public JPanel pnlBottom;

    public JPanel pnlCustomerList;

    public JPanel pnlCustomerSearchButton;

    public JPanel pnlCustomerSearchButtonFiller;

    public JPanel pnlCustomerSearchCriteria;

    public JPanel pnlList;

    public JPanel pnlMain;

    public JPanel pnlSearchFiller;

    public JPanel pnlTop;

    public JSplitPane splCustomerSearch;

    public JTextField txtCustomerId;

    public JTextField txtMaxRec;

    public JTextField txtUserId;

    /**
     * Builds nothing, so any caller must call init before reading a component field or it will get
     * null.
     */
    public OMPCustomerSearch() {
    }

    @Override
    public void init(Object obj) {
        // Components are created and named first so the inherited init, which runs next with the
        // same argument, finds every field assigned; swapping the two calls would run it while all
        // fields are still null.
        initComponents();
        super.init(obj);
    }

    /**
     * Creates every component, then configures and places them from the inside out: the criteria
     * rows, the button panel, the fillers, the list area, the split pane and finally pnlMain into
     * this panel. Each add gets a fresh GridBagConstraints so no setting carries over to the next
     * component, and the fill value 1 is GridBagConstraints.BOTH throughout.
     */
    private void initComponents() {
        pnlMain = new JPanel();
        splCustomerSearch = new JSplitPane();
        pnlTop = new JPanel();
        pnlCustomerSearchCriteria = new JPanel();
        lblCustomerId = new JLabel();
        cmbCustomerIdQry = new JComboBox();
        txtCustomerId = new JTextField();
        lblBuyerOrganization = new JLabel();
        lkpBuyerOrganization = new YCPLookupField();
        lblMaxRec = new JLabel();
        txtMaxRec = new JTextField();
        lblCustClassification = new JLabel();
        lkpCustClassification = new YCPLookupField();
        lblUserId = new JLabel();
        cmbUserIdQry = new JComboBox();
        txtUserId = new JTextField();
        pnlCustomerSearchButton = new JPanel();
        btnSearch = new JButton();
        btnReset = new JButton();
        pnlCustomerSearchButtonFiller = new JPanel();
        pnlSearchFiller = new JPanel();
        pnlBottom = new JPanel();
        pnlCustomerList = new JPanel();
        pnlList = new JPanel();
        setLayout(new GridBagLayout());
        // Because the preferred size is set explicitly, this panel reports 700 by 200 to its
        // container whatever pnlMain's own 575 by 400 preference is.
        setPreferredSize(new Dimension(700, 200));
        pnlMain.setLayout(new GridBagLayout());
        pnlMain.setPreferredSize(new Dimension(575, 400));
        // Orientation 0 is JSplitPane.VERTICAL_SPLIT, so the panes stack top and bottom. The
        // divider starts 131 pixels down, one more than pnlTop's 130-pixel minimum height, and the
        // one-touch arrows let the user collapse either pane.
        splCustomerSearch.setDividerLocation(131);
        splCustomerSearch.setOrientation(0);
        splCustomerSearch.setAutoscrolls(true);
        splCustomerSearch.setLastDividerLocation(131);
        splCustomerSearch.setOneTouchExpandable(true);
        pnlTop.setLayout(new GridBagLayout());
        // A divider drag in the split pane stops at this minimum, so the criteria area keeps at
        // least 645 by 130.
        pnlTop.setMinimumSize(new Dimension(645, 130));
        pnlCustomerSearchCriteria.setLayout(new GridBagLayout());
        pnlCustomerSearchCriteria.setBorder(new EtchedBorder());
        pnlCustomerSearchCriteria.setMinimumSize(new Dimension(233, 95));
        pnlCustomerSearchCriteria.setPreferredSize(new Dimension(241, 100));
        // The criteria grid has three rows. Row 0 holds the customer ID label, query-type combo,
        // text field, organization label and lookup in columns 0 to 4. Row 1 holds the class
        // label, the class lookup across columns 1 and 2, the max-records label and its field
        // across columns 4 and 5. Row 2 holds the user ID label, combo and field. Only the text
        // fields and lookups carry weightx 1.0, so spare width goes to them and not to labels or
        // combos.
        lblCustomerId.setText(getString("Customer_ID"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = 1;
        // Column 0 cells get a 5-pixel left inset and all others get 0 on the left and 5 on the
        // right, so each 5-pixel gap between neighbours comes from the right inset of the cell
        // before.
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlCustomerSearchCriteria.add(lblCustomerId, gridBagConstraints);
        // Binding properties point this combo at the QueryTypeList path, with QueryType as the
        // code attribute and QueryTypeDesc as the description attribute; cmbUserIdQry below uses
        // the same three values and differs only in its name.
        cmbCustomerIdQry.putClientProperty("YFCXMLBinding.codeAttribute",
                                          "QueryType");
        cmbCustomerIdQry.putClientProperty("YFCXMLBinding.listName",
                                          "xml:/Customer/MasterData/QueryTypeList@QueryType");
        cmbCustomerIdQry.putClientProperty("YFCXMLBinding.descriptionAttribute",
                                          "QueryTypeDesc");
        // The name is an XML path to the CustomerIDQryType attribute of Customer, not a display
        // name.
        cmbCustomerIdQry.setName("xml:/Customer@CustomerIDQryType");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = 1;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        pnlCustomerSearchCriteria.add(cmbCustomerIdQry, gridBagConstraints);
        txtCustomerId.setName("xml:/Customer/@CustomerID");
        // The label is linked by object reference; txtUserId and both lookups do the same with
        // their own labels, while txtMaxRec and the two combos have no associated label.
        txtCustomerId.putClientProperty("YFCXMLBinding.associatedLabel",
                                       lblCustomerId);
        txtCustomerId.putClientProperty("YFCXMLBinding.dataType", "CustomerId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        pnlCustomerSearchCriteria.add(txtCustomerId, gridBagConstraints);
        lblBuyerOrganization.setText(getString("Organization"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = 1;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        pnlCustomerSearchCriteria.add(lblBuyerOrganization, gridBagConstraints);
        // Both the search and the create XML of the buyer-organization lookup carry a static
        // OrgRole whose RoleKey is BUYER.
        lkpBuyerOrganization.setCreateNewActionId("YCPPM002A01");
        lkpBuyerOrganization.setCreateNewFormId("YCPPM212");
        lkpBuyerOrganization.setDisableCreateNew(true);
        lkpBuyerOrganization.setLookupCreateElement("<CreateElement>\n<StaticAttributes>\n<OrgRoleList>\n\t<OrgRole RoleKey=\"BUYER\"/>\n</OrgRoleList>\n</StaticAttributes>\n</CreateElement>");
        lkpBuyerOrganization.setLookupSearchElement("<SearchElement>\n<StaticAttributes>\n<OrgRoleList>\n\t<OrgRole RoleKey=\"BUYER\"/>\n</OrgRoleList>\n</StaticAttributes>\n</SearchElement>");
        lkpBuyerOrganization.setName("xml:/Customer@BuyerOrganizationCode");
        // OrganizationCode is given as both the code and the description attribute, so no separate
        // description attribute is named for organizations.
        lkpBuyerOrganization.putClientProperty("YFCXMLBinding.listName",
                                              "xml:/Customer/MasterData/Organizations@Organization");
        lkpBuyerOrganization.putClientProperty("YFCXMLBinding.codeAttribute",
                                              "OrganizationCode");
        lkpBuyerOrganization.putClientProperty("YFCXMLBinding.descriptionAttribute",
                                              "OrganizationCode");
        lkpBuyerOrganization.putClientProperty("YFCXMLBinding.associatedLabel",
                                              lblBuyerOrganization);
        lkpBuyerOrganization.putClientProperty("YFCXMLBinding.dataType",
                                              "OrgCode");
        lkpBuyerOrganization.setSearchActionId("YCPPM001");
        lkpBuyerOrganization.setSearchFormId("YCPPM001");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        pnlCustomerSearchCriteria.add(lkpBuyerOrganization, gridBagConstraints);
        // Columns 3 and 4 of row 1 put the max-records label and field directly under the
        // organization label and lookup of row 0.
        lblMaxRec.setText(getString("Max_Number_of_Records"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = 1;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        pnlCustomerSearchCriteria.add(lblMaxRec, gridBagConstraints);
        // Named for the MaximumRecords attribute, this field gets no dataType or associated-label
        // property, unlike the other text fields.
        txtMaxRec.setName("xml:/Customer@MaximumRecords");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        pnlCustomerSearchCriteria.add(txtMaxRec, gridBagConstraints);
        lblCustClassification.setText(getString("Customer_Class"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = 1;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlCustomerSearchCriteria.add(lblCustClassification, gridBagConstraints);
        // The search and create elements of the customer-class lookup share the static attributes
        // CodeType CUSTOMER_CLASS and SystemDefinedCode N. Both give CallingOrganizationCode the
        // value @CallingOrganizationCode as a dynamic attribute, and the create element gives the
        // same value to OrganizationCode.
        lkpCustClassification.setCreateNewActionId("YCPPM255A01");
        lkpCustClassification.setCreateNewFormId("YCPPM048");
        lkpCustClassification.setLookupCreateElement("<CreateElement>\n    <StaticAttributes CodeType=\"CUSTOMER_CLASS\" SystemDefinedCode=\"N\"/>\n    <DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\" CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>\n");
        lkpCustClassification.setLookupSearchElement("<SearchElement>\n    <StaticAttributes CodeType=\"CUSTOMER_CLASS\" SystemDefinedCode=\"N\"/>\n    <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>\n");
        lkpCustClassification.setName("xml:/Customer@CustomerClassificationCode");
        lkpCustClassification.putClientProperty("YFCXMLBinding.codeAttribute",
                                               "CodeValue");
        lkpCustClassification.putClientProperty("YFCXMLBinding.listName",
                                               "xml:/Customer/MasterData/CustomerClasss@CommonCode");
        lkpCustClassification.putClientProperty("YFCXMLBinding.descriptionAttribute",
                                               "CodeValue");
        lkpCustClassification.putClientProperty("YFCXMLBinding.dataType",
                                               "Text-40");
        lkpCustClassification.putClientProperty("YFCXMLBinding.associatedLabel",
                                               lblCustClassification);
        lkpCustClassification.setSearchActionId("YCPPM255");
        lkpCustClassification.setSearchFormId("YCPPM255");
        // Unlike the organization lookup, this one turns on generic search and does not call
        // setDisableCreateNew.
        lkpCustClassification.setUseGenericSearch(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // Spanning columns 1 and 2 gives the class lookup the width that the query-type combo and
        // text field take together in rows 0 and 2.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        pnlCustomerSearchCriteria.add(lkpCustClassification, gridBagConstraints);
        lblUserId.setText(getString("User_ID"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = 1;
        // Row 2 is the last row, so its cells get a 5-pixel bottom inset that rows 0 and 1 leave
        // at 0. This gives the etched border a 5-pixel margin at the bottom to match the top.
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlCustomerSearchCriteria.add(lblUserId, gridBagConstraints);
        // The user ID combo and field map into the CustomerContact element under
        // CustomerContactList, not onto Customer itself like the other criteria.
        cmbUserIdQry.setName("xml:/Customer/CustomerContactList/CustomerContact@UserIDQryType");
        cmbUserIdQry.putClientProperty("YFCXMLBinding.codeAttribute",
                                      "QueryType");
        cmbUserIdQry.putClientProperty("YFCXMLBinding.listName",
                                      "xml:/Customer/MasterData/QueryTypeList@QueryType");
        cmbUserIdQry.putClientProperty("YFCXMLBinding.descriptionAttribute",
                                      "QueryTypeDesc");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = 1;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        pnlCustomerSearchCriteria.add(cmbUserIdQry, gridBagConstraints);
        txtUserId.setName("xml:/Customer/CustomerContactList/CustomerContact@UserID");
        txtUserId.putClientProperty("YFCXMLBinding.associatedLabel",
                                   lblUserId);
        txtUserId.putClientProperty("YFCXMLBinding.dataType", "ContactUserId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        pnlCustomerSearchCriteria.add(txtUserId, gridBagConstraints);
        // pnlTop stacks three rows. The criteria panel spans both columns in row 0. In row 1 an
        // empty filler in column 0 with weightx 1.0 takes all spare width and pushes the button
        // panel to the right. In row 2 a filler with weighty 1.0 takes spare height, so the rows
        // above stay at the top. The 17-pixel side insets here match the button panel's 17-pixel
        // right inset, which lines the buttons up with the right edge of the criteria.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = 1;
        gridBagConstraints.insets = new Insets(5, 17, 0, 17);
        pnlTop.add(pnlCustomerSearchCriteria, gridBagConstraints);
        pnlCustomerSearchButton.setLayout(new GridBagLayout());
        // The 54 by 24 size holds both 24-pixel buttons plus btnReset's 5-pixel left inset: 24 + 5
        // + 24 = 53.
        pnlCustomerSearchButton.setMinimumSize(new Dimension(54, 24));
        pnlCustomerSearchButton.setPreferredSize(new Dimension(54, 24));
        // The buttons show only an icon from the inherited getIcon, so the tooltip from getString
        // is their only text.
        btnSearch.setIcon(getIcon("/com/pelmevel/ycp/ui/icons/search.gif"));
        btnSearch.setToolTipText(getString("Search"));
        btnSearch.setAlignmentY((float) 0.0);
        btnSearch.setMargin(new Insets(0, 0, 0, 0));
        // Minimum and preferred sizes are both 24 by 24 and the cell keeps the default fill NONE,
        // so GridBagLayout holds the button at that size.
        btnSearch.setMaximumSize(new Dimension(24, 24));
        btnSearch.setMinimumSize(new Dimension(24, 24));
        btnSearch.setPreferredSize(new Dimension(24, 24));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        pnlCustomerSearchButton.add(btnSearch, gridBagConstraints);
        btnReset.setIcon(getIcon("/com/pelmevel/ycp/ui/icons/reset.gif"));
        btnReset.setToolTipText(getString("Reset"));
        btnReset.setMaximumSize(new Dimension(24, 24));
        btnReset.setMinimumSize(new Dimension(24, 24));
        btnReset.setPreferredSize(new Dimension(24, 24));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlCustomerSearchButton.add(btnReset, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = 1;
        gridBagConstraints.insets = new Insets(5, 0, 5, 17);
        pnlTop.add(pnlCustomerSearchButton, gridBagConstraints);
        pnlCustomerSearchButtonFiller.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = 1;
        gridBagConstraints.weightx = 1.0;
        pnlTop.add(pnlCustomerSearchButtonFiller, gridBagConstraints);
        pnlSearchFiller.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlTop.add(pnlSearchFiller, gridBagConstraints);
        // In a vertical split the left component is the top pane.
        splCustomerSearch.setLeftComponent(pnlTop);
        pnlBottom.setLayout(new GridBagLayout());
        // pnlList sits inside pnlCustomerList with weights 1.0 and fill BOTH, so it takes all of
        // that panel's space; nothing is added to pnlList in this class.
        pnlCustomerList.setLayout(new GridBagLayout());
        pnlList.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlCustomerList.add(pnlList, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The bottom pane has 17-pixel insets on the left, right and bottom and 5 on top, matching
        // the 17-pixel side margins of the criteria panel above the divider.
        gridBagConstraints.insets = new Insets(5, 17, 17, 17);
        pnlBottom.add(pnlCustomerList, gridBagConstraints);
        splCustomerSearch.setBottomComponent(pnlBottom);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlMain.add(splCustomerSearch, gridBagConstraints);
        // No gridx or gridy is set, so pnlMain takes the default RELATIVE position; as the only
        // child, with both weights 1.0 and fill BOTH, it fills the whole panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(pnlMain, gridBagConstraints);
    }
}
