/*
 * Single-method contract giving a raw List of hold types for one work order in a context.
 */
package com.pelmevel.shared.vas;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

public interface VASWorkOrderHoldType
{
  public List getHoldTypeList(YFSContext ctx, YFS_Work_Order wo);
}
