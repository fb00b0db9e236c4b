/*
 * Represents one row of the YFS_KIT_ITEM table as an entity. The row holds a kit key, a parent
 * item key, a component item key and a quantity, plus lock and audit columns. Its eleven column
 * getters and setters share two bit sets indexed 0 to 10: loadedFlags marks columns that hold
 * values, and flags marks columns changed since the flags were last cleared. For a record that is
 * not new, touching an unloaded column first calls loadRest through the DB home. XML comes in
 * through readXML and setAttributes and goes out through getXML and writeXML, and registered
 * extension points wrap each of these. Persistence calls delegate to the YFS_Kit_ItemDBHome
 * singleton, and the parent item, fetched on demand by ITEM_KEY, supplies the locking entity.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEPGetXMLContent;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Base entity class whose instances are normally obtained through newInstance, which builds the
 * concrete subclass by reflection.
 */
public class YFS_Kit_ItemBase extends YFCEntity implements Cloneable, IYFS_Kit_Item, IObjectSize {


	public static String getTableCode()
	{
		// The same code is the table name, the TableName attribute on purge output, and the suffix
		// of the per-table property read for bUnsetDBHKFieldsForTable.
		return "YFS_KIT_ITEM";
	}


	public String getTableName() {
		return getTableCode();
	}


	/**
	 * Read once at class load: true only when the inherited global switch is on and the property
	 * for this table, defaulting to true, is not false; it gates both unsetDBHKFields and
	 * loadRestIfDBHKFieldsNotSet.
	 */
	private static final boolean bUnsetDBHKFieldsForTable = YFCEntity.bUnsetDBHKFields && Manager.getBooleanProperty("yfs","yfs.unset.dbhk.fields." +  "YFS_KIT_ITEM",true); 

	boolean updateInProgress = false;

	boolean updateHangoffInProgress = false;

	/**
	 * Root element name used by default in getXML, by basicGetXML, as the AuditType in audit
	 * output, for the purge template, and as the group reported by getXMLGroup for every column.
	 */
	public static final String KIT_ITEM_XMLNAME = "KitItem";

	/* Listed below are the available extention points on this object. */
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Kit_Item.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Kit_Item.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Kit_Item.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Kit_Item.AFTER_DELETE_RECURSIVE";
	/**
	 * The GET_XML and READ_XML points are invoked only when the registry reports an
	 * implementation, and they receive a content wrapper rather than this entity.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Kit_Item.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Kit_Item.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Kit_Item.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Kit_Item.AFTER_INSERT";
	/**
	 * insertNoKeyGen also runs the data-security beforeInsert hook between the BEFORE point and
	 * the actual insert.
	 */
	public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Kit_Item.BEFORE_INSERT_NO_KEY_GEN";
	public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Kit_Item.AFTER_INSERT_NO_KEY_GEN";
	public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Kit_Item.BEFORE_PURGE";
	public static final String EP_AFTER_PURGE = "dbclasses.YFS_Kit_Item.AFTER_PURGE";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Kit_Item.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Kit_Item.AFTER_READ_XML";
	public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Kit_Item.BEFORE_SET_ATTRIBUTES";
	public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Kit_Item.AFTER_SET_ATTRIBUTES";
	public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Kit_Item.BEFORE_GET_ATTRIBUTES";
	public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Kit_Item.AFTER_GET_ATTRIBUTES";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Kit_Item.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Kit_Item.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Kit_Item.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Kit_Item.AFTER_UPDATE_RECURSIVE";
	/**
	 * These fire from validateDelete, which deleteRecursive calls before deleting; plain delete
	 * does not call validateDelete.
	 */
	public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Kit_Item.BEFORE_VALIDATE_DELETE";
	public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Kit_Item.AFTER_VALIDATE_DELETE";
	public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Kit_Item.BEFORE_SET_BEAN";
	public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Kit_Item.AFTER_SET_BEAN";
	public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Kit_Item.BEFORE_GET_BEAN";
	public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Kit_Item.AFTER_GET_BEAN";

	// XML attribute names of the entity's fields.

	public static final String KIT_ITEM_KEY = "KitItemKey";

	/**
	 * ItemKey also serves as the lookup key for the parent item in loadparentItem and as the first
	 * ID written in audit output.
	 */
	public static final String ITEM_KEY = "ItemKey";

	public static final String COMPONENT_ITEM_KEY = "ComponentItemKey";


	public static final String KIT_QUANTITY = "KitQuantity";

	public static final String LOCKID = "Lockid";

	public static final String CREATETS = "Createts";

	public static final String MODIFYTS = "Modifyts";

	public static final String CREATEUSERID = "Createuserid";

	public static final String MODIFYUSERID = "Modifyuserid";

	public static final String CREATEPROGID = "Createprogid";

	public static final String MODIFYPROGID = "Modifyprogid";

	
	
	public String getEntityMetaName() {
		return "Kit_Item";
	}

	public String getEntityClassName() {
		return "YFS_Kit_Item";
	}
  	/**
  	 * Every persistence call in this class goes through this singleton home.
  	 */
  	public YFCEntityDBHome getDBHomeInstance() {
		return YFS_Kit_ItemDBHome.getInstance();
	}


	/**
	 * Bit index per column: 0 kit key, 1 item key, 2 component key, 3 quantity, 4 lockid, 5
	 * createts, 6 modifyts, 7 createuserid, 8 modifyuserid, 9 createprogid, 10 modifyprogid; for a
	 * record that is not new, a clear bit makes the getter or setter call loadRest first.
	 */
	BitSet loadedFlags = new BitSet(11);

	/**
	 * Returns the live BitSet, so a caller that changes it changes this entity's load state.
	 */
	public BitSet getLoadedFlags(){
		return loadedFlags;
	}

	/**
	 * Dirty bits, indexed as loadedFlags; a setter sets its bit only when the new value differs
	 * from the old.
	 */
	BitSet flags = new BitSet(11);

	/**
	 * Sets or clears all eleven dirty bits at once; for example setFlags(false) makes hasChanged
	 * return false until the next real change.
	 */
	public void setFlags(boolean value) {
		for (int i = 0; i < 11; i = i+1) {
			if (value) flags.set(i); else flags.clear(i);
		}
	}

	/**
	 * setLoadedFlags(false) on a record that is not new forces the next column access to call
	 * loadRest.
	 */
	public void setLoadedFlags(boolean value) {
		for (int i = 0; i < 11; i = i+1) {
			if (value) loadedFlags.set(i); else loadedFlags.clear(i);
		}
	}

