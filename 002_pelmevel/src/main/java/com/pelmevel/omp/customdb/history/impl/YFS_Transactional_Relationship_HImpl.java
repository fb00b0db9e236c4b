/*
 * Contributes no members, and its base class supplies all of its behaviour.
 */
package com.pelmevel.omp.customdb.history.impl;

import com.pelmevel.omp.customdb.history.base.YFS_Transactional_Relationship_HBase;

public class YFS_Transactional_Relationship_HImpl extends
		YFS_Transactional_Relationship_HBase {
}
