/*
 * Maps rows of the YFS_CATEGORY_ITEM table to YFS_Category_Item entities and writes them back.
 * Rows can be read by primary key, by the CategoryKey and ItemKey pair, or by free where clauses,
 * and lists get a default order. Inserts, updates and deletes work on a single row, with an
 * optional LOCKID check, and updates can also be queued into JDBC batches kept on the context.
 * Where clauses are built from an XML element's attributes in two parallel forms: literal SQL text
 * and a PLTQueryBuilder with bound values. Every write path relies on one numbering of the
 * entity's change bits, 0 to 9 in column order: key, category key, item key, lockid, createts,
 * modifyts, createuserid, modifyuserid, createprogid, modifyprogid.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Category_Item;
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
 * Inherits the shared plumbing used throughout from YFCEntityDBHome: selectEntityWithWhereClause,
 * listEntitiesWithWhereClause, prepareCall, getYFCException, the timers and sqlLog,
 * suppressHistory and the data-security hooks.
 */
public class YFS_Category_ItemDBHome extends YFCEntityDBHome {

    /**
     * One instance is shared by every caller of getInstance. Java runs this field initializer
     * before the static block below, so the default instance is the one registered with the base
     * class under the table code.
     */
    protected static YFS_Category_ItemDBHome _instance = new YFS_Category_ItemDBHome();

    /**
     * Replacing the instance changes what getInstance returns from now on. It does not repeat the
     * base-class registration done when the class loaded.
     */
    public static void setInstance(YFS_Category_ItemDBHome val) {
        _instance = val;
    }

    public static YFS_Category_ItemDBHome getInstance() {
        return _instance;
    }

    /**
     * Holds the six audit attribute names in attribute spelling, not column names, and is filled
     * once in the static block. listWithWhereWithoutHKFields passes it as the exclusion set.
     * Lockid is not in it, so that column is still read.
     */
    private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();
    /**
     * The only table type this home reports is MASTER.
     */
    static private final String[] supportedTableTypes = new String[]{"MASTER"};
    /**
     * Extension point keys. Each single-row write passes its BEFORE key to
     * YFCExtensionPointRegistry before touching the database and its AFTER key only after success,
     * and both are skipped when DISABLE_EXTENSIONS is set.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Category_ItemDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Category_ItemDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Category_ItemDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Category_ItemDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Category_ItemDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Category_ItemDBHome.AFTER_DB_DELETE";
    /**
     * Used by both ordered listWithWhere forms whenever the caller's order-by is void. The leading
     * and trailing spaces keep it apart from the where text it is appended to.
     */
    public static final String DEFAULT_ORDER_BY = " ORDER BY CATEGORY_KEY ,ITEM_KEY ";
    static {


        // Register the DBHome instance 
        setBaseDBHomeInstance("YFS_CATEGORY_ITEM", getInstance());

        // Register the DBHouseKeeping columns.
        dbHouseKeepingColumns.add("Modifyuserid");
        dbHouseKeepingColumns.add("Modifyprogid");
        dbHouseKeepingColumns.add("Createuserid");
        dbHouseKeepingColumns.add("Createprogid");
        dbHouseKeepingColumns.add("Modifyts");
        dbHouseKeepingColumns.add("Createts");


    };

    /**
     * Attribute metadata comes from the serialized resource YFS_Category_ItemAttributeMap.ser,
     * found next to this class. The constructor is protected so that a subclass can be installed
     * through setInstance.
     */
    protected  YFS_Category_ItemDBHome() {
        loadAttributes(YFS_Category_ItemDBHome.class.getResourceAsStream("YFS_Category_ItemAttributeMap.ser"));
    }

    /**
     * Return the physical tableCode for this table.
     */
    @Override
    public String getTableCode() {
        // Used as the column qualifier in the key where clauses, and after the table name as its
        // alias in getWhereClauseNodeForMainTable.
        return "YFS_CATEGORY_ITEM";
    }

    /**
     * Return the physical tableName for this table.
     */
    public String getTableName() {
        return "YFS_CATEGORY_ITEM";

    }

    /**
     * Return true if table is configured for Key Randomization
     */
    @Override
    protected boolean isKeyRandomized() {
        return false;

    }

    /**
     * @return List of supported table types
     */
    @Override
    public String[] getSupportedTableTypes() {
        return YFS_Category_ItemDBHome.supportedTableTypes;
    }

    /**
     * @return Primary Key Attr Name
     */
    @Override
    public String[] getPrimaryKeyAttrNames() {
        // A new array is built on each call, so a caller that changes it does not affect later
        // calls.
        String[] retVal = { "CategoryItemKey" };
        return retVal;
    }

    /**
     * @return true or false based on if the table is configured for history
     */
    @Override
    public boolean isEntityConfiguredForTS() {
        return false;

    }

    /**
     * @return Entity Name
     */
    public String getEntityName() {
        return "Category_Item";

    }

    /**
     * @param ctx The YFCDBContext object
     * @return A YFCEntityBase instance
     */
    @Override
    public YFCEntity newEntityInstance(YFCDBContext ctx) {
        // Entities built here and in getObjectFromRS both come from YFS_Category_Item.newInstance,
        // so the base class and the result-set mapping produce the same type.
        return YFS_Category_Item.newInstance(ctx);
    }

    /**
     * @return Single node of the entity
     */
    public String getXMLName() {
        return "CategoryItem";
    }

    /**
     * @return Composite node of the entity
     */
    public String getListXMLName() {
        return "CategoryItemList";
    }

    /**
     * @return true or false based on whether table is historic
     */
    @Override
    public boolean isHistory() {
        return false;
    }

    /**
     * @param ctx The YFCDBContext object
     * @param aWhereClause The Where clause
     * @return YFS_Category_Item instance 
     * @throws YFCDBException
     */
    public YFS_Category_Item selectWithWhere(YFCDBContext ctx, String aWhereClause) throws YFCDBException {
        // The select overloads form a chain that fills defaults: forUpd false, wait false, and a
        // null column set. Every String form ends in the five-argument form below, and every
        // PLTQueryBuilder form ends in its own five-argument form.
        return selectWithWhere(ctx, aWhereClause, null);
    }
    public YFS_Category_Item selectWithWhere(YFCDBContext context, String aWhereClause, Set columns) throws YFCDBException {
        return selectWithWhere(context,aWhereClause, false,  false, columns);
    }
    public YFS_Category_Item selectWithWhere(YFCDBContext context, String aWhereClause,boolean forUpd,  boolean wait) throws YFCDBException {
        return selectWithWhere(context,aWhereClause, forUpd,  wait, null);
    }
    /**
     * The final String form casts the base class's result to YFS_Category_Item. forUpd and wait
     * are passed through unchanged.
     */
    public YFS_Category_Item selectWithWhere(YFCDBContext context, String aWhereClause,boolean forUpd,  boolean wait, Set columns)	{
        return (YFS_Category_Item) super.selectEntityWithWhereClause(context, aWhereClause, forUpd, wait, columns);
    }
    public YFS_Category_Item selectWithWhere(YFCDBContext context, PLTQueryBuilder queryBuilder) throws YFCDBException {
        return selectWithWhere(context,queryBuilder, null);
    }
    public YFS_Category_Item selectWithWhere(YFCDBContext context, PLTQueryBuilder queryBuilder, Set columns) throws YFCDBException {
        return selectWithWhere(context,queryBuilder, false,  false, columns);
    }
    public YFS_Category_Item selectWithWhere(YFCDBContext context, PLTQueryBuilder queryBuilder,boolean forUpd,  boolean wait) throws YFCDBException {
        return selectWithWhere(context,queryBuilder, forUpd,  wait, null);
    }
    /**
     * The builder counterpart of the form above. The builder's bound values travel with it to
     * selectEntityWithWhereClause.
     */
    public YFS_Category_Item selectWithWhere(YFCDBContext context, PLTQueryBuilder queryBuilder,boolean forUpd,  boolean wait, Set columns)	{
        return (YFS_Category_Item) super.selectEntityWithWhereClause(context, queryBuilder, forUpd, wait, columns);
    }
    public void listWithWhere(YFCDBContext context, String aWhereClause, String orderBy, List aList, int aMaxRows) throws YFCDBException {
        listWithWhere(context, aWhereClause, orderBy, aList, aMaxRows,null);
    }

    /**
     * A void order-by is replaced by DEFAULT_ORDER_BY, so the second test always passes and an
     * ORDER BY is always appended after one space. For example, a where text W with a null
     * order-by becomes W followed by " " and " ORDER BY CATEGORY_KEY ,ITEM_KEY ".
     */
    public void listWithWhere(YFCDBContext context, String aWhereClause, String sOrderBy, List aList, int aMaxRows, Set columns) throws YFCDBException {
        String orderBy = sOrderBy;
        if (isVoid(orderBy)) {
            orderBy = YFS_Category_ItemDBHome.DEFAULT_ORDER_BY;        
        }

        if (!YFCCommon.isVoid(orderBy)) {
            // Only the local copy of the where text changes; the caller's String is immutable.
            aWhereClause = aWhereClause + " " + orderBy;
        }
        listWithWhere(context, aWhereClause, aList, aMaxRows, columns);
    }    

    public List listWithWhere(YFCDBContext context, String aWhereClause, int aMaxRows) throws YFCDBException {
        return listWithWhere(context, aWhereClause, aMaxRows, null);
    }


