package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the receipt status audit; adds nothing to the base class.
 */
public class YFS_Receipt_Status_Audit_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Receipt_Status_Audit_HBase
{

	 /**
	   * <p>
	   * Creates a new YFS_Receipt_Status_Audit_HImpl object.
	   * </p>
	   */
	  public YFS_Receipt_Status_Audit_HImpl()
	  {
	    super();
	  }

}
