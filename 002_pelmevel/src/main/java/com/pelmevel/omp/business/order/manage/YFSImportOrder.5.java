package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbclasses.YFS_Answer_Set_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_Credit_Card_TransactionBase;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Answer_Tran;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Credit_Card_Transaction;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSStatusDefns;
import java.util.ArrayList;
import java.util.List;

/**
 * Importer for already-existing orders. For each child list in the input XML it builds the
 * database objects and attaches them to the order header. When the header's "History" attribute is
 * "Y", most child objects are created with the history flag, so they follow the header into the
 * history tables.
 */
public class YFSImportOrder extends YFSOrderIterator implements YFSConsts, YFSAPILiterals, YFSStatusDefns, OMPErrorCodes {

	//Logging
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSImportOrder.class);

	/**
	 * Builds one entity address per AdditionalAddress element, each with its own person info
	 * record. If there are no elements, the header's list is not set at all, so any list it
	 * already holds is left as it is. The method always returns null.
	 */
	@Override
	protected Object startAdditionalAddresses(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement eAddlnAddrs, boolean bStartListReads) {
        List addlnAddrList = new ArrayList();
		YFCNodeList eAddlnAddrList = eAddlnAddrs.getElementsByTagName("AdditionalAddress");
		if (eAddlnAddrList != null  && eAddlnAddrList.getLength() > 0) {
			for (int i = 0; i < eAddlnAddrList.getLength(); i++) {
				YFCElement eAddlnAddr = (YFCElement)eAddlnAddrList.item(i);
				YFS_Entity_Address oEntity = null;
				// The "Y" comparison is case-sensitive. A missing History attribute, or any other
				// value, gives a regular record.
				if ("Y".equals((String)oOrderHeader.getAttribute("History"))) {
					oEntity = YFS_Entity_Address.newInstance(oEnv, true);
				} else {
					oEntity = YFS_Entity_Address.newInstance(oEnv);
				}
				oEntity.setOrder(oOrderHeader);
				oEntity.setAttributes(eAddlnAddr);
				// The person info is written to the database here, before the address itself. This
				// step has to run after setAttributes so that the address ends up with the key of
				// the newly stored person.
				populateHeaderAddlnPersonInfo(oEnv, oOrderHeader, oEntity, eAddlnAddr.getChildElement("PersonInfo"));
				addlnAddrList.add(oEntity);
			}
		}
		if (addlnAddrList.size() > 0) {
			oOrderHeader.setOrderAdditionalAddressList(addlnAddrList);
		}
		return null;
	}
	
	
	/**
	 * Reads a person from XML, checks that it is not blank, saves it through the DB home, and then
	 * copies the resulting key onto the address. The key is read only after update, which is the
	 * call that stores the person.
	 */
	private void populateHeaderAddlnPersonInfo(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Entity_Address oEntity, YFCElement ePersonInfo) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(ePersonInfo);
		// The path string is passed to the validator and appears to be the element path used when
		// the check fails.
		com.pelmevel.omp.business.order.manage.YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "AdditionalAddress/PersonInfo");
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oEntity.setPerson_Info_Key(oPI.getPerson_Info_Key());
    }

	@Override
	protected Object doAdditionalAddressActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Entity_Address oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {
		com.pelmevel.omp.business.order.manage.YFSOrderValidator.getInstance().validateAdditionalAddress(oEnv, oInstance, "Order");
		// This ties the address to the order by its header key and table code, which is why the
		// order header key must already be set when these actions run.
		oInstance.setEntity_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setEntity_Type(YFS_Order_HeaderBase.getTableCode());
		return null;
	}

	@Override
	protected Object doReferenceActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Reference_Table oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {
		// A reference is stored generically as table name plus key; here both point at the order
		// header.
		oInstance.setTable_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setTable_Name(YFS_Order_HeaderBase.getTableCode());
		return null;
	}

	
	/*
	 *  Loop through the header charges
	 */
	@Override
	protected Object startHeaderCharges(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement eHdrCharges, boolean bStartListReads) {
		List hdrChargeList = new ArrayList();
		YFCNodeList eChargeList = eHdrCharges.getElementsByTagName("HeaderCharge");
		if (eChargeList != null && eChargeList.getLength() > 0) {
			for (int i = 0; i < eChargeList.getLength(); i++) {
				YFCElement eCharge = (YFCElement) eChargeList.item(i);
				YFS_Header_Charges oCharge  = null;
				if ("Y".equals((String)oOrderHeader.getAttribute("History"))) {
					oCharge = YFS_Header_Charges.newInstance(oEnv, true);
					oCharge.setOrderHeader(oOrderHeader);
				} else {
					oCharge  = YFS_Header_Charges.newInstance(oEnv);
					oCharge.setOrderHeader(oOrderHeader);
				}
				oCharge.setAttributes(eCharge);
				hdrChargeList.add(oCharge);
			}
		}
		if (hdrChargeList.size() > 0) {
			oOrderHeader.setHeaderChargeList(hdrChargeList);
		}
		return null;
	}

	@Override
	protected Object doHeaderChargeActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Header_Charges oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {
		oInstance.setHeader_Key(oOrderHeader.getOrder_Header_Key());
		// "ORD" is the record type used for order-level charge and tax rows in this class.
		oInstance.setRecord_Type("ORD"); 
		return null;
	}
	
	/*
	 * END Header Charges region
	 * --------------------------------
	 */


	
	/*
	 *  Loop through the header taxes
	 */
	@Override
	protected Object startHeaderTaxes(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement eHdrTaxes, boolean bStartListReads) {
		List hdrTaxList = new ArrayList();
		YFCNodeList eTaxList = eHdrTaxes.getElementsByTagName("HeaderTax");
		if (eTaxList != null && eTaxList.getLength() > 0) {
			for (int i = 0; i < eTaxList.getLength(); i++) {
				YFCElement eTax = (YFCElement) eTaxList.item(i);
				YFS_Tax_Breakup oTax  = null;
				if ("Y".equals((String)oOrderHeader.getAttribute("History"))) {
					oTax = YFS_Tax_Breakup.newInstance(oEnv, true);
				} else {
					oTax  = YFS_Tax_Breakup.newInstance(oEnv);
				}
				oTax.setOrderHeader(oOrderHeader);
				oTax.setAttributes(eTax);
				hdrTaxList.add(oTax);
			}
		}
		if (hdrTaxList.size() > 0) {
			oOrderHeader.setHeaderTaxBreakupList(hdrTaxList);
		}
		return null;
	}
	
	@Override
	protected Object doHeaderTaxActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Tax_Breakup oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {
		// The tax name is checked before the keys are filled in, so a rejected tax never gets
		// linked to the order.
		com.pelmevel.omp.business.order.manage.YFSOrderValidator.getInstance().checkTaxName(oInstance, oOrderHeader, null);
		oInstance.setHeader_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setRecord_Type("ORD");
		return null;
	}
	

	/*
	 * END Header Taxes region
	 * -----------------------
	 */

	/*
	 * START PAYMENT METHODS region
	 *====================================================================================================================== 
	 */
	@Override
	protected Object startPaymentMethods(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement ePaymentMethods, boolean bStartListReads) {
		List paymentList = new ArrayList();
		YFCNodeList ePaymentList = ePaymentMethods.getElementsByTagName("PaymentMethod");
		if (ePaymentList != null && ePaymentList.getLength() > 0) {
			for (int i = 0; i < ePaymentList.getLength(); i++) {
				YFCElement ePayment = (YFCElement) ePaymentList.item(i);
				// Display attributes are set on the XML element before setAttributes reads it, so
				// they are copied onto the payment.
				YFSPaymentCommon.setDisplayAttributes(ePayment);
				YFS_Payment oPayment = null;
				boolean isHistory = false;
				if ("Y".equals((String)oOrderHeader.getAttribute("History"))) {
					oPayment = YFS_Payment.newInstance(oEnv, true);
					oPayment.setOrder(oOrderHeader);
					isHistory = true;
				} else {
					oPayment  = YFS_Payment.newInstance(oEnv);
					oPayment.setOrder(oOrderHeader);
				}
				oPayment.setAttributes(ePayment);
				YFCElement PersonInfoBillToElement = ePayment.getChildElement("PersonInfoBillTo");
				if(PersonInfoBillToElement != null){
					// Unlike the other child objects, the bill-to person is always created without
					// the history flag.
					YFS_Person_Info newPersonInfoBillTo = YFS_Person_Info.newInstance(oEnv);
					newPersonInfoBillTo.readXML(PersonInfoBillToElement);
					oPayment.setPersonInfoBillTo(newPersonInfoBillTo);
				}
				// The payment key has to be assigned before processPayment runs, because each
				// charge transaction copies it as its Payment_Key.
				String sKey = YFS_PaymentDBHome.getInstance().getKey(oEnv, YFS_Payment.getTableCode());
				oPayment.setPayment_Key(sKey);
				oPayment.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
				processPayment(oEnv, oOrderHeader, oPayment, ePayment);
				paymentList.add(oPayment);
			}
		}
		if (paymentList.size() > 0) {
			oOrderHeader.setPaymentMethodList(paymentList);
		}
		return null;
	}

	/**
	 * Converts each PaymentDetails element into a charge transaction and then totals them onto the
	 * payment. If there is no PaymentDetailsList, or it holds no details, the payment's totals are
	 * left untouched.
	 */
	private void processPayment(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oInstance, YFCElement ePayment) {
		List chargeTranList = new ArrayList();
		YFCElement eDetails = ePayment.getChildElement("PaymentDetailsList");
		if (eDetails != null) {
			YFCNodeList eDetailList = eDetails.getElementsByTagName("PaymentDetails");
			if (eDetailList != null  && eDetailList.getLength() > 0) {
				for (int i = 0; i < eDetailList.getLength(); i++) {
					YFCElement eDetail = (YFCElement)eDetailList.item(i);
					if (cat.isDebugEnabled()) {
						cat.debug(" PaymentKey = " + oInstance.getPayment_Key());
						cat.debug(" PaymentDetails = " + eDetail.getString());
					}
					processPaymentDetails(oEnv, oOrderHeader, oInstance, eDetail, chargeTranList);
				}
				//put payment columns
				if (chargeTranList.size() > 0) {
					populatePaymentColumns(oEnv, oInstance, chargeTranList);
				}
			}
		}
	}

	

	@Override
	protected Object doPaymentMethodActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Payment oInstance, Object parentRetVal, Object startRetVal, YFCElement ePayment) {
		// Imported payments are always marked as complete ("N"). This happens before the validator
		// fills in the one-time and bill-to defaults.
		oInstance.setIncomplete_Payment_Type("N");
		com.pelmevel.omp.business.order.manage.YFSOrderValidator.getInstance().setOneTimePaymentAttributes(oEnv, oOrderHeader, oInstance);
		com.pelmevel.omp.business.order.manage.YFSOrderValidator.getInstance().fillBillToAddressDefaultsForPayment(oEnv, oOrderHeader, oInstance);
		return null;
	}
	
	
	/**
	 * Sums the payment's charge transactions. Authorized is the total of every open authorized
	 * amount. Charged is the total of positive credit amounts, and refunded is the total of
	 * negative ones, counting only CHARGE types. For example, CHARGE credits of 50 and -20 plus an
	 * AUTHORIZATION with 30 open give authorized 30 (plus any open amount on the charges), charged
	 * 50 and refunded -20. The refunded total stays negative.
	 */
	private void populatePaymentColumns(YFSContext oEnv, YFS_Payment oInstance, List chargeTranList) {
		double dTotalAuthorized = 0.0, dTotalCharged = 0.0, dTotalRefunded = 0.0;
		for (int i = 0; i < chargeTranList.size(); i++) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction)chargeTranList.get(i);
			dTotalAuthorized += oCharge.getOpen_Authorized_Amount();
			if (YFCDoubleUtils.greaterThan(oCharge.getCredit_Amount(),0.0D) && YFCUtils.equals(oCharge.getCharge_Type(),"CHARGE")) {
				dTotalCharged += oCharge.getCredit_Amount();
			}
			if (YFCDoubleUtils.lessThan(oCharge.getCredit_Amount(),0.0D) && YFCUtils.equals(oCharge.getCharge_Type(),"CHARGE")) {
				dTotalRefunded += oCharge.getCredit_Amount();
			}
		}
		oInstance.setTotal_Authorized(dTotalAuthorized);
		oInstance.setTotal_Charged(dTotalCharged);
		oInstance.setTotal_Refunded_Amount(dTotalRefunded);
	}



	/**
	 * Only CHARGE and AUTHORIZATION are accepted. Any other value, including a missing one, raises
	 * YFS10156 with the type, the enterprise and the order number. That happens before any record
	 * is created, so nothing from this detail is attached.
	 */
	private void processPaymentDetails(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment, YFCElement eDetail, List chargeTranList) {
		//compares chargeType from input with "CHARGE" and "AUTHORIZATION", and if not there, throws an exception.
		double dAmount = eDetail.getDoubleAttribute("ProcessedAmount");
		String sChargeType = eDetail.getAttribute("ChargeType");
		if (!YFCUtils.equals(sChargeType, "CHARGE") && !YFCUtils.equals(sChargeType, "AUTHORIZATION")) {
			YFCException ex = new YFCException("YFS10156");
			ex.setAttribute("ChargeType", sChargeType);
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			throw ex;
		}
		YFCDate authExpDate = eDetail.getDateAttribute("AuthorizationExpirationDate");
		String sAuthId = eDetail.getAttribute("AuthorizationID");
		double dRequestAmt = eDetail.getDoubleAttribute("RequestAmount");
	
		// ProcessedAmount becomes the charge amount and RequestAmount is kept separately. If an
		// attribute is absent, the value falls back to the accessor's default.
		YFS_Charge_Transaction oCharge = createChargeRecord(oEnv, oOrderHeader, dAmount, sChargeType, authExpDate, sAuthId, dRequestAmt);
		// The charge is linked to the payment by the key that was assigned in startPaymentMethods.
		oCharge.setPayment_Key(oPayment.getPayment_Key());
		chargeTranList.add(oCharge);
		//Create credit Card records
		populateCreditCard(oEnv, oOrderHeader, oPayment, oCharge, eDetail);
		
		// Both branches do the same thing, so the charge is added to the header whatever the
		// History value is.
		if ("Y".equals((String)oOrderHeader.getAttribute("History"))) {
			oOrderHeader.addChargeTransactionDetail(oCharge);
		} else {
			oOrderHeader.addChargeTransactionDetail(oCharge);
		}
	}


	//----- END PAYMENTS REGION -----
	
	
	/*
	 * START ANSWER SETS region
	 * ==============================
	 */ 
	@Override
	protected Object startAnswerSets(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement eAnswerSets, boolean bStartListReads) {
		// Each answer set is created with validation turned off and is keyed to the order header
		// as its primary table.
		List answerSetList = new ArrayList();
		YFCNodeList eAnswerSetList = eAnswerSets.getElementsByTagName("AnswerSet");
		if (eAnswerSetList != null && eAnswerSetList.getLength() > 0) {
			for (int i = 0; i < eAnswerSetList.getLength(); i++) {
				YFCElement eAnswerSet = (YFCElement) eAnswerSetList.item(i);
				YFS_Answer_Set_Tran oAnswerSet = null;
				if ("Y".equals((String)oOrderHeader.getAttribute("History"))) {
					oAnswerSet = YFS_Answer_Set_Tran.newInstance(oEnv, true);
					oAnswerSet.setOrder(oOrderHeader);
				} else {
					oAnswerSet  = YFS_Answer_Set_Tran.newInstance(oEnv);
					oAnswerSet.setOrder(oOrderHeader);
				}
				oAnswerSet.setValidationRequired(false);
				oAnswerSet.setAttributes(eAnswerSet);
				// The key is generated here rather than on save so that the answers built in
				// processAnswerSet can reference it as their parent key.
				String sKey = YFS_Answer_Set_TranDBHome.getInstance().getUniqueKey(oEnv, YFS_Answer_Set_Tran.getTableCode());
				oAnswerSet.setAnswer_Set_Tran_Key(sKey);
				oAnswerSet.setPrimary_Table_Name(YFS_Order_Header.getTableCode());
				oAnswerSet.setPrimary_Table_Ref_Key(oOrderHeader.getOrder_Header_Key());
				processAnswerSet(oEnv, oOrderHeader, oAnswerSet, eAnswerSet );
				answerSetList.add(oAnswerSet);
			}
		}
		if (answerSetList.size() > 0) {
			oOrderHeader.setAnswerSetList(answerSetList);
		}
		return null;
	}

	/**
	 * Builds the Answer records for one answer set, giving each a new key and the set's key. If
	 * there is no Answers element or it is empty, the set's answer list is not set.
	 */
	private void processAnswerSet(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Answer_Set_Tran oInstance, YFCElement eAnswerSet) {
		List answerList = new ArrayList();
		YFCElement eAnswers = eAnswerSet.getChildElement("Answers");
		if (eAnswers != null) {
			YFCNodeList eAnswerList = eAnswers.getElementsByTagName("Answer");
			if (eAnswerList != null  && eAnswerList.getLength() > 0) {
				for (int i = 0; i < eAnswerList.getLength(); i++) {
					YFCElement eAnswer = (YFCElement)eAnswerList.item(i);
					YFS_Answer_Tran oAnswer = null;
					if ("Y".equals((String)oOrderHeader.getAttribute("History"))) {
						oAnswer = YFS_Answer_Tran.newInstance(oEnv, true);
						oAnswer.setAnswerSet(oInstance);
					} else {
						oAnswer  = YFS_Answer_Tran.newInstance(oEnv);
						oAnswer.setAnswerSet(oInstance); 
					}
					oAnswer.setAttributes(eAnswer);
					String sKey = YFS_Answer_TranDBHome.getInstance().getUniqueKey(oEnv, YFS_Answer_Tran.getTableCode());
					oAnswer.setAnswer_Tran_Key(sKey);
					oAnswer.setAnswer_Set_Tran_Key(oInstance.getAnswer_Set_Tran_Key());
					answerList.add(oAnswer);
				}
				if (answerList.size() > 0) {
					oInstance.setAnswerList(answerList);
				}
			}
		}
	}
	/*
	 * END ANSWER SETS REGION
	 */

	
	private void addShipmentAdjustmentRecord(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFCElement root) {
		// Adds a SHIPMENT_ADJUSTMENT charge equal to the absolute TotalAmount minus the absolute
		// InvoicedAmount. For example, a total of 100 and an invoiced amount of 80 give 20, while
		// 80 and 100 give -20. Because the amounts are compared exactly, even a tiny
		// floating-point difference still creates a record.
		YFCElement ePriceInfo = root.getChildElement("PriceInfo");
		if (ePriceInfo != null) {
		    //There should be a shipment adjustment for OrderTotal and InvoicedAmount of Order PriceInfo. 
		    // If diff is zero, do nothing.
			double dAmount = 0.0;
			double dOrderTotalAmt = Math.abs(ePriceInfo.getDoubleAttribute("TotalAmount"));
			double dInvoicedTotalAmt = Math.abs(ePriceInfo.getDoubleAttribute("InvoicedAmount"));
			dAmount = dOrderTotalAmt - dInvoicedTotalAmt;
			if (dAmount != 0.0D) {
				//diff exists
					YFS_Charge_Transaction oCharge = createChargeRecord(oEnv, oOrderHeader, dAmount, "SHIPMENT_ADJUSTMENT", null, "", 0.0);
					if ("Y".equals((String)oOrderHeader.getAttribute("History"))) {
						oOrderHeader.addChargeTransactionDetail(oCharge);
					} else {
						oOrderHeader.addChargeTransactionDetail(oCharge);
					}
			}
		}
	}
	
	//----- END ChargeTran Region
	
	//----- Credit Card Region
	/*
	 * Creates the credit card transaction record for a payment detail and attaches it to the charge.
	 */
	private void populateCreditCard(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment, YFS_Charge_Transaction oCharge, YFCElement eDetail) {
		// The history record comes from YFS_Credit_Card_Transaction, but the regular one is
		// created through YFS_Credit_Card_TransactionBase.
		YFS_Credit_Card_Transaction oCC = null;
		if ("Y".equals((String)oOrderHeader.getAttribute("History"))) {
			oCC = YFS_Credit_Card_Transaction.newInstance(oEnv, true);
		} else {
			oCC  = YFS_Credit_Card_TransactionBase.newInstance(oEnv);
		}
		oCC.setAttributes(eDetail);
		// The charge transaction key is read from the charge record that createChargeRecord has
		// already built.
		oCC.setCharge_Transaction_Key(oCharge.getCharge_Transaction_Key());
		// The auth amount mirrors ProcessedAmount and the transaction amount mirrors
		// RequestAmount. This is the same pairing used for the charge record's amount and request
		// amount.
		oCC.setAuth_Amount(eDetail.getDoubleAttribute("ProcessedAmount"));
		oCC.setTran_Amount(eDetail.getDoubleAttribute("RequestAmount"));
		if ("Y".equals((String)oOrderHeader.getAttribute("History"))) {
			oCharge.addCredit_Card_Transaction(oCC);
		} else {
			oCharge.addCredit_Card_Transaction(oCC);  
		}

	}

}
