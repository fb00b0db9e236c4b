/*
 * Builds the detail form for an ATP monitor rule. It has a rule header, a pair of radio buttons
 * choosing an EVENT or ACTION rule type, two tabs of three-level quantity-and-action grids (within
 * and outside lead time), and a high, medium and low quantity boundary group. Callers must go
 * through init: it creates and lays out every component in initComponents, titles the two tabs in
 * setTabInfo, and only then hands content to the superclass init. Each input gets a component name
 * of the form xml:/InventoryMonitorRules@Attribute plus YFCXMLBinding client properties such as
 * dataType and associatedLabel, which name the rule attribute it stands for.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Form panel whose public component fields stay null until init has run initComponents; after
 * that, other code can reach each input directly through these fields.
 */
public class YCPATPMonitorRuleDtl extends YFCPanel  {
	/**
	 * The order of calls matters. setTabInfo addresses tabs 0 and 1, which exist only after
	 * initComponents has added both lead-time panels, so calling it first would make JTabbedPane
	 * throw IndexOutOfBoundsException. The superclass receives content last, once every field and
	 * its binding client properties are in place.
	 */
	public void init(Object content) {
		initComponents();
		setTabInfo();
		super.init(content);
	}

	/**
	 * Both tabs are added with empty titles and null icons; this fills them in by index. Index 0
	 * is pnlWithinLeadTime and index 1 is pnlOutsideLeadtime, matching the order of the two addTab
	 * calls, so reordering those calls would put these titles and icons on the wrong panels.
	 */
	private void setTabInfo() {
    	 this.tabPnlDetail.setTitleAt(0, getString("Within_Lead_Time"));
		 // The icon is requested by an absolute resource path through the inherited getIcon, with
		 // the title text coming from a resource key through getString.
		 this.tabPnlDetail.setIconAt(0, getIcon("/com/pelmevel/ycp/ui/icons/withinleadtime.gif"));
    	 this.tabPnlDetail.setTitleAt(1, getString("Outside_Lead_Time"));
		 this.tabPnlDetail.setIconAt(1, getIcon("/com/pelmevel/ycp/ui/icons/outsideleadtime.gif"));

	}
	
	
  // START UI VARIABLE DECLARATION
  
    public JLabel lblFour;
    /**
     * Sole child of this panel, with four rows in one column: primary info in row 0, rule type
     * radio buttons in row 1, the monitor sections in row 2, and a stretching filler in row 3.
     */
    public JPanel pnlDetail;
    /**
     * pnlIvMonitor wraps the lead-time tabs under the action-triggered border; pnlInvMonitorNew
     * holds the event-triggered high, medium and low quantity boundaries.
     */
    public JPanel pnlIvMonitor;
    /**
     * pnlFiller1 and pnlRadioButtonFiller hold no components; they only soak up spare height or
     * width in their grids.
     */
    public JPanel pnlFiller1;
    public JRadioButton radEventBasedRule;
    public JPanel pnlPrimaryInfo;
    public JLabel lblMinActionLabel;
    public JLabel lblSix;
    public JLabel lbllevelOne;
    /**
     * txtMinAvailable1 to 3 hold the within-lead-time level 1 to 3 quantities and txtMinAvailable4
     * to 6 the beyond-lead-time ones, so for 4 to 6 the digit is not the level number.
     */
    public JTextField txtMinAvailable6;
    public JTextField txtRuleName;
    public JTextField txtMinAvailable5;
    public JTextField txtMinAvailable4;
    public JTextField txtMinAvailable3;
    public JTextField txtMinAvailable2;
    public JTextField txtMinAvailable1;
    /**
     * Holds exactly two tabs, within and outside lead time, whose visible titles and icons are set
     * only by setTabInfo.
     */
    public JTabbedPane tabPnlDetail;
    public JLabel lblLevelHigh;
    public JPanel pnlRadioButtonFiller;
    public JLabel lblLevelLow;
    public JPanel pnlInvMonitorNew;
    public JPanel pnlRadioButtons;
    public JLabel lblLevelMedium;
    public JLabel lbllevelThree;
    public JLabel lblRuleId;
    public JLabel lblMinAvailableLabel;
    public JLabel lblMinAction;
    public JCheckBox chkDisableFlag;
    public JRadioButton radActionBasedRule;
    public JLabel lblMinAvailable;
    public JTextField txtRuleId;
    public JTextField txtLow;
    /**
     * lkpMinAction1 to 3 pick the action for within-lead-time levels 1 to 3 and lkpMinAction4 to 6
     * for beyond-lead-time levels 1 to 3, each sitting on the same row as its quantity field.
     */
    public YCPLookupField lkpMinAction6;
    public YCPLookupField lkpMinAction5;
    public JPanel pnlOutsideLeadtime;
    public YCPLookupField lkpMinAction4;
    public JTextField txtHigh;
    public YCPLookupField lkpMinAction3;
    public YCPLookupField lkpMinAction2;
    public YCPLookupField lkpMinAction1;
    public JTextField txtMedium;
    public JPanel pnlWithinLeadTime;
    public JLabel lblMaxMonitoringDays;
    public JLabel lblRuleName;
    public JTextField txtMaxMonitoringDays;
    public JLabel lblLevelTwo;
    public JLabel lblFive;
  
