/*
 * Runs payment authorizations and charges for a PaymentMethods XML request through configured
 * collection user exits, and builds a PaymentMethods result document. executePaymentTransactions
 * first validates every PaymentMethod child: it resolves the child's payment type group from the
 * database, fills bill-to and ship-to person info from keys, and loads the user exit for each
 * group found. Only then does it process the methods in order, turning each into an input struct,
 * calling the matching exit and stopping at the first held or failed transaction. Successful
 * results sit in two parallel instance lists and the single failure in instance fields, so
 * building the output depends on processing having run first. The result is finally trimmed to the
 * attributes of an API output template when one is configured.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.api.OMPUserExitProxy;
import com.pelmevel.shared.dbclasses.YFS_Payment_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YLockException;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionOutputStruct;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSCollectionCreditCardUE;
import com.pelmevel.yfs.japi.ue.YFSCollectionCustomerAccountUE;
import com.pelmevel.yfs.japi.ue.YFSCollectionOthersUE;
import com.pelmevel.yfs.japi.ue.YFSCollectionStoredValueCardUE;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * This class invokes the payment collection user exits in order to authorize
 * or charge payment methods.
 */
public class YFSExecutePaymentTransactions {
	/**
	 * Logger used for error and debug messages and for the named timers around the main steps.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSExecutePaymentTransactions.class);

	/**
	 * Bit positions in ueCheckList, one per payment type group: CREDIT_CARD, CUSTOMER_ACCOUNT,
	 * STORED_VALUE_CARD and OTHER. For example, a request with one credit card and one stored
	 * value card sets bits 0 and 2.
	 */
	public static final int iCreditCard = 0;
	public static final int iCustomerAccount = 1;
	public static final int iSVC = 2;
	public static final int iOthers = 3;

	// BitSet for User Exits
	public BitSet ueCheckList = null;

	/**
	 * Exits loaded by verifyUEImplemention for each group whose bit is set. invokeUE calls them
	 * without a null check, so an exit is used only after validation has loaded it.
	 */
	private YFSCollectionCreditCardUE ueCreditCard = null;
	private YFSCollectionCustomerAccountUE ueCustomerAccount = null;
	private YFSCollectionStoredValueCardUE ueSVC = null;
	private YFSCollectionOthersUE ueOthers = null;

	/**
	 * Request header values copied from the root element and reused when building input structs,
	 * tagging exceptions and writing the output root.
	 */
	private String docType, enterpriseCode, sellerOrgCode;
	/**
	 * errorCode and errormessage are set only when processing ends with an exception.
	 * getFailedTransactionXML checks them to decide whether to write a TransactionError child.
	 */
	private String errorCode, errormessage, orderNo, orderHeaderKey;
	/**
	 * Output structs of successful transactions in processing order; entry i pairs with entry i of
	 * the processed element list. Nothing clears this list, so it holds results for the life of
	 * the instance.
	 */
	private List<YFSExtnPaymentCollectionOutputStruct> outputStructSuccessList = null;

	// Failed records
	private YFSExtnPaymentCollectionOutputStruct failedOutputStruct = null;
	/**
	 * Payment element whose transaction failed, either by a held result or by an exception. At
	 * most one is kept, since processing stops at the first failure.
	 */
	private YFCElement failedInputElement = null;

	// Output Tags
	private static final String sAuthorizationId = "AuthorizationId";
	/**
	 * Attribute names written on the output PaymentMethod and PaymentDetails elements.
	 */
	private static final String sAuthAvs = "AuthAvs";
	private static final String sDisplaySvcNo = "DisplaySvcNo";
	private static final String sRequestId = "RequestId";

	/**
	 * Child element and attribute names used both when reading the input and when writing the
	 * output document.
	 */
	private static final String sPaymentDetails = "PaymentDetails";
	private static final String sPersonInfoBillTo = "PersonInfoBillTo";
	private static final String sPersonInfoShipTo = "PersonInfoShipTo";
	private static final String sError = "TransactionError";
	private static final String sErrorCode = "ErrorCode";
	private static final String sErrorMessage = "ErrorMessage";

	/**
	 * Starts with an empty success list and a BitSet with every group clear; bits are only ever
	 * set afterwards, never cleared.
	 */
	public YFSExecutePaymentTransactions() {
		outputStructSuccessList = new ArrayList<YFSExtnPaymentCollectionOutputStruct>();
		ueCheckList = new BitSet(4);
	}

	/**
	 * Validates the whole request before any user exit runs, so a bad payment method throws
	 * without authorizing or charging anything. A YFCException raised after that point does not
	 * throw; it is reported inside the returned document.
	 */
	public YFCDocument executePaymentTransactions(YFSContext oEnv,
			YFCDocument inDoc) {
		cat.beginTimer("executePaymentTransactions");
		YFCElement root = inDoc.getDocumentElement();
		List<YFCElement> processedPaymentList = new ArrayList<YFCElement>();
		boolean allSuccessfullyProcessed = false;
		YFCDocument output = null;

		// The root must be a PaymentMethods element with at least one PaymentMethod child; a wrong
		// root and a missing child fail with the same error code.
		if (YFCCommon.isVoid(root) || !root.getTagName().equals("PaymentMethods"))
			throw new YFCException("YFS10363");
		
		YFCIterable<YFCElement> paymentList = root
				.getChildren("PaymentMethod");
		if (YFCCommon.isVoid(paymentList) || !paymentList.hasNext())
			throw new YFCException("YFS10363");

		// Header values are stored on the instance for the later steps. OrderNo and OrderHeaderKey
		// may be absent and are then not set on the input structs.
		this.docType = root.getAttribute("DocumentType");
		this.enterpriseCode = root.getAttribute("EnterpriseCode");
		this.sellerOrgCode = root.getAttribute("SellerOrganizationCode");
		this.orderNo = root.getAttribute("OrderNo");
		this.orderHeaderKey = root.getAttribute("OrderHeaderKey");
		
		// Only EnterpriseCode is mandatory here; the exception carries all three organization
		// values to show what was received.
		if(YFCUtils.isVoid(enterpriseCode)){
			YFCException ex= new YFCException("YFS10364");
			ex.setAttribute("DocumentType", docType);
            ex.setAttribute("EnterpriseCode", enterpriseCode);
            ex.setAttribute("SellerOrganizationCode", sellerOrgCode);
            throw ex;
		}

		// Order matters: validation loads the user exits and adds the person info children that
		// processing reads.
		validatePaymentMethod(oEnv, enterpriseCode, paymentList);
		allSuccessfullyProcessed = processPaymentMethods(oEnv, paymentList,
				processedPaymentList);

		// Builds the full output first; filterOutputAttributes may then replace it with a
		// template-trimmed copy.
		output = getOutputDocForTransactions(allSuccessfullyProcessed,
				processedPaymentList);
		output = filterOutputAttributes(oEnv, enterpriseCode, docType, inDoc,
				output);

		cat.endTimer("executePaymentTransactions");

		return output;
	}

