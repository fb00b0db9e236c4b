/*
 * Extends YFCTransactionCache with lookups of a YFS_Work_Order within a YFSContext. An order can
 * be found by a key with an XML element, by the element alone, or by work order number, alone or
 * with enterprise key, node key and pallet number. Every overload carries the isEntireWO flag.
 */
package com.pelmevel.shared.vas;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCTransactionCache;

public interface VASTransactionCache extends YFCTransactionCache
{
	YFS_Work_Order getWorkOrder(YFSContext env, YFCElement xml, String sKey, boolean isEntireWO);
	YFS_Work_Order getWorkOrder(YFSContext env, YFCElement xml, boolean isEntireWO);
	YFS_Work_Order getWorkOrder(YFSContext env, String workOrderNo, boolean isEntireWO);
	YFS_Work_Order getWorkOrder(YFSContext env, String enterpriseKey, String workOrderNo, boolean isEntireWO);
	YFS_Work_Order getWorkOrder(YFSContext env, String enterpriseKey, String nodeKey, String workOrderNo, boolean isEntireWO);
	YFS_Work_Order getWorkOrder(YFSContext env, String enterpriseKey, String nodeKey, String workOrderNo, String palletNo, boolean isEntireWO);
}
