/*
 * Builds a ScacEx form: two checkboxes, a labelled carrier adapter lookup, two further lookups, a
 * nested panel and an account text field, stacked in seven rows. Every component except the label
 * and the panel is named xml:/ScacEx@Attribute. init builds and lays out every component before
 * passing obj to the superclass init.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The form of the YCP Scac Ex Dtl screen: the components its behaviour works with.
 */
public class YCPScacExDtl extends YFCPanel {

	public JCheckBox chkThirdPartyBillingRequiredForOutboundShipment;

	public JCheckBox chkThirdPartyBillingRequiredForReturnShipment;

	public JLabel lblCarrierAdapterImpl;

	public YCPLookupField lkpCarrierAdapterImpl;

	public YCPLookupField lkpSCAC;

	public YCPLookupField lkpThirdPartyOrganisationKey;

	public JPanel pnlOverrideReturnLabel;

	public JTextField txtAccount2;

	@Override
	public void init(Object obj) {
		// Building first means every public field, including the three YCPLookupField instances,
		// is non-null and already on the panel when the superclass init receives obj.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		chkThirdPartyBillingRequiredForOutboundShipment = new JCheckBox(getString("Third_Party_Billing_Required_For_Outbound_Shipment"));
		chkThirdPartyBillingRequiredForReturnShipment = new JCheckBox(getString("Third_Party_Billing_Required_For_Return_Shipment"));
		lblCarrierAdapterImpl = new JLabel(getString("Carrier_Adapter_Impl"));
		lkpCarrierAdapterImpl = new YCPLookupField();
		lkpSCAC = new YCPLookupField();
		lkpThirdPartyOrganisationKey = new YCPLookupField();
		pnlOverrideReturnLabel = new JPanel();
		txtAccount2 = new JTextField();
		// Field names are longer than the attributes they carry: the two third party billing
		// checkboxes map to IsTPBReqOutShip and IsTPBReqRetShip, and lkpThirdPartyOrganisationKey
		// maps to ThirdPartyOrganizationKey.
		chkThirdPartyBillingRequiredForOutboundShipment.setName("xml:/ScacEx@IsTPBReqOutShip");
		chkThirdPartyBillingRequiredForReturnShipment.setName("xml:/ScacEx@IsTPBReqRetShip");
		lkpCarrierAdapterImpl.setName("xml:/ScacEx@CarrierAdapterImplKey");
		lkpSCAC.setName("xml:/ScacEx@ScacKey");
		lkpThirdPartyOrganisationKey.setName("xml:/ScacEx@ThirdPartyOrganizationKey");
		txtAccount2.setName("xml:/ScacEx@Account2");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkThirdPartyBillingRequiredForOutboundShipment, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkThirdPartyBillingRequiredForReturnShipment, gridBagConstraints);
		// Row 2 is the only row with two cells. The label sits in column 0 at its preferred width,
		// anchored west, while the lookup in column 1 has weightx 1.0 and takes all spare width.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblCarrierAdapterImpl, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpCarrierAdapterImpl, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// lkpSCAC and lkpThirdPartyOrganisationKey have no label beside them and span both
		// columns, as the checkboxes do.
		this.add(lkpSCAC, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpThirdPartyOrganisationKey, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		// pnlOverrideReturnLabel is the only component with weighty above zero, so row 5 takes all
		// spare height and txtAccount2 in row 6 is pushed to the bottom edge of the form.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlOverrideReturnLabel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Like every row, this one has insets of 5 top, 5 left, 0 bottom and 5 right, so the rows
		// sit 5 pixels apart and this last row touches the bottom edge.
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtAccount2, gridBagConstraints);
	}
}
