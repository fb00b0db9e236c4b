package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.OMPPendingOrderUtils;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_HeaderImpl extends com.pelmevel.shared.dbi.YFS_Order_Header
		implements YFSAPILiterals, YFSConsts, YFSErrors,
		YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents,
		YFCProcessTypes, YCPAttrModHelper, YFSTransitTimeCalculationInterface, YCPWorkFlowConsts, OMPLiterals,
		OMPConstants, OMPErrors {
	private static com.pelmevel.yfc.log.YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Order_Header.class);

	static Map<String, String> keyFieldsMap = new HashMap<String, String>();
	private static int constructMapForLineSize = 20;
	static Map virtualFieldsMap;
	static Map preventedFieldsMap;
	static Map systemModificationFieldsMap;
	static Set miscAttributesMap;
	private static Collection colProtectedAttrs;
	private static Collection colSystemModificationAttrs;
	private static Collection colCustomModificationAttrs;
	private static Collection colModifiableAttrs;
	private static Collection colVirtualAttrs;
	private static Collection colMiscAttrs;
	private static Map oAttrModTypeMap;

	private static String CONSIDER_ADJUSTMENT_INVOICE = "CONSIDER_ADJUSTMENT_INVOICE";
	private static boolean bLineChargeConsideredForAdjInv = false;
	private static boolean bHeaderChargeConsideredForAdjInv = false;
	private static boolean bTaxAttrChangedForAdjInv = false;

	static {
		keyFieldsMap.put("OrderHeaderKey", "Y");
		keyFieldsMap.put("EnterpriseCode", "Y");
		keyFieldsMap.put("OrderNo", "Y");
		keyFieldsMap.put("OrderDate", "Y");
		keyFieldsMap.put("DraftOrderFlag", "Y");
		keyFieldsMap.put("AllocationRuleID", "Y");
		keyFieldsMap.put("ShipToKey", "Y");
		keyFieldsMap.put("BillToKey", "Y");
		keyFieldsMap.put("MarkForKey", "Y");
		keyFieldsMap.put("ContactKey", "Y");
		keyFieldsMap.put("ReqDeliveryDate", "Y");
		keyFieldsMap.put("ReqCancelDate", "Y");
		keyFieldsMap.put("ReqShipDate", "Y");
		keyFieldsMap.put("SCAC", "Y");
		keyFieldsMap.put("CarrierServiceCode", "Y");
		keyFieldsMap.put("CustCarrierAccountNo", "Y");
		keyFieldsMap.put("HoldFlag", "Y");
		keyFieldsMap.put("CustCustPONo", "Y");
		keyFieldsMap.put("OrderName", "Y");
		keyFieldsMap.put("PaymentType", "Y");
		keyFieldsMap.put("CreditCardType", "Y");
		keyFieldsMap.put("CreditCardName", "Y");
		keyFieldsMap.put("CreditCardNo", "Y");
		keyFieldsMap.put("CreditCardExpDate", "Y");
		keyFieldsMap.put("PaymentReference1", "Y");
		keyFieldsMap.put("PaymentReference2", "Y");
		keyFieldsMap.put("PaymentReference3", "Y");
		keyFieldsMap.put("PaymentReference3", "Y");
		keyFieldsMap.put("CheckNo", "Y");
		keyFieldsMap.put("CheckReference", "Y");
		keyFieldsMap.put("DeliveryCode", "Y");
		keyFieldsMap.put("ShippingCharges", "Y");
		keyFieldsMap.put("HandlingCharges", "Y");
		keyFieldsMap.put("DiscountAmount", "Y");
		keyFieldsMap.put("DiscountPercent", "Y");
		keyFieldsMap.put("PersonalizationCharges", "Y");
		keyFieldsMap.put("HeaderTax", "Y");
		keyFieldsMap.put("TotalAmount", "Y");
		keyFieldsMap.put("Original_Total_Amount", "Y");
		keyFieldsMap.put("Original_Tax", "Y");
		keyFieldsMap.put("TaxPercentage", "Y");
		keyFieldsMap.put("Currency", "Y");
		keyFieldsMap.put("Currency", "Y");
		keyFieldsMap.put("EnterpriseCurrency", "Y");
		keyFieldsMap.put("CustomerAccountNo", "Y");
		keyFieldsMap.put("PaymentStatus", "Y");
		keyFieldsMap.put("CustomerAccountNo", "Y");
		keyFieldsMap.put("AuthorizationExpirationDate", "Y");
		keyFieldsMap.put("FreightTerms", "Y");
		keyFieldsMap.put("Total_Adjustment_Amount", "Y");
		keyFieldsMap.put("Requested_Charged_Amount", "Y");
		keyFieldsMap.put("FinancialOrganizationType", "Y");
		keyFieldsMap.put("FinancialOrganizationCode", "Y");
		keyFieldsMap.put("BillToID", "Y");
		keyFieldsMap.put("ShipToID", "Y");
		keyFieldsMap.put("Other_Charges", "Y");
		keyFieldsMap.put("Buyer_Organization_Code", "Y");
		keyFieldsMap.put("Seller_Organization_Code", "Y");
		keyFieldsMap.put("DocumentType", "Y");
		keyFieldsMap.put("TeamCode", "Y");

		virtualFieldsMap = new HashMap();
		virtualFieldsMap.put("Action", "Y");
		virtualFieldsMap.put("ReserveInventoryFlag", "Y");
		virtualFieldsMap.put("PriceProgramName", "Y");
		virtualFieldsMap.put("PriceOrder", "Y");
		virtualFieldsMap.put("Override", "Y");
		virtualFieldsMap.put("InternalApp", "Y");
		virtualFieldsMap.put("PropagateCancellations", "Y");
		virtualFieldsMap.put("ResetPendingChanges", "Y");
		virtualFieldsMap.put("ApplyPendingChanges", "Y");
		virtualFieldsMap.put("RecordPendingChanges", "Y");
		virtualFieldsMap.put("IgnorePendingChanges", "Y");

		preventedFieldsMap = new HashMap();
		preventedFieldsMap.put("OrderHeaderKey", "Y");
		preventedFieldsMap.put("EnterpriseCode", "Y");
		preventedFieldsMap.put("OrderNo", "Y");
		preventedFieldsMap.put("DraftOrderFlag", "Y");
		preventedFieldsMap.put("TotalAmount", "Y");
		preventedFieldsMap.put("OriginalTotalAmount", "Y");
		preventedFieldsMap.put("OriginalTax", "Y");
		preventedFieldsMap.put("EnterpriseCurrency", "Y");
		preventedFieldsMap.put("DocumentType", "Y");
		preventedFieldsMap.put("OtherCharges", "Y");
		preventedFieldsMap.put("CreatedAtNode", "Y");
		// "S" rather than "Y" keeps ChainType in colModifiableAttrs, because the loop below adds
		// it back after protected fields are removed.
		preventedFieldsMap.put("ChainType", "S");

		preventedFieldsMap.put("OrderPurpose", "Y");
		preventedFieldsMap.put("ReturnOrderHeaderKeyForExchange", "Y");
		preventedFieldsMap.put("PendingTransferIn", "Y");

		systemModificationFieldsMap = new HashMap();
		// Values are modification types, not column names. Several fields can share one type:
		// ReqShipDate and ReqDeliveryDate both map to REQ_SHIP_DATE, and three iteration fields
		// map to CHANGE_ITERATION.
		systemModificationFieldsMap.put("SCAC", "CARRIER");
		systemModificationFieldsMap.put("CarrierAccountNo",
				"CARRIER_ACCOUNT_NO");
		systemModificationFieldsMap.put("CarrierServiceCode",
				"CARRIER_SERVICE_CODE");
		systemModificationFieldsMap.put("DeliveryCode", "DELIVERY_CODE");
		systemModificationFieldsMap.put("FreightTerms", "FREIGHT_TERMS");
		systemModificationFieldsMap.put("OrderName", "ORDER_NAME");
		systemModificationFieldsMap.put("PaymentStatus", "PAYMENT_STATUS");
		systemModificationFieldsMap.put("PriceProgramKey", "PRICE_PROGRAM");
		systemModificationFieldsMap.put("ReqShipDate", "REQ_SHIP_DATE");
		systemModificationFieldsMap.put("ReqDeliveryDate", "REQ_SHIP_DATE");
		systemModificationFieldsMap
				.put("AllocationRuleID", "RULE_ID");
		systemModificationFieldsMap.put("BillToKey", "BILLTO");
		systemModificationFieldsMap.put("ShipToKey", "SHIPTO");
		systemModificationFieldsMap.put("MarkForKey", "MARKFOR");
		systemModificationFieldsMap.put("ContactKey", "CONTACT_INFO");
		systemModificationFieldsMap.put("HoldFlag", "HOLD");
		systemModificationFieldsMap.put("ShipNode", "SHIP_NODE");
		systemModificationFieldsMap.put("ReceivingNode",
				"RECEIVING_NODE");
		systemModificationFieldsMap.put("ExchangeType", "EXCHANGE_TYPE");
		systemModificationFieldsMap.put("SellerOrganizationCode",
				"CHANGE_SELLER_ORG");
		systemModificationFieldsMap.put("BuyerOrganizationCode",
				"CHANGE_BUYER_ORG");
		systemModificationFieldsMap.put("Currency", "CHANGE_CURRENCY");
		systemModificationFieldsMap.put("LevelOfService",
				"LEVEL_OF_SERVICE");
		systemModificationFieldsMap.put("NextIterationDate",
				"CHANGE_ITERATION");
		systemModificationFieldsMap.put("NextIterationSeqNo",
				"CHANGE_ITERATION");
		systemModificationFieldsMap.put("HoursBeforeNextIteration",
				"CHANGE_ITERATION");
		systemModificationFieldsMap.put("DraftOrderFlag", "OTHERS");

		miscAttributesMap = new HashSet();
		miscAttributesMap.add("HasDerivedParent");
		miscAttributesMap.add("HasDerivedChild");
		miscAttributesMap.add("TotalAdjustmentAmount");
		miscAttributesMap.add("DefaultTemplate");
		miscAttributesMap
				.add("AuthorizationExpirationDate");
		miscAttributesMap.add("NextAlertTs");
		miscAttributesMap.add("OrderComplete");
		miscAttributesMap.add("InvoiceComplete");
		miscAttributesMap.add("BillToID");
		miscAttributesMap.add("ShipToID");
		miscAttributesMap.add("HeaderTax");
		colProtectedAttrs = new ArrayList(preventedFieldsMap.keySet());
		colSystemModificationAttrs = new ArrayList(systemModificationFieldsMap
				.keySet());
		colCustomModificationAttrs = new ArrayList(
				getXMLAttributeNames());
		colModifiableAttrs = new ArrayList(getXMLAttributeNames());
		colVirtualAttrs = new ArrayList(virtualFieldsMap.keySet());
		colMiscAttrs = new ArrayList(miscAttributesMap);
		oAttrModTypeMap = null;
		// Custom-modifiable attributes are every XML attribute except protected, system-modified,
		// virtual and misc ones. colModifiableAttrs removes only the protected ones.
		colCustomModificationAttrs.removeAll(colProtectedAttrs);
		colCustomModificationAttrs.removeAll(colSystemModificationAttrs);
		colCustomModificationAttrs.removeAll(colVirtualAttrs);
		colCustomModificationAttrs.removeAll(colMiscAttrs);
		colModifiableAttrs.removeAll(colProtectedAttrs);
		String sAllowedVal, sFieldName;
		// Runs only after the removeAll above, so a protected field whose value is "DRAFT_ALLOW"
		// or "S" is added back to the modifiable list. With the current map, only ChainType ("S")
		// is added back.
		for (Iterator fieldIterator = preventedFieldsMap.keySet().iterator(); fieldIterator
				.hasNext();) {
			sFieldName = (String) fieldIterator.next();
			sAllowedVal = (String) preventedFieldsMap.get(sFieldName);
			if (YFCUtils.equals(sAllowedVal, "DRAFT_ALLOW")
					|| YFCUtils.equals(sAllowedVal, "S")) {
				colModifiableAttrs.add(sFieldName);
			}
		}
		CONSIDER_ADJUSTMENT_INVOICE = "CONSIDER_ADJUSTMENT_INVOICE";
		bLineChargeConsideredForAdjInv = false;
		bHeaderChargeConsideredForAdjInv = false;
		bTaxAttrChangedForAdjInv = false;
	}

	Double dOldManualDiscountPercentage = null;

	/**
	 * Caches the manual discount share of the pre-change order total so getOldValue can return it.
	 * Formula is manual discounts / (TotalAmount + manual discounts) * 100, rounded. Example:
	 * total 90, header manual 6, line manual 4 gives 10 / 100 * 100 = 10. A non-positive
	 * denominator yields 0.
	 */
	public void calculateOldManualDiscountPercentage() {
		double dSumManualDiscountsOnLine = 0;
		double dHdrManualDiscounts = 0;
		Iterator orderLineIterator = this.getOrderLineList().iterator();
		while (orderLineIterator.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) orderLineIterator.next();
			/*
			 * Excluding Info Only Line
			 */
			String sPrevInfoOnly = (String) oLine
					.getOldValue("IsLinePriceForInformationOnly");
			// Uses the line's old IsLinePriceForInformationOnly value when one was recorded,
			// otherwise the current flag, so info-only status is judged as it was before this
			// change.
			if (((sPrevInfoOnly == null && !oLine
					.isLinePriceForInformationOnly()) || (sPrevInfoOnly != null && !YFCCommon
					.equals(sPrevInfoOnly, "Y")))) {
				dSumManualDiscountsOnLine += oLine
						.calculateOldManualDiscountPercentage();
			}
		}
		Iterator chargeIterator = this.getCharges((YFSContext) getDBContext(),
				false).iterator();
		while (chargeIterator.hasNext()) {
			YFS_Header_Charges oCharge = (YFS_Header_Charges) chargeIterator
					.next();
			// Any charge whose Is_Manual is not exactly "N", including null, counts as manual.
			if (!YFCCommon.equals(oCharge.getIs_Manual(), "N")) {
				dHdrManualDiscounts += oCharge.getCharge();
			}
		}
		cat.debug("HdrManualDiscounts=" + dHdrManualDiscounts);
		cat.debug("ManualDiscountsOnLine=" + dSumManualDiscountsOnLine);
		double dTotal = this.getTotal_Amount() + dHdrManualDiscounts
				+ dSumManualDiscountsOnLine;
		cat.debug("dTotal=" + dTotal);
		if (YFCDoubleUtils.greaterThan(dTotal, 0.0) == true) {
			dOldManualDiscountPercentage = new Double(YFCDoubleUtils
					.roundOff(((dHdrManualDiscounts + dSumManualDiscountsOnLine)
							/ dTotal * 100)));
		} else {
			dOldManualDiscountPercentage = new Double(0);
		}
	}

	/**
	 * ManualDiscountPercentage is not a stored column. It stays null until
	 * calculateOldManualDiscountPercentage has run on this instance.
	 */
	public Object getOldValue(String propName) {
		if (YFCCommon.equals(propName, "ManualDiscountPercentage"))
			return dOldManualDiscountPercentage;
		return super.getOldValue(propName);
	}

	/*
	 * Reads promotions as usual, then handles promotions whose action comes
	 * in as 'REMOVE'.
	 */
	protected void readPromotionsXML(YFCElement element,
			YFS_Order_HeaderBase retVal) {
		// Must run after the parent read, so promotions just parsed from XML are filtered by their
		// action.
		super.readPromotionsXML(element, retVal);
		this.handlePromotionActions();
	}

	protected void readAwardsXML(YFCElement element,
			YFS_Order_HeaderBase retVal) {
		super.readAwardsXML(element, retVal);
		this.handleAwardActions();
	}

	/**
	 * Does nothing when the promotion list is not loaded. Promotions marked REMOVE leave the
	 * active list. Only persisted ones are queued for deletion, and new ones are simply dropped.
	 */
	private void handlePromotionActions() {
		// iterate over promotion list and move "REMOVE" action promotions
		// to "DeletedPromotionList"

		if (!this.isPromotionListLoaded())
			return;

		Iterator promotionIterator = this.getPromotionList().iterator();
		while (promotionIterator.hasNext()) {
			YFS_Promotion oPromotion = (YFS_Promotion) promotionIterator.next();
			if (YFCCommon.equals(oPromotion.getAction(), "REMOVE")) {
				if (!oPromotion.isNewRecord())
					this.getDeletedPromotionList().add(oPromotion);
				// Removing through the iterator avoids a ConcurrentModificationException while
				// walking the list.
				promotionIterator.remove();
			}
		}
		Iterator deletedPromotionIterator = this.getDeletedPromotionList()
				.iterator();
		// force the action of every deleted promotion to 'REMOVE'
		while (deletedPromotionIterator.hasNext()) {
			YFS_Promotion oPromotion = (YFS_Promotion) deletedPromotionIterator
					.next();
			oPromotion.setAction("REMOVE");
		}
	}

	/**
	 * Mirrors handlePromotionActions for awards. Persisted REMOVE awards move to the deleted list,
	 * new ones are dropped, and every deleted award is forced to REMOVE.
	 */
	public void handleAwardActions() {
		// iterate over award list and move "REMOVE" action award
		// to "DeletedAwardList"
		if (!this.isAwardListLoaded())
			return;

		Iterator awardIterator = this.getAwardList().iterator();
		while (awardIterator.hasNext()) {
			YFS_Promotion_Award oAward = (YFS_Promotion_Award) awardIterator
					.next();
			if (YFCCommon.equals(oAward.getAction(), "REMOVE")) {
				if (!oAward.isNewRecord())
					this.getDeletedAwardList().add(oAward);
				awardIterator.remove();
			}
		}
		Iterator deletedAwardIterator = this.getDeletedAwardList().iterator();
		while (deletedAwardIterator.hasNext()) {
			YFS_Promotion_Award oAward = (YFS_Promotion_Award) deletedAwardIterator
					.next();
			oAward.setAction("REMOVE");
		}
	}

	private List<YFS_Order_Approval_Detail> latestOrderApprovalDetailList;
	/** Adds an approval detail to the in-memory list of latest order approval details. */
	public void addLatestOrderApprovalDetail(YFS_Order_Approval_Detail orderApprDtl) {
		getLatestOrderApprovalDetailList().add(orderApprDtl);
	}

	/**
	 * Created lazily, so callers never get null even after the setter is passed null.
	 */
	public java.util.List<YFS_Order_Approval_Detail> getLatestOrderApprovalDetailList() {
		if (this.latestOrderApprovalDetailList == null)
			this.latestOrderApprovalDetailList = new ArrayList();
		return this.latestOrderApprovalDetailList;
	}

	public void setLatestOrderApprovalDetailList(java.util.List<YFS_Order_Approval_Detail> list) {
		this.latestOrderApprovalDetailList = list;
	}

	/**
	 * Returns each non-void current work order once, in order-line order. Duplicates are found by
	 * a linear contains check.
	 */
	public java.util.List getColWorkOrder(YFSContext oEnv) {
		List colWorkOrder = new ArrayList();
		YFS_Order_Line oLine;
		for (Iterator iter = getOrderLineList().iterator(); iter.hasNext();) {
			oLine = (YFS_Order_Line) iter.next();
			if (!YFCCommon.isVoid(oLine.getCurrentWorkOrder())
					&& !colWorkOrder.contains(oLine.getCurrentWorkOrder()))
				colWorkOrder.add(oLine.getCurrentWorkOrder());
		}
		return colWorkOrder;
	}

	protected void loadOrderPendingChangeList() {
		super.loadOrderPendingChangeList();
		Comparator oCompare = new OMPPendingOrderUtils.OMPPendingOrderSeqNoSorter();
		// Sorts the loaded pending changes in place with the pending order sequence-number
		// comparator, so they are processed in that order.
		Collections.sort(OrderPendingChangeList, oCompare);
	}
}
