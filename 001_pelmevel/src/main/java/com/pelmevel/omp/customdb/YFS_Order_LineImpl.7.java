package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is an order line with lazy loading of its order and item. It tracks modification types per
 * pass and decides on repricing and inventory sync from attribute changes.
 */
public class YFS_Order_LineImpl extends YFS_Order_Line implements YCPAttributeModificationSupport, YCPAttrModHelper, YCPTransitCalculationInterface, YSharedAPILiterals
{


	

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);

   
    private YFS_Item oItem = null;

    /**
     * This list survives reset() while the line is back-ordered for release.
     */
    private List colModifiedScheduleList = new ArrayList();
    
    private YFCElement eSplitLines;

	/**
	 * These maps are static and shared by every order line instance.
	 */
	static Map preventedFieldsMap;
    static Map systemModificationFieldsMap;
    static Map virtualFieldsMap;

    
    
    
    
    
	
	public boolean isInventorySynchRequiredDueToOnlyDateChange(String checkPointId) {
		// true only when the requested ship or delivery date changed and none of the node or segment attributes did
		if ( hasAttributeChanged(checkPointId, "ShipNode") || hasAttributeChanged(checkPointId, "ReceivingNode")
				|| hasAttributeChanged(checkPointId, "Segment") || hasAttributeChanged(checkPointId, "SegmentType") || hasAttributeChanged(checkPointId, "MergeNode") 
				|| hasAttributeChanged(checkPointId, "ProcureFromNode") ) {
			return false;
		}
		if (hasAttributeChanged(checkPointId, "ReqShipDate") || hasAttributeChanged(checkPointId, "ReqDeliveryDate") ) {
			return true;
		}
		return false;
	}




	// Like isInventorySynchRequiredDueToOnlyDateChange, but the earliest dates count as well
	public boolean isInventorySynchForEarliestDateChange(String checkPointId){
		
		// The node and segment check is the same as in
		// isInventorySynchRequiredDueToOnlyDateChange; any such change rules out a date-only sync.
		if ( hasAttributeChanged(checkPointId, "ShipNode") || hasAttributeChanged(checkPointId, "ReceivingNode")
				|| hasAttributeChanged(checkPointId, "Segment") || hasAttributeChanged(checkPointId, "SegmentType") || hasAttributeChanged(checkPointId, "MergeNode") 
				|| hasAttributeChanged(checkPointId, "ProcureFromNode") ) {
			return false;
		}
		
		
		if (hasAttributeChanged(checkPointId, "ReqShipDate") || hasAttributeChanged(checkPointId, "ReqDeliveryDate") || hasAttributeChanged(checkPointId, "EarliestDeliveryDate") || hasAttributeChanged(checkPointId, "EarliestShipDate") ) {
				return true;
		}
		return false;
	}


	public boolean isQuantityCanceled()
	{
		if( isNewRecord())
		{
			return false;
		}
		
		// Unlike isQuantityAdded, this reads the old value without a checkpoint; with no old value
		// the old quantity is taken as 0, so no cancel is reported.
		Double dOldValue = (Double)getOldValue("OrderedQty");
		double dOldQty = 0;
		if(dOldValue != null){
			dOldQty 	= dOldValue.doubleValue();
		}
		if( getOrdered_Qty() < dOldQty ){
			return true;
		 }
		return false;
	}
	
	public boolean isQuantityAdded(String checkPointId)
	{
		if( isNewRecord())
		{
			return true;
		}
		
		// A new record always counts as added; an existing line with no old OrderedQty at this
		// checkpoint counts as not added.
		Double dOldValue = (Double)getOldValue(checkPointId, "OrderedQty");
		
		double dOldQty = 0;
		
		if(dOldValue != null)
		{
			dOldQty = dOldValue.doubleValue();

			if( YFCDoubleUtils.greaterThan(getOrdered_Qty(),dOldQty) ){
				return true;
			}
		}
		else
		{
			return false;
		}
		
		return false;
	}
	
    public String getOrderLineKeyGenerateIfReq(){
        // A key is generated only once; after that the stored key is returned unchanged.
        if(YFCUtils.isVoid(getOrder_Line_Key())){
           String sKey = YFS_Order_LineDBHome.getInstance().getUniqueKey((YFSContext)getDBContext(), YFS_Order_Line.getTableCode());
           setOrder_Line_Key(sKey);
           
        }
        return getOrder_Line_Key();
    }    
	
	public boolean isPriceCalculationRequired(YFSContext oEnv){
		
		YFS_Document_Params oDocParms = null ;
		
		oDocParms = getOrder().getDocument() ;
		
		boolean isDraft = "Y".equalsIgnoreCase(getOrder().getDraft_Order_Flag());
		boolean reprice = false ;

		// Repricing applies only when the document type requires pricing for this kind of order,
		// draft or actual. It then needs a price program change, an added quantity or a canceled
		// quantity.
		if( ( isDraft && oDocParms.draftOrderPricingRequired() ) ||
			( !isDraft && oDocParms.actualOrderPricingRequired() ) )
		{
			if( getOrder().hasAttributeChanged("","PriceProgramName") ||
				isQuantityAdded("") ||
				isQuantityCanceled() )
			{
				reprice = true;
			}
		}

		return reprice;
	}

	/**
	 *  Returns the cached item of this line, loading it again when it is
	 *  missing or a refresh is asked for. An empty item is used when none is found.
	 **/
	public YFS_Item getItemDetails(boolean bRefresh) {
		
		// The item is looked up only when the line has an order; otherwise, or when nothing is
		// found, an empty item is cached. This keeps later calls from looking it up again.
		if (this.oItem == null || bRefresh) {
			YFS_Item oItem = null;

			if (getOrder() != null) {
			    // Get from the Database
			    YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
			    
			    oItem = oItemMgr.getItemDetails((YFSContext) getDBContext(), getOrder().getEnterprise_Key(), getItem_Id(), getProduct_Class(), getUom());
			}

			if (oItem == null) {
			    // No item found: use an empty instance
				YFSContext oEnv = (YFSContext) getDBContext();
				oItem = YFS_Item.newInstance(oEnv);
			}

			this.setItemDetail(oItem);
		}
		
		return this.oItem;
		
	}
	
	public void setItemDetail(YFS_Item oItem) {
		this.oItem = oItem;
	}
	
	/**
	 * This shares the oItem cache with getItemDetails, so an item cached by either method is
	 * returned by the other unless bRefresh is true.
	 */
	public YFS_Item getItemDetailsWithTranUom(boolean bRefresh, String sTransactionalUom) {
		
		if (this.oItem == null || bRefresh) {
			YFS_Item oItem = null;

			if (getOrder() != null) {
			    // Get from the Database
			    YCMItemFactory oItemMgr = YCMFactory.getInstance()
		                                                .getItemFactory();
			    
			    oItem = oItemMgr.getItemDetails((YFSContext)getDBContext(), 
			    		getOrder().getEnterprise_Key(),
			    		getItem_Id(), getProduct_Class(), getUom(), "", sTransactionalUom);
			}

			if (oItem == null) {
			    // No item found: use an empty instance
				YFSContext oEnv = (YFSContext)getDBContext();
				oItem = YFS_Item.newInstance(oEnv);
			}

			this.setItemDetail(oItem);
		}
		
		return this.oItem;
	}
	
	
	
	public List getDependentLineList(){
		List colLines = getOrder().getOrderLineList();
		
		List colDependentLines = new ArrayList();
		
		YFS_Order_Line oLine = null ;
	
		cat.debug("######################## GETTING DEPENDENT LINES FOR LINE:" + getOrder_Line_Key() + ":Prime:" + getPrime_Line_No() );
		
		for( Iterator i = colLines.iterator(); i.hasNext(); )
		{
			oLine = (YFS_Order_Line)i.next();
			
			// A line is dependent when it points here by line key (only if both lines are saved),
			// by prime and sub line number, or by a non-empty transactional line id, and only if
			// its ordered quantity is above 0.
			if( 
				( ( YFCUtils.equals( oLine.getDependent_On_Line_Key() , getOrder_Line_Key() ) && !oLine.isNewRecord() && !isNewRecord() ) ||
				  ( oLine.getDependent_On_Prime_Line_No() == getPrime_Line_No() && oLine.getDependent_On_Sub_Line_No() == getSub_Line_No() ) ||
				  ( !YFCCommon.isVoid(oLine.getDependent_On_Transactional_Line_Id())  &&
					YFCUtils.equals(oLine.getDependent_On_Transactional_Line_Id() ,  getTransactional_Line_Id())  )
				) && YFCDoubleUtils.greaterThan(oLine.getOrdered_Qty(), 0)
			  ){
				colDependentLines.add(oLine);
			}
		}

		return colDependentLines;
	}
	
	
	public boolean isDependent(){
		if( (!YFCUtils.isVoid(getDependent_On_Line_Key()) && !isNewRecord()) ||
			( getDependent_On_Prime_Line_No() != 0 && getDependent_On_Sub_Line_No() != 0 ) ||
			( !YFCUtils.isVoid(getDependent_On_Transactional_Line_Id()) )
		  ){
			return true;
		}
		return false;
	}
	
	public double getChangedQty(String sCheckpoint){
		
		// The old quantity is the recorded OrderedQty, or the current quantity for a saved line
		// with no recorded change, or 0 for a new line. For example, old 10 and current 7 give -3,
		// and a new line of 5 gives 5.
		Double d = (Double)getOldValue("OrderedQty");
		
		double dOldQty = 0;
		if( d != null ){
			dOldQty = d.doubleValue();
		}else if( !isNewRecord() ){
			dOldQty = getOrdered_Qty();
		}
		
		return getOrdered_Qty() - dOldQty;
		
	}
		
	/**
	 * If there is only an instance of a YFS_Order_Line for the whole order
	 * irrespective of the number of shipments this method would help
	 * the developer to get list of YFS_Order_Release_Status related to the 
	 * particular order line which is a part of a particular shipment.
	 * @param sOrderReleaseKey OrderReleaseKey of which only the YFS_Order_Release_Status objects will
	 * be returned
	 * @return List of YFS_Order_Release_Status of this order line which belong to the given shipment 
	 * Note :If no sOrderReleaseKey is specified then the entire list of
	 * YFS_Order_Release_Status for this order line would be returned
	 */
	public List getReleaseLineStatusList(String sOrderReleaseKey) {
		// The status collection is loaded on first use.
		if(getLineStatus() == null)
				getStatusCollection();
		// With no release key this returns the list from getLineStatus() itself rather than a
		// filtered one.
		if(YFCUtils.isVoid(sOrderReleaseKey))
			return getLineStatus();
		List releaseLineStatusList = new ArrayList();
		if(getLineStatus() != null && getLineStatus().size() > 0)
			for(int i = 0; i < getLineStatus().size(); i++) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)getLineStatus().get(i);
				if(YFCUtils.equals(sOrderReleaseKey, oStatus.getOrder_Release_Key()))
					releaseLineStatusList.add(oStatus);
			}

		return releaseLineStatusList;
	}		
	
	/**
	 * Returns a map keyed by the chained_to_order_line_key's from the
	 * YFS_Order_Release_Status objects of this line; the values are left null.
	 */
	public Map getChainedLineMap() {
		YFS_Order_Line oChainedOrderLine = null;
		YFS_Order_Release_Status oSts = null;
		Map chainedToKeyMap = new HashMap();
		// Several statuses chained to the same line collapse into one map key.
		for(Iterator i = getLineStatus().iterator(); i.hasNext(); ) {
			oSts = (YFS_Order_Release_Status)i.next();
			if(!YFCUtils.isVoid(oSts.getChained_To_Order_Line_Key()))
				chainedToKeyMap.put(oSts.getChained_To_Order_Line_Key(), null);
		}
		
		Set lineKeySet = chainedToKeyMap.keySet();
		for(Iterator i1 = lineKeySet.iterator(); i1.hasNext();) {
			
			String sLineKey = (String)i1.next();
			YFSSuperOrderManager.getOrderLine((YFSContext) getDBContext(),
					"", "","",sLineKey, null);
			chainedToKeyMap.put(sLineKey,null);
			
		}

		return chainedToKeyMap;
	}


	private Set modTypeSet = null;

    private static Collection colProtectedAttrs;
    
    private static Collection colSystemModificationAttrs;
    
    private static Collection colCustomModificationAttrs;
    
    private static Collection colModifiableAttrs;
    
    private static Collection colVirtualAttrs;
    
    private static Collection colMiscAttrs;
    
    private static Map oAttrModTypeMap;

    public Map getPreventedFieldsMap()
    {
    	return preventedFieldsMap;
    }
    
    public Collection getCustomModificationFieldSet()
    {
    	return colCustomModificationAttrs;
    }
    
	public Set getModTypeSet() {
		// The set is created lazily because reset() sets it back to null.
		if (modTypeSet == null) {
			modTypeSet = new HashSet();
		}
		return modTypeSet;
	}

	public void setModTypeSet(Set x) {
		modTypeSet = x;
	}

	public void addModType(String sModType) {
		if (modTypeSet == null) {
			modTypeSet = new HashSet();
		}
		cat.debug("&&&&&&&&&&&&&&&&&&&&&&& adding modification type to order line: " + sModType);
		modTypeSet.add(sModType);
	}
	
	public String getModTypeName(String sName) {
		String sModType = YCPStatusModification.getModTypeForAttrName(
                           (YFSContext)getDBContext(), sName, "ORDER_LINE", 
                           getOrder().getDocument_Type(), "ORDER_FULFILLMENT"); 		
		cat.debug("&&&&&&&&&&&&&&&&&Changed ATTR:"+sName+">>>>>>>>ModType:"+sModType+":NEW:"+getValue(sName)+":Old:"+getOldValue(sName));
	    return sModType;
	}
	
	public boolean isModificationDoneForModType(String sModificationType)
	{
		// The result is false when no modification type has been recorded yet.
		if (modTypeSet != null && modTypeSet.size()>0)
		{
			if (modTypeSet.contains(sModificationType))
			{
				return true;
			}
			return false;
		}
		return false;
	}
    
    public Map getSystemModTypeAttrMap()
    {
    	return systemModificationFieldsMap;
    }
    
    public Collection getModifiableAttrSet()
    {
    	return colModifiableAttrs;
    }

    /**
     * Method getAttrModTypeMap.
     * Loads the map cache if it doesn't exist
     * @return Map
     */
	public Map getAttrModTypeMap(YFSContext oEnv, String sProcessTypeKey)
	{
		// The map is static and built only on the first call, so every later caller gets that same
		// map whatever context or sProcessTypeKey it passes.
		if( oAttrModTypeMap == null)
		{
			oAttrModTypeMap = YCPStatusModification.getAttrModTypeMap(oEnv, "ORDER_LINE", this, sProcessTypeKey);
		}
		return oAttrModTypeMap;
	}
	public boolean isVirtualAttribute(String sXMLAttrName)
	{
		return isVirtual(sXMLAttrName);
	}
    public static boolean isVirtual(String sXMLAttrName)
    {
    	// Only the value "Y" marks an attribute as virtual; a missing entry counts as not virtual.
    	String val = (String)virtualFieldsMap.get(sXMLAttrName);
    	
    	if(YFCUtils.equals(val,"Y"))
    		return true;
    	else
    		return false;
    }

    

	private List colBuiltScheduleList = new ArrayList();

	public List getBuiltScheduleList() {
        return colBuiltScheduleList;
    }
    
	private YFCElement eOverrideSplitElement = null;

	public YFCElement getOverrideSplitElement() {
		return eOverrideSplitElement;
	}

	public void setOverrideSplitElement(YFCElement e) {
		eOverrideSplitElement = e;
	}
	  public void setUnit_Price(double d){

          // Only a real change in price marks the charges as changed. Product lines that are
          // already partly invoiced also flag the order for an invoice adjustment.
          if( d != getUnit_Price()) {
              setChargeAttrChanged(true);
              if(
                 YFCCommon.equals(getItem_Group_Code(), "PROD") &&
                 YFCDoubleUtils.greaterThan(getInvoiced_Qty(), 0)
                )
               {getOrder().setConsiderAdjustInvoice(true);

            }
          }
          super.setUnit_Price(d);
      }
    
    // Falls back to the order's mark-for key when the line has none
    public String getMark_For_Key() {
        // A blank line-level mark-for key falls back to the order's key.
        if (YFCCommon.isVoid(super.getMark_For_Key())) {
            return getOrder().getMark_For_Key();
        }
        else {
            return super.getMark_For_Key();
        }
    }

    /**
     * Method hasObjectChanged.
     * Determines whether any of the attributes of the object or its child
     * objects have changed so that a save needs to be done
     * @return boolean
     */
    public boolean hasObjectChanged() 
    {
        // Hang-off objects are checked only when loaded, so unloaded children never count as
        // changed.
        if ( hasChanged() || hasAnyHangoffChanged() )
        {
            return true;
        }
        if (isPersonInfoShipToLoaded()) 
        {
            YFS_Person_Info oLineLevelShipTo = getPersonInfoShipTo();
            if (oLineLevelShipTo != null && oLineLevelShipTo.hasChanged()) 
            {
                return true;
            }
        }

        if (isPersonInfoMarkForLoaded()) 
        {
            YFS_Person_Info oLineLevelMarkFor = getPersonInfoMarkFor();
            if (oLineLevelMarkFor != null && oLineLevelMarkFor.hasChanged()) 
            {
                return true;
            }
        }

        if (isOrderLineInstructionListLoaded()) {
            for (Iterator i = getOrderLineInstructionList().iterator(); i.hasNext();) 
            {
                YFS_Instruction_Detail cobj = (YFS_Instruction_Detail) i.next();
                if (cobj.hasChanged()) 
                {
                    return true;
                }
            }
        }
        
        if (isNoteListLoaded()) {
            for (Iterator i = getNoteList().iterator(); i.hasNext();) 
            {
                YFS_Notes cobj = (YFS_Notes) i.next();
                if (cobj.hasChanged()) 
                {
                    return true;
                }
            }
        }
        if (isOrderLineAdditionalAddressListLoaded()) 
        {
            for (Iterator i = getOrderLineAdditionalAddressList().iterator(); i.hasNext();) 
            {
                YFS_Entity_Address cobj = (YFS_Entity_Address) i.next();
                if (cobj.hasChanged()) 
                {
                    return true;
                }
            }
        }
		// Kit lines are saved along with the order line, so their changes count too

		if (isKitLineListLoaded()) 
		{
		    for (Iterator i = getKitLineList().iterator(); i.hasNext();) 
		    {
				YFS_Order_Kit_Line cobj = (YFS_Order_Kit_Line) i.next();
				if (cobj.hasChanged()) 
				{
				    return true;
				}
			}
		}

		// So does the inventory attribute request of the line
		if (isOrderLineInvAttRequestLoaded()) 
		{
			YFS_Order_Line_Req_Tag oOrderLineInvAttReq = getOrderLineInvAttRequest();
			if (oOrderLineInvAttReq != null && oOrderLineInvAttReq.hasChanged()) 
			{
				return true;
			}
		}
        return false;
    }


    public void reset() 
    {
        // The per-pass modification and split state is cleared before the base reset runs.
        setModTypeSet(null);
        setAction(" ");
        eSplitLines = null;
        setAttribute("OrderReleaseKey", null);
        setAttribute("ChainedToLineKey", null);        
        setAttribute("FromStatus", null);        
        setAttribute("ToStatus", null);        
        setAttribute("OldSplitQty", null);        
		// The modified schedule list is kept across a reset while the line's BackOrderedForRelease
		// attribute is "Y"; otherwise it is cleared.
		if(!YFCCommon.equals( (String)getAttribute("BackOrderedForRelease"), "Y") ) {
			colModifiedScheduleList.clear();
		}
        setTotalQtyToCancel(0);
        setQuantityToSplit(0);
        setAdd_To_Order_Release_Key("null");
        setAdd_To_Order_Release_Key(" ");

        super.reset();
    }    

    // Loads the order header when it is not loaded yet and the line has a header key
    public YFS_Order_Header getOrder()
    {
        YFS_Order_Header oObj = null;
        if (!isOrderLoaded() && !YFCUtils.isVoid(getOrder_Header_Key()))
        {
            YFSContext oEnv = (YFSContext) getDBContext();
            oObj = OMPFactory.getInstance().getOrderHeader(oEnv, getOrder_Header_Key(), null, null, null, null);
            setOrder(oObj);
        }
        return super.getOrder();
    }

    public double computePricingQuantityBasedUponPricingUOM(YFSContext oEnv, double dQuantity)
    {
        double convertedPricingQuantity = 0.0;
        // Lines of item group "PROD" use the product strategy; every other group keeps the
        // quantity unchanged.
        if (YFCCommon.equals(getItem_Group_Code(), "PROD"))
        {
            convertedPricingQuantity = computePricingQuantityForProductLine(oEnv, dQuantity);
        }
        else
        {
            convertedPricingQuantity = computePricingQuantityForServiceLine(oEnv, dQuantity);
        }
        return convertedPricingQuantity;
    }

    // Only the "IQTY" pricing quantity strategy is supported for product lines
    public double computePricingQuantityForProductLine(YFSContext oEnv, double dQuantity)
    {
        double pricingQuantity = 0.0;
        // With strategy "IQTY", a quantity of 4 and a conversion factor of 2.5 give a pricing
        // quantity of 10. Any other strategy throws OMP10034 naming the strategy and the item.
        if (YFCCommon.equals(getPricing_Quantity_Strategy(), "IQTY"))
        {
            pricingQuantity = dQuantity * getPricing_Quantity_Conv_Factor();
            return pricingQuantity;
        }
        YFCException ex = new YFCException("OMP10034");
        ex.setAttribute("PricingQuantityStrategy", getPricing_Quantity_Strategy());
        ex.setAttribute("ItemID", getItem_Id());
        throw ex;
    }

    public double computePricingQuantityForServiceLine(YFSContext oEnv, double dQuantity)
    {
        return dQuantity;
    }

    // Sums the service quantity in proportion to the ordered quantity of each associated product line
    public double getPricingQuantityAndUOMBasedOnAssociatedProdLines(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line oServiceLine)
    {
        List oProdLineAssocList = oServiceLine.getProductLineAssociationList();
        double quantity = 0.0;
        for (Iterator i = oProdLineAssocList.iterator(); i.hasNext();)
        {
            YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
            YFS_Order_Line oProductLine = oProdSerAssoc.getProductLine();
            // Each product line adds its ordered quantity scaled by the association's
            // service-to-product ratio. For example, 1 service per 2 products on a line ordering 6
            // adds 3. An empty association list gives 0.
            quantity = quantity + oProdSerAssoc.getPricing_Service_Quantity() * oProductLine.getOrdered_Qty()
                    / oProdSerAssoc.getPricing_Product_Quantity();
        }
        return quantity;
    }

    /**
     * This flag is not cleared by reset().
     */
    private boolean bIsChangeReleaseCalled = false;    
    public boolean isChangeReleaseCalled() {
        return bIsChangeReleaseCalled;
    }
    public void setChangeReleaseCalled(boolean b) {
        bIsChangeReleaseCalled = b;
    }

    
    /**
     * The result is 0 when the option list is null or empty.
     */
    public double getTotalOptionQuantity()
    {
    	double dOptionQty = 0.0 ;
    	if( getOrderLineOptionList() != null )
    	{
    		for( Iterator i = getOrderLineOptionList().iterator(); i.hasNext(); )
    		{
    			YFS_Order_Line_Option oOption = (YFS_Order_Line_Option)i.next();
    			dOptionQty = dOptionQty + oOption.getQuantity();
    		}
    	}
    	
    	return dOptionQty;
    }
    
	public boolean isLogicalKit(){
		
		// Only the kit code "LK" marks a logical kit.
		if( YFCCommon.equals("LK", getKit_Code()) ){
			return true;
		}
		
		return false;
		
			
	}
	
	public boolean isPhysicalKit(){
		// Only the kit code "PK" marks a physical kit.
		if( YFCCommon.equals("PK", getKit_Code()) ){
			return true;
		}
		return false;
	}
	
	
	public YTimestamp getEff_Req_Ship_Date(){
		// A blank line-level date falls back to the order's date.
		if( YFCCommon.isVoid(getReq_Ship_Date()) ){
			return getOrder().getReq_Ship_Date();
		}else{
			return getReq_Ship_Date();
		}
	}

	public YTimestamp getEff_Req_Delivery_Date(){
		if( YFCCommon.isVoid(getReq_Delivery_Date()) ){
			return getOrder().getReq_Delivery_Date();
		}else{
			return getReq_Delivery_Date();
		}
	}
	
	public YTimestamp getEff_Req_Cancel_Date(){
		// A cancel date equal to the high timestamp is treated as unset, so the order's cancel
		// date is used instead.
		if( !YFCCommon.isVoid(getReq_Cancel_Date()) && !YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true) ){
			return getReq_Cancel_Date();
		}else{
			return getOrder().getReq_Cancel_Date();
		}
	}
	  
}
