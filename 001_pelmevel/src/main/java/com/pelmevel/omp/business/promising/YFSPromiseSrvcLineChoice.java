/*
 * Represents one candidate way to schedule a service line: a resource pool's availability slot on
 * a date, plus how much capacity the choice consumes per UOM type. The key combines pool, date,
 * slot times and capacity reference, and is cached in the base choice so it is built once. The
 * date and time accessors read through the availability slot, so it must be set before they are
 * called. The timestamp accessors instead fall back to an unbounded range when no slot is set.
 * Consumption lives in a map holding one additional-capacity variable per UOM type.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.HashMap;
import java.util.Map;

public class YFSPromiseSrvcLineChoice
    extends
      YFSPromiseLineChoice {

    private int interactionNo;

    public YFSPromiseSrvcLineChoice(YCPSlvProblem problem) {
        super(problem);
    }

    private String resourcePoolKey = "";
    private YFSPromiseResourcePoolAvail resourcePoolAvail = null;
    private boolean regionServicedForDate = false;
    private boolean capacityAvailable = true;
    /**
     * Keyed by the UOM type resolved through UOMHelper, not by the UOM itself, so two UOMs of the
     * same type share one entry.
     */
    private Map mAddnlCapMap = new HashMap();
    private UOMHelper oUomHelper = new UOMHelper();

    @Override
    public String getKey() {
        // A key already set in the base choice is returned as is, so later changes to the pool or
        // slot do not alter it.
        String sKey = super.getKey();

        if (sKey == null) {
            if (!YFCUtils.isVoid(resourcePoolKey)) {
                if (!YFCUtils.isVoid(resourcePoolKey)) {

                    // Example: pool key " RP1 " gives "RP1::" followed by the date, start time,
                    // end time and capacity reference, joined by "::". Requires resourcePoolAvail
                    // to be set.
                    sKey = resourcePoolKey.trim()
                            + "::";
                } else {
                    sKey = "::";
                }
                sKey = sKey + getResourcePoolDate().toString();
                sKey = sKey + "::" + getStartTime()
                        .toString()
                        + "::"
                        + getEndTime().toString();
                sKey = sKey + "::"
                        + resourcePoolAvail.getCapacityReference();
            } else {
                // A void pool key yields the empty string as the key, stored in the base choice
                // like any other.
                sKey = "";
            }
            super.setKey(sKey);
        }

        return sKey;
    }

    public YTime getEndTime() {
        return resourcePoolAvail.getEndTime();
    }

    public YDate getResourcePoolDate() {
        return resourcePoolAvail.getDate();
    }

    public String getResourcePoolKey() {
        return resourcePoolKey;
    }

    public YTime getStartTime() {
        return resourcePoolAvail.getStartTime();
    }

    public void setResourcePoolKey(String string) {
        resourcePoolKey = string;
    }

    public YTimestamp getStartTimeStamp() {
        // With no availability slot the start is the lowest timestamp and getEndTimeStamp gives
        // the highest, so the choice reports an unbounded interval.
        if (resourcePoolAvail != null) {
            return resourcePoolAvail.getStartTimestamp();
        }
        return YTimestamp.getLowTimestamp();
    }

    public YTimestamp getEndTimeStamp() {
        if (resourcePoolAvail != null) {
            return resourcePoolAvail.getEndTimestamp();
        }
        return YTimestamp.getHighTimestamp();
    }

    public YFSPromiseResourcePoolAvail getResourcePoolAvail() {
        return resourcePoolAvail;
    }

    public void setResourcePoolAvail(YFSPromiseResourcePoolAvail avail) {
        resourcePoolAvail = avail;
    }

    public YFS_Res_Pool getResourcePool() {
        return getResourcePoolAvail().getResourcePool();
    }


    public String toString(){
        String x = super.toString();
        // Pool id, available quantity and slot times are printed only when availability is set;
        // otherwise a placeholder line is printed.
        if(resourcePoolAvail != null){
            x = x + "\n  Resource pool " +
            getResourcePool().getResource_Pool_Id() + " Avail Qty: " + resourcePoolAvail.getAvailableQty();
            x = x + " \n" + " Start Date - " + getStartTimeStamp() + " End Date -" + getEndTimeStamp() +
            " Actual slots - " + getStartTime() + "::" + getEndTime() ;
        }else{
            x += "\n  Resource pool : " + "Null  " + " Avail Qty: ";
        }
        return x;
    }

    
    public boolean isRegionServicedForDate()
    {
    	return regionServicedForDate;
    }

    public void setRegionServicedForDate(boolean regionServicedForDate)
    {
    	this.regionServicedForDate = regionServicedForDate;
    }
    
    public boolean isCapacityAvailable()
    {
    	return capacityAvailable;
    }
    
    public void setCapacityAvailable(boolean capacityAvailable)
    {
    	this.capacityAvailable = capacityAvailable;
    }
    
    public double getConsumedQty(String sCapacityUOM)
    {
		YFSContext oCtx = this.getPromiseLine().getPromiseHeader().getContext();    	
		// The capacity UOM is resolved to its type through the line's header context; a type never
		// recorded returns 0.
		String sUomType = oUomHelper.getUOMTypeForUOM(oCtx, sCapacityUOM);

		if (!mAddnlCapMap.containsKey(sUomType))
	    {
	        return 0;
	    }

	    return ((YFSAdditionalCapacityChoiceVar) mAddnlCapMap.get(sUomType))
	            .getConsumedQty();
    }

    public void setConsumedQty(double dCapacity, String sCapacityUOM)
    {
        YFSContext oCtx = this.getPromiseLine().getPromiseHeader().getContext();
		String sUomType = oUomHelper.getUOMTypeForUOM(oCtx, sCapacityUOM);

        // Replaces the stored quantity for the type, where addConsumedQty adds to it.
        if (mAddnlCapMap.containsKey(sUomType))
        {
        	((YFSAdditionalCapacityChoiceVar) mAddnlCapMap.get(sUomType)).setConsumedQty(dCapacity);
        }
        else
        {
            // The first UOM seen for a type is the one the new variable is built with; later UOMs
            // of that type reuse it.
            YFSAdditionalCapacityChoiceVar oAddnlCapChoice = new YFSAdditionalCapacityChoiceVar(sCapacityUOM, this.getPromiseLine());
            oAddnlCapChoice.setConsumedQty(dCapacity);
            mAddnlCapMap.put(sUomType, oAddnlCapChoice);
	    }
    }

    public void addConsumedQty(double dCapacity, String sCapacityUOM)
    {
    	YFSContext oCtx = this.getPromiseLine().getPromiseHeader().getContext();
        // Finds the type's entry the same way as setConsumedQty, but passes the amount to
        // addConsumedQty on the existing or newly created variable.
        if (mAddnlCapMap.containsKey(oUomHelper.getUOMTypeForUOM(oCtx, sCapacityUOM)))
        {
        	((YFSAdditionalCapacityChoiceVar) mAddnlCapMap.get(oUomHelper.getUOMTypeForUOM(oCtx, sCapacityUOM))).addConsumedQty(dCapacity);
        }
        else
        {
            YFSAdditionalCapacityChoiceVar oAddnlCapChoice = new YFSAdditionalCapacityChoiceVar(sCapacityUOM, this.getPromiseLine());
            oAddnlCapChoice.addConsumedQty(dCapacity);
            mAddnlCapMap.put(oUomHelper.getUOMTypeForUOM(oCtx, sCapacityUOM), oAddnlCapChoice);
	    }
    }
}
