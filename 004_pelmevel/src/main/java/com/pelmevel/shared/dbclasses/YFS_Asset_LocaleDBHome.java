/*
 * Maps the YFS_ASSET_LOCALE table to YFS_Asset_Locale entities through one shared home object. It
 * reads rows into entities, turns XML elements into WHERE clauses (literal SQL text or a
 * parameterised PLTQueryBuilder), and writes entities back through insert, update, delete and
 * batched update. Reads go from the select and list overloads into the base class; getObjectFromRS
 * fills an entity column by column and sets bits 0 to 15 of loadedFlags. Writes read the entity's
 * flags bitset, indexed the same way, to choose which columns an UPDATE touches. LOCKID gives
 * optimistic locking, and a lockid of -1 turns that check off; single-row insert, update and
 * delete also run the before and after extension points unless extensions are disabled.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Asset_Locale;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.BatchHelper;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends YFCEntityDBHome, whose selectEntityWithWhereClause and listEntitiesWithWhereClause run
 * the generic queries; this class supplies the table-specific column mapping, clause building and
 * write SQL.
 */
public class YFS_Asset_LocaleDBHome extends YFCEntityDBHome {
	
	/**
	 * The singleton instance of the db home object.
	 */	
	protected static YFS_Asset_LocaleDBHome _instance = new YFS_Asset_LocaleDBHome();	
	
	/**
	 * Set a new instance for the db home.
	 */
	public static void setInstance(YFS_Asset_LocaleDBHome val) {
		// Replacing the instance changes only what getInstance returns; the setBaseDBHomeInstance
		// registration made when the class was initialised is not repeated here.
		_instance = val;
	}
	/**
	 * Get the singleton instance associated with the db home object.
	 */
	public static YFS_Asset_LocaleDBHome getInstance() {
		return _instance;
	}
	
	/**
	 * Holds attribute-style names (Modifyuserid, Createts and so on), not column names;
	 * listWithWhereWithoutHKFields passes this set as the columns to leave out.
	 */
	private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();
	
	/**
	 * _instance is declared above this block, and static initialisers run in textual order, so
	 * getInstance() already returns the constructed home when it is registered under the table
	 * name.
	 */
	static
	{
		setBaseDBHomeInstance("YFS_ASSET_LOCALE", getInstance());
		dbHouseKeepingColumns.add("Modifyuserid");
		dbHouseKeepingColumns.add("Modifyprogid");
		dbHouseKeepingColumns.add("Createuserid");
		dbHouseKeepingColumns.add("Createprogid");
		dbHouseKeepingColumns.add("Modifyts");
		dbHouseKeepingColumns.add("Createts");
	}
	
	private static final String[] supportedTableTypes =
		{
		"MASTER"
		,"CONFIGURATION"
		};
		
	/**
	 * Keys passed to YFCExtensionPointRegistry around the single-row insert, update and delete;
	 * updateWithWhere, deleteWithWhere and the batch path do not invoke them.
	 */
	public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Asset_LocaleDBHome.BEFORE_DB_INSERT";
	public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Asset_LocaleDBHome.BEFORE_DB_UPDATE";
	public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Asset_LocaleDBHome.BEFORE_DB_DELETE";
	public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Asset_LocaleDBHome.AFTER_DB_INSERT";
	public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Asset_LocaleDBHome.AFTER_DB_UPDATE";
	public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Asset_LocaleDBHome.AFTER_DB_DELETE";
	/**
	 * String DEFAULT_ORDER_BY.
	 */
	public static final String DEFAULT_ORDER_BY = null;
	
	/**
	 * Constructor. Loads the attribute map.
	 */
	protected  YFS_Asset_LocaleDBHome() {
		// Load the attribute map from the serialized resource
		
		loadAttributes(YFS_Asset_LocaleDBHome.class.getResourceAsStream("YFS_Asset_LocaleAttributeMap.ser"));

	}	
	
	/**
	 * getTableCode returns the table code to be used for the DB Query.
	 * 
	 * @return String - The table code.
	 */
	public String getTableCode() { return "YFS_ASSET_LOCALE"; }

	/**
	 * getTableName returns the table name to be used for the DB Query.
	 * 
	 * @return String - The table name.
	 */
	public String getTableName(){ return "YFS_ASSET_LOCALE"; }
	
	

	/**
	 * Returns <code>false</code> if the keys of table <i class="YFS_Asset_Locale"> YFS_Asset_Locale </i>
	 * is not specified to be a randomized key.
	 * @return <b>false</b>
	 */
	protected boolean isKeyRandomized() {
		return false;
	}

	
	/**
	 * getSupportedTableTypes. Returns the array containing the supported table types.
	 */
	public String[] getSupportedTableTypes() { return supportedTableTypes; }

	

	/**
	 * Get the Primary Key attribute names as an Array. getPrimaryKeyAttrNames returns the array
	 * of attribute names comprising the primary key of the entity.
	 */
	public String[] getPrimaryKeyAttrNames() {
			return new String[] {
			    "AssetLocaleKey"
			};
		}

	/**
	 * Is the entity configured for Table Sharding.
	 * @return false
	 */
	public boolean isEntityConfiguredForTS() {
		return false;
	}	
	
	/**
	 * getEntityName. Returns the entity name.
	 */
	public String getEntityName() { return "Asset_Locale"; }

	/**
	 * Creates an instance of The underlying Java Instance for this database entity.
	 * 
	 * @return YFS_Asset_LocaleBase
	 */
	public YFCEntity newEntityInstance(YFCDBContext ctx) {
		// Entities built by this home for reads (getObjectFromRS) are also obtained through
		// YFS_Asset_Locale.newInstance.
		return YFS_Asset_Locale.newInstance(ctx);
	}
	
	/**
	 * getXMLName. Returns the name to be used as name of the XML element.
	 */
	public String getXMLName() { return "AssetLocale"; }
	/**
	 * getList XMLName. Returns the name to be used as name of the enclosing element for a
	 * list of these XML elements.
	 */
	public String getListXMLName() { return "AssetLocaleList"; }

	/**
	 * Check to see if this table is configured for history.
	 * @return boolean - true is the table is configured for history. Otherwise false.
	 */
	public boolean isHistory() { return false; }
	
	/**
	 * The string-clause select overloads all funnel into the five-argument form, defaulting to no
	 * row lock (forUpd false, wait false) and a null column set.
	 */
	public YFS_Asset_Locale selectWithWhere(YFCDBContext ctx, String aWhereClause) throws YFCDBException { 
		return selectWithWhere(ctx, aWhereClause, null); 
	}
	
	public YFS_Asset_Locale selectWithWhere(YFCDBContext ctx, String aWhereClause, java.util.Set columns) throws YFCDBException { 
		return selectWithWhere(ctx, aWhereClause, false, false, columns); 
	}
	