	/**
	 * Checks only bits 0 to 10, so any higher bit a caller may set is ignored.
	 */
	public boolean hasChanged() {
		for (int i=0; i<11; i = i+1) {
			if (flags.get(i)) return true;
		}
		return false;
	}


	
	/**
	 * The entity has a null DB context until setDBContext is called, so lazy loads and parent
	 * lookups need a context set first.
	 */
	public static YFS_Kit_Item newInstance() {
		return newInstance(null);
	}

	/**
	 * Any failure in loading, instantiating or casting the implementation class is wrapped in
	 * YFCException; marking the instance new keeps its getters from calling loadRest on fields
	 * that were never read.
	 */
	public static YFS_Kit_Item newInstance(YFCDBContext ctx) {
		YFS_Kit_Item retVal = null;
		try {
			retVal = (YFS_Kit_Item) Class.forName("com.pelmevel.ycm.customdb.YFS_Kit_ItemImpl").newInstance();
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
		retVal.setNewRecord(true);
		retVal.setDBContext(ctx);
		return retVal;
	}

	/**
	 * Static maps shared by all instances and filled once in the static block; each of the eleven
	 * column names maps to NULL_XML_GROUP.
	 */
	private static Map attributeGroupMap = new HashMap();
	private static Map auditAttributeGroupMap = new HashMap();

	/* To handle the case where a key exists with a null pointer as value */

	private static Object NULL_XML_GROUP = new Object();

	/**
	 * Returns the live static map, so changes by a caller affect every instance.
	 */
	public static Map getAttributeGroupMap() {
		return attributeGroupMap;
	}

	public static Map getExtendAttributeGroupMap() {
		return null;
	}

	/**
	 * Key-set view of the static map, currently the eleven column names.
	 */
	public static Set getXMLAttributeNames() {
		return attributeGroupMap.keySet();
	}

	public static Set getXMLExtendedAttributeNames() {
		return null;
	}

	/**
	 * Currently the same eleven names, since the static block registers every column for audit.
	 */
	public static Set getAuditXMLAttributeNames() {
		return auditAttributeGroupMap.keySet();
	}

	/**
	 * A name mapped to the sentinel reports the root KitItem group; a name not in the map yields
	 * null, because the sentinel does not equal null and the cast of null returns null.
	 */
	public String getXMLGroup (String xmlName) {
		if ( NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName)) ) return KIT_ITEM_XMLNAME;
		else return (String) attributeGroupMap.get(xmlName);
	}

	/* return all of the attributes group into set */
	public static Set getXMLAttributeNames(String xmlGroupName) {
		// A null group returns every name; the group "Extn" returns the extended names, which is
		// null here.
		if ( xmlGroupName == null) return getXMLAttributeNames();
		if ( YFCCommon.equals("Extn", xmlGroupName)) return getXMLExtendedAttributeNames();
		Set oSet = new HashSet();
		Iterator i = attributeGroupMap.keySet().iterator();
		while (i.hasNext()) {
			String key = (String)i.next();
			Object o = attributeGroupMap.get(key);
			// Only String-valued entries can match. Because the static block stores only the
			// sentinel, any named group, even "KitItem", produces an empty set, which is returned
			// as null.
			if (o instanceof String) {
				if (YFCCommon.equals(xmlGroupName, (String)o)) {
					oSet.add(key);
				}
			}
		}
		return (oSet.size() == 0) ? null : oSet;
	}

	public static Set getVisibleXMLAttributeNames() {
		Set oSet = new HashSet();
		Iterator i = attributeGroupMap.keySet().iterator();
		while (i.hasNext()) {
			String key = (String)i.next();
			Object o = attributeGroupMap.get(key);
			// The sentinel is not a String and is always included; strings are included unless
			// they equal "NOT_SHOWN", so all eleven names are returned at present.
			if (o instanceof String) {
				if (!YFCCommon.equals("NOT_SHOWN", (String)o)) {
					oSet.add(key);
				}
			} else {
				oSet.add(key);
			}
		}
		return (oSet.size() == 0) ? null : oSet;
	}

	public static Set getVisibleXMLExtendedAttributeNames() {
		return null;
	}

	/**
	 * Column 0 and the single-column primary key.
	 */
	protected String kit_Item_Key = null;


	/**
	 * Lazy-load pattern shared by every column getter: a record that is not new and whose bit is
	 * clear is filled by loadRest before the field is returned.
	 */
	public String getKit_Item_Key() {
		if ( !isNewRecord() && !loadedFlags.get(0) ) loadRest();

		return kit_Item_Key;
	}


	public void setKit_Item_Key(String aValue) {
		// Loading first ensures the old value passed to listeners and used in the comparison is
		// the database value, not the default.
		if ( !isNewRecord() && !loadedFlags.get(0) ) loadRest();

		// Only a value that equals reports as different sets the dirty bit, marks the column
		// loaded and fires a property change with old and new values; re-setting the same value
		// does nothing.
		if (!equals(kit_Item_Key,aValue)) {
			String oldValue = kit_Item_Key;
			kit_Item_Key = aValue;
			flags.set(0);
			loadedFlags.set(0);
			propertySupport.firePropertyChange(KIT_ITEM_KEY, oldValue, kit_Item_Key);
		}
	}

	/**
	 * Same value and lazy-load rule as getKit_Item_Key, since the key is a single column.
	 */
	public String getPrimaryKey() {
		if ( !isNewRecord() && !loadedFlags.get(0) ) loadRest();

		return kit_Item_Key;
	}

	/**
	 * Null because the primary key is the single kit item key column.
	 */
	public Object[] getCompoundPrimaryKey() {
		return null;
	}




	public String[] getCompoundPrimaryKeyType() {
		return null;
	}



	protected String item_Key = null;


	public String getItem_Key() {
		if ( !isNewRecord() && !loadedFlags.get(1) ) loadRest();

		return item_Key;
	}


	public void setItem_Key(String aValue) {
		if ( !isNewRecord() && !loadedFlags.get(1) ) loadRest();

		if (!equals(item_Key,aValue)) {
			String oldValue = item_Key;
			item_Key = aValue;
			flags.set(1);
			loadedFlags.set(1);
			propertySupport.firePropertyChange(ITEM_KEY, oldValue, item_Key);
		}
	}

	protected String component_Item_Key = null;


	public String getComponent_Item_Key() {
		if ( !isNewRecord() && !loadedFlags.get(2) ) loadRest();

		return component_Item_Key;
	}


	public void setComponent_Item_Key(String aValue) {
		if ( !isNewRecord() && !loadedFlags.get(2) ) loadRest();

		if (!equals(component_Item_Key,aValue)) {
			String oldValue = component_Item_Key;
			component_Item_Key = aValue;
			flags.set(2);
			loadedFlags.set(2);
			propertySupport.firePropertyChange(COMPONENT_ITEM_KEY, oldValue, component_Item_Key);
		}
	}

	/**
	 * Defaults to 0.0 on a new record until it is set or loaded.
	 */
	protected double kit_Quantity = 0.0;


	public double getKit_Quantity() {
		if ( !isNewRecord() && !loadedFlags.get(3) ) loadRest();

		return kit_Quantity;
	}


	public void setKit_Quantity(double aValue) {
		if ( !isNewRecord() && !loadedFlags.get(3) ) loadRest();

		if (!equals(kit_Quantity,aValue)) {
			double oldValue = kit_Quantity;
			kit_Quantity = aValue;
			flags.set(3);
			loadedFlags.set(3);
			propertySupport.firePropertyChange(KIT_QUANTITY, oldValue, kit_Quantity);
		}
	}

	protected long lockid = 0;


	public long getLockid() {
		if ( !isNewRecord() && !loadedFlags.get(4) ) loadRest();

		return lockid;
	}


	public void setLockid(long aValue) {
		if ( !isNewRecord() && !loadedFlags.get(4) ) loadRest();

		if (!equals(lockid,aValue)) {
			long oldValue = lockid;
			lockid = aValue;
			flags.set(4);
			loadedFlags.set(4);
			propertySupport.firePropertyChange(LOCKID, oldValue, lockid);
		}
	}

	/**
	 * Notifies listeners of a lock id change with the current lockid as the old value, without
	 * storing the new value or touching any flags.
	 */
	void fireLockIdChange(long newValue) {
		propertySupport.firePropertyChange(LOCKID,lockid,newValue);
	}

	protected YTimestamp createts = null;


	public YTimestamp getCreatets() {
		if ( !isNewRecord() && !loadedFlags.get(5) ) loadRest();

		return createts;
	}


	public void setCreatets(YTimestamp aValue) {
		if ( !isNewRecord() && !loadedFlags.get(5) ) loadRest();

		if (!equals(createts,aValue)) {
			YTimestamp oldValue = createts;
			createts = aValue;
			flags.set(5);
			loadedFlags.set(5);
			propertySupport.firePropertyChange(CREATETS, oldValue, createts);
		}
	}

	/**
	 * A null date is passed through as a null YTimestamp; otherwise a new YTimestamp is built from
	 * the date's getTime value and the normal change logic applies.
	 */
	public void setCreatets(YFCDate aValue) {
		if (aValue == null) {
			setCreatets((YTimestamp) aValue); 
		}
		else {
			setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}


	protected YTimestamp modifyts = null;


	public YTimestamp getModifyts() {
		if ( !isNewRecord() && !loadedFlags.get(6) ) loadRest();

		return modifyts;
	}


	public void setModifyts(YTimestamp aValue) {
		if ( !isNewRecord() && !loadedFlags.get(6) ) loadRest();

		if (!equals(modifyts,aValue)) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			flags.set(6);
			loadedFlags.set(6);
			propertySupport.firePropertyChange(MODIFYTS, oldValue, modifyts);
		}
	}

	/**
	 * Same conversion as the YFCDate overload of setCreatets.
	 */
	public void setModifyts(YFCDate aValue) {
		if (aValue == null) {
			setModifyts((YTimestamp) aValue); 
		}
		else {
			setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}


	protected String createuserid = null;


	public String getCreateuserid() {
		if ( !isNewRecord() && !loadedFlags.get(7) ) loadRest();

		return createuserid;
	}


	public void setCreateuserid(String aValue) {
		if ( !isNewRecord() && !loadedFlags.get(7) ) loadRest();

		if (!equals(createuserid,aValue)) {
			String oldValue = createuserid;
			createuserid = aValue;
			flags.set(7);
			loadedFlags.set(7);
			propertySupport.firePropertyChange(CREATEUSERID, oldValue, createuserid);
		}
	}

	protected String modifyuserid = null;


	public String getModifyuserid() {
		if ( !isNewRecord() && !loadedFlags.get(8) ) loadRest();

		return modifyuserid;
	}


	public void setModifyuserid(String aValue) {
		if ( !isNewRecord() && !loadedFlags.get(8) ) loadRest();

		if (!equals(modifyuserid,aValue)) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			flags.set(8);
			loadedFlags.set(8);
			propertySupport.firePropertyChange(MODIFYUSERID, oldValue, modifyuserid);
		}
	}

	protected String createprogid = null;


	public String getCreateprogid() {
		if ( !isNewRecord() && !loadedFlags.get(9) ) loadRest();

		return createprogid;
	}


	public void setCreateprogid(String aValue) {
		if ( !isNewRecord() && !loadedFlags.get(9) ) loadRest();

		if (!equals(createprogid,aValue)) {
			String oldValue = createprogid;
			createprogid = aValue;
			flags.set(9);
			loadedFlags.set(9);
			propertySupport.firePropertyChange(CREATEPROGID, oldValue, createprogid);
		}
	}

	protected String modifyprogid = null;


	public String getModifyprogid() {
		if ( !isNewRecord() && !loadedFlags.get(10) ) loadRest();

		return modifyprogid;
	}


	public void setModifyprogid(String aValue) {
		if ( !isNewRecord() && !loadedFlags.get(10) ) loadRest();

		if (!equals(modifyprogid,aValue)) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			flags.set(10);
			loadedFlags.set(10);
			propertySupport.firePropertyChange(MODIFYPROGID, oldValue, modifyprogid);
		}
	}


	/**
	 * Cached parent item; once parentItemLoaded is true, a null here means the lookup found no
	 * parent or none was set.
	 */
	protected YFS_Item parentItem;

	/**
	 * Separates "not yet fetched" from "fetched and null"; setItem_Key does not reset it, so the
	 * cache keeps the parent found for the earlier key.
	 */
	boolean parentItemLoaded = false;

	public boolean isParentItemLoaded() {
		return parentItemLoaded;
	}

	/**
	 * The first call runs the lookup and later calls return the cached result.
	 */
	public YFS_Item getParentItem() {
		if ( !parentItemLoaded ) loadparentItem();

		return parentItem;
	}

	/**
	 * Marks the relation loaded, so a null argument records "no parent" and prevents any later
	 * query.
	 */
	public void setParentItem(YFS_Item aValue) {
		parentItem = aValue;
		parentItemLoaded = true;
	}


	/**
	 * A void item key sets the parent to null without a query; otherwise the parent is selected
	 * with a prepared statement, binding the item key after passing it through fixDBStringForPS.
	 * getItem_Key itself may trigger loadRest.
	 */
	protected void loadparentItem() {
		if (YFCCommon.isVoid(getItem_Key())) {
			setParentItem(null);
		}
		else {
			String whereClause = getParentItemWhereClausePS();
			Object[] arr ={new YFCAttrType(ITEM_KEY,YFCEntityDBHome.fixDBStringForPS(getItem_Key()),"String")};
			setParentItem((YFS_Item)YFS_ItemDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(),whereClause,false,false,null,arr));
		}
	}

	/**
	 * Produces " WHERE (YFS_ITEM.ITEM_KEY = ? )", with one placeholder matching the single bound
	 * value in loadparentItem.
	 */
	protected String getParentItemWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_ITEM.ITEM_KEY = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}


	/**
	 * No data-security parent for any relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName)
	{
		return null;
	}



	/* Locking is delegated to the parent item */
	public YFCEntity getLockingEntity() {
	// Precondition: the item key must resolve to a parent item, otherwise getParentItem returns
	// null and this call throws a NullPointerException.
	return (YFCEntity)((YFS_ItemBase)getParentItem()).getLockingEntity();
	}

	/**
	 * Detached copy of the ExtnDataElement child from the last XML read; getXML writes it back
	 * out.
	 */
	private YFCElement aExtnDataElement = null;


	static {
		// Every column maps to the sentinel, which puts all of them in the root KitItem group.
		attributeGroupMap.put(KIT_ITEM_KEY, NULL_XML_GROUP);
		attributeGroupMap.put(ITEM_KEY, NULL_XML_GROUP);
		attributeGroupMap.put(COMPONENT_ITEM_KEY, NULL_XML_GROUP);
		attributeGroupMap.put(KIT_QUANTITY, NULL_XML_GROUP);
		attributeGroupMap.put(LOCKID, NULL_XML_GROUP);
		attributeGroupMap.put(CREATETS, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
		attributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
		attributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(KIT_ITEM_KEY, NULL_XML_GROUP);
		auditAttributeGroupMap.put(ITEM_KEY, NULL_XML_GROUP);
		auditAttributeGroupMap.put(COMPONENT_ITEM_KEY, NULL_XML_GROUP);
		auditAttributeGroupMap.put(KIT_QUANTITY, NULL_XML_GROUP);
		auditAttributeGroupMap.put(LOCKID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATETS, NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
	}

	private void readExtnDataElement(YFCElement element)
	{
		// A null element leaves the stored extension data unchanged, and so does an element
		// without the child.
		if (element == null) return;

		YFCElement extnElement = element.getChildElement("ExtnDataElement");
		if (extnElement != null)
		{
			// Importing into a fresh document keeps the stored copy independent of the caller's
			// document.
			YFCDocument aDoc = YFCDocument.createDocument();
			YFCElement aElm = aDoc.importNode(extnElement, true);
			aExtnDataElement = aElm;
		}
	}

	private YFCElement getExtnDataElement()
	{
		return aExtnDataElement;
	}



/**
 * Writes the parent as a child named ParentItem, using the template node passed in, and writes
 * nothing when there is no parent.
 */
protected void getParentItemXML(YFCElement retVal,YFCElement template) {
	if (getParentItem() == null) return;
	YFCElement child =  getParentItem().getXML(retVal.getOwnerDocument(), template, "ParentItem");
	retVal.appendChild(child);
}





/**
 * Only attributes present on the element are applied, each through its setter, so the dirty bits
 * reflect real changes; absent attributes keep their values. Operation sets the DB action and
 * ValidateDeleteCascade sets the cascade flag. Both SET_ATTRIBUTES points fire on every call.
 */
public void setAttributes(YFCElement element) {

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);

		if (element.hasAttribute(KIT_ITEM_KEY)) {
			String Kit_Item_KeyValue = element.getAttribute(KIT_ITEM_KEY);
			// A null string attribute is stored as a single space, not null; the other string
			// columns below follow the same rule.
			if ( Kit_Item_KeyValue == null ) Kit_Item_KeyValue = " ";
			setKit_Item_Key(Kit_Item_KeyValue);
		}

		if (element.hasAttribute(ITEM_KEY)) {
			String Item_KeyValue = element.getAttribute(ITEM_KEY);
			if ( Item_KeyValue == null ) Item_KeyValue = " ";
			setItem_Key(Item_KeyValue);
		}

		if (element.hasAttribute(COMPONENT_ITEM_KEY)) {
			String Component_Item_KeyValue = element.getAttribute(COMPONENT_ITEM_KEY);
			if ( Component_Item_KeyValue == null ) Component_Item_KeyValue = " ";
			setComponent_Item_Key(Component_Item_KeyValue);
		}

		if (element.hasAttribute(KIT_QUANTITY)) {
			// Numeric columns are read through typed accessors, so no space substitution applies
			// to them.
			double Kit_QuantityValue = element.getDoubleAttribute(KIT_QUANTITY);
			setKit_Quantity(Kit_QuantityValue);
		}

		if (element.hasAttribute(LOCKID)) {
			long LockidValue = element.getLongAttribute(LOCKID);
			setLockid(LockidValue);
		}

		if (element.hasAttribute(CREATETS)) {
			YTimestamp CreatetsValue = (YTimestamp)element.getYTimestampAttribute(CREATETS);
			setCreatets(CreatetsValue);
		}

		if (element.hasAttribute(MODIFYTS)) {
			YTimestamp ModifytsValue = (YTimestamp)element.getYTimestampAttribute(MODIFYTS);
			setModifyts(ModifytsValue);
		}

		if (element.hasAttribute(CREATEUSERID)) {
			String CreateuseridValue = element.getAttribute(CREATEUSERID);
			if ( CreateuseridValue == null ) CreateuseridValue = " ";
			setCreateuserid(CreateuseridValue);
		}

		if (element.hasAttribute(MODIFYUSERID)) {
			String ModifyuseridValue = element.getAttribute(MODIFYUSERID);
			if ( ModifyuseridValue == null ) ModifyuseridValue = " ";
			setModifyuserid(ModifyuseridValue);
		}

		if (element.hasAttribute(CREATEPROGID)) {
			String CreateprogidValue = element.getAttribute(CREATEPROGID);
			if ( CreateprogidValue == null ) CreateprogidValue = " ";
			setCreateprogid(CreateprogidValue);
		}

		if (element.hasAttribute(MODIFYPROGID)) {
			String ModifyprogidValue = element.getAttribute(MODIFYPROGID);
			if ( ModifyprogidValue == null ) ModifyprogidValue = " ";
			setModifyprogid(ModifyprogidValue);
		}
		if (element.hasAttribute("Operation")) {
			setDBAction(element.getAttribute("Operation"));
		}
		if (element.hasAttribute("ValidateDeleteCascade")) {
			setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
		}


		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
	}



/**
 * No extended attributes exist for this entity, so nothing is read.
 */
public void setExtendedAttributes(YFCElement element) {
}

/**
 * Copies each column through the other entity's getters and this entity's setters, so either side
 * may lazy-load, and this entity gets dirty bits only where values differ. The context is copied
 * only when the other entity's context is non-null. The parent item and extension data are not
 * copied.
 */
public void copyFrom(YFS_Kit_ItemBase other) {

		YFCDBContext ctx = other.getDBContext();
		if (ctx != null) setDBContext(ctx);

		String Kit_Item_KeyValue = other.getKit_Item_Key();
		setKit_Item_Key(Kit_Item_KeyValue);

		String Item_KeyValue = other.getItem_Key();
		setItem_Key(Item_KeyValue);

		String Component_Item_KeyValue = other.getComponent_Item_Key();
		setComponent_Item_Key(Component_Item_KeyValue);

		double Kit_QuantityValue = other.getKit_Quantity();

		setKit_Quantity(Kit_QuantityValue);


		long LockidValue = other.getLockid();
		setLockid(LockidValue);

		// Timestamps are cloned so the two entities do not share mutable timestamp objects.
		YTimestamp CreatetsValue = other.getCreatets() == null? null : (YTimestamp)other.getCreatets().clone();
		setCreatets(CreatetsValue);

		YTimestamp ModifytsValue = other.getModifyts() == null? null : (YTimestamp)other.getModifyts().clone();
		setModifyts(ModifytsValue);

		String CreateuseridValue = other.getCreateuserid();
		setCreateuserid(CreateuseridValue);

		String ModifyuseridValue = other.getModifyuserid();
		setModifyuserid(ModifyuseridValue);

		String CreateprogidValue = other.getCreateprogid();
		setCreateprogid(CreateprogidValue);

		String ModifyprogidValue = other.getModifyprogid();
		setModifyprogid(ModifyprogidValue);

}


/**
 * Sets only the three identity columns that equals compares; used by equals(YFCElement).
 */
public void setUniqueAttributes(YFCElement element) {

		if (element.hasAttribute(KIT_ITEM_KEY)) {
			String Kit_Item_KeyValue = element.getAttribute(KIT_ITEM_KEY);
			if ( Kit_Item_KeyValue == null ) Kit_Item_KeyValue = " ";
			setKit_Item_Key(Kit_Item_KeyValue);
		}

		if (element.hasAttribute(ITEM_KEY)) {
			String Item_KeyValue = element.getAttribute(ITEM_KEY);
			if ( Item_KeyValue == null ) Item_KeyValue = " ";
			setItem_Key(Item_KeyValue);
		}

		if (element.hasAttribute(COMPONENT_ITEM_KEY)) {
			String Component_Item_KeyValue = element.getAttribute(COMPONENT_ITEM_KEY);
			if ( Component_Item_KeyValue == null ) Component_Item_KeyValue = " ";
			setComponent_Item_Key(Component_Item_KeyValue);
		}

}




	/**
	 * Compares by primary key when both have one, otherwise by item key and component item key.
	 */
	public boolean equals(Object o) {
		// Example: if both kit keys are non-null, only they are compared. If either is null, the
		// entities are compared on the item key and component key pair, and the result is false
		// when either side has both of those null.
		if (o == null || !(o instanceof YFS_Kit_ItemBase)) return false;

		YFS_Kit_ItemBase other = (YFS_Kit_ItemBase) o;

		if (getKit_Item_Key() != null && other.getKit_Item_Key() != null) return equals(getKit_Item_Key(),other.getKit_Item_Key()); 

		if (getItem_Key() == null && getComponent_Item_Key() == null) return false; 

		if (other.getItem_Key() == null && other.getComponent_Item_Key() == null) return false; 

		return equals(getItem_Key(),other.getItem_Key()) && equals(getComponent_Item_Key(),other.getComponent_Item_Key());
	}

	/**
	 * Builds a scratch instance in the same context holding only the element's identity
	 * attributes; an element with none of the three yields false whenever this entity has an item
	 * or component key.
	 */
	public boolean equals(YFCElement element) {
		YFS_Kit_Item other = YFS_Kit_Item.newInstance(getDBContext());
		other.setUniqueAttributes(element);
		return equals(other);
	}

	/**
	 * Hashes by kit key when present; otherwise falls back to the inherited hash.
	 */
	public int hashCode() {
		if (getKit_Item_Key() != null) return getKit_Item_Key().hashCode();
		else
			return super.hashCode();
	}







/**
 * Uses KitItem as the element name.
 */
public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template,KIT_ITEM_XMLNAME);
}

