package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_LineImpl extends YFS_Order_Line implements YCPAttributeModificationSupport, YCPAttrModHelper, YCPTransitCalculationInterface, YSharedAPILiterals {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);
    private YFS_Item oItem = null;
    private Map<String, YFS_Item> mapTransactionalUOMToItem = new HashMap<String, YFS_Item>();
    private Map<String, Boolean> colInvCapRequiredFlagMap = new HashMap<String, Boolean>();
    private double dReturnableQuantity = -1;
    private Boolean triggeredRepricing = null;
    private boolean requiredPostPricing = true;

    private List colModifiedScheduleList = new ArrayList();
    private YFCElement eSplitLines;

    static Map preventedFieldsMap;
    static Map systemModificationFieldsMap;
    static Map virtualFieldsMap;

    private Double dPriceableQuantity = -1.0;

    boolean postPricingAffectedPricingInput = false;

    public double getStatusQuantity() {
        double dStatusQuantity = 0.0;
        if ((getLineStatus() != null) && (getLineStatus().size() > 0)) {
            YFS_Order_Release_Status oOrdStat = null;
            for (int i = 0; i < getLineStatus().size(); i++) {
                oOrdStat = (YFS_Order_Release_Status) getLineStatus().get(i);
                // Statuses 1400, 9000 and 9020 are excluded from the sum. A line with no statuses
                // yields 0.
                if (!YFCUtils.equals(oOrdStat.getStatus(), "1400") &&
                    !YFCUtils.equals(oOrdStat.getStatus(), "9000") &&
                    !YFCUtils.equals(oOrdStat.getStatus(), "9020"))
                    dStatusQuantity = dStatusQuantity + oOrdStat.getStatus_Quantity();
            }
        }
        return dStatusQuantity;
    }

    public YFS_Order_Line copyObject() {
        YFS_Order_Line obj = YFS_Order_Line.newInstance(getDBContext());
        obj.copyFrom(this);
        // The keys are cleared so the copy is not tied to this line or its order.
        obj.setOrder_Line_Key(null);
        obj.setOrder_Header_Key(null);
        obj.setFlags(true);
        return obj;
    }

    public boolean isInventorySynchRequired(String checkPointId) {
        // Operator precedence ties the NodeChangedBySchedule check only to the ShipNode change. A
        // ShipNode change counts only while that attribute is void, but a change to any other
        // listed attribute counts on its own.
        if ((hasAttributeChanged(checkPointId, "ShipNode")) && ( YFCCommon.isVoid(getAttribute("NodeChangedBySchedule"))) ||
            (hasAttributeChanged(checkPointId,"ReceivingNode")) ||
            (hasAttributeChanged(checkPointId,"EarliestDeliveryDate")) ||
            (hasAttributeChanged(checkPointId,"EarliestShipDate")) ||
            (hasAttributeChanged(checkPointId,"Segment")) ||
            (hasAttributeChanged(checkPointId,"SegmentType")) ||
            (hasAttributeChanged(checkPointId, "MergeNode")) ||
            (hasAttributeChanged(checkPointId, "ProcureFromNode")) ||
            (hasAttributeChanged(checkPointId, "PromisedApptStartDate")) ||
            (hasAttributeChanged(checkPointId, "PromisedApptEndDate"))||
            (hasAttributeChanged(checkPointId, "MinShipByDate")) 
           )
            return true;
        // The inventory attribute request is checked only if already loaded, so this check never
        // triggers a load.
        if ((isOrderLineInvAttRequestLoaded()) && (getOrderLineInvAttRequest() != null) && (getOrderLineInvAttRequest().hasChanged()))
            return true;

        //Support recalculation of earliest ship/delivery dates
        if (YFCCommon.equals((String)getAttribute("RecalculateEarliestDates"),"Y")) {
            return true;
        }
        return false;
    }
	
	/**
     * 
     * @param checkPointId
     * @return true if only appointment or earliest dates changed and no node or segment attribute changed.
     */
    public boolean isInventorySynchRequiredDueToOnlyApptChange(String checkPointId)
    {
       // Returns false when the line has no current work order key and that key did not change at
       // this checkpoint, or when any node or segment attribute changed. Only after that do
       // appointment or earliest-date changes count.
       if( (YFCCommon.isVoid(getCurrent_Work_Order_Key()) && YFCCommon.isVoid(this.getCurrent_Work_Order_Key()) && !hasAttributeChanged(checkPointId, "CurrentWorkOrderKey"))
    		   || hasAttributeChanged(checkPointId, "ShipNode")||
           (hasAttributeChanged(checkPointId,"ReceivingNode")) ||
           (hasAttributeChanged ( checkPointId, "Segment")) ||
           (hasAttributeChanged(checkPointId,"SegmentType")) ||
           (hasAttributeChanged(checkPointId, "MergeNode")) ||
           (hasAttributeChanged(checkPointId, "ProcureFromNode"))
          )

        {
            return false;
        }

        if(hasAttributeChanged(checkPointId, "PromisedApptStartDate") || 
           hasAttributeChanged(checkPointId, "PromisedApptEndDate") ||
           hasAttributeChanged(checkPointId,"EarliestDeliveryDate") ||
           hasAttributeChanged(checkPointId,"EarliestShipDate")) {
           return true;
        }
        return false;
    }
    
    /**
     * 
     * @param checkPointId
     * @return true if only requested dates changed and no node or segment attribute changed.
     */
     public boolean isInventorySynchRequiredDueToOnlyDateChange(String checkPointId)
    {  
    	    if(
     (hasAttributeChanged(checkPointId, "ShipNode")) ||
     (hasAttributeChanged(checkPointId, "ReceivingNode")) ||
     (hasAttributeChanged(checkPointId, "Segment")) ||
     (hasAttributeChanged(checkPointId, "SegmentType")) ||
     (hasAttributeChanged(checkPointId, "MergeNode")) ||
     (hasAttributeChanged(checkPointId, "ProcureFromNode")) )
          return false;
    	 
    	 // Requested ship or delivery dates count only when no node or segment attribute changed.
    	 if(hasAttributeChanged(checkPointId,"ReqShipDate") ||
                hasAttributeChanged(checkPointId,"ReqDeliveryDate") )   
        {   
    		 return true;
        }
        return false;
    }
    public boolean isInventorySynchForEarliestDateChange(String checkPointId) {
        if ((hasAttributeChanged(checkPointId, "ShipNode")) || (hasAttributeChanged(checkPointId, "ReceivingNode")) || (hasAttributeChanged(checkPointId, "Segment")) ||
            (hasAttributeChanged(checkPointId, "SegmentType")) || (hasAttributeChanged(checkPointId, "MergeNode")) || (hasAttributeChanged(checkPointId, "ProcureFromNode")))
            return false;
        // Like the date-only check, but earliest ship or delivery date changes also count.
        if ((hasAttributeChanged(checkPointId, "ReqShipDate")) || (hasAttributeChanged(checkPointId, "ReqDeliveryDate")) || (hasAttributeChanged(checkPointId, "EarliestDeliveryDate")) || (hasAttributeChanged(checkPointId, "EarliestShipDate")))
            return true;
        return false;
    }

    public boolean isQuantityCanceled() {
        // New records never count as canceled. A missing old value is taken as 0. For example, old
        // 10 and now 7 gives true.
        if (isNewRecord()) return false;
        Double dOldValue = (Double) getOldValue("OrderedQty");
        double dOldQty = 0.0;
        if (dOldValue != null)
            dOldQty = dOldValue.doubleValue();

        if ((double) getOrdered_Qty() < dOldQty) {
            return true;
        }
        return false;

    }

    public boolean isQuantityAdded(String checkPointId) {
        // New records always count as added. A persisted line with no old value at this checkpoint
        // counts as not added.
        if (isNewRecord()) return true;
        Double dOldValue = (Double) getOldValue(checkPointId, "OrderedQty");
        double dOldQty = 0.0;
        if (dOldValue != null)
            dOldQty = dOldValue.doubleValue();
		else
            return false;

        if (YFCDoubleUtils.greaterThan(getOrdered_Qty(), dOldQty)) {
            return true;
        }
        return false;

    }

    public String getOrderLineKeyGenerateIfReq() {
        if (YFCUtils.isVoid(getOrder_Line_Key())) {
            // The key is generated once and stored, so repeated calls return the same key.
            String sKey = YFS_Order_LineDBHome.getInstance().getUniqueKey((YFSContext) getDBContext(), getTableCode());
            setOrder_Line_Key(sKey); //to avoid having to generate key again next time
        }
        return getOrder_Line_Key();
    }

    public boolean isPriceCalculationRequired(YFSContext oEnv) {
        YFS_Document_Params oDocParms = null;
        oDocParms = getOrder().getDocument();
        boolean isDraft = "Y".equalsIgnoreCase(getOrder().getDraft_Order_Flag());		
		boolean reprice = false;
	    // Repricing needs two things. Pricing must be required for this order kind, draft or
	    // actual, by the document params. Also, the price program must have changed, or quantity
	    // must have been added or canceled. The empty string is passed as the checkpoint.
	    if (((isDraft && oDocParms.draftOrderPricingRequired())|| (!isDraft && oDocParms.actualOrderPricingRequired())) && (getOrder().hasAttributeChanged("", "PriceProgramName") || isQuantityAdded("") || isQuantityCanceled())) reprice = true;
	    return reprice;
    }

    public boolean isItemDetailsLoaded() {
        return (null != oItem);
    }

    public YFS_Item getItemDetails(boolean bRefresh) {
        if ((null == oItem) || (bRefresh == true)) {
            // This local shadows the field. The method returns the field, which setItemDetail has
            // just set.
            YFS_Item oItem = null;
            cat.beginTimer("loadItemDetails");
            if (getOrder() != null) {
                YCMItemFactory oItemMgr =(YCMItemFactory) YCMFactory.getInstance().getItemFactory();
                oItem = (YFS_Item) oItemMgr.getItemDetails((YFSContext)getDBContext(), getOrder().getEnterprise_Key(), getItem_Id(), getProduct_Class(),getUom(), null, getOrdering_UOM());
            }
            // An empty item is cached in place of null, so callers get an object and the lookup is
            // not repeated until a refresh.
            if(oItem == null){
                YFSContext oEnv= (YFSContext)getDBContext();
                oItem = YFS_Item.newInstance(oEnv);
            }
            setItemDetail(oItem);
            cat.endTimer("loadItemDetails");
        }

        return oItem;
    }

    public void setItemDetail(YFS_Item oItem) {
        this.oItem = oItem;
    }

    public void setItem_Id(String arg0) {
        super.setItem_Id(arg0);
        // Changing the item invalidates both the main item cache and the per-UOM cache.
        oItem = null;
        mapTransactionalUOMToItem.clear();
    }

    public void setUom(String arg0) {
        super.setUom(arg0);
        // Changing the UOM invalidates both item caches, for the same reason as setItem_Id.
        oItem = null;
        mapTransactionalUOMToItem.clear();
    }

    public YFS_Item getItemDetailsWithTranUom(boolean bRefresh, String sTransactionalUom) {
        //If sTransactionalUom Is Void, UoM is Same As Transaction UoM.
        if (YFCCommon.isVoid(sTransactionalUom) || YFCCommon.equals(this.getUom(), sTransactionalUom))
            return getItemDetails(bRefresh);
		// Items are cached per transactional UOM. A void UOM, or one equal to the line's UOM, goes
		// through the main cache instead.
		YFS_Item tmpItem = mapTransactionalUOMToItem.get(sTransactionalUom);
		if (tmpItem == null || bRefresh) {
			cat.beginTimer("loadItemDetailsWithTranUom");
			tmpItem = null;
			if (getOrder() != null) {
				YCMItemFactory oItemMgr =(YCMItemFactory) YCMFactory.getInstance().getItemFactory();
				tmpItem = (YFS_Item) oItemMgr.getItemDetails((YFSContext)getDBContext(), getOrder().getEnterprise_Key(), getItem_Id(), getProduct_Class(),getUom(), "",sTransactionalUom);
			}
			if (tmpItem == null) {
				YFSContext oEnv = (YFSContext)getDBContext();
				tmpItem = YFS_Item.newInstance(oEnv);
			}

			mapTransactionalUOMToItem.put(sTransactionalUom, tmpItem);
			cat.endTimer("loadItemDetailsWithTranUom");
		}

		return tmpItem;
    }

    public List getDependentLineList() {
        List colLines = getOrder().getOrderLineList();
        List colDependentLines = new ArrayList();
        cat.debug("######################## GETTING DEPENDENT LINES FOR LINE:%s;Prime:%s", getOrder_Line_Key(), getPrime_Line_No());
        YFS_Order_Line oLine = null;
        for (Iterator i = colLines.iterator(); i.hasNext();) {
            oLine = (YFS_Order_Line) i.next();
            // A line counts as dependent if any of three links matches. The first is a
            // dependent-on line key, which counts only when both lines are already persisted. The
            // second is a matching prime and sub line number pair. The third is a non-void
            // matching transactional line id. Lines with an ordered quantity of zero or less are
            // always left out.
            if (((YFCUtils.equals(oLine.getDependent_On_Line_Key(), getOrder_Line_Key()) && !oLine.isNewRecord() && !isNewRecord())
                    || ((oLine.getDependent_On_Prime_Line_No() == getPrime_Line_No()) && (oLine.getDependent_On_Sub_Line_No() == this.getSub_Line_No()))
                    ||(!YFCCommon.isVoid(oLine.getDependent_On_Transactional_Line_Id()) && YFCUtils.equals(oLine.getDependent_On_Transactional_Line_Id(), this.getTransactional_Line_Id()))
                    ) && (YFCDoubleUtils.greaterThan(oLine.getOrdered_Qty(), 0.0))) {
                colDependentLines.add(oLine);
            }
        }
        return colDependentLines;
    }

    public boolean isDependent() {
        // The prime and sub line numbers both have to be non-zero to count.
        if ((!YFCUtils.isVoid(getDependent_On_Line_Key()) && !isNewRecord())
                || ((getDependent_On_Prime_Line_No() != 0) && (getDependent_On_Sub_Line_No() != 0))
                || (!YFCUtils.isVoid(this.getDependent_On_Transactional_Line_Id()))
                )
            return true;
        return false;
    }

    public double getChangedQty(String sCheckpoint) {
        // If no old OrderedQty is recorded, a persisted line reports 0 and a new line reports its
        // full ordered quantity. For example, old 10 and now 4 gives -6, and a new line ordered at
        // 5 gives 5.
        Double dOldQuantity = (Double) getOldValue("OrderedQty");
        double dOldQty = 0.0;
        if (dOldQuantity != null)
            dOldQty = dOldQuantity.doubleValue();
        else if (!isNewRecord())
            dOldQty = (Double) getOrdered_Qty();
        return ((double) getOrdered_Qty()) - dOldQty;
    }

    public List getReleaseLineStatusList(String sOrderReleaseKey) {

        // Loads the status collection if it is not yet present. A void release key returns
        // getLineStatus() unfiltered.
        if (getLineStatus() == null)
            getStatusCollection();

        if ( YFCUtils.isVoid(sOrderReleaseKey))
            return getLineStatus();

        List releaseLineStatusList = new ArrayList();

        if ((getLineStatus() != null)&&(getLineStatus().size() > 0)) {
            for (int i = 0; i < getLineStatus().size(); i++) {
                YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) getLineStatus().get(i);

                if (YFCUtils.equals(sOrderReleaseKey, oStatus.getOrder_Release_Key())) {
                    releaseLineStatusList.add(oStatus);
                }
            }
        }

        return releaseLineStatusList;

    }

    public Map getChainedLineMap() {
        YFS_Order_Line oChainedOrderLine = null;
        YFS_Order_Release_Status oSts = null;
        Map chainedToKeyMap = new HashMap();
        // Only the keys matter here. Duplicate chained-to keys collapse into one entry, and every
        // value stays null.
        for (Iterator i = getLineStatus().iterator(); i.hasNext();) {
            oSts = (YFS_Order_Release_Status) i.next();
            if (!YFCUtils.isVoid(oSts.getChained_To_Order_Line_Key())) {
                chainedToKeyMap.put(oSts.getChained_To_Order_Line_Key(), null);
            }
        }
        Set lineKeySet = chainedToKeyMap.keySet();
        for (Iterator i = lineKeySet.iterator(); i.hasNext();) {
            String sLineKey = (String) i.next();
            YFSSuperOrderManager.getOrderLine((YFSContext)getDBContext(),"","","",sLineKey, null);
            chainedToKeyMap.put(sLineKey, null);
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

    public Map getPreventedFieldsMap() {
        return preventedFieldsMap;

    }

	public Collection getCustomModificationFieldSet() {
        return colCustomModificationAttrs;
    }

    public Set getModTypeSet() {
        if(modTypeSet ==null ) modTypeSet = new HashSet();
        return modTypeSet;
    }

    public void setModTypeSet(Set x) {
        modTypeSet = x;
        // A non-empty set registers this line with the order as potentially modified. Passing null
        // or an empty set does not register it.
        if(x!=null && x.size()>0) this.getOrder().addPotentiallyModifiedLine(this);
    }

    public void addModType(String sModType) {
        if(modTypeSet ==null ) modTypeSet = new HashSet();

        cat.debug("adding modification type to order line: %s", sModType);
        // Void modification types are ignored, though the set is still created.
        if (!YFCCommon.isVoid(sModType)){
            modTypeSet.add(sModType);
            getOrder().addPotentiallyModifiedLine(this);
        }
    }

    public String getModTypeName(String sName) {
        String sModType = YCPStatusModification.getModTypeForAttrName((YFSContext)getDBContext(),sName, "ORDER_LINE", getOrder().getDocument_Type(),"ORDER_FULFILLMENT");
        cat.debug("&&&&&&&&&&&&&&&&&Changed ATTR:"+sName+">>>>>>>>ModType:"+sModType+":NEW:"+getValue(sName)+":Old:"+getOldValue(sName));
        return sModType;
   }
   public boolean isModificationDoneForModType(String sModificationType){
        if(modTypeSet !=null && modTypeSet.size()>0){
            if(modTypeSet.contains(sModificationType))
                return true;
            else
                return false;
        }
        else
            return false;
    }
    public Map getSystemModTypeAttrMap() {
         //Returns the collection of System Attributes Data Model
         return systemModificationFieldsMap;

    }

    public Collection getModifiableAttrSet() {
        return this.colModifiableAttrs;
    }

    public Map getAttrModTypeMap(YFSContext oEnv, String sProcessTypeKey) {
        // The map is held in a static field, so it is built once from the first caller's context
        // and process type key. Every later call, on any line and with any sProcessTypeKey, gets
        // that same map.
        if(oAttrModTypeMap==null)
            oAttrModTypeMap = YCPStatusModification.getAttrModTypeMap(oEnv,"ORDER_LINE",this, sProcessTypeKey);
        return oAttrModTypeMap;
    }

    public boolean isVirtualAttribute(String sXMLAttrName){
        return isVirtual(sXMLAttrName);
    }

    static public boolean isVirtual(String sXMLAttrName) {
         // Only the value "Y" marks an attribute as virtual. The static virtualFieldsMap must be
         // populated before this is called.
         String val = (String) virtualFieldsMap.get(sXMLAttrName);
         if (YFCUtils.equals(val, "Y"))
            return true;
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
	public void setUnit_Price(double d) {
		// The charge flag is set only on an actual change. The order's adjust-invoice flag is set
		// only for PROD lines with invoiced quantity above zero. The comparison runs before
		// super.setUnit_Price so that it sees the old price.
		if(d != getUnit_Price()) {
				setChargeAttrChanged(true);
				if (YFCCommon.equals(this.getItem_Group_Code(),"PROD") && YFCDoubleUtils.greaterThan(getInvoiced_Qty(), 0.0)) {
					getOrder().setConsiderAdjustInvoice(true);
				}
			}
		super.setUnit_Price(d);
	}

	public String getMark_For_Key() {

		// Falls back to the order's mark-for key when the line has none.
		if(YFCCommon.isVoid(super.getMark_For_Key())) return getOrder().getMark_For_Key();

		return super.getMark_For_Key();
	}

    public boolean hasObjectChanged()
    {

        YFS_Person_Info oLineLevelShipTo = null;
        YFS_Person_Info oLineLevelMarkFor = null;

        // Own fields and hang-offs are checked first. After that, only child objects already
        // loaded are inspected, so unloaded children never count as changed and are never loaded
        // here.
        if(hasChanged() || hasAnyHangoffChanged()) return true;
        else {
            if(this.isPersonInfoShipToLoaded()) {
                oLineLevelShipTo =  getPersonInfoShipTo();
                if(oLineLevelShipTo!= null && oLineLevelShipTo.hasChanged())
                    return true;
            }
            if(isPersonInfoMarkForLoaded())
            {
                oLineLevelMarkFor= getPersonInfoMarkFor();
                if(oLineLevelMarkFor!= null && oLineLevelMarkFor.hasChanged())
                    return true;
            }
            if(isOrderLineInstructionListLoaded())
            {
                for (Iterator i = getOrderLineInstructionList().iterator(); i.hasNext();) {
                    YFS_Instruction_Detail cobj = (YFS_Instruction_Detail) i.next();
                    if(cobj.hasChanged())
                        return true;
                }
            }
            if(isNoteListLoaded())
            {
                for (Iterator i = getNoteList().iterator(); i.hasNext();) {
                    YFS_Notes cobj = (YFS_Notes) i.next();
                    if(cobj.hasChanged())
                        return true;
                }
            }
            if(isOrderLineAdditionalAddressListLoaded())
            {
                for (Iterator i = getOrderLineAdditionalAddressList().iterator(); i.hasNext();) {
                    YFS_Entity_Address cobj = (YFS_Entity_Address) i.next();
                    if(cobj.hasChanged())
                        return true;
                }
            }
            if(isKitLineListLoaded())
            {
                for (Iterator i = getKitLineList().iterator(); i.hasNext();) {
                    YFS_Order_Kit_Line cobj = (YFS_Order_Kit_Line) i.next();
                    if(cobj.hasChanged())
                        return true;
                }
            }
            if(isOrderLineInvAttRequestLoaded())
            {
                YFS_Order_Line_Req_Tag oOrderLineInvAttReq  = getOrderLineInvAttRequest();
                if(oOrderLineInvAttReq!=null && oOrderLineInvAttReq.hasChanged())
                    return true;
            }
            return false;
        }
    }

    public void reset() {
        setModTypeSet(null);
        setAction(" ");
        eSplitLines = null;
        setLineElement(null);
        setBundleInfo(null);
        colInvCapRequiredFlagMap.clear();
        this.setAttribute("OrderReleaseKey", null);
        this.setAttribute("ChainedToLineKey", null);
        this.setAttribute("FromStatus", null);
        this.setAttribute("ToStatus", null);
        this.setAttribute("OldSplitQty", null);
        this.setAttribute("ValidateAndDefaultLineKitsCompleted", null);
        this.setHoldConditionXML(null);
        // The modified schedule list survives a reset while BackOrderedForRelease is "Y".
        if (!YFCCommon.equals ((String)getAttribute("BackOrderedForRelease"), "Y"))
            colModifiedScheduleList.clear();
        setTotalQtyToCancel(0.0);
        setQuantityToSplit(0.0);
        setAdd_To_Order_Release_Key("null");
        setAdd_To_Order_Release_Key(" ");
        // Restores the -1 value the field starts with.
        dReturnableQuantity = -1;
        this.dPriceableQuantity = -1.0;
        // Restores the null state the field starts with.
        triggeredRepricing = null;
        requiredPostPricing =true;
        postPricingAffectedPricingInput = false;
        this.setBundleComponentLineListLoaded(false);	
        setChargeAttrChanged(false);
        // Line-level state is cleared before the superclass reset runs.
        super.reset();
    }
}
