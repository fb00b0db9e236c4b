/*
 * Represents one row of the YFS_ITEM_ATTR_GROUP_TYPE table as an entity with sixteen columns that
 * are filled lazily from the database and tracked for change. Each column getter checks a loaded
 * bit before calling loadRest. Each setter sets a changed bit and fires a property change, so the
 * persistence layer can tell what to write. Three child collections (item attributes, attribute
 * groups and locale rows) are queried on first access and merged from incoming XML, with a
 * pre-change snapshot returned to the caller. XML output, purge, insert, update and delete each
 * run through named extension points before and after the DBHome call.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item_Attr_Group_Type;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group;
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

public class YFS_Item_Attr_Group_TypeBase extends YFCEntity implements Cloneable, IYFS_Item_Attr_Group_Type , IObjectSize{
	public static String getTableCode() { return "YFS_ITEM_ATTR_GROUP_TYPE"; }
	public String getTableName() { return "YFS_ITEM_ATTR_GROUP_TYPE"; }
	/**
	 * Decided once, when the class loads. unsetDBHKFields clears the audit columns only if the
	 * shared YFCEntity switch is on and the property
	 * yfs.unset.dbhk.fields.YFS_ITEM_ATTR_GROUP_TYPE is true. The property counts as true when it
	 * is absent.
	 */
	private static final boolean bUnsetDBHKFieldsForTable = YFCEntity.bUnsetDBHKFields && Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields." + getTableCode(), true);
	boolean updateInProgress = false;
	boolean updateHangoffInProgress = false;
        
public static final String 	ITEM_ATTR_GROUP_TYPE_XMLNAME                 = "ItemAttributeGroupType";
/**
 * Extension point identifiers. Each is the key passed to the registry's isImplemented or
 * invokeExtensions around the matching operation, so changing a string detaches any extension
 * registered under the old one.
 */
public static final String EP_BEFORE_DELETE	       = "dbclasses.YFS_Item_Attr_Group_Type.BEFORE_DELETE";
public static final String EP_AFTER_DELETE	       = "dbclasses.YFS_Item_Attr_Group_Type.AFTER_DELETE";
public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Item_Attr_Group_Type.BEFORE_DELETE_RECURSIVE";
public static final String EP_AFTER_DELETE_RECURSIVE	= "dbclasses.YFS_Item_Attr_Group_Type.AFTER_DELETE_RECURSIVE";
public static final String EP_BEFORE_GET_XML	       = "dbclasses.YFS_Item_Attr_Group_Type.BEFORE_GET_XML";
public static final String EP_AFTER_GET_XML	       = "dbclasses.YFS_Item_Attr_Group_Type.AFTER_GET_XML";
public static final String EP_BEFORE_INSERT 	       = "dbclasses.YFS_Item_Attr_Group_Type.BEFORE_INSERT";
public static final String EP_AFTER_INSERT	       = "dbclasses.YFS_Item_Attr_Group_Type.AFTER_INSERT";
public static final String EP_BEFORE_INSERT_NO_KEY_GEN= "dbclasses.YFS_Item_Attr_Group_Type.BEFORE_INSERT_NO_KEY_GEN";
public static final String EP_AFTER_INSERT_NO_KEY_GEN	= "dbclasses.YFS_Item_Attr_Group_Type.AFTER_INSERT_NO_KEY_GEN";
public static final String EP_BEFORE_PURGE	       = "dbclasses.YFS_Item_Attr_Group_Type.BEFORE_PURGE";
public static final String EP_AFTER_PURGE	       = "dbclasses.YFS_Item_Attr_Group_Type.AFTER_PURGE";
public static final String EP_BEFORE_READ_XML	       = "dbclasses.YFS_Item_Attr_Group_Type.BEFORE_READ_XML";
public static final String EP_AFTER_READ_XML	       = "dbclasses.YFS_Item_Attr_Group_Type.AFTER_READ_XML";
public static final String EP_BEFORE_SET_ATTRIBUTES	= "dbclasses.YFS_Item_Attr_Group_Type.BEFORE_SET_ATTRIBUTES";
public static final String EP_AFTER_SET_ATTRIBUTES	= "dbclasses.YFS_Item_Attr_Group_Type.AFTER_SET_ATTRIBUTES";
public static final String EP_BEFORE_GET_ATTRIBUTES	= "dbclasses.YFS_Item_Attr_Group_Type.BEFORE_GET_ATTRIBUTES";
public static final String EP_AFTER_GET_ATTRIBUTES	= "dbclasses.YFS_Item_Attr_Group_Type.AFTER_GET_ATTRIBUTES";
public static final String EP_BEFORE_UPDATE    	= "dbclasses.YFS_Item_Attr_Group_Type.BEFORE_UPDATE";
public static final String EP_AFTER_UPDATE     	= "dbclasses.YFS_Item_Attr_Group_Type.AFTER_UPDATE";
public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Attr_Group_Type.BEFORE_UPDATE_RECURSIVE";
public static final String EP_AFTER_UPDATE_RECURSIVE  = "dbclasses.YFS_Item_Attr_Group_Type.AFTER_UPDATE_RECURSIVE";
public static final String EP_BEFORE_VALIDATE_DELETE  = "dbclasses.YFS_Item_Attr_Group_Type.BEFORE_VALIDATE_DELETE";
public static final String EP_AFTER_VALIDATE_DELETE   = "dbclasses.YFS_Item_Attr_Group_Type.AFTER_VALIDATE_DELETE";
public static final String EP_BEFORE_SET_BEAN	= "dbclasses.YFS_Item_Attr_Group_Type.BEFORE_SET_BEAN";
public static final String EP_AFTER_SET_BEAN	= "dbclasses.YFS_Item_Attr_Group_Type.AFTER_SET_BEAN";
public static final String EP_BEFORE_GET_BEAN	= "dbclasses.YFS_Item_Attr_Group_Type.BEFORE_GET_BEAN";
public static final String EP_AFTER_GET_BEAN	= "dbclasses.YFS_Item_Attr_Group_Type.AFTER_GET_BEAN";
/**
 * XML attribute names for the sixteen columns. The same literals are repeated in setAttributes,
 * writeXML, the static maps and the reflective accessors, so a rename must be made in all of them.
 */
public static final String ITEM_ATTR_GROUP_TYPE_KEY = "ItemAttributeGroupTypeKey";
public static final String ITEM_ATTR_GROUP_TYPE = "ItemAttributeGroupType";
public static final String DESCRIPTION = "Description";
public static final String IS_SINGLE_GROUP = "IsSingleGroup";
public static final String CLASSIFICATION_PURPOSE_CODE = "ClassificationPurposeCode";
public static final String IS_VALID_FOR_CATEGORY = "IsValidForCategory";
public static final String IS_VALID_FOR_CLASSIFICATION = "IsValidForClassification";
public static final String IS_FOR_MAINTENANCE = "IsForMaintenance";
public static final String IS_FOR_SELLING = "IsForSelling";
public static final String LOCKID = "Lockid";
public static final String CREATETS = "Createts";
public static final String MODIFYTS = "Modifyts";
public static final String CREATEUSERID = "Createuserid";
public static final String MODIFYUSERID = "Modifyuserid";
public static final String CREATEPROGID = "Createprogid";
public static final String MODIFYPROGID = "Modifyprogid";

public String getEntityMetaName() {
	return "Item_Attr_Group_Type";
}
public String getEntityClassName() {
	return "YFS_Item_Attr_Group_Type";
}
public YFCEntityDBHome getDBHomeInstance() {
          return YFS_Item_Attr_Group_TypeDBHome.getInstance();
  }
 public YFCEntityDBHome getLocaleDBHomeInstance() {
 	return YFS_Item_Attr_Grp_Type_LocaleDBHome.getInstance();
 }
   
    /**
     * Bit i is set once column i holds its database or assigned value. Bit order: 0 key, 1 type, 2
     * description, 3 IsSingleGroup, 4 ClassificationPurposeCode, 5 IsValidForCategory, 6
     * IsValidForClassification, 7 IsForMaintenance, 8 IsForSelling, 9 Lockid, and 10 to 15 the
     * create and modify timestamp, user and program columns.
     */
    BitSet loadedFlags = new BitSet(16);
    public BitSet getLoadedFlags() {
	return loadedFlags;
    }

        
    /**
     * Bit i is set when column i has been changed through its setter since the flags were last
     * cleared. It uses the same bit order as loadedFlags.
     */
    BitSet flags = new BitSet(16);
    public void setFlags(boolean value) {
		for(int i=0; i<16; i++) {
			if(value)
				flags.set(i);
			else
				flags.clear(i);
		}
	}
	
	/**
	 * Setting every bit stops the getters from calling loadRest. Clearing them makes the next
	 * getter on a stored record reload the row.
	 */
	public void setLoadedFlags(boolean value) {
		for(int i=0; i<16; i++) {
			if(value)
				loadedFlags.set(i);
			else
				loadedFlags.clear(i);
		}
	}
    	
	/**
	 * Reports true as soon as any of the sixteen changed bits is set, so one changed column marks
	 * the whole entity as changed.
	 */
	public boolean hasChanged() {
		for(int i=0; i<16; i++) {
			if(flags.get(i))
				return true;
		}
		return false;
	}
	
	
