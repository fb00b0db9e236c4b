/*
 * Builds a Swing form panel with two check boxes for delivery-line rules, each bound by its name
 * to an attribute path under RulesList. init runs initComponents before the superclass init, so
 * both named boxes exist when that call runs. The boxes sit in an inner grid panel at the top of a
 * main panel that fills the whole component, with an empty filler below.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class YCDDeliveryLineRules extends YFCPanel
{

	private void initComponents()
	{

		pnlMain = new JPanel();
		pnlDeliveryLineRules = new JPanel();
		cbModifyAfterRel = new JCheckBox();
		cbCancelAfterRel = new JCheckBox();
		pnlFiller = new JPanel();
		// BorderLayout, with pnlMain added at Center, lets pnlMain take the full size of this
		// panel.
		setLayout(new BorderLayout());

		pnlMain.setLayout(new GridBagLayout());

		pnlMain.setPreferredSize(new Dimension(135, 255));
		pnlDeliveryLineRules.setLayout(new GridBagLayout());

		pnlDeliveryLineRules.setAlignmentX(0.0F);
		pnlDeliveryLineRules.setAlignmentY(0.0F);
		pnlDeliveryLineRules.setMinimumSize(new Dimension(108, 108));
		pnlDeliveryLineRules.setPreferredSize(new Dimension(108, 70));
		cbModifyAfterRel.setText(getString("Allow_Modification_After_Release_Delivery"));
		cbModifyAfterRel.setAlignmentY(0.0F);
		cbModifyAfterRel.setName("xml:/RulesList@YCD_MODIFY_DEL_POST_REL");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = 1;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints.anchor = 17;
		gridBagConstraints.weightx = 1.0D;
		pnlDeliveryLineRules.add(cbModifyAfterRel, gridBagConstraints);

		cbCancelAfterRel.setText(getString("Allow_Cancellation_After_Release_Delivery"));
		cbCancelAfterRel.setAlignmentY(0.0F);
		cbCancelAfterRel.setName("xml:/RulesList@YCD_CANCEL_DEL_LINES");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = 1;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints.anchor = 17;
		gridBagConstraints.weightx = 1.0D;
		pnlDeliveryLineRules.add(cbCancelAfterRel, gridBagConstraints);

		// Its weighty stays 0, so row 0 does not grow in height. Insets of 5 at top and bottom and
		// 17 at left and right frame the check-box group.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = 1;
		gridBagConstraints.insets = new Insets(5, 17, 5, 17);
		gridBagConstraints.anchor = 17;
		pnlMain.add(pnlDeliveryLineRules, gridBagConstraints);

		pnlFiller.setLayout(new GridBagLayout());

		// The filler holds the only nonzero weighty, so extra height goes to row 1 and the check
		// boxes stay at the top.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = 1;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		pnlMain.add(pnlFiller, gridBagConstraints);

		add(pnlMain, "Center");

	}

	public void init(Object obj)
	{
		initComponents();
		super.init(obj);
	}

	public JCheckBox cbCancelAfterRel;
	public JCheckBox cbModifyAfterRel;
	public JPanel pnlDeliveryLineRules;
	public JPanel pnlFiller;
	public JPanel pnlMain;
}
