/*
 * Holds one service request's item, appointment windows, reservation pool key, capacity figures,
 * node, person info and skill sets as public fields with no behaviour.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;

public class INVServiceRequestStruct {

	public String sItemId = null; // Service Item Id (Key)
	public String sUOM = null;
	public String sProductClass = null;
	public YTimestamp promisedApptStartDate = null;
	public YTimestamp promisedApptEndDate = null;
	public YTimestamp reservedApptStartDate = null;
	public YTimestamp reservedApptEndDate = null;
	/**
	 * These string fields default to empty strings while sItemId, sUOM and sProductClass default
	 * to null, so a check for an unset value must match how each field starts.
	 */
	public String sRespoolKey = "";	
	public String sCapacityReference = "";
	public double dAllocatedCapacity = 0.0;
	public double dRequiredCapacity = 0.0;
	
	public String sNode = "";	
	public YFS_Person_Info oPersonInfo = null;
	public List colSkillSets = null;
	public String sLineId = ""; //Order Line Id (Key)

	// Category
	private static YFCLogCategory cat = YFCLogCategory.instance(INVServiceRequestStruct.class);
}
