/*
 * Stand-in for the wide-column store support of the maker's platform, which no registry serves;
 * only the members pelmevel calls. Runs CQL statements on the store that PLTCassandraUtil
 * configures, through the store's Java driver.
 */
package com.ibm.sterling.afc.cassandra;

import com.datastax.driver.core.Cluster;
import com.datastax.driver.core.Session;
import com.datastax.driver.core.querybuilder.Insert;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.sterlingcommerce.woodstock.util.frame.Manager;

import java.util.Map;

public class PLTCassandraDataStore {

	private static final PLTCassandraDataStore instance = new PLTCassandraDataStore();

	private Cluster cluster;
	private Session session;

	private PLTCassandraDataStore() {
	}

	public static PLTCassandraDataStore getInstance() {
		return instance;
	}

	private synchronized Session session() {
		if (session == null) {
			if (!PLTCassandraUtil.isEnabled())
				throw new IllegalStateException("The wide-column store is not enabled");
			String hosts = Manager.getProperty(PLTCassandraUtil.PROPERTIES, "contactpoints");
			if (hosts == null || hosts.trim().length() == 0)
				throw new IllegalStateException("No contact points are configured for the wide-column store");
			Cluster.Builder builder = Cluster.builder().withPort(Manager.getIntProperty(PLTCassandraUtil.PROPERTIES, "port", 9042));
			for (String host : hosts.split(","))
				builder.addContactPoint(host.trim());
			cluster = builder.build();
			session = cluster.connect();
		}
		return session;
	}

	/** Runs a query and returns its result set (the driver's ResultSet). */
	public Object query(String cql) {
		return session().execute(cql);
	}

	public void execute(String cql) {
		session().execute(cql);
	}

	/** Runs the statements of the text, separated by semicolons, as one logged batch. */
	public void executeBatch(String text) {
		StringBuilder batch = new StringBuilder("BEGIN BATCH\n");
		for (String statement : text.split(";")) {
			if (statement.trim().length() > 0)
				batch.append(statement.trim()).append(";\n");
		}
		batch.append("APPLY BATCH;");
		session().execute(batch.toString());
	}

	/** Inserts one row of column values into the table of the configured keyspace. */
	public void insert(String tableName, Map<String, ?> values) {
		Insert insert = QueryBuilder.insertInto(PLTCassandraUtil.getKeyspaceName(), tableName);
		for (Map.Entry<String, ?> e : values.entrySet())
			insert.value(e.getKey(), e.getValue());
		session().execute(insert);
	}

	synchronized void close() {
		if (session != null) {
			session.close();
			session = null;
		}
		if (cluster != null) {
			cluster.close();
			cluster = null;
		}
	}
}
