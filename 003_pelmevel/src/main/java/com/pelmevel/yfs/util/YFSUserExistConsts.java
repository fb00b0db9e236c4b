/*
 * Defines compile-time String constants, each holding a dotted key shaped as prefix, the fixed
 * segment ue, a hook name and the fixed segment class. It has no methods and no state, so code
 * uses these keys by naming the constants or by implementing the interface, which also brings in
 * every constant of PLTUserExitConsts. Each value is a literal, so javac copies it into every
 * class that reads it, and changing a value means recompiling those classes. The prefix before
 * .ue. is yfs, ycp, omp or ysc, and it does not always match the prefix of the constant name, so
 * the value decides which key is used.
 */
package com.pelmevel.yfs.util;

import com.pelmevel.shared.plt.PLTUserExitConsts;

/**
 * Fields declared in an interface are public, static and final whether or not they say so, so the
 * modifiers below change nothing. A constant added here with the same name as one in
 * PLTUserExitConsts hides the inherited one for code that reads it through this interface.
 */
public interface YFSUserExistConsts extends PLTUserExitConsts{
	// Order
	public static final String YFS_BEFORE_CREATE_ORDER_UE = "yfs.ue.beforeCreateOrder.class";
	
	/**
	 * verifyOrder here and validateOrder further down are separate keys, so choosing one of them
	 * never reaches the entry for the other.
	 */
	public static final String YFS_VERIFY_ORDER_UE = "yfs.ue.verifyOrder.class";

	public static final String YFS_VALIDATE_LINE_UE = "yfs.ue.validateLine.class";

	public static final String YFS_VALIDATE_MODIFICATION_UE = 
		"yfs.ue.validateModification.class";	
	
	
	public static final String YFS_MODIFY_EXTERNAL_SYSTEMS_UE = "yfs.ue.modifyExternalSystems.class";

	/**
	 * repriceOrder is a different key from orderRepricing further down, and the two constants
	 * cannot stand in for each other.
	 */
	public static final String YFS_REPRICE_ORDER_UE = "yfs.ue.repriceOrder.class";

	public static final String YFS_RECALCULATE_HEADER_TAX_UE = "yfs.ue.recalculateHeaderTax.class";
	
	/**
	 * Header tax and line tax have separate keys, so each is looked up independently of the other.
	 */
	public static final String YFS_RECALCULATE_LINE_TAX_UE = "yfs.ue.recalculateLineTax.class";
	
	
	public static final String YFS_VALIDATE_INVOKED_COLLECTION_UE 
		= "yfs.ue.validateInvokedCollection.class";

	/**
	 * Credit card, debit card, customer account, stored value card and others each get their own
	 * collection key, so each payment kind resolves on its own.
	 */
	public static final String YFS_COLLECTION_CREDIT_CARD_UE = "yfs.ue.collectionCreditCard.class";
	
	public static final String YFS_COLLECTION_DEBIT_CARD_UE = "yfs.ue.collectionDebitCard.class";
	
	public static final String YFS_COLLECTION_CUSTOMER_ACCOUNT_UE = 
			"yfs.ue.collectionCustomerAccount.class";

	public static final String YFS_COLLECTION_OTHERS_UE = "yfs.ue.collectionOthers.class";

	public static final String YFS_COLLECTION_STORED_VALUE_CARD_UE = 
			"yfs.ue.collectionStoredValueCard.class";
	
			
	/**
	 * canOrderBeProcessed and checkOrderBeforeProcessing further down are different keys, although
	 * both names concern processing an order.
	 */
	public static final String YFS_CAN_ORDER_BE_PROCESSED_UE = 
			"yfs.ue.canOrderBeProcessed.class";

	public static final String YFS_DETERMINE_SHIP_NODE_UE = 
			"yfs.ue.determineShipNode.class";
	
	public static final String YFS_GET_RELEASE_COST_UE = "yfs.ue.getReleaseCost.class";
	
