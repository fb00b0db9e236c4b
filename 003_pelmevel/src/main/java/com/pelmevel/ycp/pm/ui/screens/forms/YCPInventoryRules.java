/*
 * Builds the inventory rules form on a two-column GridBagLayout, running top to bottom from gridy
 * 0 to 16. It holds two checkboxes, three lookups, four panels, three radio buttons and five text
 * fields, with captions beside four of the inputs. initComponents creates every component, names
 * the input components with xml:/RulesList@ attribute paths, then adds them row by row; only after
 * that does init call the superclass init. Each radio button also carries a radio value in a
 * client property, and two of the radio buttons share one name.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The form of the YCP Inventory Rules screen: the components its behaviour works with.
 */
public class YCPInventoryRules extends YFCPanel {

	public JCheckBox chkCalculateItemVelForMonitored;

	/**
	 * Captioned from the key Check_Box_1 but named with MARK_INV_INCORRECT_ON_BACKORDER_FROM_NODE,
	 * so search by that attribute when tracing it.
	 */
	public JCheckBox jCheckBox1;

	public JLabel lblDaysToConsiderVelocity;

	public JLabel lblDemandType;

	public JLabel lblReqShipDateOffsetDays;

	public JLabel lblReqShipDateTime;

	/**
	 * Paired with lblDemandType in row 2 and named with DEMAND_TYPE_TO_LOOK_FOR_AVAIL_FOR_IBA.
	 */
	public YCPLookupField lkpDemandType;

	public YCPLookupField lkpInventoryMonitorRule;

	public YCPLookupField lkpNodeLevelInvMonitorRule;

	/**
	 * This panel and the other three JPanel fields get no children in this class; they only
	 * reserve space in the layout.
	 */
	public JPanel pnlATPList;

	public JPanel pnlATPMonitorList;

	public JPanel pnlSelectCostLevel;

	public JPanel pnlStdCostComputationRule;

	/**
	 * Shares the COSTING_METHOD name with radFIFOCostingMethod; the two buttons differ only in
	 * their radio value strings, 02 here and 01 there.
	 */
	public JRadioButton radAvgCostCostingMethod;

	/**
	 * Named with STANDARD_COST_CALC and given the radio value 02, the same string
	 * radAvgCostCostingMethod uses for a different attribute.
	 */
	public JRadioButton radAvgStdCostCompRule;

	public JRadioButton radFIFOCostingMethod;

	public JTextField txtDaysToConsiderVelocity;

	/**
	 * Named with MARK_INV_INCORRECT_FOR_HOURS and placed full width in row 13, with no caption of
	 * its own in this class.
	 */
	public JTextField txtInvHoldTime;

	/**
	 * Named with MARK_INV_INCORRECT_ROUND_OFF_TIME and placed full width in row 14, with no
	 * caption of its own in this class.
	 */
	public JTextField txtInvSynchTime;

	public JTextField txtReqShipDateOffsetDays;

	public JTextField txtReqShipDateTime;

