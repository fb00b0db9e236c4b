package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item_Attr_Grp_Type_Locale;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Type;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Grp_Type_Locale;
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

public class YFS_Item_Attr_Grp_Type_LocaleBase extends YFCEntity implements Cloneable,IYFS_Item_Attr_Grp_Type_Locale, IObjectSize {
/**
 * This method returns the table code of the entity.
 * 
 * @return
 */
	public static String getTableCode() {
		return "YFS_ITEM_ATTR_GRP_TYPE_LOCALE";
	}
	
/**
 * This method returns the table name of the entity.
 * 
 * @return
 */
	public String getTableName() {
		return "YFS_ITEM_ATTR_GRP_TYPE_LOCALE";
	}
	/**
	 * Read once when the class loads, so changing the property later has no effect until restart;
	 * both the global switch and this table's property default to clearing.
	 */
	private static final boolean bUnsetDBHKFieldsForTable = bUnsetDBHKFields &&
	Manager.getBooleanProperty("yfs","yfs.unset.dbhk.fields.YFS_ITEM_ATTR_GRP_TYPE_LOCALE", true);
	boolean updateInProgress = false;  
	boolean updateHangoffInProgress = false;

	public static final String ITEM_ATTR_GRP_TYPE_LOCALE_XMLNAME = "ItemAttrGrpTypeLocale";
	
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.AFTER_INSERT";
	public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.BEFORE_INSERT_NO_KEY_GEN";
	public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.AFTER_INSERT_NO_KEY_GEN";
	public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.BEFORE_PURGE";
	public static final String EP_AFTER_PURGE = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.AFTER_PURGE";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.AFTER_READ_XML";
	public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.BEFORE_SET_ATTRIBUTES";
	public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.AFTER_SET_ATTRIBUTES";
	public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.BEFORE_GET_ATTRIBUTES";
	public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.AFTER_GET_ATTRIBUTES";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.AFTER_UPDATE_RECURSIVE";
	public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.BEFORE_VALIDATE_DELETE";
	public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.AFTER_VALIDATE_DELETE";
	public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.BEFORE_SET_BEAN";
	public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.AFTER_SET_BEAN";
	public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.BEFORE_GET_BEAN";
	public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Item_Attr_Grp_Type_Locale.AFTER_GET_BEAN";
//property name definitions
	public static final String ITEM_ATTR_GRP_TYPE_LOCALE_KEY = "ItemAttrGrpTypeLocaleKey";
	public static final String ITEM_ATTR_GROUP_TYPE_KEY = "ItemAttrGroupTypeKey";
	public static final String COUNTRY = "Country";
	public static final String LANGUAGE = "Language";
	public static final String VARIANT = "Variant";
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";
	public static final String DESCRIPTION = "Description";

/**
 * This method has to be implemented by descendants,
 * returns the type/name of entity.
 */
	public String getEntityMetaName() {
		return "Item_Attr_Grp_Type_Locale";
	}
/**
 * This method has to be implemented by descendants,
 * returns the classname of entity.
 */
	public String getEntityClassName() {
		return "YFS_Item_Attr_Grp_Type_Locale";
	}
/**
 * This method has to be implemented by descendants,
 * returns the db-home instance corrossponding to entity.
 */
	public YFCEntityDBHome getDBHomeInstance() {
		return YFS_Item_Attr_Grp_Type_LocaleDBHome.getInstance();
	}

/**
 * This loadedFlag is for internal purpose only.It helps in deciding if an java
 * DTO has been loaded from database in case object is created with primary key
 * only.
 */
	BitSet loadedFlags = new BitSet( 13 );

/**
 * This method is for internal purpose only.It helps in deciding if the entity
 * has been loaded from database in case object is created with primary key only
 * @return The BitSet object which is by lazy loading methods to decide if they
 * require a query to be fired against database. 
 */
	public BitSet getLoadedFlags() {
		return loadedFlags;
	}
/**
 * The BitSet object which records which attributes have been changed.
 */
	BitSet flags = new BitSet( 13 );

	/**
	 * The bound 13 must match the field count; adding a column means widening every loop and both
	 * bit sets.
	 */
	public void setFlags(boolean value) {
		for( int i=0; i<13; i++) {
			if( value )
				flags.set(i);
			else 		
				flags.clear(i);
		}
	}

	public void setLoadedFlags(boolean value) {
		for( int i=0; i<13; i++) {
			if( value )
				loadedFlags.set(i);
			else 		
				loadedFlags.clear(i);
		}
	}

/**
 * This method is used to decide if the DTO object has had any attribute
 * changed
 * @return returns true if any of the attribute is changed. 
 */
	public boolean hasChanged() {
		// Checks only bits 0 to 12; a bit set beyond that range is not reported as a change.
		for( int i=0; i<13; i++) {
			if(  flags.get(i)  )
				return true;
		}
		return false;
	}
/**
 * This method should ideally be not called by external methods.One should always
 * use DBHome's methods to get a record from database. This method should be done
 * only when the object has not been loaded from database.
 * @return  an instance of <code>YFS_Item_Attr_Grp_Type_LocaleImpl</code>
 * @see  YFS_Item_Attr_Grp_Type_Locale
 */
public static YFS_Item_Attr_Grp_Type_Locale newInstance() {
	return newInstance((YFCDBContext)null);	
	}
/**
 * This method returns an instance to the implementation class of YFS_Item_Attr_Grp_Type_LocaleBase 
 * @return YFS_Item_Attr_Grp_Type_Locale
 * @see YFS_Item_Attr_Grp_Type_Locale
 */
public static YFS_Item_Attr_Grp_Type_Locale newInstance(final YFCDBContext ctx) {
		YFS_Item_Attr_Grp_Type_Locale retVal = null;
		try {
			// The implementation class is loaded by name at runtime; a missing or failing class
			// surfaces as a YFCException on every call.
			retVal = (YFS_Item_Attr_Grp_Type_Locale)Class.forName("com.pelmevel.ycm.customdb.YFS_Item_Attr_Grp_Type_LocaleImpl").newInstance();
		}
		catch(Exception ex) {
			throw new YFCException(ex);
		}
		// Every instance created here is a new record, so its getters never trigger a database
		// load.
		retVal.setNewRecord( true );
		retVal.setDBContext(ctx);
		return retVal;
	}
	private static Map attributeGroupMap = new HashMap();
	private static Map auditAttributeGroupMap = new HashMap();
	/**
	 * A marker for "no specific XML group", so a real group name stored as a string can be told
	 * from the default.
	 */
	private static Object NULL_XML_GROUP = new Object();
/**
 * This method returns the map of attribute name and xml group. 
 */
	public static Map getAttributeGroupMap() {
		return attributeGroupMap;
	}

	public static Map getExtendAttributeGroupMap() {
		return null;
	}
/**
 * Method returns all the attributes used in entity inside getXML()
 * It excludes extended fields, if any for the
 * entity.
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
	public String getXMLGroup(String xmlName) {
		// Attributes mapped to the marker belong to the entity's own element; an unknown name
		// returns null.
		if ( NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))) {
			return "ItemAttrGrpTypeLocale";
		} else {
			return (String)attributeGroupMap.get(xmlName);
		}
	}
/**
 * Method returns list of attributes for specified xml group names. 
 * If xml group name is null then all attribute names will be returned
 * Similarly if no attribute name belongs to specified xml group name, a null set will be returned   
 */
public static Set getXMLAttributeNames(String xmlGroupName) {
	if(xmlGroupName == null) {
		return getXMLAttributeNames();
	} else if(YFCCommon.equals("Extn",xmlGroupName)) {
		return getXMLExtendedAttributeNames();
	} else {
		Set oSet = new HashSet();
		Iterator i = attributeGroupMap.keySet().iterator();
		while(i.hasNext()){
			String key = (String) i.next();
			Object o = attributeGroupMap.get(key);
			// Only entries stored as strings can match a group, so attributes mapped to the marker
			// are never returned for a named group.
			if(o instanceof String && YFCCommon.equals(xmlGroupName,(String)o)) {
				oSet.add(key);	
			}
		}
		// An empty result is returned as null rather than an empty set, so callers must check for
		// null.
		return ((oSet.size() == 0)?		null : oSet);
	}
}

public static Set getVisibleXMLAttributeNames() {
	Set oSet = new HashSet();
	Iterator i = attributeGroupMap.keySet().iterator();
	while(i.hasNext()) {
		String key = (String) i.next();
		Object o = attributeGroupMap.get(key);
		if(o instanceof String) {
			// Attributes in the NOT_SHOWN group are hidden; marker entries always count as
			// visible.
			if( !YFCCommon.equals("NOT_SHOWN",(String)o)) {
				oSet.add(key);
			}		
		} else {
				oSet.add(key);
		}
	}
		return ((oSet.size() == 0)?		null : oSet);
}
public static Set getVisibleXMLExtendedAttributeNames() {
	return null;
}
	protected String item_Attr_Grp_Type_Locale_Key = null;

/**
 * This is the getter method for the <code>Item_Attr_Grp_Type_Locale_Key</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @return The <code>Item_Attr_Grp_Type_Locale_Key</code> attribute in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @see YFS_Item_Attr_Grp_Type_Locale#setItem_Attr_Grp_Type_Locale_Key(String)
 * @see IYFS_Item_Attr_Grp_Type_Locale#setItem_Attr_Grp_Type_Locale_Key(String)
 */
	public String getItem_Attr_Grp_Type_Locale_Key() { 
		// A record read from the database may hold only its key; any field whose loaded bit is
		// clear triggers a full load before it is returned. New records never load.
		if( !isNewRecord() && !loadedFlags.get(0) )
		   loadRest(); 
		return item_Attr_Grp_Type_Locale_Key;
	}

