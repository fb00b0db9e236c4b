/*
 * Concrete tax breakup history class that adds no members.
 */
package com.pelmevel.omp.customdb.history.impl;

public class YFS_Tax_Breakup_HImpl extends
		com.pelmevel.omp.customdb.history.base.YFS_Tax_Breakup_HBase
{

	  public YFS_Tax_Breakup_HImpl()
	  {
	    super();
	  }

}
