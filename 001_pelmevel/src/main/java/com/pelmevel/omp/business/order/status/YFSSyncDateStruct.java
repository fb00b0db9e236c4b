package com.pelmevel.omp.business.order.status;

import com.pelmevel.yfc.date.YTimestamp;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class which holds information about order date types.
 * </p>
 * Any further functionality related to dates can be added here.
 */
public class YFSSyncDateStruct 
{
	
	public YTimestamp expectedShipDate = null;

	public YTimestamp expectedDeliveryDate = null;
	
	public String shipNode = null;
	
	public String receivingNode = null;

	/**
	 * Free-form holder for other date data, keyed as the caller chooses.
	 */
	public Map oMap = new HashMap();
	
	/**
	 * parentQty and maxParentQty start at 0.0 until a caller sets them.
	 */
	public double parentQty = 0.0;
	
	public double maxParentQty = 0.0;
}
