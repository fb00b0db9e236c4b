/*
 * Builds a one-column panel of four radio buttons. Three of them share the attribute name
 * YCD_SHOW_ADVANCED_ADD_ITEM_PAGE and the group ADVANCED_ADD_ITEM_PAGE, and they stand for the
 * values 1, 2 and 3; the fourth has a caption only. init creates all four before the inherited
 * init runs.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JRadioButton;

/**
 * The form of the YCD Ord Entry Multi Add Line screen: the components its behaviour works with.
 */
public class YCDOrdEntryMultiAddLine extends YFCPanel {

	/**
	 * Carries value 1 in the ADVANCED_ADD_ITEM_PAGE group, with the caption key Display.
	 */
	public JRadioButton allowDisplay;

	/**
	 * Carries value 2; its caption key is Allow_Display.
	 */
	public JRadioButton conditionalAllowDisplay;

	/**
	 * Carries value 3, with the caption key Never_Display.
	 */
	public JRadioButton neverAllowDisplay;

	/**
	 * Has no name and no client properties, so it carries no attribute, group or value.
	 */
	public JRadioButton orderLineNumber;

	@Override
	public void init(Object obj) {
		// This runs before super.init so all four fields exist when the inherited init starts.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		allowDisplay = new JRadioButton(getString("Display"));
		allowDisplay.setName("xml:/RulesList@YCD_SHOW_ADVANCED_ADD_ITEM_PAGE");
		allowDisplay.putClientProperty("YFCXMLBinding.radioValue", "1");
		allowDisplay.putClientProperty("YFCXMLBinding.radioGroup", "ADVANCED_ADD_ITEM_PAGE");
		conditionalAllowDisplay = new JRadioButton(getString("Allow_Display"));
		conditionalAllowDisplay.setName("xml:/RulesList@YCD_SHOW_ADVANCED_ADD_ITEM_PAGE");
		conditionalAllowDisplay.putClientProperty("YFCXMLBinding.radioValue", "2");
		conditionalAllowDisplay.putClientProperty("YFCXMLBinding.radioGroup", "ADVANCED_ADD_ITEM_PAGE");
		neverAllowDisplay = new JRadioButton(getString("Never_Display"));
		neverAllowDisplay.setName("xml:/RulesList@YCD_SHOW_ADVANCED_ADD_ITEM_PAGE");
		neverAllowDisplay.putClientProperty("YFCXMLBinding.radioValue", "3");
		neverAllowDisplay.putClientProperty("YFCXMLBinding.radioGroup", "ADVANCED_ADD_ITEM_PAGE");
		// Only the caption is set here, whereas each of the three buttons above gets a name and
		// two properties.
		orderLineNumber = new JRadioButton(getString("Line_Number"));

		// Buttons take rows 0 to 3 in the order added. Each spans two columns at full width, with
		// 5-pixel top and side insets and none below.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(allowDisplay, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(conditionalAllowDisplay, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(neverAllowDisplay, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(orderLineNumber, gridBagConstraints);
	}
}
