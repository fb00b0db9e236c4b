package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.pricing.impl.OMPPricingOrderLineImpl;
import com.pelmevel.omp.customdbhelper.YFSOrderLineDBOptimizationHelper;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.shared.dbi.YFS_Order_Override;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Stop_Del_Req_Dtl;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Order line entity that adds bundle, reservation, stop-delivery, audit and change-detection
 * behaviour on top of YFS_Order_Line. Several child lists are consulted only when already loaded,
 * so their checks never trigger extra loads.
 */
public class YFS_Order_LineImpl extends YFS_Order_Line implements YCPAttributeModificationSupport, YCPAttrModHelper,
		YCPTransitCalculationInterface, YSharedAPILiterals {

	private boolean bOrderLineProdServAssocListLoaded = false;

	private YFCDocument docHoldCondition = null;

	private List colOrderLineExceptionList = null;

	private int iDBQueryCount = 0;

	/**
	 * Looks up the item with the same global item id in the buyer organization's catalog
	 * organization. Returns null unless the line's item, the order, the buyer code, the
	 * organization, the catalog code and the GTIN are all present.
	 */
	private YFS_Item getCustomerItemFromBuyerCatalog(YFCElement root, YFCElement eItemElem) {
		YFSContext oEnv = (YFSContext) this.getDBContext();
		String sTransactionalUOM = "";
		YFS_Item oNewItem = null;

		YFCElement eTranQuantity = root.getChildElement("OrderLineTranQuantity");

		if (eTranQuantity != null) {
			sTransactionalUOM = eTranQuantity.getAttribute("TransactionalUOM");
		}

		// The transactional UOM stays empty when the input has no OrderLineTranQuantity element.
		YFS_Item oItem = this.getItemDetailsWithTranUom(true, sTransactionalUOM);

		if (!YFCObject.isVoid(oItem)) {
			String sGTIN = oItem.getGlobal_Item_Id();

			if (!YFCObject.isVoid(this.getOrder())) {
				String sBuyerOrganizationCode = this.getOrder().getBuyer_Organization_Code();

				if (!YFCObject.isVoid(sBuyerOrganizationCode)) {
					YFS_Organization oOrganization = YCPFactory.getInstance().getOrganization(oEnv, sBuyerOrganizationCode);

					if (!YFCObject.isVoid(oOrganization)) {
						String sCatalogOrgCode = oOrganization.getCatalog_Organization_Code();

						if (!YFCObject.isVoid(sCatalogOrgCode) && !YFCObject.isVoid(sGTIN)) {
							StringBuffer sWhereClause = new StringBuffer();
							sWhereClause.append(" WHERE ORGANIZATION_CODE = '").append(sCatalogOrgCode).append("' ");
							sWhereClause.append(" AND GLOBAL_ITEM_ID = '").append(sGTIN).append("' ");

							oNewItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, sCatalogOrgCode, "", "", "", sGTIN, "");
						}
					}
				}
			}
		}

		return oNewItem;
	}

	/**
	 * A bundle component is in ratio only when its ordered quantity equals the
	 * parent's ordered quantity times the component's kit quantity.
	 */
	@Override
	public boolean isBundleComponentOutOfRatio() {

		// Lines that are not bundle components, or that have no kit quantity, are reported as out
		// of ratio. For example, parent 3 times kit 2 requires exactly 6 on this line. The doubles
		// are compared exactly.
		if (isBundleComponent() && !YFCCommon.isVoid(getKit_Qty())) {
			YFS_Order_Line oParentLine = getBundleParentLine();

			double qty = oParentLine.getOrdered_Qty() * this.getKit_Qty();
			if (qty == this.getOrdered_Qty()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public YFS_Order_Line_Reservation createOrderLineReservationBasedOnStatus(YFSContext oEnv, YFS_Order_Release_Status oStatus, double dMaxQtyToReserve) {

		List listStatusInvTypes = getOrder().getStatusInventoryTypes(oEnv, false);

		String sNode = this.getShipnode_Key();

		// The line's own ship node wins, and the schedule's ship node is the fallback. With
		// neither, the method returns null.
		if (YFCCommon.isVoid(sNode)) {
			sNode = oStatus.getSchedule().getShip_Node();
		}

		if (YFCCommon.isVoid(sNode)) {
			cat.debug("OrderLineReservation for line not created since it is lacking ship/procure node.");
			return null;
		}

		String sDemandType = YFSInventoryManager.getSellerDemandType(oEnv, "", oStatus.getStatus(), null, null, null, listStatusInvTypes);
		YFS_Order_Line_Reservation oRsv = YFS_Order_Line_Reservation.newInstance(oEnv);
		// The reservation consumes at most the line's ordered quantity and is stored as a negative
		// amount. For example, ordered 10 with a maximum of 4 gives a quantity of -4.
		double dAmountToConsume = Math.min(this.getOrdered_Qty(), dMaxQtyToReserve);
		oRsv.setQuantity(-dAmountToConsume);
		oRsv.setAllocated_Quantity(0);
		// The demand type must be set before the check below, because getDemandTypeDefn reads it.
		oRsv.setDemand_Type(sDemandType);

		// No reservation is returned when the status maps to no demand type, or when that type
		// counts as promised or allocated demand.
		if (YFCCommon.isVoid(sDemandType) || YFCUtils.equals(oRsv.getDemandTypeDefn(false).getPromised_Demand(), "Y") || YFCUtils.equals(oRsv.getDemandTypeDefn(false).getAllocated_Demand(), "Y")) {
			return null;
		}

		oRsv.setNode_Key(sNode);
		oRsv.setOrder_Header_Key(this.getOrder_Header_Key());
		oRsv.setOrder(this.getOrder());
		oRsv.setOrder_Line_Key(this.getOrder_Line_Key());
		oRsv.setOrderLine(this);
		oRsv.setItem_Id(this.getItem_Id());
		oRsv.setUom(this.getUom());
		oRsv.setProduct_Class(this.getProduct_Class());
		oRsv.setReq_Reservation_Date(oStatus.getSchedule().getExpected_Shipment_Date());
		// This falls back to the requested reservation date, so that date must be set on the line
		// above first.
		oRsv.setProduct_Availability_Date(YFCCommon.isVoid(oStatus.getSchedule().getProduct_Availability_Date()) ? oRsv.getReq_Reservation_Date() : oStatus.getSchedule().getProduct_Availability_Date());

		if (!YFCCommon.isVoid(oStatus.getSchedule().getTag_Number())) {
			oRsv.setTag_Number(oStatus.getSchedule().getTag_Number());
			INVFactory.getInstance().getInventoryUpdate().setTagAttributesOnObject((YFSContext) this.getDBContext(), oStatus.getSchedule(), oRsv, oRsv.getItemDetails(false));
		}

		return oRsv;
	}

	@Override
	public boolean isASAP() {
		YTimestamp lineRSD = getReq_Ship_Date();
		// The line's requested ship date wins over the order's. With neither, or with a date
		// before the database date, the line is ASAP.
		if (lineRSD == null && getOrder() != null) {
			lineRSD = getOrder().getReq_Ship_Date();
		}
		if (lineRSD == null) {
			return true;
		} else if (lineRSD != null && lineRSD.before(getDBContext().getDBDate())) {
			return true;
		}
		return false;
	}

	@Override
	public void populateOrderHoldsFromHeader(YFSContext oEnv, List colHeaderRecord, boolean bRefresh) {
		YFSOrderLineDBOptimizationHelper.populateOrderHoldsFromHeader(oEnv, this, colHeaderRecord, bRefresh);

	}

	/**
	 * Returns whether the order line has a hold, not in status 1300, that is
	 * set up for the given process order hold transaction.
	 * 
	 * @param sTransactionId
	 *            transaction to check the holds against
	 */
	@Override
	public boolean doesOrderLineHaveHoldForProcessOrderHoldTransaction(String sTransactionId) {
		boolean bHasHoldForProcessOrderHold = false;
		Iterator iter = getOrderHoldTypeList().iterator();
		while (iter.hasNext()) {
			YFS_Order_Hold_Type oOrderHold = (YFS_Order_Hold_Type) iter.next();
			// Holds in status 1300 are ignored. The first matching hold ends the search.
			if ((!YFCCommon.equals(oOrderHold.getStatus(), "1300")) && (oOrderHold.hasProcessOrderHOldTransaction(sTransactionId))) {
				bHasHoldForProcessOrderHold = true;
				break;
			}
		}
		return bHasHoldForProcessOrderHold;

	}

	@Override
	public boolean isModTypeAuditRequired(String sModType) {
		// The audit rule is looked up for the ORDER_LINE entity and the order's document type
		// under the ORDER_FULFILLMENT process type.
		return YCPStatusModification.isModTypeAuditRequired((YFSContext) getDBContext(), sModType, "ORDER_LINE", getOrder().getDocument_Type(), "ORDER_FULFILLMENT");
	}

	@Override
	public boolean isPropertyNameAuditRequired(String sPropertyName) {
		// The property name is first mapped to its modification type.
		return isModTypeAuditRequired(getModTypeName(sPropertyName));
	}

	@Override
	public double getStopDeliveryAvailableQuantity(boolean bOverride, boolean bConsiderOpenStopDeliveryRequests)

	{

		// With no order or no statuses, nothing is available for stop delivery.
		if (getOrder() == null)
			return 0;

		List listStatus = getStatusCollection();

		if (listStatus == null || listStatus.size() == 0)
			return 0;

		String sEnterpriseCode = getOrder().getEnterprise_Code();
		String sDocumentType = getOrder().getDocument_Type();

		double dAvailable = 0;
		Iterator iterStatus = listStatus.iterator();
		while (iterStatus.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterStatus.next();
			try {
				if (YCPStatusModification.isModificationValidForStatus((YFSContext) this.getDBContext(),
						"CHANGE_STOP_DELIVERY_REQUEST", "ORDER_LINE", sEnterpriseCode, sDocumentType,
						"ORDER_FULFILLMENT", oStatus.getStatus(), bOverride)) {
					dAvailable += oStatus.getStatus_Quantity();
				}
			} catch (YFCException ex) {
				// An exception with code YFS10136 only leaves this status out of the sum. Any
				// other error is rethrown.
				if (!YFCCommon.equals(ex.getLastErrorCode(), "YFS10136")) {
					throw ex;
				}
			}
		}

		double dStopDeliveryQuantity = 0;

		if (bConsiderOpenStopDeliveryRequests) {
			Iterator iterStopDeliveries = getStopDeliveryRequestDetailList().iterator();
			while (iterStopDeliveries.hasNext()) {
				YFS_Stop_Del_Req_Dtl oStop = (YFS_Stop_Del_Req_Dtl) iterStopDeliveries.next();
				// Each stop-delivery request counts only its still-open part, never less than
				// zero. For example, requested 5 with 7 successful adds 0. The final result can be
				// negative when open requests exceed the modifiable status quantity.
				dStopDeliveryQuantity += Math.max(oStop.getRequested_Qty() - oStop.getSuccessful_Qty(), 0d);
			}
		}

		return dAvailable - dStopDeliveryQuantity;
	}

	@Override
	public boolean itemValidationRequired() {
		YFS_Order_Override oOvr = getOrderOverride();
		// An order override with Validate_Item "N" always turns validation off. After that the
		// line's ValidateItem attribute decides: void defers to the order, "Y" means true, and any
		// other value means false.
		if (oOvr != null && !YFCCommon.isVoid(oOvr) && YFCCommon.equals(oOvr.getValidate_Item(), "N")) {
			return false;
		} else {
			// Order Override does not exist or does not turn off item
			// validation
			if (getAttribute("ValidateItem") == null) {
				return getOrder().itemValidationRequired();
			}

			String validateItem = (String) getAttribute("ValidateItem");
			if (YFCCommon.isVoid(validateItem)) {
				return getOrder().itemValidationRequired();
			} else if (YFCCommon.equals(validateItem, "Y")) {
				return true;
			} else
				return false;
		}
	}

	private double dBundleTotal = 0d;

	/**
	 * Sets the bundle total for a bundle parent.
	 */
	@Override
	public void setBundleTotal(double d) {
		this.dBundleTotal = d;
	}

	/**
	 * Returns the bundle total that was set for this bundle parent.
	 */
	@Override
	public double getBundleTotal() {
		return this.dBundleTotal;
	}

	protected void loadOrderAuditList() {
		List OrderAuditList = null;
		if (!this.isNewRecord()) {
			String whereClause = getOrderAuditListWhereClause();
			// The bind values must stay in the same order as the two placeholders in
			// getOrderAuditListWhereClause: header key first, then line key.
			Object arr[] = { new YFCAttrType("OrderHeaderKey", YFCEntityDBHome.fixDBString(getOrder_Header_Key()), "String"),
					new YFCAttrType("OrderLineKey", YFCEntityDBHome.fixDBString(getOrder_Line_Key()), "String") };

			// Integer.MAX_VALUE puts no limit on the number of audit rows read.
			OrderAuditList = YFS_Order_AuditDBHome.getInstance().listEntitiesWithWhereClausePS(this.getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
			Iterator i = OrderAuditList.iterator();
			while (i.hasNext()) {
				YFS_Order_Audit o = (YFS_Order_Audit) i.next();
				// Each audit record is pointed back at this line instance.
				o.setOrderLine(this);
			}
		}
		// A new record never queries the database and gets an empty list, so callers never see
		// null.
		if (OrderAuditList == null) {
			OrderAuditList = new ArrayList();
		}
		this.setOrderAuditList(OrderAuditList);
	}

	/**
	 * @return WhereClause for OrderAudit
	 */
	protected String getOrderAuditListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ORDER_AUDIT.ORDER_HEADER_KEY=  ?");
		sbuf.append("  AND  ");
		sbuf.append("YFS_ORDER_AUDIT.ORDER_LINE_KEY=  ?");
		return sbuf.toString();
	}

	@Override
	public String getBundle_Fulfillment_Mode() {
		String sBundleFulfillmentMode = super.getBundle_Fulfillment_Mode();
		// Only bundle parents get a resolved mode. The line value comes first, then the item's
		// value, then "01". Other lines return the stored value unchanged.
		if (isBundleParent() && YFCCommon.isVoid(sBundleFulfillmentMode)) {
			if (this.getItemDetails(false) != null) {
				sBundleFulfillmentMode = this.getItemDetails(false).getBundle_Fulfillment_Mode();
			}
			if (YFCCommon.isVoid(sBundleFulfillmentMode)) {
				sBundleFulfillmentMode = "01";
			}
		}
		return sBundleFulfillmentMode;
	}

	/**
	 * This method returns whether this line is a Deliver Together Bundle or Not
	 * 
	 * @return true if its a Deliver Together Bundle Parent
	 */
	@Override
	public boolean isDeliverTogetherBundle() {
		// The derived mode is used, so a parent that inherits "02" from its item also counts.
		return (isBundleParent() && YFCCommon.equals(this.getBundle_Fulfillment_Mode(), "02"));
	}

	@Override
	public String getActualLevelOfService() {
		// If the order line has a level of service override this, else use the
		// level of service at the header.
		if (getLevel_Of_Service() == null) {
			return getOrder().getLevel_Of_Service();
		}
		return getLevel_Of_Service();
	}

	@Override
	public boolean hasOrderLineChanged() {
		if (hasObjectChanged()) {
			return true;
		}

		if (isOrderLineReferenceListLoaded()) {
			Iterator i = getOrderLineReferenceList().iterator();
			while (i.hasNext()) {
				YFS_Reference_Table rtObj = (YFS_Reference_Table) i.next();
				if (rtObj.hasChanged()) {
					return true;
				}
			}
		}

		if (isLineChargeListLoaded()) {
			Iterator i = getLineChargeList().iterator();
			while (i.hasNext()) {
				YFS_Line_Charges lcObj = (YFS_Line_Charges) i.next();
				if (lcObj.hasChanged()) {
					return true;
				}
			}
		}
		if (isOrderLineTaxBreakupListLoaded()) {
			Iterator i = getOrderLineTaxBreakupList().iterator();
			while (i.hasNext()) {
				YFS_Tax_Breakup tbkpObj = (YFS_Tax_Breakup) i.next();
				if (tbkpObj.hasChanged()) {
					return true;
				}
			}
		}

		if (isOrderDateListLoaded()) {
			Iterator i = getOrderDateList().iterator();
			while (i.hasNext()) {
				YFS_Order_Date odObj = (YFS_Order_Date) i.next();
				if (odObj.hasChanged()) {
					return true;
				}
			}
		}

		if (isOrderLineSourcingCntrlListLoaded()) {
			Iterator i = getOrderLineSourcingCntrlList().iterator();
			while (i.hasNext()) {
				YFS_Order_Line_Src_Cntrl srcObj = (YFS_Order_Line_Src_Cntrl) i.next();
				if (srcObj.hasChanged()) {
					return true;
				}
			}
		}
		if (isPromotionListLoaded()) {
			Iterator i = getPromotionList().iterator();
			while (i.hasNext()) {
				YFS_Promotion oPromo = (YFS_Promotion) i.next();
				// A promotion or option marked for remove or delete counts as a change even when
				// its fields did not change. So does a non-empty deleted list.
				if (oPromo.hasChanged() || YFCCommon.equals(oPromo.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
						|| YFCCommon.equals(oPromo.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)) {
					return true;
				}
			}
			if (this.getDeletedPromotionList().size() > 0) {
				return true;
			}
		}
		if (isAwardListLoaded()) {
			Iterator i = getAwardList().iterator();
			while (i.hasNext()) {
				YFS_Promotion_Award awdObj = (YFS_Promotion_Award) i.next();
				if (awdObj.hasChanged()) {
					return true;
				}
			}
		}
		if (isOrderHoldTypeListLoaded()) {
			Iterator i = getOrderHoldTypeList().iterator();
			while (i.hasNext()) {
				YFS_Order_Hold_Type awdObj = (YFS_Order_Hold_Type) i.next();
				if (awdObj.hasChanged()) {
					return true;
				}
			}
		}
		if (isOrderLineOptionListLoaded()) {
			Iterator i = getOrderLineOptionList().iterator();
			while (i.hasNext()) {
				YFS_Order_Line_Option awdObj = (YFS_Order_Line_Option) i.next();

				if (awdObj.hasChanged() || YFCCommon.equals(awdObj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
						|| YFCCommon.equals(awdObj.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)) {
					return true;
				}
			}
			if (this.getDeletedOrderLineOptionList().size() > 0) {
				return true;
			}
		}

		if (isBundleComponentLineListLoaded()) {
			Iterator i = getBundleComponentLineList().iterator();
			while (i.hasNext()) {
				YFS_Order_Line oComponentLine = (YFS_Order_Line) i.next();
				if (oComponentLine.hasChanged()) {
					return true;
				}
			}
		}

		if (this.isScheduleListLoaded()) {
			Iterator i = getScheduleList().iterator();
			while (i.hasNext()) {
				YFS_Order_Line_Schedule o = (YFS_Order_Line_Schedule) i.next();
				if (o.hasChanged()) {
					return true;
				}
			}
		}
		if (bOrderLineProdServAssocListLoaded) {
			Iterator i = getProductLineAssociationList().iterator();
			while (i.hasNext()) {
				YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
				if (oAssoc.hasChanged()) {
					return true;
				}
			}
		}

		if (bOrderLineProdServAssocListLoaded) {
			Iterator i = getDeliveryLineAssociationList().iterator();
			while (i.hasNext()) {
				YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
				if (oAssoc.hasChanged()) {
					return true;
				}
			}
		}

		if (bOrderLineProdServAssocListLoaded) {
			Iterator i = getServiceLineAssociationList().iterator();
			while (i.hasNext()) {
				YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
				if (oAssoc.hasChanged()) {
					return true;
				}
			}
		}
		if (this.isOrderLineReservationListLoaded()) {
			Iterator i = getOrderLineReservationList().iterator();
			while (i.hasNext()) {
				YFS_Order_Line_Reservation o = (YFS_Order_Line_Reservation) i.next();
				if (o.hasChanged()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * For an existing record, has the order push its overrides down to its
	 * lines.
	 */
	protected void loadOrderOverride() {
		if (!isNewRecord()) {
			// Overrides are pushed from the order to its lines rather than loaded per line. New
			// records skip this step.
			this.getOrder().pushOrderOverrideToLines();
		}
	}

	protected void loadPromotionList() {
		if (!isNewRecord()) {

			// Promotions are distributed from the order to its lines. A new line starts with an
			// empty list instead.
			YFSOrderLineDBOptimizationHelper.pushPromotionsToOrderLine(this.getOrder());
		} else {
			setPromotionList(new ArrayList());
		}
	}

	@Override
	public OMPPricingOrderLine getPricingOrderLine() {
		// A new pricing wrapper is created on every call.
		return new OMPPricingOrderLineImpl(this);
	}

	@Override
	public boolean isLinePriceForInformationOnly() {
		// Get the order Line level Pricing override flag.
		return YFCCommon.equals(this.getIs_Price_Info_Only(), "Y");

	}

	public boolean isPriceLocked() {
		return YFCCommon.equals(this.getIs_Price_Locked(), "Y");
	}

	@Override
	public boolean hasValidationSuceeded() {
		// Validation counts as successful only while no exception has been appended. The list is
		// created on the first append.
		if (this.colOrderLineExceptionList == null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void appendExceptionToOrderLine(YFCException ex) {
		if (this.colOrderLineExceptionList == null) {
			this.colOrderLineExceptionList = new ArrayList();
		}
		this.colOrderLineExceptionList.add(ex);
	}

	private Map mapBundleTotals = null;

	@Override
	public void setBundleOverallTotalsMap(Map bundleTotals) {
		this.mapBundleTotals = bundleTotals;
	}

	@Override
	public Map getBundleOverallTotalsMap() {
		return this.mapBundleTotals;
	}

	@Override
	public YFCDocument getHoldConditionXML() {
		return docHoldCondition;
	}

	@Override
	public void setHoldConditionXML(YFCDocument xml) {
		docHoldCondition = xml;
	}

	/**
	 * The log category is keyed on YFS_Order_Line, not on this subclass.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);

	/************* Stats ***************/
	@Override
	protected void loadRest() {
		// Each call counts as one extra select on the order line table. The count is logged only
		// with debug enabled and is exposed through getDBLoadCount.
		iDBQueryCount++;
		if (cat.isDebugEnabled()) {
			cat.debug("PERF: No of extra Select fired from Order Line Table: " + iDBQueryCount);
		}
		super.loadRest();
	}

	public int getDBLoadCount() {
		return iDBQueryCount;
	}

}
