package com.pelmevel.shared.inv;

import com.pelmevel.shared.ycp.YFSContext;

/**
 * Reservation settings of an inventory organization.
 */
public class INVReservationManager {

	/**
	 * Demand type of a reservation whose input names none.
	 */
	public String getDefaultDemandTypeForReservation() {
		// Fixed; no setting of the organization changes it.
		return "RESERVED";
	}

	/**
	 * Whether a reservation may take less than the requested quantity. The last flag is passed
	 * by callers that reserve from a promise; it adds nothing to the partial setting.
	 */
	public void setPartialReservationOptions(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv, boolean bAllowPartial,
			boolean bFromPromise) {
		// Only the partial flag is stored; the context and the promise flag are not read.
		oInv.bReserveIfPartial = bAllowPartial;
	}
}