public YFS_Item_Attr_Group_TypeBase() {
		
	}

	public static YFS_Item_Attr_Group_Type newInstance() {
    return newInstance(null);
  }
  
  /**
   * Creates the concrete entity by loading YFS_Item_Attr_Group_TypeImpl by name, so callers get
   * that subclass rather than this base class. Any reflection failure is rethrown as a
   * YFCException. The result is flagged as a new record, so its getters skip loadRest and its
   * child lists start empty. ctx may be null, as in the no-argument overload.
   */
  public static YFS_Item_Attr_Group_Type newInstance(YFCDBContext ctx) {
    YFS_Item_Attr_Group_Type retVal = null;
    
    try {
      retVal = (YFS_Item_Attr_Group_Type)Class.forName("com.pelmevel.ycm.customdb.YFS_Item_Attr_Group_TypeImpl").newInstance();
    } catch(Exception ex) {
      
    	throw new YFCException(ex);
    }
    retVal.setNewRecord(true);
    retVal.setDBContext(ctx);
    return retVal;
  }
  
 
	 /**
	  * Static maps from each XML attribute name to its group. Every entry added here uses the
	  * NULL_XML_GROUP marker, which means the attribute sits on the entity element itself rather
	  * than in a named sub-element.
	  */
	 private static Map attributeGroupMap = new HashMap();
	 private static Map auditAttributeGroupMap = new HashMap();
	 /**
	  * Marker told apart from group-name strings by the instanceof checks below. As a plain Object
	  * it equals only itself.
	  */
	 private static Object NULL_XML_GROUP = new Object();
	 
	 public static Map getAttributeGroupMap() { 
		return attributeGroupMap;
	 }
	 
	 public static Map getExtendAttributeGroupMap() { 
		return null;
	 }
	 
	 /**
	  * Returns the live key set of the shared static map, not a copy.
	  */
	 public static Set getXMLAttributeNames() {
		return attributeGroupMap.keySet();
	 }
	 
	 /**
	  * This entity has no extended attributes, so the extended-name queries return null rather
	  * than an empty set.
	  */
	 public static Set getXMLExtendedAttributeNames() {
		return null;
		}
	
	public static Set getAuditXMLAttributeNames() {
		return auditAttributeGroupMap.keySet();
	}
	
	 /**
	  * Returns ItemAttributeGroupType for names mapped to the marker, the stored string for names
	  * mapped to a group, and null for names not in the map.
	  */
	 public String getXMLGroup(String xmlName) {
		if( NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName)) ) {
			return ITEM_ATTR_GROUP_TYPE_XMLNAME;
		}
		return (String)attributeGroupMap.get(xmlName);
	 }
	 
	 /**
	  * A null group returns all names, and Extn returns the extended set, which is null here. Any
	  * other group collects the names whose map value is exactly that string. With only marker
	  * values present, that search finds nothing, and an empty result is returned as null rather
	  * than as an empty set.
	  */
	 public static Set getXMLAttributeNames(String xmlGroupName) {
		if( xmlGroupName == null ) {
			return getXMLAttributeNames();
		}

			if(YFCCommon.equals("Extn", xmlGroupName)) {
				return getXMLExtendedAttributeNames();
			}
	
		Set oSet = new HashSet();
		for (Iterator i = attributeGroupMap.keySet().iterator(); i.hasNext();) {
			String key = (String)i.next();
			Object o = attributeGroupMap.get(key);
			if( (o instanceof String) && YFCCommon.equals(xmlGroupName, (String)o)) {
				oSet.add(key);
			}
		}
		return (oSet.size()==0)?null:oSet;
	 }
	 
	 /**
	  * Keeps names mapped to the marker and names mapped to any string other than NOT_SHOWN. With
	  * the entries from the static block, all sixteen names are returned.
	  */
	 public static Set getVisibleXMLAttributeNames() {
		Set oSet = new HashSet();
		for (Iterator i = attributeGroupMap.keySet().iterator(); i.hasNext();) {
			String key = (String)i.next();
			Object o = attributeGroupMap.get(key);
			if(o instanceof String) {
				if(!YFCCommon.equals("NOT_SHOWN", (String)o))
					oSet.add(key);
			} else {
				oSet.add(key);
			}
		}
		return (oSet.size()==0)?null:oSet;
	 }
	 
	 public static Set getVisibleXMLExtendedAttributeNames() {
		return null;
	 }

	static {
	 	 
		// Both maps list the same sixteen names. The audit map decides what getMyAudit reports, so
		// a column left out of it is missing from audit detail. Every name in it also needs an
		// entry in getAttributeType.
		attributeGroupMap.put("ItemAttributeGroupTypeKey", NULL_XML_GROUP);
		attributeGroupMap.put("ItemAttributeGroupType", NULL_XML_GROUP);
		attributeGroupMap.put("Description", NULL_XML_GROUP);
		attributeGroupMap.put("IsSingleGroup", NULL_XML_GROUP);
		attributeGroupMap.put("ClassificationPurposeCode", NULL_XML_GROUP);
		attributeGroupMap.put("IsValidForCategory", NULL_XML_GROUP);
		attributeGroupMap.put("IsValidForClassification", NULL_XML_GROUP);
		attributeGroupMap.put("IsForMaintenance", NULL_XML_GROUP);
		attributeGroupMap.put("IsForSelling", NULL_XML_GROUP);
		attributeGroupMap.put("Lockid", NULL_XML_GROUP);
		attributeGroupMap.put("Createts", NULL_XML_GROUP);
		attributeGroupMap.put("Modifyts", NULL_XML_GROUP);
		attributeGroupMap.put("Createuserid", NULL_XML_GROUP);
		attributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
		attributeGroupMap.put("Createprogid", NULL_XML_GROUP);
		attributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
	    
	auditAttributeGroupMap.put("ItemAttributeGroupTypeKey", NULL_XML_GROUP);
		auditAttributeGroupMap.put("ItemAttributeGroupType", NULL_XML_GROUP);
		auditAttributeGroupMap.put("Description", NULL_XML_GROUP);
		auditAttributeGroupMap.put("IsSingleGroup", NULL_XML_GROUP);
		auditAttributeGroupMap.put("ClassificationPurposeCode", NULL_XML_GROUP);
		auditAttributeGroupMap.put("IsValidForCategory", NULL_XML_GROUP);
		auditAttributeGroupMap.put("IsValidForClassification", NULL_XML_GROUP);
		auditAttributeGroupMap.put("IsForMaintenance", NULL_XML_GROUP);
		auditAttributeGroupMap.put("IsForSelling", NULL_XML_GROUP);
		auditAttributeGroupMap.put("Lockid", NULL_XML_GROUP);
		auditAttributeGroupMap.put("Createts", NULL_XML_GROUP);
		auditAttributeGroupMap.put("Modifyts", NULL_XML_GROUP);
		auditAttributeGroupMap.put("Createuserid", NULL_XML_GROUP);
		auditAttributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
		auditAttributeGroupMap.put("Createprogid", NULL_XML_GROUP);
		auditAttributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
	}

protected String item_Attr_Group_Type_Key = null;


public String getItem_Attr_Group_Type_Key(){
	// On a stored record, the first access to an unloaded column fetches the remaining columns. A
	// new record returns the field exactly as assigned.
	if (!(isNewRecord()) && (!loadedFlags.get(0))) {
            loadRest();
    }
return item_Attr_Group_Type_Key;
}


public void setItem_Attr_Group_Type_Key(String aValue){
	// Loading before comparing means the change check runs against the stored value. Setting a
	// column to what the database already holds therefore leaves the flags untouched and fires no
	// event. Only a real change sets the changed and loaded bits and notifies listeners with the
	// old and new values.
	if (!(isNewRecord()) && (!loadedFlags.get(0))) {
            loadRest();
    }
	if (!equals(item_Attr_Group_Type_Key, aValue)) {
		String oldValue = item_Attr_Group_Type_Key;
		
		item_Attr_Group_Type_Key=aValue;
                flags.set(0);
                loadedFlags.set(0);
		
	propertySupport.firePropertyChange("ItemAttributeGroupTypeKey",oldValue,item_Attr_Group_Type_Key);
	
		
	}

}



/**
 * Same lazy load as the key getter. The key is a single string column, which is why the
 * compound-key methods below return null.
 */
public String getPrimaryKey() {
	if (!(isNewRecord()) && (!loadedFlags.get(0))) {
            loadRest();
    }
return item_Attr_Group_Type_Key;
}

public Object[] getCompoundPrimaryKey() {

	return null;
}
public String[] getCompoundPrimaryKeyType() {

	return null;
}


protected String item_Attr_Group_Type = null;


public String getItem_Attr_Group_Type(){
	if (!(isNewRecord()) && (!loadedFlags.get(1))) {
            loadRest();
    }
return item_Attr_Group_Type;
}


public void setItem_Attr_Group_Type(String aValue){
	if (!(isNewRecord()) && (!loadedFlags.get(1))) {
            loadRest();
    }
	if (!equals(item_Attr_Group_Type, aValue)) {
		String oldValue = item_Attr_Group_Type;
		
		item_Attr_Group_Type=aValue;
                flags.set(1);
                loadedFlags.set(1);
		
	propertySupport.firePropertyChange("ItemAttributeGroupType",oldValue,item_Attr_Group_Type);
	
		
	}

}


/**
 * Per-instance cache from locale code to the locale row found for it. A locale with no row is
 * cached too, so each locale is queried at most once per instance.
 */
private Map localizedFieldsMap = new HashMap(); 
/**
 * Returns the description for the context's display locale when one is set and a locale row with a
 * non-null description exists; otherwise it falls back to the stored column. Example: with locale
 * fr and no cached entry, the first call queries by ITEM_ATTR_GROUP_TYPE_KEY and the primary key.
 * If no row is found, it caches the empty result and returns the column value, and later calls
 * skip the query.
 */
public String getDescription(){
    String localizedString = null;
    if(!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {
        if(localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale())) {
            YFS_Item_Attr_Grp_Type_Locale oEntity = (YFS_Item_Attr_Grp_Type_Locale)localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());
            if(!YFCCommon.isVoid(oEntity) ) {
                localizedString = oEntity.getDescription();
            }
        } else {
            // The lookup uses getPrimaryKey, so on a stored record it can first trigger loadRest
            // for the key column.
            YFS_Item_Attr_Grp_Type_Locale oEntity = (YFS_Item_Attr_Grp_Type_Locale)YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), getLocaleDBHomeInstance(), "ITEM_ATTR_GROUP_TYPE_KEY", getPrimaryKey(), getDBContext().getDisplayLocalizedFieldInLocale());
            if(!YFCCommon.isVoid(oEntity) ) {
                localizedString = oEntity.getDescription();
            }
            localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(),oEntity);
        }
    }
    if (localizedString != null){
        return localizedString;
    }
    return getNonLocalizedDescription();
}
protected String description = null;


/**
 * Skips the locale lookup. setDescription writes this same column, so localized text changes only
 * through the locale rows.
 */
public String getNonLocalizedDescription(){
	if (!(isNewRecord()) && (!loadedFlags.get(2))) {
            loadRest();
    }
return description;
}


public void setDescription(String aValue){
	if (!(isNewRecord()) && (!loadedFlags.get(2))) {
            loadRest();
    }
	if (!equals(description, aValue)) {
		String oldValue = description;
		
		description=aValue;
                flags.set(2);
                loadedFlags.set(2);
		
	propertySupport.firePropertyChange("Description",oldValue,description);
	
		
	}

}


protected String is_Single_Group = null;


public String getIs_Single_Group(){
	if (!(isNewRecord()) && (!loadedFlags.get(3))) {
            loadRest();
    }
return is_Single_Group;
}


public void setIs_Single_Group(String aValue){
	if (!(isNewRecord()) && (!loadedFlags.get(3))) {
            loadRest();
    }
	if (!equals(is_Single_Group, aValue)) {
		String oldValue = is_Single_Group;
		
		is_Single_Group=aValue;
                flags.set(3);
                loadedFlags.set(3);
		
	propertySupport.firePropertyChange("IsSingleGroup",oldValue,is_Single_Group);
	
		
	}

}


protected String classification_Purpose_Code = null;


public String getClassification_Purpose_Code(){
	if (!(isNewRecord()) && (!loadedFlags.get(4))) {
            loadRest();
    }
return classification_Purpose_Code;
}


public void setClassification_Purpose_Code(String aValue){
	if (!(isNewRecord()) && (!loadedFlags.get(4))) {
            loadRest();
    }
	if (!equals(classification_Purpose_Code, aValue)) {
		String oldValue = classification_Purpose_Code;
		
		classification_Purpose_Code=aValue;
                flags.set(4);
                loadedFlags.set(4);
		
	propertySupport.firePropertyChange("ClassificationPurposeCode",oldValue,classification_Purpose_Code);
	
		
	}

}


protected String is_Valid_For_Category = null;


public String getIs_Valid_For_Category(){
	if (!(isNewRecord()) && (!loadedFlags.get(5))) {
            loadRest();
    }
return is_Valid_For_Category;
}


public void setIs_Valid_For_Category(String aValue){
	if (!(isNewRecord()) && (!loadedFlags.get(5))) {
            loadRest();
    }
	if (!equals(is_Valid_For_Category, aValue)) {
		String oldValue = is_Valid_For_Category;
		
		is_Valid_For_Category=aValue;
                flags.set(5);
                loadedFlags.set(5);
		
	propertySupport.firePropertyChange("IsValidForCategory",oldValue,is_Valid_For_Category);
	
		
	}

}


