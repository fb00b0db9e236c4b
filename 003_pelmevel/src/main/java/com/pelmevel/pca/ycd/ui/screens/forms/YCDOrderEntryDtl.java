/*
 * Builds a one-column panel of five text fields. Each is named with an xml:/RulesList path to a
 * screen-sequence attribute, and none has a caption of its own. init creates them before the
 * inherited init runs, so every field is set during that call.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JTextField;

/**
 * The form of the YCD Order Entry Dtl screen: the components its behaviour works with.
 */
public class YCDOrderEntryDtl extends YFCPanel {

	/**
	 * Named for YCD_CHOOSE_FULFILLMENT_SCR_SEQ.
	 */
	public JTextField txtDeliveryMethod;

	/**
	 * Shares the attribute name YCD_MULTI_LINE_SCR_SEQ with radItemEntry in
	 * YCDOrdEntryFirstStepRules, which holds it as a radio button with value 1.
	 */
	public JTextField txtEnterItems;

	public JTextField txtEnterPayment;

	/**
	 * Shares YCD_CUSTOMER_SCR_SEQ with radCustIdentification in YCDOrdEntryFirstStepRules.
	 */
	public JTextField txtIdentifyCustomer;

	/**
	 * Named for YCD_DELIVERY_APPT_SCR_SEQ.
	 */
	public JTextField txtTakeDelivery;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// Each field is created empty with a column count of 0, so its width comes from the
		// layout: horizontal fill with weightx 1.0 stretches it to the panel width.
		txtDeliveryMethod = new JTextField();
		txtDeliveryMethod.setName("xml:/RulesList@YCD_CHOOSE_FULFILLMENT_SCR_SEQ");
		txtEnterItems = new JTextField();
		txtEnterItems.setName("xml:/RulesList@YCD_MULTI_LINE_SCR_SEQ");
		txtEnterPayment = new JTextField();
		txtEnterPayment.setName("xml:/RulesList@YCD_CONFIRM_PAYMENT_SCR_SEQ");
		txtIdentifyCustomer = new JTextField();
		txtIdentifyCustomer.setName("xml:/RulesList@YCD_CUSTOMER_SCR_SEQ");
		txtTakeDelivery = new JTextField();
		txtTakeDelivery.setName("xml:/RulesList@YCD_DELIVERY_APPT_SCR_SEQ");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// Rows follow the add order: delivery method 0, enter items 1, enter payment 2, identify
		// customer 3, take delivery 4. Each row has 5-pixel top and side insets.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtDeliveryMethod, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtEnterItems, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtEnterPayment, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtIdentifyCustomer, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtTakeDelivery, gridBagConstraints);
	}
}
