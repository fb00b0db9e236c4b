/*
 * Represents one row of the YFS_ITEM_EXCLUSION table: an exclusion key, the owning item key, an
 * exclusion code, six housekeeping columns and a lock id. Each column has a getter and setter tied
 * to two 10-bit sets. loadedFlags records which columns are in memory, and a getter on a persisted
 * record calls loadRest when its bit is clear. flags records which columns were changed and drives
 * hasChanged. XML enters through setAttributes and readXML and leaves through getXML and writeXML,
 * using static name maps filled in the static block. Persistence calls go to
 * YFS_Item_ExclusionDBHome, wrapped by before and after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item_Exclusion;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Exclusion;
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

/*
**	Entity class for Item_Exclusion table
*/

public class YFS_Item_ExclusionBase extends YFCEntity implements Cloneable, IYFS_Item_Exclusion, IObjectSize
{
	// Data Base Attributes
	//
	static public String getTableCode() { return "YFS_ITEM_EXCLUSION";}
	public String getTableName() { return "YFS_ITEM_EXCLUSION"; }
	/**
	 * Read once at class load and true only when the inherited bUnsetDBHKFields is true and the
	 * table-specific yfs property also yields true; it gates both unsetDBHKFields and
	 * loadRestIfDBHKFieldsNotSet.
	 */
	private static final boolean bUnsetDBHKFieldsForTable = bUnsetDBHKFields && Manager.getBooleanProperty("yfs","yfs.unset.dbhk.fields.YFS_ITEM_EXCLUSION",true);

	boolean updateInProgress = false;
	boolean updateHangoffInProgress = false;
	/**
	 * Default element name used by getXML(doc, template) and by basicGetXML and basicDBGetXML.
	 */
	public static final String	ITEM_EXCLUSION_XMLNAME					= "ItemExclusion";
        /**
         * Extension-point ids, each named dbclasses.YFS_Item_Exclusion plus a hook name; the
         * persistence, XML and attribute methods below pass the matching id to
         * YFCExtensionPointRegistry around their work.
         */
        public static final String      EP_BEFORE_DELETE                                = "dbclasses.YFS_Item_Exclusion.BEFORE_DELETE";
        public static final String      EP_AFTER_DELETE                                 = "dbclasses.YFS_Item_Exclusion.AFTER_DELETE";
        public static final String      EP_BEFORE_DELETE_RECURSIVE                      = "dbclasses.YFS_Item_Exclusion.BEFORE_DELETE_RECURSIVE";
        public static final String      EP_AFTER_DELETE_RECURSIVE                       = "dbclasses.YFS_Item_Exclusion.AFTER_DELETE_RECURSIVE";
        public static final String      EP_BEFORE_GET_XML                               = "dbclasses.YFS_Item_Exclusion.BEFORE_GET_XML";
        public static final String      EP_AFTER_GET_XML                                = "dbclasses.YFS_Item_Exclusion.AFTER_GET_XML";
        public static final String      EP_BEFORE_INSERT                                = "dbclasses.YFS_Item_Exclusion.BEFORE_INSERT";
        public static final String      EP_AFTER_INSERT                                 = "dbclasses.YFS_Item_Exclusion.AFTER_INSERT";
        public static final String      EP_BEFORE_INSERT_NO_KEY_GEN                     = "dbclasses.YFS_Item_Exclusion.BEFORE_INSERT_NO_KEY_GEN";
        public static final String      EP_AFTER_INSERT_NO_KEY_GEN                      = "dbclasses.YFS_Item_Exclusion.AFTER_INSERT_NO_KEY_GEN";
        public static final String      EP_BEFORE_PURGE                                 = "dbclasses.YFS_Item_Exclusion.BEFORE_PURGE";
        public static final String      EP_AFTER_PURGE                                  = "dbclasses.YFS_Item_Exclusion.AFTER_PURGE";
        public static final String      EP_BEFORE_READ_XML                              = "dbclasses.YFS_Item_Exclusion.BEFORE_READ_XML";
        public static final String      EP_AFTER_READ_XML                               = "dbclasses.YFS_Item_Exclusion.AFTER_READ_XML";
        public static final String      EP_BEFORE_SET_ATTRIBUTES                        = "dbclasses.YFS_Item_Exclusion.BEFORE_SET_ATTRIBUTES";
        public static final String      EP_AFTER_SET_ATTRIBUTES                         = "dbclasses.YFS_Item_Exclusion.AFTER_SET_ATTRIBUTES";
        public static final String      EP_BEFORE_GET_ATTRIBUTES                        = "dbclasses.YFS_Item_Exclusion.BEFORE_GET_ATTRIBUTES";
        public static final String      EP_AFTER_GET_ATTRIBUTES                         = "dbclasses.YFS_Item_Exclusion.AFTER_GET_ATTRIBUTES";
        public static final String      EP_BEFORE_UPDATE                                = "dbclasses.YFS_Item_Exclusion.BEFORE_UPDATE";
        public static final String      EP_AFTER_UPDATE                                 = "dbclasses.YFS_Item_Exclusion.AFTER_UPDATE";
        public static final String      EP_BEFORE_UPDATE_RECURSIVE                      = "dbclasses.YFS_Item_Exclusion.BEFORE_UPDATE_RECURSIVE";
        public static final String      EP_AFTER_UPDATE_RECURSIVE                       = "dbclasses.YFS_Item_Exclusion.AFTER_UPDATE_RECURSIVE";
        public static final String      EP_BEFORE_VALIDATE_DELETE                       = "dbclasses.YFS_Item_Exclusion.BEFORE_VALIDATE_DELETE";
        public static final String      EP_AFTER_VALIDATE_DELETE                        = "dbclasses.YFS_Item_Exclusion.AFTER_VALIDATE_DELETE";
        public static final String      EP_BEFORE_SET_BEAN                               = "dbclasses.YFS_Item_Exclusion.BEFORE_SET_BEAN";
        public static final String      EP_AFTER_SET_BEAN                                = "dbclasses.YFS_Item_Exclusion.AFTER_SET_BEAN";
        public static final String      EP_BEFORE_GET_BEAN                               = "dbclasses.YFS_Item_Exclusion.BEFORE_GET_BEAN";
        public static final String      EP_AFTER_GET_BEAN                                = "dbclasses.YFS_Item_Exclusion.AFTER_GET_BEAN";
	public String getEntityMetaName() { return "Item_Exclusion"; }
	public String getEntityClassName() { return "YFS_Item_Exclusion"; }
	/**
	 * XML attribute names; these same strings are the keys of both static maps and the names that
	 * getAttrForXMLName, setAttrForXMLName and getAttributeType accept.
	 */
	public static final String ITEM_EXCLUSION_KEY = "ItemExclusionKey";
	public static final String ITEM_KEY = "ItemKey";
	public static final String EXCLUSION_CODE = "ExclusionCode";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";
	public static final String LOCKID = "Lockid";
	
	
	public YFCEntityDBHome getDBHomeInstance() {
	    return YFS_Item_ExclusionDBHome.getInstance();
	}
	 

