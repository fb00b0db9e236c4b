/*
 * Represents one order-line schedule as a product promise line for the scheduling solver. Node,
 * item, address and permission answers come from a fixed precedence of sources: the to-schedule
 * attribute object, header override attributes, the schedule, the order line, its order and the
 * item master. Most getters read the orderLineSchedule field without a null check, so it must be
 * set through setValidStatusCollection with a key or through setOrderLineSchedule first. The tag
 * request, item object and substitute list are cached per instance, and quantity already scheduled
 * on the graph node switches item and UOM to their fulfilled values.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.promising.YFSPromiseProdLine;
import com.pelmevel.omp.business.promising.YFSPromiseSrvcLine;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.omp.business.promising.sourcingaudit.YFSSourcingAuditCacheManagerFactory;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class YFSSchProdPromiseLine extends YFSSchPromiseLine implements YFSPromiseProdLine {

	public YFSSchProdPromiseLine(YCPSlvProblem oSlvProblem) {
		super(oSlvProblem);

	}

	/**
	 * Schedule this line stands for; null until set, and only getMergeNode and getProcureFromNode
	 * guard against null.
	 */
	private YFS_Order_Line_Schedule orderLineSchedule = null;
	/**
	 * Resolves the schedule from the key, checks it matches, then hands the schedule's own key to
	 * the superclass, so a void key reuses the schedule already held.
	 */
	public void setValidStatusCollection(List colIn, String fromStatus,String scheduleKey) {
		if(!YFCUtils.isVoid(scheduleKey)){
			if(this.orderLineSchedule == null);
			this.orderLineSchedule = getOrderLine().getSchedule(scheduleKey);
		}	

		
		// With a void key and no schedule set earlier, this dereference throws
		// NullPointerException.
		String thisScheduleKey = orderLineSchedule.getOrder_Line_Schedule_Key();
		if(!YFCUtils.isVoid(scheduleKey)){
			// Raises YFCException when the schedule found for the key reports a different key.
			if(!YFCUtils.equals(thisScheduleKey, scheduleKey)){
				throw new YFCException("Wrong schedule key passed");
			}
		}
		super.populateValidStatusCollection(colIn,fromStatus,thisScheduleKey);

	}
	
	
	/**
	 * Tag precedence: attribute object first, then schedule; only null is checked here, so an
	 * empty tag on the attribute object still wins.
	 */
	private String getTagNumber(){
		if(getToScheduleAttrObject()!= null && getToScheduleAttrObject().getTag_Number() != null)
		{
			return getToScheduleAttrObject().getTag_Number();
		}
		return orderLineSchedule.getTag_Number();
	}
	/**
	 * getLineId and getName both identify the line by its schedule key.
	 */
	@Override
	public String getLineId() {
		return orderLineSchedule.getOrder_Line_Schedule_Key();
	}
	@Override
	public String getName() {
		return orderLineSchedule.getOrder_Line_Schedule_Key();
	}
	
	
	/**
	 * Returns the merge node when forwarding is allowed, otherwise the
	 * receiving node of the order line.
	 */
	@Override
	public String getReceiving_Node() {
		if (!YFCCommon.isVoid(getMergeNode())
				&& getPromiseHeader().isForwardingAllowed()) {
			return getMergeNode();
		}
		return getOrderLine().getReceiving_Node();

	}
	
	@Override
	public String getShipnode_Key() 
	{
		// Release mode takes the schedule's ship node before any override or firm-node logic.
		if (((YFSSchHeader) getPromiseHeader()).isReleaseMode()) {
				return this.orderLineSchedule.getShip_Node();
		}
		// The remaining sources are tried in this order: attribute object, header override, firm
		// node, then status scan under single-node shipping; "" when none yields a node.
		boolean bIsFirmNode = false;
		double dScheduledQty = 0.0;
		boolean isNodeFound = true;
		
		if(this.getToScheduleAttrObject() != null)
		{
			// Only null is skipped, so an empty ship node on the attribute object is returned as
			// is.
			String sShipNodeFromAttribute = this.getToScheduleAttrObject().getShip_Node();
			if(sShipNodeFromAttribute != null)
			{
				return sShipNodeFromAttribute;
			}
		}

		
		// The header's ShipNode override is used only when it is not void.
		String s = (((YFSSchHeader) getPromiseHeader()).getOverrideAttr() != null)
				? ((YFSSchHeader) getPromiseHeader()).getOverrideAttr().getAttribute("ShipNode")
				: null;
		if (!YFCUtils.isVoid(s)) {
			return s;
		}
		// Stays 0.0 without a graph node, so the third firm-node case below cannot apply then.
		if(this.getGraphNode() != null)
			dScheduledQty = ((YFSOrderGraphNode)this.getGraphNode()).getTotalScheduledQty()+
							((YFSOrderGraphNode)this.getGraphNode()).getTotalReleasedQty();

		
		// Firm when the line flags a predefined node and has one, when it names a procure-from
		// node, or when quantity is already scheduled or released and the order reports the line
		// ships from a single node.
		if (this.getOrderLine().getIs_Firm_Predefined_Node().equalsIgnoreCase(
				"Y")
				&& !YFCCommon.isVoid(this.getOrderLine().getShipnode_Key()))
		{
			bIsFirmNode = true;
		}
		else if(!YFCCommon.isVoid(this.getOrderLine().getProcure_From_Node()))
		{
			bIsFirmNode = true;
			
		}
		else if(YFCDoubleUtils.greaterThan(dScheduledQty, 0.0))
			{
				if(this.getOrderLine().getOrder().isLineShipFromSingleNode((YFSContext)this.getOrderLine().getDBContext()))
				{
					bIsFirmNode = true;
					
				}
			}
		
		if(bIsFirmNode)
		{
			// When rescheduling, the order line's node is returned instead of the schedule's; a
			// firm line whose schedule has no node drops to the status scan.
			if(!YFCCommon.isVoid(orderLineSchedule.getShip_Node()))
			{
				if(((YFSSchHeader)this.getPromiseHeader()).isRescheduling())
					return this.getOrderLine().getShipnode_Key();
	    		else	
	    			return orderLineSchedule.getShip_Node();
			}			
			else
				isNodeFound = false;
		}
		// Scans status records and returns the ship node of the first whose status falls in range
		// by string comparison: "1500".."3700", or "2100".."3700" when rescheduling. Example:
		// "3200.01" is in range, while "3700.01" sorts after "3700" and is skipped.
		if(((bIsFirmNode && isNodeFound) == false) && (this.getPromiseHeader().isShipSingleNode() || this.getPromiseHeader().isLineShipSingleNode()))
		{
	        	List colAllStatus = getOrderLine().getStatusCollection();
	        	double dTotal = 0.0;
	    	
		    	for(int i = 0 ; i < colAllStatus.size(); i++)
		    	{
		    		YFS_Order_Release_Status oOrdStat = (YFS_Order_Release_Status) colAllStatus.get(i);
		    		
		    		if(!((YFSSchHeader)this.getPromiseHeader()).isRescheduling()){	    		
		    		if(oOrdStat.getStatus().compareTo("1500") >= 0 && oOrdStat.getStatus().compareTo("3700") <= 0)
		    		{
						return oOrdStat.getSchedule().getShip_Node();
		    		}
		    		}else{
		    			if(oOrdStat.getStatus().compareTo("2100") >= 0 && oOrdStat.getStatus().compareTo("3700") <= 0)
			    		{
							return oOrdStat.getSchedule().getShip_Node();
			    		}
		    		}
		    	}
		}
		return "";

	}
	
	public YFS_Order_Line_Schedule getOrderLineSchedule() {
		return orderLineSchedule;
	}
	public void setOrderLineSchedule(YFS_Order_Line_Schedule orderLineSchedule) {
		this.orderLineSchedule = orderLineSchedule;
	}
	@Override
	public String getSource_From_Organization() {
		return "";
	}
	
	
	/**
	 * Adds schedule-level attributes after the superclass ones; a null template or one with no
	 * attributes writes all of them, otherwise only attributes named in the template.
	 */
	@Override
	protected void writeXML(YFCElement PromiseLineElement, String eleName,
			YFCElement promiseLineTemplate) {

		super.writeXML(PromiseLineElement, eleName, promiseLineTemplate);
		boolean bNoTemplateFlag = false;
		Map amap  = (promiseLineTemplate == null) ? null : promiseLineTemplate.getAttributes();
		if(amap == null || amap.size() == 0)
			bNoTemplateFlag = true;
			
		if(bNoTemplateFlag || promiseLineTemplate.hasAttribute("ScheduleLineKey"))
			PromiseLineElement.setAttribute("ScheduleLineKey", orderLineSchedule.getOrder_Line_Schedule_Key());
		
		if(bNoTemplateFlag || promiseLineTemplate.hasAttribute("ScheduleNo"))
			PromiseLineElement.setAttribute("ScheduleNo", orderLineSchedule.getSchedule_No());
		
		if(bNoTemplateFlag || promiseLineTemplate.hasAttribute("TagNumber"))
			PromiseLineElement.setAttribute("TagNumber", orderLineSchedule.getTag_Number());

		if(bNoTemplateFlag || promiseLineTemplate.hasAttribute("ShipStartSearchDate"))
			PromiseLineElement.setAttribute("ShipStartSearchDate", this.getShipStartTS());
			
		if(bNoTemplateFlag || promiseLineTemplate.hasAttribute("ShipEndSearchDate"))
			PromiseLineElement.setAttribute("ShipEndSearchDate", this.getShipEndTS());	
		
		if(bNoTemplateFlag || promiseLineTemplate.hasAttribute("DistributionRuleId"))
			PromiseLineElement.setAttribute("DistributionRuleId", getDistributionRuleId());
		
		if(bNoTemplateFlag || promiseLineTemplate.hasAttribute("CarrierServiceCode"))
			PromiseLineElement.setAttribute("CarrierServiceCode", this.getCarrier_Service_Code());
		
		if(bNoTemplateFlag || promiseLineTemplate.hasAttribute("DeliveryMethod"))
			PromiseLineElement.setAttribute("DeliveryMethod", getDeliveryMethod());
		
		if(bNoTemplateFlag || promiseLineTemplate.hasAttribute("FulfillmentType"))
			PromiseLineElement.setAttribute("FulfillmentType", this.getFulfillmentType());
			
		// Possible assignments are appended after the line's own attributes.
		this.getPossibleAssignmentsXML(PromiseLineElement,promiseLineTemplate);

	}
	
	@Override
	public boolean isTagControlled() {
		// Tag controlled when a tag number resolves or the order line carries an inventory
		// attribute request.
		if ((YFCUtils.isVoid(getTagNumber())) && (getOrderLine().getOrderLineInvAttRequest() == null)) {
			return false;
		}
		return true;
	}

	/**
	 * Built once; later changes to the source objects are not reflected in the cached tag.
	 */
	private YFS_Inventory_Tag oInvTag = null;
	@Override
	public YFS_Inventory_Tag getTagAttributeRequest() {
		if (oInvTag != null) {
			return oInvTag;
		}
		oInvTag = YFS_Inventory_Tag.newInstance();

		// Copies attributes from the first source with a tag: attribute object, then schedule,
		// then the line's inventory attribute request. With none, an empty tag is cached. Unlike
		// getTagNumber, this branch needs a non-void tag.
		if ((getToScheduleAttrObject() != null) && (!YFCUtils.isVoid(getToScheduleAttrObject().getTag_Number()))) {
			YFSPromiseUtil.moveAttributeFromOneDBToAnother((YFCEntity) getToScheduleAttrObject(),(YFCEntity) oInvTag);
		} else if (!YFCUtils.isVoid(orderLineSchedule.getTag_Number())) {
			YFSPromiseUtil.moveAttributeFromOneDBToAnother((YFCEntity) orderLineSchedule,(YFCEntity) oInvTag);
		} else if (getOrderLine().getOrderLineInvAttRequest() != null) {				
			YFSPromiseUtil.moveAttributeFromOneDBToAnother((YFCEntity) getOrderLine().getOrderLineInvAttRequest(),(YFCEntity) oInvTag);
		} 
		return oInvTag;
	}

	// Checks if there is any service line that is used for delivery
	@Override
	public boolean hasSrvcLineAssociatedForDelivery() {
		if (getSrvcLineUsedForDelivery() != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Service line linked for delivery; its presence alone makes hasSrvcLineAssociatedForDelivery
	 * true.
	 */
	private YFSPromiseSrvcLine associatedDeliveryServiceLine;
	
	@Override
	public YFSPromiseSrvcLine getSrvcLineUsedForDelivery() {
		return associatedDeliveryServiceLine;
	}

	@Override
	public void setSrvcLineUsedForDelivery(YFSPromiseSrvcLine o) {
		associatedDeliveryServiceLine = o;
	}

	/**
	 * Service location is the same address as the ship-to.
	 */
	public YFS_Person_Info getServiceLocation() {
		return getShipToPersonInfo();
	}
	// Uses the merge node's address when forwarding is allowed
	@Override
	public YFS_Person_Info getShipToPersonInfo() {
		// With forwarding and a merge node, the merge node's address is used; otherwise line
		// ship-to, then order ship-to, then a new blank Person_Info, so this fallback chain does
		// not end in null.
		if (!YFCCommon.isVoid(getMergeNode())
				&& getPromiseHeader().isForwardingAllowed()) {
			return YCPFactory.getInstance().getShipNode(getPromiseHeader().getContext(),getMergeNode()).getShipNodePersonInfo();
		}
		YFS_Person_Info oPI = getOrderLine().getPersonInfoShipTo();
		
		if (oPI == null) {
			oPI = getOrderLine().getOrder().getPersonInfoShipTo();
		}
		if (oPI == null) {
			oPI = YFS_Person_Info.newInstance(getPromiseHeader().getContext());
		}
		return oPI;
	}

	@Override
	public String getDeliveryMethod() {
		return getOrderLine().getDelivery_Method();
	}

	@Override
	public String getProcureFromNode(){
		// Release mode never reports a procure-from node.
		if (YFCCommon.equals(((YFSSchHeader) getPromiseHeader()).getMode(),"Release")) 
			return "";
		// With a graph node and schedule and no rescheduling, unscheduled quantity chooses the
		// source. Example: 5 unscheduled returns the line's node; 0 returns "" in inquire mode and
		// the schedule's node otherwise.
		if(this.getGraphNode() != null && this.getOrderLineSchedule() != null && !((YFSSchHeader) getPromiseHeader()).isRescheduling())
		{
			double dUnScheduledQty = ((YFSOrderGraphNode)this.getGraphNode()).getTotalUnscheduledQty();
		
			if (((YFSSchHeader) getPromiseHeader()).isInquireMode()) 
				 				if(YFCDoubleUtils.equals(dUnScheduledQty, 0.0))
				 					return "";
			
			if(YFCDoubleUtils.greaterThan(dUnScheduledQty, 0.0)){
				return this.getOrderLine().getProcure_From_Node();
			}
			return this.getOrderLineSchedule().getProcure_From_Node();
		}
		else{
			return this.getOrderLine().getProcure_From_Node();
		}
	}

	public List getSubstituteItemAssociations() {
		YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
		oItemMgr.getItemAssociations(getPromiseHeader().getContext(), (String)"",(String) this.getItem_Id(),(String) this.getUom(),(String) this.getProduct_Class(),(String) "Substitutions", null);

		return new ArrayList();
	}

	@Override
	public boolean canCreateThroughassembly() {
		// Assembly is offered only for the MTO segment type.
		if(!YFCCommon.equals(getSegmentType(), "MTO"))
			return false;
		return true;
	}
	
	@Override
	public boolean requiresDelivery() {		
		// Delivery is required when a delivery service line is linked or the line's delivery
		// method is DEL.
		return hasSrvcLineAssociatedForDelivery() || YFCCommon.equals(getOrderLine().getDelivery_Method(),"DEL");
	}
	
	/**
	 * Held for callers of the getter; nothing in this class sets it besides setReservationDate.
	 */
	private YDate reservationDate = null; 
	@Override
	public YDate getReservationDate(){
		return reservationDate; 
	}
	public void setReservationDate(YDate value){
		reservationDate = value;
	}

	@Override
	public double getItemUnitWeight(){
		// Weight and volume come from the item details, but the weight UOM comes from the order
		// line.
		return getOrderLine().getItemDetails(false).getUnit_Weight();
	}
	@Override
	public String getItemUnitWeightUom(){
		return getOrderLine().getItem_Weight_Uom();
	}
	@Override
	public double getItemUnitVolume(){
		return getOrderLine().getItemDetails(false).getUnit_Volume();
	}
	@Override
	public String getItemUnitVolumeUom(){
		return getOrderLine().getItemDetails(false).getUnit_Volume_Uom();
	}

	@Override
	public boolean isProcurementAllowed() 
	{
	    // With external availability, a superclass veto wins over every line or item flag.
	    if ( getOrderLine().getOrder().isAvailabilityExternal( getPromiseHeader().getContext() ) && !super.isProcurementAllowed() )
	    {
	        return false;
	    }
	    // A line flag decides on its own (Y means allowed); otherwise the item blocks only on N;
	    // with no item details, allowed.
	    if (!YFCCommon.isVoid(getOrderLine().getIs_Procurement_Allowed())) 
		{
			return "Y".equalsIgnoreCase(getOrderLine().getIs_Procurement_Allowed());
		} 
	    else if(getOrderLine().getItemDetails(false) != null)
	    {
		    return !"N".equalsIgnoreCase(getOrderLine().getItemDetails(false).getIs_Procurement_Allowed());
	    }
	    return true;
	}

	@Override
	public boolean isForwardingAllowed() 
	{
	    // Same precedence as isProcurementAllowed without the external-availability check.
	    if (!YFCCommon.isVoid(getOrderLine().getIs_Forwarding_Allowed())) 
		    {
			    return "Y".equalsIgnoreCase(getOrderLine().getIs_Forwarding_Allowed());
		    }
	    else if(getOrderLine().getItemDetails(false) != null)
	    {
	    return !"N".equalsIgnoreCase(getOrderLine().getItemDetails(false).getIs_Forwarding_Allowed());
	    }
	    return true;
	}
	@Override
	public String getMergeNode() {
		// Line merge node first, then schedule's; null when neither is set or no schedule is held.
		if (!YFCCommon.isVoid(getOrderLine().getMerge_Node())) {
			return getOrderLine().getMerge_Node();
		} 
		else if (orderLineSchedule != null)
		{
			return this.orderLineSchedule.getMerge_Node();
		}
		return null;
	}

	@Override
	public String getFreightTerms() {
	    // Line FOB wins; otherwise the order header's FOB.
	    if ( !YFCCommon.isVoid( getOrderLine().getFob() ) )
	    {
	        return getOrderLine().getFob();
	    }
		return ((YFSSchHeader)getPromiseHeader()).getOrderHeader().getFob();
	}
	
	@Override
	public String getDepartmentCode(){
        return getOrderLine().getDepartment_Code();
       
    }

	@Override
	public String getItemClassificationForRouting() {
		// Returns the first ROUTING_GUIDE_CLASS value, only when the item object resolves; ""
		// otherwise.
		if ( this.getItemObject() != null )
	    {
            List colItemClassList = getOrderLine().getClassificationValues("ROUTING_GUIDE_CLASS");
            if ( ( colItemClassList != null ) && ( colItemClassList.size() > 0 ) )
            {
            	return (String) colItemClassList.get(0);
            }
	    }
		return "";
	}

	@Override
	public YTimestamp getMinShipByDate()
	{		
		return getOrderLine().getMin_Ship_By_Date();
	}
	
	/**
	 * Stays null for chained lines, so each call repeats the check and returns null.
	 */
	private List _colItemSubs= null;
	@Override
	public List getAllSubstituteItemAssociations() {
		if(_colItemSubs == null)
		{
			// Only for lines that are not chained from another order line.
		if ( YFCCommon.isVoid( getOrderLine().getChained_From_Order_Line_Key() ) )
		{
			_colItemSubs = new ArrayList();
			_colItemSubs.addAll(getPromiseLineExtension().getAllSubstituteItemAssociations());
		}		
		}
		return _colItemSubs;
	}

	@Override
	public String getItem_Id() {
		// Once quantity is scheduled, Release mode with a schedule uses the schedule's item,
		// otherwise the fulfilled item; before that, a preferred item from the extension beats the
		// line's item.
		if (
			( getGraphNode() != null ) && 
			YFCDoubleUtils.greaterThan( ( (YFSSchGraphNode) getGraphNode() ).getTotalScheduledQty(), 0.0) 
		   ) 
		{
			if (YFCUtils.equals( ((YFSSchHeader)this.getPromiseHeader()).getMode(), "Release" )
					&&
				this.getOrderLineSchedule() != null) 
			{
				return this.getOrderLineSchedule().getItem_Id();
			}
			return getOrderLine().getFulfilledItemID();
		}
		if (!YFCCommon.isVoid(this.getPromiseLineExtension().getPrefItemID()))
		{
			return this.getPromiseLineExtension().getPrefItemID();
		}
		return getOrderLine().getItem_Id();
	}

	@Override
	public String getUom() {
		// Mirrors getItem_Id; the preferred branch tests the preferred item ID but returns the
		// preferred UOM.
		if ( ( getGraphNode() != null ) && YFCDoubleUtils.greaterThan( ( (YFSSchGraphNode) getGraphNode() ).getTotalScheduledQty(), 0.0) ) 
		{
			if (YFCUtils.equals( ((YFSSchHeader)this.getPromiseHeader()).getMode(), "Release" )
					&&
					this.getOrderLineSchedule() != null) 
			{
				return this.getOrderLineSchedule().getUom();
			}
			return getOrderLine().getFulfilledItemUOM();
		}
		if (!YFCCommon.isVoid(this.getPromiseLineExtension().getPrefItemID()))
		{
			return this.getPromiseLineExtension().getPrefItemUOM();
		}
		return getOrderLine().getUom();
	}
	
	@Override
	public boolean isSubstitutionAllowed() 
	{
		// Substitution is refused once any quantity is scheduled; afterwards only an item flagged
		// Y allows it.
		if ( ( getGraphNode() != null ) && YFCDoubleUtils.greaterThan( ( (YFSSchGraphNode) getGraphNode() ).getTotalScheduledQty(), 0.0) )
		{
			return false;
		}
		if ( (getItemObject() != null) && 
				(! YFCCommon.isVoid( getItemObject().getItem_Id())))
		{
			if("Y".equalsIgnoreCase(getItemObject().getIs_Sub_On_Order_Allowed()))
			{
				return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Cached only when the lookup returns an item with a non-void ID, so failed lookups repeat on
	 * every call. The key depends on getItem_Id and getUom, so the cache reflects scheduled
	 * quantity at the first successful call.
	 */
	private YFS_Item oItemObject=null;
	@Override
	public YFS_Item getItemObject() {
		if ( oItemObject == null )
		{
            YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
            YFS_Item oItem = oItemMgr.getItemDetails( getPromiseHeader().getContext(),
                                                             getPromiseHeader().getEnterpriseCode(),
                                                             this.getItem_Id(),
                                                             this.getProduct_Class(),
                                                             this.getUom() );
            
            if (oItem != null && !YFCCommon.isVoid( oItem.getItem_Id() ) )
            {
                 oItemObject=oItem; 
            }
		}
		return oItemObject;
	}
	
	
	/**
	 * Replaced by reference in setPromiseReservations, so the caller's list is the one held.
	 */
	private List colReservations = new ArrayList();
    
    @Override
    public void setPromiseReservations(List colReservations)
    {
        this.colReservations = colReservations;
    }
 
    @Override
    public List getPromiseReservations()
    {
        return this.colReservations;
    }
	
	@Override
	public String getOrderLineReference() {
		return getOrderLine().getOrder_Line_Key();
	}

	@Override
	public String getLineRequiresGiftWrap(){
		return getOrderLine().getGift_Wrap();
	}

	@Override
	public boolean isGiftWrapRequired() {
		// Only an exact "Y" counts, unlike the case-insensitive flags above.
		if (YFCCommon.equals("Y", getOrderLine().getGift_Wrap())) {
			return true;
		}
		return false;
	}

	/**
	 * A null template writes all attributes, while a non-null one writes only those it names. Item
	 * dimension attributes need getItemObject to resolve, which may trigger the item lookup.
	 */
	@Override
	public void getDetailsXML(YFCElement promiseShipmentLineElem,
			YFCElement promiseLineTemplate) {
		if (promiseLineTemplate == null
				|| promiseLineTemplate.hasAttribute("ItemID")) {
			promiseShipmentLineElem.setAttribute("ItemID", getItem_Id());
		}

		if (promiseLineTemplate == null
				|| promiseLineTemplate.hasAttribute("ItemGroupCode")) {
			promiseShipmentLineElem.setAttribute("ItemGroupCode",
					getItemGroupCode());
		}

		if (promiseLineTemplate == null
				|| promiseLineTemplate.hasAttribute("IsBundleParent")) {
			promiseShipmentLineElem.setAttribute("IsBundleParent",
					isBundleParent());
		}

		if (promiseLineTemplate == null
				|| promiseLineTemplate.hasAttribute("ProductClass")) {
			promiseShipmentLineElem.setAttribute("ProductClass",
					getProduct_Class());
		}

		if (promiseLineTemplate == null
				|| promiseLineTemplate.hasAttribute("UnitOfMeasure")) {
			promiseShipmentLineElem.setAttribute("UnitOfMeasure", getUom());
		}

		if (promiseLineTemplate == null
				|| promiseLineTemplate.hasAttribute("FulfillmentType")) {
			promiseShipmentLineElem.setAttribute("FulfillmentType",
					getFulfillmentType());
		}

		if (getItemObject() != null) {
			if (promiseLineTemplate == null
					|| promiseLineTemplate.hasAttribute("ItemUnitCost")) {
				promiseShipmentLineElem.setAttribute("ItemUnitCost", getItemObject()
								.getUnit_Cost());
			}
			if (promiseLineTemplate == null
					|| promiseLineTemplate.hasAttribute("ItemUnitVolume")) {
				promiseShipmentLineElem.setAttribute("ItemUnitVolume", getItemObject()
								.getUnit_Volume());
			}
			if (promiseLineTemplate == null
					|| promiseLineTemplate.hasAttribute("ItemUnitVolumeUOM")) {
				promiseShipmentLineElem.setAttribute("ItemUnitVolumeUOM",
								getItemObject().getUnit_Volume_Uom());
			}
			if (promiseLineTemplate == null
					|| promiseLineTemplate.hasAttribute("ItemUnitWeight")) {
				promiseShipmentLineElem.setAttribute("ItemUnitWeight", getItemObject()
								.getUnit_Weight());
			}
			if (promiseLineTemplate == null
					|| promiseLineTemplate.hasAttribute("ItemUnitWeightUOM")) {
				promiseShipmentLineElem.setAttribute("ItemUnitWeightUOM",
								getItemObject().getUnit_Weight_Uom());
			}
			if (promiseLineTemplate == null
					|| promiseLineTemplate.hasAttribute("ItemUnitHeight")) {
				promiseShipmentLineElem.setAttribute("ItemUnitHeight", getItemObject()
								.getUnit_Height());
			}
			if (promiseLineTemplate == null
					|| promiseLineTemplate.hasAttribute("ItemUnitHeightUOM")) {
				promiseShipmentLineElem.setAttribute("ItemUnitHeightUOM",
								getItemObject().getUnit_Height_Uom());
			}

			if (promiseLineTemplate == null
					|| promiseLineTemplate.hasAttribute("ItemUnitLength")) {
				promiseShipmentLineElem.setAttribute("ItemUnitLength", getItemObject()
								.getUnit_Length());
			}
			if (promiseLineTemplate == null
					|| promiseLineTemplate.hasAttribute("ItemUnitLengthUOM")) {
				promiseShipmentLineElem.setAttribute("ItemUnitLengthUOM",
								getItemObject().getUnit_Length_Uom());
			}
			if (promiseLineTemplate == null
					|| promiseLineTemplate.hasAttribute("ItemUnitWidth")) {
				promiseShipmentLineElem.setAttribute("ItemUnitWidth", getItemObject()
								.getUnit_Width());
			}
			if (promiseLineTemplate == null
					|| promiseLineTemplate.hasAttribute("ItemUnitWidthUOM")) {
				promiseShipmentLineElem.setAttribute("ItemUnitWidthUOM",
								getItemObject().getUnit_Width_Uom());
			}
		}

	}

	@Override
	public List getCustomFailureReason()
	{
		return null;
	}

	@Override
	public void setCustomFailureReason( String sReason )
	{
	}

	public YFCElement getBestPathLineXML(YFCDocument doc,
			YFCElement template, String stLineName) {
		// Delegates entirely to the order line's XML.
		return getOrderLine().getXML(doc, template, stLineName);
	}

	/**
	 * Node to priority value, merged across setHighestPriorityNode calls.
	 */
	private Map<String, Double> oHighestNodePriorityMap = null;
	@Override
	public String getHighestPriorityNode() {
		if(oHighestNodePriorityMap == null || oHighestNodePriorityMap.size() == 0)
			return null;

		// Rebuilt each call; the first key is the node the utility comparator, built from this
		// map, ranks first.
		SortedMap<String,Double> sortedNodeonPriority = new TreeMap<String, Double>(YFSPromiseUtil.getSortNodeByPriorityComparer(oHighestNodePriorityMap));
		sortedNodeonPriority.putAll(oHighestNodePriorityMap);
		return sortedNodeonPriority.firstKey();
	}

	@Override
	public void setHighestPriorityNode(Map<String, Double> map) {
		// Later maps overwrite values for the same node; null clears everything.
		if (map != null) {
			if (oHighestNodePriorityMap == null) {
				oHighestNodePriorityMap = new HashMap<String, Double>();
			}
			oHighestNodePriorityMap.putAll(map);
		} else {
			oHighestNodePriorityMap = null;
		}

	}

	private List colSPLServiceLineOption = new ArrayList();
	
	@Override
	public void addPromiseLineOptions(List generatedPromiseLineOptions) {
		// Kept locally and then passed on to the superclass.
		colSPLServiceLineOption = generatedPromiseLineOptions;
		super.addPromiseLineOptions(generatedPromiseLineOptions);
		
	}
	
	@Override
	public void resetProperty( String sPropertyName, Object Value )
	{
		// Before the superclass applies an Eliminated reset, the value is recorded in the sourcing
		// audit cache.
		if ( YFCCommon.equals( sPropertyName, "Eliminated" ) )
		{ 
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromSolverElimination( Value );
		}
		super.resetProperty( sPropertyName, Value );
	}
	
	/**
	 * Empty until setAuditId is called.
	 */
	private String sAuditId = ""; 
	public String getAuditId() {
		return sAuditId;
	}

	public void setAuditId(String sAuditId) {
		this.sAuditId = sAuditId;
	}

}