	/*
	 * This method helps in validating the Payment Methods input
	 */

	private void validatePaymentMethod(YFSContext oEnv, String entCode,
			YFCIterable<YFCElement> elmlist) {
		// Each PaymentMethod is checked in turn, and the first problem throws, leaving the rest
		// unchecked.
		cat.beginTimer("validatePaymentMethod");

		String sPayTypeGroup = null;
		Iterator<YFCElement> i = elmlist.iterator();

		while (i.hasNext()) {
			YFCElement elm = i.next();

			// The group is resolved again in invokeUE. Here it picks which group-specific check
			// runs and which exit bit is set.
			sPayTypeGroup = getPaymentTypeGroup(oEnv, elm
					.getAttribute("PaymentType"), entCode, sellerOrgCode);
			// ChargeType and RequestAmount are checked for every group before the group-specific
			// identifier.
			validateCoreAttributes(elm);

			// User Exits - BitSet
			if (sPayTypeGroup.equals("CREDIT_CARD")) {
				// Bits accumulate across elements, so after the loop they cover every group
				// present in the request.
				ueCheckList.set(iCreditCard);
				validateCreditCardAttributes(elm);
			} else if (sPayTypeGroup
					.equals("CUSTOMER_ACCOUNT")) {
				ueCheckList.set(iCustomerAccount);
				validateCustomerAccountAttributes(elm);
			} else if (sPayTypeGroup
					.equals("STORED_VALUE_CARD")) {
				ueCheckList.set(iSVC);
				validateSVCAttributes(elm);
			} else if (sPayTypeGroup.equals("OTHER")) {
				ueCheckList.set(iOthers);
				validateOtherAttributes(elm);
			} else {
				// A group value outside the four known ones fails the request, with that group
				// value in the error.
				YFCException e = new YFCException("YFS10190");
				e.setAttribute("PaymentType", sPayTypeGroup);
				throw e;
			}
			// Runs once per element with the bits seen so far, so exits for earlier groups are
			// fetched again. After the last element, every needed exit has been loaded and
			// checked.
			verifyUEImplemention(oEnv);
			// Person info is resolved after the exit check, so a missing exit is reported ahead of
			// a bad bill-to or ship-to key on the same element.
			validatePersonInfo(oEnv, elm);
		}

		cat.endTimer("validatePaymentMethod");
	}

	/*
	 * This function returns the Payment Type Group to which the Payment Type
	 * feeds into for given Enterprise Code
	 */

	private static String getPaymentTypeGroup(YFSContext oEnv,
			String paymentType, String entCode, String sellerOrgcode) {
		// Chooses the organization that owns the payment type: the enterprise when the system rule
		// USE_ENTERPRISE_CODE_FOR_PAYMENT is Y, otherwise the seller organization if one was
		// given. For example, with EnterpriseCode E1, SellerOrganizationCode S1 and the rule not
		// Y, the lookup uses S1; with no seller code it falls back to E1.
		String orgCode = entCode;
		YFS_Payment_Type oPayType = null;
		String sRuleVal = YSCFactory.getCache(oEnv).getSystemRules(oEnv,
				new YFCDataBuf(), null, "USE_ENTERPRISE_CODE_FOR_PAYMENT");
		if (!YFCCommon.equals(sRuleVal, "Y")) {
			if (!YFCCommon.isVoid(sellerOrgcode))
				orgCode = sellerOrgcode;
		}

		// Selects the payment type row matching both the type and the chosen organization. No row
		// means the type is not set up for that organization, and the request fails with YFS10491.
		PLTQueryBuilder qry = new PLTQueryBuilder();

		qry.appendString("PAYMENT_TYPE", "=", paymentType);
		qry.appendAND().appendString("ORGANIZATION_CODE",
				"=", orgCode);
		oPayType = YFS_Payment_TypeDBHome.getInstance()
				.selectWithWhere(oEnv, qry);

		if (YFCCommon.isVoid(oPayType)) {
			YFCException ex = new YFCException("YFS10491");
			ex.setAttribute("PaymentType", paymentType);
			ex.setAttribute("EnterpriseCode", entCode);
			ex.setAttribute("SellerOrganizationCode", sellerOrgcode);
			throw ex;
		}

		// The returned group string drives both the validation branch and the exit chosen in
		// invokeUE.
		return oPayType.getPayment_Type_Group();
	}

	/*
	 * Core Attributes validation done here - ChargeType must be AUTHORIZATION
	 * or CHARGE and RequestAmount is mandatory
	 */

