/*
 * Adds nothing to YFS_Auto_User_Constraints beyond a no-argument constructor calling super.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Auto_User_Constraints;

public class YFS_Auto_User_ConstraintsImpl extends YFS_Auto_User_Constraints {
	
	public YFS_Auto_User_ConstraintsImpl(){
		super();
	}

}
