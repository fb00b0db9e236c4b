/*
 * Represents one row of the YFS_CATEGORY_ITEM link table, with ten column fields and two ten-bit
 * BitSets that track which columns were loaded and which were changed. For a record that is not
 * new, a getter or setter first calls loadRest when the column's loaded bit is clear; a setter
 * that changes a value sets both bits and fires a property change event. The item and category
 * references load once, on first access, through a one-placeholder WHERE clause. setAttributes and
 * readXML bring XML in and template-driven getXML writes it out; persistence calls go to the DB
 * home singleton between before/after extension-point invocations.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Category_Item;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Item;
import com.pelmevel.shared.dbi.YFS_Item;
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
 * This class represents the YFS_CATEGORY_ITEM Table. It has the
 * following members:
 * <ul>
 * <li>Category_Item_Key Primary Key - YFS_CATEGORY_ITEM.CATEGORY_ITEM_KEY</li>
 * <li>Category_Key </li>
 * <li>Item_Key </li>
 * </ul> 
 */
public class YFS_Category_ItemBase extends YFCEntity implements Cloneable, IYFS_Category_Item, IObjectSize{

	
	boolean updateInProgress=false;
	boolean updateHangoffInProgress=false;
	/**
	 * Element name used by the default getXML, basicGetXML, the audit AuditType and the purge
	 * template. getXMLGroup also returns it for attributes mapped to the default group.
	 */
	public static final String CATEGORY_ITEM_XMLNAME = "CategoryItem";

	/**
	 * Extension-point ids given to YFCExtensionPointRegistry. Each insert, update, delete, read,
	 * write and purge method below invokes its BEFORE id and then its AFTER id around the work it
	 * does.
	 */
	public static final String EP_BEFORE_DELETE="dbclasses.YFS_Category_Item.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE="dbclasses.YFS_Category_Item.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE="dbclasses.YFS_Category_Item.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE="dbclasses.YFS_Category_Item.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML="dbclasses.YFS_Category_Item.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML="dbclasses.YFS_Category_Item.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT="dbclasses.YFS_Category_Item.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT="dbclasses.YFS_Category_Item.AFTER_INSERT";
	public static final String EP_BEFORE_INSERT_NO_KEY_GEN="dbclasses.YFS_Category_Item.BEFORE_INSERT_NO_KEY_GEN";
	public static final String EP_AFTER_INSERT_NO_KEY_GEN="dbclasses.YFS_Category_Item.AFTER_INSERT_NO_KEY_GEN";
	public static final String EP_BEFORE_PURGE="dbclasses.YFS_Category_Item.BEFORE_PURGE";
	public static final String EP_AFTER_PURGE="dbclasses.YFS_Category_Item.AFTER_PURGE";
	public static final String EP_BEFORE_READ_XML="dbclasses.YFS_Category_Item.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML="dbclasses.YFS_Category_Item.AFTER_READ_XML";
	public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Category_Item.BEFORE_SET_ATTRIBUTES";
	public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Category_Item.AFTER_SET_ATTRIBUTES";
	public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Category_Item.BEFORE_GET_ATTRIBUTES";
	public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Category_Item.AFTER_GET_ATTRIBUTES";
	public static final String EP_BEFORE_UPDATE="dbclasses.YFS_Category_Item.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE="dbclasses.YFS_Category_Item.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE="dbclasses.YFS_Category_Item.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE="dbclasses.YFS_Category_Item.AFTER_UPDATE_RECURSIVE";
	public static final String EP_BEFORE_VALIDATE_DELETE="dbclasses.YFS_Category_Item.BEFORE_VALIDATE_DELETE";
	public static final String EP_AFTER_VALIDATE_DELETE="dbclasses.YFS_Category_Item.AFTER_VALIDATE_DELETE";
	public static final String EP_BEFORE_SET_BEAN="dbclasses.YFS_Category_Item.BEFORE_SET_BEAN";
	public static final String EP_AFTER_SET_BEAN="dbclasses.YFS_Category_Item.AFTER_SET_BEAN";
	public static final String EP_BEFORE_GET_BEAN="dbclasses.YFS_Category_Item.BEFORE_GET_BEAN";
	public static final String EP_AFTER_GET_BEAN="dbclasses.YFS_Category_Item.AFTER_GET_BEAN";

	/**
	 * XML attribute names of the ten columns. In the order listed they own bit indexes 0 to 9 in
	 * flags and loadedFlags, from CategoryItemKey at 0 to Modifyprogid at 9. Any new column needs
	 * its own index and a larger loop bound in every ten-step loop.
	 */
	public static final String CATEGORY_ITEM_KEY = "CategoryItemKey";
	public static final String CATEGORY_KEY = "CategoryKey";
	public static final String ITEM_KEY = "ItemKey";
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	
	/**
	 * Static form of the table name, used by purge to fill the TableName attribute of the purge
	 * element.
	 */
	public static String getTableCode() {
		return "YFS_CATEGORY_ITEM";
	}

	@Override
	public String getTableName() {
		return "YFS_CATEGORY_ITEM";
	}	
	/**
	 * Evaluated once at class load: true only when the shared YFCEntity switch is on and the
	 * per-table property (default true) is also true. It decides whether unsetDBHKFields clears
	 * the audit columns and whether loadRestIfDBHKFieldsNotSet reloads them.
	 */
	private static final boolean bUnsetDBHKFieldsForTable=YFCEntity.bUnsetDBHKFields && 
		Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields.YFS_CATEGORY_ITEM", true);

	private static final String entityMetaName = "Category_Item";
	public String getEntityMetaName() {
		return entityMetaName;
	}
	
	private static final String entityClassName = "YFS_Category_Item";
	public String getEntityClassName() {
		return entityClassName;
	}

	/**
	 * Returns a reference to the DB Home class associated with this
	 *   entity.
	 */
	public YFCEntityDBHome getDBHomeInstance()
	{
		// Every persistence call in this class goes through this same singleton home.
		return YFS_Category_ItemDBHome.getInstance();
	}

	/**
	 * Returns a flag signifying whether field 'fieldNum'
	 *   in this object has been loaded from the DB or not.
	 */
	BitSet loadedFlags = new BitSet(10);
	/**
	 * Bit i is set once column i holds a value from the database or from a setter. For a record
	 * that is not new, a getter finds the bit clear and calls loadRest before returning the field.
	 */
	public BitSet getLoadedFlags() { return loadedFlags; }

