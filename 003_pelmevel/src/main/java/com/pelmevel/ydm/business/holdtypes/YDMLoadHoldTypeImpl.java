/*
 * Supplies a load's effective hold types by delegating straight to the load record, with no
 * filtering or caching of its own.
 */
package com.pelmevel.ydm.business.holdtypes;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMLoadHoldType;

import java.util.List;

/**
 * @exclude
 */
public class YDMLoadHoldTypeImpl implements YDMLoadHoldType {


	public YDMLoadHoldTypeImpl() {
		super();
	}
    
	/*
	 * Returns the list of effective hold types
	 */
	public List getHoldTypeList(YFSContext oEnv, YFS_Load oLoad){
       return oLoad.getEffectiveHoldTypeList(oEnv);
	}
	

}
