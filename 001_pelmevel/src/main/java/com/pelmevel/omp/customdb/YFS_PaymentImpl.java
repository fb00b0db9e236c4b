/*
 * Extends the generated payment-method record with what an order needs from it. Sensitive fields
 * are encrypted as they are set, running totals are kept from the payment's charge transactions,
 * and the amount still free to map is worked out. XML input enters through readXML, which
 * validates, rejects edits of three total attributes and defaults the Action. getXML adds pending
 * amounts and, when the order allows it, a funds-available figure from a user exit.
 * summarizeAuthAndCharges rebuilds the totals and registers this object as a listener on each
 * transaction, so later amount changes adjust the totals through propertyChange. Purge and restore
 * move the record between live and history tables through copyFrom, which either re-encrypts or
 * copies encrypted columns unchanged.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSPaymentEncryption;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_PaymentBase;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.YFSPersonInfoAudit;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetFundsAvailableUE;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.pelmevel.omp.business.payment.OMPChargeTransactionHelper;
import com.pelmevel.omp.business.payment.YFSPaymentUtils;
import com.pelmevel.omp.business.payment.struct.OMPFundsAvailableCache;
import com.pelmevel.shared.dbclasses.YFS_Payment_Card_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Payment_Card_Type;
import com.pelmevel.shared.omp.payment.IOMPFundsAvailableCache;
import com.pelmevel.shared.omp.payment.OMPChargeTransactionAuthIdStruct;
import com.pelmevel.shared.ysc.payment.IOMPPaymentConfiguration;
import com.pelmevel.ysc.business.payment.struct.YSCPaymentConfigurationStruct;
import com.pelmevel.yfc.log.YFCLogCategory;

public class YFS_PaymentImpl extends YFS_Payment implements OMPAPILiterals {
/**
 * PaymentDetails child of the element last passed to readXML, held for later processing; reset
 * clears it.
 */
private YFCElement collectionDetailsElement=null;
/**
 * PaymentDetailsList child of the element last passed to readXML; reset clears it as well.
 */
private YFCElement collectionDetailsListElement=null;
/**
 * Sum of request amounts of OPEN authorization transactions, rebuilt by summarizeAuthAndCharges
 * and shifted by propertyChange when a RequestAmount changes.
 */
private double pendingAuth=0.0;
/**
 * Sum of request minus credit amounts of OPEN charge transactions, so a charge asked for 100 with
 * 40 already credited contributes 60.
 */
private double pendingCharge=0.0;
/**
 * Refund still awaited from OPEN charges, stored as a positive number after
 * summarizeAuthAndCharges flips the sign it accumulates with.
 */
private double pendingRefund=0.0;
/**
 * Positive credit amounts of charge transactions whose Hold_Against_Book is anything but N; with
 * noHold it makes up Total_Charged.
 */
private double holdForBook=0.0;
/**
 * Positive credit amounts of charge transactions whose Hold_Against_Book is N, compared
 * case-insensitively.
 */
private double noHold=0.0;
/**
 * Lazily built map from authorization id to the list of transactions carrying it; null means it
 * must be rebuilt, and resetAuthIdMap sets it back to null.
 */
private Map authIdMap=null;
/**
 * Payment type found by getPaymentType, cached so the configuration query runs once per instance.
 */
private YFS_Payment_Type oPaymentType=null;
/**
 * Becomes true once summarizeAuthAndCharges has written the totals.
 */
