/*
 * Maps rows of the YFS_ITEM_UOM table to YFS_Item_UOM entities through a static singleton home. It
 * builds SQL text and parameter bindings for reading, filtering, inserting, updating, deleting and
 * batching rows, and relies on inherited helpers such as prepareCall, timers and exception
 * translation to run them. Reads flow from a ResultSet through getColumns and getObjectFromRS,
 * which copy each selected column into a YFS_Item_UOMBase field and set that column's loadedFlags
 * bit. Writes go the other way: the entity's flags bitset, numbered like loadedFlags from 1 for
 * ITEM_KEY to 22 for MODIFYPROGID, decides which SET items exist, and each method that builds such
 * a clause must bind its parameters in the same order. Single-row updates and deletes add LOCKID =
 * ? to the WHERE clause unless the entity's lockid is -1, and they raise an error unless exactly
 * one row is affected.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_UOM;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Singleton home for YFS_ITEM_UOM. The constructor is protected, so callers reach the shared
 * object through getInstance, and subclasses can replace it through setInstance.
 */
public class YFS_Item_UOMDBHome extends YFCEntityDBHome {
	// ~ Static Definitions
	protected static YFS_Item_UOMDBHome _instance = new YFS_Item_UOMDBHome();

	/**
	 * Replaces the object that getInstance returns, for example with a subclass. The static block
	 * registered the original instance with setBaseDBHomeInstance once, at class load, and this
	 * setter does not repeat that registration.
	 */
	public static void setInstance(YFS_Item_UOMDBHome val) {
		_instance = val;
	}
	
	/**
	 * Returns whatever setInstance last stored, or the instance created when the class was
	 * initialised.
	 */
	public static YFS_Item_UOMDBHome getInstance() {
		return _instance;
	}
	/**
	 * Holds attribute-style names (Modifyuserid and so on), not column names, of the six audit
	 * columns. listWithWhereWithoutHKFields passes this set as an exclusion list, so those columns
	 * are left out of the select.
	 */
	private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();
	static {
		// This block runs after _instance is initialised because static initialisers execute in
		// textual order. If the block were moved above that field, getInstance would return null
		// here and null would be registered under YFS_ITEM_UOM.
		setBaseDBHomeInstance("YFS_ITEM_UOM", getInstance());
		dbHouseKeepingColumns.add("Modifyuserid");
		dbHouseKeepingColumns.add("Modifyprogid");
		dbHouseKeepingColumns.add("Createuserid");
		dbHouseKeepingColumns.add("Createprogid");
		dbHouseKeepingColumns.add("Modifyts");
		dbHouseKeepingColumns.add("Createts");
	}
	/**
	 * getSupportedTableTypes returns this array itself, not a copy, so a caller that writes into
	 * the result changes what every later caller sees.
	 */
	private static final String[] supportedTableTypes = new String[]{"MASTER"};
 /**
  * These extension point names are handed to YFCExtensionPointRegistry before and after single-row
  * insert, update and delete whenever DISABLE_EXTENSIONS is false. updateWithWhere and
  * deleteWithWhere do not invoke these six; they call only the data-security extensions.
  */
 public static final String  EP_BEFORE_DB_INSERT = "dbclasses.YFS_Item_UOMDBHome.BEFORE_DB_INSERT";
 public static final String  EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Item_UOMDBHome.BEFORE_DB_UPDATE";
 public static final String  EP_BEFORE_DB_DELETE = "dbclasses.YFS_Item_UOMDBHome.BEFORE_DB_DELETE";
 public static final String  EP_AFTER_DB_INSERT = "dbclasses.YFS_Item_UOMDBHome.AFTER_DB_INSERT";
 public static final String  EP_AFTER_DB_UPDATE = "dbclasses.YFS_Item_UOMDBHome.AFTER_DB_UPDATE";
 public static final String  EP_AFTER_DB_DELETE = "dbclasses.YFS_Item_UOMDBHome.AFTER_DB_DELETE";

 /**
  * The listWithWhere overloads that take an order-by fall back to this value. Because it is null,
  * a blank order-by from the caller leaves the query with no ordering text at all.
  */
 public static final String  DEFAULT_ORDER_BY = null;

	// ~ Constructors
	/**
	 * Default constructor just to enable local instantiation
	 */
	protected YFS_Item_UOMDBHome() {

		// Loads the attribute metadata from YFS_Item_UOMAttributeMap.ser, resolved relative to
		// this class's package on the classpath. The static _instance initialiser runs this while
		// the class itself is being initialised.
		this.loadAttributes(com.pelmevel.shared.dbclasses.YFS_Item_UOMDBHome.class.getResourceAsStream("YFS_Item_UOMAttributeMap.ser"));
	}

	// ~ Methods
	/**
	 * This method returns the raw table name between the SQL Query Optimizer tags 
	 * @return The table name as a string
	 */
	public String getTableCode() {

		// The table code qualifies column names in generated filters; for example, selectWithPK
		// emits YFS_ITEM_UOM.ITEM_UOM_KEY = ?. It also follows the table name in the entity node
		// that getWhereClauseNodeForMainTable builds.
		return "YFS_ITEM_UOM";
	}

	public String getTableName() {

		// Every INSERT, UPDATE and DELETE built in this class targets this name. In this class it
		// equals the table code.
		return "YFS_ITEM_UOM";
	}
	/**
	 * Method isKeyRandomized
	 */
	protected boolean isKeyRandomized() {
		return false;
	}

	/**
	 * This method returns the supported table types for this table 
	 * @return The Supported table types as an array of strings
	 */
	public String[] getSupportedTableTypes() {

		return supportedTableTypes;
	}

	/**
	 * This method returns the primary key for the entity 
	 * @return The primary key 
	 */
	public String[] getPrimaryKeyAttrNames() {

		// A new array is built on each call, so callers may modify the result freely. The single
		// key attribute ItemUOMKey corresponds to column ITEM_UOM_KEY, which every single-row
		// WHERE clause in this class tests.
		return new String[]{"ItemUOMKey"};
	}
	/**
	* @return true if the entity is configured for time stamp capabilities.
	*/
	public boolean isEntityConfiguredForTS() {
		return false;
	}

	/**
	 * This method simply returns the name of the entity 
	 * @return The entity name as a string
	 */
	public String getEntityName() {

		return "Item_UOM";
	}
	
	/**
	 * This method creates a new instance of the entity 
	 * @return The newly created entity object back to the caller
	 */
	public YFCEntity newEntityInstance(YFCDBContext ctx) {

		// Returns a fresh entity from the dbi factory. Unlike getObjectFromRS, it neither marks
		// the record as not new nor attaches the context's auditor, so updateRecursive treats it
		// according to the entity's own new-record state.
		return (YFCEntity) com.pelmevel.shared.dbi.YFS_Item_UOM.newInstance(ctx);
	}

	/**
	 * This method simply returns the name of the root tag for the entity 
	 * @return The root tag name as a string
	 */
	public String getXMLName() {

		return  "ItemUOM";
	}

	/**
	 * This method simply returns the name of the root list tag for the entity 
	 * @return The list root tag name as a string
	 */
	public String getListXMLName() {

		return "ItemUOMList";
	}

	/**
	 * This method tells you if this entity supports history management or not 
	 * @return true or false 
	 */
	public boolean isHistory() {

		return false;
	}

	/**
	 * Method selectWithWhere
	 * @param ctx
	 * @param aWhereClause 
	 * @return 
	 * @throws YFCDBException 
	 */
	public YFS_Item_UOM selectWithWhere( YFCDBContext ctx,
	 String aWhereClause ) throws YFCDBException {


		// Delegates with a null column set; the chain ends in the five-argument overload, which
		// reads without row locking because forUpd and wait are passed as false.
		return selectWithWhere( ctx, aWhereClause, (Set) null );
	}
	/**
	 * Method selectWithWhere
	 * @param ctx
	 * @param aWhereClause 
	 * @param columns 
	 * @return 
	 * @throws YFCDBException 
	 */
	public YFS_Item_UOM selectWithWhere( YFCDBContext ctx,
	 String aWhereClause, Set columns ) throws YFCDBException {


		// forUpd and wait are both false here, so this read takes no update lock.
		return selectWithWhere( ctx, aWhereClause, false, false, columns );
	}

	/**
	 * Method selectWithWhere
	 * @param ctx
	 * @param aWhereClause 
	 * @param forUpd
	 * @param wait 
	 * @return 
	 * @throws YFCDBException 
	 */
	public YFS_Item_UOM selectWithWhere( YFCDBContext ctx,
	 String aWhereClause, boolean forUpd, boolean wait ) throws YFCDBException {

		// The locking choice comes from the caller, and a null column set leaves column selection
		// to selectEntityWithWhereClause.
		return selectWithWhere( ctx, aWhereClause, forUpd, wait, null );

	}

	/**
	 * Method selectWithWhere
	 * @param ctx
	 * @param aWhereClause 
	 * @param forUpd 
	 * @param wait 
	 * @param columns 
	 * @return 
	 */
	public YFS_Item_UOM selectWithWhere( YFCDBContext ctx,
	 String aWhereClause, boolean forUpd, boolean wait, Set columns ) {


		// The base method returns a plain YFCEntity. The cast holds because entities for this home
		// are created through the YFS_Item_UOM factory in newEntityInstance and getObjectFromRS.
		return (YFS_Item_UOM) this.selectEntityWithWhereClause( ctx,
		 aWhereClause, forUpd, wait, columns );
	}
	/**
	 * Method selectWithWhere
	 * @param ctx
	 * @param queryBuilder 
	 * @return 
	 * @throws YFCDBException 
	 */
	public YFS_Item_UOM selectWithWhere( YFCDBContext ctx,
	 PLTQueryBuilder queryBuilder ) throws YFCDBException {


		// This overload follows the same chain as the string overloads, but the filter is a
		// PLTQueryBuilder whose column values are bound as statement parameters.
		return selectWithWhere( ctx, queryBuilder, (Set) null );
	}
	/**
	 * Method selectWithWhere
	 * @param ctx
	 * @param queryBuilder 
	 * @param columns 
	 * @return 
	 * @throws YFCDBException 
	 */
	public YFS_Item_UOM selectWithWhere( YFCDBContext ctx,
	 PLTQueryBuilder queryBuilder, Set columns ) throws YFCDBException {


		// forUpd and wait are false, so this is a plain read with no update lock.
		return selectWithWhere( ctx, queryBuilder, false, false, columns );
	}

	/**
	 * Method selectWithWhere
	 * @param ctx
	 * @param queryBuilder 
	 * @param forUpd
	 * @param wait 
	 * @return 
	 * @throws YFCDBException 
	 */
	public YFS_Item_UOM selectWithWhere( YFCDBContext ctx,
	 PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait ) throws YFCDBException {

		// The caller's locking flags are passed on, with a null column set.
		return selectWithWhere( ctx, queryBuilder, forUpd, wait, null );

	}
	/**
	* Method selectWithWhere
	* @param ctx 
	* @param queryBuilder 
	* @param forUpd 
	* @param wait 
	* @param columns 
	* @return 
	*/
	public YFS_Item_UOM selectWithWhere( YFCDBContext ctx,
	 PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait, Set columns ) {

		// The cast to YFS_Item_UOM holds for the same reason as in the string-based five-argument
		// overload.
		return (YFS_Item_UOM) this.selectEntityWithWhereClause( ctx,
		 queryBuilder, forUpd, wait, columns );
	}

	/**
	 * Method listWithWhere
	 * @param ctx
	 * @param aWhereClause 
	 * @param orderBy
	 * @param aList 
	 * @param aMaxRows 
	 * @throws YFCDBException 
	 */
	public void listWithWhere( YFCDBContext ctx,
	 String aWhereClause, String orderBy, List aList, int aMaxRows ) throws YFCDBException {


		// Passes a null column set; the six-argument overload resolves the ordering.
		listWithWhere( ctx, aWhereClause, orderBy, aList, aMaxRows, (Set) null );
	}
	/**
	 * Method listWithWhere
	 * @param ctx 
	 * @param aWhereClause 
	 * @param sOrderBy 
	 * @param aList 
	 * @param aMaxRows 
	 * @param columns 
	 * @throws YFCDBException 
	 */
	public void listWithWhere( YFCDBContext ctx,
	 String aWhereClause, String sOrderBy, List aList, int aMaxRows, Set columns ) throws YFCDBException {

		// The order-by text is appended verbatim after one space, so it must be valid SQL to
		// follow the where clause. Example: where clause " WHERE ITEM_KEY = 'K'" with order-by
		// "ORDER BY UOM" becomes " WHERE ITEM_KEY = 'K' ORDER BY UOM".
		String orderBy = sOrderBy;
		if (isVoid(orderBy)) {
			orderBy = YFS_Item_UOMDBHome.DEFAULT_ORDER_BY;
		}
		// A blank order-by falls back to DEFAULT_ORDER_BY, which is null, so this branch is
		// skipped and the where clause is passed on unchanged.
		if (!YFCCommon.isVoid(orderBy)){
			aWhereClause = aWhereClause + " " + orderBy;
		}

		// Rows are appended to the caller's list, so any entries already in aList stay in front of
		// the new ones.
		listWithWhere( ctx, aWhereClause, aList, aMaxRows, columns );
	}

	/**
	 * Method listWithWhere
	 * @param ctx
	 * @param aWhereClause 
	 * @return 
	 * 
	 */
	public List listWithWhere( YFCDBContext ctx,
	 String aWhereClause, int aMaxRows ) throws YFCDBException{


		
		// Collects into a fresh ArrayList through the four-argument overload; aMaxRows caps how
		// many entities the list receives.
		return (List) listWithWhere( ctx, aWhereClause, aMaxRows, null );
	}

	/**
	 * Lists with the isolation level set to uncommitted read
	 * @param ctx
	 * @param aWhereClause 
	 * @param aMaxRows
	 *  
	 * @return 
	 * 
	 */
	public List listWithWhereUnCommited( YFCDBContext ctx,
	 String aWhereClause, int aMaxRows ){

		// The value -1 means the current isolation level was never read. The finally block then
		// leaves the level alone, which is what happens if getTransactionIsolationLevel itself
		// throws.
		int level = -1;
		try {
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			// The read runs at uncommitted isolation, so it can return rows that other
			// transactions have not yet committed. The saved level is restored in finally even
			// when the query throws.
			return (List) listWithWhere(ctx, aWhereClause, aMaxRows);
		} finally {
			if (level != -1) {
				resetIsolationLevel(ctx,level);
			}
		}
	}