/**
 * Order of work: the optional before hook, then the element, the template-filtered columns, an
 * optional ParentItem child, the extension data, and finally the optional after hook.
 */
public YFCElement getXML(YFCDocument doc, YFCElement template,String elementName) {

		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_GET_XML, epdata);
		}


		YFCElement retVal = doc.createElement(elementName);

		getMyXML(retVal, template);

	
		// Only a ParentItem child of the template is acted on; any other child tag is ignored.
		if (template != null) {
			Iterator i = template.getChildren();
			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement)i.next();
				String tagName = tmpNode.getTagName();
				if ("ParentItem".equals(tagName)) {
					getParentItemXML(retVal, tmpNode);
					continue;
				}
			}
		}


		// Extension data is written when present and the template is either null or asks for an
		// ExtnDataElement child.
		if (getExtnDataElement() != null && (template == null || template.getChildElement("ExtnDataElement") != null)) {
			retVal.importNode(getExtnDataElement());
		}

		
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML)) {
			// The wrapper is created here if the before hook did not run; the after hook may
			// replace epdata.retVal, and that element is what gets returned.
			if (epdata == null) epdata = new YFCEPGetXMLContent(this, doc, template); 
			
			epdata.retVal = retVal;

			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
}


/**
 * All columns, with no template, hooks, parent or extension data.
 */
