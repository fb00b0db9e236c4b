package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the order line relationship; adds nothing to the base class.
 */
public class YFS_Order_Line_Relationship_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Order_Line_Relationship_HBase
{

	 /**
	   * <p>
	   * Creates a new YFS_Order_Line_Relationship_HImpl object.
	   * </p>
	   */
	  public YFS_Order_Line_Relationship_HImpl()
	  {
	    super();
	  }

}