	/**
	 * Method listWithWhere
	 * @param ctx 
	 * @param aWhereClause 
	 * @param aMaxRows 
	 * @param columns 
	 * @return 
	 */
	public List listWithWhere( YFCDBContext ctx,
	 String aWhereClause, int aMaxRows, Set columns ) throws YFCDBException{

		// The returned list is newly created for each call, so callers own it.
		List retVal = new ArrayList();
		listWithWhere( ctx, aWhereClause, retVal, aMaxRows, columns );

		return retVal;
	}

	/**
	 * Method listWithWhere
	 * @param ctx
	 * @param aWhereClause 
	 * @param aList 
	 * @param aMaxRows 
	 * @throws YFCDBException
	 */
	public void listWithWhere( YFCDBContext ctx,
	 String aWhereClause, List aList, int aMaxRows ) throws YFCDBException {

		listWithWhere( ctx, aWhereClause, aList, aMaxRows, (Set) null );
	}
	/**
	 * Method listWithWhere
	 * @param ctx
	 * @param aWhereClause 
	 * @param aList 
	 * @param aMaxRows 
	 * @param columns 
	 * @throws YFCDBException
	 */
	public void listWithWhere( YFCDBContext ctx,
	 String aWhereClause, List aList, int aMaxRows, Set columns ){


		// The final entity objects come from this home's getObjectFromRS methods.
		this.listEntitiesWithWhereClause( ctx, aWhereClause, aList, aMaxRows, columns);
	}
	/**
	 * Method listWithWhere
	 * @param ctx
	 * @param pltQryBuilder 
	 * @param orderBy
	 * @param aList 
	 * @param aMaxRows 
	 * @throws YFCDBException 
	 */
	public void listWithWhere( YFCDBContext ctx,
	 PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows ) throws YFCDBException {


		listWithWhere( ctx, pltQryBuilder, orderBy, aList, aMaxRows, (Set) null );
	}

	/**
	 * Method listWithWhere
	 * @param ctx
	 * @param pltQryBuilder
	 * @param sOrderBy
	 * @param aList
	 * @param aMaxRows
	 * @param columns
	 * @throws YFCDBException
	 */
	public void listWithWhere( YFCDBContext ctx,
	 PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList, int aMaxRows, Set columns ) throws YFCDBException {

		// The caller's builder is never modified. When there is an ordering, the builder is copied
		// with the PLTQueryBuilder copy constructor before the space and ORDER BY are appended;
		// without one, the same builder is passed straight through.
		PLTQueryBuilder qb;
		String orderBy = sOrderBy;
		if (isVoid(orderBy)) {
			orderBy = YFS_Item_UOMDBHome.DEFAULT_ORDER_BY;
		}
		// A blank order-by resolves to the null DEFAULT_ORDER_BY, which takes this branch.
		if (YFCCommon.isVoid(orderBy)) {
			qb = pltQryBuilder;
		}else{
			qb = new PLTQueryBuilder(pltQryBuilder);
			qb.appendSpace();
			qb.appendOrderBy(orderBy);
		}

        listWithWhere( ctx, qb, aList, aMaxRows, columns );
	}

	/**
	 * Method listWithWhere
	 * @param ctx
	 * @param pltQryBuilder 
	 * @param aMaxRows 
	 * @return 
	 * @throws YFCDBException 
	 */
	public List<com.pelmevel.shared.dbi.YFS_Item_UOM> listWithWhere( YFCDBContext ctx,
	 PLTQueryBuilder pltQryBuilder, int aMaxRows ) throws YFCDBException{


		return listWithWhere( ctx, pltQryBuilder, aMaxRows, null );
	}

	/**
	 * Method listWithWhere
	 * @param ctx
	 * @param pltQryBuilder
	 * @param aMaxRows
	 *
	 * @return
	 * @throws YFCDBException
	 */
	public List<com.pelmevel.shared.dbi.YFS_Item_UOM> listWithWhere( YFCDBContext ctx,
	 PLTQueryBuilder pltQryBuilder, int aMaxRows, Set columns ) throws YFCDBException{

		// This is the typed variant of the string-based list method; the list is created here and
		// returned to the caller.
		List<com.pelmevel.shared.dbi.YFS_Item_UOM> retVal = new ArrayList<com.pelmevel.shared.dbi.YFS_Item_UOM>();
		listWithWhere( ctx, pltQryBuilder, retVal, aMaxRows, columns );

		return retVal;
	}

	/**
	 * Method listWithWhere
	 * @param ctx 
	 * @param pltQryBuilder 
	 * @param aList 
	 * @param aMaxRows 
	 * @throws YFCDBException 
	 */
	public void listWithWhere( YFCDBContext ctx,
	 PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows ) throws YFCDBException {


		listWithWhere( ctx, pltQryBuilder, aList, aMaxRows, (Set) null );
	}

	/**
	 * Method listWithWhere
	 * @param ctx
	 * @param pltQryBuilder
	 * @param aList
	 * @param aMaxRows
	 * @throws YFCDBException
	 */
	public void listWithWhere( YFCDBContext ctx,
	 PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set columns ){


		// Entities are appended to aList in the order the result set returns them.
		this.listEntitiesWithWhereClause( ctx, pltQryBuilder, aList, aMaxRows, columns);
	}

	/**
	 * Method listWithWhereExcludeColumns
	 * @param ctx 
	 * @param pltQryBuilder 
	 * @param aMaxRows 
	 * @param columnsToExclude 
	 * @return 
	 */

	public List<com.pelmevel.shared.dbi.YFS_Item_UOM> listWithWhereExcludeColumns(YFCDBContext ctx,
	 PLTQueryBuilder pltQryBuilder, int aMaxRows, Set<String> columnsToExclude) {

		// Turns an exclusion set into the inclusion set that the column-restricted listWithWhere
		// expects. The returned entities have only the remaining columns loaded, and their
		// loadedFlags show which ones.
		Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
		return listWithWhere(ctx,pltQryBuilder,aMaxRows,columns);
	}
	/**
	 * Method listWithWhereWithoutHKFields
	 * @param ctx 
	 * @param pltQryBuilder 
	 * @param aMaxRows 
	 * @return 
	 */
	public List<com.pelmevel.shared.dbi.YFS_Item_UOM> listWithWhereWithoutHKFields(YFCDBContext ctx,
	 PLTQueryBuilder pltQryBuilder, int aMaxRows) {

		 // Excludes the six audit columns named in dbHouseKeepingColumns, so CREATETS, MODIFYTS
		 // and the user and program ID columns are not read.
		 return listWithWhereExcludeColumns(ctx,pltQryBuilder,aMaxRows,dbHouseKeepingColumns);
	}

	/**
	 * Lists with the isolation level set to uncommitted read
	 * @param ctx
	 * @param pltBuilder
	 * @param aMaxRows
	 *
	 * @return
	 *
	 */
	public List listWithWhereUnCommited( YFCDBContext ctx,
	 PLTQueryBuilder pltBuilder, int aMaxRows){

		// The value -1 marks that the isolation level was never read, so the finally block does
		// not try to restore it.
		int level = -1;
		try {
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return (List) listWithWhere(ctx, pltBuilder, aMaxRows);
		} finally {
			// Restores the isolation level captured before the switch, even when the listing
			// throws.
			if (level != -1) {
				resetIsolationLevel(ctx,level);
			}
		}
	}

