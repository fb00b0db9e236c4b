/*
 * Schedules one component of a kit. Its item identity comes from the kit line record, while its
 * quantities and delivery settings are derived from the kit parent's schedule line. Quantities are
 * the kit quantity per parent unit, scaled by the parent's own figures. Item details are looked up
 * once through the item factory and then cached. Both setKitLine and setParentKitScheduleLine must
 * be called before these getters, since the getters dereference the two fields without null
 * checks.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.promising.YFSPromiseSrvcLine;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.List;

public class YFSSchKitCompPromiseLine extends YFSSchProdPromiseLine {
	private YFSSchKitParentPromiseLine parentKitScheduleLine = null;
	private YFS_Order_Kit_Line kitLine= null;	
	private YFS_Item oComponentItem = null;	
	
	public YFSSchKitCompPromiseLine(YCPSlvProblem oSlvPrb) {
		super(oSlvPrb);
		this.setRequiresAdditionToSelectionStack(false);
	}

	public String getItem_Id() {
		return kitLine.getItem_Id();
	}

	public String getProduct_Class() {
		return kitLine.getProduct_Class();
	}

	public String getUom() {
		return kitLine.getUom();
	}

	/**
	 * Kit quantity times the parent's quantity to process: 2 per kit with 3 kits to process gives
	 * 6.
	 */
	public double getToProcessQty() {
		return (kitLine.getKit_Qty() * parentKitScheduleLine.getToProcessQty());
	}

	public double getTotalRequiredQty() {
		return (parentKitScheduleLine.getTotalRequiredQty() * kitLine.getKit_Qty());
	}

	/**
	 * Appends the kit line key to the inherited id, so components that share an order line still
	 * get distinct ids.
	 */
	public String getLineId() {
		return super.getLineId()+kitLine.getOrder_Kit_Line_Key();
	}
	
	public double getRatioToParent() {
		return kitLine.getKit_Qty();
	}
	
	public YFS_Order_Kit_Line getKitLine() {
		return kitLine;
	}
	
	public void setKitLine(YFS_Order_Kit_Line kitLine) {
		this.kitLine = kitLine;
	}

	/**
	 * @return the parentKitScheduleLine
	 */
	public YFSSchKitParentPromiseLine getParentKitScheduleLine() {
		return parentKitScheduleLine;
	}
	/**
	 * @param parentKitScheduleLine the parentKitScheduleLine to set
	 */
	public void setParentKitScheduleLine(
			YFSSchKitParentPromiseLine parentKitScheduleLine) {
		this.parentKitScheduleLine = parentKitScheduleLine;
	}
	
	public boolean isProcurementAllowed() {
		// components are never allowed to procure
		return false;
	}
	
	public boolean hasSrvcLineAssociatedForDelivery() {
		// a component has the same indicator as the  kit parent
		return parentKitScheduleLine.hasSrvcLineAssociatedForDelivery();
	}
	
	public YFSPromiseSrvcLine getSrvcLineUsedForDelivery() {
		return parentKitScheduleLine.getSrvcLineUsedForDelivery();
	}

	public boolean requiresDelivery() {
		return parentKitScheduleLine.requiresDelivery();
	}

	public String getSegment() {
		// Only in Schedule mode does a DPK kit line with segment type MTO report an empty segment;
		// in any other mode, or for any other line, the order line's segment is returned. Both
		// tests read the order line, not the kit line.
		if ((YFCCommon.equals(((YFSSchHeader)getPromiseHeader()).getMode(), "Schedule"))){
			if((YFCCommon.equals(getOrderLine().getKit_Code(), "DPK"))
					&&YFCCommon.equals(getOrderLine().getSegment_Type(), "MTO")){ 
				return "";	
			}
		}
		return getOrderLine().getSegment();
	}

	/**
	 * Applies the same test as getSegment, so the segment and its type are blanked together.
	 */
	public String getSegmentType() {
		if ((YFCCommon.equals(((YFSSchHeader)getPromiseHeader()).getMode(), "Schedule"))){
			if((YFCCommon.equals(getOrderLine().getKit_Code(), "DPK"))
					&&YFCCommon.equals(getOrderLine().getSegment_Type(), "MTO")){ 
				return "";	
			}
		}
		return getOrderLine().getSegment_Type();
	}
    /* This method is to determine if a dynamic kit MTO line requires a dynamic work order */
	public boolean requiresDynamicWorkOrder() {
        // Same DPK and MTO test as the segment getters, but without the Schedule mode check.
        if((YFCCommon.equals(getOrderLine().getKit_Code(), "DPK"))
          &&YFCCommon.equals(getOrderLine().getSegment_Type(), "MTO")){
            return true;
        }
        else{
            return false;
        }
    }
	/**
	 * The item is cached only when the factory returns one with a non-void id; otherwise null is
	 * returned and the lookup runs again on the next call.
	 */
	public YFS_Item getItemObject(){
		if(oComponentItem == null){
			YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
			YFS_Item oItem = oItemMgr.getItemDetails(getPromiseHeader().getContext(),getPromiseHeader().getEnterpriseCode(), 
					kitLine.getItem_Id(), kitLine.getProduct_Class(), kitLine.getUom());
			if(oItem != null && !YFCCommon.isVoid(oItem.getItem_Id())) {
				oComponentItem = oItem;
			}
		}
		return oComponentItem;		
	}

	/**
	 * This getter and the three below fall back to 0 or an empty string when no item is found.
	 */
	public double getItemUnitWeight() {
		if(getItemObject()!=null){
			return getItemObject().getUnit_Weight();
		}
		return 0;
	}

	public String getItemUnitWeightUom() {
		if(getItemObject()!=null){
			return getItemObject().getUnit_Weight_Uom();
		}
		return "";
	}

	public double getItemUnitVolume() {
		if(getItemObject()!=null){
			return getItemObject().getUnit_Volume();
		}
		return 0;
	}

	public String getItemUnitVolumeUom() {
		if(getItemObject()!=null){
			return getItemObject().getUnit_Volume_Uom();
		}
		return "";
	}

	public String getItemClassificationForRouting() {
		// Reads the order line's item, not the component's, and returns its first
		// ROUTING_GUIDE_CLASS value, or an empty string when there is no item or no value.
		if(getOrderLine().getItemDetails(false)!=null &&!YFCCommon.isVoid(getOrderLine().getItemDetails(false).getItem_Id())){
			// get the classification for routing
			List colItemClassList = getOrderLine().getClassificationValues("ROUTING_GUIDE_CLASS");
			if( colItemClassList!=null && colItemClassList.size()>0){
				return (String)colItemClassList.get(0);
			}
		}
		return "";
	}

}
