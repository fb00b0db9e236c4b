/*
 * Builds a Swing panel of item attribute fields grouped into four titled sections: Inventory_Info,
 * Sourcing_Info, Transportation_Attributes and Reverse_Logistics. Every input gets a component
 * name of the form "xml:/ClassificationItemAttribute@Attribute" and a set of "YFCXMLBinding.*"
 * client properties, which tie it to an XML attribute, a data type, a value list and a label.
 * init(Object) builds the component tree through initComponents, then hands over to the YFCPanel
 * base init, then hides two helper labels. The nested panels are laid out with GridBagLayout and
 * sit inside one scroll pane that fills the panel.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/** The class is used for "Item Attributes" in "Classification" Form.
 */
public class YCMClassItemAttrs extends YFCPanel {

	/**
	 * Groups the two on-hand safety factor radio buttons so that at most one of them is selected
	 * at a time; it is filled in initComponents.
	 */
	public ButtonGroup buttonGrp_OnhandSaftyFactor;
	/**
	 * Yes/no style selectors; apart from shipping and delivery, each draws its options from the
	 * CheckboxValues list through its client properties.
	 */
	public JComboBox cmbAirShipAllowed;
	public JComboBox cmbAllowIBA;
	public JComboBox cmbDeliveryAllowed;
	public JComboBox cmbForwardingAllowed;
	public JComboBox cmbInfiniteInventory;
	public JComboBox cmbIsFifoTracked;
	public JComboBox cmbParcelShippingAllowed;
	public JComboBox cmbPickupAllowed;
	public JComboBox cmbProcurementAllowed;
	public JComboBox cmbRequiresDGOverride;
	public JComboBox cmbRequiresFreezer;
	public JComboBox cmbReturnable;
	public JComboBox cmbShippingAllowed;
	public JComboBox cmbSubOnOrderAllowed;
	public JComboBox cmbUseUnplannedInventory;
	/**
	 * Layout-only containers with no binding; several have no children and serve only to soak up
	 * spare width or height.
	 */
	public JPanel jPanel1;
	public JPanel jPanel11;
	public JPanel jPanel12;
	public JPanel jPanel14;
	public JPanel jPanel2;
	public JPanel jPanel3;
	public JPanel jPanel4;
	public JPanel jPanel5;
	public JPanel jPanel6;
	public JPanel jPanel7;
	public JPanel jPanel8;
	/**
	 * Holds jPanel6, which carries every section, so the whole form scrolls when the 700x620 panel
	 * is shown smaller than its content.
	 */
	public JScrollPane jScrollPane1;
	/**
	 * Captions named as the "associatedLabel" client property of their inputs; the two *Dummy
	 * labels are placed under text fields and hidden in init.
	 */
	public JLabel lblAdvanceNotificationTime;
	public JLabel lblAdvanceNotificationTimePostfix;
	public JLabel lblAdvanceNotificationTimePostfixDummy;
	public JLabel lblAirShipAllowed;
	public JLabel lblAllowIBA;
	public JLabel lblAtpRule;
	public JLabel lblDeliveryAllowed;
	public JLabel lblForwardingAllowed;
	public JLabel lblFutureSafetyFactorPct;
	public JLabel lblInfiniteInventory;
	public JLabel lblInventoryMonitorRule;
	public JLabel lblIsFifoTracked;
	public JLabel lblLeadTime;
	public JLabel lblMaxNotificationTimePostfix;
	public JLabel lblMaxNotificationTimePostfixDummy;
	public JLabel lblMinNotificationTime1;
	public JLabel lblMinNotificationTimePostfix1;
	public JLabel lblNodeLevelInvMonitorRule;
	public JLabel lblOnhandSafetyFactorPct;
	public JLabel lblOnhandSafetyFactorQty;
	public JLabel lblParcelShippingAllowed;
	public JLabel lblPickupAllowed;
	public JLabel lblProcurementAllowed;
	public JLabel lblProductClass;
	public JLabel lblRequiresDGOverride;
	public JLabel lblRequiresFreezer;
	public JLabel lblReturnWindow;
	public JLabel lblReturnable;
	public JLabel lblShipmentWindow;
	public JLabel lblShipmentWindowPostfix;
	public JLabel lblShippingAllowed;
	public JLabel lblSubOnOrderAllowed;
	public JLabel lblUseUnplannedInventory;
	/**
	 * Lookup inputs that pair a code with a description; each gets search and create-new
	 * identifiers and XML search and create templates in initComponents.
	 */
	public YCPLookupField lkpAtpRule;
	public YCPLookupField lkpInventoryMonitorRule;
	public YCPLookupField lkpNodeLevelInvMonitorRule;
	public YCPLookupField lkpProductClass;
	/**
	 * Section and row containers that jPanel6 stacks by gridy: inventory on row 1, sourcing on row
	 * 2, transportation on row 3.
	 */
	public JPanel pnlAdvNotificationTimeContainer;
	public JPanel pnlInventoryInfo;
	public JPanel pnlMinNOtificationTimeConatainer;
	public JPanel pnlReturns;
	public JPanel pnlSipmentWindow;
	public JPanel pnlSourcingInfo;
	public JPanel pnlTransportation;
	/**
	 * Exclusive choice between a percentage and a quantity on-hand safety factor; the pair is
	 * enforced only by buttonGrp_OnhandSaftyFactor.
	 */
	public JRadioButton radOnhandSafetyFactorPct;
	public JRadioButton radOnhandSafetyFactorQty;
	/**
	 * Free-text numeric entries; the binding data type on each is one of Quantity, NumberOfDays or
	 * NumberOfHours, or it is left unset.
	 */
	public JTextField txtAdvanceNotificationTime;
	public JTextField txtFutureSafetyFactorPct;
	public JTextField txtLeadTime;
	public JTextField txtMaxNotificationTime;
	public JTextField txtMinNotificationTime1;
	public JTextField txtOnhandSafetyFactorPct;
	public JTextField txtOnhandSafetyFactorQty;
	public JTextField txtReturnWindow;
	public JTextField txtShipmentWindow;

  /**
   * Sets up the panel in three ordered steps: builds and lays out all components, passes obj to
   * the YFCPanel base init, then hides the two dummy labels.
   */
  public void init(Object obj) {
  	
  	// Runs before super.init so that every public component field is already assigned and has its
  	// name and client properties in place when the base class receives control.
  	initComponents();
    super.init(obj);
    
    // These labels share a grid cell with txtMaxNotificationTime and txtAdvanceNotificationTime
    // and exist only as the fields' associated labels. Hiding them after the base init means they
    // are hidden when init returns, so only the text fields show in those cells.
    lblMaxNotificationTimePostfixDummy.setVisible(false);
		lblAdvanceNotificationTimePostfixDummy.setVisible(false);
  }

