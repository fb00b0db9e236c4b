/*
 * Creates the form's three components when init is called and stacks them in rows 0 to 2: a lookup
 * field for the unit of measure, a check box for allowing fractions in conversion, and a text
 * field for the rounding precision. Each component's name holds an xml: path into the
 * ItemUOMMaster element, and the fields stay null until init has run.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * The form of the YCM Uom Dtl screen: the components its behaviour works with.
 */
public class YCMUomDtl extends YFCPanel {

	public YCPLookupField lkpUomCode;

	public JCheckBox chkAllowFractionInConversion;

	public JTextField txtQuantityUomRoundingPrecision;

	@Override
	public void init(Object obj) {
		// Runs before super.init, so the components exist when the panel's own initialisation
		// runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		lkpUomCode = new YCPLookupField();
		lkpUomCode.setName("xml:/ItemUOMMaster@UnitOfMeasure");
		// These properties point the lookup at the Uoms list under MasterData, with Uom as each
		// entry's code and UomDescription as its description.
		lkpUomCode.putClientProperty("YFCXMLBinding.listName", "xml:/ItemUOMMaster/MasterData/Uoms@Uom");
		lkpUomCode.putClientProperty("YFCXMLBinding.codeAttribute", "Uom");
		lkpUomCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "UomDescription");
		chkAllowFractionInConversion = new JCheckBox(getString("Allow_Fraction_In_Conversion"));
		chkAllowFractionInConversion.setName("xml:/ItemUOMMaster@AllowFractionsInConversion");
		txtQuantityUomRoundingPrecision = new JTextField();
		txtQuantityUomRoundingPrecision.setName("xml:/ItemUOMMaster@QtyUOMRoundingPrecision");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpUomCode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		// With no fill and a WEST anchor, the check box keeps its preferred width at the left
		// edge, while the fields around it stretch across the row.
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkAllowFractionInConversion, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// No component has a weighty, so the rows keep their preferred heights and any extra
		// height goes around the grid.
		this.add(txtQuantityUomRoundingPrecision, gridBagConstraints);
	}
}
