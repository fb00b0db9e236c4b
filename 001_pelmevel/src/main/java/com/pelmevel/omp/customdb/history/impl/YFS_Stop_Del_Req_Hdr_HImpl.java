/*
 * Concrete stop delivery request header history class with no members.
 */
package com.pelmevel.omp.customdb.history.impl;

public class YFS_Stop_Del_Req_Hdr_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Stop_Del_Req_Hdr_HBase
{

	  public YFS_Stop_Del_Req_Hdr_HImpl()
	  {
	    super();
	  }

}
