/*
 * Builds a three-tab logistics rules screen and ties its entry widgets to attributes of a
 * RulesList XML document. The ties are made through component names and YFCXMLBinding client
 * properties. init first creates and lays out every widget, then titles the tabs by index, then
 * passes the data to the YFCPanel base. The first two tabs hold only empty, padded list panels,
 * while the third carries the transit-time, distance and default-carrier fields. The class never
 * reads or writes the bound values itself and exposes every widget as a public field.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The widgets exist only after init has run; each public field below stays null until
 * initComponents assigns it.
 */
public class YCPLogistics extends YFCPanel{
	/**
	 * Order matters here. setTabInfo addresses tabs 0 to 2, which exist only once initComponents
	 * has added them; before that JTabbedPane would throw IndexOutOfBoundsException. super.init
	 * runs last, so the base class receives a panel whose widgets, names and client properties are
	 * already set. Each call builds a fresh widget tree and adds it to this panel, so a second
	 * call would leave two copies in the layout.
	 */
	public void init(Object data) {
        initComponents();
        setTabInfo();
        super.init(data);
    }

	/**
	 * The tabs are added with empty titles and no icons, and this method fills them by position.
	 * Index 0 must stay the freight terms page, 1 the modify-carrier-reason page and 2 the other
	 * rules page. Reordering the addTab calls in initComponents would put these titles and icons
	 * on the wrong pages.
	 */
	private void setTabInfo() {
		tbpLogistics.setTitleAt(0,getString("Freight_Terms"));
		tbpLogistics.setIconAt(0,getIcon("/com/pelmevel/ycp/ui/icons/freightterms.gif"));
		tbpLogistics.setTitleAt(1,getString("Modify_Carrier_Reason"));
		tbpLogistics.setIconAt(1,getIcon("/com/pelmevel/ycp/ui/icons/carriermod.gif"));
		tbpLogistics.setTitleAt(2,getString("Other_Rules"));
		tbpLogistics.setIconAt(2,getIcon("/com/pelmevel/ycp/ui/icons/inventory.gif"));
	}

