package com.pelmevel.shared.dbclasses;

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
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
    Home Class for Item_Attr_Group_Locale
*/

public class YFS_Item_Attr_Group_LocaleDBHome extends YFCEntityDBHome
{

    /**
     * Shared instance used by every static caller. setInstance can replace it, but the static
     * block below registers whatever instance exists when the class is initialised.
     */
    protected static YFS_Item_Attr_Group_LocaleDBHome _instance = new YFS_Item_Attr_Group_LocaleDBHome ();//Singleton class



    public static void setInstance(YFS_Item_Attr_Group_LocaleDBHome val)
    {
        _instance = val;
    }

    public static YFS_Item_Attr_Group_LocaleDBHome getInstance()
    {
        return _instance;
    }

    private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();

    private static final String[] supportedTableTypes = {"CONFIGURATION"};

    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Item_Attr_Group_LocaleDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Item_Attr_Group_LocaleDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Item_Attr_Group_LocaleDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Item_Attr_Group_LocaleDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Item_Attr_Group_LocaleDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Item_Attr_Group_LocaleDBHome.AFTER_DB_DELETE";

    public static final String DEFAULT_ORDER_BY = null;
    // Protected constructor - prevent external instantiation.

    protected YFS_Item_Attr_Group_LocaleDBHome ()
    {
        // Attribute metadata is read from a serialized resource in this class's package, so the
        // resource must be on the classpath beside this class.
        loadAttributes (YFS_Item_Attr_Group_LocaleDBHome.class.getResourceAsStream ("YFS_Item_Attr_Group_LocaleAttributeMap.ser"));
    }

    static {
        // Registers this home under the table code when the class is initialised. A later
        // setInstance call does not change this registration.
        setBaseDBHomeInstance("YFS_ITEM_ATTR_GROUP_LOCALE", getInstance());
		// These names are the columns excluded by listWithWhereWithoutHKFields.
		dbHouseKeepingColumns.add("Modifyuserid");
		dbHouseKeepingColumns.add("Modifyprogid");
		dbHouseKeepingColumns.add("Createuserid");
		dbHouseKeepingColumns.add("Createprogid");
		dbHouseKeepingColumns.add("Modifyts");
		dbHouseKeepingColumns.add("Createts");
    }
    /** Get the table code */
    public String getTableCode ()
    {
        return "YFS_ITEM_ATTR_GROUP_LOCALE";
    }

    /** Get the Table Name. */
    public String getTableName ()
    {
        return "YFS_ITEM_ATTR_GROUP_LOCALE";
    }

    /* get Key Randomized */
    protected boolean isKeyRandomized()
    {
        return false;
    }

	/* get Table entity types */
	public String[] getSupportedTableTypes()
	{
		return supportedTableTypes;
	}

	public String[] getPrimaryKeyAttrNames()
	{
		// A new array on each call, so callers may change it without affecting this home.
		return new String[]
		{
			"ItemAttrGroupLocaleKey"
		};
	}
    /* Is Entity Configured for TS */        
    public boolean isEntityConfiguredForTS(){
        return false;
    }
    /** Get the entity name. */
    public String getEntityName ()
    {
        return "Item_Attr_Group_Locale";
    }

    /** Get a new instance of the entity handled by this Home. */
    public YFCEntity newEntityInstance(YFCDBContext ctx)
    {
        return YFS_Item_Attr_Group_Locale.newInstance(ctx);
    }

    /** Get the Xml abbreviation. */
    public String getXMLName ()
    {
    	return "ItemAttrGroupLocale";
    }

    /** Get the list XML abbreviation. */
    public String getListXMLName ()
    {
    	return "ItemAttrGroupLocaleList";
    }

     /** Is this class for History */
    public boolean isHistory ()
    {
        return false;
    }

    //-------------------Start default methods-------------------

    // Select method.

    /**
     Select method.
     @param ctx The Context Object
     @param aWhereClause The where clause string.
     @return The YFS_Item_Attr_Group_Locale.
    */
    public YFS_Item_Attr_Group_Locale selectWithWhere ( YFCDBContext ctx,
                                 String aWhereClause) throws YFCDBException {

        return selectWithWhere(ctx, aWhereClause, null);


    }

    /**
     Select method.
     @param ctx The Context Object
     @param aWhereClause The where clause string.
     @param columns Set of column names to be fetched.
     @return The YFS_Item_Attr_Group_Locale.
    */
    public YFS_Item_Attr_Group_Locale selectWithWhere ( YFCDBContext ctx,
                                 String aWhereClause,
                                 Set columns) throws YFCDBException {

        return selectWithWhere(ctx, aWhereClause, false, false, columns);


    }

    /**
      Select method.
      @param ctx The Context Object
      @param aWhereClause The where clause string.
      @param forUpd true for forUpdate
      @param wait true for Wait
      @return The YFS_Item_Attr_Group_Locale.
     */
    public YFS_Item_Attr_Group_Locale selectWithWhere ( YFCDBContext ctx,
                                 String aWhereClause,
                                 boolean forUpd,
                                 boolean wait) throws YFCDBException {

        return selectWithWhere(ctx, aWhereClause, forUpd, wait, null);


    }

