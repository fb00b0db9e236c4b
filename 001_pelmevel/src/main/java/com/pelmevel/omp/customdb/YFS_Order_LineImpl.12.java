package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Order_LineBase;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ysc.util.YSCBestPathLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ysc.wf.util.YSCWorkFlowManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Order line implementation: entitlement flag, promotion and award handling,
 * available transaction lookup, and the static attribute tables that classify
 * which fields are key, protected, system-modified, virtual, miscellaneous or
 * modifiable.
 */
public class YFS_Order_LineImpl extends
		YFS_Order_Line implements YCPAttributeModificationSupport, YCPAttrModHelper, YCPTransitCalculationInterface, YSharedAPILiterals {
	
	/**
	 * Filled in the static block below. Initialized here so it exists before that block runs.
	 */
	static Map<String, String> keyFieldsMap = new HashMap<String, String>();

	/**
	 * False unless set through setIsEntitled.
	 */
	private boolean isEntitled = false; 
	
	private Map<String, YFS_Transaction> lstAvailableOLTransactions = null;
	private boolean isAvailableOrderLineTransactionsLoaded = false;
	/**
	 * @param isEntitled the isEntitled to set
	 */
	public void setIsEntitled(boolean isEntitled) {
		this.isEntitled = isEntitled;
	}

	/**
	 * @return the isEntitled
	 */
	public boolean getIsEntitled() {
		return isEntitled;
	}

	public boolean isBOMValidationRequired() {
		// A line-level SkipBOMValidations value overrides the order. "N" requires validation, and
		// any other non-void value skips it.
		if (!YFCCommon.isVoid(getAttribute("SkipBOMValidations"))) {
			return YFCCommon.equals("N", getAttribute("SkipBOMValidations"));
			
		}
		else
			return getOrder().isBOMValidationRequired();
	}
	
	public YFS_Promotion getPromotion(String sPromotionKey, String sPromotionId) {
		// A non-void key takes precedence, and the id is then ignored. Returns the first match, or
		// null when none matches.
		boolean bCompareKey = ! YFCCommon.isVoid(sPromotionKey);
		List listPromotion = getPromotionList();
		for (Iterator i = listPromotion.iterator(); i.hasNext();) {

			YFS_Promotion oPromotion = (YFS_Promotion) i.next();
			if (bCompareKey) {
				if (YFCCommon.equals(sPromotionKey, oPromotion.getPromotion_Key())) {
					return oPromotion;
				}
			} else {
				if (YFCCommon.equals(sPromotionId, oPromotion.getPromotion_Id())) {
					return oPromotion;
				}
			}
		}
		return null;
	}
	
	public boolean isRecommendedLine(){
	    String sLineType = getOrder().getLineTypeForRecommendedLines();
	    // A line is recommended only when the order defines a line type for recommended lines and
	    // this line's type equals it.
	    if(! YFCCommon.isVoid(sLineType)){
	    	return YFCCommon.equals(sLineType, this.getLine_Type() );
	    }
	    return false;
	}

	/**
	 * Adds the given YFS_Transaction instances, available for pickup for this
	 * order line, to the map of available transactions keyed by transaction key.
	 *
	 * @param transList the available transactions
	 */
	public void setAvailableOrderLineTransactions(List<YFS_Transaction> transList) {
		// Merges into the existing map rather than replacing it. An entry whose transaction key is
		// already present is overwritten by the later one.
		if (lstAvailableOLTransactions == null) {
			lstAvailableOLTransactions = new HashMap<String, YFS_Transaction>();
		}
		Iterator<YFS_Transaction> i = transList.iterator();
		while (i.hasNext()) {
			YFS_Transaction oTran = (YFS_Transaction) i.next();
			lstAvailableOLTransactions.put(oTran.getTransaction_Key(), oTran);
		}
	}
	
	public Map<String, YFS_Transaction> getAvailableOrderLineTransactions() {
		// Loads only once per instance. If the line has no statuses, the map stays null and this
		// getter keeps returning null, because the flag is already set and the load is not
		// retried.
		if (!isAvailableOrderLineTransactionsLoaded) {
			loadAvailOLTrans();
			isAvailableOrderLineTransactionsLoaded = true;
		}
		return lstAvailableOLTransactions;
	}

	private void loadAvailOLTrans() {
		// A null status list is refreshed before it is used. An empty list skips the lookup
		// entirely.
		if (getLineStatus() == null) {
			getStatusCollection(); // refresh collection.
		}
		if (getLineStatus().size() > 0) {
			YFSContext oCtx = (YFSContext) this.getDBContext();
			Iterator <YFS_Order_Release_Status>i = getLineStatus().iterator();
			
			while (i.hasNext()) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
				String sPickupStatus = oStatus.getStatus();
				String sProcessType = getOrder().getFulfillmentProcessType(oCtx);
				// Pickable transactions come from the line's pipeline and each status. They are
				// merged across statuses, so a transaction pickable from several statuses appears
				// once.
				List<YFS_Transaction> lstTran = YSCWorkFlowManager.getPickableTransactions(oCtx, this.getPipeline_Key(), sPickupStatus, sProcessType);
				this.setAvailableOrderLineTransactions(lstTran);
			}
		}
	}
	
	Double dOldManualDiscountPercentage = null;
	
	public double calculateOldManualDiscountPercentage() {
		double dManualDiscounts = 0.0;
		for (Iterator i = this.getCharges((YFSContext)this.getDBContext(),false).iterator(); i.hasNext();) {
			YFS_Line_Charges oCharge = (YFS_Line_Charges) i.next();
			// Any charge whose Is_Manual is not exactly "N" counts as manual, including a null
			// flag.
			if (!YFCCommon.equals(oCharge.getIs_Manual(), "N")) {
				dManualDiscounts = dManualDiscounts + oCharge.getChargeamount();
			}
		}
		// The percentage is taken against the line total with manual charges added back. For
		// example, a line total of 90 with 10 manual gives 10 / 100 * 100 = 10.
		double dTotal =this.getLine_Total() + dManualDiscounts;
		// A total of zero or less gives 0 rather than dividing by it.
		if(YFCDoubleUtils.greaterThan(dTotal,0.0)) {
			dOldManualDiscountPercentage = new Double(YFCDoubleUtils.roundOff((dManualDiscounts/dTotal) * 100));
		}
		else {
			dOldManualDiscountPercentage = new Double(0.0);
		}
		// Returns the manual charge sum. The percentage is only cached for getOldValue.
		return dManualDiscounts;
	}
	
	public Object getOldValue(String propName) {
		if (YFCCommon.equals(propName, "ManualDiscountPercentage")) {
			// Null until calculateOldManualDiscountPercentage has run on this instance.
			return dOldManualDiscountPercentage;
		} else
			return super.getOldValue(propName);
	}
	
	protected void readPromotionsXML(YFCElement element, YFS_Order_LineBase retVal){
		super.readPromotionsXML(element,retVal);
		// Actions are handled after the base class has read the XML, so REMOVE entries parsed from
		// it are applied at once.
		handlePromotionActions();
	}

	protected void readAwardsXML(YFCElement element, YFS_Order_LineBase retVal){
		super.readAwardsXML(element,retVal);
		handleAwardActions();
	}

	private void handlePromotionActions(){
		if(isPromotionListLoaded()) {
			for (Iterator i = getPromotionList().iterator(); i.hasNext();) {
				YFS_Promotion oPromotion = (YFS_Promotion) i.next();
				oPromotion.setOrder(getOrder());
				oPromotion.setOrderLine(this);
				// REMOVE promotions leave the active list. Only ones already stored go to the
				// deleted list, and new ones are simply dropped. The iterator's remove avoids a
				// concurrent modification failure.
				if (YFCCommon.equals(oPromotion.getAction(), "REMOVE")) {
					
					if(! oPromotion.isNewRecord()){
						getDeletedPromotionList().add(oPromotion);
					}
					i.remove();
				}
			}
			
			// Every entry in the deleted list is marked REMOVE, including entries added before
			// this call.
			for (Iterator i = getDeletedPromotionList().iterator(); i.hasNext();) {

				YFS_Promotion oPromotion = (YFS_Promotion) i.next();
				oPromotion.setAction("REMOVE");
			}
			
		}
	}
	
	public void handleAwardActions(){
		if(isAwardListLoaded()) {
			for (Iterator i = getAwardList().iterator(); i.hasNext();) {
				YFS_Promotion_Award oAward = (YFS_Promotion_Award) i.next();

				// Same rule as promotions: persisted awards move to the deleted list, and new ones
				// are dropped. Unlike promotions, awards are not linked back to the order or line
				// here.
				if (YFCCommon.equals(oAward.getAction(), "REMOVE")) {
					if(! oAward.isNewRecord())
						getDeletedAwardList().add(oAward);
					i.remove();
				}
			}
						
			for (Iterator i = getDeletedAwardList().iterator(); i.hasNext();) {

				YFS_Promotion_Award oAward = (YFS_Promotion_Award) i.next();
				oAward.setAction("REMOVE");
			}
		}	
	}

	/**
	 * When not yet loaded, fills the list with the order's approval details
	 * that belong to this line.
	 */
	public List<YFS_Order_Approval_Detail> getOrderApprovalDetailList() {
		if (!isOrderApprovalDetailListLoaded()) {
			List<YFS_Order_Approval_Detail> orderApprDtlList = new ArrayList<YFS_Order_Approval_Detail>();
			for (Object o : getOrder().getOrderApprovalDetailList()) {
				YFS_Order_Approval_Detail ordApprDtl = (YFS_Order_Approval_Detail) o;
				// Only details carrying this line's key are kept. The filtered list is stored, so
				// later calls skip the scan.
				if (YFCObject.equals(getOrder_Line_Key(), ordApprDtl.getOrder_Line_Key()))
					orderApprDtlList.add(ordApprDtl);
			}
			setOrderApprovalDetailList(orderApprDtlList);
		}
		return super.getOrderApprovalDetailList();
	}

	/** 
	 * This map defines the fields which should not be changed when the order is a 
	 * production order, And can be changed if the order is in draft mode.
	 *
	 */
	static Map preventedFieldsMap;
	static Map systemModificationFieldsMap;
	static Set miscAttrSet;
	static Map virtualFieldsMap;
	static {
		keyFieldsMap.put("OrderHeaderKey", "Y");
		keyFieldsMap.put("OrderLineKey", "Y");
		keyFieldsMap.put("PrimeLineNo", "Y");
		keyFieldsMap.put("SubLineNo", "Y");
		keyFieldsMap.put("ItemID", "Y");
		keyFieldsMap.put("AlternateItemID", "Y");
		keyFieldsMap.put("UnitOfMeasure", "Y");
		keyFieldsMap.put("ProductClass", "Y");
		keyFieldsMap.put("UnitPrice", "Y");
		keyFieldsMap.put("CostCurrency", "Y");
		keyFieldsMap.put("OrderedQty", "Y");
		keyFieldsMap.put("ShipNode", "Y");
		keyFieldsMap.put("Ship_To_Key", "Y");
		keyFieldsMap.put("Mark_For_Key", "Y");
		keyFieldsMap.put("ReqDeliveryDate", "Y");
		keyFieldsMap.put("ReqCancelDate", "Y");
		keyFieldsMap.put("ReqShipDate", "Y");
		keyFieldsMap.put("SCAC", "Y");
		keyFieldsMap.put("CarrierServiceCode", "Y");
		keyFieldsMap.put("CustCarrierAccountNo", "Y");
		keyFieldsMap.put("CarrierAccountNo", "Y");
		keyFieldsMap.put("CustCarrierAccountNo", "Y");
		keyFieldsMap.put("KitCode", "Y");
		keyFieldsMap.put("OtherCharges", "Y");
		keyFieldsMap.put("LineTotal", "Y");
		keyFieldsMap.put("TotalDiscountAmount", "Y");
		keyFieldsMap.put("TotalDiscountAmount", "Y");
		keyFieldsMap.put("ReservationID", "Y");
		keyFieldsMap.put("ReservationPool", "Y");
		keyFieldsMap.put("Tax", "Y");
		keyFieldsMap.put("DeliveryCode", "Y");
		keyFieldsMap.put("Original_Ordered_Qty", "Y");
		keyFieldsMap.put("ListPrice", "Y");
		keyFieldsMap.put("RetailPrice", "Y");
		keyFieldsMap.put("UnitCost", "Y");
		keyFieldsMap.put("FreightTerms", "Y");
		keyFieldsMap.put("Other_Charges_Per_Unit", "Y");
		keyFieldsMap.put("Other_Charges_Per_Line", "Y");
		keyFieldsMap.put("Total_Other_Charges", "Y");
		keyFieldsMap.put("ReceivingNode", "Y");
		keyFieldsMap.put("OrigOrderLineKey", "Y");
		keyFieldsMap.put("LineSeqNo", "Y");
		keyFieldsMap.put("SplitQty", "Y");
		
		preventedFieldsMap = new HashMap();
		
		preventedFieldsMap.put("OrderHeaderKey", "Y");
		preventedFieldsMap.put("OrderLineKey", "Y");
		preventedFieldsMap.put("PrimeLineNo", "Y");
		preventedFieldsMap.put("SubLineNo", "Y");
		preventedFieldsMap.put("KitCode", "Y");
		preventedFieldsMap.put("BundleFulfillmentMode", "Y");
		preventedFieldsMap.put("OtherCharges", "Y");
		preventedFieldsMap.put("LineTotal", "Y");
		preventedFieldsMap.put("ItemID", "DRAFT_ALLOW");
		preventedFieldsMap.put("AlternateItemID", "DRAFT_ALLOW");
		preventedFieldsMap.put("ProductClass", "DRAFT_ALLOW");
		preventedFieldsMap.put("UnitOfMeasure", "DRAFT_ALLOW");
		preventedFieldsMap.put("ReservationPool", "Y");
		preventedFieldsMap.put("Tax", "Y");
		preventedFieldsMap.put("OrderedQty", "PROD_ALLOW");
		preventedFieldsMap.put("WaitForSeqLine", "Y");
		preventedFieldsMap.put("CannotMeetAppt", "Y");
		preventedFieldsMap.put("ActualPricingQty", "Y");
		preventedFieldsMap.put("OrderedPricingQty", "Y");
		preventedFieldsMap.put("PricingQuantityStrategy", "Y");
		preventedFieldsMap.put("PricingQtyConversionFactor", "Y");
		preventedFieldsMap.put("PricingUOM", "Y");
		preventedFieldsMap.put("PricingUOM", "Y");
		preventedFieldsMap.put("OriginalOrderedQty", "Y");
		preventedFieldsMap.put("OrigOrderLineKey", "Y");
		preventedFieldsMap.put("ItemGroupCode", "Y");
		preventedFieldsMap.put("Createts", "Y");
		preventedFieldsMap.put("Createuserid", "Y");
		preventedFieldsMap.put("Createprogid", "Y");
		preventedFieldsMap.put("Lockid", "Y");
		preventedFieldsMap.put("Segment", "VAS_DISALLOW");
		preventedFieldsMap.put("SegmentType", "VAS_DISALLOW");
		preventedFieldsMap.put("IntentionalBackorder", "Y");
		preventedFieldsMap.put("ReshipParentLineKey", "Y");
		preventedFieldsMap.put("KitQty", "Y");
		
		
		// Maps each field to a modification type. Several fields share a type, for example all
		// four date fields map to REQ_SHIP_DATE.
		systemModificationFieldsMap = new HashMap();
		
		systemModificationFieldsMap.put("SCAC", "CARRIER");
		systemModificationFieldsMap.put("CarrierAccountNo", "CARRIER_ACCOUNT_NO");
		systemModificationFieldsMap.put("CarrierServiceCode", "CARRIER_SERVICE_CODE");
		systemModificationFieldsMap.put("DeliveryCode", "DELIVERY_CODE");
		systemModificationFieldsMap.put("FreightTerms", "FREIGHT_TERMS");
		systemModificationFieldsMap.put("UnitPrice", "PRICE");
		systemModificationFieldsMap.put("ReqShipDate", "REQ_SHIP_DATE");
		systemModificationFieldsMap.put("ReqDeliveryDate", "REQ_SHIP_DATE");
		systemModificationFieldsMap.put("EarliestShipDate", "REQ_SHIP_DATE");
		systemModificationFieldsMap.put("EarliestDeliveryDate", "REQ_SHIP_DATE");
		systemModificationFieldsMap.put("ReceivingNode", "RECEIVING_NODE");
		systemModificationFieldsMap.put("ShipNode", "SHIP_NODE");
		systemModificationFieldsMap.put("ShipToKey", "SHIPTO");
		systemModificationFieldsMap.put("MarkForKey", "MARKFOR");
		systemModificationFieldsMap.put("ItemDesc", "ITEM_DESC");
		systemModificationFieldsMap.put("DeliveryMethod", "CHANGE_DELIVERY_METHOD");
		systemModificationFieldsMap.put("PromisedApptStartDate", "CHANGE_APPOINTMENT");
		systemModificationFieldsMap.put("PromisedApptEndDate", "CHANGE_APPOINTMENT");
		systemModificationFieldsMap.put("DeliveryMethod", "CHANGE_DELIVERY_METHOD");
		systemModificationFieldsMap.put("Segment", "INVENTORY_ATTRIBUTES");
		systemModificationFieldsMap.put("SegmentType", "INVENTORY_ATTRIBUTES");
		systemModificationFieldsMap.put("SerialNo", "INVENTORY_ATTRIBUTES");
		systemModificationFieldsMap.put("ProcureFromNode", "PROCURE_FROM_NODE");
		systemModificationFieldsMap.put("GiftFlag", "CHANGE_GIFT_FLAG");
		systemModificationFieldsMap.put("PipelineKey", "CHANGE_PIPELINE");
		systemModificationFieldsMap.put("BundleParentOrderLineKey", "CHANGE_BUNDLE_PARENT");
		systemModificationFieldsMap.put("IsLinePriceForInformationOnly", "PRICE");
		systemModificationFieldsMap.put("HoldFlag", "HOLD");
		systemModificationFieldsMap.put("LevelOfService", "LEVEL_OF_SERVICE");
		systemModificationFieldsMap.put("FirstIterationSeqNo", "CHANGE_ITERATION");
		systemModificationFieldsMap.put("LastIterationSeqNo", "CHANGE_ITERATION");
		systemModificationFieldsMap.put("GiftWrap", "CHANGE_GIFT_WRAP");
		
		
		// Attributes in this set are kept out of the custom-modifiable list.
		miscAttrSet = new HashSet();
		
		miscAttrSet.add("ChainedFromOrderHeaderKey");
		miscAttrSet.add("InvoicedQuantity");
		miscAttrSet.add("ChainedFromOrderLineKey");
		miscAttrSet.add("DerivedFromOrderLineKey");
		miscAttrSet.add("DerivedFromOrderHeaderKey");
		miscAttrSet.add("DerivedFromOrderReleaseKey");
		miscAttrSet.add("ParentOfDependentGroup");
		miscAttrSet.add("SourceFromOrganization");
		miscAttrSet.add("OrderedQty");
		miscAttrSet.add("CostCurrency");
		miscAttrSet.add("InvoicedExtendedPrice");
		miscAttrSet.add("InvoicedLineTotal");
		miscAttrSet.add("DiscountPercentage");
		miscAttrSet.add("AllocationLeadTime");
		miscAttrSet.add("DependencyRatio");
		miscAttrSet.add("PipelineKey");
		miscAttrSet.add("MaintainRatio");
		miscAttrSet.add("OverReceiptQuantity");
		miscAttrSet.add("SplitQty");
		miscAttrSet.add("LineSeqNo");
		miscAttrSet.add("InvoiceComplete");
		miscAttrSet.add("OrderClass");
		miscAttrSet.add("PricingDate");
		miscAttrSet.add("SettledAmount");
		miscAttrSet.add("ShipToID");
		miscAttrSet.add("SupplierCode");
		miscAttrSet.add("TaxableFlag");
		miscAttrSet.add("DiscountType");
		miscAttrSet.add("PersonalizeFlag");
		miscAttrSet.add("DiscountReference");
		miscAttrSet.add("IsCostOverridden");
		miscAttrSet.add("ShippedQuantity");
		
		
		// Virtual fields are excluded from custom modification.
		virtualFieldsMap = new HashMap();
		virtualFieldsMap.put("Action", "Y");
		virtualFieldsMap.put("Override","Y");
		virtualFieldsMap.put("TotalQtyToCancel","Y");
		virtualFieldsMap.put("DependentOnPrimeLineNo","Y");
		virtualFieldsMap.put("DependentOnSubLineNo","Y");
		virtualFieldsMap.put("QuantityToSplit","Y");
		virtualFieldsMap.put("AddToOrderReleaseKey","Y");
		virtualFieldsMap.put("ReceivedAsComponents","Y");
		virtualFieldsMap.put("RemoveDependency","Y");
		virtualFieldsMap.put("SplitFromPrimeLineNo","Y");
		virtualFieldsMap.put("SplitFromSubLineNo","Y");
		virtualFieldsMap.put("SplitFromLineKey","Y");
		virtualFieldsMap.put("PropagationQty","Y");
		virtualFieldsMap.put("PropagationToParentRequired","Y");
		
		
	}
	/**
	 * These fields must stay below the first static block. Java runs static initializers in
	 * textual order, and the maps are only filled in that block, so moving these copies above it
	 * would leave the maps null.
	 */
	private static Collection colProtectedAttrs = new ArrayList(preventedFieldsMap.keySet());
	
	private static Collection colSystemModificationAttrs = new ArrayList(systemModificationFieldsMap.keySet());
	
	private static Collection colCustomModificationAttrs = new ArrayList(getXMLAttributeNames());
	
	
	private static Collection colModifiableAttrs = new ArrayList(getXMLAttributeNames());
	
		
	private static Collection colVirtualAttrs = new ArrayList(virtualFieldsMap.keySet());
	
	private static Collection colMiscAttrs = new ArrayList(miscAttrSet);
	
	private static Map oAttrModTypeMap = null;
	
	static {
		
		// Custom-modifiable attributes are every XML attribute except protected, system-modified,
		// virtual and miscellaneous ones. All four lists must be built before this block runs.
		colCustomModificationAttrs.removeAll(colProtectedAttrs);
		colCustomModificationAttrs.removeAll(colSystemModificationAttrs);
		colCustomModificationAttrs.removeAll(colVirtualAttrs);
		colCustomModificationAttrs.removeAll(colMiscAttrs);
		
		
		
		// Modifiable attributes are every XML attribute except protected ones. Fields marked
		// DRAFT_ALLOW are added back by the loop below.
		colModifiableAttrs.removeAll(colProtectedAttrs);
		colModifiableAttrs.removeAll(colProtectedAttrs);
		
		// protected fields that may still be changed on draft orders stay modifiable
		for (Iterator i = preventedFieldsMap.keySet().iterator(); i.hasNext();) {
			String sFieldName = (String) i.next();
			String sAllowedVal = (String) preventedFieldsMap.get(sFieldName);
			// Only the DRAFT_ALLOW value is acted on here. Other values in preventedFieldsMap
			// leave the field out of colModifiableAttrs.
			if (YFCUtils.equals(sAllowedVal,"DRAFT_ALLOW")) {
				colModifiableAttrs.add(sFieldName);
			}
		}
		
	}

	public YSCBestPathLine getBestPathLine() {
		// This line serves as its own best-path line.
		return this;
	}

	public String getLineId() {
		// The line id is the record's primary key.
		return getPrimaryKey();
	}

}
