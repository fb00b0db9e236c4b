package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Cntr_Category_Assoc;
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
 * DB Home Object for entity 'YFS_Cntr_Category_Assoc'.
 */
public class YFS_Cntr_Category_AssocDBHome extends YFCEntityDBHome {

    /**
     * setInstance swaps the instance returned by getInstance. The static block registers whichever
     * instance exists at class initialisation.
     */
    protected static YFS_Cntr_Category_AssocDBHome _instance = new YFS_Cntr_Category_AssocDBHome();

    public static void setInstance(YFS_Cntr_Category_AssocDBHome val) {
        _instance = val;
    }

    public static YFS_Cntr_Category_AssocDBHome getInstance() {
        return (YFS_Cntr_Category_AssocDBHome) _instance;
    }

    /**
     * These are the housekeeping columns that listWithWhereWithoutHKFields leaves out of the
     * projection.
     */
    private static final Set<String> dbHouseKeepingColumns;
    private static final String[] supportedTableTypes;
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Cntr_Category_AssocDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Cntr_Category_AssocDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Cntr_Category_AssocDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Cntr_Category_AssocDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Cntr_Category_AssocDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Cntr_Category_AssocDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY;

    static {
        setBaseDBHomeInstance("YFS_CNTR_CATEGORY_ASSOC", getInstance());
        dbHouseKeepingColumns = new HashSet<String>();
        dbHouseKeepingColumns.add("Modifyuserid");
        dbHouseKeepingColumns.add("Modifyprogid");
        dbHouseKeepingColumns.add("Createuserid");
        dbHouseKeepingColumns.add("Createprogid");
        dbHouseKeepingColumns.add("Modifyts");
        dbHouseKeepingColumns.add("Createts");
        supportedTableTypes = new String[]{"MASTER"};
        DEFAULT_ORDER_BY = null;
    }

    protected YFS_Cntr_Category_AssocDBHome() {
        // The attribute map is read from a resource stored beside this class. The constructor runs
        // during static initialisation of _instance.
        loadAttributes(YFS_Cntr_Category_AssocDBHome.class.getResourceAsStream("YFS_Cntr_Category_AssocAttributeMap.ser"));
    }

    public String getTableCode() {
        return "YFS_CNTR_CATEGORY_ASSOC";
    }

    public String getTableName() {
        return "YFS_CNTR_CATEGORY_ASSOC";
    }

    protected boolean isKeyRandomized() {
        return false;

    }

    public String[] getSupportedTableTypes() {
        return supportedTableTypes;
    }

    public String[] getPrimaryKeyAttrNames() {
        return new String[]{"CntrCategoryAssocKey"};
    }

    public boolean isEntityConfiguredForTS() {
        return false;
    }

    public String getEntityName() {
        return "Cntr_Category_Assoc";
    }

    public YFCEntity newEntityInstance(YFCDBContext ctx) {
        return YFS_Cntr_Category_Assoc.newInstance(ctx);
    }

    public String getXMLName() {
        return "CntrCategoryAssoc";
    }

    public String getListXMLName() {
        return "CntrCategoryAssocList";
    }

    public boolean isHistory() {
        return false;
    }

    /**
     * Get first YFS_Cntr_Category_Assoc object for the given where clause. If no YFS_Cntr_Category_Assoc object
     * found, it will return null.
     *
     * @param ctx          YFCDBContext object.
     * @param aWhereClause String which specifies a condition that selects YFS_Cntr_Category_Assoc object(s). The
     *                     where clause must contain the where keyword.
     */
    public YFS_Cntr_Category_Assoc selectWithWhere(YFCDBContext ctx, String aWhereClause) throws YFCDBException {
        return selectWithWhere(ctx, aWhereClause, null);
    }

    /**
     * Get first YFS_Cntr_Category_Assoc object for the given where clause. If no YFS_Cntr_Category_Assoc object
     * found, it will return null.
     *
     * @param ctx          YFCDBContext object.
     * @param aWhereClause String which specifies a condition that selects YFS_Cntr_Category_Assoc object(s). The
     *                     where clause must contain the where keyword.
     * @param columns      Set columns on which to create a projection.
     */
    public YFS_Cntr_Category_Assoc selectWithWhere(YFCDBContext ctx, String aWhereClause, Set columns) throws YFCDBException {
        return selectWithWhere(ctx, aWhereClause, false, false, columns);
    }

