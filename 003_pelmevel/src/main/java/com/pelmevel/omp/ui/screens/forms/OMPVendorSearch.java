/*
 * Builds a vendor search screen as a Swing panel; init creates and lays out all components, then
 * calls the base panel's init. A vertical split pane puts a search area on top and a list area
 * below. The search area has a bordered criteria grid of two rows, whose fields carry XML paths in
 * their names and binding details in client properties, plus a search and reset icon button pair
 * on the right. Filler panels absorb spare space so the criteria and buttons stay pinned to the
 * top. No listeners are attached in this class.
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

@SuppressWarnings("serial")
public class OMPVendorSearch extends YFCPanel {
    /**
     * Public so outside code can reach each component after init; every field stays null until
     * initComponents runs.
     */
    public JPanel pnlSearchFiller;
    public JPanel pnlVendorSearchCriteria;
    public JPanel pnlTop;
    public JPanel pnlMain;
    public JSplitPane splVendorSearch;
    public JLabel lblVendorId;
    public JComboBox cmbVendorIdQry;
    public JTextField txtVendorId;
    public JLabel lblSellerOrganization;
    public YCPLookupField lkpSellerOrganization;
    public JPanel pnlList;
    public JLabel lblVendorClassification;
    public YCPLookupField lkpVendorClassification;
    public JLabel lblMaxRec;
    public JTextField txtMaxRec;
    public JPanel pnlVendorSearchButton;
    public JButton btnSearch;
    public JButton btnReset;
    public JPanel pnlVendorSearchButtonFiller;
    public JPanel pnlBottom;
    public JPanel pnlVendorList;
    
    /**
     * Constructor
     */
    public OMPVendorSearch() {
    }
    /** Initializes the screen */
    public void init(Object object) {
        // Components are built before the base init so it runs with the finished component tree.
        initComponents();
        super.init(object);
    }

    /**
     * Initializing the components
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlMain = new JPanel();
        splVendorSearch = new JSplitPane();
        pnlTop = new JPanel();
        pnlVendorSearchCriteria = new JPanel();
        lblVendorId = new JLabel();
        cmbVendorIdQry = new JComboBox();
        txtVendorId = new JTextField();
        lblSellerOrganization = new JLabel();
        lkpSellerOrganization = new YCPLookupField();
        lblMaxRec = new JLabel();
        txtMaxRec = new JTextField();
        lblVendorClassification = new JLabel();
        lkpVendorClassification = new YCPLookupField();
        pnlVendorSearchButton = new JPanel();
        btnSearch = new JButton();
        btnReset = new JButton();
        pnlVendorSearchButtonFiller = new JPanel();
        pnlSearchFiller = new JPanel();
        pnlBottom = new JPanel();
        pnlVendorList = new JPanel();
        pnlList = new JPanel();

        setLayout(new GridBagLayout());

        // The panel prefers 700x200 while pnlMain prefers 575x400. pnlMain is the panel's only
        // child, added with fill BOTH and full weights, so it is stretched or squeezed to whatever
        // size the panel is given.
        setPreferredSize(new Dimension(700, 200));
        pnlMain.setLayout(new GridBagLayout());

        pnlMain.setPreferredSize(new Dimension(575, 400));
        // In a vertical split the divider starts 110 pixels from the top, and the last divider
        // location is also 110, so a one-touch restore returns it there. The left component set
        // below is shown on top and the bottom one underneath.
        splVendorSearch.setDividerLocation(110);
        splVendorSearch.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splVendorSearch.setLastDividerLocation(110);
        splVendorSearch.setOneTouchExpandable(true);
        splVendorSearch.setAutoscrolls(true);
        pnlTop.setLayout(new GridBagLayout());

        // JSplitPane honors child minimum sizes, so 645x130 stops the divider from squeezing the
        // search area below that size.
        pnlTop.setMinimumSize(new Dimension(645, 130));
        pnlVendorSearchCriteria.setLayout(new GridBagLayout());

        pnlVendorSearchCriteria.setBorder(new javax.swing.border.EtchedBorder());
        lblVendorId.setText(getString("Vendor_ID"));
        // Criteria grid: row 0 holds vendor ID label, query-type combo, ID text field, seller
        // label and seller lookup in columns 0 to 4. Row 1 holds the classification label, the
        // classification lookup spanning columns 1-2, the max-records label in column 3 and its
        // text field spanning 4-5. Only the text and lookup fields carry weightx, so labels and
        // the combo keep their preferred width and extra width goes to the input fields.
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        // Only column-0 cells get a left inset of 5, and every cell gets 5 on the right, so
        // neighbouring cells sit 5 pixels apart without doubling the gap.
        gridBagConstraints2.insets = new Insets(5, 5, 0, 5);
        pnlVendorSearchCriteria.add(lblVendorId, gridBagConstraints2);

        // The options come from the query type list in the vendor XML, and each option's QueryType
        // is its code and QueryTypeDesc its shown text. The chosen code is bound to the attribute
        // named below and sits beside the ID text field it qualifies.
        cmbVendorIdQry.putClientProperty("YFCXMLBinding.codeAttribute", "QueryType");
        cmbVendorIdQry.putClientProperty("YFCXMLBinding.listName", "xml:/Vendor/MasterData/QueryTypeList@QueryType");
        cmbVendorIdQry.putClientProperty("YFCXMLBinding.descriptionAttribute", "QueryTypeDesc");
        cmbVendorIdQry.setName("xml:/Vendor@VendorIDQryType");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(5, 0, 0, 5);
        pnlVendorSearchCriteria.add(cmbVendorIdQry, gridBagConstraints2);

        txtVendorId.setName("xml:/Vendor/@VendorID");
        txtVendorId.putClientProperty("YFCXMLBinding.associatedLabel", lblVendorId);
        txtVendorId.putClientProperty("YFCXMLBinding.dataType", "ID-24");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 0, 0, 5);
        pnlVendorSearchCriteria.add(txtVendorId, gridBagConstraints2);

        lblSellerOrganization.setText(getString("Seller_Organization"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 3;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(5, 0, 0, 5);
        pnlVendorSearchCriteria.add(lblSellerOrganization, gridBagConstraints2);

        // The seller lookup binds OrganizationCode, using that attribute as both code and shown
        // text. Its create and search elements both pass a static OrgRole with RoleKey SELLER, and
        // setDisableCreateNew(true) turns its create-new action off.
        lkpSellerOrganization.setCreateNewActionId("YCPPM002A01");
        lkpSellerOrganization.setSearchActionId("YCPPM001");
        lkpSellerOrganization.setName("xml:/Vendor@SellerOrganizationCode");
        lkpSellerOrganization.putClientProperty("YFCXMLBinding.listName", "xml:/Vendor/MasterData/Organizations@Organization");
        lkpSellerOrganization.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
        lkpSellerOrganization.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
        lkpSellerOrganization.putClientProperty("YFCXMLBinding.associatedLabel", lblSellerOrganization);
        lkpSellerOrganization.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
        lkpSellerOrganization.setDisableCreateNew(true);
        lkpSellerOrganization.setLookupCreateElement("<CreateElement>\n" +
"<StaticAttributes>\n" +
"<OrgRoleList>\n" +
"	<OrgRole RoleKey=\"SELLER\"/>\n" +
"</OrgRoleList>\n" +
"</StaticAttributes>\n" +
"</CreateElement>");
        lkpSellerOrganization.setLookupSearchElement("<SearchElement>\n" +
"<StaticAttributes>\n" +
"<OrgRoleList>\n" +
"	<OrgRole RoleKey=\"SELLER\"/>\n" +
"</OrgRoleList>\n" +
"</StaticAttributes>\n" +
"</SearchElement>");
        lkpSellerOrganization.setSearchFormId("YCPPM001");
        lkpSellerOrganization.setCreateNewFormId("YCPPM212");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 4;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 0, 0, 5);
        pnlVendorSearchCriteria.add(lkpSellerOrganization, gridBagConstraints2);

        lblMaxRec.setText(getString("Max_Number_of_Records"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 3;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(5, 0, 5, 5);
        pnlVendorSearchCriteria.add(lblMaxRec, gridBagConstraints2);

        txtMaxRec.setName("xml:/Vendor@MaximumRecords");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 4;
        gridBagConstraints2.gridy = 1;
        // gridwidth 2 stretches the field into column 5, which no other cell uses, so row 1
        // reaches one column further than row 0.
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 0, 5, 5);
        pnlVendorSearchCriteria.add(txtMaxRec, gridBagConstraints2);

        lblVendorClassification.setText(getString("Vendor_Class"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        pnlVendorSearchCriteria.add(lblVendorClassification, gridBagConstraints2);

        // Both elements of the classification lookup fix CodeType VENDOR_CLASS and
        // SystemDefinedCode N. The create element maps OrganizationCode and
        // CallingOrganizationCode to the @CallingOrganizationCode reference, while the search
        // element passes only CallingOrganizationCode.
        lkpVendorClassification.setCreateNewActionId("YCPPM256A01");
        lkpVendorClassification.setCreateNewFormId("YOMP94001");
        lkpVendorClassification.setLookupCreateElement("<CreateElement>\n" +
"    <StaticAttributes CodeType=\"VENDOR_CLASS\" SystemDefinedCode=\"N\"/>\n" +
"    <DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\" CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n" +
"</CreateElement>\n");
        lkpVendorClassification.setLookupSearchElement("<SearchElement>\n" +
"    <StaticAttributes CodeType=\"VENDOR_CLASS\" SystemDefinedCode=\"N\"/>\n" +
"    <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n" +
"</SearchElement>\n");
        lkpVendorClassification.setName("xml:/Vendor@VendorClassificationCode");
        lkpVendorClassification.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
        lkpVendorClassification.putClientProperty("YFCXMLBinding.listName", "xml:/Vendor/MasterData/VendorClasss@CommonCode");
        lkpVendorClassification.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeValue");
        lkpVendorClassification.putClientProperty("YFCXMLBinding.dataType", "Text-40");
        lkpVendorClassification.putClientProperty("YFCXMLBinding.associatedLabel", lblVendorClassification);
        lkpVendorClassification.setSearchActionId("YCPPM256");
        lkpVendorClassification.setSearchFormId("YCPPM256");
        lkpVendorClassification.setUseGenericSearch(true);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 0, 5, 5);
        pnlVendorSearchCriteria.add(lkpVendorClassification, gridBagConstraints2);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        // Side insets of 17 here, matched by the 17 right inset on the button panel and the 17
        // sides of the list panel, put criteria, buttons and list on the same margins.
        gridBagConstraints2.insets = new Insets(5, 17, 0, 17);
        pnlTop.add(pnlVendorSearchCriteria, gridBagConstraints2);

        pnlVendorSearchButton.setLayout(new GridBagLayout());

        // 54x24 fits the two 24x24 buttons plus the 5-pixel left inset before Reset: 24 + 5 + 24 =
        // 53.
        pnlVendorSearchButton.setPreferredSize(new Dimension(54, 24));
        pnlVendorSearchButton.setMinimumSize(new Dimension(54, 24));
        btnSearch.setIcon(getIcon("/com/pelmevel/ycp/ui/icons/search.gif"));
        btnSearch.setToolTipText(getString("Search"));
        btnSearch.setAlignmentY(0.0F);
        btnSearch.setPreferredSize(new Dimension(24, 24));
        btnSearch.setMaximumSize(new Dimension(24, 24));
        // A zero margin leaves the whole 24x24 area of the button for its icon.
        btnSearch.setMargin(new Insets(0, 0, 0, 0));
        btnSearch.setMinimumSize(new Dimension(24, 24));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        pnlVendorSearchButton.add(btnSearch, gridBagConstraints2);

        btnReset.setIcon(getIcon("/com/pelmevel/ycp/ui/icons/reset.gif"));
        btnReset.setToolTipText(getString("Reset"));
        btnReset.setPreferredSize(new Dimension(24, 24));
        btnReset.setMaximumSize(new Dimension(24, 24));
        btnReset.setMinimumSize(new Dimension(24, 24));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
        pnlVendorSearchButton.add(btnReset, gridBagConstraints2);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(5, 0, 5, 17);
        pnlTop.add(pnlVendorSearchButton, gridBagConstraints2);

        pnlVendorSearchButtonFiller.setLayout(new GridBagLayout());

        // This filler in column 0 of row 1 takes all spare width through weightx 1.0, pushing the
        // button panel in column 1 to the right edge under the criteria.
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        pnlTop.add(pnlVendorSearchButtonFiller, gridBagConstraints2);

        pnlSearchFiller.setLayout(new GridBagLayout());

        // Spanning both columns with weighty 1.0, this filler takes all extra height in the top
        // half so the criteria and buttons stay at its top.
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        pnlTop.add(pnlSearchFiller, gridBagConstraints2);

        splVendorSearch.setLeftComponent(pnlTop);
        pnlBottom.setLayout(new GridBagLayout());

        pnlVendorList.setLayout(new GridBagLayout());

        pnlList.setLayout(new GridBagLayout());

        // pnlList gets no children here; it fills pnlVendorList entirely and, being public, can be
        // given content from outside.
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        pnlVendorList.add(pnlList, gridBagConstraints2);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        // A top inset of 5 with 17 on the other sides lines the list up with the search criteria
        // margins above.
        gridBagConstraints2.insets = new Insets(5, 17, 17, 17);
        pnlBottom.add(pnlVendorList, gridBagConstraints2);

        splVendorSearch.setBottomComponent(pnlBottom);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        pnlMain.add(splVendorSearch, gridBagConstraints2);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        add(pnlMain, gridBagConstraints2);

    }//GEN-END:initComponents
}
