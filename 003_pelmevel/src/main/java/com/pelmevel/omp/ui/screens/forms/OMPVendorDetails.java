/*
 * Builds the vendor form: a button, two check boxes, a labelled seller-organization lookup, an
 * empty panel, two radio buttons and two text fields, placed one per row except the label and
 * lookup, which share row 3. init creates the components, gives seven of them
 * xml:/Vendor@Attribute paths as names, places them, and then hands its argument to the
 * superclass's init. The two radio buttons share one name and one group key and differ only in the
 * value, Y or N, that each carries, so together they stand for the single SellerOrganization
 * attribute.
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
 * The form of the OMP Vendor Details screen: the components its behaviour works with.
 */
public class OMPVendorDetails extends YFCPanel {

	public JButton btnOrganizationDetails;

	public JCheckBox chkSendsCommitment;

	public JCheckBox chkSendsFuncAck;

	public JLabel lblSellerOrganization;

	/**
	 * Null until init. Its name points at SellerOrganizationCode. Its client properties give the
	 * list path of organizations under Vendor/MasterData and name OrganizationCode as both the
	 * code attribute and the description attribute.
	 */
	public YCPLookupField lkpSellerOrganization;

	public JPanel pnlCreateOrg;

	/**
	 * Carries radioValue N. radSelectSellerOrganization carries Y under the same name and
	 * radioGroup SELLER_ORGANIZATION, so the Create choice corresponds to N and the Select choice
	 * to Y.
	 */
	public JRadioButton radCreateSellerOrganization;

	public JRadioButton radSelectSellerOrganization;

	/**
	 * Only a name is set on the two time fields, so their text is whatever the user types.
	 */
	public JTextField txtCommitmentTime;

	public JTextField txtFuncAckTime;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		btnOrganizationDetails = new JButton(getString("Organization_Details"));
		chkSendsCommitment = new JCheckBox(getString("Sends_Commitment"));
		chkSendsCommitment.setName("xml:/Vendor@SendsCommitment");
		chkSendsFuncAck = new JCheckBox(getString("Sends_Func_Ack"));
		chkSendsFuncAck.setName("xml:/Vendor@SendsFuncAck");
		lblSellerOrganization = new JLabel(getString("Seller_Organization"));
		lkpSellerOrganization = new YCPLookupField();
		lkpSellerOrganization.setName("xml:/Vendor@SellerOrganizationCode");
		// Client properties are a key-to-value map on the component. They are set right after
		// construction, so they are already present when the component is added and when init
		// reaches the superclass.
		lkpSellerOrganization.putClientProperty("YFCXMLBinding.listName", "xml:/Vendor/MasterData/Organizations@Organization");
		lkpSellerOrganization.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
		lkpSellerOrganization.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
		pnlCreateOrg = new JPanel();
		radCreateSellerOrganization = new JRadioButton(getString("Create_Seller_Organization"));
		radCreateSellerOrganization.setName("xml:/Vendor@SellerOrganization");
		radCreateSellerOrganization.putClientProperty("YFCXMLBinding.radioValue", "N");
		radCreateSellerOrganization.putClientProperty("YFCXMLBinding.radioGroup", "SELLER_ORGANIZATION");
		radSelectSellerOrganization = new JRadioButton(getString("Select_Seller_Organization"));
		radSelectSellerOrganization.setName("xml:/Vendor@SellerOrganization");
		radSelectSellerOrganization.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radSelectSellerOrganization.putClientProperty("YFCXMLBinding.radioGroup", "SELLER_ORGANIZATION");
		txtCommitmentTime = new JTextField();
		txtCommitmentTime.setName("xml:/Vendor@CommitmentTime");
		txtFuncAckTime = new JTextField();
		txtFuncAckTime.setName("xml:/Vendor@FuncAckTime");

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
		this.add(chkSendsCommitment, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkSendsFuncAck, gridBagConstraints);
		// Row 3 is the only row split into two columns. The label sits alone in column 0, anchored
		// west with no fill or weight, so it keeps its preferred width and sets the width of
		// column 0. The lookup in column 1 has weightx 1.0 and takes all the remaining width.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblSellerOrganization, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpSellerOrganization, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		// As the only row with weighty, row 4 takes all the spare height, so the radio buttons and
		// time fields below it are pushed to the bottom.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlCreateOrg, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCreateSellerOrganization, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radSelectSellerOrganization, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtCommitmentTime, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtFuncAckTime, gridBagConstraints);
	}
}
