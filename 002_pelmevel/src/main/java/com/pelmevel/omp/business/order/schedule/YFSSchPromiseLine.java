/*
 * Wraps one order line so the promise solver can read its quantities, attributes and sourcing
 * limits. populateValidStatusCollection picks the release status records that belong to the line
 * and sorts their quantities into prereserved, accepted, promised, backordered and open buckets,
 * which the quantity getters then combine. Attribute getters such as getScac,
 * getCarrier_Service_Code and getShipnode_Key resolve each value in a fixed order: the schedule
 * header's override element, then the line, then the order. writeXML outputs these values as
 * attributes, filtered by a template, and the node exclusion sets are built lazily from the line's
 * sourcing controls. setOrderLine must come first, because almost every method reads orderLine.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.promising.YFSPromiseLineBaseImpl;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The YFSSchPromiseLine is a wrapper for the OrderLine entity that
 * provides an environment for the Promise Solver to interface 
 * with OrderLine data. 
 */

public abstract class YFSSchPromiseLine extends YFSPromiseLineBaseImpl implements YFSStatusDefns {
	private String toStatus;

	/**
	 * Quantity buckets filled by populateValidStatusCollection. That method adds to them but never
	 * zeroes them, so calling it twice on one instance counts the same records twice. Only
	 * setPrereservedQty and removePrereservation reset linePrereservedQty.
	 */
	private double linePrereservedQty = 0.0;


	private double lineBackorderedQty = 0.0;


	private double lineOpenOrderedQty = 0.0;


	private double linePromisedQty = 0.0;

	/**
	 * Only statuses starting with 1200 or 1050 are added here, plus the 1500 to 3700 range in
	 * inquire or rescheduling mode. Each of these amounts is also added to linePrereservedQty, so
	 * this is a subset of it.
	 */
	private double lineAcceptedPrereservedQty = 0.0;
	/**
	 * Only stored and returned here. Skipping the line is left to callers of isIgnoreLine.
	 */
	private boolean bIgnoreLine = false;


	private com.pelmevel.shared.dbi.YFS_Order_Line orderLine = null;


	/**
	 * writeXML outputs this date and cantScheduleAfterDate only when they are not void.
	 */
	private com.pelmevel.yfc.date.YTimestamp cantScheduleBeforeDate = null;


	private com.pelmevel.yfc.date.YTimestamp cantScheduleAfterDate = null;


	private boolean cantSchedule = false;
	/**
	 * Filled by populateValidStatusCollection, which clears and reuses the list if one was already
	 * set.
	 */
	private List validStatusCollection = null;
	/**
	 * The sum of the status quantities of every record kept in validStatusCollection, whatever
	 * bucket each one lands in. getTotalRequiredQty subtracts removedQty from it.
	 */
	private double totalValidStatusQuantity = 0.0;
	/**
	 * Grows only through removeFromTotalRequiredQty, which caps each removal at the quantity still
	 * required.
	 */
	private double removedQty = 0.0;


	/**
	 * For firm-node lines, getShipnode_Key returns this object's ship node ahead of the override
	 * and the line's own node.
	 */
	private YFS_Order_Line_Schedule toScheduleAttrObject = null;

	private String reservedNode ="";
	private List allowedNodeCollection = new ArrayList();
	
	/**
	 * Empty means not yet computed. getLineGroupId fills it once with the release logical key.
	 */
	private String groupID = "";
	
	/**
	 * Set to false only when availability is maintained externally and a matched record has status
	 * 2160 or 2130. Nothing in this class sets it back to true.
	 */
	private boolean isProcurementAllowed =true;

	public YFSSchPromiseLine(com.pelmevel.ycp.solver.YCPSlvProblem problem) {
		super(problem);
	}



	public com.pelmevel.shared.dbi.YFS_Order_Line_Schedule getToScheduleAttrObject() {
		return toScheduleAttrObject;
	}


	public void setToScheduleAttrObject(com.pelmevel.shared.dbi.YFS_Order_Line_Schedule toScheduleAttrObject) {
		this.toScheduleAttrObject = toScheduleAttrObject;
	}


	public void setValidStatusCollection(List statusCol){
		validStatusCollection = statusCol;
	}


