/*
 * Holds the sourcing limits taken from one sourcing rule detail: a future inventory window and
 * whether procure-to-ship is allowed. The constructor copies both from the detail, and equals
 * treats two criteria as the same only when both values match.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.yfc.core.YFCObject;

public class YFSPromiseSourcingCriteria {
	
	public YFSPromiseSourcingCriteria(YFS_Sourcing_Rule_Detail dtl) {
		this.setFutureInventoryWindow(dtl
				.getFuture_Inventory_Window());
		// Only Y, in either case, turns procurement on; any other value, null included, leaves it
		// false, since equalsIgnoreCase returns false for null.
		this.setProcurementAllowed("Y"
				.equalsIgnoreCase(dtl.getProcure_To_Ship_Allowed()));
	}
	
	/**
	 * Field initializers run before the constructor body even though they are written after it, so
	 * these defaults never overwrite the values the constructor sets.
	 */
	private Double futureInventoryWindow = null;
	private boolean isProcurementAllowed=false;

	/**
	 * @return the futureInventoryWindow
	 */
	public Double getFutureInventoryWindow() {
		return futureInventoryWindow;
	}

	/**
	 * @param futureInventoryWindow the futureInventoryWindow to set
	 */
	public void setFutureInventoryWindow(Double futureInventoryWindow) {
		this.futureInventoryWindow = futureInventoryWindow;
	}
	
	public boolean equals( Object obj ){
		if( !(obj instanceof YFSPromiseSourcingCriteria) )
			return false;
			
		YFSPromiseSourcingCriteria cr = (YFSPromiseSourcingCriteria)obj;
			
		// The window is a Double that may be null, so it is compared through YFCObject.equals
		// rather than with ==, which would compare references.
		if( !YFCObject.equals(this.futureInventoryWindow, cr.getFutureInventoryWindow()) )
			return false;
			
		if( this.isProcurementAllowed != cr.isProcurementAllowed() )
			return false;
			
		return true;
		
	}
	/**
	 * @return the isProcurementAllowed
	 */
	public boolean isProcurementAllowed() {
		return isProcurementAllowed;
	}
	/**
	 * @param isProcurementAllowed the isProcurementAllowed to set
	 */
	public void setProcurementAllowed(boolean isProcurementAllowed) {
		this.isProcurementAllowed = isProcurementAllowed;
	}


    public double getAvailableCapacityPercentage() {
        return dAvailableCapacityPercentage;
    }

    public Integer getDaysForAvailableCapacityPercentage() {
        return lDaysForAvailableCapacity;
    }

    private double dAvailableCapacityPercentage = YFSPromiseConsts.SRC_RULE_DTL_AVAILABLE_CAPACITY_PERCENTAGE_NOT_SET;

    private Integer lDaysForAvailableCapacity = null;
}
