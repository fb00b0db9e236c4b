/*
 * Returns the hold types of a load; YDMFactory.getHoldTypeList calls it for non-shipment keys.
 */
package com.pelmevel.shared.ydm;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

public interface YDMLoadHoldType {
	public List getHoldTypeList(YFSContext oEnv, YFS_Load oLoad);
}
