package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Node_Defn;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * Title: YFS_Item_Node_DefnDBHome<br>
 * Description: This class provides services to 
 * maintain <code>YFS_Item_Node_Defn</code>s. It encapsulates 
 * access to the database.<br>
 * YFS_Item_Node_DefnDBHome provides insert, update, delete, and select methods
 * that execute on YFS_Item_Node_Defn objects. Use the <code>getInstance</code> method
 * to get a <code>YFS_Item_Node_DefnDBHome</code>.<br>
 * <br>Following methods are available to provide services to YFS_Item_Node_Defn(s):</br>
 * <ul>
 * <li>select: Methods in this group select object(s) from database
 * <li>insert: Methods in this group insert object(s) into database
 * <li>update: Methods in this group update object(s) in database
 * <li>delete: Methods in this group delete object(s) from database
 * <li>list:   Methods in this group make a list of object(s) from the result set
 * </ul>
 * </p>
 */
public class YFS_Item_Node_DefnDBHome extends YFCEntityDBHome {

	// Singleton instance; can be replaced through setInstance.
	protected static YFS_Item_Node_DefnDBHome _instance = new YFS_Item_Node_DefnDBHome();

	/**
	* This method facilitates storing a singleton instance of the YFS_Item_Node_DefnDBHome. This
	* can be used to store an object created from a sub-class of 
	* <code>YFS_Item_Node_DefnDBHome</code>.
	* The object, stored with this method, is retrieved from a 
	* call to <code>getInstance</code> method.
	* 
	* @param val  YFS_Item_Node_DefnDBHome singleton object.
	*/
	public static void setInstance(YFS_Item_Node_DefnDBHome val) {
		// The replacement takes effect for callers of getInstance from then on.
		_instance = val;
	}
		
	/**
	 * Call this method to get a pointer to the instance of YFS_Item_Node_DefnDBHome
	 * or a class that extends this class. One would call it like: 
	 * <code>YFS_Item_Node_DefnDBHome.getInstance().insert(...);</code>. <br>
	 * One can use the <code>setInstance</code> methods of this class to provide
	 * a custom instance of this class. If you call this method without providing
	 * a custom instance, a normal instance is returned.
	 * 
	 * @return Instance of YFS_Item_Node_DefnDBHome
	 */
	public static YFS_Item_Node_DefnDBHome getInstance() {
		return _instance;
	}

	
	/**
	 * The names use attribute form, as given to getColumnSetAfterExclusion by
	 * listWithWhereWithoutHKFields.
	 */
	private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();

	public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Item_Node_DefnDBHome.BEFORE_DB_INSERT";
	public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Item_Node_DefnDBHome.BEFORE_DB_UPDATE";
	public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Item_Node_DefnDBHome.BEFORE_DB_DELETE";
	public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Item_Node_DefnDBHome.AFTER_DB_INSERT";
	public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Item_Node_DefnDBHome.AFTER_DB_UPDATE";
	public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Item_Node_DefnDBHome.AFTER_DB_DELETE";
	public static final String DEFAULT_ORDER_BY = " ORDER BY ORGANIZATION_CODE ,NODE ,ITEM_ID ,UOM ";
	
	static {
		
		// The instance is registered with the base class when the class loads. A later setInstance
		// does not change this registration.
		setBaseDBHomeInstance("YFS_ITEM_NODE_DEFN", YFS_Item_Node_DefnDBHome.getInstance());
		
		dbHouseKeepingColumns.add("Modifyuserid");
		dbHouseKeepingColumns.add("Modifyprogid");
		dbHouseKeepingColumns.add("Createuserid");
		dbHouseKeepingColumns.add("Createprogid");
		dbHouseKeepingColumns.add("Modifyts");
		dbHouseKeepingColumns.add("Createts");
	}
	
	/**
	 * Loads the attribute map of the entity.
	 */
	protected YFS_Item_Node_DefnDBHome() {
		super();
		// The attribute map is loaded from a serialized resource next to this class when the
		// instance is built.
		loadAttributes(YFS_Item_Node_DefnDBHome.class.getResourceAsStream("YFS_Item_Node_DefnAttributeMap.ser"));
	}

	/**
	 * Gets the table code that can be used to construct where clauses.
	 * A table code is a string that can be used to prefix a column
	 * in a SQL statement.
	 *
	 * @return the table code
	 */
	public String getTableCode() {
		return "YFS_ITEM_NODE_DEFN";
	}

	/**
	 * Return the table name for the object serviced by this class.
	 *
	 * @return the name of the table in the database
	 */
	public String getTableName() {
		return "YFS_ITEM_NODE_DEFN";
	}

	/**
	 * Indicates whether the primary key is random or not.
	 * 
	 * @return true if primary key is random, false otherwise
	 */
	protected boolean isKeyRandomized() {
		return false;
	}

	private static final String[] supportedTableTypes = { "MASTER" };

	/**
	 * Returns the supported table types for YFS_Item_Node_Defn
	 *
	 * @return array containing types
	 */
	public String[] getSupportedTableTypes() {
		return supportedTableTypes;
	}

	/**
	 * Returns the primary key attributes of this YFS_Item_Node_Defn
	 * 
	 * @return Primary key attribute of YFS_Item_Node_Defn
	 */
	public String[] getPrimaryKeyAttrNames() {
		return new String[] {
				"ItemNodeDefnKey"
		};
	}

	/**
	 * Says whether the entity is configured to support table inheritance.
	 * 
	 * @return true if supported, false otherwise
	 */
	public boolean isEntityConfiguredForTS() {
		return false;
	}

	/**
	 * Returns the name of the entity of the object serviced by this class
	 * This is a logical name as opposed to table name
	 *
	 * @return entity name in String format
	 */
	public String getEntityName() {
		return "Item_Node_Defn";
	}

	/**
	 * Creates a new instance of YFS_Item_Node_Defn.
	 * The created <code>YFS_Item_Node_Defn</code> should be usually
	 * filled with attribute values using the setter methods.
	 * 
	 * @param ctx YFCDBContext for the new instance
	 *
	 * @return YFS_Item_Node_Defn object
	 */
	public YFCEntity newEntityInstance(YFCDBContext ctx) {
		return YFS_Item_Node_Defn.newInstance(ctx);
	}

	/**
	 * Returns XML name for the object serviced by this class
	 *
	 * @return XML name
	 */
	public String getXMLName() {
		return "ItemNodeDefn";
	}

	/**
	 * Returns list XML name for the objects serviced by this class
	 *
	 * @return List XML name
	 */
	public String getListXMLName() {
		return "ItemNodeDefnList";
	}

	/**
	 * Flag indicating whether the object is History object or not
	 *
	 * @return true, if History object Otherwise false
	 */
	public boolean isHistory() {
		return false;
	}

