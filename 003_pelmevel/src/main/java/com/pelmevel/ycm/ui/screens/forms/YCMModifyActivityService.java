/*
 * Builds a fixed Swing form for editing one item: a key area with organization and item ID sits
 * above a three-tab pane. The first tab holds primary information and an extended description, and
 * the other two tabs are empty panels. init must be called before use, since the constructor
 * creates no components. init builds every component in initComponents, then titles and decorates
 * the tabs by index in setTabInfo, then passes inputObject to the superclass. Input fields carry
 * XML paths as component names and YFCXMLBinding client properties, which this class only sets and
 * never reads.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLocalizableText;
import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

/**
 * Screen for modifying a service item: key fields, primary information,
 * item instructions and service activities.
 */
public class YCMModifyActivityService extends YFCPanel {

    public javax.swing.JScrollPane scrollPanePrimaryInfo;

    public javax.swing.JPanel pnlInfoMain;

    public javax.swing.JLabel lblDescription;

    public javax.swing.JPanel pnlPrimaryInfo;

    public javax.swing.JTextField txtOrganization;

    public javax.swing.JLabel lblRunQuantity;

    public javax.swing.JTextField txtDescription;

    public javax.swing.JLabel lblShortDescription;

    public javax.swing.JLabel lblItemID;

    public javax.swing.JLabel lblOrganization;

    public javax.swing.JTextField txtRunQuantity;

    public javax.swing.JPanel pnlServiceActivity;

    public javax.swing.JTextField txtItemID;

    public YCPLookupField lkpStatus;

    /**
     * Tab indexes 0, 1 and 2 are fixed by the order of the addTab calls in initComponents, and
     * setTabInfo relies on that order.
     */
    public javax.swing.JTabbedPane tabbedPaneModifyItem;

    public javax.swing.JPanel panelModifyItemKey;

    /**
     * Empty panel to the right of the key fields; its column shares extra width with the text
     * field column, so the key fields do not stretch across the whole row.
     */
    public javax.swing.JPanel pnlFiller;

    public YCPLocalizableText lzTxtExtendedDescription;

    public javax.swing.JLabel lblStatus;

    public javax.swing.JPanel pnlItemInstruction;

    public javax.swing.JCheckBox chkInvolvesSegmentChange;

    /**
     * Scrollable content of the first tab; it is the viewport view of scrollPanePrimaryInfo, not a
     * direct child of pnlPrimaryInfo.
     */
    public javax.swing.JPanel actPrimaryInfo;

    public javax.swing.JPanel panelModifyItem;

    public javax.swing.JTextField txtShortDescription;

    /**
     * YCMModifyActivityService constructor.
     */
    public YCMModifyActivityService() {
        // No components are created here; every public field stays null until init runs.
        super();
    }

    /**
     * Builds the components and tabs before the panel is initialized.
     */
    @Override
    public void init(Object inputObject) {
        // initComponents must run first: setTabInfo dereferences tabbedPaneModifyItem and sets
        // tabs 0 to 2, which would throw NullPointerException before the pane exists and
        // IndexOutOfBoundsException before its tabs are added.
        initComponents();
        setTabInfo();
        // The superclass init runs last, so every component and tab title is already in place when
        // it receives inputObject.
        super.init(inputObject);
    }

    /**
     * Sets the titles and icons for the tabs
     *  
     */
    private void setTabInfo() {
        // Titles and icons are applied by index because the tabs were added with empty titles;
        // index 0 is pnlPrimaryInfo, 1 is pnlItemInstruction and 2 is pnlServiceActivity, so
        // reordering the addTab calls would mislabel the tabs.
        tabbedPaneModifyItem.setTitleAt(0, getString("Primary_Info"));
        tabbedPaneModifyItem.setIconAt(0,
                getIcon("com/pelmevel/ycm/ui/icons/itemprimaryinfo.gif"));

        tabbedPaneModifyItem.setTitleAt(1, getString("Item_Instructions"));
        tabbedPaneModifyItem.setIconAt(1,
                getIcon("com/pelmevel/ycm/ui/icons/instructiontype.gif"));

        tabbedPaneModifyItem.setTitleAt(2, getString("Service_Activities"));
        tabbedPaneModifyItem.setIconAt(2,
                getIcon("com/pelmevel/ycm/ui/icons/serviceactivity.gif"));
    }