	/**
	 * Rebuilds the valid record list and the total from colIn, and adds each kept record's
	 * quantity to one bucket. Example: with a void fromStatus and this line's records at 1100 qty
	 * 2 and 1300 qty 3, the total is 5, open ordered is 2 and backordered is 3. Needs orderLine
	 * and the promise header to be set first.
	 */
	public void populateValidStatusCollection(List colIn, String fromStatus, String scheduleKey){
		if ( validStatusCollection == null ) {
			validStatusCollection = new ArrayList();
		}
		else {
			validStatusCollection.clear();
		}
		// The total is reset here, but the per-status buckets are not.
		totalValidStatusQuantity=0.0;
		// The external availability rule is read once per call for the order's enterprise. It
		// decides whether quantities in the 1500 to 3700 range count as promised.
		boolean bAvailabilityExternal = YFCCommon.equals(YFSRuleManager.isAvailabilityMaintainedExternally(
															getPromiseHeader().getContext(), 
															orderLine.getOrder().getEnterprise_Code()),
														 "Y");
		for(int i=0; i< colIn.size() ; i++) {
			YFS_Order_Release_Status oInRec = (YFS_Order_Release_Status)colIn.get(i);
			// Records whose status starts with 1400 are never kept. They count toward neither the
			// total nor any bucket.
			if( !(oInRec.getStatus().startsWith("1400")) ) {
			if ( YFCUtils.equals(oInRec.getOrder_Line_Key(),orderLine.getOrder_Line_Key())) {
				// Keeps a record when its schedule key matches, when no schedule key is given, or
				// when the line is a bundle parent. In the last case, records with any schedule
				// key of this line pass.
				if(YFCUtils.equals(oInRec.getOrder_Line_Schedule_Key(),scheduleKey) ||
				(YFCUtils.isVoid(scheduleKey))||orderLine.isBundleParent()){
					// A void fromStatus accepts every status. Otherwise the match must be exact,
					// not by prefix.
					if( YFCUtils.isVoid(fromStatus) || YFCUtils.equals(oInRec.getStatus(),fromStatus)) {
						validStatusCollection.add(oInRec);
						totalValidStatusQuantity += oInRec.getStatus_Quantity();
						// sort the status quantity into the line's quantity buckets
						if ( oInRec.getStatus().startsWith("1200") || oInRec.getStatus().startsWith("1050")) {
							lineAcceptedPrereservedQty += oInRec.getStatus_Quantity();
							linePrereservedQty += oInRec.getStatus_Quantity();
						}
						else if ( oInRec.getStatus().startsWith("1040") || oInRec.getStatus().startsWith("1140")) {
							linePrereservedQty += oInRec.getStatus_Quantity();
						}
						else if ( oInRec.getStatus().compareTo("1500") >= 0 && oInRec.getStatus().compareTo("3700") < 0) { 
							// In inquire or rescheduling mode, quantities already scheduled are
							// treated as prereserved and accepted, so they do not have to be found
							// again.
							if ( getSchHeader().isInquireMode() || getSchHeader().isRescheduling() ) {
								linePrereservedQty += oInRec.getStatus_Quantity();
								lineAcceptedPrereservedQty += oInRec.getStatus_Quantity();
							}
							else {
								if (bAvailabilityExternal) {
									linePromisedQty += oInRec.getStatus_Quantity();
									if ( YFCUtils.equals(oInRec.getStatus(), "2160") || 
											YFCUtils.equals(oInRec.getStatus(), "2130") ) {
										isProcurementAllowed = false;
									}
								}
							}
						}
						else if ( oInRec.getStatus().startsWith("1300")) {
							lineBackorderedQty += oInRec.getStatus_Quantity();
						}
						else if ( oInRec.getStatus().startsWith("1100")) {
							lineOpenOrderedQty += oInRec.getStatus_Quantity();  
						} 		
					}
				}
			}
		}
	}  
	}


	public String getToStatus(){
		return toStatus;
	}


	public void setToStatus(String toStatus){
		this.toStatus = toStatus;
	}


	public List getValidStatusCollection(){
		return validStatusCollection;
	}


	public String getItem_Id(){
		// returns the orderline's item id
		return orderLine.getItem_Id();
	}


	public String getProduct_Class() {
		// returns the orderline's product class
		return orderLine.getProduct_Class();
	}


	public String getLevel_Of_Service() {
		// returns the orderline's actual level of service
		return orderLine.getActualLevelOfService();
	}


	public String getUom() {
		// returns the orderline's uom
		return orderLine.getUom();
	}


	private YFSSchHeader getSchHeader() {
		return ((YFSSchHeader)getPromiseHeader());
	}
	

