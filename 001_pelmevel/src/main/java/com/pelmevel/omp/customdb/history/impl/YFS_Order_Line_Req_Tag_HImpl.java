package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the order line requirement tag; adds nothing to the base class.
 */
public class YFS_Order_Line_Req_Tag_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Order_Line_Req_Tag_HBase
{

	 /**
	   * <p>
	   * Creates a new YFS_Order_Line_Req_Tag_HImpl object.
	   * </p>
	   */
	  public YFS_Order_Line_Req_Tag_HImpl()
	  {
	    super();
	  }

}