	/**
	 * Selects at most One YFS_Item_Node_Defn object based on the where clause specified.
	 * All columns are selected. This method does not wait.
	 * 
	 * @param ctx the database context to use for the operation.
	 * @param aWhereClause the where clause to use when selecting a YFS_Item_Node_Defn
	 * 
	 * @return the YFS_Item_Node_Defn that met the input criteria
	 */
	public YFS_Item_Node_Defn selectWithWhere(YFCDBContext ctx, String aWhereClause) throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, (Set)null);
	}

	/**
	 * Selects at most One YFS_Item_Node_Defn object based on the parameters specified. The parameters include the
	 * where clause to use and the columns to select. This method does not wait.
	 * 
	 * @param ctx the database context to use for the operation.
	 * @param aWhereClause the where clause to use when selecting a YFS_Item_Node_Defn
	 * @param columns set specifying the columns to use when selecting a YFS_Item_Node_Defn.
	 * 
	 * @return the YFS_Item_Node_Defn that met the input criteria
	 */
	public YFS_Item_Node_Defn selectWithWhere(YFCDBContext ctx, String aWhereClause, Set columns) throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, false, false, columns);
	}

	/**
	 * Selects at most One YFS_Item_Node_Defn object based on the parameters specified. The method allows selection of a 
	 * YFS_Item_Node_Defn using a specific where clause. If it is required to lock the selected row for a possible 
	 * update, <code>forUpd</code> is set to <code>true</code>. While locking, the method waits
	 * (blocks) for the lock if <code>wait</code> is set to <code>true</code>. <br>
	 * The columns selected from the database are all the columns.
	 * 
	 * @param ctx the database context to use for the operation.
	 * @param aWhereClause the where clause to use when selecting a YFS_Item_Node_Defn
	 * @param forUpd <code>true</code> if the row is to be locked for a possible 
	 * 				 update, <code>false</code> otherwise.  
	 * @param wait	<code>true</code> if the method should block until the lock
	 *              is available
	 * 
	 * @return the YFS_Item_Node_Defn that met the input criteria
	 */
	public YFS_Item_Node_Defn selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait)
			throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, forUpd, wait, null);
	}

	/**
	 * Selects at most One YFS_Item_Node_Defn object based on the parameters specified. The method allows selection of a 
	 * YFS_Item_Node_Defn using a specific where clause. If it is required to lock the selected row for a possible 
	 * update, <code>forUpd</code> is set to <code>true</code>. While locking, the method waits
	 * (blocks) for the lock if <code>wait</code> is set to <code>true</code>. <br>
	 * The columns selected from the database are specified by the last argument.
	 * 
	 * @param ctx the database context to use for the operation.
	 * @param aWhereClause the where clause to use when selecting a YFS_Item_Node_Defn
	 * @param forUpd <code>true</code> if the row is to be locked for a possible 
	 * 				 update, <code>false</code> otherwise.  
	 * @param wait	<code>true</code> if the method should block until the lock
	 *              is available
	 * @param columns set specifying the columns to use when selecting a YFS_Item_Node_Defn.
	 * 
	 * @return the YFS_Item_Node_Defn that met the input criteria
	 */
	public YFS_Item_Node_Defn selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait,
			Set columns) {
		return (YFS_Item_Node_Defn) super.selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait, columns);
	}

	/**
	 * Selects at most One YFS_Item_Node_Defn object based on the parameters specified. The parameters include the
	 * PLTQueryBuilder to use. This method does not wait.
	 * 
	 * @param ctx the database context to use for the operation.
	 * @param pltQryBuilder the PLTQueryBuilder to use when selecting a YFS_Item_Node_Defn
	 * 
	 * @return the YFS_Item_Node_Defn that met the input criteria
	 */
	public YFS_Item_Node_Defn selectWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder)
			throws YFCDBException {
		return selectWithWhere(ctx, pltQryBuilder, (Set)null);
	}

	/**
	 * Selects at most One YFS_Item_Node_Defn object based on the parameters specified. The parameters include the
	 * PLTQueryBuilder to use and the columns to select. This method does not wait.
	 * 
	 * @param ctx the database context to use for the operation.
	 * @param pltQryBuilder the PLTQueryBuilder to use when selecting a YFS_Item_Node_Defn
	 * @param columns set specifying the columns to use when selecting a YFS_Item_Node_Defn.
	 * 
	 * @return the YFS_Item_Node_Defn that met the input criteria
	 */
	public YFS_Item_Node_Defn selectWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, Set columns)
			throws YFCDBException {
		return selectWithWhere(ctx, pltQryBuilder, false, false, columns);
	}

	/**
	 * Selects at most One YFS_Item_Node_Defn object based on the parameters specified. The method allows selection of a 
	 * YFS_Item_Node_Defn using a specific PLTQueryBuilder. If it is required to lock the selected row for a possible 
	 * update, <code>forUpd</code> is set to <code>true</code>. While locking, the method waits
	 * (blocks) for the lock if <code>wait</code> is set to <code>true</code>. <br>
	 * The columns selected from the database are all the columns.
	 * 
	 * @param ctx the database context to use for the operation.
	 * @param pltQryBuilder the PLTQueryBuilder to use when selecting a YFS_Item_Node_Defn
	 * @param forUpd <code>true</code> if the row is to be locked for a possible 
	 * 				 update, <code>false</code> otherwise.  
	 * @param wait	<code>true</code> if the method should block until the lock
	 *              is available
	 * 
	 * @return the YFS_Item_Node_Defn that met the input criteria
	 */
	public YFS_Item_Node_Defn selectWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, boolean forUpd, boolean wait)
			throws YFCDBException {
		return selectWithWhere(ctx, pltQryBuilder, forUpd, wait, null);
	}

	/**
	 * Selects at most One YFS_Item_Node_Defn object based on the parameters specified. The method allows selection of a 
	 * YFS_Item_Node_Defn using a specific PLTQueryBuilder. If it is required to lock the selected row for a possible 
	 * update, <code>forUpd</code> is set to <code>true</code>. While locking, the method waits
	 * (blocks) for the lock if <code>wait</code> is set to <code>true</code>. <br>
	 * The columns selected from the database are specified by the last argument.
	 * 
	 * @param ctx the database context to use for the operation.
	 * @param pltQryBuilder the PLTQueryBuilder to use when selecting a YFS_Item_Node_Defn
	 * @param forUpd <code>true</code> if the row is to be locked for a possible 
	 * 				 update, <code>false</code> otherwise.  
	 * @param wait	<code>true</code> if the method should block until the lock
	 *              is available
	 * @param columns set specifying the columns to use when selecting a YFS_Item_Node_Defn.
	 * 
	 * @return the YFS_Item_Node_Defn that met the input criteria
	 */
	public YFS_Item_Node_Defn selectWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, boolean forUpd, boolean wait,
			Set columns) {
		return (YFS_Item_Node_Defn) super.selectEntityWithWhereClause(ctx, pltQryBuilder, forUpd, wait, columns);
	}

	/**
	 * Populates the <code>List</code> with YFS_Item_Node_Defn objects based on the <code>where clause</code> 
	 * and the <code>Order By</code> clause specified.	Upto 'max' objects can be returned. The method does not
	 * wait for locking the rows when selecting.
	 *
	 * @param ctx the database context to use for the selction.
	 * @param aWhereClause the where clause to use when selecting
	 * @param orderBy the order by clause to use for the selection.
	 * @param aList <code>List</code> to add the list of YFS_Item_Node_Defn objects.
	 * @param aMaxRows maximum number of YFS_Item_Node_Defn objects to return
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows)
			throws YFCDBException {
		listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
	}

	/**
	 * Populates the <code>List</code> with YFS_Item_Node_Defn objects based
	 * on the <code>where clause</code> specified. Upto 'max' objects can be 
	 * returned by the method. The method does not wait for locking the rows when selecting.
	 * If no order by clause is given, the default order is used.
	 * 
	 * @param ctx the database context to use for the selction.
	 * @param aWhereClause the where clause to use when selecting 
	 * @param sOrderBy the order by clause to use for the selection.
	 * @param aList <code>List</code> to add the list of YFS_Item_Node_Defn objects.
	 * @param aMaxRows maximum number of YFS_Item_Node_Defn objects to return 
	 * @param columns set specifying the columns to use when selecting a YFS_Item_Node_Defn.
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy, List aList, int aMaxRows,
			Set columns) throws YFCDBException {

		String orderBy = sOrderBy;
		// A void order by falls back to organization, node, item and unit of measure. An explicit
		// clause replaces it entirely.
		if (isVoid(orderBy)) {
			orderBy = DEFAULT_ORDER_BY;
		}

		if (!YFCCommon.isVoid(orderBy)) {
			aWhereClause = aWhereClause + " " + orderBy;
		}
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);
	}

	/**
	 * Lists and returns YFS_Item_Node_Defn objects satisfying the where clause specified.
	 * If no objects are found, a zero length <code>List</code> is returned.
	 * 
	 * @param ctx the database context to use for the selection.
	 * @param aWhereClause the where clause to use when selecting
	 * @param aMaxRows maximum number of YFS_Item_Node_Defn objects to return 
	 * 
	 * @return List of <code>YFS_Item_Node_Defn</code><br>
	 */
	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows)
			throws YFCDBException {
		return listWithWhere(ctx, aWhereClause, aMaxRows, null);
	}
	
    /**
	 * "Un commited" list of YFS_Item_Node_Defn objects  
	 * satisfying the where clause specified. If no objects satisfying
	 * the where clause specified are found a zero length list is returned.
	 * @param ctx DBContext to select list. Caller should call commit or rollback explicitly
	 * @param aWhereClause the where clause to use when selecting
	 * @param aMaxRows maximum number of YFS_Item_Node_Defn objects to return
	 */
	public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause, int aMaxRows) {
		// -1 means the level was never read. In that case the isolation level is not restored,
		// because there is no saved value to return to.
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
	 * Returns List of YFS_Item_Node_Defn objects satisfying the where clause
	 * specified. Upto 'aMaxRows' objects can be returned. If no objects satisfying
	 * the where clause specified are found a zero length list is returned.
	 * 
	 * @param ctx the database context to use for the selection.
	 * @param aWhereClause the where clause to use when selecting 
	 * @param aMaxRows maximum number of YFS_Item_Node_Defn objects to return 
	 * @param columns set specifying the columns to use when selecting a YFS_Item_Node_Defn.
	 */
	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows,
			Set columns) throws YFCDBException {
        List retVal = new ArrayList();
		listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
		return retVal;
	}
	
	/**
	 * Populates the list with YFS_Item_Node_Defn objects satisfying the where clause
	 * specified. Upto 'aMaxRows' objects can be added.
	 * @param ctx the database context to use for the selection.
	 * @param aWhereClause the where clause to use when selecting
	 * @param aList List of objects which needs to be populated. 
	 * @param aMaxRows maximum number of YFS_Item_Node_Defn objects to return
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows)
			throws YFCDBException {
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);	
	}
	
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList,
			int aMaxRows, Set columns) {
		super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns); 		
	}
	/**
	 * Populates the <code>List</code> with YFS_Item_Node_Defn objects based
	 * on the <code>PLTQueryBuilder</code> specified. Upto 'max' objects can be 
	 * returned by the method. The method does not wait for locking the rows when selecting.
	 * 
	 *
	 * @param ctx the database context to use for the selction.
	 * @param pltQryBuilder the PLTQueryBuilder to use as the where clause when selecting (includes
	 *  any LeftJoin tables).
	 * @param orderBy the order by clause to use for the selection.
	 * @param aList <code>List</code> to add the list of YFS_Item_Node_Defn objects.
	 * @param aMaxRows maximum number of YFS_Item_Node_Defn objects to return 
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder,
			String orderBy, List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
	}

	/**
	 * Populates the <code>List</code> with YFS_Item_Node_Defn objects based
	 * on the <code>PLTQueryBuilder</code> specified. Upto 'max' objects can be 
	 * returned by the method. The method does not wait for locking the rows when selecting.
	 * If no order by clause is given, the default order is used.
	 *
	 * @param ctx the database context to use for the selction.
	 * @param pltQryBuilder the PLTQueryBuilder to use as the where clause when selecting (includes
	 *  any LeftJoin tables).
	 * @param sOrderBy the order by clause to use for the selection.
	 * @param aList <code>List</code> to add the list of YFS_Item_Node_Defn objects.
	 * @param aMaxRows maximum number of YFS_Item_Node_Defn objects to return 
	 * @param columns set specifying the columns to use when selecting a YFS_Item_Node_Defn.
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder,
			String sOrderBy, List aList, int aMaxRows, Set columns)
			throws YFCDBException {
		String orderBy = sOrderBy;
		if (isVoid(orderBy)) {
			orderBy = DEFAULT_ORDER_BY;
		}

		PLTQueryBuilder qb;
		if (YFCCommon.isVoid(orderBy)) {
			qb = pltQryBuilder;
		} else {
			// The caller's builder is copied so that the ORDER BY is not added to it.
			qb = new PLTQueryBuilder(pltQryBuilder);
			qb.appendSpace().appendOrderBy(orderBy);
		}

		listWithWhere(ctx, qb, aList, aMaxRows, columns);
	}

	/**
	 * Lists YFS_Item_Node_Defn objects based on the PLTQueryBuilder specified. Upto 'max' objects can 
	 * be returned. If no objects are found, a zero length <code>List</code> is returned. The method does not
	 * wait for locking the rows when selecting.
	 * 
	 * @param ctx the database context to use for the selection.
	 * @param pltQryBuilder the PLTQueryBuilder to use as the where clause when selecting (includes
	 *  any LeftJoin tables).
	 * @param aMaxRows maximum number of YFS_Item_Node_Defn objects to return
	 */
	public List<YFS_Item_Node_Defn> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder,
			int aMaxRows) throws YFCDBException {
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);
	}

	/**
	 * Lists YFS_Item_Node_Defn objects based on the PLTQueryBuilder specified. Upto 'max' objects can 
	 * be returned. If no objects are found, a zero length <code>List</code> is returned. The method does not
	 * wait for locking the rows when selecting.
	 * 
	 * @param ctx the database context to use for the selection.
	 * @param pltQryBuilder the PLTQueryBuilder to use as the where clause when selecting (includes
	 *  any LeftJoin tables).
	 * @param aMaxRows maximum number of YFS_Item_Node_Defn objects to return
	 * @param columns set specifying the columns to use when selecting a YFS_Item_Node_Defn.
	 */
	public List<YFS_Item_Node_Defn> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder,
			int aMaxRows, Set columns) throws YFCDBException {
		List retVal = new ArrayList();
		listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
		return retVal;	
	}

	/**
	 * Populates the <code>List</code> with YFS_Item_Node_Defn objects based
	 * on the <code>PLTQueryBuilder</code> specified. Upto 'max' objects can be 
	 * returned by the method. The method does not wait for locking the rows when selecting.
	 * 
	 *
	 * @param ctx the database context to use for the selction.
	 * @param pltQryBuilder the PLTQueryBuilder to use as the where clause when selecting (includes
	 *  any LeftJoin tables).
	 * @param aList <code>List</code> to add the list of YFS_Item_Node_Defn objects.
	 * @param aMaxRows maximum number of YFS_Item_Node_Defn objects to return 
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder,
			List aList, int aMaxRows) throws YFCDBException {

		listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, null);
	}

	/**
	 * Populates the <code>List</code> with YFS_Item_Node_Defn objects based
	 * on the <code>PLTQueryBuilder</code> specified. Upto 'max' objects can be 
	 * returned by the method. The method does not wait for locking the rows when selecting.
	 * 
	 *
	 * @param ctx the database context to use for the selction.
	 * @param pltQryBuilder the PLTQueryBuilder to use as the where clause when selecting (includes
	 *  any LeftJoin tables).
	 * @param aList <code>List</code> to add the list of YFS_Item_Node_Defn objects.
	 * @param aMaxRows maximum number of YFS_Item_Node_Defn objects to return 
	 * @param columns set specifying the columns to use when selecting a YFS_Item_Node_Defn.
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder,
			List aList, int aMaxRows, Set columns) {
		super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows, columns);
	}
	
    /**
	 * Lists and returns YFS_Item_Node_Defn objects  
	 * satisfying the PLTQueryBuilder specified, without the excluded columns.
	 * If no objects satisfying the PLTQueryBuilder specified are found a zero
	 * length list is returned. The method does not wait for locking the rows when selecting.
	 * 
	 * @param ctx the database context to use for the selection. 
	 * @param pltQryBuilder the PLTQueryBuilder to use as the where clause when selecting (includes
	 *  any LeftJoin tables).
	 * @param columnsToExclude Attributes to exclude
	 * @param aMaxRows maximum number of YFS_Item_Node_Defn objects to return
	 */
	public List<YFS_Item_Node_Defn> listWithWhereExcludeColumns(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, int aMaxRows,
			Set<String> columnsToExclude) {
		// The column set passed on is the full set of columns minus those excluded.
		Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
	}
	
	/**
	 * Lists and returns YFS_Item_Node_Defn objects  
	 * satisfying the PLTQueryBuilder specified, without the house keeping columns.
	 * If no objects satisfying the PLTQueryBuilder specified are found a zero
	 * length list is returned. The method does not wait for locking the rows when selecting.
	 * 
	 * @param ctx the database context to use for the selection. 
	 * @param pltQryBuilder the PLTQueryBuilder to use as the where clause when selecting (includes
	 *  any LeftJoin tables).
	 * @param aMaxRows maximum number of YFS_Item_Node_Defn objects to return
	 */
	public List<YFS_Item_Node_Defn> listWithWhereWithoutHKFields(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, int aMaxRows) {
		// Rows come back without user, program and timestamp housekeeping values loaded.
		return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
	}

    /**
	 * "Un commited" list of YFS_Item_Node_Defn objects  
	 * satisfying the PLTQueryBuilder  specified. If no objects satisfying
	 * the PLTQueryBuilder specified are found a zero length list is returned.
	 * The method does not wait for locking the rows when selecting.
	 * @param ctx DBContext to select list. Caller should call commit or rollback explicitly
	 * @param pltBuilder the PLTQueryBuilder to use as the where clause when selecting (includes
	 *  any LeftJoin tables).
	 * @param aMaxRows maximum number of YFS_Item_Node_Defn objects to return
	 */
	public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder,
			int aMaxRows) {
		int level = -1;
		try {
			// The same pattern as the where-clause variant: the original level is restored in
			// finally, even if the listing throws.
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
	 * Utility method which gets a list of YFS_Item_Node_Defn objects from a
	 * result set and adds them to the given list. At most 'aMaxRows' records
	 * are read; reading stops early if the list refuses an object.
	 *
	 * @param ctx the context to use for this request.
	 * @param rs Result set of data.
	 * @param objectlist Resultant list of the YFS_Item_Node_Defn objects.
	 * @param aMaxRows maximum number of YFS_Item_Node_Defn objects to return
	 */
	public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows)
			throws SQLException {
		int rnum = 0;

		rs.getMetaData();
		List columnNames = null;
		boolean keepGoing = true;
		// rnum is tested before rs.next(), so once aMaxRows objects are read the cursor does not
		// move again. keepGoing is tested after rs.next(), so when the list refuses an object the
		// cursor moves one more row before the loop ends. aMaxRows of 0 or less reads nothing.
		while ((rnum < aMaxRows) && rs.next() && keepGoing) {
			if (columnNames == null) {
				// Metadata is read once, on the first row, and reused for every later row. An
				// empty result set never builds the column list.
				columnNames = getColumns(rs.getMetaData());
			}

			keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames));
			rnum++;
		}
	}

	/**
	 * Creates a YFCEntity from the values of the columns of the current row of
	 * the specified result set.
	 * 
	 * @param ctx
	 *            DBContext to be used.
	 * @param rs
	 *            ResultSet whose current row is used to load the object.
	 * @param forUpdate
	 *            unused
	 */
	protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs,
			boolean forUpdate) throws SQLException {
		YFS_Item_Node_Defn retVal = (YFS_Item_Node_Defn) getObjectFromRS(ctx, rs);
		return retVal;
	}

	/**
	 * Utility method which creates a YFS_Item_Node_Defn object from the current
	 * record of a result set.
	 *
	 * @param ctx	context for the database
	 * @param rs Result set of data.
	 */
	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs)
			throws SQLException {
		YFS_Item_Node_DefnBase retVal = YFS_Item_Node_Defn.newInstance(ctx);
		retVal.setNewRecord(false);
		if (ctx.getAuditor() != null) {
			retVal.addPropertyChangeListener(ctx.getAuditor());
		}
		getObjectFromRS(ctx, rs, retVal);
		return (YFS_Item_Node_Defn) retVal;
	}

	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, List colNames) throws SQLException {
		YFS_Item_Node_DefnBase retVal = YFS_Item_Node_Defn.newInstance(ctx);
        retVal.setNewRecord(false);
		if (ctx.getAuditor() != null) {
			retVal.addPropertyChangeListener(ctx.getAuditor());
		}
		getObjectFromRS(ctx, rs, retVal, colNames);
		return (YFS_Item_Node_Defn)retVal;
	}

	/**
	 * Utility method which sets all the attributes of a YFS_Item_Node_Defn
	 * object from a result set.
	 * It is usually called by the selectWithWhere and listWithWhere methods.
	 * This method assumes cursor of the result set is at the desired record
	 *
	 * @param ctx	context for the database
	 * @param rs Result set of data.
	 * @param o YFS_Item_Node_Defn object
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o)
			throws SQLException {
		List columnNames = getColumns(rs.getMetaData());
		getObjectFromRS(ctx, rs, o, columnNames);
	}

	/**
	 * Utility method which sets all the attributes of a YFS_Item_Node_Defn
	 * object from a result set.
	 * It is usually called by the selectWithWhere and listWithWhere methods.
	 * This method assumes cursor of the result set is at the desired record
	 *
	 * @param ctx	context for the database
	 * @param rs Result set of data.
	 * @param o YFS_Item_Node_Defn object
	 * @param colNames List of columns to set attributes
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames)
	throws SQLException {

		YFS_Item_Node_DefnBase retVal = (YFS_Item_Node_DefnBase) o;

		// column names are interned by getColumns, so identity comparison is used
		for (int i = 1; i <= colNames.size(); i++) {
			String colName = (String) colNames.get(i - 1);

			// getColumns interns every column name, so these == tests compare identity rather than
			// content. A list built any other way, for example from a substring or a
			// StringBuilder, matches none of the branches, and the entity stays unloaded without
			// any error.
			if ("ITEM_NODE_DEFN_KEY" == colName) {
				// String columns are trimmed, so padded values such as "N   " compare equal to "N"
				// in memory.
				retVal.item_Node_Defn_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(0);
			} else if ("ITEM_ID" == colName) {
				retVal.item_Id = rs.getString(i).trim();
				retVal.loadedFlags.set(1);
			} else if ("UOM" == colName) {
				retVal.uom = rs.getString(i).trim();
				retVal.loadedFlags.set(2);
			} else if ("ORGANIZATION_CODE" == colName) {
				retVal.organization_Code = rs.getString(i).trim();
				retVal.loadedFlags.set(3);
			} else if ("NODE" == colName) {
				retVal.node = rs.getString(i).trim();
				retVal.loadedFlags.set(4);
			} else if ("VELOCITY_CODE" == colName) {
				retVal.velocity_Code = rs.getString(i).trim();
				retVal.loadedFlags.set(5);
			} else if ("OPERATIONAL_CONFIG_COMPLETE" == colName) {
				retVal.operational_Config_Complete = rs.getString(i).trim();
				retVal.loadedFlags.set(6);
			} else if ("STORAGE_TYPE" == colName) {
				retVal.storage_Type = rs.getString(i).trim();
				retVal.loadedFlags.set(7);
			} else if ("PICKING_TYPE" == colName) {
				retVal.picking_Type = rs.getString(i).trim();
				retVal.loadedFlags.set(8);
			} else if ("LOCKID" == colName) {
				retVal.lockid = rs.getLong(i);
				retVal.loadedFlags.set(9);
			} else if ("CREATETS" == colName) {
				// The timestamp from the result set is wrapped in a YTimestamp.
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
			} else if ("ONHAND_SAFETY_FACTOR_QTY" == colName) {
				retVal.onhand_Safety_Factor_Qty = rs.getDouble(i);
				// getDouble returns 0 for SQL NULL, so wasNull is needed to keep NULL as null
				// instead of 0.0.
				if (rs.wasNull()) {
					retVal.onhand_Safety_Factor_Qty = null;
				}
				retVal.loadedFlags.set(16);
			} else if ("ONHAND_SAFETY_FACTOR_PCT" == colName) {
				retVal.onhand_Safety_Factor_Pct = rs.getDouble(i);
				if (rs.wasNull()) {
					retVal.onhand_Safety_Factor_Pct = null;
				}
				retVal.loadedFlags.set(17);
			} else if ("FUTURE_SAFETY_FACTOR_PCT" == colName) {
				retVal.future_Safety_Factor_Pct = rs.getDouble(i);
				if (rs.wasNull()) {
					retVal.future_Safety_Factor_Pct = null;
				}
				retVal.loadedFlags.set(18);
			}

		}
	}

	/**
	 * Gets column names from Result set's meta data
	 *
	 * @param rsmd ResultSet meta-data
	 * @return List of columns
	 */
	public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		int colCount = rsmd.getColumnCount();

		for (int i = 1; i <= colCount; i++) {
			String colName = rsmd.getColumnName(i);
			// Names are upper-cased and interned here, which the identity comparisons in
			// getObjectFromRS depend on. A null name stays null and matches no column.
			colName = (colName == null) ? null : colName.toUpperCase()
					.intern();
			l.add(colName);
		}

		return l;
	}

	/**
	 * Gets "where" clause based on the passed element and table code
	 * 
	 * @param element xml specifying the table name.
	 * @param tableCode
	 *            table code to be prefixed to the column
	 *
	 * @return where clause
	 */
	public String getWhereClause(YFCElement element, String tableCode) {

		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Item_Node_Defn_Key",
				"ItemNodeDefnKey", element, "AND",
				"ITEM_NODE_DEFN_KEY", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Item_Id",
				"ItemID", element, "AND",
				"ITEM_ID", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Uom",
				"UnitOfMeasure", element, "AND",
				"UOM", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Organization_Code",
				"OrganizationCode", element, "AND",
				"ORGANIZATION_CODE", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Node",
				"Node", element, "AND",
				"NODE", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Velocity_Code",
				"VelocityCode", element, "AND",
				"VELOCITY_CODE", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Operational_Config_Complete",
				"OperationalConfigurationComplete", element, "AND",
				"OPERATIONAL_CONFIG_COMPLETE", false, "null", false,
				notFirst, false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Storage_Type",
				"StorageType", element, "AND",
				"STORAGE_TYPE", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Picking_Type",
				"PickingType", element, "AND",
				"PICKING_TYPE", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf,
				"Lockid",
				"Lockid", element, "AND",
				"LOCKID", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForDates(false, 
				"YTimestamp", tableCode, sbuf,
				"Createts", element, "AND",
				"CREATETS", false, false, notFirst);

		notFirst = addWhereClauseForDates(false, 
				"YTimestamp", tableCode, sbuf,
				"Modifyts", element, "AND",
				"MODIFYTS", false, false, notFirst);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Createuserid",
				"Createuserid", element, "AND",
				"CREATEUSERID", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Modifyuserid",
				"Modifyuserid", element, "AND",
				"MODIFYUSERID", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Createprogid",
				"Createprogid", element, "AND",
				"CREATEPROGID", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Modifyprogid",
				"Modifyprogid", element, "AND",
				"MODIFYPROGID", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("Double", tableCode, sbuf,
				"Onhand_Safety_Factor_Qty",
				"OnhandSafetyFactorQuantity", element, "AND",
				"ONHAND_SAFETY_FACTOR_QTY", false, "null", true, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("Double", tableCode, sbuf,
				"Onhand_Safety_Factor_Pct",
				"OnhandSafetyFactorPercentage", element, "AND",
				"ONHAND_SAFETY_FACTOR_PCT", false, "null", true, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("Double", tableCode, sbuf,
				"Future_Safety_Factor_Pct",
				"FutureSafetyFactorPercentage", element, "AND",
				"FUTURE_SAFETY_FACTOR_PCT", false, "null", true, notFirst,
				false, null, false);
		// Conditions from the Intersect child are joined with OR among themselves, and the
		// resulting group is ANDed with the attribute conditions above.
		YFCElement intersect = element.getChildElement("Intersect");

		if (intersect != null) {
			String sIntersectWith = getIntersectingClause(intersect, tableCode);

			if (!isVoid(sIntersectWith)) {
				if (notFirst) {
					sbuf.append(" AND ").append(sIntersectWith)
							.append(" ");
				} else {
					sbuf.append(" ").append(sIntersectWith).append(" ");
					notFirst = true;
				}
			}
		}

		
		// Advanced conditions are added after the Intersect group and fall inside the outer
		// parentheses.
		addAdvancedWhereClause(sbuf, element, tableCode);

		if (sbuf.length() > 0) {
			// The whole clause is wrapped in parentheses so that callers can combine it with AND
			// or OR without precedence problems. An empty element gives an empty string, not "()".
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}

		return sbuf.toString();
	}

	/**
	 * Gets where clause for the Intersect element; its conditions are joined with OR.
	 * @param element xml element
	 * @param tableCode table code for the object
	 *
	 * @return where clause
	 */
	public String getIntersectingClause(YFCElement element, String tableCode) {

		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Item_Node_Defn_Key",
				"ItemNodeDefnKey", element, "OR",
				"ITEM_NODE_DEFN_KEY", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Item_Id",
				"ItemID", element, "OR",
				"ITEM_ID", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Uom",
				"UnitOfMeasure", element, "OR",
				"UOM", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Organization_Code",
				"OrganizationCode", element, "OR",
				"ORGANIZATION_CODE", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Node",
				"Node", element, "OR",
				"NODE", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Velocity_Code",
				"VelocityCode", element, "OR",
				"VELOCITY_CODE", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Operational_Config_Complete",
				"OperationalConfigurationComplete", element, "OR",
				"OPERATIONAL_CONFIG_COMPLETE", false, "null", false,
				notFirst, false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Storage_Type",
				"StorageType", element, "OR",
				"STORAGE_TYPE", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Picking_Type",
				"PickingType", element, "OR",
				"PICKING_TYPE", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf,
				"Lockid",
				"Lockid", element, "OR",
				"LOCKID", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForDates(false, 
				"YTimestamp", tableCode, sbuf,
				"Createts", element, "OR",
				"CREATETS", false, false, notFirst);

		notFirst = addWhereClauseForDates(false, 
				"YTimestamp", tableCode, sbuf,
				"Modifyts", element, "OR",
				"MODIFYTS", false, false, notFirst);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Createuserid",
				"Createuserid", element, "OR",
				"CREATEUSERID", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Modifyuserid",
				"Modifyuserid", element, "OR",
				"MODIFYUSERID", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Createprogid",
				"Createprogid", element, "OR",
				"CREATEPROGID", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Modifyprogid",
				"Modifyprogid", element, "OR",
				"MODIFYPROGID", false, "null", false, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("Double", tableCode, sbuf,
				"Onhand_Safety_Factor_Qty",
				"OnhandSafetyFactorQuantity", element, "OR",
				"ONHAND_SAFETY_FACTOR_QTY", false, "null", true, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("Double", tableCode, sbuf,
				"Onhand_Safety_Factor_Pct",
				"OnhandSafetyFactorPercentage", element, "OR",
				"ONHAND_SAFETY_FACTOR_PCT", false, "null", true, notFirst,
				false, null, false);

		notFirst = addWhereClauseForNonDateDT("Double", tableCode, sbuf,
				"Future_Safety_Factor_Pct",
				"FutureSafetyFactorPercentage", element, "OR",
				"FUTURE_SAFETY_FACTOR_PCT", false, "null", true, notFirst,
				false, null, false);

		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}

		return sbuf.toString();
	}

	/**
	 * Gets extended where clause based on the passed element and table code
	 *
	 * @param element xml specifying the table name.
	 * @param tableCode
	 *            table code to be prefixed to the column
	 * @return where clause
	 */
	public String getExtendedWhereClause(YFCElement element, String tableCode) {

		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;

		YFCElement intersect = element.getChildElement("Intersect");

		if (intersect != null) {
			String sIntersectWith = getExtendedIntersectingClause(intersect, tableCode);

			if (!isVoid(sIntersectWith)) {
				if (notFirst) {
					sbuf.append(" AND ").append(sIntersectWith)
							.append(" ");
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
	 * Gets extended where clause for the Intersect element. This entity has
	 * no extended columns, so the clause is always empty.

	 * @param element
	 *            xml element
	 * @param tableCode
	 *            table code for the object
	 *
	 * @return where clause
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {

		// There are no extended columns, so the result is always an empty string.
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;

		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}

		return sbuf.toString();
	}

	/**
	 * Gets "where" clause based on the passed element and table code.
	 * Parameterized sql.
	 *
	 * @param element xml specifying the table name.
	 * @param tableCode
	 *            table code to be prefixed to the column
	 *
	 * @return where clause
	 */
	public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode) {

		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Item_Node_Defn_Key",
				"ItemNodeDefnKey", element, "AND",
				"ITEM_NODE_DEFN_KEY", false, "null", false, notFirst,
				false, null, false, true);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Item_Id",
				"ItemID", element, "AND",
				"ITEM_ID", false, "null", false, notFirst,
				false, null, false, true);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Uom",
				"UnitOfMeasure", element, "AND",
				"UOM", false, "null", false, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Organization_Code",
				"OrganizationCode", element, "AND",
				"ORGANIZATION_CODE", false, "null", false, notFirst,
				false, null, false, true);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Node",
				"Node", element, "AND",
				"NODE", false, "null", false, notFirst,
				false, null, false, true);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Velocity_Code",
				"VelocityCode", element, "AND",
				"VELOCITY_CODE", false, "null", false, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Operational_Config_Complete",
				"OperationalConfigurationComplete", element, "AND",
				"OPERATIONAL_CONFIG_COMPLETE", false, "null", false, notFirst,
				false, null, false, true);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Storage_Type",
				"StorageType", element, "AND",
				"STORAGE_TYPE", false, "null", false, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Picking_Type",
				"PickingType", element, "AND",
				"PICKING_TYPE", false, "null", false, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder,
				"Lockid",
				"Lockid", element, "AND",
				"LOCKID", false, "null", false, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForDates(true, 
				"YTimestamp", tableCode, pltQueryBuilder,
				"Createts", element, "AND",
				"CREATETS", false, false, notFirst);

		notFirst = addWhereClauseForDates(true, 
				"YTimestamp", tableCode, pltQueryBuilder,
				"Modifyts", element, "AND",
				"MODIFYTS", false, false, notFirst);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Createuserid",
				"Createuserid", element, "AND",
				"CREATEUSERID", false, "null", false, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Modifyuserid",
				"Modifyuserid", element, "AND",
				"MODIFYUSERID", false, "null", false, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Createprogid",
				"Createprogid", element, "AND",
				"CREATEPROGID", false, "null", false, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Modifyprogid",
				"Modifyprogid", element, "AND",
				"MODIFYPROGID", false, "null", false, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForNonDateDT("Double", tableCode, pltQueryBuilder,
				"Onhand_Safety_Factor_Qty",
				"OnhandSafetyFactorQuantity", element, "AND",
				"ONHAND_SAFETY_FACTOR_QTY", false, "null", true, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForNonDateDT("Double", tableCode, pltQueryBuilder,
				"Onhand_Safety_Factor_Pct",
				"OnhandSafetyFactorPercentage", element, "AND",
				"ONHAND_SAFETY_FACTOR_PCT", false, "null", true, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForNonDateDT("Double", tableCode, pltQueryBuilder,
				"Future_Safety_Factor_Pct",
				"FutureSafetyFactorPercentage", element, "AND",
				"FUTURE_SAFETY_FACTOR_PCT", false, "null", true, notFirst,
				false, null, false, false);
		YFCElement intersect = element.getChildElement("Intersect");

		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect, tableCode);

			// An empty intersect builder is skipped, so no dangling AND is produced.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded()) {
				if (notFirst) {
					pltQueryBuilder.appendAND()
							.appendQueryBuilder(qryIntersectWith);
				} else {
					pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
					notFirst = true;
				}
			}
		}

		
		addAdvancedWhereClause(pltQueryBuilder, element, tableCode);

		// A fresh builder is used so that the parentheses surround everything collected in
		// pltQueryBuilder. When nothing was collected, it stays empty.
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);

		if (pltQueryBuilder.hasQueryAdded()) {
			queryBuilder
					.appendOpenParenthesis()
					.appendQueryBuilder(pltQueryBuilder)
					.appendCloseParenthesis();
		}

		return queryBuilder;
	}

	/**
	 * Gets where clause for the Intersect element; its conditions are joined with OR.
	 * Parameterized sql.
	 * @param element xml element
	 * @param tableCode table code for the object
	 *
	 * @return where clause
	 */
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {

		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Item_Node_Defn_Key",
				"ItemNodeDefnKey", element, "OR",
				"ITEM_NODE_DEFN_KEY", false, "null", false, notFirst,
				false, null, false, true);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Item_Id",
				"ItemID", element, "OR",
				"ITEM_ID", false, "null", false, notFirst,
				false, null, false, true);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Uom",
				"UnitOfMeasure", element, "OR",
				"UOM", false, "null", false, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Organization_Code",
				"OrganizationCode", element, "OR",
				"ORGANIZATION_CODE", false, "null", false, notFirst,
				false, null, false, true);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Node",
				"Node", element, "OR",
				"NODE", false, "null", false, notFirst,
				false, null, false, true);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Velocity_Code",
				"VelocityCode", element, "OR",
				"VELOCITY_CODE", false, "null", false, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Operational_Config_Complete",
				"OperationalConfigurationComplete", element, "OR",
				"OPERATIONAL_CONFIG_COMPLETE", false, "null", false,
				notFirst, false, null, false, true);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Storage_Type",
				"StorageType", element, "OR",
				"STORAGE_TYPE", false, "null", false, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Picking_Type",
				"PickingType", element, "OR",
				"PICKING_TYPE", false, "null", false, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder,
				"Lockid",
				"Lockid", element, "OR",
				"LOCKID", false, "null", false, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForDates(true, 
				"YTimestamp", tableCode, pltQueryBuilder,
				"Createts", element, "OR",
				"CREATETS", false, false, notFirst);

		notFirst = addWhereClauseForDates(true, 
				"YTimestamp", tableCode, pltQueryBuilder,
				"Modifyts", element, "OR",
				"MODIFYTS", false, false, notFirst);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Createuserid",
				"Createuserid", element, "OR",
				"CREATEUSERID", false, "null", false, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Modifyuserid",
				"Modifyuserid", element, "OR",
				"MODIFYUSERID", false, "null", false, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Createprogid",
				"Createprogid", element, "OR",
				"CREATEPROGID", false, "null", false, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder,
				"Modifyprogid",
				"Modifyprogid", element, "OR",
				"MODIFYPROGID", false, "null", false, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForNonDateDT("Double", tableCode, pltQueryBuilder,
				"Onhand_Safety_Factor_Qty",
				"OnhandSafetyFactorQuantity", element, "OR",
				"ONHAND_SAFETY_FACTOR_QTY", false, "null", true, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForNonDateDT("Double", tableCode, pltQueryBuilder,
				"Onhand_Safety_Factor_Pct",
				"OnhandSafetyFactorPercentage", element, "OR",
				"ONHAND_SAFETY_FACTOR_PCT", false, "null", true, notFirst,
				false, null, false, false);

		notFirst = addWhereClauseForNonDateDT("Double", tableCode, pltQueryBuilder,
				"Future_Safety_Factor_Pct",
				"FutureSafetyFactorPercentage", element, "OR",
				"FUTURE_SAFETY_FACTOR_PCT", false, "null", true, notFirst,
				false, null, false, false);

		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);

		if (pltQueryBuilder.hasQueryAdded()) {
			queryBuilder
					.appendOpenParenthesis()
					.appendQueryBuilder(pltQueryBuilder)
					.appendCloseParenthesis();
		}

		return queryBuilder;
	}

	/**
	 * Gets extended where clause based on the passed element and table code.
	 * Parameterized sql.
	 * @param element xml specifying the table name.
	 * @param tableCode
	 *            table code to be prefixed to the column
	 * @return where clause
	 */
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

	/**
	 * Gets extended where clause for the Intersect element. This entity has
	 * no extended columns, so the clause is always empty.
	 * Parameterized sql.
	 * @param element
	 *            xml element
	 * @param tableCode
	 *            table code for the object
	 *
	 * @return where clause
	 */
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {

		// This builder never has a query added, so callers skip it.
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;

		return pltQueryBuilder;
	}
	
	public String getOrgColumnName() {
		return "ORGANIZATION_CODE";
	}

	public String getOrgColumnXMLName() {
		return "OrganizationCode";
	}

	public String getNodeColumnName() {
		return "SHIP_NODE";
	}

	/**
	 * Checks whether both the calling organization and the OrganizationCode
	 * attributes exist on the input xml.
	 * @param element input xml
	 * @return true if both attributes are present
	 */
	public final boolean hasBothOrgColumnAndCallingOrg(YFCElement element) {
		// Both OrganizationCode and CallingOrganizationCode must be present.
		return (element.hasAttribute(getOrgColumnXMLName()) && element
				.hasAttribute("CallingOrganizationCode"));
	}  

	/**
	 * Builds the entity node for the main table. If the CallingOrganizationCode
	 * or CallingNodeKey attribute is specified in the input xml (and not together
	 * with OrganizationCode), the calling organization where clause is added to
	 * the where clause of the element.
	 * @param ctx DBContext to be used to query the database for callingOrganization details
	 * @param element xml specifying DBObject attribute values
	 * @param useQryBldr <code>true</code> to build a parameterized query
	 * @return entity node for the main table
	 */
	protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {

		YFCQueryBuilder.EntityNode retVal = null;

		if (useQryBldr) {
			PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);

			pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));

			// The calling organization filter applies only when OrganizationCode and
			// CallingOrganizationCode are not both present, and at least one calling attribute
			// exists. A null ctx skips it.
			if (ctx != null && !hasBothOrgColumnAndCallingOrg(element) && 
					(element.hasAttribute("CallingOrganizationCode") || element.hasAttribute("CallingNodeKey"))) {

				// These attributes are written onto the caller's element and stay there after the
				// call.
				element.setAttribute("TableName", getTableName());
				element.setAttribute("OrgColumnName" , getOrgColumnName());
				element.setAttribute("NodeColumnName" , getNodeColumnName());
				PLTQueryBuilder callingOrgQryBlrd = getConfigManagerInstance().getCallingOrgWhereClausePS(ctx, element);

				if (!isVoid(callingOrgQryBlrd) && callingOrgQryBlrd.hasQueryAdded()) {
					// AND is added only when earlier conditions exist. The calling organization
					// clause is always put in its own parentheses.
					if (pltQueryBuilder.hasQueryAdded()) {
						pltQueryBuilder.appendAND();
					}
					pltQueryBuilder.appendOpenParenthesis()
						.appendQueryBuilder(callingOrgQryBlrd)
						.appendCloseParenthesis();
				}
			}
			// The table name followed by the table code forms the FROM entry with its alias. Both
			// are YFS_ITEM_NODE_DEFN here.
			retVal =  new YFCQueryBuilder.EntityNode(getTableName() + "  "
					+ getTableCode(), pltQueryBuilder, null);			
		} else {

			StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));

			if (ctx != null && !hasBothOrgColumnAndCallingOrg(element) && 
					(element.hasAttribute("CallingOrganizationCode") || element.hasAttribute("CallingNodeKey"))) {
	
				element.setAttribute("TableName", getTableName());
				element.setAttribute("OrgColumnName" , getOrgColumnName());
				element.setAttribute("NodeColumnName" , getNodeColumnName());
	
				String sCallingWhere = getConfigManagerInstance().getCallingOrgWhereClause(ctx, element);
				if (!isVoid(sCallingWhere)) {
					if (sWhereClause.length()>0) {
						sWhereClause.append(" AND ");
					}
					sWhereClause.append("(").append(sCallingWhere).append(")");
				}
			}
			retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  "
					+ getTableCode(), sWhereClause.toString(), null);
		}
		
		retVal.setContext(ctx);
		retVal.setTableName(getTableName());

		return retVal;
	}

	public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {

		YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);

		YFCElement ItemElement = element.getChildElement("Item");
		
		YFCQueryBuilder.EntityNode ItemNode;
		
		if (ItemElement != null) {
			ItemNode = YFS_ItemDBHome.getInstance().getWhereClauseNode(ctx, ItemElement, useQryBldr);
			// The item join uses three columns. The parent columns and child XML attributes are
			// listed in the same order as the relationship.
			ItemNode
						.setRelationShip("YFS_ITEM_NODE_DEFN.ORGANIZATION_CODE=YFS_ITEM.ORGANIZATION_CODE  AND  YFS_ITEM_NODE_DEFN.ITEM_ID=YFS_ITEM.ITEM_ID  AND  YFS_ITEM_NODE_DEFN.UOM=YFS_ITEM.UOM");
			ItemNode.setParentColumns("ORGANIZATION_CODE,ITEM_ID,UOM");
			ItemNode
					.setChildXMLAttrs("OrganizationCode,ItemID,UnitOfMeasure");
			ItemNode.setDBHome(YFS_ItemDBHome
					.getInstance());
			retVal.addChild(ItemNode);
		}

		YFCElement ShipNodeElement = element.getChildElement("ShipNode");
		
		YFCQueryBuilder.EntityNode ShipNodeNode;
		
		if (ShipNodeElement != null) {
			ShipNodeNode = YFS_Ship_NodeDBHome.getInstance().getWhereClauseNode(ctx, ShipNodeElement, useQryBldr);
			// The node of this table joins to SHIP_NODE of the ship node table.
			ShipNodeNode.setRelationShip("YFS_ITEM_NODE_DEFN.NODE=YFS_SHIP_NODE.SHIP_NODE");
			ShipNodeNode.setParentColumns("NODE");
			ShipNodeNode.setChildXMLAttrs("ShipNode");
			ShipNodeNode.setDBHome(YFS_Ship_NodeDBHome.getInstance());
			retVal.addChild(ShipNodeNode);
		}

		return retVal;
	}

	/**
	 * Select a YFS_Item_Node_Defn using the primary key.
	 * The row is not locked.
	 * 
	 * @param ctx DBContext to select the YFS_Item_Node_Defn
	 * @param item_Node_Defn_Key the primary key
	 */
	public YFS_Item_Node_Defn selectWithPK(YFCDBContext ctx, 
			String item_Node_Defn_Key)
			throws YFCDBException {
		return selectWithPK(ctx, item_Node_Defn_Key, false, false, null);
	}

	/**
	 * Select a YFS_Item_Node_Defn using the primary key and lock the row.
	 * The method does not wait for lock
	 * 
	 * @param ctx DBContext to select the YFS_Item_Node_Defn
	 * @param item_Node_Defn_Key the primary key
	 */
	public YFS_Item_Node_Defn selectWithPKForUpd(YFCDBContext ctx,
			String item_Node_Defn_Key) throws YFCDBException {
		return selectWithPK(ctx, item_Node_Defn_Key, true, false, null);
	}

	/**
	 * Select a YFS_Item_Node_Defn using the primary key and lock the row.
	 * The method waits for lock
	 * 
	 * @param ctx DBContext to select the YFS_Item_Node_Defn
	 * @param item_Node_Defn_Key the primary key
	 */
	public YFS_Item_Node_Defn selectWithPKForUpdWait(YFCDBContext ctx,
			String item_Node_Defn_Key) throws YFCDBException {
		return selectWithPK(ctx, item_Node_Defn_Key, true, true, null);
	}

	/**
	 * Select a YFS_Item_Node_Defn using the primary key.
	 * The row is not locked.
	 * 
	 * @param ctx DBContext to select the YFS_Item_Node_Defn
	 * @param item_Node_Defn_Key the primary key
	 * @param columns Columns to select
	 */
	public YFS_Item_Node_Defn selectWithPK(YFCDBContext ctx,
			String item_Node_Defn_Key, Set columns) throws YFCDBException {
		return selectWithPK(ctx, item_Node_Defn_Key, false, false, columns);
	}

	/**
	 * Select a YFS_Item_Node_Defn using the primary key and lock the row.
	 * The method does not wait for lock
	 * 
	 * @param ctx DBContext to select the YFS_Item_Node_Defn
	 * @param item_Node_Defn_Key the primary key
	 * @param columns Columns to select
	 */
	public YFS_Item_Node_Defn selectWithPKForUpd(YFCDBContext ctx,
			String item_Node_Defn_Key, Set columns) throws YFCDBException {
		return selectWithPK(ctx, item_Node_Defn_Key, true, false, columns);
	}

	/**
	 * Select a YFS_Item_Node_Defn using the primary key and lock the row.
	 * The method waits for lock
	 * 
	 * @param ctx DBContext to select the YFS_Item_Node_Defn
	 * @param item_Node_Defn_Key the primary key
	 * @param columns Columns to select
	 */
	public YFS_Item_Node_Defn selectWithPKForUpdWait(YFCDBContext ctx,
			String item_Node_Defn_Key, Set columns) throws YFCDBException {
		return selectWithPK(ctx, item_Node_Defn_Key, true, true, columns);
	}

	/**
	 * Select a YFS_Item_Node_Defn using the primary key.
	 * 
	 * @param ctx DBContext to select the YFS_Item_Node_Defn
	 * @param item_Node_Defn_Key the primary key
	 * @param forUpd <code>true</code> implies the row is to be locked after  the selection
	 * @param wait <code>true</code> implies select should wait  the lock
	 * @param columns Columns to select
	 */
	private YFS_Item_Node_Defn selectWithPK(YFCDBContext ctx, 
			String item_Node_Defn_Key, boolean forUpd,
			boolean wait, Set columns) throws YFCDBException {

		StringBuffer sbuf = new StringBuffer();
		Object[] arr = new Object[1];
		sbuf.append(" WHERE (");
		// The primary key is bound as a parameter through fixKeyAttribute, not placed in the SQL
		// text.
		sbuf.append(getTableCode()).append(".ITEM_NODE_DEFN_KEY = ?");
		arr[0] = new YFCAttrType("ItemNodeDefnKey", fixKeyAttribute(
						item_Node_Defn_Key), "String");
		sbuf.append(")");
		String whereClause = sbuf.toString();
		return (YFS_Item_Node_Defn) selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait, columns, arr);
	}

	/**
	 * Select a YFS_Item_Node_Defn using a XML.
	 * The XML contains either the primary key or the unique key values of
	 * the YFS_Item_Node_Defn as attributes. The SelectMethod attribute decides
	 * about locking: NONE or absent does not lock, NO_WAIT locks without waiting,
	 * WAIT locks and waits.
	 * 
	 * @param ctx DBContext to select the YFS_Item_Node_Defn
	 * @param element XML containing the key values as attributes.
	 * @return the selected object, or null if the XML has no key values
	 */
	public YFS_Item_Node_Defn selectWithKey(YFCDBContext ctx, YFCElement element) {

		String whereClause = null;
		Object[] arr = null;

		// The primary key wins over the unique key when both are present.
		if (!isVoid(element.getAttribute("ItemNodeDefnKey"))) {
			whereClause = " WHERE (" + getTableCode() + ".ITEM_NODE_DEFN_KEY = ?)";
			int count = 1;
			arr = new Object[count];
			count = 0;
			arr[count++] = new YFCAttrType("ItemNodeDefnKey", fixKeyAttribute(element.getAttribute("ItemNodeDefnKey")),
				"String");
		} else if (!isVoid(element.getAttribute("OrganizationCode")) || !isVoid(element.getAttribute("Node")) || 
			!isVoid(element.getAttribute("ItemID")) || !isVoid(element.getAttribute("UnitOfMeasure"))) {
			// Any one of the four unique key attributes selects this branch, but all four are
			// always bound. Absent ones are passed through fixKeyAttribute as they come.
			whereClause = " WHERE (" + getTableCode() + ".ORGANIZATION_CODE = ? AND " + getTableCode() + ".NODE = ? AND " +
				getTableCode() + ".ITEM_ID = ? AND " + getTableCode() + ".UOM = ?)";
			int count = 4;
			arr = new Object[count];
			count = 0;
			arr[count++] = new YFCAttrType("OrganizationCode", fixKeyAttribute(element.getAttribute("OrganizationCode")),
				"String");
			arr[count++] = new YFCAttrType("Node", fixKeyAttribute(element.getAttribute("Node")),
				"String");
			arr[count++] = new YFCAttrType("ItemID", fixKeyAttribute(element.getAttribute("ItemID")),
				"String");
			arr[count++] = new YFCAttrType("UnitOfMeasure", fixKeyAttribute(element.getAttribute("UnitOfMeasure")),
				"String");
		}

		// Without a primary key or any unique key attribute, nothing is queried and null is
		// returned.
		if (whereClause == null)
			return null;

		String selectMethod = element.getAttribute("SelectMethod");

		// An absent SelectMethod or NONE reads without a lock, NO_WAIT locks without blocking, and
		// WAIT blocks for the lock. Any other value throws YCP0450.
		if ((selectMethod == null) || "NONE".equals(selectMethod)) {
			return (YFS_Item_Node_Defn) selectEntityWithWhereClausePS(ctx, whereClause,
					false, false, null, arr);
		} else if ("NO_WAIT".equals(selectMethod)) {
			return (YFS_Item_Node_Defn) selectEntityWithWhereClausePS(ctx, whereClause,
					true, false, null, arr);
		} else if ("WAIT".equals(selectMethod)) {
			return (YFS_Item_Node_Defn) selectEntityWithWhereClausePS(ctx, whereClause,
					true, true, null, arr);
		} else 
			throw new YFCException("YCP0450");

	}

	public void insert(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		insert(ctx, (YFS_Item_Node_DefnBase) aDBObject);
	}

	/**
	 * Inserts the object into the database, generating the key if it is not set.
	 * @param ctx DBContext to be used for insert
	 * @param aDBObject YFS_Item_Node_Defn object to be inserted into the database
	 */
	public void insert(YFCDBContext ctx, YFS_Item_Node_DefnBase aDBObject)
			throws YFCDBException {
		processKeyForInsert(ctx, aDBObject);

		// A context that is already set on the object is kept. ctx is used only when there is
		// none.
		if (aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}

		// Hangoffs are processed before the row is written. The key must already be set at this
		// point by processKeyForInsert.
		updateHangoffRecursive(ctx, aDBObject);

		aDBObject.insertNoKeyGen();
	}

	/**
	 * The method processes the key generation for the insert.
	 * @param ctx DBContext to be used for insert
	 * @param aDBObject YFS_Item_Node_Defn object to be inserted into the database
	 */
	private void processKeyForInsert(YFCDBContext ctx, YFS_Item_Node_DefnBase aDBObject) {

		// A key is generated only when none is set. Create and modify timestamps are stamped only
		// in that case, so a caller-supplied key keeps any timestamps the caller set.
		if (isVoid(aDBObject.getItem_Node_Defn_Key())) {
			aDBObject.setItem_Node_Defn_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}

	}

	protected void setDefaults(YFCDBContext ctx, YFS_Item_Node_DefnBase obj) {
		// Null strings become a single space, and the configuration-complete flag becomes "N".
		// Only nulls are replaced, never values that are already set.
		if( obj.item_Node_Defn_Key == null)
			obj.item_Node_Defn_Key = " ";
		if( obj.item_Id == null)
			obj.item_Id = " ";
		if( obj.uom == null)
			obj.uom = " ";
		if( obj.organization_Code == null)
			obj.organization_Code = " ";
		if( obj.node == null)
			obj.node = " ";
		if( obj.velocity_Code == null)
			obj.velocity_Code = " ";
		if( obj.operational_Config_Complete == null)
			obj.operational_Config_Complete = "N";
		if( obj.storage_Type == null)
			obj.storage_Type = " ";
		if( obj.picking_Type == null)
			obj.picking_Type = " ";
		if( obj.lockid == 0L)
			obj.lockid = 0L;
		// Timestamps that are still null take the database date of ctx.
		if( obj.createts == null)
			obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if( obj.modifyts == null)
			obj.modifyts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if( obj.createuserid == null)
			obj.createuserid = " ";
		if( obj.modifyuserid == null)
			obj.modifyuserid = " ";
		if( obj.createprogid == null)
			obj.createprogid = " ";
		if( obj.modifyprogid == null)
			obj.modifyprogid = " ";
		if( obj.onhand_Safety_Factor_Qty == null)
			obj.onhand_Safety_Factor_Qty = null;
		if( obj.onhand_Safety_Factor_Pct == null)
			obj.onhand_Safety_Factor_Pct = null;
		if( obj.future_Safety_Factor_Pct == null)
			obj.future_Safety_Factor_Pct = null;
	}

	/**
	 * Inserts the object into the database using its current key; no key is generated.
	 * @param ctx DBContext to be used for insert
	 * @param aDBObject YFS_Item_Node_Defn object to be inserted into the database
	 */
	public void insertNoKeyGen(YFCDBContext ctx, 
			YFS_Item_Node_DefnBase aDBObject) throws YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}

		preInsert(ctx, aDBObject);

		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YFS_Item_Node_DefnDBHome.BEFORE_DB_INSERT", aDBObject);
		}

		String insertStmt = getInsertPreparedStatementString();

		startTimer("YFS_Item_Node_DefnDBHome.insert");
		// The log text is built before the statement runs. If it came back null, it is built again
		// in the catch block with the second argument true, so the exception always carries a
		// statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;

		try {
			pstmt = prepareCall(ctx, insertStmt);
			setValuesOnInsertPreparedStatement(pstmt, aDBObject);
			// An insert must affect exactly one row. Any other count raises YFC0011 with the
			// statement text.
			if (pstmt.executeUpdate() == 1) {
				resetFlagsPostInsert(aDBObject);
			} else {
				YFCException yex = new YFCException("YFC0011");
				yex.setAttribute("ErrorRelatedMoreInfo",
						"The Statement that was being executed is [" + insertStmt + "]");
				throw yex;
			}

			postInsert(ctx, aDBObject);
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),
					getTableCode());
			if (sqlLog == null) {
				sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
			}
			dbex.setSqlStatement(sqlLog);
			throw dbex;
		} finally {
			endTimer("YFS_Item_Node_DefnDBHome.insert", insertStmt);
			closeStatement(pstmt);
		}

		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YFS_Item_Node_DefnDBHome.AFTER_DB_INSERT", aDBObject);
		}

	}

	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		YFS_Item_Node_DefnBase aDBObject = (YFS_Item_Node_DefnBase) entity;
		StringBuffer istmt = new StringBuffer(
				"PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName())
				.append("(ITEM_NODE_DEFN_KEY,ITEM_ID,UOM,ORGANIZATION_CODE,NODE,VELOCITY_CODE,OPERATIONAL_CONFIG_COMPLETE,STORAGE_TYPE,PICKING_TYPE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,ONHAND_SAFETY_FACTOR_QTY,ONHAND_SAFETY_FACTOR_PCT,FUTURE_SAFETY_FACTOR_PCT) values");
		istmt.append(" ( ");

		istmt.append("'").append(fixDBStringForPS(aDBObject.item_Node_Defn_Key)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Id)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.uom)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.organization_Code)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.node)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.velocity_Code)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.operational_Config_Complete)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.storage_Type)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.picking_Type)).append("'");
		istmt.append(",").append(aDBObject.lockid);
		istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.createts) ? YTimestamp.getNullTimestamp().getString() : aDBObject.createts.getString()).append("'");
		istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.modifyts) ? YTimestamp.getNullTimestamp().getString() : aDBObject.modifyts.getString()).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
		istmt.append(",").append(aDBObject.onhand_Safety_Factor_Qty == null ? "NULL" : (Object) aDBObject.onhand_Safety_Factor_Qty);
		istmt.append(",").append(aDBObject.onhand_Safety_Factor_Pct == null ? "NULL" : (Object) aDBObject.onhand_Safety_Factor_Pct);
		istmt.append(",").append(aDBObject.future_Safety_Factor_Pct == null ? "NULL" : (Object) aDBObject.future_Safety_Factor_Pct);
		istmt.append("  ) ");

		return istmt.toString();
	}

	protected String getInsertPreparedStatementString() {
		String insertStmt = "INSERT  " + getSQLComment() + "  INTO "
				+ getTableName()
				+ "(ITEM_NODE_DEFN_KEY,ITEM_ID,UOM,ORGANIZATION_CODE,NODE,VELOCITY_CODE,OPERATIONAL_CONFIG_COMPLETE,STORAGE_TYPE,PICKING_TYPE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,ONHAND_SAFETY_FACTOR_QTY,ONHAND_SAFETY_FACTOR_PCT,FUTURE_SAFETY_FACTOR_PCT) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(
			YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

	private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, 
			YFS_Item_Node_DefnBase aDBObject) {

		// Flag bits match the loadedFlags positions used when reading rows: 12 create user, 13
		// modify user, 14 create program, 15 modify program. A value kept from the object must be
		// both flagged and non-void.
		if (!aDBObject.flags.get(13) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
		aDBObject.setModifyuserid(ctx.getUserID());
		}

		if (!aDBObject.flags.get(12) || YFCCommon.isVoid(aDBObject.createuserid)) {
		aDBObject.setCreateuserid(ctx.getUserID());
		}

		if (!aDBObject.flags.get(15) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
		aDBObject.setModifyprogid(ctx.getProgID());
		}

		if (!aDBObject.flags.get(14) || YFCCommon.isVoid(aDBObject.createprogid)) {
		aDBObject.setCreateprogid(ctx.getProgID());
		}

		// Every insert starts the row at lock id 0, whatever the object held.
		aDBObject.setLockid(0);
	}

	private void preInsert(YFCDBContext ctx, 
			YFS_Item_Node_DefnBase aDBObject) {

		// Housekeeping fields are filled before setDefaults. Otherwise the blank defaults would
		// make the user and program ids look already set. The isVoid checks still replace blanks.
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);

		setDefaults(ctx, aDBObject);
		setStringDefaults(aDBObject);
		setNumberDefaults(aDBObject);

	}

	protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
		YFS_Item_Node_DefnBase aDBObject = (YFS_Item_Node_DefnBase) entity;
		processKeyForInsert(ctx, aDBObject);

		preInsert(ctx, aDBObject);
	}

	protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, 
		YFCEntity entity) throws SQLException {

		YFS_Item_Node_DefnBase aDBObject = (YFS_Item_Node_DefnBase) entity;
		pstmt.setString(1, fixDBStringForPS(aDBObject.item_Node_Defn_Key, false));
		pstmt.setString(2, fixDBStringForPS(aDBObject.item_Id, false));
		pstmt.setString(3, fixDBStringForPS(aDBObject.uom, false));
		pstmt.setString(4, fixDBStringForPS(aDBObject.organization_Code, false));
		pstmt.setString(5, fixDBStringForPS(aDBObject.node, false));
		pstmt.setString(6, fixDBStringForPS(aDBObject.velocity_Code, false));
		pstmt.setString(7, fixDBStringForPS(aDBObject.operational_Config_Complete, false));
		pstmt.setString(8, fixDBStringForPS(aDBObject.storage_Type, false));
		pstmt.setString(9, fixDBStringForPS(aDBObject.picking_Type, false));
		pstmt.setLong(10, aDBObject.lockid);
		// A void timestamp is written as the null timestamp rather than SQL NULL.
		if (YFCCommon.isVoid(aDBObject.createts)) {
			pstmt.setTimestamp(11, new Timestamp(YTimestamp
					.getNullTimestamp().getTime()));
		} else {
			pstmt.setTimestamp(11, new Timestamp(aDBObject.createts
					.getTime()));
		}

		if (YFCCommon.isVoid(aDBObject.modifyts)) {
			pstmt.setTimestamp(12, new Timestamp(YTimestamp
					.getNullTimestamp().getTime()));
		} else {
			pstmt.setTimestamp(12, new Timestamp(aDBObject.modifyts
					.getTime()));
		}

		pstmt.setString(13, fixDBStringForPS(aDBObject.createuserid, false));
		pstmt.setString(14, fixDBStringForPS(aDBObject.modifyuserid, false));
		pstmt.setString(15, fixDBStringForPS(aDBObject.createprogid, false));
		pstmt.setString(16, fixDBStringForPS(aDBObject.modifyprogid, false));
		if (aDBObject.onhand_Safety_Factor_Qty == null) {
			// A null Double is written as SQL NULL of type DECIMAL, which keeps it distinct from
			// 0.
			pstmt.setNull(17, Types.DECIMAL);
		} else {
			// The quantity is rounded to four decimal places, for example 1.23456 becomes 1.2346.
			// The two percentage columns are rounded to two places, for example 12.345 becomes
			// 12.35.
			pstmt.setDouble(17, YFCDoubleUtils.roundOff(aDBObject.onhand_Safety_Factor_Qty, 4));
		}

		if (aDBObject.onhand_Safety_Factor_Pct == null) {
			pstmt.setNull(18, Types.DECIMAL);
		} else {
			pstmt.setDouble(18, YFCDoubleUtils.roundOff(aDBObject.onhand_Safety_Factor_Pct, 2));
		}

		if (aDBObject.future_Safety_Factor_Pct == null) {
			pstmt.setNull(19, Types.DECIMAL);
		} else {
			pstmt.setDouble(19, YFCDoubleUtils.roundOff(aDBObject.future_Safety_Factor_Pct, 2));
		}

	}

	protected void setDBDates(YFCDBContext ctx, 
			YFS_Item_Node_DefnBase obj) {
		// Only null timestamps are filled. Existing ones, including void ones, are kept.
		if (obj.createts == null) {
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}

		if (obj.modifyts == null) {
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}

	}

	protected void setStringDefaults(YFS_Item_Node_DefnBase obj) {
		if( obj.item_Node_Defn_Key == null)
			obj.item_Node_Defn_Key = " ";
		if( obj.item_Id == null)
			obj.item_Id = " ";
		if( obj.uom == null)
			obj.uom = " ";
		if( obj.organization_Code == null)
			obj.organization_Code = " ";
		if( obj.node == null)
			obj.node = " ";
		if( obj.velocity_Code == null)
			obj.velocity_Code = " ";
		if( obj.operational_Config_Complete == null)
			obj.operational_Config_Complete = "N";
		if( obj.storage_Type == null)
			obj.storage_Type = " ";
		if( obj.picking_Type == null)
			obj.picking_Type = " ";
		if( obj.createuserid == null)
			obj.createuserid = " ";
		if( obj.modifyuserid == null)
			obj.modifyuserid = " ";
		if( obj.createprogid == null)
			obj.createprogid = " ";
		if( obj.modifyprogid == null)
			obj.modifyprogid = " ";
	}

	/**
	 * No number column needs a non-null default.
	 */
	protected void setNumberDefaults(YFS_Item_Node_DefnBase obj) {
	}

	/**
	 * This method updates the related item and ship node objects first, copies
	 * their keys onto the object, and then inserts or updates the object.
	 * 
	 * @param ctx DBContext to be used for insert
	 * @param obj YFS_Item_Node_Defn object to be inserted
	 */
	public void updateRecursive(YFCDBContext ctx, YFS_Item_Node_DefnBase obj)
			throws YFCDBException {

		// This guards against re-entry. A cycle through item or ship node back to this object
		// returns at once instead of recursing.
		if ((obj.updateInProgress || obj.updateHangoffInProgress))
			return;

		try {
			obj.updateInProgress = true;

			// The related item is saved first, and its key values are copied onto this object so
			// that the row refers to the stored item.
			if (obj.item != null) {
				obj.item.updateRecursive();
				obj.setOrganization_Code(obj.item.getOrganization_Code());
				obj.setItem_Id(obj.item.getItem_Id());
				obj.setUom(obj.item.getUom());
			}

			if (obj.shipNode != null) {
				obj.shipNode.updateRecursive();
				obj.setNode(obj.shipNode.getShip_Node());
			}

			// New records are inserted with ctx. Existing ones keep their own context if they have
			// one.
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
			// The flag is always reset, so an exception does not leave the object blocked from
			// later updates.
			obj.updateInProgress = false;
		}
	}

	/**
	 * Updates the object in the database, checking and incrementing its lock id.
	 * @param ctx DBContext to be used for update
	 * @param aDBObject YFS_Item_Node_Defn object to be updated
	 */
	final void basicUpdate(YFCDBContext ctx, 
			YFS_Item_Node_DefnBase aDBObject) throws YFCDBException {
		// A null newLockid means the next lock id is derived from the object's current one.
		update(ctx, aDBObject, null);
	}

	/**
	 * Updates the object without the lock id check.
	 * @param ctx DBContext to be used for update
	 * @param aDBObject YFS_Item_Node_Defn object to be updated
	 */
	public void updateNoCheck(YFCDBContext ctx, 
			YFS_Item_Node_DefnBase aDBObject) throws YFCDBException {
		// Null or unchanged objects are ignored without touching the database.
		if (aDBObject == null || !aDBObject.hasChanged()) {
			return;
		}

		// Setting -1 turns off the lock id check in update. It also changes the object, so
		// hasChanged was tested before it.
		aDBObject.setLockid(-1);
		update(ctx, aDBObject, null);

	}

	/**
	 * Updates the object using the lock id it had before the change for the
	 * check and the lock id set on the object as the new value.
	 * @param ctx DBContext to be used for update
	 * @param aDBObject YFS_Item_Node_Defn object to be updated
	 */
	public void updateWithLockid(YFCDBContext ctx,
			YFS_Item_Node_DefnBase aDBObject) throws YFCDBException {

		if (aDBObject == null || !aDBObject.hasChanged()) {
			return;
		}

		// The lock id held before the caller changed it is used for the WHERE check. The caller's
		// current value becomes the new stored lock id.
		Long oldLockid = (Long) aDBObject.getOldValue("Lockid");
		Long newLockid = aDBObject.getLockid();

		// If no earlier value was recorded, the check is turned off with -1 and the caller's value
		// is still written.
		if (oldLockid == null) {
			aDBObject.setLockid(-1);
		} else {
			aDBObject.setLockid(oldLockid);
		}

		update(ctx, aDBObject, newLockid);

	}

	public void update(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		update(ctx, (YFS_Item_Node_DefnBase) aDBObject);
	}

	/**
	 * Updates the object in the database, setting its DB context if missing.
	 * @param ctx DBContext to be used for update
	 * @param aDBObject YFS_Item_Node_Defn object to be updated
	 */
	public void update(YFCDBContext ctx, YFS_Item_Node_DefnBase aDBObject)
			throws YFCDBException {

		if (aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}

		basicUpdate(ctx, aDBObject);
	}
	/**
	 * Updates the changed columns of the object in the database.
	 * @param ctx DBContext to be used for update
	 * @param aDBObject YFS_Item_Node_Defn object to be updated
	 * @param newLockid lock id to store, or null to use the next lock id
	 */
	final void update(YFCDBContext ctx,
			YFS_Item_Node_DefnBase aDBObject, Long newLockid) throws YFCDBException {

		if (suppressHistory(ctx, "update")) {
			throw new YFCException("YCP0441");
		}
		// Hangoffs are processed before the hasChanged test, so this runs even when the object
		// itself has no changes.
		updateHangoffRecursive(ctx, aDBObject);
		if (aDBObject == null || !aDBObject.hasChanged()) {
			return;
		}

		// Modify user, program and timestamp are stamped only once the object is known to have
		// changed, so an unchanged object is not touched.
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));


		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YFS_Item_Node_DefnDBHome.BEFORE_DB_UPDATE", aDBObject);
		}

		// A lock id of -1 turns off the optimistic lock check. updateNoCheck and updateWithLockid
		// use this to skip the LOCKID condition in the WHERE clause.
		boolean lockidCheck = (aDBObject.getLockid() != -1);
		StringBuffer updclause = new StringBuffer();
		StringBuffer updclauseLog = new StringBuffer();

		getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);

		// This removes the leading comma of the first SET item. The clause is never empty, because
		// LOCKID is always appended.
		updclause.deleteCharAt(0);
		updclause.insert(0, "update " + getSQLComment() + " " + getTableName()
				+ "  set ");
		updclause.append(" WHERE ");

		updclauseLog.deleteCharAt(0);
		updclauseLog.insert(0, "update " + getSQLComment() + " " + getTableName()
				+ "  set ");
		updclauseLog.append(" WHERE ");

		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");

			updclauseLog.append(" LOCKID = ? ");
			updclauseLog.append(" AND ");
		}
		updclause.append("ITEM_NODE_DEFN_KEY= ? ");
		updclauseLog.append("ITEM_NODE_DEFN_KEY= ? ");
		String updateLog = updclauseLog.toString();

		startTimer("YFS_Item_Node_DefnDBHome.update");
		sqlLog(updateLog);

		PreparedStatement pstmt = null;

		try {
			pstmt = prepareCall(ctx, updclause.toString());
			// Parameters must be bound in the same order, and under the same conditions, that
			// getPreparedStatementForUpdate used to place the placeholders. If either side changes
			// alone, values land in the wrong columns.
			int paramIndex = 1;
			if (aDBObject.flags.get(1) && aDBObject.item_Id != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.item_Id, false));
				paramIndex++;
			}

			if (aDBObject.flags.get(2) && aDBObject.uom != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.uom, false));
				paramIndex++;
			}

			if (aDBObject.flags.get(3) && aDBObject.organization_Code != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.organization_Code, false));
				paramIndex++;
			}

			if (aDBObject.flags.get(4) && aDBObject.node != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.node, false));
				paramIndex++;
			}

			if (aDBObject.flags.get(5) && aDBObject.velocity_Code != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.velocity_Code, false));
				paramIndex++;
			}

			if (aDBObject.flags.get(6) && aDBObject.operational_Config_Complete != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.operational_Config_Complete, false));
				paramIndex++;
			}

			if (aDBObject.flags.get(7) && aDBObject.storage_Type != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.storage_Type, false));
				paramIndex++;
			}

			if (aDBObject.flags.get(8) && aDBObject.picking_Type != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.picking_Type, false));
				paramIndex++;
			}

			// This recomputes the same value that getPreparedStatementForUpdate wrote into the log
			// as lockTmp. Both use newLockid when it is given, otherwise getNextLockId of the
			// current lock id.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid
					.longValue();
			pstmt.setLong(paramIndex, lock);
			paramIndex++;
			// Listeners are told of the new lock id before the statement runs. The field itself is
			// set only after exactly one row was updated.
			aDBObject.fireLockIdChange(lock);

			// The set clause holds MODIFYTS only when modifyts is non-null. A non-null but void
			// timestamp is stored as the null timestamp. A null one adds no placeholder, so
			// nothing is bound here.
			if (aDBObject.flags.get(11)) {
				if (YFCCommon.isVoid(aDBObject.modifyts)) {
					if (aDBObject.modifyts != null) {
						pstmt.setTimestamp(paramIndex,
								new Timestamp(YTimestamp.getNullTimestamp()
										.getTime()));
						paramIndex++;
					}
				} else {
					pstmt.setTimestamp(paramIndex, new Timestamp(
							aDBObject.modifyts.getTime()));
					paramIndex++;
				}
			}

			if (aDBObject.flags.get(13) && aDBObject.modifyuserid != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid, false));
				paramIndex++;
			}

			if (aDBObject.flags.get(15) && aDBObject.modifyprogid != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid, false));
				paramIndex++;
			}

			if (aDBObject.flags.get(16)) {
				if (aDBObject.onhand_Safety_Factor_Qty == null) {
					pstmt.setNull(paramIndex, Types.DECIMAL);
				} else {
					pstmt.setDouble(paramIndex, YFCDoubleUtils.roundOff(aDBObject.onhand_Safety_Factor_Qty, 4));
				}
				paramIndex++;
			}

			if (aDBObject.flags.get(17)) {
				if (aDBObject.onhand_Safety_Factor_Pct == null) {
					pstmt.setNull(paramIndex, Types.DECIMAL);
				} else {
					pstmt.setDouble(paramIndex, YFCDoubleUtils.roundOff(aDBObject.onhand_Safety_Factor_Pct, 2));
				}
				paramIndex++;
			}

			if (aDBObject.flags.get(18)) {
				if (aDBObject.future_Safety_Factor_Pct == null) {
					pstmt.setNull(paramIndex, Types.DECIMAL);
				} else {
					pstmt.setDouble(paramIndex, YFCDoubleUtils.roundOff(aDBObject.future_Safety_Factor_Pct, 2));
				}
				paramIndex++;
			}

			if (lockidCheck) {
				pstmt.setLong(paramIndex++, aDBObject.lockid);
			}

			setStringIntoPS(ctx, pstmt,paramIndex++, aDBObject.item_Node_Defn_Key, false, true);
			int euRetVal = pstmt.executeUpdate();

			// Anything other than exactly one row, such as a stale lock id or a removed key, is
			// reported as YFC0009 with the logged statement.
			if (euRetVal != 1) {
				YFCException yex = new YFCException("YFC0009");
				yex.setAttribute("ErrorRelatedMoreInfo",
						"The Statement that was being executed is [" + updateLog + "]");
				throw yex;
			}

			// Change flags are cleared and the in-memory lock id advanced only after the row count
			// check passed. A failed update leaves the object dirty with its old lock id.
			aDBObject.setFlags(false);
			aDBObject.lockid = lock;
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updateLog);
			throw dbex;
		} finally {
			endTimer("YFS_Item_Node_DefnDBHome.update", updateLog);

			closeStatement(pstmt);
		}

		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YFS_Item_Node_DefnDBHome.AFTER_DB_UPDATE", aDBObject);
		}
	}

	/**
	 * This method updates the object with the specified where clause. The method 
	 * does NOT return any error if no records are matched.
	 * The method returns the number of rows updated by that call. If nothing is
	 * matched 0 is returned.
	 *
	 * @param ctx DBContext to be used for updating
	 * @param aDBObject YFS_Item_Node_Defn object with attributes set. 
	 * @param pltQryBuilder where clause to retrieve YFS_Item_Node_Defn(s) to update
	 */
	public int updateWithWhere(YFCDBContext ctx,
			YFS_Item_Node_DefnBase aDBObject, PLTQueryBuilder pltQryBuilder)
			throws YFCDBException {
		return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
	}

	/**
	 * This method updates the object with the specified where clause. The method 
	 * does NOT return any error if no records are matched.
	 * The method returns the number of rows updated by that call. If nothing is
	 * matched 0 is returned.
	 *
	 * @param ctx DBContext to be used for updating
	 * @param aDBObject YFS_Item_Node_Defn object with attributes set. 
	 * @param pltQryBuilder where clause to retrieve YFS_Item_Node_Defn(s) to update
	 * @param forceLockid forces the user supplied LockId to be used
	 */
	public int updateWithWhere(YFCDBContext ctx, 
			YFS_Item_Node_DefnBase aDBObject,
			PLTQueryBuilder pltQryBuilder, boolean forceLockid)
			throws YFCDBException {

		if (suppressHistory(ctx, "updateWithWhere")) {
			throw new YFCException("YCP0441");
		}

		if (pltQryBuilder != null) {
			// The builder is cloned so that data security extensions working on it do not change
			// the caller's instance.
			pltQryBuilder = (PLTQueryBuilder) pltQryBuilder.clone();
		}

		updateHangoffRecursive(ctx, aDBObject);

		if (aDBObject == null || !aDBObject.hasChanged()) {
			return 0;
		}

		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere",
					pltQryBuilder);
		}

		boolean lockidCheck = (aDBObject.getLockid() != -1);
		StringBuffer updclause = new StringBuffer();
		List clobList = null;
		List blobList = null;
		int euRetVal = 0;


		if (aDBObject.flags.get(1) && aDBObject.item_Id != null) {
			updclause.append(",ITEM_ID = ");
			updclause.append('\'');
			// An empty string is written as a single space, matching the blank defaults that
			// setDefaults uses for these columns.
			if (aDBObject.item_Id.length() != 0) {
				updclause.append(fixDBString(aDBObject.item_Id, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(2) && aDBObject.uom != null) {
			updclause.append(",UOM = ");
			updclause.append('\'');
			if (aDBObject.uom.length() != 0) {
				updclause.append(fixDBString(aDBObject.uom, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(3) && aDBObject.organization_Code != null) {
			updclause.append(",ORGANIZATION_CODE = ");
			updclause.append('\'');
			if (aDBObject.organization_Code.length() != 0) {
				updclause.append(fixDBString(aDBObject.organization_Code, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(4) && aDBObject.node != null) {
			updclause.append(",NODE = ");
			updclause.append('\'');
			if (aDBObject.node.length() != 0) {
				updclause.append(fixDBString(aDBObject.node, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(5) && aDBObject.velocity_Code != null) {
			updclause.append(",VELOCITY_CODE = ");
			updclause.append('\'');
			if (aDBObject.velocity_Code.length() != 0) {
				updclause.append(fixDBString(aDBObject.velocity_Code, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(6) && aDBObject.operational_Config_Complete != null) {
			updclause.append(",OPERATIONAL_CONFIG_COMPLETE = ");
			updclause.append('\'');
			if (aDBObject.operational_Config_Complete.length() != 0) {
				updclause.append(fixDBString(aDBObject.operational_Config_Complete, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(7) && aDBObject.storage_Type != null) {
			updclause.append(",STORAGE_TYPE = ");
			updclause.append('\'');
			if (aDBObject.storage_Type.length() != 0) {
				updclause.append(fixDBString(aDBObject.storage_Type, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(8) && aDBObject.picking_Type != null) {
			updclause.append(",PICKING_TYPE = ");
			updclause.append('\'');
			if (aDBObject.picking_Type.length() != 0) {
				updclause.append(fixDBString(aDBObject.picking_Type, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (forceLockid) {
			if (aDBObject.flags.get(9)) {
				updclause.append(",LOCKID = ");
				updclause.append(aDBObject.lockid);
			}
		} else {
			// Without forceLockid, every matched row increments its own lock id in SQL. With
			// forceLockid, the lock id is set only if it was changed on the object, and every
			// matched row gets the same value.
			updclause.append(",LOCKID = LOCKID + 1");
		}

		if (aDBObject.flags.get(11) && aDBObject.modifyts != null) {
			updclause.append(",MODIFYTS = ");
			updclause.append(formatTimestamp(aDBObject.modifyts));
		}

		if (aDBObject.flags.get(13) && aDBObject.modifyuserid != null) {
			updclause.append(",MODIFYUSERID = ");
			updclause.append('\'');
			if (aDBObject.modifyuserid.length() != 0) {
				updclause.append(fixDBString(aDBObject.modifyuserid, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(15) && aDBObject.modifyprogid != null) {
			updclause.append(",MODIFYPROGID = ");
			updclause.append('\'');
			if (aDBObject.modifyprogid.length() != 0) {
				updclause.append(fixDBString(aDBObject.modifyprogid, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(16)) {
			updclause.append(",ONHAND_SAFETY_FACTOR_QTY = ");
			if (aDBObject.onhand_Safety_Factor_Qty == null) {
				updclause.append(" null "); 
			} else {
				updclause.append(YFCDoubleUtils.roundOff(aDBObject.onhand_Safety_Factor_Qty.doubleValue(), 4));
			}
		}

		if (aDBObject.flags.get(17)) {
			updclause.append(",ONHAND_SAFETY_FACTOR_PCT = ");
			if (aDBObject.onhand_Safety_Factor_Pct == null) {
				updclause.append(" null "); 
			} else {
				updclause.append(YFCDoubleUtils.roundOff(aDBObject.onhand_Safety_Factor_Pct.doubleValue(), 2));
			}
		}

		if (aDBObject.flags.get(18)) {
			updclause.append(",FUTURE_SAFETY_FACTOR_PCT = ");
			if (aDBObject.future_Safety_Factor_Pct == null) {
				updclause.append(" null "); 
			} else {
				updclause.append(YFCDoubleUtils.roundOff(aDBObject.future_Safety_Factor_Pct.doubleValue(), 2));
			}
		}

		// This drops the leading comma. LOCKID = LOCKID + 1 keeps the clause non-empty when
		// forceLockid is false.
		updclause.deleteCharAt(0);
		updclause.insert(0, "update "  + getSQLComment() + " " + getTableName()
				+ "  set ");

		// With a void builder no WHERE clause is added, so the statement applies to every row of
		// the table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			updclause.append(whereText(pltQryBuilder.getWhereClause()));
		}

		startTimer("YFS_Item_Node_DefnDBHome.update");
		sqlLog(updclause);

		PreparedStatement pstmt = null;

		try {

			pstmt = prepareCall(ctx, updclause.toString());

			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx, pstmt,
						pltQryBuilder.getColumnValues());
			}

			// The return value is the row count from the database. Zero matches is not treated as
			// an error.
			euRetVal = pstmt.executeUpdate();
			aDBObject.setFlags(false);
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updclause.toString());
			throw dbex;
		} finally {
			endTimer("YFS_Item_Node_DefnDBHome.update", updclause.toString());
			closeStatement(pstmt);
		}

		return euRetVal;

	}

	/**
	 * Deletes the object from the database without the lock id check and
	 * without the data security extension.
	 * @param ctx DBContext to be used for delete
	 * @param aDBObject YFS_Item_Node_Defn object to be deleted from the database
	 */
	public void deleteNoCheck(YFCDBContext ctx,
			YFS_Item_Node_DefnBase aDBObject) throws YFCDBException {
		// -1 removes the LOCKID condition from the delete. This changes the object passed in.
		aDBObject.setLockid(-1);

		delete(ctx, aDBObject, true);
	}

	public void delete(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		delete(ctx, (YFS_Item_Node_DefnBase) aDBObject);
	}

	/**
	 * Deletes the object from the database. Data security extensions are invoked, if enabled.
	 * @param ctx DBContext to be used for delete
	 * @param aDBObject YFS_Item_Node_Defn object to be deleted from the database
	 */
	public void delete(YFCDBContext ctx, YFS_Item_Node_DefnBase aDBObject) {
		if (aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}
		basicDelete(ctx, aDBObject);
	}

	/**
	 * Deletes the object from the database by its primary key, checking the
	 * lock id unless it is -1.
	 * @param ctx DBContext to be used for delete
	 * @param aDBObject YFS_Item_Node_Defn object to be deleted from the database
	 * @param bDeleteHangoff unused
	 */
	public void delete(YFCDBContext ctx,
			YFS_Item_Node_DefnBase aDBObject, boolean bDeleteHangoff) {

		StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");

		if (suppressHistory(ctx, "delete")) {
			throw new YFCException("YCP0442");
		}

		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YFS_Item_Node_DefnDBHome.BEFORE_DB_DELETE", aDBObject);
		}

		// A lock id of -1, set by deleteNoCheck, removes the LOCKID condition. Otherwise the row
		// is deleted only if its stored lock id still matches.
		boolean lockidCheck = (aDBObject.getLockid() != -1);

		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
		}

		deleteStmt.append("ITEM_NODE_DEFN_KEY= ? ");
		PreparedStatement stmt = null;

		try {
			startTimer("YFS_Item_Node_DefnDBHome.delete");
			sqlLog(deleteStmt);
			stmt = prepareCall(ctx, deleteStmt.toString());

			int parameterIndex = 1;

			if (lockidCheck) {
				stmt.setLong(parameterIndex++, aDBObject.getLockid());
			}

			setStringIntoPS(ctx, stmt,parameterIndex++, aDBObject.item_Node_Defn_Key, false, true);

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
			endTimer("YFS_Item_Node_DefnDBHome.delete", deleteStmt.toString());
			closeStatement(stmt);
		}

		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YFS_Item_Node_DefnDBHome.AFTER_DB_DELETE", aDBObject);
		}
	}

	/**
	 * Deletes objects that match the where clause passed.
	 *
	 * @param ctx context to use to perform the operation.
	 * @param pltQryBuilder pltQryBuilder to use to select Objects.
	 * @return number of deleted rows
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {

		if (pltQryBuilder != null) {
			pltQryBuilder = (PLTQueryBuilder) pltQryBuilder.clone();
		}

		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}

		StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());

		deleteStmt.append(" ");

		// As in updateWithWhere, a void builder leaves the DELETE without a WHERE clause, so it
		// affects the whole table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}

		// The history check happens after the statement text is built but before anything is
		// prepared or run.
		if (suppressHistory(ctx, "deleteWithWhere")) {
			throw new YFCException("YCP0442");
		}

		PreparedStatement pstmt = null;
		int euRetVal = 0;

		try {
			startTimer("YFS_Item_Node_DefnDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());

			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx, pstmt,
						pltQryBuilder.getColumnValues());
			}

			euRetVal = pstmt.executeUpdate();
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex,
					ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
			endTimer("YFS_Item_Node_DefnDBHome.delete", deleteStmt.toString());
			closeStatement(pstmt);
		}

		return euRetVal;

	}

	final void basicDelete(YFCDBContext ctx, YFS_Item_Node_DefnBase aDBObject)
			throws YFCDBException {

		// Invoke data security extensions before the delete
		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
		}

		// basicDelete runs the data security extensions first and then deletes with the lock id
		// check.
		delete(ctx, aDBObject, true);
	}

	/**
	 * Deletes the object from the database without invoking the data security extension.
	 * 
	 * @param ctx context for the database
	 * @param aDBObject YFS_Item_Node_Defn object to be deleted from the database
	 */
	public void purge(YFCDBContext ctx, 
			YFS_Item_Node_DefnBase aDBObject) {
		// purge reaches the same delete path without the data security extension. The boolean
		// argument is not used by that delete.
		delete(ctx, aDBObject, false);
	}

	/**
	 * Deletes the object, setting its DB context if missing.
	 * @param ctx DBContext to be used for delete
	 * @param obj YFS_Item_Node_Defn object to be deleted
	 */
	public void deleteRecursive(YFCDBContext ctx, YFS_Item_Node_DefnBase obj)
			throws YFCDBException {
		try {
			if (obj.getDBContext() == null) {
				obj.setDBContext(ctx);
			}
			// Any failure is rethrown unchanged.
			obj.delete();
		} catch (Throwable e) {
			throw e;
		}
	}

	public void resetCache(YFCDBContext ctx) {

	}

	/**
	 * Builds the set clause of the update statement, with placeholders, and
	 * the same clause with values for logging.
	 *
	 * @param aDBObject YFS_Item_Node_Defn object
	 * @param newLockid the new Lock id of the object
	 * @param updclause receives the set clause with placeholders for the changed columns
	 * @param updclauseLog receives the set clause with values for the changed columns
	 */
	private void getPreparedStatementForUpdate(YFS_Item_Node_DefnBase aDBObject, 
			Long newLockid, StringBuffer updclause,
			StringBuffer updclauseLog) {



		if (aDBObject.flags.get(1) && aDBObject.item_Id != null) {
			updclause.append(",ITEM_ID = ? ");
			updclauseLog.append(",ITEM_ID = ");
			updclauseLog.append('\'');
			if (aDBObject.item_Id.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.item_Id, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}

		if (aDBObject.flags.get(2) && aDBObject.uom != null) {
			updclause.append(",UOM = ? ");
			updclauseLog.append(",UOM = ");
			updclauseLog.append('\'');
			if (aDBObject.uom.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.uom, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}

		if (aDBObject.flags.get(3) && aDBObject.organization_Code != null) {
			updclause.append(",ORGANIZATION_CODE = ? ");
			updclauseLog.append(",ORGANIZATION_CODE = ");
			updclauseLog.append('\'');
			if (aDBObject.organization_Code.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.organization_Code, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}

		if (aDBObject.flags.get(4) && aDBObject.node != null) {
			updclause.append(",NODE = ? ");
			updclauseLog.append(",NODE = ");
			updclauseLog.append('\'');
			if (aDBObject.node.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.node, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}

		if (aDBObject.flags.get(5) && aDBObject.velocity_Code != null) {
			updclause.append(",VELOCITY_CODE = ? ");
			updclauseLog.append(",VELOCITY_CODE = ");
			updclauseLog.append('\'');
			if (aDBObject.velocity_Code.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.velocity_Code, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}

		if (aDBObject.flags.get(6) && aDBObject.operational_Config_Complete != null) {
			updclause.append(",OPERATIONAL_CONFIG_COMPLETE = ? ");
			updclauseLog.append(",OPERATIONAL_CONFIG_COMPLETE = ");
			updclauseLog.append('\'');
			if (aDBObject.operational_Config_Complete.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.operational_Config_Complete, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}

		if (aDBObject.flags.get(7) && aDBObject.storage_Type != null) {
			updclause.append(",STORAGE_TYPE = ? ");
			updclauseLog.append(",STORAGE_TYPE = ");
			updclauseLog.append('\'');
			if (aDBObject.storage_Type.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.storage_Type, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}

		if (aDBObject.flags.get(8) && aDBObject.picking_Type != null) {
			updclause.append(",PICKING_TYPE = ? ");
			updclauseLog.append(",PICKING_TYPE = ");
			updclauseLog.append('\'');
			if (aDBObject.picking_Type.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.picking_Type, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}

		updclause.append(",LOCKID = ? ");
		// The lock id is computed only to log it. The update method computes the same value again
		// when binding.
		long lockTmp = (newLockid == null ? getNextLockId(aDBObject.lockid)
				: newLockid.longValue());
		updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));

		if (aDBObject.flags.get(11) && aDBObject.modifyts != null) {
			updclause.append(",MODIFYTS = ? ");
			updclauseLog.append(",MODIFYTS = ");
			updclauseLog.append(formatTimestamp(aDBObject.modifyts));
		}

		if (aDBObject.flags.get(13) && aDBObject.modifyuserid != null) {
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

		if (aDBObject.flags.get(15) && aDBObject.modifyprogid != null) {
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

		if (aDBObject.flags.get(16)) {
			updclause.append(",ONHAND_SAFETY_FACTOR_QTY = ? ");
			updclauseLog.append(",ONHAND_SAFETY_FACTOR_QTY = ");
			if (aDBObject.onhand_Safety_Factor_Qty == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append(YFCDoubleUtils.roundOff(aDBObject.onhand_Safety_Factor_Qty.doubleValue(), 4));
			}
		}

		if (aDBObject.flags.get(17)) {
			updclause.append(",ONHAND_SAFETY_FACTOR_PCT = ? ");
			updclauseLog.append(",ONHAND_SAFETY_FACTOR_PCT = ");
			if (aDBObject.onhand_Safety_Factor_Pct == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append(YFCDoubleUtils.roundOff(aDBObject.onhand_Safety_Factor_Pct.doubleValue(), 2));
			}
		}

		if (aDBObject.flags.get(18)) {
			updclause.append(",FUTURE_SAFETY_FACTOR_PCT = ? ");
			updclauseLog.append(",FUTURE_SAFETY_FACTOR_PCT = ");
			if (aDBObject.future_Safety_Factor_Pct == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append(YFCDoubleUtils.roundOff(aDBObject.future_Safety_Factor_Pct.doubleValue(), 2));
			}
		}

	}

	/**
	 * This entity has no hangoff tables; the method only guards against
	 * re-entry while it runs.
	 * @param ctx DBContext to be used for updation of hangoffs
	 * @param obj YFS_Item_Node_Defn object to be updated
	 */
	protected void updateHangoffRecursive(YFCDBContext ctx, 
			YFS_Item_Node_DefnBase obj) throws YFCDBException {

		// There are no hangoff tables. Setting the flag and resetting it at once in finally means
		// it never stays set after the call.
		if (obj == null || obj.updateHangoffInProgress) {
			return;
		}

		try {
			obj.updateHangoffInProgress = true;
		} finally {
			obj.updateHangoffInProgress = false;
		}

	}

	public void addToBatch(YFCDBContext ctx, 
			YFS_Item_Node_DefnBase aDBObject) throws YFCDBException {
		// The partition pushed here is always popped in finally, so the TableName fact does not
		// outlive this call.
		String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");

		try {
			ctx.getPoolResolver().addFact("TableName", getTableCode());
			internal_addToBatch(ctx, aDBObject);
		} finally {
			ctx.getPoolResolver().popPartition(partitionId);
		}
	}

	private void internal_addToBatch(YFCDBContext ctx, 
			YFS_Item_Node_DefnBase aDBObject) throws YFCDBException {
		int counter = getBatchSize(ctx);
		int count = 0;
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		String updstmt = getPreparedStatement(ctx, aDBObject);
		PreparedStatement pstmt = null;
		// Batched statements live in the context's map, so they outlast this call and are shared
		// by later calls on the same context.
		Map batchUpdatemap = ctx.getMapForBatchUpdate();
		Map entityMap = (Map) batchUpdatemap.get(aDBObject.getTableName());

		// The first object of a table gets a new map. It is stored back into the context map after
		// the row is queued.
		if (YFCCommon.isVoid(entityMap)) {
			entityMap = new HashMap();
		}

		// Helpers are keyed by the full statement text. Objects that changed different columns
		// produce different texts, so each gets its own prepared statement and its own count.
		BatchHelper helper = (BatchHelper) entityMap.get(updstmt);

		if (!YFCCommon.isVoid(helper)) {
			count = helper.getCount();
			pstmt = helper.getPreparedStatement();
		} else {
			helper = new BatchHelper();
		}

		// A new prepared statement starts counting from zero.
		if (YFCCommon.isVoid(pstmt)) {
			try {
				count = 0;
				pstmt = prepareCall(ctx, updstmt);
			} catch (SQLException ex) {
				YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),
						getTableCode());
				dbex.setSqlStatement(updstmt.toString());
				throw dbex;
			}
		}

		try {
			List clobList = null;
			List blobList = null;
			int flagCount = 0;

			if (aDBObject.flags.get(1) && aDBObject.item_Id != null) {
				flagCount++;
				if (aDBObject.item_Id.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.item_Id, false, true);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(2) && aDBObject.uom != null) {
				flagCount++;
				if (aDBObject.uom.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.uom, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(3) && aDBObject.organization_Code != null) {
				flagCount++;
				if (aDBObject.organization_Code.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.organization_Code, false, true);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(4) && aDBObject.node != null) {
				flagCount++;
				if (aDBObject.node.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.node, false, true);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(5) && aDBObject.velocity_Code != null) {
				flagCount++;
				if (aDBObject.velocity_Code.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.velocity_Code, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(6) && aDBObject.operational_Config_Complete != null) {
				flagCount++;
				if (aDBObject.operational_Config_Complete.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.operational_Config_Complete, false, true);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(7) && aDBObject.storage_Type != null) {
				flagCount++;
				if (aDBObject.storage_Type.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.storage_Type, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(8) && aDBObject.picking_Type != null) {
				flagCount++;
				if (aDBObject.picking_Type.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.picking_Type, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}

			// The next lock id goes into the SET list. The current one, bound at the end, is the
			// expected stored value.
			long lock = getNextLockId(aDBObject.lockid);
			flagCount++;
			pstmt.setString(flagCount, Long.toString(lock));
			aDBObject.fireLockIdChange(lock);

			if (aDBObject.flags.get(10) && aDBObject.createts != null) {
				flagCount++;
				pstmt.setTimestamp(flagCount, aDBObject.createts);
			}
			if (aDBObject.flags.get(11) && aDBObject.modifyts != null) {
				flagCount++;
				pstmt.setTimestamp(flagCount, aDBObject.modifyts);
			}

			if (aDBObject.flags.get(12) && aDBObject.createuserid != null) {
				flagCount++;
				if (aDBObject.createuserid.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}
			if (aDBObject.flags.get(13) && aDBObject.modifyuserid != null) {
				flagCount++;
				if (aDBObject.modifyuserid.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(14) && aDBObject.createprogid != null) {
				flagCount++;
				if (aDBObject.createprogid.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}
			if (aDBObject.flags.get(15) && aDBObject.modifyprogid != null) {
				flagCount++;
				if (aDBObject.modifyprogid.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(16)) {
				if (aDBObject.onhand_Safety_Factor_Qty == null) {
					flagCount++;
					pstmt.setString(flagCount, null);
				} else {
					flagCount++;
					pstmt.setDouble(flagCount, YFCDoubleUtils.roundOff(aDBObject.onhand_Safety_Factor_Qty, 4));
				}
			}

			if (aDBObject.flags.get(17)) {
				if (aDBObject.onhand_Safety_Factor_Pct == null) {
					flagCount++;
					pstmt.setString(flagCount, null);
				} else {
					flagCount++;
					pstmt.setDouble(flagCount, YFCDoubleUtils.roundOff(aDBObject.onhand_Safety_Factor_Pct, 2));
				}
			}

			if (aDBObject.flags.get(18)) {
				if (aDBObject.future_Safety_Factor_Pct == null) {
					flagCount++;
					pstmt.setString(flagCount, null);
				} else {
					flagCount++;
					pstmt.setDouble(flagCount, YFCDoubleUtils.roundOff(aDBObject.future_Safety_Factor_Pct, 2));
				}
			}

			flagCount++;
			// The last two parameters bind the key and then the lock id, in the order of the WHERE
			// clause built by getPreparedStatement ("ITEM_NODE_DEFN_KEY= ? AND LOCKID= ?"). The
			// lock id bound here is the value before this update.
			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(), false, true);
			flagCount++;
			pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));
			pstmt.addBatch();

			// execute the batch once the batch size is reached
			if (counter == ++count) {
				pstmt.executeBatch();
				count = 0;
				pstmt.clearBatch();
			}

			helper.setCount(count);
			helper.setPreparedStatement(pstmt);
			entityMap.put(updstmt, helper);
			batchUpdatemap.put(aDBObject.getTableName(), entityMap);
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),
					getTableCode());
			dbex.setSqlStatement(pstmt.toString());
			throw dbex;
		}
	}

	private String getPreparedStatement(YFCDBContext ctx, 
			YFS_Item_Node_DefnBase aDBObject) {
		PreparedStatement pstmt = null;

		StringBuffer stmt = new StringBuffer();

		if (aDBObject.flags.get(1) && aDBObject.item_Id != null) {
			stmt.append(",ITEM_ID = ? ");
		}

		if (aDBObject.flags.get(2) && aDBObject.uom != null) {
			stmt.append(",UOM = ? ");
		}

		if (aDBObject.flags.get(3) && aDBObject.organization_Code != null) {
			stmt.append(",ORGANIZATION_CODE = ? ");
		}

		if (aDBObject.flags.get(4) && aDBObject.node != null) {
			stmt.append(",NODE = ? ");
		}

		if (aDBObject.flags.get(5) && aDBObject.velocity_Code != null) {
			stmt.append(",VELOCITY_CODE = ? ");
		}

		if (aDBObject.flags.get(6) && aDBObject.operational_Config_Complete != null) {
			stmt.append(",OPERATIONAL_CONFIG_COMPLETE = ? ");
		}

		if (aDBObject.flags.get(7) && aDBObject.storage_Type != null) {
			stmt.append(",STORAGE_TYPE = ? ");
		}

		if (aDBObject.flags.get(8) && aDBObject.picking_Type != null) {
			stmt.append(",PICKING_TYPE = ? ");
		}

		stmt.append(",LOCKID = ? ");

		if (aDBObject.flags.get(10) && aDBObject.createts != null) {
			stmt.append(",CREATETS = ? ");
		}

		if (aDBObject.flags.get(11) && aDBObject.modifyts != null) {
			stmt.append(",MODIFYTS = ? ");
		}

		if (aDBObject.flags.get(12) && aDBObject.createuserid != null) {
			stmt.append(",CREATEUSERID = ? ");
		}

		if (aDBObject.flags.get(13) && aDBObject.modifyuserid != null) {
			stmt.append(",MODIFYUSERID = ? ");
		}

		if (aDBObject.flags.get(14) && aDBObject.createprogid != null) {
			stmt.append(",CREATEPROGID = ? ");
		}

		if (aDBObject.flags.get(15) && aDBObject.modifyprogid != null) {
			stmt.append(",MODIFYPROGID = ? ");
		}

		if (aDBObject.flags.get(16)) {
			stmt.append(",ONHAND_SAFETY_FACTOR_QTY = ? ");
		}

		if (aDBObject.flags.get(17)) {
			stmt.append(",ONHAND_SAFETY_FACTOR_PCT = ? ");
		}

		if (aDBObject.flags.get(18)) {
			stmt.append(",FUTURE_SAFETY_FACTOR_PCT = ? ");
		}

		// This removes the leading comma. LOCKID is always present, so the SET list is never
		// empty.
		stmt.deleteCharAt(0);
		stmt.insert(0, "update "  + getSQLComment() + " " + getTableName() + "  set ");
		stmt.append(" WHERE ");
		stmt.append("ITEM_NODE_DEFN_KEY= ?");
		// The batch statement always checks the lock id, unlike the single-row update, so a row
		// whose lock id changed is not updated.
		stmt.append(" AND LOCKID= ?");

		return stmt.toString();
	}

}
