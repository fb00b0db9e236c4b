package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the receipt header; adds nothing to the base class.
 */
public class YFS_Receipt_Header_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Receipt_Header_HBase
{

	 /**
	   * <p>
	   * Creates a new YFS_Receipt_Header_HImpl object.
	   * </p>
	   */
	  public YFS_Receipt_Header_HImpl()
	  {
	    super();
	  }

}
