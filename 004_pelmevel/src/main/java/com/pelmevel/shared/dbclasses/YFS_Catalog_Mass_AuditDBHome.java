/*
 * Maps rows of the YFS_CATALOG_MASS_AUDIT table to YFS_Catalog_Mass_Audit entities and back,
 * through one shared home instance that is registered under the table name when the class loads.
 * Reads build a where clause from an XML element, either as literal SQL text or as a
 * PLTQueryBuilder that keeps values for binding, and results become entities through getListFromRS
 * and getObjectFromRS, which fill fields column by column and set loaded bits. Writes go through
 * insert, update, updateWithWhere, delete, deleteWithWhere and the batch path, each composing SQL
 * from the entity's changed-attribute flags and guarding single rows with LOCKID unless the lock
 * id is -1. Bit indexes 0 to 13 follow the column order of the insert statement and are shared by
 * loadedFlags and flags, so SQL fragments and bind loops must list columns in that same order.
 * Extension points fire before and after single-row insert, update and delete unless
 * DISABLE_EXTENSIONS is set.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Catalog_Mass_Audit;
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

import java.io.ByteArrayInputStream;
import java.io.StringReader;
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

public class YFS_Catalog_Mass_AuditDBHome extends YFCEntityDBHome {

    /**
     * Shared instance returned by getInstance; it is initialised before the static block below
     * because static initialisers run in textual order, so the registration there receives this
     * object rather than null.
     */
    protected static YFS_Catalog_Mass_AuditDBHome _instance = new YFS_Catalog_Mass_AuditDBHome();

    /**
     * Replaces the shared instance, for example with a subclass; this method does not register
     * anything again, so the static block was handed the instance that existed when the class
     * loaded.
     */
    public static void setInstance(YFS_Catalog_Mass_AuditDBHome val) {
        _instance = val;
    }

    public static YFS_Catalog_Mass_AuditDBHome getInstance() {
        return _instance;
    }

    /**
     * Attribute names that listWithWhereWithoutHKFields leaves out: the creating and modifying
     * user, program and timestamp attributes, written in attribute form rather than column form.
     */
    private static final Set<String> DBHouseKeepingColumns = new HashSet<String>();

    static {
        // Registers this home with the base class under the table name, then fills the
        // housekeeping set.
        YFS_Catalog_Mass_AuditDBHome.setBaseDBHomeInstance("YFS_CATALOG_MASS_AUDIT", getInstance());
        DBHouseKeepingColumns.add("Modifyuserid");
        DBHouseKeepingColumns.add("Modifyprogid");
        DBHouseKeepingColumns.add("Createuserid");
        DBHouseKeepingColumns.add("Createprogid");
        DBHouseKeepingColumns.add("Modifyts");
        DBHouseKeepingColumns.add("Createts");
    }

    protected YFS_Catalog_Mass_AuditDBHome() {
        // Loads the attribute map from a serialized resource stored beside this class on the
        // classpath; the constructor is protected, so instances come from the shared field or from
        // subclasses.
        loadAttributes(YFS_Catalog_Mass_AuditDBHome.class.getResourceAsStream("YFS_Catalog_Mass_AuditAttributeMap.ser"));
    }

    public String getTableCode() {
        return "YFS_CATALOG_MASS_AUDIT";
    }

    public String getTableName() {
        return "YFS_CATALOG_MASS_AUDIT";
    }

    protected boolean isKeyRandomized() {
        return false;// RandomGeneration is false
    }

    /**
     * Metadata
     */
    private static final String[] supportedTableTypes = new String[]{"TRANSACTION",};

    /**
     * Returns the shared static array itself, so a caller that writes into it changes what every
     * later caller sees.
     */
    public String[] getSupportedTableTypes() {
        return supportedTableTypes;
    }

    public String[] getPrimaryKeyAttrNames() {
        // Builds a new one-element array on each call; the single key attribute corresponds to the
        // CATALOG_MASS_AUDIT_KEY column used by selectWithPK, update and delete.
        return new String[]{"CatalogMassAuditKey"};
    }

    public boolean isEntityConfiguredForTS() {
        return false;
    }

    public String getEntityName() {
        return "Catalog_Mass_Audit";
    }

    /**
     * Creates an empty entity through the entity's factory, the same factory getObjectFromRS uses
     * for rows read from the database.
     */
    public YFCEntity newEntityInstance(YFCDBContext ctx) {
        return YFS_Catalog_Mass_Audit.newInstance(ctx);
    }

    public String getXMLName() {
        return "CatalogMassAudit";
    }

    public String getListXMLName() {
        return "CatalogMassAuditList";
    }

    public boolean isHistory() {
        return false;
    }
    
    /**
     * The string where-clause variants funnel into the five-argument form: missing flags default
     * to no lock and no wait, and a missing column set is passed on as null.
     */
    public YFS_Catalog_Mass_Audit selectWithWhere(YFCDBContext ctx, String aWhereClause) throws YFCDBException {
        return selectWithWhere(ctx, aWhereClause, (Set) null);
    }

    public YFS_Catalog_Mass_Audit selectWithWhere(YFCDBContext ctx, String aWhereClause, Set columns) throws YFCDBException {
        return selectWithWhere(ctx, aWhereClause, false, false, columns);
    }

    public YFS_Catalog_Mass_Audit selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait) throws YFCDBException {
        return selectWithWhere(ctx, aWhereClause, forUpd, wait, (Set) null);
    }

    public YFS_Catalog_Mass_Audit selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait, Set columns) {
        // Delegates to the base class and narrows the result to this entity type; forUpd and wait
        // are handed through unchanged.
        return (YFS_Catalog_Mass_Audit) super.selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait, columns);
    }

    /**
     * The query-builder variants mirror the string variants above, with the same defaults of no
     * lock, no wait and null columns.
     */
    public YFS_Catalog_Mass_Audit selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder) throws YFCDBException {
        return selectWithWhere(ctx, queryBuilder, (Set) null);
    }

    public YFS_Catalog_Mass_Audit selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, Set columns) throws YFCDBException {
        return selectWithWhere(ctx, queryBuilder, false, false, columns);
    }

    public YFS_Catalog_Mass_Audit selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait)
            throws YFCDBException {
        return selectWithWhere(ctx, queryBuilder, forUpd, wait, (Set) null);
    }

    public YFS_Catalog_Mass_Audit selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait,
            Set columns) {
        return (YFS_Catalog_Mass_Audit) super.selectEntityWithWhereClause(ctx, queryBuilder, forUpd, wait, columns);
    }

    /**
     * Passing null as the column set gives the same result as calling the six-argument form with
     * null.
     */
    public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows) throws YFCDBException {
        listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
    }

    public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy, List aList, int aMaxRows, Set columns)
            throws YFCDBException {
        // A void order-by falls back to DEFAULT_ORDER_BY, which is null in this class, and only a
        // non-void value is appended after a space; for example where clause ' WHERE X = 1' with
        // order-by 'ORDER BY MODIFYTS' becomes ' WHERE X = 1 ORDER BY MODIFYTS'.
        String orderBy = sOrderBy;
        if (isVoid(orderBy)) {
            orderBy = DEFAULT_ORDER_BY;
        }
        if (!YFCCommon.isVoid(orderBy)) {
            aWhereClause = aWhereClause + " " + orderBy;
        }
        listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);
    }

    /**
     * Convenience form that returns a new list, filled by the five-argument form with a null
     * column set.
     */
    public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows) throws YFCDBException {
        return listWithWhere(ctx, aWhereClause, aMaxRows, null);
    }

    public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause, int aMaxRows) {
        // level stays -1 if reading the current isolation level fails, so the finally block
        // restores only a level that was actually read; otherwise the query runs with uncommitted
        // reads and the old level is put back even when the query throws.
        int level = -1;
        try {
            level = this.getTransactionIsolationLevel(ctx);
            this.setIsolationLevelUncommited(ctx);
            return (listWithWhere(ctx, aWhereClause, aMaxRows));
        } finally {
            if (level != -1) {
                this.resetIsolationLevel(ctx, level);
            }
        }
    }

    public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows, Set columns) throws YFCDBException {
        // A new list is filled and returned, so the result never aliases a list the caller holds.
        List retVal = new ArrayList();
        listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
        return (retVal);
    }

    public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows) throws YFCDBException {
        listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
    }

    public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, Set columns) {
        // All string list variants end here; the base class runs the query and appends the
        // matching entities to aList.
        super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns);
    }

    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows)
            throws YFCDBException {
        listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
    }

    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList, int aMaxRows, Set columns)
            throws YFCDBException {
        // Same fallback as the string variant; when an order-by applies, a copy of the builder is
        // extended, so the caller's builder keeps its original text and a reused builder does not
        // collect a second ORDER BY on a later call.
        String orderBy = sOrderBy;
        if (isVoid(orderBy)) {
            orderBy = DEFAULT_ORDER_BY;
        }
        PLTQueryBuilder qb = null;
        if (YFCCommon.isVoid(orderBy)) {
            qb = pltQryBuilder;
        } else {
            qb = new PLTQueryBuilder(pltQryBuilder);
            qb.appendSpace().appendOrderBy(orderBy);
        }
        listWithWhere(ctx, qb, aList, aMaxRows, columns);
    }

    public List<YFS_Catalog_Mass_Audit> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows)
            throws YFCDBException {
        return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);
    }

    public List<YFS_Catalog_Mass_Audit> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set columns)
            throws YFCDBException {
        // The raw ArrayList is returned as the generic list; each element is produced by this
        // home's row mapping.
        List retVal = new ArrayList();
        listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
        return (retVal);
    }

    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows) throws YFCDBException {
        listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, null);
    }

    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set columns) {
        super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows, columns);
    }

    /**
     * The method listWithWhereExcludeColumns will fetch list of entity instances based on where clause passed after excluding certain columns.
     * 
     * @param ctx
     * @param pltQryBuilder - PLTQueryBuilder
     * @param aMaxRows
     * @param columnsToExclude - Set of columns to be excluded.
     * @return - List of YFS_Catalog_Mass_Audit instances.
     */
    public List<YFS_Catalog_Mass_Audit> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows,
            Set<String> columnsToExclude) {
        // Turns the exclusion set into the set of columns to fetch, then runs the normal
        // query-builder list with that set.
        Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
        return (listWithWhere(ctx, pltQryBuilder, aMaxRows, columns));
    }

    /**
     * The method listWithWhereWithoutHKFields will fetch list of entity instances based on where clause passed after excluding
     * houseKeeping fields.
     * 
     * @param ctx
     * @param pltQryBuilder - PLTQueryBuilder
     * @param aMaxRows
     * @return - List of YFS_Catalog_Mass_Audit instances.
     */
    public List<YFS_Catalog_Mass_Audit> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) {
        // Passes the static housekeeping set, so the six user, program and timestamp attributes
        // are left out of the fetched column set.
        return (listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, DBHouseKeepingColumns));
    }

    public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows) {
        // Same save-switch-restore pattern as the string variant: the original isolation level is
        // restored in finally only when it was read.
        int level = -1;
        try {
            level = this.getTransactionIsolationLevel(ctx);
            this.setIsolationLevelUncommited(ctx);
            return (listWithWhere(ctx, pltBuilder, aMaxRows));
        } finally {
            if (level != -1) {
                this.resetIsolationLevel(ctx, level);
            }
        }
    }

    public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows) throws SQLException {
        // Reads at most aMaxRows rows: the row limit is tested before rs.next(), so no extra row
        // is consumed once the limit is reached, and a false return from add also stops the loop.
        // With aMaxRows 0 nothing is read. Column names are computed once, on the first row, and
        // reused for every later row.
        int rnum = 0;
        rs.getMetaData();
        List columnNames = null;
        boolean keepGoing = true;
        while ((rnum < aMaxRows) && (rs.next()) && keepGoing) {
            if (columnNames == null) {
                columnNames = getColumns(rs.getMetaData());
            }
            keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames));
            rnum++;
        }
    }

    protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, boolean forUpdate) throws SQLException {
        // The forUpdate flag does not change the mapping; a locked read yields the same kind of
        // entity as a plain one.
        YFS_Catalog_Mass_Audit retVal = (YFS_Catalog_Mass_Audit) getObjectFromRS(ctx, rs);
        return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs) throws SQLException {
        // Rows read from the database are existing records, so the new-record mark is cleared;
        // updateRecursive relies on that mark to choose update over insert.
        YFS_Catalog_Mass_AuditBase retVal = YFS_Catalog_Mass_Audit.newInstance(ctx);
        retVal.setNewRecord(false);
        // When the context carries an auditor, it is attached as a property-change listener before
        // any field is filled.
        if (ctx.getAuditor() != null) {
            retVal.addPropertyChangeListener(ctx.getAuditor());
        }
        getObjectFromRS(ctx, rs, retVal);
        return (YFS_Catalog_Mass_Audit) retVal;
    }

    /**
     * Same as the two-argument form but takes precomputed column names, which getListFromRS passes
     * for every row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, List colNames) throws SQLException {
        YFS_Catalog_Mass_AuditBase retVal = YFS_Catalog_Mass_Audit.newInstance(ctx);
        retVal.setNewRecord(false);
        if (ctx.getAuditor() != null) {
            retVal.addPropertyChangeListener(ctx.getAuditor());
        }
        getObjectFromRS(ctx, rs, retVal, colNames);
        return (YFS_Catalog_Mass_Audit) retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o) throws SQLException {
        // Looks up the column names from the metadata on every call; the list-based overload
        // avoids repeating that work when many rows share one result set.
        List columnNames = getColumns(rs.getMetaData());
        getObjectFromRS(ctx, rs, o, columnNames);
    }

    public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames) throws SQLException {
        YFS_Catalog_Mass_AuditBase retVal = (YFS_Catalog_Mass_AuditBase) o;
        // Columns are matched by position: entry i-1 of colNames names JDBC column i, and each
        // known column writes its field and sets its loadedFlags bit, 0 for the key up to 13 for
        // MODIFYPROGID. Unknown or null names are skipped, leaving that field unloaded.
        for (int i = 1; i <= colNames.size(); i++) {
            // Column names are interned by getColumns, so identity comparison is sufficient
            String colName = (String) colNames.get(i - 1);
            if ("CATALOG_MASS_AUDIT_KEY" == colName) {
                // String columns are trimmed, so padded CHAR values come back without trailing
                // blanks; a column holding the single blank that setDefaults writes reads back as
                // an empty string.
                retVal.catalog_Mass_Audit_Key = rs.getString(i).trim();
                retVal.loadedFlags.set(0);
            } else if ("MASS_AUDIT_ID" == colName) {
                retVal.mass_Audit_ID = rs.getString(i).trim();
                retVal.loadedFlags.set(1);
            } else if ("INPUT_CRITERIA_XML" == colName) {
                retVal.input_Criteria_XML = rs.getString(i).trim();
                retVal.loadedFlags.set(2);
            } else if ("TABLE_NAME" == colName) {
                retVal.table_Name = rs.getString(i).trim();
                retVal.loadedFlags.set(3);
            } else if ("TABLE_KEY" == colName) {
                retVal.table_Key = rs.getString(i).trim();
                retVal.loadedFlags.set(4);
            } else if ("OPERATION" == colName) {
                retVal.operation = rs.getString(i).trim();
                retVal.loadedFlags.set(5);
            } else if ("CHANGE_XML" == colName) {
                // CHANGE_XML is read through a character stream that getString collects into a
                // String, rather than through getString on the result set.
                retVal.change_XML = getString(rs.getCharacterStream(i));
                retVal.loadedFlags.set(6);
            } else if ("LOCKID" == colName) {
                // LOCKID feeds the optimistic lock: update and delete compare against this value
                // in their WHERE clause.
                retVal.lockid = rs.getLong(i);
                retVal.loadedFlags.set(7);
            } else if ("CREATETS" == colName) {
                // Timestamps from the result set are wrapped in the framework's YTimestamp type.
                retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
                retVal.loadedFlags.set(8);
            } else if ("MODIFYTS" == colName) {
                retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
                retVal.loadedFlags.set(9);
            } else if ("CREATEUSERID" == colName) {
                retVal.createuserid = rs.getString(i).trim();
                retVal.loadedFlags.set(10);
            } else if ("MODIFYUSERID" == colName) {
                retVal.modifyuserid = rs.getString(i).trim();
                retVal.loadedFlags.set(11);
            } else if ("CREATEPROGID" == colName) {
                retVal.createprogid = rs.getString(i).trim();
                retVal.loadedFlags.set(12);
            } else if ("MODIFYPROGID" == colName) {
                retVal.modifyprogid = rs.getString(i).trim();
                retVal.loadedFlags.set(13);
            }
        }
    }

    public List getColumns(ResultSetMetaData rsmd) throws SQLException {
        // Upper-cases and interns each name so the == comparisons in getObjectFromRS match the
        // interned string literals there; for example a driver reporting 'lockid' yields the same
        // object as the literal 'LOCKID'. A null name stays null and matches nothing.
        List l = new ArrayList();
        int colCount = rsmd.getColumnCount();
        String colName = null;
        for (int i = 1; i <= colCount; i++) {
            colName = rsmd.getColumnName(i);
            colName = colName == null ? null : colName.toUpperCase().intern();
            l.add(colName);
        }
        return l;
    }

    /**
     * Returns the where clause string for input entity object
     * 
     * @param element
     *            YFCElement object for input XML
     * @return The where clause
     */
    public String getWhereClause(YFCElement element, String tableCode) {
        // Builds a literal SQL condition from the element: each helper call is given the element,
        // the XML attribute name, the column and the AND connector, and its returned notFirst
        // value goes into the next call; the intersect block below uses the same flag to decide
        // whether to prefix AND.
        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Catalog_Mass_Audit_Key", "CatalogMassAuditKey", element, "AND",
                "CATALOG_MASS_AUDIT_KEY", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Mass_Audit_ID", "MassAuditID", element, "AND", "MASS_AUDIT_ID",
                false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Input_Criteria_XML", "InputCriteriaXML", element, "AND",
                "INPUT_CRITERIA_XML", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Table_Name", "TableName", element, "AND", "TABLE_NAME", false,
                "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Table_Key", "TableKey", element, "AND", "TABLE_KEY", false,
                "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Operation", "Operation", element, "AND", "OPERATION", false,
                "null", false, notFirst, false, null, false);
        // CHANGE_XML gets no condition; the element's ChangeXML attribute is only passed to
        // validateCompressionAttribute.
        validateCompressionAttribute(element, "ChangeXML");
        notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false,
                notFirst, false, null, false);
        // Timestamp attributes go through the date helper; the leading false here differs from the
        // true that getWhereClausePS passes for the same columns.
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "AND", "CREATETS", false, false,
                notFirst);
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "AND", "MODIFYTS", false, false,
                notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID",
                false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID",
                false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID",
                false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID",
                false, "null", false, notFirst, false, null, false);
        // An Intersect child adds the OR-joined group from getIntersectingClause, prefixed by AND
        // only when earlier conditions were written.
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
        // Further conditions come from addAdvancedWhereClause before the whole clause is wrapped
        // in parentheses; if nothing was appended the result is the empty string, not empty
        // parentheses.
        addAdvancedWhereClause(sbuf, element, tableCode);
        if (sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }

    /**
     * Returns the OR-joined where clause string for the given Intersect element
     * 
     * @param element
     *            Intersect element of the input XML
     * @return The where clause
     */
    public String getIntersectingClause(YFCElement element, String tableCode) {
        // Same attribute sequence as getWhereClause but joined with OR, so a row matches when any
        // listed attribute matches; the parentheses make the group combine with the surrounding
        // AND clause as one unit.
        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Catalog_Mass_Audit_Key", "CatalogMassAuditKey", element, "OR",
                "CATALOG_MASS_AUDIT_KEY", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Mass_Audit_ID", "MassAuditID", element, "OR", "MASS_AUDIT_ID",
                false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Input_Criteria_XML", "InputCriteriaXML", element, "OR",
                "INPUT_CRITERIA_XML", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Table_Name", "TableName", element, "OR", "TABLE_NAME", false,
                "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Table_Key", "TableKey", element, "OR", "TABLE_KEY", false,
                "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Operation", "Operation", element, "OR", "OPERATION", false,
                "null", false, notFirst, false, null, false);
        // As in getWhereClause, ChangeXML is only validated and adds no condition.
        validateCompressionAttribute(element, "ChangeXML");
        notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false,
                notFirst, false, null, false);
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "OR", "CREATETS", false, false,
                notFirst);
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "OR", "MODIFYTS", false, false,
                notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID",
                false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID",
                false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID",
                false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID",
                false, "null", false, notFirst, false, null, false);

        if (sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }

    /**
     * Returns the extended where clause string for input entity object; subclasses may override
     * 
     * @param element
     *            YFCElement object for input XML
     * @return The where clause
     */
    public String getExtendedWhereClause(YFCElement element, String tableCode) {
        // Only the Intersect child contributes here, through getExtendedIntersectingClause, and
        // the result is wrapped in parentheses when it is non-empty.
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

    /**
     * Returns the extended intersecting clause for the given Intersect element; empty here, subclasses may override
     * 
     * @param element
     *            Intersect element of the input XML
     * @return The where clause
     */
    public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
        // Returns an empty string in this class.
        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;
        if (sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }

    /**
     * Returns the where clause string for input entity object
     * 
     * @param element
     *            YFCElement object for input XML
     * @return The where clause
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode) {
        // Bind-parameter counterpart of getWhereClause: the same attributes in the same order are
        // added to a PLTQueryBuilder, whose column values are later bound into the statement
        // instead of being inlined. The extra last argument is true only for the key, Table_Key
        // and Operation columns.
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Catalog_Mass_Audit_Key", "CatalogMassAuditKey",
                element, "AND", "CATALOG_MASS_AUDIT_KEY", false, "null", false, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Mass_Audit_ID", "MassAuditID", element, "AND",
                "MASS_AUDIT_ID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Input_Criteria_XML", "InputCriteriaXML", element,
                "AND", "INPUT_CRITERIA_XML", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Table_Name", "TableName", element, "AND",
                "TABLE_NAME", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Table_Key", "TableKey", element, "AND", "TABLE_KEY",
                false, "null", false, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Operation", "Operation", element, "AND", "OPERATION",
                false, "null", false, notFirst, false, null, false, true);
        validateCompressionAttribute(element, "ChangeXML");
        notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "AND", "LOCKID", false,
                "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "AND", "CREATETS", false,
                false, notFirst);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "AND", "MODIFYTS", false,
                false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "AND",
                "CREATEUSERID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "AND",
                "MODIFYUSERID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "AND",
                "CREATEPROGID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "AND",
                "MODIFYPROGID", false, "null", false, notFirst, false, null, false, false);
        // The intersect group is used only when it is non-void and actually holds query text, so
        // an Intersect element that yields no conditions adds nothing.
        YFCElement intersect = element.getChildElement("Intersect");
        if (intersect != null) {
            PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect, tableCode);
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

        // The result is a new builder that wraps the collected conditions in parentheses; when
        // nothing was added it stays empty, so callers can test hasQueryAdded.
        PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
        if (pltQueryBuilder.hasQueryAdded()) {
            queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
        }
        return queryBuilder;
    }

    /**
     * Returns the OR-joined where clause for the given Intersect element
     * 
     * @param element
     *            Intersect element of the input XML
     * @return The where clause
     */
    public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
        // OR-joined counterpart of getIntersectingClause for bind parameters, wrapped in
        // parentheses in a new builder when anything was added.
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Catalog_Mass_Audit_Key", "CatalogMassAuditKey",
                element, "OR", "CATALOG_MASS_AUDIT_KEY", false, "null", false, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Mass_Audit_ID", "MassAuditID", element, "OR",
                "MASS_AUDIT_ID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Input_Criteria_XML", "InputCriteriaXML", element,
                "OR", "INPUT_CRITERIA_XML", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Table_Name", "TableName", element, "OR",
                "TABLE_NAME", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Table_Key", "TableKey", element, "OR", "TABLE_KEY",
                false, "null", false, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Operation", "Operation", element, "OR", "OPERATION",
                false, "null", false, notFirst, false, null, false, true);
        validateCompressionAttribute(element, "ChangeXML");
        notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "OR", "LOCKID", false,
                "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "OR", "CREATETS", false,
                false, notFirst);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "OR", "MODIFYTS", false,
                false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "OR",
                "CREATEUSERID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "OR",
                "MODIFYUSERID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "OR",
                "CREATEPROGID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "OR",
                "MODIFYPROGID", false, "null", false, notFirst, false, null, false, false);

        PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
        if (pltQueryBuilder.hasQueryAdded()) {
            queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
        }
        return queryBuilder;
    }

    /**
     * Returns the extended where clause for input entity object; subclasses may override
     * 
     * @param element
     *            YFCElement object for input XML
     * @return The where clause
     */
    public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode) {
        // Unlike getWhereClausePS, this result is not wrapped in parentheses; only the extended
        // intersect group is added.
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

    /**
     * Returns the extended intersecting clause for the given Intersect element; empty here, subclasses may override
     * 
     * @param element
     *            Intersect element of the input XML
     * @return The where clause
     */
    public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
        // Returns an empty builder in this class; subclasses may add conditions.
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;
        return pltQueryBuilder;
    }

    /**
     * Returns the node for the main table only. The caller adds the child nodes.
     */
    protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {
        // Picks the bind-parameter or literal form of the main-table clause; the node label is the
        // table name and table code separated by two spaces, both 'YFS_CATALOG_MASS_AUDIT' here.
        // The one-argument getWhereClausePS and getWhereClause called here are inherited, not the
        // two-argument forms above.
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
     * Returns the where clause node object for input entity object
     * 
     * @param element
     *            YFCElement object for input XML
     * @return The where clause node
     */
    public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {
        // Adds child nodes for item attributes and additional attributes, each joined to this
        // table on MASS_AUDIT_ID; only the first ItemAttribute and the first AdditionalAttribute
        // under their list elements are used, since getChildElement returns a single element.
        YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);
        YFCElement ItemAttributeList = element.getChildElement("ItemAttributeList");
        if (ItemAttributeList != null) {
            YFCElement ItemAttribute = ItemAttributeList.getChildElement("ItemAttribute");
            if (ItemAttribute != null) {
                YFCQueryBuilder.EntityNode ItemAttributeNode = YFS_Item_AttrDBHome.getInstance().getWhereClauseNode(ctx, ItemAttribute,
                        useQryBldr);
                // These settings record the link for the child node: child MASS_AUDIT_ID equals
                // parent MASS_AUDIT_ID, the parent column is MASS_AUDIT_ID, and the child's
                // MassAuditID attribute carries the value.
                ItemAttributeNode.setRelationShip("YFS_ITEM_ATTR.MASS_AUDIT_ID=YFS_CATALOG_MASS_AUDIT.MASS_AUDIT_ID");
                ItemAttributeNode.setParentColumns("MASS_AUDIT_ID");
                ItemAttributeNode.setChildXMLAttrs("MassAuditID");
                ItemAttributeNode.setDBHome(YFS_Item_AttrDBHome.getInstance());
                retVal.addChild(ItemAttributeNode);
            }
        }
        YFCElement AdditionalAttributeList = element.getChildElement("AdditionalAttributeList");
        if (AdditionalAttributeList != null) {
            YFCElement AdditionalAttribute = AdditionalAttributeList.getChildElement("AdditionalAttribute");
            if (AdditionalAttribute != null) {
                YFCQueryBuilder.EntityNode AdditionalAttributeNode = YFS_Additional_AttributeDBHome.getInstance().getWhereClauseNode(ctx,
                        AdditionalAttribute, useQryBldr);
                AdditionalAttributeNode
                        .setRelationShip("YFS_ADDITIONAL_ATTRIBUTE.MASS_AUDIT_ID=YFS_CATALOG_MASS_AUDIT.MASS_AUDIT_ID");
                AdditionalAttributeNode.setParentColumns("MASS_AUDIT_ID");
                AdditionalAttributeNode.setChildXMLAttrs("MassAuditID");
                AdditionalAttributeNode.setDBHome(YFS_Additional_AttributeDBHome.getInstance());
                retVal.addChild(AdditionalAttributeNode);
            }
        }
        return (retVal);
    }

    /**
     * Database Operations
     */
    public YFS_Catalog_Mass_Audit selectWithPK(YFCDBContext ctx, String catalog_Mass_Audit_Key) throws YFCDBException {
        // The public variants fix the two lock flags: plain reads use no lock, ForUpd passes lock
        // true and wait false, ForUpdWait passes both true; the column set, when given, is passed
        // through to the select.
        return selectWithPK(ctx, catalog_Mass_Audit_Key, false, false, null);
    }

    public YFS_Catalog_Mass_Audit selectWithPKForUpd(YFCDBContext ctx, String catalog_Mass_Audit_Key) throws YFCDBException {
        return selectWithPK(ctx, catalog_Mass_Audit_Key, true, false, null);
    }

    public YFS_Catalog_Mass_Audit selectWithPKForUpdWait(YFCDBContext ctx, String catalog_Mass_Audit_Key) throws YFCDBException {
        return selectWithPK(ctx, catalog_Mass_Audit_Key, true, true, null);
    }

    public YFS_Catalog_Mass_Audit selectWithPK(YFCDBContext ctx, String catalog_Mass_Audit_Key, Set columns) throws YFCDBException {
        return selectWithPK(ctx, catalog_Mass_Audit_Key, false, false, columns);
    }

    public YFS_Catalog_Mass_Audit selectWithPKForUpd(YFCDBContext ctx, String catalog_Mass_Audit_Key, Set columns) throws YFCDBException {
        return selectWithPK(ctx, catalog_Mass_Audit_Key, true, false, columns);
    }

    public YFS_Catalog_Mass_Audit selectWithPKForUpdWait(YFCDBContext ctx, String catalog_Mass_Audit_Key, Set columns)
            throws YFCDBException {
        return selectWithPK(ctx, catalog_Mass_Audit_Key, true, true, columns);
    }

    private YFS_Catalog_Mass_Audit selectWithPK(YFCDBContext ctx, String catalog_Mass_Audit_Key, boolean forUpd, boolean wait, Set columns)
            throws YFCDBException {
        // Builds ' WHERE (YFS_CATALOG_MASS_AUDIT.CATALOG_MASS_AUDIT_KEY = ?)' with one bind value;
        // the key passes through fixKeyAttribute before binding.
        StringBuffer sbuf = new StringBuffer();
        Object[] arr = new Object[1];
        sbuf.append(" WHERE (");
        sbuf.append(getTableCode()).append(".CATALOG_MASS_AUDIT_KEY = ?");
        arr[0] = new YFCAttrType("CatalogMassAuditKey", fixKeyAttribute(catalog_Mass_Audit_Key), "String");
        sbuf.append(")");
        String whereClause = sbuf.toString();
        return (YFS_Catalog_Mass_Audit) selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait, columns, arr);
    }

    public YFS_Catalog_Mass_Audit selectWithKey(YFCDBContext ctx, YFCElement element) {
        // Chooses the lookup column by precedence: a non-void CatalogMassAuditKey wins, otherwise
        // a non-void MassAuditID; with neither, the method returns null without querying. count
        // only sizes and fills the one-slot bind array.
        String whereClause = null;
        Object arr[] = null;
        if (!isVoid(element.getAttribute("CatalogMassAuditKey"))) {
            whereClause = " WHERE (" + getTableCode() + ".CATALOG_MASS_AUDIT_KEY = ?)";
            int count = 1;
            arr = new Object[count];
            count = 0;
            arr[count++] = new YFCAttrType("CatalogMassAuditKey", fixKeyAttribute(element.getAttribute("CatalogMassAuditKey")), "String");
        } else if (!isVoid(element.getAttribute("MassAuditID"))) {
            whereClause = " WHERE (" + getTableCode() + ".MASS_AUDIT_ID = ?)";
            int count = 1;
            arr = new Object[count];
            count = 0;
            arr[count++] = new YFCAttrType("MassAuditID", fixKeyAttribute(element.getAttribute("MassAuditID")), "String");
        }
        if (whereClause == null) {
            return (null);
        }
        // SelectMethod decides locking: absent or NONE reads without a lock, NO_WAIT locks without
        // waiting, WAIT locks and waits, and any other value throws YCP0450. For example
        // SelectMethod='WAIT' with only MassAuditID='A1' issues the MASS_AUDIT_ID query with both
        // lock flags true.
        String selectMethod = element.getAttribute("SelectMethod");
        if (selectMethod == null || "NONE".equals(selectMethod)) {
            return (YFS_Catalog_Mass_Audit) selectEntityWithWhereClausePS(ctx, whereClause, false, false, null, arr);
        } else if ("NO_WAIT".equals(selectMethod)) {
            return (YFS_Catalog_Mass_Audit) selectEntityWithWhereClausePS(ctx, whereClause, true, false, null, arr);
        } else if ("WAIT".equals(selectMethod)) {
            return (YFS_Catalog_Mass_Audit) selectEntityWithWhereClausePS(ctx, whereClause, true, true, null, arr);
        } else {
            throw new YFCException("YCP0450");
        }
    }

    public void insert(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
        insert(ctx, (YFS_Catalog_Mass_AuditBase) aDBObject);
    }

    public void insert(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase aDBObject) throws YFCDBException {
        // Key generation comes first so hang-off processing and the insert see the final key; an
        // entity that already has a context keeps it.
        processKeyForInsert(ctx, aDBObject);
        if (aDBObject.getDBContext() == null) {
            aDBObject.setDBContext(ctx);
        }
        updateHangoffRecursive(ctx, aDBObject);
        // The entity's own insertNoKeyGen performs the write, as the key is already set at this
        // point.
        aDBObject.insertNoKeyGen();
    }

    private void processKeyForInsert(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase aDBObject) {
        // Only a void key triggers generation, and only then are both timestamps stamped with the
        // database date; a caller-supplied key keeps whatever timestamps the entity carries, and
        // setDefaults later fills any still null.
        if (isVoid(aDBObject.getCatalog_Mass_Audit_Key())) {
            aDBObject.setCatalog_Mass_Audit_Key(getKey(ctx, getTableName()));
            aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
            aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        }
    }

    protected void setDefaults(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase obj) {
        // Every string column defaults to a single blank rather than null and both timestamps
        // default to the database date; this runs before the insert so each of its 14 columns gets
        // a value. For example an entity with only MassAuditID set is inserted with ' ' in
        // TABLE_NAME, TABLE_KEY, OPERATION and CHANGE_XML.
        if (obj.catalog_Mass_Audit_Key == null) {
            obj.catalog_Mass_Audit_Key = " ";
        }
        if (obj.mass_Audit_ID == null) {
            obj.mass_Audit_ID = " ";
        }
        if (obj.input_Criteria_XML == null) {
            obj.input_Criteria_XML = " ";
        }
        if (obj.table_Name == null) {
            obj.table_Name = " ";
        }
        if (obj.table_Key == null) {
            obj.table_Key = " ";
        }
        if (obj.operation == null) {
            obj.operation = " ";
        }
        if (obj.change_XML == null) {
            obj.change_XML = " ";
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

    public void insertNoKeyGen(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase aDBObject) throws YFCDBException {
        // Throws YCP0440 when suppressHistory reports that inserts are suppressed for this
        // context, before any field is touched.
        if (suppressHistory(ctx, "insert")) {
            throw new YFCException("YCP0440");
        }
        // preInsert fills housekeeping fields and defaults before the extension point sees the
        // entity, so extensions observe the values that will be written.
        preInsert(ctx, aDBObject);
        if (!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Catalog_Mass_AuditDBHome.EP_BEFORE_DB_INSERT, aDBObject);
        }
        String insertStmt = getInsertPreparedStatementString();
        startTimer("YFS_Catalog_Mass_AuditDBHome.insert");
        // The log text is built up front; if it is null when an SQL error occurs, it is built
        // again with the second argument true so the exception still carries a statement.
        String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
        PreparedStatement pstmt = null;
        try {
            pstmt = prepareCall(ctx, insertStmt);
            setValuesOnInsertPreparedStatement(pstmt, aDBObject);
            // Exactly one row must be inserted; any other count raises YFC0011 carrying the
            // statement text.
            if (pstmt.executeUpdate() != 1) {
                YFCException yex = new YFCException("YFC0011");
                yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + insertStmt + "]");
                throw yex;
            }
            // Flags are reset and postInsert runs only after a successful insert; a failure skips
            // them and the after-insert extension.
            resetFlagsPostInsert(aDBObject);
            postInsert(ctx, aDBObject);
        } catch (SQLException ex) {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            if (sqlLog == null) {
                sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
            }
            dbex.setSqlStatement(sqlLog);
            throw dbex;
        } finally {
            // The timer is stopped and the statement closed whether the insert succeeds or fails.
            endTimer("YFS_Catalog_Mass_AuditDBHome.insert", insertStmt);
            closeStatement(pstmt);
        }
        if (!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Catalog_Mass_AuditDBHome.EP_AFTER_DB_INSERT, aDBObject);
        }
    }

    protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
        // Builds a readable insert statement for logs with values inlined in the same column order
        // as getInsertPreparedStatementString; the CLOB is shown as the placeholder text
        // A-Clob-Value, and a void timestamp is shown as the null timestamp string.
        YFS_Catalog_Mass_AuditBase aDBObject = (YFS_Catalog_Mass_AuditBase) entity;
        StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(
                getTableName()).append("(CATALOG_MASS_AUDIT_KEY,MASS_AUDIT_ID,INPUT_CRITERIA_XML,TABLE_NAME,TABLE_KEY,OPERATION,CHANGE_XML,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
        istmt.append(" ( ");
        istmt.append("'").append(fixDBStringForPS(aDBObject.catalog_Mass_Audit_Key)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.mass_Audit_ID)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.input_Criteria_XML)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.table_Name)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.table_Key)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.operation)).append("'");
        istmt.append(",").append("'").append("A-Clob-Value").append("'");
        istmt.append(",").append(aDBObject.lockid);
        istmt.append(",").append("'").append(
                YFCCommon.isVoid(aDBObject.createts) ? YTimestamp.getNullTimestamp().getString() : aDBObject.createts.getString())
                .append("'");
        istmt.append(",").append("'").append(
                YFCCommon.isVoid(aDBObject.modifyts) ? YTimestamp.getNullTimestamp().getString() : aDBObject.modifyts.getString())
                .append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
        istmt.append("  ) ");

        return istmt.toString();
    }

    protected String getInsertPreparedStatementString() {
        // Fourteen columns and fourteen placeholders; setValuesOnInsertPreparedStatement binds
        // indexes 1 to 14 in this exact order, so adding a column means changing both methods, the
        // log builder and the bit indexes together.
        String insertStmt = "INSERT  " + this.getSQLComment() + "  INTO " + getTableName()
                + "(CATALOG_MASS_AUDIT_KEY,MASS_AUDIT_ID,INPUT_CRITERIA_XML,TABLE_NAME,TABLE_KEY,OPERATION,CHANGE_XML,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        return insertStmt;
    }

    protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
        // Gives callers a prepared statement for the same insert text, to be bound with
        // setValuesOnInsertPreparedStatement.
        String insertStmt = getInsertPreparedStatementString();
        return prepareCall(ctx, insertStmt);
    }

    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase aDBObject) {
        // Each user or program column takes the context's value unless the caller set it
        // explicitly (flags bits 10 to 13) and it is non-void; lockid always starts at 0. For
        // example a caller that set Createuserid to 'batch' keeps it, while an unset Modifyuserid
        // takes ctx.getUserID().
        if (!aDBObject.flags.get(11) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
            aDBObject.setModifyuserid(ctx.getUserID());
        }
        if (!aDBObject.flags.get(10) || YFCCommon.isVoid(aDBObject.createuserid)) {
            aDBObject.setCreateuserid(ctx.getUserID());
        }
        if (!aDBObject.flags.get(13) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
            aDBObject.setModifyprogid(ctx.getProgID());
        }
        if (!aDBObject.flags.get(12) || YFCCommon.isVoid(aDBObject.createprogid)) {
            aDBObject.setCreateprogid(ctx.getProgID());
        }
        aDBObject.setLockid(0L);
    }

    private void preInsert(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase aDBObject) {
        // Order matters: housekeeping values are assigned first, so the blank defaults that follow
        // only fill columns that are still null.
        setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
        setDefaults(ctx, aDBObject);
        setStringDefaults(aDBObject);
        setNumberDefaults(aDBObject);
    }

    protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
        // Batch inserts get the same key generation and pre-insert preparation as insert, but no
        // statement is executed here.
        YFS_Catalog_Mass_AuditBase aDBObject = (YFS_Catalog_Mass_AuditBase) entity;
        processKeyForInsert(ctx, aDBObject);
        preInsert(ctx, aDBObject);
    }

    protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, YFCEntity entity) throws SQLException {
        YFS_Catalog_Mass_AuditBase aDBObject = (YFS_Catalog_Mass_AuditBase) entity;
        // Bind order follows the insert column list; strings pass through fixDBStringForPS with
        // false, and CHANGE_XML is streamed with its character length, which relies on the
        // defaults having replaced a null value.
        pstmt.setString(1, fixDBStringForPS(aDBObject.catalog_Mass_Audit_Key, false));
        pstmt.setString(2, fixDBStringForPS(aDBObject.mass_Audit_ID, false));
        pstmt.setString(3, fixDBStringForPS(aDBObject.input_Criteria_XML, false));
        pstmt.setString(4, fixDBStringForPS(aDBObject.table_Name, false));
        pstmt.setString(5, fixDBStringForPS(aDBObject.table_Key, false));
        pstmt.setString(6, fixDBStringForPS(aDBObject.operation, false));
        pstmt.setCharacterStream(7, new StringReader(aDBObject.change_XML), aDBObject.change_XML.length());
        pstmt.setLong(8, aDBObject.lockid);
        // A void timestamp is stored as the framework's null timestamp rather than SQL NULL.
        if (YFCCommon.isVoid(aDBObject.createts)) {
            pstmt.setTimestamp(9, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
        } else {
            pstmt.setTimestamp(9, new Timestamp(aDBObject.createts.getTime()));
        }
        if (YFCCommon.isVoid(aDBObject.modifyts)) {
            pstmt.setTimestamp(10, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
        } else {
            pstmt.setTimestamp(10, new Timestamp(aDBObject.modifyts.getTime()));
        }
        pstmt.setString(11, fixDBStringForPS(aDBObject.createuserid, false));
        pstmt.setString(12, fixDBStringForPS(aDBObject.modifyuserid, false));
        pstmt.setString(13, fixDBStringForPS(aDBObject.createprogid, false));
        pstmt.setString(14, fixDBStringForPS(aDBObject.modifyprogid, false));
    }

    protected void setDBDates(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase obj) {
        // Fills only missing timestamps with the database date; existing values are left as they
        // are.
        if (obj.createts == null) {
            obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        }
        if (obj.modifyts == null) {
            obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        }
    }

    protected void setStringDefaults(YFS_Catalog_Mass_AuditBase obj) {
        // Same blank defaults as setDefaults for the string columns, without the timestamp and
        // lock id handling.
        if (obj.catalog_Mass_Audit_Key == null) {
            obj.catalog_Mass_Audit_Key = " ";
        }
        if (obj.mass_Audit_ID == null) {
            obj.mass_Audit_ID = " ";
        }
        if (obj.input_Criteria_XML == null) {
            obj.input_Criteria_XML = " ";
        }
        if (obj.table_Name == null) {
            obj.table_Name = " ";
        }
        if (obj.table_Key == null) {
            obj.table_Key = " ";
        }
        if (obj.operation == null) {
            obj.operation = " ";
        }
        if (obj.change_XML == null) {
            obj.change_XML = " ";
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
     * Has no body in this class; LOCKID, the only numeric column, is set to 0 by the housekeeping
     * step on insert.
     */
    protected void setNumberDefaults(YFS_Catalog_Mass_AuditBase obj) {
    }

    public void updateRecursive(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase obj) throws YFCDBException {
        // Re-entry guard: a cascade that reaches this object again while it is being saved returns
        // immediately instead of looping.
        if (obj.updateInProgress || obj.updateHangoffInProgress) {
            return;
        }
        try {
            obj.updateInProgress = true;
            // New records always take the passed context and are inserted; existing records keep
            // any context they already have and are updated.
            if (obj.isNewRecord()) {
                obj.setDBContext(ctx);
                obj.insert();// Call Object method
            } else {
                if (obj.getDBContext() == null) {
                    obj.setDBContext(ctx);
                }
                obj.update();// Call Object method
            }
            // Cascade Insert/Update
            if (obj.Item_AttrList != null) {
                // Each child in Item_AttrList receives the parent's Mass_Audit_ID before its own
                // recursive save, so children follow the parent even when the parent's ID changed
                // in this call.
                Iterator i = obj.Item_AttrList.iterator();
                while (i.hasNext()) {
                    YFS_Item_Attr cobj = (YFS_Item_Attr) i.next();
                    // Set attribute Mass_Audit_ID in child collection Item_AttrList
                    cobj.setMass_Audit_ID(obj.getMass_Audit_ID());
                    cobj.updateRecursive();// Call Object method
                }
            }
            // Cascade Delete
            if (obj.getDeletedItem_AttrList() != null) {
                // Children removed from the list are deleted with the parent's cascade-validation
                // setting; an error with code YFC0010, the code delete in this class raises when
                // the row count is not 1, is ignored so a child whose row is not found does not
                // abort the save, while other errors propagate.
                Iterator i = obj.getDeletedItem_AttrList().iterator();
                while (i.hasNext()) {
                    YFS_Item_Attr cobj = (YFS_Item_Attr) i.next();
                    cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
                    // Cascade Delete
                    try {
                        cobj.deleteRecursive();// Call Object method
                    } catch (YFCException ex) {
                        if (!"YFC0010".equals(ex.getLastErrorCode())) {
                            throw (ex);
                        }
                    }
                }
            }
            // Cascade Insert/Update
            if (obj.Additional_AttributeList != null) {
                // Additional attributes follow the same rule as item attributes: Mass_Audit_ID
                // copied from the parent, then a recursive save.
                Iterator i = obj.Additional_AttributeList.iterator();
                while (i.hasNext()) {
                    YFS_Additional_Attribute cobj = (YFS_Additional_Attribute) i.next();
                    // Set attribute Mass_Audit_ID in child collection Additional_AttributeList
                    cobj.setMass_Audit_ID(obj.getMass_Audit_ID());
                    cobj.updateRecursive();// Call Object method
                }
            }
            // Cascade Delete
            if (obj.getDeletedAdditional_AttributeList() != null) {
                // Removed additional attributes are deleted with the same YFC0010 tolerance as
                // removed item attributes.
                Iterator i = obj.getDeletedAdditional_AttributeList().iterator();
                while (i.hasNext()) {
                    YFS_Additional_Attribute cobj = (YFS_Additional_Attribute) i.next();
                    cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
                    // Cascade Delete
                    try {
                        cobj.deleteRecursive();// Call Object method
                    } catch (YFCException ex) {
                        if (!"YFC0010".equals(ex.getLastErrorCode())) {
                            throw (ex);
                        }
                    }
                }
            }
        } finally {
            // Cleared in finally so a failed save does not leave the object marked as in progress.
            obj.updateInProgress = false;
        }
    }

    final void basicUpdate(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase aDBObject) throws YFCDBException {
        // A null new lock id makes update derive the next lock from the current one.
        update(ctx, aDBObject, null);
    }

    public void updateNoCheck(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase aDBObject) throws YFCDBException {
        // Setting lockid to -1 drops the LOCKID condition, so the row is updated whatever lock
        // value it holds and the new lock is derived from -1; null or unchanged objects are
        // skipped without any SQL.
        if (aDBObject != null && aDBObject.hasChanged()) {
            aDBObject.setLockid(-1L);
            update(ctx, aDBObject, null);
        } else {
            return;
        }
    }

    public void updateWithLockid(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase aDBObject) throws YFCDBException {
        if (aDBObject != null && aDBObject.hasChanged()) {
            // Keeps the WHERE on the lock id read from the database while writing the caller's new
            // value: with old 4 and new 9 the statement sets LOCKID to 9 where LOCKID = 4. Without
            // a recorded old value the check is dropped through -1.
            Long oldLockid = (Long) aDBObject.getOldValue("Lockid");
            Long newLockid = aDBObject.getLockid();
            if (oldLockid == null) {
                // No previous lock id, set it to -1 to skip the lock check
                aDBObject.setLockid(-1L);
            } else {
                // Set the lock id to old lockid before setting
                aDBObject.setLockid(oldLockid.longValue());
            }
            update(ctx, aDBObject, newLockid);
        } else {
            return;
        }
    }

    public void update(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
        update(ctx, (YFS_Catalog_Mass_AuditBase) aDBObject);
    }

    public void update(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase aDBObject) throws YFCDBException {
        // Attaches the context only when the entity has none, then goes through basicUpdate.
        if (aDBObject.getDBContext() == null) {
            aDBObject.setDBContext(ctx);
        }
        basicUpdate(ctx, aDBObject);
    }

    final void update(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase aDBObject, Long newLockid) throws YFCDBException {
        // Throws YCP0441 when updates are suppressed for this context.
        if (suppressHistory(ctx, "update")) {
            throw new YFCException("YCP0441");
        }
        updateHangoffRecursive(ctx, aDBObject);

        // Nothing is written when the object is null or unchanged, and then no extension fires;
        // otherwise the modify program, user and timestamp are stamped before the extensions run,
        // so they see the final values.
        if (aDBObject != null && aDBObject.hasChanged()) {
            aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
            aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
            if (!DISABLE_EXTENSIONS) {
                invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
                YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Catalog_Mass_AuditDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
            }
        } else {
            return;
        }

        // Locking logic
        boolean lockidCheck = true;
        // A lock id of -1, as set by updateNoCheck or by updateWithLockid without an old value,
        // removes the LOCKID condition.
        if (aDBObject.getLockid() == -1L) {
            lockidCheck = false;
        }

        StringBuffer updclause = new StringBuffer();
        StringBuffer updclauseLog = new StringBuffer();
        // Fills both buffers with comma-prefixed fragments; deleteCharAt(0) drops the leading
        // comma before the 'update ... set' prefix is inserted. The LOCKID fragment is always
        // present, so the SET list is never empty.
        getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);
        updclause.deleteCharAt(0);
        updclause.insert(0, "update " + this.getSQLComment() + " " + getTableName() + "  set ");
        updclause.append(" WHERE ");
        updclauseLog.deleteCharAt(0);
        updclauseLog.insert(0, "update " + this.getSQLComment() + " " + getTableName() + "  set ");
        updclauseLog.append(" WHERE ");
        // With the check on, the WHERE reads ' LOCKID = ?  AND CATALOG_MASS_AUDIT_KEY= ? '; if
        // another writer has moved LOCKID on, no row matches.
        if (lockidCheck) {
            updclause.append(" LOCKID = ? ");
            updclause.append(" AND ");
            updclauseLog.append(" LOCKID = ? ");
            updclauseLog.append(" AND ");
        }
        updclause.append("CATALOG_MASS_AUDIT_KEY= ? ");
        updclauseLog.append("CATALOG_MASS_AUDIT_KEY= ? ");
        String updateLog = updclauseLog.toString();

        startTimer("YFS_Catalog_Mass_AuditDBHome.update");
        sqlLog(updateLog);
        PreparedStatement pstmt = null;
        try {
            pstmt = prepareCall(ctx, updclause.toString());
            // Binding must follow the fragment order of getPreparedStatementForUpdate exactly:
            // changed columns with bits 1 to 6, LOCKID, then MODIFYTS, MODIFYUSERID and
            // MODIFYPROGID, then the old lock id if checked, then the key. For example with
            // OPERATION and the three modify columns flagged, indexes run OPERATION 1, LOCKID 2,
            // MODIFYTS 3, MODIFYUSERID 4, MODIFYPROGID 5, old LOCKID 6, key 7.
            int paramIndex = 1;

            if (aDBObject.flags.get(1) && aDBObject.mass_Audit_ID != null) {
                pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.mass_Audit_ID, false));
                paramIndex++;
            }
            if (aDBObject.flags.get(2) && aDBObject.input_Criteria_XML != null) {
                pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.input_Criteria_XML, false));
                paramIndex++;
            }
            if (aDBObject.flags.get(3) && aDBObject.table_Name != null) {
                pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.table_Name, false));
                paramIndex++;
            }
            if (aDBObject.flags.get(4) && aDBObject.table_Key != null) {
                pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.table_Key, false));
                paramIndex++;
            }
            if (aDBObject.flags.get(5) && aDBObject.operation != null) {
                pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.operation, false));
                paramIndex++;
            }
            // CHANGE_XML is streamed as on insert; its fragment is added whenever bit 6 is set, so
            // the bind uses the same condition.
            if (aDBObject.flags.get(6)) {
                pstmt.setCharacterStream(paramIndex, new StringReader(aDBObject.change_XML), aDBObject.change_XML.length());
                paramIndex++;
            }
            // The new lock is the caller's value from updateWithLockid or the next id derived from
            // the current one, and it is passed to the entity through fireLockIdChange before the
            // statement runs.
            long lock = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
            pstmt.setLong(paramIndex, lock);
            paramIndex++;
            aDBObject.fireLockIdChange(lock);
            // Matches the MODIFYTS fragment, which exists only when the timestamp is non-null; a
            // non-null but void timestamp is written as the null timestamp.
            if (aDBObject.flags.get(9)) {
                if (YFCCommon.isVoid(aDBObject.modifyts)) {
                    if (aDBObject.modifyts != null) {
                        pstmt.setTimestamp(paramIndex, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
                        paramIndex++;
                    }
                } else {
                    pstmt.setTimestamp(paramIndex, new Timestamp(aDBObject.modifyts.getTime()));
                    paramIndex++;
                }
            }
            if (aDBObject.flags.get(11) && aDBObject.modifyuserid != null) {
                pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid, false));
                paramIndex++;
            }
            if (aDBObject.flags.get(13) && aDBObject.modifyprogid != null) {
                pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid, false));
                paramIndex++;
            }

            // The old lock id is still in aDBObject.lockid here; it is replaced with the new one
            // only after the update succeeds.
            if (lockidCheck) {
                pstmt.setLong(paramIndex++, aDBObject.lockid);
            }

            setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.catalog_Mass_Audit_Key, false, true);
            int euRetVal = pstmt.executeUpdate();
            // Anything other than one row, such as a stale lock id or a missing key, raises
            // YFC0009 with the logged statement.
            if (euRetVal != 1) {
                YFCException yex = new YFCException("YFC0009");
                yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + updateLog + "]");
                throw yex;
            }
            // On success the change flags are cleared and the entity carries the new lock id, so
            // its next update compares against it.
            aDBObject.setFlags(false);
            aDBObject.lockid = lock;
        } catch (SQLException ex) {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            dbex.setSqlStatement(updateLog);
            throw dbex;
        } finally {
            endTimer("YFS_Catalog_Mass_AuditDBHome.update", updateLog);
            closeStatement(pstmt);
        }
        if (!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Catalog_Mass_AuditDBHome.EP_AFTER_DB_UPDATE, aDBObject);
        }
    }

    /**
     * Defaults forceLockid to false, so every matched row gets LOCKID = LOCKID + 1.
     */
    public int updateWithWhere(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase aDBObject, PLTQueryBuilder pltQryBuilder)
            throws YFCDBException {
        return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
    }

    /**
     * Update records matching the where clause. Unless forceLockid is set, this update call increments the lockid.
     * 
     * @param ctx
     *            Context to use
     * @param aDBObject
     *            Object with changes to be updated (uses changed attributes only)
     * @param pltQryBuilder
     *            Where clause of the update
     * @param forceLockid
     *            set this flag to true to force lock id to this value. For backwards compatibility, in this method, the default is false
     * @return Number of records updated
     * @throws YFCDBException
     */
    public int updateWithWhere(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase aDBObject, PLTQueryBuilder pltQryBuilder, boolean forceLockid)
            throws YFCDBException {
        // Same suppression check and code as update; the builder is cloned, so anything done to it
        // here, including by the data-security extension, does not reach the caller's instance.
        if (suppressHistory(ctx, "updateWithWhere")) {
            throw new YFCException("YCP0441");
        }
        if (pltQryBuilder != null) {
            pltQryBuilder = pltQryBuilder.clone();
        }
        updateHangoffRecursive(ctx, aDBObject);

        // Returns 0 without SQL for a null or unchanged object; otherwise stamps the modify
        // columns and hands the where builder to the data-security extension.
        if (aDBObject != null && aDBObject.hasChanged()) {
            aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
            aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
            // Fire the before updateWithWhere data extension point
            if (!DISABLE_EXTENSIONS) {
                invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
            }
        } else {
            return (0);
        }

        boolean lockidCheck = true;
        if (aDBObject.getLockid() == -1L) {
            lockidCheck = false;
        }

        StringBuffer updclause = new StringBuffer();
        List clobList = null;
        List blobList = null;
        int euRetVal = 0;
        // Unlike update, changed values are written into the SQL as quoted literals through
        // fixDBString, and an empty string becomes a single blank; only a non-empty CHANGE_XML
        // uses a ? placeholder, collected in clobList.
        if (aDBObject.flags.get(1) && aDBObject.mass_Audit_ID != null) {
            updclause.append(",MASS_AUDIT_ID = ");
            updclause.append('\'');
            if (aDBObject.mass_Audit_ID.length() != 0) {
                updclause.append(fixDBString((aDBObject.mass_Audit_ID), false));
            } else {
                updclause.append(' ');
            }
            updclause.append('\'');
        }
        if (aDBObject.flags.get(2) && aDBObject.input_Criteria_XML != null) {
            updclause.append(",INPUT_CRITERIA_XML = ");
            updclause.append('\'');
            if (aDBObject.input_Criteria_XML.length() != 0) {
                updclause.append(fixDBString((aDBObject.input_Criteria_XML), false));
            } else {
                updclause.append(' ');
            }
            updclause.append('\'');
        }
        if (aDBObject.flags.get(3) && aDBObject.table_Name != null) {
            updclause.append(",TABLE_NAME = ");
            updclause.append('\'');
            if (aDBObject.table_Name.length() != 0) {
                updclause.append(fixDBString((aDBObject.table_Name), false));
            } else {
                updclause.append(' ');
            }
            updclause.append('\'');
        }
        if (aDBObject.flags.get(4) && aDBObject.table_Key != null) {
            updclause.append(",TABLE_KEY = ");
            updclause.append('\'');
            if (aDBObject.table_Key.length() != 0) {
                updclause.append(fixDBString((aDBObject.table_Key), false));
            } else {
                updclause.append(' ');
            }
            updclause.append('\'');
        }
        if (aDBObject.flags.get(5) && aDBObject.operation != null) {
            updclause.append(",OPERATION = ");
            updclause.append('\'');
            if (aDBObject.operation.length() != 0) {
                updclause.append(fixDBString((aDBObject.operation), false));
            } else {
                updclause.append(' ');
            }
            updclause.append('\'');
        }
        if (aDBObject.flags.get(6) && aDBObject.change_XML != null) {
            updclause.append(",CHANGE_XML = ");
            if (aDBObject.change_XML.length() != 0) {
                updclause.append('?');
                if (clobList == null) {
                    clobList = new ArrayList();
                }
                clobList.add(aDBObject.change_XML);
            } else {
                updclause.append('\'');
                updclause.append(' ');
                updclause.append('\'');
            }
        }
        // With forceLockid the lock column is set to the object's lock id only when bit 7 is
        // flagged; otherwise every matched row's LOCKID is incremented in SQL, so a row at 6 goes
        // to 7. No LOCKID condition is added, so rows are updated whatever their lock value.
        if (forceLockid) {
            if (aDBObject.flags.get(7)) {
                updclause.append(",LOCKID = ");
                updclause.append(aDBObject.lockid);
            }
        } else {
            updclause.append(",LOCKID = LOCKID + 1");
        }
        // MODIFYTS is written as a formatted timestamp literal rather than a bind value.
        if (aDBObject.flags.get(9) && aDBObject.modifyts != null) {
            updclause.append(",MODIFYTS = ");
            updclause.append(formatTimestamp(aDBObject.modifyts));
        }
        if (aDBObject.flags.get(11) && aDBObject.modifyuserid != null) {
            updclause.append(",MODIFYUSERID = ");
            updclause.append('\'');
            if (aDBObject.modifyuserid.length() != 0) {
                updclause.append(fixDBString((aDBObject.modifyuserid), false));
            } else {
                updclause.append(' ');
            }
            updclause.append('\'');
        }
        if (aDBObject.flags.get(13) && aDBObject.modifyprogid != null) {
            updclause.append(",MODIFYPROGID = ");
            updclause.append('\'');
            if (aDBObject.modifyprogid.length() != 0) {
                updclause.append(fixDBString((aDBObject.modifyprogid), false));
            } else {
                updclause.append(' ');
            }
            updclause.append('\'');
        }
        // Drops the leading comma before adding the 'update ... set' prefix; the where text from
        // the builder follows the assignments.
        updclause.deleteCharAt(0);
        updclause.insert(0, "update " + this.getSQLComment() + " " + getTableName() + "  set ");
        if (!YFCCommon.isVoid(pltQryBuilder)) {
            updclause.append(whereText(pltQryBuilder.getWhereClause()));
        }
        startTimer("YFS_Catalog_Mass_AuditDBHome.update");
        sqlLog(updclause);
        PreparedStatement pstmt = null;
        try {
            pstmt = prepareCall(ctx, updclause.toString());
            // The where values come after the CHANGE_XML placeholder, which the loop below binds again
            // as a stream.
            if (!YFCCommon.isVoid(pltQryBuilder)) {
                // When a where builder exists, its values are bound after the CLOB strings, so if
                // CHANGE_XML took placeholder 1 the first where value lands on index 2; the loop
                // below then rebinds index 1 as a stream.
                List values = clobList == null ? new ArrayList() : new ArrayList(clobList);
                values.addAll(pltQryBuilder.getColumnValues());
                super.setObjectsIntoPS(ctx, pstmt, values);
            }
            // CLOB placeholders come first in the SQL, so their indexes are 1 to clobList.size().
            if (clobList != null) {
                for (int i = 0; i < clobList.size(); i++) {
                    String str = (String) clobList.get(i);
                    pstmt.setCharacterStream(i + 1, new StringReader(str), str.length());
                }
            }
            if (blobList != null) {
                for (int i = 0; i < blobList.size(); i++) {
                    byte[] buf = (byte[]) blobList.get(i);
                    pstmt.setBinaryStream(i + 1, new ByteArrayInputStream(buf), buf.length);
                }
            }
            // The row count is returned without a check, so zero matching rows is not an error
            // here, and no after-update extension fires.
            euRetVal = pstmt.executeUpdate();
            aDBObject.setFlags(false);
        } catch (SQLException ex) {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            dbex.setSqlStatement(updclause.toString());
            throw dbex;
        } finally {
            endTimer("YFS_Catalog_Mass_AuditDBHome.update", updclause.toString());
            closeStatement(pstmt);
        }
        return (euRetVal);
    }

    public void deleteNoCheck(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase aDBObject) throws YFCDBException {
        // A lock id of -1 drops the LOCKID condition before the delete.
        aDBObject.setLockid(-1L);
        delete(ctx, aDBObject, true);
    }

    public void delete(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
        delete(ctx, (YFS_Catalog_Mass_AuditBase) aDBObject);
    }

    public void delete(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase aDBObject) {
        // Attaches the context when missing and goes through basicDelete, which runs the
        // data-security extension first.
        if (aDBObject.getDBContext() == null) {
            aDBObject.setDBContext(ctx);
        }
        basicDelete(ctx, aDBObject);
    }

    public void delete(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase aDBObject, boolean bDeleteHangoff) {
        // The statement text is started before the suppression check; YCP0442 is thrown when
        // deletes are suppressed, and only after that check does the before-delete extension run.
        StringBuffer deleteStmt = new StringBuffer("DELETE ").append(this.getSQLComment()).append("  FROM ").append(getTableName()).append(
                " WHERE ");
        if (suppressHistory(ctx, "delete")) {
            throw new YFCException("YCP0442");
        }
        if (!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Catalog_Mass_AuditDBHome.EP_BEFORE_DB_DELETE, aDBObject);
        }

        // Locking logic
        boolean lockidCheck = true;
        // Same lock rule as update: the WHERE compares LOCKID unless it is -1, then matches on the
        // key, giving ' LOCKID = ?  AND CATALOG_MASS_AUDIT_KEY= ? '.
        if (aDBObject.getLockid() == -1L) {
            lockidCheck = false;
        }
        if (lockidCheck) {
            deleteStmt.append(" LOCKID = ? ");
            deleteStmt.append(" AND ");
        }
        deleteStmt.append("CATALOG_MASS_AUDIT_KEY= ? ");

        PreparedStatement stmt = null;
        try {
            startTimer("YFS_Catalog_Mass_AuditDBHome.delete");
            sqlLog(deleteStmt);
            stmt = prepareCall(ctx, deleteStmt.toString());
            int parameterIndex = 1;
            if (lockidCheck) {
                stmt.setLong(parameterIndex++, aDBObject.getLockid());
            }
            setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.catalog_Mass_Audit_Key, false, true);
            // Exactly one row must be removed; otherwise YFC0010 is raised, the code
            // updateRecursive tolerates for removed children.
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
            endTimer("YFS_Catalog_Mass_AuditDBHome.delete", deleteStmt.toString());
            closeStatement(stmt);
        }
        // The after-delete extension runs only after a successful delete.
        if (!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Catalog_Mass_AuditDBHome.EP_AFTER_DB_DELETE, aDBObject);
        }
    }

    public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
        // Works on a clone of the builder, which the data-security extension receives before the
        // statement is built.
        if (pltQryBuilder != null) {
            pltQryBuilder = pltQryBuilder.clone();
        }
        if (!DISABLE_EXTENSIONS) {
            invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
        }
        StringBuffer deleteStmt = new StringBuffer("DELETE ").append(this.getSQLComment()).append("  FROM ").append(getTableName());
        deleteStmt.append(" ");
        // Without a where builder the statement has no WHERE and removes every row of the table;
        // the number of removed rows is returned.
        if (!YFCCommon.isVoid(pltQryBuilder)) {
            deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
        }
        // The suppression check comes after the text is built but before anything is prepared or
        // executed; no per-row extension points fire here.
        if (suppressHistory(ctx, "deleteWithWhere")) {
            throw new YFCException("YCP0442");
        }

        PreparedStatement pstmt = null;
        int euRetVal = 0;
        try {
            startTimer("YFS_Catalog_Mass_AuditDBHome.delete");
            sqlLog(deleteStmt);
            pstmt = prepareCall(ctx, deleteStmt.toString());
            if (!YFCCommon.isVoid(pltQryBuilder)) {
                // Bind values come from the builder in its own order, starting at index 1.
                super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
            }
            euRetVal = pstmt.executeUpdate();
        } catch (SQLException ex) {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            dbex.setSqlStatement(deleteStmt.toString());
            throw dbex;
        } finally {
            endTimer("YFS_Catalog_Mass_AuditDBHome.delete", deleteStmt.toString());
            closeStatement(pstmt);
        }
        return (euRetVal);
    }

    final void basicDelete(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase aDBObject) throws YFCDBException {
        // Runs the data-security extension, then the single-row delete with its lock condition and
        // extension points.
        if (!DISABLE_EXTENSIONS) {
            invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
        }
        delete(ctx, aDBObject, true);
    }

    public void purge(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase aDBObject) {
        // Skips the data-security extension that basicDelete runs and goes straight to the
        // single-row delete.
        delete(ctx, aDBObject, false);
    }

    public void deleteRecursive(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase obj) throws YFCDBException {
        try {
            // Supplies the context when missing, then delegates to the entity's own delete;
            // exceptions propagate unchanged.
            if (obj.getDBContext() == null) {
                obj.setDBContext(ctx);
            }
            obj.delete();// Call Object method
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Has no body; this class keeps no cache for the table.
     */
    public void resetCache(YFCDBContext ctx) {
    }

    /**
     * Creates an update statement based on flagged attributes
     * 
     * @param aDBObject
     * @param newLockid
     * @param updclause
     * @param updclauseLog
     */
    private void getPreparedStatementForUpdate(YFS_Catalog_Mass_AuditBase aDBObject, Long newLockid, StringBuffer updclause,
            StringBuffer updclauseLog) {
        // Fills two buffers in step: updclause gets a ? per changed column for the real statement,
        // updclauseLog gets the value inlined for logging, with empty strings shown as a blank and
        // CHANGE_XML as A-Clob-Value. The fragment order here is the bind order update follows.
        if (aDBObject.flags.get(1) && aDBObject.mass_Audit_ID != null) {
            updclause.append(",MASS_AUDIT_ID = ? ");
            updclauseLog.append(",MASS_AUDIT_ID = ");
            updclauseLog.append('\'');
            if (aDBObject.mass_Audit_ID.length() != 0) {
                updclauseLog.append(fixDBString((aDBObject.mass_Audit_ID), false));
            } else {
                updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
        }
        if (aDBObject.flags.get(2) && aDBObject.input_Criteria_XML != null) {
            updclause.append(",INPUT_CRITERIA_XML = ? ");
            updclauseLog.append(",INPUT_CRITERIA_XML = ");
            updclauseLog.append('\'');
            if (aDBObject.input_Criteria_XML.length() != 0) {
                updclauseLog.append(fixDBString((aDBObject.input_Criteria_XML), false));
            } else {
                updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
        }
        if (aDBObject.flags.get(3) && aDBObject.table_Name != null) {
            updclause.append(",TABLE_NAME = ? ");
            updclauseLog.append(",TABLE_NAME = ");
            updclauseLog.append('\'');
            if (aDBObject.table_Name.length() != 0) {
                updclauseLog.append(fixDBString((aDBObject.table_Name), false));
            } else {
                updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
        }
        if (aDBObject.flags.get(4) && aDBObject.table_Key != null) {
            updclause.append(",TABLE_KEY = ? ");
            updclauseLog.append(",TABLE_KEY = ");
            updclauseLog.append('\'');
            if (aDBObject.table_Key.length() != 0) {
                updclauseLog.append(fixDBString((aDBObject.table_Key), false));
            } else {
                updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
        }
        if (aDBObject.flags.get(5) && aDBObject.operation != null) {
            updclause.append(",OPERATION = ? ");
            updclauseLog.append(",OPERATION = ");
            updclauseLog.append('\'');
            if (aDBObject.operation.length() != 0) {
                updclauseLog.append(fixDBString((aDBObject.operation), false));
            } else {
                updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
        }
        if (aDBObject.flags.get(6)) {
            updclause.append(",CHANGE_XML = ? ");
            updclauseLog.append(",CHANGE_XML = 'A-Clob-Value'");
        }
        // LOCKID is always assigned; the log shows the lock value computed from newLockid or the
        // current lock id in the same way update computes the value it binds.
        updclause.append(",LOCKID = ? ");
        long lockTmp = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
        updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));
        if (aDBObject.flags.get(9) && aDBObject.modifyts != null) {
            updclause.append(",MODIFYTS = ? ");
            updclauseLog.append(",MODIFYTS = ");
            updclauseLog.append(formatTimestamp(aDBObject.modifyts));
        }
        if (aDBObject.flags.get(11) && aDBObject.modifyuserid != null) {
            updclause.append(",MODIFYUSERID = ? ");
            updclauseLog.append(",MODIFYUSERID = ");
            updclauseLog.append('\'');
            if (aDBObject.modifyuserid.length() != 0) {
                updclauseLog.append(fixDBString((aDBObject.modifyuserid), false));
            } else {
                updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
        }
        if (aDBObject.flags.get(13) && aDBObject.modifyprogid != null) {
            updclause.append(",MODIFYPROGID = ? ");
            updclauseLog.append(",MODIFYPROGID = ");
            updclauseLog.append('\'');
            if (aDBObject.modifyprogid.length() != 0) {
                updclauseLog.append(fixDBString((aDBObject.modifyprogid), false));
            } else {
                updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
        }
    }

    /**
     * Guards against re-entrant hang-off updates. This entity has no hang-off records to update.
     */
    protected void updateHangoffRecursive(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase obj) throws YFCDBException {
        // Sets the in-progress flag and clears it at once, so the object always leaves with the
        // flag false; a null object or one already flagged returns immediately.
        if ((obj == null) || obj.updateHangoffInProgress) {
            return;
        }
        try {
            obj.updateHangoffInProgress = true;
        } finally {
            obj.updateHangoffInProgress = false;
        }
    }

    public void addToBatch(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase aDBObject) throws YFCDBException {
        // Pushes a pool-resolver partition tagged with this table code for the batch work and pops
        // it in finally, so the partition is removed even when batching throws.
        String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
        try {
            ctx.getPoolResolver().addFact("TableName", this.getTableCode());
            internal_addToBatch(ctx, aDBObject);
        } finally {
            ctx.getPoolResolver().popPartition(partitionId);
        }
    }

    private void internal_addToBatch(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase aDBObject) throws YFCDBException {
        // Batches are kept in the context, first by table name and then by the statement text from
        // getPreparedStatement; rows with the same set of changed columns share one prepared
        // statement and its pending count.
        int counter = getBatchSize(ctx);
        int count = 0;
        // The modify columns are stamped before the statement text is built, so their fragments
        // are part of the map key when flagged.
        aDBObject.setModifyprogid(ctx.getProgID());
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        String updstmt = getPreparedStatement(ctx, aDBObject);
        PreparedStatement pstmt = null;
        Map batchUpdatemap = ctx.getMapForBatchUpdate();
        Map entityMap = (Map) batchUpdatemap.get(aDBObject.getTableName());
        if (YFCCommon.isVoid(entityMap))
            entityMap = new HashMap();
        BatchHelper helper = (BatchHelper) entityMap.get(updstmt);
        if (!YFCCommon.isVoid(helper)) {
            count = helper.getCount();
            pstmt = helper.getPreparedStatement();
        } else {
            // Creating a new helper
            helper = new BatchHelper();
        }
        // A newly prepared statement starts its count at 0; a prepare failure is turned into
        // YFCDBException carrying the statement text.
        if (YFCCommon.isVoid(pstmt)) {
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
            // Each bind here mirrors one fragment in getPreparedStatement under the same
            // condition, so flagCount stays aligned with the placeholders; empty strings are sent
            // as a single blank.
            if (aDBObject.flags.get(1) && aDBObject.mass_Audit_ID != null) {
                flagCount++;
                if (aDBObject.mass_Audit_ID.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.mass_Audit_ID, false, false);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }
            if (aDBObject.flags.get(2) && aDBObject.input_Criteria_XML != null) {
                flagCount++;
                if (aDBObject.input_Criteria_XML.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.input_Criteria_XML, false, false);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }
            if (aDBObject.flags.get(3) && aDBObject.table_Name != null) {
                flagCount++;
                if (aDBObject.table_Name.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.table_Name, false, false);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }
            if (aDBObject.flags.get(4) && aDBObject.table_Key != null) {
                flagCount++;
                if (aDBObject.table_Key.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.table_Key, false, true);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }
            if (aDBObject.flags.get(5) && aDBObject.operation != null) {
                flagCount++;
                if (aDBObject.operation.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.operation, false, true);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }
            if (aDBObject.flags.get(6) && aDBObject.change_XML != null) {
                flagCount++;
                if (aDBObject.change_XML.length() != 0) {
                    String str = (String) aDBObject.change_XML;
                    pstmt.setCharacterStream(flagCount, new StringReader(str), str.length());
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }
            // The next lock id is bound as a string for the LOCKID assignment and passed to the
            // entity through fireLockIdChange.
            long lock = getNextLockId(aDBObject.lockid);
            flagCount++;
            pstmt.setString(flagCount, Long.toString(lock));
            aDBObject.fireLockIdChange(lock);
            if (aDBObject.flags.get(8) && aDBObject.createts != null) {
                flagCount++;
                pstmt.setTimestamp(flagCount, aDBObject.createts);
            }
            if (aDBObject.flags.get(9) && aDBObject.modifyts != null) {
                flagCount++;
                pstmt.setTimestamp(flagCount, aDBObject.modifyts);
            }
            if (aDBObject.flags.get(10) && aDBObject.createuserid != null) {
                flagCount++;
                if (aDBObject.createuserid.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false, false);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }
            if (aDBObject.flags.get(11) && aDBObject.modifyuserid != null) {
                flagCount++;
                if (aDBObject.modifyuserid.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }
            if (aDBObject.flags.get(12) && aDBObject.createprogid != null) {
                flagCount++;
                if (aDBObject.createprogid.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false, false);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }
            if (aDBObject.flags.get(13) && aDBObject.modifyprogid != null) {
                flagCount++;
                if (aDBObject.modifyprogid.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }
            // The WHERE binds the primary key and then the current lock id, also as a string, so a
            // row whose lock has moved on is not updated.
            flagCount++;
            setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(), false, true);
            flagCount++;
            pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));
            pstmt.addBatch();
            // When the pending count reaches getBatchSize the batch runs and the count restarts at
            // 0; with a batch size of 3, the third added row executes all three. Rows below the
            // threshold stay queued in the statement stored back into the context map.
            if (counter == ++count) {
                pstmt.executeBatch();
                count = 0;
                pstmt.clearBatch();
            }
            // set pstmt back into helper
            helper.setCount(count);
            helper.setPreparedStatement(pstmt);
            // The helper and the per-table map are stored even when newly created, so the next
            // call for the same statement text finds them.
            entityMap.put(updstmt, helper);
            batchUpdatemap.put(aDBObject.getTableName(), entityMap);
        } catch (SQLException ex) {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            dbex.setSqlStatement(pstmt.toString());
            throw dbex;
        }
    }

    private String getPreparedStatement(YFCDBContext ctx, YFS_Catalog_Mass_AuditBase aDBObject) {
        // Builds the batch UPDATE text from the flagged columns in bit order, always including
        // LOCKID and ending with key and lock id conditions; with only OPERATION and the three
        // modify columns flagged it reads 'update ... set OPERATION = ? ,LOCKID = ? ,MODIFYTS = ?
        // ,MODIFYUSERID = ? ,MODIFYPROGID = ?  WHERE CATALOG_MASS_AUDIT_KEY= ? AND LOCKID= ?'.
        PreparedStatement pstmt = null;
        StringBuffer stmt = new StringBuffer();
        if (aDBObject.flags.get(1) && aDBObject.mass_Audit_ID != null) {
            stmt.append(",MASS_AUDIT_ID = ? ");
        }
        if (aDBObject.flags.get(2) && aDBObject.input_Criteria_XML != null) {
            stmt.append(",INPUT_CRITERIA_XML = ? ");
        }
        if (aDBObject.flags.get(3) && aDBObject.table_Name != null) {
            stmt.append(",TABLE_NAME = ? ");
        }
        if (aDBObject.flags.get(4) && aDBObject.table_Key != null) {
            stmt.append(",TABLE_KEY = ? ");
        }
        if (aDBObject.flags.get(5) && aDBObject.operation != null) {
            stmt.append(",OPERATION = ? ");
        }
        if (aDBObject.flags.get(6)) {
            stmt.append(",CHANGE_XML = ? ");
        }
        stmt.append(",LOCKID = ? ");
        if (aDBObject.flags.get(8) && aDBObject.createts != null) {
            stmt.append(",CREATETS = ? ");
        }
        if (aDBObject.flags.get(9) && aDBObject.modifyts != null) {
            stmt.append(",MODIFYTS = ? ");
        }
        if (aDBObject.flags.get(10) && aDBObject.createuserid != null) {
            stmt.append(",CREATEUSERID = ? ");
        }
        if (aDBObject.flags.get(11) && aDBObject.modifyuserid != null) {
            stmt.append(",MODIFYUSERID = ? ");
        }
        if (aDBObject.flags.get(12) && aDBObject.createprogid != null) {
            stmt.append(",CREATEPROGID = ? ");
        }
        if (aDBObject.flags.get(13) && aDBObject.modifyprogid != null) {
            stmt.append(",MODIFYPROGID = ? ");
        }
        // Removes the leading comma before the prefix is inserted; the finished text doubles as
        // the lookup key in the batch map.
        stmt.deleteCharAt(0);
        stmt.insert(0, "update " + this.getSQLComment() + " " + getTableName() + "  set ");
        stmt.append(" WHERE ");
        stmt.append("CATALOG_MASS_AUDIT_KEY= ?");
        stmt.append(" AND LOCKID= ?");
        return stmt.toString();
    }

    /**
     * ExtensionPoints names
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Catalog_Mass_AuditDBHome.BEFORE_DB_INSERT";
    /**
     * Extension-point names passed to the registry: before and after insert in insertNoKeyGen,
     * before and after update in the single-row update, before and after delete in the single-row
     * delete; updateWithWhere, deleteWithWhere and the batch path fire none of them.
     */
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Catalog_Mass_AuditDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Catalog_Mass_AuditDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Catalog_Mass_AuditDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Catalog_Mass_AuditDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Catalog_Mass_AuditDBHome.AFTER_DB_DELETE";

    /**
     * Other static defines
     */
    public static final String DEFAULT_ORDER_BY = null;
}