    /**
     * Get the list from resultset.
     *
     * @param ctx DB context
     * @param rs Result set.
     * @param objectlist List of entity objects.
     * @param aMaxRows Max number of rows to be fetched.
     *
     * @exception SQL Exception while fetching the values from the result set.
     */
	public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows) throws SQLException{

		// rnum counts the rows added so far. The loop tests it before calling rs.next(), so the
		// cursor is never advanced past the limit. With aMaxRows set to 0, no row is fetched and
		// objectlist is left untouched.
		int rnum = 0; // loop counter
		rs.getMetaData();
	    List columnNames = null;
		boolean keepGoing = true;

		while(rnum < aMaxRows && rs.next() && (keepGoing == true) ) {
			// Column names are read from metadata once, on the first row, and reused for every
			// later row. They are interned upper-case strings, so getObjectFromRS can match them
			// by identity.
			if (columnNames == null) {
		        columnNames = getColumns(rs.getMetaData());
			}
			// The loop also stops as soon as the list's add method returns false, which is how a
			// list signals that it refused the element.
			keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames) );
			rnum++;
		}
	}


	protected com.pelmevel.yfc.dblayer.YFCEntity getObjectFromRS( YFCDBContext ctx, ResultSet rs, boolean forUpdate) throws SQLException{

		// forUpdate plays no part in building the entity; the two-argument overload does all the
		// work.
		com.pelmevel.shared.dbi.YFS_Item_UOM retVal = (com.pelmevel.shared.dbi.YFS_Item_UOM) getObjectFromRS(ctx, rs);


		return retVal;
	}

	/**
	 * Method getObjectFromRS
	 * @param ctx 
	 * @param rs 
	 * @return 
	 */
	public com.pelmevel.yfc.dblayer.YFCEntity getObjectFromRS( YFCDBContext ctx, ResultSet rs) throws SQLException{


		// The entity is marked as not new, so updateRecursive later issues an UPDATE rather than
		// an INSERT for it. If the context has an auditor, it is registered as a property change
		// listener before any field is filled.
		YFS_Item_UOMBase retVal =
		(YFS_Item_UOMBase) com.pelmevel.shared.dbi.YFS_Item_UOM.newInstance(ctx);
		retVal.setNewRecord(false);
		if (ctx.getAuditor() != null)
		{
			retVal.addPropertyChangeListener(ctx.getAuditor());
		}
		// This path reads the result set metadata on every call. getListFromRS avoids that per-row
		// cost by passing a precomputed colNames list to the three-argument overload.
		this.getObjectFromRS(ctx, rs, (com.pelmevel.yfc.dblayer.YFCEntity) retVal);
	
		
		return (com.pelmevel.shared.dbi.YFS_Item_UOM) retVal;
	}

	public com.pelmevel.yfc.dblayer.YFCEntity getObjectFromRS( YFCDBContext ctx, ResultSet rs, List colNames) throws SQLException{


		// This does the same setup as the two-argument overload, but takes column names from the
		// caller, so no metadata is read per row.
		YFS_Item_UOMBase retVal =
		(YFS_Item_UOMBase) com.pelmevel.shared.dbi.YFS_Item_UOM.newInstance(ctx);
		retVal.setNewRecord(false);
		if (ctx.getAuditor() != null)
		{
			retVal.addPropertyChangeListener(ctx.getAuditor());
		}
		this.getObjectFromRS(ctx, rs, (com.pelmevel.yfc.dblayer.YFCEntity) retVal, colNames);

		
		return (com.pelmevel.shared.dbi.YFS_Item_UOM) retVal;
	}

	public void getObjectFromRS( YFCDBContext ctx, ResultSet rs,com.pelmevel.yfc.dblayer.YFCEntity o) throws SQLException{

		// Metadata is read on every call here, whereas getListFromRS computes the name list only
		// once per result set.
		List columnNames = this.getColumns(rs.getMetaData());
		this.getObjectFromRS(ctx,rs,o,columnNames);
	}

	public void getObjectFromRS( YFCDBContext ctx, ResultSet rs, com.pelmevel.yfc.dblayer.YFCEntity o, List colNames) throws SQLException{


		// Column i of the result set pairs with colNames entry i-1, because JDBC columns are
		// 1-based while the list is 0-based.
		YFS_Item_UOMBase retVal = (YFS_Item_UOMBase) o;
		// loop through the columns 
		for (int i = 1; i <= colNames.size(); i++) {
			String colName = (String) colNames.get(i-1);
			// The == comparison works only because getColumns interns each name and Java string
			// literals are interned as well; a colNames list built without intern() would match no
			// branch. Each match stores the value, sets the loadedFlags bit for that column (0 for
			// ITEM_UOM_KEY through 22 for MODIFYPROGID) and uses continue to skip the rest of the
			// chain. A name that matches no branch is ignored.
			if ("ITEM_UOM_KEY" == colName)  {
				// String columns are trimmed, so the single-space default that setDefaults and
				// setStringDefaults write for a null value reads back as an empty string.
				retVal.item_Uom_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(0);
				continue;
			} else if ("ITEM_KEY" == colName)  {
				retVal.item_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(1);
				continue;
			} else if ("UOM" == colName)  {
				retVal.uom = rs.getString(i).trim();
				retVal.loadedFlags.set(2);
				continue;
			} else if ("QUANTITY" == colName)  {
				// Numeric columns use getDouble and getLong, which by JDBC return 0 for SQL NULL,
				// so a null and a real zero look the same on the entity.
				retVal.quantity = rs.getDouble(i);
				retVal.loadedFlags.set(3);
				continue;
			} else if ("POSITIVE_PACKAGE_TOLERANCE_QTY" == colName)  {
				retVal.positive_Package_Tolerance_Qty = rs.getDouble(i);
				retVal.loadedFlags.set(4);
				continue;
			} else if ("NEGATIVE_PACKAGE_TOLERANCE_QTY" == colName)  {
				retVal.negative_Package_Tolerance_Qty = rs.getDouble(i);
				retVal.loadedFlags.set(5);
				continue;
			} else if ("LENGTH" == colName)  {
				retVal.length = rs.getDouble(i);
				retVal.loadedFlags.set(6);
				continue;
			} else if ("WIDTH" == colName)  {
				retVal.width = rs.getDouble(i);
				retVal.loadedFlags.set(7);
				continue;
			} else if ("HEIGHT" == colName)  {
				retVal.height = rs.getDouble(i);
				retVal.loadedFlags.set(8);
				continue;
			} else if ("WEIGHT" == colName)  {
				retVal.weight = rs.getDouble(i);
				retVal.loadedFlags.set(9);
				continue;
			} else if ("LENGTH_UOM" == colName)  {
				retVal.length_Uom = rs.getString(i).trim();
				retVal.loadedFlags.set(10);
				continue;
			} else if ("WIDTH_UOM" == colName)  {
				retVal.width_Uom = rs.getString(i).trim();
				retVal.loadedFlags.set(11);
				continue;
			} else if ("HEIGHT_UOM" == colName)  {
				retVal.height_Uom = rs.getString(i).trim();
				retVal.loadedFlags.set(12);
				continue;
			} else if ("WEIGHT_UOM" == colName)  {
				retVal.weight_Uom = rs.getString(i).trim();
				retVal.loadedFlags.set(13);
				continue;
			} else if ("IS_ORDERING_UOM" == colName)  {
				retVal.is_Ordering_Uom = rs.getString(i).trim();
				retVal.loadedFlags.set(14);
				continue;
			} else if ("IS_OPERATIONAL_UOM" == colName)  {
				retVal.is_Operational_Uom = rs.getString(i).trim();
				retVal.loadedFlags.set(15);
				continue;
			} else if ("LOCKID" == colName)  {
				// The loaded lockid is what update later places in WHERE LOCKID = ?, so a row
				// changed by another writer since this read will not match.
				retVal.lockid = rs.getLong(i);
				retVal.loadedFlags.set(16);
				continue;
			} else if ("CREATETS" == colName)  {
				// The java.sql.Timestamp read from the row is wrapped into a YTimestamp via
				// newTimestamp.
				retVal.createts = (YTimestamp) com.pelmevel.yfc.date.YTimestamp.newTimestamp(rs.getTimestamp(i));
				retVal.loadedFlags.set(17);
				continue;
			} else if ("MODIFYTS" == colName)  {
				retVal.modifyts = (YTimestamp) com.pelmevel.yfc.date.YTimestamp.newTimestamp(rs.getTimestamp(i));
				retVal.loadedFlags.set(18);
				continue;
			} else if ("CREATEUSERID" == colName)  {
				retVal.createuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(19);
				continue;
			} else if ("MODIFYUSERID" == colName)  {
				retVal.modifyuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(20);
				continue;
			} else if ("CREATEPROGID" == colName)  {
				retVal.createprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(21);
				continue;
			} else if ("MODIFYPROGID" == colName)  {
				retVal.modifyprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(22);
				continue;
			}
		}

	}

	/**
	     * this method gets all the column names (basically refers to the select list) from the result set and puts them in a list 
	     * @param rsmd 
	     * @return 
	     */
	public List getColumns(ResultSetMetaData rsmd) throws SQLException{

		// Upper-cases and interns each column label, so the == tests in getObjectFromRS succeed
		// whatever case the driver reports. For example, a driver returning item_uom_key yields
		// the same interned ITEM_UOM_KEY string as the literal. A null name stays null and matches
		// no branch.
		int i;
		List l = new ArrayList();
	
		int colCount = rsmd.getColumnCount();
		for (i =1; i<= colCount; i++) {
			String colName = rsmd.getColumnName(i);
			colName = (colName == null)? null : colName.toUpperCase().intern() ;
			l.add(colName);
		}

		return l;
	}

	public String getWhereClause(YFCElement element, String tableCode) {
		StringBuffer sbuf =new StringBuffer();
		// notFirst records whether any condition has been written yet. Each helper returns the
		// updated value, so the next condition gets a connector in front only when something
		// precedes it.
		boolean notFirst = false;

		// There is one call per column, in table order, and each call carries the Java type, field
		// name, XML attribute name and column name together. An attribute missing from the element
		// adds nothing. Adding a column means adding a line here, in getIntersectingClause and in
		// both PS variants.
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Uom_Key", "ItemUOMKey", element, "AND", "ITEM_UOM_KEY", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Key", "ItemKey", element, "AND", "ITEM_KEY", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Uom", "UnitOfMeasure", element, "AND", "UOM", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Quantity", "Quantity", element, "AND", "QUANTITY", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Positive_Package_Tolerance_Qty", "PositivePackageToleranceQty", element, "AND", "POSITIVE_PACKAGE_TOLERANCE_QTY", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Negative_Package_Tolerance_Qty", "NegativePackageToleranceQty", element, "AND", "NEGATIVE_PACKAGE_TOLERANCE_QTY", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Length", "Length", element, "AND", "LENGTH", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Width", "Width", element, "AND", "WIDTH", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Height", "Height", element, "AND", "HEIGHT", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Weight", "Weight", element, "AND", "WEIGHT", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Length_Uom", "LengthUOM", element, "AND", "LENGTH_UOM", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Width_Uom", "WidthUOM", element, "AND", "WIDTH_UOM", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Height_Uom", "HeightUOM", element, "AND", "HEIGHT_UOM", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Weight_Uom", "WeightUOM", element, "AND", "WEIGHT_UOM", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Is_Ordering_Uom", "IsOrderingUOM", element, "AND", "IS_ORDERING_UOM", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Is_Operational_Uom", "IsOperationalUOM", element, "AND", "IS_OPERATIONAL_UOM", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst,  false,  null, false);
		// Timestamp columns use the date-specific helper. Its first argument is false in these
		// string-building methods and true in the PLTQueryBuilder ones.
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "AND", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst,  false,  null, false);
		// An Intersect child contributes OR-joined conditions. The whole group is ANDed onto the
		// conditions above, or stands alone when none were written.
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null)
		{

			String sIntersectWith = this.getIntersectingClause(intersect, tableCode);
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
		// wrapping parentheses.
		this.addAdvancedWhereClause(sbuf, element, tableCode);
		// Only a non-empty filter is wrapped, so an element with no recognised attributes yields
		// an empty string rather than a pair of empty parentheses. Example: attributes ItemKey and
		// UnitOfMeasure give two conditions joined by AND inside one pair of parentheses.
		if (sbuf.length() > 0) {
			sbuf.insert(0," ( ");
			sbuf.append(" ) ");
		}

		return sbuf.toString();
	}

	/**
	 * Mirrors getWhereClause but uses OR as the connector and handles no nested Intersect or
	 * advanced clause, so intersection nesting stops at one level.
	 */
	public String getIntersectingClause(YFCElement element, String tableCode) {

		StringBuffer sbuf =new StringBuffer();
		boolean notFirst = false;

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Uom_Key", "ItemUOMKey", element, "OR", "ITEM_UOM_KEY", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Key", "ItemKey", element, "OR", "ITEM_KEY", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Uom", "UnitOfMeasure", element, "OR", "UOM", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Quantity", "Quantity", element, "OR", "QUANTITY", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Positive_Package_Tolerance_Qty", "PositivePackageToleranceQty", element, "OR", "POSITIVE_PACKAGE_TOLERANCE_QTY", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Negative_Package_Tolerance_Qty", "NegativePackageToleranceQty", element, "OR", "NEGATIVE_PACKAGE_TOLERANCE_QTY", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Length", "Length", element, "OR", "LENGTH", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Width", "Width", element, "OR", "WIDTH", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Height", "Height", element, "OR", "HEIGHT", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Weight", "Weight", element, "OR", "WEIGHT", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Length_Uom", "LengthUOM", element, "OR", "LENGTH_UOM", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Width_Uom", "WidthUOM", element, "OR", "WIDTH_UOM", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Height_Uom", "HeightUOM", element, "OR", "HEIGHT_UOM", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Weight_Uom", "WeightUOM", element, "OR", "WEIGHT_UOM", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Is_Ordering_Uom", "IsOrderingUOM", element, "OR", "IS_ORDERING_UOM", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Is_Operational_Uom", "IsOperationalUOM", element, "OR", "IS_OPERATIONAL_UOM", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "OR", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst,  false,  null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst,  false,  null, false);
		// The OR group is parenthesised so that, when getWhereClause ANDs it on, OR cannot bind
		// looser than the surrounding AND.
		if (sbuf.length() > 0) {
			sbuf.insert(0," ( ");
			sbuf.append(" ) ");
		}

		return sbuf.toString();
	}


	/**
	 * Generate the Extended query which should possibly have been the 
	 * child. Like a parent referring a child
	 *   			
	 * @param   element
	 * @param   tableCode
	 * @return String
	 */	
	public String getExtendedWhereClause(YFCElement element, String tableCode) {

		// notFirst is still false when the Intersect result is tested, so a non-empty result is
		// appended without a leading AND.
		StringBuffer sbuf =new StringBuffer();
		boolean notFirst = false;

		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null)
		{
			// The extended intersecting clause is empty, so the check below skips the append and
			// the method returns an empty string.
			String sIntersectWith = this.getExtendedIntersectingClause(intersect, tableCode);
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

		// No column conditions are appended in this method, so the buffer stays empty, the
		// parenthesis step is skipped and an empty string is returned.
		StringBuffer sbuf =new StringBuffer();
		boolean notFirst = false;


		if (sbuf.length() > 0) {
			sbuf.insert(0," ( ");
			sbuf.append(" ) ");
		}

		return sbuf.toString();
	}





	/**
	 * Builds the same filter as getWhereClause, but into a PLTQueryBuilder whose values are bound
	 * as statement parameters instead of being written into the SQL.
	 */
	public PLTQueryBuilder getWhereClausePS( YFCElement element, String tableCode ){

		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;


		// The final boolean is true for ITEM_UOM_KEY, ITEM_KEY, IS_ORDERING_UOM and
		// IS_OPERATIONAL_UOM and false for every other column. getIntersectingClausePS uses the
		// same pattern, so keep both in step when editing.
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Uom_Key", "ItemUOMKey", element, "AND", "ITEM_UOM_KEY", false, "null", false, notFirst,  false,  null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Key", "ItemKey", element, "AND", "ITEM_KEY", false, "null", false, notFirst,  false,  null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Uom", "UnitOfMeasure", element, "AND", "UOM", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder, "Quantity", "Quantity", element, "AND", "QUANTITY", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder, "Positive_Package_Tolerance_Qty", "PositivePackageToleranceQty", element, "AND", "POSITIVE_PACKAGE_TOLERANCE_QTY", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder, "Negative_Package_Tolerance_Qty", "NegativePackageToleranceQty", element, "AND", "NEGATIVE_PACKAGE_TOLERANCE_QTY", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder, "Length", "Length", element, "AND", "LENGTH", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder, "Width", "Width", element, "AND", "WIDTH", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder, "Height", "Height", element, "AND", "HEIGHT", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder, "Weight", "Weight", element, "AND", "WEIGHT", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Length_Uom", "LengthUOM", element, "AND", "LENGTH_UOM", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Width_Uom", "WidthUOM", element, "AND", "WIDTH_UOM", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Height_Uom", "HeightUOM", element, "AND", "HEIGHT_UOM", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Weight_Uom", "WeightUOM", element, "AND", "WEIGHT_UOM", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Is_Ordering_Uom", "IsOrderingUOM", element, "AND", "IS_ORDERING_UOM", false, "null", false, notFirst,  false,  null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Is_Operational_Uom", "IsOperationalUOM", element, "AND", "IS_OPERATIONAL_UOM", false, "null", false, notFirst,  false,  null, false, true);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst,  false,  null, false, false);
		// Timestamp conditions here pass true as the first argument, where getWhereClause passes
		// false.
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "AND", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst,  false,  null, false, false);
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null)
		{
			PLTQueryBuilder qryIntersectWith = this.getIntersectingClausePS(intersect, tableCode);
			// The Intersect builder is merged only when it holds conditions, so an empty Intersect
			// element cannot leave a dangling AND.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded()) {
				if (notFirst) {
					pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
				} else {
					pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
					notFirst = true;
				}
			}
		}
		// Advanced conditions go into the same builder before it is parenthesised, so they share
		// the outer grouping.
		this.addAdvancedWhereClause(pltQueryBuilder, element, tableCode);

		// The content is copied into a fresh builder between parentheses. An empty filter returns
		// an empty builder, which callers can test with hasQueryAdded.
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		if (pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		}
		return queryBuilder;
	}

	public PLTQueryBuilder getIntersectingClausePS( YFCElement element, String tableCode ){

		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;

		// These are the same columns and flags as in getWhereClausePS, joined with OR for use as
		// an Intersect group.
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Uom_Key", "ItemUOMKey", element, "OR", "ITEM_UOM_KEY", false, "null", false, notFirst,  false,  null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Key", "ItemKey", element, "OR", "ITEM_KEY", false, "null", false, notFirst,  false,  null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Uom", "UnitOfMeasure", element, "OR", "UOM", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder, "Quantity", "Quantity", element, "OR", "QUANTITY", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder, "Positive_Package_Tolerance_Qty", "PositivePackageToleranceQty", element, "OR", "POSITIVE_PACKAGE_TOLERANCE_QTY", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder, "Negative_Package_Tolerance_Qty", "NegativePackageToleranceQty", element, "OR", "NEGATIVE_PACKAGE_TOLERANCE_QTY", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder, "Length", "Length", element, "OR", "LENGTH", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder, "Width", "Width", element, "OR", "WIDTH", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder, "Height", "Height", element, "OR", "HEIGHT", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder, "Weight", "Weight", element, "OR", "WEIGHT", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Length_Uom", "LengthUOM", element, "OR", "LENGTH_UOM", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Width_Uom", "WidthUOM", element, "OR", "WIDTH_UOM", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Height_Uom", "HeightUOM", element, "OR", "HEIGHT_UOM", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Weight_Uom", "WeightUOM", element, "OR", "WEIGHT_UOM", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Is_Ordering_Uom", "IsOrderingUOM", element, "OR", "IS_ORDERING_UOM", false, "null", false, notFirst,  false,  null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Is_Operational_Uom", "IsOperationalUOM", element, "OR", "IS_OPERATIONAL_UOM", false, "null", false, notFirst,  false,  null, false, true);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "OR", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst,  false,  null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst,  false,  null, false, false);

		// Wrapping in parentheses keeps this OR group intact when getWhereClausePS appends it
		// after AND.
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		if (pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		}
		return queryBuilder;
	}

	/**
	 * Generate the Extended query which should possibly have been the 
	 * child. Like a parent referring a child
	 *   			
	 * @param   element
	 * @param   tableCode
	 * @return PLTQueryBuilder
	 */	
	public PLTQueryBuilder getExtendedWhereClausePS( YFCElement element, String tableCode ){

		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;

		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null)
		{
			// getExtendedIntersectingClausePS appends no conditions to the builder it returns, and
			// the hasQueryAdded test guards this merge.
			PLTQueryBuilder sIntersectWith = this.getExtendedIntersectingClausePS(intersect, tableCode);
			if (!isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded()) {
				if (notFirst) {
					pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
				} else {
					pltQueryBuilder.appendQueryBuilder(sIntersectWith);
					notFirst = true;
				}
			}
		}

		// Unlike getWhereClausePS, this result is not wrapped in parentheses.
		return pltQueryBuilder;
	}

	public PLTQueryBuilder getExtendedIntersectingClausePS( YFCElement element, String tableCode ){

		// The returned builder is freshly created and receives no conditions here.
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;


		return pltQueryBuilder;
	}

	/**
	* This method returns the entity node which specifies the where clause 
	* for top level entity.
	* @param ctx
	* @param   element
	* @param   useQryBldr
	* @return  com.pelmevel.yfc.dblayer.YFCQueryBuilder$EntityNode
	*/
	protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element,boolean useQryBldr) {

		YFCQueryBuilder.EntityNode retVal = null;

		// useQryBldr chooses between bound parameters (getWhereClausePS) and literal SQL text
		// (getWhereClause); both read the same element attributes.
		if (useQryBldr) {
			PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
			pltQueryBuilder.appendQueryBuilder(this.getWhereClausePS(element));
			// The node name is the table name, two spaces, then the table code, which here gives
			// "YFS_ITEM_UOM  YFS_ITEM_UOM": a table followed by its alias.
			retVal = new YFCQueryBuilder.EntityNode(getTableName()+"  "+getTableCode(),pltQueryBuilder,null);
		}
		else {
			StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));
			retVal = new YFCQueryBuilder.EntityNode(getTableName()+"  "+getTableCode(),sWhereClause.toString(),null);
		}
		// Context and table name are set the same way in both branches, after the node is built.
		retVal.setContext(ctx);
		retVal.setTableName(this.getTableName());

		return retVal;

	}

	/**
	* This method returns the entity node which specifies the where clause 
	* for the complete entity ie. the node including the master and the hangoff
	* entities.
	* @param ctx
	* @param   element
	* @param   useQryBldr
	* @return  com.pelmevel.yfc.dblayer.YFCQueryBuilder$EntityNode
	*/
	public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {

		// Starts from this table's node and adds an Item child node when the element has an Item
		// child element, so callers can filter item UOM rows by attributes of their item.
		YFCQueryBuilder.EntityNode retVal = this.getWhereClauseNodeForMainTable( ctx, element, useQryBldr);
		YFCQueryBuilder.EntityNode tmpNode = null;


		YFCElement ItemElement = element.getChildElement("Item");
		if (ItemElement != null)
		{
			tmpNode = ((com.pelmevel.shared.dbclasses.YFS_ItemDBHome) com.pelmevel.shared.dbclasses.YFS_ItemDBHome.getInstance()).getWhereClauseNode(ctx, ItemElement, useQryBldr);
			// The relationship joins YFS_ITEM_UOM.ITEM_KEY to YFS_ITEM.ITEM_KEY. The parent column
			// ITEM_KEY and the child attribute ItemKey name the two ends of the same link.
			tmpNode.setRelationShip("YFS_ITEM_UOM.ITEM_KEY=YFS_ITEM.ITEM_KEY");
			tmpNode.setParentColumns("ITEM_KEY");
			tmpNode.setChildXMLAttrs("ItemKey");
			tmpNode.setDBHome(YFS_ItemDBHome.getInstance());
			retVal.addChild(tmpNode);
		}


		return retVal;
	}

	/**
	 * Selects the record with the given primary key
	 * @param ctx
	 * @param item_Uom_Key
	 * @throws YFCDBException 
	 * 
	 */
	public YFS_Item_UOM selectWithPK( YFCDBContext ctx,
	 String item_Uom_Key ) throws YFCDBException {


		// forUpd and wait are false, so this is a plain read with a null column set.
		return selectWithPK( ctx, item_Uom_Key, false, false, (Set) null);
	}

	/**
	 * Selects the record with the given primary key for update
	 * @param ctx
	 * @param item_Uom_Key
	 * @throws YFCDBException 
	 * 
	 */
	public YFS_Item_UOM selectWithPKForUpd( YFCDBContext ctx,
	 String item_Uom_Key ) throws YFCDBException {


		// forUpd is true and wait is false: the row is read for update without waiting for a lock
		// held elsewhere.
		return selectWithPK( ctx, item_Uom_Key, true, false, null);
	}


	/**
	 * Selects the record with the given primary key for update, waiting for the lock
	 * @param ctx
	 * @param item_Uom_Key
	 * @throws YFCDBException
	 *
	 */
	public YFS_Item_UOM selectWithPKForUpdWait( YFCDBContext ctx,
	 String item_Uom_Key ) throws YFCDBException {


		// forUpd and wait are both true: the row is read for update, waiting for any lock held
		// elsewhere.
		return selectWithPK( ctx, item_Uom_Key, true, true, null);
	}

	/**
	 * Selects the record with the given primary key
	 * @param ctx
	 * @param item_Uom_Key
	 * @throws YFCDBException
	 *
	 */
	public YFS_Item_UOM selectWithPK( YFCDBContext ctx,
	 String item_Uom_Key, Set columns ) throws YFCDBException {


		return selectWithPK( ctx, item_Uom_Key, false, false, columns);
	}

	/**
	 * Selects the record with the given primary key for update
	 * @param ctx
	 * @param item_Uom_Key
	 * @throws YFCDBException
	 *
	 */
	public YFS_Item_UOM selectWithPKForUpd( YFCDBContext ctx,
	 String item_Uom_Key, Set columns ) throws YFCDBException {


		return selectWithPK( ctx, item_Uom_Key, true, false, columns);
	}

	/**
	 * Selects the record with the given primary key for update, waiting for the lock
	 * @param ctx
	 * @param item_Uom_Key
	 * @throws YFCDBException
	 *
	 */
	public YFS_Item_UOM selectWithPKForUpdWait( YFCDBContext ctx,
	 String item_Uom_Key, Set columns ) throws YFCDBException {


		return selectWithPK( ctx, item_Uom_Key, true, true, columns);
	}

	/**
	 * Selects the record with the given primary key
	 * @param ctx
	 * @param item_Uom_Key
	 * @param forUpd
	 * @param wait
	 * @throws YFCDBException
	 *
	 */
	private YFS_Item_UOM selectWithPK( YFCDBContext ctx,
	 String item_Uom_Key, boolean forUpd, boolean wait, Set columns ) throws YFCDBException {

		// Builds " WHERE (YFS_ITEM_UOM.ITEM_UOM_KEY = ?)" with one bound parameter. The key passes
		// through fixKeyAttribute before binding, and forUpd and wait control row locking in
		// selectEntityWithWhereClausePS.
		StringBuffer sbuf = new StringBuffer();
		YFCAttrType[] arr = new YFCAttrType[1];

		sbuf.append(" WHERE (");
		sbuf.append( getTableCode()+".ITEM_UOM_KEY = ?");
        arr[0] = new YFCAttrType("ItemUOMKey", this.fixKeyAttribute(item_Uom_Key),"String");
		sbuf.append(")");
		String whereClause = sbuf.toString();

		return (YFS_Item_UOM) this.selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait, columns, arr);
	}

	/**
	* This is the API that needs to be used to retrieve a particular entity
	* based on a template. The template options supported are
	* 1. Specify the primary key attributes as contained in the Key
	* 2. Specify the alternate key attributes, or the Business smart way
	* @param   ctx
	* @param   element 
	* @return  The entity template used to retrieve the entity
	*/
	public YFS_Item_UOM selectWithKey(YFCDBContext ctx, YFCElement element) {

		String whereClause = null;
		YFCAttrType[] arr = null;
		int count;

		// A non-blank ItemUOMKey wins outright; ItemKey and UnitOfMeasure are then ignored.
		if(!isVoid(element.getAttribute("ItemUOMKey"))) {
			whereClause = " WHERE (" + getTableCode() + ".ITEM_UOM_KEY = ?)";
			count = 1;
			arr = new YFCAttrType[count];
			count = 0;
			arr[count++] = new YFCAttrType("ItemUOMKey", this.fixKeyAttribute(element.getAttribute("ItemUOMKey")),"String");
		} else if( !isVoid(element.getAttribute("ItemKey")) 
					|| !isVoid(element.getAttribute("UnitOfMeasure")) 
		){
			// Reached when either ItemKey or UnitOfMeasure is non-blank. Both are always bound, so
			// a missing one is bound as whatever fixKeyAttribute makes of it, and the pair should
			// be supplied together.
			whereClause = " WHERE (" + getTableCode() + ".ITEM_KEY = ? AND " + getTableCode() + ".UOM = ?)";
			count = 2;
			arr = new YFCAttrType[count];
			count = 0;
			arr[count++] = new YFCAttrType("ItemKey", this.fixKeyAttribute(element.getAttribute("ItemKey")),"String");
			arr[count++] = new YFCAttrType("UnitOfMeasure", this.fixKeyAttribute(element.getAttribute("UnitOfMeasure")),"String");
		}

		// No usable key attribute was found, so the method returns null without querying.
		if(whereClause == null) {
			return null;
		}

		// SelectMethod null or NONE reads plainly, NO_WAIT reads for update without waiting, and
		// WAIT reads for update and waits. Any other value throws YCP0450.
		String selectMethod = element.getAttribute("SelectMethod");
		if (selectMethod == null || "NONE".equals(selectMethod)) {
			return (YFS_Item_UOM) this.selectEntityWithWhereClausePS(ctx, whereClause, false, false, null, arr);
		} else if ("NO_WAIT".equals(selectMethod)) {
			return (YFS_Item_UOM) this.selectEntityWithWhereClausePS(ctx, whereClause, true, false, null, arr);
		} else if ("WAIT".equals(selectMethod)) {
			return (YFS_Item_UOM) this.selectEntityWithWhereClausePS(ctx, whereClause, true, true, null, arr);
		} else {
		 	throw new YFCException("YCP0450");
		}

	}



 	// ~ Write Methods

	/**
	 * Method insert
	 * @param ctx
	 * @param aDBObject 
	 * @throws YFCDBException 
	 */
	public  void insert( YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException{

		// The cast throws ClassCastException for an entity of any other type.
		insert(ctx, (com.pelmevel.shared.dbclasses.YFS_Item_UOMBase) aDBObject);
	}


	/**
	 * Method insert
	 * @param ctx
	 * @param aDBObject 
	 * @throws YFCDBException 
	 */
	public  void insert( YFCDBContext ctx, YFS_Item_UOMBase aDBObject) throws YFCDBException{

		// Key generation and timestamps come first, so the hangoff update and the insert both see
		// a complete key.
		processKeyForInsert(ctx, aDBObject);
		
		if (aDBObject.getDBContext() == null)
		{
			aDBObject.setDBContext(ctx);
		}

		this.updateHangoffRecursive(ctx, aDBObject);
		// The insert itself goes through the entity's insertNoKeyGen, once the key and context are
		// in place.
		aDBObject.insertNoKeyGen();
	}

	private void processKeyForInsert(YFCDBContext ctx, YFS_Item_UOMBase aDBObject){

		// A caller-supplied key is kept. Only a blank key is replaced with getKey's value, and
		// only in that case are createts and modifyts stamped here; with a supplied key,
		// setDefaults fills any null timestamps later.
		if (isVoid(aDBObject.getItem_Uom_Key())) {
			aDBObject.setItem_Uom_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}
	protected void setDefaults( YFCDBContext ctx, YFS_Item_UOMBase obj) {

		// Fills nulls so that no column is written as SQL NULL: strings become a single space,
		// IS_ORDERING_UOM and IS_OPERATIONAL_UOM become N, and missing timestamps take the
		// context's database date. Numeric fields keep their values.
		if (obj.item_Uom_Key == null)
		{
			obj.item_Uom_Key = " ";
		}
		
		if (obj.item_Key == null)
		{
			obj.item_Key = " ";
		}
		
		if (obj.uom == null)
		{
			obj.uom = " ";
		}
		
		if (obj.quantity == 0.0)
		{
			obj.quantity = 0.0;
		}
		
		if (obj.positive_Package_Tolerance_Qty == 0.0)
		{
			obj.positive_Package_Tolerance_Qty = 0.0;
		}
		
		if (obj.negative_Package_Tolerance_Qty == 0.0)
		{
			obj.negative_Package_Tolerance_Qty = 0.0;
		}
		
		if (obj.length == 0.0)
		{
			obj.length = 0.0;
		}
		
		if (obj.width == 0.0)
		{
			obj.width = 0.0;
		}
		
		if (obj.height == 0.0)
		{
			obj.height = 0.0;
		}
		
		if (obj.weight == 0.0)
		{
			obj.weight = 0.0;
		}
		
		if (obj.length_Uom == null)
		{
			obj.length_Uom = " ";
		}
		
		if (obj.width_Uom == null)
		{
			obj.width_Uom = " ";
		}
		
		if (obj.height_Uom == null)
		{
			obj.height_Uom = " ";
		}
		
		if (obj.weight_Uom == null)
		{
			obj.weight_Uom = " ";
		}
		
		if (obj.is_Ordering_Uom == null)
		{
			obj.is_Ordering_Uom = "N";
		}
		
		if (obj.is_Operational_Uom == null)
		{
			obj.is_Operational_Uom = "N";
		}
		
		if (obj.lockid == 0L)
		{
			obj.lockid = 0L;
		}
		
		if (obj.createts == null)
		{
			obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		}
		
		if (obj.modifyts == null)
		{
			obj.modifyts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		}
		
		if (obj.createuserid == null)
		{
			obj.createuserid = " ";
		}
		
		if (obj.modifyuserid == null)
		{
			obj.modifyuserid = " ";
		}
		
		if (obj.createprogid == null)
		{
			obj.createprogid = " ";
		}
		
		if (obj.modifyprogid == null)
		{
			obj.modifyprogid = " ";
		}
		
		
	}

	/**
	* Method insertNoKeyGen
	* @param ctx 
	* @param aDBObject 
	* @throws YFCDBException 
	*/
	public  void insertNoKeyGen( YFCDBContext ctx, YFS_Item_UOMBase aDBObject) throws YFCDBException{
		
		// Refuses with YCP0440 when suppressHistory reports true for insert, before any defaults
		// are applied.
		if (suppressHistory(ctx, "insert"))
		{
			throw new YFCException("YCP0440");
		}
		
		// Defaults and audit fields are settled before the BEFORE_DB_INSERT extensions run, so the
		// extensions see the values that will be written.
		preInsert(ctx, aDBObject);
		if (!(DISABLE_EXTENSIONS))
		{
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_INSERT, aDBObject);
		}
		String insertStmt = getInsertPreparedStatementString();
		PreparedStatement pstmt = null;
		this.startTimer("YFS_Item_UOMDBHome.insert");
		// The log text is built before execution. On failure, if it came back null, it is rebuilt
		// with the second argument true, so the thrown exception carries a statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		try {
			pstmt = this.prepareCall(ctx, insertStmt);
			this.setValuesOnInsertPreparedStatement(pstmt, aDBObject);
			// An INSERT must affect exactly one row; any other count throws YFC0011 with the
			// statement text attached.
			int euRetVal = pstmt.executeUpdate();
			if (euRetVal != 1) {
				YFCException yex = new YFCException("YFC0011");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is "+ "[" + insertStmt + "]");
				throw yex;
			}
			// The flag reset and postInsert run only after a successful execute. The
			// AFTER_DB_INSERT extensions run after the statement is closed, and do not run at all
			// when an exception is thrown.
			this.resetFlagsPostInsert(aDBObject);
			this.postInsert(ctx, aDBObject);
		}catch(SQLException ex) {
			// The SQLException is translated using the database type and table code, so callers
			// receive a YFCDBException.
			YFCDBException dbex = getYFCException(ctx, ex,ctx.getDBType(),getTableCode());
			if (sqlLog == null) {
				sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
			}
			dbex.setSqlStatement(sqlLog);
			throw dbex;
		}finally{
			// The timer ends and the statement closes in finally, on success and failure alike.
			this.endTimer("YFS_Item_UOMDBHome.insert", insertStmt);
			this.closeStatement(pstmt);
		}
		if (!(DISABLE_EXTENSIONS))
		{
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_INSERT, aDBObject);
		}
	}

	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		// Produces a readable copy of the insert for logging, with values written inline in the
		// same 23-column order as the prepared statement. Strings are quoted, numbers are printed
		// raw, and void timestamps print as the null timestamp.
		YFS_Item_UOMBase aDBObject = (YFS_Item_UOMBase) entity;
		StringBuffer istmt = new StringBuffer().append("PREPARED STATEMENT - INSERT ").
		append(getSQLComment());
		istmt.append(" INTO ").append(getTableName()).append("(ITEM_UOM_KEY,ITEM_KEY,UOM,QUANTITY,POSITIVE_PACKAGE_TOLERANCE_QTY,NEGATIVE_PACKAGE_TOLERANCE_QTY,LENGTH,WIDTH,HEIGHT,WEIGHT,LENGTH_UOM,WIDTH_UOM,HEIGHT_UOM,WEIGHT_UOM,IS_ORDERING_UOM,IS_OPERATIONAL_UOM,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		istmt.append("'").append(fixDBStringForPS(aDBObject.item_Uom_Key)).append("'");
		istmt.append(","). append("'").append(fixDBStringForPS(aDBObject.item_Key)).append("'");
		istmt.append(","). append("'").append(fixDBStringForPS(aDBObject.uom)).append("'");
		istmt.append(","). append(aDBObject.quantity);
		istmt.append(","). append(aDBObject.positive_Package_Tolerance_Qty);
		istmt.append(","). append(aDBObject.negative_Package_Tolerance_Qty);
		istmt.append(","). append(aDBObject.length);
		istmt.append(","). append(aDBObject.width);
		istmt.append(","). append(aDBObject.height);
		istmt.append(","). append(aDBObject.weight);
		istmt.append(","). append("'").append(fixDBStringForPS(aDBObject.length_Uom)).append("'");
		istmt.append(","). append("'").append(fixDBStringForPS(aDBObject.width_Uom)).append("'");
		istmt.append(","). append("'").append(fixDBStringForPS(aDBObject.height_Uom)).append("'");
		istmt.append(","). append("'").append(fixDBStringForPS(aDBObject.weight_Uom)).append("'");
		istmt.append(","). append("'").append(fixDBStringForPS(aDBObject.is_Ordering_Uom)).append("'");
		istmt.append(","). append("'").append(fixDBStringForPS(aDBObject.is_Operational_Uom)).append("'");
		istmt.append(","). append(aDBObject.lockid);
		istmt.append(","). append("'").append(YFCCommon.isVoid(aDBObject.createts)?YTimestamp.getNullTimestamp().getString():aDBObject.createts.getString()).append("'");
		istmt.append(","). append("'").append(YFCCommon.isVoid(aDBObject.modifyts)?YTimestamp.getNullTimestamp().getString():aDBObject.modifyts.getString()).append("'");
		istmt.append(","). append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
		istmt.append(","). append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
		istmt.append(","). append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
		istmt.append(","). append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
		istmt.append("  ) ");

		return istmt.toString();
	}

	protected String getInsertPreparedStatementString(){
		// 23 columns and 23 placeholders. setValuesOnInsertPreparedStatement binds indexes 1 to 23
		// in exactly this column order, so a column change must be made here, there and in
		// getSQLLogForInsertNoKeyGen.
		String insertStmt = "INSERT " + " " + getSQLComment() + " " + " INTO " + getTableName() 
		 + "(ITEM_UOM_KEY,ITEM_KEY,UOM,QUANTITY,POSITIVE_PACKAGE_TOLERANCE_QTY,NEGATIVE_PACKAGE_TOLERANCE_QTY,LENGTH,WIDTH,HEIGHT,WEIGHT,LENGTH_UOM,WIDTH_UOM,HEIGHT_UOM,WEIGHT_UOM,IS_ORDERING_UOM,IS_OPERATIONAL_UOM,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException{
		String insertStmt = getInsertPreparedStatementString();
		// Prepares the same insert text that insertNoKeyGen uses, so batch and single inserts bind
		// identically.
		return this.prepareCall(ctx, insertStmt);
	}

	private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Item_UOMBase aDBObject){

		// Bits 19 to 22 of flags are the change flags for CREATEUSERID, MODIFYUSERID, CREATEPROGID
		// and MODIFYPROGID. A caller-set value survives only when its flag is set and the value is
		// not void; otherwise the context's user or program ID is used.
		if (aDBObject.flags.get(20) == false || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		}
		if (aDBObject.flags.get(19) == false || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		}
		if (aDBObject.flags.get(22) == false || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		}
		if (aDBObject.flags.get(21) == false || YFCCommon.isVoid(aDBObject.createprogid)){
			aDBObject.setCreateprogid(ctx.getProgID());
		}
		// A new row always starts at LOCKID 0, whatever the entity held before.
		aDBObject.setLockid(0L);
	}

	private void preInsert(YFCDBContext ctx, YFS_Item_UOMBase aDBObject) {

		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		// Audit fields are filled before setDefaults runs, so the single-space default only
		// reaches audit fields that the context left null.
		setDefaults(ctx, aDBObject);
		setStringDefaults(aDBObject);
		setNumberDefaults(aDBObject);
	}

	protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
		YFS_Item_UOMBase aDBObject = (YFS_Item_UOMBase) entity;
		// Batch inserts get the same key and default preparation as insert. This method itself
		// calls neither updateHangoffRecursive nor the extension points that insertNoKeyGen
		// invokes.
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
	}

	protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt,YFCEntity entity) throws SQLException{
		YFS_Item_UOMBase aDBObject = (YFS_Item_UOMBase) entity;

		// Binding order follows the column list in getInsertPreparedStatementString, one index per
		// column from 1 to 23.
		pstmt.setString(1, fixDBStringForPS(aDBObject.item_Uom_Key,false));
		pstmt.setString(2, fixDBStringForPS(aDBObject.item_Key,false));
		pstmt.setString(3, fixDBStringForPS(aDBObject.uom,false));
		// Double values pass through YFCDoubleUtils.roundOff with argument 4 before binding, the
		// same treatment the update paths apply.
		pstmt.setDouble(4, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.quantity, 4));
		pstmt.setDouble(5, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.positive_Package_Tolerance_Qty, 4));
		pstmt.setDouble(6, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.negative_Package_Tolerance_Qty, 4));
		pstmt.setDouble(7, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.length, 4));
		pstmt.setDouble(8, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.width, 4));
		pstmt.setDouble(9, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.height, 4));
		pstmt.setDouble(10, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.weight, 4));
		pstmt.setString(11, fixDBStringForPS(aDBObject.length_Uom,false));
		pstmt.setString(12, fixDBStringForPS(aDBObject.width_Uom,false));
		pstmt.setString(13, fixDBStringForPS(aDBObject.height_Uom,false));
		pstmt.setString(14, fixDBStringForPS(aDBObject.weight_Uom,false));
		pstmt.setString(15, fixDBStringForPS(aDBObject.is_Ordering_Uom,false));
		pstmt.setString(16, fixDBStringForPS(aDBObject.is_Operational_Uom,false));
		pstmt.setLong(17, aDBObject.lockid);
		// A void timestamp is bound as YTimestamp's null timestamp, never as SQL NULL.
		if(YFCCommon.isVoid(aDBObject.createts))
		{
			pstmt.setTimestamp(18, new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
		} 
		else 
		{
		 	pstmt.setTimestamp(18, new java.sql.Timestamp(aDBObject.createts.getTime()));
		}
		if(YFCCommon.isVoid(aDBObject.modifyts))
		{
			pstmt.setTimestamp(19, new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
		} 
		else 
		{
		 	pstmt.setTimestamp(19, new java.sql.Timestamp(aDBObject.modifyts.getTime()));
		}
		pstmt.setString(20, fixDBStringForPS(aDBObject.createuserid,false));
		pstmt.setString(21, fixDBStringForPS(aDBObject.modifyuserid,false));
		pstmt.setString(22, fixDBStringForPS(aDBObject.createprogid,false));
		pstmt.setString(23, fixDBStringForPS(aDBObject.modifyprogid,false));
	}

	protected void setDBDates( YFCDBContext ctx, YFS_Item_UOMBase obj) {
		// Only null timestamps are set, both from the context's database date; existing values are
		// kept.
		if (obj.createts == null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts == null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}
	protected void setStringDefaults(YFS_Item_UOMBase obj) {
		// These are the same string defaults as in setDefaults, applied to fields that are null.
		if (obj.item_Uom_Key == null)
			obj.item_Uom_Key = " ";
		if (obj.item_Key == null)
			obj.item_Key = " ";
		if (obj.uom == null)
			obj.uom = " ";
		if (obj.length_Uom == null)
			obj.length_Uom = " ";
		if (obj.width_Uom == null)
			obj.width_Uom = " ";
		if (obj.height_Uom == null)
			obj.height_Uom = " ";
		if (obj.weight_Uom == null)
			obj.weight_Uom = " ";
		if (obj.is_Ordering_Uom == null)
			obj.is_Ordering_Uom = "N";
		if (obj.is_Operational_Uom == null)
			obj.is_Operational_Uom = "N";
		if (obj.createuserid == null)
			obj.createuserid = " ";
		if (obj.modifyuserid == null)
			obj.modifyuserid = " ";
		if (obj.createprogid == null)
			obj.createprogid = " ";
		if (obj.modifyprogid == null)
			obj.modifyprogid = " ";
	}
	protected void setNumberDefaults(YFS_Item_UOMBase obj) {
	}

	public void updateRecursive( YFCDBContext ctx, YFS_Item_UOMBase obj) throws YFCDBException {
		// Re-entry guard: if this entity is already being saved or having its hangoffs updated,
		// the call returns at once, which stops save cycles between related entities.
		if (obj.updateInProgress || obj.updateHangoffInProgress)
			return;
		try {
			obj.updateInProgress = true;
			// The parent item is saved first and its key copied into ITEM_KEY, so a newly created
			// item's key is in place before this row is written.
			if (obj.item != null) {
				obj.item.updateRecursive();
				obj.setItem_Key(obj.item.getItem_Key());
			}
			// New entities are inserted and loaded ones updated. Entities built by getObjectFromRS
			// carry setNewRecord(false), so they take the update branch.
			if (obj.isNewRecord()) {
				obj.setDBContext(ctx);
				obj.insert();
			} else{
				if (obj.getDBContext() == null)
				{
					obj.setDBContext(ctx);
				}
				obj.update();
			}
		} finally{
			// The flag is cleared in finally, so a failed save does not leave the entity
			// permanently skipped by the guard.
			obj.updateInProgress = false;
		}
	}

    final void basicUpdate( YFCDBContext ctx,
     YFS_Item_UOMBase aDBObject ) throws YFCDBException {

		// A null newLockid makes update compute the next lockid from the entity's current one.
		this.update(ctx, aDBObject, null);
	}

    public void updateNoCheck( YFCDBContext ctx,
     YFS_Item_UOMBase aDBObject ) throws YFCDBException {


		// A null entity or one with no changes is left alone.
		if (aDBObject == null || !aDBObject.hasChanged()) {
			return;
		}

		// -1 removes the LOCKID condition from the WHERE clause, so the row is updated whatever
		// its current lockid.
		aDBObject.setLockid(-1);

		this.update(ctx, aDBObject, null);
	}

	public void updateWithLockid( YFCDBContext ctx, YFS_Item_UOMBase aDBObject) throws YFCDBException {


		if (aDBObject == null || !aDBObject.hasChanged()) {
			return;
		}

		Long oldLockid = null;
		Long newLockid = null;

		// The previous lockid goes into the WHERE clause and the caller's new value into SET.
		// Example: loaded with 5 and set by the caller to 9 gives SET LOCKID = 9 WHERE LOCKID = 5.
		// When getOldValue returns null, the check is turned off with -1, and SET still takes the
		// value read just above.
		oldLockid = (Long) aDBObject.getOldValue("Lockid");
		newLockid = aDBObject.getLockid();

		if (oldLockid == null) {
			aDBObject.setLockid(-1);
		} else {
			aDBObject.setLockid(oldLockid);
		}

		this.update(ctx, aDBObject, newLockid);
	}


	/**
	 * Method update
	 * @param ctx 
	 * @param aDBObject 
	 * @throws YFCDBException 
	 */
	public void update( YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {

		// The cast throws ClassCastException for an entity of any other type.
		update(ctx, (com.pelmevel.shared.dbclasses.YFS_Item_UOMBase) aDBObject);
	}


	/**
	 * Method update
	 * @param ctx 
	 * @param aDBObject 
	 * @throws YFCDBException 
	 */
	public void update( YFCDBContext ctx, YFS_Item_UOMBase aDBObject) throws YFCDBException {

		// A context is attached only when the entity has none; an existing one is never replaced.
		if (aDBObject.getDBContext() == null)
		{
			aDBObject.setDBContext(ctx);
		}

		this.basicUpdate(ctx, aDBObject);
	}
	final void update( YFCDBContext ctx, YFS_Item_UOMBase aDBObject, Long newLockid) throws YFCDBException{

		// The order matters: history check, hangoff update, change check, audit stamping,
		// extensions, then SQL. The SET text and the bindings below must list columns in the same
		// order.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
	    this.updateHangoffRecursive(ctx, aDBObject);

		// Checked after updateHangoffRecursive, so hangoffs are processed even when this row has
		// no changes of its own.
		if (aDBObject == null || !aDBObject.hasChanged()) {
			return;
		}

		// The modify audit fields are stamped before the extensions run and before the SET clause
		// is built, so they are written along with the change.
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		if (!(DISABLE_EXTENSIONS)) {
			invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_UPDATE, aDBObject);
		}

		// Evaluated after the extensions, so an extension that sets lockid to -1 turns the
		// concurrency check off.
		boolean lockidCheck = (aDBObject.getLockid() != -1);
		StringBuffer updclause = new StringBuffer();
		StringBuffer updclauseLog = new StringBuffer();

		// Fills updclause with placeholders and updclauseLog with inline values for logging; both
		// start with a comma.
		this.getPreparedStatementForUpdate(aDBObject,newLockid, updclause, updclauseLog);

		// Drops the leading comma. LOCKID is always appended, so the buffer is never empty.
		// Example: with QUANTITY and the audit fields changed, the text becomes "update <comment>
		// YFS_ITEM_UOM  set QUANTITY = ? ,LOCKID = ? ,MODIFYTS = ? ..."
		updclause.deleteCharAt(0);
		updclause.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
		updclause.append(" WHERE ");
		updclauseLog.deleteCharAt(0);
		updclauseLog.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
		updclauseLog.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
			updclauseLog.append(" LOCKID = ? ");
			updclauseLog.append(" AND ");
		}
		// The key condition comes last, after the optional LOCKID test, matching the order in
		// which the final parameters are bound.
		updclause.append("ITEM_UOM_KEY= ? ");
		updclauseLog.append("ITEM_UOM_KEY= ? ");

		String updateLog = updclauseLog.toString();
		startTimer( "YFS_Item_UOMDBHome.update" );
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = this.prepareCall(ctx, updclause.toString());
			// paramIndex walks the placeholders from 1 and is incremented only when a value is
			// bound.
			int paramIndex = 1;

			// Binding mirrors getPreparedStatementForUpdate exactly, with the same flag and null
			// tests, so paramIndex lands on the right placeholder. A test that differed between
			// the two places would shift every later parameter.
			if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.item_Key,false));
				 ++paramIndex;
			}

			if (aDBObject.flags.get(2) && aDBObject.uom != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.uom,false));
				 ++paramIndex;
			}

			if (aDBObject.flags.get(3)) {
				pstmt.setDouble(paramIndex, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.quantity, 4));
				 ++paramIndex;
			}

			if (aDBObject.flags.get(4)) {
				pstmt.setDouble(paramIndex, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.positive_Package_Tolerance_Qty, 4));
				++paramIndex;
			}

			if (aDBObject.flags.get(5)) {
				pstmt.setDouble(paramIndex, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.negative_Package_Tolerance_Qty, 4));
				++paramIndex;
			}

			if (aDBObject.flags.get(6)) {
				pstmt.setDouble(paramIndex, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.length, 4));
				++paramIndex;
			}

			if (aDBObject.flags.get(7)) {
				pstmt.setDouble(paramIndex, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.width, 4));
				++paramIndex;
			}

			if (aDBObject.flags.get(8)) {
				pstmt.setDouble(paramIndex, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.height, 4));
				++paramIndex;
			}

			if (aDBObject.flags.get(9)) {
				pstmt.setDouble(paramIndex, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.weight, 4));
				++paramIndex;
			}

			if (aDBObject.flags.get(10) && aDBObject.length_Uom != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.length_Uom,false));
				++paramIndex;
			}

			if (aDBObject.flags.get(11) && aDBObject.width_Uom != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.width_Uom,false));
				++paramIndex;
			}

			if (aDBObject.flags.get(12) && aDBObject.height_Uom != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.height_Uom,false));
				++paramIndex;
			}

			if (aDBObject.flags.get(13) && aDBObject.weight_Uom != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.weight_Uom,false));
				++paramIndex;
			}

			if (aDBObject.flags.get(14) && aDBObject.is_Ordering_Uom != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.is_Ordering_Uom,false));
				++paramIndex;
			}

			if (aDBObject.flags.get(15) && aDBObject.is_Operational_Uom != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.is_Operational_Uom,false));
				++paramIndex;
			}

			// Bound to SET LOCKID and reported through fireLockIdChange. The timestamp and ID
			// columns follow LOCKID in the SET list, so they are bound after it.
			long lock = newLockid == null?getNextLockId(aDBObject.lockid):newLockid.longValue();
			pstmt.setLong(paramIndex, lock); ++paramIndex;
			aDBObject.fireLockIdChange(lock);

			// MODIFYTS has a placeholder only when its flag is set and the value is non-null. A
			// void but non-null timestamp is bound as the null timestamp.
			if (aDBObject.flags.get(18) ) {
				if(YFCCommon.isVoid(aDBObject.modifyts))
				{
					if (aDBObject.modifyts != null) {
						pstmt.setTimestamp(paramIndex, new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
						++paramIndex;
					}
				} 
				else 
				{
				 	pstmt.setTimestamp(paramIndex, new java.sql.Timestamp(aDBObject.modifyts.getTime()));
					++paramIndex;
				}
			}

			if (aDBObject.flags.get(20) && aDBObject.modifyuserid != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid,false));
				++paramIndex;
			}

			if (aDBObject.flags.get(22) && aDBObject.modifyprogid != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid,false));
				++paramIndex;
			}

			// The WHERE parameters are LOCKID then ITEM_UOM_KEY, in the order the clause text was
			// built.
			if (lockidCheck) {
				pstmt.setLong(paramIndex++, aDBObject.lockid);
			}

			this.setStringIntoPS(ctx, pstmt, paramIndex++,aDBObject.item_Uom_Key,false, true);

			// Exactly one row must change. Zero rows means the key is gone or, with the lockid
			// check, that the row's LOCKID differs from the held value; either case raises
			// YFC0009.
			int euRetVal = pstmt.executeUpdate();

			if (euRetVal != 1) {
				YFCException yex = new YFCException("YFC0009");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is "+ "[" + updateLog + "]");
				throw yex;
			}

			// After success the change flags are cleared and the in-memory lockid follows the row,
			// so the next update's WHERE LOCKID matches.
			aDBObject.setFlags(false);
			aDBObject.lockid = lock;
		} catch (SQLException ex) {
			// The log form, with inline values, is attached to the exception instead of the
			// placeholder text.
			YFCDBException dbex = getYFCException(ctx, ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(updateLog);
			throw dbex;
		} finally {
			this.endTimer("YFS_Item_UOMDBHome.update", updateLog);
			this.closeStatement(pstmt);
		}
		// The AFTER_DB_UPDATE extensions run only after a successful statement, outside the try
		// block.
		if (!(DISABLE_EXTENSIONS))
		{
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_UPDATE, aDBObject);
		}
	}

	/**
	 * Method updateWithWhere
	 * @param ctx 
	 * @param aDBObject 
	 * @param pltQryBuilder 
	 * @return 
	 * @throws YFCDBException 
	 */
	public int updateWithWhere( YFCDBContext ctx, YFS_Item_UOMBase aDBObject, PLTQueryBuilder pltQryBuilder) throws YFCDBException{

		// forceLockid false makes each matched row's LOCKID increase by one.
		return this.updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
	}

	public int updateWithWhere( YFCDBContext ctx,
	 YFS_Item_UOMBase aDBObject, PLTQueryBuilder pltQryBuilder, boolean forceLockid ) throws YFCDBException{ 

		// Refuses with YCP0441 when suppressHistory reports true, before anything is built.
		if (suppressHistory(ctx, "updateWithWhere"))
		{
			throw new YFCException("YCP0441");
		}

		// The builder is cloned, so the data-security extension can change the filter without
		// touching the caller's builder.
		if (pltQryBuilder != null)
		{
			pltQryBuilder = pltQryBuilder.clone();
		}

	    this.updateHangoffRecursive(ctx, aDBObject);

		// Returns 0 without running SQL when the entity is null or unchanged.
		if (aDBObject == null || !aDBObject.hasChanged()) {
			return 0;
		}

		// The audit fields are stamped first, so their changes go into the SET list below.
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		if (!(DISABLE_EXTENSIONS))
		{
			invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
		}

		boolean lockidCheck = (aDBObject.getLockid() != -1);
		StringBuffer updclause = new StringBuffer();
		List clobList= null;
		List blobList= null;

		int euRetVal = 0;

		// Unlike update, values are written into the SQL as literals via fixDBString, and an empty
		// string is written as a single space, e.g. ITEM_KEY = ' '.
		if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
			updclause.append(",ITEM_KEY = ");
			updclause.append('\'');
			if (aDBObject.item_Key.length() != 0){
				updclause.append(this.fixDBString(aDBObject.item_Key,false));
			} else{
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(2) && aDBObject.uom != null) {
			updclause.append(",UOM = ");
			updclause.append('\'');
			if (aDBObject.uom.length() != 0){
				updclause.append(this.fixDBString(aDBObject.uom,false));
			} else{
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		// Double values pass through YFCDoubleUtils.roundOff with argument 4 before being appended
		// as text.
		if (aDBObject.flags.get(3)) {
			updclause.append(",QUANTITY = ");
			updclause.append(com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.quantity, 4));
		}

		if (aDBObject.flags.get(4)) {
			updclause.append(",POSITIVE_PACKAGE_TOLERANCE_QTY = ");
			updclause.append(com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.positive_Package_Tolerance_Qty, 4));
		}

		if (aDBObject.flags.get(5)) {
			updclause.append(",NEGATIVE_PACKAGE_TOLERANCE_QTY = ");
			updclause.append(com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.negative_Package_Tolerance_Qty, 4));
		}

		if (aDBObject.flags.get(6)) {
			updclause.append(",LENGTH = ");
			updclause.append(com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.length, 4));
		}

		if (aDBObject.flags.get(7)) {
			updclause.append(",WIDTH = ");
			updclause.append(com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.width, 4));
		}

		if (aDBObject.flags.get(8)) {
			updclause.append(",HEIGHT = ");
			updclause.append(com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.height, 4));
		}

		if (aDBObject.flags.get(9)) {
			updclause.append(",WEIGHT = ");
			updclause.append(com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.weight, 4));
		}

		if (aDBObject.flags.get(10) && aDBObject.length_Uom != null) {
			updclause.append(",LENGTH_UOM = ");
			updclause.append('\'');
			if (aDBObject.length_Uom.length() != 0){
				updclause.append(this.fixDBString(aDBObject.length_Uom,false));
			} else{
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(11) && aDBObject.width_Uom != null) {
			updclause.append(",WIDTH_UOM = ");
			updclause.append('\'');
			if (aDBObject.width_Uom.length() != 0){
				updclause.append(this.fixDBString(aDBObject.width_Uom,false));
			} else{
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(12) && aDBObject.height_Uom != null) {
			updclause.append(",HEIGHT_UOM = ");
			updclause.append('\'');
			if (aDBObject.height_Uom.length() != 0){
				updclause.append(this.fixDBString(aDBObject.height_Uom,false));
			} else{
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(13) && aDBObject.weight_Uom != null) {
			updclause.append(",WEIGHT_UOM = ");
			updclause.append('\'');
			if (aDBObject.weight_Uom.length() != 0){
				updclause.append(this.fixDBString(aDBObject.weight_Uom,false));
			} else{
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(14) && aDBObject.is_Ordering_Uom != null) {
			updclause.append(",IS_ORDERING_UOM = ");
			updclause.append('\'');
			if (aDBObject.is_Ordering_Uom.length() != 0){
				updclause.append(this.fixDBString(aDBObject.is_Ordering_Uom,false));
			} else{
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(15) && aDBObject.is_Operational_Uom != null) {
			updclause.append(",IS_OPERATIONAL_UOM = ");
			updclause.append('\'');
			if (aDBObject.is_Operational_Uom.length() != 0){
				updclause.append(this.fixDBString(aDBObject.is_Operational_Uom,false));
			} else{
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		// With forceLockid, LOCKID takes the entity's value only if its lockid flag (16) is set.
		// Otherwise SQL increments each matched row's own LOCKID by one, so every updated row
		// moves past the lockid its readers hold.
		if (forceLockid) {
			if (aDBObject.flags.get(16)) {
				updclause.append(",LOCKID = ");
				updclause.append(aDBObject.lockid);
			}
		} else {
			updclause.append(",LOCKID = LOCKID + 1");
		}

		if (aDBObject.flags.get(18) && aDBObject.modifyts != null) {
			updclause.append(",MODIFYTS = ");
			updclause.append(this.formatTimestamp(aDBObject.modifyts));
		}

		if (aDBObject.flags.get(20) && aDBObject.modifyuserid != null) {
			updclause.append(",MODIFYUSERID = ");
			updclause.append('\'');
			if (aDBObject.modifyuserid.length() != 0){
				updclause.append(this.fixDBString(aDBObject.modifyuserid,false));
			} else{
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(22) && aDBObject.modifyprogid != null) {
			updclause.append(",MODIFYPROGID = ");
			updclause.append('\'');
			if (aDBObject.modifyprogid.length() != 0){
				updclause.append(this.fixDBString(aDBObject.modifyprogid,false));
			} else{
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		// Removes the leading comma of the first SET item.
		updclause.deleteCharAt(0);
		updclause.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
		// With a null or void builder, no WHERE text is added and every row of the table is
		// updated.
		if (!YFCCommon.isVoid(pltQryBuilder)){
			// pltQueryBuilder != null check avoided because isVoid would anyway do the check
			updclause.append(whereText(pltQryBuilder.getWhereClause()));
		}

		startTimer( "YFS_Item_UOMDBHome.update" );
		// The statement is logged as built, with SET values inline and the filter still in
		// placeholder form.
		sqlLog(updclause);
		PreparedStatement pstmt = null;
		try {
			pstmt = this.prepareCall(ctx, updclause.toString());

			// Only the where clause carries parameters; the SET values are already part of the
			// text.
			if (!YFCCommon.isVoid(pltQryBuilder)){
				 // pltQueryBuilder != null check avoided because isVoid would anyway do the check
				super.setObjectsIntoPS(ctx, pstmt,pltQryBuilder.getColumnValues());
			}
			
			// Returns the affected row count, which may be zero or many. Unlike update, no count
			// is enforced and the DB_UPDATE extension points are not invoked.
			euRetVal = pstmt.executeUpdate();

			aDBObject.setFlags(false);
		} catch (SQLException ex) {
			YFCDBException dbex = this.getYFCException(ctx, ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(updclause.toString());
			throw dbex;
		} finally {
			this.endTimer("YFS_Item_UOMDBHome.update", updclause.toString());
			this.closeStatement(pstmt);
		}

		return euRetVal;
	}

	/**
	 * Method deleteNoCheck
	 * @param ctx 
	 * @param aDBObject 
	 * @throws YFCDBException 
	 */
	public void deleteNoCheck( YFCDBContext ctx,
	 YFS_Item_UOMBase aDBObject ) throws YFCDBException {

		// -1 removes the LOCKID condition, so the row is deleted whatever its lockid.
		aDBObject.setLockid(-1);
		delete(ctx,aDBObject, true);
	}


	/**
	 * Method delete
	 * @param ctx 
	 * @param aDBObject 
	 * @throws YFCDBException 
	 */
	public void delete( YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {

		// The cast throws ClassCastException for an entity of any other type.
		delete(ctx, (com.pelmevel.shared.dbclasses.YFS_Item_UOMBase) aDBObject);
	}


	/**
	 * Method delete
	 * @param ctx 
	 * @param aDBObject 
	 * @throws YFCDBException 
	 */
	public void delete( YFCDBContext ctx,
	 YFS_Item_UOMBase aDBObject ){

		if (aDBObject.getDBContext() == null)
		{
			aDBObject.setDBContext(ctx);
		}

		// Goes through basicDelete, so the beforeDelete data-security extension runs before the
		// row-level delete.
		this.basicDelete(ctx, aDBObject);
	}
	public void delete( YFCDBContext ctx,
	 YFS_Item_UOMBase aDBObject, boolean bDeleteHangoff) {


		// Starts the text as "DELETE <comment>  FROM YFS_ITEM_UOM WHERE "; the conditions follow.
		StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).
		 append("  FROM ").append(getTableName()).append(" WHERE ");

		// Refuses with YCP0442 when suppressHistory reports true, before any extension or SQL
		// runs.
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}

		if (!(DISABLE_EXTENSIONS))
		{
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_DELETE, aDBObject);
		}
		// Read after the BEFORE_DB_DELETE extensions, so changes they make to lockid take effect
		// here.
		boolean lockidCheck = (aDBObject.getLockid() != -1);

		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
		}
		deleteStmt.append("ITEM_UOM_KEY= ? ");
		PreparedStatement stmt = null;

		try {
			startTimer("YFS_Item_UOMDBHome.delete");
			sqlLog(deleteStmt);
			stmt = this.prepareCall(ctx, deleteStmt.toString());
			// The parameters are the optional LOCKID first, then the key, in the order the text
			// was built.
			int parameterIndex =1;
			if (lockidCheck){
				stmt.setLong(parameterIndex++, aDBObject.getLockid());
			}
			this.setStringIntoPS(ctx,stmt, parameterIndex++, aDBObject.item_Uom_Key,false, true);
			// Exactly one row must be removed. Zero rows, from a missing key or a lockid mismatch,
			// raises YFC0010.
			if (stmt.executeUpdate() != 1) {
				YFCException yex = new YFCException("YFC0010");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
				throw yex;
			}


		} catch (SQLException ex) {
			YFCDBException dbex = this.getYFCException(ctx, ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
			this.endTimer("YFS_Item_UOMDBHome.delete", deleteStmt.toString());
			this.closeStatement(stmt);
		}

		// The AFTER_DB_DELETE extensions run only after a successful delete.
		if (!(DISABLE_EXTENSIONS))
		{
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Method deleteWithWhere
	 * @param ctx 
	 * @param pltQryBuilder 
	 */
	public int deleteWithWhere( YFCDBContext ctx,
	 PLTQueryBuilder pltQryBuilder ){

		// The builder is cloned, so data-security extensions can add conditions without changing
		// the caller's builder.
		if (pltQryBuilder != null)
		{
			pltQryBuilder = pltQryBuilder.clone();
		}

		if (!(DISABLE_EXTENSIONS))
		{
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}

		StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).
		 append("  FROM ").append(getTableName());


		deleteStmt.append(" ");

		// A null or void builder adds no WHERE text, so the statement removes every row of the
		// table.
		if (!YFCCommon.isVoid(pltQryBuilder)){
			// pltQueryBuilder != null check avoided because isVoid would anyway do the check

			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}

		// The history check runs after the statement text is built but before anything is
		// executed.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}

		PreparedStatement pstmt = null;

		int euRetVal = 0;

		try {
			startTimer("YFS_Item_UOMDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = this.prepareCall(ctx, deleteStmt.toString());

			if (!YFCCommon.isVoid(pltQryBuilder)){
				// pltQueryBuilder != null check avoided because isVoid would anyway do the check

				super.setObjectsIntoPS(ctx, pstmt,pltQryBuilder.getColumnValues());
			}

			// Returns how many rows were removed; zero is not an error here.
			euRetVal = pstmt.executeUpdate();

		} catch (SQLException ex) {
			YFCDBException dbex = this.getYFCException(ctx, ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
			this.endTimer("YFS_Item_UOMDBHome.delete", deleteStmt.toString());
			this.closeStatement(pstmt);
		}
		return euRetVal;
	}

	final void basicDelete( YFCDBContext ctx, YFS_Item_UOMBase aDBObject) throws YFCDBException{

		if (!(DISABLE_EXTENSIONS))
		{
			// The data-security extension sees the entity before delete runs the row-level
			// extensions and the SQL.
			invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
		}

		this.delete(ctx, aDBObject, true);
	}
	public void purge( YFCDBContext ctx, YFS_Item_UOMBase aDBObject) {

		// Calls delete directly, skipping basicDelete's beforeDelete data-security extension; the
		// BEFORE and AFTER_DB_DELETE extension points still run inside delete.
		this.delete(ctx, aDBObject, false);
	}
	/**
	* We need to delete all elements hanging off the enity as well recursively
	* @param   ctx
	* @param   obj
	*/
	public void deleteRecursive( YFCDBContext ctx, YFS_Item_UOMBase obj) throws YFCDBException{
		try {
			// The delete goes through the entity's own delete, after making sure it has a context.
			if (obj.getDBContext() == null)
			{
				obj.setDBContext(ctx);
			}
			obj.delete();
		} catch (Throwable e) {
			throw (e);
		}
	}

	public void resetCache( YFCDBContext ctx){

	}
	private void getPreparedStatementForUpdate(YFS_Item_UOMBase aDBObject,Long newLockid,StringBuffer updclause,StringBuffer updclauseLog) {

		// Used by update. It appends one ",COLUMN = ? " per changed non-null column to updclause,
		// and the same pair with inline values to updclauseLog. The column order and tests here
		// define the bind order in update.
		if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
			updclause.append(",ITEM_KEY = ? ");
			updclauseLog.append(",ITEM_KEY = ");
			updclauseLog.append('\'');
			if (aDBObject.item_Key.length() != 0){
				updclauseLog.append(this.fixDBString(aDBObject.item_Key,false));
			} else{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}

		if (aDBObject.flags.get(2) && aDBObject.uom != null) {
			updclause.append(",UOM = ? ");
			updclauseLog.append(",UOM = ");
			updclauseLog.append('\'');
			if (aDBObject.uom.length() != 0){
				updclauseLog.append(this.fixDBString(aDBObject.uom,false));
			} else{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}

		// Numeric columns need only their flag, since a primitive double is never null.
		if (aDBObject.flags.get(3)) {
			updclause.append(",QUANTITY = ? ");
			updclauseLog.append(",QUANTITY = ");
			updclauseLog.append(com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.quantity, 4));
		}

		if (aDBObject.flags.get(4)) {
			updclause.append(",POSITIVE_PACKAGE_TOLERANCE_QTY = ? ");
			updclauseLog.append(",POSITIVE_PACKAGE_TOLERANCE_QTY = ");
			updclauseLog.append(com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.positive_Package_Tolerance_Qty, 4));
		}

		if (aDBObject.flags.get(5)) {
			updclause.append(",NEGATIVE_PACKAGE_TOLERANCE_QTY = ? ");
			updclauseLog.append(",NEGATIVE_PACKAGE_TOLERANCE_QTY = ");
			updclauseLog.append(com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.negative_Package_Tolerance_Qty, 4));
		}

		if (aDBObject.flags.get(6)) {
			updclause.append(",LENGTH = ? ");
			updclauseLog.append(",LENGTH = ");
			updclauseLog.append(com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.length, 4));
		}

		if (aDBObject.flags.get(7)) {
			updclause.append(",WIDTH = ? ");
			updclauseLog.append(",WIDTH = ");
			updclauseLog.append(com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.width, 4));
		}

		if (aDBObject.flags.get(8)) {
			updclause.append(",HEIGHT = ? ");
			updclauseLog.append(",HEIGHT = ");
			updclauseLog.append(com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.height, 4));
		}

		if (aDBObject.flags.get(9)) {
			updclause.append(",WEIGHT = ? ");
			updclauseLog.append(",WEIGHT = ");
			updclauseLog.append(com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.weight, 4));
		}

		if (aDBObject.flags.get(10) && aDBObject.length_Uom != null) {
			updclause.append(",LENGTH_UOM = ? ");
			updclauseLog.append(",LENGTH_UOM = ");
			updclauseLog.append('\'');
			if (aDBObject.length_Uom.length() != 0){
				updclauseLog.append(this.fixDBString(aDBObject.length_Uom,false));
			} else{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}

		if (aDBObject.flags.get(11) && aDBObject.width_Uom != null) {
			updclause.append(",WIDTH_UOM = ? ");
			updclauseLog.append(",WIDTH_UOM = ");
			updclauseLog.append('\'');
			if (aDBObject.width_Uom.length() != 0){
				updclauseLog.append(this.fixDBString(aDBObject.width_Uom,false));
			} else{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}

		if (aDBObject.flags.get(12) && aDBObject.height_Uom != null) {
			updclause.append(",HEIGHT_UOM = ? ");
			updclauseLog.append(",HEIGHT_UOM = ");
			updclauseLog.append('\'');
			if (aDBObject.height_Uom.length() != 0){
				updclauseLog.append(this.fixDBString(aDBObject.height_Uom,false));
			} else{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}

		if (aDBObject.flags.get(13) && aDBObject.weight_Uom != null) {
			updclause.append(",WEIGHT_UOM = ? ");
			updclauseLog.append(",WEIGHT_UOM = ");
			updclauseLog.append('\'');
			if (aDBObject.weight_Uom.length() != 0){
				updclauseLog.append(this.fixDBString(aDBObject.weight_Uom,false));
			} else{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}

		if (aDBObject.flags.get(14) && aDBObject.is_Ordering_Uom != null) {
			updclause.append(",IS_ORDERING_UOM = ? ");
			updclauseLog.append(",IS_ORDERING_UOM = ");
			updclauseLog.append('\'');
			if (aDBObject.is_Ordering_Uom.length() != 0){
				updclauseLog.append(this.fixDBString(aDBObject.is_Ordering_Uom,false));
			} else{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}

		if (aDBObject.flags.get(15) && aDBObject.is_Operational_Uom != null) {
			updclause.append(",IS_OPERATIONAL_UOM = ? ");
			updclauseLog.append(",IS_OPERATIONAL_UOM = ");
			updclauseLog.append('\'');
			if (aDBObject.is_Operational_Uom.length() != 0){
				updclauseLog.append(this.fixDBString(aDBObject.is_Operational_Uom,false));
			} else{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}

		//Force update for Lockid while need to update the object.
		updclause.append(",LOCKID = ? ");
		// The log shows the lockid that update will bind, computed the same way from newLockid or
		// getNextLockId; the real statement receives it as a parameter.
		long lockTmp = newLockid == null?getNextLockId(aDBObject.lockid):newLockid.longValue();
		updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));

		// The placeholder needs both the flag and a non-null modifyts; update sets modifyts just
		// before calling this method.
		if (aDBObject.flags.get(18) && aDBObject.modifyts != null) {
			updclause.append(",MODIFYTS = ? ");
			updclauseLog.append(",MODIFYTS = ");
			updclauseLog.append(this.formatTimestamp(aDBObject.modifyts));
		}

		if (aDBObject.flags.get(20) && aDBObject.modifyuserid != null) {
			updclause.append(",MODIFYUSERID = ? ");
			updclauseLog.append(",MODIFYUSERID = ");
			updclauseLog.append('\'');
			if (aDBObject.modifyuserid.length() != 0){
				updclauseLog.append(this.fixDBString(aDBObject.modifyuserid,false));
			} else{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}

		if (aDBObject.flags.get(22) && aDBObject.modifyprogid != null) {
			updclause.append(",MODIFYPROGID = ? ");
			updclauseLog.append(",MODIFYPROGID = ");
			updclauseLog.append('\'');
			if (aDBObject.modifyprogid.length() != 0){
				updclauseLog.append(this.fixDBString(aDBObject.modifyprogid,false));
			} else{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}

	}


	protected void updateHangoffRecursive( YFCDBContext ctx, YFS_Item_UOMBase obj)  throws YFCDBException {
		
		// Returns immediately for a null entity or one already inside a hangoff update.
		if (obj == null || obj.updateHangoffInProgress)
			return;
		try {
			obj.updateHangoffInProgress = true;
		} finally {
			obj.updateHangoffInProgress = false;
		}
	}
	public void addToBatch( YFCDBContext ctx, YFS_Item_UOMBase aDBObject) throws YFCDBException {

		// A pool resolver partition is pushed around the batch step, with the table code recorded
		// as a fact, and popped in finally so it is removed even when binding fails.
		String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
		try {
			ctx.getPoolResolver().addFact("TableName", getTableCode());
			internal_addToBatch(ctx, aDBObject);
		} finally {
			ctx.getPoolResolver().popPartition(partitionId);
		}
	}

	private void internal_addToBatch( YFCDBContext ctx, YFS_Item_UOMBase aDBObject) throws YFCDBException{

		// counter is the batch size. When the queued count reaches it, the pending batch executes
		// and the count starts again.
		int counter = getBatchSize(ctx);
		int count = 0;

		// The modify audit fields are stamped before the statement text is built, so any flags
		// their setters set are reflected in the placeholders.
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));


		// The SQL text lists exactly the changed columns, so it also serves as the cache key.
		// Entities with the same set of changed columns share one PreparedStatement and its
		// pending batch.
		String updstmt = getPreparedStatement(ctx,aDBObject);
		PreparedStatement pstmt = null;

		Map batchUpdatemap = ctx.getMapForBatchUpdate();
		// Statements are cached in the context by table name, then by SQL text. A missing inner
		// map is created here and stored back once binding succeeds.
		Map entityMap = (Map)batchUpdatemap.get(aDBObject.getTableName());
		if ( YFCCommon.isVoid(entityMap) ) {
			entityMap = new HashMap();
		}
		// An existing helper supplies the prepared statement and the number of rows already
		// queued; a new helper starts from zero.
		BatchHelper helper = (BatchHelper)entityMap.get(updstmt);
		if ( !YFCCommon.isVoid(helper) ) {
			count = helper.getCount();
			pstmt = helper.getPreparedStatement();
		} else {
			helper = new BatchHelper();
		}
		// A statement is prepared only when none is cached, and a failure to prepare is turned
		// into YFCDBException.
		if ( YFCCommon.isVoid(pstmt) ) {
			try {
				count = 0;
				pstmt = this.prepareCall(ctx, updstmt);
			}catch (SQLException ex) {
				YFCDBException dbex = this.getYFCException(ctx, ex,ctx.getDBType(),getTableCode());
				dbex.setSqlStatement(updstmt.toString());
				throw dbex;
			}
		}

		try {
			List clobList= null;
			List blobList= null;

			// flagCount is the running 1-based parameter index, incremented just before each bind.
			int flagCount = 0;

			// Bind order must follow getPreparedStatement. That method also emits CREATETS,
			// CREATEUSERID and CREATEPROGID placeholders under flags 17, 19 and 21, which this
			// method binds under the same flags.
			if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
				flagCount++;
				if (aDBObject.item_Key.length() != 0) {
					this.setStringIntoPS(ctx,pstmt, flagCount,aDBObject.item_Key,false, true);
				} else{
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(2) && aDBObject.uom != null) {
				flagCount++;
				if (aDBObject.uom.length() != 0) {
					this.setStringIntoPS(ctx,pstmt, flagCount,aDBObject.uom,false, false);
				} else{
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(3)) {
				flagCount++;
				pstmt.setDouble(flagCount, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.quantity, 4));
			}

			if (aDBObject.flags.get(4)) {
				flagCount++;
				pstmt.setDouble(flagCount, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.positive_Package_Tolerance_Qty, 4));
			}

			if (aDBObject.flags.get(5)) {
				flagCount++;
				pstmt.setDouble(flagCount, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.negative_Package_Tolerance_Qty, 4));
			}

			if (aDBObject.flags.get(6)) {
				flagCount++;
				pstmt.setDouble(flagCount, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.length, 4));
			}

			if (aDBObject.flags.get(7)) {
				flagCount++;
				pstmt.setDouble(flagCount, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.width, 4));
			}

			if (aDBObject.flags.get(8)) {
				flagCount++;
				pstmt.setDouble(flagCount, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.height, 4));
			}

			if (aDBObject.flags.get(9)) {
				flagCount++;
				pstmt.setDouble(flagCount, com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(aDBObject.weight, 4));
			}

			if (aDBObject.flags.get(10) && aDBObject.length_Uom != null) {
				flagCount++;
				if (aDBObject.length_Uom.length() != 0) {
					this.setStringIntoPS(ctx,pstmt, flagCount,aDBObject.length_Uom,false, false);
				} else{
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(11) && aDBObject.width_Uom != null) {
				flagCount++;
				if (aDBObject.width_Uom.length() != 0) {
					this.setStringIntoPS(ctx,pstmt, flagCount,aDBObject.width_Uom,false, false);
				} else{
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(12) && aDBObject.height_Uom != null) {
				flagCount++;
				if (aDBObject.height_Uom.length() != 0) {
					this.setStringIntoPS(ctx,pstmt, flagCount,aDBObject.height_Uom,false, false);
				} else{
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(13) && aDBObject.weight_Uom != null) {
				flagCount++;
				if (aDBObject.weight_Uom.length() != 0) {
					this.setStringIntoPS(ctx,pstmt, flagCount,aDBObject.weight_Uom,false, false);
				} else{
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(14) && aDBObject.is_Ordering_Uom != null) {
				flagCount++;
				if (aDBObject.is_Ordering_Uom.length() != 0) {
					this.setStringIntoPS(ctx,pstmt, flagCount,aDBObject.is_Ordering_Uom,false, true);
				} else{
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(15) && aDBObject.is_Operational_Uom != null) {
				flagCount++;
				if (aDBObject.is_Operational_Uom.length() != 0) {
					this.setStringIntoPS(ctx,pstmt, flagCount,aDBObject.is_Operational_Uom,false, true);
				} else{
					pstmt.setString(flagCount, " ");
				}
			}

			//Force update for Lockid while need to update the object.
			long lock = getNextLockId(aDBObject.lockid);
			flagCount++;
			// LOCKID is bound as the string form of the next lockid; the trailing WHERE LOCKID is
			// bound as a string as well.
			pstmt.setString(flagCount, Long.toString(lock));
			aDBObject.fireLockIdChange(lock);

			// CREATETS and MODIFYTS are bound directly as the entity's YTimestamp objects, not
			// converted as the single-row paths do.
			if (aDBObject.flags.get(17) && aDBObject.createts != null) {
				flagCount++;
				pstmt.setTimestamp(flagCount, aDBObject.createts);
			}
			if (aDBObject.flags.get(18) && aDBObject.modifyts != null) {
				flagCount++;
				pstmt.setTimestamp(flagCount, aDBObject.modifyts);
			}

			if (aDBObject.flags.get(19) && aDBObject.createuserid != null) {
				flagCount++;
				if (aDBObject.createuserid.length() != 0) {
					this.setStringIntoPS(ctx,pstmt, flagCount,aDBObject.createuserid,false, false);
				} else{
					pstmt.setString(flagCount, " ");
				}
			}
			if (aDBObject.flags.get(20) && aDBObject.modifyuserid != null) {
				flagCount++;
				if (aDBObject.modifyuserid.length() != 0) {
					this.setStringIntoPS(ctx,pstmt, flagCount,aDBObject.modifyuserid,false, false);
				} else{
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(21) && aDBObject.createprogid != null) {
				flagCount++;
				if (aDBObject.createprogid.length() != 0) {
					this.setStringIntoPS(ctx,pstmt, flagCount,aDBObject.createprogid,false, false);
				} else{
					pstmt.setString(flagCount, " ");
				}
			}
			if (aDBObject.flags.get(22) && aDBObject.modifyprogid != null) {
				flagCount++;
				if (aDBObject.modifyprogid.length() != 0) {
					this.setStringIntoPS(ctx,pstmt, flagCount,aDBObject.modifyprogid,false, false);
				} else{
					pstmt.setString(flagCount, " ");
				}
			}

			// The last two parameters fill the WHERE clause: the primary key first, then the
			// entity's lockid field as it stands after fireLockIdChange.
			flagCount++;
			setStringIntoPS(ctx,pstmt, flagCount,aDBObject.getPrimaryKey(),false, true);

			flagCount++;
			pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));

			// Example with batch size 3: the first two entities sharing this SQL are only queued,
			// and the third executes all three and resets the count to 0. A shorter tail stays
			// queued in the helper kept in the context map.
			pstmt.addBatch();
			count++;
			if ( counter == count ) {
				pstmt.executeBatch();
				count = 0;
				pstmt.clearBatch();
			}
			// The helper and the map are written back after every add, so the next call finds the
			// same statement and count.
			helper.setCount(count);
			helper.setPreparedStatement(pstmt);
			entityMap.put(updstmt,helper);
			batchUpdatemap.put(aDBObject.getTableName(),entityMap);
		} catch (SQLException ex) {
			YFCDBException dbex = this.getYFCException(ctx, ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(pstmt.toString());
			throw dbex;
		}

	}

	private String getPreparedStatement(YFCDBContext ctx,YFS_Item_UOMBase aDBObject) {


		PreparedStatement pstmt = null;
		// Builds the batch UPDATE text from the same flag and null tests that internal_addToBatch
		// uses for binding. Unlike the single-row update, it can also set CREATETS, CREATEUSERID
		// and CREATEPROGID.
		StringBuffer stmt = new StringBuffer();

		if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
			stmt.append(",ITEM_KEY = ? ");
		}

		if (aDBObject.flags.get(2) && aDBObject.uom != null) {
			stmt.append(",UOM = ? ");
		}

		if (aDBObject.flags.get(3)) {
			stmt.append(",QUANTITY = ? ");
		}

		if (aDBObject.flags.get(4)) {
			stmt.append(",POSITIVE_PACKAGE_TOLERANCE_QTY = ? ");
		}

		if (aDBObject.flags.get(5)) {
			stmt.append(",NEGATIVE_PACKAGE_TOLERANCE_QTY = ? ");
		}

		if (aDBObject.flags.get(6)) {
			stmt.append(",LENGTH = ? ");
		}

		if (aDBObject.flags.get(7)) {
			stmt.append(",WIDTH = ? ");
		}

		if (aDBObject.flags.get(8)) {
			stmt.append(",HEIGHT = ? ");
		}

		if (aDBObject.flags.get(9)) {
			stmt.append(",WEIGHT = ? ");
		}

		if (aDBObject.flags.get(10) && aDBObject.length_Uom != null) {
			stmt.append(",LENGTH_UOM = ? ");
		}

		if (aDBObject.flags.get(11) && aDBObject.width_Uom != null) {
			stmt.append(",WIDTH_UOM = ? ");
		}

		if (aDBObject.flags.get(12) && aDBObject.height_Uom != null) {
			stmt.append(",HEIGHT_UOM = ? ");
		}

		if (aDBObject.flags.get(13) && aDBObject.weight_Uom != null) {
			stmt.append(",WEIGHT_UOM = ? ");
		}

		if (aDBObject.flags.get(14) && aDBObject.is_Ordering_Uom != null) {
			stmt.append(",IS_ORDERING_UOM = ? ");
		}

		if (aDBObject.flags.get(15) && aDBObject.is_Operational_Uom != null) {
			stmt.append(",IS_OPERATIONAL_UOM = ? ");
		}

		//Force update for Lockid while need to update the object.
		stmt.append(",LOCKID = ? ");

		// The create-side audit columns appear here between LOCKID and the modify columns, in the
		// order internal_addToBatch binds them.
		if (aDBObject.flags.get(17) && aDBObject.createts != null) {
			stmt.append(",CREATETS = ? ");
		}

		if (aDBObject.flags.get(18) && aDBObject.modifyts != null) {
			stmt.append(",MODIFYTS = ? ");
		}

		if (aDBObject.flags.get(19) && aDBObject.createuserid != null) {
			stmt.append(",CREATEUSERID = ? ");
		}

		if (aDBObject.flags.get(20) && aDBObject.modifyuserid != null) {
			stmt.append(",MODIFYUSERID = ? ");
		}

		if (aDBObject.flags.get(21) && aDBObject.createprogid != null) {
			stmt.append(",CREATEPROGID = ? ");
		}

		if (aDBObject.flags.get(22) && aDBObject.modifyprogid != null) {
			stmt.append(",MODIFYPROGID = ? ");
		}
		// Removes the comma before the first item; LOCKID is always present, so there is always
		// one to remove.
		stmt.deleteCharAt(0);
		stmt.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
		stmt.append(" WHERE ");
		stmt.append("ITEM_UOM_KEY= ?");
		// The WHERE always includes LOCKID here; there is no -1 bypass as there is in update and
		// delete.
		stmt.append(" AND LOCKID= ?");

		// Example: with flags 3, 18, 20 and 22 set, the result is "update <comment> YFS_ITEM_UOM
		// set QUANTITY = ? ,LOCKID = ? ,MODIFYTS = ? ,MODIFYUSERID = ? ,MODIFYPROGID = ?  WHERE
		// ITEM_UOM_KEY= ? AND LOCKID= ?".
		return stmt.toString();
	}

}
