/*
 * Store batch configuration record that only calls the base constructor.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Store_Batch_Config;

public class YFS_Store_Batch_ConfigImpl extends YFS_Store_Batch_Config {

	public YFS_Store_Batch_ConfigImpl()
	{
		super();
	}


}
