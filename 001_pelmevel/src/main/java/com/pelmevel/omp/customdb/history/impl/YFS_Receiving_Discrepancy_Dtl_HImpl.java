package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the receiving discrepancy detail; adds nothing to the base class.
 */
public class YFS_Receiving_Discrepancy_Dtl_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Receiving_Discrepancy_Dtl_HBase
{

	 /**
	   * <p>
	   * Creates a new YFS_Receiving_Discrepancy_Dtl_HImpl object.
	   * </p>
	   */
	  public YFS_Receiving_Discrepancy_Dtl_HImpl()
	  {
	    super();
	  }

}
