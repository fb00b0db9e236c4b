/*
 * Builds a rules form with one row: a notification label, a text field for the hard-decline retry
 * limit, and a trailing label, held at the top of the panel by a filler below it. init must run
 * before the panel is used; it creates the components and then hands the binding object to the
 * superclass init. The text field's name gives a RulesList attribute path, and its client
 * properties mark it mandatory, typed PositiveInteger and tied to lblNotification.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class YCDPaymentFailureRules extends YFCPanel {

	public JTextField txtHardDeclines;
	public JLabel lblHardDeclines;
	public JPanel pnlPaymentFailures;
	public JPanel pnlPaymentTop;
	public JPanel pnlFiller;
	public JLabel lblNotification;

	public YCDPaymentFailureRules() {
		super();
		
	}

	/** Builds the form components before the panel is bound to its data. */
	public void init(Object bindingObject) {
		initComponents();
		super.init(bindingObject);
	}    
	 /**
	  * Nests three GridBagLayouts: this panel holds pnlPaymentFailures, which holds pnlPaymentTop
	  * in row 0 and pnlFiller in row 1.
	  */
	 private void initComponents() {//GEN-BEGIN:initComponents
	        pnlPaymentFailures = new JPanel();
	        pnlPaymentTop = new JPanel();
	        lblNotification = new JLabel();
	        txtHardDeclines = new JTextField();
	        lblHardDeclines = new JLabel();
	        pnlFiller = new JPanel();

	        setLayout(new GridBagLayout());

	        pnlPaymentFailures.setLayout(new GridBagLayout());

	        pnlPaymentTop.setLayout(new GridBagLayout());

	        lblNotification.setText(getString("Send_Notification_When_Number_Of_Payment_Failures_Reach"));
	        // Constraints left at relative grid position place the three row components left to
	        // right in the order they are added.
	        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
	        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
	        gridBagConstraints1.insets = new Insets(0, 0, 0, 5);
	        pnlPaymentTop.add(lblNotification, gridBagConstraints1);

	        // Minimum size equals preferred size so the field keeps 75 by 20 when the panel is
	        // narrow, since GridBagLayout falls back to minimum sizes when space runs short.
	        txtHardDeclines.setMinimumSize(new Dimension(75, 20));
	        txtHardDeclines.setName("xml:/RulesList@YCD_AUTH_RETRY_LIMIT");
	        txtHardDeclines.putClientProperty("YFCXMLBinding.isMandatory", "true");
	        txtHardDeclines.putClientProperty("YFCXMLBinding.dataType", "PositiveInteger");
	        txtHardDeclines.putClientProperty("YFCXMLBinding.associatedLabel",lblNotification);
	        txtHardDeclines.setPreferredSize(new Dimension(75, 20));
	        gridBagConstraints1 = new GridBagConstraints();
	        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
	        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 5);
	        pnlPaymentTop.add(txtHardDeclines, gridBagConstraints1);

	        lblHardDeclines.setText(getString("Due_To_Hard_Decline"));
	        gridBagConstraints1 = new GridBagConstraints();
	        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
	        gridBagConstraints1.anchor = GridBagConstraints.WEST;
	        // Only the trailing label has weightx, so it absorbs extra row width while the first
	        // label and the field stay packed at the left.
	        gridBagConstraints1.weightx = 1.0;
	        pnlPaymentTop.add(lblHardDeclines, gridBagConstraints1);

	        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
	        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
	        gridBagConstraints5.insets = new Insets(5, 17, 5, 17);
	        gridBagConstraints5.weightx = 1.0;
	        pnlPaymentFailures.add(pnlPaymentTop, gridBagConstraints5);

	        pnlFiller.setLayout(new GridBagLayout());

	        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
	        gridBagConstraints8.gridx = 0;
	        gridBagConstraints8.gridy = 1;
	        gridBagConstraints8.fill = GridBagConstraints.BOTH;
	        // With both weights 1.0 the filler takes all spare space below row 0, which keeps the
	        // rule row at the top instead of centred.
	        gridBagConstraints8.weightx = 1.0;
	        gridBagConstraints8.weighty = 1.0;
	        pnlPaymentFailures.add(pnlFiller, gridBagConstraints8);

	        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
	        gridBagConstraints4.fill = GridBagConstraints.BOTH;
	        gridBagConstraints4.weightx = 1.0;
	        gridBagConstraints4.weighty = 1.0;
	        add(pnlPaymentFailures, gridBagConstraints4);

	       
	 }
}