	/**
	 * Order: the SCAC attribute on the header override element, then the line's SCAC, then the
	 * order's. An empty override value falls through to the next source.
	 */
	public String getScac() {
		String s = (getSchHeader().getOverrideAttr()!=null)?getSchHeader().getOverrideAttr().getAttribute("SCAC"):null;
		if (!YFCUtils.isVoid(s)){
			return s;
		}
		else if ( !YFCUtils.isVoid(orderLine.getScac()) )
			return orderLine.getScac();
		else
			return orderLine.getOrder().getScac();
	}


	/**
	 * Order: the default forwarding service for merge-node lines when forwarding is allowed, then
	 * the override attribute, then the transfer rule for procure-to-ship orders, then the line,
	 * then the order.
	 */
	public String getCarrier_Service_Code() {
		// lines with a merge node use the default forwarding carrier service when forwarding is allowed
		if (!YFCCommon.isVoid(orderLine.getMerge_Node())
				&& 	getSchHeader().isForwardingAllowed()		 	) {
			return getPromiseHeader().getDefaultForwardingCarrierSrvc();
		}
		String s=(getSchHeader().getOverrideAttr()!=null)?getSchHeader().getOverrideAttr().getAttribute("CarrierServiceCode"):null;
		if (!YFCUtils.isVoid(s)){
				return s;
		}		
		// Looks up the transfer schedule from the line's ship node to its receiving node. Only
		// when none exists does the rule lookup below run.
		YFS_Node_Transfer_Schedule transfer = YSCFactory.getCache(getSchHeader().getContext()).getTransferSchedule(getSchHeader().getContext(),orderLine.getShipnode_Key(),orderLine.getReceiving_Node());
		String sCarrierService = "";
		if(transfer == null && YFCCommon.equals(orderLine.getOrder().getChain_Type(), "PROCURE_TO_SHIP"))
		{
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode",orderLine.getOrder().getEnterprise_Key());
			try{
				// A YFCException from the rule lookup is swallowed. The method then falls back to
				// the line and order values instead of failing.
				sCarrierService = YSCRuleCacheManager.getInstance().getRuleValue(getSchHeader().getContext(),oDataBuf,"ORDER","DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
			}catch(YFCException oEx)
			{
				sCarrierService = "";
			}
			if(!YFCUtils.isVoid(sCarrierService))
			return sCarrierService;
		}

		if (!YFCUtils.isVoid(orderLine.getCarrierServiceCode()))
			return orderLine.getCarrierServiceCode();
		else
			return orderLine.getOrder().getCarrierServiceCode();
	}


	public String getDistributionRuleId() {
		// an override attribute takes precedence over the line's distribution rule
		
		String s=(getSchHeader().getOverrideAttr()!=null)?getSchHeader().getOverrideAttr().getAttribute("DistributionRuleId"):null;
		if (!YFCUtils.isVoid(s))
		{
			return s;
		}
		else
		{
			return orderLine.getDistribution_Rule_Id();
		}	
	}


	public String getSegment() {
		return orderLine.getSegment();
	}


	public String getSegmentType() {
		return orderLine.getSegment_Type();
	}


	public double getPrereservedQty() {
		return linePrereservedQty;
	}
	
	/**
	 * True when the sum of the prereserved, backordered, open ordered and promised buckets is
	 * above zero. The accepted bucket is not added, because it is already part of the prereserved
	 * one. A line whose records all fell into no bucket returns false.
	 */
	public boolean isQuantityAvailableForReservation() {
		if(YFCDoubleUtils.greaterThan((linePrereservedQty+lineBackorderedQty+lineOpenOrderedQty+linePromisedQty),0.0)){
			return true;
		}else{
		return false;
		}
	}


	public void setPrereservedQty(double qty) {
		linePrereservedQty = qty;
	}


	public double getBackorderedQty() {
		// returns the backordered quantity of the current line
		//1300
		return lineBackorderedQty;
	}


	public double getOpenorderedQty() {
		//1100
		return lineOpenOrderedQty;
	}


	/**
	 * Example: total valid 10, removed 2 and prereserved 3 give 5. The result goes negative when
	 * prereserved exceeds the required quantity.
	 */
	public double getToProcessQty() {
		// quantity to process = total required quantity - pre reserved quantity
		// total required quantity = total quantity to be acted upon - removed quantity

		return getTotalRequiredQty() - getPrereservedQty();
	}


	public double getTotalRequiredQty() {
		// returns total quantity to be acted upon subtracted by total quantity removed

		return totalValidStatusQuantity - removedQty;
	}


	public String getLineId() {
		// returns the line id of orderline that is being acted upon

		return orderLine.getOrder_Line_Key();
	}


	public String getName() {
		// returns the name of the solver's line element
		return orderLine.getOrder_Line_Key();
	}


	public com.pelmevel.shared.dbi.YFS_Person_Info getShipToPersonInfo() { 
		YFS_Person_Info oPI = orderLine.getPersonInfoShipTo();
		if (oPI == null)
			oPI = orderLine.getOrder().getPersonInfoShipTo();
		return oPI; 
	}


	/**
	 * Example: a dependency ratio of 0 with kit qty 4 returns 4. When both are 0 or kit qty is
	 * void, it returns 1, so callers never multiply by zero.
	 */
	public double getRatioToParent() {
		// dependency ratio, else kit quantity, else 1
		double d = orderLine.getDependency_Ratio();
		if(d==0.0 &&	!YFCCommon.isVoid(orderLine.getKit_Qty()))
			d=orderLine.getKit_Qty();
		if (d == 0.0) return 1.0;
		else return d;
	}


	/**
	 * Both a null and a zero kit qty give 1.
	 */
	public double getKitQty() {
		//returns kit qty or 1.
		if (orderLine.getKit_Qty() == null  || orderLine.getKit_Qty().doubleValue()==0.0 )
			return 1.0;
		else
			return orderLine.getKit_Qty();
	}


	public com.pelmevel.shared.dbi.YFS_Order_Line getOrderLine(){
		return orderLine;
	}


	public void setOrderLine(com.pelmevel.shared.dbi.YFS_Order_Line orderLine){
		this.orderLine = orderLine;
	}


	public boolean isIgnoreLine(){
		return bIgnoreLine;
	}


	public void setIgnoreLine(boolean bIgnoreLine){
		this.bIgnoreLine = bIgnoreLine;
	}


	public String getSource_From_Organization() {
		return orderLine.getSource_From_Organization();
	}


	public com.pelmevel.yfc.date.YDate getReservationDate() {
		// line requested ship date, else order requested ship date, else line earliest ship date
		if( !YFCCommon.isVoid(orderLine.getReq_Ship_Date())) {    
			return orderLine.getReq_Ship_Date().getYDate();    
		}
		else if( !YFCCommon.isVoid(orderLine.getOrder().getReq_Ship_Date())) {
			return orderLine.getOrder().getReq_Ship_Date().getYDate();
		}
		else if( !YFCCommon.isVoid(orderLine.getEarliest_Ship_Date())) {
			return orderLine.getEarliest_Ship_Date().getYDate();
		}
		else {
			return null;
		}
	}


	public void removePrereservation() {
		// clears prereservation by setting prereservation quantity to 0
		linePrereservedQty = 0.0;
	}


	/**
	 * Example: total required is 5 after an earlier removal of 2, so 3 remains. d=4 removes 3,
	 * which makes removedQty 5, and returns 1. Because removals are capped like this, the required
	 * quantity does not drop below zero.
	 */
	public double removeFromTotalRequiredQty(double d /* quantity to be subtracted */) {
		// returns the unremoved quantity
		// example: A line with quantity 5 will have 0 as returned quantity if d=1
		// on the other hand, if d=6, returned quantity should be 1
		double q1 = ( d > getTotalRequiredQty() )? getTotalRequiredQty() : d;
		removedQty +=  q1; 
		return d-q1;


	}


	public com.pelmevel.yfc.dom.YFCElement getXML(YFCDocument doc, YFCElement template){  
		return getXML(doc, template, "ScheduleLine");
	}


	/**
	 * Writes this line's own attributes and ship-to address into a new element. The full order
	 * line XML is nested only when the template has an OrderLine child, so a null template gives
	 * just the flat element.
	 */
	public com.pelmevel.yfc.dom.YFCElement getXML(YFCDocument doc, YFCElement template, String elementName){  
		YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal, template); 

		YFCElement template1 = (template != null)?template.getChildElement("OrderLine"):null;  
		if(template1!=null){
			YFCElement orderLineElement = orderLine.getXML(doc, template1);
			retVal.appendChild(orderLineElement);
		}

		return retVal;
	}


