/*
 * Compares entity definitions from two directories, an Aries baseline and the current version, and
 * flags columns added since the baseline whose nullability and default value break the rule
 * printed in main. Both repositories first have versioned view names collapsed, so the same view
 * matches across versions. Every table in the current repository is then walked, checking all
 * columns of new tables and only the added columns of existing ones. Results collect in the static
 * invalidColumns set, and any entry makes main exit with -1.
 */
package com.pelmevel.tools.buildvalidations.entity;

import com.pelmevel.tools.buildvalidations.utils.EntityRepository;
import com.pelmevel.tools.util.ArgumentParser;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ValidateNullableColumns {

	/**
	 * Filled in main before validation starts; isValidAttribute reads it to skip each table's
	 * primary key column.
	 */
	static Map<String, String> entityPK;
	/**
	 * Holds "TABLE.COLUMN" strings, so a column flagged twice is counted once.
	 */
	static Set<String> invalidColumns;
	private static List ignoreTables;
	private static Set<String> houseKeepingColumns;
	private static List ignoreColumns;

	public static void main(String args[]) {

		ArgumentParser parser = new ArgumentParser(args);
		Map<String, String> options = parser.getOptions();
		args = parser.getArgs();

		String ariesEntityXMLDir = options.get("ariesentityxmldir");
		String ignoredtables = options.get("ignoredtables");
		String ignoredcolumns = options.get("ignoredcolumns");

		// Entries are matched with contains on the split list, so they must be exact table names
		// or exact TABLE.COLUMN strings with no extra spaces.
		ignoreTables = Arrays.asList(ignoredtables.split(","));
		ignoreColumns = Arrays.asList(ignoredcolumns.split(","));
		invalidColumns = new HashSet<String>();

		EntityRepository ariesEntityRep = new EntityRepository(ariesEntityXMLDir);
		fixViewVersions(ariesEntityRep);

		String currentVersionEntityXMLDir = options.get("currententityxmldir");
		EntityRepository entityRep = new EntityRepository(currentVersionEntityXMLDir);
		fixViewVersions(entityRep);

		entityPK = EntityRepository.getEntityPrimaryKeyMap();
		validateNullableColumns(ariesEntityRep, entityRep);

		System.out.println(
				"\n\nAll new columns [after Aries] should be nullable, unless there a non-blank DefaultValue for it.");
		System.out.println("Number of invalid columns: " + invalidColumns.size());
		System.out.println();
		if (invalidColumns.size() == 0)
			System.out.println("NEW COLUMNS VALIDATED.");
		else {
			for (String tableColumn : invalidColumns) {
				System.out.println(tableColumn + " failed.");

			}

			System.exit(-1);
		}
	}

	private static void validateNullableColumns(EntityRepository oldRepos, EntityRepository newRepos) {

		for (String newTableName : newRepos.getEntityReposMap().keySet()) {
			Map<String, YFCElement> newColumnMap = newRepos.getEntityReposMap().get(newTableName);
			if (oldRepos.getEntityReposMap().containsKey(newTableName)) {
				Map<String, YFCElement> oldColumnMap = oldRepos.getEntityReposMap().get(newTableName);
				for (String newColumn : newColumnMap.keySet()) {
					if (!oldColumnMap.containsKey(newColumn)) {
						YFCElement attribute = newColumnMap.get(newColumn);
						validateAttribute(newTableName, attribute);
					}
				}
			} else {
				for (String newColumn : newColumnMap.keySet()) {
					YFCElement attribute = newColumnMap.get(newColumn);
					validateAttribute(newTableName, attribute);
				}
			}
		}
	}

	/**
	 * Flags a column that is nullable with a non-empty default, or not nullable with a blank
	 * default; a column on the ignore list prints a review note instead of being recorded.
	 */
	private static void validateAttribute(String tableName, YFCElement attributeElem) {

		if (isValidTable(tableName) && isValidAttribute(tableName, attributeElem)) {
			String columnName = attributeElem.getAttribute("ColumnName");
			boolean nullable = attributeElem.getBooleanAttribute("Nullable");
			String defaultValue = attributeElem.getAttribute("DefaultValue", "");

			if (nullable) {
				// The raw default is checked here, so even "' '" counts as a default and makes a
				// nullable column fail.
				if (defaultValue != null && defaultValue.length() > 0) {
					if (ignoreColumns.contains(tableName + "." + columnName))
						System.out.println(tableName + "." + columnName + " fails, but added in ignore list. Review.");
					else
						invalidColumns.add(tableName + "." + columnName);
				}
			}

			// A non-nullable column fails when its default is blank once quotes are removed. For
			// example, "' '" becomes "". A column with no default fails too.
			if (!nullable) {
				if (defaultValue != null) {
					defaultValue = defaultValue.replaceAll("'", "").trim();
					if (defaultValue.length() == 0) {
						if (ignoreColumns.contains(tableName + "." + columnName))
							System.out.println(
									tableName + "." + columnName + " fails, but added in ignore list. Review.");
						else
							invalidColumns.add(tableName + "." + columnName);
					}
				}
			}
		}
	}

	private static boolean isValidTable(String tableName) {
		if (ignoreTables.contains(tableName)) {
			System.out.println(tableName + " ignored. Recheck.");
			return false;
		} else
			return true;
	}

	private static boolean isValidAttribute(String tableName, YFCElement attributeElem) {

		String columnName = attributeElem.getAttribute("ColumnName");

		if (attributeElem.getBooleanAttribute("Virtual"))
			return false;

		// Built on the first call and reused after that.
		if (houseKeepingColumns == null) {
			houseKeepingColumns = new HashSet<String>();
			houseKeepingColumns.add("CREATETS");
			houseKeepingColumns.add("MODIFYTS");
			houseKeepingColumns.add("CREATEUSERID");
			houseKeepingColumns.add("MODIFYUSERID");
			houseKeepingColumns.add("CREATEPROGID");
			houseKeepingColumns.add("MODIFYPROGID");
			houseKeepingColumns.add("LOCKID");
		}

		String pkColumn = entityPK.get(tableName);
		// Only the single column stored for this table in entityPK is excluded.
		if (YFCObject.equals(pkColumn, columnName)) {
			return false;
		}

		if (houseKeepingColumns.contains(columnName)) {
			return false;
		}
		return true;
	}

	/**
	 * Renames keys in place in the repository's own map, so the later lookups in
	 * validateNullableColumns see the new names.
	 */
	private static void fixViewVersions(EntityRepository repos) {

		Map<String, Map<String, YFCElement>> map = repos.getEntityReposMap();
		List<String> addlist = new ArrayList<String>();
		List<String> remlist = new ArrayList<String>();
		// "X_VW_n" becomes "X_VW"
		for (String tableName : map.keySet()) {
			if (tableName.indexOf("_VW_") != -1) {
				// For ORDER_VW_2, indexOf gives 5 and the cut at 8 keeps ORDER_VW. If two versions
				// collapse to one name, the one handled later in the loop below replaces the
				// other.
				String newtableName = tableName.substring(0, tableName.indexOf("_VW_") + 3);
				addlist.add(newtableName);
				remlist.add(tableName);
			}
		}

		// Renaming waits until the scan is done because changing the map while iterating its key
		// set could throw a ConcurrentModificationException.
		for (int i = 0; i < addlist.size(); i++) {
			String newtableName = addlist.get(i);
			String tableName = remlist.get(i);
			map.put(newtableName, map.remove(tableName));
		}
	}
}