	public static final String YFS_GET_ITEM_DETAILS_UE = "yfs.ue.getItemDetails.class";
	
	/**
	 * The four charge keys form a two-by-two grid: header or line, crossed with shipment or
	 * allocation, and each cell has its own value.
	 */
	public static final String YFS_GET_HEADER_CHARGES_FOR_SHIPMENT_UE = 
								"yfs.ue.getHeaderChargesForShipment.class";
	
	public static final String YFS_GET_HEADER_CHARGES_FOR_ALLOCATION_UE = 
								"yfs.ue.getHeaderChargesForAllocation.class";
	
	public static final String YFS_GET_LINE_CHARGES_FOR_SHIPMENT_UE = 
										"yfs.ue.getLineChargesForShipment.class";
	
	public static final String YFS_GET_LINE_CHARGES_FOR_ALLOCATION_UE = 
											"yfs.ue.getLineChargesForAllocation.class";
	
	/**
	 * This value and the next share the hook name getInvoiceNo and differ only in the prefix, yfs
	 * against omp, so they are two separate keys.
	 */
	public static final String YFS_GET_INVOICE_NO_UE = "yfs.ue.getInvoiceNo.class";
	
	public static final String OMP_GET_INVOICE_NO_UE = "omp.ue.getInvoiceNo.class";
	
	// RMA Specific
	public static final String YFS_AUTHORIZE_RETURN_ITEM_UE = 
									"yfs.ue.authorizeReturnItem.class";
	
	public static final String YFS_DETERMINE_RETURN_RESTOCKING_FEES_UE = 
									"yfs.ue.determineReturnRestockingFees.class";
	
	public static final String YFS_DETERMINE_RETURN_SHIP_NODE_UE = 
									"yfs.ue.determineReturnShipNode.class";
	
	public static final String YFS_DETERMINE_RETURN_CARRIER_UE = 
									"yfs.ue.determineReturnCarrier.class";
	
	public static final String YFS_GET_RETURN_CREDIT_FOR_ORDER_LINE_UE = 
									"yfs.ue.getReturnCreditForOrderLine.class";
	
	public static final String YFS_DETERMINE_RETURN_NO_UE = "yfs.ue.determineReturnNo.class";
	
	// CONTACT RELATED UE
	
	public static final String YFS_GET_CUSTOMER_LIST_UE = "ycp.ue.getCustomerList.class";
	
	/**
	 * The name starts with YFS_, but the value uses the ycp prefix, like the customer list key
	 * just above it.
	 */
	public static final String YFS_GET_CUSTOMER_CONTACT_LIST_UE = 
										"ycp.ue.getCustomerContactList.class";	
	
	
	/**
	 * getCustomerDetail under yfs differs from getCustomerDetails under ycp further down by one
	 * letter and by prefix, so mixing up the two constants reads a different key.
	 */
	public static final String YFS_GET_CUSTOMER_DETAIL_UE = "yfs.ue.getCustomerDetail.class";
	
	/**
	 * getDateForPricing and determineDateForPricing further down are distinct keys.
	 */
	public static final String YFS_GET_DATE_FOR_PRICING_UE = "yfs.ue.getDateForPricing.class";
	
	/**
	 * New line charges, new line price and new header charges each have their own key.
	 */
	public static final String YFS_GET_NEW_LINE_CHARGES_UE = "yfs.ue.getNewLineCharges.class";
	
	public static final String YFS_GET_NEW_LINE_PRICE_UE = "yfs.ue.getNewLinePrice.class";
	
	public static final String YFS_GET_ORDER_NO_UE = "yfs.ue.getOrderNo.class";
	
	public static final String YFS_GET_SUPPLIER_EXPORT_INFO_UE = 
										"yfs.ue.getSupplierExportInfo.class";
	
	public static final String YFS_GET_NEW_HEADER_CHARGES_UE = "yfs.ue.getNewHeaderCharges.class";
	
	public static final String YFS_VALIDATE_NEW_ORDER_MODIFICATION_UE = 
						"yfs.ue.validateNewOrderModification.class";

