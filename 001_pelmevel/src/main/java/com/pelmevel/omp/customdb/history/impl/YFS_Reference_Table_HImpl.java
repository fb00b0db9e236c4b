package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the reference table; adds nothing to the base class.
 */
public class YFS_Reference_Table_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Reference_Table_HBase
{

	 /**
	   * <p>
	   * Creates a new YFS_Reference_Table_HImpl object.
	   * </p>
	   */
	  public YFS_Reference_Table_HImpl()
	  {
	    super();
	  }

}
