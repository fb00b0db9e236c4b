/*
 * Store batch location record that only calls the base constructor.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Store_Batch_Location;

public class YFS_Store_Batch_LocationImpl extends YFS_Store_Batch_Location {

	public YFS_Store_Batch_LocationImpl()
	{
		super();
	}
}
