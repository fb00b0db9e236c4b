/*
 * Declares no members; its base class supplies every field and method.
 */
package com.pelmevel.omp.customdb.history.impl;

import com.pelmevel.omp.customdb.history.base.YFS_Opportunity_Extension_HBase;

public class YFS_Opportunity_Extension_HImpl extends YFS_Opportunity_Extension_HBase {
}