	private static void validateCoreAttributes(YFCElement elm) {
		String err = null;
		String reqAmount = elm.getAttribute("RequestAmount");
		String sChargeType = elm.getAttribute("ChargeType");

		// A missing ChargeType and an unknown value throw the same error. The comparison is
		// case-sensitive, so only the exact upper-case values pass.
		if (YFCCommon.isVoid(sChargeType)
				|| !(sChargeType.equals("AUTHORIZATION") || sChargeType
						.equals("CHARGE"))) {
			YFCException ex = new YFCException("YFS10156");
			ex.setAttribute("ChargeType", sChargeType);
			throw ex;
		}

		// Only presence is checked here; the value is parsed as a double later in
		// populateInputStruct.
		if (YFCCommon.isVoid(reqAmount)) {
			YFCException e = new YFCException("YFS10364");
			e.setAttribute("RequestAmount", reqAmount);
			throw e;
		}
	}

	/*
	 * This function validates credit card inputs.
	 */

	private static void validateCreditCardAttributes(YFCElement elm) {
		// Each group needs its own identifier: the card number here, then the account number, the
		// SVC number and PaymentReference1 in the methods below. The void value is attached to the
		// error as it was sent.
		String creditCardNo = elm.getAttribute("CreditCardNo");

		if (YFCCommon.isVoid(creditCardNo)) {
			YFCException e = new YFCException("YFS10364");
			e.setAttribute("CreditCardNo", creditCardNo);
			throw e;
		}
	}

	/*
	 * This function validates customer account inputs.
	 */

	private static void validateCustomerAccountAttributes(YFCElement elm) {
		String CustomerAcountNo = elm.getAttribute("CustomerAccountNo");

		if (YFCCommon.isVoid(CustomerAcountNo)) {
			YFCException e = new YFCException("YFS10364");
			e.setAttribute("CustomerAccountNo", CustomerAcountNo);
			throw e;
		}
	}

	/*
	 * This function validates stored value card inputs.
	 */

	private static void validateSVCAttributes(YFCElement elm) {
		String SVCNo = elm.getAttribute("SvcNo");

		if (YFCCommon.isVoid(SVCNo)) {
			YFCException e = new YFCException("YFS10364");
			e.setAttribute("SvcNo", SVCNo);
			throw e;
		}
	}

	/*
	 * This function validates Others inputs.
	 */

	private static void validateOtherAttributes(YFCElement elm) {
		String paymentRef1 = elm.getAttribute("PaymentReference1");

		if (YFCCommon.isVoid(paymentRef1)) {
			YFCException e = new YFCException("YFS10364");
			e.setAttribute("PaymentReference1", paymentRef1);
			throw e;
		}
	}

	/*
	 * This function checks the availibility of User Exit implementation.
	 */

	private void verifyUEImplemention(YFSContext oEnv) {
		String exptReason = null;

		// The enterprise code is passed as a user exit parameter before the exits are fetched.
		oEnv.setUEParam("EnterpriseCode", this.enterpriseCode);

		// Fetches the exit for each group marked in the BitSet; groups not in the request leave
		// their exit field unchanged.
		if (ueCheckList.get(iCreditCard)) {
			ueCreditCard = (YFSCollectionCreditCardUE) oEnv
					.getUserExit("yfs.ue.collectionCreditCard.class");
		}
		if (ueCheckList.get(iCustomerAccount)) {
			ueCustomerAccount = (YFSCollectionCustomerAccountUE) oEnv
					.getUserExit("yfs.ue.collectionCustomerAccount.class");

		}
		if (ueCheckList.get(iSVC)) {
			ueSVC = (YFSCollectionStoredValueCardUE) oEnv
					.getUserExit("yfs.ue.collectionStoredValueCard.class");
		}
		if (ueCheckList.get(iOthers)) {
			ueOthers = (YFSCollectionOthersUE) oEnv
					.getUserExit("yfs.ue.collectionOthers.class");
		}

		// Only the first missing exit is reported, checked in the order credit card, customer
		// account, stored value card, others.
		if (ueCheckList.get(iCreditCard) && YFCCommon.isVoid(ueCreditCard)) {
			exptReason = "yfs.ue.collectionCreditCard.class";
		} else if (ueCheckList.get(iCustomerAccount)
				&& YFCCommon.isVoid(ueCustomerAccount)) {
			exptReason = "yfs.ue.collectionCustomerAccount.class";
		} else if (ueCheckList.get(iSVC) && YFCCommon.isVoid(ueSVC)) {
			exptReason = "yfs.ue.collectionStoredValueCard.class";
		} else if (ueCheckList.get(iOthers) && YFCCommon.isVoid(ueOthers)) {
			exptReason = "yfs.ue.collectionOthers.class";
		}

		if (!YFCCommon.isVoid(exptReason)) {
			YFCException ex = new YFCException("YFS10497");
			ex.setAttribute("UserExit", exptReason);
			throw ex;
		} else {
			// Every loaded exit is treated as an OMPUserExitProxy and given OMP80_0052 as its
			// default error code, the same code invokeUE uses when an exit error carries none.
			if (ueCheckList.get(iCreditCard))
				((OMPUserExitProxy) ueCreditCard)
						.setDefaultErrorCode("OMP80_0052");
			if (ueCheckList.get(iCustomerAccount))
				((OMPUserExitProxy) ueCustomerAccount)
						.setDefaultErrorCode("OMP80_0052");
			if (ueCheckList.get(iSVC))
				((OMPUserExitProxy) ueSVC).setDefaultErrorCode("OMP80_0052");
			if (ueCheckList.get(iOthers))
				((OMPUserExitProxy) ueOthers).setDefaultErrorCode("OMP80_0052");

		}
	}

	/*
	 * This method validates the bill to and ship to keys passed as attributes
	 * and fills the matching person info child elements.
	 */

