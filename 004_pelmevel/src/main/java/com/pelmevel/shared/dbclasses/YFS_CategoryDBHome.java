/*
 * Maps the YFS_CATEGORY table to YFS_Category entities and back, through one shared home instance
 * that builds SELECT, INSERT, UPDATE, DELETE and batch-update SQL for it. Reads start in the
 * where-clause builders, which turn an XML element's attributes into SQL text or a PLTQueryBuilder
 * with bound values. They then pass through the base class select and list helpers to
 * getObjectFromRS, which copies result-set columns into entity fields and sets a loaded bit for
 * each. Writes are driven by the entity's flags bitset: only flagged columns enter UPDATE
 * statements, and the order in which clauses are appended must match the order in which their
 * parameters are bound. Recursive update and delete save linked parents first and child lists
 * afterwards, inside a pool-resolver partition tagged with TableType MASTER.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Asset;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Item;
import com.pelmevel.shared.dbi.YFS_Category_Locale;
import com.pelmevel.shared.dbi.YFS_Class_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Dtl;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Single shared home for the category table. It extends YFCEntityDBHome, whose select, list, key,
 * logging and statement helpers most methods here delegate to.
 */
public class YFS_CategoryDBHome extends YFCEntityDBHome 
{
	/**
	 * Created during class initialization before the static block below runs, because static
	 * initializers run in textual order. The registration there therefore sees a non-null
	 * instance; moving this field below that block would register null.
	 */
	protected static YFS_CategoryDBHome _instance = new YFS_CategoryDBHome();

	

	/**
	 * Replaces the instance that getInstance returns, for example with a subclass. The static
	 * block registered the original instance through setBaseDBHomeInstance, and nothing here
	 * registers the replacement.
	 */
	public static void setInstance(YFS_CategoryDBHome val) {
		_instance = val;
	}

	

	public static YFS_CategoryDBHome getInstance() {
		return _instance;
	}

	
	/**
	 * Entity attribute names, not column names, of the six audit columns.
	 * listWithWhereWithoutHKFields passes this set as its exclusion list.
	 */
	private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();
	private static final String[] supportedTableTypes;
	static {
		// Registers the home with the base class under its table name. This runs once when the
		// class loads, using the instance built by the field initializer above.
		setBaseDBHomeInstance("YFS_CATEGORY", YFS_CategoryDBHome.getInstance());
		
		
		dbHouseKeepingColumns.add("Modifyuserid");
		dbHouseKeepingColumns.add("Modifyprogid");
		dbHouseKeepingColumns.add("Createuserid");
		dbHouseKeepingColumns.add("Createprogid");
		dbHouseKeepingColumns.add("Modifyts");
		dbHouseKeepingColumns.add("Createts");
		
		// MASTER is the only type listed; updateRecursive and deleteRecursive add the same
		// TableType value as a pool-resolver fact.
		supportedTableTypes = new String[]{"MASTER"};
	}

	

	
	
	/**
	 * Extension point names handed to YFCExtensionPointRegistry around insert, update and delete
	 * unless YFCEntityDBHome.DISABLE_EXTENSIONS is set. The BEFORE hooks for insert and update see
	 * the entity after its housekeeping fields are filled. The AFTER hooks run only once the
	 * statement has succeeded, because every failure path throws first.
	 */
	public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_CategoryDBHome.BEFORE_DB_INSERT";
	public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_CategoryDBHome.BEFORE_DB_UPDATE";
	public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_CategoryDBHome.BEFORE_DB_DELETE";
	public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_CategoryDBHome.AFTER_DB_INSERT";
	public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_CategoryDBHome.AFTER_DB_UPDATE";
	public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_CategoryDBHome.AFTER_DB_DELETE";
	

	/**
	 * Used when a list call gets no ORDER BY text of its own. The leading and trailing spaces let
	 * it be concatenated straight onto a where clause. Rows sort by organization, then path,
	 * parent key, sequence number and category ID.
	 */
	public static final String DEFAULT_ORDER_BY				= " ORDER BY ORGANIZATION_CODE ,CATEGORY_PATH ,PARENT_CATEGORY_KEY ,SEQUENCE_NO ,CATEGORY_ID ";
	
	/**
	 * Loads the serialized attribute map that sits beside this class on the classpath, through
	 * loadAttributes. Other instances can come only from subclasses or code in this package.
	 */
	protected YFS_CategoryDBHome() {
		super();
		
		loadAttributes(YFS_CategoryDBHome.class.getResourceAsStream("YFS_CategoryAttributeMap.ser"));

	}

	
	
	@Override
	public String getTableCode() {
		
		return "YFS_CATEGORY";
	}

	
	@Override
	public String getTableName() {
		
		return "YFS_CATEGORY";
	}

	
	@Override
	protected boolean isKeyRandomized() {
		
		return false;
	}

	
	
		
	public String[] getSupportedTableTypes() {
		
		return supportedTableTypes;
	}

	
	@Override
	public String[] getPrimaryKeyAttrNames() {
		
		// A new array on every call, so a caller that changes it does not affect later callers.
		return new String[] {"CategoryKey"};
	}

	
	@Override
	public boolean isEntityConfiguredForTS() {
		
		return false;
	}
	
	
	
	
	@Override
	public String getEntityName() {
		
		return "Category";
	}
	
	
	@Override
	public YFCEntity newEntityInstance(YFCDBContext ctx) {
		return YFS_Category.newInstance(ctx);
	}

	
	
	@Override
	public String getXMLName() {
		
		return "Category";
	}

	
	@Override
	public String getListXMLName() {
		
		return "CategoryList";
	}
	
	
	
	public boolean isHistory() {
		return false;
	}

	 
	 
	 /**
	  * Convenience overloads that fill in defaults: columns passes through as null, and forUpd and
	  * wait are false, so the read takes no lock.
	  */
	 public YFS_Category selectWithWhere(YFCDBContext ctx, String aWhereClause) throws YFCDBException {
		 return selectWithWhere(ctx, aWhereClause, null);
	 }
	 
	 
	 
