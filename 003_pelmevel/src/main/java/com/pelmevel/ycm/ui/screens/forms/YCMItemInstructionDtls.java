/*
 * Builds a five-row item instruction form: a code lookup, a type lookup, two radio buttons, and
 * the instruction text field. Each component's name is an xml: path under ItemInstruction. Both
 * radios write the same attribute, SelectInstructionCode. init creates the components, stacks them
 * top to bottom in creation order, then runs the inherited init.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The form of the YCM Item Instruction Dtls screen: the components its behaviour works with.
 */
public class YCMItemInstructionDtls extends YFCPanel {

	public YCPLookupField lkpItemInstructionCode;

	public YCPLookupField lkpItemInstructionType;

	public JRadioButton radCreateItemInstruction;

	public JRadioButton radUseItemInstructionCode;

	public JTextField txtItemInstructionText;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		lkpItemInstructionCode = new YCPLookupField();
		lkpItemInstructionCode.setName("xml:/ItemInstruction@InstructionCode");
		// The choices come from MasterData/CurrentItemInstructionCodes@ItemInstructionCode.
		// InstructionCode is named both as the code attribute and as the description attribute.
		lkpItemInstructionCode.putClientProperty("YFCXMLBinding.listName", "xml:/ItemInstruction/MasterData/CurrentItemInstructionCodes@ItemInstructionCode");
		lkpItemInstructionCode.putClientProperty("YFCXMLBinding.codeAttribute", "InstructionCode");
		lkpItemInstructionCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "InstructionCode");
		lkpItemInstructionType = new YCPLookupField();
		// The type lookup receives only a name, with no list client properties, as in the
		// instruction code screen.
		lkpItemInstructionType.setName("xml:/ItemInstruction@InstructionType");
		radCreateItemInstruction = new JRadioButton(getString("Create_Item_Instruction"));
		// Both radios share this name and the group key SELECT_INSTRUCTION_CODE and differ only in
		// radioValue. This button carries N and radUseItemInstructionCode carries Y. Changing the
		// name or group on just one of them would separate the pair.
		radCreateItemInstruction.setName("xml:/ItemInstruction@SelectInstructionCode");
		radCreateItemInstruction.putClientProperty("YFCXMLBinding.radioValue", "N");
		radCreateItemInstruction.putClientProperty("YFCXMLBinding.radioGroup", "SELECT_INSTRUCTION_CODE");
		radUseItemInstructionCode = new JRadioButton(getString("Use_Item_Instruction_Code"));
		radUseItemInstructionCode.setName("xml:/ItemInstruction@SelectInstructionCode");
		radUseItemInstructionCode.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radUseItemInstructionCode.putClientProperty("YFCXMLBinding.radioGroup", "SELECT_INSTRUCTION_CODE");
		txtItemInstructionText = new JTextField();
		txtItemInstructionText.setName("xml:/ItemInstruction@InstructionText");

		// Every row spans both columns and fills horizontally, and none has weighty. The five rows
		// therefore keep their preferred heights, and GridBagLayout centres the block vertically
		// when the panel is taller than the rows need.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpItemInstructionCode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpItemInstructionType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCreateItemInstruction, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radUseItemInstructionCode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtItemInstructionText, gridBagConstraints);
	}
}
