package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for promotion; adds nothing to the base class.
 */
public class YFS_Promotion_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Promotion_HBase
{

	 /**
	   * <p>
	   * Creates a new YFS_Promotion_HImpl object.
	   * </p>
	   */
	  public YFS_Promotion_HImpl()
	  {
	    super();
	  }

}
