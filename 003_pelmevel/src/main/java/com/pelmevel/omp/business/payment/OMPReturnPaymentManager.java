package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.payment.struct.OMPRefundTotalsHelperStruct;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.OMPRefundAmountStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OMPReturnPaymentManager {
	private static final YFCLogCategory logger = YFCLogCategory.instance(OMPReturnPaymentManager.class);
	
	private static final String COMPUTE_RETURN_PAYMENTS_API_NAME = "computeRefundPayments";
	public static final String EP_PAYMENT_RESTRICTED_ATTRIBUTES_COPY = "computeRefundPayments.YFS_PAYMENT.RESTRICTED_ATTRIBUTES";

	private YFSChargeSummary<YFS_Order_Header> summary;
	private YFSRefundManager refundManager;
	private YFSRefunds refunds;
	OMPRefundTotalsHelperStruct refundHelperStruct;

	private static List<String> restrictedAttributes;
	private YFCDocument paymentTemplateDoc;

	private static String[] encryptableAttributes = { "CreditCardNo",
		"CustomerAccountNo", "SvcNo", "PaymentReference1",
		"CreditCardExpDate", "CreditCardName", "FirstName", "MiddleName", "LastName" };

	private boolean updateCTrans = false;

	/**
	 * The charge summary, refund manager and refunds are rebuilt on each run. isReadOnlyMode is
	 * accepted but not used here.
	 */
	private void init (YFSContext ctx, YFS_Order_Header order, boolean isReadOnlyMode) {
		this.summary = YFSPaymentCommon.getCachedChargeSummary(ctx, order, true, true);
		this.refundManager = new YFSRefundManager(true);
		this.refunds = new YFSRefunds(order, this.summary, true);
		this.refundHelperStruct = null;
	}

	public YFCDocument computeReturnPayments(YFSContext ctx, YFCDocument inpDoc) {
		YFS_Order_Header order = getReturnOrderHeader(ctx, inpDoc.getDocumentElement());
		
		//Carry the SegregateBlindRefund flag from the input over to the order.
		boolean bSegregateBlindRefund = inpDoc.getDocumentElement().getBooleanAttribute("SegregateBlindRefund", false);
		// The order fetched by getReturnOrderHeader already carries this flag. Setting it again
		// here repeats the same value.
		order.setAttribute("SegregateBlindRefund", bSegregateBlindRefund);
		
		computeReturnPayments(ctx, order);

		YFCDocument template = YCPTemplateManager.getInstance().
			getAPITemplate(ctx, COMPUTE_RETURN_PAYMENTS_API_NAME, null, order.getMapParams());
		// An empty API template is passed as null, so getOrderDetailXML falls back to its own
		// default output.
		return YFSOrderDetail_New.getOrderDetailXML(ctx, order, YFCCommon.isVoid(template) ? null : template.getDocumentElement());
	}

	public void computeReturnPayments(YFSContext ctx, YFS_Order_Header order) {
		if(YFCCommon.isVoid(order))
			return;
		
		// All work runs inside a pushed pool partition that includes the order's colony pool. The
		// finally block pops it even if the refund logic throws.
		String partitionId = ctx.getPoolResolver().pushPartition("computeReturnPayments", true);
		try {
			ctx.getPoolResolver().addColonyPool(order.getResolvedPool());
			// Open planned refunds are cleared before being recomputed. Without this, repeated
			// calls would stack new refunds on top of old ones.
			resetPlannedRefunds(ctx, order);
			computeReturnPaymentsFromSalesOrders(ctx, order);
		}
		finally {
			ctx.getPoolResolver().popPartition (partitionId);
		}
	}

	void computeReturnPaymentsFromSalesOrders(YFSContext ctx, YFS_Order_Header returnOrder) {
		logger.beginTimer("computeReturnPaymentsFromSalesOrders");
		try {
			runReturnPaymentsLogic(ctx, returnOrder, false);
			
			// New transfer charge transactions are inserted only when the transfers changed. The
			// exchange order is updated before its own transactions are inserted.
			if(updateCTrans) {
				insertTransferCTrans(returnOrder);
				if (!YFCCommon.isVoid(returnOrder.getExchangeOrder())) {
					returnOrder.getExchangeOrder().update();
					insertTransferCTrans(returnOrder.getExchangeOrder());
				}
			}
			// Manage-order processing runs on every path, even when the return is neither gift
			// recipient "Y" nor "S" and no refund logic ran.
			YFSManageOrder.processManageOrder(ctx, returnOrder);
		}
		finally {
			logger.endTimer("computeReturnPaymentsFromSalesOrders");
		}
}
	
	private void insertTransferCTrans(YFS_Order_Header returnOrder) {
		List<YFS_Charge_Transaction> chargeTransactionDetailList = returnOrder.getChargeTransactionDetailList();
		for (YFS_Charge_Transaction chargeTransaction : chargeTransactionDetailList) {
			if(chargeTransaction.isNewRecord()) {
				chargeTransaction.insert();
			}
		}
	}

	/*
	 * Runs prorated refund logic and creates payment methods.
	 */
	public void runReturnPaymentsLogic(YFSContext ctx, YFS_Order_Header returnOrder, boolean isReadOnlyMode) {
		logger.beginTimer("runReturnPaymentsLogic");
		try {
			init(ctx, returnOrder, isReadOnlyMode);

			if (returnOrder.isReturn() && YFCCommon.equals(returnOrder.getReturn_By_Gift_Recipient(), "Y"))
			{
				// The helper struct is built once per run and cached, so this call fixes the totals before
				// any refunds are prorated. Later calls to getRefundMap return the same map
				// without recomputing it.
				getRefundMap(ctx, returnOrder); // Calculate before Prorating Refunds.
				// Gift recipient "Y" refunds the whole total in one call, negated. No
				// per-sales-order split is made on this path.
				refundManager.handleRefunds(ctx, returnOrder, this.summary, (-refundHelperStruct.getTotalRefundingAmount()), true, this.refunds);
			}
			else if (returnOrder.isReturn() && YFCCommon.equals(returnOrder.getReturn_By_Gift_Recipient(), "S"))
			{
				getRefundMap(ctx, returnOrder); // Calculate before Prorating Refunds.
				Collection<YFS_Order_Header> salesOrderList = refundHelperStruct.getSalesOrdersSet();

				//Get the payments once and then iterate them all.
				//Separate each sales order's payment list for handleRefunds prorating sake
				List<YFS_Payment> allPaymentList = getListOfPayments(ctx, returnOrder, salesOrderList);
				for(YFS_Order_Header orderHeader : salesOrderList) {
					double plannedRefunds = getTotalPlannedRefunds(allPaymentList);
					// Each sales order's refund is capped at the total still unplanned, so
					// rounding in the per-order amounts cannot push the planned sum past the
					// total. The amount is negated because the refund calls take a negative value
					// for money going back to the customer.
					double dRefundAmount = -YFCDoubleUtils.min(getRefundMap(ctx, returnOrder).get(orderHeader).dRefundAmount, refundHelperStruct.getTotalRefundingAmount() - plannedRefunds);
					refundManager.prepareRefunds(ctx, returnOrder, this.summary, (dRefundAmount), true, this.refunds, orderHeader.getPaymentMethodList());
				}
				
				/*
				 * The blind return refund amount is stored under the return order itself.
				 *
				 * It is limited by the total refunding amount minus the total planned so far to prevent
				 * issuing too high a refund amount because of rounding issues.
				 */
				double plannedRefunds = getTotalPlannedRefunds(allPaymentList);
				double dRefundAmount = -YFCDoubleUtils.min(getRefundMap(ctx, returnOrder).get(returnOrder).dRefundAmount, refundHelperStruct.getTotalRefundingAmount() - plannedRefunds);
				refundManager.handleRefunds(ctx, returnOrder, this.summary, (dRefundAmount), true, this.refunds);
			}
		}
		finally {
			logger.endTimer("runReturnPaymentsLogic");
		}
	}

	private double getTotalPlannedRefunds(List<YFS_Payment> allPaymentList)
	{
		//The payment list is not used; the total comes from the refunds planned so far.
		return refunds.getRefundTotal();
	}

	private Map<YFS_Order_Header, OMPRefundAmountStruct> getRefundMap (YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		if(refundHelperStruct == null) {

			// Existing charges start as credit minus pending charges. Any amount already
			// transferred out to the exchange order is added back, and after the transfers are
			// recomputed the new transfer-out amount is subtracted. For example, credit 100,
			// pending 20 and an old transfer of 30 give 110. If the new transfer is 25, the result
			// is 85.
			double existingCharges = summary.getCreditAmount()
			- summary.getPendingChargeAmount();

			YFS_Order_Header exchangeOrder = oOrderHeader.getExchangeOrder();
			if (!YFCCommon.isVoid(exchangeOrder))
				existingCharges += oOrderHeader
				.getTransferOutAmount(exchangeOrder
						.getPrimaryKey());

			YFSPaymentCommon.addTransferAmountsOnExchange(oEnv,null, oOrderHeader,
					oOrderHeader.getTotal_Amount(),
					exchangeOrder, summary,true);

			if (!YFCCommon.isVoid(exchangeOrder)) {
				double toAmount = oOrderHeader.getTransferOutAmount(exchangeOrder.getPrimaryKey());
				// A nonzero transfer to the exchange order marks the charge transactions for
				// insertion after the refund logic runs. The flag is OR-ed in, so a value set
				// earlier in resetPlannedRefunds is never cleared here.
				updateCTrans |= toAmount != 0.0;
				existingCharges -= toAmount;
			}

			refundHelperStruct = new OMPRefundTotalsHelperStruct(oEnv,oOrderHeader, oOrderHeader.getTotal_Amount(),
					existingCharges);
			refundManager.setHelperStruct(refundHelperStruct);
		}
		return refundHelperStruct.getRefundOrderMap();
	}

	/**
	 * Computes the net refund amount to prorate by summing the line totals
	 * of all return order lines.
	 * @param returnOrder the return order
	 * @return the sum of the line totals
	 */
	@Deprecated
	private double getAmountToRefund(YFSContext ctx, YFS_Order_Header returnOrder, List<YFS_Order_Header> salesOrderList) {
		logger.beginTimer("getAmountToRefund");
		try {
			List<YFS_Order_Line> orderLineList = returnOrder.getOrderLineList();

			//Line totals per sales order key
			Map<String, Double> salesOrderTotals = new HashMap<String, Double>();

			double runningTotal = 0.0;

			for(YFS_Order_Line orderLine : orderLineList) {
				String salesOrderKey = orderLine.getDerived_From_Order_Header_Key();

				if (YFCCommon.isVoid(salesOrderKey)) {
					// If derived from order header key is null then its a blind return.
					// Use BLIND_RETURN to store the amount
					salesOrderKey = "BLIND_RETURN";
				}

				runningTotal += orderLine.getLine_Total();

				if(!salesOrderTotals.containsKey(salesOrderKey)) {
					//this is the first time we've seen this sales order
					salesOrderTotals.put(salesOrderKey, orderLine.getLine_Total());
				}
				else {
					salesOrderTotals.put(salesOrderKey, salesOrderTotals.get(salesOrderKey) + orderLine.getLine_Total());
				}
			}
			
			return runningTotal;
		}
		finally {
			logger.endTimer("getAmountToRefund");
		}
	}

	/**
	 * Combines payments from sales orders into a single list of distinct payments
	 * on the return order.
	 *
	 * Side effects exist here since we're changing things like the Bill To address info
	 * @param returnOrder the return order
	 * @return the payment methods of the return order
	 */
	private List<YFS_Payment> getListOfPayments(YFSContext ctx, YFS_Order_Header returnOrder, Collection<YFS_Order_Header> salesOrderList) {
		logger.beginTimer("getListOfPayments");
		try {
			//This gets the payments that already exist on this return order
			List<YFS_Payment> allPaymentList = initReturnOrderPaymentList(returnOrder);

			for(YFS_Order_Header salesOrder : salesOrderList) {
				for(YFS_Payment payment : salesOrder.getPaymentMethodList()) {
					// A sales order payment that matches one already on the return order is not
					// copied again. Only its origin is recorded, so each distinct payment exists
					// once on the return order.
					int indexOfPayment = indexOfReturnPayment(allPaymentList, payment);

					if (indexOfPayment >= 0) {
						YFS_Payment returnPayment = allPaymentList.get(indexOfPayment);

						addOriginPayment(payment, returnPayment);

						// A match whose bill-to differs is only logged. The return payment keeps
						// its current bill-to, and a payment with incomplete type "Y" is not
						// checked.
						if(!YFCCommon.equals(returnPayment.getIncomplete_Payment_Type(), "Y")) {
							//Logging only.
							//If the original payment has a bill to key, use that. Else, use the whole order's bill to key.
							//Nothing is set since a matching payment already exists on the return order;
							//the latest one stays selected.
							String otherBillToKey = YFCCommon.isVoid(payment.getBill_To_Key()) ? salesOrder.getBill_To_Key() : payment.getBill_To_Key();
							if(!YFCCommon.equals(returnPayment.getBill_To_Key(), otherBillToKey)) {
								logger.debug("Found same payment method with Multiple Bill To Addresses.  Selecting the most recent" + returnPayment.getPrimaryKey());
							}
						}
					}
					//Create the payment on the return order if it is valid for return
					else if(YFSPaymentCommon.validForReturn(ctx, payment)) {
						//The payment's Bill To is set in this call, though not persisted
						getPaymentMethodForReturn(ctx, returnOrder, salesOrder, payment);
					}
				}
			}

			return allPaymentList;
		}
		finally {
			logger.endTimer("getListOfPayments");
		}
	}

	private int indexOfReturnPayment(List<YFS_Payment> allPaymentList, YFS_Payment payment) {
		for(YFS_Payment returnPayment : allPaymentList) {
			// The first match wins. indexOf then finds the same element because it compares the
			// very object returned by the loop.
			if(returnPayment.isEqualToPaymentOnAnotherOrder(payment))
				return allPaymentList.indexOf(returnPayment);
		}

		return -1;
	}

	/*
	 * Copies a sales order payment method onto the return order.
	 */
	private YFS_Payment getPaymentMethodForReturn(YFSContext ctx,
			YFS_Order_Header returnOrder, YFS_Order_Header salesOrder, YFS_Payment payment) {
		logger.beginTimer("getPaymentMethodForReturn");
		try {
			logger.verbose("Copying Payment Method " + payment.getPrimaryKey());
			YFCDocument templateDoc = getTemplateForCopyingPaymentMethod(ctx, payment);

			YFCElement oldPaymentElement = payment.getXML(YFCDocument.createDocument(), templateDoc.getDocumentElement());

			if (logger.isVerboseEnabled()) {
				logger.verbose("Logging XML to read:");

				logger.verbose(oldPaymentElement.toString());
			}

			logger.verbose("reinitializing");

			YFS_Payment returnPayment = YFS_Payment.newInstance(ctx);

			//must set order first since payment doesn't usually have an order reference
			returnPayment.setOrder(returnOrder);
			returnPayment.readXML(oldPaymentElement);

			//the encryptable attributes are left out of the template, so copy them directly
			for(String attribute : encryptableAttributes) {
				//don't set flag to dirty
				returnPayment.setAttrForXMLName(attribute, payment.getAttrForXMLName(attribute), false);
			}

			logger.verbose("Setting new relationships and charge amounts.");
			returnPayment.setOrder_Header_Key(returnOrder.getPrimaryKey());
			// The copy starts with no charge limit and no unlimited charges, so it cannot be
			// charged until a refund is planned on it.
			returnPayment.setMax_Charge_Limit(0.0);
			returnPayment.setUnlimited_Charges("N");
			returnPayment.setAttribute("IsCopy", "Y");

			returnOrder.addPaymentMethod(returnPayment);

			//Assign a new payment key for the copied payment method
			returnPayment.setPayment_Key(YFS_PaymentDBHome.getInstance().getKey(ctx, YFS_Payment.getTableCode()));            

			if (!YFCCommon.isVoid(payment.getBill_To_Key())) {
				logger.debug("Bill To - On payment");

				YFS_Person_Info billTo = payment.getPersonInfoBillTo();
				setBillTo(ctx, returnPayment, YFS_Payment.getTableCode(), billTo);
			} else {
				logger.debug("No Bill To - Using the Bill To Key from the Sales Order");

				//Get Bill To from sales order as fallback behavior
				YFS_Person_Info billTo = salesOrder.getPersonInfoBillTo();
				setBillTo(ctx, returnPayment, YFS_Order_Header.getTableCode(), billTo);
			}

			addOriginPayment(payment, returnPayment);
			return returnPayment;
		}
		finally {
			logger.endTimer("getPaymentMethodForReturn");
		}
	}

	private void setBillTo(YFSContext ctx, YFS_Payment returnPayment, String tableCode, YFS_Person_Info oldBillTo) {
		YFS_Person_Info updatedPersonInfo = YSCFactory.getInstance().getUpdatedPersonInfo(ctx, oldBillTo, tableCode);
		// If no updated person record comes back, the copy keeps the bill-to it had after readXML.
		if(YFCCommon.isVoid(updatedPersonInfo))
			return; //nothing here for us to do here in this case...
				
		returnPayment.setBill_To_Key(updatedPersonInfo.getPrimaryKey());
		returnPayment.setPersonInfoBillTo(updatedPersonInfo);
	}

	private void addOriginPayment(YFS_Payment payment, YFS_Payment returnPayment) {
		List<YFS_Payment> originPaymentList = null;
		Object tmp = returnPayment.getAttribute("OriginPaymentList");
		if(tmp instanceof List) {
			originPaymentList = (List<YFS_Payment>) tmp;
		}

		if(originPaymentList == null) {
			// The origin list is kept as a payment attribute and created on first use. Each call
			// appends one entry, so the same origin payment can appear more than once.
			originPaymentList = new ArrayList<YFS_Payment>(3);
			returnPayment.setAttribute("OriginPaymentList", originPaymentList);
		}

		originPaymentList.add(payment);        
	}

	private YFCDocument getTemplateForCopyingPaymentMethod(YFSContext ctx, YFS_Payment payment) {
		// The template is built once per manager instance. It includes every payment XML attribute
		// except the restricted ones, plus any extended attributes under Extn.
		if(YFCCommon.isVoid(paymentTemplateDoc)) {
			paymentTemplateDoc = YFCDocument.createDocument("Payment");

			Set<String> xmlAttributeNames = YFS_Payment.getXMLAttributeNames();
			for(String attributeName : xmlAttributeNames) {
				if(!getRestrictedAttributes(ctx).contains(attributeName))
					paymentTemplateDoc.getDocumentElement().setAttribute(attributeName, "");
			}
			
			if(!YFCCommon.isVoid(YFS_Payment.getExtendAttributeGroupMap())){
				YFCElement extnElement = paymentTemplateDoc.getDocumentElement().createChild("Extn");
				Map<String, String> xmlExtnMap = YFS_Payment.getExtendAttributeGroupMap();
				for(String extnAttriName : xmlExtnMap.keySet()){
					extnElement.setAttribute(extnAttriName, "");
				}
			}
		}
		return paymentTemplateDoc;
	}

	private Collection<String> getRestrictedAttributes(YFSContext ctx) {
		// The restricted list is static and filled on first use. Extension-point changes are
		// therefore applied once and kept for all later instances. "Action" is added twice, which
		// does not change how contains behaves.
		if(YFCCommon.isVoid(restrictedAttributes)) {
			restrictedAttributes = new ArrayList<String>();
			restrictedAttributes.addAll(Arrays.asList(encryptableAttributes));
			restrictedAttributes.add("Lockid");
			restrictedAttributes.add("Createprogid");
			restrictedAttributes.add("Createts");
			restrictedAttributes.add("Createuserid");
			restrictedAttributes.add("Modifyprogid");
			restrictedAttributes.add("Modifyts");
			restrictedAttributes.add("Modifyuserid");
			restrictedAttributes.add("TotalAltRefundedAmount");
			restrictedAttributes.add("TotalAuthorized");
			restrictedAttributes.add("TotalCharged");
			restrictedAttributes.add("TotalRefundedAmount");
			restrictedAttributes.add("Action");
			restrictedAttributes.add("OrderHeaderKey");
			restrictedAttributes.add("PaymentKey");
			restrictedAttributes.add("BillToKey");
			restrictedAttributes.add("MaxChargeLimit");
			restrictedAttributes.add("UnlimitedCharges");
			restrictedAttributes.add("RequestedAuthAmount");
			restrictedAttributes.add("RequestedChargeAmount");
			restrictedAttributes.add("RequestedRefundAmount");
			restrictedAttributes.add("PrimaryAccountNo");
			restrictedAttributes.add("DisplayPrimaryAccountNo");
			restrictedAttributes.add("CashBackAmount");
			restrictedAttributes.add("PaymentTypeGroup");
			restrictedAttributes.add("FundsAvailable");
			restrictedAttributes.add("GetFundsAvailableUserExitInvoked");
			restrictedAttributes.add("AwaitingAuthInterfaceAmount");
			restrictedAttributes.add("AwaitingChargeInterfaceAmount");

			//Do not copy Action to the return order payment
			restrictedAttributes.add("Action");

			if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_PAYMENT_RESTRICTED_ATTRIBUTES_COPY)) {
				logger.debug("Extension points registered.  Invoking to alter the list of restricted attributes");

				if (logger.isVerboseEnabled())
					logger.verbose("BEFORE invoke: " + restrictedAttributes.toString());

				// Registered extensions receive the live list and may add or remove entries before
				// it is cached.
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_PAYMENT_RESTRICTED_ATTRIBUTES_COPY, restrictedAttributes);

				if (logger.isVerboseEnabled())
					logger.verbose(" AFTER invoke: " + restrictedAttributes.toString());
			}
		}

		return restrictedAttributes;
	}

	private List<YFS_Payment> initReturnOrderPaymentList(YFS_Order_Header returnOrder) {
		logger.beginTimer("initReturnOrderPaymentList");

		try {
			return returnOrder.getPaymentMethodList();
		}
		finally {
			logger.endTimer("initReturnOrderPaymentList");
		}
	}

	private YFS_Order_Header getReturnOrderHeader(YFSContext ctx, YFCElement e) {
		logger.beginTimer("getReturnOrderHeader");

		try {
			YFS_Order_Header order = YFSSuperOrderManager.getOrderHeader(ctx,
					e.getAttribute("EnterpriseCode"),
					e.getAttribute("OrderNo"),
					e.getAttribute("OrderHeaderKey"),
					"", e.getAttribute("DocumentType"));

			YFSPaymentCommon.syncronizePaymentRelatedEntities(ctx, order);
			order.setAttribute("SegregateBlindRefund", e.getBooleanAttribute("SegregateBlindRefund", false));
			return order;
		}
		finally {
			logger.endTimer("getReturnOrderHeader");
		}
	}
	
	protected void resetPlannedRefunds(YFSContext ctx, YFS_Order_Header oReturnOrder) {
		try {
			logger.beginTimer("resetPlannedRefunds");

			double refundSettled = 0;            
			Iterator<YFS_Payment> ite = oReturnOrder.getPaymentMethodList().iterator();
			while (ite.hasNext()) {
				YFS_Payment oPayment = ite.next();
				// The open charge amounts removed here are summed and logged once as a
				// REFUND_SETTLEMENT activity with the opposite sign.
				refundSettled+=deleteOpenRefunds(ctx, oPayment);

				// A payment that has refunded nothing is either removed from the order, going into
				// the deleted list through the iterator, or suspended when it cannot be deleted. A
				// payment that has refunded something only has its planned refund reset to zero.
				if (!anyAmountRefunded(ctx, oPayment)) {
					if (YFSPaymentCommon.canPaymentMethodBeDeleted(ctx, oPayment)) {
						logger.verbose("Deleting Payment Method: " + oPayment.getPayment_Key());
						
						oReturnOrder.getDeletedPaymentMethodList().add(oPayment);
						
						ite.remove();
					}
					else {
						logger.verbose("Suspending Payment Method: " + oPayment.getPayment_Key());
						
						// If the payment method cannot be deleted we set it as suspended.
						if (YFCCommon.equals(oPayment.getSuspend_Any_More_Charges(), "N")){
							oPayment.setSuspend_Any_More_Charges("Y");
						}
					}
				}
				else {
					oPayment.setPlanned_Refund_Amount(0.0);
				}
			}

			if (!YFCDoubleUtils.equal(refundSettled, 0.0)) {
				YFSPaymentCommon.logPaymentActivity(ctx, oReturnOrder,
						"REFUND_SETTLEMENT", -refundSettled, "", "", false);                
			}

			YFS_Order_Header exchangeOrder = oReturnOrder.getExchangeOrder();
			if (!YFCCommon.isVoid(exchangeOrder)) {
				// The exchange order is fetched again, and the transfer-out amount is compared
				// before and after. Any change sets the flag that causes transfer transactions to
				// be inserted.
				double existingTransfers = oReturnOrder.getTransferOutAmount(exchangeOrder.getPrimaryKey());
				exchangeOrder = YFSSuperOrderManager.getOrderHeader(ctx, "",
						"", exchangeOrder.getPrimaryKey(), "", "");
				updateCTrans |= !YFCDoubleUtils
								.equal(existingTransfers,
										oReturnOrder.getTransferOutAmount(
												exchangeOrder.getPrimaryKey()));
			}
			// Pending transfers are removed from the exchange order, and IsCopy on the return
			// order is passed along.
			YFSPaymentCommon.deletePendingTransfers(oReturnOrder,
					exchangeOrder,
					YFCCommon.equals(
							oReturnOrder.getAttribute("IsCopy"),
							"Y"));
		}
		finally {
			logger.endTimer("resetPlannedRefunds");
		}
}