protected String is_Valid_For_Classification = null;


public String getIs_Valid_For_Classification(){
	if (!(isNewRecord()) && (!loadedFlags.get(6))) {
            loadRest();
    }
return is_Valid_For_Classification;
}


public void setIs_Valid_For_Classification(String aValue){
	if (!(isNewRecord()) && (!loadedFlags.get(6))) {
            loadRest();
    }
	if (!equals(is_Valid_For_Classification, aValue)) {
		String oldValue = is_Valid_For_Classification;
		
		is_Valid_For_Classification=aValue;
                flags.set(6);
                loadedFlags.set(6);
		
	propertySupport.firePropertyChange("IsValidForClassification",oldValue,is_Valid_For_Classification);
	
		
	}

}


protected String is_For_Maintenance = null;


public String getIs_For_Maintenance(){
	if (!(isNewRecord()) && (!loadedFlags.get(7))) {
            loadRest();
    }
return is_For_Maintenance;
}


public void setIs_For_Maintenance(String aValue){
	if (!(isNewRecord()) && (!loadedFlags.get(7))) {
            loadRest();
    }
	if (!equals(is_For_Maintenance, aValue)) {
		String oldValue = is_For_Maintenance;
		
		is_For_Maintenance=aValue;
                flags.set(7);
                loadedFlags.set(7);
		
	propertySupport.firePropertyChange("IsForMaintenance",oldValue,is_For_Maintenance);
	
		
	}

}


protected String is_For_Selling = null;


public String getIs_For_Selling(){
	if (!(isNewRecord()) && (!loadedFlags.get(8))) {
            loadRest();
    }
return is_For_Selling;
}


public void setIs_For_Selling(String aValue){
	if (!(isNewRecord()) && (!loadedFlags.get(8))) {
            loadRest();
    }
	if (!equals(is_For_Selling, aValue)) {
		String oldValue = is_For_Selling;
		
		is_For_Selling=aValue;
                flags.set(8);
                loadedFlags.set(8);
		
	propertySupport.firePropertyChange("IsForSelling",oldValue,is_For_Selling);
	
		
	}

}


protected long lockid=0;


public long getLockid(){
	if (!(isNewRecord()) && (!loadedFlags.get(9))) {
            loadRest();
    }
return lockid;
}


public void setLockid(long aValue){
	if (!(isNewRecord()) && (!loadedFlags.get(9))) {
            loadRest();
    }
	if (!equals(lockid, aValue)) {
		long oldValue = lockid;
		
		lockid=aValue;
                flags.set(9);
                loadedFlags.set(9);
		
	propertySupport.firePropertyChange("Lockid",oldValue,lockid);
	
		
	}

}

/**
 * Notifies listeners of a coming Lockid value without storing it or touching the flags. The
 * current lockid is reported as the old value.
 */
void fireLockIdChange(long newValue) {

        propertySupport.firePropertyChange("Lockid",lockid, newValue);
}


protected YTimestamp createts = null;


public YTimestamp getCreatets(){
	if (!(isNewRecord()) && (!loadedFlags.get(10))) {
            loadRest();
    }
return createts;
}


public void setCreatets(YTimestamp aValue){
	if (!(isNewRecord()) && (!loadedFlags.get(10))) {
            loadRest();
    }
	if (!equals(createts, aValue)) {
		YTimestamp oldValue = createts;
		
		createts=aValue;
                flags.set(10);
                loadedFlags.set(10);
		
	propertySupport.firePropertyChange("Createts",oldValue,createts);
	
		
	}

}

/**
 * Converts a YFCDate to a YTimestamp through its millisecond time. A null date is passed on as a
 * null timestamp, so the same change check applies.
 */
public void setCreatets(YFCDate aValue) {
	if(aValue == null)
		setCreatets((YTimestamp)aValue);
	else
		setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
}


protected YTimestamp modifyts = null;


public YTimestamp getModifyts(){
	if (!(isNewRecord()) && (!loadedFlags.get(11))) {
            loadRest();
    }
return modifyts;
}


public void setModifyts(YTimestamp aValue){
	if (!(isNewRecord()) && (!loadedFlags.get(11))) {
            loadRest();
    }
	if (!equals(modifyts, aValue)) {
		YTimestamp oldValue = modifyts;
		
		modifyts=aValue;
                flags.set(11);
                loadedFlags.set(11);
		
	propertySupport.firePropertyChange("Modifyts",oldValue,modifyts);
	
		
	}

}

public void setModifyts(YFCDate aValue) {
	if(aValue == null)
		setModifyts((YTimestamp)aValue);
	else
		setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
}


protected String createuserid = null;


public String getCreateuserid(){
	if (!(isNewRecord()) && (!loadedFlags.get(12))) {
            loadRest();
    }
return createuserid;
}


public void setCreateuserid(String aValue){
	if (!(isNewRecord()) && (!loadedFlags.get(12))) {
            loadRest();
    }
	if (!equals(createuserid, aValue)) {
		String oldValue = createuserid;
		
		createuserid=aValue;
                flags.set(12);
                loadedFlags.set(12);
		
	propertySupport.firePropertyChange("Createuserid",oldValue,createuserid);
	
		
	}

}


protected String modifyuserid = null;


public String getModifyuserid(){
	if (!(isNewRecord()) && (!loadedFlags.get(13))) {
            loadRest();
    }
return modifyuserid;
}


public void setModifyuserid(String aValue){
	if (!(isNewRecord()) && (!loadedFlags.get(13))) {
            loadRest();
    }
	if (!equals(modifyuserid, aValue)) {
		String oldValue = modifyuserid;
		
		modifyuserid=aValue;
                flags.set(13);
                loadedFlags.set(13);
		
	propertySupport.firePropertyChange("Modifyuserid",oldValue,modifyuserid);
	
		
	}

}


protected String createprogid = null;


public String getCreateprogid(){
	if (!(isNewRecord()) && (!loadedFlags.get(14))) {
            loadRest();
    }
return createprogid;
}


public void setCreateprogid(String aValue){
	if (!(isNewRecord()) && (!loadedFlags.get(14))) {
            loadRest();
    }
	if (!equals(createprogid, aValue)) {
		String oldValue = createprogid;
		
		createprogid=aValue;
                flags.set(14);
                loadedFlags.set(14);
		
	propertySupport.firePropertyChange("Createprogid",oldValue,createprogid);
	
		
	}

}


protected String modifyprogid = null;


public String getModifyprogid(){
	if (!(isNewRecord()) && (!loadedFlags.get(15))) {
            loadRest();
    }
return modifyprogid;
}


