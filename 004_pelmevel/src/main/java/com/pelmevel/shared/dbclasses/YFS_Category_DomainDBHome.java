/*
 * Maps YFS_CATEGORY_DOMAIN rows to YFS_Category_Domain entities and back through a replaceable
 * singleton built on YFCEntityDBHome. Reads pass a where clause or PLTQueryBuilder to the base
 * class and rebuild each row in getObjectFromRS. getWhereClause, getWhereClausePS and
 * getWhereClauseNode turn XML search elements into conditions and join trees. insert hands a keyed
 * entity to its insertNoKeyGen, update runs through basicUpdate to update(ctx, obj, lockid), and
 * delete runs through basicDelete to the keyed delete; updates and deletes check LOCKID unless it
 * is -1. updateRecursive and deleteRecursive cascade to asset and locale children, and addToBatch
 * queues batched updates in a map held by the context.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Asset;
import com.pelmevel.shared.dbi.YFS_Cat_Domain_Locale;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Declares no instance fields of its own; each method works through the YFCDBContext passed in and
 * the YFS_Category_DomainBase it reads or writes, whose fields, flags and loadedFlags it accesses
 * directly.
 */
public class YFS_Category_DomainDBHome extends YFCEntityDBHome
{
	/**
	 * Created during class initialization before the static block runs, because static
	 * initializers run in textual order, so the static block registers this instance and not null.
	 */
	protected static YFS_Category_DomainDBHome _instance = new YFS_Category_DomainDBHome();

	/**
	 * Replaces what getInstance returns; the static block's setBaseDBHomeInstance call is not
	 * repeated here, so that registration keeps the instance created at class load.
	 */
	public static void setInstance(YFS_Category_DomainDBHome val) {
		_instance = val;
	}

	/**
	 * Gets a singleton instance of YFS_Category_DomainDBHome
	 * @return instance of YFS_Category_DomainDBHome
	 */
	public static YFS_Category_DomainDBHome getInstance() {
		return _instance;
	}

	// housekeeping columns left out by listWithWhereWithoutHKFields
	private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();
	/**
	 * The same array object is returned on every call to getSupportedTableTypes, so callers must
	 * treat it as read-only or every later caller sees their change.
	 */
	private static final String[] supportedTableTypes	= new String[]{ "CONFIGURATION" } ;
	/**
	 * Keys passed to YFCExtensionPointRegistry.invokeExtensions; the BEFORE hooks run before the
	 * SQL statement is prepared, and the AFTER hooks run only after the statement succeeded,
	 * because a failure throws before reaching them.
	 */
	public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Category_DomainDBHome.BEFORE_DB_INSERT";
	public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Category_DomainDBHome.BEFORE_DB_UPDATE";
	public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Category_DomainDBHome.BEFORE_DB_DELETE";
	public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Category_DomainDBHome.AFTER_DB_INSERT";
	public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Category_DomainDBHome.AFTER_DB_UPDATE";
	public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Category_DomainDBHome.AFTER_DB_DELETE";
	/**
	 * Used by the listWithWhere overloads that take an order-by string whenever that string is
	 * void; it starts with a space because it is appended straight after the caller's where text.
	 */
	public static final String DEFAULT_ORDER_BY = " ORDER BY ORGANIZATION_CODE ,CATEGORY_DOMAIN ";

	static {
		// Binds the singleton to the table name YFS_CATEGORY_DOMAIN through the base class once,
		// at class load.
		setBaseDBHomeInstance("YFS_CATEGORY_DOMAIN", getInstance());
		// The entries are spelled like the XML attribute names used in getWhereClause, not the
		// upper-case column names, since the set goes to getColumnSetAfterExclusion.
		dbHouseKeepingColumns.add("Modifyuserid");
		dbHouseKeepingColumns.add("Modifyprogid");
		dbHouseKeepingColumns.add("Createuserid");
		dbHouseKeepingColumns.add("Createprogid");
		dbHouseKeepingColumns.add("Modifyts");
		dbHouseKeepingColumns.add("Createts");	}

	protected YFS_Category_DomainDBHome() {
		// Reads this entity's attribute definitions from the serialized resource
		// YFS_Category_DomainAttributeMap.ser found beside this class; the constructor is
		// protected so a subclass instance can be handed to setInstance.
		loadAttributes(YFS_Category_DomainDBHome.class.getResourceAsStream("YFS_Category_DomainAttributeMap.ser"));
	}

	/**
	 * Returns the table code<BR/>
	 * @return  YFS_CATEGORY_DOMAIN
	 *
	 */
	public String getTableCode() {
		return "YFS_CATEGORY_DOMAIN" ;
	}
	/**
	 * Returns the table name<BR/>
	 * @return  YFS_CATEGORY_DOMAIN
	 *
	 */
	public String getTableName() {
		return "YFS_CATEGORY_DOMAIN" ;
	}
	protected boolean isKeyRandomized() {
		return false ;
	}
	/**
	 * Returns the supported table types for this entity.
	 * @return String[] Array of supported table types
	 */
	public String[] getSupportedTableTypes() {
		return supportedTableTypes ;
	}
	/**
	 * Returns an array of primary key attribute names<BR/>
	 * @return  <LI> CategoryDomainKey </LI>
	 *
	 */
	public String[] getPrimaryKeyAttrNames() {
		// A new one-element array on each call, naming CategoryDomainKey, the attribute that
		// selectWithPK, update and delete match against CATEGORY_DOMAIN_KEY.
		return new String[] {
				"CategoryDomainKey"
		};
	}
	public boolean isEntityConfiguredForTS() {
		return false;
	}
	public String getEntityName() {
		return "Category_Domain";
	}
	public YFCEntity newEntityInstance(YFCDBContext ctx)
	{
		return YFS_Category_Domain.newInstance(ctx);
	}
	public String getXMLName() {
		return "CategoryDomain";
	}
	public String getListXMLName() {
		return "CategoryDomainList";
	}
	public boolean isHistory() {
		return false;
	}
	/**
	 * Executes the select query and populates the instance
	 * @param aWhereClause the where clause
	 * @return An instance of YFS_Category_Domain if found else null
	 */

