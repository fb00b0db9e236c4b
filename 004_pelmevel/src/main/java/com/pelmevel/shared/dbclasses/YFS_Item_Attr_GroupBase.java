/*
 * Holds one row of the YFS_ITEM_ATTR_GROUP table as an entity with fourteen column fields. Each
 * field is filled lazily from the database through loadRest() and tracked by a loaded bit and a
 * dirty bit. Related rows are queried on first use: the group type, the parent group, child
 * groups, item attributes and locale rows. Input XML goes through readXML, which snapshots the
 * entity with clone(), applies attributes in setAttributes and merges each relation list; output
 * XML comes from getXML, which writes template-selected attributes and then the requested
 * relations. Most persistence calls wrap the singleton DB home in named extension points fired
 * before and after.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item_Attr_Group;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Locale;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Type;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEPGetXMLContent;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityLocaleUtil;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Several methods cast this to the YFS_Item_Attr_Group type, which holds for instances made by
 * newInstance because the class it loads by reflection is cast to that type. getBaseCopy, by
 * contrast, builds a plain instance of this class.
 */
public class YFS_Item_Attr_GroupBase extends YFCEntity
		implements Cloneable, IYFS_Item_Attr_Group, IObjectSize {
	/**
	 * Static form of getTableName, usable without an instance; purge stamps this value onto the
	 * purged XML as TableName.
	 */
	public static String getTableCode() {
		return "YFS_ITEM_ATTR_GROUP";
	}

	public String getTableName() {
		return "YFS_ITEM_ATTR_GROUP";
	}

	/**
	 * Both the global YFCEntity switch and the per-table property must be on, and the property
	 * defaults to true when unset. The result gates both unsetDBHKFields and
	 * loadRestIfDBHKFieldsNotSet. Being a static final, it is read once at class load, so changing
	 * the property later has no effect here.
	 */
	private static final boolean bUnsetDBHKFieldsForTable = YFCEntity.bUnsetDBHKFields
			&& Manager.getBooleanProperty("yfs","yfs.unset.dbhk.fields.YFS_ITEM_ATTR_GROUP",true);
	
	
boolean updateInProgress = false;
	boolean updateHangoffInProgress = false;

	/** Entity is the same as DB table (this is not always the case),
	this constant refers to the *element* that allows users to input PDLXML
	for a single high-level entity.  This can also be thought of as a singular
	version of DBHome.getEntityName() */
	public static final String ITEM_ATTR_GROUP_XMLNAME = "ItemAttributeGroup";

	/*
	 * Extension Point names.
	 */
	 public static final String EP_BEFORE_DELETE="dbclasses.YFS_Item_Attr_Group.BEFORE_DELETE";
 /**
  * Each extension point fires when its name is passed to YFCExtensionPointRegistry. The methods
  * below pass string literals equal to these constants rather than the constants themselves, so a
  * renamed constant must be matched there by hand.
  */
 public static final String EP_AFTER_DELETE="dbclasses.YFS_Item_Attr_Group.AFTER_DELETE";
 public static final String EP_BEFORE_DELETE_RECURSIVE="dbclasses.YFS_Item_Attr_Group.BEFORE_DELETE_RECURSIVE";
 public static final String EP_AFTER_DELETE_RECURSIVE="dbclasses.YFS_Item_Attr_Group.AFTER_DELETE_RECURSIVE";
 public static final String EP_BEFORE_GET_XML="dbclasses.YFS_Item_Attr_Group.BEFORE_GET_XML";
 public static final String EP_AFTER_GET_XML="dbclasses.YFS_Item_Attr_Group.AFTER_GET_XML";
 public static final String EP_BEFORE_INSERT="dbclasses.YFS_Item_Attr_Group.BEFORE_INSERT";
 public static final String EP_AFTER_INSERT="dbclasses.YFS_Item_Attr_Group.AFTER_INSERT";
 public static final String EP_BEFORE_INSERT_NO_KEY_GEN="dbclasses.YFS_Item_Attr_Group.BEFORE_INSERT_NO_KEY_GEN";
 public static final String EP_AFTER_INSERT_NO_KEY_GEN="dbclasses.YFS_Item_Attr_Group.AFTER_INSERT_NO_KEY_GEN";
 public static final String EP_BEFORE_PURGE="dbclasses.YFS_Item_Attr_Group.BEFORE_PURGE";
 public static final String EP_AFTER_PURGE="dbclasses.YFS_Item_Attr_Group.AFTER_PURGE";
 public static final String EP_BEFORE_READ_XML="dbclasses.YFS_Item_Attr_Group.BEFORE_READ_XML";
 public static final String EP_AFTER_READ_XML="dbclasses.YFS_Item_Attr_Group.AFTER_READ_XML";
 public static final String EP_BEFORE_SET_ATTRIBUTES="dbclasses.YFS_Item_Attr_Group.BEFORE_SET_ATTRIBUTES";
 public static final String EP_AFTER_SET_ATTRIBUTES="dbclasses.YFS_Item_Attr_Group.AFTER_SET_ATTRIBUTES";
 public static final String EP_BEFORE_GET_ATTRIBUTES="dbclasses.YFS_Item_Attr_Group.BEFORE_GET_ATTRIBUTES";
 public static final String EP_AFTER_GET_ATTRIBUTES="dbclasses.YFS_Item_Attr_Group.AFTER_GET_ATTRIBUTES";
 public static final String EP_BEFORE_UPDATE="dbclasses.YFS_Item_Attr_Group.BEFORE_UPDATE";
 public static final String EP_AFTER_UPDATE="dbclasses.YFS_Item_Attr_Group.AFTER_UPDATE";
 public static final String EP_BEFORE_UPDATE_RECURSIVE="dbclasses.YFS_Item_Attr_Group.BEFORE_UPDATE_RECURSIVE";
 public static final String EP_AFTER_UPDATE_RECURSIVE="dbclasses.YFS_Item_Attr_Group.AFTER_UPDATE_RECURSIVE";
 public static final String EP_BEFORE_VALIDATE_DELETE="dbclasses.YFS_Item_Attr_Group.BEFORE_VALIDATE_DELETE";
 public static final String EP_AFTER_VALIDATE_DELETE="dbclasses.YFS_Item_Attr_Group.AFTER_VALIDATE_DELETE";
 public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Item_Attr_Group.BEFORE_SET_BEAN";
	public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Item_Attr_Group.AFTER_SET_BEAN";
	public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Item_Attr_Group.BEFORE_GET_BEAN";
	public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Item_Attr_Group.AFTER_GET_BEAN";

	/*
	 * XML attribute names.
	 */
	public static final String ITEM_ATTR_GROUP_KEY = "ItemAttributeGroupKey";
	/**
	 * These attribute names are repeated as literals in setAttributes, setUniqueAttributes,
	 * writeXML, the static map entries, the by-name accessors and the audit code, so each of those
	 * places must change together with a constant.
	 */
	public static final String ITEM_ATTR_GROUP_TYPE = "ItemAttributeGroupType";
	public static final String ITEM_ATTR_GROUP_ID = "ItemAttributeGroupID";
	public static final String ITEM_ATTR_GROUP_DESCRIPTION = "ItemAttributeGroupDescription";
	public static final String SEQUENCE_NO = "SequenceNo";
	public static final String PARENT_ITEM_ATTRIBUTE_GROUP_KEY = "ParentItemAttributeGroupKey";
	public static final String ITEM_ATTRIBUTE_GROUP_PATH = "ItemAttributeGroupPath";
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";
 
	
	/**
	 * Entity Name
	 */
	public String getEntityMetaName() {
		return "Item_Attr_Group";
	}
	
	
	/**
	 * For customization points, you need to know the entity class name 
	 * at runtime without a getBean() method to call, for example, in a BLE.
	 */
	public String getEntityClassName() {
		return "YFS_Item_Attr_Group";
	}
	
	
	/**
	 * Home
	 */
	public YFCEntityDBHome getDBHomeInstance() {
		// Singleton DB home that every lazy load, relation query and persistence call in this
		// class goes through.
		return YFS_Item_Attr_GroupDBHome.getInstance();
	}

	
	/**
	 * Locale Home
	 */
	public YFCEntityDBHome getLocaleDBHomeInstance() {
		// Locale table home, passed to YFCEntityLocaleUtil when the description getter looks up a
		// translated row.
		return YFS_Item_Attr_Group_LocaleDBHome.getInstance();
	}
	
	/**
	 * Loaded Flags and Flags (Dirty Flags)
	 */


	BitSet loadedFlags = new BitSet(14);
 /**
  * Bit i means field i has been read from the database or assigned. The numbering is: 0 key, 1
  * type, 2 ID, 3 description, 4 sequence, 5 parent key, 6 path, 7 lockid, 8 createts, 9 modifyts,
  * 10 createuserid, 11 modifyuserid, 12 createprogid, 13 modifyprogid. Getters and setters on a
  * stored record call loadRest while their bit is clear.
  */
 public BitSet getLoadedFlags(){return loadedFlags;}
	/**
	 * Dirty bits with the same numbering as loadedFlags. A setter sets bit i only when the new
	 * value differs from the old one. cloneFields copies this set, so a clone starts with the same
	 * dirty state.
	 */
	BitSet flags = new BitSet(14);


	/**
	 * Sets or clears all fourteen dirty bits at once; passing false makes hasChanged return false
	 * until the next setter call that changes a value.
	 */
	public void setFlags(boolean value) {
		for (int i = 0; i < 14; ++i) {
			if (value) { flags.set(i); } else { flags.clear(i); }
		}
	}

	
	/**
	 * Passing true stops every getter and setter from calling loadRest, since each one loads only
	 * while its own bit is clear. Passing false on a stored record makes the next field access
	 * reload the row.
	 */
	public void setLoadedFlags(boolean value) {
		for (int i = 0; i < 14; ++i) {
			if (value) { loadedFlags.set(i); } else { loadedFlags.clear(i); }
		}
	}


	/**
	 * Scans the fourteen dirty bits and returns at the first one set; a record whose setters only
	 * ever received equal values reports false.
	 */
	public boolean hasChanged() {
		for (int i = 0; i < 14; ++i) {
			if (flags.get(i)) { return true; }
		}
		return false;
	}


	/**
	 * Factory methods
	 */
	
	public static YFS_Item_Attr_Group newInstance() {
		// Delegates with a null DB context, which is what setDBContext receives here.
		return newInstance((YFCDBContext)null);
	}
	
	
	public static YFS_Item_Attr_Group newInstance(YFCDBContext ctx) {
		YFS_Item_Attr_Group retVal = null;

		try {
			// Loads the concrete class by name and creates it through its no-argument constructor.
			// A missing class, a failing constructor or a class that isn't a YFS_Item_Attr_Group
			// all surface as a YFCException wrapping the cause.
			retVal = (YFS_Item_Attr_Group)Class.forName("com.pelmevel.ycm.customdb.YFS_Item_Attr_GroupImpl").newInstance();
		}
		catch (Exception ex) {
			throw new YFCException(ex);
		}

		// For a new record, getters and setters never call loadRest, and the relation list loaders
		// skip the database and start with empty lists.
		retVal.setNewRecord(true);
		retVal.setDBContext(ctx);
		return retVal;
	}
	
	
	/**
	 * Attribute Group Map, Audit Attribute Group Map and NULL_XML_GROUP
	 */
	
	private static Map attributeGroupMap = new HashMap();
    /**
     * Holds the same fourteen names as attributeGroupMap, filled by the static block. getMyAudit
     * uses its key set both as the full audit list and as the filter for changed names.
     */
    private static Map auditAttributeGroupMap = new HashMap();
    
	/**
	 * Sentinel meaning an attribute belongs to no named XML group. getXMLGroup maps it to the
	 * entity element name, while the group filters below skip it because it isn't a String.
	 */
	private static Object NULL_XML_GROUP = new Object();
	


	public static Map getAttributeGroupMap()
	{
		// Returns the live shared map rather than a copy, so a caller's put changes group lookups
		// for every instance.
		return attributeGroupMap;
	}

	public static Map getExtendAttributeGroupMap()
	{
		return null;
	}

	public static Set getXMLAttributeNames() {
		// Key set view backed by the static map; with the static entries it holds the fourteen
		// column attribute names.
		return attributeGroupMap.keySet();
	}

	public static Set getXMLExtendedAttributeNames() {
		return null;
	}

	public static Set getAuditXMLAttributeNames() {
		return auditAttributeGroupMap.keySet();
	}

	/**
	 * With the static entries, each known name such as SequenceNo yields ItemAttributeGroup. A
	 * name missing from the map gets null from get, and the cast passes that null through.
	 */
	public String getXMLGroup(String xmlName) {
		if(NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))) return ITEM_ATTR_GROUP_XMLNAME;
		return((String)attributeGroupMap.get(xmlName));
	}


	/**
	 * A null group returns all names, and Extn returns the null extended set. For any other group,
	 * only entries whose value is a String equal to that group count. The static block stores only
	 * the sentinel, so with those entries any other group name returns null rather than an empty
	 * set.
	 */
	public static Set getXMLAttributeNames(String xmlGroupName) {
		if(xmlGroupName == null) return getXMLAttributeNames();
		if(YFCCommon.equals("Extn", xmlGroupName)) return getXMLExtendedAttributeNames();
		Set oSet = new HashSet();
		for(Iterator i=attributeGroupMap.keySet().iterator();i.hasNext();) {
			String key = (String)i.next();
			Object o = attributeGroupMap.get(key);
			if(o instanceof String) {
				if(YFCCommon.equals(xmlGroupName, (String)o)) oSet.add(key);
			}
		}
		return (oSet.size()==0)?null:oSet;
	}
	
	/**
	 * Names mapped to the sentinel are always visible; String-valued names are hidden only when
	 * their group is NOT_SHOWN. With the static entries, all fourteen names come back. An empty
	 * map gives null instead of an empty set.
	 */
	public static Set getVisibleXMLAttributeNames() {
		Set oSet = new HashSet();
		for(Iterator i=attributeGroupMap.keySet().iterator();i.hasNext();) {
			String key = (String)i.next();
			Object o = attributeGroupMap.get(key);
			if(o instanceof String) {
				if(!YFCCommon.equals("NOT_SHOWN",(String)o)) {
					oSet.add(key);
				}
			}else {
				oSet.add(key);
			}
		}
		return (oSet.size()==0)?null:oSet;
	}
	
	public static Set getVisibleXMLExtendedAttributeNames() {
		return null;
	}
	
	
	/**
	 * Fields
	 */
	