public YFCElement basicGetXML(YFCDocument doc) {

		YFCElement retVal = doc.createElement(KIT_ITEM_XMLNAME);
		writeXML(retVal,null,null,this);

		return retVal;
}


/**
 * Values come from a plain base-class copy, so getter overrides in the concrete class do not
 * affect this output.
 */
public final YFCElement basicDBGetXML(YFCDocument doc) {
	YFCElement retVal = doc.createElement(KIT_ITEM_XMLNAME);
	writeXML(retVal,null,null,getBaseCopy());	
	return retVal;
}

protected void getMyXML(YFCElement retVal, YFCElement template) {
	// Columns are filtered by the template's attributes in writeXML.
	writeXML(retVal,null,template,this);

	if (template != null) {
		Iterator i = template.getChildren();
		while (i.hasNext()) {
			YFCElement tmpNode = (YFCElement)i.next();
			tmpNode.getTagName();
		}	
	}
}


/**
 * With no template, or a template without attributes, every column is written. Otherwise only the
 * columns named as template attributes are written; for example, <KitItem ItemKey=""
 * KitQuantity=""/> yields just those two. Getters on obj may trigger loadRest.
 */
private void writeXML(YFCElement aElement,String groupName, YFCElement template, YFS_Kit_ItemBase obj) {
		YFCElement element = aElement;

		boolean includeAll = false;
		Map amap = template == null ? null : template.getAttributes();
		if ( amap == null || amap.size() == 0 ){
			includeAll = true;
		}

		if ( groupName == null ) {
			if ( includeAll || template.hasAttribute(KIT_ITEM_KEY) ){
			  element.setAttribute(KIT_ITEM_KEY, obj.getKit_Item_Key());
			}

			if ( includeAll || template.hasAttribute(ITEM_KEY) ){
			  element.setAttribute(ITEM_KEY, obj.getItem_Key());
			}

			if ( includeAll || template.hasAttribute(COMPONENT_ITEM_KEY) ){
			  element.setAttribute(COMPONENT_ITEM_KEY, obj.getComponent_Item_Key());
			}

			if ( includeAll || template.hasAttribute(KIT_QUANTITY) ){
			  // The quantity uses the quantity-specific setter rather than plain setAttribute.
			  element.setQtyAttribute(KIT_QUANTITY, obj.getKit_Quantity());
			}

			if ( includeAll || template.hasAttribute(LOCKID) ){
			  element.setAttribute(LOCKID, obj.getLockid());
			}

			if ( includeAll || template.hasAttribute(CREATETS) ){
			  element.setAttribute(CREATETS, obj.getCreatets());
			}

			if ( includeAll || template.hasAttribute(MODIFYTS) ){
			  element.setAttribute(MODIFYTS, obj.getModifyts());
			}

			if ( includeAll || template.hasAttribute(CREATEUSERID) ){
			  element.setAttribute(CREATEUSERID, obj.getCreateuserid());
			}

			if ( includeAll || template.hasAttribute(MODIFYUSERID) ){
			  element.setAttribute(MODIFYUSERID, obj.getModifyuserid());
			}

			if ( includeAll || template.hasAttribute(CREATEPROGID) ){
			  element.setAttribute(CREATEPROGID, obj.getCreateprogid());
			}

			if ( includeAll || template.hasAttribute(MODIFYPROGID) ){
			  element.setAttribute(MODIFYPROGID, obj.getModifyprogid());
			}

			}
			else {
				YFCElement el = element.getOwnerDocument().createElement(groupName);
				element.appendChild(el);
				element = el;
			}
	}