	private static void validatePersonInfo(YFSContext oEnv, YFCElement elm) {
		// Both keys are optional, but a key that is given must resolve to a person info record, or
		// the request fails with YCP0045.
		String sBillToKey = elm.getAttribute("BillToKey");
		String sShipToKey = elm.getAttribute("ShipToKey");
		
		YFCElement eBill = elm.getChildElement(sPersonInfoBillTo);
		YFCElement eShip = elm.getChildElement(sPersonInfoShipTo);
		

		if (!YFCCommon.isVoid(sBillToKey)) {
			YFS_Person_Info info = YSCFactory.getInstance().getPersonInfo(
					oEnv, sBillToKey, YFS_Payment.getTableCode());
			if (YFCCommon.isVoid(info)) {
				YFCException ex = new YFCException("YCP0045");
				ex.setAttribute("BillToKey", sBillToKey);
				throw ex;
			}

			// Reuses a PersonInfoBillTo child already in the input or creates one, then overwrites
			// its ten address and contact attributes from the stored record. Values sent inline
			// for those attributes are replaced by the database copy.
			if (YFCCommon.isVoid(eBill))
				eBill = elm.createChild(sPersonInfoBillTo);
			eBill.setAttribute("AddressLine1", info.getAddress_Line1());
			eBill.setAttribute("City", info.getCity());
			eBill.setAttribute("Country", info.getCountry());
			eBill.setAttribute("DayPhone", info.getDay_Phone());
			eBill.setAttribute("EMailID", info.getEmailid());
			eBill.setAttribute("FirstName", info.getFirst_Name());
            eBill.setAttribute("PersonID", info.getPerson_Id());
			eBill.setAttribute("LastName", info.getLast_Name());
			eBill.setAttribute("State", info.getState());
			eBill.setAttribute("ZipCode", info.getZip_Code());
		}

		// Same lookup and fill as above, for the ship-to key and the PersonInfoShipTo child.
		if (!YFCCommon.isVoid(sShipToKey)) {
			YFS_Person_Info info = YSCFactory.getInstance().getPersonInfo(
					oEnv, sShipToKey, YFS_Payment.getTableCode());
			if (YFCCommon.isVoid(info)) {
				YFCException ex = new YFCException("YCP0045");
				ex.setAttribute("ShipToKey", sShipToKey);
				throw ex;
			}

			if (YFCCommon.isVoid(eShip))
				eShip = elm.createChild(sPersonInfoShipTo);
			eShip.setAttribute("AddressLine1", info.getAddress_Line1());
			eShip.setAttribute("City", info.getCity());
			eShip.setAttribute("Country", info.getCountry());
			eShip.setAttribute("DayPhone", info.getDay_Phone());
			eShip.setAttribute("EMailID", info.getEmailid());
			eShip.setAttribute("FirstName", info.getFirst_Name());
            eShip.setAttribute("PersonID", info.getPerson_Id());
			eShip.setAttribute("LastName", info.getLast_Name());
			eShip.setAttribute("State", info.getState());
			eShip.setAttribute("ZipCode", info.getZip_Code());
		}
	}

	/*
	 * Populate Input struct with details
	 */

	private static YFSExtnPaymentCollectionInputStruct populateInputStruct(
			YFSContext oEnv, String entcode, String doctype, String sOrderNo,
			String sOrderHeaderKey, YFCElement ePayment) {
		cat.beginTimer("populateInputStruct");

		// Maps one PaymentMethod element to the user exit input. Attributes are copied as strings,
		// except RequestAmount, which is read as a double.
		YFSExtnPaymentCollectionInputStruct inStruct = new YFSExtnPaymentCollectionInputStruct();
		YFCElement eBill = ePayment.getChildElement(sPersonInfoBillTo);
		YFCElement eShip = ePayment.getChildElement(sPersonInfoShipTo);

		inStruct.documentType = doctype;
		inStruct.enterpriseCode = entcode;

		inStruct.chargeType = ePayment.getAttribute("ChargeType");
		inStruct.paymentType = ePayment.getAttribute("PaymentType");
		inStruct.requestAmount = ePayment.getDoubleAttribute("RequestAmount");

		inStruct.authorizationId = ePayment.getAttribute("AuthorizationID");
		inStruct.currency = ePayment.getAttribute("Currency");
		inStruct.customerPONo = ePayment.getAttribute("CustomerPONo");
		inStruct.firstName = ePayment.getAttribute("FirstName");
		inStruct.lastName = ePayment.getAttribute("LastName");
		inStruct.middleName = ePayment.getAttribute("MiddleName");
		inStruct.merchantId = ePayment.getAttribute("MerchantId");
		inStruct.paymentReference1 = ePayment
				.getAttribute("PaymentReference1");
		inStruct.paymentReference2 = ePayment
				.getAttribute("PaymentReference2");
		inStruct.paymentReference3 = ePayment
				.getAttribute("PaymentReference3");

		// Card Details
		inStruct.creditCardExpirationDate = ePayment
				.getAttribute("CreditCardExpDate");
		inStruct.creditCardName = ePayment
				.getAttribute("CreditCardName");
		inStruct.creditCardNo = ePayment
				.getAttribute("CreditCardNo");
		inStruct.creditCardType = ePayment
				.getAttribute("CreditCardType");
		inStruct.secureAuthenticationCode = ePayment
				.getAttribute("SecureAuthenticationCode");
		// The security code is removed from the element right after it is copied. The output is
		// built by importing these same elements, so the code does not reach the output document.
		ePayment.removeAttribute("SecureAuthenticationCode");

		// Account Details
		inStruct.customerAccountNo = ePayment
				.getAttribute("CustomerAccountNo");

		// SVC Details
		inStruct.svcNo = ePayment.getAttribute("SvcNo");

		// Bill To Person Info Details - from child PersonInfoBillTo
		String billToKey = ePayment.getAttribute("BillToKey");

		// Bill-to fields, including the key, are filled only when a PersonInfoBillTo child exists,
		// either sent in the input or created by validatePersonInfo; otherwise they keep the
		// struct's defaults.
		if (!YFCCommon.isVoid(eBill)) {
			inStruct.billToAddressLine1 = eBill
					.getAttribute("AddressLine1");
			inStruct.billToCity = eBill.getAttribute("City");
			inStruct.billToCountry = eBill
					.getAttribute("Country");
			inStruct.billToDayPhone = eBill
					.getAttribute("DayPhone");
			inStruct.billToEmailId = eBill
					.getAttribute("EMailID");
			inStruct.billToFirstName = eBill
					.getAttribute("FirstName");
			inStruct.billToId = eBill.getAttribute("PersonID");
			inStruct.billTokey = billToKey;
			inStruct.billToLastName = eBill
					.getAttribute("LastName");
			inStruct.billToState = eBill
					.getAttribute("State");
			inStruct.billToZipCode = eBill
					.getAttribute("ZipCode");
		}

		// Ship To Person Info Details - from child PersonInfoShipTo

		String shipToKey = ePayment.getAttribute("ShipToKey");

		// Same rule for ship-to: with no PersonInfoShipTo child, no ship-to field is set.
		if (!YFCCommon.isVoid(eShip)) {
			inStruct.shipToAddressLine1 = eShip
					.getAttribute("AddressLine1");
			inStruct.shipToCity = eShip.getAttribute("City");
			inStruct.shipToCountry = eShip
					.getAttribute("Country");
			inStruct.shipToDayPhone = eShip
					.getAttribute("DayPhone");
			inStruct.shipToEmailId = eShip
					.getAttribute("EMailID");
			inStruct.shipToFirstName = eShip
					.getAttribute("FirstName");
			inStruct.shipToId = eShip.getAttribute("PersonID");
			inStruct.shipTokey = shipToKey;
			inStruct.shipToLastName = eShip
					.getAttribute("LastName");
			inStruct.shipToState = eShip
					.getAttribute("State");
			inStruct.shipToZipCode = eShip
					.getAttribute("ZipCode");
		}

		// Order fields are set only when present, so void values never replace the struct's
		// defaults.
		if (!YFCCommon.isVoid(sOrderNo)) {
			inStruct.orderNo = sOrderNo;
		}

		if (!YFCCommon.isVoid(sOrderHeaderKey)) {
			inStruct.orderHeaderKey = sOrderHeaderKey;
		}

		cat.endTimer("populateInputStruct");
		return inStruct;
	}

