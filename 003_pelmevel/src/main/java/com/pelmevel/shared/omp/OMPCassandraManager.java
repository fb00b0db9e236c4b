/*
 * Single-method contract that takes a context, a PLTCassandraQueryBuilder, a bean and a group id,
 * and appends a virtual item identifier to the query.
 */
package com.pelmevel.shared.omp;

import com.ibm.sterling.afc.cassandra.PLTCassandraQueryBuilder;
import com.pelmevel.shared.ycp.YFSContext;

public interface OMPCassandraManager {

    public void appendVirtualItemIdentifier(YFSContext oCtx, PLTCassandraQueryBuilder oQuery, Object oBean, String sVIGroupId);
	
}
