package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the order service product item; adds nothing to the base class.
 */
public class YFS_Order_Ser_Prod_Item_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Order_Ser_Prod_Item_HBase
{

	 /**
	   * <p>
	   * Creates a new YFS_Order_Ser_Prod_Item_HImpl object.
	   * </p>
	   */
	  public YFS_Order_Ser_Prod_Item_HImpl()
	  {
	    super();
	  }

}
