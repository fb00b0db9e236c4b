/*
 * History record class for work order product deliveries; only its constructor, calling the base,
 * is defined.
 */
package com.pelmevel.vas.customdb.history.impl;

import com.pelmevel.vas.customdb.history.base.YFS_Work_Order_Prod_Del_HBase;

public class  YFS_Work_Order_Prod_Del_HImpl extends YFS_Work_Order_Prod_Del_HBase {

	/**
	 * Create / Instantiate object
	 */
	public YFS_Work_Order_Prod_Del_HImpl() {
		super();		
	}

}
