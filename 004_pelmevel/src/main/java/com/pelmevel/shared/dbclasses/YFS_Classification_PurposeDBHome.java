package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Classification_Purpose;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Classification_PurposeDBHome extends YFCEntityDBHome {

	/**
	 * 
	 * Overrideable means of getting instance of this class.
	 */
	protected static YFS_Classification_PurposeDBHome _instance = new YFS_Classification_PurposeDBHome();

	/**
	 * 
	 * Overrideable means of setting the instance of this class.
	 *
	 * @param val
	 */
	public static void setInstance(YFS_Classification_PurposeDBHome val) {
		_instance = val;
	}

	/**
	 * 
	 * Overrideable means of getting instance of this class.
	 */
	public static YFS_Classification_PurposeDBHome getInstance() {
		return _instance;
	}

	/**
	 * 
	 * List of columns used by the database for only house-keeping activities. Such columns are excluded while data are being marked for purge.
	 * Please note that this is not the list of all columns not data-relevant.
	 */
	private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();

	private static final String[] supportedTableTypes;
	public static final String EP_BEFORE_DB_INSERT =  "dbclasses.YFS_Classification_PurposeDBHome.BEFORE_DB_INSERT" ;
	public static final String EP_BEFORE_DB_UPDATE =  "dbclasses.YFS_Classification_PurposeDBHome.BEFORE_DB_UPDATE" ;
	public static final String EP_BEFORE_DB_DELETE =  "dbclasses.YFS_Classification_PurposeDBHome.BEFORE_DB_DELETE" ;
	public static final String EP_AFTER_DB_INSERT =  "dbclasses.YFS_Classification_PurposeDBHome.AFTER_DB_INSERT" ;
	public static final String EP_AFTER_DB_UPDATE =  "dbclasses.YFS_Classification_PurposeDBHome.AFTER_DB_UPDATE" ;
	public static final String EP_AFTER_DB_DELETE =  "dbclasses.YFS_Classification_PurposeDBHome.AFTER_DB_DELETE" ;
	public static final String DEFAULT_ORDER_BY = " ORDER BY CLASSIFICATION_PURPOSE_KEY ";


	static {
		// Registers this home for the table.
		setBaseDBHomeInstance("YFS_CLASSIFICATION_PURPOSE", getInstance());

		// These are entity attribute names, not column names, because they are passed as the
		// column set to exclude from loading in listWithWhereWithoutHKFields.
		dbHouseKeepingColumns.add("Modifyuserid");

		dbHouseKeepingColumns.add("Modifyprogid");

		dbHouseKeepingColumns.add("Createuserid");

		dbHouseKeepingColumns.add("Createprogid");

		dbHouseKeepingColumns.add("Modifyts");

		dbHouseKeepingColumns.add("Createts");




		supportedTableTypes = new String [] {
				"CONFIGURATION" 
		};

	}

	protected YFS_Classification_PurposeDBHome() {

		// The attribute map is loaded from a resource stored next to this class, so renaming or
		// moving the class also requires moving the resource.
		loadAttributes(YFS_Classification_PurposeDBHome.class.getResourceAsStream("YFS_Classification_PurposeAttributeMap.ser"));
	}


	/**
	 * 
	 * This method is used to get the associated code for the table.

	 */
	public String getTableCode() {
		return "YFS_CLASSIFICATION_PURPOSE";
	}


	public String getTableName() {
		return "YFS_CLASSIFICATION_PURPOSE";
	}

	protected boolean isKeyRandomized() {

		return false;
	}
	/**
	 * 
	 * Returns the table types supported by this entity.

	 * @return The supported table types.
	 */
	public String[] getSupportedTableTypes() {
		return supportedTableTypes;
	}


	/**
	 * 
	 * This will return the primary key attribute names of the entity.

	 * @return The primary key attribute names.
	 */
	public String [] getPrimaryKeyAttrNames() {
		return new String[]{

				"ClassificationPurposeKey"

		};
	}

	/**
	 * 
	 * Entity configured for Transactional Store ? 
	 */
	public boolean isEntityConfiguredForTS() {
		return false;
	}


	public String getEntityName() {
		return "Classification_Purpose";
	}


	/**
	 * 
	 * To create a new db object.

	 * @param ctx the Context to be used for DB operations.

	 * @return 
	 */
	public YFCEntity newEntityInstance(YFCDBContext ctx) {
		return YFS_Classification_Purpose.newInstance(ctx);
	}


	/**
	 * 
	 * This is to return the root element name if a single instance of this object
	 * is to be converted to an XML document.

	 * 
	 */
	public String getXMLName() {
		return "ClassificationPurpose";
	}


	/**
	 * 
	 * This is to return the root element name if multiple instances of this object
	 * is to be converted to an XML document.

	 * 
	 */
	public String getListXMLName() {
		return "ClassificationPurposeList";
	}


	/**
	 * 
	 * This is to distinguish an object belonging to a shadow table.

	 * @return 
	 */
	public boolean isHistory() {
		return false;
	}


	/**
	 * 
	 * Find all objects with the given filter and return the first one.
	 */
	public YFS_Classification_Purpose selectWithWhere(YFCDBContext ctx, String aWhereClause) throws YFCDBException{
		return selectWithWhere(ctx,aWhereClause,(Set)null);
	}

	/**
	 * 
	 * Find all objects with the given filter and return the first one. while loading the attributes specified in the columns set.
	 */
	public YFS_Classification_Purpose selectWithWhere(YFCDBContext ctx, String aWhereClause, Set columns) throws YFCDBException{
		return selectWithWhere(ctx,aWhereClause,false,false,columns);
	}


	public YFS_Classification_Purpose selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait)throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, forUpd, wait,null);
	}
	/**
	 * 
	 * Find all objects with the given filter and return the first one, specifying
	 * if a select for update is to be used. This is a Select API, 
	 * hence a limit of 1 would be applied on the select statement generated.

	 * @param ctx 
	 * @param aWhereClause
	 * @param forUpd whether a select for update is to be used
	 * @param wait 
	 * @return 
	 */
	public YFS_Classification_Purpose selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait,Set columns) {
		return (YFS_Classification_Purpose) super.selectEntityWithWhereClause(ctx,aWhereClause,forUpd,wait,columns);
	}

	/**
	 * 
	 * Find all objects with the given filter and return the first one.
	 */
	public YFS_Classification_Purpose selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder) throws YFCDBException{
		return selectWithWhere(ctx,queryBuilder,(Set)null);
	}

	/**
	 * 
	 * Find all objects with the given filter and return the first one. while loading the attributes specified in the columns set.
	 */
	public YFS_Classification_Purpose selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, Set columns) throws YFCDBException{
		return selectWithWhere(ctx,queryBuilder,false,false,columns);
	}

	public YFS_Classification_Purpose selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait)throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);
	}

	/**
	 * 
	 * Find all objects with the given filter and return the first one, specifying
	 * if a select for update is to be used. This is a Select API, 
	 * hence a limit of 1 would be applied on the select statement generated.

	 * @param ctx 
	 * @param queryBuilder
	 * @param forUpd whether a select for update is to be used
	 * @param wait 
	 * @param columns 
	 * @return 
	 */
	public YFS_Classification_Purpose selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait, Set columns) {
		return (YFS_Classification_Purpose) super.selectEntityWithWhereClause(ctx,queryBuilder,forUpd,wait, columns);
	}

	/**
	 * 
	 * Find all objects with the given filter and order by the specified
	 * attribute.
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows)
			throws YFCDBException {
		listWithWhere(ctx, aWhereClause, orderBy,aList, aMaxRows, null);
	}

	/**
	 * 
	 * Find all objects with the given filter and order by the specified
	 * attribute while loading the attributes specified in the columns set.
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy, List aList, int aMaxRows, Set columns)
			throws YFCDBException {
		String orderBy = sOrderBy;
		// With no order given, rows come back by primary key, so repeated calls return them in a
		// stable order.
		if (isVoid(orderBy)) {
			orderBy = DEFAULT_ORDER_BY;
		}

		if(!YFCCommon.isVoid(orderBy)) {
			aWhereClause += " " + orderBy;
		}
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);
	}


	/**
	 * 
	 * Find all objects with the given filter.
	 */
	public List listWithWhere(YFCDBContext ctx, String aWhereClause, 
			int aMaxRows) throws YFCDBException {
		return listWithWhere(ctx, aWhereClause, aMaxRows, null);
	}


	public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause, 
			int aMaxRows) {
		int level = -1;
		try {
			// -1 is the sentinel for "level not yet read". The original isolation level is
			// restored in finally only when it was actually read, so a failure while reading it
			// does not reset the level to a wrong value.
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx, aWhereClause, aMaxRows);
		} finally {
			if (level != -1) {
				resetIsolationLevel(ctx, level);
			}
		}
	}


	/**
	 * 
	 * Find all objects with the given filter while loading the attributes specified in the columns set.
	 */
	public List listWithWhere(YFCDBContext ctx, String aWhereClause, 
			int aMaxRows, Set columns) throws YFCDBException {
		List retVal = new ArrayList();
		listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
		return retVal;
	}

	/**
	 * 
	 * Find all objects with the given filter. The calling function will be 
	 * passed back a list filled with the results.
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, 
			List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
	}


	/**
	 * 
	 * Helper method to fetch a List of result set rows.
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, 
			List aList, int aMaxRows, Set columns) {
		super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns);
	}

	/**
	 * 
	 * Find all objects with the given filter and order by the specified
	 * attribute.Please note that the Attributes (Column Names) in the where Clause would be replaced with TableName.AttributeName (Column Name) 
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows)
			throws YFCDBException {
		listWithWhere(ctx, pltQryBuilder, orderBy,aList, aMaxRows, null);
	}


	/**
	 * 
	 * Find all objects with the given filter and order by the specified
	 * attribute while loading the attributes specified in the columns set.Please note that the Attributes (Column Names) in the where Clause would be replaced with TableName.AttributeName (Column Name) 
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList, int aMaxRows, Set columns)
			throws YFCDBException {
		String orderBy = sOrderBy;
		if (isVoid(orderBy)) {
			orderBy = DEFAULT_ORDER_BY;
		}


		PLTQueryBuilder qb = null;
		if(YFCCommon.isVoid(orderBy)) {
			qb = pltQryBuilder;
		} else {
			// The order is added to a copy, so the caller's builder can be reused without picking
			// up a second ORDER BY.
			qb =  new PLTQueryBuilder(pltQryBuilder);
			qb.appendSpace().appendOrderBy(orderBy);
		}
		listWithWhere(ctx, qb, aList, aMaxRows, columns);
	}


	/**
	 * 
	 * Find all objects with the given filter.
	 * Please note that the Attributes (Column Names) in the where Clause would be replaced with TableName.Attributename (Column Name)
	 */
	public List<YFS_Classification_Purpose> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, 
			int aMaxRows) throws YFCDBException {
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);
	}

	/**
	 * 
	 * Find all objects with the given filter while loading the attributes specified in the columns set.
	 * Please note that the Attributes (Column Names) in the where Clause would be replaced with TableName.AttributeName (Column Name)
	 */
	public List<YFS_Classification_Purpose> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, 
			int aMaxRows, Set columns) throws YFCDBException {
		List retVal = new ArrayList();
		listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
		return retVal;
	}


	/**
	 * 
	 * Find all objects with the given filter. The calling function will be 
	 * passed back a list filled with the results.
	 * Please note that the Attributes (Column Names) in the where Clause would be replaced with TableName.AttributeName (Column Name)
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, 
			List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, pltQryBuilder,aList, aMaxRows, null);
	}

	/**
	 * 
	 * Find all objects with the given columns specified.Please note that the Attributes (Column Names) in the where Clause would be replaced with TableName.AttributeName (Column Name) 
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, 
			List aList, int aMaxRows, Set columns) {
		super.listEntitiesWithWhereClause(ctx, (PLTQueryBuilder)pltQryBuilder, aList, aMaxRows, columns);


	}
	/**
	 * 
	 * Find all objects with the given filter excluding the passed in columns.
	 */
	public List<YFS_Classification_Purpose> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set<String> columnsToExclude) {

		Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
		return listWithWhere( ctx,  pltQryBuilder,  aMaxRows, columns);
	}



	/**
	 * 
	 * Find all objects with the given filter excluding the columns used
	 * by the  database for only house-keeping activities. Such columns are 
	 * excluded while data are being marked for purge.
	 * Please note that this is not the list of all columns not data-relevant.
	 */
	public List<YFS_Classification_Purpose> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) {

		return listWithWhereExcludeColumns( ctx,  pltQryBuilder,  aMaxRows, dbHouseKeepingColumns);
	}


	public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, 
			int aMaxRows) {
		int level = -1;
		try {

			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx, pltBuilder, aMaxRows);
		} finally {
			if (level != -1) {
				resetIsolationLevel(ctx, level);
			}
		}
	}


	/**
	 * 
	 * Fills the list with objects read from the result set.
	 */
	public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows)
			throws SQLException {
		int rnum = 0;
		boolean keepGoing = true;
		rs.getMetaData();
		List columnNames = null;

		// The bound check comes first, so no extra row is fetched once aMaxRows is reached. Column
		// names are read from the metadata once, on the first row, and reused for every later row.
		while (rnum<aMaxRows && rs.next() && keepGoing) {
			if(columnNames == null)
				columnNames = getColumns(rs.getMetaData());

			// The loop also stops if the list refuses an element (add returns false).
			keepGoing = objectlist.add(getObjectFromRS( ctx,rs,columnNames));
			rnum++;
		}
	}


	protected YFCEntity getObjectFromRS( YFCDBContext ctx, ResultSet rs, boolean forUpdate) throws SQLException {

		YFS_Classification_Purpose retVal = (YFS_Classification_Purpose) getObjectFromRS(ctx,rs);

		return retVal;
	}


	/**
	 * 
	 * This is the object creation method.
	 */
	public YFCEntity getObjectFromRS( YFCDBContext ctx, ResultSet rs) throws SQLException {
		YFS_Classification_PurposeBase retVal = YFS_Classification_Purpose.newInstance(ctx);
		retVal.setNewRecord(false);
		if (ctx.getAuditor()!= null) {
			retVal.addPropertyChangeListener(ctx.getAuditor());
		}
		this.getObjectFromRS(ctx,rs,retVal);

		return (YFS_Classification_Purpose)retVal;
	}

	/**
	 * 
	 * This is the object creation method.
	 */
	public YFCEntity getObjectFromRS( YFCDBContext ctx, ResultSet rs, List colNames) throws SQLException {
		YFS_Classification_PurposeBase retVal = YFS_Classification_Purpose.newInstance(ctx);
		retVal.setNewRecord(false);
		if (ctx.getAuditor()!= null) {
			retVal.addPropertyChangeListener(ctx.getAuditor());
		}
		this.getObjectFromRS(ctx,rs,retVal,colNames);

		return (YFS_Classification_Purpose)retVal;
	}


	/**
	 * 
	 * This constructs the DB business object from the result set by populating the attributes of all columns in the result set.
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o) throws SQLException {
		List columnNames = getColumns(rs.getMetaData());
		getObjectFromRS(ctx, rs, o, columnNames);
	}


	/**
	 * 
	 * This constructs the DB business object from the result set by selectively populating attributes specied in the columns set.
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames) throws SQLException {

		YFS_Classification_PurposeBase retVal = (YFS_Classification_PurposeBase) o;

		// Result-set indexes are 1-based and colNames is 0-based, hence get(i-1). The loadedFlags
		// bit numbers (0..14) follow the column order of the insert statement and are the same
		// indexes the flags checks in update use.
		for(int i=1; i<=colNames.size(); i++) {
			String colName = (String)colNames.get(i-1);

			// The identity comparison (==) matches only because getColumns interns every
			// upper-cased column name and Java interns string literals. A list of column names
			// built any other way would match no branch and leave every field unloaded.
			if("CLASSIFICATION_PURPOSE_KEY" ==  colName) {
				// Every column except SUB_CAT_ORG_CODE is read with trim() and no null check, so
				// these columns are expected never to be NULL. setDefaults and setStringDefaults
				// write " " rather than null for them on insert, and trim turns that stored blank
				// back into an empty string.
				retVal.classification_Purpose_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(0);
			}


			else if("CLASSIFICATION_PURPOSE_DESC" ==  colName) {
				retVal.classification_Purpose_Desc = rs.getString(i).trim();
				retVal.loadedFlags.set(1);
			}


			else if("CLASSIFICATION_PURPOSE_CODE" ==  colName) {
				retVal.classification_Purpose_Code = rs.getString(i).trim();
				retVal.loadedFlags.set(2);
			}


			else if("ORGANIZATION_CODE" ==  colName) {
				retVal.organization_Code = rs.getString(i).trim();
				retVal.loadedFlags.set(3);
			}


			else if("SUB_CAT_ORG_CODE" ==  colName) {
				retVal.sub_Cat_Org_Code = rs.getString(i);
				// SUB_CAT_ORG_CODE is the one column read with a wasNull check, so an SQL NULL
				// stays a Java null rather than a blank. This matches the setNull on insert and
				// the "IS NULL" branch in selectWithKey; turning it into " " would stop those rows
				// being found by their alternate key.
				if(rs.wasNull()) {
					retVal.sub_Cat_Org_Code = null;
				} else {
					retVal.sub_Cat_Org_Code = retVal.sub_Cat_Org_Code.trim();
				}
				retVal.loadedFlags.set(4);
			}


			else if("MODULE_NAME" ==  colName) {
				retVal.module_Name = rs.getString(i).trim();
				retVal.loadedFlags.set(5);
			}


			else if("ATTRIBUTE_NAME" ==  colName) {
				retVal.attribute_Name = rs.getString(i).trim();
				retVal.loadedFlags.set(6);
			}


			else if("CATEGORY_DOMAIN_KEY" ==  colName) {
				retVal.category_Domain_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(7);
			}


			else if("LOCKID" ==  colName) {
				retVal.lockid = rs.getLong(i);
				retVal.loadedFlags.set(8);
			}


			else if("CREATETS" ==  colName) {
				retVal.createts =YTimestamp.newTimestamp(rs.getTimestamp(i));
				retVal.loadedFlags.set(9);
			}


			else if("MODIFYTS" ==  colName) {
				retVal.modifyts =YTimestamp.newTimestamp(rs.getTimestamp(i));
				retVal.loadedFlags.set(10);
			}


			else if("CREATEUSERID" ==  colName) {
				retVal.createuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(11);
			}


			else if("MODIFYUSERID" ==  colName) {
				retVal.modifyuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(12);
			}


			else if("CREATEPROGID" ==  colName) {
				retVal.createprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(13);
			}


			else if("MODIFYPROGID" ==  colName) {
				retVal.modifyprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(14);
			}

		}
	}

	/**
	 * 
	 * This returns the column names in a result set.
	 */
	public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName;

		int colCount = rsmd.getColumnCount();
		for(int i = 1; i <= colCount; i++) {
			colName = rsmd.getColumnName(i);
			// intern() is required here, not just tidy: getObjectFromRS compares column names with
			// == against literals. Upper-casing lets the match work whatever case the driver
			// reports; a null name is kept in place so column positions still line up with
			// result-set indexes.
			colName = (colName == null) ? null : colName.toUpperCase().intern();
			l.add(colName);
		}

		return l;
	}

	/**
	 * 
	 * This is only used for yantra persistence. This will generate the where clause to search for objects with specific attributmap
	 * in the XML. so if we have a user xml and pass in the following XML.
	 * <User City="gl" />
	 * then only cities of value "gl" will be selected.

	 * @param element the Element representation of the object.
	 * @return The where clause
	 */
	public String getWhereClause(YFCElement element,String tableCode) {
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst=false;

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Classification_Purpose_Key","ClassificationPurposeKey",element,"AND","CLASSIFICATION_PURPOSE_KEY",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Classification_Purpose_Desc","ClassificationPurposeDesc",element,"AND","CLASSIFICATION_PURPOSE_DESC",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Classification_Purpose_Code","ClassificationPurposeCode",element,"AND","CLASSIFICATION_PURPOSE_CODE",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Organization_Code","OrganizationCode",element,"AND","ORGANIZATION_CODE",false,"null",false,notFirst, false,null,false); 

		// SUB_CAT_ORG_CODE is the only attribute passed true at this position, the same column
		// that is treated as nullable elsewhere in this class.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Sub_Cat_Org_Code","SubCatalogOrganizationCode",element,"AND","SUB_CAT_ORG_CODE",false,"null",true,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Module_Name","ModuleName",element,"AND","MODULE_NAME",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Attribute_Name","AttributeName",element,"AND","ATTRIBUTE_NAME",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Category_Domain_Key","CategoryDomainKey",element,"AND","CATEGORY_DOMAIN_KEY",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("long",tableCode,sbuf,"Lockid","Lockid",element,"AND","LOCKID",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Createts",element,"AND","CREATETS",false,false,notFirst); 

		notFirst=addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Modifyts",element,"AND","MODIFYTS",false,false,notFirst); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Createuserid","Createuserid",element,"AND","CREATEUSERID",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Modifyuserid","Modifyuserid",element,"AND","MODIFYUSERID",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Createprogid","Createprogid",element,"AND","CREATEPROGID",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Modifyprogid","Modifyprogid",element,"AND","MODIFYPROGID",false,"null",false,notFirst, false,null,false); 

		//YFCIntersectObject
		YFCElement intersect = element.getChildElement("Intersect");
		// Conditions under an Intersect child are joined with OR among themselves and then ANDed
		// with the top-level conditions.
		if(intersect!=null) {
			String sIntersectWith = getIntersectingClause(intersect,tableCode);
			if (!isVoid(sIntersectWith)) {
				if(notFirst)
					sbuf.append(" AND ").append(sIntersectWith).append(" ");
				else {
					sbuf.append(" ").append(sIntersectWith).append(" ");
					notFirst=true;
				}
			}
		}
		//YFCIntersectObject
		//YFCAdvancedWhereClause
		addAdvancedWhereClause(sbuf,element,tableCode);
		//YFCAdvancedWhereClause
		if(sbuf.length()>0) {
			// The whole clause is parenthesised so callers can safely combine it with other
			// conditions using AND or OR. An element with no usable attributes yields an empty
			// string.
			sbuf.insert(0," ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}

	/**
	 * 
	 * This is only used for yantra persistence. This will generate the Intersecting where clause to search for objects with specific attributes in the XML.
	 */
	public String getIntersectingClause(YFCElement element,String tableCode) {
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst=false;

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Classification_Purpose_Key","ClassificationPurposeKey",element,"OR","CLASSIFICATION_PURPOSE_KEY",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Classification_Purpose_Desc","ClassificationPurposeDesc",element,"OR","CLASSIFICATION_PURPOSE_DESC",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Classification_Purpose_Code","ClassificationPurposeCode",element,"OR","CLASSIFICATION_PURPOSE_CODE",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Organization_Code","OrganizationCode",element,"OR","ORGANIZATION_CODE",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Sub_Cat_Org_Code","SubCatalogOrganizationCode",element,"OR","SUB_CAT_ORG_CODE",false,"null",true,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Module_Name","ModuleName",element,"OR","MODULE_NAME",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Attribute_Name","AttributeName",element,"OR","ATTRIBUTE_NAME",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Category_Domain_Key","CategoryDomainKey",element,"OR","CATEGORY_DOMAIN_KEY",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("long",tableCode,sbuf,"Lockid","Lockid",element,"OR","LOCKID",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Createts",element,"OR","CREATETS",false,false,notFirst); 

		notFirst=addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Modifyts",element,"OR","MODIFYTS",false,false,notFirst); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Createuserid","Createuserid",element,"OR","CREATEUSERID",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Modifyuserid","Modifyuserid",element,"OR","MODIFYUSERID",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Createprogid","Createprogid",element,"OR","CREATEPROGID",false,"null",false,notFirst, false,null,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Modifyprogid","Modifyprogid",element,"OR","MODIFYPROGID",false,"null",false,notFirst, false,null,false); 

		if(sbuf.length()>0) {
			sbuf.insert(0," ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}

	/**
	 * 
	 * This is only used for yantra persistence. This will generate the where clause to search for objects with specific attributmap
	 * in the XML. so if we have a user xml and pass in the following XML.
	 * <User City="gl" />
	 * then only cities of value "gl" will be selected.

	 * @param element the Element representation of the object.
	 * @return The where clause
	 */
	public String getExtendedWhereClause(YFCElement element,String tableCode) {
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst=false;

		//YFCIntersectObject
		YFCElement intersect = element.getChildElement("Intersect");
		if(intersect!=null) {
			String sIntersectWith = getExtendedIntersectingClause(intersect,tableCode);
			if (!isVoid(sIntersectWith)) {
				if(notFirst)
					sbuf.append(" AND ").append(sIntersectWith).append(" ");
				else {
					sbuf.append(" ").append(sIntersectWith).append(" ");
					notFirst=true;
				}
			}
		}
		if(sbuf.length()>0) {
			sbuf.insert(0," ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}

	/**
	 * 
	 * This is only used for yantra persistence. This will generate the Intersecting where clause to search for objects with specific attributes in the XML.
	 */
	public String getExtendedIntersectingClause(YFCElement element,String tableCode) {
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst=false;

		if(sbuf.length()>0) {
			sbuf.insert(0," ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}

	/**
	 * 
	 * This is only used for yantra persistence. This will generate the where clause to search for objects with specific attributmap
	 * in the XML. so if we have a user xml and pass in the following XML.
	 * <User City="gl" />
	 * then only cities of value "gl" will be selected.

	 * @param element the Element representation of the object.
	 * @return The where clause
	 */
	public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
		boolean notFirst=false;

		// The last argument is true only for the key and code columns (purpose key, organization,
		// sub-catalog organization, category domain key).
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Classification_Purpose_Key","ClassificationPurposeKey",element,"AND","CLASSIFICATION_PURPOSE_KEY",false,"null",false,notFirst, false,null,false,true); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Classification_Purpose_Desc","ClassificationPurposeDesc",element,"AND","CLASSIFICATION_PURPOSE_DESC",false,"null",false,notFirst, false,null,false,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Classification_Purpose_Code","ClassificationPurposeCode",element,"AND","CLASSIFICATION_PURPOSE_CODE",false,"null",false,notFirst, false,null,false,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,"AND","ORGANIZATION_CODE",false,"null",false,notFirst, false,null,false,true); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Sub_Cat_Org_Code","SubCatalogOrganizationCode",element,"AND","SUB_CAT_ORG_CODE",false,"null",true,notFirst, false,null,false,true); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Module_Name","ModuleName",element,"AND","MODULE_NAME",false,"null",false,notFirst, false,null,false,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Attribute_Name","AttributeName",element,"AND","ATTRIBUTE_NAME",false,"null",false,notFirst, false,null,false,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Category_Domain_Key","CategoryDomainKey",element,"AND","CATEGORY_DOMAIN_KEY",false,"null",false,notFirst, false,null,false,true); 

		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,"AND","LOCKID",false,"null",false,notFirst, false,null,false,false); 

		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,"AND","CREATETS",false,false,notFirst); 

		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,"AND","MODIFYTS",false,false,notFirst); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,"AND","CREATEUSERID",false,"null",false,notFirst, false,null,false,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,"AND","MODIFYUSERID",false,"null",false,notFirst, false,null,false,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,"AND","CREATEPROGID",false,"null",false,notFirst, false,null,false,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,"AND","MODIFYPROGID",false,"null",false,notFirst, false,null,false,false); 

		//YFCIntersectObject
		YFCElement intersect = element.getChildElement("Intersect");
		if(intersect!=null) {
			PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect,tableCode);
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded()) {
				if(notFirst)
					pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
				else {
					pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
					notFirst=true;
				}
			}
		}
		//YFCIntersectObject
		//YFCAdvancedWhereClause
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		//YFCAdvancedWhereClause
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this,false);
		if(pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();	
		}
		return queryBuilder;
	}

	/**
	 * 
	 * This is only used for yantra persistence. This will generate the Intersecting where clause to search for objects with specific attributes in the XML.
	 */
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
		boolean notFirst=false;

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Classification_Purpose_Key","ClassificationPurposeKey",element,"OR","CLASSIFICATION_PURPOSE_KEY",false,"null",false,notFirst, false,null,false,true); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Classification_Purpose_Desc","ClassificationPurposeDesc",element,"OR","CLASSIFICATION_PURPOSE_DESC",false,"null",false,notFirst, false,null,false,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Classification_Purpose_Code","ClassificationPurposeCode",element,"OR","CLASSIFICATION_PURPOSE_CODE",false,"null",false,notFirst, false,null,false,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,"OR","ORGANIZATION_CODE",false,"null",false,notFirst, false,null,false,true); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Sub_Cat_Org_Code","SubCatalogOrganizationCode",element,"OR","SUB_CAT_ORG_CODE",false,"null",true,notFirst, false,null,false,true); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Module_Name","ModuleName",element,"OR","MODULE_NAME",false,"null",false,notFirst, false,null,false,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Attribute_Name","AttributeName",element,"OR","ATTRIBUTE_NAME",false,"null",false,notFirst, false,null,false,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Category_Domain_Key","CategoryDomainKey",element,"OR","CATEGORY_DOMAIN_KEY",false,"null",false,notFirst, false,null,false,true); 

		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,"OR","LOCKID",false,"null",false,notFirst, false,null,false,false); 

		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,"OR","CREATETS",false,false,notFirst); 

		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,"OR","MODIFYTS",false,false,notFirst); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,"OR","CREATEUSERID",false,"null",false,notFirst, false,null,false,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,"OR","MODIFYUSERID",false,"null",false,notFirst, false,null,false,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,"OR","CREATEPROGID",false,"null",false,notFirst, false,null,false,false); 

		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,"OR","MODIFYPROGID",false,"null",false,notFirst, false,null,false,false); 

		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this,false);
		if(pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();	
		}
		return queryBuilder;
	}

	/**
	 * 
	 * This is only used for yantra persistence. This will generate the where clause to search for objects with specific attributmap
	 * in the XML. so if we have a user xml and pass in the following XML.
	 * <User City="gl" />
	 * then only cities of value "gl" will be selected.

	 * @param element the Element representation of the object.
	 * @return The where clause
	 */
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
		boolean notFirst=false;

		//YFCIntersectObject
		YFCElement intersect = element.getChildElement("Intersect");
		if(intersect!=null) {
			PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect,tableCode);
			if (!isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded()) {
				if(notFirst)
					pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
				else {
					pltQueryBuilder.appendQueryBuilder(sIntersectWith);
					notFirst=true;
				}
			}
		}
		return pltQueryBuilder;
	}

	/**
	 * 
	 * This is only used for yantra persistence. This will generate the Intersecting where clause to search for objects with specific attributes in the XML.
	 */
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
		boolean notFirst=false;


		return pltQueryBuilder;
	}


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
	 * True only when the element has both OrganizationCode and CallingOrganizationCode; in that
	 * case the explicit organization filter is used alone.
	 */
	public final boolean hasBothOrgColumnAndCallingOrg(YFCElement element){
		boolean retVal =false;

		if(element.hasAttribute(getOrgColumnXMLName())
				&& element.hasAttribute("CallingOrganizationCode"))
			retVal= true;

		return retVal;
	}





	/**
	 * 
	 * This is used for defining the node for the entity in order to generate
	 * the intersecting where clause for non-flow APIs based on CallingIdentifier.
	 */
	protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {
		YFCQueryBuilder.EntityNode retVal = null;
		if(useQryBldr) {
			PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
			pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));

			//Restrict by calling organization or node
			if(ctx!=null && !hasBothOrgColumnAndCallingOrg(element)
					&& (element.hasAttribute("CallingOrganizationCode")
							|| element.hasAttribute("CallingNodeKey"))) {
				element.setAttribute("TableName",getTableName());
				element.setAttribute("OrgColumnName",getOrgColumnName());
				element.setAttribute("NodeColumnName",getNodeColumnName());
				PLTQueryBuilder callingOrgQryBlrd =
						getConfigManagerInstance().getCallingOrgWhereClausePS(ctx, element);
				if(!isVoid(callingOrgQryBlrd) && callingOrgQryBlrd.hasQueryAdded()) {
					if(pltQueryBuilder.hasQueryAdded()) {
						pltQueryBuilder.appendAND();
					}
					// The calling-org condition is parenthesised so its own ORs cannot bind to the
					// other filter conditions.
					pltQueryBuilder.appendOpenParenthesis().appendQueryBuilder(callingOrgQryBlrd).appendCloseParenthesis();
				}

			}
			// The node name is the table name, two spaces, then the table code used as alias; here
			// both are the same.
			retVal =new YFCQueryBuilder.EntityNode(getTableName()+"  "+getTableCode(),pltQueryBuilder,null);

		}else {
			StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));
			//Restrict by calling organization or node
			if(ctx!=null && !hasBothOrgColumnAndCallingOrg(element)
					&& (element.hasAttribute("CallingOrganizationCode")
							|| element.hasAttribute("CallingNodeKey"))) {
				element.setAttribute("TableName",getTableName());
				element.setAttribute("OrgColumnName",getOrgColumnName());
				element.setAttribute("NodeColumnName",getNodeColumnName());
				String sCallingWhere = getConfigManagerInstance().getCallingOrgWhereClause(ctx, element);
				if(!isVoid(sCallingWhere)) {
					if(sWhereClause.length()>0) {
						sWhereClause.append(" AND ");
					}
					sWhereClause.append("(").append(sCallingWhere).append(")");
				}
			}
			retVal =new YFCQueryBuilder.EntityNode(getTableName()+"  "+getTableCode(), sWhereClause.toString(), null);
		}
		retVal.setContext(ctx);
		retVal.setTableName(getTableName());
		return retVal;
	}

	public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr) {
		YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx,element,useQryBldr);


		// Adding the Parent Attributes to the where Clause
		// CategoryDomainElement
		YFCElement CategoryDomainElement = element.getChildElement("CategoryDomain");
		if(CategoryDomainElement!=null) {

			YFCQueryBuilder.EntityNode CategoryDomainNode = YFS_Category_DomainDBHome.getInstance().getWhereClauseNode(ctx,CategoryDomainElement,useQryBldr);
			// Each parent element adds a joined child node, with the join written against the
			// fixed table names.
			CategoryDomainNode.setRelationShip("YFS_CLASSIFICATION_PURPOSE.CATEGORY_DOMAIN_KEY=YFS_CATEGORY_DOMAIN.CATEGORY_DOMAIN_KEY");
			CategoryDomainNode.setParentColumns("CATEGORY_DOMAIN_KEY");
			CategoryDomainNode.setChildXMLAttrs("CategoryDomainKey");
			CategoryDomainNode.setDBHome(YFS_Category_DomainDBHome.getInstance());
			retVal.addChild(CategoryDomainNode);
		}

		// OrganizationElement
		YFCElement OrganizationElement = element.getChildElement("Organization");
		if(OrganizationElement!=null) {

			YFCQueryBuilder.EntityNode OrganizationNode = YFS_OrganizationDBHome.getInstance().getWhereClauseNode(ctx,OrganizationElement,useQryBldr);
			OrganizationNode.setRelationShip("YFS_CLASSIFICATION_PURPOSE.ORGANIZATION_CODE=YFS_ORGANIZATION.ORGANIZATION_CODE");
			OrganizationNode.setParentColumns("ORGANIZATION_CODE");
			OrganizationNode.setChildXMLAttrs("OrganizationCode");
			OrganizationNode.setDBHome(YFS_OrganizationDBHome.getInstance());
			retVal.addChild(OrganizationNode);
		}

		return retVal;

	}

	/**
	 * 
	 * This will search for the entity on the primary key attribtues.

	 * @param ctx the Context to be used for DB operations.
	 * @param classification_Purpose_Key The key needed for the lookup.

	 * @return 
	 */
	public YFS_Classification_Purpose selectWithPK(YFCDBContext ctx, String classification_Purpose_Key) throws YFCDBException {
		return selectWithPK(ctx,classification_Purpose_Key,false,false, null);
	}


	/**
	 * 
	 * This will search for the entity on the primary key attribtues.
	 * then locks the row for future updation in the same transaction.

	 * @param ctx the Context to be used for DB operations.
	 * @param classification_Purpose_Key The key needed for the lookup.

	 * @return 
	 */
	public  YFS_Classification_Purpose selectWithPKForUpd(YFCDBContext ctx, String classification_Purpose_Key) throws YFCDBException{
		return selectWithPK(ctx,classification_Purpose_Key,true,false, null);
	}

	/**
	 * 
	 * This will search for the entity on the primary key attribtues.
	 * then locks the row for future updation in the same transaction.
	 * if the row is already locked by someone else, it will wait.

	 * @param ctx the Context to be used for DB operations.
	 * @param classification_Purpose_Key The key needed for the lookup.

	 * @return 
	 */
	public YFS_Classification_Purpose selectWithPKForUpdWait(YFCDBContext ctx, String classification_Purpose_Key) throws YFCDBException{
		return selectWithPK(ctx,classification_Purpose_Key,true,true, null);
	}

	/**
	 * 
	 * This will search for the entity on the primary key attribtues.
	 */
	public YFS_Classification_Purpose selectWithPK(YFCDBContext ctx, String classification_Purpose_Key, Set columns) throws YFCDBException{
		return selectWithPK(ctx,classification_Purpose_Key,false,false, columns);
	}

	/**
	 * 
	 * This will search for the entity on the primary key attribtues.
	 * and lock the row for future updation in the same transaction.
	 */
	public YFS_Classification_Purpose selectWithPKForUpd(YFCDBContext ctx, String classification_Purpose_Key, Set columns) throws YFCDBException{
		return selectWithPK(ctx,classification_Purpose_Key,true,false, columns);
	}

	/**
	 * 
	 * This will search for the entity on the primary key attribtues.
	 * and lock the row for future updation in the same transaction.
	 * if the row is already locked by someone else, it will wait.
	 */
	public YFS_Classification_Purpose selectWithPKForUpdWait(YFCDBContext ctx, String classification_Purpose_Key, Set columns) throws YFCDBException{
		return selectWithPK(ctx,classification_Purpose_Key,true,true, columns);
	}

	/**
	 * 
	 * This will search for the entity on the primary key attribtues.
	 */
	private YFS_Classification_Purpose selectWithPK(YFCDBContext ctx, String classification_Purpose_Key, boolean forUpd, boolean wait,Set columns) throws YFCDBException{

		StringBuffer sbuf = new StringBuffer();
		Object arr[] = new Object[1];

		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".CLASSIFICATION_PURPOSE_KEY = ?");
		// The key value goes through fixKeyAttribute before binding, as in every other key lookup
		// in this class.
		arr[0] = new YFCAttrType("ClassificationPurposeKey",fixKeyAttribute(classification_Purpose_Key),"String");

		sbuf.append(")");
		String whereClause=(String)sbuf.toString();
		return (YFS_Classification_Purpose)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}


	/**
	 * 
	 * The key of this object can be retrieved from the XML
	 * document node and used to populate the attributes into the object.
	 */
	public YFS_Classification_Purpose selectWithKey(YFCDBContext ctx, YFCElement element) {
		String whereClause = null;
		Object arr[] = null;
		// The primary key takes precedence: when ClassificationPurposeKey is present, the
		// alternate-key attributes are ignored. If neither form is usable, the method returns null
		// without querying.
		if ( !isVoid(element.getAttribute("ClassificationPurposeKey"))) { 
			whereClause = " WHERE (" + getTableCode() + ".CLASSIFICATION_PURPOSE_KEY = ?)";
			int count = 1;
			arr = new Object[ count ];
			count = 0;
			arr[count++] = new YFCAttrType("ClassificationPurposeKey", (fixKeyAttribute(element.getAttribute("ClassificationPurposeKey"))), "String");
		} else 
			if( !isVoid( element.getAttribute("OrganizationCode") ) ||
					!isVoid( element.getAttribute("ClassificationPurposeCode") ) ||
					!isVoid( element.getAttribute("SubCatalogOrganizationCode") )) {
				// Alternate-key lookup on (ORGANIZATION_CODE, CLASSIFICATION_PURPOSE_CODE,
				// SUB_CAT_ORG_CODE). A missing or empty SubCatalogOrganizationCode means the row
				// is looked up with SUB_CAT_ORG_CODE IS NULL, which needs no bind value. For
				// example, with only OrganizationCode and ClassificationPurposeCode given, count
				// drops from 3 to 2 and arr holds two values.
				boolean isSubCatalogOrganizationCodeNull = (!element.hasAttribute("SubCatalogOrganizationCode") 
						|| element.getAttribute("SubCatalogOrganizationCode").length() == 0);
				whereClause = " WHERE ("
						+ getTableCode() + ".ORGANIZATION_CODE = ? AND "
						+ getTableCode() + ".CLASSIFICATION_PURPOSE_CODE = ? AND "
						+ getTableCode() + ".SUB_CAT_ORG_CODE"
						+ ( isSubCatalogOrganizationCodeNull ? " IS NULL" : " = ?" ) + ")";
				int count = 3;				
				if (isSubCatalogOrganizationCodeNull) count--;
				arr = new Object[ count ];
				count = 0;
				arr[count++] = new YFCAttrType("OrganizationCode", fixKeyAttribute(element.getAttribute("OrganizationCode")), "String");
				arr[count++] = new YFCAttrType("ClassificationPurposeCode", fixKeyAttribute(element.getAttribute("ClassificationPurposeCode")), "String");
				// The bind order must follow the placeholder order in the where clause built
				// above: organization, purpose code, and then the sub-catalog organization only
				// when it was not turned into IS NULL.
				if ( !isSubCatalogOrganizationCodeNull )
					arr[count++] = new YFCAttrType("SubCatalogOrganizationCode", fixKeyAttribute(element.getAttribute("SubCatalogOrganizationCode")), "String");
			}

		if (whereClause==null) return null;

		String selectMethod = element.getAttribute("SelectMethod");
		// SelectMethod maps to locking as follows: absent or NONE is a plain read, NO_WAIT is
		// select-for-update without waiting, and WAIT is select-for-update that waits for the
		// lock. Any other value raises YCP0450.
		if(selectMethod==null || "NONE".equals(selectMethod)){
			return (YFS_Classification_Purpose)selectEntityWithWhereClausePS(ctx,whereClause,false,false,null,arr);
		} else if("NO_WAIT".equals(selectMethod)){
			return (YFS_Classification_Purpose)selectEntityWithWhereClausePS(ctx,whereClause,true,false,null,arr);
		} else if("WAIT".equals(selectMethod)){
			return (YFS_Classification_Purpose)selectEntityWithWhereClausePS(ctx,whereClause,true,true,null,arr);
		}
		// Any SelectMethod other than NONE, NO_WAIT or WAIT, when a key was found, is rejected
		// rather than falling back to a plain read.
		throw new YFCException("YCP0450");
	}

	/**
	 * 
	 * Inserts the record into the database.
	 */
	public void insert(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		insert( ctx, (YFS_Classification_PurposeBase)aDBObject);
	}

	/**
	 * 
	 * Inserts the record into the database.
	 */
	public void insert(YFCDBContext ctx, YFS_Classification_PurposeBase aDBObject) throws YFCDBException {

		// The key has to exist before hang-offs are processed and before the insert, because both
		// may depend on it.
		processKeyForInsert(ctx, aDBObject);

		if(aDBObject.getDBContext()==null) {
			aDBObject.setDBContext(ctx);
		}

		updateHangoffRecursive(ctx,aDBObject);

		aDBObject.insertNoKeyGen();
	}

	private void processKeyForInsert( YFCDBContext ctx, YFS_Classification_PurposeBase aDBObject) {
		// The key is generated only when none is set, and in that case both timestamps are set
		// from the database clock. A caller-supplied key is inserted as given.
		if (isVoid((aDBObject.getClassification_Purpose_Key()))) {
			aDBObject.setClassification_Purpose_Key(getKey(ctx,getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}

	}


	/**
	 * 
	 * Sets default values for the attributes of the object.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Classification_PurposeBase obj) {
		// Non-nullable string columns default to a single space, not null; the result-set reader
		// trims this back to an empty string.
		if(obj.classification_Purpose_Key == null) {
			obj.classification_Purpose_Key = " ";
		}


		if(obj.classification_Purpose_Desc == null) {
			obj.classification_Purpose_Desc = " ";
		}


		if(obj.classification_Purpose_Code == null) {
			obj.classification_Purpose_Code = " ";
		}


		if(obj.organization_Code == null) {
			obj.organization_Code = " ";
		}


		if(obj.module_Name == null) {
			obj.module_Name = " ";
		}


		if(obj.attribute_Name == null) {
			obj.attribute_Name = " ";
		}


		if(obj.category_Domain_Key == null) {
			obj.category_Domain_Key = " ";
		}


		if(obj.lockid == 0) {
			obj.lockid = 0;
		}


		// Timestamps default to the database clock obtained through the context, not the
		// application server's clock.
		if(obj.createts == null) {
			obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		}


		if(obj.modifyts == null) {
			obj.modifyts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		}


		if(obj.createuserid == null) {
			obj.createuserid = " ";
		}


		if(obj.modifyuserid == null) {
			obj.modifyuserid = " ";
		}


		if(obj.createprogid == null) {
			obj.createprogid = " ";
		}


		if(obj.modifyprogid == null) {
			obj.modifyprogid = " ";
		}

	}


	/**
	 * 
	 * Inserts the record into the database without generating the key.
	 */
	public void insertNoKeyGen(YFCDBContext ctx, YFS_Classification_PurposeBase aDBObject) throws YFCDBException {

		// When history suppression applies to this context, writes are refused outright with
		// YCP0440 rather than silently skipped.
		if(suppressHistory(ctx, "insert")) {
			YFCException yex = new YFCException("YCP0440");
			throw yex;
		}
		preInsert(ctx,aDBObject);

		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_BEFORE_DB_INSERT,aDBObject);
		}
		String insertStmt = getInsertPreparedStatementString();
		PreparedStatement pstmt = null;

		startTimer("YFS_Classification_PurposeDBHome.insert");
		String sqlLog=sqlLogForInsertNoKeyGen(aDBObject,false);	
		try {
			pstmt = prepareCall(ctx,insertStmt);
			setValuesOnInsertPreparedStatement(pstmt,aDBObject);
			int euRetVal =  pstmt.executeUpdate();
			// Exactly one inserted row is expected; any other count raises YFC0011 with the
			// statement text attached.
			if (euRetVal != 1) {
				YFCException yex = new YFCException("YFC0011");
				yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is ["+insertStmt+"]");
				throw yex;
			} 
			// Flags are reset only after the insert succeeds, and before post-insert processing
			// and after-insert extensions run.
			resetFlagsPostInsert(aDBObject);
			postInsert(ctx,aDBObject);
		} catch(SQLException ex) {
			YFCDBException dbex =  getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
			// The loggable SQL may not have been built before the failure; it is rebuilt with the
			// flag set so the exception always carries statement text.
			if(sqlLog==null) {
				sqlLog=sqlLogForInsertNoKeyGen(aDBObject,true);	
			}
			dbex.setSqlStatement(sqlLog);
			throw dbex;
		}finally {
			endTimer("YFS_Classification_PurposeDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_AFTER_DB_INSERT,aDBObject);
		}
	}


	protected String getSQLLogForInsertNoKeyGen( YFCEntity entity) {
		YFS_Classification_PurposeBase aDBObject = (YFS_Classification_PurposeBase)entity;
		StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName());
		istmt.append("(CLASSIFICATION_PURPOSE_KEY,CLASSIFICATION_PURPOSE_DESC,CLASSIFICATION_PURPOSE_CODE,ORGANIZATION_CODE,SUB_CAT_ORG_CODE,MODULE_NAME,ATTRIBUTE_NAME,CATEGORY_DOMAIN_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append( " ( " );

		//classification_Purpose_Key
		istmt.append("'").append((fixDBStringForPS(aDBObject.classification_Purpose_Key))).append("'");

		//classification_Purpose_Desc
		istmt.append(",").append("'").append((fixDBStringForPS(aDBObject.classification_Purpose_Desc))).append("'");

		//classification_Purpose_Code
		istmt.append(",").append("'").append((fixDBStringForPS(aDBObject.classification_Purpose_Code))).append("'");

		//organization_Code
		istmt.append(",").append("'").append((fixDBStringForPS(aDBObject.organization_Code))).append("'");

		//sub_Cat_Org_Code
		istmt.append(",").append("'").append((fixDBStringForPS(aDBObject.sub_Cat_Org_Code))).append("'");

		//module_Name
		istmt.append(",").append("'").append((fixDBStringForPS(aDBObject.module_Name))).append("'");

		//attribute_Name
		istmt.append(",").append("'").append((fixDBStringForPS(aDBObject.attribute_Name))).append("'");

		//category_Domain_Key
		istmt.append(",").append("'").append((fixDBStringForPS(aDBObject.category_Domain_Key))).append("'");

		//lockid
		istmt.append(",").append(aDBObject.lockid);

		//createts
		istmt.append(",").append("'").append((YFCCommon.isVoid(aDBObject.createts)) ? YTimestamp.getNullTimestamp().getString() :aDBObject.createts.getString()).append("'");

		//modifyts
		istmt.append(",").append("'").append((YFCCommon.isVoid(aDBObject.modifyts)) ? YTimestamp.getNullTimestamp().getString() :aDBObject.modifyts.getString()).append("'");

		//createuserid
		istmt.append(",").append("'").append((fixDBStringForPS(aDBObject.createuserid))).append("'");

		//modifyuserid
		istmt.append(",").append("'").append((fixDBStringForPS(aDBObject.modifyuserid))).append("'");

		//createprogid
		istmt.append(",").append("'").append((fixDBStringForPS(aDBObject.createprogid))).append("'");

		//modifyprogid
		istmt.append(",").append("'").append((fixDBStringForPS(aDBObject.modifyprogid))).append("'");

		istmt.append( "  ) " );
		return istmt.toString();
	}

	protected String getInsertPreparedStatementString() {
		String insertStmt="INSERT  "+getSQLComment()+"  INTO "+ getTableName()+"(CLASSIFICATION_PURPOSE_KEY,CLASSIFICATION_PURPOSE_DESC,CLASSIFICATION_PURPOSE_CODE,ORGANIZATION_CODE,SUB_CAT_ORG_CODE,MODULE_NAME,ATTRIBUTE_NAME,CATEGORY_DOMAIN_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		return insertStmt;
	}


	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {

		String insertStmt = this.getInsertPreparedStatementString();
		return prepareCall(ctx,insertStmt);
	}

	/**
	 * Audit user and program fields are filled from the context unless the caller explicitly set a
	 * non-empty value (flags 11..14 correspond to CREATEUSERID..MODIFYPROGID). A new row always
	 * starts at lockid 0.
	 */
	private void setDBHouseKeepingFieldsForInsert( YFCDBContext ctx, YFS_Classification_PurposeBase aDBObject) {
		//set house keeping fields that are not already set
		if(!aDBObject.flags.get(12) || YFCCommon.isVoid( aDBObject.modifyuserid )) {
			//set modifyuserid
			aDBObject.setModifyuserid(ctx.getUserID());
		}
		if(!aDBObject.flags.get(11) || YFCCommon.isVoid( aDBObject.createuserid )) {
			//set createuserid
			aDBObject.setCreateuserid(ctx.getUserID());
		}
		if(!aDBObject.flags.get(14) || YFCCommon.isVoid( aDBObject.modifyprogid )) {
			//set modifyprogid
			aDBObject.setModifyprogid(ctx.getProgID());
		}
		if(!aDBObject.flags.get(13) || YFCCommon.isVoid( aDBObject.createprogid )) {
			//set createprogid
			aDBObject.setCreateprogid(ctx.getProgID());
		}

		aDBObject.setLockid(0);

	}

	/**
	 * House-keeping values are set first, so setDefaults fills only what is still null.
	 * sub_Cat_Org_Code is deliberately absent from both default methods, which keeps it nullable.
	 */
	private void preInsert(YFCDBContext ctx, YFS_Classification_PurposeBase aDBObject) {
		setDBHouseKeepingFieldsForInsert( ctx, aDBObject);
		setDefaults(ctx,aDBObject);
		setStringDefaults(aDBObject);
		setNumberDefaults(aDBObject);
	}

	/**
	 * Batch inserts take the same key-generation and default steps as a single insert.
	 */
	protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
		YFS_Classification_PurposeBase aDBObject = (YFS_Classification_PurposeBase) entity;
		processKeyForInsert(ctx,aDBObject);
		preInsert(ctx, aDBObject);
	}

	protected void setValuesOnInsertPreparedStatement( PreparedStatement pstmt,YFCEntity entity)throws SQLException {
		YFS_Classification_PurposeBase aDBObject = (YFS_Classification_PurposeBase) entity;
		pstmt.setString(1, fixDBStringForPS(aDBObject.classification_Purpose_Key,false));
		pstmt.setString(2, fixDBStringForPS(aDBObject.classification_Purpose_Desc,false));
		pstmt.setString(3, fixDBStringForPS(aDBObject.classification_Purpose_Code,false));
		pstmt.setString(4, fixDBStringForPS(aDBObject.organization_Code,false));

		// Column 5 is the only parameter bound as SQL NULL. All others go through fixDBStringForPS
		// or receive a null timestamp instead.
		if (aDBObject.sub_Cat_Org_Code == null) {
			pstmt.setNull(5,Types.VARCHAR);
		} else {
			pstmt.setString(5, fixDBStringForPS(aDBObject.sub_Cat_Org_Code,false));
		}

		pstmt.setString(6, fixDBStringForPS(aDBObject.module_Name,false));
		pstmt.setString(7, fixDBStringForPS(aDBObject.attribute_Name,false));
		pstmt.setString(8, fixDBStringForPS(aDBObject.category_Domain_Key,false));
		pstmt.setLong(9, aDBObject.lockid);

		// A void timestamp is stored as the framework's null timestamp rather than SQL NULL.
		if (YFCCommon.isVoid(aDBObject.createts)) {
			pstmt.setTimestamp(10,new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
		} else {
			pstmt.setTimestamp(10,new java.sql.Timestamp((aDBObject.createts).getTime()));
		}

		if (YFCCommon.isVoid(aDBObject.modifyts)) {
			pstmt.setTimestamp(11,new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
		} else {
			pstmt.setTimestamp(11,new java.sql.Timestamp((aDBObject.modifyts).getTime()));
		}

		pstmt.setString(12, fixDBStringForPS(aDBObject.createuserid,false));
		pstmt.setString(13, fixDBStringForPS(aDBObject.modifyuserid,false));
		pstmt.setString(14, fixDBStringForPS(aDBObject.createprogid,false));
		pstmt.setString(15, fixDBStringForPS(aDBObject.modifyprogid,false));
	}


	protected void setDBDates(YFCDBContext ctx, YFS_Classification_PurposeBase obj) {


		if(obj.createts == null) {
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}


		if(obj.modifyts == null) {
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}


	}


	/**
	 * 
	 * Sets default values for the string attributes of the object.
	 */
	protected void setStringDefaults(YFS_Classification_PurposeBase obj) {
		if(obj.classification_Purpose_Key == null) {
			obj.classification_Purpose_Key = " ";
		}


		if(obj.classification_Purpose_Desc == null) {
			obj.classification_Purpose_Desc = " ";
		}


		if(obj.classification_Purpose_Code == null) {
			obj.classification_Purpose_Code = " ";
		}


		if(obj.organization_Code == null) {
			obj.organization_Code = " ";
		}


		if(obj.module_Name == null) {
			obj.module_Name = " ";
		}


		if(obj.attribute_Name == null) {
			obj.attribute_Name = " ";
		}


		if(obj.category_Domain_Key == null) {
			obj.category_Domain_Key = " ";
		}


		if(obj.createuserid == null) {
			obj.createuserid = " ";
		}


		if(obj.modifyuserid == null) {
			obj.modifyuserid = " ";
		}


		if(obj.createprogid == null) {
			obj.createprogid = " ";
		}


		if(obj.modifyprogid == null) {
			obj.modifyprogid = " ";
		}



	}



	/**
	 * 
	 * Sets default values for the numeric attributes of the object.
	 */
	protected void setNumberDefaults(YFS_Classification_PurposeBase obj) {
	}




	/**
	 * 
	 * Recursively updates an entire tree. The update includes resolving the
	 * primary keys for the rows being updated/inserted, therefore the tree
	 * needs to go in with the same context.
	 */
	public void updateRecursive(YFCDBContext ctx,YFS_Classification_PurposeBase obj) throws YFCDBException {

		// This is a re-entrancy guard: an object already being written, or whose hang-offs are
		// being processed, is skipped so cycles between related objects do not recurse forever.
		if ((obj.updateInProgress) || (obj.updateHangoffInProgress)){
			return;
		}
		try {
			obj.updateInProgress = true;

			// Parent rows are written first so their keys can be copied into this row's
			// foreign-key columns before it is inserted or updated.
			if (obj.categoryDomain != null) {
				obj.categoryDomain.updateRecursive();
				obj.setCategory_Domain_Key(obj.categoryDomain.getCategory_Domain_Key());
			}

			if (obj.organization != null) {
				obj.organization.updateRecursive();
				obj.setOrganization_Code(obj.organization.getOrganization_Code());
			}

			if (obj.isNewRecord()){
				obj.setDBContext(ctx);
				obj.insert();
			}
			else{
				if(obj.getDBContext()==null) {
					obj.setDBContext(ctx);
				}
				obj.update();
			}
		} finally {
			// The guard is always cleared, even on failure, so later writes of the same object are
			// not skipped.
			obj.updateInProgress = false;
		}
	}


	/**
	 * 
	 * Updates the object in database with optimistic lockid.
	 */
	/*default*/  final void basicUpdate(YFCDBContext ctx, YFS_Classification_PurposeBase  aDBObject) throws YFCDBException{

		update(ctx,aDBObject,null);

	}

	/**
	 * 
	 * Updates the object in database without optimistic lockid.
	 */
	public void updateNoCheck(YFCDBContext ctx, YFS_Classification_PurposeBase aDBObject)throws YFCDBException {
		if ((aDBObject == null) || (! aDBObject.hasChanged())) {
			return;
		}
		// Setting -1 turns off the lockid check for this update only if the object has changes; an
		// unchanged object returns before this point.
		aDBObject.setLockid(-1L);
		update(ctx,aDBObject,null);
	}

	public void updateWithLockid(YFCDBContext ctx, YFS_Classification_PurposeBase aDBObject)throws YFCDBException {
		if ((aDBObject == null) || (!aDBObject.hasChanged())) {
			return;
		}
		// The old lockid is put back into the object so the WHERE clause matches the stored row,
		// and the caller's value is passed on to become the new LOCKID. With no old value
		// recorded, the lockid check is turned off instead (-1).
		Long oldLockid = (Long) aDBObject.getOldValue("Lockid");
		Long newLockid = aDBObject.getLockid();
		if(oldLockid == null){
			aDBObject.setLockid(-1L);
		}else{
			aDBObject.setLockid(oldLockid);
		}
		update(ctx, aDBObject,newLockid);

	}


	/**
	 * 
	 * Updates the object in database.
	 */

	public void update(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException{
		update( ctx,(YFS_Classification_PurposeBase) aDBObject);
	}


	public void update(YFCDBContext ctx, YFS_Classification_PurposeBase aDBObject) throws YFCDBException{
		if(aDBObject.getDBContext()==null) {
			aDBObject.setDBContext(ctx);
		}
		basicUpdate(ctx,aDBObject);
	}
	/**
	 * 
	 * Updates the object in database.
	 */

	/*default*/ final void update(YFCDBContext ctx, YFS_Classification_PurposeBase aDBObject, Long newLockid) throws YFCDBException{
		if(suppressHistory(ctx,"update")){
			YFCException yex = new YFCException("YCP0441");
			throw yex;
		}

		updateHangoffRecursive(ctx,aDBObject);

		// Hang-offs are processed before the unchanged check, so children are still saved when
		// this row itself has no changes.
		if ((aDBObject == null) || (!aDBObject.hasChanged())) {
			return;
		}

		// The modify audit fields are stamped before extensions run, so before-update extensions
		// see the values that will be written.
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		if(!DISABLE_EXTENSIONS) {
			this.invokeDataSecurityExtensions(ctx,"beforeUpdate", aDBObject);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_BEFORE_DB_UPDATE, aDBObject);
		}
		// A lockid of -1 turns off optimistic locking for this statement, so the WHERE clause
		// checks only the key. updateNoCheck and deleteNoCheck rely on this by setting -1 before
		// calling.
		boolean lockidCheck = aDBObject.getLockid() != -1;
		StringBuffer updclause = new StringBuffer();
		StringBuffer updclauseLog = new StringBuffer();
		getPreparedStatementForUpdate( aDBObject,newLockid, updclause, updclauseLog);

		// This removes the leading comma of the first "," + column fragment. The buffer is never
		// empty at this point, because LOCKID is always appended.
		updclause.deleteCharAt(0);

		updclause.insert(0,"update "+getSQLComment()+" "+getTableName()+"  set ");
		updclause.append(" WHERE ");

		updclauseLog.deleteCharAt(0);

		updclauseLog.insert(0,"update "+getSQLComment()+" "+getTableName()+"  set ");
		updclauseLog.append(" WHERE ");

		if(lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
			updclauseLog.append(" LOCKID = ? ");
			updclauseLog.append(" AND ");
		}
		updclause.append("CLASSIFICATION_PURPOSE_KEY= ? ");
		updclauseLog.append("CLASSIFICATION_PURPOSE_KEY= ? ");

		String updateLog=updclauseLog.toString();
		startTimer("YFS_Classification_PurposeDBHome.update");
		sqlLog(updateLog);

		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());

			// Parameters are bound in exactly the order getPreparedStatementForUpdate appended the
			// "= ?" columns, and under the same flag and null conditions. Changing the conditions
			// in one method without the other shifts every later bind.
			int paramIndex = 1;



			if (aDBObject.flags.get(1) && aDBObject.classification_Purpose_Desc != null) {
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.classification_Purpose_Desc,false));
				paramIndex++;
			}


			if (aDBObject.flags.get(2) && aDBObject.classification_Purpose_Code != null) {
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.classification_Purpose_Code,false));
				paramIndex++;
			}


			if (aDBObject.flags.get(3) && aDBObject.organization_Code != null) {
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.organization_Code,false));
				paramIndex++;
			}


			if (aDBObject.flags.get(4)) {

				if (aDBObject.sub_Cat_Org_Code == null) {
					pstmt.setNull(paramIndex,Types.VARCHAR);
				} else {
					pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.sub_Cat_Org_Code,false));
				}
				paramIndex++;
			}


			if (aDBObject.flags.get(5) && aDBObject.module_Name != null) {
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.module_Name,false));
				paramIndex++;
			}


			if (aDBObject.flags.get(6) && aDBObject.attribute_Name != null) {
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.attribute_Name,false));
				paramIndex++;
			}


			if (aDBObject.flags.get(7) && aDBObject.category_Domain_Key != null) {
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.category_Domain_Key,false));
				paramIndex++;
			}


			// The new lockid is computed the same way as in getPreparedStatementForUpdate, so the
			// logged value and the bound value agree. A non-null newLockid comes only from
			// updateWithLockid.
			long lock = (newLockid==null)?getNextLockId(aDBObject.lockid):newLockid.longValue();
			pstmt.setLong(paramIndex,lock);
			paramIndex++;
			aDBObject.fireLockIdChange(lock);	

			if (aDBObject.flags.get(10)) {

				if (YFCCommon.isVoid(aDBObject.modifyts)) {
					// When modifyts is void but not null, the placeholder still exists, so the
					// null timestamp is bound to keep the parameter count right. When modifyts is
					// null, no MODIFYTS column was added, so nothing is bound.
					if (aDBObject.modifyts != null) {
						pstmt.setTimestamp(paramIndex,new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
						paramIndex++;
					}
				} else {
					pstmt.setTimestamp(paramIndex,new java.sql.Timestamp((aDBObject.modifyts).getTime()));
					paramIndex++;
				}
			}


			if (aDBObject.flags.get(12) && aDBObject.modifyuserid != null) {
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.modifyuserid,false));
				paramIndex++;
			}


			if (aDBObject.flags.get(14) && aDBObject.modifyprogid != null) {
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.modifyprogid,false));
				paramIndex++;
			}


			if(lockidCheck) {
				// The WHERE LOCKID check uses the lockid the object was read with; the field is
				// only advanced to the new value after the row is updated.
				pstmt.setLong(paramIndex++, aDBObject.lockid);
			}
			this.setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.classification_Purpose_Key,false,true); 

			int euRetVal =  pstmt.executeUpdate();
			// Exactly one row must change. Zero rows means the key is missing or, when locking is
			// on, another transaction changed the lockid first. Either case raises YFC0009 and
			// leaves flags and lockid untouched.
			if (euRetVal != 1) {
				YFCException yex = new YFCException("YFC0009");
				yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is ["+updateLog+"]");
				throw yex;
			} 
			// Flags are cleared and the lockid advanced only after a successful write, so a failed
			// update can be retried with the same changed columns.
			aDBObject.setFlags(false);
			aDBObject.lockid = lock;
		} catch(SQLException ex) {
			YFCDBException dbex =  getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(updateLog);
			throw dbex;
		} finally {
			endTimer("YFS_Classification_PurposeDBHome.update",updateLog);
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_AFTER_DB_UPDATE, aDBObject);
		}

	}
	/**
	 * 
	 * Updates the objects in database with the query builder
	 */

	public int updateWithWhere(YFCDBContext ctx, YFS_Classification_PurposeBase aDBObject, PLTQueryBuilder pltQryBuilder) throws YFCDBException{
		return updateWithWhere(ctx, aDBObject, pltQryBuilder,false);
	}
	/**
	 * 
	 * Updates the objects in database with the query builder
	 */

	public int updateWithWhere(YFCDBContext ctx, YFS_Classification_PurposeBase aDBObject, PLTQueryBuilder pltQryBuilder, boolean forceLockid) throws YFCDBException{
		if(suppressHistory(ctx,"updateWithWhere")){
			YFCException yex = new YFCException("YCP0441");
			throw yex;
		}


		if(pltQryBuilder!=null) {
			// The builder is cloned so that data-security extensions, which receive it, cannot
			// change the caller's copy.
			pltQryBuilder = pltQryBuilder.clone();
		}


		updateHangoffRecursive(ctx,aDBObject);

		if ((aDBObject == null) || (!aDBObject.hasChanged())) {
			return 0;
		}

		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx,"beforeUpdateWithWhere",pltQryBuilder);
		}
		// lockidCheck is computed here but the shown statement uses only the caller's where
		// clause; the lock column is handled by the forceLockid branch below.
		boolean lockidCheck = aDBObject.getLockid() != -1;
		StringBuffer updclause = new StringBuffer();
		List clobList = null;
		List blobList = null;

		//Update Columns
		int euRetVal = 0;
		if (aDBObject.flags.get(1) && aDBObject.classification_Purpose_Desc != null) {
			updclause.append(",CLASSIFICATION_PURPOSE_DESC = ");
			updclause.append('\'');
			// Values are inlined into the SQL text here, not bound. An empty string is written as
			// a single space, matching the " " defaults used on insert for columns that must not
			// be empty.
			if (aDBObject.classification_Purpose_Desc.length() != 0) {
				updclause.append(fixDBString(aDBObject.classification_Purpose_Desc,false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');		

		}


		if (aDBObject.flags.get(2) && aDBObject.classification_Purpose_Code != null) {
			updclause.append(",CLASSIFICATION_PURPOSE_CODE = ");
			updclause.append('\'');
			if (aDBObject.classification_Purpose_Code.length() != 0) {
				updclause.append(fixDBString(aDBObject.classification_Purpose_Code,false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');		

		}


		if (aDBObject.flags.get(3) && aDBObject.organization_Code != null) {
			updclause.append(",ORGANIZATION_CODE = ");
			updclause.append('\'');
			if (aDBObject.organization_Code.length() != 0) {
				updclause.append(fixDBString(aDBObject.organization_Code,false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');		

		}


		// SUB_CAT_ORG_CODE is written whenever its flag is set, including to SQL null, unlike the
		// other columns, which are skipped when null.
		if (aDBObject.flags.get(4)) {
			updclause.append(",SUB_CAT_ORG_CODE = ");
			if (aDBObject.sub_Cat_Org_Code == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.sub_Cat_Org_Code,false));
				updclause.append('\'');
			}
		}


		if (aDBObject.flags.get(5) && aDBObject.module_Name != null) {
			updclause.append(",MODULE_NAME = ");
			updclause.append('\'');
			if (aDBObject.module_Name.length() != 0) {
				updclause.append(fixDBString(aDBObject.module_Name,false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');		

		}


		if (aDBObject.flags.get(6) && aDBObject.attribute_Name != null) {
			updclause.append(",ATTRIBUTE_NAME = ");
			updclause.append('\'');
			if (aDBObject.attribute_Name.length() != 0) {
				updclause.append(fixDBString(aDBObject.attribute_Name,false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');		

		}


		if (aDBObject.flags.get(7) && aDBObject.category_Domain_Key != null) {
			updclause.append(",CATEGORY_DOMAIN_KEY = ");
			updclause.append('\'');
			if (aDBObject.category_Domain_Key.length() != 0) {
				updclause.append(fixDBString(aDBObject.category_Domain_Key,false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');		

		}


		// With forceLockid, LOCKID is set to the object's value, and only if it was changed.
		// Otherwise the database increments it, so every matched row moves to a new version even
		// though the object's lockid is not updated.
		if(forceLockid) {
			if (aDBObject.flags.get(8)) {
				updclause.append(",LOCKID = ").append(aDBObject.lockid);
			}
		}else {
			updclause.append(",LOCKID = LOCKID + 1");
		}

		if (aDBObject.flags.get(10) && aDBObject.modifyts != null) {
			updclause.append(",MODIFYTS = ");
			updclause.append(formatTimestamp(aDBObject.modifyts));
		}


		if (aDBObject.flags.get(12) && aDBObject.modifyuserid != null) {
			updclause.append(",MODIFYUSERID = ");
			updclause.append('\'');
			if (aDBObject.modifyuserid.length() != 0) {
				updclause.append(fixDBString(aDBObject.modifyuserid,false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');		

		}


		if (aDBObject.flags.get(14) && aDBObject.modifyprogid != null) {
			updclause.append(",MODIFYPROGID = ");
			updclause.append('\'');
			if (aDBObject.modifyprogid.length() != 0) {
				updclause.append(fixDBString(aDBObject.modifyprogid,false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');		

		}



		updclause.deleteCharAt(0);

		updclause.insert(0,"update "+getSQLComment()+" "+getTableName()+"  set ");
		// Only the where clause of the builder is appended, and its values are bound as the only
		// parameters. With no builder, the update has no WHERE and applies to every row.
		if(!YFCCommon.isVoid(pltQryBuilder)) {
			updclause.append(whereText(pltQryBuilder.getWhereClause()));
		}
		startTimer("YFS_Classification_PurposeDBHome.update");
		sqlLog(updclause);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx, updclause.toString());
			if(!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			}
			euRetVal =  pstmt.executeUpdate();
			// Returns the number of rows touched; zero is not treated as an error here, unlike
			// update.
			aDBObject.setFlags(false);
		} catch(SQLException ex) {
			YFCDBException dbex =  getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(updclause.toString());
			throw dbex;
		} finally {
			endTimer("YFS_Classification_PurposeDBHome.update",updclause.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}
	/**
	 * 
	 * Removes the object from the database.
	 */
	public void deleteNoCheck(YFCDBContext ctx, YFS_Classification_PurposeBase aDBObject)throws YFCDBException {
		// -1 makes the delete match on the key alone, whatever the stored LOCKID.
		aDBObject.setLockid(-1L);
		delete(ctx,aDBObject,true);
	}

	/**
	 * 
	 * Removes the object from the database.
	 */
	public void delete(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException{
		delete( ctx, (YFS_Classification_PurposeBase) aDBObject );
	}

	/**
	 * 
	 * Removes the object from the database.
	 */
	public void delete(YFCDBContext ctx, YFS_Classification_PurposeBase aDBObject) {
		if(aDBObject.getDBContext()==null) {
			aDBObject.setDBContext(ctx);
		}
		basicDelete(ctx,aDBObject);
	}

	/**
	 * 
	 * Removes the object from the database.
	 */
	public void delete(YFCDBContext ctx, YFS_Classification_PurposeBase aDBObject,boolean bDeleteHangoff) {

		StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");

		if(suppressHistory(ctx,"delete")){
			YFCException yex = new YFCException("YCP0442");
			throw yex;
		}

		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_BEFORE_DB_DELETE, aDBObject);
		}

		// Same rule as update: lockid -1 deletes by key alone; otherwise the stored LOCKID must
		// still equal the object's.
		boolean lockidCheck = aDBObject.getLockid() != -1;
		if(lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
		}

		deleteStmt.append("CLASSIFICATION_PURPOSE_KEY= ? ");

		PreparedStatement stmt = null;
		try {
			startTimer("YFS_Classification_PurposeDBHome.delete");
			sqlLog(deleteStmt);
			stmt = prepareCall(ctx,deleteStmt.toString());
			int parameterIndex = 1;

			if(lockidCheck) {
				stmt.setLong(parameterIndex++, aDBObject.getLockid());
			}

			this.setStringIntoPS(ctx,stmt,parameterIndex++,aDBObject.classification_Purpose_Key,false,true);
			if (stmt.executeUpdate() != 1) {
				YFCException yex = new YFCException("YFC0010");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
				throw yex;
			}
		} catch(SQLException ex) {
			YFCDBException dbex =  getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
			endTimer("YFS_Classification_PurposeDBHome.delete",deleteStmt.toString());
			closeStatement(stmt);
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * 
	 *  Please note that the Attributes (Column Names) in the where Clause would be replaced with TableName.Attributename (Column Name)
	 */
	public int deleteWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder ) {


		// Cloned so that extensions cannot alter the caller's builder.
		if(pltQryBuilder!=null) {
			pltQryBuilder = pltQryBuilder.clone();
		}



		if(!DISABLE_EXTENSIONS) {
			this.invokeDataSecurityExtensions(ctx,"beforeDeleteWithWhere",pltQryBuilder);
		}

		StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// With no builder, the delete has no WHERE clause and removes every row in the table.
		if(!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}

		// The suppression check runs after the data-security extension has seen the builder but
		// before any SQL is prepared.
		if(suppressHistory(ctx,"deleteWithWhere")){
			YFCException yex = new YFCException("YCP0442");
			throw yex;
		}

		PreparedStatement pstmt = null;

		int euRetVal = 0;
		try {
			startTimer("YFS_Classification_PurposeDBHome.delete");
			sqlLog(deleteStmt);

			pstmt = prepareCall(ctx,deleteStmt.toString());
			if(!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			}
			euRetVal =  pstmt.executeUpdate();
		} catch(SQLException ex) {
			YFCDBException dbex =  getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
			endTimer("YFS_Classification_PurposeDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

	/**
	 * 
	 * Removes the object from the database.
	 */
	/*default*/ final void basicDelete(YFCDBContext ctx, YFS_Classification_PurposeBase aDBObject)throws YFCDBException {

		// Data-security extensions run before the delete extension points and before the statement
		// is built.
		if(!DISABLE_EXTENSIONS) {
			this.invokeDataSecurityExtensions(ctx,"beforeDelete",aDBObject);
		}


		this.delete(ctx,aDBObject,true);

	}

	/**
	 * 
	 * Purges the object from the database.
	 */
	public void purge(YFCDBContext ctx, YFS_Classification_PurposeBase aDBObject) {

		this.delete(ctx,aDBObject,false);

	}

	/**
	 * 
	 * Recursively deletes the complete tree.
	 */
	public void deleteRecursive(YFCDBContext ctx,YFS_Classification_PurposeBase obj)throws YFCDBException {
		try {
			if(obj.getDBContext()==null) {
				obj.setDBContext(ctx);
			}
			obj.delete();
		} catch (Throwable t) {
			throw t;
		}
	}



	@Override
	public  void resetCache(YFCDBContext ctx){
	}
	/**
	 * This builds two parallel texts: updclause with placeholders for execution and updclauseLog
	 * with literal values for logging. Both must append columns under the same conditions and in
	 * the same order as the binds in update.
	 */
	private void getPreparedStatementForUpdate(YFS_Classification_PurposeBase aDBObject,Long newLockid, StringBuffer updclause,StringBuffer updclauseLog) {
		if (aDBObject.flags.get(1) && aDBObject.classification_Purpose_Desc != null) {
			updclause.append(",CLASSIFICATION_PURPOSE_DESC = ? ");
			updclauseLog.append(",CLASSIFICATION_PURPOSE_DESC = ");
			updclauseLog.append('\'');
			if (aDBObject.classification_Purpose_Desc.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.classification_Purpose_Desc,false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');		

		}


		if (aDBObject.flags.get(2) && aDBObject.classification_Purpose_Code != null) {
			updclause.append(",CLASSIFICATION_PURPOSE_CODE = ? ");
			updclauseLog.append(",CLASSIFICATION_PURPOSE_CODE = ");
			updclauseLog.append('\'');
			if (aDBObject.classification_Purpose_Code.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.classification_Purpose_Code,false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');		

		}


		if (aDBObject.flags.get(3) && aDBObject.organization_Code != null) {
			updclause.append(",ORGANIZATION_CODE = ? ");
			updclauseLog.append(",ORGANIZATION_CODE = ");
			updclauseLog.append('\'');
			if (aDBObject.organization_Code.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.organization_Code,false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');		

		}


		if (aDBObject.flags.get(4)) {
			updclause.append(",SUB_CAT_ORG_CODE = ? ");
			updclauseLog.append(",SUB_CAT_ORG_CODE = ");
			if (aDBObject.sub_Cat_Org_Code == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.sub_Cat_Org_Code,false));
				updclauseLog.append('\'');
			}
		}


		if (aDBObject.flags.get(5) && aDBObject.module_Name != null) {
			updclause.append(",MODULE_NAME = ? ");
			updclauseLog.append(",MODULE_NAME = ");
			updclauseLog.append('\'');
			if (aDBObject.module_Name.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.module_Name,false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');		

		}


		if (aDBObject.flags.get(6) && aDBObject.attribute_Name != null) {
			updclause.append(",ATTRIBUTE_NAME = ? ");
			updclauseLog.append(",ATTRIBUTE_NAME = ");
			updclauseLog.append('\'');
			if (aDBObject.attribute_Name.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.attribute_Name,false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');		

		}


		if (aDBObject.flags.get(7) && aDBObject.category_Domain_Key != null) {
			updclause.append(",CATEGORY_DOMAIN_KEY = ? ");
			updclauseLog.append(",CATEGORY_DOMAIN_KEY = ");
			updclauseLog.append('\'');
			if (aDBObject.category_Domain_Key.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.category_Domain_Key,false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');		

		}


		updclause.append(",LOCKID = ? ");
		long lockTmp = (newLockid==null)?getNextLockId(aDBObject.lockid):newLockid.longValue();
		updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));


		if (aDBObject.flags.get(10) && aDBObject.modifyts != null) {
			updclause.append(",MODIFYTS = ? ");
			updclauseLog.append(",MODIFYTS = ");
			updclauseLog.append(formatTimestamp(aDBObject.modifyts));
		}


		if (aDBObject.flags.get(12) && aDBObject.modifyuserid != null) {
			updclause.append(",MODIFYUSERID = ? ");
			updclauseLog.append(",MODIFYUSERID = ");
			updclauseLog.append('\'');
			if (aDBObject.modifyuserid.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.modifyuserid,false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');		

		}


		if (aDBObject.flags.get(14) && aDBObject.modifyprogid != null) {
			updclause.append(",MODIFYPROGID = ? ");
			updclauseLog.append(",MODIFYPROGID = ");
			updclauseLog.append('\'');
			if (aDBObject.modifyprogid.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.modifyprogid,false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');		

		}


	}



	/**
	 * 
	 * Recursively updates Hangoffs.
	 */
	protected void updateHangoffRecursive(YFCDBContext ctx,YFS_Classification_PurposeBase obj) throws YFCDBException {



		// A null object or one already in hang-off processing returns at once. The flag is cleared
		// in finally so a failure does not leave it set.
		if ((obj == null) || (obj.updateHangoffInProgress)) {
			return;
		}

		try {
			obj.updateHangoffInProgress = true;


		} finally {
			obj.updateHangoffInProgress = false;
		}
	}

	/**
	 * This is used to denote if the table has data security applied.
	 */
	public boolean isDataSecurityEnabled() {
		return true;
	}

	public void addToBatch(YFCDBContext ctx,YFS_Classification_PurposeBase aDBObject) throws YFCDBException {
		// The pool partition is pushed with the table name as a fact so connection resolution can
		// route by table. It is always popped in finally, even when batching fails.
		String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
		try{
			ctx.getPoolResolver().addFact("TableName", this.getTableCode());
			internal_addToBatch(ctx, aDBObject);
		}finally{
			ctx.getPoolResolver().popPartition(partitionId);
		}
	}

	private void internal_addToBatch(YFCDBContext ctx,YFS_Classification_PurposeBase aDBObject) throws YFCDBException {

		// The batch size is taken from the context on every call, so the threshold can differ
		// between contexts.
		int counter = getBatchSize(ctx);
		int count = 0;
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		String updstmt = getPreparedStatement(ctx, aDBObject);
		PreparedStatement pstmt = null;

		// Pending batches live in the context, keyed first by table name and then by the exact
		// statement text. Objects with different sets of changed columns produce different text
		// and so collect in separate statements.
		Map batchUpdatemap = (Map) ctx.getMapForBatchUpdate();
		Map entityMap = (Map)batchUpdatemap.get(aDBObject.getTableName());
		// A new map is created for a table the first time; it is stored in the context only after
		// a row is successfully queued.
		if(YFCCommon.isVoid(entityMap)) {
			entityMap = new HashMap();
		}
		BatchHelper helper = (BatchHelper)entityMap.get(updstmt);
		if(!YFCCommon.isVoid(helper)){
			count = helper.getCount();
			pstmt = (PreparedStatement) helper.getPreparedStatement();
		}else{
			helper = new BatchHelper();
		}
		// The statement is prepared only when no pending one exists for this exact text, and count
		// restarts at zero for a new statement.
		if(YFCCommon.isVoid(pstmt)){
			try{
				count = 0;
				pstmt = this.prepareCall(ctx, updstmt);
			} catch(SQLException ex) {
				YFCDBException dbex =  getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				dbex.setSqlStatement(updstmt.toString());
				throw dbex;
			}
		}
		try{
			List clobList = null;
			List blobList = null;

			int flagCount = 0;

			if (aDBObject.flags.get(1) && aDBObject.classification_Purpose_Desc != null) {
				flagCount++;
				if (aDBObject.classification_Purpose_Desc.length() != 0) {
					this.setStringIntoPS(ctx,pstmt,flagCount,aDBObject.classification_Purpose_Desc,false,false);
				} else {
					pstmt.setString(flagCount," ");
				}		

			}


			if (aDBObject.flags.get(2) && aDBObject.classification_Purpose_Code != null) {
				flagCount++;
				if (aDBObject.classification_Purpose_Code.length() != 0) {
					this.setStringIntoPS(ctx,pstmt,flagCount,aDBObject.classification_Purpose_Code,false,false);
				} else {
					pstmt.setString(flagCount," ");
				}		

			}


			if (aDBObject.flags.get(3) && aDBObject.organization_Code != null) {
				flagCount++;
				if (aDBObject.organization_Code.length() != 0) {
					this.setStringIntoPS(ctx,pstmt,flagCount,aDBObject.organization_Code,false,true);
				} else {
					pstmt.setString(flagCount," ");
				}		

			}


			if (aDBObject.flags.get(4)) {
				flagCount++;
				if (aDBObject.sub_Cat_Org_Code == null) {
					pstmt.setString(flagCount,null);
				} else {
					this.setStringIntoPS(ctx,pstmt,flagCount,aDBObject.sub_Cat_Org_Code,false,true);
				}
			}


			if (aDBObject.flags.get(5) && aDBObject.module_Name != null) {
				flagCount++;
				if (aDBObject.module_Name.length() != 0) {
					this.setStringIntoPS(ctx,pstmt,flagCount,aDBObject.module_Name,false,false);
				} else {
					pstmt.setString(flagCount," ");
				}		

			}


			if (aDBObject.flags.get(6) && aDBObject.attribute_Name != null) {
				flagCount++;
				if (aDBObject.attribute_Name.length() != 0) {
					this.setStringIntoPS(ctx,pstmt,flagCount,aDBObject.attribute_Name,false,false);
				} else {
					pstmt.setString(flagCount," ");
				}		

			}


			if (aDBObject.flags.get(7) && aDBObject.category_Domain_Key != null) {
				flagCount++;
				if (aDBObject.category_Domain_Key.length() != 0) {
					this.setStringIntoPS(ctx,pstmt,flagCount,aDBObject.category_Domain_Key,false,true);
				} else {
					pstmt.setString(flagCount," ");
				}		

			}


			// The object is told its new lockid when the row is queued, before the batch actually
			// runs.
			long lock = getNextLockId(aDBObject.lockid);
			flagCount++;		
			pstmt.setString(flagCount, Long.toString(lock));
			aDBObject.fireLockIdChange(lock);



			if (aDBObject.flags.get(9) && aDBObject.createts != null) {
				flagCount++;
				pstmt.setTimestamp(flagCount, aDBObject.createts);

			}
			if (aDBObject.flags.get(10) && aDBObject.modifyts != null) {
				flagCount++;
				pstmt.setTimestamp(flagCount, aDBObject.modifyts);

			}


			if (aDBObject.flags.get(11) && aDBObject.createuserid != null) {
				flagCount++;
				if (aDBObject.createuserid.length() != 0) {
					this.setStringIntoPS(ctx,pstmt,flagCount,aDBObject.createuserid,false,false);
				} else {
					pstmt.setString(flagCount," ");
				}		

			}
			if (aDBObject.flags.get(12) && aDBObject.modifyuserid != null) {
				flagCount++;
				if (aDBObject.modifyuserid.length() != 0) {
					this.setStringIntoPS(ctx,pstmt,flagCount,aDBObject.modifyuserid,false,false);
				} else {
					pstmt.setString(flagCount," ");
				}		

			}


			if (aDBObject.flags.get(13) && aDBObject.createprogid != null) {
				flagCount++;
				if (aDBObject.createprogid.length() != 0) {
					this.setStringIntoPS(ctx,pstmt,flagCount,aDBObject.createprogid,false,false);
				} else {
					pstmt.setString(flagCount," ");
				}		

			}
			if (aDBObject.flags.get(14) && aDBObject.modifyprogid != null) {
				flagCount++;
				if (aDBObject.modifyprogid.length() != 0) {
					this.setStringIntoPS(ctx,pstmt,flagCount,aDBObject.modifyprogid,false,false);
				} else {
					pstmt.setString(flagCount," ");
				}		

			}



			// The last two binds follow the statement's WHERE order: the primary key, then the
			// lockid the object was read with.
			flagCount++;
			this.setStringIntoPS(ctx,pstmt,flagCount,aDBObject.getPrimaryKey(),false,true);
			flagCount++;
			pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));

			pstmt.addBatch();
			// A batch is sent once it reaches the configured size, and then the count restarts.
			// For example, with a batch size of 50, the 50th call executes all 50 rows. Rows below
			// the threshold stay queued in the helper in the context map.
			if(counter == ++count){
				pstmt.executeBatch();
				count = 0;
				pstmt.clearBatch();
			}
			helper.setCount(count);
			helper.setPreparedStatement(pstmt);
			entityMap.put(updstmt, helper);
			batchUpdatemap.put(aDBObject.getTableName(), entityMap);

		}
		catch(SQLException ex) {
			YFCDBException dbex =  getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(pstmt.toString());
			throw dbex;
		}

	}

	private String getPreparedStatement(YFCDBContext ctx, YFS_Classification_PurposeBase aDBObject) {

		PreparedStatement pstmt = null;

		StringBuffer stmt = new StringBuffer();

		if (aDBObject.flags.get(1) && aDBObject.classification_Purpose_Desc != null) {
			stmt.append(",CLASSIFICATION_PURPOSE_DESC = ? ");
		}


		if (aDBObject.flags.get(2) && aDBObject.classification_Purpose_Code != null) {
			stmt.append(",CLASSIFICATION_PURPOSE_CODE = ? ");
		}


		if (aDBObject.flags.get(3) && aDBObject.organization_Code != null) {
			stmt.append(",ORGANIZATION_CODE = ? ");
		}


		if (aDBObject.flags.get(4)) {
			stmt.append(",SUB_CAT_ORG_CODE = ? ");
		}


		if (aDBObject.flags.get(5) && aDBObject.module_Name != null) {
			stmt.append(",MODULE_NAME = ? ");
		}


		if (aDBObject.flags.get(6) && aDBObject.attribute_Name != null) {
			stmt.append(",ATTRIBUTE_NAME = ? ");
		}


		if (aDBObject.flags.get(7) && aDBObject.category_Domain_Key != null) {
			stmt.append(",CATEGORY_DOMAIN_KEY = ? ");
		}


		stmt.append(",LOCKID = ? ");

		if (aDBObject.flags.get(9) && aDBObject.createts != null) {
			stmt.append(",CREATETS = ? ");
		}


		if (aDBObject.flags.get(10) && aDBObject.modifyts != null) {
			stmt.append(",MODIFYTS = ? ");
		}


		if (aDBObject.flags.get(11) && aDBObject.createuserid != null) {
			stmt.append(",CREATEUSERID = ? ");
		}


		if (aDBObject.flags.get(12) && aDBObject.modifyuserid != null) {
			stmt.append(",MODIFYUSERID = ? ");
		}


		if (aDBObject.flags.get(13) && aDBObject.createprogid != null) {
			stmt.append(",CREATEPROGID = ? ");
		}


		if (aDBObject.flags.get(14) && aDBObject.modifyprogid != null) {
			stmt.append(",MODIFYPROGID = ? ");
		}


		// This drops the leading comma; the buffer always holds at least ",LOCKID = ? ", so it is
		// never empty.
		stmt.deleteCharAt(0);

		stmt.insert(0,"update "+getSQLComment()+" "+getTableName()+"  set ");
		stmt.append(" WHERE ");
		stmt.append("CLASSIFICATION_PURPOSE_KEY= ?");
		// Batched updates always check the lockid; they have no -1 bypass like update and delete.
		stmt.append(" AND LOCKID= ?");

		return stmt.toString();

	}

}