protected String  item_Attr_Group_Key = null  ;

	// java.lang.String
public String getItem_Attr_Group_Key() {
		// Stored rows fill their fields on demand. When this is not a new record and bit 0 is
		// clear, loadRest asks the DB home to read the rest of the row before the field is
		// returned. Every other getter follows the same rule with its own bit.
		if (!isNewRecord() && !loadedFlags.get(0)) {loadRest();} 
		return item_Attr_Group_Key;
	}


	public void setItem_Attr_Group_Key(String aValue) {
        // Loading first means the comparison below sees the stored value rather than the unloaded
        // default null, so setting a stored row's key to its current value leaves the row clean.
        if( ! isNewRecord() && !loadedFlags.get(0)) { loadRest();} 
		// An unchanged value is ignored: no dirty bit, no loaded bit and no property event. A real
		// change marks bit 0 dirty and loaded, then notifies listeners with the old and new
		// values.
		if (!equals(item_Attr_Group_Key, aValue)) {
			String oldValue = item_Attr_Group_Key;
			item_Attr_Group_Key = aValue;
			flags.set(0);
			loadedFlags.set(0);
			propertySupport.firePropertyChange("ItemAttributeGroupKey", oldValue,  item_Attr_Group_Key);
		}
	}

	/**
	 * Primary Key Methods
	 */

	public String getPrimaryKey() {
 		// Follows the same lazy rule as getItem_Attr_Group_Key. The list merges use this
 		// single-column key to tell which stored rows the input XML matched.
 		if (!isNewRecord() && !loadedFlags.get(0)) {loadRest();}

		return item_Attr_Group_Key  ;
	}


    /**
     * The key is a single column, so there is no compound key and both compound accessors return
     * null.
     */
    public Object[] getCompoundPrimaryKey() {return null;}
    
    
    public String[] getCompoundPrimaryKeyType() {return null;}
    
    
/**
 * Group type code. Besides being a column, it is the value loaditemAttrGroupType binds to find the
 * related type row, and one of the four fields equals() compares when keys are missing.
 */
protected String  item_Attr_Group_Type = null  ;

	// java.lang.String
public String getItem_Attr_Group_Type() {
		if (!isNewRecord() && !loadedFlags.get(1)) {loadRest();} 
		return item_Attr_Group_Type;
	}


	public void setItem_Attr_Group_Type(String aValue) {
        if( ! isNewRecord() && !loadedFlags.get(1)) { loadRest();} 
		if (!equals(item_Attr_Group_Type, aValue)) {
			String oldValue = item_Attr_Group_Type;
			item_Attr_Group_Type = aValue;
			flags.set(1);
			loadedFlags.set(1);
			propertySupport.firePropertyChange("ItemAttributeGroupType", oldValue,  item_Attr_Group_Type);
		}
	}
/**
 * Group ID, another of the four unique fields that equals() and the audit IDs block use.
 */
protected String  item_Attr_Group_ID = null  ;

	// java.lang.String
public String getItem_Attr_Group_ID() {
		if (!isNewRecord() && !loadedFlags.get(2)) {loadRest();} 
		return item_Attr_Group_ID;
	}


	public void setItem_Attr_Group_ID(String aValue) {
        if( ! isNewRecord() && !loadedFlags.get(2)) { loadRest();} 
		if (!equals(item_Attr_Group_ID, aValue)) {
			String oldValue = item_Attr_Group_ID;
			item_Attr_Group_ID = aValue;
			flags.set(2);
			loadedFlags.set(2);
			propertySupport.firePropertyChange("ItemAttributeGroupID", oldValue,  item_Attr_Group_ID);
		}
	}
/**
 * Per-instance cache of locale rows keyed by display locale. A lookup that found no translation is
 * stored too, as whatever the locale utility returned, so later calls in the same locale skip the
 * query.
 */
private Map localizedFieldsMap = new HashMap();
/**
 * Returns the description in the context's display locale when one is set and a translation
 * exists; otherwise returns the stored base column. Example: with display locale fr and no cached
 * entry, the locale row for this key and fr is fetched once, its description is returned if
 * non-null, and the row is cached under fr.
 */
public String getItem_Attr_Group_Description() 
	{
		String localizedString = null ;
		  // A void display locale skips translation entirely and goes straight to the base column.
		  if(!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())){
		  if(localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale()))
		  {
		    com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Locale oEntity = null;
		    oEntity = 
		        (com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Locale)localizedFieldsMap
		            .get(getDBContext().getDisplayLocalizedFieldInLocale());
		    if(!YFCCommon.isVoid(oEntity))
		    {
		      localizedString = oEntity.getItem_Attr_Group_Description();
		    }
		  }
		  else
		  {
		    com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Locale oEntity = null;
		    oEntity = 
		        (com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Locale)YFCEntityLocaleUtil
		        .getLocalizedRecord(getDBContext(), getLocaleDBHomeInstance(), 
		                            "ITEM_ATTR_GROUP_KEY", getPrimaryKey(), 
		                            getDBContext().getDisplayLocalizedFieldInLocale());
		    if(!YFCCommon.isVoid(oEntity))
		    {
		      localizedString = oEntity.getItem_Attr_Group_Description();
		    }
		
		    // Cached even when oEntity is void, so a missing translation costs only one query per
		    // locale per instance.
		    localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(),oEntity);
		  }
		  }
		  // A locale row whose description is null also falls back to the base value, just like a
		  // missing row.
		  if(localizedString != null)
		{
		    return localizedString;
		  }
		  return getNonLocalizedItem_Attr_Group_Description();
		  }
/**
 * Returns the base column value, with the usual lazy-load rule on bit 3. writeXML and copyFrom go
 * through the locale-aware getter instead, so what they see can be the translated text.
 */
public String getNonLocalizedItem_Attr_Group_Description() 
{
		if (!isNewRecord() && !loadedFlags.get(3)) {loadRest();} 
		return item_Attr_Group_Description;
	}

/**
 * Base, untranslated description column, tracked at bit 3.
 */
protected  String  item_Attr_Group_Description = null  ;

	// java.lang.String
	public void setItem_Attr_Group_Description(String aValue) {
        if( ! isNewRecord() && !loadedFlags.get(3)) { loadRest();} 
		if (!equals(item_Attr_Group_Description, aValue)) {
			String oldValue = item_Attr_Group_Description;
			item_Attr_Group_Description = aValue;
			flags.set(3);
			loadedFlags.set(3);
			propertySupport.firePropertyChange("ItemAttributeGroupDescription", oldValue,  item_Attr_Group_Description);
		}
	}
/**
 * Nullable boxed number. setAttributes maps an empty attribute to null, and writeXML leaves the
 * attribute out when the value is null.
 */
protected Long  sequence_No = null  ;

	// java.lang.Long
public Long getSequence_No() {
		if (!isNewRecord() && !loadedFlags.get(4)) {loadRest();} 
		return sequence_No;
	}


	public void setSequence_No(Long aValue) {
        if( ! isNewRecord() && !loadedFlags.get(4)) { loadRest();} 
		if (!equals(sequence_No, aValue)) {
			Long oldValue = sequence_No;
			sequence_No = aValue;
			flags.set(4);
			loadedFlags.set(4);
			propertySupport.firePropertyChange("SequenceNo", oldValue,  sequence_No);
		}
	}

	/**
	 * Boxes the primitive and reuses the Long setter, so dirty tracking and events behave the
	 * same.
	 */
	public void setSequence_No(long aValue) {
		setSequence_No(new Long(aValue));
	}
protected  String  parent_Item_Attribute_Group_Key = null  ;

	// java.lang.String
public String getParent_Item_Attribute_Group_Key() {
		if (!isNewRecord() && !loadedFlags.get(5)) {loadRest();} 
		return parent_Item_Attribute_Group_Key;
	}


	/**
	 * Same pattern as the other setters, but compares with equalsForNullable instead of equals.
	 * setAttributes turns an empty attribute into null before it reaches here.
	 */
	public void setParent_Item_Attribute_Group_Key(String aValue) {
        if( ! isNewRecord() && !loadedFlags.get(5)) { loadRest();} 
		if (!equalsForNullable(parent_Item_Attribute_Group_Key, aValue)) {
			String oldValue = parent_Item_Attribute_Group_Key;
			parent_Item_Attribute_Group_Key = aValue;
			flags.set(5);
			loadedFlags.set(5);
			propertySupport.firePropertyChange("ParentItemAttributeGroupKey", oldValue,  parent_Item_Attribute_Group_Key);
		}
	}
/**
 * Group path, one of the four unique fields and the only column getObjectSize measures.
 */
protected  String  item_Attribute_Group_Path = null  ;

	// java.lang.String
public String getItem_Attribute_Group_Path() {
		if (!isNewRecord() && !loadedFlags.get(6)) {loadRest();} 
		return item_Attribute_Group_Path;
	}


	public void setItem_Attribute_Group_Path(String aValue) {
        if( ! isNewRecord() && !loadedFlags.get(6)) { loadRest();} 
		if (!equals(item_Attribute_Group_Path, aValue)) {
			String oldValue = item_Attribute_Group_Path;
			item_Attribute_Group_Path = aValue;
			flags.set(6);
			loadedFlags.set(6);
			propertySupport.firePropertyChange("ItemAttributeGroupPath", oldValue,  item_Attribute_Group_Path);
		}
	}
/**
 * Primitive, so a new record reads 0 rather than null; getAttributeType still reports this column
 * as Long.
 */
protected  long lockid = 0 ;

	// long
public long getLockid() {
		if (!isNewRecord() && !loadedFlags.get(7)) {loadRest();} 
		return lockid;
	}


	public void setLockid(long aValue) {
        if( ! isNewRecord() && !loadedFlags.get(7)) { loadRest();} 
		if (!equals(lockid, aValue)) {
			long oldValue = lockid;
			lockid = aValue;
			flags.set(7);
			loadedFlags.set(7);
			propertySupport.firePropertyChange("Lockid", oldValue,  lockid);
		}
	}
	
	/**
	 * Notifies listeners of a new lock id without storing it or touching either bit set. lockid
	 * keeps its old value until setLockid or a reload changes it.
	 */
	void fireLockIdChange(long newValue)
	{
	   propertySupport.firePropertyChange("Lockid", lockid,  newValue);
	}
 

/**
 * copyFrom and cloneFields clone this timestamp, so each copy gets its own instance instead of
 * sharing this entity's.
 */
protected  YTimestamp createts = null  ;

	// com.pelmevel.yfc.date.YTimestamp
public YTimestamp getCreatets() {
		if (!isNewRecord() && !loadedFlags.get(8)) {loadRest();} 
		return createts;
	}


	public void setCreatets(YTimestamp aValue) {
        if( ! isNewRecord() && !loadedFlags.get(8)) { loadRest();} 
		if (!equals(createts, aValue)) {
			YTimestamp oldValue = createts;
			createts = aValue;
			flags.set(8);
			loadedFlags.set(8);
			propertySupport.firePropertyChange("Createts", oldValue,  createts);
		}
	}
	
	/**
	* Sets the value from a com.pelmevel.yfc.util.YFCDate.
	*/

	public void setCreatets(YFCDate aValue) {
		// The double cast hands null to the YTimestamp overload, which clears the field like any
		// other change. A non-null date becomes a new timestamp with the same millisecond time.
		if(aValue == null) setCreatets((YTimestamp)(Object)aValue);
		else setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
	}

 

protected  YTimestamp modifyts = null  ;

	// com.pelmevel.yfc.date.YTimestamp