	/*
	 * processPaymentMethods This method processes the transaction using user
	 * exit.
	 */

	private boolean processPaymentMethods(YFSContext oEnv,
			YFCIterable<YFCElement> paymentList,
			List<YFCElement> processedPaymentList) {
		// Processes methods in input order and stops at the first failure, so methods after it are
		// sent to no exit. Returns true only when every method succeeded.
		cat.beginTimer("processPaymentMethods");

		YFCElement elm = null;
		Iterator<YFCElement> iterPaymentList = paymentList.iterator();

		try {
			while (iterPaymentList.hasNext()) {
				elm = iterPaymentList.next();

				// Each element is mapped and sent to its exit one at a time, so the exit sees the
				// element already enriched with person info.
				YFSExtnPaymentCollectionInputStruct inStruct = populateInputStruct(
						oEnv, enterpriseCode, docType, orderNo, orderHeaderKey,
						elm);
				YFSExtnPaymentCollectionOutputStruct outStruct = invokeUE(oEnv,
						inStruct);

				// A held result counts as a failure. Its output struct is kept so the failed
				// element can still show its payment details.
				if (!isPaymentTransactionSuccessful(inStruct, outStruct)) {
					failedOutputStruct = outStruct;
					failedInputElement = elm;
					// remove is called through the iterator once an element is handled, whether it
					// succeeded or failed.
					iterPaymentList.remove();
					return false;
				}

				// The two lists grow together, keeping each output struct and its element at the
				// same index.
				outputStructSuccessList.add(outStruct);
				processedPaymentList.add(elm);

				iterPaymentList.remove();
			}
		} catch (YFCException ex) {
			// A YFCException from mapping, type lookup, the exit or the date checks ends
			// processing. Its code and description are kept for the TransactionError element, and
			// no output struct is recorded for this element.
			errorCode = ex.getLastErrorCode();
			errormessage = ex.getAttribute("ErrorDescription");
			failedInputElement = elm;
			iterPaymentList.remove();
			cat.error(ex);
			return false;
		} finally {
			// The timer ends on every exit path, including both early returns.
			cat.endTimer("processPaymentMethods");
		}
		return true;
	}

	/*
	 * invokeUE does the Payment Transaction and returns the Output structure.
	 */

