/*
 * Builds a rules form on a two-column GridBagLayout: nine checkboxes, a hold-type lookup, an
 * invoice-rules panel and an expiration-days text field. init creates and places every component
 * before it calls the superclass init. Each input component is named xml:/RulesList@ followed by
 * an upper-case attribute. The captions and the panel get no name. Rows 0 to 8 hold one checkbox
 * each. Rows 9 and 11 pair a caption with an input, and row 10 holds the panel.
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
 * The form of the YCP Financial Rules Detail screen: the components its behaviour works with.
 */
public class YCPFinancialRulesDetail extends YFCPanel {

	public JCheckBox chkDisassocPaymentOfReturnAndExchange;

	public JCheckBox chkDoNotConsolDebitsOrCredits;

	public JCheckBox chkExceedChargesForReturn;

	public JCheckBox chkHoldOrderForAuth;

	public JCheckBox chkInvoiceOpenHdrChgTaxOnInvComplete;

	public JCheckBox chkPermitCreditDistributeBeforeInvoice;

	public JCheckBox chkPreventInvoicesPayingOthInvoice;

	public JCheckBox chkPriceChgToInvoiceQty;

	public JCheckBox chkSameAuthmultiple;

	/**
	 * Caption for txtExpirationDays; it sits in column 0 of row 11.
	 */
	public JLabel lblExpirationDays;

	/**
	 * Caption for lkpHoldTypeForNoFunds; it sits in column 0 of row 9.
	 */
	public JLabel lblHoldTypeForNoFunds;

	public YCPLookupField lkpHoldTypeForNoFunds;

	/**
	 * No children are added to this JPanel in this class. It sits in row 10 and is the only
	 * component with vertical weight, so it takes all extra height and keeps the expiration-days
	 * row below it.
	 */
	public JPanel pnlInvoiceRules;

	public JTextField txtExpirationDays;

	/**
	 * initComponents must come first, because super.init(obj) then runs with every public field
	 * already set. A second call to initComponents would replace the fields and add a second set
	 * of components to this panel.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	/**
	 * Works in three steps: create every component, name the input components, then set the layout
	 * and add them row by row from gridy 0 to 11. The layout must be set before any add call,
	 * because each add passes GridBagConstraints that only a GridBagLayout uses.
	 */
	private void initComponents() {
		chkDisassocPaymentOfReturnAndExchange = new JCheckBox(getString("Disassoc_Payment_Of_Return_And_Exchange"));
		chkDoNotConsolDebitsOrCredits = new JCheckBox(getString("Do_Not_Consol_Debits_Or_Credits"));
		chkExceedChargesForReturn = new JCheckBox(getString("Exceed_Charges_For_Return"));
		chkHoldOrderForAuth = new JCheckBox(getString("Hold_Order_For_Auth"));
		chkInvoiceOpenHdrChgTaxOnInvComplete = new JCheckBox(getString("Invoice_Open_Hdr_Chg_Tax_On_Inv_Complete"));
		chkPermitCreditDistributeBeforeInvoice = new JCheckBox(getString("Permit_Credit_Distribute_Before_Invoice"));
		chkPreventInvoicesPayingOthInvoice = new JCheckBox(getString("Prevent_Invoices_Paying_Oth_Invoice"));
		chkPriceChgToInvoiceQty = new JCheckBox(getString("Price_Chg_To_Invoice_Qty"));
		chkSameAuthmultiple = new JCheckBox(getString("Same_Authmultiple"));
		lblExpirationDays = new JLabel(getString("Expiration_Days"));
		lblHoldTypeForNoFunds = new JLabel(getString("Hold_Type_For_No_Funds"));
		lkpHoldTypeForNoFunds = new YCPLookupField();
		pnlInvoiceRules = new JPanel();
		txtExpirationDays = new JTextField();
		// The attribute in a name often differs in wording from the field name. For example,
		// chkExceedChargesForReturn is named with EXCEED_CHARGE_AMOUNT_FOR_REFUND,
		// chkSameAuthmultiple with IS_MULTIPLE_REQ_ALLOWED and txtExpirationDays with
		// SAFE_DAYS_PERIOD_FOR_EXPIRATION. Search by the attribute string when tracing a setting
		// to its component.
		chkDisassocPaymentOfReturnAndExchange.setName("xml:/RulesList@DISASSOCIATE_PAYMENT_OF_RETURN_AND_EXCHANGE");
		chkDoNotConsolDebitsOrCredits.setName("xml:/RulesList@DO_NOT_CONSOL_DEBITS_OR_CREDITS");
		chkExceedChargesForReturn.setName("xml:/RulesList@EXCEED_CHARGE_AMOUNT_FOR_REFUND");
		chkHoldOrderForAuth.setName("xml:/RulesList@HOLD_FOR_AUTHORIZATION");
		chkInvoiceOpenHdrChgTaxOnInvComplete.setName("xml:/RulesList@INVOICE_OPEN_HDR_CHG_TAX_ON_INV_COMPLETE");
		chkPermitCreditDistributeBeforeInvoice.setName("xml:/RulesList@PERMIT_CREDIT_MEMO_DISTRIBUTING_BEFORE_INVOICING");
		chkPreventInvoicesPayingOthInvoice.setName("xml:/RulesList@PREVENT_INVOICES_PAYING_FOR_EACH_OTHER");
		chkPriceChgToInvoiceQty.setName("xml:/RulesList@APPLY_PRICE_CHANGE_TO_INVOICED_QTY");
		chkSameAuthmultiple.setName("xml:/RulesList@IS_MULTIPLE_REQ_ALLOWED");
		lkpHoldTypeForNoFunds.setName("xml:/RulesList@USE_HOLD_TYPE_CUSTOMER_ACCOUNT");
		txtExpirationDays.setName("xml:/RulesList@SAFE_DAYS_PERIOD_FOR_EXPIRATION");

		// Constraints shared by the checkbox rows: gridwidth 2 spans columns 0 and 1, horizontal
		// fill with weightx 1.0 takes the extra width, and Insets(5, 5, 0, 5) put 5 pixels above
		// and at the sides but none below. A fresh GridBagConstraints is made for each row so that
		// no setting carries over from the row before.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkDisassocPaymentOfReturnAndExchange, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkDoNotConsolDebitsOrCredits, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkExceedChargesForReturn, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkHoldOrderForAuth, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkInvoiceOpenHdrChgTaxOnInvComplete, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkPermitCreditDistributeBeforeInvoice, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkPreventInvoicesPayingOthInvoice, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkPriceChgToInvoiceQty, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkSameAuthmultiple, gridBagConstraints);
		// The caption cell has anchor WEST and no fill or weight, so the caption keeps its
		// preferred size and stays left-aligned in column 0.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblHoldTypeForNoFunds, gridBagConstraints);
		// The input cell is in column 1 with horizontal fill and weightx 1.0, so the lookup widens
		// with the panel while its caption keeps its own width.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpHoldTypeForNoFunds, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		// fill BOTH with weighty 1.0 is the only vertical weight in this layout, so all extra
		// height goes to row 10 and the rows above keep their preferred heights.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlInvoiceRules, gridBagConstraints);
		// The expiration-days pair in row 11 uses the same caption-and-input pattern as row 9: the
		// caption is anchored WEST in column 0, and the text field fills column 1.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblExpirationDays, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtExpirationDays, gridBagConstraints);
	}
}
