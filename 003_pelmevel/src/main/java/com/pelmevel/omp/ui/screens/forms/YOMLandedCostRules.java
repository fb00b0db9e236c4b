/*
 * Builds the landed-cost form: six check boxes, two lookup fields and seven empty panels, one per
 * row in a single-column GridBagLayout. init creates each component, names the check boxes and
 * lookups with xml:/SourcingConfig@Attribute paths, places them in rows 0 to 14 in field order,
 * and only then passes its argument to the superclass's init. Every panel takes an equal share of
 * the spare height, while the check boxes and lookups keep their preferred heights.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The form of the YOM Landed Cost Rules screen: the components its behaviour works with.
 */
public class YOMLandedCostRules extends YFCPanel {

	/**
	 * The six check boxes are null until init, and each is named for one SourcingConfig attribute,
	 * CalculateCostsPerUnit in this case. Their visible text is looked up separately by key
	 * through getString.
	 */
	public JCheckBox cbCalcNodeCostsPerUnit;

	public JCheckBox cbUseHandlingCost;

	public JCheckBox cbUseItemCost;

	public JCheckBox cbUseLandedCost;

	public JCheckBox cbUseNodePrtyCost;

	public JCheckBox cbUseTransportationCost;

	/**
	 * Created empty and given no name. It sits in row 6, between the check boxes and the lookups.
	 */
	public JPanel jPanel7;

	/**
	 * The two lookups are named for CostFactorCurrency and NodePrtyCstFctrCrrncy respectively.
	 * Only a name is set on either one; no list or code client properties are given here.
	 */
	public YCPLookupField lkpCostFactorCurrency;

	public YCPLookupField lkpCostFactorCurrency1;

	/**
	 * Like jPanel7, the five pnl panels are created empty; only their row and weight are set in
	 * this form.
	 */
	public JPanel pnlAverageVolume;

	public JPanel pnlLandedCostFiller;

	public JPanel pnlLastLegTransportation;

	public JPanel pnlNodeTypeList;

	public JPanel pnlTransportationCost;

	public JPanel pnlUseCost;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		cbCalcNodeCostsPerUnit = new JCheckBox(getString("Calc_Node_Costs_Per_Unit"));
		cbCalcNodeCostsPerUnit.setName("xml:/SourcingConfig@CalculateCostsPerUnit");
		cbUseHandlingCost = new JCheckBox(getString("Use_Handling_Cost"));
		cbUseHandlingCost.setName("xml:/SourcingConfig@UseHandlingCost");
		cbUseItemCost = new JCheckBox(getString("Use_Item_Cost"));
		cbUseItemCost.setName("xml:/SourcingConfig@UseItemCost");
		cbUseLandedCost = new JCheckBox(getString("Use_Landed_Cost"));
		cbUseLandedCost.setName("xml:/SourcingConfig@UseLandedCost");
		cbUseNodePrtyCost = new JCheckBox(getString("Use_Node_Prty_Cost"));
		cbUseNodePrtyCost.setName("xml:/SourcingConfig@UseNodePriorityCost");
		cbUseTransportationCost = new JCheckBox(getString("Use_Transportation_Cost"));
		cbUseTransportationCost.setName("xml:/SourcingConfig@UseTransportationCost");
		jPanel7 = new JPanel();
		lkpCostFactorCurrency = new YCPLookupField();
		lkpCostFactorCurrency.setName("xml:/SourcingConfig@CostFactorCurrency");
		lkpCostFactorCurrency1 = new YCPLookupField();
		lkpCostFactorCurrency1.setName("xml:/SourcingConfig@NodePrtyCstFctrCrrncy");
		pnlAverageVolume = new JPanel();
		pnlLandedCostFiller = new JPanel();
		pnlLastLegTransportation = new JPanel();
		pnlNodeTypeList = new JPanel();
		pnlTransportationCost = new JPanel();
		pnlUseCost = new JPanel();

		// Each child goes in column 0 spanning two columns, one per row from gridy 0 to 14. The
		// insets of 5 on top, left and right and 0 at the bottom leave 5 pixels above every row.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cbCalcNodeCostsPerUnit, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cbUseHandlingCost, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cbUseItemCost, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cbUseLandedCost, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cbUseNodePrtyCost, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cbUseTransportationCost, gridBagConstraints);
		// jPanel7 is the first of seven components with weighty 1.0, in rows 6 and 9 to 14.
		// GridBagLayout splits the spare height among them by weight, so 350 extra pixels give
		// each panel 50, while the check boxes and lookups stay at their preferred heights.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(jPanel7, gridBagConstraints);
		// The lookups use HORIZONTAL fill with no weighty, so they stretch across the width but
		// not downward, and they sit between jPanel7 and pnlAverageVolume.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpCostFactorCurrency, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpCostFactorCurrency1, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlAverageVolume, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlLandedCostFiller, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlLastLegTransportation, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlNodeTypeList, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlTransportationCost, gridBagConstraints);
		// Row 14 is the last row. A component appended below it needs gridy 15 and its own
		// constraints object, since each row builds a fresh one.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlUseCost, gridBagConstraints);
	}
}