/**
 * The clone is taken before the update, so the returned copy keeps the previous values while this
 * entity receives the XML; reversing the order would make the copy hold the new values.
 */
public final YFS_Kit_ItemBase basicReadXML(YFCElement element) {
		YFS_Kit_ItemBase retVal = (YFS_Kit_ItemBase)clone();
		setAttributes(element);
		// The clone is passed in so it can receive the parent item's prior state when the parent
		// is read in place.
		readParentItemXML(element,retVal);
		readExtnDataElement(element);
		return retVal;

}


/**
 * The returned object is the pre-read copy, which the after hook also receives as the old value.
 */
public YFS_Kit_Item readXML(YFCElement element) {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_READ_XML, epdata);
			
		}
		YFS_Kit_Item oldVal = (YFS_Kit_Item)basicReadXML(element);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_READ_XML, epdata);
		}
		return oldVal;
}



/**
 * Intentionally does nothing.
 */
public final void customReadXML(YFCElement element) {
	
	}





	/**
	 * With no current parent, a new item is created and filled from ParentItem. With an existing
	 * parent, which getParentItem may query, that parent reads the XML in place, and the copy it
	 * returns is placed on retVal, so retVal keeps the old parent state.
	 */
	protected void readParentItemXML(YFCElement element,YFS_Kit_ItemBase retVal) {
		YFCElement ParentItemElement = element.getChildElement("ParentItem");

		if (ParentItemElement != null) {	
			YFS_Item parentItem = getParentItem();
			YFS_Item newParentItem = null;
			if (parentItem == null) {
				newParentItem = YFS_Item.newInstance(getDBContext());
				newParentItem.readXML(ParentItemElement);
			}
			else {
				YFS_Item temp = parentItem.readXML(ParentItemElement);
				newParentItem = parentItem;
				retVal.parentItemLoaded = true;
				retVal.parentItem = temp;
			}
			setParentItem(newParentItem);
		}
	}



