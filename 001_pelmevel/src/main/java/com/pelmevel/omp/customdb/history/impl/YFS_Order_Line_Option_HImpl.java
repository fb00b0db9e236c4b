package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the order line option; adds nothing to the base class.
 */
public class YFS_Order_Line_Option_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Order_Line_Option_HBase
{

	/**
	   * <p>
	   * Creates a new YFS_Order_Line_Option_HImpl object.
	   * </p>
	   */
	  public YFS_Order_Line_Option_HImpl()
	  {
	    super();
	  }

}