	/**
	 * Returns a flag signifying whether field 'fieldNum'
	 * in this object has been changed or not.
	 */
	BitSet flags = new BitSet(10);
	/**
	 * Sets or clears all ten change bits together. After setFlags(false), hasChanged returns false
	 * until a setter stores a value that differs from the current one.
	 */
	public void setFlags(boolean value){
		for (int i = 0; i < 10; i++ ){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Clearing all loaded bits on a record that is not new makes the next getter or setter call
	 * loadRest, which refetches the columns.
	 */
	public void setLoadedFlags(boolean value){
		for (int i = 0; i < 10; i++){
			if(value){
				loadedFlags.set(i);
			}else{
				loadedFlags.clear(i);
			}
		}
	}

	/**
	 * Returns true as soon as any of the ten change bits is set. A setter that is given the value
	 * already held sets no bit, so it leaves this false.
	 */
	public boolean hasChanged() {
		for(int i = 0; i < 10; i++) {
			if (flags.get(i))
				return true;
		}
		return false;
	}

	/**
	 * Returns a new instance of the object. This is the preferred
	 * method of obtaining a new object, rather than instantiating the
	 * class directly as this method can potentially return a custom 
	 * subclass of the entity.
	 */	 
	public static YFS_Category_Item newInstance()
	{
		// The returned object has no DB context until setDBContext is called, so later lazy loads
		// and persistence calls run against a null context.
		return newInstance(null);		
	}
	
	/**
	 * Returns a new instance of the object. This is the preferred
	 * method of obtaining a new object, rather than instantiating the
	 * class directly as this method can potentially return a custom 
	 * subclass of the entity.
	 */	 
	public static YFS_Category_Item newInstance(YFCDBContext ctx)
	{

       // Builds the custom implementation class by fixed name through its no-argument constructor.
       // A missing class, a failed constructor or a failed cast is wrapped in YFCException.
       YFS_Category_Item retVal = null;
       try {
           retVal = (YFS_Category_Item) Class.forName("com.pelmevel.ycm.customdb.YFS_Category_ItemImpl").newInstance();
       } catch (Exception ex) {
           throw new YFCException(ex);
       }
       // The object is marked new before it is returned, so its getters and setters never call
       // loadRest and its fields start as their Java defaults.
       retVal.setNewRecord(true);
       retVal.setDBContext(ctx);
       return retVal;
   }


	/**
	 * Maps each XML attribute name to its group: the NULL_XML_GROUP sentinel for the entity's own
	 * element, or a String naming another group. The static block below fills it with all ten
	 * names mapped to the sentinel.
	 */
	static private Map attributeGroupMap = new HashMap();
	static private Map auditAttributeGroupMap = new HashMap();
	/**
	 * Sentinel group value. Object.equals is identity, so only this exact instance matches it.
	 */
	static private Object NULL_XML_GROUP = new Object();			


	public static Map getAttributeGroupMap() {
		return attributeGroupMap;
	}		


	/**
	 * This entity has no extended attributes, so this returns null. Callers must handle null
	 * rather than an empty map.
	 */
	public static Map getExtendAttributeGroupMap() {
		return null;
	}		

	/**
	 * Returns the live key view of the static map. Removing from the set would also remove the
	 * entry from attributeGroupMap.
	 */
	public static Set getXMLAttributeNames() {
		return attributeGroupMap.keySet();
	}
 
	public static Set getXMLExtendedAttributeNames() {
		return null;
	}
	
	public static Set getAuditXMLAttributeNames() {
		return auditAttributeGroupMap.keySet();
	}
	
	/**
	 * Example: "Lockid" maps to the sentinel, so the result is "CategoryItem". A name that is not
	 * in the map gets null from the map, and the cast returns that null.
	 */
	public String getXMLGroup(String xmlName) {
		if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))) {
			return CATEGORY_ITEM_XMLNAME;
		}