public YTimestamp getModifyts() {
		if (!isNewRecord() && !loadedFlags.get(9)) {loadRest();} 
		return modifyts;
	}


	public void setModifyts(YTimestamp aValue) {
        if( ! isNewRecord() && !loadedFlags.get(9)) { loadRest();} 
		if (!equals(modifyts, aValue)) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			flags.set(9);
			loadedFlags.set(9);
			propertySupport.firePropertyChange("Modifyts", oldValue,  modifyts);
		}
	}
	
	/**
	* Sets the value from a com.pelmevel.yfc.util.YFCDate.
	*/

	public void setModifyts(YFCDate aValue) {
		// Mirrors setCreatets(YFCDate): null clears the field through the YTimestamp setter;
		// otherwise the date's millisecond time is wrapped in a new timestamp.
		if(aValue == null) setModifyts((YTimestamp)(Object)aValue);
		else setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
	}

 

/**
 * Audit columns 10 to 13 hold the creating and modifying user and program ids. unsetDBHKFields may
 * drop them from memory, together with both timestamps.
 */
protected  String createuserid = null  ;

	// java.lang.String
public String getCreateuserid() {
		if (!isNewRecord() && !loadedFlags.get(10)) {loadRest();} 
		return createuserid;
	}


	public void setCreateuserid(String aValue) {
        if( ! isNewRecord() && !loadedFlags.get(10)) { loadRest();} 
		if (!equals(createuserid, aValue)) {
			String oldValue = createuserid;
			createuserid = aValue;
			flags.set(10);
			loadedFlags.set(10);
			propertySupport.firePropertyChange("Createuserid", oldValue,  createuserid);
		}
	}
protected  String modifyuserid = null  ;

	// java.lang.String
public String getModifyuserid() {
		if (!isNewRecord() && !loadedFlags.get(11)) {loadRest();} 
		return modifyuserid;
	}


	public void setModifyuserid(String aValue) {
        if( ! isNewRecord() && !loadedFlags.get(11)) { loadRest();} 
		if (!equals(modifyuserid, aValue)) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			flags.set(11);
			loadedFlags.set(11);
			propertySupport.firePropertyChange("Modifyuserid", oldValue,  modifyuserid);
		}
	}
protected  String createprogid = null  ;

	// java.lang.String
public String getCreateprogid() {
		if (!isNewRecord() && !loadedFlags.get(12)) {loadRest();} 
		return createprogid;
	}


	public void setCreateprogid(String aValue) {
        if( ! isNewRecord() && !loadedFlags.get(12)) { loadRest();} 
		if (!equals(createprogid, aValue)) {
			String oldValue = createprogid;
			createprogid = aValue;
			flags.set(12);
			loadedFlags.set(12);
			propertySupport.firePropertyChange("Createprogid", oldValue,  createprogid);
		}
	}
protected  String modifyprogid = null  ;

	// java.lang.String
public String getModifyprogid() {
		if (!isNewRecord() && !loadedFlags.get(13)) {loadRest();} 
		return modifyprogid;
	}


	public void setModifyprogid(String aValue) {
        if( ! isNewRecord() && !loadedFlags.get(13)) { loadRest();} 
		if (!equals(modifyprogid, aValue)) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			flags.set(13);
			loadedFlags.set(13);
			propertySupport.firePropertyChange("Modifyprogid", oldValue,  modifyprogid);
		}
	}
 

   /**
	 * 
	 * Relationships
	 */
		boolean itemAttrGroupTypeLoaded = false;
/**
 * Related type row, cached after the first getItemAttrGroupType call. itemAttrGroupTypeLoaded
 * marks the cache valid even when the cached value is null.
 */
protected YFS_Item_Attr_Group_Type itemAttrGroupType;

	public boolean isItemAttrGroupTypeLoaded() {
		return itemAttrGroupTypeLoaded;
	}

	/**
	 * Queries at most once per entity. After loaditemAttrGroupType stores its result, even null,
	 * the flag stays set until setItemAttrGroupType replaces the row. Changing the type code
	 * afterwards does not refresh the cached row.
	 */
	public YFS_Item_Attr_Group_Type getItemAttrGroupType() {
		if (!itemAttrGroupTypeLoaded) {
			loaditemAttrGroupType();
		}
		return itemAttrGroupType;
	}

	/**
	 * Stores the row and marks it loaded without touching the type code column, so the two can
	 * disagree if a caller sets only one of them.
	 */
	public void setItemAttrGroupType(YFS_Item_Attr_Group_Type aValue) {
		this.itemAttrGroupType = aValue;
		this.itemAttrGroupTypeLoaded = true;
	}
	
	protected void loaditemAttrGroupType() {
		// A void type code leaves nothing to look up, so null is cached and no query runs. Reading
		// the code can itself trigger loadRest on a stored row.
		if (YFCCommon.isVoid(getItem_Attr_Group_Type())) { setItemAttrGroupType(null); }
		else {
			String whereClause = getItemAttrGroupTypeWhereClausePS();
			Object[] arr = new Object[1];
			arr[0] = new YFCAttrType("ItemAttributeGroupType", YFCEntityDBHome.fixDBStringForPS(getItem_Attr_Group_Type()), "String");
			// Single-row select by the bound type code, with no row limiting and no locking.
			// Whatever comes back, including null for no match, is cached through the setter.
			setItemAttrGroupType((YFS_Item_Attr_Group_Type)YFS_Item_Attr_Group_TypeDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false/*do limiting*/, false/*doLocking*/, null/*locktype*/, arr));
		}
	}
	
	
	/**
	 * Has one placeholder, filled by the YFCAttrType bound in loaditemAttrGroupType; the
	 * placeholders and the bound values must agree in count and order.
	 */
	protected String getItemAttrGroupTypeWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_ITEM_ATTR_GROUP_TYPE.ITEM_ATTR_GROUP_TYPE = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}	
	
	/**
	 * False until the child list is loaded or assigned. Resetting it to false makes the next
	 * getChildItemAttributeGroupList query the database again and replace the list.
	 */
	protected boolean ChildItemAttributeGroupListLoaded = false;

	public boolean isChildItemAttributeGroupListLoaded() {
		return ChildItemAttributeGroupListLoaded;
	}

	public void setChildItemAttributeGroupListLoaded(boolean aBool) {
		ChildItemAttributeGroupListLoaded = aBool;
	}

protected List ChildItemAttributeGroupList = null;

	/**
	 * Holds the children removed by the last readChildItemAttributeGroupListXML run. That method
	 * overwrites this field with its own list, which is null when nothing was removed.
	 */
	protected List deletedChildItemAttributeGroupList = null;

	public void setDeletedChildItemAttributeGroupList(List aList) {
		deletedChildItemAttributeGroupList = aList;
	}

	/**
	 * Creates an empty list on first call when none is set, so callers get a list here even after
	 * a merge stored null.
	 */
	public List getDeletedChildItemAttributeGroupList() {
		if (deletedChildItemAttributeGroupList == null) {
			deletedChildItemAttributeGroupList = new ArrayList();
		}
		return deletedChildItemAttributeGroupList;
	}
	
	
	/**
	 * Appends through the getter, so a stored record's existing children are loaded first and the
	 * new child joins them. The child's parent link is not set here.
	 */
	public void addChildItemAttributeGroup(YFS_Item_Attr_Group anObj) {
		getChildItemAttributeGroupList().add(anObj);
	}
	
	
	/**
	 * Loads lazily and returns the live list, so changes a caller makes alter what getXML writes
	 * and what the XML merge sees.
	 */
	public List getChildItemAttributeGroupList() {
		if (!ChildItemAttributeGroupListLoaded) {
			loadChildItemAttributeGroupList();
		}
		return ChildItemAttributeGroupList;
	}

	public void setChildItemAttributeGroupList(List aList) {
		ChildItemAttributeGroupList = aList;
		ChildItemAttributeGroupListLoaded = true;
	}
	
	
	/**
	 * A stored record queries every row whose parent column holds this key. A new record has no
	 * stored children, so it skips the query and gets an empty list.
	 */
	protected void loadChildItemAttributeGroupList() {
		if (!isNewRecord()) {

			String whereClause = getChildItemAttributeGroupListWhereClause();
			Object[] arr = new Object[1];
			arr[0] = new YFCAttrType("ParentItemAttributeGroupKey", YFCEntityDBHome.fixDBStringForPS(getItem_Attr_Group_Key()), "String");
			// Integer.MAX_VALUE lifts the row cap, so every child is returned whatever the count.
			ChildItemAttributeGroupList = (List) YFS_Item_Attr_GroupDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);

			Iterator i = ChildItemAttributeGroupList.iterator();
			while (i.hasNext()) {
				YFS_Item_Attr_Group o = (YFS_Item_Attr_Group)i.next();
				// Links each child back to this instance, so the child's
				// getParent_Item_Attribute_Group returns this without a second query.
				o.setParent_Item_Attribute_Group((com.pelmevel.shared.dbi.YFS_Item_Attr_Group)this);
			}
		}
		// Guarantees a non-null list, also when the home returns null or the record is new.
		if (ChildItemAttributeGroupList == null) {
			ChildItemAttributeGroupList = new ArrayList();
		}
		ChildItemAttributeGroupListLoaded = true;
	}
	
	
	/**
	 * The parent link column is PARENT_ITEM_ATTR_GRP_KEY, which is spelled differently from the
	 * XML name. Its one placeholder is bound to this entity's key.
	 */
	protected String getChildItemAttributeGroupListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ITEM_ATTR_GROUP.PARENT_ITEM_ATTR_GRP_KEY=  ? ");
		return sbuf.toString();
	}
	
			/**
			 * Cache flag for the parent group. It is set by the loader, by the back-linking in
			 * loadChildItemAttributeGroupList and by the XML merge.
			 */
			boolean parent_Item_Attribute_GroupLoaded = false;
protected YFS_Item_Attr_Group parent_Item_Attribute_Group;

	public boolean isParent_Item_Attribute_GroupLoaded() {
		return parent_Item_Attribute_GroupLoaded;
	}

	/**
	 * Loads the parent lazily, once. The cached object isn't refreshed when the parent key changes
	 * later.
	 */
	public YFS_Item_Attr_Group getParent_Item_Attribute_Group() {
		if (!parent_Item_Attribute_GroupLoaded) {
			loadparent_Item_Attribute_Group();
		}
		return parent_Item_Attribute_Group;
	}

	public void setParent_Item_Attribute_Group(YFS_Item_Attr_Group aValue) {
		this.parent_Item_Attribute_Group = aValue;
		this.parent_Item_Attribute_GroupLoaded = true;
	}
	
	protected void loadparent_Item_Attribute_Group() {
		// A top-level group has a void parent key, so null is cached without a query.
		if (YFCCommon.isVoid(getParent_Item_Attribute_Group_Key())) { setParent_Item_Attribute_Group(null); }
		else {
			String whereClause = getParent_Item_Attribute_GroupWhereClausePS();
			Object[] arr = new Object[1];
			arr[0] = new YFCAttrType("ItemAttributeGroupKey", YFCEntityDBHome.fixDBStringForPS(getParent_Item_Attribute_Group_Key()), "String");
			// Looks up the parent row by its primary key, without limiting or locking, and caches
			// the result, which is null when no row matches.
			setParent_Item_Attribute_Group((YFS_Item_Attr_Group)YFS_Item_Attr_GroupDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false/*do limiting*/, false/*doLocking*/, null/*locktype*/, arr));
		}
	}
	
	protected String getParent_Item_Attribute_GroupWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_ITEM_ATTR_GROUP.ITEM_ATTR_GROUP_KEY = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}	
	
	/**
	 * Load flag for the item attribute rows that belong to this group; it follows the same
	 * lifecycle as the child group list.
	 */
	protected boolean Item_AttrListLoaded = false;

	public boolean isItem_AttrListLoaded() {
		return Item_AttrListLoaded;
	}

	public void setItem_AttrListLoaded(boolean aBool) {
		Item_AttrListLoaded = aBool;
	}

protected List Item_AttrList = null;

	protected List deletedItem_AttrList = null;

	public void setDeletedItem_AttrList(List aList) {
		deletedItem_AttrList = aList;
	}

	public List getDeletedItem_AttrList() {
		if (deletedItem_AttrList == null) {
			deletedItem_AttrList = new ArrayList();
		}
		return deletedItem_AttrList;
	}
	
	
	public void addItem_Attr(YFS_Item_Attr anObj) {
		getItem_AttrList().add(anObj);
	}
	
	
	public List getItem_AttrList() {
		if (!Item_AttrListLoaded) {
			loadItem_AttrList();
		}
		return Item_AttrList;
	}

	public void setItem_AttrList(List aList) {
		Item_AttrList = aList;
		Item_AttrListLoaded = true;
	}
	
	
	/**
	 * Same flow as loadChildItemAttributeGroupList, but queries the item attribute table by its
	 * group key column and back-links each row with setItemAttrGroup.
	 */
	protected void loadItem_AttrList() {
		if (!isNewRecord()) {

			String whereClause = getItem_AttrListWhereClause();
			Object[] arr = new Object[1];
			arr[0] = new YFCAttrType("ItemAttributeGroupKey", YFCEntityDBHome.fixDBStringForPS(getItem_Attr_Group_Key()), "String");
			Item_AttrList = (List) YFS_Item_AttrDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);

			Iterator i = Item_AttrList.iterator();
			while (i.hasNext()) {
				YFS_Item_Attr o = (YFS_Item_Attr)i.next();
				o.setItemAttrGroup((com.pelmevel.shared.dbi.YFS_Item_Attr_Group)this);
			}
		}
		if (Item_AttrList == null) {
			Item_AttrList = new ArrayList();
		}
		Item_AttrListLoaded = true;
	}
	
	
	protected String getItem_AttrListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ITEM_ATTR.ITEM_ATTR_GROUP_KEY=  ? ");
		return sbuf.toString();
	}
	
	/**
	 * Load flag for this group's locale rows, the same translations the description getter reads
	 * one locale at a time through its own cache.
	 */
	protected boolean Item_Attr_Group_LocaleListLoaded = false;

	public boolean isItem_Attr_Group_LocaleListLoaded() {
		return Item_Attr_Group_LocaleListLoaded;
	}

	public void setItem_Attr_Group_LocaleListLoaded(boolean aBool) {
		Item_Attr_Group_LocaleListLoaded = aBool;
	}