	/**
	 * This is the setter method for the <code>Item_Attr_Grp_Type_Locale_Key</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
	 * @param aItem_Attr_Grp_Type_Locale_Key
	 *            holds property value of type <code>String</code>
	 * @see YFS_Item_Attr_Grp_Type_Locale#getItem_Attr_Grp_Type_Locale_Key()
	 * @see IYFS_Item_Attr_Grp_Type_Locale#getItem_Attr_Grp_Type_Locale_Key()
	 */
	 public void setItem_Attr_Grp_Type_Locale_Key(String aValue) {
		// The lazy load runs before the comparison so the change test and the old value in the
		// property event use the stored value, not the default.
		if( !isNewRecord() && !loadedFlags.get(0) )
		   loadRest();
		// Setting an equal value changes nothing: no dirty bit, no loaded bit and no property
		// event.
		if(!equals(item_Attr_Grp_Type_Locale_Key,aValue))
		{
		  	String oldValue = item_Attr_Grp_Type_Locale_Key;
			item_Attr_Grp_Type_Locale_Key = aValue;
			// The dirty bit marks the column for update and the loaded bit stops a later load from
			// overwriting the value just set.
			flags.set(0);
			loadedFlags.set(0);
			propertySupport.firePropertyChange(ITEM_ATTR_GRP_TYPE_LOCALE_KEY, oldValue, item_Attr_Grp_Type_Locale_Key);
		}
	}

/**
 * This method returns the primary key for this table.
 * @return returns the primary key object of type String
 */
	public String getPrimaryKey() {
		if( !isNewRecord() && !loadedFlags.get(0) )
		   loadRest(); 
		return item_Attr_Grp_Type_Locale_Key;
	}
	public Object[] getCompoundPrimaryKey(){
		return null;
	}
	public String[] getCompoundPrimaryKeyType(){
		return null;
	}

	protected String item_Attr_Group_Type_Key = null;

/**
 * This is the getter method for the <code>Item_Attr_Group_Type_Key</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @return The <code>Item_Attr_Group_Type_Key</code> attribute in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @see YFS_Item_Attr_Grp_Type_Locale#setItem_Attr_Group_Type_Key(String)
 * @see IYFS_Item_Attr_Grp_Type_Locale#setItem_Attr_Group_Type_Key(String)
 */
	public String getItem_Attr_Group_Type_Key() { 
		if( !isNewRecord() && !loadedFlags.get(1) )
		   loadRest(); 
		return item_Attr_Group_Type_Key;
	}

	/**
	 * This is the setter method for the <code>Item_Attr_Group_Type_Key</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
	 * @param aItem_Attr_Group_Type_Key
	 *            holds property value of type <code>String</code>
	 * @see YFS_Item_Attr_Grp_Type_Locale#getItem_Attr_Group_Type_Key()
	 * @see IYFS_Item_Attr_Grp_Type_Locale#getItem_Attr_Group_Type_Key()
	 */
	 public void setItem_Attr_Group_Type_Key(String aValue) {
		if( !isNewRecord() && !loadedFlags.get(1) )
		   loadRest();
		if(!equals(item_Attr_Group_Type_Key,aValue))
		{
		  	String oldValue = item_Attr_Group_Type_Key;
			item_Attr_Group_Type_Key = aValue;
			flags.set(1);
			loadedFlags.set(1);
			propertySupport.firePropertyChange(ITEM_ATTR_GROUP_TYPE_KEY, oldValue, item_Attr_Group_Type_Key);
		}
	}


	protected String country = null;

/**
 * This is the getter method for the <code>Country</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @return The <code>Country</code> attribute in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @see YFS_Item_Attr_Grp_Type_Locale#setCountry(String)
 * @see IYFS_Item_Attr_Grp_Type_Locale#setCountry(String)
 */
	public String getCountry() { 
		if( !isNewRecord() && !loadedFlags.get(2) )
		   loadRest(); 
		return country;
	}

	/**
	 * This is the setter method for the <code>Country</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
	 * @param aCountry
	 *            holds property value of type <code>String</code>
	 * @see YFS_Item_Attr_Grp_Type_Locale#getCountry()
	 * @see IYFS_Item_Attr_Grp_Type_Locale#getCountry()
	 */
	 public void setCountry(String aValue) {
		if( !isNewRecord() && !loadedFlags.get(2) )
		   loadRest();
		// Country, language and variant use the nullable comparison, unlike the other string
		// fields, which use plain equality.
		if(!equalsForNullable(country,aValue))
		{
		  	String oldValue = country;
			country = aValue;
			flags.set(2);
			loadedFlags.set(2);
			propertySupport.firePropertyChange(COUNTRY, oldValue, country);
		}
	}


	protected String language = null;

/**
 * This is the getter method for the <code>Language</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @return The <code>Language</code> attribute in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @see YFS_Item_Attr_Grp_Type_Locale#setLanguage(String)
 * @see IYFS_Item_Attr_Grp_Type_Locale#setLanguage(String)
 */
	public String getLanguage() { 
		if( !isNewRecord() && !loadedFlags.get(3) )
		   loadRest(); 
		return language;
	}

	/**
	 * This is the setter method for the <code>Language</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
	 * @param aLanguage
	 *            holds property value of type <code>String</code>
	 * @see YFS_Item_Attr_Grp_Type_Locale#getLanguage()
	 * @see IYFS_Item_Attr_Grp_Type_Locale#getLanguage()
	 */
	 public void setLanguage(String aValue) {
		if( !isNewRecord() && !loadedFlags.get(3) )
		   loadRest();
		if(!equalsForNullable(language,aValue))
		{
		  	String oldValue = language;
			language = aValue;
			flags.set(3);
			loadedFlags.set(3);
			propertySupport.firePropertyChange(LANGUAGE, oldValue, language);
		}
	}


	protected String variant = null;

/**
 * This is the getter method for the <code>Variant</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @return The <code>Variant</code> attribute in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @see YFS_Item_Attr_Grp_Type_Locale#setVariant(String)
 * @see IYFS_Item_Attr_Grp_Type_Locale#setVariant(String)
 */
	public String getVariant() { 
		if( !isNewRecord() && !loadedFlags.get(4) )
		   loadRest(); 
		return variant;
	}

	/**
	 * This is the setter method for the <code>Variant</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
	 * @param aVariant
	 *            holds property value of type <code>String</code>
	 * @see YFS_Item_Attr_Grp_Type_Locale#getVariant()
	 * @see IYFS_Item_Attr_Grp_Type_Locale#getVariant()
	 */
	 public void setVariant(String aValue) {
		if( !isNewRecord() && !loadedFlags.get(4) )
		   loadRest();
		if(!equalsForNullable(variant,aValue))
		{
		  	String oldValue = variant;
			variant = aValue;
			flags.set(4);
			loadedFlags.set(4);
			propertySupport.firePropertyChange(VARIANT, oldValue, variant);
		}
	}


	protected long lockid = 0;

/**
 * This is the getter method for the <code>Lockid</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @return The <code>Lockid</code> attribute in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @see YFS_Item_Attr_Grp_Type_Locale#setLockid(long)
 * @see IYFS_Item_Attr_Grp_Type_Locale#setLockid(long)
 */
	public long getLockid() { 
		if( !isNewRecord() && !loadedFlags.get(5) )
		   loadRest(); 
		return lockid;
	}