	protected void getMyXML(YFCElement retVal, YFCElement template){

		this.writeXML(retVal, null, template);

		this.getShipToAddrXML(retVal.getOwnerDocument(), retVal, template);
	}


	protected void writeXML(YFCElement element, String groupName, com.pelmevel.yfc.dom.YFCElement template) {

		// A null template, or one with no attributes, writes every attribute in the first block.
		// GroupID, Segment and the later ones are written only when a template is given and names
		// them.
		boolean includeAll = false; 

		Map amap = template == null ? null : template.getAttributes();
		if(amap==null || amap.size()==0){
			includeAll = true;   
		}

		if(includeAll || template.hasAttribute("OrderLineKey")){
			element.setAttribute("OrderLineKey",orderLine.getOrder_Line_Key());
		}

		if(includeAll || template.hasAttribute("PrimeLineNo")){
			element.setAttribute("PrimeLineNo",orderLine.getPrime_Line_No());
		}

		if(includeAll || template.hasAttribute("SubLineNo")){
			element.setAttribute("SubLineNo",orderLine.getSub_Line_No());
		}

		if(includeAll || template.hasAttribute("ItemID")){
			element.setAttribute("ItemID",orderLine.getItem_Id());
		}

		if(includeAll || template.hasAttribute("ProductClass")){
			element.setAttribute("ProductClass",orderLine.getProduct_Class());
		}

		if(includeAll || template.hasAttribute("UnitOfMeasure")){
			element.setAttribute("UnitOfMeasure",orderLine.getUom());
		}

		if(includeAll || template.hasAttribute("RequiredQty")){
			element.setAttribute("RequiredQty",getTotalRequiredQty());
		}

		if ( !YFCCommon.isVoid(cantScheduleBeforeDate) && (includeAll || template.hasAttribute("CannotScheduleBeforeDate"))) {
			element.setAttribute("CannotScheduleBeforeDate",cantScheduleBeforeDate);
		}
		if ( !YFCCommon.isVoid(cantScheduleAfterDate) && (includeAll || template.hasAttribute("CannotScheduleAfterDate"))) {
			element.setAttribute("CannotScheduleAfterDate",cantScheduleAfterDate);
		}
		if(includeAll || template.hasAttribute("CannotSchedule")){
			element.setAttribute("CannotSchedule",cantSchedule);  
		}
		
        // Needs a graph node, which it casts to YFSSchGraphNode. Without a node the attribute is
        // left out even when includeAll is set.
        if((includeAll || template.hasAttribute("WaitingForSeqLine"))&&(getGraphNode()!=null)) {
            element.setAttribute("WaitingForSeqLine", ((YFSSchGraphNode)getGraphNode()).isWaitForSeqLine());
        }
        if(includeAll || template.hasAttribute("DeliveryStartSearchDate")) {
            element.setAttribute("DeliveryStartSearchDate", getDeliveryStartTS());
        }
        if(includeAll || template.hasAttribute("DeliveryEndSearchDate")) {
            element.setAttribute("DeliveryEndSearchDate", getDeliveryEndTS());
        }
        
        // When the line extension has a preferred item id, NewItemID carries the line's current
        // item id. Otherwise it is written as an empty string.
        boolean prefSubExists = false;
        String newItem = "";
        if(!YFCCommon.isVoid(getPromiseLineExtension().getPrefItemID())) {
        	prefSubExists = true;
        }
        if(includeAll || template.hasAttribute("AutoReplacedByPreferredSubstitute")) {
            element.setAttribute("AutoReplacedByPreferredSubstitute", prefSubExists);
        }
        if(prefSubExists) {
        	newItem = getItem_Id();
        }
        if(includeAll || template.hasAttribute("NewItemID")) {
            element.setAttribute("NewItemID",newItem);   
        }
		
        if(includeAll || template.hasAttribute("IsBundleParent")) {
            element.setAttribute("IsBundleParent",isBundleParent());
			}
		if(includeAll || template.hasAttribute("BundleParentOrderLineKey")) {
			element.setAttribute("BundleParentOrderLineKey", orderLine.getBundle_Parent_Order_Line_Key());
		}
        if(includeAll || template.hasAttribute("ItemGroupCode")) {
            element.setAttribute("ItemGroupCode",getItemGroupCode());
        }
        
		if(includeAll || template.hasAttribute("LevelOfService")){
			element.setAttribute("LevelOfService",this.getLevel_Of_Service());
		}	
		
		if(includeAll || template.hasAttribute("BundleFulfillmentMode")){
    		element.setAttribute("BundleFulfillmentMode",this.getBundleFulfillmentMode());
    	}    	

		if(includeAll || template.hasAttribute("OrderLineReference")){
			element.setAttribute("OrderLineReference",orderLine.getOrder_Line_Key());
		}

		if(includeAll || template.hasAttribute("LineId")){
			element.setAttribute("LineId",getLineId());
		}
		
		if(includeAll || template.hasAttribute("ShipNode")){
			element.setAttribute("ShipNode",getShipnode_Key());
		}
		if(template!=null)
		{
			if(template.hasAttribute("GroupID"))
			{
				element.setAttribute("GroupID",getLineGroupId());
			}
			
			if(template.hasAttribute("Segment"))
			{
				element.setAttribute("Segment",getSegment());
			}
			
			if(template.hasAttribute("SegmentType"))
			{
				element.setAttribute("SegmentType",getSegmentType());
			}
			
			if(template.hasAttribute("ReceivingNode"))
			{
				element.setAttribute("ReceivingNode",getReceiving_Node());
			}
			if(template.hasAttribute("KitCode"))
			{
				element.setAttribute("KitCode",getOrderLine().getKit_Code());
			}
			if(template.hasAttribute("KitQty"))
			{
				element.setAttribute("KitQty",getOrderLine().getKit_Qty());
			}
			// The department, carrier service, SCAC and gift wrap attributes are only written for
			// merchandise lines. getCarrier_Service_Code may run a transfer lookup and a rule
			// lookup.
			if(isMerchandiseLine()){
			if(template.hasAttribute("DepartmentCode"))
			{
				element.setAttribute("DepartmentCode",getOrderLine().getDepartment_Code());
			}
			if(template.hasAttribute("CarrierServiceCode"))
			{
				element.setAttribute("CarrierServiceCode",getCarrier_Service_Code());
			}
			if(template.hasAttribute("SCAC"))
			{
				element.setAttribute("SCAC",getScac()); 
			}
			if(template.hasAttribute("GiftWrap"))
			{
				element.setAttribute("GiftWrap",getOrderLine().getGift_Wrap()); 
			}
		}
	}
	}


