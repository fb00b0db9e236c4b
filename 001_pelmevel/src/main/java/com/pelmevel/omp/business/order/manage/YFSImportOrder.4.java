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
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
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
 * Imports an order by turning each child element of the input into its record and linking it to
 * the order header, which must already carry its Order_Header_Key.
 */
public class YFSImportOrder extends YFSOrderIterator
		implements YFSConsts, YFSAPILiterals, YFSStatusDefns, OMPErrorCodes {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSImportOrder.class);

	@Override
	protected Object doInstructionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Instruction_Detail oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {

		// Validation runs first; the instruction is then tied to this order through its header key
		// and the order header table code.
		YFSOrderValidator.getInstance().validateInstruction(oEnv, oInstance, "Order");
		oInstance.setReference_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setTable_Name(YFS_Order_HeaderBase.getTableCode());
		return null;
	}

	@Override
	protected Object startAdditionalAddresses(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement eAddlnAddrs, boolean bStartListReads) {
		final List addlnAddrList = new ArrayList();
		YFCNodeList eAddlnAddrList = eAddlnAddrs.getElementsByTagName("AdditionalAddress");
		if (eAddlnAddrList != null && eAddlnAddrList.getLength() > 0) {
			for (int i = 0; i < eAddlnAddrList.getLength(); i++) {
				final YFCElement eAddlnAddr = (YFCElement) eAddlnAddrList.item(i);
				YFS_Entity_Address oEntity = null;
				// History="Y" creates the history variant of the address record.
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oEntity = YFS_Entity_Address.newInstance(oEnv, true);
				} else {
					oEntity = YFS_Entity_Address.newInstance(oEnv);
				}
				oEntity.setOrder(oOrderHeader);

				oEntity.setAttributes(eAddlnAddr);
				populateHeaderAddlnPersonInfo(oEnv, oOrderHeader, oEntity,
						eAddlnAddr.getChildElement("PersonInfo"));
				addlnAddrList.add(oEntity);
			}
		}
		if (addlnAddrList.size() > 0)
			oOrderHeader.setOrderAdditionalAddressList(addlnAddrList);
		return null;
	}

	private void populateHeaderAddlnPersonInfo(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Entity_Address oEntity, YFCElement ePersonInfo) {
		final YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);

		// The person info is validated before it is saved, and its key is copied only after update
		// so the address points at the stored row.
		oPI.readXML(ePersonInfo);
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI,
				"AdditionalAddress/PersonInfo");
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);

		oEntity.setPerson_Info_Key(oPI.getPerson_Info_Key());

	}

	@Override
	protected Object doAdditionalAddressActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Entity_Address oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {

		// Validation runs before the address is linked to the order by entity key and the order
		// header table code.
		YFSOrderValidator.getInstance().validateAdditionalAddress(oEnv, oInstance, "Order");
		oInstance.setEntity_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setEntity_Type(YFS_Order_HeaderBase.getTableCode());

		return null;
	}

	@Override
	protected Object doReferenceActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Reference_Table oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {
		// Links the reference row to this order header.
		oInstance.setTable_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setTable_Name(YFS_Order_HeaderBase.getTableCode());
		return null;
	}

	@Override
	protected Object startHeaderCharges(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement eHdrCharges, boolean bStartListReads) {
		final List hdrChargeList = new ArrayList();

		YFCNodeList eChargeList = eHdrCharges.getElementsByTagName("HeaderCharge");
		if (eChargeList != null && eChargeList.getLength() > 0) {
			for (int i = 0; i < eChargeList.getLength(); i++) {
				YFCElement eCharge = (YFCElement) eChargeList.item(i);
				YFS_Header_Charges oCharge = null;
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oCharge = YFS_Header_Charges.newInstance(oEnv, true);
					oCharge.setOrderHeader(oOrderHeader);
				} else {
					oCharge = YFS_Header_Charges.newInstance(oEnv);
					oCharge.setOrderHeader(oOrderHeader);
				}
				oCharge.setAttributes(eCharge);
				hdrChargeList.add(oCharge);
			}
		}

		if (hdrChargeList.size() > 0)
			oOrderHeader.setHeaderChargeList(hdrChargeList);

		return null;
	}

	@Override
	protected Object doHeaderChargeActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Header_Charges oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {

		// Header charges are tied to the order by header key and marked with record type ORD.
		oInstance.setHeader_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setRecord_Type("ORD");
		return null;
	}

	@Override
	protected Object startHeaderTaxes(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement eHdrTaxes, boolean bStartListReads) {
		final List hdrTaxList = new ArrayList();

		YFCNodeList eTaxList = eHdrTaxes.getElementsByTagName("HeaderTax");
		if (eTaxList != null && eTaxList.getLength() > 0) {
			for (int i = 0; i < eTaxList.getLength(); i++) {
				YFCElement eTax = (YFCElement) eTaxList.item(i);
				YFS_Tax_Breakup oTax = null;
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oTax = YFS_Tax_Breakup.newInstance(oEnv, true);
				} else {
					oTax = YFS_Tax_Breakup.newInstance(oEnv);
				}
				oTax.setOrderHeader(oOrderHeader);
				oTax.setAttributes(eTax);
				hdrTaxList.add(oTax);
			}
		}

		if (hdrTaxList.size() > 0)
			oOrderHeader.setHeaderTaxBreakupList(hdrTaxList);

		return null;
	}

	@Override
	protected Object doHeaderTaxActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Tax_Breakup oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {

		// The tax name is checked before the tax row is tied to the order with record type ORD.
		YFSOrderValidator.getInstance().checkTaxName(oInstance, oOrderHeader, null);
		oInstance.setHeader_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setRecord_Type("ORD");
		return null;
	}

	@Override
	protected Object startPaymentMethods(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement ePaymentMethods, boolean bStartListReads) {
		final List paymentList = new ArrayList();

		YFCNodeList ePaymentList = ePaymentMethods.getElementsByTagName("PaymentMethod");
		if (ePaymentList != null && ePaymentList.getLength() > 0) {
			for (int i = 0; i < ePaymentList.getLength(); i++) {
				YFCElement ePayment = (YFCElement) ePaymentList.item(i);

				// Display attributes are set on the element first so setAttributes below picks
				// them up.
				YFSPaymentCommon.setDisplayAttributes(ePayment);

				YFS_Payment oPayment = null;
				boolean isHistory = false;
				// With History="Y" each record is created as the history variant, and the bill-to
				// person info below follows the same flag.
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oPayment = YFS_Payment.newInstance(oEnv, true);
					oPayment.setOrder(oOrderHeader);
					isHistory = true;
				} else {
					oPayment = YFS_Payment.newInstance(oEnv);
					oPayment.setOrder(oOrderHeader);
				}
				oPayment.setAttributes(ePayment);
				// populate PersonInfo of BillTo Address on Payment
				YFCElement PersonInfoBillToElement = ePayment.getChildElement("PersonInfoBillTo");

				if (PersonInfoBillToElement != null) {
					YFS_Person_Info newPersonInfoBillTo = YFS_Person_Info.newInstance(oEnv, isHistory);
					newPersonInfoBillTo.readXML(PersonInfoBillToElement);
					oPayment.setPersonInfoBillTo(newPersonInfoBillTo);
				}
				// The payment key must be set before processPayment, since every charge record
				// built from its details copies it.
				String sKey = YFS_PaymentDBHome.getInstance().getUniqueKey(oEnv, YFS_Payment.getTableCode());
				oPayment.setPayment_Key(sKey);
				oPayment.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());

				processPayment(oEnv, oOrderHeader, oPayment, ePayment);

				paymentList.add(oPayment);
			}

		}

		// The list is set on the header only when non-empty, so an empty PaymentMethods element
		// leaves the header's list as it was; the other start methods follow the same rule.
		if (paymentList.size() > 0)
			oOrderHeader.setPaymentMethodList(paymentList);

		return null;
	}

	/**
	 * Builds one charge record per PaymentDetails under PaymentDetailsList, then rolls them up
	 * into the payment totals. A missing or empty list creates no charges.
	 */
	private void processPayment(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oInstance,
			YFCElement ePayment) {
		final List chargeTranList = new ArrayList();
		YFCElement eDetails = ePayment.getChildElement("PaymentDetailsList");

		if (eDetails != null) {
			YFCNodeList eDetailList = eDetails.getElementsByTagName("PaymentDetails");

			if (eDetailList != null && eDetailList.getLength() > 0) {

				for (int i = 0; i < eDetailList.getLength(); i++) {
					YFCElement eDetail = (YFCElement) eDetailList.item(i);
					cat.debug(" PaymentKey = " + oInstance.getPayment_Key());
					cat.debug(" PaymentDetails = " + eDetail.getString());
					processPaymentDetails(oEnv, oOrderHeader, oInstance, eDetail, chargeTranList);
				}

				// Totals are written only when at least one PaymentDetails was read; a payment
				// with no details keeps whatever totals setAttributes gave it.
				if (chargeTranList.size() > 0) {
					populatePaymentColumns(oEnv, oInstance, chargeTranList);
				}

			}
		}

	}

	@Override
	protected Object doPaymentMethodActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Payment oInstance, Object parentRetVal, Object startRetVal, YFCElement ePayment) {

		// Marks the payment type complete before one-time attributes and bill-to defaults are
		// filled in.
		oInstance.setIncomplete_Payment_Type("N");

		YFSOrderValidator.getInstance().setOneTimePaymentAttributes(oEnv, oOrderHeader, oInstance);

		YFSOrderValidator.getInstance().fillBillToAddressDefaultsForPayment(oEnv, oOrderHeader, oInstance);

		return null;
	}

	/**
	 * Totals are rebuilt from the given charge records only. Open authorized amounts add up
	 * regardless of type; among CHARGE records, positive credits count as charged and negative
	 * ones as refunded, so Total_Refunded_Amount stays zero or negative. Example: open auths 30
	 * and 0, credits 50 and -20 → authorized 30, charged 50, refunded -20. A credit of exactly
	 * zero counts toward neither.
	 */
	private void populatePaymentColumns(YFSContext oEnv, YFS_Payment oInstance, List chargeTranList) {
		double dTotalAuthorized = 0.0;
		double dTotalCharged = 0.0;
		double dTotalRefunded = 0.0;
		for (int i = 0; i < chargeTranList.size(); i++) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) chargeTranList.get(i);
			dTotalAuthorized += oCharge.getOpen_Authorized_Amount();
			if (YFCDoubleUtils.greaterThan(oCharge.getCredit_Amount(), 0.0)
					&& YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")) {
				dTotalCharged += oCharge.getCredit_Amount();
			}
			if (YFCDoubleUtils.lessThan(oCharge.getCredit_Amount(), 0.0)
					&& YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")) {
				dTotalRefunded += oCharge.getCredit_Amount();
			}
		}
		oInstance.setTotal_Authorized(dTotalAuthorized);
		oInstance.setTotal_Charged(dTotalCharged);
		oInstance.setTotal_Refunded_Amount(dTotalRefunded);
	}

	/**
	 * Turns one PaymentDetails element into a charge record with an attached credit card record
	 * and adds it both to the running list and to the order header.
	 */
	private void processPaymentDetails(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
			YFCElement eDetail, List chargeTranList) {
		double dAmount = eDetail.getDoubleAttribute("ProcessedAmount");
		String sChargeType = eDetail.getAttribute("ChargeType");
		// Only CHARGE and AUTHORIZATION details are accepted; any other type throws YFS10156 with
		// the order number and enterprise before a charge record is created for that detail.
		if (!YFCUtils.equals(sChargeType, "CHARGE")
				&& !YFCUtils.equals(sChargeType, "AUTHORIZATION")) {
			YFCException ex = new YFCException("YFS10156");
			ex.setAttribute("ChargeType", sChargeType);
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			throw ex;
		}
		YFCDate authExpDate = eDetail.getDateAttribute("AuthorizationExpirationDate");
		String sAuthId = eDetail.getAttribute("AuthorizationID");
		double dRequestAmt = eDetail.getDoubleAttribute("RequestAmount");

		// The charge record is built before the card record because populateCreditCard copies its
		// Charge_Transaction_Key.
		YFS_Charge_Transaction oCharge = createChargeRecord(oEnv, oOrderHeader, dAmount, sChargeType, authExpDate,
				sAuthId, dRequestAmt);
		// Relies on the payment key set in startPaymentMethods before processPayment was called.
		oCharge.setPayment_Key(oPayment.getPayment_Key());
		chargeTranList.add(oCharge);

		populateCreditCard(oEnv, oOrderHeader, oPayment, oCharge, eDetail);

		if ("Y".equals(oOrderHeader.getAttribute("History"))) {
			oOrderHeader.addChargeTransactionDetail(oCharge);
		} else {
			oOrderHeader.addChargeTransactionDetail(oCharge);
		}
	}

	@Override
	protected Object startAnswerSets(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement eAnswerSets, boolean bStartListReads) {
		final List answerSetList = new ArrayList();

		YFCNodeList eAnswerSetList = eAnswerSets.getElementsByTagName("AnswerSet");
		if (eAnswerSetList != null && eAnswerSetList.getLength() > 0) {
			for (int i = 0; i < eAnswerSetList.getLength(); i++) {
				YFCElement eAnswerSet = (YFCElement) eAnswerSetList.item(i);
				YFS_Answer_Set_Tran oAnswerSet = null;
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oAnswerSet = YFS_Answer_Set_Tran.newInstance(oEnv, true);
					oAnswerSet.setOrder(oOrderHeader);
				} else {
					oAnswerSet = YFS_Answer_Set_Tran.newInstance(oEnv);
					oAnswerSet.setOrder(oOrderHeader);
				}
				// Validation is switched off before the attributes are applied.
				oAnswerSet.setValidationRequired(false);
				oAnswerSet.setAttributes(eAnswerSet);
				// The answer set key is assigned before processAnswerSet, because each answer
				// copies it as its Answer_Set_Tran_Key.
				String sKey = YFS_Answer_Set_TranDBHome.getInstance().getUniqueKey(oEnv,
						YFS_Answer_Set_Tran.getTableCode());
				oAnswerSet.setAnswer_Set_Tran_Key(sKey);
				oAnswerSet.setPrimary_Table_Name(YFS_Order_Header.getTableCode());
				oAnswerSet.setPrimary_Table_Ref_Key(oOrderHeader.getOrder_Header_Key());
				processAnswerSet(oEnv, oOrderHeader, oAnswerSet, eAnswerSet);
				answerSetList.add(oAnswerSet);
			}
		}

		if (answerSetList.size() > 0)
			oOrderHeader.setAnswerSetList(answerSetList);

		return null;
	}

	/**
	 * Builds one answer record per Answer under Answers, each with its own key, and sets the list
	 * on the answer set only when there is at least one.
	 */
	private void processAnswerSet(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Answer_Set_Tran oInstance,
			YFCElement eAnswerSet) {
		final List answerList = new ArrayList();
		YFCElement eAnswers = eAnswerSet.getChildElement("Answers");
		if (eAnswers != null) {
			YFCNodeList eAnswerList = eAnswers.getElementsByTagName("Answer");
			if (eAnswerList != null && eAnswerList.getLength() > 0) {
				for (int i = 0; i < eAnswerList.getLength(); i++) {
					YFCElement eAnswer = (YFCElement) eAnswerList.item(i);
					YFS_Answer_Tran oAnswer = null;
					if ("Y".equals(oOrderHeader.getAttribute("History"))) {
						oAnswer = YFS_Answer_Tran.newInstance(oEnv, true);
						oAnswer.setAnswerSet(oInstance);
					} else {
						oAnswer = YFS_Answer_Tran.newInstance(oEnv);
						oAnswer.setAnswerSet(oInstance);
					}
					oAnswer.setAttributes(eAnswer);
					String sKey = YFS_Answer_TranDBHome.getInstance().getUniqueKey(oEnv,
							YFS_Answer_Tran.getTableCode());
					oAnswer.setAnswer_Tran_Key(sKey);
					oAnswer.setAnswer_Set_Tran_Key(oInstance.getAnswer_Set_Tran_Key());
					answerList.add(oAnswer);
				}
				if (answerList.size() > 0)
					oInstance.setAnswerList(answerList);
			}
		}
	}

	/**
	 * Adds a SHIPMENT_ADJUSTMENT charge for the gap between the order total and the invoiced
	 * amount; nothing happens without PriceInfo.
	 */
	private void addShipmentAdjustmentRecord(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFCElement root) {
		YFCElement ePriceInfo = root.getChildElement("PriceInfo");
		if (ePriceInfo != null) {
			double dAmount = 0.0;
			// Both amounts are taken as absolute values, so the sign of the input does not matter.
			// Example: total 100, invoiced 80 → adjustment 20; total 100, invoiced 120 → -20. No
			// record is made when they are equal.
			double dOrderTotalAmt = Math.abs(ePriceInfo.getDoubleAttribute("TotalAmount"));
			double dInvoicedTotalAmt = Math.abs(ePriceInfo.getDoubleAttribute("InvoicedAmount"));
			dAmount = dOrderTotalAmt - dInvoicedTotalAmt;
			if (dAmount != 0.0) {
				YFS_Charge_Transaction oCharge = createChargeRecord(oEnv, oOrderHeader, dAmount,
						"SHIPMENT_ADJUSTMENT", null, "", 0.0);
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oOrderHeader.addChargeTransactionDetail(oCharge);
				} else {
					oOrderHeader.addChargeTransactionDetail(oCharge);
				}
			}
		}
	}

	/**
	 * Creates the credit card record for a charge from the same detail element and attaches it to
	 * that charge.
	 */
	private void populateCreditCard(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
			YFS_Charge_Transaction oCharge, YFCElement eDetail) {
		YFS_Credit_Card_Transaction oCC = null;
		if ("Y".equals(oOrderHeader.getAttribute("History"))) {
			oCC = YFS_Credit_Card_Transaction.newInstance(oEnv, true);
		} else {
			oCC = YFS_Credit_Card_TransactionBase.newInstance(oEnv);
		}
		oCC.setAttributes(eDetail);
		oCC.setCharge_Transaction_Key(oCharge.getCharge_Transaction_Key());

		// Set after setAttributes so these two amounts always come from ProcessedAmount and
		// RequestAmount, overriding any same-named attribute on the detail.
		oCC.setAuth_Amount(eDetail.getDoubleAttribute("ProcessedAmount"));
		oCC.setTran_Amount(eDetail.getDoubleAttribute("RequestAmount"));

		if ("Y".equals(oOrderHeader.getAttribute("History"))) {
			oCharge.addCredit_Card_Transaction(oCC);
		} else {
			oCharge.addCredit_Card_Transaction(oCC);
		}
	}

}