	private YFSExtnPaymentCollectionOutputStruct invokeUE(YFSContext oEnv,
			YFSExtnPaymentCollectionInputStruct inStruct) {

		// Looks up the group again from the struct's payment type, then calls the exit loaded for
		// that group during validation.
		String paymentType = getPaymentTypeGroup(oEnv, inStruct.paymentType,
				this.enterpriseCode, this.sellerOrgCode);
		YFSExtnPaymentCollectionOutputStruct outStruct = null;

		try {
			if (paymentType.equals("CREDIT_CARD")) {
				outStruct = ueCreditCard.collectionCreditCard(oEnv
						.getEnvironment(), inStruct);
			} else if (paymentType
					.equals("CUSTOMER_ACCOUNT")) {
				outStruct = ueCustomerAccount.collectionCustomerAccount(oEnv
						.getEnvironment(), inStruct);
			} else if (paymentType
					.equals("STORED_VALUE_CARD")) {
				outStruct = ueSVC.collectionStoredValueCard(oEnv
						.getEnvironment(), inStruct);
			} else if (paymentType.equals("OTHER")) {
				outStruct = ueOthers.collectionOthers(oEnv.getEnvironment(),
						inStruct);
			}
			// Date fields returned by the exit are normalized before the struct is used in the
			// output.
			validateDateTimeParameters(outStruct);
			return outStruct;
		} catch (YLockException ex) {
			// Lock errors are wrapped in a YFCException carrying the original stack trace, so the
			// handler in processPaymentMethods records them.
			YFCException e = new YFCException(ex);
			e.setStackTrace(ex.getStackTrace());
			throw (e);
		} catch (YFSUserExitException uex) {
			// An exit error with its own code keeps that code and description; one without a code
			// is replaced by OMP80_0052. Both carry the payment type group under the ChargeType
			// attribute.
			YFCException e = new YFCException(uex);
			if (!YFCCommon.isVoid(uex.getErrorCode())) {
				e.setAttribute("ErrorCode", uex.getErrorCode());
				e.setAttribute("ErrorDescription", uex.getErrorDescription());
			}
			else
			{
				e = new YFCException("OMP80_0052");
			}
			e.setAttribute("ChargeType", paymentType);
			e.setStackTrace(uex.getStackTrace());
			throw (e);
		} catch (YFCException e) {
			// Any other YFCException is tagged with the request context, including the amount as
			// text, before being rethrown.
			e.setAttribute("YFSExecutePaymentTransaction", "invokeUE");
			e.setAttribute("ChargeType", paymentType);
			e.setAttribute("DocumentType", docType);
			e.setAttribute("EnterpriseCode", enterpriseCode);
			e.setAttribute("RequestAmount", "" + inStruct.requestAmount);
			throw (e);
		}
	}

	/*
	 * This method validates and normalizes the formats of the authorization
	 * expiration date, auth time and transaction request time
	 */
	private static void validateDateTimeParameters(
			YFSExtnPaymentCollectionOutputStruct outStruct) {
		// The authorization expiration date is parsed with the application format, while the auth
		// and request times use the XML format. Each is rewritten as the string of the parsed
		// timestamp, and void values are left as they are. Any parse failure becomes YFS10243
		// without the original cause.
		try {
			if (!YFCCommon.isVoid(outStruct.authorizationExpirationDate)) {
				outStruct.authorizationExpirationDate = YFCUtils
						.StringToTimestamp(YFCUtils.APP_FORMAT,
								outStruct.authorizationExpirationDate)
						.getString();
			}

			if (!YFCCommon.isVoid(outStruct.authTime)) {
				outStruct.authTime = YFCUtils.StringToTimestamp(
						YFCUtils.XML_FORMAT, outStruct.authTime).getString();
			}

			if (!YFCCommon.isVoid(outStruct.tranRequestTime)) {
				outStruct.tranRequestTime = YFCUtils.StringToTimestamp(
						YFCUtils.XML_FORMAT, outStruct.tranRequestTime)
						.getString();
			}
		}

		catch (Exception e) {
			YFCException ex = new YFCException("YFS10243");
			throw ex;
		}
	}

	/*
	 * Check if the transaction is successful
	 */

	private static boolean isPaymentTransactionSuccessful(
			YFSExtnPaymentCollectionInputStruct inStruct,
			YFSExtnPaymentCollectionOutputStruct outStruct) {
		// Success depends only on the exit's holdOrderAndRaiseEvent flag; the return codes and
		// messages in the struct are not consulted here.
		if (outStruct.holdOrderAndRaiseEvent) {
			return false;
		}
		return true;
	}

	/*
	 * getOutputDocForTransactions method does the final output xml generation -
	 * Successful and failed transactions are written into respective places.
	 */

	private YFCDocument getOutputDocForTransactions(
			boolean allTransactionSuccessful, List<YFCElement> processed) {

		// The output root repeats the five request header values. Successful methods come first,
		// and the failed one, if any, is appended last.
		YFCDocument outDoc = YFCDocument.createDocument("PaymentMethods");
		YFCElement outElm = outDoc.getDocumentElement();
		outElm.setAttribute("DocumentType", docType);
		outElm.setAttribute("EnterpriseCode", this.enterpriseCode);
		outElm.setAttribute("SellerOrganizationCode", this.sellerOrgCode);
		outElm.setAttribute("OrderNo", this.orderNo);
		outElm.setAttribute("OrderHeaderKey", this.orderHeaderKey);

		getProcessedTransactionsXML(outDoc, outElm, processed);
		if (!allTransactionSuccessful) {
			getFailedTransactionXML(outDoc, outElm);
		}
		return outDoc;
	}

	/*
	 * This method processes the successful transactions details and writes it
	 * into the output.
	 */

	private void getProcessedTransactionsXML(YFCDocument outDoc,
			YFCElement outElm, List<YFCElement> processedList) {
		YFCElement paymentMethod;

		// Walks the success list and the processed elements in step; both are filled together, so
		// they have the same length.
		if (!outputStructSuccessList.isEmpty()) {

			Iterator<YFSExtnPaymentCollectionOutputStruct> loutStruct = outputStructSuccessList
					.iterator();
			Iterator<YFCElement> linElm = processedList.iterator();
			while (loutStruct.hasNext() && linElm.hasNext()) {
				YFSExtnPaymentCollectionOutputStruct outStruct = loutStruct
						.next();
				YFCElement inProcessElm = linElm.next();
				// Imports the processed input element under the output root, then stamps it with
				// the exit results and a PaymentDetails child.
				paymentMethod = (YFCElement) outElm.importNode(inProcessElm);
				updatePaymentMethodElement(paymentMethod, outStruct, false);

				getPaymentDetailsElement(outDoc, paymentMethod, outStruct);

				// discarding the person info bill to and ship to

				YFCElement billToElm = paymentMethod
						.getChildElement("PersonInfoBillTo");
				YFCElement shipToElm = paymentMethod
						.getChildElement("PersonInfoShipTo");

				if (!YFCCommon.isVoid(billToElm)) {
					paymentMethod.removeChild(billToElm);
				}
				if (!YFCCommon.isVoid(shipToElm)) {
					paymentMethod.removeChild(shipToElm);
				}
			}
		}
	}

