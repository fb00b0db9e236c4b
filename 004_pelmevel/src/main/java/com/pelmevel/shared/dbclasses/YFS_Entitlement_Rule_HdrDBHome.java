/*
 * Maps rows of the YFS_ENTITLEMENT_RULE_HDR table to YFS_Entitlement_Rule_Hdr entities and back,
 * through one shared home object that the YFCEntityDBHome base class drives. Reads start from
 * where text or a PLTQueryBuilder built from an XML element, pass through the base select and list
 * methods, and end in getObjectFromRS, which fills entity fields by interned column name and sets
 * a loaded bit for each column. Insert fills housekeeping fields and defaults and then binds all
 * fifteen columns. Update, update-with-where and batch update write only the columns whose change
 * bit is set, in one fixed column order, and use LOCKID as an optimistic lock. The recursive save
 * and delete methods walk the detail and assignment child lists, copying the header key onto each
 * child before saving it.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Entitle_Rule_Assignment;
import com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Dtl;
import com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.BatchHelper;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder.EntityNode;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCAuditHandler;
import com.pelmevel.yfc.util.YFCException;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The base class supplies the generic select, list, key, timer, logging and extension helpers;
 * this subclass adds the table name, the column layout and the statement text for this table.
 */
public class YFS_Entitlement_Rule_HdrDBHome extends com.pelmevel.yfc.dblayer.YFCEntityDBHome {

    /**
     * The single home that getInstance hands out. It is shared by every caller and by the static
     * block that registers it with the base class.
     */
    protected static YFS_Entitlement_Rule_HdrDBHome _instance;

    static {
        // This block runs before the static fields declared below it are initialised, so the
        // constructor must not read dbHouseKeepingColumns or supportedTableTypes, which are still
        // null at that moment; the EP_ strings are compile-time constants and already hold their
        // values.
        _instance = new YFS_Entitlement_Rule_HdrDBHome();
    }

    /**
     * Replaces what getInstance returns, for example with a subclass. The base-class registration
     * done in the second static block keeps the first instance, because this method does not call
     * setBaseDBHomeInstance again.
     */
    public static void setInstance(YFS_Entitlement_Rule_HdrDBHome val) {
        _instance = val;
    }

    public static YFS_Entitlement_Rule_HdrDBHome getInstance() {
        return _instance;
    }

    /**
     * Attribute names, not column names, of the six audit columns. listWithWhereWithoutHKFields
     * passes this set as the columns to leave out; LOCKID is not in it, so it is still read.
     */
    private static final java.util.Set<String> dbHouseKeepingColumns = new HashSet<>();

    /**
     * getSupportedTableTypes returns this same array on every call, so a caller that writes into
     * it changes it for all later callers.
     */
    private static final String[] supportedTableTypes = { "MASTER" };
    /**
     * Extension point names passed to YFCExtensionPointRegistry by insertNoKeyGen, the
     * three-argument update and the keyed delete, each time only when DISABLE_EXTENSIONS is false.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Entitlement_Rule_HdrDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Entitlement_Rule_HdrDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Entitlement_Rule_HdrDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Entitlement_Rule_HdrDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Entitlement_Rule_HdrDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Entitlement_Rule_HdrDBHome.AFTER_DB_DELETE";
    /**
     * Null, so a list call whose orderBy is void adds no ordering at all.
     */
    public static final String DEFAULT_ORDER_BY = null;

    static {
        // Registers the instance under the table name. getInstance is not null here only because
        // the first static block, being earlier in the file, has already created the instance.
        setBaseDBHomeInstance("YFS_ENTITLEMENT_RULE_HDR", getInstance());
        //To add Database House Keeping Attribute Columns
        dbHouseKeepingColumns.add("Modifyuserid");
        dbHouseKeepingColumns.add("Modifyprogid");
        dbHouseKeepingColumns.add("Createuserid");
        dbHouseKeepingColumns.add("Createprogid");
        dbHouseKeepingColumns.add("Modifyts");
        dbHouseKeepingColumns.add("Createts");
    }

    protected YFS_Entitlement_Rule_HdrDBHome() {
        // Loads the attribute map from a serialized resource stored beside this class in the same
        // package. getResourceAsStream yields null when the resource is missing; what happens then
        // is decided by loadAttributes in the base class.
        loadAttributes(YFS_Entitlement_Rule_HdrDBHome.class.getResourceAsStream("YFS_Entitlement_Rule_HdrAttributeMap.ser"));
    }

    /**
     * Same word as the table name. Where clauses use it as the alias prefix, as in
     * YFS_ENTITLEMENT_RULE_HDR.ENTITLEMENT_RULE_HDR_KEY, and query nodes are named table name, two
     * spaces, table code.
     */
    public String getTableCode() {
        return "YFS_ENTITLEMENT_RULE_HDR";
    }

    public String getTableName() {
        return "YFS_ENTITLEMENT_RULE_HDR";
    }

    protected boolean isKeyRandomized() {
        return false;
    }

    public String[] getSupportedTableTypes() {
        return supportedTableTypes;
    }

    public String[] getPrimaryKeyAttrNames() {
        // A new array on each call, unlike getSupportedTableTypes, so callers may change it
        // freely. Its single entry is the XML attribute that selectWithKey and selectWithPK bind
        // for ENTITLEMENT_RULE_HDR_KEY.
        return new String[] { "EntitlementRuleKey" };
    }

    public boolean isEntityConfiguredForTS() {
        return false;
    }

    public String getEntityName() {
        return "Entitlement_Rule_Hdr";
    }

    /**
     * Entities come from the entity class's newInstance factory with the given context; the
     * getObjectFromRS methods use the same factory.
     */
    public com.pelmevel.yfc.dblayer.YFCEntity newEntityInstance(com.pelmevel.yfc.dblayer.YFCDBContext ctx) {
        return com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr.newInstance(ctx);
    }

    /**
     * The XML element names this home reports for a single record and for a list of records.
     */
    public String getXMLName() {
        return "EntitlementRule";
    }

    public String getListXMLName() {
        return "EntitlementRuleList";
    }

    public boolean isHistory() {
        return false;
    }

