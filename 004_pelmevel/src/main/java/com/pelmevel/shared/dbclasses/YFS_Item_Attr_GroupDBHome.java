/*
 * Provides table access for item attribute groups: it maps YFS_ITEM_ATTR_GROUP rows to and from
 * YFS_Item_Attr_Group entities and builds the SELECT, INSERT, UPDATE and DELETE statements for
 * that table. Reads go through the selectWithWhere, selectWithPK, selectWithKey and listWithWhere
 * overloads, which delegate to the base class; it calls back getListFromRS and getObjectFromRS to
 * fill entities from a result set. Writes use the entity's per-column flags to decide which
 * columns appear in an UPDATE. They bind values in the order the statement text lists them and
 * check the LOCKID column unless the lockid is -1. Query APIs turn an XML element into a where
 * clause, either as literal text or as a parameterised PLTQueryBuilder, and getWhereClauseNode
 * joins related tables such as group types, child and parent groups, attributes and locales. One
 * shared instance is held in a static field and registered with the base class during class
 * initialisation.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Locale;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses can replace the shared instance through setInstance; getWhereClauseNode reaches child
 * and parent group nodes through getInstance, so a replacement is used there as well.
 */
public class YFS_Item_Attr_GroupDBHome extends YFCEntityDBHome {

    /**
     * Initialised before the static block below runs, because static initialisers execute in
     * source order; the block's call to getInstance therefore never sees null.
     */
    protected static YFS_Item_Attr_GroupDBHome _instance = new YFS_Item_Attr_GroupDBHome();

    public static void setInstance(YFS_Item_Attr_GroupDBHome val) {
        // Only the field is replaced. The instance registered with setBaseDBHomeInstance during
        // class initialisation stays the original one, because this method does not repeat that
        // registration.
        _instance = val;
    }

    /**
     * This method returns the singleton instance of
     * <code>this_classnameDbHome</code>.
     */
    public static YFS_Item_Attr_GroupDBHome getInstance() {
        return _instance;
    }

    /**
     * Set to store all the DB House keeping Columns.
     */
    private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();

    // This array contains information on table type of the table.
    private static final String[] supportedTableTypes = new String[] {
            "CONFIGURATION" };

    /**
     * Extension point names passed to the registry. The BEFORE hooks run ahead of the statement,
     * and for inserts they run after the defaults and housekeeping values are set. The AFTER hooks
     * run only when the statement succeeded, since any failure throws before reaching them. All
     * six are skipped when DISABLE_EXTENSIONS is set.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Item_Attr_GroupDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Item_Attr_GroupDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Item_Attr_GroupDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Item_Attr_GroupDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Item_Attr_GroupDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Item_Attr_GroupDBHome.AFTER_DB_DELETE";

    static {
        // Registers this home with the base class under the table code, so generic code can find
        // it by name. The six audit attribute names added next are the ones
        // listWithWhereWithoutHKFields leaves out of the column set.
        setBaseDBHomeInstance("YFS_ITEM_ATTR_GROUP", getInstance());
        dbHouseKeepingColumns.add("Modifyuserid");
        dbHouseKeepingColumns.add("Modifyprogid");
        dbHouseKeepingColumns.add("Createuserid");
        dbHouseKeepingColumns.add("Createprogid");
        dbHouseKeepingColumns.add("Modifyts");
        dbHouseKeepingColumns.add("Createts");
    }

    protected YFS_Item_Attr_GroupDBHome() {
        // Loads the attribute map from a serialized resource stored beside this class on the
        // classpath; this runs once, when the shared instance is created during class
        // initialisation.
        loadAttributes(YFS_Item_Attr_GroupDBHome.class
                .getResourceAsStream("YFS_Item_Attr_GroupAttributeMap.ser"));
    }

    /**
     * @see com.pelmevel.yfc.dblayer.YFCEntityDBHome#getTableCode()
     */
    public String getTableCode() {
        // Table code and table name are identical here, so SQL qualified with either, such as
        // YFS_ITEM_ATTR_GROUP.ITEM_ATTR_GROUP_KEY, names the same table.
        return "YFS_ITEM_ATTR_GROUP";
    }

    /**
     * @see com.pelmevel.yfc.dblayer.YFCEntityDBHome#getTableName()
     */
    public String getTableName() {
        return "YFS_ITEM_ATTR_GROUP";
    }

    /**
     * Returns boolean value indicating whether Key of this table is randomized
     * or not
     */
    protected boolean isKeyRandomized() {
        // Keys for this table are produced through getKey in processKeyForInsert, and this
        // override reports them as not randomized.
        return false;
    }

    /**
     * Returns the table types supported by this table.
     */
    public String[] getSupportedTableTypes() {
        // The shared static array itself is returned, so every caller sees the same single entry.
        return supportedTableTypes;
    }

    /**
     * @see com.pelmevel.yfc.dblayer.YFCEntityDBHome#getPrimaryKeyAttrNames()
     */
    public String[] getPrimaryKeyAttrNames() {
        // A fresh array is built on each call, so each caller gets its own array holding the
        // single key attribute name.
        return new String[] { "ItemAttributeGroupKey" };
    }

    /**
     * @see com.pelmevel.yfc.dblayer.YFCEntityDBHome#isEntityConfiguredForTS()
     */
    public boolean isEntityConfiguredForTS() {
        return false;
    }

    /**
     * @see com.pelmevel.yfc.dblayer.YFCEntityDBHome#getEntityName()
     */
    public String getEntityName() {
        return "Item_Attr_Group";
    }

    /**
     * @see com.pelmevel.yfc.dblayer.YFCEntityDBHome#newEntityInstance(
     *      YFCDBContext )
     */
    public com.pelmevel.yfc.dblayer.YFCEntity newEntityInstance(
            final YFCDBContext ctx) {
        // Creates a blank entity through the entity's own factory; unlike getObjectFromRS, it
        // leaves the new-record state as the factory set it and attaches no auditor.
        return YFS_Item_Attr_Group.newInstance(ctx);
    }

    /**
     * @see com.pelmevel.yfc.dblayer.YFCEntityDBHome#getXMLName()
     */
    public String getXMLName() {
        // Element name for a single group in API documents; getWhereClauseNode also looks for it
        // nested inside ChildItemAttributeGroupList.
        return "ItemAttributeGroup";
    }

    /**
     * @see com.pelmevel.yfc.dblayer.YFCEntityDBHome#getListXMLName()
     */
    public String getListXMLName() {
        // Wrapper element name used when a list of groups is written as XML.
        return "ItemAttributeGroupList";
    }

    /**
     * @see com.pelmevel.yfc.dblayer.YFCEntityDBHome#isHistory()
     */
    public boolean isHistory() {
        return false;
    }

    /**
     * @return YFS_Item_Attr_Group
     */
    public YFS_Item_Attr_Group selectWithWhere(final YFCDBContext ctx,
            final String aWhereClause) throws YFCDBException {
        // A null column set means every column is read, and the read takes no lock.
        return selectWithWhere(ctx, aWhereClause, null);
    }

    /**
     * This method returns the record from the object table matching the where
     * clause, without locking it.
     * 
     * @return YFS_Item_Attr_Group
     */
    public YFS_Item_Attr_Group selectWithWhere(final YFCDBContext ctx,
            final String aWhereClause, final Set columns)
            throws YFCDBException {
        // Both lock flags are false, so this is a plain read of the first matching record.
        return selectWithWhere(ctx, aWhereClause, false, false, columns);
    }

    /**
     * This method returns the record from the object table matching the where
     * clause. If forUpd is true, get a lock on the record. If wait is true,
     * select for upd will wait for a lock on the record.
     * 
     * @return YFS_Item_Attr_Group
     */
    public YFS_Item_Attr_Group selectWithWhere(final YFCDBContext ctx,
            final String aWhereClause, final boolean forUpd, final boolean wait)
            throws YFCDBException {
        // Keeps the caller's lock choice but reads every column.
        return selectWithWhere(ctx, aWhereClause, forUpd, wait, null);
    }

    /**
     * This method returns the record from the object table matching the where
     * clause. If forUpd is true, get a lock on the record. If wait is true,
     * select for upd will wait for a lock on the record.
     * 
     * @return YFS_Item_Attr_Group
     */
    public YFS_Item_Attr_Group selectWithWhere(final YFCDBContext ctx,
            final String aWhereClause, final boolean forUpd,
            final boolean wait, final Set columns) {
        // Delegates to the base class, which runs the query and builds the entity through
        // getObjectFromRS; the cast holds because every getObjectFromRS overload here creates a
        // YFS_Item_Attr_Group.
        return (YFS_Item_Attr_Group) super.selectEntityWithWhereClause(ctx,
                aWhereClause, forUpd, wait, columns);
    }

    /**
     * @return YFS_Item_Attr_Group
     */
    public YFS_Item_Attr_Group selectWithWhere(final YFCDBContext ctx,
            final PLTQueryBuilder queryBuilder) throws YFCDBException {
        // Query builder form of the plain read: no lock and all columns.
        return selectWithWhere(ctx, queryBuilder, null);
    }

    /**
     * This method returns the record from the object table matching the where
     * clause, without locking it.
     * 
     * @return YFS_Item_Attr_Group
     */
    public YFS_Item_Attr_Group selectWithWhere(final YFCDBContext ctx,
            final PLTQueryBuilder queryBuilder, final Set columns)
            throws YFCDBException {
        // The builder supplies both the condition text and its bound values, so no literal values
        // enter the SQL text.
        return selectWithWhere(ctx, queryBuilder, false, false, columns);
    }