private boolean anyAmountRefunded(YFSContext ctx, YFS_Payment oPayment) {
	// A payment counts as refunded if either the regular or the alternate refunded total is
	// positive.
	if (oPayment.getTotal_Refunded_Amount() > 0.0 || oPayment.getTotal_Alt_Refunded_Amount() > 0.0) { 
		return true;
	}
	return false;
}

private double deleteOpenRefunds(YFSContext ctx, YFS_Payment oPayment) {
	double d = 0.0;
	Iterator<YFS_Charge_Transaction> ite = oPayment.getChargeTransactionDetailList().iterator();
	while (ite.hasNext())
	{
		YFS_Charge_Transaction oChrgTran = ite.next();
		// Only open transactions that are charges are deleted. Each one adds its bucket value to
		// the returned total.
		if (OMPChargeTransactionHelper.isOpen(oChrgTran)) {
			if(OMPChargeTransactionHelper.isCharge(oChrgTran)) {
				logger.verbose("Deleting Open Charge Transaction: "
						+ oChrgTran.getCharge_Transaction_Key()
						+ " of Payment Method: " 
						+ oPayment.getPayment_Key());
				d+=OMPChargeTransactionHelper.getCorrectBucketValue(oChrgTran);  
				YFSPaymentUtils.deleteChargeTransactionOfPaymentMethod(ctx, oChrgTran, oPayment);
			}
		}
	}
	return d;
}

YFSRefunds getRefunds() {
	return refunds;
}

OMPRefundTotalsHelperStruct getRefundHelperStruct() {
	return refundHelperStruct;
}
}
