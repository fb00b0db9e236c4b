/*
 * Picks the next free dynamic column name, made of a data type, an underscore and a numeric
 * suffix, for a custom attribute of one attribute domain and searchable flag, by running SQL
 * against YFS_ENTITY_CUSTOM_ATTRIBUTE through a JDBC Statement. findDynamicColumnMapping is the
 * entry point: it records the lookup key, sets the suffix ceiling, then calls getColumnName, which
 * takes the highest suffix in use and steps past it. Once the ceiling is reached, suffixes of
 * DELETED rows are handed out in rising order, and the last one given is kept in minSuffixMap
 * across calls. The static key and MAXSUFFIX fields carry state between these steps, so
 * findDynamicColumnMapping must set them before the helpers run.
 */
package com.pelmevel.ysc.business.attribute;

import com.pelmevel.shared.dbclasses.YFS_Entity_Custom_AttributeDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * This class has the utility methods needed for managing custom attributes 
 */
public class YSCCustomAttributeUtil {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YSCCustomAttributeUtil.class);

	/**
	 * Highest suffix allowed for the current lookup; computeMaxSuffix writes it and
	 * validateColumnSuffix compares against it.
	 */
	private static int MAXSUFFIX;

	/**
	 * Lookup key of the current call, in the form dataType_domainKey_searchable;
	 * recomputeColumnSuffix stores its result under it.
	 */
	private static String key;

	/**
	 * Per key, the deleted-column suffix last handed out; 0 means none yet, so the next MIN search
	 * starts above it.
	 */
	private static Map minSuffixMap = new HashMap();

	private static Map attributeColumnMap = new HashMap();

	/**
	 * This method will be used to get the valid Dynamic column name which can
	 * be used for an extensibility attribute
	 * 
	 * @param oEnv
	 * @param dataType
	 * @param domainKey
	 * @param searchable
	 * @return
	 */
	public static synchronized String findDynamicColumnMapping(YFSContext oEnv,
			String dataType, String domainKey, String searchable) {

		key = dataType + "_" + domainKey + "_" + searchable;

		// A first-time key starts at 0, so the MIN query and recomputeColumnSuffix always find an
		// Integer to unbox for it.
		if (!minSuffixMap.containsKey(key))
			minSuffixMap.put(key, new Integer(0));

		// identify the max Suffix to use.
		computeMaxSuffix(dataType, searchable);

		// now we will get the next available column name; once the maximum
		// suffix is reached, deleted columns are reused.
		String name = getColumnName(oEnv, domainKey, dataType, searchable);
		return name;
	}

	/**
	 * Counts INACTIVE rows of the domain and searchable flag whose column name starts with
	 * dataType; executeQuery reads the count from the COUNT column.
	 */
	public static int getInactiveColumnCount(YFSContext oEnv, String dataType,
			String domainKey, String searchable) {
		PLTQueryBuilder qry = buildQueryForInactiveColumnCount(oEnv, domainKey,
				dataType, searchable);
		int count = executeQuery(oEnv, qry, "COUNT");
		return count;
	}

	/**
	 * Searchable "Y" caps the suffix at 5 whatever the type; otherwise TEXT caps at 20 and every
	 * other type at 10. searchable must not be null.
	 */
	private static void computeMaxSuffix(String dataType, String searchable) {
		boolean isIndexed = searchable
				.equals("Y") ? true : false;
		if (isIndexed)
			MAXSUFFIX = 5;
		else if (YFCCommon.equals(dataType, "TEXT"))
			MAXSUFFIX = 20;
		else
			MAXSUFFIX = 10;
		cat.debug("MAXSUFFIX for datatype " + dataType + " is " + MAXSUFFIX);
	}

	private static String getColumnName(YFSContext oEnv, String domainKey,
			String dataType, String searchable) {
		PLTQueryBuilder qry = buildQueryForColumnSuffix(oEnv, domainKey,
				dataType, searchable, "MAX");
		int columnSuffix = executeQuery(oEnv, qry,
				"COLUMN_SUFFIX");
		columnSuffix = validateColumnSuffix(columnSuffix, oEnv, domainKey,
				dataType, searchable);
		// A suffix of 0 means no column is free, and the caller gets null.
		return columnSuffix == 0 ? null : makeColumnName(dataType, columnSuffix);
	}

	private static PLTQueryBuilder buildQueryForColumnSuffix(YFSContext oEnv,
			String domainKey, String dataType, String searchable,
			String aggregate) {
		// The suffix starts after the type name and its underscore, in 1-based SUBSTR positions:
		// for TEXT it is 6, so TEXT_12 yields 12. Only two characters are read.
		int startPos = dataType.length() + 2;
		YFCElement inElem = getQueryElement(domainKey, searchable);
		PLTQueryBuilder pltWhere = YFS_Entity_Custom_AttributeDBHome
				.getInstance().getWhereClausePS(inElem);
		// For MIN, only DELETED rows whose suffix is above the one last handed out for this key
		// are searched.
		if (YFCCommon.equals("MIN", aggregate)) {
			Integer value = (Integer) minSuffixMap.get(dataType + "_"
					+ domainKey + "_" + searchable);
			pltWhere.appendAND().appendString("STATUS", "=",
					"DELETED");
			// database type 8 needs an explicit cast of the suffix
			if (8 == oEnv
					.getDBType(YFS_Entity_Custom_AttributeDBHome.getInstance())) {
				pltWhere.appendAND().append(
						" CAST((SUBSTR(COLUMN_NAME, "+startPos+", 2)) AS INTEGER) > "
								+ value.intValue());
			} else {
				pltWhere.appendAND().append(
						" (SUBSTR(COLUMN_NAME, "+startPos+", 2)) > "
								+ value.intValue());
			}
		}
		PLTQueryBuilder qry = new PLTQueryBuilder(
				YFS_Entity_Custom_AttributeDBHome.getInstance(),false);
		String function = getFunction(oEnv
				.getDBType(YFS_Entity_Custom_AttributeDBHome.getInstance()));
		qry.append("SELECT "
				+ aggregate
				+ "("
				+ function
				+ "(SUBSTR(COLUMN_NAME, "+ startPos+", 2))) AS "
				+ "COLUMN_SUFFIX"
				+ " FROM YFS_ENTITY_CUSTOM_ATTRIBUTE WHERE ");
		qry.appendQueryBuilder(pltWhere);
		// Limits the search to names that begin with the data type, with single quotes doubled for
		// the SQL literal.
		qry.appendAND().append(
				" SUBSTR(COLUMN_NAME, 1, " + dataType.length() + ") = '"
						+ dataType.replace("'", "''") + "' ");
		return qry;
	}

	// Picks the numeric conversion function for the database type:
	// types 3 and 8 use INTEGER, type 2 needs none, others use TO_NUMBER.
	private static String getFunction(int dbtype) {
		String function = "TO_NUMBER";
		if ((3 != dbtype)
				&& (8 != dbtype)) {
			if (2 == dbtype)
				function = "";
		} else
			function = "INTEGER";
		return function;
	}

	private static YFCElement getQueryElement(String domainKey, String searchable) {
		YFCElement inElem = YFCDocument.createDocument(
				"EntityCustomAttribute")
				.getDocumentElement();
		inElem.setAttribute("EntityAttributeDomainKey",
				domainKey);
		inElem.setAttribute("Searchable", searchable);
		return inElem;
	}

	private static int executeQuery(YFSContext oEnv, PLTQueryBuilder qry,
			String columnName) {
		cat.beginTimer("executeQuery");
		try {
			// Stays 0 when no row comes back, and with several rows the last one wins. A SQL NULL
			// aggregate, such as MAX over no rows, also reads as 0 through getInt.
			int columnValue = 0;
			cat.debug("Executing SQL : " + qry.getReadableWhereClause());
			Statement oStmnt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv,
					YFS_Entity_Custom_AttributeDBHome.getInstance())
					.createStatement();
			ResultSet oRS = oStmnt.executeQuery(qry
					.getReadableWhereClause(true));
			while (oRS.next()) {
				cat.debug("reading result set");
				columnValue = oRS.getInt(columnName);
			}
			oRS.close();
			oStmnt.close();
			cat.debug("columnValue from result set : " + columnValue);
			return columnValue;
		} catch (SQLException ex) {
			throw new YFCException(ex);
		} finally {
			cat.endTimer("executeQuery");
		}
	}

	private static int validateColumnSuffix(int columnSuffix, YFSContext oEnv,
			String domainKey, String dataType, String searchable) {
		boolean isIndexed = searchable
				.equals("Y") ? true : false;
		// Searchable columns use suffixes from 1 and the rest from 6, so with no column in use the
		// first name is TYPE_1 or TYPE_6. Below the ceiling the next suffix is the maximum plus
		// one, so 7 becomes 8.
		if (columnSuffix == 0) {
			if (isIndexed)
				columnSuffix = 1;
			else
				columnSuffix = 6;
		} else if (columnSuffix == MAXSUFFIX)
			columnSuffix = recomputeColumnSuffix(oEnv, domainKey, dataType,
					searchable);
		else
			columnSuffix++;

		cat.debug("validate column suffix is " + columnSuffix);
		return columnSuffix;
	}

	private static int recomputeColumnSuffix(YFSContext oEnv, String domainKey,
			String dataType, String searchable) {
		cat.debug("recomputeColumnSuffix");
		PLTQueryBuilder qry = buildQueryForColumnSuffix(oEnv, domainKey,
				dataType, searchable, "MIN");

		int columnSuffix = executeQuery(oEnv, qry,
				"COLUMN_SUFFIX");
		Integer value = (Integer) minSuffixMap.get(dataType + "_" + domainKey
				+ "_" + searchable);
		cat.debug("recomputeColumnSuffix key-value is " + dataType + "_"
				+ domainKey + "_" + searchable + "-" + value);
		int minsuffix = value.intValue();
		// Example: the stored value is 0 and the smallest deleted suffix above 0 is 7, so 7 is
		// stored and returned. Next time the search starts above 7. If nothing is found, the query
		// gives 0, the stored value resets to 0 and the caller gets null.
		if (minsuffix < columnSuffix)
			minsuffix = columnSuffix;
		else
			minsuffix = 0;
		// Writes under the static key, so findDynamicColumnMapping must have set it for this same
		// lookup.
		minSuffixMap.put(key, new Integer(minsuffix));
		cat.debug("recomputed ColumnSuffix is " + minsuffix);
		return minsuffix;
	}

	private static String makeColumnName(String dataType, int columnSuffix) {
		return dataType + "_" + columnSuffix;
	}

	private static PLTQueryBuilder buildQueryForInactiveColumnCount(
			YFSContext oEnv, String domainKey, String dataType, String searchable) {
		PLTQueryBuilder qry = new PLTQueryBuilder(
				YFS_Entity_Custom_AttributeDBHome.getInstance(),false);
		qry
				.append("SELECT COUNT(*) AS "
						+ "COUNT"
						+ " FROM YFS_ENTITY_CUSTOM_ATTRIBUTE WHERE ");
		YFCElement inElem = getQueryElement(domainKey, searchable);
		PLTQueryBuilder pltWhere = YFS_Entity_Custom_AttributeDBHome
				.getInstance().getWhereClausePS(inElem);
		pltWhere.appendAND().appendString("STATUS", "=",
				"INACTIVE");
		qry.appendQueryBuilder(pltWhere);
		qry.appendAND().appendString("COLUMN_NAME", "LIKE",
				dataType + "%");
		return qry;
	}

}
