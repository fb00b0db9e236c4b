package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.customdbhelper.YFSOrderLineDBOptimizationHelper;
import com.pelmevel.shared.dbclasses.YFS_Inbound_Vas_ComplianceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Inbound_Vas_Compliance;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.question.YCPAnswerSetUtil;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_LineImpl extends YFS_Order_Line implements
		YCPAttributeModificationSupport, YCPAttrModHelper, YCPTransitCalculationInterface,YSharedAPILiterals {

	/**
	 * The logger is registered under YFS_Order_Line rather than this subclass.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Order_Line.class);
	private YFS_Item oItem = null;

	/**
	 * This method returns the object of the order to which this orderline
	 * belongs.If in case the order is not loaded then it loads the object of
	 * the order using the Order_Header_key
	 * 
	 * @return
	 */
	@Override
	public YFS_Order_Header getOrder() {
		YFS_Order_Header oObj = null;
		// Do this logic only if
		// 1) The Order is not loaded and
		// 2) Value of Order_Header_Key is available
		if (!isOrderLoaded() && !YFCUtils.isVoid(getOrder_Header_Key())) {
			YFSContext oEnv = (YFSContext) getDBContext();
			oObj = OMPFactory.getInstance()
					.getOrderHeader(oEnv, getOrder_Header_Key(),
							null, null, null, null);
			setOrder(oObj);
		}// Happens when it is not loaded
		return super.getOrder();
	}

	/**
	 * Compute pricing quantity based upon UOM
	 */
	@Override
	public double computePricingQuantityBasedUponPricingUOM(YFSContext oEnv,
			double dQuantity) {
		double convertedPricingQuantity = 0.0;
		// Any item group other than "PROD", including an empty one, is priced as a service line.
		if (YFCCommon.equals(getItem_Group_Code(), "PROD")) {
			convertedPricingQuantity = computePricingQuantityForProductLine(
					oEnv, dQuantity);
		} else {
			convertedPricingQuantity = computePricingQuantityForServiceLine(
					oEnv, dQuantity);
		}

		return convertedPricingQuantity;
	}

	/**
	 * This method would return the converted quantity for a product line. Only
	 * the IQTY strategy is supported; for any other strategy an exception is
	 * thrown.
	 * 
	 * @param oEnv
	 * @param dQuantity
	 * @return
	 */
	public double computePricingQuantityForProductLine(YFSContext oEnv,
			double dQuantity) {
		double pricingQuantity = 0.0;
		if (YFCCommon.equals(getPricing_Quantity_Strategy(),"IQTY")) {
			// The converted quantity is the quantity times the conversion factor. For example, 3
			// units with a factor of 12 gives 36.
			pricingQuantity = dQuantity * getPricing_Quantity_Conv_Factor();
			return pricingQuantity;
		}else{
			// Every strategy other than IQTY fails with OMP10034. The strategy and item ID are
			// attached to the error.
			YFCException ex = new YFCException("OMP10034");
			ex.setAttribute("PricingQuantityStrategy", getPricing_Quantity_Strategy());
			ex.setAttribute("ItemID",  getItem_Id());
			throw ex;
		}
	}

	/**
	 * This method would return the converted quantity for a service line. The
	 * quantity is returned unchanged.
	 * 
	 * @param oEnv
	 * @param dQuantity
	 * @return
	 */
	public double computePricingQuantityForServiceLine(YFSContext oEnv,
			double dQuantity) {
		return dQuantity;
	}

	/**
	 * This method would return the pricing quantity for a service line based
	 * upon the associated product lines.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oServiceLine
	 * @return
	 */
	public double getPricingQuantityAndUOMBasedOnAssociatedProdLines(
			YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oServiceLine) {
		List oProdLineAssocList = oServiceLine.getProductLineAssociationList();
		double quantity = 0.0;
		Iterator i = oProdLineAssocList.iterator();
		while (i.hasNext()) {
			YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
			YFS_Order_Line oProductLine = oProdSerAssoc.getProductLine();

			// Each associated product line adds serviceQty * productOrderedQty / productQty. For
			// example, with 1 service per 4 products and 10 products ordered, this adds 2.5. An
			// empty association list gives 0.
			quantity = quantity + oProdSerAssoc.getPricing_Service_Quantity()
				* oProductLine.getOrdered_Qty()
				/ oProdSerAssoc.getPricing_Product_Quantity();
		}
		return quantity;
	}

	private boolean bIsChangeReleaseCalled = false;


	@Override
	public boolean isChangeReleaseCalled() {
		return bIsChangeReleaseCalled;
	}

	@Override
	public void setChangeReleaseCalled(boolean b) {
		bIsChangeReleaseCalled = b;
	}

	/**
	 * This method would return the total quantity ordered by the customer in
	 * form of options
	 */
	public double getTotalOptionQuantity() {

		double dOptionQty = 0.0;
		// A null option list gives 0.
		if (getOrderLineOptionList() != null) {
			Iterator i = getOrderLineOptionList().iterator();
			while (i.hasNext()) {
				YFS_Order_Line_Option oOption = (YFS_Order_Line_Option)i.next();
				dOptionQty = dOptionQty + oOption.getQuantity();
			}
		} // End check for option list
		return dOptionQty;

	}

	/**
	 * This method would let us know if this record actually represents a logical kit or not
	 * 
	 * @return
	 */
	@Override
	public boolean isLogicalKit(){
		if (YFCCommon.equals("LK", getKit_Code())){
			return true;
		}
		return false;
	}

	/**
	 * This method would let us know if this component represents a physical kit or not
	 * 
	 * @return
	 */
	public boolean isPhysicalKit(){
		if (YFCCommon.equals("PK", getKit_Code())){
			return true;
		}
		return false;
	}
	
	/**************************************************************************
	 * Get Date at the Order Line Level and Order Header level
	 **************************************************************************/

	/**
	 * This method would return the requested Ship Date that should be considered
	 * for inventory allocation. 
	 * 
	 * 1) In case the user has specified ReqShipDate at the ORDER LINE
	 * level that would be considered.
	 * 
	 * 2) In case ReqShipDate is not specified at the line, the ReqShipDate
	 * of the order header is used.
	 */
	@Override
	public YTimestamp getEff_Req_Ship_Date(){
		// A line value takes precedence. The header value is only a fallback, and it loads the
		// header when needed.
		if (YFCCommon.isVoid(getReq_Ship_Date())){
			return getOrder().getReq_Ship_Date();	
		}
		return getReq_Ship_Date();
	}
	
	/**
	 * This method would return the requested delivery Date.
	 * 
	 * 1) In case the user has already specified ReqDeliverydate at the ORDER LINE
	 * level that would be considered.
	 * 
	 * 2) In case ReqDeliveryDate is not specified at the line, the
	 * ReqDeliveryDate of the order header is used.
	 */
	@Override
	public YTimestamp getEff_Req_Delivery_Date(){
		if (YFCCommon.isVoid(getReq_Delivery_Date())){
			return getOrder().getReq_Delivery_Date();	
		}
		return getReq_Delivery_Date();
	}
	
	/**
	 * This method would return the requested cancellation Date.
	 * 
	 * 1) In case the user has specified ReqCancelDate at the ORDER LINE
	 * level (other than the high timestamp) that would be considered.
	 * 
	 * 2) Otherwise the ReqCancelDate of the order header is used.
	 */
	@Override
	public YTimestamp getEff_Req_Cancel_Date(){
		// A line cancel date equal to the high timestamp is treated like an empty one, so the
		// header's date applies.
		if (YFCCommon.isVoid(getReq_Cancel_Date())
			|| YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true)){
			return getOrder().getReq_Cancel_Date();	
		}
		return getReq_Cancel_Date();
	}
	
	/**
	 * This method would determine if it is required for us to calculate the dates for this 
	 * record or not.
	 * 
	 * @return
	 */
	public boolean dateCalculationRequired() {
		// New records always need date calculation. An existing line needs it when the delivery
		// date changed on the line. It also needs it when the line has no delivery date and the
		// header's delivery date changed, since the line inherits that value. The ship date is
		// checked the same way. Setting the RecalculateEarliestDates attribute to "Y" forces
		// calculation.
		if (isNewRecord()){
			;
		} else if (!hasAttributeChanged("", "ReqDeliveryDate")
				&& (!YFCCommon.isVoid(getReq_Delivery_Date()) || !getOrder()
						.hasAttributeChanged("", "ReqDeliveryDate"))) {
			// The header ship date only matters when the line has no ship date of its own.
			if (hasAttributeChanged("", "ReqShipDate") || (YFCCommon.isVoid(getReq_Ship_Date()) && getOrder().hasAttributeChanged("", "ReqShipDate"))){
				;
			} else if ("Y"
					.equals(getAttribute("RecalculateEarliestDates"))) {
				;
			} else {
				return false;
			}
		}
		return true;
	}

	/***************************************************************************
	 * Shipping related logic
	 **************************************************************************/
	/**
	 * This method would determine if we have to use the transfer shipment
	 * schedule or not
	 * 
	 * @return
	 */
	@Override
	public boolean isUseTransferSch() {
		// With a carrier service code, the transfer schedule is never used, whether the
		// destination is a node or a customer.
		if (!YFCUtils.isVoid(getCarrierServiceCode()))// If the carrier service
			// code is filled we do
			// not care if the
			// destination is an node
			// or a customer
			return false;
		return true;
	}

	protected List colShipAndRoutingConstraintAttrList = null;

	@Override
	public List getShipAndRoutingConstraintAttrList() {
		YFSContext oEnv = (YFSContext) getDBContext();
		// The list is built once per instance and reused. Later changes to the line do not refresh
		// it.
		if (colShipAndRoutingConstraintAttrList == null) {
			colShipAndRoutingConstraintAttrList = new ArrayList();
			colShipAndRoutingConstraintAttrList = YFSOrderLineDBOptimizationHelper
					.loadShipAndRoutingConstraintAttrList(oEnv, this);
		}
		return colShipAndRoutingConstraintAttrList;
	}

	/**
	 *  This method would take a purpose as a string and return the list
	 *  of classification values associated with the list code that is linked 
	 *  to that purpose
	 *  
	 * @param sPurpose
	 * @return
	 */

	private Map mPurposeClassificationValueMap = null;

	@Override
	public List getClassificationValues(String sPurpose) {  
		YFSContext oEnv = (YFSContext) getDBContext();
		return YFSOrderLineDBOptimizationHelper
				.getClassificationValues(oEnv, this, sPurpose,
						mPurposeClassificationValueMap);
	}

	private Map mPurposeClassificationPathMap = null;

	@Override
	public String getClassificationCategoryPath(String sPurpose) {
		YFSContext oEnv = (YFSContext) getDBContext();
		return YFSOrderLineDBOptimizationHelper
				.getClassificationCategoryPath(oEnv, this, sPurpose,
						mPurposeClassificationPathMap);
	}

	/**
	 * This method would return the service item that has to be added
	 * automatically to the order based upon the buyers compliance and the
	 * classification codes associated with the item (if any). If the item is
	 * not found or no compliance record matches then we return a null back.
	 */

	@Override
	public YFS_Item getBuyerComplianceItem() {
		String retVal = "";
		YFSContext oEnv = (YFSContext) getDBContext();

		// Get the detailed item object for this object
		YFS_Item oItem = getItemDetails(false);

		// If item is a standard item then only try and do a check for compliance
		if (oItem != null
				&& !YFCCommon.isVoid(oItem.getItem_Id())) {
			
			//Try and prefetch the classification codes
			List colClassificationValues = getClassificationValues("VAS");

			PLTQueryBuilder qry = new PLTQueryBuilder();
			// The buyer filter accepts rows for this buyer or rows whose buyer is blank or null.
			// Rows are also limited to the order's enterprise.
			qry.append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull(
					"BUYER_ORGANIZATION_CODE",
					getOrder().getBuyer_Organization_Code(), true));
			qry.appendAND().appendString("ENTERPRISE_CODE", "=",getOrder().getEnterprise_Key());
			// A compliance row with a blank classification applies to any item. The blank is
			// therefore always part of the filter, and it is the only value used when the item has
			// no VAS classifications.
			if (colClassificationValues != null && colClassificationValues.size() > 0) {
				List colTemp = new ArrayList();
				colTemp.addAll(colClassificationValues);
				colTemp.add(" ");
				qry.appendAND().appendStringForIN(
						"ITEM_CLASSIFICATION",
						(String[]) colTemp.toArray(new String[colTemp.size()]));
			} else {
				qry.appendAND().appendString("ITEM_CLASSIFICATION", "=", " ");
			}
			
			if (colClassificationValues == null) {
				colClassificationValues = new ArrayList();
			}
			// The blank classification is appended after the item's own values.
			// getComplianceServiceItem walks this list in order, so a compliance record for a
			// specific classification always wins over a blank catch-all record.
			colClassificationValues.add(" ");
			
			if (cat.isDebugEnabled()) {
				cat.debug("colClassificationValues: " + colClassificationValues);
			}

			// At most 500 compliance rows are read. Matching only looks at these rows.
			List colBuyerCompliance = YFS_Inbound_Vas_ComplianceDBHome
					.getInstance().listWithWhere(oEnv, qry, 500);
			
			//1) There is no buyer complance 
			//2) The buyer compliance does not contain any service item for this item
			if (colBuyerCompliance == null	|| colBuyerCompliance.size() < 1) {
				return null;	
			} 
			return getComplianceServiceItem(oEnv, colClassificationValues,	colBuyerCompliance);
		}
		return null;
		
	}

	
	/**
	 * This method returns the service item of the first buyer compliance
	 * record whose classification matches one of the classification values,
	 * fetched via YCM.
	 * 
	 * @param oEnv
	 * @param colClassificationValues
	 * @param colBuyerCompliance
	 * @return
	 */
	private YFS_Item getComplianceServiceItem(YFSContext oEnv,
			List colClassificationValues, List colBuyerCompliance) {
		
		//Try and match the classification using the first the classification codes that we have
		Iterator j = colClassificationValues.iterator();
		// Classification order sets the priority. The first classification with any matching row
		// decides the item. Among rows with the same classification, the one listed first by the
		// query wins.
		while (j.hasNext()) {
			String sClassification = (String) j.next();
			Iterator k = colBuyerCompliance.iterator();
			while (k.hasNext()) {
				YFS_Inbound_Vas_Compliance oCompliance = (YFS_Inbound_Vas_Compliance) k
						.next();
				if (YFCCommon.equals(oCompliance.getItem_Classification(),sClassification)) {
					if (cat.isDebugEnabled()) {
						cat.debug("Matched with: " + sClassification);
					}
					return YCMFactory
					.getInstance()
					.getItemFactory()
					.getItemDetails(oEnv,
							getOrder().getEnterprise_Key(),
							oCompliance.getService_Item_ID(),
							oCompliance.getService_Uom(), "");
				}//End check only if a record is found
			} //End check : Loop thru buyer compliance records
		} //End check: Loop thru classification collections

		return null;
	}
	
	
	/**************************************************************************
	 * Get/Set the element input for this line.
	 **************************************************************************/
	private YFCElement eLineElement = null;

	@Override
	public void setLineElement(YFCElement eElement) {
		eLineElement = eElement;
	}

	@Override
	public YFCElement getLineElement() {
		return eLineElement;
	}

	/**************************************************************************
	 * Reservation struct collection
	 **************************************************************************/
	private List colReservationStructs = null;
	private YFS_Res_Pool_Consmptn_Dtls resPoolConsDtl;

	@Override
	public void setReservationStructCollection(List colStructs) {
		colReservationStructs = colStructs;
	}

	@Override
	public List getReservationStructCollection() {
		return colReservationStructs;
	}

	/**
	 * This method would determine if we have to suppress the inventory check
	 * for an order line or not. If the reservation is mandatory the check is
	 * never suppressed; otherwise the order rule decides.
	 * 
	 * @return
	 */
	@Override
	public boolean suppressInventoryCheckForOldReservation(YFSContext oEnv) {
		// A mandatory reservation is always checked. Only otherwise does the order rule decide.
		if (YFCCommon.equals(getReservation_Mandatory(), "Y")) {
			return false;
		}
		return YFCCommon.equals(getOrder().getOrderRule(oEnv,
				"SUPPRESS_RESERVATION_VALIDATION_ON_LINE_CHANGE"), "Y");
	}

	/**
	 * This method would determine is an order line is scheduled or not
	 * 
	 * @return true if the line has a status with a quantity greater than zero
	 *         that is at or beyond 1500 and does not start with 9000
	 * 
	 */
	@Override
	public boolean isScheduled(YFSContext oEnv) {
		List colStatus = getStatusCollection();
		Iterator i = colStatus.iterator();
		while (i.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)i.next();
			// Only statuses with a positive quantity count. The status must compare at or above
			// "1500" using compareStrings, and statuses beginning with "9000" are excluded.
			if (YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0.0)
					&& YFCCommon.compareStrings(oStatus.getStatus(),
							"1500") > -1 && !oStatus.getStatus().startsWith("9000")) {
				return true;
			}// End check : Status and qty check
		}// Loop thru status
		return false;
	}

	/**
	 * This method would let us know if an order line is firm or not
	 * 
	 * @param oEnv
	 *            environment variable indicating the user/order/session
	 * @return
	 */
	@Override
	public boolean isNodeFirm(YFSContext oEnv) {
		// If is firm predefined node is Y and if there is not even a ship
		// node given then return false
		if (YFCCommon.equals(getIs_Firm_Predefined_Node(), "Y")
				&& YFCCommon.isVoid(getShipnode_Key())) {
			return false;
		}
		if (YFCCommon.equals(getIs_Firm_Predefined_Node(), "Y")) {
			return true;
		}
		return false;

	}

	/**
	 * The method would return the items of the products associated with this
	 * service line
	 */
	@Override
	public List getAssociatedProductItemList() {
		// Product lines get null rather than an empty list. Service lines get a possibly empty
		// list.
		if (YFCCommon.equals(getItem_Group_Code(), "PROD")) {
			return null;
		}
		// A set is used so that several product lines or product items with the same item yield it
		// once. The order of the returned list is not defined.
		Set retVal = new HashSet();
		// Standalone services take their items from the product items list. Other services take
		// them from the associated product lines.
		if (YFCCommon.equals(getIs_Standalone_Service(), "Y")) {
			List colProdItems = getProductItemsList();
			if (colProdItems != null && colProdItems.size() > 0) {
				Iterator i = colProdItems.iterator();
				while (i.hasNext()) {
					YFS_Order_Ser_Prod_Item oProdItem = (YFS_Order_Ser_Prod_Item)i.next();
					YFS_Item oItem = oProdItem.getProductItemObject();
					retVal.add(oItem);
				}
			}

		} else {
			List oAssocList = getProductLineAssociationList();
			if (oAssocList != null && oAssocList.size() > 0) {
				Iterator i = oAssocList.iterator();
				while (i.hasNext()) {
					YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
					YFS_Order_Line oProductLine = oAssoc.getProductLine();
					YFS_Item oItem = oProductLine.getItemDetails(false);
					retVal.add(oItem);
				}
			}
		}
		return new ArrayList(retVal);
	}

	/**
	 * This method would let us know if TO BE SHIP to key has changed or not
	 * 
	 * @return
	 */
	@Override
	public boolean hasShipToKeyChanged() {
		// When the line's own ShipToKey did not change, a change at the header is reported
		// instead.
		if (!hasAttributeChanged("", "ShipToKey")) {
			return getOrder().hasAttributeChanged("", "ShipToKey");
		}
		return true;
	}

	/**
	 * The method would indicate if the options for this order line have
	 * changed or not
	 * 
	 * @return
	 */
	@Override
	public boolean hasOptionsChanged() {
		if (getOrderLineOptionList() != null) {
			Iterator i = getOrderLineOptionList().iterator();
			while (i.hasNext()) {
				YFS_Order_Line_Option oOption = (YFS_Order_Line_Option)i.next();
				// Options count as changed when one is marked for removal, when one's quantity
				// changed, or when any option was deleted from the list.
				if (YFCCommon.equals(oOption.getAction(),YFSManageOrderUtils.YFS_ACTION_REMOVE)
						|| oOption.hasAttributeChanged("", "Quantity")) {
					return true;
				}
			}
		} // End check for option list

		if (deletedOrderLineOptionList != null
				&& deletedOrderLineOptionList.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * This method would let know if we have to have the service items set up
	 * again based upon a different product line association
	 * 
	 * @return
	 */
	@Override
	public boolean hasAssociatedProductLineChanged() {
		if (YFCCommon.equals(getItem_Group_Code(), "PROD")) {
			return false;
		}

		// Here we want to check if the ordered quantity of any associated
		// product line has changed
		List oAssocList = getProductLineAssociationList();
		if (oAssocList != null && oAssocList.size() > 0) {
			Iterator i = oAssocList.iterator();
			while (i.hasNext()) {
				YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
				YFS_Order_Line oProductLine = oAssoc.getProductLine();
				// Only a change to OrderedQty on an associated product line is checked here.
				if (oProductLine.hasAttributeChanged("", "OrderedQty")) {
					return true;
				}
			}
		}// End check : There are product line associations
		return false;
	}

	/**
	 * Tells whether the capacity check is overridden, taken from the line
	 * element if set, else from the line attribute.
	 */
	public boolean isOverrideCapacityCheck() {
		// If a line element is set, its OverrideCapacityCheck value decides, even when the line
		// attribute says "Y".
		if (eLineElement != null) {
			return eLineElement
					.getBooleanAttribute("OverrideCapacityCheck");
		} else {
			String sOverrideCapacityCheck = (String) getAttribute("OverrideCapacityCheck");
			if (!YFCCommon.isVoid(sOverrideCapacityCheck)
					&& YFCCommon.equals(sOverrideCapacityCheck, "Y")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param obj
	 *            The resPoolConsDtl to set.
	 */
	@Override
	public void setResPoolConsDtls(YFS_Res_Pool_Consmptn_Dtls obj) {
		resPoolConsDtl = obj;
	}

	/**
	 * @return Returns the resPoolConsDtl.
	 */
	@Override
	public YFS_Res_Pool_Consmptn_Dtls getResPoolConsDtls() {
		YFSContext oEnv = (YFSContext) getDBContext();
        // The value is always re-read from the inventory cache by order line key. Whatever was
        // passed to setResPoolConsDtls is replaced on each call.
        resPoolConsDtl = INVFactory.getInstance().getCache(oEnv).getResPoolConsmptnDtlsForOrderLine(oEnv, getOrder_Line_Key());
		return resPoolConsDtl;
	}

	/**************************************************************************
	 * JOBMANAGEMENT ATTRIBUTES AND LOGIC
	 **************************************************************************/

	/**
	 * This method would return the current work order for this line. This would
	 * return a null in case the line is not associated with a job or work order
	 */

	@Override
	public YFS_Work_Order getCurrentWorkOrder() {
		// With no current work order key, the cache is not consulted at all.
		if (YFCCommon.isVoid(getCurrent_Work_Order_Key())) {
			return null;
		}
		// First search in the cache..If we have it we dont like to refetch it
		YFSContext oEnv = (YFSContext) getDBContext();
		YFS_Work_Order oWorkOrderFromCache = VASFactory.getInstance().getCache(oEnv)
				.getWorkOrder(oEnv, getCurrent_Work_Order_Key(), true);
		return oWorkOrderFromCache;
	}
	
	/**
	 * Loads the work orders of this order line using the where clause from
	 * getWorkOrderListWhereClause()
	 */
	protected void loadWorkOrderList() {
		if(!isNewRecord()){
			String whereClause = getWorkOrderListWhereClause();
			Object[] arr = new Object[3];
			arr[0] = new YFCAttrType("OrderLineKey", getOrder_Line_Key(), "String");
			arr[1] = new YFCAttrType("OrderLineKey", getOrder_Line_Key(), "String");
			arr[2] = new YFCAttrType("OrderLineKey", getOrder_Line_Key(), "String");
			// The where clause holds three "?" placeholders, one for each UNION branch, so all
			// three are bound to this line's key in that order. Adding or removing a branch in
			// getWorkOrderListWhereClause means changing this array to match.
			setWorkOrderList(YFS_Work_OrderDBHome.getInstance().listEntitiesWithWhereClausePS(
					getDBContext(), whereClause, Integer.MAX_VALUE, null,
					arr));

			List col = getWorkOrderList();
			Iterator i = col.iterator();
			while(i.hasNext()){
				YFS_Work_Order o =  (YFS_Work_Order) i.next();
				// Each fetched work order is linked back to this line instance.
				o.setOrderLine(this);
			}
		}
		// The list is marked loaded for new records too, without a query. An empty list replaces
		// null, so callers can iterate without a null check.
		WorkOrderListLoaded = true;
		
		if (getWorkOrderList() == null) {
			setWorkOrderList(new ArrayList());
		}
		
	}
	
	/**
	 * This method would return the where clause that we will use to fetch the
	 * work order list for an order line. Work orders linked through work order
	 * service lines and work order product deliveries are included as well.
	 * 
	 * @return
	 */
	protected String getWorkOrderListWhereClause(){
		// The text starts at " WHERE ", so the first branch is completed by the select that
		// listEntitiesWithWhereClausePS puts in front of it. The other two branches carry their
		// own full SELECT. UNION drops duplicate rows, so a work order reached both directly and
		// through a service line or product delivery is listed once.
		StringBuffer sbuf = new StringBuffer(800);
		sbuf.append(" WHERE ");
		sbuf.append("YFS_WORK_ORDER.ORDER_LINE_KEY =  ? ");
		sbuf.append(" UNION");
		sbuf.append(" SELECT * FROM YFS_WORK_ORDER");
		sbuf.append(" WHERE EXISTS ( SELECT 1 FROM YFS_WORK_ORDER_SERVICE_LINE YFS_WORK_ORDER_SERVICE_LINE");
		sbuf.append("    WHERE ");
		sbuf.append("YFS_WORK_ORDER_SERVICE_LINE.ORDER_LINE_KEY=  ?");
		sbuf.append("    AND ");
		sbuf.append("YFS_WORK_ORDER_SERVICE_LINE.WORK_ORDER_KEY=YFS_WORK_ORDER.WORK_ORDER_KEY) ");
		
		sbuf.append(" UNION");
		sbuf.append(" SELECT * FROM YFS_WORK_ORDER WHERE EXISTS ( SELECT 1 FROM YFS_WORK_ORDER_PROD_DEL YFS_WORK_ORDER_PROD_DEL");
		sbuf.append("    WHERE ");
		sbuf.append("YFS_WORK_ORDER_PROD_DEL.ORDER_LINE_KEY=  ?");
		sbuf.append("    AND ");
		sbuf.append("YFS_WORK_ORDER_PROD_DEL.WORK_ORDER_KEY = YFS_WORK_ORDER.WORK_ORDER_KEY) ");
		return sbuf.toString();
	}

	/**
	 * This method is used by VAS processing to return a list of
	 * work orders that are not Physical service items or dummy items 
	 * 
	 * @return
	 */
	@Override
	public List getWorkOrderListWithoutPSOrDS(){
		List col = getWorkOrderList();
		List ret = new ArrayList();
		int n = col.size();
		for (int i = 0 ; i<n ; i=i+1){
			YFS_Work_Order o = (YFS_Work_Order)col.get(i);
			// Work orders whose service item group is PS or DS are left out. The source list is
			// not changed.
			if (!o.isServiceItemGroupEitherPSOrDS()){
				ret.add(o);
			}
		}	
		return ret;
	}

	/**************************************************************************
	 * ANSWER SET StRUCT LOGIC
	 **************************************************************************/
	@Override
	public List getAnswerSetList() {
		// If the address and the order object are set in this order line
		// then return the answer set list tied to the order header for
		// this address
		if (getShipToAddress() != null && getOrder() != null) {
			return getOrder().getAnswerSetList(
					YFS_Person_Info.getTableCode(),
					getShipToAddress().getPerson_Info_Key());

		}
		return new ArrayList();
	}

	@Override
	public boolean isUpdateRequiredForCapacityCalculationDueToAnswersChange() {
		if (getShipToAddress() != null && getOrder() != null) {
			List colAnswerSets = getOrder().getAnswerSetList();
			Iterator itr = colAnswerSets.iterator();
			while (itr.hasNext()) {
				final YFS_Answer_Set_Tran aAnswerSet = (YFS_Answer_Set_Tran) itr
						.next();

				// Only answer sets tied to this line's ship-to person info record are checked. The
				// loop returns at the first changed one.
				if (YFCCommon.equals(YFS_Person_Info
								.getTableCode(), aAnswerSet
								.getSecondary_Table_Name())
						&& YFCCommon.equals(getShipToAddress()
								.getPerson_Info_Key(), aAnswerSet
								.getSecondary_Table_Ref_Key())) {
					if (YCPAnswerSetUtil.hasAnswerSetChanged(aAnswerSet))
						return true;
				}
			}// End check for all answer sets for this shipto address

			return false;
		}// End check for ship to address
		return false;
	}

	public void setRetain_Answer_Sets(String aValue) {
		// The value is kept as a generic attribute under RetainAnswerSets rather than a column
		// field.
		setAttribute("RetainAnswerSets", aValue);
	};

	@Override
	public String getRetain_Answer_Sets() {
		return (String) getAttribute("RetainAnswerSets");
	};

	/**
	 * This method would return true if the quantity of any associated product
	 * line has changed. This is used for service scheduling.
	 * 
	 */
	@Override
	public boolean isUpdateRequiredDueToAssociatedProdQtyChange() {
		List oProdLineAssociations = getProductLineAssociationList();
		if (oProdLineAssociations != null) {
			Iterator i = oProdLineAssociations.iterator();
			while (i.hasNext()) {
				YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
				if (oProdSerAssoc != null) {
					YFS_Order_Line oProductLine = oProdSerAssoc
							.getProductLine();
					double changedQty = oProductLine
							.getChangedQty("");
					// Any non-zero change on an associated product line, up or down, requires an
					// update.
					if (!YFCDoubleUtils.equals(changedQty, 0.0)) {
						return true;
					}
				}
			}
		} // End check
		return false;
	}

	private List colLineStatus = null;

	@Override
	public List getLineStatus() {
		return colLineStatus;
	}
}
