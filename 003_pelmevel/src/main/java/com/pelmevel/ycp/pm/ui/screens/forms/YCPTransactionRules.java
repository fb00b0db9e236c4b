/*
 * Builds the transaction rules form by creating four panels and two radio buttons and stacking all
 * six in one GridBagLayout column, panels first. Both buttons carry the same xml:/RulesList@ name
 * and are told apart only by their YFCXMLBinding.radioValue: "01" for radUnschedule and "02" for
 * radCancel. The fields stay null until init runs.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The form of the YCP Transaction Rules screen: the components its behaviour works with.
 */
public class YCPTransactionRules extends YFCPanel {

	public JPanel pnlOvershipStatus;

	public JPanel pnlPendingOrderChanges;

	public JPanel pnlRulesForPickupLines;

	public JPanel pnlSynchronizeItems;

	public JRadioButton radCancel;

	public JRadioButton radUnschedule;

	@Override
	public void init(Object obj) {
		// Components are created before super.init, so every field is set by the time it runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		pnlOvershipStatus = new JPanel();
		pnlPendingOrderChanges = new JPanel();
		pnlRulesForPickupLines = new JPanel();
		pnlSynchronizeItems = new JPanel();
		radCancel = new JRadioButton(getString("Cancel"));
		radUnschedule = new JRadioButton(getString("Unschedule"));
		// Both buttons name the single attribute ACTION_ON_CANCEL_FROM_CHAINED_LINE. Another
		// option for it would take the same name and a radioValue neither button uses yet.
		radUnschedule.setName("xml:/RulesList@ACTION_ON_CANCEL_FROM_CHAINED_LINE");
		radUnschedule.putClientProperty("YFCXMLBinding.radioValue", "01");
		radCancel.setName("xml:/RulesList@ACTION_ON_CANCEL_FROM_CHAINED_LINE");
		radCancel.putClientProperty("YFCXMLBinding.radioValue", "02");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// Each row gets a new GridBagConstraints, so the weighty of the panel rows does not leak
		// into the radio button rows.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		// The four panels in rows 0 to 3 all have weighty 1.0, so spare height is split four ways;
		// with 400 spare pixels each panel grows by 100.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlOvershipStatus, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlPendingOrderChanges, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlRulesForPickupLines, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlSynchronizeItems, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		// The radio rows 4 and 5 have no vertical weight and keep their preferred height.
		// radCancel is placed above radUnschedule even though it was named second.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCancel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radUnschedule, gridBagConstraints);
	}
}
