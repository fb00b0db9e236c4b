/*
 * Builds the customer details form: an organization details button, four checkboxes, a buyer
 * organization lookup, eleven empty panels, three slot-preference radio buttons and two time
 * fields, stacked in rows 0 to 21. Only row 5 is split into a label and a lookup; every other
 * component spans both columns. Input names are XML paths under /Customer, and the two line-ship
 * checkboxes use /Customer/CustomerSchedulingPreferences. init creates, names and places
 * everything, then gives obj to the superclass init.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The form of the OMP Customer Details screen: the components its behaviour works with.
 */
public class OMPCustomerDetails extends YFCPanel {

	/**
	 * Has text from getString but no XML-path name and no listener in this form; any action it
	 * performs is attached by code that holds this public field.
	 */
	public JButton btnOrganizationDetails;

	/**
	 * Named with the path CustomerSchedulingPreferences@IsLineShipComplete.
	 */
	public JCheckBox chkLineShipComplete;

	/**
	 * Its attribute is IsLineShipSingleNode, which has no From in it, unlike the field name and
	 * label key.
	 */
	public JCheckBox chkLineShipFromSingleNode;

	/**
	 * Named with the same path, Customer@SendsCommitment, as the matching checkbox on the
	 * create-customer form.
	 */
	public JCheckBox chkSendsCommitment;

	public JCheckBox chkSendsFuncAck;

	public JLabel lblBuyerOrganization;

	/**
	 * Named with the path Customer@BuyerOrganizationCode, and both its code and description client
	 * properties are set to OrganizationCode.
	 */
	public YCPLookupField lkpBuyerOrganization;

	/**
	 * First of eleven empty panels in rows 6 to 16, in alphabetical order; other code fills them
	 * through their public fields.
	 */
	public JPanel pnlAddressQuestions;

	public JPanel pnlBottom;

	public JPanel pnlBusinessAddlPanel;

	public JPanel pnlConsumerAddlPanel;

	public JPanel pnlCustomerAddnlAddressList;

	public JPanel pnlCustomerContactList;

	public JPanel pnlList1;

	public JPanel pnlList2;

	public JPanel pnlPreferenceTypeFiller;

	public JPanel pnlSlotList;

	/**
	 * The field name is spelt Atrributes; code that refers to this field must use that exact
	 * spelling.
	 */
	public JPanel pnlSupplierAtrributes;

	/**
	 * The three preference buttons share the path Customer@SlotPreferenceType and the group
	 * SLOT_PREFERENCE_TYPE, and differ only in radioValue: HARD, NONE and SOFT.
	 */
	public JRadioButton radPreferenceTypeHard;

	public JRadioButton radPreferenceTypeNone;

	public JRadioButton radPreferenceTypeSoft;

	/**
	 * Plain text field named with the path Customer@CommitmentTime, with no label component and no
	 * format set in this form.
	 */
	public JTextField txtCommitmentTime;

	public JTextField txtFuncAckTime;

