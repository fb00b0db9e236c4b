/*
 * Builds a two-row form: a unit-of-measure type combo box above a unit-of-measure lookup. Both
 * take their bindings from component names and client properties under ItemUOMMaster. init creates
 * and places them before the inherited init runs.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JComboBox;

/**
 * The form of the YCM Basic Uom Dtl screen: the components its behaviour works with.
 */
public class YCMBasicUomDtl extends YFCPanel {

	public JComboBox cmbUOMType;

	public YCPLookupField lkpUomCode;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		cmbUOMType = new JComboBox();
		// The name holds the xml: path of the value, ItemUOMMaster@UOMType. The three client
		// properties give the path of the list of choices and say which attribute of each entry is
		// its code (CodeValue) and which is its description (CodeShortDescription).
		cmbUOMType.setName("xml:/ItemUOMMaster@UOMType");
		cmbUOMType.putClientProperty("YFCXMLBinding.listName", "xml:/ItemUOMMaster/MasterData/UOMTypes@CommonCode");
		cmbUOMType.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
		cmbUOMType.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
		lkpUomCode = new YCPLookupField();
		lkpUomCode.setName("xml:/ItemUOMMaster@UnitOfMeasure");
		// Same pattern as the combo box above: the choices come from MasterData/Uoms@Uom, Uom is
		// the code attribute and UomDescription is the description attribute.
		lkpUomCode.putClientProperty("YFCXMLBinding.listName", "xml:/ItemUOMMaster/MasterData/Uoms@Uom");
		lkpUomCode.putClientProperty("YFCXMLBinding.codeAttribute", "Uom");
		lkpUomCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "UomDescription");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbUOMType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpUomCode, gridBagConstraints);
	}
}