public void setModifyprogid(String aValue){
	if (!(isNewRecord()) && (!loadedFlags.get(15))) {
            loadRest();
    }
	if (!equals(modifyprogid, aValue)) {
		String oldValue = modifyprogid;
		
		modifyprogid=aValue;
                flags.set(15);
                loadedFlags.set(15);
		
	propertySupport.firePropertyChange("Modifyprogid",oldValue,modifyprogid);
	
		
	}

}




    /**
     * The loaded flag, not a null check, decides whether getItem_AttrList queries. Calling
     * setItem_AttrListLoaded(false) therefore forces a fresh query on the next access.
     */
    protected boolean Item_AttrListLoaded = false;

    public boolean isItem_AttrListLoaded() {
    	return Item_AttrListLoaded;
    }

    public void setItem_AttrListLoaded(boolean aBool) {
        Item_AttrListLoaded = aBool;
    }
  protected List Item_AttrList = null;
  
  /**
   * Children removed while reading XML. readItemAttributeListXML replaces this list, possibly with
   * null, and the getter replaces null with an empty list.
   */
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
    /**
     * Goes through the getter, so the stored children are loaded first and the new child is
     * appended to them rather than to a list that a later load would replace.
     */
    public void addItem_Attr(YFS_Item_Attr anObj) {
        getItem_AttrList().add(anObj);
    }

  public List getItem_AttrList() {
      if (!Item_AttrListLoaded)
      {
      	loadItem_AttrList();
      }
    return Item_AttrList;
  }

  /**
   * Marks the list as loaded, so a list set here is returned as given and no query replaces it.
   */
  public void setItem_AttrList(List aList) {
    Item_AttrList = aList;
    Item_AttrListLoaded = true;
  }

 
  /**
   * For a stored record, selects every YFS_ITEM_ATTR row whose ITEM_ATTR_GROUP_TYPE equals this
   * entity's ItemAttributeGroupType value (not its key), with no row limit. Each child is then
   * pointed back at this entity. A new record gets an empty list without a query, and a null query
   * result is also replaced by an empty list, so callers can iterate in every case.
   */
  protected void loadItem_AttrList() {
	  if (!isNewRecord()) {
	    String whereClause = getItem_AttrListWhereClause();
	    
	    // The one-element array supplies the value bound to the single ? in the where clause.
	    Object[] arr = {new YFCAttrType(ITEM_ATTR_GROUP_TYPE, YFCEntityDBHome.fixDBStringForPS(getItem_Attr_Group_Type()), "String")};
	
	    Item_AttrList=YFS_Item_AttrDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
	    for (Iterator i = Item_AttrList.iterator(); i.hasNext();) {
	      YFS_Item_Attr o =  (YFS_Item_Attr)i.next();
	      o.setItemAttrGroupType((YFS_Item_Attr_Group_Type)this);
	
	    }
	  }
	  if (Item_AttrList==null)
	  {
	  	Item_AttrList = new ArrayList();
	  }
	    Item_AttrListLoaded = true;
	}
	
 
  	/**
  	 * Being protected, this can be overridden. An override must still contain exactly one
  	 * placeholder, because loadItem_AttrList binds a one-element array.
  	 */
  	protected String getItem_AttrListWhereClause() {

    
	StringBuffer sbuf = new StringBuffer();
	
	sbuf.append(" WHERE ");
	 
	  
	sbuf.append("YFS_ITEM_ATTR.ITEM_ATTR_GROUP_TYPE=  ? ");
	
	
    return sbuf.toString();
  }

    
  
    protected boolean Item_Attr_GroupListLoaded = false;

    public boolean isItem_Attr_GroupListLoaded() {
    	return Item_Attr_GroupListLoaded;
    }

    public void setItem_Attr_GroupListLoaded(boolean aBool) {
        Item_Attr_GroupListLoaded = aBool;
    }
  protected List Item_Attr_GroupList = null;
  
  protected List deletedItem_Attr_GroupList = null;
  public void setDeletedItem_Attr_GroupList(List aList) {
        deletedItem_Attr_GroupList = aList;
    }

  public List getDeletedItem_Attr_GroupList() {
     if (deletedItem_Attr_GroupList == null) {
       deletedItem_Attr_GroupList = new ArrayList();
     }
     return deletedItem_Attr_GroupList;
   }
    public void addItem_Attr_Group(YFS_Item_Attr_Group anObj) {
        getItem_Attr_GroupList().add(anObj);
    }

  public List getItem_Attr_GroupList() {
      if (!Item_Attr_GroupListLoaded)
      {
      	loadItem_Attr_GroupList();
      }
    return Item_Attr_GroupList;
  }

  public void setItem_Attr_GroupList(List aList) {
    Item_Attr_GroupList = aList;
    Item_Attr_GroupListLoaded = true;
  }

 
  /**
   * Same pattern as loadItem_AttrList, against YFS_ITEM_ATTR_GROUP. Rows are again matched on the
   * ItemAttributeGroupType value rather than the key.
   */
  protected void loadItem_Attr_GroupList() {
	  if (!isNewRecord()) {
	    String whereClause = getItem_Attr_GroupListWhereClause();
	    
	    Object[] arr = {new YFCAttrType(ITEM_ATTR_GROUP_TYPE, YFCEntityDBHome.fixDBStringForPS(getItem_Attr_Group_Type()), "String")};
	
	    Item_Attr_GroupList=YFS_Item_Attr_GroupDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
	    for (Iterator i = Item_Attr_GroupList.iterator(); i.hasNext();) {
	      YFS_Item_Attr_Group o =  (YFS_Item_Attr_Group)i.next();
	      o.setItemAttrGroupType((YFS_Item_Attr_Group_Type)this);
	
	    }
	  }
	  if (Item_Attr_GroupList==null)
	  {
	  	Item_Attr_GroupList = new ArrayList();
	  }
	    Item_Attr_GroupListLoaded = true;
	}
	
 
  	protected String getItem_Attr_GroupListWhereClause() {

    
	StringBuffer sbuf = new StringBuffer();
	
	sbuf.append(" WHERE ");
	 
	  
	sbuf.append("YFS_ITEM_ATTR_GROUP.ITEM_ATTR_GROUP_TYPE=  ? ");
	
	
    return sbuf.toString();
  }

    
  
    protected boolean Item_Attr_Grp_Type_LocaleListLoaded = false;

    public boolean isItem_Attr_Grp_Type_LocaleListLoaded() {
    	return Item_Attr_Grp_Type_LocaleListLoaded;
    }

    public void setItem_Attr_Grp_Type_LocaleListLoaded(boolean aBool) {
        Item_Attr_Grp_Type_LocaleListLoaded = aBool;
    }
  protected List Item_Attr_Grp_Type_LocaleList = null;
  
  protected List deletedItem_Attr_Grp_Type_LocaleList = null;
  public void setDeletedItem_Attr_Grp_Type_LocaleList(List aList) {
        deletedItem_Attr_Grp_Type_LocaleList = aList;
    }

  public List getDeletedItem_Attr_Grp_Type_LocaleList() {
     if (deletedItem_Attr_Grp_Type_LocaleList == null) {
       deletedItem_Attr_Grp_Type_LocaleList = new ArrayList();
     }
     return deletedItem_Attr_Grp_Type_LocaleList;
   }
    public void addItem_Attr_Grp_Type_Locale(YFS_Item_Attr_Grp_Type_Locale anObj) {
        getItem_Attr_Grp_Type_LocaleList().add(anObj);
    }

  public List getItem_Attr_Grp_Type_LocaleList() {
      if (!Item_Attr_Grp_Type_LocaleListLoaded)
      {
      	loadItem_Attr_Grp_Type_LocaleList();
      }
    return Item_Attr_Grp_Type_LocaleList;
  }

  public void setItem_Attr_Grp_Type_LocaleList(List aList) {
    Item_Attr_Grp_Type_LocaleList = aList;
    Item_Attr_Grp_Type_LocaleListLoaded = true;
  }

 
  /**
   * Locale rows are the only child set matched on the key. The bound value comes from
   * getItem_Attr_Group_Type_Key, and each row is linked back through setItem_Attr_Group_Type.
   */
  protected void loadItem_Attr_Grp_Type_LocaleList() {
	  if (!isNewRecord()) {
	    String whereClause = getItem_Attr_Grp_Type_LocaleListWhereClause();
	    
	    Object[] arr = {new YFCAttrType("ItemAttrGroupTypeKey", YFCEntityDBHome.fixDBStringForPS(getItem_Attr_Group_Type_Key()), "String")};
	
	    Item_Attr_Grp_Type_LocaleList=YFS_Item_Attr_Grp_Type_LocaleDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
	    for (Iterator i = Item_Attr_Grp_Type_LocaleList.iterator(); i.hasNext();) {
	      YFS_Item_Attr_Grp_Type_Locale o =  (YFS_Item_Attr_Grp_Type_Locale)i.next();
	      o.setItem_Attr_Group_Type((YFS_Item_Attr_Group_Type)this);
	
	    }
	  }
	  if (Item_Attr_Grp_Type_LocaleList==null)
	  {
	  	Item_Attr_Grp_Type_LocaleList = new ArrayList();
	  }
	    Item_Attr_Grp_Type_LocaleListLoaded = true;
	}
	
 
  	protected String getItem_Attr_Grp_Type_LocaleListWhereClause() {

    
	StringBuffer sbuf = new StringBuffer();
	
	sbuf.append(" WHERE ");
	 
	  
	sbuf.append("YFS_ITEM_ATTR_GRP_TYPE_LOCALE.ITEM_ATTR_GROUP_TYPE_KEY=  ? ");
	
	
    return sbuf.toString();
  }

    

  /**
   * No parent entity takes part in data security, and the row acts as its own locking entity.
   */
  public YFCEntity getParentDataSecurityEntity(String relationshipName) {
      return null;
  } 
  
  public YFCEntity getLockingEntity() {
      return this;
  }

    /**
     * Copies the ExtnDataElement child and its subtree into a fresh document, so the stored
     * element does not depend on the caller's document. If the child is missing, any earlier copy
     * stays in place.
     */
    private void readExtnDataElement( YFCElement element ) {

	if(element == null)
		return;
		
	YFCElement extnElement = element.getChildElement("ExtnDataElement");

	if(extnElement != null) {
		YFCDocument aDoc = YFCDocument.createDocument();
		YFCElement aElm	= aDoc.importNode(extnElement,true);
		aExtnDataElement = aElm;
	}
    }

    private YFCElement getExtnDataElement() {
    	return aExtnDataElement;
    }

    private YFCElement aExtnDataElement = null;

    /**
     * Applies only the attributes present on the element, so absent ones keep their current
     * values. Each value goes through its setter to get change tracking. A present attribute whose
     * string value is null is stored as a single space. Operation becomes the DB action, which the
     * child-list readers below check on each child for Delete. The before and after extension
     * points run around the whole assignment.
     */
    public void setAttributes(YFCElement element){

			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);
	if(element.hasAttribute("ItemAttributeGroupTypeKey")){

	String Item_Attr_Group_Type_KeyValue = element.getAttribute("ItemAttributeGroupTypeKey");

			// Example: if getAttribute returns null for a present ItemAttributeGroupTypeKey, the
			// key is set to " " rather than to null.
			Item_Attr_Group_Type_KeyValue = (Item_Attr_Group_Type_KeyValue == null) ? " " :Item_Attr_Group_Type_KeyValue;
		setItem_Attr_Group_Type_Key(Item_Attr_Group_Type_KeyValue);
	}

	if(element.hasAttribute("ItemAttributeGroupType")){

	String Item_Attr_Group_TypeValue = element.getAttribute("ItemAttributeGroupType");

			Item_Attr_Group_TypeValue = (Item_Attr_Group_TypeValue == null) ? " " :Item_Attr_Group_TypeValue;
		setItem_Attr_Group_Type(Item_Attr_Group_TypeValue);
	}

	if(element.hasAttribute("Description")){

	String DescriptionValue = element.getAttribute("Description");

			DescriptionValue = (DescriptionValue == null) ? " " :DescriptionValue;
		setDescription(DescriptionValue);
	}

	if(element.hasAttribute("IsSingleGroup")){

	String Is_Single_GroupValue = element.getAttribute("IsSingleGroup");

			Is_Single_GroupValue = (Is_Single_GroupValue == null) ? " " :Is_Single_GroupValue;
		setIs_Single_Group(Is_Single_GroupValue);
	}

	if(element.hasAttribute("ClassificationPurposeCode")){

	String Classification_Purpose_CodeValue = element.getAttribute("ClassificationPurposeCode");

			Classification_Purpose_CodeValue = (Classification_Purpose_CodeValue == null) ? " " :Classification_Purpose_CodeValue;
		setClassification_Purpose_Code(Classification_Purpose_CodeValue);
	}

	if(element.hasAttribute("IsValidForCategory")){

	String Is_Valid_For_CategoryValue = element.getAttribute("IsValidForCategory");

			Is_Valid_For_CategoryValue = (Is_Valid_For_CategoryValue == null) ? " " :Is_Valid_For_CategoryValue;
		setIs_Valid_For_Category(Is_Valid_For_CategoryValue);
	}

	if(element.hasAttribute("IsValidForClassification")){

	String Is_Valid_For_ClassificationValue = element.getAttribute("IsValidForClassification");

			Is_Valid_For_ClassificationValue = (Is_Valid_For_ClassificationValue == null) ? " " :Is_Valid_For_ClassificationValue;
		setIs_Valid_For_Classification(Is_Valid_For_ClassificationValue);
	}

	if(element.hasAttribute("IsForMaintenance")){

	String Is_For_MaintenanceValue = element.getAttribute("IsForMaintenance");

			Is_For_MaintenanceValue = (Is_For_MaintenanceValue == null) ? " " :Is_For_MaintenanceValue;
		setIs_For_Maintenance(Is_For_MaintenanceValue);
	}

	if(element.hasAttribute("IsForSelling")){

	String Is_For_SellingValue = element.getAttribute("IsForSelling");

			Is_For_SellingValue = (Is_For_SellingValue == null) ? " " :Is_For_SellingValue;
		setIs_For_Selling(Is_For_SellingValue);
	}

	if(element.hasAttribute("Lockid")){

	// Read as a long. Any non-numeric value is handled by getLongAttribute.
	long LockidValue = element.getLongAttribute("Lockid");

		setLockid(LockidValue);
	}

	if(element.hasAttribute("Createts")){

	YTimestamp CreatetsValue = element.getYTimestampAttribute("Createts");

		setCreatets(CreatetsValue);
	}

	if(element.hasAttribute("Modifyts")){

	YTimestamp ModifytsValue = element.getYTimestampAttribute("Modifyts");

		setModifyts(ModifytsValue);
	}

	if(element.hasAttribute("Createuserid")){

	String CreateuseridValue = element.getAttribute("Createuserid");

			CreateuseridValue = (CreateuseridValue == null) ? " " :CreateuseridValue;
		setCreateuserid(CreateuseridValue);
	}

	if(element.hasAttribute("Modifyuserid")){

	String ModifyuseridValue = element.getAttribute("Modifyuserid");

			ModifyuseridValue = (ModifyuseridValue == null) ? " " :ModifyuseridValue;
		setModifyuserid(ModifyuseridValue);
	}

	if(element.hasAttribute("Createprogid")){

	String CreateprogidValue = element.getAttribute("Createprogid");

			CreateprogidValue = (CreateprogidValue == null) ? " " :CreateprogidValue;
		setCreateprogid(CreateprogidValue);
	}

	if(element.hasAttribute("Modifyprogid")){

	String ModifyprogidValue = element.getAttribute("Modifyprogid");

			ModifyprogidValue = (ModifyprogidValue == null) ? " " :ModifyprogidValue;
		setModifyprogid(ModifyprogidValue);
	}


			// Set after the columns, so the requested operation is recorded on this entity
			// alongside its new values.
			if( element.hasAttribute("Operation") ) {
				setDBAction(element.getAttribute("Operation"));
			}

	      if ( element.hasAttribute("ValidateDeleteCascade") ) {

		   setValidateDeleteCascade( element.getBooleanAttribute("ValidateDeleteCascade") );

          }
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
	}
	public void setExtendedAttributes(YFCElement element){
	
      }
	/**
	 * Copies the source's context when it has one, then each column through the source's getters
	 * and this object's setters. A stored source may therefore load its row, and each differing
	 * value marks a change here. Description is read through getDescription, so with a display
	 * locale set, the localized text is what lands in this object's base column. Timestamps are
	 * cloned so the two objects do not share one instance. Child lists are not copied.
	 */
	public void copyFrom(YFS_Item_Attr_Group_TypeBase other) {
	
	YFCDBContext ctx = other.getDBContext();
	if (ctx != null)
	{
		setDBContext(ctx);
	}
	
		String Item_Attr_Group_Type_KeyValue = other.getItem_Attr_Group_Type_Key();
		setItem_Attr_Group_Type_Key(Item_Attr_Group_Type_KeyValue );
	
		String Item_Attr_Group_TypeValue = other.getItem_Attr_Group_Type();
		setItem_Attr_Group_Type(Item_Attr_Group_TypeValue );
	
		String DescriptionValue = other.getDescription();
		setDescription(DescriptionValue );
	
		String Is_Single_GroupValue = other.getIs_Single_Group();
		setIs_Single_Group(Is_Single_GroupValue );
	
		String Classification_Purpose_CodeValue = other.getClassification_Purpose_Code();
		setClassification_Purpose_Code(Classification_Purpose_CodeValue );
	
		String Is_Valid_For_CategoryValue = other.getIs_Valid_For_Category();
		setIs_Valid_For_Category(Is_Valid_For_CategoryValue );
	
		String Is_Valid_For_ClassificationValue = other.getIs_Valid_For_Classification();
		setIs_Valid_For_Classification(Is_Valid_For_ClassificationValue );
	
		String Is_For_MaintenanceValue = other.getIs_For_Maintenance();
		setIs_For_Maintenance(Is_For_MaintenanceValue );
	
		String Is_For_SellingValue = other.getIs_For_Selling();
		setIs_For_Selling(Is_For_SellingValue );
	
		long LockidValue = other.getLockid();
		setLockid(LockidValue );
	
		YTimestamp CreatetsValue = other.getCreatets();
		setCreatets((YTimestamp)(CreatetsValue == null ? null : CreatetsValue.clone()));
	
		YTimestamp ModifytsValue = other.getModifyts();
		setModifyts((YTimestamp)(ModifytsValue == null ? null : ModifytsValue.clone()));
	
		String CreateuseridValue = other.getCreateuserid();
		setCreateuserid(CreateuseridValue );
	
		String ModifyuseridValue = other.getModifyuserid();
		setModifyuserid(ModifyuseridValue );
	
		String CreateprogidValue = other.getCreateprogid();
		setCreateprogid(CreateprogidValue );
	
		String ModifyprogidValue = other.getModifyprogid();
		setModifyprogid(ModifyprogidValue );
	}
	
	/**
	 * Sets all unique key attributes in this object.
	 */
	public void setUniqueAttributes(YFCElement element){
	// Reads only the two identifying columns. That is all equals(YFCElement) needs to match a
	// child element against a loaded entity.
	if(element.hasAttribute("ItemAttributeGroupTypeKey")){

	String Item_Attr_Group_Type_KeyValue = element.getAttribute("ItemAttributeGroupTypeKey");

			Item_Attr_Group_Type_KeyValue = (Item_Attr_Group_Type_KeyValue == null) ? " " :Item_Attr_Group_Type_KeyValue;
		setItem_Attr_Group_Type_Key(Item_Attr_Group_Type_KeyValue);
	}

	if(element.hasAttribute("ItemAttributeGroupType")){

	String Item_Attr_Group_TypeValue = element.getAttribute("ItemAttributeGroupType");

			Item_Attr_Group_TypeValue = (Item_Attr_Group_TypeValue == null) ? " " :Item_Attr_Group_TypeValue;
		setItem_Attr_Group_Type(Item_Attr_Group_TypeValue);
	}

	}

	/**
	 * Compares by key when both keys are set, otherwise by ItemAttributeGroupType when both types
	 * are set, otherwise reports unequal. Example: keys K1 and K2 with the same type are unequal,
	 * because the key test is chosen first. Two objects with null keys and type ABC are equal. Two
	 * objects whose keys and types are all null are unequal.
	 */
	public boolean equals(Object o) {
   	 	if(o == null || !(o instanceof YFS_Item_Attr_Group_TypeBase)) {
         	return false;
    	}

   	 	YFS_Item_Attr_Group_TypeBase other = (YFS_Item_Attr_Group_TypeBase)o;

	if(( getItem_Attr_Group_Type_Key() != null) && ( other.getItem_Attr_Group_Type_Key() != null)) {
		return equals( getItem_Attr_Group_Type_Key(), other.getItem_Attr_Group_Type_Key());
	}
	else if(( getItem_Attr_Group_Type() != null) && ( other.getItem_Attr_Group_Type() != null)) {
		return equals( getItem_Attr_Group_Type(), other.getItem_Attr_Group_Type());
	}
		return false;
	}