  /**
   * Creates every component, then wires each one into its parent with its own GridBagConstraints,
   * working from the inner panels out to the scroll pane. It is called only from init, and each
   * call replaces all the public fields with new instances.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    // All components are created up front because later steps refer to labels before they are
    // placed. For example, txtOnhandSafetyFactorQty stores lblOnhandSafetyFactorQty as its
    // associated label before that label gets its text.
    buttonGrp_OnhandSaftyFactor = new ButtonGroup();
    jPanel5 = new JPanel();
    jScrollPane1 = new JScrollPane();
    jPanel6 = new JPanel();
    pnlInventoryInfo = new JPanel();
    radOnhandSafetyFactorPct = new JRadioButton();
    lblOnhandSafetyFactorPct = new JLabel();
    txtOnhandSafetyFactorPct = new JTextField();
    txtOnhandSafetyFactorQty = new JTextField();
    lblOnhandSafetyFactorQty = new JLabel();
    radOnhandSafetyFactorQty = new JRadioButton();
    lkpProductClass = new YCPLookupField();
    lblInventoryMonitorRule = new JLabel();
    lblAtpRule = new JLabel();
    lkpAtpRule = new YCPLookupField();
    lblLeadTime = new JLabel();
    lblIsFifoTracked = new JLabel();
    cmbIsFifoTracked = new JComboBox<Object>();
    txtLeadTime = new JTextField();
    lblProductClass = new JLabel();
    lkpInventoryMonitorRule = new YCPLookupField();
    lblNodeLevelInvMonitorRule = new JLabel();
    lkpNodeLevelInvMonitorRule = new YCPLookupField();
    lblFutureSafetyFactorPct = new JLabel();
    txtFutureSafetyFactorPct = new JTextField();
    cmbAllowIBA = new JComboBox<Object>();
    lblAllowIBA = new JLabel();
    cmbUseUnplannedInventory = new JComboBox<Object>();
    lblUseUnplannedInventory = new JLabel();
    lblRequiresDGOverride = new JLabel();
    cmbRequiresDGOverride = new JComboBox<Object>();
    pnlTransportation = new JPanel();
    jPanel2 = new JPanel();
    cmbParcelShippingAllowed = new JComboBox<Object>();
    lblParcelShippingAllowed = new JLabel();
    cmbRequiresFreezer = new JComboBox<Object>();
    lblRequiresFreezer = new JLabel();
    cmbAirShipAllowed = new JComboBox<Object>();
    lblAirShipAllowed = new JLabel();
    jPanel14 = new JPanel();
    pnlSourcingInfo = new JPanel();
    pnlMinNOtificationTimeConatainer = new JPanel();
    jPanel7 = new JPanel();
    lblMinNotificationTimePostfix1 = new JLabel();
    txtMinNotificationTime1 = new JTextField();
    lblMinNotificationTime1 = new JLabel();
    jPanel8 = new JPanel();
    jPanel1 = new JPanel();
    cmbInfiniteInventory = new JComboBox<Object>();
    lblInfiniteInventory = new JLabel();
    lblShippingAllowed = new JLabel();
    cmbPickupAllowed = new JComboBox<Object>();
    cmbDeliveryAllowed = new JComboBox<Object>();
    lblPickupAllowed = new JLabel();
    lblDeliveryAllowed = new JLabel();
    cmbShippingAllowed = new JComboBox<Object>();
    lblForwardingAllowed = new JLabel();
    cmbForwardingAllowed = new JComboBox<Object>();
    lblProcurementAllowed = new JLabel();
    cmbProcurementAllowed = new JComboBox<Object>();
    lblSubOnOrderAllowed = new JLabel();
    cmbSubOnOrderAllowed = new JComboBox<Object>();
    pnlAdvNotificationTimeContainer = new JPanel();
    jPanel11 = new JPanel();
    jPanel12 = new JPanel();
    lblAdvanceNotificationTime = new JLabel();
    txtMaxNotificationTime = new JTextField();
    lblMaxNotificationTimePostfix = new JLabel();
    lblMaxNotificationTimePostfixDummy = new JLabel();
    txtAdvanceNotificationTime = new JTextField();
    lblAdvanceNotificationTimePostfix = new JLabel();
    lblAdvanceNotificationTimePostfixDummy = new JLabel();
    pnlSipmentWindow = new JPanel();
    jPanel3 = new JPanel();
    lblShipmentWindow = new JLabel();
    txtShipmentWindow = new JTextField();
    lblShipmentWindowPostfix = new JLabel();
    jPanel4 = new JPanel();
    pnlReturns = new JPanel();
    lblReturnable = new JLabel();
    cmbReturnable = new JComboBox<Object>();
    lblReturnWindow = new JLabel();
    txtReturnWindow = new JTextField();

    // The root uses GridBagLayout and holds a single child, jPanel5, which is added at the very
    // end of this method.
    setLayout(new GridBagLayout());

    // Minimum and preferred sizes are equal, so a parent layout that honours them never shrinks
    // the panel below 700 wide by 620 high; smaller viewports rely on jScrollPane1.
    setMinimumSize(new Dimension(700, 620));
    setPreferredSize(new Dimension(700, 620));
    jPanel5.setLayout(new GridBagLayout());

    jPanel6.setLayout(new GridBagLayout());

    pnlInventoryInfo.setLayout(new GridBagLayout());

    // Section captions, like all label texts here, come from getString with a key rather than from
    // literal text.
    pnlInventoryInfo.setBorder(new TitledBorder(getString("Inventory_Info")));
    pnlInventoryInfo.setName("");
    // A button must be added to the group before the user interacts with it; otherwise both radio
    // buttons could end up selected.
    buttonGrp_OnhandSaftyFactor.add(radOnhandSafetyFactorPct);
    // Inventory grid plan: columns 0-1 hold a left label (spanned with gridwidth 2), column 2 its
    // input, columns 3-4 a right label, and column 5 its input. Row 4 splits these spans into
    // radio, label, radio, label. This one constraints variable is reassigned to a new instance
    // before each add, so no settings leak from one component to the next.
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    // Insets are ordered top, left, bottom, right. Here that gives 5 pixels above and below the
    // radio button and none at the sides, so it sits flush against the section's left edge.
    gridBagConstraints1.insets = new Insets(5, 0, 5, 0);
    pnlInventoryInfo.add(radOnhandSafetyFactorPct, gridBagConstraints1);

    // Occupies column 1 of row 4, the slot that the two-column labels on the other rows cover,
    // which keeps column 2 aligned for every input.
    lblOnhandSafetyFactorPct.setText(getString("ONHAND_SAFETY_FACTOR_PCT"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
    pnlInventoryInfo.add(lblOnhandSafetyFactorPct, gridBagConstraints1);

    // The name carries the XML path and attribute that the field maps to. Unlike the quantity
    // field beside it, no data type or associated label is set here.
    txtOnhandSafetyFactorPct.setName("xml:/ClassificationItemAttribute@OnhandSafetyFactorPercentage");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    // The inputs in columns 2 and 5 carry weightx 1.0, so most spare horizontal space goes to
    // those two columns and the labels keep their natural width.
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    pnlInventoryInfo.add(txtOnhandSafetyFactorPct, gridBagConstraints1);

    // The quantity counterpart of the percentage field; the radio buttons beside the two fields
    // show which of them applies.
    txtOnhandSafetyFactorQty.setName("xml:/ClassificationItemAttribute@OnhandSafetyFactorQuantity");
    // The Quantity data type and the associated label are stored with putClientProperty under the
    // "YFCXMLBinding.*" keys, so code holding the component can read them back with
    // getClientProperty.
    txtOnhandSafetyFactorQty.putClientProperty("YFCXMLBinding.dataType", "Quantity");
    txtOnhandSafetyFactorQty.putClientProperty("YFCXMLBinding.associatedLabel", lblOnhandSafetyFactorQty);
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 5;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
    pnlInventoryInfo.add(txtOnhandSafetyFactorQty, gridBagConstraints1);

    lblOnhandSafetyFactorQty.setText(getString("ONHAND_SAFETY_FACTOR_QTY"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 4;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
    pnlInventoryInfo.add(lblOnhandSafetyFactorQty, gridBagConstraints1);

    // The second member of the group; from now on, selecting either radio button clears the other.
    buttonGrp_OnhandSaftyFactor.add(radOnhandSafetyFactorQty);
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
    pnlInventoryInfo.add(radOnhandSafetyFactorQty, gridBagConstraints1);

    // The product class lookup differs from the rule lookups in its templates. Both carry a static
    // CodeType='PRODUCT_CLASS', and the create template also sets SystemDefinedCode='N'; their
    // DynamicAttributes refer to @CallingOrganizationCode.
    lkpProductClass.setCreateNewActionId("YCPPM024A01");
    lkpProductClass.setCreateNewFormId("YCPPM048");
    lkpProductClass.setLookupCreateElement("<CreateElement>\n\t<StaticAttributes CodeType=\'PRODUCT_CLASS\' SystemDefinedCode=\'N\'/>\n\t<DynamicAttributes OrganizationCode=\'@CallingOrganizationCode\'/>\n</CreateElement>");
    lkpProductClass.setLookupSearchElement("<SearchElement>\n\t<StaticAttributes CodeType=\'PRODUCT_CLASS\'/>\n\t<DynamicAttributes CallingOrganizationCode=\'@CallingOrganizationCode\'/>\n</SearchElement>");
    lkpProductClass.setName("xml:/ClassificationItemAttribute@DefaultProductClass");
    // The listName path points at ProductClasss elements under MasterData. Each option's code and
    // description are read from the CodeValue and CodeShortDescription attributes named just
    // below.
    lkpProductClass.putClientProperty("YFCXMLBinding.listName", "xml:/ClassificationItemAttribute/MasterData/ProductClasss@CommonCode");
    lkpProductClass.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
    lkpProductClass.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
    lkpProductClass.putClientProperty("YFCXMLBinding.associatedLabel", lblProductClass);
    lkpProductClass.putClientProperty("YFCXMLBinding.dataType", "ProductClass");
    lkpProductClass.setSearchActionId("YCPPM024");
    lkpProductClass.setSearchFormId("YCPPM024");
    // All four lookups set generic search to true along with their search action and form
    // identifiers.
    lkpProductClass.setUseGenericSearch(true);
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    pnlInventoryInfo.add(lkpProductClass, gridBagConstraints1);

    // Despite the field name, the caption key is Atp_Monitor_Rule. It sits in columns 3-4 of row 1
    // and labels lkpInventoryMonitorRule at column 5.
    lblInventoryMonitorRule.setText(getString("Atp_Monitor_Rule"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    // A left inset of 10 instead of 5 sets the right-hand label and field pairs slightly apart
    // from the left-hand inputs in column 2.
    gridBagConstraints1.insets = new Insets(5, 10, 0, 0);
    pnlInventoryInfo.add(lblInventoryMonitorRule, gridBagConstraints1);

    lblAtpRule.setText(getString("ATP_Rule"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 10, 0, 0);
    pnlInventoryInfo.add(lblAtpRule, gridBagConstraints1);

    // Set up like the inventory monitor lookups, with only DynamicAttributes in its templates;
    // options come from AtpRules elements, using AtpRule as the code and AtpRuleName as the
    // description.
    lkpAtpRule.setCreateNewActionId("YCPPM022A01");
    lkpAtpRule.setCreateNewFormId("YCPPM026");
    lkpAtpRule.setLookupCreateElement("<CreateElement>\n\t<DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>");
    lkpAtpRule.setLookupSearchElement("<SearchElement>\n\t<DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>");
    lkpAtpRule.setName("xml:/ClassificationItemAttribute@ATPRule");
    lkpAtpRule.putClientProperty("YFCXMLBinding.listName", "xml:/ClassificationItemAttribute/MasterData/AtpRuless@AtpRules");
    lkpAtpRule.putClientProperty("YFCXMLBinding.descriptionAttribute", "AtpRuleName");
    lkpAtpRule.putClientProperty("YFCXMLBinding.codeAttribute", "AtpRule");
    lkpAtpRule.putClientProperty("YFCXMLBinding.associatedLabel", lblAtpRule);
    // The rule lookups use the Key data type, while the product class lookup uses its own
    // ProductClass type.
    lkpAtpRule.putClientProperty("YFCXMLBinding.dataType", "Key");
    lkpAtpRule.setSearchActionId("YCPPM022");
    lkpAtpRule.setSearchFormId("YCPPM022");
    lkpAtpRule.setUseGenericSearch(true);
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 5;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
    pnlInventoryInfo.add(lkpAtpRule, gridBagConstraints1);

    lblLeadTime.setText(getString("Lead_Days"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    // A gridwidth of 2 makes each left label span columns 0 and 1, matching the radio button plus
    // label pair in row 4.
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    pnlInventoryInfo.add(lblLeadTime, gridBagConstraints1);

    lblIsFifoTracked.setText(getString("Is_FIFO_Required_and_Item_Tracked"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    pnlInventoryInfo.add(lblIsFifoTracked, gridBagConstraints1);

    // Flag combos bind a yes/no attribute. The list, code and description properties select
    // CheckboxValues entries, and isMandatory "false" marks the value as optional.
    cmbIsFifoTracked.setName("xml:/ClassificationItemAttribute@IsFifoTracked");
    cmbIsFifoTracked.putClientProperty("YFCXMLBinding.listName", "xml:/ClassificationItemAttribute/MasterData/CheckboxValues@CheckboxValue");
    cmbIsFifoTracked.putClientProperty("YFCXMLBinding.codeAttribute", "CheckboxValue");
    cmbIsFifoTracked.putClientProperty("YFCXMLBinding.descriptionAttribute", "CheckboxValueDesc");
    cmbIsFifoTracked.putClientProperty("YFCXMLBinding.associatedLabel", lblIsFifoTracked);
    cmbIsFifoTracked.putClientProperty("YFCXMLBinding.dataType", "Flag");
    cmbIsFifoTracked.putClientProperty("YFCXMLBinding.isMandatory", "false");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    pnlInventoryInfo.add(cmbIsFifoTracked, gridBagConstraints1);

    // Lead time is bound as NumberOfDays, the same data type used by the minimum notification,
    // advance notification, shipment window and return window fields.
    txtLeadTime.setName("xml:/ClassificationItemAttribute@LeadTime");
    txtLeadTime.putClientProperty("YFCXMLBinding.associatedLabel", lblLeadTime);
    txtLeadTime.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    pnlInventoryInfo.add(txtLeadTime, gridBagConstraints1);

    lblProductClass.setText(getString("Default_Product_Class"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    pnlInventoryInfo.add(lblProductClass, gridBagConstraints1);

    // This lookup and lkpNodeLevelInvMonitorRule share the same search and create identifiers and
    // code and description attributes. They differ only in the bound attribute and in the
    // MasterData list they read options from.
    lkpInventoryMonitorRule.setCreateNewActionId("YCPPM023A01");
    lkpInventoryMonitorRule.setCreateNewFormId("YCPPM027");
    lkpInventoryMonitorRule.setLookupCreateElement("<CreateElement>\n\t<DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>");
    lkpInventoryMonitorRule.setLookupSearchElement("<SearchElement>\n\t<DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>");
    lkpInventoryMonitorRule.setName("xml:/ClassificationItemAttribute@InventoryMonitorRule");
    lkpInventoryMonitorRule.putClientProperty("YFCXMLBinding.listName", "xml:/ClassificationItemAttribute/MasterData/InventoryMonitorRuless@InventoryMonitorRules");
    lkpInventoryMonitorRule.putClientProperty("YFCXMLBinding.descriptionAttribute", "InventoryMonitorRuleName");
    lkpInventoryMonitorRule.putClientProperty("YFCXMLBinding.codeAttribute", "InventoryMonitorRule");
    lkpInventoryMonitorRule.putClientProperty("YFCXMLBinding.associatedLabel", lblInventoryMonitorRule);
    lkpInventoryMonitorRule.putClientProperty("YFCXMLBinding.dataType", "Key");
    lkpInventoryMonitorRule.setSearchActionId("YCPPM023");
    lkpInventoryMonitorRule.setSearchFormId("YCPPM023");
    lkpInventoryMonitorRule.setUseGenericSearch(true);
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 5;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
    pnlInventoryInfo.add(lkpInventoryMonitorRule, gridBagConstraints1);

    lblNodeLevelInvMonitorRule.setText(getString("Node_Level_Atp_Monitor_Rule"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    // A weightx of 0.3 on this spanning label, and 0.5 on the future safety factor label, lets
    // columns 0-1 and 3-4 take a small share of extra width alongside columns 2 and 5.
    gridBagConstraints1.weightx = 0.3;
    gridBagConstraints1.insets = new Insets(5, 10, 0, 0);
    pnlInventoryInfo.add(lblNodeLevelInvMonitorRule, gridBagConstraints1);

    lkpNodeLevelInvMonitorRule.setCreateNewActionId("YCPPM023A01");
    lkpNodeLevelInvMonitorRule.setCreateNewFormId("YCPPM027");
    lkpNodeLevelInvMonitorRule.setLookupCreateElement("<CreateElement>\n\t<DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>");
    lkpNodeLevelInvMonitorRule.setLookupSearchElement("<SearchElement>\n\t<DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>");
    // Bound to NodeLevelInventoryMonitorRule, with options listed under
    // NodeLevelInventoryMonitorRuless, so its value is kept apart from lkpInventoryMonitorRule.
    lkpNodeLevelInvMonitorRule.setName("xml:/ClassificationItemAttribute@NodeLevelInventoryMonitorRule");
    lkpNodeLevelInvMonitorRule.putClientProperty("YFCXMLBinding.listName", "xml:/ClassificationItemAttribute/MasterData/NodeLevelInventoryMonitorRuless@InventoryMonitorRules");
    lkpNodeLevelInvMonitorRule.putClientProperty("YFCXMLBinding.descriptionAttribute", "InventoryMonitorRuleName");
    lkpNodeLevelInvMonitorRule.putClientProperty("YFCXMLBinding.codeAttribute", "InventoryMonitorRule");
    lkpNodeLevelInvMonitorRule.putClientProperty("YFCXMLBinding.associatedLabel", lblNodeLevelInvMonitorRule);
    lkpNodeLevelInvMonitorRule.putClientProperty("YFCXMLBinding.dataType", "Key");
    lkpNodeLevelInvMonitorRule.setSearchActionId("YCPPM023");
    lkpNodeLevelInvMonitorRule.setSearchFormId("YCPPM023");
    lkpNodeLevelInvMonitorRule.setUseGenericSearch(true);
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 5;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
    pnlInventoryInfo.add(lkpNodeLevelInvMonitorRule, gridBagConstraints1);

    lblFutureSafetyFactorPct.setText(getString("FUTURE_SAFETY_FACTOR_PCT"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 0.5;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    pnlInventoryInfo.add(lblFutureSafetyFactorPct, gridBagConstraints1);

    // Bound to FutureSafetyFactorPercentage in column 2 of row 3; no data type or associated label
    // is set on this field.
    txtFutureSafetyFactorPct.setName("xml:/ClassificationItemAttribute@FutureSafetyFactorPercentage");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    pnlInventoryInfo.add(txtFutureSafetyFactorPct, gridBagConstraints1);

    // Bound to IsItemBasedAllocationAllowed, which the lblAllowIBA caption and key name.
    cmbAllowIBA.setName("xml:/ClassificationItemAttribute@IsItemBasedAllocationAllowed");
    cmbAllowIBA.putClientProperty("YFCXMLBinding.listName", "xml:/ClassificationItemAttribute/MasterData/CheckboxValues@CheckboxValue");
    cmbAllowIBA.putClientProperty("YFCXMLBinding.codeAttribute", "CheckboxValue");
    cmbAllowIBA.putClientProperty("YFCXMLBinding.descriptionAttribute", "CheckboxValueDesc");
    cmbAllowIBA.putClientProperty("YFCXMLBinding.associatedLabel", lblAllowIBA);
    cmbAllowIBA.putClientProperty("YFCXMLBinding.dataType", "Flag");
    cmbAllowIBA.putClientProperty("YFCXMLBinding.isMandatory", "false");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 5;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    // Row 5 is the last row of the section, so its components add a 5-pixel bottom inset that pads
    // the section's lower border.
    gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
    pnlInventoryInfo.add(cmbAllowIBA, gridBagConstraints1);

    lblAllowIBA.setText(getString("Item_Based_Allocation_Allowed"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 5;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
    pnlInventoryInfo.add(lblAllowIBA, gridBagConstraints1);

    // The right-hand flag of the last inventory row, placed at column 5 with a 5-pixel right inset
    // to keep it off the border.
    cmbUseUnplannedInventory.setName("xml:/ClassificationItemAttribute@UseUnplannedInventory");
    cmbUseUnplannedInventory.putClientProperty("YFCXMLBinding.listName", "xml:/ClassificationItemAttribute/MasterData/CheckboxValues@CheckboxValue");
    cmbUseUnplannedInventory.putClientProperty("YFCXMLBinding.codeAttribute", "CheckboxValue");
    cmbUseUnplannedInventory.putClientProperty("YFCXMLBinding.descriptionAttribute", "CheckboxValueDesc");
    cmbUseUnplannedInventory.putClientProperty("YFCXMLBinding.associatedLabel", lblUseUnplannedInventory);
    cmbUseUnplannedInventory.putClientProperty("YFCXMLBinding.dataType", "Flag");
    cmbUseUnplannedInventory.putClientProperty("YFCXMLBinding.isMandatory", "false");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 5;
    gridBagConstraints1.gridy = 5;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
    pnlInventoryInfo.add(cmbUseUnplannedInventory, gridBagConstraints1);

    lblUseUnplannedInventory.setText(getString("Use_Unplanned_Inventory"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 5;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 10, 5, 0);
    pnlInventoryInfo.add(lblUseUnplannedInventory, gridBagConstraints1);

    lblRequiresDGOverride.setText(getString("Requires_DG_Override"));
    // The label's name is set to the literal text "null", not to a null reference.
    lblRequiresDGOverride.setName("null");
    // putClientProperty keeps one value per key, so the listName set here under the Item path is
    // replaced by the ClassificationItemAttribute path set a few steps later. The other five
    // properties are set again with the same values.
    cmbRequiresDGOverride.putClientProperty("YFCXMLBinding.listName", "xml:/Item/MasterData/CheckboxValues@CheckboxValue");
    cmbRequiresDGOverride.putClientProperty("YFCXMLBinding.codeAttribute", "CheckboxValue");
    cmbRequiresDGOverride.putClientProperty("YFCXMLBinding.descriptionAttribute", "CheckboxValueDesc");
    cmbRequiresDGOverride.putClientProperty("YFCXMLBinding.associatedLabel", lblRequiresDGOverride);
    cmbRequiresDGOverride.putClientProperty("YFCXMLBinding.dataType", "Flag");
    cmbRequiresDGOverride.putClientProperty("YFCXMLBinding.isMandatory", "false");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    pnlInventoryInfo.add(lblRequiresDGOverride, gridBagConstraints1);

    // The component name is given only here, after the label is placed, binding the combo to
    // RequiresDGOverride at column 5 of row 3.
    cmbRequiresDGOverride.setName("xml:/ClassificationItemAttribute@RequiresDGOverride");
    cmbRequiresDGOverride.putClientProperty("YFCXMLBinding.listName", "xml:/ClassificationItemAttribute/MasterData/CheckboxValues@CheckboxValue");
    cmbRequiresDGOverride.putClientProperty("YFCXMLBinding.codeAttribute", "CheckboxValue");
    cmbRequiresDGOverride.putClientProperty("YFCXMLBinding.descriptionAttribute", "CheckboxValueDesc");
    cmbRequiresDGOverride.putClientProperty("YFCXMLBinding.associatedLabel", lblRequiresDGOverride);
    cmbRequiresDGOverride.putClientProperty("YFCXMLBinding.dataType", "Flag");
    cmbRequiresDGOverride.putClientProperty("YFCXMLBinding.isMandatory", "false");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 5;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
    pnlInventoryInfo.add(cmbRequiresDGOverride, gridBagConstraints1);

    // Places the inventory section in row 1 of jPanel6, filling horizontally; no row is given
    // weighty, so the sections keep their natural heights.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    jPanel6.add(pnlInventoryInfo, gridBagConstraints1);

    pnlTransportation.setLayout(new GridBagLayout());

    // The transportation section puts its fields in jPanel2 and adds the empty jPanel14 below it
    // as filler.
    pnlTransportation.setBorder(new TitledBorder(getString("Transportation_Attributes")));
    pnlTransportation.setName("");
    jPanel2.setLayout(new GridBagLayout());

    // jPanel2 uses two label and combo pairs per row: labels in columns 0 and 2, combos in columns
    // 1 and 3. Rows 2 and 3 are used, and both columns 1 and 3 carry weightx 1.0.
    cmbParcelShippingAllowed.setName("xml:/ClassificationItemAttribute@IsParcelShippingAllowed");
    cmbParcelShippingAllowed.putClientProperty("YFCXMLBinding.listName", "xml:/ClassificationItemAttribute/MasterData/CheckboxValues@CheckboxValue");
    cmbParcelShippingAllowed.putClientProperty("YFCXMLBinding.codeAttribute", "CheckboxValue");
    cmbParcelShippingAllowed.putClientProperty("YFCXMLBinding.descriptionAttribute", "CheckboxValueDesc");
    cmbParcelShippingAllowed.putClientProperty("YFCXMLBinding.associatedLabel", lblParcelShippingAllowed);
    cmbParcelShippingAllowed.putClientProperty("YFCXMLBinding.dataType", "Flag");
    cmbParcelShippingAllowed.putClientProperty("YFCXMLBinding.isMandatory", "false");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    jPanel2.add(cmbParcelShippingAllowed, gridBagConstraints1);

    lblParcelShippingAllowed.setText(getString("Parcel_Shipping_Allowed"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    jPanel2.add(lblParcelShippingAllowed, gridBagConstraints1);

    cmbRequiresFreezer.setName("xml:/ClassificationItemAttribute@IsFreezerRequired");
    cmbRequiresFreezer.putClientProperty("YFCXMLBinding.listName", "xml:/ClassificationItemAttribute/MasterData/CheckboxValues@CheckboxValue");
    cmbRequiresFreezer.putClientProperty("YFCXMLBinding.codeAttribute", "CheckboxValue");
    cmbRequiresFreezer.putClientProperty("YFCXMLBinding.descriptionAttribute", "CheckboxValueDesc");
    cmbRequiresFreezer.putClientProperty("YFCXMLBinding.associatedLabel", lblRequiresFreezer);
    cmbRequiresFreezer.putClientProperty("YFCXMLBinding.dataType", "Flag");
    cmbRequiresFreezer.putClientProperty("YFCXMLBinding.isMandatory", "false");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
    jPanel2.add(cmbRequiresFreezer, gridBagConstraints1);

    lblRequiresFreezer.setText(getString("Requires_Freezer"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    jPanel2.add(lblRequiresFreezer, gridBagConstraints1);

    cmbAirShipAllowed.setName("xml:/ClassificationItemAttribute@IsAirShippingAllowed");
    cmbAirShipAllowed.putClientProperty("YFCXMLBinding.listName", "xml:/ClassificationItemAttribute/MasterData/CheckboxValues@CheckboxValue");
    cmbAirShipAllowed.putClientProperty("YFCXMLBinding.codeAttribute", "CheckboxValue");
    cmbAirShipAllowed.putClientProperty("YFCXMLBinding.descriptionAttribute", "CheckboxValueDesc");
    cmbAirShipAllowed.putClientProperty("YFCXMLBinding.associatedLabel", lblAirShipAllowed);
    cmbAirShipAllowed.putClientProperty("YFCXMLBinding.dataType", "Flag");
    cmbAirShipAllowed.putClientProperty("YFCXMLBinding.isMandatory", "false");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
    jPanel2.add(cmbAirShipAllowed, gridBagConstraints1);

    lblAirShipAllowed.setText(getString("Shipping_By_Air_Allowed"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
    jPanel2.add(lblAirShipAllowed, gridBagConstraints1);

    // The field grid goes at row 0 of the section and takes the section's full width.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    pnlTransportation.add(jPanel2, gridBagConstraints1);

    jPanel14.setLayout(new GridBagLayout());

    // The empty jPanel14 has weightx and weighty 1.0, so any extra height in the section falls
    // below the field grid, not between its rows.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    pnlTransportation.add(jPanel14, gridBagConstraints1);

    // Transportation sits at row 3 of jPanel6 even though it is added before the sourcing section.
    // GridBagLayout orders the rows by gridy, not by the order of add calls.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    jPanel6.add(pnlTransportation, gridBagConstraints1);

    // The sourcing section stacks four rows: advance and maximum notification at 0, minimum
    // notification at 1, shipment window at 2 and the allowed-flag grid at 3.
    pnlSourcingInfo.setLayout(new GridBagLayout());

    pnlSourcingInfo.setBorder(new TitledBorder(getString("Sourcing_Info")));
    pnlSourcingInfo.setName("");
    pnlMinNOtificationTimeConatainer.setLayout(new GridBagLayout());

    jPanel7.setLayout(new GridBagLayout());

    // The minimum notification row reads prefix label, text field, postfix label in columns 0, 1
    // and 2 of jPanel7.
    lblMinNotificationTimePostfix1.setText(getString("Min_Notification_Time_Postfix"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
    jPanel7.add(lblMinNotificationTimePostfix1, gridBagConstraints1);

    // Six columns set the field's preferred width. Because jPanel7 has no weight inside its
    // container, the field keeps that width.
    txtMinNotificationTime1.setColumns(6);
    txtMinNotificationTime1.setName("xml:/ClassificationItemAttribute@MinNotificationTime");
    txtMinNotificationTime1.putClientProperty("YFCXMLBinding.associatedLabel", lblMinNotificationTime1);
    txtMinNotificationTime1.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
    jPanel7.add(txtMinNotificationTime1, gridBagConstraints1);

    lblMinNotificationTime1.setText(getString("Min_Notification_Time_Prefix"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    jPanel7.add(lblMinNotificationTime1, gridBagConstraints1);

    // jPanel7 is placed without weight at column 0, and the empty jPanel8 at column 1 takes
    // weightx 1.0. The row therefore stays at its natural width, left-aligned.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    pnlMinNOtificationTimeConatainer.add(jPanel7, gridBagConstraints1);

    jPanel8.setLayout(new GridBagLayout());

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    pnlMinNOtificationTimeConatainer.add(jPanel8, gridBagConstraints1);

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    pnlSourcingInfo.add(pnlMinNOtificationTimeConatainer, gridBagConstraints1);

    // jPanel1 holds the allowed flags in a four-column grid: labels in columns 0 and 2, combos in
    // columns 1 and 3. Rows 1 to 4 are used, and row 4 has only the substitution pair.
    jPanel1.setLayout(new GridBagLayout());

    // Bound to AssumeInfiniteInventory although its caption key is Never_Backorder_On_Schedule; it
    // sits beside the shipping combo in row 2.
    cmbInfiniteInventory.setName("xml:/ClassificationItemAttribute@AssumeInfiniteInventory");
    cmbInfiniteInventory.putClientProperty("YFCXMLBinding.listName", "xml:/ClassificationItemAttribute/MasterData/CheckboxValues@CheckboxValue");
    cmbInfiniteInventory.putClientProperty("YFCXMLBinding.codeAttribute", "CheckboxValue");
    cmbInfiniteInventory.putClientProperty("YFCXMLBinding.descriptionAttribute", "CheckboxValueDesc");
    cmbInfiniteInventory.putClientProperty("YFCXMLBinding.associatedLabel", lblInfiniteInventory);
    cmbInfiniteInventory.putClientProperty("YFCXMLBinding.dataType", "Flag");
    cmbInfiniteInventory.putClientProperty("YFCXMLBinding.isMandatory", "false");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
    jPanel1.add(cmbInfiniteInventory, gridBagConstraints1);

    lblInfiniteInventory.setText(getString("Never_Backorder_On_Schedule"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
    jPanel1.add(lblInfiniteInventory, gridBagConstraints1);

    lblShippingAllowed.setText(getString("Shipping_Allowed"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    jPanel1.add(lblShippingAllowed, gridBagConstraints1);

    cmbPickupAllowed.setName("xml:/ClassificationItemAttribute@IsPickupAllowed");
    cmbPickupAllowed.putClientProperty("YFCXMLBinding.listName", "xml:/ClassificationItemAttribute/MasterData/CheckboxValues@CheckboxValue");
    cmbPickupAllowed.putClientProperty("YFCXMLBinding.codeAttribute", "CheckboxValue");
    cmbPickupAllowed.putClientProperty("YFCXMLBinding.descriptionAttribute", "CheckboxValueDesc");
    cmbPickupAllowed.putClientProperty("YFCXMLBinding.associatedLabel", lblPickupAllowed);
    cmbPickupAllowed.putClientProperty("YFCXMLBinding.dataType", "Flag");
    cmbPickupAllowed.putClientProperty("YFCXMLBinding.isMandatory", "false");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
    jPanel1.add(cmbPickupAllowed, gridBagConstraints1);

    // The delivery and shipping combos take their options from their own lists, ComboBoxDelivery
    // and ComboBoxShipping. They read the code from ComboBoxValue and the text from Display, not
    // from the CheckboxValues attributes the other flags use.
    cmbDeliveryAllowed.setName("xml:/ClassificationItemAttribute@IsDeliveryAllowed");
    cmbDeliveryAllowed.putClientProperty("YFCXMLBinding.listName", "xml:/ClassificationItemAttribute/MasterData/ComboBoxDelivery@ComboBoxValue");
    cmbDeliveryAllowed.putClientProperty("YFCXMLBinding.codeAttribute", "ComboBoxValue");
    cmbDeliveryAllowed.putClientProperty("YFCXMLBinding.descriptionAttribute", "Display");
    cmbDeliveryAllowed.putClientProperty("YFCXMLBinding.associatedLabel", lblDeliveryAllowed);
    cmbDeliveryAllowed.putClientProperty("YFCXMLBinding.dataType", "Flag");
    cmbDeliveryAllowed.putClientProperty("YFCXMLBinding.isMandatory", "false");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
    jPanel1.add(cmbDeliveryAllowed, gridBagConstraints1);

    lblPickupAllowed.setText(getString("Pickup_Allowed"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    jPanel1.add(lblPickupAllowed, gridBagConstraints1);

    lblDeliveryAllowed.setText(getString("Delivery_Allowed"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
    jPanel1.add(lblDeliveryAllowed, gridBagConstraints1);

    // Placed at column 1 of row 2, under the pickup combo; its caption, lblShippingAllowed, was
    // added at column 0 of the same row.
    cmbShippingAllowed.setName("xml:/ClassificationItemAttribute@IsShippingAllowed");
    cmbShippingAllowed.putClientProperty("YFCXMLBinding.listName", "xml:/ClassificationItemAttribute/MasterData/ComboBoxShipping@ComboBoxValue");
    cmbShippingAllowed.putClientProperty("YFCXMLBinding.codeAttribute", "ComboBoxValue");
    cmbShippingAllowed.putClientProperty("YFCXMLBinding.descriptionAttribute", "Display");
    cmbShippingAllowed.putClientProperty("YFCXMLBinding.associatedLabel", lblShippingAllowed);
    cmbShippingAllowed.putClientProperty("YFCXMLBinding.dataType", "Flag");
    cmbShippingAllowed.putClientProperty("YFCXMLBinding.isMandatory", "false");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
    jPanel1.add(cmbShippingAllowed, gridBagConstraints1);

    lblForwardingAllowed.setText(getString("Forwarding_Allowed"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
    jPanel1.add(lblForwardingAllowed, gridBagConstraints1);

    cmbForwardingAllowed.setName("xml:/ClassificationItemAttribute@IsForwardingAllowed");
    cmbForwardingAllowed.putClientProperty("YFCXMLBinding.listName", "xml:/ClassificationItemAttribute/MasterData/CheckboxValues@CheckboxValue");
    cmbForwardingAllowed.putClientProperty("YFCXMLBinding.codeAttribute", "CheckboxValue");
    cmbForwardingAllowed.putClientProperty("YFCXMLBinding.descriptionAttribute", "CheckboxValueDesc");
    cmbForwardingAllowed.putClientProperty("YFCXMLBinding.associatedLabel", lblForwardingAllowed);
    cmbForwardingAllowed.putClientProperty("YFCXMLBinding.dataType", "Flag");
    cmbForwardingAllowed.putClientProperty("YFCXMLBinding.isMandatory", "false");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
    jPanel1.add(cmbForwardingAllowed, gridBagConstraints1);

    lblProcurementAllowed.setText(getString("Procurement_Allowed"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
    jPanel1.add(lblProcurementAllowed, gridBagConstraints1);

    cmbProcurementAllowed.setName("xml:/ClassificationItemAttribute@IsProcurementAllowed");
    cmbProcurementAllowed.putClientProperty("YFCXMLBinding.listName", "xml:/ClassificationItemAttribute/MasterData/CheckboxValues@CheckboxValue");
    cmbProcurementAllowed.putClientProperty("YFCXMLBinding.codeAttribute", "CheckboxValue");
    cmbProcurementAllowed.putClientProperty("YFCXMLBinding.descriptionAttribute", "CheckboxValueDesc");
    cmbProcurementAllowed.putClientProperty("YFCXMLBinding.associatedLabel", lblProcurementAllowed);
    cmbProcurementAllowed.putClientProperty("YFCXMLBinding.dataType", "Flag");
    cmbProcurementAllowed.putClientProperty("YFCXMLBinding.isMandatory", "false");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
    jPanel1.add(cmbProcurementAllowed, gridBagConstraints1);

    lblSubOnOrderAllowed.setText(getString("Sub_On_Order_Allowed"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    // The top inset is 0 here, unlike 5 elsewhere, so the last row sits right under row 3, whose
    // own 5-pixel bottom inset already leaves a gap.
    gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
    jPanel1.add(lblSubOnOrderAllowed, gridBagConstraints1);

    cmbSubOnOrderAllowed.setName("xml:/ClassificationItemAttribute@IsSubOnOrderAllowed");
    cmbSubOnOrderAllowed.putClientProperty("YFCXMLBinding.listName", "xml:/ClassificationItemAttribute/MasterData/CheckboxValues@CheckboxValue");
    cmbSubOnOrderAllowed.putClientProperty("YFCXMLBinding.codeAttribute", "CheckboxValue");
    cmbSubOnOrderAllowed.putClientProperty("YFCXMLBinding.descriptionAttribute", "CheckboxValueDesc");
    cmbSubOnOrderAllowed.putClientProperty("YFCXMLBinding.associatedLabel", lblSubOnOrderAllowed);
    cmbSubOnOrderAllowed.putClientProperty("YFCXMLBinding.dataType", "Flag");
    cmbSubOnOrderAllowed.putClientProperty("YFCXMLBinding.isMandatory", "false");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
    jPanel1.add(cmbSubOnOrderAllowed, gridBagConstraints1);

    // The flag grid goes at row 3 of the sourcing section, below the shipment window row.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    pnlSourcingInfo.add(jPanel1, gridBagConstraints1);

    // This row puts the fixed-width jPanel12 at column 0 and the empty jPanel11 at column 1 with
    // weightx 1.0, so jPanel12 keeps its natural width.
    pnlAdvNotificationTimeContainer.setLayout(new GridBagLayout());

    jPanel11.setLayout(new GridBagLayout());

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    pnlAdvNotificationTimeContainer.add(jPanel11, gridBagConstraints1);

    jPanel12.setLayout(new GridBagLayout());

    // jPanel12 reads as one sentence: prefix label, maximum notification field, its postfix, then
    // the advance notification field and its postfix, in columns 0 to 4.
    lblAdvanceNotificationTime.setText(getString("Item_Control_Advance_Notifiction_Days_Prefix"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    jPanel12.add(lblAdvanceNotificationTime, gridBagConstraints1);

    // The maximum notification field is bound as NumberOfHours, while its neighbour
    // txtAdvanceNotificationTime is bound as NumberOfDays.
    txtMaxNotificationTime.setColumns(6);
    txtMaxNotificationTime.setName("xml:/ClassificationItemAttribute@MaximumNotificationTime");
    // The associated label is the hidden dummy, not the visible postfix label, so the binding's
    // label is the one whose text comes from the Working_Hours key.
    txtMaxNotificationTime.putClientProperty("YFCXMLBinding.associatedLabel", lblMaxNotificationTimePostfixDummy);
    txtMaxNotificationTime.putClientProperty("YFCXMLBinding.dataType", "NumberOfHours");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    jPanel12.add(txtMaxNotificationTime, gridBagConstraints1);

    lblMaxNotificationTimePostfix.setText(getString("Item_Control_Max_Notification_Days_Postfix"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    jPanel12.add(lblMaxNotificationTimePostfix, gridBagConstraints1);

    lblMaxNotificationTimePostfixDummy.setText(getString("Working_Hours"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    // Shares cell (1,0) with txtMaxNotificationTime; init hides it, so the field alone shows in
    // that cell.
    jPanel12.add(lblMaxNotificationTimePostfixDummy, gridBagConstraints1);

    // Bound to AdvanceNotificationTime at column 3, with a 6-column preferred width and no weight,
    // so it does not stretch.
    txtAdvanceNotificationTime.setColumns(6);
    txtAdvanceNotificationTime.setName("xml:/ClassificationItemAttribute@AdvanceNotificationTime");
    txtAdvanceNotificationTime.putClientProperty("YFCXMLBinding.associatedLabel", lblAdvanceNotificationTimePostfixDummy);
    txtAdvanceNotificationTime.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    jPanel12.add(txtAdvanceNotificationTime, gridBagConstraints1);

    lblAdvanceNotificationTimePostfix.setText(getString("Item_Control_Advance_Notifiction_Days_Postfix"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 4;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    jPanel12.add(lblAdvanceNotificationTimePostfix, gridBagConstraints1);

    // Takes the System_Days text and shares cell (3,0) with txtAdvanceNotificationTime as that
    // field's associated label; init hides it.
    lblAdvanceNotificationTimePostfixDummy.setText(getString("System_Days"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    jPanel12.add(lblAdvanceNotificationTimePostfixDummy, gridBagConstraints1);

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    pnlAdvNotificationTimeContainer.add(jPanel12, gridBagConstraints1);

    // The notification row goes at row 0, the top of the sourcing section.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    pnlSourcingInfo.add(pnlAdvNotificationTimeContainer, gridBagConstraints1);

    pnlSipmentWindow.setLayout(new GridBagLayout());

    jPanel3.setLayout(new GridBagLayout());

    // These constraints leave gridx and gridy at their RELATIVE defaults, so the label's cell
    // depends on the order it is added in; only the postfix label is given an explicit column, 2.
    lblShipmentWindow.setText(getString("Item_Shipment_Consolidation_Window"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    jPanel3.add(lblShipmentWindow, gridBagConstraints1);

    // The field starts with the text "jTextField1"; it is bound to ShipmentConsolidationWindow as
    // NumberOfDays.
    txtShipmentWindow.setColumns(6);
    txtShipmentWindow.setText("jTextField1");
    txtShipmentWindow.setName("xml:/ClassificationItemAttribute@ShipmentConsolidationWindow");
    txtShipmentWindow.putClientProperty("YFCXMLBinding.associatedLabel", lblShipmentWindow);
    txtShipmentWindow.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
    jPanel3.add(txtShipmentWindow, gridBagConstraints1);

    lblShipmentWindowPostfix.setText(getString("Days_Postfix"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
    jPanel3.add(lblShipmentWindowPostfix, gridBagConstraints1);

    // jPanel3 is added with default constraints, so it has zero weight and no fill and keeps its
    // natural size.
    pnlSipmentWindow.add(jPanel3, new GridBagConstraints());

    // jPanel4 has no children and takes weightx 1.0, so spare width goes to it rather than to
    // jPanel3.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    pnlSipmentWindow.add(jPanel4, gridBagConstraints1);

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    pnlSourcingInfo.add(pnlSipmentWindow, gridBagConstraints1);

    // Sourcing is placed at row 2 of jPanel6, between inventory at row 1 and transportation at row
    // 3.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    jPanel6.add(pnlSourcingInfo, gridBagConstraints1);

    pnlReturns.setLayout(new GridBagLayout());

    // The returns row reads: Returnable label, returnable flag combo, Return_Window label, return
    // window field. Only the two inputs have weightx 1.0, so they share the spare width.
    pnlReturns.setBorder(new TitledBorder(getString("Reverse_Logistics")));
    lblReturnable.setText(getString("Returnable"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
    pnlReturns.add(lblReturnable, gridBagConstraints1);

    // Set up like the other CheckboxValues flags and bound to IsReturnable.
    cmbReturnable.setName("xml:/ClassificationItemAttribute@IsReturnable");
    cmbReturnable.putClientProperty("YFCXMLBinding.listName", "xml:/ClassificationItemAttribute/MasterData/CheckboxValues@CheckboxValue");
    cmbReturnable.putClientProperty("YFCXMLBinding.codeAttribute", "CheckboxValue");
    cmbReturnable.putClientProperty("YFCXMLBinding.descriptionAttribute", "CheckboxValueDesc");
    cmbReturnable.putClientProperty("YFCXMLBinding.associatedLabel", lblReturnable);
    cmbReturnable.putClientProperty("YFCXMLBinding.dataType", "Flag");
    cmbReturnable.putClientProperty("YFCXMLBinding.isMandatory", "false");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
    pnlReturns.add(cmbReturnable, gridBagConstraints1);

    lblReturnWindow.setText(getString("Return_Window"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
    pnlReturns.add(lblReturnWindow, gridBagConstraints1);

    // The return window is bound as NumberOfDays, with lblReturnWindow as its associated label.
    txtReturnWindow.setName("xml:/ClassificationItemAttribute@ReturnWindow");
    txtReturnWindow.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
    txtReturnWindow.putClientProperty("YFCXMLBinding.associatedLabel", lblReturnWindow);
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
    pnlReturns.add(txtReturnWindow, gridBagConstraints1);

    // These constraints keep the default RELATIVE gridx and gridy, unlike the other three
    // sections, which have explicit rows.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    jPanel6.add(pnlReturns, gridBagConstraints1);

    // jPanel6 becomes the scroll pane's view, so its preferred size, not the panel's, decides when
    // scrollbars appear.
    jScrollPane1.setViewportView(jPanel6);

    // With weightx and weighty of 1.0 and fill BOTH, the scroll pane fills all of jPanel5.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    jPanel5.add(jScrollPane1, gridBagConstraints1);

    // jPanel5 fills the root panel in the same way, so resizing the panel resizes the scroll
    // viewport.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    add(jPanel5, gridBagConstraints1);

  }//GEN-END:initComponents

}