	/**
	 * This is the setter method for the <code>Lockid</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
	 * @param aLockid
	 *            holds property value of type <code>long</code>
	 * @see YFS_Item_Attr_Grp_Type_Locale#getLockid()
	 * @see IYFS_Item_Attr_Grp_Type_Locale#getLockid()
	 */
	 public void setLockid(long aValue) {
		if( !isNewRecord() && !loadedFlags.get(5) )
		   loadRest();
		// For a long field the unchanged check compares numbers, so setting the same lock id
		// leaves the record clean.
		if(!equals(lockid,aValue))
		{
		  	long oldValue = lockid;
			lockid = aValue;
			flags.set(5);
			loadedFlags.set(5);
			propertySupport.firePropertyChange(LOCKID, oldValue, lockid);
		}
	}
/**
 * Fires the event from the current lock id to the given value without storing it or setting any
 * flag; the field keeps its old value.
 */
void fireLockIdChange(long newValue){
			propertySupport.firePropertyChange(LOCKID, lockid, newValue);
	}


	protected YTimestamp createts = null;

/**
 * This is the getter method for the <code>Createts</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @return The <code>Createts</code> attribute in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @see YFS_Item_Attr_Grp_Type_Locale#setCreatets(YTimestamp)
 * @see IYFS_Item_Attr_Grp_Type_Locale#setCreatets(YTimestamp)
 */
	public YTimestamp getCreatets() { 
		if( !isNewRecord() && !loadedFlags.get(6) )
		   loadRest(); 
		return createts;
	}

	/**
	 * This is the setter method for the <code>Createts</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
	 * @param aCreatets
	 *            holds property value of type <code>YTimestamp</code>
	 * @see YFS_Item_Attr_Grp_Type_Locale#getCreatets()
	 * @see IYFS_Item_Attr_Grp_Type_Locale#getCreatets()
	 */
	 public void setCreatets(YTimestamp aValue) {
		if( !isNewRecord() && !loadedFlags.get(6) )
		   loadRest();
		if(!equals(createts,aValue))
		{
		  	YTimestamp oldValue = createts;
			createts = aValue;
			flags.set(6);
			loadedFlags.set(6);
			propertySupport.firePropertyChange(CREATETS, oldValue, createts);
		}
	}

