/*
 * Empty subclass with all of its behaviour inherited from its base.
 */
package com.pelmevel.omp.customdb.history.impl;

import com.pelmevel.omp.customdb.history.base.YFS_Promotion_Reference_HBase;

public class YFS_Promotion_Reference_HImpl extends
               YFS_Promotion_Reference_HBase {
}