protected List Item_Attr_Group_LocaleList = null;

	protected List deletedItem_Attr_Group_LocaleList = null;

	public void setDeletedItem_Attr_Group_LocaleList(List aList) {
		deletedItem_Attr_Group_LocaleList = aList;
	}

	public List getDeletedItem_Attr_Group_LocaleList() {
		if (deletedItem_Attr_Group_LocaleList == null) {
			deletedItem_Attr_Group_LocaleList = new ArrayList();
		}
		return deletedItem_Attr_Group_LocaleList;
	}
	
	
	public void addItem_Attr_Group_Locale(YFS_Item_Attr_Group_Locale anObj) {
		getItem_Attr_Group_LocaleList().add(anObj);
	}
	
	
	public List getItem_Attr_Group_LocaleList() {
		if (!Item_Attr_Group_LocaleListLoaded) {
			loadItem_Attr_Group_LocaleList();
		}
		return Item_Attr_Group_LocaleList;
	}

	public void setItem_Attr_Group_LocaleList(List aList) {
		Item_Attr_Group_LocaleList = aList;
		Item_Attr_Group_LocaleListLoaded = true;
	}
	
	
	protected void loadItem_Attr_Group_LocaleList() {
		if (!isNewRecord()) {

			String whereClause = getItem_Attr_Group_LocaleListWhereClause();
			Object[] arr = new Object[1];
			// Bound under the name ItemAttrGroupKey, the XML name the locale rows use;
			// readItemAttrGroupLocaleListXML stamps the same name onto incoming elements.
			arr[0] = new YFCAttrType("ItemAttrGroupKey", YFCEntityDBHome.fixDBStringForPS(getItem_Attr_Group_Key()), "String");
			Item_Attr_Group_LocaleList = (List) YFS_Item_Attr_Group_LocaleDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);

			Iterator i = Item_Attr_Group_LocaleList.iterator();
			while (i.hasNext()) {
				YFS_Item_Attr_Group_Locale o = (YFS_Item_Attr_Group_Locale)i.next();
				o.setItem_Attr_Group((com.pelmevel.shared.dbi.YFS_Item_Attr_Group)this);
			}
		}
		if (Item_Attr_Group_LocaleList == null) {
			Item_Attr_Group_LocaleList = new ArrayList();
		}
		Item_Attr_Group_LocaleListLoaded = true;
	}
	
	
	protected String getItem_Attr_Group_LocaleListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ITEM_ATTR_GROUP_LOCALE.ITEM_ATTR_GROUP_KEY=  ? ");
		return sbuf.toString();
	}
	

	/**
	 * Parent Data Security
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No relationship supplies a parent entity for data security.
		return null;
	}


	public YFCEntity getLockingEntity()
	{
		// Locking is delegated to the group type row: this loads the type relation if needed and
		// returns whatever that type reports as its locking entity.
		YFS_Item_Attr_Group_TypeBase parentEntity = (YFS_Item_Attr_Group_TypeBase) this.getItemAttrGroupType();
		return parentEntity.getLockingEntity();
	}

	/**
	 * Extension data element read from the input XML.
	 */
	 private YFCElement aExtnDataElement = null;

	/**
	 * static initializers
	 */
	static {
		// Registers all fourteen column names under the sentinel in both maps, so each name
		// belongs to the default entity element and each one is auditable.
		attributeGroupMap.put("ItemAttributeGroupKey", NULL_XML_GROUP);
		attributeGroupMap.put("ItemAttributeGroupType", NULL_XML_GROUP);
		attributeGroupMap.put("ItemAttributeGroupID", NULL_XML_GROUP);
		attributeGroupMap.put("ItemAttributeGroupDescription", NULL_XML_GROUP);
		attributeGroupMap.put("SequenceNo", NULL_XML_GROUP);
		attributeGroupMap.put("ParentItemAttributeGroupKey", NULL_XML_GROUP);
		attributeGroupMap.put("ItemAttributeGroupPath", NULL_XML_GROUP);
		attributeGroupMap.put("Lockid", NULL_XML_GROUP);
		attributeGroupMap.put("Createts", NULL_XML_GROUP);
		attributeGroupMap.put("Modifyts", NULL_XML_GROUP);
		attributeGroupMap.put("Createuserid", NULL_XML_GROUP);
		attributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
		attributeGroupMap.put("Createprogid", NULL_XML_GROUP);
		attributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
		auditAttributeGroupMap.put("ItemAttributeGroupKey", NULL_XML_GROUP);
		auditAttributeGroupMap.put("ItemAttributeGroupType", NULL_XML_GROUP);
		auditAttributeGroupMap.put("ItemAttributeGroupID", NULL_XML_GROUP);
		auditAttributeGroupMap.put("ItemAttributeGroupDescription", NULL_XML_GROUP);
		auditAttributeGroupMap.put("SequenceNo", NULL_XML_GROUP);
		auditAttributeGroupMap.put("ParentItemAttributeGroupKey", NULL_XML_GROUP);
		auditAttributeGroupMap.put("ItemAttributeGroupPath", NULL_XML_GROUP);
		auditAttributeGroupMap.put("Lockid", NULL_XML_GROUP);
		auditAttributeGroupMap.put("Createts", NULL_XML_GROUP);
		auditAttributeGroupMap.put("Modifyts", NULL_XML_GROUP);
		auditAttributeGroupMap.put("Createuserid", NULL_XML_GROUP);
		auditAttributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
		auditAttributeGroupMap.put("Createprogid", NULL_XML_GROUP);
		auditAttributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
	}

	/**
	 * Keeps the input's ExtnDataElement child for later output. Input without one leaves any
	 * previously stored element unchanged.
	 */
	private void readExtnDataElement(YFCElement element) {
		if(element == null) return;
		YFCElement extnElement = element.getChildElement("ExtnDataElement");
		if (extnElement == null)
			return;		
		// Importing into a fresh document detaches the copy from the input, so later edits to the
		// input don't reach it; getXML imports the copy again into the output document.
		YFCDocument aDoc = YFCDocument.createDocument();		
		YFCElement aElm = aDoc.importNode(extnElement, true);
		this.aExtnDataElement = aElm;
	}

	private YFCElement getExtnDataElement() {
		return this.aExtnDataElement; 
	}

	/**
	 * Methods to handle attributes
	 */
	public void setAttributes(YFCElement element) {

		// BEFORE_SET_ATTRIBUTES listeners run before any field changes and AFTER_SET_ATTRIBUTES
		// listeners after all of them, so the first group sees the old values. Only attributes
		// present on the element are applied; absent ones keep their current values.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group.BEFORE_SET_ATTRIBUTES", this);
		
		if(element.hasAttribute("ItemAttributeGroupKey")) {
			String Item_Attr_Group_KeyValue = element.getAttribute("ItemAttributeGroupKey");
			// A null attribute becomes a single space, not null, for this and the other required
			// string columns; an empty string passes through unchanged.
			Item_Attr_Group_KeyValue = (Item_Attr_Group_KeyValue==null)?" ":Item_Attr_Group_KeyValue;
			setItem_Attr_Group_Key(Item_Attr_Group_KeyValue);
		}
		
		if(element.hasAttribute("ItemAttributeGroupType")) {
			String Item_Attr_Group_TypeValue = element.getAttribute("ItemAttributeGroupType");
			Item_Attr_Group_TypeValue = (Item_Attr_Group_TypeValue==null)?" ":Item_Attr_Group_TypeValue;
			setItem_Attr_Group_Type(Item_Attr_Group_TypeValue);
		}
		
		if(element.hasAttribute("ItemAttributeGroupID")) {
			String Item_Attr_Group_IDValue = element.getAttribute("ItemAttributeGroupID");
			Item_Attr_Group_IDValue = (Item_Attr_Group_IDValue==null)?" ":Item_Attr_Group_IDValue;
			setItem_Attr_Group_ID(Item_Attr_Group_IDValue);
		}
		
		if(element.hasAttribute("ItemAttributeGroupDescription")) {
			String Item_Attr_Group_DescriptionValue = element.getAttribute("ItemAttributeGroupDescription");
			Item_Attr_Group_DescriptionValue = (Item_Attr_Group_DescriptionValue==null)?" ":Item_Attr_Group_DescriptionValue;
			setItem_Attr_Group_Description(Item_Attr_Group_DescriptionValue);
		}
		
		// Non-void text is parsed as a long, and an empty string clears the value to null. Any
		// other text that isVoid accepts raises NumberFormatException naming the raw value.
		// Example: SequenceNo="5" stores 5L.
		if(element.hasAttribute("SequenceNo")) {
			Long Sequence_NoValue = null;
			if(!isVoid(element.getAttribute("SequenceNo"))) {
				Sequence_NoValue = new Long(element.getLongAttribute("SequenceNo"));
			}
			else if("".equals(element.getAttribute("SequenceNo"))) {
				Sequence_NoValue = null;
			}
			else throw new NumberFormatException("SequenceNo: ["+element.getAttribute("SequenceNo")+"]");
			setSequence_No(Sequence_NoValue);
		}
		
		if(element.hasAttribute("ParentItemAttributeGroupKey")) {
			String Parent_Item_Attribute_Group_KeyValue = element.getAttribute("ParentItemAttributeGroupKey");
			// The parent key is nullable, and both null and empty input map to null, so an empty
			// attribute clears the parent key instead of storing a blank.
			Parent_Item_Attribute_Group_KeyValue = (Parent_Item_Attribute_Group_KeyValue==null||Parent_Item_Attribute_Group_KeyValue.length() ==0)?null:Parent_Item_Attribute_Group_KeyValue;
			setParent_Item_Attribute_Group_Key(Parent_Item_Attribute_Group_KeyValue);
		}
		
		if(element.hasAttribute("ItemAttributeGroupPath")) {
			String Item_Attribute_Group_PathValue = element.getAttribute("ItemAttributeGroupPath");
			Item_Attribute_Group_PathValue = (Item_Attribute_Group_PathValue==null)?" ":Item_Attribute_Group_PathValue;
			setItem_Attribute_Group_Path(Item_Attribute_Group_PathValue);
		}
		
		// Lockid, Createts and Modifyts are read through the element's typed getters with no void
		// handling here, so YFCElement's parsing decides how empty or malformed text is handled.
		if(element.hasAttribute("Lockid")) {
			long LockidValue = element.getLongAttribute("Lockid");
			setLockid(LockidValue);
		}
		
		if(element.hasAttribute("Createts")) {
			YTimestamp CreatetsValue = element.getYTimestampAttribute("Createts");
			setCreatets(CreatetsValue);
		}
		
		if(element.hasAttribute("Modifyts")) {
			YTimestamp ModifytsValue = element.getYTimestampAttribute("Modifyts");
			setModifyts(ModifytsValue);
		}
		
		if(element.hasAttribute("Createuserid")) {
			String CreateuseridValue = element.getAttribute("Createuserid");
			CreateuseridValue = (CreateuseridValue==null)?" ":CreateuseridValue;
			setCreateuserid(CreateuseridValue);
		}
		
		if(element.hasAttribute("Modifyuserid")) {
			String ModifyuseridValue = element.getAttribute("Modifyuserid");
			ModifyuseridValue = (ModifyuseridValue==null)?" ":ModifyuseridValue;
			setModifyuserid(ModifyuseridValue);
		}
		
		if(element.hasAttribute("Createprogid")) {
			String CreateprogidValue = element.getAttribute("Createprogid");
			CreateprogidValue = (CreateprogidValue==null)?" ":CreateprogidValue;
			setCreateprogid(CreateprogidValue);
		}
		
		if(element.hasAttribute("Modifyprogid")) {
			String ModifyprogidValue = element.getAttribute("Modifyprogid");
			ModifyprogidValue = (ModifyprogidValue==null)?" ":ModifyprogidValue;
			setModifyprogid(ModifyprogidValue);
		}
		// Operation sets the DB action, which the list merges check for Delete;
		// ValidateDeleteCascade is passed through as a boolean.
		if(element.hasAttribute("Operation")) {
			setDBAction(element.getAttribute("Operation"));
		}
		if(element.hasAttribute("ValidateDeleteCascade")) {
			setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
		}
		
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group.AFTER_SET_ATTRIBUTES", this);
		
	}

	public void setExtendedAttributes(YFCElement element) {
	}

   /**
    * Copies every column from other through its getters and this entity's setters. A stored other
    * loads lazily, and only values that differ mark this entity dirty. The DB context is taken
    * over only when other has one.
    */
   public void copyFrom(YFS_Item_Attr_GroupBase other) {
       YFCDBContext ctx = other.getDBContext();
       if (ctx != null ) setDBContext(ctx);
       		String Item_Attr_Group_KeyValue = other.getItem_Attr_Group_Key(); 
		setItem_Attr_Group_Key(Item_Attr_Group_KeyValue);
		String Item_Attr_Group_TypeValue = other.getItem_Attr_Group_Type(); 
		setItem_Attr_Group_Type(Item_Attr_Group_TypeValue);
		String Item_Attr_Group_IDValue = other.getItem_Attr_Group_ID(); 
		setItem_Attr_Group_ID(Item_Attr_Group_IDValue);
		// Read through the locale-aware getter, so when other's context has a display locale with
		// a translation, the translated text is what gets copied.
		String Item_Attr_Group_DescriptionValue = other.getItem_Attr_Group_Description(); 
		setItem_Attr_Group_Description(Item_Attr_Group_DescriptionValue);
		Long Sequence_NoValue = other.getSequence_No(); 
		setSequence_No(Sequence_NoValue);
		String Parent_Item_Attribute_Group_KeyValue = other.getParent_Item_Attribute_Group_Key(); 
		setParent_Item_Attribute_Group_Key(Parent_Item_Attribute_Group_KeyValue);
		String Item_Attribute_Group_PathValue = other.getItem_Attribute_Group_Path(); 
		setItem_Attribute_Group_Path(Item_Attribute_Group_PathValue);
		long LockidValue = other.getLockid(); 
		setLockid(LockidValue);
		YTimestamp CreatetsValue = other.getCreatets(); 
		// Cloned so that the two entities don't share timestamp objects; null stays null.
		setCreatets((YTimestamp)((CreatetsValue==null)?null:CreatetsValue.clone()));
		YTimestamp ModifytsValue = other.getModifyts(); 
		setModifyts((YTimestamp)((ModifytsValue==null)?null:ModifytsValue.clone()));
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
	 * Applies only the key and the four fields equals() compares, with the same null handling as
	 * setAttributes and without firing extension points. equals(YFCElement) relies on it to build
	 * a comparable entity.
	 */
	public void setUniqueAttributes(YFCElement element) {
				if(element.hasAttribute("ItemAttributeGroupKey")) {
			String Item_Attr_Group_KeyValue = element.getAttribute("ItemAttributeGroupKey");
			Item_Attr_Group_KeyValue = (Item_Attr_Group_KeyValue==null)?" ":Item_Attr_Group_KeyValue;
			setItem_Attr_Group_Key(Item_Attr_Group_KeyValue);
		}
		
		if(element.hasAttribute("ItemAttributeGroupType")) {
			String Item_Attr_Group_TypeValue = element.getAttribute("ItemAttributeGroupType");
			Item_Attr_Group_TypeValue = (Item_Attr_Group_TypeValue==null)?" ":Item_Attr_Group_TypeValue;
			setItem_Attr_Group_Type(Item_Attr_Group_TypeValue);
		}
		
		if(element.hasAttribute("ItemAttributeGroupID")) {
			String Item_Attr_Group_IDValue = element.getAttribute("ItemAttributeGroupID");
			Item_Attr_Group_IDValue = (Item_Attr_Group_IDValue==null)?" ":Item_Attr_Group_IDValue;
			setItem_Attr_Group_ID(Item_Attr_Group_IDValue);
		}
		
		if(element.hasAttribute("ParentItemAttributeGroupKey")) {
			String Parent_Item_Attribute_Group_KeyValue = element.getAttribute("ParentItemAttributeGroupKey");
			Parent_Item_Attribute_Group_KeyValue = (Parent_Item_Attribute_Group_KeyValue==null||Parent_Item_Attribute_Group_KeyValue.length() ==0)?null:Parent_Item_Attribute_Group_KeyValue;
			setParent_Item_Attribute_Group_Key(Parent_Item_Attribute_Group_KeyValue);
		}
		
		if(element.hasAttribute("ItemAttributeGroupPath")) {
			String Item_Attribute_Group_PathValue = element.getAttribute("ItemAttributeGroupPath");
			Item_Attribute_Group_PathValue = (Item_Attribute_Group_PathValue==null)?" ":Item_Attribute_Group_PathValue;
			setItem_Attribute_Group_Path(Item_Attribute_Group_PathValue);
		}
		
		
	}

	
	/**
	 * equals(Object) (and helper) - compares only the unique-value fields of the object
	 */
	@Override
	public boolean equals(Object o) {  // same instance or same keys
		// Identity comes from the primary key when both sides have one; otherwise it comes from
		// the four unique fields: type, ID, path and parent key.
		if ((o == null)||!(o instanceof YFS_Item_Attr_GroupBase)) return false;

		YFS_Item_Attr_GroupBase other = (YFS_Item_Attr_GroupBase)o;
		// Example: keys K1 and K1 are equal even if the IDs differ, and keys K1 and K2 are unequal
		// even when all unique fields match.
		if ((getItem_Attr_Group_Key()!=null) && (other.getItem_Attr_Group_Key()!=null)) {
			return equals/* helper */(getItem_Attr_Group_Key(), other.getItem_Attr_Group_Key());
		}
		// If either side has all four unique fields null, there is nothing to match on, so the
		// result is false.
		if (((getItem_Attr_Group_Type()== null && getItem_Attr_Group_ID()== null && getItem_Attribute_Group_Path()== null && getParent_Item_Attribute_Group_Key()== null ))||
                    ((other.getItem_Attr_Group_Type()== null && other.getItem_Attr_Group_ID()== null && other.getItem_Attribute_Group_Path()== null && other.getParent_Item_Attribute_Group_Key()== null ))) {
                       return false;
                       }

		// All four unique fields must match through the equals helper; a single difference, such
		// as another path, makes the groups unequal.
		return  (equals/* helper */(getItem_Attr_Group_Type(), other.getItem_Attr_Group_Type())&& equals/* helper */(getItem_Attr_Group_ID(), other.getItem_Attr_Group_ID())&& equals/* helper */(getItem_Attribute_Group_Path(), other.getItem_Attribute_Group_Path())&& equals/* helper */(getParent_Item_Attribute_Group_Key(), other.getParent_Item_Attribute_Group_Key()) );
                   
	}
	
	
	public boolean equals(YFCElement element) {
		// Builds a throwaway new record in the same context from the element's unique attributes,
		// then compares with the rules above. When both the element and this entity carry a key,
		// the key alone decides.
		YFS_Item_Attr_Group other = YFS_Item_Attr_Group.newInstance(getDBContext());
		other.setUniqueAttributes(element);
		return equals(other);
	}


	/**
	 * Uses the key's hash when a key is present and falls back to the inherited hash otherwise.
	 */
	public int hashCode() {
		if (getItem_Attr_Group_Key()!=null) {
			return getItem_Attr_Group_Key().hashCode();
		}
		return super.hashCode();
	}

	/**
	 * Methods to handle XML
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		// The default element name is ItemAttributeGroup.
		return getXML(doc, template, "ItemAttributeGroup");
	}
	
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCEPGetXMLContent epdata = null;
		// The event payload is built only when a listener is registered, and it is reused for the
		// after event so both listeners get the same object.
		if (YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Item_Attr_Group.BEFORE_GET_XML")) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),"dbclasses.YFS_Item_Attr_Group.BEFORE_GET_XML", epdata);
		}

		YFCElement retVal = doc.createElement(elementName);

		getMyXML(retVal, template);
		
		// With no template, the entity writes every attribute plus its three list relations (child
		// groups, item attributes and locale rows) but not the type or the parent. Each child
		// group is also written with a null template, so the whole subtree below this group is
		// expanded and queried.
		if(template == null){
getChildItemAttributeGroupListXML(retVal, null);
			getItemAttributeListXML(retVal, null);
			getItemAttrGroupLocaleListXML(retVal, null);
		}else if(template != null){			Iterator i = template.getChildren();
			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("ItemAttrGroupType".equals(tagName)) {
					getItemAttrGroupTypeXML(retVal, tmpNode);
				}
				else if ("ChildItemAttributeGroupList".equals(tagName)) {
					getChildItemAttributeGroupListXML(retVal, tmpNode);
				}
				else if ("ParentItemAttributeGroup".equals(tagName)) {
					getParentItemAttributeGroupXML(retVal, tmpNode);
				}
				else if ("ItemAttributeList".equals(tagName)) {
					getItemAttributeListXML(retVal, tmpNode);
				}
				else if ("ItemAttrGroupLocaleList".equals(tagName)) {
					getItemAttrGroupLocaleListXML(retVal, tmpNode);
				}
			}
		}

		/**
 		* Append the extension data element if the template asks for it
		* or if the template is null.
		*/
		if (this.getExtnDataElement() != null ) {
			// Extension data is written when there is no template or when the template asks for it
			// by name.
			if (template == null || template.getChildElement("ExtnDataElement") != null) {
				retVal.importNode(this.getExtnDataElement());		 		
			}
		}
		
		if (YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Item_Attr_Group.AFTER_GET_XML")) {
			if (epdata == null) {
				epdata = new YFCEPGetXMLContent(this, doc, template);
			}
			// The after listener can replace the element through epdata.retVal; the element it
			// leaves there is the one returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),"dbclasses.YFS_Item_Attr_Group.AFTER_GET_XML", epdata);
			retVal = epdata.retVal;
		}

		return retVal;
	}
	/**
	 * 
	 * This shallow getXML returns basic XML at that level. Useful if you 
	 * don't need fully recursive XML in certain scenarios.
	 */
	public YFCElement basicGetXML(YFCDocument doc) {
		// Writes only the attributes: no relations, no extension data and no extension points.
		YFCElement retVal = doc.createElement(ITEM_ATTR_GROUP_XMLNAME);
		writeXML(retVal, null, null, this); // Writes attributes
		return retVal;
	}
	