	 /**
	  * A null date goes to the timestamp setter as null; otherwise it is converted by its
	  * millisecond time, so precision finer than milliseconds is not kept.
	  */
	 public void setCreatets(YFCDate aValue) {
		if (aValue == null) {
		setCreatets((YTimestamp) aValue);
		} else {
		setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}


	protected YTimestamp modifyts = null;

/**
 * This is the getter method for the <code>Modifyts</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @return The <code>Modifyts</code> attribute in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @see YFS_Item_Attr_Grp_Type_Locale#setModifyts(YTimestamp)
 * @see IYFS_Item_Attr_Grp_Type_Locale#setModifyts(YTimestamp)
 */
	public YTimestamp getModifyts() { 
		if( !isNewRecord() && !loadedFlags.get(7) )
		   loadRest(); 
		return modifyts;
	}

	/**
	 * This is the setter method for the <code>Modifyts</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
	 * @param aModifyts
	 *            holds property value of type <code>YTimestamp</code>
	 * @see YFS_Item_Attr_Grp_Type_Locale#getModifyts()
	 * @see IYFS_Item_Attr_Grp_Type_Locale#getModifyts()
	 */
	 public void setModifyts(YTimestamp aValue) {
		if( !isNewRecord() && !loadedFlags.get(7) )
		   loadRest();
		if(!equals(modifyts,aValue))
		{
		  	YTimestamp oldValue = modifyts;
			modifyts = aValue;
			flags.set(7);
			loadedFlags.set(7);
			propertySupport.firePropertyChange(MODIFYTS, oldValue, modifyts);
		}
	}

	 public void setModifyts(YFCDate aValue) {
		if (aValue == null) {
		setModifyts((YTimestamp) aValue);
		} else {
		setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}


	protected String createuserid = null;

/**
 * This is the getter method for the <code>Createuserid</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @return The <code>Createuserid</code> attribute in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @see YFS_Item_Attr_Grp_Type_Locale#setCreateuserid(String)
 * @see IYFS_Item_Attr_Grp_Type_Locale#setCreateuserid(String)
 */
	public String getCreateuserid() { 
		if( !isNewRecord() && !loadedFlags.get(8) )
		   loadRest(); 
		return createuserid;
	}

	/**
	 * This is the setter method for the <code>Createuserid</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
	 * @param aCreateuserid
	 *            holds property value of type <code>String</code>
	 * @see YFS_Item_Attr_Grp_Type_Locale#getCreateuserid()
	 * @see IYFS_Item_Attr_Grp_Type_Locale#getCreateuserid()
	 */
	 public void setCreateuserid(String aValue) {
		if( !isNewRecord() && !loadedFlags.get(8) )
		   loadRest();
		if(!equals(createuserid,aValue))
		{
		  	String oldValue = createuserid;
			createuserid = aValue;
			flags.set(8);
			loadedFlags.set(8);
			propertySupport.firePropertyChange(CREATEUSERID, oldValue, createuserid);
		}
	}


	protected String modifyuserid = null;

/**
 * This is the getter method for the <code>Modifyuserid</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @return The <code>Modifyuserid</code> attribute in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @see YFS_Item_Attr_Grp_Type_Locale#setModifyuserid(String)
 * @see IYFS_Item_Attr_Grp_Type_Locale#setModifyuserid(String)
 */
	public String getModifyuserid() { 
		if( !isNewRecord() && !loadedFlags.get(9) )
		   loadRest(); 
		return modifyuserid;
	}

	/**
	 * This is the setter method for the <code>Modifyuserid</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
	 * @param aModifyuserid
	 *            holds property value of type <code>String</code>
	 * @see YFS_Item_Attr_Grp_Type_Locale#getModifyuserid()
	 * @see IYFS_Item_Attr_Grp_Type_Locale#getModifyuserid()
	 */
	 public void setModifyuserid(String aValue) {
		if( !isNewRecord() && !loadedFlags.get(9) )
		   loadRest();
		if(!equals(modifyuserid,aValue))
		{
		  	String oldValue = modifyuserid;
			modifyuserid = aValue;
			flags.set(9);
			loadedFlags.set(9);
			propertySupport.firePropertyChange(MODIFYUSERID, oldValue, modifyuserid);
		}
	}


	protected String createprogid = null;

/**
 * This is the getter method for the <code>Createprogid</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @return The <code>Createprogid</code> attribute in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @see YFS_Item_Attr_Grp_Type_Locale#setCreateprogid(String)
 * @see IYFS_Item_Attr_Grp_Type_Locale#setCreateprogid(String)
 */
	public String getCreateprogid() { 
		if( !isNewRecord() && !loadedFlags.get(10) )
		   loadRest(); 
		return createprogid;
	}

	/**
	 * This is the setter method for the <code>Createprogid</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
	 * @param aCreateprogid
	 *            holds property value of type <code>String</code>
	 * @see YFS_Item_Attr_Grp_Type_Locale#getCreateprogid()
	 * @see IYFS_Item_Attr_Grp_Type_Locale#getCreateprogid()
	 */
	 public void setCreateprogid(String aValue) {
		if( !isNewRecord() && !loadedFlags.get(10) )
		   loadRest();
		if(!equals(createprogid,aValue))
		{
		  	String oldValue = createprogid;
			createprogid = aValue;
			flags.set(10);
			loadedFlags.set(10);
			propertySupport.firePropertyChange(CREATEPROGID, oldValue, createprogid);
		}
	}


	protected String modifyprogid = null;

/**
 * This is the getter method for the <code>Modifyprogid</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @return The <code>Modifyprogid</code> attribute in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @see YFS_Item_Attr_Grp_Type_Locale#setModifyprogid(String)
 * @see IYFS_Item_Attr_Grp_Type_Locale#setModifyprogid(String)
 */
	public String getModifyprogid() { 
		if( !isNewRecord() && !loadedFlags.get(11) )
		   loadRest(); 
		return modifyprogid;
	}

	/**
	 * This is the setter method for the <code>Modifyprogid</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
	 * @param aModifyprogid
	 *            holds property value of type <code>String</code>
	 * @see YFS_Item_Attr_Grp_Type_Locale#getModifyprogid()
	 * @see IYFS_Item_Attr_Grp_Type_Locale#getModifyprogid()
	 */
	 public void setModifyprogid(String aValue) {
		if( !isNewRecord() && !loadedFlags.get(11) )
		   loadRest();
		if(!equals(modifyprogid,aValue))
		{
		  	String oldValue = modifyprogid;
			modifyprogid = aValue;
			flags.set(11);
			loadedFlags.set(11);
			propertySupport.firePropertyChange(MODIFYPROGID, oldValue, modifyprogid);
		}
	}


	protected String description = null;

/**
 * This is the getter method for the <code>Description</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @return The <code>Description</code> attribute in <code>YFS_Item_Attr_Grp_Type_Locale</code>
 * @see YFS_Item_Attr_Grp_Type_Locale#setDescription(String)
 * @see IYFS_Item_Attr_Grp_Type_Locale#setDescription(String)
 */
	public String getDescription() { 
		if( !isNewRecord() && !loadedFlags.get(12) )
		   loadRest(); 
		return description;
	}

	/**
	 * This is the setter method for the <code>Description</code> property in <code>YFS_Item_Attr_Grp_Type_Locale</code>
	 * @param aDescription
	 *            holds property value of type <code>String</code>
	 * @see YFS_Item_Attr_Grp_Type_Locale#getDescription()
	 * @see IYFS_Item_Attr_Grp_Type_Locale#getDescription()
	 */
	 public void setDescription(String aValue) {
		if( !isNewRecord() && !loadedFlags.get(12) )
		   loadRest();
		if(!equals(description,aValue))
		{
		  	String oldValue = description;
			description = aValue;
			flags.set(12);
			loadedFlags.set(12);
			propertySupport.firePropertyChange(DESCRIPTION, oldValue, description);
		}
	}



/**
 * The related item attribute group type, loaded lazily.
 * 	
 */
	boolean item_Attr_Group_TypeLoaded = false;
	protected YFS_Item_Attr_Group_Type item_Attr_Group_Type;

/**
 * This method lets users know if the related object has been loaded or not.
 * @return Returns true if object has been loaded  
 */
	public boolean isItem_Attr_Group_TypeLoaded() {
		return item_Attr_Group_TypeLoaded;
	}

 /**
		* This is the getter method of the member referenced by <code>item_Attr_Group_Type</code> 
		* in <code>YFS_Item_Attr_Grp_Type_Locale</code>
		* @return The <code>item_Attr_Group_Type</code> member in <code>YFS_Item_Attr_Grp_Type_Locale</code>
		*/
	public YFS_Item_Attr_Group_Type getItem_Attr_Group_Type() {
		if(!item_Attr_Group_TypeLoaded)
			loaditem_Attr_Group_Type();
		return item_Attr_Group_Type;
	}
	/**
	* This is the setter method of the member referenced by <code>item_Attr_Group_Type</code> 
	* in entity <code>YFS_Item_Attr_Grp_Type_Locale</code>
	*/

	public void setItem_Attr_Group_Type(YFS_Item_Attr_Group_Type aValue) {
		// Marks the relation loaded even when the value is null, so a later getter will not query
		// again.
		item_Attr_Group_Type = aValue;
		item_Attr_Group_TypeLoaded = true;
	}

	protected void loaditem_Attr_Group_Type() {
		
		// A void key short-circuits to a null relation and marks it loaded, so no query runs and
		// later calls return null without touching the database.
		if(YFCCommon.isVoid(getItem_Attr_Group_Type_Key()))
			setItem_Attr_Group_Type(null);
		else {
			String whereClause = getItem_Attr_Group_TypeWhereClausePS();
			// The bind name differs from the column spelling here; only the position of the single
			// placeholder in the where clause matters for the prepared statement.
			Object[] arr = new Object[] {
					 new YFCAttrType("ItemAttributeGroupTypeKey", 
						YFCEntityDBHome.fixDBStringForPS(
							getItem_Attr_Group_Type_Key()), "String")};
			setItem_Attr_Group_Type((YFS_Item_Attr_Group_Type)
				YFS_Item_Attr_Group_TypeDBHome.getInstance().
					selectEntityWithWhereClausePS(getDBContext(),whereClause,false,false,null,arr));
			}

	}


	protected String getItem_Attr_Group_TypeWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
			sbuf.append(" WHERE (");
sbuf.append( "YFS_ITEM_ATTR_GROUP_TYPE.ITEM_ATTR_GROUP_TYPE_KEY = ? ");
			sbuf.append( ')' );
		return sbuf.toString();
	}


 public YFCEntity getParentDataSecurityEntity( String relationshipName ) {
        if ( "Item_Attr_Group_Type".equals(relationshipName) ) {
           return getItem_Attr_Group_Type();
        }       
        return null;
    }


    public YFCEntity getLockingEntity() {
        // Throws a NullPointerException when no related group type exists, for example when the
        // group type key is void.
        YFS_Item_Attr_Group_TypeBase parentEntity = getItem_Attr_Group_Type();
      	return parentEntity.getLockingEntity();
    }
	private YFCElement aExtnDataElement = null;
	static {
attributeGroupMap.put( "ItemAttrGrpTypeLocaleKey" , NULL_XML_GROUP );
attributeGroupMap.put( "ItemAttrGroupTypeKey" , NULL_XML_GROUP );
attributeGroupMap.put( "Country" , NULL_XML_GROUP );
attributeGroupMap.put( "Language" , NULL_XML_GROUP );
attributeGroupMap.put( "Variant" , NULL_XML_GROUP );
attributeGroupMap.put( "Lockid" , NULL_XML_GROUP );
attributeGroupMap.put( "Createts" , NULL_XML_GROUP );
attributeGroupMap.put( "Modifyts" , NULL_XML_GROUP );
attributeGroupMap.put( "Createuserid" , NULL_XML_GROUP );
attributeGroupMap.put( "Modifyuserid" , NULL_XML_GROUP );
attributeGroupMap.put( "Createprogid" , NULL_XML_GROUP );
attributeGroupMap.put( "Modifyprogid" , NULL_XML_GROUP );
attributeGroupMap.put( "Description" , NULL_XML_GROUP );

auditAttributeGroupMap.put( "ItemAttrGrpTypeLocaleKey" , NULL_XML_GROUP );
auditAttributeGroupMap.put( "ItemAttrGroupTypeKey" , NULL_XML_GROUP );
auditAttributeGroupMap.put( "Country" , NULL_XML_GROUP );
auditAttributeGroupMap.put( "Language" , NULL_XML_GROUP );
auditAttributeGroupMap.put( "Variant" , NULL_XML_GROUP );
auditAttributeGroupMap.put( "Lockid" , NULL_XML_GROUP );
auditAttributeGroupMap.put( "Createts" , NULL_XML_GROUP );
auditAttributeGroupMap.put( "Modifyts" , NULL_XML_GROUP );
auditAttributeGroupMap.put( "Createuserid" , NULL_XML_GROUP );
auditAttributeGroupMap.put( "Modifyuserid" , NULL_XML_GROUP );
auditAttributeGroupMap.put( "Createprogid" , NULL_XML_GROUP );
auditAttributeGroupMap.put( "Modifyprogid" , NULL_XML_GROUP );
auditAttributeGroupMap.put( "Description" , NULL_XML_GROUP );

	}
	private void readExtnDataElement(YFCElement element) {
		if(element == null) return;
		YFCElement extnElement = element.getChildElement("ExtnDataElement"); 
		if(extnElement != null) { 
			com.pelmevel.yfc.dom.YFCDocument aDoc = com.pelmevel.yfc.dom.YFCDocument.createDocument();
			com.pelmevel.yfc.dom.YFCElement aElm = aDoc.importNode(extnElement ,true);
			aExtnDataElement = aElm;
		}
	}
	private YFCElement getExtnDataElement() {
		return aExtnDataElement;
	}
	public void setAttributes(YFCElement element) {
		// Extensions run around the whole copy, so an after-extension sees every attribute already
		// applied.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);
		if(element.hasAttribute("ItemAttrGrpTypeLocaleKey"))
		{
			String Item_Attr_Grp_Type_Locale_KeyValue = element.getAttribute("ItemAttrGrpTypeLocaleKey");
			// A key attribute that is present but null is stored as a single blank, not null, so a
			// key-only loader cannot mistake it for an unset key.
			Item_Attr_Grp_Type_Locale_KeyValue = ( Item_Attr_Grp_Type_Locale_KeyValue == null )?" ":Item_Attr_Grp_Type_Locale_KeyValue;
			setItem_Attr_Grp_Type_Locale_Key(Item_Attr_Grp_Type_Locale_KeyValue);
		}
		if(element.hasAttribute("ItemAttrGroupTypeKey"))
		{
			String Item_Attr_Group_Type_KeyValue = element.getAttribute("ItemAttrGroupTypeKey");
			Item_Attr_Group_Type_KeyValue = ( Item_Attr_Group_Type_KeyValue == null )?" ":Item_Attr_Group_Type_KeyValue;
			setItem_Attr_Group_Type_Key(Item_Attr_Group_Type_KeyValue);
		}
		if(element.hasAttribute("Country"))
		{
			String CountryValue = element.getAttribute("Country");
			// For the unique locale attributes an empty string becomes null, the opposite of the
			// key and audit fields, which keep an empty string and turn null into a blank.
			CountryValue = ( CountryValue != null && CountryValue.length() == 0 ) ? null : CountryValue;
			setCountry(CountryValue);
		}
		if(element.hasAttribute("Language"))
		{
			String LanguageValue = element.getAttribute("Language");
			LanguageValue = ( LanguageValue != null && LanguageValue.length() == 0 ) ? null : LanguageValue;
			setLanguage(LanguageValue);
		}
		if(element.hasAttribute("Variant"))
		{
			String VariantValue = element.getAttribute("Variant");
			VariantValue = ( VariantValue != null && VariantValue.length() == 0 ) ? null : VariantValue;
			setVariant(VariantValue);
		}
		if(element.hasAttribute("Lockid"))
		{
			// The lock id is only read when the attribute exists; an absent attribute leaves the
			// current value untouched.
			long LockidValue = element.getLongAttribute("Lockid");
			setLockid(LockidValue);
		}
		if(element.hasAttribute("Createts"))
		{
			YTimestamp CreatetsValue = element.getYTimestampAttribute("Createts");
			setCreatets(CreatetsValue);
		}
		if(element.hasAttribute("Modifyts"))
		{
			YTimestamp ModifytsValue = element.getYTimestampAttribute("Modifyts");
			setModifyts(ModifytsValue);
		}
		if(element.hasAttribute("Createuserid"))
		{
			String CreateuseridValue = element.getAttribute("Createuserid");
			CreateuseridValue = ( CreateuseridValue == null )?" ":CreateuseridValue;
			setCreateuserid(CreateuseridValue);
		}
		if(element.hasAttribute("Modifyuserid"))
		{
			String ModifyuseridValue = element.getAttribute("Modifyuserid");
			ModifyuseridValue = ( ModifyuseridValue == null )?" ":ModifyuseridValue;
			setModifyuserid(ModifyuseridValue);
		}
		if(element.hasAttribute("Createprogid"))
		{
			String CreateprogidValue = element.getAttribute("Createprogid");
			CreateprogidValue = ( CreateprogidValue == null )?" ":CreateprogidValue;
			setCreateprogid(CreateprogidValue);
		}
		if(element.hasAttribute("Modifyprogid"))
		{
			String ModifyprogidValue = element.getAttribute("Modifyprogid");
			ModifyprogidValue = ( ModifyprogidValue == null )?" ":ModifyprogidValue;
			setModifyprogid(ModifyprogidValue);
		}
		if(element.hasAttribute("Description"))
		{
			String DescriptionValue = element.getAttribute("Description");
			DescriptionValue = ( DescriptionValue == null )?" ":DescriptionValue;
			setDescription(DescriptionValue);
		}
		// Operation and ValidateDeleteCascade are control attributes, not columns; they set the
		// pending database action and the delete-cascade check.
		if(element.hasAttribute("Operation")){
			setDBAction( element.getAttribute("Operation"));
		}
		if(element.hasAttribute("ValidateDeleteCascade")){
			setValidateDeleteCascade( element.getBooleanAttribute("ValidateDeleteCascade"));
		}
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
}
	public void setExtendedAttributes(YFCElement element) {
	}

	public void copyFrom( YFS_Item_Attr_Grp_Type_LocaleBase other ) {
		// The other entity's context is taken only when set, so copying from a detached entity
		// keeps this object's context.
		YFCDBContext ctx = other.getDBContext();
		if ( ctx != null ) {
			setDBContext(ctx);
		}
		// The getters may load the other entity from the database before copying; the setters then
		// mark every differing field dirty here.
		String Item_Attr_Grp_Type_Locale_KeyValue = other.getItem_Attr_Grp_Type_Locale_Key();
		setItem_Attr_Grp_Type_Locale_Key(Item_Attr_Grp_Type_Locale_KeyValue);
		String Item_Attr_Group_Type_KeyValue = other.getItem_Attr_Group_Type_Key();
		setItem_Attr_Group_Type_Key(Item_Attr_Group_Type_KeyValue);
		String CountryValue = other.getCountry();
		setCountry(CountryValue);
		String LanguageValue = other.getLanguage();
		setLanguage(LanguageValue);
		String VariantValue = other.getVariant();
		setVariant(VariantValue);
		long LockidValue = other.getLockid();
		setLockid(LockidValue);
		YTimestamp CreatetsValue = other.getCreatets();
		// Timestamps are cloned so the two entities never share a mutable timestamp.
		setCreatets((CreatetsValue==null)? null : (YTimestamp)CreatetsValue.clone());
		YTimestamp ModifytsValue = other.getModifyts();
		setModifyts((ModifytsValue==null)? null : (YTimestamp)ModifytsValue.clone());
		String CreateuseridValue = other.getCreateuserid();
		setCreateuserid(CreateuseridValue);
		String ModifyuseridValue = other.getModifyuserid();
		setModifyuserid(ModifyuseridValue);
		String CreateprogidValue = other.getCreateprogid();
		setCreateprogid(CreateprogidValue);
		String ModifyprogidValue = other.getModifyprogid();
		setModifyprogid(ModifyprogidValue);
		String DescriptionValue = other.getDescription();
		setDescription(DescriptionValue);
	}
	public void setUniqueAttributes(YFCElement element) {
		// Only the key and the four unique attributes are read, which is what equals(YFCElement)
		// needs to compare an element to this record.
		if(element.hasAttribute("ItemAttrGrpTypeLocaleKey"))
		{
			String Item_Attr_Grp_Type_Locale_KeyValue = element.getAttribute("ItemAttrGrpTypeLocaleKey");
			Item_Attr_Grp_Type_Locale_KeyValue = ( Item_Attr_Grp_Type_Locale_KeyValue == null )?" ":Item_Attr_Grp_Type_Locale_KeyValue;
			setItem_Attr_Grp_Type_Locale_Key(Item_Attr_Grp_Type_Locale_KeyValue);
		}
		if(element.hasAttribute("ItemAttrGroupTypeKey"))
		{
			String Item_Attr_Group_Type_KeyValue = element.getAttribute("ItemAttrGroupTypeKey");
			Item_Attr_Group_Type_KeyValue = ( Item_Attr_Group_Type_KeyValue == null )?" ":Item_Attr_Group_Type_KeyValue;
			setItem_Attr_Group_Type_Key(Item_Attr_Group_Type_KeyValue);
		}
		if(element.hasAttribute("Country"))
		{
			String CountryValue = element.getAttribute("Country");
			CountryValue = ( CountryValue != null && CountryValue.length() == 0 ) ? null : CountryValue;
			setCountry(CountryValue);
		}
		if(element.hasAttribute("Language"))
		{
			String LanguageValue = element.getAttribute("Language");
			LanguageValue = ( LanguageValue != null && LanguageValue.length() == 0 ) ? null : LanguageValue;
			setLanguage(LanguageValue);
		}
		if(element.hasAttribute("Variant"))
		{
			String VariantValue = element.getAttribute("Variant");
			VariantValue = ( VariantValue != null && VariantValue.length() == 0 ) ? null : VariantValue;
			setVariant(VariantValue);
		}
}
/**
 * Compares this entity with the specified object. Entities are equal if both
 * primary keys are set and match; otherwise the unique attributes are compared,
 * unless either side has none of them set.
 * @param o the Object to be compared.
 * @return true if both objects represent the same record
	 */
	public boolean equals(Object o) {
		if ( o != null && o instanceof YFS_Item_Attr_Grp_Type_LocaleBase ) {
			YFS_Item_Attr_Grp_Type_LocaleBase other = (YFS_Item_Attr_Grp_Type_LocaleBase) o;
			// The primary key takes precedence: if both keys are set, only the keys are compared
			// and the unique attributes are ignored, even if they differ.
			if ( getItem_Attr_Grp_Type_Locale_Key() != null && other.getItem_Attr_Grp_Type_Locale_Key() != null ) {
				return equals(getItem_Attr_Grp_Type_Locale_Key(), other.getItem_Attr_Grp_Type_Locale_Key());
			} 
			// When neither side has a primary key, an entity with all four unique attributes null
			// is never equal to anything, not even itself, so two blank new records are never
			// treated as the same record.
			if ( getItem_Attr_Group_Type_Key() == null && getCountry() == null && getLanguage() == null && getVariant() == null 
				|| other.getItem_Attr_Group_Type_Key() == null && other.getCountry() == null && other.getLanguage() == null && other.getVariant() == null) {
				return false;
			}
			// Unique identity is the combination of group type key, country, language and variant;
			// all four must match, with two nulls counting as equal.
			return	 ( equals(getItem_Attr_Group_Type_Key(), other.getItem_Attr_Group_Type_Key())
				 && (equals(getCountry(), other.getCountry()))
				 && (equals(getLanguage(), other.getLanguage()))
				 && (equals(getVariant(), other.getVariant())));
		}
		return false;
	}
	public boolean equals(YFCElement element) {
		// The temporary entity is built from the element's unique attributes alone, so matching
		// follows the primary key first and the locale columns second, as in equals(Object).
		YFS_Item_Attr_Grp_Type_Locale other = YFS_Item_Attr_Grp_Type_Locale.newInstance(getDBContext());
		other.setUniqueAttributes(element);
		return equals(other);
	}
	public int hashCode() {
		// Only the primary key feeds the hash; an entity without a key falls back to identity
		// hashing, so setting the key after putting the object in a hashed collection moves its
		// bucket.
		if ( getItem_Attr_Grp_Type_Locale_Key() != null ) {
			return getItem_Attr_Grp_Type_Locale_Key().hashCode();
		}
		return super.hashCode();
	}
/**
 * This method returns the XML representation of the entity in the document object 
 * corresponding to the document node that has been passed 
 * @param doc 
 *            Document node whose big document has corresponding DOMImplementaion that sustains createElement of the doc
 * @return XML element representing entity corresponding to the document node passed i.e. doc
 * @see YFS_Item_Attr_Grp_Type_Locale
 * @see IYFS_Item_Attr_Grp_Type_Locale
 */
	public  YFCElement getXML(YFCDocument doc,YFCElement template) {
		return getXML(doc, template, ITEM_ATTR_GRP_TYPE_LOCALE_XMLNAME);
	}
/**
 * This method returns the XML representation of the entity in the document object 
 * corresponding to the document node that has been passed 
 * @param doc 
 *            Document node whose big document has corresponding DOMImplementaion that sustains createElement of the doc
 * @param elementName 
 *		specifies the XMLName to be used for the root element where one want to explicitly specifies 
 *		the root element name for the XML representation. For e.g. <ItemAttrGrpTypeLocale> where <Item_Attr_Grp_Type_Locale> 
 *		is the name of xml associated with entity.
 * @return XML element representing entity corresponding to the document node passed i.e. doc
 * @see YFS_Item_Attr_Grp_Type_Locale
 * @see IYFS_Item_Attr_Grp_Type_Locale
 */
	public  YFCElement getXML(YFCDocument doc,YFCElement template, String elementName) {
	    YFCEPGetXMLContent epdata = null;
		// The content holder is built only when an extension exists, so an entity with no
		// extensions avoids the allocation.
		if ( YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML) ) {
			epdata = new YFCEPGetXMLContent( this, doc, template );
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_GET_XML, epdata);
		}
		YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal, template);
 	
		 if(template != null) {
			Iterator i = template.getChildren();
			while(i.hasNext()) {
				YFCElement tmpNode = (YFCElement)i.next();
				String tagName = tmpNode.getTagName();
				// Only the group type child in the template pulls the related entity into the
				// output, and that may load it from the database.
				if( "ItemAttributeGroupType".equals(tagName)) {
					getItemAttributeGroupTypeXML(retVal,tmpNode);
				}
			}
		}
		if (getExtnDataElement() != null) {
			// Stored extension data is written when there is no template or the template asks for
			// it by name.
			if(template == null || template.getChildElement("ExtnDataElement") != null){
				retVal.importNode(getExtnDataElement());
			}
		}

		if ( YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML) ) {
			if ( epdata == null )
				epdata = new YFCEPGetXMLContent( this, doc, template );
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_GET_XML, epdata);
			// An after-extension may replace the returned element entirely.
			retVal = epdata.retVal;
		}
		return retVal;
	}
	/**
	 * This method prepares a basic xml of type ItemAttrGrpTypeLocale
	 * No Extension Point will be fired in this method call
	 * @param doc 
	 *            Document node whose big document has corresponding DOMImplementaion that sustains createElement of the doc 
	 * @return This method returns an <ItemAttrGrpTypeLocale> element
	 * @see YFS_Item_Attr_Grp_Type_Locale
	 * @see IYFS_Item_Attr_Grp_Type_Locale
	 */
	public YFCElement basicGetXML(YFCDocument doc) {
		YFCElement retVal = doc.createElement("ItemAttrGrpTypeLocale");
		writeXML(retVal,null,null,this);
		return retVal;
	}
	public final YFCElement basicDBGetXML(YFCDocument doc) {
		YFCElement retVal = doc.createElement("ItemAttrGrpTypeLocale");
		// Writes from a plain copy of the base fields, so overrides of the getters in subclasses
		// do not affect the output.
		writeXML(retVal,null,null,getBaseCopy());
		return retVal;
	}

	protected void getMyXML(YFCElement retVal, YFCElement template) {
		writeXML(retVal,null,template,this);

		if(template != null) {
			Iterator i = template.getChildren();
			while(i.hasNext()) {
				YFCElement tmpNode = (YFCElement)i.next();
				String tagName = tmpNode.getTagName();
			}
		}
	}
	protected void getItemAttributeGroupTypeXML(YFCElement retVal,YFCElement template) {
		if(getItem_Attr_Group_Type() == null  )
			return;
		YFCElement child = getItem_Attr_Group_Type().getXML(retVal.getOwnerDocument(),template,
			"ItemAttributeGroupType");
		retVal.appendChild(child);
	}