    /**
     * Initialize the class.
     */
    private void initComponents() {
        panelModifyItem = new javax.swing.JPanel();
        panelModifyItemKey = new javax.swing.JPanel();
        pnlFiller = new javax.swing.JPanel();
        lblItemID = new javax.swing.JLabel();
        txtItemID = new javax.swing.JTextField();
        lblOrganization = new javax.swing.JLabel();
        txtOrganization = new javax.swing.JTextField();
        tabbedPaneModifyItem = new javax.swing.JTabbedPane();
        pnlPrimaryInfo = new javax.swing.JPanel();
        scrollPanePrimaryInfo = new javax.swing.JScrollPane();
        actPrimaryInfo = new javax.swing.JPanel();
        pnlInfoMain = new javax.swing.JPanel();
        lblShortDescription = new javax.swing.JLabel();
        txtShortDescription = new javax.swing.JTextField();
        lblDescription = new javax.swing.JLabel();
        txtDescription = new javax.swing.JTextField();
        lblStatus = new javax.swing.JLabel();
        lkpStatus = new YCPLookupField();
        lblRunQuantity = new javax.swing.JLabel();
        txtRunQuantity = new javax.swing.JTextField();
        chkInvolvesSegmentChange = new javax.swing.JCheckBox();
        lzTxtExtendedDescription = new YCPLocalizableText();
        pnlItemInstruction = new javax.swing.JPanel();
        pnlServiceActivity = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        // Preferred and minimum size are both 750 by 600, so a layout manager that honors minimum
        // size will not shrink the form below that.
        setPreferredSize(new java.awt.Dimension(750, 600));
        setMinimumSize(new java.awt.Dimension(750, 600));
        panelModifyItem.setLayout(new java.awt.GridBagLayout());

        panelModifyItem.setBorder(new javax.swing.border.MatteBorder(null));
        panelModifyItemKey.setLayout(new java.awt.GridBagLayout());

        pnlFiller.setLayout(new java.awt.GridBagLayout());

        pnlFiller.setName("Components");
        // One constraints variable is reused throughout, but a fresh GridBagConstraints is created
        // before each add so no setting carries over from the previous component.
        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // Key panel grid: organization label and field in row 0, item ID label and field in row 1,
        // and this filler in column 2 spanning both rows. Columns 1 and 2 both have weight 1.0, so
        // extra width is split evenly; for example, 200 spare pixels give 100 to the text fields
        // and 100 to the filler.
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        panelModifyItemKey.add(pnlFiller, gridBagConstraints1);

        lblItemID.setText(getString("Item_ID"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 0);
        panelModifyItemKey.add(lblItemID, gridBagConstraints1);

        // The name holds the XML path of the item ID attribute, and the client properties give its
        // data type, tie it to lblItemID and mark it mandatory; it is the only field on this form
        // given the mandatory flag.
        txtItemID.setName("xml:/Item@ItemID");
        txtItemID.putClientProperty("YFCXMLBinding.dataType", "ItemID");
        txtItemID.putClientProperty("YFCXMLBinding.associatedLabel", lblItemID);
        txtItemID.putClientProperty("YFCXMLBinding.isMandatory", "true");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        panelModifyItemKey.add(txtItemID, gridBagConstraints1);

        lblOrganization.setText(getString("Organization"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
        panelModifyItemKey.add(lblOrganization, gridBagConstraints1);

        // The organization is shown but cannot be changed, because it is both non-editable and
        // disabled.
        txtOrganization.setEditable(false);
        txtOrganization.setName("xml:/Item@OrganizationCode");
        txtOrganization.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
        txtOrganization.putClientProperty("YFCXMLBinding.associatedLabel",
                lblOrganization);
        txtOrganization.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
        panelModifyItemKey.add(txtOrganization, gridBagConstraints1);

        // The key panel goes in row 1 and the tabs in row 2; row 0 is empty and GridBagLayout
        // gives it no height. With horizontal fill and no vertical weight, the key panel stretches
        // across but keeps its preferred height.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(17, 17, 0, 17);
        panelModifyItem.add(panelModifyItemKey, gridBagConstraints1);

        tabbedPaneModifyItem.setName("AllAttributes");
        pnlPrimaryInfo.setLayout(new java.awt.GridBagLayout());

        pnlPrimaryInfo.setName("PrimaryInfo");
        // The scroll pane asks for at least 618 by 100; when the tab is smaller than
        // actPrimaryInfo needs, the content scrolls instead of being squeezed.
        scrollPanePrimaryInfo.setPreferredSize(new java.awt.Dimension(618, 100));
        scrollPanePrimaryInfo.setMinimumSize(new java.awt.Dimension(618, 100));

        actPrimaryInfo.setLayout(new java.awt.GridBagLayout());

        pnlInfoMain.setLayout(new java.awt.GridBagLayout());

        pnlInfoMain.setBorder(new javax.swing.border.TitledBorder(""));
        lblShortDescription.setText(getString("Short_Description"));
        // pnlInfoMain is a four-column grid of label and field pairs: row 0 holds short
        // description and description, row 1 holds status and run quantity, and row 2 holds the
        // check box under the right-hand pair. Only field columns 1 and 3 carry weight 1.0, so
        // they share extra width equally while the label columns keep their preferred width.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlInfoMain.add(lblShortDescription, gridBagConstraints1);

        // The short description and description fields bind to attributes under
        // Item/PrimaryInformation and set only a data type, with no associated label property.
        txtShortDescription.setName("xml:/Item/PrimaryInformation@ShortDescription");
        txtShortDescription.putClientProperty("YFCXMLBinding.dataType",
                "Text-100");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
        pnlInfoMain.add(txtShortDescription, gridBagConstraints1);

        lblDescription.setText(getString("Description"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlInfoMain.add(lblDescription, gridBagConstraints1);

        txtDescription.setName("xml:/Item/PrimaryInformation@Description");
        txtDescription.putClientProperty("YFCXMLBinding.dataType", "Text-200");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
        pnlInfoMain.add(txtDescription, gridBagConstraints1);

        lblStatus.setText(getString("Status"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlInfoMain.add(lblStatus, gridBagConstraints1);

        // The status lookup is given action and form ids for searching and for creating a new
        // status; the search action and search form use the same id.
        lkpStatus.setCreateNewActionId("YCPPM039A01");
        lkpStatus.setSearchActionId("YCPPM039");
        lkpStatus.setUseGenericSearch(true);
        lkpStatus.setName("xml:/Item/PrimaryInformation@Status");
        // These client properties name the path of the CommonCode list and which attribute of each
        // entry serves as description and which as code.
        lkpStatus.putClientProperty("YFCXMLBinding.listName",
                "xml:/Item/MasterData/ItemStatuss@CommonCode");
        lkpStatus.putClientProperty("YFCXMLBinding.descriptionAttribute",
                "CodeShortDescription");
        lkpStatus.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
        lkpStatus.putClientProperty("YFCXMLBinding.associatedLabel", lblStatus);
        lkpStatus.putClientProperty("YFCXMLBinding.dataType", "Status");
        // Both the search and the create element fix CodeType to ITEM_STATUS and give
        // OrganizationCode as the dynamic value @OrganizationCode; the create element also fixes
        // MeantForInternal to Y and the other three flags to N.
        lkpStatus
                .setLookupSearchElement("<SearchElement>\n\t<StaticAttributes CodeType=\"ITEM_STATUS\"/>\n\t<DynamicAttributes OrganizationCode=\"@OrganizationCode\"/>\n</SearchElement>");
        lkpStatus
                .setLookupCreateElement("<CreateElement>\n\t<StaticAttributes CodeType=\"ITEM_STATUS\" MeantForEnterprise=\"N\" MeantForSupplier=\"N\" MeantForInternal=\"Y\" SystemDefinedCode=\"N\"/>\n\t<DynamicAttributes OrganizationCode=\"@OrganizationCode\"/>\n</CreateElement>");
        lkpStatus.setSearchFormId("YCPPM039");
        lkpStatus.setCreateNewFormId("YCPPM048");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlInfoMain.add(lkpStatus, gridBagConstraints1);

        lblRunQuantity.setText(getString("Run_Quantity"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlInfoMain.add(lblRunQuantity, gridBagConstraints1);

        txtRunQuantity.setName("xml:/Item/PrimaryInformation@RunQuantity");
        txtRunQuantity.putClientProperty("YFCXMLBinding.associatedLabel",
                lblRunQuantity);
        txtRunQuantity.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
        pnlInfoMain.add(txtRunQuantity, gridBagConstraints1);

        chkInvolvesSegmentChange
                .setText(getString("Create_Work_Order_While_Scheduling_An_Order_Requiring_This_Service"));
        chkInvolvesSegmentChange
                .setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        chkInvolvesSegmentChange
                .setName("xml:/Item/PrimaryInformation@InvolvesSegmentChange");
        // The check box is placed in column 2 of row 2, below the run quantity label and field,
        // with a span of two columns.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // Anchored west with no fill, the check box keeps its preferred width and sits at the left
        // edge of its two-column span.
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlInfoMain.add(chkInvolvesSegmentChange, gridBagConstraints1);

        // pnlInfoMain is added at the default relative position, which for the first component is
        // cell 0,0 of actPrimaryInfo. It has no weight of its own but fills horizontally, and
        // column 0 takes weight 1.0 from the extended description below, so both widen together.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(5, 17, 0, 17);
        actPrimaryInfo.add(pnlInfoMain, gridBagConstraints1);

        // The TitledBorder arguments 4 and 2 are the Swing constants for LEADING justification and
        // TOP position, so the title sits along the top at the reading-start side.
        lzTxtExtendedDescription
                .setBorder(new javax.swing.border.TitledBorder(null,
                        getString("Extended_Description"), 4, 2));
        // The localizable text is given ExtendedDescription as its value path, LanguageDescription
        // as child tag, Item/LanguageDescriptionList as list path, and table YFS_ITEM keyed by the
        // item's ItemKey.
        lzTxtExtendedDescription.setLocalizationAllowed(true);
        lzTxtExtendedDescription.setButtonText(getString("Localize"));
        lzTxtExtendedDescription.setChildTag("LanguageDescription");
        lzTxtExtendedDescription
                .setName("xml:/Item/PrimaryInformation@ExtendedDescription");
        lzTxtExtendedDescription
                .setListXMLName("xml:/Item/LanguageDescriptionList");
        lzTxtExtendedDescription.setTableName("YFS_ITEM");
        lzTxtExtendedDescription.setTableKeyBinding("xml:/Item@ItemKey");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // Row 3 with weighty 1.0 makes the extended description the only vertically weighted cell,
        // so it takes all extra height; rows 1 and 2 are empty and collapse.
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 17, 0, 17);
        actPrimaryInfo.add(lzTxtExtendedDescription, gridBagConstraints1);

        // actPrimaryInfo is shown through the scroll pane, which in turn fills the whole first tab
        // with weight in both directions.
        scrollPanePrimaryInfo.setViewportView(actPrimaryInfo);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        pnlPrimaryInfo.add(scrollPanePrimaryInfo, gridBagConstraints1);

        // The first two tabs are added with empty title and tooltip, and the third with an empty
        // title only; setTabInfo later sets the real titles by index.
        tabbedPaneModifyItem.addTab("", null, pnlPrimaryInfo, "");
        pnlItemInstruction.setLayout(new java.awt.GridBagLayout());

        pnlItemInstruction.setName("Components");
        tabbedPaneModifyItem.addTab("", null, pnlItemInstruction, "");
        pnlServiceActivity.setLayout(new java.awt.GridBagLayout());
        tabbedPaneModifyItem.addTab("", pnlServiceActivity);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // The tab pane is the only component in panelModifyItem with vertical weight, so it takes
        // all extra height regardless of the 0.65 value, while the key panel above keeps its
        // preferred height.
        gridBagConstraints1.weighty = 0.65;
        gridBagConstraints1.insets = new java.awt.Insets(11, 17, 17, 17);
        panelModifyItem.add(tabbedPaneModifyItem, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        // panelModifyItem is the form's single child and fills it in both directions.
        add(panelModifyItem, gridBagConstraints1);

    }
}
