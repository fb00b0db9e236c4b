/*
 * History record class for work order appointment users, adding nothing to YFS_Wo_Appt_User_HBase.
 */
package com.pelmevel.vas.customdb.history.impl;

import com.pelmevel.vas.customdb.history.base.YFS_Wo_Appt_User_HBase;

public class  YFS_Wo_Appt_User_HImpl extends YFS_Wo_Appt_User_HBase {

	/**
	 * Create / Instantiate object
	 */
	public YFS_Wo_Appt_User_HImpl() {
		super();		
	}

}
