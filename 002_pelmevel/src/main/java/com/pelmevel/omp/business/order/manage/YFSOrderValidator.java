/*
 * Validates and defaults the fields of an order header and of its children during order create and
 * change. Children covered include payments, taxes, charges, addresses, promotions, awards,
 * instructions and notes. A rejected value raises a YFCException carrying context attributes, and
 * a corrected or defaulted value is written back into the passed objects. Some methods read what
 * others set: fillCurrency dereferences the enterprise that validateAndDefaultEnterprise checks,
 * and validateIfBillToAddressExist inspects what fillBillToAddressDefaults fills. Two static entry
 * points feed the overrides framework, building input documents and violation references for the
 * maximum order quantity and negative order total checks and recording the resulting violations.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.api.OMPUserExitProxy;
import com.pelmevel.omp.business.OMPAnswerSetUtil;
import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.YFSOrderUtil;
import com.pelmevel.omp.business.order.overrides.OMPOrderOverrideUtils;
import com.pelmevel.omp.business.overrides.OMPOverridesSelectionCriteriaImpl;
import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSPaymentUtils;
import com.pelmevel.omp.business.payment.YFSRequestCollection;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_ExtensionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ExtensionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_ProgramDBHome;
import com.pelmevel.shared.dbclasses.YFS_Special_ServicesDBHome;
import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Customer_Payment_Method;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Header_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Search_Condition;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.dbi.YFS_Order_Validation;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Price_Program;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.dbi.YFS_Special_Services;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.dbi.YFS_Validation_Domain;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.struct.YSCPrimaryVioRefMap;
import com.pelmevel.shared.ysc.struct.YSCValidationOutputStruct;
import com.pelmevel.shared.ysc.struct.YSCValidationStruct;
import com.pelmevel.shared.ysc.struct.YSCViolationStruct;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetOrderNoUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import com.pelmevel.ysc.business.attribute.YSCCustomAttributeCacheManager;
import com.pelmevel.ysc.business.overrides.YSCValidationCheck;
import com.pelmevel.ysc.business.overrides.YSCViolationManager;
import com.pelmevel.ysc.util.YSCQueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * This class contains all the validations of the field in order header and its
 * child. Each method throws exception in case the value is incorrect. If there
 * is a correction for the value, it sets the correct value in the object passed
 * to the method.
 */
