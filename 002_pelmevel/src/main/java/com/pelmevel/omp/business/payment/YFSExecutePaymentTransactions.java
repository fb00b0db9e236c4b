package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.api.OMPUserExitProxy;
import com.pelmevel.shared.dbclasses.YFS_Payment_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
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
import com.pelmevel.yfs.japi.ue.YFSCollectionDebitCardUE;
import com.pelmevel.yfs.japi.ue.YFSCollectionOthersUE;
import com.pelmevel.yfs.japi.ue.YFSCollectionStoredValueCardUE;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSExecutePaymentTransactions
{
	/**
	 * Shared log category: executePaymentTransactions, validatePaymentMethod, populateInputStruct
	 * and processPaymentMethods time themselves through it, and processPaymentMethods logs caught
	 * exceptions here.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSExecutePaymentTransactions.class);

	/**
	 * Bit positions in ueCheckList, one per payment type group; for example a CREDIT_CARD method
	 * sets bit 0 and a DEBIT_CARD method sets bit 4.
	 */
	public static final int iCreditCard = 0;
	public static final int iCustomerAccount = 1;
	public static final int iSVC = 2;
	public static final int iOthers = 3;
	public static final int iDebitCard = 4;
	
	/**
	 * Bits accumulate over every method checked in validatePaymentMethod, so after a batch with
	 * one credit card and one stored value card, bits 0 and 2 are set; verifyUEImplemention reads
	 * them to decide which exits to load.
	 */
	public BitSet ueCheckList = null;
	/**
	 * Each exit stays null unless its group's bit was set; invokeUE calls the exit matching the
	 * group it resolves, and validation has already required that exit to be present.
	 */
	private YFSCollectionCreditCardUE ueCreditCard = null;
	private YFSCollectionCustomerAccountUE ueCustomerAccount = null;
	private YFSCollectionStoredValueCardUE ueSVC = null;
	private YFSCollectionOthersUE ueOthers = null;
	private YFSCollectionDebitCardUE ueDebitCard = null;
	/**
	 * Header values copied from the input root; they feed the input structs, the exception
	 * attributes and the attributes of the reply root.
	 */
	private String docType;
	private String enterpriseCode;
	private String sellerOrgCode;
	/**
	 * Set only when a YFCException escapes while a method is processed; a non-void value makes
	 * getFailedTransactionXML add a TransactionError element.
	 */
	private String errorCode;
	private String errormessage;
	private String orderNo;
	
	private String orderHeaderKey;

	/**
	 * Grows in step with the processedPaymentList built during a call, so entry i of both belongs
	 * to the same payment method; getProcessedTransactionsXML relies on that pairing.
	 */
	private List<YFSExtnPaymentCollectionOutputStruct> outputStructSuccessList = null;
	
	/**
	 * Holds the exit's result when it asked for a hold, which processPaymentMethods treats as a
	 * failure; it stays unset when the failure was an exception.
	 */
	private YFSExtnPaymentCollectionOutputStruct failedOutputStruct = null;
	/**
	 * The payment element that was being processed when the batch stopped, set for either kind of
	 * failure.
	 */
	private YFCElement failedInputElement = null;

	private static final String sAuthorizationId = "AuthorizationId";
	private static final String sAuthAvs = "AuthAvs";
	private static final String sDisplaySvcNo = "DisplaySvcNo";
	private static final String sRequestId = "RequestId";


	/**
	 * Element names shared by populateInputStruct and the reply builders.
	 */
	private static final String sPaymentDetails = "PaymentDetails";
	private static final String sPersonInfoBillTo = "PersonInfoBillTo";
	private static final String sPersonInfoShipTo = "PersonInfoShipTo";
	private static final String sError = "TransactionError";
	private static final String sExtn = "Extn";
	private static final String sErrorCode = "ErrorCode";
	private static final String sErrorMessage = "ErrorMessage";

	public YFSExecutePaymentTransactions()
	{
		outputStructSuccessList = new ArrayList<YFSExtnPaymentCollectionOutputStruct>();
		// BitSet grows on demand, so setting index 4 (iDebitCard) works although the size given
		// here is 4.
		ueCheckList = new BitSet(4);
	}

	/**
	 * Needs a root named PaymentMethods with at least one PaymentMethod child, otherwise YFS10363
	 * is thrown. It also needs a non-void EnterpriseCode, otherwise YFS10364 is thrown carrying
	 * the three header values.
	 */
	public YFCDocument executePaymentTransactions(YFSContext oEnv, YFCDocument inDoc)
	{
		cat.beginTimer("executePaymentTransactions");
		YFCElement root = inDoc.getDocumentElement();
		List<YFCElement> processedPaymentList = new ArrayList<YFCElement>();
		boolean allSuccessfullyProcessed = false;
		YFCDocument output = null;
		
        if (!YFCCommon.isVoid(root) && root.getTagName().equals("PaymentMethods")) 
        {
        	YFCIterable<YFCElement> paymentList = root.getChildren("PaymentMethod");
        	if (!YFCCommon.isVoid(paymentList) && paymentList.hasNext())
        	{
        		// Header attributes are read only once the root and a first PaymentMethod are
        		// known to exist.
        		docType = root.getAttribute("DocumentType");
        		enterpriseCode = root.getAttribute ("EnterpriseCode");
        		sellerOrgCode = root.getAttribute("SellerOrganizationCode");
        		orderNo = root.getAttribute("OrderNo");		//reads order no from input doc
        		orderHeaderKey = root.getAttribute("OrderHeaderKey");
        		if (YFCUtils.isVoid(enterpriseCode)) {
                    YFCException ex = new YFCException("YFS10364");
                    ex.setAttribute("DocumentType", docType);
                    ex.setAttribute("EnterpriseCode", enterpriseCode);
                    ex.setAttribute("SellerOrganizationCode", sellerOrgCode);
                    throw ex;
                }
        		// Validation covers the whole batch before any exit is called, so a missing
        		// attribute or exit on the last method throws before the first method is sent. It
        		// also loads the exits and the person info children that the next steps read.
        		validatePaymentMethod(oEnv, enterpriseCode, paymentList);	
        		// processedPaymentList collects only the successful methods, in input order, for
        		// the reply builder.
        		allSuccessfullyProcessed = processPaymentMethods (oEnv, paymentList, processedPaymentList);
        		output = getOutputDocForTransactions (allSuccessfullyProcessed, processedPaymentList);
        		output = filterOutputAttributes (oEnv, enterpriseCode, docType, inDoc, output);
        		cat.endTimer("executePaymentTransactions");
        		return output;
        	}
        	else
        		throw new YFCException("YFS10363");
        }
        else
        	throw new YFCException("YFS10363");
	}
	
	/*
	 * This method will validate the input xml for required elements, with the required attributes
	 */
	private void validatePaymentMethod(YFSContext oEnv, String entCode, YFCIterable<YFCElement> elmlist)
	{
		cat.beginTimer("validatePaymentMethod");
		String sPayTypeGroup = null;
		// Stops at the first invalid method by throwing; the group lookup comes first, so a
		// payment type with no table row fails before any attribute checks.
		Iterator<YFCElement> i = elmlist.iterator();
		while(i.hasNext()) {
			YFCElement elm = i.next();
			sPayTypeGroup = getPaymentTypeGroup(oEnv,elm.getAttribute("PaymentType"),entCode, sellerOrgCode);
			validateCoreAttributes(elm);
			// Each group checks its own identifying attribute and sets its bit; a group outside
			// these five throws YFS10190 with the group value.
			if (sPayTypeGroup.equals("CREDIT_CARD")) {
				ueCheckList.set(YFSExecutePaymentTransactions.iCreditCard);
				validateCreditCardAttributes(elm);
			}
			else if (sPayTypeGroup.equals ("CUSTOMER_ACCOUNT")) {
				ueCheckList.set(YFSExecutePaymentTransactions.iCustomerAccount);
				validateCustomerAccountAttributes(elm);
			}
			else if (sPayTypeGroup.equals("STORED_VALUE_CARD")) {
				ueCheckList.set(YFSExecutePaymentTransactions.iSVC);
				validateSVCAttributes(elm);
			}
			else if (sPayTypeGroup.equals("OTHER")) {
				ueCheckList.set(YFSExecutePaymentTransactions.iOthers);
				validateOtherAttributes(elm);
			}
			else if (sPayTypeGroup.equals("DEBIT_CARD")) { 
				ueCheckList.set(YFSExecutePaymentTransactions.iDebitCard);
				validateDebitCardAttributes(elm);
			}
			else
			{
				YFCException e = new YFCException ("YFS10190");
				e.setAttribute("PaymentType",sPayTypeGroup);
				throw e;
			}
			// Runs once per method with the bits set so far, so by the last method every group in
			// the batch has been checked for an exit.
			verifyUEImplemention(oEnv);
			
			// Fills PersonInfoBillTo and PersonInfoShipTo from stored records; populateInputStruct
			// later reads these children to build the exit input.
			validatePersonInfo(oEnv, elm);
		}
		cat.endTimer("validatePaymentMethod");
	}
	
	/*
	 * This method will retrieve the payment group for the payment type, if the entry could not be computed, than an error will be thrown
	 */
	private static String getPaymentTypeGroup(YFSContext oEnv, String paymentType, String entCode, String sellerOrgcode)
	{
		// Chooses the organization to look the payment type up under: the enterprise code, unless
		// the USE_ENTERPRISE_CODE_FOR_PAYMENT rule is not "Y" and a seller organization is given.
		// For example, rule "N" with seller "S1" and enterprise "E1" queries under S1, rule "Y"
		// queries under E1, and rule "N" with no seller also queries under E1.
		String orgCode = entCode;
		YFS_Payment_Type oPayType = null;
		String sRuleVal = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, new YFCDataBuf(), null, "USE_ENTERPRISE_CODE_FOR_PAYMENT");
		if (!YFCCommon.equals(sRuleVal, "Y") && (!YFCCommon.isVoid(sellerOrgcode)))
			orgCode = sellerOrgcode;
		PLTQueryBuilder qry = new PLTQueryBuilder();				
		qry.appendString("PAYMENT_TYPE", "=", paymentType);
		qry.appendAND().appendString("ORGANIZATION_CODE", "=", orgCode);
		// Runs for each method during validation and again in invokeUE, so the rule and the
		// payment type table are read twice per method.
		oPayType = YFS_Payment_TypeDBHome.getInstance().selectWithWhere(oEnv,qry);						
		// No matching payment type row throws YFS10491 naming the type, the enterprise and the
		// seller.
		if (YFCCommon.isVoid(oPayType))
		{
			YFCException ex = new YFCException("YFS10491");
			ex.setAttribute("PaymentType", paymentType);
			ex.setAttribute("EnterpriseCode", entCode);
			ex.setAttribute("SellerOrganizationCode", sellerOrgcode);
			throw ex;
		}
		return oPayType.getPayment_Type_Group();
	}
		
	/*
	 * This method will validate if a ChargeType or Request amount is passed along the input xml or not
	 * 
	 */
	private static void validateCoreAttributes(YFCElement elm)
	{
		String err = null;
		String reqAmount = elm.getAttribute("RequestAmount");	
		String sChargeType = elm.getAttribute("ChargeType");
		// ChargeType must be exactly AUTHORIZATION or CHARGE; any other value, empty included,
		// throws YFS10156. For those two, a void RequestAmount throws YFS10364. The amount is only
		// checked for presence here, and populateInputStruct reads it as a double.
		if (!YFCCommon.isVoid(sChargeType) && (sChargeType.equals("AUTHORIZATION") || sChargeType.equals("CHARGE")))
		{		
			if (YFCCommon.isVoid(reqAmount))
			{
				YFCException e = new YFCException ("YFS10364");
				e.setAttribute("RequestAmount",reqAmount);
				throw e;
			}
		}
		else {
			YFCException ex = new YFCException ("YFS10156");
			ex.setAttribute("ChargeType", sChargeType);
			throw ex;
		}
	}
	

	/*
	 * This method will validate if a CreditCardNo is passed along the input xml or not
	 */
	private static void validateCreditCardAttributes(YFCElement elm)
	{
		// Each group validator follows the same rule: its one identifying attribute must be
		// non-void, or YFS10364 is thrown naming that attribute.
		String creditCardNo = elm.getAttribute("CreditCardNo");	
		if (YFCCommon.isVoid(creditCardNo))
		{
			YFCException e = new YFCException ("YFS10364");
			e.setAttribute("CreditCardNo",creditCardNo);
			throw e;		
		}
	}
	

	/*
	 * This method will validate if a DebitCardNo is passed along the input xml or not
	 */
	private static void validateDebitCardAttributes(YFCElement elm)
	{
		String debitCardNo = elm.getAttribute("DebitCardNo");	
		if (YFCCommon.isVoid(debitCardNo))
		{
			YFCException e = new YFCException ("YFS10364");
			e.setAttribute("DebitCardNo",debitCardNo);	
			throw e;		
		}
	}
	
	/*
	 * This method will validate if a CustomerAccountNo is passed along the input xml or not
	 */
	private static void validateCustomerAccountAttributes(YFCElement elm)
	{		
		String CustomerAcountNo = elm.getAttribute("CustomerAccountNo");	
		if (YFCCommon.isVoid(CustomerAcountNo))
		{
			YFCException e = new YFCException ("YFS10364");
			e.setAttribute("CustomerAccountNo",CustomerAcountNo);
			throw e;		
		}
	}
	
	
	/*
	 * This method will validate if a SVCNo is passed along the input xml or not
	 */
	private static void validateSVCAttributes(YFCElement elm)
	{		
		String SVCNo = elm.getAttribute("SvcNo");	
		if (YFCCommon.isVoid(SVCNo))
		{
			YFCException e = new YFCException ("YFS10364");
			e.setAttribute("SvcNo",SVCNo);
			throw e;		
		}
	}
	

	/*
	 * This method will validate if a PaymentReference1 is passed along the input xml or not
	 */
	private static void validateOtherAttributes(YFCElement elm)
	{		
		// For the OTHER group the identifying attribute is PaymentReference1.
		String paymentRef1 = elm.getAttribute("PaymentReference1");	
		if (YFCCommon.isVoid(paymentRef1))
		{
			YFCException e = new YFCException ("YFS10364");
			e.setAttribute("PaymentReference1",paymentRef1);
			throw e;		
		}
	}

	/*
	 * This method will make sure the user exit implementation exists for the respective payment groups which are passed along 
	 * the input xml
	 */
	private void verifyUEImplemention(YFSContext oEnv)
	{
		String exptReason = null;
		// Set before the lookups below so the EnterpriseCode parameter is in place when the exits
		// are fetched.
		oEnv.setUEParam("EnterpriseCode", enterpriseCode);		
		// Exits are fetched only for groups whose bit is set; because this runs once per payment
		// method, an exit for an earlier group is fetched again on later calls.
		if (ueCheckList.get(iCreditCard))
			ueCreditCard = (YFSCollectionCreditCardUE)(oEnv.getUserExit("yfs.ue.collectionCreditCard.class"));
		if (ueCheckList.get(iCustomerAccount))
			ueCustomerAccount = (YFSCollectionCustomerAccountUE)(oEnv.getUserExit("yfs.ue.collectionCustomerAccount.class"));
		if (ueCheckList.get(iSVC))
			ueSVC = (YFSCollectionStoredValueCardUE)(oEnv.getUserExit("yfs.ue.collectionStoredValueCard.class"));
		if (ueCheckList.get(iOthers))
			ueOthers = (YFSCollectionOthersUE) (oEnv.getUserExit("yfs.ue.collectionOthers.class"));
		if (ueCheckList.get(iDebitCard))
			ueDebitCard = (YFSCollectionDebitCardUE) (oEnv.getUserExit("yfs.ue.collectionDebitCard.class")); 
		
		// Reports only the first missing exit, checked in the order credit card, customer account,
		// stored value card, others, debit card, and throws YFS10497 with that exit's property
		// name.
		if (ueCheckList.get(iCreditCard) && YFCCommon.isVoid(ueCreditCard))
			exptReason = "yfs.ue.collectionCreditCard.class";
		else if (ueCheckList.get(iCustomerAccount) && YFCCommon.isVoid(ueCustomerAccount))
			exptReason = "yfs.ue.collectionCustomerAccount.class";
		else if (ueCheckList.get(iSVC) && YFCCommon.isVoid(ueSVC))
			exptReason = "yfs.ue.collectionStoredValueCard.class";
		else if (ueCheckList.get(iOthers) && YFCCommon.isVoid(ueOthers))
			exptReason = "yfs.ue.collectionOthers.class";
		else if (ueCheckList.get(iDebitCard) && YFCCommon.isVoid(ueDebitCard))
			exptReason = "yfs.ue.collectionDebitCard.class";
			
		if (!YFCCommon.isVoid(exptReason)) {
		YFCException ex = new YFCException("YFS10497");
		ex.setAttribute("UserExit", exptReason);
		throw ex;
		}	
		// These casts require each loaded exit to be an OMPUserExitProxy, or a ClassCastException
		// follows. The default error code OMP80_0052 is set on the credit card, customer account,
		// stored value card and others exits.
		if (ueCheckList.get(iCreditCard))
			((OMPUserExitProxy)ueCreditCard).setDefaultErrorCode("OMP80_0052");
		if (ueCheckList.get(iCustomerAccount))
			((OMPUserExitProxy)ueCustomerAccount).setDefaultErrorCode("OMP80_0052");
		if (ueCheckList.get(iSVC))
			((OMPUserExitProxy)ueSVC).setDefaultErrorCode("OMP80_0052");
		if (ueCheckList.get(iOthers))
			((OMPUserExitProxy)ueOthers).setDefaultErrorCode("OMP80_0052");
	}
				
	/*
	 * This method checks that the BillToKey and ShipToKey resolve to person info records and copies
	 * their attributes into the PersonInfoBillTo and PersonInfoShipTo elements
	 */
	private static void validatePersonInfo(YFSContext oEnv, YFCElement elm)
	{
		// Each key is looked up only when present, and a key that matches no record throws YCP0045
		// naming it. An existing child is reused, and its ten address and contact attributes are
		// overwritten with the record's values; a method without a key keeps whatever child it was
		// given.
		String sBillToKey = elm.getAttribute("BillToKey");
		String sShipToKey = elm.getAttribute("ShipToKey");			
		YFCElement eBill = elm.getChildElement("PersonInfoBillTo");
		YFCElement eShip = elm.getChildElement("PersonInfoShipTo");		
		if(!YFCCommon.isVoid(sBillToKey)) 
		{
			YFS_Person_Info info = YSCFactory.getInstance().getPersonInfo(oEnv, sBillToKey, YFS_Payment.getTableCode());
			if (YFCCommon.isVoid(info))
			{
				YFCException ex = new YFCException ("YCP0045");
				ex.setAttribute("BillToKey", sBillToKey);
				throw ex;
			}
			if (YFCCommon.isVoid(eBill))
				eBill = elm.createChild("PersonInfoBillTo");
			eBill.setAttribute("AddressLine1",info.getAddress_Line1());
			eBill.setAttribute("City",info.getCity());
			eBill.setAttribute("Country",info.getCountry());
			eBill.setAttribute("DayPhone",info.getDay_Phone());
			eBill.setAttribute("EMailID",info.getEmailid());
			eBill.setAttribute("FirstName",info.getFirst_Name());
			eBill.setAttribute("PersonID",info.getPerson_Id());
			eBill.setAttribute("LastName",info.getLast_Name());
			eBill.setAttribute("State",info.getState());
			eBill.setAttribute("ZipCode",info.getZip_Code());
		}
		if (!YFCCommon.isVoid(sShipToKey)) 
		{
			YFS_Person_Info info = YSCFactory.getInstance().getPersonInfo(oEnv, sShipToKey, YFS_Payment.getTableCode());
			if (YFCCommon.isVoid(info))
			{
				YFCException ex = new YFCException ("YCP0045");
				ex.setAttribute("ShipToKey", sShipToKey);
				throw ex;
			}
			if (YFCCommon.isVoid(eShip))
				eShip = elm.createChild("PersonInfoShipTo");
			eShip.setAttribute("AddressLine1",info.getAddress_Line1());
			eShip.setAttribute("City",info.getCity());
			eShip.setAttribute("Country",info.getCountry());
			eShip.setAttribute("DayPhone",info.getDay_Phone());
			eShip.setAttribute("EMailID",info.getEmailid());
			eShip.setAttribute("FirstName",info.getFirst_Name());
			eShip.setAttribute("PersonID",info.getPerson_Id());
			eShip.setAttribute("LastName",info.getLast_Name());
			eShip.setAttribute("State",info.getState());
			eShip.setAttribute("ZipCode",info.getZip_Code());
		}
	}
	
	/*
	 * This method is helper function to gather data of several objects for each payment method
	 * and populate input struct that will go into the collection user exit
	 */
	private static YFSExtnPaymentCollectionInputStruct populateInputStruct(YFSContext oEnv, String entcode, String doctype, String sOrderNo, String sOrderHeaderKey, YFCElement ePayment)
	{
		cat.beginTimer("populateInputStruct");
		YFSExtnPaymentCollectionInputStruct inStruct = new YFSExtnPaymentCollectionInputStruct();
		YFCElement eBill = ePayment.getChildElement(sPersonInfoBillTo);
		YFCElement eShip = ePayment.getChildElement(sPersonInfoShipTo);

		inStruct.documentType = doctype;
		inStruct.enterpriseCode = entcode;
		inStruct.chargeType = ePayment.getAttribute("ChargeType");
		inStruct.paymentType = ePayment.getAttribute("PaymentType");
		// validateCoreAttributes has already required RequestAmount to be present, so it is read
		// as a double here.
		inStruct.requestAmount = ePayment.getDoubleAttribute("RequestAmount");
		// Only the exact value "V" marks the request as a void transaction; any other value or
		// none leaves it false.
		inStruct.bVoidTransaction = YFCObject.equals(ePayment.getAttribute("VoidTransaction"), "V");
		inStruct.authorizationId = ePayment.getAttribute("AuthorizationID");
		inStruct.currency = ePayment.getAttribute("Currency");
		inStruct.customerPONo = ePayment.getAttribute("CustomerPONo");
		inStruct.firstName = ePayment.getAttribute("FirstName");
		
		inStruct.lastName = ePayment.getAttribute("LastName");
		inStruct.middleName = ePayment.getAttribute("MiddleName");
		inStruct.merchantId = ePayment.getAttribute("MerchantId");
		inStruct.paymentReference1 = ePayment.getAttribute("PaymentReference1");
		inStruct.paymentReference2 = ePayment.getAttribute("PaymentReference2");
		inStruct.paymentReference3 = ePayment.getAttribute("PaymentReference3");
		inStruct.paymentReference4 = ePayment.getAttribute("PaymentReference4");
		inStruct.paymentReference5 = ePayment.getAttribute("PaymentReference5");
		inStruct.paymentReference6 = ePayment.getAttribute("PaymentReference6");
		inStruct.paymentReference7 = ePayment.getAttribute("PaymentReference7");
		inStruct.paymentReference8 = ePayment.getAttribute("PaymentReference8");
		inStruct.paymentReference9 = ePayment.getAttribute("PaymentReference9");
		inStruct.entryType = ePayment.getAttribute("EntryType");
		inStruct.creditCardExpirationDate = ePayment.getAttribute("CreditCardExpDate");		
		inStruct.creditCardName = ePayment.getAttribute("CreditCardName");
		inStruct.creditCardNo = ePayment.getAttribute("CreditCardNo");
		inStruct.creditCardType = ePayment.getAttribute("CreditCardType");
		// Because the element is stripped right after this read, the reply built from it no longer
		// carries the code; filterOutputAttributes also removes the name from the template.
		inStruct.secureAuthenticationCode = ePayment.getAttribute("SecureAuthenticationCode");
		// The secure authentication code is removed from the payment element once copied to the input struct
		ePayment.removeAttribute("SecureAuthenticationCode");
		inStruct.debitCardNo = ePayment.getAttribute("DebitCardNo");
		inStruct.customerAccountNo = ePayment.getAttribute("CustomerAccountNo");
		inStruct.svcNo = ePayment.getAttribute("SvcNo");
		inStruct.chequeNo = ePayment.getAttribute("CheckNo");
		inStruct.chequeReference = ePayment.getAttribute("CheckReference");

		String billToKey = ePayment.getAttribute("BillToKey");
		// Bill-to fields, billTokey included, are filled only from a PersonInfoBillTo child.
		// validatePersonInfo creates that child whenever BillToKey is set, so billTokey is filled
		// in that case.
		if (!YFCCommon.isVoid(eBill)) {
			inStruct.billToAddressLine1 = eBill.getAttribute("AddressLine1");			
			inStruct.billToCity = eBill.getAttribute("City");						
			inStruct.billToCountry = eBill.getAttribute("Country");						
			inStruct.billToDayPhone = eBill.getAttribute("DayPhone");						
			inStruct.billToEmailId = eBill.getAttribute("EMailID");			
			inStruct.billToFirstName = eBill.getAttribute("FirstName");						
			inStruct.billToId = eBill.getAttribute("PersonID");						
			inStruct.billTokey = billToKey;						
			inStruct.billToLastName = eBill.getAttribute("LastName");						
			inStruct.billToState = eBill.getAttribute("State");						
			inStruct.billToZipCode = eBill.getAttribute("ZipCode");
		}

		String shipToKey = ePayment.getAttribute("ShipToKey");
		// Ship-to works the same way, from PersonInfoShipTo and ShipToKey.
		if (!YFCCommon.isVoid(eShip)) {
			inStruct.shipToAddressLine1 = eShip.getAttribute("AddressLine1");			
			inStruct.shipToCity = eShip.getAttribute("City");						
			inStruct.shipToCountry = eShip.getAttribute("Country");						
			inStruct.shipToDayPhone = eShip.getAttribute("DayPhone");						
			inStruct.shipToEmailId = eShip.getAttribute("EMailID");			
			inStruct.shipToFirstName = eShip.getAttribute("FirstName");						
			inStruct.shipToId = eShip.getAttribute("PersonID");						
			inStruct.shipTokey = shipToKey;						
			inStruct.shipToLastName = eShip.getAttribute("LastName");						
			inStruct.shipToState = eShip.getAttribute("State");						
			inStruct.shipToZipCode = eShip.getAttribute("ZipCode");
		}
		
		/*
		 * Copy the Extn element of the payment method into the extended fields document
		 */
		YFCElement sPExtn = ePayment.getChildElement(sExtn);
		if (!YFCCommon.isVoid(sPExtn)) 
		{
			YFCDocument outDoc = YFCDocument.createDocument("PaymentMethod");
			YFCElement eExtn = outDoc.createElement(sExtn);
			
			// The Extn element serves as its own template, so all of its attributes are copied but
			// its child elements are not. The copy is wrapped in a new PaymentMethod document that
			// the exit receives as the extended fields.
			copyXMLAttributes(sPExtn, sPExtn, eExtn);			
			outDoc.getDocumentElement().appendChild(eExtn);
			inStruct.eleExtendedFields = outDoc.getDocument();
		}
			
		// The order number and header key are set only when given, which leaves them void so the
		// order lookup below can fill them.
		if (!YFCCommon.isVoid(sOrderNo))
		{
			inStruct.orderNo = sOrderNo;
		}

		if (!YFCCommon.isVoid(sOrderHeaderKey))
		{
			inStruct.orderHeaderKey = sOrderHeaderKey;
		}		

		// Get order header from db if not null
		// and populate records from tables not available
		// in the input xml.
		YFS_Order_Header tmpOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv,
				sOrderHeaderKey, entcode, doctype, sOrderNo, "WAIT");
		// When an order is found, the payment config organization is set, and only fields still
		// void are filled from the order, so values from the input win. On the path from
		// executePaymentTransactions the enterprise code is already non-void.
		if (!YFCCommon.isVoid(tmpOrderHeader) ){
			if (cat.isVerboseEnabled())
				cat.verbose("Found order header in the database.  Adding unexposed fields that only the Order would have");
			inStruct.paymentConfigOrganizationCode = tmpOrderHeader.getPaymentConfigOrg(oEnv).getOrganization_Code();
			
			/*
			 * Fill out any blank fields that may not be retrieved from the input doc like the order header key or
			 * any fields that we can get from the order header table itself.
			 */
			if(YFCCommon.isVoid(inStruct.orderHeaderKey))
				inStruct.orderHeaderKey = tmpOrderHeader.getOrder_Header_Key();
			
			if(YFCCommon.isVoid(inStruct.enterpriseCode))
				inStruct.enterpriseCode = tmpOrderHeader.getEnterprise_Key();

			if(YFCCommon.isVoid(inStruct.documentType))
				inStruct.documentType = tmpOrderHeader.getDocument_Type();
			if(YFCCommon.isVoid(inStruct.orderNo))
				inStruct.orderNo = tmpOrderHeader.getOrder_No();
		}

		cat.endTimer("populateInputStruct");
		return inStruct;		
	}
	
		/*
	 * This method is used to invoke the corresponding implementation of the collection interface for the Payment group and execute the required payment transaction
	 * Records each Payment request processed and its result; stops at the first failed payment method
	 */
	private boolean processPaymentMethods(YFSContext oEnv, YFCIterable<YFCElement> paymentList, List<YFCElement> processedPaymentList)
	{
		// Handles methods in input order and returns true only when every one succeeds. Each
		// attempted element, successful or failed, is removed through the iterator, while
		// processedPaymentList keeps references to the successful ones for the reply. For example,
		// with three methods where the second method's exit asks for a hold, the first is recorded
		// as a success, the second becomes the failed element, the third is never sent to an exit,
		// and the result is false.
		cat.beginTimer("processPaymentMethods");
		YFCElement elm = null;
		Iterator<YFCElement> iterPaymentList = paymentList.iterator();
		try
		{
			while (iterPaymentList.hasNext())
			{
				elm = iterPaymentList.next();
				
				// following inStruct will go as proxy to call respective payment engine via UE
				YFSExtnPaymentCollectionInputStruct inStruct = populateInputStruct(oEnv, enterpriseCode, docType, orderNo, orderHeaderKey,elm);
				YFSExtnPaymentCollectionOutputStruct outStruct = invokeUE(oEnv, inStruct);
				// A returned result counts as success unless it asks to hold the order; a success
				// is added to both lists together to keep them paired.
				if (isPaymentTransactionSuccessful(inStruct, outStruct))
				{	
					outputStructSuccessList.add(outStruct);
					processedPaymentList.add(elm);
				}
				else 
				{
					failedOutputStruct = outStruct;

					//Store the failed input element for further processing
					failedInputElement = elm;
	
					//Remove current payment element from input list
					iterPaymentList.remove();
	
					return false;
				}
				//remove successful processed payment elements; left overs 
				iterPaymentList.remove();
			}
		}
		catch (YFCException ex)
		{
			// Catches YFCExceptions raised while the input is built, the exit is called or its
			// dates are converted, including the exit errors that invokeUE converts. The error
			// code and description feed the TransactionError element, and failedOutputStruct is
			// left as it was, so within one call it is null on this path.
			errorCode = ex.getLastErrorCode();
			errormessage = ex.getAttribute("ErrorDescription");
				
			/*
			 * Store the failed paymentMethod, remove it from the list and log the error
			 */
			failedInputElement = elm;
			iterPaymentList.remove();

			cat.error(ex);
			return false;
		}
		finally
		{
			// Ends the timer on every way out of the method, including the returns inside the loop
			// and the catch.
			cat.endTimer("processPaymentMethods");
		}
		return true;
	}

	/*
	 * This method is used to determine the payment method used in the transaction and the corresponding implementation
	 * of the collection interface, to be invoked to collect payment.
	 */
	private YFSExtnPaymentCollectionOutputStruct invokeUE(YFSContext oEnv, YFSExtnPaymentCollectionInputStruct inStruct)
	{
		String paymentType = null;
		// The group is looked up again from the payment type instead of being carried over from
		// validation, using the same enterprise and seller fields.
		paymentType = getPaymentTypeGroup(oEnv, inStruct.paymentType, enterpriseCode, sellerOrgCode);
		YFSExtnPaymentCollectionOutputStruct outStruct = null;
		try
		{
			// Dispatches to the exit matching the group; these are the same five groups that
			// validatePaymentMethod accepts.
			if (paymentType.equals ("CREDIT_CARD"))
			{
				outStruct = ueCreditCard.collectionCreditCard(oEnv.getEnvironment(), inStruct);				
			}
			else if (paymentType.equals ("DEBIT_CARD"))
			{
				outStruct = ueDebitCard.collectionDebitCard(oEnv.getEnvironment(), inStruct);				
			}
			else if (paymentType.equals ("CUSTOMER_ACCOUNT"))
			{
					outStruct = ueCustomerAccount.collectionCustomerAccount(oEnv.getEnvironment(), inStruct);					
			}
			else if (paymentType.equals ("STORED_VALUE_CARD"))
			{
					outStruct = ueSVC.collectionStoredValueCard(oEnv.getEnvironment(), inStruct);
			}
			else if (paymentType.equals ("OTHER"))
			{
					outStruct = ueOthers.collectionOthers(oEnv.getEnvironment(), inStruct);
			}
			// The result's date fields are rewritten before it is returned. A conversion failure
			// throws YFS10243, which the YFCException handler below also enriches.
			validateDateTimeParameters(outStruct);
			return outStruct;
		}
		catch (YLockException ex)
		{
			// A lock exception is rewrapped as a YFCException that keeps the original stack trace,
			// so processPaymentMethods catches it.
			YFCException e = new YFCException(ex);
			e.setStackTrace(ex.getStackTrace());
			throw e;
		}
		catch(YFSUserExitException uex)
		{
			// An exit error that carries its own code passes that code and description on; one
			// without a code is replaced by a new OMP80_0052 exception. In both cases the
			// ChargeType attribute is set to the resolved payment type group.
			YFCException e = new YFCException(uex);
			if (!YFCCommon.isVoid(uex.getErrorCode()))
			{
				e.setAttribute("ErrorCode", uex.getErrorCode());
				e.setAttribute("ErrorDescription", uex.getErrorDescription());
			}
			else
				e = new YFCException("OMP80_0052");
			e.setAttribute("ChargeType", paymentType);
			e.setStackTrace (uex.getStackTrace());
			throw e;
		}
		catch (YFCException e) {
			// Other YFCExceptions get the group, document type, enterprise and request amount
			// added before being rethrown; the amount is written as the string form of the double,
			// for example 25.0.
			e.setAttribute("YFSExecutePaymentTransaction", "invokeUE");
		    e.setAttribute("ChargeType", paymentType);
		    e.setAttribute("DocumentType", docType);
		    e.setAttribute("EnterpriseCode", enterpriseCode);
		    e.setAttribute("RequestAmount", ""+inStruct.requestAmount);
		    throw e;
		}
	}
		
	/*
	 * This method is used to convert parameters holding date/time values from default Sterling date/time format to Java date/time format
	 */
	private static void validateDateTimeParameters(YFSExtnPaymentCollectionOutputStruct outStruct) 
	{
		// authorizationExpirationDate is parsed with APP_FORMAT, and authTime and tranRequestTime
		// with XML_FORMAT; each is replaced by the string form of the parsed timestamp, and void
		// fields are left alone. Any exception here becomes YFS10243, without the original
		// attached.
		try {
			if (!YFCCommon.isVoid(outStruct.authorizationExpirationDate))
				outStruct.authorizationExpirationDate = (YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT, outStruct.authorizationExpirationDate)).getString();
			if (!YFCCommon.isVoid(outStruct.authTime))
				outStruct.authTime = (YFCUtils.StringToTimestamp(YFCUtils.XML_FORMAT, outStruct.authTime)).getString();
			if (!YFCCommon.isVoid(outStruct.tranRequestTime))
				outStruct.tranRequestTime = (YFCUtils.StringToTimestamp (YFCUtils.XML_FORMAT, outStruct.tranRequestTime)).getString();
		}
		catch(Exception e){
			YFCException ex = new YFCException("YFS10243");
			throw ex;
		}
	}

	/*
	 * This method is used to check if the payment transaction was successfully processed or not.
	 * The success of payment transaction is determined by the value of the HoldOrderAndRaiseEvent parameter sent as the result of the transaction processing.
	 */
	private static boolean isPaymentTransactionSuccessful (YFSExtnPaymentCollectionInputStruct inStruct, YFSExtnPaymentCollectionOutputStruct outStruct)
	{
		/* If HoldOrderAndRaiseEvent is true the payment transaction failure is communicated back.
		 */

		if (outStruct.holdOrderAndRaiseEvent)
			return false;
	
		return true;
	}

	/*
	 * This method is helper function for formulating output to be returned from executePaymentTransaction
	 */
	private YFCDocument getOutputDocForTransactions(boolean allTransactionSuccessful, List<YFCElement> processed)
	{
		// The root attributes come from the header fields, so the reply repeats the request
		// header. Successful methods are added first, in input order, and the failed one, if any,
		// is added last.
		YFCDocument outDoc = YFCDocument.createDocument("PaymentMethods");
		YFCElement outElm = outDoc.getDocumentElement();
		outElm.setAttribute("DocumentType",docType);
		outElm.setAttribute("EnterpriseCode",enterpriseCode);
		outElm.setAttribute("SellerOrganizationCode",sellerOrgCode );
		outElm.setAttribute("OrderNo", orderNo);
		outElm.setAttribute("OrderHeaderKey", orderHeaderKey);
				
		getProcessedTransactionsXML(outDoc, outElm,processed);
		
		
		if (!allTransactionSuccessful)
			getFailedTransactionXML(outDoc, outElm);
			
		return outDoc;		
	}
	
	/*
	 * This is helper method for formulating the xml containing the individual processed(successful) payment method
	 * and its resulting attributes returned from the interface implementation.
	 */
	private void getProcessedTransactionsXML(YFCDocument outDoc,
											YFCElement outElm,
											List<YFCElement> processedList)
	{
		// Pairs each stored result with the element at the same position, stopping at the end of
		// the shorter list.
		if (!outputStructSuccessList.isEmpty())
		{
			Iterator<YFSExtnPaymentCollectionOutputStruct> loutStruct = outputStructSuccessList.iterator();
			Iterator<YFCElement> linElm = processedList.iterator();
			while(loutStruct.hasNext() && linElm.hasNext() ) {
				YFSExtnPaymentCollectionOutputStruct outStruct = loutStruct.next();
				YFCElement inProcessElm = linElm.next();
				// The imported node is the one edited below; its person info children are removed,
				// so the reply carries no bill-to or ship-to details.
				YFCElement paymentMethod = (YFCElement) outElm.importNode(inProcessElm);
				updatePaymentMethodElement (paymentMethod, outStruct, false);
				getPaymentDetailsElement (outDoc, paymentMethod, outStruct);
				YFCElement billToElm = paymentMethod.getChildElement(sPersonInfoBillTo);
				YFCElement shipToElm = paymentMethod.getChildElement(sPersonInfoShipTo);
				if (!YFCCommon.isVoid(billToElm))
					paymentMethod.removeChild(billToElm);
				if (!YFCCommon.isVoid(shipToElm))
					paymentMethod.removeChild(shipToElm);
			}
		}
	}
	
	/*
	 * This method is used to update the outputXML with the various attributes received
	 */
	private static void updatePaymentMethodElement(YFCElement paymentMethod, YFSExtnPaymentCollectionOutputStruct outStruct, boolean isFailed)
	{
		// With a result present, AuthorizationId and PaymentReference1 to 9 on the element are
		// overwritten with the exit's values. The flag at the end is set in every case, which lets
		// getFailedTransactionXML pass a null result just to mark a failure.
		if (!YFCCommon.isVoid(outStruct))
		{
			//Special PM Fields
			paymentMethod.setAttribute ("AuthorizationId", outStruct.authorizationId);
			//Payment Reference Fields
			paymentMethod.setAttribute ("PaymentReference1", outStruct.PaymentReference1);
			paymentMethod.setAttribute ("PaymentReference2", outStruct.PaymentReference2);
			paymentMethod.setAttribute ("PaymentReference3", outStruct.PaymentReference3);
			paymentMethod.setAttribute ("PaymentReference4", outStruct.PaymentReference4);
			paymentMethod.setAttribute ("PaymentReference5", outStruct.PaymentReference5);
			paymentMethod.setAttribute ("PaymentReference6", outStruct.PaymentReference6);
			paymentMethod.setAttribute ("PaymentReference7", outStruct.PaymentReference7);
			paymentMethod.setAttribute ("PaymentReference8", outStruct.PaymentReference8);
			paymentMethod.setAttribute ("PaymentReference9", outStruct.PaymentReference9);
			//Extended Fields
			if (outStruct.eleExtendedFields != null){
				YFCDocument outDoc = YFCDocument.getDocumentFor(outStruct.eleExtendedFields);
                YFCElement ele = outDoc.getDocumentElement();
                if (ele != null &&	ele.getChildElement(sExtn) != null){						
                    if (paymentMethod.getChildElement(sExtn) != null){// Clean Extn tag
                        paymentMethod.removeChild(paymentMethod.getChildElement(sExtn));
                    }
                    paymentMethod.importNode(ele.getChildElement(sExtn));
                }
            }
		}
		if (isFailed)
			paymentMethod.setAttribute("PaymentTransactionFailed","Y");
		else
			paymentMethod.setAttribute("PaymentTransactionFailed","N");	
	}
	
	/*
	 * This method is used to update the outputXML with the paymentTransaction details received from the interface implementation.
	 */
	private static void getPaymentDetailsElement(YFCDocument outDoc, YFCElement paymentMethod, YFSExtnPaymentCollectionOutputStruct outStruct)
	{
		// ChargeType and RequestAmount come from the payment element and the rest from the exit
		// result; ProcessedAmount takes the result's authorizationAmount.
		YFCElement payDetailsElm = paymentMethod.createChild(sPaymentDetails);		

		if (!YFCCommon.isVoid(payDetailsElm))
		{
			payDetailsElm.setAttribute ("AuthAvs",outStruct.authAVS);
			payDetailsElm.setAttribute("AuthCode",outStruct.authCode);
			payDetailsElm.setAttribute("AuthReturnCode",outStruct.authReturnCode);
			payDetailsElm.setAttribute("AuthReturnFlag",outStruct.authReturnFlag);
			payDetailsElm.setAttribute("AuthReturnMessage",outStruct.authReturnMessage);
			payDetailsElm.setAttribute("AuthTime",outStruct.authTime);
			payDetailsElm.setAttribute("AuthorizationExpirationDate",outStruct.authorizationExpirationDate);
			payDetailsElm.setAttribute("AuthorizationID",outStruct.authorizationId);
			payDetailsElm.setAttribute("AuthReturnCode",outStruct.authReturnCode);
			payDetailsElm.setAttribute("CVVAuthCode",outStruct.sCVVAuthCode);
			
			payDetailsElm.setAttribute("ChargeType",paymentMethod.getAttribute("ChargeType"));
			// A void date is written as an empty attribute rather than left out, so ExecutionDate
			// and CollectionDate appear even when the exit set neither.
			if (!YFCCommon.isVoid(outStruct.executionDate))
				payDetailsElm.setDateAttribute("ExecutionDate",new YFCDate(outStruct.executionDate));
			else
				payDetailsElm.setAttribute("ExecutionDate","");
			
			if (!YFCCommon.isVoid(outStruct.collectionDate))
				payDetailsElm.setDateAttribute("CollectionDate",new YFCDate(outStruct.collectionDate));
			else
				payDetailsElm.setAttribute("CollectionDate","");
			
			payDetailsElm.setAttribute("DisplayPaymentReference1",outStruct.DisplayPaymentReference1);
			payDetailsElm.setAttribute ("DisplaySvcNo",outStruct.DisplaySvcNo);
			payDetailsElm.setAttribute("RetryFlag",outStruct.retryFlag);
			payDetailsElm.setAttribute("SuspendPayment",outStruct.suspendPayment);
			payDetailsElm.setAttribute("InternalReturnCode",outStruct.internalReturnCode);
			payDetailsElm.setAttribute ("InternalReturnFlag", outStruct.internalReturnFlag);
			payDetailsElm.setAttribute ("InternalReturnMessage",outStruct.internalReturnMessage);
			payDetailsElm.setAttribute ("ProcessedAmount",outStruct.authorizationAmount);
			payDetailsElm.setAttribute("Reference1",outStruct.PaymentReference1);
			payDetailsElm.setAttribute("Reference2",outStruct.PaymentReference2);
			payDetailsElm.setAttribute("Reference3",outStruct.PaymentReference3);
			payDetailsElm.setAttribute("Reference4",outStruct.PaymentReference4);
			payDetailsElm.setAttribute("Reference5",outStruct.PaymentReference5);
			payDetailsElm.setAttribute("Reference6",outStruct.PaymentReference6);
			payDetailsElm.setAttribute("Reference7",outStruct.PaymentReference7);
			payDetailsElm.setAttribute("Reference8",outStruct.PaymentReference8);
			payDetailsElm.setAttribute("Reference9",outStruct.PaymentReference9);
			payDetailsElm.setAttribute("RequestAmount",paymentMethod.getAttribute("RequestAmount"));
			payDetailsElm.setAttribute (sRequestId,outStruct.requestID);
			payDetailsElm.setAttribute ("TranRequestTime",outStruct.tranRequestTime);
			payDetailsElm.setAttribute ("TranReturnCode",outStruct.tranReturnCode);
			payDetailsElm.setAttribute ("TranReturnFlag",outStruct.tranReturnFlag);
			payDetailsElm.setAttribute ("TranReturnMessage",outStruct.tranReturnMessage);
			payDetailsElm.setAttribute ("TranType",outStruct.tranType);
			payDetailsElm.setAttribute ("TranAmount",outStruct.tranAmount);
			payDetailsElm.setAttribute("HoldOrderAndRaiseEvent",outStruct.holdOrderAndRaiseEvent);
			payDetailsElm.setAttribute("HoldReason",outStruct.holdReason);
		}
	}

	
	/*
	 * This method is used for formulating the xml containing the individual failed payment method and 
	 * its resulting attributes returned from the interface implementation as well as the thrown errors.
	 */
	private void getFailedTransactionXML(YFCDocument outDoc, YFCElement outElm)
	{
		// Builds the entry for the failed method from the stored failure state. A hold result adds
		// the exit's values and a PaymentDetails element, while a caught exception with a code or
		// message marks the method failed and adds a TransactionError holding them.
		YFCElement paymentMethods = outElm;
		YFCElement paymentMethod = (YFCElement)paymentMethods.importNode(failedInputElement);
		// Person info children are removed here just as they are for successful methods.
		YFCElement billToElm = paymentMethod.getChildElement(sPersonInfoBillTo);
		YFCElement shipToElm = paymentMethod.getChildElement(sPersonInfoShipTo);
		if (!YFCCommon.isVoid(billToElm))
			paymentMethod.removeChild(billToElm);
		if (!YFCCommon.isVoid(shipToElm))
			paymentMethod.removeChild(shipToElm);
		if (!YFCCommon.isVoid(failedOutputStruct))
		{
			updatePaymentMethodElement(paymentMethod, failedOutputStruct, true);
			getPaymentDetailsElement(outDoc, paymentMethod, failedOutputStruct);
		}
 			
		if (!YFCCommon.isVoid(errorCode) || !YFCCommon.isVoid(errormessage))
		{
			updatePaymentMethodElement(paymentMethod, null, true);
			YFCElement error = paymentMethod.createChild(sError);

			error.setAttribute (sErrorCode, errorCode);
			error.setAttribute (sErrorMessage, errormessage);
		}
	}
	
	/**
	 * With no executePaymentTransactions template for the enterprise and document type, the reply
	 * is returned unfiltered. With one, a new PaymentMethods document is built that holds only the
	 * attributes named on the template's matching elements. For example, a template PaymentMethod
	 * with PaymentType and AuthorizationId gives each output PaymentMethod just those two
	 * attributes, with their values taken from the reply.
	 */
	private static YFCDocument filterOutputAttributes (YFSContext oEnv, String entCode, String docType, YFCDocument inDoc, YFCDocument outDoc)
	{
		if (YFCCommon.isVoid(outDoc))
			return outDoc;
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("EnterpriseCode", entCode);
		oBuf.append("DocumentType", docType);
		
		YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "executePaymentTransactions", inDoc, oBuf);
		if (YFCCommon.isVoid(templateDoc))
		{
			cat.debug("Template not found, utilizing default template");
			return outDoc;
		}
		//when a template exists, the xml is filtered by it before it is returned to caller
		YFCDocument finalDoc = YFCDocument.createDocument("PaymentMethods");
		YFCElement root = outDoc.getDocumentElement();
		YFCElement templateElm = templateDoc.getDocumentElement();
		YFCElement finalElm = finalDoc.getDocumentElement();
		// An empty reply, or a template root with no children, yields a bare PaymentMethods
		// element with no attributes or methods.
		if (YFCCommon.isVoid(root) || !root.hasChildNodes() || !templateElm.hasChildNodes())
			return finalDoc;
		copyXMLAttributes(root, templateElm, finalElm);
		Iterator<YFCElement> i = root.getChildren("PaymentMethod");
		while(i.hasNext())
		{
			YFCElement sPM = i.next();
			// The template's first PaymentMethod is the pattern for every reply method; its
			// SecureAuthenticationCode attribute is removed, so that name is never copied out.
			YFCElement tPM = templateElm.getChildElement("PaymentMethod");
			if (tPM != null)
				tPM.removeAttribute("SecureAuthenticationCode");
			if (YFCCommon.isVoid(sPM) || YFCCommon.isVoid(tPM))
				continue;
			YFCElement dPM = finalElm.createChild("PaymentMethod");
			copyXMLAttributes(sPM, tPM, dPM);			
			// Only PaymentDetails, TransactionError and Extn children are carried over, each only
			// when both the reply method and the template method have it; all other children are
			// dropped.
			YFCElement sPD = sPM.getChildElement("PaymentDetails");
			YFCElement tPD = tPM.getChildElement("PaymentDetails");
			if (!YFCCommon.isVoid(sPD) && !YFCCommon.isVoid(tPD))
			{
				YFCElement dPD = dPM.createChild("PaymentDetails");
				copyXMLAttributes(sPD, tPD, dPD);
			}
			YFCElement sErr = sPM.getChildElement("TransactionError");
            YFCElement tErr = tPM.getChildElement("TransactionError");
            if (!YFCCommon.isVoid(sErr) && !YFCCommon.isVoid(tErr))
            {
                YFCElement dErr = dPM.createChild("TransactionError");
                copyXMLAttributes(sErr, tErr, dErr);
            }
            YFCElement sPExtn = sPM.getChildElement("Extn");
            YFCElement tPExtn = tPM.getChildElement("Extn"); 
            if (!YFCCommon.isVoid(sPExtn) && !YFCCommon.isVoid(tPExtn))
            {
                YFCElement dPExtn = dPM.createChild("Extn");
                copyXMLAttributes(sPExtn, tPExtn, dPExtn);
            }
		}
		return finalDoc;
	}
	
	/**
	 * Copies by name: each attribute name on the template is read from the source and written to
	 * the destination, so the template's values are ignored and source attributes the template
	 * does not name are left out. A void argument makes the call do nothing. populateInputStruct
	 * passes the same element as both source and template to copy all of its attributes.
	 */
	public static void copyXMLAttributes (YFCElement source, YFCElement template, YFCElement destination)
	{
		if (YFCCommon.isVoid(source) || YFCCommon.isVoid(template) || YFCCommon.isVoid(destination))
			return;
		YFCElement templateToUse = template;
		if (YFCCommon.isVoid(template))
			templateToUse = source;
		Map<String,String> attriMap = templateToUse.getAttributes();
		Set<String> attriList = attriMap.keySet(); 
		Iterator<String> i = attriList.iterator();
		while(i.hasNext()) {
			String name = i.next();
			// A name the source lacks is still written to the destination, with whatever
			// getAttribute returns for it.
			String value = source.getAttribute(name);
			destination.setAttribute(name, value);
		}
	}
}
