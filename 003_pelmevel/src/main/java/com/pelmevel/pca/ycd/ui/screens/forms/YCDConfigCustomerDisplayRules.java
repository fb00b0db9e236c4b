/*
 * Shows one checkbox whose component name holds xml:/RulesList@YCD_USE_CUSTOMER_PAYMENT_METHODS,
 * beside an empty filler panel. init builds the children through initComponents before handing the
 * bean to the superclass init. The checkbox's action listener passes each click on to
 * jCheckBoxRuleActionPerformed.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

@SuppressWarnings({ "all" })
public class YCDConfigCustomerDisplayRules extends YFCPanel {

	// Variables declaration - do not modify
	public JCheckBox jCheckBoxRule;
	public JPanel jPanelFiller;
	// End of variables declaration

	private void initComponents() {
		jCheckBoxRule = new JCheckBox();
		jPanelFiller = new JPanel();

		setLayout(new GridBagLayout());

		jCheckBoxRule.setText(getString("Allow_Saving_Of_Payment_Method"));
		jCheckBoxRule.setName("xml:/RulesList@YCD_USE_CUSTOMER_PAYMENT_METHODS");
		jCheckBoxRule.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jCheckBoxRuleActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 17, 5, 17);
		add(jCheckBoxRule, gridBagConstraints);

		jPanelFiller.setName("xml:/");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		// The filler starts at column 2, to the right of the two columns the checkbox spans, and
		// reaches down three rows with both weights at 1, so it takes space the checkbox does not
		// use.
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(jPanelFiller, gridBagConstraints);

	}

	private void jCheckBoxRuleActionPerformed(ActionEvent evt) {
	}

	@Override
	public void init(Object bean) {
		// Building first means the fields exist when super.init receives the bean; running init
		// again would add duplicate children, because nothing is removed.
		initComponents();
		super.init(bean);
	}

}
