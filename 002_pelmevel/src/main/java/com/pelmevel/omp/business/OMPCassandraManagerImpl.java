/*
 * Points a Cassandra query builder at the partitions named by a single string or a collection of
 * identifiers. It then stores the builder on the context as the transaction object
 * "CASSANDRA_QUERY_BUILDER".
 */
package com.pelmevel.omp.business;

import com.ibm.sterling.afc.cassandra.PLTCassandraQueryBuilder;
import com.pelmevel.shared.omp.OMPCassandraManager;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class OMPCassandraManagerImpl implements OMPCassandraManager {

	private static OMPCassandraManagerImpl instance = new OMPCassandraManagerImpl();

	public OMPCassandraManagerImpl getInstance() {
		return instance;
	}
	
	@Override
	public void appendVirtualItemIdentifier(YFSContext oEnv, PLTCassandraQueryBuilder qry, Object value,
			String operator) {
		// A single string is wrapped in a one-element list. A value of any other type leaves the
		// identifiers unchanged, but the builder is still stored.
		if (value instanceof String) {
			List identifiers = Arrays.asList(value);
			qry.setPartitionIdentifiers(identifiers);
		} else if (value instanceof Collection) {
			qry.setPartitionIdentifiers(value);
		}
		oEnv.setTxnObject("CASSANDRA_QUERY_BUILDER", qry);
	}

}
