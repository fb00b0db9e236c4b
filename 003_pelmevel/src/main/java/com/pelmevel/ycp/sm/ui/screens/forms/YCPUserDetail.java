/*
 * Builds the user detail form by creating a check box, a lookup field and four panels and stacking
 * them in one GridBagLayout column. Only the lookup field gets a name, the path of the User
 * element's DataSecurityGroupId attribute. The four panels share spare height, while the first two
 * rows keep their preferred height. The fields stay null until init runs.
 */
package com.pelmevel.ycp.sm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The form of the YCP User Detail screen: the components its behaviour works with.
 */
public class YCPUserDetail extends YFCPanel {

	public JCheckBox chkActive;

	public YCPLookupField lkpDataSecurityGroupId;

	public JPanel pnlBilling;

	public JPanel pnlContact;

	public JPanel pnlGroupSubscriptions;

	public JPanel pnlQueueLists;

	@Override
	public void init(Object obj) {
		// initComponents runs before super.init, so the superclass's init already sees all six
		// components in place.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		chkActive = new JCheckBox(getString("Active"));
		lkpDataSecurityGroupId = new YCPLookupField();
		pnlBilling = new JPanel();
		pnlContact = new JPanel();
		pnlGroupSubscriptions = new JPanel();
		pnlQueueLists = new JPanel();
		lkpDataSecurityGroupId.setName("xml:/User@DataSecurityGroupId");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// Rows 0 and 1 hold the check box and the lookup field. They fill horizontally with no
		// vertical weight, span two columns, and have insets of 5 above, left and right and 0
		// below.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkActive, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpDataSecurityGroupId, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		// Rows 2 to 5 are the billing, contact, group subscription and queue list panels, each
		// with weighty 1.0 and fill BOTH, so spare height splits four ways; with 400 spare pixels
		// each panel grows by 100.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlBilling, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlContact, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlGroupSubscriptions, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The queue list panel is the last row, 5, so a component added later needs gridy 6 or
		// more to sit below it.
		this.add(pnlQueueLists, gridBagConstraints);
	}
}