@SuppressWarnings("unchecked")
public class YFSOrderValidator
	extends
		YFCObject
	implements
		YFSAPILiterals,
		YFSConsts,
		YFSErrors,
		YFSTransactionEvents,
		YFSRulesDefn,
		YFSStatusDefns,
		OMPConstants,
		OMPErrorCodes {

	/**
	 * Logger shared by the instance methods and the static override checks; each static check
	 * pairs beginTimer with an endTimer of the same name inside a finally block, so the timer
	 * closes even when a check throws.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSOrderValidator.class);

	/**
	 * Created once when the class loads and handed out by getInstance. The class keeps no per-call
	 * fields, so every piece of working state travels through the method arguments and the order
	 * objects passed in.
	 */
	private static YFSOrderValidator _instance = new YFSOrderValidator();

	/**
	 * constructor
	 */
	private YFSOrderValidator() {
	}

	/**
	 * get method
	 */
	public static YFSOrderValidator getInstance() {
		// Returns the same object on every call; the private constructor keeps other code from
		// creating a second one.
		return _instance;
	}

	/**
	 * Iterates through all the attributes of the order that have been changed,
	 * and fires validation against them. Also defaults any optional information
	 * that is missing.
	 */
	public void validateAndDefaultOrderAttr(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		// Hands the whole changed-attribute walk to the shared YFSOrderValidationIterator
		// instance; no check is made in this method itself.
		YFSOrderValidationIterator.getInstance().startValidation(oEnv, oOrder);
	}

	/**
	 * This method validates enterpriseCode for the order. If enterprise code is
	 * not specified, then it is defaulted to "DEFAULT"
	 */
	public void validateAndDefaultEnterprise(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		cat.debug("<-------------- begin validateAndDefaultEnterprise ------------->");

		// A void key is replaced by the literal DEFAULT before the lookup, so an order without an
		// enterprise resolves against the DEFAULT organization. If even that organization cannot
		// be read, the error below reports DEFAULT as the enterprise code, not the void input.
		if (YFCUtils.isVoid(oOrder.getEnterprise_Key()))
			oOrder.setEnterprise_Key("DEFAULT"); // To retrieve rules defined
		// for DEFAULT enterprise

		if (oOrder.getEnterprise(oEnv, false) == null) {
			// Raised when getEnterprise returns null for the key now on the order; the attribute
			// reflects the possibly defaulted key, which helps separate a missing DEFAULT setup
			// from a wrong caller value.
			YFCException ex = new YFCException("YFS10113");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			throw ex;
		}
		cat.debug("<-------------- end validateAndDefaultEnterprise ------------->");
	}

	/**
	 * This method is responsible for checking Seller, Buyer, Customer and Vendor
	 * For defaulting order
	 */
	public void validateAndDefaultSellerBuyerCustomerVendorValues(
			YFSContext oEnv, YFS_Order_Header oOrder) {

		// The rule lookup is keyed by the order's enterprise key and document type, so it relies
		// on the enterprise key that validateAndDefaultEnterprise may have set just before.
		YFS_Order_Validation oOrdValidation = YFSRuleManager.getOrderValidation(
				oEnv, oOrder.getEnterprise_Key(), oOrder.getDocument_Type());

		// The fetched validation object performs the actual seller, buyer, customer and vendor
		// checks and writes any defaults straight onto the order.
		oOrdValidation.validateAndDefaultSellerBuyerCustomerVendorValuesForOrder(
				oEnv, oOrder);

		// The validation object used here is attached to the order so it travels with the order to
		// later steps.
		oOrder.setOrderValidation(oOrdValidation);
	}

	/**
	 * All user,buyer must have atleast one customer Contact.
	 */
	public void validateCustomerContact(YFSContext oEnv, YFS_Order_Header oOrder) {
		// When the order yields no buyer contact, the error carries every identifying value the
		// order holds, including buyer user id, bill-to id and contact id, so the failing
		// combination is visible to the caller.
		YFS_Customer_Contact oContact = oOrder.getBuyerContact();
		if (oContact == null) {
			YFCException ex = new YFCException("OMP80_0039");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Code());
			ex.setAttribute("BuyerUserId", oOrder.getBuyer_User_Id());
			ex.setAttribute("BillToID", oOrder.getBill_To_Id());
			ex.setAttribute("CustomerContactID", oOrder.getCustomer_Contact_ID());
			throw ex;
		}
	}

	/**
	 * Fill Order no.
	 */
	public void fillOrderNo(YFSContext oEnv, YFS_Order_Header oOrder) {
		// Runs only when no order number was supplied; a number given by the caller is kept
		// untouched and is not checked here.
		if (YFCUtils.isVoid(oOrder.getOrder_No())) { // Get OrderNo only if not
			// specified
			try {
				// Document type and enterprise key are published as user-exit parameters before
				// the exit is fetched, so an exit implementation can read them from the
				// environment during its call.
				oEnv.setUEParam("DocumentType", oOrder.getDocument_Type());
				oEnv.setUEParam("EnterpriseCode",
						oOrder.getEnterprise_Key());

				YFSGetOrderNoUE ue = (YFSGetOrderNoUE) oEnv
						.getUserExit("yfs.ue.getOrderNo.class");

				// A configured exit is reached through the proxy type so that a default error code
				// can be set for failures raised inside the exit.
				if (ue != null) {
					OMPUserExitProxy proxy = (OMPUserExitProxy) ue;
					proxy.setDefaultErrorCode("YFS10439");
				}
				// If no user exit is configured, the number comes from the built-in generator.
				if (ue == null) {
					// The return skips the user-exit call below, so exactly one of the two sources
					// assigns the number.
					oOrder.setOrder_No(YFSBusinessCommon.getOrderNo(oEnv));
					return;
				}
				// The exit receives the environment and the order header buffer built without
				// references, and whatever it returns is stored as the order number.
				oOrder.setOrder_No(ue.getOrderNo(oEnv.getEnvironment(),
						oOrder.getOrderHeaderBufNoReferences(oEnv)));

			} catch (YFSUserExitException e) {
				// A user-exit failure is rewrapped with the original as its cause and the exit
				// property name attached, so the configured class can be traced from the error.
				YFCException ex = new YFCException(e, e.getMessage());
				ex.setAttribute("UserExit", "yfs.ue.getOrderNo.class");
				throw ex;
			}
		}
	}

	/**
	 * All boolean flags should be populated correctly for a Yes/No value
	 * 
	 */
	public void fillOrderFlags(YFSContext oEnv, YFS_Order_Header oOrder) {
		// Each of the four flags ends up as Y or N. Any value that is not Y in either case,
		// including null or blank, becomes N; for example null becomes N, while a lowercase y
		// passes the case-insensitive test and is kept as it is.
		if (!"Y".equalsIgnoreCase(oOrder.getNotify_After_Shipment_Flag())) { // default
			// to No
			oOrder.setNotify_After_Shipment_Flag("N");
		}
		if (!"Y".equalsIgnoreCase(oOrder.getHold_Flag())) { // default to No
			oOrder.setHold_Flag("N");
		}
		if (!"Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag())) { // default
			// to No
			oOrder.setDraft_Order_Flag("N");
		}
		if (!"Y".equalsIgnoreCase(oOrder.getCharge_Actual_Freight())) { // default
			// to No
			oOrder.setCharge_Actual_Freight("N");
		}
	}

	/**
	 * This method validates the fromCurrency and the toCurrency on the order
	 */
	public void fillCurrency(YFSContext oEnv, YFS_Order_Header oOrder) {

		// An enterprise currency already on the order wins; only a void value triggers the lookup
		// through the enterprise's locale below.
		String sLocaleCurrency = oOrder.getEnterprise_Currency();
		if (cat.isDebugEnabled())
			cat.debug(">>> sLocaleCurrency: " + sLocaleCurrency);

		boolean bValidCurrency = false;

		YFCCurrencyUtils oCUtil = new YFCCurrencyUtils();
		if (YFCUtils.isVoid(sLocaleCurrency)) {
			// A missing locale and any other YFCException from the enterprise lookup are both
			// rewrapped as YFS10330 with the enterprise key, so callers see a single error code
			// for either failure.
			try {
				// get currency from locale code of enterprise
				YFCLocale oLocale = oOrder.getEnterprise(oEnv, false)
						.getYFCLocale(false);
				if (oLocale == null) {
					YFCException ex = new YFCException("YFS10330");
					ex.setAttribute("LocaleCode", "");
					throw ex;
				}
				sLocaleCurrency = oLocale.getCurrency();
			} catch (YFCException e) {
				YFCException ex = new YFCException(e, "YFS10330");
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				throw ex;
			}
		}

		// Only a currency that validateCurrency reports as valid for the enterprise is written
		// back as the order's enterprise currency; otherwise the stored value is left as it was.
		if (!YFCUtils.isVoid(sLocaleCurrency)) {
			bValidCurrency = oCUtil.validateCurrency(oEnv, sLocaleCurrency,
					oOrder.getEnterprise_Key());
		}

		if (bValidCurrency)
			oOrder.setEnterprise_Currency(sLocaleCurrency);

		// A void order currency copies the enterprise currency settled above; an explicit currency
		// is instead checked with validateCurrency against the enterprise key.
		if (YFCUtils.isVoid(oOrder.getCurrency())) {
			oOrder.setCurrency(oOrder.getEnterprise_Currency());
		}
		else {
			oCUtil.validateCurrency(oEnv, oOrder.getCurrency(), oOrder
					.getEnterprise_Key());

		}
		
	}

	/**
	 * updates the conversion rate based on currency at the header level
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @throws YFCException
	 */
	public void setConversionRate(YFSContext oEnv, YFS_Order_Header oOrder) {
		// Conversion rate header level
		String sRule = "N";
		// The system rule is read without the order's enterprise, so whether reporting conversion
		// happens is decided by one CURRENCY rule, not per order enterprise.
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", " ");
		try {
			sRule = YFSRuleManager.getSystemRules(oEnv, oDataBuf, "CURRENCY",
					"DEFAULT_CURRENCY_CONVERSION");
		}
		catch (YFCException e) {
		} // Assumes "N" if the rule is not set.

		// The reporting conversion rate is touched only when the rule is exactly Y; with N or an
		// unreadable rule the order keeps whatever rate it already had.
		if (YFCUtils.equals(sRule, "Y")) {
			String tempFromCurrency = oOrder.getCurrency();
			String tempToCurrency = oOrder.getEnterprise_Currency();
			double tempTotalAmount = oOrder.getTotal_Amount();
			YFCDate tempConversionDate = oOrder
					.getReporting_Conversion_Date();
			// A missing reporting conversion date falls back to the current database date, which
			// then feeds the rate lookup below.
			if (YFCCommon.isVoid(tempConversionDate))
				tempConversionDate = oEnv.getDBDate();

			if (cat.isDebugEnabled()) {
				cat.debug("***********************FROM CURRENCY:"
						+ tempFromCurrency + ":TO:" + tempToCurrency
						+ ":Total:" + tempTotalAmount + ":Date:"
						+ tempConversionDate);
			}
			// Identical, non-void order and enterprise currencies give a rate of exactly 1 without
			// any lookup; for example an order in EUR for an enterprise in EUR gets 1.
			if (!YFCUtils.isVoid(tempFromCurrency)
					&& YFCUtils.equals(tempFromCurrency, tempToCurrency)) {
				// default REPORTING_CONVERSION_RATE to 1
				oOrder.setReporting_Conversion_Rate(1);
			}
			else {
				// A rate is computed only when both currencies are present and the total is
				// non-zero. For example a total of 0 or a void enterprise currency leaves the
				// existing rate unchanged, while a total of 250 in one currency against another
				// currency asks YFCCurrencyUtils for the rate on the conversion date.
				if (!YFCUtils.isVoid(tempFromCurrency)
						&& tempTotalAmount != 0
						&& !YFCUtils.isVoid(tempToCurrency)) {
					YFCCurrencyUtils YFCCurrency = new YFCCurrencyUtils();
					double tempConversionRate = YFCCurrency
							.getReportingConversion(oEnv, tempFromCurrency,
									tempToCurrency, tempConversionDate,
									tempTotalAmount, oOrder.getEnterprise_Key());
					oOrder.setReporting_Conversion_Rate(tempConversionRate);
				}
			}
		}
	}

	/**
	 * Fill bill to address defaults.
	 */
	public void fillBillToAddressDefaultsForPayment(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Payment oPayment) {
		// An edited bill-to person info on the payment is persisted first, and the payment then
		// takes the key of that stored record as its BillToKey.
		if (oPayment.getPersonInfoBillTo() != null
				&& oPayment.getPersonInfoBillTo().hasChanged()) {
			YFS_Person_InfoDBHome.getInstance().update(oEnv,
					oPayment.getPersonInfoBillTo());
			oPayment.setBill_To_Key(oPayment.getPersonInfoBillTo()
					.getPerson_Info_Key());
		}

		// A changed, non-void BillToKey loads the matching person info and attaches it to the
		// payment; for a payment already on record the order also records the PAYMENT_METHOD
		// modification type.
		if (oPayment.hasAttributeChanged("", "BillToKey")
				&& !YFCUtils.isVoid(oPayment.getBill_To_Key())) {
			YFS_Person_Info oPI = YSCFactory.getInstance().getPersonInfo(oEnv,
					oPayment.getBill_To_Key(), YFS_Payment.getTableCode());
			if (oPI != null) {
				if (cat.isDebugEnabled())
					cat.debug("%%%%%%%% BILL TO KEY FROM PI for Payment:"
							+ oPayment.getBill_To_Key());
				oPayment.setPersonInfoBillTo(oPI);
				if (oPayment.isNewRecord() == false)
					oOrder.addModType("PAYMENT_METHOD");
			}
		}

		// With still no key, any attached person info is persisted and its key adopted; update
		// runs before the key is read so that the stored record's key is the one used.
		if (YFCCommon.isVoid(oPayment.getBill_To_Key())) {
			YFS_Person_Info oPI = oPayment.getPersonInfoBillTo();
			if (oPI != null) {
				if (oPayment.isNewRecord() == false)
					oOrder.addModType("PAYMENT_METHOD");
				YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
				oPayment.setBill_To_Key(oPI.getPerson_Info_Key());
			}
		}
	}

	/**
	 * Fill bill to address defaults.
	 */
	public void fillBillToAddressDefaults(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		// A changed, non-void BillToKey takes precedence: the person info is loaded by key and,
		// for an order already on record, BILLTO is added as a modification type.
		if (oOrder.hasAttributeChanged("", "BillToKey")
				&& !YFCUtils.isVoid(oOrder.getBill_To_Key())) {
			YFS_Person_Info oPI = YSCFactory.getInstance().getPersonInfo(oEnv,
					oOrder.getBill_To_Key(), YFS_Order_Header.getTableCode());
			if (oPI != null) {
				if (cat.isDebugEnabled())
					cat.debug("%%%%%%%% BILL TO KEY FROM PI:"
							+ oOrder.getBill_To_Key());
				oOrder.setPersonInfoBillTo(oPI);
				if (oOrder.isNewRecord() == false)
					oOrder.addModType("BILLTO");
			}
		}
		// The customer is looked up from the enterprise, bill-to id, buyer organization and
		// rewards number; the result may be null and drives both the id and the address defaulting
		// below.
		YFS_Customer oCustomer = YSCFactory.getInstance().getCustomer(oEnv,
				oOrder.getEnterprise_Key(), oOrder.getBill_To_Id(),
				oOrder.getBuyer_Organization_Code(),
				oOrder.getCustomer_Rewards_No(), true);

		// BillToID is filled by the first source available: the customer's id, then the person id
		// on the bill-to person info, then the buyer organization code. The last fallback makes
		// the id non-void, so a later pass skips this block.
		if (YFCCommon.isVoid(oOrder.getBill_To_Id())) {
			// do only if Id is blank. if person info is available the key is
			// set below
			if (oCustomer != null) {
				oOrder.setBill_To_Id(oCustomer.getCustomer_ID());
			}
			else {
				YFS_Person_Info oPI = oOrder.getPersonInfoBillTo();
				if (oPI != null) {
					if (!YFCCommon.isVoid(oPI.getPerson_Id())) {
						oOrder.setBill_To_Id(oPI.getPerson_Id());
					}
				}

				if (YFCCommon.isVoid(oOrder.getBill_To_Id()))
					oOrder.setBill_To_Id(oOrder.getBuyer_Organization_Code()); // so
				// that next time this is bypassed
			}
		}

		// Address defaulting runs only while the key is void, and customer-based defaults apply
		// only if no person info is attached yet. With defaultCustomerInformation the contact and
		// customer default bill-to addresses are used; otherwise a business customer gets its
		// buyer organization's billing address and a consumer its own billing address.
		if (YFCCommon.isVoid(oOrder.getBill_To_Key())) {
			if (oCustomer != null && oOrder.getPersonInfoBillTo() == null) {
				if (oOrder.defaultCustomerInformation()) 
					this.defaultOrderWithCustomerBillToInformation(oEnv, oOrder, oCustomer);
				else if (oCustomer.isBusiness()) {
					YFS_Person_Info piForLine = YSCFactory.getInstance()
						.getUpdatedPersonInfo(oEnv,
							oCustomer.getBuyerOrganization()
									.getBillingPersonInfo(),
							YFS_Order_Header.getTableCode());

					// make a copy because the persistence framework will set the
					// key
					oOrder.setPersonInfoBillTo(piForLine);
				}
				else if (oCustomer.getConsumer() != null) {
					// select and make a writable copy
					YFS_Person_Info piForLine = YSCFactory.getInstance()
							.getUpdatedPersonInfo(oEnv,
									oCustomer.getConsumer()
											.getBillingPersonInfo(),
									YFS_Order_Header.getTableCode());
					oOrder.setPersonInfoBillTo(piForLine);
				}
			}

			// Whatever person info is now attached supplies BillToKey. With none, the buyer
			// organization's billing address is copied as a last resort, so an order with neither
			// a customer address nor a buyer organization keeps a void key.
			YFS_Person_Info oPI = oOrder.getPersonInfoBillTo();
			if (oPI != null) {
				oOrder.setBill_To_Key(oPI.getPerson_Info_Key());
			} else {
				if (!YFCCommon.isVoid(oOrder.getBuyer_Organization_Code())) {
					YFS_Person_Info piForOrder = YSCFactory.getInstance()
							.getUpdatedPersonInfo(oEnv,
									oOrder.getBuyerOrganization()
											.getBillingPersonInfo(),
									oOrder.getTableName());
					if (piForOrder != null) {
						oOrder.setBill_To_Key(piForOrder.getPerson_Info_Key());
						oOrder.setPersonInfoBillTo(piForOrder);
					}
				}
			}
		}
	}

	/**
	 * Fill ship to address defaults.
	 */
	public void fillShipToAddressDefaults(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		// An edited ship-to person info is persisted first, and the order's ShipToKey is taken
		// from the stored ship-to address.
		if (oOrder.getPersonInfoShipTo() != null
				&& oOrder.getPersonInfoShipTo().hasChanged()) {
			YFS_Person_InfoDBHome.getInstance().update(oEnv,
					oOrder.getPersonInfoShipTo());
			oOrder
					.setShip_To_Key(oOrder.getShipToAddress()
							.getPerson_Info_Key());
		}

		// this is being used later in this method
		String sOldShipTo = oOrder.hasAttributeChanged("", "ShipToKey") ? (String) oOrder
				.getOldValue("", "ShipToKey")
				: oOrder.getShip_To_Key();
		if (cat.isDebugEnabled()) {
			cat.debug("%%%%%%%%%% OLD PERSON INFO SHIP TO KEY: " + sOldShipTo);
		}

		// A changed, non-void ShipToKey loads the matching person info and, for an order already
		// on record, adds SHIPTO as a modification type.
		if (oOrder.hasAttributeChanged("", "ShipToKey")
				&& !YFCUtils.isVoid(oOrder.getShip_To_Key())) {
			YFS_Person_Info oPI = YSCFactory.getInstance().getPersonInfo(oEnv,
					oOrder.getShip_To_Key(), YFS_Order_Header.getTableCode());
			if (oPI != null) {
				if (cat.isDebugEnabled())
					cat.debug("%%%%%%%% SHIP TO KEY FROM PI:"
							+ oOrder.getShip_To_Key());
				oOrder.setPersonInfoShipTo(oPI);
				if (oOrder.isNewRecord() == false)
					oOrder.addModType("SHIPTO");
			}
		}

		// for an existing order whose receiving node has changed, move the
		// ship to address from the old node to the new node
		if (!YFCUtils.isVoid(oOrder.getShip_To_Key())
				&& oOrder.isNewRecord() == false
				&& oOrder.hasAttributeChanged("", "ReceivingNode")) {
			// The previous receiving node comes from the recorded old value of ReceivingNode, and
			// the new one from the current value.
			String sReceivingNode = (String) oOrder.getOldValue("",
					"ReceivingNode");
			YFS_Ship_Node oOldReceivingNode = null;
			YFS_Ship_Node oNewReceivingNode = null;
			if (!YFCCommon.isVoid(sReceivingNode)) {
				oOldReceivingNode = YCPFactory.getInstance().getShipNode(oEnv,
						sReceivingNode);
			}

			if (!YFCCommon.isVoid(oOrder.getReceiving_Node())) {
				oNewReceivingNode = YCPFactory.getInstance().getShipNode(oEnv,
						oOrder.getReceiving_Node());
			}
			// This return ends the whole method, so ShipToID defaulting, the bill-to copy and
			// answer-set handling below are also skipped whenever either node is void or cannot be
			// found.
			if (oOldReceivingNode == null || oNewReceivingNode == null) {
				// if any of the nodes does not exist then no need to do
				// further processing
				return;
			}
			// reset the ship to only if it still matches the old receiving node
			if (YSCMultiSchemaHelper.equals(oOrder.getShipToAddress(), oOldReceivingNode
							.getShipNodePersonInfo())) {
				// Reached only when the order's current ship-to equals the old node's address; a
				// writable copy of the new node's address then replaces it. For example, moving
				// from node N1 to N2 with the ship-to still at N1's address switches it to N2's
				// address, while a ship-to edited away from N1's address stays.
				YFS_Person_Info piForOrder = YSCFactory.getInstance()
						.getUpdatedPersonInfo(oEnv,
								oNewReceivingNode.getShipNodePersonInfo(),
								oOrder.getTableName());
				if (piForOrder != null) {
					oOrder.setShip_To_Key(piForOrder.getPerson_Info_Key());
					oOrder.setPersonInfoShipTo(piForOrder);
				}
			}
		}

		// The ship-to customer lookup passes ShipToID and the receiving node where the bill-to
		// lookup passes BillToID and the buyer organization.
		YFS_Customer oCustomer = YSCFactory.getInstance().getCustomer(oEnv,
				oOrder.getEnterprise_Key(), oOrder.getShip_To_Id(),
				oOrder.getReceiving_Node(),
				oOrder.getCustomer_Rewards_No(), true);

		// fall back to the order's customer when no ShipToID is passed
		if (YFCCommon.isVoid(oOrder.getShip_To_Id()) && YFCCommon.isVoid(oCustomer)) {
			// Example: with no ShipToID and no customer found by the lookup above, the order's own
			// customer is used, so ship-to defaults can still come from it.
			oCustomer = oOrder.getCustomer();
		}

		// call change order with cancel action for Quotes, should not set
		// shipToId
		if (!(oOrder.isQuote() && YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL))) {

			// ShipToID is filled by the first source available: the customer's id, then the person
			// id of the ship-to person info, then the receiving node code.
			if (YFCCommon.isVoid(oOrder.getShip_To_Id())) {
				if (oCustomer != null) {
					oOrder.setShip_To_Id(oCustomer.getCustomer_ID());
				}
				else {
					YFS_Person_Info oPI = oOrder.getPersonInfoShipTo();
					if (oPI != null) {
						if (!YFCCommon.isVoid(oPI.getPerson_Id())) {
							oOrder.setShip_To_Id(oPI.getPerson_Id());
						}
					}

					if (YFCCommon.isVoid(oOrder.getShip_To_Id()))
						oOrder.setShip_To_Id(oOrder.getReceiving_Node());
				}
			}
		}

		// Address defaulting runs only while the key is void. Customer defaults apply only if no
		// person info is attached, through the contact and customer defaults when
		// defaultCustomerInformation is set, otherwise through the buyer organization's node or
		// the consumer's billing address.
		if (YFCCommon.isVoid(oOrder.getShip_To_Key())) {
			if (oCustomer != null && oOrder.getPersonInfoShipTo() == null) {
				if (oOrder.defaultCustomerInformation()) 
					this.defaultOrderWithCustomerShipToInformation(oEnv, oOrder, oCustomer);
				else if (oCustomer.isBusiness()) {
					YFS_Ship_Node oRecvNode = oCustomer.getBuyerOrganization()
							.getNode();
					if (oRecvNode != null) {
						YFS_Person_Info piForOrder = YSCFactory.getInstance()
								.getUpdatedPersonInfo(oEnv,
										oRecvNode.getShipNodePersonInfo(),
										oOrder.getTableName());
						oOrder.setPersonInfoShipTo(piForOrder);
					}
				}
				else if (oCustomer.getConsumer() != null) {
					YFS_Person_Info piForOrder = YSCFactory.getInstance()
							.getUpdatedPersonInfo(oEnv,
										oCustomer.getConsumer()
												.getBillingPersonInfo(),
										oOrder.getTableName());
					if (piForOrder != null) {
						oOrder.setPersonInfoShipTo(piForOrder);
					}
				}
			}
			// Attached person info supplies the key; otherwise the receiving node's address is
			// copied as the last source of a ship-to.
			YFS_Person_Info oPI = oOrder.getPersonInfoShipTo();
			if (oPI != null) {
				oOrder.setShip_To_Key(oPI.getPerson_Info_Key());
			} else {
				if (!YFCCommon.isVoid(oOrder
						.getReceiving_Node())) {
					YFS_Ship_Node oRecvNode = YCPFactory.getInstance()
							.getShipNode(oEnv, oOrder.getReceiving_Node());
					if (oRecvNode != null) {
						YFS_Person_Info piForOrder = YSCFactory.getInstance()
								.getUpdatedPersonInfo(oEnv,
										oRecvNode.getShipNodePersonInfo(),
										oOrder.getTableName());
						if (piForOrder != null) {
							oOrder.setShip_To_Key(piForOrder
									.getPerson_Info_Key());
							oOrder.setPersonInfoShipTo(piForOrder);
						}
					}
				}
			}
		}
		
		// An order left without any ship-to but with a bill-to gets a copy of the bill-to,
		// persisted as its own record, so the two addresses do not share one row.
		YFS_Person_Info oPI = oOrder.getPersonInfoShipTo();
		if (oPI == null && oOrder.getPersonInfoBillTo() != null) {
			// copy BillTo Address to ShipToAddress
			YFS_Person_Info oBillToCopy = oOrder.getPersonInfoBillTo().copyObject();
			YFS_Person_InfoDBHome.getInstance().update(oEnv, oBillToCopy);
			oOrder.setPersonInfoShipTo(oBillToCopy);
			oOrder.setShip_To_Key(oBillToCopy.getPerson_Info_Key());
		}

		// Answer sets move from the old key captured after the first persistence step to the
		// current key, and only when the order's RetainAnswerSets is Y.
		if (oOrder.hasAttributeChanged("", "ShipToKey")
				&& YFCCommon.equals("Y", oOrder
						.getRetain_Answer_Sets())) {
			cat
					.debug("RETAIN ANSWER SET for order is on && SHIPTO has changed");
			OMPAnswerSetUtil.retainAnswerSets(oEnv, oOrder, sOldShipTo, oOrder
					.getShip_To_Key());
		}
		// A changed ShipToID copies answer-set addresses from the customer resolved above, which
		// may be null at this point.
		if (oOrder.hasAttributeChanged("", "ShipToID")) {
			OMPAnswerSetUtil.copyAnswerSetAddressFromCustomer(oEnv, oOrder,
					oCustomer, oOrder.getShip_To_Key());
		}
	}

	/**
	 * This method validates if the PriceProgramKey specified in the input
	 * document actually exists in database.
	 * 
	 * @throws YFCException -
	 *             if PriceProgramKey is not found in database
	 */
	public void validatePriceProgramKey(YFSContext oEnv, YFS_Order_Header oOrder) 
	{
		// A void key is normalized to null so no blank key is stored on the order.
		String sPriceProgramKey = oOrder.getPrice_Program_Key();
		if (YFCUtils.isVoid(sPriceProgramKey)) 
		{
			oOrder.setPrice_Program_Key(null);
			return;
		}
		
		// The program must exist and belong to the seller: its enterprise key has to equal the
		// order's seller organization code. For example, a program owned by organization A on an
		// order sold by B fails.
		YFS_Price_Program oPriceProg = YFS_Price_ProgramDBHome.getInstance().selectWithPK(oEnv,sPriceProgramKey);
		
		if (oPriceProg != null && YFCCommon.equals(oPriceProg.getEnterprise_Key(),oOrder.getSeller_Organization_Code())) 
		{
			return;
		}
		
		YFCException ex = new YFCException("YFS10496");
		// EnterpriseCode is added only when the program exists under another organization, which
		// separates an ownership mismatch from a key that was not found.
		if (oPriceProg != null) {
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
		}
		ex.setAttribute("SellerOrganizationCode", oOrder.getSeller_Organization_Code());
		ex.setAttribute("PriceProgramKey", sPriceProgramKey);
		throw ex;
	}

	/**
	 * Validate Level Of Service
	 */
	public void validateLevelOfService(YFSContext oEnv, YFS_Order_Header oOrder) {
		// Only a non-void level of service is checked, against the LEVEL_OF_SERVICE common codes
		// of the DEFAULT organization; with no codes configured, every non-void value is rejected.
		if (!YFCCommon.isVoid(oOrder.getLevel_Of_Service())) {

			boolean bMatch = false;
			List commonCodeList = YFSRuleManager.getCommonCodeList(oEnv,
					"LEVEL_OF_SERVICE", "DEFAULT");
			// The labeled block lets the loop leave on the first matching code value; the
			// comparison is exact.
			scan: {
				if (commonCodeList != null && commonCodeList.size() > 0) {
					Iterator i = commonCodeList.iterator();
					YFS_Common_Code oCommonCodeValue;
					while (i.hasNext()) {
						oCommonCodeValue = (YFS_Common_Code) i.next();
						if (YFCCommon.equals(oCommonCodeValue.getCode_Value(),
								oOrder.getLevel_Of_Service())) {
							bMatch = true;
							break scan;
						}
					}
				}
			}
			// throw exception
			if (!bMatch) {
				YFCException ex = new YFCException("YSC82_0005");
				ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Code());
				ex.setAttribute("DocumentType", oOrder.getDocument_Type());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("LevelOfService", oOrder.getLevel_Of_Service());
				throw ex;
			}
		}
	}

	/**
	 * This method prefills PriceProgramKey based on PriceProgramName. If a
	 * wrong PriceProgramName is specified then it returns an exception.
	 */
	public void fillPriceProgramKey(YFSContext oEnv, YFS_Order_Header oOrder) {
		// Name-based resolution runs only when a name is given, and its result overwrites any
		// PriceProgramKey already on the order.
		String sPriceProgramName = oOrder.getPriceProgramName();
		if (YFCUtils.isVoid(sPriceProgramName))
			return;

		PLTQueryBuilder qry = new PLTQueryBuilder();
		String sEntKey = null;
		// The seller organization scopes the search and the enterprise is used only without a
		// seller, matching validatePriceProgramKey, which requires the program's enterprise to
		// equal the seller.
		if (!YFCUtils.isVoid(oOrder.getSeller_Organization_Code())) {
			sEntKey = oOrder.getSeller_Organization_Code();
		}
		else {
			sEntKey = oOrder.getEnterprise_Key();
		}
		qry.appendString("ENTERPRISE_KEY", "=", sEntKey);
		qry.appendAND().appendString("PRICE_PROGRAM_NAME", "=",
				sPriceProgramName);
		YFS_Price_Program oPriceProg = YFS_Price_ProgramDBHome
				.getInstance().selectWithWhere(oEnv, qry);
		if (oPriceProg == null) {
			YFCException ex = new YFCException("YFS10496");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("SellerOrganizationCode", oOrder
					.getSeller_Organization_Code());
			ex.setAttribute("PriceProgramName", sPriceProgramName);
			throw ex;
		}
		oOrder.setPrice_Program_Key(oPriceProg.getPrice_Program_Key());
	}

	/**
	 * if the order date changes, recompute driver and dependent dates
	 */
	public void synchOrderDates(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		// The driver date is set before dependent dates, and each step runs only when the order's
		// own flag asks for it.
		if (oOrderHeader.isCalculateDriverDate()) {
			oOrderHeader.setDriverDate(); // Set driver date but not dependent
			// date
		}
		if (oOrderHeader.isCalculateDependentDate()) {
			oOrderHeader.setDependentDate();
		}
	}

	/**
	 * If order notification is set to Y then message is required.
	 */
	public void validateNotification(YFSContext oEnv, YFS_Order_Header oOrder) {
		// The comparison with Y is case-sensitive, so only an exact Y demands a notification type.
		if (YFCUtils.equals(oOrder.getNotify_After_Shipment_Flag(), "Y")
				&& (YFCUtils.isVoid(oOrder.getNotification_Type()))) {
			YFCException ex = new YFCException("YFS10011");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("NotifyAfterShipmentFlag", "Y");
			ex.setAttribute("NotificationType", "");
			throw ex;
		}
	}

	/**
	 * If an allocation rule is set on the order then it must exist.
	 */
	public void validateAllocationRule(YFSContext oEnv, YFS_Order_Header oOrder) {
		// The rule lookup fills the new allocation rule instance; any YFCException from it is
		// rewrapped as YFS10309 naming the rule id and enterprise.
		if (!YFCUtils.isVoid(oOrder.getAllocation_Rule_Id())) {
			YFS_Allocation_Rule oAllocationRule = YFS_Allocation_Rule
					.newInstance(oEnv);
			YFCDataBuf oRuleBuf = new YFCDataBuf();
			oRuleBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
			oRuleBuf.append("DocumentType", oOrder.getDocument_Type());
			try {
				YFSRuleManager.getAllocationRules(oEnv, oRuleBuf, oOrder
					.getAllocation_Rule_Id(), oAllocationRule);
			} catch (YFCException e) {
				YFCException ex = new YFCException(e, "YFS10309");
				ex.setAttribute("AllocationRuleID", oOrder
						.getAllocation_Rule_Id());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				throw ex;
			}
		}
	}

	/**
	 * If the order is on hold then a hold reason code is required.
	 */
	public void validateHold(YFSContext oEnv, YFS_Order_Header oOrder) {
		// A hold flag of exactly Y without a reason code is rejected; any other flag value passes.
		if (YFCUtils.equals(oOrder.getHold_Flag(), "Y")
				&& YFCUtils.isVoid(oOrder.getHold_Reason_Code())) {
			YFCException ex = new YFCException("YFS10038");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			throw ex;
		}
	}

	/**
	 * If order must have atleast one line.
	 */
	public void validateIfLineExist(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		Collection colLines = oOrder.getOrderLineList();

		// An empty line list is split in two: lines that were requested but could not be created
		// give OMP11035_55SP1, while an order that never had lines gives YFS10015.
		if ((colLines.size() <= 0)) {
			// some lines were requested but none could be created
			if (oOrder.getLinesNotCreatedList() != null && oOrder.getLinesNotCreatedList().size() > 0) {
				YFCException ex = new YFCException("OMP11035_55SP1");
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				throw ex;
			}
			YFCException ex = new YFCException("YFS10015");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			throw ex;
		}
	}

	/**
	 * Order must have a bill to address unless all lines are carried out.
	 */
	public void validateIfBillToAddressExist(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		// The bill-to is required as soon as one line has a delivery method other than CARRY. For
		// example, lines CARRY and SHIP require it, and all CARRY lines return early; with an
		// empty or null line list the early return is not reached and the check still runs.
		boolean validateAddress = false;

		List<YFS_Order_Line> orderLineList = oOrder.getOrderLineList();

		if (!YFCCommon.isVoid(orderLineList)) {
			Iterator<YFS_Order_Line> i = orderLineList.iterator();
			while (i.hasNext()) {
				YFS_Order_Line orderLine = i.next();

				if (!YFCCommon.equals(orderLine.getDelivery_Method(), "CARRY")) {
					validateAddress = true;
					break;
				}
			}

			if (!validateAddress) {
				if (cat.isDebugEnabled())
					cat.debug("Order Entry Type :  " + oOrder.getEntry_Type());
				cat.debug("Not validating Order Bill To Address");
				return;
			}
		}

		// Either a BillToKey or an attached bill-to person info is enough to pass.
		if (YFCUtils.isVoid(oOrder.getBill_To_Key())) {
			YFS_Person_Info oPI = oOrder.getPersonInfoBillTo();
			if (oPI == null) {
				YFCException ex = new YFCException("YFS10210");
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("SellerOrganizationCode", oOrder
						.getSeller_Organization_Code());
				ex.setAttribute("BuyerOrganizationCode", oOrder
						.getBuyer_Organization_Code());
				throw ex;
			}
		}
	}

	/**
	 * Change order call should throw error if OpportunityKey has changed.
	 */
	public void validateOpportunity(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Opportunity oOpportunity) {
		// Only orders already on record are checked: a changed OpportunityKey, or a key differing
		// from the supplied opportunity, is rejected, while new orders pass.
		if (!oOrder.isNewRecord()) {
			if (oOrder.hasAttributeChanged("", "OpportunityKey")
					|| (oOpportunity != null && !YFCObject.equals(oOrder
							.getOpportunity_Key(), oOpportunity
							.getOpportunity_Key()))) {
				YFCException ex = new YFCException(
						"OMP90_0010");
				ex.setAttribute("Node", "Order");
				ex.setAttribute("OpportunityKey", oOrder
						.getOpportunity_Key());
				throw ex;
			}
		}
	}

	/**
	 * The person info passed must not be blank.
	 */
	public void validateIfBlankPersonInfo(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine,
			YFS_Person_Info oPI, String PIType) {
		// check if address value has been specified. other wise throw error
		if (oPI.isBlank()) { // person info is blank
			// The Node attribute tells whether the blank person info belongs to the header or to a
			// line, and PIType names which address it is.
			YFCException ex = new YFCException("YFS10391");
			if (oLine == null) {
				ex.setAttribute("Node", "Order");
			}
			else {
				ex.setAttribute("Node", "OrderLine");
			}
			ex.setAttribute("Type", PIType);
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			throw ex;
		}
	}

	/**
	 * An instruction must have instruction text.
	 */
	public void validateInstruction(YFSContext oEnv,
			YFS_Instruction_Detail oInstance, String sParent) {
		// check if instruction text has been specified. other wise throw error
		if (YFCUtils.isVoid(oInstance.getInstruction_Text())) {
			// The parent name passed in becomes the Node attribute, telling which element held the
			// empty instruction.
			YFCException ex = new YFCException(
					"YFS10386");
			ex.setAttribute("Node", sParent);
			throw ex;
		}
	}

	/**
	 * Rejects a note whose text is void; the parent name passed in identifies the owning element
	 * in the error.
	 */
	public void validateNote(YFSContext oEnv, YFS_Notes oInstance, String sParent) {
		// check if note text has been specified. other wise throw error
		if (YFCUtils.isVoid(oInstance.getNote_Text())) {
			YFCException ex = new YFCException(
					"YFS10461");
			ex.setAttribute("Node", sParent);
			throw ex;
		}
	}

	/**
	 * Accepts either identification style. With an order number, document type and enterprise code
	 * are both required; without one, both entity attribute name and value are required. For
	 * example, a number with no enterprise code fails, and a name without a value also fails.
	 */
	public void validateOrderSearchCondition(YFSContext oEnv, YFS_Order_Search_Condition oInstance, String sParent) {
		// either order identification or an entity attribute name/value pair is required
		if ((!YFCCommon.isVoid(oInstance.getOrder_No()) && (YFCCommon.isVoid(oInstance.getDocument_Type()) || YFCCommon.isVoid(oInstance.getEnterprise_Code()))) ||
				(YFCCommon.isVoid(oInstance.getOrder_No()) && (YFCCommon.isVoid(oInstance.getEntity_Attribute_Name()) || YFCCommon.isVoid(oInstance.getEntity_Attribute_Value())))) {
			YFCException ex = new YFCException("OMP921_0102");
			ex.setAttribute("OrderNo", oInstance.getOrder_No());
			ex.setAttribute("DocumentType", oInstance.getDocument_Type());
			ex.setAttribute("EnterpriseCode", oInstance.getEnterprise_Code());
			ex.setAttribute("EntityAttributeName", oInstance.getEntity_Attribute_Name());
			ex.setAttribute("EntityAttributeValue", oInstance.getEntity_Attribute_Value());
			throw ex;
		}
	}

	/**
	 * Rejects an additional address whose address type is void, naming the parent element in the
	 * error.
	 */
	public void validateAdditionalAddress(YFSContext oEnv,
			YFS_Entity_Address oInstance, String parentName) {
		// check if address type has been specified. other wise throw error
		if (YFCUtils.isVoid(oInstance.getAddress_Type())) {
			YFCException ex = new YFCException("YFS10389");
			ex.setAttribute("ParentNode", parentName);
			throw ex;
		}
	}

	/**
	 * call this to define default order, order line and record instruction
	 * sequences
	 */
	public void fillInstructionSeqNo(YFSContext oEnv, List colInstr) {
		// Two passes: the first finds the highest sequence already used, the second numbers the
		// unnumbered ones after it in list order, so existing numbers never change. For example,
		// sequences 3, 0, 5, 0 become 3, 6, 5, 7; a negative sequence counts as unnumbered.
		long maxSeqNo = 0;

		Iterator i = colInstr.iterator();
		while (i.hasNext()) {
			YFS_Instruction_Detail obj = (YFS_Instruction_Detail) i.next();
			maxSeqNo = obj.getSequence_No() > maxSeqNo ? obj.getSequence_No()
					: maxSeqNo;
		}

		i = colInstr.iterator();
		while (i.hasNext()) {
			YFS_Instruction_Detail obj = (YFS_Instruction_Detail) i.next();
			if (obj.getSequence_No() <= 0)
				obj.setSequence_No(++maxSeqNo);

			// set a default instruction type
			if (YFCUtils.isVoid(obj.getInstruction_Type())) {
				// A void instruction type is defaulted to OTHER in the same pass.
				obj.setInstruction_Type("OTHER");
			}
		}
	}

	/**
	 * Numbers notes like fillInstructionSeqNo: the highest existing sequence is found first, then
	 * every note at zero or below is given the next number in list order; no type is defaulted.
	 */
	public void fillNoteSeqNo(YFSContext oEnv, List colNote) {
		long maxSeqNo = 0;

		Iterator i = colNote.iterator();
		while (i.hasNext()) {
			YFS_Notes obj = (YFS_Notes) i.next();
			maxSeqNo = obj.getSequence_No() > maxSeqNo ? obj.getSequence_No()
					: maxSeqNo;
		}

		i = colNote.iterator();
		while (i.hasNext()) {
			YFS_Notes obj = (YFS_Notes) i.next();
			if (obj.getSequence_No() <= 0)
				obj.setSequence_No(++maxSeqNo);
		}
	}

	/**
	 * Checks only Reference elements whose direct parent is References, and each needs a Name. The
	 * error names the element owning References, found two levels up, when it exists.
	 */
	void validateReference(YFCElement root) {
		YFCNodeList nodeList = root.getElementsByTagName("Reference");
		for (int i = 0; i < nodeList.getLength(); i++) {
			YFCElement ele = (YFCElement) nodeList.item(i);
			if (YFCUtils.equals(ele.getParentNode().getNodeName(),
					"References")
					&& YFCUtils.isVoid(ele.getAttribute("Name"))) {
				YFCException ex = new YFCException("YFS10387");
				YFCNode eParent = ele.getParentNode();
				if (eParent != null)
					eParent = eParent.getParentNode();
				if (eParent != null)
					ex.setAttribute("ParentNode", eParent.getNodeName());
				throw ex;

			}
		}
	}

	/**
	 * This method checks taxes for duplicates based on ChargeCategory,
	 * ChargeName and TaxName.
	 */
	public void checkDuplicateTax(YFS_Tax_Breakup oTax, List colMaster) {
		// The count includes oTax itself when it is in the master list, so one occurrence passes
		// and the second match throws. For example, two entries with the same charge category,
		// charge name and tax name fail.
		YFS_Tax_Breakup tmpTax = null;
		int count = 0;

		for (int i = 0; i < colMaster.size(); i++) {
			tmpTax = (YFS_Tax_Breakup) colMaster.get(i);

			if (YFCUtils.equals(tmpTax.getCharge_Category(), oTax
					.getCharge_Category())
					&& YFCUtils.equals(tmpTax.getCharge_Name(), oTax
							.getCharge_Name())
					&& YFCUtils.equals(tmpTax.getTax_Name(),
							oTax.getTax_Name())) {
				if (++count > 1) {
					YFCException ex = new YFCException("YFS10334");
					ex.setAttribute("ChargeCategory", oTax.getCharge_Category());
					ex.setAttribute("ChargeName", oTax.getCharge_Name());
					ex.setAttribute("TaxName", oTax.getTax_Name());
					throw ex;
				}
			}
		}
	}

	/**
	 * Does not check anything; kept so that callers need not change.
	 */
	public void checkTaxChargeCategory(YFSContext oEnv, YFS_Tax_Breakup oTax,
			boolean bHeader, YFS_Order_Header oOrder) {
  	}

	/**
	 * This method checks that neither the tax nor the tax percentage is
	 * negative.
	 */
	public void checkZeroTax(YFS_Tax_Breakup oTax) {
		// Zero tax and zero percentage pass; only negative values are rejected, so a tax of -0.01
		// fails.
		if (oTax.getTax() < 0 || oTax.getTax_Percentage() < 0) {
			YFCException ex = new YFCException("YFS10420");
			ex.setAttribute("ChargeCategory", oTax.getCharge_Category());
			ex.setAttribute("ChargeName", oTax.getCharge_Name());
			ex.setAttribute("TaxName", oTax.getTax_Name());
			throw ex;
		}
	}

	/*
	 * Method to check that the tax name should be entered.
	 */
	public void checkTaxName(YFS_Tax_Breakup oTax, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
		if (YFCUtils.isVoid(oTax.getTax_Name())) {
			YFCException ex = new YFCException("YFS10344");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			if (null != oLine) {
				// Line numbers are attached only for a line-level tax, whose line is passed in.
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			}
			throw ex;
		}
	}

	/**
	 * This method validates if ChargeCategory-ChargeName pair passed is
	 * present.
	 * 
	 * @param oEnv
	 * @param chargeCategory
	 * @param chargeName
	 * @param inBuf :
	 *            If passed in then this object is used as the Order
	 *            Chargevalidation else - Order is fetched & its
	 *            chargevalidation object is used
	 * @param oOrder
	 * @param oOrderLine
	 * @throws YFCException
	 */
	public void checkCategoryNamePair(YFSContext oEnv,
			String chargeCategory, String chargeName, YFCDataBuf inBuf,
			YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {

		// All the work is delegated to YFSCharge, which receives the same arguments unchanged.
		YFSCharge.checkCategoryNamePair(oEnv, chargeCategory, chargeName, inBuf, oOrder, oOrderLine);

	}

	/**
	 * This method checks header charges for duplicates based on
	 * ChargeCategory and ChargeName.
	 */
	public void checkDuplicateHeaderCharge(YFS_Header_Charges oCharge,
			List colMaster) {
		// Same counting rule as checkDuplicateTax, keyed by charge category and charge name: one
		// occurrence passes, the second match throws.
		YFS_Header_Charges tmpCharge = null;
		int count = 0;

		for (int i = 0; i < colMaster.size(); i++) {
			tmpCharge = (YFS_Header_Charges) colMaster.get(i);

			if (YFCUtils.equals(tmpCharge.getCharge_Category(), oCharge
						.getCharge_Category())
						&& YFCUtils.equals(tmpCharge.getCharge_Name(), oCharge
								.getCharge_Name())) {
				if (++count > 1) {
					// throw duplicate exception
					YFCException ex = new YFCException(
							"YFS10332");
					ex.setAttribute("ChargeCategory", oCharge
							.getCharge_Category());
					ex.setAttribute("ChargeName", oCharge.getCharge_Name());
					throw ex;
				}
			}
		}
	}

	/**
	 * Rejects a void charge category; the attribute carries the void value as it was passed.
	 */
	public void checkVoidChargeCategory(String chargeCategory) {

		if (YFCUtils.isVoid(chargeCategory)) {
			// throw void exception
			YFCException ex = new YFCException(
					"YFS10343");
			ex.setAttribute("ChargeCategory", chargeCategory);
			throw ex;
		}
	}

	/**
	 * This method validates payment instance changes during change order call
	 * is allowed or not.
	 */
	public static void checkIfPaymentChangeAllowed(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Payment oPayment) {

		// Only a payment already on record is examined; a new payment passes without any of these
		// checks.
		cat.debug("<-------------- begin checkIfPaymentChangeAllowed ------------->");

		boolean bOtherAttributeChanged = false; // There is a change to
		// attributes that may not be changed
		Set changedAttr = new HashSet();
		boolean bRemovePaymentMethod = false;

		if (!oPayment.isNewRecord()) {
			// Each changed attribute is sorted into one of three groups: a suspend change with its
			// own side effect, a freely changeable attribute, or an attribute that is checked and
			// recorded in changedAttr.
			String[] changedAttrs = oPayment.getChangedAttributes();
			if (cat.isDebugEnabled())
				cat.debug("changedAttrs.length: " + changedAttrs.length);
			for (int i = 0; i < changedAttrs.length; i++) {
			    String propName = changedAttrs[i];
				if (cat.isDebugEnabled())
					cat.debug("propName: " + propName);
				// Any SuspendAnyMoreCharges value other than N, in either case, closes the open
				// charge transactions of this payment, and this attribute never counts as a
				// disallowed change.
				if (YFCUtils.equals(propName, "SuspendAnyMoreCharges")) {
					String sSuspend = (String) oPayment.getValue(propName);
					if (!"N".equalsIgnoreCase(sSuspend)) {
						YFSPaymentUtils
								.closeOpenChargeTranRecordsOfPaymentMethod(
										oEnv, oPayment);
					}

				}
				else if (!(YFCUtils
						.equals(propName, "SuspendAnyMoreCharges")
						|| (YFCUtils.equals(propName, "MaxChargeLimit"))
						|| YFCUtils.equals(propName, "CashBackAmount")
						|| YFCUtils.equals(propName,
								"UnlimitedCharges")
						|| YFCUtils.equals(propName,
								"ChargeSequence") || oPayment
						.isFieldValidatedEarly(propName))) {
					// MaxChargeLimit, CashBackAmount, UnlimitedCharges, ChargeSequence and
					// early-validated fields never reach this point. Action is noted only when it
					// is REMOVE; any other action value skips to the next attribute without being
					// recorded.
					if (YFCUtils.equals(propName, "Action")) {
						String sAction = (String) oPayment.getValue(propName);
						if (!YFCUtils.equals(sAction,
								YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
							continue;
						}
						// if payment is being removed then check if it can
						// be removed
						bRemovePaymentMethod = true;
					}
					else if (!bOtherAttributeChanged
							&& (((YFCUtils.equals(oOrder.getPayment_Status(),
									"PAID") && "Y"
									.equalsIgnoreCase((String) oPayment
											.getAttribute("AllowPaymentMethodInfoOverride"))) && (YFCUtils
									.equals(propName,
											"CreditCardNo")
									|| YFCUtils
											.equals(propName,
											"DisplayCreditCardNo")
									|| YFCUtils
											.equals(propName,
													"SvcNo")
									|| YFCUtils
											.equals(propName,
													"DisplaySvcNo")
									|| YFCUtils
											.equals(propName,
													"CustomerAccountNo")
									|| YFCUtils
											.equals(propName,
													"DisplayCustomerAccountNo")
									|| YFCUtils
											.equals(propName,
													"AllowPaymentMethodInfoOverride")))
							|| (("Y"
									.equalsIgnoreCase((String) oPayment
											.getAttribute("AllowPaymentMethodInfoOverride")) && (YFCUtils
									.equals(
											propName,
											"PaymentReference1")
									|| YFCUtils
											.equals(
													propName,
													"DisplayPaymentReference1")
									|| YFCUtils
											.equals(
													propName,
											"CreditCardExpDate"))
									|| YFCUtils.equals(propName,
									"PaymentReference4")
									|| YFCUtils.equals(propName,
									"PaymentReference5")
									|| YFCUtils.equals(propName,
									"PaymentReference6")
									|| YFCUtils.equals(propName,
									"PaymentReference7")
									|| YFCUtils.equals(propName,
									"PaymentReference8")
									|| YFCUtils.equals(propName,
									"PaymentReference9") || checkIfExtentedAttributeChanged(propName))))) {
						// allowed change: only record the modification type
						bOtherAttributeChanged = false;
						// Allowed changes only add PAYMENT_METHOD as a modification type. Card and
						// account numbers, their display forms and the override flag need a PAID
						// order with AllowPaymentMethodInfoOverride Y; reference 1, its display
						// form and expiry date need the flag alone; references 4 to 9 and Extn_
						// attributes always pass. Once one disallowed attribute is seen, every
						// later attribute counts as disallowed.
						Set modType = oOrder.getModTypeSet();
						modType.add("PAYMENT_METHOD");
						oOrder.setModTypeSet(modType);
					} else
						bOtherAttributeChanged = true; // an attribute changed
					// that is not allowed to change

					changedAttr.add(propName);
				}
			}

			// Auth and charge totals are summarized before the removal check, which reads the
			// pending auth and pending charge amounts.
			oPayment.summarizeAuthAndCharges();

			if (bRemovePaymentMethod == true)
				checkIfPaymentMethodCanBeRemoved(oEnv, oOrder, oPayment);

			// The collected flag and attribute names go to YFSPaymentCommon, which decides whether
			// to raise the modification error.
			YFSPaymentCommon.throwPaymentModificationException(oOrder,
					oPayment, bOtherAttributeChanged, changedAttr);
			// Any recorded change moves the authorization expiration: to the highest timestamp
			// when the order needs no payment update, otherwise to the current database date.
			if (changedAttrs.length > 0) {
				if (oOrder.paymentUpdateRequired(oEnv) == false) {
					oOrder
							.setAuthorization_Expiration_Date(YTimestamp
									.getHighTimestamp());
				} else {
					oOrder.setAuthorization_Expiration_Date(oEnv.getDBDate());
				}
			}
		}
		cat.debug("<-------------- end checkIfPaymentChangeAllowed ------------->");
	}

	/**
	 * A method with any processed or requested amount can never be removed. With only pending
	 * amounts, removal passes when every charge transaction is OPEN or ERROR; for example, a
	 * pending charge of 25 with transactions in OPEN and ERROR passes, while one transaction in
	 * any other status fails.
	 */
	private static void checkIfPaymentMethodCanBeRemoved(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Payment oPayment) {
		// a payment method with processed auths, charges or refunds cannot be
		// removed
		boolean proccessedAuthsAndCharges = oPayment
				.getTotal_Authorized() != 0
				|| oPayment.getRequested_Auth_Amount() != 0
				|| oPayment.getTotal_Charged() != 0
				|| oPayment.getRequested_Charge_Amount() != 0
				|| oPayment.getTotal_Refunded_Amount() != 0
				|| oPayment.getRequested_Refund_Amount().doubleValue() != 0;
		boolean pendingAuthsAndCharges = oPayment.getPendingAuth() != 0
				|| oPayment.getPendingCharge() != 0;
		if (proccessedAuthsAndCharges) {
			throwPaymentCannotBeRemovedException(oOrder, oPayment);
		} else if (pendingAuthsAndCharges) {
			// The payment's charge transactions are filled from the order's list before their
			// statuses are inspected.
			oPayment.populateChargeTransactionDetailsFromHeader(oEnv,
					oOrder.getChargeTransactionDetailList(), true);
			// if the fetched charge Transaction objects are in status Open or
			// error then the payment method can still be removed.
			boolean allErrors = true;
			for (YFS_Charge_Transaction chargeTran : oPayment.getChargeTransactionDetailList()) {
				if (chargeTran.getStatus().equals(
						"ERROR") == false
						&& chargeTran.getStatus().equals(
								"OPEN") == false) {
					allErrors = false;
				}
			}
			if (allErrors == false) {
				throwPaymentCannotBeRemovedException(oOrder, oPayment);
			}
		}
	}

	
	/**
	 * Any attribute name containing Extn_ counts as an extended attribute, wherever that text
	 * appears in the name.
	 */
	private static boolean checkIfExtentedAttributeChanged(String propName) {
		if(propName.contains("Extn_"))
			return true;
		else
			return false;
	}

	/**
	 * Always throws; every amount that feeds the removal rule is attached so the blocking value
	 * can be seen in the error.
	 */
	private static void throwPaymentCannotBeRemovedException(
			YFS_Order_Header oOrder, YFS_Payment oPayment) {
		YFCException ex = new YFCException(
				"YFS10490");
		ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
		ex.setAttribute("PaymentKey", oPayment.getPayment_Key());
		ex
				.setAttribute("PendingAuthAmount", String.valueOf(oPayment
						.getPendingAuth()));
		ex.setAttribute("PendingChargeAmount", String.valueOf(oPayment
				.getPendingCharge()));

		ex.setAttribute("TotalAuthorized", String.valueOf(oPayment
				.getTotal_Authorized()));
		ex.setAttribute("TotalCharged", String.valueOf(oPayment
				.getTotal_Charged()));
		ex.setAttribute("TotalRefundedAmount", String.valueOf(oPayment
				.getTotal_Refunded_Amount()));
		ex.setAttribute("RequestedAuthAmount", String.valueOf(oPayment
				.getRequested_Auth_Amount()));
		ex.setAttribute("RequestedChargeAmount", String.valueOf(oPayment
				.getRequested_Charge_Amount()));
		ex.setAttribute("RequestedRefundAmount", String.valueOf(oPayment
				.getRequested_Refund_Amount()));

		throw ex;
	}

	/**
	 * fill any defaults in payment method that are not set by customer module
	 */
	public void setOneTimePaymentAttributes(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Payment oPayment) {

		// Only Y or B, in either case, is kept for SuspendAnyMoreCharges, and anything else
		// becomes N. UnlimitedCharges becomes Y unless it is N; for example null values end as N
		// and Y.
		if (!"Y".equalsIgnoreCase(oPayment
				.getSuspend_Any_More_Charges())
				&& !"B".equalsIgnoreCase(oPayment
						.getSuspend_Any_More_Charges()))
			oPayment.setSuspend_Any_More_Charges("N");
		if (!"N".equalsIgnoreCase(oPayment.getUnlimited_Charges()))
			oPayment.setUnlimited_Charges("Y");
	}

	/**
	 * This method checks whether ModificationType can be determined for this
	 * attribute
	 */
	public boolean canModificationTypeBeDetermined(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, String sPropname) {
		// Hold fields, address keys, pending-change controls and audit fields return false; any
		// other name returns true. Matching is exact and case-sensitive.
		if (YFCUtils.equals(sPropname, "HoldFlag"))
			return false;
		else if (YFCUtils.equals(sPropname, "HoldReasonCode"))
			return false;
		else if (YFCUtils.equals(sPropname, "ShipToKey"))
			return false;
		else if (YFCUtils.equals(sPropname, "BillToKey"))
			return false;
		else if (YFCUtils.equals(sPropname, "MarkForKey"))
			return false;
		else if (YFCUtils.equals(sPropname, "ContactKey"))
			return false;
		else if (YFCUtils.equals(sPropname, "ResetPendingChanges"))
			return false;
		else if (YFCUtils.equals(sPropname, "ApplyPendingChanges"))
			return false;
		else if (YFCUtils.equals(sPropname, "RecordPendingChanges"))
			return false;
		else if (YFCUtils.equals(sPropname, "IgnorePendingChanges"))
			return false;
		else if (YFCUtils.equals(sPropname, "Modifyprogid"))
			return false;
		else if (YFCUtils.equals(sPropname, "Modifyuserid"))
			return false;
		else if (YFCUtils.equals(sPropname, "Modifyts"))
			return false;
		else if (YFCUtils.equals(sPropname, "Lockid"))
			return false;
		return true;
	}

	/**
	 * Validates the payment status set on the order.
	 */
	public void validatePaymentStatus(YFSContext oEnv, YFS_Order_Header oOrder) {
		// NOT_APPLICABLE is accepted before the payment-update check, so it passes even on an
		// order that needs no payment update.
		String sToPaymentStatus = oOrder.getPayment_Status();

		// if offline payment then any payment status is accepted
		if (YFCUtils.equals("NOT_APPLICABLE", sToPaymentStatus))
			return;
		// Every other status is rejected when the order needs no payment update, with the draft
		// flag and seller attached.
		if (oOrder.paymentUpdateRequired(oEnv) == false) {
			YFCException ex = new YFCException("YFS10489");
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			ex.setAttribute("DraftOrderFlag", oOrder.getDraft_Order_Flag());
			ex.setAttribute("SellerOrganizationCode", oOrder
					.getSeller_Organization_Code());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			throw ex;
		}
		// check if payment status to be set is a valid out of box status
		if (YFCUtils.equals("AWAIT_PAY_INFO", sToPaymentStatus))
			return;
		else if (YFCUtils.equals("AWAIT_AUTH", sToPaymentStatus))
			return;
		else if (YFCUtils.equals("REQUESTED_AUTH",
				sToPaymentStatus))
			return;
		else if (YFCUtils.equals("REQUEST_CHARGE",
				sToPaymentStatus))
			return;
		else if (YFCUtils.equals("AUTHORIZED", sToPaymentStatus))
			return;
		else if (YFCUtils.equals("INVOICED", sToPaymentStatus))
			return;
		else if (YFCUtils.equals("PAID", sToPaymentStatus))
			return;
		else if (YFCUtils.equals("HOLD", sToPaymentStatus))
			return;
		else if (YFCUtils.equals("RELEASE_HOLD", sToPaymentStatus))
			return;
		else if (YFCUtils.equals("FAILED_AUTH", sToPaymentStatus))
			return;
		else if (YFCUtils.equals("FAILED_CHARGE", sToPaymentStatus))
			return;
		else if (YFCUtils.equals("VERIFY", sToPaymentStatus))
			return;
		else if (YFCUtils.equals("FAILED", sToPaymentStatus))
			return;
		else {
			// throw exception here
			YFCException ex = new YFCException(
					"YFS10278");
			// Anything outside the thirteen accepted statuses is rejected, including void and any
			// value differing only in case.
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			ex.setAttribute("PaymentStatus", sToPaymentStatus);
			throw ex;
		}
	}

	/**
	 * Validate whether payment rule id is a correct value. If void then set it
	 * to the default payment rule of the payment configuration organization.
	 */
	public void validatePaymentRule(YFSContext oEnv, YFS_Order_Header oOrder) {
		// An explicit rule id is checked by looking it up through the order's rule map; a void id
		// is replaced by the default rule of the payment configuration organization.
		if (!YFCUtils.isVoid(oOrder.getPayment_Rule_Id())) {
			YFSRuleManager.getPaymentRule(oEnv, oOrder.getRuleMap(), oOrder
					.getPayment_Rule_Id());
		}
		else {
			oOrder.setPayment_Rule_Id(oOrder.getPaymentConfigOrg(oEnv)
					.getDefault_Payment_Rule_Id());
		}
	}

	/*
	 * Method to check whether ship node specified is a valid ShipNode
	 * Otherwise throw an Exception
	 */
	public void validateShipNode(YFSContext oEnv, YFS_Order_Header oOrder) {
		if (!YFCUtils.isVoid(oOrder.getShip_Node())) {
			// Only a non-void ship node is checked, and it must resolve to a ship node record.
			YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv,
					oOrder.getShip_Node());
			if (oShipNode == null) {
				// throw exception here.
				YFCException ex = new YFCException("YFS10048");
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
				ex.setAttribute("ShipNode", oOrder.getShip_Node());
				ex.setAttribute("SellerOrganizationCode", oOrder
						.getSeller_Organization_Code());
				ex.setAttribute("BuyerOrganizationCode", oOrder
						.getBuyer_Organization_Code());
				throw ex;

			}
		}
	}

	/*
	 * Validates whether Document Type associated with order is valid or not.
	 */
	public void validateDocumentType(YFSContext oEnv, YFS_Order_Header oOrder) {
		// check if document parameters are retrieved
		YFS_Document_Params oDoc = oOrder.getDocument();
		// The order's document parameters must resolve; a null result means the document type is
		// not set up.
		if (oDoc == null) {
			YFCException ex = new YFCException("YFS10367");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			throw ex;
		}

	}

	/**
	 * Method to set the orderComplete flag as incomplete
	 */
	public void setOrderIncompleteFlag(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		// Always sets the flag to N, whatever the order's current state.
		oOrderHeader.setOrder_Complete("N");
	}

	/**
	 * This method validates the action of a YFS_Order_Prod_Ser_Assoc object
	 * added to or removed from an order. For a new order the action is forced
	 * to CREATE.
	 */
	public void validateProductServiceAssocAction(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Prod_Ser_Assoc oProdSerAssoc) {
		// Both lines are read up front only so that their keys can go into the error.
		YFS_Order_Line oProductLine = oProdSerAssoc.getProductLine();
		YFS_Order_Line oServiceLine = oProdSerAssoc.getServiceLine();

		// A new order forces CREATE. On an order already on record, a new association must carry
		// CREATE, and an existing one may carry CREATE, REMOVE or a void action.
		if (oOrder.isNewRecord() == false) {
			if (oProdSerAssoc.isNewRecord()) {
				if (!YFCCommon.equals(oProdSerAssoc.getAction(), "CREATE")) {
					YFCException ex = new YFCException("YFS10423");
					ex.setAttribute("AssociationAction", oProdSerAssoc
							.getAction());
					ex.setAttribute("ProductLine", oProductLine
							.getOrder_Line_Key());
					ex.setAttribute("ServiceLine", oServiceLine
							.getOrder_Line_Key());
					throw ex;
				}
			}
			else {
				if ((!YFCCommon.equals(oProdSerAssoc.getAction(), "CREATE") && (!YFCCommon
						.equals(oProdSerAssoc.getAction(), "REMOVE")))
						&& (!YFCCommon.isVoid(oProdSerAssoc.getAction()))) {
					YFCException ex = new YFCException("YFS10423");
					ex.setAttribute("AssociationAction", oProdSerAssoc
							.getAction());
					ex.setAttribute("ProductLine", oProductLine
							.getOrder_Line_Key());
					ex.setAttribute("ServiceLine", oServiceLine
							.getOrder_Line_Key());
					throw ex;
				}
			}
		}
		else {
			// if new order then force it to be create action
			oProdSerAssoc.setAction("CREATE");
		}
	}

	/**
	 * This method validates the action of a YFS_Order_Ser_Prod_Item object
	 * added to or removed from an order. For a new order the action is forced
	 * to CREATE.
	 */
	public void validateServiceProductItemsAction(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Ser_Prod_Item oProdItem) {

		// Same action rules as for product-service associations: forced CREATE on a new order,
		// CREATE for new items, and CREATE, REMOVE or void for existing ones.
		if (oOrder.isNewRecord() == false) {
			if (oProdItem.isNewRecord()) {
				if (!YFCCommon.equals(oProdItem.getAction(), "CREATE")) {
					YFCException ex = new YFCException("YFS10423");
					ex.setAttribute("Action", oProdItem.getAction());
					throw ex;

				}
			}
			else {
				if ((!YFCCommon.equals(oProdItem.getAction(), "CREATE") && (!YFCCommon
						.equals(oProdItem.getAction(), "REMOVE")))
						&& (!YFCCommon.isVoid(oProdItem.getAction()))) {
					YFCException ex = new YFCException("YFS10423");
					ex.setAttribute("Action", oProdItem.getAction());
					throw ex;
				}
			}
		}
		else {
			// if new order then force it to be create action
			oProdItem.setAction("CREATE");
		}
	}

	/**
	 * This method checks if order is being modified via change order call -
	 * procurement order is throwing exception.
	 * 
	 */
	public void checkIfOrderIsAProcurementOrder(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		// throw for procurement orders.
		if (YFCCommon.equals(oOrderHeader.getChain_Type(), "PROCURE_TO_SHIP")) {
			// Any order whose chain type is exactly PROCURE_TO_SHIP is rejected, with the chain
			// type attached.
			YFCException ex = new YFCException("OMP10075");
			ex.setAttribute("ChainType", oOrderHeader.getChain_Type());
			throw ex;
		}
	}

	/**
	 * Applies only to return documents. A PS line and a DS line whose item is flagged as not a
	 * return service fail with different error codes; a line whose item details cannot be read
	 * passes.
	 */
	public void checkForReturnOrder(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		// on return orders, service items that are not return services are
		// rejected
		if (oOrderHeader.getDocument().isReturnDocument()) {
			if (YFCCommon.equals(oOrderLine.getItem_Group_Code(),
					"PS")) {
				YFS_Item oServiceItem = oOrderLine.getItemDetails(false);
				if ((oServiceItem != null)
						&& (YFCCommon.equals(oServiceItem
								.getIs_Return_Service(), "N"))) {
					YFCException ex = new YFCException(
							"OMP80_0019");
					ex
							.setAttribute("ItemGroupCode", oOrderLine
									.getItem_Group_Code());
					ex.setAttribute("DocumentType", oOrderHeader
							.getDocument_Type());
					throw ex;
				}
			}

			if (YFCCommon.equals(oOrderLine.getItem_Group_Code(),
					"DS")) {
				YFS_Item oServiceItem = oOrderLine.getItemDetails(false);
				if ((oServiceItem != null)
						&& (YFCCommon.equals(oServiceItem
								.getIs_Return_Service(), "N"))) {
					YFCException ex = new YFCException("OMP10084");
					ex
							.setAttribute("ItemGroupCode", oOrderLine
									.getItem_Group_Code());
					ex.setAttribute("DocumentType", oOrderHeader
							.getDocument_Type());
					throw ex;
				}
			}
		}
	}

	public void validateSpecialService(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Special_Service_Ref oInstance) {
		// For an order already on record the reference's Action attribute is checked first, before
		// the code lookup.
		if (oOrderHeader.isNewRecord() == false) {
			if(!YFCCommon.equals(oInstance.getAttribute("Action"), YFSManageOrderUtils.YFS_ACTION_CREATE) &&
					!YFCCommon.equals(oInstance.getAttribute("Action"), YFSManageOrderUtils.YFS_ACTION_CREATE)){
				YFCException ex = new YFCException("YFS10423");
				ex.setAttribute("Action", (String)oInstance.getAttribute("Action"));
				throw ex;	
			}
		}
		//set the key
			PLTQueryBuilder qry = new PLTQueryBuilder(); 
			// The service is found by its code alone, and its key is stored on the reference; an
			// unknown code fails with the code attached.
			qry.appendString("SPECIAL_SERVICES_CODE","=" ,oInstance.getSpecial_Services_Code());
			YFS_Special_Services oService = YFS_Special_ServicesDBHome.getInstance().selectWithWhere(oEnv, qry);
			if(oService == null){
				YFCException ex = new YFCException("OMP11027");
				ex.setAttribute("SpecialServicesCode",oInstance.getSpecial_Services_Code());
				throw ex;
			}
			oInstance.setSpecial_Service_Key(oService.getSpecial_Services_Key());
	}

	/**
	 * Validate Order Purpose.
	 * 	Order Purpose can be void or set to EXCHANGE or REFUND.
	 * 	Any value other than these, an exception is thrown. 
	 * @param oEnv
	 * @param oOrderHeader
	 */
	public void validateOrderPurpose(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		// A void purpose is accepted, and otherwise only the exact values EXCHANGE or REFUND pass.
		if (YFCCommon.isVoid(oOrderHeader.getOrder_Purpose())) 
			return;
		
		if (YFCCommon.equals(oOrderHeader.getOrder_Purpose(), "EXCHANGE") ||
				YFCCommon.equals(oOrderHeader.getOrder_Purpose(), "REFUND")) 
			return;
		
		// else throw an exception.
		YFCException ex = new YFCException("OMP11039");
		ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
		ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
		ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
		ex.setAttribute("OrderPurpose", oOrderHeader.getOrder_Purpose());
		throw ex;
	}

	/**
	 * Validate Exchange Order
	 * 	Validate OHKey for return, one and only one exchange order exists for a return
	 * 	
	 * @param oEnv
	 * @param oOrderHeader
	 */
	public void validateExchangeOrder(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		// Do validations only if the order is exchange order
		if(!oOrderHeader.isExchangeOrder())
			return;
		
		// validate returnOrderHeaderKeyForExchange
		if (YFCCommon.isVoid(oOrderHeader.getReturn_Oh_Key_For_Exchange())) {
			// Checks run in order, each throwing its own code: return key present, return order
			// loads, it is a return, and no other exchange order points at it. After that, changes
			// made by change order are checked.
			YFCException ex = new YFCException("OMP11040");
			ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderPurpose", oOrderHeader.getOrder_Purpose());
			throw ex;
		}
		
		// validate return order exists and is valid for exchange
		YFS_Order_Header returnOrder = oOrderHeader.getReturnOrderForExchange();
		if (returnOrder == null) {
			YFCException ex = new YFCException("OMP11041");
			ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderPurpose", oOrderHeader.getOrder_Purpose());
			ex.setAttribute("ReturnOrderHeaderKeyForExchange", oOrderHeader.getReturn_Oh_Key_For_Exchange());
			throw ex;
		}
		if (!returnOrder.isReturn()) {
			YFCException ex = new YFCException("OMP11042");
			ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderPurpose", oOrderHeader.getOrder_Purpose());
			ex.setAttribute("ReturnOrderHeaderKeyForExchange", oOrderHeader.getReturn_Oh_Key_For_Exchange());
			ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
			throw ex;
		}
		
		// make sure there is only one exchange order linked to any given return order
		validateNoExchangeOrderExist(oEnv, returnOrder, oOrderHeader);
		
		// ReturnOrderHeaderKeyForExchange changed in change order
		if (!oOrderHeader.isNewRecord() && oOrderHeader.hasAttributeChanged("", "ReturnOrderHeaderKeyForExchange")) {
			// if changing order, the return order cannot have any invoiced qty
			if (YFSManageOrderUtils.isOrderHasInvoicedQty(oEnv, returnOrder)){
				// Reached only for a change order that altered the return key; a return order with
				// any invoiced quantity blocks the change.
				YFCException ex = new YFCException("OMP79_0030");
				ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
				ex.setAttribute("OrderPurpose", oOrderHeader.getOrder_Purpose());
				ex.setAttribute("ReturnOrderHeaderKeyForExchange", oOrderHeader.getReturn_Oh_Key_For_Exchange());
				ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
				throw ex;
			}
			else if (!oOrderHeader.isNewRecord() && oOrderHeader.isExchangeOrderRegular() && oOrderHeader.hasAttributeChanged("", "ExchangeType") ){
				// Reached only when the return key changed and the return has no invoiced
				// quantity. A regular exchange whose ExchangeType also changed fails when
				// authorized or settled amounts are above zero; for example auth 0 and settle 15
				// fail.
				YFSRequestCollection oRC = new YFSRequestCollection();
				YFSChargeSummary chargeSummary = oRC.getDataForRequestCollection(oEnv, oOrderHeader);
				if (YFCDoubleUtils.greaterThan(chargeSummary.getAuthAmount(), 0) || YFCDoubleUtils.greaterThan(chargeSummary.getSettleAmount(), 0)){
					YFCException ex = new YFCException("OMP79_0031");
					ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
					ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
					ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
					ex.setAttribute("OrderPurpose", oOrderHeader.getOrder_Purpose());
					ex.setAttribute("ReturnOrderHeaderKeyForExchange", oOrderHeader.getReturn_Oh_Key_For_Exchange());
					ex.setAttribute("ExchangeType", oOrderHeader.getExchange_Type());
					ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
					throw ex;
				}
			}
		}
		
		// we have an valid return order, and no other exchange order exist for the return order
	}

	private void validateNoExchangeOrderExist(YFSContext oEnv,
			YFS_Order_Header returnOrder, YFS_Order_Header oOrderHeader) {
		
		// The query finds an order already pointing at the same return. The order being validated
		// is excluded by comparing keys, so validating an existing exchange again passes.
		YFCEntityDBHome oOHDBHome = YFS_Order_HeaderDBHome.getInstance();
		
		YSCQueryBuilder qry = new YSCQueryBuilder(oEnv, oOHDBHome);
		qry.appendString(oOHDBHome, "RETURN_OH_KEY_FOR_EXCHANGE", "=",
				returnOrder.getOrder_Header_Key());
		YFS_Order_Header exchangeOrder = (YFS_Order_Header) qry.selectWithWhere(oEnv, oOHDBHome);
		if (exchangeOrder != null &&
				!YFCUtils.equals(oOrderHeader.getOrder_Header_Key(), exchangeOrder.getOrder_Header_Key())) {
			YFCException ex = new YFCException("OMP11043");
			ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderPurpose", oOrderHeader.getOrder_Purpose());
			ex.setAttribute("ReturnOrderHeaderKeyForExchange", oOrderHeader.getReturn_Oh_Key_For_Exchange());
			ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
			throw ex;
		}
			
	}

	public void validateShipToForReturnByGiftRecipient(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		// all lines must ship to the same address
		if (oOrderHeader.isNewRecord() || oOrderHeader.isOrderLineListLoaded()) {
			// Runs only for a new order or when the lines are loaded. A line's void ship-to key
			// falls back to the header key, so with header key H, a first line that is void and a
			// second line with key K, H is compared with K and the check fails.
			List orderLineList = oOrderHeader.getOrderLineList();
			String shipToKey = "";
			
			Iterator itr = orderLineList.iterator();
			while (itr.hasNext()) {
				YFS_Order_Line orderLine = (YFS_Order_Line) itr.next();
				if (YFCCommon.isVoid(shipToKey)) {
					shipToKey = orderLine.getShip_To_Key();
					if (YFCCommon.isVoid(shipToKey)) {
						shipToKey = oOrderHeader.getShip_To_Key();
					}
				} else {
					String shipToKeyToMatch = orderLine.getShip_To_Key();
					if (YFCCommon.isVoid(shipToKeyToMatch)) {
						shipToKeyToMatch = oOrderHeader.getShip_To_Key();
					}
					
					if (!YFCCommon.equals(shipToKeyToMatch, shipToKey)) {
						YFCException ex = new YFCException("OMP11044");
						ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
						ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
						ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
						ex.setAttribute("OrderPurpose", oOrderHeader.getOrder_Purpose());
						ex.setAttribute("ReturnOrderHeaderKeyForExchange", oOrderHeader.getReturn_Oh_Key_For_Exchange());
						ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
						throw ex;
					}
				}
			}
		}
	}

	public void setBillToForReturnByGiftRecipient(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		// use the first ship to address found as the bill to address
		if (oOrderHeader.getPersonInfoShipTo() != null) {
			oOrderHeader.setPersonInfoBillTo(oOrderHeader.getPersonInfoShipTo());
			oOrderHeader.setBill_To_Key(oOrderHeader.getPersonInfoShipTo().getPerson_Info_Key());
			return;
		}
		
		List orderLineList = oOrderHeader.getOrderLineList();
		Iterator itr = orderLineList.iterator();
		while (itr.hasNext()) {
			YFS_Order_Line orderLine = (YFS_Order_Line) itr.next();
			if (orderLine.getPersonInfoShipTo() != null) {
				oOrderHeader.setPersonInfoBillTo(orderLine.getPersonInfoShipTo());
				oOrderHeader.setBill_To_Key(orderLine.getPersonInfoShipTo().getPerson_Info_Key());
				return;
			} 
			else if (!YFCCommon.isVoid(orderLine.getDerived_From_Order_Line_Key())){
				YFS_Order_Header derivedFromOrder = orderLine.getDerivedFromOrder();
				// The derived-from line is fetched from the derived-from order by its key, with
				// zero prime and sub line numbers.
				YFS_Order_Line derivedFromLine = derivedFromOrder.getOrderLine(oEnv, orderLine.getDerived_From_Order_Line_Key(), 0L, 0L);
				
				if (derivedFromLine.getPersonInfoShipTo() != null) {
					oOrderHeader.setPersonInfoBillTo(derivedFromLine.getPersonInfoShipTo());
					oOrderHeader.setBill_To_Key(derivedFromLine.getPersonInfoShipTo().getPerson_Info_Key());
					return;
				}
				else if (derivedFromOrder.getPersonInfoShipTo() != null) {
					oOrderHeader.setPersonInfoBillTo(derivedFromOrder.getPersonInfoShipTo());
					oOrderHeader.setBill_To_Key(derivedFromOrder.getPersonInfoShipTo().getPerson_Info_Key());
					return;					
				}
			}
			
		}
	}

	public void validateExchangeType(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		
		// A void exchange type fails first. A non-void one must match an EXCHANGE_TYPE common code
		// of the order's enterprise, and an enterprise with no such codes fails with a separate
		// error.
		if (YFCCommon.isVoid(oOrderHeader.getExchange_Type())) {
			YFCException ex = new YFCException("OMP11048");
			ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderPurpose", oOrderHeader.getOrder_Purpose());
			ex.setAttribute("ReturnOrderHeaderKeyForExchange", oOrderHeader.getReturn_Oh_Key_For_Exchange());
			ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
			ex.setAttribute("ExchangeType", oOrderHeader.getExchange_Type());
			throw ex;
		}
		
		List colCommonCode = YFSRuleManager.getCommonCodeList(oEnv, "EXCHANGE_TYPE", oOrderHeader.getEnterprise_Key());
		
		if(colCommonCode != null && colCommonCode.size() > 0) {			
			YFS_Common_Code oCommonCode = null;
			Iterator i = colCommonCode.iterator();
			while (i.hasNext()) {
				// The reference is reset to null after each miss, so a null after the loop means
				// no code matched.
				oCommonCode = (YFS_Common_Code) i.next();
				if (YFCUtils.equals(oCommonCode.getCode_Value(), oOrderHeader.getExchange_Type()))
					break;
				oCommonCode = null;
			}
			if (oCommonCode == null) {
				YFCException ex = new YFCException("OMP11046");
				ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
				ex.setAttribute("OrderPurpose", oOrderHeader.getOrder_Purpose());
				ex.setAttribute("ReturnOrderHeaderKeyForExchange", oOrderHeader.getReturn_Oh_Key_For_Exchange());
				ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
				ex.setAttribute("ExchangeType", oOrderHeader.getExchange_Type());
				throw ex;
			}
		}
		else {
			YFCException ex = new YFCException("OMP11045");
			ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderPurpose", oOrderHeader.getOrder_Purpose());
			ex.setAttribute("ReturnOrderHeaderKeyForExchange", oOrderHeader.getReturn_Oh_Key_For_Exchange());
			ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
			throw ex;
		}
		
	}

	public void validateReturnByGiftFlag(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {		
		// Flag values Y and S are allowed only on return orders. The error names the attribute by
		// the flag used; for example S on a sales order reports ProcessPaymentOnReturnOrder as Y.
		if ((YFCCommon.equals(oOrderHeader.getReturn_By_Gift_Recipient(),
						"Y") || 
						YFCCommon.equals(oOrderHeader.getReturn_By_Gift_Recipient(),
								"S")) && 
				!oOrderHeader.isReturn()){
			YFCException ex = new YFCException("OMP11047");
			ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderPurpose", oOrderHeader.getOrder_Purpose());
			ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
			ex.setAttribute("ExchangeType", oOrderHeader.getExchange_Type());
			ex.setAttribute(
					YFCCommon.equals(oOrderHeader.getReturn_By_Gift_Recipient(),
							"S")? 
							"ProcessPaymentOnReturnOrder": "ReturnByGiftRecipient", "Y");
			throw ex;
		}
		
	}

	public void validatePromotionAward(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Promotion_Award oAward) {
		// The line key is filled from the award's line, generating one if needed, before the
		// REMOVE shortcut, so even awards being removed get their key.
		if (YFCCommon.isVoid(oAward.getOrder_Line_Key())) {
			if (oAward.getOrderLine() != null) {
				oAward.setOrder_Line_Key(oAward.getOrderLine().getOrderLineKeyGenerateIfReq());
			}
		}

		if (YFCCommon.equals(oAward.getAction(), "REMOVE"))
			return;
		
		// An existing award whose promotion id and key are unchanged is not checked again.
		if (!oAward.isNewRecord() && 
				!oAward.hasAttributeChanged("", "PromotionId") && 
				!oAward.hasAttributeChanged("", "PromotionKey")) {
			if (cat.isDebugEnabled())
				cat.debug("Skipping validation for PromotionAward as it has not changed: " + oAward.getPromotion_Award_Key());
			return;
		}
		
		// Line promotions are searched before header promotions, and the first one whose code
		// matches is bound to the award.
		List promos = new ArrayList();

		if (oAward.getOrderLine() != null) {
			promos.addAll(oAward.getOrderLine().getPromotionList());
		}

		promos.addAll(oOrderHeader.getPromotionList());
		
		boolean match = false;
		boolean bPromoRemove = false;
		for (int i=0; i < promos.size(); i++) {
			YFS_Promotion promo = (YFS_Promotion) promos.get(i);
			bPromoRemove = YFCCommon.equals(promo.getAction(), "REMOVE");

			if (promo.matchPromotionCode(oAward)) {
				oAward.setPromotion(promo);					
				match = true;
				break;
			}
		}
		
		// If it is an internal call, we do not validate the promotion.
		if (YFCCommon.equals(
				"N", 
				oOrderHeader.getAttribute("ValidatePromotionAward")))
			return;
		
		// A free gift award may match a free gift award on the header.
		if (!match && YFCCommon.equals(oAward.getIs_Free_Gift_Award(), "Y")) {
			// A free gift award without a matching promotion may instead match a header free gift
			// award with the same award id.
			List headerAwards = oOrderHeader.getAwardList();
			for (int i=0; i < headerAwards.size(); i++) {
				YFS_Promotion_Award award = (YFS_Promotion_Award) headerAwards.get(i);
				if (YFCCommon.equals(award.getIs_Free_Gift_Award(), "Y") &&
						YFCCommon.equals(oAward.getAward_Id(), award.getAward_Id())) {
					match = true;
					break;					
				}
			}
		}
		
		// An award that matched while a promotion is being removed, and is not itself being
		// removed, is rejected.
		if (bPromoRemove && match && !YFCCommon.equals(oAward.getAction(), "REMOVE")) {
			YFCException ex = new YFCException("OMP77_10004");
			ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
			ex.setAttribute("PromotionId", oAward.getPromotion_Id());
			throw ex;			
		}
		
		// An award that matched nothing is rejected unless its AwardCreatedInternally attribute is
		// Y.
		if (!match && !YFCCommon.equals(oAward.getAttribute("AwardCreatedInternally"), "Y")) {
			YFCException ex = new YFCException("OMP77_10003");
			ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
			ex.setAttribute("PromotionId", oAward.getPromotion_Id());
			throw ex;			
		}
	}


	/**
	 * Validate promotions being passed.
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oOrderLine
	 * @param oPromo
	 */
	public void validatePromotion(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Promotion oPromo) {
		// A CREATE action on a promotion already on record is rejected before anything else is
		// examined.
		boolean match = false;
		
		// cannot be newrecord for add.
		if (YFCCommon.equals(oPromo.getAction(), "CREATE") && !oPromo.isNewRecord()) {
			YFCException ex = new YFCException("YCP0051");
			ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
			ex.setAttribute("PromotionId", oPromo.getPromotion_Id());
			throw ex;			
		}
		
		// remove the awards of a promotion being removed
		if (YFCCommon.equals(oPromo.getAction(), "REMOVE")) {
			// A header-level removal scans every line's awards through doesPromotionMatch; a
			// line-level removal looks only at that line.
			if (oOrderLine == null) { 
				Iterator itrLines = oOrderHeader.getOrderLineList().iterator();
				while (itrLines.hasNext() && match == false) {
					YFS_Order_Line oLine = (YFS_Order_Line) itrLines.next();
					match = doesPromotionMatch(oPromo, oLine);
					if (match == true)
						break;
				}
			}
			else { // search only this line.
				match = doesPromotionMatch(oPromo, oOrderLine);
			}
		}

		if (match == true) {
			// throw exception
			YFCException ex = new YFCException("OMP77_10004");
			ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
			if (oOrderLine != null) {
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
			}
			ex.setAttribute("PromotionId", oPromo.getPromotion_Id());
			throw ex;			
		}
	}

	/**
	 * Every award of the line whose promotion code matches and is not already REMOVE is marked
	 * REMOVE, added to the line's deleted award list, and dropped from the award list.
	 */
	private boolean doesPromotionMatch(YFS_Promotion oPromo,
			YFS_Order_Line oLine) {
		List allAwards = oLine.getAwardList();
		for (Iterator i = allAwards.iterator(); i.hasNext();) {
			YFS_Promotion_Award oAward = (YFS_Promotion_Award) i.next();
			if (oPromo.matchPromotionCode(oAward)) {
				if (!YFCCommon.equals(
								oAward.getAction(),
								"REMOVE")) {
					// Set the action to remove so that it can actually be
					// sent when the promotions are removed.
					oAward.setAction("REMOVE");
					// Copy the award details here so that they are sent in the
					// output.
					oLine.getDeletedAwardList().add(oAward);
					// The award is removed through the iterator, which keeps the loop over the
					// same list valid.
					i.remove();
				}
			}
		}
		return false;
	}
	
	/**
	 * Compares each payment method with all other payment methods in the list and throws exception if duplicating data 
	 * 
	 * @param oEnv this is the context object
	 * @param paymentMethodList list of all payment methods already added to the order
	 */
	public void checkPaymentMethodsForDuplicate(YFSContext oEnv, List paymentMethodList) {
		// Each pair is compared once, later entry first, so three payment methods give three
		// comparisons and n methods give n times n minus one over two.
		YFS_Payment oPaymnt = null;
		YFS_Payment cmpoPaymnt = null;

		for (int i = 0; i < paymentMethodList.size(); i++) {
			oPaymnt = (YFS_Payment) paymentMethodList.get(i);
			for (int j = i + 1; j < paymentMethodList.size(); j++) {
				cmpoPaymnt = (YFS_Payment) paymentMethodList.get(j);
				YFSPaymentCommon.validateUniquePaymentMethods(cmpoPaymnt, oPaymnt);
			}
		}
	}
	
	/**
	 * Validate that customer/customerContact is not in the process of deletion 
	 * @param oEnv
	 * @param oOrder
	 */
	public void validateCustomerAggregateStatus(YFSContext oEnv, YFS_Order_Header oOrder) {
		// The buyer contact is checked before the customer, and an aggregate status of exactly 30
		// on either one fails with its own id attached.
		YFS_Customer_Contact oCustContact = oOrder.getBuyerContact();
		if (oCustContact != null) {
			if (YFCCommon.equals(oCustContact.getAggStatus(), "30")) {
				YFCException ex = new YFCException("YFS83_0008");
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("CustomerContactID", oCustContact.getCustomer_Contact_ID());
				ex.setAttribute("AggregateStatus", oCustContact.getAggStatus());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("SellerOrganizationCode", oOrder.getSeller_Organization_Code());
				ex.setAttribute("BuyerOrganizationCode", oOrder.getBuyer_Organization_Code());
				throw ex;
			}
		}
		YFS_Customer oCust = oOrder.getCustomer();
		if (oCust != null) {
			if (YFCCommon.equals(oCust.getAggStatus(), "30")) { 
				YFCException ex = new YFCException("YFS83_0008");
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("CustomerID", oCust.getCustomer_ID());
				ex.setAttribute("AggregateStatus", oCust.getAggStatus());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("SellerOrganizationCode", oOrder.getSeller_Organization_Code());
				ex.setAttribute("BuyerOrganizationCode", oOrder.getBuyer_Organization_Code());
				throw ex;
			}
		}
	}
		
	/**
	 * Runs only when the order has no payment methods, customer defaulting is on, and a customer
	 * is found. The default method is taken from the contact, then from the contact's customer,
	 * then from the order's customer.
	 */
	public void fillPaymentMethodDefaults(YFSContext oEnv, YFS_Order_Header oOrder) {

		YFS_Customer oCustomer = null;

		if(oOrder.getPaymentMethodList().size() > 0) return;
		
		//If we default customer info and no payment info is presented, pick a default if available
		if(oOrder.defaultCustomerInformation()) { 

			if(oOrder.defaultCustomerInformation()) {
				oCustomer = YSCFactory.getInstance().getCustomer(oEnv, oOrder.getEnterprise_Key(), oOrder.getBill_To_Id(), 
																oOrder.getBuyer_Organization_Code(), oOrder.getCustomer_Rewards_No(), true);
			}
		
			if(YFCCommon.isVoid(oCustomer)) return;
		
			YFS_Customer_Payment_Method oDefaultPaymentMethod = null;
			
			if(!YFCCommon.isVoid(oOrder.getBuyer_User_Id()) || !YFCCommon.isVoid(oOrder.getCustomer_Contact_ID())) {
				YFS_Customer_Contact oContact = oOrder.getBuyerContact();
				if(!YFCCommon.isVoid(oContact)) {
					oDefaultPaymentMethod = oContact.getDefaultPaymentMethod();
					if(YFCCommon.isVoid(oDefaultPaymentMethod)) {
						oDefaultPaymentMethod = oContact.getCustomer().getDefaultPaymentMethod();
					}
				}	
			}
			
			if(YFCCommon.isVoid(oDefaultPaymentMethod)) {
				oDefaultPaymentMethod = oCustomer.getDefaultPaymentMethod();
			}			
			
			if(!YFCCommon.isVoid(oDefaultPaymentMethod)) {
					
				//Copy xml to payment
				YFCElement elmDefaultTemplate = getDefaultTemplateForCustPaymentMethod(oDefaultPaymentMethod);
				// The new payment reads the default method's XML, produced through a template of
				// blank attributes, and is given unlimited charges.
				YFS_Payment oOrderPayment = YFS_Payment.newInstance(oEnv);
				oOrderPayment.setOrder(oOrder);
				oOrderPayment.readXML(oDefaultPaymentMethod.getXML(YFCDocument.createDocument(), elmDefaultTemplate));
				oOrderPayment.setUnlimited_Charges("Y");

			
				//personinfobillto is set separately.
				YFS_Person_Info piBillToForPayment = YSCFactory.getInstance()
				.getUpdatedPersonInfo(oEnv,
						oDefaultPaymentMethod.getPersonInfoBillTo(),
						oOrderPayment.getTableName());
				// The bill-to is copied separately as a writable person info for the payment
				// table, since it is not taken from the XML.
				oOrderPayment.setPersonInfoBillTo(piBillToForPayment);
			
				// Appending here also makes the method return early on a later call, since the
				// list is no longer empty.
				oOrder.getPaymentMethodList().add(oOrderPayment);
			
			}
			
		}		
	}

	
	/**
	 * Builds the template: one blank attribute for each non-housekeeping customer payment method
	 * attribute, an Extn child, and a PersonInfoBillTo child listing every person info attribute
	 * when the method has a bill-to.
	 */
	private YFCElement getDefaultTemplateForCustPaymentMethod(YFS_Customer_Payment_Method oCont) {
		YFCElement elmCustPayMeth = YFCDocument.createDocument("CustomerPaymentMethod").getDocumentElement();
		
		// default extended attributes to empty too.
		for(Iterator<String> i = YFS_Customer_Payment_Method.getXMLAttributeNames().iterator(); i.hasNext(); ) {
			String sPM = i.next();
			if (!oCont.isHouseKeepingField(sPM)) {
				elmCustPayMeth.setAttribute(sPM, "");
			}
		}
		elmCustPayMeth.createChild("Extn");
		
		YFS_Person_Info oPI = oCont.getPersonInfoBillTo();
		if (!YFCCommon.isVoid(oPI)) {
			YFCElement elmBillTo = elmCustPayMeth.createChild("PersonInfoBillTo");
			for(Iterator<String> j = YFS_Person_Info.getXMLAttributeNames().iterator(); j.hasNext(); ) {
				String sPI = j.next();
				elmBillTo.setAttribute(sPI, "");
			}
		}
		return elmCustPayMeth;
	}
	
	/**
	 * Same first steps as the bill-to defaults: persist an edited sold-to, then load a changed key
	 * and add SOLDTO as a modification type for an existing order.
	 */
	public void fillSoldToAddressDefaults(YFSContext oEnv, YFS_Order_Header oOrder) {
		
		if (oOrder.getPersonInfoSoldTo() != null
				&& oOrder.getPersonInfoSoldTo().hasChanged()) {
			YFS_Person_InfoDBHome.getInstance().update(oEnv,
					oOrder.getPersonInfoSoldTo());
			oOrder
					.setSold_To_Key(oOrder.getSoldToAddress()
							.getPerson_Info_Key());
		}

		if (oOrder.hasAttributeChanged("", "SoldToKey")
				&& !YFCUtils.isVoid(oOrder.getSold_To_Key())) {
			YFS_Person_Info oPI = YSCFactory.getInstance().getPersonInfo(oEnv,
					oOrder.getSold_To_Key(), YFS_Order_Header.getTableCode());
			if (oPI != null) {
				if (cat.isDebugEnabled())
					cat.debug("%%%%%%%% SOLD TO KEY FROM PI:"
							+ oOrder.getSold_To_Key());
				oOrder.setPersonInfoSoldTo(oPI);
				if (oOrder.isNewRecord() == false)
					oOrder.addModType("SOLDTO");
			}
		}


		// The customer is found through the bill-to id and buyer organization, and sold-to
		// defaults apply only with customer defaulting on, with no organization fallback.
		YFS_Customer oCustomer = YSCFactory.getInstance().getCustomer(oEnv,
				oOrder.getEnterprise_Key(), oOrder.getBill_To_Id(), 
				oOrder.getBuyer_Organization_Code(), oOrder.getCustomer_Rewards_No(), true);		
		
		// do not default again if the order already has a sold to person info
		if (YFCCommon.isVoid(oOrder.getSold_To_Key())) {
			if (oCustomer != null && oOrder.getPersonInfoSoldTo() == null) {
				if (oOrder.defaultCustomerInformation())
					this.defaultOrderWithCustomerSoldToInformation(oEnv, oOrder, oCustomer);
			} 
			YFS_Person_Info oPI = oOrder.getPersonInfoSoldTo();
			if (oPI != null) {
				oOrder.setSold_To_Key(oPI.getPerson_Info_Key());
			}
		} 
	}
	
	/**
	 * The contact's default ship-to comes first, then the contact's customer's, then the
	 * customer's. With none, a business customer's buyer organization node address or a consumer's
	 * billing address is copied.
	 */
	private void defaultOrderWithCustomerShipToInformation(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Customer oCustomer) {

		YFS_Person_Info defaultShipTo = null;
		
		//order contact could be consumer or business depending on the case.
		if(!YFCCommon.isVoid(oOrder.getBuyer_User_Id()) || !YFCCommon.isVoid(oOrder.getCustomer_Contact_ID())) {
			YFS_Customer_Contact oContact = oOrder.getBuyerContact();
			if(!YFCCommon.isVoid(oContact)) {
				defaultShipTo = oContact.getDefaultShipToAddress();
				
				//if contact is not setup with address check customer
				if(YFCCommon.isVoid(defaultShipTo)) {
					defaultShipTo = oContact.getCustomer().getDefaultShipToAddress();
				}
			}	
		}
		
		
		//user and contact may not be passed. check customer.
		if(YFCCommon.isVoid(defaultShipTo)) {
			defaultShipTo = oCustomer.getDefaultShipToAddress();
		}			

		YFS_Person_Info piForOrder = null;
		
		if(!YFCCommon.isVoid(defaultShipTo)) {
			
			// select and make a writable copy
			piForOrder = YSCFactory.getInstance()
					.getUpdatedPersonInfo(oEnv,
							defaultShipTo,
							oOrder.getTableName());
			oOrder.setPersonInfoShipTo(piForOrder);
			
		} else if (oCustomer.isBusiness()) {
			
			YFS_Ship_Node oRecvNode = oCustomer.getBuyerOrganization()
					.getNode(); 
			if (oRecvNode != null) {
				piForOrder = YSCFactory.getInstance()
						.getUpdatedPersonInfo(oEnv,
								oRecvNode.getShipNodePersonInfo(),
								oOrder.getTableName()); 
				oOrder.setPersonInfoShipTo(piForOrder);
			}
		} else if (oCustomer.getConsumer() != null) {
			// select and make a writable copy
			piForOrder = YSCFactory.getInstance()
					.getUpdatedPersonInfo(oEnv,
									oCustomer.getConsumer()
											.getBillingPersonInfo(),
									YFS_Order_Header.getTableCode());
			oOrder.setPersonInfoShipTo(piForOrder);
		}		
	}
		
	/**
	 * The contact's default bill-to comes first, then the contact's customer's, then the
	 * customer's. With none, the buyer organization's or the consumer's billing address is copied
	 * for the order table.
	 */
	private void defaultOrderWithCustomerBillToInformation(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Customer oCustomer) {

		YFS_Person_Info defaultBillTo = null;
		
		//order contact could be consumer or business depending on the case.
		if(!YFCCommon.isVoid(oOrder.getBuyer_User_Id()) || !YFCCommon.isVoid(oOrder.getCustomer_Contact_ID())) {
			YFS_Customer_Contact oContact = oOrder.getBuyerContact();
			if(!YFCCommon.isVoid(oContact)) {
				defaultBillTo = oContact.getDefaultBillToAddress();
				
				//if contact is not setup with address check customer
				if(YFCCommon.isVoid(defaultBillTo)) {
					defaultBillTo = oContact.getCustomer().getDefaultBillToAddress();
				}
			}	
		}
		
		
		//user and contact may not be passed. check customer.
		if(YFCCommon.isVoid(defaultBillTo)) {
			defaultBillTo = oCustomer.getDefaultBillToAddress();
		}			

		YFS_Person_Info piForOrder = null;
		
		if(!YFCCommon.isVoid(defaultBillTo)) {
			
			// select and make a writable copy
			piForOrder = YSCFactory.getInstance()
			.getUpdatedPersonInfo(oEnv,
					defaultBillTo,
					YFS_Order_Header.getTableCode());
			oOrder.setPersonInfoBillTo(piForOrder);
			
		} else if (oCustomer.isBusiness()) {
			
			piForOrder = YSCFactory.getInstance()
			.getUpdatedPersonInfo(oEnv,
					oCustomer.getBuyerOrganization().getBillingPersonInfo(),
					YFS_Order_Header.getTableCode());			
			oOrder.setPersonInfoBillTo(piForOrder);
			
		} else if (oCustomer.getConsumer() != null) {

			piForOrder = YSCFactory.getInstance()
			.getUpdatedPersonInfo(oEnv,
					oCustomer.getConsumer().getBillingPersonInfo(),
					YFS_Order_Header.getTableCode());												
			oOrder.setPersonInfoBillTo(piForOrder);
		}		
	}
	
	/**
	 * The contact's default sold-to comes first, then the contact's customer's, then the
	 * customer's. With none, the order's sold-to is left unchanged.
	 */
	private void defaultOrderWithCustomerSoldToInformation(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Customer oCustomer) {

		YFS_Person_Info defaultSoldTo = null;
		//order contact could be consumer or business depending on the case.
		if(!YFCCommon.isVoid(oOrder.getBuyer_User_Id()) || !YFCCommon.isVoid(oOrder.getCustomer_Contact_ID())) {
			YFS_Customer_Contact oContact = oOrder.getBuyerContact();
			if(!YFCCommon.isVoid(oContact)) {
				defaultSoldTo = oContact.getDefaultSoldToAddress();
				
				//if contact is not setup with address check customer
				if(YFCCommon.isVoid(defaultSoldTo)) {
					defaultSoldTo = oContact.getCustomer().getDefaultSoldToAddress();
				}
			}	
		}
		
		
		//user and contact may not be passed. check customer.
		if(YFCCommon.isVoid(defaultSoldTo)) {
			defaultSoldTo = oCustomer.getDefaultSoldToAddress();
		}			

		if(!YFCCommon.isVoid(defaultSoldTo)) {
			YFS_Person_Info piForOrder = YSCFactory.getInstance()
			.getUpdatedPersonInfo(oEnv,
					defaultSoldTo,
					YFS_Order_Header.getTableCode());
		
			oOrder.setPersonInfoSoldTo(piForOrder);
		}		
	}

  /**
   * This call is made in changeOrder processing, validates the pending changes rule.
   * @param env
   * @param orderHeader
   */
  public void validatePendingChanges(YFSContext env, YFS_Order_Header orderHeader) {

    // On an order with pending changes, another user is blocked unless
    // IgnorePendingChangesUserValidation is Y. For example, changes recorded by user A block user
    // B, but not user A.
    if (orderHeader.isPendingChangeOnOrder()) { 
      if(!"Y".equalsIgnoreCase((String)orderHeader.getAttribute("IgnorePendingChangesUserValidation")) &&
    		  orderHeader.hasPendingChanges() && 
    		  !YFCCommon.equals(orderHeader.getPendingChangeUserID(), env
          .getUserID())) {
        YFCException ex = new YFCException("YFS83_0019");
        ex.setAttribute("OrderHeaderKey", orderHeader.getOrder_No()); // orderNo
        // is added to the error so that order does not lock for the
        // filtering rule
        ex.setAttribute("OrderNo", orderHeader.getOrder_No());
        ex.setAttribute("DocumentType", orderHeader.getDocument_Type());
        ex.setAttribute("EnterpriseCode", orderHeader.getEnterprise_Key());
        ex.setAttribute("PendingChangesUser", orderHeader.getPendingChangeUserID());
        ex.setAttribute("CurrentUser", env.getUserID());
        throw ex;
      }
    } 
  }

	/**
	 * Validate custom attributes of a order/line. In case there are invalid values, throw appropriate exception.
	 * @param env
	 * @param oExtn
	 * @param orderHeader
	 * @param oLineExtn
	 * @param oLine
	 */
		public void validateCustomAttributes (YFSContext env, YFS_Order_Header_Extension oExtn, YFS_Order_Header orderHeader,
				YFS_Order_Line_Extension oLineExtn, YFS_Order_Line oLine) {
			// The header extension is checked when present, and the line extension only when the
			// header extension is null. Only changed attributes with a configured definition are
			// validated, looked up by enterprise, table code, document type and column name.
			boolean isValidValue = false;
			if (oExtn != null) {
				for(Iterator iter = YFS_Order_Header_Extension.getXMLAttributeNames().iterator(); iter.hasNext(); ) {
					String xmlname = (String) iter.next();
					
					if (oExtn.hasAttributeChanged("", xmlname)) {
						String colName = YFS_Order_Header_ExtensionDBHome.getInstance().getColumnName(xmlname);
						YFS_Attribute oAttr = YSCCustomAttributeCacheManager.getInstance().getAttributeObjectForColumn(env, orderHeader.getEnterprise_Code(), YFS_Order_Header.getTableCode(), orderHeader.getDocument_Type(), colName);
						if (oAttr != null) {
							isValidValue = oAttr.isAssignedValueValid(env, oExtn.getValue(xmlname));
							if (!isValidValue) {
								YFCException ex = new YFCException("YSC84_0006");
								ex.setAttribute("AttributeDomainID", oAttr.getAttribute_Domain_ID());
								ex.setAttribute("AttributeGroupID", oAttr.getAttribute_Group_ID());
								ex.setAttribute("AttributeID", oAttr.getAttribute_ID());
								ex.setAttribute("DataType", oAttr.getData_Type());
								ex.setAttribute("OrderHeaderExtensionKey", oExtn.getOrder_Header_Extension_Key());
								ex.setAttribute("OrderHeaderKey", orderHeader.getOrder_Header_Key());
								ex.setAttribute("OrderNo", orderHeader.getOrder_No());
								ex.setAttribute("DocumentType", orderHeader.getDocument_Type());
								ex.setAttribute("EnterpriseCode", orderHeader.getEnterprise_Key());
								// The error also carries the attribute id mapped to the rejected
								// value, or an empty string when the value is null.
								ex.setAttribute(oAttr.getAttribute_ID(), oExtn.getValue(xmlname) == null ? "" : oExtn.getValue(xmlname).toString());
								throw ex;
							}
						}
					}
					
				}
			}
			else if (oLineExtn != null) {
				for(Iterator iter = YFS_Order_Line_Extension.getXMLAttributeNames().iterator(); iter.hasNext(); ) {
					String xmlname = (String) iter.next();
					
					if (oLineExtn.hasAttributeChanged("", xmlname)) {
						String colName = YFS_Order_Line_ExtensionDBHome.getInstance().getColumnName(xmlname);
						YFS_Attribute oAttr = YSCCustomAttributeCacheManager.getInstance().getAttributeObjectForColumn(env, orderHeader.getEnterprise_Code(), YFS_Order_Line.getTableCode(), orderHeader.getDocument_Type(), colName);
						if (oAttr != null) {
							isValidValue = oAttr.isAssignedValueValid(env, oLineExtn.getValue(xmlname));
							if (!isValidValue) {
								YFCException ex = new YFCException("YSC84_0006");
								ex.setAttribute("AttributeDomainID", oAttr.getAttribute_Domain_ID());
								ex.setAttribute("AttributeGroupID", oAttr.getAttribute_Group_ID());
								ex.setAttribute("AttributeID", oAttr.getAttribute_ID());
								ex.setAttribute("DataType", oAttr.getData_Type());
								ex.setAttribute("OrderLineExtensionKey", oLineExtn.getOrder_Line_Extension_Key());
								ex.setAttribute("OrderHeaderKey", orderHeader.getOrder_Header_Key());
								ex.setAttribute("OrderNo", orderHeader.getOrder_No());
								ex.setAttribute("DocumentType", orderHeader.getDocument_Type());
								ex.setAttribute("EnterpriseCode", orderHeader.getEnterprise_Key());
								// Validating a line extension needs the line itself, because its
								// prime and sub line numbers go into the error.
								ex.setAttribute("PrimeLineNo", Long.toString(oLine.getPrime_Line_No()));
								ex.setAttribute("SubLineNo", Long.toString(oLine.getSub_Line_No()));
								ex.setAttribute(oAttr.getAttribute_ID(), oLineExtn.getValue(xmlname) == null ? "" : oLineExtn.getValue(xmlname).toString());
								throw ex;
							}
						}
					}
					
				}
			}
			
		}
		
	/**
	 * Fill the Order Header with Tax Exempt Flag, Tax Exemption Certificate, Taxpayer Id and Tax Jurisdiction
	 * 
	 */
	public void fillTaxDefaults(YFSContext oEnv, YFS_Order_Header oOrder) {
		// If the order is being created or the buyer organization code changed, then
		// the tax details must be defaulted.
		if (oOrder.defaultCustomerInformation() && 
				(oOrder.isNewRecord() ||
					oOrder.hasAttributeChanged("", "BuyerOrganizationCode"))) {
			// On create or a buyer organization change, with customer defaulting on, each void tax
			// field copies the buyer organization's value; fields already set are kept.
			YFS_Organization oBuyerOrg = oOrder.getBuyerOrganization();
			if (oBuyerOrg != null) {
				if (YFCCommon.isVoid(oOrder.getTax_Exempt_Flag()))
					oOrder.setTax_Exempt_Flag(oBuyerOrg.getTax_Exempt_Flag());

				if (YFCCommon.isVoid(oOrder.getTax_Exemption_Certificate()))
					oOrder.setTax_Exemption_Certificate(oBuyerOrg.getTax_Exemption_Certificate());

				if (YFCCommon.isVoid(oOrder.getTaxpayer_Id()))
					oOrder.setTaxpayer_Id(oBuyerOrg.getTaxpayer_Id());

				if (YFCCommon.isVoid(oOrder.getTax_Jurisdiction()))
					oOrder.setTax_Jurisdiction(oBuyerOrg.getTax_Jurisdiction());
			}
		}
		
		// default the tax exempt flag if it is still not set
		if (YFCCommon.isVoid(oOrder.getTax_Exempt_Flag())) {
			// The exempt flag ends as N whenever no earlier step supplied one.
			oOrder.setTax_Exempt_Flag("N");
		}
	}

	/**
	 * Fill order with default currency of customer based on BillToID
	 * @param oEnv
	 * @param oOrder
	 */
	public void fillDefaultCurrency(YFSContext oEnv, YFS_Order_Header oOrder) {

		// If the order is being created or the billToID changed, then we must default the currency.
		if (oOrder.defaultCustomerInformation() && 
				YFCCommon.isVoid(oOrder.getCurrency())) {
			// The customer's default currency fills a void currency only with defaulting on and on
			// create or a BillToID change; a void customer currency leaves it void.
			YFS_Customer oCustomer = null;
			String sDefaultCurrency = null;
			if (oOrder.isNewRecord() ||
					oOrder.hasAttributeChanged("", "BillToID")) {
				oCustomer = oOrder.getCustomer();

				if (!YFCCommon.isVoid(oCustomer)) {
					sDefaultCurrency = oCustomer.getDefaultCurrency();
				}

				if (!YFCCommon.isVoid(sDefaultCurrency)) {
					oOrder.setCurrency(sDefaultCurrency);
				}
			}
		}
	}

	
	
	/**
	 * Returns true without checking when the action needs no validation, and false when the domain
	 * is missing or disabled. With the transaction already allowed and no prior violations, it
	 * returns whether override rules exist. Otherwise it evaluates and returns true when any
	 * record was evaluated.
	 */
	public static boolean validateRulesForMaxOrdQty(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, boolean allowTransaction, YFSOrderUtil.YFSOrderQtyMinMaxStruct oStruct) {
		
		cat.beginTimer("validateMaxOrderQuantityLimit");
		
		try {
			if (!OMPOrderOverrideUtils.shouldValidateBasedOnAction(oOrderHeader))
				return true;
			
			YFS_Validation_Domain oValidationDomain = 
				oOrderHeader.getOrderMgrOverridesData().getOrderValidationDomain();
			if (oValidationDomain == null || 
					YFCCommon.equals(oValidationDomain.getIs_Enabled(), "N"))
				return false;
			
			// In case of change order. If the changed attribute was itemid and violations to the old
			// item exist then handle it.
			YFS_Validation oValidation = 
				oOrderHeader.getOrderMgrOverridesData().getMaxQtyValidation();
			Map<String, String> oProperTransInfoMap = oOrderHeader.getProperTransInfoMap();
			// Violations tied to an item that was changed away on an existing line are cleared
			// before the current item is evaluated.
			handleMaxQtyChangedItemUIDs(oEnv, oValidation, oOrderHeader, oStruct, oProperTransInfoMap);

			boolean skipHasRules = false;
			YFS_Person_Info oPersonInfo = 
				oOrderHeader.getOrderMgrOverridesData().getValidationAddress();
			YSCValidationStruct oValidationStruct = YSCFactory.getCache(oEnv)
					.getValidationStruct(oEnv, oValidation, oValidationDomain, 
							oPersonInfo, null, oOrderHeader.getSeller_Organization_Code(), 
							oOrderHeader.getEnterprise_Code(), oOrderHeader.getDocument_Type(), 
							OMPPricingUtil.getPricingDate(oEnv, oOrderHeader, null).getYDate());

			if (allowTransaction) {
				YSCPrimaryVioRefMap oPrimaryVioRefMap = new YSCPrimaryVioRefMap();
				// The primary reference map keyed by ItemID narrows the search for existing
				// violations to this item.
				oPrimaryVioRefMap.put("ItemID", oStruct.getItem().getItem_Id());
	
				if (!OMPOrderOverrideUtils.
						validViolationsExistForInvocationUnit(
						oEnv, oValidation.getValidation_Key(), 
						oValidation.getViolation_Entity(), oProperTransInfoMap, oPrimaryVioRefMap)
					) {
					return YSCValidationCheck.hasOverrideRules(oEnv, oValidationStruct);
				}
				else
					skipHasRules = true;
			}
			
			if (skipHasRules || YSCValidationCheck.hasOverrideRules(oEnv, oValidationStruct)) {
				Document oGreexIn = null;
				
				// The input document is built only when the transaction is not already allowed;
				// otherwise null is passed to the overrides check.
				if (!allowTransaction) {
					// build the validation input document
					YFCDocument oTemplateDoc = 
							oValidation.getInputTemplateDocument(oOrderHeader.getEnterprise_Code());
					oGreexIn = getMaxOrdQtyGreex(oEnv, oValidation.getValidation_Key(), oOrderHeader, oStruct, 
							oTemplateDoc).getDocument();
				}
				
				if (cat.isDebugEnabled())
					cat.debug("CheckViolations found validation violation(s) for Max Order Quantity ");
				
				List<YFS_Transaction_Violation_Reference> oTransactionRefList = getMaxOrdQtyReferences(oEnv, oStruct);
				
				YSCViolationStruct oViolationStruct = 
					YSCValidationCheck.checkOverrides(oEnv, oValidationStruct, oGreexIn, oTransactionRefList, 
							oProperTransInfoMap, allowTransaction, null);
				
				YSCViolationManager.recordViolations(oEnv, oViolationStruct, oOrderHeader.isPendingChangeOnOrder());
				// Zero evaluated records yields false even though the violations were recorded.
				if (oViolationStruct.getRecordsEvaluated() == 0)
					return false;
				else
					return true;
			}
		}
		finally {
			cat.endTimer("validateMaxOrderQuantityLimit");
		}
		return false;
	}
	
	/**
	 * For each existing line whose item, unit or group changed, the old values, or current ones
	 * when an old value is null, form a key such as I1:EA:G1. When the order's min/max struct map
	 * has no such key, that item's violations are recorded with a deletion list.
	 */
	private static void handleMaxQtyChangedItemUIDs(YFSContext oCtx, YFS_Validation oValidation, 
			YFS_Order_Header oOrderHeader, YFSOrderUtil.YFSOrderQtyMinMaxStruct oStruct, 
			Map<String, String> oProperTransInfoMap) {
		
		for (YFS_Order_Line ol : oStruct.getOrderLineList()) {
			if (!ol.isNewRecord() && 
					(ol.hasAttributeChanged("", "ItemID") ||
					ol.hasAttributeChanged("", "UnitOfMeasure") ||
					ol.hasAttributeChanged("", "ItemGroupCode"))) {
				String oldItemID = (String) ol.getOldValue("ItemID");
				if (null == oldItemID)
					oldItemID = ol.getItem_Id();
				String oldUOM = (String) ol.getOldValue("UnitOfMeasure");
				if (null == oldUOM)
					oldUOM = ol.getUom();
				String oldItemGroupCode = (String) ol.getOldValue("ItemGroupCode");
				if (null == oldItemGroupCode)
					oldItemGroupCode = ol.getItem_Group_Code();
				// The key is checked against the keys of the order's min/max struct map in exactly
				// this colon-joined form.
				String uid = oldItemID + ":" + oldUOM + ":" + oldItemGroupCode;
					
				// remove the violations of an item that is no longer on the order
				if (!oOrderHeader.getOrderQtyMinMaxStructMap().containsKey(uid)) {
					YSCPrimaryVioRefMap oPrimaryVioRefMap = new YSCPrimaryVioRefMap();
					oPrimaryVioRefMap.put("ItemID", oldItemID);
					
					List<YFS_Transaction_Violation> deleteViolations = 
						OMPOrderOverrideUtils.getViolationsForInvocationUnit(oCtx, 
								oValidation.getValidation_Key(), 
								oValidation.getViolation_Entity(), oProperTransInfoMap, oPrimaryVioRefMap);
				
					YSCViolationStruct oVioStruct = 
						new YSCViolationStruct(oValidation, null, deleteViolations, -1);
					
					YSCViolationManager.recordViolations(oCtx, oVioStruct, oOrderHeader.hasPendingChanges());
				}
			}
		}
	}

	/**
	 * Builds three references in a fixed order: TotalQuantity, ItemID and UnitOfMeasure. The total
	 * is written with Double.toString, so an ordered quantity of 12 becomes 12.0.
	 */
	private static List<YFS_Transaction_Violation_Reference> getMaxOrdQtyReferences(YFSContext oEnv,
			YFSOrderUtil.YFSOrderQtyMinMaxStruct oStruct) {
		
		List<YFS_Transaction_Violation_Reference> oTransactionRefList = 
			new ArrayList<YFS_Transaction_Violation_Reference>();
		YFS_Transaction_Violation_Reference oTranRef1 = 
			YFS_Transaction_Violation_Reference.newInstance(oEnv);
		YFS_Transaction_Violation_Reference oTranRef2 = 
			YFS_Transaction_Violation_Reference.newInstance(oEnv);
		YFS_Transaction_Violation_Reference oTranRef3 = 
			YFS_Transaction_Violation_Reference.newInstance(oEnv);
		
		oTranRef1.setReference_Name("TotalQuantity");
		oTranRef1.setReference_Value(Double.toString(oStruct.getTotalOrderedQty()));
		oTransactionRefList.add(oTranRef1);

		oTranRef2.setReference_Name("ItemID");
		oTranRef2.setReference_Value(oStruct.getItem().getItem_Id());
		oTransactionRefList.add(oTranRef2);

		oTranRef3.setReference_Name("UnitOfMeasure");
		oTranRef3.setReference_Value(oStruct.getItem().getUom());
		oTransactionRefList.add(oTranRef3);
		
		return oTransactionRefList;
	}

	/**
	 * Reuses the order XML cached per validation key, or creates it from the template.
	 * SelectionCriteria is added only once, and TotalItemQuantity is filled only when the template
	 * asks for it, with its Item child rebuilt for each call.
	 */
	private static YFCDocument getMaxOrdQtyGreex(YFSContext oEnv, String sValidationKey,
			YFS_Order_Header oOrderHeader, YFSOrderUtil.YFSOrderQtyMinMaxStruct oStruct, YFCDocument oTemplateDoc) {
		
		cat.beginTimer("getMaxOrdQtyGreex");
		try {
			// set up Order Stuff.
			YFCElement oOrderOut = 
				oOrderHeader.hasValidationOrderXML(sValidationKey)	?
						oOrderHeader.getValidationOrderXML(sValidationKey) :
						oOrderHeader.setValidationOrderXML(sValidationKey, 
								oTemplateDoc.getDocumentElement(), YFCDocument.createDocument());
			YFCDocument ret = oOrderOut.getOwnerDocument();
			// A document created for the order XML may not have a root yet, so the order element
			// is appended as its root.
			if (null == ret.getDocumentElement())
				ret.appendChild(oOrderOut);
			
			// SelectionCritera Stuff
			YFCElement oSelectionCriteriaOut = oOrderOut.getChildElement("SelectionCriteria");
			if (null == oSelectionCriteriaOut) {
				oSelectionCriteriaOut = oOrderOut.createChild("SelectionCriteria");
				OMPOverridesSelectionCriteriaImpl oSelectionCrit = 
					new OMPOverridesSelectionCriteriaImpl(oOrderHeader.getCustomer());
				oSelectionCriteriaOut.setAttributes(oSelectionCrit.getSelectionAttributes());
			}
			
			// Cross Product order Quantity Information.
			YFCElement oTotalItemQtyTemp = oTemplateDoc.getDocumentElement().
					getChildElement("TotalItemQuantity");
			if (oTotalItemQtyTemp != null) {
				YFCElement oOrderItemQty = oOrderOut.getChildElement("TotalItemQuantity", true);
				oOrderItemQty.setAttribute("TotalQuantity", oStruct.getTotalOrderedQty());
				oOrderItemQty.setAttribute("ItemID", oStruct.getItem().getItem_Id());
				oOrderItemQty.setAttribute("UnitOfMeasure", oStruct.getItem().getUom());
				YFCElement oItemTemp = oTotalItemQtyTemp.getChildElement("Item");
				if (oItemTemp != null) {
					YFCElement oItemDetails = 
						oStruct.getItem().getXML(oOrderItemQty.getOwnerDocument(), oItemTemp);
					// The previous Item child is removed before the new one is appended, so the
					// reused document holds only the current item.
					YFCElement oOldItemDetails = oOrderItemQty.getChildElement("Item");
					if (oOldItemDetails != null)
						oOrderItemQty.removeChild(oOldItemDetails);
					oOrderItemQty.appendChild(oItemDetails);
				}
			}
			return ret;
		}
		finally {
			cat.endTimer("getMaxOrdQtyGreex");
		}
	}

	/**
	 * Builds a new document on every call: the order rendered through the template plus a
	 * SelectionCriteria element built from the order's customer.
	 */
	private static YFCDocument getNegativeOrderTotalGreex(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFCDocument oTemplateDoc) {
		
		cat.beginTimer("getNegativeOrderTotalGreex");
		try {
			YFCDocument ret = YFCDocument.createDocument();
			YFCElement oOrderOut = oOrderHeader.getXML(ret, oTemplateDoc.getDocumentElement());
		
			// SelectionCritera Stuff
			OMPOverridesSelectionCriteriaImpl oSelectionCrit = 
				new OMPOverridesSelectionCriteriaImpl(oOrderHeader.getCustomer());
			YFCElement oSelectionCriteriaOut = ret.createElement("SelectionCriteria");
			oSelectionCriteriaOut.setAttributes(oSelectionCrit.getSelectionAttributes());
			oOrderOut.appendChild(oSelectionCriteriaOut);
			
			ret.appendChild(oOrderOut);
			return ret;
		}
		finally {
			cat.endTimer("getNegativeOrderTotalGreex");
		}
	}

	/**
	 * Runs only when the action calls for validation and the domain is enabled. A negative total
	 * is evaluated against the rules, while a non-negative total is processed only to settle
	 * earlier violations, and violations are recorded at the end.
	 */
	public static void validateNegativeOrderTotal(YFSContext oEnv, YFS_Order_Header oOrderHeader) 
	{
		cat.beginTimer("validateNegativeOrderTotal");
		try {
			if (OMPOrderOverrideUtils.shouldValidateBasedOnAction(oOrderHeader)) {
				YFS_Validation_Domain oValidationDomain = 
					oOrderHeader.getOrderMgrOverridesData().getOrderValidationDomain();
				if (oValidationDomain != null && 
						!YFCCommon.equals(oValidationDomain.getIs_Enabled(), 
								"N")) {
					YFS_Validation oValidation = 
						oOrderHeader.getOrderMgrOverridesData().getNegOrdTotValidation();
					Map<String, String> oProperTransInfoMap = oOrderHeader.getProperTransInfoMap();
					boolean skipHasRules = false;
					
					// a non-negative total only needs processing if earlier violations exist
					if (oOrderHeader.getTotal_Amount() >= 0) {
						// A total of zero or more with no earlier violations for this validation
						// ends the method here.
						YSCPrimaryVioRefMap oPrimaryVioRefMap = new YSCPrimaryVioRefMap();
						if (!OMPOrderOverrideUtils.
								validViolationsExistForInvocationUnit(
								oEnv, oValidation.getValidation_Key(), 
								oValidation.getViolation_Entity(), oProperTransInfoMap, oPrimaryVioRefMap)
							)
							return;
						else
							skipHasRules = true;
					}
					
					YFS_Person_Info oPersonInfo = 
						oOrderHeader.getOrderMgrOverridesData().getValidationAddress();
					YSCValidationStruct oValidationStruct = YSCFactory.getCache(oEnv)
							.getValidationStruct(oEnv, oValidation, oValidationDomain, 
									oPersonInfo, null, oOrderHeader.getSeller_Organization_Code(), 
									oOrderHeader.getEnterprise_Code(), oOrderHeader.getDocument_Type(), 
									OMPPricingUtil.getPricingDate(oEnv, oOrderHeader, null).getYDate());
					
					if (skipHasRules || YSCValidationCheck.hasValidationAndOverrideRules(oEnv, oValidationStruct)) {
						Document oGreexIn = null;
						boolean bAllowTransaction;
						// Only a negative total builds the input document and asks checkViolations
						// whether the transaction is allowed; a non-negative total is passed on as
						// allowed.
						if (oOrderHeader.getTotal_Amount() < 0) {
							YFCDocument oTemplateDoc = 
									oValidation.getInputTemplateDocument(oOrderHeader.getEnterprise_Code());
							oGreexIn = getNegativeOrderTotalGreex(oEnv, oOrderHeader, 
									oTemplateDoc).getDocument();
							
							YSCValidationOutputStruct oOutputStruct = 
								YSCValidationCheck.checkViolations(oEnv, oValidationStruct, oGreexIn);
							bAllowTransaction = oOutputStruct.getAllowTransaction();
						}
						else
							bAllowTransaction = true;
						
						if (cat.isDebugEnabled()) {
							if (!bAllowTransaction)
								cat.debug("CheckViolations found validation violation(s) for NegativeOrderTotal ");
						}

						List<YFS_Transaction_Violation_Reference> oTransactionRefList = 
							new ArrayList<YFS_Transaction_Violation_Reference>();
						YFS_Transaction_Violation_Reference oTranRef = 
							YFS_Transaction_Violation_Reference.newInstance(oEnv);
						// The reference value is the total rounded by YFCDoubleUtils.roundOff and
						// written with Double.toString.
						oTranRef.setReference_Name("NegativeOrderTotal");
						oTranRef.setReference_Value(
								Double.toString(
								YFCDoubleUtils.roundOff(oOrderHeader.getTotal_Amount())));
						oTransactionRefList.add(oTranRef);
						
						YSCViolationStruct oViolationStruct = 
							YSCValidationCheck.checkOverrides(oEnv, oValidationStruct, oGreexIn, oTransactionRefList, 
									oProperTransInfoMap, bAllowTransaction, null);
						
						YSCViolationManager.recordViolations(oEnv, 
								oViolationStruct, oOrderHeader.isPendingChangeOnOrder());
					}
				}
			}
		}
		finally {
			cat.endTimer("validateNegativeOrderTotal");
		}

	}
}
