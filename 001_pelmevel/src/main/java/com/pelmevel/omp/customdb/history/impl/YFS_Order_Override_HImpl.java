package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the order override; adds nothing to the base class.
 */
public class YFS_Order_Override_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Order_Override_HBase
{

	 /**
	   * <p>
	   * Creates a new YFS_Order_Override_HImpl object.
	   * </p>
	   */
	  public YFS_Order_Override_HImpl()
	  {
	    super();
	  }

}