	/**
	 * initComponents must come first so that every field is set before super.init receives obj.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	/**
	 * Components are created and named in alphabetical order of field name, and gridy follows the
	 * same order. Adding a component in that order means moving every later row's gridy down by
	 * one.
	 */
	private void initComponents() {
		btnOrganizationDetails = new JButton(getString("Organization_Details"));
		chkLineShipComplete = new JCheckBox(getString("Line_Ship_Complete"));
		chkLineShipComplete.setName("xml:/Customer/CustomerSchedulingPreferences@IsLineShipComplete");
		chkLineShipFromSingleNode = new JCheckBox(getString("Line_Ship_From_Single_Node"));
		chkLineShipFromSingleNode.setName("xml:/Customer/CustomerSchedulingPreferences@IsLineShipSingleNode");
		chkSendsCommitment = new JCheckBox(getString("Sends_Commitment"));
		chkSendsCommitment.setName("xml:/Customer@SendsCommitment");
		chkSendsFuncAck = new JCheckBox(getString("Sends_Func_Ack"));
		chkSendsFuncAck.setName("xml:/Customer@SendsFuncAck");
		lblBuyerOrganization = new JLabel(getString("Buyer_Organization"));
		lkpBuyerOrganization = new YCPLookupField();
		lkpBuyerOrganization.setName("xml:/Customer@BuyerOrganizationCode");
		// The code and description client properties name the same attribute.
		lkpBuyerOrganization.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
		lkpBuyerOrganization.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
		pnlAddressQuestions = new JPanel();
		pnlBottom = new JPanel();
		pnlBusinessAddlPanel = new JPanel();
		pnlConsumerAddlPanel = new JPanel();
		pnlCustomerAddnlAddressList = new JPanel();
		pnlCustomerContactList = new JPanel();
		pnlList1 = new JPanel();
		pnlList2 = new JPanel();
		pnlPreferenceTypeFiller = new JPanel();
		pnlSlotList = new JPanel();
		pnlSupplierAtrributes = new JPanel();
		radPreferenceTypeHard = new JRadioButton(getString("Preference_Type_Hard"));
		radPreferenceTypeHard.setName("xml:/Customer@SlotPreferenceType");
		// The radioValue strings are stored exactly as written, in upper case: HARD here, NONE and
		// SOFT on the other two buttons.
		radPreferenceTypeHard.putClientProperty("YFCXMLBinding.radioValue", "HARD");
		radPreferenceTypeHard.putClientProperty("YFCXMLBinding.radioGroup", "SLOT_PREFERENCE_TYPE");
		radPreferenceTypeNone = new JRadioButton(getString("Preference_Type_None"));
		radPreferenceTypeNone.setName("xml:/Customer@SlotPreferenceType");
		radPreferenceTypeNone.putClientProperty("YFCXMLBinding.radioValue", "NONE");
		radPreferenceTypeNone.putClientProperty("YFCXMLBinding.radioGroup", "SLOT_PREFERENCE_TYPE");
		radPreferenceTypeSoft = new JRadioButton(getString("Preference_Type_Soft"));
		radPreferenceTypeSoft.setName("xml:/Customer@SlotPreferenceType");
		radPreferenceTypeSoft.putClientProperty("YFCXMLBinding.radioValue", "SOFT");
		radPreferenceTypeSoft.putClientProperty("YFCXMLBinding.radioGroup", "SLOT_PREFERENCE_TYPE");
		txtCommitmentTime = new JTextField();
		txtCommitmentTime.setName("xml:/Customer@CommitmentTime");
		txtFuncAckTime = new JTextField();
		txtFuncAckTime.setName("xml:/Customer@FuncAckTime");

		// Every cell has insets of 5 on the top, left and right and 0 on the bottom, so rows are 5
		// pixels apart. The lookup, through weightx 1.0 in column 1, and the full-width components
		// are what take extra width.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnOrganizationDetails, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkLineShipComplete, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkLineShipFromSingleNode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkSendsCommitment, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkSendsFuncAck, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		// Row 5 is the only row with two components: the label at natural width in column 0,
		// anchored west, and the lookup in column 1.
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblBuyerOrganization, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpBuyerOrganization, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		// GridBagLayout shares extra height in proportion to row weights. The eleven panel rows
		// each weigh 1.0 and all other rows weigh 0, so each panel gets one eleventh of it; for
		// example, 550 spare pixels become 50 per panel.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlAddressQuestions, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlBottom, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlBusinessAddlPanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlConsumerAddlPanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlCustomerAddnlAddressList, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlCustomerContactList, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlList1, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlList2, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlPreferenceTypeFiller, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 15;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlSlotList, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 16;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlSupplierAtrributes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 17;
		gridBagConstraints.gridwidth = 2;
		// Radio buttons and text fields in rows 17 to 21 have weighty 0, so they stay at their
		// preferred heights below the panels.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radPreferenceTypeHard, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 18;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radPreferenceTypeNone, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 19;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radPreferenceTypeSoft, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 20;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtCommitmentTime, gridBagConstraints);
		// Row 21 is the last row, and its bottom inset of 0 leaves no gap below txtFuncAckTime.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 21;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtFuncAckTime, gridBagConstraints);
	}
}
