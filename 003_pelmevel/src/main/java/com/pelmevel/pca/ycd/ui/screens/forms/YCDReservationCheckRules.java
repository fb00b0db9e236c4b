/*
 * Builds a one-column panel with a combo box and two radio buttons. The combo box is named for
 * YCD_DISTRIBUTION_RULE_ID_VALUE and points at the DistributionRules list under
 * RulesList/MasterData. The two buttons share the attribute YCD_REAL_TIME_INVENTORY_CHECK and the
 * group REAL_TIME_INVENTORY_CHECK. init creates all three before the inherited init runs.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

/**
 * The form of the YCD Reservation Check Rules screen: the components its behaviour works with.
 */
public class YCDReservationCheckRules extends YFCPanel {

	/**
	 * Both its codeAttribute and its descriptionAttribute properties name DistributionRuleId, so
	 * one attribute serves for both roles.
	 */
	public JComboBox cmbDistributionRuleID;

	/**
	 * Carries N in the REAL_TIME_INVENTORY_CHECK group, while radRealTimeAvailability carries Y.
	 */
	public JRadioButton radCachedAvailability;

	public JRadioButton radRealTimeAvailability;

	@Override
	public void init(Object obj) {
		// The components are created first; otherwise all three public fields would be null while
		// the inherited init runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// The combo box is created empty; no items are added in this class.
		cmbDistributionRuleID = new JComboBox();
		cmbDistributionRuleID.setName("xml:/RulesList@YCD_DISTRIBUTION_RULE_ID_VALUE");
		cmbDistributionRuleID.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/DistributionRules@DistributionRule");
		cmbDistributionRuleID.putClientProperty("YFCXMLBinding.codeAttribute", "DistributionRuleId");
		cmbDistributionRuleID.putClientProperty("YFCXMLBinding.descriptionAttribute", "DistributionRuleId");
		radCachedAvailability = new JRadioButton(getString("Cached_Availability"));
		radCachedAvailability.setName("xml:/RulesList@YCD_REAL_TIME_INVENTORY_CHECK");
		radCachedAvailability.putClientProperty("YFCXMLBinding.radioValue", "N");
		radCachedAvailability.putClientProperty("YFCXMLBinding.radioGroup", "REAL_TIME_INVENTORY_CHECK");
		radRealTimeAvailability = new JRadioButton(getString("Real_Time_Availability"));
		radRealTimeAvailability.setName("xml:/RulesList@YCD_REAL_TIME_INVENTORY_CHECK");
		radRealTimeAvailability.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radRealTimeAvailability.putClientProperty("YFCXMLBinding.radioGroup", "REAL_TIME_INVENTORY_CHECK");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// The combo box takes row 0 and the Cached and Real_Time buttons rows 1 and 2. Each spans
		// two columns at full width with 5-pixel top and side insets.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbDistributionRuleID, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCachedAvailability, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radRealTimeAvailability, gridBagConstraints);
	}
}
