/*
 * Builds a form with three radio buttons and an invoice line reference text field, each in its own
 * full-width row, all named under xml:/ReceivingDiscrReason. init creates and lays them out before
 * passing obj to the superclass init.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The form of the YCP Receipt Discr Reason Detail screen: the components its behaviour works with.
 */
public class YCPReceiptDiscrReasonDetail extends YFCPanel {

	public JRadioButton radCredit;

	public JRadioButton radDebit;

	public JRadioButton radDummy;

	public JTextField txtInvoiceLineReference;

	@Override
	public void init(Object obj) {
		// Creation runs before super.init, so the fields are non-null and already added when the
		// superclass init receives obj.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		radCredit = new JRadioButton(getString("Credit"));
		radDebit = new JRadioButton(getString("Debit"));
		radDummy = new JRadioButton(getString("Dummy"));
		txtInvoiceLineReference = new JTextField();
		// The three radio buttons share the name InvoiceAdjustmentType and are told apart only by
		// their YFCXMLBinding.radioValue client property: CRE for radCredit, DEB for radDebit, and
		// radDummy's own value set below.
		radCredit.setName("xml:/ReceivingDiscrReason@InvoiceAdjustmentType");
		radCredit.putClientProperty("YFCXMLBinding.radioValue", "CRE");
		radDebit.setName("xml:/ReceivingDiscrReason@InvoiceAdjustmentType");
		radDebit.putClientProperty("YFCXMLBinding.radioValue", "DEB");
		radDummy.setName("xml:/ReceivingDiscrReason@InvoiceAdjustmentType");
		radDummy.putClientProperty("YFCXMLBinding.radioValue", "");
		txtInvoiceLineReference.setName("xml:/ReceivingDiscrReason@InvoiceLineReference");

		// Rows 0 to 3 each get new constraints with gridwidth 2, fill HORIZONTAL and weightx 1.0,
		// so every component stretches to the panel width. Insets of 5 top and 0 bottom leave 5
		// pixels between rows.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCredit, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radDebit, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radDummy, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtInvoiceLineReference, gridBagConstraints);
	}
}
