/*
 * Builds a Swing form panel for return-entry rules: two labeled drop-downs and three check boxes,
 * each bound by component name to an attribute path under RulesList. init first runs
 * initComponents and only then the superclass init, so all named widgets exist before that call.
 * Everything sits in an inner grid panel at the top, with an empty filler panel below taking the
 * spare space. The widget fields are public, so code outside the class can reach them once init
 * has run.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class YCDConfigureReturnEntryRules extends YFCPanel
{

	private void initComponents()
	{

		pnlHolder = new JPanel();
		lblOverrideNoteType = new JLabel();
		cmbNoteType = new JComboBox();
		lblDefaultExchangeType = new JLabel();
		cmbDefaultExchangeType = new JComboBox();
		allowModifyExchangeType = new JCheckBox();
		allowReshipOnReturnEntry = new JCheckBox();
		jPanel1 = new JPanel();
		allowReturnItemWithoutOrder = new JCheckBox();
		pnlFiller = new JPanel();
		setLayout(new GridBagLayout());

		pnlHolder.setLayout(new GridBagLayout());

		lblOverrideNoteType.setText(getString("Override_Return_Note_Type"));
		lblOverrideNoteType.setToolTipText("");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = 17;
		pnlHolder.add(lblOverrideNoteType, gridBagConstraints);

		// Both drop-downs follow the same binding pattern. The name points at the rule attribute,
		// codeAttribute and descriptionAttribute name the CommonCode attributes used for the
		// stored value and the shown text, and listName points at the option list under
		// MasterData.
		cmbNoteType.setName("xml:/RulesList@YCD_OVERRIDE_RETURN_POLICY_NOTE_TYPE");
		cmbNoteType.putClientProperty("YFCXMLBinding.associatedLabel", lblOverrideNoteType);
		cmbNoteType.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
		cmbNoteType.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
		cmbNoteType.putClientProperty("YFCXMLBinding.listName",
				"xml:/RulesList/MasterData/NotesReasons@CommonCode");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = 1;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlHolder.add(cmbNoteType, gridBagConstraints);

		lblDefaultExchangeType.setText(getString("Default_Exchange_Type"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = 17;
		pnlHolder.add(lblDefaultExchangeType, gridBagConstraints);

		cmbDefaultExchangeType.setName("xml:/RulesList@YCD_DEFAULT_EXCHANGE_TYPE");
		cmbDefaultExchangeType.putClientProperty("YFCXMLBinding.associatedLabel", lblDefaultExchangeType);
		cmbDefaultExchangeType.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
		cmbDefaultExchangeType.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
		cmbDefaultExchangeType.putClientProperty("YFCXMLBinding.listName",
				"xml:/RulesList/MasterData/ExchangeTypes@CommonCode");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = 1;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlHolder.add(cmbDefaultExchangeType, gridBagConstraints);

		allowModifyExchangeType.setText(getString("Allow_Modify_Exchange_Type"));
		// The check boxes carry only a name path. Their own text is their caption, so no
		// associatedLabel property is set.
		allowModifyExchangeType.setName("xml:/RulesList@YCD_ALLOW_EXCHANGE_TYPE_TO_CHANGE");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.weightx = 1.0D;
		pnlHolder.add(allowModifyExchangeType, gridBagConstraints);

		allowReshipOnReturnEntry.setText(getString("Allow_Reship_During_Return_Entry"));
		allowReshipOnReturnEntry.setName("xml:/RulesList@YCD_SHOW_RESHIP_ON_RETURN_ENTRY");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.weightx = 1.0D;
		pnlHolder.add(allowReshipOnReturnEntry, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = 1;
		gridBagConstraints.weightx = 4.0D;
		// jPanel1 is an empty spacer in column 2. The column weights are 1 in column 0 (from the
		// check boxes), 1 in column 1 and 4 here, so 60 extra pixels of width split as 10, 10 and
		// 40.
		pnlHolder.add(jPanel1, gridBagConstraints);

		allowReturnItemWithoutOrder.setText(getString("Allow_Return_Item_Without_Order"));
		allowReturnItemWithoutOrder.setName("xml:/RulesList@YCD_ALLOW_BLIND_RETURN");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.weightx = 1.0D;
		pnlHolder.add(allowReturnItemWithoutOrder, gridBagConstraints);

		// With default RELATIVE gridx and gridy, the first component added lands in cell 0,0. Its
		// weights stay 0, and insets of 5 at top and bottom and 17 at left and right frame it.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = 1;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.insets = new Insets(5, 17, 5, 17);
		add(pnlHolder, gridBagConstraints);

		pnlFiller.setLayout(new GridBagLayout());

		// pnlFiller holds the only nonzero top-level weights, so all spare width and height go to
		// it, which keeps pnlHolder at the top.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = 1;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		add(pnlFiller, gridBagConstraints);

	}

	public void init(Object obj)
	{
		initComponents();
		super.init(obj);
	}

	/**
	 * These fields stay null until init has run initComponents.
	 */
	public JCheckBox allowModifyExchangeType;
	public JCheckBox allowReshipOnReturnEntry;
	public JCheckBox allowReturnItemWithoutOrder;
	public JComboBox cmbDefaultExchangeType;
	public JComboBox cmbNoteType;
	public JPanel jPanel1;
	public JLabel lblDefaultExchangeType;
	public JLabel lblOverrideNoteType;
	public JPanel pnlFiller;
	public JPanel pnlHolder;
}