	/**
	 * Bit i set means column i is in memory. Index order: 0 exclusion key, 1 item key, 2 exclusion
	 * code, 3 createts, 4 modifyts, 5 createuserid, 6 modifyuserid, 7 createprogid, 8
	 * modifyprogid, 9 lockid.
	 */
	BitSet		loadedFlags		= new BitSet(10);
	public BitSet		getLoadedFlags() {			
		return loadedFlags;		
	}


	

	/**
	 * Dirty bits with the same index order as loadedFlags; a setter sets its bit only when the new
	 * value differs from the current one.
	 */
	BitSet		flags			= new BitSet(10);
	/**
	 * Sets or clears all ten dirty bits together; passing false marks the whole record as
	 * unchanged.
	 */
	public void setFlags( boolean value )
	{
		for( int i = 0; i < 10; i++ )
		{
			if( value ) {
				flags.set(i);
			} else {
				flags.clear(i);
			}
		}
	}

	/**
	 * Sets or clears all ten loaded bits; clearing them makes the next getter on a persisted
	 * record call loadRest.
	 */
	public void setLoadedFlags( boolean value ) {
		for( int i = 0; i < 10; i++ ) {
			if( value ) {
				loadedFlags.set(i);
			} else {
				loadedFlags.clear(i);
			}
		}
	}
	/**
	 * Returns true if any of bits 0 to 9 is set; e.g. after setExclusion_Code changes the code,
	 * bit 2 is set and this returns true.
	 */
	public boolean hasChanged( )
	{
		for( int i = 0; i < 10; i++ )
			if( flags.get(i) )
				return true;
		return false;
	}
	// Factory method
	//
	public static YFS_Item_Exclusion newInstance() {
	    // Same as the context version, with a null database context.
	    return newInstance(null);
	}
	/**
	 * Resolves the concrete class reflectively from its name at run time; any failure, including a
	 * missing class or a failed cast, is rethrown as YFCException. The instance is marked as a new
	 * record so its getters and setters never call loadRest.
	 */
	public static YFS_Item_Exclusion newInstance(YFCDBContext ctx) {
	    YFS_Item_Exclusion  retVal  = null;
	    try {
	        retVal  = (YFS_Item_Exclusion) Class.forName( "com.pelmevel.ycm.customdb.YFS_Item_ExclusionImpl" ).newInstance();
	    }
	    catch(Exception ex) {
	        throw new YFCException( ex );
	    }
	    retVal.setNewRecord(true);
		retVal.setDBContext(ctx);
	    return retVal;
	}

	//
	// data members attributes
	//
	private static Map attributeGroupMap = new HashMap();
	/**
	 * Audit attribute names mapped to group objects; getMyAudit uses its key set as the full list
	 * of auditable columns.
	 */
	private static Map auditAttributeGroupMap = new HashMap();

	/**
	 * Sentinel group meaning the attribute belongs to no named group; getXMLGroup turns it into
	 * "ItemExclusion", and the group filters skip it because it is not a String.
	 */
	private static Object NULL_XML_GROUP = new Object();

	/**
	 * Returns the shared static map itself, so a caller that changes it changes it for every
	 * instance.
	 */
	public static Map getAttributeGroupMap() {
		return attributeGroupMap;
	}

