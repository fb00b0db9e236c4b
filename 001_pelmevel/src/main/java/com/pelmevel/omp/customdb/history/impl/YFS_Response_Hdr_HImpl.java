/*
 * Concrete response header history class that adds no members.
 */
package com.pelmevel.omp.customdb.history.impl;

public class YFS_Response_Hdr_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Response_Hdr_HBase
{

	  public YFS_Response_Hdr_HImpl()
	  {
	    super();
	  }

}
