/*
 * Validates and defaults the attributes of an order header and of the records attached to it:
 * payments, taxes, header charges, instructions, notes, promotions, product-service associations
 * and the bill-to, ship-to and sold-to addresses. Each method reads the objects it is given and
 * resolves keys through factories, rule lookups and DB homes. It then either fills a blank field
 * in place or throws a YFCException whose error code carries attributes naming the order and the
 * offending value. The class keeps no per-order state, so everything travels through the context
 * and order objects passed in. Some steps depend on earlier ones: the ship-to fallback copies
 * bill-to only if bill-to is already filled.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.api.OMPUserExitProxy;
import com.pelmevel.omp.business.OMPAnswerSetUtil;
import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSPaymentUtils;
import com.pelmevel.omp.business.payment.YFSRequestCollection;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_ProgramDBHome;
import com.pelmevel.shared.dbclasses.YFS_Special_ServicesDBHome;
import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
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
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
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
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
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

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.omg.CORBA.StringHolder;
import com.pelmevel.omp.business.order.overrides.OMPOrderOverrideUtils;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.dbi.YFS_Validation_Domain;
import com.pelmevel.shared.ysc.struct.YSCPrimaryVioRefMap;
import com.pelmevel.shared.ysc.struct.YSCValidationOutputStruct;
import com.pelmevel.shared.ysc.struct.YSCValidationStruct;
import com.pelmevel.shared.ysc.struct.YSCViolationStruct;
import com.pelmevel.ysc.business.overrides.YSCValidationCheck;
import com.pelmevel.ysc.business.overrides.YSCViolationManager;
import java.util.ArrayList;
import java.util.Map;
import org.w3c.dom.Document;
import com.pelmevel.omp.business.overrides.OMPOverridesSelectionCriteriaImpl;

/**
 * Implementing the constant interfaces brings their constants into scope unqualified. The class
 * declares no instance fields, so each method works only on its arguments and on the shared
 * logger.
 */