    /**
     * Saves the current isolation level, switches to read-uncommitted, runs the list, and restores
     * the saved level in finally. If getTransactionIsolationLevel itself throws, level stays -1
     * and the restore is skipped. If the switch or the query throws, the old level is still put
     * back.
     */
    public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause,int aMaxRows) {
        int level = -1;
        try {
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
     * Builds a fresh ArrayList for the caller and fills it through the column-restricted form.
     */
    public List listWithWhere(YFCDBContext context, String aWhereClause, int aMaxRows, Set columns) throws YFCDBException {
        List retVal = new ArrayList();
        listWithWhere(context, aWhereClause, retVal, aMaxRows, columns);
        return retVal;
    }

    public void listWithWhere(YFCDBContext context,String aWhereClause,List aList,int aMaxRows) throws YFCDBException {
        listWithWhere(context,aWhereClause, aList,aMaxRows,null);
    }

    /**
     * Every String-based list form ends here. aMaxRows and the column set go to the inherited
     * listEntitiesWithWhereClause unchanged.
     */
    public void listWithWhere(YFCDBContext context,String aWhereClause,List aList,int aMaxRows, Set columns) {
        super.listEntitiesWithWhereClause(context, aWhereClause, aList,aMaxRows, columns);
    }

    public void listWithWhere(YFCDBContext context, PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows) throws YFCDBException {
        listWithWhere(context, pltQryBuilder, orderBy, aList, aMaxRows,null);
    }

    /**
     * Same defaulting as the String form, but the ORDER BY goes onto a new PLTQueryBuilder made
     * from the caller's builder, not onto pltQryBuilder itself. The else branch is the one always
     * taken, because after the defaulting orderBy is not void.
     */
    public void listWithWhere(YFCDBContext context, PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList, int aMaxRows, Set columns) throws YFCDBException {
        String orderBy = sOrderBy;
        if (isVoid(orderBy)) {
            orderBy = YFS_Category_ItemDBHome.DEFAULT_ORDER_BY;        
        }

        PLTQueryBuilder qb = null;
        if (YFCCommon.isVoid(orderBy)) {
            qb = pltQryBuilder;
        } else {

            qb = new PLTQueryBuilder(pltQryBuilder);
            qb.appendSpace().appendOrderBy(orderBy);
        }

        listWithWhere(context, qb, aList, aMaxRows, columns);   
    }
    public List<YFS_Category_Item> listWithWhere(YFCDBContext context, PLTQueryBuilder pltQryBuilder, int aMaxRows) throws YFCDBException {
        return listWithWhere(context, pltQryBuilder, aMaxRows, null);
    }
    /**
     * The typed return is an unchecked raw ArrayList filled by the base class with entities built
     * through newEntityInstance and getObjectFromRS.
     */
    public List<YFS_Category_Item> listWithWhere(YFCDBContext context, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set columns) throws YFCDBException {
        List retVal = new ArrayList();
        listWithWhere(context, pltQryBuilder, retVal, aMaxRows, columns);
        return retVal;
    }

    public void listWithWhere(YFCDBContext context,PLTQueryBuilder pltQryBuilder,List aList,int aMaxRows) throws YFCDBException {
        listWithWhere(context, pltQryBuilder, aList,aMaxRows,null);
    }

    public void listWithWhere(YFCDBContext context,PLTQueryBuilder pltQryBuilder,List aList,int aMaxRows, Set columns) {
        super.listEntitiesWithWhereClause(context, pltQryBuilder, aList,aMaxRows, columns);
    }

    /**
     * The column set to read is whatever getColumnSetAfterExclusion leaves after removing
     * columnsToExclude; that set then flows into the ordinary column-restricted list.
     */
    public List<YFS_Category_Item> listWithWhereExcludeColumns(YFCDBContext context, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set<String> columnsToExclude ) {
        Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
        return listWithWhere(context, pltQryBuilder, aMaxRows, columns);

    }

    /**
     * Reads every column except the six audit columns named in dbHouseKeepingColumns, so the
     * returned entities have no loaded values for those fields.
     */
    public List<YFS_Category_Item> listWithWhereWithoutHKFields(YFCDBContext context, PLTQueryBuilder pltQryBuilder, int aMaxRows  ) {
        return listWithWhereExcludeColumns(context, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
    }  

    /**
     * Builder counterpart of the uncommitted-read list, with the same save, switch and
     * restore-in-finally sequence.
     */
    public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows) {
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
     * Reads at most aMaxRows rows. rnum is tested before rs.next(), so the cursor never moves past
     * the limit; with aMaxRows 2 and five rows, two entities are added and the cursor stays on row
     * 2. With aMaxRows 0 nothing is read. The column list is read from the metadata once, at the
     * first row, and reused for the rest. The loop also stops if add returns false.
     */
    public void getListFromRS(YFCDBContext context, ResultSet rs, List objectlist, int aMaxRows) throws SQLException {
        int rnum = 0;

        rs.getMetaData();
        boolean keepGoing = true;
        List columnNames = null;
        while (rnum < aMaxRows && rs.next() && keepGoing) {
            if (null == columnNames) {
                columnNames = getColumns(rs.getMetaData());

            }
            keepGoing = objectlist.add(getObjectFromRS(context, rs, columnNames));
            rnum++;
        }
    }

    protected YFCEntity getObjectFromRS(YFCDBContext dbContext, ResultSet rs, boolean forUpdate) throws SQLException {
    	YFS_Category_Item retVal = (YFS_Category_Item)getObjectFromRS(dbContext, rs);
        return retVal;
    }

    /**
     * Marks the entity as not new, so updateRecursive will update it rather than insert it. The
     * context's auditor, if any, is attached as a property-change listener before the fields are
     * filled. The filling in the four-argument mapper writes fields directly, not through setters.
     */
    public YFCEntity getObjectFromRS(YFCDBContext context, ResultSet rs) throws SQLException {
        YFS_Category_ItemBase retVal = YFS_Category_Item.newInstance(context);
        retVal.setNewRecord(false);
        if (context.getAuditor() != null) {
            retVal.addPropertyChangeListener(context.getAuditor());
        }
        getObjectFromRS(context, rs, retVal);
        return ((YFS_Category_Item)retVal);


    }
    /**
     * Same as the two-argument form, but it takes the column list from the caller, so
     * getListFromRS does not read the metadata again for every row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext context, ResultSet rs, List colNames) throws SQLException {
        YFS_Category_ItemBase retVal = YFS_Category_Item.newInstance(context);
        retVal.setNewRecord(false);
        if (context.getAuditor() != null) {
            retVal.addPropertyChangeListener(context.getAuditor());
        }
        getObjectFromRS(context, rs, retVal,colNames);
        return ((YFS_Category_Item)retVal);
    }

    /**
     * Reads the result-set metadata again on every call. Callers handling many rows use the form
     * that takes a precomputed column list.
     */
    public void getObjectFromRS(YFCDBContext context,ResultSet rs,YFCEntity o) throws SQLException {



        java.util.List columnNames = getColumns(rs.getMetaData());
        getObjectFromRS(context,rs,o,columnNames);


    }

    /**
     * Maps each result column to a field by position. A column name that matches none of the ten
     * is skipped. Each match sets the loadedFlags bit with the same 0 to 9 numbering used by the
     * write paths. String values are trimmed, so they need to be non-null: rs.getString gives null
     * for SQL NULL, and trim on null throws NullPointerException.
     */
    public void getObjectFromRS(YFCDBContext context,ResultSet rs,YFCEntity o,List columnNames) throws SQLException {

        YFS_Category_ItemBase retVal = (YFS_Category_ItemBase)o;

        // JDBC column indices start at 1. i advances in the loop header, so it stays in step with
        // the iterator even when a column is skipped.
        int i = 1;
        for (Iterator j = columnNames.iterator(); j.hasNext(); i++) {
            String colName = (String) j.next();
            // Column names are interned in getColumns, so identity comparison is enough
        	if ("CATEGORY_ITEM_KEY" == colName) {
                retVal.category_Item_Key = rs.getString(i).trim();
                retVal.loadedFlags.set(0);
            }
            else if ("CATEGORY_KEY" == colName) {
                retVal.category_Key = rs.getString(i).trim();
                retVal.loadedFlags.set(1);
            }
            else if ("ITEM_KEY" == colName) {
                retVal.item_Key = rs.getString(i).trim();
                retVal.loadedFlags.set(2);
            }
            else if ("LOCKID" == colName) {
                // JDBC getLong returns 0 for a SQL NULL, so a null LOCKID loads as 0.
                retVal.lockid = rs.getLong(i);
                retVal.loadedFlags.set(3);
            }
            else if ("CREATETS" == colName) {
                retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
                retVal.loadedFlags.set(4);
            }
            else if ("MODIFYTS" == colName) {
                retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
                retVal.loadedFlags.set(5);
            }
            else if ("CREATEUSERID" == colName) {
                retVal.createuserid = rs.getString(i).trim();
                retVal.loadedFlags.set(6);
            }
            else if ("MODIFYUSERID" == colName) {
                retVal.modifyuserid = rs.getString(i).trim();
                retVal.loadedFlags.set(7);
            }
            else if ("CREATEPROGID" == colName) {
                retVal.createprogid = rs.getString(i).trim();
                retVal.loadedFlags.set(8);
            }
            else if ("MODIFYPROGID" == colName) {
                retVal.modifyprogid = rs.getString(i).trim();
                retVal.loadedFlags.set(9);
            }


        }



    }

    /**
     * Names are upper-cased and interned so that the identity comparisons in the mapper match the
     * interned string literals. A null name is kept as null, so every later name stays at its JDBC
     * position.
     */
    public List getColumns(ResultSetMetaData rsmd) throws SQLException {
        List l = new ArrayList();
        int colCount = rsmd.getColumnCount();
        for (int i = 1; i <= colCount; i++) {
            String colName = rsmd.getColumnName(i);
            colName = colName == null ? null : colName.toUpperCase().intern();
            l.add(colName);
        }
        return l;
    }

    /**
     * Please note that any changes done here must also be done for PS
     * methods : getWhereClausePS and getIntersectingClausePS.
     */
    public String getWhereClause(YFCElement element,String tableCode) {
        // Each attribute present on the element adds one column condition. Every helper call takes
        // the current notFirst and returns it updated, so AND appears only between conditions. An
        // Intersect child then adds an OR group, and addAdvancedWhereClause may add more. The
        // result is wrapped in " ( ... ) ", or is "" when nothing matched.
        StringBuffer sbuf = new StringBuffer();
        //Determines if a operator is needed to be used in the where clause or not.
        //If this is false, then no operator will be issued, and if true, then
        //an operation ("AND") will be issued before this data item is added.
        boolean notFirst = false;
        // The order of these calls fixes the order of the conditions in the text. It follows the
        // column order and is repeated in getWhereClausePS.
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, sbuf, "Category_Item_Key", "CategoryItemKey", element, "AND", "CATEGORY_ITEM_KEY", false, "null", false, notFirst, false, null,false);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, sbuf, "Category_Key", "CategoryKey", element, "AND", "CATEGORY_KEY", false, "null", false, notFirst, false, null,false);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, sbuf, "Item_Key", "ItemKey", element, "AND", "ITEM_KEY", false, "null", false, notFirst, false, null,false);
        notFirst = addWhereClauseForNonDateDT
            ("long",tableCode, sbuf, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false, null,false);
        // The two timestamp columns go through the date helper instead. Its leading false selects
        // the String buffer form; the PS version passes true.
        notFirst = addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Createts",
                                          element,"AND", "CREATETS", false , false, notFirst);
        notFirst = addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Modifyts",
                                          element,"AND", "MODIFYTS", false , false, notFirst);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, sbuf, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null,false);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false, null,false);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, sbuf, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false, null,false);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null,false);

        // The attributes of an Intersect child are ORed together by getIntersectingClause, and the
        // group is joined to the rest with AND. For example, an Intersect that carries both
        // CategoryKey and ItemKey yields one parenthesized group matching rows with either value.
        YFCElement intersect = element.getChildElement("Intersect");
        if (intersect != null) {    
            String sIntersectWith = getIntersectingClause(intersect,tableCode);
            if (!isVoid(sIntersectWith)) {
                if (notFirst) {
                    sbuf.append(" AND ").append(sIntersectWith).append(" ");
                } else {
                    sbuf.append(" ").append(sIntersectWith).append(" ");
                    notFirst = true;
                }
            }
        }

        addAdvancedWhereClause(sbuf,element,tableCode);

        // Only a non-empty clause is parenthesized. An element with no usable attributes therefore
        // gives an empty string, which callers can test with isVoid.
        if (sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }

        return sbuf.toString();
    }

    /**
     * Covers the same ten columns as getWhereClause, but joined with OR. It is called only for the
     * Intersect child.
     */
    public String getIntersectingClause(YFCElement element, String tableCode) {
        StringBuffer sbuf = new StringBuffer();
        //See getWhereClause for the usage of "notFirst".
        boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, sbuf,"Category_Item_Key", "CategoryItemKey",element,"OR","CATEGORY_ITEM_KEY",false,"null",false,notFirst,false,null,false);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, sbuf,"Category_Key", "CategoryKey",element,"OR","CATEGORY_KEY",false,"null",false,notFirst,false,null,false);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, sbuf,"Item_Key", "ItemKey",element,"OR","ITEM_KEY",false,"null",false,notFirst,false,null,false);
        notFirst = addWhereClauseForNonDateDT
            ("long",tableCode, sbuf,"Lockid", "Lockid",element,"OR","LOCKID",false,"null",false,notFirst,false,null,false);
        notFirst = addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Createts",
                                          element,"OR", "CREATETS", false , false, notFirst);
        notFirst = addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Modifyts",
                                          element,"OR", "MODIFYTS", false , false, notFirst);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, sbuf,"Createuserid", "Createuserid",element,"OR","CREATEUSERID",false,"null",false,notFirst,false,null,false);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, sbuf,"Modifyuserid", "Modifyuserid",element,"OR","MODIFYUSERID",false,"null",false,notFirst,false,null,false);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, sbuf,"Createprogid", "Createprogid",element,"OR","CREATEPROGID",false,"null",false,notFirst,false,null,false);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, sbuf,"Modifyprogid", "Modifyprogid",element,"OR","MODIFYPROGID",false,"null",false,notFirst,false,null,false);

        // Parenthesize even if sbuf has just one OR clause
        if (sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }

        return sbuf.toString();
    }
    /**
     * Looks only at an Intersect child, which it hands to getExtendedIntersectingClause. A
     * non-empty result is wrapped in parentheses as in getWhereClause.
     */
    public String getExtendedWhereClause(YFCElement element,String tableCode) {
        StringBuffer sbuf = new StringBuffer();
        //Determines if a operator is needed to be used in the where clause or not.
        //If this is false, then no operator will be issued, and if true, then
        //an operation ("AND") will be issued before this data item is added.
        boolean notFirst = false;
        YFCElement intersect = element.getChildElement("Intersect");
        if (intersect != null) {    
            String sIntersectWith = getExtendedIntersectingClause(intersect,tableCode);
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
        //See getWhereClause for the usage of "notFirst".
        boolean notFirst = false;
        if (sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }

        return sbuf.toString();
    }
    /**
     * Please note that any changes done here must also be done for String
     * methods : getWhereClause and getIntersectingClause
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode) {
        // Builds the bound-parameter twin of getWhereClause, adding the same columns in the same
        // order. The last argument of addWhereClauseForNonDateDT is true for the three key columns
        // and false for Lockid and the audit strings, and that split has to stay in step with
        // getIntersectingClausePS.
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        //Determines if a operator is needed to be used in the where clause or not.
        //If this is false, then no operator will be issued, and if true, then
        //an operation ("AND") will be issued before this data item is added.
        boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, pltQueryBuilder, "Category_Item_Key", "CategoryItemKey", element, "AND", "CATEGORY_ITEM_KEY", false, "null", false, notFirst, false, null,false,true);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, pltQueryBuilder, "Category_Key", "CategoryKey", element, "AND", "CATEGORY_KEY", false, "null", false, notFirst, false, null,false,true);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, pltQueryBuilder, "Item_Key", "ItemKey", element, "AND", "ITEM_KEY", false, "null", false, notFirst, false, null,false,true);
        notFirst = addWhereClauseForNonDateDT
            ("long",tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false, null,false,false);
        notFirst = addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",
                                          element,"AND", "CREATETS", false , false, notFirst);
        notFirst = addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",
                                          element,"AND", "MODIFYTS", false , false, notFirst);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null,false,false);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false, null,false,false);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false, null,false,false);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null,false,false);

        YFCElement intersect = element.getChildElement("Intersect");
        if (intersect != null) {    
            PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect,tableCode);
            // getIntersectingClausePS returns an empty builder rather than null when nothing
            // matched. hasQueryAdded is therefore what keeps an empty "()" group out of the query.
            if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() ) {

                if (notFirst) {
                    pltQueryBuilder.appendAND().
                    appendQueryBuilder(qryIntersectWith);
                } else {
                    pltQueryBuilder.
                    appendQueryBuilder(qryIntersectWith);
                    notFirst = true;
                }
            }
        }

        addAdvancedWhereClause(pltQueryBuilder,element,tableCode);

        // A new builder is filled as open parenthesis, body, close parenthesis, so the wrapping
        // lands around the whole condition. When nothing was added, this empty builder is returned
        // instead of null.
        PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
        if (pltQueryBuilder.hasQueryAdded()) {
            queryBuilder.appendOpenParenthesis().
            appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
        }
        return queryBuilder;
    }

    /**
     * Please note that any changes done here must also be done for String
     * methods : getWhereClause and getIntersectingClause
     */
    public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
        // The OR twin of getIntersectingClause, with the same per-column last-argument split as
        // getWhereClausePS. It is wrapped in parentheses only when something was added.
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        //See getWhereClause for the usage of "notFirst".
        boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, pltQueryBuilder,"Category_Item_Key", "CategoryItemKey",element,"OR","CATEGORY_ITEM_KEY",false,"null",false,notFirst,false,null,false,true);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, pltQueryBuilder,"Category_Key", "CategoryKey",element,"OR","CATEGORY_KEY",false,"null",false,notFirst,false,null,false,true);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, pltQueryBuilder,"Item_Key", "ItemKey",element,"OR","ITEM_KEY",false,"null",false,notFirst,false,null,false,true);
        notFirst = addWhereClauseForNonDateDT
            ("long",tableCode, pltQueryBuilder,"Lockid", "Lockid",element,"OR","LOCKID",false,"null",false,notFirst,false,null,false,false);
        notFirst = addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",
                                          element,"OR", "CREATETS", false , false, notFirst);
        notFirst = addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",
                                          element,"OR", "MODIFYTS", false , false, notFirst);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, pltQueryBuilder,"Createuserid", "Createuserid",element,"OR","CREATEUSERID",false,"null",false,notFirst,false,null,false,false);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, pltQueryBuilder,"Modifyuserid", "Modifyuserid",element,"OR","MODIFYUSERID",false,"null",false,notFirst,false,null,false,false);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, pltQueryBuilder,"Createprogid", "Createprogid",element,"OR","CREATEPROGID",false,"null",false,notFirst,false,null,false,false);
        notFirst = addWhereClauseForNonDateDT
            ("String",tableCode, pltQueryBuilder,"Modifyprogid", "Modifyprogid",element,"OR","MODIFYPROGID",false,"null",false,notFirst,false,null,false,false);


        PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
        if (pltQueryBuilder.hasQueryAdded()) {
            queryBuilder.appendOpenParenthesis().
            appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
        }
        return queryBuilder;
    }

    /**
     * Unlike getExtendedWhereClause, this builder form returns the Intersect part without wrapping
     * it in parentheses.
     */
    public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element,String tableCode) {
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        //Determines if a operator is needed to be used in the where clause or not.
        //If this is false, then no operator will be issued, and if true, then
        //an operation ("AND") will be issued before this data item is added.
        boolean notFirst = false;
        YFCElement intersect = element.getChildElement("Intersect");
        if (intersect != null) {    
            PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect,tableCode);
            if (!isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded() ) {
                if (notFirst) {
                    pltQueryBuilder.appendAND().
                    appendQueryBuilder(sIntersectWith);
                } else {
                    pltQueryBuilder.
                    appendQueryBuilder(sIntersectWith);
                    notFirst = true;
                }
            }
        }

        return pltQueryBuilder;
    }

    public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        //See getWhereClause for the usage of "notFirst".
        boolean notFirst = false;
        return pltQueryBuilder;
    }    

    /**
     * useQryBldr chooses between the bound-value clause and the literal text clause. Both node
     * forms take "YFS_CATEGORY_ITEM  YFS_CATEGORY_ITEM" as their table text, which is the table
     * name followed by its code as alias. Context and table name are set on the node after either
     * branch.
     */
    protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {
        YFCQueryBuilder.EntityNode retVal = null;



        if (useQryBldr) {
            PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
            pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
            retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(), pltQueryBuilder, null); 
        } else {

            StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));
            retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(), sWhereClause.toString(), null); 
        }
        retVal.setContext(ctx);
        retVal.setTableName(getTableName());
        return retVal;
    }
    /**
     * Starts from this table's node. For an Item or Category child element, the home of that table
     * builds a where node from the child, and the node is attached with its join condition. A
     * query element with a Category child thus adds a YFS_CATEGORY node linked on CATEGORY_KEY,
     * whose own conditions come from that child's attributes.
     */
    public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {

        // Clause for the main table
        YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);


        // Checks for parent table where clause
        YFCElement ItemElement = element.getChildElement("Item");
        if(ItemElement != null) {
            YFCQueryBuilder.EntityNode ItemNode = YFS_ItemDBHome.getInstance().getWhereClauseNode(ctx, ItemElement, useQryBldr);
            // The join condition, the parent column and the child XML attribute all name the same
            // ITEM_KEY link, in SQL, column and attribute form.
            ItemNode.setRelationShip("YFS_CATEGORY_ITEM.ITEM_KEY=YFS_ITEM.ITEM_KEY");
            ItemNode.setParentColumns("ITEM_KEY");
            ItemNode.setChildXMLAttrs("ItemKey");
            ItemNode.setDBHome(YFS_ItemDBHome.getInstance());
            retVal.addChild(ItemNode);
        }

        YFCElement CategoryElement = element.getChildElement("Category");
        if(CategoryElement != null) {
            YFCQueryBuilder.EntityNode CategoryNode = YFS_CategoryDBHome.getInstance().getWhereClauseNode(ctx, CategoryElement, useQryBldr);
            // Same linking for the Category child, here on CATEGORY_KEY.
            CategoryNode.setRelationShip("YFS_CATEGORY_ITEM.CATEGORY_KEY=YFS_CATEGORY.CATEGORY_KEY");
            CategoryNode.setParentColumns("CATEGORY_KEY");
            CategoryNode.setChildXMLAttrs("CategoryKey");
            CategoryNode.setDBHome(YFS_CategoryDBHome.getInstance());
            retVal.addChild(CategoryNode);
        }



        return retVal;

    }

    /**
     * Maps to the private select as forUpd false and wait false. The ForUpd variants pass true and
     * false, and the ForUpdWait variants pass true and true.
     */
    public YFS_Category_Item selectWithPK(YFCDBContext dbContext, String category_Item_Key) throws YFCDBException {
        return selectWithPK(dbContext, category_Item_Key, false, false, null);
    }

    public YFS_Category_Item selectWithPKForUpd(YFCDBContext dbContext, String category_Item_Key) throws YFCDBException {
        return selectWithPK(dbContext, category_Item_Key, true, false, null);
    }
    public YFS_Category_Item selectWithPKForUpdWait(YFCDBContext dbContext, String category_Item_Key) throws YFCDBException {
        return selectWithPK(dbContext, category_Item_Key, true, true, null);
    }
    public YFS_Category_Item selectWithPK(YFCDBContext dbContext, String category_Item_Key, Set columns) throws YFCDBException {
        return selectWithPK(dbContext, category_Item_Key, false, false, columns);
    }

    public YFS_Category_Item selectWithPKForUpd(YFCDBContext dbContext, String category_Item_Key, Set columns) throws YFCDBException {
        return selectWithPK(dbContext, category_Item_Key, true, false, columns);
    }
    public YFS_Category_Item selectWithPKForUpdWait(YFCDBContext dbContext, String category_Item_Key, Set columns) throws YFCDBException {
        return selectWithPK(dbContext, category_Item_Key, true, true, columns);
    }


    /**
     * Builds " WHERE (YFS_CATEGORY_ITEM.CATEGORY_ITEM_KEY = ?)" with one bound YFCAttrType. The
     * key passes through fixKeyAttribute before binding, and the key value never enters the SQL
     * text.
     */
    private YFS_Category_Item selectWithPK(YFCDBContext dbContext, String category_Item_Key, boolean forUpd, boolean wait, Set columns) throws YFCDBException {

        StringBuffer sbuf = new StringBuffer();
        Object[] arr = new Object[1];

        sbuf.append(" WHERE (");

        // Primary Key
        sbuf.append(getTableCode()).append(".CATEGORY_ITEM_KEY = ?");
        arr[0] = new YFCAttrType("CategoryItemKey", fixKeyAttribute(category_Item_Key), "String");
        sbuf.append(")");
        String whereClause = sbuf.toString();

        return (YFS_Category_Item) selectEntityWithWhereClausePS(dbContext, whereClause, forUpd, wait, columns, arr);

    }

    /**
     * A CategoryItemKey attribute wins. Otherwise, if either CategoryKey or ItemKey is non-void,
     * both are bound together under AND, and the missing one is still bound with whatever
     * getAttribute returned. With none of these the method returns null without a query, even when
     * SelectMethod holds an unknown value.
     */
    public YFS_Category_Item selectWithKey(YFCDBContext dbContext, YFCElement element) {

        String whereClause = null;

        Object[] arr = null;

        if(!isVoid(element.getAttribute("CategoryItemKey"))) {

            // Primary Key 
            whereClause = " WHERE (" + getTableCode() + ".CATEGORY_ITEM_KEY = ?)";
            // count is first used as the array size and then reset to 0 to serve as the write
            // index into arr.
            int count = 1;
            arr = new Object[count];
            count = 0;


            arr[count++] = new YFCAttrType("CategoryItemKey", fixKeyAttribute(element.getAttribute("CategoryItemKey")), "String");

        } else if(!isVoid(element.getAttribute("CategoryKey")) || !isVoid(element.getAttribute("ItemKey"))) {

            // Unique Column 
            whereClause = " WHERE (" + getTableCode() + ".CATEGORY_KEY = ? AND " + getTableCode() + ".ITEM_KEY = ?)";
            int count = 2;
            arr = new Object[count];
            count = 0;


            arr[count++] = new YFCAttrType("CategoryKey", fixKeyAttribute(element.getAttribute("CategoryKey")), "String");
            arr[count++] = new YFCAttrType("ItemKey", fixKeyAttribute(element.getAttribute("ItemKey")), "String");

        }


        if (whereClause == null) {
            return null;
        }

        String selectMethod = element.getAttribute("SelectMethod");

        // An absent SelectMethod or NONE gives a plain read, NO_WAIT reads for update without
        // waiting, and WAIT reads for update and waits. Any other value throws YFCException
        // YCP0450.
        if (selectMethod == null || "NONE".equals(selectMethod)) {
            return (YFS_Category_Item) selectEntityWithWhereClausePS(dbContext, whereClause, false, false, null, arr);
        }

        else if ("NO_WAIT".equals(selectMethod)) {
            return (YFS_Category_Item) selectEntityWithWhereClausePS(dbContext, whereClause, true, false, null, arr);
        }
        else if ("WAIT".equals(selectMethod)) {
            return (YFS_Category_Item) selectEntityWithWhereClausePS(dbContext, whereClause, true, true, null, arr);
        }
        throw new YFCException("YCP0450");

    }


    /**
     * Casts and delegates. The typed overload below does the work.
     */
    public void insert(YFCDBContext dbContext, YFCEntity aDBObject) throws YFCDBException {
        insert(dbContext, (YFS_Category_ItemBase)aDBObject);
    }
    /**
     * The key is assigned before anything else, so the row already has its key when the entity's
     * insertNoKeyGen runs. The context is attached only if the entity has none yet.
     */
    public void insert(YFCDBContext dbContext, YFS_Category_ItemBase aDBObject) throws YFCDBException {
        processKeyForInsert(dbContext, aDBObject);


        if (aDBObject.getDBContext() == null)
            aDBObject.setDBContext(dbContext);

        updateHangoffRecursive(dbContext,aDBObject);
        aDBObject.insertNoKeyGen();

    }

    /**
     * Acts only when the key is void. It then takes a key from getKey for this table and stamps
     * both timestamps with the database date. When the caller supplies a key, the timestamps are
     * left alone here, and setDefaults later fills any that are still null.
     */
    private void processKeyForInsert(YFCDBContext dbContext, YFS_Category_ItemBase aDBObject) {

        // Autogenerate a category_Item_Key if it is void
        if(isVoid(aDBObject.getCategory_Item_Key()))
        {
            aDBObject.setCategory_Item_Key(getKey(dbContext, this.getTableName()));

            //Populate the Create and Modify Timestamp
            aDBObject.setCreatets(YTimestamp.newTimestamp(dbContext.getDBDate().getTime()));
            aDBObject.setModifyts(YTimestamp.newTimestamp(dbContext.getDBDate().getTime()));
        }

    }

    /**
     * Null string columns become a single space, not SQL NULL, and null timestamps become the
     * database date. Fields are written directly, not through setters.
     */
    protected void setDefaults(YFCDBContext dbContext, YFS_Category_ItemBase obj) {
        if(obj.category_Item_Key == null)
           obj.category_Item_Key = " ";


        if(obj.category_Key == null)
           obj.category_Key = " ";


        if(obj.item_Key == null)
           obj.item_Key = " ";


        if(obj.lockid == 0)
           obj.lockid = 0;


        if(obj.createts == null)
        	obj.createts = YTimestamp.newTimestamp(dbContext.getDBDate().getTime());


        if(obj.modifyts == null)
        	obj.modifyts = YTimestamp.newTimestamp(dbContext.getDBDate().getTime());


        if(obj.createuserid == null)
           obj.createuserid = " ";


        if(obj.modifyuserid == null)
           obj.modifyuserid = " ";


        if(obj.createprogid == null)
           obj.createprogid = " ";


        if(obj.modifyprogid == null)
           obj.modifyprogid = " ";


    } 

    /**
     * Order: the suppressHistory guard (YCP0440), preInsert, the before extensions, then prepare,
     * bind and execute. Exactly one row must be affected, otherwise YFC0011 is thrown with the
     * statement text. The change flags are reset and postInsert runs only after that. A
     * SQLException is turned into a YFCDBException that carries the SQL log. The timer and
     * statement are closed in finally, and the after extensions run only on success.
     */
    public void insertNoKeyGen(YFCDBContext ctx, YFS_Category_ItemBase aDBObject) throws YFCDBException {
        if(suppressHistory(ctx,"insert")) {
            throw new YFCException("YCP0440");
        }
        preInsert(ctx,aDBObject);

        if(!DISABLE_EXTENSIONS)
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_INSERT, aDBObject);

        // Get Prepared Statement 
        String insertStmt = getInsertPreparedStatementString();
        startTimer("YFS_Category_ItemDBHome.insert");
        // Log the statement without the values
        String sqlLog = sqlLogForInsertNoKeyGen(aDBObject,false);

        PreparedStatement pstmt = null;
        try {
            pstmt = prepareCall(ctx,insertStmt);
            // Set values
            setValuesOnInsertPreparedStatement(pstmt, aDBObject);
            if(pstmt.executeUpdate()!=1) {
                YFCException yex = new YFCException("YFC0011");
                yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt +
                        "]");
                throw yex;
            }
            // reset flags
            resetFlagsPostInsert(aDBObject);
            postInsert(ctx,aDBObject);
        } catch (SQLException ex) {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), this.getTableCode());
            if (sqlLog == null) {
                sqlLog = sqlLogForInsertNoKeyGen(aDBObject,true);
            }
            dbex.setSqlStatement(sqlLog);
            throw dbex;
        } finally {
            endTimer("YFS_Category_ItemDBHome.insert", insertStmt);	    
            closeStatement(pstmt);
        }

        if(!DISABLE_EXTENSIONS)
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_INSERT, aDBObject);
    }

    /**
     * Renders the same ten columns as the prepared insert, with their values written inline in
     * quotes. It is used only as log text. Void timestamps appear as the null-timestamp string,
     * the same value the binding step writes.
     */
    protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
        YFS_Category_ItemBase aDBObject = (YFS_Category_ItemBase)entity;
        StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ")
        .append(getSQLComment()).append(" INTO ").append(this.getTableName()).
        append("(CATEGORY_ITEM_KEY,CATEGORY_KEY,ITEM_KEY,LOCKID" + 
         ",CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
        istmt.append(" ( ");

        istmt.append("'").append(fixDBStringForPS(aDBObject.category_Item_Key)).append("'");

        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.category_Key)).append("'");

        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Key)).append("'");

        istmt.append(",").append(aDBObject.lockid);

        istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.createts) ? YTimestamp.getNullTimestamp().getString()
         :aDBObject.createts.getString()).append("'");

        istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.modifyts) ? YTimestamp.getNullTimestamp().getString()
         :aDBObject.modifyts.getString()).append("'");

        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");

        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");

        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");

        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");

        istmt.append("  ) ");

        return istmt.toString();
    }
    /**
     * Ten columns and ten placeholders. Their order must match the indices 1 to 10 used in
     * setValuesOnInsertPreparedStatement.
     */
    protected String getInsertPreparedStatementString() {
        String insertStmt = "INSERT  " + getSQLComment() + "  INTO " + this.getTableName() + "(CATEGORY_ITEM_KEY,CATEGORY_KEY,ITEM_KEY,LOCKID" + 
        ",CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values"
        + " (?,?,?,?,?,?,?,?,?,?)";
        return insertStmt;
    }

    protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {

        // Get Prepared Statement 
        String insertStmt = getInsertPreparedStatementString();
        return prepareCall(ctx,insertStmt);
    }


    /**
     * Bits 6 to 9 record whether the caller set each audit field. An unset or void field is filled
     * from the context's user or program id. For example, a caller that set Createuserid to
     * "batch" keeps it, while an untouched Modifyuserid gets ctx.getUserID(). Lockid always
     * restarts at 0 for a new row.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_Category_ItemBase aDBObject) {


        if(!aDBObject.flags.get(7) || YFCCommon.isVoid(aDBObject.modifyuserid))
            aDBObject.setModifyuserid(ctx.getUserID());

        if(!aDBObject.flags.get(6) || YFCCommon.isVoid(aDBObject.createuserid))
            aDBObject.setCreateuserid(ctx.getUserID());

        if(!aDBObject.flags.get(9) || YFCCommon.isVoid(aDBObject.modifyprogid))
            aDBObject.setModifyprogid(ctx.getProgID());

        if(!aDBObject.flags.get(8) || YFCCommon.isVoid(aDBObject.createprogid))
            aDBObject.setCreateprogid(ctx.getProgID());

        //Reset the lockid to 0
        aDBObject.setLockid(0L);
    }

    /**
     * The audit ids are filled before setDefaults, so the blank defaults only reach fields that
     * are still null afterwards.
     */
    private void preInsert(YFCDBContext ctx, YFS_Category_ItemBase aDBObject) {
        setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
        setDefaults(ctx,aDBObject);
        // Set String Defaults
        setStringDefaults(aDBObject); 
        // Set Number Defaults
        setNumberDefaults(aDBObject);
    }

    /**
     * Runs the same key generation and default filling as the single-row insert, so rows inserted
     * through the inherited batch path get the same key and default rules.
     */
    @Override
    protected void preBatchInsert(YFCDBContext ctx,	YFCEntity entity) {
        YFS_Category_ItemBase aDBObject = (YFS_Category_ItemBase)entity;

        processKeyForInsert(ctx, aDBObject);

        preInsert(ctx, aDBObject);
    }

    /**
     * Binds in column order 1 to 10, matching getInsertPreparedStatementString. A void timestamp
     * is written as the YTimestamp null timestamp, not as SQL NULL.
     */
    protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt,YFCEntity entity) throws SQLException  {
        YFS_Category_ItemBase aDBObject = (YFS_Category_ItemBase)entity;
        pstmt.setString(1,fixDBStringForPS(aDBObject.category_Item_Key,false));
        pstmt.setString(2,fixDBStringForPS(aDBObject.category_Key,false));
        pstmt.setString(3,fixDBStringForPS(aDBObject.item_Key,false));
        pstmt.setLong(4,aDBObject.lockid);
        if (YFCCommon.isVoid(aDBObject.createts)) {
            pstmt.setTimestamp(5, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
        } else {
            pstmt.setTimestamp(5, new Timestamp(aDBObject.createts.getTime()));
        }
        if (YFCCommon.isVoid(aDBObject.modifyts)) {
            pstmt.setTimestamp(6, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
        } else {
            pstmt.setTimestamp(6, new Timestamp(aDBObject.modifyts.getTime()));
        }
        pstmt.setString(7,fixDBStringForPS(aDBObject.createuserid,false));
        pstmt.setString(8,fixDBStringForPS(aDBObject.modifyuserid,false));
        pstmt.setString(9,fixDBStringForPS(aDBObject.createprogid,false));
        pstmt.setString(10,fixDBStringForPS(aDBObject.modifyprogid,false));
    }

    // Set Date/TimeStamp Defaults For insert


    protected void setDBDates(YFCDBContext dbContext,YFS_Category_ItemBase obj) {

        // Unlike setDefaults, this fills the timestamps through the setters.
        if(obj.createts == null)
           obj.setCreatets(YTimestamp.newTimestamp(dbContext.getDBDate().getTime()));

        if(obj.modifyts == null)
           obj.setModifyts(YTimestamp.newTimestamp(dbContext.getDBDate().getTime()));
    }


    /**
     * Gives the same single-space defaults for null strings as setDefaults. preInsert calls it
     * after setDefaults.
     */
    protected void setStringDefaults(YFS_Category_ItemBase obj) {

        if(obj.category_Item_Key == null)
           obj.category_Item_Key = " ";

        if(obj.category_Key == null)
           obj.category_Key = " ";

        if(obj.item_Key == null)
           obj.item_Key = " ";

        if(obj.createuserid == null)
           obj.createuserid = " ";

        if(obj.modifyuserid == null)
           obj.modifyuserid = " ";

        if(obj.createprogid == null)
           obj.createprogid = " ";

        if(obj.modifyprogid == null)
           obj.modifyprogid = " ";


    }
    protected void setNumberDefaults(YFS_Category_ItemBase obj) {



    } 

    /**
     * The in-progress flags stop re-entry when related objects lead back to this one. The Item and
     * Category parents are saved first, and their keys are then copied into this row's foreign
     * keys, so it points at the parents' current keys. After that a new record is inserted and an
     * existing one updated. The flag is cleared in finally.
     */
    public void updateRecursive(YFCDBContext dbContext, YFS_Category_ItemBase obj) throws YFCDBException {
        if (obj.updateInProgress || obj.updateHangoffInProgress)
            return;
        try {
            obj.updateInProgress = true;

            if(obj.item != null) {
                obj.item.updateRecursive();
                // Reset the foreign key
                obj.setItem_Key(obj.item.getItem_Key());
            }

            if(obj.category != null) {
                obj.category.updateRecursive();
                // Reset the foreign key
                obj.setCategory_Key(obj.category.getCategory_Key());
            }


            if (obj.isNewRecord()) {
                obj.setDBContext(dbContext);
                obj.insert();
            } else {
                if (obj.getDBContext() == null) {
                    obj.setDBContext(dbContext);
                }
                obj.update();
            }
        } finally {
            obj.updateInProgress = false;
        }
    }


    /**
     * A null newLockid makes update derive the new lockid from getNextLockId.
     */
    final void basicUpdate(YFCDBContext dbContext,YFS_Category_ItemBase aDBObject) throws YFCDBException {
        update(dbContext,aDBObject,null);
    }


    /**
     * Does nothing for null or unchanged entities. Setting lockid to -1 turns off the LOCKID
     * condition, so the row is matched by key alone.
     */
    public void updateNoCheck(YFCDBContext dbContext,YFS_Category_ItemBase aDBObject) throws YFCDBException {
        if (aDBObject == null || !aDBObject.hasChanged())
            return;
        aDBObject.setLockid(-1L);
        update(dbContext,aDBObject,null);

    }


    /**
     * The lockid the caller set becomes the stored value, and the WHERE checks the value recorded
     * by getOldValue. For example, an entity loaded with lockid 4 and then set to 9 runs with
     * WHERE LOCKID = 4 and sets LOCKID to 9. With no old value recorded, the check is off.
     */
    public void updateWithLockid(YFCDBContext dbContext,YFS_Category_ItemBase aDBObject) throws YFCDBException {
        if (aDBObject == null || !aDBObject.hasChanged())
            return;

        Long oldLockid = (Long) aDBObject.getOldValue("Lockid");
        Long newLockid = aDBObject.getLockid();
        if (oldLockid == null) {
            aDBObject.setLockid(-1L);
        } else {
            aDBObject.setLockid(oldLockid.longValue());
        }
        update(dbContext,aDBObject, newLockid);

    }

    public void update(final YFCDBContext dbContext, YFCEntity aDBObject) throws YFCDBException {
        update(dbContext, (YFS_Category_ItemBase)aDBObject);
    }
    /**
     * Attaches the context only if the entity has none, then goes through basicUpdate.
     */
    public void update(final YFCDBContext dbContext,YFS_Category_ItemBase aDBObject) throws YFCDBException {
        if (aDBObject.getDBContext() == null) {
            aDBObject.setDBContext(dbContext);
        }
        basicUpdate(dbContext,aDBObject);
    }

    /**
     * Guard (YCP0441), hangoff pass, then it returns when there is nothing to write. The modify
     * audit fields are set, and the data-security and before extensions run. The SET clause is
     * built from the flags and then bound in exactly the same order. Exactly one row must match:
     * with the LOCKID check on, a row whose lockid changed in between matches nothing, and YFC0009
     * is thrown.
     */
    final void update(final YFCDBContext ctx,final YFS_Category_ItemBase aDBObject, Long newLockid) throws YFCDBException {
        if( suppressHistory(ctx,"update")) {
            throw new YFCException("YCP0441");
        }

        updateHangoffRecursive(ctx,aDBObject);

        if(aDBObject == null || !aDBObject.hasChanged())
            return;

        // These are set before the SET clause is built. That step decides whether MODIFYTS,
        // MODIFYUSERID and MODIFYPROGID are included from flags 5, 7 and 9.
        aDBObject.setModifyprogid(ctx.getProgID());
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

        if(!DISABLE_EXTENSIONS) {
            invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_UPDATE, aDBObject);
        }
        // A lockid of -1, set by updateNoCheck or by updateWithLockid when no old value exists,
        // drops the optimistic LOCKID condition from the WHERE.
        boolean lockidCheck = aDBObject.getLockid() != -1 ? true : false;

        StringBuffer updclause = new StringBuffer();
        StringBuffer updclauseLog = new StringBuffer();
        // Get PreparedStatement to update structure excluding clobs and blobs. 
        getPreparedStatementForUpdate(aDBObject,newLockid,updclause,updclauseLog);
        // Each SET item starts with a comma, so the first character is removed. The LOCKID item is
        // always present, so the buffer is never empty; a result looks like "update ... set
        // CATEGORY_KEY = ? ,LOCKID = ? ... WHERE LOCKID = ? AND CATEGORY_ITEM_KEY= ?".
        updclause.deleteCharAt(0);
        updclause.insert(0,"update " + getSQLComment() + " " + this.getTableName() + "  set ");
        updclause.append(" WHERE ");

        updclauseLog.deleteCharAt(0);
        updclauseLog.insert(0,"update " + getSQLComment() + " " + this.getTableName() + "  set ");
        updclauseLog.append(" WHERE ");

        if (lockidCheck) {
            updclause.append(" LOCKID = ? ");
            updclause.append(" AND ");
            updclauseLog.append(" LOCKID = ? ");
            updclauseLog.append(" AND ");
        }
        updclause.append("CATEGORY_ITEM_KEY= ? ");
        updclauseLog.append("CATEGORY_ITEM_KEY= ? ");
        String updateLog = updclauseLog.toString();


        startTimer("YFS_Category_ItemDBHome.update");
        sqlLog(updateLog);

        PreparedStatement pstmt = null;
        try {
            pstmt = prepareCall(ctx ,updclause.toString());
            // Binding order must mirror getPreparedStatementForUpdate: category key, item key,
            // lockid, modifyts, modifyuserid, modifyprogid, then the WHERE values. Each value is
            // bound under the same flag and null test that added its placeholder.
            int paramIndex = 1;

            if (aDBObject.flags.get(1) && aDBObject.category_Key != null) {
                pstmt.setString(paramIndex++,fixDBStringForPS(aDBObject.category_Key,false));
            }

            if (aDBObject.flags.get(2) && aDBObject.item_Key != null) {
                pstmt.setString(paramIndex++,fixDBStringForPS(aDBObject.item_Key,false));
            } 

            // The new lockid is worked out the same way as in getPreparedStatementForUpdate, so
            // the logged value and the bound value agree.
            long lock = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
            pstmt.setLong(paramIndex++,lock);
            aDBObject.fireLockIdChange(lock);
            // Follows the MODIFYTS test in getPreparedStatementForUpdate, flag 5 and non-null, so
            // no placeholder goes unbound. A non-null but void timestamp is written as the null
            // timestamp.
            if (aDBObject.flags.get(5)) {

                if(YFCCommon.isVoid(aDBObject.modifyts)) {

                    if (aDBObject.modifyts != null) {
                        pstmt.setTimestamp(paramIndex++, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
                    }
                } else {
                    pstmt.setTimestamp(paramIndex++, new Timestamp(aDBObject.modifyts.getTime()));
                }
            }

            if (aDBObject.flags.get(7) && aDBObject.modifyuserid != null) {
                pstmt.setString(paramIndex++,fixDBStringForPS(aDBObject.modifyuserid,false));
            }

            if (aDBObject.flags.get(9) && aDBObject.modifyprogid != null) {
                pstmt.setString(paramIndex++,fixDBStringForPS(aDBObject.modifyprogid,false));
            }

            // The lockid bound in the WHERE is the entity's current value, the one the row is
            // expected to still hold.
            if (lockidCheck) {
                pstmt.setLong(paramIndex++, aDBObject.lockid);
            }
            // The primary key fills the last placeholder, CATEGORY_ITEM_KEY= ?.
            setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.category_Item_Key, false, true);

            int euRetVal = pstmt.executeUpdate();

            if(euRetVal!=1) {
                YFCException yex = new YFCException("YFC0009");
                yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
                throw yex;
            }
            // After a successful write the change flags are cleared and the in-memory lockid takes
            // the written value, so the next checked update matches the row.
            aDBObject.setFlags(false);
            aDBObject.lockid = lock;
        } catch (SQLException ex) {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), this.getTableCode());
            dbex.setSqlStatement(updateLog);
            throw dbex;
        } finally {
            endTimer("YFS_Category_ItemDBHome.update", updateLog);	    
            closeStatement(pstmt);
        }

        if(!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_UPDATE, aDBObject);
        }


    }



    /**
     * Defaults forceLockid to false, so matched rows get LOCKID = LOCKID + 1.
     */
    public int updateWithWhere(YFCDBContext ctx,YFS_Category_ItemBase aDBObject,PLTQueryBuilder pltQryBuilder) throws YFCDBException {
        return updateWithWhere(ctx,aDBObject,pltQryBuilder,false);
    }

    //Same as updateWithWhere, except that it takes in an additional parameter - "forceLockid".
    //When it is true, the lockid column is set to the lockid of the YFCEntity,
    //but only if that lockid was changed on the entity; otherwise the lockid column
    //is left as it is. When it is false, the lockid column is incremented.
    public int updateWithWhere(YFCDBContext ctx,YFS_Category_ItemBase aDBObject,PLTQueryBuilder pltQryBuilder,boolean forceLockid) throws YFCDBException {



        if(  suppressHistory(ctx,"updateWithWhere")) {

            throw new YFCException("YCP0441");
        }

        // Works on a clone, so the data-security extension and whereText operate on a copy rather
        // than the caller's builder.
        if (pltQryBuilder != null) {
            pltQryBuilder = pltQryBuilder.clone();
        }
        updateHangoffRecursive(ctx,aDBObject);


        // Returns 0 without any SQL when nothing changed.
        if(aDBObject == null || !aDBObject.hasChanged()) {

            return 0;
        }

        aDBObject.setModifyprogid(ctx.getProgID());
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

        if(!DISABLE_EXTENSIONS)
            invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
        boolean lockidCheck = aDBObject.getLockid() != -1 ? true : false;

        // Get PreparedStatement to update structure excluding clobs and blobs. 
        StringBuffer updclause = new StringBuffer();
        List clobList = null;
        List blobList = null;
        int euRetVal = 0;
        // In this method the SET values are written inline as quoted literals through fixDBString,
        // and an empty string becomes a single space. Only the where-clause values are bound,
        // through setObjectsIntoPS.
        if (aDBObject.flags.get(1) && aDBObject.category_Key != null) {
            updclause.append(",CATEGORY_KEY = ");
            updclause.append('\'');
            if (aDBObject.category_Key.length() != 0) {
                updclause.append(fixDBString(aDBObject.category_Key,false));
            } else {
                updclause.append(' ');
            }
            updclause.append('\'');
        }

        if (aDBObject.flags.get(2) && aDBObject.item_Key != null) {
            updclause.append(",ITEM_KEY = ");
            updclause.append('\'');
            if (aDBObject.item_Key.length() != 0) {
                updclause.append(fixDBString(aDBObject.item_Key,false));
            } else {
                updclause.append(' ');
            }
            updclause.append('\'');
        }


        // With forceLockid true and bit 3 set, the entity's lockid is written as a literal, for
        // example ",LOCKID = 7"; with bit 3 unset LOCKID is not touched. With forceLockid false
        // every matched row gets LOCKID + 1.
        if (forceLockid) {
            if (aDBObject.flags.get(3)) {
                updclause.append(",LOCKID = ");
                updclause.append(aDBObject.lockid);
            }
        } else {
            updclause.append(",LOCKID = LOCKID + 1");
        }
        if (aDBObject.flags.get(5) && aDBObject.modifyts != null) {
            updclause.append(",MODIFYTS = ");
            updclause.append(formatTimestamp(aDBObject.modifyts));
        }
        if (aDBObject.flags.get(7) && aDBObject.modifyuserid != null) {
            updclause.append(",MODIFYUSERID = ");
            updclause.append('\'');
            if (aDBObject.modifyuserid.length() != 0) {
                updclause.append(fixDBString(aDBObject.modifyuserid,false));
            } else {
                updclause.append(' ');
            }
            updclause.append('\'');
        }

        if (aDBObject.flags.get(9) && aDBObject.modifyprogid != null) {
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
        updclause.insert(0,"update " + getSQLComment() + " " + this.getTableName() + "  set ");
        // A void builder adds no WHERE, so the update applies to every row in the table.
        if (!YFCCommon.isVoid(pltQryBuilder)) {
            updclause.append(whereText(pltQryBuilder.getWhereClause()));
        }

        startTimer("YFS_Category_ItemDBHome.update");
        sqlLog(updclause);

        PreparedStatement pstmt = null;
        try {
            pstmt = prepareCall(ctx,updclause.toString());
            if (!YFCCommon.isVoid(pltQryBuilder)) {
                super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
            }
            // Returns the number of rows affected. Unlike the single-row update, no exact count is
            // required.
            euRetVal = pstmt.executeUpdate();
            aDBObject.setFlags(false);
        } catch (SQLException ex) {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), this.getTableCode());
            dbex.setSqlStatement(updclause.toString());
            throw dbex;
        } finally {
            endTimer("YFS_Category_ItemDBHome.update", updclause.toString());	    
            closeStatement(pstmt);
        }

        return euRetVal;
    }


    /**
     * Turns off the LOCKID condition and goes straight to the three-argument delete, without
     * basicDelete's data-security call.
     */
    public void deleteNoCheck(YFCDBContext ctx, YFS_Category_ItemBase aDBObject) throws YFCDBException {
        aDBObject.setLockid(-1L);

        delete(ctx, aDBObject, true);
    }


    public void delete(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
        delete(ctx, (YFS_Category_ItemBase) aDBObject);
    }
    /**
     * Goes through basicDelete, which runs the beforeDelete data-security extensions before the
     * row delete.
     */
    public void delete(YFCDBContext ctx, YFS_Category_ItemBase aDBObject) {
        if (aDBObject.getDBContext() == null) {
            aDBObject.setDBContext(ctx);
        }
        basicDelete(ctx, aDBObject);
    }

    /**
     * The statement is DELETE ... WHERE [LOCKID = ? AND] CATEGORY_ITEM_KEY= ?. The LOCKID part is
     * left out when lockid is -1. Exactly one row must be removed, otherwise YFC0010 is thrown; a
     * stale lockid therefore fails instead of silently deleting nothing. The after extensions run
     * only on success.
     */
    public void delete(YFCDBContext ctx ,YFS_Category_ItemBase aDBObject,boolean bDeleteHangoff) {

        StringBuffer deletestmt = new StringBuffer("DELETE ").append(getSQLComment())
        .append("  FROM ").append(this.getTableName()).append(" WHERE ");

        if(suppressHistory(ctx,"delete")) {

            throw new YFCException("YCP0442");
        }

        if(!DISABLE_EXTENSIONS) 
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_DELETE, aDBObject);
        boolean lockidCheck = aDBObject.getLockid() != -1 ? true : false;
        if (lockidCheck) {
            deletestmt.append(" LOCKID = ? ");
            deletestmt.append(" AND ");
        }
        deletestmt.append("CATEGORY_ITEM_KEY= ? ");

        PreparedStatement stmt = null;
        try {
            startTimer("YFS_Category_ItemDBHome.delete");
            // Get Prepared Statement to delete
            sqlLog(deletestmt);
            stmt = prepareCall(ctx,deletestmt.toString()); 
            int parameterIndex = 1;
            // Parameters are bound in the order their placeholders appear: the lockid first when
            // checked, then the key.
            if (lockidCheck) {
                stmt.setLong(parameterIndex++, aDBObject.getLockid());
            }
            setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.category_Item_Key, false, true);
            // Execute the delete statement 
            if (stmt.executeUpdate() != 1) {
                YFCException yex = new YFCException("YFC0010");
                yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deletestmt.toString() + "]");
                throw yex;
            }

        } catch (SQLException ex) {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), this.getTableCode());
            dbex.setSqlStatement(deletestmt.toString());
            throw dbex;
        } finally {
            endTimer("YFS_Category_ItemDBHome.delete", deletestmt.toString());
            closeStatement(stmt);
        }

        if(!DISABLE_EXTENSIONS)
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_DELETE, aDBObject);
    } 


    /**
     * Deletes selected rows from database using Where clause 
     */
    public int deleteWithWhere(YFCDBContext context, PLTQueryBuilder pltQryBuilder) {

        // Clones the builder so the data-security extension and the statement text work on a copy
        // rather than the caller's builder.
        if (pltQryBuilder != null) {
            pltQryBuilder = pltQryBuilder.clone();
        }
        if(!DISABLE_EXTENSIONS)
            invokeDataSecurityExtensions(context, "beforeDeleteWithWhere", pltQryBuilder);
        StringBuffer deletestmt = new StringBuffer("DELETE ")
        .append(getSQLComment()).append("  FROM ").append(this.getTableName());
        deletestmt.append(" ");

        // With a void builder no WHERE is appended, and the delete removes every row of the table.
        if (!YFCCommon.isVoid(pltQryBuilder)) {
            deletestmt.append(whereText(pltQryBuilder.getWhereClause()));
        }


        // The guard runs after the statement text is built but before anything is prepared or
        // executed.
        if(suppressHistory(context,"deleteWithWhere")) {
            throw new YFCException("YCP0442");
        }
        PreparedStatement pstmt = null;
        int euRetVal = 0;

        try {
            startTimer("YFS_Category_ItemDBHome.delete");
            // Get Prepared Statement to delete
            sqlLog(deletestmt);
            pstmt = prepareCall(context,deletestmt.toString());
            if (!YFCCommon.isVoid(pltQryBuilder)) {
                super.setObjectsIntoPS(context, pstmt, pltQryBuilder.getColumnValues());
            }
            // Execute the delete statement
            euRetVal = pstmt.executeUpdate();
        } catch (SQLException ex) {
            YFCDBException dbex = getYFCException(context, ex, context.getDBType(), this.getTableCode());
            dbex.setSqlStatement(deletestmt.toString());
            throw dbex;
        } finally {
            endTimer("YFS_Category_ItemDBHome.delete", deletestmt.toString());
            closeStatement(pstmt);
        }

        // Returns the number of rows deleted; zero is not treated as an error here.
        return euRetVal;
    }

    /*
      Runs the data security extensions, then deletes the record.
     */
    final void basicDelete(YFCDBContext dbContext, YFS_Category_ItemBase aDBObject) throws YFCDBException {

        if(!DISABLE_EXTENSIONS)
            invokeDataSecurityExtensions(dbContext, "beforeDelete", aDBObject);

        delete(dbContext,aDBObject,true);
    }

    /**
     * Goes straight to the three-argument delete with false, so the beforeDelete data-security
     * extensions in basicDelete are not invoked.
     */
    public void purge(YFCDBContext dbContext, YFS_Category_ItemBase aDBObject) {


        delete(dbContext, aDBObject,false);

    }


    /**
     * Attaches the context if the entity has none, then lets the entity delete itself.
     */
    public void deleteRecursive(YFCDBContext dbContext, YFS_Category_ItemBase obj) throws YFCDBException{

        // Since there are no hangoff records, do a straight delete


        try 
        {

            if (obj.getDBContext() == null) {
                obj.setDBContext(dbContext);
            }
            obj.delete();

        }
        catch(Throwable e) {
            throw e;
        }
    }


    public void resetCache (YFCDBContext dbContext) 
    {


    }



    /**
     * Fills two parallel buffers: the SQL with placeholders, and a log copy with values written
     * inline. Each item begins with a comma, which the caller removes. Only category key, item
     * key, lockid and the three modify fields can appear, so the create audit columns are never
     * changed by a single-row update. The log shows the same next lockid that update binds.
     */
    private void getPreparedStatementForUpdate(YFS_Category_ItemBase aDBObject,Long newLockid, StringBuffer updclause, StringBuffer updclauseLog) {

        if (aDBObject.flags.get(1) && aDBObject.category_Key != null) {
            updclause.append(",CATEGORY_KEY = ? ");
            updclauseLog.append(",CATEGORY_KEY = ");
            updclauseLog.append('\'');
            if (aDBObject.category_Key.length() != 0) {
                updclauseLog.append(fixDBString(aDBObject.category_Key,false));
            } else {
                updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
        }

        if (aDBObject.flags.get(2) && aDBObject.item_Key != null) {
            updclause.append(",ITEM_KEY = ? ");
            updclauseLog.append(",ITEM_KEY = ");
            updclauseLog.append('\'');
            if (aDBObject.item_Key.length() != 0) {
                updclauseLog.append(fixDBString(aDBObject.item_Key,false));
            } else {
                updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
        }


        // LOCKID is added unconditionally. That guarantees at least one SET item, which the
        // caller's deleteCharAt depends on.
        updclause.append(",LOCKID = ? ");
        long lockTmp = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
        updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));        
        if (aDBObject.flags.get(5) && aDBObject.modifyts != null) {
            updclause.append(",MODIFYTS = ? ");
            updclauseLog.append(",MODIFYTS = ");
            updclauseLog.append(formatTimestamp(aDBObject.modifyts));
        }
        if (aDBObject.flags.get(7) && aDBObject.modifyuserid != null) {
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

        if (aDBObject.flags.get(9) && aDBObject.modifyprogid != null) {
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

    protected void updateHangoffRecursive(YFCDBContext ctx, YFS_Category_ItemBase obj)  throws YFCDBException{
        if(obj==null || obj.updateHangoffInProgress)
            return;

        try
        {
            obj.updateHangoffInProgress = true;


        }
        finally
        {
            obj.updateHangoffInProgress = false;
        }
    }

    /**
     * Return true if data security is enabled else false
     */
    public boolean isDataSecurityEnabled() {
        return true; 

    }


    /**
     * Runs the batching inside a pool-resolver partition labelled addToBatch, with the table code
     * added as the TableName fact. The partition is popped in finally, even when the batching
     * throws.
     */
    public void addToBatch(YFCDBContext ctx, YFS_Category_ItemBase aDBObject)
    throws YFCDBException {


        String partitionId=ctx.getPoolResolver().pushPartition("addToBatch");
        try {
            ctx.getPoolResolver().addFact("TableName", getTableCode());
            internal_addToBatch(ctx,aDBObject);
        } finally {
            ctx.getPoolResolver().popPartition(partitionId);
        }
    }



    /**
     * The statement text, built from the entity's change flags, is the key into a per-table map
     * held in the context's batch-update map. Entities with the same changed-field pattern
     * therefore share one PreparedStatement and one pending count. Each call binds and queues one
     * row. When the count reaches getBatchSize, the batch runs and the count goes back to 0. For
     * example, with size 3 the third call runs three updates.
     */
    private void internal_addToBatch(YFCDBContext ctx, YFS_Category_ItemBase aDBObject)
    throws YFCDBException {

        int counter = getBatchSize(ctx);
        int count =0;


        aDBObject.setModifyprogid(ctx.getProgID());
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

        // Get PreparedStatement to update structure excluding clobs and blobs. 
        String updstmt = getPreparedStatement(ctx,aDBObject);

        PreparedStatement pstmt = null;
        BatchHelper helper;
        Map batchUpdatemap  =  ctx.getMapForBatchUpdate();
        // The per-table map is created when absent but is stored in the context only at the end,
        // after the row has been queued.
        Map entityMap = (Map)  batchUpdatemap.get(aDBObject.getTableName());
        if (YFCCommon.isVoid(entityMap)) {
            entityMap  =  new HashMap();
        }
        helper = ( BatchHelper)  entityMap.get(updstmt);
        if (!YFCCommon.isVoid(helper)) {
            count = helper.getCount();
            pstmt = helper.getPreparedStatement();
        } else {
            helper =  new  BatchHelper();
        }
        // A statement is prepared when the helper is new or holds none, and its pending count
        // starts at 0.
        if (YFCCommon.isVoid(pstmt)) {
            try {
                count =0;
                pstmt = prepareCall(ctx, updstmt);
            } catch (SQLException ex) {
                YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), this.getTableCode());
                dbex.setSqlStatement(updstmt.toString());
                throw dbex;
            }
        }

        try {
            List clobList = null;
            List blobList = null;

            // flagCount is the next parameter index. It advances only for columns that are
            // included, so binding follows the SET order of getPreparedStatement exactly. Unlike
            // the single-row update, the create audit fields (bits 4, 6 and 8) can be included
            // here.
            int flagCount =0;
            if (aDBObject.flags.get(1) && aDBObject.category_Key != null) {
                flagCount++;
                if (aDBObject.category_Key.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.category_Key, false, true);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }

            if (aDBObject.flags.get(2) && aDBObject.item_Key != null) {
                flagCount++;
                if (aDBObject.item_Key.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.item_Key, false, true);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }

            // The new lockid comes from getNextLockId of the current value, and listeners are told
            // of it through fireLockIdChange.
            long lock = getNextLockId(aDBObject.lockid);
            flagCount++;
            pstmt.setString(flagCount, Long.toString(lock));
            aDBObject.fireLockIdChange(lock);                    
            if (aDBObject.flags.get(4) && aDBObject.createts != null) {
                flagCount++;
                pstmt.setTimestamp(flagCount, aDBObject.createts);
            }
            if (aDBObject.flags.get(5) && aDBObject.modifyts != null) {
                flagCount++;
                pstmt.setTimestamp(flagCount, aDBObject.modifyts);
            }

            if (aDBObject.flags.get(6) && aDBObject.createuserid != null) {
                flagCount++;
                if (aDBObject.createuserid.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false, false);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }
            if (aDBObject.flags.get(7) && aDBObject.modifyuserid != null) {
                flagCount++;
                if (aDBObject.modifyuserid.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }

            if (aDBObject.flags.get(8) && aDBObject.createprogid != null) {
                flagCount++;
                if (aDBObject.createprogid.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false, false);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }
            if (aDBObject.flags.get(9) && aDBObject.modifyprogid != null) {
                flagCount++;
                if (aDBObject.modifyprogid.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }


            // The last two parameters fill "CATEGORY_ITEM_KEY= ? AND LOCKID= ?": the primary key,
            // then the entity's current lockid as the expected stored value.
            flagCount++;
            setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(), false, true);
            flagCount++;
            pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));
            pstmt.addBatch();
            // count is incremented before the comparison, so the batch runs on exactly the
            // counter-th queued row. The helper then stores the count and statement for the next
            // call.
            if(counter==++count) {
                pstmt.executeBatch();
                count=0;
                pstmt.clearBatch();
            }

            helper.setCount(count);
            helper.setPreparedStatement(pstmt);
            entityMap.put(updstmt,helper);
            batchUpdatemap.put(aDBObject.getTableName(),entityMap);       

        } catch (SQLException ex) {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), this.getTableCode());
            dbex.setSqlStatement(pstmt.toString());
            throw dbex;
        }
    }

    /**
     * The text serves both as SQL and as the batch map key. With only bits 5, 7 and 9 set it is
     * "update", the SQL comment, "YFS_CATEGORY_ITEM  set LOCKID = ? ,MODIFYTS = ? ,MODIFYUSERID =
     * ? ,MODIFYPROGID = ?  WHERE CATEGORY_ITEM_KEY= ? AND LOCKID= ?".
     */
    private String getPreparedStatement(YFCDBContext ctx, YFS_Category_ItemBase aDBObject) {
        PreparedStatement pstmt = null;
        StringBuffer stmt = new StringBuffer();
        if (aDBObject.flags.get(1) && aDBObject.category_Key != null) {
            stmt.append(",CATEGORY_KEY = ? ");
        }

        if (aDBObject.flags.get(2) && aDBObject.item_Key != null) {
            stmt.append(",ITEM_KEY = ? ");
        }

        // LOCKID is always added, so the leading-comma removal below always has an item to trim.
        stmt.append(",LOCKID = ? ");
        if (aDBObject.flags.get(4) && aDBObject.createts != null) {
            stmt.append(",CREATETS = ? ");
        }
        if (aDBObject.flags.get(5) && aDBObject.modifyts != null) {
            stmt.append(",MODIFYTS = ? ");
        }
        if (aDBObject.flags.get(6) && aDBObject.createuserid != null) {
            stmt.append(",CREATEUSERID = ? ");
        }
        if (aDBObject.flags.get(7) && aDBObject.modifyuserid != null) {
            stmt.append(",MODIFYUSERID = ? ");
        }
        if (aDBObject.flags.get(8) && aDBObject.createprogid != null) {
            stmt.append(",CREATEPROGID = ? ");
        }
        if (aDBObject.flags.get(9) && aDBObject.modifyprogid != null) {
            stmt.append(",MODIFYPROGID = ? ");
        }

        stmt.deleteCharAt(0);
        stmt.insert(0,"update " + getSQLComment() + " " + this.getTableName() + "  set ");
        stmt.append(" WHERE ");
        stmt.append("CATEGORY_ITEM_KEY= ?");
        // Unlike the single-row update, the batch statement always checks LOCKID, whatever the
        // entity's lockid is.
        stmt.append(" AND LOCKID= ?");

        return stmt.toString();
    }


}
