/*
 * Declares nothing itself, so the base class supplies every field and method.
 */
package com.pelmevel.omp.customdb.history.impl;

import com.pelmevel.omp.customdb.history.base.YFS_Order_Search_Condition_HBase;

public class YFS_Order_Search_Condition_HImpl extends
		YFS_Order_Search_Condition_HBase {
}
