/*
 * Maps the YFS_ITEM_ATTR table to YFS_Item_Attr entities: it builds the SQL for selects, lists,
 * inserts, updates, deletes and batched updates, binds entity fields to JDBC statements and reads
 * result rows back into entity fields. Where clauses are built from XML elements, either as text
 * or as a PLTQueryBuilder with bound values, and getWhereClauseNode adds join nodes for four
 * related tables. Writes depend on per-field bit positions 0 to 18 in the entity's flags and
 * loadedFlags, which follow the nineteen-column insert order, and every update builder lists
 * columns and binds parameters in that order, so statement text and bindings must change together.
 * Updates and deletes test a LOCKID column unless the entity's lockid is -1, and each single-row
 * write runs extension points named like the EP_ constants before and after the SQL.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Attr;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Declares no instance fields of its own; every method works from its arguments and the static
 * members, which is what lets one shared instance serve all callers through getInstance.
 */
public class YFS_Item_AttrDBHome extends YFCEntityDBHome {

   ///////////////////////////////////////////////////////////
   //////////Static Methods to Get to DBHome Instance /////////
   ///////////////////////////////////////////////////////////

   protected static YFS_Item_AttrDBHome _instance = new YFS_Item_AttrDBHome();

   /**
    * Replaces the object getInstance returns, for example with a subclass. The static initializer
    * below has already passed the first instance to setBaseDBHomeInstance, and this method does
    * not call it again.
    */
   public static void setInstance(YFS_Item_AttrDBHome val) {
      _instance = val;
   }

   public static YFS_Item_AttrDBHome getInstance() {
      return _instance;
   }

   //BEGIN - as_create_rules

   private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();

   /**
     * This is internal static variable. DO NOT modify
     */
   private static final String[] supportedTableTypes;
   //END - as_create_rules

   public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Item_AttrDBHome.BEFORE_DB_INSERT";
   /**
    * The insert, update and delete methods pass string literals equal to these names to
    * invokeExtensions rather than the constants themselves, so the literals and the constants have
    * to be kept identical.
    */
   public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Item_AttrDBHome.BEFORE_DB_UPDATE";
   public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Item_AttrDBHome.BEFORE_DB_DELETE";
   public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Item_AttrDBHome.AFTER_DB_INSERT";
   public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Item_AttrDBHome.AFTER_DB_UPDATE";
   public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Item_AttrDBHome.AFTER_DB_DELETE";
   /**
    * Appended by the listWithWhere overloads that take an order-by argument whenever the caller
    * passes a void value; the overloads without that argument add no ordering at all.
    */
   public static final String DEFAULT_ORDER_BY = " ORDER BY SEQUENCE_NO ";

   static {
      // _instance is declared above this block, so its initializer has already run and getInstance
      // returns the constructed home here. The housekeeping names added next are entity attribute
      // names, not column names, because listWithWhereWithoutHKFields hands them to
      // getColumnSetAfterExclusion.
      setBaseDBHomeInstance("YFS_ITEM_ATTR", getInstance());
      dbHouseKeepingColumns.add("Modifyuserid");
      dbHouseKeepingColumns.add("Modifyprogid");
      dbHouseKeepingColumns.add("Createuserid");
      dbHouseKeepingColumns.add("Createprogid");
      dbHouseKeepingColumns.add("Modifyts");
      dbHouseKeepingColumns.add("Createts");
      supportedTableTypes = new String[] {
         "MASTER"
      };
   }

   /**
    * Loads the attribute map from a resource that sits next to this class on the classpath; this
    * runs for every construction, including the one done during class initialization.
    */
   protected YFS_Item_AttrDBHome() {
      //BEGIN - as_create_rules
      loadAttributes(YFS_Item_AttrDBHome.class.getResourceAsStream("YFS_Item_AttrAttributeMap.ser"));
      //END - as_create_rules

   }

   public String getTableCode() {
      return "YFS_ITEM_ATTR";
   }

   public String getTableName() {
      return "YFS_ITEM_ATTR";
   }

   protected boolean isKeyRandomized() {
      return false;
   }

   //BEGIN - as_create_rules

   public String[] getSupportedTableTypes() {
      return supportedTableTypes;
   }

   /**
     * Returns the names of all the primary key attributes
     */
   public String[] getPrimaryKeyAttrNames() {
      // Returns a new one-element array on each call. ItemAttributeKey maps to ITEM_ATTR_KEY, the
      // only column used in the WHERE of selectWithPK, update and delete.
      return new String[] {
         "ItemAttributeKey"
         
      };
   }

   /**
     * Returns method to determine if the Time Stamp DB Triggers are disabled
     * or enabled for this Entity
     */
   public boolean isEntityConfiguredForTS() {
      return false;

   }

   /**
     * 
     * Name of the Entity (For YFCEntity/YFSEntity)
     */
   public String getEntityName() {
      return "Item_Attr";
   }

   /**
     * API to get the Entity Object
     * @param ctx
     * @return
     */
   public YFCEntity  newEntityInstance(YFCDBContext ctx){
      return (YFCEntity) YFS_Item_Attr.newInstance(ctx);
   }

   /**
     * Name of the root element in the xml
     */
   public String getXMLName() {
      return "ItemAttribute";
   }

   /**
     * Name of the parent element in the xml
     */
   public String getListXMLName() {
      return "ItemAttributeList";
   }

   public boolean isHistory() {
      return false;
   }
   //END - as_create_rules

   /*========================================SELECT METHODS======================================================_*/

   public YFS_Item_Attr selectWithWhere(YFCDBContext ctx, String aWhereClause) throws YFCDBException {
      // All four text-based selectWithWhere overloads end in the five-argument one, defaulting
      // forUpd and wait to false and columns to null; the where text goes to the inherited
      // selectEntityWithWhereClause unchanged.
      return selectWithWhere(ctx, aWhereClause, (Set) null);
   }

   public YFS_Item_Attr selectWithWhere(YFCDBContext ctx, String aWhereClause, Set columns) throws YFCDBException {
      return selectWithWhere(ctx, aWhereClause, false, false, columns);
   }