    /**
      Select method.
      @param ctx The Context Object
      @param aWhereClause The where clause string.
      @param forUpd true for forUpdate
      @param wait true for Wait
      @param columns Set of column names to be fetched.
      @return The YFS_Item_Attr_Group_Locale.
     */
    public YFS_Item_Attr_Group_Locale selectWithWhere ( YFCDBContext ctx,
                                 String aWhereClause,
                                 boolean forUpd,
                                 boolean wait,
                                 Set columns){

        return (YFS_Item_Attr_Group_Locale)super.selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait, columns);


    }

    /**
     Select method.
     @param ctx The Context Object
     @param queryBuilder The PLT query builder.
     @return The YFS_Item_Attr_Group_Locale.
    */
    public YFS_Item_Attr_Group_Locale selectWithWhere(YFCDBContext ctx,
                                 PLTQueryBuilder queryBuilder) throws YFCDBException {

        return selectWithWhere(ctx, queryBuilder, null);


    }

    /**
     Select method.
     @param ctx The Context Object
     @param queryBuilder The PLT query builder.
     @param columns Set of column names to be fetched.
     @return The YFS_Item_Attr_Group_Locale.
    */
    public YFS_Item_Attr_Group_Locale selectWithWhere(YFCDBContext ctx,
                                 PLTQueryBuilder queryBuilder,
                                 Set columns) throws YFCDBException {

        return selectWithWhere(ctx, queryBuilder, false, false, columns);


    }

    /**
     Select method.
     @param ctx The Context Object
     @param queryBuilder The PLT query builder.
     @param forUpd true for forUpdate
     @param wait true for Wait
     @return The YFS_Item_Attr_Group_Locale.
    */
    public YFS_Item_Attr_Group_Locale selectWithWhere(YFCDBContext ctx,
                                 PLTQueryBuilder queryBuilder,
                                 boolean forUpd,
                                 boolean wait) throws YFCDBException {

        return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);


    }

    /**
     Select method.
     @param ctx The Context Object
     @param queryBuilder The PLT query builder.
     @param forUpd true for forUpdate
     @param wait true for Wait
     @param columns Set of column names to be fetched.
     @return The YFS_Item_Attr_Group_Locale.
    */
    public YFS_Item_Attr_Group_Locale selectWithWhere(YFCDBContext ctx,
                                 PLTQueryBuilder queryBuilder,
                                 boolean forUpd,
                                 boolean wait,
                                 Set columns){

        return (YFS_Item_Attr_Group_Locale)super.selectEntityWithWhereClause(ctx, queryBuilder, forUpd, wait, columns);


    }

    /**
     ListWithWhere method.
     @param ctx The Context Object
     @param aWhereClause The where clause string.
     @param orderBy The order by string.
     @param aList  The list to be populated.
     @param aMaxRows max rows
    */
    public void listWithWhere ( YFCDBContext ctx,
                                String aWhereClause,
                                String orderBy,
                                List aList,
                                int aMaxRows) throws YFCDBException {
        listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
    }

    /**
     * A blank sOrderBy falls back to DEFAULT_ORDER_BY. That value is null here, so nothing is
     * appended.
     */
    public void listWithWhere ( YFCDBContext ctx,
                                String aWhereClause,
                                String sOrderBy,
                                List aList,
                                int aMaxRows,
                                Set columns) throws YFCDBException {


		String orderBy = sOrderBy;
		if (isVoid(orderBy)) {
			orderBy = DEFAULT_ORDER_BY;
		}

        if(!YFCCommon.isVoid(orderBy))
        {
            // The order-by text is appended after a space, so it must be a complete clause such as
            // "ORDER BY COUNTRY".
            aWhereClause = aWhereClause + " " + orderBy;
        }

        listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);
    }

    /**
     ListWithWhere method.
     @param ctx The Context Object
     @param aWhereClause The where clause string.
     @param aMaxRows max rows
     @return The List of YFS_Item_Attr_Group_Locale.
    */
    public List listWithWhere ( YFCDBContext ctx,
                                String aWhereClause,
                                int aMaxRows) throws YFCDBException {
        return listWithWhere(ctx, aWhereClause, aMaxRows, null);
    }


    /**
     ListWithWhereUnCommited method.
     @param ctx The Context Object
     @param aWhereClause The where clause string.
     @param aMaxRows max rows
     @return The List of YFS_Item_Attr_Group_Locale.
    */
    public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause, int aMaxRows) {
        // -1 means the level was never read. If reading it fails, finally does not try to restore
        // a level it never saw.
        int level = -1;
        try {
            level = getTransactionIsolationLevel (ctx);
            // The isolation level is lowered only for this one list call, and finally always
            // restores it.
            setIsolationLevelUncommited(ctx);
            return listWithWhere(ctx, aWhereClause, aMaxRows);
        } finally {
            if(level != -1) {
                resetIsolationLevel(ctx, level);
            }
        }
    }

    /**
     ListWithWhere method.
     @param ctx The Context Object
     @param aWhereClause The where clause string.
     @param aMaxRows max rows
     @param columns Set of column names to be fetched.
     @return The List of YFS_Item_Attr_Group_Locale.
    */
    public List listWithWhere ( YFCDBContext ctx,
                                String aWhereClause,
                                int aMaxRows,
                                Set columns) throws YFCDBException {
        List retVal = new ArrayList();
        listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
        return retVal;
    }

    /**
     ListWithWhere method.
     @param ctx The Context Object
     @param aWhereClause The where clause string.
     @param aList  The list to be populated.
     @param aMaxRows max rows
    */
    public void listWithWhere ( YFCDBContext ctx,
                                String aWhereClause,
                                List aList,
                                int aMaxRows) throws YFCDBException {
        listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
    }

    /**
     ListWithWhere method.
     @param ctx The Context Object
     @param aWhereClause The where clause string.
     @param aList  The list to be populated.
     @param aMaxRows max rows
     @param columns Set of column names to be fetched.
    */
    public void listWithWhere (YFCDBContext ctx,
                               String aWhereClause,
                               List aList,
                               int aMaxRows,
                               Set columns){
        super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns);
    }


    public void listWithWhere ( YFCDBContext ctx,
                                PLTQueryBuilder pltQryBuilder,
                                String orderBy,
                                List aList,
                                int aMaxRows) throws YFCDBException {
        listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
    }

    public void listWithWhere ( YFCDBContext ctx,
                                PLTQueryBuilder pltQryBuilder,
                                String sOrderBy,
                                List aList,
                                int aMaxRows,
                                Set columns) throws YFCDBException {


		// A blank sOrderBy falls back to DEFAULT_ORDER_BY. That value is null here, so the
		// caller's builder is passed on unchanged.
		String orderBy = sOrderBy;
		if (isVoid(orderBy)) {
			orderBy = DEFAULT_ORDER_BY;
		}

        PLTQueryBuilder qb = null;
        if(YFCCommon.isVoid(orderBy))
        {
            qb = pltQryBuilder;
        }
        else
        {
            // The builder is copied before ORDER BY is appended, so the caller's builder is left
            // untouched.
            qb = new PLTQueryBuilder(pltQryBuilder);
            qb.appendSpace().appendOrderBy(orderBy);
        }
        listWithWhere(ctx, qb, aList, aMaxRows, columns);
    }

    /**
     ListWithWhere method.
     @param ctx The Context Object
     @param pltQryBuilder The PLTQueryBuilder object.
     @param aMaxRows max rows
     @return The List of YFS_Item_Attr_Group_Locale.
    */
    public List<YFS_Item_Attr_Group_Locale> listWithWhere ( YFCDBContext ctx,
                                PLTQueryBuilder pltQryBuilder,
                                int aMaxRows) throws YFCDBException {
        return listWithWhere( ctx, pltQryBuilder, aMaxRows, null);
    }

    /**
     ListWithWhere method.
     @param ctx The Context Object
     @param pltQryBuilder The PLTQueryBuilder object.
     @param aMaxRows max rows
     @param columns Set of column names to be fetched.
     @return The List of YFS_Item_Attr_Group_Locale.
    */
    public List<YFS_Item_Attr_Group_Locale> listWithWhere ( YFCDBContext ctx,
                                PLTQueryBuilder pltQryBuilder,
                                int aMaxRows,
                                Set columns) throws YFCDBException {
        List retVal = new ArrayList();
        listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
        return retVal;
    }

    /**
     ListWithWhere method.
     @param ctx The Context Object
     @param pltQryBuilder The PLTQueryBuilder object.
     @param aList  The list to be populated.
     @param aMaxRows max rows
    */
    public void listWithWhere ( YFCDBContext ctx,
                                PLTQueryBuilder pltQryBuilder,
                                List aList,
                                int aMaxRows) throws YFCDBException {
        listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, null);
    }

    /**
     ListWithWhere method.
     @param ctx The Context Object
     @param pltQryBuilder The PLTQueryBuilder object.
     @param aList  The list to be populated.
     @param aMaxRows max rows
     @param columns Set of column names to be fetched.
    */
    public void listWithWhere ( YFCDBContext ctx,
                                PLTQueryBuilder pltQryBuilder,
                                List aList,
                                int aMaxRows,
                                Set columns){
        super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows, columns);
    }


    /**
     ListWithWhereExcludeColumns method.
     @param ctx The Context Object
     @param pltQryBuilder The PLTQueryBuilder object.
     @param aMaxRows max rows
     @param columnsToExclude Set of column names to be excluded.
     @return The List of YFS_Item_Attr_Group_Locale.
    */
    public List<YFS_Item_Attr_Group_Locale> listWithWhereExcludeColumns ( YFCDBContext ctx,
                                PLTQueryBuilder pltQryBuilder,
                                int aMaxRows,
                                Set<String> columnsToExclude) {
        // Queries every mapped column except those in columnsToExclude.
        Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
        return listWithWhere( ctx, pltQryBuilder, aMaxRows, columns);
    }

    /**
     List all the entities for the given QB without the HK fields.
     @param ctx The Context Object
     @param pltQryBuilder The PLTQueryBuilder object.
     @param aMaxRows max rows
     @return The List of YFS_Item_Attr_Group_Locale. - Excluding the following fields.
     		Modifyuserid,
			Modifyprogid,
			Createuserid,
			Createprogid,
			Modifyts,
			Createts
    */
    public List<YFS_Item_Attr_Group_Locale> listWithWhereWithoutHKFields ( YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows)
    {
    	// Leaves out the six housekeeping columns added in the static block.
    	return listWithWhereExcludeColumns( ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
    }

    /**
     listWithWhereUnCommited method.
     @param ctx The Context Object
     @param pltBuilder The PLTQueryBuilder object.
     @param aMaxRows max rows
     @return The List of YFS_Item_Attr_Group_Locale.
    */
    public List listWithWhereUnCommited (YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows){
        int level = -1;
        try {
            level = getTransactionIsolationLevel (ctx);
            setIsolationLevelUncommited(ctx);
            return listWithWhere(ctx, pltBuilder, aMaxRows);
        } finally {
            if(level != -1) {
                resetIsolationLevel(ctx, level);
            }
        }
    }

    /**
     getListFromRS method.
     @param ctx The Context Object
     @param rs The ResultSet object.
     @param objectlist The list to be populated.
     @param aMaxRows max rows
    */
    public void getListFromRS (YFCDBContext ctx, ResultSet rs,List objectlist, int aMaxRows) throws SQLException {
        int rnum=0;
        rs.getMetaData();
        List columnNames = null;
        boolean keepGoing = true;
        // rnum is tested before rs.next(), so no row past aMaxRows is consumed. For example, with
        // aMaxRows 0 the cursor never moves. The loop also stops once the list's add returns
        // false.
        while ((rnum < aMaxRows) && rs.next() && keepGoing) {
            if (columnNames == null) {
                // Column names are read from the metadata once, on the first row, and reused for
                // every later row.
                columnNames = getColumns(rs.getMetaData());
            }
            keepGoing = objectlist.add(getObjectFromRS(ctx, rs,columnNames));
            rnum++;
        }
    }


    protected YFCEntity getObjectFromRS (YFCDBContext ctx, ResultSet rs,boolean forUpdate) throws SQLException {
        YFS_Item_Attr_Group_Locale retVal = (YFS_Item_Attr_Group_Locale)this.getObjectFromRS(ctx, rs);
        return retVal;
    }

    public YFCEntity getObjectFromRS (YFCDBContext ctx, ResultSet rs) throws SQLException {
        // Rows loaded from the database are marked as not new, so a later save updates them
        // instead of inserting them.
        YFS_Item_Attr_Group_LocaleBase retVal = YFS_Item_Attr_Group_Locale.newInstance(ctx);
        retVal.setNewRecord(false);
        // An auditor, if the context has one, is attached before the fields are filled, so it is
        // in place for any later change.
        if(ctx.getAuditor() != null) {
            retVal.addPropertyChangeListener(ctx.getAuditor());
        }
        this.getObjectFromRS(ctx, rs, retVal);
        return (YFS_Item_Attr_Group_Locale)retVal;
    }

    public YFCEntity getObjectFromRS (YFCDBContext ctx, ResultSet rs, List colNames) throws SQLException {
        YFS_Item_Attr_Group_LocaleBase retVal = YFS_Item_Attr_Group_Locale.newInstance(ctx);
        retVal.setNewRecord(false);
        if(ctx.getAuditor() != null) {
            retVal.addPropertyChangeListener(ctx.getAuditor());
        }
        this.getObjectFromRS(ctx, rs, retVal,colNames);
        return (YFS_Item_Attr_Group_Locale)retVal;
    }

    public void getObjectFromRS (YFCDBContext ctx, ResultSet rs, YFCEntity o) throws SQLException {
        ResultSetMetaData rsmd = rs.getMetaData();
        List columnNames = getColumns(rsmd);
        getObjectFromRS(ctx, rs, o,columnNames);
    }

    // Column names are interned by getColumns, so they are compared by reference.
    public void getObjectFromRS (YFCDBContext ctx, ResultSet rs, YFCEntity o,List colNames) throws SQLException {

        int i;
        YFS_Item_Attr_Group_LocaleBase retVal = (YFS_Item_Attr_Group_LocaleBase)o;
        for (i = 1; i <= colNames.size(); i++) {
            String colName = (String)colNames.get(i-1);
            // The == tests compare by reference. They match only because getColumns interns the
            // upper-cased names. A colNames list built any other way must also hold interned,
            // upper-case strings, or no column will load.
            if ("ITEM_ATTR_GROUP_LOCALE_KEY" == colName) {
                // Key and housekeeping columns are trimmed without a null check, so they are
                // expected never to be null in the table.
                retVal.item_Attr_Group_Locale_Key = rs.getString (i).trim ();
                // Bit positions 0 to 12 follow the column order of the insert statement. The
                // update code tests the same positions in flags, for example 9 for MODIFYUSERID.
                retVal.loadedFlags.set(0);
            }else if ("ITEM_ATTR_GROUP_KEY" == colName) {
                retVal.item_Attr_Group_Key = rs.getString (i).trim ();
                retVal.loadedFlags.set(1);
            }
            else if ("COUNTRY" == colName) {
                // COUNTRY, LANGUAGE and VARIANT can be null. wasNull keeps a null column as null
                // instead of trimming it.
                retVal.country = rs.getString (i);
                if(rs.wasNull()) {
                    retVal.country = null;
                }
                else {
                    retVal.country = retVal.country.trim();
                }
                retVal.loadedFlags.set(2);
            }
            else if ("LANGUAGE" == colName) {
                retVal.language = rs.getString (i);
                if(rs.wasNull()) {
                    retVal.language = null;
                }
                else {
                    retVal.language = retVal.language.trim();
                }
                retVal.loadedFlags.set(3);
            }
            else if ("VARIANT" == colName) {
                retVal.variant = rs.getString (i);
                if(rs.wasNull()) {
                    retVal.variant = null;
                }
                else {
                    retVal.variant = retVal.variant.trim();
                }
                retVal.loadedFlags.set(4);
            }
            else if ("LOCKID" == colName) {
                // LOCKID is read as a primitive long, so a null column would load as 0.
                retVal.lockid = rs.getLong (i);
                retVal.loadedFlags.set(5);
            }
            else if ("CREATETS" == colName) {
                retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
                retVal.loadedFlags.set(6);
            }
            else if ("MODIFYTS" == colName) {
                retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
                retVal.loadedFlags.set(7);
            }
            else if ("CREATEUSERID" == colName) {
                retVal.createuserid = rs.getString (i).trim ();
                retVal.loadedFlags.set(8);
            }
            else if ("MODIFYUSERID" == colName) {
                retVal.modifyuserid = rs.getString (i).trim ();
                retVal.loadedFlags.set(9);
            }
            else if ("CREATEPROGID" == colName) {
                retVal.createprogid = rs.getString (i).trim ();
                retVal.loadedFlags.set(10);
            }
            else if ("MODIFYPROGID" == colName) {
                retVal.modifyprogid = rs.getString (i).trim ();
                retVal.loadedFlags.set(11);
            }
            else if ("ITEM_ATTR_GROUP_DESCRIPTION" == colName) {
                retVal.item_Attr_Group_Description = rs.getString (i).trim ();
                retVal.loadedFlags.set(12);
            }
        }

    }

    public List getColumns(ResultSetMetaData rsmd) throws SQLException
    {
        List l = new ArrayList();
        int colCount = rsmd.getColumnCount();

        for(int i = 1; i <= colCount; i++)
        {
            String colName = rsmd.getColumnName(i);
            if(colName == null) {
                colName = null;
            }
            else {
                // Names are upper-cased and interned here, which the reference comparisons in
                // getObjectFromRS depend on.
                colName = colName.toUpperCase().intern();
            }
            l.add(colName);

        }
        return l;
    }

    /**
    Form the complete WhereClause for the new YFS_Item_Attr_Group_Locale
    based on the given element
    @param element
    @param  tableCode - table code
    @return where clause
    */
    public String getWhereClause(YFCElement element,String tableCode){
        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;

        /**  Look for Item_Attr_Group_Locale_Key*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf, "Item_Attr_Group_Locale_Key","ItemAttrGroupLocaleKey", element, "AND",
                                    "ITEM_ATTR_GROUP_LOCALE_KEY", false, "null", false, notFirst, false, null,false);
        /**  Look for Item_Attr_Group_Key*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf, "Item_Attr_Group_Key","ItemAttrGroupKey", element, "AND",
                                    "ITEM_ATTR_GROUP_KEY", false, "null", false, notFirst, false, null,false);
        /**  Look for Country*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf, "Country","Country", element, "AND",
                                    "COUNTRY", false, "null", true, notFirst, false, null,false);
        /**  Look for Language*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf, "Language","Language", element, "AND",
                                    "LANGUAGE", false, "null", true, notFirst, false, null,false);
        /**  Look for Variant*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf, "Variant","Variant", element, "AND",
                                    "VARIANT", false, "null", true, notFirst, false, null,false);
        /**  Look for Lockid*/
        notFirst = addWhereClauseForNonDateDT("long",tableCode, sbuf, "Lockid","Lockid", element, "AND",
                                    "LOCKID", false, "null", false, notFirst, false, null,false);
        /**  Look for Createts*/
        notFirst = addWhereClauseForDates(false,"YTimestamp",tableCode, sbuf, "Createts", element, "AND", "CREATETS", false, false, notFirst);
        /**  Look for Modifyts*/
        notFirst = addWhereClauseForDates(false,"YTimestamp",tableCode, sbuf, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
        /**  Look for Createuserid*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf, "Createuserid","Createuserid", element, "AND",
                                    "CREATEUSERID", false, "null", false, notFirst, false, null,false);
        /**  Look for Modifyuserid*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf, "Modifyuserid","Modifyuserid", element, "AND",
                                    "MODIFYUSERID", false, "null", false, notFirst, false, null,false);
        /**  Look for Createprogid*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf, "Createprogid","Createprogid", element, "AND",
                                    "CREATEPROGID", false, "null", false, notFirst, false, null,false);
        /**  Look for Modifyprogid*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf, "Modifyprogid","Modifyprogid", element, "AND",
                                    "MODIFYPROGID", false, "null", false, notFirst, false, null,false);
        /**  Look for Item_Attr_Group_Description*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf, "Item_Attr_Group_Description","ItemAttributeGroupDescription", element, "AND",
                                    "ITEM_ATTR_GROUP_DESCRIPTION", false, "null", false, notFirst, false, null,false);

        /** Check for Intersect tag */
        YFCElement intersect = element.getChildElement ("Intersect");

        // The Intersect child is built with OR between its attributes and joined to the rest of
        // the filter with AND. For example, Country="US" plus an Intersect on two languages gives
        // "COUNTRY ... AND (LANGUAGE ... OR LANGUAGE ...)".
        if (intersect != null) {

            String sIntersectWith = getIntersectingClause(intersect,tableCode);
            if(!isVoid(sIntersectWith) ){
                if(notFirst)
                    sbuf.append(" AND ").append(sIntersectWith).append(" ");
                else {
                    sbuf.append(" ").append(sIntersectWith).append(" ");
                    notFirst = true;
                }
            }
        }

        // Advanced conditions are added before the parentheses go on, so they sit inside the same
        // group.
        addAdvancedWhereClause(sbuf, element, tableCode);

        // The clause is wrapped only when it is not empty. An element with no filters gives an
        // empty string, not "(  )".
        if(sbuf.length() > 0) {
            sbuf.insert(0," ( ");
            sbuf.append(" ) ");
        }

        return sbuf.toString();
    }
    public String getIntersectingClause(YFCElement element,String tableCode){

        StringBuffer sbuf = new StringBuffer();

        //Set to true if any of the where caluses are added before so that
        // OR can be appened correctly for the next clause.
        boolean notFirst = false;
        /**  Look for Item_Attr_Group_Locale_Key*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf, "Item_Attr_Group_Locale_Key","ItemAttrGroupLocaleKey", element, "OR",
                                    "ITEM_ATTR_GROUP_LOCALE_KEY", false, "null", false, notFirst, false, null,false);
        /**  Look for Item_Attr_Group_Key*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf, "Item_Attr_Group_Key","ItemAttrGroupKey", element, "OR",
                                    "ITEM_ATTR_GROUP_KEY", false, "null", false, notFirst, false, null,false);
        /**  Look for Country*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf, "Country","Country", element, "OR",
                                    "COUNTRY", false, "null", true, notFirst, false, null,false);
        /**  Look for Language*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf, "Language","Language", element, "OR",
                                    "LANGUAGE", false, "null", true, notFirst, false, null,false);
        /**  Look for Variant*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf, "Variant","Variant", element, "OR",
                                    "VARIANT", false, "null", true, notFirst, false, null,false);
        /**  Look for Lockid*/
        notFirst = addWhereClauseForNonDateDT("long",tableCode, sbuf, "Lockid","Lockid", element, "OR",
                                    "LOCKID", false, "null", false, notFirst, false, null,false);
        /**  Look for Createts*/
        notFirst = addWhereClauseForDates(false,"YTimestamp",tableCode, sbuf, "Createts", element, "OR", "CREATETS", false, false, notFirst);
        /**  Look for Modifyts*/
        notFirst = addWhereClauseForDates(false,"YTimestamp",tableCode, sbuf, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
        /**  Look for Createuserid*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf, "Createuserid","Createuserid", element, "OR",
                                    "CREATEUSERID", false, "null", false, notFirst, false, null,false);
        /**  Look for Modifyuserid*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf, "Modifyuserid","Modifyuserid", element, "OR",
                                    "MODIFYUSERID", false, "null", false, notFirst, false, null,false);
        /**  Look for Createprogid*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf, "Createprogid","Createprogid", element, "OR",
                                    "CREATEPROGID", false, "null", false, notFirst, false, null,false);
        /**  Look for Modifyprogid*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf, "Modifyprogid","Modifyprogid", element, "OR",
                                    "MODIFYPROGID", false, "null", false, notFirst, false, null,false);
        /**  Look for Item_Attr_Group_Description*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf, "Item_Attr_Group_Description","ItemAttributeGroupDescription", element, "OR",
                                    "ITEM_ATTR_GROUP_DESCRIPTION", false, "null", false, notFirst, false, null,false);

        // With no matching attributes this returns an empty string. The caller then skips the
        // intersect part because the string is void.
        if(sbuf.length() > 0) {
            sbuf.insert(0," ( ");
            sbuf.append(" ) ");
        }

        return sbuf.toString();
    }


    /**
    Get extended where clause.
    */
    public String getExtendedWhereClause(YFCElement element,String tableCode){

        YFCElement intersect = null;
        StringBuffer sbuf = new StringBuffer();
		//set to true if any of the where clauses are added before so that
		//the AND can be appended correctly for the next clause.
		boolean notFirst = false;

         /** Check for Intersect tag */
        intersect = element.getChildElement ("Intersect");

        if (intersect != null) {
            String sIntersectWith = getExtendedIntersectingClause(intersect,tableCode);
            if(!isVoid(sIntersectWith) ){
                if(notFirst)
                    sbuf.append(" AND ").append(sIntersectWith).append(" ");
                else {
                    sbuf.append(" ").append(sIntersectWith).append(" ");
                    notFirst = true;
                }
            }
        }

        if(sbuf.length() > 0) {

            sbuf.insert(0," ( ");
            sbuf.append(" ) ");
        }

        return sbuf.toString();


    }

    /**
     * No attributes feed the extended intersect clause for this table, so this always returns an
     * empty string.
     */
    public String getExtendedIntersectingClause(YFCElement element,String tableCode) {

        StringBuffer sbuf = new StringBuffer();
		//set to true if any of the where clauses are added before so that
		//the AND can be appended correctly for the next clause.
		boolean notFirst = false;

        if(sbuf.length() > 0) {

            sbuf.insert(0," ( ");
            sbuf.append(" ) ");
        }


        return sbuf.toString();
    }

   /**
    Form the complete Where Clause PLTQueryBuilder for the new YFS_Item_Attr_Group_Locale based on the given element
    */
    public PLTQueryBuilder getWhereClausePS (YFCElement element, String tableCode){

        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
        boolean notFirst = false;

        /**  Look for Item_Attr_Group_Locale_Key*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder, "Item_Attr_Group_Locale_Key","ItemAttrGroupLocaleKey", element, "AND",
                                    "ITEM_ATTR_GROUP_LOCALE_KEY", false, "null", false, notFirst, false, null,false, true);
        /**  Look for Item_Attr_Group_Key*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder, "Item_Attr_Group_Key","ItemAttrGroupKey", element, "AND",
                                    "ITEM_ATTR_GROUP_KEY", false, "null", false, notFirst, false, null,false, true);
        /**  Look for Country*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder, "Country","Country", element, "AND",
                                    "COUNTRY", false, "null", true, notFirst, false, null,false, false);
        /**  Look for Language*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder, "Language","Language", element, "AND",
                                    "LANGUAGE", false, "null", true, notFirst, false, null,false, false);
        /**  Look for Variant*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder, "Variant","Variant", element, "AND",
                                    "VARIANT", false, "null", true, notFirst, false, null,false, false);
        /**  Look for Lockid*/
        notFirst = addWhereClauseForNonDateDT("long",tableCode, pltQueryBuilder, "Lockid","Lockid", element, "AND",
                                    "LOCKID", false, "null", false, notFirst, false, null,false, false);
        /**  Look for Createts*/
        notFirst = addWhereClauseForDates(true,"YTimestamp",tableCode, pltQueryBuilder, "Createts", element, "AND", "CREATETS", false, false, notFirst);
        /**  Look for Modifyts*/
        notFirst = addWhereClauseForDates(true,"YTimestamp",tableCode, pltQueryBuilder, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
        /**  Look for Createuserid*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder, "Createuserid","Createuserid", element, "AND",
                                    "CREATEUSERID", false, "null", false, notFirst, false, null,false, false);
        /**  Look for Modifyuserid*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder, "Modifyuserid","Modifyuserid", element, "AND",
                                    "MODIFYUSERID", false, "null", false, notFirst, false, null,false, false);
        /**  Look for Createprogid*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder, "Createprogid","Createprogid", element, "AND",
                                    "CREATEPROGID", false, "null", false, notFirst, false, null,false, false);
        /**  Look for Modifyprogid*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder, "Modifyprogid","Modifyprogid", element, "AND",
                                    "MODIFYPROGID", false, "null", false, notFirst, false, null,false, false);
        /**  Look for Item_Attr_Group_Description*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder, "Item_Attr_Group_Description","ItemAttributeGroupDescription", element, "AND",
                                    "ITEM_ATTR_GROUP_DESCRIPTION", false, "null", false, notFirst, false, null,false, false);

        /** Check for Intersect tag */
        YFCElement intersect = element.getChildElement ("Intersect");

        if (intersect != null) {

            PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect,tableCode);
            // The intersect builder is always created but can be empty. hasQueryAdded keeps an
            // empty group from adding a stray AND.
            if(!isVoid(qryIntersectWith)  && qryIntersectWith.hasQueryAdded()){
                if(notFirst)
                    pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
                else {
                    pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
                    notFirst = true;
                }
            }
        }

        addAdvancedWhereClause(pltQueryBuilder, element, tableCode);

        // The filter is moved into a fresh builder only if it has content, so an empty element
        // gives an empty builder instead of "()".
        PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
        if(pltQueryBuilder.hasQueryAdded()) {

            queryBuilder
                    .appendOpenParenthesis()
                    .appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
        }

        return queryBuilder;

    }
    public PLTQueryBuilder getIntersectingClausePS(YFCElement element,String tableCode){

        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);

        //Set to true if any of the where caluses are added before so that
        // OR can be appened correctly for the next clause.
        boolean notFirst = false;
        /**  Look for Item_Attr_Group_Locale_Key*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder, "Item_Attr_Group_Locale_Key","ItemAttrGroupLocaleKey", element, "OR",
                                    "ITEM_ATTR_GROUP_LOCALE_KEY", false, "null", false, notFirst, false, null,false, true);
        /**  Look for Item_Attr_Group_Key*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder, "Item_Attr_Group_Key","ItemAttrGroupKey", element, "OR",
                                    "ITEM_ATTR_GROUP_KEY", false, "null", false, notFirst, false, null,false, true);
        /**  Look for Country*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder, "Country","Country", element, "OR",
                                    "COUNTRY", false, "null", true, notFirst, false, null,false, false);
        /**  Look for Language*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder, "Language","Language", element, "OR",
                                    "LANGUAGE", false, "null", true, notFirst, false, null,false, false);
        /**  Look for Variant*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder, "Variant","Variant", element, "OR",
                                    "VARIANT", false, "null", true, notFirst, false, null,false, false);
        /**  Look for Lockid*/
        notFirst = addWhereClauseForNonDateDT("long",tableCode, pltQueryBuilder, "Lockid","Lockid", element, "OR",
                                    "LOCKID", false, "null", false, notFirst, false, null,false, false);
        /**  Look for Createts*/
        notFirst = addWhereClauseForDates(true,"YTimestamp",tableCode, pltQueryBuilder, "Createts", element, "OR", "CREATETS", false, false, notFirst);
        /**  Look for Modifyts*/
        notFirst = addWhereClauseForDates(true,"YTimestamp",tableCode, pltQueryBuilder, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
        /**  Look for Createuserid*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder, "Createuserid","Createuserid", element, "OR",
                                    "CREATEUSERID", false, "null", false, notFirst, false, null,false, false);
        /**  Look for Modifyuserid*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder, "Modifyuserid","Modifyuserid", element, "OR",
                                    "MODIFYUSERID", false, "null", false, notFirst, false, null,false, false);
        /**  Look for Createprogid*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder, "Createprogid","Createprogid", element, "OR",
                                    "CREATEPROGID", false, "null", false, notFirst, false, null,false, false);
        /**  Look for Modifyprogid*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder, "Modifyprogid","Modifyprogid", element, "OR",
                                    "MODIFYPROGID", false, "null", false, notFirst, false, null,false, false);
        /**  Look for Item_Attr_Group_Description*/
        notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder, "Item_Attr_Group_Description","ItemAttributeGroupDescription", element, "OR",
                                    "ITEM_ATTR_GROUP_DESCRIPTION", false, "null", false, notFirst, false, null,false, false);

        PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
        if(pltQueryBuilder.hasQueryAdded()) {
            queryBuilder
                    .appendOpenParenthesis()
                    .appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
        }

        return queryBuilder;
    }


    /**
    Get extended where clause.
    */
    public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element,String tableCode){

        YFCElement intersect = null;
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		//set to true if any of the where clauses are added before so that
		//the AND can be appended correctly for the next clause.
		boolean notFirst = false;

         /** Check for Intersect tag */
        intersect = element.getChildElement ("Intersect");

        if (intersect != null) {
            PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect,tableCode);
            // The extended intersect builder never has content for this table, so this branch
            // never appends anything.
            if(!isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded()){
                if(notFirst)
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
     * Always returns an empty builder, because no extended attributes are defined for this table.
     */
    public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element,String tableCode) {

        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		//set to true if any of the where clauses are added before so that
		//the AND can be appended correctly for the next clause.
		boolean notFirst = false;

        return pltQueryBuilder;
    }


    /**
     * Builds the query node for this table, using a PLTQueryBuilder when useQryBldr is true
     * and a plain where clause string otherwise.
     * @param ctx
     * @param element
     * @param useQryBldr
     * @return
     */
    protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable (YFCDBContext ctx, YFCElement element, boolean useQryBldr)
    {
        YFCQueryBuilder.EntityNode retVal = null;
        if(useQryBldr){

            // The node's builder wraps the result of getWhereClausePS.
            PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
            pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));

            retVal = new YFCQueryBuilder.EntityNode(getTableName()+"  "+getTableCode(), pltQueryBuilder, null);
        }
        else{

            StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));

            retVal = new YFCQueryBuilder.EntityNode(getTableName()+"  "+getTableCode(),sWhereClause.toString(),null);
        }

        retVal.setContext(ctx);
        retVal.setTableName(getTableName());

        return retVal;
    }

    /**
     * Builds the query node for this table and adds a child node for an
     * ItemAttributeGroup element, if present.
     * @param ctx
     * @param element
     * @param useQryBldr
     * @return
     */
    public YFCQueryBuilder.EntityNode getWhereClauseNode (YFCDBContext ctx, YFCElement element, boolean useQryBldr){
        YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);

        YFCElement ItemAttributeGroupElement = element.getChildElement("ItemAttributeGroup");
        if (ItemAttributeGroupElement != null) {
            YFCQueryBuilder.EntityNode ItemAttributeGroupNode = YFS_Item_Attr_GroupDBHome.getInstance ().getWhereClauseNode (ctx,ItemAttributeGroupElement,useQryBldr);
            // The join condition, parent columns and child XML attribute together link a locale
            // row to its item attribute group through ITEM_ATTR_GROUP_KEY.
            ItemAttributeGroupNode.setRelationShip("YFS_ITEM_ATTR_GROUP_LOCALE.ITEM_ATTR_GROUP_KEY=YFS_ITEM_ATTR_GROUP.ITEM_ATTR_GROUP_KEY");
            ItemAttributeGroupNode.setParentColumns("ITEM_ATTR_GROUP_KEY");
            ItemAttributeGroupNode.setChildXMLAttrs("ItemAttributeGroupKey");
            ItemAttributeGroupNode.setDBHome(YFS_Item_Attr_GroupDBHome.getInstance ());
            retVal.addChild (ItemAttributeGroupNode);
        }
        return retVal;
    }

	/**
	Select method.
	@param ctx The Context Object
	@param item_Attr_Group_Locale_Key primary key used.
	@return The YFS_Item_Attr_Group_Locale .
	*/
	public YFS_Item_Attr_Group_Locale selectWithPK (YFCDBContext ctx,
								 String item_Attr_Group_Locale_Key ) throws YFCDBException 
	{

		return selectWithPK(ctx, item_Attr_Group_Locale_Key, false, false, null);


	}
	/**
	Select method (for update).
	@param ctx The Context Object
	@param item_Attr_Group_Locale_Key primary key used.
	@return The YFS_Item_Attr_Group_Locale .
	*/
	public YFS_Item_Attr_Group_Locale selectWithPKForUpd (YFCDBContext ctx,
								 String item_Attr_Group_Locale_Key ) throws YFCDBException 
	{

		return selectWithPK(ctx, item_Attr_Group_Locale_Key, true, false, null);


	}
	/**
	Select method (for update).
	@param ctx The Context Object
	@param item_Attr_Group_Locale_Key primary key used.
	@return The YFS_Item_Attr_Group_Locale .
	*/
	public YFS_Item_Attr_Group_Locale selectWithPKForUpdWait (YFCDBContext ctx,
								 String item_Attr_Group_Locale_Key ) throws YFCDBException 
	{

		return selectWithPK(ctx, item_Attr_Group_Locale_Key, true, true, null);


	}
	/**
	Select method.
	@param ctx The Context Object
	@param item_Attr_Group_Locale_Key primary key used.
	@param columns Set of column names to be fetched.
	@return The YFS_Item_Attr_Group_Locale .
	*/
	public YFS_Item_Attr_Group_Locale selectWithPK (YFCDBContext ctx,
								 String item_Attr_Group_Locale_Key,
								 Set columns) throws YFCDBException 
	{

		return selectWithPK(ctx, item_Attr_Group_Locale_Key, false, false, columns);


	}
	/**
	Select method (for update).
	@param ctx The Context Object
	@param item_Attr_Group_Locale_Key primary key used.
	@param columns Set of column names to be fetched.
	@return The YFS_Item_Attr_Group_Locale .
	*/
	public YFS_Item_Attr_Group_Locale selectWithPKForUpd (YFCDBContext ctx,
								 String item_Attr_Group_Locale_Key,
								 Set columns) throws YFCDBException 
	{

		return selectWithPK(ctx, item_Attr_Group_Locale_Key, true, false, columns);


	}
	/**
	Select method (for update).
	@param ctx The Context Object
	@param item_Attr_Group_Locale_Key primary key used.
	@param columns Set of column names to be fetched.
	@return The YFS_Item_Attr_Group_Locale .
	*/
	public YFS_Item_Attr_Group_Locale selectWithPKForUpdWait (YFCDBContext ctx,
								 String item_Attr_Group_Locale_Key,
								 Set columns) throws YFCDBException 
	{

		return selectWithPK(ctx, item_Attr_Group_Locale_Key, true, true, columns);


	}
