/*
 * Builds the payment rule form as one column of fourteen rows: six checkboxes, an empty nested
 * panel, three radio buttons and four hour text fields, each spanning both grid columns. Every
 * checkbox, radio button and text field gets a component name of the form
 * xml:/PaymentRule@Attribute. The three radio buttons share one such name and are told apart by a
 * client property value. init builds the whole form before handing obj to the superclass init, so
 * no field is null once that call starts.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The form of the YCP Payment Rule Detail screen: the components its behaviour works with.
 */
public class YCPPaymentRuleDetail extends YFCPanel {

	public JCheckBox chkAllowRefundFromHoldAmount;

	public JCheckBox chkAuthorizationRequired;

	public JCheckBox chkExternallyRequestedAuth;

	public JCheckBox chkIgnoreStatusForPurge;

	public JCheckBox chkReturnHoldingRequired;

	public JCheckBox chkSettlementRequired;

	public JPanel pnlReauth;

	public JRadioButton radDelayAuth;

	public JRadioButton radDelayReauth;

	public JRadioButton radReauthOnExpire;

	public JTextField txtAuthHoursBeforeApptmt;

	public JTextField txtAuthHoursBeforeShipDate;

	public JTextField txtReauthHoursBeforeApptmt;

	public JTextField txtReauthHoursBeforeShipDate;

	@Override
	public void init(Object obj) {
		// initComponents must run first: swapping the two calls would run the superclass init
		// while every public field here is still null and nothing has been added to the panel.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		chkAllowRefundFromHoldAmount = new JCheckBox(getString("Allow_Refund_From_Hold_Amount"));
		chkAuthorizationRequired = new JCheckBox(getString("Authorization_Required"));
		chkExternallyRequestedAuth = new JCheckBox(getString("Externally_Requested_Auth"));
		chkIgnoreStatusForPurge = new JCheckBox(getString("Ignore_Status_For_Purge"));
		chkReturnHoldingRequired = new JCheckBox(getString("Return_Holding_Required"));
		chkSettlementRequired = new JCheckBox(getString("Settlement_Required"));
		pnlReauth = new JPanel();
		radDelayAuth = new JRadioButton(getString("Delay_Auth"));
		radDelayReauth = new JRadioButton(getString("Delay_Reauth"));
		radReauthOnExpire = new JRadioButton(getString("Reauth_On_Expire"));
		txtAuthHoursBeforeApptmt = new JTextField();
		txtAuthHoursBeforeShipDate = new JTextField();
		txtReauthHoursBeforeApptmt = new JTextField();
		txtReauthHoursBeforeShipDate = new JTextField();
		chkAllowRefundFromHoldAmount.setName("xml:/PaymentRule@AllowRefundFromHoldAmount");
		chkAuthorizationRequired.setName("xml:/PaymentRule@AuthorizationRequired");
		// The field name and the attribute differ here: the externally requested auth checkbox
		// carries UseChargeTransactionRequestsForAuthorization.
		chkExternallyRequestedAuth.setName("xml:/PaymentRule@UseChargeTransactionRequestsForAuthorization");
		chkIgnoreStatusForPurge.setName("xml:/PaymentRule@IgnorePaymentStatusForPurge");
		// chkReturnHoldingRequired likewise carries an attribute named differently from the field:
		// DeferredCreditOnReturnRequired.
		chkReturnHoldingRequired.setName("xml:/PaymentRule@DeferredCreditOnReturnRequired");
		chkSettlementRequired.setName("xml:/PaymentRule@SettlementRequired");
		// All three radio buttons carry the same name, DelayReauthorization, and differ only in
		// the YFCXMLBinding.radioValue client property: M for radDelayAuth, Y for radDelayReauth
		// and N for radReauthOnExpire.
		radDelayAuth.setName("xml:/PaymentRule@DelayReauthorization");
		radDelayAuth.putClientProperty("YFCXMLBinding.radioValue", "M");
		radDelayReauth.setName("xml:/PaymentRule@DelayReauthorization");
		radDelayReauth.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radReauthOnExpire.setName("xml:/PaymentRule@DelayReauthorization");
		radReauthOnExpire.putClientProperty("YFCXMLBinding.radioValue", "N");
		// The four hour fields form two pairs: the plain AuthHoursBefore attributes and the same
		// names with a ForReauth suffix, each pair holding one value before the appointment and
		// one before the ship date.
		txtAuthHoursBeforeApptmt.setName("xml:/PaymentRule@AuthHoursBeforeAppointment");
		txtAuthHoursBeforeShipDate.setName("xml:/PaymentRule@AuthHoursBeforeShipDate");
		txtReauthHoursBeforeApptmt.setName("xml:/PaymentRule@AuthHoursBeforeAppointmentForReauth");
		txtReauthHoursBeforeShipDate.setName("xml:/PaymentRule@AuthHoursBeforeShipDateForReauth");

		// Each component gets a new GridBagConstraints, which resets every field to its default
		// (gridwidth 1, fill NONE, weights 0), so only what is set below applies. gridwidth 2
		// makes each row span both columns, even though no component here sits in column 1 alone.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		// Insets of 5 top, 5 left, 0 bottom and 5 right leave a 5-pixel gap between consecutive
		// rows, because each row adds only its own top inset; the same insets repeat for every
		// row.
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkAllowRefundFromHoldAmount, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkAuthorizationRequired, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkExternallyRequestedAuth, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkIgnoreStatusForPurge, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkReturnHoldingRequired, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkSettlementRequired, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		// pnlReauth is the only component with weighty above zero, so GridBagLayout gives row 6
		// all the spare height. If the form is 200 pixels taller than the rows need, all 200 go to
		// this row, and rows 7 to 13 are pushed to the bottom edge.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlReauth, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The radio buttons come after the nested panel rather than inside it; they are added to
		// this form directly, in rows 7 to 9.
		this.add(radDelayAuth, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radDelayReauth, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radReauthOnExpire, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Rows 10 to 13 hold the text fields with no labels beside them; they stretch to the full
		// width because fill is HORIZONTAL and weightx is 1.0.
		this.add(txtAuthHoursBeforeApptmt, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtAuthHoursBeforeShipDate, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtReauthHoursBeforeApptmt, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtReauthHoursBeforeShipDate, gridBagConstraints);
	}
}
