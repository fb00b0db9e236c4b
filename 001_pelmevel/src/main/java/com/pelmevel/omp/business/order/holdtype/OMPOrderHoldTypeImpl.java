package com.pelmevel.omp.business.order.holdtype;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.omp.OMPOrderHoldType;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;
import java.util.Map;

/**
 * Delegates to the utility that works out the effective hold types of an order and its lines.
 */
public class OMPOrderHoldTypeImpl implements OMPOrderHoldType {

	/**
	 * Passes straight to YFSOrderHoldTypeUtils; nothing is cached or filtered here.
	 */
	public List getHoldTypeList(YFSContext oEnv, YFS_Order_Header oOrder) {
		return YFSOrderHoldTypeUtils.getEffectiveHoldTypeList(oEnv, oOrder);
	}

	/**
	 * The per-line map for the given transaction id comes unchanged from the utility.
	 */
	public Map getEffectiveHoldTypeMapForLines(YFSContext oEnv, YFS_Order_Header oOrder, String tranid) {
		return YFSOrderHoldTypeUtils.getEffectiveHoldTypeMapForLines(oEnv, oOrder, tranid);
	}
}
