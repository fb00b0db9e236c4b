/*
 * Load hold type log records; only adds a constructor that calls the parent's.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Load_Hold_Type_Log;

@SuppressWarnings("serial")
public class YFS_Load_Hold_Type_LogImpl extends YFS_Load_Hold_Type_Log {

	public YFS_Load_Hold_Type_LogImpl() {
		super();
	}

}
