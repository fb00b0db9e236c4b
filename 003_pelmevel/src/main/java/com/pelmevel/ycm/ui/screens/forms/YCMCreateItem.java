package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JLabel;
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

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// Each field beside its label.
		String[] labels = { "Item_ID", "Unit_Of_Measure", "Short_Description" };
		JTextField[] fields = { txtItemID, txtUnitOfMeasure, txtShortDescription };
		for (int i = 0; i < fields.length; i++) {
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			gridBagConstraints.insets = new Insets(5, 5, 0, 5);
			this.add(new JLabel(getString(labels[i])), gridBagConstraints);
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = i;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(5, 5, 0, 5);
			this.add(fields[i], gridBagConstraints);
		}
	}
}