public class YFSOrderValidator extends YFCObject implements YFSAPILiterals,
		YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn,
		YFSStatusDefns,OMPConstants,OMPErrorCodes {

	/**
	 * Shared logger used for debug output and for the begin/end timers around the negative order
	 * total check.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidator.class);

	/**
	 * Created eagerly when the class loads. With the constructor private, getInstance is the only
	 * way callers obtain a validator.
	 */
	private static YFSOrderValidator _instance = new YFSOrderValidator();

	private YFSOrderValidator()	{}

	/**
	 * Always returns the same instance created at class load.
	 */
	public static YFSOrderValidator getInstance()	{
		return _instance;
	}

	/**
	 * Does no checking itself. The full validation and defaulting pass for the order is handed to
	 * the YFSOrderValidationIterator singleton.
	 */
	public void validateAndDefaultOrderAttr(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		YFSOrderValidationIterator.getInstance().startValidation(oEnv, oOrder);
	}

	/**
	 * A blank enterprise key is replaced by the literal "DEFAULT" before the lookup. A blank key
	 * is therefore validated as that code, and the error for an unknown enterprise reports
	 * "DEFAULT" rather than an empty value.
	 */
	public void validateAndDefaultEnterprise(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		cat.debug("<-------------- begin validateAndDefaultEnterprise ------------->");

		// Default enterprise code
		if (YFCUtils.isVoid(oOrder.getEnterprise_Key()))
			oOrder.setEnterprise_Key("DEFAULT");

		// Runs after the defaulting above, so the key it checks is never blank. A null result
		// raises YFS10113 carrying the key that failed to resolve.
		if (oOrder.getEnterprise(oEnv, false) == null) {
			YFCException ex = new YFCException("YFS10113");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			throw ex;
		}

		cat.debug("<-------------- end validateAndDefaultEnterprise ------------->");
	}

	public void validateAndDefaultSellerBuyerCustomerVendorValues(
			YFSContext oEnv, YFS_Order_Header oOrder) {
		// The order validation rule is chosen by enterprise key and document type. Both must
		// already be set on the order, so enterprise defaulting has to run before this.
		YFS_Order_Validation oOrdValidation = YFSRuleManager
				.getOrderValidation(oEnv, oOrder.getEnterprise_Key(), oOrder
						.getDocument_Type());
		// Seller, buyer, customer and vendor defaulting and checks are all delegated to the rule
		// object. That call may change the order before the rule object is stored on it.
		oOrdValidation.validateAndDefaultSellerBuyerCustomerVendorValuesForOrder(
				oEnv, oOrder);
		// Set order object
		oOrder.setOrderValidation(oOrdValidation);
	}

	/**
	 * Fails only when the order's buyer contact does not resolve. The exception lists the order's
	 * identity fields and every ID used to find a contact, so the failing lookup can be traced.
	 */
	public void validateCustomerContact(YFSContext oEnv, YFS_Order_Header oOrder) {
		YFS_Customer_Contact oContact = oOrder.getBuyerContact();

		if(oContact == null){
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
	 * An order that already has a number is left untouched. A number is only generated when the
	 * current one is blank.
	 */
	public void fillOrderNo(YFSContext oEnv, YFS_Order_Header oOrder) {
		if (YFCUtils.isVoid(oOrder.getOrder_No())) {
			try {
				// Document type and enterprise are published on the context as user-exit
				// parameters before the exit is fetched and called.
				oEnv.setUEParam("DocumentType", oOrder.getDocument_Type());
				oEnv.setUEParam("EnterpriseCode", oOrder.getEnterprise_Key());
				YFSGetOrderNoUE ue = (YFSGetOrderNoUE) oEnv
						.getUserExit("yfs.ue.getOrderNo.class");
				//setting default error code to keep the same error code as before for exceptions
				if(ue != null){
					// The configured exit is cast to the proxy type so a default error code can be
					// attached to it. The code expects every configured exit for this name to be
					// that proxy.
					OMPUserExitProxy proxy = (OMPUserExitProxy)ue;
					proxy.setDefaultErrorCode("YFS10439");
				}
				// If no user exit is configured, the number comes from the built-in generator.
				if (ue == null) {
					// Without a user exit, the built-in generator supplies the number and the
					// method returns at once.
					oOrder.setOrder_No(YFSBusinessCommon.getOrderNo(oEnv));
					return;
				}
				// The exit receives the environment and a buffer of header values without
				// references, and its return value becomes the order number.
				oOrder
						.setOrder_No(ue.getOrderNo(oEnv.getEnvironment(), oOrder
								.getOrderHeaderBufNoReferences(oEnv)));
			} catch (YFSUserExitException e) {
				// A user-exit failure is rewrapped with the original message kept and the exit's
				// property name added, so callers see which exit failed.
				YFCException ex = new YFCException(e, e.getMessage());
				ex.setAttribute("UserExit", "yfs.ue.getOrderNo.class");
				throw ex;
			}
		}
	}

	/**
	 * Normalises four flags so anything other than "Y", including null, becomes "N". The test
	 * ignores case, so "y" passes and is left as lowercase "y", while "X" becomes "N".
	 */
	public void fillOrderFlags(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		if (!"Y".equalsIgnoreCase(oOrder.getNotify_After_Shipment_Flag()))
			oOrder.setNotify_After_Shipment_Flag("N");

		if (!"Y".equalsIgnoreCase(oOrder.getHold_Flag()))
			oOrder.setHold_Flag("N");

		if (!"Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag()))
			oOrder.setDraft_Order_Flag("N");

		if (!"Y".equalsIgnoreCase(oOrder.getCharge_Actual_Freight()))
			oOrder.setCharge_Actual_Freight("N");
	}

	public void fillCurrency(YFSContext oEnv, YFS_Order_Header oOrder) {

		// The enterprise currency already on the order wins. Only when it is blank does the method
		// fall back to the currency of the enterprise locale.
		String sLocaleCurrency = oOrder.getEnterprise_Currency();
		cat.debug(">>> sLocaleCurrency: " + sLocaleCurrency);
		boolean bValidCurrency = false;
		YFCCurrencyUtils oCUtil = new YFCCurrencyUtils();

		// Validate Enterprise Currency and Locale Currency.
		if (YFCUtils.isVoid(sLocaleCurrency)) {
			try {
				// The lookup and the null-locale check share one handler. Any YFCException from
				// either is rewrapped as YFS10330 with the enterprise code, so callers always see
				// that code with the enterprise attached.
				YFCLocale oLocale = oOrder.getEnterprise(oEnv, false).getYFCLocale(false);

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

		// When validateCurrency returns false, the enterprise currency is not replaced. A locale
		// currency that fails validation is therefore ignored rather than reported here.
		if (!YFCUtils.isVoid(sLocaleCurrency)) {
			bValidCurrency = oCUtil.validateCurrency(oEnv, sLocaleCurrency,
					oOrder.getEnterprise_Key());
		}

		if (bValidCurrency) {
			oOrder.setEnterprise_Currency(sLocaleCurrency);
		}

		// Validate Currency.
		if (YFCUtils.isVoid(oOrder.getCurrency())) {
			oOrder.setCurrency(oOrder.getEnterprise_Currency());
		} else {
			oCUtil.validateCurrency(oEnv, oOrder.getCurrency(), oOrder
					.getEnterprise_Key());
		}
	}

	public void setConversionRate(YFSContext oEnv, YFS_Order_Header oOrder) {

		// StringHolder acts as an out parameter for the rule lookup. It starts at "N", so
		// conversion only happens when the system rule explicitly returns "Y".
		StringHolder sRule = new StringHolder();
		sRule.value = "N";

		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", " ");

		try {
			// Any YFCException from the rule lookup is caught and dropped, which leaves the rule
			// at "N" and skips the conversion entirely.
			YFSRuleManager.getSystemRules(oEnv, oDataBuf, "CURRENCY",
					"DEFAULT_CURRENCY_CONVERSION", sRule);
		} catch (YFCException ex) {
		}

		if (YFCUtils.equals(sRule.value, "Y")) {
			String tempFromCurrency = oOrder.getCurrency();
			String tempToCurrency = oOrder.getEnterprise_Currency();
			double tempTotalAmount = oOrder.getTotal_Amount();

			YFCDate tempConversionDate = oOrder
					.getReporting_Conversion_Date();

			// Without a reporting conversion date on the order, the database's current date is
			// used as the conversion date.
			if (YFCCommon.isVoid(tempConversionDate)) {
				tempConversionDate = oEnv.getDBDate();
			}

			if (cat.isDebugEnabled()) {
				cat.debug("***********************FROM CURRENCY:"
						+ tempFromCurrency + ":TO:" + tempToCurrency
						+ ":Total:" + tempTotalAmount + ":Date:"
						+ tempConversionDate);
			}

			// Equal, non-blank currencies give a rate of 1.0 whatever the total. Different
			// currencies are converted only when both codes are set and the total is non-zero.
			// Example: USD to USD with total 0 sets 1.0, but EUR to USD with total 0 leaves the
			// existing rate untouched.
			if (!YFCUtils.isVoid(tempFromCurrency)
					&& YFCUtils.equals(tempFromCurrency, tempToCurrency)) {
				oOrder.setReporting_Conversion_Rate(1.0d);
			} else if (!YFCUtils.isVoid(tempFromCurrency)
					&& tempTotalAmount != 0
					&& !YFCUtils.isVoid(tempToCurrency)) {
				YFCCurrencyUtils YFCCurrency = new YFCCurrencyUtils();
				double tempConversionRate = YFCCurrency.getReportingConversion(oEnv,
								tempFromCurrency, tempToCurrency,
								tempConversionDate, tempTotalAmount, oOrder
										.getEnterprise_Key());
				oOrder.setReporting_Conversion_Rate(tempConversionRate);
			}
		}
	}

	public void fillBillToAddressDefaultsForPayment(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Payment oPayment) {
		/*
		 * If an address is modified on the payment, update that to the
		 * address table.
		 */

		if (oPayment.getPersonInfoBillTo() != null
				&& oPayment.getPersonInfoBillTo().hasChanged()) {
			/*
			 * Update the person Info object
			 */
			YFS_Person_InfoDBHome.getInstance().update(oEnv, oPayment.getPersonInfoBillTo());
			// Once the changed address has been saved, its key is copied onto the payment so the
			// steps below see a stored key.
			oPayment.setBill_To_Key(oPayment.getPersonInfoBillTo()
					.getPerson_Info_Key());
		}

		// A changed, non-blank bill-to key on the payment is reloaded into a person-info object
		// and attached. A key that does not resolve leaves the attached address as it was.
		if (oPayment.hasAttributeChanged("", "BillToKey")
				&& !YFCUtils.isVoid(oPayment.getBill_To_Key())) {
			YFS_Person_Info oPI = YSCFactory.getInstance().getPersonInfo(
					oEnv, oPayment.getBill_To_Key(), YFS_Payment.getTableCode());
			if (oPI != null) {
				cat.debug("%%%%%%%% BILL TO KEY FROM PI for Payment:"
						+ oPayment.getBill_To_Key());
				oPayment.setPersonInfoBillTo(oPI);

				// A brand-new payment is already a change in itself. The PAYMENT_METHOD
				// modification type is only added when an existing payment's address changes.
				if (!oPayment.isNewRecord()) {
					// payment method change modtype is only required when the
					// payment is not new
					oOrder.addModType("PAYMENT_METHOD");
				}
			}
		}

		/*
		 * If we still dont have the bill to key, store the bill to address
		 * of the payment and use its key.
		 */
		if (YFCCommon.isVoid(oPayment.getBill_To_Key())) {
			/*
			 * Check if a address exists
			 */
			YFS_Person_Info oPI = oPayment.getPersonInfoBillTo();
			// If the payment carries an address object but no key, the object is saved and its key
			// adopted, so the payment always ends with a key whenever it has an address.
			if (oPI != null) {
				/*
				 * We have the object but not the key! Modtype only if the
				 * payment is not new.
				 */
				if (!oPayment.isNewRecord()) {
					oOrder.addModType("PAYMENT_METHOD");
				}

				// person info object loaded for payment
				YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
				oPayment.setBill_To_Key(oPI.getPerson_Info_Key());

			}// end person info exists
		}// end bill to key exists
	}

	public void fillBillToAddressDefaults(YFSContext oEnv, YFS_Order_Header oOrder) {

		// A changed, non-blank bill-to key is reloaded into a person-info object. BILLTO is
		// recorded as a modification only for orders that already exist.
		if (oOrder.hasAttributeChanged("", "BillToKey")
				&& !YFCUtils.isVoid(oOrder.getBill_To_Key())) {
			YFS_Person_Info oPI = YSCFactory.getInstance().getPersonInfo(
					oEnv, oOrder.getBill_To_Key(), YFS_Order_Header.getTableCode());
			if (oPI != null) {
				cat.debug("%%%%%%%% BILL TO KEY FROM PI:"
						+ oOrder.getBill_To_Key());
				oOrder.setPersonInfoBillTo(oPI);

				if (!oOrder.isNewRecord()) {
					oOrder.addModType("BILLTO");
				}
			}
		}

		// The customer is resolved from enterprise, bill-to ID and buyer organization. It is
		// looked up once and drives both the ID defaulting and the key defaulting below.
		YFS_Customer oCustomer = getCustomer(oEnv,
				oOrder.getEnterprise_Key(), oOrder.getBill_To_Id(), oOrder
						.getBuyer_Organization_Code());

		// A blank bill-to ID is filled from the first available source: the customer ID, then the
		// person ID on the attached bill-to address, then the buyer organization code. Example: no
		// customer and an address without a person ID leaves the buyer organization code as the
		// bill-to ID.
		if (YFCCommon.isVoid(oOrder.getBill_To_Id())) {
			if (oCustomer != null)
				oOrder.setBill_To_Id(oCustomer.getCustomer_ID());
			else {
				YFS_Person_Info oPI = oOrder.getPersonInfoBillTo();
				if (oPI != null && !YFCCommon.isVoid(oPI.getPerson_Id()))
					oOrder.setBill_To_Id(oPI.getPerson_Id());

				if (YFCCommon.isVoid(oOrder.getBill_To_Id()))
					oOrder.setBill_To_Id(oOrder
							.getBuyer_Organization_Code());
			}
		}

		if (YFCCommon.isVoid(oOrder.getBill_To_Key())) {

			// Customer-based defaulting only applies when no address object is attached yet.
			// defaultCustomerInformation decides between the customer's default addresses and the
			// organization or consumer billing address.
			if (oCustomer != null && oOrder.getPersonInfoBillTo() == null) {
				if (oOrder.defaultCustomerInformation()) {
					defaultOrderWithCustomerBillToInformation(oEnv, oOrder,
							oCustomer);
				} else {
					if (oCustomer.isBusiness()) {
						// For a business customer, the buyer organization's billing address is
						// passed through getUpdatedPersonInfo for the order header table before
						// being attached. A consumer's billing address is attached directly.
						YFS_Person_Info piForLine = YSCFactory
								.getInstance()
								.getUpdatedPersonInfo(
										oEnv,
										oCustomer
												.getBuyerOrganization()
												.getBillingPersonInfo(),
										YFS_Order_Header.getTableCode());
						oOrder.setPersonInfoBillTo(piForLine);
					} else if (oCustomer.getConsumer() != null) {
						oOrder.setPersonInfoBillTo(oCustomer
								.getConsumer().getBillingPersonInfo());
					}
				}
			}

			// Whatever address is attached now supplies the key. Otherwise the buyer
			// organization's billing address is used, and both key and object are set only when
			// that lookup returns an address.
			YFS_Person_Info oPI = oOrder.getPersonInfoBillTo();
			if (oPI != null) {
				oOrder.setBill_To_Key(oPI.getPerson_Info_Key());
			} else if (!YFCCommon.isVoid(oOrder.getBuyer_Organization_Code())){
					YFS_Person_Info piForOrder = YSCFactory
							.getInstance().getUpdatedPersonInfo(
									oEnv,
									oOrder.getBuyerOrganization()
											.getBillingPersonInfo(),
											oOrder.getTableName());
					if(piForOrder!=null){
						oOrder.setBill_To_Key(piForOrder.getPerson_Info_Key());
						oOrder.setPersonInfoBillTo(piForOrder);
					}
			}

		}

	}

	/**
	 * Thin pass-through to the factory lookup. Bill-to, sold-to and payment defaulting pass the
	 * bill-to ID and buyer organization, while ship-to defaulting passes the ship-to ID and
	 * receiving node.
	 */
	public static YFS_Customer getCustomer(YFSContext oEnv, String sEnterpise,
			String sCustomerID, String sBuyerOrg) {
		return	YSCFactory.getInstance().getCustomer(oEnv, sEnterpise, sCustomerID, sBuyerOrg);
	}

	public void fillShipToAddressDefaults(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		// A changed ship-to address object is saved first and its key adopted, so every later step
		// works with the stored key.
		if (oOrder.getPersonInfoShipTo() != null
				&& oOrder.getPersonInfoShipTo().hasChanged()) {
			YFS_Person_InfoDBHome.getInstance().update(oEnv, oOrder
					.getPersonInfoShipTo());
			oOrder.setShip_To_Key(oOrder.getShipToAddress().getPerson_Info_Key());
		}

		// The key from before this request is captured before anything below can change it. When
		// the key has not changed, the current key stands in, and the value is later handed to
		// answer-set retention.
		String sOldShipTo = oOrder.hasAttributeChanged("", "ShipToKey") ? (String) oOrder
				.getOldValue("", "ShipToKey")
				: oOrder.getShip_To_Key();

		cat
				.debug("%%%%%%%%%% OLD PERSON INFO SHIP TO KEY: "
						+ sOldShipTo);

		// A changed, non-blank ship-to key is reloaded into a person-info object. SHIPTO is
		// recorded as a modification only for orders that already exist.
		if (oOrder.hasAttributeChanged("", "ShipToKey")
				&& !YFCUtils.isVoid(oOrder.getShip_To_Key())) {
			YFS_Person_Info oPI = YSCFactory.getInstance().getPersonInfo(
					oEnv, oOrder.getShip_To_Key(),
					YFS_Order_Header.getTableCode());
			if (oPI != null) {
				cat.debug("%%%%%%%% SHIP TO KEY FROM PI:"
						+ oOrder.getShip_To_Key());
				oOrder.setPersonInfoShipTo(oPI);
				if (!oOrder.isNewRecord()) {
					oOrder.addModType("SHIPTO");
				}
			}
		}

		// On an existing order with a ship-to key, a changed receiving node may carry the address
		// along. The ship-to is replaced with the new node's address only when it still equals the
		// old node's address. An address set to something else is kept.
		if (!YFCUtils.isVoid(oOrder.getShip_To_Key())
				&& !oOrder.isNewRecord()
				&& oOrder.hasAttributeChanged("", "ReceivingNode")) {
			String sReceivingNode = (String) oOrder.getOldValue("", "ReceivingNode");
			YFS_Ship_Node oOldReceivingNode = null;
			YFS_Ship_Node oNewReceivingNode = null;
			if (!YFCCommon.isVoid(sReceivingNode)) {
				oOldReceivingNode = YCPFactory.getInstance().getShipNode(
						oEnv, sReceivingNode);
			}
			if (!YFCCommon.isVoid(oOrder.getReceiving_Node())) {
				oNewReceivingNode = YCPFactory.getInstance().getShipNode(
						oEnv, oOrder.getReceiving_Node());
			}

			// If either the old or the new node fails to resolve, the method returns here. All
			// remaining ship-to defaulting, the bill-to copy and answer-set handling are skipped.
			if (oOldReceivingNode == null || oNewReceivingNode == null) {
				return;
			}

			if (YSCMultiSchemaHelper.equals(oOrder
					.getShipToAddress(), oOldReceivingNode
					.getShipNodePersonInfo())) {
				YFS_Person_Info piForOrder = YSCFactory
						.getInstance().getUpdatedPersonInfo(
								oEnv,
								oNewReceivingNode
										.getShipNodePersonInfo(),
										oOrder.getTableName());
				if(piForOrder!=null){
					oOrder.setShip_To_Key(piForOrder.getPerson_Info_Key());
					oOrder.setPersonInfoShipTo(piForOrder);
				}
			}
		}

		// The customer is looked up by ship-to ID and receiving node. When there is no ship-to ID
		// and no match, the order's own customer is used instead.
		YFS_Customer oCustomer = getCustomer(oEnv, oOrder
				.getEnterprise_Key(), oOrder.getShip_To_Id(),
				oOrder.getReceiving_Node());

		if (YFCCommon.isVoid(oOrder.getShip_To_Id()) && YFCCommon.isVoid(oCustomer)) {
			oCustomer = oOrder.getCustomer();
		}

		// Ship-to ID defaulting is skipped only for a quote whose action is cancel. Any other
		// combination, such as a quote being modified or a cancelled regular order, still gets
		// defaulted.
		if(!oOrder.isQuote() || !YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)){
			if (YFCCommon.isVoid(oOrder.getShip_To_Id())) {
				// A blank ship-to ID falls back in turn to the customer ID, the person ID on the
				// attached ship-to address, and finally the receiving node code.
				if (oCustomer != null)
					oOrder.setShip_To_Id(oCustomer.getCustomer_ID());
				else {
					YFS_Person_Info oPI = oOrder.getPersonInfoShipTo();
					if (oPI != null && !YFCCommon.isVoid(oPI.getPerson_Id()))
						oOrder.setShip_To_Id(oPI.getPerson_Id());

					if (YFCCommon.isVoid(oOrder.getShip_To_Id()))
						oOrder.setShip_To_Id(oOrder.getReceiving_Node());
				}
			}
		}

		if (YFCCommon.isVoid(oOrder.getShip_To_Key())) {

			// Mirrors bill-to defaulting. For a business customer outside customer-default mode,
			// the address comes from the buyer organization's node rather than from its billing
			// address.
			if (oCustomer != null && oOrder.getPersonInfoShipTo() == null) {

				if(oOrder.defaultCustomerInformation()){
					defaultOrderWithCustomerShipToInformation(oEnv, oOrder,
							oCustomer);
				}
				else{
					if (oCustomer.isBusiness()) {
						YFS_Ship_Node oRecvNode = oCustomer
								.getBuyerOrganization().getNode();
						if (oRecvNode != null) {
							YFS_Person_Info piForOrder = YSCFactory
									.getInstance().getUpdatedPersonInfo(
											oEnv,
											oRecvNode
													.getShipNodePersonInfo(),
											oOrder.getTableName());
							oOrder.setPersonInfoShipTo(piForOrder);
						}

					} else if (oCustomer.getConsumer() != null) {
						oOrder
						.setPersonInfoShipTo(oCustomer
								.getConsumer()
								.getBillingPersonInfo());
					}
				}
			}

			YFS_Person_Info oPI = oOrder.getPersonInfoShipTo();
			if (oPI != null) {
				oOrder.setShip_To_Key(oPI.getPerson_Info_Key());
			} else if (!YFCCommon.isVoid(oOrder.getReceiving_Node())) {
					YFS_Ship_Node oRecvNode = YCPFactory
					.getInstance().getShipNode(oEnv,
							oOrder.getReceiving_Node());
					if(oRecvNode!=null){
						YFS_Person_Info piForOrder = YSCFactory
								.getInstance().getUpdatedPersonInfo(
										oEnv,
										oRecvNode
												.getShipNodePersonInfo(),
												oOrder.getTableName());
						if(piForOrder!=null){
							oOrder.setShip_To_Key(piForOrder.getPerson_Info_Key());
							oOrder.setPersonInfoShipTo(piForOrder);
						}
					}
			}
		}

		/* Copy BillTo into ShipTo, if ShipTo is not set */

		YFS_Person_Info oPI = oOrder.getPersonInfoShipTo();
		// If ship-to is still empty, a copy of the bill-to address is saved and used, so ship-to
		// does not share the bill-to object. This only works when bill-to defaulting has already
		// run.
		if (oPI == null && oOrder.getPersonInfoBillTo() != null) {
			YFS_Person_Info oBillToCopy = oOrder
					.getPersonInfoBillTo().copyObject();
			YFS_Person_InfoDBHome.getInstance().update(oEnv, oBillToCopy);
			oOrder.setPersonInfoShipTo(oBillToCopy);
			oOrder.setShip_To_Key(oBillToCopy.getPerson_Info_Key());
		}

		// Retain the answer set if Retain_Answer_Sets is set to "Y'
		// and ship to has changed.
		if (oOrder.hasAttributeChanged("", "ShipToKey") && YFCCommon.equals("Y", oOrder.getRetain_Answer_Sets())) {
		    // Answer sets are carried from the old ship-to key to the new one only when the order
		    // asks to retain them and the key actually changed in this request.
		    cat.debug("RETAIN ANSWER SET for order is on && SHIPTO has changed");
		    OMPAnswerSetUtil.retainAnswerSets(oEnv, oOrder, sOldShipTo, oOrder.getShip_To_Key());
		}

		// Default the Answer set from the customer only if the ship to ID changes.
		if(oOrder.hasAttributeChanged("", "ShipToID"))
		{
			OMPAnswerSetUtil.copyAnswerSetAddressFromCustomer(oEnv, oOrder, oCustomer, oOrder.getShip_To_Key());
		}
	}

	public void validatePriceProgramKey(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		// A blank key is normalised to null, so an empty string is never stored as a reference.
		String sPriceProgramKey = oOrder.getPrice_Program_Key();
		if (YFCUtils.isVoid(sPriceProgramKey)) {
			oOrder.setPrice_Program_Key(null);
			return;
		}

		YFS_Price_Program oPriceProg = YFS_Price_ProgramDBHome
				.getInstance().selectWithPK(oEnv, sPriceProgramKey);

		// The program must exist and belong to the seller organization. A program owned by another
		// organization fails exactly like a missing one.
		if (oPriceProg != null
				&& YFCCommon.equals(oPriceProg.getEnterprise_Key(), oOrder
						.getSeller_Organization_Code())) {
			return;
		}

		// The enterprise attribute is added only when the program was found, meaning the failure
		// was an owner mismatch rather than an unknown key.
		YFCException ex = new YFCException("YFS10496");
		if (oPriceProg != null) {
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
		}
		ex.setAttribute("SellerOrganizationCode", oOrder
				.getSeller_Organization_Code());
		ex.setAttribute("PriceProgramKey", sPriceProgramKey);

		throw ex;
	}

	public void  validateLevelOfService(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		// Runs only when a level of service is set. The value must equal a code value in the
		// LEVEL_OF_SERVICE common codes looked up under "DEFAULT".
		if(!YFCCommon.isVoid(oOrder.getLevel_Of_Service())){

			boolean bMatch = false;
			List commonCodeList = YFSRuleManager.getCommonCodeList(oEnv, "LEVEL_OF_SERVICE", "DEFAULT");

			if ((commonCodeList != null) && (commonCodeList.size() > 0)){

				for (Iterator i = commonCodeList.iterator(); i.hasNext();) {
					YFS_Common_Code oCommonCodeValue = (YFS_Common_Code)i.next();
					if (YFCCommon.equals(oCommonCodeValue.getCode_Value(),oOrder.getLevel_Of_Service())){
						bMatch = true;
						break;
					}
				}

			}

			// When no codes are configured, bMatch stays false, so any non-blank level of service
			// is rejected.
			if(!bMatch){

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



	public void fillPriceProgramKey(YFSContext oEnv,	YFS_Order_Header oOrder) {

		// Translates a price program name into its key. With no name given, the method leaves the
		// order untouched.
		String sPriceProgramName = oOrder.getPriceProgramName();
		if (YFCUtils.isVoid(sPriceProgramName)) {
			return;
		}

		PLTQueryBuilder qry = new PLTQueryBuilder();
		String sEntKey = null;
		// The program is searched under the seller organization, or under the enterprise when no
		// seller is set. A name is therefore only found among programs of that one owner.
		if (!YFCUtils.isVoid(oOrder.getSeller_Organization_Code())) {
			sEntKey = oOrder.getSeller_Organization_Code();
		} else {
			sEntKey = oOrder.getEnterprise_Key();
		}
		qry.appendString("ENTERPRISE_KEY", "=", sEntKey);
        qry.appendAND().appendString("PRICE_PROGRAM_NAME", "=", sPriceProgramName);

		YFS_Price_Program oPriceProg = YFS_Price_ProgramDBHome.getInstance().selectWithWhere(oEnv, qry);

		// An unknown name raises YFS10496, the same code as an invalid key, with the name
		// attached. A found program overwrites any key already on the order.
		if (oPriceProg==null){
		YFCException ex = new YFCException("YFS10496");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("SellerOrganizationCode", oOrder.getSeller_Organization_Code());
			ex.setAttribute("PriceProgramName", sPriceProgramName);

			throw ex;
		}else{

		oOrder.setPrice_Program_Key(oPriceProg.getPrice_Program_Key());
		}
	}


	/**
	 * Recalculates the driver date before the dependent date. Each step is guarded by its own
	 * flag, so either can run alone.
	 */
	public  void synchOrderDates(YFSContext oEnv, YFS_Order_Header oOrderHeader){

		if(oOrderHeader.isCalculateDriverDate())
			oOrderHeader.setDriverDate();

		if(oOrderHeader.isCalculateDependentDate())
			oOrderHeader.setDependentDate();
	}



	public void validateNotification(YFSContext oEnv,YFS_Order_Header oOrder) {
		// The flag is compared exactly with "Y". A lowercase "y", which fillOrderFlags keeps as it
		// is, does not demand a notification type here.
		if (YFCUtils.equals(oOrder.getNotify_After_Shipment_Flag(), "Y")
				&& YFCUtils.isVoid(oOrder.getNotification_Type())) {
			YFCException ex = new YFCException("YFS10011");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("NotifyAfterShipmentFlag", "Y");
			ex.setAttribute("NotificationType", "");
			throw ex;
		}
	}

	public void validateAllocationRule(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		// Runs only when an allocation rule ID is set. The rule is looked up for the order's
		// enterprise and document type, and the loaded rule is not kept on the order.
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
				// Any lookup failure is rewrapped as YFS10309 carrying the rule ID and enterprise.
				YFCException ex = new YFCException(e, "YFS10309");
				ex.setAttribute("AllocationRuleID", oOrder
						.getAllocation_Rule_Id());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				throw ex;
			}
		}
	}

	public void validateHold(YFSContext oEnv, YFS_Order_Header oOrder) {
		// A hold flag of exactly "Y" requires a hold reason code. Any other value passes without
		// one.
		if (YFCUtils.equals(oOrder.getHold_Flag(), "Y")
				&& YFCUtils.isVoid(oOrder.getHold_Reason_Code())) {
			YFCException ex = new YFCException("YFS10038");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			throw ex;
		}
	}

	public void validateIfLineExist(YFSContext oEnv, YFS_Order_Header oOrder) {
		Collection colLines = oOrder.getOrderLineList();
		// An order without lines fails with one of two codes. OMP11035_55SP1 is used when some
		// lines were recorded as not created, and YFS10015 when there were simply none.
		if (colLines.size() <= 0) {
			if (oOrder.getLinesNotCreatedList() != null && oOrder.getLinesNotCreatedList().size() > 0) {
				YFCException ex = new YFCException("OMP11035_55SP1");
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				throw ex;
			}else{
				YFCException ex = new YFCException("YFS10015");
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				throw ex;
			}
		}
	}

	public void validateIfBillToAddressExist(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		// Either a bill-to key or an attached bill-to address object satisfies the check. Only
		// when both are missing is YFS10210 raised.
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

	public void validateOpportunity(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Opportunity oOpportunity){
		// New orders are never checked. On an existing order, a changed opportunity key, or a key
		// differing from the passed opportunity, raises OMP90_0010.
		if(!oOrder.isNewRecord()){
			if(oOrder.hasAttributeChanged("", "OpportunityKey") ||
					(oOpportunity!=null && !equals(oOrder.getOpportunity_Key(),oOpportunity.getOpportunity_Key()))){
				YFCException ex = new YFCException("OMP90_0010");
				ex.setAttribute("Node", "Order");
				ex.setAttribute("OpportunityKey", oOrder.getOpportunity_Key());
				throw ex;
			}
		}
	}

	public void validateIfBlankPersonInfo(YFSContext oEnv, YFS_Order_Header oOrder,YFS_Order_Line oLine, YFS_Person_Info oPI, String PIType)
	{
		// A blank address raises YFS10391. Node is "Order" when no line is passed and "OrderLine"
		// otherwise, and PIType is reported as the address Type.
		if(oPI.isBlank())
		{
			YFCException ex = new YFCException("YFS10391");
			if(oLine == null)
			{
				ex.setAttribute("Node", "Order" );

			}
			else
			{
				ex.setAttribute("Node", "OrderLine" );
			}
			ex.setAttribute("Type" , PIType);
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			throw ex;


		}
	}


	public void validateInstruction(YFSContext oEnv, YFS_Instruction_Detail oInstance, String sParent) {
		// Instruction text is required. sParent names the element holding the instruction so the
		// error shows where it came from.
		if (YFCUtils.isVoid(oInstance.getInstruction_Text())){
			YFCException ex = new YFCException("YFS10386");
			ex.setAttribute("Node", sParent);
			throw ex;
		}

	}
	
	public void validateNote(YFSContext oEnv, YFS_Notes oInstance, String sParent) {
		// Note text is required. sParent is reported as the node the note belongs to.
		if (YFCUtils.isVoid(oInstance.getNote_Text())){
			YFCException ex = new YFCException("YFS10461");
			ex.setAttribute("Node", sParent);
			throw ex;
		}

	}

	public void validateAdditionalAddress(YFSContext oEnv, YFS_Entity_Address oInstance, String parentName){
		// Each additional address must carry an address type. parentName identifies the owning
		// element in the error.
		if (YFCUtils.isVoid(oInstance.getAddress_Type())){
			YFCException ex = new YFCException("YFS10389");
			ex.setAttribute("ParentNode", parentName);
			throw ex;
		}
	}

	/*
	 * Set the sequence number to the instruction objects.
	 * If no sequence number is defined, use the next number after the highest one.
	 */
	public void fillInstructionSeqNo(YFSContext oEnv, List colInstr){

		// The first pass finds the highest sequence number in the list, and the second numbers
		// every entry at zero or below consecutively after it, in list order. Example: 3, 0, 5, 0
		// becomes 3, 6, 5, 7. Existing numbers are not checked for duplicates.
		long maxSeqNo = 0;
		for(Iterator i=colInstr.iterator();i.hasNext();){
			YFS_Instruction_Detail obj = (YFS_Instruction_Detail)i.next();
			maxSeqNo=(obj.getSequence_No()>maxSeqNo)?obj.getSequence_No():maxSeqNo;
		}

		for(Iterator i=colInstr.iterator();i.hasNext();){
			YFS_Instruction_Detail obj = (YFS_Instruction_Detail)i.next();
			if (obj.getSequence_No()<=0) {
				obj.setSequence_No(++maxSeqNo);
			}
			// Instructions without a type are also defaulted to "OTHER" during the numbering pass.
			if(YFCUtils.isVoid(obj.getInstruction_Type())){
				obj.setInstruction_Type("OTHER");
			}
		}
	}
	
	/**
	 * Same two-pass numbering as for instructions, without type defaulting. Example: three notes
	 * all at 0 become 1, 2 and 3.
	 */
	public void fillNoteSeqNo(YFSContext oEnv, List colNote){
		
		long maxSeqNo = 0;
		for(Iterator i=colNote.iterator();i.hasNext();){
			YFS_Notes obj = (YFS_Notes)i.next();
			maxSeqNo=(obj.getSequence_No()>maxSeqNo)?obj.getSequence_No():maxSeqNo;
		}
		
		for(Iterator i=colNote.iterator();i.hasNext();){
			YFS_Notes obj = (YFS_Notes)i.next();
			if (obj.getSequence_No()<=0) {
				obj.setSequence_No(++maxSeqNo);
			}
		}
	}

	/**
	 * Checks every Reference element anywhere under root, but only those whose parent is named
	 * References. Each of them must have a Name attribute.
	 */
	void validateReference(YFCElement root) {
		YFCNodeList nodeList = root.getElementsByTagName("Reference");
		for (int i = 0; i < nodeList.getLength(); i++) {
			YFCElement ele = (YFCElement) nodeList.item(i);
			if (YFCUtils.equals(ele.getParentNode().getNodeName(),"References")) {
				if (YFCUtils.isVoid(ele.getAttribute("Name"))) {
					YFCException ex = new YFCException("YFS10387");
					// The error reports the grandparent, the element that owns the References
					// list. Example: Order/References/Reference without a Name gives ParentNode
					// "Order".
					YFCNode eParent = ele.getParentNode();
					if (eParent != null)
						eParent = eParent.getParentNode();
					if (eParent != null)
						ex.setAttribute("ParentNode", eParent.getNodeName());
					throw ex;
				}
			}
		}
	}

	/**
	 * Counts list entries with the same charge category, charge name and tax name as oTax. One
	 * match is allowed because oTax is normally in colMaster itself, and a second match raises
	 * YFS10334.
	 */
	public void checkDuplicateTax(YFS_Tax_Breakup oTax, List colMaster) {
		YFS_Tax_Breakup tmpTax = null;
		int count = 0;

		for (int i = 0; i < colMaster.size(); i++) {
			tmpTax = (YFS_Tax_Breakup) colMaster.get(i);
			if (YFCUtils.equals(tmpTax.getCharge_Category(), oTax
					.getCharge_Category())
					&& YFCUtils.equals(tmpTax.getCharge_Name(), oTax
							.getCharge_Name())
					&& YFCUtils
							.equals(tmpTax.getTax_Name(), oTax.getTax_Name())) {
				count++;

				if (count > 1) {
					YFCException ex = new YFCException("YFS10334");
					ex
							.setAttribute("ChargeCategory", oTax
									.getCharge_Category());
					ex.setAttribute("ChargeName", oTax.getCharge_Name());
					ex.setAttribute("TaxName", oTax.getTax_Name());
					throw ex;
				}
			}
		}
	}

	/**
	 * Empty body, so calling it never rejects anything.
	 */
	public void checkTaxChargeCategory(YFSContext oEnv, YFS_Tax_Breakup oTax,
			boolean bHeader, YFS_Order_Header oOrder) {
		// no validation is done here
	}

	public void checkZeroTax(YFS_Tax_Breakup oTax) {
		// Negative tax amounts or percentages are rejected. Zero is allowed for both, so a tax of
		// 0.0 at 0% passes.
		if (oTax.getTax() < 0 || oTax.getTax_Percentage() < 0) {
			YFCException ex = new YFCException("YFS10420");
			ex.setAttribute("ChargeCategory", oTax.getCharge_Category());
			ex.setAttribute("ChargeName", oTax.getCharge_Name());
			ex.setAttribute("TaxName", oTax.getTax_Name());
			throw ex;
		}
	}


	public void checkTaxName(YFS_Tax_Breakup oTax, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// A blank tax name raises YFS10344. Prime and sub line numbers are added only when the tax
		// belongs to a line.
		if (YFCUtils.isVoid(oTax.getTax_Name())) {
			YFCException ex = new YFCException("YFS10344");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			if (oLine != null) {
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine
						.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine
						.getSub_Line_No()));
			}
			throw ex;
		}
	}


	public void checkCategoryNamePair(YFSContext oEnv, String chargeCategory, String chargeName, YFCDataBuf inBuf, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
		// Delegates the category and name pairing check to YFSCharge with the same arguments.
		YFSCharge.checkCategoryNamePair(oEnv, chargeCategory, chargeName, inBuf, oOrder, oOrderLine);
	}

	/**
	 * Same one-match allowance as the tax check, keyed on charge category and name only. A second
	 * entry with the same pair raises YFS10332.
	 */
	public void checkDuplicateHeaderCharge(YFS_Header_Charges oCharge, List colMaster) {
		YFS_Header_Charges tmpCharge = null;
		int count = 0;

		for (int i = 0; i < colMaster.size(); i++) {
			tmpCharge = (YFS_Header_Charges) colMaster.get(i);
			if (YFCUtils.equals(tmpCharge.getCharge_Category(),
					oCharge.getCharge_Category())
					&& YFCUtils.equals(tmpCharge.getCharge_Name(), oCharge
							.getCharge_Name())) {
				count++;

				if (count > 1) {
					YFCException ex = new YFCException("YFS10332");
					ex.setAttribute("ChargeCategory", oCharge
							.getCharge_Category());
					ex.setAttribute("ChargeName", oCharge.getCharge_Name());
					throw ex;
				}
			}
		}
	}

	public void checkVoidChargeCategory(String chargeCategory) {
		// A blank charge category is rejected, and the exception carries the blank value itself.
		if (YFCUtils.isVoid(chargeCategory)) {
			YFCException ex = new YFCException("YFS10343");
			ex.setAttribute("ChargeCategory", chargeCategory);
			throw ex;
		}
	}

	public void checkIfPaymentChangeAllowed(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Payment oPayment) {
		cat.debug("<-------------- begin checkIfPaymentChangeAllowed ------------->");
		boolean bOtherAttributeChanged = false;
		boolean bRemovePaymentMethod = false;
		Set changedAttr = new HashSet();

		// New payments skip every check here. Only the attributes changed on an existing payment
		// are examined.
		if (!oPayment.isNewRecord()) {
			String[] changedAttrs = oPayment.getChangedAttributes();
			cat.debug("changedAttrs.length: " + changedAttrs.length);

			for (int i = 0; i < changedAttrs.length; i++) {
				String propName = changedAttrs[i];
				cat.debug("propName: " + propName);

				// A suspend value other than "N", including "Y", "B" or null, closes the open
				// charge transaction records of this payment.
				if (YFCUtils.equals(propName, "SuspendAnyMoreCharges")) {
					String sSuspend = (String) oPayment.getValue(propName);
					if (!"N".equalsIgnoreCase(sSuspend)) {
						YFSPaymentUtils.closeOpenChargeTranRecordsOfPaymentMethod(oEnv, oPayment);
					}
				} else if (YFCUtils.equals(propName, "SuspendAnyMoreCharges")
						|| YFCUtils.equals(propName, "MaxChargeLimit")
						|| YFCUtils.equals(propName, "UnlimitedCharges")
						|| YFCUtils.equals(propName, "ChargeSequence")
						|| oPayment.isFieldValidatedEarly(propName)) {
					// Do Nothing , we should have already validated there for all these attributes
				} else if (YFCUtils.equals(propName, "Action")) {
					// Only a REMOVE action matters. It sets up the removal check below and is
					// recorded among the changed attributes.
					String sAction = (String) oPayment.getValue(propName);
					if (YFCUtils.equals(sAction, YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
						bRemovePaymentMethod = true;
						changedAttr.add(propName);
					}
				} else {
					// A change is accepted without blocking in two cases. Case one: the order is
					// PAID, AllowPaymentMethodInfoOverride is "Y", and the attribute is a card,
					// SVC or account number, its display form or the override flag. Case two:
					// override is "Y" and the attribute is PaymentReference1, its display form or
					// CreditCardExpDate. Once another attribute has been flagged, every later one
					// is flagged too.
					if (!bOtherAttributeChanged && (
							YFCUtils.equals(oOrder.getPayment_Status(), "PAID")
							&& "Y".equalsIgnoreCase((String) oPayment.getAttribute("AllowPaymentMethodInfoOverride"))
							&& (YFCUtils.equals(propName,"CreditCardNo") ||
							YFCUtils.equals(propName,"DisplayCreditCardNo")||
							YFCUtils.equals(propName,"SvcNo")||
							YFCUtils.equals(propName,"DisplaySvcNo")||
							YFCUtils.equals(propName,"CustomerAccountNo")||
							YFCUtils.equals(propName,"DisplayCustomerAccountNo")||
							YFCUtils.equals(propName,"AllowPaymentMethodInfoOverride"))||
							("Y".equalsIgnoreCase((String) oPayment.getAttribute("AllowPaymentMethodInfoOverride"))
									&& (YFCUtils.equals(propName,"PaymentReference1") ||
											YFCUtils.equals(propName,"DisplayPaymentReference1") || YFCUtils.equals(propName,"CreditCardExpDate"))))) {

						bOtherAttributeChanged = false;
						// An accepted change records PAYMENT_METHOD in the order's modification
						// type set. The set is written back through the setter after being
						// updated.
						Set modType = oOrder.getModTypeSet();
						modType.add("PAYMENT_METHOD");
						oOrder.setModTypeSet(modType);
					}
					else{
						bOtherAttributeChanged = true;
					}
					// Every attribute reaching this branch, accepted or not, goes into changedAttr
					// for the exception helper below.
					changedAttr.add(propName);
				}
			} // end for
			// Totals are summarised before the removal check, which reads the payment's
			// authorised, charged, refunded and pending amounts.
			oPayment.summarizeAuthAndCharges();
			if (bRemovePaymentMethod)
				checkIfPaymentMethodCanBeRemoved(oEnv, oOrder, oPayment);

			YFSPaymentCommon.throwPaymentModificationException(oOrder, oPayment,bOtherAttributeChanged, changedAttr);
			// When anything changed, the order's authorization expiration is moved. It becomes the
			// high timestamp if no payment update is required, and the current database date
			// otherwise.
			if (changedAttrs.length > 0){
				if(!oOrder.paymentUpdateRequired(oEnv)){
					oOrder.setAuthorization_Expiration_Date(YTimestamp.getHighTimestamp());
				}else{
					oOrder.setAuthorization_Expiration_Date(oEnv.getDBDate());
				}
			}

		}
		cat.debug("<-------------- end checkIfPaymentChangeAllowed ------------->");
	}

	private void checkIfPaymentMethodCanBeRemoved(YFSContext oEnv, YFS_Order_Header oOrder,
		YFS_Payment oPayment){
		// Any non-zero authorised, requested, charged or refunded amount blocks removal outright.
		// With none of those and nothing pending, removal is allowed.
		boolean proccessedAuthsAndCharges = (oPayment.getTotal_Authorized() !=0.0 || oPayment.getRequested_Auth_Amount() != 0.0 ||
				oPayment.getTotal_Charged() != 0.0 || oPayment.getRequested_Charge_Amount() != 0.0 || oPayment.getTotal_Refunded_Amount() != 0.0 );
		boolean pendingAuthsAndCharges = ( oPayment.getPendingAuth() != 0.0 || oPayment.getPendingCharge() != 0.0 );
		if(proccessedAuthsAndCharges ) {
			throwPaymentCannotBeRemovedException(oOrder,oPayment);
		}else if ( ! pendingAuthsAndCharges ) {
			return;
		}else {
			// With pending amounts only, the header's charge transactions are loaded onto the
			// payment. Removal is allowed only if every one is in ERROR or OPEN status. Example:
			// one OPEN and one ERROR pass, while one OPEN and one CLOSED block it.
			oPayment.populateChargeTransactionDetailsFromHeader(oEnv, oOrder.getChargeTransactionDetailList(),true);
			boolean allErrors = true;
			for(Iterator<YFS_Charge_Transaction> iter = oPayment.getChargeTransactionDetailList().iterator();iter.hasNext();){
				YFS_Charge_Transaction chargeTran = iter.next();
				if(!chargeTran.getStatus().equals("ERROR")
						&& !chargeTran.getStatus().equals("OPEN")){
					allErrors = false;
				}
			}
			if(!allErrors)
				throwPaymentCannotBeRemovedException(oOrder,oPayment);
		}
	}
	private void throwPaymentCannotBeRemovedException(
			YFS_Order_Header oOrder, YFS_Payment oPayment) {
		// Every amount that could have blocked the removal is attached as a string, so the message
		// shows which one was non-zero.
		YFCException ex = new YFCException("YFS10490");
		ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
		ex.setAttribute("PaymentKey", oPayment.getPayment_Key());
		ex.setAttribute("PendingAuthAmount", String.valueOf(oPayment.getPendingAuth()));
		ex.setAttribute("PendingChargeAmount", String.valueOf(oPayment.getPendingCharge()));
		ex.setAttribute("TotalAuthorized", String.valueOf(oPayment.getTotal_Authorized()));
		ex.setAttribute("TotalCharged", String.valueOf(oPayment.getTotal_Charged()));
		ex.setAttribute("TotalRefundedAmount", String.valueOf(oPayment.getTotal_Refunded_Amount() ));
		ex.setAttribute("RequestedAuthAmount", String.valueOf(oPayment.getRequested_Auth_Amount() ));
		ex.setAttribute("RequestedChargeAmount", String.valueOf(oPayment.getRequested_Charge_Amount()));
		throw ex;
	}

	public void setOneTimePaymentAttributes(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Payment oPayment) {

		// A suspend value other than "Y" or "B", compared without case, becomes "N". Unlimited
		// charges becomes "Y" unless it is "N". Example: a payment with both fields null ends with
		// "N" and "Y".
		if (!"Y".equalsIgnoreCase(oPayment.getSuspend_Any_More_Charges())
				&& !"B"
						.equalsIgnoreCase(oPayment.getSuspend_Any_More_Charges())) {
			oPayment.setSuspend_Any_More_Charges("N");
		}

		if (!"N".equalsIgnoreCase(oPayment.getUnlimited_Charges())) {
			oPayment.setUnlimited_Charges("Y");
		}
	}

	public boolean canModificationTypeBeDetermined(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, String sPropname) {
		// Returns false for hold fields, address and contact keys, pending-change control flags
		// and audit columns. Every other property name returns true.
		if (YFCUtils.equals(sPropname, "HoldFlag"))
			return false;
		if (YFCUtils.equals(sPropname, "HoldReasonCode"))
			return false;
		if (YFCUtils.equals(sPropname, "ShipToKey"))
			return false;
		if (YFCUtils.equals(sPropname, "BillToKey"))
			return false;
		if (YFCUtils.equals(sPropname, "MarkForKey"))
			return false;
		if (YFCUtils.equals(sPropname, "ContactKey"))
			return false;
		if (YFCUtils.equals(sPropname, "ResetPendingChanges"))
			return false;
		if (YFCUtils.equals(sPropname, "ApplyPendingChanges"))
			return false;
		if (YFCUtils.equals(sPropname, "RecordPendingChanges"))
			return false;

		if (YFCUtils.equals(sPropname, "IgnorePendingChanges"))
			return false;

		if (YFCUtils.equals(sPropname, "Modifyprogid"))
			return false;
		if (YFCUtils.equals(sPropname, "Modifyuserid"))
			return false;
		if (YFCUtils.equals(sPropname, "Modifyts"))
			return false;
		if (YFCUtils.equals(sPropname, "Lockid"))
			return false;

		return true;
	}

	public void validatePaymentStatus(YFSContext oEnv, YFS_Order_Header oOrder) {

		// The order must first allow a payment update at all. Otherwise YFS10489 is raised before
		// the status is even looked at.
		if (!oOrder.paymentUpdateRequired(oEnv)) {
			YFCException ex = new YFCException("YFS10489");
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			ex.setAttribute("DraftOrderFlag", oOrder.getDraft_Order_Flag());
			ex.setAttribute("SellerOrganizationCode", oOrder.getSeller_Organization_Code());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			throw ex;
		}

		String sToPaymentStatus = oOrder.getPayment_Status();

		// The status must equal one of fourteen listed values, each of which returns at once. A
		// blank status or any other value falls through to YFS10278.
		if (YFCUtils.equals("AWAIT_PAY_INFO", sToPaymentStatus)) {
			return;
		}

		if (YFCUtils.equals("AWAIT_AUTH", sToPaymentStatus)) {
			return;
		}

		if (YFCUtils.equals("REQUESTED_AUTH", sToPaymentStatus)) {
			return;
		}

		if (YFCUtils.equals("REQUEST_CHARGE", sToPaymentStatus)) {
			return;
		}

		if (YFCUtils.equals("AUTHORIZED", sToPaymentStatus)) {
			return;
		}

		if (YFCUtils.equals("INVOICED", sToPaymentStatus)) {
			return;
		}

		if (YFCUtils.equals("PAID", sToPaymentStatus)) {
			return;
		}

		if (YFCUtils.equals("HOLD", sToPaymentStatus)) {
			return;
		}

		if (YFCUtils.equals("RELEASE_HOLD", sToPaymentStatus)) {
			return;
		}

		if (YFCUtils.equals("FAILED_AUTH", sToPaymentStatus)) {
			return;
		}

		if (YFCUtils.equals("FAILED_CHARGE", sToPaymentStatus)) {
			return;
		}

		if (YFCUtils.equals("VERIFY", sToPaymentStatus)) {
			return;
		}

        if (YFCUtils.equals("NOT_APPLICABLE", sToPaymentStatus)) {
            return;
        }

        if (YFCUtils.equals("FAILED", sToPaymentStatus)) {
            return;
        }

		YFCException ex = new YFCException("YFS10278");
		ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
		ex.setAttribute("PaymentStatus", sToPaymentStatus);
		throw ex;

	}

	public void validatePaymentRule(YFSContext oEnv, YFS_Order_Header oOrder) {

		// A given payment rule ID is looked up against the order's rule map. A blank ID is
		// replaced by the default payment rule of the organization that holds the payment
		// configuration.
		if (!YFCUtils.isVoid(oOrder.getPayment_Rule_Id())) {
			YFSRuleManager.getPaymentRule(oEnv, oOrder.getRuleMap(), oOrder
					.getPayment_Rule_Id());
		} else {
			oOrder.setPayment_Rule_Id(oOrder.getPaymentConfigOrg(oEnv)
					.getDefault_Payment_Rule_Id());
		}

	}

	public void validateShipNode(YFSContext oEnv, YFS_Order_Header oOrder) {
		// A ship node, when set, must resolve. A blank ship node is accepted.
		if (!YFCUtils.isVoid(oOrder.getShip_Node())) {
			YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(
					oEnv, oOrder.getShip_Node());
			if (oShipNode == null) {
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

	public void validateDocumentType(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		// The order's document type must resolve to document parameters, otherwise YFS10367 is
		// raised.
		YFS_Document_Params oDoc = oOrder.getDocument();
		if (oDoc == null) {
			YFCException ex = new YFCException("YFS10367");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("DocumentType",  oOrder.getDocument_Type());
			throw ex;
		}
	}

	public void setOrderIncompleteFlag(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		// Sets the order-complete flag to "N" unconditionally.
		oOrderHeader.setOrder_Complete("N");
	}

	public void  validateProductServiceAssocAction(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Prod_Ser_Assoc oProdSerAssoc){
		YFS_Order_Line oProductLine = oProdSerAssoc.getProductLine();
		YFS_Order_Line oServiceLine = oProdSerAssoc.getServiceLine();
		// On a new order, every association is forced to CREATE. On an existing order, a new
		// association must say CREATE and an existing one may say CREATE, REMOVE or nothing.
		// Example: a new association with a blank action on an existing order fails.
		if(!oOrder.isNewRecord()){
			if(oProdSerAssoc.isNewRecord() && !YFCCommon.equals(oProdSerAssoc.getAction(),"CREATE")){

				YFCException ex = new YFCException("YFS10423");
				ex.setAttribute("AssociationAction", oProdSerAssoc.getAction());
				ex.setAttribute("ProductLine", oProductLine.getOrder_Line_Key());
				ex.setAttribute("ServiceLine", oServiceLine.getOrder_Line_Key());
				throw ex;
			}
			if(!YFCCommon.equals(oProdSerAssoc.getAction(),"CREATE") &&
					!YFCCommon.equals(oProdSerAssoc.getAction(),"REMOVE") &&
					!YFCCommon.isVoid(oProdSerAssoc.getAction())){

				YFCException ex = new YFCException("YFS10423");
				ex.setAttribute("AssociationAction", oProdSerAssoc.getAction());
				ex.setAttribute("ProductLine", oProductLine.getOrder_Line_Key());
				ex.setAttribute("ServiceLine", oServiceLine.getOrder_Line_Key());
				throw ex;
			}
		}else{
			oProdSerAssoc.setAction("CREATE");
		}
	}

	public void  validateServiceProductItemsAction(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Ser_Prod_Item oProdItem){
		// Same action rules as for product-service associations, except the error carries only the
		// action.
		if(!oOrder.isNewRecord()){
			if(oProdItem.isNewRecord() && !YFCCommon.equals(oProdItem.getAction(),"CREATE")){

				YFCException ex = new YFCException("YFS10423");
				ex.setAttribute("Action", oProdItem.getAction());
				throw ex;
			}
			if(!YFCCommon.equals(oProdItem.getAction(),"CREATE") &&
					!YFCCommon.equals(oProdItem.getAction(),"REMOVE") &&
					!YFCCommon.isVoid(oProdItem.getAction())){

				YFCException ex = new YFCException("YFS10423");
				ex.setAttribute("Action", oProdItem.getAction());
				throw ex;
			}
		}else{
			oProdItem.setAction("CREATE");
		}
	}

	public void checkIfOrderIsAProcurementOrder(YFSContext oEnv,
			YFS_Order_Header oOrderHeader){

		// Orders whose chain type is PROCURE_TO_SHIP are rejected with OMP10075.
		if(YFCCommon.equals(oOrderHeader.getChain_Type(), "PROCURE_TO_SHIP")){
			YFCException ex = new YFCException("OMP10075");
			ex.setAttribute("ChainType", oOrderHeader.getChain_Type());
			throw ex;
		}
	}

	public void checkForReturnOrder(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine){

		// Only return documents are checked. A "PS" or "DS" line whose item has the return-service
		// flag "N" is rejected, each with its own code, and a line whose item does not load
		// passes.
		if(oOrderHeader.getDocument().isReturnDocument())
		{
			if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS"))
			{
				YFS_Item oServiceItem = oOrderLine.getItemDetails(false);
				if(oServiceItem != null && YFCCommon.equals(oServiceItem.getIs_Return_Service(), "N"))
				{
					YFCException ex = new YFCException("OMP80_0019");
					ex.setAttribute("ItemGroupCode", oOrderLine.getItem_Group_Code());
					ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
					throw ex;
				}
			}
			if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS"))
			{
				YFS_Item oServiceItem = oOrderLine.getItemDetails(false);
				if(oServiceItem != null && YFCCommon.equals(oServiceItem.getIs_Return_Service(), "N"))
				{
					YFCException ex = new YFCException("OMP10084");
					ex.setAttribute("ItemGroupCode", oOrderLine.getItem_Group_Code());
					ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
					throw ex;
				}
			}

		}

	}



	public void validateSpecialService(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Special_Service_Ref oInstance){

		// On an existing order the reference's action must be CREATE, otherwise YFS10423 is
		// raised. New orders skip the action check.
		if(!oOrderHeader.isNewRecord() && !YFCCommon.equals((String)oInstance.getAttribute("Action"),YFSManageOrderUtils.YFS_ACTION_CREATE) && !YFCCommon.equals((String)oInstance.getAttribute("Action"),YFSManageOrderUtils.YFS_ACTION_CREATE) )
		{
				YFCException ex = new YFCException("YFS10423");
				ex.setAttribute("Action", (String)oInstance.getAttribute("Action"));
				throw ex;
		}
		// The special services code is resolved to its key, which is copied onto the reference. An
		// unknown code raises OMP11027.
		PLTQueryBuilder qry=new PLTQueryBuilder();
		qry.appendString("SPECIAL_SERVICES_CODE", "=",oInstance.getSpecial_Services_Code());
		YFS_Special_Services oService = YFS_Special_ServicesDBHome.getInstance().selectWithWhere(oEnv, qry);

		if(oService!=null){
			oInstance.setSpecial_Service_Key(oService.getSpecial_Services_Key());
		}else{
				YFCException ex = new YFCException("OMP11027");
				ex.setAttribute("SpecialServicesCode", oInstance.getSpecial_Services_Code());
				throw ex;
		}

	}

	public void validateOrderPurpose(YFSContext oEnv, YFS_Order_Header oOrderHeader){

		// nothing to validate without an order purpose
		if(YFCCommon.isVoid(oOrderHeader.getOrder_Purpose()))
		{
			return;
		}

		// A non-blank purpose must be EXCHANGE or REFUND, otherwise OMP11039 is raised.
		if(!YFCCommon.equals(oOrderHeader.getOrder_Purpose(), "EXCHANGE") &&
				!YFCCommon.equals(oOrderHeader.getOrder_Purpose(),"REFUND"))
		{
			YFCException ex = new YFCException("OMP11039");
			ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderPurpose", oOrderHeader.getOrder_Purpose());
			throw ex;
		}

	}


	public void validateExchangeOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader)
	{
		// check if it is with order_purpose as EXCHANGE
		if(oOrderHeader.isExchangeOrder())
		{

			// An exchange order must name a return order. That order must load, be a return, and
			// not already be claimed by another exchange order, in that order of checks.
			if(YFCCommon.isVoid(oOrderHeader.getReturn_Oh_Key_For_Exchange()))
			{
				YFCException ex = new YFCException("OMP11040");
				ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
				ex.setAttribute("OrderPurpose", oOrderHeader.getOrder_Purpose());
				throw ex;
			}

			YFS_Order_Header returnOrder = oOrderHeader.getReturnOrderForExchange();
			if(returnOrder == null)
			{
				YFCException ex = new YFCException("OMP11041");
				ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
				ex.setAttribute("OrderPurpose", oOrderHeader.getOrder_Purpose());
				ex.setAttribute("ReturnOrderHeaderKeyForExchange", oOrderHeader.getReturn_Oh_Key_For_Exchange());
				throw ex;

			}

			// Check if return order for exchange is of return type
			if(!returnOrder.isReturn())
			{
				YFCException ex = new YFCException("OMP11042");
				ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
				ex.setAttribute("OrderPurpose", oOrderHeader.getOrder_Purpose());
				ex.setAttribute("ReturnOrderHeaderKeyForExchange", oOrderHeader.getReturn_Oh_Key_For_Exchange());
				ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
				throw ex;
			}

			// Validate if the return Order is already being used by some other exchange order.
			validateNoExchangeOrderExist(oEnv, returnOrder, oOrderHeader);

			// These checks apply only to existing orders whose return-order key changed in this
			// request. A return order that already has invoiced quantity cannot be newly
			// referenced.
			if(!oOrderHeader.isNewRecord())
			{
				// a return order with invoiced quantity cannot be pointed to for exchange
				if(oOrderHeader.hasAttributeChanged("", "ReturnOrderHeaderKeyForExchange"))
				{

					if(YFSManageOrderUtils.isOrderHasInvoicedQty(oEnv, returnOrder))
					{
						YFCException ex = new YFCException("OMP79_0030");
						ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
						ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
						ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
						ex.setAttribute("OrderPurpose", oOrderHeader.getOrder_Purpose());
						ex.setAttribute("ReturnOrderHeaderKeyForExchange", oOrderHeader.getReturn_Oh_Key_For_Exchange());
						ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
						throw ex;


					}

					// The exchange type of a regular exchange order cannot change once
					// amounts have been authorized or settled
					if(!oOrderHeader.isNewRecord())
					{
						if(oOrderHeader.isExchangeOrderRegular() &&  oOrderHeader.hasAttributeChanged("", "ExchangeType"))
						{
							// For a regular exchange whose exchange type changed, the
							// request-collection charge summary is computed. Any authorised or
							// settled amount above zero blocks the change, while zero for both
							// passes.
							YFSRequestCollection oRC = new YFSRequestCollection();
							YFSChargeSummary chargeSummary = oRC.getDataForRequestCollection(oEnv, oOrderHeader);
							if(YFCDoubleUtils.greaterThan(chargeSummary.getAuthAmount(), 0.0) || YFCDoubleUtils.greaterThan(chargeSummary.getSettleAmount(), 0.0)){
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
				}
			}
		}
	}

	private void validateNoExchangeOrderExist(YFSContext oEnv, YFS_Order_Header returnOrder, YFS_Order_Header oOrderHeader){

		PLTQueryBuilder qry = new PLTQueryBuilder();
		// Finds an order already referencing this return order. If that order is the one being
		// validated, as on an update, the check passes.
		qry.appendString("RETURN_OH_KEY_FOR_EXCHANGE", "=", returnOrder.getOrder_Header_Key());
		YFS_Order_Header exchangeOrder =
			YFS_Order_HeaderDBHome.getInstance().selectWithWhere(oEnv, qry);
		if(exchangeOrder != null && !YFCUtils.equals(oOrderHeader.getOrder_Header_Key(), exchangeOrder.getOrder_Header_Key()))
		{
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


	public void validateShipToForReturnByGiftRecipient(YFSContext oEnv, YFS_Order_Header oOrderHeader)
	{
		// An existing order without its line list loaded returns without checking. Otherwise every
		// line's effective ship-to key must match.
		if(!oOrderHeader.isNewRecord() && !oOrderHeader.isOrderLineListLoaded()){
			return;
		}
		List orderLineList = oOrderHeader.getOrderLineList();
		String shipToKey = "";
	    for (Iterator itr = orderLineList.iterator();itr.hasNext();)
	    {
	      YFS_Order_Line orderLine = (YFS_Order_Line)itr.next();
	      // The effective key is the line's own ship-to key, or the header's when the line has
	      // none. Lines whose effective key is blank are passed over until a non-blank reference
	      // appears, and every later line must equal it. Example: effective keys K1, K1, K2 fail
	      // on the third line.
	      if(YFCCommon.isVoid(shipToKey))
	      {
	    	  shipToKey = orderLine.getShip_To_Key();
	    	  if(YFCCommon.isVoid(shipToKey))
	    	  {
	    		  shipToKey = oOrderHeader.getShip_To_Key();
	    	  }
	    	  continue;
	      }
	      String shipToKeyToMatch = orderLine.getShip_To_Key();
	      if(YFCCommon.isVoid(shipToKeyToMatch))
	      {
	    	  shipToKeyToMatch = oOrderHeader.getShip_To_Key();
	      }
	      if(!YFCCommon.equals(shipToKeyToMatch, shipToKey))
	      {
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

	public void setBillToForReturnByGiftRecipient(YFSContext oEnv, YFS_Order_Header oOrderHeader)
	{
		// The header ship-to wins when present. Otherwise lines are searched in order, and the
		// first ship-to found supplies both the bill-to object and its key.
		if(oOrderHeader.getPersonInfoShipTo() != null)
		{
			oOrderHeader.setPersonInfoBillTo(oOrderHeader.getPersonInfoShipTo());
			oOrderHeader.setBill_To_Key(oOrderHeader.getPersonInfoShipTo().getPerson_Info_Key());
			return;
		}
		List orderLineList = oOrderHeader.getOrderLineList();
	    for (Iterator itr = orderLineList.iterator();itr.hasNext();)
	    {
	      YFS_Order_Line orderLine = (YFS_Order_Line)itr.next();
	      if(orderLine.getPersonInfoShipTo() != null)
	      {
	    	  oOrderHeader.setPersonInfoBillTo(orderLine.getPersonInfoShipTo());
	    	  oOrderHeader.setBill_To_Key(orderLine.getPersonInfoShipTo().getPerson_Info_Key());
	    	  return;
	      }
	      // For a line derived from another order line, that line's ship-to is tried first, then
	      // the derived order's header ship-to. If nothing is found anywhere, bill-to stays
	      // unchanged.
	      if(!YFCCommon.isVoid(orderLine.getDerived_From_Order_Line_Key())){
		      //Fetch the derived from line to get the Ship to key, if any.
	    	  YFS_Order_Header derivedFromOrder = orderLine.getDerivedFromOrder();
	    	  YFS_Order_Line derivedFromLine = derivedFromOrder.getOrderLine(oEnv, orderLine.getDerived_From_Order_Line_Key(), 0L, 0L);
		      if(derivedFromLine.getPersonInfoShipTo() != null)
		      {
		    	  oOrderHeader.setPersonInfoBillTo(derivedFromLine.getPersonInfoShipTo());
		    	  oOrderHeader.setBill_To_Key(derivedFromLine.getPersonInfoShipTo().getPerson_Info_Key());
		    	  return;
		      }
		      // If ship to is null, set bill to same as ship to of original order
		      if(derivedFromOrder.getPersonInfoShipTo() != null){
		    	  oOrderHeader.setPersonInfoBillTo(derivedFromOrder.getPersonInfoShipTo());
		    	  oOrderHeader.setBill_To_Key(derivedFromOrder.getPersonInfoShipTo().getPerson_Info_Key());
		    	  return;
		      }

	      }
	    }

	}


	public void validateExchangeType(YFSContext oEnv, YFS_Order_Header oOrderHeader)
	{
		// A blank exchange type is rejected first with OMP11048.
		if(YFCCommon.isVoid(oOrderHeader.getExchange_Type()))
		{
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

		// The type must be a code value in the EXCHANGE_TYPE common codes for the enterprise. No
		// configured codes raises OMP11045, and an unlisted type raises OMP11046.
		List colCommonCode = YFSRuleManager.getCommonCodeList(oEnv, "EXCHANGE_TYPE", oOrderHeader.getEnterprise_Key());
		if (colCommonCode != null && colCommonCode.size()>0) {
			YFS_Common_Code oCommonCode = null;
			for (Iterator i=colCommonCode.iterator();i.hasNext();) {
				oCommonCode = (YFS_Common_Code)i.next();
				if (YFCUtils.equals(oCommonCode.getCode_Value(), oOrderHeader.getExchange_Type())) {
					break;
				}
				// The variable is cleared after each non-matching code. It is non-null after the
				// loop only when the loop ended by finding a match.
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
		} else {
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

	public void validateReturnByGiftFlag(YFSContext oEnv, YFS_Order_Header oOrderHeader)
	{
		// The return-by-gift-recipient flag may be "Y" only on return orders.
		if(YFCCommon.equals(oOrderHeader.getReturn_By_Gift_Recipient(), "Y") &&
				!oOrderHeader.isReturn())
		{
			YFCException ex = new YFCException("OMP11047");
		  	ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
		  	ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
		  	ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
		  	ex.setAttribute("OrderPurpose", oOrderHeader.getOrder_Purpose());
			ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
			ex.setAttribute("ExchangeType", oOrderHeader.getExchange_Type());
			ex.setAttribute("ReturnByGiftRecipient", oOrderHeader.getReturn_By_Gift_Recipient());
			throw ex;
		}
	}
	
	public void validatePromotionAward(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Promotion_Award oAward) {
		

		// The line key is filled from the attached line first, generating it if needed. This
		// happens even for awards that are then skipped below.
		if (YFCCommon.isVoid(oAward.getOrder_Line_Key()) && oAward.getOrderLine() != null) {
			oAward.setOrder_Line_Key(oAward.getOrderLine().getOrderLineKeyGenerateIfReq());
		}
		
		if (YFCCommon.equals(oAward.getAction(), "REMOVE")) {
			//No need to validate if the action on the award is REMOVE
			return;
		}
		
		// Existing awards whose promotion ID and key are unchanged are not revalidated.
		if (!oAward.isNewRecord() && !oAward.hasAttributeChanged("", "PromotionId") && !oAward.hasAttributeChanged("", "PromotionKey")) {
			cat.debug("Skipping validation for PromotionAward as it has not changed: " + oAward.getPromotion_Award_Key());
			return;
		}
		
		// validation is skipped when ValidatePromotionAward is set to "N"
		if (YFCCommon.equals("N", oOrderHeader.getAttribute("ValidatePromotionAward"))) {
			return;
		}
		
		List promos = oOrderHeader.getPromotionList();
		boolean match = false; 
		boolean bPromoRemove = false;
		// The award is linked to the first matching promotion in the header list. bPromoRemove is
		// set on every pass, so after a match it holds whether that promotion's action is REMOVE.
		for (int i=0; i< promos.size(); i++) {
			YFS_Promotion promo = (YFS_Promotion) promos.get(i);
			bPromoRemove = YFCCommon.equals(promo.getAction(), "REMOVE");
			if (promo.matchPromotionCode(oAward)) {
				oAward.setPromotion(promo);
				match = true;
				break;
			}
		}
		
		// An award still active against a promotion being removed is rejected with OMP77_10004.
		if (bPromoRemove && match && !YFCCommon.equals(oAward.getAction(), "REMOVE")) {
			//If we have found the AwardCode to match a promotion that has a REMOVE action, that means we need to remove the code becasue promotion is
			//being removed too
			YFCException ex = new YFCException("OMP77_10004");
		  	ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
		  	ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
		  	ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
			ex.setAttribute("PromotionId", oAward.getPromotion_Id());

			throw ex;			
		}
		
		else if (!match && !YFCCommon.equals(oAward.getAttribute("AwardCreatedInternally"), "Y")) {
			YFCException ex = new YFCException("OMP77_10003");
		  	ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
		  	ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
		  	ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
			ex.setAttribute("PromotionId", oAward.getPromotion_Id());

			throw ex;			
		}

	}
	
	public void validatePromotion(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Promotion oPromo) {
		boolean match = false;
		// CREATE on a promotion that already exists raises YCP0051.
		if (YFCCommon.equals(oPromo.getAction(),"CREATE") && !oPromo.isNewRecord()) {
			YFCException ex = new YFCException("YCP0051");
		  	ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
		  	ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
		  	ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
			ex.setAttribute("PromotionId", oPromo.getPromotion_Id());

			throw ex;
		}
		// For a REMOVE, matching awards are handled on the given line, or on every header line
		// when no line is passed. The header loop also stops as soon as match becomes true.
		if (YFCCommon.equals(oPromo.getAction(),"REMOVE")) {
			//Awards of the removed promotion on the line(s) are marked for removal
			if (oOrderLine == null) {
				for (Iterator itrLines = oOrderHeader.getOrderLineList().iterator(); itrLines.hasNext() && !match;) {
					YFS_Order_Line oLine = (YFS_Order_Line) itrLines.next();
					match = doesPromotionMatch(oPromo, oLine);
				}
			} else {
				match = doesPromotionMatch(oPromo, oOrderLine);
			}
		}
		
		if (match) {
			YFCException ex = new YFCException("OMP77_10004");
		  	ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
		  	ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
		  	ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
			// Line identifiers are added only when a specific line was passed.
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
	 * Every award on the line that matches the promotion and is not already being removed gets
	 * action REMOVE. It is then added to the line's deleted awards and taken out of the award list
	 * through the iterator, which avoids a ConcurrentModificationException.
	 */
	private boolean doesPromotionMatch(YFS_Promotion oPromo, YFS_Order_Line oLine) {
		List allAwards = oLine.getAwardList();
		for (Iterator i=allAwards.iterator(); i.hasNext(); ) {
			YFS_Promotion_Award oAward = (YFS_Promotion_Award) i.next();
			if (oPromo.matchPromotionCode(oAward) && !YFCCommon.equals(oAward.getAction(), "REMOVE")) {
				//Matching awards are forced to a REMOVE action
				//and moved to the deleted awards
				oAward.setAction("REMOVE");
				oLine.getDeletedAwardList().add(oAward);
				i.remove();
			}
		}
		return false;
	}
	
	public void checkPaymentMethodsForDuplicate(YFSContext oEnv, List paymentMethodList) {
		YFS_Payment oPaymnt = null;
		YFS_Payment cmpoPaymnt = null;

		// Each unordered pair of payment methods is compared exactly once, j running after i. Four
		// methods give six comparisons, and any rejection comes from the helper.
		for (int i = 0; i < paymentMethodList.size(); i++) {
			oPaymnt = (YFS_Payment) paymentMethodList.get(i);
			for (int j = i+1; j < paymentMethodList.size(); j++) {
				cmpoPaymnt = (YFS_Payment) paymentMethodList.get(j);
				YFSPaymentCommon.validateUniquePaymentMethods(cmpoPaymnt, oPaymnt);
			}
		}
	}


	public void validateCustomerAggregateStatus(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		YFS_Customer_Contact oCustContact = oOrder.getBuyerContact();

		// The buyer contact is checked before the customer, and either one with aggregate status
		// "30" raises YFS83_0008. The attributes show which record tripped the check.
		if (oCustContact != null && YFCCommon.equals(oCustContact.getAggStatus(), "30"))
		{
		    YFCException ex = new YFCException("YFS83_0008");

		    ex.setAttribute("OrderNo", oOrder.getOrder_No());
		    ex.setAttribute("CustomerContactID", oCustContact.getCustomer_Contact_ID());
		    ex.setAttribute("AggregateStatus", oCustContact.getAggStatus());
		    ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
		    ex.setAttribute("SellerOrganizationCode", oOrder.getSeller_Organization_Code());
			ex.setAttribute("BuyerOrganizationCode", oOrder.getBuyer_Organization_Code());
			throw ex;
		}

		YFS_Customer oCust = oOrder.getCustomer();

		if (oCust!= null && YFCCommon.equals(oCust.getAggStatus(), "30"))
		{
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

	public void fillPaymentMethodDefaults(YFSContext oEnv, YFS_Order_Header oOrder)
	{
		YFS_Customer oCustomer = null;
		// Defaulting runs only when the order has no payment methods and customer defaulting is
		// on. If no customer resolves from the bill-to ID and buyer organization, nothing is
		// added.
		if (oOrder.getPaymentMethodList().size() <= 0 && oOrder.defaultCustomerInformation()) {
			/*
			 * get customer
			 */
			if(oOrder.defaultCustomerInformation()){
				oCustomer = getCustomer(oEnv, oOrder.getEnterprise_Key(), oOrder.getBill_To_Id(), oOrder.getBuyer_Organization_Code());
			}
			if(YFCCommon.isVoid(oCustomer)) return;

			YFS_Customer_Payment_Method oDefaultPaymentMethod = null;

			// The default payment method is the contact's, then that contact's customer's, then
			// the resolved customer's. The contact is tried only when a buyer user ID or contact
			// ID is set.
			if (!YFCCommon.isVoid(oOrder.getBuyer_User_Id()) || !YFCCommon.isVoid(oOrder.getCustomer_Contact_ID()))
			{
				YFS_Customer_Contact oContact = oOrder.getBuyerContact();
				if (!YFCCommon.isVoid(oContact))
				{
					oDefaultPaymentMethod = oContact.getDefaultPaymentMethod();
					if (YFCCommon.isVoid(oDefaultPaymentMethod))
					{
						oDefaultPaymentMethod = oContact.getCustomer().getDefaultPaymentMethod();
					}
				}
			}

			if (YFCCommon.isVoid(oDefaultPaymentMethod))
			{
				oDefaultPaymentMethod = oCustomer.getDefaultPaymentMethod();
			}
			if (!YFCCommon.isVoid(oDefaultPaymentMethod))
			{
				//Get the default template in YFCElement format
				YFCElement elmDefaultTemplate = getDefaultTemplateForCustPaymentMethod(oDefaultPaymentMethod);
				//Create a new YFS_Payment for the order
				YFS_Payment oOrderPayment = YFS_Payment.newInstance(oEnv);
				oOrderPayment.setOrder(oOrder);

				// The customer method is copied into the new order payment by XML round-trip
				// through the template. Housekeeping fields are left out of the template, so they
				// are not carried over.
				oOrderPayment.readXML(oDefaultPaymentMethod.getXML(YFCDocument.createDocument(),elmDefaultTemplate) );
				// The copied payment is marked for unlimited charges, given the method's bill-to
				// address and appended to the order.
				oOrderPayment.setUnlimited_Charges("Y");
				oOrderPayment.setPersonInfoBillTo(oDefaultPaymentMethod.getPersonInfoBillTo());
				oOrder.getPaymentMethodList().add(oOrderPayment);
			}
		}
		return;
	}

	private YFCElement getDefaultTemplateForCustPaymentMethod(YFS_Customer_Payment_Method oCont) {
		// The template lists every non-housekeeping customer payment method attribute with an
		// empty value. It also gets an empty Extn child, and a PersonInfoBillTo child listing all
		// person-info attributes when the method has an address.
		YFCElement elmCustPayMeth = YFCDocument.createDocument("CustomerPaymentMethod").getDocumentElement();
		for (Iterator<String> i=YFS_Customer_Payment_Method.getXMLAttributeNames().iterator();i.hasNext();) {
			String sPM = i.next();
			if (!oCont.isHouseKeepingField(sPM))
				elmCustPayMeth.setAttribute(sPM, "");
		}

		elmCustPayMeth.createChild("Extn");

		YFS_Person_Info oPI = oCont.getPersonInfoBillTo();
		if (!YFCCommon.isVoid(oPI)) {
			YFCElement elmBillTo = elmCustPayMeth.createChild("PersonInfoBillTo");
			for (Iterator<String> j=YFS_Person_Info.getXMLAttributeNames().iterator();j.hasNext();) {
				String sPI =j.next();
				elmBillTo.setAttribute(sPI, "");
			}
		}

		return elmCustPayMeth;
	}

	public void fillSoldToAddressDefaults(YFSContext oEnv, YFS_Order_Header oOrder) {


		// A changed sold-to address is saved and its key adopted. A changed, non-blank key is then
		// reloaded, with SOLDTO recorded for existing orders.
		if (oOrder.getPersonInfoSoldTo() != null
				&& oOrder.getPersonInfoSoldTo().hasChanged()) {
			YFS_Person_InfoDBHome.getInstance().update(oEnv, oOrder.getPersonInfoSoldTo());
			oOrder.setSold_To_Key(oOrder.getSoldToAddress().getPerson_Info_Key());
		}

		if (oOrder.hasAttributeChanged("", "SoldToKey") && !YFCUtils.isVoid(oOrder.getSold_To_Key())) {
			YFS_Person_Info oPI = YSCFactory.getInstance().getPersonInfo(oEnv, oOrder.getSold_To_Key(), YFS_Order_Header.getTableCode());
			if (oPI != null) {
				cat.debug("%%%%%%%% SOLD TO KEY FROM PI:"
						+ oOrder.getSold_To_Key());
				oOrder.setPersonInfoSoldTo(oPI);

				if (!oOrder.isNewRecord()) {
					oOrder.addModType("SOLDTO");
				}
			}
		}

		YFS_Customer oCustomer = getCustomer(oEnv,oOrder.getEnterprise_Key(), oOrder.getBill_To_Id(), oOrder.getBuyer_Organization_Code());

		// Unlike bill-to and ship-to, sold-to is defaulted only in customer-default mode, with no
		// organization or node fallback. It can therefore stay empty.
		if (YFCCommon.isVoid(oOrder.getSold_To_Key()) ) {

			if (oCustomer != null && oOrder.getPersonInfoSoldTo() == null) {

				if(oOrder.defaultCustomerInformation()){
					defaultOrderWithCustomerSoldToInformation(oEnv, oOrder,	oCustomer);
			    }
			}

			YFS_Person_Info oPI = oOrder.getPersonInfoSoldTo();
			if (oPI != null) {
				oOrder.setSold_To_Key(oPI.getPerson_Info_Key());

			}

		}

	}

	private void defaultOrderWithCustomerShipToInformation(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Customer oCustomer)
	{
		YFS_Person_Info defaultShipTo = null;

		// The contact's default ship-to is tried first, then the contact's customer's, then the
		// passed customer's.
		if (!YFCCommon.isVoid(oOrder.getBuyer_User_Id()) || !YFCCommon.isVoid(oOrder.getCustomer_Contact_ID()))
		{
			YFS_Customer_Contact oContact = oOrder.getBuyerContact();
			if (!YFCCommon.isVoid(oContact))
			{
			    defaultShipTo = oContact.getDefaultShipToAddress();
				if (YFCCommon.isVoid(defaultShipTo))
				{
				    defaultShipTo = oContact.getCustomer().getDefaultShipToAddress();
				}
			}
		}

		if (YFCCommon.isVoid(defaultShipTo))
		{
		    defaultShipTo = oCustomer.getDefaultShipToAddress();
		}
		if (!YFCCommon.isVoid(defaultShipTo)){
			oOrder.setPersonInfoShipTo(defaultShipTo);
		} else {
			// With no default address, a business customer falls back to the buyer organization's
			// node address, adjusted for the order table. A consumer falls back to the consumer
			// billing address.
			if(oCustomer.isBusiness()){
				YFS_Ship_Node oRecvNode = oCustomer
				.getBuyerOrganization().getNode();
		      if (oRecvNode != null) {
					YFS_Person_Info piForOrder = YSCFactory
							.getInstance().getUpdatedPersonInfo(
									oEnv,
									oRecvNode
											.getShipNodePersonInfo(),
											oOrder.getTableName());
					oOrder.setPersonInfoShipTo(piForOrder);
			   }
			} else if (oCustomer.getConsumer() != null) {
				oOrder.setPersonInfoShipTo(oCustomer.getConsumer().getBillingPersonInfo());
			}
		}
	}

	private void defaultOrderWithCustomerBillToInformation(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Customer oCustomer)
	{
		YFS_Person_Info defaultBillTo = null;

		// Same lookup chain as ship-to using default bill-to addresses. Business customers fall
		// back to the buyer organization's billing address, adjusted under the order header table
		// code.
		if (!YFCCommon.isVoid(oOrder.getBuyer_User_Id()) || !YFCCommon.isVoid(oOrder.getCustomer_Contact_ID()))
		{
			YFS_Customer_Contact oContact = oOrder.getBuyerContact();
			if (!YFCCommon.isVoid(oContact))
			{
			    defaultBillTo = oContact.getDefaultBillToAddress();
				if (YFCCommon.isVoid(defaultBillTo))
				{
				    defaultBillTo = oContact.getCustomer().getDefaultBillToAddress();
				}
			}
		}

		if (YFCCommon.isVoid(defaultBillTo))
		{
		    defaultBillTo = oCustomer.getDefaultBillToAddress();
		}
		if (!YFCCommon.isVoid(defaultBillTo)){
			oOrder.setPersonInfoBillTo(defaultBillTo);
		} else {
			if(oCustomer.isBusiness()){
					YFS_Person_Info piForOrder = YSCFactory
							.getInstance().getUpdatedPersonInfo(
									oEnv,
									oCustomer.getBuyerOrganization()
									.getBillingPersonInfo(),
									YFS_Order_Header.getTableCode());
					oOrder.setPersonInfoBillTo(piForOrder);
			 } else if (oCustomer.getConsumer() != null) {
				oOrder.setPersonInfoBillTo(oCustomer.getConsumer().getBillingPersonInfo());
			}
		}
	}


	private void defaultOrderWithCustomerSoldToInformation(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Customer oCustomer)
	{
		YFS_Person_Info defaultSoldTo = null;

		// Same chain using default sold-to addresses. When none exists, the order is left without
		// a sold-to address.
		if (!YFCCommon.isVoid(oOrder.getBuyer_User_Id()) || !YFCCommon.isVoid(oOrder.getCustomer_Contact_ID()))
		{
			YFS_Customer_Contact oContact = oOrder.getBuyerContact();
			if (!YFCCommon.isVoid(oContact))
			{
			    defaultSoldTo = oContact.getDefaultSoldToAddress();
				if (YFCCommon.isVoid(defaultSoldTo))
				{
				    defaultSoldTo = oContact.getCustomer().getDefaultSoldToAddress();
				}
			}
		}

		if (YFCCommon.isVoid(defaultSoldTo))
		{
		    defaultSoldTo = oCustomer.getDefaultSoldToAddress();
		}
		if (!YFCCommon.isVoid(defaultSoldTo)) {
			oOrder.setPersonInfoSoldTo(defaultSoldTo);
		}
	}

	public void validatePendingChanges(YFSContext env, YFS_Order_Header orderHeader)
	{

		//	///////////Pending changes Validation
		// If there are pending changes on this order, we should allow further
		// update only from same user.
		// Check if there is a flag to ignore pending changes validation
		if (orderHeader.isPendingChangeOnOrder()
				&& !"Y".equalsIgnoreCase((String)orderHeader.getAttribute("IgnorePendingChangesUserValidation"))
		        && orderHeader.hasPendingChanges()
				&& !YFCCommon.equals(orderHeader.getPendingChangeUserID(), env.getUserID())) {
			YFCException ex = new YFCException("YFS83_0019");
			ex.setAttribute("OrderHeaderKey", orderHeader.getOrder_Header_Key());
			ex.setAttribute("OrderNo", orderHeader.getOrder_No());
			ex.setAttribute("DocumentType", orderHeader.getDocument_Type());
			ex.setAttribute("EnterpriseCode", orderHeader.getEnterprise_Key());
			ex.setAttribute("PendingChangesUser", orderHeader.getPendingChangeUserID());
		    ex.setAttribute("CurrentUser", env.getUserID());
		    throw ex;
		}
		// ////End of Pending Changes validation
	}

	/**
	 * Will default fields like tax exempt, tax exemption cert in to the order from customer information.
	 * Defaulting from customer will happen only if the default customer information is set to 'Y'
	 */
	public void fillTaxDefaults(YFSContext oEnv, YFS_Order_Header oOrder) {
		// Only fields that are empty on the order are defaulted from the buyer organization.
		if(oOrder.defaultCustomerInformation() && (oOrder.isNewRecord() || 
				oOrder.hasAttributeChanged("", "BuyerOrganizationCode"))) {
			// Runs only for new orders or a changed buyer organization. An order field that
			// already holds a value is never overwritten.
			YFS_Organization oBuyerOrg = oOrder.getBuyerOrganization();
			if(oBuyerOrg != null) {
				if(YFCCommon.isVoid(oOrder.getTax_Exempt_Flag())) {
					oOrder.setTax_Exempt_Flag(oBuyerOrg.getTax_Exempt_Flag());
				}
				if(YFCCommon.isVoid(oOrder.getTax_Exemption_Certificate())) {
					oOrder.setTax_Exemption_Certificate(oBuyerOrg.getTax_Exemption_Certificate());
				}
				if(YFCCommon.isVoid(oOrder.getTaxpayer_Id())) {
					oOrder.setTaxpayer_Id(oBuyerOrg.getTaxpayer_Id());
				}
				if(YFCCommon.isVoid(oOrder.getTax_Jurisdiction())) {
					oOrder.setTax_Jurisdiction(oBuyerOrg.getTax_Jurisdiction());
				}
			}
		}
		// Applied even when customer defaulting is off, so the tax exempt flag is never left
		// blank.
		if(YFCCommon.isVoid(oOrder.getTax_Exempt_Flag())) {
			oOrder.setTax_Exempt_Flag("N");
		}
	}

	public void fillDefaultCurrency(YFSContext oEnv, YFS_Order_Header oOrder) {
		// Only fills a blank currency in customer-default mode. The customer is consulted only for
		// new orders or a changed bill-to ID.
		if(oOrder.defaultCustomerInformation() && YFCCommon.isVoid(oOrder.getCurrency())) {
			YFS_Customer oCustomer = null;
			String sDefaultCurrency = null;  
			if(oOrder.isNewRecord() || 
					oOrder.hasAttributeChanged("", "BillToID")){
				/*
				 * get customer
				 */
				oCustomer = oOrder.getCustomer();
				if(!YFCCommon.isVoid(oCustomer)) {
					sDefaultCurrency = oCustomer.getDefaultCurrency();
				}
			}
			if(!YFCCommon.isVoid(sDefaultCurrency)){
				oOrder.setCurrency(sDefaultCurrency);
			}
		}
	}


	public static void validateNegativeOrderTotal(YFSContext oEnv, YFS_Order_Header oOrderHeader) 
	{
		cat.beginTimer("validateNegativeOrderTotal");
		try {
			// The whole check is skipped unless the order's action calls for it and the validation
			// domain is present and not disabled.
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
						YSCPrimaryVioRefMap oPrimaryVioRefMap = new YSCPrimaryVioRefMap();
						// A non-negative total returns here unless valid violations already exist.
						// In that case the rule check is skipped so those violations can be
						// processed.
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
					// The validation structure is built from the validation, domain, validation
					// address, seller, enterprise, document type and the order's pricing date.
					YSCValidationStruct oValidationStruct = YSCFactory.getCache(oEnv)
							.getValidationStruct(oEnv, oValidation, oValidationDomain, 
									oPersonInfo, null, oOrderHeader.getSeller_Organization_Code(), 
									oOrderHeader.getEnterprise_Code(), oOrderHeader.getDocument_Type(), 
									OMPPricingUtil.getPricingDate(oEnv, oOrderHeader, null).getYDate());
					
					if (skipHasRules || YSCValidationCheck.hasValidationAndOverrideRules(oEnv, oValidationStruct)) {
						Document oGreexIn = null;
						boolean bAllowTransaction;
						// Only a negative total builds the input document and runs the violation
						// check. A non-negative total counts as allowed and passes a null document
						// to the override check.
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
						// The rounded order total is recorded as the NegativeOrderTotal reference
						// value that accompanies any violation.
						YFS_Transaction_Violation_Reference oTranRef = 
							YFS_Transaction_Violation_Reference.newInstance(oEnv);
						oTranRef.setReference_Name("NegativeOrderTotal");
						oTranRef.setReference_Value(
								Double.toString(
								YFCDoubleUtils.roundOff(oOrderHeader.getTotal_Amount())));
						oTransactionRefList.add(oTranRef);
						
						YSCViolationStruct oViolationStruct = 
							YSCValidationCheck.checkOverrides(oEnv, oValidationStruct, oGreexIn, oTransactionRefList, 
									oProperTransInfoMap, bAllowTransaction, null);
						
						// Violations are recorded with the order's pending-change flag, so the
						// recording can respect pending changes.
						YSCViolationManager.recordViolations(oEnv, 
								oViolationStruct, oOrderHeader.isPendingChangeOnOrder());
					}
				}
			}
		}
		finally {
			// The timer is ended in finally, so it closes on the early return and on exceptions
			// too.
			cat.endTimer("validateNegativeOrderTotal");
		}

	}


	private static YFCDocument getNegativeOrderTotalGreex(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFCDocument oTemplateDoc) {
		
		cat.beginTimer("getNegativeOrderTotalGreex");
		try {
			YFCDocument ret = YFCDocument.createDocument();
			// The order is serialised through the validation's input template. A SelectionCriteria
			// child is then added, with attributes derived from the order's customer.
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
}