    /**
     * Get first YFS_Cntr_Category_Assoc object for the given where clause. If no YFS_Cntr_Category_Assoc object
     * found, it will return null.
     *
     * @param ctx          YFCDBContext object.
     * @param aWhereClause String which specifies a condition that selects YFS_Cntr_Category_Assoc object(s). The
     *                     where clause must contain the where keyword.
     * @param forUpd       if true, a lock is required on the selected record.
     * @param wait         if true YFS_Cntr_Category_Assocs in use are waited upon.
     */
    public YFS_Cntr_Category_Assoc selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait) throws YFCDBException {
        return selectWithWhere(ctx, aWhereClause, forUpd, wait, null);
    }

    /**
     * Get first YFS_Cntr_Category_Assoc object for the given where clause. If no YFS_Cntr_Category_Assoc object
     * found, it will return null.
     *
     * @param ctx          YFCDBContext object.
     * @param aWhereClause String which specifies a condition that selects YFS_Cntr_Category_Assoc object(s). The
     *                     where clause must contain the where keyword.
     * @param forUpd       if true, a lock is required on the selected record.
     * @param wait         if true YFS_Cntr_Category_Assocs in use are waited upon.
     * @param columns      Set columns on which to create a projection.
     */
    public YFS_Cntr_Category_Assoc selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait, Set columns) {
        return (YFS_Cntr_Category_Assoc) super.selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait, columns);
    }

    /**
     * Get first YFS_Cntr_Category_Assoc object for the given where clause. If no YFS_Cntr_Category_Assoc object
     * found, it will return null. The PLTQueryBuilder must have a valid where clause setup.
     *
     * @param ctx          YFCDBContext object.
     * @param queryBuilder PreparedStatement suppported PLTQueryBuilder.
     */
    public YFS_Cntr_Category_Assoc selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder) throws YFCDBException {
        return selectWithWhere(ctx, queryBuilder, null);
    }

    /**
     * Get first YFS_Cntr_Category_Assoc object for the given where clause. If no YFS_Cntr_Category_Assoc object
     * found, it will return null. The PLTQueryBuilder must have a valid where clause setup.
     *
     * @param ctx          YFCDBContext object.
     * @param queryBuilder PreparedStatement suppported PLTQueryBuilder.
     * @param columns      Set columns on which to create a projection.
     */
    public YFS_Cntr_Category_Assoc selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, Set columns) throws YFCDBException {
        return selectWithWhere(ctx, queryBuilder, false, false, columns);
    }

    /**
     * Get first YFS_Cntr_Category_Assoc object for the given where clause. If no YFS_Cntr_Category_Assoc object
     * found, it will return null. The PLTQueryBuilder must have a valid where clause setup.
     *
     * @param ctx          YFCDBContext object.
     * @param queryBuilder PreparedStatement suppported PLTQueryBuilder.
     * @param forUpd       if true, a lock is required on the selected record.
     * @param wait         if true YFS_Cntr_Category_Assocs in use are waited upon.
     */
    public YFS_Cntr_Category_Assoc selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait) throws YFCDBException {
        return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);
    }

    /**
     * Get first YFS_Cntr_Category_Assoc object for the given where clause. If no YFS_Cntr_Category_Assoc object
     * found, it will return null. The PLTQueryBuilder must have a valid where clause setup.
     *
     * @param ctx          YFCDBContext object.
     * @param queryBuilder PreparedStatement suppported PLTQueryBuilder.
     * @param forUpd       if true, a lock is required on the selected record.
     * @param wait         if true YFS_Cntr_Category_Assocs in use are waited upon.
     * @param columns      Set columns on which to create a projection.
     */
    public YFS_Cntr_Category_Assoc selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait, Set columns) {
        return (YFS_Cntr_Category_Assoc) super.selectEntityWithWhereClause(ctx, queryBuilder, forUpd, wait, columns);
    }

    /**
     * Get list of YFS_Cntr_Category_Assoc objects for the given where clause in the sorted
     * order.
     *
     * @param ctx          YFCDBContext object.
     * @param aWhereClause String which specifies a condition that selects YFS_Cntr_Category_Assoc
     *                     object(s). The where clause must contain the where keyword.
     * @param orderBy      The sort order.
     * @param aList        This parameter provides where YFS_Cntr_Category_Assocs are to be included.
     * @param aMaxRows     Integer which states the maximum number of rows to be
     *                     selected.
     */
    public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows) throws YFCDBException {
        listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
    }

    /**
     * Get list of YFS_Cntr_Category_Assoc objects for the given where clause in the sorted
     * order.
     *
     * @param ctx          YFCDBContext object.
     * @param aWhereClause String which specifies a condition that selects YFS_Cntr_Category_Assoc
     *                     object(s). The where clause must contain the where keyword.
     * @param sOrderBy     The sort order.
     * @param aList        This parameter provides where YFS_Cntr_Category_Assocs are to be included.
     * @param aMaxRows     Integer which states the maximum number of rows to be
     *                     selected.
     * @param columns      Set columns on which to create a projection.
     */
    public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy, List aList, int aMaxRows, Set columns) throws YFCDBException {
        String orderBy = sOrderBy;
        // DEFAULT_ORDER_BY is null, so a blank sort order adds nothing.
        if (isVoid(orderBy)) {
            orderBy = DEFAULT_ORDER_BY;
        }
        if (!YFCCommon.isVoid(orderBy)) {
            // The order text is appended verbatim after the where clause, so it must carry its own
            // ORDER BY keyword.
            aWhereClause = aWhereClause + " " + orderBy;
        }
        listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);
    }

    /**
     * Get list of YFS_Cntr_Category_Assoc objects for the given where clause.
     *
     * @param ctx          YFCDBContext object.
     * @param aWhereClause String which specifies a condition that selects YFS_Cntr_Category_Assoc
     *                     object(s). The where clause must contain the where keyword.
     * @param aMaxRows     Integer which states the maximum number of rows to be
     *                     selected.
     */
    public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows) throws YFCDBException {
        return listWithWhere(ctx, aWhereClause, aMaxRows, null);
    }

    /**
     * Get a list of YFS_Cntr_Category_Assoc objects for the given where clause.
     * This method will try to get the data even if it is a dirty read
     * ISOLATION_LEVEL_UNCOMMITED
     *
     * @param ctx          YFCDBContext object.
     * @param aWhereClause String which specifies a condition that selects YFS_Cntr_Category_Assoc
     *                     object(s). The where clause must contain the where keyword.
     * @param aMaxRows     Integer which states the maximum number of rows to be
     *                     selected.
     */
    public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause, int aMaxRows) {
        // -1 marks "level not yet read". If reading the level fails, the finally block does not
        // reset anything. Otherwise the original isolation level is restored even when the query
        // throws.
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
     * Get a list of YFS_Cntr_Category_Assoc objects for the given where clause.
     *
     * @param ctx          YFCDBContext object.
     * @param aWhereClause String which specifies a condition that selects YFS_Cntr_Category_Assoc
     *                     object(s). The where clause must contain the where keyword.
     * @param aMaxRows     Integer which states the maximum number of rows to be
     *                     selected.
     * @param columns      Set columns on which to create a projection.
     */
    public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows, Set columns) throws YFCDBException {
        List retVal = new ArrayList();
        listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
        return retVal;
    }

    /**
     * Get a list of YFS_Cntr_Category_Assoc objects for the given where clause.
     *
     * @param ctx          YFCDBContext object.
     * @param aWhereClause String which specifies a condition that selects YFS_Cntr_Category_Assoc
     *                     object(s). The where clause must contain the where keyword.
     * @param aList        This parameter provides where YFS_Cntr_Category_Assocs are to be included.
     * @param aMaxRows     Integer which states the maximum number of rows to be
     *                     selected.
     */
    public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows) throws YFCDBException {
        listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
    }

    /**
     * Get a list of YFS_Cntr_Category_Assoc objects for the given where clause.
     *
     * @param ctx          YFCDBContext object.
     * @param aWhereClause String which specifies a condition that selects YFS_Cntr_Category_Assoc
     *                     object(s). The where clause must contain the where keyword.
     * @param aList        This parameter provides where YFS_Cntr_Category_Assocs are to be included.
     * @param aMaxRows     Integer which states the maximum number of rows to be
     *                     selected.
     * @param columns      Set columns on which to create a projection.
     */
    public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, Set columns) {
        super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns);
    }

    /**
     * Get a list of YFS_Cntr_Category_Assoc objects for the given where clause.
     *
     * @param ctx               YFCDBContext object.
     * @param pltQryBuilder     PreparedStatement Supported PLTQueryBuilder.
     * @param orderBy           String which specifies the column on which order by clause needs to be specified
     * @param aList             This parameter provides where YFS_Cntr_Category_Assocs are to be included.
     * @param aMaxRows          Integer which states the maximum number of rows to be selected.
     * @throws YFCDBException
     */
    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows) throws YFCDBException {
        listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
    }

    /**
     * Get a list of YFS_Cntr_Category_Assoc objects for the given where clause.
     *
     * @param ctx               YFCDBContext object.
     * @param pltQryBuilder     PreparedStatement Supported PLTQueryBuilder.
     * @param sOrderBy          String which specifies the column on which order by clause needs to be specified
     * @param aList             This parameter provides where YFS_Cntr_Category_Assocs are to be included.
     * @param aMaxRows          Integer which states the maximum number of rows to be selected.
     * @param columns           Set columns on which to create a projection.
     * @throws YFCDBException
     */
    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList, int aMaxRows, Set columns) throws YFCDBException {
        String orderBy = sOrderBy;
        if (isVoid(orderBy)) {
            orderBy = DEFAULT_ORDER_BY;
        }
        PLTQueryBuilder qb;
        if (YFCCommon.isVoid(orderBy)) {
            qb = pltQryBuilder;
        } else {
            // A copy is sorted so the caller's builder is not changed by the appended ORDER BY.
            qb = new PLTQueryBuilder(pltQryBuilder);
            qb.appendSpace().appendOrderBy(orderBy);
        }
        listWithWhere(ctx, qb, aList, aMaxRows, columns);
    }

    /**
     * Get list of YFS_Cntr_Category_Assoc objects for the given where clause.
     * PLTQueryBuilder must have a where clause setup.
     *
     * @param ctx           YFCDBContext object.
     * @param pltQryBuilder PreparedStatement suppported PLTQueryBuilder.
     * @param aMaxRows      Integer which states the maximum number of rows to be
     *                      selected.
     * @throws YFCDBException
     */
    public List<YFS_Cntr_Category_Assoc> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) throws YFCDBException {
        return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);
    }

    /**
     * Get list of YFS_Cntr_Category_Assoc objects for the given where clause.
     * PLTQueryBuilder must have a where clause setup.
     *
     * @param ctx           YFCDBContext object.
     * @param pltQryBuilder PreparedStatement suppported PLTQueryBuilder.
     * @param aMaxRows      Integer which states the maximum number of rows to be
     *                      selected.
     * @param columns       Set columns on which to create a projection.
     * @throws YFCDBException
     */
    public List<YFS_Cntr_Category_Assoc>  listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set columns) throws YFCDBException {
        List retVal = new ArrayList();
        listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
        return retVal;
    }

    /**
     * Get list of YFS_Cntr_Category_Assoc objects for the given where clause.
     * PLTQueryBuilder must have a where clause setup.
     *
     * @param ctx           YFCDBContext object.
     * @param pltQryBuilder PreparedStatement suppported PLTQueryBuilder.
     * @param aList         This parameter provides where YFS_Cntr_Category_Assocs are to be included.
     * @param aMaxRows      Integer which states the maximum number of rows to be
     *                      selected.
     * @throws YFCDBException
     */
    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows) throws YFCDBException {
        listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, null);
    }

    /**
     * Get list of YFS_Cntr_Category_Assoc objects for the given where clause.
     * PLTQueryBuilder must have a where clause setup.
     *
     * @param ctx           YFCDBContext object.
     * @param pltQryBuilder PreparedStatement suppported PLTQueryBuilder.
     * @param aList         This parameter provides where YFS_Cntr_Category_Assocs are to be included.
     * @param aMaxRows      Integer which states the maximum number of rows to be
     *                      selected.
     * @param columns       Set columns on which to create a projection.
     */
    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set columns) {
        super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows, columns);
    }

    /**
     * Get list of YFS_Cntr_Category_Assoc objects for the given where clause.
     * PLTQueryBuilder must have a where clause setup.
     * excludeColumns contains the list of all attributes for basevos
     * which needs to be excluded from query
     *
     * @param ctx             YFCDBContext object.
     * @param pltQryBuilder   PreparedStatement suppported PLTQueryBuilder.
     * @param aMaxRows        Integer which states the maximum number of rows to be
     *                        selected.
     * @param columnsToExclude Column excludes from building the query
     * @return the matching objects
     */
    public List<YFS_Cntr_Category_Assoc> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder,
                                                                       int aMaxRows, Set<String> columnsToExclude) {
        // Projects every column except the excluded ones; the result is passed as the column set
        // for the query.
        Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
        return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
    }

    /**
     * Get list of YFS_Cntr_Category_Assoc objects for the given where clause.
     * PLTQueryBuilder must have a where clause setup.
     * This method removes the housekeeping fields like
     * TS and USERIDs
     *
     * @param ctx               YFCDBContext object.
     * @param pltQryBuilder     PreparedStatement suppported PLTQueryBuilder.
     * @param aMaxRows          aMaxRows
     * @return the matching objects
     */
    public List<YFS_Cntr_Category_Assoc> listWithWhereWithoutHKFields(YFCDBContext ctx,
                                                                 PLTQueryBuilder pltQryBuilder, int aMaxRows) {
        return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
    }

    /**
     * Get a list of YFS_Cntr_Category_Assoc objects for the given where clause.
     * This method will try to get the data even if it is a dirty read
     * ISOLATION_LEVEL_UNCOMMITED
     *
     * @param ctx          YFCDBContext object.
     * @param pltBuilder   String of PreparedStatementQueryBuilder which specifies a condition that selects YFS_Cntr_Category_Assoc
     *                     object(s).
     * @param aMaxRows     Integer which states the maximum number of rows to be
     *                     selected.
     */
    public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows) {
        // Same pattern as the string overload: the level is restored in finally only if it was
        // read.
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
     * Reads up to aMaxRows rows of the result set into objectlist.
     */
    public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows) throws SQLException {
        // init row number
        int rnum = 0;
        boolean keepGoing = true;
        rs.getMetaData();
        List columnNames = null;
        // The row limit is tested before rs.next(), so the cursor never moves past the last row
        // taken. With aMaxRows of 0 or less, nothing is read. The loop also stops when the list
        // refuses an element.
        while ((rnum < aMaxRows) && (rs.next()) && keepGoing) {
            // Metadata is read once per result set, on the first row, and reused for every later
            // row. An empty result set never reads it.
            if (columnNames == null) {
                columnNames = getColumns(rs.getMetaData());
            }
            YFCEntity retVal = getObjectFromRS(ctx, rs, columnNames);
            // add the object to the list.
            keepGoing = objectlist.add(retVal);
            rnum++;
        }
    }

    /*
     * Get an object from current row of the resultset object.
     * @param ctx YFCDBContext Object.
     * @param rs ResultSet containing YFS_Cntr_Category_Assoc objects.
     * @param forUpdate - flag to check if record is a forupdate select
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, boolean forUpdate) throws SQLException {
        YFS_Cntr_Category_Assoc retVal = (YFS_Cntr_Category_Assoc) getObjectFromRS(ctx, rs);
        return retVal;
    }

    /**
     * Get an object from current row of the resultset object.
     *
     * @param ctx YFCDBContext Object.
     * @param rs  ResultSet containing YFS_Cntr_Category_Assoc objects.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs) throws SQLException {
        YFS_Cntr_Category_AssocBase retVal = YFS_Cntr_Category_Assoc.newInstance(ctx);

        retVal.setNewRecord(false);
        if (ctx.getAuditor() != null) {
            retVal.addPropertyChangeListener(ctx.getAuditor());
        }
        getObjectFromRS(ctx, rs, retVal);
        return (YFS_Cntr_Category_Assoc) retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, List colNames) throws SQLException {
        YFS_Cntr_Category_AssocBase retVal = YFS_Cntr_Category_Assoc.newInstance(ctx);

        retVal.setNewRecord(false);
        if (ctx.getAuditor() != null) {
            retVal.addPropertyChangeListener(ctx.getAuditor());
        }
        getObjectFromRS(ctx, rs, retVal, colNames);
        return (YFS_Cntr_Category_Assoc) retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o) throws SQLException {
        List columnNames = getColumns(rs.getMetaData());
        getObjectFromRS(ctx, rs, o, columnNames);
    }

    /**
     * Load an object from current row of the resultset object.
     *
     * @param ctx        YFCDBContext Object.
     * @param rs         ResultSet containing YFS_Cntr_Category_Assoc objects.
     * @param o          YFS_Cntr_Category_Assoc object which is to be loaded with data from result set.
     * @param colNames   Columns to be loaded.
     */
    public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames) throws SQLException {

        YFS_Cntr_Category_AssocBase retVal = (YFS_Cntr_Category_AssocBase) o;
        for (int i = 1; i <= colNames.size(); i++) {
            String colName = (String) colNames.get(i - 1);
            // Column names compared here with == come from getColumns, which upper-cases and
            // interns them, so identity equals equality against these literals. A list built any
            // other way would match no column and leave the entity unloaded.
            if ("CNTR_CATEGORY_ASSOC_KEY" == colName) {
                retVal.cntr_Category_Assoc_Key = rs.getString(i).trim();
                // Bit positions are fixed per attribute: 0 key, 1 item key, 2 container category,
                // 3 include, 4 lockid, 5 createts, 6 modifyts, 7 createuserid, 8 modifyuserid, 9
                // createprogid, 10 modifyprogid. The same numbers index the changed-field flags
                // used by insert, update and batch code.
                retVal.loadedFlags.set(0);
            } else
            if ("ITEM_KEY" == colName) {
                retVal.item_Key = rs.getString(i).trim();
                retVal.loadedFlags.set(1);
            } else
            if ("CONTAINER_CATEGORY" == colName) {
                retVal.container_Category = rs.getString(i).trim();
                retVal.loadedFlags.set(2);
            } else
            if ("INCLUDE" == colName) {
                retVal.include = rs.getString(i).trim();
                retVal.loadedFlags.set(3);
            } else
            if ("LOCKID" == colName) {
                retVal.lockid = rs.getLong(i);
                retVal.loadedFlags.set(4);
            } else
            if ("CREATETS" == colName) {
                retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
                retVal.loadedFlags.set(5);
            } else
            if ("MODIFYTS" == colName) {
                retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
                retVal.loadedFlags.set(6);
            } else
            if ("CREATEUSERID" == colName) {
                retVal.createuserid = rs.getString(i).trim();
                retVal.loadedFlags.set(7);
            } else
            if ("MODIFYUSERID" == colName) {
                retVal.modifyuserid = rs.getString(i).trim();
                retVal.loadedFlags.set(8);
            } else
            if ("CREATEPROGID" == colName) {
                retVal.createprogid = rs.getString(i).trim();
                retVal.loadedFlags.set(9);
            } else
            if ("MODIFYPROGID" == colName) {
                retVal.modifyprogid = rs.getString(i).trim();
                retVal.loadedFlags.set(10);
            }
        }
    }

    public List getColumns(ResultSetMetaData rsmd) throws SQLException {
        List l = new ArrayList();
        int colCount = rsmd.getColumnCount();
        for (int i = 1; i <= colCount; i += 1) {
            String colName = rsmd.getColumnName(i);
            // Interning is what lets getObjectFromRS compare names with == instead of equals.
            // Upper-casing makes a driver that reports lower-case names still match.
            colName = colName == null ? null : colName.toUpperCase().intern();
            l.add(colName);
        }
        return l;
    }

    /**
     * Build the where clause (AND-joined) from the search template xml element.
     */
    public String getWhereClause(YFCElement element, String tableCode) {
        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;
        // Each present attribute adds an AND condition. notFirst carries whether a condition
        // already exists, so the joiner goes only between terms.
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Cntr_Category_Assoc_Key", "CntrCategoryAssocKey", element, "AND", "CNTR_CATEGORY_ASSOC_KEY", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Key", "ItemKey", element, "AND", "ITEM_KEY", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Container_Category", "ContainerCategory", element, "AND", "CONTAINER_CATEGORY", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Include", "Include", element, "AND", "INCLUDE", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "AND", "CREATETS", false, false, notFirst);
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null, false);
        // The Intersect child produces an OR-joined group, which is ANDed with the terms above.
        // When it is the only criterion, it stands without a leading AND.
        YFCElement intersect = element.getChildElement("Intersect");
        if (intersect != null) {
            String sIntersectWith = getIntersectingClause(intersect, tableCode);
            if (!isVoid(sIntersectWith)) {
                if (notFirst == true) {
                    sbuf.append(" AND ").append(sIntersectWith).append(" ");
                } else {
                    sbuf.append(" ").append(sIntersectWith).append(" ");
                    notFirst = true;
                }
            }
        }

        addAdvancedWhereClause(sbuf, element, tableCode);

        // Non-empty criteria are wrapped in parentheses. An element with no criteria yields an
        // empty string.
        if (sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }

    /**
     * Build the intersecting (OR-joined) clause from the search template xml element.
     */
    public String getIntersectingClause(YFCElement element, String tableCode) {
        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Cntr_Category_Assoc_Key", "CntrCategoryAssocKey", element, "OR", "CNTR_CATEGORY_ASSOC_KEY", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Key", "ItemKey", element, "OR", "ITEM_KEY", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Container_Category", "ContainerCategory", element, "OR", "CONTAINER_CATEGORY", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Include", "Include", element, "OR", "INCLUDE", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "OR", "CREATETS", false, false, notFirst);
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst, false, null, false);
        if (sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }

    /**
     * Build the extended where clause from the search template xml element.
     */
    public String getExtendedWhereClause(YFCElement element, String tableCode) {

        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;
        YFCElement intersect = element.getChildElement("Intersect");
        if (intersect != null) {
            String sIntersectWith = getExtendedIntersectingClause(intersect, tableCode);
            if (!isVoid(sIntersectWith)) {
                if (notFirst == true) {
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

    /**
     * Build the extended intersecting clause; this entity has no extended attributes.
     */
    public String getExtendedIntersectingClause(YFCElement element, String tableCode) {

        // No extended attributes exist, so the buffer stays empty and an empty string is always
        // returned.
        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;

        if (sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }

    /**
     * Get Where clause from the search template xml element
     *
     * @param element    search template
     * @return PLTQueryBuilder
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode) {
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Cntr_Category_Assoc_Key", "CntrCategoryAssocKey", element, "AND", "CNTR_CATEGORY_ASSOC_KEY", false, "null", false, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Key", "ItemKey", element, "AND", "ITEM_KEY", false, "null", false, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Container_Category", "ContainerCategory", element, "AND", "CONTAINER_CATEGORY", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Include", "Include", element, "AND", "INCLUDE", false, "null", false, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "AND", "CREATETS", false, false, notFirst);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null, false, false);
        YFCElement intersect = element.getChildElement("Intersect");
        if (intersect != null) {
            PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect, tableCode);
            if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded()) {
                if (notFirst == true) {
                    pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
                } else {
                    pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
                    notFirst = true;
                }
            }
        }

        addAdvancedWhereClause(pltQueryBuilder, element, tableCode);

        // Wrapped in a fresh builder so the parentheses are added only when conditions exist. With
        // no conditions, an empty builder is returned.
        PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
        if (pltQueryBuilder.hasQueryAdded()) {
            queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
        }
        return queryBuilder;
    }

    /**
     * Get intersection Where clause from the search template xml element
     *
     * @param element    search template
     * @return PLTQueryBuilder
     */
    public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {

        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Cntr_Category_Assoc_Key", "CntrCategoryAssocKey", element, "OR", "CNTR_CATEGORY_ASSOC_KEY", false, "null", false, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Key", "ItemKey", element, "OR", "ITEM_KEY", false, "null", false, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Container_Category", "ContainerCategory", element, "OR", "CONTAINER_CATEGORY", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Include", "Include", element, "OR", "INCLUDE", false, "null", false, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "OR", "CREATETS", false, false, notFirst);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst, false, null, false, false);
        PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
        if (pltQueryBuilder.hasQueryAdded()) {
            queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
        }
        return queryBuilder;
    }

    /**
     * Get extended where clause from the search template xml element
     *
     * @param element    search template
     * @return PLTQueryBuilder
     */
    public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode) {

        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;
        YFCElement intersect = element.getChildElement("Intersect");
        if (intersect != null) {
            PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect, tableCode);
            if (!isVoid(sIntersectWith) && (sIntersectWith.hasQueryAdded())) {
                if (notFirst == true) {
                    pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
                } else {
                    pltQueryBuilder.appendQueryBuilder(sIntersectWith);
                    notFirst = true;
                }
            }
        }
        return pltQueryBuilder;
    }

    /**
     * Get extended intersecting Where clause from the search template xml element
     *
     * @param element    search template
     * @return PLTQueryBuilder
     */
    public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {

        // Always returns an empty builder, so getExtendedWhereClausePS never adds an intersect
        // clause.
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;
        return pltQueryBuilder;
    }

    /**
     * Build the YFCQueryBuilder.EntityNode for the main table
     *
     * @param ctx
     *                The YFCDBContext object.
     * @param element
     *                The Search criteria, in XML format.
     * @param useQryBldr
     *                if set true, return PLTQUeryBuilder, else Stringuffer
     * @return Root EntityNode
     */
    protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {
        YFCQueryBuilder.EntityNode retVal = null;
        if (useQryBldr) {
            PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);

            pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));

            // The table name and the table code are joined with a space, so the code serves as the
            // table alias in the FROM text.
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
     * Build the YFCQueryBuilder.EntityNode for the children
     *
     * @param ctx
     *                The YFCDBContext object.
     * @param element
     *                The Search criteria, in XML format.
     * @param useQryBldr
     *                if set true, return PLTQUeryBuilder, else Stringuffer
     * @return Root EntityNode along with all the children nodes
     */
    public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {
        // create the root node
        YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);

        // try to get children nodes

        YFCElement ContainerItemAssociationElement = element.getChildElement("ContainerItemAssociation");
        if (ContainerItemAssociationElement != null) {
            // The ContainerItemAssociation child is joined to YFS_ITEM on ITEM_KEY, and its own
            // criteria come from the item home.
            YFCQueryBuilder.EntityNode ContainerItemAssociationNode = YFS_ItemDBHome.getInstance().getWhereClauseNode(ctx, ContainerItemAssociationElement, useQryBldr);
            ContainerItemAssociationNode.setRelationShip("YFS_CNTR_CATEGORY_ASSOC.ITEM_KEY=YFS_ITEM.ITEM_KEY");
            ContainerItemAssociationNode.setParentColumns("ITEM_KEY");
            ContainerItemAssociationNode.setChildXMLAttrs("ItemKey");
            ContainerItemAssociationNode.setDBHome(YFS_ItemDBHome.getInstance());
            retVal.addChild(ContainerItemAssociationNode);

        }
        return retVal;
    }

    /**
     * Get YFS_Cntr_Category_Assoc object with given key.
     *
     * @param ctx                             YFCDBContext object.
     * @param cntr_Category_Assoc_Key    A required String value for attribute Key (YFS_CNTR_CATEGORY_ASSOC.CNTR_CATEGORY_ASSOC_KEY).
     */
    public YFS_Cntr_Category_Assoc selectWithPK(YFCDBContext ctx, String cntr_Category_Assoc_Key) throws YFCDBException {
        return selectWithPK(ctx, cntr_Category_Assoc_Key, false, false, null);
    }

    public YFS_Cntr_Category_Assoc selectWithPKForUpd(YFCDBContext ctx, String cntr_Category_Assoc_Key) throws YFCDBException {
        return selectWithPK(ctx, cntr_Category_Assoc_Key, true, false, null);
    }

    public YFS_Cntr_Category_Assoc selectWithPKForUpdWait(YFCDBContext ctx, String cntr_Category_Assoc_Key) throws YFCDBException {
        return selectWithPK(ctx, cntr_Category_Assoc_Key, true, true, null);
    }

    public YFS_Cntr_Category_Assoc selectWithPK(YFCDBContext ctx, String cntr_Category_Assoc_Key, Set columns) throws YFCDBException {
        return selectWithPK(ctx, cntr_Category_Assoc_Key, false, false, columns);
    }

    public YFS_Cntr_Category_Assoc selectWithPKForUpd(YFCDBContext ctx, String cntr_Category_Assoc_Key, Set columns) throws YFCDBException {
        return selectWithPK(ctx, cntr_Category_Assoc_Key, true, false, columns);
    }

    public YFS_Cntr_Category_Assoc selectWithPKForUpdWait(YFCDBContext ctx, String cntr_Category_Assoc_Key, Set columns) throws YFCDBException {
        return selectWithPK(ctx, cntr_Category_Assoc_Key, true, true, columns);
    }

    private YFS_Cntr_Category_Assoc selectWithPK(YFCDBContext ctx, String cntr_Category_Assoc_Key, boolean forUpd, boolean wait, Set columns) throws YFCDBException {

        StringBuffer sbuf = new StringBuffer();
        int count = 1;
        // The array holds one bind value; count is reset to use as the fill index.
        Object[] arr = new Object[count];
        count = 0;
        sbuf.append(" WHERE");
        sbuf.append(" (");
        sbuf.append(getTableCode()).append(".").append("CNTR_CATEGORY_ASSOC_KEY").append(" = ?");
        arr[count++] = new YFCAttrType("CntrCategoryAssocKey", fixKeyAttribute(cntr_Category_Assoc_Key), "String");
        sbuf.append(")");
        String whereClause = sbuf.toString();
        return (YFS_Cntr_Category_Assoc) selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait, columns, arr);
    }

    public YFS_Cntr_Category_Assoc selectWithKey(YFCDBContext ctx, YFCElement element) {
        int count;
        String whereClause = null;
        Object[] arr = null;
        // The primary key wins whenever it is present. The other attributes are then ignored.
        if (!isVoid(element.getAttribute("CntrCategoryAssocKey"))) {
            whereClause = " WHERE (" + getTableCode() + ".CNTR_CATEGORY_ASSOC_KEY = ?)";
            count = 1;
            arr = new Object[count];
            count = 0;
            arr[count++] = new YFCAttrType("CntrCategoryAssocKey", fixKeyAttribute(element.getAttribute("CntrCategoryAssocKey")), "String");
        } else if (!isVoid(element.getAttribute("ItemKey")) || !isVoid(element.getAttribute("ContainerCategory"))) {
            whereClause = " WHERE (" + getTableCode() + ".ITEM_KEY = ?";
            whereClause += " AND " + getTableCode() + ".CONTAINER_CATEGORY = ?)";
            count = 2;
            arr = new Object[count];
            count = 0;
            arr[count++] = new YFCAttrType("ItemKey", fixKeyAttribute(element.getAttribute("ItemKey")), "String");
            arr[count++] = new YFCAttrType("ContainerCategory", fixKeyAttribute(element.getAttribute("ContainerCategory")), "String");
        }
        // With neither the key nor the item/category pair present, there is nothing to select, and
        // null is returned.
        if (whereClause == null) {
            return null;
        }
        String selectMethod = element.getAttribute("SelectMethod");
        // SelectMethod absent or NONE reads without a lock. NO_WAIT locks without waiting, and
        // WAIT locks and waits. Any other value throws YCP0450.
        if ((selectMethod == null) || "NONE".equals(selectMethod)) {
            return (YFS_Cntr_Category_Assoc) selectEntityWithWhereClausePS(ctx, whereClause, false, false, null, arr);
        } else if ("NO_WAIT".equals(selectMethod)) {
            return (YFS_Cntr_Category_Assoc) selectEntityWithWhereClausePS(ctx, whereClause, true, false, null, arr);
        } else if ("WAIT".equals(selectMethod)) {
            return (YFS_Cntr_Category_Assoc) selectEntityWithWhereClausePS(ctx, whereClause, true, true, null, arr);
        } else {
            throw new YFCException("YCP0450");
        }
    }

    /**
     * Insert the given YFCEntity object in to the database.
     *
     * @param ctx      YFCDBContext object.
     * @param aDBObject YFCEntity object that needs to be added to database.
     *                 Note: key/lockid/createuserid/modifyuserid/createprogid/modifyprogid/createts/modifyts etc are same as that are passed in aDBObject.
     */
    public void insert(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
        insert(ctx, (YFS_Cntr_Category_AssocBase) aDBObject);
    }

    public void insert(YFCDBContext ctx, YFS_Cntr_Category_AssocBase aDBObject) throws YFCDBException {
        // The order is key, context, hang-offs, then insertNoKeyGen. The key must exist before the
        // insert binds it as the first parameter.
        processKeyForInsert(ctx, aDBObject);
        if (aDBObject.getDBContext() == null) {
            aDBObject.setDBContext(ctx);
        }

        updateHangoffRecursive(ctx, aDBObject);
        aDBObject.insertNoKeyGen();
    }

    /**
     * processKeyForInsert
     *
     * @param ctx      YFCDBContext
     * @param aDBObject YFCEntity
     */
    private void processKeyForInsert(YFCDBContext ctx, YFS_Cntr_Category_AssocBase aDBObject) {
        // Timestamps are stamped only when a key is generated here. A caller-supplied key keeps
        // the caller's createts and modifyts; null ones are filled later by setDefaults.
        if (isVoid(aDBObject.getCntr_Category_Assoc_Key())) {
            aDBObject.setCntr_Category_Assoc_Key(getKey(ctx, getTableName()));
            aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
            aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        }
    }

    /**
     * Set defaults on the given YFCEntity object.
     *
     * @param ctx      YFCDBContext object.
     * @param obj      YFCEntity object that needs to be defaulted.
     */
    protected void setDefaults(YFCDBContext ctx, YFS_Cntr_Category_AssocBase obj) {
        if (obj.cntr_Category_Assoc_Key == null) {
            // String columns are given a single space instead of null, so inserts never bind a
            // null string.
            obj.cntr_Category_Assoc_Key = " ";
        }
        if (obj.item_Key == null) {
            obj.item_Key = " ";
        }
        if (obj.container_Category == null) {
            obj.container_Category = " ";
        }
        if (obj.include == null) {
            obj.include = " ";
        }
        if (obj.lockid == 0) {
            obj.lockid = 0;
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


    /**
     * Insert the given YFS_Cntr_Category_Assoc object in to the database.
     *
     * @param ctx      YFCDBContext object.
     * @param aDBObject YFS_Cntr_Category_Assoc object that needs to be added to database.
     * @throws YFCDBException Generic DB exception that is thrown by framework
     */
    public void insertNoKeyGen(YFCDBContext ctx, YFS_Cntr_Category_AssocBase aDBObject) throws YFCDBException {

        if (suppressHistory(ctx, "insert")) {
            throw new YFCException("YCP0440");
        }

        preInsert(ctx, aDBObject);

        // execute any extensions defined to execute before insert.
        if (!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YFS_Cntr_Category_AssocDBHome.BEFORE_DB_INSERT", aDBObject);
        }

        String insertStmt = getInsertPreparedStatementString();

        startTimer("YFS_Cntr_Category_AssocDBHome.insert");
        String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
        PreparedStatement pstmt = null;
        try {
            pstmt = prepareCall(ctx, insertStmt);
            setValuesOnInsertPreparedStatement(pstmt, aDBObject);
            // Exactly one inserted row is treated as success. Any other count raises YFC0011.
            if (pstmt.executeUpdate() == 1) {
                resetFlagsPostInsert(aDBObject);
                postInsert(ctx, aDBObject);
            } else {
                YFCException yex = new YFCException("YFC0011");
                yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + insertStmt + "]");
                throw yex;
            }
        } catch (SQLException ex) {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            // The log text may be null before execution. It is rebuilt here so the exception
            // always carries the statement.
            if (sqlLog == null) {
                sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
            }
            dbex.setSqlStatement(sqlLog);
            throw dbex;
        } finally {
            endTimer("YFS_Cntr_Category_AssocDBHome.insert", insertStmt);
            closeStatement(pstmt);
        }

        // execute any extensions defined to execute after insert.
        if (!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YFS_Cntr_Category_AssocDBHome.AFTER_DB_INSERT", aDBObject);
        }
    }

    protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
        YFS_Cntr_Category_AssocBase aDBObject = (YFS_Cntr_Category_AssocBase) entity;
        // This builds log text only, with values inlined. The executed insert uses
        // getInsertPreparedStatementString.
        StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(CNTR_CATEGORY_ASSOC_KEY,ITEM_KEY,CONTAINER_CATEGORY,INCLUDE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
        istmt.append(" ( ");
        istmt.append("'").append(fixDBStringForPS(aDBObject.cntr_Category_Assoc_Key)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Key)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.container_Category)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.include)).append("'");
        istmt.append(",").append(aDBObject.lockid);
        istmt.append(",").append("'").append((YFCCommon.isVoid(aDBObject.createts)) ? YTimestamp.getNullTimestamp().getString() : aDBObject.createts.getString()).append("'");
        istmt.append(",").append("'").append((YFCCommon.isVoid(aDBObject.modifyts)) ? YTimestamp.getNullTimestamp().getString() : aDBObject.modifyts.getString()).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
        istmt.append("  ) ");
        return istmt.toString();
    }

    protected String getInsertPreparedStatementString() {
        // The column order here must match the binding order in setValuesOnInsertPreparedStatement
        // and the log in getSQLLogForInsertNoKeyGen: eleven placeholders, key first.
        String insertStmt = "INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(CNTR_CATEGORY_ASSOC_KEY,ITEM_KEY,CONTAINER_CATEGORY,INCLUDE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?)";
        return insertStmt;
    }

    protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
        String insertStmt = getInsertPreparedStatementString();
        return (PreparedStatement) prepareCall(ctx, insertStmt);
    }


    /**
     * setDBHouseKeepingFieldsForInsert
     *
     * @param ctx
     * @param aDBObject
     * @return void
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_Cntr_Category_AssocBase aDBObject) {

        // The user and program fields are filled from the context unless the caller both set them
        // and gave a non-void value.
        if (!aDBObject.flags.get(8) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
            aDBObject.setModifyuserid(ctx.getUserID());
        }
        if (!aDBObject.flags.get(7) || YFCCommon.isVoid(aDBObject.createuserid)) {
            aDBObject.setCreateuserid(ctx.getUserID());
        }
        if (!aDBObject.flags.get(10) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
            aDBObject.setModifyprogid(ctx.getProgID());
        }
        if (!aDBObject.flags.get(9) || YFCCommon.isVoid(aDBObject.createprogid)) {
            aDBObject.setCreateprogid(ctx.getProgID());
        }

        // Every inserted row starts with lockid 0, whatever the object held.
        aDBObject.setLockid(0);
    }

    /**
     * preInsert
     *
     * @param ctx
     * @param aDBObject
     * @return void
     */
    private void preInsert(YFCDBContext ctx, YFS_Cntr_Category_AssocBase aDBObject) {
        setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
        // set defaults for optional attributes
        setDefaults(ctx, aDBObject);
        setStringDefaults(aDBObject);
        setNumberDefaults(aDBObject);
    }

    /**
     * preBatchInsert
     *
     * @param ctx
     * @param entity
     * @return void
     */
    protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
        YFS_Cntr_Category_AssocBase aDBObject = (YFS_Cntr_Category_AssocBase) entity;
        // Batch insert gets the same key and field preparation as insert, but no context
        // assignment and no hang-off pass.
        processKeyForInsert(ctx, aDBObject);
        preInsert(ctx, aDBObject);
    }

    protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, YFCEntity entity) throws SQLException {
        YFS_Cntr_Category_AssocBase aDBObject = (YFS_Cntr_Category_AssocBase) entity;
        int paramIndex = 1;
        pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.cntr_Category_Assoc_Key, false));
        pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.item_Key, false));
        pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.container_Category, false));
        pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.include, false));
        pstmt.setLong(paramIndex++, aDBObject.lockid);
        if (YFCCommon.isVoid(aDBObject.createts)) {
            // A void timestamp is stored as the null timestamp instead of SQL NULL.
            pstmt.setTimestamp(paramIndex++, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
        } else {
            pstmt.setTimestamp(paramIndex++, new Timestamp(aDBObject.createts.getTime()));
        }
        if (YFCCommon.isVoid(aDBObject.modifyts)) {
            pstmt.setTimestamp(paramIndex++, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
        } else {
            pstmt.setTimestamp(paramIndex++, new Timestamp(aDBObject.modifyts.getTime()));
        }
        pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.createuserid, false));
        pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.modifyuserid, false));
        pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.createprogid, false));
        pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.modifyprogid, false));
    }

    /**
     * Set date attribues to the DB date when they are not set.
     */
    protected void setDBDates(YFCDBContext ctx, YFS_Cntr_Category_AssocBase obj) {
        if (obj.createts == null) {
            obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        }
        if (obj.modifyts == null) {
            obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        }
    }

    /**
     * Set string attributes.
     */
    protected void setStringDefaults(YFS_Cntr_Category_AssocBase obj) {
        if (obj.cntr_Category_Assoc_Key == null) {
            obj.cntr_Category_Assoc_Key = " ";
        }
        if (obj.item_Key == null) {
            obj.item_Key = " ";
        }
        if (obj.container_Category == null) {
            obj.container_Category = " ";
        }
        if (obj.include == null) {
            obj.include = " ";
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
     * Set number attributes.
     */
    protected void setNumberDefaults(YFS_Cntr_Category_AssocBase obj) {
    }

    /**
     * Update the YFS_Cntr_Category_Assoc object in the database.
     *
     * @param ctx      YFCDBContext object.
     * @param obj      YFS_Cntr_Category_Assoc object that needs to be updated in database.
     */
    public void updateRecursive(YFCDBContext ctx, YFS_Cntr_Category_AssocBase obj) throws YFCDBException {

        // This guard stops re-entry while the same object is already being saved, for example
        // through a cycle of associated objects.
        if (obj.updateInProgress || obj.updateHangoffInProgress) {
            return;
        }

        try {
            obj.updateInProgress = true;

            if (obj.containerItemAssociation != null) {
                obj.containerItemAssociation.updateRecursive();
                // The associated item is saved first, and its key is copied in so that the insert
                // or update below writes the current item key.
                obj.setItem_Key(obj.containerItemAssociation.getItem_Key());
            }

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
            // Reset in finally so a failed save does not leave the object permanently marked as in
            // progress.
            obj.updateInProgress = false;
        }
    }

    /**
     * Basic Update to Update the YFS_Cntr_Category_Assoc object in the database.
     *
     * @param ctx      YFCDBContext object.
     * @param aDBObject YFS_Cntr_Category_Assoc object that needs to be updated in database.
     */
    final void basicUpdate(YFCDBContext ctx, YFS_Cntr_Category_AssocBase aDBObject) throws YFCDBException {
        update(ctx, aDBObject, null);
    }

    /**
     * Update the YFS_Cntr_Category_Assoc object in the database without locking the YFS_Cntr_Category_Assoc record.
     *
     * @param ctx      YFCDBContext object.
     * @param aDBObject YFS_Cntr_Category_Assoc object that needs to be updated in database.
     * @throws YFCDBException Generic DB exception that is thrown by framework.
     */
    public void updateNoCheck(YFCDBContext ctx, YFS_Cntr_Category_AssocBase aDBObject) throws YFCDBException {
        if (aDBObject != null && aDBObject.hasChanged()) {
            // Only changed objects are written, and -1 drops the lockid condition, so a concurrent
            // change is overwritten instead of rejected.
            aDBObject.setLockid(-1);
            update(ctx, aDBObject, null);
        }
    }

    /**
     * Update the YFS_Cntr_Category_Assoc object in the database with lockid.
     *
     * @param ctx      YFCDBContext object.
     * @param aDBObject YFS_Cntr_Category_Assoc object that needs to be updated in database.
     * @throws YFCDBException Generic DB exception that is thrown by framework.
     */
    public void updateWithLockid(YFCDBContext ctx, YFS_Cntr_Category_AssocBase aDBObject) throws YFCDBException {
        if (aDBObject != null && aDBObject.hasChanged()) {
            // The caller-set lockid becomes the new value and the value originally read becomes
            // the check. For example, read 5 and set 9 gives SET LOCKID=9 WHERE LOCKID=5. With no
            // recorded old value the check is skipped (-1).
            final Long oldLockid = (Long) aDBObject.getOldValue("Lockid");
            final Long newLockid = aDBObject.getLockid();
            if (oldLockid == null) {
                aDBObject.setLockid(-1);
            } else {
                aDBObject.setLockid(oldLockid.longValue());
            }

            update(ctx, aDBObject, newLockid);
        }
    }

    /**
     * Update the given YFCEntity object in the database. Only changed attributes are considered for updates.
     *
     * @param ctx      YFCDBContext object.
     * @param aDBObject The YFCEntity object that needs to be updated in database.
     */
    public void update(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
        update(ctx, (YFS_Cntr_Category_AssocBase) aDBObject);
    }

    /**
     * Update the YFS_Cntr_Category_Assoc object in the database.
     *
     * @param ctx      YFCDBContext object.
     * @param aDBObject YFS_Cntr_Category_Assoc object that needs to be updated in database.
     */
    public void update(YFCDBContext ctx, YFS_Cntr_Category_AssocBase aDBObject) throws YFCDBException {
        if (aDBObject.getDBContext() == null) {
            aDBObject.setDBContext(ctx);
        }
        basicUpdate(ctx, aDBObject);
    }

    final void update(YFCDBContext ctx, YFS_Cntr_Category_AssocBase aDBObject, Long newLockid) throws YFCDBException {
        if (suppressHistory(ctx, "update")) {
            throw new YFCException("YCP0441");
        }

        updateHangoffRecursive(ctx, aDBObject);
        // An unchanged object issues no SQL and fires no extensions. Housekeeping fields are
        // stamped after this test, so stamping alone never forces a write.
        if (aDBObject != null && aDBObject.hasChanged()) {
            // Modify fields are set before the extensions run, so extensions see the values that
            // will be written.
            aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
            aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
            if (!DISABLE_EXTENSIONS) {
                invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);

                // execute any extensions defined to execute before update.
                YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YFS_Cntr_Category_AssocDBHome.BEFORE_DB_UPDATE", aDBObject);
            }

            // A lockid of -1 turns off the optimistic check: the WHERE uses only the key, and no
            // lockid parameter is bound. updateNoCheck and updateWithLockid (when no old value
            // exists) set -1 for this purpose.
            boolean lockidCheck = ( aDBObject.getLockid() != -1 ) ;
            StringBuffer updclause = new StringBuffer();
            StringBuffer updclauseLog = new StringBuffer();
            getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);
            // Removes the leading comma of the first SET item. The buffer is never empty, because
            // LOCKID is always added.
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
            updclause.append("CNTR_CATEGORY_ASSOC_KEY").append("= ? ");
            updclauseLog.append("CNTR_CATEGORY_ASSOC_KEY").append("= ? ");

            String updateLog = updclauseLog.toString();

            startTimer("YFS_Cntr_Category_AssocDBHome.update");
            sqlLog(updateLog);
            PreparedStatement pstmt = null;
            try {
                pstmt = (PreparedStatement) prepareCall(ctx, updclause.toString());
                int paramIndex = 1;

                // Parameters must be bound in the same order, and under the same conditions, as
                // getPreparedStatementForUpdate adds the SET columns: item key, container
                // category, include, lockid, modifyts, modifyuserid, modifyprogid. After those
                // come the WHERE lockid (when checked) and the key. Any mismatch shifts every
                // later parameter.
                if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
                    pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.item_Key, false));
                }
                if (aDBObject.flags.get(2) && aDBObject.container_Category != null) {
                    pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.container_Category, false));
                }
                if (aDBObject.flags.get(3) && aDBObject.include != null) {
                    pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.include, false));
                }

                // This is the same value getPreparedStatementForUpdate wrote into the log text, so
                // the logged and executed lockid agree.
                final long lock = (newLockid == null) ? getNextLockId(aDBObject.lockid) : newLockid.longValue();

                pstmt.setLong(paramIndex++, lock);
                aDBObject.fireLockIdChange(lock);

                // A set flag with a null modifyts binds nothing, matching the SET builder, which
                // skips null. A non-null but void value is stored as the null timestamp.
                if (aDBObject.flags.get(6)) {
                    if (YFCCommon.isVoid(aDBObject.modifyts)) {
                        if (aDBObject.modifyts != null) {
                            pstmt.setTimestamp(paramIndex++, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
                        }
                    } else {
                        pstmt.setTimestamp(paramIndex++, new Timestamp(aDBObject.modifyts.getTime()));
                    }
                }
                if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {
                    pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.modifyuserid, false));
                }
                if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {
                    pstmt.setString(paramIndex++, fixDBStringForPS(aDBObject.modifyprogid, false));
                }
                if(lockidCheck){
                    pstmt.setLong(paramIndex++, aDBObject.lockid);
                }
                setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.cntr_Category_Assoc_Key, false, true);
                int euRetVal = pstmt.executeUpdate();
                // Exactly one row must change. Zero means the key is gone, or the stored lockid
                // differs from the one read, and this raises YFC0009.
                if (euRetVal != 1) {
                    YFCException yex = new YFCException("YFC0009");
                    yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + updateLog + "]");
                    throw yex;
                }
                // Flags are cleared and the new lockid is kept only after a successful update.
                // After a failure the object still holds its old lockid and changes, so a retry
                // runs the same statement.
                aDBObject.setFlags(false);
                aDBObject.lockid = lock;
            } catch (SQLException ex) {
                YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
                dbex.setSqlStatement(updateLog);
                throw dbex;
            } finally {
                endTimer("YFS_Cntr_Category_AssocDBHome.update", updateLog);
                closeStatement(pstmt);
            }

            // execute any extensions defined to execute after update.
            if (!DISABLE_EXTENSIONS) {
                YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YFS_Cntr_Category_AssocDBHome.AFTER_DB_UPDATE", aDBObject);
            }
        }
    }

    /**
     * Update objects in the database based on where clause, incrementing the lockid.
     */
    public int updateWithWhere(YFCDBContext ctx, YFS_Cntr_Category_AssocBase aDBObject, PLTQueryBuilder pltQryBuilder) throws YFCDBException {
        return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
    }

    /**
     * Update objects in the database based on where clause With an
     * optional flag to decide whether to force update lockid
     *
     * @param ctx      YFCDBContext object.
     * @param aDBObject Object which needs to be updated in Database.
     * @param pltQryBuilder PLTQueryBuilder which specifies a where clause, the where
     *                 clause must contain the where keyword.
     * @param       forceLockid Boolean flag to decide whether to force update the lockid of entity table
     * @return int number of records updated
     */
    public int updateWithWhere(YFCDBContext ctx, YFS_Cntr_Category_AssocBase aDBObject, PLTQueryBuilder pltQryBuilder, boolean forceLockid) throws YFCDBException {
        if (suppressHistory(ctx, "updateWithWhere")) {
            throw new YFCException("YCP0441");
        }
        if (pltQryBuilder != null) {
            // Cloned so that data security extensions can add conditions without changing the
            // caller's builder.
            pltQryBuilder = pltQryBuilder.clone();
        }

        updateHangoffRecursive(ctx, aDBObject);
        if (aDBObject != null && aDBObject.hasChanged()) {
            aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
            aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
            if (!DISABLE_EXTENSIONS) {
                invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
            }

            boolean lockidCheck = ( aDBObject.getLockid() != -1 );
            StringBuffer updclause = new StringBuffer();
            List clobList = null;
            List blobList = null;

            int euRetVal = 0;
            if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
                updclause.append(",").append("ITEM_KEY").append(" = ");
                updclause.append('\'');
                if (aDBObject.item_Key.length() != 0) {
                    updclause.append(fixDBString(aDBObject.item_Key, false));
                } else {
                    updclause.append(' ');
                }
                updclause.append('\'');
            }
            if (aDBObject.flags.get(2) && aDBObject.container_Category != null) {
                updclause.append(",").append("CONTAINER_CATEGORY").append(" = ");
                updclause.append('\'');
                if (aDBObject.container_Category.length() != 0) {
                    updclause.append(fixDBString(aDBObject.container_Category, false));
                } else {
                    updclause.append(' ');
                }
                updclause.append('\'');
            }
            if (aDBObject.flags.get(3) && aDBObject.include != null) {
                updclause.append(",").append("INCLUDE").append(" = ");
                updclause.append('\'');
                if (aDBObject.include.length() != 0) {
                    updclause.append(fixDBString(aDBObject.include, false));
                } else {
                    updclause.append(' ');
                }
                updclause.append('\'');
            }

            // With forceLockid, LOCKID is set to the object's value only when its lockid changed;
            // otherwise LOCKID is left untouched. Without it, every matched row gets LOCKID + 1 in
            // SQL.
            if(forceLockid) {
                if (aDBObject.flags.get(4)) {
                    updclause.append(",").append("LOCKID").append(" = ");
                    updclause.append(aDBObject.lockid);
                }
            }else{
                updclause.append(",").append("LOCKID").append(" = ").append("LOCKID").append(" + 1");
            }

            if (aDBObject.flags.get(6) && aDBObject.modifyts != null) {
                updclause.append(",").append("MODIFYTS").append(" = ");
                updclause.append(formatTimestamp(aDBObject.modifyts));
            }
            if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {
                updclause.append(",").append("MODIFYUSERID").append(" = ");
                updclause.append('\'');
                if (aDBObject.modifyuserid.length() != 0) {
                    updclause.append(fixDBString(aDBObject.modifyuserid, false));
                } else {
                    updclause.append(' ');
                }
                updclause.append('\'');
            }
            if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {
                updclause.append(",").append("MODIFYPROGID").append(" = ");
                updclause.append('\'');
                if (aDBObject.modifyprogid.length() != 0) {
                    updclause.append(fixDBString(aDBObject.modifyprogid, false));
                } else {
                    updclause.append(' ');
                }
                updclause.append('\'');
            }
            updclause.deleteCharAt(0);
            updclause.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
            // With no query builder there is no WHERE, and the update applies to every row in the
            // table.
            if (!YFCCommon.isVoid(pltQryBuilder)) {
                updclause.append(whereText(pltQryBuilder.getWhereClause()));
            }
            startTimer("YFS_Cntr_Category_AssocDBHome.update");
            sqlLog(updclause);
            PreparedStatement pstmt = null;
            try {
                pstmt = (PreparedStatement) prepareCall(ctx, updclause.toString());
                if (!YFCCommon.isVoid(pltQryBuilder)) {
                    super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
                }
                euRetVal = pstmt.executeUpdate();
                aDBObject.setFlags(false);
            } catch (SQLException ex) {
                YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
                dbex.setSqlStatement(updclause.toString());
                throw dbex;
            } finally {
                endTimer("YFS_Cntr_Category_AssocDBHome.update", updclause.toString());
                closeStatement(pstmt);
            }
            // Returns the number of rows the database reports; 0 when the object had no changes.
            return euRetVal;
        }
        return 0;
    }

    /**
     * Delete the given YFS_Cntr_Category_Assoc object in the database without checking the lockid.
     *
     * @param ctx      YFCDBContext object.
     * @param aDBObject The YFS_Cntr_Category_Assoc object that needs to be deleted from database.
     */
    public void deleteNoCheck(YFCDBContext ctx, YFS_Cntr_Category_AssocBase aDBObject) throws YFCDBException {
        // Calls delete(ctx, obj, true) directly, so basicDelete's beforeDelete data security
        // extension is not invoked on this path.
        aDBObject.setLockid(-1);
        delete(ctx, aDBObject, true);
    }

    /**
     * Delete the given YFCEntity object in the database.
     *
     * @param ctx      YFCDBContext object.
     * @param aDBObject YFCEntity object that needs to be deleted from database.
     *                 Note: key/lockid are same as that are passed in aDBObject.
     */
    public void delete(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
        delete(ctx, (YFS_Cntr_Category_AssocBase) aDBObject);
    }

    /**
     * Delete the YFS_Cntr_Category_Assoc object in the database.
     *
     * @param ctx      YFCDBContext object.
     * @param aDBObject YFS_Cntr_Category_Assoc object that identifies a record in YFS_Cntr_Category_Assoc table.
     *                 Note: key/lockid are same as that are passed in aDBObject.
     */
    public void delete(YFCDBContext ctx, YFS_Cntr_Category_AssocBase aDBObject) {
        if (aDBObject.getDBContext() == null) {
            aDBObject.setDBContext(ctx);
        }
        basicDelete(ctx, aDBObject);
    }

    public void delete(YFCDBContext ctx, YFS_Cntr_Category_AssocBase aDBObject, boolean bDeleteHangoff) {
        // The delete text is built before the history check, but nothing runs until that check
        // passes.
        StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
        if (suppressHistory(ctx, "delete")) {
            throw new YFCException("YCP0442");
        }

        // execute any extensions defined to execute before delete.
        if (!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YFS_Cntr_Category_AssocDBHome.BEFORE_DB_DELETE", aDBObject);
        }

        // With lockid -1 (deleteNoCheck) the row is deleted by key alone. Otherwise both key and
        // lockid must match.
        boolean lockidCheck = ( aDBObject.getLockid() != -1 ) ;
        if( lockidCheck) {
            deleteStmt.append(" LOCKID = ? ");
            deleteStmt.append(" AND ");
        }
        deleteStmt.append("CNTR_CATEGORY_ASSOC_KEY").append("= ? ");

        PreparedStatement stmt = null;
        try {
            startTimer("YFS_Cntr_Category_AssocDBHome.delete");
            sqlLog(deleteStmt);
            stmt = (PreparedStatement) prepareCall(ctx, deleteStmt.toString());
            int parameterIndex = 1;
            if( lockidCheck) {
                stmt.setLong(parameterIndex++, aDBObject.getLockid());
            }
            setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.cntr_Category_Assoc_Key, false, true);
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
            endTimer("YFS_Cntr_Category_AssocDBHome.delete", deleteStmt.toString());
            closeStatement(stmt);
        }

        // execute any extensions defined to execute after delete.
        if (!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YFS_Cntr_Category_AssocDBHome.AFTER_DB_DELETE", aDBObject);
        }
    }

    /**
     * Delete the records matching the where clause of the given query builder.
     *
     * @return number of records deleted
     */
    public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
        if (pltQryBuilder != null) {
            pltQryBuilder = pltQryBuilder.clone();
        }
        // Invoke data security extn API
        if (!DISABLE_EXTENSIONS) {
            invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
        }
        StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
        deleteStmt.append(" ");
        // With no query builder the DELETE has no WHERE and removes every row.
        if (!YFCCommon.isVoid(pltQryBuilder)) {
            deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
        }
        // The history check comes after the builder is cloned and the security extension is run,
        // but before any statement is prepared.
        if (suppressHistory(ctx, "deleteWithWhere")) {
            throw new YFCException("YCP0442");
        }

        PreparedStatement pstmt = null;
        int euRetVal = 0;
        try {
            startTimer("YFS_Cntr_Category_AssocDBHome.delete");
            sqlLog(deleteStmt);
            pstmt = (PreparedStatement) prepareCall(ctx, deleteStmt.toString());
            if (!YFCCommon.isVoid(pltQryBuilder)) {
                super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
            }

            euRetVal = pstmt.executeUpdate();
        } catch (SQLException ex) {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            dbex.setSqlStatement(deleteStmt.toString());
            throw dbex;
        } finally {
            endTimer("YFS_Cntr_Category_AssocDBHome.delete", deleteStmt.toString());
            closeStatement(pstmt);
        }
        return euRetVal;
    }

    /**
     * Basic Delete invokes the data security extensions before
     * deleting from the database.
     *
     * @param ctx      YFCDBContext object.
     * @param aDBObject YFS_Cntr_Category_Assoc object that identifies a record in YFS_Cntr_Category_Assoc table.
     */
    final void basicDelete(YFCDBContext ctx, YFS_Cntr_Category_AssocBase aDBObject) throws YFCDBException {

        // The data security extension runs before the BEFORE_DB_DELETE extensions invoked inside
        // delete.
        if (!DISABLE_EXTENSIONS) {
            invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
        }
        delete(ctx, aDBObject, true);
    }

    /**
     * Purge the YFS_Cntr_Category_Assoc object in the database.
     *
     * @param ctx      YFCDBContext object.
     * @param aDBObject YFS_Cntr_Category_Assoc object that identifies a record in YFS_Cntr_Category_Assoc table.
     */
    public void purge(YFCDBContext ctx, YFS_Cntr_Category_AssocBase aDBObject) {
        // Passes false where basicDelete passes true; both go through the same key and lockid
        // delete.
        delete(ctx, aDBObject, false);
    }

    /**
     * Delete the YFS_Cntr_Category_Assoc object in the database.
     *
     * @param ctx      YFCDBContext object.
     * @param obj      The YFS_Cntr_Category_Assoc object that needs to be deleted in database.
     */
    public void deleteRecursive(YFCDBContext ctx, YFS_Cntr_Category_AssocBase obj) throws YFCDBException {
        try {
            if (obj.getDBContext() == null) {
                obj.setDBContext(ctx);
            }
            obj.delete();
        } finally {
        }
    }

    public void resetCache(YFCDBContext ctx) {
    }

    private void getPreparedStatementForUpdate(YFS_Cntr_Category_AssocBase aDBObject, Long newLockid, StringBuffer updclause, StringBuffer updclauseLog) {

        if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
            updclause.append(",").append("ITEM_KEY").append(" = ? ");
            updclauseLog.append(",").append("ITEM_KEY").append(" = ");
            updclauseLog.append('\'');
            if (aDBObject.item_Key.length() != 0) {
                updclauseLog.append(fixDBString(aDBObject.item_Key, false));
            } else {
                updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
        }
        if (aDBObject.flags.get(2) && aDBObject.container_Category != null) {
            updclause.append(",").append("CONTAINER_CATEGORY").append(" = ? ");
            updclauseLog.append(",").append("CONTAINER_CATEGORY").append(" = ");
            updclauseLog.append('\'');
            if (aDBObject.container_Category.length() != 0) {
                updclauseLog.append(fixDBString(aDBObject.container_Category, false));
            } else {
                updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
        }
        if (aDBObject.flags.get(3) && aDBObject.include != null) {
            updclause.append(",").append("INCLUDE").append(" = ? ");
            updclauseLog.append(",").append("INCLUDE").append(" = ");
            updclauseLog.append('\'');
            if (aDBObject.include.length() != 0) {
                updclauseLog.append(fixDBString(aDBObject.include, false));
            } else {
                updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
        }

        updclause.append(",").append("LOCKID").append(" = ? ");

        // Uses the same next-lockid rule as the executed update, so the log shows the value that
        // will be stored.
        final long lockTmp = (newLockid == null) ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
        updclauseLog.append(",").append("LOCKID").append("=").append(Long.toString(lockTmp));

        if (aDBObject.flags.get(6) && aDBObject.modifyts != null) {
            updclause.append(",").append("MODIFYTS").append(" = ? ");
            updclauseLog.append(",").append("MODIFYTS").append(" = ");
            updclauseLog.append(formatTimestamp(aDBObject.modifyts));
        }
        if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {
            updclause.append(",").append("MODIFYUSERID").append(" = ? ");
            updclauseLog.append(",").append("MODIFYUSERID").append(" = ");
            updclauseLog.append('\'');
            if (aDBObject.modifyuserid.length() != 0) {
                updclauseLog.append(fixDBString(aDBObject.modifyuserid, false));
            } else {
                updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
        }
        if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {
            updclause.append(",").append("MODIFYPROGID").append(" = ? ");
            updclauseLog.append(",").append("MODIFYPROGID").append(" = ");
            updclauseLog.append('\'');
            if (aDBObject.modifyprogid.length() != 0) {
                updclauseLog.append(fixDBString(aDBObject.modifyprogid, false));
            } else {
                updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
        }
    }

    /**
     * This entity has no hangoffs; only the in-progress flag is toggled.
     */
    protected void updateHangoffRecursive(YFCDBContext ctx, YFS_Cntr_Category_AssocBase obj) throws YFCDBException {

        // This guard prevents recursion. The flag is cleared in finally even though no hang-off
        // work happens between.
        if (obj == null || obj.updateHangoffInProgress) {
            return;
        }

        try {
            obj.updateHangoffInProgress = true;

        } finally {
            obj.updateHangoffInProgress = false;
        }

    }

    /**
     * Add the YFCEntity object to the batch of updates for this table.
     *
     * @param ctx      YFCDBContext object.
     * @param aDBObject YFCEntity object that needs to be updated in database.
     */
    public void addToBatch(YFCDBContext ctx, YFS_Cntr_Category_AssocBase aDBObject) throws YFCDBException {
        // The partition is always popped in finally, so the TableName fact does not leak into
        // later pool resolution.
        final String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
        try {
            ctx.getPoolResolver().addFact("TableName", getTableCode());
            internal_addToBatch(ctx, aDBObject);
        } finally {
            ctx.getPoolResolver().popPartition(partitionId);
        }
    }

    /**
     * internal_addToBatch
     *
     * @param ctx
     * @param aDBObject
     * @return void
     */
    private void internal_addToBatch(YFCDBContext ctx, YFS_Cntr_Category_AssocBase aDBObject) throws YFCDBException {
        int counter = getBatchSize(ctx);
        int count = 0;

        aDBObject.setModifyprogid(ctx.getProgID());
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

        // The statement text is the map key, so objects with different changed-column sets go to
        // different prepared statements and batches.
        String updstmt = getPreparedStatement(ctx, aDBObject);

        PreparedStatement pstmt = null;

        //Retrive the batch update map from the context.
        Map batchUpdatemap = (Map) ctx.getMapForBatchUpdate();

        //Obtain the current table batch map from the global batch update map.
        Map entityMap = (Map) batchUpdatemap.get(aDBObject.getTableName());
        if(YFCCommon.isVoid(entityMap)) {
            entityMap = new HashMap();
        }

        //Retreive the batch helper object from the entity map if the query is already added.
        BatchHelper helper = (BatchHelper) entityMap.get(updstmt);

        // Reusing the helper keeps the pending count and statement between calls with the same
        // statement text.
        if (!YFCCommon.isVoid(helper)) {
            count = helper.getCount();
            pstmt = helper.getPreparedStatement();
        } else {
            helper = new BatchHelper();
        }

        //If there is no Batch helper added or previous batch has been submitted to the DB.
        if (YFCCommon.isVoid(pstmt)) {
            try {
                count = 0;
                pstmt = (PreparedStatement) prepareCall(ctx, updstmt);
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
                if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
                    flagCount++;
                    if (aDBObject.item_Key.length() != 0) {
                        setStringIntoPS(ctx, pstmt, flagCount, aDBObject.item_Key, false, true);
                    } else {
                        pstmt.setString(flagCount, " ");
                    }
                }
                if (aDBObject.flags.get(2) && aDBObject.container_Category != null) {
                    flagCount++;
                    if (aDBObject.container_Category.length() != 0) {
                        setStringIntoPS(ctx, pstmt, flagCount, aDBObject.container_Category, false, false);
                    } else {
                        pstmt.setString(flagCount, " ");
                    }
                }
                if (aDBObject.flags.get(3) && aDBObject.include != null) {
                    flagCount++;
                    if (aDBObject.include.length() != 0) {
                        setStringIntoPS(ctx, pstmt, flagCount, aDBObject.include, false, true);
                    } else {
                        pstmt.setString(flagCount, " ");
                    }
                }

                final long lock = getNextLockId(aDBObject.lockid);
                flagCount++;
                pstmt.setString(flagCount, Long.toString(lock));
                aDBObject.fireLockIdChange(lock);

                if (aDBObject.flags.get(5) && aDBObject.createts != null) {
                    flagCount++;
                    pstmt.setTimestamp(flagCount, (Timestamp) aDBObject.createts);
                }
                if (aDBObject.flags.get(6) && aDBObject.modifyts != null) {
                    flagCount++;
                    pstmt.setTimestamp(flagCount, (Timestamp) aDBObject.modifyts);
                }
                if (aDBObject.flags.get(7) && aDBObject.createuserid != null) {
                    flagCount++;
                    if (aDBObject.createuserid.length() != 0) {
                        setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false, false);

                    } else {
                        pstmt.setString(flagCount, " ");
                    }
                }
                if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {
                    flagCount++;
                    if (aDBObject.modifyuserid.length() != 0) {
                        setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);

                    } else {
                        pstmt.setString(flagCount, " ");
                    }
                }
                if (aDBObject.flags.get(9) && aDBObject.createprogid != null) {
                    flagCount++;
                    if (aDBObject.createprogid.length() != 0) {
                        setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false, false);
                    } else {
                        pstmt.setString(flagCount, " ");
                    }
                }
                if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {
                    flagCount++;
                    if (aDBObject.modifyprogid.length() != 0) {
                        setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);
                    } else {
                        pstmt.setString(flagCount, " ");
                    }
                }

                flagCount++;
                // These two bindings fill the WHERE key and lockid placed last by
                // getPreparedStatement.
                setStringIntoPS(ctx, pstmt, flagCount, (String) aDBObject.getPrimaryKey(), false, true);
                flagCount++;
                pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));
                //Add the set of values to the current batch.
                pstmt.addBatch();

                //cuts the batch at the batch size configured for commit.
                if (counter == ++count) {
                    //submit the current batch.
                    pstmt.executeBatch();
                    //reset the batch count.
                    count = 0;
                    pstmt.clearBatch();
                }
                //Update the current batchHelper instance.
                helper.setCount(count);
                helper.setPreparedStatement(pstmt);
                //add or update the current batch helper instance into the entity batch map.
                entityMap.put(updstmt, helper);
                //Add or update the current entitybatchmap into the global batch map.
                batchUpdatemap.put(aDBObject.getTableName(), entityMap);

        } catch (SQLException ex) {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            dbex.setSqlStatement(pstmt.toString());
            throw dbex;
        }
    }

    private String getPreparedStatement(YFCDBContext ctx, YFS_Cntr_Category_AssocBase aDBObject) {
        PreparedStatement pstmt = null;
        StringBuffer stmt = new StringBuffer();

        if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
            stmt.append(",").append("ITEM_KEY").append(" = ? ");
        }
        if (aDBObject.flags.get(2) && aDBObject.container_Category != null) {
            stmt.append(",").append("CONTAINER_CATEGORY").append(" = ? ");
        }
        if (aDBObject.flags.get(3) && aDBObject.include != null) {
            stmt.append(",").append("INCLUDE").append(" = ? ");
        }

        stmt.append(",").append("LOCKID").append(" = ? ");

        if (aDBObject.flags.get(5) && aDBObject.createts != null) {
            stmt.append(",").append("CREATETS").append(" = ? ");
        }
        if (aDBObject.flags.get(6) && aDBObject.modifyts != null) {
            stmt.append(",").append("MODIFYTS").append(" = ? ");
        }
        if (aDBObject.flags.get(7) && aDBObject.createuserid != null) {
            stmt.append(",").append("CREATEUSERID").append(" = ? ");
        }
        if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {
            stmt.append(",").append("MODIFYUSERID").append(" = ? ");
        }
        if (aDBObject.flags.get(9) && aDBObject.createprogid != null) {
            stmt.append(",").append("CREATEPROGID").append(" = ? ");
        }
        if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {
            stmt.append(",").append("MODIFYPROGID").append(" = ? ");
        }
        // Removes the leading comma. LOCKID is always present, so the list is never empty.
        stmt.deleteCharAt(0);
        stmt.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
        stmt.append(" WHERE ");
        stmt.append("CNTR_CATEGORY_ASSOC_KEY").append("= ?");
        // Rows are matched on both key and the lockid held by the object, so each batched row is
        // also an optimistic check.
        stmt.append(" AND ").append("LOCKID").append("= ?");
        return stmt.toString();
    }
}