	public String getItemGroupCode(){
		return orderLine.getItem_Group_Code();
	}


	public String getShipnode_Key() {
		// A node counts as firm when the line has its predefined node flag set to Y, or has a
		// procure-from node, or already has scheduled or released quantity on its graph node and
		// the order ships the line from a single node. Non-firm lines return an empty string,
		// which leaves node choice open.
		boolean bIsFirmNode = false;
		
		if (getOrderLine().getIs_Firm_Predefined_Node().equalsIgnoreCase("Y"))
		{
			bIsFirmNode = true;
		}
		else if (!YFCCommon.isVoid(getOrderLine().getProcure_From_Node()))
			
		{
			bIsFirmNode = true;
			
		}
		else if(YFCDoubleUtils.greaterThan((((YFSOrderGraphNode)getGraphNode()).getTotalScheduledQty()+((YFSOrderGraphNode)getGraphNode()).getTotalReleasedQty()),0.0) && getOrderLine().getOrder().isLineShipFromSingleNode((YFSContext)getOrderLine().getDBContext()))
		{
			
			bIsFirmNode = true;
		}

		if (bIsFirmNode) {
			// For a firm node the order is: the to-schedule object's ship node, then the override
			// ShipNode attribute, then the line's ship node.
			if (getToScheduleAttrObject() != null &&
					getToScheduleAttrObject().getShip_Node() != null)
				return getToScheduleAttrObject().getShip_Node();
			else {
				String s=(((YFSSchHeader)getPromiseHeader()).getOverrideAttr()!=null)?((YFSSchHeader)getPromiseHeader()).getOverrideAttr().getAttribute("ShipNode"):null;
				if (!YFCUtils.isVoid(s))
					return s;
				else
				    return orderLine.getShipnode_Key();
			}	
					
		}
		else
			return "";
	}