  // END UI VARIABLE DECLARATION
  
  	private void initComponents() {

		// Every component is created before any layout work, because later steps cross-reference
		// them, for example lkpMinAction1 naming lblMinAction as its associated label and
		// chkDisableFlag sharing pnlPrimaryInfo with fields placed after it.
		pnlDetail 						= new JPanel();
		pnlFiller1 						= new JPanel();
		pnlPrimaryInfo 					= new JPanel();
		chkDisableFlag 					= new JCheckBox();
		lblRuleId 						= new JLabel();
		txtRuleId 						= new JTextField();
		lblRuleName 					= new JLabel();
		txtRuleName 					= new JTextField();
		lblMaxMonitoringDays 			= new JLabel();
		txtMaxMonitoringDays 			= new JTextField();
		pnlIvMonitor 					= new JPanel();
		tabPnlDetail 					= new JTabbedPane();
		pnlWithinLeadTime 				= new JPanel();
		lblMinAction 					= new JLabel();
		lblMinAvailable 				= new JLabel();
		lbllevelOne 					= new JLabel();
		lblLevelTwo 					= new JLabel();
		lbllevelThree 					= new JLabel();
		txtMinAvailable1 				= new JTextField();
		txtMinAvailable2 				= new JTextField();
		txtMinAvailable3 				= new JTextField();
		lkpMinAction1 					= new YCPLookupField();
		lkpMinAction2 					= new YCPLookupField();
		lkpMinAction3 					= new YCPLookupField();
		pnlOutsideLeadtime 				= new JPanel();
		txtMinAvailable4 				= new JTextField();
		txtMinAvailable5 				= new JTextField();
		txtMinAvailable6 				= new JTextField();
		lblMinActionLabel 				= new JLabel();
		lblMinAvailableLabel 			= new JLabel();
		lblFour 						= new JLabel();
		lblFive 						= new JLabel();
		lblSix 							= new JLabel();
		lkpMinAction4 					= new YCPLookupField();
		lkpMinAction5 					= new YCPLookupField();
		lkpMinAction6 					= new YCPLookupField();
		pnlInvMonitorNew 				= new JPanel();
		lblLevelHigh 					= new JLabel();
		lblLevelMedium 					= new JLabel();
		lblLevelLow 					= new JLabel();
		txtHigh 						= new JTextField();
		txtMedium 						= new JTextField();
		txtLow 							= new JTextField();
		pnlRadioButtons 				= new JPanel();
		radEventBasedRule 				= new JRadioButton();
		radActionBasedRule 				= new JRadioButton();
		pnlRadioButtonFiller 			= new JPanel();


		this.setLayout(new java.awt.GridBagLayout());

		// Preferred and minimum size are both 650 by 400, so a parent layout that honors minimum
		// size will not shrink the form below that; pnlDetail gets 650 by 360 inside it.
		this.setPreferredSize(new java.awt.Dimension(650, 400));

		this.setMinimumSize(new java.awt.Dimension(650, 400));

		pnlDetail.setLayout(new java.awt.GridBagLayout());

		pnlDetail.setPreferredSize(new java.awt.Dimension(650, 360));

		pnlDetail.setMinimumSize(new java.awt.Dimension(650, 360));

		pnlFiller1.setLayout(new java.awt.GridBagLayout());
		// Each component gets a new GridBagConstraints, because reusing one would carry insets,
		// weights, fill and gridwidth over from the previous component into the next add.
		GridBagConstraints gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 0;
		gridBagConstraint.gridy 			= 3;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		// This filler is the only child of pnlDetail with a nonzero weighty, so all extra height
		// goes to row 3 and rows 0 to 2 stay packed at the top.
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.weighty 			= 1;
		pnlDetail.add(pnlFiller1, gridBagConstraint);

		pnlPrimaryInfo.setLayout(new java.awt.GridBagLayout());

		pnlPrimaryInfo.setBorder(new javax.swing.border.TitledBorder(getString("Primary_Information")));

		chkDisableFlag.setText(getString("Disabled"));

		// The component name is the path of the DisableFlag attribute on InventoryMonitorRules,
		// the same path form every bound input in this form uses.
		chkDisableFlag.setName("xml:/InventoryMonitorRules@DisableFlag");
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 2;
		gridBagConstraint.gridy 			= 1;
		// Spans columns 2 and 3 of row 1, sitting under the rule name label and field.
		gridBagConstraint.gridwidth 		= 2;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		// Only the column 0 labels get a left inset of 5; every other cell has a left inset of 0
		// and relies on its left neighbour's right inset of 5 for spacing.
		gridBagConstraint.insets 			= new Insets(5, 0, 0, 5);
		pnlPrimaryInfo.add(chkDisableFlag, gridBagConstraint);

		lblRuleId.setText(getString("Atp_Monitor_Rule_ID"));
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 0;
		gridBagConstraint.gridy 			= 0;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.insets 			= new Insets(5, 5, 0, 5);
		pnlPrimaryInfo.add(lblRuleId, gridBagConstraint);

		txtRuleId.setName("xml:/InventoryMonitorRules@InventoryMonitorRule");
		// The rule ID is the only input in this form marked mandatory and the only one typed Key;
		// associatedLabel ties it to lblRuleId.
		txtRuleId.putClientProperty("YFCXMLBinding.dataType", "Key");
		txtRuleId.putClientProperty("YFCXMLBinding.isMandatory", "true");
		txtRuleId.putClientProperty("YFCXMLBinding.associatedLabel", lblRuleId);
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 1;
		gridBagConstraint.gridy 			= 0;
		gridBagConstraint.fill 				= GridBagConstraints.HORIZONTAL;
		// The text fields in columns 1 and 3 carry weightx 1 while the labels carry none, so spare
		// width is split between the field columns and the labels keep their preferred width.
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(5, 0, 0, 5);
		pnlPrimaryInfo.add(txtRuleId, gridBagConstraint);

		lblRuleName.setText(getString("Atp_Monitor_Rule_Name"));
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 2;
		gridBagConstraint.gridy 			= 0;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.insets 			= new Insets(5, 0, 0, 5);
		pnlPrimaryInfo.add(lblRuleName, gridBagConstraint);

		txtRuleName.setName("xml:/InventoryMonitorRules@InventoryMonitorRuleName");
		txtRuleName.putClientProperty("YFCXMLBinding.dataType", "Text-40");
		txtRuleName.putClientProperty("YFCXMLBinding.associatedLabel", lblRuleName);
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 3;
		gridBagConstraint.gridy 			= 0;
		gridBagConstraint.fill 				= GridBagConstraints.HORIZONTAL;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(5, 0, 0, 5);
		pnlPrimaryInfo.add(txtRuleName, gridBagConstraint);

		// The label for the MaxMonitorDays field below is read from the Lead_Time_Override
		// resource key, not from a key named after the field.
		lblMaxMonitoringDays.setText(getString("Lead_Time_Override"));
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 0;
		gridBagConstraint.gridy 			= 1;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.insets 			= new Insets(5, 5, 5, 5);
		pnlPrimaryInfo.add(lblMaxMonitoringDays, gridBagConstraint);

		txtMaxMonitoringDays.setName("xml:/InventoryMonitorRules@MaxMonitorDays");
		txtMaxMonitoringDays.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
		txtMaxMonitoringDays.putClientProperty("YFCXMLBinding.associatedLabel", lblMaxMonitoringDays);
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 1;
		gridBagConstraint.gridy 			= 1;
		gridBagConstraint.fill 				= GridBagConstraints.HORIZONTAL;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(5, 0, 5, 5);
		pnlPrimaryInfo.add(txtMaxMonitoringDays, gridBagConstraint);

		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 0;
		gridBagConstraint.gridy 			= 0;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.weightx 			= 1;
		// Left and right insets of 17 indent every section in pnlDetail by the same amount;
		// pnlRadioButtons uses the same sides with a bottom inset of 0.
		gridBagConstraint.insets 			= new Insets(5, 17, 5, 17);
		pnlDetail.add(pnlPrimaryInfo, gridBagConstraint);

		pnlIvMonitor.setLayout(new java.awt.GridBagLayout());

		pnlIvMonitor.setBorder(new javax.swing.border.TitledBorder(getString("Action_Triggered_Based_On")));

		// Three-column grid: level labels in column 0, quantities in column 1 and action lookups
		// in column 2. Row 0 holds the two column headers and rows 1 to 3 hold the levels, with no
		// header above column 0.
		pnlWithinLeadTime.setLayout(new java.awt.GridBagLayout());

		pnlWithinLeadTime.setName("");
		lblMinAction.setText(getString("Min_Action"));
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 2;
		gridBagConstraint.gridy 			= 0;
		gridBagConstraint.fill 				= GridBagConstraints.HORIZONTAL;
		// Both headers carry weightx 1, as do the fields under them, so spare width is shared
		// between the quantity and action columns rather than going to the level labels.
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(5, 0, 5, 5);
		pnlWithinLeadTime.add(lblMinAction, gridBagConstraint);

		lblMinAvailable.setText(getString("Minimum_Available_Quantity"));
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 1;
		gridBagConstraint.gridy 			= 0;
		gridBagConstraint.fill 				= GridBagConstraints.HORIZONTAL;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(5, 0, 5, 5);
		pnlWithinLeadTime.add(lblMinAvailable, gridBagConstraint);

		lbllevelOne.setText(getString("Level_1"));
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 0;
		gridBagConstraint.gridy 			= 1;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.insets 			= new Insets(0, 5, 5, 5);
		pnlWithinLeadTime.add(lbllevelOne, gridBagConstraint);

		lblLevelTwo.setText(getString("Level_2"));
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 0;
		gridBagConstraint.gridy 			= 2;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.insets 			= new Insets(0, 5, 5, 5);
		pnlWithinLeadTime.add(lblLevelTwo, gridBagConstraint);

		lbllevelThree.setText(getString("Level_3"));
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 0;
		gridBagConstraint.gridy 			= 3;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.insets 			= new Insets(0, 5, 5, 5);
		pnlWithinLeadTime.add(lbllevelThree, gridBagConstraint);

		txtMinAvailable1.setName("xml:/InventoryMonitorRules@LeadTimeLevel1Qty");
		txtMinAvailable1.putClientProperty("YFCXMLBinding.dataType", "Quantity");
		// Each quantity field names its row label (Level 1 to 3) as associatedLabel, whereas the
		// action lookups in column 2 all name the column header lblMinAction.
		txtMinAvailable1.putClientProperty("YFCXMLBinding.associatedLabel", lbllevelOne);
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 1;
		gridBagConstraint.gridy 			= 1;
		gridBagConstraint.fill 				= GridBagConstraints.HORIZONTAL;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(0, 0, 5, 5);
		pnlWithinLeadTime.add(txtMinAvailable1, gridBagConstraint);

		txtMinAvailable2.setName("xml:/InventoryMonitorRules@LeadTimeLevel2Qty");
		txtMinAvailable2.putClientProperty("YFCXMLBinding.dataType", "Quantity");
		txtMinAvailable2.putClientProperty("YFCXMLBinding.associatedLabel", lblLevelTwo);
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 1;
		gridBagConstraint.gridy 			= 2;
		gridBagConstraint.fill 				= GridBagConstraints.HORIZONTAL;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(0, 0, 5, 5);
		pnlWithinLeadTime.add(txtMinAvailable2, gridBagConstraint);

		txtMinAvailable3.setName("xml:/InventoryMonitorRules@LeadTimeLevel3Qty");
		txtMinAvailable3.putClientProperty("YFCXMLBinding.dataType", "Quantity");
		txtMinAvailable3.putClientProperty("YFCXMLBinding.associatedLabel", lbllevelThree);
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 1;
		gridBagConstraint.gridy 			= 3;
		gridBagConstraint.fill 				= GridBagConstraints.HORIZONTAL;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(0, 0, 5, 5);
		pnlWithinLeadTime.add(txtMinAvailable3, gridBagConstraint);

		// These search and create-new settings are repeated verbatim on all six lookups. Only
		// setName and the associatedLabel differ, so a change made to one lookup usually has to be
		// copied to the other five.
		lkpMinAction1.setCreateNewActionId("YCPWF013A01");
		lkpMinAction1.setSearchActionId("YCPWF013");
		lkpMinAction1.setUseGenericSearch(true);
		lkpMinAction1.setName("xml:/InventoryMonitorRules@LeadTimeLevel1Action");
		// The list path points below the rule element at MasterData/Actions/Action, with ActionKey
		// given as the code attribute and Actionname as the description attribute.
		lkpMinAction1.putClientProperty("YFCXMLBinding.listName", "xml:/InventoryMonitorRules/MasterData/Actions@Action");
		lkpMinAction1.putClientProperty("YFCXMLBinding.codeAttribute", "ActionKey");
		lkpMinAction1.putClientProperty("YFCXMLBinding.descriptionAttribute", "Actionname");
		lkpMinAction1.putClientProperty("YFCXMLBinding.associatedLabel", lblMinAction);
		lkpMinAction1.putClientProperty("YFCXMLBinding.dataType", "Text-50");
		// The search element passes CallingOrganizationCode as a dynamic attribute. The create
		// element below fixes Actiontype to USER as a static attribute and passes OwnerKey
		// dynamically, and both dynamic values are written as @CallingOrganizationCode.
		lkpMinAction1.setLookupSearchElement("<SearchElement><DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/></SearchElement>");
		lkpMinAction1.setLookupCreateElement("<CreateElement>\n	<StaticAttributes Actiontype=\"USER\"/>\n	<DynamicAttributes OwnerKey=\"@CallingOrganizationCode\"/>\n</CreateElement>");
		lkpMinAction1.setSearchFormId("YCPWF013");
		lkpMinAction1.setCreateNewFormId("YCPWF010");
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 2;
		gridBagConstraint.gridy 			= 1;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(0, 0, 5, 5);
		// Column 2, row 1 uses fill BOTH, so the lookup also stretches vertically to the height of
		// its row, unlike the quantity fields, which fill horizontally only.
		pnlWithinLeadTime.add(lkpMinAction1, gridBagConstraint);

		lkpMinAction2.setCreateNewActionId("YCPWF013A01");
		lkpMinAction2.setSearchActionId("YCPWF013");
		lkpMinAction2.setUseGenericSearch(true);
		lkpMinAction2.setName("xml:/InventoryMonitorRules@LeadTimeLevel2Action");
		lkpMinAction2.putClientProperty("YFCXMLBinding.listName", "xml:/InventoryMonitorRules/MasterData/Actions@Action");
		lkpMinAction2.putClientProperty("YFCXMLBinding.codeAttribute", "ActionKey");
		lkpMinAction2.putClientProperty("YFCXMLBinding.descriptionAttribute", "Actionname");
		lkpMinAction2.putClientProperty("YFCXMLBinding.associatedLabel", lblMinAction);
		lkpMinAction2.putClientProperty("YFCXMLBinding.dataType", "Text-50");
		lkpMinAction2.setLookupSearchElement("<SearchElement><DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/></SearchElement>");
		lkpMinAction2.setLookupCreateElement("<CreateElement>\n	<StaticAttributes Actiontype=\"USER\"/>\n	<DynamicAttributes OwnerKey=\"@CallingOrganizationCode\"/>\n</CreateElement>");
		lkpMinAction2.setSearchFormId("YCPWF013");
		lkpMinAction2.setCreateNewFormId("YCPWF010");
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 2;
		gridBagConstraint.gridy 			= 2;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(0, 0, 5, 5);
		pnlWithinLeadTime.add(lkpMinAction2, gridBagConstraint);

		lkpMinAction3.setCreateNewActionId("YCPWF013A01");
		lkpMinAction3.setSearchActionId("YCPWF013");
		lkpMinAction3.setUseGenericSearch(true);
		lkpMinAction3.setName("xml:/InventoryMonitorRules@LeadTimeLevel3Action");
		lkpMinAction3.putClientProperty("YFCXMLBinding.listName", "xml:/InventoryMonitorRules/MasterData/Actions@Action");
		lkpMinAction3.putClientProperty("YFCXMLBinding.codeAttribute", "ActionKey");
		lkpMinAction3.putClientProperty("YFCXMLBinding.descriptionAttribute", "Actionname");
		lkpMinAction3.putClientProperty("YFCXMLBinding.associatedLabel", lblMinAction);
		lkpMinAction3.putClientProperty("YFCXMLBinding.dataType", "Text-50");
		lkpMinAction3.setLookupSearchElement("<SearchElement><DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/></SearchElement>");
		lkpMinAction3.setLookupCreateElement("<CreateElement>\n	<StaticAttributes Actiontype=\"USER\"/>\n	<DynamicAttributes OwnerKey=\"@CallingOrganizationCode\"/>\n</CreateElement>");
		lkpMinAction3.setSearchFormId("YCPWF013");
		lkpMinAction3.setCreateNewFormId("YCPWF010");
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 2;
		gridBagConstraint.gridy 			= 3;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(0, 0, 5, 5);
		pnlWithinLeadTime.add(lkpMinAction3, gridBagConstraint);

		// Added first, so it becomes tab index 0 for setTabInfo; its title, icon and tooltip all
		// start empty.
		tabPnlDetail.addTab("", null, pnlWithinLeadTime, "");

		// Same three-column grid as pnlWithinLeadTime. Here the fields are added before the
		// headers, but GridBagLayout places each component by its gridx and gridy, not by the
		// order of the add calls.
		pnlOutsideLeadtime.setLayout(new java.awt.GridBagLayout());

		// Names here use the BeyondLeadTime prefix, so levels 1 to 3 on this tab map to
		// txtMinAvailable4 to 6 and lkpMinAction4 to 6.
		txtMinAvailable4.setName("xml:/InventoryMonitorRules@BeyondLeadTimeLevel1Qty");
		txtMinAvailable4.putClientProperty("YFCXMLBinding.dataType", "Quantity");
		txtMinAvailable4.putClientProperty("YFCXMLBinding.associatedLabel", lblFour);
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 1;
		gridBagConstraint.gridy 			= 1;
		gridBagConstraint.fill 				= GridBagConstraints.HORIZONTAL;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(0, 0, 5, 5);
		pnlOutsideLeadtime.add(txtMinAvailable4, gridBagConstraint);

		txtMinAvailable5.setName("xml:/InventoryMonitorRules@BeyondLeadTimeLevel2Qty");
		txtMinAvailable5.putClientProperty("YFCXMLBinding.dataType", "Quantity");
		txtMinAvailable5.putClientProperty("YFCXMLBinding.associatedLabel", lblFive);
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 1;
		gridBagConstraint.gridy 			= 2;
		gridBagConstraint.fill 				= GridBagConstraints.HORIZONTAL;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(0, 0, 5, 5);
		pnlOutsideLeadtime.add(txtMinAvailable5, gridBagConstraint);

		txtMinAvailable6.setName("xml:/InventoryMonitorRules@BeyondLeadTimeLevel3Qty");
		txtMinAvailable6.putClientProperty("YFCXMLBinding.dataType", "Quantity");
		txtMinAvailable6.putClientProperty("YFCXMLBinding.associatedLabel", lblSix);
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 1;
		gridBagConstraint.gridy 			= 3;
		gridBagConstraint.fill 				= GridBagConstraints.HORIZONTAL;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(0, 0, 5, 5);
		pnlOutsideLeadtime.add(txtMinAvailable6, gridBagConstraint);

		lblMinActionLabel.setText(getString("Min_Action"));
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 2;
		gridBagConstraint.gridy 			= 0;
		gridBagConstraint.fill 				= GridBagConstraints.HORIZONTAL;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(5, 0, 5, 5);
		pnlOutsideLeadtime.add(lblMinActionLabel, gridBagConstraint);

		lblMinAvailableLabel.setText(getString("Minimum_Available_Quantity"));
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 1;
		gridBagConstraint.gridy 			= 0;
		gridBagConstraint.fill 				= GridBagConstraints.HORIZONTAL;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(5, 0, 5, 5);
		pnlOutsideLeadtime.add(lblMinAvailableLabel, gridBagConstraint);

		lblFour.setText(getString("Level_1"));
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 0;
		gridBagConstraint.gridy 			= 1;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.insets 			= new Insets(0, 5, 5, 5);
		pnlOutsideLeadtime.add(lblFour, gridBagConstraint);

		lblFive.setText(getString("Level_2"));
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 0;
		gridBagConstraint.gridy 			= 2;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.insets 			= new Insets(0, 5, 5, 5);
		pnlOutsideLeadtime.add(lblFive, gridBagConstraint);

		lblSix.setText(getString("Level_3"));
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 0;
		gridBagConstraint.gridy 			= 3;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.insets 			= new Insets(0, 5, 5, 5);
		pnlOutsideLeadtime.add(lblSix, gridBagConstraint);

		lkpMinAction4.setCreateNewActionId("YCPWF013A01");
		lkpMinAction4.setSearchActionId("YCPWF013");
		lkpMinAction4.setUseGenericSearch(true);
		lkpMinAction4.setName("xml:/InventoryMonitorRules@BeyondLeadTimeLevel1Action");
		lkpMinAction4.putClientProperty("YFCXMLBinding.listName", "xml:/InventoryMonitorRules/MasterData/Actions@Action");
		lkpMinAction4.putClientProperty("YFCXMLBinding.codeAttribute", "ActionKey");
		lkpMinAction4.putClientProperty("YFCXMLBinding.descriptionAttribute", "Actionname");
		// The outside-lead-time lookups use this tab's own header, lblMinActionLabel, as their
		// associated label rather than lblMinAction from the other tab.
		lkpMinAction4.putClientProperty("YFCXMLBinding.associatedLabel", lblMinActionLabel);
		lkpMinAction4.putClientProperty("YFCXMLBinding.dataType", "Text-50");
		lkpMinAction4.setLookupSearchElement("<SearchElement><DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/></SearchElement>");
		lkpMinAction4.setLookupCreateElement("<CreateElement>\n	<StaticAttributes Actiontype=\"USER\"/>\n	<DynamicAttributes OwnerKey=\"@CallingOrganizationCode\"/>\n</CreateElement>");
		lkpMinAction4.setSearchFormId("YCPWF013");
		lkpMinAction4.setCreateNewFormId("YCPWF010");
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 2;
		gridBagConstraint.gridy 			= 1;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(0, 0, 5, 5);
		pnlOutsideLeadtime.add(lkpMinAction4, gridBagConstraint);

		lkpMinAction5.setCreateNewActionId("YCPWF013A01");
		lkpMinAction5.setSearchActionId("YCPWF013");
		lkpMinAction5.setUseGenericSearch(true);
		lkpMinAction5.setName("xml:/InventoryMonitorRules@BeyondLeadTimeLevel2Action");
		lkpMinAction5.putClientProperty("YFCXMLBinding.listName", "xml:/InventoryMonitorRules/MasterData/Actions@Action");
		lkpMinAction5.putClientProperty("YFCXMLBinding.codeAttribute", "ActionKey");
		lkpMinAction5.putClientProperty("YFCXMLBinding.descriptionAttribute", "Actionname");
		lkpMinAction5.putClientProperty("YFCXMLBinding.associatedLabel", lblMinActionLabel);
		lkpMinAction5.putClientProperty("YFCXMLBinding.dataType", "Text-50");
		lkpMinAction5.setLookupSearchElement("<SearchElement><DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/></SearchElement>");
		lkpMinAction5.setLookupCreateElement("<CreateElement>\n	<StaticAttributes Actiontype=\"USER\"/>\n	<DynamicAttributes OwnerKey=\"@CallingOrganizationCode\"/>\n</CreateElement>");
		lkpMinAction5.setSearchFormId("YCPWF013");
		lkpMinAction5.setCreateNewFormId("YCPWF010");
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 2;
		gridBagConstraint.gridy 			= 2;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(0, 0, 5, 5);
		pnlOutsideLeadtime.add(lkpMinAction5, gridBagConstraint);

		lkpMinAction6.setCreateNewActionId("YCPWF013A01");
		lkpMinAction6.setSearchActionId("YCPWF013");
		lkpMinAction6.setUseGenericSearch(true);
		lkpMinAction6.setName("xml:/InventoryMonitorRules@BeyondLeadTimeLevel3Action");
		lkpMinAction6.putClientProperty("YFCXMLBinding.listName", "xml:/InventoryMonitorRules/MasterData/Actions@Action");
		lkpMinAction6.putClientProperty("YFCXMLBinding.codeAttribute", "ActionKey");
		lkpMinAction6.putClientProperty("YFCXMLBinding.descriptionAttribute", "Actionname");
		lkpMinAction6.putClientProperty("YFCXMLBinding.associatedLabel", lblMinActionLabel);
		lkpMinAction6.putClientProperty("YFCXMLBinding.dataType", "Text-50");
		lkpMinAction6.setLookupSearchElement("<SearchElement><DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/></SearchElement>");
		lkpMinAction6.setLookupCreateElement("<CreateElement>\n	<StaticAttributes Actiontype=\"USER\"/>\n	<DynamicAttributes OwnerKey=\"@CallingOrganizationCode\"/>\n</CreateElement>");
		lkpMinAction6.setSearchFormId("YCPWF013");
		lkpMinAction6.setCreateNewFormId("YCPWF010");
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 2;
		gridBagConstraint.gridy 			= 3;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(0, 0, 5, 5);
		pnlOutsideLeadtime.add(lkpMinAction6, gridBagConstraint);

		// Added second, so it becomes tab index 1, which setTabInfo titles as outside lead time.
		tabPnlDetail.addTab("", null, pnlOutsideLeadtime, "");

		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 0;
		gridBagConstraint.gridy 			= 1;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(0, 5, 5, 5);
		// The tabbed pane is the only child of pnlIvMonitor and stretches across its full width,
		// so both tabs get the same width.
		pnlIvMonitor.add(tabPnlDetail, gridBagConstraint);

		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 0;
		gridBagConstraint.gridy 			= 2;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(5, 17, 5, 17);
		pnlDetail.add(pnlIvMonitor, gridBagConstraint);

		pnlInvMonitorNew.setLayout(new java.awt.GridBagLayout());

		pnlInvMonitorNew.setBorder(new javax.swing.border.TitledBorder(getString("Event_Triggered_Based_On")));

		// The boundary labels sit in column 0 of rows 0 to 2 of pnlInvMonitorNew, with their
		// fields beside them in column 1; this group has no header row.
		lblLevelHigh.setText(getString("High_Quantity_Boundary"));
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 0;
		gridBagConstraint.gridy 			= 0;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.insets 			= new Insets(0, 5, 5, 5);
		pnlInvMonitorNew.add(lblLevelHigh, gridBagConstraint);

		lblLevelMedium.setText(getString("Medium_Quantity_Boundary"));
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 0;
		gridBagConstraint.gridy 			= 1;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.insets 			= new Insets(0, 5, 5, 5);
		pnlInvMonitorNew.add(lblLevelMedium, gridBagConstraint);

		lblLevelLow.setText(getString("Low_Quantity_Boundary"));
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 0;
		gridBagConstraint.gridy 			= 2;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.insets 			= new Insets(0, 5, 5, 5);
		pnlInvMonitorNew.add(lblLevelLow, gridBagConstraint);

		// txtHigh, txtMedium and txtLow carry the same attribute paths as txtMinAvailable1 to 3
		// (LeadTimeLevel1Qty to LeadTimeLevel3Qty), so both groups name the same three rule
		// attributes.
		txtHigh.setName("xml:/InventoryMonitorRules@LeadTimeLevel1Qty");
		txtHigh.putClientProperty("YFCXMLBinding.dataType", "Quantity");
		txtHigh.putClientProperty("YFCXMLBinding.associatedLabel", lblLevelHigh);
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 1;
		gridBagConstraint.gridy 			= 0;
		gridBagConstraint.fill 				= GridBagConstraints.HORIZONTAL;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(0, 0, 5, 5);
		pnlInvMonitorNew.add(txtHigh, gridBagConstraint);

		txtMedium.setName("xml:/InventoryMonitorRules@LeadTimeLevel2Qty");
		txtMedium.putClientProperty("YFCXMLBinding.dataType", "Quantity");
		txtMedium.putClientProperty("YFCXMLBinding.associatedLabel", lblLevelMedium);
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 1;
		gridBagConstraint.gridy 			= 1;
		gridBagConstraint.fill 				= GridBagConstraints.HORIZONTAL;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(0, 0, 5, 5);
		pnlInvMonitorNew.add(txtMedium, gridBagConstraint);

		txtLow.setName("xml:/InventoryMonitorRules@LeadTimeLevel3Qty");
		txtLow.putClientProperty("YFCXMLBinding.dataType", "Quantity");
		txtLow.putClientProperty("YFCXMLBinding.associatedLabel", lblLevelLow);
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 1;
		gridBagConstraint.gridy 			= 2;
		gridBagConstraint.fill 				= GridBagConstraints.HORIZONTAL;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(0, 0, 5, 5);
		pnlInvMonitorNew.add(txtLow, gridBagConstraint);

		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 0;
		gridBagConstraint.gridy 			= 2;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(5, 17, 5, 17);
		pnlDetail.add(pnlInvMonitorNew, gridBagConstraint);

		pnlRadioButtons.setLayout(new java.awt.GridBagLayout());

		radEventBasedRule.setText(getString("Event_Based_ATP_Monitor_Rule"));

		// Both radio buttons share the component name InventoryMonitorRuleType and the radioGroup
		// ATP_MONITOR_TYPE. Only their radioValue differs, EVENT here and ACTION below, and it is
		// the value tied to that one attribute.
		radEventBasedRule.setName("xml:/InventoryMonitorRules@InventoryMonitorRuleType");
		radEventBasedRule.putClientProperty("YFCXMLBinding.radioValue", "EVENT");
		radEventBasedRule.putClientProperty("YFCXMLBinding.radioGroup", "ATP_MONITOR_TYPE");
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 0;
		gridBagConstraint.gridy 			= 0;
		pnlRadioButtons.add(radEventBasedRule, gridBagConstraint);

		radActionBasedRule.setText(getString("Action_Based_ATP_Monitor_Rule"));

		radActionBasedRule.setName("xml:/InventoryMonitorRules@InventoryMonitorRuleType");
		radActionBasedRule.putClientProperty("YFCXMLBinding.radioValue", "ACTION");
		radActionBasedRule.putClientProperty("YFCXMLBinding.radioGroup", "ATP_MONITOR_TYPE");
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 1;
		gridBagConstraint.gridy 			= 0;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		pnlRadioButtons.add(radActionBasedRule, gridBagConstraint);

		pnlRadioButtonFiller.setLayout(new java.awt.GridBagLayout());

		gridBagConstraint = new GridBagConstraints();
		// The empty filler in column 2 takes all spare width through weightx 1, which keeps the
		// two radio buttons packed at the left edge.
		gridBagConstraint.gridx 			= 2;
		gridBagConstraint.gridy 			= 0;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.weightx 			= 1;
		pnlRadioButtons.add(pnlRadioButtonFiller, gridBagConstraint);

		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 0;
		gridBagConstraint.gridy 			= 1;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.insets 			= new Insets(5, 17, 0, 17);
		pnlDetail.add(pnlRadioButtons, gridBagConstraint);

		// pnlDetail is given weights of 1 in both directions and fill BOTH, so it takes all of
		// this panel's space.
		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx 			= 0;
		gridBagConstraint.gridy 			= 0;
		gridBagConstraint.fill 				= GridBagConstraints.BOTH;
		gridBagConstraint.weightx 			= 1;
		gridBagConstraint.weighty 			= 1;
		this.add(pnlDetail, gridBagConstraint);
	}
}