private void writeXML(YFCElement aElement, String groupName,
				YFCElement template, YFS_Item_Attr_Grp_Type_LocaleBase obj) {
		YFCElement element = aElement;
		boolean includeAll = false;
		Map amap = (template == null) ? null : template.getAttributes();
		// No template, or one with no attributes, means every column is written.
		if( amap == null || amap.size() == 0) {
			includeAll = true;
		}
		if ( groupName == null ) {
		if (includeAll ||  template.hasAttribute("ItemAttrGrpTypeLocaleKey") )
			element.setAttribute("ItemAttrGrpTypeLocaleKey", obj.getItem_Attr_Grp_Type_Locale_Key() );
		if (includeAll ||  template.hasAttribute("ItemAttrGroupTypeKey") )
			element.setAttribute("ItemAttrGroupTypeKey", obj.getItem_Attr_Group_Type_Key() );
		// Country, language and variant are omitted when null; the other columns are always
		// written when selected, even if null.
		if ( (includeAll ||  template.hasAttribute("Country") )
			&& ( null != obj.getCountry() ) ) {
			element.setAttribute("Country", obj.getCountry() );
		}
		if ( (includeAll ||  template.hasAttribute("Language") )
			&& ( null != obj.getLanguage() ) ) {
			element.setAttribute("Language", obj.getLanguage() );
		}
		if ( (includeAll ||  template.hasAttribute("Variant") )
			&& ( null != obj.getVariant() ) ) {
			element.setAttribute("Variant", obj.getVariant() );
		}
		if (includeAll ||  template.hasAttribute("Lockid") )
			element.setAttribute("Lockid", obj.getLockid() );
		if (includeAll ||  template.hasAttribute("Createts") )
			element.setAttribute("Createts", obj.getCreatets() );
		if (includeAll ||  template.hasAttribute("Modifyts") )
			element.setAttribute("Modifyts", obj.getModifyts() );
		if (includeAll ||  template.hasAttribute("Createuserid") )
			element.setAttribute("Createuserid", obj.getCreateuserid() );
		if (includeAll ||  template.hasAttribute("Modifyuserid") )
			element.setAttribute("Modifyuserid", obj.getModifyuserid() );
		if (includeAll ||  template.hasAttribute("Createprogid") )
			element.setAttribute("Createprogid", obj.getCreateprogid() );
		if (includeAll ||  template.hasAttribute("Modifyprogid") )
			element.setAttribute("Modifyprogid", obj.getModifyprogid() );
		if (includeAll ||  template.hasAttribute("Description") )
			element.setAttribute("Description", obj.getDescription() );
		 } else {
		// With a group name the attributes are not written; only an empty child of that name is
		// added, and no caller here passes one.
		YFCElement el = element.getOwnerDocument().createElement(groupName);
		element.appendChild(el);
		element = el;
		}
		}

	final public YFS_Item_Attr_Grp_Type_LocaleBase basicReadXML(YFCElement element) {
		// The clone is taken before the element is applied, so the returned object holds the state
		// from before the read while this object receives the new values.
		YFS_Item_Attr_Grp_Type_LocaleBase retVal = (YFS_Item_Attr_Grp_Type_LocaleBase) clone();
		// Attributes are applied to this object, not to the returned snapshot.
		setAttributes(element);
		readItemAttributeGroupTypeXML(element,retVal);
		readExtnDataElement(element);
		return retVal;
	}
	public YFS_Item_Attr_Grp_Type_Locale readXML(YFCElement element) {
		if ( YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML) ) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent( this, element, null);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_READ_XML, epdata );
		}
		YFS_Item_Attr_Grp_Type_Locale oldVal = (YFS_Item_Attr_Grp_Type_Locale) basicReadXML(element);
		if ( YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML) ) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent( this, element, oldVal );
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_READ_XML, epdata );
		}
		// The return value is the pre-read snapshot, not the updated entity; callers that want the
		// new values must use this object.
		return (YFS_Item_Attr_Grp_Type_Locale)oldVal;
	}
