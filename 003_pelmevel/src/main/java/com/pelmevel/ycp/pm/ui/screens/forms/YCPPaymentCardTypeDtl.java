/*
 * Builds a Swing form for one payment card type record, laid out in two stacked sections, and tags
 * each input with a component name and client properties that point at XML paths and attributes.
 * The top section takes the payment type, the card type code and two descriptions, all bound to
 * attributes of PaymentCardType; the rules section takes authorization and charge settings, all
 * bound to attributes of PaymentCardType/PaymentConfiguration. Nothing is built in the
 * constructor: init must run first, since it creates and places every component through
 * initComponents before handing the binding data to the inherited init.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form to view and modify a payment card type.
 */
@SuppressWarnings("serial")
public class YCPPaymentCardTypeDtl extends YFCPanel {

	/**
	 * Creates an empty panel; every public component field below stays null until init has run
	 * initComponents, so callers must not touch them before then.
	 */
	public YCPPaymentCardTypeDtl() {
		super();
	}

	/**
	 * Selection inputs; each one takes its entries from a MasterData list named in its
	 * YFCXMLBinding.listName client property and writes the chosen code to the attribute named by
	 * its component name.
	 */
	public JComboBox cmbAllowAuthToExceed;
	public JComboBox cmbAuthRevStrategy;
	public JComboBox cmbChargeConsolAllowed;
	public JComboBox cmbChargeUpToAvailable;
	public JComboBox cmbNoProcessingRequired;
	public JComboBox cmbPartialReversalSupported;
	public JComboBox cmbPaymentType;
	public JComboBox cmbSupportZeroAmtAuth;
	public JComboBox cmbUseSameAuthMultiple;
	/**
	 * Captions for the inputs; each is also stored in its input's YFCXMLBinding.associatedLabel
	 * property, linking caption and field without any other lookup.
	 */
	public JLabel lblAllowAuthToExceed;
	public JLabel lblAuthExpHrs;
	public JLabel lblAuthRevHrs;
	public JLabel lblAuthRevStrategy;
	public JLabel lblChargeConsolAllowed;
	public JLabel lblChargeUpToAvailable;
	public JLabel lblConsolWindow;
	public JLabel lblLongDescription;
	public JLabel lblNoProcessingRequired;
	public JLabel lblPartialReversalSupported;
	public JLabel lblPaymentCardType;
	public JLabel lblPaymentType;
	public JLabel lblShortDescription;
	public JLabel lblSupportZeroAmtAuth;
	public JLabel lblUseSameAuthMultiple;
	/**
	 * Card type code picker, configured in initComponents to always show as a combo box and to
	 * carry create and search templates for common codes.
	 */
	public YCPLookupField lkpPaymentCardType;
	/**
	 * Containers: pnlMain holds the identity section, pnlRules the configuration section, and
	 * pnlFiller is an empty spacer below both.
	 */
	public JPanel pnlFiller;
	public JPanel pnlMain;
	public JPanel pnlRules;

	/**
	 * Free-text and numeric inputs, each typed by its YFCXMLBinding.dataType property.
	 */
	public JTextField txtAuthExpHrs;
	public JTextField txtAuthRevHrs;
	public JTextField txtConsolWindow;
	public JTextField txtLongDescription;
	public JTextField txtShortDescription;

	/**
	 * Form initialization
	 * @param bindingData Binding data
	 */
	@Override
	public void init(Object bindingData) {
		// Components are built first so that they already exist, with their names and client
		// properties set, when the inherited init receives the binding data; reversing the two
		// calls would hand it a panel with no children.
		this.initComponents();
		super.init(bindingData);
	}