/**
 * Builds a temporary new instance from the element's key and type only, then compares it with
 * equals(Object). The child-list readers use this to find which loaded child an XML element refers
 * to.
 */
public boolean equals(YFCElement element) {
   	 	YFS_Item_Attr_Group_Type other = YFS_Item_Attr_Group_Type.newInstance(getDBContext());
		other.setUniqueAttributes(element);
        return equals(other);
   }

	/**
	 * Hashes the key when it is present and otherwise falls back to the inherited hash.
	 */
	public int hashCode() {
		if( getItem_Attr_Group_Type_Key() != null )
			return getItem_Attr_Group_Type_Key().hashCode();
		return super.hashCode();
	}
	
	
	public YFCElement getXML(YFCDocument doc, YFCElement template){
	
	return getXML(doc, template, ITEM_ATTR_GROUP_TYPE_XMLNAME);
	}
	
	/**
	 * The extension content object is built only when a before extension is registered, and is
	 * reused for the after call. The after extension can replace the returned element through
	 * epdata.retVal. With no template, the columns and all three child lists are written, which
	 * loads each list. With a template, only the lists whose tags appear among its children are
	 * written, so a list that is not requested is not queried.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName){
	YFCEPGetXMLContent epdata = null;
		if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_GET_XML, epdata);
		}
     YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal, template);
	if( template == null ) {

		getItemAttributeListXML(retVal, null);

		getItemAttributeGroupListXML(retVal, null);

		getItemAttrGrpTypeLocaleListXML(retVal, null);

	} else {

        for(Iterator i = template.getChildren(); i.hasNext();) {
            YFCElement tmpNode = (YFCElement) i.next();
            String tagName = tmpNode.getTagName();

			if("ItemAttributeList".equals(tagName) ) {
				getItemAttributeListXML(retVal, tmpNode);
			}

			else if("ItemAttributeGroupList".equals(tagName) ) {
				getItemAttributeGroupListXML(retVal, tmpNode);
			}

			else if("ItemAttrGrpTypeLocaleList".equals(tagName) ) {
				getItemAttrGrpTypeLocaleListXML(retVal, tmpNode);
			}

		}
	}
	// The stored extension element is imported only when there is no template or the template asks
	// for ExtnDataElement.
	if(getExtnDataElement() != null) {
		if( template == null || (template.getChildElement("ExtnDataElement") != null)) {
			retVal.importNode(getExtnDataElement());
		}
	}
	if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML)) {
		if(epdata == null) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
		}
		epdata.retVal = retVal;
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_GET_XML, epdata);
		retVal = epdata.retVal;
	}
		return retVal;
	}
	
	/**
	 * Writes every column from this instance, so getters overridden in the concrete subclass shape
	 * the output.
	 */
	public YFCElement basicGetXML(YFCDocument doc) {
		
		YFCElement retVal = doc.createElement(ITEM_ATTR_GROUP_TYPE_XMLNAME);
		writeXML(retVal, null, null, this);
		
		return retVal;
	}
	
	/**
	 * Writes from getBaseCopy, a plain base-class instance, so the output comes from the base
	 * getters rather than any subclass overrides.
	 */
	public final YFCElement basicDBGetXML(YFCDocument doc) {
		
		YFCElement retVal = doc.createElement(ITEM_ATTR_GROUP_TYPE_XMLNAME);
		writeXML(retVal, null, null, this.getBaseCopy());
		
		return retVal;
	}
	
	
	/**
	 * Writes the column attributes that the template selects. Child lists are written separately
	 * by getXML.
	 */
	protected void getMyXML(YFCElement retVal, YFCElement template){
	
		writeXML(retVal, null, template, this);



	if (template != null)
	{
	        for(Iterator i = template.getChildren(); i.hasNext();) {
	            YFCElement tmpNode = (YFCElement) i.next();
	            tmpNode.getTagName();
		}
	}

	}
	
		
	/**
	 * Appends an ItemAttributeList element even when the list is empty. It passes the template's
	 * ItemAttribute child, or null for all attributes, to each child's getXML.
	 * TotalNumberOfRecords is written when there is no template or the template carries that
	 * attribute. Reading the collection here triggers the lazy load.
	 */
	protected void getItemAttributeListXML(YFCElement retVal, YFCElement template) {


	    YFCElement listChild =  retVal.getOwnerDocument().createElement("ItemAttributeList");
	    retVal.appendChild(listChild);
	
		YFCElement ItemAttribute = (template==null)?null:template.getChildElement("ItemAttribute", true);
	    Collection col = getItem_AttrList();

	if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
            listChild.setAttribute("TotalNumberOfRecords", col.size());
	    }
	    for(Iterator i = col.iterator(); i.hasNext();) {
	
		YFS_Item_AttrBase anObj = (YFS_Item_AttrBase)i.next();
		YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ItemAttribute, "ItemAttribute");
		listChild.appendChild(child);
	    }
	}
		
	/**
	 * Same as getItemAttributeListXML, for the attribute-group children under
	 * ItemAttributeGroupList.
	 */
	protected void getItemAttributeGroupListXML(YFCElement retVal, YFCElement template) {


	    YFCElement listChild =  retVal.getOwnerDocument().createElement("ItemAttributeGroupList");
	    retVal.appendChild(listChild);
	
		YFCElement ItemAttributeGroup = (template==null)?null:template.getChildElement("ItemAttributeGroup", true);
	    Collection col = getItem_Attr_GroupList();

	if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
            listChild.setAttribute("TotalNumberOfRecords", col.size());
	    }
	    for(Iterator i = col.iterator(); i.hasNext();) {
	
		YFS_Item_Attr_GroupBase anObj = (YFS_Item_Attr_GroupBase)i.next();
		YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ItemAttributeGroup, "ItemAttributeGroup");
		listChild.appendChild(child);
	    }
	}
		
	/**
	 * Same as getItemAttributeListXML, for the locale rows under ItemAttrGrpTypeLocaleList.
	 */
	protected void getItemAttrGrpTypeLocaleListXML(YFCElement retVal, YFCElement template) {


	    YFCElement listChild =  retVal.getOwnerDocument().createElement("ItemAttrGrpTypeLocaleList");
	    retVal.appendChild(listChild);
	
		YFCElement ItemAttrGrpTypeLocale = (template==null)?null:template.getChildElement("ItemAttrGrpTypeLocale", true);
	    Collection col = getItem_Attr_Grp_Type_LocaleList();

	if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
            listChild.setAttribute("TotalNumberOfRecords", col.size());
	    }
	    for(Iterator i = col.iterator(); i.hasNext();) {
	
		YFS_Item_Attr_Grp_Type_LocaleBase anObj = (YFS_Item_Attr_Grp_Type_LocaleBase)i.next();
		YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ItemAttrGrpTypeLocale, "ItemAttrGrpTypeLocale");
		listChild.appendChild(child);
	    }
	}
	
	/**
	 * No template, or a template with no attributes, selects every column. Otherwise only the
	 * columns named as template attributes are written. Description is written through
	 * getDescription, so the output may carry localized text. Values come from obj rather than
	 * this, which lets basicDBGetXML write a base copy.
	 */
	private void writeXML( YFCElement aElement, String groupName, YFCElement template, YFS_Item_Attr_Group_TypeBase obj ) {

            YFCElement element = aElement;
	    boolean includeAll = false;
	    Map amap = (template==null)?null:template.getAttributes();
	    if ( amap == null || amap.size() == 0 ) {
		  includeAll = true;
            }
	    if( groupName == null ) {

			if( includeAll || template.hasAttribute("ItemAttributeGroupTypeKey") ) {
				element.setAttribute("ItemAttributeGroupTypeKey",obj.getItem_Attr_Group_Type_Key());
			}
			if( includeAll || template.hasAttribute("ItemAttributeGroupType") ) {
				element.setAttribute("ItemAttributeGroupType",obj.getItem_Attr_Group_Type());
			}
			if( includeAll || template.hasAttribute("Description") ) {
				element.setAttribute("Description",obj.getDescription());
			}
			if( includeAll || template.hasAttribute("IsSingleGroup") ) {
				element.setAttribute("IsSingleGroup",obj.getIs_Single_Group());
			}
			if( includeAll || template.hasAttribute("ClassificationPurposeCode") ) {
				element.setAttribute("ClassificationPurposeCode",obj.getClassification_Purpose_Code());
			}
			if( includeAll || template.hasAttribute("IsValidForCategory") ) {
				element.setAttribute("IsValidForCategory",obj.getIs_Valid_For_Category());
			}
			if( includeAll || template.hasAttribute("IsValidForClassification") ) {
				element.setAttribute("IsValidForClassification",obj.getIs_Valid_For_Classification());
			}
			if( includeAll || template.hasAttribute("IsForMaintenance") ) {
				element.setAttribute("IsForMaintenance",obj.getIs_For_Maintenance());
			}
			if( includeAll || template.hasAttribute("IsForSelling") ) {
				element.setAttribute("IsForSelling",obj.getIs_For_Selling());
			}
			if( includeAll || template.hasAttribute("Lockid") ) {
				element.setAttribute("Lockid",obj.getLockid());
			}
			if( includeAll || template.hasAttribute("Createts") ) {
				element.setAttribute("Createts",obj.getCreatets());
			}
			if( includeAll || template.hasAttribute("Modifyts") ) {
				element.setAttribute("Modifyts",obj.getModifyts());
			}
			if( includeAll || template.hasAttribute("Createuserid") ) {
				element.setAttribute("Createuserid",obj.getCreateuserid());
			}
			if( includeAll || template.hasAttribute("Modifyuserid") ) {
				element.setAttribute("Modifyuserid",obj.getModifyuserid());
			}
			if( includeAll || template.hasAttribute("Createprogid") ) {
				element.setAttribute("Createprogid",obj.getCreateprogid());
			}
			if( includeAll || template.hasAttribute("Modifyprogid") ) {
				element.setAttribute("Modifyprogid",obj.getModifyprogid());
			}
	    } else {
		YFCElement el = element.getOwnerDocument().createElement(groupName);
	      element.appendChild(el);
	      element = el;
	    }
	}
	
	
	/**
	 * The clone is taken before setAttributes changes this object. It therefore holds the state
	 * from before the XML was applied, and it is what the caller receives. Each child-list reader
	 * then gives the clone the pre-change copies of the children it touched and leaves the merged
	 * list on this object.
	 */
	public final YFS_Item_Attr_Group_TypeBase basicReadXML(YFCElement element){
		
		YFS_Item_Attr_Group_TypeBase retVal = (YFS_Item_Attr_Group_TypeBase)clone();
		setAttributes(element);
		readItemAttributeListXML(element, retVal);
		readItemAttributeGroupListXML(element, retVal);
		readItemAttrGrpTypeLocaleListXML(element, retVal);
		readExtnDataElement(element);
		return retVal;
	}
	
	/**
	 * The after extension receives both this updated object and the returned pre-change copy.
	 * Neither extension call can change which object is returned.
	 */
	public YFS_Item_Attr_Group_Type readXML(YFCElement element){
		if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_READ_XML, epdata);
		}
		
		YFS_Item_Attr_Group_Type oldVal = (YFS_Item_Attr_Group_Type)basicReadXML(element);
		
		if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_READ_XML, epdata);
		}
		return oldVal;
		
	}
	public final void customReadXML(YFCElement element){
	}
	
	
	
	/**
	 * Merges an ItemAttributeList element into the loaded children; if that element is absent,
	 * nothing changes. Each child element is first stamped with this entity's
	 * ItemAttributeGroupType, overwriting any value it carried, so it matches and links to this
	 * parent. An element that matches a stored child updates that child and records its pre-change
	 * copy and key. An element that matches nothing becomes a new child appended to the list.
	 */
	protected void readItemAttributeListXML(YFCElement element, YFS_Item_Attr_Group_TypeBase retVal) {

		    YFCElement Item_AttrListElement = element.getChildElement("ItemAttributeList");

		   if (Item_AttrListElement != null) {
			   
			   // With Reset, stored children not named in the XML become deletions. deletedItems
			   // starts as an empty list only in that mode.
			   boolean resetFlag = Item_AttrListElement.getBooleanAttribute("Reset");
			   List deletedItems = null; 
			   if(resetFlag) {
				   deletedItems = new ArrayList();
			   }
				   
		    	   
		    	   List newList = getItem_AttrList();
		    	   List oldList = new ArrayList();
		    	   Set oldKeySet = new HashSet();
                                           
			   for(Iterator i = Item_AttrListElement.getChildren(); i.hasNext();) {
			  
				YFCElement Item_AttrElement = (YFCElement)i.next();
				Item_AttrElement.setAttribute("ItemAttributeGroupType",getItem_Attr_Group_Type());
				if(Item_AttrElement.getTagName().equals("ItemAttribute")) {
					YFS_Item_Attr Item_Attr = null;
					// Only stored children are match candidates, so an element that refers to a
					// new, unsaved child always creates another new entity.
					for(Iterator j = newList.iterator(); j.hasNext();) {
						YFS_Item_Attr temp = (YFS_Item_Attr) j.next();
						if(!temp.isNewRecord() && temp.equals(Item_AttrElement) ) {
							Item_Attr = temp;
							break;
						}
					}
				
				if( Item_Attr != null ) {
						// readXML returns the child's pre-change copy, which goes to oldList. The
						// child itself, already in the list, now carries the new values.
						oldList.add(Item_Attr.readXML(Item_AttrElement));
						oldKeySet.add(Item_Attr.getPrimaryKey());
				} 
				else {
					Item_Attr = YFS_Item_Attr.newInstance(getDBContext());

					
				        	Item_Attr.setItemAttrGroupType((YFS_Item_Attr_Group_Type)this);
					
					Item_Attr.readXML(Item_AttrElement);
					newList.add(Item_Attr);
				   	}
				}
			}
			   // Second pass over the merged list. With Reset, a stored child whose key was not
			   // seen moves to the deleted list; without Reset it stays. In both modes it is added
			   // to oldList. Without Reset, any child whose DB action is Delete moves to the
			   // deleted list. Example: stored A and B, XML names A and a new C, Reset=Y. The
			   // result is list [A, C], deleted [B], and oldList holding A's pre-change copy and
			   // B.
			   for(Iterator i = newList.iterator(); i.hasNext();) {
				YFS_Item_Attr temp = (YFS_Item_Attr)i.next();
				// Every child in the merged list is validated, new and updated alike.
				temp.validateYFCEntity("Item_Attr");
				if( !temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey()) ) {
					if ( resetFlag ) { 
						i.remove();
						deletedItems.add(temp);
					}	
					oldList.add(temp);
				}
				if( (!resetFlag) && "Delete".equals(temp.getDBAction())) {
					i.remove();
					if( deletedItems == null ) deletedItems = new ArrayList();
					deletedItems.add(temp); 
				}	
			   }
				// Replaces any earlier deleted list. Null here means nothing was removed, and
				// getDeletedItem_AttrList turns that into an empty list.
				deletedItem_AttrList = deletedItems;
				retVal.setItem_AttrList( oldList );
				// newList is the same object as the loaded list, so this call mainly keeps the
				// loaded flag set.
				this.setItem_AttrList(newList);
		    }
	}
	
		
	/**
	 * Same merge as readItemAttributeListXML, for ItemAttributeGroupList elements and their
	 * ItemAttributeGroup children.
	 */
	protected void readItemAttributeGroupListXML(YFCElement element, YFS_Item_Attr_Group_TypeBase retVal) {

		    YFCElement Item_Attr_GroupListElement = element.getChildElement("ItemAttributeGroupList");

		   if (Item_Attr_GroupListElement != null) {
			   
			   boolean resetFlag = Item_Attr_GroupListElement.getBooleanAttribute("Reset");
			   List deletedItems = null; 
			   if(resetFlag) {
				   deletedItems = new ArrayList();
			   }
				   
		    	   
		    	   List newList = getItem_Attr_GroupList();
		    	   List oldList = new ArrayList();
		    	   Set oldKeySet = new HashSet();
                                           
			   for(Iterator i = Item_Attr_GroupListElement.getChildren(); i.hasNext();) {
			  
				YFCElement Item_Attr_GroupElement = (YFCElement)i.next();
				Item_Attr_GroupElement.setAttribute("ItemAttributeGroupType",getItem_Attr_Group_Type());
				if(Item_Attr_GroupElement.getTagName().equals("ItemAttributeGroup")) {
					YFS_Item_Attr_Group Item_Attr_Group = null;
					for(Iterator j = newList.iterator(); j.hasNext();) {
						YFS_Item_Attr_Group temp = (YFS_Item_Attr_Group) j.next();
						if(!temp.isNewRecord() && temp.equals(Item_Attr_GroupElement) ) {
							Item_Attr_Group = temp;
							break;
						}
					}
				
				if( Item_Attr_Group != null ) {
						oldList.add(Item_Attr_Group.readXML(Item_Attr_GroupElement));
						oldKeySet.add(Item_Attr_Group.getPrimaryKey());
				} 
				else {
					Item_Attr_Group = YFS_Item_Attr_Group.newInstance(getDBContext());

					
				        	Item_Attr_Group.setItemAttrGroupType((YFS_Item_Attr_Group_Type)this);
					
					Item_Attr_Group.readXML(Item_Attr_GroupElement);
					newList.add(Item_Attr_Group);
				   	}
				}
			}
			   for(Iterator i = newList.iterator(); i.hasNext();) {
				YFS_Item_Attr_Group temp = (YFS_Item_Attr_Group)i.next();
				temp.validateYFCEntity("Item_Attr_Group");
				if( !temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey()) ) {
					if ( resetFlag ) { 
						i.remove();
						deletedItems.add(temp);
					}	
					oldList.add(temp);
				}
				if( (!resetFlag) && "Delete".equals(temp.getDBAction())) {
					i.remove();
					if( deletedItems == null ) deletedItems = new ArrayList();
					deletedItems.add(temp); 
				}	
			   }
				deletedItem_Attr_GroupList = deletedItems;
				retVal.setItem_Attr_GroupList( oldList );
				this.setItem_Attr_GroupList(newList);
		    }
	}
	
		
	/**
	 * Same merge, for ItemAttrGrpTypeLocaleList. Here each element is stamped with
	 * ItemAttrGroupTypeKey set to this entity's key, matching how
	 * loadItem_Attr_Grp_Type_LocaleList selects locale rows by key.
	 */
	protected void readItemAttrGrpTypeLocaleListXML(YFCElement element, YFS_Item_Attr_Group_TypeBase retVal) {

		    YFCElement Item_Attr_Grp_Type_LocaleListElement = element.getChildElement("ItemAttrGrpTypeLocaleList");

		   if (Item_Attr_Grp_Type_LocaleListElement != null) {
			   
			   boolean resetFlag = Item_Attr_Grp_Type_LocaleListElement.getBooleanAttribute("Reset");
			   List deletedItems = null; 
			   if(resetFlag) {
				   deletedItems = new ArrayList();
			   }
				   
		    	   
		    	   List newList = getItem_Attr_Grp_Type_LocaleList();
		    	   List oldList = new ArrayList();
		    	   Set oldKeySet = new HashSet();
                                           
			   for(Iterator i = Item_Attr_Grp_Type_LocaleListElement.getChildren(); i.hasNext();) {
			  
				YFCElement Item_Attr_Grp_Type_LocaleElement = (YFCElement)i.next();
				Item_Attr_Grp_Type_LocaleElement.setAttribute("ItemAttrGroupTypeKey",getItem_Attr_Group_Type_Key());
				if(Item_Attr_Grp_Type_LocaleElement.getTagName().equals("ItemAttrGrpTypeLocale")) {
					YFS_Item_Attr_Grp_Type_Locale Item_Attr_Grp_Type_Locale = null;
					for(Iterator j = newList.iterator(); j.hasNext();) {
						YFS_Item_Attr_Grp_Type_Locale temp = (YFS_Item_Attr_Grp_Type_Locale) j.next();
						if(!temp.isNewRecord() && temp.equals(Item_Attr_Grp_Type_LocaleElement) ) {
							Item_Attr_Grp_Type_Locale = temp;
							break;
						}
					}
				
				if( Item_Attr_Grp_Type_Locale != null ) {
						oldList.add(Item_Attr_Grp_Type_Locale.readXML(Item_Attr_Grp_Type_LocaleElement));
						oldKeySet.add(Item_Attr_Grp_Type_Locale.getPrimaryKey());
				} 
				else {
					Item_Attr_Grp_Type_Locale = YFS_Item_Attr_Grp_Type_Locale.newInstance(getDBContext());

					
				        	Item_Attr_Grp_Type_Locale.setItem_Attr_Group_Type((YFS_Item_Attr_Group_Type)this);
					
					Item_Attr_Grp_Type_Locale.readXML(Item_Attr_Grp_Type_LocaleElement);
					newList.add(Item_Attr_Grp_Type_Locale);
				   	}
				}
			}
			   for(Iterator i = newList.iterator(); i.hasNext();) {
				YFS_Item_Attr_Grp_Type_Locale temp = (YFS_Item_Attr_Grp_Type_Locale)i.next();
				temp.validateYFCEntity("Item_Attr_Grp_Type_Locale");
				if( !temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey()) ) {
					if ( resetFlag ) { 
						i.remove();
						deletedItems.add(temp);
					}	
					oldList.add(temp);
				}
				if( (!resetFlag) && "Delete".equals(temp.getDBAction())) {
					i.remove();
					if( deletedItems == null ) deletedItems = new ArrayList();
					deletedItems.add(temp); 
				}	
			   }
				deletedItem_Attr_Grp_Type_LocaleList = deletedItems;
				retVal.setItem_Attr_Grp_Type_LocaleList( oldList );
				this.setItem_Attr_Grp_Type_LocaleList(newList);
		    }
	}
	
	
	
	/**
	 * Returns the column value for an XML attribute name. Lockid is boxed to a Long, and
	 * Description comes back localized when a display locale applies. Unknown names return null.
	 */
	public Object getAttrForXMLName(String attrName){
		if( "ItemAttributeGroupTypeKey".equals(attrName)){
			return getItem_Attr_Group_Type_Key();
		}

		if( "ItemAttributeGroupType".equals(attrName)){
			return getItem_Attr_Group_Type();
		}

		if( "Description".equals(attrName)){
			return getDescription();
		}

		if( "IsSingleGroup".equals(attrName)){
			return getIs_Single_Group();
		}

		if( "ClassificationPurposeCode".equals(attrName)){
			return getClassification_Purpose_Code();
		}

		if( "IsValidForCategory".equals(attrName)){
			return getIs_Valid_For_Category();
		}

		if( "IsValidForClassification".equals(attrName)){
			return getIs_Valid_For_Classification();
		}

		if( "IsForMaintenance".equals(attrName)){
			return getIs_For_Maintenance();
		}

		if( "IsForSelling".equals(attrName)){
			return getIs_For_Selling();
		}

		if( "Lockid".equals(attrName)){
			return getLockid();
		}

		if( "Createts".equals(attrName)){
			return getCreatets();
		}

		if( "Modifyts".equals(attrName)){
			return getModifyts();
		}

		if( "Createuserid".equals(attrName)){
			return getCreateuserid();
		}

		if( "Modifyuserid".equals(attrName)){
			return getModifyuserid();
		}

		if( "Createprogid".equals(attrName)){
			return getCreateprogid();
		}

		if( "Modifyprogid".equals(attrName)){
			return getModifyprogid();
		}

		return null;

	}

	/**
	 * Sets a column by XML name through its setter, so change tracking applies. String and
	 * timestamp values are cast, so a value of the wrong type throws ClassCastException. Lockid is
	 * applied only when the value is a Long and is otherwise ignored without error. Unknown names
	 * are ignored.
	 */
	public void setAttrForXMLName(String attrName,Object o){
		if( "ItemAttributeGroupTypeKey".equals(attrName)){
			setItem_Attr_Group_Type_Key((String)o);
			return;
		}

		if( "ItemAttributeGroupType".equals(attrName)){
			setItem_Attr_Group_Type((String)o);
			return;
		}

		if( "Description".equals(attrName)){
			setDescription((String)o);
			return;
		}

		if( "IsSingleGroup".equals(attrName)){
			setIs_Single_Group((String)o);
			return;
		}

		if( "ClassificationPurposeCode".equals(attrName)){
			setClassification_Purpose_Code((String)o);
			return;
		}

		if( "IsValidForCategory".equals(attrName)){
			setIs_Valid_For_Category((String)o);
			return;
		}

		if( "IsValidForClassification".equals(attrName)){
			setIs_Valid_For_Classification((String)o);
			return;
		}

		if( "IsForMaintenance".equals(attrName)){
			setIs_For_Maintenance((String)o);
			return;
		}

		if( "IsForSelling".equals(attrName)){
			setIs_For_Selling((String)o);
			return;
		}

		if( "Lockid".equals(attrName) && ((o instanceof Long)) ){
			setLockid(((Long)o).longValue());
			return;
		}

		if( "Createts".equals(attrName)){
			setCreatets((YTimestamp)o);
			return;
		}

		if( "Modifyts".equals(attrName)){
			setModifyts((YTimestamp)o);
			return;
		}

		if( "Createuserid".equals(attrName)){
			setCreateuserid((String)o);
			return;
		}

		if( "Modifyuserid".equals(attrName)){
			setModifyuserid((String)o);
			return;
		}

		if( "Createprogid".equals(attrName)){
			setCreateprogid((String)o);
			return;
		}

		if( "Modifyprogid".equals(attrName)){
			setModifyprogid((String)o);
			return;
		}

	}
	
	/**
	 * Declared type for each XML name. getMyAudit calls toString on the result for each audited
	 * name, so every name in the audit map needs an entry here.
	 */
	public static Class getAttributeType(String attrName){
		if( "ItemAttributeGroupTypeKey".equals(attrName)){
			return String.class;
		}

		if( "ItemAttributeGroupType".equals(attrName)){
			return String.class;
		}

		if( "Description".equals(attrName)){
			return String.class;
		}

		if( "IsSingleGroup".equals(attrName)){
			return String.class;
		}

		if( "ClassificationPurposeCode".equals(attrName)){
			return String.class;
		}

		if( "IsValidForCategory".equals(attrName)){
			return String.class;
		}

		if( "IsValidForClassification".equals(attrName)){
			return String.class;
		}

		if( "IsForMaintenance".equals(attrName)){
			return String.class;
		}

		if( "IsForSelling".equals(attrName)){
			return String.class;
		}

		if( "Lockid".equals(attrName)){
			return Long.class;
		}

		if( "Createts".equals(attrName)){
			return YTimestamp.class;
		}

		if( "Modifyts".equals(attrName)){
			return YTimestamp.class;
		}

		if( "Createuserid".equals(attrName)){
			return String.class;
		}

		if( "Modifyuserid".equals(attrName)){
			return String.class;
		}

		if( "Createprogid".equals(attrName)){
			return String.class;
		}

		if( "Modifyprogid".equals(attrName)){
			return String.class;
		}

		return null;
	}
	
		/**
		 * Returns the object unchanged, so no record filter applies to this entity.
		 */
		public YFS_Item_Attr_Group_Type applyRecordFilter(YFCDBContext yfcdbcontext, YFS_Item_Attr_Group_Type anObject){
		return anObject;
	}

	/**
	 * After the copy from super.clone, cloneFields gives the copy its own flag sets and
	 * timestamps, so later changes on one object do not show through the other. Strings are
	 * shared, which is harmless because they are immutable. cloneFields does not touch child lists
	 * or the locale cache.
	 */
	public Object clone() {
		try {
		   YFS_Item_Attr_Group_TypeBase obj = (YFS_Item_Attr_Group_TypeBase)super.clone();
		   cloneFields(obj);
		   return obj;
		} catch(CloneNotSupportedException ex) {
		   return null;
		}
	}
	/**
	 * Builds a plain base-class instance, not the subclass that newInstance creates. It carries
	 * the same new-record state, context, flags and column values.
	 */
	public final YFS_Item_Attr_Group_TypeBase getBaseCopy() {
		YFS_Item_Attr_Group_TypeBase obj = new YFS_Item_Attr_Group_TypeBase();
	    obj.setNewRecord(isNewRecord());
	    obj.setDBContext(getDBContext());
	    cloneFields(obj);
	    return obj;
	}
	private final void cloneFields(YFS_Item_Attr_Group_TypeBase obj) {
		obj.flags = (BitSet)flags.clone();
		obj.loadedFlags = (BitSet)loadedFlags.clone();
	obj.item_Attr_Group_Type_Key=item_Attr_Group_Type_Key;
	obj.item_Attr_Group_Type=item_Attr_Group_Type;
	obj.description=description;
	obj.is_Single_Group=is_Single_Group;
	obj.classification_Purpose_Code=classification_Purpose_Code;
	obj.is_Valid_For_Category=is_Valid_For_Category;
	obj.is_Valid_For_Classification=is_Valid_For_Classification;
	obj.is_For_Maintenance=is_For_Maintenance;
	obj.is_For_Selling=is_For_Selling;
	obj.lockid=lockid;
	obj.createts=(createts==null)?null:(YTimestamp)createts.clone();
	obj.modifyts=(modifyts==null)?null:(YTimestamp)modifyts.clone();
	obj.createuserid=createuserid;
	obj.modifyuserid=modifyuserid;
	obj.createprogid=createprogid;
	obj.modifyprogid=modifyprogid;
	}

	/**
	 * The extension points wrap the DBHome call. The NoCheck variants below call DBHome directly
	 * without them.
	 */
	public void update(){
  		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE, this);
  		YFS_Item_Attr_Group_TypeDBHome.getInstance().update(getDBContext(), this);
  		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE, this);
	}

	/**
	 * The recursive update has its own pair of extension points. DBHome decides which related rows
	 * it writes.
	 */
	public void updateRecursive(){
  		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
  		YFS_Item_Attr_Group_TypeDBHome.getInstance().updateRecursive(getDBContext(), this);
  		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
	}

	public void updateNoCheck(){
  		YFS_Item_Attr_Group_TypeDBHome.getInstance().updateNoCheck(getDBContext(),this);
	}

	public void insert() {
  		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT, this);
  		YFS_Item_Attr_Group_TypeDBHome.getInstance().insert(getDBContext(),this);
  		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT, this);
	}
	/**
	 * Besides its own extension points, runs the data-security extensions for beforeInsert before
	 * the DBHome insert.
	 */
	public void insertNoKeyGen() {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
        invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
        YFS_Item_Attr_Group_TypeDBHome.getInstance().insertNoKeyGen(getDBContext(),this);
      	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);
    }
	/**
	 * validateDelete runs between the before extension and the DBHome delete. Plain delete does
	 * not call validateDelete.
	 */
	public void deleteRecursive() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
		validateDelete();
		YFS_Item_Attr_Group_TypeDBHome.getInstance().deleteRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);
	}

	public void deleteNoCheck(){
  		YFS_Item_Attr_Group_TypeDBHome.getInstance().deleteNoCheck(getDBContext(), this);
	}

	public void delete(){
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE, this);
  		YFS_Item_Attr_Group_TypeDBHome.getInstance().delete(getDBContext(), this);
  		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE, this);
	}

	/**
	 * Validation here consists only of the before and after extension points.
	 */
	public void validateDelete() throws YFCDBException {
  		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);
  		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_VALIDATE_DELETE, this);
	}
	 /**
	  * Builds one audit element. With bAuditAllAttr, every name in the audit map is reported;
	  * otherwise only the names changed since the AuditCheckpoint checkpoint. The element name
	  * defaults to AuditDetail. If no attribute qualifies, only the element with AuditType is
	  * returned. Otherwise an IDs child identifies the row by its ItemAttributeGroupType value. An
	  * Attributes child lists each name with old value, new value, modification type and data
	  * type.
	  */
	 public YFCElement getMyAudit(YFCDocument doc,String sElementName, String sModificationType, boolean bAuditAllAttr) {
    		String name = "Name";
    		String dataType = "DataType";
    		String value = "Value";
		String elementName = sElementName;
		String sAuditedAttr[] = null;
		Collection cAuditedAttr;
		Set cFullAuditedAttr = getAuditXMLAttributeNames();
		
		if(bAuditAllAttr) {
		
			cAuditedAttr = cFullAuditedAttr;
			sAuditedAttr =  new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		}
		else {
			cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
			sAuditedAttr =  new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		}
		if(YFCCommon.isVoid(elementName)) {
			elementName = "AuditDetail";
		}
    		YFCElement eAuditDetail = doc.createElement(elementName);
		eAuditDetail.setAttribute("AuditType","ItemAttributeGroupType");
		
		if(sAuditedAttr == null || sAuditedAttr.length == 0)
			return eAuditDetail;
		
    		YFCElement ids = eAuditDetail.createChild("IDs");
    		YFCElement id = null;

                	id = ids.createChild("ID");
                	id.setAttribute(name, "ItemAttributeGroupType");
                	// String.valueOf on a null value gives the text null, so a missing type is
                	// written as that word.
                	id.setAttribute(value, String.valueOf((Object) getValue("ItemAttributeGroupType")));
                	id.setAttribute(dataType, getAttributeType("ItemAttributeGroupType").toString());
			String sAttr;
			Object sOldVal;
    		YFCElement attributes = eAuditDetail.createChild("Attributes");
		for(int i = 0; i < sAuditedAttr.length; i ++) {
			sAttr = sAuditedAttr[i];
			// Changed names outside the audit map are skipped.
			if(cFullAuditedAttr.contains(sAttr)) {
				YFCElement attribute = attributes.createChild("Attribute");
				// OldValue is left out when no checkpoint value is recorded, while NewValue is
				// written for each listed attribute.
				sOldVal = getOldValue("AuditCheckpoint", sAttr);
				if(sOldVal != null)
					attribute.setAttribute("OldValue", String.valueOf(sOldVal));
				attribute.setAttribute("NewValue", String.valueOf((Object) getValue(sAttr)));
				if(!YFCCommon.isVoid(sModificationType)) {
					attribute.setAttribute("ModificationType", sModificationType);
				}
				attribute.setAttribute("DataType",getAttributeType(sAttr).toString());
				// Strips an Extn prefix and marks the attribute as extended. None of the names in
				// this entity's audit map start with Extn.
				if( sAttr.startsWith("Extn") ) {
					sAttr = sAttr.substring(5);
					attribute.setAttribute("Extended", "Y");
				}
				attribute.setAttribute("Name", sAttr);
			}
		}
		return eAuditDetail;
                              }
	public Set getChangedAttributesForAudit(String sCheckPointId) {
    	return getChangedAttributes(sCheckPointId);
    }


	/**
	 * bAuditGenearated is not set anywhere in the method, so el is not appended and false is
	 * returned.
	 */
	public boolean getAuditForHangoffTables(YFCElement retVal,String sElementName, boolean bAuditAllAttr) {
	boolean bAuditGenearated = false;


		String elementName = sElementName;

		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement el = doc.createElement("CustomAuditDetails");
		if(YFCCommon.isVoid(elementName)) {
			elementName = "AuditDetail";
		}

		if(bAuditGenearated)
			retVal.appendChild(el);
		return bAuditGenearated;
	}

        /**
         * This entity reports itself as not audited and lists no audit references.
         */
        public boolean isAudited(){
  		return false;
	}

	public String[] getAuditReferences(){
		String[] sAuditRefs = new String[0];
		return sAuditRefs;
	}
	

	
	/**
	 * The template element has no attributes or children, so the Purge element gets every column
	 * but no child lists or extension data. It is built before the DBHome purge, so it captures
	 * the values before the row is removed. It is appended to retVal only after the purge returns,
	 * so a failing purge adds nothing.
	 */
	public void purge(YFCDocument doc, YFCElement retVal) {

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_PURGE, this);

		YFCElement template = doc.createElement("ItemAttributeGroupType");
		YFCElement ePurge = getXML(doc, template, "Purge");
		ePurge.setAttribute("TableName",getTableCode());
		YFS_Item_Attr_Group_TypeDBHome.getInstance().purge(getDBContext(),this);

		retVal.appendChild(ePurge);

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_PURGE, this);

	
	}

	
	public void restore(){
		
	}

	
	/**
	 * No hangoff changes or history are tracked for this entity.
	 */
	public boolean hasAnyHangoffChanged() {
		return false;
	}
	