	public boolean isCantSchedule() {
		return cantSchedule;
	}


	public com.pelmevel.yfc.date.YTimestamp getCantScheduleAfterDate() {
		return cantScheduleAfterDate;
	}


	public com.pelmevel.yfc.date.YTimestamp getCantScheduleBeforeDate() {
		return cantScheduleBeforeDate;
	}


	public void setCantSchedule(boolean value) {
		cantSchedule = value;
	}


	public void setCantScheduleAfterDate(com.pelmevel.yfc.date.YTimestamp dtTS) {
		cantScheduleAfterDate = dtTS;
	}


	public void setCantScheduleBeforeDate(com.pelmevel.yfc.date.YTimestamp dtTS) {
		cantScheduleBeforeDate = dtTS;
	}


	public boolean isSchedulable() {
		return !(this.isCantSchedule());
	}


	public String getReceiving_Node() {	 
		return orderLine.getReceiving_Node();
	}


	public String getTroubleShootingKeyIdentifier(){
		return orderLine.getOrder_Line_Key();
	}



	/**
	 * Uses the node set on the base class. When none is set, it looks the node up in the header's
	 * graph by order line key, so it can still return null if the graph has no such key.
	 */
	public com.pelmevel.omp.business.promising.YFSPromiseGraphNode getGraphNode() {
		
		if ( !YFCCommon.isVoid(super.getGraphNode())){
			return super.getGraphNode();
		}
		else {
			return (com.pelmevel.omp.business.promising.YFSPromiseGraphNode)getPromiseHeader().getGraph().getNode(getOrderLine().getOrder_Line_Key());
		}
	}


