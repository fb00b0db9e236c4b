/*
 * Plain holder for one reservation request: every member is a public field with no methods or
 * checks, so callers must set the item keys, node, demand type, dates and quantity themselves
 * before handing it on.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;

public class INVReservationStruct {

	public String sInventoryItemKey = null;
	public String sItemId = null;
	public String sUOM = null;
	public String sProductClass = null;
	public String sTagNumber = null;
	/**
	 * Starts as an empty string, not null like the other string fields, so a null check will not
	 * detect an unset reservation id.
	 */
	public String sReservationId = "";
	public String sShipNodekey = null;
	public String sSegment = null;
	public String sSegmentType = null;
	public String sDemandType = null;
	public String sOwnerKey = null;
	public String sInventoryTagKey = null;
	public String sDelMethod = null;
	public YDate shipDate = null;
	public YDate tMinShipByDate = null;
	public YTimestamp reserveExpirationDate = null;
	public YDate tProdAvailDate = null;
	public double dQuantity = 0.0;
	public YFS_INVENTORY_MAIN_STRUCT oInv = null;

	// Category
	private static YFCLogCategory cat = YFCLogCategory.instance(INVReservationStruct.class);
}