	public YFS_Asset_Locale selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait) throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, forUpd, wait, null);
	}
	
	/**
	 * forUpd and wait are passed in the same pairs as selectWithPK uses: false/false for a plain
	 * read, true/false for a lock without waiting, true/true for a lock that waits.
	 */
	public YFS_Asset_Locale selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait, java.util.Set columns) {
		return (YFS_Asset_Locale)super.selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait, columns);
	}
	
	
		/**
		 * The PLTQueryBuilder overloads mirror the string ones, with the condition values carried
		 * by the builder instead of written into the clause text.
		 */
		public YFS_Asset_Locale selectWithWhere(YFCDBContext ctx, com.pelmevel.yfc.dblayer.PLTQueryBuilder queryBuilder) throws YFCDBException { 
			return selectWithWhere(ctx, queryBuilder, null); 
		}
	
	public YFS_Asset_Locale selectWithWhere(YFCDBContext ctx, com.pelmevel.yfc.dblayer.PLTQueryBuilder queryBuilder, java.util.Set columns) throws YFCDBException { 
		return selectWithWhere(ctx, queryBuilder, false, false, columns); 
	}
	
	public YFS_Asset_Locale selectWithWhere(YFCDBContext ctx, com.pelmevel.yfc.dblayer.PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait) throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);
	}
	
	public YFS_Asset_Locale selectWithWhere(YFCDBContext ctx, com.pelmevel.yfc.dblayer.PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait, java.util.Set columns) {
		return (YFS_Asset_Locale)super.selectEntityWithWhereClause(ctx, queryBuilder, forUpd, wait, columns);
	}
	
	
	
	/**
	 * Provides a set of entities based on the where clause.
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
	}
	
	
	/**
	 * Provides a set of entities belonging to the entity based on the where clause.
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy, List aList, int aMaxRows, java.util.Set columns) throws YFCDBException {
		// An absent order-by falls back to DEFAULT_ORDER_BY, which is null, so a void order-by
		// leaves the clause unchanged; otherwise it is appended after a space, e.g. WHERE
		// ASSET_KEY = 'A1' plus ORDER BY LABEL gives WHERE ASSET_KEY = 'A1' ORDER BY LABEL.
		String orderBy = sOrderBy;
		if (isVoid(orderBy))
		{
			orderBy = DEFAULT_ORDER_BY;
		}
		if (!YFCCommon.isVoid(orderBy)) {
			aWhereClause = aWhereClause + " " + orderBy;
		}		
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);
	}
	
	/**
	 * Returns a fresh ArrayList filled by the List-accepting overload, requesting all columns.
	 */
	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows) throws YFCDBException {
		return listWithWhere(ctx, aWhereClause, aMaxRows, null);
	}
	
	public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause, int aMaxRows)
	{
		// -1 marks that the current isolation level was never read; the finally block restores it
		// only when it was, so a failure in getTransactionIsolationLevel does not cause a reset to
		// an unknown level, while a failure in the query still restores the saved one.
		int level = -1;
		try
		{
			level = this.getTransactionIsolationLevel(ctx);
			this.setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx, aWhereClause, aMaxRows);
		}
		finally
		{
			if(level != -1)
			resetIsolationLevel(ctx, level);
		}
	}
	/**
	 * Provides a set of entities belonging to the entity based on the where clause.
	 */
	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows, java.util.Set columns) throws YFCDBException {
		List retVal = new ArrayList();
		listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
		return retVal;
	}
	
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
	}
	
	
	/**
	 * Provides a set of entities belonging to the entity based on the where clause.
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, java.util.Set columns) 
	{
		// Every string-clause list overload ends in this base-class call, with the caller's list
		// receiving the entities.
		super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns);
	}
	/**
	 * Provides a set of entities belonging to the entity based on the PLTQueryBuilder.
	 * 
	 * @param pltQryBuilder PLTQueryBuilder - Represents the where clause
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows) throws YFCDBException
	{
		listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
	}
	
	
	/**
	 * Provides a set of entities belonging to the entity based on the where clause.
	 * The base builder passed in is not modified.
	 * 
	 * @param pltQryBuilder PLTQueryBuilder
	 * @param sOrderBy The order by clause on which this result must be sorted. 
	 * @param aList List
	 * @param aMaxRows int
	 * @throws YFCDBException
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList, int aMaxRows, java.util.Set columns) throws YFCDBException{
		// When an order-by is present the caller's builder is copied before ORDER BY is appended,
		// so the builder passed in stays reusable; without one the original builder is passed
		// straight through.
		String orderBy = sOrderBy;
		if(isVoid(orderBy))
			orderBy = DEFAULT_ORDER_BY;
		PLTQueryBuilder qb;
		if(YFCCommon.isVoid(orderBy)){
			qb = pltQryBuilder;
		}
		else{
			qb = new PLTQueryBuilder(pltQryBuilder);
			qb.appendSpace().appendOrderBy(orderBy);
		}
		listWithWhere(ctx, qb, aList, aMaxRows, columns);
	}
	
	
	public List<YFS_Asset_Locale> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) throws YFCDBException
	{
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);
	}

	/**
	 * Provides a list of entities belonging to the entity based on the where clause.
	 * 
	 * @param pltQryBuilder PLTQueryBuilder - Represents the where clause without the WHERE key word
	 */
	public List<YFS_Asset_Locale> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, java.util.Set columns) throws YFCDBException
	{
		List retVal = new ArrayList();
		listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
		return retVal;
	}
	
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows) throws YFCDBException
	{
		listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, null);
	}
	
	/**
	 * Provides a list of entities belonging to the entity based on the PLTQueryBuilder.
	 * 
	 * @param pltQryBuilder PLTQueryBuilder
	 * @param aList List
	 * @param aMaxRows int
	 * @throws YFCDBException if something went wrong
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, java.util.Set columns) 
	{
		super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows, columns);
	}
	
	
	public List<YFS_Asset_Locale> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set<String> columnsToExclude)
	{
		// getColumnSetAfterExclusion turns the excluded names into the set of columns to fetch,
		// which then travels the normal PLTQueryBuilder list path.
		Set<String> columns = this.getColumnSetAfterExclusion(columnsToExclude);
		
		return this.listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
	}
	
	public List<YFS_Asset_Locale> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows)
	{
		// Requests the column set without the six housekeeping fields held in
		// dbHouseKeepingColumns.
		return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
	}
	
	
	public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows)
	{
		// Same save, switch and restore of the isolation level as the string overload; the -1
		// sentinel guards the reset in finally.
		int level = -1;
		try
		{
			level = this.getTransactionIsolationLevel(ctx);
			this.setIsolationLevelUncommited(ctx);
			return this.listWithWhere(ctx, pltBuilder, aMaxRows);
		}
		finally
		{
			if(level != -1)
			this.resetIsolationLevel(ctx, level);
		}
	}
	
	/**
	 * Retrives objects from the resultset to the objectlist, objectlist is the list of objects that need to be created
	 * @param ctx YFCDBContext
	 * @param rs ResultSet
	 * @param objectlist List
	 * @throws SQLException
	 */
	public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows) throws SQLException {
		// rnum < aMaxRows is tested before rs.next(), so the cursor never moves past the limit and
		// aMaxRows 0 reads no row. Column names are derived once, from the metadata at the first
		// row, and reused for every row. The loop also stops after an add that returns false.
		int rnum = 0;		
		rs.getMetaData();	
		List columnNames = null;
		boolean keepGoing = true;
		while(rnum < aMaxRows && rs.next() && keepGoing) {
			if (columnNames == null) {
				columnNames = this.getColumns(rs.getMetaData());
			}
			keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
			rnum++;
		}		
	}

	
	protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, boolean forUpdate) throws SQLException {
		YFS_Asset_Locale retVal = (YFS_Asset_Locale)getObjectFromRS(ctx, rs);
		return retVal;
	}	
	
	/**
	 * Returns an instance of the underlying Java Instance for this db object, with values initialized from the ResultSet.
	 * @param ctx YFCDBContext
	 * @param rs ResultSet
	 * @return YFS_Asset_LocaleBase
	 * @throws SQLException
	 */
	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs) throws SQLException {
		// Rows read back are marked as not new, so updateRecursive later updates rather than
		// inserts them; when the context carries an auditor it is attached as a property change
		// listener before the fields are filled.
		YFS_Asset_LocaleBase retVal = (YFS_Asset_LocaleBase)YFS_Asset_Locale.newInstance(ctx);
		retVal.setNewRecord(false);
		if(ctx.getAuditor() != null)
			retVal.addPropertyChangeListener(ctx.getAuditor());
		getObjectFromRS(ctx, rs, retVal);
		return (YFS_Asset_Locale)retVal;
	}
	
	/**
	 * Same as the two-argument form but reuses column names already produced by getColumns, as
	 * getListFromRS does, instead of reading metadata for every row.
	 */
	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, List colNames) throws SQLException {
		YFS_Asset_LocaleBase retVal = (YFS_Asset_LocaleBase)YFS_Asset_Locale.newInstance(ctx);
		retVal.setNewRecord(false);
		if(ctx.getAuditor() != null)
			retVal.addPropertyChangeListener(ctx.getAuditor());
		getObjectFromRS(ctx, rs, retVal, colNames);
		return (YFS_Asset_Locale)retVal;
	}
	/**
	 * Populates the underlying Java Instance for this db entity from the resultset
	 * 
	 * @param ctx YFCDBContext
	 * @param rs ResultSet
	 * @param o YFCEntity
	 * @throws SQLException
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o) throws SQLException {
		// Derives interned upper-case column names from this result set's metadata, then maps the
		// row with them.
		List columnNames = this.getColumns(rs.getMetaData());
		getObjectFromRS(ctx, rs, o, columnNames);
	}
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames) throws SQLException {
		// Walks the result columns by position and maps each known name to its field; names that
		// match none of the branches are ignored. The loadedFlags index recorded per column
		// (ASSET_LOCALE_KEY 0 up to CONTENT_ID 15) is the same index the update paths test in
		// flags.
		YFS_Asset_LocaleBase retVal = (YFS_Asset_LocaleBase)o;
		for (int i = 1; i <= colNames.size(); i++) {
			
			String colName = (String)colNames.get(i-1);
			// Column names are interned by getColumns, so identity comparison is used.
			if("ASSET_LOCALE_KEY" == colName) {
				// ASSET_LOCALE_KEY, ASSET_KEY and the four housekeeping id columns are trimmed
				// with no null test, so a SQL NULL in one of them raises a NullPointerException on
				// trim().
				retVal.asset_Locale_Key = rs.getString(i).trim(); 
				retVal.loadedFlags.set(0);
			}
			else if("ASSET_KEY" == colName) {
				retVal.asset_Key = rs.getString(i).trim(); 
				retVal.loadedFlags.set(1);
			}
			else if("COUNTRY" == colName) {
				// Nullable columns (COUNTRY, LANGUAGE, VARIANT, LABEL, DESCRIPTION,
				// CONTENT_LOCATION, CONTENT_ID) consult wasNull and keep null; real values are
				// trimmed, e.g. 'US   ' becomes 'US'.
				retVal.country = rs.getString(i);
				if (rs.wasNull()) {
					retVal.country = null;
				}
				else
					retVal.country = retVal.country.trim(); 
				retVal.loadedFlags.set(2);
			}
			else if("LANGUAGE" == colName) {
				retVal.language = rs.getString(i);
				if (rs.wasNull()) {
					retVal.language = null;
				}
				else
					retVal.language = retVal.language.trim(); 
				retVal.loadedFlags.set(3);
			}
			else if("VARIANT" == colName) {
				retVal.variant = rs.getString(i);
				if (rs.wasNull()) {
					retVal.variant = null;
				}
				else
					retVal.variant = retVal.variant.trim(); 
				retVal.loadedFlags.set(4);
			}
			else if("LOCKID" == colName) {
				// getLong returns 0 for a SQL NULL, so the primitive lockid field always receives
				// a number.
				retVal.lockid = rs.getLong(i);
				retVal.loadedFlags.set(5);
			}
			else if("CREATETS" == colName) {
				// CREATETS and MODIFYTS are wrapped in YTimestamp via YTimestamp.newTimestamp.
				retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i)); 
				retVal.loadedFlags.set(6);
			}
			else if("MODIFYTS" == colName) {
				retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i)); 
				retVal.loadedFlags.set(7);
			}
			else if("CREATEUSERID" == colName) {
				retVal.createuserid = rs.getString(i).trim(); 
				retVal.loadedFlags.set(8);
			}
			else if("MODIFYUSERID" == colName) {
				retVal.modifyuserid = rs.getString(i).trim(); 
				retVal.loadedFlags.set(9);
			}
			else if("CREATEPROGID" == colName) {
				retVal.createprogid = rs.getString(i).trim(); 
				retVal.loadedFlags.set(10);
			}
			else if("MODIFYPROGID" == colName) {
				retVal.modifyprogid = rs.getString(i).trim(); 
				retVal.loadedFlags.set(11);
			}
			else if("LABEL" == colName) {
				retVal.label = rs.getString(i);
				if (rs.wasNull()) {
					retVal.label = null;
				}
				else
					retVal.label = retVal.label.trim(); 
				retVal.loadedFlags.set(12);
			}
			else if("DESCRIPTION" == colName) {
				retVal.description = rs.getString(i);
				if (rs.wasNull()) {
					retVal.description = null;
				}
				else
					retVal.description = retVal.description.trim(); 
				retVal.loadedFlags.set(13);
			}
			else if("CONTENT_LOCATION" == colName) {
				retVal.content_Location = rs.getString(i);
				if (rs.wasNull()) {
					retVal.content_Location = null;
				}
				else
					retVal.content_Location = retVal.content_Location.trim(); 
				retVal.loadedFlags.set(14);
			}
			else if("CONTENT_ID" == colName) {
				retVal.content_ID = rs.getString(i);
				if (rs.wasNull()) {
					retVal.content_ID = null;
				}
				else
					retVal.content_ID = retVal.content_ID.trim(); 
				retVal.loadedFlags.set(15);
			}
		}
	}
	/**
	 * Method to derive the column names from Result set.
	 * @param rsmd ResultSetMetaData
	 * @return List of column names
	 * @throws SQLException
	 */
	public List getColumns(ResultSetMetaData rsmd) throws SQLException{
		// Names are upper-cased and interned so getObjectFromRS can compare them to literals with
		// ==; a driver reporting asset_key yields the very String instance of the literal
		// ASSET_KEY. A null name stays null and matches no branch.
		List l = new ArrayList();
		String colName;
		int colCount = rsmd.getColumnCount();
		for (int i = 1; i <= colCount; i++) {
			colName = rsmd.getColumnName(i);
			colName = (colName == null) ? null : colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
	}
			
	/**
	 * Method getWhereClause. 
	 * @param element YFCElement
	 * @return String - String representing the WHERE clause
	 */
    public String getWhereClause(YFCElement element, String tableCode)
    {
		// Each helper call may add the condition for one attribute and returns notFirst, telling
		// the next call whether an AND must come before its condition; the calls run in a fixed
		// column order. The eleventh argument is true exactly for the columns getObjectFromRS
		// treats as nullable.
		java.lang.StringBuffer sbuf= new java.lang.StringBuffer();
		boolean notFirst = false;        
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Asset_Locale_Key", "AssetLocaleKey", element, "AND", "ASSET_LOCALE_KEY", false, "null", false, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Asset_Key", "AssetKey", element, "AND", "ASSET_KEY", false, "null", false, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Country", "Country", element, "AND", "COUNTRY", false, "null", true, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Language", "Language", element, "AND", "LANGUAGE", false, "null", true, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Variant", "Variant", element, "AND", "VARIANT", false, "null", true, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false, null, false);		
		notFirst = this.addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "AND", "CREATETS", false, false, notFirst);
		notFirst = this.addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Label", "Label", element, "AND", "LABEL", false, "null", true, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Description", "Description", element, "AND", "DESCRIPTION", false, "null", true, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Content_Location", "ContentLocation", element, "AND", "CONTENT_LOCATION", false, "null", true, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Content_ID", "ContentID", element, "AND", "CONTENT_ID", false, "null", true, notFirst, false, null, false);
		
		// An Intersect child becomes an OR-joined group through getIntersectingClause; it is ANDed
		// onto the conditions already present, or placed first when there are none.
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null)
		{
			String sIntersectWith = getIntersectingClause(intersect, tableCode);
            if(!isVoid(sIntersectWith))
            {
                if(notFirst)
                {
                    sbuf.append(" AND ").append(sIntersectWith).append(" ");
                }
                else
                {
                    sbuf.append(" ").append(sIntersectWith).append(" ");
                    notFirst = true;
                }
            }
		}	
        // After the advanced clause is added, a non-empty result is wrapped in parentheses so it
        // combines safely with other clauses; if nothing was appended the method returns the empty
        // string.
        this.addAdvancedWhereClause(sbuf, element, tableCode);
        if(sbuf.length() > 0)
        {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
                
		return sbuf.toString();
	}


	/**
	 * Method getIntersectingClause. 
	 * @param element YFCElement
	 * @return String - String representing the WHERE clause.
	 */
	 
	public String getIntersectingClause(YFCElement element, String tableCode)
	{        
		// Same columns and order as getWhereClause but joined with OR, so a row qualifies if any
		// listed attribute matches; no Intersect nesting or advanced clause applies here, and the
		// group is parenthesised only when non-empty.
		java.lang.StringBuffer sbuf= new java.lang.StringBuffer();
		boolean notFirst = false;        
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Asset_Locale_Key", "AssetLocaleKey", element, "OR", "ASSET_LOCALE_KEY", false, "null", false, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Asset_Key", "AssetKey", element, "OR", "ASSET_KEY", false, "null", false, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Country", "Country", element, "OR", "COUNTRY", false, "null", true, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Language", "Language", element, "OR", "LANGUAGE", false, "null", true, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Variant", "Variant", element, "OR", "VARIANT", false, "null", true, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst, false, null, false);		
		notFirst = this.addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "OR", "CREATETS", false, false, notFirst);
		notFirst = this.addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Label", "Label", element, "OR", "LABEL", false, "null", true, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Description", "Description", element, "OR", "DESCRIPTION", false, "null", true, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Content_Location", "ContentLocation", element, "OR", "CONTENT_LOCATION", false, "null", true, notFirst, false, null, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, sbuf, "Content_ID", "ContentID", element, "OR", "CONTENT_ID", false, "null", true, notFirst, false, null, false);
       
        if(sbuf.length() > 0)
        {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
		
		return sbuf.toString();
		
	}

	/**
	 * Method getExtendedWhereClause. 
	 * @param element YFCElement
	 */
	 
	public String getExtendedWhereClause(YFCElement element, String tableCode)
	{
		// Only the Intersect child contributes, through getExtendedIntersectingClause; the result
		// is parenthesised when non-empty.
		java.lang.StringBuffer sbuf= new java.lang.StringBuffer();
		boolean notFirst = false;        
		
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null)
		{
			String sIntersectWith = getExtendedIntersectingClause(intersect, tableCode);
            if(!isVoid(sIntersectWith))
            {
                if(notFirst)
                {
                    sbuf.append(" AND ").append(sIntersectWith).append(" ");
                }
                else
                {
                    sbuf.append(" ").append(sIntersectWith).append(" ");
                    notFirst = true;
                }
            }
		}		        
        if(sbuf.length() > 0)
        {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }		
		return sbuf.toString();
	}

	/**
	 * Method getExtendedIntersectingClause. 
	 * @param element YFCElement
	 * @return String - String representing the WHERE clause.
	 */
	 
	public String getExtendedIntersectingClause(YFCElement element, String tableCode)
	{        
		java.lang.StringBuffer sbuf= new java.lang.StringBuffer();
		boolean notFirst = false;                       
		
        if(sbuf.length() > 0)
        {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }		
		return sbuf.toString();
	}
	
	
	/**
	 * Method getWhereClausePS. 
	 * @param element YFCElement
	 * @return PLTQueryBuilder - Query builder representing the WHERE clause
	 */
	public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode)
	{
		// Parameterised counterpart of getWhereClause: the same attributes in the same order, but
		// their values are added to a PLTQueryBuilder as bound parameters rather than written into
		// text.
		com.pelmevel.yfc.dblayer.PLTQueryBuilder pltQueryBuilder = new com.pelmevel.yfc.dblayer.PLTQueryBuilder(this, false);
		boolean notFirst = false;        
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Asset_Locale_Key", "AssetLocaleKey", element, "AND", "ASSET_LOCALE_KEY", false, "null", false, notFirst, false, null, false, true);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Asset_Key", "AssetKey", element, "AND", "ASSET_KEY", false, "null", false, notFirst, false, null, false, true);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Country", "Country", element, "AND", "COUNTRY", false, "null", true, notFirst, false, null, false, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Language", "Language", element, "AND", "LANGUAGE", false, "null", true, notFirst, false, null, false, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Variant", "Variant", element, "AND", "VARIANT", false, "null", true, notFirst, false, null, false, false);
		notFirst = this.addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false, null, false, false);		
		notFirst = this.addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "AND", "CREATETS", false, false, notFirst);
		notFirst = this.addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null, false, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false, null, false, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false, null, false, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null, false, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Label", "Label", element, "AND", "LABEL", false, "null", true, notFirst, false, null, false, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Description", "Description", element, "AND", "DESCRIPTION", false, "null", true, notFirst, false, null, false, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Content_Location", "ContentLocation", element, "AND", "CONTENT_LOCATION", false, "null", true, notFirst, false, null, false, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Content_ID", "ContentID", element, "AND", "CONTENT_ID", false, "null", true, notFirst, false, null, false, true);
		
		// The intersect builder is appended only if hasQueryAdded reports a condition, so an empty
		// Intersect element adds no stray AND.
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null)
		{
			com.pelmevel.yfc.dblayer.PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect, tableCode);
            if(!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded())
            {
                if(notFirst)
                {
                    pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
                }
                else
                {
                	pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
                    notFirst = true;
                }
            }
		}	
        this.addAdvancedWhereClause(pltQueryBuilder, element, tableCode);
        // The result is a new builder holding the conditions inside parentheses; when none were
        // added it is returned empty rather than holding an empty pair of parentheses.
        com.pelmevel.yfc.dblayer.PLTQueryBuilder queryBuilder = new com.pelmevel.yfc.dblayer.PLTQueryBuilder(this, false);
        if(pltQueryBuilder.hasQueryAdded()){
        	queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
        }
               
		return queryBuilder;
	}


	/**
	 * Method getIntersectingClausePS. 
	 * @param element YFCElement
	 * @return PLTQueryBuilder - Query builder representing the WHERE clause.
	 */	 
	public com.pelmevel.yfc.dblayer.PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode)
	{        
		// OR-joined builder for an Intersect child, wrapped in parentheses only when at least one
		// condition was added.
		com.pelmevel.yfc.dblayer.PLTQueryBuilder pltQueryBuilder = new com.pelmevel.yfc.dblayer.PLTQueryBuilder(this, false);
		boolean notFirst = false;                       
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Asset_Locale_Key", "AssetLocaleKey", element, "OR", "ASSET_LOCALE_KEY", false, "null", false, notFirst, false, null, false, true);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Asset_Key", "AssetKey", element, "OR", "ASSET_KEY", false, "null", false, notFirst, false, null, false, true);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Country", "Country", element, "OR", "COUNTRY", false, "null", true, notFirst, false, null, false, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Language", "Language", element, "OR", "LANGUAGE", false, "null", true, notFirst, false, null, false, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Variant", "Variant", element, "OR", "VARIANT", false, "null", true, notFirst, false, null, false, false);
		notFirst = this.addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst, false, null, false, false);		
		notFirst = this.addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "OR", "CREATETS", false, false, notFirst);
		notFirst = this.addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst, false, null, false, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst, false, null, false, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst, false, null, false, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst, false, null, false, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Label", "Label", element, "OR", "LABEL", false, "null", true, notFirst, false, null, false, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Description", "Description", element, "OR", "DESCRIPTION", false, "null", true, notFirst, false, null, false, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Content_Location", "ContentLocation", element, "OR", "CONTENT_LOCATION", false, "null", true, notFirst, false, null, false, false);
		notFirst = this.addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Content_ID", "ContentID", element, "OR", "CONTENT_ID", false, "null", true, notFirst, false, null, false, true);
       
        com.pelmevel.yfc.dblayer.PLTQueryBuilder queryBuilder = new com.pelmevel.yfc.dblayer.PLTQueryBuilder(this, false);
        if(pltQueryBuilder.hasQueryAdded()){
        	queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
        }

		return queryBuilder;
		
	}
	
	/**
	 * Method getExtendedWhereClausePS. 
	 * @param element YFCElement
	 */
	public com.pelmevel.yfc.dblayer.PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode)
	{
		// Only the Intersect child contributes, through getExtendedIntersectingClausePS, and only
		// when that builder holds a condition.
		com.pelmevel.yfc.dblayer.PLTQueryBuilder pltQueryBuilder = new com.pelmevel.yfc.dblayer.PLTQueryBuilder(this, false);
		boolean notFirst = false;        
		
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null)
		{
			com.pelmevel.yfc.dblayer.PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect, tableCode);
            if(!isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded())
            {
                if(notFirst)
                {
                    pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
                }
                else
                {
                	pltQueryBuilder.appendQueryBuilder(sIntersectWith);
                    notFirst = true;
                }
            }
		}		        		
		return pltQueryBuilder;
	}

	/**
	 * Method getExtendedIntersectingClausePS. 
	 * @param element YFCElement
	 * @return PLTQueryBuilder - Query builder representing the WHERE clause.
	 */
	 
	public com.pelmevel.yfc.dblayer.PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode)
	{        
		com.pelmevel.yfc.dblayer.PLTQueryBuilder pltQueryBuilder = new com.pelmevel.yfc.dblayer.PLTQueryBuilder(this, false);
		boolean notFirst = false;                       
		
				
		return pltQueryBuilder;
	}
	
	/**
	 * Gets the Where Clause for the YFS_Asset_Locale table and its related tables
	 * 
	 * @param ctx YFCDBContext
	 * @param element YFCElement
	 * @param useQryBldr boolean
	 * @return YFCQueryBuilder.EntityNode
	 */
	protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element, boolean useQryBldr)
	{
		// useQryBldr chooses between the parameterised builder and the literal-text clause; either
		// way the node is named table name, two spaces, table code, which here is YFS_ASSET_LOCALE
		// YFS_ASSET_LOCALE.
		YFCQueryBuilder.EntityNode retVal = null;
		
		if (useQryBldr)
		{
			com.pelmevel.yfc.dblayer.PLTQueryBuilder pltQueryBuilder = new com.pelmevel.yfc.dblayer.PLTQueryBuilder(false);
			pltQueryBuilder.appendQueryBuilder(this.getWhereClausePS(element));
			retVal = new com.pelmevel.yfc.dblayer.YFCQueryBuilder.EntityNode(this.getTableName() + "  " + this.getTableCode(), pltQueryBuilder, null);
		}
		else
		{
			StringBuffer sWhereClause = new StringBuffer(this.getWhereClause(element));
			retVal = new com.pelmevel.yfc.dblayer.YFCQueryBuilder.EntityNode(this.getTableName() + "  " + this.getTableCode(), sWhereClause.toString(), null);			
		}
		
		// The context and bare table name are set on the node after construction, in both
		// branches.
		retVal.setContext(ctx);
		retVal.setTableName(this.getTableName());

		return retVal;		
	}
	
	/**
	 * Gets the Where Clause for the YFS_Asset_Locale table and its related tables
	 * 
	 * @param ctx YFCDBContext
	 * @param element YFCElement
	 * @param useQryBldr boolean
	 * @return YFCQueryBuilder.EntityNode
	 */
	public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr)
	{
		YFCQueryBuilder.EntityNode retVal = null;
		
		retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);		
		
		// An Asset child element adds a node built by the asset home, joined to this table by
		// YFS_ASSET_LOCALE.ASSET_KEY=YFS_ASSET.ASSET_KEY, with ASSET_KEY as the parent column and
		// AssetKey as the linking XML attribute.
		YFCElement AssetElement = element.getChildElement("Asset");
		if(AssetElement != null )
		{
			YFCQueryBuilder.EntityNode AssetNode = null;
			AssetNode = YFS_AssetDBHome.getInstance().getWhereClauseNode(ctx, AssetElement, useQryBldr);
			AssetNode.setRelationShip("YFS_ASSET_LOCALE.ASSET_KEY=YFS_ASSET.ASSET_KEY");
			AssetNode.setParentColumns("ASSET_KEY");
			AssetNode.setChildXMLAttrs("AssetKey");
			AssetNode.setDBHome(YFS_AssetDBHome.getInstance());
			retVal.addChild(AssetNode);							
		}
		
		
		return retVal;
	}
	
	
	/**
	 * Returns an instance of the underlying Java Instance for this db object, with values initialized from DB, 
	 * identified by the primary Key
	 * @param ctx YFCDBContext
	 * @param asset_Locale_Key String
	 * @return YFS_Asset_Locale
	 * @throws YFCDBException
	 */
	public YFS_Asset_Locale selectWithPK(YFCDBContext ctx, String asset_Locale_Key) throws YFCDBException
	{
		// The six public primary key selects differ only in forUpd and wait: plain reads take no
		// lock, ForUpd locks without waiting, ForUpdWait locks and waits, each with an optional
		// column set.
		return selectWithPK(ctx, asset_Locale_Key, false, false, null);
	}

	/**
	 * Returns an instance of the underlying Java Instance for this db object, with values initialized from DB, 
	 * and locked for update, identified by the primary Key
	 * @param ctx YFCDBContext
	 * @param asset_Locale_Key String
	 * @return YFS_Asset_Locale
	 * @throws YFCDBException
	 */
	public YFS_Asset_Locale selectWithPKForUpd(YFCDBContext ctx, String asset_Locale_Key) throws YFCDBException
	{
		return selectWithPK(ctx, asset_Locale_Key, true, false, null);
	}
	/**
	 * Returns an instance of the underlying Java Instance for this db object, with values initialized from DB, 
	 * and locked for update with wait, identified by the primary Key
	 * @param ctx YFCDBContext
	 * @param asset_Locale_Key String
	 * @return YFS_Asset_Locale
	 * @throws YFCDBException
	 */
	public YFS_Asset_Locale selectWithPKForUpdWait(YFCDBContext ctx, String asset_Locale_Key) throws YFCDBException
	{
		return selectWithPK(ctx, asset_Locale_Key, true, true, null);
	}
	/**
	 * Returns an instance of the underlying Java Instance for this db object, with values initialized from DB, 
	 * identified by the primary Key
	 * @param ctx YFCDBContext
	 * @param asset_Locale_Key String
	 * @param Set  columns
	 * @return YFS_Asset_Locale
	 * @throws YFCDBException
	 */
	public YFS_Asset_Locale selectWithPK(YFCDBContext ctx, String asset_Locale_Key, java.util.Set columns) throws YFCDBException
	{
		return selectWithPK(ctx, asset_Locale_Key, false, false, columns);
	}
	/**
	 * Returns an instance of the underlying Java Instance for this db object, with values initialized from DB, 
	 * and locked for update, identified by the primary Key
	 * @param ctx YFCDBContext
	 * @param asset_Locale_Key String
	 * @param Set  columns
	 * @return YFS_Asset_Locale
	 * @throws YFCDBException
	 */
	public YFS_Asset_Locale selectWithPKForUpd(YFCDBContext ctx, String asset_Locale_Key, java.util.Set columns) throws YFCDBException
	{
		return selectWithPK(ctx, asset_Locale_Key, true, false, columns);
	}
	/**
	 * Returns an instance of the underlying Java Instance for this db object, with values initialized from DB, 
	 * and locked for update with wait, identified by the primary Key
	 * @param ctx YFCDBContext
	 * @param asset_Locale_Key String
	 * @param Set  columns
	 * @return YFS_Asset_Locale
	 * @throws YFCDBException
	 */
	public YFS_Asset_Locale selectWithPKForUpdWait(YFCDBContext ctx, String asset_Locale_Key, java.util.Set columns) throws YFCDBException
	{
		return selectWithPK(ctx, asset_Locale_Key, true, true, columns);
	}
	
	private YFS_Asset_Locale selectWithPK(YFCDBContext ctx, String asset_Locale_Key, boolean forUpd, boolean wait, java.util.Set columns) throws YFCDBException
	{
		// Builds " WHERE (YFS_ASSET_LOCALE.ASSET_LOCALE_KEY = ?)" with a single bound value, the
		// key passed through fixKeyAttribute and typed as String.
		StringBuffer sbuf = new StringBuffer();
		Object[] arr = new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".ASSET_LOCALE_KEY = ?"); 
		arr[0] = new com.pelmevel.yfc.dblayer.YFCAttrType("AssetLocaleKey", fixKeyAttribute(asset_Locale_Key), "String");
		sbuf.append(")");
		String whereClause = sbuf.toString();
		return (YFS_Asset_Locale)selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait, columns, arr);
	}
	
	
	/**
	 * Returns an instance of the underlying Java Instance for this database entity, with values initialized, 
	 * identified by the key attributes. 
	 * @param element This parameter contains the key attributes in the corresponding java object.
	 * @return YFS_Asset_Locale the corresponding object
	 */	
	public YFS_Asset_Locale selectWithKey(YFCDBContext ctx, YFCElement element){
		// AssetLocaleKey takes precedence when present; otherwise ASSET_KEY, COUNTRY, LANGUAGE and
		// VARIANT form the lookup. With neither, whereClause stays null and null is returned
		// without a query.
		String whereClause = null;
		 Object[] arr = null;
		if (!isVoid(element.getAttribute("AssetLocaleKey"))){
			whereClause =
            " WHERE (" 	+	getTableCode() +	".ASSET_LOCALE_KEY = ?)";
			int count = 1;
			
			arr = new Object[count];
			count = 0;
			arr[count++] = new com.pelmevel.yfc.dblayer.YFCAttrType("AssetLocaleKey", fixKeyAttribute(element.getAttribute("AssetLocaleKey")), "String");
		}
		else if (!isVoid(element.getAttribute("AssetKey")) || !isVoid(element.getAttribute("Country")) || !isVoid(element.getAttribute("Language")) || !isVoid(element.getAttribute("Variant"))){
            
			// A missing or zero-length COUNTRY, LANGUAGE or VARIANT attribute becomes IS NULL
			// instead of a bound value: AssetKey A1, Country US, empty Language and no Variant
			// give ASSET_KEY = ? AND COUNTRY = ? AND LANGUAGE IS NULL AND VARIANT IS NULL.
			boolean isCountryNull = !element.hasAttribute("Country") || element.getAttribute("Country").length()==0;			
				
			boolean isLanguageNull = !element.hasAttribute("Language") || element.getAttribute("Language").length()==0;			
				
			boolean isVariantNull = !element.hasAttribute("Variant") || element.getAttribute("Variant").length()==0;			
				
			whereClause =
            " WHERE (" 	+	getTableCode() +	".ASSET_KEY = ?"+

							" AND "	+	getTableCode() + ".COUNTRY" + (isCountryNull ? " IS NULL" : " = ?") +

							" AND "	+	getTableCode() + ".LANGUAGE" + (isLanguageNull ? " IS NULL" : " = ?") +

							" AND "	+	getTableCode() + ".VARIANT" + (isVariantNull ? " IS NULL" : " = ?") + ")";
			// The parameter count starts at four and drops by one per IS NULL column; in that
			// example it ends at 2, and the array is filled in marker order, AssetKey then
			// Country.
			int count = 4;
			if(isCountryNull)
				count--;
			
			if(isLanguageNull)
				count--;
			
			if(isVariantNull)
				count--;
					
			arr = new Object[count];
			count = 0;
			arr[count++] = new com.pelmevel.yfc.dblayer.YFCAttrType("AssetKey", fixKeyAttribute(element.getAttribute("AssetKey")), "String");

			if(!isCountryNull)
				arr[count++] = new com.pelmevel.yfc.dblayer.YFCAttrType("Country", fixKeyAttribute(element.getAttribute("Country")), "String");

			if(!isLanguageNull)
				arr[count++] = new com.pelmevel.yfc.dblayer.YFCAttrType("Language", fixKeyAttribute(element.getAttribute("Language")), "String");

			if(!isVariantNull)
				arr[count++] = new com.pelmevel.yfc.dblayer.YFCAttrType("Variant", fixKeyAttribute(element.getAttribute("Variant")), "String");

		}
		if(whereClause == null)
			return null;
		
		// SelectMethod picks the lock: null or NONE reads without locking, NO_WAIT locks without
		// waiting, WAIT locks and waits; any other value throws YCP0450.
		String selectMethod = element.getAttribute("SelectMethod");
		if( selectMethod == null || "NONE".equals(selectMethod) ) {
			return (YFS_Asset_Locale)selectEntityWithWhereClausePS(ctx, whereClause, false, false, null, arr);
		} else if( "NO_WAIT".equals(selectMethod) ) {
			return (YFS_Asset_Locale)selectEntityWithWhereClausePS(ctx, whereClause, true, false, null, arr);
		}
		else if( "WAIT".equals(selectMethod) ) {
			return (YFS_Asset_Locale)selectEntityWithWhereClausePS(ctx, whereClause, true, true, null, arr);
		}
		else {
			throw new YFCException("YCP0450");
		}
		
	}
	
	
	/**
	 * To insert values. Either use this method or insertNoKeyGen method.
	 * 
	 * @param ctx YFCDBContext
	 * @param aDBObject YFCEntity
	 * @throws YFCDBException
	 */
	public void insert(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		insert(ctx, (YFS_Asset_LocaleBase)aDBObject);
	}
	/**
	 * To insert values. Either use this method or insertNoKeyGen method.
	 * 
	 * @param ctx YFCDBContext
	 * @param aDBObject YFS_Asset_LocaleBase
	 * @throws YFCDBException
	 */
	public void insert(YFCDBContext ctx, YFS_Asset_LocaleBase aDBObject)  throws YFCDBException {
		// The key is settled first; the context is set only when the entity has none, hang-off
		// objects are then handled, and the entity itself performs the insert.
		processKeyForInsert(ctx,aDBObject);
		if (aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}
		updateHangoffRecursive(ctx, aDBObject);
		aDBObject.insertNoKeyGen();
	}
	
	private void processKeyForInsert(YFCDBContext ctx,YFS_Asset_LocaleBase aDBObject){
		
		
		// A key already set by the caller is kept and nothing here changes; a void key is replaced
		// by one from getKey for this table name.
		if(isVoid(aDBObject.getAsset_Locale_Key()))
		{
			aDBObject.setAsset_Locale_Key(this.getKey(ctx, getTableName()));
			
			// A newly keyed record also gets fresh creation and modification timestamps.
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			
		}
	}
	
	/*
	 * Sets the default values.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Asset_LocaleBase obj) {
		// Non-nullable string columns receive a single space instead of null and missing
		// timestamps receive the database date, so the insert binds a value for each of them.
		if(obj.asset_Locale_Key == null) obj.asset_Locale_Key = " ";
		if(obj.asset_Key == null) obj.asset_Key = " ";
		if(obj.lockid == 0l) obj.lockid = 0l;
		if(obj.createts == null) obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if(obj.modifyts == null) obj.modifyts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if(obj.createuserid == null) obj.createuserid = " ";
		if(obj.modifyuserid == null) obj.modifyuserid = " ";
		if(obj.createprogid == null) obj.createprogid = " ";
		if(obj.modifyprogid == null) obj.modifyprogid = " ";
	}	

	/**
	 * Note: Key has to be set with a valid value prior to calling this method.<br>
	 * Performs the actual insert without any key generation. Generally should not be called
	 * directly unless the key is generated from some other source.
	 * 
	 * Run time exception YFCDBException will be thrown if database related error occurs.
	 * 
	 * @param ctx YFCDBContext - context object
	 * @param aDBObject YFS_Asset_LocaleBase - entity object to be persisted
	 * 
	 */
	 
	public void insertNoKeyGen(YFCDBContext ctx, YFS_Asset_LocaleBase aDBObject) throws YFCDBException
	{
		// When suppressHistory reports inserts suppressed for this context, YCP0440 is thrown
		// before anything is prepared or written.
		if(suppressHistory(ctx, "insert"))
		{
			throw new YFCException("YCP0440");
		}
		// preInsert fills housekeeping fields and defaults before the BEFORE_DB_INSERT extensions
		// run, so extensions see the values that will be written.
		preInsert(ctx , aDBObject);
		
		if(!DISABLE_EXTENSIONS)
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_BEFORE_DB_INSERT, aDBObject);
		
		String insertStmt = getInsertPreparedStatementString();
		
		startTimer("YFS_Asset_LocaleDBHome.insert");
		
		// The log text is built up front; if it is still null when a SQLException occurs it is
		// rebuilt with the flag set to true and attached to the exception.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		
		PreparedStatement pstmt = null;
		YFCDBException dbex = null;
		try
		{			
			pstmt = prepareCall(ctx, insertStmt);
			setValuesOnInsertPreparedStatement(pstmt, aDBObject);
			int euRetVal = pstmt.executeUpdate();
			// An insert must affect exactly one row; any other count raises YFC0011 carrying the
			// statement text.
			if ( euRetVal != 1) {
				YFCException yex = new YFCException("YFC0011");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + insertStmt + "]");
				throw yex;
			}
			// Flags are reset and postInsert runs only after a successful single-row insert;
			// AFTER_DB_INSERT below is reached only when no exception escaped.
			resetFlagsPostInsert(aDBObject);
			postInsert(ctx, aDBObject);
		}
		catch(SQLException ex)
		{
			dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			if ( sqlLog == null ) {
				sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
			}
			dbex.setSqlStatement(sqlLog);
			throw dbex;
		}
		finally
		{
			// The timer stops and the statement closes on every path, including failures.
			endTimer("YFS_Asset_LocaleDBHome.insert", insertStmt);
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS)
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_AFTER_DB_INSERT, aDBObject);

	}
		
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity)
	{
		YFS_Asset_LocaleBase aDBObject = (YFS_Asset_LocaleBase)entity;
		
	    // Renders the insert with literal values for logging only: string values are quoted,
	    // LOCKID is unquoted, and void timestamps print as the null timestamp's string.
	    StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT " + getSQLComment() + " INTO " + getTableName() + "(ASSET_LOCALE_KEY,ASSET_KEY,COUNTRY,LANGUAGE,VARIANT,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,LABEL,DESCRIPTION,CONTENT_LOCATION,CONTENT_ID) values");
	    istmt.append(" ( ");
		istmt.append("'").append(fixDBStringForPS(aDBObject.asset_Locale_Key)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.asset_Key)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.country)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.language)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.variant)).append("'");
		istmt.append(",").append(aDBObject.lockid);
		istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.createts) ? YTimestamp.getNullTimestamp().getString() : aDBObject.createts.getString()).append("'"); 
		istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.modifyts) ? YTimestamp.getNullTimestamp().getString() : aDBObject.modifyts.getString()).append("'"); 
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.label)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.description)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.content_Location)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.content_ID)).append("'");
		istmt.append("  ) ");	
		return istmt.toString();
	}
	
	protected String getInsertPreparedStatementString()
	{
		
		// Sixteen markers in the column order that setValuesOnInsertPreparedStatement binds as
		// indexes 1 to 16; a change to either list must be made in both.
		String insertStmt = "INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(ASSET_LOCALE_KEY,ASSET_KEY,COUNTRY,LANGUAGE,VARIANT,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,LABEL,DESCRIPTION,CONTENT_LOCATION,CONTENT_ID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		return insertStmt;
		
	}
	
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException
	{
		// Prepares the same statement text that insertNoKeyGen executes.
		String insertStmt = getInsertPreparedStatementString();
		
		return prepareCall(ctx, insertStmt);
	}	
	
	private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_Asset_LocaleBase aDBObject) {
		// Each user or program id comes from the context unless the caller set it (flags 8 to 11)
		// to a non-void value; LOCKID always starts at 0 for a new row.
		if(!aDBObject.flags.get(9) || YFCCommon.isVoid(aDBObject.modifyuserid)) aDBObject.setModifyuserid(ctx.getUserID());
		if(!aDBObject.flags.get(8) || YFCCommon.isVoid(aDBObject.createuserid)) aDBObject.setCreateuserid(ctx.getUserID());
		if(!aDBObject.flags.get(11) || YFCCommon.isVoid(aDBObject.modifyprogid)) aDBObject.setModifyprogid(ctx.getProgID());
		if(!aDBObject.flags.get(10) || YFCCommon.isVoid(aDBObject.createprogid)) aDBObject.setCreateprogid(ctx.getProgID());
		aDBObject.setLockid(0L);
	}	
	
		
	private void preInsert(YFCDBContext ctx,YFS_Asset_LocaleBase aDBObject){
		// Housekeeping runs before setDefaults and setStringDefaults, so the context's user and
		// program ids are in place before those fall back to a single space.
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
		this.setStringDefaults(aDBObject);
		this.setNumberDefaults(aDBObject);
	}
	
	protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
		
		// Gives each batched entity the same key generation and pre-insert preparation that insert
		// and insertNoKeyGen apply.
		YFS_Asset_LocaleBase aDBObject = (YFS_Asset_LocaleBase)entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
	}
	
	
	protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt,YFCEntity entity)
	throws SQLException {
		 
		YFS_Asset_LocaleBase aDBObject = (YFS_Asset_LocaleBase)entity;
		
		// The key, ASSET_KEY and the housekeeping id strings are bound with no null test; on the
		// insert path setStringDefaults has already turned their nulls into a single space.
		pstmt.setString(1, fixDBStringForPS(aDBObject.asset_Locale_Key, false));
		pstmt.setString(2, fixDBStringForPS(aDBObject.asset_Key, false));
		
		// Nullable columns are bound as SQL NULL of type VARCHAR when the field is null, otherwise
		// as the string value.
		if (aDBObject.country == null) 
			pstmt.setNull(3,Types.VARCHAR); 
		else
			pstmt.setString(3, fixDBStringForPS(aDBObject.country, false));
		
		if (aDBObject.language == null) 
			pstmt.setNull(4,Types.VARCHAR); 
		else
			pstmt.setString(4, fixDBStringForPS(aDBObject.language, false));
		
		if (aDBObject.variant == null) 
			pstmt.setNull(5,Types.VARCHAR); 
		else
			pstmt.setString(5, fixDBStringForPS(aDBObject.variant, false));
		
		
		pstmt.setLong(6, aDBObject.lockid);
		
			
			// A void timestamp is written as the null timestamp's time rather than SQL NULL.
			if(YFCCommon.isVoid(aDBObject.createts))
				pstmt.setTimestamp(7, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
			else
				pstmt.setTimestamp(7, new Timestamp(aDBObject.createts.getTime()));
			
		
			
			if(YFCCommon.isVoid(aDBObject.modifyts))
				pstmt.setTimestamp(8, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
			else
				pstmt.setTimestamp(8, new Timestamp(aDBObject.modifyts.getTime()));
			
		
		pstmt.setString(9, fixDBStringForPS(aDBObject.createuserid, false));
		pstmt.setString(10, fixDBStringForPS(aDBObject.modifyuserid, false));
		pstmt.setString(11, fixDBStringForPS(aDBObject.createprogid, false));
		pstmt.setString(12, fixDBStringForPS(aDBObject.modifyprogid, false));
		
		if (aDBObject.label == null) 
			pstmt.setNull(13,Types.VARCHAR); 
		else
			pstmt.setString(13, fixDBStringForPS(aDBObject.label, false));
		
		if (aDBObject.description == null) 
			pstmt.setNull(14,Types.VARCHAR); 
		else
			pstmt.setString(14, fixDBStringForPS(aDBObject.description, false));
		
		if (aDBObject.content_Location == null) 
			pstmt.setNull(15,Types.VARCHAR); 
		else
			pstmt.setString(15, fixDBStringForPS(aDBObject.content_Location, false));
		
		if (aDBObject.content_ID == null) 
			pstmt.setNull(16,Types.VARCHAR); 
		else
			pstmt.setString(16, fixDBStringForPS(aDBObject.content_ID, false));
	}	
	
	/*
	 * Set the dates for the new record.
	 */
	protected void setDBDates(YFCDBContext ctx, YFS_Asset_LocaleBase obj) {
		// Fills missing timestamps through the setters, whereas setDefaults assigns the fields
		// directly.
		if(obj.createts == null) obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if(obj.modifyts == null) obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}	

	
	
	/*
	 * Sets the default values to String fields if they are null.
	 */
	protected void setStringDefaults(YFS_Asset_LocaleBase obj) {

		// Exactly the six string columns bound without a null test on insert receive a single
		// space when null.
		if(obj.asset_Locale_Key == null) obj.asset_Locale_Key = " ";
		if(obj.asset_Key == null) obj.asset_Key = " ";
		if(obj.createuserid == null) obj.createuserid = " ";
		if(obj.modifyuserid == null) obj.modifyuserid = " ";
		if(obj.createprogid == null) obj.createprogid = " ";
		if(obj.modifyprogid == null) obj.modifyprogid = " ";
	}	
	
	
	
	/*
	 * Set number fields to defaults
	 */
	protected void setNumberDefaults(YFS_Asset_LocaleBase obj) { 

	}	
	

	
		
	/**
	 * Updates the dependent objects and the aDBObject.
	 * 
	 * @param ctx YFCDBContext
	 * @param obj YFCEntity
	 * @throws YFCDBException
	 */
	public void updateRecursive(YFCDBContext ctx, YFS_Asset_LocaleBase obj) throws YFCDBException
	{
		// updateInProgress and updateHangoffInProgress stop re-entry when objects refer back to
		// each other; the flag is cleared in finally even when the save fails.
		if(obj.updateInProgress || obj.updateHangoffInProgress) return;
		try	{
				obj.updateInProgress = true;			

				// A loaded parent asset is saved first and its key copied into ASSET_KEY, so this
				// row carries the asset's current key.
				if (obj.asset != null) {
					obj.asset.updateRecursive();
					obj.setAsset_Key(obj.asset.getAsset_Key());
				} 
			

			// New records go through the entity's insert and existing ones through its update,
			// each after a context is ensured.
			if(obj.isNewRecord()){
				obj.setDBContext(ctx);
				obj.insert();
			}
			else{
				if(obj.getDBContext() == null)
					obj.setDBContext(ctx);
				obj.update();
			}
		}
		finally
		{
			obj.updateInProgress = false;
		}
	}
	
	
	

	/**
	 * The singular method to update exacly one object. All updates to a single object should be done
	 * using this method.
	 * 
	 * Run time exception YFCDBException will be thrown if database related error occurs.
	 * 
	 * @param ctx YFCDBContext - context object
	 * @param aDBObject YFS_Asset_LocaleBase - the entity object to be updated
	 * 
	 */
	final void basicUpdate(YFCDBContext ctx, YFS_Asset_LocaleBase aDBObject) throws YFCDBException
	{
		// A null newLockid makes update derive the next lockid from the current one.
		update(ctx, aDBObject, null);
	}
	
	/**
	 * The singular method to update exacly one object. All updates to a single object should be done
	 * using this method.
	 * 
	 * A no check update. The dirty flags are checked before calling the database. If there are no dirty flags,
	 * nothing is done.
	 *  
	 * @param ctx YFCDBContext
	 * @param aDBObject YFS_Asset_LocaleBase
	 * @throws YFCDBException
	 */
	public void updateNoCheck(YFCDBContext ctx, YFS_Asset_LocaleBase aDBObject) throws YFCDBException
	{
		// Nothing happens for a null or unchanged entity; otherwise lockid -1 drops the LOCKID = ?
		// condition, so the row is updated whatever lockid it holds.
		if(aDBObject == null || !aDBObject.hasChanged()) return;
		aDBObject.setLockid(-1L);
		this.update(ctx, aDBObject, null);
	}
	
	/**
	 * The singular method to update exacly one object. All updates to a single object should be done
	 * using this method.
	 * 
	 * Run time exception YFCDBException will be thrown if database related error occurs.
	 * 
	 * @param ctx YFCDBContext
	 * @param aDBObject YFS_Asset_LocaleBase
	 * @throws YFCDBException
	 */
	public void updateWithLockid(YFCDBContext ctx, YFS_Asset_LocaleBase aDBObject) throws YFCDBException
	{
		if(aDBObject == null || !aDBObject.hasChanged()) return;
		
		// The WHERE check uses the lockid held before the change and the SET writes the new one:
		// old 5, new 9 gives WHERE LOCKID = 5 with LOCKID set to 9. With no recorded old value the
		// lockid becomes -1, which skips the check but still writes the new lockid.
		Long oldLockid = (Long)aDBObject.getOldValue("Lockid");
		Long newLockid = aDBObject.getLockid();
		if(oldLockid == null)
		{
			aDBObject.setLockid(-1L);
		}
		else
		{
			aDBObject.setLockid(oldLockid);
		}
		update(ctx, aDBObject , newLockid);
	}

		
	/**
	 * The singular method to update exacly one object. All updates to a single object should be done
	 * using this method.
	 * 
	 * Run time exception YFCDBException will be thrown if database related error occurs.
	 * 
	 * @param ctx YFCDBContext - context object
	 * @param aDBObject YFCEntity - the entity object to be updated
	 * 
	 */
	public void update(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException
	{
		update(ctx, (YFS_Asset_LocaleBase)aDBObject);
	}
	  
	/**
	 * The singular method to update exacly one object. All updates to a single object should be done
	 * using this method.
	 * 
	 * Run time exception YFCDBException will be thrown if database related error occurs.
	 * 
	 * @param ctx YFCDBContext - context object
	 * @param aDBObject YFS_Asset_LocaleBase - the entity object to be updated
	 * 
	 */
	public void update(YFCDBContext ctx, YFS_Asset_LocaleBase aDBObject) throws YFCDBException
	{
		// The context is filled in only when the entity has none, then the update goes through
		// basicUpdate.
		if(aDBObject.getDBContext() == null) aDBObject.setDBContext(ctx);
		basicUpdate(ctx, aDBObject);
	}
	
	  
	/**
	 * Updates exactly one object.
	 * 
	 * @param newLockid Long - The lockid to be used for the row. If null is provided for this parameter,
	 *                         the next lockid is used.
	 */
	final void update(YFCDBContext ctx,YFS_Asset_LocaleBase aDBObject,Long newLockid) throws YFCDBException
	{
		// Order matters: history suppression (YCP0441), then hang-off objects, then an early
		// return for a null or unchanged entity, so an unchanged entity issues no SQL.
		if(suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		updateHangoffRecursive(ctx, aDBObject);
		if(aDBObject == null || !aDBObject.hasChanged()) return;
		// Modify program, user and timestamp are refreshed from the context before the
		// before-update extensions run.
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if(!DISABLE_EXTENSIONS)
		{
			invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_BEFORE_DB_UPDATE, aDBObject);
		}
		// lockidCheck decides both the LOCKID = ? marker in the WHERE and its matching bind near
		// the end, so it is fixed once here.
		boolean lockidCheck = (aDBObject.getLockid() != -1);
		StringBuffer updclause = new StringBuffer();
		StringBuffer updclauseLog = new StringBuffer();
		// updclause gets markers and updclauseLog literal values, both starting with a comma that
		// deleteCharAt removes; LOCKID is always in the SET list, so neither is empty. With flags
		// 7, 9, 11 and 12 set and a lockid check: set LOCKID = ?, MODIFYTS = ?, MODIFYUSERID = ?,
		// MODIFYPROGID = ?, LABEL = ? WHERE LOCKID = ? AND ASSET_LOCALE_KEY= ?.
		getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);
		updclause.deleteCharAt(0);
		updclause.insert(0, "update " + getSQLComment() + " " + getTableName() +"  set ");
		updclause.append(" WHERE ");
		
		updclauseLog.deleteCharAt(0);
		updclauseLog.insert(0, "update " + getSQLComment() + " " + getTableName() +"  set ");
		updclauseLog.append(" WHERE ");
		if (lockidCheck)
		{
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
			
			updclauseLog.append(" LOCKID = ? ");
			updclauseLog.append(" AND ");
		}
		updclause.append("ASSET_LOCALE_KEY= ? ");
		
		updclauseLog.append("ASSET_LOCALE_KEY= ? ");
		String updateLog = updclauseLog.toString();		
		startTimer("YFS_Asset_LocaleDBHome.update");
		sqlLog(updateLog);             
		PreparedStatement pstmt = null;
		YFCDBException dbex = null;
		
			try
			{
				pstmt = prepareCall(ctx,updclause.toString());
				int euRetVal;
				// Values are bound in exactly the order getPreparedStatementForUpdate appended
				// markers, each behind the same flag and null test; changing one method without
				// the other shifts every later index.
				int paramIndex = 1;
				if(aDBObject.flags.get(1) && aDBObject.asset_Key != null)
				{
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.asset_Key, false));
					paramIndex++;
				}
				if(aDBObject.flags.get(2))
				{
					if (aDBObject.country== null)	{
						pstmt.setNull(paramIndex, Types.VARCHAR);
					} else{	
						pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.country, false));}
					paramIndex++;
				}
				if(aDBObject.flags.get(3))
				{
					if (aDBObject.language== null)	{
						pstmt.setNull(paramIndex, Types.VARCHAR);
					} else{	
						pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.language, false));}
					paramIndex++;
				}
				if(aDBObject.flags.get(4))
				{
					if (aDBObject.variant== null)	{
						pstmt.setNull(paramIndex, Types.VARCHAR);
					} else{	
						pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.variant, false));}
					paramIndex++;
				}
				// The written lockid is newLockid when given, otherwise getNextLockId of the
				// current one; fireLockIdChange announces it before execution, while the lockid
				// field itself changes only after success.
				long lock = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid;
				pstmt.setLong(paramIndex, lock);
				paramIndex++;
				aDBObject.fireLockIdChange(lock);
				if(aDBObject.flags.get(7))
				{
					// A void but non-null MODIFYTS is bound as the null timestamp; a null one got
					// no marker, so nothing is bound for it.
					if(YFCCommon.isVoid(aDBObject.modifyts))
					{
						if(aDBObject.modifyts != null)
						{
							pstmt.setTimestamp(paramIndex, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
							paramIndex++;
						}
						
					}	
					else{		
						pstmt.setTimestamp(paramIndex, new Timestamp(aDBObject.modifyts.getTime()));
						paramIndex++;
					}
				}
				if(aDBObject.flags.get(9) && aDBObject.modifyuserid != null)
				{
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid, false));
					paramIndex++;
				}
				if(aDBObject.flags.get(11) && aDBObject.modifyprogid != null)
				{
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid, false));
					paramIndex++;
				}
				if(aDBObject.flags.get(12))
				{
					if (aDBObject.label== null)	{
						pstmt.setNull(paramIndex, Types.VARCHAR);
					} else{	
						pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.label, false));}
					paramIndex++;
				}
				if(aDBObject.flags.get(13))
				{
					if (aDBObject.description== null)	{
						pstmt.setNull(paramIndex, Types.VARCHAR);
					} else{	
						pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.description, false));}
					paramIndex++;
				}
				if(aDBObject.flags.get(14))
				{
					if (aDBObject.content_Location== null)	{
						pstmt.setNull(paramIndex, Types.VARCHAR);
					} else{	
						pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.content_Location, false));}
					paramIndex++;
				}
				if(aDBObject.flags.get(15))
				{
					if (aDBObject.content_ID== null)	{
						pstmt.setNull(paramIndex, Types.VARCHAR);
					} else{	
						pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.content_ID, false));}
					paramIndex++;
				}
				// The WHERE binds the entity's lockid from before this update, so a row whose
				// lockid has since moved on matches nothing.
				if (lockidCheck)
					pstmt.setLong(paramIndex++, aDBObject.lockid);

				setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.asset_Locale_Key, false, true);
				
				euRetVal = pstmt.executeUpdate();
				// Zero rows, from a missing row or a moved-on lockid, raise YFC0009; on exactly
				// one row the dirty flags are cleared and the lockid field takes the written
				// value.
				if(euRetVal != 1)
				{
					YFCException yex = new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + updateLog + "]");
					throw yex;
				}
				aDBObject.setFlags(false);
				aDBObject.lockid = lock;
			}
			catch(SQLException ex)
			{
				dbex = getYFCException(ctx, ex, ctx.getDBType(),getTableCode());
				dbex.setSqlStatement(updateLog);
				throw dbex;
			}
			finally
			{
				endTimer("YFS_Asset_LocaleDBHome.update", updateLog);
				closeStatement(pstmt);
			}
		if(!DISABLE_EXTENSIONS)
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_AFTER_DB_UPDATE, aDBObject);
	}
	
	public int updateWithWhere(YFCDBContext ctx, YFS_Asset_LocaleBase aDBObject,com.pelmevel.yfc.dblayer.PLTQueryBuilder pltQryBuilder) throws YFCDBException {
		return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
	}

	
	/**
	 * Updates values in the rows matching the where clause. The lock ids are not checked.
	 * 
	 * Run time exception YFCDBException will be thrown if database related error occurs.
	 * 
	 * @param ctx YFCDBContext
	 * @param aDBObject YFS_Asset_LocaleBase
	 * @param pltQryBuilder PLTQueryBuilder
	 * @throws YFCDBException
	 */
	public int updateWithWhere(YFCDBContext ctx, YFS_Asset_LocaleBase aDBObject,com.pelmevel.yfc.dblayer.PLTQueryBuilder pltQryBuilder,boolean forceLockid) throws YFCDBException {		
			if(suppressHistory(ctx, "updateWithWhere"))
			{
				throw new YFCException("YCP0441");
			}
		// The builder is cloned so the data security extensions and the appended where text work
		// on a copy. Returns the number of rows updated, or 0 for a null or unchanged entity.
		if(pltQryBuilder != null) pltQryBuilder =pltQryBuilder.clone() ;
		updateHangoffRecursive(ctx, aDBObject);
		if(aDBObject == null || !aDBObject.hasChanged()) return 0;
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		
		if(!DISABLE_EXTENSIONS)
		{
			invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
		}
		boolean lockidCheck = (aDBObject.getLockid() != -1);
		StringBuffer updclause = new StringBuffer();
		List clobList = null;
		List blobList = null;
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		YFCDBException dbex = null;
		// Unlike update, the SET values are written as literal SQL text through fixDBString; only
		// the where clause values are bound. An empty ASSET_KEY, MODIFYUSERID or MODIFYPROGID is
		// written as a single space.
		if(aDBObject.flags.get(1) && aDBObject.asset_Key != null) {
			updclause.append(",ASSET_KEY = ");
			updclause.append('\'');
			if(aDBObject.asset_Key.length() != 0)
				updclause.append(fixDBString(aDBObject.asset_Key, false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		if(aDBObject.flags.get(2)) {
			updclause.append(",COUNTRY = ");
			if (aDBObject.country == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.country, false));
				updclause.append('\'');
			}
		}
		if(aDBObject.flags.get(3)) {
			updclause.append(",LANGUAGE = ");
			if (aDBObject.language == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.language, false));
				updclause.append('\'');
			}
		}
		if(aDBObject.flags.get(4)) {
			updclause.append(",VARIANT = ");
			if (aDBObject.variant == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.variant, false));
				updclause.append('\'');
			}
		}
		// With forceLockid the entity's lockid is written as-is when flag 5 is set; otherwise
		// every matched row gets LOCKID + 1. No row's current lockid is compared either way.
		if (forceLockid){
			if(aDBObject.flags.get(5)) {
				updclause.append(",LOCKID = "+aDBObject.lockid);
			}
		}
		else{
			updclause.append(",LOCKID = LOCKID + 1" );
		}
		if(aDBObject.flags.get(7) && aDBObject.modifyts != null) {
			updclause.append(",MODIFYTS = ");
			updclause.append(formatTimestamp(aDBObject.modifyts));
		}
		if(aDBObject.flags.get(9) && aDBObject.modifyuserid != null) {
			updclause.append(",MODIFYUSERID = ");
			updclause.append('\'');
			if(aDBObject.modifyuserid.length() != 0)
				updclause.append(fixDBString(aDBObject.modifyuserid, false));
			else
				updclause.append(' ');			
			updclause.append('\'');
		}
		if(aDBObject.flags.get(11) && aDBObject.modifyprogid != null) {
			updclause.append(",MODIFYPROGID = ");
			updclause.append('\'');
			if(aDBObject.modifyprogid.length() != 0)
				updclause.append(fixDBString(aDBObject.modifyprogid, false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		if(aDBObject.flags.get(12)) {
			updclause.append(",LABEL = ");
			if (aDBObject.label == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.label, false));
				updclause.append('\'');
			}
		}
		if(aDBObject.flags.get(13)) {
			updclause.append(",DESCRIPTION = ");
			if (aDBObject.description == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.description, false));
				updclause.append('\'');
			}
		}
		if(aDBObject.flags.get(14)) {
			updclause.append(",CONTENT_LOCATION = ");
			if (aDBObject.content_Location == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.content_Location, false));
				updclause.append('\'');
			}
		}
		if(aDBObject.flags.get(15)) {
			updclause.append(",CONTENT_ID = ");
			if (aDBObject.content_ID == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.content_ID, false));
				updclause.append('\'');
			}
		}
		
		updclause.deleteCharAt(0);
		updclause.insert(0, "update " + getSQLComment() + " " + getTableName() +"  set ");

		// A void builder adds no WHERE, so every row of the table is updated.
		if(!YFCCommon.isVoid(pltQryBuilder))
		{
			updclause.append(whereText(pltQryBuilder.getWhereClause()));
		}
		
		startTimer("YFS_Asset_LocaleDBHome.update");
		sqlLog(updclause);             
		try
		{
			pstmt = prepareCall(ctx,updclause.toString());

			if(!YFCCommon.isVoid(pltQryBuilder))
			{
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			}

			euRetVal = pstmt.executeUpdate();
			// Dirty flags are cleared after any successful execute, including one that matched no
			// rows.
			aDBObject.setFlags(false);
		}
		catch(SQLException ex)
		{
			
			dbex = getYFCException(ctx, ex, ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(updclause.toString());	
			throw dbex;
		}
		finally
		{
			endTimer("YFS_Asset_LocaleDBHome.update", updclause.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}
	

	/**
	 * Delete the entity ignoring the lock id.
	 * 
	 * @param ctx YFCDBContext
	 * @param aDBObject YFS_Asset_LocaleBase
	 * @throws YFCDBException
	 */
	public void deleteNoCheck(YFCDBContext ctx, YFS_Asset_LocaleBase aDBObject) throws YFCDBException {
		// lockid -1 removes the LOCKID condition, so the row is deleted by key alone; this path
		// skips the beforeDelete data security call that basicDelete makes.
		aDBObject.setLockid(-1L);
		delete(ctx, aDBObject, true);
	}

	public void delete(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException
	{
		delete(ctx, (YFS_Asset_LocaleBase)aDBObject);
	}
	
	/**
	 * The singular method to delete exacly one object. All deletes to a single object should be done
	 * using this method.
	 * 
	 * Deletes the row from the table the object represents.
	 * On error, a exception is thrown. No exception is thrown on success.
	 * 
	 * Run time exception YFCDBException will be thrown if database related error occurs.
	 * 
	 * @param ctx YFCDBContext - context object
	 * @param aDBObject YFS_Asset_LocaleBase - the entity object to be deleted
	 * 
	 */
	 
	public void delete(YFCDBContext ctx, YFS_Asset_LocaleBase aDBObject) {
		// Sets the context if missing and goes through basicDelete, which adds the data security
		// call.
		if(aDBObject.getDBContext() == null) aDBObject.setDBContext(ctx);
		basicDelete(ctx, aDBObject);
	}
	
	public void delete(YFCDBContext ctx, YFS_Asset_LocaleBase aDBObject, boolean bDeleteHangoff)
	{
		// Any delete that is not lockid-checked is keyed only on ASSET_LOCALE_KEY. A delete that
		// removes no row, because the row is gone or its lockid has changed, raises YFC0010.
		StringBuffer deleteStmt = new StringBuffer("DELETE " + getSQLComment() + "  FROM " + getTableName() + " WHERE ");
		if(suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS)
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_BEFORE_DB_DELETE, aDBObject);
		
		// The -1 set by deleteNoCheck is the value that turns the lockid comparison off.
		boolean lockidCheck = (aDBObject.getLockid() != -1);
		if (lockidCheck)
		{
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
		}
		deleteStmt.append("ASSET_LOCALE_KEY= ? ");
		
		PreparedStatement stmt = null;
		YFCDBException dbex = null;
		
			try
			{
				startTimer("YFS_Asset_LocaleDBHome.delete");
				sqlLog(deleteStmt);
				stmt = prepareCall(ctx,deleteStmt.toString());
				// Binding follows the statement text: the lockid first when checked, then the key.
				int parameterIndex = 1;
				if (lockidCheck)
					stmt.setLong(parameterIndex++, aDBObject.getLockid());
				setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.asset_Locale_Key, false, true);
				if(stmt.executeUpdate() != 1)
				{
					YFCException yex = new YFCException("YFC0010");
					yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
					throw yex;
				}
			}
			catch(SQLException ex)
			{
				dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
				dbex.setSqlStatement( deleteStmt.toString());
				throw dbex;
			}
			finally
			{
				endTimer("YFS_Asset_LocaleDBHome.delete", deleteStmt.toString());
				closeStatement(stmt);
			}
		
		
		// AFTER_DB_DELETE is reached only after exactly one row was removed, since every failure
		// above has already thrown.
		if(!DISABLE_EXTENSIONS)
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_AFTER_DB_DELETE, aDBObject);
			
	}
	
	
	/**
	 * Deletes according to the where clause provided.
	 * 
	 * On error, a exception is thrown. No exception is thrown on success.
	 * 
	 * Run time exception YFCDBException will be thrown if database related error occurs.
	 * 
	 * @param ctx YFCDBContext
	 * @param pltQryBuilder pltQryBuilder
	 * @return number of rows deleted
	 */
	public int deleteWithWhere(YFCDBContext ctx, com.pelmevel.yfc.dblayer.PLTQueryBuilder pltQryBuilder)
	{
		// The builder is cloned before the data security extensions see it, leaving the caller's
		// builder unchanged. History suppression is checked after the statement text is built but
		// before anything executes.
		if(pltQryBuilder != null) pltQryBuilder =pltQryBuilder.clone() ;
		if(!DISABLE_EXTENSIONS)
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);

		StringBuffer deleteStmt = new StringBuffer("DELETE " + getSQLComment() + "  FROM " + getTableName());
		deleteStmt.append(" ");
		// A void builder adds no WHERE, so the statement deletes every row of the table; the
		// return value is the driver's count of deleted rows.
		if(!YFCCommon.isVoid(pltQryBuilder))
		{
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
				
		if(suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		YFCDBException dbex = null;
		
		try
		{
			startTimer("YFS_Asset_LocaleDBHome.delete");
			sqlLog(deleteStmt);
			
			pstmt = prepareCall(ctx,deleteStmt.toString());
			if(!YFCCommon.isVoid(pltQryBuilder))
			{
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			}
			
			euRetVal = pstmt.executeUpdate();
		}
    	catch(SQLException ex)
    	{
    		dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement( deleteStmt.toString());
			throw dbex;
    	}
    	finally
    	{
    		endTimer("YFS_Asset_LocaleDBHome.delete", deleteStmt.toString());
    		closeStatement(pstmt);
    	}		

		return euRetVal;
	}
		
	final void basicDelete(YFCDBContext ctx, YFS_Asset_LocaleBase aDBObject) throws YFCDBException
	{
		// The beforeDelete data security extension runs first, so it can throw before any DELETE
		// is issued.
		if(!DISABLE_EXTENSIONS)
		{
			invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
		}
		delete(ctx, aDBObject, true);
	}
	
	
	/**
	 * Purges the entity from the database.
	 * 
	 * @param ctx YFCDBContext
	 * @param aDBObject YFS_Asset_LocaleBase
	 */
	public void purge(YFCDBContext ctx, YFS_Asset_LocaleBase aDBObject) {
		// Goes straight to the three-argument delete, so unlike delete(ctx, obj) no beforeDelete
		// data security extension is invoked.
		delete(ctx, aDBObject, false);
	}

		
	/**
	 * Deletes the entity through its own delete.
	 * 
	 * @param ctx YFCDBContext
	 * @param obj YFCEntity
	 * @throws YFCDBException
	 */
	public void deleteRecursive(YFCDBContext ctx, YFS_Asset_LocaleBase obj) throws YFCDBException {
		try {
			// Delegates to the entity's own delete once a context is ensured.
			if ( obj.getDBContext() == null )
				obj.setDBContext(ctx);
			obj.delete();
		} catch (Throwable e) {
			throw e;
		}
	}	
	
    
    /**
     * resetCache must be used by unit/classes that must reset their cache.
     * @param ctx YFCDBContext
     */
    public void resetCache(YFCDBContext ctx) {
        
    }	

    private void getPreparedStatementForUpdate(YFS_Asset_LocaleBase aDBObject, Long newLockid, StringBuffer updclause, StringBuffer updclauseLog)
	{
		// Appends SET entries in a fixed order to both buffers, each behind a flag index matching
		// loadedFlags: 1 ASSET_KEY, 2 COUNTRY, 3 LANGUAGE, 4 VARIANT, 7 MODIFYTS, 9 MODIFYUSERID,
		// 11 MODIFYPROGID, 12 to 15 LABEL to CONTENT_ID. The key and the create-side columns never
		// appear, so update cannot change them.
		if(aDBObject.flags.get(1) && aDBObject.asset_Key != null) 
		{
			updclause.append(",ASSET_KEY = ? ");
			updclauseLog.append(",ASSET_KEY = ");
			updclauseLog.append('\'');
			if(aDBObject.asset_Key.length() != 0)
				updclauseLog.append(fixDBString(aDBObject.asset_Key, false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
		if(aDBObject.flags.get(2)) 
		{
			updclause.append(",COUNTRY = ? ");
			updclauseLog.append(",COUNTRY = ");
			if (aDBObject.country == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.country, false));
				updclauseLog.append('\'');
			}
		}
		if(aDBObject.flags.get(3)) 
		{
			updclause.append(",LANGUAGE = ? ");
			updclauseLog.append(",LANGUAGE = ");
			if (aDBObject.language == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.language, false));
				updclauseLog.append('\'');
			}
		}
		if(aDBObject.flags.get(4)) 
		{
			updclause.append(",VARIANT = ? ");
			updclauseLog.append(",VARIANT = ");
			if (aDBObject.variant == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.variant, false));
				updclauseLog.append('\'');
			}
		}
		
		{
			updclause.append(",LOCKID = ? ");
			
			
		   	// Computed exactly as update computes the bound value, so the log shows the lockid
		   	// that will be written.
		   	long lockTmp = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid;
	
           	updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));
		}
		if(aDBObject.flags.get(7) && aDBObject.modifyts != null)
		{
			updclause.append(",MODIFYTS = ? ");
			updclauseLog.append(",MODIFYTS = ");
			updclauseLog.append(formatTimestamp(aDBObject.modifyts));
		}
		
		if(aDBObject.flags.get(9) && aDBObject.modifyuserid != null)
		{
			updclause.append(",MODIFYUSERID = ? ");
			updclauseLog.append(",MODIFYUSERID = ");
			updclauseLog.append('\'');
			if(aDBObject.modifyuserid.length() != 0)
				updclauseLog.append(fixDBString(aDBObject.modifyuserid, false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
		
		if(aDBObject.flags.get(11) && aDBObject.modifyprogid != null)
		{
			updclause.append(",MODIFYPROGID = ? ");
			updclauseLog.append(",MODIFYPROGID = ");
			updclauseLog.append('\'');
			if(aDBObject.modifyprogid.length() != 0)
				updclauseLog.append(fixDBString(aDBObject.modifyprogid, false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
		
		if(aDBObject.flags.get(12)) 
		{
			updclause.append(",LABEL = ? ");
			updclauseLog.append(",LABEL = ");
			if (aDBObject.label == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.label, false));
				updclauseLog.append('\'');
			}
		}
		if(aDBObject.flags.get(13)) 
		{
			updclause.append(",DESCRIPTION = ? ");
			updclauseLog.append(",DESCRIPTION = ");
			if (aDBObject.description == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.description, false));
				updclauseLog.append('\'');
			}
		}
		if(aDBObject.flags.get(14)) 
		{
			updclause.append(",CONTENT_LOCATION = ? ");
			updclauseLog.append(",CONTENT_LOCATION = ");
			if (aDBObject.content_Location == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.content_Location, false));
				updclauseLog.append('\'');
			}
		}
		if(aDBObject.flags.get(15)) 
		{
			updclause.append(",CONTENT_ID = ? ");
			updclauseLog.append(",CONTENT_ID = ");
			if (aDBObject.content_ID == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.content_ID, false));
				updclauseLog.append('\'');
			}
		}
	}
	
	/**
	 * Method that enables the update of hangoff objects
	 * @param ctx YFCDBContext
	 * @param obj YFCEntity
	 * @throws YFCDBException
	 */
	protected void updateHangoffRecursive(YFCDBContext ctx, YFS_Asset_LocaleBase obj) throws YFCDBException
	{
		if(obj == null || obj.updateHangoffInProgress) return;
		try	{
				obj.updateHangoffInProgress = true;			
			} finally {
				obj.updateHangoffInProgress = false;
			}
	}
    
    
    public boolean isDataSecurityEnabled() {
        return true;
    }
		
	/**
	 * Adds the entity in the batch of the transaction.
	 * 
	 * @param ctx YFCDBContext
	 * @param aDBObject YFS_Asset_LocaleBase
	 * @throws YFCDBException
	 */
	public void addToBatch(YFCDBContext ctx, YFS_Asset_LocaleBase aDBObject) throws YFCDBException {
		// The pool partition is pushed, with the table code recorded as the TableName fact, for
		// the duration of the add and popped in finally even when the add fails.
		String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
		try {
			ctx.getPoolResolver().addFact("TableName", this.getTableCode());
			internal_addToBatch(ctx, aDBObject);
		} finally {
			ctx.getPoolResolver().popPartition(partitionId);
		}
	}
	
	private void internal_addToBatch(YFCDBContext ctx, YFS_Asset_LocaleBase aDBObject) throws YFCDBException {
		// counter is the batch size; count is how many rows are already queued on the reused
		// prepared statement for this SQL text.
		int counter = getBatchSize(ctx);
		int count = 0;
		// Modify fields are stamped before getPreparedStatement reads the flags that decide which
		// columns appear.
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		String updstmt = getPreparedStatement(ctx, aDBObject);
		PreparedStatement pstmt = null;
		
		// Pending batches live in the context map keyed by table name, then by statement text, so
		// entities with different changed columns use separate prepared statements; a missing
		// entity map is created and stored back at the end.
		Map batchUpdatemap = ctx.getMapForBatchUpdate();
		Map entityMap = (Map) batchUpdatemap.get(aDBObject.getTableName());
		if(YFCCommon.isVoid(entityMap)) {
			entityMap = new HashMap();
		}
		BatchHelper helper = (BatchHelper)entityMap.get(updstmt);
		if(!YFCCommon.isVoid(helper))
		{
			count = helper.getCount();		
			pstmt = helper.getPreparedStatement();
		} else {
			helper = new BatchHelper();
		}
		// A statement is prepared only when no helper holds one for this text, and count restarts
		// at 0 for it.
		if( YFCCommon.isVoid(pstmt) ) {
				try {
					count = 0;
					pstmt = prepareCall(ctx,updstmt);
						
				} catch(SQLException ex){
					YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
					dbex.setSqlStatement(updstmt.toString());
					throw dbex;
				}
			}
		
		try
		{				
			int flagCount = 0;
			List clobList = null;
			List blobList = null;
			// Binds in the order getPreparedStatement appended markers; flagCount is the running
			// parameter index, and null nullable strings are bound through setString with null.
			if(aDBObject.flags.get(1) && aDBObject.asset_Key != null) {
				flagCount++;
				if(aDBObject.asset_Key.length() != 0)
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.asset_Key, false, true);
				else
					pstmt.setString(flagCount, " ");
			}
			if(aDBObject.flags.get(2)) {
				flagCount++;
				if (aDBObject.country == null) {
					pstmt.setString(flagCount,null);
				} else {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.country, false, false);
				}
			}
			if(aDBObject.flags.get(3)) {
				flagCount++;
				if (aDBObject.language == null) {
					pstmt.setString(flagCount,null);
				} else {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.language, false, false);
				}
			}
			if(aDBObject.flags.get(4)) {
				flagCount++;
				if (aDBObject.variant == null) {
					pstmt.setString(flagCount,null);
				} else {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.variant, false, false);
				}
			}
			// The SET writes getNextLockId of the current lockid, bound as a string, while the
			// WHERE below binds the current lockid, so a row whose lockid has moved on matches
			// nothing.
			long lock = getNextLockId(aDBObject.lockid);
			flagCount++;
			pstmt.setString(flagCount, Long.toString(lock));
			aDBObject.fireLockIdChange(lock);
			if(aDBObject.flags.get(6) && aDBObject.createts != null) {
				flagCount++;
				pstmt.setTimestamp(flagCount, aDBObject.createts);
			}
			if(aDBObject.flags.get(7) && aDBObject.modifyts != null) {
				flagCount++;
				// getPreparedStatement also adds CREATETS, CREATEUSERID and CREATEPROGID markers
				// when flags 6, 8 and 10 are set, and their values are bound here in the same
				// order.
				pstmt.setTimestamp(flagCount, aDBObject.modifyts);
			}
			if(aDBObject.flags.get(8) && aDBObject.createuserid != null) {
				flagCount++;
				if(aDBObject.createuserid.length() != 0)
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false, false);
				else
					pstmt.setString(flagCount, " ");
			}
			if(aDBObject.flags.get(9) && aDBObject.modifyuserid != null) {
				flagCount++;
				if(aDBObject.modifyuserid.length() != 0)
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);
				else
					pstmt.setString(flagCount, " ");			}
			if(aDBObject.flags.get(10) && aDBObject.createprogid != null) {
				flagCount++;
				if(aDBObject.createprogid.length() != 0)
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false, false);
				else
					pstmt.setString(flagCount, " ");
			}
			if(aDBObject.flags.get(11) && aDBObject.modifyprogid != null) {
				flagCount++;
				if(aDBObject.modifyprogid.length() != 0)
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);
				else
					pstmt.setString(flagCount, " ");
			}
			if(aDBObject.flags.get(12)) {
				flagCount++;
				if (aDBObject.label == null) {
					pstmt.setString(flagCount,null);
				} else {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.label, false, false);
				}
			}
			if(aDBObject.flags.get(13)) {
				flagCount++;
				if (aDBObject.description == null) {
					pstmt.setString(flagCount,null);
				} else {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.description, false, false);
				}
			}
			if(aDBObject.flags.get(14)) {
				flagCount++;
				if (aDBObject.content_Location == null) {
					pstmt.setString(flagCount,null);
				} else {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.content_Location, false, false);
				}
			}
			if(aDBObject.flags.get(15)) {
				flagCount++;
				if (aDBObject.content_ID == null) {
					pstmt.setString(flagCount,null);
				} else {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.content_ID, false, true);
				}
			}
			// The last two markers belong to the WHERE clause: the primary key, then the current
			// lockid.
			flagCount++;
			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(), false, true);
			flagCount++;
			pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));
			pstmt.addBatch();						
			
			// When the queue reaches the batch size it is executed and cleared: with size 50 the
			// 50th addition sends all 50 and count returns to 0, while a smaller remainder stays
			// queued in the helper.
			if( counter == ++count ) {
				pstmt.executeBatch();
				count = 0;
				pstmt.clearBatch();
			}
			helper.setCount(count);
		
			helper.setPreparedStatement(pstmt);
			
			entityMap.put(updstmt,helper);
			batchUpdatemap.put(aDBObject.getTableName(),entityMap);
		} catch(SQLException ex){
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(pstmt.toString());
			throw dbex;
		} 
	}
	
	/**
	 * Builds the batch update text from the flags, and that text doubles as the map key in
	 * internal_addToBatch. Unlike update it also includes CREATETS, CREATEUSERID and CREATEPROGID
	 * when flagged, and its WHERE always compares LOCKID; LOCKID is always in the SET list, so
	 * deleteCharAt(0) always removes a leading comma.
	 */
	private String getPreparedStatement(YFCDBContext ctx, YFS_Asset_LocaleBase aDBObject)
	{
		PreparedStatement pstmt = null;
		StringBuffer stmt = new StringBuffer();
		if(aDBObject.flags.get(1) && aDBObject.asset_Key != null) 
		{
			stmt.append(",ASSET_KEY = ? ");
		}
		if(aDBObject.flags.get(2)) 
		{
			stmt.append(",COUNTRY = ? ");
		}
		if(aDBObject.flags.get(3)) 
		{
			stmt.append(",LANGUAGE = ? ");
		}
		if(aDBObject.flags.get(4)) 
		{
			stmt.append(",VARIANT = ? ");
		}		
			stmt.append(",LOCKID = ? ");	
		if(aDBObject.flags.get(6) && aDBObject.createts != null)
		{
			stmt.append(",CREATETS = ? ");
		}
		if(aDBObject.flags.get(7) && aDBObject.modifyts != null)
		{
			stmt.append(",MODIFYTS = ? ");
		}
		
		
		if(aDBObject.flags.get(8) && aDBObject.createuserid != null)
		{
			stmt.append(",CREATEUSERID = ? ");
		}
		
		if(aDBObject.flags.get(9) && aDBObject.modifyuserid != null)
		{
			stmt.append(",MODIFYUSERID = ? ");
		}
		
		if( aDBObject.flags.get(10) && aDBObject.createprogid != null )
		{
			stmt.append(",CREATEPROGID = ? ");
		}
		
		if(aDBObject.flags.get(11) && aDBObject.modifyprogid != null)
		{
			stmt.append(",MODIFYPROGID = ? ");
		}
		
		if(aDBObject.flags.get(12)) 
		{
			stmt.append(",LABEL = ? ");
		}
		if(aDBObject.flags.get(13)) 
		{
			stmt.append(",DESCRIPTION = ? ");
		}
		if(aDBObject.flags.get(14)) 
		{
			stmt.append(",CONTENT_LOCATION = ? ");
		}
		if(aDBObject.flags.get(15)) 
		{
			stmt.append(",CONTENT_ID = ? ");
		}
		stmt.deleteCharAt(0);
		stmt.insert(0, "update " + getSQLComment() + " " + getTableName() +"  set ");
		stmt.append( " WHERE ");
		stmt.append("ASSET_LOCALE_KEY= ?");
		
		stmt.append(" AND LOCKID= ?");
		
		return stmt.toString();
	}
}