	public YFS_Category_Domain selectWithWhere(YFCDBContext ctx, String aWhereClause)throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, (Set)null);
	}
	public YFS_Category_Domain selectWithWhere(YFCDBContext ctx, String aWhereClause, Set columns)throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, false, false, columns);
	}

	public YFS_Category_Domain selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait)throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, forUpd, wait, null);
	}

	/**
	 * All four String overloads end here: forUpd asks the base class for a locking select and wait
	 * chooses whether to wait on a held lock; columns is passed through unchanged, null from the
	 * shorter overloads.
	 */
	public YFS_Category_Domain selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait, Set columns)
	{		
		return (YFS_Category_Domain)super.selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait, columns);
	}
	public YFS_Category_Domain selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder)throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, (Set)null);
	}
	public YFS_Category_Domain selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, Set columns)throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, false, false, columns);
	}

	public YFS_Category_Domain selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait)throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);
	}

	public YFS_Category_Domain selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait, Set columns)
	{		
		return (YFS_Category_Domain)super.selectEntityWithWhereClause(ctx, queryBuilder, forUpd, wait, columns);
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows)throws YFCDBException {
		listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
	}
	/**
	 * A void order-by is replaced by DEFAULT_ORDER_BY, so this overload always sorts; for example
	 * aWhereClause "WHERE X" with null sOrderBy becomes "WHERE X  ORDER BY ORGANIZATION_CODE
	 * ,CATEGORY_DOMAIN " before the base class runs it.
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy, List aList, int aMaxRows, Set columns)throws YFCDBException {
		String orderBy=sOrderBy;
		if (isVoid(orderBy)){
			orderBy= DEFAULT_ORDER_BY;
		}
		if (!YFCCommon.isVoid(orderBy))
		{
			aWhereClause = aWhereClause + " " + orderBy;
		}
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);
	}
	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows)throws YFCDBException  {
		return listWithWhere(ctx, aWhereClause, aMaxRows, null);
	}
	/**
	 * Reads under uncommitted isolation and restores the previous level in finally; level stays -1
	 * if getTransactionIsolationLevel itself throws, and then no reset is attempted.
	 */
	public List listWithWhereUnCommited (YFCDBContext ctx, String aWhereClause, int aMaxRows)
	{
		int level=-1; 
		try {
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx, aWhereClause, aMaxRows);
		} finally {
			if (level != -1)
			{
				resetIsolationLevel(ctx,level);
			}
		}

	}
	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows, Set columns)throws YFCDBException  {
		List retVal = new ArrayList();
		listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);		
		return retVal;
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows)throws YFCDBException  {
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
	}
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, Set columns)
	{

		super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns);		
	}
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows)throws YFCDBException {
		listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
	}
	/**
	 * Same default ordering as the String form, but the ORDER BY is appended to a new builder made
	 * by the PLTQueryBuilder copy constructor, not to pltQryBuilder itself.
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList, int aMaxRows, Set columns)throws YFCDBException {
		String orderBy=sOrderBy;
		if (isVoid(orderBy)){
			orderBy= DEFAULT_ORDER_BY;
		}
		PLTQueryBuilder qb;
		if (YFCCommon.isVoid(orderBy))
		{
			qb = pltQryBuilder;
		}
		else
		{
			qb = new PLTQueryBuilder(pltQryBuilder);
			qb.appendSpace().appendOrderBy(orderBy);
		}
		listWithWhere(ctx, qb, aList, aMaxRows, columns);

	}
	public List<YFS_Category_Domain> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows)throws YFCDBException  {
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);
	}
	public List<YFS_Category_Domain> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set columns)throws YFCDBException  {
		List retVal = new ArrayList();
		listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);		
		return retVal;
	}
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows)throws YFCDBException  {
		listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, null);
	}
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set columns)
	{

		super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows, columns);		
	}

	/**
	 * Turns an exclusion set into the inclusion set the list overloads expect, through
	 * getColumnSetAfterExclusion; listWithWhereWithoutHKFields passes dbHouseKeepingColumns here
	 * to skip the six create and modify audit columns.
	 */
	public List<YFS_Category_Domain> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, 
			Set<String> columnsToExclude) {
		Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
	}

	public List<YFS_Category_Domain> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) {
		return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
	}

	/**
	 * Builder form of the uncommitted read, with the same save-and-restore of the isolation level
	 * around the list call.
	 */
	public List listWithWhereUnCommited (YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows)
	{
		int level = -1;
		try {

			level =  getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx, pltBuilder, aMaxRows);
		} finally {
			if (level != -1)
			{
				resetIsolationLevel(ctx, level);
			}
		}
	}

	/**
	 * Builds entities from rs into objectlist, reading column names once from the first row's
	 * metadata and reusing them for every later row.
	 */
	public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows) throws SQLException {

		int rnum = 0;
		rs.getMetaData();
		List columnNames = null;
		boolean keepGoing = true;
		// Conditions run left to right: once rnum reaches aMaxRows rs.next() is not called, so no
		// extra row is consumed, and with aMaxRows 0 nothing is read. A false return from
		// objectlist.add, as a Set gives for an equal element, ends the loop at the next check.
		while (rnum < aMaxRows && rs.next() && keepGoing) {

			if (columnNames == null) {
				columnNames = getColumns(rs.getMetaData());
			}
			keepGoing = objectlist.add(getObjectFromRS(ctx, rs, (List) columnNames));
			rnum++;
		}
	}

	/**
	 * Delegates to the two-argument form; the row is mapped the same way whether or not it was
	 * selected for update.
	 */
	protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, boolean forUpdate) throws SQLException  {

		YFS_Category_Domain retVal = (YFS_Category_Domain)getObjectFromRS(ctx, rs);

		return retVal;

	}

	/**
	 * Builds an entity for an existing row: setNewRecord(false) makes updateRecursive later call
	 * update rather than insert, and the context's auditor, when present, is added as a property
	 * change listener before the columns are copied in.
	 */
	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs) throws SQLException  {

		YFS_Category_DomainBase retVal = YFS_Category_Domain.newInstance(ctx);
		retVal.setNewRecord(false);
		if (ctx.getAuditor() != null) {
			retVal.addPropertyChangeListener(ctx.getAuditor());
		}
		getObjectFromRS(ctx, rs, retVal);

		return (YFS_Category_Domain)retVal;

	}

	/**
	 * Same as the two-argument form but takes colNames already produced by getColumns, which lets
	 * getListFromRS avoid reading metadata for each row.
	 */
	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, List colNames) throws SQLException  {

		YFS_Category_DomainBase retVal = YFS_Category_Domain.newInstance(ctx);
		retVal.setNewRecord(false);
		if (ctx.getAuditor() != null) {
			retVal.addPropertyChangeListener(ctx.getAuditor());
		}
		getObjectFromRS(ctx, rs, retVal, colNames);
		return (YFS_Category_Domain)retVal;

	}

	/**
	 * Reads the result set's column names and maps them into the given entity, which must be a
	 * YFS_Category_DomainBase for the cast in the four-argument form.
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o) throws SQLException  {
		List columnNames = getColumns(rs.getMetaData());
		getObjectFromRS(ctx, rs, o, columnNames);

	}

	/**
	 * Walks the result columns by 1-based JDBC position and assigns the matching field directly,
	 * setting one loadedFlags bit per column in table order, 0 for CATEGORY_DOMAIN_KEY through 14
	 * for MODIFYPROGID. Columns absent from the result leave their field and bit untouched, as
	 * when a restricted columns set was selected.
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames) throws SQLException  {
		YFS_Category_DomainBase retVal = (YFS_Category_DomainBase)o;
		for (int i = 1; i <= colNames.size(); i++)
		{ 
			String colName =(String) colNames.get(i-1);

			// Compared with ==, which only matches because getColumns interns each upper-cased
			// name and string literals are interned too; a name obtained any other way would match
			// no branch and the column would be skipped.
			if ("CATEGORY_DOMAIN_KEY" == colName) {

				retVal.category_Domain_Key = rs.getString(i);

				// Leading and trailing whitespace is removed from every string column read here.
				retVal.category_Domain_Key = retVal.category_Domain_Key.trim();
				retVal.loadedFlags.set(0);} 
			else 
				if ("ORGANIZATION_CODE" == colName) {

					retVal.organization_Code = rs.getString(i);

					retVal.organization_Code = retVal.organization_Code.trim();
					retVal.loadedFlags.set(1);} 
				else 
					if ("AUTH_SUB_CAT_ORG_CODE" == colName) {

						retVal.auth_Sub_Cat_Org_Code = rs.getString(i);
						// Only this column is checked with wasNull and kept as null, in line with
						// the insert and update code, which write SQL NULL for it instead of a
						// blank default.
						if(rs.wasNull())
						{
							retVal.auth_Sub_Cat_Org_Code = null;
						}
						else
						{
							retVal.auth_Sub_Cat_Org_Code = retVal.auth_Sub_Cat_Org_Code.trim();
						} 
						retVal.loadedFlags.set(2);} 
					else 
						if ("CATEGORY_DOMAIN" == colName) {

							retVal.category_Domain = rs.getString(i);

							retVal.category_Domain = retVal.category_Domain.trim();
							retVal.loadedFlags.set(3);} 
						else 
							if ("SHORT_DESCRIPTION" == colName) {

								retVal.short_Description = rs.getString(i);

								retVal.short_Description = retVal.short_Description.trim();
								retVal.loadedFlags.set(4);} 
							else 
								if ("DESCRIPTION" == colName) {

									retVal.description = rs.getString(i);

									retVal.description = retVal.description.trim();
									retVal.loadedFlags.set(5);} 
								else 
									if ("ATTRIBUTE_NAME" == colName) {

										retVal.attribute_Name = rs.getString(i);

										retVal.attribute_Name = retVal.attribute_Name.trim();
										retVal.loadedFlags.set(6);} 
									else 
										if ("IS_CLASSIFICATION" == colName) {

											retVal.is_Classification = rs.getString(i);

											retVal.is_Classification = retVal.is_Classification.trim();
											retVal.loadedFlags.set(7);} 
										else 
											if ("LOCKID" == colName) {

												// Per JDBC, getLong returns 0 when the column is SQL
												// NULL.
												retVal.lockid = rs.getLong(i);

												retVal.loadedFlags.set(8);} 
											else 
												if ("CREATETS" == colName) {

													retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));

													retVal.loadedFlags.set(9);} 
												else 
													if ("MODIFYTS" == colName) {

														retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));

														retVal.loadedFlags.set(10);} 
													else 
														if ("CREATEUSERID" == colName) {

															retVal.createuserid = rs.getString(i);

															retVal.createuserid = retVal.createuserid.trim();
															retVal.loadedFlags.set(11);} 
														else 
															if ("MODIFYUSERID" == colName) {

																retVal.modifyuserid = rs.getString(i);

																retVal.modifyuserid = retVal.modifyuserid.trim();
																retVal.loadedFlags.set(12);} 
															else 
																if ("CREATEPROGID" == colName) {

																	retVal.createprogid = rs.getString(i);

																	retVal.createprogid = retVal.createprogid.trim();
																	retVal.loadedFlags.set(13);} 
																else 
																	if ("MODIFYPROGID" == colName) {

																		retVal.modifyprogid = rs.getString(i);

																		retVal.modifyprogid = retVal.modifyprogid.trim();
																		retVal.loadedFlags.set(14);}
		}
	}
	/**
	 * Upper-cases and interns each metadata column name so getObjectFromRS can compare them by
	 * reference; a null name stays null and matches no column.
	 */
	public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		int colCount = rsmd.getColumnCount();
		for (int i=1; i<=colCount; i++) {
			String colName = rsmd.getColumnName(i);;
			// upper-cased and interned so the names can be compared by identity
			colName = colName==null?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
	}
	/**
	 * Builds a plain-text SQL condition from the search element: each column's attribute is
	 * offered to addWhereClauseForNonDateDT or addWhereClauseForDates with AND, and the notFirst
	 * value each call returns tells the next call whether a joining AND is needed. An element with
	 * no usable attributes, no Intersect child and no advanced clause gives an empty string.
	 */
	public String getWhereClause(YFCElement element, String tableCode) {
		StringBuffer sbuf  = new StringBuffer();
		boolean     notFirst = false;
		// Each call passes the Java type, the field name, the XML attribute read from element, the
		// joiner and the column name; the remaining flags go to the base helper as they stand.
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Category_Domain_Key",  "CategoryDomainKey",  element,  "AND",  "CATEGORY_DOMAIN_KEY",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Organization_Code",  "OrganizationCode",  element,  "AND",  "ORGANIZATION_CODE",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Auth_Sub_Cat_Org_Code",  "AuthorizedSubCatalogOrganizationCode",  element,  "AND",  "AUTH_SUB_CAT_ORG_CODE",  false , "null", true, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Category_Domain",  "CategoryDomain",  element,  "AND",  "CATEGORY_DOMAIN",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Short_Description",  "ShortDescription",  element,  "AND",  "SHORT_DESCRIPTION",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Description",  "Description",  element,  "AND",  "DESCRIPTION",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Attribute_Name",  "AttributeName",  element,  "AND",  "ATTRIBUTE_NAME",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Is_Classification",  "IsClassification",  element,  "AND",  "IS_CLASSIFICATION",  false , "null", false, notFirst, false, null ,false);
		// LOCKID is the only column passed with type long; the two timestamps go through
		// addWhereClauseForDates instead.
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf,  "Lockid",  "Lockid",  element,  "AND",  "LOCKID",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf,  "Createts",  element,  "AND",  "CREATETS",  false,false, notFirst);
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf,  "Modifyts",  element,  "AND",  "MODIFYTS",  false,false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Createuserid",  "Createuserid",  element,  "AND",  "CREATEUSERID",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Modifyuserid",  "Modifyuserid",  element,  "AND",  "MODIFYUSERID",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Createprogid",  "Createprogid",  element,  "AND",  "CREATEPROGID",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Modifyprogid",  "Modifyprogid",  element,  "AND",  "MODIFYPROGID",  false , "null", false, notFirst, false, null ,false);

		// The Intersect child is read with the same attribute names but joined by OR in
		// getIntersectingClause, and that whole group is added here with AND, or without a joiner
		// when no column condition came before it.
		YFCElement intersect=element.getChildElement("Intersect");

		if (intersect!=null){
			String sIntersectWith = getIntersectingClause(intersect,tableCode);
			if(!isVoid(sIntersectWith)){
				if (notFirst){
					sbuf.append(" AND ").append(sIntersectWith).append(" ");
				}else{
					sbuf.append(" ").append(sIntersectWith).append(" ");
					notFirst=true;
				}
			}
		}
		// addAdvancedWhereClause gets the same buffer, so whatever it adds lands inside the
		// parentheses added next.
		addAdvancedWhereClause(sbuf, element, tableCode);
		// Parentheses keep the clause intact when a caller combines it with other conditions, such
		// as the calling-organization condition in getWhereClauseNodeForMainTable.
		if(sbuf.length() > 0){
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}	
		return sbuf.toString() ;
	}
	/**
	 * Mirrors getWhereClause with OR as the joiner, so a row matches if any one supplied attribute
	 * matches; it handles no nested Intersect and no advanced clause.
	 */
	public String getIntersectingClause(YFCElement element, String tableCode) {
		StringBuffer sbuf  = new StringBuffer();
		boolean     notFirst = false;
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Category_Domain_Key",  "CategoryDomainKey",  element,  "OR",  "CATEGORY_DOMAIN_KEY",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Organization_Code",  "OrganizationCode",  element,  "OR",  "ORGANIZATION_CODE",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Auth_Sub_Cat_Org_Code",  "AuthorizedSubCatalogOrganizationCode",  element,  "OR",  "AUTH_SUB_CAT_ORG_CODE",  false , "null", true, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Category_Domain",  "CategoryDomain",  element,  "OR",  "CATEGORY_DOMAIN",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Short_Description",  "ShortDescription",  element,  "OR",  "SHORT_DESCRIPTION",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Description",  "Description",  element,  "OR",  "DESCRIPTION",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Attribute_Name",  "AttributeName",  element,  "OR",  "ATTRIBUTE_NAME",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Is_Classification",  "IsClassification",  element,  "OR",  "IS_CLASSIFICATION",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf,  "Lockid",  "Lockid",  element,  "OR",  "LOCKID",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf,  "Createts",  element,  "OR",  "CREATETS",  false,false, notFirst);
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf,  "Modifyts",  element,  "OR",  "MODIFYTS",  false,false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Createuserid",  "Createuserid",  element,  "OR",  "CREATEUSERID",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Modifyuserid",  "Modifyuserid",  element,  "OR",  "MODIFYUSERID",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Createprogid",  "Createprogid",  element,  "OR",  "CREATEPROGID",  false , "null", false, notFirst, false, null ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,  "Modifyprogid",  "Modifyprogid",  element,  "OR",  "MODIFYPROGID",  false , "null", false, notFirst, false, null ,false);


		if(sbuf.length() > 0){
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString() ;
	}
	/**
	 * Only the Intersect child is examined; getExtendedIntersectingClause adds no column
	 * conditions, so the result is an empty string.
	 */
	public String getExtendedWhereClause(YFCElement element, String tableCode) {
		StringBuffer sbuf  = new StringBuffer();
		boolean     notFirst = false;
		YFCElement intersect=element.getChildElement("Intersect");
		if (intersect!=null){
			String sIntersectWith = getExtendedIntersectingClause(intersect,tableCode);
			if(!isVoid(sIntersectWith)){
				if (notFirst){
					sbuf.append(" AND ").append(sIntersectWith).append(" ");
				}else{
					sbuf.append(" ").append(sIntersectWith).append(" ");
					notFirst=true;
				}
			}
		}

		if(sbuf.length() > 0){
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString() ;
	}
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		StringBuffer sbuf  = new StringBuffer();
		boolean     notFirst = false;


		if(sbuf.length() > 0){
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString() ;
	}

	/**
	 * Parameterized counterpart of getWhereClause: the same columns and joiners are added to a
	 * PLTQueryBuilder whose values are later bound to placeholders. Conditions are built in one
	 * builder and copied between parentheses into a fresh builder only if something was added, so
	 * an empty search returns a builder with no query.
	 */
	public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
		boolean   notFirst = false;
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Category_Domain_Key",  "CategoryDomainKey",  element,  "AND",  "CATEGORY_DOMAIN_KEY",  false , "null", false, notFirst, false, null,false ,true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Organization_Code",  "OrganizationCode",  element,  "AND",  "ORGANIZATION_CODE",  false , "null", false, notFirst, false, null,false ,true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Auth_Sub_Cat_Org_Code",  "AuthorizedSubCatalogOrganizationCode",  element,  "AND",  "AUTH_SUB_CAT_ORG_CODE",  false , "null", true, notFirst, false, null,false ,true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Category_Domain",  "CategoryDomain",  element,  "AND",  "CATEGORY_DOMAIN",  false , "null", false, notFirst, false, null,false ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Short_Description",  "ShortDescription",  element,  "AND",  "SHORT_DESCRIPTION",  false , "null", false, notFirst, false, null,false ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Description",  "Description",  element,  "AND",  "DESCRIPTION",  false , "null", false, notFirst, false, null,false ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Attribute_Name",  "AttributeName",  element,  "AND",  "ATTRIBUTE_NAME",  false , "null", false, notFirst, false, null,false ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Is_Classification",  "IsClassification",  element,  "AND",  "IS_CLASSIFICATION",  false , "null", false, notFirst, false, null,false ,true);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder,  "Lockid",  "Lockid",  element,  "AND",  "LOCKID",  false , "null", false, notFirst, false, null,false ,false);
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder,  "Createts",  element,  "AND",  "CREATETS",  false,false, notFirst);
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder,  "Modifyts",  element,  "AND",  "MODIFYTS",  false,false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Createuserid",  "Createuserid",  element,  "AND",  "CREATEUSERID",  false , "null", false, notFirst, false, null,false ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Modifyuserid",  "Modifyuserid",  element,  "AND",  "MODIFYUSERID",  false , "null", false, notFirst, false, null,false ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Createprogid",  "Createprogid",  element,  "AND",  "CREATEPROGID",  false , "null", false, notFirst, false, null,false ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Modifyprogid",  "Modifyprogid",  element,  "AND",  "MODIFYPROGID",  false , "null", false, notFirst, false, null,false ,false);

		YFCElement intersect=element.getChildElement("Intersect");

		if (intersect!=null){
			PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect,tableCode);
			// The intersect builder comes back either wrapped or empty, so hasQueryAdded decides
			// whether it contributes anything.
			if(!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded()){
				if (notFirst){
					pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
				}else{
					pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
					notFirst=true;
				}
			}
		}
		addAdvancedWhereClause(pltQueryBuilder, element, tableCode);
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this,false);
		if(pltQueryBuilder.hasQueryAdded()){

			queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();

		}
		return queryBuilder ;
	}
	/**
	 * OR-joined builder form of getIntersectingClause, wrapped in parentheses only when at least
	 * one condition was added.
	 */
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
		boolean   notFirst = false;
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Category_Domain_Key",  "CategoryDomainKey",  element,  "OR",  "CATEGORY_DOMAIN_KEY",  false , "null", false, notFirst, false, null,false ,true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Organization_Code",  "OrganizationCode",  element,  "OR",  "ORGANIZATION_CODE",  false , "null", false, notFirst, false, null,false ,true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Auth_Sub_Cat_Org_Code",  "AuthorizedSubCatalogOrganizationCode",  element,  "OR",  "AUTH_SUB_CAT_ORG_CODE",  false , "null", true, notFirst, false, null,false ,true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Category_Domain",  "CategoryDomain",  element,  "OR",  "CATEGORY_DOMAIN",  false , "null", false, notFirst, false, null,false ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Short_Description",  "ShortDescription",  element,  "OR",  "SHORT_DESCRIPTION",  false , "null", false, notFirst, false, null,false ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Description",  "Description",  element,  "OR",  "DESCRIPTION",  false , "null", false, notFirst, false, null,false ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Attribute_Name",  "AttributeName",  element,  "OR",  "ATTRIBUTE_NAME",  false , "null", false, notFirst, false, null,false ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Is_Classification",  "IsClassification",  element,  "OR",  "IS_CLASSIFICATION",  false , "null", false, notFirst, false, null,false ,true);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder,  "Lockid",  "Lockid",  element,  "OR",  "LOCKID",  false , "null", false, notFirst, false, null,false ,false);
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder,  "Createts",  element,  "OR",  "CREATETS",  false,false, notFirst);
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder,  "Modifyts",  element,  "OR",  "MODIFYTS",  false,false, notFirst);		
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Createuserid",  "Createuserid",  element,  "OR",  "CREATEUSERID",  false , "null", false, notFirst, false, null,false ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Modifyuserid",  "Modifyuserid",  element,  "OR",  "MODIFYUSERID",  false , "null", false, notFirst, false, null,false ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Createprogid",  "Createprogid",  element,  "OR",  "CREATEPROGID",  false , "null", false, notFirst, false, null,false ,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,  "Modifyprogid",  "Modifyprogid",  element,  "OR",  "MODIFYPROGID",  false , "null", false, notFirst, false, null,false ,false);


		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this,false);
		if(pltQueryBuilder.hasQueryAdded()){
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		}
		return queryBuilder;
	}
	/**
	 * Like getExtendedWhereClause but returns the unwrapped builder; the extended intersect part
	 * adds no conditions, so the builder comes back with no query added.
	 */
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
		boolean     notFirst = false;
		YFCElement intersect=element.getChildElement("Intersect");
		if (intersect!=null){
			PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect,tableCode);
			if(!isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded()){
				if (notFirst){
					pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
				}else{
					pltQueryBuilder.appendQueryBuilder(sIntersectWith);
					notFirst=true;
				}
			}
		}


		return pltQueryBuilder ;
	}
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
		boolean   notFirst = false;

		return pltQueryBuilder;
	}

	/**
	 * Passed by getWhereClauseNodeForMainTable as the OrgColumnName attribute for the
	 * calling-organization filter, together with getNodeColumnName as NodeColumnName.
	 */
	public String getOrgColumnName() {
		return "ORGANIZATION_CODE";
	}
	public String getOrgColumnXMLName() {
		return "OrganizationCode";
	}
	public String getNodeColumnName() {
		return "SHIP_NODE";
	}

	/**
	 * True only when the element carries both OrganizationCode and CallingOrganizationCode; in
	 * that case getWhereClauseNodeForMainTable adds no calling-organization filter.
	 */
	public final boolean hasBothOrgColumnAndCallingOrg(
			YFCElement element) {
		if	(element.hasAttribute(getOrgColumnXMLName()) && element
				.hasAttribute("CallingOrganizationCode")) {
			return true;
		}
		return false;
	}

	/**
	 * Builds the root node of a query tree for this table. With useQryBldr the condition is a
	 * PLTQueryBuilder from the single-argument getWhereClausePS, otherwise the text from
	 * getWhereClause; both branches AND on, in parentheses, a calling-organization condition from
	 * the config manager when the element asks for one.
	 */
	protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element,boolean useQryBldr) 
	{
		YFCQueryBuilder.EntityNode retVal = null;

		if (useQryBldr) {
			PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
			pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));

			// The calling-organization filter needs a context, an element without both
			// OrganizationCode and CallingOrganizationCode, and either CallingOrganizationCode or
			// CallingNodeKey.
			if ((ctx != null)
					&& !hasBothOrgColumnAndCallingOrg(element)
					&& (element.hasAttribute("CallingOrganizationCode") || element
							.hasAttribute("CallingNodeKey"))) {
				// These attributes are written onto the caller's element so
				// getCallingOrgWhereClausePS knows which table and columns to filter; the element
				// keeps them after this call returns.
				element.setAttribute("TableName", getTableName());
				element.setAttribute("OrgColumnName",
						getOrgColumnName());
				element.setAttribute("NodeColumnName",
						getNodeColumnName());
				PLTQueryBuilder callingOrgQryBlrd = getConfigManagerInstance()
						.getCallingOrgWhereClausePS(ctx, element);
				if ((!isVoid(callingOrgQryBlrd))
						&& callingOrgQryBlrd.hasQueryAdded()) {
					// AND is added only when a condition precedes it, so a search carrying only
					// CallingOrganizationCode yields the bare parenthesized calling-organization
					// condition.
					if (pltQueryBuilder.hasQueryAdded()) {
						pltQueryBuilder.appendAND();
					}
					pltQueryBuilder.appendOpenParenthesis()
						.appendQueryBuilder(callingOrgQryBlrd)
						.appendCloseParenthesis();
				}

			}
			// The node is named 'YFS_CATEGORY_DOMAIN  YFS_CATEGORY_DOMAIN', the table followed by
			// its code, the same qualifier the child relationships in getWhereClauseNode use.
			retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode() , pltQueryBuilder,(java.util.Set)null);
		} else {
			StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));

			if ((ctx != null)
					&& !hasBothOrgColumnAndCallingOrg(element)
					&& (element.hasAttribute("CallingOrganizationCode") || element
							.hasAttribute("CallingNodeKey"))) {
				element.setAttribute("TableName", getTableName());
				element.setAttribute("OrgColumnName",
						getOrgColumnName());
				element.setAttribute("NodeColumnName",
						getNodeColumnName());
				String sCallingWhere = getConfigManagerInstance()
						.getCallingOrgWhereClause(ctx, element);
				if (!isVoid(sCallingWhere)) {
					if (sWhereClause.length() > 0) {
						sWhereClause.append(" AND ");
					}
					sWhereClause.append("(").append(sCallingWhere)
					.append(")");
				}
			}
			retVal = new YFCQueryBuilder.EntityNode(getTableName()+ "  " + getTableCode(),  sWhereClause.toString(),(java.util.Set)null);
		}
		retVal.setContext(ctx);
		retVal.setTableName(getTableName());
		return retVal;
	}
	/**
	 * Extends the main-table node with child nodes for nested Organization, AssetList/Asset and
	 * CategoryDomainLocaleList/CategoryDomainLocale elements, each built by that table's own home
	 * and given its join condition, the parent column and the child XML attributes that carry the
	 * parent's values.
	 */
	public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element,boolean useQryBldr) {
		YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);
		/* Adding children for Category_Domain */

		YFCElement OrganizationElement = element.getChildElement("Organization");
		if (OrganizationElement != null)
		{
			YFCQueryBuilder.EntityNode OrganizationNode = YFS_OrganizationDBHome.getInstance().getWhereClauseNode(ctx,OrganizationElement,useQryBldr);
			OrganizationNode.setRelationShip("YFS_CATEGORY_DOMAIN.ORGANIZATION_CODE=YFS_ORGANIZATION.ORGANIZATION_CODE");
			OrganizationNode.setParentColumns("ORGANIZATION_CODE");
			OrganizationNode.setChildXMLAttrs("OrganizationCode");
			OrganizationNode.setDBHome(YFS_OrganizationDBHome.getInstance());
			retVal.addChild(OrganizationNode);
		}		
		YFCElement AssetList = element.getChildElement("AssetList");
		if (AssetList != null)
		{				
			// Only the Asset element returned by getChildElement becomes a node; the AssetList
			// wrapper itself adds no condition.
			YFCElement Asset = AssetList.getChildElement("Asset");
			if (Asset != null)
			{
				YFCQueryBuilder.EntityNode AssetNode = YFS_AssetDBHome.getInstance().getWhereClauseNode(ctx,Asset,useQryBldr);
				// Assets are linked generically: PARENT_KEY holds this row's key and PARENT_TABLE
				// must equal the literal 'YFS_CATEGORY_DOMAIN', which is why two child attributes,
				// ParentKey and ParentTable, are listed.
				AssetNode.setRelationShip("YFS_ASSET.PARENT_KEY=YFS_CATEGORY_DOMAIN.CATEGORY_DOMAIN_KEY  AND  YFS_ASSET.PARENT_TABLE='YFS_CATEGORY_DOMAIN'");
				AssetNode.setParentColumns("CATEGORY_DOMAIN_KEY");
				AssetNode.setChildXMLAttrs("ParentKey,ParentTable");				
				AssetNode.setDBHome(YFS_AssetDBHome.getInstance());
				retVal.addChild(AssetNode);
			}
		}		
		YFCElement CategoryDomainLocaleList = element.getChildElement("CategoryDomainLocaleList");
		if (CategoryDomainLocaleList != null)
		{				
			YFCElement CategoryDomainLocale = CategoryDomainLocaleList.getChildElement("CategoryDomainLocale");
			if (CategoryDomainLocale != null)
			{
				// Locale rows join on CATEGORY_DOMAIN_KEY directly, so one child attribute,
				// CategoryDomainKey, carries the parent's value.
				YFCQueryBuilder.EntityNode CategoryDomainLocaleNode = YFS_Cat_Domain_LocaleDBHome.getInstance().getWhereClauseNode(ctx,CategoryDomainLocale,useQryBldr);
				CategoryDomainLocaleNode.setRelationShip("YFS_CAT_DOMAIN_LOCALE.CATEGORY_DOMAIN_KEY=YFS_CATEGORY_DOMAIN.CATEGORY_DOMAIN_KEY");
				CategoryDomainLocaleNode.setParentColumns("CATEGORY_DOMAIN_KEY");
				CategoryDomainLocaleNode.setChildXMLAttrs("CategoryDomainKey");				
				CategoryDomainLocaleNode.setDBHome(YFS_Cat_Domain_LocaleDBHome.getInstance());
				retVal.addChild(CategoryDomainLocaleNode);
			}
		}		
		return retVal;
	}
	/**
	 * The public key lookups differ only in the flags passed on: selectWithPK neither locks nor
	 * waits, selectWithPKForUpd locks without waiting, selectWithPKForUpdWait locks and waits;
	 * each may also limit the columns.
	 */
	public YFS_Category_Domain selectWithPK(
			YFCDBContext ctx,
			java.lang.String category_Domain_Key
	)
	throws YFCDBException
	{
		return selectWithPK(ctx, category_Domain_Key,false,false,null);
	}
	public YFS_Category_Domain selectWithPK(
			YFCDBContext ctx,
			java.lang.String category_Domain_Key,Set columns
	)
	throws YFCDBException
	{
		return selectWithPK(ctx, category_Domain_Key,false,false, columns);
	}
	public YFS_Category_Domain selectWithPKForUpd(
			YFCDBContext ctx,
			java.lang.String category_Domain_Key
	)
	throws YFCDBException
	{
		return selectWithPK(ctx, category_Domain_Key,true,false,null);
	}
	public YFS_Category_Domain selectWithPKForUpd(
			YFCDBContext ctx,
			java.lang.String category_Domain_Key,Set columns
	)
	throws YFCDBException
	{
		return selectWithPK(ctx, category_Domain_Key,true,false, columns);
	}
	public YFS_Category_Domain selectWithPKForUpdWait(
			YFCDBContext ctx,
			java.lang.String category_Domain_Key
	)
	throws YFCDBException
	{
		return selectWithPK(ctx, category_Domain_Key,true,true,null);
	}
	public YFS_Category_Domain selectWithPKForUpdWait(
			YFCDBContext ctx,
			java.lang.String category_Domain_Key,Set columns
	)
	throws YFCDBException
	{
		return selectWithPK(ctx, category_Domain_Key,true,true, columns);
	}

	/**
	 * Builds ' WHERE (YFS_CATEGORY_DOMAIN.CATEGORY_DOMAIN_KEY = ?)' and binds the key as a String
	 * YFCAttrType after fixKeyAttribute, so the key value is carried as a parameter rather than
	 * written into the SQL text.
	 */
	private YFS_Category_Domain selectWithPK(
			YFCDBContext ctx,
			java.lang.String category_Domain_Key
			,
			boolean forUpd, boolean wait,Set columns
	)
	throws YFCDBException
	{
		StringBuffer sbuf = new StringBuffer();
		Object[] arr = new Object[ 1 ];
		sbuf.append(" WHERE (") ;
		sbuf.append(getTableCode()).append(".CATEGORY_DOMAIN_KEY = ?");
		arr[0]=new YFCAttrType("CategoryDomainKey",fixKeyAttribute(category_Domain_Key),"String");
		sbuf.append(")") ;

		String whereClause = sbuf.toString() ;
		return	(YFS_Category_Domain) selectEntityWithWhereClausePS(ctx,
				whereClause,
				forUpd,
				wait,
				columns, arr);
	}

	/**
	 * Picks a lookup by what the element carries: CategoryDomainKey first; otherwise, if any of
	 * OrganizationCode, CategoryDomain or IsClassification is set, all three are bound together,
	 * each through fixKeyAttribute even when that attribute is absent. With none of the four set
	 * it returns null without querying.
	 */
	public YFS_Category_Domain selectWithKey(YFCDBContext ctx, YFCElement element) {
		String whereClause = null ;
		Object[] arr =null;
		if(!isVoid(element.getAttribute("CategoryDomainKey"))) 
		{ 
			whereClause = " WHERE (" + getTableCode() + ".CATEGORY_DOMAIN_KEY = ?)" ;
			int count = 1;
			arr =new Object[count];
			count = 0;
			arr[count++] =new YFCAttrType("CategoryDomainKey",fixKeyAttribute(element.getAttribute("CategoryDomainKey")),"String");
		} 
		else if(!isVoid(element.getAttribute("OrganizationCode")) || !isVoid(element.getAttribute("CategoryDomain")) || !isVoid(element.getAttribute("IsClassification"))) 
		{ 
			whereClause = " WHERE (" + getTableCode() + ".ORGANIZATION_CODE = ? AND " + getTableCode() + ".CATEGORY_DOMAIN = ? AND " + getTableCode() + ".IS_CLASSIFICATION = ?)" ;
			int count = 3;
			arr =new Object[count];
			count = 0;
			arr[count++] =new YFCAttrType("OrganizationCode",fixKeyAttribute(element.getAttribute("OrganizationCode")),"String");
			arr[count++] =new YFCAttrType("CategoryDomain",fixKeyAttribute(element.getAttribute("CategoryDomain")),"String");
			arr[count++] =new YFCAttrType("IsClassification",fixKeyAttribute(element.getAttribute("IsClassification")),"String");
		} 
		if (whereClause == null) {
			return null ;
		} 

		String selectMethod = element.getAttribute("SelectMethod");	//	Missing or NONE means no lock.

		// SelectMethod maps to the forUpd/wait pair: missing or NONE gives false/false, NO_WAIT
		// gives true/false, WAIT gives true/true; any other value throws YCP0450.
		if (selectMethod == null || "NONE".equals(selectMethod)) {
			return (YFS_Category_Domain)selectEntityWithWhereClausePS(ctx, whereClause, false, false, null,arr);		//	Don't lock.
		} else if ("NO_WAIT".equals(selectMethod)) {
			return (YFS_Category_Domain) selectEntityWithWhereClausePS(ctx, whereClause, true, false, null,arr);	//	Do lock.  Throw error on failure.
		} else if ("WAIT".equals(selectMethod)) {
			return (YFS_Category_Domain) selectEntityWithWhereClausePS(ctx, whereClause, true, true, null,arr);	//	Do lock.  Wait if already locked.
		}

		//	An invalid value of SelectMethod attribute has been passed.
		throw new YFCException("YCP0450");	
	}
	public void insert(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException  {
		insert(ctx,(YFS_Category_DomainBase)aDBObject);
	}
	/**
	 * Generates the key if needed, attaches the context when the entity has none, then hands off
	 * to the entity's insertNoKeyGen; without the generated key setDefaults would store a single
	 * space as CATEGORY_DOMAIN_KEY.
	 */
	public void insert(YFCDBContext ctx, YFS_Category_DomainBase aDBObject) throws YFCDBException  {
		processKeyForInsert(ctx, aDBObject);
		if ( aDBObject.getDBContext() == null)
		{
			aDBObject.setDBContext(ctx);
		}
		updateHangoffRecursive(ctx, aDBObject);

		aDBObject.insertNoKeyGen();
	}

	/**
	 * Only when CategoryDomainKey is void does it take a new key from getKey for the table and
	 * stamp both timestamps with the database date; an entity with a caller-supplied key keeps its
	 * timestamps, and setDefaults fills them later only if they are still null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,
			YFS_Category_DomainBase aDBObject) {
		if (isVoid(aDBObject.getCategory_Domain_Key())){
			aDBObject.setCategory_Domain_Key(getKey(ctx,getTableName()));
		aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}
	/**
	 * Replaces nulls just before insert: string columns get a single space, IS_CLASSIFICATION gets
	 * "N", and CREATETS and MODIFYTS get the database date. AUTH_SUB_CAT_ORG_CODE is left null, so
	 * it is written as SQL NULL; setStringDefaults, called right after, repeats the string part.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Category_DomainBase obj)
	{

		if(obj.category_Domain_Key == null )
		{
			obj.category_Domain_Key = " ";
		}
		if(obj.organization_Code == null )
		{
			obj.organization_Code = " ";
		}

		if(obj.category_Domain == null )
		{
			obj.category_Domain = " ";
		}
		if(obj.short_Description == null )
		{
			obj.short_Description = " ";
		}
		if(obj.description == null )
		{
			obj.description = " ";
		}
		if(obj.attribute_Name == null )
		{
			obj.attribute_Name = " ";
		}
		if(obj.is_Classification == null )
		{
			obj.is_Classification = "N";
		}
		if(obj.lockid == 0 )
		{
			obj.lockid = 0L;
		}
		if(obj.createts == null )
		{


			obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		}
		if(obj.modifyts == null )
		{


			obj.modifyts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		}
		if(obj.createuserid == null )
		{
			obj.createuserid = " ";
		}
		if(obj.modifyuserid == null )
		{
			obj.modifyuserid = " ";
		}
		if(obj.createprogid == null )
		{
			obj.createprogid = " ";
		}
		if(obj.modifyprogid == null )
		{
			obj.modifyprogid = " ";
		}
	}
	/**
	 * Runs one INSERT for an entity whose key is already set. Order: throw YCP0440 when
	 * suppressHistory says so, fill housekeeping fields and defaults, run BEFORE_DB_INSERT
	 * extensions, bind all 15 columns, require exactly one affected row, clear change flags, call
	 * postInsert, then run AFTER_DB_INSERT; any failure skips the after-hook.
	 */
	public void insertNoKeyGen(YFCDBContext ctx, YFS_Category_DomainBase aDBObject) throws YFCDBException  {
		if(suppressHistory(ctx, "insert"))
		{
			throw new YFCException("YCP0440") ;
		}
		preInsert(ctx, aDBObject);
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_INSERT, aDBObject);
		}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Category_DomainDBHome.insert") ;
		// When sqlLogForInsertNoKeyGen returns null here, it is called again with true only on
		// SQLException, so the thrown exception still carries the statement text.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx, insertStmt);
			setValuesOnInsertPreparedStatement(pstmt, aDBObject);
			// A count other than one throws YFC0011 with the statement text; resetFlagsPostInsert
			// and postInsert are then skipped, so the entity keeps its change flags.
			if (pstmt.executeUpdate() != 1) {

				YFCException yex  = new YFCException("YFC0011");
				yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
				throw yex;
			}
			resetFlagsPostInsert(aDBObject);
			postInsert(ctx,aDBObject);
		} catch (SQLException ex) {
			// The SQLException is converted using the database type and table code, and the
			// finally block still ends the timer and closes the statement.
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),getTableCode()) ;
			if(sqlLog == null) {
				sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
			}
			dbex.setSqlStatement(sqlLog) ;
			throw dbex ;
		} finally {
			endTimer("YFS_Category_DomainDBHome.insert", insertStmt) ;
			closeStatement(pstmt) ;
		}
		// Reached only when no exception was thrown above, so after-insert extensions never see a
		// failed insert.
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_INSERT, aDBObject);
		}
	}
	/**
	 * Builds a readable copy of the INSERT with values inlined in quotes, for logging only; a void
	 * timestamp is shown as the YTimestamp null timestamp, the same value
	 * setValuesOnInsertPreparedStatement binds.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		YFS_Category_DomainBase aDBObject = (YFS_Category_DomainBase) entity;  
		StringBuffer istmt = new StringBuffer();
		istmt.append("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(").append("CATEGORY_DOMAIN_KEY").append(",").append("ORGANIZATION_CODE").append(",").append("AUTH_SUB_CAT_ORG_CODE").append(",").append("CATEGORY_DOMAIN").append(",").append("SHORT_DESCRIPTION").append(",").append("DESCRIPTION").append(",").append("ATTRIBUTE_NAME").append(",").append("IS_CLASSIFICATION").append(",").append("LOCKID").append(",").append("CREATETS").append(",").append("MODIFYTS").append(",").append("CREATEUSERID").append(",").append("MODIFYUSERID").append(",").append("CREATEPROGID").append(",").append("MODIFYPROGID").append(") values");
		istmt.append(" ( ");
		istmt.append("'").append(fixDBStringForPS(aDBObject.category_Domain_Key)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.organization_Code)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.auth_Sub_Cat_Org_Code)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.category_Domain)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.short_Description)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.description)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.attribute_Name)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.is_Classification)).append("'");
		istmt.append(",").append(aDBObject.lockid );
		istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.createts)?YTimestamp.getNullTimestamp().getString():aDBObject.createts.getString()).append("'");
		istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.modifyts)?YTimestamp.getNullTimestamp().getString():aDBObject.modifyts.getString()).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
		istmt.append("  ) ");
		return istmt.toString();
	}
	/**
	 * Fifteen placeholders in table column order; setValuesOnInsertPreparedStatement binds indexes
	 * 1 to 15 in exactly this order, so a column added here must be bound there at the same
	 * position.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt = "INSERT " + " " + getSQLComment() + " " + " INTO "+ getTableName() +	"(CATEGORY_DOMAIN_KEY,ORGANIZATION_CODE,AUTH_SUB_CAT_ORG_CODE,CATEGORY_DOMAIN,SHORT_DESCRIPTION,DESCRIPTION,ATTRIBUTE_NAME,IS_CLASSIFICATION,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		return insertStmt;
	}
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString() ;
		return prepareCall(ctx, insertStmt);
	}
	/**
	 * User and program ids come from the context unless the entity already marked them as set,
	 * flags 11 to 14, with a non-void value; LOCKID always starts at 0 for a new row.
	 */
	private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_Category_DomainBase aDBObject) {
		if(!aDBObject.flags.get(12) || YFCCommon.isVoid(aDBObject.modifyuserid)){
			aDBObject.setModifyuserid(ctx.getUserID());
		}
		if(!aDBObject.flags.get(11) || YFCCommon.isVoid(aDBObject.createuserid)){
			aDBObject.setCreateuserid(ctx.getUserID());
		}
		if(!aDBObject.flags.get(14) || YFCCommon.isVoid(aDBObject.modifyprogid)){
			aDBObject.setModifyprogid(ctx.getProgID());
		}

		if(!aDBObject.flags.get(13) || YFCCommon.isVoid(aDBObject.createprogid)){
			aDBObject.setCreateprogid(ctx.getProgID());
		}
		aDBObject.setLockid(0);
	}
	/**
	 * Housekeeping runs before the defaults so the context's user and program ids are used instead
	 * of the single-space default.
	 */
	private void preInsert(YFCDBContext ctx,YFS_Category_DomainBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx,aDBObject);
		setDefaults(ctx, aDBObject);
		setStringDefaults(aDBObject);
		setNumberDefaults(aDBObject);
	}
	/**
	 * Batch inserts get the same key generation and defaults as insert, but this method runs no
	 * suppressHistory check and no extension points.
	 */
	protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity)
	{
		YFS_Category_DomainBase aDBObject = (YFS_Category_DomainBase)entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx,aDBObject);
	}
	/**
	 * Binds the 15 insert parameters: strings go through fixDBStringForPS with false,
	 * AUTH_SUB_CAT_ORG_CODE becomes SQL NULL when null, and a void timestamp is replaced by the
	 * YTimestamp null timestamp rather than left unbound.
	 */
	protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, YFCEntity entity) throws SQLException {
		YFS_Category_DomainBase aDBObject = (YFS_Category_DomainBase) entity;
		pstmt.setString(1,fixDBStringForPS(aDBObject.category_Domain_Key,false));
		pstmt.setString(2,fixDBStringForPS(aDBObject.organization_Code,false));
		if(aDBObject.auth_Sub_Cat_Org_Code == null){
			pstmt.setNull(3, java.sql.Types.VARCHAR);
		}else{
			pstmt.setString(3,fixDBStringForPS(aDBObject.auth_Sub_Cat_Org_Code,false));
		}
		pstmt.setString(4,fixDBStringForPS(aDBObject.category_Domain,false));
		pstmt.setString(5,fixDBStringForPS(aDBObject.short_Description,false));
		pstmt.setString(6,fixDBStringForPS(aDBObject.description,false));
		pstmt.setString(7,fixDBStringForPS(aDBObject.attribute_Name,false));
		pstmt.setString(8,fixDBStringForPS(aDBObject.is_Classification,false));
		pstmt.setLong(9,aDBObject.lockid );
		if(YFCCommon.isVoid(aDBObject.createts))
		{
			pstmt.setTimestamp(10,new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()) );
		}
		else
		{
			pstmt.setTimestamp(10,new java.sql.Timestamp(aDBObject.createts.getTime()) );
		}
		if(YFCCommon.isVoid(aDBObject.modifyts))
		{
			pstmt.setTimestamp(11,new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()) );
		}
		else
		{
			pstmt.setTimestamp(11,new java.sql.Timestamp(aDBObject.modifyts.getTime()) );
		}
		pstmt.setString(12,fixDBStringForPS(aDBObject.createuserid,false));
		pstmt.setString(13,fixDBStringForPS(aDBObject.modifyuserid,false));
		pstmt.setString(14,fixDBStringForPS(aDBObject.createprogid,false));
		pstmt.setString(15,fixDBStringForPS(aDBObject.modifyprogid,false));
	}
	/**
	 * Fills only missing timestamps with the database date, going through the setters rather than
	 * the fields.
	 */
	protected void setDBDates(YFCDBContext ctx,YFS_Category_DomainBase obj)
	{
		if(obj.createts == null )
		{
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
		if(obj.modifyts == null )
		{
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}
	
	/**
	 * Same string defaults as setDefaults without timestamps or lockid; preInsert calls it after
	 * setDefaults, so on that path it finds nothing left to fill.
	 */
	protected void setStringDefaults(YFS_Category_DomainBase obj)
	{
		if(obj.category_Domain_Key == null )
		{
			obj.category_Domain_Key = " ";
		}
		if(obj.organization_Code == null )
		{
			obj.organization_Code = " ";
		}
		if(obj.category_Domain == null )
		{
			obj.category_Domain = " ";
		}
		if(obj.short_Description == null )
		{
			obj.short_Description = " ";
		}
		if(obj.description == null )
		{
			obj.description = " ";
		}
		if(obj.attribute_Name == null )
		{
			obj.attribute_Name = " ";
		}
		if(obj.is_Classification == null )
		{
			obj.is_Classification = "N";
		}
		if(obj.createuserid == null )
		{
			obj.createuserid = " ";
		}
		if(obj.modifyuserid == null )
		{
			obj.modifyuserid = " ";
		}
		if(obj.createprogid == null )
		{
			obj.createprogid = " ";
		}
		if(obj.modifyprogid == null )
		{
			obj.modifyprogid = " ";
		}
	}
	protected void setNumberDefaults(YFS_Category_DomainBase obj)
	{
	}
	/**
	 * Saves this entity and its children in one pass: the parent organization first, then this
	 * row, inserted when new and updated otherwise, then each asset and locale child with this
	 * row's key copied in, then the children queued for deletion.
	 */
	public void updateRecursive(YFCDBContext ctx,YFS_Category_DomainBase obj) throws YFCDBException {

		// Returns at once if this entity is already being saved or its hang-offs are, which stops
		// a path leading back to this parent from saving it twice.
		if(obj.updateInProgress || obj.updateHangoffInProgress) return;

		// A pool partition is pushed with the fact TableType=CONFIGURATION, the value in
		// supportedTableTypes, and popped in finally even if a save throws.
		String partitionId = ctx.getPoolResolver().pushPartition("YFS_Category_Domain.basicReadXML");
		try {
			ctx.getPoolResolver().addFact("TableType", "CONFIGURATION");

			obj.updateInProgress = true;
			// The organization is saved first so its current code is copied into ORGANIZATION_CODE
			// before this row is written.
			if (obj.organization != null) {
				obj.organization.updateRecursive();
				obj.setOrganization_Code(obj.organization.getOrganization_Code());
			}
			if ( obj.isNewRecord() ){
				obj.setDBContext(ctx);
				obj.insert();		
			}
			else
			{
				if ( obj.getDBContext() == null)
				{
					obj.setDBContext(ctx);
				}
				obj.update();
			}

			// Children are saved after this row, so each asset gets the key as it stands after
			// this row's insert or update as PARENT_KEY, plus the literal PARENT_TABLE.
			if (obj.AssetList != null)  {
				Iterator i = obj.AssetList.iterator();
				while (i.hasNext()) {
					YFS_Asset cobj = (YFS_Asset)i.next();
					cobj.setParent_Key(obj.getCategory_Domain_Key());
					cobj.setParent_Table("YFS_CATEGORY_DOMAIN");
					cobj.updateRecursive();
				}
			}
			// YFC0010, which delete raises when its statement did not affect exactly one row, is
			// swallowed for a child so the save goes on; any other error propagates.
			if (obj.getDeletedAssetList() != null) {
				Iterator i = obj.getDeletedAssetList().iterator();
				while (i.hasNext()) {
					YFS_Asset cobj = (YFS_Asset)i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					try
					{
					cobj.deleteRecursive();
					}
					catch(YFCException ex)
					{
						// a YFC0010 error from deleting the child does not fail the update
						if(!"YFC0010".equals(ex.getLastErrorCode()))
						{
							throw ex;
						}
					}
				}
			}
			// Locale children take this row's key as CATEGORY_DOMAIN_KEY before being saved, and
			// deleted locale children get the same YFC0010 handling as assets.
			if (obj.Cat_Domain_LocaleList != null)  {
				Iterator i = obj.Cat_Domain_LocaleList.iterator();
				while (i.hasNext()) {
					YFS_Cat_Domain_Locale cobj = (YFS_Cat_Domain_Locale)i.next();
					cobj.setCategory_Domain_Key(obj.getCategory_Domain_Key());
					cobj.updateRecursive();
				}
			}
			if (obj.getDeletedCat_Domain_LocaleList() != null) {
				Iterator i = obj.getDeletedCat_Domain_LocaleList().iterator();
				while (i.hasNext()) {
					YFS_Cat_Domain_Locale cobj = (YFS_Cat_Domain_Locale)i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					try
					{
					cobj.deleteRecursive();
					}
					catch(YFCException ex)
					{
						// a YFC0010 error from deleting the child does not fail the update
						if(!"YFC0010".equals(ex.getLastErrorCode()))
						{
							throw ex;
						}
					}
				}
			}

		}
		finally {
			// Cleared even on failure so a later call can save this entity again.
			obj.updateInProgress = false;

			ctx.getPoolResolver().popPartition(partitionId);
		}
	
	}
	/**
	 * Plain update: passes a null new lockid, so the value written comes from getNextLockId.
	 */
	final void basicUpdate(
			YFCDBContext ctx,
			YFS_Category_DomainBase aDBObject
	)
	throws YFCDBException
	{
		update(ctx, aDBObject, null);
	}

	/*	Updates the entity without checking the lockid.
	*/
	public void updateNoCheck(
			YFCDBContext ctx,
			YFS_Category_DomainBase aDBObject
	)
	throws YFCDBException {
		// Nothing happens for a null or unchanged entity. Setting lockid to -1 removes the LOCKID
		// condition from the WHERE clause, and the written value is then getNextLockId(-1).
		if ((aDBObject == null) || !aDBObject.hasChanged()) {
			return;
		}
		aDBObject.setLockid(-1);
		update(ctx, aDBObject, null);
	}
	/*	Updates the entity, checking against the old lockid and writing the current one.
	 */
	public void updateWithLockid(
			YFCDBContext ctx,
			YFS_Category_DomainBase aDBObject
	)
	throws YFCDBException {
		// Uses the lockid recorded before the change as the WHERE condition and the current one as
		// the new value: an entity read with 5 and then set to 7 binds 5 to 'LOCKID = ?' and
		// writes 7. With no recorded old value the check is skipped through -1.
		if ((aDBObject == null) || !aDBObject.hasChanged()) {
			return;
		}
		Long oldLockid = (Long)aDBObject.getOldValue("Lockid");
		Long newLockid = aDBObject.getLockid();
		if (oldLockid == null) {
			aDBObject.setLockid(((long)-1));
		} else {
			aDBObject.setLockid(oldLockid.longValue());
		}
		update(ctx, aDBObject, newLockid);
	}
	public void update(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException   {
		update(ctx, (YFS_Category_DomainBase) aDBObject);
	}

	/**
	 * Entry point for ordinary updates: attaches the context if the entity has none and goes
	 * through basicUpdate.
	 */
	public void update(YFCDBContext ctx,
			YFS_Category_DomainBase aDBObject)
	throws YFCDBException   {
		if ( aDBObject.getDBContext() == null)
		{
			aDBObject.setDBContext(ctx);
		}
		basicUpdate(ctx, aDBObject);	
	}
	/**
	 * Writes only the columns whose change flags are set. After the suppressHistory check, which
	 * throws YCP0441, and the hang-off step, an unchanged entity returns without SQL; otherwise
	 * the modify fields are refreshed, data security and BEFORE_DB_UPDATE extensions run, and the
	 * statement is built, bound, executed and required to affect one row.
	 */
	final void update(
			YFCDBContext ctx, 
			YFS_Category_DomainBase aDBObject, Long newLockid)
	throws YFCDBException {
		if( suppressHistory(ctx, "update") )
		{
			throw new YFCException("YCP0441") ;
		}
		updateHangoffRecursive(ctx,aDBObject);
		// hasChanged is tested before the modify fields are set, so refreshing those fields alone
		// never triggers an update.
		if ((aDBObject == null) || !aDBObject.hasChanged()) {
			return;
		}

		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_UPDATE, aDBObject);
		}

		// a lockid of -1 skips the lockid condition
		boolean  lockidCheck = aDBObject.getLockid() != -1;

		StringBuffer updclause = new StringBuffer();
		StringBuffer updclauseLog = new StringBuffer();
		// Fills the SET list and its log copy with leading commas; deleteCharAt(0) then drops the
		// first comma, so ',DESCRIPTION = ? ,LOCKID = ? ' becomes 'DESCRIPTION = ? ,LOCKID = ? '.
		// LOCKID is always present, so the list is never empty.
		getPreparedStatementForUpdate(aDBObject,newLockid, updclause, updclauseLog);
		updclause.deleteCharAt(0);
		updclause.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
		updclause.append(" WHERE ");

		updclauseLog.deleteCharAt(0);
		updclauseLog.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
		updclauseLog.append(" WHERE ");

		// A lockid of -1, set by updateNoCheck or updateWithLockid, leaves only the key condition.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
			updclauseLog.append(" LOCKID = ? ");
			updclauseLog.append(" AND ");
		}
		updclause.append("CATEGORY_DOMAIN_KEY= ? ");
		updclauseLog.append("CATEGORY_DOMAIN_KEY= ? ");

		String updateLog = updclauseLog.toString();
		
		startTimer("YFS_Category_DomainDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;

		try {
			pstmt = prepareCall(ctx, updclause.toString());

			// Binding below must follow getPreparedStatementForUpdate exactly, flag for flag and
			// null check for null check, or values shift onto the wrong placeholders. With flags
			// 5, 10, 12 and 14 and a lockid check: 1 DESCRIPTION, 2 new LOCKID, 3 MODIFYTS, 4
			// MODIFYUSERID, 5 MODIFYPROGID, 6 old LOCKID, 7 CATEGORY_DOMAIN_KEY.
			int paramIndex = 1;

			if (aDBObject.flags.get(1) && (aDBObject.organization_Code != null)) {	
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.organization_Code,false));
				paramIndex++;
			}	

			// Flag 2 is bound even when its value is null, as SQL NULL, whereas the other columns
			// are skipped when null.
			if (aDBObject.flags.get(2)) {	
				if(aDBObject.auth_Sub_Cat_Org_Code == null){
					pstmt.setNull(paramIndex, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.auth_Sub_Cat_Org_Code,false));
				}
				paramIndex++;
			}	
			if (aDBObject.flags.get(3) && (aDBObject.category_Domain != null)) {	
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.category_Domain,false));
				paramIndex++;
			}	
			if (aDBObject.flags.get(4) && (aDBObject.short_Description != null)) {	
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.short_Description,false));
				paramIndex++;
			}	
			if (aDBObject.flags.get(5) && (aDBObject.description != null)) {	
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.description,false));
				paramIndex++;
			}	
			if (aDBObject.flags.get(6) && (aDBObject.attribute_Name != null)) {	
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.attribute_Name,false));
				paramIndex++;
			}	
			if (aDBObject.flags.get(7) && (aDBObject.is_Classification != null)) {	
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.is_Classification,false));
				paramIndex++;
			}	
			// getPreparedStatementForUpdate computed the same value for the log, so both take
			// newLockid when given and getNextLockId(lockid) otherwise.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid.longValue() ;
			pstmt.setLong(paramIndex,lock);
			paramIndex++;

			// Listeners hear the new lockid before the statement executes; the lockid field itself
			// changes only after success.
			aDBObject.fireLockIdChange(lock);

			if (aDBObject.flags.get(10)) {
				if(YFCCommon.isVoid(aDBObject.modifyts))
				{
					if(aDBObject.modifyts != null)
					{
						pstmt.setTimestamp(paramIndex,new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
						paramIndex++;
					}
				}
				else
				{				
					pstmt.setTimestamp(paramIndex,new java.sql.Timestamp(aDBObject.modifyts.getTime()));
					paramIndex++;
				}
			}	

			if (aDBObject.flags.get(12) && (aDBObject.modifyuserid != null)) {	
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.modifyuserid,false));
				paramIndex++;
			}	

			if (aDBObject.flags.get(14) && (aDBObject.modifyprogid != null)) {	
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.modifyprogid,false));
				paramIndex++;
			}	

			// The WHERE takes the entity's current, not yet replaced lockid, so a row whose LOCKID
			// no longer equals it matches nothing.
			if (lockidCheck) {
				pstmt.setLong(paramIndex++,aDBObject.lockid);
			}
			setStringIntoPS(ctx, pstmt, paramIndex++,aDBObject.category_Domain_Key, false, true);

			int euRetVal = pstmt.executeUpdate() ;

			// Any count other than one, including 0 from a LOCKID mismatch, throws YFC0009 with
			// the logged statement; the change flags and lockid field then stay as they were.
			if (euRetVal != 1) {

				YFCException yex  = new YFCException("YFC0009");
				yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
				throw yex;
			}
			// Success clears the change flags and stores the written lockid, so a second update of
			// the same object checks against that value.
			aDBObject.setFlags(false);
			aDBObject.lockid = lock;
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),getTableCode() ) ;
			dbex.setSqlStatement(updateLog) ;
			throw dbex ;	
		} finally {
			endTimer("YFS_Category_DomainDBHome.update", updateLog) ;
			closeStatement(pstmt) ;
		} 

		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_UPDATE, aDBObject);
		}
	}

	public int updateWithWhere(YFCDBContext ctx, YFS_Category_DomainBase aDBObject, PLTQueryBuilder pltQryBuilder)
	throws YFCDBException {
		return updateWithWhere(ctx,aDBObject,pltQryBuilder,false);
	}

	/**
	 * Updates every row matched by pltQryBuilder and returns the affected count, 0 when nothing
	 * changed. SET values are inlined as quoted text through fixDBString and only the where values
	 * are bound; unlike update, no BEFORE or AFTER update extension points run and no particular
	 * count is required.
	 */
	public int updateWithWhere(YFCDBContext ctx,YFS_Category_DomainBase aDBObject, PLTQueryBuilder pltQryBuilder,boolean forceLockid)
	throws YFCDBException {
		if( suppressHistory(ctx, "updateWithWhere") )
		{
			throw new YFCException("YCP0441") ;
		}
		// Works on a clone, so the builder handed to the data security extension and read below is
		// not the caller's object.
		if(pltQryBuilder != null){
			pltQryBuilder=pltQryBuilder.clone();
		}
		updateHangoffRecursive(ctx,aDBObject);
		if ((aDBObject == null) || !aDBObject.hasChanged()) {
			return 0;
		}


		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
		}

		boolean  lockidCheck = aDBObject.getLockid() != -1;

		StringBuffer updclause = new StringBuffer();
		List clobList = null;
		List blobList = null;
		int euRetVal =0;
		// The same flag and null tests as update decide which columns appear; an empty string is
		// written as a single space between quotes.
		if (aDBObject.flags.get(1) && (aDBObject.organization_Code != null)) {	
			updclause.append(",ORGANIZATION_CODE = ");
			updclause.append('\'');
			if(aDBObject.organization_Code.length() != 0)
			{
				updclause.append(fixDBString(aDBObject.organization_Code,false));
			}else
			{
				updclause.append(' ');
			}
			updclause.append('\'');
		}	
		if (aDBObject.flags.get(2)) 
		{	
			updclause.append(",AUTH_SUB_CAT_ORG_CODE = ");
			if(aDBObject.auth_Sub_Cat_Org_Code == null){
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.auth_Sub_Cat_Org_Code,false));
				updclause.append('\'');
			}
		}	
		if (aDBObject.flags.get(3) && (aDBObject.category_Domain != null)) 
		{	
			updclause.append(",CATEGORY_DOMAIN = ");
			updclause.append('\'');
			if(aDBObject.category_Domain.length() != 0)
			{
				updclause.append(fixDBString(aDBObject.category_Domain,false));
			}else
			{
				updclause.append(' ');
			}
			updclause.append('\'');
		}	
		if (aDBObject.flags.get(4) && (aDBObject.short_Description != null)) 
		{	
			updclause.append(",SHORT_DESCRIPTION = ");
			updclause.append('\'');
			if(aDBObject.short_Description.length() != 0)
			{
				updclause.append(fixDBString(aDBObject.short_Description,false));
			}else
			{
				updclause.append(' ');
			}
			updclause.append('\'');
		}	
		if (aDBObject.flags.get(5) && (aDBObject.description != null)) 
		{	
			updclause.append(",DESCRIPTION = ");
			updclause.append('\'');
			if(aDBObject.description.length() != 0)
			{
				updclause.append(fixDBString(aDBObject.description,false));
			}else
			{
				updclause.append(' ');
			}
			updclause.append('\'');
		}	
		if (aDBObject.flags.get(6) && (aDBObject.attribute_Name != null)) 
		{	
			updclause.append(",ATTRIBUTE_NAME = ");
			updclause.append('\'');
			if(aDBObject.attribute_Name.length() != 0)
			{
				updclause.append(fixDBString(aDBObject.attribute_Name,false));
			}else
			{
				updclause.append(' ');
			}
			updclause.append('\'');
		}	
		if (aDBObject.flags.get(7) && (aDBObject.is_Classification != null)) 
		{	
			updclause.append(",IS_CLASSIFICATION = ");
			updclause.append('\'');
			if(aDBObject.is_Classification.length() != 0)
			{
				updclause.append(fixDBString(aDBObject.is_Classification,false));
			}else
			{
				updclause.append(' ');
			}
			updclause.append('\'');
		}	
		// With forceLockid, LOCKID is set to the entity's lockid only when flag 8 is set,
		// otherwise left alone; without it every matched row gets LOCKID + 1 in SQL.
		if(forceLockid)
		{
			if (aDBObject.flags.get(8)) 
			{	
				updclause.append(",LOCKID = ").append(aDBObject.lockid);
			}	
		}
		else
		{
			updclause.append(",LOCKID = LOCKID + 1");
		}
		if (aDBObject.flags.get(10) && (aDBObject.modifyts != null)) 
		{	
			updclause.append(",MODIFYTS = ").append(formatTimestamp(aDBObject.modifyts));
		}	
		if (aDBObject.flags.get(12) && (aDBObject.modifyuserid != null)) 
		{	
			updclause.append(",MODIFYUSERID = ");
			updclause.append('\'');
			if(aDBObject.modifyuserid.length() != 0)
			{
				updclause.append(fixDBString(aDBObject.modifyuserid,false));
			}else
			{
				updclause.append(' ');
			}
			updclause.append('\'');
		}	
		if (aDBObject.flags.get(14) && (aDBObject.modifyprogid != null)) 
		{	
			updclause.append(",MODIFYPROGID = ");
			updclause.append('\'');
			if(aDBObject.modifyprogid.length() != 0)
			{
				updclause.append(fixDBString(aDBObject.modifyprogid,false));
			}else
			{
				updclause.append(' ');
			}
			updclause.append('\'');
		}	
		updclause.deleteCharAt(0);
		updclause.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
		// No where text is appended when the builder is void, so the update then covers every row
		// of the table.
		if(!YFCCommon.isVoid(pltQryBuilder))
		{
			updclause.append(whereText(pltQryBuilder.getWhereClause()));
		}
		
		startTimer("YFS_Category_DomainDBHome.update");
		sqlLog(updclause);
		PreparedStatement pstmt = null;

		try {
			pstmt = prepareCall(ctx, updclause.toString());

			if(!YFCCommon.isVoid(pltQryBuilder))
			{					
				// Only the where values are bound; the SET part has no placeholders.
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			}			
			euRetVal = pstmt.executeUpdate() ;

			aDBObject.setFlags(false);
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),getTableCode() ) ;
			dbex.setSqlStatement(updclause.toString()) ;
			throw dbex ;	
		} finally {
			endTimer("YFS_Category_DomainDBHome.update", updclause.toString()) ;
			closeStatement(pstmt) ;
		} 

		return euRetVal;
	}

	/*	Deletes the entity without checking the lockid.
	 **/
	public void deleteNoCheck(
			YFCDBContext ctx, 
			YFS_Category_DomainBase aDBObject
	) throws YFCDBException {
		// A lockid of -1 drops the LOCKID condition; calling delete directly also bypasses
		// basicDelete's data security extension.
		aDBObject.setLockid(-1);
		delete(ctx, aDBObject,true);
	}
	public void delete(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException   {
		delete(ctx, (YFS_Category_DomainBase)aDBObject);
	}
	/**
	 * Ordinary delete: attaches the context if missing, then runs basicDelete.
	 */
	public void delete(YFCDBContext ctx, YFS_Category_DomainBase aDBObject) {
		if ( aDBObject.getDBContext() == null)
		{
			aDBObject.setDBContext(ctx);
		} 
		basicDelete(ctx,aDBObject);
	}
	/**
	 * Deletes one row by key, with a LOCKID condition unless lockid is -1. suppressHistory throws
	 * YCP0442 before any extension runs; bDeleteHangoff comes in true from basicDelete and false
	 * from purge.
	 */
	public void delete(
			YFCDBContext ctx, 
			YFS_Category_DomainBase aDBObject
			,boolean bDeleteHangoff
	) {



		StringBuffer deleteStmt=new StringBuffer( "DELETE " + getSQLComment() + "  FROM " + getTableName() + " WHERE ");

		if( suppressHistory(ctx, "delete") )
		{
			throw new YFCException("YCP0442") ;
		}

		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_DELETE, aDBObject);
		}	

		// a lockid of -1 skips the lockid condition
		boolean  lockidCheck = aDBObject.getLockid() != -1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
		}
		deleteStmt.append("CATEGORY_DOMAIN_KEY= ? ");

		PreparedStatement stmt = null;
		try {
			startTimer("YFS_Category_DomainDBHome.delete");
			sqlLog(deleteStmt);
			stmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
				// The lockid is bound first and the key second, the order in which the conditions
				// were written into the statement.
				stmt.setLong(parameterIndex++,aDBObject.getLockid());
			}
			setStringIntoPS(ctx, stmt, parameterIndex++,aDBObject.category_Domain_Key, false, true);									
			// A count other than one, from an unknown key or a LOCKID that no longer matches,
			// throws YFC0010, the code updateRecursive and deleteRecursive tolerate for children.
			if (stmt.executeUpdate() != 1) {
				YFCException yex = new YFCException("YFC0010");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
				throw yex;
			}
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),getTableCode()) ;
			dbex.setSqlStatement(deleteStmt.toString()) ;
			throw dbex;
		} finally {
			endTimer("YFS_Category_DomainDBHome.delete", deleteStmt.toString()) ;
			closeStatement(stmt) ;
		}

		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_DELETE, aDBObject);
		}	
	}

	/**
	 * Deletes all rows matched by pltQryBuilder and returns the count; a void builder leaves the
	 * statement without a WHERE, covering the whole table. The builder is cloned before the data
	 * security extension sees it, and suppressHistory is checked after the text is built but
	 * before anything runs.
	 */
	public int deleteWithWhere( YFCDBContext ctx, PLTQueryBuilder pltQryBuilder)
	{
		if(pltQryBuilder != null){
			pltQryBuilder=pltQryBuilder.clone();
		}
		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}

		StringBuffer deleteStmt = new StringBuffer("DELETE "
				+ getSQLComment()
				+ "  FROM "
				+ getTableName());

		deleteStmt.append(" ");

		if(!YFCCommon.isVoid(pltQryBuilder))
		{
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}	
		if (suppressHistory(ctx, "deleteWithWhere")) {
			throw new YFCException("YCP0442");
		}

		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try {
			startTimer("YFS_Category_DomainDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());

			if(!YFCCommon.isVoid(pltQryBuilder))
			{	
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());				
			}			
			euRetVal = pstmt.executeUpdate() ;		

		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),
					getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
			endTimer("YFS_Category_DomainDBHome.delete", deleteStmt
					.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}


	/**
	 * Runs the data security extension with 'beforeDelete' before the keyed delete; purge and
	 * deleteNoCheck call the keyed delete directly and skip it.
	 */
	final void basicDelete(
			YFCDBContext ctx, 
			YFS_Category_DomainBase aDBObject
	)
	throws YFCDBException
	{
		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
		}
		delete(ctx,aDBObject,true);
	}

	/**
	 * Keyed delete with bDeleteHangoff false and without the data security extension call made by
	 * basicDelete.
	 */
	public void purge(
			YFCDBContext ctx,
			YFS_Category_DomainBase aDBObject
	) {
		delete(ctx, aDBObject,false);
	}
	/**
	 * Deletes asset children, then locale children, then this row, inside a partition carrying
	 * TableType=CONFIGURATION; each child inherits the validate-delete-cascade setting, and
	 * YFC0010 from a child is ignored as in updateRecursive.
	 */
	public void deleteRecursive(YFCDBContext ctx,YFS_Category_DomainBase obj) throws YFCDBException {

		String partitionId = ctx.getPoolResolver().pushPartition("YFS_Category_Domain.deleteRecursive");
		try {
			ctx.getPoolResolver().addFact("TableType", "CONFIGURATION");
			Iterator i = obj.getAssetList().iterator();
			while (i.hasNext()) {
				YFS_Asset cobj = (YFS_Asset)i.next();
				cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
				try
				{
				cobj.deleteRecursive();
				}
				catch(YFCException ex)
				{
					// a YFC0010 error from deleting the child does not fail the delete
					if(!"YFC0010".equals(ex.getLastErrorCode()))
					{
						throw ex;
					}
				}
			}

			i = obj.getCat_Domain_LocaleList().iterator();
			while (i.hasNext()) {
				YFS_Cat_Domain_Locale cobj = (YFS_Cat_Domain_Locale)i.next();
				cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
				try
				{
				cobj.deleteRecursive();
				}
				catch(YFCException ex)
				{
					// a YFC0010 error from deleting the child does not fail the delete
					if(!"YFC0010".equals(ex.getLastErrorCode()))
					{
						throw ex;
					}
				}
			}

			if ( obj.getDBContext() == null)
			{
				obj.setDBContext(ctx);
			}

			// The row itself goes last, after the context is attached when missing.
			obj.delete();
		}
		finally {
			ctx.getPoolResolver().popPartition(partitionId);
		}
	}
	public void resetCache(YFCDBContext ctx) {
		return;
	}	 
	/**
	 * Writes the SET list twice: updclause with ? placeholders for update to bind, updclauseLog
	 * with inlined values for logging, an empty string logged as a single space. Every column test
	 * here must match the binding in update; LOCKID is always included, with newLockid when given
	 * and getNextLockId otherwise.
	 */
	private void getPreparedStatementForUpdate(YFS_Category_DomainBase aDBObject,
			Long newLockid,
			StringBuffer updclause,
			StringBuffer updclauseLog) {
		if (aDBObject.flags.get(1) && (aDBObject.organization_Code != null)) 
		{	
			updclause.append(",ORGANIZATION_CODE = ? ");
			updclauseLog.append(",ORGANIZATION_CODE = ");
			updclauseLog.append('\'');
			if(aDBObject.organization_Code.length() != 0)
			{
				updclauseLog.append(fixDBString(aDBObject.organization_Code,false));
			}else
			{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}	
		if (aDBObject.flags.get(2)) 
		{	
			updclause.append(",AUTH_SUB_CAT_ORG_CODE = ? ");
			updclauseLog.append(",AUTH_SUB_CAT_ORG_CODE = ");
			if(aDBObject.auth_Sub_Cat_Org_Code == null){
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.auth_Sub_Cat_Org_Code,false));
				updclauseLog.append('\'');
			}
		}	
		if (aDBObject.flags.get(3) && (aDBObject.category_Domain != null)) 
		{	
			updclause.append(",CATEGORY_DOMAIN = ? ");
			updclauseLog.append(",CATEGORY_DOMAIN = ");
			updclauseLog.append('\'');
			if(aDBObject.category_Domain.length() != 0)
			{
				updclauseLog.append(fixDBString(aDBObject.category_Domain,false));
			}else
			{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}	
		if (aDBObject.flags.get(4) && (aDBObject.short_Description != null)) 
		{	
			updclause.append(",SHORT_DESCRIPTION = ? ");
			updclauseLog.append(",SHORT_DESCRIPTION = ");
			updclauseLog.append('\'');
			if(aDBObject.short_Description.length() != 0)
			{
				updclauseLog.append(fixDBString(aDBObject.short_Description,false));
			}else
			{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}	
		if (aDBObject.flags.get(5) && (aDBObject.description != null)) 
		{	
			updclause.append(",DESCRIPTION = ? ");
			updclauseLog.append(",DESCRIPTION = ");
			updclauseLog.append('\'');
			if(aDBObject.description.length() != 0)
			{
				updclauseLog.append(fixDBString(aDBObject.description,false));
			}else
			{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}	
		if (aDBObject.flags.get(6) && (aDBObject.attribute_Name != null)) 
		{	
			updclause.append(",ATTRIBUTE_NAME = ? ");
			updclauseLog.append(",ATTRIBUTE_NAME = ");
			updclauseLog.append('\'');
			if(aDBObject.attribute_Name.length() != 0)
			{
				updclauseLog.append(fixDBString(aDBObject.attribute_Name,false));
			}else
			{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}	
		if (aDBObject.flags.get(7) && (aDBObject.is_Classification != null)) 
		{	
			updclause.append(",IS_CLASSIFICATION = ? ");
			updclauseLog.append(",IS_CLASSIFICATION = ");
			updclauseLog.append('\'');
			if(aDBObject.is_Classification.length() != 0)
			{
				updclauseLog.append(fixDBString(aDBObject.is_Classification,false));
			}else
			{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}	
		updclause.append(",LOCKID = ? ");
		long lockTmp = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid.longValue() ;
		updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp)) ;
		if (aDBObject.flags.get(10) && (aDBObject.modifyts != null)) 
		{	
			updclause.append(",MODIFYTS = ? ");
			updclauseLog.append(",MODIFYTS = ").append(formatTimestamp(aDBObject.modifyts));
		}	
		if (aDBObject.flags.get(12) && (aDBObject.modifyuserid != null)) 
		{	
			updclause.append(",MODIFYUSERID = ? ");
			updclauseLog.append(",MODIFYUSERID = ");
			updclauseLog.append('\'');
			if(aDBObject.modifyuserid.length() != 0)
			{
				updclauseLog.append(fixDBString(aDBObject.modifyuserid,false));
			}else
			{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}	
		if (aDBObject.flags.get(14) && (aDBObject.modifyprogid != null)) 
		{	
			updclause.append(",MODIFYPROGID = ? ");
			updclauseLog.append(",MODIFYPROGID = ");
			updclauseLog.append('\'');
			if(aDBObject.modifyprogid.length() != 0)
			{
				updclauseLog.append(fixDBString(aDBObject.modifyprogid,false));
			}else
			{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}	
	}
	/**
	 * Returns at once for null or while already in progress; otherwise it only sets and then
	 * clears updateHangoffInProgress, writing nothing.
	 */
	protected void updateHangoffRecursive(YFCDBContext ctx,YFS_Category_DomainBase obj) throws YFCDBException {
		if(obj == null) return;
		if(obj.updateHangoffInProgress) return;
		try
		{
			obj.updateHangoffInProgress = true;
		}
		finally
		{
			obj.updateHangoffInProgress = false;
		}


	}
	@Override
	public boolean isDataSecurityEnabled() {
		return true;
	}
	/**
	 * Queues an update in a JDBC batch inside a pool partition carrying
	 * TableName=YFS_CATEGORY_DOMAIN, popped in finally.
	 */
	public void addToBatch(YFCDBContext ctx, YFS_Category_DomainBase aDBObject) throws YFCDBException
	{
		String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
		try
		{
			ctx.getPoolResolver().addFact("TableName",getTableCode());
			internal_addToBatch(ctx, aDBObject);
		}
		finally
		{
			ctx.getPoolResolver().popPartition(partitionId);
		}
	}
	/**
	 * Batches live in the context's map, keyed by table name and then by the statement text from
	 * getPreparedStatement. Because that text depends on which columns are flagged, entities with
	 * different changed columns go to different prepared statements, each with its own count.
	 */
	private void internal_addToBatch(YFCDBContext ctx, YFS_Category_DomainBase aDBObject) throws YFCDBException
	{
		// When the count for a statement reaches this batch size, the batch executes and the count
		// resets.
		int counter = getBatchSize(ctx);
		int count = 0; 

		/* Set modification fields */
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		String updstmt = getPreparedStatement(ctx,aDBObject);
		PreparedStatement pstmt = null;
		Map batchUpdatemap = ctx.getMapForBatchUpdate();
		Map entityMap = (Map) batchUpdatemap.get(aDBObject.getTableName());
		if(YFCCommon.isVoid(entityMap))
		{
			entityMap = new HashMap();
		}
		BatchHelper helper = (BatchHelper) entityMap.get(updstmt);

		if(!YFCCommon.isVoid(helper))
		{
			count = helper.getCount();
			pstmt = helper.getPreparedStatement();
		}
		else
		{
			helper = new BatchHelper();
		}

		// A new helper, or a helper found without a statement, gets a freshly prepared statement
		// and a count of 0.
		if(YFCCommon.isVoid(pstmt))
		{
			try
			{
				count = 0;
				pstmt = prepareCall(ctx, updstmt);
			}
			catch (SQLException ex) 
			{
				YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),getTableCode() ) ;
				dbex.setSqlStatement(updstmt.toString()) ;
				throw dbex ;	
			} 
		}
		try
		{
			List clobList = null;
			List blobList = null;
			int flagCount = 0;
			// Parameter order here must match getPreparedStatement column by column; an empty
			// string is bound as a single space, the same blank used by the insert defaults.
			if (aDBObject.flags.get(1) && (aDBObject.organization_Code != null)) {	
				flagCount = flagCount + 1;

				if(aDBObject.organization_Code.length() != 0)
				{
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.organization_Code, false, true);
				}else
				{
					pstmt.setString(flagCount," ");
				}
			}	

			if (aDBObject.flags.get(2)){	
				flagCount = flagCount + 1;
				if(aDBObject.auth_Sub_Cat_Org_Code == null){
					pstmt.setString(flagCount, null);
				} else {
					setStringIntoPS(ctx, pstmt, flagCount,aDBObject.auth_Sub_Cat_Org_Code, false, true);
				}
			}	
			if (aDBObject.flags.get(3) && (aDBObject.category_Domain != null)) {	
				flagCount = flagCount + 1;

				if(aDBObject.category_Domain.length() != 0)
				{
					setStringIntoPS(ctx, pstmt, flagCount,aDBObject.category_Domain, false, false);
				}else
				{
					pstmt.setString(flagCount," ");
				}
			}	
			if (aDBObject.flags.get(4) && (aDBObject.short_Description != null)) {	
				flagCount = flagCount + 1;

				if(aDBObject.short_Description.length() != 0)
				{
					setStringIntoPS(ctx, pstmt, flagCount,aDBObject.short_Description, false, false);
				}else
				{
					pstmt.setString(flagCount," ");
				}
			}	
			if (aDBObject.flags.get(5) && (aDBObject.description != null)) {	
				flagCount = flagCount + 1;

				if(aDBObject.description.length() != 0)
				{
					setStringIntoPS(ctx, pstmt, flagCount,aDBObject.description, false, false);
				}else
				{
					pstmt.setString(flagCount," ");
				}
			}	
			if (aDBObject.flags.get(6) && (aDBObject.attribute_Name != null)) {	
				flagCount = flagCount + 1;

				if(aDBObject.attribute_Name.length() != 0)
				{
					setStringIntoPS(ctx, pstmt, flagCount,aDBObject.attribute_Name, false, false);
				}else
				{
					pstmt.setString(flagCount," ");
				}
			}	
			if (aDBObject.flags.get(7) && (aDBObject.is_Classification != null)) {	
				flagCount = flagCount + 1;

				if(aDBObject.is_Classification.length() != 0)
				{
					setStringIntoPS(ctx, pstmt, flagCount,aDBObject.is_Classification, false, true);
				}else
				{
					pstmt.setString(flagCount," ");
				}
			}	
			// The new lockid is bound as a string into 'LOCKID = ?' and announced to listeners,
			// but aDBObject.lockid itself is not changed here.
			long lock = getNextLockId(aDBObject.lockid);
			flagCount = flagCount + 1;
			pstmt.setString(flagCount,Long.toString(lock));
			aDBObject.fireLockIdChange(lock);

			if (aDBObject.flags.get(9) && (aDBObject.createts != null)) {	
				flagCount = flagCount + 1; 
				pstmt.setTimestamp(flagCount,aDBObject.createts);
			}
			if (aDBObject.flags.get(10) && (aDBObject.modifyts != null)) {	
				flagCount = flagCount + 1; 
				pstmt.setTimestamp(flagCount,aDBObject.modifyts);
			}	
			if (aDBObject.flags.get(11) && (aDBObject.createuserid != null)) {	
				flagCount = flagCount + 1;

				if(aDBObject.createuserid.length() != 0)
				{
					setStringIntoPS(ctx, pstmt, flagCount,aDBObject.createuserid, false, false);
				}else
				{
					pstmt.setString(flagCount," ");
				}
			}
			if (aDBObject.flags.get(12) && (aDBObject.modifyuserid != null)) {	
				flagCount = flagCount + 1;

				if(aDBObject.modifyuserid.length() != 0)
				{
					setStringIntoPS(ctx, pstmt, flagCount,aDBObject.modifyuserid, false, false);
				}else
				{
					pstmt.setString(flagCount," ");
				}
			}	
			if (aDBObject.flags.get(13) && (aDBObject.createprogid != null)) {	
				flagCount = flagCount + 1;

				if(aDBObject.createprogid.length() != 0)
				{
					setStringIntoPS(ctx, pstmt, flagCount,aDBObject.createprogid, false, false);
				}else
				{
					pstmt.setString(flagCount," ");
				}
			}
			if (aDBObject.flags.get(14) && (aDBObject.modifyprogid != null)) {	
				flagCount = flagCount + 1;

				if(aDBObject.modifyprogid.length() != 0)
				{
					setStringIntoPS(ctx, pstmt, flagCount,aDBObject.modifyprogid, false, false);
				}else
				{
					pstmt.setString(flagCount," ");
				}
			}	
			//set values onto Prepared statement
			flagCount = flagCount + 1;
			// Where values follow the SET values: the primary key, then the entity's current
			// lockid, which the row must still hold for the batched update to change it.
			setStringIntoPS(ctx, pstmt, flagCount,aDBObject.getPrimaryKey(), false, true);
			flagCount = flagCount + 1;
			pstmt.setString(flagCount,String.valueOf(aDBObject.lockid));
			pstmt.addBatch();
			// Example with batch size 3: the first two calls only add, the third executes the
			// batch and resets the count to 0; statements added after the last execution stay
			// queued in the helper kept in the map.
			if(counter == ++count)
			{
				pstmt.executeBatch();
				count = 0;
				pstmt.clearBatch();
			}
			// The helper, its count and its statement are stored back so the next call for the
			// same statement text continues this batch.
			helper.setCount(count);
			helper.setPreparedStatement(pstmt);
			entityMap.put(updstmt, helper);
			batchUpdatemap.put(aDBObject.getTableName(), entityMap);
		}
		catch (SQLException ex) 
		{
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),getTableCode() ) ;
			dbex.setSqlStatement(pstmt.toString()) ;
			throw dbex ;	
		} 

	}
	/**
	 * Builds the UPDATE text used both to prepare the statement and to key the batch cache. It
	 * lists CREATETS, CREATEUSERID and CREATEPROGID when flagged, which update never writes,
	 * always sets LOCKID, and ends with 'CATEGORY_DOMAIN_KEY= ? AND LOCKID= ?'.
	 */
	private String getPreparedStatement(YFCDBContext ctx,
			YFS_Category_DomainBase aDBObject) {
		PreparedStatement pstmt = null;
		StringBuffer stmt = new StringBuffer();
		if (aDBObject.flags.get(1) && (aDBObject.organization_Code != null)) 
		{	
			stmt.append(",ORGANIZATION_CODE = ? ");
		}	
		if (aDBObject.flags.get(2)) 
		{	
			stmt.append(",AUTH_SUB_CAT_ORG_CODE = ? ");
		}	
		if (aDBObject.flags.get(3) && (aDBObject.category_Domain != null)) 
		{	
			stmt.append(",CATEGORY_DOMAIN = ? ");
		}	
		if (aDBObject.flags.get(4) && (aDBObject.short_Description != null)) 
		{	
			stmt.append(",SHORT_DESCRIPTION = ? ");
		}	
		if (aDBObject.flags.get(5) && (aDBObject.description != null)) 
		{	
			stmt.append(",DESCRIPTION = ? ");
		}	
		if (aDBObject.flags.get(6) && (aDBObject.attribute_Name != null)) 
		{	
			stmt.append(",ATTRIBUTE_NAME = ? ");
		}	
		if (aDBObject.flags.get(7) && (aDBObject.is_Classification != null)) 
		{	
			stmt.append(",IS_CLASSIFICATION = ? ");
		}	
		stmt.append(",LOCKID = ? ");
		if (aDBObject.flags.get(9) && (aDBObject.createts != null)) 
		{	
			stmt.append(",CREATETS = ? ");
		}	
		if (aDBObject.flags.get(10) && (aDBObject.modifyts != null)) 
		{	
			stmt.append(",MODIFYTS = ? ");
		}	
		if (aDBObject.flags.get(11) && (aDBObject.createuserid != null)) 
		{	
			stmt.append(",CREATEUSERID = ? ");
		}	
		if (aDBObject.flags.get(12) && (aDBObject.modifyuserid != null)) 
		{	
			stmt.append(",MODIFYUSERID = ? ");
		}	
		if (aDBObject.flags.get(13) && (aDBObject.createprogid != null)) 
		{	
			stmt.append(",CREATEPROGID = ? ");
		}	
		if (aDBObject.flags.get(14) && (aDBObject.modifyprogid != null)) 
		{	
			stmt.append(",MODIFYPROGID = ? ");
		}	
		// Drops the leading comma; LOCKID is always appended, so there is always one to drop.
		stmt.deleteCharAt(0);
		stmt.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
		stmt.append(" WHERE ");
		stmt.append("CATEGORY_DOMAIN_KEY= ?") ;

		stmt.append(" AND LOCKID= ?") ;
		return stmt.toString();
	}
}