   public YFS_Item_Attr selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait) throws YFCDBException {
      return selectWithWhere(ctx, aWhereClause, forUpd, wait, (Set) null);
   }

   public YFS_Item_Attr selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait, Set columns) {
      return (YFS_Item_Attr) super.selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait, columns);
   }

   public YFS_Item_Attr selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder) throws YFCDBException {
      // The builder-based overloads follow the same chain as the text ones, ending in
      // selectEntityWithWhereClause with the PLTQueryBuilder and its bound values.
      return selectWithWhere(ctx, queryBuilder, (Set) null);
   }

   public YFS_Item_Attr selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, Set columns) throws YFCDBException {
      return selectWithWhere(ctx, queryBuilder, false, false, columns);
   }

   public YFS_Item_Attr selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait) throws YFCDBException {
      return selectWithWhere(ctx, queryBuilder, forUpd, wait, (Set) null);
   }

   public YFS_Item_Attr selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait, Set columns) {
      return (YFS_Item_Attr) super.selectEntityWithWhereClause(ctx, queryBuilder, forUpd, wait, columns);
   }

   /*==============================LIST METHODS for NON- EXTENDED==============================================_*/

   /**
    * No History Support. The input should be filtered for the correct
    * history
    *
    * @param ctx
    * @param aWhereClause
    * @throws YFCDBException
    */
   public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy,
                             List aList, int aMaxRows) throws YFCDBException {
      // Passing null for columns selects with no column restriction from this overload; the
      // ordering rule below applies unchanged.
      this.listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
   }

   /**
    * No History Support. The input should be filtered for the correct
    * history
    *
    * @param ctx
    * @param aWhereClause
    * @throws YFCDBException
    */
   public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy,
                             List aList, int aMaxRows, Set columns) throws YFCDBException {

      String orderBy = sOrderBy;

      //BEGIN - as_create_rules
      if (isVoid(orderBy)) {
         // A void order-by is replaced by DEFAULT_ORDER_BY, so this overload always sorts; a
         // caller value replaces the default entirely instead of being combined with it.
         orderBy = DEFAULT_ORDER_BY;
      }
      //END - as_create_rules
      if (!YFCCommon.isVoid(orderBy)) {
         // The ORDER BY is glued to the raw where text with one space, e.g. " WHERE X = 1" becomes
         // " WHERE X = 1  ORDER BY SEQUENCE_NO ", so aWhereClause must not already contain its own
         // ORDER BY.
         aWhereClause = aWhereClause + " " + orderBy;
      }
      listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);
   }

   public java.util.List listWithWhere(YFCDBContext ctx, String aWhereClause,
         int aMaxRows) throws YFCDBException {
      return listWithWhere(ctx, aWhereClause, aMaxRows, (Set) null);
   }

   public java.util.List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause,
         int aMaxRows) {
      // level starts at -1 so the finally block restores isolation only when
      // getTransactionIsolationLevel returned; if that call throws, nothing is reset. The
      // dirty-read setting covers only this one list call, and the previous level is put back even
      // if the query fails.
      int level  = -1;
      try{
         level = super.getTransactionIsolationLevel(ctx);
         super.setIsolationLevelUncommited(ctx);

         return listWithWhere(ctx, aWhereClause, aMaxRows);
      } finally{
         if(level != -1) super.resetIsolationLevel(ctx,level);
      }
   }

   public java.util.List listWithWhere(YFCDBContext ctx, String aWhereClause,
         int aMaxRows, Set columns) throws YFCDBException {
      // Collects into a fresh ArrayList and returns it; an empty list means no row matched.
      java.util.List retVal = new java.util.ArrayList();
      listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
      return retVal;
   }

   public void listWithWhere(YFCDBContext ctx, String aWhereClause,
                             List aList, int aMaxRows) throws YFCDBException {
      listWithWhere(ctx, aWhereClause, aList, aMaxRows, (Set) null);
   }

   public void listWithWhere(YFCDBContext ctx, String aWhereClause,
                             List aList, int aMaxRows, Set columns) {
      // Terminal text overload: it adds no ordering, so callers that need one must put it into
      // aWhereClause or use the orderBy overloads.
      super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns);
   }

   public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder,
                             String orderBy, List aList, int aMaxRows) throws YFCDBException {
      this.listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
   }

   public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy,
                             List aList, int aMaxRows, Set columns) throws YFCDBException {

      String orderBy = sOrderBy;

      //BEGIN - as_create_rules
      if (isVoid(orderBy)) {
         orderBy = DEFAULT_ORDER_BY;
      }
      //END - as_create_rules
      PLTQueryBuilder qb;
      // The ORDER BY is appended to a new PLTQueryBuilder built from pltQryBuilder rather than to
      // pltQryBuilder itself; with a void order-by, which cannot happen after the default above,
      // the caller's builder would be used directly.
      if(YFCCommon.isVoid(orderBy)){
         qb = pltQryBuilder;
      } else{
         qb = new PLTQueryBuilder(pltQryBuilder);
         qb.appendSpace().appendOrderBy(orderBy);
      }

      listWithWhere(ctx, qb, aList, aMaxRows, columns);
   }

   public java.util.List<YFS_Item_Attr> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) throws YFCDBException {
      return listWithWhere(ctx, pltQryBuilder, aMaxRows, (Set) null);
   }

   public java.util.List<YFS_Item_Attr> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set columns) throws YFCDBException {
      java.util.List retVal = new java.util.ArrayList();
      listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
      return retVal;
   }

   public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder,
                             List aList, int aMaxRows) throws YFCDBException {
      listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, (Set) null);
   }

   public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder,
                             List aList, int aMaxRows, Set columns) {
      // Terminal builder overload; as with the text form, ordering comes only from the builder's
      // own content.
      super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows, columns);
   }

   public java.util.List<YFS_Item_Attr> listWithWhereExcludeColumns(YFCDBContext ctx,
         PLTQueryBuilder pltQryBuilder, int aMaxRows, Set<String> columnsToExclude) {
      // getColumnSetAfterExclusion turns the names to drop into the set of columns to select;
      // entities in the result keep default values for the excluded fields and their loadedFlags
      // bits stay clear.
      Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
      return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
   }

   public java.util.List<YFS_Item_Attr> listWithWhereWithoutHKFields(YFCDBContext ctx,
         PLTQueryBuilder pltQryBuilder, int aMaxRows) {
      // Drops the six create/modify user, program and timestamp fields, leaving only business
      // columns and LOCKID in the select.
      return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
   }

   public java.util.List listWithWhereUnCommited(YFCDBContext ctx,
         PLTQueryBuilder pltBuilder, int aMaxRows) {
      // Same isolation handling as the text form: dirty reads for this one call, and the saved
      // level is restored in finally only if it was read.
      int level = -1;
      try{
         level = super.getTransactionIsolationLevel(ctx);
         super.setIsolationLevelUncommited(ctx);

         return listWithWhere(ctx, pltBuilder, aMaxRows);
      } finally{
         if(level != -1) super.resetIsolationLevel(ctx, level);
      }
   }

   /**
    * Reads at most aMaxRows rows: the count test comes first, so once the limit is reached
    * rs.next() is not called again and no extra row is consumed. The column list is taken from the
    * metadata on the first row and reused for all later rows. The loop also stops when
    * objectlist.add returns false, though rs.next() has then already moved past one more row.
    * Example: aMaxRows 2 over five rows gives two entities; aMaxRows 0 reads nothing.
    */
   public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows) throws SQLException {
      int rnum = 0;
      rs.getMetaData();
      List columnNames = null;
      boolean keepGoing = true;
      while (rnum < aMaxRows && rs.next() && keepGoing) {
         if (columnNames == null) {
            columnNames = getColumns(rs.getMetaData());
         }
         keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames));
         rnum++;
      }
   }

   /**
    * forUpdate is not read here; locked and unlocked reads build the entity the same way.
    */
   protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, boolean forUpdate) throws SQLException {
      YFS_Item_Attr retVal = (YFS_Item_Attr) getObjectFromRS(ctx, rs);
      return retVal;
   }

   /**
    * The entity is marked as not new, so a later updateRecursive updates it rather than inserting
    * a duplicate; the context's auditor, when present, is attached before any field is filled.
    */
   public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs) throws SQLException {
      YFS_Item_AttrBase retVal = YFS_Item_Attr.newInstance(ctx);
      retVal.setNewRecord(false);
      if (ctx.getAuditor() != null) {
         retVal.addPropertyChangeListener(ctx.getAuditor());
      }
      getObjectFromRS(ctx, rs, retVal);
      return (YFS_Item_Attr) retVal;
   }

   /**
    * Same as the two-argument form but reuses a column list computed once by the caller, which is
    * how getListFromRS avoids rereading metadata for every row.
    */
   public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, List colNames) throws SQLException {
      YFS_Item_AttrBase retVal = YFS_Item_Attr.newInstance(ctx);
      retVal.setNewRecord(false);
      if (ctx.getAuditor() != null) {
         retVal.addPropertyChangeListener(ctx.getAuditor());
      }
      getObjectFromRS(ctx, rs, retVal, colNames);
      return (YFS_Item_Attr) retVal;
   }

   /**
    * Recomputes the interned column list from this row's metadata on each call; per-row callers
    * should pass the list instead.
    */
   public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o) throws SQLException {
      List columnNames = getColumns(rs.getMetaData());
      getObjectFromRS(ctx, rs, o, columnNames);
   }

   // Column names are interned by getColumns, so identity comparison is used
   public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames) throws SQLException {
      // Only columns present in colNames are copied, so a partial select leaves other fields unset
      // and their loadedFlags bits clear. Bit i is the column's position in the insert column
      // list, 0 for ITEM_ATTR_KEY up to 18 for MODIFYPROGID, and the update builders use the same
      // positions as change flags. Column names outside this list are ignored.
      YFS_Item_AttrBase retVal = (YFS_Item_AttrBase) o;
      for (int i = 1; i <= colNames.size(); i++) {
         String colName = (String) colNames.get(i - 1);
         // The == test matches only the interned instance; a list built without intern() would
         // match no branch and leave the entity empty.
         if ("ITEM_ATTR_KEY" == colName) {
            // Non-nullable text columns are trimmed without a NULL check, so they rely on the
            // column never being NULL; trimming also turns the single-space default written by
            // setDefaults back into an empty string.
            retVal.item_Attr_Key = rs.getString(i).trim();
            retVal.loadedFlags.set(0);
         } else if ("ITEM_ATTR_GROUP_KEY" == colName) {
            retVal.item_Attr_Group_Key = rs.getString(i).trim();
            retVal.loadedFlags.set(1);
         } else if ("ITEM_ATTR_NAME" == colName) {
            retVal.item_Attr_Name = rs.getString(i).trim();
            retVal.loadedFlags.set(2);
         } else if ("ITEM_ATTR_DESCRIPTION" == colName) {
            retVal.item_Attr_Description = rs.getString(i).trim();
            retVal.loadedFlags.set(3);
         } else if ("IS_KEY_ATTR" == colName) {
            retVal.is_Key_Attr = rs.getString(i).trim();
            retVal.loadedFlags.set(4);
         } else if ("SEQUENCE_NO" == colName) {
            // getLong returns 0 for a SQL NULL, so NULL and 0 read the same for numeric columns.
            retVal.sequence_No = rs.getLong(i);
            retVal.loadedFlags.set(5);
         } else if ("CATEGORY_KEY" == colName) {
            retVal.category_Key = rs.getString(i).trim();
            retVal.loadedFlags.set(6);
         } else if ("ITEM_ATTR_GROUP_TYPE" == colName) {
            retVal.item_Attr_Group_Type = rs.getString(i).trim();
            retVal.loadedFlags.set(7);
         } else if ("ATTRIBUTE_DOMAIN_ID" == colName) {
            // The four nullable columns use wasNull so a SQL NULL stays Java null instead of being
            // trimmed; the insert and update paths write such a null back as SQL NULL rather than
            // a space.
            retVal.attribute_Domain_ID = rs.getString(i);
            if (rs.wasNull()) {
               retVal.attribute_Domain_ID = null;
            } else {
               retVal.attribute_Domain_ID = retVal.attribute_Domain_ID.trim();
            }
            retVal.loadedFlags.set(8);
         } else if ("ATTRIBUTE_GROUP_ID" == colName) {
            retVal.attribute_Group_ID = rs.getString(i);
            if (rs.wasNull()) {
               retVal.attribute_Group_ID = null;
            } else {
               retVal.attribute_Group_ID = retVal.attribute_Group_ID.trim();
            }
            retVal.loadedFlags.set(9);
         } else if ("IS_INHERITED" == colName) {
            retVal.is_Inherited = rs.getString(i);
            if (rs.wasNull()) {
               retVal.is_Inherited = null;
            } else {
               retVal.is_Inherited = retVal.is_Inherited.trim();
            }
            retVal.loadedFlags.set(10);
         } else if ("MASS_AUDIT_ID" == colName) {
            retVal.mass_Audit_ID = rs.getString(i);
            if (rs.wasNull()) {
               retVal.mass_Audit_ID = null;
            } else {
               retVal.mass_Audit_ID = retVal.mass_Audit_ID.trim();
            }
            retVal.loadedFlags.set(11);
         } else if ("LOCKID" == colName) {
            retVal.lockid = rs.getLong(i);
            retVal.loadedFlags.set(12);
         } else if ("CREATETS" == colName) {
            // The JDBC Timestamp is wrapped in a YTimestamp, the type the entity and the
            // where-clause date helpers work with.
            retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
            retVal.loadedFlags.set(13);
         } else if ("MODIFYTS" == colName) {
            retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
            retVal.loadedFlags.set(14);
         } else if ("CREATEUSERID" == colName) {
            retVal.createuserid = rs.getString(i).trim();
            retVal.loadedFlags.set(15);
         } else if ("MODIFYUSERID" == colName) {
            retVal.modifyuserid = rs.getString(i).trim();
            retVal.loadedFlags.set(16);
         } else if ("CREATEPROGID" == colName) {
            retVal.createprogid = rs.getString(i).trim();
            retVal.loadedFlags.set(17);
         } else if ("MODIFYPROGID" == colName) {
            retVal.modifyprogid = rs.getString(i).trim();
            retVal.loadedFlags.set(18);
         }
      }
   }

   /**
    * Upper-cases and interns each name so getObjectFromRS can compare by identity, e.g. a driver
    * reporting item_attr_key yields the very String instance of the literal "ITEM_ATTR_KEY". A
    * null name stays null and matches no column. List index i-1 holds JDBC column i.
    */
   public List getColumns(ResultSetMetaData rsmd) throws SQLException {
      List l = new ArrayList();
      int colCount = rsmd.getColumnCount();
      for (int i = 1; i <= colCount; i++) {
         String colName = rsmd.getColumnName(i);
         colName = (colName == null) ? null : colName.toUpperCase().intern();
         l.add(colName);
      }
      return l;
   }

   /*====================================WHERE CLAUSE METHODS===============================*/

   public String getWhereClause(YFCElement element, String tableCode) {
      // Each addWhereClauseForNonDateDT call adds a condition as the helper decides from the
      // element's attribute and returns the updated notFirst, which tells the next call whether to
      // prefix the AND joiner; the calls must therefore run in sequence. The four columns read and
      // written as nullable pass true in the argument where all others pass false, and dates go
      // through addWhereClauseForDates with false as the first argument.
      StringBuffer sbuf = new StringBuffer();
      boolean notFirst = false;
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Attr_Key", "ItemAttributeKey", element,
            "AND", "ITEM_ATTR_KEY", false, "null", false, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Attr_Group_Key", "ItemAttributeGroupKey",
            element, "AND", "ITEM_ATTR_GROUP_KEY", false, "null", false, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Attr_Name", "ItemAttributeName", element,
            "AND", "ITEM_ATTR_NAME", false, "null", false, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Attr_Description",
            "ItemAttributeDescription", element, "AND", "ITEM_ATTR_DESCRIPTION", false, "null", false, notFirst,
            false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Is_Key_Attr", "IsKeyAttribute", element,
            "AND", "IS_KEY_ATTR", false, "null", false, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Sequence_No", "SequenceNo", element, "AND",
            "SEQUENCE_NO", false, "null", false, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Category_Key", "CategoryKey", element, "AND",
            "CATEGORY_KEY", false, "null", false, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Attr_Group_Type",
            "ItemAttributeGroupType", element, "AND", "ITEM_ATTR_GROUP_TYPE", false, "null", false, notFirst, false,
            null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Attribute_Domain_ID", "AttributeDomainID",
            element, "AND", "ATTRIBUTE_DOMAIN_ID", false, "null", true, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Attribute_Group_ID", "AttributeGroupID",
            element, "AND", "ATTRIBUTE_GROUP_ID", false, "null", true, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Is_Inherited", "IsInherited", element, "AND",
            "IS_INHERITED", false, "null", true, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Mass_Audit_ID", "MassAuditID", element, "AND",
            "MASS_AUDIT_ID", false, "null", true, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "AND", "LOCKID",
            false, "null", false, notFirst, false, null, false);
      notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "AND", "CREATETS",
            false, false, notFirst);
      notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "AND", "MODIFYTS",
            false, false, notFirst);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "AND",
            "CREATEUSERID", false, "null", false, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "AND",
            "MODIFYUSERID", false, "null", false, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "AND",
            "CREATEPROGID", false, "null", false, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "AND",
            "MODIFYPROGID", false, "null", false, notFirst, false, null, false);
      // An Intersect child contributes an OR-joined group from getIntersectingClause, ANDed onto
      // the conditions already written or starting the clause when there are none.
      YFCElement intersect = element.getChildElement("Intersect");
      if (intersect != null) {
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
      // Advanced criteria from the element are appended after the intersect group, still inside
      // the outer parentheses added next.
      addAdvancedWhereClause(sbuf, element, tableCode);
      // The parentheses are added only when something was written, so an element with no usable
      // attributes gives an empty string rather than " (  ) ".
      if (sbuf.length() > 0) {
         sbuf.insert(0, " ( ");
         sbuf.append(" ) ");
      }
      return sbuf.toString();
   }

   /**
    * Same attributes in the same order as getWhereClause but joined with OR and without nested
    * Intersect or advanced criteria, so the group matches rows meeting any one condition; the
    * surrounding parentheses keep that OR from leaking into the outer AND.
    */
   public String getIntersectingClause(YFCElement element, String tableCode) {
      StringBuffer sbuf = new StringBuffer();
      boolean notFirst = false;
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Attr_Key", "ItemAttributeKey", element,
            "OR", "ITEM_ATTR_KEY", false, "null", false, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Attr_Group_Key", "ItemAttributeGroupKey",
            element, "OR", "ITEM_ATTR_GROUP_KEY", false, "null", false, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Attr_Name", "ItemAttributeName", element,
            "OR", "ITEM_ATTR_NAME", false, "null", false, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Attr_Description",
            "ItemAttributeDescription", element, "OR", "ITEM_ATTR_DESCRIPTION", false, "null", false, notFirst,
            false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Is_Key_Attr", "IsKeyAttribute", element, "OR",
            "IS_KEY_ATTR", false, "null", false, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Sequence_No", "SequenceNo", element, "OR",
            "SEQUENCE_NO", false, "null", false, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Category_Key", "CategoryKey", element, "OR",
            "CATEGORY_KEY", false, "null", false, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Attr_Group_Type",
            "ItemAttributeGroupType", element, "OR", "ITEM_ATTR_GROUP_TYPE", false, "null", false, notFirst, false,
            null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Attribute_Domain_ID", "AttributeDomainID",
            element, "OR", "ATTRIBUTE_DOMAIN_ID", false, "null", true, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Attribute_Group_ID", "AttributeGroupID",
            element, "OR", "ATTRIBUTE_GROUP_ID", false, "null", true, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Is_Inherited", "IsInherited", element, "OR",
            "IS_INHERITED", false, "null", true, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Mass_Audit_ID", "MassAuditID", element, "OR",
            "MASS_AUDIT_ID", false, "null", true, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "OR", "LOCKID",
            false, "null", false, notFirst, false, null, false);
      notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "OR", "CREATETS",
            false, false, notFirst);
      notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "OR", "MODIFYTS",
            false, false, notFirst);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "OR",
            "CREATEUSERID", false, "null", false, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "OR",
            "MODIFYUSERID", false, "null", false, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "OR",
            "CREATEPROGID", false, "null", false, notFirst, false, null, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "OR",
            "MODIFYPROGID", false, "null", false, notFirst, false, null, false);
      if (sbuf.length() > 0) {
         sbuf.insert(0, " ( ");
         sbuf.append(" ) ");
      }
      return sbuf.toString();
   }

   public String getExtendedWhereClause(YFCElement element, String tableCode) {
      StringBuffer sbuf = new StringBuffer();
      boolean notFirst = false;
      YFCElement intersect = element.getChildElement("Intersect");
      if (intersect != null) {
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
    * Prepared-statement form of getWhereClause: conditions go into a PLTQueryBuilder with bound
    * values instead of text, and dates pass true as the first argument. The extra last argument is
    * true for ITEM_ATTR_KEY, ITEM_ATTR_GROUP_KEY, IS_KEY_ATTR, CATEGORY_KEY, ATTRIBUTE_DOMAIN_ID,
    * ATTRIBUTE_GROUP_ID and IS_INHERITED and false for the rest, the same split
    * internal_addToBatch uses as the last argument of setStringIntoPS.
    */
   public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode) {
      PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
      boolean notFirst = false;
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Attr_Key", "ItemAttributeKey",
            element, "AND", "ITEM_ATTR_KEY", false, "null", false, notFirst, false, null, false, true);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Attr_Group_Key",
            "ItemAttributeGroupKey", element, "AND", "ITEM_ATTR_GROUP_KEY", false, "null", false, notFirst, false,
            null, false, true);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Attr_Name",
            "ItemAttributeName", element, "AND", "ITEM_ATTR_NAME", false, "null", false, notFirst, false, null,
            false, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Attr_Description",
            "ItemAttributeDescription", element, "AND", "ITEM_ATTR_DESCRIPTION", false, "null", false, notFirst,
            false, null, false, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Is_Key_Attr", "IsKeyAttribute",
            element, "AND", "IS_KEY_ATTR", false, "null", false, notFirst, false, null, false, true);
      notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Sequence_No", "SequenceNo", element,
            "AND", "SEQUENCE_NO", false, "null", false, notFirst, false, null, false, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Category_Key", "CategoryKey",
            element, "AND", "CATEGORY_KEY", false, "null", false, notFirst, false, null, false, true);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Attr_Group_Type",
            "ItemAttributeGroupType", element, "AND", "ITEM_ATTR_GROUP_TYPE", false, "null", false, notFirst, false,
            null, false, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Attribute_Domain_ID",
            "AttributeDomainID", element, "AND", "ATTRIBUTE_DOMAIN_ID", false, "null", true, notFirst, false, null,
            false, true);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Attribute_Group_ID",
            "AttributeGroupID", element, "AND", "ATTRIBUTE_GROUP_ID", false, "null", true, notFirst, false, null,
            false, true);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Is_Inherited", "IsInherited",
            element, "AND", "IS_INHERITED", false, "null", true, notFirst, false, null, false, true);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Mass_Audit_ID", "MassAuditID",
            element, "AND", "MASS_AUDIT_ID", false, "null", true, notFirst, false, null, false, false);
      notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "AND",
            "LOCKID", false, "null", false, notFirst, false, null, false, false);
      notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "AND",
            "CREATETS", false, false, notFirst);
      notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "AND",
            "MODIFYTS", false, false, notFirst);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid",
            element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null, false, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid",
            element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false, null, false, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid",
            element, "AND", "CREATEPROGID", false, "null", false, notFirst, false, null, false, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid",
            element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null, false, false);
      YFCElement intersect = element.getChildElement("Intersect");
      if (intersect != null) {
         PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect, tableCode);
         // isVoid plus hasQueryAdded skip an Intersect that produced no conditions, so no dangling
         // AND is appended.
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
      // The conditions are wrapped in parentheses on a second builder only when any were added;
      // otherwise an empty builder comes back, which callers can test with hasQueryAdded.
      PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
      if (pltQueryBuilder.hasQueryAdded()) {
         queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
      }
      return queryBuilder;
   }

   /**
    * OR-joined counterpart of getWhereClausePS with the same per-attribute arguments,
    * parenthesised only when it holds any condition.
    */
   public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
      PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
      boolean notFirst = false;
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Attr_Key", "ItemAttributeKey",
            element, "OR", "ITEM_ATTR_KEY", false, "null", false, notFirst, false, null, false, true);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Attr_Group_Key",
            "ItemAttributeGroupKey", element, "OR", "ITEM_ATTR_GROUP_KEY", false, "null", false, notFirst, false,
            null, false, true);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Attr_Name",
            "ItemAttributeName", element, "OR", "ITEM_ATTR_NAME", false, "null", false, notFirst, false, null,
            false, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Attr_Description",
            "ItemAttributeDescription", element, "OR", "ITEM_ATTR_DESCRIPTION", false, "null", false, notFirst,
            false, null, false, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Is_Key_Attr", "IsKeyAttribute",
            element, "OR", "IS_KEY_ATTR", false, "null", false, notFirst, false, null, false, true);
      notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Sequence_No", "SequenceNo", element,
            "OR", "SEQUENCE_NO", false, "null", false, notFirst, false, null, false, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Category_Key", "CategoryKey",
            element, "OR", "CATEGORY_KEY", false, "null", false, notFirst, false, null, false, true);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Attr_Group_Type",
            "ItemAttributeGroupType", element, "OR", "ITEM_ATTR_GROUP_TYPE", false, "null", false, notFirst, false,
            null, false, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Attribute_Domain_ID",
            "AttributeDomainID", element, "OR", "ATTRIBUTE_DOMAIN_ID", false, "null", true, notFirst, false, null,
            false, true);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Attribute_Group_ID",
            "AttributeGroupID", element, "OR", "ATTRIBUTE_GROUP_ID", false, "null", true, notFirst, false, null,
            false, true);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Is_Inherited", "IsInherited",
            element, "OR", "IS_INHERITED", false, "null", true, notFirst, false, null, false, true);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Mass_Audit_ID", "MassAuditID",
            element, "OR", "MASS_AUDIT_ID", false, "null", true, notFirst, false, null, false, false);
      notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "OR",
            "LOCKID", false, "null", false, notFirst, false, null, false, false);
      notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "OR",
            "CREATETS", false, false, notFirst);
      notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "OR",
            "MODIFYTS", false, false, notFirst);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid",
            element, "OR", "CREATEUSERID", false, "null", false, notFirst, false, null, false, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid",
            element, "OR", "MODIFYUSERID", false, "null", false, notFirst, false, null, false, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid",
            element, "OR", "CREATEPROGID", false, "null", false, notFirst, false, null, false, false);
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid",
            element, "OR", "MODIFYPROGID", false, "null", false, notFirst, false, null, false, false);
      PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
      if (pltQueryBuilder.hasQueryAdded()) {
         queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
      }
      return queryBuilder;
   }

   public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode) {
      PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
      boolean notFirst = false;
      YFCElement intersect = element.getChildElement("Intersect");
      if (intersect != null) {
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
    * useQryBldr picks the bound-value form (getWhereClausePS) or the literal text form
    * (getWhereClause), both through their single-argument overloads. Both branches label the node
    * with table name and table code separated by two spaces, here "YFS_ITEM_ATTR  YFS_ITEM_ATTR",
    * and both set the context and table name afterwards.
    */
   protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element,
         boolean useQryBldr) {
      YFCQueryBuilder.EntityNode retVal = null;
      if (useQryBldr) {
         PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
         pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
         retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(), pltQueryBuilder, null);
      } else {
         StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));
         retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(), sWhereClause.toString(),
               null);
      }
      retVal.setContext(ctx);
      retVal.setTableName(getTableName());
      return retVal;
   }

   /**
    * Starts from this table's node and adds one child for each related element present in the
    * input: ItemAttrGroup, Category, ItemAttrGroupType and Catalog_Mass_Audit. Each child's filter
    * is built by that table's own home, so criteria nested deeper recurse through its
    * getWhereClauseNode. A child is tied back by a join condition, the parent column and the XML
    * attribute carrying the same key; an element absent from the input adds no join.
    */
   public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {
      YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);
      YFCElement itemAttrGroupElement = element.getChildElement("ItemAttrGroup");
      if (itemAttrGroupElement != null) {
         YFCQueryBuilder.EntityNode itemAttrGroupNode = YFS_Item_Attr_GroupDBHome.getInstance()
               .getWhereClauseNode(ctx, itemAttrGroupElement, useQryBldr);
         itemAttrGroupNode.setRelationShip("YFS_ITEM_ATTR.ITEM_ATTR_GROUP_KEY=YFS_ITEM_ATTR_GROUP.ITEM_ATTR_GROUP_KEY");
         itemAttrGroupNode.setParentColumns("ITEM_ATTR_GROUP_KEY");
         itemAttrGroupNode.setChildXMLAttrs("ItemAttributeGroupKey");
         itemAttrGroupNode.setDBHome(YFS_Item_Attr_GroupDBHome.getInstance());
         retVal.addChild(itemAttrGroupNode);
      }
      YFCElement categoryElement = element.getChildElement("Category");
      if (categoryElement != null) {
         YFCQueryBuilder.EntityNode categoryNode = YFS_CategoryDBHome.getInstance()
               .getWhereClauseNode(ctx, categoryElement, useQryBldr);
         categoryNode.setRelationShip("YFS_ITEM_ATTR.CATEGORY_KEY=YFS_CATEGORY.CATEGORY_KEY");
         categoryNode.setParentColumns("CATEGORY_KEY");
         categoryNode.setChildXMLAttrs("CategoryKey");
         categoryNode.setDBHome(YFS_CategoryDBHome.getInstance());
         retVal.addChild(categoryNode);
      }
      YFCElement itemAttrGroupTypeElement = element.getChildElement("ItemAttrGroupType");
      if (itemAttrGroupTypeElement != null) {
         YFCQueryBuilder.EntityNode itemAttrGroupTypeNode = YFS_Item_Attr_Group_TypeDBHome.getInstance()
               .getWhereClauseNode(ctx, itemAttrGroupTypeElement, useQryBldr);
         itemAttrGroupTypeNode.setRelationShip("YFS_ITEM_ATTR.ITEM_ATTR_GROUP_TYPE=YFS_ITEM_ATTR_GROUP_TYPE.ITEM_ATTR_GROUP_TYPE");
         itemAttrGroupTypeNode.setParentColumns("ITEM_ATTR_GROUP_TYPE");
         itemAttrGroupTypeNode.setChildXMLAttrs("ItemAttributeGroupType");
         itemAttrGroupTypeNode.setDBHome(YFS_Item_Attr_Group_TypeDBHome.getInstance());
         retVal.addChild(itemAttrGroupTypeNode);
      }
      YFCElement catalogMassAuditElement = element.getChildElement("Catalog_Mass_Audit");
      if (catalogMassAuditElement != null) {
         YFCQueryBuilder.EntityNode catalogMassAuditNode = YFS_Catalog_Mass_AuditDBHome.getInstance()
               .getWhereClauseNode(ctx, catalogMassAuditElement, useQryBldr);
         catalogMassAuditNode.setRelationShip("YFS_ITEM_ATTR.MASS_AUDIT_ID=YFS_CATALOG_MASS_AUDIT.MASS_AUDIT_ID");
         catalogMassAuditNode.setParentColumns("MASS_AUDIT_ID");
         catalogMassAuditNode.setChildXMLAttrs("MassAuditID");
         catalogMassAuditNode.setDBHome(YFS_Catalog_Mass_AuditDBHome.getInstance());
         retVal.addChild(catalogMassAuditNode);
      }
      return retVal;
   }

   /*==========================KEY METHODS =====================================*/

   public YFS_Item_Attr selectWithPK(YFCDBContext ctx, String item_Attr_Key) throws YFCDBException {
      // The six public key lookups differ only in the flags passed on: plain reads pass forUpd
      // false and wait false, ForUpd passes true and false, and ForUpdWait passes true and true.
      return selectWithPK(ctx, item_Attr_Key, false, false, null);
   }

   public YFS_Item_Attr selectWithPKForUpd(YFCDBContext ctx, String item_Attr_Key) throws YFCDBException {
      return selectWithPK(ctx, item_Attr_Key, true, false, null);
   }

   public YFS_Item_Attr selectWithPKForUpdWait(YFCDBContext ctx, String item_Attr_Key) throws YFCDBException {
      return selectWithPK(ctx, item_Attr_Key, true, true, null);
   }

   public YFS_Item_Attr selectWithPK(YFCDBContext ctx, String item_Attr_Key, Set columns) throws YFCDBException {
      return selectWithPK(ctx, item_Attr_Key, false, false, columns);
   }

   public YFS_Item_Attr selectWithPKForUpd(YFCDBContext ctx, String item_Attr_Key, Set columns) throws YFCDBException {
      return selectWithPK(ctx, item_Attr_Key, true, false, columns);
   }

   public YFS_Item_Attr selectWithPKForUpdWait(YFCDBContext ctx, String item_Attr_Key, Set columns) throws YFCDBException {
      return selectWithPK(ctx, item_Attr_Key, true, true, columns);
   }

    //BEGIN - as_create_rules

   private YFS_Item_Attr selectWithPK(YFCDBContext ctx, String item_Attr_Key, boolean forUpd, boolean wait, Set columns) throws YFCDBException {

      // Builds " WHERE (YFS_ITEM_ATTR.ITEM_ATTR_KEY = ?)" with one bound value, so the key itself
      // never enters the SQL text.
      StringBuffer sbuf = new StringBuffer();
      Object[] arr = new Object[1];

      sbuf.append(" WHERE (");
      sbuf.append(getTableCode()).append(".ITEM_ATTR_KEY = ?");
      // fixKeyAttribute is applied to the key before binding, the same treatment selectWithKey
      // gives every key attribute.
      arr[0] = new YFCAttrType("ItemAttributeKey", fixKeyAttribute(item_Attr_Key), "String");
      sbuf.append(")");

      String whereClause = sbuf.toString();

      return (YFS_Item_Attr) selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait, columns, arr);
   }
   //END - as_create_rules

   /*_=========================== KEY METHODS FOR SEARCH _*/

	public YFS_Item_Attr selectWithKey(YFCDBContext ctx, YFCElement element) {
		//BEGIN - as_create_rules
		String whereClause = null;
		// Looks up one record from XML: a non-void ItemAttributeKey always wins; otherwise the
		// five-column alternate key is used if any of its attributes is non-void; with neither,
		// null is returned without any query.
		Object[] arr = null;

		if (!isVoid(element.getAttribute("ItemAttributeKey"))) {
			whereClause = " WHERE (" + getTableCode()
					+ ".ITEM_ATTR_KEY = ?)";

			int count = 1;

			arr = new Object[count];

			// Object array is built in the same order in which columns are listed in the where clause
			count = 0;
			arr[count++] = new YFCAttrType("ItemAttributeKey",
					fixKeyAttribute(element.getAttribute("ItemAttributeKey")),
					"String");
		} else if (!isVoid(element.getAttribute("ItemAttributeName"))
				|| !isVoid(element.getAttribute("AttributeDomainID"))
				|| !isVoid(element.getAttribute("AttributeGroupID"))
				|| !isVoid(element.getAttribute("ItemAttributeGroupType"))
				|| !isVoid(element.getAttribute("CategoryKey"))) {

			// Domain and group IDs are the only optional parts of the alternate key: an absent or
			// empty attribute becomes an IS NULL test with no parameter, while name, group type
			// and category are always compared with = ? even when missing from the element.
			boolean isAttributeDomainIDNull = (!element
					.hasAttribute("AttributeDomainID") || (element
					.getAttribute("AttributeDomainID").length() == 0));
			boolean isAttributeGroupIDNull = (!element
					.hasAttribute("AttributeGroupID") || (element
					.getAttribute("AttributeGroupID").length() == 0));

			whereClause = " WHERE (" + getTableCode()
					+ ".ITEM_ATTR_NAME = ? AND " + getTableCode()
					+ ".ATTRIBUTE_DOMAIN_ID"
					+ (isAttributeDomainIDNull ? " IS NULL" : " = ?")
					+ " AND " + getTableCode() + ".ATTRIBUTE_GROUP_ID"
					+ (isAttributeGroupIDNull ? " IS NULL" : " = ?")
					+ " AND " + getTableCode()
					+ ".ITEM_ATTR_GROUP_TYPE = ? AND " + getTableCode()
					+ ".CATEGORY_KEY = ?)";

			// count starts at five bound values and drops one for each IS NULL test. Example:
			// ItemAttributeName A, AttributeGroupID G, ItemAttributeGroupType T, CategoryKey C and
			// no AttributeDomainID give count 4, bound in WHERE order as A, G, T, C.
			int count = 5;
			if (isAttributeDomainIDNull)
				count--;
			if (isAttributeGroupIDNull)
				count--;

			arr = new Object[count];

			// Object array is built in the same order in which columns are listed in the where clause
			count = 0;
			arr[count++] = new YFCAttrType("ItemAttributeName",
					fixKeyAttribute(element.getAttribute("ItemAttributeName")),
					"String");

			if (!isAttributeDomainIDNull)
				arr[count++] = new YFCAttrType("AttributeDomainID",
						fixKeyAttribute(element
								.getAttribute("AttributeDomainID")),
						"String");
			if (!isAttributeGroupIDNull)
				arr[count++] = new YFCAttrType("AttributeGroupID",
						fixKeyAttribute(element
								.getAttribute("AttributeGroupID")),
						"String");
			arr[count++] = new YFCAttrType("ItemAttributeGroupType",
					fixKeyAttribute(element
							.getAttribute("ItemAttributeGroupType")),
					"String");
			arr[count++] = new YFCAttrType("CategoryKey", fixKeyAttribute(element
					.getAttribute("CategoryKey")), "String");
		}
		//END - as_create_rules

		if (whereClause == null) {
			return null;
		}

		// A null or NONE SelectMethod reads without locking, NO_WAIT selects for update without
		// waiting, and WAIT selects for update and waits; any other value throws YCP0450 before a
		// query runs.
		String selectMethod = element.getAttribute("SelectMethod");

		if (selectMethod == null || "NONE".equals(selectMethod)) {
			return (YFS_Item_Attr) selectEntityWithWhereClausePS(ctx,
					whereClause, false, false, null, arr);
		} else if ("NO_WAIT".equals(selectMethod)) {
			return (YFS_Item_Attr) selectEntityWithWhereClausePS(ctx,
					whereClause, true, false, null, arr);
		} else if ("WAIT".equals(selectMethod)) {
			return (YFS_Item_Attr) selectEntityWithWhereClausePS(ctx,
					whereClause, true, true, null, arr);
		} else {
			throw new YFCException("YCP0450");
		}
	}

   
   /*========================= SAVE OPERATIONS =====================================*/
   //BEGIN - as_create_rules

   /**
     * This API will delegate the call to the insert that requires the Entity.
    */
   public void insert(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
      insert(ctx, (YFS_Item_AttrBase) aDBObject);
   }

   /**
    * Order matters: the key and timestamps are generated first, the entity then gets the context
    * if it has none, related records are processed, and the entity's own insertNoKeyGen performs
    * the write.
    */
   public void insert(YFCDBContext ctx, YFS_Item_AttrBase aDBObject) throws YFCDBException {
      processKeyForInsert(ctx, aDBObject);
      if (aDBObject.getDBContext() == null) {
         aDBObject.setDBContext(ctx);
      }
      updateHangoffRecursive(ctx, aDBObject);
      aDBObject.insertNoKeyGen();
   }

   
   private void processKeyForInsert(YFCDBContext ctx, YFS_Item_AttrBase aDBObject) {
      // Keys are generated only for void keys, and only then are createts and modifyts stamped
      // with the database date; an entity inserted with its own key keeps its timestamps, with
      // nulls filled later by setDefaults in preInsert.
      if (isVoid(aDBObject.getItem_Attr_Key())) {

         aDBObject.setItem_Attr_Key(getKey(ctx, getTableName()));

         aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
         aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
      }
   }

   /**
    * Fills nulls so every non-nullable column has a value before binding: text columns get a
    * single space and createts/modifyts get the database date. The four nullable columns (domain
    * ID, group ID, inherited flag, mass audit ID) stay null so they are stored as SQL NULL. Fields
    * are written directly rather than through setters.
    */
   protected void setDefaults(YFCDBContext ctx, YFS_Item_AttrBase obj) {
      if (obj.item_Attr_Key == null) {
         obj.item_Attr_Key = " ";
      }
      if (obj.item_Attr_Group_Key == null) {
         obj.item_Attr_Group_Key = " ";
      }
      if (obj.item_Attr_Name == null) {
         obj.item_Attr_Name = " ";
      }
      if (obj.item_Attr_Description == null) {
         obj.item_Attr_Description = " ";
      }
      if (obj.is_Key_Attr == null) {
         obj.is_Key_Attr = " ";
      }
      if (obj.sequence_No == 0L) {
         obj.sequence_No = 0L;
      }
      if (obj.category_Key == null) {
         obj.category_Key = " ";
      }
      if (obj.item_Attr_Group_Type == null) {
         obj.item_Attr_Group_Type = " ";
      }
      if (obj.lockid == 0L) {
         obj.lockid = 0L;
      }
      if (obj.createts == null) {
         obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
      }
      if (obj.modifyts == null) {
         obj.modifyts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
      }
      if (obj.createuserid == null) {
         obj.createuserid = " ";
      }
      if (obj.modifyuserid == null) {
         obj.modifyuserid = " ";
      }
      if (obj.createprogid == null) {
         obj.createprogid = " ";
      }
      if (obj.modifyprogid == null) {
         obj.modifyprogid = " ";
      }
   }
   //END - as_create_rules

    
   public void insertNoKeyGen(YFCDBContext ctx, YFS_Item_AttrBase aDBObject) throws YFCDBException {

      // Throws YCP0440 when suppressHistory(ctx, "insert") is true, before the entity is touched.
      // preInsert then fills housekeeping fields and defaults, so BEFORE_DB_INSERT extensions see
      // the final values and can still change them before binding.
      if (suppressHistory(ctx, "insert")) {
         throw new YFCException("YCP0440");
      }
      preInsert(ctx, aDBObject);

      if (!DISABLE_EXTENSIONS) {
         YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,
               "dbclasses.YFS_Item_AttrDBHome.BEFORE_DB_INSERT", aDBObject);
      }

      String insertStmt = getInsertPreparedStatementString();

      startTimer("YFS_Item_AttrDBHome.insert");
      // The log text is prepared before execution; if that call returned null, the catch block
      // builds it again with true so the thrown YFCDBException still carries a statement.
      String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);

      PreparedStatement pstmt = null;
      try {
         pstmt = prepareCall(ctx, insertStmt);

         setValuesOnInsertPreparedStatement(pstmt, aDBObject);

         // Exactly one row must be inserted; any other count raises YFC0011 with the statement
         // text attached, and the flag reset and postInsert are skipped.
         if (pstmt.executeUpdate() != 1) {
            YFCException yex = new YFCException(
                  "YFC0011");
            yex.setAttribute("ErrorRelatedMoreInfo",
                  "The Statement that was being executed is ["
                  + insertStmt + "]");
            throw yex;
         }

         // resetFlagsPostInsert and postInsert run inside the try after a successful insert, so an
         // SQLException from them is also reported as a database error for this table.
         resetFlagsPostInsert(aDBObject);

         postInsert(ctx, aDBObject);

      } catch (SQLException ex) {
         YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),
               getTableCode());
         if(sqlLog == null)
            sqlLog = sqlLogForInsertNoKeyGen(aDBObject,true);
         dbex.setSqlStatement(sqlLog);
         throw dbex;
      } finally {
         // The timer is stopped and the statement closed on success and failure alike;
         // AFTER_DB_INSERT runs after that, and only when nothing was thrown.
         endTimer("YFS_Item_AttrDBHome.insert", insertStmt);
         closeStatement(pstmt);
      }

      if (!DISABLE_EXTENSIONS) {
         YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,
               "dbclasses.YFS_Item_AttrDBHome.AFTER_DB_INSERT", aDBObject);
      }

   }
  

  
   
   /**
    * Builds a readable form of the insert for logs, inlining each value in the same column order
    * as the prepared statement: numbers bare, text and timestamps quoted, void timestamps as
    * YTimestamp's null timestamp. The text is only logged, never executed here.
    */
   protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
      YFS_Item_AttrBase aDBObject = (YFS_Item_AttrBase) entity;
      StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(ITEM_ATTR_KEY," +
         "ITEM_ATTR_GROUP_KEY," +
         "ITEM_ATTR_NAME," +
         "ITEM_ATTR_DESCRIPTION," +
         "IS_KEY_ATTR," +
         "SEQUENCE_NO," +
         "CATEGORY_KEY," +
         "ITEM_ATTR_GROUP_TYPE," +
         "ATTRIBUTE_DOMAIN_ID," +
         "ATTRIBUTE_GROUP_ID," +
         "IS_INHERITED," +
         "MASS_AUDIT_ID," +
         "LOCKID," +
         "CREATETS," +
         "MODIFYTS," +
         "CREATEUSERID," +
         "MODIFYUSERID," +
         "CREATEPROGID," +
         "MODIFYPROGID) values");
      istmt.append(" ( ");
      istmt.append("'").append(fixDBStringForPS(aDBObject.item_Attr_Key)).append("'");
      istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Attr_Group_Key)).append("'");
      istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Attr_Name)).append("'");
      istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Attr_Description)).append("'");
      istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.is_Key_Attr)).append("'");
      istmt.append(",").append(aDBObject.sequence_No);
      istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.category_Key)).append("'");
      istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Attr_Group_Type)).append("'");
      istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.attribute_Domain_ID)).append("'");
      istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.attribute_Group_ID)).append("'");
      istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.is_Inherited)).append("'");
      istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.mass_Audit_ID)).append("'");
      istmt.append(",").append(aDBObject.lockid);
      istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.createts)?YTimestamp.getNullTimestamp().getString():aDBObject.createts.getString()).append("'");
      istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.modifyts)?YTimestamp.getNullTimestamp().getString():aDBObject.modifyts.getString()).append("'");
      istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
      istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
      istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
      istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
      istmt.append("  ) ");      return istmt.toString();
   }

   protected String getInsertPreparedStatementString() {
      // Nineteen columns and nineteen placeholders; each column's position here is its parameter
      // index in setValuesOnInsertPreparedStatement and its place in getSQLLogForInsertNoKeyGen,
      // so a column change has to be made in all three.
      String insertStmt = "INSERT " + " " + getSQLComment() + " " + " INTO "
                     + getTableName() + "(ITEM_ATTR_KEY," +
                  "ITEM_ATTR_GROUP_KEY," +
                  "ITEM_ATTR_NAME," +
                  "ITEM_ATTR_DESCRIPTION," +
                  "IS_KEY_ATTR," +
                  "SEQUENCE_NO," +
                  "CATEGORY_KEY," +
                  "ITEM_ATTR_GROUP_TYPE," +
                  "ATTRIBUTE_DOMAIN_ID," +
                  "ATTRIBUTE_GROUP_ID," +
                  "IS_INHERITED," +
                  "MASS_AUDIT_ID," +
                  "LOCKID," +
                  "CREATETS," +
                  "MODIFYTS," +
                  "CREATEUSERID," +
                  "MODIFYUSERID," +
                  "CREATEPROGID," +
                  "MODIFYPROGID) values " +
                  "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      return insertStmt;
   }

   /**
    * Prepares the same insert text that insertNoKeyGen executes, for callers that bind values
    * through setValuesOnInsertPreparedStatement themselves.
    */
   protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
      String insertStmt = getInsertPreparedStatementString();
      return prepareCall(ctx, insertStmt);
   }

   private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_Item_AttrBase aDBObject) {

	   
	   // A user or program ID set on the entity (change flag set and value non-void) is kept;
	   // otherwise the context's user or program ID is used. Example: a caller that set only
	   // createuserid keeps it, while modifyuserid, createprogid and modifyprogid take the context
	   // values. Bits 15 to 18 are the four ID columns in insert order.
	   if(!aDBObject.flags.get(16) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
		   aDBObject.setModifyuserid(ctx.getUserID());
	   }
	   if(!aDBObject.flags.get(15) || YFCCommon.isVoid(aDBObject.createuserid)) {
		   aDBObject.setCreateuserid(ctx.getUserID());

	   }
	   if(!aDBObject.flags.get(18) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
		   aDBObject.setModifyprogid(ctx.getProgID());
	   }
	   if(!aDBObject.flags.get(17) || YFCCommon.isVoid(aDBObject.createprogid)) {
		   aDBObject.setCreateprogid(ctx.getProgID());
	   }
	   // Every new row starts with LOCKID 0, whatever the caller set.
	   aDBObject.setLockid(0L);

   }

   private void preInsert(YFCDBContext ctx, YFS_Item_AttrBase aDBObject) {

      // Housekeeping IDs are set before setDefaults, so the single-space defaults apply only where
      // the context supplied null IDs; setStringDefaults and setNumberDefaults run last as
      // protected methods a subclass can override.
      setDBHouseKeepingFieldsForInsert(ctx, aDBObject);

      setDefaults(ctx, aDBObject);

      //BEGIN - as_create_rules
      setStringDefaults(aDBObject);
      setNumberDefaults(aDBObject);
      //END - as_create_rules

   }
   
   
   /**
    * Gives batched inserts the same key generation, housekeeping and defaults as insert, without
    * processing related records or running extension points here.
    */
   protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
      YFS_Item_AttrBase aDBObject = (YFS_Item_AttrBase) entity;
      processKeyForInsert(ctx, aDBObject);
      preInsert(ctx, aDBObject);
   }

   /**
    * Binds parameters 1 to 19 in insert column order. The four nullable text columns bind SQL NULL
    * for a Java null; void timestamps bind YTimestamp's null timestamp rather than SQL NULL.
    */
   protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, YFCEntity entity) throws SQLException {
      YFS_Item_AttrBase aDBObject = (YFS_Item_AttrBase) entity;
      pstmt.setString(1, fixDBStringForPS(aDBObject.item_Attr_Key, false));
      pstmt.setString(2, fixDBStringForPS(aDBObject.item_Attr_Group_Key, false));
      pstmt.setString(3, fixDBStringForPS(aDBObject.item_Attr_Name, false));
      pstmt.setString(4, fixDBStringForPS(aDBObject.item_Attr_Description, false));
      pstmt.setString(5, fixDBStringForPS(aDBObject.is_Key_Attr, false));
      pstmt.setLong(6, aDBObject.sequence_No);
      pstmt.setString(7, fixDBStringForPS(aDBObject.category_Key, false));
      pstmt.setString(8, fixDBStringForPS(aDBObject.item_Attr_Group_Type, false));
      if (aDBObject.attribute_Domain_ID == null) {
         pstmt.setNull(9, java.sql.Types.VARCHAR);
      } else {
         pstmt.setString(9, fixDBStringForPS(aDBObject.attribute_Domain_ID, false));
      }
      if (aDBObject.attribute_Group_ID == null) {
         pstmt.setNull(10, java.sql.Types.VARCHAR);
      } else {
         pstmt.setString(10, fixDBStringForPS(aDBObject.attribute_Group_ID, false));
      }
      if (aDBObject.is_Inherited == null) {
         pstmt.setNull(11, java.sql.Types.VARCHAR);
      } else {
         pstmt.setString(11, fixDBStringForPS(aDBObject.is_Inherited, false));
      }
      if (aDBObject.mass_Audit_ID == null) {
         pstmt.setNull(12, java.sql.Types.VARCHAR);
      } else {
         pstmt.setString(12, fixDBStringForPS(aDBObject.mass_Audit_ID, false));
      }
      pstmt.setLong(13, aDBObject.lockid);
      if(YFCCommon.isVoid(aDBObject.createts)){
         pstmt.setTimestamp(14, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
      }
      else{
         pstmt.setTimestamp(14, new Timestamp(aDBObject.createts.getTime()));
      }
      if(YFCCommon.isVoid(aDBObject.modifyts)){
         pstmt.setTimestamp(15, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
      }
      else{
         pstmt.setTimestamp(15, new Timestamp(aDBObject.modifyts.getTime()));
      }
      pstmt.setString(16, fixDBStringForPS(aDBObject.createuserid, false));
      pstmt.setString(17, fixDBStringForPS(aDBObject.modifyuserid, false));
      pstmt.setString(18, fixDBStringForPS(aDBObject.createprogid, false));
      pstmt.setString(19, fixDBStringForPS(aDBObject.modifyprogid, false));
   }

   /**
    * Fills only missing timestamps, and through the setters rather than by direct field writes as
    * setDefaults does.
    */
   protected void setDBDates(YFCDBContext ctx, YFS_Item_AttrBase obj) {
         if (obj.createts == null) {
           obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
         }
         if (obj.modifyts == null) {
           obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
         }
   }

   /**
    * Covers the eleven non-nullable string columns with the single-space default, leaving the
    * nullable ones, numbers and timestamps untouched.
    */
   protected void setStringDefaults(YFS_Item_AttrBase obj) {
         if (obj.item_Attr_Key == null) {
           obj.item_Attr_Key = " ";
         }
         if (obj.item_Attr_Group_Key == null) {
           obj.item_Attr_Group_Key = " ";
         }
         if (obj.item_Attr_Name == null) {
           obj.item_Attr_Name = " ";
         }
         if (obj.item_Attr_Description == null) {
           obj.item_Attr_Description = " ";
         }
         if (obj.is_Key_Attr == null) {
           obj.is_Key_Attr = " ";
         }


         if (obj.category_Key == null) {
           obj.category_Key = " ";
         }
         if (obj.item_Attr_Group_Type == null) {
           obj.item_Attr_Group_Type = " ";
         }

         if (obj.createuserid == null) {
           obj.createuserid = " ";
         }
         if (obj.modifyuserid == null) {
           obj.modifyuserid = " ";
         }
         if (obj.createprogid == null) {
           obj.createprogid = " ";
         }
         if (obj.modifyprogid == null) {
           obj.modifyprogid = " ";
         }
   }


   protected void setNumberDefaults(YFS_Item_AttrBase obj) {
   }

    //END - as_create_rules

   ///////////////////////////////////////////////////////////
   /////////////// UPDATE - YFS_Item_Attr ///////////////
   ///////////////////////////////////////////////////////////

   //BEGIN - as_create_rules
   public void updateRecursive(YFCDBContext ctx, YFS_Item_AttrBase obj) throws YFCDBException {
      // The in-progress flags stop re-entry when a related entity leads back to this one during
      // its own updateRecursive, so each object is saved at most once per pass; finally clears the
      // flag even when saving fails.
      if (obj.updateInProgress || obj.updateHangoffInProgress) {
         return;
      }

      try {
         obj.updateInProgress = true;
         // Each related entity is saved first and its key copied into this entity's foreign key
         // column, so keys generated for newly inserted related records are in place before this
         // row is written.
         if (obj.itemAttrGroup != null) {
            obj.itemAttrGroup.updateRecursive();
            obj.setItem_Attr_Group_Key(obj.itemAttrGroup.getItem_Attr_Group_Key());
         }
         if (obj.category != null) {
            obj.category.updateRecursive();
            obj.setCategory_Key(obj.category.getCategory_Key());
         }
         if (obj.itemAttrGroupType != null) {
            obj.itemAttrGroupType.updateRecursive();
            obj.setItem_Attr_Group_Type(obj.itemAttrGroupType.getItem_Attr_Group_Type());
         }
         if (obj.catalog_Mass_Audit != null) {
            obj.catalog_Mass_Audit.updateRecursive();
            obj.setMass_Audit_ID(obj.catalog_Mass_Audit.getMass_Audit_ID());
         }
         // isNewRecord picks insert or update; entities built from result sets were marked not new
         // and therefore update.
         if (obj.isNewRecord()) {
            obj.setDBContext(ctx);
            obj.insert();
         } else {
            if (obj.getDBContext() == null) {
               obj.setDBContext(ctx);
            }
            obj.update();
         }
      } finally {
         obj.updateInProgress = false;
      }
   }
   //END - as_create_rules

   final void basicUpdate(YFCDBContext ctx, YFS_Item_AttrBase aDBObject) throws YFCDBException {
      // A null newLockid makes update write getNextLockId of the current lockid as the new LOCKID.
      this.update(ctx, aDBObject, (Long) null);
   }

   /**
    * Null or unchanged entities return without any SQL. With lockid -1 the WHERE clause holds only
    * the key, so the row is written whatever its current LOCKID.
    */
   public void updateNoCheck(YFCDBContext ctx, YFS_Item_AttrBase aDBObject)	throws YFCDBException {
      if(aDBObject == null || !aDBObject.hasChanged()){
         return;
      }
      //Setting lockid to -1 disables optimistic checking by lockid column.
      aDBObject.setLockid(-1L);
      update(ctx, aDBObject, (Long) null);
   }

   public void updateWithLockid(YFCDBContext ctx, YFS_Item_AttrBase aDBObject)	throws YFCDBException {
      if(aDBObject == null || !aDBObject.hasChanged()){
         return;
      }

      // Example: getOldValue reports 3 and the caller has set 7, so the statement checks LOCKID =
      // 3 and writes 7. With no old value the check is dropped but 7 is still written, since
      // newLockid is passed through.
      Long oldLockid = (Long) aDBObject.getOldValue("Lockid");
      Long newLockid = aDBObject.getLockid();
      //Setting lockid to -1 disables optimistic checking by lockid column.
      if (oldLockid == null) {
         //If no lockid is specified then treat that as 'not to check lockid'.
         aDBObject.setLockid(-1L);
      } else {
         aDBObject.setLockid(oldLockid);
      }

      update(ctx, aDBObject, newLockid);
   }

    public void update(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
       update(ctx, (YFS_Item_AttrBase) aDBObject);
   }


   /**
    * Sets the context when missing, then goes through basicUpdate, so the new LOCKID is derived
    * rather than supplied.
    */
   public void update(YFCDBContext ctx, YFS_Item_AttrBase aDBObject) throws YFCDBException {
       if(aDBObject.getDBContext() == null) {
          aDBObject.setDBContext(ctx);
       }
       this.basicUpdate(ctx, aDBObject);
   }

   /**
    * Throws YCP0441 when history is suppressed. updateHangoffRecursive returns at once for a null
    * entity, so the null check after it is reached and a null or unchanged entity returns without
    * SQL.
    */
   final void update(YFCDBContext ctx, YFS_Item_AttrBase aDBObject, Long newLockid) throws YFCDBException {

      if (suppressHistory(ctx, "update")) {
         throw new YFCException("YCP0441");
      }
      updateHangoffRecursive(ctx, aDBObject);
      if(aDBObject == null || !aDBObject.hasChanged()){
         return;
      }

      // Modify user, program and timestamp are refreshed before the extensions run, so
      // BEFORE_DB_UPDATE sees them and they go into every update that writes anything.
      aDBObject.setModifyprogid(ctx.getProgID());
      aDBObject.setModifyuserid(ctx.getUserID());
      aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

      if (!DISABLE_EXTENSIONS) {
         invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
         YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,
                 "dbclasses.YFS_Item_AttrDBHome.BEFORE_DB_UPDATE", aDBObject);
      }
		// Read after the BEFORE extensions, so an extension that sets lockid to -1 switches the
		// LOCKID test off for this statement.
		boolean lockidCheck = aDBObject.getLockid() != -1L;

      StringBuffer updclause = new StringBuffer();
      StringBuffer updclauseLog = new StringBuffer();

      // getPreparedStatementForUpdate fills the executable SET list with placeholders and a log
      // copy with values; each entry starts with a comma, and since LOCKID is always listed the
      // list is never empty, so deleteCharAt(0) always removes a comma.
      getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);

      updclause.deleteCharAt(0);
      updclause.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
      updclause.append(" WHERE ");
      updclauseLog.deleteCharAt(0);
      updclauseLog.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
      updclauseLog.append(" WHERE ");
      // With the test on, the statement ends "WHERE  LOCKID = ?  AND ITEM_ATTR_KEY= ? ", so the
      // lockid value is bound before the key.
      if (lockidCheck) {
         updclause.append(" LOCKID = ? ");
         updclause.append(" AND ");
         updclauseLog.append(" LOCKID = ? ");
         updclauseLog.append(" AND ");
      }
      updclause.append("ITEM_ATTR_KEY= ? ");
      updclauseLog.append("ITEM_ATTR_KEY= ? ");

      String updateLog = updclauseLog.toString();
      startTimer("YFS_Item_AttrDBHome.update");
      sqlLog(updateLog);

      PreparedStatement pstmt = null;
      try {
         pstmt = prepareCall(ctx, updclause.toString());

         // Parameters are bound under the same conditions and in the same order as
         // getPreparedStatementForUpdate listed the columns; a condition changed in only one place
         // shifts every later index.
         int paramIndex = 1;
         if (aDBObject.flags.get(1) && aDBObject.item_Attr_Group_Key != null) {
               pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.item_Attr_Group_Key, false));
               paramIndex++;
         }
         if (aDBObject.flags.get(2) && aDBObject.item_Attr_Name != null) {
               pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.item_Attr_Name, false));
               paramIndex++;
         }
         if (aDBObject.flags.get(3) && aDBObject.item_Attr_Description != null) {
               pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.item_Attr_Description, false));
               paramIndex++;
         }
         if (aDBObject.flags.get(4) && aDBObject.is_Key_Attr != null) {
               pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.is_Key_Attr, false));
               paramIndex++;
         }
         if (aDBObject.flags.get(5)) {
               pstmt.setLong(paramIndex, aDBObject.sequence_No);
               paramIndex++;
         }
         if (aDBObject.flags.get(6) && aDBObject.category_Key != null) {
               pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.category_Key, false));
               paramIndex++;
         }
         if (aDBObject.flags.get(7) && aDBObject.item_Attr_Group_Type != null) {
               pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.item_Attr_Group_Type, false));
               paramIndex++;
         }
         if (aDBObject.flags.get(8)) {
               if (aDBObject.attribute_Domain_ID == null) {
                  pstmt.setNull(paramIndex,java.sql.Types.VARCHAR);
               } else {
                  pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.attribute_Domain_ID, false));
               }
               paramIndex++;
         }
         if (aDBObject.flags.get(9)) {
               if (aDBObject.attribute_Group_ID == null) {
                  pstmt.setNull(paramIndex,java.sql.Types.VARCHAR);
               } else {
                  pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.attribute_Group_ID, false));
               }
               paramIndex++;
         }
         if (aDBObject.flags.get(10)) {
               if (aDBObject.is_Inherited == null) {
                  pstmt.setNull(paramIndex,java.sql.Types.VARCHAR);
               } else {
                  pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.is_Inherited, false));
               }
               paramIndex++;
         }
         if (aDBObject.flags.get(11)) {
               if (aDBObject.mass_Audit_ID == null) {
                  pstmt.setNull(paramIndex,java.sql.Types.VARCHAR);
               } else {
                  pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.mass_Audit_ID, false));
               }
               paramIndex++;
         }
         // The new LOCKID is newLockid when given, else getNextLockId of the current value; the
         // WHERE still compares against aDBObject.lockid, which is only replaced after the row
         // count check.
         long lock = (newLockid == null)?getNextLockId(aDBObject.lockid):newLockid.longValue();
         pstmt.setLong(paramIndex, lock);
         paramIndex++;
         aDBObject.fireLockIdChange(lock); //This firing will avoid reloading lockid in an object upon update
         if (aDBObject.flags.get(14)) {
               // A void but non-null modifyts is stored as YTimestamp's null timestamp; a null
               // modifyts is neither listed nor bound, matching the != null test in
               // getPreparedStatementForUpdate.
               if (YFCCommon.isVoid(aDBObject.modifyts)) {
                  if(aDBObject.modifyts != null) {
                     pstmt.setTimestamp(paramIndex, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
                     paramIndex++;
                  }

               } else {
                  pstmt.setTimestamp(paramIndex, new Timestamp(aDBObject.modifyts.getTime()));
                  paramIndex++;
               }
         }
         if (aDBObject.flags.get(16) && aDBObject.modifyuserid != null) {
               pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid, false));
               paramIndex++;
         }
         if (aDBObject.flags.get(18) && aDBObject.modifyprogid != null) {
               pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid, false));
               paramIndex++;
         }
         if(lockidCheck){
            pstmt.setLong(paramIndex++,aDBObject.lockid);
         }

         // The key is bound last, after the optional lockid, matching the WHERE text.
         super.setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.item_Attr_Key, false, true);

         int euRetVal = pstmt.executeUpdate();
         // A count other than one means the key is gone or, with the test on, another writer
         // changed LOCKID first; YFC0009 is thrown and the flag clearing and lockid assignment
         // below are skipped.
         if (euRetVal != 1) {
            YFCException yex = new YFCException("YFC0009");
            yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + updateLog + "]");
            throw yex;
         }
         // Change flags are cleared and the new lockid stored only after success, so a retried
         // update sends the same columns again.
         aDBObject.setFlags(false);
         aDBObject.lockid = lock;

      } catch (SQLException ex) {
         YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
         dbex.setSqlStatement(updateLog);
         throw dbex;
      } finally {
         endTimer("YFS_Item_AttrDBHome.update", updateLog);
         closeStatement(pstmt);
      }
      // AFTER_DB_UPDATE runs only after a successful statement, outside the try.
      if (!DISABLE_EXTENSIONS) {
         YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,
                 "dbclasses.YFS_Item_AttrDBHome.AFTER_DB_UPDATE", aDBObject);
      }
      return;
   }

      
   
   
   public int updateWithWhere(YFCDBContext ctx, YFS_Item_AttrBase aDBObject,
         PLTQueryBuilder pltQryBuilder) throws YFCDBException {
      return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
   }

   /**
    * Applies the entity's changed fields to every row matched by pltQryBuilder and returns the
    * number changed, which may be zero; unlike update there is no key condition, no row count
    * check and no LOCKID test in the WHERE.
    */
   public int updateWithWhere(YFCDBContext ctx, YFS_Item_AttrBase aDBObject,
            PLTQueryBuilder pltQryBuilder, boolean forceLockid) throws YFCDBException {

      if (suppressHistory(ctx, "updateWithWhere")) {
         throw new YFCException("YCP0441");
      }
      if(pltQryBuilder != null){
         // The caller's reference is replaced by its clone before the data security extensions
         // receive it.
         pltQryBuilder = pltQryBuilder.clone();
      }
      updateHangoffRecursive(ctx, aDBObject);
      if(aDBObject == null || !aDBObject.hasChanged()){
         return 0;
      }

      aDBObject.setModifyprogid(ctx.getProgID());
      aDBObject.setModifyuserid(ctx.getUserID());
      aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

      if (!DISABLE_EXTENSIONS) {
           invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
      }
         boolean lockidCheck = aDBObject.getLockid() != -1L;

         StringBuffer updclause = new StringBuffer();

         List clobList = null;
         List blobList = null;
         int euRetVal = 0;
         // SET values are written into the SQL text as quoted literals through fixDBString, not
         // bound; only the builder's where values are bound, by setObjectsIntoPS. An empty string
         // is written as one space, e.g. a name of "" gives ITEM_ATTR_NAME = ' '.
         if(aDBObject.flags.get(1) && aDBObject.item_Attr_Group_Key != null) {
				updclause.append(",ITEM_ATTR_GROUP_KEY = ");
			updclause.append('\'');
			if (aDBObject.item_Attr_Group_Key.length()!=0) {
				updclause.append(fixDBString(aDBObject.item_Attr_Group_Key, false));
			} else {
					updclause.append(' ');
			}
			updclause.append('\'');
		}
         if(aDBObject.flags.get(2) && aDBObject.item_Attr_Name != null) {
				updclause.append(",ITEM_ATTR_NAME = ");
			updclause.append('\'');
			if (aDBObject.item_Attr_Name.length()!=0) {
				updclause.append(fixDBString(aDBObject.item_Attr_Name, false));
			} else {
					updclause.append(' ');
			}
			updclause.append('\'');
		}
         if(aDBObject.flags.get(3) && aDBObject.item_Attr_Description != null) {
				updclause.append(",ITEM_ATTR_DESCRIPTION = ");
			updclause.append('\'');
			if (aDBObject.item_Attr_Description.length()!=0) {
				updclause.append(fixDBString(aDBObject.item_Attr_Description, false));
			} else {
					updclause.append(' ');
			}
			updclause.append('\'');
		}
         if(aDBObject.flags.get(4) && aDBObject.is_Key_Attr != null) {
				updclause.append(",IS_KEY_ATTR = ");
			updclause.append('\'');
			if (aDBObject.is_Key_Attr.length()!=0) {
				updclause.append(fixDBString(aDBObject.is_Key_Attr, false));
			} else {
					updclause.append(' ');
			}
			updclause.append('\'');
		}
         if(aDBObject.flags.get(5)) {
            updclause.append(",SEQUENCE_NO = ");
            updclause.append(aDBObject.sequence_No);
         }
         if(aDBObject.flags.get(6) && aDBObject.category_Key != null) {
				updclause.append(",CATEGORY_KEY = ");
			updclause.append('\'');
			if (aDBObject.category_Key.length()!=0) {
				updclause.append(fixDBString(aDBObject.category_Key, false));
			} else {
					updclause.append(' ');
			}
			updclause.append('\'');
		}
         if(aDBObject.flags.get(7) && aDBObject.item_Attr_Group_Type != null) {
				updclause.append(",ITEM_ATTR_GROUP_TYPE = ");
			updclause.append('\'');
			if (aDBObject.item_Attr_Group_Type.length()!=0) {
				updclause.append(fixDBString(aDBObject.item_Attr_Group_Type, false));
			} else {
					updclause.append(' ');
			}
			updclause.append('\'');
		}
         // A flagged nullable column holding null becomes the SQL keyword null, clearing the
         // column in every matched row.
         if(aDBObject.flags.get(8)) {
				updclause.append(",ATTRIBUTE_DOMAIN_ID = ");
				if (aDBObject.attribute_Domain_ID == null) {
                  updclause.append(" null ");
				} else {
               updclause.append('\'');
				updclause.append(fixDBString(aDBObject.attribute_Domain_ID, false));
               updclause.append('\'');
				}
		}
         if(aDBObject.flags.get(9)) {
				updclause.append(",ATTRIBUTE_GROUP_ID = ");
				if (aDBObject.attribute_Group_ID == null) {
                  updclause.append(" null ");
				} else {
               updclause.append('\'');
				updclause.append(fixDBString(aDBObject.attribute_Group_ID, false));
               updclause.append('\'');
				}
		}
         if(aDBObject.flags.get(10)) {
				updclause.append(",IS_INHERITED = ");
				if (aDBObject.is_Inherited == null) {
                  updclause.append(" null ");
				} else {
               updclause.append('\'');
				updclause.append(fixDBString(aDBObject.is_Inherited, false));
               updclause.append('\'');
				}
		}
         if(aDBObject.flags.get(11)) {
				updclause.append(",MASS_AUDIT_ID = ");
				if (aDBObject.mass_Audit_ID == null) {
                  updclause.append(" null ");
				} else {
               updclause.append('\'');
				updclause.append(fixDBString(aDBObject.mass_Audit_ID, false));
               updclause.append('\'');
				}
		}
         // By default LOCKID is incremented in SQL for each matched row, e.g. rows at 3 and 8
         // become 4 and 9; with forceLockid the entity's own lockid is written to all of them, and
         // only when its change flag (12) is set.
         if(forceLockid){
            if(aDBObject.flags.get(12)) {
               updclause.append(",LOCKID = ");
               updclause.append(aDBObject.lockid);
            }
         } else{
            updclause.append(",LOCKID = LOCKID + 1");
         }

         if(aDBObject.flags.get(14) && aDBObject.modifyts != null) {
				updclause.append(",MODIFYTS = ");
            updclause.append(formatTimestamp(aDBObject.modifyts));
			}
         if(aDBObject.flags.get(16) && aDBObject.modifyuserid != null) {
				updclause.append(",MODIFYUSERID = ");
			updclause.append('\'');
			if (aDBObject.modifyuserid.length()!=0) {
				updclause.append(fixDBString(aDBObject.modifyuserid, false));
			} else {
					updclause.append(' ');
			}
			updclause.append('\'');
		}
         if(aDBObject.flags.get(18) && aDBObject.modifyprogid != null) {
				updclause.append(",MODIFYPROGID = ");
			updclause.append('\'');
			if (aDBObject.modifyprogid.length()!=0) {
				updclause.append(fixDBString(aDBObject.modifyprogid, false));
			} else {
					updclause.append(' ');
			}
			updclause.append('\'');
		}


         // The leading comma is removed and the update prefix inserted; a void builder adds no
         // WHERE, so the update reaches every row of the table.
         updclause.deleteCharAt(0);
         updclause.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
         if (!YFCCommon.isVoid(pltQryBuilder)) {
            updclause.append(whereText(pltQryBuilder.getWhereClause()));
         }
         startTimer("YFS_Item_AttrDBHome.update");
         sqlLog(updclause);
         PreparedStatement pstmt = null;
         try {
            pstmt = prepareCall(ctx, updclause.toString());
            if (!YFCCommon.isVoid(pltQryBuilder)) {
               super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
            }
            // The count is returned as is, and the entity's change flags are cleared whatever it
            // was.
            euRetVal = pstmt.executeUpdate();

            aDBObject.setFlags(false);
         } catch (SQLException ex) {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            dbex.setSqlStatement(updclause.toString());
            throw dbex;
         } finally {
            endTimer("YFS_Item_AttrDBHome.update", updclause.toString());
            closeStatement(pstmt);
         }
         return euRetVal;
      }

    /*===============================================DELETE METHODS======================================================_*/

   /**
    * Deletes the record without the optimistic lockid check.
    * @param ctx
    * @param aDBObject
    */
   public void deleteNoCheck(YFCDBContext ctx, YFS_Item_AttrBase aDBObject) throws YFCDBException {
	  // lockid -1 removes the LOCKID test. This path calls the three-argument delete directly,
	  // skipping the data security extensions that basicDelete runs, while BEFORE_DB_DELETE and
	  // AFTER_DB_DELETE still fire.
	  aDBObject.setLockid(-1L);
      delete(ctx, aDBObject, true);
   }


   public void delete(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
      delete(ctx, (YFS_Item_AttrBase) aDBObject);
   }

   /**
    * Sets the context when missing and goes through basicDelete, so data security extensions run
    * before the row is removed.
    */
   public void delete(YFCDBContext ctx, YFS_Item_AttrBase aDBObject) {
       if (aDBObject.getDBContext() == null) {
          aDBObject.setDBContext(ctx);
       }
       this.basicDelete(ctx, aDBObject);
   }


   /**
    * The statement is "LOCKID = ? AND ITEM_ATTR_KEY = ?" when checking, else just the key.
    * Deleting a missing row raises YFC0010.
    */
   public void delete(YFCDBContext ctx, YFS_Item_AttrBase aDBObject, boolean bDeleteHangoff) {
      // The start of the statement is built before the suppressHistory check, which throws YCP0442
      // before any extension runs.
      StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment())
                                                           .append("  FROM ")
                                                           .append(getTableName())
                                                           .append(" WHERE ");
     if (suppressHistory(ctx, "delete")) {
        throw new YFCException("YCP0442");
     }

    if (!DISABLE_EXTENSIONS) {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,
              "dbclasses.YFS_Item_AttrDBHome.BEFORE_DB_DELETE", aDBObject);
    }

    // Read after BEFORE_DB_DELETE, so an extension can switch the LOCKID test off; when on, the
    // lockid value is bound before the key to match the text order.
    boolean lockidCheck = aDBObject.getLockid() != -1L;
    if(lockidCheck){
    	deleteStmt.append(" LOCKID = ? ");deleteStmt.append(" AND ");
    }
    deleteStmt.append("ITEM_ATTR_KEY= ? ");


    PreparedStatement stmt=null;
    try {
        startTimer("YFS_Item_AttrDBHome.delete");
        sqlLog(deleteStmt);
        stmt = prepareCall(ctx, deleteStmt.toString());
        int parameterIndex = 1;
        if(lockidCheck){
        	stmt.setLong(parameterIndex++,aDBObject.getLockid());
        }

        super.setStringIntoPS(ctx,stmt,parameterIndex++,aDBObject.item_Attr_Key, false, true);

        // With the test on, a LOCKID changed by another writer also leaves zero rows and raises
        // YFC0010, and AFTER_DB_DELETE does not run.
        if (stmt.executeUpdate() != 1) {
            YFCException yex = new YFCException("YFC0010");
            yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
            throw yex;
        }

    } catch(SQLException ex){
          YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
          dbex.setSqlStatement(deleteStmt.toString());
          throw dbex;
    } finally{
          endTimer("YFS_Item_AttrDBHome.delete", deleteStmt.toString());
          closeStatement(stmt);
    }

    // Reached only when exactly one row was deleted.
    if (!DISABLE_EXTENSIONS) {
       YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,
          "dbclasses.YFS_Item_AttrDBHome.AFTER_DB_DELETE", aDBObject);
    }
   }

    /**
     * Deletes every row the builder matches and returns the count, with no LOCKID test and no
     * BEFORE/AFTER delete extension points. A void builder leaves the statement without WHERE,
     * deleting all rows. Data security extensions receive the cloned builder before the
     * suppressHistory check, which throws YCP0442.
     */
    public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder){
         if(pltQryBuilder != null){
            pltQryBuilder = pltQryBuilder.clone();
         }
      if(!DISABLE_EXTENSIONS)
          invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);

      StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ")
                                                           .append(getTableName());


      deleteStmt.append(" ");
      if(!YFCCommon.isVoid(pltQryBuilder)) {
         deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
      }

       if(suppressHistory(ctx, "deleteWithWhere")) {
           throw new YFCException("YCP0442");
       }

       PreparedStatement pstmt= null;
      int euRetVal = 0;
      try {
          startTimer("YFS_Item_AttrDBHome.delete");
          sqlLog(deleteStmt);
          pstmt = prepareCall(ctx, deleteStmt.toString());
         if(!YFCCommon.isVoid(pltQryBuilder)) {
            super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
         }
         euRetVal = pstmt.executeUpdate();

      } catch(SQLException ex){
         YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
         dbex.setSqlStatement(deleteStmt.toString());
         throw dbex;
      } finally{
         endTimer("YFS_Item_AttrDBHome.delete", deleteStmt.toString());
         closeStatement(pstmt);
      }

      return euRetVal;
      
    }

   /**
    * Runs the data security extensions and deletes the record.
    *
    * @param ctx
    * @param aDBObject
    */
   final void basicDelete(YFCDBContext ctx, YFS_Item_AttrBase aDBObject)throws YFCDBException {
       if (!DISABLE_EXTENSIONS) {
           invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
       }
       this.delete(ctx, aDBObject, true);
   }
   

   /**
    * Deletes with the LOCKID test decided by the entity's lockid, without the data security
    * extensions that basicDelete runs.
    */
   public void purge(YFCDBContext ctx, YFS_Item_AttrBase aDBObject) {
       this.delete(ctx, aDBObject, false);
   }

    /**
     * Delegates to the entity's own delete once it has a context, so that path decides which home
     * method performs the removal.
     */
    public void deleteRecursive(YFCDBContext ctx, YFS_Item_AttrBase obj) throws YFCDBException {
		try {
			if (obj.getDBContext() == null) {
				obj.setDBContext(ctx);
			}
			obj.delete();
		} catch (Throwable e) {
			throw e;
		}
	}
	   
	public void resetCache(YFCDBContext ctx) {

	}

   
   /**
    * Writes two parallel SET lists: updclause with one placeholder per column for execution, and
    * updclauseLog with values inlined for sqlLog and error messages. Each column is listed under
    * the same flag and null test update uses when binding, and LOCKID always. Example: with only
    * flag 2 set and name Blue, updclause gets ",ITEM_ATTR_NAME = ? " and the log ",ITEM_ATTR_NAME
    * = 'Blue'".
    */
   private void getPreparedStatementForUpdate(YFS_Item_AttrBase aDBObject, Long newLockid,
                                     StringBuffer updclause, StringBuffer updclauseLog){
      if(aDBObject.flags.get(1) && aDBObject.item_Attr_Group_Key != null) {
         updclause.append(",ITEM_ATTR_GROUP_KEY = ? ");
         updclauseLog.append(",ITEM_ATTR_GROUP_KEY = ");
		   updclauseLog.append('\'');
		   if (aDBObject.item_Attr_Group_Key != null && aDBObject.item_Attr_Group_Key.length()!=0) {
			   updclauseLog.append(fixDBString(aDBObject.item_Attr_Group_Key, false));
		   } else {
				 updclauseLog.append(' ');
		   }
		   updclauseLog.append('\'');
	   }
      if(aDBObject.flags.get(2) && aDBObject.item_Attr_Name != null) {
         updclause.append(",ITEM_ATTR_NAME = ? ");
         updclauseLog.append(",ITEM_ATTR_NAME = ");
		   updclauseLog.append('\'');
		   if (aDBObject.item_Attr_Name != null && aDBObject.item_Attr_Name.length()!=0) {
			   updclauseLog.append(fixDBString(aDBObject.item_Attr_Name, false));
		   } else {
				 updclauseLog.append(' ');
		   }
		   updclauseLog.append('\'');
	   }
      if(aDBObject.flags.get(3) && aDBObject.item_Attr_Description != null) {
         updclause.append(",ITEM_ATTR_DESCRIPTION = ? ");
         updclauseLog.append(",ITEM_ATTR_DESCRIPTION = ");
		   updclauseLog.append('\'');
		   if (aDBObject.item_Attr_Description != null && aDBObject.item_Attr_Description.length()!=0) {
			   updclauseLog.append(fixDBString(aDBObject.item_Attr_Description, false));
		   } else {
				 updclauseLog.append(' ');
		   }
		   updclauseLog.append('\'');
	   }
      if(aDBObject.flags.get(4) && aDBObject.is_Key_Attr != null) {
         updclause.append(",IS_KEY_ATTR = ? ");
         updclauseLog.append(",IS_KEY_ATTR = ");
		   updclauseLog.append('\'');
		   if (aDBObject.is_Key_Attr != null && aDBObject.is_Key_Attr.length()!=0) {
			   updclauseLog.append(fixDBString(aDBObject.is_Key_Attr, false));
		   } else {
				 updclauseLog.append(' ');
		   }
		   updclauseLog.append('\'');
	   }
      if(aDBObject.flags.get(5)) {
         updclause.append(",SEQUENCE_NO = ? ");
         updclauseLog.append(",SEQUENCE_NO = ");
         updclauseLog.append(aDBObject.sequence_No);
      }
      if(aDBObject.flags.get(6) && aDBObject.category_Key != null) {
         updclause.append(",CATEGORY_KEY = ? ");
         updclauseLog.append(",CATEGORY_KEY = ");
		   updclauseLog.append('\'');
		   if (aDBObject.category_Key != null && aDBObject.category_Key.length()!=0) {
			   updclauseLog.append(fixDBString(aDBObject.category_Key, false));
		   } else {
				 updclauseLog.append(' ');
		   }
		   updclauseLog.append('\'');
	   }
      if(aDBObject.flags.get(7) && aDBObject.item_Attr_Group_Type != null) {
         updclause.append(",ITEM_ATTR_GROUP_TYPE = ? ");
         updclauseLog.append(",ITEM_ATTR_GROUP_TYPE = ");
		   updclauseLog.append('\'');
		   if (aDBObject.item_Attr_Group_Type != null && aDBObject.item_Attr_Group_Type.length()!=0) {
			   updclauseLog.append(fixDBString(aDBObject.item_Attr_Group_Type, false));
		   } else {
				 updclauseLog.append(' ');
		   }
		   updclauseLog.append('\'');
	   }
      if(aDBObject.flags.get(8)) {
			updclause.append(",ATTRIBUTE_DOMAIN_ID = ? ");
   			updclauseLog.append(",ATTRIBUTE_DOMAIN_ID = ");
   			if (aDBObject.attribute_Domain_ID == null) {
               updclauseLog.append(" null ");
   			} else {
               updclauseLog.append('\'');
			   updclauseLog.append(fixDBString(aDBObject.attribute_Domain_ID, false));
               updclauseLog.append('\'');
			}
		}
      if(aDBObject.flags.get(9)) {
			updclause.append(",ATTRIBUTE_GROUP_ID = ? ");
   			updclauseLog.append(",ATTRIBUTE_GROUP_ID = ");
   			if (aDBObject.attribute_Group_ID == null) {
               updclauseLog.append(" null ");
   			} else {
               updclauseLog.append('\'');
			   updclauseLog.append(fixDBString(aDBObject.attribute_Group_ID, false));
               updclauseLog.append('\'');
			}
		}
      if(aDBObject.flags.get(10)) {
			updclause.append(",IS_INHERITED = ? ");
   			updclauseLog.append(",IS_INHERITED = ");
   			if (aDBObject.is_Inherited == null) {
               updclauseLog.append(" null ");
   			} else {
               updclauseLog.append('\'');
			   updclauseLog.append(fixDBString(aDBObject.is_Inherited, false));
               updclauseLog.append('\'');
			}
		}
      if(aDBObject.flags.get(11)) {
			updclause.append(",MASS_AUDIT_ID = ? ");
   			updclauseLog.append(",MASS_AUDIT_ID = ");
   			if (aDBObject.mass_Audit_ID == null) {
               updclauseLog.append(" null ");
   			} else {
               updclauseLog.append('\'');
			   updclauseLog.append(fixDBString(aDBObject.mass_Audit_ID, false));
               updclauseLog.append('\'');
			}
		}

         updclause.append(",LOCKID = ? ");
         // Uses the same expression update binds, so the logged LOCKID equals the value written.
         long lockTmp = (newLockid == null)?getNextLockId(aDBObject.lockid):newLockid.longValue();
         updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));

      if(aDBObject.flags.get(14) && aDBObject.modifyts != null) {
         updclause.append(",MODIFYTS = ? ");
         updclauseLog.append(",MODIFYTS = ");
         updclauseLog.append(formatTimestamp(aDBObject.modifyts));
      }
      if(aDBObject.flags.get(16) && aDBObject.modifyuserid != null) {
         updclause.append(",MODIFYUSERID = ? ");
         updclauseLog.append(",MODIFYUSERID = ");
		   updclauseLog.append('\'');
		   if (aDBObject.modifyuserid != null && aDBObject.modifyuserid.length()!=0) {
			   updclauseLog.append(fixDBString(aDBObject.modifyuserid, false));
		   } else {
				 updclauseLog.append(' ');
		   }
		   updclauseLog.append('\'');
	   }
      if(aDBObject.flags.get(18) && aDBObject.modifyprogid != null) {
         updclause.append(",MODIFYPROGID = ? ");
         updclauseLog.append(",MODIFYPROGID = ");
		   updclauseLog.append('\'');
		   if (aDBObject.modifyprogid != null && aDBObject.modifyprogid.length()!=0) {
			   updclauseLog.append(fixDBString(aDBObject.modifyprogid, false));
		   } else {
				 updclauseLog.append(' ');
		   }
		   updclauseLog.append('\'');
	   }
   }
   protected void updateHangoffRecursive(YFCDBContext ctx, YFS_Item_AttrBase obj) throws YFCDBException {
		if(obj == null) return;
		if (obj.updateHangoffInProgress ) {
			return;
		}
		try {
			obj.updateHangoffInProgress = true;
		} finally {
			obj.updateHangoffInProgress = false;
		}
	}

	/**
	 * Pushes a pool resolver partition carrying the table code for the duration of queuing and
	 * pops it in finally, so the partition does not outlive this call even when queuing fails.
	 */
	public void addToBatch(YFCDBContext ctx, YFS_Item_AttrBase aDBObject) throws YFCDBException {
	   String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
	   try{
	      ctx.getPoolResolver().addFact("TableName",getTableCode());
	      internal_addToBatch(ctx,aDBObject);
	   } finally{
	      ctx.getPoolResolver().popPartition(partitionId);
	   }
	}

	private void internal_addToBatch(YFCDBContext ctx, YFS_Item_AttrBase aDBObject) throws YFCDBException {

		// Queues an update of the entity's changed columns instead of executing it. Statements are
		// cached in the context's batch map by table name and then by statement text, so entities
		// with the same set of changed columns share one statement and counter, while another set
		// gets its own.
		final int counter = getBatchSize(ctx);
		int count = 0;

		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		// The statement text doubles as the cache key, so it must be built from the same flags as
		// the bindings below.
		String updstmt = getPreparedStatement(ctx,aDBObject);
		PreparedStatement pstmt = null;

		Map batchUpdatemap = ctx.getMapForBatchUpdate();
		Map entityMap = (Map) batchUpdatemap.get(aDBObject.getTableName());
		if(YFCCommon.isVoid(entityMap)) {
			entityMap = new HashMap();
		}

		BatchHelper helper = (BatchHelper) entityMap.get(updstmt);
		if(!YFCCommon.isVoid(helper)) {
			count = helper.getCount();
			pstmt = helper.getPreparedStatement();
		} else {
			helper = new BatchHelper();
		}

		// A statement is prepared only when none is cached for this text, and its counter restarts
		// at zero.
		if(YFCCommon.isVoid(pstmt)) {
		try {
			count = 0;
			pstmt = prepareCall(ctx, updstmt);

		}catch (SQLException ex) {
				YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(updstmt.toString());
				throw dbex;
		}
		}
		try {

			List clobList = null;
			List blobList = null;
			// flagCount is the running parameter index and follows the column order of
			// getPreparedStatement exactly; each condition here must match the one there. Empty
			// strings are bound as a single space.
			int flagCount = 0;
			if(aDBObject.flags.get(1) && aDBObject.item_Attr_Group_Key != null) {
			flagCount ++;
				if(aDBObject.item_Attr_Group_Key.length()!=0) {
					setStringIntoPS(ctx,pstmt,flagCount,aDBObject.item_Attr_Group_Key,false, true);
				} else {
					pstmt.setString(flagCount," ");
				}
			}
			if(aDBObject.flags.get(2) && aDBObject.item_Attr_Name != null) {
			flagCount ++;
				if(aDBObject.item_Attr_Name.length()!=0) {
					setStringIntoPS(ctx,pstmt,flagCount,aDBObject.item_Attr_Name,false, false);
				} else {
					pstmt.setString(flagCount," ");
				}
			}
			if(aDBObject.flags.get(3) && aDBObject.item_Attr_Description != null) {
			flagCount ++;
				if(aDBObject.item_Attr_Description.length()!=0) {
					setStringIntoPS(ctx,pstmt,flagCount,aDBObject.item_Attr_Description,false, false);
				} else {
					pstmt.setString(flagCount," ");
				}
			}
			if(aDBObject.flags.get(4) && aDBObject.is_Key_Attr != null) {
			flagCount ++;
				if(aDBObject.is_Key_Attr.length()!=0) {
					setStringIntoPS(ctx,pstmt,flagCount,aDBObject.is_Key_Attr,false, true);
				} else {
					pstmt.setString(flagCount," ");
				}
			}
			if(aDBObject.flags.get(5)) {
			flagCount ++;
				pstmt.setDouble(flagCount,aDBObject.sequence_No);
			}
			if(aDBObject.flags.get(6) && aDBObject.category_Key != null) {
			flagCount ++;
				if(aDBObject.category_Key.length()!=0) {
					setStringIntoPS(ctx,pstmt,flagCount,aDBObject.category_Key,false, true);
				} else {
					pstmt.setString(flagCount," ");
				}
			}
			if(aDBObject.flags.get(7) && aDBObject.item_Attr_Group_Type != null) {
			flagCount ++;
				if(aDBObject.item_Attr_Group_Type.length()!=0) {
					setStringIntoPS(ctx,pstmt,flagCount,aDBObject.item_Attr_Group_Type,false, false);
				} else {
					pstmt.setString(flagCount," ");
				}
			}
			if(aDBObject.flags.get(8)) {
			flagCount ++;
				if(aDBObject.attribute_Domain_ID == null) {
					pstmt.setString(flagCount,null);
				} else {
					setStringIntoPS(ctx,pstmt,flagCount,aDBObject.attribute_Domain_ID,false, true);
				}
			}
			if(aDBObject.flags.get(9)) {
			flagCount ++;
				if(aDBObject.attribute_Group_ID == null) {
					pstmt.setString(flagCount,null);
				} else {
					setStringIntoPS(ctx,pstmt,flagCount,aDBObject.attribute_Group_ID,false, true);
				}
			}
			if(aDBObject.flags.get(10)) {
			flagCount ++;
				if(aDBObject.is_Inherited == null) {
					pstmt.setString(flagCount,null);
				} else {
					setStringIntoPS(ctx,pstmt,flagCount,aDBObject.is_Inherited,false, true);
				}
			}
			if(aDBObject.flags.get(11)) {
			flagCount ++;
				if(aDBObject.mass_Audit_ID == null) {
					pstmt.setString(flagCount,null);
				} else {
					setStringIntoPS(ctx,pstmt,flagCount,aDBObject.mass_Audit_ID,false, false);
				}
			}
		   // The SET value for LOCKID is the next lock id derived from the current one, bound as
		   // its decimal string.
		   long lock = getNextLockId(aDBObject.lockid);
          flagCount ++;
          pstmt.setString(flagCount,Long.toString(lock));
                     aDBObject.fireLockIdChange(lock); 
          if(aDBObject.flags.get(13) && aDBObject.createts != null) {
		  flagCount ++;
              pstmt.setTimestamp(flagCount,aDBObject.createts);
          }
          if(aDBObject.flags.get(14) && aDBObject.modifyts != null) {
		  flagCount ++;
              pstmt.setTimestamp(flagCount,aDBObject.modifyts);
          }
          if(aDBObject.flags.get(15) && aDBObject.createuserid != null) {
		  flagCount ++;
				if(aDBObject.createuserid.length()!=0) {
					setStringIntoPS(ctx,pstmt,flagCount,aDBObject.createuserid,false, false);
				} else {
					pstmt.setString(flagCount," ");
				}
		  }
          if(aDBObject.flags.get(16) && aDBObject.modifyuserid != null) {
		  flagCount ++;
				if(aDBObject.modifyuserid.length()!=0) {
					setStringIntoPS(ctx,pstmt,flagCount,aDBObject.modifyuserid,false, false);
				} else {
					pstmt.setString(flagCount," ");
				}
		  }
          if(aDBObject.flags.get(17) && aDBObject.createprogid != null) {
		  flagCount ++;
				if(aDBObject.createprogid.length()!=0) {
					setStringIntoPS(ctx,pstmt,flagCount,aDBObject.createprogid,false, false);
				} else {
					pstmt.setString(flagCount," ");
				}
		  }
          if(aDBObject.flags.get(18) && aDBObject.modifyprogid != null) {
		  flagCount ++;
				if(aDBObject.modifyprogid.length()!=0) {
					setStringIntoPS(ctx,pstmt,flagCount,aDBObject.modifyprogid,false, false);
				} else {
					pstmt.setString(flagCount," ");
				}
		  }

			 // The WHERE parameters come last: the primary key, then aDBObject.lockid, matching
			 // "ITEM_ATTR_KEY= ? AND LOCKID= ?".
			 flagCount++;
			setStringIntoPS(ctx,pstmt,flagCount, aDBObject.getPrimaryKey(),false, true);


         flagCount ++;
          pstmt.setString(flagCount,String.valueOf(aDBObject.lockid));
			pstmt.addBatch();
         // Every getBatchSize(ctx) additions the batch is executed and cleared; e.g. with size 3
         // the third call runs three updates and resets the count, while earlier ones wait in the
         // helper. The helper and both maps are written back after each call so the next call
         // finds the statement and its count.
         if(counter == ++count){
            pstmt.executeBatch();
				count = 0;
				pstmt.clearBatch();
         }

			helper.setCount(count);
			helper.setPreparedStatement(pstmt);
			entityMap.put(updstmt,helper);
			batchUpdatemap.put(aDBObject.getTableName(),entityMap);


		}catch (SQLException ex) {
		 YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
		 dbex.setSqlStatement(pstmt.toString());
		 throw dbex;
		}

	}

    /**
     * Unlike getPreparedStatementForUpdate it also lists CREATETS, CREATEUSERID and CREATEPROGID
     * when flagged. LOCKID is always listed, so there is always a leading comma to remove, and the
     * text always ends with the key and LOCKID tests that internal_addToBatch binds last.
     */
    private String getPreparedStatement(YFCDBContext ctx, YFS_Item_AttrBase aDBObject){
       PreparedStatement pstmt = null;
		StringBuffer stmt = new StringBuffer();
		if(aDBObject.flags.get(1) && aDBObject.item_Attr_Group_Key != null) {
		   stmt.append(",ITEM_ATTR_GROUP_KEY = ? ");
		}
		if(aDBObject.flags.get(2) && aDBObject.item_Attr_Name != null) {
		   stmt.append(",ITEM_ATTR_NAME = ? ");
		}
		if(aDBObject.flags.get(3) && aDBObject.item_Attr_Description != null) {
		   stmt.append(",ITEM_ATTR_DESCRIPTION = ? ");
		}
		if(aDBObject.flags.get(4) && aDBObject.is_Key_Attr != null) {
		   stmt.append(",IS_KEY_ATTR = ? ");
		}
		if(aDBObject.flags.get(5)) {
		   stmt.append(",SEQUENCE_NO = ? ");
		}
		if(aDBObject.flags.get(6) && aDBObject.category_Key != null) {
		   stmt.append(",CATEGORY_KEY = ? ");
		}
		if(aDBObject.flags.get(7) && aDBObject.item_Attr_Group_Type != null) {
		   stmt.append(",ITEM_ATTR_GROUP_TYPE = ? ");
		}
		if(aDBObject.flags.get(8)) {
		   stmt.append(",ATTRIBUTE_DOMAIN_ID = ? ");
		}
		if(aDBObject.flags.get(9)) {
		   stmt.append(",ATTRIBUTE_GROUP_ID = ? ");
		}
		if(aDBObject.flags.get(10)) {
		   stmt.append(",IS_INHERITED = ? ");
		}
		if(aDBObject.flags.get(11)) {
		   stmt.append(",MASS_AUDIT_ID = ? ");
		}

      	stmt.append(",LOCKID = ? ");
		if(aDBObject.flags.get(13) && aDBObject.createts != null) {
		   stmt.append(",CREATETS = ? ");
		}
		if(aDBObject.flags.get(14) && aDBObject.modifyts != null) {
		   stmt.append(",MODIFYTS = ? ");
		}
		if(aDBObject.flags.get(15) && aDBObject.createuserid != null) {
		   stmt.append(",CREATEUSERID = ? ");
		}
		if(aDBObject.flags.get(16) && aDBObject.modifyuserid != null) {
		   stmt.append(",MODIFYUSERID = ? ");
		}
		if(aDBObject.flags.get(17) && aDBObject.createprogid != null) {
		   stmt.append(",CREATEPROGID = ? ");
		}
		if(aDBObject.flags.get(18) && aDBObject.modifyprogid != null) {
		   stmt.append(",MODIFYPROGID = ? ");
		}

		stmt.deleteCharAt(0);
		stmt.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");

		stmt.append(" WHERE ");
			stmt.append("ITEM_ATTR_KEY= ?");
		stmt.append(" AND LOCKID= ?") ;
		return stmt.toString();
    }

}
