/*
 * Concrete class with only blank lines in its body, inheriting all behavior from its base.
 */
package com.pelmevel.ydm.customdb.history.impl;

public class YFS_Store_Batch_Config_HImpl extends com.pelmevel.ydm.customdb.history.base.YFS_Store_Batch_Config_HBase {
	
	
	
}
