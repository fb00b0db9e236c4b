package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.util.YFCCommon;

/**
 * Behavior for the carrier service detail screen. It extends YCPDetailsBehavior and
 * adds validation of the distance UOM and the transit days.
 */
public class YCPCarrierServicesDtlBehavior extends YCPDetailsBehavior {	
	
	public boolean isFormModelRequired() {
		return true;
	}

	/**
	 * Checks run in order and stop at the first failure, so at most one error message is shown:
	 * base validation, then distance UOM, then transit days.
	 */
	public boolean hasError() {
		boolean hasError = super.hasError();
		if(hasError)
			return hasError;
		hasError = setUOMMandatory();
		if(!hasError)
			hasError = chkTransitDays();
		return hasError;
	}
	
	/**
	 * A distance UOM is required when a distance per day is entered.
	 */
	private boolean setUOMMandatory(){
		double distancePerDay = getDetailModelElement().getDoubleAttribute("DistancePerDay");
		// A zero distance per day, which also covers an absent value read as a number, needs no
		// UOM.
		if(distancePerDay == 0.0)
			return false;
		if (YFCCommon.isVoid(getDetailModelElement().getAttribute("DistanceUOM"))){	
			showError(getForm(),getString("Distance_UOM_Is_Mandatory"));
			return true;
		}
		return false;
	}
	
	/**
	 * This is used to check the fixedTransitDays and maximumTransitDays. 
	 */
	private boolean chkTransitDays() {
		int minTransitDays = getDetailModelElement().getIntAttribute("FixedTransitDays");
		int maxTransitDays = getDetailModelElement().getIntAttribute("MaximumTransitDays");		
		
		// Equal minimum and maximum values are accepted; only a minimum strictly above the maximum
		// is an error.
		if(minTransitDays > maxTransitDays){	
			showError(getForm(),getString("Minimum_Transit_Days_Cannot_Be_Greater_Than_Maximum_Transit_Days"));
			return true;
		}
		return false;
	}
	
}
