/*
 * Builds a one-column panel of two combo boxes and two radio buttons. Each combo box is named for
 * a RulesList attribute and carries three client properties: a path to a list under
 * RulesList/MasterData, the attribute used as the code, and the attribute used as the description.
 * The radio buttons share one attribute and group and stand for 1 and 2. init creates all four
 * before the inherited init runs.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

/**
 * The form of the YCD Price Match Dtl screen: the components its behaviour works with.
 */
public class YCDPriceMatchDtl extends YFCPanel {

	/**
	 * Named for YCD_PRICE_MATCH_CHARGE_CATEGORY. Its list path is
	 * RulesList/MasterData/ChargeCategories@ChargeCategory, with ChargeCategory as the code and
	 * Description as the description attribute.
	 */
	public JComboBox cmbChargeCategory;

	/**
	 * Named for YCD_PRICE_MATCH_CHARGE_NAME. Its list path points at TempChargeNames under
	 * MasterData, with ChargeNameKey as the code and Description as the description attribute.
	 */
	public JComboBox cmbChargeName;

	public JRadioButton radChangeInUnitPrice;

	public JRadioButton radDiscountCharge;

	@Override
	public void init(Object obj) {
		// This runs before super.init so both combo boxes and both buttons exist when the
		// inherited init starts.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// The combo box is created empty; no items are added in this class.
		cmbChargeCategory = new JComboBox();
		cmbChargeCategory.setName("xml:/RulesList@YCD_PRICE_MATCH_CHARGE_CATEGORY");
		cmbChargeCategory.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/ChargeCategories@ChargeCategory");
		cmbChargeCategory.putClientProperty("YFCXMLBinding.codeAttribute", "ChargeCategory");
		cmbChargeCategory.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
		cmbChargeName = new JComboBox();
		cmbChargeName.setName("xml:/RulesList@YCD_PRICE_MATCH_CHARGE_NAME");
		cmbChargeName.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/TempChargeNames@ChargeName");
		cmbChargeName.putClientProperty("YFCXMLBinding.codeAttribute", "ChargeNameKey");
		cmbChargeName.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
		radChangeInUnitPrice = new JRadioButton(getString("Change_In_Unit_Price"));
		radChangeInUnitPrice.setName("xml:/RulesList@YCD_PRICE_MATCH_RECORDED_AS");
		// radChangeInUnitPrice carries 1 and radDiscountCharge carries 2. Both are under
		// YCD_PRICE_MATCH_RECORDED_AS in the group PRICE_MATCH_RECORDED_AS.
		radChangeInUnitPrice.putClientProperty("YFCXMLBinding.radioValue", "1");
		radChangeInUnitPrice.putClientProperty("YFCXMLBinding.radioGroup", "PRICE_MATCH_RECORDED_AS");
		radDiscountCharge = new JRadioButton(getString("Discount_Charge"));
		radDiscountCharge.setName("xml:/RulesList@YCD_PRICE_MATCH_RECORDED_AS");
		radDiscountCharge.putClientProperty("YFCXMLBinding.radioValue", "2");
		radDiscountCharge.putClientProperty("YFCXMLBinding.radioGroup", "PRICE_MATCH_RECORDED_AS");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// The combo boxes take rows 0 and 1 and the radio buttons rows 2 and 3. Each row is full
		// width with 5-pixel top and side insets.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbChargeCategory, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbChargeName, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radChangeInUnitPrice, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radDiscountCharge, gridBagConstraints);
	}
}
