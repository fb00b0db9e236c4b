package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagLayout;
import javax.swing.JTextField;

/**
 * The form of the create item screen (YCM00014): what createItem needs of a new item.
 */
public class YCMCreateItem extends YFCPanel {

	public JTextField txtItemID;

	public JTextField txtUnitOfMeasure;

	public JTextField txtShortDescription;

	@Override
	public void init(Object obj) {
		// This runs first so the three text fields exist when super.init runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		txtItemID = new JTextField();
		txtItemID.setName("xml:/Item@ItemID");
		txtUnitOfMeasure = new JTextField();
		txtUnitOfMeasure.setName("xml:/Item@UnitOfMeasure");
		txtShortDescription = new JTextField();
		txtShortDescription.setName("xml:/Item/PrimaryInformation@ShortDescription");

		// The label keys and the fields below are listed in the same order. A new field needs its
		// key at the same position.
		setLayout(new GridBagLayout());
		// Each field beside its label.
		addLabelledFields(0, new String[] { "Item_ID", "Unit_Of_Measure", "Short_Description" },
				new JTextField[] { txtItemID, txtUnitOfMeasure, txtShortDescription });
	}
}