		return (String) attributeGroupMap.get(xmlName);
	}

	/**
	 * A null group returns every name and "Extn" returns null. Any other name collects only the
	 * keys whose value is a String equal to it. Because every entry currently holds the sentinel,
	 * any other name, including "CategoryItem", yields an empty set, which is returned as null.
	 */
	public static Set getXMLAttributeNames(String xmlGroupName) {
		if (xmlGroupName ==  null) {
			return getXMLAttributeNames();
		}

		if (YFCCommon.equals("Extn", xmlGroupName)){
			return getXMLExtendedAttributeNames();
		}

		Set oSet = new HashSet();
		Iterator i = attributeGroupMap.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			Object o = attributeGroupMap.get(key);
			if (o instanceof String) {
				if (YFCCommon.equals(xmlGroupName, (String) o)) {
					oSet.add(key);
				} 
			}
		}	

		if (oSet.size() == 0) {
			return null;
		}

		return oSet;
	}


	/**
	 * Keeps every name except those whose String group is "NOT_SHOWN". Sentinel entries are always
	 * kept, so this currently returns all ten names; it returns null only when the map is empty.
	 */
	public static Set getVisibleXMLAttributeNames() {
		Set oSet = new HashSet();
		Iterator i = attributeGroupMap.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			Object o = attributeGroupMap.get(key);
			if (o instanceof String) {
				if (!YFCCommon.equals("NOT_SHOWN", (String) o)) {
					oSet.add(key);
				}
			} else {
				oSet.add(key);
			}
		}
		
		if (oSet.size() == 0) {
			return null;
		}

		return oSet;		
	}

	public static Set getVisibleXMLExtendedAttributeNames() {
		return null;
	}	

	/**
	* This Attribute corresponds to the database column YFS_CATEGORY_ITEM.CATEGORY_ITEM_KEY.
	*
	*/
	protected String category_Item_Key = null;
	/**
	 * Lazy-load pattern shared by all column getters: for a record that is not new, a clear loaded
	 * bit makes loadRest fill the fields through the DB home. A new record returns whatever the
	 * field holds.
	 */
	public String getCategory_Item_Key() {
		if (!isNewRecord() && !loadedFlags.get(0)) {
			loadRest();
		}
		return category_Item_Key;
	}

	/**
	 *This method sets the CategoryItemKey column.
	 *@param aValue String
	 */
	public void setCategory_Item_Key(String aValue) {
		// The setter loads first, so that the comparison and the old value in the property event
		// reflect the stored value. Only a differing value is stored; it then sets the change and
		// loaded bits and fires the event, so assigning the same value again changes nothing.
		if (!isNewRecord() && !loadedFlags.get(0)) {
			loadRest();
		}
		if(!equals(category_Item_Key, aValue)) {
			String oldValue = category_Item_Key;
			category_Item_Key = aValue;
			flags.set(0);
			loadedFlags.set(0);
			propertySupport.firePropertyChange(CATEGORY_ITEM_KEY, oldValue, category_Item_Key);
		}
	}

	/**
	 * This method returns the PrimaryKey of the object.
	 */
	public String getPrimaryKey() {
		// The single-column primary key is the category item key. It is loaded the same way as in
		// its getter.
		if (!isNewRecord() && !loadedFlags.get(0)) {
			loadRest();
		}
		return category_Item_Key;
	}

	/**
	 * The key has only one column, so both compound-key methods return null.
	 */
	public Object[] getCompoundPrimaryKey() {
		return null;
	}

	public String[] getCompoundPrimaryKeyType() {
		return null;
	}

	/**
	* This Attribute corresponds to the database column YFS_CATEGORY_ITEM.CATEGORY_KEY.
	*
	*/
	protected String category_Key = null;
	/**
	 * Same lazy-load rule as the other getters, using loaded bit 1.
	 */
	public String getCategory_Key() {
		if (!isNewRecord() && !loadedFlags.get(1)) {
			loadRest();
		}
		return category_Key;
	}

	/**
	 *This method sets the CategoryKey column.
	 *@param aValue String
	 */
	public void setCategory_Key(String aValue) {
		// Changing this key does not reset the cached category reference; categoryLoaded stays as
		// it was.
		if (!isNewRecord() && !loadedFlags.get(1)) {
			loadRest();
		}
		if(!equals(category_Key, aValue)) {
			String oldValue = category_Key;
			category_Key = aValue;
			flags.set(1);
			loadedFlags.set(1);
			propertySupport.firePropertyChange(CATEGORY_KEY, oldValue, category_Key);
		}
	}

	/**
	* This Attribute corresponds to the database column YFS_CATEGORY_ITEM.ITEM_KEY.
	*
	*/
	protected String item_Key = null;
	public String getItem_Key() {
		if (!isNewRecord() && !loadedFlags.get(2)) {
			loadRest();
		}
		return item_Key;
	}

	/**
	 *This method sets the ItemKey column.
	 *@param aValue String
	 */
	public void setItem_Key(String aValue) {
		// Changing this key does not reset the cached item reference; itemLoaded stays as it was.
		if (!isNewRecord() && !loadedFlags.get(2)) {
			loadRest();
		}
		if(!equals(item_Key, aValue)) {
			String oldValue = item_Key;
			item_Key = aValue;
			flags.set(2);
			loadedFlags.set(2);
			propertySupport.firePropertyChange(ITEM_KEY, oldValue, item_Key);
		}
	}

	/**
	* This Attribute corresponds to the database column YFS_CATEGORY_ITEM.LOCKID.
	*
	*/
	protected long lockid = 0;
	public long getLockid() {
		// lockid is a primitive, so a new record that was never set reports 0.
		if (!isNewRecord() && !loadedFlags.get(3)) {
			loadRest();
		}
		return lockid;
	}

	/**
	 *This method sets the Lockid column.
	 *@param aValue long
	 */
	public void setLockid(long aValue) {
		if (!isNewRecord() && !loadedFlags.get(3)) {
			loadRest();
		}
		// Uses the long overload of equals; an unchanged lock id leaves bit 3 clear.
		if(!equals(lockid, aValue)) {
			long oldValue = lockid;
			lockid = aValue;
			flags.set(3);
			loadedFlags.set(3);
			propertySupport.firePropertyChange(LOCKID, oldValue, lockid);
		}
	}
	/**
	 * Fires a LOCKID event from the current field value to newValue. It does not store newValue
	 * and does not touch any bit.
	 */
	void fireLockIdChange(long newValue) { propertySupport.firePropertyChange(LOCKID, lockid, newValue); }

	/**
	* This Attribute corresponds to the database column YFS_CATEGORY_ITEM.CREATETS.
	*
	*/
	protected YTimestamp createts = null;
	public YTimestamp getCreatets() {
		if (!isNewRecord() && !loadedFlags.get(4)) {
			loadRest();
		}
		return createts;
	}

	/**
	 *This method sets the Createts column.
	 *@param aValue YTimestamp
	 */
	public void setCreatets(YTimestamp aValue) {
		// Same load-then-compare pattern as the other setters, using bit 4. The timestamp object
		// is stored by reference, not copied.
		if (!isNewRecord() && !loadedFlags.get(4)) {
			loadRest();
		}
		if(!equals(createts, aValue)) {
			YTimestamp oldValue = createts;
			createts = aValue;
			flags.set(4);
			loadedFlags.set(4);
			propertySupport.firePropertyChange(CREATETS, oldValue, createts);
		}
	}

	public void setCreatets(YFCDate aValue) {
		if (aValue == null) {
			// The double cast lets a null YFCDate reach the YTimestamp overload, which clears the
			// column. Otherwise the date's millisecond time becomes a new YTimestamp.
			setCreatets((YTimestamp)(Object)aValue);
		} else {
			setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}

	/**
	* This Attribute corresponds to the database column YFS_CATEGORY_ITEM.MODIFYTS.
	*
	*/
	protected YTimestamp modifyts = null;
	public YTimestamp getModifyts() {
		if (!isNewRecord() && !loadedFlags.get(5)) {
			loadRest();
		}
		return modifyts;
	}

	/**
	 *This method sets the Modifyts column.
	 *@param aValue YTimestamp
	 */
	public void setModifyts(YTimestamp aValue) {
		if (!isNewRecord() && !loadedFlags.get(5)) {
			loadRest();
		}
		if(!equals(modifyts, aValue)) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			flags.set(5);
			loadedFlags.set(5);
			propertySupport.firePropertyChange(MODIFYTS, oldValue, modifyts);
		}
	}

	public void setModifyts(YFCDate aValue) {
		if (aValue == null) {
			// Same conversion as setCreatets(YFCDate): null clears the column, otherwise the
			// milliseconds are wrapped in a new YTimestamp.
			setModifyts((YTimestamp)(Object)aValue);
		} else {
			setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}

	/**
	* This Attribute corresponds to the database column YFS_CATEGORY_ITEM.CREATEUSERID.
	*
	*/
	protected String createuserid = null;
	public String getCreateuserid() {
		if (!isNewRecord() && !loadedFlags.get(6)) {
			loadRest();
		}
		return createuserid;
	}

	/**
	 *This method sets the Createuserid column.
	 *@param aValue String
	 */
	public void setCreateuserid(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(6)) {
			loadRest();
		}
		if(!equals(createuserid, aValue)) {
			String oldValue = createuserid;
			createuserid = aValue;
			flags.set(6);
			loadedFlags.set(6);
			propertySupport.firePropertyChange(CREATEUSERID, oldValue, createuserid);
		}
	}

	/**
	* This Attribute corresponds to the database column YFS_CATEGORY_ITEM.MODIFYUSERID.
	*
	*/
	protected String modifyuserid = null;
	public String getModifyuserid() {
		if (!isNewRecord() && !loadedFlags.get(7)) {
			loadRest();
		}
		return modifyuserid;
	}

	/**
	 *This method sets the Modifyuserid column.
	 *@param aValue String
	 */
	public void setModifyuserid(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(7)) {
			loadRest();
		}
		if(!equals(modifyuserid, aValue)) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			flags.set(7);
			loadedFlags.set(7);
			propertySupport.firePropertyChange(MODIFYUSERID, oldValue, modifyuserid);
		}
	}

	/**
	* This Attribute corresponds to the database column YFS_CATEGORY_ITEM.CREATEPROGID.
	*
	*/
	protected String createprogid = null;
	public String getCreateprogid() {
		if (!isNewRecord() && !loadedFlags.get(8)) {
			loadRest();
		}
		return createprogid;
	}

	/**
	 *This method sets the Createprogid column.
	 *@param aValue String
	 */
	public void setCreateprogid(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(8)) {
			loadRest();
		}
		if(!equals(createprogid, aValue)) {
			String oldValue = createprogid;
			createprogid = aValue;
			flags.set(8);
			loadedFlags.set(8);
			propertySupport.firePropertyChange(CREATEPROGID, oldValue, createprogid);
		}
	}

	/**
	* This Attribute corresponds to the database column YFS_CATEGORY_ITEM.MODIFYPROGID.
	*
	*/
	protected String modifyprogid = null;
	public String getModifyprogid() {
		if (!isNewRecord() && !loadedFlags.get(9)) {
			loadRest();
		}
		return modifyprogid;
	}

	/**
	 *This method sets the Modifyprogid column.
	 *@param aValue String
	 */
	public void setModifyprogid(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(9)) {
			loadRest();
		}
		if(!equals(modifyprogid, aValue)) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			flags.set(9);
			loadedFlags.set(9);
			propertySupport.firePropertyChange(MODIFYPROGID, oldValue, modifyprogid);
		}
	}

	/**
	* This Member Variable takes care of M-1 relationship between YFS_CATEGORY_ITEM and YFS_ITEM
	*
	*/
	boolean itemLoaded = false;
	/**
	 * itemLoaded becomes true on setItem even when the value is null, so a lookup that found no
	 * row is not repeated by later getItem calls.
	 */
	protected YFS_Item item;

	public boolean isItemLoaded() {
		return itemLoaded;
	}
	
	
	/**
	 * Only the first call queries the database. Later calls return the cached reference, even if
	 * the item key has changed since.
	 */
	public YFS_Item getItem() {
		if(!itemLoaded) {
			loaditem();
		}
		return item;
	}

	public void setItem(YFS_Item aValue) {
		item = aValue;
		itemLoaded = true;
	}


	/**
	 * A void item key caches null without any query. Otherwise the key, passed through
	 * fixDBStringForPS, is bound as a String to the single placeholder, and the item home selects
	 * one entity in this object's DB context.
	 */
	protected void loaditem() {
		if(YFCCommon.isVoid(getItem_Key())) {
			setItem(null);			
		} else {
			String whereClause= getItemWhereClausePS();
			Object[] arr = new Object[1];
			arr[0] = new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String");
			setItem((YFS_Item) YFS_ItemDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
		}
	}	

	/**
	 * Produces " WHERE (YFS_ITEM.ITEM_KEY = ? )". Its one placeholder must match the one-element
	 * bind array in loaditem.
	 */
	protected String getItemWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");		
		sbuf.append("YFS_ITEM.ITEM_KEY = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}
	
	/**
	* This Member Variable takes care of M-1 relationship between YFS_CATEGORY_ITEM and YFS_CATEGORY
	*
	*/
	boolean categoryLoaded = false;
	/**
	 * Caches the category the same way the item reference is cached, including a cached null.
	 */
	protected YFS_Category category;

	public boolean isCategoryLoaded() {
		return categoryLoaded;
	}
	
	
	public YFS_Category getCategory() {
		if(!categoryLoaded) {
			loadcategory();
		}
		return category;
	}

	public void setCategory(YFS_Category aValue) {
		category = aValue;
		categoryLoaded = true;
	}


	/**
	 * Same flow as loaditem: a void category key caches null; otherwise one bound placeholder is
	 * passed to the category home.
	 */
	protected void loadcategory() {
		if(YFCCommon.isVoid(getCategory_Key())) {
			setCategory(null);			
		} else {
			String whereClause= getCategoryWhereClausePS();
			Object[] arr = new Object[1];
			arr[0] = new YFCAttrType("CategoryKey", YFCEntityDBHome.fixDBStringForPS(getCategory_Key()), "String");
			setCategory((YFS_Category) YFS_CategoryDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
		}
	}	

	/**
	 * Produces " WHERE (YFS_CATEGORY.CATEGORY_KEY = ? )", with one placeholder for the one bound
	 * value.
	 */
	protected String getCategoryWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");		
		sbuf.append("YFS_CATEGORY.CATEGORY_KEY = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}
	

 	/**
 	 * Only the "Category" relationship resolves, which may lazy-load the category; every other
 	 * name returns null.
 	 */
 	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		if("Category".equals(relationshipName)) {
 			return getCategory();
		}
 		return null;
	 }
 	
	/**
	 * Locking is delegated to the parent category. When getCategory yields null (void key or no
	 * row), the call on parentEntity throws NullPointerException, so a resolvable category is a
	 * precondition.
	 */
	public YFCEntity getLockingEntity() {
		YFS_CategoryBase parentEntity = (YFS_CategoryBase) getCategory();		
		return parentEntity.getLockingEntity();
	}
 	
	/**
	 * Detached copy of the ExtnDataElement child taken in readXML. getXML appends it to the
	 * output.
	 */
	private YFCElement aExtnDataElement = null;

	static {
		// Every column is placed in the default group in both maps, so all ten names are
		// XML-visible and all ten are auditable in getMyAudit.
		attributeGroupMap.put(CATEGORY_ITEM_KEY, NULL_XML_GROUP);
		attributeGroupMap.put(CATEGORY_KEY, NULL_XML_GROUP);
		attributeGroupMap.put(ITEM_KEY, NULL_XML_GROUP);
		attributeGroupMap.put(LOCKID, NULL_XML_GROUP);
		attributeGroupMap.put(CREATETS, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
		attributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
		attributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CATEGORY_ITEM_KEY, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CATEGORY_KEY, NULL_XML_GROUP);
		auditAttributeGroupMap.put(ITEM_KEY, NULL_XML_GROUP);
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
		// A null element is ignored. When the element has no ExtnDataElement child, the copy
		// stored by an earlier read is kept, not cleared.
		if(element == null) return;
		// Keep a copy of the extension data child, if present.
		
		YFCElement extnElement = element.getChildElement("ExtnDataElement");
		if(extnElement != null)
		{
			// Importing a deep copy into a new document keeps the stored element independent of
			// the caller's document, which may later change or be discarded.
			YFCDocument aDoc = YFCDocument.createDocument();
			YFCElement aElm = (YFCElement) aDoc.importNode(extnElement, true);
			aExtnDataElement = aElm;
		}
	}

	private YFCElement getExtnDataElement()
	{
		return aExtnDataElement;
	}

	/**
	 * Only attributes that are present are applied, each through its setter, so persisted records
	 * lazy-load and change bits follow the usual rule. A null string attribute becomes a single
	 * space. Lockid and the timestamps are parsed by the element's typed getters.
	 */
	public void setAttributes(YFCElement element) {
		
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_BEFORE_SET_ATTRIBUTES, this);
		
		if (element.hasAttribute(CATEGORY_ITEM_KEY)) {
			String Category_Item_KeyValue = element.getAttribute(CATEGORY_ITEM_KEY);
			Category_Item_KeyValue = Category_Item_KeyValue == null? " ":Category_Item_KeyValue;
			setCategory_Item_Key(Category_Item_KeyValue);
		}
				
		if (element.hasAttribute(CATEGORY_KEY)) {
			String Category_KeyValue = element.getAttribute(CATEGORY_KEY);
			Category_KeyValue = Category_KeyValue == null? " ":Category_KeyValue;
			setCategory_Key(Category_KeyValue);
		}
				
		if (element.hasAttribute(ITEM_KEY)) {
			String Item_KeyValue = element.getAttribute(ITEM_KEY);
			Item_KeyValue = Item_KeyValue == null? " ":Item_KeyValue;
			setItem_Key(Item_KeyValue);
		}
				
		if (element.hasAttribute(LOCKID)) {
			long LockidValue = element.getLongAttribute(LOCKID);
			setLockid(LockidValue);
		}
				
		if (element.hasAttribute(CREATETS)) {
			YTimestamp CreatetsValue = element.getYTimestampAttribute(CREATETS);
			setCreatets(CreatetsValue);
		}
				
		if (element.hasAttribute(MODIFYTS)) {
			YTimestamp ModifytsValue = element.getYTimestampAttribute(MODIFYTS);
			setModifyts(ModifytsValue);
		}
				
		if (element.hasAttribute(CREATEUSERID)) {
			String CreateuseridValue = element.getAttribute(CREATEUSERID);
			CreateuseridValue = CreateuseridValue == null? " ":CreateuseridValue;
			setCreateuserid(CreateuseridValue);
		}
				
		if (element.hasAttribute(MODIFYUSERID)) {
			String ModifyuseridValue = element.getAttribute(MODIFYUSERID);
			ModifyuseridValue = ModifyuseridValue == null? " ":ModifyuseridValue;
			setModifyuserid(ModifyuseridValue);
		}
				
		if (element.hasAttribute(CREATEPROGID)) {
			String CreateprogidValue = element.getAttribute(CREATEPROGID);
			CreateprogidValue = CreateprogidValue == null? " ":CreateprogidValue;
			setCreateprogid(CreateprogidValue);
		}
				
		if (element.hasAttribute(MODIFYPROGID)) {
			String ModifyprogidValue = element.getAttribute(MODIFYPROGID);
			ModifyprogidValue = ModifyprogidValue == null? " ":ModifyprogidValue;
			setModifyprogid(ModifyprogidValue);
		}
		
		// The Operation value is passed to setDBAction as given, without checking it here.
		if (element.hasAttribute("Operation")) {
			setDBAction(element.getAttribute("Operation"));
		}

		// Sets the ValidateDeleteCascade flag only when the attribute is present.
		if (element.hasAttribute("ValidateDeleteCascade")) {
			setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
		}

		// The after-extension runs only when no setter or parser has thrown.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_AFTER_SET_ATTRIBUTES, this);
		
	}	

	public void setExtendedAttributes(YFCElement element) {
	}

	
	/**
	 * Each column is copied through the getters and setters. Unloaded columns of other are loaded,
	 * and this object gets change bits only for values that differ. Timestamps are cloned so the
	 * two objects share no mutable timestamp. The item, category and extension data are not
	 * copied.
	 */
	public void copyFrom(YFS_Category_ItemBase other) {
		
		YFCDBContext ctx = other.getDBContext();
		// A null context on other leaves this object's context as it was.
		if (ctx != null){
			setDBContext(ctx);
		}

		String Category_Item_KeyValue = other.getCategory_Item_Key();
		setCategory_Item_Key(Category_Item_KeyValue);
				
		String Category_KeyValue = other.getCategory_Key();
		setCategory_Key(Category_KeyValue);
				
		String Item_KeyValue = other.getItem_Key();
		setItem_Key(Item_KeyValue);
				
		long LockidValue = other.getLockid();
		setLockid(LockidValue);
				
		YTimestamp CreatetsValue = other.getCreatets();
		setCreatets(CreatetsValue==null?null:(YTimestamp)CreatetsValue.clone());
				
		YTimestamp ModifytsValue = other.getModifyts();
		setModifyts(ModifytsValue==null?null:(YTimestamp)ModifytsValue.clone());
				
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
	 * Applies only the three key columns, with the same null-to-space rule as setAttributes.
	 * equals(YFCElement) uses it to build its comparison object.
	 */
	public void setUniqueAttributes(YFCElement element) {
		if (element.hasAttribute(CATEGORY_ITEM_KEY)) {
			String Category_Item_KeyValue = element.getAttribute(CATEGORY_ITEM_KEY);
			Category_Item_KeyValue = Category_Item_KeyValue == null? " ":Category_Item_KeyValue;
			setCategory_Item_Key(Category_Item_KeyValue);
		}
				
		if (element.hasAttribute(CATEGORY_KEY)) {
			String Category_KeyValue = element.getAttribute(CATEGORY_KEY);
			Category_KeyValue = Category_KeyValue == null? " ":Category_KeyValue;
			setCategory_Key(Category_KeyValue);
		}
				
		if (element.hasAttribute(ITEM_KEY)) {
			String Item_KeyValue = element.getAttribute(ITEM_KEY);
			Item_KeyValue = Item_KeyValue == null? " ":Item_KeyValue;
			setItem_Key(Item_KeyValue);
		}
				
	}

	/**
	 * When both primary keys are non-null, only they are compared. Otherwise each side needs a
	 * category or item key, and both pairs must match. Example: A has no key, "C1"/"I1"; B has key
	 * "K9", "C1"/"I1"; the pair check returns true. An object with all three keys null is not
	 * equal even to itself.
	 */
	public boolean equals(Object o) {
		if(o == null || !(o instanceof YFS_Category_ItemBase)) {
			return false;
		}
		YFS_Category_ItemBase other = (YFS_Category_ItemBase) o;
		// Every getter here may call loadRest on either object.
		if(getCategory_Item_Key()!=null &&other.getCategory_Item_Key()!=null) {
			return equals(getCategory_Item_Key(), other.getCategory_Item_Key());
		}
		if (getCategory_Key()== null && getItem_Key() == null ) {
			return false;
		}
		if(other.getCategory_Key()== null && other.getItem_Key() == null ) {
			return false;
		}
		return equals(getCategory_Key(), other.getCategory_Key()) && equals(getItem_Key(), other.getItem_Key());
	}

	public boolean equals(YFCElement element) {
		// newInstance may return the custom subclass; it is marked new, so filling it never
		// triggers a load.
		YFS_Category_Item other = YFS_Category_Item.newInstance(getDBContext());
		other.setUniqueAttributes(element);
		return equals(other);
	}
	
	public int hashCode() {
		// Uses the primary key's hash when there is one, otherwise the superclass hash.
		if(getCategory_Item_Key()!=null) {
			return getCategory_Item_Key().hashCode();
		}
		return super.hashCode();
	}
	
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, CATEGORY_ITEM_XMLNAME);
	}


	/**
	 * The before extension gets epdata only when it is implemented. The element is then built with
	 * this entity's attributes, and each Item or Category child of the template appends that
	 * related entity's XML, built with the child as its template. Extension data is appended next,
	 * and the after extension may replace the result.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCEPGetXMLContent epdata = null;
		
		if(YFCExtensionPointRegistry.getInstance().isImplemented(YFS_Category_ItemBase.EP_BEFORE_GET_XML))
		{
			epdata = new YFCEPGetXMLContent(this,doc,template);			
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_BEFORE_GET_XML, epdata);
		}
		
		YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal, template);
		if(template != null) {
			Iterator i = template.getChildren();
			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Any other template child tag adds nothing to the output.
				if("Item".equals(tagName)) {
					getItemXML(retVal, tmpNode);
					continue;
				}
				if("Category".equals(tagName)) {
					getCategoryXML(retVal, tmpNode);
				}
			}
		}
		// Stored extension data is written when there is no template, or when the template asks
		// for it with an ExtnDataElement child.
		if ( getExtnDataElement() != null && (template == null || (template !=null && template.getChildElement("ExtnDataElement") != null) ))
		{
			retVal.importNode(getExtnDataElement());
		}
		if(YFCExtensionPointRegistry.getInstance().isImplemented(YFS_Category_ItemBase.EP_AFTER_GET_XML))
		{
			if(epdata == null)
			{
				epdata = new YFCEPGetXMLContent(this,doc,template);
			}
			// the extension point may clear or replace retVal in epdata,
			// so the result is read back from epdata
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		
		return retVal;
	}


	/**
	 * Writes all ten attributes with no template, no extension points and no related entities.
	 */
	public YFCElement basicGetXML(YFCDocument doc) {
		YFCElement retVal = doc.createElement(CATEGORY_ITEM_XMLNAME);
		writeXML(retVal, null, null, this);
		return retVal;
    }

	public final YFCElement basicDBGetXML(YFCDocument doc) {
		YFCElement retVal = doc.createElement(CATEGORY_ITEM_XMLNAME);
		// Attributes come from getBaseCopy, a plain base-class copy, so overrides in a subclass do
		// not change what is written.
		writeXML(retVal, null, null, getBaseCopy());
		return retVal;
    }

    /**
     * Writes this entity's own attributes into retVal; used by getXML.
     */
	protected void getMyXML(YFCElement retVal, YFCElement template) {
		// Writes the template-selected attributes of this object onto retVal.
		writeXML(retVal, null, template, this);

		if(null != template)
		{
			Iterator i = template.getChildren();
			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();	
			}
		}
    }

    protected void getItemXML(YFCElement retVal, YFCElement template) {
		// getItem may query the database. When there is no item, nothing is appended.
		if (getItem() == null) 
			return;
		// The child is built in retVal's own document and named "Item", whatever the template tag
		// says.
		YFCElement child = getItem().getXML(retVal.getOwnerDocument(), template, "Item");
		retVal.appendChild(child);
	}
		
    protected void getCategoryXML(YFCElement retVal, YFCElement template) {
		// The category is handled like the item: it may be loaded, nothing is appended when it is
		// null, and the child is named "Category".
		if (getCategory() == null) 
			return;
		YFCElement child = getCategory().getXML(retVal.getOwnerDocument(), template, "Category");
		retVal.appendChild(child);
	}
			
	private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Category_ItemBase obj) {
		YFCElement element = aElement;
		boolean includeAll = false;
		// A null template, or a template with no attributes, writes every column. Otherwise a
		// column is written only when the template carries an attribute of that name, whatever its
		// value. Example: a template with just ItemKey="" yields an element with only ItemKey.
		Map amap = (template==null)? null:template.getAttributes();
		if(amap == null || amap.size() == 0) {
			includeAll = true;
		} 
		// Every caller in this class passes a null groupName, so the attributes go onto aElement
		// itself.
		if (groupName == null) {
		 	 
			if (includeAll || template.hasAttribute(CATEGORY_ITEM_KEY))
				element.setAttribute( CATEGORY_ITEM_KEY, obj.getCategory_Item_Key());
			
			if (includeAll || template.hasAttribute(CATEGORY_KEY))
				element.setAttribute( CATEGORY_KEY, obj.getCategory_Key());
			
			if (includeAll || template.hasAttribute(ITEM_KEY))
				element.setAttribute( ITEM_KEY, obj.getItem_Key());
			
			if (includeAll || template.hasAttribute(LOCKID))
				element.setAttribute( LOCKID, obj.getLockid());
			
			if (includeAll || template.hasAttribute(CREATETS))
				element.setAttribute( CREATETS, obj.getCreatets());
			
			if (includeAll || template.hasAttribute(MODIFYTS))
				element.setAttribute( MODIFYTS, obj.getModifyts());
			
			if (includeAll || template.hasAttribute(CREATEUSERID))
				element.setAttribute( CREATEUSERID, obj.getCreateuserid());
			
			if (includeAll || template.hasAttribute(MODIFYUSERID))
				element.setAttribute( MODIFYUSERID, obj.getModifyuserid());
			
			if (includeAll || template.hasAttribute(CREATEPROGID))
				element.setAttribute( CREATEPROGID, obj.getCreateprogid());
			
			if (includeAll || template.hasAttribute(MODIFYPROGID))
				element.setAttribute( MODIFYPROGID, obj.getModifyprogid());
			
		} else {
			YFCElement el = element.getOwnerDocument().createElement(groupName);
			element.appendChild(el);
			element = el;
		}
		
    }
	
	
	/**
	 * The clone is taken before any change, so it keeps the prior state and is returned as the old
	 * value. This object is then updated from the attributes, the Item and Category children, and
	 * the extension data, in that order.
	 */
	public final YFS_Category_ItemBase basicReadXML(YFCElement element) {
		YFS_Category_ItemBase retVal = (YFS_Category_ItemBase)clone();
		setAttributes(element);			
		readItemXML(element, retVal);	
		readCategoryXML(element, retVal);	
		readExtnDataElement(element);
		return retVal;
	}

	/**
	 * The before extension sees a null old value. The after extension gets the pre-read snapshot
	 * returned by basicReadXML.
	 */
	public YFS_Category_Item readXML(YFCElement element) {
		
		if(YFCExtensionPointRegistry.getInstance().isImplemented(YFS_Category_ItemBase.EP_BEFORE_READ_XML))
		{
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this,element,null);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_BEFORE_READ_XML, epdata);
		}
		YFS_Category_Item oldVal = (YFS_Category_Item)basicReadXML(element);
		if(YFCExtensionPointRegistry.getInstance().isImplemented(YFS_Category_ItemBase.EP_AFTER_READ_XML))
		{
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this,element,oldVal);			
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_AFTER_READ_XML, epdata);
		}
		return oldVal;
	}

	public final void customReadXML(YFCElement element)
	{

	}


	

	/**
	 * With an Item child present: if no item is resolved, a new instance is filled from the XML.
	 * Otherwise the current item is updated in place, and the snapshot returned by its readXML is
	 * stored in retVal, so the old-value object also shows the item's prior state. getItem may
	 * query the database.
	 */
	protected void readItemXML(YFCElement element, YFS_Category_ItemBase retVal) {
		YFCElement ItemElement = element.getChildElement("Item");
		if(ItemElement!= null) {
			YFS_Item item = getItem();
                        YFS_Item newItem = null;
			if(item == null) {
				newItem = YFS_Item.newInstance(getDBContext());
                                newItem.readXML(ItemElement);
			} else {
                                YFS_Item temp = item.readXML(ItemElement);
                                newItem = item;
                                retVal.itemLoaded = true;
                                retVal.item = temp;				
			}
			// The updated or new item becomes this object's cached reference, marked loaded.
			setItem(newItem);
		}
	}

	/**
	 * Same as readItemXML, applied to the Category child and the cached category.
	 */
	protected void readCategoryXML(YFCElement element, YFS_Category_ItemBase retVal) {
		YFCElement CategoryElement = element.getChildElement("Category");
		if(CategoryElement!= null) {
			YFS_Category category = getCategory();
                        YFS_Category newCategory = null;
			if(category == null) {
				newCategory = YFS_Category.newInstance(getDBContext());
                                newCategory.readXML(CategoryElement);
			} else {
                                YFS_Category temp = category.readXML(CategoryElement);
                                newCategory = category;
                                retVal.categoryLoaded = true;
                                retVal.category = temp;				
			}
			setCategory(newCategory);
		}
	}

	
	/**
	 * Lockid is boxed to Long. An unknown name returns null.
	 */
	public Object getAttrForXMLName(String attrName) {
		if (CATEGORY_ITEM_KEY.equals(attrName)) {
			return getCategory_Item_Key();
		}
		
		if (CATEGORY_KEY.equals(attrName)) {
			return getCategory_Key();
		}
		
		if (ITEM_KEY.equals(attrName)) {
			return getItem_Key();
		}
		
		if (LOCKID.equals(attrName)) {
			return getLockid();
		}
		
		if (CREATETS.equals(attrName)) {
			return getCreatets();
		}
		
		if (MODIFYTS.equals(attrName)) {
			return getModifyts();
		}
		
		if (CREATEUSERID.equals(attrName)) {
			return getCreateuserid();
		}
		
		if (MODIFYUSERID.equals(attrName)) {
			return getModifyuserid();
		}
		
		if (CREATEPROGID.equals(attrName)) {
			return getCreateprogid();
		}
		
		if (MODIFYPROGID.equals(attrName)) {
			return getModifyprogid();
		}
		
		return null;
	}
	
		public void setAttrForXMLName(String attrName, Object o) {
	// Values are cast to the column type, so a value of the wrong type throws ClassCastException.
	// Unknown names are ignored.
	if (CATEGORY_ITEM_KEY.equals(attrName)) {
			setCategory_Item_Key((String) o);
			return;
		}
		
		if (CATEGORY_KEY.equals(attrName)) {
			setCategory_Key((String) o);
			return;
		}
		
		if (ITEM_KEY.equals(attrName)) {
			setItem_Key((String) o);
			return;
		}
		
		// Lockid is set only for a Long, which is unboxed; a null or any other type is silently
		// ignored.
		if (LOCKID.equals(attrName) && o instanceof Long) {
			setLockid((Long) o);
			return;
		}
		
		if (CREATETS.equals(attrName)) {
			setCreatets((YTimestamp) o);
			return;
		}
		
		if (MODIFYTS.equals(attrName)) {
			setModifyts((YTimestamp) o);
			return;
		}
		
		if (CREATEUSERID.equals(attrName)) {
			setCreateuserid((String) o);
			return;
		}
		
		if (MODIFYUSERID.equals(attrName)) {
			setModifyuserid((String) o);
			return;
		}
		
		if (CREATEPROGID.equals(attrName)) {
			setCreateprogid((String) o);
			return;
		}
		
		if (MODIFYPROGID.equals(attrName)) {
			setModifyprogid((String) o);
			return;
		}
		
}
	/** Returns the Java type of the given XML attribute, or null if unknown.
	 */
	
	static public Class getAttributeType(String attrName) {
		// getMyAudit writes this class into DataType. An unknown name returns null, and getMyAudit
		// would then throw on toString.
		if(CATEGORY_ITEM_KEY.equals(attrName)) {
			return java.lang.String.class;
		}
		
		if(CATEGORY_KEY.equals(attrName)) {
			return java.lang.String.class;
		}
		
		if(ITEM_KEY.equals(attrName)) {
			return java.lang.String.class;
		}
		
		if(LOCKID.equals(attrName)) {
			return java.lang.Long.class;
		}
		
		if(CREATETS.equals(attrName)) {
			return com.pelmevel.yfc.date.YTimestamp.class;
		}
		
		if(MODIFYTS.equals(attrName)) {
			return com.pelmevel.yfc.date.YTimestamp.class;
		}
		
		if(CREATEUSERID.equals(attrName)) {
			return java.lang.String.class;
		}
		
		if(MODIFYUSERID.equals(attrName)) {
			return java.lang.String.class;
		}
		
		if(CREATEPROGID.equals(attrName)) {
			return java.lang.String.class;
		}
		
		if(MODIFYPROGID.equals(attrName)) {
			return java.lang.String.class;
		}
		
		return null;
	}

	/**
	 * Hook for record-level filtering; returns the given object unchanged.
	 */
	public YFS_Category_Item applyRecordFilter(YFCDBContext ctx, YFS_Category_Item anObject) {
		// No filter by default

		return anObject;
	}

	

	/**
	 * cloneFields gives the clone its own BitSets and timestamp copies, so changing flags or
	 * timestamps on one object does not affect the other. Returns null if the superclass refuses
	 * to clone.
	 */
	public Object clone() {
		YFS_Category_ItemBase obj;
		try {
			obj = (YFS_Category_ItemBase) super.clone();
			cloneFields(obj);
			return obj;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	/**
	 * Always an exact YFS_Category_ItemBase, never the custom subclass. It has the same new-record
	 * state and context, copied fields, and no related entities or extension data.
	 */
	public final YFS_Category_ItemBase getBaseCopy() {
		YFS_Category_ItemBase obj;
		obj = new YFS_Category_ItemBase();
		obj.setNewRecord(isNewRecord());
		obj.setDBContext(getDBContext());
		cloneFields(obj);
		return obj;
    }

	private final void cloneFields(YFS_Category_ItemBase obj){
		// The fields are copied directly, without getters, so no load is triggered and unloaded
		// columns stay unloaded in the copy.
		obj.flags = (BitSet)flags.clone();
		obj.loadedFlags = (BitSet)loadedFlags.clone();
 		obj.category_Item_Key = category_Item_Key;
 		obj.category_Key = category_Key;
 		obj.item_Key = item_Key;
 		obj.lockid = lockid;
 		// Strings are immutable and shared; only the mutable timestamps are cloned, and a null
 		// stays null.
 		obj.createts = (createts==null)?null:(YTimestamp)createts.clone();
 		obj.modifyts = (modifyts==null)?null:(YTimestamp)modifyts.clone();
 		obj.createuserid = createuserid;
 		obj.modifyuserid = modifyuserid;
 		obj.createprogid = createprogid;
 		obj.modifyprogid = modifyprogid;

		
	}


	/**
	 * The home writes the row between the before and after extensions; an exception from either
	 * extension or from the home skips the steps after it.
	 */
	public void update() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_BEFORE_UPDATE, this);		
		YFS_Category_ItemDBHome.getInstance().update(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_AFTER_UPDATE, this);
	}


	public void updateRecursive() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_BEFORE_UPDATE_RECURSIVE, this);		
		YFS_Category_ItemDBHome.getInstance().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_AFTER_UPDATE_RECURSIVE, this);
	}


	/**
	 * Calls the home without any extension points.
	 */
	public void updateNoCheck() {		
		YFS_Category_ItemDBHome.getInstance().updateNoCheck(getDBContext(), this);
	}


	public void insert() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_BEFORE_INSERT, this);		
		YFS_Category_ItemDBHome.getInstance().insert(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_AFTER_INSERT, this);
	}

	/**
	 * Unlike insert, this also runs the data-security "beforeInsert" extensions, after the before
	 * extension and before the home insert.
	 */
	public void insertNoKeyGen() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_BEFORE_INSERT_NO_KEY_GEN, this);
		invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
		YFS_Category_ItemDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_AFTER_INSERT_NO_KEY_GEN, this);
	}


	/**
	 * validateDelete runs after the before extension and before the home call, so an exception it
	 * raises stops the row deletion. delete() and deleteNoCheck do not call it.
	 */
	public void deleteRecursive() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_BEFORE_DELETE_RECURSIVE, this);	
		validateDelete();	
		YFS_Category_ItemDBHome.getInstance().deleteRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_AFTER_DELETE_RECURSIVE, this);
	}


	
	public void deleteNoCheck() {		
		YFS_Category_ItemDBHome.getInstance().deleteNoCheck(getDBContext(), this);
	}

	
	public void delete() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_BEFORE_DELETE, this);		
		YFS_Category_ItemDBHome.getInstance().delete(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_AFTER_DELETE, this);
	}


	/**
	 * Performs no checks of its own; only extensions registered on these two points can reject a
	 * delete, by throwing.
	 */
	public void validateDelete() throws YFCDBException{
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_BEFORE_VALIDATE_DELETE, this);		
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_AFTER_VALIDATE_DELETE, this);
	}

	
	/**
	 * The attribute list is either every audit name or only those changed since the
	 * "AuditCheckpoint" checkpoint. An element holding no changed attributes returns just the
	 * AuditType. Otherwise CategoryKey and ItemKey are written as the identifying IDs, and each
	 * audited attribute gets OldValue (only when non-null), NewValue, an optional ModificationType
	 * and DataType.
	 */
	public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr) {
		String name ="Name";
		String dataType ="DataType";
		String value ="Value";
		String elementName = sElementName;
		String[] sAuditedAttr = null;
		Set cFullAuditedAttr = getAuditXMLAttributeNames();
		if (bAuditAllAttr) {
			Set cAuditedAttr = cFullAuditedAttr;			
			sAuditedAttr = new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		} else {
			Set cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
			sAuditedAttr = new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		}
		// A void element name falls back to "AuditDetail".
		if (YFCCommon.isVoid(elementName))
			elementName = "AuditDetail";						
		YFCElement eAuditDetail = doc.createElement(elementName);
		eAuditDetail.setAttribute("AuditType", CATEGORY_ITEM_XMLNAME);
		if (sAuditedAttr == null || sAuditedAttr.length == 0) 
			return eAuditDetail;
		YFCElement ids = eAuditDetail.createChild("IDs");
		YFCElement id = null;		
		id = ids.createChild("ID");
		id.setAttribute(name, CATEGORY_KEY);
		id.setAttribute(value, String.valueOf(getValue(CATEGORY_KEY)));
		id.setAttribute(dataType, getAttributeType(CATEGORY_KEY).toString());
		
id = ids.createChild("ID");
		id.setAttribute(name, ITEM_KEY);
		id.setAttribute(value, String.valueOf(getValue(ITEM_KEY)));
		id.setAttribute(dataType, getAttributeType(ITEM_KEY).toString());
		
		YFCElement attributes = eAuditDetail.createChild("Attributes");
		for (int i = 0; i < sAuditedAttr.length; i++) {
			String sAttr = sAuditedAttr[i];
			// Changed attributes that are not in the audit map are skipped.
			if (cFullAuditedAttr.contains(sAttr)) {
				YFCElement attribute = attributes.createChild("Attribute");
				Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
				if(sOldVal!=null)
				{
					attribute.setAttribute("OldValue", String.valueOf(sOldVal));
				}
				attribute.setAttribute("NewValue", String.valueOf(getValue(sAttr)));
				if (!YFCCommon.isVoid(sModificationType))
					attribute.setAttribute("ModificationType", sModificationType);
				// DataType is Class.toString(), so Lockid gives "class java.lang.Long".
				attribute.setAttribute(dataType, getAttributeType(sAttr).toString());
				if(sAttr.startsWith("Extn"))
				{
					sAttr = sAttr.substring(5);
					attribute.setAttribute("Extended", "Y");
				}
				attribute.setAttribute(name, sAttr);
			}
		}
		
		return eAuditDetail;
	}
	

	public Set getChangedAttributesForAudit(String sCheckPointId) {
		return getChangedAttributes(sCheckPointId);
	}	
		
	/**
	 * No hangoff tables are audited here: it appends nothing and returns false.
	 */
	public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr) {
		String elementName = sElementName;
		boolean bAuditGenearated = false;
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement el = doc.createElement("CustomAuditDetails");
		if (YFCCommon.isVoid(elementName))
			elementName = "AuditDetail";
		
		if (bAuditGenearated)
			retVal.appendChild(el);
		return bAuditGenearated;
	}		
	
	/**
	 * The entity reports itself as not audited and gives no audit references.
	 */
	public boolean isAudited() {
		return false;
	}

	public String[] getAuditReferences() {		
		return new String[]{};
	}

	/**
	 * The empty template has no attributes, so every column is written, into an element named
	 * "Purge" that gets TableName. It is built before the home purge and appended to retVal after
	 * it, so the XML holds the row's values from before the purge.
	 */
	public void purge(YFCDocument doc, YFCElement retVal) { 
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_BEFORE_PURGE, this);
				
		YFCElement template = doc.createElement(CATEGORY_ITEM_XMLNAME);
		YFCElement ePurge = getXML(doc, template, "Purge");
		ePurge.setAttribute("TableName", getTableCode());
		YFS_Category_ItemDBHome.getInstance().purge(getDBContext(), this);
		retVal.appendChild(ePurge);

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Category_ItemBase.EP_AFTER_PURGE, this);
		
	}

	/**
	 * This entity has no restore step, no hangoff tables and no history table, so these three
	 * methods return fixed results.
	 */
	public void restore() {		
		return;
	}		

	public boolean hasAnyHangoffChanged() {
		return false;
	}


	public boolean isHistory() {
		return false;
	}
	
	

	/**
	 * Filled by the DB home, which puts this row's column values into this object.
	 */
	protected void loadRest() {
		YFS_Category_ItemDBHome.getInstance().loadRest(this);
	}

	/**
	 * Key columns are interned only when their length is at most the inherited internThreshold.
	 * The user and program ids are interned whenever they are non-null, so equal values can share
	 * one instance across many entities.
	 */
	public void internStrings() {
		if ( category_Item_Key != null && category_Item_Key.length() <= internThreshold){
			category_Item_Key = category_Item_Key.intern();
		}

		if ( category_Key != null && category_Key.length() <= internThreshold){
			category_Key = category_Key.intern();
		}

		if ( item_Key != null && item_Key.length() <= internThreshold){
			item_Key = item_Key.intern();
		}

		if ( createuserid != null){
			createuserid = createuserid.intern();
		}

		if ( modifyuserid != null){
			modifyuserid = modifyuserid.intern();
		}

		if ( createprogid != null){
			createprogid = createprogid.intern();
		}

		if ( modifyprogid != null){
			modifyprogid = modifyprogid.intern();
		}

	}

	/**
	 * Batch operations go straight to the home with the caller's context, not this object's, and
	 * invoke no extension points.
	 */
	public void addToBatch(YFCDBContext ctx) throws YFCDBException
	{
		YFS_Category_ItemDBHome.getInstance().addToBatch(ctx, this);
	}

	public void executeBatch(YFCDBContext ctx) throws YFCDBException
	{
		YFS_Category_ItemDBHome.getInstance().executeBatch(ctx, this);
	}

	/**
	 * 	Returns the estimated in-memory size in bytes.
	 */
	public int getObjectSize()
	{
		// A fixed estimate, not computed from the field contents.
		int size = 0;
		size += 411;
		return size;
	}

	/**
	 * When enabled, this clears the six create/modify audit columns and their loaded bits but
	 * leaves their change bits. A later getter on a record that is not new then calls loadRest to
	 * get them back. The keys and lockid are not touched.
	 */
	protected void unsetDBHKFields() {
		if(!bUnsetDBHKFieldsForTable)
		{
			return;
		}
		modifyuserid = null;
		loadedFlags.clear(7);
		modifyprogid = null;
		loadedFlags.clear(9);
		createuserid = null;
		loadedFlags.clear(6);
		createprogid = null;
		loadedFlags.clear(8);
		modifyts = null;
		loadedFlags.clear(5);
		createts = null;
		loadedFlags.clear(4);
	}

	/**
	 * A reload is needed only when this table's option allows unsetDBHKFields to clear the audit
	 * columns.
	 */
	@Override
	protected void loadRestIfDBHKFieldsNotSet() {
		if(bUnsetDBHKFieldsForTable)
		{
			loadRest();
		}
	}


}
