/*
 * Supplies a work order's hold type list by passing the context and work order unchanged to
 * VASWorkOrderHoldTypeUtils.getEffectiveHoldTypeList and returning its result.
 */
package com.pelmevel.vas.business.holdtype;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.vas.VASWorkOrderHoldType;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

public class VASWorkOrderHoldTypeImpl implements VASWorkOrderHoldType {
	
	public List getHoldTypeList(YFSContext oEnv, YFS_Work_Order oWorkOrder ){
		return VASWorkOrderHoldTypeUtils.getEffectiveHoldTypeList(oEnv, oWorkOrder);
	}
}