	public String getFulfillmentType() {
		return orderLine.getFulfillment_Type();
	}


	public java.util.Collection getAllowedNodeCollection() {
		return allowedNodeCollection;
	}


	public String getReservedNode() {
		return reservedNode;
	}


	public void setAllowedNodeCollection(List list) {
		allowedNodeCollection = list;
	}


	public void setReservedNode(String node) {
		reservedNode = node;
	}


	public java.util.Collection getPossibleNodeCollection() {
		return null;
	}


	public java.util.Collection getExcludedProcureNodeCollection() {
		// The collection is built only on first use. In Release mode the exclusion sets are never
		// stored, so this stays null and each call rebuilds all the sets.
		if ( super.getExcludedProcureNodeCollection() == null ) {
			pushExcludedProcureAndShipNodeSets();
		}
		return super.getExcludedProcureNodeCollection();
	}


	public java.util.Collection getExcludedShipNodeCollection() {
		if ( super.getExcludedShipNodeCollection() == null ) {
			pushExcludedProcureAndShipNodeSets();
		}
		return super.getExcludedShipNodeCollection();

	}
	public java.util.Collection getInfInvNodeSet(){
		if(super.getInfInvNodeSet()==null){
			pushExcludedProcureAndShipNodeSets();
		}
		return super.getInfInvNodeSet();
	}
	public java.util.Collection getZeroInvNodeSet(){
		if(super.getZeroInvNodeSet()==null){
			pushExcludedProcureAndShipNodeSets();
		}
		return super.getZeroInvNodeSet();
	}
	
