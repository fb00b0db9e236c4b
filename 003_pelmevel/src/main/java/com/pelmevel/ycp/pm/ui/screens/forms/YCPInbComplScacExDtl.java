/*
 * Builds a two-row form: a checkbox for a third-party organization above a lookup field, each
 * spanning the full width. init creates and places both before calling the superclass init. The
 * checkbox is named xml:/ScacEx@IsThirdPartyOrg and the lookup
 * xml:/ScacEx@ThirdPartyOrganizationKey. The field name spells Organisation while the attribute
 * spells Organization, so search for both spellings.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;

/**
 * The form of the YCP Inb Compl Scac Ex Dtl screen: the components its behaviour works with.
 */
public class YCPInbComplScacExDtl extends YFCPanel {

	public JCheckBox chkThirdPartyOrg;

	public YCPLookupField lkpThirdPartyOrganisationKey;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		chkThirdPartyOrg = new JCheckBox(getString("Third_Party_Org"));
		lkpThirdPartyOrganisationKey = new YCPLookupField();
		chkThirdPartyOrg.setName("xml:/ScacEx@IsThirdPartyOrg");
		lkpThirdPartyOrganisationKey.setName("xml:/ScacEx@ThirdPartyOrganizationKey");

		// The two rows differ only in gridy. Each gets gridwidth 2 and weightx 1.0 for full width,
		// with 5 pixels of inset above and at the sides.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkThirdPartyOrg, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpThirdPartyOrganisationKey, gridBagConstraints);
	}
}