public final void customReadXML(YFCElement element){
}
	protected void readItemAttributeGroupTypeXML(YFCElement element, YFS_Item_Attr_Grp_Type_LocaleBase retVal){

		YFCElement ItemAttributeGroupTypeElement = element.getChildElement(
			"ItemAttributeGroupType");
		if (ItemAttributeGroupTypeElement != null) {
			YFS_Item_Attr_Group_Type item_Attr_Group_Type = getItem_Attr_Group_Type();
			YFS_Item_Attr_Group_Type newItem_Attr_Group_Type = null;
			// With no related entity loaded, a fresh one is built from the child element and the
			// returned snapshot's relation is left as it was.
			if(item_Attr_Group_Type == null) {
				newItem_Attr_Group_Type = YFS_Item_Attr_Group_Type.newInstance(getDBContext());
				newItem_Attr_Group_Type.readXML(ItemAttributeGroupTypeElement);
			} else {
				// readXML on the related entity also returns its pre-read snapshot; that snapshot
				// goes onto the returned copy so both old states stay paired, while this object
				// keeps the updated related entity.
				YFS_Item_Attr_Group_Type temp = item_Attr_Group_Type.readXML(ItemAttributeGroupTypeElement);
				newItem_Attr_Group_Type = item_Attr_Group_Type;
				retVal.item_Attr_Group_TypeLoaded = true;
				retVal.item_Attr_Group_Type = temp;
			}
			setItem_Attr_Group_Type(newItem_Attr_Group_Type);
		}
	}