/**
	 * Shallow XML written from a base copy of this entity's fields.
	 */
	public final YFCElement basicDBGetXML(YFCDocument doc) {
		// Writes from getBaseCopy(), a relation-free copy of the current fields, so the output has
		// the same attributes as basicGetXML without touching this entity's relations.
		YFCElement retVal = doc.createElement(ITEM_ATTR_GROUP_XMLNAME);
		writeXML(retVal, null, null, getBaseCopy()); // Writes attributes
		return retVal;
	}
	
	/**
	 * Write the attributes appropriate to this entity.
	 */
	protected void getMyXML(YFCElement retVal, YFCElement template) {
		// Writes the attributes the template selects, or all of them when the template is null or
		// has no attributes.
		writeXML(retVal, null, template, this); // Writes attributes

		if (template != null) {
			Iterator i = template.getChildren();
			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement)i.next();
				tmpNode.getTagName();
			}
		}
	}
	
	protected void getItemAttrGroupTypeXML(YFCElement retVal, YFCElement template) {
		// No element is added when the group has no type row, for example when its type code is
		// void.
		if (getItemAttrGroupType() == null) { return; }

		YFCElement child = getItemAttrGroupType().getXML(retVal.getOwnerDocument(), template, "ItemAttrGroupType");
		retVal.appendChild(child);
	
	}
		
	/**
	 * The list element is appended even when it is empty, so the output carries
	 * ChildItemAttributeGroupList whenever that relation is requested.
	 */
	protected void getChildItemAttributeGroupListXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement("ChildItemAttributeGroupList");
		retVal.appendChild(listChild);

		// The template's ItemAttributeGroup child shapes each child element. A template list
		// element without one gives null, which makes each child fully expanded.
		YFCElement ItemAttributeGroup = (template==null)?null:template.getChildElement("ItemAttributeGroup", true);

		Collection col = getChildItemAttributeGroupList();
		// The count is written when there is no template or when the template's list element
		// carries TotalNumberOfRecords. Example: three loaded children give
		// TotalNumberOfRecords=3.
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Item_Attr_GroupBase anObj = (YFS_Item_Attr_GroupBase)i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ItemAttributeGroup, "ItemAttributeGroup");
			listChild.appendChild(child);
		}
	}	
	
	protected void getParentItemAttributeGroupXML(YFCElement retVal, YFCElement template) {
		// No element is added when the group is top-level or its parent row isn't found.
		if (getParent_Item_Attribute_Group() == null) { return; }

		YFCElement child = getParent_Item_Attribute_Group().getXML(retVal.getOwnerDocument(), template, "ParentItemAttributeGroup");
		retVal.appendChild(child);
	
	}
		
	/**
	 * Same shape as the child group list: ItemAttributeList holds one ItemAttribute element per
	 * row of this group.
	 */
	protected void getItemAttributeListXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement("ItemAttributeList");
		retVal.appendChild(listChild);

		YFCElement ItemAttribute = (template==null)?null:template.getChildElement("ItemAttribute", true);

		Collection col = getItem_AttrList();
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Item_AttrBase anObj = (YFS_Item_AttrBase)i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ItemAttribute, "ItemAttribute");
			listChild.appendChild(child);
		}
	}	
	
	/**
	 * Same shape again for locale rows, with ItemAttrGroupLocaleList holding ItemAttrGroupLocale
	 * entries.
	 */
	protected void getItemAttrGroupLocaleListXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement("ItemAttrGroupLocaleList");
		retVal.appendChild(listChild);

		YFCElement ItemAttrGroupLocale = (template==null)?null:template.getChildElement("ItemAttrGroupLocale", true);

		Collection col = getItem_Attr_Group_LocaleList();
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Item_Attr_Group_LocaleBase anObj = (YFS_Item_Attr_Group_LocaleBase)i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ItemAttrGroupLocale, "ItemAttrGroupLocale");
			listChild.appendChild(child);
		}
	}	
	
	/**
	* WriteXML inherited classes 
	*/
	private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Item_Attr_GroupBase obj) {
		// Copies attributes from obj, which may be this entity or a base copy, onto the element.
		YFCElement element = aElement;
		boolean includeAll = false;
		Map amap = ( template==null
					 )?null:template.getAttributes();
		// A template with no attributes selects them all, so an empty element, like the one purge
		// builds, yields the full attribute set.
		if(amap == null || amap.size() == 0)
			includeAll = true;

		if(groupName == null) {
						if(includeAll || template.hasAttribute("ItemAttributeGroupKey"))
			element.setAttribute("ItemAttributeGroupKey", obj.getItem_Attr_Group_Key());
		
			if(includeAll || template.hasAttribute("ItemAttributeGroupType"))
			element.setAttribute("ItemAttributeGroupType", obj.getItem_Attr_Group_Type());
		
			if(includeAll || template.hasAttribute("ItemAttributeGroupID"))
			element.setAttribute("ItemAttributeGroupID", obj.getItem_Attr_Group_ID());
		
			if(includeAll || template.hasAttribute("ItemAttributeGroupDescription"))
			element.setAttribute("ItemAttributeGroupDescription", obj.getItem_Attr_Group_Description());
		
			// SequenceNo and ParentItemAttributeGroupKey are left out when null, even if the
			// template names them. The other attributes are set whenever they are selected,
			// leaving null handling to setAttribute.
			if((includeAll || template.hasAttribute("SequenceNo"))&&(null!=obj.getSequence_No())) {
				element.setAttribute("SequenceNo", obj.getSequence_No());
			}
			
			if((includeAll || template.hasAttribute("ParentItemAttributeGroupKey"))&&(null!=obj.getParent_Item_Attribute_Group_Key())) {
				element.setAttribute("ParentItemAttributeGroupKey", obj.getParent_Item_Attribute_Group_Key());
			}
			
			if(includeAll || template.hasAttribute("ItemAttributeGroupPath"))
			element.setAttribute("ItemAttributeGroupPath", obj.getItem_Attribute_Group_Path());
		
			if(includeAll || template.hasAttribute("Lockid"))
			element.setAttribute("Lockid", obj.getLockid());
		
			if(includeAll || template.hasAttribute("Createts"))
			element.setAttribute("Createts", obj.getCreatets());
		
			if(includeAll || template.hasAttribute("Modifyts"))
			element.setAttribute("Modifyts", obj.getModifyts());
		
			if(includeAll || template.hasAttribute("Createuserid"))
			element.setAttribute("Createuserid", obj.getCreateuserid());
		
			if(includeAll || template.hasAttribute("Modifyuserid"))
			element.setAttribute("Modifyuserid", obj.getModifyuserid());
		
			if(includeAll || template.hasAttribute("Createprogid"))
			element.setAttribute("Createprogid", obj.getCreateprogid());
		
			if(includeAll || template.hasAttribute("Modifyprogid"))
			element.setAttribute("Modifyprogid", obj.getModifyprogid());
		
		
						} else {
			// A non-null group name only adds an empty child element of that name; every caller in
			// this class passes null.
			YFCElement el = element.getOwnerDocument().createElement(groupName);
			element.appendChild(el);
			element = el;
		}
	}

	/**
	 * ReadXML
	 */

	/**
	 * Merges the passed-in element into this entity and returns a copy
	 * of the entity as it was before the merge.
	 */

	public final YFS_Item_Attr_GroupBase basicReadXML(YFCElement element) {
		// Order matters here. The clone is taken before any change, so it captures the pre-merge
		// fields. Attributes are applied before the relations, so child elements receive this
		// group's key as it stands after the merge. The clone's relation lists are replaced by the
		// pre-merge versions only for relations the element contains.
		YFS_Item_Attr_GroupBase retVal = (YFS_Item_Attr_GroupBase) clone();
		setAttributes(element);
		readItemAttrGroupTypeXML(element, retVal);
		readChildItemAttributeGroupListXML(element, retVal);
		readParentItemAttributeGroupXML(element, retVal);
		readItemAttributeListXML(element, retVal);
		readItemAttrGroupLocaleListXML(element,retVal);
		readExtnDataElement(element);
		return retVal;
	}
	
    /**
	 * readXML with the before/after extension points
	 */
	public YFS_Item_Attr_Group readXML(YFCElement element) {
		// Before listeners get the element and this entity. After listeners also get the pre-merge
		// copy, which is the return value as well.
		if (YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Item_Attr_Group.BEFORE_READ_XML")) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),"dbclasses.YFS_Item_Attr_Group.BEFORE_READ_XML", epdata);
		}
		
		YFS_Item_Attr_Group oldVal = (YFS_Item_Attr_Group)basicReadXML(element);
		
		
		if (YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Item_Attr_Group.AFTER_READ_XML")) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),"dbclasses.YFS_Item_Attr_Group.AFTER_READ_XML", epdata);
		}
		return oldVal;
		
	}
		

	/**
	 * customReadXML(XMLElement) - no-op hook.
	 */
   public final void customReadXML(YFCElement element) {
   }
   
	/**
	 * A nested ItemAttrGroupType element either fills a fresh type entity or merges into the
	 * existing one. In the merge case, the pre-merge copy of the type goes into retVal, so callers
	 * can compare old and new.
	 */
	protected void readItemAttrGroupTypeXML(YFCElement element, YFS_Item_Attr_GroupBase retVal) {
		YFCElement ItemAttrGroupTypeElement = element.getChildElement("ItemAttrGroupType");
		if (ItemAttrGroupTypeElement != null) {
			YFS_Item_Attr_Group_Type itemAttrGroupType = getItemAttrGroupType();
			YFS_Item_Attr_Group_Type newItemAttrGroupType = null;
			if (itemAttrGroupType == null) {
				newItemAttrGroupType = YFS_Item_Attr_Group_Type.newInstance(getDBContext());
				newItemAttrGroupType.readXML(ItemAttrGroupTypeElement);
			}
			else {
				// readXML on the existing type returns that type's pre-merge copy, which is stored
				// on retVal; the merged object itself stays on this entity through the setter
				// below.
				YFS_Item_Attr_Group_Type temp = (YFS_Item_Attr_Group_Type)itemAttrGroupType.readXML(ItemAttrGroupTypeElement);
				newItemAttrGroupType = (YFS_Item_Attr_Group_Type)itemAttrGroupType;	
				retVal.itemAttrGroupTypeLoaded = true;
				retVal.itemAttrGroupType = (com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Type)temp;
			}
			setItemAttrGroupType((com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Type)newItemAttrGroupType);
		}
   }
   
   /**
    * Merges the ChildItemAttributeGroupList element into the live child list. Matching stored
    * children are updated in place and unmatched elements become new children. Stored children the
    * input doesn't mention are kept, or moved to the deleted list when Reset is true. retVal
    * receives the pre-merge versions, so callers can see what changed.
    */
   protected void readChildItemAttributeGroupListXML(YFCElement element, YFS_Item_Attr_GroupBase retVal) {
		YFCElement ChildItemAttributeGroupListElement = element.getChildElement("ChildItemAttributeGroupList");
		if (ChildItemAttributeGroupListElement != null) {
			// Reset marks the input as the complete child list. Example: with stored children A
			// and B and input naming only A, Reset updates A and moves B to the deleted list;
			// without Reset, B is kept.
			boolean resetFlag = ChildItemAttributeGroupListElement.getBooleanAttribute("Reset");
			List deletedItems = (resetFlag)?(new ArrayList()):null;

			List newList = getChildItemAttributeGroupList(); 
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();

			Iterator i = ChildItemAttributeGroupListElement.getChildren();
			while (i.hasNext()) {
				YFCElement ChildItemAttributeGroupElement = (YFCElement) i.next();
				// Stamps this group's key as the parent on every incoming element before matching,
				// so both the unique-field comparison and any new child use this group as parent.
				// This edits the caller's input document.
				ChildItemAttributeGroupElement.setAttribute("ParentItemAttributeGroupKey",getItem_Attr_Group_Key());
				if (ChildItemAttributeGroupElement.getTagName().equals("ItemAttributeGroup")) {
					YFS_Item_Attr_Group ChildItemAttributeGroup = null;

					Iterator j = newList.iterator();
					while (j.hasNext()) {
						YFS_Item_Attr_Group temp = (YFS_Item_Attr_Group)j.next();
						// Only stored children are candidates, and equality goes through
						// equals(YFCElement): by key when the element has one, otherwise by type,
						// ID, path and parent.
						if (!temp.isNewRecord() && temp.equals(ChildItemAttributeGroupElement)) {
							ChildItemAttributeGroup = temp;
							break;
						}
					}

					// The value readXML returns is the child's pre-merge copy, kept for retVal;
					// adding the child's key marks it as mentioned.
					if (ChildItemAttributeGroup != null) {
						oldList.add(ChildItemAttributeGroup.readXML(ChildItemAttributeGroupElement));
						oldKeySet.add(ChildItemAttributeGroup.getPrimaryKey());
					}
					else {
						// The parent link is set before readXML, so the child's own nested
						// processing already sees this group as its parent.
						ChildItemAttributeGroup = YFS_Item_Attr_Group.newInstance(getDBContext());
						ChildItemAttributeGroup.setParent_Item_Attribute_Group((com.pelmevel.shared.dbi.YFS_Item_Attr_Group)this);
						ChildItemAttributeGroup.readXML(ChildItemAttributeGroupElement);
						newList.add(ChildItemAttributeGroup);
					}
				}
			}

			// Second pass over the merged list: each child is validated before the Reset and
			// Delete rules are applied to it.
			Iterator i1 = newList.iterator();
			while (i1.hasNext()) {
				YFS_Item_Attr_Group temp = (YFS_Item_Attr_Group)i1.next();
				temp.validateYFCEntity("Item_Attr_Group");

				if (!temp.isNewRecord()) {
					// Stored children the input doesn't mention go into oldList unchanged, so
					// retVal's list still shows them; under Reset they also leave the live list.
					if (!oldKeySet.contains(temp.getPrimaryKey())) {
						if(resetFlag) {
							i1.remove();
							deletedItems.add(temp);
						}
						oldList.add(temp);
					}
				}
				// Without Reset, a child whose Operation was Delete moves from the live list to
				// the deleted list; with Reset, this check is skipped.
				if(!resetFlag && "Delete".equals(temp.getDBAction())) {
					i1.remove();
					if(deletedItems == null) deletedItems = new ArrayList();
					deletedItems.add(temp);
				}
			}
			// Replaces any earlier deleted list. It stays null when there was no Reset and no
			// Delete, in which case getDeletedChildItemAttributeGroupList hands out a fresh empty
			// list.
			deletedChildItemAttributeGroupList = deletedItems;
			retVal.setChildItemAttributeGroupList(oldList);
			// Reassigns the same live list object and marks it loaded.
			setChildItemAttributeGroupList(newList);
		}
	}

	/**
	 * Same merge as for the type relation: a fresh parent entity when none is loaded, otherwise an
	 * in-place merge whose pre-merge copy goes to retVal.
	 */
	protected void readParentItemAttributeGroupXML(YFCElement element, YFS_Item_Attr_GroupBase retVal) {
		YFCElement ParentItemAttributeGroupElement = element.getChildElement("ParentItemAttributeGroup");
		if (ParentItemAttributeGroupElement != null) {
			YFS_Item_Attr_Group parent_Item_Attribute_Group = getParent_Item_Attribute_Group();
			YFS_Item_Attr_Group newParent_Item_Attribute_Group = null;
			if (parent_Item_Attribute_Group == null) {
				newParent_Item_Attribute_Group = YFS_Item_Attr_Group.newInstance(getDBContext());
				newParent_Item_Attribute_Group.readXML(ParentItemAttributeGroupElement);
			}
			else {
				YFS_Item_Attr_Group temp = (YFS_Item_Attr_Group)parent_Item_Attribute_Group.readXML(ParentItemAttributeGroupElement);
				newParent_Item_Attribute_Group = (YFS_Item_Attr_Group)parent_Item_Attribute_Group;	
				retVal.parent_Item_Attribute_GroupLoaded = true;
				retVal.parent_Item_Attribute_Group = (com.pelmevel.shared.dbi.YFS_Item_Attr_Group)temp;
			}
			setParent_Item_Attribute_Group((com.pelmevel.shared.dbi.YFS_Item_Attr_Group)newParent_Item_Attribute_Group);
		}
   }
   
   /**
    * Same merge as the child group list, applied to item attribute rows. Incoming ItemAttribute
    * elements get this group's key under ItemAttributeGroupKey, and new rows are linked with
    * setItemAttrGroup.
    */
   protected void readItemAttributeListXML(YFCElement element, YFS_Item_Attr_GroupBase retVal) {
		YFCElement Item_AttrListElement = element.getChildElement("ItemAttributeList");
		if (Item_AttrListElement != null) {
			boolean resetFlag = Item_AttrListElement.getBooleanAttribute("Reset");
			List deletedItems = (resetFlag)?(new ArrayList()):null;

			List newList = getItem_AttrList(); 
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();

			Iterator i = Item_AttrListElement.getChildren();
			while (i.hasNext()) {
				YFCElement Item_AttrElement = (YFCElement) i.next();
				Item_AttrElement.setAttribute("ItemAttributeGroupKey",getItem_Attr_Group_Key());
				if (Item_AttrElement.getTagName().equals("ItemAttribute")) {
					YFS_Item_Attr Item_Attr = null;

					Iterator j = newList.iterator();
					while (j.hasNext()) {
						YFS_Item_Attr temp = (YFS_Item_Attr)j.next();
						if (!temp.isNewRecord() && temp.equals(Item_AttrElement)) {
							Item_Attr = temp;
							break;
						}
					}

					if (Item_Attr != null) {
						oldList.add(Item_Attr.readXML(Item_AttrElement));
						oldKeySet.add(Item_Attr.getPrimaryKey());
					}
					else {
						Item_Attr = YFS_Item_Attr.newInstance(getDBContext());
						Item_Attr.setItemAttrGroup((com.pelmevel.shared.dbi.YFS_Item_Attr_Group)this);
						Item_Attr.readXML(Item_AttrElement);
						newList.add(Item_Attr);
					}
				}
			}

			Iterator i1 = newList.iterator();
			while (i1.hasNext()) {
				YFS_Item_Attr temp = (YFS_Item_Attr)i1.next();
				temp.validateYFCEntity("Item_Attr");

				if (!temp.isNewRecord()) {
					if (!oldKeySet.contains(temp.getPrimaryKey())) {
						if(resetFlag) {
							i1.remove();
							deletedItems.add(temp);
						}
						oldList.add(temp);
					}
				}
				if(!resetFlag && "Delete".equals(temp.getDBAction())) {
					i1.remove();
					if(deletedItems == null) deletedItems = new ArrayList();
					deletedItems.add(temp);
				}
			}
			deletedItem_AttrList = deletedItems;
			retVal.setItem_AttrList(oldList);
			setItem_AttrList(newList);
		}
	}

	/**
	 * Same merge for locale rows, stamping the key as ItemAttrGroupKey and linking new rows with
	 * setItem_Attr_Group.
	 */
	protected void readItemAttrGroupLocaleListXML(YFCElement element, YFS_Item_Attr_GroupBase retVal) {
		YFCElement Item_Attr_Group_LocaleListElement = element.getChildElement("ItemAttrGroupLocaleList");
		if (Item_Attr_Group_LocaleListElement != null) {
			boolean resetFlag = Item_Attr_Group_LocaleListElement.getBooleanAttribute("Reset");
			List deletedItems = (resetFlag)?(new ArrayList()):null;

			List newList = getItem_Attr_Group_LocaleList(); 
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();

			Iterator i = Item_Attr_Group_LocaleListElement.getChildren();
			while (i.hasNext()) {
				YFCElement Item_Attr_Group_LocaleElement = (YFCElement) i.next();
				Item_Attr_Group_LocaleElement.setAttribute("ItemAttrGroupKey",getItem_Attr_Group_Key());
				if (Item_Attr_Group_LocaleElement.getTagName().equals("ItemAttrGroupLocale")) {
					YFS_Item_Attr_Group_Locale Item_Attr_Group_Locale = null;

					Iterator j = newList.iterator();
					while (j.hasNext()) {
						YFS_Item_Attr_Group_Locale temp = (YFS_Item_Attr_Group_Locale)j.next();
						if (!temp.isNewRecord() && temp.equals(Item_Attr_Group_LocaleElement)) {
							Item_Attr_Group_Locale = temp;
							break;
						}
					}

					if (Item_Attr_Group_Locale != null) {
						oldList.add(Item_Attr_Group_Locale.readXML(Item_Attr_Group_LocaleElement));
						oldKeySet.add(Item_Attr_Group_Locale.getPrimaryKey());
					}
					else {
						Item_Attr_Group_Locale = YFS_Item_Attr_Group_Locale.newInstance(getDBContext());
						Item_Attr_Group_Locale.setItem_Attr_Group((com.pelmevel.shared.dbi.YFS_Item_Attr_Group)this);
						Item_Attr_Group_Locale.readXML(Item_Attr_Group_LocaleElement);
						newList.add(Item_Attr_Group_Locale);
					}
				}
			}

			Iterator i1 = newList.iterator();
			while (i1.hasNext()) {
				YFS_Item_Attr_Group_Locale temp = (YFS_Item_Attr_Group_Locale)i1.next();
				temp.validateYFCEntity("Item_Attr_Group_Locale");

				if (!temp.isNewRecord()) {
					if (!oldKeySet.contains(temp.getPrimaryKey())) {
						if(resetFlag) {
							i1.remove();
							deletedItems.add(temp);
						}
						oldList.add(temp);
					}
				}
				if(!resetFlag && "Delete".equals(temp.getDBAction())) {
					i1.remove();
					if(deletedItems == null) deletedItems = new ArrayList();
					deletedItems.add(temp);
				}
			}
			deletedItem_Attr_Group_LocaleList = deletedItems;
			retVal.setItem_Attr_Group_LocaleList(oldList);
			setItem_Attr_Group_LocaleList(newList);
		}
	}
	
	/**
	* getAttrForXMLName
	*/
	public Object getAttrForXMLName(String attrName) {
			// Dispatches from the fourteen XML names to their getters, loading lazily just as the
			// getters do; the description comes from the locale-aware getter. Unknown names give
			// null, and Lockid comes back boxed as a Long.
			if("ItemAttributeGroupKey".equals(attrName)) return getItem_Attr_Group_Key();
		if("ItemAttributeGroupType".equals(attrName)) return getItem_Attr_Group_Type();
		if("ItemAttributeGroupID".equals(attrName)) return getItem_Attr_Group_ID();
		if("ItemAttributeGroupDescription".equals(attrName)) return getItem_Attr_Group_Description();
		if("SequenceNo".equals(attrName)) return getSequence_No();
		if("ParentItemAttributeGroupKey".equals(attrName)) return getParent_Item_Attribute_Group_Key();
		if("ItemAttributeGroupPath".equals(attrName)) return getItem_Attribute_Group_Path();
		if("Lockid".equals(attrName)) return getLockid();
		if("Createts".equals(attrName)) return getCreatets();
		if("Modifyts".equals(attrName)) return getModifyts();
		if("Createuserid".equals(attrName)) return getCreateuserid();
		if("Modifyuserid".equals(attrName)) return getModifyuserid();
		if("Createprogid".equals(attrName)) return getCreateprogid();
		if("Modifyprogid".equals(attrName)) return getModifyprogid();
		
		return null;
	}

	/**
	* setAttrForXMLName
	*/
	public void setAttrForXMLName(String attrName, Object o) {
			// Dispatches from name to setter, casting the value to the column's type, so a value
			// of the wrong type throws ClassCastException. Unknown names are silently ignored.
			if("ItemAttributeGroupKey".equals(attrName)) {setItem_Attr_Group_Key((String)o); return;}
		if("ItemAttributeGroupType".equals(attrName)) {setItem_Attr_Group_Type((String)o); return;}
		if("ItemAttributeGroupID".equals(attrName)) {setItem_Attr_Group_ID((String)o); return;}
		if("ItemAttributeGroupDescription".equals(attrName)) {setItem_Attr_Group_Description((String)o); return;}
		if("SequenceNo".equals(attrName)) {if(o == null) setSequence_No((Long)null); else setSequence_No((Long)o); return;}
		if("ParentItemAttributeGroupKey".equals(attrName)) {setParent_Item_Attribute_Group_Key((String)o); return;}
		if("ItemAttributeGroupPath".equals(attrName)) {setItem_Attribute_Group_Path((String)o); return;}
		// Lockid is applied only when the value is a Long; any other type, including null, is
		// skipped without error.
		if("Lockid".equals(attrName) && o instanceof Long) {setLockid((Long)o); return;}
		if("Createts".equals(attrName)) {setCreatets((YTimestamp)o); return;}
		if("Modifyts".equals(attrName)) {setModifyts((YTimestamp)o); return;}
		if("Createuserid".equals(attrName)) {setCreateuserid((String)o); return;}
		if("Modifyuserid".equals(attrName)) {setModifyuserid((String)o); return;}
		if("Createprogid".equals(attrName)) {setCreateprogid((String)o); return;}
		if("Modifyprogid".equals(attrName)) {setModifyprogid((String)o); return;}
		
	}

	/**
	* getAttrType
	*/
	public static Class getAttributeType(String attrName) {
			// Static type map for the same names, read by getMyAudit for DataType. Lockid reports
			// Long even though the field is a primitive long, and unknown names return null.
			if("ItemAttributeGroupKey".equals(attrName)) return String.class;
		if("ItemAttributeGroupType".equals(attrName)) return String.class;
		if("ItemAttributeGroupID".equals(attrName)) return String.class;
		if("ItemAttributeGroupDescription".equals(attrName)) return String.class;
		if("SequenceNo".equals(attrName)) return Long.class;
		if("ParentItemAttributeGroupKey".equals(attrName)) return String.class;
		if("ItemAttributeGroupPath".equals(attrName)) return String.class;
		if("Lockid".equals(attrName)) return Long.class;
		if("Createts".equals(attrName)) return YTimestamp.class;
		if("Modifyts".equals(attrName)) return YTimestamp.class;
		if("Createuserid".equals(attrName)) return String.class;
		if("Modifyuserid".equals(attrName)) return String.class;
		if("Createprogid".equals(attrName)) return String.class;
		if("Modifyprogid".equals(attrName)) return String.class;
		return null;
	}

	/**
	 * Passes every record through unfiltered.
	 */
	public YFS_Item_Attr_Group applyRecordFilter(YFCDBContext dbcontext, YFS_Item_Attr_Group anObject) {
		return anObject;
	}


	/**
	 * Takes a shallow clone from the superclass, then cloneFields gives the copy its own bit sets
	 * and timestamps; relation fields stay as the superclass clone left them.
	 */
	public Object clone() {
		YFS_Item_Attr_GroupBase obj = null;
		try {
	        	obj = (YFS_Item_Attr_GroupBase)super.clone();
        		cloneFields(obj);
		    }
		catch (java.lang.CloneNotSupportedException ex) {
		}
		return obj;
	}
	
	/* Copies all fields of this entity, but not the related beans. */
	
	public final YFS_Item_Attr_GroupBase getBaseCopy() {
		// Unlike clone(), this builds a plain instance of this base class and copies the
		// new-record flag, the DB context and the fields, with no relations loaded.
		YFS_Item_Attr_GroupBase obj = new YFS_Item_Attr_GroupBase();
		obj.setNewRecord(this.isNewRecord());
		obj.setDBContext(getDBContext());
		cloneFields(obj);
		return obj;
	}

	private final void cloneFields(YFS_Item_Attr_GroupBase obj) {
		// Separate bit sets let the copy's loaded and dirty state change without affecting this
		// entity.
		obj.flags = (BitSet)flags.clone();
		obj.loadedFlags = (BitSet)loadedFlags.clone();
		   obj.item_Attr_Group_Key = item_Attr_Group_Key;
 obj.item_Attr_Group_Type = item_Attr_Group_Type;
 obj.item_Attr_Group_ID = item_Attr_Group_ID;
 obj.item_Attr_Group_Description = item_Attr_Group_Description;
 obj.sequence_No = sequence_No;
 obj.parent_Item_Attribute_Group_Key = parent_Item_Attribute_Group_Key;
 obj.item_Attribute_Group_Path = item_Attribute_Group_Path;
 obj.lockid = lockid;
 // Strings and the Long are shared because they are immutable; the timestamps are cloned.
 obj.createts = (createts==null)?null:(YTimestamp)createts.clone(); 
 obj.modifyts = (modifyts==null)?null:(YTimestamp)modifyts.clone(); 
 obj.createuserid = createuserid;
 obj.modifyuserid = modifyuserid;
 obj.createprogid = createprogid;
 obj.modifyprogid = modifyprogid;
 
		
		}

	/**
	 * Methods to access DB that uses the DB handler interface
	 */

    /**
	 * Updates only this particular level entity
	 */
	public void update() {

		// Fires BEFORE_UPDATE, saves this level through the DB home, then fires AFTER_UPDATE; an
		// exception from the save skips the after event.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group.BEFORE_UPDATE", this);

		YFS_Item_Attr_GroupDBHome.getInstance().update(getDBContext(), this);
		
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group.AFTER_UPDATE", this);
	}

	
	/**
	 * Recursive save through the DB home.
	 */
	public void updateRecursive() {
		// Same event pattern, around the home's recursive save.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group.BEFORE_UPDATE_RECURSIVE", this);
		YFS_Item_Attr_GroupDBHome.getInstance().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group.AFTER_UPDATE_RECURSIVE", this);
	}

	
	/**
	 * Does not call any validation on the entity.  This gives flexibility to the 
	 * developer when additional performance is preferred.
	 */
	public void updateNoCheck() {
		// Calls the home directly, with no extension points.
		YFS_Item_Attr_GroupDBHome.getInstance().updateNoCheck(getDBContext(), this);
	}

	
	/**
	 * Insert only this particular level entity
	 */
	public void insert() {

		// Fires BEFORE_INSERT and AFTER_INSERT around the home's insert.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group.BEFORE_INSERT", this);

		YFS_Item_Attr_GroupDBHome.getInstance().insert(getDBContext(), this);

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group.AFTER_INSERT", this);

	}
	
	
	/**
	 * Inserts only this particular level entity without regard to 
	 * key generation (that is, the entity already has a key value).
	 */
	public void insertNoKeyGen() {

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group.BEFORE_INSERT_NO_KEY_GEN", this);
		
	    // Unlike insert(), this path also invokes the beforeInsert data security extensions before
	    // the home writes the row with its existing key.
	    invokeDataSecurityExtensions(getDBContext(), "beforeInsert");

		YFS_Item_Attr_GroupDBHome.getInstance().insertNoKeyGen(getDBContext(), this);

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group.AFTER_INSERT_NO_KEY_GEN", this);

	}
	
	
	/**
	 * Recursive delete through the DB home, after validateDelete().
	 */
	 
	public void deleteRecursive() {

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group.BEFORE_DELETE_RECURSIVE", this);
		
		// validateDelete runs after the BEFORE_DELETE_RECURSIVE listeners and before the recursive
		// delete, so its own events fire in between.
		validateDelete();

		YFS_Item_Attr_GroupDBHome.getInstance().deleteRecursive(getDBContext(), this);
		
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group.AFTER_DELETE_RECURSIVE", this);
	}

	
	/**
	 * Does not call any validation on the entity.  This gives flexibility to the 
	 * developer when additional performance is preferred.
	 */
	 
	public void deleteNoCheck() {
		// Deletes through the home without extension points and without validateDelete.
		YFS_Item_Attr_GroupDBHome.getInstance().deleteNoCheck(getDBContext(), this);
	}

	
	/**
	 * Delete only this particular level entity
	 */
	 
	public void delete() {

		// Fires events around the home's single-level delete; validateDelete is not called here.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group.BEFORE_DELETE", this);
		
		YFS_Item_Attr_GroupDBHome.getInstance().delete(getDBContext(), this);
		
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group.AFTER_DELETE", this);
	}
	

	/**
	 * validateDelete()
	 */
	public void validateDelete() throws YFCDBException {
		// Has no checks of its own: it only fires the two validate-delete extension points, so any
		// rule comes from their listeners.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group.BEFORE_VALIDATE_DELETE", this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group.AFTER_VALIDATE_DELETE", this);
	}

	
	/**
	 * Builds an audit element of type ItemAttributeGroup that lists the audited attributes, with
	 * an IDs block of the four unique fields to identify the row.
	 */
	public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr) {
		String name = "Name";
		String dataType = "DataType";
		String value = "Value";
		String elementName = sElementName;
		String [] sAuditedAttr = null;
		Set cFullAuditedAttr = getAuditXMLAttributeNames();
		if ( bAuditAllAttr) {
			// With bAuditAllAttr, every auditable name is listed; otherwise only the names changed
			// since the AuditCheckpoint checkpoint.
			Set cAuditedAttr = getAuditXMLAttributeNames();
			sAuditedAttr = new String [cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		}else {
			Set cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint" );
			sAuditedAttr = new String [cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		}
		// A void element name falls back to AuditDetail.
		if( YFCCommon.isVoid(elementName)) elementName = "AuditDetail";
		YFCElement eAuditDetail = doc.createElement(elementName);
		eAuditDetail.setAttribute("AuditType","ItemAttributeGroup");
		// With nothing to report, the element carries only AuditType, with no IDs or Attributes
		// children.
		if ( sAuditedAttr == null || sAuditedAttr.length == 0) {
			// No Attributes were modified. Not creating the custom audit details
		}else {				
			//Creating  a elements for BusinessKey attributes
			YFCElement ids = eAuditDetail.createChild("IDs");
			YFCElement id = null;
			 
			id = ids.createChild("ID");
			id.setAttribute(name, "ItemAttributeGroupType");
			// Values and types become text by concatenation, so a null value reads as null and a
			// type reads like class java.lang.String.
			id.setAttribute(value, getValue("ItemAttributeGroupType")+"");
			id.setAttribute(dataType, getAttributeType("ItemAttributeGroupType")+"");
			id = ids.createChild("ID");
			id.setAttribute(name, "ItemAttributeGroupID");
			id.setAttribute(value, getValue("ItemAttributeGroupID")+"");
			id.setAttribute(dataType, getAttributeType("ItemAttributeGroupID")+"");
			id = ids.createChild("ID");
			id.setAttribute(name, "ItemAttributeGroupPath");
			id.setAttribute(value, getValue("ItemAttributeGroupPath")+"");
			id.setAttribute(dataType, getAttributeType("ItemAttributeGroupPath")+"");
			id = ids.createChild("ID");
			id.setAttribute(name, "ParentItemAttributeGroupKey");
			id.setAttribute(value, getValue("ParentItemAttributeGroupKey")+"");
			id.setAttribute(dataType, getAttributeType("ParentItemAttributeGroupKey")+"");
			
			YFCElement attributes = eAuditDetail.createChild("Attributes");
			for ( int i=0; i<sAuditedAttr.length;i++) {
				String sAttr = sAuditedAttr[i];
				
				 
				// Only names in the audit map are written, which filters out changed names that
				// aren't audit columns.
				if ( cFullAuditedAttr.contains(sAttr)) {
					YFCElement attribute = attributes.createChild("Attribute");				
					Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
					// OldValue appears only when the checkpoint holds a non-null old value;
					// NewValue is always written.
					if ( sOldVal != null) {
						attribute.setAttribute("OldValue", sOldVal+"");
					}
					attribute.setAttribute("NewValue", getValue(sAttr)+"");
					if( !YFCCommon.isVoid(sModificationType)) attribute.setAttribute("ModificationType", sModificationType);
					attribute.setAttribute("DataType", getAttributeType(sAttr)+"");
					// Names with the Extn prefix lose a leading part and get Extended=Y; none of
					// this entity's fourteen names start with Extn.
					if( sAttr.startsWith("Extn")) { 
						sAttr = sAttr.substring(5);
						attribute.setAttribute("Extended", "Y");
					}
					attribute.setAttribute("Name", sAttr);
					
				}	
			}
			
		}
		
		return eAuditDetail;
		
	}

	
	/**
	 * The changed names come straight from the inherited checkpoint tracking.
	 */
	public Set getChangedAttributesForAudit(String sCheckPointId)
	{
		Set op = getChangedAttributes(sCheckPointId);
		return op;
	}

	
	/**
	 * bAuditGenearated stays false, so nothing is appended to retVal and the result is false.
	 */
	public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr)
	{
		String elementName = sElementName;
		boolean bAuditGenearated = false;
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement el = doc.createElement("CustomAuditDetails");
		if(YFCCommon.isVoid(elementName)) elementName = "AuditDetail";
		if ( bAuditGenearated ) {
			retVal.appendChild(el);
		}
		return bAuditGenearated;
	}

	
	/**
	 * Reports this entity as not audited.
	 */
	public boolean isAudited()
	{
		return false;
	}


	public String[] getAuditReferences() {
		return new String [] {};
	}

	/**
	 * Fires BEFORE_PURGE, snapshots the row as a Purge element, purges the row through the home,
	 * then appends the snapshot and fires AFTER_PURGE.
	 */
	public void purge(YFCDocument doc, YFCElement retVal) {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group.BEFORE_PURGE", this);
		
		// A template with no attributes and no children yields every attribute and no relations,
		// so the snapshot is the row alone.
		YFCElement template = doc.createElement(ITEM_ATTR_GROUP_XMLNAME);
		// The XML is built before the purge, so it reflects the row before removal; if the purge
		// throws, nothing is appended to retVal.
		YFCElement ePurge = getXML(doc, template, "Purge");
		ePurge.setAttribute("TableName", getTableCode());
		YFS_Item_Attr_GroupDBHome.getInstance().purge(getDBContext(), this);
		retVal.appendChild(ePurge);
		
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group.AFTER_PURGE", this);
	}

	public void restore() {}
	public boolean hasAnyHangoffChanged() {
		return false;
	}
	public boolean isHistory() {
		return false;
	}

	/**
	 * The single loader behind every lazy getter and setter; the home fills the fields of this
	 * stored record.
	 */
	protected void loadRest() {
		YFS_Item_Attr_GroupDBHome.getInstance().loadRest(this);
	}

	/**
	 * Interns the key, type, ID, description, parent key and path only when their length is within
	 * the inherited internThreshold, but interns the four user and program ids at any length.
	 * Example: a 10-character path is interned when the threshold is 10 and left as is when it is
	 * 9.
	 */
	public void internStrings() {
		if ((item_Attr_Group_Key != null) && (item_Attr_Group_Key.length() <= internThreshold)) { item_Attr_Group_Key = item_Attr_Group_Key.intern(); }
		if ((item_Attr_Group_Type != null) && (item_Attr_Group_Type.length() <= internThreshold)) { item_Attr_Group_Type = item_Attr_Group_Type.intern(); }
		if ((item_Attr_Group_ID != null) && (item_Attr_Group_ID.length() <= internThreshold)) { item_Attr_Group_ID = item_Attr_Group_ID.intern(); }
		if ((item_Attr_Group_Description != null) && (item_Attr_Group_Description.length() <= internThreshold)) { item_Attr_Group_Description = item_Attr_Group_Description.intern(); }
		if ((parent_Item_Attribute_Group_Key != null) && (parent_Item_Attribute_Group_Key.length() <= internThreshold)) { parent_Item_Attribute_Group_Key = parent_Item_Attribute_Group_Key.intern(); }
		if ((item_Attribute_Group_Path != null) && (item_Attribute_Group_Path.length() <= internThreshold)) { item_Attribute_Group_Path = item_Attribute_Group_Path.intern(); }
		if (createuserid != null) { createuserid = createuserid.intern(); }
		if (modifyuserid != null) { modifyuserid = modifyuserid.intern(); }
		if (createprogid != null) { createprogid = createprogid.intern(); }
		if (modifyprogid != null) { modifyprogid = modifyprogid.intern(); }
	}

	/**
	 * Queues this entity in the context's batch through the home; executeBatch runs what was
	 * queued.
	 */
	public void addToBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Item_Attr_GroupDBHome.getInstance().addToBatch(ctx, this);
	}
	
	public void executeBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Item_Attr_GroupDBHome.getInstance().executeBatch(ctx, this);
	}

	/**
	 * Adds twice the path length when the path isn't void, plus a fixed 638. Example: path "A/B"
	 * gives 6 + 638 = 644.
	 */
	public int getObjectSize() {
		int size = 0;
		if (!YFCCommon.isVoid(item_Attribute_Group_Path)) { size += item_Attribute_Group_Path.length()*2; }
		size += 638;
	return size;
	}
	
	protected void unsetDBHKFields() {
		// Does nothing unless the per-table switch is on.
		if (!bUnsetDBHKFieldsForTable) return;
		modifyuserid = null;
		// Clearing loaded bits 8 through 13 means the next getter on a stored record calls
		// loadRest and reads the audit columns again; dirty bits are left as they are.
		loadedFlags.clear(11);
		modifyprogid = null;
		loadedFlags.clear(13);
		createuserid = null;
		loadedFlags.clear(10);
		createprogid = null;
		loadedFlags.clear(12);
		modifyts = null;
		loadedFlags.clear(9);
		createts = null;
		loadedFlags.clear(8);
	}
	
	protected void loadRestIfDBHKFieldsNotSet() {
		// Reloads the rest of the row only when the switch is on, that is, when unsetDBHKFields
		// may have cleared the audit fields.
		if(bUnsetDBHKFieldsForTable) loadRest();
	}
	
}