private boolean bTotalsKept=false;
	/**
	 * Total attributes that readXML refuses to see changed through XML input; shared by every
	 * instance because it is static.
	 */
	static List<String> fieldsValidatedAtInput = new ArrayList<String>();
	static{
		fieldsValidatedAtInput.add("TotalAuthorized");
		fieldsValidatedAtInput.add("TotalCharged");
		fieldsValidatedAtInput.add("TotalRefundedAmount");
		
	}
	public List<String> getFieldsValidatedAtInput()
	{
		return fieldsValidatedAtInput;
	}
	/**
	 * Matches the exact attribute name with String.equals through List.contains, so "totalcharged"
	 * is not treated as validated early.
	 */
	public boolean isFieldValidatedEarly(String sXMLAttrName)
	{
		return fieldsValidatedAtInput.contains(sXMLAttrName);
	}
	/**
	 * Adds creation-time ordering to the parent's clause so transactions load oldest first;
	 * getAsyncRequestIdentifierRemainingAmount keeps the last matching record in this order.
	 */
	protected String getChargeTransactionDetailListWhereClause()
	{
		String sWhereClause=super.getChargeTransactionDetailListWhereClause();
				sWhereClause += " ORDER BY CREATETS ";
		return sWhereClause;
	}
	public YFS_Payment readXML(YFCElement element) {
		// Display attributes are set on the element before the parent reads it, so they are part
		// of what gets read.
		YFSPaymentCommon.setDisplayAttributes(element);
		// The parent fills this record from the element and returns the prior state, which the
		// total check below compares against.
		YFS_Payment oOldEntity=super.readXML(element);
		if(doValidation() == true)
		{
			this.validate(oOldEntity);
		        Set<String> changedTotals= new HashSet<String>();
		        // Only totals present in the input are checked; for example TotalCharged="100"
		        // against a stored 80 lands in changedTotals, while an attribute sent with its
		        // current value passes.
		        for (String attributeName : fieldsValidatedAtInput) 
	                {
	                	if(element.hasAttribute(attributeName))
	                	{
	                	    if (!getAttrForXMLName(attributeName).equals(oOldEntity.getAttribute(attributeName))) {
	                		changedTotals.add(attributeName);
	                	    }
	                	}
	                }
	                if (changedTotals.size() > 0)
	                {
	                    // Any changed total is handed to the payment modification error helper
	                    // together with the order and this payment.
	                    YFSPaymentCommon.throwPaymentModificationException(getOrder(), this, true,changedTotals);
	                }
		}
		// The detail children are read whatever the validation outcome, replacing any held from an
		// earlier read.
		collectionDetailsElement=element.getChildElement("PaymentDetails");
		collectionDetailsListElement=element.getChildElement("PaymentDetailsList");
		// Only Y, in any case, stores Y; an absent attribute or any other value stores N.
		if (element.getAttribute("AllowPaymentMethodInfoOverride") != null
				&& "Y".equalsIgnoreCase(element.getAttribute("AllowPaymentMethodInfoOverride")))
			setAttribute("AllowPaymentMethodInfoOverride", "Y");
		else
			setAttribute("AllowPaymentMethodInfoOverride", "N");
		//Code to preserve the payment key for later stage. 
		if(getOrder().isPendingChangeOnOrder())
		{
			// Writes the key into the input element, generating one first when empty, so later
			// handling of the same XML refers to this record.
			element.setAttribute("PaymentKey", getPaymentKeyGenerateIfReq());
		}
		validateAndDefaultPaymentAction(element);
		// check if this is a POP mode order
		String sPOPMode = (String)getOrder().getAttribute("ProcessOrderPaymentMode");
		if(YFCCommon.equals(sPOPMode, "Y"))
		{
			if(!YFCCommon.isVoid(element.getAttribute("TempSACID")))
			{
				// set the temp SAC ID from the input XML against this payment method
				setAttribute("TempSACID", element.getAttribute("TempSACID"));
			}
		}
		return oOldEntity;
	}
	/**
	 * Returns true, so readXML always runs the validation and total checks in this class.
	 */
	public boolean doValidation() {
		return true;
	}

	public void validate(YFS_Payment oOldEntity) {
		// A void payment type stops the read with a YFCException carrying error code YFS10364 and
		// the field label.
		if(YFCUtils.isVoid(getPayment_Type()))
		{
			YFCErrorDetails oError = new YFCErrorDetails("YFS10364","Payment:PaymentType");
			throw new YFCException(oError);
		}
	}
	/**
	 * Encrypts only when the value differs from what getCredit_Card_No returns, a DB context
	 * exists and the payment type group is CREDIT_CARD; anything else is stored as given.
	 * getPaymentType runs first, so the payment type must be resolvable or it throws.
	 */
	public void setCredit_Card_No(String aValue) {
		String encryptedNo = null;
		YFSContext oEnv = (YFSContext) getDBContext();
		String sPaymentTypeGroup = getPaymentType().getPayment_Type_Group();
		if (!YFCUtils.equals(aValue, getCredit_Card_No()) && oEnv != null
				&& (YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup))) {
			if (!YFCUtils.isVoid(aValue))
			{
				// Only non-void values are trimmed; a null value goes to the encryption helper
				// unchanged.
				aValue = aValue.trim();
			}
		
			encryptedNo = YFSPaymentEncryption.getEncryptedPaymentData(oEnv, sPaymentTypeGroup, aValue, getOrder());
			super.setCredit_Card_No(encryptedNo);
		}
		else
		{
			super.setCredit_Card_No(aValue);
		}
	}
	/**
	 * Same pattern as the card number, for the CUSTOMER_ACCOUNT group; the helper is called
	 * without a field name, as for the card and stored value numbers.
	 */
	public void setCustomer_Account_No(String aValue) {
		String encryptedNo = null;
		YFSContext oEnv = (YFSContext) getDBContext();
		String sPaymentTypeGroup = getPaymentType().getPayment_Type_Group();
		if (!YFCUtils.equals(aValue, getCustomer_Account_No()) && oEnv != null
				&& (YFCCommon.equals("CUSTOMER_ACCOUNT", sPaymentTypeGroup))) {
			if (!YFCUtils.isVoid(aValue))
			{
				aValue = aValue.trim();
			}
		
			encryptedNo = YFSPaymentEncryption.getEncryptedPaymentData(oEnv, getPaymentType().getPayment_Type_Group(),
					aValue, getOrder());
			super.setCustomer_Account_No(encryptedNo);
		}
		else
		{
			super.setCustomer_Account_No(aValue);
		}
	}
	/**
	 * Same pattern for the STORED_VALUE_CARD group, again passing no field name to the encryption
	 * helper.
	 */
	public void setSvc_No(String aValue) {
		String encryptedNo = null;
		YFSContext oEnv = (YFSContext) getDBContext();
		String sPaymentTypeGroup = getPaymentType().getPayment_Type_Group();
		if (!YFCUtils.equals(aValue, getSvc_No()) && oEnv != null
				&& (YFCCommon.equals("STORED_VALUE_CARD", sPaymentTypeGroup))) {
			if (!YFCUtils.isVoid(aValue))
			{
				aValue = aValue.trim();
			}
			encryptedNo = YFSPaymentEncryption.getEncryptedPaymentData(oEnv, getPaymentType().getPayment_Type_Group(),
					aValue, getOrder());
			super.setSvc_No(encryptedNo);
		}
		else
		{
			super.setSvc_No(aValue);
		}
	}
	
	/**
	 * Encrypted for four groups (CUSTOMER_ACCOUNT, OTHER, STORED_VALUE_CARD, CREDIT_CARD), with
	 * the field name PaymentReference1 passed so the helper can treat it separately.
	 */
	public void setPayment_Reference1(String aValue) {
		String encryptedRef = null;
		YFSContext oEnv = (YFSContext) getDBContext();
		String sPaymentTypeGroup = getPaymentType().getPayment_Type_Group();
		if (!YFCUtils.equals(aValue, getPayment_Reference1()) && oEnv != null
				&& (YFCCommon.equals("CUSTOMER_ACCOUNT", sPaymentTypeGroup)
						|| YFCCommon.equals("OTHER", sPaymentTypeGroup)
						|| YFCCommon.equals("STORED_VALUE_CARD", sPaymentTypeGroup)
						|| YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup))) {
			if (!YFCUtils.isVoid(aValue))
			{
				aValue = aValue.trim();
			}
			encryptedRef = YFSPaymentEncryption.getEncryptedPaymentData(oEnv, sPaymentTypeGroup, "PaymentReference1",
					aValue, getOrder());
			super.setPayment_Reference1(encryptedRef);
		}
		else
		{
			super.setPayment_Reference1(aValue);
		}
	}
	
	/**
	 * Card holder name is encrypted only for CREDIT_CARD payments, passing the CreditCardName
	 * field name.
	 */
	public void setCredit_Card_Name(String aValue){
		String encryptedName = null;
		YFSContext oEnv = (YFSContext) getDBContext();
		String sPaymentTypeGroup = getPaymentType().getPayment_Type_Group();
		if (!YFCUtils.equals(aValue, getCredit_Card_Name()) && oEnv != null
				&& (YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup))) {
			if (!YFCUtils.isVoid(aValue))
			{
				aValue = aValue.trim();
			}
			encryptedName = YFSPaymentEncryption.getEncryptedPaymentData(oEnv, sPaymentTypeGroup, "CreditCardName",
					aValue, getOrder());
			super.setCredit_Card_Name(encryptedName);
		}
		else
		{
			super.setCredit_Card_Name(aValue);
		}
	}
	
	/**
	 * First name follows the card holder pattern, encrypted only for CREDIT_CARD with the
	 * FirstName field name.
	 */
	public void setFirst_Name(String aValue) {
		String encryptedName = null;
		YFSContext oEnv = (YFSContext) getDBContext();
		String sPaymentTypeGroup = getPaymentType().getPayment_Type_Group();
		if (!YFCUtils.equals(aValue, getFirst_Name()) && oEnv != null
				&& (YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup))) {
			if (!YFCUtils.isVoid(aValue))
			{
				aValue = aValue.trim();
			}
			
			encryptedName = YFSPaymentEncryption.getEncryptedPaymentData(oEnv, sPaymentTypeGroup, "FirstName",
					aValue, getOrder());
			super.setFirst_Name(encryptedName);
		}
		else
		{
			super.setFirst_Name(aValue);
		}
	}
	/**
	 * Middle name is encrypted only for CREDIT_CARD, passing the MiddleName field name.
	 */
	public void setMiddle_Name(String aValue) {
		String encryptedName = null;
		YFSContext oEnv = (YFSContext) getDBContext();
		String sPaymentTypeGroup = getPaymentType().getPayment_Type_Group();
		if (!YFCUtils.equals(aValue, getMiddle_Name()) && oEnv != null
				&& (YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup))) {
			if (!YFCUtils.isVoid(aValue))
			{
				aValue = aValue.trim();
			}
			
			encryptedName = YFSPaymentEncryption.getEncryptedPaymentData(oEnv, sPaymentTypeGroup, "MiddleName",
					aValue, getOrder());
			super.setMiddle_Name(encryptedName);
		}
		else
		{
			super.setMiddle_Name(aValue);
		}
	}
	/**
	 * Last name is encrypted only for CREDIT_CARD, passing the LastName field name.
	 */
	public void setLast_Name(String aValue) {
		String encryptedName = null;
		YFSContext oEnv = (YFSContext) getDBContext();
		String sPaymentTypeGroup = getPaymentType().getPayment_Type_Group();
		if (!YFCUtils.equals(aValue, getLast_Name()) && oEnv != null
				&& (YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup))) {
			if (!YFCUtils.isVoid(aValue))
			{
				aValue = aValue.trim();
			}
			
			encryptedName = YFSPaymentEncryption.getEncryptedPaymentData(oEnv, sPaymentTypeGroup, "LastName",
					aValue, getOrder());
			super.setLast_Name(encryptedName);
		}
		else
		{
			super.setLast_Name(aValue);
		}
	}
	
	
	/**
	 * Expiry date is encrypted only for CREDIT_CARD, passing the CreditCardExpDate field name;
	 * other groups store it as given.
	 */
	public void setCredit_Card_Exp_Date(String aValue) {
		String encryptedExpDate = null;
		YFSContext oEnv = (YFSContext) getDBContext();
		String sPaymentTypeGroup = getPaymentType().getPayment_Type_Group();
		if (!YFCUtils.equals(aValue, getCredit_Card_Exp_Date()) && oEnv != null
				&& (YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup))) {
			if (!YFCUtils.isVoid(aValue))
			{
				aValue = aValue.trim();
			}
			
			encryptedExpDate = YFSPaymentEncryption.getEncryptedPaymentData(oEnv, sPaymentTypeGroup,
					"CreditCardExpDate", aValue, getOrder());
			super.setCredit_Card_Exp_Date(encryptedExpDate);
		}
		else
		{
			super.setCredit_Card_Exp_Date(aValue);
		}
	}
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		// Public output always includes the funds-available attributes.
		return getXML(doc, template, elementName, true);
	}
	/**
	 * Passing false skips the funds-available step; createGetFundsAvailableInputDoc uses it so
	 * building the user exit's input does not call the user exit again.
	 */
	private YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName, boolean bAppendFundsAvailable) {
		YFCElement root = super.getXML(doc, template, elementName);
		return massageStandardGetXML(doc, root, template, bAppendFundsAvailable);
	}
	/**
	 * Lets callers that built the root themselves add the same derived attributes, funds available
	 * included.
	 */
	public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root,YFCElement template) {
		return massageStandardGetXML(doc, root, template, true);
	}
	private YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root,YFCElement template, boolean bAppendFundsAvailable) {
		// Pending amounts are added first; computing them also rewrites the record's totals
		// through summarizeAuthAndCharges.
		appendPendingAmounts(root, template);
		if (bAppendFundsAvailable)
		{
			appendFundsAvailable(root, template);
		}
		return root;
	}
	private void appendFundsAvailable(YFCElement root, YFCElement template) {
	    double dFundsAvailable =0;
		  // The user exit runs only when the order allows it, the template is void or asks for
		  // FundsAvailable, and the payment type charges up to available funds; otherwise the
		  // amount stays 0.
		  boolean bCanInvokeGetFundsAvailableUE = getOrder().canInvokeGetFundsAvailableUE()
	                && (YFCCommon.isVoid(template) || template.hasAttribute("FundsAvailable"))
	                && YFCCommon.equals("Y", getPaymentType().getCharge_Up_To_Available());
	  	  
	         if(bCanInvokeGetFundsAvailableUE)
		 {  		
		    dFundsAvailable = getFundsAvailableFromUE();
		 }  
	         
		// With a template that names only GetFundsAvailableUserExitInvoked, the exit is not called
		// and that attribute is written as N.
		if (YFCCommon.isVoid(template) || template.hasAttribute("FundsAvailable")) {
			root.setDoubleAttribute("FundsAvailable", dFundsAvailable);
		}
		if (YFCCommon.isVoid(template) ||  template.hasAttribute("GetFundsAvailableUserExitInvoked"))
		{			
			root.setAttribute("GetFundsAvailableUserExitInvoked", bCanInvokeGetFundsAvailableUE?"Y":"N");
		}
		
	}		
		
	private void appendPendingAmounts(YFCElement root,YFCElement template) {
		boolean bAuth = false;
		boolean bCharge = false;
		// A null template means every derived attribute is wanted; an empty non-null template asks
		// for neither.
		if (template == null) {
			bAuth = true;
			bCharge = true;
		} else {
			if (template.hasAttribute("AwaitingAuthInterfaceAmount")) {
				bAuth = true;
			}
			if (template.hasAttribute("AwaitingChargeInterfaceAmount")) {
				bCharge = true;
			}
		}
		if (bAuth || bCharge ) {			
			// Refreshes pendingAuth and pendingCharge from the transaction list before they are
			// written, attaching this object as a listener on each transaction.
			summarizeAuthAndCharges();
			if (bAuth) {
				root.setAttribute("AwaitingAuthInterfaceAmount",pendingAuth);
			}
			if (bCharge) {
				root.setAttribute("AwaitingChargeInterfaceAmount",pendingCharge);
			}
		}		
	}
	public double getFundsAvailableFromUE() {
		// Sets EnterpriseCode as a user exit parameter before looking the exit up; when no exit is
		// configured the result is 0.
		YFSContext oEnv = (YFSContext)getDBContext();	
		try
		{
			oEnv.setUEParam("EnterpriseCode", getOrder().getEnterprise_Key() );
			double dFundsAvailable =0;
			YFSGetFundsAvailableUE  ue =  (YFSGetFundsAvailableUE)oEnv.getUserExit("yfs.ue.getFundsAvailable.class");
		    	if (!YFCCommon.isVoid(ue))       
		    	{         			 
				  YFCDocument inDoc =  createGetFundsAvailableInputDoc();		
				  // The exit receives the payment as a PaymentMethod document and must answer with
				  // a FundsAvailable attribute on its root.
				  YFCDocument outDoc =  YFCDocument.getDocumentFor(ue.getFundsAvailable(oEnv.getEnvironment(), inDoc.getDocument()));  				
				  YFCElement outDocElem =  outDoc.getDocumentElement(); 
				  dFundsAvailable=outDocElem.getDoubleAttribute("FundsAvailable"); 
		    	}			     		     		   	
			   return dFundsAvailable;
		}	
		catch (YFSUserExitException e)
		{
			// A user exit failure is rethrown as a YFCException tagged with the exit's name.
			YFCException ex  = new YFCException(e, e.getMessage());
	        ex.setAttribute("UserExit", "yfs.ue.getFundsAvailable.class");
	        throw ex;			
		}
		
	}
	public String getGetFundsAvailableUECallingApi()
	{
		// The calling API id is kept as a record attribute and copied into the user exit input.
		return (String)getAttribute("CallingApi");
	}
	public void setGetFundsAvailableUECallingApi(String id)
	{
		setAttribute("CallingApi", id);
	}
	private YFCDocument createGetFundsAvailableInputDoc()
	{
		YFCDocument retDoc = YFCDocument.createDocument();		
		// Builds the payment's own XML without funds available, then stamps order identity fields
		// onto it.
		YFCElement retElem = getXML(retDoc, retDoc.createElement("PaymentMethod"),"PaymentMethod", false);
		YFS_Order_Header oOrder=getOrder();
		retElem.setAttribute("EnterpriseCode",oOrder.getEnterprise_Key());
		retElem.setAttribute("SellerOrganizationCode",oOrder.getSeller_Organization_Code());
		retElem.setAttribute("BuyerOrganizationCode",oOrder.getBuyer_Organization_Code());
		retElem.setAttribute("OrderNo",oOrder.getOrder_No());
		retElem.setAttribute("DocumentType",oOrder.getDocument_Type());	
		retElem.setAttribute("CallingApi",(String)getAttribute("CallingApi"));
		retDoc.appendChild(retElem);	
		return retDoc; 
	}
	public void populateChargeTransactionDetailsFromHeader(
				YFSContext oEnv,List colHeaderRecord,boolean bRefresh) {
			// Rebuilds only when asked to or when the list is not yet loaded; a null header list
			// leaves the current list untouched.
			if((bRefresh || 
					!isChargeTransactionDetailListLoaded())
					&& colHeaderRecord!=null) {
				List chargeTransactionDetailList = new ArrayList();
				for(int i=0;i<colHeaderRecord.size();i++) {
					YFS_Charge_Transaction oChargeTransaction = (YFS_Charge_Transaction)colHeaderRecord.get(i);
					// Keeps order-level transactions whose payment key equals this payment's, in
					// header list order; no match sets an empty list.
					if(YFCUtils.equals(oChargeTransaction.getPayment_Key(),getPayment_Key()))
					{
						chargeTransactionDetailList.add(oChargeTransaction);
					}
				}
				setChargeTransactionDetailList(chargeTransactionDetailList);
			}
		}
	public YFCElement getCollectionDetailsElement() {
		return collectionDetailsElement;
	}
	public YFCElement getCollectionDetailsListElement() {
		return collectionDetailsListElement;
	}
	public void setCollectionDetailsElement(YFCElement collectionDetailsElement) {
		this.collectionDetailsElement = collectionDetailsElement;
	}
	public void setCollectionDetailsListElement(
			YFCElement collectionDetailsListElement) {
		this.collectionDetailsListElement = collectionDetailsListElement;
	}
	public void summarizeAuthAndCharges() {
		summarizeAuthAndCharges(true);
	}
	public void summarizeAuthAndCharges(boolean attachListener) {
		// Rebuilds every total from scratch. Example: OPEN auth request 50 gives pendingAuth 50;
		// closed unexpired auth with 30 open gives Total_Authorized 30; charge credited 40 with
		// hold N gives noHold 40 and Total_Charged 40; charge credited -15 gives
		// Total_Refunded_Amount 15; OPEN charge request -20, credit 0 gives pendingCharge -20 and
		// pendingRefund 20.
		List colChargeTran = getChargeTransactionDetailList();
		double refunded=0.0;
		double openAuth=0.0;
		holdForBook=0.0;
		noHold=0.0;
		pendingCharge=0.0;
		pendingAuth=0.0;
		pendingRefund=0.0;
		for (int i = 0; i < colChargeTran.size(); i++) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) colChargeTran
					.get(i);
			// Attaching once matters: a duplicate listener would apply each later amount change
			// twice in propertyChange.
			if (attachListener && !oCharge.hasPropertyChangeListener(this)) {
				oCharge.addPropertyChangeListener(this);
			}
			if (YFCUtils.equals("AUTHORIZATION", oCharge
					.getCharge_Type())) {
				if (YFCUtils.equals("OPEN", oCharge
						.getStatus())) {
					pendingAuth += oCharge.getRequest_Amount();
				}
				else if (!oCharge.isExpired()) {

					openAuth += oCharge.getOpen_Authorized_Amount();
				}
			} else if (YFCUtils.equals("CHARGE", oCharge
					.getCharge_Type())) {

				// Charge transactions also carry open authorized amounts, which count toward
				// Total_Authorized unless expired.
				if (!oCharge.isExpired()) {
					openAuth += oCharge.getOpen_Authorized_Amount();
				}
                
				// Positive credits are charges; a zero credit falls to the refund branch and adds
				// nothing.
				if (YFCDoubleUtils.greaterThan(oCharge.getCredit_Amount(), 0.0)) {
					if ("N".equalsIgnoreCase(oCharge.getHold_Against_Book())) {
						noHold += oCharge.getCredit_Amount();
					} else {
						holdForBook += oCharge.getCredit_Amount();

					}
				} else {
					refunded += oCharge.getCredit_Amount();
				}

				if (YFCUtils.equals("OPEN", oCharge
						.getStatus())) {
					// Pending charge is what is still asked for beyond what has already been
					// credited.
					pendingCharge += oCharge.getRequest_Amount()
							- oCharge.getCredit_Amount();

					// A negative remaining balance on an OPEN charge means a refund is awaited.
					if (YFCDoubleUtils.lessThan(oCharge.getRequest_Amount()
							- oCharge.getCredit_Amount(), 0.0)) {
						pendingRefund += oCharge.getRequest_Amount()
								- oCharge.getCredit_Amount();
					}
				}

			}
		}
		// These setters overwrite the stored totals, so calling this changes the record's own
		// field values.
		setTotal_Authorized(openAuth);
		setTotal_Charged(holdForBook+noHold);
		// Refund totals build up as negatives and are stored positive.
		setTotal_Refunded_Amount(-refunded);
		pendingRefund = -pendingRefund;
		bTotalsKept=true;
	}
	public double getPendingRefund() {
		return pendingRefund;
	}
	public Map getAuthorizationSummaryMap() {
		// Built once and reused; changes to transactions are not reflected until resetAuthIdMap
		// clears it.
		if(authIdMap!=null)
		{
			return authIdMap;
		}
		authIdMap = new HashMap();
		List colChargeTran=getChargeTransactionDetailList();
		for(int i=0;i<colChargeTran.size();i++)
		{
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction)colChargeTran.get(i);
			// Takes authorizations that are not expired and charges whatever their expiry,
			// provided they carry an authorization id.
			if( (YFCUtils.equals("AUTHORIZATION", oCharge.getCharge_Type()) ||
					(YFCUtils.equals("CHARGE", oCharge.getCharge_Type())))
					&& ((!YFCUtils.equals("AUTHORIZATION", oCharge.getCharge_Type())) ||
					!oCharge.isExpired())
					&& !YFCUtils.isVoid(oCharge.getAuthorization_Id()))
			{
				      // Keeps entries with a non-zero open authorized amount, or OPEN
				      // authorizations asking for a negative amount, which have no open amount
				      // yet.
				      if (!YFCDoubleUtils.equals(oCharge.getOpen_Authorized_Amount(), 0.0)
				              || (YFCDoubleUtils
				                      .lessThan(oCharge.getRequest_Amount(), 0.0)
				                      && YFCUtils.equals("AUTHORIZATION", oCharge.getCharge_Type()) && YFCUtils
				              .equals("OPEN", oCharge.getStatus())
					) ) { 
					String key = oCharge.getAuthorization_Id();
					addObjToMap(authIdMap, key, oCharge);
				}
			}
		}
		return authIdMap;
	}
	public void resetAuthIdMap()
	{
		authIdMap = null;
	}
	private void addObjToMap(Map inMap, String key, Object obj) {
        // Groups transactions under their key in list order, creating the list on first use.
        if (!inMap.containsKey(key)) {
            inMap.put(key, new ArrayList());
        }
        Collection l = (Collection) inMap.get(key);
        l.add(obj);
    }
	public double getPendingAuth() {
		return pendingAuth;
	}
	public void setPendingAuth(double pendingAuth) {
		this.pendingAuth=pendingAuth;
	}
	public double getPendingCharge() {
		return pendingCharge;
	}
	public void setPendingCharge(double pendingCharge) {
		this.pendingCharge = pendingCharge;
	}
	public double getHoldForBook() {
		return holdForBook;
	}
	public void setHoldForBook(double holdForBook) {
		this.holdForBook = holdForBook;
	}
	public double getNoHold() {
		return noHold;
	}
	public void setNoHold(double noHold) {
		this.noHold = noHold;
	}
	public double getUsedAmount() {
		// Example: auth buckets 50+0+30=80, charge buckets -20+0+40=20, refunds 15 give 85; the
		// requested amounts read as 0 while the payment is suspended.
		double d=getAuthBucketsTotal()+getChargeBucketsTotal()-getRefundBucketsTotal();
		return d;
	}
	private double getChargeBucketsTotal()
	{
		return getPendingCharge()+getRequested_Charge_Amount()+getTotal_Charged();
	}
	private double getAuthBucketsTotal()
	{
		return getPendingAuth()+getRequested_Auth_Amount()+getTotal_Authorized();
	}
	private double getRefundBucketsTotal()
	{
		return getTotal_Refunded_Amount();
	}
	public double getOverAuthorizationAmount()
	{
		// Unlimited charges never count as over-authorized.
		if(YFCCommon.equals("Y",getUnlimited_Charges()))
		{
			return 0.0;
		}
		double credits=getChargeBucketsTotal()-getRefundBucketsTotal();
		double overAuthBaseline=0;
		// When the charge limit exceeds what is already charged, the unused headroom is deducted.
		// Example: limit 100, credits 20 gives -80; with 95 authorized the result is 15, with 80
		// it is 0. When the limit is not above credits, all authorization counts.
		if (YFCDoubleUtils.greaterThan(getMax_Charge_Limit(), credits)){
			overAuthBaseline=credits-getMax_Charge_Limit();
		}
		return YFCDoubleUtils.max(0.0, overAuthBaseline+getAuthBucketsTotal());
	}
	
	public YFS_Payment_Type getPaymentType() {
		// Once found, the type is returned on every later call without rechecking Payment_Type.
		if(oPaymentType!=null)
		{
			return oPaymentType;
		}
		// A void type is reloaded from the stored row by payment key before querying.
		if(YFCCommon.isVoid(getPayment_Type()))
		{
			YFS_Payment temp = YFS_PaymentDBHome.getInstance().selectWithPK(getDBContext(), getPayment_Key());
			if(temp!=null)
			{
				setPayment_Type(temp.getPayment_Type());
			}
		}
		YFS_Order_Header oOrder = getOrder();
		if(oOrder==null)
		{
			// Falls back to loading the order header by key when no order object is attached.
			oOrder=YFSSuperOrderManager.getOrderHeader((YFSContext)getDBContext(), "", "", getOrder_Header_Key(), "", "");
		}
		// Restricts the payment type lookup to rows visible to the order's payment configuration
		// organization.
		PLTQueryBuilder sConfigMrgWhereClause = YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(
				getDBContext(), oOrder.getPaymentConfigOrg((YFSContext)getDBContext()).getOrganization_Code(), null, null, null,
				YFS_Payment_TypeDBHome.getInstance());
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("PAYMENT_TYPE", "=", getPayment_Type());
		qry.appendAND().appendQueryBuilder(sConfigMrgWhereClause);
		oPaymentType = YFS_Payment_TypeDBHome.getInstance().selectWithWhere((YFSContext)getDBContext(), qry);
		// Not finding the type raises YFS10491, or YFS10543 when the system rule says Y, tagged
		// with the enterprise or the seller organization to match.
		if (oPaymentType == null) {
			String sUseEnterpriseForPaymentProcessing = getUseEnterpriseForPaymentProcessing();
			YFCException ex = new YFCException("YFS10491");
			if (YFCUtils.equals(sUseEnterpriseForPaymentProcessing, "Y")) {
				ex = new YFCException("YFS10543");
			}
			ex.setAttribute("PaymentType", getPayment_Type());
			if (getOrder() != null) {
				if (YFCUtils.equals(sUseEnterpriseForPaymentProcessing, "Y")) {
					ex.setAttribute("EnterpriseCode", getOrder().getEnterprise_Key());
				} else {
					ex.setAttribute("SellerOrganizationCode", getOrder().getSeller_Organization_Code());
				}
			}
			throw ex;
		}
		return oPaymentType;
	}

	private String getUseEnterpriseForPaymentProcessing() {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		String sUseEnterpriseForPaymentProcessing = "N";
		try {
			YFSContext oEnv = (YFSContext) getDBContext();
			// Reads the ORDER system rule; any YFCException while reading leaves the answer at N.
			sUseEnterpriseForPaymentProcessing = YSCFactory.getCache(oEnv).getSystemRules(oEnv, oDataBuf,
					"ORDER", "USE_ENTERPRISE_CODE_FOR_PAYMENT");
		} catch (YFCException ex) {
			sUseEnterpriseForPaymentProcessing = "N";
		}
		return sUseEnterpriseForPaymentProcessing;
	}
	public void propertyChange(PropertyChangeEvent ev) {
	 	
		double oldValue;
		double newValue;
	   	// Events from this record itself, or from anything that is not a charge transaction, go to
	   	// the parent's handling.
	   	if(ev.getSource()==this)
	   	{
	   		super.propertyChange(ev);
	   		return;
	   	}
	   	if(!(ev.getSource() instanceof YFS_Charge_Transaction))
	   	{
	   		super.propertyChange(ev);
	   		return;
	   	}
	    if ((YFCUtils.equals(ev.getPropertyName(), "OpenAuthorizedAmount"))
	    		|| (YFCUtils.equals(ev.getPropertyName(), "RequestAmount"))
	          || (YFCUtils.equals(ev.getPropertyName(), "CreditAmount")))
	        {

	        // Old and new values must be Double, as they are cast directly; the change is new
	        // minus old.
	        oldValue = ((Double) ev.getOldValue()).doubleValue();
	        newValue = ((Double) ev.getNewValue()).doubleValue();
	 		double change = newValue - oldValue;

	 		YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) ev.getSource();
	 		if (YFCUtils.equals(ev.getPropertyName(), "OpenAuthorizedAmount")) {
	 			// Example: an open authorized amount going from 30 to 10 lowers Total_Authorized
	 			// by 20.
	 			setTotal_Authorized(getTotal_Authorized() + change);
	 		} else if (YFCUtils.equals(ev.getPropertyName(), "RequestAmount")) {
	 			if (YFCUtils.equals(oCharge.getCharge_Type(),
	 					"AUTHORIZATION")) {
	 				pendingAuth += change;

	 			} else if (YFCUtils.equals(oCharge.getCharge_Type(),
	 					"CHARGE")) {
	 				pendingCharge += change;

	 			}
	 			// A negative request change adds to pendingRefund whatever the charge type; a
	 			// charge request going from 0 to -20 lowers pendingCharge by 20 and raises
	 			// pendingRefund by 20.
	 			if (YFCDoubleUtils.lessThan(change, 0.0)) {

	 				pendingRefund -= change;
	 			}
	 		} else if (YFCUtils.equals(ev.getPropertyName(), "CreditAmount")) {
	 			// Credit changes of either sign go into Total_Charged and into one of the two hold
	 			// buckets by Hold_Against_Book.
	 			setTotal_Charged(getTotal_Charged() + change);

	 			if ("N".equalsIgnoreCase(oCharge.getHold_Against_Book())) {
					noHold += change;
				} else {
	 				holdForBook += change;

				}
	 		}
	   }
	}
	public void getAuditXML(YFCElement retVal,String sAuditType)
	{
		YFCElement piAuditDetail;
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
		boolean bAudited = false;
		// Record-level changes become one OrderAuditDetail listing the payment key and, for each
		// changed attribute, its type and old and new values.
		if(getChangedAttributes().length > 0 )
		{
			orderAuditDetail.setAttribute("Action",(String)getAttribute("Action"));
			orderAuditDetail.setAttribute("AuditType",sAuditType);
			YFCElement ids = null;	
			YFCElement id = null;
			ids=orderAuditDetail.createChild("IDs");
			id=ids.createChild("ID");		
			id.setAttribute("Name","PaymentKey");
			id.setAttribute("Value",getPayment_Key());
			id.setAttribute("DataType",this.getAttributeType("PaymentKey").toString());
			
			YFCElement attributes = orderAuditDetail.createChild("Attributes");
			String[] changedAttrs =getChangedAttributes();
			for(int i=0; i<changedAttrs.length; i++)
			{
				String propName = changedAttrs[i];
				Object oldVal = getOldValue(propName);
				Object newVal = getValue(propName);
				YFCElement attribute = attributes.createChild("Attribute");			
				attribute.setAttribute("Name",propName);
				attribute.setAttribute("DataType",this.getAttributeType(propName).toString());
				attribute.setAttribute("OldValue",YFCUtils.getStringValue(oldVal));
				attribute.setAttribute("NewValue",YFCUtils.getStringValue(newVal));
				attribute.setAttribute("ModificationType", "PAYMENT_METHOD");
			}
			bAudited = true;
		}
		// Bill-to person changes are audited only when that person info has been loaded, and are
		// appended straight to retVal.
		if(this.isPersonInfoBillToLoaded())
		{
			piAuditDetail=YFSPersonInfoAudit.getPersonInfoAuditXML((YFSContext)getDBContext(),retVal.getOwnerDocument(),null,"PersonInfoBillTo",(String)getOldValue("BillToKey"),(String)getValue("BillToKey"),getPersonInfoBillTo());
			if(piAuditDetail!=null)
			{
				retVal.appendChild(piAuditDetail);
				bAudited = true;
			}
		}
		// The hang-off call comes first in the expression so it runs even when something is
		// already audited.
		bAudited = getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail",false) || bAudited;
		// OrderAuditDetail is attached only when at least one of the three sources recorded
		// something.
		if(bAudited)
		{
			retVal.appendChild(orderAuditDetail);
		}
	}
	public void reset() {
		// Drops the XML children captured by readXML before the parent's reset.
		collectionDetailsElement=null;
		collectionDetailsListElement=null;
		super.reset();
	}

	public void setCredit_Card_No(String aValue, boolean bEncryptionDone) {
		// True means the value is already encrypted and is stored through the parent setter
		// unchanged; false routes it through the encrypting override.
		if (bEncryptionDone) {
			super.setCredit_Card_No(aValue);
		} else {
			this.setCredit_Card_No(aValue);
		}
	}

	public void setCustomer_Account_No(String aValue, boolean bEncryptionDone) {
		// Same routing as the card number overload, for the customer account number.
		if (bEncryptionDone) {
			super.setCustomer_Account_No(aValue);
		} else {
			this.setCustomer_Account_No(aValue);
		}
	}

	public void setSvc_No(String aValue, boolean bEncryptionDone) {
		// Same routing for the stored value card number.
		if (bEncryptionDone) {
			super.setSvc_No(aValue);
		} else {
			this.setSvc_No(aValue);
		}
	}

	public void setPayment_Reference1(String aValue, boolean bEncryptionDone) {
		// Same routing for the first payment reference.
		if (bEncryptionDone) {
			super.setPayment_Reference1(aValue);
		} else {
			this.setPayment_Reference1(aValue);
		}
	}
	public boolean equals(Object o) {
		boolean flag = false;

		// When the parent already finds the records equal the answer is true; otherwise only
		// another payment can match.
		if (!super.equals(o)) {
			if (o instanceof YFS_Payment) {
				YFS_Payment other = (YFS_Payment) o;
				// Fields are compared only when this payment has at least one of eleven
				// identifying fields set and the other side, or a name on either side, is set too;
				// otherwise the result stays false.
				if ((this.getOrder_Header_Key() != null
						|| this.getPayment_Type() != null
						|| this.getCustomer_Account_No() != null
						|| this.getCredit_Card_Type() != null
						|| this.getCredit_Card_Name() != null
						|| this.getCredit_Card_No() != null
						|| this.getCredit_Card_Exp_Date() != null
						|| this.getPayment_Reference1() != null
						|| this.getPayment_Reference2() != null
						|| this.getPayment_Reference3() != null
						|| this.getSvc_No() != null)
						&& (other.getOrder_Header_Key() != null
						|| other.getPayment_Type() != null
						|| other.getCustomer_Account_No() != null
						|| other.getCredit_Card_Type() != null
						|| other.getCredit_Card_Name() != null
						|| other.getCredit_Card_No() != null
						|| other.getCredit_Card_Exp_Date() != null
						|| other.getPayment_Reference1() != null
						|| other.getPayment_Reference2() != null
						|| other.getPayment_Reference3() != null
						|| other.getSvc_No() != null
						|| this.getFirst_Name() != null
						|| this.getMiddle_Name() != null
						|| this.getLast_Name() != null
						|| other.getFirst_Name() != null
						|| other.getMiddle_Name() != null
						|| other.getLast_Name() != null)) {
				
					// All fourteen fields, the names included, must match pairwise through the
					// two-argument equals helper; encrypted fields are compared as stored.
					flag = equals(this.getOrder_Header_Key(),
							other.getOrder_Header_Key())
							&& equals(this.getPayment_Type(), other
									.getPayment_Type())
							&& equals(this.getCustomer_Account_No(), other
									.getCustomer_Account_No())
							&& equals(this.getCredit_Card_Type(), other
									.getCredit_Card_Type())
							&& equals(this.getCredit_Card_Name(), other
									.getCredit_Card_Name())
							&& equals(this.getCredit_Card_No(), other
									.getCredit_Card_No())
							&& equals(this.getCredit_Card_Exp_Date(), other
									.getCredit_Card_Exp_Date())
							&& equals(this.getPayment_Reference1(), other
									.getPayment_Reference1())
							&& equals(this.getPayment_Reference2(), other
									.getPayment_Reference2())
							&& equals(this.getPayment_Reference3(), other
									.getPayment_Reference3())
							&& equals(this.getSvc_No(), other.getSvc_No())
							&& equals(this.getFirst_Name(), other
									.getFirst_Name())
							&& equals(this.getMiddle_Name(), other
									.getMiddle_Name())
							&& equals(this.getLast_Name(), other
									.getLast_Name());
				}
			} else {
				flag = false;
			}
		} else {
			flag = true;
		}
		return flag;
    }

    public String getPaymentKeyGenerateIfReq() {
        // Draws a new unique key from the payment DB home using the table code only when the key
        // is void.
        if (YFCUtils.isVoid(getPayment_Key())) {
            String sKey = YFS_PaymentDBHome.getInstance().getUniqueKey(
                    (YFSContext) getDBContext(), YFS_Payment.getTableCode());
            setPayment_Key(sKey);
        }
        return getPayment_Key();
    }	
    /**
     * Marks whether mappableAmountForPayment has been seeded from getUsedAmount.
     */
    boolean isMappableAmountLoaded = false; 
    /**
     * Snapshot of the used amount, later reduced by setUnMappedAmountForPayment rather than
     * recomputed.
     */
    public double mappableAmountForPayment;
    public double getMappbleAmountForPayment() {
        if (!isMappableAmountLoaded) {
            mappableAmountForPayment = getUsedAmount();
            isMappableAmountLoaded = true;
        }
        return mappableAmountForPayment;
    }
    public void setUnMappedAmountForPayment(double amount) {
        // Example: with a seeded value of 85, passing 25 leaves 60 for later calls.
        mappableAmountForPayment = getMappbleAmountForPayment() - amount;
        isMappableAmountLoaded = true;
    }		    
    public double getUnMappedAmountForPayment()
    {	    
	    double d = 0; 
	    Iterator Itr = this.getChargeTransactionDetailList().iterator();
	    while(Itr.hasNext())
        {
            YFS_Charge_Transaction chgTran = (YFS_Charge_Transaction) Itr.next();     
            d += chgTran.getMappedAmount();
        }
        // Mappable minus everything already mapped to the transactions; this overload does not
        // clamp, so the result can be negative.
        return getMappbleAmountForPayment() - d;
    }
	private void validateAndDefaultPaymentAction(YFCElement element) {
		// Only new records are checked; existing records pass whatever Action they carry.
		if (isNewRecord()) {
			// A new payment without an Action is treated as a create.
			if (YFCCommon.isVoid(element.getAttribute("Action"))) {
				element.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
			} else if (YFCCommon.equals(element.getAttribute("Action"), YFSManageOrderUtils.YFS_ACTION_REMOVE)
					|| YFCCommon.equals(element.getAttribute("Action"), YFSManageOrderUtils.YFS_ACTION_MODIFY)) {
				// A new payment cannot be removed or modified, so those actions raise YCP0045 with
				// key, type and action attached.
				YFCException ex = new YFCException("YCP0045");
				ex.setAttribute("PaymentKey", getPayment_Key());
				ex.setAttribute("PaymentType", getPayment_Type());
				ex.setAttribute("Action", element.getAttribute("Action"));
				throw ex;
			}
		}
	}
    // Override purge to purge even history
    // records from the table.
    public void purge(YFCDocument doc, YFCElement retVal) {
        // A live record is copied into the history table with a fresh modify time, keeping its
        // key, before the live row is purged.
        if (!isHistory()) {
            // Create a copy of this object in history table
            YFS_Payment historyObj = (YFS_Payment) newInstance(
                    getDBContext(), true);
            historyObj.copyFrom(this, ignoreEncryptionForPurgeAndRestore());
            historyObj.setModifyts(YTimestamp.newTimestamp(getDBContext().getDBDate()
                    .getTime()));
            historyObj.insertNoKeyGen();
        }

        YFCElement template = doc.createElement("Payment");
        // The purge result is rendered with a Payment template element and tagged with the table
        // code.
        YFCElement ePurge = getXML(doc, template, "Purge");

        ePurge.setAttribute("TableName", getTableCode());
        YFS_PaymentDBHome.getInstance().purge(getDBContext(), this);
        retVal.appendChild(ePurge);
    }

    // Copies all the columns from the other object; the encrypted
    // columns are copied as they are when bIgnore is set.
    public void copyFrom(YFS_PaymentBase other, boolean bIgnore) {
        // The source's DB context is adopted only when it has one, so the encrypting setters below
        // can reach it.
        YFCDBContext ctx = other.getDBContext();
        if (ctx != null) {
            setDBContext(ctx);
        }
        {

            java.lang.String Payment_KeyValue = other.getPayment_Key();
            setPayment_Key(Payment_KeyValue);
        }
 {

            java.lang.String Order_Header_KeyValue = other.getOrder_Header_Key();
            setOrder_Header_Key(Order_Header_KeyValue);
        }
 {

            // The payment type is copied before the encrypted fields so the setters below can
            // resolve the payment type group.
            java.lang.String Payment_TypeValue = other.getPayment_Type();
            setPayment_Type(Payment_TypeValue);
        }
 {

            java.lang.String Bill_To_KeyValue = other.getBill_To_Key();
            setBill_To_Key(Bill_To_KeyValue);
        }
 {

            long Charge_SequenceValue = other.getCharge_Sequence();
            setCharge_Sequence(Charge_SequenceValue);
        }
 {

            java.lang.String Display_Customer_Account_NoValue = other.getDisplay_Customer_Account_No();
            setDisplay_Customer_Account_No(Display_Customer_Account_NoValue);
        }
 {

            java.lang.String Customer_Po_NoValue = other.getCustomer_Po_No();
            setCustomer_Po_No(Customer_Po_NoValue);
        }
 {

            java.lang.String Credit_Card_TypeValue = other.getCredit_Card_Type();
            setCredit_Card_Type(Credit_Card_TypeValue);
        }
// With bIgnore the parent setters store encrypted values exactly as read; otherwise the overrides
// may encrypt them again, since they compare against this record's current value.
if (bIgnore) {
 {

            java.lang.String Credit_Card_NameValue = other.getCredit_Card_Name();
            super.setCredit_Card_Name(Credit_Card_NameValue);
        }
 {

            java.lang.String First_NameValue = other.getFirst_Name();
            super.setFirst_Name(First_NameValue);
        }
 {

            java.lang.String Middle_NameValue = other.getMiddle_Name();
            super.setMiddle_Name(Middle_NameValue);
        }
 {

            java.lang.String Last_NameValue = other.getLast_Name();
            super.setLast_Name(Last_NameValue);
        }
 {

            java.lang.String Credit_Card_NoValue = other.getCredit_Card_No();
            super.setCredit_Card_No(Credit_Card_NoValue);
        }
 {

            java.lang.String Credit_Card_Exp_DateValue = other.getCredit_Card_Exp_Date();
            super.setCredit_Card_Exp_Date(Credit_Card_Exp_DateValue);
        }
 {

            java.lang.String Svc_NoValue = other.getSvc_No();
            super.setSvc_No(Svc_NoValue);
        }
 {

            java.lang.String Payment_Reference1Value = other.getPayment_Reference1();
            super.setPayment_Reference1(Payment_Reference1Value);
        }
 {

            java.lang.String Customer_Account_NoValue = other.getCustomer_Account_No();
            super.setCustomer_Account_No(Customer_Account_NoValue);
        }
} 
else {
 {

            java.lang.String Credit_Card_NameValue = other.getCredit_Card_Name();
            setCredit_Card_Name(Credit_Card_NameValue);
        }
 {

            java.lang.String First_NameValue = other.getFirst_Name();
            setFirst_Name(First_NameValue);
        }
 {

            java.lang.String Middle_NameValue = other.getMiddle_Name();
            setMiddle_Name(Middle_NameValue);
        }
 {

            java.lang.String Last_NameValue = other.getLast_Name();
            setLast_Name(Last_NameValue);
        }
 {

            java.lang.String Credit_Card_NoValue = other.getCredit_Card_No();
            setCredit_Card_No(Credit_Card_NoValue);
        }
 {

            java.lang.String Credit_Card_Exp_DateValue = other.getCredit_Card_Exp_Date();
            setCredit_Card_Exp_Date(Credit_Card_Exp_DateValue);
        }
 {

            java.lang.String Svc_NoValue = other.getSvc_No();
            setSvc_No(Svc_NoValue);
        }
 {

            java.lang.String Payment_Reference1Value = other.getPayment_Reference1();
            setPayment_Reference1(Payment_Reference1Value);
        }
 {

            java.lang.String Customer_Account_NoValue = other.getCustomer_Account_No();
            setCustomer_Account_No(Customer_Account_NoValue);
        }
}
 {

            java.lang.String Display_Credit_Card_NoValue = other.getDisplay_Credit_Card_No();
            setDisplay_Credit_Card_No(Display_Credit_Card_NoValue);
        }
 {

            java.lang.String Display_Svc_NoValue = other.getDisplay_Svc_No();
            setDisplay_Svc_No(Display_Svc_NoValue);
        }
 {

            java.lang.String Payment_Reference2Value = other.getPayment_Reference2();
            setPayment_Reference2(Payment_Reference2Value);
        }
 {

            java.lang.String Payment_Reference3Value = other.getPayment_Reference3();
            setPayment_Reference3(Payment_Reference3Value);
        }
 {

            java.lang.String Display_Payment_Reference1Value = other.getDisplay_Payment_Reference1();
            setDisplay_Payment_Reference1(Display_Payment_Reference1Value);
        }
 {

            java.lang.String Cheque_NoValue = other.getCheque_No();
            setCheque_No(Cheque_NoValue);
        }
 {

            java.lang.String Cheque_ReferenceValue = other.getCheque_Reference();
            setCheque_Reference(Cheque_ReferenceValue);
        }
 {

            java.lang.String Extended_FlagValue = other.getExtended_Flag();
            setExtended_Flag(Extended_FlagValue);
        }
 {

            java.lang.String Pay_Method_OverrideValue = other.getPay_Method_Override();
            setPay_Method_Override(Pay_Method_OverrideValue);
        }
 {

            double Max_Charge_LimitValue = other.getMax_Charge_Limit();
            setMax_Charge_Limit(Max_Charge_LimitValue);
        }
 {

            double Total_AuthorizedValue = other.getTotal_Authorized();
            setTotal_Authorized(Total_AuthorizedValue);
        }
 {

            double Total_ChargedValue = other.getTotal_Charged();
            setTotal_Charged(Total_ChargedValue);
        }
 {

            double Requested_Auth_AmountValue = other.getRequested_Auth_Amount();
            setRequested_Auth_Amount(Requested_Auth_AmountValue);
        }
 {

            double Requested_Charge_AmountValue = other.getRequested_Charge_Amount();
            setRequested_Charge_Amount(Requested_Charge_AmountValue);
        }
 {

            double Total_Refunded_AmountValue = other.getTotal_Refunded_Amount();
            setTotal_Refunded_Amount(Total_Refunded_AmountValue);
        }
 {

            double Total_Alt_Refunded_AmountValue = other.getTotal_Alt_Refunded_Amount();
            setTotal_Alt_Refunded_Amount(Total_Alt_Refunded_AmountValue);
        }
 {

            java.lang.String Incomplete_Payment_TypeValue = other.getIncomplete_Payment_Type();
            setIncomplete_Payment_Type(Incomplete_Payment_TypeValue);
        }
 {

            java.lang.String Suspend_Any_More_ChargesValue = other.getSuspend_Any_More_Charges();
            setSuspend_Any_More_Charges(Suspend_Any_More_ChargesValue);
        }
 {

            java.lang.String Unlimited_ChargesValue = other.getUnlimited_Charges();
            setUnlimited_Charges(Unlimited_ChargesValue);
        }
 {

            // Timestamps are cloned rather than shared between the two records.
            YTimestamp CreatetsValue = other.getCreatets();
            setCreatets((YTimestamp) (CreatetsValue == null ? null
                    : CreatetsValue.clone()));
        }
 {

            YTimestamp ModifytsValue = other.getModifyts();
            setModifyts((YTimestamp) (ModifytsValue == null ? null
                    : ModifytsValue.clone()));
        }
 {

            java.lang.String CreateuseridValue = other.getCreateuserid();
            setCreateuserid(CreateuseridValue);
        }
 {

            java.lang.String ModifyuseridValue = other.getModifyuserid();
            setModifyuserid(ModifyuseridValue);
        }
 {

            java.lang.String CreateprogidValue = other.getCreateprogid();
            setCreateprogid(CreateprogidValue);
        }
 {

            java.lang.String ModifyprogidValue = other.getModifyprogid();
            setModifyprogid(ModifyprogidValue);
        }
 {

            long LockidValue = other.getLockid();
            setLockid(LockidValue);
        }
 {

            java.lang.String ActionValue = other.getAction();
            setAction(ActionValue);
        }
    }
    public void restore() {
        // Only history records can be restored; a live record returns at once.
        if (!isHistory()) {
            return;
        }
        // Inserts a live copy with the same key and a fresh modify time, then deletes the history
        // row, in that order.
        YFS_Payment obj = (YFS_Payment) newInstance(getDBContext(), false);
        obj.copyFrom(this, ignoreEncryptionForPurgeAndRestore());
        obj.setModifyts(YTimestamp.newTimestamp(getDBContext().getDBDate().getTime()));
        obj.insertNoKeyGen();
        YFS_Payment_HDBHome.getInstance().delete(getDBContext(), this, false);
    }
    public boolean ignoreEncryptionForPurgeAndRestore() {
        // Only the exact value Y turns encryption off for purge and restore; absent or any other
        // value keeps it.
        String sValue = YFSSystem.getProperty("yfs.ignorePaymentEncryptionForPurgeAndRestore");
        if (YFCCommon.equals(sValue, "Y")) {
            return true;
        }
        return false;
    }    


	public void readPersonInfoBillToXML(YFCElement element) {
		super.readPersonInfoBillToXML(element, this);
	}

	public Map<String, OMPChargeTransactionAuthIdStruct> getAuthorizationIdSummaryMap() {
		// Built once from the transaction list by the helper and reused on later calls.
		if (this.authIdStructMap != null) {
			return this.authIdStructMap;
		}
		this.authIdStructMap = OMPChargeTransactionHelper
				.getRelatedTransactionsMap(getChargeTransactionDetailList());
		return this.authIdStructMap;
	}

	public double getPendingAuthOnCharge() 
	{
		return this.m_pendingAuthOnCharge;
	}

	public void setPendingAuthOnCharge(double pendingAuthOnCharge) {
		this.m_pendingAuthOnCharge = pendingAuthOnCharge;
	}

	public double getNoHoldPendingCharge() {
		return this.m_noHoldPendingCharge;
	}

	public void setNoHoldPendingCharge(double noHoldPendingCharge) {
		this.m_noHoldPendingCharge = noHoldPendingCharge;
	}

	public String getPayment_Type_Group() {
		// Goes through getPaymentType, so it may query the database and can throw when the type is
		// not found.
		return getPaymentType().getPayment_Type_Group();
	}

	public void setPctEnabled(boolean enabled) {
		// Sets the card type switch directly, so getPaymentCardType skips the rule lookup.
		this.pctEnabled = Boolean.valueOf(enabled);
	}

	public YFS_Payment_Card_Type getPaymentCardType() {
		// A found card type is cached; a null result is not, so the lookup repeats on the next
		// call.
		if (oPaymentCardType != null) {
			return oPaymentCardType;
		}
		// The switch comes from the USE_PMNT_CARD_TYPE_CONF_LEVEL rule unless set earlier; when
		// off, the method returns null.
		if(pctEnabled == null)
			pctEnabled = Boolean.valueOf(YFCCommon.equals(YFSPaymentUtils.getPaymentRuleValue((YFSContext) getDBContext(), getOrder().getRuleMap(), "USE_PMNT_CARD_TYPE_CONF_LEVEL"), "Y"));
		if(!pctEnabled.booleanValue())
			return oPaymentCardType;
		
		 // A void card type is reloaded from the stored row by payment key.
		 if(YFCCommon.isVoid(getCredit_Card_Type())) 
		 {	 
			 YFS_Payment temp = YFS_PaymentDBHome.getInstance().selectWithPK(getDBContext(), getPayment_Key());
			 if(temp != null)
				 setCredit_Card_Type(temp.getCredit_Card_Type());
		 }
		 YFS_Order_Header oOrder = getOrder();
		 if(oOrder == null)
			 oOrder = YFSSuperOrderManager.getOrderHeader((YFSContext) getDBContext(), "", "", getOrder_Header_Key(), "", "");
		 // Looks up the card type for this card and payment type, limited to the order's payment
		 // configuration organization.
		 PLTQueryBuilder sConfigMrgWhereClause = YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(getDBContext(), oOrder.getPaymentConfigOrg((YFSContext) getDBContext()).getOrganization_Code(), null, null, null, YFS_Payment_Card_TypeDBHome.getInstance());
		 PLTQueryBuilder qry = new PLTQueryBuilder();
		 qry.appendString("PAYMENT_CARD_TYPE", "=", getCredit_Card_Type());
		 qry.appendAND().appendString("PAYMENT_TYPE", "=", getPaymentType().getPayment_Type());
		 qry.appendAND().appendQueryBuilder(sConfigMrgWhereClause);
		 oPaymentCardType = YFS_Payment_Card_TypeDBHome.getInstance().selectWithWhere((YFSContext) getDBContext(), qry);
		 if(oPaymentCardType == null)
		 {
		 }
		 return oPaymentCardType;
	}

	public IOMPPaymentConfiguration getPaymentConfiguration()
	{
		// Built once; the order's payment rules are refreshed first when the order reports they
		// need it.
		if (this.oPaymentConfigurationStruct == null)
		{
			if (getOrder().paymentUpdateRequired((YFSContext) getDBContext()))
			{
				YFSPaymentCommon.getPaymentRule(
						(YFSContext) getDBContext(), getOrder());
			}
			// Combines payment type, card type and the order's rule map into one configuration
			// object.
			this.oPaymentConfigurationStruct = new YSCPaymentConfigurationStruct(
					(YFSContext) getDBContext(), getPaymentType(),
					getPaymentCardType(), getOrder().getRuleMap());
		}
		return this.oPaymentConfigurationStruct;
	}

	public void setAttrForXMLName(String attrName, Object value,
			boolean bEncryptionDone) {
		// Without prior encryption the generic setter runs first and the field-specific setter
		// then runs for String values; with encryption done only the listed fields are set.
		if (bEncryptionDone == false) {
			super.setAttrForXMLName(attrName, value);
		}
		// Non-String values stop after the generic setter, so they never reach the encrypting
		// setters.
		if (!(value instanceof String)) {
			return;
		}
		String strValue = (String) value;
		if (YFCCommon.equals("CreditCardNo", attrName))
			setCredit_Card_No(strValue, bEncryptionDone);
		else if (YFCCommon.equals("CustomerAccountNo", attrName))
			setCustomer_Account_No(strValue, bEncryptionDone);
		else if (YFCCommon.equals("SvcNo", attrName))
			setSvc_No(strValue, bEncryptionDone);
		else if (YFCCommon.equals("PaymentReference1", attrName))
			setPayment_Reference1(strValue, bEncryptionDone);
		else if (YFCCommon.equals("CreditCardExpDate", attrName)) {
			// Expiry date and the name fields have no two-flag overload, so the same choice
			// between parent and override is made here.
			if (bEncryptionDone)
				super.setCredit_Card_Exp_Date(strValue);
			else
				setCredit_Card_Exp_Date(strValue);
		}
		else if (YFCCommon.equals("CreditCardName", attrName)) {
			if (bEncryptionDone)
				super.setCredit_Card_Name(strValue);
			else
				setCredit_Card_Name(strValue);
		}
		else if (YFCCommon.equals("FirstName", attrName)) {
			if (bEncryptionDone)
				super.setFirst_Name(strValue);
			else
				setFirst_Name(strValue);
		}
		else if (YFCCommon.equals("MiddleName", attrName)) {
			if (bEncryptionDone)
				super.setMiddle_Name(strValue);
			else
				setMiddle_Name(strValue);
		}
		else if (YFCCommon.equals("LastName", attrName)) {
			if (bEncryptionDone)
				super.setLast_Name(strValue);
			else
				setLast_Name(strValue);
		}
	}

	public void setAttrForXMLName(String attrName, Object o) {
		// Plain XML input is treated as not yet encrypted.
		setAttrForXMLName(attrName, o, false);
	}

	public boolean isEqualToPaymentOnAnotherOrder(Object payment) {
		// Delegates to a two-argument equals overload with true.
		return equals(payment, true);
	}

	public double getMappbleAmountForPayment(boolean forReversal) {
		if (!(this.isMappableAmountLoaded)) {
			this.mappableAmountForPayment = getUsedAmount();

			this.isMappableAmountLoaded = true;
		}

		// The cached snapshot is shared with the one-argument overload; for reversal the open
		// charge buckets are subtracted on each call. Example: 85 with pendingCharge -20 and 5
		// pending auth on charge gives 100.
		return ((!(forReversal)) ? this.mappableAmountForPayment
				: (this.mappableAmountForPayment - (getOpenChargeBucketsTotal())));
	}

	public void setUnMappedAmountForPayment(double amount, boolean forReversal) {
		// For reversal the stored snapshot becomes the adjusted value minus the amount, so the
		// bucket adjustment is kept.
		this.mappableAmountForPayment = (getMappbleAmountForPayment(forReversal) - amount);
		this.isMappableAmountLoaded = true;
	}

	public double getUnMappedAmountForPayment(boolean forReversal) {
		return getUnMappedAmountForPayment(null, null, false, forReversal);
	}

	public double getUnMappedAmountForPayment(
			YFS_Charge_Transaction ctranBeingProcessed,
			YFS_Charge_Transaction_Request_Map mapBeingProcessed,
			boolean ignoreRefunds, boolean forReversal) 
	{
		double d = 0.0D;

		double mappedRefunds = 0.0D;

		// Transactions related to the one being processed are left out of the mapped totals.
		OMPChargeTransactionAuthIdStruct relatedStructs = isVoid(ctranBeingProcessed) ? null

				: OMPChargeTransactionHelper
						.getRelatedChargeTransactionRequests(ctranBeingProcessed);

		Iterator chargeIterator = getChargeTransactionDetailList().iterator();

		while (chargeIterator.hasNext()) 
		{
			YFS_Charge_Transaction chgTran = (YFS_Charge_Transaction) chargeIterator
					.next();

			if ((!(isVoid(relatedStructs)))
					&& (relatedStructs.getChargeTranList().contains(chgTran)))
				continue;
			// Transactions whose bucket value is negative count as mapped refunds; the rest count
			// as mapped amounts.
			if (YFCDoubleUtils.lessThan(
					OMPChargeTransactionHelper.getCorrectBucketValue(chgTran),
					0.0D))
				mappedRefunds += chgTran.getMappedAmount(mapBeingProcessed);
			else {
				d += chgTran.getMappedAmount(mapBeingProcessed);
			}
		}

		// Example: 40 mapped to charges and 10 to refunds gives 30 mapped in all.
		d -= mappedRefunds;

		double mappableAmount = getMappbleAmountForPayment(forReversal);

		// With ignoreRefunds, refund totals and pending refunds are added back, less refunds
		// already mapped.
		if (ignoreRefunds) {
			mappableAmount += (getRefundBucketsTotal()
					+ getPendingRefund() - mappedRefunds);
		}

		mappableAmount = getMappableAmountAfterReducingAnyTransferOutOnPayment(mappableAmount);

		// Example: a mappable 85 with 30 mapped gives 55; the result never drops below 0.
		return YFCDoubleUtils.max(mappableAmount - d, 0.0D);
	}

	public double getUnMappedAmountForPayment(
			YFS_Charge_Transaction ctranBeingProcessed,
			YFS_Charge_Transaction_Request_Map mapBeingProcessed,
			boolean ignoreRefunds) {
		return getUnMappedAmountForPayment(ctranBeingProcessed,
				mapBeingProcessed, ignoreRefunds, false);
	}

	public void setReducePendingAsyncronousAmounts(String sFlag) {
		this.sReducePendingAsyncronousAmounts = sFlag;
	}

	public String getReducePendingAsyncronousAmounts() {
		return this.sReducePendingAsyncronousAmounts;
	}

	public List<YFS_Charge_Transaction> getMappedAuthorizationList() {
		return null;
	}

	public List<YFS_Charge_Transaction> getMappedChargeList() {
		return null;
	}

	public List<YFS_Charge_Transaction> getMappedChargeTransactions() {
		// Mapped transactions are the full transaction detail list.
		return getChargeTransactionDetailList();
	}

	public boolean isMappedChargeTransactionsListLoaded() {
		return isChargeTransactionDetailListLoaded();
	}

	public final double getUnusableAmount() {
		return this.unusableAmount;
	}

	public void setPartialReversableAmount(double partialAmount) {
		this.partialReversalAmount = partialAmount;
	}

	public double getPartialReversableAmount() {
		return this.partialReversalAmount;
	}

	public void setFundsAvailableCache(IOMPFundsAvailableCache cache) {
		this.fundsAvailableCache = cache;
	}

	public IOMPFundsAvailableCache getFundsAvailableCache() {
		// Creates an empty funds cache on first use when none was set.
		if (isVoid(this.fundsAvailableCache)) {
			this.fundsAvailableCache = new OMPFundsAvailableCache();
		}

		return this.fundsAvailableCache;
	}

	public void setMaxRefundAmount(double maxRefund) {
		this.dMaxRefund = maxRefund;
	}

	public double getMaxRefundAmount() {
		return this.dMaxRefund;
	}

	public boolean isSuspended() {
		// Both Y and B, in any case, count as suspended.
		return (YFCCommon.equalsIgnoreCase(getSuspend_Any_More_Charges(), "Y") || YFCCommon
				.equalsIgnoreCase(getSuspend_Any_More_Charges(), "B"));
	}

	public double getRequested_Charge_Amount() {
		// While suspended the requested charge reads as 0, which also removes it from
		// getUsedAmount.
		if (isSuspended()) {
			return 0.0D;
		}
		return super.getRequested_Charge_Amount();
	}

	public double getRequested_Auth_Amount() {
		if (isSuspended()) {
			return 0.0D;
		}
		return super.getRequested_Auth_Amount();
	}

	public Double getRequested_Refund_Amount() {
		// Only B zeroes the refund request, and a void stored value reads as 0.
		if (YFCCommon.equalsIgnoreCase(getSuspend_Any_More_Charges(), "B")) {
			return new Double(0.0D);
		}
		return ((isVoid(super.getRequested_Refund_Amount())) ? Double
				.valueOf(0.0D) : super.getRequested_Refund_Amount());
	}

	/**
	 * The requested amounts below are cleared once read when resetValue is set.
	 */
	public Double getRequested_Refund_Amount(boolean resetValue) {
		// The value is read through the suspension rules, then cleared if asked, so a suspended
		// payment returns 0 yet still loses its stored amount.
		Double dAmount = getRequested_Refund_Amount();
		if (resetValue)
			setRequested_Refund_Amount(0.0D);
		return dAmount;
	}

	public double getRequested_Charge_Amount(boolean resetValue) {
		// Same read-then-clear rule for the requested charge, returning 0 while suspended.
		double dAmount = getRequested_Charge_Amount();
		if (resetValue)
			setRequested_Charge_Amount(0.0D);
		return dAmount;
	}

	public double getRequested_Auth_Amount(boolean resetValue) {
		// Same read-then-clear rule for the requested authorization.
		double dAmount = getRequested_Auth_Amount();
		if (resetValue)
			setRequested_Auth_Amount(0.0D);
		return dAmount;
	}

	public void addRequested_Charge_Amount(double chargeAmount) {
		// Adds to the value read through the getter; while suspended that reads 0, so stored 30
		// plus 10 becomes 10.
		setRequested_Charge_Amount(getRequested_Charge_Amount()
				+ chargeAmount);
	}

	public void addRequested_Auth_Amount(double authAmount) {
		// Same as for charges: a suspended payment restarts the requested authorization from the
		// added amount.
		setRequested_Auth_Amount(getRequested_Auth_Amount()
				+ authAmount);
	}

	public void addRequested_Refund_Amount(double refundAmount) {
		setRequested_Refund_Amount(getRequested_Refund_Amount() + refundAmount);
	}

	public void addLinkedPayment(YFS_Payment otherPayment, double total) {
		// A payment is never linked to itself, as judged by the equals override.
		if (YFCCommon.equals(this, otherPayment)) {
			return;
		}
		// Amounts to the same payment accumulate: linking 10 then 5 stores 15, and the linked
		// total grows by 15.
		if (this.linkedPaymentMap.containsKey(otherPayment))
			this.linkedPaymentMap.put(otherPayment,
					this.linkedPaymentMap.get(otherPayment) + total);
		else {
			this.linkedPaymentMap.put(otherPayment, total);
		}

		this.dLinkedTotal += total;
	}

	public void removeLinkedPayment(YFS_Payment otherPayment) {
		// The payment must be a key of the map, since the removed Double is unboxed to lower the
		// total.
		Double value = this.linkedPaymentMap.remove(otherPayment);

		this.dLinkedTotal -= value;
	}

	public void clearLinkedPaymentMap() {
		this.linkedPaymentMap.clear();

		this.dLinkedTotal = 0.0D;
	}

	public Map<YFS_Payment, Double> getLinkedPaymentMap() {
		return this.linkedPaymentMap;
	}

	public double getLinkedTotal() {
		return this.dLinkedTotal;
	}

	public void logReturnPaymentInfo() {
		// Logs only when verbose logging is on; a null buffer sends each line to the logger.
		if (logger.isVerboseEnabled())
			logReturnPaymentInfo(null);
	}

	private StringBuffer logReturnPaymentInfo(StringBuffer sb) {
		logVerbose(sb, getPaymentIdentityString());

		logVerbose(sb, "Planned Refund Amount: " + getPlanned_Refund_Amount());

		logVerbose(sb,
				"Total Refund Amount: " + getTotal_Refunded_Amount());

		// Each linked payment is logged with its amount and its identity string.
		for (Map.Entry entry : getLinkedPaymentMap().entrySet()) {
			logVerbose(sb,
					new StringBuilder().append(entry.getValue())
							.append("to ").append(
									((YFS_Payment) entry.getKey())
											.getPaymentIdentityString())
							.toString());
		}

		return sb;
	}

	public String getPaymentIdentityString() {
		StringBuilder builder = new StringBuilder();

		// Calls getPayment_Type_Group, so building the string may query the payment type and
		// throw.
		builder.append("Payment Method: ").append(getPrimaryKey())
				.append(" / [").append(getPayment_Type_Group()).append("-")
				.append(getPayment_Type()).append("-")
				.append(getCredit_Card_Type()).append("]").append(", PAN: ")
				.append(YFSPaymentCommon.getPrimaryAccountNo(this, true));

		return builder.toString();
	}

	public double getAsyncRequestIdentifierRemainingAmount(
			String asyncRequestIdentifier) {
		List colChargeTran = getChargeTransactionDetailList();
		double totalResponseAmount = 0.0D;
		double actualAsyncClosedAmount = 0.0D;
		YFS_Charge_Transaction actualAsynchronousClosedRec = null;

		for (int i = 0; i < colChargeTran.size(); ++i) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) colChargeTran
					.get(i);

			if ((YFCUtils.equals("AUTHORIZATION", oCharge.getCharge_Type()))
					|| (YFCUtils.equals("CHARGE", oCharge.getCharge_Type()))) {
				// A record with its own async id marks the asynchronously closed request; the last
				// match in list order supplies the closed amount.
				if (!(YFCCommon.isVoid(oCharge
						.getAsync_Request_Identifier()))) {
					String asyncId = oCharge.getAsync_Request_Identifier()
							.trim();
					if (YFCUtils.equals(asyncId, asyncRequestIdentifier)) {
						actualAsynchronousClosedRec = oCharge;
						actualAsyncClosedAmount = oCharge.getRequest_Amount();
					}
				} else if (!(YFCCommon.isVoid(oCharge
						.getFor_Async_Request_Identifier()))) {
					String asyncId = oCharge
							.getFor_Async_Request_Identifier().trim();
					if (YFCUtils.equals(asyncId, asyncRequestIdentifier)) {
						logger.debug("Response for asynchronously closed record with identifier : "
								+ asyncRequestIdentifier
								+ " recorded, charge transaction key : "
								+ oCharge.getCharge_Transaction_Key());

						if (YFCUtils.equals("AUTHORIZATION",
								oCharge.getCharge_Type())) {
							totalResponseAmount += oCharge
									.getOpen_Authorized_Amount();
						} else {
							totalResponseAmount += oCharge
									.getCredit_Amount();
						}
					}
				}
			}
		}

		// Example: closed request 100 with responses 60 leaves 40; responses of 100 return 0 with
		// a warning, as does a call where no record matches and both sums are 0.
		if (Math.abs(totalResponseAmount) >= Math
				.abs(actualAsyncClosedAmount)) {
			logger.warn("The Asynchronously closed record with identifier : "
					+ asyncRequestIdentifier
					+ " was already recorded. Trying to record a duplicate transaction");

			return 0.0D;
		}

		return (actualAsyncClosedAmount - totalResponseAmount);
	}

	private static final YFCLogCategory logger = YFCLogCategory
			.instance(YFS_PaymentImpl.class);
	private YFS_Payment_Card_Type oPaymentCardType = null;

	private double getOpenChargeBucketsTotal() {
		// Open charge buckets are the pending charge plus the pending auth on charge, both taken
		// from the fields.
		return (getPendingCharge() + getPendingAuthOnCharge());
	}

	/**
	 * Null until the card type rule is read or set, so the rule is looked up at most once.
	 */
	private Boolean pctEnabled = null;

	private double getMappableAmountAfterReducingAnyTransferOutOnPayment(
			double mappableAmount) {
		YFS_Payment_Type oPaymentType = getPaymentType();
		if (isVoid(oPaymentType)) {
			return mappableAmount;
		}

		YFS_Order_Header oOrder = getOrder();
		double negativeInvoiceAmount = 0.0D;
		double orderTransferOutAmount = oOrder.getTransferOutAmount();
		// The reduction applies only when the payment has alternate refunds, its type requires
		// fulfillment before refunding, and the order is not a return, has transactions and shows
		// a transfer-out amount.
		boolean checkTransferOut = (getTotal_Alt_Refunded_Amount() > 0.0D)
				&& (YFCCommon.equals("Y", oPaymentType
						.getRefund_Requires_Fulfillment()))
				&& (!(isVoid(oOrder)))
				&& (!(oOrder.isReturn()))
				&& (!(isVoid(oOrder.getChargeTransactionDetailList())))
				&& (orderTransferOutAmount > 0.0D);

		if (!(checkTransferOut)) {
			return mappableAmount;
		}
		List<YFS_Charge_Transaction> chargeTranList = oOrder
				.getChargeTransactionDetailList();
		for (YFS_Charge_Transaction oCharge : chargeTranList) {
			// Negative debits on transactions that are not charges lower the transfer-out amount.
			if ((YFCDoubleUtils.lessThan(oCharge.getDebit_Amount(), 0.0D))
					&& (!(OMPChargeTransactionHelper.isCharge(oCharge)))) {
				negativeInvoiceAmount += oCharge.getDebit_Amount();
			}

		}

		double totalAlternateRefundWithOutNegativeInvoice = orderTransferOutAmount
				+ negativeInvoiceAmount;
		// Example: transfer-out 50 with negative invoices of -20 reduces a mappable 85 to 55; with
		// -60 the net is negative and the amount is left unchanged.
		if (totalAlternateRefundWithOutNegativeInvoice > 0.0D) {
			return YFCDoubleUtils.max(mappableAmount
					- totalAlternateRefundWithOutNegativeInvoice, 0.0D);
		}
		return mappableAmount;
	}

	private void logVerbose(StringBuffer sb, String s) {
		// A buffer collects the lines; without one each line goes to the verbose log.
		if (sb != null)
			sb.append(s).append('\n');
		else
			logger.verbose(s);
	}

	/**
	 * Set from outside through its setter and read by getOpenChargeBucketsTotal for reversal
	 * mapping.
	 */
	private double m_pendingAuthOnCharge = 0.0D;
	private double m_noHoldPendingCharge = 0.0D;
	private double unusableAmount = 0.0D;
	/**
	 * Cache for getAuthorizationIdSummaryMap, separate from authIdMap.
	 */
	private Map<String, OMPChargeTransactionAuthIdStruct> authIdStructMap = null;
	private String sReducePendingAsyncronousAmounts = "";
	private double partialReversalAmount;

	private YSCPaymentConfigurationStruct oPaymentConfigurationStruct;
	private IOMPFundsAvailableCache fundsAvailableCache = null;
	private double dMaxRefund = 0.0D;
	private double dLinkedTotal = 0.0D;
	/**
	 * Linked amounts keyed by payment, so key matching uses the payment equals override.
	 */
	private Map<YFS_Payment, Double> linkedPaymentMap = new HashMap(4);


}
