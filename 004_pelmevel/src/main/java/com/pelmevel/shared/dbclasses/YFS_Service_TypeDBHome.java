/*
 * Maps rows of the YFS_SERVICE_TYPE table to YFS_Service_Type entities and back. Reads go through
 * many selectWithWhere and listWithWhere overloads, which all reach the base class's
 * selectEntityWithWhereClause or listEntitiesWithWhereClause; the getObjectFromRS methods then
 * fill each entity from a ResultSet. Where clauses come from XML elements, either as text
 * (getWhereClause) or as bound query builders (getWhereClausePS), and getWhereClauseNode joins
 * them with related organization and region-capacity nodes. Writes use prepared statements with a
 * LOCKID column for optimistic locking and call extension points before and after each insert,
 * update and delete. Several methods rely on the same change-flag bit numbers (1 to 15, in the
 * order of the table's columns), so their placeholder lists and bind orders must stay in step.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Region_Addnl_Capacity;
import com.pelmevel.shared.dbi.YFS_Service_Type;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

	/**
	 * Database home for the service type entity, used through a single replaceable instance. Its
	 * public methods accept either raw where-clause strings or PLTQueryBuilder objects, and most
	 * overloads only supply default arguments before handing off to the fullest overload.
	 */
	public class YFS_Service_TypeDBHome extends YFCEntityDBHome {
		/**
		 * Initialised before the static block runs, because it appears earlier in the class, so
		 * the getInstance call inside that block returns this object rather than null.
		 */
		protected static YFS_Service_TypeDBHome _instance = new YFS_Service_TypeDBHome();
		/**
		 * Swaps the shared instance, for example for a subclass. The static block registered the
		 * first instance with the base class, so later callers of getInstance see the new one
		 * while that registration keeps the old one.
		 */
		public static void setInstance(YFS_Service_TypeDBHome val) {
			_instance = val;
		}
		/**
		 * Returns whatever object setInstance last stored, or the instance built at class load if
		 * setInstance was never called.
		 */
		public static YFS_Service_TypeDBHome getInstance() {
			return _instance;
		}
		/*
		* container for all database house keeping columns
		*/
		private final static Set<String> dbHouseKeepingColumns = new HashSet<String>();
	
		/**
		 * Assigned once in the static block, and getSupportedTableTypes hands the same array to
		 * every caller.
		 */
		private static final String[] supportedTableTypes;
	
		/**
		 * Extension point names handed to YFCExtensionPointRegistry. The BEFORE points run ahead
		 * of the SQL statement and the AFTER points run only when the statement completes without
		 * throwing.
		 */
		public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Service_TypeDBHome.BEFORE_DB_INSERT";
	
		public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Service_TypeDBHome.BEFORE_DB_UPDATE";
	
		public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Service_TypeDBHome.BEFORE_DB_DELETE";
	
		public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Service_TypeDBHome.AFTER_DB_INSERT";
	
		public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Service_TypeDBHome.AFTER_DB_UPDATE";
	
		public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Service_TypeDBHome.AFTER_DB_DELETE";
	
		/**
		 * Null here, so list calls that pass no order-by get no ORDER BY text appended.
		 */
		public static final String DEFAULT_ORDER_BY;
	
		static {
			// Registers this home with the base class under the table name, then records the
			// house-keeping attribute names that listWithWhereWithoutHKFields leaves out of its
			// column set.
			setBaseDBHomeInstance("YFS_SERVICE_TYPE", getInstance());
			dbHouseKeepingColumns.add("Modifyuserid");
			dbHouseKeepingColumns.add("Modifyprogid");
			dbHouseKeepingColumns.add("Createuserid");
			dbHouseKeepingColumns.add("Createprogid");
			dbHouseKeepingColumns.add("Modifyts");
			dbHouseKeepingColumns.add("Createts");
			// Only one table type is listed, so getSupportedTableTypes always returns a
			// one-element array.
			supportedTableTypes = new String[] {"CONFIGURATION"};
			DEFAULT_ORDER_BY = null;
		}
		/**
			* Creates a new instance of YFS_Service_TypeDBHome
		*/
		protected YFS_Service_TypeDBHome() {
			// Loads the attribute map from a serialized resource next to this class. This happens
			// in the constructor, so any subclass instance passed to setInstance loads the same
			// map.
			loadAttributes(YFS_Service_TypeDBHome.class.getResourceAsStream("YFS_Service_TypeAttributeMap.ser"));
		}
		public String getTableCode() {
			return "YFS_SERVICE_TYPE";
		}
		public String getTableName() {
			return "YFS_SERVICE_TYPE";
		}
		protected boolean isKeyRandomized() {
		                return false;
		        }
		public String[] getSupportedTableTypes() {
			return supportedTableTypes;
		}
		/**
		 * Builds a new one-element array on each call, so a caller that changes the array does not
		 * affect later callers.
		 */
		public String[] getPrimaryKeyAttrNames() {
			String primKeys[] = new String[1];
			primKeys[0]= "ServiceTypeKey";
			return primKeys;
		}
		public boolean isEntityConfiguredForTS() {
			return false;
		}
		public String getEntityName() {
			return "Service_Type";
		}
		
		/**
		 * Delegates to the entity's own factory, the same factory the getObjectFromRS methods use
		 * before they fill fields from a row.
		 */
		public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Service_Type.newInstance(ctx);
		}
		public String getXMLName() {
			return "ServiceType";
		}
		public String getListXMLName() {
			return "ServiceTypeList";
		}
		public boolean isHistory() {
			return false;
		}
		
		/**
		 * Passes a null column set, which the base class receives as its columns argument
		 * unchanged.
		 */
		public YFS_Service_Type selectWithWhere(final YFCDBContext ctx, final String aWhereClause) throws YFCDBException {
		    return selectWithWhere(ctx, aWhereClause, (Set) null);
		}
	
		public YFS_Service_Type selectWithWhere(final YFCDBContext ctx, final String aWhereClause, final Set columns) throws YFCDBException {
		    return selectWithWhere(ctx, aWhereClause, false, false, columns);
		}
		
		public YFS_Service_Type selectWithWhere(final YFCDBContext ctx, final String aWhereClause, final boolean forUpd,
		        final boolean wait) throws YFCDBException {
		    return selectWithWhere(ctx, aWhereClause, forUpd, wait, null);
		}
		
		/**
		 * Fullest string overload. forUpd and wait are passed to the base select unchanged; the PK
		 * and key selects below set them to false/false for a plain read, true/false for no-wait
		 * and true/true for wait.
		 */
		public YFS_Service_Type selectWithWhere(final YFCDBContext ctx, final String aWhereClause, final boolean forUpd, final boolean wait,
		        final Set columns) {
		    return (YFS_Service_Type) super.selectEntityWithWhereClause(ctx, aWhereClause,forUpd, wait,columns);
		}
		
		public YFS_Service_Type selectWithWhere(final YFCDBContext ctx, final PLTQueryBuilder queryBuilder)
		        throws YFCDBException {
		    return selectWithWhere(ctx, queryBuilder, (Set) null);
		}
	
		public YFS_Service_Type selectWithWhere(final YFCDBContext ctx, final PLTQueryBuilder queryBuilder, final Set columns)
		        throws YFCDBException {
		    return selectWithWhere(ctx, queryBuilder, false, false, columns);
		}
	
		public YFS_Service_Type selectWithWhere(final YFCDBContext ctx, final PLTQueryBuilder queryBuilder, final boolean forUpd,
		        final boolean wait) throws YFCDBException {
		    return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);
		}
	
		public YFS_Service_Type selectWithWhere(final YFCDBContext ctx, final PLTQueryBuilder queryBuilder, final boolean forUpd,
		        final boolean wait, final Set columns) {
		    return (YFS_Service_Type) super.selectEntityWithWhereClause(ctx, queryBuilder,forUpd, wait,columns);
		}
		    /**
		     * Order-by overload with no column restriction; the next overload decides which
		     * order-by text, if any, is appended.
		     */
		    public void listWithWhere(final YFCDBContext ctx, final String aWhereClause, final String orderBy, final List aList, final int aMaxRows) throws YFCDBException {
			listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
		}
	
		/**
		 * Appends the order-by text to the where clause after a single space. For example, a where
		 * clause "WHERE X = 1" and order-by "ORDER BY Y" become "WHERE X = 1 ORDER BY Y". The
		 * caller must therefore include the ORDER BY keyword itself.
		 */
		public void listWithWhere(final YFCDBContext ctx, String aWhereClause, final String sOrderBy, final List aList, final int aMaxRows, final Set columns) throws YFCDBException {
		    String orderBy = sOrderBy;
		    // When the caller gives no order-by, the default is used, and because the default is
		    // null nothing is appended.
		    if (isVoid(orderBy)) orderBy = DEFAULT_ORDER_BY;
		    if (!YFCCommon.isVoid(orderBy)) {
		        aWhereClause = aWhereClause + " " + orderBy;
		    }
	
			listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);
		}
	
		public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows) throws YFCDBException {
			return listWithWhere(ctx, aWhereClause, aMaxRows, null);
		}
	
		/**
		 * Runs the same list query at the uncommitted isolation level and restores the previous
		 * level afterwards, even when the query throws.
		 */
		public List listWithWhereUnCommited (YFCDBContext ctx, String aWhereClause, int aMaxRows) {
	        int level = -1;
	        try {
	            // Level is read before it is changed, so the finally block can put back exactly
	            // what was there.
	            level = getTransactionIsolationLevel(ctx);
	            setIsolationLevelUncommited(ctx);
	            return listWithWhere(ctx, aWhereClause, aMaxRows);
	        } 
	        finally {
	            // Reset is skipped when level is still -1, which happens when reading the level
	            // threw before any change was made.
	            if(level != -1)
	                resetIsolationLevel(ctx,level);
	        }        
	    }

		/**
		 * Convenience form that creates a new list, fills it through the List-taking overload and
		 * returns it, so the result is never null even when no rows match.
		 */
		public List listWithWhere(YFCDBContext ctx, String aWhereClause,int aMaxRows, Set columns)
				throws YFCDBException {
	
			List retVal  = new ArrayList();
			listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
			return retVal;
		}
		
		public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows) throws YFCDBException {
			listWithWhere(ctx,aWhereClause,aList,aMaxRows, null);
		}
		
		/**
		 * Fullest string-based list overload; every string list call ends here and the base class
		 * runs the query, filling aList through getListFromRS.
		 */
		public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, Set columns){
			super.listEntitiesWithWhereClause(ctx, aWhereClause,aList,aMaxRows, columns);
		}
		
		public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows) throws YFCDBException {
		    listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
	    }
	
	    /**
	     * Query-builder form of the order-by overload. When an order-by applies, it builds a copy
	     * of the caller's builder and appends to the copy, so the caller's builder stays as it
	     * was.
	     */
	    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList, int aMaxRows, Set columns) throws YFCDBException {
	        String orderBy = sOrderBy;
	        if (isVoid(orderBy)){
	        	orderBy = DEFAULT_ORDER_BY;
	        }
	        PLTQueryBuilder qb;
	        if (YFCCommon.isVoid(orderBy)) {
	            qb = pltQryBuilder;
	        } else {
	            // Copying matters: appending ORDER BY to the caller's builder would add the clause
	            // a second time if the same builder were reused.
	            qb = new PLTQueryBuilder(pltQryBuilder);
	            qb.appendSpace().appendOrderBy(orderBy);
	        }
	        listWithWhere(ctx, qb, aList, aMaxRows, columns);
	    }
		
		public List<YFS_Service_Type> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) throws YFCDBException {
			return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);
				
		}
	
		public List<YFS_Service_Type> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set columns)
				throws YFCDBException {
	
			List retVal  = new ArrayList();
			listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
			return retVal;
		}
		
		public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows) throws YFCDBException {
			listWithWhere(ctx,pltQryBuilder,aList,aMaxRows, null);
		}
		
		public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set columns){
			super.listEntitiesWithWhereClause(ctx, pltQryBuilder,aList,aMaxRows, columns);
	        }
	
		/**
		 * Turns an exclusion set into an explicit column set through the base class and lists only
		 * those columns. Unloaded columns then have no loadedFlags bit set on the returned
		 * entities.
		 */
		public List<YFS_Service_Type> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, 
				Set<String> columnsToExclude) {
			
			Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
			
			return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);			
		}
		
		/**
		 * Leaves out the six creation and modification audit columns named in the static block,
		 * for callers that do not need them.
		 */
		public List<YFS_Service_Type> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) {
			
			return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);			
		}
		
		/**
		 * Query-builder twin of the uncommitted string variant, with the same save, set and
		 * restore order around the query.
		 */
		public List listWithWhereUnCommited (YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows) {
	        int level = -1;
	        try {
	            level = getTransactionIsolationLevel(ctx);
	            setIsolationLevelUncommited(ctx);
	            return listWithWhere(ctx, pltBuilder, aMaxRows);
	        } 
	        finally {
	            if(level != -1)
	                resetIsolationLevel(ctx,level);
	        }        
	    }

		/**
		 * Adds one entity per row until aMaxRows rows are added, the ResultSet runs out, or the
		 * list's add returns false. With aMaxRows of 0 the first condition fails first, so
		 * rs.next() is never called.
		 */
		public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows)
				throws SQLException {
			
			int rnum = 0;
	
			rs.getMetaData();
			List columnNames = null;
			boolean keepGoing = true;
	
			// The conditions are evaluated left to right, so no row is advanced past once the
			// limit is reached.
			while ((rnum < aMaxRows)&&(rs.next()) && keepGoing) {
				if(columnNames == null)
					columnNames = getColumns(rs.getMetaData());
				// The add result can stop the loop early when objectlist is a collection that
				// refuses elements.
				keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames));
				rnum++;
			}
		}
		
		/**
		 * The forUpdate flag does not change the result; this form maps the row just as the
		 * two-argument form does.
		 */
		protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, boolean forUpdate) throws SQLException{
			YFS_Service_Type  retVal = (YFS_Service_Type) getObjectFromRS(ctx,rs);
			return retVal;
		}
		
		/**
		 * Builds an entity from the row, reading column names from the ResultSet metadata on every
		 * call.
		 */
		public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs) throws SQLException {
			YFS_Service_TypeBase retVal = YFS_Service_Type.newInstance(ctx);
			// Marks the entity as already stored, so updateRecursive later takes its update branch
			// instead of inserting a second row.
			retVal.setNewRecord(false);
			// The context's auditor, when present, is attached as a property change listener
			// before any field is filled from the row.
			if(ctx.getAuditor() != null)
				retVal.addPropertyChangeListener(ctx.getAuditor());
			
			getObjectFromRS(ctx,rs,retVal);
			
			return (YFS_Service_Type) retVal;
		}
		
		/**
		 * Same as the two-argument form but takes column names from the caller, which lets
		 * getListFromRS reuse one name list across all rows.
		 */
		public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, List colNames) throws SQLException {
			YFS_Service_TypeBase retVal = YFS_Service_Type.newInstance(ctx);
			retVal.setNewRecord(false);
			if(ctx.getAuditor() != null)
				retVal.addPropertyChangeListener(ctx.getAuditor());
			
			getObjectFromRS(ctx,rs,retVal, colNames);
			
			return (YFS_Service_Type) retVal;
		}
		
		/**
		 * Reads column names from the ResultSet metadata and fills the given entity with the
		 * four-argument form.
		 */
		public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o) throws SQLException {
			List columnNames = getColumns(rs.getMetaData());
			getObjectFromRS(ctx, rs, o, columnNames);
		}
		
		/**
		 * Walks the columns in ResultSet order. JDBC indexes start at 1 while the name list starts
		 * at 0, hence get(i-1). Column names this method does not recognise are skipped without
		 * error.
		 */
		public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames) throws SQLException {
			
			YFS_Service_TypeBase retVal = (YFS_Service_TypeBase)o;
			String colName;
			// Each recognised column sets one bit of loadedFlags, numbered 0 to 15 in table column
			// order, so callers can tell which fields were actually read.
			for ( int i=1; i <= colNames.size();i++ ){
				colName = (String)colNames.get(i-1);
				// The == comparison matches because getColumns interns every name and Java string
				// literals are interned too, so equal names are the same object. A name list built
				// without interning would match nothing here.
				if ("SERVICE_TYPE_KEY" == colName) {
					// Strings are trimmed, so a column holding the single space that setDefaults
					// writes comes back as an empty string.
					retVal.service_Type_Key = rs.getString(i).trim();
					retVal.loadedFlags.set(0);
				} else if ("SERVICE_TYPE_ID" == colName) {
					retVal.service_Type_Id = rs.getString(i).trim();
					retVal.loadedFlags.set(1);
				} else if ("ITEM_GROUP_CODE" == colName) {
					retVal.item_Group_Code = rs.getString(i).trim();
					retVal.loadedFlags.set(2);
				} else if ("DESCRIPTION" == colName) {
					retVal.description = rs.getString(i).trim();
					retVal.loadedFlags.set(3);
				} else if ("ORGANIZATION_CODE" == colName) {
					retVal.organization_Code = rs.getString(i).trim();
					retVal.loadedFlags.set(4);
				} else if ("CAPACITY_UOM" == colName) {
					retVal.capacity_UOM = rs.getString(i).trim();
					retVal.loadedFlags.set(5);
				} else if ("SERVICE_COMPLEXITY_LEVEL" == colName) {
					// Numeric columns are read with getLong, so a SQL NULL becomes 0.
					retVal.service_Complexity_Level = rs.getLong(i);
					retVal.loadedFlags.set(6);
				} else if ("REF_ITEM_ID" == colName) {
					retVal.ref_Item_ID = rs.getString(i).trim();
					retVal.loadedFlags.set(7);
				} else if ("REF_ITEM_UOM" == colName) {
					retVal.ref_Item_UOM = rs.getString(i).trim();
					retVal.loadedFlags.set(8);
				} else if ("LOCKID" == colName) {
					retVal.lockid = rs.getLong(i);
					retVal.loadedFlags.set(9);
				} else if ("CREATETS" == colName) {
					// Timestamps are wrapped in YTimestamp by the factory method instead of being
					// kept as java.sql.Timestamp.
					retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
					retVal.loadedFlags.set(10);
				} else if ("MODIFYTS" == colName) {
					retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
					retVal.loadedFlags.set(11);
				} else if ("CREATEUSERID" == colName) {
					retVal.createuserid = rs.getString(i).trim();
					retVal.loadedFlags.set(12);
				} else if ("MODIFYUSERID" == colName) {
					retVal.modifyuserid = rs.getString(i).trim();
					retVal.loadedFlags.set(13);
				} else if ("CREATEPROGID" == colName) {
					retVal.createprogid = rs.getString(i).trim();
					retVal.loadedFlags.set(14);
				} else if ("MODIFYPROGID" == colName) {
					retVal.modifyprogid = rs.getString(i).trim();
					retVal.loadedFlags.set(15);
				} 
			}
		}
	
		/**
		 * Returns upper-case, interned column names in ResultSet order. Both steps are required by
		 * the == tests in getObjectFromRS.
		 */
		public List getColumns(ResultSetMetaData rsmd) throws SQLException{
			List l = new ArrayList();
			int colCount = rsmd.getColumnCount();
			String colName;
			for(int i=1; i <= colCount; i++) {
				colName=rsmd.getColumnName(i);
				// A null name stays null, avoiding a call on null; it then matches none of the
				// literals in getObjectFromRS.
				colName = ((colName==null)?null:colName.toUpperCase().intern());
				l.add(colName);
			}
			return l;
		}
		
		/**
		 * Builds a text where clause from an XML element, with one call per column joined by AND.
		 * Each call takes and returns notFirst, so later calls know whether a connector must come
		 * before their condition.
		 */
		public String getWhereClause(YFCElement element, String tableCode) {
			StringBuffer sbuf = new StringBuffer();
			boolean notFirst = false;
			// The two names are the entity attribute name and the XML attribute name. The XML
			// names are not always derived from the column names: REF_ITEM_ID is read from
			// ReferenceItemID, for example.
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Service_Type_Key", "ServiceTypeKey", element, "AND", "SERVICE_TYPE_KEY", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Service_Type_Id", "ServiceTypeID", element, "AND", "SERVICE_TYPE_ID", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Group_Code", "ItemGroupCode", element, "AND", "ITEM_GROUP_CODE", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Description", "Description", element, "AND", "DESCRIPTION", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Organization_Code", "OrganizationCode", element, "AND", "ORGANIZATION_CODE", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Capacity_UOM", "CapacityUOM", element, "AND", "CAPACITY_UOM", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("long", tableCode, sbuf, "Service_Complexity_Level", "ServiceComplexityLevel", element, "AND", "SERVICE_COMPLEXITY_LEVEL", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Ref_Item_ID", "ReferenceItemID", element, "AND", "REF_ITEM_ID", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Ref_Item_UOM", "ReferenceItemUOM", element, "AND", "REF_ITEM_UOM", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForDates(false,"YTimestamp", tableCode,sbuf, "Createts", element, "AND", "CREATETS", false, false, notFirst);
			notFirst =  addWhereClauseForDates(false,"YTimestamp", tableCode,sbuf, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null, false);
			// An Intersect child element adds a group of OR conditions, joined by AND when earlier
			// conditions exist, or placed first otherwise.
			YFCElement intersect = element.getChildElement("Intersect");
			if(intersect != null){
	            String sIntersectWith = getIntersectingClause(intersect, tableCode);
	            if (!isVoid(sIntersectWith)) {
	                if(notFirst){
	                    sbuf.append(" AND ").append(sIntersectWith).append(" ");
	                } else {
	                    sbuf.append(" ").append(sIntersectWith).append(" ");
	                    notFirst = true;
	                }
	            }
	        }
			// Advanced conditions from the element are appended after the column and Intersect
			// conditions and before the whole clause is wrapped in parentheses.
			addAdvancedWhereClause(sbuf, element, tableCode);
			// Wraps only when something was added, so an element that yields no conditions gives
			// an empty string rather than "(  )".
			if(sbuf.length() > 0) {
				sbuf.insert(0, " ( ");
				sbuf.append(" ) ");
			}	
		return sbuf.toString();
		}
	
		/**
		 * Same column list as getWhereClause but joined with OR. getWhereClause calls it for the
		 * Intersect child, so a row matches if any of the given attributes match.
		 */
		public String getIntersectingClause(YFCElement element,String tableCode) {
			StringBuffer sbuf = new StringBuffer();
			boolean notFirst = false;
			// The OR clause is wrapped in parentheses on its own, so inside the outer AND clause
			// it is evaluated as one unit.
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Service_Type_Key", "ServiceTypeKey", element, "OR", "SERVICE_TYPE_KEY", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Service_Type_Id", "ServiceTypeID", element, "OR", "SERVICE_TYPE_ID", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Group_Code", "ItemGroupCode", element, "OR", "ITEM_GROUP_CODE", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Description", "Description", element, "OR", "DESCRIPTION", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Organization_Code", "OrganizationCode", element, "OR", "ORGANIZATION_CODE", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Capacity_UOM", "CapacityUOM", element, "OR", "CAPACITY_UOM", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("long", tableCode, sbuf, "Service_Complexity_Level", "ServiceComplexityLevel", element, "OR", "SERVICE_COMPLEXITY_LEVEL", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Ref_Item_ID", "ReferenceItemID", element, "OR", "REF_ITEM_ID", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Ref_Item_UOM", "ReferenceItemUOM", element, "OR", "REF_ITEM_UOM", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForDates(false,"YTimestamp", tableCode,sbuf, "Createts", element, "OR", "CREATETS", false, false, notFirst);
			notFirst =  addWhereClauseForDates(false,"YTimestamp", tableCode,sbuf, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst, false, null, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst, false, null, false);
			if(sbuf.length() > 0) {
				sbuf.insert(0, " ( ");
				sbuf.append(" ) ");
			}	
			return sbuf.toString();
		}
	
		/**
		 * Checks the Intersect child and wraps any non-empty extended intersecting clause in
		 * parentheses, returning an empty string otherwise.
		 */
		public String getExtendedWhereClause(YFCElement element, String tableCode) {
			StringBuffer sbuf = new StringBuffer();
			boolean notFirst = false;
			YFCElement intersect = element.getChildElement("Intersect");
			if(intersect != null){
	            String sIntersectWith = getExtendedIntersectingClause(intersect, tableCode);
	            if (!isVoid(sIntersectWith)) {
	                if(notFirst){
	                    sbuf.append(" AND ").append(sIntersectWith).append(" ");
	                } else {
	                    sbuf.append(" ").append(sIntersectWith).append(" ");
	                    notFirst = true;
	                }
	            }
	        }
			if(sbuf.length() > 0) {
				sbuf.insert(0, " ( ");
				sbuf.append(" ) ");
			}	
		return sbuf.toString();
		}
	
		public String getExtendedIntersectingClause(YFCElement element,String tableCode) {
			StringBuffer sbuf = new StringBuffer();
			boolean notFirst = false;
			
			if(sbuf.length() > 0) {
				sbuf.insert(0, " ( ");
				sbuf.append(" ) ");
			}	
			return sbuf.toString();
		}
		
		/**
		 * Query-builder form of getWhereClause; values are kept in the builder as bound parameters
		 * instead of being written into the SQL text.
		 */
		public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode) {
			PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
			boolean notFirst = false;
			// The last argument is true for SERVICE_TYPE_KEY, SERVICE_TYPE_ID, ORGANIZATION_CODE
			// and REF_ITEM_ID and false for the other columns. The same four columns get true in
			// the setStringIntoPS calls of internal_addToBatch.
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Service_Type_Key", "ServiceTypeKey", element, "AND", "SERVICE_TYPE_KEY", false, "null", false, notFirst, false, null, false, true);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Service_Type_Id", "ServiceTypeID", element, "AND", "SERVICE_TYPE_ID", false, "null", false, notFirst, false, null, false, true);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Group_Code", "ItemGroupCode", element, "AND", "ITEM_GROUP_CODE", false, "null", false, notFirst, false, null, false, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Description", "Description", element, "AND", "DESCRIPTION", false, "null", false, notFirst, false, null, false, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Organization_Code", "OrganizationCode", element, "AND", "ORGANIZATION_CODE", false, "null", false, notFirst, false, null, false, true);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Capacity_UOM", "CapacityUOM", element, "AND", "CAPACITY_UOM", false, "null", false, notFirst, false, null, false, false);
			notFirst =  addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Service_Complexity_Level", "ServiceComplexityLevel", element, "AND", "SERVICE_COMPLEXITY_LEVEL", false, "null", false, notFirst, false, null, false, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Ref_Item_ID", "ReferenceItemID", element, "AND", "REF_ITEM_ID", false, "null", false, notFirst, false, null, false, true);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Ref_Item_UOM", "ReferenceItemUOM", element, "AND", "REF_ITEM_UOM", false, "null", false, notFirst, false, null, false, false);
			notFirst =  addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false, null, false, false);
			notFirst =  addWhereClauseForDates(true,"YTimestamp", tableCode,pltQueryBuilder, "Createts", element, "AND", "CREATETS", false, false, notFirst);
			notFirst =  addWhereClauseForDates(true,"YTimestamp", tableCode,pltQueryBuilder, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null, false, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false, null, false, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false, null, false, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null, false, false);
			YFCElement intersect = element.getChildElement("Intersect");
			if(intersect != null){
	            PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect, tableCode);
	            // The Intersect builder is joined only when it actually contains a query, checked
	            // with hasQueryAdded, because an empty builder would otherwise leave a dangling
	            // AND.
	            if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded()) {
	                if(notFirst){
	                	pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
	                } else {
	                	pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
	                    notFirst = true;
	                }
	            }
	        }
			// Advanced conditions go into the inner builder, so the parentheses added below
			// enclose them along with the column conditions.
			addAdvancedWhereClause(pltQueryBuilder, element, tableCode);
			// A new outer builder is used so the returned query is wrapped in parentheses. When
			// nothing was added the outer builder is returned empty.
			PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
			if(pltQueryBuilder.hasQueryAdded()) queryBuilder.appendOpenParenthesis().
				appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		return queryBuilder;
		}
	
		/**
		 * OR-joined query-builder form, called by getWhereClausePS for the Intersect child; like
		 * the text version, it wraps its result in parentheses only when conditions exist.
		 */
		public PLTQueryBuilder getIntersectingClausePS(YFCElement element,String tableCode) {
			PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
			boolean notFirst = false;
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Service_Type_Key", "ServiceTypeKey", element, "OR", "SERVICE_TYPE_KEY", false, "null", false, notFirst, false, null, false, true);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Service_Type_Id", "ServiceTypeID", element, "OR", "SERVICE_TYPE_ID", false, "null", false, notFirst, false, null, false, true);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Group_Code", "ItemGroupCode", element, "OR", "ITEM_GROUP_CODE", false, "null", false, notFirst, false, null, false, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Description", "Description", element, "OR", "DESCRIPTION", false, "null", false, notFirst, false, null, false, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Organization_Code", "OrganizationCode", element, "OR", "ORGANIZATION_CODE", false, "null", false, notFirst, false, null, false, true);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Capacity_UOM", "CapacityUOM", element, "OR", "CAPACITY_UOM", false, "null", false, notFirst, false, null, false, false);
			notFirst =  addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Service_Complexity_Level", "ServiceComplexityLevel", element, "OR", "SERVICE_COMPLEXITY_LEVEL", false, "null", false, notFirst, false, null, false, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Ref_Item_ID", "ReferenceItemID", element, "OR", "REF_ITEM_ID", false, "null", false, notFirst, false, null, false, true);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Ref_Item_UOM", "ReferenceItemUOM", element, "OR", "REF_ITEM_UOM", false, "null", false, notFirst, false, null, false, false);
			notFirst =  addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst, false, null, false, false);
			notFirst =  addWhereClauseForDates(true,"YTimestamp", tableCode,pltQueryBuilder, "Createts", element, "OR", "CREATETS", false, false, notFirst);
			notFirst =  addWhereClauseForDates(true,"YTimestamp", tableCode,pltQueryBuilder, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst, false, null, false, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst, false, null, false, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst, false, null, false, false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst, false, null, false, false);
			PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
			if(pltQueryBuilder.hasQueryAdded()) queryBuilder.appendOpenParenthesis().
				appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		return queryBuilder;
		}
	
		/**
		 * Query-builder counterpart of getExtendedWhereClause; unlike the text form it adds no
		 * parentheses of its own.
		 */
		public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode) {
			PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
			boolean notFirst = false;
			YFCElement intersect = element.getChildElement("Intersect");
			if(intersect != null){
	            PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect, tableCode);
	            if (!isVoid(sIntersectWith)&& sIntersectWith.hasQueryAdded()) {
	                if(notFirst){
	                    pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
	                } else {
	                    pltQueryBuilder.appendQueryBuilder(sIntersectWith);
	                    notFirst = true;
	                }
	            }
	        }
		return pltQueryBuilder;
		}
	
		public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element,String tableCode) {
			PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
			boolean notFirst = false;
			return pltQueryBuilder;
		}
	
		/**
		 * Reported as the organization column for the calling-organization filter in
		 * getWhereClauseNodeForMainTable.
		 */
		public String getOrgColumnName(){
			return "ORGANIZATION_CODE";
		}
	
		public String getOrgColumnXMLName(){
			return "OrganizationCode";
		}
		
		/**
		 * Passed to the calling-organization filter as the node column name through the
		 * NodeColumnName attribute.
		 */
		public String getNodeColumnName(){
			return "SHIP_NODE";
		}
		
		/**
		 * True only when the element carries both the organization attribute and
		 * CallingOrganizationCode. In that case the calling-organization filter is skipped,
		 * because an explicit organization is already given.
		 */
		public final boolean hasBothOrgColumnAndCallingOrg(YFCElement element){
			if ((element.hasAttribute(getOrgColumnXMLName())) && (element.hasAttribute("CallingOrganizationCode"))){
				return true;
			}
			return false;
		}
		
		/**
		 * Builds the query node for this table alone, using either a query builder or plain text
		 * depending on useQryBldr. In both branches the calling-organization filter is added only
		 * when ctx is given, the element does not hold both organization attributes, and it has
		 * CallingOrganizationCode or CallingNodeKey.
		 */
		protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element, boolean useQryBldr) { 
			YFCQueryBuilder.EntityNode retVal = null;
			if (useQryBldr) {
				// Copies the element's where clause into a new builder so the calling-organization
				// condition can be appended without changing the builder getWhereClausePS
				// returned.
				PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder( false);
				pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
				// For example, an element with CallingOrganizationCode but no OrganizationCode
				// takes this branch; one with both does not.
				if (ctx != null && !hasBothOrgColumnAndCallingOrg(element) && (element.hasAttribute("CallingOrganizationCode") || element.hasAttribute("CallingNodeKey"))) {
					// The caller's element is changed here: TableName, OrgColumnName and
					// NodeColumnName are set on it so the config manager knows which table and
					// columns to filter.
					element.setAttribute("TableName",getTableName());
					element.setAttribute("OrgColumnName",getOrgColumnName());
					element.setAttribute("NodeColumnName",getNodeColumnName());
					PLTQueryBuilder callingOrgQryBlrd = getConfigManagerInstance().getCallingOrgWhereClausePS(ctx, element);
					if (!isVoid(callingOrgQryBlrd) && callingOrgQryBlrd.hasQueryAdded()) {
						if (pltQueryBuilder.hasQueryAdded()) pltQueryBuilder.appendAND();
						pltQueryBuilder.appendOpenParenthesis().appendQueryBuilder(callingOrgQryBlrd).appendCloseParenthesis();						
					}
				}
				// The node's table text is the table name, two spaces, then the table code, which
				// here is the same string.
				retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode() ,pltQueryBuilder , null); 
			} else {
				// Text branch: the calling-organization condition is appended to the where text in
				// parentheses, after " AND " only when the text is not empty.
				StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));
				if (ctx != null && !hasBothOrgColumnAndCallingOrg(element)&& (element.hasAttribute("CallingOrganizationCode") || element.hasAttribute("CallingNodeKey"))) {
					element.setAttribute("TableName",getTableName());
					element.setAttribute("OrgColumnName",getOrgColumnName());
					element.setAttribute("NodeColumnName",getNodeColumnName());
					String sCallingWhere = getConfigManagerInstance().getCallingOrgWhereClause(ctx, element);
					if (!isVoid(sCallingWhere)) {
						if (sWhereClause.length() > 0) sWhereClause.append(" AND ");
						sWhereClause.append("(")
						.append(sCallingWhere).append(")");
					}
				}
				// Builds the node from the finished where text; the query-builder branch above
				// builds the same kind of node from the builder instead.
				retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode() ,sWhereClause.toString() , null); 
			}
			// Both branches end here, so the node always carries the context and table name,
			// whichever form was used.
			retVal.setContext(ctx);
			retVal.setTableName(getTableName());
			return retVal;
		}
		
		/*
			* Function to construct and return the WhereClauseNode for the tree starting with this Node 
		*/
		public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {
			// Starts from this table's node and adds a child node for each related element found.
			YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
			// An Organization child becomes a joined node linked by ORGANIZATION_CODE, with its
			// conditions built by the organization home.
			YFCElement OrganizationElement = element.getChildElement("Organization");
		if(OrganizationElement != null) { 
			YFCQueryBuilder.EntityNode OrganizationNode = YFS_OrganizationDBHome.getInstance().getWhereClauseNode(ctx,OrganizationElement, useQryBldr);
			// The relationship text is the join condition between the two tables; the
			// parent-columns and child-XML-attribute lists that follow name the same key in
			// database and XML form.
			OrganizationNode.setRelationShip("YFS_SERVICE_TYPE.ORGANIZATION_CODE=YFS_ORGANIZATION.ORGANIZATION_CODE");
			OrganizationNode.setParentColumns("ORGANIZATION_CODE");
			OrganizationNode.setChildXMLAttrs("OrganizationCode");
			OrganizationNode.setDBHome(YFS_OrganizationDBHome.getInstance());
			retVal.addChild(OrganizationNode);
		}
		// Region capacity filters must be nested as RegionAdditionalCapacities, then
		// RegionAdditionalCapacity; a RegionAdditionalCapacity child placed directly on the
		// element is not used.
		YFCElement RegionAdditionalCapacities = element.getChildElement("RegionAdditionalCapacities");
			if(RegionAdditionalCapacities != null) {
			YFCElement RegionAdditionalCapacity = RegionAdditionalCapacities.getChildElement("RegionAdditionalCapacity");
			if(RegionAdditionalCapacity != null) {
			YFCQueryBuilder.EntityNode RegionAdditionalCapacityNode = YFS_Region_Addnl_CapacityDBHome.getInstance().getWhereClauseNode(ctx,RegionAdditionalCapacity, useQryBldr);
			// Region capacity rows join on two columns, ORGANIZATION_CODE and SERVICE_TYPE_ID, not
			// on SERVICE_TYPE_KEY. updateRecursive copies those same two values into each child.
			RegionAdditionalCapacityNode.setRelationShip("YFS_REGION_ADDNL_CAPACITY.ORGANIZATION_CODE=YFS_SERVICE_TYPE.ORGANIZATION_CODE  AND  YFS_REGION_ADDNL_CAPACITY.SERVICE_TYPE_ID=YFS_SERVICE_TYPE.SERVICE_TYPE_ID");
			RegionAdditionalCapacityNode.setParentColumns("ORGANIZATION_CODE,SERVICE_TYPE_ID");
			RegionAdditionalCapacityNode.setChildXMLAttrs("OrganizationCode,ServiceTypeID");
			RegionAdditionalCapacityNode.setDBHome(YFS_Region_Addnl_CapacityDBHome.getInstance());
			retVal.addChild(RegionAdditionalCapacityNode);
			}
		}
		return retVal;
	}

		/**
		 * Plain read with no row lock; the ForUpd variants below set forUpd, and the ForUpdWait
		 * variants set wait as well.
		 */
		public YFS_Service_Type selectWithPK(YFCDBContext ctx, String service_Type_Key) throws YFCDBException {
			return selectWithPK(ctx,service_Type_Key, false, false, null);
		}
	
		public YFS_Service_Type selectWithPKForUpd(YFCDBContext ctx, String service_Type_Key) throws YFCDBException {
			return selectWithPK(ctx,service_Type_Key, true, false, null);
		}
	
		public YFS_Service_Type selectWithPKForUpdWait(YFCDBContext ctx, String service_Type_Key) throws YFCDBException {
			return selectWithPK(ctx,service_Type_Key, true, true, null);
		}
	
		public YFS_Service_Type selectWithPK(YFCDBContext ctx, String service_Type_Key,   Set columns) throws YFCDBException {
			return selectWithPK(ctx,service_Type_Key, false, false,  columns);
		}
	
		public YFS_Service_Type selectWithPKForUpd(YFCDBContext ctx, String service_Type_Key,   Set columns) throws YFCDBException {
			return selectWithPK(ctx,service_Type_Key, true, false,  columns);
		}
	
		public YFS_Service_Type selectWithPKForUpdWait(YFCDBContext ctx, String service_Type_Key,   Set columns) throws YFCDBException {
			return selectWithPK(ctx,service_Type_Key, true, true,  columns);
		}
	
		/**
		 * All primary-key selects end here. For example, with the key "K1" the clause becomes "
		 * WHERE (YFS_SERVICE_TYPE.SERVICE_TYPE_KEY = ?)" and the key is bound as a String
		 * parameter named ServiceTypeKey.
		 */
		private YFS_Service_Type selectWithPK(YFCDBContext ctx, String service_Type_Key, boolean forUpd, boolean wait,   Set columns)
		throws YFCDBException {
			StringBuffer sbuf = new StringBuffer();
		Object arr[] = new Object[1];
			sbuf.append(" WHERE (");
		// The column is qualified with the table code, which matches the table text used in the
		// query nodes.
		sbuf.append(getTableCode()).append(".SERVICE_TYPE_KEY").append(" = ?");
		// The key is prepared by fixKeyAttribute before binding, the same step selectWithKey
		// applies to each of its key values.
		arr[0] = new YFCAttrType("ServiceTypeKey",fixKeyAttribute(service_Type_Key),"String");
			sbuf.append(")");
			String whereClause = sbuf.toString();
			return (YFS_Service_Type )selectEntityWithWhereClausePS(ctx,whereClause, forUpd, wait, columns,arr);
		}
	
		/**
		 * Finds one row either by ServiceTypeKey, which takes priority, or by the pair
		 * ServiceTypeID and OrganizationCode. Returns null when neither branch applies. The
		 * SelectMethod attribute then chooses a plain read, a locking read with no wait, or a
		 * locking read that waits.
		 */
		public YFS_Service_Type selectWithKey(YFCDBContext ctx,YFCElement element){
			String whereClause = null;
			Object arr[] = null;
			// If both a key and the ID pair are present, only the key is used.
			if(!isVoid(element.getAttribute("ServiceTypeKey"))) {
				whereClause = " WHERE ("+getTableCode()+".SERVICE_TYPE_KEY = ?)";
				int count = 1; 
				arr = new Object[count];
				count = 0;
				arr[count++] = new YFCAttrType("ServiceTypeKey",fixKeyAttribute(element.getAttribute("ServiceTypeKey")),"String");
			} else if(!isVoid(element.getAttribute("ServiceTypeID")) || !isVoid(element.getAttribute("OrganizationCode"))) {
				// This branch is entered when either attribute of the pair is present, and both
				// values are bound in the order the placeholders appear, ID first and then
				// organization.
				whereClause = " WHERE ("+getTableCode()+".SERVICE_TYPE_ID = ? AND "+getTableCode()+".ORGANIZATION_CODE = ?)";
				int count = 2; 
				arr = new Object[count];
				count = 0;
				arr[count++] = new YFCAttrType("ServiceTypeID",fixKeyAttribute(element.getAttribute("ServiceTypeID")),"String");
				arr[count++] = new YFCAttrType("OrganizationCode",fixKeyAttribute(element.getAttribute("OrganizationCode")),"String");
			}
		// With no usable attribute there is no query at all, and null is returned without touching
		// the database.
		if(whereClause == null) return null;
		// A missing SelectMethod or NONE gives a plain read; NO_WAIT locks without waiting; WAIT
		// locks and waits.
		String selectMethod = element.getAttribute("SelectMethod");
		if(selectMethod == null || "NONE".equals(selectMethod)) {
			return (YFS_Service_Type )selectEntityWithWhereClausePS(ctx,whereClause,false, false, null,arr);
		} else if("NO_WAIT".equals(selectMethod)) {
			return (YFS_Service_Type )selectEntityWithWhereClausePS(ctx,whereClause,true, false, null,arr);
		} else if("WAIT".equals(selectMethod)) {
			return (YFS_Service_Type )selectEntityWithWhereClausePS(ctx,whereClause,true, true, null,arr);
		}
		// Any other SelectMethod value raises YCP0450 instead of defaulting to a plain read.
		throw new YFCException("YCP0450");
		}
	
		/**
		 * Generic entry point; the cast requires a YFS_Service_TypeBase, and any other entity type
		 * throws ClassCastException.
		 */
		public void insert(YFCDBContext ctx, YFCEntity aDBObject)
		throws YFCDBException{
			insert(ctx, (YFS_Service_TypeBase) aDBObject);
		}
		/**
		 * Order matters: the key is created first, the context is attached only if missing, and
		 * the hang-off step runs before the entity performs its own insert.
		 */
		public void insert(YFCDBContext ctx, YFS_Service_TypeBase aDBObject)
		throws YFCDBException{
			// A key is generated only when the entity has none, so callers can supply their own
			// key.
			processKeyForInsert(ctx, aDBObject);
			if (aDBObject.getDBContext() == null) {
				aDBObject.setDBContext(ctx);
			}
			// Runs while the object's updateHangoffInProgress flag is clear, and resets that flag
			// before returning.
			updateHangoffRecursive(ctx,aDBObject);
			aDBObject.insertNoKeyGen();
		}
		
		/**
		 * When the key is void, a new key is fetched for the table and both timestamps are set to
		 * the database date. Entities that arrive with a key keep their timestamps, and preInsert
		 * fills any that are null.
		 */
		private void processKeyForInsert(YFCDBContext ctx, YFS_Service_TypeBase aDBObject) {
		if(isVoid(aDBObject.getService_Type_Key())){
				aDBObject.setService_Type_Key(getKey(ctx,getTableName()));
								
											// Both timestamps come from the database clock in ctx,
											// not the JVM clock.
											aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));			}
		}
	
		/**
		 * Replaces each null string with a single space and each null timestamp with the database
		 * date. After this the insert never binds a null string column, and reading the row back
		 * gives empty strings, because getObjectFromRS trims.
		 */
		protected void setDefaults(YFCDBContext ctx,YFS_Service_TypeBase obj){
		if (obj.service_Type_Key == null) obj.service_Type_Key = " ";
		if (obj.service_Type_Id == null) obj.service_Type_Id = " ";
		if (obj.item_Group_Code == null) obj.item_Group_Code = " ";
		if (obj.description == null) obj.description = " ";
		if (obj.organization_Code == null) obj.organization_Code = " ";
		if (obj.capacity_UOM == null) obj.capacity_UOM = " ";
		if (obj.service_Complexity_Level == 0) 	obj.service_Complexity_Level = 0;
		if (obj.ref_Item_ID == null) obj.ref_Item_ID = " ";
		if (obj.ref_Item_UOM == null) obj.ref_Item_UOM = " ";
		if (obj.lockid == 0)	obj.lockid = 0;
			if (obj.createts == null)  obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime()); 
			if (obj.modifyts == null)  obj.modifyts = YTimestamp.newTimestamp(ctx.getDBDate().getTime()); 
		if (obj.createuserid == null) obj.createuserid = " ";
		if (obj.modifyuserid == null) obj.modifyuserid = " ";
		if (obj.createprogid == null) obj.createprogid = " ";
		if (obj.modifyprogid == null) obj.modifyprogid = " ";
		}
	
	    /**
	     * Inserts with the key already set. The order is: history check, defaults, before
	     * extension, a single-row insert, flag reset, then the after extension. The after
	     * extension runs only if the insert succeeded, because every failure is thrown first.
	     */
	    public void insertNoKeyGen(YFCDBContext ctx, YFS_Service_TypeBase aDBObject) throws YFCDBException {
	        // Refused with YCP0440 when history suppression applies to inserts in this context.
	        if (suppressHistory(ctx, "insert")) {
	            throw new YFCException("YCP0440");
	        } 
	
			// Must run before the extension so extensions see the filled house-keeping fields and
			// defaults.
			preInsert(ctx, aDBObject);
			if(!DISABLE_EXTENSIONS)
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_INSERT,aDBObject);
			// The SQL text is built here so the finally block can pass it to endTimer.
			String insertStmt = getInsertPreparedStatementString();	
			startTimer("YFS_Service_TypeDBHome.insert");
			// The log text may come back null; the catch block then builds it with the second
			// argument set to true, so a failing statement always carries log text.
			String sqlLog = sqlLogForInsertNoKeyGen(aDBObject,false );
			PreparedStatement pstmt = null;
			try {
			    pstmt = prepareCall(ctx, insertStmt);
			    setValuesOnInsertPreparedStatement(pstmt, aDBObject);
			    // Anything other than one affected row is treated as failure and raises YFC0011
			    // with the statement text attached.
			    if (pstmt.executeUpdate() != 1) {
			        YFCException yex = new YFCException("YFC0011");
			        yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + insertStmt + "]");
			        throw yex;
			    }
			    // Flags are reset only after a successful insert, so a failed insert leaves the
			    // entity's change flags as they were.
			    resetFlagsPostInsert(aDBObject);
			    postInsert(ctx, aDBObject);
			} catch (SQLException ex) {
			    YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			    // The second log call happens only on failure and only when the first call
			    // returned null.
			    if (sqlLog == null) {
			        sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
			    }
				dbex.setSqlStatement(sqlLog);
			    throw dbex;
			} finally {
			    endTimer("YFS_Service_TypeDBHome.insert", insertStmt);
				closeStatement(pstmt);
			}
			// Skipped when DISABLE_EXTENSIONS is set, just like the before call.
			if(!DISABLE_EXTENSIONS)
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_INSERT, aDBObject);		
		}
		
		/**
		 * Builds a readable form of the insert with literal values, for logging only. The column
		 * list and value order must match getInsertPreparedStatementString.
		 */
		protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		    YFS_Service_TypeBase aDBObject = (YFS_Service_TypeBase)entity;
			 StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment())
			 		.append(" INTO ").append(getTableName()).append("(SERVICE_TYPE_KEY,SERVICE_TYPE_ID,ITEM_GROUP_CODE,DESCRIPTION,ORGANIZATION_CODE,CAPACITY_UOM,SERVICE_COMPLEXITY_LEVEL,REF_ITEM_ID,REF_ITEM_UOM,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
			// Strings are quoted and passed through fixDBStringForPS, while the two numeric
			// columns are written without quotes.
			istmt.append("'").append(fixDBStringForPS(aDBObject.service_Type_Key)).append("'");
			istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.service_Type_Id)).append("'");
			istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Group_Code)).append("'");
			istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.description)).append("'");
			istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.organization_Code)).append("'");
			istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.capacity_UOM)).append("'");
			istmt.append(",").append(aDBObject.service_Complexity_Level);
			istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.ref_Item_ID)).append("'");
			istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.ref_Item_UOM)).append("'");
			istmt.append(",").append(aDBObject.lockid);
			// A void timestamp is logged as the null timestamp's string form, the same value
			// setValuesOnInsertPreparedStatement binds for it.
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
		 * Sixteen columns and sixteen placeholders; setValuesOnInsertPreparedStatement binds
		 * positions 1 to 16 in this same order.
		 */
		protected String getInsertPreparedStatementString() {
			String insertStmt = "INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(SERVICE_TYPE_KEY,SERVICE_TYPE_ID,ITEM_GROUP_CODE,DESCRIPTION,ORGANIZATION_CODE,CAPACITY_UOM,SERVICE_COMPLEXITY_LEVEL,REF_ITEM_ID,REF_ITEM_UOM,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			return insertStmt;
		}
		
		protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
			String insertStmt = getInsertPreparedStatementString();
			return prepareCall(ctx, insertStmt);
		}
	
		/**
		 * Uses flag bits 12 to 15 (created user, modified user, created program, modified
		 * program). A value the caller set is kept when its flag is on and it is not void;
		 * otherwise the context's user or program ID is used. For example, an unflagged
		 * createuserid gets ctx.getUserID().
		 */
		private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_Service_TypeBase aDBObject){
			if(!aDBObject.flags.get(13)|| YFCCommon.isVoid(aDBObject.modifyuserid))  aDBObject.setModifyuserid(ctx.getUserID());
			if(!aDBObject.flags.get(12)|| YFCCommon.isVoid(aDBObject.createuserid))  aDBObject.setCreateuserid(ctx.getUserID());
			if(!aDBObject.flags.get(15)|| YFCCommon.isVoid(aDBObject.modifyprogid))  aDBObject.setModifyprogid(ctx.getProgID());
			if(!aDBObject.flags.get(14)|| YFCCommon.isVoid(aDBObject.createprogid))  aDBObject.setCreateprogid(ctx.getProgID());
			// Every inserted row starts with lock ID 0, whatever the entity held.
			aDBObject.setLockid(0L);
		}
	
	    /**
	     * Fills house-keeping fields first, then defaults, so setDefaults does not replace audit
	     * user IDs with a single space.
	     */
	    private void preInsert(YFCDBContext ctx, YFS_Service_TypeBase aDBObject) {
			setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
	
			// setDefaults also supplies database-date timestamps for any still null.
			setDefaults(ctx, aDBObject);
	
	        // Repeats the null to single space rule for strings; setNumberDefaults after it sets
	        // nothing.
	        setStringDefaults(aDBObject);
	
	        setNumberDefaults(aDBObject);
		}
	
	    /**
	     * Prepares an entity for a batched insert with the same key and default steps as a single
	     * insert. It skips the history check and extension calls that insertNoKeyGen performs.
	     */
	    protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
	        YFS_Service_TypeBase aDBObject = (YFS_Service_TypeBase)entity;
	        processKeyForInsert(ctx, aDBObject);
	        preInsert(ctx, aDBObject);
	    }
	
		/**
		 * Binds all sixteen insert parameters in column order. String values pass through
		 * fixDBStringForPS with false, and void timestamps become the null timestamp instead of
		 * SQL NULL.
		 */
		protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, YFCEntity entity) throws SQLException {
		    YFS_Service_TypeBase aDBObject = (YFS_Service_TypeBase)entity;
			pstmt.setString(1, fixDBStringForPS(aDBObject.service_Type_Key, false ));
			pstmt.setString(2, fixDBStringForPS(aDBObject.service_Type_Id, false ));
			pstmt.setString(3, fixDBStringForPS(aDBObject.item_Group_Code, false ));
			pstmt.setString(4, fixDBStringForPS(aDBObject.description, false ));
			pstmt.setString(5, fixDBStringForPS(aDBObject.organization_Code, false ));
			pstmt.setString(6, fixDBStringForPS(aDBObject.capacity_UOM, false ));
			pstmt.setLong(7, aDBObject.service_Complexity_Level);
			pstmt.setString(8, fixDBStringForPS(aDBObject.ref_Item_ID, false ));
			pstmt.setString(9, fixDBStringForPS(aDBObject.ref_Item_UOM, false ));
			pstmt.setLong(10, aDBObject.lockid);
			// Each timestamp is converted to java.sql.Timestamp from its millisecond value.
			if (YFCCommon.isVoid(aDBObject.createts)) {
				pstmt.setTimestamp(11, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
			} else {
				pstmt.setTimestamp(11, new Timestamp(aDBObject.createts.getTime()));
			}
				if (YFCCommon.isVoid(aDBObject.modifyts)) {
					pstmt.setTimestamp(12, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
				} else {
					pstmt.setTimestamp(12, new Timestamp(aDBObject.modifyts.getTime()));
				}
			pstmt.setString(13, fixDBStringForPS(aDBObject.createuserid, false ));
			pstmt.setString(14, fixDBStringForPS(aDBObject.modifyuserid, false ));
			pstmt.setString(15, fixDBStringForPS(aDBObject.createprogid, false ));
			pstmt.setString(16, fixDBStringForPS(aDBObject.modifyprogid, false ));
		}
	
		/**
		 * Sets only null timestamps, and uses the setters, unlike setDefaults, which writes the
		 * fields directly.
		 */
		protected void setDBDates(YFCDBContext ctx, YFS_Service_TypeBase obj){
			if (obj.createts == null)  obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime())  );
			if (obj.modifyts == null)  obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime())  );
		}
			
		/**
		 * Sets default values in empty string objects
		 * 
		 * @param obj
		 */
	    protected void setStringDefaults(YFS_Service_TypeBase obj) {
			// Turns each null string field into a single space so no string column is bound as SQL
			// NULL.
			if (obj.service_Type_Key == null) obj.service_Type_Key = " ";
			if (obj.service_Type_Id == null) obj.service_Type_Id = " ";
			if (obj.item_Group_Code == null) obj.item_Group_Code = " ";
			if (obj.description == null) obj.description = " ";
			if (obj.organization_Code == null) obj.organization_Code = " ";
			if (obj.capacity_UOM == null) obj.capacity_UOM = " ";
			if (obj.ref_Item_ID == null) obj.ref_Item_ID = " ";
			if (obj.ref_Item_UOM == null) obj.ref_Item_UOM = " ";
			if (obj.createuserid == null) obj.createuserid = " ";
			if (obj.modifyuserid == null) obj.modifyuserid = " ";
			if (obj.createprogid == null) obj.createprogid = " ";
			if (obj.modifyprogid == null) obj.modifyprogid = " ";
		}
	
		/**
		 * Sets default values in number objects
		 * 
		 * @param obj
		 */
	    protected void setNumberDefaults(YFS_Service_TypeBase obj) {
			// none to set
		}
	
		/**
		 * Saves this entity and its related rows. The parent organization is saved first so its
		 * code can be copied in; then this row is inserted or updated; then each listed region
		 * capacity child is saved and each removed child is deleted.
		 */
		public void updateRecursive(YFCDBContext ctx, YFS_Service_TypeBase obj) throws YFCDBException {
			// The in-progress flags stop endless recursion when a related object leads back to
			// this entity during the same save.
			if(obj.updateInProgress || obj.updateHangoffInProgress ) return;
			try {
				obj.updateInProgress = true;
				// The organization is saved first, so a newly created organization's code is
				// available before this row is written.
				if(obj.organization!=null ){
					obj.organization.updateRecursive();
					obj.setOrganization_Code(obj.organization.
					getOrganization_Code());
				}
				// Rows read through getObjectFromRS are not new, so they are updated; entities
				// built in code are inserted.
				if (obj.isNewRecord()) {
					obj.setDBContext(ctx);
					obj.insert();
				} else {
					if (obj.getDBContext() == null) {
						obj.setDBContext(ctx);
					}
					obj.update();
				}
			            Iterator i;
				// Each child gets the parent's current organization code and service type ID
				// before it is saved, the two columns the child join uses.
				if (obj.RegionAdditionalCapacityList!=null ) {
					for(i=obj.RegionAdditionalCapacityList.iterator();i.hasNext();){
						YFS_Region_Addnl_Capacity cobj =
						(YFS_Region_Addnl_Capacity)i.next();
						// Copying after this row is saved means children pick up any organization
						// code taken from the organization above.
						cobj.setOrganization_Code(obj.getOrganization_Code());
						cobj.setService_Type_Id(obj.getService_Type_Id());
						cobj.updateRecursive();
					}
				}
		            	   // Removed children are deleted with the parent's cascade-validation
		            	   // setting.
		            	   if(obj.getDeletedRegionAdditionalCapacityList() != null ) {
			           for(i = obj.getDeletedRegionAdditionalCapacityList().iterator() ; i.hasNext() ;) {
					YFS_Region_Addnl_Capacity cobj = 
					(YFS_Region_Addnl_Capacity)i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					try {
					cobj.deleteRecursive();
					}catch(YFCException ex) {
					                        		// YFC0010, raised when no row is deleted, is ignored
					                        		// so a child already gone does not stop the save;
					                        		// every other error is rethrown.
					                        		if(!"YFC0010".equals(ex.getLastErrorCode())) {
											throw ex;
										}
					}
				}
			}
	
			} finally {
				// Cleared in finally so a failed save does not leave the entity blocked from later
				// saves.
				obj.updateInProgress = false;
			}
		}
	
		/**
		 * Passes a null new lock ID, so update computes the next lock ID from the current one.
		 */
		final void basicUpdate(YFCDBContext ctx, YFS_Service_TypeBase aDBObject)
		throws YFCDBException{
			update(ctx,aDBObject,null);
		}
	
		/**
		 * Setting the lock ID to -1 removes the LOCKID condition from the update, so the row is
		 * written whatever its stored lock ID. Nothing runs when the entity is null or unchanged.
		 */
		public void updateNoCheck(YFCDBContext ctx, YFS_Service_TypeBase aDBObject)
		throws YFCDBException{
			if(aDBObject != null && aDBObject.hasChanged()) {
				// This also means the -1 is what update then passes to getNextLockId when it
				// computes the new lock value.
				aDBObject.setLockid(-1L);
				update(ctx,aDBObject,null);
			}
		}
	
		/**
		 * Lets a caller choose the new lock ID. The old value is put back for the WHERE check and
		 * the value the caller set is written. For example, loaded lock ID 4 and a caller value of
		 * 9 give WHERE LOCKID = 4 and SET LOCKID = 9.
		 */
		public void updateWithLockid(YFCDBContext ctx, YFS_Service_TypeBase aDBObject)
		throws YFCDBException{
			if(aDBObject != null && aDBObject.hasChanged()) {
				// getOldValue returns null when no earlier lock ID was recorded; the check is then
				// switched off with -1.
				Long oldLockid = (Long) aDBObject.getOldValue("Lockid");
		            Long newLockid = aDBObject.getLockid();
		            // With no old value the update runs without a lock check but still writes
		            // newLockid.
		            if (oldLockid == null) aDBObject.setLockid(-1L);
		            else aDBObject.setLockid(oldLockid);
		           	// newLockid holds the value read before the old one was put back, so it is the
		           	// caller's value.
		           	update(ctx,aDBObject,newLockid);
			}
		}
	
		public void update(YFCDBContext ctx, YFCEntity aDBObject)
		throws YFCDBException{
			update(ctx, (YFS_Service_TypeBase) aDBObject);
		}
		/**
		 * Attaches the context if the entity has none and runs the standard locked update.
		 */
		public void update(YFCDBContext ctx, YFS_Service_TypeBase aDBObject)
		throws YFCDBException{
			if(aDBObject.getDBContext() == null) {
				aDBObject.setDBContext(ctx);
			}
			basicUpdate(ctx,aDBObject);
		}
	
		/**
		 * Writes the changed fields of one row by key. Nothing happens unless hasChanged is true.
		 * The SET list and the parameter binds below must follow the same field order, which
		 * getPreparedStatementForUpdate also uses.
		 */
		final void update(YFCDBContext ctx, YFS_Service_TypeBase aDBObject, Long newLockid) throws YFCDBException {
	        // Refused with YCP0441 when history suppression applies to updates.
	        if (suppressHistory(ctx, "update")) {
	        	throw new YFCException("YCP0441");
	        } 
			// Runs before the change check, so it happens even when nothing ends up written.
			updateHangoffRecursive(ctx, aDBObject);
			StringBuffer updclauseLog;
			StringBuffer updclause;
			// Modification fields are set only when a write is going to happen.
			if (null != aDBObject && aDBObject.hasChanged()) {
				aDBObject.setModifyprogid(ctx.getProgID());
				aDBObject.setModifyuserid(ctx.getUserID());
				
				// The modification time comes from the database date in ctx.
				aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			 if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
	
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_UPDATE, aDBObject);
			}
				// -1 is the marker set by updateNoCheck and updateWithLockid for updates without a
				// lock check.
				boolean lockidCheck = !(aDBObject.getLockid() == -1);
				updclause = new StringBuffer();
				updclauseLog = new StringBuffer();
				// Fills both buffers with a leading comma before the first assignment; the next
				// step removes that comma before the rest of the statement is added.
				getPreparedStatementForUpdate(aDBObject,newLockid,updclause,updclauseLog);
				// LOCKID is always in the SET list, so the buffer always has a first comma to
				// remove.
				updclause.deleteCharAt(0);
				updclause.insert(0, "update "+getSQLComment() +" "+ getTableName() + "  set ");
				updclause.append(" WHERE ");
				updclauseLog.deleteCharAt(0);
				updclauseLog.insert(0, "update "+getSQLComment() +" "+ getTableName() + "  set ");
				updclauseLog.append(" WHERE ");
				// The lock condition comes first in the WHERE clause, so its placeholder is bound
				// just before the key.
				if(lockidCheck){
					updclause.append(" LOCKID = ? ");
					updclause.append(" AND ");
					updclauseLog.append(" LOCKID = ? ");
					updclauseLog.append(" AND ");
				}
			// The key condition is always last, matching the final bind below.
			updclause.append("SERVICE_TYPE_KEY").append("= ? ");
			updclauseLog.append("SERVICE_TYPE_KEY").append("= ? ");
	
				String updateLog = updclauseLog.toString(); 
				startTimer("YFS_Service_TypeDBHome.update");
				sqlLog(updateLog);
				PreparedStatement pstmt  = null;
				try {
					pstmt = prepareCall(ctx, updclause.toString());
					
					// Parameters are bound in the same order and under the same flag and null
					// tests used to write the SET list. A mismatch would put values into the wrong
					// columns.
					int paramIndex=1;
				if(aDBObject.flags.get(1) && aDBObject.service_Type_Id != null){
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.service_Type_Id, false));
					paramIndex++;
				}
				if(aDBObject.flags.get(2) && aDBObject.item_Group_Code != null){
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.item_Group_Code, false));
					paramIndex++;
				}
				if(aDBObject.flags.get(3) && aDBObject.description != null){
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.description, false));
					paramIndex++;
				}
				if(aDBObject.flags.get(4) && aDBObject.organization_Code != null){
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.organization_Code, false));
					paramIndex++;
				}
				if(aDBObject.flags.get(5) && aDBObject.capacity_UOM != null){
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.capacity_UOM, false));
					paramIndex++;
				}
				// The numeric field has no null test, so a set flag alone adds its placeholder.
				if(aDBObject.flags.get(6)){
					pstmt.setLong(paramIndex, aDBObject.service_Complexity_Level);
					paramIndex++;
				}
				if(aDBObject.flags.get(7) && aDBObject.ref_Item_ID != null){
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.ref_Item_ID, false));
					paramIndex++;
				}
				if(aDBObject.flags.get(8) && aDBObject.ref_Item_UOM != null){
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.ref_Item_UOM, false));
					paramIndex++;
				}
	            long lock;
	            // A caller-given lock ID wins; otherwise the next ID is derived from the current
	            // one, the same way the logged text computes it.
	            if (newLockid == null) lock = getNextLockId(aDBObject.lockid);
	            else lock = newLockid.longValue();
				pstmt.setLong(paramIndex, lock);
	            paramIndex++;
	            // The new lock ID is announced before execution; the field itself changes only
	            // after the row is written.
	            aDBObject.fireLockIdChange(lock);
				// A null modifyts binds nothing here, matching the SET list, which leaves MODIFYTS
				// out in that case.
				if(aDBObject.flags.get(11)){
				if (YFCCommon.isVoid(aDBObject.modifyts)){
				 if(aDBObject.modifyts !=null){
					pstmt.setTimestamp(paramIndex, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
					paramIndex++;	
				}
				}else{
					pstmt.setTimestamp(paramIndex, new Timestamp(aDBObject.modifyts.getTime()));
					paramIndex++;
				}
				}
				if(aDBObject.flags.get(13) && aDBObject.modifyuserid != null){
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid, false));
					paramIndex++;
				}
				if(aDBObject.flags.get(15) && aDBObject.modifyprogid != null){
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid, false));
					paramIndex++;
				}
				// Binds the old lock ID still held on the entity, since the field is replaced only
				// after success.
				if(lockidCheck) {
					pstmt.setLong(paramIndex++, aDBObject.lockid);
				}
	// The key is always the last parameter.
	setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.service_Type_Key, false, true);
					int euRetVal = pstmt.executeUpdate();
					// Zero rows means the key is gone or, with the lock check on, another writer
					// changed LOCKID first; both raise YFC0009.
					if (euRetVal != 1) {
			            YFCException yex =new YFCException("YFC0009");
						yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" +  updateLog+ "]");
						throw yex;
					}
					// Clears the change flags and stores the written lock ID, so the next update
					// checks against the value now in the row.
					aDBObject.setFlags(false);
					aDBObject.lockid = lock;
				} catch (SQLException ex){
					YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
					dbex.setSqlStatement(updateLog);
					throw dbex;
				} finally {
					endTimer("YFS_Service_TypeDBHome.update", updateLog);
					closeStatement(pstmt);
				}
			 if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(
	
				ctx, EP_AFTER_DB_UPDATE, aDBObject);
			}
			}
		}
	
		/**
		 * Updates every row matching the builder, with the lock ID incremented in SQL rather than
		 * checked.
		 */
		public int updateWithWhere(YFCDBContext ctx, YFS_Service_TypeBase aDBObject, PLTQueryBuilder pltQryBuilder) throws YFCDBException{
			return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
		}
	
		/**
		 * Writes the changed fields into every row the builder selects and returns the number of
		 * rows changed. It returns 0 and runs no SQL when the entity is null or unchanged. Values
		 * go into the SQL as literals, while the builder's own values stay bound parameters.
		 */
		public int updateWithWhere(YFCDBContext ctx, YFS_Service_TypeBase aDBObject, PLTQueryBuilder pltQryBuilder, boolean forceLockid) throws YFCDBException{
	        if (suppressHistory(ctx, "updateWithWhere")) {
	        	throw new YFCException("YCP0441");
	        } 
			StringBuffer updclause;
			// Works on a copy so the data-security extension, which receives the builder, cannot
			// change the caller's builder.
			if (pltQryBuilder != null) pltQryBuilder = pltQryBuilder.clone();
			updateHangoffRecursive(ctx, aDBObject);
			if (null != aDBObject && aDBObject.hasChanged()) {
				aDBObject.setModifyprogid(ctx.getProgID());
				aDBObject.setModifyuserid(ctx.getUserID());
				aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
				if (!DISABLE_EXTENSIONS) 
					invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
	
				// Computed but not used in this statement; the lock is handled by forceLockid
				// below.
				boolean lockidCheck = !(aDBObject.getLockid() == -1);
				updclause = new StringBuffer();
				List clobList = null, blobList = null;
				int euRetVal = 0;
				// Uses the same change flags as update, but writes quoted literals instead of
				// placeholders.
				if(aDBObject.flags.get(1) && aDBObject.service_Type_Id != null){
					updclause.append(",SERVICE_TYPE_ID = ");
					updclause.append('\'');
						// An empty string is written as a single space, matching the single space
						// used as the null default.
						if(aDBObject.service_Type_Id.length()!=0)
							updclause.append(fixDBString(aDBObject.service_Type_Id, false));
						else
							updclause.append(' ');
					updclause.append('\'');
				}
				if(aDBObject.flags.get(2) && aDBObject.item_Group_Code != null){
					updclause.append(",ITEM_GROUP_CODE = ");
					updclause.append('\'');
						if(aDBObject.item_Group_Code.length()!=0)
							updclause.append(fixDBString(aDBObject.item_Group_Code, false));
						else
							updclause.append(' ');
					updclause.append('\'');
				}
				if(aDBObject.flags.get(3) && aDBObject.description != null){
					updclause.append(",DESCRIPTION = ");
					updclause.append('\'');
						if(aDBObject.description.length()!=0)
							updclause.append(fixDBString(aDBObject.description, false));
						else
							updclause.append(' ');
					updclause.append('\'');
				}
				if(aDBObject.flags.get(4) && aDBObject.organization_Code != null){
					updclause.append(",ORGANIZATION_CODE = ");
					updclause.append('\'');
						if(aDBObject.organization_Code.length()!=0)
							updclause.append(fixDBString(aDBObject.organization_Code, false));
						else
							updclause.append(' ');
					updclause.append('\'');
				}
				if(aDBObject.flags.get(5) && aDBObject.capacity_UOM != null){
					updclause.append(",CAPACITY_UOM = ");
					updclause.append('\'');
						if(aDBObject.capacity_UOM.length()!=0)
							updclause.append(fixDBString(aDBObject.capacity_UOM, false));
						else
							updclause.append(' ');
					updclause.append('\'');
				}
				// The numeric value is written as a plain number.
				if(aDBObject.flags.get(6)){
					updclause.append(",SERVICE_COMPLEXITY_LEVEL = ");
					updclause.append(aDBObject.service_Complexity_Level);
				}
				if(aDBObject.flags.get(7) && aDBObject.ref_Item_ID != null){
					updclause.append(",REF_ITEM_ID = ");
					updclause.append('\'');
						if(aDBObject.ref_Item_ID.length()!=0)
							updclause.append(fixDBString(aDBObject.ref_Item_ID, false));
						else
							updclause.append(' ');
					updclause.append('\'');
				}
				if(aDBObject.flags.get(8) && aDBObject.ref_Item_UOM != null){
					updclause.append(",REF_ITEM_UOM = ");
					updclause.append('\'');
						if(aDBObject.ref_Item_UOM.length()!=0)
							updclause.append(fixDBString(aDBObject.ref_Item_UOM, false));
						else
							updclause.append(' ');
					updclause.append('\'');
				}
	            // With forceLockid the entity's lock ID is written only when its flag 9 is set;
	            // otherwise each row's own LOCKID is raised by one.
	            if(forceLockid) {
					if(aDBObject.flags.get(9) ){
						updclause.append(",LOCKID = ");
						updclause.append(aDBObject.lockid);
					}
	            } else {
	                // For example, rows holding LOCKID 3 and 7 end up with 4 and 8.
	                updclause.append(",LOCKID = LOCKID + 1");
	            }
			// modifyts is formatted into the SQL text and is skipped when null.
			if(aDBObject.flags.get(11)){
	            if (aDBObject.modifyts != null) {
	            	updclause.append(",MODIFYTS = ");
	                updclause.append(formatTimestamp(aDBObject.modifyts));
	            }
			}
				if(aDBObject.flags.get(13) && aDBObject.modifyuserid != null){
					updclause.append(",MODIFYUSERID = ");
					updclause.append('\'');
						if(aDBObject.modifyuserid.length()!=0)
							updclause.append(fixDBString(aDBObject.modifyuserid, false));
						else
							updclause.append(' ');
					updclause.append('\'');
				}
				if(aDBObject.flags.get(15) && aDBObject.modifyprogid != null){
					updclause.append(",MODIFYPROGID = ");
					updclause.append('\'');
						if(aDBObject.modifyprogid.length()!=0)
							updclause.append(fixDBString(aDBObject.modifyprogid, false));
						else
							updclause.append(' ');
					updclause.append('\'');
				}
				// Removes the leading comma of the first assignment before the "update ... set"
				// prefix is added.
				updclause.deleteCharAt(0);
				updclause.insert(0, "update "+getSQLComment() +" "+ getTableName() + "  set ");
				// With no builder the statement has no WHERE clause and changes every row in the
				// table.
				if (!YFCCommon.isVoid(pltQryBuilder)) {
					updclause.append(whereText(pltQryBuilder.getWhereClause()));
				}
	
				startTimer("YFS_Service_TypeDBHome.update");
				sqlLog(updclause);
				PreparedStatement pstmt  = null;
				try {
					pstmt = prepareCall(ctx, updclause.toString());
					// The builder's values are bound in its own order, after the literal SET list,
					// which holds no placeholders.
					if (!YFCCommon.isVoid(pltQryBuilder)) {
						super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues()); 
					}
					
					// No row count is required here; zero or many changed rows are both returned
					// to the caller.
					euRetVal = pstmt.executeUpdate();
					aDBObject.setFlags(false);
				} catch (SQLException ex){
					YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
					dbex.setSqlStatement(updclause.toString());
					throw dbex;
				} finally {
					endTimer("YFS_Service_TypeDBHome.update", updclause.toString());
					closeStatement(pstmt);
				}
				return euRetVal;
			}
		// Reached when the entity is null or has no changes.
		return 0;
	}
	
		/**
		 * A lock ID of -1 removes the LOCKID condition, so the row is deleted whatever its stored
		 * lock ID.
		 */
		public void deleteNoCheck(YFCDBContext ctx, YFS_Service_TypeBase aDBObject)
		throws YFCDBException{
			aDBObject.setLockid(-1L);
			delete(ctx,aDBObject,true);
		}
		
		public void delete(YFCDBContext ctx, YFCEntity aDBObject)
		throws YFCDBException{
			delete(ctx, (YFS_Service_TypeBase) aDBObject);
		}
		/**
		 * Adds the context if missing, then deletes with the data-security extension step through
		 * basicDelete.
		 */
		public void delete(YFCDBContext ctx, YFS_Service_TypeBase aDBObject){
			if(aDBObject.getDBContext() == null) {
				aDBObject.setDBContext(ctx);
			}
			basicDelete(ctx,aDBObject);
		}
	
		/**
		 * Deletes one row by key, adding "LOCKID = ?" unless the lock id is -1. Deleting a row that
		 * is gone raises YFC0010.
		 */
		public void delete(YFCDBContext ctx, YFS_Service_TypeBase aDBObject, boolean bDeleteHangoff) {
			// The statement text is started before the history check, but nothing runs against the
			// database if the check throws.
			StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment())
						    .append("  FROM ").append(getTableName()).append(" WHERE ");
	        // Refused with YCP0442 when history suppression applies to deletes.
	        if (suppressHistory(ctx, "delete")) {
	        	throw new YFCException("YCP0442");
	        } 
			if (!DISABLE_EXTENSIONS)
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_DELETE, aDBObject);
	
	  		// For example, an entity read with lock ID 5 deletes only while the row still holds 5.
	  		boolean lockidCheck = (aDBObject.getLockid() != -1);
			if(lockidCheck) {
				deleteStmt.append(" LOCKID = ? ");
				deleteStmt.append(" AND ");
			}
			deleteStmt.append("SERVICE_TYPE_KEY= ? ");
						
			PreparedStatement stmt = null;
			try {
			    startTimer("YFS_Service_TypeDBHome.delete");
			    sqlLog(deleteStmt);
			    stmt = prepareCall(ctx,deleteStmt.toString());
			    int parameterIndex=1;
			    // The lock parameter, when present, comes first, then the key.
			    if(lockidCheck) stmt.setLong(parameterIndex++, aDBObject.getLockid());
	setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.service_Type_Key, false, true);
	
				// Any count other than one raises YFC0010; updateRecursive and deleteRecursive
				// catch that code so a missing child row is not an error.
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
			    endTimer("YFS_Service_TypeDBHome.delete", deleteStmt.toString());
				closeStatement(stmt);	
			}
			if (!DISABLE_EXTENSIONS)
	            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_DELETE, aDBObject);
		}
	
		/**
		 * Deletes every row the builder selects and returns the count. It checks no lock IDs and
		 * calls no extension points, only the data-security step.
		 */
		public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
			// A copy protects the caller's builder from the data-security extension.
			if (pltQryBuilder != null) pltQryBuilder = pltQryBuilder.clone();
			if (!DISABLE_EXTENSIONS) 
				invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
			StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
			deleteStmt.append(" "); // keep a space between the table name and the where clause
			// Without a builder no WHERE clause is added and the statement removes every row in
			// the table.
			if (!YFCCommon.isVoid(pltQryBuilder))
			    deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
	        // The history check runs after the text is built but before any statement is prepared.
	        if (suppressHistory(ctx, "deleteWithWhere")) {
	        	throw new YFCException("YCP0442");
	        } 
			PreparedStatement pstmt = null;
			int euRetVal = 0;
			try {
			    startTimer("YFS_Service_TypeDBHome.delete");
			    sqlLog(deleteStmt);
			    pstmt = prepareCall(ctx,deleteStmt.toString());
			    if (!YFCCommon.isVoid(pltQryBuilder))
			        super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			    // The count is returned as is; no particular number of rows is required.
			    euRetVal = pstmt.executeUpdate();
			} catch (SQLException ex) {
				YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(deleteStmt.toString());
				throw dbex;
			} finally {
			    endTimer("YFS_Service_TypeDBHome.delete", deleteStmt.toString());
				closeStatement(pstmt);
			}
			return euRetVal;
		}
	
		/**
		 * Runs the data-security step for deletes before the keyed delete.
		 */
		final void basicDelete(YFCDBContext ctx, YFS_Service_TypeBase aDBObject)
		throws YFCDBException{
			if (!DISABLE_EXTENSIONS)
			invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			delete(ctx, aDBObject,true);
		}
	
		/**
		 * Same keyed delete as basicDelete but without the data-security extension step.
		 */
		public void purge(YFCDBContext ctx, YFS_Service_TypeBase aDBObject) {
			delete(ctx, aDBObject,false);
		}
	
		/**
		 * Deletes child region capacity rows first, then this row. Children whose rows are already
		 * gone are skipped.
		 */
		public void deleteRecursive(YFCDBContext ctx, YFS_Service_TypeBase obj) throws YFCDBException {
			try {
			Iterator i;
                    // Uses the list getter, not the field updateRecursive reads, so the children
                    // deleted are whatever that getter returns.
                    for(i = obj.getRegionAdditionalCapacityList().iterator() ; i.hasNext() ;) {
	                    YFS_Region_Addnl_Capacity cobj = 
			                    (YFS_Region_Addnl_Capacity)i.next();
	                    cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
	                    try {
	                    cobj.deleteRecursive();
	                    }catch(YFCException ex) {
	                        		// Only YFC0010, raised when no row is deleted, is ignored; any
	                        		// other error stops the delete before the parent row is
	                        		// touched.
	                        		if(!"YFC0010".equals(ex.getLastErrorCode())) {
							throw ex;
						}
	                    }
	                }
			if(obj.getDBContext() == null) {
			   obj.setDBContext(ctx);
			}
			 // The parent goes last, after all its children are deleted.
			 obj.delete();
			} finally {
			
			}
		}
	
		/**
		 * No cache is kept, so there is nothing to reset.
		 */
		public void resetCache(YFCDBContext ctx) {
		}
	
		/**
		 * Fills two buffers side by side: updclause gets placeholders and updclauseLog gets the
		 * same assignments with literal values. Both start with a comma, which update removes. The
		 * flag and null tests must match the binds in update.
		 */
		private void getPreparedStatementForUpdate(YFS_Service_TypeBase aDBObject,Long newLockid,StringBuffer updclause,StringBuffer updclauseLog) {
		
				// Flag bits follow the table's column order; bit 0, the key, is never in the SET
				// list because it appears only in the WHERE clause.
				if(aDBObject.flags.get(1) && aDBObject.service_Type_Id != null) {
					updclause.append(",SERVICE_TYPE_ID = ? ");
					updclauseLog.append(",SERVICE_TYPE_ID = ");
					updclauseLog.append('\'');
						if(aDBObject.service_Type_Id.length()!=0)
							updclauseLog.append(fixDBString(aDBObject.service_Type_Id, false));
						else
							updclauseLog.append(' ');
					updclauseLog.append('\'');
				}
				if(aDBObject.flags.get(2) && aDBObject.item_Group_Code != null) {
					updclause.append(",ITEM_GROUP_CODE = ? ");
					updclauseLog.append(",ITEM_GROUP_CODE = ");
					updclauseLog.append('\'');
						if(aDBObject.item_Group_Code.length()!=0)
							updclauseLog.append(fixDBString(aDBObject.item_Group_Code, false));
						else
							updclauseLog.append(' ');
					updclauseLog.append('\'');
				}
				if(aDBObject.flags.get(3) && aDBObject.description != null) {
					updclause.append(",DESCRIPTION = ? ");
					updclauseLog.append(",DESCRIPTION = ");
					updclauseLog.append('\'');
						if(aDBObject.description.length()!=0)
							updclauseLog.append(fixDBString(aDBObject.description, false));
						else
							updclauseLog.append(' ');
					updclauseLog.append('\'');
				}
				if(aDBObject.flags.get(4) && aDBObject.organization_Code != null) {
					updclause.append(",ORGANIZATION_CODE = ? ");
					updclauseLog.append(",ORGANIZATION_CODE = ");
					updclauseLog.append('\'');
						if(aDBObject.organization_Code.length()!=0)
							updclauseLog.append(fixDBString(aDBObject.organization_Code, false));
						else
							updclauseLog.append(' ');
					updclauseLog.append('\'');
				}
				if(aDBObject.flags.get(5) && aDBObject.capacity_UOM != null) {
					updclause.append(",CAPACITY_UOM = ? ");
					updclauseLog.append(",CAPACITY_UOM = ");
					updclauseLog.append('\'');
						if(aDBObject.capacity_UOM.length()!=0)
							updclauseLog.append(fixDBString(aDBObject.capacity_UOM, false));
						else
							updclauseLog.append(' ');
					updclauseLog.append('\'');
				}
				if(aDBObject.flags.get(6)) {
					updclause.append(",SERVICE_COMPLEXITY_LEVEL = ? ");
					updclauseLog.append(",SERVICE_COMPLEXITY_LEVEL = ");
					updclauseLog.append(aDBObject.service_Complexity_Level);
				}
				if(aDBObject.flags.get(7) && aDBObject.ref_Item_ID != null) {
					updclause.append(",REF_ITEM_ID = ? ");
					updclauseLog.append(",REF_ITEM_ID = ");
					updclauseLog.append('\'');
						if(aDBObject.ref_Item_ID.length()!=0)
							updclauseLog.append(fixDBString(aDBObject.ref_Item_ID, false));
						else
							updclauseLog.append(' ');
					updclauseLog.append('\'');
				}
				if(aDBObject.flags.get(8) && aDBObject.ref_Item_UOM != null) {
					updclause.append(",REF_ITEM_UOM = ? ");
					updclauseLog.append(",REF_ITEM_UOM = ");
					updclauseLog.append('\'');
						if(aDBObject.ref_Item_UOM.length()!=0)
							updclauseLog.append(fixDBString(aDBObject.ref_Item_UOM, false));
						else
							updclauseLog.append(' ');
					updclauseLog.append('\'');
				}
				// LOCKID is always assigned, so the SET list is never empty.
				updclause.append(",LOCKID = ? ");	
	            long lockTmp;
	            // Computed the same way as in update, so the logged lock value shows what update
	            // binds.
	            if (newLockid == null) lockTmp = getNextLockId(aDBObject.lockid);
	            else lockTmp = newLockid.longValue();
				updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));
	
			// MODIFYTS is listed only when flagged and not null, which matches update's bind.
			if(aDBObject.flags.get(11) && aDBObject.modifyts != null){
				updclause.append(",MODIFYTS = ? ");
				updclauseLog.append(",MODIFYTS = ");
	        	updclauseLog.append(formatTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(13) && aDBObject.modifyuserid != null) {
				updclause.append(",MODIFYUSERID = ? ");
				updclauseLog.append(",MODIFYUSERID = ");
				updclauseLog.append('\'');
					if(aDBObject.modifyuserid.length()!=0)
						updclauseLog.append(fixDBString(aDBObject.modifyuserid, false));
					else
						updclauseLog.append(' ');
				updclauseLog.append('\'');
			}
			if(aDBObject.flags.get(15) && aDBObject.modifyprogid != null) {
				updclause.append(",MODIFYPROGID = ? ");
				updclauseLog.append(",MODIFYPROGID = ");
				updclauseLog.append('\'');
					if(aDBObject.modifyprogid.length()!=0)
						updclauseLog.append(fixDBString(aDBObject.modifyprogid, false));
					else
						updclauseLog.append(' ');
				updclauseLog.append('\'');
			}
		
		}
	
		/**
		 * Exits at once for a null object or one already in progress, and clears the in-progress
		 * flag in finally.
		 */
		protected void updateHangoffRecursive(YFCDBContext ctx, YFS_Service_TypeBase obj) throws YFCDBException {
			if(obj == null || obj.updateHangoffInProgress ) return;
			try { 
				obj.updateHangoffInProgress = true;
			} finally {
				obj.updateHangoffInProgress = false;
			}
		}
	
		/**
		* This method will call the setStringIntoPS method of the base class Homebase
		*
		* @param ctx
		* @param aDBObject
		* @throws YFCDBException
		*/
		public void addToBatch(YFCDBContext ctx, YFS_Service_TypeBase aDBObject)
		throws YFCDBException{
			// Runs the batch work inside a pool-resolver partition tagged with this table's code,
			// and pops that partition in finally so it is removed even when binding fails.
			String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
			try {
				// The table code is recorded as a fact before any statement is prepared.
				ctx.getPoolResolver().addFact("TableName", getTableCode());
				internal_addToBatch(ctx, aDBObject);
			} finally {
				ctx.getPoolResolver().popPartition(partitionId);
			}
		}
	
		/**
		 * Adds one keyed, lock-checked update to a prepared statement shared through ctx.
		 * Statements are grouped first by table name and then by the exact SQL text, so entities
		 * that change different sets of fields get separate statements and counters.
		 */
		private void internal_addToBatch(YFCDBContext ctx, YFS_Service_TypeBase aDBObject)
		throws YFCDBException{
			// The batch runs once this many rows have been added to one statement.
			int counter = getBatchSize(ctx); 
			int count = 0;
			
			// Modification fields are set before the SQL text is built, so their current values
			// are what the statement lists and binds.
			aDBObject.setModifyprogid(ctx.getProgID());
			aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp( ctx.getDBDate().getTime()));
			
			// The SQL text depends on which flags are set and doubles as the key in the per-table
			// map.
			String updstmt  = getPreparedStatement(ctx, aDBObject);
	
			PreparedStatement pstmt = null;
			
			// get entity map for current table name
			Map batchUpdatemap = ctx.getMapForBatchUpdate();
			// Map of SQL text to helper for this table, stored in the context so later calls in
			// the same context share it.
			Map entityMap =  (Map) batchUpdatemap.get(aDBObject.getTableName());
			
			// A new map is created when none exists; it is stored back only after a row has been
			// bound.
			if(YFCCommon.isVoid(entityMap))
				entityMap = new HashMap();
			
			// get BatchHelper object using key
			BatchHelper helper = (BatchHelper) entityMap.get(updstmt) ;
			// An existing helper brings back its statement and the number of rows not yet
			// executed.
			if(!YFCCommon.isVoid(helper)){
				count =  helper.getCount(); 
				pstmt = helper.getPreparedStatement();
			}
			else
				helper = new BatchHelper();
			
			// A fresh statement always starts at count 0.
			if(YFCCommon.isVoid(pstmt))
			{
				try {
					// A statement that fails to prepare is reported with the SQL text attached.
					count = 0;
					pstmt = prepareCall(ctx, updstmt);
				} catch (SQLException ex){
					YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
					dbex.setSqlStatement(updstmt.toString());
					throw dbex;
				}
			}
						
			try {
	
				List clobList = null, blobList = null;
				int flagCount = 0;
				// flagCount is both the running count and the parameter index, so parameters are
				// bound in the same order getPreparedStatement writes placeholders.
				if(aDBObject.flags.get(1) && aDBObject.service_Type_Id != null){
					flagCount++;
					if(aDBObject.service_Type_Id.length() != 0) {
						// An empty string is bound as a single space, matching the single space
						// used elsewhere for a null default.
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.service_Type_Id, false, true);
					} else {
						pstmt.setString(flagCount, " ");
					}
				}
				if(aDBObject.flags.get(2) && aDBObject.item_Group_Code != null){
					flagCount++;
					if(aDBObject.item_Group_Code.length() != 0) {
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.item_Group_Code, false, false);
					} else {
						pstmt.setString(flagCount, " ");
					}
				}
				if(aDBObject.flags.get(3) && aDBObject.description != null){
					flagCount++;
					if(aDBObject.description.length() != 0) {
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.description, false, false);
					} else {
						pstmt.setString(flagCount, " ");
					}
				}
				if(aDBObject.flags.get(4) && aDBObject.organization_Code != null){
					flagCount++;
					if(aDBObject.organization_Code.length() != 0) {
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.organization_Code, false, true);
					} else {
						pstmt.setString(flagCount, " ");
					}
				}
				if(aDBObject.flags.get(5) && aDBObject.capacity_UOM != null){
					flagCount++;
					if(aDBObject.capacity_UOM.length() != 0) {
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.capacity_UOM, false, false);
					} else {
						pstmt.setString(flagCount, " ");
					}
				}
				if(aDBObject.flags.get(6)){
					flagCount++;
					// The numeric column is bound with setDouble.
					pstmt.setDouble(flagCount, aDBObject.service_Complexity_Level);
				}
				if(aDBObject.flags.get(7) && aDBObject.ref_Item_ID != null){
					flagCount++;
					if(aDBObject.ref_Item_ID.length() != 0) {
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.ref_Item_ID, false, true);
					} else {
						pstmt.setString(flagCount, " ");
					}
				}
				if(aDBObject.flags.get(8) && aDBObject.ref_Item_UOM != null){
					flagCount++;
					if(aDBObject.ref_Item_UOM.length() != 0) {
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.ref_Item_UOM, false, false);
					} else {
						pstmt.setString(flagCount, " ");
					}
				}
	            // The next lock ID is bound as text in the SET list, and the entity is told of it
	            // through fireLockIdChange.
	            long lock = getNextLockId(aDBObject.lockid);
	            flagCount++;
				// The lock value is written as its decimal string form.
				pstmt.setString(flagCount, Long.toString(lock));
	            aDBObject.fireLockIdChange(lock);
				// The creation fields are bound here only when flagged, matching the optional
				// CREATETS, CREATEUSERID and CREATEPROGID in the statement.
				if(aDBObject.flags.get(10) && aDBObject.createts != null){
					flagCount++;
					pstmt.setTimestamp(flagCount, aDBObject.createts);
					
				}
				if(aDBObject.flags.get(11) && aDBObject.modifyts != null){
					flagCount++;
					pstmt.setTimestamp(flagCount, aDBObject.modifyts);
					
				}
				if(aDBObject.flags.get(12) && aDBObject.createuserid != null){
					flagCount++;
					if(aDBObject.createuserid.length() != 0) {
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false, false);
					} else {
						pstmt.setString(flagCount, " ");
					}
				}
				if(aDBObject.flags.get(13) && aDBObject.modifyuserid != null){
					flagCount++;
					if(aDBObject.modifyuserid.length() != 0) {
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);
					} else {
						pstmt.setString(flagCount, " ");
					}
				}
				if(aDBObject.flags.get(14) && aDBObject.createprogid != null){
					flagCount++;
					if(aDBObject.createprogid.length() != 0) {
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false, false);
					} else {
						pstmt.setString(flagCount, " ");
					}
				}
				if(aDBObject.flags.get(15) && aDBObject.modifyprogid != null){
					flagCount++;
					if(aDBObject.modifyprogid.length() != 0) {
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);
					} else {
						pstmt.setString(flagCount, " ");
					}
				}
				
		// The statement from getPreparedStatement may also list CREATETS, CREATEUSERID and
		// CREATEPROGID when flags 10, 12 or 14 are set; their values are bound above in the same
		// order.
		flagCount++;
		// The key goes into the WHERE clause's first placeholder.
		setStringIntoPS(ctx, pstmt, flagCount,aDBObject.getPrimaryKey(), false, true);
		
					flagCount++;
					// The entity's current lock ID fills "AND LOCKID= ?", so only a row still
					// holding that value is updated.
					pstmt.setString(flagCount,String.valueOf(aDBObject.lockid));
					
						
				// The row is queued, not executed; execution waits for the batch size.
				pstmt.addBatch();		
				// For example, with a batch size of 50, the 50th queued row runs the batch and the
				// count goes back to 0. Rows queued after the last full batch wait in the
				// statement kept in ctx.
				if(counter ==  ++count) {
					pstmt.executeBatch(); 
					count = 0;
					pstmt.clearBatch(); 
				}
			
				// The count and statement are saved on the helper, and both maps are written back,
				// so the next call for the same SQL text continues this batch.
				helper.setCount(count);
				helper.setPreparedStatement(pstmt);
				entityMap.put(updstmt, helper) ;
				batchUpdatemap.put(aDBObject.getTableName(), entityMap) ;
				
	
			} catch (SQLException ex){
				// Reports the statement's own string form instead of the SQL text.
				YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(pstmt.toString());
				throw dbex;
			} 
		}
	
		/**
		 * Builds the SQL text used by internal_addToBatch. Unlike update's SET list, it can also
		 * include the three creation columns when their flags are set. Its placeholder order must
		 * match the bind order there exactly.
		 */
		private String getPreparedStatement(YFCDBContext ctx,YFS_Service_TypeBase aDBObject){
			PreparedStatement pstmt = null;
			StringBuffer stmt  = new StringBuffer();
			if(aDBObject.flags.get(1) && aDBObject.service_Type_Id != null)
				stmt.append(",SERVICE_TYPE_ID = ? ");
			if(aDBObject.flags.get(2) && aDBObject.item_Group_Code != null)
				stmt.append(",ITEM_GROUP_CODE = ? ");
			if(aDBObject.flags.get(3) && aDBObject.description != null)
				stmt.append(",DESCRIPTION = ? ");
			if(aDBObject.flags.get(4) && aDBObject.organization_Code != null)
				stmt.append(",ORGANIZATION_CODE = ? ");
			if(aDBObject.flags.get(5) && aDBObject.capacity_UOM != null)
				stmt.append(",CAPACITY_UOM = ? ");
			if(aDBObject.flags.get(6))
				stmt.append(",SERVICE_COMPLEXITY_LEVEL = ? ");
			if(aDBObject.flags.get(7) && aDBObject.ref_Item_ID != null)
				stmt.append(",REF_ITEM_ID = ? ");
			if(aDBObject.flags.get(8) && aDBObject.ref_Item_UOM != null)
				stmt.append(",REF_ITEM_UOM = ? ");
				// LOCKID is always present, so the leading comma removed below always exists.
				stmt.append(",LOCKID = ? ");	
			if(aDBObject.flags.get(10) && aDBObject.createts != null)
				stmt.append(",CREATETS = ? ");
			if(aDBObject.flags.get(11) && aDBObject.modifyts != null)
				stmt.append(",MODIFYTS = ? ");
			if(aDBObject.flags.get(12) && aDBObject.createuserid != null)
				stmt.append(",CREATEUSERID = ? ");
			if(aDBObject.flags.get(13) && aDBObject.modifyuserid != null)
				stmt.append(",MODIFYUSERID = ? ");
			if(aDBObject.flags.get(14) && aDBObject.createprogid != null)
				stmt.append(",CREATEPROGID = ? ");
			if(aDBObject.flags.get(15) && aDBObject.modifyprogid != null)
				stmt.append(",MODIFYPROGID = ? ");
	
			// Removes the comma before the first assignment, then adds the "update ... set"
			// prefix.
			stmt.deleteCharAt(0);
			stmt.insert(0, "update "+getSQLComment() +" "+ getTableName() + "  set ");
	
			stmt.append(" WHERE ");
	        stmt.append("SERVICE_TYPE_KEY");
	        stmt.append("= ?");
	        // The WHERE clause always checks both key and lock ID, with no -1 bypass, so a row
	        // changed elsewhere is left unchanged by the batch.
	        stmt.append(" AND LOCKID= ?");
			return stmt.toString();
		}
	
}