	public static final String YFS_VALIDATE_ORDER_UE = "yfs.ue.validateOrder.class";

	public static final String YFS_GET_ITEM_LIST_UE = "yfs.ue.getItemList.class";
	
	public static final String YFS_GET_ADJUSTMENT_DETAILS_UE = "yfs.ue.getAdjustmentDetails.class";	
	
	public static final String YFS_GET_DELIVERY_LEAD_TIME_UE = 
		"yfs.ue.getDeliveryLeadTime.class";

	public static final String YFS_BEFORE_CONTAINER_PACK_UE = 
		"yfs.ue.beforeContainerPack.class";
	
	public static final String YFS_VALIDATE_CHANGE_ORDER_UE = 
		"yfs.ue.validateChangeOrder.class";
	
	public static final String YFS_CONFIRM_ASSIGNMENTS_UE = 
		"yfs.ue.confirmAssignments.class";
	
	public static final String YFS_DETERMINE_DATE_FOR_PRICING_UE = "yfs.ue.determineDateForPricing.class";
	
	public static final String YFS_DO_ORDER_PRICING_UE = "yfs.ue.doOrderPricing.class";
	
	public static final String YFS_VERIFY_ORDER_CONFIRMATION_UE = 
		"yfs.ue.verifyOrderConfirmation.class";

	/**
	 * The doubled space after static has no effect. Chained and derived consolidation use separate
	 * keys.
	 */
	public static  final String YFS_DETERMINE_CHAINED_ORDER_FOR_CONSOLIDATION_UE = 
		"yfs.ue.determineChainedOrderForConsolidation.class";
	
	public static  final String YFS_DETERMINE_DERIVED_ORDER_FOR_CONSOLIDATION_UE = 
		"yfs.ue.determineDerivedOrderForConsolidation.class";
	
	public static final String YFS_GET_EXTERNAL_INVENTORY_UE = 
		"yfs.ue.getExternalInventory.class";

	/**
	 * The constant that follows carries a trailing 2 in its name, but its value reads
	 * getAvailabilityCorrectionsForItemList, so searches by value must use that text.
	 */
	public static final String YFS_GET_AVAILABILITY_CORRECTIONS_UE = "yfs.ue.getAvailabilityCorrections.class";
	
	public static final String YFS_GET_AVAILABILITY_CORRECTIONS2_UE = "yfs.ue.getAvailabilityCorrectionsForItemList.class";
	
	public static final String YFS_CHECK_ORDER_BEFORE_PROCESSING_UE = 
							"yfs.ue.checkOrderBeforeProcessing.class";
	/**
	 * This UE Methods gets called when monitor alert is raised. 
	 * Returns a boolean value. 
	 * If the value returned is true, standard actions on the monitor are taken,
	 * Else, the actions configured with the monitor are not taken.
	 */
	public static final String YFS_SHOULD_ORDER_MONITOR_ALERT_BE_RAISED = 
										"yfs.ue.shouldOrderMonitorAlertBeRaised.class";
	
	/**
	 * This name has no _UE suffix, yet its value has the same four-part layout as the rest.
	 */
	public static final String YFS_GET_TAG_NO = "yfs.ue.getTagNo.class";
	
	public static final String YFS_BEFORE_CHANGE_ORDER_UE = 
											"yfs.ue.beforeChangeOrder.class";
	
	/**
	 * UE which enables to fetch capacity from external systems, such as WFM or WMS.
	 * Should return a null doCument. After parsing the doc, the XML element takes on this format
        * <ResourceCapacity>
		*	<Node Supply="" Demand="">
		* </ResourceCapacity> 
	 */
	public static final String YFS_GET_EXTERNAL_RESOURCE_POOL_CAPACITY_UE =
				"yfs.ue.getExternalResourcePoolCapacity.class";
	
	public static final String YFS_GET_RECEIPT_NO_UE = "yfs.ue.getReceiptNo.class";
	