    /**
     * The string selectWithWhere overloads all reach the five-argument form, which defaults forUpd
     * and wait to false and columns to null when not given.
     */
    public com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr selectWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx, String aWhereClause)
            throws com.pelmevel.yfc.dblayer.YFCDBException {
        return selectWithWhere(ctx, aWhereClause, null);
    }

    public com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr selectWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx, String aWhereClause,
            java.util.Set columns) throws com.pelmevel.yfc.dblayer.YFCDBException {
        return selectWithWhere(ctx, aWhereClause, false, false, columns);
    }

    public com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr selectWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx, String aWhereClause,
            boolean forUpd, boolean wait) throws com.pelmevel.yfc.dblayer.YFCDBException {
        return selectWithWhere(ctx, aWhereClause, forUpd, wait, null);
    }

    /**
     * The base method builds the entity from the selected row; the result is cast to the concrete
     * entity type for callers.
     */
    public com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr selectWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx, String aWhereClause,
            boolean forUpd, boolean wait, java.util.Set columns) {
        return (com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr) super.selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait, columns);
    }

    /**
     * Query-builder twins of the string overloads above, defaulting in the same way and ending in
     * the five-argument builder form.
     */
    public com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr selectWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx,
            com.pelmevel.yfc.dblayer.PLTQueryBuilder queryBuilder) throws com.pelmevel.yfc.dblayer.YFCDBException {
        return selectWithWhere(ctx, queryBuilder, null);
    }

    public com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr selectWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx,
            com.pelmevel.yfc.dblayer.PLTQueryBuilder queryBuilder, java.util.Set columns) throws com.pelmevel.yfc.dblayer.YFCDBException {
        return selectWithWhere(ctx, queryBuilder, false, false, columns);
    }

    public com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr selectWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx,
            com.pelmevel.yfc.dblayer.PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait) throws com.pelmevel.yfc.dblayer.YFCDBException {
        return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);
    }

    public com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr selectWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx,
            com.pelmevel.yfc.dblayer.PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait, java.util.Set columns) {
        return (com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr) super.selectEntityWithWhereClause(ctx, queryBuilder, forUpd, wait, columns);
    }

    public void listWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows)
            throws com.pelmevel.yfc.dblayer.YFCDBException {
        listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
    }

    /**
     * Combines the order-by text with the where text and then lists with the combined text.
     */
    public void listWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows,
            java.util.Set columns) throws com.pelmevel.yfc.dblayer.YFCDBException {
        // The order-by text is appended after one space exactly as given, for example where text
        // "WHERE A=1" and orderBy "ORDER BY B" become "WHERE A=1 ORDER BY B"; when both orderBy
        // and DEFAULT_ORDER_BY are void the where text is used unchanged.
        String orderByClause = orderBy;
        if (isVoid(orderByClause))
            orderByClause = DEFAULT_ORDER_BY;
        if (!com.pelmevel.yfc.util.YFCCommon.isVoid(orderByClause))
            aWhereClause += " " + orderByClause;
        listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);
    }

    /**
     * Returns a new list filled by the list-into overloads, reading every column.
     */
    public List listWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx, String aWhereClause, int aMaxRows)
            throws com.pelmevel.yfc.dblayer.YFCDBException {
        return listWithWhere(ctx, aWhereClause, aMaxRows, null);
    }

    /**
     * Reads the current isolation level, switches to read-uncommitted for this one list call, and
     * restores the saved level in finally. The -1 start value marks that no level was read, for
     * instance when getTransactionIsolationLevel throws, and then nothing is reset.
     */
    public List listWithWhereUnCommited(com.pelmevel.yfc.dblayer.YFCDBContext ctx, String aWhereClause, int aMaxRows) {
        int previusLevel = -1;
        try {
            previusLevel = this.getTransactionIsolationLevel(ctx);
            this.setIsolationLevelUncommited(ctx);
            return listWithWhere(ctx, aWhereClause, aMaxRows);
        } finally {
            if (previusLevel != -1)
                this.resetIsolationLevel(ctx, previusLevel);
        }
    }

    /**
     * Creates a fresh list per call, so the returned list holds only the rows this call read.
     */
    public List listWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx, String aWhereClause, int aMaxRows, java.util.Set columns)
            throws com.pelmevel.yfc.dblayer.YFCDBException {
        List retVal = new ArrayList();
        listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
        return retVal;
    }

    public void listWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows)
            throws com.pelmevel.yfc.dblayer.YFCDBException {
        listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
    }

    /**
     * All string-based list calls end here, handing the where text, the caller's list, the row
     * limit and the column set to the base class.
     */
    public void listWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, java.util.Set columns) {
        super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns);
    }

    public void listWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx, com.pelmevel.yfc.dblayer.PLTQueryBuilder pltQryBuilder, String orderBy,
            List aList, int aMaxRows) throws com.pelmevel.yfc.dblayer.YFCDBException {
        listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
    }

    /**
     * Builder form of the order-by overload above, with the same defaulting to DEFAULT_ORDER_BY.
     */
    public void listWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx, com.pelmevel.yfc.dblayer.PLTQueryBuilder pltQryBuilder, String orderBy,
            List aList, int aMaxRows, java.util.Set columns) throws com.pelmevel.yfc.dblayer.YFCDBException {
        String orderByClause = orderBy;
        if (isVoid(orderByClause)) {
            orderByClause = DEFAULT_ORDER_BY;
        }
        //if no order clause exists in the input xml
        com.pelmevel.yfc.dblayer.PLTQueryBuilder qb;
        // When an ordering applies, the caller's builder is copied first, so appending ORDER BY
        // leaves the builder passed in untouched and reusable; with no ordering the same builder
        // is passed straight through.
        if (com.pelmevel.yfc.util.YFCCommon.isVoid(orderByClause)) {
            qb = pltQryBuilder;
        } else {
            qb = new PLTQueryBuilder(pltQryBuilder);
            qb.appendSpace().appendOrderBy(orderByClause);
        }
        listWithWhere(ctx, qb, aList, aMaxRows, columns);
    }

    public java.util.List<YFS_Entitlement_Rule_Hdr> listWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx,
            com.pelmevel.yfc.dblayer.PLTQueryBuilder pltQryBuilder, int aMaxRows) throws com.pelmevel.yfc.dblayer.YFCDBException {
        return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);
    }

    /**
     * Returns a fresh list filled from the builder form; the raw list is returned under the entity
     * element type.
     */
    public java.util.List<YFS_Entitlement_Rule_Hdr> listWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx,
            com.pelmevel.yfc.dblayer.PLTQueryBuilder pltQryBuilder, int aMaxRows, java.util.Set columns)
            throws com.pelmevel.yfc.dblayer.YFCDBException {
        java.util.List retVal = new java.util.ArrayList();
        listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
        return retVal;
    }

    public void listWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx, com.pelmevel.yfc.dblayer.PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows)
            throws com.pelmevel.yfc.dblayer.YFCDBException {
        listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, null);
    }

    /**
     * All builder-based list calls end here in the base class.
     */
    public void listWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx, com.pelmevel.yfc.dblayer.PLTQueryBuilder pltQryBuilder, List aList,
            int aMaxRows, java.util.Set columns) {
        super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows, columns);
    }

    /**
     * Turns an exclusion set into the inclusion set the list methods take, through the base
     * getColumnSetAfterExclusion, then lists as usual.
     */
    public List<YFS_Entitlement_Rule_Hdr> listWithWhereExcludeColumns(com.pelmevel.yfc.dblayer.YFCDBContext ctx,
            com.pelmevel.yfc.dblayer.PLTQueryBuilder pltQryBuilder, int aMaxRows, java.util.Set<String> columnsToExclude) {

        java.util.Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
        return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
    }

    /**
     * Reads without the six audit columns named in dbHouseKeepingColumns, so those values are not
     * requested from the table; LOCKID is still read.
     */
    public List<YFS_Entitlement_Rule_Hdr> listWithWhereWithoutHKFields(com.pelmevel.yfc.dblayer.YFCDBContext ctx,
            com.pelmevel.yfc.dblayer.PLTQueryBuilder pltQryBuilder, int aMaxRows) {
        return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
    }

    /**
     * Builder twin of the other listWithWhereUnCommited, with the same save, switch and restore of
     * the isolation level.
     */
    public List listWithWhereUnCommited(com.pelmevel.yfc.dblayer.YFCDBContext ctx, com.pelmevel.yfc.dblayer.PLTQueryBuilder pltBuilder, int aMaxRows) {
        int previusLevel = -1;
        try {
            previusLevel = this.getTransactionIsolationLevel(ctx);
            this.setIsolationLevelUncommited(ctx);
            return listWithWhere(ctx, pltBuilder, aMaxRows);
        } finally {
            if (previusLevel != -1)
                this.resetIsolationLevel(ctx, previusLevel);
        }
    }

    /**
     * Reads at most aMaxRows rows. The limit is tested before rs.next(), so with aMaxRows 2 and
     * five rows waiting the cursor advances twice and stops, and with 0 no row is read. Column
     * names come from the metadata once, on the first row, and are reused for every row. keepGoing
     * is tested after rs.next(), so when objectlist.add returns false the cursor moves one more
     * row before the loop ends.
     */
    public void getListFromRS(com.pelmevel.yfc.dblayer.YFCDBContext ctx, java.sql.ResultSet rs, List objectlist, int aMaxRows) throws java.sql.SQLException {
        int rnum = 0;
        rs.getMetaData();
        List columnNames = null;
        boolean keepGoing = true;
        while (rnum < aMaxRows && rs.next() && keepGoing) {
            if (columnNames == null)
                columnNames = getColumns(rs.getMetaData());
            keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames));
            rnum++;
        }
    }

    protected com.pelmevel.yfc.dblayer.YFCEntity getObjectFromRS(com.pelmevel.yfc.dblayer.YFCDBContext ctx, java.sql.ResultSet rs, boolean forUpdate)
            throws java.sql.SQLException {
        YFS_Entitlement_Rule_Hdr retVal = (YFS_Entitlement_Rule_Hdr) getObjectFromRS(ctx, rs);
        return retVal;
    }

    /**
     * Builds an entity marked as not new, so a later updateRecursive updates it rather than
     * inserting it again. The context's auditor, when there is one, is attached as a property
     * change listener before the fields are filled.
     */
    public com.pelmevel.yfc.dblayer.YFCEntity getObjectFromRS(com.pelmevel.yfc.dblayer.YFCDBContext ctx, java.sql.ResultSet rs)
            throws java.sql.SQLException {
        YFS_Entitlement_Rule_HdrBase retVal = com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr.newInstance(ctx);
        retVal.setNewRecord(false);
        if (ctx.getAuditor() != null)
            retVal.addPropertyChangeListener(ctx.getAuditor());
        getObjectFromRS(ctx, rs, retVal);
        return (YFS_Entitlement_Rule_Hdr) retVal;
    }

    /**
     * Same as the two-argument form but takes column names already produced by getColumns, so
     * getListFromRS reads the metadata once for the whole result set rather than once per row.
     */
    public com.pelmevel.yfc.dblayer.YFCEntity getObjectFromRS(com.pelmevel.yfc.dblayer.YFCDBContext ctx, java.sql.ResultSet rs, List colNames)
            throws java.sql.SQLException {
        YFS_Entitlement_Rule_HdrBase retVal = com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr.newInstance(ctx);
        retVal.setNewRecord(false);
        if (ctx.getAuditor() != null)
            retVal.addPropertyChangeListener(ctx.getAuditor());
        getObjectFromRS(ctx, rs, retVal, colNames);
        return (YFS_Entitlement_Rule_Hdr) retVal;
    }

    public void getObjectFromRS(com.pelmevel.yfc.dblayer.YFCDBContext ctx, java.sql.ResultSet rs, com.pelmevel.yfc.dblayer.YFCEntity o)
            throws java.sql.SQLException {
        // Computes interned column names from the metadata on every call before filling o.
        List columnNames = getColumns(rs.getMetaData());
        getObjectFromRS(ctx, rs, o, columnNames);
    }

    /**
     * Fills fields directly by position: JDBC column i, counting from 1, pairs with colNames.get(i
     * - 1). Each match sets a loaded bit whose index follows the insert column order, 0 for the
     * key up to 14 for LOCKID; the update methods use the same indices for their change flags.
     * Columns with any other name are ignored.
     */
    public void getObjectFromRS(com.pelmevel.yfc.dblayer.YFCDBContext ctx, java.sql.ResultSet rs, com.pelmevel.yfc.dblayer.YFCEntity o, List colNames)
            throws java.sql.SQLException {
        YFS_Entitlement_Rule_HdrBase retVal = (YFS_Entitlement_Rule_HdrBase) o;
        for (int i = 1; i <= colNames.size(); i++) {
            String colName = (String) colNames.get(i - 1);
            // These == tests compare references, not text. They match only because getColumns
            // upper-cases and interns every name, so colNames must come from getColumns or hold
            // interned upper-case strings.
            if ("ENTITLEMENT_RULE_HDR_KEY" == colName) {
                retVal.entitlement_Rule_Hdr_Key = rs.getString(i).trim();
                retVal.loadedFlags.set(0);
            } else if ("ORGANIZATION_CODE" == colName) {
                retVal.organization_Code = rs.getString(i).trim();
                retVal.loadedFlags.set(1);
            } else if ("PURPOSE" == colName) {
                retVal.purpose = rs.getString(i);
                // PURPOSE, DESCRIPTION and START_WITH_ALL_CATALOG_ITEMS are read as nullable:
                // wasNull keeps an SQL NULL as null instead of trimming it.
                if (rs.wasNull()) {
                    retVal.purpose = null;
                } else {
                    retVal.purpose = retVal.purpose.trim();
                }
                retVal.loadedFlags.set(2);
            } else if ("ENTITLEMENT_RULE_HDR_ID" == colName) {
                retVal.entitlement_Rule_Hdr_Id = rs.getString(i).trim();
                retVal.loadedFlags.set(3);
            } else if ("DESCRIPTION" == colName) {
                retVal.description = rs.getString(i);
                if (rs.wasNull()) {
                    retVal.description = null;
                } else {
                    retVal.description = retVal.description.trim();
                }
                retVal.loadedFlags.set(4);
            } else if ("EFFECTIVE_FROM_DATE" == colName) {
                // An SQL NULL leaves the date null; otherwise the millisecond value of the
                // timestamp becomes a YDate.
                java.sql.Timestamp t = rs.getTimestamp(i);
                if (t != null && !rs.wasNull()) {
                    retVal.effective_From_Date = com.pelmevel.yfc.date.YDate.newDate(t.getTime());
                } else {
                    retVal.effective_From_Date = null;
                }
                retVal.loadedFlags.set(5);
            } else if ("EFFECTIVE_TO_DATE" == colName) {
                java.sql.Timestamp t = rs.getTimestamp(i);
                if (t != null && !rs.wasNull()) {
                    retVal.effective_To_Date = com.pelmevel.yfc.date.YDate.newDate(t.getTime());
                } else {
                    retVal.effective_To_Date = null;
                }
                retVal.loadedFlags.set(6);
            } else if ("START_WITH_ALL_CATALOG_ITEMS" == colName) {
                retVal.start_With_All_Catalog_Items = rs.getString(i);
                if (rs.wasNull()) {
                    retVal.start_With_All_Catalog_Items = null;
                } else {
                    retVal.start_With_All_Catalog_Items = retVal.start_With_All_Catalog_Items.trim();
                }
                retVal.loadedFlags.set(7);
            } else if ("CREATETS" == colName) {
                retVal.createts = com.pelmevel.yfc.date.YTimestamp.newTimestamp(rs.getTimestamp(i));
                retVal.loadedFlags.set(8);
            } else if ("MODIFYTS" == colName) {
                retVal.modifyts = com.pelmevel.yfc.date.YTimestamp.newTimestamp(rs.getTimestamp(i));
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
            } else if ("LOCKID" == colName) {
                // Per JDBC, getLong returns 0 for an SQL NULL, so a NULL LOCKID loads as 0.
                retVal.lockid = rs.getLong(i);
                retVal.loadedFlags.set(14);
            }
        }
    }

    /**
     * Upper-cases and interns each column name so getObjectFromRS can compare it with string
     * literals by reference; a null name stays null and matches no column.
     */
    public List getColumns(java.sql.ResultSetMetaData rsmd) throws java.sql.SQLException {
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
     * Builds the where text from the attributes on element, one helper call per column in table
     * order, joined with AND. notFirst goes into each helper and comes back out, so a later
     * predicate knows whether an earlier one was written. The string, date and long helpers are
     * chosen by the column's type.
     */
    public String getWhereClause(com.pelmevel.yfc.dom.YFCElement element, String tableCode) {
        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Entitlement_Rule_Hdr_Key", "EntitlementRuleKey", element, "AND",
                "ENTITLEMENT_RULE_HDR_KEY", false, "null", false, notFirst, false, null,
                false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Organization_Code", "OrganizationCode", element, "AND",
                "ORGANIZATION_CODE", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Purpose", "Purpose", element, "AND",
                "PURPOSE", false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Entitlement_Rule_Hdr_Id", "EntitlementRuleID", element, "AND",
                "ENTITLEMENT_RULE_HDR_ID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Description", "Description", element, "AND",
                "DESCRIPTION", false, "null", true, notFirst, false, null, false);
        // Dates go through the date helper, which takes the XML attribute name alone, while the
        // other columns pass both the field name and the XML attribute name.
        notFirst = addWhereClauseForDates(false, "YDate", tableCode, sbuf, "EffectiveFromDate", element, "AND",
                "EFFECTIVE_FROM_DATE", false, true, notFirst);
        notFirst = addWhereClauseForDates(false, "YDate", tableCode, sbuf, "EffectiveToDate", element, "AND",
                "EFFECTIVE_TO_DATE", false, true, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Start_With_All_Catalog_Items", "StartWithAllCatalogItems", element, "AND",
                "START_WITH_ALL_CATALOG_ITEMS", false, "null", true, notFirst, false, null,
                false);
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "AND",
                "CREATETS", false, false, notFirst);
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "AND",
                "MODIFYTS", false, false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "AND",
                "CREATEUSERID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "AND",
                "MODIFYUSERID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "AND",
                "CREATEPROGID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "AND",
                "MODIFYPROGID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "AND",
                "LOCKID", false, "null", false, notFirst, false, null, false);
        // Check for Intersect child.
        com.pelmevel.yfc.dom.YFCElement intersect = element.getChildElement("Intersect");
        if (intersect != null) {
            // The Intersect child's predicates are joined by OR inside their own parentheses and
            // then ANDed with the rest. For example Purpose on the element plus an Intersect with
            // EntitlementRuleID and Description gives the shape ( purpose AND ( id OR description
            // ) ).
            String sIntersectWith = getIntersectingClause(intersect, tableCode);
            if (!isVoid(sIntersectWith)) {
                if (notFirst)
                    sbuf.append(" AND ").append(sIntersectWith).append(" ");
                else {
                    sbuf.append(" ").append(sIntersectWith).append(" ");
                    // With no earlier predicate the intersect group is added without AND and marks
                    // notFirst, so anything appended later knows a predicate exists.
                    notFirst = true;
                }
            }
        }
        // Advanced criteria from the element are appended last, after the per-column and Intersect
        // parts.
        addAdvancedWhereClause(sbuf, element, tableCode);
        // The outer parentheses are added only when something was written, so an element with no
        // matching attributes yields an empty string, which callers then skip.
        if (sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }

    /**
     * Same column list as getWhereClause but joined with OR and with no Intersect or advanced
     * part. An Intersect element with none of these attributes gives an empty string, which
     * getWhereClause then leaves out.
     */
    public String getIntersectingClause(com.pelmevel.yfc.dom.YFCElement element, String tableCode) {
        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Entitlement_Rule_Hdr_Key", "EntitlementRuleKey", element, "OR",
                "ENTITLEMENT_RULE_HDR_KEY", false, "null", false, notFirst, false, null,
                false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Organization_Code", "OrganizationCode", element, "OR",
                "ORGANIZATION_CODE", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Purpose", "Purpose", element, "OR",
                "PURPOSE", false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Entitlement_Rule_Hdr_Id", "EntitlementRuleID", element, "OR",
                "ENTITLEMENT_RULE_HDR_ID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Description", "Description", element, "OR",
                "DESCRIPTION", false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForDates(false, "YDate", tableCode, sbuf, "EffectiveFromDate", element, "OR",
                "EFFECTIVE_FROM_DATE", false, true, notFirst);
        notFirst = addWhereClauseForDates(false, "YDate", tableCode, sbuf, "EffectiveToDate", element, "OR",
                "EFFECTIVE_TO_DATE", false, true, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Start_With_All_Catalog_Items", "StartWithAllCatalogItems", element, "OR",
                "START_WITH_ALL_CATALOG_ITEMS", false, "null", true, notFirst, false, null,
                false);
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "OR",
                "CREATETS", false, false, notFirst);
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "OR",
                "MODIFYTS", false, false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "OR",
                "CREATEUSERID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "OR",
                "MODIFYUSERID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "OR",
                "CREATEPROGID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "OR",
                "MODIFYPROGID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "OR",
                "LOCKID", false, "null", false, notFirst, false, null, false);
        if (sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }

    public String getExtendedWhereClause(com.pelmevel.yfc.dom.YFCElement element, String tableCode) {
        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;
        // Check for Intersect child.
        com.pelmevel.yfc.dom.YFCElement intersect = element.getChildElement("Intersect");
        if (intersect != null) {
            String sIntersectWith = getExtendedIntersectingClause(intersect, tableCode);
            if (!isVoid(sIntersectWith)) {
                if (notFirst)
                    sbuf.append(" AND ").append(sIntersectWith).append(" ");
                else {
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
     * Gets the extended intersecting clause, which would be part of the main where clause.
     */
    public String getExtendedIntersectingClause(com.pelmevel.yfc.dom.YFCElement element, String tableCode) {
        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;
        if (sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }

    /**
     * Placeholder form of getWhereClause: predicates go into a PLTQueryBuilder with their values
     * bound rather than written into the text, in the same column order. The last boolean passed
     * to the helper is true for the key, organization, rule id and catalog-items columns and false
     * for the rest.
     */
    public PLTQueryBuilder getWhereClausePS(com.pelmevel.yfc.dom.YFCElement element, String tableCode) {
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Entitlement_Rule_Hdr_Key", "EntitlementRuleKey", element, "AND",
                "ENTITLEMENT_RULE_HDR_KEY", false, "null", false, notFirst, false, null, false,
                true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Organization_Code", "OrganizationCode", element, "AND",
                "ORGANIZATION_CODE", false, "null", false, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Purpose", "Purpose", element, "AND",
                "PURPOSE", false, "null", true, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Entitlement_Rule_Hdr_Id", "EntitlementRuleID", element, "AND",
                "ENTITLEMENT_RULE_HDR_ID", false, "null", false, notFirst, false, null, false,
                true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Description", "Description", element, "AND",
                "DESCRIPTION", false, "null", true, notFirst, false, null, false, false);
        // The leading true tells the date helper to work on the builder form.
        notFirst = addWhereClauseForDates(true, "YDate", tableCode, pltQueryBuilder, "EffectiveFromDate", element, "AND",
                "EFFECTIVE_FROM_DATE", false, true, notFirst);
        notFirst = addWhereClauseForDates(true, "YDate", tableCode, pltQueryBuilder, "EffectiveToDate", element, "AND",
                "EFFECTIVE_TO_DATE", false, true, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Start_With_All_Catalog_Items", "StartWithAllCatalogItems", element,
                "AND", "START_WITH_ALL_CATALOG_ITEMS", false, "null", true, notFirst, false,
                null, false, true);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "AND",
                "CREATETS", false, false, notFirst);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "AND",
                "MODIFYTS", false, false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "AND",
                "CREATEUSERID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "AND",
                "MODIFYUSERID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "AND",
                "CREATEPROGID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "AND",
                "MODIFYPROGID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "AND",
                "LOCKID", false, "null", false, notFirst, false, null, false, false);
        // Check for Intersect child.
        com.pelmevel.yfc.dom.YFCElement intersect = element.getChildElement("Intersect");
        if (intersect != null) {
            PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect, tableCode);
            // The intersect group is joined only when its builder actually holds predicates,
            // because getIntersectingClausePS returns an empty builder rather than null when
            // nothing matched.
            if ((!isVoid(qryIntersectWith)) && qryIntersectWith.hasQueryAdded()) {
                if (notFirst)
                    pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
                else {
                    pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
                    notFirst = true;
                }
            }
        }
        // Advanced criteria are added to the same builder after the per-column and Intersect
        // parts.
        addAdvancedWhereClause(pltQueryBuilder, element, tableCode);
        // A fresh builder wraps the predicates in parentheses only when any were added, so an
        // element with no filters returns an empty builder, which callers test with hasQueryAdded.
        PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
        if (pltQueryBuilder.hasQueryAdded()) {
            queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
        }
        return queryBuilder;
    }

    /**
     * OR-joined placeholder twin of getIntersectingClause, used for the Intersect child, with the
     * same per-column booleans as getWhereClausePS.
     */
    public PLTQueryBuilder getIntersectingClausePS(com.pelmevel.yfc.dom.YFCElement element, String tableCode) {
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Entitlement_Rule_Hdr_Key", "EntitlementRuleKey", element, "OR",
                "ENTITLEMENT_RULE_HDR_KEY", false, "null", false, notFirst, false, null, false,
                true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Organization_Code", "OrganizationCode", element, "OR",
                "ORGANIZATION_CODE", false, "null", false, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Purpose", "Purpose", element, "OR",
                "PURPOSE", false, "null", true, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Entitlement_Rule_Hdr_Id", "EntitlementRuleID", element, "OR",
                "ENTITLEMENT_RULE_HDR_ID", false, "null", false, notFirst, false, null, false,
                true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Description", "Description", element, "OR",
                "DESCRIPTION", false, "null", true, notFirst, false, null, false, false);
        notFirst = addWhereClauseForDates(true, "YDate", tableCode, pltQueryBuilder, "EffectiveFromDate", element, "OR",
                "EFFECTIVE_FROM_DATE", false, true, notFirst);
        notFirst = addWhereClauseForDates(true, "YDate", tableCode, pltQueryBuilder, "EffectiveToDate", element, "OR",
                "EFFECTIVE_TO_DATE", false, true, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Start_With_All_Catalog_Items", "StartWithAllCatalogItems", element,
                "OR", "START_WITH_ALL_CATALOG_ITEMS", false, "null", true, notFirst, false,
                null, false, true);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "OR",
                "CREATETS", false, false, notFirst);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "OR",
                "MODIFYTS", false, false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "OR",
                "CREATEUSERID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "OR",
                "MODIFYUSERID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "OR",
                "CREATEPROGID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "OR",
                "MODIFYPROGID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "OR",
                "LOCKID", false, "null", false, notFirst, false, null, false, false);
        // Same wrapping as getWhereClausePS: parentheses only around a non-empty result.
        PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
        if (pltQueryBuilder.hasQueryAdded()) {
            queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
        }
        return queryBuilder;
    }

    public PLTQueryBuilder getExtendedWhereClausePS(com.pelmevel.yfc.dom.YFCElement element, String tableCode) {
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;
        // Check for Intersect child.
        com.pelmevel.yfc.dom.YFCElement intersect = element.getChildElement("Intersect");
        if (intersect != null) {
            PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect, tableCode);
            if ((!isVoid(sIntersectWith)) && sIntersectWith.hasQueryAdded()) {
                if (notFirst)
                    pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
                else {
                    pltQueryBuilder.appendQueryBuilder(sIntersectWith);
                    notFirst = true;
                }
            }
        }
        return pltQueryBuilder;
    }

    /**
     * Gets the extended intersecting clause for query builder, which would be part of the main where clause query builder.
     */
    public PLTQueryBuilder getExtendedIntersectingClausePS(com.pelmevel.yfc.dom.YFCElement element, String tableCode) {
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;
        return pltQueryBuilder;
    }

    /**
     * Column and XML names of the organization field, used by the calling-organization filter and
     * by hasBothOrgColumnAndCallingOrg.
     */
    public String getOrgColumnName() {
        return "ORGANIZATION_CODE";
    }

    public String getOrgColumnXMLName() {
        return "OrganizationCode";
    }

    /**
     * Written onto the element as NodeColumnName for the calling-organization where clause, next
     * to the table and organization column names.
     */
    public String getNodeColumnName() {
        return "SHIP_NODE";
    }

    /**
     * Checks whether the input element contains both the organization attribute of this table and the
     * CallingOrganizationCode attribute.
     */
    public final boolean hasBothOrgColumnAndCallingOrg(YFCElement element) {
        // When the caller names both, getWhereClauseNodeForMainTable adds no calling-organization
        // clause and the explicit OrganizationCode predicate filters the rows on its own.
        if (element.hasAttribute(getOrgColumnXMLName()) && element.hasAttribute("CallingOrganizationCode"))
            return true;
        else
            return false;
    }

    /**
     * Builds the query node for this table, as a PLTQueryBuilder when useQryBldr is true or as
     * where text otherwise. A calling-organization filter is added only when a context is given,
     * the element has CallingOrganizationCode or CallingNodeKey, and it does not carry both
     * OrganizationCode and CallingOrganizationCode.
     */
    protected com.pelmevel.yfc.dblayer.YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(com.pelmevel.yfc.dblayer.YFCDBContext ctx,
            com.pelmevel.yfc.dom.YFCElement element, boolean useQryBldr) {
        EntityNode retVal = null;
        //Start of Call to utility api to append calling organization code where clause
        if (useQryBldr) {
            // The element's own filters are copied into a new builder so the calling-organization
            // clause can be appended without changing the builder getWhereClausePS returned.
            PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
            pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
            if (ctx != null && !hasBothOrgColumnAndCallingOrg(element)
                    && (element.hasAttribute("CallingOrganizationCode") || element.hasAttribute("CallingNodeKey"))) {
                // These three attributes are written onto the caller's element itself and stay on
                // it after this call; they travel on the element to the configuration manager to
                // say which table and columns to filter.
                element.setAttribute("TableName", getTableName());
                element.setAttribute("OrgColumnName", getOrgColumnName());
                element.setAttribute("NodeColumnName", getNodeColumnName());
                PLTQueryBuilder callingOrgQryBlrd = getConfigManagerInstance().getCallingOrgWhereClausePS(ctx, element);
                // The calling-organization group is appended only when its builder holds
                // predicates, joined with AND if the element's own filters exist and placed in its
                // own parentheses.
                if (!isVoid(callingOrgQryBlrd) && callingOrgQryBlrd.hasQueryAdded()) {
                    if (pltQueryBuilder.hasQueryAdded())
                        pltQueryBuilder.appendAND();
                    pltQueryBuilder.appendOpenParenthesis().appendQueryBuilder(callingOrgQryBlrd).appendCloseParenthesis();
                }
            }
            retVal = new EntityNode(getTableName() + "  " + getTableCode(), pltQueryBuilder, null);
        } else {
            StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));
            if (ctx != null && !hasBothOrgColumnAndCallingOrg(element)
                    && (element.hasAttribute("CallingOrganizationCode") || element.hasAttribute("CallingNodeKey"))) {
                element.setAttribute("TableName", getTableName());
                element.setAttribute("OrgColumnName", getOrgColumnName());
                element.setAttribute("NodeColumnName", getNodeColumnName());
                String sCallingWhere = getConfigManagerInstance().getCallingOrgWhereClause(ctx, element);
                // For example element filters A and calling clause B give " ( A )  AND (B)"; with
                // no element filters the result is just "(B)".
                if (!isVoid(sCallingWhere)) {
                    if (sWhereClause.length() > 0)
                        sWhereClause.append(" AND ");
                    sWhereClause.append("(").append(sCallingWhere).append(")");
                }
            }
            // String branch of the node; the same table name and code pair names it as in the
            // builder branch.
            retVal = new EntityNode(getTableName() + "  " + getTableCode(), sWhereClause.toString(), null);
        }
        //End of Call to utility api to append calling organization code where clause
        retVal.setContext(ctx);
        // Both branches get the context and the table name set on the node before it is returned.
        retVal.setTableName(getTableName());
        return retVal;
    }

    /**
     * Adds child nodes for detail and assignment filters under the header node, each built by that
     * child's own home and joined on ENTITLEMENT_RULE_HDR_KEY. Only the one element
     * getChildElement returns from each list is used, so a second EntitlementRuleDetail in the
     * same list adds no filter.
     */
    public EntityNode getWhereClauseNode(com.pelmevel.yfc.dblayer.YFCDBContext ctx, com.pelmevel.yfc.dom.YFCElement element, boolean useQryBldr) {
        EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);
        // Code for child table recursion.
        com.pelmevel.yfc.dom.YFCElement EntitlementRuleDetailList = element.getChildElement("EntitlementRuleDetailList");
        if (EntitlementRuleDetailList != null) {
            com.pelmevel.yfc.dom.YFCElement EntitlementRuleDetail = EntitlementRuleDetailList.getChildElement("EntitlementRuleDetail");
            if (EntitlementRuleDetail != null) {
                EntityNode EntitlementRuleDetailNode = YFS_Entitlement_Rule_DtlDBHome.getInstance().getWhereClauseNode(ctx, EntitlementRuleDetail, useQryBldr);
                // The relationship text, parent column and child XML attribute together state that
                // the child's ENTITLEMENT_RULE_HDR_KEY equals this table's, with the child side
                // named by its EntitlementRuleKey attribute.
                EntitlementRuleDetailNode
                        .setRelationShip("YFS_ENTITLEMENT_RULE_DTL.ENTITLEMENT_RULE_HDR_KEY=YFS_ENTITLEMENT_RULE_HDR.ENTITLEMENT_RULE_HDR_KEY");
                EntitlementRuleDetailNode.setParentColumns("ENTITLEMENT_RULE_HDR_KEY");
                EntitlementRuleDetailNode.setChildXMLAttrs("EntitlementRuleKey");
                // Each child node carries its own home so its rows are built by that table's code.
                EntitlementRuleDetailNode.setDBHome(YFS_Entitlement_Rule_DtlDBHome.getInstance());
                retVal.addChild(EntitlementRuleDetailNode);
            }
        }
        com.pelmevel.yfc.dom.YFCElement EntitlementRuleAssignmentList = element.getChildElement("EntitlementRuleAssignmentList");
        if (EntitlementRuleAssignmentList != null) {
            com.pelmevel.yfc.dom.YFCElement EntitlementRuleAssignment = EntitlementRuleAssignmentList.getChildElement("EntitlementRuleAssignment");
            if (EntitlementRuleAssignment != null) {
                // Assignment filters get the same treatment as detail filters, with the
                // YFS_ENTITLE_RULE_ASSIGNMENT table on the child side of the relationship.
                EntityNode EntitlementRuleAssignmentNode = YFS_Entitle_Rule_AssignmentDBHome.getInstance().getWhereClauseNode(ctx, EntitlementRuleAssignment,
                        useQryBldr);
                EntitlementRuleAssignmentNode
                        .setRelationShip("YFS_ENTITLE_RULE_ASSIGNMENT.ENTITLEMENT_RULE_HDR_KEY=YFS_ENTITLEMENT_RULE_HDR.ENTITLEMENT_RULE_HDR_KEY");
                EntitlementRuleAssignmentNode.setParentColumns("ENTITLEMENT_RULE_HDR_KEY");
                EntitlementRuleAssignmentNode.setChildXMLAttrs("EntitlementRuleKey");
                EntitlementRuleAssignmentNode.setDBHome(YFS_Entitle_Rule_AssignmentDBHome.getInstance());
                retVal.addChild(EntitlementRuleAssignmentNode);
            }
        }
        return retVal;
    }

    /**
     * The selectWithPK family covers plain reads, reads for update without waiting, and reads for
     * update with waiting, with or without a column set; all reach the private five-argument
     * selectWithPK.
     */
    public YFS_Entitlement_Rule_Hdr selectWithPK(com.pelmevel.yfc.dblayer.YFCDBContext ctx, String entitlement_Rule_Hdr_Key)
            throws com.pelmevel.yfc.dblayer.YFCDBException {
        return selectWithPK(ctx, entitlement_Rule_Hdr_Key, false, false, null);
    }

    public YFS_Entitlement_Rule_Hdr selectWithPKForUpd(com.pelmevel.yfc.dblayer.YFCDBContext ctx, String entitlement_Rule_Hdr_Key)
            throws com.pelmevel.yfc.dblayer.YFCDBException {
        return selectWithPK(ctx, entitlement_Rule_Hdr_Key, true, false, null);
    }

    public YFS_Entitlement_Rule_Hdr selectWithPKForUpdWait(com.pelmevel.yfc.dblayer.YFCDBContext ctx, String entitlement_Rule_Hdr_Key)
            throws com.pelmevel.yfc.dblayer.YFCDBException {
        return selectWithPK(ctx, entitlement_Rule_Hdr_Key, true, true, null);
    }

    public YFS_Entitlement_Rule_Hdr selectWithPK(com.pelmevel.yfc.dblayer.YFCDBContext ctx, String entitlement_Rule_Hdr_Key, java.util.Set columns)
            throws com.pelmevel.yfc.dblayer.YFCDBException {
        return selectWithPK(ctx, entitlement_Rule_Hdr_Key, false, false, columns);
    }

    public YFS_Entitlement_Rule_Hdr selectWithPKForUpd(com.pelmevel.yfc.dblayer.YFCDBContext ctx, String entitlement_Rule_Hdr_Key, java.util.Set columns)
            throws com.pelmevel.yfc.dblayer.YFCDBException {
        return selectWithPK(ctx, entitlement_Rule_Hdr_Key, true, false, columns);
    }

    public YFS_Entitlement_Rule_Hdr selectWithPKForUpdWait(com.pelmevel.yfc.dblayer.YFCDBContext ctx, String entitlement_Rule_Hdr_Key,
            java.util.Set columns) throws com.pelmevel.yfc.dblayer.YFCDBException {
        return selectWithPK(ctx, entitlement_Rule_Hdr_Key, true, true, columns);
    }

    /**
     * Builds " WHERE (YFS_ENTITLEMENT_RULE_HDR.ENTITLEMENT_RULE_HDR_KEY = ?)" and binds the key,
     * after fixKeyAttribute, as a String parameter, so the key value is never part of the SQL
     * text.
     */
    private YFS_Entitlement_Rule_Hdr selectWithPK(com.pelmevel.yfc.dblayer.YFCDBContext ctx, String entitlement_Rule_Hdr_Key, boolean forUpd,
            boolean wait, java.util.Set columns) throws com.pelmevel.yfc.dblayer.YFCDBException {
        StringBuffer sbuf = new StringBuffer();
        Object[] arr = new Object[1];
        sbuf.append(" WHERE (");
        sbuf.append(getTableCode()).append(".ENTITLEMENT_RULE_HDR_KEY").append(" = ?");
        arr[0] = new com.pelmevel.yfc.dblayer.YFCAttrType("EntitlementRuleKey",
                fixKeyAttribute(entitlement_Rule_Hdr_Key), "String");
        sbuf.append(")");
        String whereClause = sbuf.toString();
        return (YFS_Entitlement_Rule_Hdr) selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait, columns, arr);
    }

    /**
     * Chooses the lookup from what the element carries. A non-void EntitlementRuleKey wins;
     * otherwise a non-void EntitlementRuleID or OrganizationCode selects the lookup on both
     * columns; with none of the three the method returns null without querying.
     */
    public YFS_Entitlement_Rule_Hdr selectWithKey(com.pelmevel.yfc.dblayer.YFCDBContext ctx, com.pelmevel.yfc.dom.YFCElement element) {
        String whereClause = null;
        Object[] arr = null;
        if (!isVoid(((String) element.getAttribute("EntitlementRuleKey")))) {
            whereClause = " WHERE (" + getTableCode() + "." + "ENTITLEMENT_RULE_HDR_KEY = ?)";
            int count = 1;
            arr = new Object[count];
            count = 0;
            arr[count++] = new com.pelmevel.yfc.dblayer.YFCAttrType("EntitlementRuleKey",
                    fixKeyAttribute(((String) element.getAttribute("EntitlementRuleKey"))), "String");
        } else if ((!isVoid(((String) element.getAttribute("EntitlementRuleID"))))
                || (!isVoid(((String) element.getAttribute("OrganizationCode"))))) {
            // Either attribute alone chooses this branch, yet both are bound: EntitlementRuleID
            // "R1" with no OrganizationCode still binds, for the organization, whatever
            // fixKeyAttribute returns for the missing value.
            whereClause = " WHERE (" + getTableCode() + "." + "ENTITLEMENT_RULE_HDR_ID = ? AND " + getTableCode() + "." + "ORGANIZATION_CODE = ?)";
            int count = 2;
            arr = new Object[count];
            count = 0;
            arr[count++] = new com.pelmevel.yfc.dblayer.YFCAttrType("EntitlementRuleID",
                    fixKeyAttribute(((String) element.getAttribute("EntitlementRuleID"))), "String");
            arr[count++] = new com.pelmevel.yfc.dblayer.YFCAttrType("OrganizationCode",
                    fixKeyAttribute(((String) element.getAttribute("OrganizationCode"))), "String");
        }
        if (whereClause == null)
            return null;
        else {
            // SelectMethod null or NONE selects with forUpd and wait false, NO_WAIT with forUpd
            // true and wait false, WAIT with both true; any other value raises YCP0450.
            String selectMethod = ((String) element.getAttribute("SelectMethod"));
            if ((selectMethod == null) || ("NONE".equals(selectMethod)))
                return (YFS_Entitlement_Rule_Hdr) selectEntityWithWhereClausePS(ctx, whereClause, false, false, null, arr);
            else if ("NO_WAIT".equals(selectMethod))
                return (YFS_Entitlement_Rule_Hdr) selectEntityWithWhereClausePS(ctx, whereClause, true, false, null, arr);
            else if ("WAIT".equals(selectMethod))
                return (YFS_Entitlement_Rule_Hdr) selectEntityWithWhereClausePS(ctx, whereClause, true, true, null, arr);
            else
                throw new com.pelmevel.yfc.util.YFCException("YCP0450");
        }
    }

    /**
     * Casts to the base entity type; any other entity class raises ClassCastException here.
     */
    public void insert(com.pelmevel.yfc.dblayer.YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity aDBObject)
            throws com.pelmevel.yfc.dblayer.YFCDBException {
        insert(ctx, (YFS_Entitlement_Rule_HdrBase) aDBObject);
    }

    /**
     * Key generation comes first, so the entity has its key before its own insertNoKeyGen runs.
     * The context is set only when the entity has none, so an existing context is kept.
     */
    public void insert(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {
        processKeyForInsert(ctx, aDBObject);
        if (aDBObject.getDBContext() == null)
            aDBObject.setDBContext(ctx);
        updateHangoffRecursive(ctx, aDBObject);
        // The entity's own insertNoKeyGen carries on from here; this home's insertNoKeyGen holds
        // the statement logic.
        aDBObject.insertNoKeyGen();
    }

    /**
     * Only an entity with a void key gets a new key from getKey for this table, and only then are
     * createts and modifyts set to the database date. An entity that arrives with a key keeps its
     * timestamps here; setDefaults fills them later if they are still null.
     */
    private void processKeyForInsert(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase aDBObject) {
        if (isVoid(aDBObject.getEntitlement_Rule_Hdr_Key())) {
            aDBObject.setEntitlement_Rule_Hdr_Key(getKey(ctx, getTableName()));
            aDBObject.setCreatets(com.pelmevel.yfc.date.YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
            aDBObject.setModifyts(com.pelmevel.yfc.date.YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        }
    }

    /**
     * Replaces null in the key, organization, rule id and audit id strings with a single space,
     * and null create and modify stamps with the database date. PURPOSE, DESCRIPTION,
     * START_WITH_ALL_CATALOG_ITEMS and the effective dates stay null, so the insert binds them as
     * SQL NULL.
     */
    protected void setDefaults(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase obj) {
        if (obj.entitlement_Rule_Hdr_Key == null)
            obj.entitlement_Rule_Hdr_Key = " ";
        if (obj.organization_Code == null)
            obj.organization_Code = " ";
        if (obj.entitlement_Rule_Hdr_Id == null)
            obj.entitlement_Rule_Hdr_Id = " ";
        if (obj.createts == null)
            obj.createts = com.pelmevel.yfc.date.YTimestamp.newTimestamp(ctx.getDBDate().getTime());
        if (obj.modifyts == null)
            obj.modifyts = com.pelmevel.yfc.date.YTimestamp.newTimestamp(ctx.getDBDate().getTime());
        if (obj.createuserid == null)
            obj.createuserid = " ";
        if (obj.modifyuserid == null)
            obj.modifyuserid = " ";
        if (obj.createprogid == null)
            obj.createprogid = " ";
        if (obj.modifyprogid == null)
            obj.modifyprogid = " ";
        if (obj.lockid == 0)
            obj.lockid = 0;
    }

    /**
     * Refuses with YCP0440 when suppressHistory(ctx, "insert") is true, then fills housekeeping
     * fields and defaults, runs the before-insert extensions, which see the filled entity, and
     * only then binds and executes. Exactly one inserted row is required, else YFC0011 carries the
     * statement text. The after-insert extensions run only when nothing was thrown.
     */
    public void insertNoKeyGen(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase aDBObject)
            throws com.pelmevel.yfc.dblayer.YFCDBException {
        if (suppressHistory(ctx, "insert"))
            throw new com.pelmevel.yfc.util.YFCException("YCP0440");
        preInsert(ctx, aDBObject);

        if (!DISABLE_EXTENSIONS) {
            com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_INSERT, aDBObject);
        }
        String insertStmt = this.getInsertPreparedStatementString();
        startTimer("YFS_Entitlement_Rule_HdrDBHome.insert");
        // The log text is built before execution; when that returned null, a second call with true
        // builds one inside the catch, so the failing SQL can be attached to the exception.
        String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
        java.sql.PreparedStatement pstmt = null;
        try {
            pstmt = prepareCall(ctx, insertStmt);
            setValuesOnInsertPreparedStatement(pstmt, aDBObject);
            // A row count other than 1 is treated as a failure even though the driver raised no
            // SQLException.
            int rc = pstmt.executeUpdate();
            if (rc != 1) {
                com.pelmevel.yfc.util.YFCException yex = new com.pelmevel.yfc.util.YFCException("YFC0011");
                yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + insertStmt + "]");
                throw yex;
            }
            // Change flags are reset and postInsert runs only after the row count check passes.
            resetFlagsPostInsert(aDBObject);
            postInsert(ctx, aDBObject);
        } catch (java.sql.SQLException ex) {
            // SQL errors are converted into a YFCDBException for the database type and table,
            // carrying the logged statement.
            com.pelmevel.yfc.dblayer.YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            if (sqlLog == null)
                sqlLog = this.sqlLogForInsertNoKeyGen(aDBObject, true);
            dbex.setSqlStatement(sqlLog);
            throw dbex;
        } finally {
            // finally ends the timer and closes the statement on success and failure alike.
            endTimer("YFS_Entitlement_Rule_HdrDBHome.insert", insertStmt);
            closeStatement(pstmt);
        }

        if (!DISABLE_EXTENSIONS) {
            com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_INSERT, aDBObject);
        }
    }

    /**
     * Builds a readable copy of the insert with the values quoted inline, for the SQL log. Void
     * dates and timestamps appear as the null date or null timestamp text, and LOCKID is written
     * unquoted.
     */
    protected String getSQLLogForInsertNoKeyGen(com.pelmevel.yfc.dblayer.YFCEntity entity) {
        YFS_Entitlement_Rule_HdrBase aDBObject = (YFS_Entitlement_Rule_HdrBase) entity;
        StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName())
                .append("(ENTITLEMENT_RULE_HDR_KEY,ORGANIZATION_CODE,PURPOSE,ENTITLEMENT_RULE_HDR_ID,DESCRIPTION,EFFECTIVE_FROM_DATE,EFFECTIVE_TO_DATE,START_WITH_ALL_CATALOG_ITEMS,"
                        + "CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,LOCKID) values");
        istmt.append(" ( ");
        istmt.append("'").append(fixDBStringForPS(aDBObject.entitlement_Rule_Hdr_Key)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.organization_Code)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.purpose)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.entitlement_Rule_Hdr_Id)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.description)).append("'");
        istmt.append(",").append("'").append(com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.effective_From_Date) ? YDate.getNullDate().getString() : aDBObject.effective_From_Date.getString()).append("'");
        istmt.append(",").append("'").append(com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.effective_To_Date) ? YDate.getNullDate().getString() : aDBObject.effective_To_Date.getString()).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.start_With_All_Catalog_Items)).append("'");
        istmt.append(",").append("'").append(com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.createts) ? YTimestamp.getNullTimestamp().getString() : aDBObject.createts.getString()).append("'");
        istmt.append(",").append("'").append(com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.modifyts) ? YTimestamp.getNullTimestamp().getString() : aDBObject.modifyts.getString()).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
        istmt.append(",").append(aDBObject.lockid);
        istmt.append("  ) ");
        return istmt.toString();
    }

    /**
     * Fifteen placeholders, in the column order setValuesOnInsertPreparedStatement binds and the
     * loaded-bit indices follow; a column added here must be added there at the same position.
     */
    protected String getInsertPreparedStatementString() {
        String insertStmt = "INSERT  " + getSQLComment() + "  INTO " + getTableName()
                + "(ENTITLEMENT_RULE_HDR_KEY,ORGANIZATION_CODE,PURPOSE,ENTITLEMENT_RULE_HDR_ID,DESCRIPTION,EFFECTIVE_FROM_DATE,EFFECTIVE_TO_DATE,START_WITH_ALL_CATALOG_ITEMS,"
                + "CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,LOCKID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        return insertStmt;
    }

    /**
     * Prepares the same insert text through prepareCall, for callers that bind values themselves.
     */
    protected java.sql.PreparedStatement getPreparedStatementForInsert(com.pelmevel.yfc.dblayer.YFCDBContext ctx) throws java.sql.SQLException {
        String insertStmt = getInsertPreparedStatementString();
        return prepareCall(ctx, insertStmt);
    }

    /**
     * An audit id keeps its value only when its change flag is set and the value is not void;
     * otherwise the context's user or program id is used. Flags 10 to 13 are createuserid,
     * modifyuserid, createprogid and modifyprogid. LOCKID always starts at 0 for a new row.
     */
    private void setDBHouseKeepingFieldsForInsert(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase aDBObject) {
        if ((!aDBObject.flags.get(11)) || com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.modifyuserid))
            aDBObject.setModifyuserid(ctx.getUserID());
        if ((!aDBObject.flags.get(10)) || com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.createuserid))
            aDBObject.setCreateuserid(ctx.getUserID());
        if ((!aDBObject.flags.get(13)) || com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.modifyprogid))
            aDBObject.setModifyprogid(ctx.getProgID());
        if ((!aDBObject.flags.get(12)) || com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.createprogid))
            aDBObject.setCreateprogid(ctx.getProgID());
        aDBObject.setLockid(0L);
    }

    /**
     * Housekeeping runs before setDefaults, so the user and program ids come from the context
     * before any remaining null is replaced with a space.
     */
    private void preInsert(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase aDBObject) {
        setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
        setDefaults(ctx, aDBObject);
        setStringDefaults(aDBObject);
        setNumberDefaults(aDBObject);
    }

    /**
     * Batch inserts get the same key generation and field filling as insert, without the insert
     * extension points raised in insertNoKeyGen.
     */
    protected void preBatchInsert(com.pelmevel.yfc.dblayer.YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
        YFS_Entitlement_Rule_HdrBase aDBObject = (YFS_Entitlement_Rule_HdrBase) entity;
        processKeyForInsert(ctx, aDBObject);
        preInsert(ctx, aDBObject);
    }

    /**
     * Binds parameters 1 to 15 in the column order of getInsertPreparedStatementString. Null
     * nullable strings and void effective dates become SQL NULL, while void createts and modifyts
     * are stored as the null-timestamp value rather than NULL.
     */
    protected void setValuesOnInsertPreparedStatement(java.sql.PreparedStatement pstmt, com.pelmevel.yfc.dblayer.YFCEntity entity)
            throws java.sql.SQLException {
        YFS_Entitlement_Rule_HdrBase aDBObject = (YFS_Entitlement_Rule_HdrBase) entity;
        // These strings were already defaulted to a space by preInsert, so they are bound without
        // a null check.
        pstmt.setString(1, fixDBStringForPS(aDBObject.entitlement_Rule_Hdr_Key, false));
        pstmt.setString(2, fixDBStringForPS(aDBObject.organization_Code, false));
        if (aDBObject.purpose == null) {
            pstmt.setNull(3, Types.VARCHAR);
        } else {
            pstmt.setString(3, fixDBStringForPS(aDBObject.purpose, false));
        }
        pstmt.setString(4, fixDBStringForPS(aDBObject.entitlement_Rule_Hdr_Id, false));
        if (aDBObject.description == null) {
            pstmt.setNull(5, Types.VARCHAR);
        } else {
            pstmt.setString(5, fixDBStringForPS(aDBObject.description, false));
        }
        if (com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.effective_From_Date)) {
            pstmt.setNull(6, Types.TIMESTAMP);
        } else {
            pstmt.setTimestamp(6, new java.sql.Timestamp(aDBObject.effective_From_Date.getTime()));
        }
        if (com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.effective_To_Date)) {
            pstmt.setNull(7, Types.TIMESTAMP);
        } else {
            pstmt.setTimestamp(7, new java.sql.Timestamp(aDBObject.effective_To_Date.getTime()));
        }
        if (aDBObject.start_With_All_Catalog_Items == null) {
            pstmt.setNull(8, Types.VARCHAR);
        } else {
            pstmt.setString(8, fixDBStringForPS(aDBObject.start_With_All_Catalog_Items, false));
        }
        if (com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.createts)) {
            pstmt.setTimestamp(9, new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
        } else {
            pstmt.setTimestamp(9, new java.sql.Timestamp(aDBObject.createts.getTime()));
        }
        if (com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.modifyts)) {
            pstmt.setTimestamp(10, new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
        } else {
            pstmt.setTimestamp(10, new java.sql.Timestamp(aDBObject.modifyts.getTime()));
        }
        pstmt.setString(11, fixDBStringForPS(aDBObject.createuserid, false));
        pstmt.setString(12, fixDBStringForPS(aDBObject.modifyuserid, false));
        pstmt.setString(13, fixDBStringForPS(aDBObject.createprogid, false));
        pstmt.setString(14, fixDBStringForPS(aDBObject.modifyprogid, false));
        // LOCKID is the last parameter and is 0 for rows filled by preInsert.
        pstmt.setLong(15, aDBObject.lockid);
    }

    /**
     * Fills only missing create and modify stamps with the database date, through the setters;
     * existing values are kept.
     */
    protected void setDBDates(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase obj) {
        if (obj.createts == null) {
            obj.setCreatets(com.pelmevel.yfc.date.YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        }
        if (obj.modifyts == null) {
            obj.setModifyts(com.pelmevel.yfc.date.YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        }
    }

    /**
     * The string half of setDefaults: the same columns get a single space in place of null.
     */
    protected void setStringDefaults(YFS_Entitlement_Rule_HdrBase obj) {
        if (obj.entitlement_Rule_Hdr_Key == null) {
            obj.entitlement_Rule_Hdr_Key = " ";
        }
        if (obj.organization_Code == null) {
            obj.organization_Code = " ";
        }
        if (obj.entitlement_Rule_Hdr_Id == null) {
            obj.entitlement_Rule_Hdr_Id = " ";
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

    protected void setNumberDefaults(YFS_Entitlement_Rule_HdrBase obj) {
    }

    /**
     * Saves the header, then its children. The two progress flags stop re-entry when a child save
     * leads back to this header, and updateInProgress is cleared in finally even on failure. A new
     * record is inserted and an existing one updated; then every detail and assignment in the
     * lists gets this header's key and is saved, and the children in the deleted lists are
     * deleted.
     */
    public void updateRecursive(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase obj) throws com.pelmevel.yfc.dblayer.YFCDBException {
        if (obj.updateInProgress || obj.updateHangoffInProgress)
            return;
        try {
            obj.updateInProgress = true;
            // isNewRecord decides between insert and update; entities read by getObjectFromRS are
            // marked not new and take the update path.
            if (obj.isNewRecord()) {
                obj.setDBContext(ctx);
                obj.insert();
            } else {
                if (obj.getDBContext() == null) {
                    obj.setDBContext(ctx);
                }
                obj.update();
            }
            if (obj.EntitlementRuleDetailList != null) {
                Iterator i = obj.EntitlementRuleDetailList.iterator();
                YFS_Entitlement_Rule_Dtl cobj = null;
                while (i.hasNext()) {
                    cobj = (YFS_Entitlement_Rule_Dtl) i.next();
                    // The key is copied after the header's own save, because insert generates the
                    // key for a new header and the children must carry it.
                    cobj.setEntitlement_Rule_Hdr_Key(obj.getEntitlement_Rule_Hdr_Key());
                    cobj.updateRecursive();
                }
            }
            if (obj.getDeletedEntitlementRuleDetailList() != null) {
                Iterator i = obj.getDeletedEntitlementRuleDetailList().iterator();
                YFS_Entitlement_Rule_Dtl cobj = null;
                while (i.hasNext()) {
                    cobj = (YFS_Entitlement_Rule_Dtl) i.next();
                    // Each deleted child takes the header's cascade-validation setting before its
                    // own recursive delete.
                    cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
                    try {
                        cobj.deleteRecursive();
                    } catch (com.pelmevel.yfc.util.YFCException ex) {
                        // YFC0010 is what a delete raises when its statement does not remove
                        // exactly one row, for instance a child that is already gone; it is
                        // ignored so the rest of the list proceeds, while any other error stops
                        // the save.
                        if ("YFC0010".equals(ex.getLastErrorCode()))
                            ;
                        else
                            throw ex;
                    }
                }
            }
            if (obj.EntitlementRuleAssignmentList != null) {
                Iterator i = obj.EntitlementRuleAssignmentList.iterator();
                YFS_Entitle_Rule_Assignment cobj = null;
                while (i.hasNext()) {
                    cobj = (YFS_Entitle_Rule_Assignment) i.next();
                    cobj.setEntitlement_Rule_Hdr_Key(obj.getEntitlement_Rule_Hdr_Key());
                    cobj.updateRecursive();
                }
            }
            if (obj.getDeletedEntitlementRuleAssignmentList() != null) {
                Iterator i = obj.getDeletedEntitlementRuleAssignmentList().iterator();
                YFS_Entitle_Rule_Assignment cobj = null;
                while (i.hasNext()) {
                    cobj = (YFS_Entitle_Rule_Assignment) i.next();
                    cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
                    try {
                        cobj.deleteRecursive();
                    } catch (com.pelmevel.yfc.util.YFCException ex) {
                        if ("YFC0010".equals(ex.getLastErrorCode()))
                            ;
                        else
                            throw ex;
                    }
                }
            }
        } finally {
            obj.updateInProgress = false;
        }
    }

    /**
     * Passes a null new lock so update derives the next value from getNextLockId.
     */
    final void basicUpdate(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase aDBObject)
            throws com.pelmevel.yfc.dblayer.YFCDBException {
        update(ctx, aDBObject, null);
    }

    /**
     * Does nothing for a null or unchanged entity. Setting lockid to -1 drops the LOCKID test from
     * the WHERE clause, so the row is updated by key whatever its current lock value.
     */
    public void updateNoCheck(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {
        if (aDBObject == null || aDBObject.hasChanged() == false) {
            return;
        }
        aDBObject.setLockid(-1L);
        update(ctx, aDBObject, null);
    }

    /**
     * Uses the lock as it was loaded for the WHERE test and the current lock as the value to
     * write. Example: loaded with 3 and since set to 7, the statement runs WHERE LOCKID = 3 and
     * sets LOCKID to 7. With no recorded old value, -1 drops the test and the current value is
     * still written.
     */
    public void updateWithLockid(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {
        if (aDBObject == null || aDBObject.hasChanged() == false) {
            return;
        }
        Long oldLockid = (Long) aDBObject.getOldValue("Lockid");
        Long newLockid = aDBObject.getLockid();
        if (oldLockid == null) {
            aDBObject.setLockid(-1L);
        } else {
            aDBObject.setLockid(oldLockid);
        }
        update(ctx, aDBObject, newLockid);
    }

    /**
     * Casts to the base entity type; any other entity class raises ClassCastException.
     */
    public void update(com.pelmevel.yfc.dblayer.YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {
        update(ctx, (YFS_Entitlement_Rule_HdrBase) aDBObject);
    }

    /**
     * Sets the context only when the entity has none, then updates with a derived lock through
     * basicUpdate.
     */
    public void update(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {
        if (aDBObject.getDBContext() == null)
            aDBObject.setDBContext(ctx);
        basicUpdate(ctx, aDBObject);
    }

    /**
     * Core keyed update. Refuses with YCP0441 when suppressHistory(ctx, "update") is true. An
     * unchanged entity returns before any SQL, audit or extension. Modify stamps are set before
     * the data-security and before-update extensions, so those extensions see the final values.
     */
    final void update(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase aDBObject, Long newLockid)
            throws com.pelmevel.yfc.dblayer.YFCDBException {
        if (suppressHistory(ctx, "update"))
            throw new com.pelmevel.yfc.util.YFCException("YCP0441");
        updateHangoffRecursive(ctx, aDBObject);
        if (aDBObject == null || aDBObject.hasChanged() == false) {
            return;
        }
        aDBObject.setModifyprogid(ctx.getProgID());
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        if (!DISABLE_EXTENSIONS) {
            invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
            com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_UPDATE, aDBObject);
        }
        // A lockid of -1 means no optimistic check: the WHERE clause then tests only the key.
        boolean lockidCheck = !(aDBObject.getLockid() == -1);
        StringBuffer updclause = new StringBuffer();
        StringBuffer updclauseLog = new StringBuffer();
        // getPreparedStatementForUpdate fills both buffers starting with a comma; deleting the
        // first character removes the comma before the first column.
        getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);
        updclause.deleteCharAt(0);
        updclause.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
        updclause.append(" WHERE ");
        updclauseLog.deleteCharAt(0);
        updclauseLog.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
        updclauseLog.append(" WHERE ");
        // Example: with change flags 2, 9, 11 and 13 set and lockid not -1, the text reads "update
        // ... set PURPOSE = ? ,MODIFYTS = ? ,MODIFYUSERID = ? ,MODIFYPROGID = ? ,LOCKID = ?  WHERE
        // LOCKID = ?  AND ENTITLEMENT_RULE_HDR_KEY= ?" and takes seven parameters.
        if (lockidCheck) {
            updclause.append(" LOCKID = ? ");
            updclause.append(" AND ");
            updclauseLog.append(" LOCKID = ? ");
            updclauseLog.append(" AND ");
        }
        updclause.append("ENTITLEMENT_RULE_HDR_KEY").append("= ? ");
        updclauseLog.append("ENTITLEMENT_RULE_HDR_KEY").append("= ? ");
        String updateLog = updclauseLog.toString();
        startTimer("YFS_Entitlement_Rule_HdrDBHome.update");
        // The logged text holds the values inline, while the executed text holds placeholders.
        sqlLog(updateLog);
        java.sql.PreparedStatement pstmt = null;
        try {
            pstmt = prepareCall(ctx, updclause.toString());
            // Parameters are bound under exactly the conditions, and in the order, that
            // getPreparedStatementForUpdate used to add placeholders; changing a condition in one
            // place and not the other shifts every later parameter. CREATETS, CREATEUSERID and
            // CREATEPROGID are never written by this update.
            int paramIndex = 1;
            if (aDBObject.flags.get(1) && (aDBObject.organization_Code != null)) {
                pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.organization_Code, false));
                paramIndex++;
            }
            // Nullable strings are bound as SQL NULL when null; the organization and rule id
            // columns above are skipped entirely when null.
            if (aDBObject.flags.get(2)) {
                if (aDBObject.purpose == null) {
                    pstmt.setNull(paramIndex, Types.VARCHAR);
                } else {
                    pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.purpose, false));
                }
                paramIndex++;
            }
            if (aDBObject.flags.get(3) && (aDBObject.entitlement_Rule_Hdr_Id != null)) {
                pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.entitlement_Rule_Hdr_Id, false));
                paramIndex++;
            }
            if (aDBObject.flags.get(4)) {
                if (aDBObject.description == null) {
                    pstmt.setNull(paramIndex, Types.VARCHAR);
                } else {
                    pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.description, false));
                }
                paramIndex++;
            }
            // A void effective date is written as SQL NULL, not as the null-date value.
            if (aDBObject.flags.get(5)) {
                if (com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.effective_From_Date)) {
                    pstmt.setNull(paramIndex, Types.TIMESTAMP);
                    paramIndex++;
                } else {
                    pstmt.setTimestamp(paramIndex, new java.sql.Timestamp(aDBObject.effective_From_Date.getTime()));
                    paramIndex++;
                }
            }
            if (aDBObject.flags.get(6)) {
                if (com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.effective_To_Date)) {
                    pstmt.setNull(paramIndex, Types.TIMESTAMP);
                    paramIndex++;
                } else {
                    pstmt.setTimestamp(paramIndex, new java.sql.Timestamp(aDBObject.effective_To_Date.getTime()));
                    paramIndex++;
                }
            }
            if (aDBObject.flags.get(7)) {
                if (aDBObject.start_With_All_Catalog_Items == null) {
                    pstmt.setNull(paramIndex, Types.VARCHAR);
                } else {
                    pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.start_With_All_Catalog_Items, false));
                }
                paramIndex++;
            }
            // Flag 9 with a null modifyts added no placeholder, so nothing is bound; a non-null
            // but void modifyts is written as the null-timestamp value.
            if (aDBObject.flags.get(9)) {
                if (com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.modifyts)) {
                    if (aDBObject.modifyts != null) {
                        pstmt.setTimestamp(paramIndex, new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
                        paramIndex++;
                    }
                } else {
                    pstmt.setTimestamp(paramIndex, new java.sql.Timestamp(aDBObject.modifyts.getTime()));
                    paramIndex++;
                }
            }
            if (aDBObject.flags.get(11) && (aDBObject.modifyuserid != null)) {
                pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid, false));
                paramIndex++;
            }
            if (aDBObject.flags.get(13) && (aDBObject.modifyprogid != null)) {
                pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid, false));
                paramIndex++;
            }
            // The new lock is the value passed by updateWithLockid, or else getNextLockId of the
            // current one. It fills the SET placeholder; the current lockid then fills the WHERE
            // test, and the key comes last.
            long lock = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
            pstmt.setLong(paramIndex, lock);
            paramIndex++;
            aDBObject.fireLockIdChange(lock);
            if (lockidCheck)
                pstmt.setLong(paramIndex++, aDBObject.lockid);
            setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.entitlement_Rule_Hdr_Key, false, true);
            int euRetVal = pstmt.executeUpdate();
            // A count other than one means no row had this key or, with the lock test on, LOCKID
            // no longer matched the loaded value; YFC0009 carries the logged statement.
            if (euRetVal != 1) {
                com.pelmevel.yfc.util.YFCException yex = new com.pelmevel.yfc.util.YFCException("YFC0009");
                yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + updateLog + "]");
                throw yex;
            }
            // Only after success are the change flags cleared and the new lock stored, so the next
            // update tests against the value just written.
            aDBObject.setFlags(false);
            aDBObject.lockid = lock;
        } catch (java.sql.SQLException ex) {
            com.pelmevel.yfc.dblayer.YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            dbex.setSqlStatement(updateLog);
            throw dbex;
        } finally {
            endTimer("YFS_Entitlement_Rule_HdrDBHome.update", updateLog);
            closeStatement(pstmt);
        }

        // An audit record is written after the row update; any failure there is wrapped in a
        // YFCException.
        try {
            YFCAuditHandler oAuditHandler = YFCAuditHandler.getInstance();
            oAuditHandler.createAuditForUpdatedRecord(ctx, aDBObject, getTableCode());
        } catch (Exception e) {
            throw new YFCException(e);
        }

        // The after-update extensions run last, only when the statement and the audit both
        // succeeded.
        if (!DISABLE_EXTENSIONS) {
            com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_UPDATE, aDBObject);
        }
    }

    /**
     * Without forceLockid every matched row gets LOCKID = LOCKID + 1.
     */
    public int updateWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase aDBObject,
            com.pelmevel.yfc.dblayer.PLTQueryBuilder pltQryBuilder) throws com.pelmevel.yfc.dblayer.YFCDBException {
        return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
    }

    /**
     * Writes the changed columns to every row the builder matches and returns the number updated.
     * A void builder leaves no WHERE clause, so every row of the table is updated. Column values
     * are written into the text as quoted literals through fixDBString, and only the builder's own
     * values are bound. No audit record or EP_ extension point is raised, and the row count is not
     * checked.
     */
    public int updateWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase aDBObject,
            com.pelmevel.yfc.dblayer.PLTQueryBuilder pltQryBuilder, boolean forceLockid) throws com.pelmevel.yfc.dblayer.YFCDBException {
        if (suppressHistory(ctx, "updateWithWhere"))
            throw new com.pelmevel.yfc.util.YFCException("YCP0441");
        // The builder is cloned first, so the data-security extension can change the copy without
        // touching the caller's builder.
        if (pltQryBuilder != null) {
            pltQryBuilder = pltQryBuilder.clone();
        }
        updateHangoffRecursive(ctx, aDBObject);
        // An unchanged entity returns 0 without running any SQL.
        if (aDBObject == null || aDBObject.hasChanged() == false) {
            return 0;
        }
        aDBObject.setModifyprogid(ctx.getProgID());
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        if (!DISABLE_EXTENSIONS) {
            invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
        }

        boolean lockidCheck = !(aDBObject.getLockid() == -1);
        StringBuffer updclause = new StringBuffer();
        List clobList = null;
        List blobList = null;
        int euRetVal = 0;

        if (aDBObject.flags.get(1) && (aDBObject.organization_Code != null)) {
            updclause.append(",").append("ORGANIZATION_CODE").append(" = ");
            updclause.append('\'');
            // An empty organization code is written as a single space, the same placeholder
            // setDefaults uses for these columns on insert.
            if (aDBObject.organization_Code.length() != 0) {
                updclause.append(fixDBString(aDBObject.organization_Code, false));
            } else {
                updclause.append(' ');
            }
            updclause.append('\'');
        }
        // Nullable columns write the SQL keyword null when the value is null instead of an empty
        // quoted string.
        if (aDBObject.flags.get(2)) {
            updclause.append(",").append("PURPOSE").append(" = ");
            if (aDBObject.purpose == null) {
                updclause.append(" null ");
            } else {
                updclause.append('\'');
                updclause.append(fixDBString(aDBObject.purpose, false));
                updclause.append('\'');
            }
        }
        if (aDBObject.flags.get(3) && (aDBObject.entitlement_Rule_Hdr_Id != null)) {
            updclause.append(",").append("ENTITLEMENT_RULE_HDR_ID").append(" = ");
            updclause.append('\'');
            if (aDBObject.entitlement_Rule_Hdr_Id.length() != 0) {
                updclause.append(fixDBString(aDBObject.entitlement_Rule_Hdr_Id, false));
            } else {
                updclause.append(' ');
            }
            updclause.append('\'');
        }
        if (aDBObject.flags.get(4)) {
            updclause.append(",").append("DESCRIPTION").append(" = ");
            if (aDBObject.description == null) {
                updclause.append(" null ");
            } else {
                updclause.append('\'');
                updclause.append(fixDBString(aDBObject.description, false));
                updclause.append('\'');
            }
        }
        // Dates are written as text through formatTimestamp, and a void date becomes null.
        if (aDBObject.flags.get(5)) {
            updclause.append(",").append("EFFECTIVE_FROM_DATE").append(" = ");
            if (com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.effective_From_Date)) {
                updclause.append(" null ");
            } else {
                updclause.append(formatTimestamp(aDBObject.effective_From_Date));
            }
        }
        if (aDBObject.flags.get(6)) {
            updclause.append(",").append("EFFECTIVE_TO_DATE").append(" = ");
            if (com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.effective_To_Date)) {
                updclause.append(" null ");
            } else {
                updclause.append(formatTimestamp(aDBObject.effective_To_Date));
            }
        }
        if (aDBObject.flags.get(7)) {
            updclause.append(",").append("START_WITH_ALL_CATALOG_ITEMS").append(" = ");
            if (aDBObject.start_With_All_Catalog_Items == null) {
                updclause.append(" null ");
            } else {
                updclause.append('\'');
                updclause.append(fixDBString(aDBObject.start_With_All_Catalog_Items, false));
                updclause.append('\'');
            }
        }
        // MODIFYTS is written only when flagged and not null.
        if (aDBObject.flags.get(9) && (aDBObject.modifyts != null)) {
            updclause.append(",").append("MODIFYTS").append(" = ");
            updclause.append(formatTimestamp(aDBObject.modifyts));
        }
        if (aDBObject.flags.get(11) && (aDBObject.modifyuserid != null)) {
            updclause.append(",").append("MODIFYUSERID").append(" = ");
            updclause.append('\'');
            if (aDBObject.modifyuserid.length() != 0) {
                updclause.append(fixDBString(aDBObject.modifyuserid, false));
            } else {
                updclause.append(' ');
            }
            updclause.append('\'');
        }
        if (aDBObject.flags.get(13) && (aDBObject.modifyprogid != null)) {
            updclause.append(",").append("MODIFYPROGID").append(" = ");
            updclause.append('\'');
            if (aDBObject.modifyprogid.length() != 0) {
                updclause.append(fixDBString(aDBObject.modifyprogid, false));
            } else {
                updclause.append(' ');
            }
            updclause.append('\'');
        }
        // With forceLockid, LOCKID is set to the entity's value only when its flag 14 is set and
        // left alone otherwise; without it, each row's own LOCKID goes up by one, so rows keep
        // their own lock sequences.
        if (forceLockid) {
            if (aDBObject.flags.get(14)) {
                updclause.append(",").append("LOCKID").append(" = ");
                updclause.append(aDBObject.lockid);
            }
        } else {
            updclause.append(",").append("LOCKID").append(" = ").append("LOCKID + 1");
        }
        // Removes the comma in front of the first SET item, as in update; at least the LOCKID item
        // is present unless forceLockid is true and flag 14 is off.
        updclause.deleteCharAt(0);
        updclause.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
        // whereText turns the builder's where clause into the WHERE part of the statement.
        if (!com.pelmevel.yfc.util.YFCCommon.isVoid(pltQryBuilder))
            updclause.append(whereText(pltQryBuilder.getWhereClause()));
        startTimer("YFS_Entitlement_Rule_HdrDBHome.update");
        sqlLog(updclause);
        java.sql.PreparedStatement pstmt = null;
        try {
            pstmt = prepareCall(ctx, updclause.toString());
            if (!com.pelmevel.yfc.util.YFCCommon.isVoid(pltQryBuilder)) {
                // Only the builder's values are bound; the SET values are already in the text.
                super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
            }
            euRetVal = pstmt.executeUpdate();
            // Change flags are cleared once the statement runs, whatever number of rows it
            // matched.
            aDBObject.setFlags(false);
        } catch (java.sql.SQLException ex) {
            com.pelmevel.yfc.dblayer.YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            dbex.setSqlStatement(updclause.toString());
            throw dbex;
        } finally {
            endTimer("YFS_Entitlement_Rule_HdrDBHome.update", updclause.toString());
            closeStatement(pstmt);
        }
        return euRetVal;
    }

    /**
     * lockid -1 removes the LOCKID test, so the row is deleted by key alone. Calling the
     * three-argument delete directly also skips basicDelete, so the beforeDelete data-security
     * extension is not invoked.
     */
    public void deleteNoCheck(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {
        aDBObject.setLockid(-1L);
        delete(ctx, aDBObject, true);
    }

    public void delete(com.pelmevel.yfc.dblayer.YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {
        delete(ctx, (YFS_Entitlement_Rule_HdrBase) aDBObject);
    }

    /**
     * Sets the context only when the entity has none, then deletes through basicDelete with its
     * data-security step.
     */
    public void delete(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase aDBObject) {
        if (aDBObject.getDBContext() == null)
            aDBObject.setDBContext(ctx);
        basicDelete(ctx, aDBObject);
    }

    /**
     * Deletes one row by key, with a LOCKID test unless lockid is -1. Refuses with YCP0442 when
     * suppressHistory(ctx, "delete") is true, before any SQL runs. A row count other than one
     * raises YFC0010, which the recursive deletes of children tolerate. After success an audit
     * record is written and the after-delete extensions run.
     */
    public void delete(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase aDBObject, boolean bDeleteHangoff) {
        StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
        if (suppressHistory(ctx, "delete"))
            throw new com.pelmevel.yfc.util.YFCException("YCP0442");

        if (!DISABLE_EXTENSIONS) {
            com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_DELETE, aDBObject);
        }
        // Example: lockid 5 gives "DELETE ...  FROM YFS_ENTITLEMENT_RULE_HDR WHERE  LOCKID = ?
        // AND ENTITLEMENT_RULE_HDR_KEY= ?" with 5 and the key bound in that order.
        boolean lockidCheck = !(aDBObject.getLockid() == -1);
        if (lockidCheck) {
            deleteStmt.append(" LOCKID = ? ");
            deleteStmt.append(" AND ");
        }
        deleteStmt.append("ENTITLEMENT_RULE_HDR_KEY").append("= ? ");
        java.sql.PreparedStatement stmt = null;
        try {
            startTimer("YFS_Entitlement_Rule_HdrDBHome.delete");
            sqlLog(deleteStmt);
            stmt = prepareCall(ctx, deleteStmt.toString());
            int parameterIndex = 1;
            if (lockidCheck) {
                stmt.setLong(parameterIndex++, aDBObject.getLockid());
            }
            // The key is bound last, matching its place at the end of the WHERE clause.
            setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.entitlement_Rule_Hdr_Key, false, true);
            if (stmt.executeUpdate() != 1) {
                YFCException yex = new YFCException("YFC0010");
                yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
                throw yex;
            }
        } catch (java.sql.SQLException ex) {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            dbex.setSqlStatement(deleteStmt.toString());
            throw dbex;
        } finally {
            endTimer("YFS_Entitlement_Rule_HdrDBHome.delete", deleteStmt.toString());
            closeStatement(stmt);
        }

        try {
            YFCAuditHandler oAuditHandler = YFCAuditHandler.getInstance();
            // The audit record is written after the row is gone, and any failure there is wrapped
            // in a YFCException.
            oAuditHandler.createAuditForDeletedRecord(ctx, aDBObject, getTableCode());
        } catch (Exception e) {
            throw new YFCException(e);
        }

        if (!DISABLE_EXTENSIONS) {
            com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_DELETE, aDBObject);
        }
    }

    /**
     * Deletes every row the builder matches and returns the count. The builder is cloned so
     * data-security changes stay on the copy, and a void builder leaves no WHERE clause, so every
     * row is deleted. suppressHistory is checked after the text is built but before execution. No
     * audit record or EP_ extension point is raised.
     */
    public int deleteWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext ctx, com.pelmevel.yfc.dblayer.PLTQueryBuilder pltQryBuilder) {
        if (pltQryBuilder != null) {
            pltQryBuilder = pltQryBuilder.clone();
        }
        if (!DISABLE_EXTENSIONS) {
            invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
        }

        StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
        deleteStmt.append(" ");//append a space
        if (!com.pelmevel.yfc.util.YFCCommon.isVoid(pltQryBuilder))
            deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
        if (suppressHistory(ctx, "deleteWithWhere"))
            throw new com.pelmevel.yfc.util.YFCException("YCP0442");

        java.sql.PreparedStatement pstmt = null;
        int euRetVal = 0;
        try {
            startTimer("YFS_Entitlement_Rule_HdrDBHome.delete");
            sqlLog(deleteStmt);
            pstmt = prepareCall(ctx, deleteStmt.toString());
            if (!com.pelmevel.yfc.util.YFCCommon.isVoid(pltQryBuilder)) {
                // Only the builder's values are bound; the table name and WHERE text are already
                // in the statement.
                super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
            }
            euRetVal = pstmt.executeUpdate();
        } catch (java.sql.SQLException ex) {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            dbex.setSqlStatement(deleteStmt.toString());
            throw dbex;
        } finally {
            endTimer("YFS_Entitlement_Rule_HdrDBHome.delete", deleteStmt.toString());
            closeStatement(pstmt);
        }
        return euRetVal;
    }

    /**
     * Runs the beforeDelete data-security extension, then the keyed delete.
     */
    final void basicDelete(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {
        if (!DISABLE_EXTENSIONS) {
            invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
        }
        delete(ctx, aDBObject, true);
    }

    /**
     * Deletes by key like delete but without basicDelete's data-security step.
     */
    public void purge(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase aDBObject) {
        delete(ctx, aDBObject, false);
    }

    /**
     * Deletes children before the header, details first and then assignments, so the header row
     * goes last. A child delete that fails with YFC0010 is ignored; any other error stops
     * everything before the header is touched.
     */
    public void deleteRecursive(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase obj)
            throws com.pelmevel.yfc.dblayer.YFCDBException {
        try {
            // The list getters here are called without a null check, unlike the list fields in
            // updateRecursive.
            Iterator i = obj.getEntitlementRuleDetailList().iterator();
            YFS_Entitlement_Rule_Dtl cobj = null;
            while (i.hasNext()) {
                cobj = (YFS_Entitlement_Rule_Dtl) i.next();
                cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
                try {
                    cobj.deleteRecursive();
                } catch (com.pelmevel.yfc.util.YFCException ex) {
                    if ("YFC0010".equals(ex.getLastErrorCode()))
                        ;
                    else
                        throw ex;
                }
            }
            Iterator i1 = obj.getEntitlementRuleAssignmentList().iterator();
            YFS_Entitle_Rule_Assignment cobj1 = null;
            while (i1.hasNext()) {
                cobj1 = (YFS_Entitle_Rule_Assignment) i1.next();
                cobj1.setValidateDeleteCascade(obj.isValidateDeleteCascade());
                try {
                    cobj1.deleteRecursive();
                } catch (com.pelmevel.yfc.util.YFCException ex) {
                    if ("YFC0010".equals(ex.getLastErrorCode()))
                        ;
                    else
                        throw ex;
                }
            }
            // The context is set only when missing, so the header's own delete can run through
            // this home.
            if (obj.getDBContext() == null) {
                obj.setDBContext(ctx);
            }
            obj.delete();
        } catch (Throwable e) {
            throw e;
        }
    }

    public void resetCache(com.pelmevel.yfc.dblayer.YFCDBContext ctx) {
        return;
    }

    /**
     * Fills two buffers in step: updclause gets "COLUMN = ? " placeholders and updclauseLog the
     * same columns with literal values for the SQL log. Both start with a comma that update
     * removes. The conditions here must match the binding conditions in update exactly.
     */
    private void getPreparedStatementForUpdate(YFS_Entitlement_Rule_HdrBase aDBObject, Long newLockid, StringBuffer updclause, StringBuffer updclauseLog) {
        if (aDBObject.flags.get(1) && (aDBObject.organization_Code != null)) {
            updclause.append(",").append("ORGANIZATION_CODE").append(" = ? ");
            updclauseLog.append(",").append("ORGANIZATION_CODE").append(" = ");
            updclauseLog.append('\'');
            if (aDBObject.organization_Code.length() != 0) {
                updclauseLog.append(fixDBString(aDBObject.organization_Code, false));
            } else {
                updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
        }
        if (aDBObject.flags.get(2)) {
            updclause.append(",").append("PURPOSE").append(" = ? ");
            updclauseLog.append(",").append("PURPOSE").append(" = ");
            if (aDBObject.purpose == null) {
                updclauseLog.append(" null ");
            } else {
                updclauseLog.append('\'');
                updclauseLog.append(fixDBString(aDBObject.purpose, false));
                updclauseLog.append('\'');
            }
        }
        if (aDBObject.flags.get(3) && (aDBObject.entitlement_Rule_Hdr_Id != null)) {
            updclause.append(",").append("ENTITLEMENT_RULE_HDR_ID").append(" = ? ");
            updclauseLog.append(",").append("ENTITLEMENT_RULE_HDR_ID").append(" = ");
            updclauseLog.append('\'');
            if (aDBObject.entitlement_Rule_Hdr_Id.length() != 0) {
                updclauseLog.append(fixDBString(aDBObject.entitlement_Rule_Hdr_Id, false));
            } else {
                updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
        }
        if (aDBObject.flags.get(4)) {
            updclause.append(",").append("DESCRIPTION").append(" = ? ");
            updclauseLog.append(",").append("DESCRIPTION").append(" = ");
            if (aDBObject.description == null) {
                updclauseLog.append(" null ");
            } else {
                updclauseLog.append('\'');
                updclauseLog.append(fixDBString(aDBObject.description, false));
                updclauseLog.append('\'');
            }
        }
        if (aDBObject.flags.get(5)) {
            updclause.append(",").append("EFFECTIVE_FROM_DATE").append(" = ? ");
            updclauseLog.append(",").append("EFFECTIVE_FROM_DATE").append(" = ");
            if (com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.effective_From_Date)) {
                updclauseLog.append(" null ");
            } else {
                updclauseLog.append(formatTimestamp(aDBObject.effective_From_Date));
            }
        }
        if (aDBObject.flags.get(6)) {
            updclause.append(",").append("EFFECTIVE_TO_DATE").append(" = ? ");
            updclauseLog.append(",").append("EFFECTIVE_TO_DATE").append(" = ");
            if (com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.effective_To_Date)) {
                updclauseLog.append(" null ");
            } else {
                updclauseLog.append(formatTimestamp(aDBObject.effective_To_Date));
            }
        }
        if (aDBObject.flags.get(7)) {
            updclause.append(",").append("START_WITH_ALL_CATALOG_ITEMS").append(" = ? ");
            updclauseLog.append(",").append("START_WITH_ALL_CATALOG_ITEMS").append(" = ");
            if (aDBObject.start_With_All_Catalog_Items == null) {
                updclauseLog.append(" null ");
            } else {
                updclauseLog.append('\'');
                updclauseLog.append(fixDBString(aDBObject.start_With_All_Catalog_Items, false));
                updclauseLog.append('\'');
            }
        }
        if (aDBObject.flags.get(9) && (aDBObject.modifyts != null)) {
            updclause.append(",").append("MODIFYTS").append(" = ? ");
            updclauseLog.append(",").append("MODIFYTS").append(" = ");
            updclauseLog.append(formatTimestamp(aDBObject.modifyts));
        }
        if (aDBObject.flags.get(11) && (aDBObject.modifyuserid != null)) {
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
        if (aDBObject.flags.get(13) && (aDBObject.modifyprogid != null)) {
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
        // LOCKID is always set, so the SET list is never empty even when no other column changed.
        updclause.append(",").append("LOCKID").append(" = ").append("?").append(" ");
        // The log's new lock uses the same expression as update, so the logged and executed
        // statements show the same value.
        long lockTmp = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
        updclauseLog.append(",").append("LOCKID").append("=").append(Long.toString(lockTmp));
    }

    protected void updateHangoffRecursive(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase obj) throws com.pelmevel.yfc.dblayer.YFCDBException {
        if ((obj == null) || (obj.updateHangoffInProgress))
            return;
        try {
            obj.updateHangoffInProgress = true;
        } finally {
            obj.updateHangoffInProgress = false;
        }
    }

    public boolean isDataSecurityEnabled() {
        return true;
    }

    /**
     * Runs the batch add inside its own pool-resolver partition tagged with the table code, and
     * pops that partition by its id in finally even when the add fails.
     */
    public void addToBatch(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {
        String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");

        try {
            ctx.getPoolResolver().addFact("TableName", getTableCode());
            internal_addToBatch(ctx, aDBObject);
        } finally {
            ctx.getPoolResolver().popPartition(partitionId);
        }
    }

    /**
     * Queues one update of this entity in a JDBC batch kept on the context. The statement text is
     * also the map key, so entities with the same set of changed columns share one prepared
     * statement and one count. When the count reaches getBatchSize the batch runs and is cleared;
     * below that the rows stay queued in the helper stored back in the context map.
     */
    private void internal_addToBatch(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {
        int counter = this.getBatchSize(ctx);
        int count = 0;
        // Modify stamps are set before the statement text is built, so their columns are part of
        // both the text and the map key.
        aDBObject.setModifyprogid(ctx.getProgID());
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        String updstmt = getPreparedStatement(ctx, aDBObject);
        java.sql.PreparedStatement pstmt = null;
        java.util.Map batchUpdatemap = ctx.getMapForBatchUpdate();
        java.util.Map entityMap = (Map) batchUpdatemap.get(aDBObject.getTableName());
        // The first batch for this table starts a new map, which is stored into the context map at
        // the end.
        if (com.pelmevel.yfc.util.YFCCommon.isVoid(entityMap)) {
            entityMap = new HashMap();
        }
        // A helper found under the same text supplies the open statement and the rows already
        // queued on it.
        BatchHelper helper = (BatchHelper) entityMap.get(updstmt);
        if (!com.pelmevel.yfc.util.YFCCommon.isVoid(helper)) {
            count = helper.getCount();
            pstmt = helper.getPreparedStatement();
        } else {
            helper = new com.pelmevel.yfc.dblayer.BatchHelper();
        }
        // A newly prepared statement starts its count at zero.
        if (com.pelmevel.yfc.util.YFCCommon.isVoid(pstmt)) {
            try {
                count = 0;
                pstmt = prepareCall(ctx, updstmt);
            } catch (java.sql.SQLException ex) {
                com.pelmevel.yfc.dblayer.YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
                dbex.setSqlStatement(updstmt.toString());
                throw dbex;
            }
        }
        try {
            List clobList = null;
            List blobList = null;
            int flagCount = 0;

            // Binding follows getPreparedStatement's column order and conditions exactly. Unlike
            // update, the create stamps, flags 8, 10 and 12, are also written when flagged.
            if (aDBObject.flags.get(1) && (aDBObject.organization_Code != null)) {
                flagCount++;
                if (aDBObject.organization_Code.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.organization_Code, false, true);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }
            if (aDBObject.flags.get(2)) {
                flagCount++;
                if (aDBObject.purpose == null) {
                    pstmt.setString(flagCount, null);
                } else {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.purpose, false, false);
                }
            }
            if (aDBObject.flags.get(3) && (aDBObject.entitlement_Rule_Hdr_Id != null)) {
                flagCount++;
                if (aDBObject.entitlement_Rule_Hdr_Id.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.entitlement_Rule_Hdr_Id, false, true);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }
            if (aDBObject.flags.get(4)) {
                flagCount++;
                if (aDBObject.description == null) {
                    pstmt.setString(flagCount, null);
                } else {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.description, false, false);
                }
            }
            if (aDBObject.flags.get(5)) {
                flagCount++;
                if (com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.effective_From_Date)) {
                    pstmt.setString(flagCount, null);
                } else {
                    // setTimestamp accepts the YDate directly, so YDate is a java.sql.Timestamp
                    // subtype.
                    pstmt.setTimestamp(flagCount, aDBObject.effective_From_Date);
                }
            }
            if (aDBObject.flags.get(6)) {
                flagCount++;
                if (com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.effective_To_Date)) {
                    pstmt.setString(flagCount, null);
                } else {
                    pstmt.setTimestamp(flagCount, aDBObject.effective_To_Date);
                }
            }
            if (aDBObject.flags.get(7)) {
                flagCount++;
                if (aDBObject.start_With_All_Catalog_Items == null) {
                    pstmt.setString(flagCount, null);
                } else {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.start_With_All_Catalog_Items, false, true);
                }
            }
            if (aDBObject.flags.get(8) && (aDBObject.createts != null)) {
                flagCount++;
                pstmt.setTimestamp(flagCount, aDBObject.createts);
            }
            if (aDBObject.flags.get(9) && (aDBObject.modifyts != null)) {
                flagCount++;
                pstmt.setTimestamp(flagCount, aDBObject.modifyts);
            }
            if (aDBObject.flags.get(10) && (aDBObject.createuserid != null)) {
                flagCount++;
                if (aDBObject.createuserid.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false, false);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }
            if (aDBObject.flags.get(11) && (aDBObject.modifyuserid != null)) {
                flagCount++;
                if (aDBObject.modifyuserid.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }
            if (aDBObject.flags.get(12) && (aDBObject.createprogid != null)) {
                flagCount++;
                if (aDBObject.createprogid.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false, false);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }
            if (aDBObject.flags.get(13) && (aDBObject.modifyprogid != null)) {
                flagCount++;
                if (aDBObject.modifyprogid.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);
                } else {
                    pstmt.setString(flagCount, " ");
                }
            }
            // new lock id, then the WHERE key and current lock id
            long lock = getNextLockId(aDBObject.lockid);
            flagCount++;
            // The parameter order here, new lock, key, current lock, follows the WHERE order of
            // getPreparedStatement, where the key comes before the lock test.
            pstmt.setString(flagCount, Long.toString(lock));
            aDBObject.fireLockIdChange(lock);
            flagCount++;
            setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(), false, true);
            flagCount++;
            pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));
            pstmt.addBatch();
            count++;
            // Example: with a batch size of 3, the third queued row runs the batch and the count
            // returns to 0; the helper then saves 0, so the next row starts a fresh batch on the
            // same statement.
            if (counter == count) {
                pstmt.executeBatch();
                count = 0;
                pstmt.clearBatch();
            }
            helper.setCount(count);
            helper.setPreparedStatement(pstmt);
            // The helper is stored back under the statement text, and the table's map under the
            // table name, so the next add for this table finds them.
            entityMap.put(updstmt, helper);
            batchUpdatemap.put(aDBObject.getTableName(), entityMap);

        } catch (java.sql.SQLException ex) {
            com.pelmevel.yfc.dblayer.YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            dbex.setSqlStatement(pstmt.toString());
            throw dbex;
        }
    }

    /**
     * Builds the batch update text from the change flags, with the same columns
     * internal_addToBatch binds. Example: flags 2 and 9 give "update ... set PURPOSE = ? ,MODIFYTS
     * = ? ,LOCKID = ?  WHERE ENTITLEMENT_RULE_HDR_KEY= ? AND LOCKID= ?".
     */
    private String getPreparedStatement(com.pelmevel.yfc.dblayer.YFCDBContext ctx, YFS_Entitlement_Rule_HdrBase aDBObject) {
        java.sql.PreparedStatement pstmt = null;
        StringBuffer stmt = new StringBuffer();
        if (aDBObject.flags.get(1) && (aDBObject.organization_Code != null)) {
            stmt.append(",").append("ORGANIZATION_CODE").append(" = ? ");
        }
        if (aDBObject.flags.get(2)) {
            stmt.append(",").append("PURPOSE").append(" = ? ");
        }
        if (aDBObject.flags.get(3) && (aDBObject.entitlement_Rule_Hdr_Id != null)) {
            stmt.append(",").append("ENTITLEMENT_RULE_HDR_ID").append(" = ? ");
        }
        if (aDBObject.flags.get(4)) {
            stmt.append(",").append("DESCRIPTION").append(" = ? ");
        }
        if (aDBObject.flags.get(5)) {
            stmt.append(",").append("EFFECTIVE_FROM_DATE").append(" = ? ");
        }
        if (aDBObject.flags.get(6)) {
            stmt.append(",").append("EFFECTIVE_TO_DATE").append(" = ? ");
        }
        if (aDBObject.flags.get(7)) {
            stmt.append(",").append("START_WITH_ALL_CATALOG_ITEMS").append(" = ? ");
        }
        if (aDBObject.flags.get(8) && (aDBObject.createts != null)) {
            stmt.append(",").append("CREATETS").append(" = ? ");
        }
        if (aDBObject.flags.get(9) && (aDBObject.modifyts != null)) {
            stmt.append(",").append("MODIFYTS").append(" = ? ");
        }
        if (aDBObject.flags.get(10) && (aDBObject.createuserid != null)) {
            stmt.append(",").append("CREATEUSERID").append(" = ? ");
        }
        if (aDBObject.flags.get(11) && (aDBObject.modifyuserid != null)) {
            stmt.append(",").append("MODIFYUSERID").append(" = ? ");
        }
        if (aDBObject.flags.get(12) && (aDBObject.createprogid != null)) {
            stmt.append(",").append("CREATEPROGID").append(" = ? ");
        }
        if (aDBObject.flags.get(13) && (aDBObject.modifyprogid != null)) {
            stmt.append(",").append("MODIFYPROGID").append(" = ? ");
        }
        // LOCKID is always set, so the leading comma removed next always exists.
        stmt.append(",").append("LOCKID").append(" = ").append("?").append(" ");
        stmt.deleteCharAt(0);
        stmt.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
        stmt.append(" WHERE ");
        // Unlike update, the key comes before the lock test, and the lock test is always present,
        // matching the bind order in internal_addToBatch.
        stmt.append("ENTITLEMENT_RULE_HDR_KEY").append("= ?");
        stmt.append(" AND LOCKID= ?");
        return stmt.toString();
    }

}
