/*
 * Builds the form for adding an item node definition: five rows on a two-column grid, with item ID
 * lookup, node label and lookup, UOM lookup, item ID text field and UOM text field. Each input's
 * name is the xml path of the ItemNodeDefn attribute it shows. Item ID and unit of measure each
 * appear twice, as a lookup and as a text field with the same path, so both components are tied to
 * one attribute.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The form of the YCM Add Item Node Defn screen: the components its behaviour works with.
 */
public class YCMAddItemNodeDefn extends YFCPanel {

	public JLabel lblNode;

	public YCPLookupField lkpItemID;

	public YCPLookupField lkpNode;

	public YCPLookupField lkpUOM;

	public JTextField txtItemID;

	public JTextField txtUOM;

	@Override
	public void init(Object obj) {
		// Components are built before super.init, so they exist when the base panel's init runs
		// with obj.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// The only unnamed component: a caption, not tied to any attribute.
		lblNode = new JLabel(getString("Node"));
		lkpItemID = new YCPLookupField();
		lkpItemID.setName("xml:/ItemNodeDefn@ItemID");
		lkpNode = new YCPLookupField();
		lkpNode.setName("xml:/ItemNodeDefn@Node");
		lkpUOM = new YCPLookupField();
		lkpUOM.setName("xml:/ItemNodeDefn@UnitOfMeasure");
		txtItemID = new JTextField();
		// Same path as lkpItemID, so this text field and the lookup both show ItemNodeDefn ItemID.
		txtItemID.setName("xml:/ItemNodeDefn@ItemID");
		txtUOM = new JTextField();
		// Same path as lkpUOM, giving a second component for ItemNodeDefn UnitOfMeasure.
		txtUOM.setName("xml:/ItemNodeDefn@UnitOfMeasure");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpItemID, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		// The label keeps its natural width in the first column, pinned to the left edge of its
		// cell.
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblNode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		// One column only, next to the label, and weightx 1.0 lets it take the row's spare width.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpNode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		// Back to spanning both columns for the remaining rows, as in row 0.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpUOM, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtItemID, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtUOM, gridBagConstraints);
	}
}
