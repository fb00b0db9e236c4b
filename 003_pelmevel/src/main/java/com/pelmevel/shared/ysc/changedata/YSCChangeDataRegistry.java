/*
 * Keeps process-wide sets of table and entry names that switch off change export, import and sync,
 * and answers lookups against them. One instance is built when the class loads. YSCChangeDataRules
 * fills it while reading its rules, and other code then queries it. No method here removes a name.
 */
package com.pelmevel.shared.ysc.changedata;

import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.HashSet;
import java.util.Set;

public class YSCChangeDataRegistry {

	private static YFCLogCategory cat = YFCLogCategory.instance(YSCChangeDataRegistry.class);

	private YSCChangeDataRegistry() {
	}

	private static YSCChangeDataRegistry instance = new YSCChangeDataRegistry();

	public static YSCChangeDataRegistry getInstance() {
		return instance;
	}

	private Set<String> doNotExport = new HashSet<>();
	private Set<String> doNotExportTablesWithLockingTable = new HashSet<>();

	/**
	 * Adding a name twice still leaves one entry, but the debug line is written on every call.
	 */
	public void disableExportForTable(String tableName) {
		if( false == doNotExport.contains(tableName)) {
			doNotExport.add(tableName);
		}
		cat.debug("Entity Changes Ignored For: " + tableName);
	}

	public void disableExportForEntityWithLockingEntity(String tableName) {
		if( false == doNotExportTablesWithLockingTable.contains(tableName)) {
			doNotExportTablesWithLockingTable.add(tableName);
		}
		cat.debug("Entity Changes Ignored For Tables With Locking Entity: " + tableName);
	}

	/**
	 * Returns false when the table itself is listed, or when the table of its entity's locking
	 * entity was registered through disableExportForEntityWithLockingEntity. For example, once
	 * table B is registered that way, no table whose locking entity table is B gets exported. The
	 * direct check runs first, so a listed table skips the repository lookup.
	 */
	public boolean logEntityChangeForTable(String tableName) {
		if( true == doNotExport.contains(tableName)) {
			return false;
		}
		EntityRepository er = (EntityRepository) YFCEntityRepositoryImpl.getInstance();
		Entity e = er.getEntityFromTableName(tableName);
		String lockingEntity = er.getLockingEntityTablename( e.getName());
		if( true == doNotExportTablesWithLockingTable.contains(lockingEntity)) {
			return false;
		}
		return true;
	}

	private Set<String> doNotImport = new HashSet<>();
	public void disableImportForEntity(String tableName) {
		if( false == doNotImport.contains(tableName)) {
			doNotImport.add(tableName);
		}
	}

	public boolean isImportDisabledForEntity(String tableName) {
		if( true == doNotImport.contains(tableName)) {
			return true;
		}
		return false;
	}

	private Set<String> doNotSync = new HashSet<>();
	private Set<String> doNotSyncTables = new HashSet<>();
	/**
	 * These are the raw Exclude names from the rules; the tables they resolve to are kept apart in
	 * doNotSyncTables.
	 */
	public void excludeEntryFromSync(String excludeName){
		doNotSync.add(excludeName);
	}

	public void excludeTableFromSync(String tableName){
		doNotSyncTables.add(tableName);
	}

	public boolean isExcludedFromSync(String entryName){
		return doNotSync.contains(entryName);
	}

	public boolean isTableExcludedFromSync(String tableName){
		return doNotSyncTables.contains(tableName);
	}

	/**
	 * Returns the registry's own set, so a caller that changes it also changes later
	 * isTableExcludedFromSync answers.
	 */
	public Set<String> getDoNotSyncTables(){
		return doNotSyncTables;
	}
}
