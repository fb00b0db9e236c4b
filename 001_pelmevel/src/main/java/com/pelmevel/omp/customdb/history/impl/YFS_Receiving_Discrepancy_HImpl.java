package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the receiving discrepancy; adds nothing to the base class.
 */
public class YFS_Receiving_Discrepancy_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Receiving_Discrepancy_HBase
{

	 /**
	   * <p>
	   * Creates a new YFS_Receiving_Discrepancy_HImpl object.
	   * </p>
	   */
	  public YFS_Receiving_Discrepancy_HImpl()
	  {
	    super();
	  }

}
