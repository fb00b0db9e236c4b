/*
 * Builds a Swing form panel for customer-search rules: a wrapped explanatory text, three radio
 * buttons for the address search and two for the default customer type. The buttons in each set
 * share one name path under RulesList and a radioGroup client property, and each button carries
 * its own radioValue. init first runs initComponents and then the superclass init, so all named
 * widgets exist before that call. The components stack in a single column, one per row, with an
 * empty filler at the bottom.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class YCDCustomerSearchRules extends YFCPanel
{

	private void initComponents()
	{

		jTextArea1 = new JTextArea();
		radCustAddress = new JRadioButton();
		radExistingAddress = new JRadioButton();
		radExternalAddress = new JRadioButton();
		lblTypeToDefault = new JLabel();
		radConsumer = new JRadioButton();
		radBusiness = new JRadioButton();
		pnlFiller = new JPanel();
		setLayout(new GridBagLayout());

		// The text area serves as a wrapped caption. It is disabled so it cannot be edited and
		// takes the panel background. Its disabled text color is set to the button foreground, so
		// the text is drawn in the normal button text color instead of the disabled one.
		jTextArea1.setBackground((Color) UIManager.getDefaults().get("Panel.background"));
		jTextArea1.setLineWrap(true);
		jTextArea1.setText(getString("Address_Selection_Options"));
		jTextArea1.setWrapStyleWord(true);
		jTextArea1.setDisabledTextColor((Color) UIManager.getDefaults().get("Button.foreground"));
		jTextArea1.setEnabled(false);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = 1;
		gridBagConstraints.anchor = 11;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(5, 17, 5, 17);
		add(jTextArea1, gridBagConstraints);

		radCustAddress.setText(getString("Search_Customer_Database_New"));
		// The three address buttons share this name and the USE_ADDRESS radioGroup and differ only
		// in radioValue: A here, then N and Y.
		radCustAddress.setName("xml:/RulesList@YCD_CUSTOMER_SEARCH");
		radCustAddress.putClientProperty("YFCXMLBinding.radioValue", "A");
		radCustAddress.putClientProperty("YFCXMLBinding.radioGroup", "USE_ADDRESS");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = 1;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 10, 5, 0);
		add(radCustAddress, gridBagConstraints);

		radExistingAddress.setText(getString("Search_Existing_Address"));
		radExistingAddress.setName("xml:/RulesList@YCD_CUSTOMER_SEARCH");
		radExistingAddress.putClientProperty("YFCXMLBinding.radioValue", "N");
		radExistingAddress.putClientProperty("YFCXMLBinding.radioGroup", "USE_ADDRESS");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = 1;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 10, 5, 0);
		add(radExistingAddress, gridBagConstraints);

		radExternalAddress.setText(getString("Search_External_Customer_Database_OLD"));
		radExternalAddress.setName("xml:/RulesList@YCD_CUSTOMER_SEARCH");
		radExternalAddress.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radExternalAddress.putClientProperty("YFCXMLBinding.radioGroup", "USE_ADDRESS");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = 1;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 10, 5, 0);
		add(radExternalAddress, gridBagConstraints);

		lblTypeToDefault.setText(getString("Customer_Type_To_Default"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		// fill 2 is HORIZONTAL and anchor 17 is WEST. The left inset of 10 matches the address
		// buttons, while the customer-type buttons below use 20, so they appear indented under
		// this label.
		gridBagConstraints.fill = 2;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.insets = new Insets(0, 10, 5, 0);
		add(lblTypeToDefault, gridBagConstraints);

		radConsumer.setText(getString("Consumer"));
		radConsumer.setName("xml:/RulesList@YCD_DEFAULT_CUST_SRCH");
		// The customer-type pair uses the same grouping: both buttons share the name path and the
		// CUSTOMER_TYPE radioGroup, with radioValue 02 here and 01 for radBusiness.
		radConsumer.putClientProperty("YFCXMLBinding.radioValue", "02");
		radConsumer.putClientProperty("YFCXMLBinding.radioGroup", "CUSTOMER_TYPE");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = 1;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 20, 5, 0);
		add(radConsumer, gridBagConstraints);

		radBusiness.setText(getString("Business"));
		radBusiness.setName("xml:/RulesList@YCD_DEFAULT_CUST_SRCH");
		radBusiness.putClientProperty("YFCXMLBinding.radioValue", "01");
		radBusiness.putClientProperty("YFCXMLBinding.radioGroup", "CUSTOMER_TYPE");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = 1;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 20, 5, 0);
		add(radBusiness, gridBagConstraints);

		pnlFiller.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = 1;
		gridBagConstraints.weightx = 1.0D;
		// pnlFiller holds the only nonzero weighty, so all extra height goes to row 7 whatever the
		// value (3 here), and rows 0 to 6 stay at their preferred heights at the top.
		gridBagConstraints.weighty = 3D;
		add(pnlFiller, gridBagConstraints);

	}

	public void init(Object obj)
	{
		initComponents();
		super.init(obj);
	}

	public JTextArea jTextArea1;
	public JLabel lblTypeToDefault;
	public JPanel pnlFiller;
	public JRadioButton radBusiness;
	public JRadioButton radConsumer;
	public JRadioButton radCustAddress;
	public JRadioButton radExistingAddress;
	public JRadioButton radExternalAddress;
}
