/*
 * Shows one lookup field, bound by name to ItemInstructionCode@InstructionType, stretched across
 * the top row. init builds it before the inherited init runs.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * The form of the YCM Item Instruction Code Dtls screen: the components its behaviour works with.
 */
public class YCMItemInstructionCodeDtls extends YFCPanel {

	public YCPLookupField lkpItemInstructionType;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		lkpItemInstructionType = new YCPLookupField();
		// This lookup gets only its xml: name. It has no list, code or description client
		// properties.
		lkpItemInstructionType.setName("xml:/ItemInstructionCode@InstructionType");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		// HORIZONTAL fill with weightx 1.0 widens the lookup with the panel but leaves its height
		// at the preferred size.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpItemInstructionType, gridBagConstraints);
	}
}
