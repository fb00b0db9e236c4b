/*
 * Builds the allocation rule form: eight checkboxes and one text field, each in its own row of a
 * GridBagLayout and each named with an xml:/AllocationRule@ path that ties it to one attribute of
 * the AllocationRule element. init creates and names them before the superclass's init runs, and
 * the public fields let the screen's behaviour reach each component once init has run.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * The form of the YCP Allocation Dtl screen: the components its behaviour works with.
 */
public class YCPAllocationDtl extends YFCPanel {

	/**
	 * Every component field is public and stays null until init has called initComponents, so code
	 * touching them must run after init.
	 */
	public JCheckBox chkAllowReservation;

	public JCheckBox chkDelayProcurement;

	public JCheckBox chkDelayShipment;

	public JCheckBox chkIgnoreFillQty;

	public JCheckBox chkLineShipComplete;

	public JCheckBox chkLineShipFromSingleNode;

	public JCheckBox chkReserveKits;

	public JCheckBox chkShipmentWindow;

	/**
	 * Holds the ShipmentConsolidationWindow value; it sits in its own row just below
	 * chkShipmentWindow, which holds the UseShipmentConsolidationWindow flag, rather than beside
	 * it.
	 */
	public JTextField txtShipmentWindow;

	@Override
	public void init(Object obj) {
		// Components are built first so that super.init receives a panel whose fields already
		// exist and carry their names; calling super.init first would leave every field null at
		// that point.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// Labels come from getString resource keys; only the names set below link a box to its
		// AllocationRule attribute.
		chkAllowReservation = new JCheckBox(getString("Allow_Reservation"));
		chkDelayProcurement = new JCheckBox(getString("Delay_Procurement"));
		chkDelayShipment = new JCheckBox(getString("Delay_Shipment"));
		chkIgnoreFillQty = new JCheckBox(getString("Ignore_Fill_Qty"));
		chkLineShipComplete = new JCheckBox(getString("Line_Ship_Complete"));
		chkLineShipFromSingleNode = new JCheckBox(getString("Line_Ship_From_Single_Node"));
		chkReserveKits = new JCheckBox(getString("Reserve_Kits"));
		chkShipmentWindow = new JCheckBox(getString("Shipment_Window"));
		txtShipmentWindow = new JTextField();
		// Each name is an xml: path of element and attribute; changing one here changes which
		// AllocationRule attribute that component is named for.
		chkAllowReservation.setName("xml:/AllocationRule@IsReservationAllowedDuringScheduling");
		chkDelayProcurement.setName("xml:/AllocationRule@DelayCurrentProcurements");
		chkDelayShipment.setName("xml:/AllocationRule@DelayCurrentShipment");
		chkIgnoreFillQty.setName("xml:/AllocationRule@IgnoreFillQuantityForReservations");
		chkLineShipComplete.setName("xml:/AllocationRule@LineShipCompleteFlag");
		chkLineShipFromSingleNode.setName("xml:/AllocationRule@LineShipSingleNodeFlag");
		chkReserveKits.setName("xml:/AllocationRule@ReserveKitsOutOfRatio");
		chkShipmentWindow.setName("xml:/AllocationRule@UseShipmentConsolidationWindow");
		txtShipmentWindow.setName("xml:/AllocationRule@ShipmentConsolidationWindow");

		// Each component gets a fresh GridBagConstraints with gridx 0, gridwidth 2, horizontal
		// fill, weightx 1.0 and insets of 5 at top, left and right and 0 at the bottom, so it
		// spans both columns and stretches with the panel's width; gridy counts 0 to 8 in creation
		// order.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkAllowReservation, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkDelayProcurement, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkDelayShipment, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkIgnoreFillQty, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkLineShipComplete, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkLineShipFromSingleNode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkReserveKits, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkShipmentWindow, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Row 8 is the last; since no row sets weighty, extra height is not shared out to any row,
		// and GridBagLayout keeps the whole stack centred vertically in the panel.
		this.add(txtShipmentWindow, gridBagConstraints);
	}
}