	public static final String YFS_GET_DISTANCE_UE = "yfs.ue.getDistance.class";
	
	public static final String YFS_GET_DISTANCE_FOR_NODE_LIST_UE = "yfs.ue.getDistanceForNodeList.class";
	
	/**
	 * To Determine Whether Discount based Adjustment Invoice will be Created during Receipt Close or not
	 */
	public static final String YFS_BEFORE_CREATE_DISC_BASED_ADJUSTMENT_INVOICE_UE = "yfs.ue.beforeDiscBasedAdjustmentInvoice.class";
	
	/**
	 * The purchase order and ship advice keys, together with the DCS key further down, are
	 * separate values, one for each kind of document.
	 */
	public static final String YFS_BEFORE_SEND_PO_TO_WMS_UE = "yfs.ue.beforeSendPOToWMS.class";
	
	public static final String YFS_BEFORE_SEND_SHIP_ADVICE_TO_WMS_UE = "yfs.ue.beforeSendShipAdviceToWMS.class";
	
	public static final String YFS_BEFORE_CLOSE_RECEIPT_UE = "yfs.ue.beforeCloseReceipt.class";
	
	/**
	 * The name reads ORDER_MONITORING_CALENDAR, while the hook name in the value is
	 * getMonitoringCalendarForOrder.
	 */
	public static final String YFS_GET_ORDER_MONITORING_CALENDAR = "yfs.ue.getMonitoringCalendarForOrder.class";
	
	public static final String YFS_BEFORE_RECEIVE_ORDER_UE = "yfs.ue.beforeReceiveOrder.class";
	
	public static final String YFS_BEFORE_SPLIT_LINE_UE = "yfs.ue.beforeSplitLine.class";
	
	/**
	 * UE which enables to fetch funds available from external systems, such as G/L accounting.
	 * Should return a null document. After parsing the doc, the XML element takes on this format
      * <Account FundsAvail="">
      * </Account>
	 */
	public static final String YFS_GET_FUNDS_AVAILABLE_UE = "yfs.ue.getFundsAvailable.class";
	
	/**
	 * getExternalAvailability is a separate key from getExternalInventory above.
	 */
	public static final String YFS_GET_EXTERNAL_AVAILABILITY = 
		"yfs.ue.getExternalAvailability.class";
		
	/*
	* UE class name, which implements com.pelmevel.yfs.japi.ue.YFSGetOverriddenOveragePercentageUE. 
	* Note that this is purely a data access layer and the APIs will not be using this UE
	* to execute any operations, but will look for this UE and call it at appropriate 
	* place  
	*/
	public static final String YFS_GET_OVERRIDDEN_OVERAGE_PERCENTAGE_UE = "yfs.ue.getOverriddenOveragePercentage.class";
	/**
	 * The constants from here to the demand corrections key sit on single lines, and they are
	 * declared exactly like the wrapped ones.
	 */
	public static final String YFS_PROCESS_ORDER_HOLD_TYPE_UE = "yfs.ue.processOrderHoldType.class";
	public static final String YFS_OVERRIDE_CHARGES_ADJ_INVOICE_UE = "yfs.ue.overrideChargesForAdjustmentInvoice.class";
	/**
	 * The name says OVERRIDE, but the value's hook name is getInvoicePricingQty.
	 */
	public static final String YFS_OVERRIDE_INVOICE_PRICING_QTY_UE = "yfs.ue.getInvoicePricingQty.class";
	/**
	 * The name says RMA, while the value reads beforeSendReturnReleaseToDCS.
	 */
	public static final String YFS_BEFORE_SEND_RMA_TO_DCS_UE = "yfs.ue.beforeSendReturnReleaseToDCS.class";
	public static final String YFS_GET_EXTERNAL_SUPPLY_UE = "yfs.ue.getExternalSupply.class";
	/**
	 * The supply and demand correction keys lack the _UE suffix in their names, but their values
	 * keep the standard layout.
	 */
	public static final String YFS_GET_SUPPLY_CORRECTIONS = "yfs.ue.getSupplyCorrections.class";
	public static final String YFS_GET_DEMAND_CORRECTIONS = "yfs.ue.getDemandCorrections.class";
	
