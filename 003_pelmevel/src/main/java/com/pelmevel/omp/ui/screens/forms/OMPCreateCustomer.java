/*
 * Builds the create-customer form: five flag checkboxes, a buyer organization lookup, four empty
 * panels, two pairs of radio buttons and two time fields, placed in rows 0 to 15. Only the lookup
 * row is split into a label and a field. Input names are XML paths under /Customer, and two of the
 * checkboxes go one level deeper into /Customer/BuyerOrganization. Buttons in each radio pair
 * share one path and carry their value and group in client properties. init builds and places
 * everything, then passes obj to the superclass init.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The form of the OMP Create Customer screen: the components its behaviour works with.
 */
public class OMPCreateCustomer extends YFCPanel {

	/**
	 * Named with the path BuyerOrganization@IsBuyer, so the attribute is IsBuyer even though the
	 * field name and the getString key say bill-to.
	 */
	public JCheckBox chkIsBillToFlag;

	/**
	 * Named with the path BuyerOrganization@IsNode, although the field name and the label key say
	 * ship-to.
	 */
	public JCheckBox chkIsShipToFlag;

	public JCheckBox chkSendsAsn;

	public JCheckBox chkSendsCommitment;

	public JCheckBox chkSendsFuncAck;

	public JLabel lblBuyerOrganization;

	/**
	 * Named with the path Customer@BuyerOrganizationCode; both its code and its description client
	 * properties name the same attribute, OrganizationCode.
	 */
	public YCPLookupField lkpBuyerOrganization;

	/**
	 * One of four empty panels in rows 6 to 9, each with weighty 1.0; other code fills them
	 * through these public fields.
	 */
	public JPanel pnlBusinessCustomer;

	public JPanel pnlConsumerCustomer;

	public JPanel pnlCreateOrg;

	public JPanel pnlSupplierAttribute;

	/**
	 * Shares the path Customer@CustomerType and the radioGroup CUSTOMER_TYPE with radConsumer; its
	 * radioValue is 01 and radConsumer's is 02.
	 */
	public JRadioButton radBusiness;

	public JRadioButton radConsumer;

	/**
	 * Paired with radSelectBuyerOrganization on the path Customer@BuyerOrganization in group
	 * BUYER_ORGANIZATION; its radioValue is N and the select button's is Y.
	 */
	public JRadioButton radCreateBuyerOrganization;

	public JRadioButton radSelectBuyerOrganization;

	/**
	 * Plain text field named with the path Customer@CommitmentTime; no format, filter or check is
	 * set on it in this form.
	 */
	public JTextField txtCommitmentTime;

	public JTextField txtFuncAckTime;

	/**
	 * The components must exist before super.init receives obj, so initComponents runs first.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	/**
	 * Components are created and named in alphabetical order of field name, and their grid rows
	 * follow the same order. Inserting a new field in that order means giving it a gridy and
	 * moving every later row down by one, or two components will share a cell.
	 */
	private void initComponents() {
		chkIsBillToFlag = new JCheckBox(getString("Is_Bill_To_Flag"));
		chkIsBillToFlag.setName("xml:/Customer/BuyerOrganization@IsBuyer");
		chkIsShipToFlag = new JCheckBox(getString("Is_Ship_To_Flag"));
		chkIsShipToFlag.setName("xml:/Customer/BuyerOrganization@IsNode");
		chkSendsAsn = new JCheckBox(getString("Sends_Asn"));
		chkSendsAsn.setName("xml:/Customer@SendsAsn");
		chkSendsCommitment = new JCheckBox(getString("Sends_Commitment"));
		chkSendsCommitment.setName("xml:/Customer@SendsCommitment");
		chkSendsFuncAck = new JCheckBox(getString("Sends_Func_Ack"));
		chkSendsFuncAck.setName("xml:/Customer@SendsFuncAck");
		lblBuyerOrganization = new JLabel(getString("Buyer_Organization"));
		lkpBuyerOrganization = new YCPLookupField();
		lkpBuyerOrganization.setName("xml:/Customer@BuyerOrganizationCode");
		lkpBuyerOrganization.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
		// Both the code and the description attribute are OrganizationCode; the path for the
		// Customer side is the component name set just above.
		lkpBuyerOrganization.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
		pnlBusinessCustomer = new JPanel();
		pnlConsumerCustomer = new JPanel();
		pnlCreateOrg = new JPanel();
		pnlSupplierAttribute = new JPanel();
		radBusiness = new JRadioButton(getString("Business"));
		radBusiness.setName("xml:/Customer@CustomerType");
		// The values 01 and 02 are strings, so the leading zero is part of the value.
		radBusiness.putClientProperty("YFCXMLBinding.radioValue", "01");
		radBusiness.putClientProperty("YFCXMLBinding.radioGroup", "CUSTOMER_TYPE");
		radConsumer = new JRadioButton(getString("Consumer"));
		radConsumer.setName("xml:/Customer@CustomerType");
		radConsumer.putClientProperty("YFCXMLBinding.radioValue", "02");
		radConsumer.putClientProperty("YFCXMLBinding.radioGroup", "CUSTOMER_TYPE");
		radCreateBuyerOrganization = new JRadioButton(getString("Create_Buyer_Organization"));
		radCreateBuyerOrganization.setName("xml:/Customer@BuyerOrganization");
		radCreateBuyerOrganization.putClientProperty("YFCXMLBinding.radioValue", "N");
		radCreateBuyerOrganization.putClientProperty("YFCXMLBinding.radioGroup", "BUYER_ORGANIZATION");
		radSelectBuyerOrganization = new JRadioButton(getString("Select_Buyer_Organization"));
		radSelectBuyerOrganization.setName("xml:/Customer@BuyerOrganization");
		radSelectBuyerOrganization.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radSelectBuyerOrganization.putClientProperty("YFCXMLBinding.radioGroup", "BUYER_ORGANIZATION");
		txtCommitmentTime = new JTextField();
		txtCommitmentTime.setName("xml:/Customer@CommitmentTime");
		txtFuncAckTime = new JTextField();
		txtFuncAckTime.setName("xml:/Customer@FuncAckTime");

		// Column 0 holds only the buyer organization label; all other components either span both
		// columns or sit in column 1, so column 1 takes all extra width through weightx 1.0.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkIsBillToFlag, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkIsShipToFlag, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkSendsAsn, gridBagConstraints);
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
		// Row 5 is the only split row, with the label at natural width anchored west and the
		// lookup filling the rest of the width.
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
		// GridBagLayout shares extra height in proportion to row weights. Rows 6 to 9 each have
		// weight 1.0 and all other rows have 0, so each panel gets a quarter of it; for example,
		// 200 spare pixels become 50 per panel.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlBusinessCustomer, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlConsumerCustomer, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlCreateOrg, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlSupplierAttribute, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The radio buttons and text fields have weighty 0, so they keep their preferred heights
		// below the growing panels.
		this.add(radBusiness, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radConsumer, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCreateBuyerOrganization, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radSelectBuyerOrganization, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The two time fields have no label components in this form; only their XML-path names,
		// CommitmentTime and FuncAckTime, tell them apart.
		this.add(txtCommitmentTime, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 15;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtFuncAckTime, gridBagConstraints);
	}
}