private YFS_Item_Attr_Group_Locale selectWithPK (YFCDBContext ctx,
								 String item_Attr_Group_Locale_Key,
								 boolean forUpd, 
								 boolean wait,
								 Set columns) throws YFCDBException 
	{

		StringBuffer sbuf = new StringBuffer();
		Object[] arr = new Object[1];
		sbuf.append (" WHERE (");
		sbuf.append(getTableCode()).append(".ITEM_ATTR_GROUP_LOCALE_KEY = ?");
		// The key is passed through fixKeyAttribute and bound as a parameter, not placed in the
		// SQL text.
		arr[0] = new YFCAttrType("ItemAttrGroupLocaleKey", fixKeyAttribute(item_Attr_Group_Locale_Key), "String" );
		sbuf.append (")");
		String whereClause = sbuf.toString();
		return (YFS_Item_Attr_Group_Locale)super.selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait, columns, arr);


	}

	/** 
	  Select method.
	  @param ctx The Context Object.
	  @param element The YFCElement from which key is obtained.
	  @return The YFS_Item_Attr_Group_Locale.
	*/
	public YFS_Item_Attr_Group_Locale selectWithKey(YFCDBContext ctx, YFCElement element){
		String whereClause = null;
		Object[] arr = null; 
		// A primary key on the element takes priority. The natural-key branch is used only when
		// ItemAttrGroupLocaleKey is void.
		if (!isVoid(element.getAttribute("ItemAttrGroupLocaleKey")))
		{
			whereClause = " WHERE (" + getTableCode() + ".ITEM_ATTR_GROUP_LOCALE_KEY = ?)";
			int count = 0;
			arr = new Object[count+1];
			count = 0;
			arr[count++] = new YFCAttrType("ItemAttrGroupLocaleKey", fixKeyAttribute(element.getAttribute("ItemAttrGroupLocaleKey")), "String" );
		}
		else if (
			(!isVoid(element.getAttribute("ItemAttrGroupKey")))
			 || (!isVoid(element.getAttribute("Country")))
			 || (!isVoid(element.getAttribute("Language")))
			 || (!isVoid(element.getAttribute("Variant")))
			) {
			// An absent or empty Country, Language or Variant is matched with IS NULL instead of
			// an equality test.
			boolean isCountryNull = !element.hasAttribute("Country") || element.getAttribute("Country").length() == 0;
			boolean isLanguageNull = !element.hasAttribute("Language") || element.getAttribute("Language").length() == 0;
			boolean isVariantNull = !element.hasAttribute("Variant") || element.getAttribute("Variant").length() == 0;
			whereClause = " WHERE (" + getTableCode() + ".ITEM_ATTR_GROUP_KEY = ?"
				+ " AND " + getTableCode() + ".COUNTRY" + (isCountryNull ? " IS NULL" : " = ?")
				+ " AND " + getTableCode() + ".LANGUAGE" + (isLanguageNull ? " IS NULL" : " = ?")
				+ " AND " + getTableCode() + ".VARIANT" + (isVariantNull ? " IS NULL" : " = ?")
				+ ")";
			// The bound parameter count starts at 4 and drops by one for each IS NULL column. For
			// example, an empty Country and an empty Variant give 2 parameters: ItemAttrGroupKey,
			// then Language.
			int count = 4;
			if(isCountryNull) {
				count--;
			}
			if(isLanguageNull) {
				count--;
			}
			if(isVariantNull) {
				count--;
			}
			arr = new Object[count];
			// Values are bound in the same order as the ? markers in the clause above, and null
			// columns are skipped.
			count = 0;
			// ItemAttrGroupKey is always bound, even when only Country, Language or Variant caused
			// this branch.
			arr[count++] = new YFCAttrType("ItemAttrGroupKey", fixKeyAttribute(element.getAttribute("ItemAttrGroupKey")), "String");
			if(!isCountryNull) {
				arr[count++] = new YFCAttrType("Country", fixKeyAttribute(element.getAttribute("Country")), "String");
			}
			if(!isLanguageNull) {
				arr[count++] = new YFCAttrType("Language", fixKeyAttribute(element.getAttribute("Language")), "String");
			}
			if(!isVariantNull) {
				arr[count++] = new YFCAttrType("Variant", fixKeyAttribute(element.getAttribute("Variant")), "String");
			}
		}
		// An element with none of the key attributes gives null instead of querying the whole
		// table.
		if(whereClause == null) {
			return null;
		}
		String selectMethod = element.getAttribute("SelectMethod");
		// An absent SelectMethod or "NONE" reads without locking. "NO_WAIT" and "WAIT" select for
		// update, without and with waiting. Any other value throws YCP0450.
		if((selectMethod == null) || ("NONE".equals(selectMethod)))
		{ // defaulting to No Wait
			return (YFS_Item_Attr_Group_Locale)super.selectEntityWithWhereClausePS(ctx, whereClause, false, false, null, arr); 
		}
		if("NO_WAIT".equals(selectMethod)) // no wait (update required as well).
		{
			return (YFS_Item_Attr_Group_Locale)super.selectEntityWithWhereClausePS(ctx, whereClause, true, false, null, arr); 
		}
		if("WAIT".equals(selectMethod)) // wait (update required as well).
		{
			return (YFS_Item_Attr_Group_Locale)super.selectEntityWithWhereClausePS(ctx, whereClause, true, true, null, arr); 
		}
		throw new YFCException("YCP0450");
	}

    //-------------------End default methods-------------------

    // Method to insert an object in the table


    public void insert (YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
        this.insert(ctx, (YFS_Item_Attr_Group_LocaleBase)aDBObject);
    }

    /**
     *	Updated and inserts the DB Object in the parent class to the Database
     * @param ctx The Context Object
     *   @param aDBObject - Item_Attr_Group_Locale object to be inserted
     */
    public void insert (YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase aDBObject) throws YFCDBException {

        // Check if a unique key has been set.
        processKeyForInsert( ctx, aDBObject );

        if (aDBObject.getDBContext() == null) {
            aDBObject.setDBContext(ctx);
        }
        // Hang-off objects are processed before the row itself is inserted.
        updateHangoffRecursive (ctx, aDBObject);


        aDBObject.insertNoKeyGen();
    }

    /**
     * Generates the primary key and the create/modify timestamps when no key has been set.
     * @param ctx The Context Object
     *   @param aDBObject - Item_Attr_Group_Locale object to be inserted
    */

    private void processKeyForInsert( YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase aDBObject ) {
        // A key and both timestamps are generated only when no key is set. A caller-supplied key
        // keeps its timestamps, and setDefaults fills them only if they are null.
        if (isVoid(aDBObject.getItem_Attr_Group_Locale_Key())) {
            aDBObject.setItem_Attr_Group_Locale_Key(getKey(ctx, getTableName()));
            aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
            aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        }
    }
    // Method to set defaults
    protected void setDefaults (YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase obj)    {

        // Columns that cannot be null get a single space instead of null. COUNTRY, LANGUAGE and
        // VARIANT are left alone so they can stay null.
        if(obj.item_Attr_Group_Locale_Key == null) {
            obj.item_Attr_Group_Locale_Key = " ";
        }
        if(obj.item_Attr_Group_Key == null) {
            obj.item_Attr_Group_Key = " ";
        }
        if(obj.lockid == 0L) {
            obj.lockid = 0L;
        }
        if(obj.createts == null)
        {
            obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
        }
        if(obj.modifyts == null)
        {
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
        if(obj.item_Attr_Group_Description == null) {
            obj.item_Attr_Group_Description = " ";
        }

    }

    /*----------------The following insert() method does not generate its own key-------------*/

    /**
     *	Inserts the DB Object in the parent class to the Database.
     *  Creates the SQL insert statement, sets the values
     * through setValuesOnInsertPreparedStatement() and executes the SQL statement.
     *
     * @param ctx The Context Object
     *   @param aDBObject - YFS_Item_Attr_Group_Locale object to be inserted
     * @throws YFCDBException - if any SQLException from the database.
     */

    public void insertNoKeyGen (YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase aDBObject) throws YFCDBException {
        // A true suppressHistory result for "insert" blocks the insert with YCP0440 before any
        // field is changed.
        if(suppressHistory(ctx,"insert")){
            throw new YFCException("YCP0440");
        }

        // Set createuserid, modifyuserid, etc., and insert this object
        preInsert(ctx, aDBObject);

        // Before-insert extensions run after preInsert, so they see the defaulted housekeeping
        // fields and lockid 0.
        if(!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions( ctx, EP_BEFORE_DB_INSERT, aDBObject );
        }

        String insertStmt = getInsertPreparedStatementString();

        startTimer("YFS_Item_Attr_Group_LocaleDBHome.insert");//Start Timer
        // The log text may be null here. It is then built from the object only when an SQL error
        // occurs.
        String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
        PreparedStatement pstmt = null;


        try
        {
            pstmt = prepareCall(ctx, insertStmt);

            setValuesOnInsertPreparedStatement(pstmt, aDBObject);
            // Any row count other than one is treated as a failure.
            if (pstmt.executeUpdate () != 1)
            {
                YFCException yex = new YFCException("YFC0011");
                yex.setAttribute("ErrorRelatedMoreInfo",
                                 "The Statement that was being executed is [" + insertStmt + "]" );
                throw yex;
            }
            // Flags are reset only after a successful execute. Neither this reset nor postInsert
            // runs when the insert fails.
            resetFlagsPostInsert(aDBObject);
            postInsert(ctx, aDBObject);
        }

        catch (SQLException ex)
        {
            YFCDBException dbex = getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
            if(sqlLog == null) {
                sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
            }
            dbex.setSqlStatement(sqlLog);
            throw dbex;
        }
        finally
        {
            endTimer("YFS_Item_Attr_Group_LocaleDBHome.insert", insertStmt);//End Timer
            closeStatement(pstmt);
        }
        // After-insert extensions run only after the statement has been closed and the insert has
        // succeeded.
        if(!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions( ctx, EP_AFTER_DB_INSERT, aDBObject );
        }
    }

    // Builds the insert statement for logging from the entity's own field values.
    protected String getSQLLogForInsertNoKeyGen(YFCEntity entity)
    {
        YFS_Item_Attr_Group_LocaleBase aDBObject = (YFS_Item_Attr_Group_LocaleBase) entity;
        StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ").
                                append(getSQLComment()).
                                append(" INTO ").
                                append(getTableName()).
	                                append("(ITEM_ATTR_GROUP_LOCALE_KEY,ITEM_ATTR_GROUP_KEY,COUNTRY,LANGUAGE,VARIANT,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,ITEM_ATTR_GROUP_DESCRIPTION)");


        istmt.append( " values" );

        istmt.append( " ( " );

        istmt.append("'").append(fixDBStringForPS(aDBObject.item_Attr_Group_Locale_Key)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Attr_Group_Key)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.country)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.language)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.variant)).append("'");
        istmt.append(",").append(aDBObject.lockid);
        istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.createts)?
                YTimestamp.getNullTimestamp().getString():aDBObject.createts.getString()).append("'");
        istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.modifyts)?
                YTimestamp.getNullTimestamp().getString():aDBObject.modifyts.getString()).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Attr_Group_Description)).append("'");

        istmt.append( "  ) " );

        return istmt.toString();
    }
    /**
     *	Constructs the Prepared Statement to Insert.
     *
     * @return String with the constructed prepared statement.
     *
     */
    protected String getInsertPreparedStatementString(){
        // The column order here sets the parameter indexes 1 to 13 used in
        // setValuesOnInsertPreparedStatement. Both must change together.
        String insertStmt = "INSERT  "+ getSQLComment()+"  INTO "+ getTableName()+"(ITEM_ATTR_GROUP_LOCALE_KEY,ITEM_ATTR_GROUP_KEY,COUNTRY,LANGUAGE,VARIANT,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,ITEM_ATTR_GROUP_DESCRIPTION) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        return insertStmt;
    }

    // Call for PS for Insert
    protected PreparedStatement getPreparedStatementForInsert (YFCDBContext ctx) throws SQLException {
        String insertStmt = getInsertPreparedStatementString();
        return prepareCall(ctx, insertStmt);
    }

    /**
    * Sets the DB house keeping fields on the DBObject.
    *
    * @param ctx The Context Object
    * @param aDBObject - YFS_Item_Attr_Group_Locale object to be inserted into the database
    */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase aDBObject){

        // A housekeeping user or program id set by the caller is kept when its flag is set and it
        // is not void. Otherwise the context's values are used. Bits 8 to 11 match the loadedFlags
        // positions for these columns.
        if(!aDBObject.flags.get(9) || (YFCCommon.isVoid (aDBObject.modifyuserid))) {
            aDBObject.setModifyuserid(ctx.getUserID());
        }
        if(!aDBObject.flags.get(8) || (YFCCommon.isVoid (aDBObject.createuserid))) {
            aDBObject.setCreateuserid(ctx.getUserID());
        }
        if(!aDBObject.flags.get(11) || (YFCCommon.isVoid (aDBObject.modifyprogid))) {
            aDBObject.setModifyprogid(ctx.getProgID());
        }
        if(!aDBObject.flags.get(10) || (YFCCommon.isVoid (aDBObject.createprogid))) {
            aDBObject.setCreateprogid(ctx.getProgID());
        }
        // Every insert starts with lockid 0, whatever the object held before.
        aDBObject.setLockid(0L);
    }


    /**
     * Order matters. Housekeeping ids are set first, so the string defaults below only replace
     * fields that are still null.
     */
    private void preInsert(YFCDBContext ctx,YFS_Item_Attr_Group_LocaleBase aDBObject){
        setDBHouseKeepingFieldsForInsert(ctx, aDBObject);

        setDefaults(ctx, aDBObject);

        setStringDefaults(aDBObject);

        setNumberDefaults( aDBObject );
    }

    /**
     * Batch inserts go through the same key generation and defaults as a single insert.
     */
    protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {

        YFS_Item_Attr_Group_LocaleBase aDBObject = (YFS_Item_Attr_Group_LocaleBase)entity;

        // Check if a unique key has been set.
        processKeyForInsert( ctx, aDBObject );

        preInsert(ctx,aDBObject);

    }


    /**
     *	Sets the values on the PrepareStatement for insert.
     *  Invoked from the caller insert method.
     *
     * @param pstmt
     *   @param entity - Item_Attr_Group_Locale object to be inserted
     */
    protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt,YFCEntity entity)throws SQLException {

        YFS_Item_Attr_Group_LocaleBase aDBObject = (YFS_Item_Attr_Group_LocaleBase)entity;

        pstmt.setString(1, fixDBStringForPS(aDBObject.item_Attr_Group_Locale_Key,false));

        pstmt.setString(2, fixDBStringForPS(aDBObject.item_Attr_Group_Key,false));

        // Nullable columns are bound as SQL NULL of type VARCHAR instead of as a space.
        if(aDBObject.country == null)
        {
            pstmt.setNull(3, Types.VARCHAR);
        }
        else{
            pstmt.setString(3, fixDBStringForPS(aDBObject.country,false));
        }

        if(aDBObject.language == null)
        {
            pstmt.setNull(4, Types.VARCHAR);
        }
        else{
            pstmt.setString(4, fixDBStringForPS(aDBObject.language,false));
        }

        if(aDBObject.variant == null)
        {
            pstmt.setNull(5, Types.VARCHAR);
        }
        else{
            pstmt.setString(5, fixDBStringForPS(aDBObject.variant,false));
        }

        pstmt.setLong(6,aDBObject.lockid);

        // A void timestamp is written as the null timestamp value instead of SQL NULL.
        if(YFCCommon.isVoid(aDBObject.createts))
            pstmt.setTimestamp(7,new Timestamp(YTimestamp.getNullTimestamp().getTime()));
        else
            pstmt.setTimestamp(7,new Timestamp(aDBObject.createts.getTime()));

        if(YFCCommon.isVoid(aDBObject.modifyts))
            pstmt.setTimestamp(8,new Timestamp(YTimestamp.getNullTimestamp().getTime()));
        else
            pstmt.setTimestamp(8,new Timestamp(aDBObject.modifyts.getTime()));

        pstmt.setString(9, fixDBStringForPS(aDBObject.createuserid,false));

        pstmt.setString(10, fixDBStringForPS(aDBObject.modifyuserid,false));

        pstmt.setString(11, fixDBStringForPS(aDBObject.createprogid,false));

        pstmt.setString(12, fixDBStringForPS(aDBObject.modifyprogid,false));

        pstmt.setString(13, fixDBStringForPS(aDBObject.item_Attr_Group_Description,false));

    }


    // Method to set dates which are not set

    protected void setDBDates(YFCDBContext ctx,YFS_Item_Attr_Group_LocaleBase obj){
            if(obj.createts == null)
            {
                obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
            }
            if(obj.modifyts == null)
            {
                obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
            }
    }

    protected void setStringDefaults(YFS_Item_Attr_Group_LocaleBase obj) {
        if(obj.item_Attr_Group_Locale_Key == null) {
            obj.item_Attr_Group_Locale_Key = " ";
        }
        if(obj.item_Attr_Group_Key == null) {
            obj.item_Attr_Group_Key = " ";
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
        if(obj.item_Attr_Group_Description == null) {
            obj.item_Attr_Group_Description = " ";
        }
    }

    /**
     * No numeric column needs a default. lockid is set in setDBHouseKeepingFieldsForInsert.
     */
    protected void setNumberDefaults( YFS_Item_Attr_Group_LocaleBase obj ) {
    }

    // Inserts or updates the record, saving the parent item attribute group first.
    public void updateRecursive (YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase obj)  throws YFCDBException {
        //protect against cyclic references.
        if(obj.updateInProgress || obj.updateHangoffInProgress) {
            return;
        }
        try{
            obj.updateInProgress = true;

            // The parent group is saved first so that its key, which may have just been generated,
            // is copied into ITEM_ATTR_GROUP_KEY before this row is written.
            if (obj.item_Attr_Group != null) {
                obj.item_Attr_Group.updateRecursive();
                obj.setItem_Attr_Group_Key(obj.item_Attr_Group.getItem_Attr_Group_Key());
            }


            if (obj.isNewRecord ()){
                //The ctx passed may be different from the current dbcontext.
                obj.setDBContext(ctx);
               obj.insert ();

            }
            else {
                if(obj.getDBContext() == null) {
                    obj.setDBContext(ctx);
                }
               obj.update ();
            }

        }
         finally {
            // The guard is cleared in finally, so a failed save does not leave the object marked
            // as in progress.
            obj.updateInProgress = false;
        }
    }

    // Method to update the modification information.
    final void basicUpdate(YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase aDBObject) throws YFCDBException {
        update(ctx, aDBObject, null);
    }

    // Updates without the lockid check.
    public void updateNoCheck(YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase aDBObject) throws YFCDBException {
     if(aDBObject == null || !aDBObject.hasChanged()){
		   return;
	 }
     // Lockid -1 switches off the LOCKID condition in the update's WHERE clause.
     aDBObject.setLockid(-1);
     update(ctx, aDBObject, null);
   }

   // Checks against the previous lockid and writes the currently set lockid.
   public void updateWithLockid(YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase aDBObject) throws YFCDBException {
     if(aDBObject == null ||  !aDBObject.hasChanged()){
		   return;
	   }
     // The WHERE clause is checked against the lockid as it was before the caller's change, and
     // the caller's new lockid is written. With no old value recorded, the check is skipped.
     Long oldLockid = (Long)aDBObject.getOldValue("Lockid");
     Long newLockid = aDBObject.getLockid();
     if(oldLockid == null){
       aDBObject.setLockid(-1);
     }
     else{
       aDBObject.setLockid(oldLockid.longValue());
     }
     update(ctx, aDBObject, newLockid);
   }

    public void update(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException{
        this.update(ctx, (YFS_Item_Attr_Group_LocaleBase)aDBObject);
    }
    
    public void update(YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase aDBObject) throws YFCDBException {
        if(aDBObject.getDBContext() == null) {
            aDBObject.setDBContext(ctx);
        }
        basicUpdate(ctx, aDBObject);
    }

    final void update(YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase aDBObject, Long newLockid) throws YFCDBException {
        // A true suppressHistory result for "update" blocks the update with YCP0441 before
        // hang-off objects are processed.
        if(suppressHistory(ctx,"update")){
             throw new YFCException("YCP0441");
        }
        // cascade to update hangoff objects
        updateHangoffRecursive(ctx, aDBObject);
//Check if any attributes need to be updated.
        if(aDBObject == null || !aDBObject.hasChanged()) {
            return;
        }

        // Modify fields are set before the extensions run, so the extensions see the values that
        // will be written.
        aDBObject.setModifyprogid(ctx.getProgID());
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

        if(!DISABLE_EXTENSIONS) {
            invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
            YFCExtensionPointRegistry.getInstance().invokeExtensions( ctx, EP_BEFORE_DB_UPDATE, aDBObject );
        }

        // This must be read before the lockid is bound. A lockid of -1 leaves the LOCKID condition
        // out of the WHERE clause.
        boolean lockidCheck = aDBObject.getLockid() != -1;
        StringBuffer updclause = new StringBuffer();
        StringBuffer updclauseLog = new StringBuffer();
        getPreparedStatementForUpdate(aDBObject,newLockid,updclause,updclauseLog);
        // Removes the leading comma of the first SET entry. At least one entry is always present
        // because LOCKID is always set.
        updclause.deleteCharAt(0);
        updclause.insert(0, "update "+ getSQLComment() + " " +getTableName()+"  set ");
        updclause.append(" WHERE ");
        updclauseLog.deleteCharAt(0);
        updclauseLog.insert(0, "update "+ getSQLComment() + " " +getTableName()+"  set ");
        updclauseLog.append(" WHERE ");
            if (lockidCheck) {
               updclause.append(" LOCKID = ? ");
               updclause.append(" AND ");
               updclauseLog.append(" LOCKID = ? ");
               updclauseLog.append(" AND ");
             }
             updclause.append("ITEM_ATTR_GROUP_LOCALE_KEY= ? ");
             updclauseLog.append("ITEM_ATTR_GROUP_LOCALE_KEY= ? ");
       String updateLog = updclauseLog.toString();
        startTimer("YFS_Item_Attr_Group_LocaleDBHome.update");
        sqlLog(updateLog);
        PreparedStatement pstmt = null;
        //*** Get a Prepared Statement for Update ***
        try {
            pstmt = prepareCall(ctx, updclause.toString());
            // Binding order must match getPreparedStatementForUpdate exactly: group key, country,
            // language, variant, lockid, modifyts, modifyuserid, modifyprogid, description, then
            // the WHERE lockid and the key. Each value is skipped under the same flag and null
            // conditions that left it out of the clause.
            int paramIndex = 1;
            if (aDBObject.flags.get(1)) {
                if(aDBObject.item_Attr_Group_Key != null)
                {
                pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.item_Attr_Group_Key,false));
                ++paramIndex;
                }
            }
            if(aDBObject.flags.get(2)){
                if(aDBObject.country == null)
                {
                   pstmt.setNull(paramIndex, Types.VARCHAR);
                }
                else{
                    pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.country,false));
                }
                ++paramIndex;
            }
            if(aDBObject.flags.get(3)){
                if(aDBObject.language == null)
                {
                   pstmt.setNull(paramIndex, Types.VARCHAR);
                }
                else{
                    pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.language,false));
                }
                ++paramIndex;
            }
            if(aDBObject.flags.get(4)){
                if(aDBObject.variant == null)
                {
                   pstmt.setNull(paramIndex, Types.VARCHAR);
                }
                else{
                    pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.variant,false));
                }
                ++paramIndex;
            }
            // An explicit newLockid from updateWithLockid wins. Otherwise the next lockid is
            // derived from the current one.
            long lock = (newLockid != null) ? newLockid.longValue() : getNextLockId(aDBObject.lockid);
            pstmt.setLong(paramIndex, lock);
             ++paramIndex;
            aDBObject.fireLockIdChange (lock);
            if (aDBObject.flags.get(7)) {
                if(YFCCommon.isVoid(aDBObject.modifyts)) {
                    // A void but non-null modifyts is bound as the null timestamp. A null modifyts
                    // has no marker in the clause, so nothing is bound for it.
                    if(aDBObject.modifyts != null) {
                    pstmt.setTimestamp(paramIndex,new Timestamp(YTimestamp.getNullTimestamp().getTime()));
                    ++paramIndex;
                    }
                }
                else{
                    pstmt.setTimestamp(paramIndex,new Timestamp(aDBObject.modifyts.getTime()));
                    ++paramIndex;
                }

            }
            if (aDBObject.flags.get(9)) {
                if(aDBObject.modifyuserid != null)
                {
                    pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.modifyuserid,false));
                    ++paramIndex;
                }
            }
            if (aDBObject.flags.get(11)) {
                if(aDBObject.modifyprogid != null)
                {
                    pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.modifyprogid,false));
                    ++paramIndex;
                }
            }
            if (aDBObject.flags.get(12)) {
                if(aDBObject.item_Attr_Group_Description != null)
                {
                    pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.item_Attr_Group_Description,false));
                    ++paramIndex;
                }
            }

            if (lockidCheck) {
                // The WHERE clause compares against the lockid as loaded. The field is replaced
                // with the new value only after the update succeeds.
                pstmt.setLong(paramIndex++, aDBObject.lockid);
              }
              setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.item_Attr_Group_Locale_Key, false, true);

            int euRetVal = pstmt.executeUpdate();
            // No matching row gives zero rows, for example when another writer has already changed
            // LOCKID, and this raises YFC0009.
            if (euRetVal != 1) {
                YFCException yex = new YFCException("YFC0009");
                yex.setAttribute("ErrorRelatedMoreInfo",
                                 "The Statement that was being executed is [" + updateLog + "]" );
                throw yex;
            }
            //Reset the flags and store the new lockid
           aDBObject.setFlags(false);
           // The flags are cleared and the new lockid is kept in memory only after exactly one row
           // was changed.
           aDBObject.lockid = lock;
        }
        catch (SQLException ex) {
            YFCDBException dbex = getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
            dbex.setSqlStatement(updateLog);
            throw dbex;
        }
        finally {
            endTimer("YFS_Item_Attr_Group_LocaleDBHome.update", updateLog);
            closeStatement(pstmt);
        }
        if(!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions( ctx, EP_AFTER_DB_UPDATE, aDBObject );
        }
    }

    /**
    Update the existing DB Objects in the database that match the given where clause,
    setting the changed attributes of the DB Object.

     * @param ctx The Context Object
    @param aDBObject The DB Object holding the values to set
    @param pltQryBuilder The where clause
    @return the number of updated records.
    */
    public int updateWithWhere(YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase aDBObject, PLTQueryBuilder pltQryBuilder)
            throws YFCDBException {
        return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
    }

    public int updateWithWhere(YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase aDBObject, PLTQueryBuilder pltQryBuilder,
            boolean forceLockid)
            throws YFCDBException {
        if(suppressHistory(ctx,"updateWithWhere")){
             throw new YFCException("YCP0441");
        }
        if(pltQryBuilder != null) {
                // The builder is cloned so the data security extension and the appended clause do
                // not change the caller's builder.
                pltQryBuilder = pltQryBuilder.clone();
            }
        // cascade to update hangoff objects
        updateHangoffRecursive(ctx, aDBObject);
//Check if any attributes need to be updated.
        if(aDBObject == null || !aDBObject.hasChanged()) {
            return 0;
        }

        aDBObject.setModifyprogid(ctx.getProgID());
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

        if(!DISABLE_EXTENSIONS) {
            invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
        }

        // lockidCheck is never used in this method. This update's WHERE clause comes only from the
        // builder.
        boolean lockidCheck = aDBObject.getLockid() != -1;
        StringBuffer updclause = new StringBuffer();
        List clobList = null;
        List blobList = null;
        int euRetVal = 0;
        //*** Form the Update Prepared Statement Before get a prepared State ***
        if (aDBObject.flags.get(1)) {
        if(aDBObject.item_Attr_Group_Key != null) {
				updclause.append(",ITEM_ATTR_GROUP_KEY = ");


				updclause.append('\'');
				if (aDBObject.item_Attr_Group_Key.length() != 0) {
                    updclause.append(fixDBString(aDBObject.item_Attr_Group_Key,false));
                }
                else {
                    updclause.append(' ');
                }
				updclause.append('\'');
        }
        }
        if(aDBObject.flags.get(2)){
         updclause.append(",COUNTRY = ");

        if(aDBObject.country == null)
        {
           updclause.append(" null ");
        }
        else{
            updclause.append('\'');
            updclause.append(fixDBString(aDBObject.country,false));
            updclause.append('\'');
        }
        }
        if(aDBObject.flags.get(3)){
         updclause.append(",LANGUAGE = ");

        if(aDBObject.language == null)
        {
           updclause.append(" null ");
        }
        else{
            updclause.append('\'');
            updclause.append(fixDBString(aDBObject.language,false));
            updclause.append('\'');
        }
        }
        if(aDBObject.flags.get(4)){
         updclause.append(",VARIANT = ");

        if(aDBObject.variant == null)
        {
           updclause.append(" null ");
        }
        else{
            updclause.append('\'');
            updclause.append(fixDBString(aDBObject.variant,false));
            updclause.append('\'');
        }
        }
        // With forceLockid, LOCKID is written from the object only if its flag is set. Otherwise
        // every matched row's LOCKID goes up by one.
        if (forceLockid) {
            if(aDBObject.flags.get(5)) {
                updclause.append(",LOCKID = ");

                    updclause.append(aDBObject.lockid);
            }
        } else {

            updclause.append(",LOCKID = LOCKID + 1");

        }
        if (aDBObject.flags.get(7)) {
            if(aDBObject.modifyts != null)
            {
                updclause.append(",MODIFYTS = ");

                    updclause.append(formatTimestamp(aDBObject.modifyts));
            }
        }
        if (aDBObject.flags.get(9)) {
            if(aDBObject.modifyuserid != null)
            {
                updclause.append(",MODIFYUSERID = ");

        updclause.append('\'');
        if (aDBObject.modifyuserid.length() != 0) {
                    updclause.append(fixDBString(aDBObject.modifyuserid,false));
                }
                else {
                    updclause.append(' ');
                }
        updclause.append('\'');
            }
        }
        if (aDBObject.flags.get(11)) {
            if(aDBObject.modifyprogid != null)
            {
                updclause.append(",MODIFYPROGID = ");

        updclause.append('\'');
        if (aDBObject.modifyprogid.length() != 0) {
                    updclause.append(fixDBString(aDBObject.modifyprogid,false));
                }
                else {
                    updclause.append(' ');
                }
        updclause.append('\'');
            }
        }
        if (aDBObject.flags.get(12)) {
            if(aDBObject.item_Attr_Group_Description != null)
            {
                updclause.append(",ITEM_ATTR_GROUP_DESCRIPTION = ");

        updclause.append('\'');
        if (aDBObject.item_Attr_Group_Description.length() != 0) {
                    updclause.append(fixDBString(aDBObject.item_Attr_Group_Description,false));
                }
                else {
                    updclause.append(' ');
                }
        updclause.append('\'');
            }
        }
        updclause.deleteCharAt(0);
        updclause.insert(0, "update "+ getSQLComment() + " " +getTableName()+"  set ");
        // A void builder leaves no WHERE clause, so every row in the table is updated.
        if(!YFCCommon.isVoid(pltQryBuilder)){
            updclause.append(whereText(pltQryBuilder.getWhereClause()));
        }
        startTimer("YFS_Item_Attr_Group_LocaleDBHome.update");
        sqlLog(updclause);
        PreparedStatement pstmt = null;
        //*** Get a Prepared Statement for Update ***
        try {
            pstmt = prepareCall(ctx, updclause.toString());
            if(!YFCCommon.isVoid(pltQryBuilder)){

                super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
            }
            // The return value is the number of rows changed, and zero is not treated as an error.
            euRetVal = pstmt.executeUpdate();
            //Reset the flags
           aDBObject.setFlags(false);
        }
        catch (SQLException ex) {
            YFCDBException dbex = getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
            dbex.setSqlStatement(updclause.toString());
            throw dbex;
        }
        finally {
            endTimer("YFS_Item_Attr_Group_LocaleDBHome.update", updclause.toString());
            closeStatement(pstmt);
        }
        return euRetVal;
    }


    //DeleteNoCheck overload
    public void deleteNoCheck(YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase aDBObject )
    throws YFCDBException {
        // Lockid -1 removes the LOCKID condition, so the row is deleted whatever its current
        // lockid.
        aDBObject.setLockid(-1);
        delete(ctx, aDBObject, true);
    }

    public void delete(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
        this.delete(ctx, (YFS_Item_Attr_Group_LocaleBase)aDBObject );
    }
    
    /**
    Delete the existing DB object from the database.
     * @param ctx The Context Object
    @param aDBObject - DBObject to be deleted.
    	@throws YFCDBException - Any SQLException from the database.
    */
    public void delete(YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase aDBObject ) {
        if(aDBObject.getDBContext() == null) {
            aDBObject.setDBContext(ctx);
        }
            basicDelete(ctx, aDBObject);
    }

    /**
        Delete the existing DB object from the database.
         * @param ctx The Context Object
        @param aDBObject - DBObject to be deleted.
        @param 	bDeleteHangoff = Delete the hang off objects. Requires context to be set.
    */
    public void delete(YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase aDBObject , boolean bDeleteHangoff) {
        StringBuffer deleteStmt = new StringBuffer("DELETE ")
                                .append(getSQLComment())
                                .append("  FROM ").append(getTableName()).append(" WHERE ");
        // A true suppressHistory result for "delete" blocks the delete with YCP0442 before any
        // extension runs.
        if(suppressHistory(ctx,"delete")){
             throw new YFCException("YCP0442");
        }
       if(!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions( ctx, EP_BEFORE_DB_DELETE, aDBObject );
        }


        // The delete checks LOCKID only when the object's lockid is not -1. No matching row
        // raises YFC0010.
        boolean lockidCheck = aDBObject.getLockid() != -1;
        if (lockidCheck) {
               deleteStmt.append(" LOCKID = ? ");
               deleteStmt.append(" AND ");
           }
           deleteStmt.append("ITEM_ATTR_GROUP_LOCALE_KEY= ? ");
        //*** Get a Prepared Statement for Delete ***
        PreparedStatement stmt = null;
        try {
            startTimer("YFS_Item_Attr_Group_LocaleDBHome.delete");
            sqlLog(deleteStmt);
            stmt = prepareCall(ctx, deleteStmt.toString());
            int parameterIndex = 1;

            if (lockidCheck) {
                // The bound parameters follow the order of the WHERE clause: lockid first, when
                // checked, then the key.
                stmt.setLong(parameterIndex++, aDBObject.getLockid());
              }

              setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.item_Attr_Group_Locale_Key, false, true);

            if (stmt.executeUpdate() != 1) {
                YFCException yex = new YFCException("YFC0010");
                yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
                throw yex;
            }

        }
        catch (SQLException ex) {
            YFCDBException dbex = getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
            dbex.setSqlStatement(deleteStmt.toString());
            throw dbex;
        }
        finally {
            endTimer("YFS_Item_Attr_Group_LocaleDBHome.delete", deleteStmt.toString());
            closeStatement(stmt);
        }
        if(!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions( ctx, EP_AFTER_DB_DELETE, aDBObject );
        }
    }

    /**
     deleteWithwhere method.The delete clause PLTQueryBuilder is first constructed.
     The PrepareStatement is populated, then executed.


     * @param ctx The Context Object
     * @param pltQryBuilder The PLTQueryBuilder object.
     * @return int No of deleted records
     * @exception - This exception wraps all the java.sql.SQLException thrown by the DB.
     */
    public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder){
        if(pltQryBuilder != null) {
            // The builder is cloned so the data security extension does not change the caller's
            // builder.
            pltQryBuilder = pltQryBuilder.clone();
        }

        if(!DISABLE_EXTENSIONS) {
            invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
        }

        StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
        deleteStmt.append(" ");
        // A void builder leaves no WHERE clause, so every row in the table is deleted.
        if(!YFCCommon.isVoid(pltQryBuilder)){
            deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
        }

        if(suppressHistory(ctx,"deleteWithWhere")){
             throw new YFCException("YCP0442");
        }

        PreparedStatement pstmt = null;
        int euRetVal = 0;

        try {
            startTimer("YFS_Item_Attr_Group_LocaleDBHome.delete");
            sqlLog(deleteStmt);
            pstmt = prepareCall(ctx, deleteStmt.toString());

            if(!YFCCommon.isVoid(pltQryBuilder)){

                super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
            }

            euRetVal = pstmt.executeUpdate();
        }
        catch (SQLException ex) {
            //Throw the YFCDBException
            YFCDBException dbex = getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
            dbex.setSqlStatement(deleteStmt.toString());
            throw dbex;
        }
        finally {
            endTimer("YFS_Item_Attr_Group_LocaleDBHome.delete", deleteStmt.toString());
            closeStatement(pstmt);
        }
        return euRetVal;
    }

  //Utility methods

  // Method to perform delete.
    final void basicDelete(YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase aDBObject)  throws YFCDBException {
        // The data security check for single-row deletes happens here, so deleteNoCheck and purge
        // skip it.
        if(!DISABLE_EXTENSIONS) {
            invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
        }
        delete(ctx, aDBObject, true);
   }
    // Method to purge; deletes without hang off objects.
    public void purge(YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase aDBObject){
        delete(ctx, aDBObject, false);
    }

    public void deleteRecursive (YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase obj) throws YFCDBException{
        try{

            if(obj.getDBContext() == null) {
                obj.setDBContext(ctx);
            }
            obj.delete();

        }
         finally {
        }
    }
     /**
     * Nothing is cached by this DBHome, so there is nothing to reset.
     */
    public void resetCache(YFCDBContext ctx) {
    }

    /**
    Build the set clause for the update PreparedStatement and the matching log string.
    @param aDBObject - YFS_Item_Attr_Group_Locale object
    @param newLockid - lockid to write, or null to use the next lockid
    @param updclause - filled with the set clause using parameter markers
    @param updclauseLog - filled with the set clause using the values, for logging
    */

    private void getPreparedStatementForUpdate(YFS_Item_Attr_Group_LocaleBase aDBObject,Long newLockid,
            StringBuffer updclause,StringBuffer updclauseLog){

        if (aDBObject.flags.get(1)) {
      if(aDBObject.item_Attr_Group_Key != null) {
            updclause.append(",ITEM_ATTR_GROUP_KEY = ? ");
            updclauseLog.append(",ITEM_ATTR_GROUP_KEY = ");

        updclauseLog.append('\'');
        if (aDBObject.item_Attr_Group_Key.length() != 0) {
                    updclauseLog.append(fixDBString(aDBObject.item_Attr_Group_Key,false));
                }
                else {
                    updclauseLog.append(' ');
                }
        updclauseLog.append('\'');
      }
        }
        if(aDBObject.flags.get(2)){
         updclause.append(",COUNTRY = ? ");
         updclauseLog.append(",COUNTRY = ");

        if(aDBObject.country == null)
        {
           updclauseLog.append(" null ");
        }
        else{
            updclauseLog.append('\'');
            updclauseLog.append(fixDBString(aDBObject.country,false));
            updclauseLog.append('\'');
        }
        }
        if(aDBObject.flags.get(3)){
         updclause.append(",LANGUAGE = ? ");
         updclauseLog.append(",LANGUAGE = ");

        if(aDBObject.language == null)
        {
           updclauseLog.append(" null ");
        }
        else{
            updclauseLog.append('\'');
            updclauseLog.append(fixDBString(aDBObject.language,false));
            updclauseLog.append('\'');
        }
        }
        if(aDBObject.flags.get(4)){
         updclause.append(",VARIANT = ? ");
         updclauseLog.append(",VARIANT = ");

        if(aDBObject.variant == null)
        {
           updclauseLog.append(" null ");
        }
        else{
            updclauseLog.append('\'');
            updclauseLog.append(fixDBString(aDBObject.variant,false));
            updclauseLog.append('\'');
        }
        }
        /////////update lockid///////
        updclause.append(",LOCKID = ? ");
        // The logged lockid is worked out the same way as the value bound in update, so the log
        // shows what is actually written.
        long lockTmp = (newLockid != null) ? newLockid.longValue() : getNextLockId(aDBObject.lockid);
        updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));
        ////////////////
        if (aDBObject.flags.get(7)) {
        if(aDBObject.modifyts != null) {
            updclause.append(",MODIFYTS = ? ");
        updclauseLog.append(",MODIFYTS = ");

            updclauseLog.append(formatTimestamp(aDBObject.modifyts));
        }
        }
        if (aDBObject.flags.get(9)) {
        if(aDBObject.modifyuserid != null) {
            updclause.append(",MODIFYUSERID = ? ");
            updclauseLog.append(",MODIFYUSERID = ");

        updclauseLog.append('\'');
        if (aDBObject.modifyuserid.length() != 0) {
                    updclauseLog.append(fixDBString(aDBObject.modifyuserid,false));
                }
                else {
                    updclauseLog.append(' ');
                }
        updclauseLog.append('\'');
        }
        }
        if (aDBObject.flags.get(11)) {
        if(aDBObject.modifyprogid != null) {
            updclause.append(",MODIFYPROGID = ? ");
            updclauseLog.append(",MODIFYPROGID = ");

        updclauseLog.append('\'');
        if (aDBObject.modifyprogid.length() != 0) {
                    updclauseLog.append(fixDBString(aDBObject.modifyprogid,false));
                }
                else {
                    updclauseLog.append(' ');
                }
        updclauseLog.append('\'');
        }
        }
        if (aDBObject.flags.get(12)) {
        if(aDBObject.item_Attr_Group_Description != null) {
            updclause.append(",ITEM_ATTR_GROUP_DESCRIPTION = ? ");
            updclauseLog.append(",ITEM_ATTR_GROUP_DESCRIPTION = ");

        updclauseLog.append('\'');
        if (aDBObject.item_Attr_Group_Description.length() != 0) {
                    updclauseLog.append(fixDBString(aDBObject.item_Attr_Group_Description,false));
                }
                else {
                    updclauseLog.append(' ');
                }
        updclauseLog.append('\'');
        }
        }
    }

    protected void updateHangoffRecursive (YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase obj) throws YFCDBException {
        //protect against cyclic references.
        if(obj == null || obj.updateHangoffInProgress) {
            // A null object returns at once. No hang-off objects are defined for this table, so
            // the body only sets and clears the guard.
            return;
        }
        try{
            obj.updateHangoffInProgress = true;

        }
         finally {
            obj.updateHangoffInProgress = false;
        }
    }

    public boolean isDataSecurityEnabled() {
        return true;
    }
    
     public void addToBatch(YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase aDBObject) throws YFCDBException {

        // A partition is pushed so the table-name fact applies only to this batch call. It is
        // always popped in finally.
        String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
        try{
            ctx.getPoolResolver().addFact("TableName", this.getTableCode());        
            internal_addToBatch(ctx,aDBObject);
        } finally {
            ctx.getPoolResolver().popPartition(partitionId);
        }
    }
        
    private void internal_addToBatch(YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase aDBObject) throws YFCDBException {
    
        // The batch size comes from the context. Each call adds one row to the batch.
        int counter = this.getBatchSize(ctx);
        int count = 0;
        aDBObject.setModifyprogid(ctx.getProgID());
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        // Statements are cached by their SQL text, so objects with different sets of changed
        // fields get separate batches.
        String updstmt = getPreparedStatement(ctx,aDBObject);
        PreparedStatement pstmt = null;

        Map batchUpdatemap = ctx.getMapForBatchUpdate();
        Map entityMap = (Map)batchUpdatemap.get(aDBObject.getTableName());
        
        // The context keeps one map per table, keyed by statement text, holding the prepared
        // statement and the number of rows waiting in it.
        if (YFCCommon.isVoid(entityMap)) {
            entityMap = new HashMap();
        }
        
        BatchHelper helper = (BatchHelper)entityMap.get(updstmt);
        if (!YFCCommon.isVoid(helper)) {
            count = helper.getCount();
            pstmt = helper.getPreparedStatement();
        } else {
            helper = new BatchHelper();
        }
        
            if (YFCCommon.isVoid(pstmt)) { 
                 try{
                    count = 0;
                    pstmt = prepareCall(ctx, updstmt);
                 } catch (SQLException ex) {
                    YFCDBException dbex = getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
                    dbex.setSqlStatement(updstmt.toString());
                    throw dbex;
                 }
            }
        try {

        List clobList = null;
        List blobList = null;
        int flagCount =0;
        
        if (aDBObject.flags.get(1)) {
    if(aDBObject.item_Attr_Group_Key != null) {
            flagCount++;
			if(aDBObject.item_Attr_Group_Key.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.item_Attr_Group_Key,false, true);
                }
                else {
                    pstmt.setString(flagCount, " ");
                }
    }
        }
        if(aDBObject.flags.get(2)){
         flagCount++;
        if(aDBObject.country == null)
        {
           pstmt.setString(flagCount, null);
        }
        else{
            setStringIntoPS(ctx, pstmt, flagCount, aDBObject.country,false, false);
        }
        }
        if(aDBObject.flags.get(3)){
         flagCount++;
        if(aDBObject.language == null)
        {
           pstmt.setString(flagCount, null);
        }
        else{
            setStringIntoPS(ctx, pstmt, flagCount, aDBObject.language,false, false);
        }
        }
        if(aDBObject.flags.get(4)){
         flagCount++;
        if(aDBObject.variant == null)
        {
           pstmt.setString(flagCount, null);
        }
        else{
            setStringIntoPS(ctx, pstmt, flagCount, aDBObject.variant,false, false);
        }
        }
       // The next lockid is bound as a string in the LOCKID slot that getPreparedStatement always
       // emits.
       long lock = getNextLockId(aDBObject.lockid);
            flagCount++;
            pstmt.setString(flagCount,Long.toString(lock));
        
        aDBObject.fireLockIdChange (lock);
        if (aDBObject.flags.get(6)) {
        if(aDBObject.createts != null) {
            flagCount++;
            pstmt.setTimestamp(flagCount,aDBObject.createts);
        }
        }
        if (aDBObject.flags.get(7)) {
        if(aDBObject.modifyts != null) {
            flagCount++;
            pstmt.setTimestamp(flagCount,aDBObject.modifyts);
        }
        }
        if (aDBObject.flags.get(8)) {
        if(aDBObject.createuserid != null) {
            flagCount++;
    if (aDBObject.createuserid.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false, false);
                }
                else {
                    pstmt.setString(flagCount, " ");
                }
        }
        }
        if (aDBObject.flags.get(9)) {
        if(aDBObject.modifyuserid != null) {
            flagCount++;
    if (aDBObject.modifyuserid.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);
                }
                else {
                    pstmt.setString(flagCount, " ");
                }
        }
        }
        if (aDBObject.flags.get(10)) {
        if(aDBObject.createprogid != null) {
            flagCount++;
    if (aDBObject.createprogid.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false, false);
                }
                else {
                    pstmt.setString(flagCount, " ");
                }
        }
        }
        if (aDBObject.flags.get(11)) {
        if(aDBObject.modifyprogid != null) {
            flagCount++;
    if (aDBObject.modifyprogid.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);
                }
                else {
                    pstmt.setString(flagCount, " ");
                }
        }
        }
        if (aDBObject.flags.get(12)) {
        if(aDBObject.item_Attr_Group_Description != null) {
            flagCount++;
    if (aDBObject.item_Attr_Group_Description.length() != 0) {
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.item_Attr_Group_Description, false, false);
                }
                else {
                    pstmt.setString(flagCount, " ");
                }
        }
        }
        
        // The last two parameters match the WHERE clause of getPreparedStatement: the key, then
        // the lockid as loaded.
        flagCount++;
        setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(), false, true);
        
        flagCount++;
        pstmt.setString(flagCount,String.valueOf(aDBObject.lockid));

            pstmt.addBatch();
            // The batch runs when the count reaches the batch size, and then the count resets.
            // Rows short of a full batch stay in the map for whoever flushes the context.
            if (counter == ++count){
                pstmt.executeBatch();
                count = 0;
                pstmt.clearBatch();
            }
            helper.setCount(count);
            helper.setPreparedStatement(pstmt);
            // The helper is stored again on every call, so the count survives between calls even
            // for a new map.
            entityMap.put(updstmt, helper);
            batchUpdatemap.put(aDBObject.getTableName(), entityMap);
        }
        catch (SQLException ex) {
            YFCDBException dbex = getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
            dbex.setSqlStatement(pstmt.toString());
            throw dbex;
        }

    }
    private String getPreparedStatement(YFCDBContext ctx, YFS_Item_Attr_Group_LocaleBase aDBObject){

        PreparedStatement pstmt = null;

        /*
        Only the fields that have been set are included in the set clause;
        LOCKID is always updated.
        */
        StringBuffer stmt = new StringBuffer();

        // The order of the SET entries sets the parameter positions used in internal_addToBatch.
        if (aDBObject.flags.get(1)) {
        if(aDBObject.item_Attr_Group_Key != null) {
            stmt.append(",ITEM_ATTR_GROUP_KEY = ? ");
        }
        }
        if(aDBObject.flags.get(2)){
         stmt.append(",COUNTRY = ? ");
        }
        if(aDBObject.flags.get(3)){
         stmt.append(",LANGUAGE = ? ");
        }
        if(aDBObject.flags.get(4)){
         stmt.append(",VARIANT = ? ");
        }
        //////update lockid////
        stmt.append(",LOCKID = ? ");
        if (aDBObject.flags.get(6)) {
        if(aDBObject.createts != null) {
            stmt.append(",CREATETS = ? ");
        }
        }
        if (aDBObject.flags.get(7)) {
        if(aDBObject.modifyts != null) {
            stmt.append(",MODIFYTS = ? ");
        }
        }
        if (aDBObject.flags.get(8)) {
        if(aDBObject.createuserid != null) {
            stmt.append(",CREATEUSERID = ? ");
        }
        }
        if (aDBObject.flags.get(9)) {
        if(aDBObject.modifyuserid != null) {
            stmt.append(",MODIFYUSERID = ? ");
        }
        }
        if (aDBObject.flags.get(10)) {
        if(aDBObject.createprogid != null) {
            stmt.append(",CREATEPROGID = ? ");
        }
        }
        if (aDBObject.flags.get(11)) {
        if(aDBObject.modifyprogid != null) {
            stmt.append(",MODIFYPROGID = ? ");
        }
        }
        if (aDBObject.flags.get(12)) {
        if(aDBObject.item_Attr_Group_Description != null) {
            stmt.append(",ITEM_ATTR_GROUP_DESCRIPTION = ? ");
        }
        }

        // Removes the leading comma. At least one entry always exists because LOCKID is always
        // appended.
        stmt.deleteCharAt(0);
        stmt.insert(0, "update "+ getSQLComment() + " " +getTableName()+"  set ");
        stmt.append(" WHERE ");
        stmt.append("ITEM_ATTR_GROUP_LOCALE_KEY= ?");
        // The WHERE clause holds the key and the loaded lockid, so a batch update of a row whose
        // lockid has changed matches nothing.
        stmt.append(" AND LOCKID= ?");
        return stmt.toString();
    }
    
  }
