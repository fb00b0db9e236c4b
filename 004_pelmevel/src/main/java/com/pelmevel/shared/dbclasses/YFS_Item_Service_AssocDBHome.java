/*
 * Maps rows of the YFS_ITEM_SERVICE_ASSOC table to YFS_Item_Service_Assoc entities. It loads rows
 * into entities, turns XML filter elements into SQL where clauses or parameterised query builders,
 * and writes single-row inserts, updates and deletes as well as batched updates. All of this runs
 * on one shared instance, which is created and registered with the base DB home when the class
 * loads. Each entity carries its field values plus two bit sets numbered 0 to 19 in column order,
 * ITEM_SERVICE_ASSOC_KEY through MODIFYPROGID: loadedFlags marks the columns read and flags marks
 * the columns changed. Every write builds its SET list from flags and then binds values by walking
 * the same flags in the same order. Optimistic locking goes through LOCKID: a lockid of -1 drops
 * the LOCKID test, and any other value requires the stored row to still hold that number.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc_Skill;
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
import com.pelmevel.yfc.util.YFCDoubleUtils;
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
 * The constructor is protected, so a subclass instance can be installed through setInstance.
 * Static callers reach whichever instance is current through getInstance.
 */
public class YFS_Item_Service_AssocDBHome extends YFCEntityDBHome
{
    /**
     * Static initialisers run in source order, so this field is set before the static block below
     * passes it to the base home. It must stay declared above that block.
     */
    protected static YFS_Item_Service_AssocDBHome _instance = new YFS_Item_Service_AssocDBHome();

    /**
     * Only swaps the instance that getInstance returns. The base home registration made at class
     * load is not redone, so the base keeps the instance that existed at that time.
     */
    public static void setInstance(YFS_Item_Service_AssocDBHome val)
    {
        _instance = val;
    }
    
   public static YFS_Item_Service_AssocDBHome getInstance()
    {
        return _instance;
    }

    /**
     * Holds attribute-style names of the six create/modify housekeeping fields, filled by the
     * static block. listWithWhereWithoutHKFields excludes exactly this set, which does not include
     * Lockid.
     */
    private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();

    /**
     * Returned as-is by getSupportedTableTypes, so a caller that writes into the array changes
     * what every later caller sees.
     */
    private static final String[] supportedTableTypes =
    	{
			"MASTER"
		};

    /**
     * Extension point names handed to YFCExtensionPointRegistry around each single-row write. The
     * BEFORE names fire before the statement is prepared; the AFTER names fire only once the
     * statement has hit exactly one row. None of them fire while DISABLE_EXTENSIONS is set.
     */
    public static final String EP_BEFORE_DB_INSERT =
        "dbclasses.YFS_Item_Service_AssocDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE =
        "dbclasses.YFS_Item_Service_AssocDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE =
        "dbclasses.YFS_Item_Service_AssocDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT =
        "dbclasses.YFS_Item_Service_AssocDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE =
        "dbclasses.YFS_Item_Service_AssocDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE =
        "dbclasses.YFS_Item_Service_AssocDBHome.AFTER_DB_DELETE";

    /**
     * Null, so the list methods add no ordering unless the caller supplies one.
     */
    public static final String DEFAULT_ORDER_BY = null;

	static {
		//Registering This DBHome instance with Base DB Home
		YFCEntityDBHome.setBaseDBHomeInstance("YFS_ITEM_SERVICE_ASSOC", YFS_Item_Service_AssocDBHome.getInstance());
		// These use the attribute spelling, such as Modifyuserid, and not the column spelling,
		// such as MODIFYUSERID.
		dbHouseKeepingColumns.add("Modifyuserid");
		dbHouseKeepingColumns.add("Modifyprogid");
		dbHouseKeepingColumns.add("Createuserid");
		dbHouseKeepingColumns.add("Createprogid");
		dbHouseKeepingColumns.add("Modifyts");
		dbHouseKeepingColumns.add("Createts");
	}

	protected YFS_Item_Service_AssocDBHome()
	{
    		super();

    		// Loads the attribute map from a resource stored beside this class. This runs once for
    		// the instance made by the static field, and again for every subclass instance built
    		// for setInstance.
    		this.loadAttributes(YFS_Item_Service_AssocDBHome.class.getResourceAsStream("YFS_Item_Service_AssocAttributeMap.ser"));

    		
	}

    /**
     * The table code doubles as the SQL alias. selectWithPK and selectWithKey prefix column names
     * with it, and getWhereClauseNodeForMainTable puts it after the table name when naming the
     * node.
     */
    public String getTableCode()
    {
        return("YFS_ITEM_SERVICE_ASSOC");
    }

    public String getTableName()
    {
        //begin_table-name-code="YFS_ITEM_SERVICE_ASSOC"
        return("YFS_ITEM_SERVICE_ASSOC");
        //end_table-name-code
    }

    protected boolean isKeyRandomized()
    {
        	return(false);
    }

    public String[] getSupportedTableTypes()
    {
    	return(supportedTableTypes);
    }

	
	/**
	 * Builds a new one-element array on each call, so a caller may keep or alter the result
	 * without affecting later calls.
	 */
	public String[] getPrimaryKeyAttrNames()
	{		
		return new String[] 
			{ 
				//begin_key-code="ItemServiceAssocKey"
				"ItemServiceAssocKey"
				//end_key-code
			}; 
	}

	public boolean isEntityConfiguredForTS()
	{
        
		return(false);
	}

	public String getEntityName()
	{
		return("Item_Service_Assoc");
	}

	/**
	 * getObjectFromRS does not use this method; it calls YFS_Item_Service_Assoc.newInstance
	 * directly and then marks the entity as an existing record.
	 */
	public YFCEntity newEntityInstance(YFCDBContext ctx)
	{
		return(YFS_Item_Service_Assoc.newInstance(ctx));
	}
	
	public String getXMLName()
	{
		return("ItemServiceAssoc");
	}

	public String getListXMLName()
	{
		return("ItemServiceAssocList");
	}

    public boolean isHistory() { return(false); }
    

    // ------------ Select Database operations ------------------------
    //start_select-methods-code
	public YFS_Item_Service_Assoc selectWithWhere(
		YFCDBContext ctx, String aWhereClause)
		throws YFCDBException
	{
		// Every string-based selectWithWhere overload funnels into the five-argument form below.
		// The defaults are no row lock, no wait and a null column set.
		return(selectWithWhere(ctx, aWhereClause, (Set)null));
	}

	
	public YFS_Item_Service_Assoc selectWithWhere(
		YFCDBContext ctx, String aWhereClause, Set columns)
		throws YFCDBException
	{
		return(selectWithWhere(ctx, aWhereClause, false, false, columns));
	}


	public YFS_Item_Service_Assoc selectWithWhere(
		YFCDBContext ctx,String aWhereClause,boolean forUpd,boolean wait)
		throws YFCDBException
	{
		return(selectWithWhere(ctx, aWhereClause, forUpd, wait, (Set)null));
	}


	/**
	 * Only this overload reaches the base select. forUpd asks for a locking read, and wait decides
	 * whether that lock may block; selectWithKey maps the SelectMethod values onto these same two
	 * flags.
	 */
	public YFS_Item_Service_Assoc selectWithWhere(
		YFCDBContext ctx, String aWhereClause,boolean forUpd,
		boolean wait, Set columns)
	{
		return ((YFS_Item_Service_Assoc)super.selectEntityWithWhereClause(ctx, aWhereClause,forUpd, wait,columns));
	}