    /**
     * This method returns the record from the object table matching the where
     * clause. If forUpd is true, get a lock on the record. If wait is true,
     * select for upd will wait for a lock on the record.
     * 
     * @return YFS_Item_Attr_Group
     */
    public YFS_Item_Attr_Group selectWithWhere(final YFCDBContext ctx,
            final PLTQueryBuilder queryBuilder, final boolean forUpd,
            final boolean wait) throws YFCDBException {
        // Keeps the caller's lock choice and reads every column.
        return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);
    }

    /**
     * This method returns the record from the object table matching the where
     * clause. If forUpd is true, get a lock on the record. If wait is true,
     * select for upd will wait for a lock on the record.
     * 
     * @return YFS_Item_Attr_Group
     */
    public YFS_Item_Attr_Group selectWithWhere(final YFCDBContext ctx,
            final PLTQueryBuilder queryBuilder, final boolean forUpd,
            final boolean wait, final Set columns) {
        // Same as the string form, but the conditions and their bound values come from the query
        // builder rather than from literal text.
        return (YFS_Item_Attr_Group) super.selectEntityWithWhereClause(ctx,
                queryBuilder, forUpd, wait, columns);
    }

    /**
     * This method performs the sql in the aWhereClause and adds the
     * Objects(YFS_Item_Attr_GroupList) returned to the list passed in. This
     * method returns loads number of rows specified in aMaxRows. The rows are
     * sorted before they are loaded into the list.
     */
    public void listWithWhere(final YFCDBContext ctx,
            final String aWhereClause, final String orderBy, final List aList,
            final int aMaxRows) throws YFCDBException {
        // No column restriction: the null column set loads every column.
        listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
    }

    /**
     * This method performs the sql in the aWhereClause and adds the
     * Objects(YFS_Item_Attr_GroupList) returned to the list passed in. This
     * method returns loads number of rows specified in aMaxRows. The rows are
     * sorted before they are loaded into the list.
     */
    public void listWithWhere(final YFCDBContext ctx,
            final String aWhereClause, String sOrderBy, final List aList,
            final int aMaxRows, final Set columns) throws YFCDBException {
        // Falls back to DEFAULT_ORDER_BY when no order is given, so lists come back sorted by
        // SEQUENCE_NO by default. Example: " WHERE ITEM_ATTR_GROUP_TYPE = 'X'" with an empty
        // orderBy becomes " WHERE ITEM_ATTR_GROUP_TYPE = 'X'  ORDER BY SEQUENCE_NO ".
        String orderBy = sOrderBy;
        if (isVoid(orderBy)) {
            orderBy = DEFAULT_ORDER_BY;
        }
        // The ordering is appended to the where text itself, so aWhereClause must end at a point
        // where an ORDER BY may follow.
        String aWhereClause1 = aWhereClause;
        if (!YFCCommon.isVoid(orderBy))
            aWhereClause1 = aWhereClause1 + " " + orderBy;
        listWithWhere(ctx, aWhereClause1, aList, aMaxRows, columns);
    }

    /**
     * Returns a new list holding at most aMaxRows entities; when no row matches, the list is
     * empty.
     */
    public List listWithWhere(final YFCDBContext ctx,
            final String aWhereClause, final int aMaxRows)
            throws YFCDBException {
        return listWithWhere(ctx, aWhereClause, aMaxRows, null);
    }

    /**
     * Same as listWithWhere(ctx,String,int), but reads with the transaction
     * isolation level set to uncommitted; the previous level is restored
     * afterwards.
     */
    public List listWithWhereUnCommited(final YFCDBContext ctx,
            final String aWhereClause, final int aMaxRows) {
        // -1 marks that the current level was never read. If reading it throws, the finally block
        // then has nothing to restore.
        int level = -1;
        try {
            level = getTransactionIsolationLevel(ctx);
            // Switching before the query and restoring the level in finally confines the
            // uncommitted read level to this one call, even when the query throws.
            setIsolationLevelUncommited(ctx);
            return listWithWhere(ctx, aWhereClause, aMaxRows);
        } finally {
            if (level != -1) {
                resetIsolationLevel(ctx, level);
            }
        }
    }

    public List listWithWhere(final YFCDBContext ctx,
            final String aWhereClause, final int aMaxRows, final Set columns)
            throws YFCDBException {
        // The result list is created here and filled by the five-argument overload, which appends
        // rather than replaces.
        final List retVal = new ArrayList();
        listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
        return retVal;
    }

    /**
     * This method performs the sql in the aWhereClause and adds the
     * Objects(YFS_Item_Attr_Group) returned to the list passed in. This method
     * returns loads number of rows specified in aMaxRows
     */
    public void listWithWhere(final YFCDBContext ctx,
            final String aWhereClause, final List aList, final int aMaxRows)
            throws YFCDBException {
        listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
    }

    /**
     * This method performs the sql in the aWhereClause and adds the
     * Objects(YFS_Item_Attr_Group) returned to the list passed in. This method
     * returns loads number of rows specified in aMaxRows
     */
    public void listWithWhere(final YFCDBContext ctx,
            final String aWhereClause, final List aList, final int aMaxRows,
            final Set columns) {
        // Delegates to the base class, which executes the statement and hands the result set to
        // getListFromRS to append at most aMaxRows entities to aList.
        super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows,
                columns);
    }

    /**
     * This method performs the sql in the aWhereClause and adds the
     * Objects(YFS_Item_Attr_GroupList) returned to the list passed in. This
     * method returns loads number of rows specified in aMaxRows. The rows are
     * sorted before they are loaded into the list.
     */
    public void listWithWhere(final YFCDBContext ctx,
            final PLTQueryBuilder pltQryBuilder, final String orderBy,
            final List aList, final int aMaxRows) throws YFCDBException {
        listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
    }

    /**
     * This method performs the sql in the aWhereClause and adds the
     * Objects(YFS_Item_Attr_GroupList) returned to the list passed in. This
     * method returns loads number of rows specified in aMaxRows. The rows are
     * sorted before they are loaded into the list.
     */
    public void listWithWhere(final YFCDBContext ctx,
            final PLTQueryBuilder pltQryBuilder, String sOrderBy,
            final List aList, final int aMaxRows, final Set columns)
            throws YFCDBException {
        // Same default as the string form: an empty order falls back to sorting by SEQUENCE_NO.
        String orderBy = sOrderBy;
        if (isVoid(orderBy)) {
            orderBy = DEFAULT_ORDER_BY;
        }
        PLTQueryBuilder qb;
        if (YFCCommon.isVoid(orderBy)) {
            qb = pltQryBuilder;
        } else {
            // Works on a copy, so the caller's builder does not gain an ORDER BY and can be reused
            // unchanged, for example for another list call.
            qb = new PLTQueryBuilder(pltQryBuilder);
            qb.appendSpace().appendOrderBy(orderBy);
        }
        listWithWhere(ctx, qb, aList, aMaxRows, columns);
    }

    public List<YFS_Item_Attr_Group> listWithWhere(final YFCDBContext ctx,
            final PLTQueryBuilder pltQryBuilder, final int aMaxRows)
            throws YFCDBException {
        return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);
    }

    public List<YFS_Item_Attr_Group> listWithWhere(final YFCDBContext ctx,
            final PLTQueryBuilder pltQryBuilder, final int aMaxRows,
            final Set columns) throws YFCDBException {
        // A fresh list is returned even when nothing matches, never null.
        final List retVal = new ArrayList();
        listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);

        return retVal;
    }

    /**
     * This method performs the sql in the aWhereClause and adds the
     * Objects(YFS_Item_Attr_Group) returned to the list passed in. This method
     * returns loads number of rows specified in aMaxRows
     */
    public void listWithWhere(final YFCDBContext ctx,
            final PLTQueryBuilder pltQryBuilder, final List aList,
            final int aMaxRows) throws YFCDBException {
        listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, null);
    }

    /**
     * This method performs the sql in the aWhereClause and adds the
     * Objects(YFS_Item_Attr_Group) returned to the list passed in. This method
     * returns loads number of rows specified in aMaxRows
     */
    public void listWithWhere(final YFCDBContext ctx,
            final PLTQueryBuilder pltQryBuilder, final List aList,
            final int aMaxRows, final Set columns) {
        // Same delegation as the string form, with the builder supplying the bound values.
        super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows,
                columns);
    }

    /**
     * Lists the records matching the query, loading all columns except the
     * given ones.
     */
    public List<YFS_Item_Attr_Group> listWithWhereExcludeColumns(
            final YFCDBContext ctx, final PLTQueryBuilder pltQryBuilder,
            final int aMaxRows, final Set<String> columnsToExclude) {

        // Turns the exclusion set into the columns that remain to be read. Excluded fields stay
        // unloaded on the returned entities, because getObjectFromRS sets a loaded flag only for
        // columns present in the result.
        Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
        return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
    }

    public List<YFS_Item_Attr_Group> listWithWhereWithoutHKFields(
            final YFCDBContext ctx, final PLTQueryBuilder pltQryBuilder,
            final int aMaxRows) {

        // Excludes the six audit columns held in dbHouseKeepingColumns: creation and modification
        // user, program and timestamp.
        return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows,
                dbHouseKeepingColumns);
    }

    /**
     * Same as listWithWhere(ctx,PLTQueryBuilder,int), but reads with the
     * transaction isolation level set to uncommitted; the previous level is
     * restored afterwards.
     */
    public List listWithWhereUnCommited(final YFCDBContext ctx,
            final PLTQueryBuilder pltBuilder, final int aMaxRows) {
        // Same save-and-restore pattern as the string overload; -1 means the level was not read
        // and nothing is reset.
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
     * This method populates the list based on the records in rs.
     */
    public void getListFromRS(final YFCDBContext ctx, final ResultSet rs,
            final List objectlist, final int aMaxRows) throws SQLException {
        // rnum counts entities added by this call, not rows already in objectlist, so aMaxRows
        // limits only the rows read here.
        int rnum = 0; // Count of the number of rows read
        rs.getMetaData();
        List columnNames = null;
        boolean keepGoing = true;
        // The count test comes first and && short-circuits, so once aMaxRows entities are read the
        // cursor is not advanced again; with aMaxRows of 0 no row is fetched. A false return from
        // add stops the loop.
        while ((rnum < aMaxRows) && rs.next() && keepGoing) {
            if (columnNames == null) {
                // Column names are read once, on the first row, and reused for every later row. An
                // empty result never reads them.
                columnNames = getColumns(rs.getMetaData());
            }
            keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames));
            rnum++;
        }
    }

    protected YFCEntity getObjectFromRS(final YFCDBContext ctx,
            final ResultSet rs, final boolean forUpdate) throws SQLException {
        // Produces the same entity as the two-argument overload, which creates and fills a new
        // YFS_Item_Attr_Group.
        YFS_Item_Attr_Group retVal = (YFS_Item_Attr_Group) getObjectFromRS(
                ctx, rs);
        return retVal;
    }

    public YFCEntity getObjectFromRS(final YFCDBContext ctx, final ResultSet rs)
            throws SQLException {

        final YFS_Item_Attr_GroupBase retVal = YFS_Item_Attr_Group
                .newInstance(ctx);
        // Marks the entity as an existing row, so a later save through updateRecursive takes the
        // update path instead of inserting it again.
        retVal.setNewRecord(false);
        if (ctx.getAuditor() != null) {
            // When the context has an auditor, it is attached as a property change listener, so
            // later changes to this entity are reported to it.
            retVal.addPropertyChangeListener(ctx.getAuditor());
        }
        getObjectFromRS(ctx, rs, retVal);
        return (YFS_Item_Attr_Group) retVal;
    }

    public YFCEntity getObjectFromRS(final YFCDBContext ctx,
            final ResultSet rs, final List colNames) throws SQLException {
        final YFS_Item_Attr_GroupBase retVal = YFS_Item_Attr_Group
                .newInstance(ctx);
        // Same setup as the two-argument overload, but reuses the caller's column list instead of
        // reading metadata again.
        retVal.setNewRecord(false);
        if (ctx.getAuditor() != null) {
            retVal.addPropertyChangeListener(ctx.getAuditor());
        }
        getObjectFromRS(ctx, rs, retVal, colNames);
        return (YFS_Item_Attr_Group) retVal;
    }

    /**
     * This method poupulates the object based on the values in rs.
     */
    public void getObjectFromRS(final YFCDBContext ctx, final ResultSet rs,
            final YFCEntity o) throws SQLException {
        // Reads the column list from the metadata on every call. Callers filling many rows should
        // use the overload that takes colNames, as getListFromRS does.
        final List columnNames = getColumns(rs.getMetaData());
        getObjectFromRS(ctx, rs, o, columnNames);
    }

    /**
     * This method populates the object based on the values in rs.
     */
    public void getObjectFromRS(final YFCDBContext ctx, final ResultSet rs,
            final YFCEntity o, final List colNames) throws SQLException {
        // Each recognised column is copied straight into its field and sets its loaded flag. Flag
        // indices: 0 key, 1 type, 2 ID, 3 description, 4 sequence, 5 parent key, 6 path, 7 lockid,
        // 8 and 9 create and modify timestamps, 10 to 13 create user, modify user, create program,
        // modify program. The update and batch code test the same indices in flags. Columns absent
        // from colNames leave their field and flag untouched.
        final YFS_Item_Attr_GroupBase retVal = (YFS_Item_Attr_GroupBase) o;

        String colName; // temp variable to hold the column name
        // JDBC columns are numbered from 1 while colNames is indexed from 0, hence i for the
        // result set and i - 1 for the list.
        for (int i = 1; i <= colNames.size(); i++) {
            colName = (String) colNames.get(i - 1);
            // Identity comparison works because getColumns interns each uppercased name, and
            // string literals are interned too, so a matching name is the same object. Names from
            // any other source must be interned the same way to match.
            if (colName == "ITEM_ATTR_GROUP_KEY") {
                // String values are trimmed, so the single space that setStringDefaults stores for
                // an empty value comes back as an empty string; for example " " reads as "".
                retVal.item_Attr_Group_Key = ((rs.getString(i))).trim();
                retVal.loadedFlags.set(0);
            } else if (colName == "ITEM_ATTR_GROUP_TYPE") {
                retVal.item_Attr_Group_Type = ((rs.getString(i))).trim();
                retVal.loadedFlags.set(1);
            } else if (colName == "ITEM_ATTR_GROUP_ID") {
                retVal.item_Attr_Group_ID = ((rs.getString(i))).trim();
                retVal.loadedFlags.set(2);
            } else if (colName == "ITEM_ATTR_GROUP_DESCRIPTION") {
                retVal.item_Attr_Group_Description = ((rs.getString(i))).trim();
                retVal.loadedFlags.set(3);
            } else if (colName == "SEQUENCE_NO") {
                // getLong returns 0 for SQL NULL, so wasNull restores null. The sequence number
                // and the parent key are the two columns read with a null check.
                retVal.sequence_No = rs.getLong(i);
                if (rs.wasNull()) {
                    retVal.sequence_No = null;
                }
                retVal.loadedFlags.set(4);
            } else if (colName == "PARENT_ITEM_ATTR_GRP_KEY") {
                // The parent key is checked with wasNull before trimming, so a group with no
                // parent keeps a null key.
                retVal.parent_Item_Attribute_Group_Key = rs.getString(i);
                if (rs.wasNull()) {
                    retVal.parent_Item_Attribute_Group_Key = null;
                } else {
                    retVal.parent_Item_Attribute_Group_Key = ((retVal.parent_Item_Attribute_Group_Key))
                            .trim();
                }
                retVal.loadedFlags.set(5);
            } else if (colName == "ITEM_ATTRIBUTE_GROUP_PATH") {
                retVal.item_Attribute_Group_Path = ((rs.getString(i))).trim();
                retVal.loadedFlags.set(6);
            } else if (colName == "LOCKID") {
                // Kept as a primitive; update and delete compare it with the LOCKID column to
                // detect rows changed by someone else since they were read.
                retVal.lockid = rs.getLong(i);
                retVal.loadedFlags.set(7);
            } else if (colName == "CREATETS") {
                // Wraps the JDBC timestamp in the framework's timestamp type held by the entity.
                retVal.createts = YTimestamp.newTimestamp(rs
                        .getTimestamp(i));
                retVal.loadedFlags.set(8);
            } else if (colName == "MODIFYTS") {
                retVal.modifyts = YTimestamp.newTimestamp(rs
                        .getTimestamp(i));
                retVal.loadedFlags.set(9);
            } else if (colName == "CREATEUSERID") {
                retVal.createuserid = ((rs.getString(i))).trim();
                retVal.loadedFlags.set(10);
            } else if (colName == "MODIFYUSERID") {
                retVal.modifyuserid = ((rs.getString(i))).trim();
                retVal.loadedFlags.set(11);
            } else if (colName == "CREATEPROGID") {
                retVal.createprogid = ((rs.getString(i))).trim();
                retVal.loadedFlags.set(12);
            } else if (colName == "MODIFYPROGID") {
                retVal.modifyprogid = ((rs.getString(i))).trim();
                retVal.loadedFlags.set(13);
            }
        }
    }

    /**
     * This method returns the list of column names from the resultset.
     */
    public List getColumns(final ResultSetMetaData rsmd) throws SQLException {
        // Names are uppercased and interned to match the literals compared with == in
        // getObjectFromRS. For example, a driver returning item_attr_group_key yields the same
        // String object as the literal ITEM_ATTR_GROUP_KEY. A null name stays null and matches no
        // branch.
        final List l = new ArrayList();
        final int colCount = rsmd.getColumnCount();
        String colName;
        for (int i = 1; i <= colCount; i++) {
            colName = rsmd.getColumnName(i);
            colName = colName == null ? null : colName.toUpperCase().intern();
            l.add(colName);
        }
        return l;
    }

    /**
     * This method generates and returns the where clause given the
     * yfserver:getList API document element. If nothing is specified, it
     * returns an empty string.
     */
    public String getWhereClause(final YFCElement element, final String tableCode) {

        // notFirst records whether any condition has been written yet. It is passed into and
        // returned from each call, so the join operator is placed correctly wherever the first
        // present attribute falls in the list.
        final StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
                "Item_Attr_Group_Key", "ItemAttributeGroupKey", element,
                "AND", "ITEM_ATTR_GROUP_KEY", false, "null", false, notFirst,
                false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
                "Item_Attr_Group_Type", "ItemAttributeGroupType", element,
                "AND", "ITEM_ATTR_GROUP_TYPE", false, "null", false, notFirst,
                false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
                "Item_Attr_Group_ID", "ItemAttributeGroupID", element, "AND",
                "ITEM_ATTR_GROUP_ID", false, "null", false, notFirst, false,
                null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
                "Item_Attr_Group_Description",
                "ItemAttributeGroupDescription", element, "AND",
                "ITEM_ATTR_GROUP_DESCRIPTION", false, "null", false, notFirst,
                false, null, false);
        // Sequence_No and Parent_Item_Attribute_Group_Key pass true as the eleventh argument where
        // the other attributes pass false; they are the two columns that getObjectFromRS and the
        // insert treat as nullable.
        notFirst = addWhereClauseForNonDateDT("Long", tableCode, sbuf,
                "Sequence_No", "SequenceNo", element, "AND", "SEQUENCE_NO",
                false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
                "Parent_Item_Attribute_Group_Key",
                "ParentItemAttributeGroupKey", element, "AND",
                "PARENT_ITEM_ATTR_GRP_KEY", false, "null", true, notFirst,
                false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
                "Item_Attribute_Group_Path", "ItemAttributeGroupPath", element,
                "AND", "ITEM_ATTRIBUTE_GROUP_PATH", false, "null", false,
                notFirst, false, null, false);
        // Lockid uses the primitive type name long, while the nullable sequence number uses Long,
        // matching the field types filled in getObjectFromRS.
        notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf,
                "Lockid", "Lockid", element, "AND", "LOCKID", false, "null",
                false, notFirst, false, null, false);
        // Timestamp columns go through the date helper. Its first argument is false in the
        // text-building methods and true in the builder-based ones below.
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf,
                "Createts", element, "AND", "CREATETS", false, false, notFirst);
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf,
                "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
                "Createuserid", "Createuserid", element, "AND",
                "CREATEUSERID", false, "null", false, notFirst, false, null,
                false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
                "Modifyuserid", "Modifyuserid", element, "AND",
                "MODIFYUSERID", false, "null", false, notFirst, false, null,
                false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
                "Createprogid", "Createprogid", element, "AND",
                "CREATEPROGID", false, "null", false, notFirst, false, null,
                false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
                "Modifyprogid", "Modifyprogid", element, "AND",
                "MODIFYPROGID", false, "null", false, notFirst, false, null,
                false);

        // An Intersect child contributes one parenthesised group of OR-joined conditions from
        // getIntersectingClause. It is joined with AND when earlier conditions exist, and appended
        // with spaces alone when it is the first condition.
        final YFCElement intersect = element.getChildElement(
                "Intersect");
        if (intersect != null) {
            final String sIntersectWith = getIntersectingClause(intersect,
                    tableCode);
            if (!isVoid(sIntersectWith)) {
                if (notFirst) {
                    sbuf.append(" AND ").append(sIntersectWith).append(" ");
                } else {
                    sbuf.append(" ").append(sIntersectWith).append(" ");
                    notFirst = true;
                }
            }
        }

        // Advanced conditions are added after the simple and Intersect conditions and before the
        // wrapping parentheses, so they fall inside the same group.
        addAdvancedWhereClause(sbuf, element, tableCode);

        // Parentheses are added only when something was written, so an element with no usable
        // attributes yields an empty string rather than empty parentheses.
        if (sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }

    /**
     * This method generates and returns the OR-joined clause for the given
     * Intersect element. If nothing is specified, it returns an empty string.
     */
    public String getIntersectingClause(final YFCElement element,
            final String tableCode) {
        // Walks the same attributes as getWhereClause but joins them with OR, and handles no
        // nested Intersect or advanced conditions; a row satisfying any one condition matches.
        final StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
                "Item_Attr_Group_Key", "ItemAttributeGroupKey", element, "OR",
                "ITEM_ATTR_GROUP_KEY", false, "null", false, notFirst, false,
                null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
                "Item_Attr_Group_Type", "ItemAttributeGroupType", element, "OR",
                "ITEM_ATTR_GROUP_TYPE", false, "null", false, notFirst, false,
                null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
                "Item_Attr_Group_ID", "ItemAttributeGroupID", element, "OR",
                "ITEM_ATTR_GROUP_ID", false, "null", false, notFirst, false,
                null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
                "Item_Attr_Group_Description",
                "ItemAttributeGroupDescription", element, "OR",
                "ITEM_ATTR_GROUP_DESCRIPTION", false, "null", false, notFirst,
                false, null, false);
        notFirst = addWhereClauseForNonDateDT("Long", tableCode, sbuf,
                "Sequence_No", "SequenceNo", element, "OR", "SEQUENCE_NO",
                false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
                "Parent_Item_Attribute_Group_Key",
                "ParentItemAttributeGroupKey", element, "OR",
                "PARENT_ITEM_ATTR_GRP_KEY", false, "null", true, notFirst,
                false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
                "Item_Attribute_Group_Path", "ItemAttributeGroupPath", element,
                "OR", "ITEM_ATTRIBUTE_GROUP_PATH", false, "null", false,
                notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf,
                "Lockid", "Lockid", element, "OR", "LOCKID", false, "null",
                false, notFirst, false, null, false);
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf,
                "Createts", element, "OR", "CREATETS", false, false, notFirst);
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf,
                "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
                "Createuserid", "Createuserid", element, "OR", "CREATEUSERID",
                false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
                "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID",
                false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
                "Createprogid", "Createprogid", element, "OR", "CREATEPROGID",
                false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
                "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID",
                false, "null", false, notFirst, false, null, false);

        // Wrapping the OR group in parentheses keeps it intact when getWhereClause joins it to the
        // outer conditions with AND.
        if (sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }

    /**
     * Override this method to add additional where clause on the primary table
     * which has not been handled in getWhereClause
     */
    public String getExtendedWhereClause(final YFCElement element,
            final String tableCode) {
        // notFirst is still false when the Intersect check runs, so a non-empty extended Intersect
        // clause is appended through the branch without AND.
        final StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;
        final YFCElement intersect = element.getChildElement(
                "Intersect");
        if (intersect != null) {
            final String sIntersectWith = getExtendedIntersectingClause(
                    intersect, tableCode);
            if (!isVoid(sIntersectWith)) {
                if (notFirst) {
                    sbuf.append(" AND ").append(sIntersectWith).append(" ");
                } else {
                    sbuf.append(" ").append(sIntersectWith).append(" ");
                    notFirst = true;
                }
            }
        }
        // Same wrapping rule as getWhereClause: an empty result stays an empty string.
        if (sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }

    /**
     * Override this method to add additional intersecting where clause on the
     * primary table which has not been handled in getIntersectingClause
     */
    public String getExtendedIntersectingClause(final YFCElement element,
            final String tableCode) {
        // Nothing is appended here, so an empty string is returned and getExtendedWhereClause adds
        // nothing for the Intersect element unless a subclass overrides this method.
        final StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;

        if (sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }

    /**
     * This method generates and returns the where clause given the
     * yfserver:getList API document element. If nothing is specified, it
     * returns an empty query builder.
     */
    public PLTQueryBuilder getWhereClausePS(final YFCElement element,
            final String tableCode) {

        // The builder is created with this home, so conditions carry bound values instead of
        // literal text. The last boolean argument is true only for the two key columns,
        // ITEM_ATTR_GROUP_KEY and PARENT_ITEM_ATTR_GRP_KEY.
        final PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT("String", tableCode,
                pltQueryBuilder, "Item_Attr_Group_Key", "ItemAttributeGroupKey",
                element, "AND", "ITEM_ATTR_GROUP_KEY", false, "null", false,
                notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode,
                pltQueryBuilder, "Item_Attr_Group_Type",
                "ItemAttributeGroupType", element, "AND",
                "ITEM_ATTR_GROUP_TYPE", false, "null", false, notFirst, false,
                null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode,
                pltQueryBuilder, "Item_Attr_Group_ID", "ItemAttributeGroupID",
                element, "AND", "ITEM_ATTR_GROUP_ID", false, "null", false,
                notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode,
                pltQueryBuilder, "Item_Attr_Group_Description",
                "ItemAttributeGroupDescription", element, "AND",
                "ITEM_ATTR_GROUP_DESCRIPTION", false, "null", false, notFirst,
                false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("Long", tableCode,
                pltQueryBuilder, "Sequence_No", "SequenceNo", element, "AND",
                "SEQUENCE_NO", false, "null", true, notFirst, false, null,
                false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode,
                pltQueryBuilder, "Parent_Item_Attribute_Group_Key",
                "ParentItemAttributeGroupKey", element, "AND",
                "PARENT_ITEM_ATTR_GRP_KEY", false, "null", true, notFirst,
                false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode,
                pltQueryBuilder, "Item_Attribute_Group_Path",
                "ItemAttributeGroupPath", element, "AND",
                "ITEM_ATTRIBUTE_GROUP_PATH", false, "null", false, notFirst,
                false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("long", tableCode,
                pltQueryBuilder, "Lockid", "Lockid", element, "AND", "LOCKID",
                false, "null", false, notFirst, false, null, false, false);
        // The leading true selects the builder form of the date helper, where the text methods
        // pass false.
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode,
                pltQueryBuilder, "Createts", element, "AND", "CREATETS", false,
                false, notFirst);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode,
                pltQueryBuilder, "Modifyts", element, "AND", "MODIFYTS", false,
                false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode,
                pltQueryBuilder, "Createuserid", "Createuserid", element, "AND",
                "CREATEUSERID", false, "null", false, notFirst, false, null,
                false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode,
                pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "AND",
                "MODIFYUSERID", false, "null", false, notFirst, false, null,
                false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode,
                pltQueryBuilder, "Createprogid", "Createprogid", element, "AND",
                "CREATEPROGID", false, "null", false, notFirst, false, null,
                false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode,
                pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "AND",
                "MODIFYPROGID", false, "null", false, notFirst, false, null,
                false, false);

        final YFCElement intersect = element.getChildElement(
                "Intersect");
        if (intersect != null) {
            final PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(
                    intersect, tableCode);
            // The Intersect builder must be non-null and must hold conditions; an Intersect
            // element with no usable attributes leaves the main builder unchanged.
            if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded()) {
                if (notFirst) {
                    pltQueryBuilder.appendAND().appendQueryBuilder(
                            qryIntersectWith);
                } else {
                    pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
                    notFirst = true;
                }
            }
        }

        // Advanced conditions go into the same builder before it is wrapped, so they share the
        // outer parentheses.
        addAdvancedWhereClause(pltQueryBuilder, element, tableCode);

        // A fresh builder receives the conditions wrapped in parentheses only when some were
        // added; otherwise the caller gets a builder with nothing in it.
        final PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
        if (pltQueryBuilder.hasQueryAdded()) {
            queryBuilder.appendOpenParenthesis().appendQueryBuilder(
                    pltQueryBuilder).appendCloseParenthesis();
        }
        return queryBuilder;
    }

    /**
     * This method generates and returns the OR-joined clause for the given
     * Intersect element. If nothing is specified, it returns an empty query
     * builder.
     */
    public PLTQueryBuilder getIntersectingClausePS(final YFCElement element,
            final String tableCode) {
        // Builder form of getIntersectingClause: the same attribute walk joined with OR, with the
        // same last-argument flag on the two key columns.
        final PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT("String", tableCode,
                pltQueryBuilder, "Item_Attr_Group_Key", "ItemAttributeGroupKey",
                element, "OR", "ITEM_ATTR_GROUP_KEY", false, "null", false,
                notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode,
                pltQueryBuilder, "Item_Attr_Group_Type",
                "ItemAttributeGroupType", element, "OR", "ITEM_ATTR_GROUP_TYPE",
                false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode,
                pltQueryBuilder, "Item_Attr_Group_ID", "ItemAttributeGroupID",
                element, "OR", "ITEM_ATTR_GROUP_ID", false, "null", false,
                notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode,
                pltQueryBuilder, "Item_Attr_Group_Description",
                "ItemAttributeGroupDescription", element, "OR",
                "ITEM_ATTR_GROUP_DESCRIPTION", false, "null", false, notFirst,
                false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("Long", tableCode,
                pltQueryBuilder, "Sequence_No", "SequenceNo", element, "OR",
                "SEQUENCE_NO", false, "null", true, notFirst, false, null,
                false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode,
                pltQueryBuilder, "Parent_Item_Attribute_Group_Key",
                "ParentItemAttributeGroupKey", element, "OR",
                "PARENT_ITEM_ATTR_GRP_KEY", false, "null", true, notFirst,
                false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode,
                pltQueryBuilder, "Item_Attribute_Group_Path",
                "ItemAttributeGroupPath", element, "OR",
                "ITEM_ATTRIBUTE_GROUP_PATH", false, "null", false, notFirst,
                false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("long", tableCode,
                pltQueryBuilder, "Lockid", "Lockid", element, "OR", "LOCKID",
                false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode,
                pltQueryBuilder, "Createts", element, "OR", "CREATETS", false,
                false, notFirst);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode,
                pltQueryBuilder, "Modifyts", element, "OR", "MODIFYTS", false,
                false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode,
                pltQueryBuilder, "Createuserid", "Createuserid", element, "OR",
                "CREATEUSERID", false, "null", false, notFirst, false, null,
                false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode,
                pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "OR",
                "MODIFYUSERID", false, "null", false, notFirst, false, null,
                false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode,
                pltQueryBuilder, "Createprogid", "Createprogid", element, "OR",
                "CREATEPROGID", false, "null", false, notFirst, false, null,
                false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode,
                pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "OR",
                "MODIFYPROGID", false, "null", false, notFirst, false, null,
                false, false);
        // The OR group is wrapped here, so getWhereClausePS can join it to its conditions with AND
        // without changing its meaning.
        final PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
        if (pltQueryBuilder.hasQueryAdded()) {
            queryBuilder.appendOpenParenthesis().appendQueryBuilder(
                    pltQueryBuilder).appendCloseParenthesis();
        }

        return queryBuilder;
    }

    /**
     * Override this method to add additional where clause on the primary table
     * which has not been handled in getWhereClause
     */
    public PLTQueryBuilder getExtendedWhereClausePS(final YFCElement element,
            final String tableCode) {

        // Unlike getExtendedWhereClause, the result is not wrapped in parentheses here; any
        // grouping comes from getExtendedIntersectingClausePS.
        final PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;

        final YFCElement intersect = element.getChildElement(
                "Intersect");
        if (intersect != null) {
            final PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(
                    intersect, tableCode);
            if (!isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded()) {
                if (notFirst) {
                    pltQueryBuilder.appendAND().appendQueryBuilder(
                            sIntersectWith);
                } else {
                    pltQueryBuilder.appendQueryBuilder(sIntersectWith);
                    notFirst = true;
                }
            }
        }
        return pltQueryBuilder;
    }

    /**
     * Override this method to add additional intersecting where clause on the
     * primary table which has not been handled in getIntersectingClausePS
     */
    public PLTQueryBuilder getExtendedIntersectingClausePS(
            final YFCElement element, final String tableCode) {
        // Returns a builder with nothing appended, so by default the extended Intersect clause
        // contributes nothing.
        final PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);

        boolean notFirst = false;

        return pltQueryBuilder;
    }

    /**
     * Given the YFS_Item_Attr_GroupList element, this method returns the query
     * node tree for the table.
     */
    protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(
            final YFCDBContext ctx, final YFCElement element,
            final boolean useQryBldr) {
        // The node's table expression is the table name, two spaces, then the table code used as
        // its alias: "YFS_ITEM_ATTR_GROUP  YFS_ITEM_ATTR_GROUP". useQryBldr chooses between the
        // builder form and the literal-text form of the conditions.
        YFCQueryBuilder.EntityNode retVal = null;

        if (useQryBldr) {
            final PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
            pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
            retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  "
                    + getTableCode(), pltQueryBuilder, null);
        } else {
            final StringBuffer sWhereClause = new StringBuffer(
                    getWhereClause(element));
            retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  "
                    + getTableCode(), sWhereClause.toString(), null);
        }

        retVal.setContext(ctx);
        retVal.setTableName(getTableName());
        return retVal;
    }

    /**
     * Given the document, this method returns the query node tree for the table
     * and all the tables related to it.
     */
    public YFCQueryBuilder.EntityNode getWhereClauseNode(final YFCDBContext ctx,
            final YFCElement element, final boolean useQryBldr) {

        // Starts from this table's own conditions, then adds one child node for each related
        // element present. Each child carries the join text, the column on this table's side and
        // the XML attribute on the related side. Related homes build their own subtrees
        // recursively, so nested elements join further tables.
        final YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(
                ctx, element, useQryBldr);

        final YFCElement ItemAttrGroupTypeElement = element
                .getChildElement("ItemAttrGroupType");
        // Joins YFS_ITEM_ATTR_GROUP_TYPE on ITEM_ATTR_GROUP_TYPE. This table's column is the
        // parent column, and ItemAttributeGroupType is the matching attribute on the type element.
        if (ItemAttrGroupTypeElement != null) {
            final YFCQueryBuilder.EntityNode ItemAttrGroupTypeNode = YFS_Item_Attr_Group_TypeDBHome
                    .getInstance().getWhereClauseNode(ctx,
                            ItemAttrGroupTypeElement, useQryBldr);
            ItemAttrGroupTypeNode
                    .setRelationShip("YFS_ITEM_ATTR_GROUP.ITEM_ATTR_GROUP_TYPE=YFS_ITEM_ATTR_GROUP_TYPE.ITEM_ATTR_GROUP_TYPE");
            ItemAttrGroupTypeNode.setParentColumns("ITEM_ATTR_GROUP_TYPE");
            ItemAttrGroupTypeNode
                    .setChildXMLAttrs("ItemAttributeGroupType");
            ItemAttrGroupTypeNode
                    .setDBHome(YFS_Item_Attr_Group_TypeDBHome.getInstance());
            retVal.addChild(ItemAttrGroupTypeNode);
        }

        final YFCElement ChildItemAttributeGroupList = element
                .getChildElement("ChildItemAttributeGroupList");
        // Child groups are rows of this same table whose PARENT_ITEM_ATTR_GRP_KEY equals this
        // row's ITEM_ATTR_GROUP_KEY, so this home recurses into itself through getInstance. A list
        // element without an ItemAttributeGroup child adds nothing.
        if (ChildItemAttributeGroupList != null) {
            final YFCElement ItemAttributeGroup = ChildItemAttributeGroupList
                    .getChildElement("ItemAttributeGroup");
            if (ItemAttributeGroup != null) {
                final YFCQueryBuilder.EntityNode ItemAttributeGroupNode = getInstance()
                        .getWhereClauseNode(ctx, ItemAttributeGroup,
                                useQryBldr);
                ItemAttributeGroupNode
                        .setRelationShip("YFS_ITEM_ATTR_GROUP.PARENT_ITEM_ATTR_GRP_KEY=YFS_ITEM_ATTR_GROUP.ITEM_ATTR_GROUP_KEY");
                ItemAttributeGroupNode
                        .setParentColumns("ITEM_ATTR_GROUP_KEY");
                ItemAttributeGroupNode
                        .setChildXMLAttrs("ParentItemAttributeGroupKey");
                ItemAttributeGroupNode.setDBHome(getInstance());
                retVal.addChild(ItemAttributeGroupNode);
            }
        }

        final YFCElement ParentItemAttributeGroupElement = element
                .getChildElement("ParentItemAttributeGroup");
        // The parent group uses the same join text as the child list, with the columns reversed:
        // this row's PARENT_ITEM_ATTR_GRP_KEY is matched to the parent's ItemAttributeGroupKey.
        if (ParentItemAttributeGroupElement != null) {
            final YFCQueryBuilder.EntityNode ParentItemAttributeGroupNode = getInstance()
                    .getWhereClauseNode(ctx, ParentItemAttributeGroupElement,
                            useQryBldr);
            ParentItemAttributeGroupNode
                    .setRelationShip("YFS_ITEM_ATTR_GROUP.PARENT_ITEM_ATTR_GRP_KEY=YFS_ITEM_ATTR_GROUP.ITEM_ATTR_GROUP_KEY");
            ParentItemAttributeGroupNode
                    .setParentColumns("PARENT_ITEM_ATTR_GRP_KEY");
            ParentItemAttributeGroupNode
                    .setChildXMLAttrs("ItemAttributeGroupKey");
            ParentItemAttributeGroupNode.setDBHome(getInstance());
            retVal.addChild(ParentItemAttributeGroupNode);
        }

        final YFCElement ItemAttributeList = element
                .getChildElement("ItemAttributeList");
        // Item attributes hang off the group by ITEM_ATTR_GROUP_KEY, and their subtree is built by
        // the item attribute home.
        if (ItemAttributeList != null) {
            final YFCElement ItemAttribute = ItemAttributeList
                    .getChildElement("ItemAttribute");
            if (ItemAttribute != null) {
                final YFCQueryBuilder.EntityNode ItemAttributeNode = YFS_Item_AttrDBHome
                        .getInstance().getWhereClauseNode(ctx, ItemAttribute,
                                useQryBldr);
                ItemAttributeNode
                        .setRelationShip("YFS_ITEM_ATTR.ITEM_ATTR_GROUP_KEY=YFS_ITEM_ATTR_GROUP.ITEM_ATTR_GROUP_KEY");
                ItemAttributeNode.setParentColumns("ITEM_ATTR_GROUP_KEY");
                ItemAttributeNode.setChildXMLAttrs("ItemAttributeGroupKey");
                ItemAttributeNode.setDBHome(YFS_Item_AttrDBHome.getInstance());
                retVal.addChild(ItemAttributeNode);
            }
        }

        final YFCElement ItemAttrGroupLocaleList = element
                .getChildElement("ItemAttrGroupLocaleList");
        // Locale rows also join on ITEM_ATTR_GROUP_KEY, but the locale element names that
        // attribute ItemAttrGroupKey rather than ItemAttributeGroupKey.
        if (ItemAttrGroupLocaleList != null) {
            final YFCElement ItemAttrGroupLocale = ItemAttrGroupLocaleList
                    .getChildElement("ItemAttrGroupLocale");
            if (ItemAttrGroupLocale != null) {
                final YFCQueryBuilder.EntityNode ItemAttrGroupLocaleNode = YFS_Item_Attr_Group_LocaleDBHome
                        .getInstance().getWhereClauseNode(ctx,
                                ItemAttrGroupLocale, useQryBldr);
                ItemAttrGroupLocaleNode
                        .setRelationShip("YFS_ITEM_ATTR_GROUP_LOCALE.ITEM_ATTR_GROUP_KEY=YFS_ITEM_ATTR_GROUP.ITEM_ATTR_GROUP_KEY");
                ItemAttrGroupLocaleNode
                        .setParentColumns("ITEM_ATTR_GROUP_KEY");
                ItemAttrGroupLocaleNode.setChildXMLAttrs("ItemAttrGroupKey");
                ItemAttrGroupLocaleNode
                        .setDBHome(YFS_Item_Attr_Group_LocaleDBHome.getInstance());
                retVal.addChild(ItemAttrGroupLocaleNode);
            }
        }

        return retVal;
    }

    /**
     * @return YFS_Item_Attr_Group
     */
    public YFS_Item_Attr_Group selectWithPK(final YFCDBContext ctx,
            final String item_Attr_Group_Key) throws YFCDBException {
        // Plain read by key: no lock and every column.
        return selectWithPK(ctx, item_Attr_Group_Key, false, false, null);
    }

    /**
     * @return YFS_Item_Attr_Group
     */
    public YFS_Item_Attr_Group selectWithPKForUpd(final YFCDBContext ctx,
            final String item_Attr_Group_Key) throws YFCDBException {
        // Locks the row but does not wait if another transaction already holds it.
        return selectWithPK(ctx, item_Attr_Group_Key, true, false, null);
    }

    /**
     * @return YFS_Item_Attr_Group
     */
    public YFS_Item_Attr_Group selectWithPKForUpdWait(final YFCDBContext ctx,
            final String item_Attr_Group_Key) throws YFCDBException {
        // Locks the row and waits for any other holder of the lock to release it.
        return selectWithPK(ctx, item_Attr_Group_Key, true, true, null);
    }

    /**
     * @return YFS_Item_Attr_Group
     */
    public YFS_Item_Attr_Group selectWithPK(final YFCDBContext ctx,
            final String item_Attr_Group_Key, final Set columns)
            throws YFCDBException {
        // Unlocked read by key limited to the given columns; null means all.
        return selectWithPK(ctx, item_Attr_Group_Key, false, false, columns);
    }

    /**
     * @return YFS_Item_Attr_Group
     */
    public YFS_Item_Attr_Group selectWithPKForUpd(final YFCDBContext ctx,
            final String item_Attr_Group_Key, final Set columns)
            throws YFCDBException {
        // Locks without waiting and reads only the given columns.
        return selectWithPK(ctx, item_Attr_Group_Key, true, false, columns);
    }

    /**
     * @return YFS_Item_Attr_Group
     */
    public YFS_Item_Attr_Group selectWithPKForUpdWait(final YFCDBContext ctx,
            final String item_Attr_Group_Key, final Set columns)
            throws YFCDBException {
        // Locks with waiting and reads only the given columns.
        return selectWithPK(ctx, item_Attr_Group_Key, true, true, columns);
    }

    /**
     * This method retrieves the object from the table by its primary key
     * ITEM_ATTR_GROUP_KEY.
     */
    private YFS_Item_Attr_Group selectWithPK(final YFCDBContext ctx,
            final String item_Attr_Group_Key, final boolean forUpd,
            final boolean wait, final Set columns) throws YFCDBException {
        // Builds " WHERE (YFS_ITEM_ATTR_GROUP.ITEM_ATTR_GROUP_KEY = ?)" and binds the key as a
        // String parameter, so the value itself never enters the SQL text.
        final StringBuffer sbuf = new StringBuffer();
        final Object[] arr = new Object[1];
        sbuf.append(" WHERE (");
        sbuf.append(getTableCode()).append(".ITEM_ATTR_GROUP_KEY = ?");
        arr[0] = new YFCAttrType("ItemAttributeGroupKey",
                fixKeyAttribute(item_Attr_Group_Key), "String");
        sbuf.append(")");
        final String whereClause = sbuf.toString();

        return (YFS_Item_Attr_Group) selectEntityWithWhereClausePS(ctx,
                whereClause, forUpd, wait, columns, arr);

    }

    public YFS_Item_Attr_Group selectWithKey(final YFCDBContext ctx,
            final YFCElement element) {

        // whereClause stays null when neither the primary key nor any alternate key attribute is
        // present; the method then returns null without querying.
        String whereClause = null;
        Object[] arr = null;
        // The primary key takes precedence: when ItemAttributeGroupKey is present, the alternate
        // key attributes are ignored.
        if (!isVoid(element
                .getAttribute("ItemAttributeGroupKey"))) {
            whereClause = " WHERE (" + getTableCode()
                    + ".ITEM_ATTR_GROUP_KEY = ?)";
            int count = 1;
            arr = new Object[count];
            count = 0;
            arr[count++] = new YFCAttrType("ItemAttributeGroupKey",
                    fixKeyAttribute(element
                            .getAttribute("ItemAttributeGroupKey")),
                    "String");
        } else if (!isVoid(element
                .getAttribute("ItemAttributeGroupType"))
                || !isVoid(element
                        .getAttribute("ItemAttributeGroupID"))
                || !isVoid(element
                        .getAttribute("ItemAttributeGroupPath"))
                || !isVoid(element
                        .getAttribute("ParentItemAttributeGroupKey"))) {
            // Any one of type, ID, path or parent key triggers a match on all four together, with
            // the others bound as the element gives them. A missing or empty parent key becomes IS
            // NULL, so groups without a parent can be found.
            final boolean isParentItemAttributeGroupKeyNull = !element
                    .hasAttribute("ParentItemAttributeGroupKey")
                    || element.getAttribute(
                            "ParentItemAttributeGroupKey").length() == 0;
            whereClause = " WHERE (" + getTableCode()
                    + ".ITEM_ATTR_GROUP_TYPE = ? AND " + getTableCode()
                    + ".ITEM_ATTR_GROUP_ID = ? AND " + getTableCode()
                    + ".ITEM_ATTRIBUTE_GROUP_PATH = ? AND " + getTableCode()
                    + ".PARENT_ITEM_ATTR_GRP_KEY"
                    + (isParentItemAttributeGroupKeyNull ? " IS NULL" : " = ?")
                    + ")";
            // The parameter count follows the placeholders: four, or three when the parent key
            // uses IS NULL. Example: type, ID and path given without a parent key bind three
            // values in that order.
            int count = 4;
            if (isParentItemAttributeGroupKeyNull) {
                count--;
            }
            arr = new Object[count];
            count = 0;
            arr[count++] = new YFCAttrType("ItemAttributeGroupType",
                    fixKeyAttribute(element
                            .getAttribute("ItemAttributeGroupType")),
                    "String");
            arr[count++] = new YFCAttrType("ItemAttributeGroupID",
                    fixKeyAttribute(element
                            .getAttribute("ItemAttributeGroupID")),
                    "String");
            arr[count++] = new YFCAttrType("ItemAttributeGroupPath",
                    fixKeyAttribute(element
                            .getAttribute("ItemAttributeGroupPath")),
                    "String");
            if (!isParentItemAttributeGroupKeyNull) {
                arr[count++] = new YFCAttrType(
                        "ParentItemAttributeGroupKey",
                        fixKeyAttribute(element
                                .getAttribute("ParentItemAttributeGroupKey")),
                        "String");
            }
        }

        if (whereClause == null) {
            return null;
        }
        // SelectMethod chooses locking. Absent or NONE reads without a lock, NO_WAIT locks without
        // waiting, and WAIT locks and waits. Any other value raises YCP0450.
        final String selectMethod = element.getAttribute("SelectMethod");
        if ((selectMethod == null) || ("NONE".equals(selectMethod))) {
            return (YFS_Item_Attr_Group) selectEntityWithWhereClausePS(ctx,
                    whereClause, false, false, null, arr);
        } else if ("NO_WAIT".equals(selectMethod)) {
            return (YFS_Item_Attr_Group) selectEntityWithWhereClausePS(ctx,
                    whereClause, true, false, null, arr);
        } else if ("WAIT".equals(selectMethod)) {
            return (YFS_Item_Attr_Group) selectEntityWithWhereClausePS(ctx,
                    whereClause, true, true, null, arr);
        } else {
            throw new YFCException("YCP0450");
        }

    }

    /*
     * Inserts an object into the database. A primary key is generated if none
     * is set; hang-off records are processed before the insert.
     */
    public void insert(final YFCDBContext ctx, final YFCEntity aDBObject)
            throws YFCDBException {
        // Narrows the generic entity to this table's base type; passing an entity of another table
        // fails the cast.
        insert(ctx, (YFS_Item_Attr_GroupBase) aDBObject);
    }

    /*
     * Inserts an object into the database. A primary key is generated if none
     * is set; hang-off records are processed before the insert.
     */
    public void insert(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase aDBObject) throws YFCDBException {
        // The key is generated before anything else uses the entity. The DB context is set only
        // when missing, so an entity already bound to a context keeps it.
        processKeyForInsert(ctx, aDBObject);
        if (aDBObject.getDBContext() == null) {
            aDBObject.setDBContext(ctx);
        }
        updateHangoffRecursive(ctx, aDBObject);

        // The key is already set at this point, so the entity's no-key-generation insert path is
        // used.
        aDBObject.insertNoKeyGen();

    }

    private void processKeyForInsert(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase aDBObject) {
        // Generate the primary key, if not set
        if (isVoid(aDBObject.getItem_Attr_Group_Key())) {
            // Only an entity without a key gets one, and only then are both timestamps stamped
            // with the database date. An entity inserted with a caller-supplied key keeps its
            // timestamps, and setDefaults fills them later if they are null.
            aDBObject.setItem_Attr_Group_Key(getKey(ctx, getTableName()));
            aDBObject.setCreatets(YTimestamp.newTimestamp(ctx
                    .getDBDate().getTime()));
            aDBObject
                    .setModifyts(YTimestamp.newTimestamp(ctx.getDBDate()
                            .getTime()));

        }

    }

    protected void setDefaults(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase obj) {
        // Fills nulls with the single space used for empty strings and with the database date for
        // timestamps. The parent key is not listed, so it may stay null and be inserted as SQL
        // NULL.
        if (obj.item_Attr_Group_Key == null) {
            obj.item_Attr_Group_Key = " ";
        }
        if (obj.item_Attr_Group_Type == null) {
            obj.item_Attr_Group_Type = " ";
        }
        if (obj.item_Attr_Group_ID == null) {
            obj.item_Attr_Group_ID = " ";
        }
        if (obj.item_Attr_Group_Description == null) {
            obj.item_Attr_Group_Description = " ";
        }
        if (obj.sequence_No == null) {
            obj.sequence_No = null;
        }
        if (obj.item_Attribute_Group_Path == null) {
            obj.item_Attribute_Group_Path = " ";
        }
        if (obj.lockid == 0) {
            obj.lockid = 0;
        }
        if (obj.createts == null) {
            obj.createts = YTimestamp.newTimestamp(ctx.getDBDate()
                    .getTime());
        }
        if (obj.modifyts == null) {
            obj.modifyts = YTimestamp.newTimestamp(ctx.getDBDate()
                    .getTime());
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

    /**
     * Inserts the record without generating a primary key.
     * 
     * @param ctx
     * @param aDBObject
     * @throws YFCDBException
     */
    public void insertNoKeyGen(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase aDBObject) throws YFCDBException {
        // Refuses the insert with YCP0440 when suppressHistory reports that inserts are
        // suppressed; the entity has not been changed at that point.
        if (suppressHistory(ctx, "insert")) {
            throw new YFCException("YCP0440");
        }
        // Defaults and housekeeping values are filled before the BEFORE extension runs, so
        // extensions see the values that will be written.
        preInsert(ctx, aDBObject);

        if (!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    ctx, EP_BEFORE_DB_INSERT, aDBObject);
        }

        final String insertStmt = getInsertPreparedStatementString();

        startTimer("YFS_Item_Attr_GroupDBHome.insert");
        // The log text is built up front. If it is null when a SQLException arrives, it is rebuilt
        // with the second argument true and attached to the exception.
        String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
        PreparedStatement pstmt = null;
        try {

            pstmt = prepareCall(ctx, insertStmt);

            setValuesOnInsertPreparedStatement(pstmt, aDBObject);

            final int ret = pstmt.executeUpdate(); // Execute the command here
            // Exactly one row must be inserted; any other count raises YFC0011 with the statement
            // text attached.
            if (ret != 1) {
                final YFCException yex = new YFCException("YFC0011");
                yex.setAttribute("ErrorRelatedMoreInfo",
                        "The Statement that was being executed is ["
                                + insertStmt + "]");

                throw yex;
            }
            // Flags are reset and postInsert runs only after a successful insert; a failure skips
            // both and the AFTER extension.
            resetFlagsPostInsert(aDBObject);
            postInsert(ctx, aDBObject);
        } catch (final SQLException ex) {
            final YFCDBException dbex = getYFCException(ctx, ex,
                    ctx.getDBType(), getTableCode());
            if (sqlLog == null) {
                sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
            }
            dbex.setSqlStatement(sqlLog);
            throw dbex;
        } finally {
            // The timer is stopped and the statement closed in finally, on success and failure
            // alike.
            endTimer("YFS_Item_Attr_GroupDBHome.insert", insertStmt);
            closeStatement(pstmt);
        }
        if (!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    ctx, EP_AFTER_DB_INSERT, aDBObject);
        }
    }

    protected String getSQLLogForInsertNoKeyGen(final YFCEntity entity) {
        final YFS_Item_Attr_GroupBase aDBObject = (YFS_Item_Attr_GroupBase) entity;

        // Builds a readable copy of the insert with values inlined in quotes, for logging only; it
        // is never executed. An absent sequence number shows as NULL, and void timestamps show the
        // null timestamp text, as they are bound.
        final StringBuffer istmt = new StringBuffer(
                "PREPARED STATEMENT - INSERT ").append(getSQLComment())
                .append(" INTO ").append(getTableName()).append(
                        "(ITEM_ATTR_GROUP_KEY,ITEM_ATTR_GROUP_TYPE,ITEM_ATTR_GROUP_ID,ITEM_ATTR_GROUP_DESCRIPTION,SEQUENCE_NO,PARENT_ITEM_ATTR_GRP_KEY,ITEM_ATTRIBUTE_GROUP_PATH,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
        istmt.append(" ( ");
        istmt.append("'").append(
                fixDBStringForPS(aDBObject.item_Attr_Group_Key)).append("'");
        istmt.append(",").append("'").append(
                fixDBStringForPS(aDBObject.item_Attr_Group_Type)).append("'");
        istmt.append(",").append("'").append(
                fixDBStringForPS(aDBObject.item_Attr_Group_ID)).append("'");
        istmt
                .append(",")
                .append("'")
                .append(
                        fixDBStringForPS(aDBObject.item_Attr_Group_Description))
                .append("'");
        istmt
                .append(",")
                .append(
                        (aDBObject.sequence_No == null) ? "NULL" : ""
                                + aDBObject.sequence_No.longValue());
        istmt
                .append(",")
                .append("'")
                .append(
                        fixDBStringForPS(aDBObject.parent_Item_Attribute_Group_Key))
                .append("'");
        istmt.append(",").append("'").append(
                fixDBStringForPS(aDBObject.item_Attribute_Group_Path))
                .append("'");
        istmt.append(",").append(aDBObject.lockid);
        istmt
                .append(",")
                .append("'")
                .append(
                        YFCCommon.isVoid(aDBObject.createts) ? YTimestamp
                                .getNullTimestamp().getString()
                                : aDBObject.createts.getString()).append("'");
        istmt
                .append(",")
                .append("'")
                .append(
                        YFCCommon.isVoid(aDBObject.modifyts) ? YTimestamp
                                .getNullTimestamp().getString()
                                : aDBObject.modifyts.getString()).append("'");
        istmt.append(",").append("'").append(
                fixDBStringForPS(aDBObject.createuserid)).append("'");
        istmt.append(",").append("'").append(
                fixDBStringForPS(aDBObject.modifyuserid)).append("'");
        istmt.append(",").append("'").append(
                fixDBStringForPS(aDBObject.createprogid)).append("'");
        istmt.append(",").append("'").append(
                fixDBStringForPS(aDBObject.modifyprogid)).append("'");
        istmt.append("  ) ");
        return istmt.toString();
    }

    /**
     * Method to return the insert prepared statement
     */
    protected String getInsertPreparedStatementString() {
        // The column order here fixes parameter indices 1 to 14 in
        // setValuesOnInsertPreparedStatement; a column added or moved here must be moved there
        // too.
        final String insertStmt = "INSERT  "
                + getSQLComment()
                + "  INTO "
                + getTableName()
                + "(ITEM_ATTR_GROUP_KEY,ITEM_ATTR_GROUP_TYPE,ITEM_ATTR_GROUP_ID,ITEM_ATTR_GROUP_DESCRIPTION,SEQUENCE_NO,PARENT_ITEM_ATTR_GRP_KEY,ITEM_ATTRIBUTE_GROUP_PATH,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        return insertStmt;
    }

    /**
     * Method to return the prepared statement
     */
    protected PreparedStatement getPreparedStatementForInsert(
            final YFCDBContext ctx) throws SQLException {
        // Uses the same statement text as the single-row insert, so batch and single inserts share
        // one column order.
        final String insertStmt = getInsertPreparedStatementString();
        return prepareCall(ctx, insertStmt);
    }

    private void setDBHouseKeepingFieldsForInsert(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase aDBObject) {
        // Flag indices 10 to 13 are the create user, modify user, create program and modify
        // program columns. Each is taken from the context unless the caller set it to a non-void
        // value. The lockid always starts at 0 for a new row.
        if (!aDBObject.flags.get(11)
                || YFCCommon.isVoid(aDBObject.modifyuserid)) {
            aDBObject.setModifyuserid(ctx.getUserID());
        }
        if (!aDBObject.flags.get(10)
                || YFCCommon.isVoid(aDBObject.createuserid)) {
            aDBObject.setCreateuserid(ctx.getUserID());
        }
        if (!aDBObject.flags.get(13)
                || YFCCommon.isVoid(aDBObject.modifyprogid)) {
            aDBObject.setModifyprogid(ctx.getProgID());
        }
        if (!aDBObject.flags.get(12)
                || YFCCommon.isVoid(aDBObject.createprogid)) {
            aDBObject.setCreateprogid(ctx.getProgID());
        }
        aDBObject.setLockid(0);

    }

    /**
     * This method should be used to perform any last steps needed before
     * committing The data into the database.
     * 
     * @param ctx
     * @param aDBObject
     */
    private void preInsert(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase aDBObject) {

        // Housekeeping values come first, so setDefaults fills only what is still null.
        // setStringDefaults then applies the string defaults again, and numeric defaults come
        // last.
        setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
        setDefaults(ctx, aDBObject);
        setStringDefaults(aDBObject);
        setNumberDefaults(aDBObject);
    }

    /**
     * This method should perform steps needed during batch insert
     */
    protected void preBatchInsert(final YFCDBContext ctx,
            final YFCEntity entity) {
        final YFS_Item_Attr_GroupBase aDBObject = (YFS_Item_Attr_GroupBase) entity;

        // Batch inserts get the same key generation and defaults as a single insert; no
        // suppressHistory check or extension call happens in this method.
        processKeyForInsert(ctx, aDBObject);
        preInsert(ctx, aDBObject);

    }

    /**
     * Sets the values on the insert prepared statement.
     * 
     * @throws SQLException
     */
    protected void setValuesOnInsertPreparedStatement(
            final PreparedStatement pstmt, final YFCEntity entity)
            throws SQLException {
        final YFS_Item_Attr_GroupBase aDBObject = (YFS_Item_Attr_GroupBase) entity;
        // Parameters follow the column list of getInsertPreparedStatementString exactly. The
        // sequence number and parent key are bound as SQL NULL when null, typed DECIMAL and
        // VARCHAR; each other string is bound as given.
        pstmt.setString(1, fixDBStringForPS(aDBObject.item_Attr_Group_Key,
                false));
        pstmt.setString(2, fixDBStringForPS(aDBObject.item_Attr_Group_Type,
                false));
        pstmt.setString(3, fixDBStringForPS(aDBObject.item_Attr_Group_ID,
                false));
        pstmt.setString(4, fixDBStringForPS(
                aDBObject.item_Attr_Group_Description, false));
        if (aDBObject.sequence_No == null) {
            pstmt.setNull(5, Types.DECIMAL);
        } else {
            pstmt.setLong(5, aDBObject.sequence_No.longValue());
        }
        if (aDBObject.parent_Item_Attribute_Group_Key == null) {
            pstmt.setNull(6, Types.VARCHAR);
        } else {
            pstmt
                    .setString(6, fixDBStringForPS(
                            aDBObject.parent_Item_Attribute_Group_Key, false));
        }
        pstmt.setString(7, fixDBStringForPS(
                aDBObject.item_Attribute_Group_Path, false));
        pstmt.setLong(8, aDBObject.lockid);
        // A void timestamp is stored as the framework's null timestamp rather than as SQL NULL.
        if (YFCCommon.isVoid(aDBObject.createts)) {
            pstmt.setTimestamp(9, new Timestamp(YTimestamp.getNullTimestamp()
                    .getTime()));
        } else {
            pstmt.setTimestamp(9, new Timestamp(aDBObject.createts.getTime()));
        }
        if (YFCCommon.isVoid(aDBObject.modifyts)) {
            pstmt.setTimestamp(10, new Timestamp(YTimestamp.getNullTimestamp()
                    .getTime()));
        } else {
            pstmt.setTimestamp(10, new Timestamp(aDBObject.modifyts.getTime()));
        }
        pstmt.setString(11, fixDBStringForPS(aDBObject.createuserid, false));
        pstmt.setString(12, fixDBStringForPS(aDBObject.modifyuserid, false));
        pstmt.setString(13, fixDBStringForPS(aDBObject.createprogid, false));
        pstmt.setString(14, fixDBStringForPS(aDBObject.modifyprogid, false));
    }

    protected void setDBDates(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase obj) {
        // Stamps missing create and modify times with the database date through the setters,
        // whereas setDefaults assigns the fields directly.
        if (obj.createts == null) {
            obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate()
                    .getTime()));
        }
        if (obj.modifyts == null) {
            obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate()
                    .getTime()));
        }
    }

    protected void setStringDefaults(final YFS_Item_Attr_GroupBase obj) {
        // Same single-space defaults as setDefaults, without the timestamps; a stored " " is later
        // trimmed back to "" when read.
        if (obj.item_Attr_Group_Key == null) {
            obj.item_Attr_Group_Key = " ";
        }
        if (obj.item_Attr_Group_Type == null) {
            obj.item_Attr_Group_Type = " ";
        }
        if (obj.item_Attr_Group_ID == null) {
            obj.item_Attr_Group_ID = " ";
        }
        if (obj.item_Attr_Group_Description == null) {
            obj.item_Attr_Group_Description = " ";
        }
        if (obj.item_Attribute_Group_Path == null) {
            obj.item_Attribute_Group_Path = " ";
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

    /**
     * Has no body, so the sequence number stays null and reaches the database as SQL NULL.
     */
    protected void setNumberDefaults(final YFS_Item_Attr_GroupBase obj) {
    }

    /*
     * This method performs the Recursive update function. It saves the loaded
     * parent records first, then inserts or updates this record, then saves
     * the loaded child records and deletes the children marked as deleted.
     * 
     * @param ctx
     * 
     * @param obj
     * 
     * @exception YFCDBException
     */
    public void updateRecursive(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase obj) throws YFCDBException {
        // Returns at once when this object is already being saved or its hang-off step is running.
        // This stops loops such as a child group whose parent reference leads back to this object.
        if ((obj.updateInProgress) || (obj.updateHangoffInProgress)) {
            return;
        }
        try {
            obj.updateInProgress = true;

            // Parents are saved first and their keys are copied onto this record. The foreign key
            // columns then hold the parents' keys, including freshly generated ones, before this
            // row is written.
            if (obj.itemAttrGroupType != null) {
                obj.itemAttrGroupType.updateRecursive();
                obj.setItem_Attr_Group_Type(obj.itemAttrGroupType
                        .getItem_Attr_Group_Type());

            }

            if (obj.parent_Item_Attribute_Group != null) {
                obj.parent_Item_Attribute_Group.updateRecursive();
                obj.setParent_Item_Attribute_Group_Key(obj.parent_Item_Attribute_Group
                        .getItem_Attr_Group_Key());

            }

            // New records are inserted with this context; existing records keep their context if
            // they already have one.
            if (obj.isNewRecord()) {
                obj.setDBContext(ctx);
                obj.insert();
            } else {
                if (obj.getDBContext() == null) {
                    obj.setDBContext(ctx);
                }
                obj.update();
            }

            // Children are saved after this row, so their foreign key can be set to this group's
            // key, which exists by now even if the insert just generated it.
            Iterator i;
            if (obj.ChildItemAttributeGroupList != null) {
                for (i = obj.ChildItemAttributeGroupList.iterator(); i
                        .hasNext();) {
                    final YFS_Item_Attr_Group cobj = (YFS_Item_Attr_Group) i.next();
                    cobj.setParent_Item_Attribute_Group_Key(obj
                            .getItem_Attr_Group_Key());
                    cobj.updateRecursive();
                }
            }

            // Children removed from the list are deleted recursively with this object's cascade
            // validation setting. A YFC0010 error, which delete raises when no row matched, is
            // ignored, so an already deleted child does not abort the save.
            if (obj.getDeletedChildItemAttributeGroupList() != null) {
                for (i = obj.getDeletedChildItemAttributeGroupList()
                        .iterator(); i.hasNext();) {
                    final YFS_Item_Attr_Group cobj = (YFS_Item_Attr_Group) i.next();
                    cobj.setValidateDeleteCascade(obj
                            .isValidateDeleteCascade());
                    try {
                        cobj.deleteRecursive();
                    } catch (final YFCException ex) {
                        if (!("YFC0010".equals(ex.getLastErrorCode()))) {
                            throw ex;
                        }
                    }
                }
            }

            // Item attributes get this group's key before their own save, as the child groups do.
            if (obj.Item_AttrList != null) {
                for (i = obj.Item_AttrList.iterator(); i.hasNext();) {
                    final YFS_Item_Attr cobj = (YFS_Item_Attr) i.next();
                    cobj.setItem_Attr_Group_Key(obj
                            .getItem_Attr_Group_Key());
                    cobj.updateRecursive();
                }
            }

            if (obj.getDeletedItem_AttrList() != null) {
                for (i = obj.getDeletedItem_AttrList().iterator(); i
                        .hasNext();) {
                    final YFS_Item_Attr cobj = (YFS_Item_Attr) i.next();
                    cobj.setValidateDeleteCascade(obj
                            .isValidateDeleteCascade());
                    try {
                        cobj.deleteRecursive();
                    } catch (final YFCException ex) {
                        if (!("YFC0010".equals(ex.getLastErrorCode()))) {
                            throw ex;
                        }
                    }
                }
            }

            // Locale rows are saved and deleted the same way, after the item attributes.
            if (obj.Item_Attr_Group_LocaleList != null) {
                for (i = obj.Item_Attr_Group_LocaleList.iterator(); i
                        .hasNext();) {
                    final YFS_Item_Attr_Group_Locale cobj = (YFS_Item_Attr_Group_Locale) i.next();
                    cobj.setItem_Attr_Group_Key(obj
                            .getItem_Attr_Group_Key());
                    cobj.updateRecursive();
                }
            }

            if (obj.getDeletedItem_Attr_Group_LocaleList() != null) {
                for (i = obj.getDeletedItem_Attr_Group_LocaleList()
                        .iterator(); i.hasNext();) {
                    final YFS_Item_Attr_Group_Locale cobj = (YFS_Item_Attr_Group_Locale) i.next();
                    cobj.setValidateDeleteCascade(obj
                            .isValidateDeleteCascade());
                    try {
                        cobj.deleteRecursive();
                    } catch (final YFCException ex) {
                        if (!("YFC0010".equals(ex.getLastErrorCode()))) {
                            throw ex;
                        }
                    }
                }
            }

        } finally {
            // Cleared in finally, so a failed save does not leave the object marked as in progress
            // and blocked from later saves.
            obj.updateInProgress = false;
        }
    }

    /*
     * Updates the record with the next lockid.
     * 
     * @param aDBObject
     *            The modified object
     */
    final void basicUpdate(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase aDBObject) throws YFCDBException {
        // A null newLockid makes update derive the next lockid from the object's current one.
        update(ctx, aDBObject, null);
    }

    /*
     * To be called when one wants to update a record, irrespective of the
     * lockid value. A lockid of -1 indicates the intent to skip the lockid
     * check.
     */
    public void updateNoCheck(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase aDBObject) throws YFCDBException {
        // Nothing is written for a null or unchanged object. A lockid of -1 removes the LOCKID
        // predicate, so the row is updated whatever its current lockid.
        if (aDBObject == null || !aDBObject.hasChanged()) {
            return;
        }
        aDBObject.setLockid(-1);
        update(ctx, aDBObject, null);
    }

    /*
     * To be called when one wants to update a record with the lockid set on
     * the object. The old lockid is used for the check and the current lockid
     * is written to the record.
     */
    public void updateWithLockid(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase aDBObject) throws YFCDBException {
        if (aDBObject == null || !aDBObject.hasChanged()) {
            return;
        }
        // The value held before the lockid was changed becomes the check value, and the current
        // value is written. Example: loaded with 3 and set to 7, the statement matches LOCKID = 3
        // and writes LOCKID = 7. With no old value, the check is skipped.
        final Long oldLockid = (Long) aDBObject.getOldValue("Lockid");
        final Long newLockid = aDBObject.getLockid();
        if (oldLockid == null) {
            aDBObject.setLockid(-1);
        } else {
            aDBObject.setLockid(oldLockid.longValue());
        }
        update(ctx, aDBObject, newLockid);
    }

    public void update(final YFCDBContext ctx, final YFCEntity aDBObject)
            throws YFCDBException {
        update(ctx, (YFS_Item_Attr_GroupBase) aDBObject);
    }

    public void update(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase aDBObject) throws YFCDBException {
        // The context is set only when missing, so an entity already bound to a context keeps it.
        if (aDBObject.getDBContext() == null) {
            aDBObject.setDBContext(ctx);
        }
        basicUpdate(ctx, aDBObject);
    }

    /*
     * Updates the changed columns of the record in the database, checking the
     * lockid unless it is -1.
     */
    final void update(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase aDBObject, final Long newLockid)
            throws YFCDBException {
        // Refused with YCP0441 when suppressHistory reports that updates are suppressed.
        if (suppressHistory(ctx, "update")) {
            throw new YFCException("YCP0441");
        }

        // To support hang off table updates, this method will be used
        updateHangoffRecursive(ctx, aDBObject);

        // The hang-off step runs before the change check, so it runs even when this row itself has
        // not changed.
        if (aDBObject == null || !aDBObject.hasChanged()) {
            return;
        }

        // Add Modifyprogid and Modifyuserid
        aDBObject.setModifyprogid(ctx.getProgID());
        // Modify user, program and time are stamped from the context on every real update,
        // overriding any values the caller set.
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate()
                .getTime()));

        if (!DISABLE_EXTENSIONS) {
            // Data security extensions run before the generic BEFORE extension, and both see the
            // stamped modification fields.
            invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);

            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    ctx, EP_BEFORE_DB_UPDATE, aDBObject);
        }

        // prepare statement
        boolean lockidCheck = true;
        // -1 is the marker set by updateNoCheck or updateWithLockid to leave LOCKID out of the
        // WHERE clause.
        if (aDBObject.getLockid() == -1) {
            lockidCheck = false;
        }
        final StringBuffer updclause = new StringBuffer();
        final StringBuffer updclauseLog = new StringBuffer();

        // Both buffers get a comma before each column. The first comma is removed and the UPDATE
        // prefix is inserted. The LOCKID assignment is always present, so the SET list is never
        // empty. Example: with only the description changed, the statement sets
        // ITEM_ATTR_GROUP_DESCRIPTION = ? ,LOCKID = ? plus any flagged modify columns, then ends
        // with WHERE  LOCKID = ?  AND ITEM_ATTR_GROUP_KEY= ?.
        getPreparedStatementForUpdate(aDBObject, newLockid, updclause,
                updclauseLog);
        updclause.deleteCharAt(0);
        updclause.insert(0, "update " + getSQLComment() + " " + getTableName()
                + "  set ");
        updclause.append(" WHERE ");
        updclauseLog.deleteCharAt(0);
        updclauseLog.insert(0, "update " + getSQLComment() + " "
                + getTableName() + "  set ");
        updclauseLog.append(" WHERE ");
        if (lockidCheck) {
            updclause.append(" LOCKID = ? ");
            updclause.append(" AND ");
            updclauseLog.append(" LOCKID = ? ");
            updclauseLog.append(" AND ");
        }

        updclause.append("ITEM_ATTR_GROUP_KEY= ? ");
        updclauseLog.append("ITEM_ATTR_GROUP_KEY= ? ");

        final String updateLog = updclauseLog.toString();

        startTimer("YFS_Item_Attr_GroupDBHome.update");
        // Only the log form with literal values goes to sqlLog; the executed text keeps its
        // placeholders.
        sqlLog(updateLog);
        PreparedStatement pstmt = null;
        try {
            // The index keeps incrementing with every parameter set on the
            // prepared statement
            // by the required amount.
            int paramIndex = 1;
            pstmt = prepareCall(ctx, updclause.toString());
            // Bindings must follow the column order and conditions of
            // getPreparedStatementForUpdate. A string column skipped there because it is null must
            // be skipped here too, which is why each string is bound, and paramIndex advanced,
            // only when the value is non-null.
            if (aDBObject.flags.get(1)) {
                if (aDBObject.item_Attr_Group_Type != null) {
                    pstmt.setString(paramIndex, fixDBStringForPS(
                            aDBObject.item_Attr_Group_Type, false));
                    paramIndex++;
                }
            }
            if (aDBObject.flags.get(2)) {
                if (aDBObject.item_Attr_Group_ID != null) {
                    pstmt.setString(paramIndex, fixDBStringForPS(
                            aDBObject.item_Attr_Group_ID, false));
                    paramIndex++;
                }
            }
            if (aDBObject.flags.get(3)) {
                if (aDBObject.item_Attr_Group_Description != null) {
                    pstmt.setString(paramIndex, fixDBStringForPS(
                            aDBObject.item_Attr_Group_Description, false));
                    paramIndex++;
                }
            }
            // The sequence number and parent key are bound whenever flagged, as SQL NULL if null,
            // matching the clauses written for them without a null test.
            if (aDBObject.flags.get(4)) {
                if (aDBObject.sequence_No == null) {
                    pstmt.setNull(paramIndex, Types.DECIMAL);
                } else {
                    pstmt.setLong(paramIndex, aDBObject.sequence_No
                            .longValue());
                }
                paramIndex++;
            }
            if (aDBObject.flags.get(5)) {
                if (aDBObject.parent_Item_Attribute_Group_Key == null) {
                    pstmt.setNull(paramIndex, Types.VARCHAR);
                } else {
                    pstmt
                            .setString(
                                    paramIndex,
                                    fixDBStringForPS(
                                            aDBObject.parent_Item_Attribute_Group_Key,
                                            false));
                }
                paramIndex++;
            }
            if (aDBObject.flags.get(6)) {
                if (aDBObject.item_Attribute_Group_Path != null) {
                    pstmt.setString(paramIndex, fixDBStringForPS(
                            aDBObject.item_Attribute_Group_Path, false));
                    paramIndex++;
                }
            }
            // The lock value written is either the explicit new lockid from updateWithLockid or
            // the next lockid derived from the current one; the log text was built with the same
            // choice.
            final long lock = newLockid != null ? newLockid.longValue()
                    : getNextLockId(aDBObject.lockid);
            pstmt.setLong(paramIndex, lock);
            paramIndex++;
            // The new value is reported through fireLockIdChange before executing; the field
            // itself is assigned only after the update succeeds.
            aDBObject.fireLockIdChange(lock);
            if (aDBObject.flags.get(9)) {
                // A void but non-null modify time is bound as the null timestamp. A null one was
                // left out of the SET list, so nothing is bound for it.
                if (YFCCommon.isVoid(aDBObject.modifyts)) {
                    if (aDBObject.modifyts != null) {
                        pstmt.setTimestamp(paramIndex,
                                new Timestamp(YTimestamp.getNullTimestamp()
                                        .getTime()));
                        paramIndex++;
                    }
                } else {
                    pstmt.setTimestamp(paramIndex,
                            new Timestamp(aDBObject.modifyts.getTime()));
                    paramIndex++;
                }
            }
            if (aDBObject.flags.get(11)) {
                if (aDBObject.modifyuserid != null) {
                    pstmt.setString(paramIndex, fixDBStringForPS(
                            aDBObject.modifyuserid, false));
                    paramIndex++;
                }
            }
            if (aDBObject.flags.get(13)) {
                if (aDBObject.modifyprogid != null) {
                    pstmt.setString(paramIndex, fixDBStringForPS(
                            aDBObject.modifyprogid, false));
                    paramIndex++;
                }
            }
            // The WHERE parameters come last: the current lockid when checking, then the key.
            if (lockidCheck) {
                pstmt.setLong(paramIndex++, aDBObject.lockid);
            }
            setStringIntoPS(ctx, pstmt, paramIndex++,
                    aDBObject.item_Attr_Group_Key, false, true);
            final int euRetVal = pstmt.executeUpdate();

            // Exactly one row must change. Zero rows means the key does not exist or, with the
            // check on, the row's lockid has changed since this object was read; both raise
            // YFC0009.
            if (euRetVal != 1) {
                final YFCException yex = new YFCException("YFC0009");

                yex.setAttribute("ErrorRelatedMoreInfo",
                        "The Statement that was being executed is ["
                                + updateLog + "]");

                throw yex;
            }
            // On success the change flags are cleared and the object takes the new lockid, so the
            // next update checks against the value now in the row.
            aDBObject.setFlags(false);
            aDBObject.lockid = lock;

        } catch (final SQLException e) {
            final YFCDBException dbex = getYFCException(ctx, e, ctx.getDBType(),
                    getTableCode());
            dbex.setSqlStatement(updateLog);
            throw dbex;
        } finally {
            endTimer("YFS_Item_Attr_GroupDBHome.update", updateLog);
            closeStatement(pstmt);
        }

        if (!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    ctx, EP_AFTER_DB_UPDATE, aDBObject);
        }
    }

    /*
     * Update all rows matching the where clause with the changed data in the
     * object. This operation does not update child or parent objects.
     */

    public int updateWithWhere(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase aDBObject,
            final PLTQueryBuilder pltQryBuilder) throws YFCDBException {
        // By default each matched row's LOCKID is raised by one instead of being set to the
        // object's value.
        return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
    }

    /*
     * Update all rows matching the where clause with the changed data in the
     * object. This operation does not update child or parent objects.
     */

    public int updateWithWhere(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase aDBObject,
            final PLTQueryBuilder pltQryBuilder, final boolean forceLockid)
            throws YFCDBException {

        // Refused with YCP0441 under the same condition as a single-row update.
        if (suppressHistory(ctx, "updateWithWhere")) {
            throw new YFCException("YCP0441");
        }

        // The builder is cloned, so the data security extension and the statement work on a
        // private copy and the caller's builder is left as it was.
        PLTQueryBuilder qry = pltQryBuilder;
        if (qry != null)
            qry = qry.clone();

        // To support hang off table updates, this method will be used
        updateHangoffRecursive(ctx, aDBObject);

        // Returns 0 without executing when nothing has changed.
        if (aDBObject == null || !aDBObject.hasChanged()) {
            return 0;
        }

        // Add Modifyprogid and Modifyuserid
        aDBObject.setModifyprogid(ctx.getProgID());
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate()
                .getTime()));

        if (!DISABLE_EXTENSIONS) {
            invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", qry);
        }

        // prepare statement
        boolean lockidCheck = true;
        if (aDBObject.getLockid() == -1) {
            lockidCheck = false;
        }
        final StringBuffer updclause = new StringBuffer();
        PreparedStatement pstmt;
        List clobList = null;
        List blobList = null;
        int euRetVal = 0;
        // Values are written into the SQL text as quoted literals rather than bound; only the
        // query builder's own values are bound later. An empty string is written as a single
        // space, for example ITEM_ATTR_GROUP_ID = ' '.
        if (aDBObject.flags.get(1)) {
            if (aDBObject.item_Attr_Group_Type != null) {
                updclause.append(",ITEM_ATTR_GROUP_TYPE = ");
                updclause.append('\'');
                if (aDBObject.item_Attr_Group_Type.length() != 0) {
                    updclause.append(fixDBString(aDBObject.item_Attr_Group_Type,
                            false));
                } else {
                    updclause.append(' ');
                }
                updclause.append('\'');
            }
        }
        if (aDBObject.flags.get(2)) {
            if (aDBObject.item_Attr_Group_ID != null) {
                updclause.append(",ITEM_ATTR_GROUP_ID = ");
                updclause.append('\'');
                if (aDBObject.item_Attr_Group_ID.length() != 0) {
                    updclause.append(fixDBString(aDBObject.item_Attr_Group_ID,
                            false));
                } else {
                    updclause.append(' ');
                }
                updclause.append('\'');
            }
        }
        if (aDBObject.flags.get(3)) {
            if (aDBObject.item_Attr_Group_Description != null) {
                updclause.append(",ITEM_ATTR_GROUP_DESCRIPTION = ");
                updclause.append('\'');
                if (aDBObject.item_Attr_Group_Description.length() != 0) {
                    updclause.append(fixDBString(
                            aDBObject.item_Attr_Group_Description, false));
                } else {
                    updclause.append(' ');
                }
                updclause.append('\'');
            }
        }
        if (aDBObject.flags.get(4)) {
            updclause.append(",SEQUENCE_NO = ");
            if (aDBObject.sequence_No == null) {
                updclause.append(" null ");
            } else {
                updclause.append(aDBObject.sequence_No);
            }
        }
        if (aDBObject.flags.get(5)) {
            updclause.append(",PARENT_ITEM_ATTR_GRP_KEY = ");
            if (aDBObject.parent_Item_Attribute_Group_Key == null) {
                updclause.append(" null ");
            } else {
                updclause.append('\'');
                updclause
                        .append(fixDBString(
                                aDBObject.parent_Item_Attribute_Group_Key,
                                false));
                updclause.append('\'');
            }
        }
        if (aDBObject.flags.get(6)) {
            if (aDBObject.item_Attribute_Group_Path != null) {
                updclause.append(",ITEM_ATTRIBUTE_GROUP_PATH = ");
                updclause.append('\'');
                if (aDBObject.item_Attribute_Group_Path.length() != 0) {
                    updclause.append(fixDBString(
                            aDBObject.item_Attribute_Group_Path, false));
                } else {
                    updclause.append(' ');
                }
                updclause.append('\'');
            }
        }
        // With forceLockid, the object's lockid is written as given, and only if its flag is set.
        // Otherwise each matched row's LOCKID is raised by one, so optimistic checks against the
        // values read earlier fail afterwards.
        if (forceLockid) {
            if (aDBObject.flags.get(7)) {
                updclause.append(",LOCKID = ");
                updclause.append(aDBObject.lockid);
            }
        } else {
            updclause.append(",LOCKID = LOCKID + 1");
        }

        if (aDBObject.flags.get(9)) {
            if (aDBObject.modifyts != null) {
                updclause.append(",MODIFYTS = ");
                updclause.append(formatTimestamp(aDBObject.modifyts));
            }
        }
        if (aDBObject.flags.get(11)) {
            if (aDBObject.modifyuserid != null) {
                updclause.append(",MODIFYUSERID = ");
                updclause.append('\'');
                if (aDBObject.modifyuserid.length() != 0) {
                    updclause.append(fixDBString(aDBObject.modifyuserid, false));
                } else {
                    updclause.append(' ');
                }
                updclause.append('\'');
            }
        }
        if (aDBObject.flags.get(13)) {
            if (aDBObject.modifyprogid != null) {
                updclause.append(",MODIFYPROGID = ");
                updclause.append('\'');
                if (aDBObject.modifyprogid.length() != 0) {
                    updclause.append(fixDBString(aDBObject.modifyprogid, false));
                } else {
                    updclause.append(' ');
                }
                updclause.append('\'');
            }
        }

        // Removes the comma before the first assignment and adds the UPDATE prefix.
        updclause.deleteCharAt(0);
        updclause.insert(0, "update " + getSQLComment() + " " + getTableName()
                + "  set ");
        // Without a query builder no WHERE clause is appended, so every row of the table is
        // updated.
        if (!YFCCommon.isVoid(qry)) {
            updclause.append(whereText(qry.getWhereClause()));
        }

        startTimer("YFS_Item_Attr_GroupDBHome.update");
        sqlLog(updclause);
        pstmt = null;
        try {
            pstmt = prepareCall(ctx, updclause.toString());
            if (!YFCCommon.isVoid(qry)) {
                super.setObjectsIntoPS(ctx, pstmt, qry.getColumnValues());
            }

            // The number of rows changed is returned as is. Unlike the single-row update, no row
            // count is enforced and no AFTER extension runs.
            euRetVal = pstmt.executeUpdate();

            aDBObject.setFlags(false);

        } catch (final SQLException e) {
            final YFCDBException dbex = getYFCException(ctx, e, ctx.getDBType(),
                    getTableCode());
            dbex.setSqlStatement(updclause.toString());
            throw dbex;
        } finally {
            endTimer("YFS_Item_Attr_GroupDBHome.update", updclause.toString());
            closeStatement(pstmt);
        }
        return euRetVal;
    }

    /*
     * To be called when one wants to delete a record, irrespective of the
     * lockid value. A lockid of -1 indicates the intent to skip the lockid
     * check.
     */
    public void deleteNoCheck(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase aDBObject) throws YFCDBException {
        // -1 removes the LOCKID predicate. The three-argument delete is called directly, so the
        // data security check in basicDelete does not run.
        aDBObject.setLockid(-1);
        delete(ctx, aDBObject, true);
    }

    public void delete(final YFCDBContext ctx, final YFCEntity aDBObject)
            throws YFCDBException {
        delete(ctx, (YFS_Item_Attr_GroupBase) aDBObject);
    }

    public void delete(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase aDBObject) {
        // Goes through basicDelete, which runs the data security extension before deleting.
        if (aDBObject.getDBContext() == null) {
            aDBObject.setDBContext(ctx);
        }
        basicDelete(ctx, aDBObject);
    }

    /**
     * Deletes the record by its primary key, checking the lockid unless it is
     * -1.
     * 
     * @param ctx
     * @param aDBObject
     * @param bDeleteHangoff
     *            Indicates whether to delete hangoff table's record or not.
     */
    public void delete(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase aDBObject,
            final boolean bDeleteHangoff) {

        // The statement deletes by key alone, or by key and lockid; a lockid of -1 drops the
        // lockid check.
        final StringBuffer deleteStmt = new StringBuffer("DELETE ").append(
                getSQLComment()).append("  FROM ").append(getTableName())
                .append(" WHERE ");

        // Refused with YCP0442 when suppressHistory reports that deletes are suppressed; the
        // statement has only been started, not executed.
        if (suppressHistory(ctx, "delete")) {
            throw new YFCException("YCP0442");
        }

        if (!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    ctx, EP_BEFORE_DB_DELETE, aDBObject);
        }

        boolean lockidCheck = true;
        if (aDBObject.getLockid() == -1) {
            lockidCheck = false;
        }

        if (lockidCheck) {
            deleteStmt.append(" LOCKID = ? ");
            deleteStmt.append(" AND ");
        }

        deleteStmt.append("ITEM_ATTR_GROUP_KEY= ? ");

        PreparedStatement stmt = null;
        try {
            startTimer("YFS_Item_Attr_GroupDBHome.delete");
            sqlLog(deleteStmt);
            stmt = prepareCall(ctx, deleteStmt.toString());
            int parameterIndex = 1;
            if (lockidCheck) {
                stmt.setLong(parameterIndex++, aDBObject.getLockid());
            }
            setStringIntoPS(ctx, stmt, parameterIndex++,
                    aDBObject.item_Attr_Group_Key, false, true);

            // Any result other than one deleted row raises YFC0010: the key is gone or the lockid
            // no longer matches. The recursive save and delete ignore this code for child rows.
            if (stmt.executeUpdate() != 1) {
                YFCException yex = new YFCException("YFC0010");
                yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
                throw yex;
            }
        } catch (final SQLException ex) {
            final YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),
                    getTableCode());
            dbex.setSqlStatement(deleteStmt.toString());
            throw dbex;
        } finally {
            endTimer("YFS_Item_Attr_GroupDBHome.delete", deleteStmt.toString());
            closeStatement(stmt);
        }

        // Reached only when exactly one row was deleted, since every failure above throws.
        if (!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    ctx, EP_AFTER_DB_DELETE, aDBObject);
        }
    }

    public int deleteWithWhere(final YFCDBContext ctx,
            final PLTQueryBuilder pltQryBuilder) {

        // Cloned for the same reason as in updateWithWhere: the extension and the statement change
        // only the private copy.
        PLTQueryBuilder qry = pltQryBuilder;
        if (qry != null)
            qry = qry.clone();

        if (!DISABLE_EXTENSIONS) {
            invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", qry);
        }
        final StringBuffer deleteStmt = new StringBuffer("DELETE ").append(
                getSQLComment()).append("  FROM ").append(getTableName());
        deleteStmt.append(" ");
        // With no builder the statement has no WHERE clause and removes every row.
        if (!YFCCommon.isVoid(qry)) {
            deleteStmt.append(whereText(qry.getWhereClause()));
        }

        // The suppress check comes after the data security extension and the statement text are
        // built, but before anything is executed.
        if (suppressHistory(ctx, "deleteWithWhere")) {
            throw new YFCException("YCP0442");
        }

        PreparedStatement pstmt = null;
        int euRetVal = 0;
        try {
            startTimer("YFS_Item_Attr_GroupDBHome.delete");
            sqlLog(deleteStmt);

            pstmt = prepareCall(ctx, deleteStmt.toString());
            if (!YFCCommon.isVoid(qry)) {
                super.setObjectsIntoPS(ctx, pstmt, qry.getColumnValues());
            }

            // Returns the number of rows removed; zero matches is not an error here.
            euRetVal = pstmt.executeUpdate();
        } catch (final SQLException ex) {
            final YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),
                    getTableCode());
            dbex.setSqlStatement(deleteStmt.toString());
            throw dbex;
        } finally {
            endTimer("YFS_Item_Attr_GroupDBHome.delete", deleteStmt.toString());
            closeStatement(pstmt);
        }

        return euRetVal;
    }

    final void basicDelete(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase aDBObject) throws YFCDBException {
        // The data security extension sees the object before the delete, which then runs the
        // lockid check and the BEFORE and AFTER extension points.
        if (!DISABLE_EXTENSIONS) {
            invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
        }
        delete(ctx, aDBObject, true);
    }

    /**
     * Deletes the record permanently from the database, without the data
     * security check.
     * 
     * @param ctx
     * @param aDBObject
     */
    public void purge(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase aDBObject) {
        // Calls the three-argument delete directly, bypassing basicDelete and its data security
        // extension; the lockid check and the BEFORE and AFTER extension points still apply.
        delete(ctx, aDBObject, false);
    }

    /*
     * This method performs the Recursive delete function. It deletes the child
     * groups and locale records before deleting this record.
     * 
     * @param ctx
     * 
     * @param obj
     * 
     * @exception YFCDBException
     */
    public void deleteRecursive(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase obj) throws YFCDBException {

        // Child groups and locale rows are deleted before this row, each through its own recursive
        // delete, so rows are removed before the group they point to.
        try {

            Iterator i;
            YFS_Item_Attr_Group cobj;
            for (i = obj.getChildItemAttributeGroupList().iterator(); i
                    .hasNext();) {
                cobj = (YFS_Item_Attr_Group) i.next();
                cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
                try {
                    cobj.deleteRecursive();
                } catch (final YFCException ex) {
                    // A child whose delete matched no row, reported as YFC0010, is skipped; any
                    // other error stops the delete.
                    if (!("YFC0010".equals(ex.getLastErrorCode()))) {
                        throw ex;
                    }
                }
            }

            YFS_Item_Attr_Group_Locale cobj1;
            for (i = obj.getItem_Attr_Group_LocaleList().iterator(); i
                    .hasNext();) {
                cobj1 = (YFS_Item_Attr_Group_Locale) i.next();
                cobj1.setValidateDeleteCascade(obj.isValidateDeleteCascade());
                try {
                    cobj1.deleteRecursive();
                } catch (final YFCException ex) {
                    if (!("YFC0010".equals(ex.getLastErrorCode()))) {
                        throw ex;
                    }
                }
            }

            // The context is set only when missing, as in the save path, before the entity deletes
            // itself.
            if (obj.getDBContext() == null) {
                obj.setDBContext(ctx);
            }
            obj.delete();

        } catch (Throwable t) {
            throw t;

        }
    }

    /**
     * Override this method if you have code tables or hashmaps that need to be
     * reset after an insert, update, or delete.
     * 
     * @param ctx
     */
    public void resetCache(final YFCDBContext ctx) {

    }

    /**
     * Fills two buffers in step: updclause gets placeholders for the prepared statement, and
     * updclauseLog gets the same assignments with literal values for logging. String columns
     * appear only when flagged and non-null, the sequence number and parent key whenever flagged,
     * and LOCKID always. The modify time, user and program follow when flagged and non-null.
     */
    private void getPreparedStatementForUpdate(
            final YFS_Item_Attr_GroupBase aDBObject, final Long newLockid,
            final StringBuffer updclause, final StringBuffer updclauseLog) {

        if (aDBObject.flags.get(1)) {
            if (aDBObject.item_Attr_Group_Type != null) {
                updclause.append(",ITEM_ATTR_GROUP_TYPE = ? ");
                updclauseLog.append(",ITEM_ATTR_GROUP_TYPE = ");
                updclauseLog.append('\'');
                if (aDBObject.item_Attr_Group_Type.length() != 0) {
                    updclauseLog.append(fixDBString(aDBObject.item_Attr_Group_Type,
                            false));
                } else {
                    updclauseLog.append(' ');
                }
                updclauseLog.append('\'');
            }
        }
        if (aDBObject.flags.get(2)) {
            if (aDBObject.item_Attr_Group_ID != null) {
                updclause.append(",ITEM_ATTR_GROUP_ID = ? ");
                updclauseLog.append(",ITEM_ATTR_GROUP_ID = ");
                updclauseLog.append('\'');
                if (aDBObject.item_Attr_Group_ID.length() != 0) {
                    updclauseLog.append(fixDBString(aDBObject.item_Attr_Group_ID,
                            false));
                } else {
                    updclauseLog.append(' ');
                }
                updclauseLog.append('\'');
            }
        }
        if (aDBObject.flags.get(3)) {
            if (aDBObject.item_Attr_Group_Description != null) {
                updclause.append(",ITEM_ATTR_GROUP_DESCRIPTION = ? ");
                updclauseLog.append(",ITEM_ATTR_GROUP_DESCRIPTION = ");
                updclauseLog.append('\'');
                if (aDBObject.item_Attr_Group_Description.length() != 0) {
                    updclauseLog.append(fixDBString(
                            aDBObject.item_Attr_Group_Description, false));
                } else {
                    updclauseLog.append(' ');
                }
                updclauseLog.append('\'');
            }
        }
        if (aDBObject.flags.get(4)) {
            updclause.append(",SEQUENCE_NO = ? ");
            updclauseLog.append(",SEQUENCE_NO = ");
            if (aDBObject.sequence_No == null) {
                updclauseLog.append(" null ");
            } else {
                updclauseLog.append(aDBObject.sequence_No);
            }
        }
        if (aDBObject.flags.get(5)) {
            updclause.append(",PARENT_ITEM_ATTR_GRP_KEY = ? ");
            updclauseLog.append(",PARENT_ITEM_ATTR_GRP_KEY = ");
            if (aDBObject.parent_Item_Attribute_Group_Key == null) {
                updclauseLog.append(" null ");
            } else {
                updclauseLog.append('\'');
                updclauseLog
                        .append(fixDBString(
                                aDBObject.parent_Item_Attribute_Group_Key,
                                false));
                updclauseLog.append('\'');
            }
        }
        if (aDBObject.flags.get(6)) {
            if (aDBObject.item_Attribute_Group_Path != null) {
                updclause.append(",ITEM_ATTRIBUTE_GROUP_PATH = ? ");
                updclauseLog.append(",ITEM_ATTRIBUTE_GROUP_PATH = ");
                updclauseLog.append('\'');
                if (aDBObject.item_Attribute_Group_Path.length() != 0) {
                    updclauseLog.append(fixDBString(
                            aDBObject.item_Attribute_Group_Path, false));
                } else {
                    updclauseLog.append(' ');
                }
                updclauseLog.append('\'');
            }
        }
        updclause.append(",LOCKID = ? ");
        // Computed the same way as the value bound in update, so the log shows the lockid that is
        // actually written.
        final long lockTmp = newLockid != null ? newLockid.longValue()
                : getNextLockId(aDBObject.lockid);
        updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));
        if (aDBObject.flags.get(9)) {
            if (aDBObject.modifyts != null) {
                updclause.append(",MODIFYTS = ? ");
                updclauseLog.append(",MODIFYTS = ");
                updclauseLog.append(formatTimestamp(aDBObject.modifyts));
            }
        }
        if (aDBObject.flags.get(11)) {
            if (aDBObject.modifyuserid != null) {
                updclause.append(",MODIFYUSERID = ? ");
                updclauseLog.append(",MODIFYUSERID = ");
                updclauseLog.append('\'');
                if (aDBObject.modifyuserid.length() != 0) {
                    updclauseLog.append(fixDBString(aDBObject.modifyuserid, false));
                } else {
                    updclauseLog.append(' ');
                }
                updclauseLog.append('\'');
            }
        }
        if (aDBObject.flags.get(13)) {
            if (aDBObject.modifyprogid != null) {
                updclause.append(",MODIFYPROGID = ? ");
                updclauseLog.append(",MODIFYPROGID = ");
                updclauseLog.append('\'');
                if (aDBObject.modifyprogid.length() != 0) {
                    updclauseLog.append(fixDBString(aDBObject.modifyprogid, false));
                } else {
                    updclauseLog.append(' ');
                }
                updclauseLog.append('\'');
            }
        }

    }

    /**
     * Hook for updating hang-off table records together with this record.
     * This table has no hang-off tables, so only the in-progress flag is
     * toggled.
     */
    protected void updateHangoffRecursive(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase obj) throws YFCDBException {
        // A null object, or one already inside this step, returns at once. While the flag is set,
        // updateRecursive for the same object also returns immediately.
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
     * Adds an update of the record to the batch kept in the context for this
     * table; the batch is executed once the batch size is reached.
     * 
     * @param aDBObject
     *            Entity to update
     * @exception YFCDBException
     *                When the database throws an exception.
     */
    public void addToBatch(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase aDBObject) throws YFCDBException {
        // A pool resolver partition is pushed with the table code as a fact for the duration of
        // the call, and it is always popped in finally, even if batching throws.
        String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
        try {
            ctx.getPoolResolver().addFact("TableName", getTableCode());
            internal_addToBatch(ctx, aDBObject);
        } finally {
            ctx.getPoolResolver().popPartition(partitionId);
        }

    }

    private void internal_addToBatch(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase aDBObject) throws YFCDBException {

        // counter is the batch size at which queued updates are executed; count is the number
        // already queued on the shared statement.
        final int counter = getBatchSize(ctx);
        int count = 0;

        // Add Modifyprogid and Modifyuserid
        aDBObject.setModifyprogid(ctx.getProgID());
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate()
                .getTime()));

        // The statement text depends on which columns are flagged, so it doubles as a key:
        // entities changing the same columns share one prepared statement and one batch.
        final String updstmt = getPreparedStatement(ctx, aDBObject);
        PreparedStatement pstmt = null;

        // Batches live in the context, keyed by table name and then by statement text, so they
        // outlive this call.
        final Map batchUpdatemap = ctx.getMapForBatchUpdate();
        Map entityMap = (Map) batchUpdatemap.get(aDBObject.getTableName());
        if (YFCCommon.isVoid(entityMap)) {
            entityMap = new HashMap();
        }

        BatchHelper helper = (BatchHelper) entityMap.get(updstmt);
        if (!YFCCommon.isVoid(helper)) {
            count = helper.getCount();
            pstmt = helper.getPreparedStatement();
        } else {
            helper = new BatchHelper();
        }

        // A newly prepared statement starts a fresh count.
        if (YFCCommon.isVoid(pstmt)) {
            try {
                count = 0;
                pstmt = prepareCall(ctx, updstmt);
            } catch (final SQLException ex) {
                final YFCDBException dbex = getYFCException(ctx, ex,
                        ctx.getDBType(), getTableCode());
                dbex.setSqlStatement(updstmt.toString());
                throw dbex;
            }
        }

        try {
            List clobList = null;
            List blobList = null;
            // flagCount is the last parameter index used. It must advance in the same order and
            // under the same conditions as the clauses in getPreparedStatement.
            int flagCount = 0;
            if (aDBObject.flags.get(1)) {
                if (aDBObject.item_Attr_Group_Type != null) {
                    flagCount++;
                    if (aDBObject.item_Attr_Group_Type.length() != 0) {
                        setStringIntoPS(ctx, pstmt, flagCount,
                                aDBObject.item_Attr_Group_Type, false, false);
                    } else {
                        // An empty string is bound as a single space, the same convention the
                        // insert defaults use.
                        pstmt.setString(flagCount, " ");
                    }
                }
            }
            if (aDBObject.flags.get(2)) {
                if (aDBObject.item_Attr_Group_ID != null) {
                    flagCount++;
                    if (aDBObject.item_Attr_Group_ID.length() != 0) {
                        setStringIntoPS(ctx, pstmt, flagCount,
                                aDBObject.item_Attr_Group_ID, false, false);
                    } else {
                        pstmt.setString(flagCount, " ");
                    }
                }
            }
            if (aDBObject.flags.get(3)) {
                if (aDBObject.item_Attr_Group_Description != null) {
                    flagCount++;
                    if (aDBObject.item_Attr_Group_Description.length() != 0) {
                        setStringIntoPS(ctx, pstmt, flagCount,
                                aDBObject.item_Attr_Group_Description, false,
                                false);
                    } else {
                        pstmt.setString(flagCount, " ");
                    }
                }
            }
            // The sequence number and parent key take a parameter whenever flagged, matching the
            // clauses written for them without a null test; null goes in through setString.
            if (aDBObject.flags.get(4)) {
                if (aDBObject.sequence_No == null) {
                    flagCount++;
                    pstmt.setString(flagCount, null);
                } else {
                    flagCount++;
                    pstmt.setDouble(flagCount, aDBObject.sequence_No
                            .longValue());
                }
            }
            if (aDBObject.flags.get(5)) {
                flagCount++;
                if (aDBObject.parent_Item_Attribute_Group_Key == null) {
                    pstmt.setString(flagCount, null);
                } else {
                    setStringIntoPS(ctx, pstmt, flagCount,
                            aDBObject.parent_Item_Attribute_Group_Key, false,
                            true);
                }
            }
            if (aDBObject.flags.get(6)) {
                if (aDBObject.item_Attribute_Group_Path != null) {
                    flagCount++;
                    if (aDBObject.item_Attribute_Group_Path.length() != 0) {
                        setStringIntoPS(ctx, pstmt, flagCount,
                                aDBObject.item_Attribute_Group_Path, false,
                                false);
                    } else {
                        pstmt.setString(flagCount, " ");
                    }
                }
            }

            // Unlike update, the batch always writes the next lockid derived from the current one,
            // bound as a string.
            final long lock = getNextLockId(aDBObject.lockid);
            flagCount++;
            pstmt.setString(flagCount, Long.toString(lock));
            aDBObject.fireLockIdChange(lock);

            if (aDBObject.flags.get(8)) {
                if (aDBObject.createts != null) {
                    flagCount++;
                    pstmt.setTimestamp(flagCount, aDBObject.createts);
                }
            }
            if (aDBObject.flags.get(9)) {
                if (aDBObject.modifyts != null) {
                    flagCount++;
                    pstmt.setTimestamp(flagCount, aDBObject.modifyts);
                }
            }
            if (aDBObject.flags.get(10)) {
                if (aDBObject.createuserid != null) {
                    flagCount++;
                    if (aDBObject.createuserid.length() != 0) {
                        setStringIntoPS(ctx, pstmt, flagCount,
                                aDBObject.createuserid, false, false);
                    } else {
                        pstmt.setString(flagCount, " ");
                    }
                }
            }
            if (aDBObject.flags.get(11)) {
                if (aDBObject.modifyuserid != null) {
                    flagCount++;
                    if (aDBObject.modifyuserid.length() != 0) {
                        setStringIntoPS(ctx, pstmt, flagCount,
                                aDBObject.modifyuserid, false, false);
                    } else {
                        pstmt.setString(flagCount, " ");
                    }
                }
            }
            if (aDBObject.flags.get(12)) {
                if (aDBObject.createprogid != null) {
                    flagCount++;
                    if (aDBObject.createprogid.length() != 0) {
                        setStringIntoPS(ctx, pstmt, flagCount,
                                aDBObject.createprogid, false, false);
                    } else {
                        pstmt.setString(flagCount, " ");
                    }
                }
            }
            if (aDBObject.flags.get(13)) {
                if (aDBObject.modifyprogid != null) {
                    flagCount++;
                    if (aDBObject.modifyprogid.length() != 0) {
                        setStringIntoPS(ctx, pstmt, flagCount,
                                aDBObject.modifyprogid, false, false);
                    } else {
                        pstmt.setString(flagCount, " ");
                    }
                }
            }
            // The last two parameters fill WHERE ITEM_ATTR_GROUP_KEY= ? AND LOCKID= ?: the primary
            // key, then the lockid held on the object.
            flagCount++;
            setStringIntoPS(ctx, pstmt, flagCount,
                    aDBObject.getPrimaryKey(), false, true);
            flagCount++;
            pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));

            pstmt.addBatch();
            count++;
            // Executes when the queue reaches the batch size, then restarts the count. Example:
            // with a batch size of 50 and 49 queued, this call executes all 50 and stores a count
            // of 0.
            if (counter == count) {
                pstmt.executeBatch();
                count = 0;
                pstmt.clearBatch();
            }

            // Update the helper object and the map.
            helper.setCount(count);
            // The count and statement are written back to the context maps, so the next call for
            // the same statement continues the same batch.
            helper.setPreparedStatement(pstmt);
            entityMap.put(updstmt, helper);
            batchUpdatemap.put(aDBObject.getTableName(), entityMap);
        } catch (final SQLException ex) {
            final YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),
                    getTableCode());
            dbex.setSqlStatement(pstmt.toString());
            throw dbex;
        }
    }

    /**
     * Unlike the single-row update, this statement also lists CREATETS, CREATEUSERID and
     * CREATEPROGID when flagged, and its WHERE clause always checks the lockid.
     */
    private String getPreparedStatement(final YFCDBContext ctx,
            final YFS_Item_Attr_GroupBase aDBObject) {
        PreparedStatement pstmt = null;

        final StringBuffer stmt = new StringBuffer();

        if (aDBObject.flags.get(1)) {
            if (aDBObject.item_Attr_Group_Type != null) {
                stmt.append(",ITEM_ATTR_GROUP_TYPE = ? ");
            }
        }
        if (aDBObject.flags.get(2)) {
            if (aDBObject.item_Attr_Group_ID != null) {
                stmt.append(",ITEM_ATTR_GROUP_ID = ? ");
            }
        }
        if (aDBObject.flags.get(3)) {
            if (aDBObject.item_Attr_Group_Description != null) {
                stmt.append(",ITEM_ATTR_GROUP_DESCRIPTION = ? ");
            }
        }
        if (aDBObject.flags.get(4)) {
            stmt.append(",SEQUENCE_NO = ? ");
        }
        if (aDBObject.flags.get(5)) {
            stmt.append(",PARENT_ITEM_ATTR_GRP_KEY = ? ");
        }
        if (aDBObject.flags.get(6)) {
            if (aDBObject.item_Attribute_Group_Path != null) {
                stmt.append(",ITEM_ATTRIBUTE_GROUP_PATH = ? ");
            }
        }
        stmt.append(",LOCKID = ? ");
        if (aDBObject.flags.get(8)) {
            if (aDBObject.createts != null) {
                stmt.append(",CREATETS = ? ");
            }
        }
        if (aDBObject.flags.get(9)) {
            if (aDBObject.modifyts != null) {
                stmt.append(",MODIFYTS = ? ");
            }
        }
        if (aDBObject.flags.get(10)) {
            if (aDBObject.createuserid != null) {
                stmt.append(",CREATEUSERID = ? ");
            }
        }
        if (aDBObject.flags.get(11)) {
            if (aDBObject.modifyuserid != null) {
                stmt.append(",MODIFYUSERID = ? ");
            }
        }
        if (aDBObject.flags.get(12)) {
            if (aDBObject.createprogid != null) {
                stmt.append(",CREATEPROGID = ? ");
            }
        }
        if (aDBObject.flags.get(13)) {
            if (aDBObject.modifyprogid != null) {
                stmt.append(",MODIFYPROGID = ? ");
            }
        }
        // Removes the comma before the first assignment; LOCKID is always present, so one remains.
        // Example: with only the path flagged, the result is update, the comment and the table
        // name, then set ITEM_ATTRIBUTE_GROUP_PATH = ? ,LOCKID =  ?  WHERE ITEM_ATTR_GROUP_KEY= ?
        // AND LOCKID= ?.
        stmt.deleteCharAt(0);
        stmt.insert(0, "update " + getSQLComment() + " " + getTableName()
                + "  set ");
        stmt.append(" WHERE ");
        stmt.append("ITEM_ATTR_GROUP_KEY= ?");
        stmt.append(" AND LOCKID= ?");
        return stmt.toString();
    }

    // Order By attribute for read APIs
    public static final String DEFAULT_ORDER_BY = " ORDER BY SEQUENCE_NO ";
}
