/*
 * Creates invoices for an order, either on their own or for a shipment. Each invoice gets the
 * order's identity and, when there is a shipment, a share of its freight. It is then priced, and
 * its charges, taxes and quantities are added into the in-memory order. For return orders it is
 * then negated. It is numbered through a user exit or a database sequence and inserted with its
 * lines and charges, and finally its payment activity is logged against the payment order.
 * priceAndCreateInvoices drives this per candidate invoice, saves the order once through
 * manage-order with events switched off, and holds back the last invoice's creation event until
 * after that save.
 */
package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.YFS_HEADER_CHARGES_STRUCT;
import com.pelmevel.omp.business.YFS_LINE_CHARGES_STRUCT;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderInvoiceDetail;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSRequestCollection;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_DetailDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Common_Code_Attribute;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.OMPGetInvoiceNoUE;
import com.pelmevel.yfs.japi.ue.YFSGetInvoiceNoUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Has no instance state; every operation is static, and implementing the constant interfaces
 * brings their constants into scope unqualified.
 */
public class YFSInvoiceCreation implements YFSAPILiterals, YFSErrors, YFSConsts,
		YFSStatusDefns, YFSTransactionEvents, OMPConstants {
	/**
	 * Used for debug output and for the begin/end timers around single-invoice creation, finishing
	 * and invoice numbering.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSInvoiceCreation.class);

	/**
	 * Only logs; nothing needs an instance because all methods are static.
	 */
	public YFSInvoiceCreation() {
		cat.debug("YFSInvoiceCreation");
	}

	/**
	 * Prices the order once, then walks colInvoice in order, creating each candidate the order
	 * still requires and appending it to invoiceList. Creation events are raised at once for every
	 * created invoice except one taken from the final list element, which waits until the order
	 * has been saved. For example, if three candidates are all created, the first two raise events
	 * inside the loop and the third after processManageOrder.
	 */
	public static void priceAndCreateInvoices(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Shipment oShipment, List colInvoice,
			String transactionId, List invoiceList) {
		// Price data and invoice detail must be on the order and its lines before the loop,
		// because every invoice below is priced from them.
		oOrder.getPriceDataForOrderAndLines(oEnv, false, null);
		oOrder.pushInvoiceDtlToOrderLine(oEnv);

		YFS_Order_Invoice lastInvoice = null;
		for (Iterator i = colInvoice.iterator(); i.hasNext();) {
			YFS_Order_Invoice oInvoice = (YFS_Order_Invoice) i.next();
			// Asked again for each candidate, because invoices created earlier in this loop have
			// already added their amounts to this same order object.
			boolean invoiceCreationRequired = oOrder
					.invoiceCreationRequired();
			if (invoiceCreationRequired) {
				priceAndCreateOneInvoice(oEnv, oOrder, oShipment, oInvoice);
				invoiceList.add(oInvoice);
				// If the final candidate is not created, lastInvoice stays null and no deferred
				// event is raised.
				if (i.hasNext()) {
					raiseInvoiceCreationEvent(oEnv, oInvoice, transactionId,
							null);
				} else
					lastInvoice = oInvoice;
			}
		}
		// One save covers the changes made by every invoice in the loop; Internal_App is set to
		// "Y" and the raise-event flag is off only for the duration of processManageOrder.
		YFSManageOrder oManageOrder = new YFSManageOrder();
		oOrder.setInternal_App("Y");
		oOrder.setRaiseEventFlag(false);
		oManageOrder.processManageOrder(oEnv, oOrder);
		oOrder.setRaiseEventFlag(true);

		// Runs after the order save, so the last invoice's event always follows
		// processManageOrder.
		if (!YFCCommon.isVoid(lastInvoice))
			raiseInvoiceCreationEvent(oEnv, lastInvoice, transactionId, null);
	}

	/**
	 * Links the invoice line to its order line object and copies only the identifying fields (key,
	 * prime and sub line numbers, item, unit of measure, product class); no price or quantity is
	 * copied.
	 */
	public static void fillInvoiceLine(YFSContext oEnv,
			YFS_Order_Invoice_Detail oInvoiceLine, YFS_Order_Line oOrderLine) {

		oInvoiceLine.setOrderLine(oOrderLine);
		oInvoiceLine.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
		oInvoiceLine.setPrime_Line_No(oOrderLine.getPrime_Line_No());
		oInvoiceLine.setSub_Line_No(oOrderLine.getSub_Line_No());
		oInvoiceLine.setItem_Id(oOrderLine.getItem_Id());
		oInvoiceLine.setUom(oOrderLine.getUom());
		oInvoiceLine.setProduct_Class(oOrderLine.getProduct_Class());
	}

	/**
	 * Builds an OrderInvoiceList document with one OrderInvoice element per created invoice, each
	 * shaped by the OrderInvoice child of the API's output template. A null or empty list gives
	 * just the empty root element.
	 */
	public static YFCDocument createOutput(YFSContext oEnv,
			List createdInvoiceList, String sAPIName) {
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());
		YFCElement templateRootNode = null;
		YFCElement templateOrderInvoiceNode = null;
		// Passed empty, so the template is looked up by API name alone.
		Map bufParams = new HashMap();
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, sAPIName, null, bufParams);
		// A missing API template is an error (YFS10379 with the API name) rather than an
		// untemplated output.
		if (sInTemplateXML == null) {
			throw new YFCException("YFS10379", sAPIName);
		}
		templateRootNode = sInTemplateXML.getDocumentElement();
		// If the template root has no OrderInvoice child, getXML receives a null template element.
		if (templateRootNode != null) {
			templateOrderInvoiceNode = templateRootNode
					.getChildElement("OrderInvoice");
		}

		YFCElement orderInvoiceListElement = outDoc
				.createElement("OrderInvoiceList");
		outDoc.appendChild(orderInvoiceListElement);

		if (createdInvoiceList != null && createdInvoiceList.size() > 0) {
			for (int i = 0; i < createdInvoiceList.size(); i++) {
				YFS_Order_Invoice oOrderInvoice = (YFS_Order_Invoice) createdInvoiceList
						.get(i);
				YFCElement orderInvoiceNode = oOrderInvoice.getXML(outDoc,
						templateOrderInvoiceNode);
				// Invoices whose getXML returns null are left out of the list instead of failing
				// the call.
				if (orderInvoiceNode != null) {
					orderInvoiceListElement.appendChild(orderInvoiceNode);
				}
			}
		}
		return outDoc;
	}

	/**
	 * Pro forma invoices never raise an event, and a void eventId falls back to
	 * ON_INVOICE_CREATION. The event manager decides whether this transaction needs the event at
	 * all; only then is a template loaded and the invoice XML sent with the order header buffer.
	 */
	public static void raiseInvoiceCreationEvent(YFSContext oEnv,
			YFS_Order_Invoice oInvoice, String transactionId, String eventId) {

		if (YFCCommon.equals(oInvoice.getInvoice_Type(), "PRO_FORMA"))
			return;
		if (YFCCommon.isVoid(eventId))
			eventId = "ON_INVOICE_CREATION";

		boolean bEventRequired = false;
		YFSEventManager oEventManager = new YFSEventManager();
		bEventRequired = oEventManager.isRaiseEventReqd(oEnv, transactionId,
				eventId);

		if (bEventRequired) {
			YFS_Order_Header oOrder = oInvoice.getOrderHeader();
			Map bufParams = new HashMap();

			// The order's enterprise key and document type select which event template applies.
			bufParams.put("EnterpriseCode", oOrder.getEnterprise_Key());
			bufParams.put("DocumentType", oOrder.getDocument_Type());

			YFCDocument sInTemplateXML = YCPTemplateManager.getInstance()
					.getEventTemplate(oEnv, transactionId, eventId, bufParams);

			// A required event with no template stops processing with YFS10379 carrying the
			// transaction and event ids.
			if (sInTemplateXML == null) {

				YFCException ex = new YFCException("YFS10379");
				ex.setAttribute("TransactionId", transactionId);
				ex.setAttribute("EventId", eventId);
				throw ex;
			}

			YFCDocument eventDoc = YFCDocument.createDocument();
			eventDoc.setLocale(oEnv.getYFCLocale());
			YFCElement root = null;
			if (sInTemplateXML != null) {
				root = sInTemplateXML.getDocumentElement();
			}
			// The invoice element shaped by the template root becomes the whole event document.
			YFCElement eInvoice = oInvoice.getXML(eventDoc, root);
			eventDoc.appendChild(eInvoice);

			oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv),
					eventDoc, transactionId, eventId, null);
		}
	}

	// prices one invoice, applies its amounts to the order and saves it
	private static void priceAndCreateOneInvoice(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Shipment oShipment,
			YFS_Order_Invoice oInvoice) {

		// Copies order identity and currency onto the invoice and links the order object, which
		// the flag, pricing, numbering and payment steps below all read through getOrderHeader.
		cat.beginTimer("priceAndCreateOneInvoice");
		oInvoice.setOrder_Header_Key(oOrder.getOrder_Header_Key());
		oInvoice.setOrder_No(oOrder.getOrder_No());
		oInvoice.setDocument_Type(oOrder.getDocument_Type());
		oInvoice.setEnterprise_Code(oOrder.getEnterprise_Code());
		oInvoice.setCurrency(oOrder.getCurrency());

		oInvoice.setOrderHeader(oOrder);
		oInvoice.setIsForInvoiceCreation(true);
		// Without a shipment, return orders always become RETURN invoices. Others become ORDER
		// unless the caller already set IN_STORE, which is kept, and actual freight is never
		// charged.
		if (oShipment == null) {
			if (oOrder.isReturn())
				oInvoice.setInvoice_Type("RETURN");
			else if (!YFCCommon.equals(oInvoice.getInvoice_Type(), ("IN_STORE")))
				oInvoice.setInvoice_Type("ORDER");
			oInvoice.setCharged_Actual_Freight("N");
		} else {
			// With a shipment, actual freight is computed only when the order's
			// Charge_Actual_Freight is "Y"; otherwise 0.0 is stored.
			double dActualFreightCharge = 0.0;
			if (YFCUtils
					.equals(oOrder.getCharge_Actual_Freight(), "Y")) {
				dActualFreightCharge = calculateActualFreightCharge(oEnv,
						oOrder, oShipment, oShipment.getContainerDetailList());

			}
			oInvoice.setActual_Freight_Charge(dActualFreightCharge);
			oInvoice.setShipment_Key(oShipment.getShipment_Key());
			oInvoice.setShipment_No(oShipment.getShipment_No());
			oInvoice.setShipNode(oShipment.getShipnode_Key());
			oInvoice.setShipnode_Key(oShipment.getShipnode_Key());
			oInvoice.setSeller_Organization_Code(oShipment
					.getSeller_Organization_Code());
			oInvoice.setShipment(oShipment);
			oInvoice.setInvoice_Type("SHIPMENT");
			oInvoice.setCharged_Actual_Freight(oOrder
					.getCharge_Actual_Freight());
			oInvoice.setIsForShipment(true);
		}
		// The order of these steps matters. The flags compare order line quantities before this
		// invoice is added to them, pricing must precede populateInvoicedAmountsInOrder, and the
		// order totals are added before any sign flip. As a result, only the stored return invoice
		// is negated.
		setOrderRelatedFlags(oEnv, oInvoice);
		YFSInvoicePricing.calculatePricingForInvoice(oEnv, oInvoice);
		populateInvoicedAmountsInOrder(oEnv, oOrder, oInvoice, false);
		if (oOrder.isReturn())
			makeChargesNegative(oEnv, oInvoice);

		// Insertion must come before finishInvoiceCreation, which logs payment activity under the
		// invoice key.
		insertNewInvoice(oEnv, oInvoice);
		finishInvoiceCreation(oEnv, oInvoice);
		cat.endTimer("priceAndCreateOneInvoice");
	}

	/**
	 * Multiplies by -1 the invoice header amounts and every header charge and tax, then the
	 * prices, charges and taxes of qualifying invoice lines; for example, a total of 120.50
	 * becomes -120.50. Calling it twice restores the original signs.
	 */
	public static void makeChargesNegative(YFSContext oEnv,
			YFS_Order_Invoice oInvoice) {
		// first make all the header charges negative
		oInvoice.setTax(-1 * oInvoice.getTax());
		oInvoice.setTotal_Tax(-1 * oInvoice.getTotal_Tax());
		oInvoice.setLine_Subtotal(-1 * oInvoice.getLine_Subtotal());
		oInvoice.setTotal_Amount(-1 * oInvoice.getTotal_Amount());
		oInvoice.setOther_Charges(-1 * oInvoice.getOther_Charges());

		List colHeaderCharges = oInvoice.getCharges(oEnv, false);
		List colHeaderTaxes = oInvoice.getTaxes(oEnv, false);
		int i;
		for (i = 0; i < colHeaderCharges.size(); i++) {
			YFS_Header_Charges oCharge = (YFS_Header_Charges) colHeaderCharges
					.get(i);
			oCharge.setCharge(-1 * oCharge.getCharge());
		}
		for (i = 0; i < colHeaderTaxes.size(); i++) {
			YFS_Tax_Breakup oTax = (YFS_Tax_Breakup) colHeaderTaxes.get(i);
			oTax.setTax(-1 * oTax.getTax());
		}

		for (Iterator j = oInvoice.getLineDetailList().iterator(); j.hasNext();) {
			YFS_Order_Invoice_Detail oInvoiceLine = (YFS_Order_Invoice_Detail) j
					.next();
			// Lines carrying an additional line price key keep their amounts unchanged.
			if (oInvoiceLine.getAdditional_Line_Price_Key() != null) {
				continue;
			}
			YFS_Order_Line oOrderLine = oInvoiceLine.getOrderLine();
			if (YFCCommon.isVoid(oOrderLine)) {
				// no order line found for the invoice line
				YFCException ex = new YFCException("OMP80_0049");
				ex.setAttribute("OrderLineKey", oInvoiceLine
						.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo",
						(oInvoiceLine.getPrime_Line_No() == null) ? ""
								: oInvoiceLine.getPrime_Line_No().toString());
				ex.setAttribute("SubLineNo", (oInvoiceLine.getSub_Line_No() == null) ? ""
								: oInvoiceLine.getSub_Line_No().toString());
				throw ex;
			}
			// Lines whose order line item group is DS or PS keep their signs; all other item
			// groups are negated.
			if (YFCCommon.equals(
					oOrderLine.getItem_Group_Code(),
					"DS") == false
					&& YFCCommon.equals(oOrderLine.getItem_Group_Code(),
							"PS") == false) {
				oInvoiceLine.setUnit_Price(-1 * oInvoiceLine.getUnit_Price());
				oInvoiceLine.setExtended_Price(-1 * oInvoiceLine
						.getExtended_Price());
				oInvoiceLine.setOther_Charges(-1 * oInvoiceLine
						.getOther_Charges());
				oInvoiceLine.setFinal_Line_Charges(-1 * oInvoiceLine
						.getFinal_Line_Charges());
				oInvoiceLine.setTax(-1 * oInvoiceLine.getTax());

				List colLineCharges = oInvoiceLine.getCharges(oEnv, false);
				List colLineTaxes = oInvoiceLine.getTaxes(oEnv, false);
				for (i = 0; i < colLineCharges.size(); i++) {
					YFS_Line_Charges oCharge = (YFS_Line_Charges) colLineCharges
							.get(i);
					oCharge
							.setChargeperunit(-1 * oCharge.getChargeperunit());
					oCharge.setChargeperline(-1 * oCharge.getChargeperline());
					oCharge.setChargeamount(-1 * oCharge.getChargeamount());
				}
				for (i = 0; i < colLineTaxes.size(); i++) {
					YFS_Tax_Breakup oTax = (YFS_Tax_Breakup) colLineTaxes
							.get(i);
					oTax.setTax(-1 * oTax.getTax());
				}
			}
		}
	}

	/**
	 * Logs the invoice payment activity on the payment order and, when the
	 * payment rule interfaces at creation, distributes the existing charges
	 * and records the amount passed to AR.
	 * 
	 * This has to be called after the invoice has been inserted.
	 */
	private static void finishInvoiceCreation(YFSContext oEnv,
			YFS_Order_Invoice oInvoice) {
		// The payment order may differ from the invoice's order. In that case it is saved here,
		// through manage-order for returns after their repricing quantities are adjusted, or a
		// plain update otherwise.
		cat.beginTimer("finishInvoiceCreation");
		boolean bInterfaceAtCreate = false;
		boolean bCollectedThroughAR = false;

		YFS_Order_Header paymentOrder = YFSPaymentCommon
				.getPaymentOrderForInvoice(oEnv, oInvoice);

		// Logged before the payment order is saved or its charges distributed, so the charge
		// transaction it creates is part of what gets distributed.
		YFS_Charge_Transaction oChgTran = logInvoicePaymentCollection(oEnv,
				oInvoice, paymentOrder);

		if (!YFCUtils.equals(paymentOrder.getOrder_Header_Key(), oInvoice
				.getOrder_Header_Key())) {
			if (oInvoice.getOrderHeader().isReturn()) {
				setRepricingQuantity(oEnv, paymentOrder, oInvoice);
				YFSManageOrder oManageOrder = new YFSManageOrder();
				paymentOrder.setInternal_App("Y");
				paymentOrder.setRaiseEventFlag(false);
				oManageOrder.processManageOrder(oEnv, paymentOrder);
				paymentOrder.setRaiseEventFlag(true);
			} else {
				paymentOrder.update();
			}
		}

		// A payment order needing no payment update is handled as if interfaced at creation, with
		// no AR collection. Otherwise its payment rule decides both, accepting "Y" or "y" for AR
		// collection.
		if (!paymentOrder.paymentUpdateRequired(oEnv)) {
			bInterfaceAtCreate = true;
			bCollectedThroughAR = false;
		} else {
			YFS_Payment_Rule oPaymentRule = null;
			oPaymentRule = YFSRuleManager.getPaymentRule(oEnv, paymentOrder
					.getRuleMap(), paymentOrder.getPayment_Rule_Id());

			if (YFCUtils.equals(oPaymentRule.getInterface_Time(), "AT_CREATE"))
				bInterfaceAtCreate = true;
			if (YFCUtils.equals(oPaymentRule.getCollect_External_Through_Ar(),
					"Y")
					|| YFCUtils.equals(oPaymentRule
							.getCollect_External_Through_Ar(), "y"))
				bCollectedThroughAR = true;
		}

		YFSRequestCollection oRequestCollection = new YFSRequestCollection();
		YFS_Payment oPayment = null;
		if (bInterfaceAtCreate) {
			// Existing charges are distributed first; the AR amount below is whatever of this
			// invoice's debit remains undistributed.
			oRequestCollection.distributeExistingCharges(oEnv, paymentOrder);
			if (bCollectedThroughAR && !YFCCommon.isVoid(oChgTran)) {
				// For example, a debit of 100.00 with 70.00 distributed leaves 30.00, written as
				// the credit amount and as the invoice's Amount_Passed_To_Ar. If the difference is
				// 0, neither row is touched.
				double dCreditAmount = oChgTran.getDebit_Amount()
						- oChgTran.getDistributed_Amount();
				if (!YFCDoubleUtils.equals(dCreditAmount, 0.0)) {

					// Both rows are reselected for update by primary key and those fresh copies
					// are written.
					YFS_Charge_Transaction oChgTran1 = YFS_Charge_TransactionDBHome.getInstance().selectWithPKForUpd(oEnv,
									oChgTran.getCharge_Transaction_Key());
					oChgTran1.setCredit_Amount(dCreditAmount);
					YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oChgTran1);
					YFS_Order_Invoice tempInvoice = YFS_Order_InvoiceDBHome.getInstance().selectWithPKForUpd(oEnv,
							oInvoice.getOrder_Invoice_Key());
					tempInvoice.setAmount_Passed_To_Ar(dCreditAmount);
					YFS_Order_InvoiceDBHome.getInstance().update(oEnv, tempInvoice);
				}
			}
		}
		cat.endTimer("finishInvoiceCreation");
	}

	/**
	 * Picks the transaction type with shipment invoices first, then returns, then ORDER_INVOICE. A
	 * charge transaction is logged only for a non-zero invoice total; otherwise null is returned
	 * and the caller skips its AR step.
	 */
	private static YFS_Charge_Transaction logInvoicePaymentCollection(YFSContext oEnv, YFS_Order_Invoice oInvoice, YFS_Order_Header paymentOrderHeader) {

		String sTransactionType = null;
		double dInvoiceAmount = oInvoice.getTotal_Amount();
		if (oInvoice.isForShipment())
			sTransactionType = "SHIPMENT";
		else if (oInvoice.getOrderHeader().isReturn())
			sTransactionType = "RETURN";
		else
			sTransactionType = "ORDER_INVOICE";

		YFS_Charge_Transaction oReturnCharge = null;
		if (YFCCommon.equals(dInvoiceAmount, 0.0) == false) {
			oReturnCharge = YFSPaymentCommon.logPaymentActivity(oEnv, paymentOrderHeader, sTransactionType,
					dInvoiceAmount, oInvoice.getOrder_Invoice_Key(), "");
		}


		// For returns, settled amounts of REFUND_SETTLEMENT transactions on the invoice's order
		// are summed and compared with the invoice total, which is already negative here. For
		// example, settled 40 and total -60 give max 40, logged as -40.
		if (oInvoice.getOrderHeader().isReturn()) {
			double refundSettled = 0;
			for(YFS_Charge_Transaction cTran : oInvoice.getOrderHeader().getChargeTransactionDetailList()){
				if(YFCCommon.equals("REFUND_SETTLEMENT", cTran.getCharge_Type())){
					refundSettled += cTran.getSettled_Amount();
				}
			}
			refundSettled = YFCDoubleUtils.max(refundSettled, dInvoiceAmount);
			if(YFCDoubleUtils.equal(refundSettled, 0.0) == false){
				YFSPaymentCommon.logPaymentActivity(oEnv, oInvoice.getOrderHeader(), "REFUND_SETTLEMENT", -refundSettled, "","", false);
			}
			// The return total's sign is flipped back (for example -60 becomes 60) before it is
			// used for exchange transfers.
			dInvoiceAmount = -dInvoiceAmount;
			YFS_Order_Header exchangeOrder = oInvoice.getOrderHeader().getExchangeOrder();
			// When an exchange order exists, it is reloaded through the super order manager by its
			// primary key before pending transfers are deleted and new transfer amounts added.
			if (YFCCommon.isVoid(exchangeOrder) == false) {
				exchangeOrder = YFSSuperOrderManager.getOrderHeader(oEnv, "", "", exchangeOrder.getPrimaryKey(), "", "");
			}
			YFSPaymentCommon.deletePendingTransfers(paymentOrderHeader, exchangeOrder, false);
			YFSPaymentCommon.addTransferAmountsOnExchange(oEnv, oInvoice, paymentOrderHeader, dInvoiceAmount, exchangeOrder, null, false);
			sTransactionType = "RETURN";
		}
		return oReturnCharge;
	}

	/**
	 * This will loop through each order line to determine if the invoice
	 * qualifies as the last invoice or as an invoice for the complete order
	 * 
	 * @param oEnv
	 * @param oInvoice
	 */
	private static void setOrderRelatedFlags(YFSContext oEnv,
			YFS_Order_Invoice oInvoice) {

		// Both flags start true and the loop stops once both are false. A line absent from the
		// invoice counts as 0, so any such line with a non-zero actual quantity clears
		// isCompleteOrder. For example, actual 10, previously invoiced 6 and this invoice 4 keeps
		// isLastInvoice but clears isCompleteOrder.
		boolean isCompleteOrder = true;
		boolean isLastInvoice = true;

		List colOrderLine = oInvoice.getOrderHeader().getLines(oEnv,
				false);
		YFS_Order_Invoice_Detail oInvoiceLine;
		YFS_Order_Line oOrderLine;
		double invoiceQty;
		List colInvoiceLine = oInvoice.getLines(oEnv, false);

		for (Iterator i = colOrderLine.iterator(); i.hasNext()
				&& (isCompleteOrder || isLastInvoice);) {
			oOrderLine = (YFS_Order_Line) i.next();
			invoiceQty = 0.0;
			// Only the first invoice line matching an order line key is counted.
			for (Iterator j = colInvoiceLine.iterator(); j.hasNext();) {
				oInvoiceLine = (YFS_Order_Invoice_Detail) j.next();
				YFS_Order_Line tmpOrderLine = oInvoiceLine
						.getOrderLine();
				if (YFCUtils.equals(tmpOrderLine.getOrder_Line_Key(),
						oOrderLine.getOrder_Line_Key())) {
					invoiceQty = oInvoiceLine.getPricing_Quantity();
					break;
				}
			}
			if (!YFCDoubleUtils.equals(
					oOrderLine.getActual_Pricing_Quantity(), invoiceQty))
				isCompleteOrder = false;

			// This must run before populateInvoicedAmountsInOrder, since that call adds this
			// invoice's pricing quantity to the invoiced pricing quantity compared here.
			if (YFCDoubleUtils.greaterThan(oOrderLine
					.getActual_Pricing_Quantity(), oOrderLine
					.getInvoiced_Pricing_Quantity()
					+ invoiceQty))
				isLastInvoice = false;
		}
		oInvoice.setIsForCompleteOrder(isCompleteOrder);
		oInvoice.setIsLastInvoice(isLastInvoice);
	}

	/**
	 * Numbers the invoice, sets status "00" and inserts it, then its header charges and taxes,
	 * then its lines and line charges. Every charge and tax row uses record type "INV" and the
	 * invoice key as header key.
	 */
	private static void insertNewInvoice(YFSContext oEnv,
			YFS_Order_Invoice oOrderInvoice) {
		YFS_HEADER_CHARGES_STRUCT oHeaderChargesSt = new YFS_HEADER_CHARGES_STRUCT();

		String sInvoiceNo = null;
		String PickticketNo;

		// Invoices without a shipment, and shipments with no pick ticket, pass a single space as
		// the pick ticket number.
		if (false == oOrderInvoice.isForShipment())
			PickticketNo = " ";
		else {
			YFS_Shipment oShipment = oOrderInvoice.getShipment();
			PickticketNo = ((oShipment.getPickticket_No() == null) ? " "
					: oShipment.getPickticket_No());
		}

		sInvoiceNo = getNextInvoiceNo(oEnv, oOrderInvoice.getOrderHeader(), PickticketNo, oOrderInvoice.getInvoice_Type(), oOrderInvoice);
		oOrderInvoice.setStatus("00");
		oOrderInvoice.setInvoice_No(sInvoiceNo);

		// Insert failures are rethrown as YFS10133 naming the table, keeping the original
		// exception as the cause.
		try {
			YFS_Order_InvoiceDBHome.getInstance().insert(oEnv, oOrderInvoice);
		} catch (YFCException ex) {
			YFCException yex = new YFCException(ex, "YFS10133");
			yex.setAttribute("Table", "YFS_ORDER_INVOICE");
			throw yex;
		}

		oHeaderChargesSt.sRecordType = "INV";
		oHeaderChargesSt.sHeaderKey = oOrderInvoice.getOrder_Invoice_Key();
		oHeaderChargesSt.colHeaderCharges = oOrderInvoice
				.getCharges(oEnv, false);
		oHeaderChargesSt.colHeaderTaxes = oOrderInvoice.getTaxes(oEnv, false);

		// Charge and tax lists pass through the filterZero helpers before insertion; the header
		// line tax list is filtered here too.
		YFSInvoiceCreationCommon.filterZeroHeaderCharges(oHeaderChargesSt.colHeaderCharges);
		YFSInvoiceCreationCommon.filterZeroTaxes(oOrderInvoice.getHeaderLineTaxes(oEnv, false));
		YFSInvoiceCreationCommon.filterZeroTaxes(oHeaderChargesSt.colHeaderTaxes);
		YFSCharge.insertHeaderCharges(oEnv, oHeaderChargesSt);

		// IN_STORE invoices get an empty, already-loaded line list, so the loop below inserts no
		// lines or line charges for them.
		if (YFCCommon.equals(oOrderInvoice.getInvoice_Type(), "IN_STORE")) {
			oOrderInvoice.setLineDetailList(new ArrayList());
			oOrderInvoice.setLineDetailListLoaded(true);
		}

		/*
		 * Insert the invoice line, line charges
		 */
		for (YFS_Order_Invoice_Detail oInvoiceLine : oOrderInvoice.getLineDetailList()) {
			// Only lines with a shipped quantity above zero are inserted; the detail key is set to
			// a single space before insert.
			if (YFCDoubleUtils.greaterThan(oInvoiceLine.getQuantity_Shipped(), 0.0)) {
				oInvoiceLine.setOrder_Invoice_Key(oOrderInvoice.getOrder_Invoice_Key());
				oInvoiceLine.setOrder_Invoice_Detail_Key(" ");

				try {
					YFS_Order_Invoice_DetailDBHome.getInstance().insert(oEnv, oInvoiceLine);
				} catch (YFCException ex) {
					YFCException yex = new YFCException(ex, "YFS10133");
					yex.setAttribute("Table", "YFS_ORDER_INVOICE_DETAIL");
					throw yex;
				}
			}

			// Line charges are written only for lines without an additional line price key, keyed
			// by the line's invoice and detail keys.
			if (null == oInvoiceLine.getAdditional_Line_Price_Key()) {
				YFS_LINE_CHARGES_STRUCT oLineChargesSt = new YFS_LINE_CHARGES_STRUCT();
				oLineChargesSt.sRecordType = "INV";
				oLineChargesSt.sHeaderKey = oInvoiceLine.getOrder_Invoice_Key();
				oLineChargesSt.sLineKey = oInvoiceLine
						.getOrder_Invoice_Detail_Key();
				oLineChargesSt.colLineCharges = oInvoiceLine.getCharges(oEnv,
						false);
				oLineChargesSt.colLineTaxes = oInvoiceLine.getTaxes(oEnv, false);

				YFSInvoiceCreationCommon.filterZeroLineCharges(oLineChargesSt.colLineCharges);
				YFSInvoiceCreationCommon.filterZeroTaxes(oLineChargesSt.colLineTaxes);
				YFSCharge.insertLineCharges(oEnv, oLineChargesSt);
			}
		}
	}

	/**
	 * Without an order, the shipment's document type and enterprise code are used and the order
	 * number stays empty; with an order, its enterprise key stands in as the enterprise.
	 */
	public static String getNextInvoiceNo(YFSContext oEnv, YFS_Order_Header oOrder, String sShipmentNo, String sInvoiceType, YFS_Order_Invoice oOrderInvoice) {
		String sDocType =  "";
		String sEnterprise = "";
		String sOrderNo = "";
		if (oOrder == null) {
			YFS_Shipment oShipment = oOrderInvoice.getShipment();
			sDocType = oShipment.getDocument_Type();
			sEnterprise = oShipment.getEnterprise_Code();
		} else {
			sDocType = oOrder.getDocument_Type();
			sEnterprise = oOrder.getEnterprise_Key();
			sOrderNo = oOrder.getOrder_No();
		}

		return getNextInvoiceNo(oEnv, sDocType, sEnterprise, sOrderNo,
				sShipmentNo, oOrderInvoice);
	}

	/**
	 * Tries the OMP user exit first, then the YFS exit only when the OMP one is not configured.
	 * The database sequence is used only when neither exit is configured, so a configured exit's
	 * answer is returned as given. For example, a sequence value of 100234 yields "100234".
	 */
	public static String getNextInvoiceNo(YFSContext oEnv, String sDocType,
			String sEnterprise, String sOrderNo, String sShipmentNo, YFS_Order_Invoice oOrderInvoice)

	{
		cat.beginTimer("getNextInvoiceNo");
		try {

			String sInvoiceNo = null;
			// get the invoice no. from UE's

			oEnv.setUEParam("DocumentType", sDocType);
			oEnv.setUEParam("EnterpriseCode", sEnterprise);

			OMPGetInvoiceNoUE objOMPUE = null;
			YFSGetInvoiceNoUE objYFSUE = null;

			try {
				objOMPUE = (OMPGetInvoiceNoUE) oEnv
						.getUserExit("omp.ue.getInvoiceNo.class");
				if (objOMPUE != null) {
					// The OMP exit receives invoice detail XML built from its user exit template
					// and must answer with an InvoiceNo attribute on the root.
					YFCDocument ueDoc = getUserExitDocument(oEnv,
							oOrderInvoice, "omp.ue.getInvoiceNo.class");
					Document outDoc = objOMPUE.getInvoiceNo(oEnv
							.getEnvironment(), ueDoc.getDocument());
					YFCElement root = YFCDocument.getDocumentFor(outDoc)
							.getDocumentElement();
					sInvoiceNo = root.getAttribute("InvoiceNo");
				}
			} catch (YFSUserExitException e) {
				YFCException ex = new YFCException(e, e.getMessage());
				ex.setAttribute("UserExit", "omp.ue.getInvoiceNo.class");
				throw ex;
			}

			try {
				if (objOMPUE == null) {
					// Parameters are set again so the second exit sees the same document type and
					// enterprise.
					oEnv.setUEParam("DocumentType", sDocType);
					oEnv.setUEParam("EnterpriseCode", sEnterprise);

					objYFSUE = (YFSGetInvoiceNoUE) oEnv
							.getUserExit("yfs.ue.getInvoiceNo.class");
					if (objYFSUE != null) {
						sInvoiceNo = objYFSUE.getInvoiceNo(oEnv
								.getEnvironment(), sEnterprise, sOrderNo,
								sShipmentNo);

					}
				}
			} catch (YFSUserExitException e) {
				YFCException ex = new YFCException(e, e.getMessage());
				ex.setAttribute("UserExit", "yfs.ue.getInvoiceNo.class");
				throw ex;
			}

			// get the next sequence no. from db
			if ((objOMPUE == null && objYFSUE == null)) {
				long lSeqNo = oEnv.getNextDBSeqNo("SEQ_YFS_INVOICE_NO");
				sInvoiceNo = String.valueOf(lSeqNo);
			}

			return sInvoiceNo;
		} catch (Exception e) {
			YFCException yex = new YFCException(e, "YFS10257");
			yex.setAttribute("OrderNo", sOrderNo);
			yex.setAttribute("PickTicketNo", sShipmentNo);
			throw yex;
		} finally {
			cat.endTimer("getNextInvoiceNo");
		}
	}

	/**
	 * This will put the invoice charges/taxes/quantity in the order. For an
	 * adjustment invoice, bAdjustmentInvoice should be passed as true so that
	 * the invoiced quantities are left unchanged.
	 * 
	 * This has to be called after the call to calculatePricingForInvoice
	 * 
	 */
	public static void populateInvoicedAmountsInOrder(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Invoice oInvoice,
			boolean bAdjustmentInvoice) {
		// Pro forma invoices leave the order untouched. Otherwise the invoice is appended to the
		// order's invoice list and its header charges and taxes are merged into the order's lists,
		// with a null line key for header taxes.
		if (YFCCommon.equals(oInvoice.getInvoice_Type(), "PRO_FORMA"))
			return;
		String orderHeaderKey = oOrder.getOrder_Header_Key();
		oOrder.getInvoices(oEnv, false).add(oInvoice);

		// header charges and taxes
		addInvoicedHeaderCharges(oEnv, oOrder.getHeaderChargeList(),
				oInvoice.getCharges(oEnv, false), orderHeaderKey);
		addInvoicedTaxes(oEnv, oOrder.getHeaderTaxBreakupList(), oInvoice
				.getTaxes(oEnv, false), orderHeaderKey, null);

		List colInvoiceLine = oInvoice.getLines(oEnv, false);
		YFS_Order_Invoice_Detail oInvoiceLine = null;
		YFS_Order_Line oOrderLine = null;
		String orderLineKey = null;
		for (Iterator i = colInvoiceLine.iterator(); i.hasNext();) {
			oInvoiceLine = (YFS_Order_Invoice_Detail) i.next();
			// Each invoice line is found on the order by its order line key.
			oOrderLine = oOrder.getOrderLine(oEnv,
					oInvoiceLine.getOrder_Line_Key(), 0L, 0L);

			YFS_Additional_Line_Price oALP = null;
			if (null == oInvoiceLine.getAdditional_Line_Price_Key()) {
				orderLineKey = oOrderLine.getOrder_Line_Key();
				oOrderLine.getLineInvoiceDetailList().add(oInvoiceLine);
				// For adjustment invoices, quantities and actual pricing quantity stay as they
				// are, while prices, charges, taxes and totals are still added.
				if (false == bAdjustmentInvoice) {
					oOrderLine
							.setInvoiced_Qty(oOrderLine.getInvoiced_Qty()
									+ oInvoiceLine.getQuantity_Shipped());
					oOrderLine
							.setInvoiced_Pricing_Quantity(oOrderLine
									.getInvoiced_Pricing_Quantity()
									+ oInvoiceLine.getPricing_Quantity());
					// The actual pricing quantity is recomputed from the updated invoiced
					// quantities. For example, ordered 10, invoiced quantity now 4, no
					// discrepancy, factor 2 and invoiced pricing 8 give 8 + 6*2 = 20.
					double d = getActualPricingQty(oOrderLine, oOrderLine
							.getInvoiced_Pricing_Quantity(), oOrderLine
							.getInvoiced_Qty());
						oOrderLine.setActual_Pricing_Quantity(d);
				}

				oOrderLine.setInvoiced_Extended_Price(oOrderLine
						.getInvoiced_Extended_Price()
						+ oInvoiceLine.getExtended_Price());

				addInvoicedLineCharges(oEnv, oOrderLine.getLineChargeList(),
						oInvoiceLine.getCharges(oEnv, false), orderHeaderKey,
						orderLineKey);
				addInvoicedTaxes(oEnv,
						oOrderLine.getOrderLineTaxBreakupList(), oInvoiceLine
								.getTaxes(oEnv, false), orderHeaderKey,
						orderLineKey);

				addInvoicedOptionPrices(oEnv, oOrderLine);
			} else {
				// Additional line price invoice lines only add their extended price to the
				// matching additional price on the order line.
				oALP = oOrderLine.getAddnlLinePrice(oInvoiceLine
						.getAdditional_Line_Price_Key(), null);
				oALP
						.setInvoiced_Additional_Line_Price_Extended_Price(oALP
								.getInvoicedAddnlLinePriceExtPrice()
								+ oInvoiceLine.getExtended_Price());
			}

			// Information-only additional prices skip the line total; every other invoice line
			// adds its final line charges to the order line's invoiced total.
			if ((null != oALP)
					&& "Y".equals(oALP
							.getIs_Price_Type_For_Information_Only())) {
				continue;
			}
			oOrderLine
					.setInvoiced_Line_Total(oOrderLine.getInvoiced_Line_Total()
							+ oInvoiceLine.getFinal_Line_Charges());
		}
	}

	/**
	 * Applies only to DS or PS lines with options. Each option's invoiced price and pricing
	 * quantity are set, not added, to the option's full values.
	 */
	private static void addInvoicedOptionPrices(YFSContext oEnv,
			YFS_Order_Line oOrderLine) {
		if ((YFCCommon
				.equals(oOrderLine.getItem_Group_Code(), "DS")
				|| YFCCommon.equals(oOrderLine.getItem_Group_Code(),
						"PS"))
				&& oOrderLine.getOrderLineOptionList() != null) {
			for (Iterator i = oOrderLine.getOrderLineOptionList().iterator(); i
					.hasNext();) {
				YFS_Order_Line_Option oOption = (YFS_Order_Line_Option) i
						.next();
				oOption.setInvoiced_Option_Price(oOption.getOption_Price());
				oOption.setInvoiced_Pricing_Quantity(oOption
						.getPricing_Quantity());
			}
		}
	}

	/**
	 * Matches on charge category and name and updates only the first match. The invoiced extended
	 * charge grows by order quantity times per-unit charge and the per-line charge is added; for
	 * example, 3 at 2.00 plus 1.50 per line adds 6.00 and 1.50.
	 */
	private static void addInvoicedLineCharges(YFSContext oEnv,
			List colOrderCharge, List colInvoiceCharge, String orderHeaderKey,
			String orderLineKey) {
		YFS_Line_Charges oInvoiceCharge;
		YFS_Line_Charges oOrderCharge;
		YFS_Line_Charges oNewCharge;
		boolean bFound = false;

		for (int i = 0; i < colInvoiceCharge.size(); i++) {
			oInvoiceCharge = (YFS_Line_Charges) colInvoiceCharge.get(i);
			bFound = false;

			for (int j = 0; j < colOrderCharge.size(); j++) {
				oOrderCharge = (YFS_Line_Charges) colOrderCharge.get(j);
				if (YFCUtils.equals(oOrderCharge.getCharge_Category(),
						oInvoiceCharge.getCharge_Category())
						&& YFCUtils.equals(oOrderCharge.getCharge_Name(),
								oInvoiceCharge.getCharge_Name())) {
					bFound = true;
					oOrderCharge.setInvoiced_Extended_Charge(oOrderCharge
							.getInvoiced_Extended_Charge()
							+ oInvoiceCharge.getOrderQty()
							* oInvoiceCharge.getChargeperunit());
					oOrderCharge
							.setInvoiced_Charge_Per_Line(oOrderCharge
									.getInvoiced_Charge_Per_Line()
									+ oInvoiceCharge.getChargeperline());
					break;
				}
			}
			// An unmatched charge becomes a new ORD record on the order line, carrying only
			// invoiced amounts. Because it joins the order's list, later invoices match it instead
			// of creating another.
			if (bFound == false) {
				oNewCharge = YFS_Line_Charges.newInstance(oEnv);
				oNewCharge.setHeader_Key(orderHeaderKey);
				oNewCharge.setLine_Key(orderLineKey);
				oNewCharge.setRecord_Type("ORD");
				oNewCharge.setCharge_Category(oInvoiceCharge
						.getCharge_Category());
				oNewCharge.setCharge_Name(oInvoiceCharge.getCharge_Name());
				oNewCharge.setReference(oInvoiceCharge.getReference());
				oNewCharge.setInvoiced_Extended_Charge(oInvoiceCharge
						.getOrderQty()
						* oInvoiceCharge.getChargeperunit());
				oNewCharge.setInvoiced_Charge_Per_Line(oInvoiceCharge
						.getChargeperline());

				colOrderCharge.add(oNewCharge);
			}
		}
	}

	/**
	 * Header charges match on category and name; a match adds the invoice charge to the invoiced
	 * charge. A new ORD record takes its charge from getChargeAmount and its invoiced charge from
	 * getCharge.
	 */
	private static void addInvoicedHeaderCharges(YFSContext oEnv,
			List colOrderCharge, List colInvoiceCharge, String orderHeaderKey) {
		YFS_Header_Charges oInvoiceCharge;
		YFS_Header_Charges oOrderCharge;
		YFS_Header_Charges oNewCharge;
		boolean bFound = false;

		for (int i = 0; i < colInvoiceCharge.size(); i++) {
			oInvoiceCharge = (YFS_Header_Charges) colInvoiceCharge.get(i);
			bFound = false;
			for (int j = 0; j < colOrderCharge.size(); j++) {
				oOrderCharge = (YFS_Header_Charges) colOrderCharge.get(j);
				if (YFCUtils.equals(oOrderCharge.getCharge_Category(),
						oInvoiceCharge.getCharge_Category())
						&& YFCUtils.equals(oOrderCharge.getCharge_Name(),
								oInvoiceCharge.getCharge_Name())) {
					bFound = true;
					oOrderCharge
							.setInvoiced_Charge(oOrderCharge
									.getInvoiced_Charge()
									+ oInvoiceCharge.getCharge());
					break;
				}
			}

			if (bFound == false) {
				oNewCharge = YFS_Header_Charges.newInstance(oEnv);
				oNewCharge.setHeader_Key(orderHeaderKey);
				oNewCharge.setRecord_Type("ORD");
				oNewCharge.setCharge(oInvoiceCharge.getChargeAmount());
				oNewCharge.setCharge_Category(oInvoiceCharge
						.getCharge_Category());
				oNewCharge.setCharge_Name(oInvoiceCharge.getCharge_Name());
				oNewCharge.setReference(oInvoiceCharge.getReference());
				oNewCharge.setInvoiced_Charge(oInvoiceCharge.getCharge());

				colOrderCharge.add(oNewCharge);
			}
		}
	}

	/**
	 * Taxes match on charge category, charge name and tax name together. A match adds the invoice
	 * tax to the invoiced tax, and an unmatched tax becomes a new ORD record holding only that
	 * invoiced tax.
	 */
	private static void addInvoicedTaxes(YFSContext oEnv, List colOrderTax,
			List colInvoicedTax, String orderHeaderKey, String orderLineKey) {
		YFS_Tax_Breakup oInvoiceTax;
		YFS_Tax_Breakup oOrderTax;
		YFS_Tax_Breakup oNewTax;
		boolean bFound = false;

		for (int i = 0; i < colInvoicedTax.size(); i++) {
			oInvoiceTax = (YFS_Tax_Breakup) colInvoicedTax.get(i);
			bFound = false;
			for (int j = 0; j < colOrderTax.size(); j++) {
				oOrderTax = (YFS_Tax_Breakup) colOrderTax.get(j);
				if (YFCUtils.equals(oOrderTax.getCharge_Category(),
						oInvoiceTax.getCharge_Category())
						&& YFCUtils.equals(oOrderTax.getCharge_Name(),
								oInvoiceTax.getCharge_Name())
						&& YFCUtils.equals(oOrderTax.getTax_Name(),
								oInvoiceTax.getTax_Name())) {
					bFound = true;
					oOrderTax.setInvoiced_Tax(oOrderTax.getInvoiced_Tax()
							+ oInvoiceTax.getTax());
					break;
				}
			}

			if (bFound == false) {
				oNewTax = YFS_Tax_Breakup.newInstance(oEnv);
				oNewTax.setHeader_Key(orderHeaderKey);
				oNewTax.setLine_Key(orderLineKey);
				oNewTax.setRecord_Type("ORD");
				oNewTax.setCharge_Category(oInvoiceTax.getCharge_Category());
				oNewTax.setCharge_Name(oInvoiceTax.getCharge_Name());
				oNewTax.setTax_Name(oInvoiceTax.getTax_Name());
				oNewTax.setInvoiced_Tax(oInvoiceTax.getTax());

				colOrderTax.add(oNewTax);
			}
		}
	}

	// calculate actual freight charge for this order's share of the shipment
	private static double calculateActualFreightCharge(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Shipment oShipment,
			List colContainerDetails) throws YFCException {
		double dActualFreightCharge = 0;
		double TotalShipping;

		double dThisOrderQty = 0;
		double dOtherOrderQty = 0;

		List colContainer = oShipment.getContainerList();
		boolean bAtContainerLevel = true;

		// A positive shipment-level freight is prorated once by this order's share of units across
		// all containers. Otherwise each container's own freight is prorated by this order's share
		// of that container.
		if (YFCDoubleUtils.greaterThan(oShipment.getActual_Freight_Charge(),
				0.0)) {
			// shipment level charge is distributed between all the orders
			bAtContainerLevel = false;
			dActualFreightCharge = oShipment.getActual_Freight_Charge();
		}

		for (Iterator i = colContainer.iterator(); i.hasNext();) {
			YFS_Shipment_Container itrCont = (YFS_Shipment_Container) i.next();
			for (Iterator j = colContainerDetails.iterator(); j.hasNext();) {
				YFS_Container_Details itrCD = (YFS_Container_Details) j.next();
				if (YFCUtils.equals(itrCD.getShipment_Container_Key(), itrCont
						.getShipment_Container_Key())) {
					if (YFCUtils.equals(itrCD.getOrder_Header_Key(), oOrderHeader
							.getOrder_Header_Key()))
						dThisOrderQty += itrCD.getQuantity();
					else
						dOtherOrderQty += itrCD.getQuantity();
				}
			}
			// In container mode the counters reset per container. For example, container A at
			// 20.00 with 3 of 4 units gives 15.00, and container B with no units of this order
			// adds nothing.
			if (bAtContainerLevel) {
				if (YFCDoubleUtils.greaterThan(
						(dThisOrderQty + dOtherOrderQty), 0))
					dActualFreightCharge += itrCont
							.getActual_Freight_Charge()
							* (dThisOrderQty / (dThisOrderQty + dOtherOrderQty));
				dThisOrderQty = 0;
				dOtherOrderQty = 0;
			}
		}
		// In shipment mode, for example, 50.00 with 2 of 10 units gives 10.00; with no units at
		// all the full shipment charge is kept.
		if (bAtContainerLevel == false) {
			if (YFCDoubleUtils.greaterThan((dThisOrderQty + dOtherOrderQty),
					0))
				dActualFreightCharge *= (dThisOrderQty / (dThisOrderQty + dOtherOrderQty));
		}
		// convert from the shipment currency to the order currency if they differ

		String shipmentCurrency = oShipment.getCurrency();
		String orderCurrency = oOrderHeader.getCurrency();
		// Conversion uses the order date and enterprise, and happens only when currencies differ
		// and the amount is above zero.
		if (!YFCUtils.equals(shipmentCurrency, orderCurrency)
				&& YFCDoubleUtils.greaterThan(dActualFreightCharge, 0)) {
			YFCCurrencyUtils currencyUtils = new YFCCurrencyUtils();
			dActualFreightCharge = currencyUtils.convertCurrency(oEnv,
					shipmentCurrency, orderCurrency, oOrderHeader
							.getOrder_Date(), dActualFreightCharge, oOrderHeader
							.getEnterprise_Key());
		}

		return dActualFreightCharge;
	}

	/**
	 * The remaining quantity is ordered minus already invoiced plus the transaction discrepancy.
	 * It is scaled by the pricing conversion factor only when that factor is positive, otherwise
	 * taken one-to-one, and then added to the already-invoiced pricing quantity.
	 */
	public static double getActualPricingQty(YFS_Order_Line oOrderLine,
			double alreadyInvoicedPricingQty, double alreadyInvoicedQty) {
		double remainingQty = oOrderLine.getOrdered_Qty() - alreadyInvoicedQty + oOrderLine
				.getTran_Discrepancy_Quantity();
		double remainingPricingQty = remainingQty;
		if (oOrderLine.getPricing_Quantity_Conv_Factor() > 0.0) {
			remainingPricingQty = remainingPricingQty
					* oOrderLine.getPricing_Quantity_Conv_Factor();
		}
		return alreadyInvoicedPricingQty + remainingPricingQty;
	}

	/**
	 * Fails with YFS10430 when the exit has no template; otherwise returns invoice detail XML
	 * built by YFSOrderInvoiceDetail to that template's shape.
	 */
	private static YFCDocument getUserExitDocument(YFSContext oEnv,
			YFS_Order_Invoice oOrderInvoice, String sUserExitName) {
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance()
				.getUserExitTemplate(oEnv, sUserExitName);
		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YFS10430");
			ex.setAttribute("UserExitName", sUserExitName);
			throw ex;
		}
		YFCElement root = sInTemplateXML.getDocumentElement();

		YFSOrderInvoiceDetail obj = new YFSOrderInvoiceDetail();
		YFCDocument outDoc = obj.createOrderInvoiceDetailXML(oEnv,
				oOrderInvoice, sInTemplateXML);
		root = outDoc.getDocumentElement();
		return outDoc;
	}
	
	/**
	 * For return lines derived from another order line, the line's return reason is looked up as a
	 * RETURN_REASON common code. When its DoRepricing attribute is "Y", the parent line on the
	 * payment order has its repricing quantity reduced by the invoice line's pricing quantity.
	 */
	private static void setRepricingQuantity(YFSContext oEnv, YFS_Order_Header paymentOrder, YFS_Order_Invoice oInvoice) {
		List<YFS_Order_Invoice_Detail> colInvoiceLine = oInvoice.getLines(oEnv, false);
		for (YFS_Order_Invoice_Detail oInvoiceLine : colInvoiceLine) {
			if (null == oInvoiceLine.getAdditional_Line_Price_Key()) {
				YFS_Order_Line invoiceOrderLine = oInvoiceLine.getOrderLine();
				if (false == YFCObject.isVoid(invoiceOrderLine.getDerived_From_Order_Line_Key())) {
					YFS_Common_Code oCommonCode = YFSRuleManager.getCommonCode(oEnv, "RETURN_REASON", invoiceOrderLine.getReturn_Reason(), 
							invoiceOrderLine.getOrder().getDocument_Type(), invoiceOrderLine.getOrder().getEnterprise_Key());
					YFS_Common_Code_Attribute oAttr = null;
					// A missing common code or attribute leaves the default "N", so no repricing
					// happens.
					String sDoRepricing = "N";
					if (oCommonCode != null) {
						oAttr = oCommonCode.getCommonCodeAttribute("DoRepricing");
					}
					if (oAttr != null)
						sDoRepricing = oAttr.getValue();
					if (YFCObject.equals(sDoRepricing, "Y")) {
						YFS_Order_Line oParentLine  = paymentOrder.getOrderLine(oEnv, invoiceOrderLine.getDerived_From_Order_Line_Key(), 0L, 0L);
						double dRcvdPricingQty = 0.0;
						dRcvdPricingQty = oInvoiceLine.getPricing_Quantity();
						// A null repricing quantity counts as 0, so receiving 2 pricing units
						// leaves -2.
						double dRepricingQuantity = (oParentLine.getRepricing_Quantity() == null) ? 0.0 : oParentLine.getRepricing_Quantity().doubleValue();
						oParentLine.setRepricing_Quantity(((dRepricingQuantity) - dRcvdPricingQty));
					}
				}
			}
		}

	}
}