	public YFS_Item_Service_Assoc selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder) 
		   						throws YFCDBException
	{
		return selectWithWhere(ctx, queryBuilder,(Set)null); 
	}
	
	public YFS_Item_Service_Assoc selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder,Set columns) 
	   						throws YFCDBException
	{
		return selectWithWhere(ctx, queryBuilder,false,false,columns);
	}

	public YFS_Item_Service_Assoc selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder,	boolean forUpd,	boolean wait)
													throws YFCDBException
	{
		return selectWithWhere(ctx, queryBuilder, forUpd, wait, (Set)null); 
	}
	
	
	/**
	 * Query-builder twin of the string form, with the same defaults in its shorter overloads. Both
	 * cast the base result to YFS_Item_Service_Assoc.
	 */
	public YFS_Item_Service_Assoc selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd,boolean wait,Set columns)
	{
		return ((YFS_Item_Service_Assoc)super.selectEntityWithWhereClause(ctx, queryBuilder,forUpd, wait,columns));
	}



	/**
	 * Adds a null column set and defers to the six-argument form, which handles ordering.
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows)
		throws YFCDBException
	{
	    listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
	}

	public void listWithWhere(YFCDBContext ctx,String aWhereClause, String sOrderBy, List aList, int aMaxRows, Set columns)
		throws YFCDBException
	{

	    // A void order falls back to DEFAULT_ORDER_BY. That constant is null, so only an order
	    // supplied by the caller is ever appended.
	    String orderBy = sOrderBy;
	    if(isVoid(orderBy))
	    	orderBy = DEFAULT_ORDER_BY;
	    
		// The order text is joined verbatim after one space. For example, where clause "WHERE X=1"
		// with order "ORDER BY ITEM_KEY" becomes "WHERE X=1 ORDER BY ITEM_KEY".
		if (!YFCCommon.isVoid(orderBy))
	        aWhereClause = aWhereClause + " " + orderBy;
	
	    listWithWhere(ctx, aWhereClause, aList, aMaxRows,columns);
	}

	public List listWithWhere(YFCDBContext ctx,String aWhereClause, int aMaxRows)
		throws YFCDBException
	 {
		return listWithWhere(ctx,aWhereClause,aMaxRows,null);
	 }

	public List listWithWhereUnCommited(YFCDBContext ctx,String aWhereClause, int aMaxRows)
    {
        // Starts at -1 so the finally block can tell whether the current isolation level was ever
        // read. If reading it throws, no reset is attempted.
        int level = -1;
        try {
            level = getTransactionIsolationLevel(ctx);
            // Uncommitted reads apply only to this query. The saved level is restored in finally,
            // even when the list call throws.
            setIsolationLevelUncommited(ctx);
            return(listWithWhere(ctx,aWhereClause, aMaxRows));
        } finally {
            if (level != -1) resetIsolationLevel(ctx, level);
        }
    }

	 public List listWithWhere(YFCDBContext ctx,String aWhereClause, int aMaxRows, Set columns)
    throws YFCDBException
    {
        List retVal = new ArrayList();
        listWithWhere(ctx, aWhereClause, retVal, aMaxRows,columns);
        return(retVal);
    }

    public void listWithWhere(YFCDBContext ctx,String aWhereClause, List aList, int aMaxRows)
    	throws YFCDBException
    {
    	listWithWhere(ctx,aWhereClause,aList,aMaxRows,null);
    }
    
    /**
     * All string list overloads end here. Rows are appended to aList, so a caller that passes a
     * non-empty list keeps its earlier entries ahead of the new ones.
     */
    public void listWithWhere(YFCDBContext ctx,String aWhereClause, List aList, int aMaxRows, Set columns)
    {
        super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns);
    }

    public void listWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows)
	throws YFCDBException
	{
		listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
	}
    
    
    public void listWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList, int aMaxRows, Set columns)
		throws YFCDBException
	{
	    String orderBy = sOrderBy;
	    if(isVoid(orderBy))
	    	orderBy = DEFAULT_ORDER_BY;

	    // With no order, the caller's builder is used directly. Otherwise the ORDER BY is appended
	    // to a new builder constructed from it, not to the builder passed in.
	    PLTQueryBuilder qb;
	    if(YFCCommon.isVoid(orderBy))
	    	qb = pltQryBuilder;
	    else
	    {
	    	qb = new PLTQueryBuilder(pltQryBuilder);
	    	qb.appendSpace().appendOrderBy(orderBy);
	    }
	    listWithWhere(ctx,qb,aList,aMaxRows,columns);
	    
	}

    public List<YFS_Item_Service_Assoc> listWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder, int aMaxRows)
		throws YFCDBException
	 {
		return listWithWhere(ctx,pltQryBuilder,aMaxRows,null);
	 }

    public List<YFS_Item_Service_Assoc> listWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder, int aMaxRows, Set columns)
    	throws YFCDBException
    {
        List retVal = new ArrayList();
        listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows,columns);
        return(retVal);
    }

    public void listWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows)
    	throws YFCDBException
    {
    	listWithWhere(ctx,pltQryBuilder,aList,aMaxRows,null);
    }

    /**
     * All query-builder list overloads end here, appending to aList in the same way as the string
     * form.
     */
    public void listWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set columns)
	{
		super.listEntitiesWithWhereClause(ctx,pltQryBuilder,aList,aMaxRows,columns);
	}


    // Exclude given columns from list.
    // This can be used to exclude housekeeping column as well as other
    // columns in addition to customer added columns.
    public List<YFS_Item_Service_Assoc> listWithWhereExcludeColumns(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder, int aMaxRows, Set<String> columnsToExclude)
        {
            // The base computes the column set left after removing the given names. The query then
            // runs like any column-restricted list.
            Set<String> columns =  getColumnSetAfterExclusion(columnsToExclude);
                return listWithWhere(ctx,pltQryBuilder,aMaxRows,columns);
        }

    public  List<YFS_Item_Service_Assoc> listWithWhereWithoutHKFields(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder, int aMaxRows)
        {
            // Asks for every column except the six housekeeping names, so the entities come back
            // without those values being read; LOCKID is still requested.
            return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
        }
    	
    public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows)
    {
        // Uses the same save, switch and restore of the isolation level as the string variant
        // above, here around a query-builder list.
        int level = -1;
        try {
            level = getTransactionIsolationLevel(ctx);
            setIsolationLevelUncommited(ctx);
            return(listWithWhere(ctx, pltBuilder, aMaxRows));
        } finally {
            if (level != -1) resetIsolationLevel(ctx, level);
        }
    }
	
	public void getListFromRS(YFCDBContext ctx,ResultSet rs, List objectlist, int aMaxRows)
		throws SQLException
	{
		// Reads at most aMaxRows rows. The count is tested before rs.next(), so a limit of zero or
		// less reads nothing and never moves the cursor. The loop also ends once objectlist.add
		// returns false.
		int rnum = 0;
			rs.getMetaData();
			List columnNames = null;
		boolean keepGoing = true;

			while ((rnum < (aMaxRows)) && rs.next() && keepGoing)
			{	
				// Column names are fetched once, on the first row, and reused for every later row.
				// An empty result set never builds the list.
				if(columnNames==null)
						columnNames = getColumns(rs.getMetaData());
			keepGoing = objectlist.add(getObjectFromRS(ctx,rs, columnNames));  
				rnum++;
			}
	}
	
	protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException
	{
		YFS_Item_Service_Assoc retVal = (YFS_Item_Service_Assoc)getObjectFromRS(ctx, rs);
		
		return retVal;
	}
	
	
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException
    {
		// Marked as not new, so updateRecursive later updates this entity instead of inserting it.
		// The context's auditor, when present, is attached as a property change listener before
		// the fields are filled.
		YFS_Item_Service_AssocBase retVal = YFS_Item_Service_Assoc.newInstance(ctx);
        retVal.setNewRecord(false);
        if (ctx.getAuditor() != null)
            retVal.addPropertyChangeListener(ctx.getAuditor());
        getObjectFromRS(ctx, rs, retVal);

        return ((YFS_Item_Service_Assoc)retVal);
    }
	
    /**
     * Same as the two-argument form, but takes the column list from the caller. This is how
     * getListFromRS avoids reading metadata on every row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs, List colNames) throws SQLException
    {
		YFS_Item_Service_AssocBase retVal = YFS_Item_Service_Assoc.newInstance(ctx);
        retVal.setNewRecord(false);
        if (ctx.getAuditor() != null)
            retVal.addPropertyChangeListener(ctx.getAuditor());
        getObjectFromRS(ctx,rs, retVal, colNames);

        return ((YFS_Item_Service_Assoc)retVal);
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs, YFCEntity o)
		throws SQLException
    {
        // Reads metadata for this single row. Callers loading many rows should build the list once
        // with getColumns and pass it in.
        List columnNames = getColumns(rs.getMetaData());
        getObjectFromRS(ctx, rs, o, columnNames);
    } 
	
	
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs, YFCEntity o, List colNames)
		throws SQLException
    {
		// Columns are matched by name, not by position, so a query with any subset or order of
		// columns fills only the fields it returned. Each loadedFlags bit records a filled field,
		// using the 0 to 19 numbering that flags also uses.
		YFS_Item_Service_AssocBase retVal = (YFS_Item_Service_AssocBase)o;
		String colName = null;
		YTimestamp ts = null;   
		
		// Column names are interned by getColumns, so identity comparison is used
		for(int i=1;i<=colNames.size();i++)
	    {
	    	// colNames must hold interned upper-case names, as getColumns produces. An equal but
	    	// non-interned string matches no branch, and its column is skipped with no error.
	    	colName = (String)colNames.get(i-1);
				if(colName == "ITEM_SERVICE_ASSOC_KEY"){
					// String columns are trimmed, so a stored value padded as "K1   " loads as
					// "K1".
					retVal.item_Service_Assoc_Key = (rs.getString(i)).trim();
					retVal.loadedFlags.set(0);
				}else if(colName == "ITEM_KEY"){          
					retVal.item_Key = (rs.getString(i)).trim();
					retVal.loadedFlags.set(1);
				}else if(colName == "CATEGORY_KEY"){          
					retVal.category_Key = (rs.getString(i)).trim();
					retVal.loadedFlags.set(2);
				}else if(colName == "SERVICE_ITEM_ID"){          
					retVal.service_Item_Id = (rs.getString(i)).trim();
					retVal.loadedFlags.set(3);
				}else if(colName == "SERVICE_UOM"){          
					retVal.service_UOM = (rs.getString(i)).trim();
					retVal.loadedFlags.set(4);
				}else if(colName == "SERVICE_ORGANIZATION_CODE"){          
					retVal.service_Organization_Code = (rs.getString(i)).trim();
					retVal.loadedFlags.set(5);
				}else if(colName == "SERVICE_QUANTITY"){          
					// Numeric columns use the primitive JDBC getters, which return 0 for SQL NULL.
					retVal.service_Quantity = rs.getDouble(i);
					retVal.loadedFlags.set(6);
				}else if(colName == "PRODUCT_QUANTITY"){          
					retVal.product_Quantity = rs.getDouble(i);
					retVal.loadedFlags.set(7);
				}else if(colName == "PRICING_SERVICE_QUANTITY"){          
					retVal.pricing_Service_Quantity = rs.getDouble(i);
					retVal.loadedFlags.set(8);
				}else if(colName == "PRICING_PRODUCT_QUANTITY"){          
					retVal.pricing_Product_Quantity = rs.getDouble(i);
					retVal.loadedFlags.set(9);
				}else if(colName == "SERVICE_TIME_OFFSET"){          
					retVal.service_Time_Offset = rs.getDouble(i);
					retVal.loadedFlags.set(10);
				}else if(colName == "HOLD_SCHED_TILL_COMPLETION"){          
					retVal.hold_Sched_Till_Completion = (rs.getString(i)).trim();
					retVal.loadedFlags.set(11);
				}else if(colName == "SERVICE_ITEM_GROUP_CODE"){          
					retVal.service_Item_Group_Code = (rs.getString(i)).trim();
					retVal.loadedFlags.set(12);
				}else if(colName == "LOCKID"){          
					// The loaded lockid is the value that update later places in its WHERE test,
					// unless it has been set to -1.
					retVal.lockid = rs.getLong(i);
					retVal.loadedFlags.set(13);
				}else if(colName == "CREATETS"){          
					 // Each timestamp is wrapped as a YTimestamp; ts only holds it on the way into
					 // the field.
					 ts = YTimestamp.newTimestamp(rs.getTimestamp(i));
					 retVal.createts = ts;
					retVal.loadedFlags.set(14);
				}else if(colName == "MODIFYTS"){          
					 ts = YTimestamp.newTimestamp(rs.getTimestamp(i));
					 retVal.modifyts = ts;
					retVal.loadedFlags.set(15);
				}else if(colName == "CREATEUSERID"){          
					retVal.createuserid = (rs.getString(i)).trim();
					retVal.loadedFlags.set(16);
				}else if(colName == "MODIFYUSERID"){          
					retVal.modifyuserid = (rs.getString(i)).trim();
					retVal.loadedFlags.set(17);
				}else if(colName == "CREATEPROGID"){          
					retVal.createprogid = (rs.getString(i)).trim();
					retVal.loadedFlags.set(18);
				}else if(colName == "MODIFYPROGID"){          
					retVal.modifyprogid = (rs.getString(i)).trim();
					retVal.loadedFlags.set(19);
				   }  
			}     
	    
	    
    }
	
	/**
	 * Names are upper-cased and interned so getObjectFromRS can compare them with ==. For example,
	 * a driver reporting "item_key" yields the same String object as the literal "ITEM_KEY". A
	 * null name stays null and matches no column.
	 */
	public List getColumns(ResultSetMetaData rsmd) throws SQLException
	{
		List l = new ArrayList();
		int colCount = rsmd.getColumnCount();
		String colName = null;
		for(int i=1;i<=colCount;i++)
		{
			colName = rsmd.getColumnName(i);
			colName = colName == null ? null : colName.toUpperCase().intern();
			l.add(colName);	
		}
		return(l);
	}

	
	public String getWhereClause(YFCElement element, String tableCode)
	{
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
		// Each call covers one attribute, passing its XML name, its column and the joiner AND. The
		// returned notFirst tells the next call whether a condition has already been written,
		// which decides whether AND goes in front of it.
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Service_Assoc_Key", "ItemServiceAssocKey", element, "AND","ITEM_SERVICE_ASSOC_KEY", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Key", "ItemKey", element, "AND","ITEM_KEY", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Category_Key", "CategoryKey", element, "AND","CATEGORY_KEY", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Service_Item_Id", "ServiceItemId", element, "AND","SERVICE_ITEM_ID", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Service_UOM", "ServiceUOM", element, "AND","SERVICE_UOM", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Service_Organization_Code", "ServiceOrganizationCode", element, "AND","SERVICE_ORGANIZATION_CODE", false, "null", false, notFirst, false, null,false);
		// The first argument gives the value type: the five quantity columns go as double and
		// LOCKID as long, matching the getters used when reading.
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Service_Quantity", "ServiceQuantity", element, "AND","SERVICE_QUANTITY", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Product_Quantity", "ProductQuantity", element, "AND","PRODUCT_QUANTITY", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Pricing_Service_Quantity", "PricingServiceQuantity", element, "AND","PRICING_SERVICE_QUANTITY", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Pricing_Product_Quantity", "PricingProductQuantity", element, "AND","PRICING_PRODUCT_QUANTITY", false, "null", false, notFirst, false, null,false);
		// The XML attribute for SERVICE_TIME_OFFSET is TimeOffsetInMinutes, not a name built from
		// the column, so filters must use that spelling.
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Service_Time_Offset", "TimeOffsetInMinutes", element, "AND","SERVICE_TIME_OFFSET", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Hold_Sched_Till_Completion", "HoldSchedTillCompletion", element, "AND","HOLD_SCHED_TILL_COMPLETION", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Service_Item_Group_Code", "ServiceItemGroupCode", element, "AND","SERVICE_ITEM_GROUP_CODE", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "AND","LOCKID", false, "null", false, notFirst, false, null,false);
		// The two timestamp columns go through the date helper instead. Its first argument is
		// false here, while getWhereClausePS passes true.
		notFirst = addWhereClauseForDates( false,"YTimestamp", tableCode,sbuf,"Createts",  element,   "AND", "CREATETS", false, false/*isAutoCreationEnabled*/, notFirst); 
		notFirst = addWhereClauseForDates( false,"YTimestamp", tableCode,sbuf,"Modifyts",  element,   "AND", "MODIFYTS", false, false/*isAutoCreationEnabled*/, notFirst); 
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "AND","CREATEUSERID", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "AND","MODIFYUSERID", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "AND","CREATEPROGID", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "AND","MODIFYPROGID", false, "null", false, notFirst, false, null,false);

		// An Intersect child yields an OR-joined group over the same attributes. That group is
		// ANDed to the conditions above, or stands alone when none were written.
		YFCElement intersect = element.getChildElement("Intersect");
        	if(intersect!=null)
		{
			String sIntersectWith = (String)getIntersectingClause(intersect, tableCode);
			if(!isVoid(sIntersectWith))
			{
		    	if(notFirst)
					sbuf.append(" AND ").append(sIntersectWith).append(" ");
		    	else
				{
					sbuf.append(" ").append(sIntersectWith).append(" ");
					notFirst = true;
				}
			}
		}
		// Advanced conditions are added after the intersect group and before the outer
		// parentheses, so they end up inside the wrap.
		addAdvancedWhereClause(sbuf,element,tableCode);
        // The result is either an empty string or " ( ... ) " with leading and trailing spaces, so
        // callers can test isVoid before using it.
        if(sbuf.length() > 0)
        {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
		return(sbuf.toString());
	}

	/**
	 * Walks the same attribute list as getWhereClause but joins with OR, and skips the Intersect
	 * and advanced steps. For example, ItemKey and CategoryKey on the Intersect element give two
	 * conditions joined by OR inside one pair of parentheses.
	 */
	public String getIntersectingClause(YFCElement element,String tableCode)
	{
		StringBuffer sbuf  =  new StringBuffer();
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Service_Assoc_Key", "ItemServiceAssocKey", element, "OR","ITEM_SERVICE_ASSOC_KEY", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Key", "ItemKey", element, "OR","ITEM_KEY", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Category_Key", "CategoryKey", element, "OR","CATEGORY_KEY", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Service_Item_Id", "ServiceItemId", element, "OR","SERVICE_ITEM_ID", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Service_UOM", "ServiceUOM", element, "OR","SERVICE_UOM", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Service_Organization_Code", "ServiceOrganizationCode", element, "OR","SERVICE_ORGANIZATION_CODE", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Service_Quantity", "ServiceQuantity", element, "OR","SERVICE_QUANTITY", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Product_Quantity", "ProductQuantity", element, "OR","PRODUCT_QUANTITY", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Pricing_Service_Quantity", "PricingServiceQuantity", element, "OR","PRICING_SERVICE_QUANTITY", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Pricing_Product_Quantity", "PricingProductQuantity", element, "OR","PRICING_PRODUCT_QUANTITY", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Service_Time_Offset", "TimeOffsetInMinutes", element, "OR","SERVICE_TIME_OFFSET", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Hold_Sched_Till_Completion", "HoldSchedTillCompletion", element, "OR","HOLD_SCHED_TILL_COMPLETION", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Service_Item_Group_Code", "ServiceItemGroupCode", element, "OR","SERVICE_ITEM_GROUP_CODE", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "OR","LOCKID", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForDates( false,"YTimestamp", tableCode,sbuf,"Createts",  element,   "OR", "CREATETS", false, false/*isAutoCreationEnabled*/, notFirst); 
		notFirst = addWhereClauseForDates( false,"YTimestamp", tableCode,sbuf,"Modifyts",  element,   "OR", "MODIFYTS", false, false/*isAutoCreationEnabled*/, notFirst); 
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "OR","CREATEUSERID", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "OR","MODIFYUSERID", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "OR","CREATEPROGID", false, "null", false, notFirst, false, null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "OR","MODIFYPROGID", false, "null", false, notFirst, false, null,false);

		if(sbuf.length() > 0)
		{
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return(sbuf.toString());
	}

	public String getExtendedWhereClause(YFCElement element, String tableCode)
	{
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
		YFCElement intersect = element.getChildElement("Intersect");
        	if(intersect!=null)
		{
			String sIntersectWith = (String)getExtendedIntersectingClause(intersect, tableCode);
			if(!isVoid(sIntersectWith))
			{
		    	if(notFirst)
					sbuf.append(" AND ").append(sIntersectWith).append(" ");
		    	else
				{
					sbuf.append(" ").append(sIntersectWith).append(" ");
					notFirst = true;
				}
			}
		}
        if(sbuf.length() > 0)
        {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
		return(sbuf.toString());
	}

	public String getExtendedIntersectingClause(YFCElement element,String tableCode)
	{
		StringBuffer sbuf  =  new StringBuffer();
		boolean notFirst = false;
		if(sbuf.length() > 0)
		{
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return(sbuf.toString());
	}

	public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode)
	{
		// Parameterised counterpart of getWhereClause, with the same attributes and joiners.
		// Conditions go into a PLTQueryBuilder whose values are bound later as statement
		// parameters. The last boolean is true for the three key columns,
		// SERVICE_ORGANIZATION_CODE and HOLD_SCHED_TILL_COMPLETION, and false for all others.
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Item_Service_Assoc_Key", "ItemServiceAssocKey", element, "AND","ITEM_SERVICE_ASSOC_KEY", false, "null", false, notFirst, false, null,false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Item_Key", "ItemKey", element, "AND","ITEM_KEY", false, "null", false, notFirst, false, null,false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Category_Key", "CategoryKey", element, "AND","CATEGORY_KEY", false, "null", false, notFirst, false, null,false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Service_Item_Id", "ServiceItemId", element, "AND","SERVICE_ITEM_ID", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Service_UOM", "ServiceUOM", element, "AND","SERVICE_UOM", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Service_Organization_Code", "ServiceOrganizationCode", element, "AND","SERVICE_ORGANIZATION_CODE", false, "null", false, notFirst, false, null,false, true);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder,"Service_Quantity", "ServiceQuantity", element, "AND","SERVICE_QUANTITY", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder,"Product_Quantity", "ProductQuantity", element, "AND","PRODUCT_QUANTITY", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder,"Pricing_Service_Quantity", "PricingServiceQuantity", element, "AND","PRICING_SERVICE_QUANTITY", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder,"Pricing_Product_Quantity", "PricingProductQuantity", element, "AND","PRICING_PRODUCT_QUANTITY", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder,"Service_Time_Offset", "TimeOffsetInMinutes", element, "AND","SERVICE_TIME_OFFSET", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Hold_Sched_Till_Completion", "HoldSchedTillCompletion", element, "AND","HOLD_SCHED_TILL_COMPLETION", false, "null", false, notFirst, false, null,false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Service_Item_Group_Code", "ServiceItemGroupCode", element, "AND","SERVICE_ITEM_GROUP_CODE", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder,"Lockid", "Lockid", element, "AND","LOCKID", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForDates( true,"YTimestamp", tableCode,pltQueryBuilder, "Createts",  element,   "AND", "CREATETS", false, false/*isAutoCreationEnabled*/, notFirst); 
		notFirst = addWhereClauseForDates( true,"YTimestamp", tableCode,pltQueryBuilder, "Modifyts",  element,   "AND", "MODIFYTS", false, false/*isAutoCreationEnabled*/, notFirst); 
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Createuserid", "Createuserid", element, "AND","CREATEUSERID", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Modifyuserid", "Modifyuserid", element, "AND","MODIFYUSERID", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Createprogid", "Createprogid", element, "AND","CREATEPROGID", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Modifyprogid", "Modifyprogid", element, "AND","MODIFYPROGID", false, "null", false, notFirst, false, null,false, false);


		YFCElement intersect = element.getChildElement("Intersect");
        	if(intersect!=null)
		{
			PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect, tableCode);
			// The intersect group is added only when it holds a condition. An empty Intersect
			// element therefore adds neither AND nor empty parentheses.
			if(!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded())
			{
		    	if(notFirst)
					pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
		    	else
				{
					pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
					notFirst = true;
				}
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);

        // A fresh builder wraps the conditions in parentheses only when any were added. An element
        // with no filter attributes gives an empty builder.
        PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
        if(pltQueryBuilder.hasQueryAdded())
        	queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		return queryBuilder;
	}

	/**
	 * OR-joined, parameterised form of getIntersectingClause. It wraps its result in parentheses
	 * the same way getWhereClausePS does.
	 */
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element,String tableCode)
	{
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Item_Service_Assoc_Key", "ItemServiceAssocKey", element, "OR","ITEM_SERVICE_ASSOC_KEY", false, "null", false, notFirst, false, null,false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Item_Key", "ItemKey", element, "OR","ITEM_KEY", false, "null", false, notFirst, false, null,false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Category_Key", "CategoryKey", element, "OR","CATEGORY_KEY", false, "null", false, notFirst, false, null,false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Service_Item_Id", "ServiceItemId", element, "OR","SERVICE_ITEM_ID", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Service_UOM", "ServiceUOM", element, "OR","SERVICE_UOM", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Service_Organization_Code", "ServiceOrganizationCode", element, "OR","SERVICE_ORGANIZATION_CODE", false, "null", false, notFirst, false, null,false, true);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder,"Service_Quantity", "ServiceQuantity", element, "OR","SERVICE_QUANTITY", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder,"Product_Quantity", "ProductQuantity", element, "OR","PRODUCT_QUANTITY", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder,"Pricing_Service_Quantity", "PricingServiceQuantity", element, "OR","PRICING_SERVICE_QUANTITY", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder,"Pricing_Product_Quantity", "PricingProductQuantity", element, "OR","PRICING_PRODUCT_QUANTITY", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder,"Service_Time_Offset", "TimeOffsetInMinutes", element, "OR","SERVICE_TIME_OFFSET", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Hold_Sched_Till_Completion", "HoldSchedTillCompletion", element, "OR","HOLD_SCHED_TILL_COMPLETION", false, "null", false, notFirst, false, null,false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Service_Item_Group_Code", "ServiceItemGroupCode", element, "OR","SERVICE_ITEM_GROUP_CODE", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder,"Lockid", "Lockid", element, "OR","LOCKID", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForDates( true,"YTimestamp", tableCode,pltQueryBuilder, "Createts",  element,   "OR", "CREATETS", false, false/*isAutoCreationEnabled*/, notFirst); 
		notFirst = addWhereClauseForDates( true,"YTimestamp", tableCode,pltQueryBuilder, "Modifyts",  element,   "OR", "MODIFYTS", false, false/*isAutoCreationEnabled*/, notFirst); 
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Createuserid", "Createuserid", element, "OR","CREATEUSERID", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Modifyuserid", "Modifyuserid", element, "OR","MODIFYUSERID", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Createprogid", "Createprogid", element, "OR","CREATEPROGID", false, "null", false, notFirst, false, null,false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,"Modifyprogid", "Modifyprogid", element, "OR","MODIFYPROGID", false, "null", false, notFirst, false, null,false, false);

        PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
        if(pltQueryBuilder.hasQueryAdded())
        	queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		return queryBuilder;
	}

	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode)
	{
		// Unlike getWhereClausePS, this returns the builder without adding parentheses around it.
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
		YFCElement intersect = element.getChildElement("Intersect");
        	if(intersect!=null)
		{
			PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect, tableCode);
			if(!isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded())
			{
		    	if(notFirst)
					pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
		    	else
				{
					pltQueryBuilder.appendQueryBuilder(sIntersectWith);
					notFirst = true;
				}
			}
		}
		return pltQueryBuilder;
	}

	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element,String tableCode)
	{
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
		return pltQueryBuilder;
	}

	/**
	 * Builds the root node of a join tree. With useQryBldr the table's filter is a parameterised
	 * builder from getWhereClausePS; otherwise it is a literal string from getWhereClause. The
	 * node name is the table name and the table code separated by two spaces:
	 * "YFS_ITEM_SERVICE_ASSOC  YFS_ITEM_SERVICE_ASSOC".
	 */
	protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element,boolean useQryBldr)
	{
		YFCQueryBuilder.EntityNode retVal = null;
		if(useQryBldr)
		{
			PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
			pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
			retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(), pltQueryBuilder, null);
		}
		else
		{
			StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));
			retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(), sWhereClause.toString(), null);
		}
		// Context and table name are set after the node is built, the same way for both branches.
		retVal.setContext(ctx);
		retVal.setTableName(getTableName());
		return retVal;
	}

	/**
	 * Adds one child node for each related element present in the filter. Item and Category join
	 * on their key columns, ServiceItem joins YFS_ITEM on three columns, and the skill list
	 * contributes its first ItemServiceAssocSkill. Each child records its join text, the parent
	 * columns and the matching child XML attributes, listed in the same order.
	 */
	public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element,boolean useQryBldr)
	{
		YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);
		YFCElement ItemElement = element.getChildElement("Item");
		if(ItemElement!=null)
		{
			YFCQueryBuilder.EntityNode ItemNode = YFS_ItemDBHome.getInstance().getWhereClauseNode(ctx, ItemElement, useQryBldr);
			ItemNode.setRelationShip("YFS_ITEM_SERVICE_ASSOC.ITEM_KEY=YFS_ITEM.ITEM_KEY");
			ItemNode.setParentColumns("ITEM_KEY");
			ItemNode.setChildXMLAttrs("ItemKey");
			ItemNode.setDBHome(YFS_ItemDBHome.getInstance());
			retVal.addChild(ItemNode);
		}
		YFCElement CategoryElement = element.getChildElement("Category");
		if(CategoryElement!=null)
		{
			YFCQueryBuilder.EntityNode CategoryNode = YFS_CategoryDBHome.getInstance().getWhereClauseNode(ctx, CategoryElement, useQryBldr);
			CategoryNode.setRelationShip("YFS_ITEM_SERVICE_ASSOC.CATEGORY_KEY=YFS_CATEGORY.CATEGORY_KEY");
			CategoryNode.setParentColumns("CATEGORY_KEY");
			CategoryNode.setChildXMLAttrs("CategoryKey");
			CategoryNode.setDBHome(YFS_CategoryDBHome.getInstance());
			retVal.addChild(CategoryNode);
		}
		// ServiceItem uses the same item home as Item but a different join. SERVICE_ITEM_ID,
		// SERVICE_UOM and SERVICE_ORGANIZATION_CODE pair, in order, with ItemID, UnitOfMeasure and
		// OrganizationCode, so the three lists must stay aligned.
		YFCElement ServiceItemElement = element.getChildElement("ServiceItem");
		if(ServiceItemElement!=null)
		{
			YFCQueryBuilder.EntityNode ServiceItemNode = YFS_ItemDBHome.getInstance().getWhereClauseNode(ctx, ServiceItemElement, useQryBldr);
			ServiceItemNode.setRelationShip("YFS_ITEM_SERVICE_ASSOC.SERVICE_ITEM_ID=YFS_ITEM.ITEM_ID  AND  YFS_ITEM_SERVICE_ASSOC.SERVICE_UOM=YFS_ITEM.UOM  AND  YFS_ITEM_SERVICE_ASSOC.SERVICE_ORGANIZATION_CODE=YFS_ITEM.ORGANIZATION_CODE");
			ServiceItemNode.setParentColumns("SERVICE_ITEM_ID,SERVICE_UOM,SERVICE_ORGANIZATION_CODE");
			ServiceItemNode.setChildXMLAttrs("ItemID,UnitOfMeasure,OrganizationCode");
			ServiceItemNode.setDBHome(YFS_ItemDBHome.getInstance());
			retVal.addChild(ServiceItemNode);
		}
		YFCElement ItemServiceAssocSkillList = element.getChildElement("ItemServiceAssocSkillList");
		if(ItemServiceAssocSkillList!=null)
		{
			// Only the first ItemServiceAssocSkill under the list element becomes a filter node;
			// later siblings are not read.
			YFCElement ItemServiceAssocSkill = ItemServiceAssocSkillList.getChildElement("ItemServiceAssocSkill");
			if(ItemServiceAssocSkill!=null)
			{
				YFCQueryBuilder.EntityNode ItemServiceAssocSkillNode = YFS_Item_Service_Assoc_SkillDBHome.getInstance().getWhereClauseNode(ctx, ItemServiceAssocSkill, useQryBldr);
				// The join runs from the skill table back to this table through
				// ITEM_SERVICE_ASSOC_KEY, which is this table's primary key.
				ItemServiceAssocSkillNode.setRelationShip("YFS_ITEM_SERVICE_ASSC_SKILL.ITEM_SERVICE_ASSOC_KEY=YFS_ITEM_SERVICE_ASSOC.ITEM_SERVICE_ASSOC_KEY");
				ItemServiceAssocSkillNode.setParentColumns("ITEM_SERVICE_ASSOC_KEY");
				ItemServiceAssocSkillNode.setChildXMLAttrs("ItemServiceAssocKey");
				ItemServiceAssocSkillNode.setDBHome(YFS_Item_Service_Assoc_SkillDBHome.getInstance());
				retVal.addChild(ItemServiceAssocSkillNode);
			}
		}

		return retVal;

	}

	//end_select-methods-code
    

    //------------ Select Database operations with key ------------------------

    public YFS_Item_Service_Assoc selectWithPK(YFCDBContext ctx,String item_Service_Assoc_Key)
    	throws YFCDBException
    {
		// The three key lookups differ only in locking: a plain read, a locking read that does not
		// wait, and a locking read that waits.
		return(selectWithPK(ctx, item_Service_Assoc_Key, false, false, null));
	}

    public YFS_Item_Service_Assoc selectWithPKForUpd(YFCDBContext ctx,String item_Service_Assoc_Key)
    	throws YFCDBException
    {
		return(selectWithPK(ctx, item_Service_Assoc_Key, true, false, null));
	}

    public YFS_Item_Service_Assoc selectWithPKForUpdWait(YFCDBContext ctx,String item_Service_Assoc_Key)
    	throws YFCDBException
    {
		return(selectWithPK(ctx, item_Service_Assoc_Key, true, true, null));
	}

    /**
     * The same three locking variants, limited to the given column set.
     */
    public YFS_Item_Service_Assoc selectWithPK(YFCDBContext ctx,String item_Service_Assoc_Key, Set columns)
    	throws YFCDBException
    {
		return(selectWithPK(ctx, item_Service_Assoc_Key, false, false, columns));
	}

    public YFS_Item_Service_Assoc selectWithPKForUpd(YFCDBContext ctx,String item_Service_Assoc_Key, Set columns)
    	throws YFCDBException
    {
		return(selectWithPK(ctx, item_Service_Assoc_Key, true, false, columns));
	}

    public YFS_Item_Service_Assoc selectWithPKForUpdWait(YFCDBContext ctx,String item_Service_Assoc_Key, Set columns)
    	throws YFCDBException
    {
		return(selectWithPK(ctx, item_Service_Assoc_Key, true, true, columns));
	}

    /**
     * The key is bound as a parameter, not written into the SQL. With the table code
     * YFS_ITEM_SERVICE_ASSOC, the clause reads " WHERE
     * (YFS_ITEM_SERVICE_ASSOC.ITEM_SERVICE_ASSOC_KEY = ?)".
     */
    private YFS_Item_Service_Assoc selectWithPK(YFCDBContext ctx,String item_Service_Assoc_Key, 
		boolean forUpd, boolean wait, Set columns)
    	throws YFCDBException
    {
		StringBuffer sbuf = new StringBuffer();
		Object[] arr = new Object[1];

		sbuf.append(" WHERE (");
        
        //begin_primary-key-list
        	
		sbuf.append(getTableCode()).append(".ITEM_SERVICE_ASSOC_KEY");
	 	sbuf.append(" = ?");
		// The key passes through the base key helper before binding, the same treatment
		// selectWithKey gives its key attributes.
		arr[0] = new YFCAttrType("ItemServiceAssocKey", fixKeyAttribute(item_Service_Assoc_Key), "String");
		//end_primary-key-list
		
		sbuf.append(")");

		String whereClause = sbuf.toString();
		return ((YFS_Item_Service_Assoc)selectEntityWithWhereClausePS(ctx,whereClause, forUpd, wait, columns, arr));
	}
	/**
	 * Looks up one row by primary key or by alternate key. The primary key wins whenever
	 * ItemServiceAssocKey is non-void, and the method returns null when neither key is given.
	 */
	public YFS_Item_Service_Assoc selectWithKey(YFCDBContext ctx,YFCElement element)
	{
		String whereClause = null;
		Object[] arr = null;
		
		//begin_alternate-key-list
		if((!isVoid(element.getAttribute("ItemServiceAssocKey"))))
		{
			
			whereClause = " WHERE (" + getTableCode() + ".ITEM_SERVICE_ASSOC_KEY = ?)";
			int count = 1;
			arr = new Object[count];
			count = 0;
			arr[count++] = new YFCAttrType("ItemServiceAssocKey",fixKeyAttribute(element.getAttribute("ItemServiceAssocKey")), "String");
		}
		else if((!isVoid(element.getAttribute("ItemKey")) || !isVoid(element.getAttribute("CategoryKey")) || !isVoid(element.getAttribute("ServiceItemId")) || !isVoid(element.getAttribute("ServiceUOM"))))
		{
			
			// Any one of the four alternate attributes selects this branch, yet all four are
			// bound. An element with only ItemKey still compares CATEGORY_KEY, SERVICE_ITEM_ID and
			// SERVICE_UOM with whatever the key helper makes of their empty attribute values.
			// SERVICE_ORGANIZATION_CODE is not part of this key.
			whereClause = " WHERE (" + getTableCode() + ".ITEM_KEY = ? AND " + getTableCode() + ".CATEGORY_KEY = ? AND " + getTableCode() + ".SERVICE_ITEM_ID = ? AND " + getTableCode() + ".SERVICE_UOM = ?)";
			// count first sizes the array, then is reset to 0 to serve as the write index.
			int count = 4;
			arr = new Object[count];
			count = 0;
			arr[count++] = new YFCAttrType("ItemKey",fixKeyAttribute(element.getAttribute("ItemKey")), "String");
			arr[count++] = new YFCAttrType("CategoryKey",fixKeyAttribute(element.getAttribute("CategoryKey")), "String");
			arr[count++] = new YFCAttrType("ServiceItemId",fixKeyAttribute(element.getAttribute("ServiceItemId")), "String");
			arr[count++] = new YFCAttrType("ServiceUOM",fixKeyAttribute(element.getAttribute("ServiceUOM")), "String");
		}
		//end_alternate-key-list
		
		if (whereClause == null)
			return null;

		// SelectMethod picks the lock mode: missing or NONE reads without a lock, NO_WAIT locks
		// without waiting, and WAIT locks and waits. The comparison is case-sensitive, so any
		// other value, including "wait", throws YCP0450.
		String selectMethod = element.getAttribute("SelectMethod");
		if ((selectMethod == null) || selectMethod.equals("NONE"))
			return ((YFS_Item_Service_Assoc)selectEntityWithWhereClausePS(ctx,whereClause, false, false, null,arr));
		else if (selectMethod.equals("NO_WAIT"))
			return ((YFS_Item_Service_Assoc)selectEntityWithWhereClausePS(ctx,whereClause, true, false, null,arr));
		else if (selectMethod.equals("WAIT"))
			return ((YFS_Item_Service_Assoc)selectEntityWithWhereClausePS(ctx,whereClause, true, true, null,arr));		
		
		//Throw exception here
		throw new YFCException("YCP0450");
	}
   

    // ------ Insert, Update and Delete Database operations ------------------
    //start_insert-update-delete-code

	public void insert(YFCDBContext ctx, YFCEntity aDBObject)
		throws YFCDBException
	{
    	// Generic entry point for base-class callers. The cast throws ClassCastException for any
    	// entity not built on YFS_Item_Service_AssocBase.
    	insert(ctx, (YFS_Item_Service_AssocBase)aDBObject);
	}
    /**
     * Key generation and timestamps come first, then the context is attached if it is missing.
     * Only after that does the entity's own insertNoKeyGen write the row.
     */
    public void insert(YFCDBContext ctx,YFS_Item_Service_AssocBase aDBObject)
    	throws YFCDBException
    {
        processKeyForInsert(ctx, aDBObject);
        
    	if(aDBObject.getDBContext()==null)
    	{
    		aDBObject.setDBContext(ctx);
    	}
        updateHangoffRecursive(ctx, aDBObject);
        aDBObject.insertNoKeyGen();
    }

	private void processKeyForInsert(YFCDBContext ctx, YFS_Item_Service_AssocBase aDBObject)
	{
		
		// A key is generated only when none is set, and that same branch stamps createts and
		// modifyts from the database clock. With a caller-supplied key, setDefaults fills only
		// timestamps that are still null.
		if(isVoid(aDBObject.getItem_Service_Assoc_Key()))
		{
			
		
		aDBObject.setItem_Service_Assoc_Key(getKey(ctx, getTableName()));
		aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	
	/**
	 * Assigns a single space to null strings, "N" to the hold flag and the database date to null
	 * timestamps. These non-null values are what the insert binds.
	 */
	protected void setDefaults(YFCDBContext ctx,YFS_Item_Service_AssocBase obj)
	{
		if ( obj.item_Service_Assoc_Key == null) {
			obj.item_Service_Assoc_Key = " ";
		}
		if ( obj.item_Key == null) {
			obj.item_Key = " ";
		}
		if ( obj.category_Key == null) {
			obj.category_Key = " ";
		}
		if ( obj.service_Item_Id == null) {
			obj.service_Item_Id = " ";
		}
		if ( obj.service_UOM == null) {
			obj.service_UOM = " ";
		}
		if ( obj.service_Organization_Code == null) {
			obj.service_Organization_Code = " ";
		}
		if ( obj.service_Quantity == 0) {
			obj.service_Quantity = 0;
		}
		if ( obj.product_Quantity == 0) {
			obj.product_Quantity = 0;
		}
		if ( obj.pricing_Service_Quantity == 0) {
			obj.pricing_Service_Quantity = 0;
		}
		if ( obj.pricing_Product_Quantity == 0) {
			obj.pricing_Product_Quantity = 0;
		}
		if ( obj.service_Time_Offset == 0) {
			obj.service_Time_Offset = 0;
		}
		if ( obj.hold_Sched_Till_Completion == null) {
			obj.hold_Sched_Till_Completion = "N";
		}
		if ( obj.service_Item_Group_Code == null) {
			obj.service_Item_Group_Code = " ";
		}
		if ( obj.lockid == 0) {
			obj.lockid = 0;
		}
		if ( obj.createts == null) {
			obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		}
		if ( obj.modifyts == null) {
			obj.modifyts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		}
		if ( obj.createuserid == null) {
			obj.createuserid = " ";
		}
		if ( obj.modifyuserid == null) {
			obj.modifyuserid = " ";
		}
		if ( obj.createprogid == null) {
			obj.createprogid = " ";
		}
		if ( obj.modifyprogid == null) {
			obj.modifyprogid = " ";
		}
	}


    public void insertNoKeyGen(YFCDBContext ctx, YFS_Item_Service_AssocBase aDBObject)
        throws YFCDBException
    {
		// Throws YCP0440 before any defaults are applied when suppressHistory refuses inserts.
		if(suppressHistory(ctx, "insert"))
			throw new YFCException("YCP0440");
            
        preInsert(ctx, aDBObject);

        if(!DISABLE_EXTENSIONS)
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_BEFORE_DB_INSERT, aDBObject);

        // The insert text is the same fixed 20-column statement for every row.
        String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Item_Service_AssocDBHome.insert");
		// Log text is requested first with false. If that returns null, it is built again with
		// true, but only when an SQLException needs it for the exception.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
		{
			//Get a free Statement
			pstmt = prepareCall(ctx, insertStmt);
			setValuesOnInsertPreparedStatement(pstmt, aDBObject);
			// Exactly one row must be inserted. Any other count raises YFC0011 with the statement
			// text attached, and the post-insert steps and the AFTER extension are skipped.
			if(pstmt.executeUpdate() != 1)
			{
				YFCException yex = new YFCException("YFC0011");
				yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is ["+insertStmt+"]");
				throw yex;
			}

			// resetFlagsPostInsert and postInsert run only after the row count check has passed.
			resetFlagsPostInsert(aDBObject);

			postInsert(ctx, aDBObject);
		}
		catch(SQLException ex)
		{
			// An SQLException is converted into a YFCDBException that carries the logged
			// statement.
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			if(sqlLog == null) {
				sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
			}
			dbex.setSqlStatement(sqlLog);
			throw dbex;
		}finally{
			// Ending the timer and closing the statement happen in finally, on success and on
			// every failure path.
			endTimer("YFS_Item_Service_AssocDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}

        if(!DISABLE_EXTENSIONS)
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_AFTER_DB_INSERT, aDBObject);
    }

    /**
     * Renders the insert with values written inline, in the same column order as the prepared
     * statement. Numbers appear as Java prints doubles and longs, and void timestamps appear as
     * the null-timestamp string.
     */
    protected String getSQLLogForInsertNoKeyGen(YFCEntity entity)
    {
	YFS_Item_Service_AssocBase aDBObject = (YFS_Item_Service_AssocBase)entity;
	StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ");
	istmt.append(getSQLComment());
	istmt.append(" INTO ");
	istmt.append(getTableName());
	istmt.append("(ITEM_SERVICE_ASSOC_KEY,ITEM_KEY,CATEGORY_KEY,SERVICE_ITEM_ID,SERVICE_UOM,SERVICE_ORGANIZATION_CODE,SERVICE_QUANTITY,PRODUCT_QUANTITY,PRICING_SERVICE_QUANTITY,PRICING_PRODUCT_QUANTITY,SERVICE_TIME_OFFSET,HOLD_SCHED_TILL_COMPLETION,SERVICE_ITEM_GROUP_CODE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
	istmt.append(" ( ");
	istmt.append("'").append(fixDBStringForPS(aDBObject.item_Service_Assoc_Key)).append("'");
	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Key)).append("'");
	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.category_Key)).append("'");
	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.service_Item_Id)).append("'");
	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.service_UOM)).append("'");
	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.service_Organization_Code)).append("'");
	istmt.append(",").append(aDBObject.service_Quantity);
	istmt.append(",").append(aDBObject.product_Quantity);
	istmt.append(",").append(aDBObject.pricing_Service_Quantity);
	istmt.append(",").append(aDBObject.pricing_Product_Quantity);
	istmt.append(",").append(aDBObject.service_Time_Offset);
	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.hold_Sched_Till_Completion)).append("'");
	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.service_Item_Group_Code)).append("'");
	istmt.append(",").append(aDBObject.lockid);
	istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.createts)?YTimestamp.getNullTimestamp().getString():aDBObject.createts.getString()).append("'");
	istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.modifyts)?YTimestamp.getNullTimestamp().getString():aDBObject.modifyts.getString()).append("'");
	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
	istmt.append("  ) ");
	return istmt.toString();
    }


    protected String getInsertPreparedStatementString()
    {
	// Twenty columns and twenty placeholders. Their order is the contract for
	// setValuesOnInsertPreparedStatement, which binds positions 1 to 20 in the same sequence.
	String insertStmt = "INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(ITEM_SERVICE_ASSOC_KEY," +
			"ITEM_KEY,CATEGORY_KEY,SERVICE_ITEM_ID,SERVICE_UOM,SERVICE_ORGANIZATION_CODE,SERVICE_QUANTITY," +
			"PRODUCT_QUANTITY,PRICING_SERVICE_QUANTITY,PRICING_PRODUCT_QUANTITY,SERVICE_TIME_OFFSET,HOLD_SCHED_TILL_COMPLETION," +
			"SERVICE_ITEM_GROUP_CODE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID," +
			"MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	return insertStmt;
    }


    protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx)	throws SQLException {
	String insertStmt = getInsertPreparedStatementString();
	return (prepareCall(ctx, insertStmt));
    }

	/**
	 * A user or program field is taken from the context when its flag is unset or its value is
	 * void. For example, a Createuserid the caller set to "batch" is kept, while an unset
	 * Modifyuserid becomes ctx.getUserID(). Bits 16 to 19 are createuserid, modifyuserid,
	 * createprogid and modifyprogid.
	 */
	private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_Item_Service_AssocBase aDBObject) 
    {
		if ((!aDBObject.flags.get(17)) || (YFCCommon.isVoid(aDBObject.modifyuserid)))
			aDBObject.setModifyuserid(ctx.getUserID());
		if ((!aDBObject.flags.get(16)) || (YFCCommon.isVoid(aDBObject.createuserid)))
			aDBObject.setCreateuserid(ctx.getUserID());
		if ((!aDBObject.flags.get(19)) || (YFCCommon.isVoid(aDBObject.modifyprogid)))
			aDBObject.setModifyprogid(ctx.getProgID());
		if ((!aDBObject.flags.get(18)) || (YFCCommon.isVoid(aDBObject.createprogid)))
			aDBObject.setCreateprogid(ctx.getProgID());
		// Every new row starts at lockid 0, whatever value the entity held.
		aDBObject.setLockid(0);
	}

	/**
	 * Housekeeping runs before the defaults, so ids taken from the context are not replaced by the
	 * single-space default.
	 */
	private void preInsert(YFCDBContext ctx, YFS_Item_Service_AssocBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
		setStringDefaults(aDBObject);
		setNumberDefaults(aDBObject);
	}

	/**
	 * Batch inserts go through the same key generation and default steps as a single insert.
	 */
	protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
		YFS_Item_Service_AssocBase aDBObject = (YFS_Item_Service_AssocBase)entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
	}

	protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt,YFCEntity entity) throws SQLException
	{
		YFS_Item_Service_AssocBase aDBObject = (YFS_Item_Service_AssocBase)entity;
		// Binds positions 1 to 20 in the order of getInsertPreparedStatementString. Strings pass
		// through the base string helper with false.
		pstmt.setString(1,fixDBStringForPS(aDBObject.item_Service_Assoc_Key, false));
		pstmt.setString(2,fixDBStringForPS(aDBObject.item_Key, false));
		pstmt.setString(3,fixDBStringForPS(aDBObject.category_Key, false));
		pstmt.setString(4,fixDBStringForPS(aDBObject.service_Item_Id, false));
		pstmt.setString(5,fixDBStringForPS(aDBObject.service_UOM, false));
		pstmt.setString(6,fixDBStringForPS(aDBObject.service_Organization_Code, false));
		// Each double goes through roundOff with a precision argument of 4 before binding. update,
		// updateWithWhere and the batch path make the same call.
		pstmt.setDouble(7,YFCDoubleUtils.roundOff(aDBObject.service_Quantity, 4));

		pstmt.setDouble(8,YFCDoubleUtils.roundOff(aDBObject.product_Quantity, 4));

		pstmt.setDouble(9,YFCDoubleUtils.roundOff(aDBObject.pricing_Service_Quantity, 4));

		pstmt.setDouble(10,YFCDoubleUtils.roundOff(aDBObject.pricing_Product_Quantity, 4));

		pstmt.setDouble(11,YFCDoubleUtils.roundOff(aDBObject.service_Time_Offset, 4));

		pstmt.setString(12,fixDBStringForPS(aDBObject.hold_Sched_Till_Completion, false));
		pstmt.setString(13,fixDBStringForPS(aDBObject.service_Item_Group_Code, false));
		pstmt.setLong(14,aDBObject.lockid);
		// A void timestamp is written as the null-timestamp value, not as SQL NULL.
		if(YFCCommon.isVoid(aDBObject.createts))
			pstmt.setTimestamp(15,new Timestamp(YTimestamp.getNullTimestamp().getTime()));
		else
			pstmt.setTimestamp(15, new Timestamp(aDBObject.createts.getTime()));
		if(YFCCommon.isVoid(aDBObject.modifyts))
			pstmt.setTimestamp(16,new Timestamp(YTimestamp.getNullTimestamp().getTime()));
		else
			pstmt.setTimestamp(16, new Timestamp(aDBObject.modifyts.getTime()));
		pstmt.setString(17,fixDBStringForPS(aDBObject.createuserid, false));
		pstmt.setString(18,fixDBStringForPS(aDBObject.modifyuserid, false));
		pstmt.setString(19,fixDBStringForPS(aDBObject.createprogid, false));
		pstmt.setString(20,fixDBStringForPS(aDBObject.modifyprogid, false));
	}

	/**
	 * Fills only missing timestamps from the database clock, through the setters. setDefaults
	 * instead assigns the fields directly.
	 */
	protected void setDBDates(YFCDBContext ctx,YFS_Item_Service_AssocBase obj)
	{
		if ( obj.createts == null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if ( obj.modifyts == null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

	}

	/**
	 * Repeats the string part of setDefaults; preInsert runs both.
	 */
	protected void setStringDefaults(YFS_Item_Service_AssocBase obj)
	{
		if ( obj.item_Service_Assoc_Key == null) 
			obj.item_Service_Assoc_Key = " ";
		if ( obj.item_Key == null) 
			obj.item_Key = " ";
		if ( obj.category_Key == null) 
			obj.category_Key = " ";
		if ( obj.service_Item_Id == null) 
			obj.service_Item_Id = " ";
		if ( obj.service_UOM == null) 
			obj.service_UOM = " ";
		if ( obj.service_Organization_Code == null) 
			obj.service_Organization_Code = " ";
		if ( obj.hold_Sched_Till_Completion == null) 
			obj.hold_Sched_Till_Completion = "N";
		if ( obj.service_Item_Group_Code == null) 
			obj.service_Item_Group_Code = " ";
		if ( obj.createuserid == null) 
			obj.createuserid = " ";
		if ( obj.modifyuserid == null) 
			obj.modifyuserid = " ";
		if ( obj.createprogid == null) 
			obj.createprogid = " ";
		if ( obj.modifyprogid == null) 
			obj.modifyprogid = " ";
	}

	protected void setNumberDefaults(YFS_Item_Service_AssocBase obj)
	{
		
	}

    /**
     * Saves this entity together with its related rows. The two in-progress flags block re-entry,
     * so a parent or child that calls back into this entity during the same save does nothing.
     */
    public void updateRecursive(YFCDBContext ctx,YFS_Item_Service_AssocBase obj)
		throws YFCDBException 
	{
		if(!obj.updateInProgress && !obj.updateHangoffInProgress)
		{
			try
			{
				obj.updateInProgress = true;

				// Parents are saved first and their keys copied in, because this row stores
				// ITEM_KEY, CATEGORY_KEY and the three service item columns that identify them.
				if(obj.item != null) {
					obj.item.updateRecursive();
					obj.setItem_Key(obj.item.getItem_Key());
				}
				if(obj.category != null) {
					obj.category.updateRecursive();
					obj.setCategory_Key(obj.category.getCategory_Key());
				}
				if(obj.service_Item != null) {
					obj.service_Item.updateRecursive();
					obj.setService_Item_Id(obj.service_Item.getItem_Id());
					obj.setService_UOM(obj.service_Item.getUom());
					obj.setService_Organization_Code(obj.service_Item.getOrganization_Code());
				}

				// A row loaded by getObjectFromRS is not new and is therefore updated; an entity
				// built in code is inserted.
				if(obj.isNewRecord())
				{
					obj.setDBContext(ctx);
					obj.insert();
				}
				else 
				{
					if(obj.getDBContext()==null)
					{
						obj.setDBContext(ctx);
					}
					obj.update();
				}

				Iterator i = null;
				
 				//Handle add/modify of the children in the collection
				if( obj.Item_Service_Assoc_SkillList != null)
				{
					// Children are saved after this row and receive its key first. For a new row,
					// that key is only known after the insert above.
					for(i = obj.Item_Service_Assoc_SkillList.iterator();i.hasNext();)
					{
						YFS_Item_Service_Assoc_Skill cobj = (YFS_Item_Service_Assoc_Skill)i.next();
						
						cobj.setItem_Service_Assoc_Key(obj.getItem_Service_Assoc_Key());
						
						cobj.updateRecursive();

						
						
					}
				}
				//Handle delete of all children that were removed from collection
				if(obj.getDeletedItem_Service_Assoc_SkillList() != null)
				{
					// Children removed from the collection are deleted recursively. A YFC0010 from
					// a child, which delete raises when not exactly one row matched, is ignored so
					// that a child already gone does not stop the save.
					for(i = obj.getDeletedItem_Service_Assoc_SkillList().iterator();i.hasNext();)
					{
						YFS_Item_Service_Assoc_Skill cobj = (YFS_Item_Service_Assoc_Skill)i.next();
						
						cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
						try
						{
							cobj.deleteRecursive();
						}
						catch(YFCException ex)
						{
							if(!"YFC0010".equals(ex.getLastErrorCode()))
								throw ex;
						}

						
						
					}
				}

			}

			finally
			{
				// Cleared in finally, so an exception does not leave the entity shut out of later
				// saves.
				obj.updateInProgress = false;
			}
		}
	}

	final void basicUpdate(YFCDBContext ctx, YFS_Item_Service_AssocBase aDBObject)
    	throws YFCDBException
    {
        // A null new lockid makes update compute the next value from the current lockid.
        update(ctx, aDBObject, null);
    }

	public void updateNoCheck(YFCDBContext ctx, YFS_Item_Service_AssocBase aDBObject)
		throws YFCDBException
	{
		// Setting lockid to -1 removes the LOCKID test, so the row is written whatever lockid it
		// holds. Unchanged entities are skipped.
		if(aDBObject!=null && aDBObject.hasChanged())
		{
			aDBObject.setLockid(-1);
			update(ctx, aDBObject, null);
		}
	}

	public void updateWithLockid(YFCDBContext ctx, YFS_Item_Service_AssocBase aDBObject)
	    throws YFCDBException
	{
		if(aDBObject!=null && aDBObject.hasChanged())
		{
			// Lets the caller choose the stored lockid. The entity is set back to its recorded old
			// value for the WHERE test, and the current value is written. For example, read with 5
			// and set to 9 gives SET LOCKID 9 WHERE LOCKID 5. With no recorded old value, -1 drops
			// the test.
			Long oldLockid = (Long)aDBObject.getOldValue("Lockid");
			Long newLockid = aDBObject.getLockid();
			if(oldLockid == null)
				aDBObject.setLockid(-1);
			else
				aDBObject.setLockid(oldLockid);
			update(ctx, aDBObject, newLockid);
		}
	}

    /**
     * The cast throws ClassCastException for other entity types.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject)
    	throws YFCDBException
    {
    	update(ctx, (YFS_Item_Service_AssocBase)aDBObject);
    }
    public void update(YFCDBContext ctx,YFS_Item_Service_AssocBase aDBObject)
    	throws YFCDBException
    {
	    // Attaches the context only when the entity has none, then goes through basicUpdate with
	    // no explicit lockid.
	    if(aDBObject.getDBContext()==null)
	    {
	    		aDBObject.setDBContext(ctx);
	    }
		basicUpdate(ctx, aDBObject);
    }

	final void update(YFCDBContext ctx, YFS_Item_Service_AssocBase aDBObject, Long newLockid)
    	throws YFCDBException
    {
		// Throws YCP0441 when suppressHistory refuses updates, before the hangoff pass or any
		// other work.
		if(suppressHistory(ctx, "update"))
			throw new YFCException("YCP0441");
            
        updateHangoffRecursive(ctx, aDBObject);

		// A null or unchanged entity returns quietly, before the modify fields are touched.
		if(aDBObject==null || !aDBObject.hasChanged())
			return;

		// These three setters run on every real update, so the modify user, program and time
		// always reflect the current context.
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

        if(!DISABLE_EXTENSIONS)
        {
            invokeDataSecurityExtensions(ctx,"beforeUpdate",aDBObject);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_BEFORE_DB_UPDATE, aDBObject);
        }

		// Read after the BEFORE extensions, so an extension that leaves lockid at -1 turns the
		// check off.
		boolean lockidCheck = (aDBObject.getLockid() != -1);
					//create prepared statement to update
		StringBuffer updclause = new StringBuffer();
		StringBuffer updclauseLog = new StringBuffer();
		// Each assignment is written with a leading comma. LOCKID is always among them, so
		// deleting the first character always removes a comma.
		getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);
		//get rid of first comma
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " " + getTableName() + "  set ");
		updclause.append(" WHERE ");
		//For sql 
		updclauseLog.deleteCharAt(0);
		updclauseLog.insert(0,"update " + getSQLComment() + " " + getTableName() + "  set ");
		updclauseLog.append(" WHERE ");
		//end
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
			//logging
			updclauseLog.append(" LOCKID = ? ");
			updclauseLog.append(" AND ");
			//end
		}
		// The key always closes the WHERE clause and is therefore bound last.
		updclause.append("ITEM_SERVICE_ASSOC_KEY= ? ");
				//logging
		updclauseLog.append("ITEM_SERVICE_ASSOC_KEY= ? ");
		// The logged form has values inline in the SET list but keeps ? in the WHERE clause.
		String updateLog = updclauseLog.toString();
		startTimer("YFS_Item_Service_AssocDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try
		{
			pstmt = prepareCall(ctx, updclause.toString());
	
			// Example: with ITEM_KEY and SERVICE_QUANTITY changed plus the three modify fields,
			// the SQL is SET ITEM_KEY=?, SERVICE_QUANTITY=?, LOCKID=?, MODIFYTS=?, MODIFYUSERID=?,
			// MODIFYPROGID=? WHERE LOCKID=? AND ITEM_SERVICE_ASSOC_KEY=?. That is eight
			// parameters, bound below in the same order. Each test below must match
			// getPreparedStatementForUpdate exactly, null checks included.
			int paramIndex = 1;
			//set tableAttributes values
			if(aDBObject.flags.get(1) && (aDBObject.item_Key!=null)) {
				pstmt.setString(paramIndex,  fixDBStringForPS(aDBObject.item_Key, false));
				paramIndex++;
			}
			if(aDBObject.flags.get(2) && (aDBObject.category_Key!=null)) {
				pstmt.setString(paramIndex,  fixDBStringForPS(aDBObject.category_Key, false));
				paramIndex++;
			}
			if(aDBObject.flags.get(3) && (aDBObject.service_Item_Id!=null)) {
				pstmt.setString(paramIndex,  fixDBStringForPS(aDBObject.service_Item_Id, false));
				paramIndex++;
			}
			if(aDBObject.flags.get(4) && (aDBObject.service_UOM!=null)) {
				pstmt.setString(paramIndex,  fixDBStringForPS(aDBObject.service_UOM, false));
				paramIndex++;
			}
			if(aDBObject.flags.get(5) && (aDBObject.service_Organization_Code!=null)) {
				pstmt.setString(paramIndex,  fixDBStringForPS(aDBObject.service_Organization_Code, false));
				paramIndex++;
			}
			if(aDBObject.flags.get(6)) {
				pstmt.setDouble(paramIndex,YFCDoubleUtils.roundOff(aDBObject.service_Quantity, 4));
				paramIndex++;
			}
			if(aDBObject.flags.get(7)) {
				pstmt.setDouble(paramIndex,YFCDoubleUtils.roundOff(aDBObject.product_Quantity, 4));
				paramIndex++;
			}
			if(aDBObject.flags.get(8)) {
				pstmt.setDouble(paramIndex,YFCDoubleUtils.roundOff(aDBObject.pricing_Service_Quantity, 4));
				paramIndex++;
			}
			if(aDBObject.flags.get(9)) {
				pstmt.setDouble(paramIndex,YFCDoubleUtils.roundOff(aDBObject.pricing_Product_Quantity, 4));
				paramIndex++;
			}
			if(aDBObject.flags.get(10)) {
				pstmt.setDouble(paramIndex,YFCDoubleUtils.roundOff(aDBObject.service_Time_Offset, 4));
				paramIndex++;
			}
			if(aDBObject.flags.get(11) && (aDBObject.hold_Sched_Till_Completion!=null)) {
				pstmt.setString(paramIndex,  fixDBStringForPS(aDBObject.hold_Sched_Till_Completion, false));
				paramIndex++;
			}
			if(aDBObject.flags.get(12) && (aDBObject.service_Item_Group_Code!=null)) {
				pstmt.setString(paramIndex,  fixDBStringForPS(aDBObject.service_Item_Group_Code, false));
				paramIndex++;
			}
			// The new lockid is either the caller's value from updateWithLockid or the base's next
			// value after the current one. It is the same number that
			// getPreparedStatementForUpdate wrote into the log.
			long lock = (newLockid == null) ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
			pstmt.setLong(paramIndex, lock);
			paramIndex++;
			
			// Listeners hear of the new lockid before the statement runs. The field itself changes
			// only after success.
			aDBObject.fireLockIdChange(lock);
			// MODIFYTS has a placeholder only when the field is non-null. A void but non-null
			// value is bound as the null timestamp, and a null value binds nothing.
			if(aDBObject.flags.get(15)) {
				if(YFCCommon.isVoid(aDBObject.modifyts))
				{
					if(aDBObject.modifyts != null)
					{
						pstmt.setTimestamp(paramIndex,new Timestamp(YTimestamp.getNullTimestamp().getTime()));
						paramIndex++;
					}
				}
				else
				{
					pstmt.setTimestamp(paramIndex,new Timestamp(aDBObject.modifyts.getTime()));
					paramIndex++;
				}
			}
			if(aDBObject.flags.get(17) && (aDBObject.modifyuserid!=null)) {
				pstmt.setString(paramIndex,  fixDBStringForPS(aDBObject.modifyuserid, false));
				paramIndex++;
			}
			if(aDBObject.flags.get(19) && (aDBObject.modifyprogid!=null)) {
				pstmt.setString(paramIndex,  fixDBStringForPS(aDBObject.modifyprogid, false));
				paramIndex++;
			}

		        // The old lockid fills the WHERE test, ahead of the key.
		        if (lockidCheck) {
				 pstmt.setLong(paramIndex++, aDBObject.lockid);
			}
			setStringIntoPS(ctx,pstmt, paramIndex++,  aDBObject.item_Service_Assoc_Key, false, true);
	
			int euRetVal = pstmt.executeUpdate();
	
			// If the count is not exactly one, for instance because LOCKID no longer equals the
			// old value, YFC0009 is raised with the logged statement.
			if(euRetVal != 1)
			{
				YFCException yex = new YFCException("YFC0009");
				yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is ["+updateLog+"]");
				throw yex;
			}
	
			// Change flags are cleared and the lockid advanced only after success. After a failure
			// the entity still holds its flags and old lockid.
			aDBObject.setFlags(false);
			aDBObject.lockid = lock;
	
		}
		catch(SQLException ex)
		{
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updateLog);
			throw dbex;
		}finally{
			endTimer("YFS_Item_Service_AssocDBHome.update",updateLog);		
			closeStatement(pstmt);
		}
		// AFTER_DB_UPDATE fires outside the try, so it runs only when no exception was thrown.
		if(!DISABLE_EXTENSIONS)
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_AFTER_DB_UPDATE, aDBObject);
			
    }


    /** 
     *Method to update record conditionally.
     */
	public int updateWithWhere(YFCDBContext ctx,YFS_Item_Service_AssocBase aDBObject, PLTQueryBuilder pltQryBuilder)
    	throws YFCDBException
    {
    	// Defaults to forceLockid false, so every matched row gets LOCKID incremented by the
    	// database.
    	return updateWithWhere(ctx, aDBObject, pltQryBuilder,false);
    }

    /**
     * Conditional update. Changed columns are written with their values inline in the SQL text,
     * while the caller's builder supplies the WHERE clause and its bound values. The number of
     * rows updated is returned without any check.
     */
    public int updateWithWhere(YFCDBContext ctx,YFS_Item_Service_AssocBase aDBObject, PLTQueryBuilder pltQryBuilder,boolean forceLockid)
	throws YFCDBException
    {
		if(suppressHistory(ctx, "updateWithWhere"))
			throw new YFCException("YCP0441");

        // Works on a clone, so the later steps act on the copy and not on the caller's builder.
        if (pltQryBuilder != null)
	   pltQryBuilder = pltQryBuilder.clone();
	   
        updateHangoffRecursive(ctx, aDBObject);

		// A null or unchanged entity returns 0, and no SQL is issued.
		if(aDBObject==null || !aDBObject.hasChanged())
			return 0;

		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		if(!DISABLE_EXTENSIONS)
			invokeDataSecurityExtensions(ctx,"beforeUpdateWithWhere",pltQryBuilder);

		boolean lockidCheck = (aDBObject.getLockid() != -1);
		//create prepared statement to update
		StringBuffer updclause = new StringBuffer();
		List clobList = null;
		List blobList = null;
		
		int euRetVal = 0;
		if(aDBObject.flags.get(1) && aDBObject.item_Key!=null) {
			updclause.append(",ITEM_KEY = ");
			// Values are quoted inline, and an empty string is written as a single space: item_Key
			// "" gives ITEM_KEY = ' '.
			updclause.append('\'');
			if (aDBObject.item_Key.length() != 0)
				updclause.append(fixDBString(aDBObject.item_Key, false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		if(aDBObject.flags.get(2) && aDBObject.category_Key!=null) {
			updclause.append(",CATEGORY_KEY = ");
			updclause.append('\'');
			if (aDBObject.category_Key.length() != 0)
				updclause.append(fixDBString(aDBObject.category_Key, false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		if(aDBObject.flags.get(3) && aDBObject.service_Item_Id!=null) {
			updclause.append(",SERVICE_ITEM_ID = ");
			updclause.append('\'');
			if (aDBObject.service_Item_Id.length() != 0)
				updclause.append(fixDBString(aDBObject.service_Item_Id, false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		if(aDBObject.flags.get(4) && aDBObject.service_UOM!=null) {
			updclause.append(",SERVICE_UOM = ");
			updclause.append('\'');
			if (aDBObject.service_UOM.length() != 0)
				updclause.append(fixDBString(aDBObject.service_UOM, false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		if(aDBObject.flags.get(5) && aDBObject.service_Organization_Code!=null) {
			updclause.append(",SERVICE_ORGANIZATION_CODE = ");
			updclause.append('\'');
			if (aDBObject.service_Organization_Code.length() != 0)
				updclause.append(fixDBString(aDBObject.service_Organization_Code, false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		if(aDBObject.flags.get(6)) {
			updclause.append(",SERVICE_QUANTITY = ");
			// Numbers are appended as the text of the rounded double.
			updclause.append(YFCDoubleUtils.roundOff(aDBObject.service_Quantity, 4));
		}
		if(aDBObject.flags.get(7)) {
			updclause.append(",PRODUCT_QUANTITY = ");
			updclause.append(YFCDoubleUtils.roundOff(aDBObject.product_Quantity, 4));
		}
		if(aDBObject.flags.get(8)) {
			updclause.append(",PRICING_SERVICE_QUANTITY = ");
			updclause.append(YFCDoubleUtils.roundOff(aDBObject.pricing_Service_Quantity, 4));
		}
		if(aDBObject.flags.get(9)) {
			updclause.append(",PRICING_PRODUCT_QUANTITY = ");
			updclause.append(YFCDoubleUtils.roundOff(aDBObject.pricing_Product_Quantity, 4));
		}
		if(aDBObject.flags.get(10)) {
			updclause.append(",SERVICE_TIME_OFFSET = ");
			updclause.append(YFCDoubleUtils.roundOff(aDBObject.service_Time_Offset, 4));
		}
		if(aDBObject.flags.get(11) && aDBObject.hold_Sched_Till_Completion!=null) {
			updclause.append(",HOLD_SCHED_TILL_COMPLETION = ");
			updclause.append('\'');
			if (aDBObject.hold_Sched_Till_Completion.length() != 0)
				updclause.append(fixDBString(aDBObject.hold_Sched_Till_Completion, false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		if(aDBObject.flags.get(12) && aDBObject.service_Item_Group_Code!=null) {
			updclause.append(",SERVICE_ITEM_GROUP_CODE = ");
			updclause.append('\'');
			if (aDBObject.service_Item_Group_Code.length() != 0)
				updclause.append(fixDBString(aDBObject.service_Item_Group_Code, false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}

		// With forceLockid, the entity's lockid is written as given, and only when it is flagged
		// as changed. Otherwise each matched row's LOCKID is incremented by one.
		if( forceLockid )
		{
			if( aDBObject.flags.get(13) )
			{
				updclause.append(",LOCKID = ");
				updclause.append(aDBObject.lockid);
			}
		}
		else
		{
			updclause.append(",LOCKID = LOCKID + 1");
		}
		if(aDBObject.flags.get(15) && aDBObject.modifyts!=null) {
			updclause.append(",MODIFYTS = ");
			updclause.append(formatTimestamp(aDBObject.modifyts));
		}
		if(aDBObject.flags.get(17) && aDBObject.modifyuserid!=null) {
			updclause.append(",MODIFYUSERID = ");
			updclause.append('\'');
			if (aDBObject.modifyuserid.length() != 0)
				updclause.append(fixDBString(aDBObject.modifyuserid, false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		if(aDBObject.flags.get(19) && aDBObject.modifyprogid!=null) {
			updclause.append(",MODIFYPROGID = ");
			updclause.append('\'');
			if (aDBObject.modifyprogid.length() != 0)
				updclause.append(fixDBString(aDBObject.modifyprogid, false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " " + getTableName() + "  set ");
		
		// With no builder, no WHERE clause is added, so the update applies to every row of the
		// table.
		if(!YFCCommon.isVoid(pltQryBuilder))
			updclause.append(whereText(pltQryBuilder.getWhereClause()));
		
		startTimer("YFS_Item_Service_AssocDBHome.update");
		sqlLog(updclause);
		PreparedStatement pstmt = null;
		try
		{
			pstmt = prepareCall(ctx, updclause.toString());
			
			if(!YFCCommon.isVoid(pltQryBuilder))
				super.setObjectsIntoPS(ctx, pstmt,pltQryBuilder.getColumnValues());
				
			euRetVal = pstmt.executeUpdate();
	
			// Flags are cleared once the statement has run, even when it matched 0 rows.
			aDBObject.setFlags(false);
		}
		catch(SQLException ex)
		{
		      	YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
		      	dbex.setSqlStatement(updclause.toString());
		      	throw dbex;
		}finally{
		      	endTimer("YFS_Item_Service_AssocDBHome.update",updclause.toString());
		      	closeStatement(pstmt);
		}
		return euRetVal;
	}
	
    
    /**
     * Sets lockid to -1 to drop the LOCKID test and deletes directly, skipping the data-security
     * step that basicDelete runs.
     */
    public void deleteNoCheck(YFCDBContext ctx, YFS_Item_Service_AssocBase aDBObject)
    	throws YFCDBException
    {
		aDBObject.setLockid(-1);
		delete(ctx, aDBObject, true);
    }

	public void delete(YFCDBContext ctx, YFCEntity aDBObject)
		throws YFCDBException
	{
		delete(ctx, (YFS_Item_Service_AssocBase)aDBObject);
	}

    /**
     * Normal delete path: the context is attached if needed, then basicDelete runs the
     * data-security extension before the actual delete.
     */
    public void delete(YFCDBContext ctx,YFS_Item_Service_AssocBase aDBObject)
    {
	if(aDBObject.getDBContext()==null)
	{
	    aDBObject.setDBContext(ctx);
	}
	basicDelete(ctx, aDBObject);
    }

    /**
     * Deletes one row by key, with "LOCKID = ? AND" in front of the key test whenever lockid is
     * not -1.
     */
    public void delete(YFCDBContext ctx,YFS_Item_Service_AssocBase aDBObject,boolean bDeleteHangoff)
    {
		//form conditional delete statment
		StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
	
		// The statement prefix is already built here, but nothing runs when suppressHistory
		// refuses deletes; YCP0442 is thrown instead.
		if(suppressHistory(ctx, "delete"))
			throw new YFCException("YCP0442");
		
        if(!DISABLE_EXTENSIONS)
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_BEFORE_DB_DELETE,aDBObject);

		boolean lockidCheck = (aDBObject.getLockid() != -1);
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
		}
		deleteStmt.append("ITEM_SERVICE_ASSOC_KEY= ? ");
		PreparedStatement stmt = null;
		try{
			startTimer("YFS_Item_Service_AssocDBHome.delete");
			sqlLog(deleteStmt);
			stmt = prepareCall(ctx, deleteStmt.toString());
	
				int parameterIndex = 1;
	
				if (lockidCheck)
					stmt.setLong(parameterIndex++, aDBObject.getLockid());
				setStringIntoPS( ctx,stmt, parameterIndex++,  aDBObject.item_Service_Assoc_Key, false, true);
	
			// Any count other than one raises YFC0010. updateRecursive and deleteRecursive catch
			// exactly this code when deleting children.
			if (stmt.executeUpdate() != 1) {
				YFCException yex = new YFCException("YFC0010");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
				throw yex;
			}
		}
		catch(SQLException ex)
		{
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		}finally{
			endTimer("YFS_Item_Service_AssocDBHome.delete",deleteStmt.toString());
			closeStatement(stmt);
		}
		if(!DISABLE_EXTENSIONS)
	            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_AFTER_DB_DELETE,aDBObject);
	}

	
	/**
	 * Deletes every row matching a clone of the builder and returns the count. With no builder,
	 * the statement has no WHERE clause and removes all rows.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder)
	{
		if (pltQryBuilder != null)
		    pltQryBuilder = pltQryBuilder.clone();

		if(!DISABLE_EXTENSIONS)
			invokeDataSecurityExtensions(ctx,"beforeDeleteWithWhere",pltQryBuilder);
		 
		StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		if(!YFCCommon.isVoid(pltQryBuilder))
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));

		// Checked after the data-security extension and the statement text are prepared, but
		// before any SQL runs.
		if(suppressHistory(ctx, "deleteWithWhere"))
			throw new YFCException("YCP0442");
		//execute delete statment         
		PreparedStatement pstmt = null;
		int euRetVal = 0;
	 
		try
		{
			startTimer("YFS_Item_Service_AssocDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			
			if(!YFCCommon.isVoid(pltQryBuilder))
				super.setObjectsIntoPS(ctx,pstmt,pltQryBuilder.getColumnValues());
       	
			euRetVal = pstmt.executeUpdate();
		}
		catch(SQLException ex)
		{
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		}finally{
			endTimer("YFS_Item_Service_AssocDBHome.delete",deleteStmt.toString());
       	closeStatement(pstmt);
		}
		return euRetVal;
	}
	
	
    /**
     * Used by delete. The data-security hook runs here, not on the purge or deleteNoCheck paths.
     */
    final void basicDelete(YFCDBContext ctx,YFS_Item_Service_AssocBase aDBObject)
    	throws YFCDBException
    {
        if(!DISABLE_EXTENSIONS)
            invokeDataSecurityExtensions(ctx,"beforeDelete", aDBObject);

	    delete(ctx, aDBObject, true);
    }

    /**
     * Skips the data-security extension that delete runs. The BEFORE and AFTER delete extension
     * points still fire inside the three-argument delete.
     */
    public void purge(YFCDBContext ctx,YFS_Item_Service_AssocBase aDBObject)
    {
		delete(ctx, aDBObject, false);
    }


    /**
     * Children are deleted before this row. Each child takes on the parent's
     * validate-delete-cascade setting, and a YFC0010 from a child is ignored. The child list is
     * iterated directly, so getItem_Service_Assoc_SkillList must not return null here.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Item_Service_AssocBase obj)
		throws YFCDBException
	{
		try
		{
			//Delete cascade
			

			Iterator i = null;
			//Delete all children
				for(i = obj.getItem_Service_Assoc_SkillList().iterator();i.hasNext();)
				{
					YFS_Item_Service_Assoc_Skill cobj = (YFS_Item_Service_Assoc_Skill)i.next();
					
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());

					try
					{
						cobj.deleteRecursive();
					}
					catch(YFCException ex)
					{
						if(!"YFC0010".equals(ex.getLastErrorCode()))
							throw ex;
					}

					
					
				}

			if(obj.getDBContext()==null)
			{
				obj.setDBContext(ctx);
			}
			// The row itself is deleted through the entity only after every child has been
			// handled.
			obj.delete();
		}

		finally
		{
		}
	}
	
	
    public void resetCache(YFCDBContext ctx)
    {
	
    }

	/**
	 * Writes two parallel SET lists: updclause with ? placeholders for execution, and updclauseLog
	 * with the values inline for logging. The order and conditions here fix the parameter
	 * positions that update binds.
	 */
	private void getPreparedStatementForUpdate(YFS_Item_Service_AssocBase aDBObject, Long newLockid, StringBuffer updclause, StringBuffer updclauseLog)
    {
		//set tableAttributes values
		if(aDBObject.flags.get(1) && aDBObject.item_Key!=null) {
			updclause.append(",ITEM_KEY = ? ");
		//for logging 
			updclauseLog.append(",ITEM_KEY = ");
			updclauseLog.append('\'');
			if (aDBObject.item_Key.length() != 0)
				updclauseLog.append(fixDBString(aDBObject.item_Key, false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
		if(aDBObject.flags.get(2) && aDBObject.category_Key!=null) {
			updclause.append(",CATEGORY_KEY = ? ");
		//for logging 
			updclauseLog.append(",CATEGORY_KEY = ");
			updclauseLog.append('\'');
			if (aDBObject.category_Key.length() != 0)
				updclauseLog.append(fixDBString(aDBObject.category_Key, false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
		if(aDBObject.flags.get(3) && aDBObject.service_Item_Id!=null) {
			updclause.append(",SERVICE_ITEM_ID = ? ");
		//for logging 
			updclauseLog.append(",SERVICE_ITEM_ID = ");
			updclauseLog.append('\'');
			if (aDBObject.service_Item_Id.length() != 0)
				updclauseLog.append(fixDBString(aDBObject.service_Item_Id, false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
		if(aDBObject.flags.get(4) && aDBObject.service_UOM!=null) {
			updclause.append(",SERVICE_UOM = ? ");
		//for logging 
			updclauseLog.append(",SERVICE_UOM = ");
			updclauseLog.append('\'');
			if (aDBObject.service_UOM.length() != 0)
				updclauseLog.append(fixDBString(aDBObject.service_UOM, false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
		if(aDBObject.flags.get(5) && aDBObject.service_Organization_Code!=null) {
			updclause.append(",SERVICE_ORGANIZATION_CODE = ? ");
		//for logging 
			updclauseLog.append(",SERVICE_ORGANIZATION_CODE = ");
			updclauseLog.append('\'');
			if (aDBObject.service_Organization_Code.length() != 0)
				updclauseLog.append(fixDBString(aDBObject.service_Organization_Code, false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
		if(aDBObject.flags.get(6)) {
			updclause.append(",SERVICE_QUANTITY = ? ");
		//for logging 
			updclauseLog.append(",SERVICE_QUANTITY = ");
			updclauseLog.append(YFCDoubleUtils.roundOff(aDBObject.service_Quantity, 4));
		}
		if(aDBObject.flags.get(7)) {
			updclause.append(",PRODUCT_QUANTITY = ? ");
		//for logging 
			updclauseLog.append(",PRODUCT_QUANTITY = ");
			updclauseLog.append(YFCDoubleUtils.roundOff(aDBObject.product_Quantity, 4));
		}
		if(aDBObject.flags.get(8)) {
			updclause.append(",PRICING_SERVICE_QUANTITY = ? ");
		//for logging 
			updclauseLog.append(",PRICING_SERVICE_QUANTITY = ");
			updclauseLog.append(YFCDoubleUtils.roundOff(aDBObject.pricing_Service_Quantity, 4));
		}
		if(aDBObject.flags.get(9)) {
			updclause.append(",PRICING_PRODUCT_QUANTITY = ? ");
		//for logging 
			updclauseLog.append(",PRICING_PRODUCT_QUANTITY = ");
			updclauseLog.append(YFCDoubleUtils.roundOff(aDBObject.pricing_Product_Quantity, 4));
		}
		if(aDBObject.flags.get(10)) {
			updclause.append(",SERVICE_TIME_OFFSET = ? ");
		//for logging 
			updclauseLog.append(",SERVICE_TIME_OFFSET = ");
			updclauseLog.append(YFCDoubleUtils.roundOff(aDBObject.service_Time_Offset, 4));
		}
		if(aDBObject.flags.get(11) && aDBObject.hold_Sched_Till_Completion!=null) {
			updclause.append(",HOLD_SCHED_TILL_COMPLETION = ? ");
		//for logging 
			updclauseLog.append(",HOLD_SCHED_TILL_COMPLETION = ");
			updclauseLog.append('\'');
			if (aDBObject.hold_Sched_Till_Completion.length() != 0)
				updclauseLog.append(fixDBString(aDBObject.hold_Sched_Till_Completion, false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
		if(aDBObject.flags.get(12) && aDBObject.service_Item_Group_Code!=null) {
			updclause.append(",SERVICE_ITEM_GROUP_CODE = ? ");
		//for logging 
			updclauseLog.append(",SERVICE_ITEM_GROUP_CODE = ");
			updclauseLog.append('\'');
			if (aDBObject.service_Item_Group_Code.length() != 0)
				updclauseLog.append(fixDBString(aDBObject.service_Item_Group_Code, false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}

		// LOCKID is always set. The logged value uses the same choice as update: the caller's
		// lockid if given, otherwise the next one after the current value.
		updclause.append(",LOCKID = ? ");
		long lockTmp = (newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid.longValue());
		//for logging
		updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));
		//end_logging
		if(aDBObject.flags.get(15) && aDBObject.modifyts!=null) {
			updclause.append(",MODIFYTS = ? ");
		//for logging 
			updclauseLog.append(",MODIFYTS = ");
			updclauseLog.append(formatTimestamp(aDBObject.modifyts));
		}
		if(aDBObject.flags.get(17) && aDBObject.modifyuserid!=null) {
			updclause.append(",MODIFYUSERID = ? ");
		//for logging 
			updclauseLog.append(",MODIFYUSERID = ");
			updclauseLog.append('\'');
			if (aDBObject.modifyuserid.length() != 0)
				updclauseLog.append(fixDBString(aDBObject.modifyuserid, false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
		if(aDBObject.flags.get(19) && aDBObject.modifyprogid!=null) {
			updclause.append(",MODIFYPROGID = ? ");
		//for logging 
			updclauseLog.append(",MODIFYPROGID = ");
			updclauseLog.append('\'');
			if (aDBObject.modifyprogid.length() != 0)
				updclauseLog.append(fixDBString(aDBObject.modifyprogid, false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
	}

	//end_insert-update-delete-code

	//start_hangoff-methods-code
	//Core Attribute Hangoff Methods
	protected void updateHangoffRecursive(YFCDBContext ctx,YFS_Item_Service_AssocBase obj)
		throws YFCDBException
	{
		// Returns at once for null, or when a hangoff pass is already running for this entity.
		// updateRecursive also treats this flag as a reason to skip.
		if((obj==null) || obj.updateHangoffInProgress) return;

		try
		{
			obj.updateHangoffInProgress = true;
		}

		finally
		{
			obj.updateHangoffInProgress = false;
		}
	}

	//end_hangoff-methods-code

	//begin_batch-methods-code
	public void addToBatch(YFCDBContext ctx,YFS_Item_Service_AssocBase aDBObject) 
    			throws YFCDBException
    {
        // Pushes a pool partition with the table code as a fact while the batch entry is prepared.
        // The partition is popped in finally, even if binding fails.
        String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
        try
        {
            ctx.getPoolResolver().addFact("TableName", getTableCode());
            internal_addToBatch(ctx,aDBObject);
        }finally
        {
            ctx.getPoolResolver().popPartition(partitionId);
        }
    }

    private void internal_addToBatch(YFCDBContext ctx,YFS_Item_Service_AssocBase aDBObject) 
		throws YFCDBException
    {
	    // Batch size comes from the context. The running count is kept in the BatchHelper, so it
	    // carries over between calls.
	    int counter = getBatchSize(ctx);
	    int count = 0;
	    aDBObject.setModifyprogid(ctx.getProgID());
	    aDBObject.setModifyuserid(ctx.getUserID());
	    aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

	    // The statement text depends on which fields are flagged and also serves as the map key.
	    // Rows that change the same columns therefore share one prepared statement and batch.
	    String updstmt = getPreparedStatement(ctx,aDBObject);

	    PreparedStatement pstmt = null;

	    // The context holds a two-level map: table name to a map from statement text to
	    // BatchHelper.
	    Map batchUpdatemap = ctx.getMapForBatchUpdate();
	    Map entityMap = (Map) batchUpdatemap.get(aDBObject.getTableName());
	    if(YFCCommon.isVoid(entityMap))
		    entityMap = new HashMap();
	    BatchHelper helper =(BatchHelper) entityMap.get(updstmt);
	    if(!YFCCommon.isVoid(helper))
	    {
		    count = helper.getCount();
		    pstmt = helper.getPreparedStatement();
	    }
	    else
	    {
		    helper = new BatchHelper ();
	    }

	    // A statement not yet prepared is created fresh, with the count reset to 0.
	    if(YFCCommon.isVoid(pstmt))
	    {
	    	try
		{
			count = 0;
			pstmt = prepareCall(ctx, updstmt);
		}
		catch(SQLException ex)
		{
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updstmt.toString());
			throw dbex;
		}
	    }

	    try
	    {
		    List clobList = null;
		    List blobList = null;
		    // Positions are counted in flagCount using the same tests and order as
		    // getPreparedStatement. The key and the old lockid fill the two WHERE placeholders
		    // last.
		    int flagCount = 0;
		    //set tableAttributes values
		    if(aDBObject.flags.get(1) && aDBObject.item_Key!=null) {
			    flagCount = flagCount + 1;
			    if (aDBObject.item_Key.length() != 0)
				    setStringIntoPS( ctx,pstmt, flagCount,  aDBObject.item_Key, false, true);
			    else
				    pstmt.setString( flagCount," ");
		    }
		    if(aDBObject.flags.get(2) && aDBObject.category_Key!=null) {
			    flagCount = flagCount + 1;
			    if (aDBObject.category_Key.length() != 0)
				    setStringIntoPS( ctx,pstmt, flagCount,  aDBObject.category_Key, false, true);
			    else
				    pstmt.setString( flagCount," ");
		    }
		    if(aDBObject.flags.get(3) && aDBObject.service_Item_Id!=null) {
			    flagCount = flagCount + 1;
			    if (aDBObject.service_Item_Id.length() != 0)
				    setStringIntoPS( ctx,pstmt, flagCount,  aDBObject.service_Item_Id, false, false);
			    else
				    pstmt.setString( flagCount," ");
		    }
		    if(aDBObject.flags.get(4) && aDBObject.service_UOM!=null) {
			    flagCount = flagCount + 1;
			    if (aDBObject.service_UOM.length() != 0)
				    setStringIntoPS( ctx,pstmt, flagCount,  aDBObject.service_UOM, false, false);
			    else
				    pstmt.setString( flagCount," ");
		    }
		    if(aDBObject.flags.get(5) && aDBObject.service_Organization_Code!=null) {
			    flagCount = flagCount + 1;
			    if (aDBObject.service_Organization_Code.length() != 0)
				    setStringIntoPS( ctx,pstmt, flagCount,  aDBObject.service_Organization_Code, false, true);
			    else
				    pstmt.setString( flagCount," ");
		    }
		    if(aDBObject.flags.get(6)) {
			    flagCount = flagCount + 1;
			    pstmt.setDouble(flagCount,YFCDoubleUtils.roundOff(aDBObject.service_Quantity, 4));
		    }
		    if(aDBObject.flags.get(7)) {
			    flagCount = flagCount + 1;
			    pstmt.setDouble(flagCount,YFCDoubleUtils.roundOff(aDBObject.product_Quantity, 4));
		    }
		    if(aDBObject.flags.get(8)) {
			    flagCount = flagCount + 1;
			    pstmt.setDouble(flagCount,YFCDoubleUtils.roundOff(aDBObject.pricing_Service_Quantity, 4));
		    }
		    if(aDBObject.flags.get(9)) {
			    flagCount = flagCount + 1;
			    pstmt.setDouble(flagCount,YFCDoubleUtils.roundOff(aDBObject.pricing_Product_Quantity, 4));
		    }
		    if(aDBObject.flags.get(10)) {
			    flagCount = flagCount + 1;
			    pstmt.setDouble(flagCount,YFCDoubleUtils.roundOff(aDBObject.service_Time_Offset, 4));
		    }
		    if(aDBObject.flags.get(11) && aDBObject.hold_Sched_Till_Completion!=null) {
			    flagCount = flagCount + 1;
			    if (aDBObject.hold_Sched_Till_Completion.length() != 0)
				    setStringIntoPS( ctx,pstmt, flagCount,  aDBObject.hold_Sched_Till_Completion, false, true);
			    else
				    pstmt.setString( flagCount," ");
		    }
		    if(aDBObject.flags.get(12) && aDBObject.service_Item_Group_Code!=null) {
			    flagCount = flagCount + 1;
			    if (aDBObject.service_Item_Group_Code.length() != 0)
				    setStringIntoPS( ctx,pstmt, flagCount,  aDBObject.service_Item_Group_Code, false, false);
			    else
				    pstmt.setString( flagCount," ");
		    }
		    // The new lockid is bound as a string, and listeners are told of it. The entity's
		    // lockid field keeps the old value, which is what the WHERE test binds below.
		    long lock = getNextLockId(aDBObject.lockid);
		    flagCount = flagCount + 1;
		    pstmt.setString( flagCount, Long.toString(lock));
		    aDBObject.fireLockIdChange(lock);
		    if(aDBObject.flags.get(14) && aDBObject.createts!=null) {
			    flagCount = flagCount + 1;
			    pstmt.setTimestamp( flagCount,  aDBObject.createts);
		    }
		    if(aDBObject.flags.get(15) && aDBObject.modifyts!=null) {
			    flagCount = flagCount + 1;
			    pstmt.setTimestamp( flagCount,  aDBObject.modifyts);
		    }
		    if(aDBObject.flags.get(16) && aDBObject.createuserid!=null) {
			    flagCount = flagCount + 1;
			    if (aDBObject.createuserid.length() != 0)
				    setStringIntoPS( ctx,pstmt, flagCount,  aDBObject.createuserid, false, false);
			    else
				    pstmt.setString( flagCount," ");
		    }
		    if(aDBObject.flags.get(17) && aDBObject.modifyuserid!=null) {
			    flagCount = flagCount + 1;
			    if (aDBObject.modifyuserid.length() != 0)
				    setStringIntoPS( ctx,pstmt, flagCount,  aDBObject.modifyuserid, false, false);
			    else
				    pstmt.setString( flagCount," ");
		    }
		    if(aDBObject.flags.get(18) && aDBObject.createprogid!=null) {
			    flagCount = flagCount + 1;
			    if (aDBObject.createprogid.length() != 0)
				    setStringIntoPS( ctx,pstmt, flagCount,  aDBObject.createprogid, false, false);
			    else
				    pstmt.setString( flagCount," ");
		    }
		    if(aDBObject.flags.get(19) && aDBObject.modifyprogid!=null) {
			    flagCount = flagCount + 1;
			    if (aDBObject.modifyprogid.length() != 0)
				    setStringIntoPS( ctx,pstmt, flagCount,  aDBObject.modifyprogid, false, false);
			    else
				    pstmt.setString( flagCount," ");
		    }
		    flagCount = flagCount + 1;
		    // getPrimaryKey supplies the value for the ITEM_SERVICE_ASSOC_KEY placeholder.
		    setStringIntoPS(ctx,pstmt, flagCount,  aDBObject.getPrimaryKey(), false, true);
		    flagCount = flagCount + 1;
		    pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));
		    // Example with a batch size of 3: the first two calls queue rows and store counts 1
		    // and 2. The third call reaches 3, executes the batch, clears it and stores 0. Rows
		    // below the batch size stay queued in the context map.
		    pstmt.addBatch();
		    if (counter == ++count) {
			    pstmt.executeBatch();
			    count = 0;
			    pstmt.clearBatch();
			}
		    helper.setCount(count);
		    helper.setPreparedStatement(pstmt);
		    entityMap.put(updstmt, helper);
		    batchUpdatemap.put(aDBObject.getTableName(), entityMap);
	    }
   	    catch(SQLException ex)
	    {
	    	YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
	        dbex.setSqlStatement(pstmt.toString());
	        throw dbex;
	    }
    }
	
    /**
     * Same shape as getPreparedStatementForUpdate, but CREATETS, CREATEUSERID and CREATEPROGID are
     * also included when flagged. It always ends with WHERE ITEM_SERVICE_ASSOC_KEY= ? AND LOCKID=
     * ?, so batched rows are always lockid-checked. LOCKID is always appended, so deleting the
     * first character always removes a comma.
     */
    private String getPreparedStatement(YFCDBContext ctx,YFS_Item_Service_AssocBase aDBObject) 
    {
	    PreparedStatement pstmt = null;
	    StringBuffer stmt = new StringBuffer();
	    if(aDBObject.flags.get(1) && aDBObject.item_Key!=null) {
		    stmt.append(",ITEM_KEY = ? ");
	    }
	    if(aDBObject.flags.get(2) && aDBObject.category_Key!=null) {
		    stmt.append(",CATEGORY_KEY = ? ");
	    }
	    if(aDBObject.flags.get(3) && aDBObject.service_Item_Id!=null) {
		    stmt.append(",SERVICE_ITEM_ID = ? ");
	    }
	    if(aDBObject.flags.get(4) && aDBObject.service_UOM!=null) {
		    stmt.append(",SERVICE_UOM = ? ");
	    }
	    if(aDBObject.flags.get(5) && aDBObject.service_Organization_Code!=null) {
		    stmt.append(",SERVICE_ORGANIZATION_CODE = ? ");
	    }
	    if(aDBObject.flags.get(6)) {
		    stmt.append(",SERVICE_QUANTITY = ? ");
	    }
	    if(aDBObject.flags.get(7)) {
		    stmt.append(",PRODUCT_QUANTITY = ? ");
	    }
	    if(aDBObject.flags.get(8)) {
		    stmt.append(",PRICING_SERVICE_QUANTITY = ? ");
	    }
	    if(aDBObject.flags.get(9)) {
		    stmt.append(",PRICING_PRODUCT_QUANTITY = ? ");
	    }
	    if(aDBObject.flags.get(10)) {
		    stmt.append(",SERVICE_TIME_OFFSET = ? ");
	    }
	    if(aDBObject.flags.get(11) && aDBObject.hold_Sched_Till_Completion!=null) {
		    stmt.append(",HOLD_SCHED_TILL_COMPLETION = ? ");
	    }
	    if(aDBObject.flags.get(12) && aDBObject.service_Item_Group_Code!=null) {
		    stmt.append(",SERVICE_ITEM_GROUP_CODE = ? ");
	    }
		stmt.append(",LOCKID = ? ");
	    if(aDBObject.flags.get(14) && aDBObject.createts!=null) {
		    stmt.append(",CREATETS = ? ");
	    }
	    if(aDBObject.flags.get(15) && aDBObject.modifyts!=null) {
		    stmt.append(",MODIFYTS = ? ");
	    }
	    if(aDBObject.flags.get(16) && aDBObject.createuserid!=null) {
		    stmt.append(",CREATEUSERID = ? ");
	    }
	    if(aDBObject.flags.get(17) && aDBObject.modifyuserid!=null) {
		    stmt.append(",MODIFYUSERID = ? ");
	    }
	    if(aDBObject.flags.get(18) && aDBObject.createprogid!=null) {
		    stmt.append(",CREATEPROGID = ? ");
	    }
	    if(aDBObject.flags.get(19) && aDBObject.modifyprogid!=null) {
		    stmt.append(",MODIFYPROGID = ? ");
	    }
	    //get rid of first comma
	    stmt.deleteCharAt(0);
	    stmt.insert(0,"update " + getSQLComment() + " " + getTableName() + "  set ");
	    stmt.append(" WHERE ");
	    stmt.append("ITEM_SERVICE_ASSOC_KEY= ?");
	    stmt.append(" AND LOCKID= ?");
	    return stmt.toString();
    }
	//end_batch-methods-code

}
