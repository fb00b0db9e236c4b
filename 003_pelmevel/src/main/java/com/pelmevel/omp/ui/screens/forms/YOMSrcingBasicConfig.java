/*
 * Builds a two-dropdown form for an organization's defaults: a distribution rule and a fulfillment
 * type, each a JComboBox named with an Organization attribute path and given "YFCXMLBinding." list
 * properties, created by init before the base init runs.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JComboBox;

/**
 * The form of the YOM Srcing Basic Config screen: the components its behaviour works with.
 */
public class YOMSrcingBasicConfig extends YFCPanel {

	/**
	 * Null until init runs; other classes use these public fields directly.
	 */
	public JComboBox cmbDefaultDistGrpRule;

	public JComboBox cmbFulFillmentType;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		cmbDefaultDistGrpRule = new JComboBox();
		cmbDefaultDistGrpRule.setName("xml:/Organization@DefaultDistributionRuleId");
		cmbDefaultDistGrpRule.putClientProperty("YFCXMLBinding.listName", "xml:/Organization/MasterData/DistributionRules@DistributionRule");
		// Distribution rules use DistributionRuleId as both code and description, while
		// fulfillment types come from CommonCode entries coded by CodeValue and described by
		// CodeShortDescription.
		cmbDefaultDistGrpRule.putClientProperty("YFCXMLBinding.codeAttribute", "DistributionRuleId");
		cmbDefaultDistGrpRule.putClientProperty("YFCXMLBinding.descriptionAttribute", "DistributionRuleId");
		cmbFulFillmentType = new JComboBox();
		cmbFulFillmentType.setName("xml:/Organization@DefaultFulfillmentType");
		cmbFulFillmentType.putClientProperty("YFCXMLBinding.listName", "xml:/Organization/MasterData/FulfillmentTypes@CommonCode");
		cmbFulFillmentType.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
		cmbFulFillmentType.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// Both combos span two columns with weightx 1.0 and fill HORIZONTAL, so they stretch to
		// the form's width; with no vertical weight, extra height is left around the pair rather
		// than given to it.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbDefaultDistGrpRule, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbFulFillmentType, gridBagConstraints);
	}
}
