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
import com.pelmevel.shared.dbi.YFS_Payment_Type;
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
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OMPReturnPaymentManager{


	private static final YFCLogCategory logger = YFCLogCategory.instance(OMPReturnPaymentManager.class);
	private static final String COMPUTE_RETURN_PAYMENTS_API_NAME = "computeRefundPayments";	
	public static final String EP_PAYMENT_RESTRICTED_ATTRIBUTES_COPY = COMPUTE_RETURN_PAYMENTS_API_NAME + ".YFS_PAYMENT.RESTRICTED_ATTRIBUTES";	
	
	private YFSChargeSummary<YFS_Order_Header> summary;
	private YFSRefundManager refundManager;
	private YFSRefunds refunds;
	
	OMPRefundTotalsHelperStruct refundHelperStruct;
	
	private static List<String> restrictedAttributes;
	private YFCDocument paymentTemplateDoc;
	
	private static String[]encryptableAttributes = new String[]{"CreditCardNo", "CustomerAccountNo", "SvcNo", "PaymentReference1", "CreditCardExpDate", "CreditCardName", "FirstName", "MiddleName", "LastName"};
	
	
	private boolean updateCTrans = false;
	
	private void init(YFSContext ctx, YFS_Order_Header order, boolean isReadOnlyMode){

		summary = YFSPaymentCommon.getCachedChargeSummary(ctx, order, true, true);
		refundManager = new YFSRefundManager(true);
		refunds = new YFSRefunds(order, summary, true);
		refundHelperStruct = null;
	}
	

	public YFCDocument computeReturnPayments(YFSContext ctx, YFCDocument inpDoc)
	{
		YFS_Order_Header order = getReturnOrderHeader(ctx, inpDoc.getDocumentElement());
		
		boolean bSegregateBlindRefund = inpDoc.getDocumentElement().getBooleanAttribute("SegregateBlindRefund", false); //Default to false
		order.setAttribute("SegregateBlindRefund", bSegregateBlindRefund);
		
		computeReturnPayments(ctx, order);
		
		YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(ctx, COMPUTE_RETURN_PAYMENTS_API_NAME, null, order.getMapParams());
		
		return YFSOrderDetail_New.getOrderDetailXML(ctx, order, YFCCommon.isVoid(template)? null: template.getDocumentElement());
		
	}

	public void computeReturnPayments(YFSContext ctx, YFS_Order_Header order)
	{
		//Early exit
		if(YFCCommon.isVoid(order)){
			return;
		}
		// Every path must pop this partition, which is why the pop is in the finally block.
		String partitionId = ctx.getPoolResolver().pushPartition("computeReturnPayments", true);
		try{
			ctx.getPoolResolver().addColonyPool(order.getResolvedPool());
			
			//Clear out existing payment information - reset any planned 
			//values on the payment & delete any open chargetransactions
			resetPlannedRefunds(ctx, order);
			computeReturnPaymentsFromSalesOrders(ctx, order);
			
		}
		finally{
			ctx.getPoolResolver().popPartition(partitionId);
		}
	}
	void computeReturnPaymentsFromSalesOrders(YFSContext ctx, YFS_Order_Header returnOrder)
	{
		logger.beginTimer("computeReturnPaymentsFromSalesOrders");

		try
		{
			runReturnPaymentsLogic(ctx, returnOrder, false/*isReadOnlyMode*/);
			
			// Transfer charge transactions are inserted before processManageOrder, because
			// managing the order expects every transfer to already have its charge transaction.
			if(updateCTrans)
			{
				//Ensure that any transfer created have charge transaction associated with it. 
				//This needs to be done before ManageOrder is called on the Sales Order which 
				//expects this. 
				insertTransferCTrans(returnOrder);
				if(!YFCCommon.isVoid(returnOrder.getExchangeOrder()))
				{
					// The exchange order is saved before its own transfer charge transactions are
					// inserted.
					returnOrder.getExchangeOrder().update();
					insertTransferCTrans(returnOrder.getExchangeOrder());
				}		
			}
			
			
			//Persist the computed payment changes on the return order
			YFSManageOrder.processManageOrder(ctx, returnOrder);
			
		}
		finally{
			logger.endTimer("computeReturnPaymentsFromSalesOrders");
		}
	
	}
	
	// this is for transfers
	private void insertTransferCTrans(YFS_Order_Header returnOrder) 
	{			
		List<YFS_Charge_Transaction> chargeTransactionDetailList = returnOrder.getChargeTransactionDetailList();
		
			for(YFS_Charge_Transaction chargeTransaction : chargeTransactionDetailList )
			{				
				// Only records not yet in the database are inserted, so running this twice does
				// not insert anything twice.
				if(chargeTransaction.isNewRecord())
					chargeTransaction.insert();			
		}
		
	}
	
	private static String sProcessReturnOrderCompleteTraversalRequired = null;


	/**
	 * The property is read once and cached in a static field. Any value other than "Y" (case
	 * ignored) means false. An unset property is looked up again on every call.
	 */
	public static boolean isProcessReturnOrderCompleteTraversalRequired() {
		boolean bProcessReturnOrderCompleteTraversalRequired = false;
		
		if (YFCCommon.isVoid(sProcessReturnOrderCompleteTraversalRequired)) {
			sProcessReturnOrderCompleteTraversalRequired = YFSSystem
					.getProperty("yfs.payment.processReturnOrderCompleteTraversalRequired");
		}

		if ("Y"
				.equalsIgnoreCase(sProcessReturnOrderCompleteTraversalRequired)) {
			bProcessReturnOrderCompleteTraversalRequired = true;
		}
		
		return bProcessReturnOrderCompleteTraversalRequired;
	}

	public void runReturnPaymentsLogic(YFSContext ctx,
			YFS_Order_Header returnOrder, boolean isReadOnlyMode) {
		logger.beginTimer("runReturnPaymentsLogic");

		try {
			// Builds a fresh summary, refund manager and refunds on every run. The refund helper
			// struct is cleared here and built again for this run.
			init(ctx, returnOrder, isReadOnlyMode);
			/*
			 * Return marked "Return by Gift Recipient" = Y: the whole
			 * refunding amount is handled directly by the refund manager.
			 */
			if (returnOrder.isReturn()
					&& YFCCommon.equals(
							returnOrder.getReturn_By_Gift_Recipient(),
							"Y")) 
			{
					// this refunds the blind part
					getRefundMap(ctx, returnOrder);
					if (logger.isDebugEnabled()) {
						logger.debug("Total refund amount on order : "
								+ refundHelperStruct.getTotalRefundingAmount());
					}
					// Refund amounts are passed as negative values, so the total is negated.
					refundManager.handleRefunds(ctx, returnOrder, summary,
							-refundHelperStruct.getTotalRefundingAmount(),
							true, refunds);

			} 
			
			else if (returnOrder.isReturn()
					&& YFCCommon.equals(
							returnOrder.getReturn_By_Gift_Recipient(),
							"S")) {

				/*
				 * Refund logic is executed below for each of the sales
				 * orders the return is derived from.
				 */
				
			/*
			 * 	Phase 1 - Best effort refund. 
			 * 
			 *  Calculate refunds amount for each sales order based on the amount of purchase made on the 
			 *  sales order. Try to refund as much as amount to the customer. 
			 *           
			 **/
				getRefundMap(ctx, returnOrder);

				Collection<YFS_Order_Header> salesOrderList = refundHelperStruct
						.getSalesOrdersSet();
				List<YFS_Payment> allPaymentList = 
						getListOfPayments(ctx, returnOrder, salesOrderList);
				

				
				if (logger.isDebugEnabled()) {
					logger.debug("First phase...");
					logger.debug("Refund Total : "
							+ refundHelperStruct.getTotalRefundingAmount());
					// This call is cheap after the first one because getRefundMap caches its
					// struct. Note that it looks up the return order itself as a key in the map.
					logger.debug("Total after getRefundMap :"
							+ getRefundMap(ctx, returnOrder)
									.get(returnOrder).dRefundAmount);
				}
				
				for (YFS_Order_Header orderHeader : salesOrderList) {
					// Recomputed on every pass, so each sales order is capped by what earlier
					// sales orders in this loop already planned.
					double plannedRefunds = getTotalPlannedRefunds(allPaymentList);

					// Refund amounts are positive in the map but passed negated. Example: map says
					// 60, total 100, 50 planned, so min(60, 50) = 50 and -50 is prepared.
					double dRefundAmount = -YFCDoubleUtils.min(
							getRefundMap(ctx, returnOrder).get(orderHeader).dRefundAmount,
							refundHelperStruct.getTotalRefundingAmount()
									- plannedRefunds);

					/*
					 * The amount already planned by the preceding sales
					 * orders is taken into consideration, so that duplicate
					 * refunds are not processed (especially in presence of
					 * exchange orders).
					 */

					refundManager.prepareRefunds(ctx, returnOrder, summary,
							dRefundAmount, true, refunds,
							orderHeader.getPaymentMethodList(), null, false);

				}

				/* PHASE 2 - Traverse child SO looking for unsettled amount */

				double plannedRefunds = getTotalPlannedRefunds(allPaymentList);
				boolean processReturnOrderCompleteTraversalRequired = isProcessReturnOrderCompleteTraversalRequired();

				if (processReturnOrderCompleteTraversalRequired) {
					// Negative means money still owed to the customer. It is clamped to zero when
					// planned refunds already meet or exceed the total, so this phase is skipped.
					double amountRemainingToRefund = -YFCDoubleUtils.max(
							refundHelperStruct.getTotalRefundingAmount()
									- plannedRefunds, 0.0);
					
					if (logger.isDebugEnabled()) {
						logger.debug("Second phase...");
						logger.debug("isProcessReturnOrderCompleteTraversalRequired is set to Y. Refund remaining :"
								+ amountRemainingToRefund);							
					}
					
					if (YFCDoubleUtils.lessThan(amountRemainingToRefund, 0.0)) {
						// Widens the search beyond the direct sales orders by following exchange
						// orders back through the returns that created them.
						Collection<YFS_Order_Header> completeSetOfSalesOrderList = getAllSalesOrders(
								ctx, returnOrder, salesOrderList);
						
						if (logger.isDebugEnabled()) {
							logger.debug("After complete traversal, number of parent SO linked : "
									+ completeSetOfSalesOrderList.size());
						}

						// The returned list is ignored. The call is made because it copies any new
						// usable payment methods from the wider set of sales orders onto the
						// return.
						getListOfPayments(ctx, returnOrder,
								completeSetOfSalesOrderList);

						for (YFS_Order_Header salesOrder : completeSetOfSalesOrderList) {
							if (YFCDoubleUtils.lessThan(amountRemainingToRefund, 0.0)) {

								refundManager.prepareRefunds(ctx, returnOrder,
										summary, amountRemainingToRefund, true,
										refunds,
										salesOrder.getPaymentMethodList(), null,
										false);

								// A remaining amount of zero or more means the whole refund has
								// been placed, so later sales orders are not tried.
								if (YFCDoubleUtils.greaterThanEqualTo(
										refunds.getRemainingAmountNotRefunded(),
										0.0)) {
									break; // out of loop because refund is settled
								}

								// Carries forward only what is still unplaced, so the next sales
								// order is asked for the remainder and not the original amount.
								amountRemainingToRefund = refunds.getRemainingAmountNotRefunded();

							}
						}

					}
				}
				
			/*
			 *	Phase 3 - Use default payment mechanism to refund customer 
			 *  if there is any remaining amount to issue refund against.  
			 */

				plannedRefunds = getTotalPlannedRefunds(returnOrder.getPaymentMethodList());
				double dRefundAmount = -YFCDoubleUtils.max(
						refundHelperStruct.getTotalRefundingAmount()
								- plannedRefunds, 0.0);

				if (logger.isDebugEnabled()) {
					logger.debug("Total Planned refund amount set :"
							+ plannedRefunds);
					logger.debug("Remaining amount left : " + dRefundAmount);
				}

				YFS_Payment_Type oPaymentType = YFSRuleManager
						.getDefaultRefundPaymentType(ctx, returnOrder);

				// The default payment type only takes the leftover. When there is no default type,
				// or nothing is left, the refund buckets are still processed so the amounts
				// planned in phases 1 and 2 are applied.
				if (oPaymentType != null
						&& YFCDoubleUtils.lessThan(dRefundAmount, 0.0)) {
					
					refundManager.handleRefunds(ctx, returnOrder, summary,
							dRefundAmount, true, refunds);
					
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("No default refund payment type exists, or nothing reamining to refund. Calling process refund buckets");
					}
					refunds.processRefundBuckets(ctx);
				}
			} // (returnOrder.isReturn() && YFCCommon.equals(returnOrder.getReturn_By_Gift_Recipient(), "S"))
		} 
	
		finally {
			logger.endTimer("runReturnPaymentsLogic");
		}

	}

	private Collection<YFS_Order_Header> getAllSalesOrders(YFSContext ctx,
			YFS_Order_Header returnOrder,
			Collection<YFS_Order_Header> salesOrderList) {
		// Being a set, it collapses sales orders reached by more than one exchange chain, so none
		// is refunded twice.
		Set<YFS_Order_Header> completeSetOfOrders = new HashSet<YFS_Order_Header>();

		// For an intended sales order, found if its an exchange order, find RO
		// that generated it
		for (YFS_Order_Header orderHeader : salesOrderList) {
			if (orderHeader.isExchangeOrder()) {
				completeSetOfOrders.addAll(getCompleteSetOfRelatedOrders(ctx,
						orderHeader));
				// The exchange order is taken out again, so a refund is never placed back onto the
				// exchange it funds.
				completeSetOfOrders.remove(orderHeader);
			}
		}
		return completeSetOfOrders;
	}

	/**
	 * Walks exchange to return to derived sales orders recursively, and collects every non-return
	 * order it reaches.
	 */
	private Set<YFS_Order_Header> getCompleteSetOfRelatedOrders(
			YFSContext ctx, YFS_Order_Header order) {
		Set<YFS_Order_Header> salesOrders = new HashSet<YFS_Order_Header>();
		if (order.isExchangeOrder()) {
			YFS_Order_Header ro = order.getReturnOrderForExchange();
			salesOrders.addAll(getCompleteSetOfRelatedOrders(ctx, ro));
		} else if (order.isReturn()) {
			List<YFS_Order_Header> linkedSo = order
					.getDerivedOrdersForReturn();
			for (YFS_Order_Header so : linkedSo) {
				// This check only sees orders already collected in this call, so it does not stop
				// repeated visits across different recursion branches.
				if (salesOrders.contains(so))
					continue;
				salesOrders.addAll(getCompleteSetOfRelatedOrders(ctx, so));
			}
		}
		if (!order.isReturn())
			salesOrders.add(order);
		return salesOrders;
	}

	/**
	 * The argument is ignored. The total always comes from the shared refunds object, so the
	 * result reflects every refund prepared so far in this run.
	 */
	private double getTotalPlannedRefunds(
			List<YFS_Payment> allPaymentList) {
		return refunds.getRefundTotal();
	}

	

	/**
	 * Computed on the first call of each run and cached for the rest of that run. Later calls in
	 * the same run reuse those totals even if a different order is passed in.
	 */
	private Map<YFS_Order_Header, OMPRefundAmountStruct> getRefundMap(
			YFSContext oEnv, YFS_Order_Header oOrderHeader) {

		if (refundHelperStruct == null) {
			// Starts from credit minus pending charges, then adds back the transfer already sent
			// to the exchange. This lets the old transfer be replaced by the recomputed one.
			double existingCharges = summary.getCreditAmount() - summary.getPendingChargeAmount();
			YFS_Order_Header exchangeOrder = oOrderHeader.getExchangeOrder();
			//if exchange is void, no need for a transfer
			if (!YFCCommon.isVoid(exchangeOrder))
			{
				existingCharges += oOrderHeader.getTransferOutAmount(exchangeOrder.getPrimaryKey());
			}
			//Add any transfers that are needed for the exchange to cover it
			YFSPaymentCommon.addTransferAmountsOnExchange(oEnv, null, oOrderHeader, oOrderHeader.getTotal_Amount(), exchangeOrder, summary, true);
			if (!YFCCommon.isVoid(exchangeOrder))
			{
				double toAmount = oOrderHeader.getTransferOutAmount(exchangeOrder.getPrimaryKey());
				// A non-zero transfer means new charge transactions may exist that must be
				// inserted before the order is managed.
				updateCTrans |= (toAmount != 0);
				existingCharges -= toAmount;
			}
			refundHelperStruct = new OMPRefundTotalsHelperStruct(oEnv,
					oOrderHeader, oOrderHeader.getTotal_Amount(), existingCharges);
			refundManager.setHelperStruct(refundHelperStruct);
			//TODO: should summary be updated with the CTRAN that were just created here?
		}

		return refundHelperStruct.getRefundOrderMap();
	}

	@Deprecated
	private double getAmountToRefund(YFSContext ctx, YFS_Order_Header returnOrder,
			List<YFS_Order_Header> salesOrderList) {

		logger.beginTimer("getAmountToRefund");
		try {

			List<YFS_Order_Line> orderLineList = returnOrder.getOrderLineList();

			Map<String, Double> salesOrderTotals = new HashMap<String, Double>();
			double runningTotal = 0.0;
			for (YFS_Order_Line orderLine : orderLineList) {

				String salesOrderKey = orderLine.getDerived_From_Order_Header_Key();

				if (YFCCommon.isVoid(salesOrderKey)) {
					salesOrderKey = "BLIND_RETURN";
				}
				
				runningTotal += orderLine.getLine_Total();
				
				if (!salesOrderTotals.containsKey(salesOrderKey)) {
					salesOrderTotals.put(salesOrderKey, orderLine.getLine_Total());
				} else {
					salesOrderTotals.put(salesOrderKey, salesOrderTotals.get(salesOrderKey)
							+ orderLine.getLine_Total());
				}
			}
			
			return runningTotal;
			
		} finally {
			logger.endTimer("getAmountToRefund");
		}

	}

	private List<YFS_Payment> getListOfPayments(YFSContext ctx, YFS_Order_Header returnOrder,
			Collection<YFS_Order_Header> salesOrderList) {

		logger.beginTimer("getListOfPayments");
		try {

			/*
			 * Start cycling through the Payment Methods on the originating
			 * Orders. If the payment has already been added to the return,
			 * ensure that the mapping to the origin is included on the payment
			 * If the payment cannot be used, then skip it. If copying the
			 * payment method to the return, copy only the "safe" attributes
			 */
	
			List<YFS_Payment> allPaymentList = initReturnOrderPaymentList(returnOrder);
			
			for (YFS_Order_Header salesOrder : salesOrderList) {
	
				for (YFS_Payment payment : salesOrder.getPaymentMethodList()) {
	
					// A payment that already exists on the return gets the new origin added to it
					// instead of being copied a second time.
					int indexOfPayment = indexOfReturnPayment(allPaymentList, payment);
	
					if (indexOfPayment >= 0) {
	
						YFS_Payment returnPayment = allPaymentList.get(indexOfPayment);
						/*
						 * Add to multi-valued mapping -- payments, sales order keys
						 * taken from the origin payment
						 */
						addOriginPayment(payment, returnPayment);
	
						/*
						 * Compare the Bill To Key of the matching return payment
						 * with the one of the origin payment
						 */
						if (!YFCCommon.equals(returnPayment.getIncomplete_Payment_Type(), "Y")) {
							// if Bill to Key is not found, then use the one copied up from the Sales
							// Order
							String otherBillToKey = YFCCommon.isVoid(payment.getBill_To_Key())? salesOrder.getBill_To_Key(): payment.getBill_To_Key();
	
							if (!YFCCommon.equals(returnPayment.getBill_To_Key(),
									otherBillToKey)) {
	
								logger.debug("Found same payment method with Multiple Bill To Addresses.  Selecting the most recent"
										+ returnPayment.getPrimaryKey());
							}
	
						}
	
					} else if (YFSPaymentCommon.validForReturn(ctx, payment)) {
	
						// Copy the payment method onto the return order
						getPaymentMethodForReturn(ctx, returnOrder, salesOrder, payment);
	
					}
	
				}
			}
			return allPaymentList;
		} finally {
			logger.endTimer("getListOfPayments");
		}

	}

	private int indexOfReturnPayment(List<YFS_Payment> allPaymentList, YFS_Payment payment) {
		
		for(YFS_Payment returnPayment : allPaymentList){
			if(returnPayment.isEqualToPaymentOnAnotherOrder(payment)){
				return allPaymentList.indexOf(returnPayment);
			}
		}

		return -1;
	}

	private YFS_Payment getPaymentMethodForReturn(YFSContext ctx, YFS_Order_Header returnOrder,
			YFS_Order_Header salesOrder, YFS_Payment payment) {

		logger.beginTimer("getPaymentMethodForReturn");
		
		try {

			if (logger.isVerboseEnabled()) {
				logger.verbose("Copying Payment Method " + payment.getPrimaryKey());
			}
						
			YFCDocument template = getTemplateForCopyingPaymentMethod(ctx, payment);
						
			YFCElement oldPaymentElement = payment.getXML(YFCDocument.createDocument(), template.getDocumentElement());
			
			if (logger.isVerboseEnabled()){
				logger.verbose("Logging XML to read:");
				logger.verbose(oldPaymentElement.toString());
			}
			logger.verbose("reinitializing");
			
			
			
			YFS_Payment returnPayment = YFS_Payment.newInstance(ctx);
			returnPayment.setOrder(returnOrder);
			
			//Read in the data from the xml struct
			returnPayment.readXML(oldPaymentElement);
			// These attributes are left out of the template, so they are copied directly from the
			// source, without being marked as modified.
			for(String attribute : encryptableAttributes) {
				returnPayment.setAttrForXMLName(attribute, payment.getAttrForXMLName(attribute), false); //Do not mark modified.  Ensure that we use the correct, possibly unencrypted value
			}
			
			
			logger.verbose("Setting new relationships and charge amounts.");
			
			returnPayment.setOrder_Header_Key(returnOrder.getPrimaryKey());
			// A copied payment starts with no charge limit and no unlimited charges, so no charges
			// can be taken through it.
			returnPayment.setMax_Charge_Limit(0.0);
			returnPayment.setUnlimited_Charges("N");
			
			returnPayment.setAttribute("IsCopy", "Y");
			
			//Add it to the order
			returnOrder.addPaymentMethod(returnPayment);
			
			//Set key
			returnPayment.setPayment_Key(YFS_PaymentDBHome.getInstance().getKey(ctx, YFS_Payment.getTableCode()));

			//Set Bill To - taken from the payment if available on it, otherwise from the sales order
			if(!YFCCommon.isVoid(payment.getBill_To_Key())){
							
				logger.debug("Bill To - On payment");
				
				YFS_Person_Info billTo = payment.getPersonInfoBillTo();
				
				setBillTo(ctx, returnPayment, YFS_Payment.getTableCode(), billTo);
				
			}else {
				
				logger.debug("No Bill To - Using the Bill To Key from the Sales Order");
				
				YFS_Person_Info billTo = salesOrder.getPersonInfoBillTo();
				
				setBillTo(ctx, returnPayment, YFS_Order_Header.getTableCode(), billTo);
			}
			
			//Set origin relationship				
			addOriginPayment(payment, returnPayment);
			
			return returnPayment;

		} finally {
			logger.endTimer("getPaymentMethodForReturn");
		}

	}

	private void setBillTo(YFSContext ctx, YFS_Payment returnPayment,
			String tableCode, YFS_Person_Info oldBillTo) {
		
		YFS_Person_Info updatedPersonInfo = YSCFactory.getInstance().getUpdatedPersonInfo(ctx, oldBillTo, tableCode);
		
		if(YFCCommon.isVoid(updatedPersonInfo))
			return;
		
		returnPayment.setBill_To_Key(updatedPersonInfo.getPrimaryKey());
		
		returnPayment.setPersonInfoBillTo(updatedPersonInfo);
		
	}
	
	private void addOriginPayment(YFS_Payment payment, YFS_Payment returnPayment)
	{
		List<YFS_Payment> originPaymentList = null;
		
		// Keeps a list on the return payment of every origin payment it stands for. The list is
		// created on first use.
		Object originAttribute = returnPayment.getAttribute("OriginPaymentList");
		
		if (originAttribute instanceof List) 
			originPaymentList = (List<YFS_Payment>) originAttribute;
		
		if (originPaymentList == null) {
			originPaymentList = new ArrayList<YFS_Payment>(3);
			returnPayment.setAttribute("OriginPaymentList", originPaymentList);
		}
		originPaymentList.add(payment);
	}
	
	private YFCDocument getTemplateForCopyingPaymentMethod(YFSContext ctx, YFS_Payment payment) {
		
		// Built once per manager instance, from all payment attributes except the restricted ones,
		// with each value left empty.
		if(YFCCommon.isVoid(paymentTemplateDoc)) {
			
			paymentTemplateDoc = YFCDocument.createDocument("Payment");
			
			Set<String> xmlAttributeNames = YFS_Payment.getXMLAttributeNames();
			for(String attributeName : xmlAttributeNames) {
				if(!getRestrictedAttributes(ctx).contains(attributeName)) {
					paymentTemplateDoc.getDocumentElement().setAttribute(attributeName, "");
				}
			}
			//Add the applicable extended attributes
			if(!YFCCommon.isVoid(YFS_Payment.getExtendAttributeGroupMap())) {
				YFCElement extnElement = paymentTemplateDoc.getDocumentElement().createChild("Extn");
				Map<String, String> xmlExtnMap = YFS_Payment.getExtendAttributeGroupMap();
				for(String extnAttriName : xmlExtnMap.keySet()) {			
					extnElement.setAttribute(extnAttriName, "");
				}
			}
		}
		return paymentTemplateDoc;
	}

	private Collection<String> getRestrictedAttributes(YFSContext ctx) {

		// The list is static and built once for the whole JVM, including whatever extensions
		// change. It is not guarded against two threads building it at the same time.
		if (YFCCommon.isVoid(restrictedAttributes)) {

			restrictedAttributes = new ArrayList<String>();
			
			/*
			 * List non-encryptable attributes to restrict from re-copy
			 * Any encryptable attributes are also restricted
			 */
			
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
						
			//Specific to group by/credit card numbers
			restrictedAttributes.add("PrimaryAccountNo");
			restrictedAttributes.add("DisplayPrimaryAccountNo");
			
			restrictedAttributes.add("CashBackAmount");
			restrictedAttributes.add("PaymentTypeGroup");
			restrictedAttributes.add("FundsAvailable");
			restrictedAttributes.add("GetFundsAvailableUserExitInvoked");

			restrictedAttributes.add("AwaitingAuthInterfaceAmount");
			restrictedAttributes.add("AwaitingChargeInterfaceAmount");

			restrictedAttributes.add("Action");

			//Extension point to control what can/cannot be copied
			if (YFCExtensionPointRegistry.getInstance().isImplemented(	EP_PAYMENT_RESTRICTED_ATTRIBUTES_COPY)) {
				
				logger.debug("Extension points registered.  Invoking to alter the list of restricted attributes");
				if(logger.isVerboseEnabled() && logger.isVerboseEnabled()) {
					logger.verbose("BEFORE invoke: " + restrictedAttributes.toString());
				}
				// Extensions are given the mutable list, so they can add or remove restricted
				// attributes.
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_PAYMENT_RESTRICTED_ATTRIBUTES_COPY, restrictedAttributes);
				if(logger.isVerboseEnabled() && logger.isVerboseEnabled()) {
					logger.verbose(" AFTER invoke: " + restrictedAttributes.toString());
				}
			} 
		}
		
		return restrictedAttributes;
	}
	
	private List<YFS_Payment> initReturnOrderPaymentList(YFS_Order_Header returnOrder) {
		
		logger.beginTimer("initReturnOrderPaymentList");
		try {
			return returnOrder.getPaymentMethodList();
		} finally {
			logger.endTimer("initReturnOrderPaymentList");
		}

	}
	
	private YFS_Order_Header getReturnOrderHeader(YFSContext ctx, YFCElement element) {
		logger.beginTimer("getReturnOrderHeader");
		try {
			YFS_Order_Header order = YFSSuperOrderManager.getOrderHeader(ctx, element.getAttribute("EnterpriseCode"), element.getAttribute("OrderNo"), element.getAttribute("OrderHeaderKey"), "", element.getAttribute("DocumentType"));
			YFSPaymentCommon.syncronizePaymentRelatedEntities(ctx, order);
			order.setAttribute("SegregateBlindRefund", element.getBooleanAttribute("SegregateBlindRefund", false));
			return order;
		}
		finally {
			logger.endTimer("getReturnOrderHeader");
		}
	}
	
	
	/**
	 * Resets planned amounts.  Deletes open debits
	 * Should only be used in cases where a drastic (rewiring) of the payments is needed
	 * 
	 * @param ctx
	 * @param oReturnOrder
	 */
	protected void resetPlannedRefunds(YFSContext ctx, YFS_Order_Header oReturnOrder) {
		try{

			logger.beginTimer("resetPlannedRefunds");
			
			
			//Settlements against the order are lost.
			double refundSettled = 0.0;
			// Payment methods with nothing refunded are deleted when allowed, and suspended
			// otherwise. Payment methods that already have refunds keep them and only have their
			// planned amount reset to zero.
			Iterator<YFS_Payment> ite = oReturnOrder.getPaymentMethodList().iterator();
			while(ite.hasNext()){
				YFS_Payment oPayment = ite.next();
				
				// remove any open refunds
				refundSettled += deleteOpenRefunds(ctx, oPayment);
				
				if(!anyAmountRefunded(ctx,oPayment)){
					
					if((YFSPaymentCommon.canPaymentMethodBeDeleted(ctx, oPayment))){
		
						if (logger.isVerboseEnabled()) {
							logger.verbose("Deleting Payment Method: " + oPayment.getPayment_Key());
						}
						//insert it into the deleted payment
						oReturnOrder.getDeletedPaymentMethodList().add(oPayment);
						//remove it from the list so that it cannot be used
						ite.remove();
						continue;
					}else{
						//Suspend do not charge
						if (logger.isVerboseEnabled()) {	
							logger.verbose("Suspending Payment Method: " + oPayment.getPayment_Key());
						}
						if(YFCCommon.equals(oPayment.getSuspend_Any_More_Charges(),"N")){
							oPayment.setSuspend_Any_More_Charges("Y");
						}
					}
				}else{
					oPayment.setPlanned_Refund_Amount(0.0);					
				}					
			}

			if(!YFCDoubleUtils.equal(refundSettled, 0.0)){
				// Open refunds that were deleted are logged as a settlement, with the sign
				// flipped.
				YFSPaymentCommon.logPaymentActivity(ctx, oReturnOrder, "REFUND_SETTLEMENT", -refundSettled, "", "", false);
			}
			
			YFS_Order_Header exchangeOrder = oReturnOrder.getExchangeOrder();
			if(!YFCCommon.isVoid(exchangeOrder))
			{
				//Find amount of previous transfer
				double existingTransfers = oReturnOrder.getTransferOutAmount(exchangeOrder.getPrimaryKey());
				//Refresh the exchange order from the database
				exchangeOrder = YFSSuperOrderManager.getOrderHeader(ctx, "", "", exchangeOrder.getPrimaryKey(), "", "");
				//If the transfer amount changed, the charge transactions need to be updated
				updateCTrans |= !YFCDoubleUtils.equal(existingTransfers,  oReturnOrder.getTransferOutAmount(exchangeOrder.getPrimaryKey()));
			}
			
						
			//Delete pending transfers to the exchange order before they are re-computed
			boolean transferOutDeleted = YFSPaymentCommon.deletePendingTransfers(oReturnOrder, exchangeOrder, YFCCommon.equals(oReturnOrder.getAttribute("IsCopy"), "Y"));
			if(transferOutDeleted){
				// The cached summary is dropped once its transfers are removed, so init builds a
				// new one.
				oReturnOrder.setCachedChargeSummary(null);
			}
			
			
		}finally{
			logger.endTimer("resetPlannedRefunds");
		}
	}
	
	
	
	private boolean anyAmountRefunded(YFSContext ctx, YFS_Payment oPayment) {
		// Any positive refunded or alternate refunded amount counts. Zero or negative values do
		// not.
		if((oPayment.getTotal_Refunded_Amount()> 0) ||
				//OR if there are any ALT Settles
				(oPayment.getTotal_Alt_Refunded_Amount() > 0)){
			
			return true;
		}
		return false;
	}
	

	
	private double deleteOpenRefunds(YFSContext ctx, YFS_Payment oPayment){
		
		double deletedAmount = 0.0;
		
		@SuppressWarnings("unchecked")
		Iterator<YFS_Charge_Transaction> ite = oPayment.getChargeTransactionDetailList().iterator();
		
		while(ite.hasNext()){
			
			YFS_Charge_Transaction oChrgTran = ite.next();
			
			//Identify all open, debit charge transactions against the payment
			if( OMPChargeTransactionHelper.isOpen(oChrgTran) &&
					OMPChargeTransactionHelper.isCharge(oChrgTran) ){
				
				if(logger.isVerboseEnabled()) {
					logger.verbose("Deleting Open Charge Transaction: " 
												+ oChrgTran.getCharge_Transaction_Key()
												+ " of Payment Method: " 
												+ oPayment.getPayment_Key());
				}
				deletedAmount += OMPChargeTransactionHelper.getCorrectBucketValue(oChrgTran);
				YFSPaymentUtils.deleteChargeTransactionOfPaymentMethod(ctx,oChrgTran, oPayment);
			}
		}

		return deletedAmount;
		
	}


	YFSRefunds getRefunds(){
		return refunds;
	}
	OMPRefundTotalsHelperStruct getRefundHelperStruct(){
		return refundHelperStruct;
	}
}
