/*
 * Store batch record that only calls the base constructor.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Store_Batch;

 public class YFS_Store_BatchImpl extends YFS_Store_Batch{
	
 	public YFS_Store_BatchImpl(){
 	    super();
 	}

 }
