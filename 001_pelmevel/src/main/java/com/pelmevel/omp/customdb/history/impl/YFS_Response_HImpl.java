package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for response; adds nothing to the base class.
 */
public class YFS_Response_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Response_HBase
{

	 /**
	   * <p>
	   * Creates a new YFS_Response_HImpl object.
	   * </p>
	   */
	  public YFS_Response_HImpl()
	  {
	    super();
	  }

}
