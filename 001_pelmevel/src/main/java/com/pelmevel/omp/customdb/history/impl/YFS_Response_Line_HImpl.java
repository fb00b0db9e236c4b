/*
 * Concrete response line history class that adds no members.
 */
package com.pelmevel.omp.customdb.history.impl;

public class YFS_Response_Line_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Response_Line_HBase
{

	public YFS_Response_Line_HImpl()
	  {
	    super();
	  }

}