	/**
	 * Goes through the line's sourcing controls once. Nodes with procurement suppressed go to the
	 * procure exclusion set and nodes with sourcing suppressed go to the ship exclusion set.
	 * Capacity suppression with no node turns off capacity checks for the whole line; with a node,
	 * it adds that node to the capacity exclusion set. Controls coded INFINV or NOINV add the node
	 * to the infinite or zero inventory set. Controls without a node key are skipped everywhere
	 * except for capacity.
	 */
	private void pushExcludedProcureAndShipNodeSets() {
		java.util.Set excludedProcureNodeCollection = new java.util.HashSet();
		java.util.Set excludedShipNodeSet = new java.util.HashSet();
		java.util.Set excludedCapacityNodeSet = new java.util.HashSet();
		java.util.Set zeroInvNodeSet 			  =new java.util.HashSet();
		java.util.Set infInvNodeSet 			  =new java.util.HashSet();
		java.util.List colSrcCntrls = getOrderLine().getOrderLineSourcingCntrlList();
		if ( colSrcCntrls != null && colSrcCntrls.size() > 0 ) {
			java.util.Iterator itr = colSrcCntrls.iterator();
			com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl oCntrl = null;
			while ( itr.hasNext() ) {
				oCntrl = (com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl)itr.next();
				if ( "Y".equalsIgnoreCase(oCntrl.getSuppress_Procurement()) &&
						  !YFCCommon.isVoid(oCntrl.getNode_Key())&& 
						  !excludedProcureNodeCollection.contains(oCntrl.getNode_Key())
						) 
					  {
					  	excludedProcureNodeCollection.add(oCntrl.getNode_Key());
				}
				if ( "Y".equalsIgnoreCase(oCntrl.getSuppress_Sourcing()) &&
						  !YFCCommon.isVoid(oCntrl.getNode_Key())&&
						  !excludedShipNodeSet.contains(oCntrl.getNode_Key())) {
					  	excludedShipNodeSet.add(oCntrl.getNode_Key());

				}
				 if("Y".equalsIgnoreCase(oCntrl.getSuppress_Node_Capacity())){
					 if (YFCCommon.isVoid(oCntrl.getNode_Key())){
						 setCheckNodeCapacity(false);
				      
					 }else if(!excludedCapacityNodeSet.contains(oCntrl.getNode_Key()))
					  excludedCapacityNodeSet.add(oCntrl.getNode_Key());
					
				} 
				 if (YFCCommon.equals("INFINV",oCntrl.getInv_Check_Code()) &&
						 !YFCCommon.isVoid(oCntrl.getNode_Key()) && !infInvNodeSet.contains(oCntrl.getNode_Key())){
					 infInvNodeSet.add(oCntrl.getNode_Key());
				 }
				 if (YFCCommon.equals("NOINV", oCntrl.getInv_Check_Code()) && 
						 !YFCCommon.isVoid(oCntrl.getNode_Key()) && !zeroInvNodeSet.contains(oCntrl.getNode_Key())){
					 zeroInvNodeSet.add(oCntrl.getNode_Key());
				 }
			}
		}
		// In Release mode, only the infinite and zero inventory sets are stored. The procure, ship
		// and capacity exclusions are left as they were.
		if ( !YFCCommon.equals(getSchHeader().getMode(),"Release") ) {
			super.setExcludedProcureNodeCollection(excludedProcureNodeCollection);
			super.setExcludedShipNodeCollection(excludedShipNodeSet); 
			super.setExcludedCapacityNodeCollection(excludedCapacityNodeSet);

		}
		super.setZeroInvNodeSet(zeroInvNodeSet);
		super.setInfInvNodeSet(infInvNodeSet);
	}
	
	/* (non-Javadoc)
	 * @see com.pelmevel.omp.business.promising.YFSPromiseLine#getLineGroupId()
	 */
	public String getLineGroupId() {
		// Computed on first call and cached. A void result is computed again on the next call.
		if (YFCCommon.isVoid(groupID)){
			groupID = YFSScheduleUpdate.getReleaseLogicalKey(getSchHeader().getContext(), getOrderLine());
		}
		return groupID;
	}

	/**
	 * Returns the accepted prereserved quantity of the order line.
	 */
	public double getAcceptedPrereservedQty() {
		return lineAcceptedPrereservedQty;
	}

	
	public boolean isProcurementAllowed(){
		return isProcurementAllowed;
	}

	@Override
	public YFS_Item getItemObject() {
		// Returns null both when item details are missing and when they carry a void item id.
		// getBundleFulfillmentMode relies on this null.
		if(getOrderLine().getItemDetails(false)!=null && !YFCCommon.isVoid(getOrderLine().getItemDetails(false).getItem_Id()))
			return getOrderLine().getItemDetails(false);
		else
			return null;
	}

		@Override
		public boolean isBundleComponent() {
			return getOrderLine().isBundleComponent();
		}
		@Override
		public boolean isBundleParent() {
			return getOrderLine().isBundleParent();
		}
		@Override
		public String getOriginalItemId() {
			return getOrderLine().getItem_Id();
		}
		@Override
		public String getOriginalItemUOM() {
			return getOrderLine().getUom();
		}
		@Override
		public String getOriginalItemPC() {
			return getOrderLine().getProduct_Class();
		}
		@Override
		public String getBundleFulfillmentMode() {
			// line value first, then the item's
			if(!YFCCommon.isVoid(getOrderLine().getBundle_Fulfillment_Mode()))
				return getOrderLine().getBundle_Fulfillment_Mode();
			else if(getItemObject()!=null)
				return getItemObject().getBundle_Fulfillment_Mode();
			else
				return null;
		}
		
		@Override
		public boolean isDeliverTogetherBundle() {
			// True only for a bundle parent whose fulfillment mode, taken from the line or else
			// from the item, equals "02".
			return (isBundleParent() && YFCCommon.equals(getBundleFulfillmentMode(), "02"));
		}
 
}