	 public YFS_Category selectWithWhere(YFCDBContext ctx, String aWhereClause, Set columns) throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, false, false, columns);
	 }
	
	 
	 
	public YFS_Category selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait) throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, forUpd, wait, null);
	}
	
	

	/**
	 * Every string-based single-row select ends here. forUpd asks for a locking read, and wait
	 * chooses between waiting and not waiting for the lock; selectWithKey maps SelectMethod
	 * NO_WAIT to (true, false) and WAIT to (true, true).
	 */
	public YFS_Category selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait, Set columns) {
		return (YFS_Category) super.selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait, columns);
	}
	
	
	
	

	 
	 
	 public YFS_Category selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder) throws YFCDBException {
		 
		 return selectWithWhere(ctx, queryBuilder, null);
	 }
	 
	 
	 
	 public YFS_Category selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, Set columns) throws YFCDBException {
		 
		return selectWithWhere(ctx, queryBuilder, false, false, columns);
	 }
	 
	 
	 
		
	public YFS_Category selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait) throws YFCDBException {
		
		return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);
	}
	
	
	
	
	/**
	 * Same as the string form, but the condition and its values travel in the query builder as
	 * bound parameters.
	 */
	public YFS_Category selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait, Set columns) {
		return (YFS_Category) super.selectEntityWithWhereClause(ctx, queryBuilder, forUpd, wait, columns);
	}

	

	
	
	 public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows) throws YFCDBException {
		 listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);	
	 }

	 

	 /**
	  * Appends ORDER BY text to the caller's where string before delegating. When isVoid reports
	  * sOrderBy empty, DEFAULT_ORDER_BY is used. For example, " WHERE STATUS = 'A'" becomes "
	  * WHERE STATUS = 'A'  ORDER BY ORGANIZATION_CODE ,..." with two spaces, because both this
	  * code and the constant add one.
	  */
	 public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy, List aList, int aMaxRows,Set columns) throws YFCDBException {
		 String orderBy = sOrderBy;
  	
		 if (isVoid(orderBy)) {
			 orderBy = DEFAULT_ORDER_BY;
		 }

		 if (!YFCCommon.isVoid(orderBy)) {
				aWhereClause += (" " + orderBy);
		 }
		 listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns); 
	 }
	 
	 
	 
	 public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows) throws YFCDBException {
		 return listWithWhere(ctx, aWhereClause, aMaxRows, null);
	 }
	 
	 
	 
	 /**
	  * Reads at uncommitted isolation and then restores the previous level. level stays -1 if
	  * reading the current level throws, so the finally block resets only a level it actually
	  * captured. The returned rows may include changes that other transactions have not yet
	  * committed.
	  */
	 public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause, int aMaxRows) {
		 int level= -1;
		 try {
			 level= this.getTransactionIsolationLevel(ctx);
			 this.setIsolationLevelUncommited(ctx);
			 return listWithWhere(ctx, aWhereClause, aMaxRows);
		 }finally {
			 if(level!= -1) {
				 this.resetIsolationLevel(ctx, level);
			 }
		 }
	 }	 
	 
	/**
	 * Allocates a new ArrayList and fills it. The void overloads let a caller supply its own list
	 * instead.
	 */
	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows, Set columns) throws YFCDBException {
		List retVal = new ArrayList();
		listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
		return retVal;
	}
		
	
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);		
	}

	
	
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, Set columns) {
		super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns);
	}
	

	
	public void  listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);	
	}
	
	

	/**
	 * Unlike the string overload, this one does not append to the caller's builder. The ORDER BY
	 * goes onto a new builder made with the PLTQueryBuilder copy constructor, and the caller's
	 * builder is passed on as is only when no order text remains.
	 */
	public void  listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList, int aMaxRows, Set columns) throws YFCDBException {
		 String orderBy = sOrderBy;
	
		 if (isVoid(orderBy)) {
		  	orderBy = DEFAULT_ORDER_BY;
		 }
		 
		 PLTQueryBuilder qb = null;
		 if(YFCCommon.isVoid(orderBy)) {
			 qb = pltQryBuilder;
		 }else {
			 qb = new PLTQueryBuilder(pltQryBuilder);
			 qb.appendSpace().appendOrderBy(orderBy);
		 }
		listWithWhere(ctx, qb, aList, aMaxRows, columns); 
	}	

	 
	 
	public List<YFS_Category> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) throws YFCDBException {
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);	
	}
	
	

	public List<YFS_Category> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set columns) throws YFCDBException {
		List retVal = new ArrayList();
		listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
		return retVal;
	}
		

	
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, null);		
	}
	

	
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set columns) {
		super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows, columns);
	}	
	
	


	
	/**
	 * Asks getColumnSetAfterExclusion for the columns left after removing columnsToExclude, then
	 * lists rows with that set.
	 */
	public List<YFS_Category> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set<String> columnsToExclude) {
		Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
	    return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
	}

	

	/**
	 * Lists rows without the six audit columns. getObjectFromRS fills only the fields whose
	 * columns appear in the result, so entities built from these rows have no loaded bits for the
	 * audit fields.
	 */
	public List<YFS_Category> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) {
		return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
	}

	 
	 
	 

	/**
	 * Builder form of the uncommitted read, with the same capture-and-restore of the isolation
	 * level in finally.
	 */
	public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int	aMaxRows) {
		int level= -1;
		try {
			level= this.getTransactionIsolationLevel(ctx);
			this.setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx, pltBuilder, aMaxRows);
		}finally {
			if(level!= -1) {
				this.resetIsolationLevel(ctx, level);
			}
		}
	}
	  
	 
	/**
	 * Copies at most aMaxRows rows into objectlist. rnum < aMaxRows is tested before rs.next(), so
	 * the cursor does not move once the limit is reached; with aMaxRows 0 next() is never called.
	 * Column names are read from the metadata once, on the first row. keepGoing holds the result
	 * of List.add, so a list that refuses an element ends the loop at the following test, after
	 * one more next() call. Example: aMaxRows 2 over five rows gives two entities and two next()
	 * calls.
	 */
	public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows) throws SQLException {
		  
		  int rnum = 0;
		  rs.getMetaData();
		  List columnNames = null;
		  boolean keepGoing = true; 	
		  while (rnum < aMaxRows && rs.next() && keepGoing) 			 
		  { 	
		  	  if (columnNames == null) {
		  	  	columnNames = getColumns(rs.getMetaData());
		  	  }
		  	  keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames)); 			
		    rnum++;
		  }		  
	}
		
	 
	 protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, boolean forUpdate) throws SQLException {		
		 	YFS_Category retVal = (YFS_Category) this.getObjectFromRS(ctx, rs);
		 	return retVal;
	 }
	  

	 
	 /**
	  * Builds a new entity for the current row. setNewRecord(false) marks it as an existing row,
	  * which makes updateRecursive update it rather than insert it. When the context has an
	  * auditor, the auditor is attached as a property-change listener before the fields are
	  * filled.
	  */
	 public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs) throws SQLException {
		 	YFS_CategoryBase retVal = YFS_Category.newInstance(ctx);
		 	retVal.setNewRecord(false);
		 	if(ctx.getAuditor() != null) {
		 		retVal.addPropertyChangeListener(ctx.getAuditor());
		 	}
		  	getObjectFromRS(ctx, rs, retVal);
		  	return (YFS_Category) retVal;
	 }



	/**
	 * Same as the overload above, but it takes a column list computed once per result set, which
	 * is how getListFromRS uses it.
	 */
	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, List colNames) throws SQLException {
		 	YFS_CategoryBase retVal = YFS_Category.newInstance(ctx);
		 	retVal.setNewRecord(false);
		 	if(ctx.getAuditor() != null) {
		 		retVal.addPropertyChangeListener(ctx.getAuditor());
		 	}
		  	getObjectFromRS(ctx, rs, retVal, colNames);
		  	return (YFS_Category) retVal;
	 }

	
	
	/**
	 * Reads the metadata on every call; callers that handle many rows should reuse one list
	 * through the colNames overload.
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o) throws SQLException {
		  List columnNames = getColumns(rs.getMetaData());
		  getObjectFromRS(ctx, rs, o, columnNames);
	}
	
	
	 // Column names are interned by getColumns, so identity comparison is sufficient here
	 public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames) throws SQLException {
		  // Matches each result column by name, copies it into the field for that column and sets
		  // that column's loadedFlags bit; unknown columns are skipped. SUB_CAT_ORG_CODE,
		  // AUTH_SUB_CAT_ORG_CODE and KEYWORDS check wasNull so that a database null stays null.
		  // The other string columns are trimmed directly, so those columns must not be null. No
		  // column here sets bits 11 or 12.
		  YFS_CategoryBase retVal = (YFS_CategoryBase) o;
		  String colName = null;
		  for (int i=1; i<=colNames.size(); i++) {
		  	  colName = (String)colNames.get(i-1);
			if("CATEGORY_KEY" == colName)
			{
				retVal.category_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(0);
			} 
		
			else if("CATEGORY_DOMAIN_KEY" == colName)
			{
				retVal.category_Domain_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(1);
			} 
		
			else if("CATEGORY_ID" == colName)
			{
				retVal.category_Id = rs.getString(i).trim();
				retVal.loadedFlags.set(2);
			} 
		
			else if("SHORT_DESCRIPTION" == colName)
			{
				retVal.short_Description = rs.getString(i).trim();
				retVal.loadedFlags.set(3);
			} 
		
			else if("DESCRIPTION" == colName)
			{
				retVal.description = rs.getString(i).trim();
				retVal.loadedFlags.set(4);
			} 
		
			else if("STATUS" == colName)
			{
				retVal.status = rs.getString(i).trim();
				retVal.loadedFlags.set(5);
			} 
		
			else if("PARENT_CATEGORY_KEY" == colName)
			{
				retVal.parent_Category_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(6);
			} 
		
			else if("CATEGORY_PATH" == colName)
			{
				retVal.category_Path = rs.getString(i).trim();
				retVal.loadedFlags.set(7);
			} 
		
			else if("ORGANIZATION_CODE" == colName)
			{
				retVal.organization_Code = rs.getString(i).trim();
				retVal.loadedFlags.set(8);
			} 
		
			else if("SUB_CAT_ORG_CODE" == colName)
			{
				retVal.sub_Cat_Org_Code = rs.getString(i);
				if (rs.wasNull()) {
					retVal.sub_Cat_Org_Code = null;
				} else {
					retVal.sub_Cat_Org_Code = retVal.sub_Cat_Org_Code.trim();
				}
				retVal.loadedFlags.set(9);
			} 
		
			else if("AUTH_SUB_CAT_ORG_CODE" == colName)
			{
				retVal.auth_Sub_Cat_Org_Code = rs.getString(i);
				if (rs.wasNull()) {
					retVal.auth_Sub_Cat_Org_Code = null;
				} else {
					retVal.auth_Sub_Cat_Org_Code = retVal.auth_Sub_Cat_Org_Code.trim();
				}
				retVal.loadedFlags.set(10);
			} 
		
			else if("SEQUENCE_NO" == colName)
			{
				// getLong returns 0 for an SQL NULL, so an empty SEQUENCE_NO or LOCKID reads as 0.
				retVal.sequence_No = rs.getLong(i);
				retVal.loadedFlags.set(13);
			} 
		
			else if("KEYWORDS" == colName)
			{
				retVal.keywords = rs.getString(i);
				if (rs.wasNull()) {
					retVal.keywords = null;
				} else {
					retVal.keywords = retVal.keywords.trim();
				}
				retVal.loadedFlags.set(14);
			} 
		
			else if("LOCKID" == colName)
			{
				retVal.lockid = rs.getLong(i);
				retVal.loadedFlags.set(15);
			} 
		
			else if("CREATETS" == colName)
			{
				// The JDBC timestamp is wrapped in YTimestamp, so the entity holds the framework's
				// date type rather than java.sql.Timestamp.
				retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
				retVal.loadedFlags.set(16);
			} 
		
			else if("MODIFYTS" == colName)
			{
				retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
				retVal.loadedFlags.set(17);
			} 
		
			else if("CREATEUSERID" == colName)
			{
				retVal.createuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(18);
			} 
		
			else if("MODIFYUSERID" == colName)
			{
				retVal.modifyuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(19);
			} 
		
			else if("CREATEPROGID" == colName)
			{
				retVal.createprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(20);
			} 
		
			else if("MODIFYPROGID" == colName)
			{
				retVal.modifyprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(21);
			} 
		
		  }
	 }


		/**
		 * Uppercases column names so that drivers reporting lower-case or mixed-case names still
		 * match the upper-case literals in getObjectFromRS. A null name stays null and never
		 * matches any column.
		 */
		public List getColumns(ResultSetMetaData rsmd) throws SQLException {
			List l = new ArrayList();
			int colCount = rsmd.getColumnCount();
			String colName = null;
			for (int i=1; i <= colCount; i++) {
				colName = rsmd.getColumnName(i);
				colName = colName == null ? null : colName.toUpperCase().intern();
				l.add(colName);
			}
			return l;
		}

		 /**
		  * Builds a SQL text condition from the element's attributes, with one condition per
		  * mapped column joined by AND. notFirst is passed through every helper call so that the
		  * connector is left off only before the first condition actually added. An Intersect
		  * child adds an OR group from getIntersectingClause, and addAdvancedWhereClause appends
		  * last. A non-empty result is wrapped as " ( ... ) "; an element with none of the
		  * attributes gives the empty string.
		  */
		 public String getWhereClause(YFCElement element, String tableCode)
		 {
			 StringBuffer sbuf = new StringBuffer();
			 boolean notFirst = false;
			 
			 
			 notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Category_Key", "CategoryKey", element, "AND", "CATEGORY_KEY", false,"null", false, notFirst, false, null, false);

			 notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Category_Domain_Key", "CategoryDomainKey", element, "AND", "CATEGORY_DOMAIN_KEY", false,"null", false, notFirst, false, null, false);

			 notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Category_Id", "CategoryID", element, "AND", "CATEGORY_ID", false,"null", false, notFirst, false, null, false);

			 notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Short_Description", "ShortDescription", element, "AND", "SHORT_DESCRIPTION", false,"null", false, notFirst, false, null, false);

			 notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Description", "Description", element, "AND", "DESCRIPTION", false,"null", false, notFirst, false, null, false);

			 notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Status", "Status", element, "AND", "STATUS", false,"null", false, notFirst, false, null, false);

			 notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Parent_Category_Key", "ParentCategoryKey", element, "AND", "PARENT_CATEGORY_KEY", false,"null", false, notFirst, false, null, false);

			 notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Category_Path", "CategoryPath", element, "AND", "CATEGORY_PATH", false,"null", false, notFirst, false, null, false);

			 notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Organization_Code", "OrganizationCode", element, "AND", "ORGANIZATION_CODE", false,"null", false, notFirst, false, null, false);

			 // The eleventh argument is true for the three columns that read and write SQL null
			 // (SUB_CAT_ORG_CODE, AUTH_SUB_CAT_ORG_CODE, KEYWORDS) and false for every other
			 // column.
			 notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Sub_Cat_Org_Code", "SubCatalogOrganizationCode", element, "AND", "SUB_CAT_ORG_CODE", false,"null", true, notFirst, false, null, false);

			 notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Auth_Sub_Cat_Org_Code", "AuthorizedSubCatalogOrganizationCode", element, "AND", "AUTH_SUB_CAT_ORG_CODE", false,"null", true, notFirst, false, null, false);

			 notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Sequence_No", "SequenceNo", element, "AND", "SEQUENCE_NO", false,"null", false, notFirst, false, null, false);

			 notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Keywords", "Keywords", element, "AND", "KEYWORDS", false,"null", true, notFirst, false, null, false);

			 notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "AND", "LOCKID", false,"null", false, notFirst, false, null, false);

			 // Timestamps go through the date helper; its first argument is false in these text
			 // builders and true in the PreparedStatement builders further down.
			 notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "AND", "CREATETS", false,false, notFirst);

			 notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "AND", "MODIFYTS", false,false, notFirst);

			 notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false,"null", false, notFirst, false, null, false);

			 notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false,"null", false, notFirst, false, null, false);

			 notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false,"null", false, notFirst, false, null, false);

			 notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false,"null", false, notFirst, false, null, false);

			 
	        	// Intersect lets a caller add one OR group. It joins the AND chain like any other
	        	// condition and takes a leading AND only when something came before it.
	        	YFCElement intersect = element.getChildElement("Intersect");
	        	if(intersect != null) {
	        		String sIntersectWith = getIntersectingClause(intersect, tableCode);
					if (!isVoid(sIntersectWith)) {
						if (notFirst) {
							sbuf.append(" AND ").append(sIntersectWith).append(" ");
						} else {
							sbuf.append(" ").append(sIntersectWith).append(" ");
							notFirst = true;
						}
					}
	        	}
			 
	         
			 // Appended after the intersect group and before the whole buffer is wrapped in
			 // parentheses.
			 addAdvancedWhereClause(sbuf, element, tableCode);

			 if (sbuf.length() > 0) {
				 sbuf.insert(0, " ( ");
				 sbuf.append(" ) ");
			 }
			 
			 return sbuf.toString();
		 }
			 


		 /**
		  * Covers the same columns as getWhereClause but joins each condition with OR, forming one
		  * group of alternatives. No nested Intersect or advanced clause is read here.
		  */
		 public String getIntersectingClause(YFCElement element, String tableCode) {
			 StringBuffer sbuf = new StringBuffer();
			 boolean notFirst = false;
			 
			 
			 
 		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Category_Key", "CategoryKey", element, "OR", "CATEGORY_KEY", false,"null", false, notFirst, false, null, false);

 		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Category_Domain_Key", "CategoryDomainKey", element, "OR", "CATEGORY_DOMAIN_KEY", false,"null", false, notFirst, false, null, false);

 		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Category_Id", "CategoryID", element, "OR", "CATEGORY_ID", false,"null", false, notFirst, false, null, false);

 		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Short_Description", "ShortDescription", element, "OR", "SHORT_DESCRIPTION", false,"null", false, notFirst, false, null, false);

 		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Description", "Description", element, "OR", "DESCRIPTION", false,"null", false, notFirst, false, null, false);

 		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Status", "Status", element, "OR", "STATUS", false,"null", false, notFirst, false, null, false);

 		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Parent_Category_Key", "ParentCategoryKey", element, "OR", "PARENT_CATEGORY_KEY", false,"null", false, notFirst, false, null, false);

 		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Category_Path", "CategoryPath", element, "OR", "CATEGORY_PATH", false,"null", false, notFirst, false, null, false);

 		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Organization_Code", "OrganizationCode", element, "OR", "ORGANIZATION_CODE", false,"null", false, notFirst, false, null, false);

 		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Sub_Cat_Org_Code", "SubCatalogOrganizationCode", element, "OR", "SUB_CAT_ORG_CODE", false,"null", true, notFirst, false, null, false);

 		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Auth_Sub_Cat_Org_Code", "AuthorizedSubCatalogOrganizationCode", element, "OR", "AUTH_SUB_CAT_ORG_CODE", false,"null", true, notFirst, false, null, false);

 		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Sequence_No", "SequenceNo", element, "OR", "SEQUENCE_NO", false,"null", false, notFirst, false, null, false);

 		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Keywords", "Keywords", element, "OR", "KEYWORDS", false,"null", true, notFirst, false, null, false);

 		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "OR", "LOCKID", false,"null", false, notFirst, false, null, false);

 		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "OR", "CREATETS", false,false, notFirst);

 		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "OR", "MODIFYTS", false,false, notFirst);

 		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false,"null", false, notFirst, false, null, false);

 		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false,"null", false, notFirst, false, null, false);

 		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false,"null", false, notFirst, false, null, false);

 		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false,"null", false, notFirst, false, null, false);

			 if (sbuf.length() > 0) {
				 sbuf.insert(0, " ( ");
				 sbuf.append(" ) ");
			 }
			 
			 return sbuf.toString();
		 }
		 


		@Override
		 public String getExtendedWhereClause(YFCElement element, String tableCode) {
			 StringBuffer sbuf = new StringBuffer();
			 boolean notFirst = false;
			 
	        	YFCElement intersect = element.getChildElement("Intersect");
	        	if(intersect != null) {
	        		String sIntersectWith = getExtendedIntersectingClause(intersect, tableCode);
					if (!isVoid(sIntersectWith)) {
						if (notFirst) {
							sbuf.append(" AND ").append(sIntersectWith).append(" ");
						} else {
							sbuf.append(" ").append(sIntersectWith).append(" ");
							notFirst = true;
						}
					}
	        	}
			 
	         

			 if (sbuf.length() > 0) {
				 sbuf.insert(0, " ( ");
				 sbuf.append(" ) ");
			 }
			 
			 return sbuf.toString();
		 }
			 

		 
		@Override
		 public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
			 StringBuffer sbuf = new StringBuffer();
			 boolean notFirst = false;
			 
			 if (sbuf.length() > 0) {
				 sbuf.insert(0, " ( ");
				 sbuf.append(" ) ");
			 }
			 
			 return sbuf.toString();
		 }
		 

	
	

	/**
	 * PreparedStatement counterpart of getWhereClause: the same attributes and joins, but values
	 * travel as bound parameters in a PLTQueryBuilder. The last argument is true for the key,
	 * domain key, status, parent key, organization and the two sub-catalog organization columns,
	 * and false for the rest. The result is a new builder with the conditions in parentheses, or
	 * an empty builder when none were added.
	 */
	public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
		

			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Category_Key", "CategoryKey", element, "AND", "CATEGORY_KEY", false,"null", false, notFirst, false, null, false, true);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Category_Domain_Key", "CategoryDomainKey", element, "AND", "CATEGORY_DOMAIN_KEY", false,"null", false, notFirst, false, null, false, true);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Category_Id", "CategoryID", element, "AND", "CATEGORY_ID", false,"null", false, notFirst, false, null, false, false);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Short_Description", "ShortDescription", element, "AND", "SHORT_DESCRIPTION", false,"null", false, notFirst, false, null, false, false);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Description", "Description", element, "AND", "DESCRIPTION", false,"null", false, notFirst, false, null, false, false);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Status", "Status", element, "AND", "STATUS", false,"null", false, notFirst, false, null, false, true);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Parent_Category_Key", "ParentCategoryKey", element, "AND", "PARENT_CATEGORY_KEY", false,"null", false, notFirst, false, null, false, true);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Category_Path", "CategoryPath", element, "AND", "CATEGORY_PATH", false,"null", false, notFirst, false, null, false, false);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Organization_Code", "OrganizationCode", element, "AND", "ORGANIZATION_CODE", false,"null", false, notFirst, false, null, false, true);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Sub_Cat_Org_Code", "SubCatalogOrganizationCode", element, "AND", "SUB_CAT_ORG_CODE", false,"null", true, notFirst, false, null, false, true);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Auth_Sub_Cat_Org_Code", "AuthorizedSubCatalogOrganizationCode", element, "AND", "AUTH_SUB_CAT_ORG_CODE", false,"null", true, notFirst, false, null, false, true);


			notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder,"Sequence_No", "SequenceNo", element, "AND", "SEQUENCE_NO", false,"null", false, notFirst, false, null, false, false);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Keywords", "Keywords", element, "AND", "KEYWORDS", false,"null", true, notFirst, false, null, false, false);


			notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder,"Lockid", "Lockid", element, "AND", "LOCKID", false,"null", false, notFirst, false, null, false, false);


			notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder,"Createts", element, "AND", "CREATETS", false,false, notFirst);


			notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder,"Modifyts", element, "AND", "MODIFYTS", false,false, notFirst);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false,"null", false, notFirst, false, null, false, false);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false,"null", false, notFirst, false, null, false, false);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false,"null", false, notFirst, false, null, false, false);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false,"null", false, notFirst, false, null, false, false);


		 
		 	YFCElement intersect = element.getChildElement("Intersect");
		 	if(intersect != null) {
		 		PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect, tableCode);
				// Both tests are needed, because an Intersect element without usable attributes
				// still returns a builder, only an empty one.
				if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded()) {
					if (notFirst) {
						pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
					} else {
						pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
						notFirst = true;
					}
				}
		 	}
		 
		 
		 
		 addAdvancedWhereClause(pltQueryBuilder, element, tableCode);
		 // Wrapping into a new builder keeps empty parentheses out when nothing was added, so
		 // callers can test hasQueryAdded on the result.
		 PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		 if(pltQueryBuilder.hasQueryAdded()) {
			 queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		 }		 
		 return queryBuilder;
	}


	/**
	 * OR-joined builder form of the intersect group, with the same per-column last arguments as
	 * getWhereClausePS. It returns an empty builder when the element has none of the attributes.
	 */
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
		
		
			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Category_Key", "CategoryKey", element, "OR", "CATEGORY_KEY", false,"null", false, notFirst, false, null, false, true);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Category_Domain_Key", "CategoryDomainKey", element, "OR", "CATEGORY_DOMAIN_KEY", false,"null", false, notFirst, false, null, false, true);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Category_Id", "CategoryID", element, "OR", "CATEGORY_ID", false,"null", false, notFirst, false, null, false, false);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Short_Description", "ShortDescription", element, "OR", "SHORT_DESCRIPTION", false,"null", false, notFirst, false, null, false, false);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Description", "Description", element, "OR", "DESCRIPTION", false,"null", false, notFirst, false, null, false, false);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Status", "Status", element, "OR", "STATUS", false,"null", false, notFirst, false, null, false, true);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Parent_Category_Key", "ParentCategoryKey", element, "OR", "PARENT_CATEGORY_KEY", false,"null", false, notFirst, false, null, false, true);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Category_Path", "CategoryPath", element, "OR", "CATEGORY_PATH", false,"null", false, notFirst, false, null, false, false);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Organization_Code", "OrganizationCode", element, "OR", "ORGANIZATION_CODE", false,"null", false, notFirst, false, null, false, true);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Sub_Cat_Org_Code", "SubCatalogOrganizationCode", element, "OR", "SUB_CAT_ORG_CODE", false,"null", true, notFirst, false, null, false, true);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Auth_Sub_Cat_Org_Code", "AuthorizedSubCatalogOrganizationCode", element, "OR", "AUTH_SUB_CAT_ORG_CODE", false,"null", true, notFirst, false, null, false, true);


			notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder,"Sequence_No", "SequenceNo", element, "OR", "SEQUENCE_NO", false,"null", false, notFirst, false, null, false, false);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Keywords", "Keywords", element, "OR", "KEYWORDS", false,"null", true, notFirst, false, null, false, false);


			notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder,"Lockid", "Lockid", element, "OR", "LOCKID", false,"null", false, notFirst, false, null, false, false);


			notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder,"Createts", element, "OR", "CREATETS", false,false, notFirst);


			notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder,"Modifyts", element, "OR", "MODIFYTS", false,false, notFirst);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false,"null", false, notFirst, false, null, false, false);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false,"null", false, notFirst, false, null, false, false);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false,"null", false, notFirst, false, null, false, false);


			notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false,"null", false, notFirst, false, null, false, false);


		 
		 PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		 if(pltQueryBuilder.hasQueryAdded()) {
			 queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		 }
		 
		 return queryBuilder;
	}


	 /**
	  * Builder counterpart of getExtendedWhereClause; unlike the string form, it adds no outer
	  * parentheses.
	  */
	 public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode) {
		 PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		 boolean notFirst = false;
		 
	        	YFCElement intersect = element.getChildElement("Intersect");
	        	if(intersect != null) {
	        		PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect, tableCode);
					if (!isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded()) {
						if (notFirst) {
							pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
						} else {
							pltQueryBuilder.appendQueryBuilder(sIntersectWith);
							notFirst = true;
						}
					}
	        	}
		 
		 return pltQueryBuilder;
	 }
		 	 
	 public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		 PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		 boolean notFirst = false;
		 
		 return pltQueryBuilder;
	 }
		 	 
	 
	 /**
	  * getWhereClauseNodeForMainTable writes this name and the node column name onto the element
	  * before asking the config manager for a calling-organization filter.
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
	 * True only when the element carries both OrganizationCode and CallingOrganizationCode. In
	 * that case the explicit organization stands, and no calling-organization filter is added.
	 */
	public final boolean hasBothOrgColumnAndCallingOrg(YFCElement element) {
		if(element.hasAttribute(getOrgColumnXMLName()) && element.hasAttribute("CallingOrganizationCode")) {
			return true;
		}
		return false;
	}
	
	   
	 /**
	  * Builds the query node for this table alone, with a bound-parameter builder when useQryBldr
	  * is true and plain where text otherwise. A context must exist, the element must have
	  * CallingOrganizationCode or CallingNodeKey, and it must not carry both OrganizationCode and
	  * CallingOrganizationCode. In that case the method asks the config manager for an extra
	  * filter and ANDs it on in parentheses. The node text is the table name, two spaces, then the
	  * table code.
	  */
	 protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {
		 YFCQueryBuilder.EntityNode retVal = null;
		 
		 if(useQryBldr) {
			 PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
			 pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
			 // The element is changed in place: TableName, OrgColumnName and NodeColumnName stay
			 // on it after this call returns.
			 if(ctx != null && !hasBothOrgColumnAndCallingOrg(element) && (element.hasAttribute("CallingOrganizationCode")
					 													   || element.hasAttribute("CallingNodeKey"))) {
					 element.setAttribute("TableName", getTableName());
					 element.setAttribute("OrgColumnName", getOrgColumnName());
					 element.setAttribute("NodeColumnName", getNodeColumnName());
					 PLTQueryBuilder callingOrgQryBlrd = getConfigManagerInstance().getCallingOrgWhereClausePS(ctx, element);
					 if(!isVoid(callingOrgQryBlrd) && callingOrgQryBlrd.hasQueryAdded()) {
						 if(pltQueryBuilder.hasQueryAdded()) {
							 pltQueryBuilder.appendAND();
						 }
						 pltQueryBuilder.appendOpenParenthesis().appendQueryBuilder(callingOrgQryBlrd).appendCloseParenthesis();						 				 
					 }
			 }
			 
			 // Table name and table code are both YFS_CATEGORY, so the node text is "YFS_CATEGORY
			 // YFS_CATEGORY", a table followed by its alias.
			 retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(), pltQueryBuilder, null);
		 }else {
			 StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));
			 if(ctx != null && !hasBothOrgColumnAndCallingOrg(element) && (element.hasAttribute("CallingOrganizationCode")
					 													   || element.hasAttribute("CallingNodeKey"))) {
					 element.setAttribute("TableName", getTableName());
					 element.setAttribute("OrgColumnName", getOrgColumnName());
					 element.setAttribute("NodeColumnName", getNodeColumnName());
					 String sCallingWhere = getConfigManagerInstance().getCallingOrgWhereClause(ctx, element);
					 if(!isVoid(sCallingWhere)) {
						 if(sWhereClause.length() > 0) {
							 sWhereClause.append(" AND ");
						 }
						 sWhereClause.append("(").append(sCallingWhere).append(")");
					 }					 
			 }			 
			 retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(), sWhereClause.toString(), null);
		 }
		 retVal.setContext(ctx);
		 retVal.setTableName(getTableName());
		 return retVal;
	 }
	 
	 

	 
	 
	/**
	 * Extends the main-table node with one child node for each related element that is present:
	 * CategoryDomain, ParentCategory, Organization and ClassificationItemAttribute, plus the entry
	 * fetched by one getChildElement call under each list element. Each child node carries the
	 * join condition, the parent column, the child XML attributes that link back, and the home
	 * that owns its table.
	 */
	@Override
	public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {		
		YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);
		YFCElement CategoryDomainElement = element.getChildElement("CategoryDomain");
		if(CategoryDomainElement != null) {
			YFCQueryBuilder.EntityNode CategoryDomainNode = YFS_Category_DomainDBHome.getInstance().getWhereClauseNode(ctx, CategoryDomainElement, useQryBldr);
			CategoryDomainNode.setRelationShip("YFS_CATEGORY.CATEGORY_DOMAIN_KEY=YFS_CATEGORY_DOMAIN.CATEGORY_DOMAIN_KEY");
			CategoryDomainNode.setParentColumns("CATEGORY_DOMAIN_KEY");
			CategoryDomainNode.setChildXMLAttrs("CategoryDomainKey");
			CategoryDomainNode.setDBHome(YFS_Category_DomainDBHome.getInstance());
			retVal.addChild(CategoryDomainNode);
		} 
		YFCElement ParentCategoryElement = element.getChildElement("ParentCategory");
		if(ParentCategoryElement != null) {
			// Calls back into this method through getInstance, so nested ParentCategory elements
			// build a chain of self-joins on PARENT_CATEGORY_KEY = CATEGORY_KEY.
			YFCQueryBuilder.EntityNode ParentCategoryNode = YFS_CategoryDBHome.getInstance().getWhereClauseNode(ctx, ParentCategoryElement, useQryBldr);
			ParentCategoryNode.setRelationShip("YFS_CATEGORY.PARENT_CATEGORY_KEY=YFS_CATEGORY.CATEGORY_KEY");
			ParentCategoryNode.setParentColumns("PARENT_CATEGORY_KEY");
			ParentCategoryNode.setChildXMLAttrs("CategoryKey");
			ParentCategoryNode.setDBHome(YFS_CategoryDBHome.getInstance());
			retVal.addChild(ParentCategoryNode);
		} 
		YFCElement OrganizationElement = element.getChildElement("Organization");
		if(OrganizationElement != null) {
			YFCQueryBuilder.EntityNode OrganizationNode = YFS_OrganizationDBHome.getInstance().getWhereClauseNode(ctx, OrganizationElement, useQryBldr);
			OrganizationNode.setRelationShip("YFS_CATEGORY.ORGANIZATION_CODE=YFS_ORGANIZATION.ORGANIZATION_CODE");
			OrganizationNode.setParentColumns("ORGANIZATION_CODE");
			OrganizationNode.setChildXMLAttrs("OrganizationCode");
			OrganizationNode.setDBHome(YFS_OrganizationDBHome.getInstance());
			retVal.addChild(OrganizationNode);
		} 
		

		YFCElement ItemAttributeList = element.getChildElement("ItemAttributeList");
		if (ItemAttributeList != null) {
			YFCElement ItemAttribute = ItemAttributeList.getChildElement("ItemAttribute");
			if (ItemAttribute != null) {
				YFCQueryBuilder.EntityNode ItemAttributeNode = YFS_Item_AttrDBHome.getInstance().getWhereClauseNode(ctx, ItemAttribute, useQryBldr);
				ItemAttributeNode.setRelationShip("YFS_ITEM_ATTR.CATEGORY_KEY=YFS_CATEGORY.CATEGORY_KEY");
				ItemAttributeNode.setParentColumns("CATEGORY_KEY");
				ItemAttributeNode.setChildXMLAttrs("CategoryKey");
				ItemAttributeNode.setDBHome(YFS_Item_AttrDBHome.getInstance());
				retVal.addChild(ItemAttributeNode);
			}
		} 


		YFCElement CategoryItemList = element.getChildElement("CategoryItemList");
		if (CategoryItemList != null) {
			YFCElement CategoryItem = CategoryItemList.getChildElement("CategoryItem");
			if (CategoryItem != null) {
				YFCQueryBuilder.EntityNode CategoryItemNode = YFS_Category_ItemDBHome.getInstance().getWhereClauseNode(ctx, CategoryItem, useQryBldr);
				CategoryItemNode.setRelationShip("YFS_CATEGORY_ITEM.CATEGORY_KEY=YFS_CATEGORY.CATEGORY_KEY");
				CategoryItemNode.setParentColumns("CATEGORY_KEY");
				CategoryItemNode.setChildXMLAttrs("CategoryKey");
				CategoryItemNode.setDBHome(YFS_Category_ItemDBHome.getInstance());
				retVal.addChild(CategoryItemNode);
			}
		} 

		YFCElement ItemServiceAssocList = element.getChildElement("ItemServiceAssocList");
		if (ItemServiceAssocList != null) {
			YFCElement ItemServiceAssoc = ItemServiceAssocList.getChildElement("ItemServiceAssoc");
			if (ItemServiceAssoc != null) {
				YFCQueryBuilder.EntityNode ItemServiceAssocNode = YFS_Item_Service_AssocDBHome.getInstance().getWhereClauseNode(ctx, ItemServiceAssoc, useQryBldr);
				ItemServiceAssocNode.setRelationShip("YFS_ITEM_SERVICE_ASSOC.CATEGORY_KEY=YFS_CATEGORY.CATEGORY_KEY");
				ItemServiceAssocNode.setParentColumns("CATEGORY_KEY");
				ItemServiceAssocNode.setChildXMLAttrs("CategoryKey");
				ItemServiceAssocNode.setDBHome(YFS_Item_Service_AssocDBHome.getInstance());
				retVal.addChild(ItemServiceAssocNode);
			}
		} 



		YFCElement CategoryLocaleList = element.getChildElement("CategoryLocaleList");
		if (CategoryLocaleList != null) {
			YFCElement CategoryLocale = CategoryLocaleList.getChildElement("CategoryLocale");
			if (CategoryLocale != null) {
				YFCQueryBuilder.EntityNode CategoryLocaleNode = YFS_Category_LocaleDBHome.getInstance().getWhereClauseNode(ctx, CategoryLocale, useQryBldr);
				CategoryLocaleNode.setRelationShip("YFS_CATEGORY_LOCALE.CATEGORY_KEY=YFS_CATEGORY.CATEGORY_KEY");
				CategoryLocaleNode.setParentColumns("CATEGORY_KEY");
				CategoryLocaleNode.setChildXMLAttrs("CategoryKey");
				CategoryLocaleNode.setDBHome(YFS_Category_LocaleDBHome.getInstance());
				retVal.addChild(CategoryLocaleNode);
			}
		} 



		YFCElement AssetList = element.getChildElement("AssetList");
		if (AssetList != null) {
			YFCElement Asset = AssetList.getChildElement("Asset");
			if (Asset != null) {
				YFCQueryBuilder.EntityNode AssetNode = YFS_AssetDBHome.getInstance().getWhereClauseNode(ctx, Asset, useQryBldr);
				// Asset rows, like additional attributes below, are tied to a parent key plus a
				// parent table name. The join therefore also requires PARENT_TABLE =
				// 'YFS_CATEGORY', and both ParentKey and ParentTable are listed as child
				// attributes.
				AssetNode.setRelationShip("YFS_ASSET.PARENT_KEY=YFS_CATEGORY.CATEGORY_KEY  AND  YFS_ASSET.PARENT_TABLE='YFS_CATEGORY'");
				AssetNode.setParentColumns("CATEGORY_KEY");
				AssetNode.setChildXMLAttrs("ParentKey,ParentTable");
				AssetNode.setDBHome(YFS_AssetDBHome.getInstance());
				retVal.addChild(AssetNode);
			}
		} 



		YFCElement AdditionalAttributeList = element.getChildElement("AdditionalAttributeList");
		if (AdditionalAttributeList != null) {
			YFCElement AdditionalAttribute = AdditionalAttributeList.getChildElement("AdditionalAttribute");
			if (AdditionalAttribute != null) {
				YFCQueryBuilder.EntityNode AdditionalAttributeNode = YFS_Additional_AttributeDBHome.getInstance().getWhereClauseNode(ctx, AdditionalAttribute, useQryBldr);
				AdditionalAttributeNode.setRelationShip("YFS_ADDITIONAL_ATTRIBUTE.PARENT_KEY=YFS_CATEGORY.CATEGORY_KEY  AND  YFS_ADDITIONAL_ATTRIBUTE.PARENT_TABLE='YFS_CATEGORY'");
				AdditionalAttributeNode.setParentColumns("CATEGORY_KEY");
				AdditionalAttributeNode.setChildXMLAttrs("ParentKey,ParentTable");
				AdditionalAttributeNode.setDBHome(YFS_Additional_AttributeDBHome.getInstance());
				retVal.addChild(AdditionalAttributeNode);
			}
		} 



		YFCElement ClassificationItemAttribute = element.getChildElement("ClassificationItemAttribute");
		if (ClassificationItemAttribute != null) {
			YFCQueryBuilder.EntityNode ClassificationItemAttributeNode = YFS_Class_Item_AttrDBHome.getInstance().getWhereClauseNode(ctx, ClassificationItemAttribute, useQryBldr);
			ClassificationItemAttributeNode.setRelationShip("YFS_CLASS_ITEM_ATTR.CATEGORY_KEY=YFS_CATEGORY.CATEGORY_KEY");
			ClassificationItemAttributeNode.setParentColumns("CATEGORY_KEY");
			ClassificationItemAttributeNode.setChildXMLAttrs("CategoryKey");
			retVal.addChild(ClassificationItemAttributeNode);
			ClassificationItemAttributeNode.setDBHome(YFS_Class_Item_AttrDBHome.getInstance());
		} 
		
		
                // The Category entries under CategoryList are entitlement rule detail rows, joined
                // on CATEGORY_KEY and served by YFS_Entitlement_Rule_DtlDBHome.
                YFCElement CategoryList = element.getChildElement("CategoryList"); 
                if(CategoryList != null) { 
                  YFCElement Category = CategoryList.getChildElement("Category");
                  if(Category != null) { 
                    YFCQueryBuilder.EntityNode CategoryNode = YFS_Entitlement_Rule_DtlDBHome.getInstance().getWhereClauseNode(ctx, Category, useQryBldr) ;
                    CategoryNode.setRelationShip("YFS_ENTITLEMENT_RULE_DTL.CATEGORY_KEY=YFS_CATEGORY.CATEGORY_KEY");    
                    CategoryNode.setParentColumns("CATEGORY_KEY");                                                                             CategoryNode.setChildXMLAttrs("CategoryKey");
                    CategoryNode.setDBHome(YFS_Entitlement_Rule_DtlDBHome.getInstance());
                    retVal.addChild(CategoryNode);
                  }
                } 
		
		
		
		return retVal;
	}
		
	
	
	 
    
    /**
     * Primary-key reads. The plain form takes no lock, ForUpd locks without waiting, and
     * ForUpdWait locks and waits; these are the same flag pairs as SelectMethod NO_WAIT and WAIT
     * in selectWithKey.
     */
    public YFS_Category selectWithPK(YFCDBContext ctx, String category_Key) throws YFCDBException {		
			return selectWithPK(ctx, category_Key, false, false, null);	
	}


    
    public YFS_Category selectWithPKForUpd(YFCDBContext ctx, String category_Key) throws YFCDBException {		
	    	return selectWithPK(ctx, category_Key, true, false, null);	
	}
	 

	public YFS_Category selectWithPKForUpdWait(YFCDBContext ctx, String category_Key) throws YFCDBException {		
			return selectWithPK(ctx, category_Key, true, true, null);	
	}
	


	
	public YFS_Category selectWithPK(YFCDBContext ctx, String category_Key,Set columns)	throws YFCDBException {		
			return selectWithPK(ctx, category_Key, false, false, columns);	
	}


	public YFS_Category selectWithPKForUpd(YFCDBContext ctx, String category_Key,Set columns)	throws YFCDBException {		
			return selectWithPK(ctx, category_Key, true, false, columns);	
	}
	 

	public YFS_Category selectWithPKForUpdWait(YFCDBContext ctx, String category_Key,Set columns) throws YFCDBException {		
			return selectWithPK(ctx, category_Key, true, true, columns);	
	}



    /**
     * Builds " WHERE (YFS_CATEGORY.CATEGORY_KEY = ?)" and binds the key, after fixKeyAttribute, as
     * its one String parameter.
     */
    private YFS_Category selectWithPK(YFCDBContext ctx, String category_Key, boolean forUpd,boolean wait, Set columns) throws YFCDBException {
    	 
			StringBuffer sbuf = new StringBuffer();
			Object[] arr = new Object[1];
			int count =0;
			sbuf.append(" WHERE (");
			sbuf.append(getTableCode()).append(".CATEGORY_KEY = ?");
			arr[count++] = new YFCAttrType("CategoryKey", fixKeyAttribute(category_Key), "String");
			sbuf.append(")");		
			String whereClause = sbuf.toString();
			return (YFS_Category)selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait, columns, arr);
	}
   
	
	
	 
	 

	/**
	 * Chooses a lookup from the keys the element supplies. A non-void CategoryKey comes first.
	 * Otherwise any one of OrganizationCode, CategoryPath, CategoryID or ParentCategoryKey selects
	 * the four-column lookup, and all four are bound even if some are absent. Example:
	 * CategoryID="C1" alone binds C1 together with the other three attributes as getAttribute and
	 * fixKeyAttribute return them. With none of the five attributes the method returns null
	 * without running a query.
	 */
	public YFS_Category selectWithKey(YFCDBContext ctx, YFCElement element) {
		
		String whereClause = null;
		Object[] arr = null;
		int count = 0;
		
		if(!isVoid(element.getAttribute("CategoryKey"))) {
			whereClause = " WHERE (" + getTableCode() + ".CATEGORY_KEY = ?)";
			arr = new Object[1];
			count = 0;
			arr[count++] = new YFCAttrType("CategoryKey", fixKeyAttribute(element.getAttribute("CategoryKey")), "String");

		} else if(!isVoid(element.getAttribute("OrganizationCode")) || !isVoid(element.getAttribute("CategoryPath")) || !isVoid(element.getAttribute("CategoryID")) || !isVoid(element.getAttribute("ParentCategoryKey"))) {
			whereClause = " WHERE (" + getTableCode() + ".ORGANIZATION_CODE = ? AND " + getTableCode() + ".CATEGORY_PATH = ? AND " + getTableCode() + ".CATEGORY_ID = ? AND " + getTableCode() + ".PARENT_CATEGORY_KEY = ?)";
			arr = new Object[4];
			count = 0;
			arr[count++] = new YFCAttrType("OrganizationCode", fixKeyAttribute(element.getAttribute("OrganizationCode")), "String");
			arr[count++] = new YFCAttrType("CategoryPath", fixKeyAttribute(element.getAttribute("CategoryPath")), "String");
			arr[count++] = new YFCAttrType("CategoryID", fixKeyAttribute(element.getAttribute("CategoryID")), "String");
			arr[count++] = new YFCAttrType("ParentCategoryKey", fixKeyAttribute(element.getAttribute("ParentCategoryKey")), "String");

		}
	   
	   if(whereClause == null) {
	   		return null;
	   }
	   
	   	// SelectMethod null or NONE reads without a lock, NO_WAIT locks without waiting, and WAIT
	   	// locks and waits; any other value throws YCP0450.
	   	String selectMethod = element.getAttribute("SelectMethod");
		if (selectMethod == null || "NONE".equals(selectMethod)) {
			return (YFS_Category) selectEntityWithWhereClausePS(ctx, whereClause, false, false, null, arr);
		} else if ("NO_WAIT".equals(selectMethod)) {
			return (YFS_Category) selectEntityWithWhereClausePS(ctx, whereClause, true, false, null, arr);
		} else if ("WAIT".equals(selectMethod)) {
			return (YFS_Category) selectEntityWithWhereClausePS(ctx, whereClause, true, true, null, arr);
		} else {
			throw new YFCException("YCP0450");
		}
	}

 

	public void insert(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		insert(ctx, (YFS_CategoryBase) aDBObject);
	}
 

    /**
     * Generates a key and timestamps when the key is void, attaches the context if the entity has
     * none, and then passes control to the entity's own insertNoKeyGen.
     */
    public void insert(YFCDBContext ctx, YFS_CategoryBase aDBObject) throws YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		if(aDBObject.getDBContext() == null) {
		  aDBObject.setDBContext(ctx);
		}
		updateHangoffRecursive(ctx, aDBObject);		
		aDBObject.insertNoKeyGen();
    }
    
    
	/**
	 * Only a void key triggers generation, with getKey given the table name. A key supplied by the
	 * caller is kept, and its timestamps are then left to setDefaults.
	 */
	private void processKeyForInsert(YFCDBContext ctx, YFS_CategoryBase aDBObject) {
		if(isVoid(aDBObject.getCategory_Key()))  {
			 aDBObject.setCategory_Key(getKey(ctx, getTableName()));
    		 aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			 aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));		 
		} 
	}

	
	
	/**
	 * Replaces nulls with insert defaults: a single space for strings, "N" for is_Classification,
	 * and the database date for both timestamps. Fields that already hold a value are left alone.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_CategoryBase obj) {
		
		
		if(obj.category_Key == null) {
			obj.category_Key = " ";
		}
		if(obj.category_Domain_Key == null) {
			obj.category_Domain_Key = " ";
		}
		if(obj.category_Id == null) {
			obj.category_Id = " ";
		}
		if(obj.short_Description == null) {
			obj.short_Description = " ";
		}
		if(obj.description == null) {
			obj.description = " ";
		}
		if(obj.status == null) {
			obj.status = " ";
		}
		if(obj.parent_Category_Key == null) {
			obj.parent_Category_Key = " ";
		}
		if(obj.category_Path == null) {
			obj.category_Path = " ";
		}
		if(obj.organization_Code == null) {
			obj.organization_Code = " ";
		}
		if(obj.category_Domain == null) {
			obj.category_Domain = " ";
		}
		if(obj.is_Classification == null) {
			obj.is_Classification = "N";
		}
		if(obj.sequence_No == 0) {
			obj.sequence_No =  0	;
		}
		if(obj.lockid == 0) {
			obj.lockid =  0	;
		}
		if(obj.createts == null) {
			obj.createts =  YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		}
		if(obj.modifyts == null) {
			obj.modifyts =  YTimestamp.newTimestamp(ctx.getDBDate().getTime());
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
     * Inserts an entity whose key is already set. preInsert fills housekeeping fields and defaults
     * before the BEFORE extension sees the entity. Parameters are bound in the column order of
     * getInsertPreparedStatementString, and post-insert flag handling runs only after exactly one
     * row was written. Any other row count throws YFC0011 with the statement text attached.
     */
    public void insertNoKeyGen(YFCDBContext ctx, YFS_CategoryBase aDBObject) throws YFCDBException {
     	// When suppressHistory returns true for "insert", the insert is refused with YCP0440
     	// before anything else runs.
     	if (suppressHistory(ctx, "insert")) {
      		throw new YFCException("YCP0440");
			}
			preInsert(ctx, aDBObject);
			if (!YFCEntityDBHome.DISABLE_EXTENSIONS) {  
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_INSERT, aDBObject);				
			}
			String insertStmt = getInsertPreparedStatementString();	
			
			startTimer("YFS_CategoryDBHome.insert");
			// The log text is built before the statement runs. If that call returned null and the
			// insert fails, the text is built again with the flag true, so the exception still
			// carries a statement.
			String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);			
			PreparedStatement pstmt = null;
			try {
				pstmt = prepareCall(ctx, insertStmt);
				setValuesOnInsertPreparedStatement(pstmt, aDBObject);
				if (pstmt.executeUpdate() != 1) {
					YFCException yex = new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + insertStmt + "]");   
						throw yex;
				}
				resetFlagsPostInsert(aDBObject);
				postInsert(ctx, aDBObject);		
				
				} catch(SQLException ex) {
					YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
						
					if (sqlLog == null) {
						sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
					}
					dbex.setSqlStatement(sqlLog);
        			throw dbex;
	 		} finally {
        			endTimer("YFS_CategoryDBHome.insert", insertStmt);
        			closeStatement(pstmt);
      	}
		if (!YFCEntityDBHome.DISABLE_EXTENSIONS) {  
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_INSERT, aDBObject);				
		}	

    }


	/**
	 * Renders the insert with its values inlined, for logs only. Values appear in column order,
	 * and void timestamps print as the null-timestamp string.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		YFS_CategoryBase aDBObject = (YFS_CategoryBase) entity;	
		
 					
 		StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ");
		istmt.append(getSQLComment()).append(" INTO ").append(getTableName()).append("(CATEGORY_KEY,CATEGORY_DOMAIN_KEY,CATEGORY_ID,SHORT_DESCRIPTION,DESCRIPTION,STATUS,PARENT_CATEGORY_KEY,CATEGORY_PATH,ORGANIZATION_CODE,SUB_CAT_ORG_CODE,AUTH_SUB_CAT_ORG_CODE,SEQUENCE_NO,KEYWORDS,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		
		istmt.append(" ( ");
 
 		istmt.append("'").append(fixDBStringForPS(aDBObject.category_Key)).append("'");
     	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.category_Domain_Key)).append("'");
     	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.category_Id)).append("'");
     	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.short_Description)).append("'");
     	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.description)).append("'");
     	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.status)).append("'");
     	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.parent_Category_Key)).append("'");
     	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.category_Path)).append("'");
     	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.organization_Code)).append("'");
     	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.sub_Cat_Org_Code)).append("'");
     	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.auth_Sub_Cat_Org_Code)).append("'");
     	istmt.append(",").append(aDBObject.sequence_No);
     	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.keywords)).append("'");
     	istmt.append(",").append(aDBObject.lockid);
			
		istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.createts) ? YTimestamp.getNullTimestamp().getString() : aDBObject.createts.getString()).append("'");
		istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.modifyts) ? YTimestamp.getNullTimestamp().getString() : aDBObject.modifyts.getString()).append("'");
 
 		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
     	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
     	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
     	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
		istmt.append("  ) ");
  		
  		return istmt.toString();
	}
   
    
    /**
     * Twenty columns and twenty placeholders. setValuesOnInsertPreparedStatement binds them by
     * position, so the two lists must change together.
     */
    protected String getInsertPreparedStatementString() {
     	String insertStmt = "INSERT  " 
			 		+ getSQLComment() + "  INTO " + getTableName() 
							+ "(CATEGORY_KEY,CATEGORY_DOMAIN_KEY,CATEGORY_ID,SHORT_DESCRIPTION,DESCRIPTION,STATUS,PARENT_CATEGORY_KEY,CATEGORY_PATH,ORGANIZATION_CODE,SUB_CAT_ORG_CODE,AUTH_SUB_CAT_ORG_CODE,SEQUENCE_NO,KEYWORDS,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
													
		return insertStmt;
    }

	
	

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

	
	/**
	 * Audit ids come from the context unless the entity already has them flagged and non-void, so
	 * a value the caller set is kept. Bits 18 to 21 stand for createuserid, modifyuserid,
	 * createprogid and modifyprogid, the same numbering getObjectFromRS uses. Lockid always starts
	 * at 0 for a new row.
	 */
	private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_CategoryBase aDBObject) {
 
        
 		if(!aDBObject.flags.get(19) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
 			aDBObject.setModifyuserid(ctx.getUserID() );
		}
 		if(!aDBObject.flags.get(18) || YFCCommon.isVoid(aDBObject.createuserid)) {
 			aDBObject.setCreateuserid(ctx.getUserID() );
		}
	
		
 		if(!aDBObject.flags.get(21) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
 			aDBObject.setModifyprogid(ctx.getProgID());
		}
 		if(!aDBObject.flags.get(20) || YFCCommon.isVoid(aDBObject.createprogid)) {
 			aDBObject.setCreateprogid(ctx.getProgID());
		}
	
	    
		aDBObject.setLockid(0);
	}
   
   
	/**
	 * Housekeeping runs first, so setDefaults fills only what is still null afterwards.
	 */
	private void preInsert(YFCDBContext ctx, YFS_CategoryBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
		
		
      	setStringDefaults(aDBObject);
      	setNumberDefaults(aDBObject);
      	
	}

	
	
	/**
	 * Batch inserts go through the same key generation and defaults as a single insert.
	 */
	protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
		YFS_CategoryBase aDBObject = (YFS_CategoryBase)entity;
		
		processKeyForInsert(ctx, aDBObject);
		
		preInsert(ctx, aDBObject);
	}	
	



	/**
	 * Binds the twenty insert parameters by position. The three nullable strings are bound as
	 * VARCHAR null when unset; the other strings are non-null after setDefaults. Void timestamps
	 * are stored as the YTimestamp null timestamp rather than SQL null.
	 */
	protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, YFCEntity entity) throws SQLException {
	    	YFS_CategoryBase aDBObject = (YFS_CategoryBase) entity;
		   
 		
	    pstmt.setString(1,fixDBStringForPS(aDBObject.category_Key, false));

	    pstmt.setString(2,fixDBStringForPS(aDBObject.category_Domain_Key, false));

	    pstmt.setString(3,fixDBStringForPS(aDBObject.category_Id, false));

	    pstmt.setString(4,fixDBStringForPS(aDBObject.short_Description, false));

	    pstmt.setString(5,fixDBStringForPS(aDBObject.description, false));

	    pstmt.setString(6,fixDBStringForPS(aDBObject.status, false));

	    pstmt.setString(7,fixDBStringForPS(aDBObject.parent_Category_Key, false));

	    pstmt.setString(8,fixDBStringForPS(aDBObject.category_Path, false));

	    pstmt.setString(9,fixDBStringForPS(aDBObject.organization_Code, false));

	    if (aDBObject.sub_Cat_Org_Code == null) {
	    	pstmt.setNull(10, Types.VARCHAR);
	    } else {
	    	pstmt.setString(10,fixDBStringForPS(aDBObject.sub_Cat_Org_Code, false));
	    }

	    if (aDBObject.auth_Sub_Cat_Org_Code == null) {
	    	pstmt.setNull(11, Types.VARCHAR);
	    } else {
	    	pstmt.setString(11,fixDBStringForPS(aDBObject.auth_Sub_Cat_Org_Code, false));
	    }
 		
	    pstmt.setLong(12,aDBObject.sequence_No);

	    if (aDBObject.keywords == null) {
	    	pstmt.setNull(13, Types.VARCHAR);
	    } else {
	    	pstmt.setString(13,fixDBStringForPS(aDBObject.keywords, false));
	    }
 		
	    pstmt.setLong(14,aDBObject.lockid);

	    if(YFCCommon.isVoid(aDBObject.createts)) {
	    	pstmt.setTimestamp(15, new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
	    } else {
	    	pstmt.setTimestamp(15, new java.sql.Timestamp(aDBObject.createts.getTime()));
	    }
 		
	    if(YFCCommon.isVoid(aDBObject.modifyts)) {
	    	pstmt.setTimestamp(16, new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
	    } else {
	    	pstmt.setTimestamp(16, new java.sql.Timestamp(aDBObject.modifyts.getTime()));
	    }
 		
	    pstmt.setString(17,fixDBStringForPS(aDBObject.createuserid, false));

	    pstmt.setString(18,fixDBStringForPS(aDBObject.modifyuserid, false));

	    pstmt.setString(19,fixDBStringForPS(aDBObject.createprogid, false));

	    pstmt.setString(20,fixDBStringForPS(aDBObject.modifyprogid, false));
 		
    	
	}
  
	/**
	 * Fills missing create and modify timestamps with the database date through the setters,
	 * whereas setDefaults assigns the fields directly.
	 */
	protected void setDBDates(YFCDBContext ctx, YFS_CategoryBase obj) {
		
      	
		if(obj.createts == null) {
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
		
		
		if(obj.modifyts == null) {
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}
	
/**
 * The same string defaults as setDefaults, without timestamps; preInsert runs both.
 */
protected void setStringDefaults(YFS_CategoryBase obj) {
		
		
		if(obj.category_Key == null) {
			obj.category_Key = " ";
		}
		if(obj.category_Domain_Key == null) {
			obj.category_Domain_Key = " ";
		}
		if(obj.category_Id == null) {
			obj.category_Id = " ";
		}
		if(obj.short_Description == null) {
			obj.short_Description = " ";
		}
		if(obj.description == null) {
			obj.description = " ";
		}
		if(obj.status == null) {
			obj.status = " ";
		}
		if(obj.parent_Category_Key == null) {
			obj.parent_Category_Key = " ";
		}
		if(obj.category_Path == null) {
			obj.category_Path = " ";
		}
		if(obj.organization_Code == null) {
			obj.organization_Code = " ";
		}
		if(obj.category_Domain == null) {
			obj.category_Domain = " ";
		}
		if(obj.is_Classification == null) {
			obj.is_Classification = "N";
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

protected void setNumberDefaults(YFS_CategoryBase obj) {
		
	}

    /**
     * Saves the entity together with the graph attached to it. updateInProgress blocks re-entry,
     * so a cycle that leads back to this entity stops there. Linked parents are saved first and
     * their keys are copied onto this row. The row is then inserted if new or updated otherwise.
     * After that, each child list receives this row's key and is saved, and each deleted list is
     * deleted recursively. The flag and the partition are released in finally even when a step
     * throws.
     */
    public void updateRecursive(YFCDBContext ctx, YFS_CategoryBase obj) throws YFCDBException {
    	if(!obj.updateInProgress && !obj.updateHangoffInProgress) { 
			// pushPartition returns the id that popPartition must receive in finally, so the
			// resolver's partitions stay balanced.
			String partitionId = ctx.getPoolResolver().pushPartition("YFS_Category.basicReadXML");
			try {

				ctx.getPoolResolver().addFact("TableType", "MASTER");
				obj.updateInProgress = true;
			
				// Parents are saved before this row because their keys are copied into its
				// foreign-key fields, and a new parent has its key only after its own save.
				if(obj.categoryDomain != null) {
					obj.categoryDomain.updateRecursive();
					obj.setCategory_Domain_Key(obj.categoryDomain.getCategory_Domain_Key());
				}
			
				if(obj.parentCategory != null) {
					obj.parentCategory.updateRecursive();
					obj.setParent_Category_Key(obj.parentCategory.getCategory_Key());
				}
			
				if(obj.organization != null) {
					obj.organization.updateRecursive();
					obj.setOrganization_Code(obj.organization.getOrganization_Code());
				}



				// Rows read through getObjectFromRS have setNewRecord(false), so they take the
				// update branch.
				if(obj.isNewRecord()) {
					obj.setDBContext(ctx);
					obj.insert();
				} else {
					if(obj.getDBContext() == null) {
						obj.setDBContext(ctx);
					}
					obj.update();
				}
				// Children are saved after this row so that they receive its key, which a new row
				// has only after its insert.
				if(obj.Item_AttrList != null)
				{
					Iterator i = obj.Item_AttrList.iterator();
					while(i.hasNext()) {
						YFS_Item_Attr cobj = (YFS_Item_Attr) i.next();
						cobj.setCategory_Key(obj.getCategory_Key());
						cobj.updateRecursive();
					}
				}
				if(obj.getDeletedItem_AttrList() != null) {
					Iterator i = obj.getDeletedItem_AttrList().iterator();
					while (i.hasNext()) {
						YFS_Item_Attr cobj = (YFS_Item_Attr) i.next();
						cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
						try {
							cobj.deleteRecursive();
						} catch(YFCException ex) {
							// Errors with code YFC0010, the code this class's delete raises when
							// the row count is not 1, are ignored so that an already missing row
							// does not stop the cascade. Any other code propagates.
							if(!"YFC0010".equals(ex.getLastErrorCode())) {
								throw ex;
							}
						}
					}
				}


				if(obj.Category_ItemList != null)
				{
					Iterator i = obj.Category_ItemList.iterator();
					while(i.hasNext()) {
						YFS_Category_Item cobj = (YFS_Category_Item) i.next();
						cobj.setCategory_Key(obj.getCategory_Key());
						cobj.updateRecursive();
					}
				}
				if(obj.getDeletedCategory_ItemList() != null) {
					Iterator i = obj.getDeletedCategory_ItemList().iterator();
					while (i.hasNext()) {
						YFS_Category_Item cobj = (YFS_Category_Item) i.next();
						cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
						try {
							cobj.deleteRecursive();
						} catch(YFCException ex) {
							if(!"YFC0010".equals(ex.getLastErrorCode())) {
								throw ex;
							}
						}
					}
				}


				if(obj.Item_Service_AssocList != null)
				{
					Iterator i = obj.Item_Service_AssocList.iterator();
					while(i.hasNext()) {
						YFS_Item_Service_Assoc cobj = (YFS_Item_Service_Assoc) i.next();
						cobj.setCategory_Key(obj.getCategory_Key());
						cobj.updateRecursive();
					}
				}
				if(obj.getDeletedItem_Service_AssocList() != null) {
					Iterator i = obj.getDeletedItem_Service_AssocList().iterator();
					while (i.hasNext()) {
						YFS_Item_Service_Assoc cobj = (YFS_Item_Service_Assoc) i.next();
						cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
						try {
							cobj.deleteRecursive();
						} catch(YFCException ex) {
							if(!"YFC0010".equals(ex.getLastErrorCode())) {
								throw ex;
							}
						}
					}
				}


				if(obj.Category_LocaleList != null)
				{
					Iterator i = obj.Category_LocaleList.iterator();
					while(i.hasNext()) {
						YFS_Category_Locale cobj = (YFS_Category_Locale) i.next();
						cobj.setCategory_Key(obj.getCategory_Key());
						cobj.updateRecursive();
					}
				}
				if(obj.getDeletedCategory_LocaleList() != null) {
					Iterator i = obj.getDeletedCategory_LocaleList().iterator();
					while (i.hasNext()) {
						YFS_Category_Locale cobj = (YFS_Category_Locale) i.next();
						cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
						try {
							cobj.deleteRecursive();
						} catch(YFCException ex) {
							if(!"YFC0010".equals(ex.getLastErrorCode())) {
								throw ex;
							}
						}
					}
				}



				if(obj.AssetList != null)
				{
					Iterator i = obj.AssetList.iterator();
					while(i.hasNext()) {
						YFS_Asset cobj = (YFS_Asset) i.next();
						// Assets are linked by parent key plus parent table name, as in the join
						// built by getWhereClauseNode.
						cobj.setParent_Key(obj.getCategory_Key());
						cobj.setParent_Table("YFS_CATEGORY");
						cobj.updateRecursive();
					}
				}
				if(obj.getDeletedAssetList() != null) {
					Iterator i = obj.getDeletedAssetList().iterator();
					while (i.hasNext()) {
						YFS_Asset cobj = (YFS_Asset) i.next();
						cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
						try {
							cobj.deleteRecursive();
						} catch(YFCException ex) {
							if(!"YFC0010".equals(ex.getLastErrorCode())) {
								throw ex;
							}
						}
					}
				}



				if(obj.Additional_AttributeList != null)
				{
					Iterator i = obj.Additional_AttributeList.iterator();
					while(i.hasNext()) {
						YFS_Additional_Attribute cobj = (YFS_Additional_Attribute) i.next();
						cobj.setParent_Key(obj.getCategory_Key());
						cobj.setParent_Table("YFS_CATEGORY");
						cobj.updateRecursive();
					}
				}
				if(obj.getDeletedAdditional_AttributeList() != null) {
					Iterator i = obj.getDeletedAdditional_AttributeList().iterator();
					while (i.hasNext()) {
						YFS_Additional_Attribute cobj = (YFS_Additional_Attribute) i.next();
						cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
						try {
							cobj.deleteRecursive();
						} catch(YFCException ex) {
							if(!"YFC0010".equals(ex.getLastErrorCode())) {
								throw ex;
							}
						}
					}
				}



				// The single classification child is deleted when its DBAction is "Delete" and
				// saved otherwise; unlike the list children, errors from its delete are not
				// filtered.
				if(obj.class_Item_Attr != null)
				{
					YFS_Class_Item_Attr cobj = obj.class_Item_Attr;
					cobj.setCategory_Key(obj.getCategory_Key());
					String dbAction = cobj.getDBAction();
					if("Delete".equals(dbAction)) {
						cobj.deleteRecursive();
					} else {
						cobj.updateRecursive();						
					}
				}


				if(obj.CategoryList != null)
				{
					Iterator i = obj.CategoryList.iterator();
					while(i.hasNext()) {
						YFS_Entitlement_Rule_Dtl cobj = (YFS_Entitlement_Rule_Dtl) i.next();
						cobj.setCategory_Key(obj.getCategory_Key());
						cobj.updateRecursive();
					}
				}
				if(obj.getDeletedCategoryList() != null) {
					Iterator i = obj.getDeletedCategoryList().iterator();
					while (i.hasNext()) {
						YFS_Entitlement_Rule_Dtl cobj = (YFS_Entitlement_Rule_Dtl) i.next();
						cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
						try {
							cobj.deleteRecursive();
						} catch(YFCException ex) {
							if(!"YFC0010".equals(ex.getLastErrorCode())) {
								throw ex;
							}
						}
					}
				}

			} finally {
				obj.updateInProgress = false;
				ctx.getPoolResolver().popPartition(partitionId);
			}
    	}
    }

	
	/**
	 * Passes null as newLockid, so update computes the next lock value from the current lockid.
	 */
	final void basicUpdate(YFCDBContext ctx, YFS_CategoryBase aDBObject) throws YFCDBException {
		update(ctx, aDBObject, null);
	}
	
	
	/**
	 * Sets lockid to -1 to drop the lock test from the WHERE clause. An unchanged entity returns
	 * without touching the database.
	 */
	public void updateNoCheck(YFCDBContext ctx, YFS_CategoryBase aDBObject) throws YFCDBException {
		if (aDBObject == null || !aDBObject.hasChanged()) {
			return;
		}
		aDBObject.setLockid(-1L);
		update(ctx, aDBObject, null);
	}

	
	/**
	 * Tests the row against the lockid that was loaded and writes the caller's new lockid.
	 * Example: loaded 3 and caller set 7, so the WHERE tests LOCKID = 3 and the SET writes 7. With
	 * no old value recorded, lockid becomes -1, the test is dropped, and 7 is still written.
	 */
	public void updateWithLockid(YFCDBContext ctx, YFS_CategoryBase aDBObject) throws YFCDBException {
		if (aDBObject == null || !aDBObject.hasChanged()) {
			return;
		}
		Long oldLockid = (Long)aDBObject.getOldValue("Lockid");
		Long newLockid = aDBObject.getLockid();
		if(oldLockid == null) {
			aDBObject.setLockid(-1L);
		} else {
			aDBObject.setLockid(oldLockid.longValue());
		}
		update(ctx, aDBObject, newLockid);
	}

	
	public void update(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		update(ctx, (YFS_CategoryBase)aDBObject);
	}
		
	
	/**
	 * Attaches the context if it is missing, then goes through basicUpdate with no explicit
	 * lockid.
	 */
	public void update(YFCDBContext ctx, YFS_CategoryBase aDBObject) throws YFCDBException {
		if(aDBObject.getDBContext() == null)
			aDBObject.setDBContext(ctx);
		basicUpdate(ctx, aDBObject);
	}

	
	/**
	 * Core update. updateHangoffRecursive accepts null, so a null or unchanged entity returns
	 * early after it. Otherwise the modify fields are refreshed and the extensions run. The
	 * statement comes from getPreparedStatementForUpdate, which the binding below must follow
	 * clause for clause. A row count other than 1 throws YFC0009, either because the key matched
	 * nothing or because LOCKID no longer matched.
	 */
	final void update(YFCDBContext ctx, YFS_CategoryBase aDBObject, Long newLockid) throws YFCDBException {
		if (suppressHistory(ctx, "update")) {
			throw new YFCException("YCP0441");
		}		
		updateHangoffRecursive(ctx, aDBObject);
		if (aDBObject == null || !aDBObject.hasChanged()) {
			return;
		}
		

 		aDBObject.setModifyprogid(ctx.getProgID());
 		aDBObject.setModifyuserid(ctx.getUserID() );
 		
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		
		if (!YFCEntityDBHome.DISABLE_EXTENSIONS) {  
			invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_UPDATE, aDBObject);
		}		
		
		

		// a lockid of -1 disables the optimistic lock check
		boolean lockidCheck = aDBObject.getLockid() != -1L;
		
		StringBuffer updclause = new StringBuffer();
		StringBuffer updclauseLog = new StringBuffer();
 		// Each clause is appended with a leading comma, and deleteCharAt(0) removes the first one.
 		// Example: if only status and the always-present lockid are set, the text reads "update
 		// ... YFS_CATEGORY  set STATUS = ? ,LOCKID = ?  WHERE  LOCKID = ?  AND CATEGORY_KEY= ? ".
 		getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);
		updclause.deleteCharAt(0);
		updclause.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
		updclause.append(" WHERE ");
		updclauseLog.deleteCharAt(0);
		updclauseLog.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
		updclauseLog.append(" WHERE ");
		
		if(lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
			updclauseLog.append(" LOCKID = ? ");
			updclauseLog.append(" AND ");
		} 		
	    updclause.append("CATEGORY_KEY= ? ");
	    updclauseLog.append("CATEGORY_KEY= ? ");
		  
		
		String updateLog = updclauseLog.toString();
		startTimer("YFS_CategoryDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx, updclause.toString());
			// Parameters are numbered in the order getPreparedStatementForUpdate appended the
			// clauses: flagged data columns, LOCKID, MODIFYTS, MODIFYUSERID, MODIFYPROGID, then
			// the lock test and the key. The null checks here mirror that method, so a clause that
			// was skipped also skips its parameter.
			int paramIndex = 1;
	 
			if(aDBObject.flags.get(1)) {
				if(aDBObject.category_Domain_Key != null) {
					pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.category_Domain_Key, false));
				}
			}
	 
			if(aDBObject.flags.get(2)) {
				if(aDBObject.category_Id != null) {
					pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.category_Id, false));
				}
			}
	 
			if(aDBObject.flags.get(3)) {
				if(aDBObject.short_Description != null) {
					pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.short_Description, false));
				}
			}
	 
			if(aDBObject.flags.get(4)) {
				if(aDBObject.description != null) {
					pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.description, false));
				}
			}
	 
			if(aDBObject.flags.get(5)) {
				if(aDBObject.status != null) {
					pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.status, false));
				}
			}
	 
			if(aDBObject.flags.get(6)) {
				if(aDBObject.parent_Category_Key != null) {
					pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.parent_Category_Key, false));
				}
			}
	 
			if(aDBObject.flags.get(7)) {
				if(aDBObject.category_Path != null) {
					pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.category_Path, false));
				}
			}
	 
			if(aDBObject.flags.get(8)) {
				if(aDBObject.organization_Code != null) {
					pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.organization_Code, false));
				}
			}
	 
			// A flagged nullable column always takes a parameter, bound as SQL null when the field
			// is null, which is why paramIndex advances outside the null test.
			if(aDBObject.flags.get(9)) {
			    if (aDBObject.sub_Cat_Org_Code == null) {
			    	pstmt.setNull(paramIndex, Types.VARCHAR);
			    } else {
			    	pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.sub_Cat_Org_Code, false));
			    }
				paramIndex++;
			}	 
			
	 
			if(aDBObject.flags.get(10)) {
			    if (aDBObject.auth_Sub_Cat_Org_Code == null) {
			    	pstmt.setNull(paramIndex, Types.VARCHAR);
			    } else {
			    	pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.auth_Sub_Cat_Org_Code, false));
			    }
				paramIndex++;
			}	 
			
	 
			if(aDBObject.flags.get(13)) {
				pstmt.setLong(paramIndex++, aDBObject.sequence_No);
			}

	 
			if(aDBObject.flags.get(14)) {
			    if (aDBObject.keywords == null) {
			    	pstmt.setNull(paramIndex, Types.VARCHAR);
			    } else {
			    	pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.keywords, false));
			    }
				paramIndex++;
			}	 
			
	 
			
			// The same new lockid the log text shows, taken from newLockid when given and from
			// getNextLockId otherwise. It is stored on the entity only after the update succeeds.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
	    	pstmt.setLong(paramIndex++, lock);
	    	aDBObject.fireLockIdChange(lock);

			 
			if(aDBObject.flags.get(17) && aDBObject.modifyts != null) {
					if(YFCCommon.isVoid(aDBObject.modifyts)) {
						if(aDBObject.modifyts != null) {
							pstmt.setTimestamp(paramIndex++, new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
						}
					} else {
						pstmt.setTimestamp(paramIndex++, new java.sql.Timestamp(aDBObject.modifyts.getTime()));
					}
			}
			 
	 
			if(aDBObject.flags.get(19)) {
				if(aDBObject.modifyuserid != null) {
					pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.modifyuserid, false));
				}
			}
	 
			if(aDBObject.flags.get(21)) {
				if(aDBObject.modifyprogid != null) {
					pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.modifyprogid, false));
				}
			}
	 
	
			// Binds the entity's lockid from before this update. When it is -1 the clause was
			// never added, so nothing is bound.
			if(lockidCheck) {
				pstmt.setLong(paramIndex++, aDBObject.lockid);
			}
	 
			setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.category_Key, false, true);
	 

			int euRetVal = pstmt.executeUpdate();
			
			if (euRetVal != 1) {
				YFCException yex = new YFCException("YFC0009");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + updateLog + "]");
				throw yex;
			}
			// After success the change flags are cleared, so a later update writes nothing unless
			// fields change again, and the entity keeps the lockid now stored in the row.
			aDBObject.setFlags(false);
			aDBObject.lockid = lock;
		} catch(SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updateLog);
			throw dbex;
		} finally {
			endTimer("YFS_CategoryDBHome.update", updateLog);
			closeStatement(pstmt);
		}
		if (!YFCEntityDBHome.DISABLE_EXTENSIONS) {  
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_UPDATE, aDBObject);				
		}
	}


	
	public int updateWithWhere(YFCDBContext ctx, YFS_CategoryBase aDBObject, PLTQueryBuilder pltQryBuilder) throws YFCDBException {
		return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
	}

	
	/**
	 * Updates every row matched by the caller's builder and returns the affected count without
	 * checking it. Values are written into the SQL as literals through fixDBString; only the
	 * builder's own values are bound. With forceLockid true, the entity's lockid is written only
	 * if its flag is set; with false, LOCKID is incremented in SQL for each row. Without a builder
	 * no WHERE text is appended, so every row in the table is updated.
	 */
	public int updateWithWhere(YFCDBContext ctx, YFS_CategoryBase aDBObject, PLTQueryBuilder pltQryBuilder, boolean forceLockid) throws YFCDBException {
		if (suppressHistory(ctx, "updateWithWhere")) {
			throw new YFCException("YCP0441");
		}
		if(pltQryBuilder != null) {
			// The rest of the method works on a clone rather than on the caller's builder object.
			pltQryBuilder = pltQryBuilder.clone();
		}		
		updateHangoffRecursive(ctx, aDBObject);
		if (aDBObject == null || !aDBObject.hasChanged()) {
			return 0;
		}
		

 		aDBObject.setModifyprogid(ctx.getProgID());
 		aDBObject.setModifyuserid(ctx.getUserID() );
 		
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		
		if (!YFCEntityDBHome.DISABLE_EXTENSIONS) {  
			invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
		}		
		
		

		boolean lockidCheck = aDBObject.getLockid() != -1L;
		
		StringBuffer updclause = new StringBuffer();
		List clobList = null;
		List blobList = null;
		int euRetVal = 0;
 				
		if(aDBObject.flags.get(1)) {
			if(aDBObject.category_Domain_Key != null) {
				updclause.append(",CATEGORY_DOMAIN_KEY = ");
				updclause.append('\'');
				// An empty string is written as a single space, in line with the single-space
				// defaults used on insert.
				if (aDBObject.category_Domain_Key.length()!=0)
					updclause.append(fixDBString(aDBObject.category_Domain_Key, false));
				else
					updclause.append(' ');
				updclause.append('\'');
			}
		}
		
		if(aDBObject.flags.get(2)) {
			if(aDBObject.category_Id != null) {
				updclause.append(",CATEGORY_ID = ");
				updclause.append('\'');
				if (aDBObject.category_Id.length()!=0)
					updclause.append(fixDBString(aDBObject.category_Id, false));
				else
					updclause.append(' ');
				updclause.append('\'');
			}
		}
		
		if(aDBObject.flags.get(3)) {
			if(aDBObject.short_Description != null) {
				updclause.append(",SHORT_DESCRIPTION = ");
				updclause.append('\'');
				if (aDBObject.short_Description.length()!=0)
					updclause.append(fixDBString(aDBObject.short_Description, false));
				else
					updclause.append(' ');
				updclause.append('\'');
			}
		}
		
		if(aDBObject.flags.get(4)) {
			if(aDBObject.description != null) {
				updclause.append(",DESCRIPTION = ");
				updclause.append('\'');
				if (aDBObject.description.length()!=0)
					updclause.append(fixDBString(aDBObject.description, false));
				else
					updclause.append(' ');
				updclause.append('\'');
			}
		}
		
		if(aDBObject.flags.get(5)) {
			if(aDBObject.status != null) {
				updclause.append(",STATUS = ");
				updclause.append('\'');
				if (aDBObject.status.length()!=0)
					updclause.append(fixDBString(aDBObject.status, false));
				else
					updclause.append(' ');
				updclause.append('\'');
			}
		}
		
		if(aDBObject.flags.get(6)) {
			if(aDBObject.parent_Category_Key != null) {
				updclause.append(",PARENT_CATEGORY_KEY = ");
				updclause.append('\'');
				if (aDBObject.parent_Category_Key.length()!=0)
					updclause.append(fixDBString(aDBObject.parent_Category_Key, false));
				else
					updclause.append(' ');
				updclause.append('\'');
			}
		}
		
		if(aDBObject.flags.get(7)) {
			if(aDBObject.category_Path != null) {
				updclause.append(",CATEGORY_PATH = ");
				updclause.append('\'');
				if (aDBObject.category_Path.length()!=0)
					updclause.append(fixDBString(aDBObject.category_Path, false));
				else
					updclause.append(' ');
				updclause.append('\'');
			}
		}
		
		if(aDBObject.flags.get(8)) {
			if(aDBObject.organization_Code != null) {
				updclause.append(",ORGANIZATION_CODE = ");
				updclause.append('\'');
				if (aDBObject.organization_Code.length()!=0)
					updclause.append(fixDBString(aDBObject.organization_Code, false));
				else
					updclause.append(' ');
				updclause.append('\'');
			}
		}
		
	    if(aDBObject.flags.get(9)) {
			updclause.append(",SUB_CAT_ORG_CODE = ");
			if (aDBObject.sub_Cat_Org_Code == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.sub_Cat_Org_Code, false));
				updclause.append('\'');
			}
		}
	    if(aDBObject.flags.get(10)) {
			updclause.append(",AUTH_SUB_CAT_ORG_CODE = ");
			if (aDBObject.auth_Sub_Cat_Org_Code == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.auth_Sub_Cat_Org_Code, false));
				updclause.append('\'');
			}
		}
		if(aDBObject.flags.get(13)) {
			updclause.append(",SEQUENCE_NO = ");
			updclause.append(aDBObject.sequence_No);
		}
		if(aDBObject.flags.get(14)) {
			updclause.append(",KEYWORDS = ");
			if (aDBObject.keywords == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.keywords, false));
				updclause.append('\'');
			}
		}
		
		if(forceLockid) {
			if(aDBObject.flags.get(15)) {
				updclause.append(",LOCKID = ");
				updclause.append(aDBObject.lockid);
			}	
  	    } else {
  	    	// Each matched row's own LOCKID goes up by one, so rows with different lock values all
  	    	// advance.
  	    	updclause.append(",LOCKID = LOCKID + 1");
  	    }
		 
	
		if(aDBObject.flags.get(17) && aDBObject.modifyts != null) {
			updclause.append(",MODIFYTS = ");
			updclause.append(formatTimestamp(aDBObject.modifyts));
		}
		
		if(aDBObject.flags.get(19) && aDBObject.modifyuserid != null) {
			updclause.append(",MODIFYUSERID = ");
			updclause.append('\'');
			if (aDBObject.modifyuserid.length()!=0)
				updclause.append(fixDBString(aDBObject.modifyuserid, false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		
		if(aDBObject.flags.get(21) && aDBObject.modifyprogid != null) {
			updclause.append(",MODIFYPROGID = ");
			updclause.append('\'');
			if (aDBObject.modifyprogid.length()!=0)
				updclause.append(fixDBString(aDBObject.modifyprogid, false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		
		
		
		updclause.deleteCharAt(0);
		updclause.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");

		if (!YFCCommon.isVoid(pltQryBuilder)) {
			updclause.append(whereText(pltQryBuilder.getWhereClause()));
		}

		startTimer("YFS_CategoryDBHome.update");
		sqlLog(updclause);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx, updclause.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			}			
			euRetVal = pstmt.executeUpdate();
			aDBObject.setFlags(false);
		} catch(SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updclause.toString());
			throw dbex;
		} finally {
			endTimer("YFS_CategoryDBHome.update", updclause.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

	
	
	/**
	 * Drops the lock test and goes straight to the delete statement, so basicDelete's beforeDelete
	 * data-security hook does not run; the extension points inside delete still run.
	 */
	public void deleteNoCheck(YFCDBContext ctx, YFS_CategoryBase aDBObject) throws YFCDBException {
		aDBObject.setLockid(-1L);
		delete(ctx, (YFS_CategoryBase) aDBObject, true);
	}

	
	public void delete(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		delete(ctx, (YFS_CategoryBase)aDBObject);
	}

	
	/**
	 * Standard delete path: the context is attached if missing, then basicDelete runs the
	 * data-security hook before the statement.
	 */
	public void delete(YFCDBContext ctx, YFS_CategoryBase aDBObject) {
		if(aDBObject.getDBContext() == null)
			aDBObject.setDBContext(ctx);
		basicDelete(ctx, aDBObject);
	}


	
	/**
	 * Deletes one row by key, and also by lockid unless the lockid is -1. suppressHistory is
	 * checked before any extension runs. A count other than 1 throws YFC0010, the code that
	 * updateRecursive and deleteRecursive tolerate while cascading.
	 */
	public void delete(YFCDBContext ctx, YFS_CategoryBase aDBObject, boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer("DELETE ");
		deleteStmt.append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete")) {
			throw new YFCException("YCP0442");
		}
		if (!YFCEntityDBHome.DISABLE_EXTENSIONS) {  
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_DELETE, aDBObject);				
		}
		boolean lockidCheck = aDBObject.getLockid() != -1L;
		
		if(lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
		} 
		 
		deleteStmt.append("CATEGORY_KEY= ? ");


		PreparedStatement stmt = null;
		try {
			startTimer("YFS_CategoryDBHome.delete");
			sqlLog(deleteStmt);
			stmt = prepareCall(ctx, deleteStmt.toString());
	
			int parameterIndex = 1;

			if(lockidCheck) {
				stmt.setLong(parameterIndex++, aDBObject.getLockid());
			} 

			setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.category_Key, false, true);

             if (stmt.executeUpdate() != 1) {
                 YFCException yex = new YFCException("YFC0010");
                 yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
                 throw yex;
             }
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
			
			endTimer("YFS_CategoryDBHome.delete", deleteStmt.toString());
			closeStatement(stmt);
		}	
		if (!YFCEntityDBHome.DISABLE_EXTENSIONS) {  
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_DELETE, aDBObject);				
		}
	}

	
	/**
	 * Deletes every row matched by the builder and returns the count. The suppressHistory check
	 * follows the statement text and the data-security hook but comes before anything runs.
	 * Without a builder the statement has no WHERE and removes every row.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if(pltQryBuilder != null) {
			pltQryBuilder = pltQryBuilder.clone();
		}		
		if (!YFCEntityDBHome.DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		
		
       if (suppressHistory(ctx, "deleteWithWhere")) {
           throw new YFCException("YCP0442");
       }
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try {
			startTimer("YFS_CategoryDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			}
			euRetVal = pstmt.executeUpdate();
		} catch(SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
			endTimer("YFS_CategoryDBHome.delete", deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}
		

	final void basicDelete(YFCDBContext ctx, YFS_CategoryBase aDBObject) throws YFCDBException {
		if (!YFCEntityDBHome.DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
		}
		delete(ctx, aDBObject, true);
	}

	
	/**
	 * Runs the same key-and-lockid delete but skips basicDelete with its data-security hook and
	 * does not attach a context.
	 */
	public void purge(YFCDBContext ctx, YFS_CategoryBase aDBObject) {
		delete(ctx, aDBObject, false);
	}
	
	
	
	/**
	 * Deletes the children before the row itself, so no child row is left pointing at a category
	 * key that no longer exists. Each child inherits this entity's validate-delete-cascade
	 * setting, and the partition pushed here is popped in finally.
	 */
	public void deleteRecursive(YFCDBContext ctx, YFS_CategoryBase obj) throws YFCDBException {
		String partitionId = ctx.getPoolResolver().pushPartition("YFS_Category.deleteRecursive");		
		try {
			ctx.getPoolResolver().addFact("TableType", "MASTER");		 
	
			Iterator i;
	
	
			i = obj.getItem_AttrList().iterator();
			while (i.hasNext()) {
				YFS_Item_Attr cobj = (YFS_Item_Attr) i.next();
				cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
				try {
					cobj.deleteRecursive();
				} catch(YFCException ex) {
						if(!"YFC0010".equals(ex.getLastErrorCode())) {
							throw ex;
					}
				}
			}
	
			i = obj.getCategory_ItemList().iterator();
			while (i.hasNext()) {
				YFS_Category_Item cobj = (YFS_Category_Item) i.next();
				cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
				try {
					cobj.deleteRecursive();
				} catch(YFCException ex) {
						if(!"YFC0010".equals(ex.getLastErrorCode())) {
							throw ex;
					}
				}
			}
	
			i = obj.getItem_Service_AssocList().iterator();
			while (i.hasNext()) {
				YFS_Item_Service_Assoc cobj = (YFS_Item_Service_Assoc) i.next();
				cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
				try {
					cobj.deleteRecursive();
				} catch(YFCException ex) {
						if(!"YFC0010".equals(ex.getLastErrorCode())) {
							throw ex;
					}
				}
			}
	
			i = obj.getCategory_LocaleList().iterator();
			while (i.hasNext()) {
				YFS_Category_Locale cobj = (YFS_Category_Locale) i.next();
				cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
				try {
					cobj.deleteRecursive();
				} catch(YFCException ex) {
						if(!"YFC0010".equals(ex.getLastErrorCode())) {
							throw ex;
					}
				}
			}
	
			i = obj.getAssetList().iterator();
			while (i.hasNext()) {
				YFS_Asset cobj = (YFS_Asset) i.next();
				cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
				try {
					cobj.deleteRecursive();
				} catch(YFCException ex) {
						if(!"YFC0010".equals(ex.getLastErrorCode())) {
							throw ex;
					}
				}
			}
	
			i = obj.getAdditional_AttributeList().iterator();
			while (i.hasNext()) {
				YFS_Additional_Attribute cobj = (YFS_Additional_Attribute) i.next();
				cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
				try {
					cobj.deleteRecursive();
				} catch(YFCException ex) {
						if(!"YFC0010".equals(ex.getLastErrorCode())) {
							throw ex;
					}
				}
			}
	
	
			if(obj.getClass_Item_Attr() != null) {
				YFS_Class_Item_Attr cobj = obj.getClass_Item_Attr();
				cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
				try {
					cobj.deleteRecursive();
				} catch(YFCException ex) {
						if(!"YFC0010".equals(ex.getLastErrorCode())) {
							throw ex;
					}
				}
			}
			
			if(obj.getDBContext() == null) {
			  obj.setDBContext(ctx);
			}
			obj.delete();
		} finally {
			ctx.getPoolResolver().popPartition(partitionId);
		}
	}
	


	public void resetCache(YFCDBContext ctx) {
    }

	
	
	
	
	/**
	 * Fills the SQL buffer and the log buffer side by side, with a leading comma before each
	 * clause. A column is included only when its flag bit is set, and non-nullable strings also
	 * need a non-null field. The log buffer inlines the values and uses the same next-lockid rule
	 * as update.
	 */
	private void getPreparedStatementForUpdate(YFS_CategoryBase aDBObject, Long newLockid, StringBuffer updclause, StringBuffer updclauseLog) {
 				
		if(aDBObject.flags.get(1)) {				
			if(aDBObject.category_Domain_Key != null) {
				updclause.append(",CATEGORY_DOMAIN_KEY = ? ");
				updclauseLog.append(",CATEGORY_DOMAIN_KEY = ");
				updclauseLog.append('\'');
				if (aDBObject.category_Domain_Key.length()!=0)
					updclauseLog.append(fixDBString(aDBObject.category_Domain_Key, false));
				else
					updclauseLog.append(' ');
				updclauseLog.append('\'');
			}
		}
		
		if(aDBObject.flags.get(2)) {				
			if(aDBObject.category_Id != null) {
				updclause.append(",CATEGORY_ID = ? ");
				updclauseLog.append(",CATEGORY_ID = ");
				updclauseLog.append('\'');
				if (aDBObject.category_Id.length()!=0)
					updclauseLog.append(fixDBString(aDBObject.category_Id, false));
				else
					updclauseLog.append(' ');
				updclauseLog.append('\'');
			}
		}
		
		if(aDBObject.flags.get(3)) {				
			if(aDBObject.short_Description != null) {
				updclause.append(",SHORT_DESCRIPTION = ? ");
				updclauseLog.append(",SHORT_DESCRIPTION = ");
				updclauseLog.append('\'');
				if (aDBObject.short_Description.length()!=0)
					updclauseLog.append(fixDBString(aDBObject.short_Description, false));
				else
					updclauseLog.append(' ');
				updclauseLog.append('\'');
			}
		}
		
		if(aDBObject.flags.get(4)) {				
			if(aDBObject.description != null) {
				updclause.append(",DESCRIPTION = ? ");
				updclauseLog.append(",DESCRIPTION = ");
				updclauseLog.append('\'');
				if (aDBObject.description.length()!=0)
					updclauseLog.append(fixDBString(aDBObject.description, false));
				else
					updclauseLog.append(' ');
				updclauseLog.append('\'');
			}
		}
		
		if(aDBObject.flags.get(5)) {				
			if(aDBObject.status != null) {
				updclause.append(",STATUS = ? ");
				updclauseLog.append(",STATUS = ");
				updclauseLog.append('\'');
				if (aDBObject.status.length()!=0)
					updclauseLog.append(fixDBString(aDBObject.status, false));
				else
					updclauseLog.append(' ');
				updclauseLog.append('\'');
			}
		}
		
		if(aDBObject.flags.get(6)) {				
			if(aDBObject.parent_Category_Key != null) {
				updclause.append(",PARENT_CATEGORY_KEY = ? ");
				updclauseLog.append(",PARENT_CATEGORY_KEY = ");
				updclauseLog.append('\'');
				if (aDBObject.parent_Category_Key.length()!=0)
					updclauseLog.append(fixDBString(aDBObject.parent_Category_Key, false));
				else
					updclauseLog.append(' ');
				updclauseLog.append('\'');
			}
		}
		
		if(aDBObject.flags.get(7)) {				
			if(aDBObject.category_Path != null) {
				updclause.append(",CATEGORY_PATH = ? ");
				updclauseLog.append(",CATEGORY_PATH = ");
				updclauseLog.append('\'');
				if (aDBObject.category_Path.length()!=0)
					updclauseLog.append(fixDBString(aDBObject.category_Path, false));
				else
					updclauseLog.append(' ');
				updclauseLog.append('\'');
			}
		}
		
		if(aDBObject.flags.get(8)) {				
			if(aDBObject.organization_Code != null) {
				updclause.append(",ORGANIZATION_CODE = ? ");
				updclauseLog.append(",ORGANIZATION_CODE = ");
				updclauseLog.append('\'');
				if (aDBObject.organization_Code.length()!=0)
					updclauseLog.append(fixDBString(aDBObject.organization_Code, false));
				else
					updclauseLog.append(' ');
				updclauseLog.append('\'');
			}
		}
		
	    if(aDBObject.flags.get(9)) {				
			updclause.append(",SUB_CAT_ORG_CODE = ? ");
			updclauseLog.append(",SUB_CAT_ORG_CODE = ");
			if (aDBObject.sub_Cat_Org_Code == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.sub_Cat_Org_Code, false));
				updclauseLog.append('\'');
			}
		}
	    if(aDBObject.flags.get(10)) {				
			updclause.append(",AUTH_SUB_CAT_ORG_CODE = ? ");
			updclauseLog.append(",AUTH_SUB_CAT_ORG_CODE = ");
			if (aDBObject.auth_Sub_Cat_Org_Code == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.auth_Sub_Cat_Org_Code, false));
				updclauseLog.append('\'');
			}
		}
		if(aDBObject.flags.get(13)) {			
			updclause.append(",SEQUENCE_NO = ? ");
			updclauseLog.append(",SEQUENCE_NO = ");
			updclauseLog.append(aDBObject.sequence_No);
		}
		if(aDBObject.flags.get(14)) {			
			updclause.append(",KEYWORDS = ? ");
			updclauseLog.append(",KEYWORDS = ");
			if (aDBObject.keywords == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.keywords, false));
				updclauseLog.append('\'');
			}
		}
		
		// LOCKID is appended every time, so update always binds one lock value after the data
		// columns.
		updclause.append(",LOCKID = ? ");	
		long lockTmp = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
    	updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));
		 
				
		if(aDBObject.flags.get(17)) {			
			if(aDBObject.modifyts != null) {
				updclause.append(",MODIFYTS = ? ");
				updclauseLog.append(",MODIFYTS = ");
				updclauseLog.append(formatTimestamp(aDBObject.modifyts));
			}
		}
		
		if(aDBObject.flags.get(19)) {			
			if(aDBObject.modifyuserid != null) {
				updclause.append(",MODIFYUSERID = ? ");
				updclauseLog.append(",MODIFYUSERID = ");
				updclauseLog.append('\'');
				if (aDBObject.modifyuserid.length()!=0)
					updclauseLog.append(fixDBString(aDBObject.modifyuserid, false));
				else
					updclauseLog.append(' ');
				updclauseLog.append('\'');
			}
		}
		
		if(aDBObject.flags.get(21)) {			
			if(aDBObject.modifyprogid != null) {
				updclause.append(",MODIFYPROGID = ? ");
				updclauseLog.append(",MODIFYPROGID = ");
				updclauseLog.append('\'');
				if (aDBObject.modifyprogid.length()!=0)
					updclauseLog.append(fixDBString(aDBObject.modifyprogid, false));
				else
					updclauseLog.append(' ');
				updclauseLog.append('\'');
			}
		}
		
				
	}
	


	/**
	 * Accepts null because update calls it before doing its own null check.
	 */
	protected void updateHangoffRecursive(YFCDBContext ctx, YFS_CategoryBase obj) throws YFCDBException {
		if(obj == null) {
			return;
		}
		if(!obj.updateHangoffInProgress) {
			try {
				obj.updateHangoffInProgress = true;
			} finally {
				obj.updateHangoffInProgress = false;
			}
		}
	} 
	
	public boolean isDataSecurityEnabled() {
		return true;
	}	
	
	
	
	/**
	 * Pushes an addToBatch partition, tags it with the table code, and pops it in finally.
	 */
	public void addToBatch(YFCDBContext ctx, YFS_CategoryBase aDBObject) throws YFCDBException {
		String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
		try {			
			ctx.getPoolResolver().addFact("TableName",  getTableCode());
			internal_addToBatch(ctx, aDBObject);
		} finally {
			ctx.getPoolResolver().popPartition(partitionId);
		}
	}
	
	/**
	 * Adds one update to a JDBC batch kept in the context. Statements are cached first by table
	 * name and then by SQL text, so entities that flag the same columns share one prepared
	 * statement. BatchHelper keeps the pending count; when the count reaches getBatchSize, the
	 * batch runs and the count returns to 0. Example: with size 3, the third add runs three
	 * updates. Rows below that threshold stay queued on the statement held in the context map.
	 */
	private void internal_addToBatch(YFCDBContext ctx, YFS_CategoryBase aDBObject) throws YFCDBException {
		
			int counter = getBatchSize(ctx);
			int count = 0;
			
 			aDBObject.setModifyprogid(ctx.getProgID());
 			aDBObject.setModifyuserid(ctx.getUserID() );
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			

			String updstmt = getPreparedStatement(ctx, aDBObject);
			PreparedStatement pstmt = null;
			
			Map batchUpdatemap = ctx.getMapForBatchUpdate();
			Map entityMap = (Map) batchUpdatemap.get(aDBObject.getTableName());
			if(YFCCommon.isVoid(entityMap)) {
				entityMap = new HashMap();		
			}
			
			// The SQL text is the cache key, so a different set of flagged columns gets its own
			// statement and its own count.
			BatchHelper helper = (BatchHelper) entityMap.get(updstmt);
			if(!YFCCommon.isVoid(helper)) {
				count = helper.getCount();
				pstmt = helper.getPreparedStatement();
			} else {
				helper = new BatchHelper();
			}
			if(YFCCommon.isVoid(pstmt)) {
				try {
					count = 0;
					pstmt = prepareCall(ctx, updstmt);
				} catch (SQLException ex) {
					YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
					dbex.setSqlStatement(updstmt.toString());
					throw dbex;
				} 
			}
	    	
			try {
				
			List clobList = null;
			List blobList = null;
			int flagCount = 0;
	 
			// Binding order must match getPreparedStatement: flagged columns, LOCKID, then the
			// audit columns, then key and lockid for the WHERE.
			if(aDBObject.flags.get(1)) {
				if(aDBObject.category_Domain_Key != null) {
					++flagCount;
					if(aDBObject.category_Domain_Key.length()!=0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.category_Domain_Key, false, true);			
					else
						pstmt.setString(flagCount, " ");
				}
			}
	 
			if(aDBObject.flags.get(2)) {
				if(aDBObject.category_Id != null) {
					++flagCount;
					if(aDBObject.category_Id.length()!=0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.category_Id, false, false);			
					else
						pstmt.setString(flagCount, " ");
				}
			}
	 
			if(aDBObject.flags.get(3)) {
				if(aDBObject.short_Description != null) {
					++flagCount;
					if(aDBObject.short_Description.length()!=0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.short_Description, false, false);			
					else
						pstmt.setString(flagCount, " ");
				}
			}
	 
			if(aDBObject.flags.get(4)) {
				if(aDBObject.description != null) {
					++flagCount;
					if(aDBObject.description.length()!=0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.description, false, false);			
					else
						pstmt.setString(flagCount, " ");
				}
			}
	 
			if(aDBObject.flags.get(5)) {
				if(aDBObject.status != null) {
					++flagCount;
					if(aDBObject.status.length()!=0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.status, false, true);			
					else
						pstmt.setString(flagCount, " ");
				}
			}
	 
			if(aDBObject.flags.get(6)) {
				if(aDBObject.parent_Category_Key != null) {
					++flagCount;
					if(aDBObject.parent_Category_Key.length()!=0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.parent_Category_Key, false, true);			
					else
						pstmt.setString(flagCount, " ");
				}
			}
	 
			if(aDBObject.flags.get(7)) {
				if(aDBObject.category_Path != null) {
					++flagCount;
					if(aDBObject.category_Path.length()!=0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.category_Path, false, false);			
					else
						pstmt.setString(flagCount, " ");
				}
			}
	 
			if(aDBObject.flags.get(8)) {
				if(aDBObject.organization_Code != null) {
					++flagCount;
					if(aDBObject.organization_Code.length()!=0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.organization_Code, false, true);			
					else
						pstmt.setString(flagCount, " ");
				}
			}
	 
			if(aDBObject.flags.get(9)) {
				++flagCount;
				if(aDBObject.sub_Cat_Org_Code==null) {
					pstmt.setString(flagCount, null);
				} else {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.sub_Cat_Org_Code, false, true);
				}
			}
	 
			if(aDBObject.flags.get(10)) {
				++flagCount;
				if(aDBObject.auth_Sub_Cat_Org_Code==null) {
					pstmt.setString(flagCount, null);
				} else {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.auth_Sub_Cat_Org_Code, false, true);
				}
			}
	 
			if(aDBObject.flags.get(13)) {
				++flagCount;
				pstmt.setDouble(flagCount, aDBObject.sequence_No);
			}
	 
			if(aDBObject.flags.get(14)) {
				++flagCount;
				if(aDBObject.keywords==null) {
					pstmt.setString(flagCount, null);
				} else {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.keywords, false, false);
				}
			}
	 

			// The new lockid is bound as a string and reported to the entity through
			// fireLockIdChange.
			long lock = getNextLockId(aDBObject.lockid);
			++flagCount;
	    	pstmt.setString(flagCount, Long.toString(lock));
	    	aDBObject.fireLockIdChange(lock);

	 
			if(aDBObject.flags.get(16)) {
				if(aDBObject.createts != null) {
					++flagCount;
					pstmt.setTimestamp(flagCount, aDBObject.createts);
				}
			}
			if(aDBObject.flags.get(17)) {
				if(aDBObject.modifyts != null) {
					++flagCount;
					pstmt.setTimestamp(flagCount, aDBObject.modifyts);
				}
			}
	 
			if(aDBObject.flags.get(18)) {
				if(aDBObject.createuserid != null) {
					++flagCount;
					if(aDBObject.createuserid.length()!=0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false, false);			
					else
						pstmt.setString(flagCount, " ");
				}
			}
			if(aDBObject.flags.get(19)) {
				if(aDBObject.modifyuserid != null) {
					++flagCount;
					if(aDBObject.modifyuserid.length()!=0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);			
					else
						pstmt.setString(flagCount, " ");
				}
			}
	 
			if(aDBObject.flags.get(20)) {
				if(aDBObject.createprogid != null) {
					++flagCount;
					if(aDBObject.createprogid.length()!=0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false, false);			
					else
						pstmt.setString(flagCount, " ");
				}
			}
			if(aDBObject.flags.get(21)) {
				if(aDBObject.modifyprogid != null) {
					++flagCount;
					if(aDBObject.modifyprogid.length()!=0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);			
					else
						pstmt.setString(flagCount, " ");
				}
			}
	 
	

			// The WHERE parameters follow: the primary key first, then the entity's lockid as it
			// stands at this point.
			++flagCount;
			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(), false, true);
 

			++flagCount;
			
			pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));
			
			// The batch runs only when the threshold is reached; otherwise the statement and count
			// are stored back so the next add continues the same batch.
			pstmt.addBatch();
			if(counter == ++count) {
				pstmt.executeBatch();
				count = 0;
				pstmt.clearBatch();
			}
			helper.setCount(count);
			helper.setPreparedStatement(pstmt);
			
			// Both maps are put back because a newly created entityMap is not yet held in
			// batchUpdatemap.
			entityMap.put(updstmt, helper);
			batchUpdatemap.put(aDBObject.getTableName(), entityMap);
		} catch(SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(pstmt.toString());
			throw dbex;
		}
	}
	
	/**
	 * Builds the batch UPDATE text from the flagged columns, in the fixed order
	 * internal_addToBatch binds them. Unlike update, it also covers CREATETS, CREATEUSERID and
	 * CREATEPROGID, and it always filters on both key and lockid. The unconditional LOCKID clause
	 * guarantees at least one clause, so removing the first comma is always possible.
	 */
	private String getPreparedStatement(YFCDBContext ctx, YFS_CategoryBase aDBObject) {
		
		PreparedStatement pstmt = null;

		StringBuffer stmt = new StringBuffer();
		if(aDBObject.flags.get(1)) {			
			if(aDBObject.category_Domain_Key != null) {
				stmt.append(",CATEGORY_DOMAIN_KEY = ? ");
			}
		}
		
		if(aDBObject.flags.get(2)) {			
			if(aDBObject.category_Id != null) {
				stmt.append(",CATEGORY_ID = ? ");
			}
		}
		
		if(aDBObject.flags.get(3)) {			
			if(aDBObject.short_Description != null) {
				stmt.append(",SHORT_DESCRIPTION = ? ");
			}
		}
		
		if(aDBObject.flags.get(4)) {			
			if(aDBObject.description != null) {
				stmt.append(",DESCRIPTION = ? ");
			}
		}
		
		if(aDBObject.flags.get(5)) {			
			if(aDBObject.status != null) {
				stmt.append(",STATUS = ? ");
			}
		}
		
		if(aDBObject.flags.get(6)) {			
			if(aDBObject.parent_Category_Key != null) {
				stmt.append(",PARENT_CATEGORY_KEY = ? ");
			}
		}
		
		if(aDBObject.flags.get(7)) {			
			if(aDBObject.category_Path != null) {
				stmt.append(",CATEGORY_PATH = ? ");
			}
		}
		
		if(aDBObject.flags.get(8)) {			
			if(aDBObject.organization_Code != null) {
				stmt.append(",ORGANIZATION_CODE = ? ");
			}
		}
		
	    if(aDBObject.flags.get(9)) {			
			stmt.append(",SUB_CAT_ORG_CODE = ? ");
		}
	    if(aDBObject.flags.get(10)) {			
			stmt.append(",AUTH_SUB_CAT_ORG_CODE = ? ");
		}
		if(aDBObject.flags.get(13)) {			
			stmt.append(",SEQUENCE_NO = ? ");
		}
		if(aDBObject.flags.get(14)) {			
			stmt.append(",KEYWORDS = ? ");
		}
		

		stmt.append(",LOCKID = ? ");
		
		if(aDBObject.flags.get(16)) {			
			if(aDBObject.createts != null) {
				stmt.append(",CREATETS = ? ");
			}
		}
		
		if(aDBObject.flags.get(17)) {			
			if(aDBObject.modifyts != null) {
				stmt.append(",MODIFYTS = ? ");
			}
		}
		
		if(aDBObject.flags.get(18)) {			
			if(aDBObject.createuserid != null) {
				stmt.append(",CREATEUSERID = ? ");
			}
		}
		
		if(aDBObject.flags.get(19)) {			
			if(aDBObject.modifyuserid != null) {
				stmt.append(",MODIFYUSERID = ? ");
			}
		}
		
		if(aDBObject.flags.get(20)) {			
			if(aDBObject.createprogid != null) {
				stmt.append(",CREATEPROGID = ? ");
			}
		}
		
		if(aDBObject.flags.get(21)) {			
			if(aDBObject.modifyprogid != null) {
				stmt.append(",MODIFYPROGID = ? ");
			}
		}
		
		stmt.deleteCharAt(0);
		
		stmt.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
		stmt.append(" WHERE ");
		
				
	    stmt.append("CATEGORY_KEY= ?");
	    stmt.append(" AND LOCKID= ?");
		 
		return stmt.toString();
	}	
	

	
}
