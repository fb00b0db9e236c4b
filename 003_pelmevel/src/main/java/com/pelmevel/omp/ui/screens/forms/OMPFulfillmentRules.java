/*
 * Builds a single-column Swing form of seven rule check boxes, two labels, an empty panel and four
 * radio buttons, placed one per row in a GridBagLayout. Nothing is created when the object is
 * constructed. init creates every component, gives each check box an xml:/RulesList@ATTRIBUTE path
 * as its component name, places them in rows 0 to 13 in field order, and only then passes its
 * argument to the superclass's init. The public fields are how other code reaches the components,
 * so they stay null until init has run.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The form of the OMP Fulfillment Rules screen: the components its behaviour works with.
 */
public class OMPFulfillmentRules extends YFCPanel {

	/**
	 * Null until init runs. The component name is the path to the
	 * DO_NOT_CHECK_AVAILABILITY_DURING_RELEASE attribute of RulesList, while the visible text
	 * comes from getString by key, so the label and the attribute are set independently of each
	 * other.
	 */
	public JCheckBox chkCallServerDuringRelease;

	public JCheckBox chkCallServerDuringSchedule;

	public JCheckBox chkCallServerToVerifyReservationID;

	/**
	 * The two split check boxes differ only in their path: this one names
	 * SPLIT_ON_BACKORDER_OF_LINE_WITHOUT_FIRM_PREDEFINED_NODE, and chkPreDefinedSplit names the
	 * WITH variant.
	 */
	public JCheckBox chkNotDefinedSplit;

	public JCheckBox chkPreDefinedSplit;

	public JCheckBox chkReservationRequired1;

	public JCheckBox chkSingleNode;

	/**
	 * The two labels carry text only; unlike the check boxes, they get no component name.
	 */
	public JLabel lblApptChange;

	public JLabel lblLineChange;

	/**
	 * Created empty here. It is the only component with a vertical weight, so it takes all the
	 * spare height of the form.
	 */
	public JPanel pnlCapacity;

	/**
	 * None of the four radio buttons gets a component name or client property here; only their
	 * text and their row are set.
	 */
	public JRadioButton radApptChangeInvalid;

	public JRadioButton radApptChangeReject;

	public JRadioButton radLineChangeInvalid;

	public JRadioButton radLineChangeReject;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	/**
	 * Creates all components first and places them second; the placing block reads the fields, so
	 * the creation block must come before it.
	 */
	private void initComponents() {
		chkCallServerDuringRelease = new JCheckBox(getString("Call_Server_During_Release"));
		chkCallServerDuringRelease.setName("xml:/RulesList@DO_NOT_CHECK_AVAILABILITY_DURING_RELEASE");
		chkCallServerDuringSchedule = new JCheckBox(getString("Call_Server_During_Schedule"));
		chkCallServerDuringSchedule.setName("xml:/RulesList@DO_NOT_CHECK_AVAILABILITY_DURING_SCHEDULE");
		chkCallServerToVerifyReservationID = new JCheckBox(getString("Call_Server_To_Verify_Reservation_ID"));
		chkCallServerToVerifyReservationID.setName("xml:/RulesList@DO_NOT_CHECK_RESERVATIONID_ON_OLR");
		chkNotDefinedSplit = new JCheckBox(getString("Not_Defined_Split"));
		chkNotDefinedSplit.setName("xml:/RulesList@SPLIT_ON_BACKORDER_OF_LINE_WITHOUT_FIRM_PREDEFINED_NODE");
		chkPreDefinedSplit = new JCheckBox(getString("Pre_Defined_Split"));
		chkPreDefinedSplit.setName("xml:/RulesList@SPLIT_ON_BACKORDER_OF_LINE_WITH_FIRM_PREDEFINED_NODE");
		chkReservationRequired1 = new JCheckBox(getString("Reservation_Required_1"));
		chkReservationRequired1.setName("xml:/RulesList@RESERVATION_MANDATORY");
		chkSingleNode = new JCheckBox(getString("Single_Node"));
		chkSingleNode.setName("xml:/RulesList@USE_SINGLE_NODE_FOR_LINE_FULFILLMENT");
		lblApptChange = new JLabel(getString("Appt_Change"));
		lblLineChange = new JLabel(getString("Line_Change"));
		pnlCapacity = new JPanel();
		radApptChangeInvalid = new JRadioButton(getString("Appt_Change_Invalid"));
		radApptChangeReject = new JRadioButton(getString("Appt_Change_Reject"));
		radLineChangeInvalid = new JRadioButton(getString("Line_Change_Invalid"));
		radLineChangeReject = new JRadioButton(getString("Line_Change_Reject"));

		// Every child goes into column 0 spanning two columns, with gridy counting up from 0,
		// which gives one component per row. Insets of 5 on top, left and right and 0 at the
		// bottom leave a 5-pixel gap above each row, and weightx 1.0 with HORIZONTAL fill
		// stretches each component to the full width.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// Each row gets a new GridBagConstraints instead of reusing the old one, so no setting
		// carries over from one row to the next. For example, weighty is set only for pnlCapacity
		// and stays 0 for every other row.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkCallServerDuringRelease, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkCallServerDuringSchedule, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkCallServerToVerifyReservationID, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkNotDefinedSplit, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkPreDefinedSplit, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkReservationRequired1, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkSingleNode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblApptChange, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblLineChange, gridBagConstraints);
		// BOTH fill with weighty 1.0 makes row 9 the only row that grows. If the panel is 300
		// pixels taller than its rows need, pnlCapacity gets all 300, and rows 10 to 13 are pushed
		// to the bottom edge.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlCapacity, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radApptChangeInvalid, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radApptChangeReject, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radLineChangeInvalid, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radLineChangeReject, gridBagConstraints);
	}
}
