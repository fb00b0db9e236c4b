/*
 * Builds a form of three empty sub-panels stacked above a pair of radio buttons, all in one
 * GridBagLayout column. init creates and places every component before passing its argument to the
 * superclass, so the public fields stay null until init has run. The two radio buttons carry the
 * same component name and the same radioGroup client property and differ only in radioValue, Y or
 * N. No ButtonGroup is created here, so the pairing is carried only by those shared values.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The form of the YOM Node Level Control Dtl screen: the components its behaviour works with.
 */
public class YOMNodeLevelControlDtl extends YFCPanel {

	/**
	 * Created empty and placed on the top row with vertical weight, so it takes a share of any
	 * spare height.
	 */
	public JPanel pnlCanShipToNodeTypes;

	public JPanel pnlCurrentNotificationPeriod;

	public JPanel pnlOtherNotificationPeriods;

	public JRadioButton radCanShipToAllNodeTypes;

	public JRadioButton radCanShipToSpecificNodeTypes;

	/**
	 * initComponents must run first so that, when super.init(obj) runs, every public field already
	 * holds its component rather than null.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		pnlCanShipToNodeTypes = new JPanel();
		pnlCurrentNotificationPeriod = new JPanel();
		pnlOtherNotificationPeriods = new JPanel();
		radCanShipToAllNodeTypes = new JRadioButton(getString("Can_Ship_To_All_Node_Types"));
		// Shares this name with radCanShipToSpecificNodeTypes; the radioValue property set next is
		// what tells the two apart, Y here and N on the other button.
		radCanShipToAllNodeTypes.setName("xml:/ShipNode@CanShipToAllNodes");
		radCanShipToAllNodeTypes.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radCanShipToAllNodeTypes.putClientProperty("YFCXMLBinding.radioGroup", "CAN_SHIP_TO_ALL_NODES");
		radCanShipToSpecificNodeTypes = new JRadioButton(getString("Can_Ship_To_Specific_Node_Types"));
		radCanShipToSpecificNodeTypes.setName("xml:/ShipNode@CanShipToAllNodes");
		radCanShipToSpecificNodeTypes.putClientProperty("YFCXMLBinding.radioValue", "N");
		radCanShipToSpecificNodeTypes.putClientProperty("YFCXMLBinding.radioGroup", "CAN_SHIP_TO_ALL_NODES");

		// Each component takes its own row in column 0, spanning two columns. The three panels use
		// fill BOTH and weighty 1.0, so spare height is split evenly among them: 90 extra pixels
		// give each 30. The radio buttons have weighty 0 and keep their preferred height. Insets
		// of 5 above, left and right and 0 below leave rows 5 pixels apart.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlCanShipToNodeTypes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlCurrentNotificationPeriod, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlOtherNotificationPeriods, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCanShipToAllNodeTypes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCanShipToSpecificNodeTypes, gridBagConstraints);
	}
}
