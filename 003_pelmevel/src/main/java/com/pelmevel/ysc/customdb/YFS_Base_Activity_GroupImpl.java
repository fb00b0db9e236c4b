/*
 * Adds nothing to YFS_Base_Activity_Group beyond a no-argument constructor calling super.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Base_Activity_Group;

public class YFS_Base_Activity_GroupImpl extends YFS_Base_Activity_Group {

	public YFS_Base_Activity_GroupImpl(){
		super();
	}

}