	/**
	 * There are no extended attributes, so this returns null and callers must handle null.
	 */
	public static Map getExtendAttributeGroupMap() {
		return null;
	}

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
	 * A name mapped to the sentinel yields "ItemExclusion"; an unknown name gets null from the
	 * map, fails the sentinel test, and is returned as null.
	 */
	public String getXMLGroup(String xmlName) {
		if(NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName)))
			return "ItemExclusion";
		return (String)attributeGroupMap.get(xmlName);
	}
	/**
	 * A null group returns all names and "Extn" returns null. Any other group collects the names
	 * whose mapped value is that String. The static block maps all ten names to the sentinel, so
	 * e.g. "Foo" matches nothing and the empty set becomes null.
	 */
	public static Set getXMLAttributeNames(String xmlGroupName) {
		if( xmlGroupName == null ) {
			return getXMLAttributeNames();
		}
		else if( YFCCommon.equals("Extn", xmlGroupName)) {
			return getXMLExtendedAttributeNames();
		}
		Set	oSet	= new HashSet();
		Iterator	i	= attributeGroupMap.keySet().iterator();
		while( i.hasNext() ) {
			String key	= (String) i.next();
			Object	o	= attributeGroupMap.get(key);
			if( o instanceof String ) {
				if( YFCCommon.equals(xmlGroupName, (String)o) )
					oSet.add(key);
			}
		}
		return oSet.size() == 0 ? null : oSet;
    }
    /**
     * Keeps names mapped to the sentinel and to any String group except NOT_SHOWN; with the
     * current map all ten names are visible, and null comes back only if the map is empty.
     */
    public static Set getVisibleXMLAttributeNames() {
		Set	oSet	= new HashSet();
		Iterator	i	= attributeGroupMap.keySet().iterator();
		while( i.hasNext() ) {
			String key	= (String) i.next();
			Object	o	= attributeGroupMap.get(key);
			if( o instanceof String ) {
				if( !YFCCommon.equals("NOT_SHOWN", (String)o) )
					oSet.add(key);
			}
			else {
				oSet.add(key);
			}
		}
		return oSet.size() == 0 ? null : oSet;
    }
    
    public static Set getVisibleXMLExtendedAttributeNames() {
		return null;
    }

	//
	// getters/setters
	//
	protected 	String item_Exclusion_Key		= null;
	/**
	 * On a persisted record whose bit 0 is clear, loadRest fills the fields from the database
	 * before the value is returned; new records skip the load and return what was set.
	 */
	public 		String getItem_Exclusion_Key() {
		if(!isNewRecord() && !loadedFlags.get(0)) {
			loadRest();
		}
		return item_Exclusion_Key;
	}
	/**
	 * Loads the stored value first so the comparison and the old value in the change event reflect
	 * the database. Only an actual change sets dirty bit 0 and loaded bit 0 and fires a property
	 * change named ItemExclusionKey; an equal value leaves the flags alone.
	 */
	public 		void setItem_Exclusion_Key(String aValue) {
		if( !isNewRecord() && !loadedFlags.get(0))
			loadRest();
		if( !equals(item_Exclusion_Key, aValue)) {
			String oldValue = item_Exclusion_Key;
			item_Exclusion_Key	= aValue;
			flags.set(0);
			loadedFlags.set(0);
			propertySupport.firePropertyChange(ITEM_EXCLUSION_KEY, oldValue, this.item_Exclusion_Key );
		}
	}
	/**
	 * The primary key is the single exclusion-key column, fetched under the same lazy-load rule as
	 * its getter.
	 */
	public String getPrimaryKey() {
		if( !isNewRecord() && !loadedFlags.get(0))
			loadRest();
		return item_Exclusion_Key;
	}
	/**
	 * Null here means the table has no compound primary key.
	 */
	public Object[] getCompoundPrimaryKey() {
		return null;
	}
	public String[] getCompoundPrimaryKeyType() {
		return null;
	}
	/**
	 * Key of the owning item; loaditem uses it to fetch the parent row, and audit output writes it
	 * as an identifying value.
	 */
	protected 	String item_Key		= null;
	public 		String getItem_Key() {
		if(!isNewRecord() && !loadedFlags.get(1)) {
			loadRest();
		}
		return item_Key;
	}
	public 		void setItem_Key(String aValue) {
		if( !isNewRecord() && !loadedFlags.get(1))
			loadRest();
		if( !equals(item_Key, aValue)) {
			String oldValue = item_Key;
			item_Key	= aValue;
			flags.set(1);
			loadedFlags.set(1);
			propertySupport.firePropertyChange(ITEM_KEY, oldValue, this.item_Key );
		}
	}
	/**
	 * Together with item_Key this forms the identity used by equals when either record lacks an
	 * exclusion key.
	 */
	protected 	String exclusion_Code		= null;
	public 		String getExclusion_Code() {
		if(!isNewRecord() && !loadedFlags.get(2)) {
			loadRest();
		}
		return exclusion_Code;
	}
	public 		void setExclusion_Code(String aValue) {
		if( !isNewRecord() && !loadedFlags.get(2))
			loadRest();
		if( !equals(exclusion_Code, aValue)) {
			String oldValue = exclusion_Code;
			exclusion_Code	= aValue;
			flags.set(2);
			loadedFlags.set(2);
			propertySupport.firePropertyChange(EXCLUSION_CODE, oldValue, this.exclusion_Code );
		}
	}
	protected 	YTimestamp createts		= null;
	public 		YTimestamp getCreatets() {
		if(!isNewRecord() && !loadedFlags.get(3)) {
			loadRest();
		}
		return createts;
	}
	public 		void setCreatets(YTimestamp aValue) {
		if( !isNewRecord() && !loadedFlags.get(3))
			loadRest();
		if( !equals(createts, aValue)) {
			YTimestamp oldValue = createts;
			createts	= aValue;
			flags.set(3);
			loadedFlags.set(3);
			propertySupport.firePropertyChange(CREATETS, oldValue, this.createts );
		}
	}
	 /**
	  * A null date goes to the YTimestamp overload through a cast via Object; passing the
	  * YFCDate-typed null directly would call this same method again. A non-null date is converted
	  * through its getTime value.
	  */
	 public 		void setCreatets(YFCDate aValue) {
	   if(aValue == null) {
	   	setCreatets((YTimestamp) (Object) aValue);
	   } else {
	     setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
	   }
	}
	protected 	YTimestamp modifyts		= null;
	public 		YTimestamp getModifyts() {
		if(!isNewRecord() && !loadedFlags.get(4)) {
			loadRest();
		}
		return modifyts;
	}
	public 		void setModifyts(YTimestamp aValue) {
		if( !isNewRecord() && !loadedFlags.get(4))
			loadRest();
		if( !equals(modifyts, aValue)) {
			YTimestamp oldValue = modifyts;
			modifyts	= aValue;
			flags.set(4);
			loadedFlags.set(4);
			propertySupport.firePropertyChange(MODIFYTS, oldValue, this.modifyts );
		}
	}
	 public 		void setModifyts(YFCDate aValue) {
	   if(aValue == null) {
	   	setModifyts((YTimestamp) (Object) aValue);
	   } else {
	     setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
	   }
	}
	protected 	String createuserid		= null;
	public 		String getCreateuserid() {
		if(!isNewRecord() && !loadedFlags.get(5)) {
			loadRest();
		}
		return createuserid;
	}
	public 		void setCreateuserid(String aValue) {
		if( !isNewRecord() && !loadedFlags.get(5))
			loadRest();
		if( !equals(createuserid, aValue)) {
			String oldValue = createuserid;
			createuserid	= aValue;
			flags.set(5);
			loadedFlags.set(5);
			propertySupport.firePropertyChange(CREATEUSERID, oldValue, this.createuserid );
		}
	}
	protected 	String modifyuserid		= null;
	public 		String getModifyuserid() {
		if(!isNewRecord() && !loadedFlags.get(6)) {
			loadRest();
		}
		return modifyuserid;
	}
	public 		void setModifyuserid(String aValue) {
		if( !isNewRecord() && !loadedFlags.get(6))
			loadRest();
		if( !equals(modifyuserid, aValue)) {
			String oldValue = modifyuserid;
			modifyuserid	= aValue;
			flags.set(6);
			loadedFlags.set(6);
			propertySupport.firePropertyChange(MODIFYUSERID, oldValue, this.modifyuserid );
		}
	}
	protected 	String createprogid		= null;
	public 		String getCreateprogid() {
		if(!isNewRecord() && !loadedFlags.get(7)) {
			loadRest();
		}
		return createprogid;
	}
	public 		void setCreateprogid(String aValue) {
		if( !isNewRecord() && !loadedFlags.get(7))
			loadRest();
		if( !equals(createprogid, aValue)) {
			String oldValue = createprogid;
			createprogid	= aValue;
			flags.set(7);
			loadedFlags.set(7);
			propertySupport.firePropertyChange(CREATEPROGID, oldValue, this.createprogid );
		}
	}
	protected 	String modifyprogid		= null;
	public 		String getModifyprogid() {
		if(!isNewRecord() && !loadedFlags.get(8)) {
			loadRest();
		}
		return modifyprogid;
	}
	public 		void setModifyprogid(String aValue) {
		if( !isNewRecord() && !loadedFlags.get(8))
			loadRest();
		if( !equals(modifyprogid, aValue)) {
			String oldValue = modifyprogid;
			modifyprogid	= aValue;
			flags.set(8);
			loadedFlags.set(8);
			propertySupport.firePropertyChange(MODIFYPROGID, oldValue, this.modifyprogid );
		}
	}
	/**
	 * Primitive lock id that defaults to 0 and is tracked by bit 9.
	 */
	protected 	long lockid		= 0L;
	public 		long getLockid() {
		if(!isNewRecord() && !loadedFlags.get(9)) {
			loadRest();
		}
		return lockid;
	}
	/**
	 * Uses the same load-then-compare pattern as the object setters, with the long comparison
	 * overload and a change event named Lockid.
	 */
	public 		void setLockid(long aValue) {
		if (!isNewRecord() && !loadedFlags.get(9))
			loadRest();
		if( !equals(lockid, aValue)) {
			long oldValue = lockid;
			lockid	= aValue;
			flags.set(9);
			loadedFlags.set(9);
			propertySupport.firePropertyChange(LOCKID, oldValue, this.lockid );
		}
	}
	/**
	 * Fires a Lockid change event from the current value to newValue but neither stores the value
	 * nor touches any flag bit.
	 */
	void fireLockIdChange(long newValue) {
		propertySupport.firePropertyChange(LOCKID, lockid, newValue);
	}

	/**
	 * Tracked apart from loadedFlags; once it is true, even with a null item, getItem stops
	 * querying the database.
	 */
	boolean	itemLoaded	= false;
	protected YFS_Item	item;
	public boolean isItemLoaded() {
		return itemLoaded;
	}
	/**
	 * Fetches the parent lazily on the first call; later calls return the cached reference.
	 */
	public YFS_Item getItem() {
		if( !itemLoaded )
			loaditem();
		return item;
	}
	/**
	 * Marks the item as loaded even for null, so the absence of a parent is cached too.
	 */
	public void setItem(YFS_Item aValue){
		item	= aValue;
		itemLoaded	= true;
	}
	/**
	 * A void item key caches null without querying. Otherwise the key is passed through
	 * fixDBStringForPS and bound as the single ItemKey parameter of the prepared WHERE clause, and
	 * the selected row is cached. getItem_Key itself may trigger loadRest first.
	 */
	protected void loaditem() {
		if (YFCCommon.isVoid(getItem_Key()))
			setItem(null);
		else {
			String whereClause = getItemWhereClausePS();
			Object[] arr = new Object[1];
			arr[0] = new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String");
			setItem((YFS_Item)(YFS_ItemDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr)));
		}
	}
	/**
	 * Builds " WHERE (YFS_ITEM.ITEM_KEY = ? )"; its single placeholder matches the one-element
	 * parameter array in loaditem, so any added condition needs matching array entries in the same
	 * order.
	 */
	protected String getItemWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_ITEM.ITEM_KEY = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}

	/**
	 * Null means this entity has no parent entity for data-security checks.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/** Returns the locking entity of the parent item. */
	public YFCEntity getLockingEntity() {
		// Precondition: getItem must return a non-null item here, because its result is
		// dereferenced directly; locking is then taken from the parent item.
		YFS_ItemBase parentEntity = getItem();
		return (YFCEntity)parentEntity.getLockingEntity();
	}
	
	static {
		// Registers all ten attributes under the sentinel group in both maps, so XML output and
		// auditing work over the same ten names.
		attributeGroupMap.put(ITEM_EXCLUSION_KEY, NULL_XML_GROUP);
		attributeGroupMap.put(ITEM_KEY, NULL_XML_GROUP);
		attributeGroupMap.put(EXCLUSION_CODE, NULL_XML_GROUP);
		attributeGroupMap.put(CREATETS, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
		attributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
		attributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
		attributeGroupMap.put(LOCKID, NULL_XML_GROUP);
		
		auditAttributeGroupMap.put(ITEM_EXCLUSION_KEY, NULL_XML_GROUP);
		auditAttributeGroupMap.put(ITEM_KEY, NULL_XML_GROUP);
		auditAttributeGroupMap.put(EXCLUSION_CODE, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATETS, NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(LOCKID, NULL_XML_GROUP);
		
	}

	//ExtnDataElement
	private void readExtnDataElement(YFCElement element) {

		// A null element is a no-op.
		if (element == null) 
		  return ;

		// Only a child named ExtnDataElement is taken. It is deep-imported into a new document so
		// the stored copy does not belong to the caller's DOM; when the child is absent, any
		// previously stored copy stays in place.
		YFCElement extnElement = (YFCElement) element.getChildElement("ExtnDataElement");
		if (extnElement != null)  {
		  YFCDocument aDoc = YFCDocument.createDocument();
		  YFCElement aElm = (YFCElement)aDoc.importNode(extnElement, true);
		  aExtnDataElement = aElm;
		}

		return;
	}

	private  YFCElement getExtnDataElement() {
		return aExtnDataElement;
	}

	/**
	 * Holds the copy stored by readExtnDataElement; getXML appends it to its output.
	 */
	private YFCElement aExtnDataElement = null;

	//	attributes
  	//
	public void setAttributes( YFCElement element )
	{
		// Each attribute is applied only when it is present, so absent attributes leave their
		// fields untouched. Every change goes through the setters, which set dirty bits and fire
		// events. Extension points run before and after all assignments.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);
		if( element.hasAttribute("ItemExclusionKey") ) {
			String Item_Exclusion_KeyValue = element.getAttribute("ItemExclusionKey");
			// A present attribute whose value reads as null is stored as a single space rather
			// than null; the same substitution is used for every String column below.
			Item_Exclusion_KeyValue		= Item_Exclusion_KeyValue == null ? " " : Item_Exclusion_KeyValue;
			setItem_Exclusion_Key(Item_Exclusion_KeyValue);
		}

		if( element.hasAttribute("ItemKey") ) {
			String Item_KeyValue = element.getAttribute("ItemKey");
			Item_KeyValue		= Item_KeyValue == null ? " " : Item_KeyValue;
			setItem_Key(Item_KeyValue);
		}

		if( element.hasAttribute("ExclusionCode") ) {
			String Exclusion_CodeValue = element.getAttribute("ExclusionCode");
			Exclusion_CodeValue		= Exclusion_CodeValue == null ? " " : Exclusion_CodeValue;
			setExclusion_Code(Exclusion_CodeValue);
		}

		if( element.hasAttribute("Createts") ) {
			YTimestamp CreatetsValue = element.getYTimestampAttribute("Createts");
			setCreatets(CreatetsValue);
		}

		if( element.hasAttribute("Modifyts") ) {
			YTimestamp ModifytsValue = element.getYTimestampAttribute("Modifyts");
			setModifyts(ModifytsValue);
		}

		if( element.hasAttribute("Createuserid") ) {
			String CreateuseridValue = element.getAttribute("Createuserid");
			CreateuseridValue		= CreateuseridValue == null ? " " : CreateuseridValue;
			setCreateuserid(CreateuseridValue);
		}

		if( element.hasAttribute("Modifyuserid") ) {
			String ModifyuseridValue = element.getAttribute("Modifyuserid");
			ModifyuseridValue		= ModifyuseridValue == null ? " " : ModifyuseridValue;
			setModifyuserid(ModifyuseridValue);
		}

		if( element.hasAttribute("Createprogid") ) {
			String CreateprogidValue = element.getAttribute("Createprogid");
			CreateprogidValue		= CreateprogidValue == null ? " " : CreateprogidValue;
			setCreateprogid(CreateprogidValue);
		}

		if( element.hasAttribute("Modifyprogid") ) {
			String ModifyprogidValue = element.getAttribute("Modifyprogid");
			ModifyprogidValue		= ModifyprogidValue == null ? " " : ModifyprogidValue;
			setModifyprogid(ModifyprogidValue);
		}

		if( element.hasAttribute("Lockid") ) {
			// Lockid is read as a long through the typed accessor, with no null substitution.
			long LockidValue = element.getLongAttribute("Lockid");
			setLockid(LockidValue);
		}
		// The Operation attribute selects the database action through setDBAction.
		if( element.hasAttribute("Operation") ) {
			setDBAction( element.getAttribute("Operation") );
		}
		// ValidateDeleteCascade is read as a boolean and passed to setValidateDeleteCascade.
		if (element.hasAttribute("ValidateDeleteCascade")) {
			setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
		}
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
	}
	/**
	 * No-op, because this entity has no extended attributes.
	 */
	public void setExtendedAttributes( YFCElement element ) {}

	/**
	 * The source context replaces this one only when it is non-null. Each value is read through
	 * the other record's getters, which may call loadRest on it, and written through this record's
	 * setters, so differing values become dirty here and fire events. Timestamps are cloned so the
	 * two records do not share mutable instances.
	 */
	public void copyFrom( YFS_Item_ExclusionBase other )
	{
		YFCDBContext ctx = other.getDBContext();
		if(ctx != null)
			setDBContext(ctx);
		String Item_Exclusion_KeyValue = other.getItem_Exclusion_Key( );
		setItem_Exclusion_Key(Item_Exclusion_KeyValue);
		String Item_KeyValue = other.getItem_Key( );
		setItem_Key(Item_KeyValue);
		String Exclusion_CodeValue = other.getExclusion_Code( );
		setExclusion_Code(Exclusion_CodeValue);
		YTimestamp CreatetsValue = other.getCreatets( );
		setCreatets((YTimestamp) (CreatetsValue == null ? null : CreatetsValue.clone()));
		YTimestamp ModifytsValue = other.getModifyts( );
		setModifyts((YTimestamp) (ModifytsValue == null ? null : ModifytsValue.clone()));
		String CreateuseridValue = other.getCreateuserid( );
		setCreateuserid(CreateuseridValue);
		String ModifyuseridValue = other.getModifyuserid( );
		setModifyuserid(ModifyuseridValue);
		String CreateprogidValue = other.getCreateprogid( );
		setCreateprogid(CreateprogidValue);
		String ModifyprogidValue = other.getModifyprogid( );
		setModifyprogid(ModifyprogidValue);
		long LockidValue = other.getLockid( );
		setLockid(LockidValue);
	}
	/**
	 * Copies only the identifying columns (exclusion key, item key, exclusion code) that equals
	 * compares, with the same single-space substitution for null values.
	 */
	public void setUniqueAttributes( YFCElement element )
	{
		if( element.hasAttribute("ItemExclusionKey") ) {
			String Item_Exclusion_KeyValue = element.getAttribute("ItemExclusionKey");
			Item_Exclusion_KeyValue		= Item_Exclusion_KeyValue == null ? " " : Item_Exclusion_KeyValue;
			setItem_Exclusion_Key(Item_Exclusion_KeyValue);
		}

		if( element.hasAttribute("ItemKey") ) {
			String Item_KeyValue = element.getAttribute("ItemKey");
			Item_KeyValue		= Item_KeyValue == null ? " " : Item_KeyValue;
			setItem_Key(Item_KeyValue);
		}

		if( element.hasAttribute("ExclusionCode") ) {
			String Exclusion_CodeValue = element.getAttribute("ExclusionCode");
			Exclusion_CodeValue		= Exclusion_CodeValue == null ? " " : Exclusion_CodeValue;
			setExclusion_Code(Exclusion_CodeValue);
		}
	}
	//Entity Compare
	public boolean equals( Object o )
	{
		// When both exclusion keys are non-null, only the keys are compared. Otherwise a side with
		// both item key and code null makes the result false, and any other case compares item key
		// and code as a pair. E.g. A with key K1, B with no key, both with item I1 and code X
		// gives true. The getters may call loadRest.
		if( o != null && o instanceof YFS_Item_ExclusionBase )
		{
			YFS_Item_ExclusionBase other = (YFS_Item_ExclusionBase) o;
			if(getItem_Exclusion_Key() != null && other.getItem_Exclusion_Key() != null)
			{
				return (equals(getItem_Exclusion_Key(), other.getItem_Exclusion_Key() )  );
			}
			else if(getItem_Key() == null && getExclusion_Code() == null
					|| other.getItem_Key() == null && other.getExclusion_Code() == null)
				return false;
   			return (equals(getItem_Key(), other.getItem_Key() )  && equals(getExclusion_Code(), other.getExclusion_Code() ) );
		}
		return false;
	}

	/**
	 * Builds a throwaway instance in the same context, fills only its identifying attributes from
	 * the element, and compares. An element with none of the three attributes leaves the item key
	 * and code null, so the result is false.
	 */
	public boolean equals( YFCElement element )
	{
		YFS_Item_Exclusion other = YFS_Item_Exclusion.newInstance(getDBContext());
		other.setUniqueAttributes(element);
		return equals(other);
	}

	/**
	 * Uses the exclusion key's hash when the key is non-null, otherwise the superclass hashCode.
	 */
	public int hashCode(){
		if (getItem_Exclusion_Key() != null){
			return getItem_Exclusion_Key().hashCode();
		}
		return super.hashCode();
	}


	// XML output methods
	//
	public YFCElement getXML( YFCDocument doc, YFCElement template )
	{
			return getXML(doc, template, ITEM_EXCLUSION_XMLNAME);
	}

	/**
	 * The before-GET_XML extension data is created only when that hook is implemented, and it is
	 * reused for the after hook. Own attributes are written through getMyXML, then an Item child
	 * is added for each template child tagged Item. The after hook may replace the returned
	 * element through epdata.retVal.
	 */
	public YFCElement getXML( YFCDocument doc, YFCElement template, String elementName )
	{
		YFCEPGetXMLContent epdata = null;
		if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_GET_XML, epdata);
		}

		YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal, template);
		if(template !=  null) {
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement	tmpNode = (YFCElement) i.next();
				String tagName	= tmpNode.getTagName();
				if( "Item".equals(tagName) )
					getItemXML(retVal, tmpNode);
				
			}
		}

		// Extension data is copied into the output when there is no template, or when the template
		// has an ExtnDataElement child.
		if (getExtnDataElement() != null && (template == null || (template !=  null && template.getChildElement("ExtnDataElement") != null))) {
				retVal.importNode(getExtnDataElement());
		}
		if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML)) {
			if(epdata == null) 
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}


	/**
	 * Writes all ten attributes from this live object without a template and without any extension
	 * points.
	 */
	public YFCElement basicGetXML( YFCDocument doc )
	{
		YFCElement retVal = doc.createElement(ITEM_EXCLUSION_XMLNAME);
		writeXML( retVal , null, (YFCElement)null, this );
		return retVal;
	}
	
	/**
	 * Like basicGetXML but writes from getBaseCopy, a plain base-class snapshot of the current
	 * fields; it is final, so subclasses cannot change it.
	 */
	public final  YFCElement basicDBGetXML( YFCDocument doc ){
	   YFCElement retVal = doc.createElement(ITEM_EXCLUSION_XMLNAME);
	   writeXML( retVal , null, (YFCElement)null, getBaseCopy() );
	   return retVal;
	}

	/**
	 * Writes this record's attributes filtered by the template; the loop that follows only reads
	 * child tag names and adds nothing to the output.
	 */
	protected void getMyXML( YFCElement retVal, YFCElement template )
	{

		writeXML( retVal , null, template, this );
		if(template !=  null) {
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement	tmpNode = (YFCElement) i.next();
				tmpNode.getTagName();
			}
		}
	}

	/**
	 * Appends nothing when there is no parent item. Otherwise the parent's own getXML builds an
	 * element named Item from the template child. getItem may query the database here.
	 */
	protected void getItemXML( YFCElement retVal, YFCElement template )
	{
		if( getItem() == null )
			return;
		YFCElement	child = getItem().getXML(retVal.getOwnerDocument(), template, "Item");
		retVal.appendChild(child);
	}




	/*
	**	writeXML
	*/
	private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Item_ExclusionBase obj )
	{
		// Writes the attributes when groupName is null, otherwise only appends an empty element
		// named groupName; every caller in this class passes null. With a template carrying only
		// ItemKey and Lockid, just those two attributes are written.
		YFCElement element = aElement;
		boolean includeAll = false;

		Map amap = (template == null) ? null : template.getAttributes();

		// A template with an empty attribute map counts the same as no template.
		if((amap == null) || (amap.size() == 0)) 	/* API is not passing in the template */ 
			includeAll = true;

		if( groupName == null )     // no group name provided, just dump everything
		{

			// includeAll is false only when the template is non-null, so hasAttribute is reached
			// only with a real template.
			if (includeAll || template.hasAttribute(ITEM_EXCLUSION_KEY))
				element.setAttribute("ItemExclusionKey", obj.getItem_Exclusion_Key());
			if (includeAll || template.hasAttribute(ITEM_KEY))
				element.setAttribute("ItemKey", obj.getItem_Key());
			if (includeAll || template.hasAttribute(EXCLUSION_CODE))
				element.setAttribute("ExclusionCode", obj.getExclusion_Code());
			if (includeAll || template.hasAttribute(CREATETS))
				element.setAttribute("Createts", obj.getCreatets());
			if (includeAll || template.hasAttribute(MODIFYTS))
				element.setAttribute("Modifyts", obj.getModifyts());
			if (includeAll || template.hasAttribute(CREATEUSERID))
				element.setAttribute("Createuserid", obj.getCreateuserid());
			if (includeAll || template.hasAttribute(MODIFYUSERID))
				element.setAttribute("Modifyuserid", obj.getModifyuserid());
			if (includeAll || template.hasAttribute(CREATEPROGID))
				element.setAttribute("Createprogid", obj.getCreateprogid());
			if (includeAll || template.hasAttribute(MODIFYPROGID))
				element.setAttribute("Modifyprogid", obj.getModifyprogid());
			// Lockid goes through the long overload of setAttribute.
			if (includeAll || template.hasAttribute(LOCKID))
				element.setAttribute("Lockid", obj.getLockid());
		}
		else
		{
			// only an empty group element is added
			//
			YFCElement el = element.getOwnerDocument().createElement(groupName);
			element.appendChild(el);
			element = el;
		}
	}



	//             Simple read methods

	public final YFS_Item_ExclusionBase basicReadXML( YFCElement element )
	{
		// The clone is taken before setAttributes, so the returned object keeps the state before
		// the read while this object receives the new values. E.g. with ExclusionCode "A" and an
		// element carrying "B", this object holds B and the returned copy still holds A. The Item
		// child and extension data are then read into this object.
		YFS_Item_ExclusionBase retVal = (YFS_Item_ExclusionBase) 	clone();
			setAttributes(element);

		readItemXML(element, retVal);
		readExtnDataElement(element);

		return retVal;
	}
	/**
	 * Wraps basicReadXML with the READ_XML extension points; the after hook receives the pre-read
	 * snapshot, which is also what this method returns.
	 */
	public  YFS_Item_Exclusion readXML( YFCElement element ) {
              if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)) {
                      YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
                      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_READ_XML, epdata);
              }
                YFS_Item_Exclusion oldVal = (YFS_Item_Exclusion)basicReadXML(element);
              if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)) {
                      YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
                      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_READ_XML, epdata);
              }
                return oldVal;
	}
	/**
	 * Final no-op hook; subclasses cannot override it.
	 */
	public final void  customReadXML(YFCElement element){}

	/**
	 * Without an Item child nothing changes. getItem may load the parent first. If there is no
	 * parent, a new item is read from the child. Otherwise the existing item is updated in place,
	 * and its pre-read copy returned by readXML is put on the snapshot retVal, so the snapshot
	 * keeps the old item state while this object keeps the updated item.
	 */
	protected void readItemXML( YFCElement element, YFS_Item_ExclusionBase retVal )
	{
		YFCElement ItemElement = (YFCElement) element.getChildElement("Item");

		if(ItemElement != null)
		{
			YFS_Item item	= getItem();
			YFS_Item  newItem	= null;
			if(item == null)
			{
				newItem	= YFS_Item.newInstance(getDBContext());
				newItem.readXML(ItemElement);
			}
			else
			{
				YFS_Item	temp = item.readXML(ItemElement);
				newItem	= item;
				retVal.itemLoaded	= true;
				retVal.item	= temp;
			}
			setItem(newItem);
		}
	}

	/**
	 * Returns the column value for an XML attribute name; Lockid comes back as a boxed Long and
	 * unknown names give null.
	 */
	public Object getAttrForXMLName(String attrName ) {

			if(ITEM_EXCLUSION_KEY.equals(attrName))
				return getItem_Exclusion_Key( );
			else if(ITEM_KEY.equals(attrName))
				return getItem_Key( );
			else if(EXCLUSION_CODE.equals(attrName))
				return getExclusion_Code( );
			else if(CREATETS.equals(attrName))
				return getCreatets( );
			else if(MODIFYTS.equals(attrName))
				return getModifyts( );
			else if(CREATEUSERID.equals(attrName))
				return getCreateuserid( );
			else if(MODIFYUSERID.equals(attrName))
				return getModifyuserid( );
			else if(CREATEPROGID.equals(attrName))
				return getCreateprogid( );
			else if(MODIFYPROGID.equals(attrName))
				return getModifyprogid( );
			else if(LOCKID.equals(attrName))
				return getLockid( );
		return null;
	}

	/**
	 * Casts the value to each column's type, so a value of the wrong type for a String or
	 * timestamp column throws ClassCastException. Lockid is set only when the value is a Long and
	 * is otherwise ignored, and unknown names are ignored as well.
	 */
	public void setAttrForXMLName(String attrName, Object o) {

			if(ITEM_EXCLUSION_KEY.equals(attrName)) {
				setItem_Exclusion_Key((String)o);
				return;}
			if(ITEM_KEY.equals(attrName)) {
				setItem_Key((String)o);
				return;}
			if(EXCLUSION_CODE.equals(attrName)) {
				setExclusion_Code((String)o);
				return;}
			if(CREATETS.equals(attrName)) {
				setCreatets((YTimestamp)o);
				return;}
			if(MODIFYTS.equals(attrName)) {
				setModifyts((YTimestamp)o);
				return;}
			if(CREATEUSERID.equals(attrName)) {
				setCreateuserid((String)o);
				return;}
			if(MODIFYUSERID.equals(attrName)) {
				setModifyuserid((String)o);
				return;}
			if(CREATEPROGID.equals(attrName)) {
				setCreateprogid((String)o);
				return;}
			if(MODIFYPROGID.equals(attrName)) {
				setModifyprogid((String)o);
				return;}
			if(LOCKID.equals(attrName) && (o instanceof Long)) {
				setLockid((Long)o);
				return;}
	}
   /**
    * Gives the Java type for each attribute name and null for unknown names; getMyAudit writes
    * this class's toString as DataType, e.g. "class java.lang.String".
    */
   public static Class getAttributeType(String attrName) {
		if(ITEM_EXCLUSION_KEY.equals(attrName))
			return String.class;
		if(ITEM_KEY.equals(attrName))
			return String.class;
		if(EXCLUSION_CODE.equals(attrName))
			return String.class;
		if(CREATETS.equals(attrName))
			return YTimestamp.class;
		if(MODIFYTS.equals(attrName))
			return YTimestamp.class;
		if(CREATEUSERID.equals(attrName))
			return String.class;
		if(MODIFYUSERID.equals(attrName))
			return String.class;
		if(CREATEPROGID.equals(attrName))
			return String.class;
		if(MODIFYPROGID.equals(attrName))
			return String.class;
		if(LOCKID.equals(attrName))
			return Long.class;
        return null;
    }

	/**
	 * Returns the object unchanged, so no record filtering is applied.
	 */
	public YFS_Item_Exclusion applyRecordFilter(YFCDBContext ctx, YFS_Item_Exclusion anObject) {
		return anObject;
	}

	// copy and DB methods

	public Object clone(){
		// Calls super.clone, then cloneFields gives the copy its own flag sets and timestamps
		// while sharing the immutable strings. Returns null if cloning is refused.
		try {
			YFS_Item_ExclusionBase obj= (	YFS_Item_ExclusionBase ) super.clone();
			cloneFields(obj);
			return obj;
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}
	/**
	 * Builds a plain base-class instance rather than the runtime subclass, copying new-record
	 * status, context and column fields. The parent item fields keep their defaults, so itemLoaded
	 * is false on the copy.
	 */
	public final YFS_Item_ExclusionBase  getBaseCopy( ){
		YFS_Item_ExclusionBase  obj= new YFS_Item_ExclusionBase ( );
		obj.setNewRecord(isNewRecord());				
		obj.setDBContext(getDBContext());
		cloneFields(obj);
		return obj;

	}

	/**
	 * The flag sets are cloned so the copy's dirty and loaded state can change independently of
	 * this object.
	 */
	private final void  cloneFields(YFS_Item_ExclusionBase  obj){
		obj.flags =		(BitSet)flags.clone();
		obj.loadedFlags =		(BitSet)loadedFlags.clone();
		obj.item_Exclusion_Key =		item_Exclusion_Key;
		obj.item_Key =		item_Key;
		obj.exclusion_Code =		exclusion_Code;
		obj.createts =	createts == null ? null : (YTimestamp)	createts.clone() ;
		obj.modifyts =	modifyts == null ? null : (YTimestamp)	modifyts.clone() ;
		obj.createuserid =		createuserid;
		obj.modifyuserid =		modifyuserid;
		obj.createprogid =		createprogid;
		obj.modifyprogid =		modifyprogid;
		obj.lockid =		lockid;
	}

	/**
	 * Runs the UPDATE extension points around the database home's update.
	 */
	public void  update()
	{
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE, this);
		YFS_Item_ExclusionDBHome.getInstance().update(getDBContext(),this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE, this);
	}
	public void  updateRecursive()
	{
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
		YFS_Item_ExclusionDBHome.getInstance().updateRecursive(getDBContext(),this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
	}
	/**
	 * Same database call as update but with no extension points.
	 */
	public void  updateNoCheck( )
	{
		YFS_Item_ExclusionDBHome.getInstance().updateNoCheck(getDBContext(),this);
	}
	/**
	 * Runs the INSERT extension points around the database home's insert.
	 */
	public void  insert( )
	{
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT, this);
		YFS_Item_ExclusionDBHome.getInstance().insert(getDBContext(),this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT, this);
	}
	/**
	 * Unlike insert, this also runs the data-security beforeInsert extensions between the before
	 * hook and the database call.
	 */
	public void  insertNoKeyGen( )
	{
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
		invokeDataSecurityExtensions(getDBContext(),"beforeInsert");
		YFS_Item_ExclusionDBHome.getInstance().insertNoKeyGen(getDBContext(),this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);
	}
	/**
	 * validateDelete runs before the database delete, so an exception from a validation extension
	 * stops the delete.
	 */
	public void  deleteRecursive( )
	{
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
		validateDelete();
		YFS_Item_ExclusionDBHome.getInstance().deleteRecursive(getDBContext(),this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);
	}
	/**
	 * Deletes with no extension points and no validateDelete call.
	 */
	public void  deleteNoCheck( )
	{
		YFS_Item_ExclusionDBHome.getInstance().deleteNoCheck(getDBContext(),this);
	}
	/**
	 * Runs the DELETE extension points around the database home's delete; validateDelete is not
	 * called here.
	 */
	public void  delete()
	{
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE, this);
		YFS_Item_ExclusionDBHome.getInstance().delete(getDBContext(),this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE, this);
	}
	/**
	 * Has no checks of its own: only the extensions invoked here can reject a delete, by throwing.
	 */
	public void validateDelete() throws YFCDBException {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);
		
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_VALIDATE_DELETE, this);
	}
	/**
	 * With bAuditAllAttr the whole audit name set is used; otherwise only attributes changed since
	 * the AuditCheckpoint checkpoint are used. An empty list returns a bare element carrying only
	 * AuditType. Otherwise an IDs child identifies the row by item key and exclusion code, and an
	 * Attribute child is written for each audited name.
	 */
	public YFCElement getMyAudit( YFCDocument doc, String sElementName,  String sModificationType, boolean bAuditAllAttr )
	{
		String name = "Name";
		String dataType = "DataType";
		String value = "Value";
		String elementName = sElementName;
		Set cFullAuditedAttr = getAuditXMLAttributeNames();
                String[] sAuditedAttr = null;
		if( bAuditAllAttr ) {
			Set cAuditedAttr = cFullAuditedAttr;
			sAuditedAttr = new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		}
		else {
			Set cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
			sAuditedAttr = new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		}

		// A void element name falls back to AuditDetail.
		if( YFCCommon.isVoid(elementName) )
			elementName = "AuditDetail";

		YFCElement eAuditDetail = doc.createElement(elementName);
		eAuditDetail.setAttribute("AuditType", "ItemExclusion");

		if( sAuditedAttr == null || sAuditedAttr.length == 0 )
			return eAuditDetail;


		YFCElement ids = eAuditDetail.createChild("IDs");
		YFCElement id = null;

			id = ids.createChild("ID");
			id.setAttribute(name, ITEM_KEY);
			// The cast selects String.valueOf(Object), which writes the text "null" when the value
			// is null.
			id.setAttribute(value, String.valueOf((Object) getValue(ITEM_KEY)));
			id.setAttribute(dataType, getAttributeType(ITEM_KEY).toString());
			id = ids.createChild("ID");
			id.setAttribute(name, EXCLUSION_CODE);
			id.setAttribute(value, String.valueOf((Object) getValue(EXCLUSION_CODE)));
			id.setAttribute(dataType, getAttributeType(EXCLUSION_CODE).toString());

		YFCElement attributes = eAuditDetail.createChild("Attributes");
		YFCElement attribute;

		for(int i=0; i<sAuditedAttr.length; i++) {
			String sAttr = sAuditedAttr[i];
			// Names outside the full audit set are skipped.
			if (!cFullAuditedAttr.contains(sAttr)) {
				continue;
			}
			attribute = attributes.createChild("Attribute");
			Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
			// OldValue is written only when it is non-null; NewValue and DataType are written for
			// every attribute, and ModificationType only when it is non-void.
			if(sOldVal != null)
				attribute.setAttribute("OldValue", String.valueOf(sOldVal));
				attribute.setAttribute("NewValue", String.valueOf((Object) getValue(sAttr)));
			if(!YFCCommon.isVoid(sModificationType))
				attribute.setAttribute("ModificationType", sModificationType);
				attribute.setAttribute("DataType", getAttributeType(sAttr).toString());
			// Names starting with Extn are flagged Extended="Y" and written with their first five
			// characters removed.
			if(sAttr.startsWith("Extn")) {
				sAttr = sAttr.substring(5);
				attribute.setAttribute("Extended","Y");
			}
				attribute.setAttribute("Name", sAttr);
		}
		return eAuditDetail;
	}
	/**
	 * Delegates to getChangedAttributes for the given checkpoint id.
	 */
	public Set getChangedAttributesForAudit(String sCheckPointId) {
			Set cChangedAttr = getChangedAttributes(sCheckPointId);
			return cChangedAttr;
       }
   /**
    * bAuditGenearated is never set to true, so nothing is appended to retVal and the method
    * returns false.
    */
   public boolean getAuditForHangoffTables( YFCElement retVal, String sElementName, boolean bAuditAllAttr )
	{
		String elementName = sElementName;
		boolean bAuditGenearated = false;

		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement el = doc.createElement("CustomAuditDetails");

		if( YFCCommon.isVoid(elementName) )
			elementName = "AuditDetail";

		if (bAuditGenearated)
			retVal.appendChild(el);

		return bAuditGenearated;
	}

	public boolean isAudited() {
		return false;
	}

	public String[] getAuditReferences() {
		return new String[0];
	}

	/**
	 * The template element has no attributes, so writeXML includes all ten columns. A Purge
	 * element with TableName is built before the database purge and appended only after it
	 * succeeds. Extension points run around the whole sequence.
	 */
	public void purge(YFCDocument doc, YFCElement retVal) {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_PURGE, this);
		YFCElement template = doc.createElement("ItemExclusion");
		YFCElement ePurge = getXML(doc, template, "Purge");
		ePurge.setAttribute("TableName", getTableCode());
		YFS_Item_ExclusionDBHome.getInstance().purge(getDBContext(), this);
		retVal.appendChild(ePurge);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_PURGE, this);
	}

	public void restore() {}

	public boolean hasAnyHangoffChanged() {
		return false;
	}

	public boolean isHistory() {
		return false;
	}


	/**
	 * Fills the record's columns through the database home; each getter and setter calls this when
	 * its loaded bit is clear on a persisted record.
	 */
	protected void loadRest() {
		YFS_Item_ExclusionDBHome.getInstance().loadRest( this );
	}

	/**
	 * Key and code strings are interned only when their length is at most internThreshold; the
	 * four user and program ids are interned whenever they are non-null. Timestamps and lockid are
	 * left as they are.
	 */
	public void internStrings() {
		if (item_Exclusion_Key != null && item_Exclusion_Key.length() <= internThreshold) {
			item_Exclusion_Key = item_Exclusion_Key.intern();
		}
		if (item_Key != null && item_Key.length() <= internThreshold) {
			item_Key = item_Key.intern();
		}
		if (exclusion_Code != null && exclusion_Code.length() <= internThreshold) {
			exclusion_Code = exclusion_Code.intern();
		}

		if (createuserid != null)
			createuserid = createuserid.intern();
		if (modifyuserid != null)
			modifyuserid = modifyuserid.intern();
		if (createprogid != null)
			createprogid = createprogid.intern();
		if (modifyprogid != null)
			modifyprogid = modifyprogid.intern();
	}

	/**
	 * Queues this record on the context's batch through the database home.
	 */
	public void addToBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Item_ExclusionDBHome.getInstance().addToBatch(ctx, this);
	}

	/**
	 * Runs the context's batch through the database home for this entity.
	 */
	public void executeBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Item_ExclusionDBHome.getInstance().executeBatch(ctx, this);
	}

	/**
	 * Returns a fixed estimate of 434 bytes for the cache, whatever the field contents.
	 */
	public int getObjectSize() {
		int size = 0;		
		size += 434;	// estimated size in bytes
		return size;
	}
	
	/**
	 * Returns early unless the table flag is on. It then nulls the six housekeeping columns and
	 * clears their loaded bits (6, 8, 5, 7, 4, 3), so the next getter on a persisted record calls
	 * loadRest. Dirty bits are left untouched.
	 */
	protected void unsetDBHKFields() {
		if(!bUnsetDBHKFieldsForTable)
			return;
		modifyuserid = null;
		loadedFlags.clear(6);
		modifyprogid = null;
		loadedFlags.clear(8);
		createuserid = null;
		loadedFlags.clear(5);
		createprogid = null;
		loadedFlags.clear(7);
		modifyts = null;
		loadedFlags.clear(4);
		createts = null;
		loadedFlags.clear(3);
	}
	
	/**
	 * When the table flag is on, the housekeeping columns may have been unset, so this reloads the
	 * record unconditionally; otherwise it does nothing.
	 */
	protected void loadRestIfDBHKFieldsNotSet(){
		if(bUnsetDBHKFieldsForTable)
			loadRest();
	}
}