	/**
	 * Creates every component, sets its text, size and binding properties, and places it in a
	 * GridBagLayout cell, in one pass that must finish before the panel is used.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {
		// Every component is constructed up front so that later steps can reference any of them,
		// such as an input storing a label that is configured further down, regardless of the
		// order in which cells are filled.
		pnlMain = new JPanel();
		lblPaymentType = new JLabel();
		lblPaymentCardType = new JLabel();
		lkpPaymentCardType = new YCPLookupField();
		cmbPaymentType = new JComboBox();
		lblShortDescription = new JLabel();
		txtShortDescription = new JTextField();
		lblLongDescription = new JLabel();
		txtLongDescription = new JTextField();
		pnlRules = new JPanel();
		lblAuthRevStrategy = new JLabel();
		lblUseSameAuthMultiple = new JLabel();
		lblChargeConsolAllowed = new JLabel();
		lblConsolWindow = new JLabel();
		lblAllowAuthToExceed = new JLabel();
		lblAuthExpHrs = new JLabel();
		lblAuthRevHrs = new JLabel();
		txtConsolWindow = new JTextField();
		txtAuthExpHrs = new JTextField();
		txtAuthRevHrs = new JTextField();
		cmbAuthRevStrategy = new JComboBox();
		cmbUseSameAuthMultiple = new JComboBox();
		cmbChargeConsolAllowed = new JComboBox();
		cmbAllowAuthToExceed = new JComboBox();
		cmbPartialReversalSupported = new JComboBox();
		lblPartialReversalSupported = new JLabel();
		lblChargeUpToAvailable = new JLabel();
		cmbChargeUpToAvailable = new JComboBox();
		lblSupportZeroAmtAuth = new JLabel();
		cmbSupportZeroAmtAuth = new JComboBox();
		lblNoProcessingRequired = new JLabel();
		cmbNoProcessingRequired = new JComboBox();
		pnlFiller = new JPanel();
		// The root grid is one column of three rows: pnlMain in row 0, pnlRules in row 1,
		// pnlFiller in row 2.
		setLayout(new GridBagLayout());
		// Minimum and preferred size are both 700 by 600, so the layout around this panel is asked
		// for at least that much room.
		setMinimumSize(new Dimension(700, 600));
		setPreferredSize(new Dimension(700, 600));
		// pnlMain is a two-column grid: captions in column 0 and inputs in column 1, framed by a
		// titled border whose text comes from getString.
		pnlMain.setLayout(new GridBagLayout());
		pnlMain.setBorder(BorderFactory.createTitledBorder(this
				.getString("Payment_Card_Type")));
		pnlMain.setMinimumSize(new Dimension(250, 120));
		pnlMain.setPreferredSize(new Dimension(250, 120));
		lblPaymentType.setText(getString("Payment_Type"));
		// GridBagLayout sizes cells from minimum and preferred sizes and ignores the maximum, so
		// this label's width comes from its 280 px preferred size and the horizontal fill.
		lblPaymentType.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				Integer.MAX_VALUE));
		lblPaymentType.setMinimumSize(new Dimension(280, 20));
		lblPaymentType.setPreferredSize(new Dimension(280, 20));
		// A fresh constraints object resets every field to its default, so weightx, weighty and
		// insets from the previous cell never carry over; caption cells leave weightx at 0 while
		// input cells set it to 1.0.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// Captions in pnlMain get a 7 px left inset against 0 px for their inputs, so the caption
		// column sits indented inside the titled border.
		gridBagConstraints.insets = new Insets(0, 7, 5, 5);
		pnlMain.add(lblPaymentType, gridBagConstraints);
		lblPaymentCardType.setText(getString("Payment_Card_Type_Id"));
		lblPaymentCardType.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				Integer.MAX_VALUE));
		lblPaymentCardType.setMinimumSize(new Dimension(280, 20));
		lblPaymentCardType.setPreferredSize(new Dimension(280, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 7, 5, 5);
		pnlMain.add(lblPaymentCardType, gridBagConstraints);
		// The create and search identifiers are passed as they stand; together with the generic
		// search flag set below they configure how the lookup offers creating and searching codes.
		lkpPaymentCardType.setAlwaysUseCombobox(true);
		lkpPaymentCardType.setCreateNewActionId("YOMP73021A01");
		lkpPaymentCardType.setCreateNewFormId("YCPPM048");
		// The create template holds dynamic attributes whose values begin with @ for the calling
		// and owning organization codes, and fixed static attributes: SystemDefinedCode N,
		// MeantForEnterprise Y, MeantForSupplier N, MeantForInternal Y and CodeType
		// YCD_CREDIT_CARD_TYPE.
		lkpPaymentCardType
				.setLookupCreateElement("<CreateElement>\n\t<DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\" OrganizationCode=\"@OrganizationCode\" />\n\t<StaticAttributes SystemDefinedCode=\"N\" MeantForEnterprise=\"Y\" MeantForSupplier=\"N\" MeantForInternal=\"Y\" CodeType=\"YCD_CREDIT_CARD_TYPE\" />\n</CreateElement>");
		// The search template carries the same two @ organization attributes but only one static
		// attribute, CodeType YCD_CREDIT_CARD_TYPE, so search filters on that code type alone
		// while create also sets the ownership flags.
		lkpPaymentCardType
				.setLookupSearchElement("<SearchElement>\n\t<DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\" OrganizationCode=\"@OrganizationCode\" />\n\t<StaticAttributes CodeType=\"YCD_CREDIT_CARD_TYPE\" />\n</SearchElement>");
		// The lookup is 25 px tall against 20 px for the other inputs; its 150 px maximum is not
		// consulted by GridBagLayout, so its width comes from the 90 px preferred size plus the
		// horizontal fill.
		lkpPaymentCardType.setMaximumSize(new Dimension(150, 25));
		lkpPaymentCardType.setMinimumSize(new Dimension(90, 25));
		// The name is the binding path: element PaymentCardType, attribute PaymentCardType after
		// the @.
		lkpPaymentCardType.setName("xml:/PaymentCardType@PaymentCardType");
		// Entries come from the CommonCode list under MasterData; CodeValue serves as both the
		// stored code and the shown text, so the picker displays the raw code.
		lkpPaymentCardType.putClientProperty("YFCXMLBinding.listName",
				"xml:/PaymentCardType/MasterData/CommonCodes/@CommonCode");
		lkpPaymentCardType.putClientProperty(
				"YFCXMLBinding.descriptionAttribute", "CodeValue");
		lkpPaymentCardType.putClientProperty("YFCXMLBinding.codeAttribute",
				"CodeValue");
		lkpPaymentCardType.putClientProperty("YFCXMLBinding.dataType",
				"CommonCode");
		// The associated label is the JLabel object itself rather than a key, tying this input to
		// the caption in row 1.
		lkpPaymentCardType.putClientProperty("YFCXMLBinding.associatedLabel",
				lblPaymentCardType);
		// Only two inputs on this form carry isMandatory true: this lookup and cmbPaymentType.
		lkpPaymentCardType.putClientProperty("YFCXMLBinding.isMandatory",
				"true");
		lkpPaymentCardType.setPreferredSize(new Dimension(90, 25));
		lkpPaymentCardType.setSearchActionId("YOMP73021");
		lkpPaymentCardType.setSearchFormId("YOMP73021");
		lkpPaymentCardType.setUseGenericSearch(true);
		// Column 1, row 1 places the lookup to the right of its caption; rows in pnlMain are
		// matched by gridy alone, not by the order components are added.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// With weightx 0 on every caption cell and 1.0 on the input column, all extra width goes
		// to column 1: captions keep 280 px plus 12 px of insets and inputs stretch over the rest
		// of the bordered panel.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlMain.add(lkpPaymentCardType, gridBagConstraints);
		// The payment type combo reads its entries from MasterData/PaymentTypes and uses
		// PaymentType for both code and shown text, so the shown value is the stored one.
		cmbPaymentType.setMinimumSize(new Dimension(90, 20));
		cmbPaymentType.setName("xml:/PaymentCardType@PaymentType");
		cmbPaymentType.putClientProperty("YFCXMLBinding.codeAttribute",
				"PaymentType");
		cmbPaymentType
				.putClientProperty("YFCXMLBinding.listName",
						"xml:/PaymentCardType/MasterData/PaymentTypes/@PaymentType");
		cmbPaymentType.putClientProperty(
				"YFCXMLBinding.descriptionAttribute", "PaymentType");
		// Typed Text-20, unlike the Flag type used by the yes/no combos in the rules section.
		cmbPaymentType.putClientProperty("YFCXMLBinding.dataType", "Text-20");
		cmbPaymentType.putClientProperty("YFCXMLBinding.associatedLabel",
				lblPaymentType);
		cmbPaymentType.putClientProperty("YFCXMLBinding.isMandatory", "true");
		cmbPaymentType.setPreferredSize(new Dimension(90, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		// Row 0 puts payment type above the card type even though it is added after the lookup.
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlMain.add(cmbPaymentType, gridBagConstraints);
		lblShortDescription.setText(getString("Short_Description"));
		lblShortDescription.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				Integer.MAX_VALUE));
		lblShortDescription.setMinimumSize(new Dimension(280, 20));
		lblShortDescription.setPreferredSize(new Dimension(280, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Rows jump from 1 to 3; GridBagLayout gives a row with no components zero height, so the
		// gap adds no space.
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 7, 5, 5);
		pnlMain.add(lblShortDescription, gridBagConstraints);
		txtShortDescription.setMinimumSize(new Dimension(90, 20));
		// Bound to the ShortDescription attribute and typed CodeShortDescription; it has no list
		// and no mandatory flag.
		txtShortDescription.setName("xml:/PaymentCardType@ShortDescription");
		txtShortDescription.putClientProperty("YFCXMLBinding.dataType",
				"CodeShortDescription");
		txtShortDescription.putClientProperty("YFCXMLBinding.associatedLabel",
				lblShortDescription);
		txtShortDescription.setPreferredSize(new Dimension(90, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlMain.add(txtShortDescription, gridBagConstraints);
		lblLongDescription.setText(getString("Long_Description"));
		lblLongDescription.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				Integer.MAX_VALUE));
		lblLongDescription.setMinimumSize(new Dimension(280, 20));
		lblLongDescription.setPreferredSize(new Dimension(280, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 7, 5, 5);
		pnlMain.add(lblLongDescription, gridBagConstraints);
		txtLongDescription.setMinimumSize(new Dimension(90, 20));
		// Long description binds to the LongDescription attribute with type Text-100 and, like the
		// short one, is optional.
		txtLongDescription.setName("xml:/PaymentCardType@LongDescription");
		txtLongDescription.putClientProperty("YFCXMLBinding.dataType",
				"Text-100");
		txtLongDescription.putClientProperty("YFCXMLBinding.associatedLabel",
				lblLongDescription);
		txtLongDescription.setPreferredSize(new Dimension(90, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlMain.add(txtLongDescription, gridBagConstraints);
		// pnlMain fills row 0 of the root grid in both directions with weightx and weighty 1.0, so
		// it takes a share of any extra room.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(pnlMain, gridBagConstraints);
		pnlMain.getAccessibleContext().setAccessibleParent(pnlMain);
		// pnlRules has no border and uses 5 px insets on every side of every cell, captions and
		// inputs alike.
		pnlRules.setLayout(new GridBagLayout());
		// Preferred height 350 against 120 for pnlMain reflects eleven rows of about 30 px each: a
		// 20 px component plus 10 px of vertical insets.
		pnlRules.setMinimumSize(new Dimension(250, 350));
		pnlRules.setPreferredSize(new Dimension(250, 350));
		lblAuthRevStrategy.setText(getString("Authorization_Reversal_Strategy"));
		lblAuthRevStrategy.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				Integer.MAX_VALUE));
		// Rule captions are 410 px wide, wider than the 280 px captions above, so the two sections
		// do not share a column edge.
		lblAuthRevStrategy.setMinimumSize(new Dimension(410, 20));
		lblAuthRevStrategy.setPreferredSize(new Dimension(410, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// The rules grid starts at row 2 and runs to row 12; rows 0 and 1 hold nothing and
		// collapse to zero height.
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(lblAuthRevStrategy, gridBagConstraints);
		lblUseSameAuthMultiple.setText(getString("Use_Same_Authorization_Multiple_Times"));
		lblUseSameAuthMultiple.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				Integer.MAX_VALUE));
		lblUseSameAuthMultiple.setMinimumSize(new Dimension(410, 20));
		lblUseSameAuthMultiple.setPreferredSize(new Dimension(410, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(lblUseSameAuthMultiple, gridBagConstraints);
		lblChargeConsolAllowed.setText(getString("Charge_Consol_Allowed"));
		lblChargeConsolAllowed.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				Integer.MAX_VALUE));
		lblChargeConsolAllowed.setMinimumSize(new Dimension(410, 20));
		lblChargeConsolAllowed.setPreferredSize(new Dimension(410, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(lblChargeConsolAllowed, gridBagConstraints);
		lblConsolWindow.setText(getString("Min_Wait_Time_For_Consol"));
		lblConsolWindow.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				Integer.MAX_VALUE));
		lblConsolWindow.setMinimumSize(new Dimension(410, 20));
		lblConsolWindow.setPreferredSize(new Dimension(410, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(lblConsolWindow, gridBagConstraints);
		lblAllowAuthToExceed.setText(getString("Allow_Auth_To_Exceed_Settle_Req"));
		lblAllowAuthToExceed.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				Integer.MAX_VALUE));
		lblAllowAuthToExceed.setMinimumSize(new Dimension(410, 20));
		lblAllowAuthToExceed.setPreferredSize(new Dimension(410, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(lblAllowAuthToExceed, gridBagConstraints);
		lblAuthExpHrs.setText(getString("Auth_Exp_Hours"));
		lblAuthExpHrs.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				Integer.MAX_VALUE));
		lblAuthExpHrs.setMinimumSize(new Dimension(410, 20));
		lblAuthExpHrs.setPreferredSize(new Dimension(410, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(lblAuthExpHrs, gridBagConstraints);
		lblAuthRevHrs.setText(getString("Auth_Rev_Hours"));
		lblAuthRevHrs.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				Integer.MAX_VALUE));
		lblAuthRevHrs.setMinimumSize(new Dimension(410, 20));
		lblAuthRevHrs.setPreferredSize(new Dimension(410, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(lblAuthRevHrs, gridBagConstraints);
		txtConsolWindow.setMinimumSize(new Dimension(90, 20));
		// Every rules input binds under the PaymentConfiguration child element rather than
		// directly on PaymentCardType.
		txtConsolWindow
				.setName("xml:/PaymentCardType/PaymentConfiguration@MinWaitTimeForConsol");
		// The consolidation wait field is typed Number, while the two hour fields below use
		// NumberOfHours-7.
		txtConsolWindow.putClientProperty("YFCXMLBinding.dataType", "Number");
		txtConsolWindow.putClientProperty("YFCXMLBinding.associatedLabel",
				lblConsolWindow);
		txtConsolWindow.setPreferredSize(new Dimension(90, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(txtConsolWindow, gridBagConstraints);
		txtAuthExpHrs.setMinimumSize(new Dimension(90, 20));
		// Authorization expiration hours sit in row 8, and the reversal hours field below in row
		// 9.
		txtAuthExpHrs
				.setName("xml:/PaymentCardType/PaymentConfiguration@AuthorizationExpirationHours");
		txtAuthExpHrs.putClientProperty("YFCXMLBinding.dataType",
				"NumberOfHours-7");
		txtAuthExpHrs.putClientProperty("YFCXMLBinding.associatedLabel",
				lblAuthExpHrs);
		txtAuthExpHrs.setPreferredSize(new Dimension(90, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(txtAuthExpHrs, gridBagConstraints);
		txtAuthRevHrs.setMinimumSize(new Dimension(90, 20));
		txtAuthRevHrs
				.setName("xml:/PaymentCardType/PaymentConfiguration@AuthorizationReversalHours");
		txtAuthRevHrs.putClientProperty("YFCXMLBinding.dataType",
				"NumberOfHours-7");
		txtAuthRevHrs.putClientProperty("YFCXMLBinding.associatedLabel",
				lblAuthRevHrs);
		txtAuthRevHrs.setPreferredSize(new Dimension(90, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(txtAuthRevHrs, gridBagConstraints);
		cmbAuthRevStrategy.setMinimumSize(new Dimension(90, 20));
		// The reversal strategy combo is the only rules combo not fed by the shared flag list; it
		// reads MasterData/AuthReversalComboBox and is typed AuthReversalStrategy.
		cmbAuthRevStrategy
				.setName("xml:/PaymentCardType/PaymentConfiguration@AuthorizationReversalStrategy");
		cmbAuthRevStrategy
				.putClientProperty("YFCXMLBinding.listName",
						"xml:/PaymentCardType/MasterData/AuthReversalComboBox@ComboBoxValue");
		// ComboBoxValue is the stored code and Display the shown text, the same pair the flag
		// combos use, so both master lists must carry both attributes.
		cmbAuthRevStrategy.putClientProperty("YFCXMLBinding.codeAttribute",
				"ComboBoxValue");
		cmbAuthRevStrategy.putClientProperty(
				"YFCXMLBinding.descriptionAttribute", "Display");
		cmbAuthRevStrategy.putClientProperty("YFCXMLBinding.associatedLabel",
				lblAuthRevStrategy);
		cmbAuthRevStrategy.putClientProperty("YFCXMLBinding.dataType",
				"AuthReversalStrategy");
		cmbAuthRevStrategy.setPreferredSize(new Dimension(90, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(cmbAuthRevStrategy, gridBagConstraints);
		// This is the first of seven yes/no combos that share one pattern: list
		// MasterData/FlagComboBox, code ComboBoxValue, text Display, type Flag, differing only in
		// the bound attribute, the label and the row.
		cmbUseSameAuthMultiple.setMinimumSize(new Dimension(90, 20));
		cmbUseSameAuthMultiple.setName("xml:/PaymentCardType/PaymentConfiguration@UseSameAuthorizationMutlipleTimes");
		cmbUseSameAuthMultiple
				.putClientProperty("YFCXMLBinding.listName",
						"xml:/PaymentCardType/MasterData/FlagComboBox@ComboBoxValue");
		cmbUseSameAuthMultiple.putClientProperty("YFCXMLBinding.codeAttribute",
				"ComboBoxValue");
		cmbUseSameAuthMultiple.putClientProperty(
				"YFCXMLBinding.descriptionAttribute", "Display");
		cmbUseSameAuthMultiple.putClientProperty("YFCXMLBinding.associatedLabel", lblUseSameAuthMultiple);
		cmbUseSameAuthMultiple.putClientProperty("YFCXMLBinding.dataType",
				"Flag");
		cmbUseSameAuthMultiple.setPreferredSize(new Dimension(90, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(cmbUseSameAuthMultiple, gridBagConstraints);
		cmbChargeConsolAllowed.setMinimumSize(new Dimension(90, 20));
		cmbChargeConsolAllowed
				.setName("xml:/PaymentCardType/PaymentConfiguration@ChargeConsolAllowed");
		cmbChargeConsolAllowed
				.putClientProperty("YFCXMLBinding.listName",
						"xml:/PaymentCardType/MasterData/FlagComboBox@ComboBoxValue");
		cmbChargeConsolAllowed.putClientProperty(
				"YFCXMLBinding.codeAttribute", "ComboBoxValue");
		cmbChargeConsolAllowed.putClientProperty(
				"YFCXMLBinding.descriptionAttribute", "Display");
		cmbChargeConsolAllowed.putClientProperty("YFCXMLBinding.associatedLabel", lblChargeConsolAllowed);
		cmbChargeConsolAllowed.putClientProperty("YFCXMLBinding.dataType",
				"Flag");
		cmbChargeConsolAllowed.setPreferredSize(new Dimension(90, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(cmbChargeConsolAllowed, gridBagConstraints);
		cmbAllowAuthToExceed.setMinimumSize(new Dimension(90, 20));
		cmbAllowAuthToExceed
				.setName("xml:/PaymentCardType/PaymentConfiguration@AllowAuthorizationsToExceedSettlementRequest");
		cmbAllowAuthToExceed
				.putClientProperty("YFCXMLBinding.listName",
						"xml:/PaymentCardType/MasterData/FlagComboBox@ComboBoxValue");
		cmbAllowAuthToExceed.putClientProperty(
				"YFCXMLBinding.codeAttribute", "ComboBoxValue");
		cmbAllowAuthToExceed.putClientProperty(
				"YFCXMLBinding.descriptionAttribute", "Display");
		cmbAllowAuthToExceed.putClientProperty("YFCXMLBinding.associatedLabel", lblAllowAuthToExceed);
		cmbAllowAuthToExceed.putClientProperty("YFCXMLBinding.dataType",
				"Flag");
		cmbAllowAuthToExceed.setPreferredSize(new Dimension(90, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(cmbAllowAuthToExceed, gridBagConstraints);
		// Added here but shown in row 3, between reversal strategy and the use-same-authorization
		// row; gridy, not add order, decides position.
		cmbPartialReversalSupported.setMinimumSize(new Dimension(90, 20));
		cmbPartialReversalSupported
				.setName("xml:/PaymentCardType/PaymentConfiguration@PartialReversalSupported");
		cmbPartialReversalSupported
				.putClientProperty("YFCXMLBinding.listName",
						"xml:/PaymentCardType/MasterData/FlagComboBox@ComboBoxValue");
		cmbPartialReversalSupported.putClientProperty(
				"YFCXMLBinding.codeAttribute", "ComboBoxValue");
		cmbPartialReversalSupported.putClientProperty(
				"YFCXMLBinding.descriptionAttribute", "Display");
		// The label is referenced before its text is set just below; this works because all
		// components were constructed at the start of the method.
		cmbPartialReversalSupported.putClientProperty("YFCXMLBinding.associatedLabel", lblPartialReversalSupported);
		cmbPartialReversalSupported.putClientProperty(
				"YFCXMLBinding.dataType", "Flag");
		cmbPartialReversalSupported.setPreferredSize(new Dimension(90, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(cmbPartialReversalSupported, gridBagConstraints);
		lblPartialReversalSupported.setText(getString("Partial_Reversal_Supported"));
		lblPartialReversalSupported.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				Integer.MAX_VALUE));
		lblPartialReversalSupported.setMinimumSize(new Dimension(410, 20));
		lblPartialReversalSupported.setPreferredSize(new Dimension(410, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(lblPartialReversalSupported, gridBagConstraints);
		lblChargeUpToAvailable.setText(getString("Charge_Up_To_Available"));
		lblChargeUpToAvailable.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				Integer.MAX_VALUE));
		lblChargeUpToAvailable.setMinimumSize(new Dimension(410, 20));
		lblChargeUpToAvailable.setPreferredSize(new Dimension(410, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Charge up to available sits in row 10, after the two hour fields.
		gridBagConstraints.gridy = 10;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(lblChargeUpToAvailable, gridBagConstraints);
		cmbChargeUpToAvailable.setMinimumSize(new Dimension(90, 20));
		cmbChargeUpToAvailable
				.setName("xml:/PaymentCardType/PaymentConfiguration@ChargeUpToAvailable");
		cmbChargeUpToAvailable
				.putClientProperty("YFCXMLBinding.listName",
						"xml:/PaymentCardType/MasterData/FlagComboBox@ComboBoxValue");
		cmbChargeUpToAvailable.putClientProperty(
				"YFCXMLBinding.codeAttribute", "ComboBoxValue");
		cmbChargeUpToAvailable.putClientProperty(
				"YFCXMLBinding.descriptionAttribute", "Display");
		cmbChargeUpToAvailable.putClientProperty("YFCXMLBinding.associatedLabel", lblChargeUpToAvailable);
		cmbChargeUpToAvailable.putClientProperty("YFCXMLBinding.dataType",
				"Flag");
		cmbChargeUpToAvailable.setPreferredSize(new Dimension(90, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(cmbChargeUpToAvailable, gridBagConstraints);
		lblSupportZeroAmtAuth.setText(getString("Support_Zero_Amount_Authorization"));
		lblSupportZeroAmtAuth.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				Integer.MAX_VALUE));
		lblSupportZeroAmtAuth.setMinimumSize(new Dimension(410, 20));
		lblSupportZeroAmtAuth.setPreferredSize(new Dimension(410, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(lblSupportZeroAmtAuth, gridBagConstraints);
		cmbSupportZeroAmtAuth.setMinimumSize(new Dimension(90, 20));
		cmbSupportZeroAmtAuth
				.setName("xml:/PaymentCardType/PaymentConfiguration@ZeroAmountAuthorizationSupported");
		cmbSupportZeroAmtAuth
				.putClientProperty("YFCXMLBinding.listName",
						"xml:/PaymentCardType/MasterData/FlagComboBox@ComboBoxValue");
		cmbSupportZeroAmtAuth.putClientProperty(
				"YFCXMLBinding.codeAttribute", "ComboBoxValue");
		cmbSupportZeroAmtAuth.putClientProperty(
				"YFCXMLBinding.descriptionAttribute", "Display");
		cmbSupportZeroAmtAuth.putClientProperty("YFCXMLBinding.associatedLabel", lblSupportZeroAmtAuth);
		cmbSupportZeroAmtAuth.putClientProperty("YFCXMLBinding.dataType",
				"Flag");
		cmbSupportZeroAmtAuth.setPreferredSize(new Dimension(90, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(cmbSupportZeroAmtAuth, gridBagConstraints);
		// Processing not required is the last rule, in row 12.
		lblNoProcessingRequired.setText(getString("Processing_Not_Required"));
		lblNoProcessingRequired.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				Integer.MAX_VALUE));
		lblNoProcessingRequired.setMinimumSize(new Dimension(410, 20));
		lblNoProcessingRequired.setPreferredSize(new Dimension(410, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(lblNoProcessingRequired, gridBagConstraints);
		cmbNoProcessingRequired.setMinimumSize(new Dimension(90, 20));
		cmbNoProcessingRequired
				.setName("xml:/PaymentCardType/PaymentConfiguration@NoProcessingRequired");
		cmbNoProcessingRequired
				.putClientProperty("YFCXMLBinding.listName",
						"xml:/PaymentCardType/MasterData/FlagComboBox@ComboBoxValue");
		cmbNoProcessingRequired.putClientProperty(
				"YFCXMLBinding.codeAttribute", "ComboBoxValue");
		cmbNoProcessingRequired.putClientProperty(
				"YFCXMLBinding.descriptionAttribute", "Display");
		cmbNoProcessingRequired.putClientProperty("YFCXMLBinding.associatedLabel", lblNoProcessingRequired);
		cmbNoProcessingRequired.putClientProperty("YFCXMLBinding.dataType",
				"Flag");
		cmbNoProcessingRequired.setPreferredSize(new Dimension(90, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRules.add(cmbNoProcessingRequired, gridBagConstraints);
		// pnlRules fills root row 1 with weighty 1.0; its top inset is 0 because pnlMain above
		// already leaves 5 px below itself.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		add(pnlRules, gridBagConstraints);
		// The filler has no children; its only job is to own root row 2 with a 10 px preferred
		// height.
		pnlFiller.setMinimumSize(new Dimension(250, 10));
		pnlFiller.setPreferredSize(new Dimension(250, 10));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		// All three root rows have weighty 1.0, so extra height is split evenly: preferred heights
		// plus insets are 130, 355 and 15, totalling 500, and at the 600 px preferred height the
		// remaining 100 px gives each row about 33 px more.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		add(pnlFiller, gridBagConstraints);
	}
}
