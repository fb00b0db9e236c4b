/*
 * Concrete stop delivery request detail history class with no members.
 */
package com.pelmevel.omp.customdb.history.impl;

public class YFS_Stop_Del_Req_Dtl_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Stop_Del_Req_Dtl_HBase
{

	 public YFS_Stop_Del_Req_Dtl_HImpl()
	  {
	    super();
	  }

}
