package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the order release status; adds nothing to the base class.
 */
public class YFS_Order_Release_Status_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Order_Release_Status_HBase
{

	 /**
	   * <p>
	   * Creates a new YFS_Order_Release_Status_HImpl object.
	   * </p>
	   */
	  public YFS_Order_Release_Status_HImpl()
	  {
	    super();
	  }

}
