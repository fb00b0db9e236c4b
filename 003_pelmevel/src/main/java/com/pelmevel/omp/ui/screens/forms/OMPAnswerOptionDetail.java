/*
 * Builds a detail form of four full-width labels in rows 0 to 3 and a growing panel,
 * pnlCapacityImpact, in row 4. The label texts come from getString with fixed keys when the form
 * is built, and no component names are set in this form. init builds everything before the
 * superclass init receives obj.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The form of the OMP Answer Option Detail screen: the components its behaviour works with.
 */
public class OMPAnswerOptionDetail extends YFCPanel {

	public JLabel lblAnswerOptionTextValue;

	public JLabel lblAnswerOptionValueValue;

	public JLabel lblQuestionIDValue;

	public JLabel lblQuestionTxtValue;

	/**
	 * The only component with weighty 1.0, so all extra height goes to row 4 and the four labels
	 * above it stay at their preferred heights.
	 */
	public JPanel pnlCapacityImpact;

	/**
	 * Building first means the labels and the panel exist before super.init runs.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	/**
	 * Every cell spans both columns with weightx 1.0 and horizontal fill, so each label stretches
	 * to the full width of the panel; the second column exists only because of these spans.
	 */
	private void initComponents() {
		lblAnswerOptionTextValue = new JLabel(getString("Answer_Option_Text_Value"));
		lblAnswerOptionValueValue = new JLabel(getString("Answer_Option_Value_Value"));
		lblQuestionIDValue = new JLabel(getString("Question_ID_Value"));
		lblQuestionTxtValue = new JLabel(getString("Question_Txt_Value"));
		pnlCapacityImpact = new JPanel();

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblAnswerOptionTextValue, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblAnswerOptionValueValue, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblQuestionIDValue, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblQuestionTxtValue, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlCapacityImpact, gridBagConstraints);
	}
}
