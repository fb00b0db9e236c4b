package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * Public mutable holder carrying one order line's resource pool consumption from before to after a
 * status change; callers read and write the fields directly, with no validation.
 */
public class INVResPoolConsumptionStruct {

	public double dFixedConsumption = 0.0;
	public double dOptionConsumption = 0.0;
	public YFS_Order_Line oOrderLine = null;

	// Consumption details before the order line status change

	public String sRespoolKey = null;		
	public YTimestamp FromStartTimeStamp = null;
	public YTimestamp FromEndTimeStamp = null;
	/**
	 * Change amounts default to 0.0, so a field left unset contributes nothing to the consumption
	 * adjustment.
	 */
	public double FromScheduledConsumptionChange = 0.0;
	public double FromReleasedConsumptionChange = 0.0;

	// This will be used to determine what schedule rows to query and
	// delete for the old highest status

	public String sInitialHighestStatus = null;
	public YTimestamp ApptStartTimeStampForInitialHighestStatus = null;
	public YTimestamp ApptEndTimeStampForInitialHighestStatus = null;

	// Consumption details after the order line status(es) changes
	// The consumption status is the highest status on any of the service item
	// lines in the order

	public YTimestamp ToStartTimeStamp = null;
	public YTimestamp ToEndTimeStamp = null;
	public String sFinalHighestStatus = null;
	/**
	 * Paired with FromScheduledConsumptionChange; the From values describe the state before the
	 * change and the To values the state after it.
	 */
	public double ToScheduledConsumptionChange = 0.0;
	public double ToReleasedConsumptionChange = 0.0;

	// This will be used to determine what schedule rows to query and
	// delete for the new highest status

	public YTimestamp ApptStartTimeStampForFinalHighestStatus = null;
	public YTimestamp ApptEndTimeStampForFinalHighestStatus = null;

	// The first struct for order line will actually remove consumptions for
	// the entire order since an orderline event withdraws the consumptions for all
	// the lines in the order. So check before processing this struct

	public boolean isFirstConsumptionStructForLine = false;

	// Category
	private static YFCLogCategory cat = YFCLogCategory.instance(INVResPoolConsumptionStruct.class);
}
