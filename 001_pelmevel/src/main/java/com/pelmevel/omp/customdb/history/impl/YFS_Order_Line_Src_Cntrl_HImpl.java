package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the order line source control; adds nothing to the base class.
 */
public class YFS_Order_Line_Src_Cntrl_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Order_Line_Src_Cntrl_HBase
{

	/**
	   * <p>
	   * Creates a new YFS_Order_Line_Src_Cntrl_HImpl object.
	   * </p>
	   */
	  public YFS_Order_Line_Src_Cntrl_HImpl()
	  {
	    super();
	  }

}