public boolean isHistory() {
    	return false;
    }
	
	/**
	 * Delegates to DBHome to fill the unloaded columns of this stored record. Getters and setters
	 * call it while their column's loaded bit is clear.
	 */
	protected void loadRest() {
		YFS_Item_Attr_Group_TypeDBHome.getInstance().loadRest(this);
	}
      
      /**
       * Interns the business strings whose length is at most internThreshold, so identical short
       * values share one instance. The four create and modify user and program ids are interned at
       * any length.
       */
      public void internStrings() {
			if (item_Attr_Group_Type_Key != null && item_Attr_Group_Type_Key.length() <= internThreshold) {
				item_Attr_Group_Type_Key = item_Attr_Group_Type_Key.intern();
			}

			if (item_Attr_Group_Type != null && item_Attr_Group_Type.length() <= internThreshold) {
				item_Attr_Group_Type = item_Attr_Group_Type.intern();
			}

			if (description != null && description.length() <= internThreshold) {
				description = description.intern();
			}

			if (is_Single_Group != null && is_Single_Group.length() <= internThreshold) {
				is_Single_Group = is_Single_Group.intern();
			}

			if (classification_Purpose_Code != null && classification_Purpose_Code.length() <= internThreshold) {
				classification_Purpose_Code = classification_Purpose_Code.intern();
			}

			if (is_Valid_For_Category != null && is_Valid_For_Category.length() <= internThreshold) {
				is_Valid_For_Category = is_Valid_For_Category.intern();
			}

			if (is_Valid_For_Classification != null && is_Valid_For_Classification.length() <= internThreshold) {
				is_Valid_For_Classification = is_Valid_For_Classification.intern();
			}

			if (is_For_Maintenance != null && is_For_Maintenance.length() <= internThreshold) {
				is_For_Maintenance = is_For_Maintenance.intern();
			}

			if (is_For_Selling != null && is_For_Selling.length() <= internThreshold) {
				is_For_Selling = is_For_Selling.intern();
			}

			if (createuserid != null) {
				createuserid = createuserid.intern();
			}

			if (modifyuserid != null) {
				modifyuserid = modifyuserid.intern();
			}

			if (createprogid != null) {
				createprogid = createprogid.intern();
			}

			if (modifyprogid != null) {
				modifyprogid = modifyprogid.intern();
			}

	}
	public void addToBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Item_Attr_Group_TypeDBHome.getInstance().addToBatch(ctx, this);
	}

	public void executeBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Item_Attr_Group_TypeDBHome.getInstance().executeBatch(ctx, this);
	}
	
	/**
	 * Reports a fixed size to the object cache, regardless of the actual string lengths.
	 */
	public int getObjectSize() {

		int size = 0;
		
		size += 518;
		
		return size;

	}

	/**
	 * When enabled, drops the six audit columns and clears their loaded bits, so the next getter
	 * calls loadRest to fetch them again. Lockid and the changed bits stay as they are.
	 */
	protected void unsetDBHKFields() {
		if (!bUnsetDBHKFieldsForTable) {
			return;
		}
		
		modifyuserid = null;
		loadedFlags.clear(13);
		modifyprogid = null;
		loadedFlags.clear(15);
		createuserid = null;
		loadedFlags.clear(12);
		createprogid = null;
		loadedFlags.clear(14);
		modifyts = null;
		loadedFlags.clear(11);
		createts = null;
		loadedFlags.clear(10);
	}

	/**
	 * Loads the rest of the row only when the setting allows unsetDBHKFields to drop the audit
	 * columns.
	 */
	protected void loadRestIfDBHKFieldsNotSet() {
		if (bUnsetDBHKFieldsForTable) {
			loadRest();
		}
	}
	
}
