/*
 * Declares abstract accessors for a delivery plan's key data, its modifiable and
 * custom-modification attribute sets, and maps from attributes to modification types.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Delivery_PlanBase;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.Collection;
import java.util.Map;

/**
 * <br>
 * Table Name : YFS_DELIVERY_PLAN
 **/
 public abstract class YFS_Delivery_Plan extends YFS_Delivery_PlanBase
{
	public abstract Map getDeliveryPlanKeyDataMap();
	public abstract Collection getCustomModificationFieldSet();
	public abstract Map getSystemModTypeAttrMap();
	public abstract Collection getModifiableAttrSet();
	/**
	 * Unlike the other accessors, this one takes a context and a parent key.
	 */
	public abstract Map getAttrModTypeMap(YFSContext yfsContextYFSContext, String sParentKey);
} //End of YFS_Delivery_Plan class
