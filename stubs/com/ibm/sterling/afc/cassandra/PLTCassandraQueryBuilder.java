/*
 * Stand-in for the wide-column store support of the maker's platform, which no registry serves;
 * only the members pelmevel calls. A query builder for a table of the store, which also carries
 * the partition key values the query is limited to.
 */
package com.ibm.sterling.afc.cassandra;

import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PLTCassandraQueryBuilder extends PLTQueryBuilder {

	private final boolean allowFiltering;
	private List<Object> partitionIdentifiers = new ArrayList<Object>();

	/**
	 * @param appendWhereByDefault as for PLTQueryBuilder
	 * @param allowFiltering whether the store may filter on columns that are not keys
	 */
	public PLTCassandraQueryBuilder(YFCEntityDBHome dbHome, boolean appendWhereByDefault, boolean allowFiltering) {
		super(dbHome, appendWhereByDefault);
		this.allowFiltering = allowFiltering;
	}

	/** The partition key values: a collection of them, or a single value. */
	public void setPartitionIdentifiers(Object identifiers) {
		partitionIdentifiers = new ArrayList<Object>();
		if (identifiers instanceof Collection)
			partitionIdentifiers.addAll((Collection<?>) identifiers);
		else if (identifiers != null)
			partitionIdentifiers.add(identifiers);
	}

	public List<Object> getPartitionIdentifiers() {
		return Collections.unmodifiableList(partitionIdentifiers);
	}

	public boolean isAllowFiltering() {
		return allowFiltering;
	}
}