/**
 * Maps an XML attribute name to the column value, boxing the quantity as Double and the lockid as
 * Long; unknown names return null.
 */
public Object getAttrForXMLName(String attrName) {
	if (KIT_ITEM_KEY.equals(attrName)) return getKit_Item_Key();
	if (ITEM_KEY.equals(attrName)) return getItem_Key();
	if (COMPONENT_ITEM_KEY.equals(attrName)) return getComponent_Item_Key();
	if (KIT_QUANTITY.equals(attrName)) return Double.valueOf( getKit_Quantity());
	if (LOCKID.equals(attrName)) return getLockid();
	if (CREATETS.equals(attrName)) return getCreatets();
	if (MODIFYTS.equals(attrName)) return getModifyts();
	if (CREATEUSERID.equals(attrName)) return getCreateuserid();
	if (MODIFYUSERID.equals(attrName)) return getModifyuserid();
	if (CREATEPROGID.equals(attrName)) return getCreateprogid();
	if (MODIFYPROGID.equals(attrName)) return getModifyprogid();
	return null;
}



/**
 * String and timestamp columns are cast directly, so a value of the wrong type throws
 * ClassCastException. Quantity and lockid are set only when the value is a Double or Long,
 * otherwise the call does nothing. Unknown names are ignored.
 */
public void setAttrForXMLName(String attrName, Object o) {
	if (KIT_ITEM_KEY.equals(attrName)) {
		setKit_Item_Key((String)o);
		return;
	}
	if (ITEM_KEY.equals(attrName)) {
		setItem_Key((String)o);
		return;
	}
	if (COMPONENT_ITEM_KEY.equals(attrName)) {
		setComponent_Item_Key((String)o);
		return;
	}
	if (KIT_QUANTITY.equals(attrName) && (o instanceof Double)) {
		setKit_Quantity(((Double)o).doubleValue());
		return;
	}
	if (LOCKID.equals(attrName) && (o instanceof Long)) {
		setLockid(((Long)o).longValue());
		return;
	}
	if (CREATETS.equals(attrName)) {
		setCreatets((YTimestamp)o);
		return;
	}
	if (MODIFYTS.equals(attrName)) {
		setModifyts((YTimestamp)o);
		return;
	}
	if (CREATEUSERID.equals(attrName)) {
		setCreateuserid((String)o);
		return;
	}
	if (MODIFYUSERID.equals(attrName)) {
		setModifyuserid((String)o);
		return;
	}
	if (CREATEPROGID.equals(attrName)) {
		setCreateprogid((String)o);
		return;
	}
	if (MODIFYPROGID.equals(attrName)) {
		setModifyprogid((String)o);
		return;
	}
}