	/**
	 * initComponents runs first, so every public field is non-null when super.init(obj) runs. A
	 * second call to initComponents would add a second set of components to this panel.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	/**
	 * Rows alternate between two kinds. Full-width entries use gridwidth 2 and fill horizontally.
	 * In rows 2, 12, 15 and 16, a caption sits in column 0 and its input in column 1.
	 */
	private void initComponents() {
		chkCalculateItemVelForMonitored = new JCheckBox(getString("Calculate_Item_Vel_For_Monitored"));
		jCheckBox1 = new JCheckBox(getString("Check_Box_1"));
		lblDaysToConsiderVelocity = new JLabel(getString("Days_To_Consider_Velocity"));
		lblDemandType = new JLabel(getString("Demand_Type"));
		lblReqShipDateOffsetDays = new JLabel(getString("Req_Ship_Date_Offset_Days"));
		lblReqShipDateTime = new JLabel(getString("Req_Ship_Date_Time"));
		lkpDemandType = new YCPLookupField();
		lkpInventoryMonitorRule = new YCPLookupField();
		lkpNodeLevelInvMonitorRule = new YCPLookupField();
		pnlATPList = new JPanel();
		pnlATPMonitorList = new JPanel();
		pnlSelectCostLevel = new JPanel();
		pnlStdCostComputationRule = new JPanel();
		radAvgCostCostingMethod = new JRadioButton(getString("Avg_Cost_Costing_Method"));
		radAvgStdCostCompRule = new JRadioButton(getString("Avg_Std_Cost_Comp_Rule"));
		radFIFOCostingMethod = new JRadioButton(getString("FIFO_Costing_Method"));
		txtDaysToConsiderVelocity = new JTextField();
		txtInvHoldTime = new JTextField();
		txtInvSynchTime = new JTextField();
		txtReqShipDateOffsetDays = new JTextField();
		txtReqShipDateTime = new JTextField();
		// Each name is xml:/RulesList@ plus an attribute that often differs from the field name.
		// For example, txtDaysToConsiderVelocity is named with DAYS_OF_VELOCITY_FOR_PEAK, and
		// txtReqShipDateOffsetDays with MAX_SHIP_DATE_OFFSET_DAYS.
		chkCalculateItemVelForMonitored.setName("xml:/RulesList@CAL_VELOCITY_FOR_MONITOR");
		jCheckBox1.setName("xml:/RulesList@MARK_INV_INCORRECT_ON_BACKORDER_FROM_NODE");
		lkpDemandType.setName("xml:/RulesList@DEMAND_TYPE_TO_LOOK_FOR_AVAIL_FOR_IBA");
		lkpInventoryMonitorRule.setName("xml:/RulesList@DEFAULT_INV_MON_RULE");
		lkpNodeLevelInvMonitorRule.setName("xml:/RulesList@DEFAULT_NODE_LEVEL_INV_MON_RULE");
		// Both costing radio buttons receive the identical name xml:/RulesList@COSTING_METHOD.
		// Only the client property strings set here tell them apart: 02 for the average-cost
		// button and 01 for the FIFO button.
		radAvgCostCostingMethod.setName("xml:/RulesList@COSTING_METHOD");
		radAvgCostCostingMethod.putClientProperty("YFCXMLBinding.radioValue", "02");
		radFIFOCostingMethod.setName("xml:/RulesList@COSTING_METHOD");
		radFIFOCostingMethod.putClientProperty("YFCXMLBinding.radioValue", "01");
		radAvgStdCostCompRule.setName("xml:/RulesList@STANDARD_COST_CALC");
		radAvgStdCostCompRule.putClientProperty("YFCXMLBinding.radioValue", "02");
		txtDaysToConsiderVelocity.setName("xml:/RulesList@DAYS_OF_VELOCITY_FOR_PEAK");
		txtInvHoldTime.setName("xml:/RulesList@MARK_INV_INCORRECT_FOR_HOURS");
		txtInvSynchTime.setName("xml:/RulesList@MARK_INV_INCORRECT_ROUND_OFF_TIME");
		txtReqShipDateOffsetDays.setName("xml:/RulesList@MAX_SHIP_DATE_OFFSET_DAYS");
		txtReqShipDateTime.setName("xml:/RulesList@MAX_SHIP_DATE_TIME");

		// Constraints shared by the full-width rows: gridwidth 2 spans both columns, and
		// horizontal fill with weightx 1.0 takes the extra width. Insets(5, 5, 0, 5) put 5 pixels
		// above and at the sides and none below, so neighbouring rows sit 5 pixels apart.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkCalculateItemVelForMonitored, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(jCheckBox1, gridBagConstraints);
		// The caption cell in column 0 uses anchor WEST with no fill or weight, so the caption
		// keeps its preferred size and stays left-aligned. The input beside it in column 1 carries
		// weightx 1.0 and fills the rest of the row.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblDemandType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpDemandType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpInventoryMonitorRule, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpNodeLevelInvMonitorRule, gridBagConstraints);
		// The four panels in rows 5 to 8 each use fill BOTH with weighty 1.0. As the only rows
		// with vertical weight, they split extra height equally; for example, 200 spare pixels
		// give each panel 50.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlATPList, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlATPMonitorList, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlSelectCostLevel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlStdCostComputationRule, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The three radio buttons take rows 9, 10 and 11 in the order average cost, average
		// standard cost, FIFO. The two buttons that share the COSTING_METHOD name are therefore
		// separated by the STANDARD_COST_CALC button.
		this.add(radAvgCostCostingMethod, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radAvgStdCostCompRule, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radFIFOCostingMethod, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblDaysToConsiderVelocity, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtDaysToConsiderVelocity, gridBagConstraints);
		// Rows 13 and 14 hold txtInvHoldTime and txtInvSynchTime full width, with nothing in
		// column 0 beside them.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtInvHoldTime, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtInvSynchTime, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 15;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblReqShipDateOffsetDays, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 15;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtReqShipDateOffsetDays, gridBagConstraints);
		// Row 16 is the last row. It has no vertical weight, so it keeps its preferred height
		// while the panels above take any extra.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 16;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblReqShipDateTime, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 16;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtReqShipDateTime, gridBagConstraints);
	}
}