	/**
	 * Item node cost, handling cost and transfer cost for sourcing are three independent keys.
	 */
	public static final String YFS_GET_ITEM_NODE_COST_FOR_SOURCING_UE = 
		"yfs.ue.getItemNodeCostForSourcing.class";

	public static final String YFS_GET_HANDLING_COST_FOR_SOURCING_UE = 
		"yfs.ue.getHandlingCostForSourcing.class";
	
	public static final String YFS_GET_TRANSFER_COST_FOR_SOURCING_UE = 
		"yfs.ue.getTransferCostForSourcing.class";
	
	public static final String YFS_ORDER_REPRICING_UE = 
		"yfs.ue.orderRepricing.class";
	
	public static final String YFS_GET_ITEM_SUBTITUTE_OVERRIDE_UE = "yfs.ue.getItemSubstitutesOverride.class";
	
	/**
	 * This is the only name here that starts with neither YFS_ nor OMP_. Its value still uses the
	 * yfs prefix.
	 */
	public static final String GET_NODE_MINIMUM_NOTIFICATION_TIME_UE = "yfs.ue.getNodeMinimumNotificationTime.class";
	
	/**
	 * Promotions and external prices for an item list have separate keys.
	 */
	public static final String YFS_GET_PROMOTIONS_FOR_ITEM_LIST_UE = "yfs.ue.getPromotionsForItemList.class";
	public static final String YFS_GET_EXTERNAL_PRICES_FOR_ITEM_LIST_UE = "yfs.ue.getExternalPricesForItemList.class";
	
	public static final String YFS_GET_OVERALL_STATUS_UE = "yfs.ue.getOverallStatus.class";

	public static final String YFS_VALIDATE_RESHIP_UE = "yfs.ue.validateReship.class";
	
	public static final String YFS_RESHIP_ORDER_LINES_UE = "yfs.ue.reshipOrderLines.class";
	
	public static final String YFS_CHECK_IDLE_ASSETS_UE = "yfs.ue.checkIdleAssets.class";
	
	public static final String YFS_GET_CUSTOMER_DETAILS_UE = 
		"ycp.ue.getCustomerDetails.class";
	
	public static final String YFS_GET_CUSTOMER_ID_UE = 
		"yfs.ue.getCustomerID.class";

	public static final String YFS_GET_TAG_LIST_FOR_ORDERING_UE = 
		"yfs.ue.getTagListForOrdering.class";
	
	public static final String YFS_GET_CARRIER_SERVICE_OPTIONS_FOR_ORDERING_UE = 
		"yfs.ue.getCarrierServiceOptionsForOrdering.class";
	
	/**
	 * The value uses the omp prefix, which matches its OMP_ name.
	 */
	public static final String OMP_GET_SURROUNDING_NODE_LIST_UE = 
		"omp.ue.getSurroundingNodeList.class";
	
	public static final String YFS_GET_EXTERNAL_PRICE_LIST_FOR_ORDERING_UE = "yfs.ue.getExternalPriceListForOrdering.class";
	
	
	public static final String YFS_GENERATE_WORK_ORDER_UE = "yfs.ue.generateWorkOrder.class";
	
	/**
	 * ycpInvokePostion Operator
	 */
	public static final String YFS_GET_SHORT_ZIP_CODE_UE = "ycp.ue.getShortZipCode.class";


	/**
	 * YCPInvokePosition 'Customer'
	 */

	public static final String YFS_GET_OPPORTUNITY_ID_UE = "yfs.ue.getOpportunityID.class";

	
	/**
	 * This value and the next use the ysc prefix, even though both names start with YFS_.
	 */
	public static final String YFS_GET_EXTERNAL_DATA_ACCESS_POLICY_ON_READ_UE = "ysc.ue.getExternalDataAccessPolicyOnRead.class";
	