/**
 * Declared types match the boxed values from getAttrForXMLName; audit output uses them as
 * DataType.
 */
public static Class getAttributeType(String attrName) {
	if (KIT_ITEM_KEY.equals(attrName)) return String.class;
	if (ITEM_KEY.equals(attrName)) return String.class;
	if (COMPONENT_ITEM_KEY.equals(attrName)) return String.class;
	if (KIT_QUANTITY.equals(attrName)) return Double.class;
	if (LOCKID.equals(attrName)) return Long.class;
	if (CREATETS.equals(attrName)) return YTimestamp.class;
	if (MODIFYTS.equals(attrName)) return YTimestamp.class;
	if (CREATEUSERID.equals(attrName)) return String.class;
	if (MODIFYUSERID.equals(attrName)) return String.class;
	if (CREATEPROGID.equals(attrName)) return String.class;
	if (MODIFYPROGID.equals(attrName)) return String.class;
	return null;
}

/**
 * No record filtering; the object is returned as passed.
 */
public YFS_Kit_Item applyRecordFilter(YFCDBContext yfcdbcontext, YFS_Kit_Item anObject)
{
return anObject;
}
/**
 * Object.clone copies field references, so cloneFields then gives the copy its own flag sets and
 * timestamps; otherwise both objects would share dirty and load state.
 */
public Object clone() {
		try {
			YFS_Kit_ItemBase obj = ((YFS_Kit_ItemBase)super.clone());
			cloneFields(obj);
			return obj;
		} catch (CloneNotSupportedException ex) {
			return null;
		}
}

/**
 * Creates a plain base-class instance rather than the reflectively loaded implementation, carrying
 * the new-record flag, context and column values but not the parent or extension data.
 */
public final YFS_Kit_ItemBase getBaseCopy() {
		YFS_Kit_ItemBase obj = new YFS_Kit_ItemBase();
		obj.setNewRecord(isNewRecord());
		obj.setDBContext(getDBContext());
		cloneFields(obj);
		return obj;
}

/**
 * Strings are shared as immutable values; BitSets and timestamps are cloned because they are
 * mutable.
 */
private final void cloneFields(YFS_Kit_ItemBase obj) {

		obj.flags = (BitSet)flags.clone();
		obj.loadedFlags = (BitSet)loadedFlags.clone();

			obj.kit_Item_Key = kit_Item_Key;

			obj.item_Key = item_Key;

			obj.component_Item_Key = component_Item_Key;

			obj.kit_Quantity = kit_Quantity;

			obj.lockid = lockid;

			obj.createts = createts == null ? null : (YTimestamp)createts.clone();

			obj.modifyts = modifyts == null ? null : (YTimestamp)modifyts.clone();

			obj.createuserid = createuserid;

			obj.modifyuserid = modifyuserid;

			obj.createprogid = createprogid;

			obj.modifyprogid = modifyprogid;
}

/**
 * The home performs the update between the BEFORE and AFTER hooks; updateNoCheck below skips the
 * hooks.
 */
public void update()
{
	  YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_UPDATE, this);
      YFS_Kit_ItemDBHome.getInstance().update(getDBContext(), this);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_UPDATE, this);
}

public void updateRecursive()
{
	  YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
      YFS_Kit_ItemDBHome.getInstance().updateRecursive(getDBContext(), this);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
}

/**
 * Same delegation as update, with no extension points.
 */
public void updateNoCheck()
{
      YFS_Kit_ItemDBHome.getInstance().updateNoCheck(getDBContext(), this);
}

public void insert() {
	  YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_INSERT, this);
      YFS_Kit_ItemDBHome.getInstance().insert(getDBContext(), this);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_INSERT, this);
}

public void insertNoKeyGen() {
	  YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
	  invokeDataSecurityExtensions(this.getDBContext(), "beforeInsert");
      YFS_Kit_ItemDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);
}

/**
 * The validate-delete hooks run after the BEFORE hook and before the home deletes, so a validate
 * handler that throws stops the delete.
 */
public void deleteRecursive(){
	  YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
      validateDelete();
      YFS_Kit_ItemDBHome.getInstance().deleteRecursive(getDBContext(), this);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);
}

/**
 * Deletes without any extension points or validation.
 */
public void deleteNoCheck(){
      YFS_Kit_ItemDBHome.getInstance().deleteNoCheck(getDBContext(), this);
}

/**
 * Fires only the BEFORE and AFTER delete points; validateDelete is not called on this path.
 */
public void delete() {
	  YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_DELETE, this);
      YFS_Kit_ItemDBHome.getInstance().delete(getDBContext(), this);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_DELETE, this);
}