public Object getAttrForXMLName(String attrName){
if("ItemAttrGrpTypeLocaleKey".equals(attrName))
return getItem_Attr_Grp_Type_Locale_Key();
if("ItemAttrGroupTypeKey".equals(attrName))
return getItem_Attr_Group_Type_Key();
if("Country".equals(attrName))
return getCountry();
if("Language".equals(attrName))
return getLanguage();
if("Variant".equals(attrName))
return getVariant();
if("Lockid".equals(attrName))
return getLockid();
if("Createts".equals(attrName))
return getCreatets();
if("Modifyts".equals(attrName))
return getModifyts();
if("Createuserid".equals(attrName))
return getCreateuserid();
if("Modifyuserid".equals(attrName))
return getModifyuserid();
if("Createprogid".equals(attrName))
return getCreateprogid();
if("Modifyprogid".equals(attrName))
return getModifyprogid();
if("Description".equals(attrName))
return getDescription();
return null;
}
public void setAttrForXMLName(String attrName,Object o){
if( "ItemAttrGrpTypeLocaleKey".equals(attrName) ) {
setItem_Attr_Grp_Type_Locale_Key((String) o);
return;
}
if( "ItemAttrGroupTypeKey".equals(attrName) ) {
setItem_Attr_Group_Type_Key((String) o);
return;
}
if( "Country".equals(attrName) ) {
setCountry((String) o);
return;
}
if( "Language".equals(attrName) ) {
setLanguage((String) o);
return;
}
if( "Variant".equals(attrName) ) {
setVariant((String) o);
return;
}
// Lock id is set only when the value is a Long; any other type is silently ignored, unlike the
// other fields, which cast and may throw.
if( "Lockid".equals(attrName) && o instanceof Long) {
setLockid(((Long)o).longValue());
return;
}
if( "Createts".equals(attrName) ) {
setCreatets((YTimestamp) o);
return;
}
if( "Modifyts".equals(attrName) ) {
setModifyts((YTimestamp) o);
return;
}
if( "Createuserid".equals(attrName) ) {
setCreateuserid((String) o);
return;
}
if( "Modifyuserid".equals(attrName) ) {
setModifyuserid((String) o);
return;
}
if( "Createprogid".equals(attrName) ) {
setCreateprogid((String) o);
return;
}
if( "Modifyprogid".equals(attrName) ) {
setModifyprogid((String) o);
return;
}
if( "Description".equals(attrName) ) {
setDescription((String) o);
return;
}
}
	public static Class getAttributeType(String attrName){
		if("ItemAttrGrpTypeLocaleKey".equals(attrName))
		return String.class;
		if("ItemAttrGroupTypeKey".equals(attrName))
		return String.class;
		if("Country".equals(attrName))
		return String.class;
		if("Language".equals(attrName))
		return String.class;
		if("Variant".equals(attrName))
		return String.class;
		if("Lockid".equals(attrName))
		return Long.class;
		if("Createts".equals(attrName))
		return YTimestamp.class;
		if("Modifyts".equals(attrName))
		return YTimestamp.class;
		if("Createuserid".equals(attrName))
		return String.class;
		if("Modifyuserid".equals(attrName))
		return String.class;
		if("Createprogid".equals(attrName))
		return String.class;
		if("Modifyprogid".equals(attrName))
		return String.class;
		if("Description".equals(attrName))
		return String.class;
		return null;
	}
	 public YFS_Item_Attr_Grp_Type_Locale applyRecordFilter( YFCDBContext ctxt, YFS_Item_Attr_Grp_Type_Locale anObject ) {
		return anObject;
	}
	public Object clone(){
		try {
			YFS_Item_Attr_Grp_Type_LocaleBase obj = (YFS_Item_Attr_Grp_Type_LocaleBase) super.clone();
			cloneFields( obj );
			return obj;
		} catch (CloneNotSupportedException ex) {//should never happen
			// The class implements Cloneable, so this branch cannot be reached through the
			// superclass clone.
			return null;
		}
	}
	public final YFS_Item_Attr_Grp_Type_LocaleBase getBaseCopy(){
		// The copy is of the base class itself, not the implementation type, and gets its
		// new-record state and context so its getters behave like the source.
		YFS_Item_Attr_Grp_Type_LocaleBase obj = new YFS_Item_Attr_Grp_Type_LocaleBase();
		obj.setNewRecord( isNewRecord() );
		obj.setDBContext( getDBContext() );
		cloneFields( obj );
		return obj;
	}
	private final void cloneFields( YFS_Item_Attr_Grp_Type_LocaleBase obj ){
		// Flag sets are cloned, not shared, so marking a field on the copy cannot dirty the
		// original.
		obj.flags = (BitSet)flags.clone();
		obj.loadedFlags = (BitSet)loadedFlags.clone();

		obj.item_Attr_Grp_Type_Locale_Key = item_Attr_Grp_Type_Locale_Key;
		obj.item_Attr_Group_Type_Key = item_Attr_Group_Type_Key;
		obj.country = country;
		obj.language = language;
		obj.variant = variant;
		obj.lockid = lockid;
		obj.createts = (createts==null) ? null : (YTimestamp)createts.clone();
		obj.modifyts = (modifyts==null) ? null : (YTimestamp)modifyts.clone();
		obj.createuserid = createuserid;
		obj.modifyuserid = modifyuserid;
		obj.createprogid = createprogid;
		obj.modifyprogid = modifyprogid;
		obj.description = description;
	}
public void update() {
	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE, this);
	YFS_Item_Attr_Grp_Type_LocaleDBHome.getInstance().update(getDBContext(), this);
	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE , this);
}


public void updateRecursive() {
	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
	YFS_Item_Attr_Grp_Type_LocaleDBHome.getInstance().updateRecursive(getDBContext(), this);
	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE_RECURSIVE , this); 
}


public void updateNoCheck() {
	YFS_Item_Attr_Grp_Type_LocaleDBHome.getInstance().updateNoCheck(getDBContext(), this);
}


public void insert() {
	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT, this);
	YFS_Item_Attr_Grp_Type_LocaleDBHome.getInstance().insert(getDBContext(), this);
	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT, this); 
}