	public static final String YFS_SHOULD_ACCESS_POLICY_BE_PPLIED_ON_UPDATE_UE = "ysc.ue.shouldAccessPolicyBeAppliedOnUpdate.class";
	
	/**
	 * YCMInvokePosition : 'Before Routing'
	 */
	public static final String OMP_PROCESS_ROUTING_EXTERNALLY_UE = "yfs.ue.processRoutingExternally.class";
	
	/**
	 * YCMInvokePosition : 'After Routing'
	 */
	public static final String OMP_GET_BEST_PATH_FOR_MULTISTOP_TRANSFER_UE = "yfs.ue.determineBestMultiStopTransferRoute.class";
	
	/**
	 * The value uses the yfs prefix, like most of the keys in this interface.
	 */
	public static final String YFS_GET_EXTERNAL_DATA_FOR_VALIDATION_UE = "yfs.ue.getExternalDataForValidation.class";
	
	/**
	 * YCPInvokePosition 'Customer'
	 */
	public static final String YFS_GET_ORDERS_FOR_RETURN_UE = "yfs.ue.getOrdersForReturn.class";
	
	/**
	 * YCP Invoke Position : Before Created Customer
	 */
	public static final String YFS_MANAGE_CUSTOMER_UE = "ycp.ue.manageCustomer.class";
	
	/**
	 * YCP Invoke Position: AfterTransaction commit on EnterPayments
	 */
	public static final String OMP_GET_LOYALTY_PROMOTIONS_UE = "yfs.ue.getLoyaltyPromotionsForOrder.class";
	
	/**
	 * YCMInvokePosition: Before Return Order
	 */
	public static final String OMP_MANAGE_RETURN_ORDER_ASSOCIATION_UE = "omp.ue.manageReturnOrderAssociation.class";
	
	/**
	 * YCMInvokePosition: After order realized
	 */
	public static final String YFS_VALIDATE_EXTERNAL_PROMOTION_UE = "omp.ue.validateExternalPromotions.class";
		
	/**
	 * The name starts with OMP_, but the value uses the yfs prefix, so the value is what any
	 * lookup matches.
	 */
	public static final String OMP_GET_INVENTORY_FROM_CACHE_UE = "yfs.ue.getInventoryFromCache.class";
	
	/**
	 * Invoke YCMInvokePosition: Before Match Return Items
	 */
	public static final String OMP_GET_RETURN_ORDER_PRICE_UE = "omp.ue.getReturnOrderPrice.class";
	
	/**
	 * Invoke Position: Before NOtifyMathcingPayments
	 */
	public static final String OMP_MODIFY_CTR_MAPPING_UE = "yfs.ue.modifyChargeTransactionRequestMapping.class";
	
	/**
	 * As with several other OMP_ names here, the value is under yfs rather than omp.
	 */
	public static final String OMP_GET_EXTERNAL_COST_FOR_OPTIONS_UE = "yfs.ue.getExternalCostForOptions.class";
	
	public static final String YFS_GET_OVERRIDDEN_DG_FOR_ITEM_UE = "yfs.ue.getOverriddenDGForItem.class";

	/**
	 * The two sourcing keys here hold yfs values even though their names start with OMP_, and the
	 * trailing whitespace after them has no effect.
	 */
	public static final String OMP_GET_SOURCED_FROM_NODES_EXTERNALLY_UE = "yfs.ue.getSourcedFromNodesExternally.class"; 
	
	public static final String OMP_GET_SOURCING_CORRECTIONS_UE = "yfs.ue.getSourcingCorrections.class"; 
	
	/**
	 * This is the last constant, and its value, like the rest, is a plain literal with no computed
	 * part.
	 */
	public static final String YFS_GET_ORDER_EXTERNALLY_UE = "yfs.ue.getOrderExternally.class";

	
}//YFSUserExistConsts