/**
* Only invokes the validate delete extension points; no further checks are made.
* @throws YFCDBException
*/
public void validateDelete() throws YFCDBException {
	  YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);
	  YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_VALIDATE_DELETE, this);
}

	/**
	 * Lists either every audited column or only those changed since the "AuditCheckpoint"
	 * checkpoint. It writes them under a root named sElementName or "AuditDetail" with AuditType
	 * KitItem, and returns the bare root when there is nothing to report. Example: if only
	 * KitQuantity changed, the output holds IDs for ItemKey and ComponentItemKey plus one
	 * Attribute with old and new quantity and DataType "class java.lang.Double", from
	 * Class.toString.
	 */
	public YFCElement getMyAudit(YFCDocument doc,String sElementName, String sModificationType, boolean bAuditAllAttr){
			
			String name = "Name";
			String dataType = "DataType";
			String value = "Value";
			String elementName = sElementName;
		
			String sAuditedAttr[] = null;
			Set cAuditedAttr;
		
							Set cFullAuditedAttr = getAuditXMLAttributeNames();
			
			if(bAuditAllAttr){
				cAuditedAttr = cFullAuditedAttr;							
				sAuditedAttr = new String[cAuditedAttr.size()];
				cAuditedAttr.toArray(sAuditedAttr);
			}
			else{
				cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
				sAuditedAttr = new String[cAuditedAttr.size()];
				cAuditedAttr.toArray(sAuditedAttr);		
			}
		
			
			if (YFCCommon.isVoid(elementName)) 
				elementName = "AuditDetail";
			YFCElement eAuditDetail = doc.createElement(elementName);
			eAuditDetail.setAttribute("AuditType",KIT_ITEM_XMLNAME);
			if ((sAuditedAttr == null) || (sAuditedAttr.length == 0)) {
			  return eAuditDetail;
			}
		
			YFCElement ids = eAuditDetail.createChild("IDs");
			YFCElement id = null;
			
							
						// The two ID entries are written on every non-empty audit, whichever
						// columns changed.
						id = ids.createChild("ID");
				id.setAttribute(name, ITEM_KEY);
				// String.valueOf turns a null key into the text "null".
				id.setAttribute(value, String.valueOf(getValue(ITEM_KEY)));
				id.setAttribute(dataType, getAttributeType(ITEM_KEY).toString());
			
			
						id = ids.createChild("ID");
				id.setAttribute(name, COMPONENT_ITEM_KEY);
				id.setAttribute(value, String.valueOf(getValue(COMPONENT_ITEM_KEY)));
				id.setAttribute(dataType, getAttributeType(COMPONENT_ITEM_KEY).toString());
			
														
											
			YFCElement attributes = eAuditDetail.createChild("Attributes");
			for(int i=0;i< sAuditedAttr.length;i++){
				String sAttr = sAuditedAttr[i];			
			  
				// Changed names outside the audited set are skipped.
				if(cFullAuditedAttr.contains(sAttr)){
					YFCElement attribute = attributes.createChild("Attribute");
					Object sOldVal = getOldValue("AuditCheckpoint",sAttr);			    	
					// OldValue is left off when the checkpoint has no prior value.
					if(sOldVal != null)
						attribute.setAttribute("OldValue", String.valueOf(sOldVal));
					attribute.setAttribute("NewValue", String.valueOf(getValue(sAttr)));
					if(!YFCCommon.isVoid(sModificationType))
						attribute.setAttribute("ModificationType", sModificationType);
					attribute.setAttribute("DataType", getAttributeType(sAttr).toString());				
					if(sAttr.startsWith("Extn")){
						sAttr = sAttr.substring(5);
						attribute.setAttribute("Extended", "Y");
					}			
					attribute.setAttribute("Name", sAttr);
				}		
			}
			return eAuditDetail;
	}
	
	/**
	 * Delegates to the inherited tracking of changes since the named checkpoint.
	 */
	public Set getChangedAttributesForAudit(String sCheckPointId){
			Set changedAttributes = getChangedAttributes(sCheckPointId);			
			return changedAttributes;
	}

/**
* No additional hangoffs auditing is required.
*/
	public boolean getAuditForHangoffTables(YFCElement retVal,String sElementName, boolean bAuditAllAttr) {
		boolean bAuditGenearated = false;
	
		/* Get the document from which the element retval is created */
		YFCDocument doc = retVal.getOwnerDocument();
	
		YFCElement el = doc.createElement("CustomAuditDetails");	
	
	
	
		String elementName = sElementName;
		if (YFCCommon.isVoid(elementName)) 
			elementName = "AuditDetail";
					
	if (bAuditGenearated) retVal.appendChild(el);
	return bAuditGenearated;
	}
	/**
	 * Reports that this entity is not audited.
	 */
	public boolean isAudited() {		
		return false;
}
	public  String[] getAuditReferences(){
		return new String[0];
	}

/**
 * Before deleting, it takes an XML snapshot named Purge from an attribute-less KitItem template,
 * which writes every column but no ParentItem. It then tags the snapshot with the table name,
 * purges through the home, and appends the snapshot to retVal, between the PURGE hooks.
 */
public void purge(YFCDocument doc, YFCElement retVal){
	     YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_PURGE, this);

		YFCElement template = doc.createElement(KIT_ITEM_XMLNAME);
		YFCElement ePurge = getXML(doc, template, "Purge");
		ePurge.setAttribute("TableName", getTableCode());
		YFS_Kit_ItemDBHome.getInstance().purge(getDBContext(), this);
		retVal.appendChild(ePurge);
	     YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_PURGE, this);
}
/* restore is not supported for this entity */
public void restore(){
}

/**
 * No hangoff tables, so nothing can have changed.
 */
public boolean hasAnyHangoffChanged() 
{
	return false;
}

	public boolean isHistory() {
		return false;
}

/**
 * Called by every column getter and setter when the column's loaded bit is clear on a record that
 * is not new; the home fills the columns.
 */
protected void loadRest() {
      YFS_Kit_ItemDBHome.getInstance().loadRest(this);
}

/**
 * Key columns are interned only up to the inherited internThreshold length, while the user and
 * program ids are always interned, so repeated values share storage.
 */
public void internStrings() {
	if ( kit_Item_Key!=null && kit_Item_Key.length()<=internThreshold ) kit_Item_Key = kit_Item_Key.intern();
	if ( item_Key!=null && item_Key.length()<=internThreshold ) item_Key = item_Key.intern();
	if ( component_Item_Key!=null && component_Item_Key.length()<=internThreshold ) component_Item_Key = component_Item_Key.intern();
	if ( createuserid!=null ) createuserid = createuserid.intern();
	if ( modifyuserid!=null ) modifyuserid = modifyuserid.intern();
	if ( createprogid!=null ) createprogid = createprogid.intern();
	if ( modifyprogid!=null ) modifyprogid = modifyprogid.intern();
}
/**
 * Queues this row in the context's batch through the home; executeBatch below runs it.
 */
public void addToBatch(YFCDBContext ctx) throws YFCDBException {
      YFS_Kit_ItemDBHome.getInstance().addToBatch(ctx, this);
}
public void executeBatch(YFCDBContext ctx) throws YFCDBException {
      YFS_Kit_ItemDBHome.getInstance().executeBatch(ctx, this);
}
/**
 * Returns a fixed value that does not depend on the field contents.
 */
public int getObjectSize(){
	int size = 0;
	size +=  419;	
	return size;
}
/**
 * When enabled, drops the six audit columns (bits 5 to 10) and clears their loaded bits, so the
 * next access on a record that is not new reloads them through loadRest; dirty bits are left
 * unchanged.
 */
protected void unsetDBHKFields() {
	if ( !bUnsetDBHKFieldsForTable ) return; 
	modifyuserid = null;
	loadedFlags.clear(8);
	modifyprogid = null;
	loadedFlags.clear(10);
	createuserid = null;
	loadedFlags.clear(7);
	createprogid = null;
	loadedFlags.clear(9);
	modifyts = null;
	loadedFlags.clear(6);
	createts = null;
	loadedFlags.clear(5);
}

/**
 * Reloads the row only when unsetting is enabled, since only then can the audit columns have been
 * dropped.
 */
protected void loadRestIfDBHKFieldsNotSet() {
	if ( bUnsetDBHKFieldsForTable ) loadRest(); 
}


}
