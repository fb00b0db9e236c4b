/*
 * Builds a single-column Swing form of seven editors for one bar code translation record. Its init
 * creates and names the components and only then hands over to the parent's init. Each component
 * name is an xml binding path to one attribute of the BarCodeTranslation element. The public
 * fields let the screen's behaviour reach each component directly.
 */
package com.pelmevel.ycp.bct.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * The form of the YCP Bar Code Types Details Dtl screen: the components its behaviour works with.
 */
public class YCPBarCodeTypesDetailsDtl extends YFCPanel {

	/**
	 * Null until init runs initComponents; the same holds for every field below.
	 */
	public JCheckBox chkVariableLengthCode;

	/**
	 * Bound to AliasName. It is created with no items, and none are added in this class.
	 */
	public JComboBox cmbAliasType;

	public YCPLookupField lkpValidationService;

	public JTextField txtBarCodeEndPos;

	public JTextField txtBarCodeLength;

	public JTextField txtBarCodeStartPos;

	public JTextField txtDescription;

	/**
	 * initComponents has to run first so that the components and their names already exist when
	 * super.init is called with obj.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// Only the checkbox gets a caption, looked up by key through getString; the other six
		// editors have no labels in this form.
		chkVariableLengthCode = new JCheckBox(getString("Variable_Length_Code"));
		cmbAliasType = new JComboBox();
		lkpValidationService = new YCPLookupField();
		txtBarCodeEndPos = new JTextField();
		txtBarCodeLength = new JTextField();
		txtBarCodeStartPos = new JTextField();
		txtDescription = new JTextField();
		// Each name follows the pattern xml:/Element@Attribute and ties the component to one
		// attribute of BarCodeTranslation, for example BarCodeStartPosition for
		// txtBarCodeStartPos.
		chkVariableLengthCode.setName("xml:/BarCodeTranslation@VariableLengthFlag");
		cmbAliasType.setName("xml:/BarCodeTranslation@AliasName");
		lkpValidationService.setName("xml:/BarCodeTranslation@FlowKey");
		txtBarCodeEndPos.setName("xml:/BarCodeTranslation@BarCodeEndPosition");
		txtBarCodeLength.setName("xml:/BarCodeTranslation@BarCodeLength");
		txtBarCodeStartPos.setName("xml:/BarCodeTranslation@BarCodeStartPosition");
		txtDescription.setName("xml:/BarCodeTranslation@Description");

		// Every component gets the same constraints apart from gridy: column 0, a span of two
		// columns, horizontal fill, weightx 1.0, and insets of 5 on top, left and right with 0 at
		// the bottom. The seven components therefore stack in rows 0 to 6 in the order they are
		// added, which puts end position before length and start position.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// A new constraints object is made for each component, and every field it needs is set on
		// it explicitly.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkVariableLengthCode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbAliasType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpValidationService, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtBarCodeEndPos, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtBarCodeLength, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtBarCodeStartPos, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtDescription, gridBagConstraints);
	}
}
