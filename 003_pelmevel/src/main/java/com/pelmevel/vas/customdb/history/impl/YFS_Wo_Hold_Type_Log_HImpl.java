/*
 * History record class for work order hold type log rows, with all behaviour inherited from
 * YFS_Wo_Hold_Type_Log_HBase.
 */
package com.pelmevel.vas.customdb.history.impl;

import com.pelmevel.vas.customdb.history.base.YFS_Wo_Hold_Type_Log_HBase;

public class  YFS_Wo_Hold_Type_Log_HImpl extends YFS_Wo_Hold_Type_Log_HBase {

	/**
	 * Create / Instantiate object
	 */
	public YFS_Wo_Hold_Type_Log_HImpl() {
		super();		
	}

}
