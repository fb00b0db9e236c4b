package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the order product service association; adds nothing to the base class.
 */
public class YFS_Order_Prod_Ser_Assoc_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Order_Prod_Ser_Assoc_HBase
{

	 /**
	   * <p>
	   * Creates a new YFS_Order_Prod_Ser_Assoc_HImpl object.
	   * </p>
	   */
	  public YFS_Order_Prod_Ser_Assoc_HImpl()
	  {
	    super();
	  }

}
