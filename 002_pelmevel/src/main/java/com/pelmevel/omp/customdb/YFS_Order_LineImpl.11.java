package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.customdbhelper.YFSOrderLineDBOptimizationHelper;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Override;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Stop_Del_Req_Dtl;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Order_LineImpl extends YFS_Order_Line implements YCPAttributeModificationSupport, YCPAttrModHelper,
		YCPTransitCalculationInterface, YSharedAPILiterals {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);

	private YFS_Item oItem = null;

	public YTimestamp getCommEndShipDate() {
		// The first date whose type is MAX_SHIPMENT is used; null when the line has none.
		List colOrderDate = this.getOrderDateList();
		Iterator iter = colOrderDate.iterator();
		while (iter.hasNext()) {
			YFS_Order_Date oOrderDate = (YFS_Order_Date) iter.next();
			if (YFCCommon.equals(oOrderDate.getDate_Type_Id(), "MAX_SHIPMENT"))
				return oOrderDate.getCommitted_Date();
		}
		return null;
	}


	public YTimestamp getReqStartDeliveryDate() {
		// Start-of-window getters read MIN_DELIVERY, end-of-window getters read MAX_DELIVERY; each
		// returns null when no date of that type exists.
		List colOrderDate = this.getOrderDateList();
		Iterator iter = colOrderDate.iterator();
		while (iter.hasNext()) {
			YFS_Order_Date oOrderDate = (YFS_Order_Date) iter.next();
			if (YFCCommon.equals(oOrderDate.getDate_Type_Id(), "MIN_DELIVERY"))
				return oOrderDate.getRequested_Date();
		}
		return null;
	}


	public YTimestamp getReqEndDeliveryDate() {
		List colOrderDate = this.getOrderDateList();
		Iterator iter = colOrderDate.iterator();
		while (iter.hasNext()) {
			YFS_Order_Date oOrderDate = (YFS_Order_Date) iter.next();
			if (YFCCommon.equals(oOrderDate.getDate_Type_Id(), "MAX_DELIVERY"))
				return oOrderDate.getRequested_Date();
		}
		return null;
	}


	public YTimestamp getCommStartDeliveryDate() {
		List colOrderDate = this.getOrderDateList();
		Iterator iter = colOrderDate.iterator();
		while (iter.hasNext()) {
			YFS_Order_Date oOrderDate = (YFS_Order_Date) iter.next();
			if (YFCCommon.equals(oOrderDate.getDate_Type_Id(), "MIN_DELIVERY"))
				return oOrderDate.getCommitted_Date();
		}
		return null;
	}


	public YTimestamp getCommEndDeliveryDate() {
		List colOrderDate = this.getOrderDateList();
		Iterator iter = colOrderDate.iterator();
		while (iter.hasNext()) {
			YFS_Order_Date oOrderDate = (YFS_Order_Date) iter.next();
			if (YFCCommon.equals(oOrderDate.getDate_Type_Id(), "MAX_DELIVERY"))
				return oOrderDate.getCommitted_Date();
		}
		return null;
	}

	private void setCustomerItemAndDescription(YFCElement elemOrderLine) {
		YFCElement eItemElem = elemOrderLine.getChildElement("Item");
		if (eItemElem != null) {
			YFS_Item oItem = null;
			// Customer item fields are filled only when the caller did not change them and they
			// are still empty; one catalog lookup serves both fields.
			if (!hasAttributeChanged(null, "CustomerItem") && YFCCommon.isVoid(getCustomer_Item())) {
				oItem = getCustomerItemFromBuyerCatalog(elemOrderLine, eItemElem);
				String sCustomerItem = oItem.getItem_Id();
				if (!YFCCommon.isVoid(sCustomerItem)) {
					setCustomer_Item(sCustomerItem);
				}
			}
			if (!hasAttributeChanged(null, "CustomerItemDesc") && YFCCommon.isVoid(getCustomer_Item_Description())) {
				if (oItem == null) {
					oItem = getCustomerItemFromBuyerCatalog(elemOrderLine, eItemElem);
				}
				String sCustomerItemDescription = oItem.getDescription();
				if (!YFCCommon.isVoid(sCustomerItemDescription)) {
					setCustomer_Item_Description(sCustomerItemDescription);
				}
			}
		}
	}

	private YFS_Item getCustomerItemFromBuyerCatalog(YFCElement elemOrderLine, YFCElement eItemElem) {

		YFSContext oEnv = (YFSContext) getDBContext();
		// Without an OrderLineTranQuantity element the item is looked up with an empty
		// transactional UOM.
		String sTransactionalUOM = "";
		YFS_Item oNewItem = null;
		YFCElement eTranQuantity = elemOrderLine.getChildElement("OrderLineTranQuantity");
		if (eTranQuantity != null) {
			sTransactionalUOM = eTranQuantity.getAttribute("TransactionalUOM");
		}

		// Start from the line's own item; if it has a global item id, prefer the
		// matching item from the buyer's catalog
		YFS_Item oItem = this.getItemDetailsWithTranUom(false, sTransactionalUOM);
		oNewItem = oItem;
		String sGTIN = oItem.getGlobal_Item_Id();
		if (!YFCCommon.isVoid(sGTIN)) {
			if (this.getOrder() != null) {
				YFS_Organization oOrganization = this.getOrder().getBuyerOrganization();
				if (oOrganization != null) {
					String sCatalogOrgCode = oOrganization.getCatalog_Organization_Code();
					if (!YFCObject.isVoid(sCatalogOrgCode)) {
						oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, sCatalogOrgCode, "", "",
								"", sGTIN, "");
						// A lookup that finds nothing keeps the line's own item.
						if (null != oItem) {
							oNewItem = oItem;
						}
					}
				}
			}
		}
		return oNewItem;
	}

	@Override
	public boolean isBundleComponentOutOfRatio() {
		double qty;

		// Lines that are not bundle components, or that have no kit quantity, always count as out
		// of ratio. A parent ordering 3 with a kit quantity of 2 must give exactly 6 on this line,
		// compared as an exact double.
		if (isBundleComponent() && !YFCCommon.isVoid(getKit_Qty())) {
			YFS_Order_Line oParentLine = getBundleParentLine();
			qty = (oParentLine.getOrdered_Qty() * (getKit_Qty()));
			if (qty == getOrdered_Qty()) {
				return false;
			}
		}

		return true;
	}

	@Override
	public YFS_Order_Line_Reservation createOrderLineReservationBasedOnStatus(YFSContext oEnv,
			YFS_Order_Release_Status oStatus, double dMaxQtyToReserve, boolean bAllowEmptyNode) {

		List listStatusInvTypes = getOrder().getStatusInventoryTypes(oEnv, false);

		String sNode = getShipnode_Key();
		// With no ship node on the line, the schedule's ship node is used; if both are empty the
		// line is skipped unless empty nodes are allowed.
		if (YFCCommon.isVoid(sNode)) {
			sNode = oStatus.getSchedule().getShip_Node();
		}

		if ((!bAllowEmptyNode) && (YFCCommon.isVoid(sNode))) {
			cat.debug("OrderLineReservation for line not created since it is lacking ship/procure node.");
			return null;
		}

		YFS_Order_Line_Reservation oRsv = YFS_Order_Line_Reservation.newInstance(oEnv);
		String sDemandType = YFSInventoryManager.getSellerDemandType(oEnv, "", oStatus.getStatus(), null, null, null,
				listStatusInvTypes);

		oRsv.setDemand_Type(sDemandType);

		// Only a demand type that is neither promised nor allocated gets a reservation.
		if ((YFCCommon.isVoid(sDemandType))
				|| (YFCUtils.equals(oRsv.getDemandTypeDefn(false).getPromised_Demand(), "Y"))
				|| (YFCUtils.equals(oRsv.getDemandTypeDefn(false).getAllocated_Demand(), "Y"))) {
			return null;
		}

		// The reservation is capped at the caller's limit, for example 10 ordered with a limit of
		// 4 reserves 4, and the quantity is stored negated, so this gives -4.
		double dAmountToConsume = Math.min(getOrdered_Qty(), dMaxQtyToReserve);
		oRsv.setQuantity(-dAmountToConsume);
		oRsv.setAllocated_Quantity(0.0);
		oRsv.setNode_Key(sNode);
		oRsv.setOrder_Header_Key(this.getOrder_Header_Key());
		oRsv.setOrder(this.getOrder());
		oRsv.setOrder_Line_Key(this.getOrder_Line_Key());
		oRsv.setOrderLine(this);
		oRsv.setItem_Id(this.getItem_Id());
		oRsv.setUom(this.getUom());
		oRsv.setProduct_Class(this.getProduct_Class());

		// expected shipment date from the schedule.
		oRsv.setReq_Reservation_Date(oStatus.getSchedule().getExpected_Shipment_Date());
		// Without a product availability date on the schedule, the requested reservation date is
		// used for it too.
		oRsv.setProduct_Availability_Date(YFCCommon.isVoid(oStatus.getSchedule().getProduct_Availability_Date())
				? oRsv.getReq_Reservation_Date()
				: oStatus.getSchedule().getProduct_Availability_Date());

		// Tag attributes are copied from the schedule only when it carries a tag number.
		if (!YFCCommon.isVoid(oStatus.getSchedule().getTag_Number())) {
			oRsv.setTag_Number(oStatus.getSchedule().getTag_Number());
			INVFactory.getInstance()
					.getInventoryUpdate((YFSContext) this.getDBContext(),
							oRsv.getOrder().getEnterprise_Code())
					.setTagAttributesOnObject((YFSContext) this.getDBContext(), (YFCEntity) oStatus.getSchedule(),
							(YFCEntity) oRsv, oRsv.getItemDetails(false));
		}
		return oRsv;
	}

	@Override
	public boolean isASAP() {

		YTimestamp lineRSD = this.getReq_Ship_Date();
		// The order's requested ship date is used only when the line has none.
		if (lineRSD == null && getOrder() != null)
			lineRSD = getOrder().getReq_Ship_Date();

		// No requested ship date at all, or one already before the database date, counts as ASAP.
		if (lineRSD == null)
			return true;

		if (lineRSD != null && lineRSD.before(this.getDBContext().getDBDate()))
			return true;

		return false;
	}

	@Override
	public void populateOrderHoldsFromHeader(YFSContext oEnv, List colHeaderRecord, boolean bRefresh) {
		YFSOrderLineDBOptimizationHelper.populateOrderHoldsFromHeader(oEnv, this, colHeaderRecord, bRefresh);
	}

	@Override
	public boolean doesOrderLineHaveHoldForProcessOrderHoldTransaction(String sTransactionId) {
		boolean bHasHoldForProcessOrderHold = false;
		Iterator iter = this.getOrderHoldTypeList().iterator();
		while (iter.hasNext()) {
			YFS_Order_Hold_Type oOrderHold = (YFS_Order_Hold_Type) iter.next();
			// Holds whose status is 1300 are skipped; the first matching hold ends the scan.
			if (!YFCCommon.equals(oOrderHold.getStatus(), "1300")) {
				if (oOrderHold.hasProcessOrderHOldTransaction(sTransactionId)) {
					bHasHoldForProcessOrderHold = true;
					break;
				}
			}
		}
		return bHasHoldForProcessOrderHold;
	}

	@Override
	public boolean isModTypeAuditRequired(String sModType) {
		return YCPStatusModification.isModTypeAuditRequired((YFSContext) this.getDBContext(), sModType, "ORDER_LINE",
				this.getOrder().getDocument_Type(), "ORDER_FULFILLMENT");
	}

	@Override
	public boolean isPropertyNameAuditRequired(String sPropertyName) {
		return isModTypeAuditRequired(getModTypeName(sPropertyName));
	}

	@Override
	public double getStopDeliveryAvailableQuantity(boolean bOverride, boolean bConsiderOpenStopDeliveryRequests) {

		if (this.getOrder() == null) {
			return 0.0;
		}
		List listStatus = getStatusCollection();
		if ((listStatus == null) || listStatus.size() == 0) {
			return 0.0;
		}
		String sEnterpriseCode = this.getOrder().getEnterprise_Code();
		String sDocumentType = this.getOrder().getDocument_Type();
		double dAvailable = 0.0;

		// Only invoke eligible Group API once
		Map eligibleGroupByEnterprise = this.getOrder().getEligibleGroupMapByEnterprise();
		Iterator iterStatus = listStatus.iterator();
		while (iterStatus.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterStatus.next();
			try {
				if (YSCStatusModification.isModificationValidForStatusForApplicableGroupsByEnterprise(
						(YFSContext) this.getDBContext(), "CHANGE_STOP_DELIVERY_REQUEST", "ORDER_LINE", sEnterpriseCode,
						sDocumentType, "ORDER_FULFILLMENT", oStatus.getStatus(), bOverride,
						eligibleGroupByEnterprise)) {
					dAvailable += oStatus.getStatus_Quantity();
				}
			} catch (YFCException ex) {
				// Error YFS10136 from the eligibility check only drops this status from the total;
				// any other error is rethrown.
				if (!YFCCommon.equals(ex.getLastErrorCode(), "YFS10136"))
					throw ex;
			}
		}
		double dStopDeliveryQuantity = 0.0;
		if (bConsiderOpenStopDeliveryRequests) {
			Iterator iterStopDeliveries = this.getStopDeliveryRequestDetailList().iterator();
			while (iterStopDeliveries.hasNext()) {
				YFS_Stop_Del_Req_Dtl oStop = (YFS_Stop_Del_Req_Dtl) iterStopDeliveries.next();
				// Each open request counts what is still outstanding, requested minus successful,
				// never below zero; for example 5 requested and 2 successful holds back 3.
				dStopDeliveryQuantity += Math.max(oStop.getRequested_Qty() - oStop.getSuccessful_Qty(), 0.0);
			}
		}
		// The result is not floored at zero, so open requests larger than the eligible quantity
		// give a negative value.
		return (dAvailable - dStopDeliveryQuantity);
	}

	@Override
	public boolean itemValidationRequired() {
		// An order override with ValidateItem "N" wins; otherwise a non-empty line attribute
		// decides, and only when that is empty does the order decide.
		YFS_Order_Override oOvr = getOrderOverride();
		if (oOvr != null && YFCCommon.equals(oOvr.getValidate_Item(), "N"))
			return false;

		String validateItem = (String) this.getAttribute("ValidateItem");
		if (YFCCommon.isVoid(validateItem))
			return this.getOrder().itemValidationRequired();
		return YFCCommon.equals(validateItem, "Y");
	}

	private double dBundleTotal = 0.0d;

	@Override
	public void setBundleTotal(double d) {
		dBundleTotal = d;
	}

	@Override
	public double getBundleTotal() {
		return dBundleTotal;
	}

	protected void loadOrderAuditList() {
		/*
		 * OrderAuditList is childs list of OrderLine. As OrderLine is already a new
		 * record childs automatically will be new records. No need to query DB.
		 */
		List OrderAuditList = null;
		// Only stored lines query the audits; new lines and failed lookups both end with an empty
		// list, so the list set here is never null.
		if (!isNewRecord()) {
			String whereClause = getOrderAuditListWhereClause();

			Object[] arr = { new YFCAttrType("OrderHeaderKey",
					YFCEntityDBHome.fixDBString(this.getOrder_Header_Key()), "String"),
					new YFCAttrType("OrderLineKey", YFCEntityDBHome.fixDBString(this.getOrder_Line_Key()), "String") };
			// Integer.MAX_VALUE places no cap on the number of audit rows returned.
			OrderAuditList = YFS_Order_AuditDBHome.getInstance().listEntitiesWithWhereClausePS(this.getDBContext(),
					whereClause, Integer.MAX_VALUE, null, arr);

			Iterator i = OrderAuditList.iterator();
			// Each loaded audit is pointed back at this line as its parent.
			while (i.hasNext()) {
				YFS_Order_Audit o = (YFS_Order_Audit) i.next();
				o.setOrderLine(this);
			}
		}
		if (OrderAuditList == null) {
			OrderAuditList = new ArrayList<YFS_Order_Audit>();
		}
		setOrderAuditList(OrderAuditList);
	}

	protected String getOrderAuditListWhereClause() {
		// The two placeholders bind in the order the keys are built above: header key first, then
		// line key.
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

		// Only bundle parents get a default: the item's mode first, then "01". Other lines return
		// the stored value, even if empty.
		if (isBundleParent() && YFCCommon.isVoid(sBundleFulfillmentMode)) {
			if (getItemDetails(false) != null) {
				sBundleFulfillmentMode = getItemDetails(false).getBundle_Fulfillment_Mode();
			}
			if (YFCCommon.isVoid(sBundleFulfillmentMode)) {
				sBundleFulfillmentMode = "01";
			}
		}
		return sBundleFulfillmentMode;
	}

	@Override
	public boolean isDeliverTogetherBundle() {
		// This relies on the defaulting above, so a bundle parent with no stored mode still
		// resolves through its item.
		return isBundleParent()
				&& YFCCommon.equals(getBundle_Fulfillment_Mode(), "02");
	}

	@Override
	public String getActualLevelOfService() {
		// Only a null level of service falls back to the order; an empty string is returned as it
		// is.
		if (this.getLevel_Of_Service() == null) {
			return this.getOrder().getLevel_Of_Service();
		}
		return this.getLevel_Of_Service();
	}
}
