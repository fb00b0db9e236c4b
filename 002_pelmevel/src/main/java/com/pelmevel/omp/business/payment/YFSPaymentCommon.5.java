package com.pelmevel.omp.business.payment;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionDistributorData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionOutputStruct;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import com.pelmevel.ysc.business.payment.YSCPaymentCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFSPaymentCommon extends YSCPaymentCommon implements OMPAPILiterals,
		YFSAPILiterals, YFSConsts, YFSErrors, YCPWorkFlowConsts,
		YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns,
		YFSDatabaseTypes {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPaymentCommon.class);

	/**
	 * Does nothing for a blank reason. A reason with no configured hold type throws OMP11035 from
	 * getHoldType.
	 */
	private static void setOrderHoldType(YFSContext oEnv, YFS_Order_Header oOrderHeader, String sHoldReason, String sTranId) {
		if (cat.isVerboseEnabled()) cat.verbose("****************"+sTranId);
		if (YFCCommon.isVoid(sHoldReason)) return;

		YFS_Hold_Type holdType = getHoldType(oEnv, oOrderHeader, sHoldReason);

		if (holdType != null) {
			YFSOrderHoldTypeUtils.updateOrderHoldType(oEnv, oOrderHeader,
					holdType, sTranId, false, true);
			// The hold flag, the SYSTEM reason code and the alert time are set only after the hold
			// type has been applied, and then the change is registered.
			oOrderHeader.setNext_Alert_Ts(oEnv.getDBDate());
			oOrderHeader.setHold_Flag("Y");
			oOrderHeader.setHold_Reason_Code("SYSTEM");
			YFSOrderHoldTypeUtils.registerHoldTypeChanges(oEnv, oOrderHeader);
		}
	}

	private static YFS_Hold_Type getHoldType(YFSContext oEnv, YFS_Order_Header oOrderHeader, String sHoldReason) {
		YFS_Hold_Type oHoldType = YFSRuleManager.getHoldType(oEnv,
				sHoldReason, oOrderHeader.getEnterprise_Key(), oOrderHeader
						.getDocument_Type(), "ORDER_FULFILLMENT");

		if (oHoldType == null) {
			YFCException ex = new YFCException("OMP11035");
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
			ex.setAttribute("HoldType", sHoldReason);
			throw ex;
		}
		return oHoldType;
	}


	/**
	 * A null element gives an output struct whose fields are all left unset.
	 */
	private static YFSExtnPaymentCollectionOutputStruct getNewPaymentAttributes(
			YFCElement oElem) {
		YFSExtnPaymentCollectionOutputStruct obj = new YFSExtnPaymentCollectionOutputStruct();

		if (oElem != null) {
			obj.DisplaySvcNo = oElem.getAttribute("DisplaySvcNo");
			obj.DisplayPaymentReference1 = oElem
					.getAttribute("DisplayPaymentReference1");
			obj.SvcNo = oElem.getAttribute("SvcNo");
			obj.PaymentReference1 = oElem.getAttribute("PaymentReference1");
			obj.PaymentReference2 = oElem.getAttribute("PaymentReference2");
			obj.PaymentReference3 = oElem.getAttribute("PaymentReference3");
			obj.PaymentReference4 = oElem.getAttribute("PaymentReference4");
			obj.PaymentReference5 = oElem.getAttribute("PaymentReference5");
			obj.PaymentReference6 = oElem.getAttribute("PaymentReference6");
			obj.PaymentReference7 = oElem.getAttribute("PaymentReference7");
			obj.PaymentReference8 = oElem.getAttribute("PaymentReference8");
			obj.PaymentReference9 = oElem.getAttribute("PaymentReference9");
		}
		return obj;
	}

	public static void setNewPaymentAttributes(YFSContext oEnv,
			YFSExtnPaymentCollectionOutputStruct oOutput, YFS_Payment oPayment) {

		if (!YFCCommon.isVoid(oOutput.PaymentReference4))
			oPayment.setPayment_Reference4(oOutput.PaymentReference4);
		if (!YFCCommon.isVoid(oOutput.PaymentReference5))
			oPayment.setPayment_Reference5(oOutput.PaymentReference5);
		if (!YFCCommon.isVoid(oOutput.PaymentReference6))
			oPayment.setPayment_Reference6(oOutput.PaymentReference6);
		if (!YFCCommon.isVoid(oOutput.PaymentReference7))
			oPayment.setPayment_Reference7(oOutput.PaymentReference7);
		if (!YFCCommon.isVoid(oOutput.PaymentReference8))
			oPayment.setPayment_Reference8(oOutput.PaymentReference8);
		if (!YFCCommon.isVoid(oOutput.PaymentReference9))
			oPayment.setPayment_Reference9(oOutput.PaymentReference9);
		// Fields 4 to 9 are set before the checkpoint, so they never count as changes. Only SvcNo,
		// references 1 to 3 and the display values set after it can trigger the update validation
		// below.
		String sCheckId = "setNewPaymentAttributes";
		oPayment.createCheckPoint(sCheckId);

		if (!YFCCommon.isVoid(oOutput.SvcNo)) {
			
			oPayment.setSvc_No(oOutput.SvcNo);
		}
		if (!YFCCommon.isVoid(oOutput.PaymentReference1)) {
			oPayment.setPayment_Reference1(oOutput.PaymentReference1);
			
		}
		if (!YFCCommon.isVoid(oOutput.PaymentReference2)) {
			oPayment.setPayment_Reference2(oOutput.PaymentReference2);
			
		}
		if (!YFCCommon.isVoid(oOutput.PaymentReference3))
			oPayment.setPayment_Reference3(oOutput.PaymentReference3);

		// An explicit display value wins. Without one, the display value is derived from the
		// reference only when the reference actually changed, so an unchanged reference keeps its
		// stored display value.
		if (!YFCCommon.isVoid(oOutput.DisplayPaymentReference1))
			oPayment.setDisplay_Payment_Reference1(oOutput.DisplayPaymentReference1);
		else if (oPayment.hasAttributeChanged(sCheckId, "PaymentReference1")) {
			String sTemp = getDisplayValueForPaymentAttribute(oPayment
					.getPayment_Reference1(), 4);
			oPayment.setDisplay_Payment_Reference1(sTemp);
		}

		if (!YFCCommon.isVoid(oOutput.DisplaySvcNo))
			oPayment.setDisplay_Svc_No(oOutput.DisplaySvcNo);
		else if (oPayment.hasAttributeChanged(sCheckId, "SvcNo")) {
			String sTemp = getDisplayValueForPaymentAttribute(oPayment
					.getSvc_No(), 4);
			oPayment.setDisplay_Svc_No(sTemp);
		}
		// Validation runs only when something changed since the checkpoint. In that case the
		// payment must be in group OTHER or STORED_VALUE_CARD, have at most one charge transaction
		// and not duplicate another payment on the order.
		if (oPayment.hasAttributeSinceCheckPoint(sCheckId)) {

			validatePaymentCanBeUpdated(oPayment);
			if (isValidPaymentTypeDetails(oEnv, oPayment ))
				oPayment.setIncomplete_Payment_Type("N");
		}

		if (oOutput.eleExtendedFields != null) {
			// Only the Extn child of the extended fields is copied into an empty payment element,
			// so readXML can apply extension attributes without touching other payment fields.
			YFCElement paymentElem = YFCDocument.createDocument(
					YFS_PaymentDBHome.getInstance().getXMLName())
					.getDocumentElement();
			YFCElement ele;
			YFCDocument outDoc = YFCDocument
					.getDocumentFor(oOutput.eleExtendedFields);
			ele = outDoc.getDocumentElement();
			if (ele != null && ele.getChildElement("Extn") != null) {
				paymentElem.importNode(ele.getChildElement("Extn"));
			}
			oPayment.readXML(paymentElem);
		}
		// The checkpoint is removed on the normal path only. An exception thrown by validation
		// leaves it registered on the payment.
		oPayment.removeCheckPoint(sCheckId);
	}

	private static void validatePaymentCanBeUpdated(YFS_Payment oPayment) {
		oPayment.getPaymentType();

		if (!YFCCommon.equals(oPayment.getPaymentType()
				.getPayment_Type_Group(), "OTHER")
				&& !YFCCommon.equals(oPayment.getPaymentType()
						.getPayment_Type_Group(), "STORED_VALUE_CARD")) {
			YFCException ex = new YFCException("OMP11053");
			ex.setAttribute("OrderHeaderKey", oPayment.getOrder_Header_Key());
			ex.setAttribute("PaymentKey", oPayment.getPayment_Key());
			ex.setAttribute("PaymentType", oPayment.getPayment_Type());
			ex.setAttribute("PaymentTypeGroup", oPayment.getPaymentType()
					.getPayment_Type_Group());
			throw ex;
		}

		// A payment with two or more charge transactions cannot have its identifying fields
		// changed here.
		if (oPayment.getChargeTransactionDetailList().size() > 1) {
			YFCException ex = new YFCException("OMP11054");
			ex.setAttribute("Number of charge transaction records", Integer
					.toString(oPayment.getChargeTransactionDetailList().size()));
			throw ex;
		}

		List existingPayments = oPayment.getOrder().getPaymentMethodList();

		String sPaymentKey = oPayment.getPayment_Key();
		// Clear the key while scanning so this payment is not skipped by the key comparison and is
		// checked against its own list entry as well. The key is put back afterwards, and an
		// exception from the duplicate check leaves it null.
		oPayment.setPayment_Key(null);
		for (int i = 0, n = existingPayments.size(); i < n; i++) {
			YFS_Payment oNext = (YFS_Payment) existingPayments.get(i);

			if (!YFCCommon.equals(oNext.getPayment_Key(), oPayment
					.getPayment_Key())) {
				validateUniquePaymentMethods(oPayment, oNext);
			}
		}
		oPayment.setPayment_Key(sPaymentKey);

	}

	public static void validateUniquePaymentMethods(YFS_Payment oPayment1,
			YFS_Payment oPayment2) {

		// Equality is decided by YFS_Payment.equals. The exception carries the other payment's
		// identifying fields.
		if (oPayment2.equals(oPayment1)) {
			YFCException ex = new YFCException("OMP11055");
			ex.setAttribute("OrderHeaderKey", oPayment2.getOrder_Header_Key());
			ex.setAttribute("PaymentType", oPayment2.getPayment_Type());
			ex.setAttribute("CustomerAccountNo", oPayment2
					.getCustomer_Account_No());
			ex.setAttribute("CreditCardType", oPayment2.getCredit_Card_Type());
			ex.setAttribute("FirstName", oPayment2.getFirst_Name());
			ex.setAttribute("MiddleName", oPayment2.getMiddle_Name());
			ex.setAttribute("LastName", oPayment2.getLast_Name());
			ex.setAttribute("CreditCardNo", oPayment2.getCredit_Card_No());
			ex.setAttribute("CreditCardExpDate", oPayment2
					.getCredit_Card_Exp_Date());
			ex.setAttribute("DebitCardNo", oPayment2.getDebit_Card_No());
			ex.setAttribute("PaymentReference1", oPayment2
					.getPayment_Reference1());
			ex.setAttribute("PaymentReference2", oPayment2
					.getPayment_Reference2());
			ex.setAttribute("PaymentReference3", oPayment2
					.getPayment_Reference3());
			ex.setAttribute("SvcNo", oPayment2.getSvc_No());
			throw ex;
		}
	}

	public static YFS_Charge_Transaction getNewChargeTran(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
			YFSChargeSummary chargeSummary, String sChargeType) {
		return getNewChargeTran(oEnv, oOrderHeader, oPayment, chargeSummary,
				sChargeType, "OPEN", "N");
	}

	public static YFS_Charge_Transaction getNewChargeTran(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
			YFSChargeSummary chargeSummary, String sChargeType, String sStatus, String sHold) {
		YFS_Charge_Transaction oCharge = YFS_Charge_Transaction
				.newInstance(oEnv);
		oCharge.setCharge_Type(sChargeType);
		oCharge.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		oCharge.setStatus(sStatus);
        oCharge.setHold_Against_Book(sHold);

		// A null payment is allowed, as for transfer records. The charge is then linked only to
		// the order and the optional summary.
		if (!YFCCommon.isVoid(oPayment)) {
			oPayment.addChargeTransactionDetail(oCharge);
			oCharge.setPayment_Key(oPayment.getPayment_Key());
			oCharge.setPayment(oPayment);
			// The payment and the charge summary listen for property changes on the new charge, so
			// later amount updates reach them.
			oCharge.addPropertyChangeListener(oPayment);
			updateEntryTypeOnChargeTran(oCharge, oPayment);
		}
		if (!YFCCommon.isVoid(chargeSummary)) {
			oCharge.addPropertyChangeListener(chargeSummary);
		}
		oOrderHeader.addChargeTransactionDetail(oCharge);
		
		/*
		 * When the order has pending changes, the unique key has to be assigned
		 * explicitly here, since the charge transaction key may already be
		 * needed by transfer out/in transactions.
		 */
		if(oOrderHeader.isPendingChangeOnOrder()){
			// Assigning the key early lets the transfer records reference this charge before it is
			// saved.
			oCharge.setCharge_Transaction_Key(YFS_Charge_TransactionDBHome.getInstance().getUniqueKey(oEnv, YFS_Charge_Transaction.getTableCode()));
		}
			
		return oCharge;
	}

	public static YFS_Charge_Transaction getExistingOpenChargeRecord(
			YFSContext oEnv, YFS_Payment oPayment, boolean blankAuthOnly,
			boolean preventDebitToDebitDist, boolean bForReturn) {
		return getExistingOpenChargeRecord(oEnv, oPayment, blankAuthOnly,
				preventDebitToDebitDist, bForReturn, false);
	}

	public static YFS_Charge_Transaction getExistingOpenChargeRecord(
			YFSContext oEnv, YFS_Payment oPayment, boolean blankAuthOnly,
			boolean preventDebitToDebitDist, boolean bForReturn,
			boolean bDoNotIncludeInPerson) {
		cat.beginTimer("getExistingOpenChargeRecord");
		cat.verbose("preventDebitToDebitDist: "
				+ preventDebitToDebitDist
				+ ", blankAuthOnly: "
				+ blankAuthOnly
				+ ", bForReturn: "
				+ bForReturn
				+ ", bDoNotIncludeInPerson: " + bDoNotIncludeInPerson);
		List col = oPayment.getChargeTransactionDetailList();
		YFS_Charge_Transaction oCharge = null;
		YFS_Charge_Transaction oFound = null;

		// When debit-to-debit distribution is prevented and any charge on the order has a debit,
		// only negative open charges for returns qualify.
		boolean bConsiderAnyExistingCharge = !(preventDebitToDebitDist
				&& debitPresentInOrder(oPayment.getOrder()));
		if (cat.isVerboseEnabled()) {
			cat.verbose("bConsiderAnyExistingCharge: "
					+ bConsiderAnyExistingCharge);
		}
		// The first matching charge in list order is returned, and null if none matches. A match
		// is an open CHARGE with a nonzero request amount, and with no authorization id when
		// blankAuthOnly is set.
		for (int i = 0; i < col.size(); ++i) {
			oCharge = (YFS_Charge_Transaction) col.get(i);

			// When bDoNotIncludeInPerson is set, in-person charges are skipped entirely.
			if (!bDoNotIncludeInPerson
					|| !OMPChargeTransactionHelper.isInPerson(oCharge)) {
				if (YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")
						&& YFCUtils.equals(oCharge.getStatus(), "OPEN")
						&& !YFCDoubleUtils
								.equal(oCharge.getRequest_Amount(), 0.0)
						&& (!blankAuthOnly || YFCUtils.isVoid(oCharge
								.getAuthorization_Id()))
						&& (bConsiderAnyExistingCharge || (bForReturn && YFCDoubleUtils
								.lessThan(oCharge.getRequest_Amount(), 0.0)))) {
					if (cat.isVerboseEnabled()) {
						cat.verbose("Existing open Charge found: "
								+ oCharge.getCharge_Transaction_Key()
								+ ", RequestAmount:"
								+ oCharge.getRequest_Amount());
					}
					oFound = oCharge;
					break;
				}
			}
		}
		cat.endTimer("getExistingOpenChargeRecord");
		return oFound;
	}

	public static boolean debitPresentInOrder(YFS_Order_Header oOrderHeader) {
		YFS_Charge_Transaction oCharge = null;
		for (Iterator i = oOrderHeader.getChargeTransactionDetailList()
				.iterator(); i.hasNext();) {
			oCharge = (YFS_Charge_Transaction) i.next();
			// Any nonzero debit amount counts, whatever the charge type or status.
			if (!YFCDoubleUtils.equal(oCharge.getDebit_Amount(), 0.0)) {
				if (cat.isVerboseEnabled()) {
					cat.verbose("debitPresentInOrder - Debit record found: "
							+ oCharge.getCharge_Transaction_Key()
							+ ", ChargeType:" + oCharge.getCharge_Type()
							+ ", Status:" + oCharge.getStatus()
							+ ", DebitAmount:" + oCharge.getDebit_Amount());
				}
				return true;
			}
		}
		if (cat.isVerboseEnabled())
			cat.verbose("debitPresentInOrder: No debit record found.");
		return false;
	}

	public static boolean validForReturn(YFSContext oEnv, YFS_Payment oPayment) {
		// Refunds need three things: the payment type must allow returns, the details must be
		// valid, and either charges are not suspended with "B" or the type can move to a new
		// refund payment type.
		return "Y".equalsIgnoreCase(oPayment.getPaymentType()
				.getValid_For_Return())
				&& isValidPaymentTypeDetails(oEnv, oPayment )
				&& ((!"B".equalsIgnoreCase(oPayment
						.getSuspend_Any_More_Charges())) || oPayment
						.getPaymentType().canMoveToNewRefundPaymentType());
	}
	
    public static List<YFS_Charge_Transaction> createTransferInAndOutChargeTrans(YFSContext oEnv, YFS_Order_Header oTransferFromOrder, YFS_Order_Header oTransferToOrder, double dAmount, YFSChargeSummary chargeSummary){
    	return createTransferInAndOutChargeTrans(oEnv, oTransferFromOrder, oTransferToOrder, dAmount, chargeSummary, false);
    }
    
    public static List<YFS_Charge_Transaction> createTransferInAndOutChargeTrans(YFSContext oEnv, YFS_Order_Header oTransferFromOrder, YFS_Order_Header oTransferToOrder, double dAmount, YFSChargeSummary chargeSummary, boolean forPlanned){
        List<YFS_Charge_Transaction> retList = new ArrayList<YFS_Charge_Transaction>();
        
        // Only the size of the transfer matters, so a negative amount is treated as positive. Zero
        // yields an empty list.
        if(YFCDoubleUtils.lessThan(dAmount, 0.0)){
            dAmount = (-1) * dAmount;
        }
        
        if(YFCDoubleUtils.greaterThan(dAmount, 0.0)){
        	// Remaining in-person capacity is the immediate settlement value minus the in-person
        	// transfers already made. The rest of the unfunded total is not-in-person.
        	// Not-in-person is filled first and in-person takes what is left. For example, total
        	// 100, transfer-in 20, immediate 30, in-person transferred 10 and amount 90 give an
        	// in-person capacity of 20 and a not-in-person capacity of 60. The result is 60
        	// not-in-person and 20 in-person, so 10 of the amount is not placed.
        	double dTotalTransferIn = oTransferToOrder.getTotal_Amount()- oTransferToOrder.getTransferInAmount();
            double dImmediateSettlementValue = oTransferToOrder.getImmediate_Settlement_Value() == null ? 0.0: oTransferToOrder.getImmediate_Settlement_Value();
            double dInPersonTransferIn = YFCDoubleUtils.max(0, dImmediateSettlementValue - oTransferToOrder.getTransferInAmount(null, "Y"));    	

            double dNotInPersonTransferIn = YFCDoubleUtils.max(0, dTotalTransferIn - dInPersonTransferIn)  ;
            
            dNotInPersonTransferIn = YFCDoubleUtils.min(dNotInPersonTransferIn, dAmount);
            dInPersonTransferIn = YFCDoubleUtils.min(dInPersonTransferIn, YFCDoubleUtils.max(0, dAmount - dNotInPersonTransferIn));

            // When neither bucket has capacity, the whole amount goes to not-in-person so the
            // transfer is still recorded.
            if(dNotInPersonTransferIn == 0.0 && dInPersonTransferIn == 0.0){
            	//Default to Not-in-Person
            	dNotInPersonTransferIn = dAmount;
            }


            	
        	if(cat.isDebugEnabled()) {    
			        cat.debug("Total TransferIn created for NotInPerson:"+ dNotInPersonTransferIn);    
			        cat.debug("Total TransferIn created for InPerson:" + dInPersonTransferIn);
			}    
   
            // The result lists every transfer-out first, then every transfer-in, each in
            // not-in-person then in-person order.
            List<YFS_Charge_Transaction> transferOuts = new ArrayList<YFS_Charge_Transaction>();
            List<YFS_Charge_Transaction> transferIns = new ArrayList<YFS_Charge_Transaction>();

            if(YFCDoubleUtils.greaterThan(dNotInPersonTransferIn, 0.0)){
                YFS_Charge_Transaction oTransferOut = createTransferOutChargeTransaction(oEnv, oTransferFromOrder, oTransferToOrder, dNotInPersonTransferIn, forPlanned, chargeSummary);
                transferOuts.add(oTransferOut);
                
                YFS_Charge_Transaction oTransferIn =  createTransferInChargeTransaction(oEnv, oTransferToOrder, oTransferFromOrder,  dNotInPersonTransferIn, forPlanned, false);
                transferIns.add(oTransferIn);
            }
            
            if(YFCDoubleUtils.greaterThan(dInPersonTransferIn, 0.0)){
                YFS_Charge_Transaction oTransferOut = createTransferOutChargeTransaction(oEnv, oTransferFromOrder, oTransferToOrder, dInPersonTransferIn, forPlanned, chargeSummary);
                transferOuts.add(oTransferOut);
                
                YFS_Charge_Transaction oTransferIn =  createTransferInChargeTransaction(oEnv, oTransferToOrder, oTransferFromOrder, dInPersonTransferIn, forPlanned, true);
                transferIns.add(oTransferIn);
            }
          
            retList.addAll(transferOuts);
            retList.addAll(transferIns);

        }

        return retList;
    }

	/**
	 * The transfer-out is negative on the source order. It is a request amount when planned and a
	 * credit amount otherwise. The status is CHECKED and it has no payment.
	 */
	private static YFS_Charge_Transaction createTransferOutChargeTransaction(YFSContext oEnv, YFS_Order_Header oTransferFromOrder, YFS_Order_Header oTransferToOrder, double dAmount, boolean forPlanned, YFSChargeSummary chargeSummary){
		YFS_Charge_Transaction oTransferOut = getNewChargeTran(oEnv, oTransferFromOrder, null, chargeSummary, "TRANSFER_OUT", "CHECKED", "N");
        oTransferOut.setTransfer_To_Oh_Key(oTransferToOrder.getOrder_Header_Key());
        oTransferOut.setAuthorization_Expiration_Date(YTimestamp.HIGH_DATE);
        
        if(forPlanned)
        	oTransferOut.setRequest_Amount(-dAmount);
        else
        	oTransferOut.setCredit_Amount(-dAmount);
        
        
        // Planned transfer outs are not saved here
        if(!forPlanned)        	
        	YFS_Charge_TransactionDBHome.getInstance().insert(oEnv, oTransferOut);
     
        
        // Register the transfer out with the order's cached charge summary, if any
        Object attribute = oTransferFromOrder.getCachedChargeSummary();
        // The new record is added to the source order's cached distributor data, when present, so
        // cached totals include it.
        if (!YFCCommon.isVoid(attribute) && attribute instanceof IOMPChargeTransactionDistributorData) {
        		@SuppressWarnings("unchecked")
				IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState = (IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>>) attribute;
        		if (!YFCCommon.isVoid(financialState)) {
        			financialState.registerChargeTransaction(oTransferOut);
        		}
        }

	    return oTransferOut;
	}    
}