	/*
	 * Update the payment method element with the authorization id, payment
	 * references and the failure flag
	 */

	private static void updatePaymentMethodElement(YFCElement paymentMethod,
			YFSExtnPaymentCollectionOutputStruct outStruct, boolean isFailed) {
		// With a struct, the authorization id and the three payment references from the exit
		// replace those sent in the request. A null struct, used for exception failures, sets only
		// the failure flag.
		if (!YFCCommon.isVoid(outStruct)) {
			paymentMethod.setAttribute(sAuthorizationId,
					outStruct.authorizationId);
			paymentMethod.setAttribute("PaymentReference1",
					outStruct.PaymentReference1);
			paymentMethod.setAttribute("PaymentReference2",
					outStruct.PaymentReference2);
			paymentMethod.setAttribute("PaymentReference3",
					outStruct.PaymentReference3);
		}

		if (isFailed) {
			paymentMethod.setAttribute("PaymentTransactionFailed", "Y");
		} else {
			paymentMethod.setAttribute("PaymentTransactionFailed", "N");
		}
	}

	/*
	 * Write Payment Details into PaymentMethod Element
	 */

	private static void getPaymentDetailsElement(YFCDocument outDoc,
			YFCElement paymentMethod,
			YFSExtnPaymentCollectionOutputStruct outStruct) {
		// Adds a PaymentDetails child holding the exit's result fields, plus ChargeType and
		// RequestAmount read back from the payment element.
		YFCElement payDetailsElm = paymentMethod.createChild(sPaymentDetails);

		if (!YFCCommon.isVoid(payDetailsElm)) {
			payDetailsElm.setAttribute("AuthAvs", outStruct.authAVS);
			payDetailsElm.setAttribute("AuthCode", outStruct.authCode);
			payDetailsElm.setAttribute("AuthReturnCode",
					outStruct.authReturnCode);
			payDetailsElm.setAttribute("AuthReturnFlag",
					outStruct.authReturnFlag);
			payDetailsElm.setAttribute("AuthReturnMessage",
					outStruct.authReturnMessage);
			payDetailsElm.setAttribute("AuthTime", outStruct.authTime);
			payDetailsElm.setAttribute(
					"AuthorizationExpirationDate",
					outStruct.authorizationExpirationDate);
			payDetailsElm
					.setAttribute("AuthorizationID", outStruct.authorizationId);
			payDetailsElm.setAttribute("AuthReturnCode",
					outStruct.authReturnCode);
			payDetailsElm.setAttribute("CVVAuthCode", outStruct.sCVVAuthCode);
			payDetailsElm.setAttribute("ChargeType", paymentMethod
					.getAttribute("ChargeType"));

			// Dates are converted through YFCDate when present; a void date is written as an empty
			// attribute, so both date attributes always appear.
			if (!YFCCommon.isVoid(outStruct.executionDate))
				payDetailsElm.setDateAttribute("ExecutionDate", new YFCDate(
						outStruct.executionDate));
			else
				payDetailsElm.setAttribute("ExecutionDate", "");

			if (!YFCCommon.isVoid(outStruct.collectionDate))
				payDetailsElm.setDateAttribute("CollectionDate", new YFCDate(
						outStruct.collectionDate));
			else
				payDetailsElm.setAttribute("CollectionDate", "");

			payDetailsElm.setAttribute("DisplayPaymentReference1",
					outStruct.DisplayPaymentReference1);

			payDetailsElm.setAttribute(sDisplaySvcNo, outStruct.DisplaySvcNo);

			payDetailsElm.setAttribute("RetryFlag", outStruct.retryFlag);
			payDetailsElm.setAttribute("SuspendPayment",
					outStruct.suspendPayment);
			payDetailsElm.setAttribute("InternalReturnCode",
					outStruct.internalReturnCode);
			payDetailsElm.setAttribute("InternalReturnFlag",
					outStruct.internalReturnFlag);
			payDetailsElm.setAttribute("InternalReturnMessage",
					outStruct.internalReturnMessage);
			// ProcessedAmount comes from the exit's authorizationAmount, not from the requested
			// amount.
			payDetailsElm.setAttribute("ProcessedAmount",
					outStruct.authorizationAmount);
			payDetailsElm.setAttribute("Reference1",
					outStruct.PaymentReference1);
			payDetailsElm.setAttribute("Reference2",
					outStruct.PaymentReference2);
			payDetailsElm.setAttribute("Reference3",
					outStruct.PaymentReference3);

			payDetailsElm.setAttribute("RequestAmount", paymentMethod
					.getAttribute("RequestAmount"));

			payDetailsElm.setAttribute(sRequestId, outStruct.requestID);
			payDetailsElm.setAttribute("TranRequestTime",
					outStruct.tranRequestTime);
			payDetailsElm.setAttribute("TranReturnCode",
					outStruct.tranReturnCode);
			payDetailsElm.setAttribute("TranReturnFlag",
					outStruct.tranReturnFlag);
			payDetailsElm.setAttribute("TranReturnMessage",
					outStruct.tranReturnMessage);
			payDetailsElm.setAttribute("TranType", outStruct.tranType);
			payDetailsElm.setAttribute("TranAmount", outStruct.tranAmount);
			payDetailsElm.setAttribute("HoldOrderAndRaiseEvent",
					outStruct.holdOrderAndRaiseEvent);
			payDetailsElm.setAttribute("HoldReason", outStruct.holdReason);
		}
	}