    /**
     * Creates every widget first, then fills nested GridBagLayout panels from the inside out. Each
     * tab's content panel is completed before it goes into tbpLogistics, tbpLogistics goes into
     * pnlLogistics, and pnlLogistics is added to this panel last. A new GridBagConstraints is
     * built before each add, so no setting carries over from one component to the next.
     */
    private void initComponents() {

        grpTransitTime = new ButtonGroup();
        pnlLogistics = new JPanel();
        tbpLogistics = new JTabbedPane();
        pnlFreightTermsTab = new JPanel();
        pnlFreightTermList = new JPanel();
        pnlModifyCarrierReasons = new JPanel();
        pnlModifyCarrierReasonsList = new JPanel();
        pnlOtherRules = new JPanel();
        pnlOtherRulesMain = new JPanel();
        pnlOtherRulesFields = new JPanel();
        lblDeliveryLeadTime = new JLabel();
        txtDeliveryLeadTime = new JTextField();
        lblDistancePerDay = new JLabel();
        txtDistancePerDay = new JTextField();
        lblUOM = new JLabel();
        lkpDistanceUOM = new YCPLookupField();
        chkRoundUpTime = new JCheckBox();
        lkpDefaultCarrierServTransfer = new YCPLookupField();
        lblDefaultCarrierServTransfer = new JLabel();
        pnlAdvanceNotificationHolder = new JPanel();
        pnlAdvanceNotification = new JPanel();
        chkAdvancedTransitTime = new JCheckBox();
        radCarrierService = new JRadioButton();
        radService = new JRadioButton();
        radDummyUseAdvancedTransitTime = new JRadioButton();
        pnlAdvanceNotificationFiller = new JPanel();
        GridBagConstraints gridBagConstraints1;

        setLayout(new java.awt.GridBagLayout());

        pnlLogistics.setLayout(new java.awt.GridBagLayout());

        pnlFreightTermsTab.setLayout(new java.awt.GridBagLayout());

        pnlFreightTermList.setLayout(new java.awt.GridBagLayout());

        // Fill BOTH with both weights at 1.0 makes the list panel take all the space in its tab,
        // minus a 17-pixel margin on every side; the modify-carrier-reasons tab repeats this
        // pattern.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(17, 17, 17, 17);
        pnlFreightTermsTab.add(pnlFreightTermList, gridBagConstraints1);

        // The empty title, null icon and empty tip are placeholders that setTabInfo overwrites by
        // index.
        tbpLogistics.addTab("", null, pnlFreightTermsTab, "");

        pnlModifyCarrierReasons.setLayout(new java.awt.GridBagLayout());

        pnlModifyCarrierReasonsList.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(17, 17, 17, 17);
        pnlModifyCarrierReasons.add(pnlModifyCarrierReasonsList, gridBagConstraints1);

        tbpLogistics.addTab("", null, pnlModifyCarrierReasons, "");

        pnlOtherRules.setLayout(new java.awt.GridBagLayout());

        pnlOtherRulesMain.setLayout(new java.awt.GridBagLayout());

        pnlOtherRulesFields.setLayout(new java.awt.GridBagLayout());

        // The fields form a grid of up to four columns: labels in column 0 and inputs in column 1,
        // plus a UOM label and lookup in columns 2 and 3 on row 1. Only input cells get weightx,
        // so spare width goes to the inputs while the labels keep their preferred width.
        pnlOtherRulesFields.setBorder(new EtchedBorder());
        lblDeliveryLeadTime.setText(getString("Fixed_Transit_Days"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlOtherRulesFields.add(lblDeliveryLeadTime, gridBagConstraints1);


        // The component name is the binding path, meaning attribute DELIVERY_LEAD_TIME on the
        // RulesList element. The client properties give the value's data type and hand over the
        // label object itself, not its text.
        txtDeliveryLeadTime.setName("xml:/RulesList@DELIVERY_LEAD_TIME");
        txtDeliveryLeadTime.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
        txtDeliveryLeadTime.putClientProperty("YFCXMLBinding.associatedLabel", lblDeliveryLeadTime);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // The left inset is 0 because the label's right inset of 5 already separates the two
        // cells, giving a 5-pixel gap.
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
        pnlOtherRulesFields.add(txtDeliveryLeadTime, gridBagConstraints1);

        lblDistancePerDay.setText(getString("Distance_Per_Day"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        // The top inset is 0 on row 1 because row 0's bottom inset of 5 already gives a 5-pixel
        // gap between the rows.
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlOtherRulesFields.add(lblDistancePerDay, gridBagConstraints1);

        txtDistancePerDay.setName("xml:/RulesList@DEFAULT_DISTANCE_PER_DAY");
        txtDistancePerDay.putClientProperty("YFCXMLBinding.dataType", "Distance");
        // This is the only widget on the screen that sets isMandatory.
        txtDistancePerDay.putClientProperty("YFCXMLBinding.isMandatory", "true");
        txtDistancePerDay.putClientProperty("YFCXMLBinding.associatedLabel", lblDistancePerDay);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
        pnlOtherRulesFields.add(txtDistancePerDay, gridBagConstraints1);

        lblUOM.setText(getString("UOM"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
        pnlOtherRulesFields.add(lblUOM, gridBagConstraints1);

        // The search is narrowed to UomType DISTANCE and passes the value of
        // @CallingOrganizationCode as CallingOrganizationCode. The create element sends that same
        // value under the name OrganizationCode. Creating new entries is switched off on this
        // lookup even though a create form id is set.
        lkpDistanceUOM.setCreateNewFormId("YCPPM086");
        lkpDistanceUOM.setDisableCreateNew(true);
        lkpDistanceUOM.setLookupCreateElement("<CreateElement>\n        <StaticAttributes UomType=\"DISTANCE\" />\n        <DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>\n");
        lkpDistanceUOM.setLookupSearchElement("<SearchElement>\n        <StaticAttributes UomType=\"DISTANCE\" />\n        <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>\n");
        lkpDistanceUOM.setName("xml:/RulesList@DEFAULT_DISTANCE_UOM");
        // The code and description attributes name Uom and UomDescription, read from the
        // DistanceUoms entries listed under RulesList/MasterData.
        lkpDistanceUOM.putClientProperty("YFCXMLBinding.codeAttribute", "Uom");
        lkpDistanceUOM.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/DistanceUoms/@Uom");
        lkpDistanceUOM.putClientProperty("YFCXMLBinding.descriptionAttribute", "UomDescription");
        lkpDistanceUOM.putClientProperty("YFCXMLBinding.dataType", "UOM");
        lkpDistanceUOM.putClientProperty("YFCXMLBinding.associatedLabel", lblUOM);
        lkpDistanceUOM.setSearchActionId("YCPPM511");
        lkpDistanceUOM.setSearchFormId("YCPPM511");
        lkpDistanceUOM.setUseGenericSearch(true);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
        pnlOtherRulesFields.add(lkpDistanceUOM, gridBagConstraints1);

        chkRoundUpTime.setText(getString("Round_Up_Time_To_Nearest_Day"));
        chkRoundUpTime.setName("xml:/RulesList@ROUND_UP_TRANSIT_TIME_TO_NEAREST_DAY");
        gridBagConstraints1 = new GridBagConstraints();
        // gridx and gridy are left at RELATIVE, so this checkbox's cell depends on the component
        // added just before it (lkpDistanceUOM). Reordering that add moves the checkbox; gridwidth
        // 2 lets it span two columns.
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
        pnlOtherRulesFields.add(chkRoundUpTime, gridBagConstraints1);

        // Unlike the UOM lookup, this one has no static attributes, so its search is narrowed only
        // by the calling organization code, and it sets no create form id.
        lkpDefaultCarrierServTransfer.setDisableCreateNew(true);
        lkpDefaultCarrierServTransfer.setLookupCreateElement("<CreateElement>\n        <DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>\n");
        lkpDefaultCarrierServTransfer.setLookupSearchElement("<SearchElement>\n        <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>\n");
        lkpDefaultCarrierServTransfer.setName("xml:/RulesList@DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
        lkpDefaultCarrierServTransfer.putClientProperty("YFCXMLBinding.codeAttribute", "CarrierServiceCode");
        lkpDefaultCarrierServTransfer.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/CarrierServices/@CarrierService");
        lkpDefaultCarrierServTransfer.putClientProperty("YFCXMLBinding.descriptionAttribute", "CarrierServiceDesc");
        lkpDefaultCarrierServTransfer.putClientProperty("YFCXMLBinding.dataType", "Text-100");
        lkpDefaultCarrierServTransfer.putClientProperty("YFCXMLBinding.associatedLabel", lblDefaultCarrierServTransfer);
        lkpDefaultCarrierServTransfer.setSearchActionId("YCPPM200");
        lkpDefaultCarrierServTransfer.setSearchFormId("YCPPM200");
        lkpDefaultCarrierServTransfer.setUseGenericSearch(true);
        // There is no fill or weightx, so this lookup keeps its preferred size in row 2 instead of
        // stretching like the other inputs.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
        pnlOtherRulesFields.add(lkpDefaultCarrierServTransfer, gridBagConstraints1);

        // The label is added after its field, but its explicit gridx and gridy put it at column 0
        // of row 2 whatever the add order.
        lblDefaultCarrierServTransfer.setText(getString("DEFAULT_CARRIER_SERVICE_FOR_TRANSFER"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlOtherRulesFields.add(lblDefaultCarrierServTransfer, gridBagConstraints1);

        // pnlOtherRulesMain stacks three rows: the advanced transit-time panel at row 0, this
        // field grid at row 1 and an empty filler at row 2. Only the filler has weighty, so spare
        // height collects at the bottom and both content panels stay at the top.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        pnlOtherRulesMain.add(pnlOtherRulesFields, gridBagConstraints1);

        pnlAdvanceNotificationHolder.setLayout(new java.awt.GridBagLayout());

        pnlAdvanceNotification.setLayout(new java.awt.GridBagLayout());

        pnlAdvanceNotification.setBorder(new TitledBorder( new EtchedBorder(), getString("Advanced_Transit_Time_Calculation")));
        chkAdvancedTransitTime.setText(getString("Use_advance_transit_time_calculation"));
        chkAdvancedTransitTime.setLabel(getString("Use_advance_transit_time_calculation"));
        // The flag attribute is bound only through this name, with no data type property.
        chkAdvancedTransitTime.setName("xml:/RulesList@AdvancedTransitTimeFlag");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlAdvanceNotification.add(chkAdvancedTransitTime, gridBagConstraints1);

        // All three radio buttons share one component name and the radioGroup
        // TRANSIT_TIME_CALC_METHOD, and each gives its own radioValue. The
        // SCAC-and-carrier-service button gives 01, the carrier-service button gives 02, and the
        // button titled by Use_Advanced_Transit_Time_Calc gives 00.
        radCarrierService.setText(getString("Based_on_SCAC_and_Carrier_Service"));
        radCarrierService.setName("xml:/RulesList@ADVANCED_TRANSITTIME_CALCULATION");
        radCarrierService.putClientProperty("YFCXMLBinding.radioValue","01");
        radCarrierService.putClientProperty("YFCXMLBinding.radioGroup", "TRANSIT_TIME_CALC_METHOD");
        radCarrierService.setActionCommand("CARRIERSERVICE");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlAdvanceNotification.add(radCarrierService, gridBagConstraints1);

        radService.setText(getString("Based_on_Carrier_Service"));
        radService.setName("xml:/RulesList@ADVANCED_TRANSITTIME_CALCULATION");
        radService.putClientProperty("YFCXMLBinding.radioValue","02");
        radService.putClientProperty("YFCXMLBinding.radioGroup", "TRANSIT_TIME_CALC_METHOD");
        radService.setActionCommand("SERVICE");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlAdvanceNotification.add(radService, gridBagConstraints1);
        radDummyUseAdvancedTransitTime.setText(getString("Use_Advanced_Transit_Time_Calc"));
        radDummyUseAdvancedTransitTime.setName("xml:/RulesList@ADVANCED_TRANSITTIME_CALCULATION");
        radDummyUseAdvancedTransitTime.putClientProperty("YFCXMLBinding.radioValue","00");
        radDummyUseAdvancedTransitTime.putClientProperty("YFCXMLBinding.radioGroup", "TRANSIT_TIME_CALC_METHOD");
        radDummyUseAdvancedTransitTime.setActionCommand("SERVICE");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlAdvanceNotification.add(radDummyUseAdvancedTransitTime, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        // The titled panel sits in its own holder so that it can be placed as a single cell at row
        // 0 of pnlOtherRulesMain.
        pnlAdvanceNotificationHolder.add(pnlAdvanceNotification, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        pnlOtherRulesMain.add(pnlAdvanceNotificationHolder, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        pnlOtherRulesMain.add(pnlAdvanceNotificationFiller, gridBagConstraints1);

        // The same 17-pixel margin as the freight terms and modify-carrier-reasons pages keeps all
        // three pages aligned.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(17, 17, 17, 17);
        pnlOtherRules.add(pnlOtherRulesMain, gridBagConstraints1);

        tbpLogistics.addTab("", null, pnlOtherRules, "");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        // The top inset is 5 instead of 17, keeping the tab strip close to the panel's upper edge.
        gridBagConstraints1.insets = new Insets(5, 17, 17, 17);
        pnlLogistics.add(tbpLogistics, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        // The outer add has no insets; all margins come from the tab pane's constraints and the
        // tab pages.
        add(pnlLogistics, gridBagConstraints1);

    }

    /**
     * These fields are public so that callers can reach individual widgets. Each is assigned only
     * in initComponents and stays null before init.
     */
    public ButtonGroup grpTransitTime;
    public JPanel pnlLogistics;
    public JTabbedPane tbpLogistics;
    public JPanel pnlFreightTermsTab;
    public JPanel pnlFreightTermList;
    public JPanel pnlModifyCarrierReasons;
    public JPanel pnlModifyCarrierReasonsList;
    public JPanel pnlOtherRules;
    public JPanel pnlOtherRulesMain;
    public JPanel pnlOtherRulesFields;
    public JLabel lblDeliveryLeadTime;
    public JTextField txtDeliveryLeadTime;
    public JLabel lblDistancePerDay;
    public JTextField txtDistancePerDay;
    public JLabel lblUOM;
    public YCPLookupField lkpDistanceUOM;
    public JCheckBox chkRoundUpTime;
    public YCPLookupField lkpDefaultCarrierServTransfer;
    public JLabel lblDefaultCarrierServTransfer;
    public JPanel pnlAdvanceNotificationHolder;
    public JPanel pnlAdvanceNotification;
    public JCheckBox chkAdvancedTransitTime;
    public JRadioButton radCarrierService;
    public JRadioButton radService;
    public JRadioButton radDummyUseAdvancedTransitTime;
    public JPanel pnlAdvanceNotificationFiller;

}
