/*
 * Builds the form for adding an alternate unit of measure: an ordering-UOM check box above a UOM
 * lookup, each spanning both grid columns. Each component's name is the xml path of the ItemUOM
 * attribute it shows, IsOrderingUOM and UnitOfMeasure.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;

/**
 * The form of the YCM Add Alternate UOM screen: the components its behaviour works with.
 */
public class YCMAddAlternateUOM extends YFCPanel {

	public JCheckBox chkOrderingUOM;

	public YCPLookupField lkpUOM;

	@Override
	public void init(Object obj) {
		// Components are built before super.init, so they already exist when the base panel's init
		// runs with obj.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		chkOrderingUOM = new JCheckBox(getString("Ordering_UOM"));
		chkOrderingUOM.setName("xml:/ItemUOM@IsOrderingUOM");
		lkpUOM = new YCPLookupField();
		lkpUOM.setName("xml:/ItemUOM@UnitOfMeasure");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		// Five-pixel gaps above and at both sides but none below; each row stretches to the
		// panel's width.
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkOrderingUOM, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpUOM, gridBagConstraints);
	}
}