	/*
	 * This method processes the failed element details and writes it into the
	 * output.
	 */

	private void getFailedTransactionXML(YFCDocument outDoc, YFCElement outElm) {
		// Called only after processing returned false, and every path that returns false sets
		// failedInputElement.
		YFCElement paymentMethods = outElm;
		YFCElement paymentMethod = (YFCElement) paymentMethods
				.importNode(failedInputElement);

		// Person info children are dropped here too, as for successful methods.
		YFCElement billToElm = paymentMethod
				.getChildElement("PersonInfoBillTo");
		YFCElement shipToElm = paymentMethod
				.getChildElement("PersonInfoShipTo");

		if (!YFCCommon.isVoid(billToElm)) {
			paymentMethod.removeChild(billToElm);
		}
		if (!YFCCommon.isVoid(shipToElm)) {
			paymentMethod.removeChild(shipToElm);
		}

		// A held result writes the exit's values and a PaymentDetails child, with the failure flag
		// set to Y.
		if (!YFCCommon.isVoid(failedOutputStruct)) {
			updatePaymentMethodElement(paymentMethod, failedOutputStruct, true);
			getPaymentDetailsElement(outDoc, paymentMethod, failedOutputStruct);
		}

		// An exception failure instead writes the flag and a TransactionError child with the
		// recorded code and message.
		if (!YFCCommon.isVoid(errorCode) || !YFCCommon.isVoid(errormessage)) {
			updatePaymentMethodElement(paymentMethod, null, true);
			YFCElement error = paymentMethod.createChild(sError);
			error.setAttribute(sErrorCode, errorCode);
			error.setAttribute(sErrorMessage, errormessage);
		}
	}

	/*
	 * This method handles filter templates
	 */

	private static YFCDocument filterOutputAttributes(YFSContext oEnv,
			String entCode, String docType, YFCDocument inDoc, YFCDocument outDoc) {
		// Looks up the executePaymentTransactions API template for the enterprise and document
		// type. Without a template, the built document is returned unchanged.
		YFCDocument finalDoc = null;
		if (YFCCommon.isVoid(outDoc))
			return outDoc;
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("EnterpriseCode", entCode);
		oBuf.append("DocumentType", docType);
		YFCDocument templateDoc = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, "executePaymentTransactions", inDoc, oBuf);

		if (YFCCommon.isVoid(templateDoc)) {
			cat.debug("Template not found, utilizing default template");
			return outDoc;
		}

		// With a template, a new document is built that holds only the attributes the template
		// names, at the root, PaymentMethod, PaymentDetails and TransactionError levels.
		finalDoc = YFCDocument.createDocument("PaymentMethods");
		YFCElement root = outDoc.getDocumentElement();
		YFCElement templateElm = templateDoc.getDocumentElement();
		YFCElement finalElm = finalDoc.getDocumentElement();

		// When the output root or the template root has no children, the new root is returned with
		// no attributes or children.
		if ((!YFCCommon.isVoid(root)) && root.hasChildNodes()
				&& templateElm.hasChildNodes())

		{
			copyXMLAttributes(root, templateElm, finalElm);
			YFCElement sPM, tPM, dPM, sPD, tPD, dPD, sErr, tErr, dErr;

			for (Iterator<YFCElement> i = root.getChildren("PaymentMethod"); i
					.hasNext();) {
				sPM = i.next();
				// The first PaymentMethod of the template serves as the filter for every output
				// PaymentMethod.
				tPM = templateElm.getChildElement("PaymentMethod");
				if (tPM != null) {
					// Removing SecureAuthenticationCode from the template keeps that attribute out
					// of the filtered output even when the template lists it.
					tPM.removeAttribute("SecureAuthenticationCode");
				}
				if (!YFCCommon.isVoid(sPM) && !YFCCommon.isVoid(tPM)) {

					dPM = finalElm.createChild("PaymentMethod");
					copyXMLAttributes(sPM, tPM, dPM);

					sPD = sPM.getChildElement("PaymentDetails"); //$NON-NLS-1$
					tPD = tPM.getChildElement("PaymentDetails"); //$NON-NLS-1$

					// Child sections are copied only when both the output and the template contain
					// them. For example, a TransactionError on a failed method is dropped if the
					// template has no TransactionError element.
					if ((!YFCCommon.isVoid(sPD)) && (!YFCCommon.isVoid(tPD))) {

						dPD = dPM.createChild("PaymentDetails"); //$NON-NLS-1$
						copyXMLAttributes(sPD, tPD, dPD);
					}

					sErr = sPM.getChildElement("TransactionError"); //$NON-NLS-1$
					tErr = tPM.getChildElement("TransactionError"); //$NON-NLS-1$

					if ((!YFCCommon.isVoid(sErr)) && (!YFCCommon.isVoid(tErr))) {

						dErr = dPM.createChild("TransactionError"); //$NON-NLS-1$
						copyXMLAttributes(sErr, tErr, dErr);
					}
				}
			}
		}
		return finalDoc;
	}

	/**
	 * Copies the source's value to the destination for each attribute name on the template; source
	 * attributes the template does not name are not copied. Nothing happens if any of the three
	 * elements is void.
	 */
	public static void copyXMLAttributes(YFCElement source,
			YFCElement template, YFCElement destination) {
		if (YFCCommon.isVoid(source) || YFCCommon.isVoid(template)
				|| YFCCommon.isVoid(destination))
			return;

		YFCElement templateToUse = template;
		if (YFCCommon.isVoid(template)) {
			templateToUse = source;
		}

		String name;
		String value;

		Map<String, String> attriMap = templateToUse.getAttributes();
		Set<String> attriList = attriMap.keySet();
		Iterator<String> i = attriList.iterator();

		while (i.hasNext()) {
			name = i.next();
			value = source.getAttribute(name);
			destination.setAttribute(name, value);
		}

	}

}