public void insertNoKeyGen() {
	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
     // Only the insert without key generation runs the data security hook before the write.
     invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
	YFS_Item_Attr_Grp_Type_LocaleDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this); 
}


public void deleteRecursive()  {
	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
	// Deletion is validated before the recursive delete runs, so a failing validation stops the
	// delete.
	validateDelete();
	YFS_Item_Attr_Grp_Type_LocaleDBHome.getInstance().deleteRecursive(getDBContext(), this);
	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE_RECURSIVE , this); 
}


public void deleteNoCheck() {
	YFS_Item_Attr_Grp_Type_LocaleDBHome.getInstance().deleteNoCheck(getDBContext(), this);
}


public void delete() {
	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE, this);
	YFS_Item_Attr_Grp_Type_LocaleDBHome.getInstance().delete(getDBContext(), this);
	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE, this); 
}


public void validateDelete() throws YFCDBException {
	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);
	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_VALIDATE_DELETE, this);
}
public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType,boolean bAuditAllAttr) {
	String name = "Name", dataType = "DataType", value = "Value", elementName = sElementName;
	String sAuditedAttr[] = null;
	// The audit set is every column of the table, so a changed column is always listed unless it
	// is outside that set.
	Set cFullAuditedAttr = getAuditXMLAttributeNames();
	if(bAuditAllAttr)
	{
	Set cAuditedAttr = cFullAuditedAttr;
	sAuditedAttr = new String[cAuditedAttr.size()];
	cAuditedAttr.toArray(sAuditedAttr);
	}
	else
	{
	Set cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
	sAuditedAttr = new String[cAuditedAttr.size()];
	cAuditedAttr.toArray(sAuditedAttr);
	}
	if (YFCCommon.isVoid(elementName)) {
		elementName = "AuditDetail";
	}
	YFCElement eAuditDetail = doc.createElement(elementName);
	eAuditDetail.setAttribute("AuditType", "ItemAttrGrpTypeLocale");

	// With nothing to audit only the bare detail element with its type is returned, without IDs.
	if(sAuditedAttr == null || sAuditedAttr.length == 0)
		return eAuditDetail;
	YFCElement ids = eAuditDetail.createChild("IDs");
	YFCElement id = null;
		// The IDs are the four unique attributes, not the primary key, so an audit entry names the
		// record by its locale combination.
		id = ids.createChild("ID");
		id.setAttribute(name, "ItemAttrGroupTypeKey");
		id.setAttribute(value, String.valueOf((Object) getValue("ItemAttrGroupTypeKey")));
		id.setAttribute(dataType, getAttributeType("ItemAttrGroupTypeKey").toString());
		id = ids.createChild("ID");
		id.setAttribute(name, "Country");
		id.setAttribute(value, String.valueOf((Object) getValue("Country")));
		id.setAttribute(dataType, getAttributeType("Country").toString());
		id = ids.createChild("ID");
		id.setAttribute(name, "Language");
		id.setAttribute(value, String.valueOf((Object) getValue("Language")));
		id.setAttribute(dataType, getAttributeType("Language").toString());
		id = ids.createChild("ID");
		id.setAttribute(name, "Variant");
		id.setAttribute(value, String.valueOf((Object) getValue("Variant")));
		id.setAttribute(dataType, getAttributeType("Variant").toString());

	YFCElement attributes = eAuditDetail.createChild("Attributes");
	for(int i=0;i<sAuditedAttr.length;i++) {
		Object sOldVal;
		String sAttr = sAuditedAttr[i];
		if(cFullAuditedAttr.contains(sAttr)) {
			YFCElement attribute = attributes.createChild("Attribute");
			sOldVal = getOldValue("AuditCheckpoint",sAttr);
			if (sOldVal != null)
				attribute.setAttribute("OldValue", String.valueOf(sOldVal));
			attribute.setAttribute("NewValue", String.valueOf((Object) getValue(sAttr)));
			if(!YFCCommon.isVoid(sModificationType)) {
				attribute.setAttribute("ModificationType", sModificationType);
			}
			attribute.setAttribute("DataType", getAttributeType(sAttr).toString());
			// An extended name drops its first five characters, the prefix and one more, and is
			// flagged as extended.
			if(sAttr.startsWith("Extn")) {
				sAttr = sAttr.substring(5);
				attribute.setAttribute("Extended","Y");
			}
			attribute.setAttribute("Name", sAttr);
		}
	}
	return eAuditDetail;	
}

public Set getChangedAttributesForAudit(String sCheckPointId) {
	return getChangedAttributes(sCheckPointId);
}

public  boolean isAudited() {
	return false;
}

public String[] getAuditReferences() {
	return new String[0];
}

public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr) 
{
	String elementName = sElementName;
	boolean bAuditGenearated = false;
	YFCDocument doc = retVal.getOwnerDocument();
	YFCElement el = doc.createElement("CustomAuditDetails");
	if (YFCCommon.isVoid(elementName)) {
		elementName = "AuditDetail";
	}
	if (bAuditGenearated) {
		retVal.appendChild(el);
	}
	return bAuditGenearated;
}

public void purge(YFCDocument doc, YFCElement retVal) {
	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_PURGE, this);
	YFCElement template = doc.createElement("ItemAttrGrpTypeLocale");
	// The entity is written as a Purge element before the row is purged, so the output keeps the
	// values that were removed.
	YFCElement ePurge = getXML(doc, template, "Purge");
	ePurge.setAttribute("TableName", getTableCode());
	YFS_Item_Attr_Grp_Type_LocaleDBHome.getInstance().purge(getDBContext(), this);
	retVal.appendChild(ePurge);
	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_PURGE, this); 
}


// only for history
public void restore() {}
// only hangoff tables
public boolean hasAnyHangoffChanged() {
	return false;
}


// not for history
public boolean isHistory() {
	return false;
}

	protected void loadRest( ){
	YFS_Item_Attr_Grp_Type_LocaleDBHome.getInstance().loadRest(this);
}
	public void internStrings() {
		if( item_Attr_Grp_Type_Locale_Key != null && item_Attr_Grp_Type_Locale_Key.length() <= internThreshold  ) {
			item_Attr_Grp_Type_Locale_Key = item_Attr_Grp_Type_Locale_Key.intern();
		}
		if( item_Attr_Group_Type_Key != null && item_Attr_Group_Type_Key.length() <= internThreshold  ) {
			item_Attr_Group_Type_Key = item_Attr_Group_Type_Key.intern();
		}
		if( country != null && country.length() <= internThreshold  ) {
			country = country.intern();
		}
		if( language != null && language.length() <= internThreshold  ) {
			language = language.intern();
		}
		if( variant != null && variant.length() <= internThreshold  ) {
			variant = variant.intern();
		}
		// The audit fields are interned whatever their length; the other strings only up to the
		// threshold.
		if( createuserid != null ) {
		createuserid = createuserid.intern();
		}
		if( modifyuserid != null ) {
		modifyuserid = modifyuserid.intern();
		}
		if( createprogid != null ) {
		createprogid = createprogid.intern();
		}
		if( modifyprogid != null ) {
		modifyprogid = modifyprogid.intern();
		}
		if( description != null && description.length() <= internThreshold  ) {
			description = description.intern();
		}
	}
public void addToBatch(YFCDBContext ctx) throws YFCDBException{  
         YFS_Item_Attr_Grp_Type_LocaleDBHome.getInstance().addToBatch(ctx, this);
}
public void executeBatch(YFCDBContext ctx) throws YFCDBException{  
         YFS_Item_Attr_Grp_Type_LocaleDBHome.getInstance().executeBatch(ctx, this);
}
public int getObjectSize() {
	int size = 0;
	// A fixed estimate for the cache, independent of the actual string lengths.
	size += 532;
	return size;
}
protected void unsetDBHKFields()
	{
		// When enabled, the audit fields are dropped from memory with their loaded bits cleared,
		// so the next getter on any of them reloads the whole row.
		if(!bUnsetDBHKFieldsForTable)
			return;
		// Each cleared field must have its own loaded bit cleared too; otherwise the getter would
		// return null instead of reloading.
		modifyuserid = null;
		loadedFlags.clear(9);
		modifyprogid = null;
		loadedFlags.clear(11);
		createuserid = null;
		loadedFlags.clear(8);
		createprogid = null;
		loadedFlags.clear(10);
		modifyts = null;
		loadedFlags.clear(7);
		createts = null;
		loadedFlags.clear(6);
	}
protected void loadRestIfDBHKFieldsNotSet()
	{
		// Forces a full reload only when the audit fields may have been cleared; otherwise they
		// are assumed present.
		if(bUnsetDBHKFieldsForTable)
			loadRest();
	}
}
