/*
 * Builds the data access policy rules form by creating one check box and fourteen radio buttons
 * and stacking all fifteen in one GridBagLayout column, in field declaration order. Eleven of the
 * buttons carry the name of one of five DataAccessPolicyRules attributes. Each of those buttons
 * also gets a YFCXMLBinding.radioValue that no other button sharing its name uses. No row
 * stretches vertically, and the fields stay null until init runs.
 */
package com.pelmevel.ycp.sm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * The form of the YCP Data Access Policy Rules Detail screen: the components its behaviour works with.
 */
public class YCPDataAccessPolicyRulesDetail extends YFCPanel {

	public JCheckBox chkSellerUser;

	public JRadioButton radAssignedBuyerAccessDummy;

	public JRadioButton radAssignedCustOnly;

	public JRadioButton radAssignedCustomerEnabled;

	public JRadioButton radAssignedCustomerHierarchy;

	public JRadioButton radCusUser01;

	public JRadioButton radCusUser04;

	public JRadioButton radCusUser05;

	public JRadioButton radCusUser0x;

	public JRadioButton radCusUserDummy1;

	public JRadioButton radCustHierarchy1;

	public JRadioButton radCustHierarchy2;

	public JRadioButton radCustHierarchyDummy;

	public JRadioButton radNoAssignedCustomer;

	public JRadioButton radNodeUser01;

	@Override
	public void init(Object obj) {
		// initComponents comes first, so super.init sees every field assigned and all fifteen rows
		// added.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// Each label key passed to getString follows its field name with underscores between
		// words, as with radCusUser0x and Cus_User_0_x.
		chkSellerUser = new JCheckBox(getString("Seller_User"));
		radAssignedBuyerAccessDummy = new JRadioButton(getString("Assigned_Buyer_Access_Dummy"));
		radAssignedCustOnly = new JRadioButton(getString("Assigned_Cust_Only"));
		radAssignedCustomerEnabled = new JRadioButton(getString("Assigned_Customer_Enabled"));
		radAssignedCustomerHierarchy = new JRadioButton(getString("Assigned_Customer_Hierarchy"));
		radCusUser01 = new JRadioButton(getString("Cus_User_01"));
		radCusUser04 = new JRadioButton(getString("Cus_User_04"));
		radCusUser05 = new JRadioButton(getString("Cus_User_05"));
		radCusUser0x = new JRadioButton(getString("Cus_User_0_x"));
		radCusUserDummy1 = new JRadioButton(getString("Cus_User_Dummy_1"));
		radCustHierarchy1 = new JRadioButton(getString("Cust_Hierarchy_1"));
		radCustHierarchy2 = new JRadioButton(getString("Cust_Hierarchy_2"));
		radCustHierarchyDummy = new JRadioButton(getString("Cust_Hierarchy_Dummy"));
		radNoAssignedCustomer = new JRadioButton(getString("No_Assigned_Customer"));
		radNodeUser01 = new JRadioButton(getString("Node_User_01"));
		// CustomerAccessModeRoot has two buttons: radCusUser01 with "01" and radCusUser0x with
		// "02". The digits in a field name are not its value.
		radCusUser01.setName("xml:/DataAccessPolicyRules@CustomerAccessModeRoot");
		radCusUser01.putClientProperty("YFCXMLBinding.radioValue", "01");
		radCusUser0x.setName("xml:/DataAccessPolicyRules@CustomerAccessModeRoot");
		radCusUser0x.putClientProperty("YFCXMLBinding.radioValue", "02");
		// CustomerAccessModeMgr has three buttons, valued "01", "02" and "03" in the order
		// radCusUser04, radCusUser05, radCusUserDummy1. For example, radCusUser04 carries "01",
		// not "04".
		radCusUser04.setName("xml:/DataAccessPolicyRules@CustomerAccessModeMgr");
		radCusUser04.putClientProperty("YFCXMLBinding.radioValue", "01");
		radCusUser05.setName("xml:/DataAccessPolicyRules@CustomerAccessModeMgr");
		radCusUser05.putClientProperty("YFCXMLBinding.radioValue", "02");
		radCusUserDummy1.setName("xml:/DataAccessPolicyRules@CustomerAccessModeMgr");
		radCusUserDummy1.putClientProperty("YFCXMLBinding.radioValue", "03");
		// AssignedBuyerAccessModeRoot has two buttons: radNoAssignedCustomer with "01" and
		// radAssignedCustomerEnabled with "02".
		radNoAssignedCustomer.setName("xml:/DataAccessPolicyRules@AssignedBuyerAccessModeRoot");
		radNoAssignedCustomer.putClientProperty("YFCXMLBinding.radioValue", "01");
		radAssignedCustomerEnabled.setName("xml:/DataAccessPolicyRules@AssignedBuyerAccessModeRoot");
		radAssignedCustomerEnabled.putClientProperty("YFCXMLBinding.radioValue", "02");
		// AssignedBuyerChildAccessMode has three buttons, valued "01", "02" and "03" in the order
		// radAssignedCustOnly, radAssignedCustomerHierarchy, radAssignedBuyerAccessDummy.
		radAssignedCustOnly.setName("xml:/DataAccessPolicyRules@AssignedBuyerChildAccessMode");
		radAssignedCustOnly.putClientProperty("YFCXMLBinding.radioValue", "01");
		radAssignedCustomerHierarchy.setName("xml:/DataAccessPolicyRules@AssignedBuyerChildAccessMode");
		radAssignedCustomerHierarchy.putClientProperty("YFCXMLBinding.radioValue", "02");
		radAssignedBuyerAccessDummy.setName("xml:/DataAccessPolicyRules@AssignedBuyerChildAccessMode");
		radAssignedBuyerAccessDummy.putClientProperty("YFCXMLBinding.radioValue", "03");
		// Only radNodeUser01 carries the NodeAccessMode name.
		radNodeUser01.setName("xml:/DataAccessPolicyRules@NodeAccessMode");
		radNodeUser01.putClientProperty("YFCXMLBinding.radioValue", "01");

		// Every row spans two columns, fills horizontally with weightx 1.0, and has insets 5, 5,
		// 0, 5. No row has a vertical weight, so GridBagLayout gives spare height to no row and
		// keeps the whole grid centred vertically in the panel.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkSellerUser, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Because rows follow declaration order rather than attribute, buttons sharing a name are
		// spread apart. radAssignedBuyerAccessDummy sits in row 1, but the other two
		// AssignedBuyerChildAccessMode buttons sit in rows 2 and 4.
		this.add(radAssignedBuyerAccessDummy, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radAssignedCustOnly, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radAssignedCustomerEnabled, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radAssignedCustomerHierarchy, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Rows 5 to 9 hold the five radCusUser buttons, which mix both CustomerAccess attributes:
		// the two CustomerAccessModeRoot buttons land in rows 5 and 8.
		this.add(radCusUser01, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCusUser04, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCusUser05, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCusUser0x, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCusUserDummy1, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Rows 10 to 12 hold the three radCustHierarchy buttons.
		this.add(radCustHierarchy1, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCustHierarchy2, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCustHierarchyDummy, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// radNoAssignedCustomer in row 13 sits ten rows below radAssignedCustomerEnabled in row 3,
		// although the two share AssignedBuyerAccessModeRoot.
		this.add(radNoAssignedCustomer, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// radNodeUser01 takes the last row, 14, so a component added later needs gridy 15 or more
		// to sit below it.
		this.add(radNodeUser01, gridBagConstraints);
	}
}
