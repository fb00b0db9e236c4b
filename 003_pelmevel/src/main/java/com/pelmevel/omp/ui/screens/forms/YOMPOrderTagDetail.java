/*
 * Lays out one column of order tag controls: two buttons, three check boxes, an empty JPanel, a
 * scrolling table and two text fields, stacked in rows 0 to 8 and each spanning both grid columns.
 * init builds and places them before super.init(obj), so every public field is non-null during
 * that call. Three controls carry an xml:/ name pointing into an OrderTagDetermination path: the
 * when-mod check box and the header and line condition value fields. The other controls get only
 * label text from getString, or no text at all.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JScrollPane;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * The form of the YOMP Order Tag Detail screen: the components its behaviour works with.
 */
public class YOMPOrderTagDetail extends YFCPanel {

	public JButton btnModifyOrderCondition;

	public JButton btnModifyOrderLineCondition;

	public JCheckBox chkOrderLineTagCondition;

	public JCheckBox chkOrderTagCondition;

	public JCheckBox chkOrderTagWhenMod;

	public JPanel pnlModTypes;

	public JTable tblApplyModificationType;

	public JTextField txtOrderLineTagConditionValue;

	public JTextField txtOrderTagConditionValue;

	@Override
	public void init(Object obj) {
		// Order matters: initComponents assigns the fields first, so super.init(obj) runs with
		// built components; if the calls were reversed, those fields would still be null during
		// that call.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		btnModifyOrderCondition = new JButton(getString("Modify_Order_Condition"));
		btnModifyOrderLineCondition = new JButton(getString("Modify_Order_Line_Condition"));
		chkOrderLineTagCondition = new JCheckBox(getString("Order_Line_Tag_Condition"));
		chkOrderTagCondition = new JCheckBox(getString("Order_Tag_Condition"));
		chkOrderTagWhenMod = new JCheckBox(getString("Order_Tag_When_Mod"));
		// The name is an xml:/ path to the BasedOnModRules attribute of OrderTagDetermination; the
		// other two check boxes and both buttons get no name.
		chkOrderTagWhenMod.setName("xml:/OrderTagDetermination@BasedOnModRules");
		pnlModTypes = new JPanel();
		tblApplyModificationType = new JTable();
		txtOrderLineTagConditionValue = new JTextField();
		// The line and header condition values use sibling paths, LineCondition and
		// HeaderCondition, and both end at @ConditionValue.
		txtOrderLineTagConditionValue.setName("xml:/OrderTagDetermination/LineCondition@ConditionValue");
		txtOrderTagConditionValue = new JTextField();
		txtOrderTagConditionValue.setName("xml:/OrderTagDetermination/HeaderCondition@ConditionValue");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// A new GridBagConstraints for each component keeps settings such as weighty on one row
		// from leaking into the next.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		// Insets of 5, 5, 0, 5 leave a 5-pixel gap above and at each side and none below, so rows
		// are spaced by their top inset alone.
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnModifyOrderCondition, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnModifyOrderLineCondition, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkOrderLineTagCondition, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkOrderTagCondition, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkOrderTagWhenMod, gridBagConstraints);
		// pnlModTypes and the table's scroll pane are the only rows with weighty 1.0, so they
		// split spare height evenly: 200 extra pixels give each of them 100.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlModTypes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The table sits in a scroll pane that is built inline and kept in no field, so
		// tblApplyModificationType's parent is the pane's viewport, not this panel.
		this.add(new JScrollPane(tblApplyModificationType), gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtOrderLineTagConditionValue, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtOrderTagConditionValue, gridBagConstraints);
	}
}
