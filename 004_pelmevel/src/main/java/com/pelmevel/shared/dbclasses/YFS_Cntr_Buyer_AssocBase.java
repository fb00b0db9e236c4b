/*
 * Maps one row of the YFS_CNTR_BUYER_ASSOC table, whose eleven columns are held in fields, to and
 * from XML and the database. Two eleven-bit BitSets track the columns: flags marks values changed
 * by a setter, and loadedFlags marks values present in memory. For a record that is not new, any
 * getter or setter whose loaded bit is clear first calls loadRest, which asks
 * YFS_Cntr_Buyer_AssocDBHome to fill the columns. The related YFS_Item is queried lazily by
 * ItemKey and nested under ContainerBuyerAssociation when XML is built or read. Insert, update,
 * delete and purge delegate to the DBHome singleton, and most of them are bracketed by before and
 * after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Cntr_Buyer_Assoc;
import com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc;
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
 * The base class for YFS_Cntr_Buyer_Assoc.
 */
@SuppressWarnings("unused")
public class YFS_Cntr_Buyer_AssocBase extends YFCEntity implements Cloneable, IYFS_Cntr_Buyer_Assoc, IObjectSize {
    //<editor-fold desc="Constants">
    /**
     * returns constant defined for table name YFS_CNTR_BUYER_ASSOC
     */
    public static String getTableCode() {
        // The same literal is the key suffix of the housekeeping property read below and the
        // TableName attribute written by purge, so changing it affects both.
        return "YFS_CNTR_BUYER_ASSOC";

    }

    /**
     * Returns the table name associated with this object
     */
    public String getTableName() {
        // Delegates to the static getTableCode so the instance and static forms always give the
        // same name.
        return getTableCode();

    }

    /**
     * Evaluated once, when the class is initialized. It is true only if the inherited
     * bUnsetDBHKFields is true and the property yfs.unset.dbhk.fields.YFS_CNTR_BUYER_ASSOC is
     * true, or absent, since it defaults to true. It controls both unsetDBHKFields and
     * loadRestIfDBHKFieldsNotSet.
     */
    private static final boolean bUnsetDBHKFieldsForTable = bUnsetDBHKFields && (Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields."+getTableCode(), true));

    boolean updateInProgress = false;
    boolean updateHangoffInProgress = false;

    /**
     * Root element name used by getXML, basicGetXML and basicDBGetXML, by getXMLGroup for
     * default-group attributes, and by purge for its template.
     */
    public static final String CNTR_BUYER_ASSOC_XMLNAME                                  = "CntrBuyerAssoc";

    /**
     * Keys passed to YFCExtensionPointRegistry; each matching before and after pair brackets one
     * operation further down, so a registered extension sees the entity just before and just after
     * that step.
     */
    public static final String EP_BEFORE_DELETE                      = "dbclasses.YFS_Cntr_Buyer_Assoc.BEFORE_DELETE";
    public static final String EP_AFTER_DELETE                       = "dbclasses.YFS_Cntr_Buyer_Assoc.AFTER_DELETE";
    public static final String EP_BEFORE_DELETE_RECURSIVE            = "dbclasses.YFS_Cntr_Buyer_Assoc.BEFORE_DELETE_RECURSIVE";
    public static final String EP_AFTER_DELETE_RECURSIVE             = "dbclasses.YFS_Cntr_Buyer_Assoc.AFTER_DELETE_RECURSIVE";
    public static final String EP_BEFORE_GET_XML                     = "dbclasses.YFS_Cntr_Buyer_Assoc.BEFORE_GET_XML";
    public static final String EP_AFTER_GET_XML                      = "dbclasses.YFS_Cntr_Buyer_Assoc.AFTER_GET_XML";
    public static final String EP_BEFORE_INSERT                      = "dbclasses.YFS_Cntr_Buyer_Assoc.BEFORE_INSERT";
    public static final String EP_AFTER_INSERT                       = "dbclasses.YFS_Cntr_Buyer_Assoc.AFTER_INSERT";
    public static final String EP_BEFORE_INSERT_NO_KEY_GEN           = "dbclasses.YFS_Cntr_Buyer_Assoc.BEFORE_INSERT_NO_KEY_GEN";
    public static final String EP_AFTER_INSERT_NO_KEY_GEN            = "dbclasses.YFS_Cntr_Buyer_Assoc.AFTER_INSERT_NO_KEY_GEN";
    public static final String EP_BEFORE_PURGE                       = "dbclasses.YFS_Cntr_Buyer_Assoc.BEFORE_PURGE";
    public static final String EP_AFTER_PURGE                        = "dbclasses.YFS_Cntr_Buyer_Assoc.AFTER_PURGE";
    public static final String EP_BEFORE_READ_XML                    = "dbclasses.YFS_Cntr_Buyer_Assoc.BEFORE_READ_XML";
    public static final String EP_AFTER_READ_XML                     = "dbclasses.YFS_Cntr_Buyer_Assoc.AFTER_READ_XML";
    public static final String EP_BEFORE_SET_ATTRIBUTES              =  "dbclasses.YFS_Cntr_Buyer_Assoc.BEFORE_SET_ATTRIBUTES";
    public static final String EP_AFTER_SET_ATTRIBUTES               = "dbclasses.YFS_Cntr_Buyer_Assoc.AFTER_SET_ATTRIBUTES";
    public static final String EP_BEFORE_GET_ATTRIBUTES              =  "dbclasses.YFS_Cntr_Buyer_Assoc.BEFORE_GET_ATTRIBUTES";
    public static final String EP_AFTER_GET_ATTRIBUTES               = "dbclasses.YFS_Cntr_Buyer_Assoc.AFTER_GET_ATTRIBUTES";
    public static final String EP_BEFORE_UPDATE                      = "dbclasses.YFS_Cntr_Buyer_Assoc.BEFORE_UPDATE";
    public static final String EP_AFTER_UPDATE                       = "dbclasses.YFS_Cntr_Buyer_Assoc.AFTER_UPDATE";
    public static final String EP_BEFORE_UPDATE_RECURSIVE            = "dbclasses.YFS_Cntr_Buyer_Assoc.BEFORE_UPDATE_RECURSIVE";
    public static final String EP_AFTER_UPDATE_RECURSIVE             = "dbclasses.YFS_Cntr_Buyer_Assoc.AFTER_UPDATE_RECURSIVE";
    public static final String EP_BEFORE_VALIDATE_DELETE             = "dbclasses.YFS_Cntr_Buyer_Assoc.BEFORE_VALIDATE_DELETE";
    public static final String EP_AFTER_VALIDATE_DELETE              = "dbclasses.YFS_Cntr_Buyer_Assoc.AFTER_VALIDATE_DELETE";
    public static final String EP_BEFORE_SET_BEAN                    = "dbclasses.YFS_Cntr_Buyer_Assoc.BEFORE_SET_BEAN";
    public static final String EP_AFTER_SET_BEAN                     = "dbclasses.YFS_Cntr_Buyer_Assoc.AFTER_SET_BEAN";
    public static final String EP_BEFORE_GET_BEAN                    = "dbclasses.YFS_Cntr_Buyer_Assoc.BEFORE_GET_BEAN";
    public static final String EP_AFTER_GET_BEAN                     = "dbclasses.YFS_Cntr_Buyer_Assoc.AFTER_GET_BEAN";

    /**
     * XML attribute names of the eleven columns. The same literals are repeated in the static
     * block, setAttributes, writeXML and the name-based accessors, so a rename has to be made in
     * every one of them.
     */
    public static final String CNTR_BUYER_ASSOC_KEY                  = "CntrBuyerAssocKey";
    public static final String ITEM_KEY                              = "ItemKey";
    public static final String BUYER_ORGANIZATION_CODE               = "BuyerOrganizationCode";
    public static final String INCLUDE                               = "Include";
    public static final String LOCKID                                = "Lockid";
    public static final String CREATETS                              = "Createts";
    public static final String MODIFYTS                              = "Modifyts";
    public static final String CREATEUSERID                          = "Createuserid";
    public static final String MODIFYUSERID                          = "Modifyuserid";
    public static final String CREATEPROGID                          = "Createprogid";
    public static final String MODIFYPROGID                          = "Modifyprogid";
    //</editor-fold>

    //<editor-fold desc="Meta Data">
    /**
     * Returns meta name of entity
     */
    public String getEntityMetaName() {
        // Meta name of the entity, distinct from the table code and the class name.
        return "Cntr_Buyer_Assoc";

    }

    /**
     * Returns Java class associated with this object
     */
    public String getEntityClassName() {
        // Name of the interface type, not of the Impl class that newInstance actually creates.
        return "YFS_Cntr_Buyer_Assoc";

    }

    /**
     * Gets the Instance of YFS_Cntr_Buyer_AssocDBHome
     */
   public YFCEntityDBHome getDBHomeInstance() {
        // The singleton DBHome that performs every database operation of this entity.
        return YFS_Cntr_Buyer_AssocDBHome.getInstance();

   }
    //</editor-fold>

    //<editor-fold desc="Table Columns ">
	BitSet loadedFlags = new BitSet(11);
		
	/**
	 * Returns the live BitSet, not a copy, so a caller that sets or clears bits changes which
	 * getters will trigger loadRest.
	 */
	public BitSet getLoadedFlags() {
		return loadedFlags;

	}
	
	/**
	 * Dirty bits, one per column in this order: 0 CntrBuyerAssocKey, 1 ItemKey, 2
	 * BuyerOrganizationCode, 3 Include, 4 Lockid, 5 Createts, 6 Modifyts, 7 Createuserid, 8
	 * Modifyuserid, 9 Createprogid, 10 Modifyprogid. loadedFlags uses the same indexes.
	 */
	BitSet flags = new BitSet(11);
	
	/**
	 * Sets or clears all eleven dirty bits at once; after setFlags(false), hasChanged returns
	 * false until a setter stores a different value.
	 */
	public void setFlags(boolean value) {
		for (int i = 0; i < 11; i++) {
			if(value) 
				flags.set(i);
			else
				flags.clear(i);
		}

	}
	
    /**
     * setLoadedFlags(true) stops every getter on a stored record from calling loadRest.
     * setLoadedFlags(false) makes the next access to any column reload from the DBHome.
     */
    public void setLoadedFlags(boolean value) {
    	for (int i = 0; i < 11; i++) {
			if(value) 
				loadedFlags.set(i);
			else
				loadedFlags.clear(i);
		}

    }
	/**
	 * Scans bits 0 to 10 and returns true at the first dirty column, so a single changed setter is
	 * enough.
	 */
	public boolean hasChanged() {
		for (int i = 0; i < 11; i++) {
			if(flags.get(i)) 
				return true;
		}
		return false;

	}



    /**
     * Same as newInstance(ctx) with no database context attached.
     */
    public static YFS_Cntr_Buyer_Assoc newInstance() {
        return newInstance(null);

    }

    /**
     * Loads com.pelmevel.ycm.customdb.YFS_Cntr_Buyer_AssocImpl by name, so that class must be on
     * the classpath, must have an accessible no-argument constructor and must implement
     * YFS_Cntr_Buyer_Assoc. A missing class, failed construction or failed cast is caught and
     * rethrown wrapped in YFCException.
     */
    public static YFS_Cntr_Buyer_Assoc newInstance(YFCDBContext ctx) {
        YFS_Cntr_Buyer_Assoc retVal=null;
    	try {
    		retVal = (YFS_Cntr_Buyer_Assoc.class.cast(Class.forName("com.pelmevel.ycm.customdb.YFS_Cntr_Buyer_AssocImpl").newInstance()));
    	}catch(Exception ex) {
    		throw new com.pelmevel.yfc.util.YFCException(ex);
    	}
        // Marking the record new makes every getter and setter skip loadRest, so the fields start
        // as null and zero instead of being read from the database.
        retVal.setNewRecord(true);
        retVal.setDBContext(ctx);
		return retVal;

    }


    //<editor-fold desc="XML Handling ">
    private static Map attributeGroupMap = new HashMap();
    /**
     * Holds the same eleven names; getAuditXMLAttributeNames exposes its keys and getMyAudit
     * filters audited attributes against them.
     */
    private static Map auditAttributeGroupMap = new HashMap();
    /**
     * Sentinel value meaning the default XML group. It is compared with Object.equals, which here
     * is identity, so a String group name never matches it.
     */
    private static Object NULL_XML_GROUP = new Object();

    // All attributes belong to the default XML group and are audited
    static {
        // Every column maps to the sentinel, so each attribute is written on the CntrBuyerAssoc
        // element itself and no named sub-group exists.
        attributeGroupMap.put("CntrBuyerAssocKey", NULL_XML_GROUP);
        attributeGroupMap.put("ItemKey", NULL_XML_GROUP);
        attributeGroupMap.put("BuyerOrganizationCode", NULL_XML_GROUP);
        attributeGroupMap.put("Include", NULL_XML_GROUP);
        attributeGroupMap.put("Lockid", NULL_XML_GROUP);
        attributeGroupMap.put("Createts", NULL_XML_GROUP);
        attributeGroupMap.put("Modifyts", NULL_XML_GROUP);
        attributeGroupMap.put("Createuserid", NULL_XML_GROUP);
        attributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
        attributeGroupMap.put("Createprogid", NULL_XML_GROUP);
        attributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("CntrBuyerAssocKey", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ItemKey", NULL_XML_GROUP);
        auditAttributeGroupMap.put("BuyerOrganizationCode", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Include", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Lockid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Createts", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Modifyts", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Createuserid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Createprogid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
    }
    
    /**
     * Returns the live static map shared by all instances, not a copy.
     */
    public static Map getAttributeGroupMap(){
        return attributeGroupMap;
    }
    
    /**
     * No extension columns exist, so null is returned and callers must check for it.
     */
    public static Map getExtendAttributeGroupMap(){
        return null;
    }
    
    /**
     * Key-set view of the eleven attribute names; HashMap gives no particular iteration order.
     */
    public static Set getXMLAttributeNames()
    {
        return attributeGroupMap.keySet();
    }

    public static Set getXMLExtendedAttributeNames()
    {
        return null;
    }

    /**
     * Key set that getMyAudit uses both as the full audit list and as the filter for changed
     * attributes.
     */
    public static Set getAuditXMLAttributeNames()
    {
        return auditAttributeGroupMap.keySet();
    }

    

	/**
	 * For a known name such as ItemKey the map holds the sentinel, so the result is
	 * CntrBuyerAssoc. For a name not in the map, get returns null, the sentinel test fails and the
	 * cast returns null.
	 */
	public String getXMLGroup(String xmlName) {
  		if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))){
  			return CNTR_BUYER_ASSOC_XMLNAME;
  		}else{
  			return (String) attributeGroupMap.get(xmlName);
  		}
    }
    
    
    
    /**
     * A null group returns all names and Extn returns the null extended set. Any other name
     * collects the entries whose value is that String; because every value is the sentinel, a call
     * such as getXMLAttributeNames("Foo") ends with an empty set and returns null.
     */
    public static Set getXMLAttributeNames(String xmlGroupName){
        if (xmlGroupName == null){
            return getXMLAttributeNames();
        } else if (YFCCommon.equals("Extn", xmlGroupName)){
            return getXMLExtendedAttributeNames();
        }
        
        Set oSet = new HashSet();
        Iterator i = attributeGroupMap.keySet().iterator();
        while (i.hasNext()){
        	String key = (String)i.next();
        	Object o = attributeGroupMap.get(key);
        	if ((o instanceof String) && YFCCommon.equals(xmlGroupName,(String)o))  {
                oSet.add(key);
            }
        }
        return (oSet.size()==0 ? null : oSet);
    }
    
    
    
     /**
      * Sentinel entries are always visible, and String entries are visible unless their group is
      * NOT_SHOWN. With the current map, all eleven names are returned.
      */
     public static Set getVisibleXMLAttributeNames(){
        
        Set oSet = new HashSet();
        Iterator i = attributeGroupMap.keySet().iterator();
        while (i.hasNext()){
        	String key = (String)i.next();
        	Object o = attributeGroupMap.get(key);
        	if (o instanceof String) {
        		if(!YFCCommon.equals("NOT_SHOWN",(String)o))
        			oSet.add(key);
        	} else {
        		oSet.add(key);
        	}
        }
        return (oSet.size()==0 ? null : oSet);
    }
    
    /**
     * No extension columns, so there are no visible extended names either.
     */
    public static Set getVisibleXMLExtendedAttributeNames(){
        return null;
    }
	//</editor-fold>

	protected String cntr_Buyer_Assoc_Key = null;
	
	/**
	 * Lazy-load pattern shared by every column: a record read from the database with loaded bit 0
	 * clear calls loadRest before returning the field. A new record returns the field as it
	 * stands.
	 */
	public String getCntr_Buyer_Assoc_Key() {
		if(!isNewRecord() && !loadedFlags.get(0))
			loadRest();
		
		return cntr_Buyer_Assoc_Key;

	}
	
    /**
     * Loading first makes the old value in the change event the stored one. Setting loaded bit 0
     * afterwards keeps later getters from calling loadRest for this column.
     */
    public void setCntr_Buyer_Assoc_Key(String aValue) {
    	if(!isNewRecord() && !loadedFlags.get(0))
    		loadRest();

        // equals here is the inherited two-argument comparison. An equal value sets no dirty bit
        // and fires no event, so re-setting the same key leaves hasChanged false.
        if (!equals(cntr_Buyer_Assoc_Key, aValue))
        {
			String oldValue = cntr_Buyer_Assoc_Key;
            cntr_Buyer_Assoc_Key = aValue;
			flags.set(0);
			loadedFlags.set(0);
            // The event carries the XML attribute name, not the field name, so listeners key on
            // CntrBuyerAssocKey.
            propertySupport.firePropertyChange("CntrBuyerAssocKey", oldValue, cntr_Buyer_Assoc_Key);

        }

    }	
    /**
     * Same lazy-load check as the key getter, returning the single-column primary key.
     */
    public String getPrimaryKey() {
    	if(!isNewRecord() && !loadedFlags.get(0))
    		loadRest();

    	return cntr_Buyer_Assoc_Key;

    }
    /**
     * The key is a single column, so there are no compound key parts.
     */
    public Object[] getCompoundPrimaryKey() {
    return null;

    }
    /**
     * No compound key, so there are no type names either.
     */
    public String[] getCompoundPrimaryKeyType() {
   return null;

    }

	protected String item_Key = null;
	
	/**
	 * Uses bit 1 for ItemKey, following the same lazy-load rule as the other columns.
	 */
	public String getItem_Key() {
		if(!isNewRecord() && !loadedFlags.get(1))
			loadRest();
		
		return item_Key;

	}
	
    /**
     * Also sets loaded bit 1. Changing ItemKey does not reset the cached container item, so
     * getContainerBuyerAssociation keeps returning any item it already loaded.
     */
    public void setItem_Key(String aValue) {
    	if(!isNewRecord() && !loadedFlags.get(1))
    		loadRest();

        if (!equals(item_Key, aValue))
        {
			String oldValue = item_Key;
            item_Key = aValue;
			flags.set(1);
			loadedFlags.set(1);
            propertySupport.firePropertyChange("ItemKey", oldValue, item_Key);

        }

    }	

	protected String buyer_Organization_Code = null;
	
	/**
	 * Lazy getter on bit 2. Together with ItemKey, this column is the natural key used by equals
	 * and by the audit IDs.
	 */
	public String getBuyer_Organization_Code() {
		if(!isNewRecord() && !loadedFlags.get(2))
			loadRest();
		
		return buyer_Organization_Code;

	}
	
    /**
     * Setter on bit 2; an unchanged value sets no dirty bit.
     */
    public void setBuyer_Organization_Code(String aValue) {
    	if(!isNewRecord() && !loadedFlags.get(2))
    		loadRest();

        if (!equals(buyer_Organization_Code, aValue))
        {
			String oldValue = buyer_Organization_Code;
            buyer_Organization_Code = aValue;
			flags.set(2);
			loadedFlags.set(2);
            propertySupport.firePropertyChange("BuyerOrganizationCode", oldValue, buyer_Organization_Code);

        }

    }	

	protected String include = null;
	
	/**
	 * Lazy getter on bit 3.
	 */
	public String getInclude() {
		if(!isNewRecord() && !loadedFlags.get(3))
			loadRest();
		
		return include;

	}
	
    /**
     * Setter on bit 3; a null value from code is stored as null, while setAttributes substitutes a
     * single space for a null attribute.
     */
    public void setInclude(String aValue) {
    	if(!isNewRecord() && !loadedFlags.get(3))
    		loadRest();

        if (!equals(include, aValue))
        {
			String oldValue = include;
            include = aValue;
			flags.set(3);
			loadedFlags.set(3);
            propertySupport.firePropertyChange("Include", oldValue, include);

        }

    }	

	protected long lockid = 0L;
	
	/**
	 * Lazy getter on bit 4; a new record returns 0 until set.
	 */
	public long getLockid() {
		if(!isNewRecord() && !loadedFlags.get(4))
			loadRest();
		
		return lockid;

	}
	
    /**
     * Setter on bit 4 using the long overload of equals; the event boxes both values to Long.
     */
    public void setLockid(long aValue) {
    	if(!isNewRecord() && !loadedFlags.get(4))
    		loadRest();

        if (!equals(lockid, aValue))
        {
			long oldValue = lockid;
            lockid = aValue;
			flags.set(4);
			loadedFlags.set(4);
            propertySupport.firePropertyChange("Lockid", oldValue, lockid);

        }

    }	

    /**
     * Fires a Lockid change from the current field to newValue without assigning the field or
     * touching either BitSet, so getLockid still returns the old number afterwards.
     */
    void fireLockIdChange(long newValue) {
		propertySupport.firePropertyChange("Lockid", lockid, newValue);
	}

	protected YTimestamp createts = null;
	
	/**
	 * Lazy getter on bit 5.
	 */
	public YTimestamp getCreatets() {
		if(!isNewRecord() && !loadedFlags.get(5))
			loadRest();
		
		return createts;

	}
	
    /**
     * Setter on bit 5; it stores the given instance as is, and copyFrom and cloneFields are the
     * ones that clone.
     */
    public void setCreatets(YTimestamp aValue) {
    	if(!isNewRecord() && !loadedFlags.get(5))
    		loadRest();

        if (!equals(createts, aValue))
        {
			YTimestamp oldValue = createts;
            createts = aValue;
			flags.set(5);
			loadedFlags.set(5);
            propertySupport.firePropertyChange("Createts", oldValue, createts);

        }

    }	
    /**
     * A null argument is cast through Object to YTimestamp so that the YTimestamp overload is
     * chosen. A non-null date is rebuilt from its millisecond getTime value.
     */
    public void setCreatets(YFCDate aValue) {
        if(aValue == null){
            setCreatets((YTimestamp)(Object)aValue);
        }else{
            setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
        }

    }

	protected YTimestamp modifyts = null;
	
	/**
	 * Lazy getter on bit 6.
	 */
	public YTimestamp getModifyts() {
		if(!isNewRecord() && !loadedFlags.get(6))
			loadRest();
		
		return modifyts;

	}
	
    /**
     * Setter on bit 6; only a different timestamp sets the dirty bit.
     */
    public void setModifyts(YTimestamp aValue) {
    	if(!isNewRecord() && !loadedFlags.get(6))
    		loadRest();

        if (!equals(modifyts, aValue))
        {
			YTimestamp oldValue = modifyts;
            modifyts = aValue;
			flags.set(6);
			loadedFlags.set(6);
            propertySupport.firePropertyChange("Modifyts", oldValue, modifyts);

        }

    }	
    /**
     * Same conversion as setCreatets(YFCDate): null is forwarded as a YTimestamp null, otherwise a
     * new timestamp is built from getTime.
     */
    public void setModifyts(YFCDate aValue) {
        if(aValue == null){
            setModifyts((YTimestamp)(Object)aValue);
        }else{
            setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
        }

    }

	protected String createuserid = null;
	
	/**
	 * Lazy getter on bit 7.
	 */
	public String getCreateuserid() {
		if(!isNewRecord() && !loadedFlags.get(7))
			loadRest();
		
		return createuserid;

	}
	
    /**
     * Setter on bit 7.
     */
    public void setCreateuserid(String aValue) {
    	if(!isNewRecord() && !loadedFlags.get(7))
    		loadRest();

        if (!equals(createuserid, aValue))
        {
			String oldValue = createuserid;
            createuserid = aValue;
			flags.set(7);
			loadedFlags.set(7);
            propertySupport.firePropertyChange("Createuserid", oldValue, createuserid);

        }

    }	

	protected String modifyuserid = null;
	
	/**
	 * Lazy getter on bit 8.
	 */
	public String getModifyuserid() {
		if(!isNewRecord() && !loadedFlags.get(8))
			loadRest();
		
		return modifyuserid;

	}
	
    /**
     * Setter on bit 8.
     */
    public void setModifyuserid(String aValue) {
    	if(!isNewRecord() && !loadedFlags.get(8))
    		loadRest();

        if (!equals(modifyuserid, aValue))
        {
			String oldValue = modifyuserid;
            modifyuserid = aValue;
			flags.set(8);
			loadedFlags.set(8);
            propertySupport.firePropertyChange("Modifyuserid", oldValue, modifyuserid);

        }

    }	

	protected String createprogid = null;
	
	/**
	 * Lazy getter on bit 9.
	 */
	public String getCreateprogid() {
		if(!isNewRecord() && !loadedFlags.get(9))
			loadRest();
		
		return createprogid;

	}
	
    /**
     * Setter on bit 9.
     */
    public void setCreateprogid(String aValue) {
    	if(!isNewRecord() && !loadedFlags.get(9))
    		loadRest();

        if (!equals(createprogid, aValue))
        {
			String oldValue = createprogid;
            createprogid = aValue;
			flags.set(9);
			loadedFlags.set(9);
            propertySupport.firePropertyChange("Createprogid", oldValue, createprogid);

        }

    }	

	protected String modifyprogid = null;
	
	/**
	 * Lazy getter on bit 10, the highest of the eleven bits.
	 */
	public String getModifyprogid() {
		if(!isNewRecord() && !loadedFlags.get(10))
			loadRest();
		
		return modifyprogid;

	}
	
    /**
     * Setter on bit 10.
     */
    public void setModifyprogid(String aValue) {
    	if(!isNewRecord() && !loadedFlags.get(10))
    		loadRest();

        if (!equals(modifyprogid, aValue))
        {
			String oldValue = modifyprogid;
            modifyprogid = aValue;
			flags.set(10);
			loadedFlags.set(10);
            propertySupport.firePropertyChange("Modifyprogid", oldValue, modifyprogid);

        }

    }	
    //</editor-fold>

    //<editor-fold desc="Child Relationships ">
    boolean containerBuyerAssociationLoaded = false;
    /**
     * Cached YFS_Item; it is meaningful only once containerBuyerAssociationLoaded is true.
     */
    protected YFS_Item containerBuyerAssociation;

    /**
     * Reports whether the item was already fetched or assigned, without causing a query.
     */
    public boolean isContainerBuyerAssociationLoaded() {
        return containerBuyerAssociationLoaded;
    }

    /**
     * The first call queries the item. Because the loader always ends in the setter, even a null
     * result is cached and is not queried again.
     */
    public YFS_Item getContainerBuyerAssociation() {
        if (!containerBuyerAssociationLoaded) {
            loadcontainerBuyerAssociation();
        }
        return containerBuyerAssociation;
    }

    /**
     * Any call, including one with null, marks the item as loaded, so a later getter never queries
     * the database.
     */
    public void setContainerBuyerAssociation(YFS_Item aValue) {
        containerBuyerAssociation = aValue;
        containerBuyerAssociationLoaded = true;
    }

    /**
     * A void ItemKey skips the query and caches null. Otherwise one row is selected from YFS_ITEM
     * through a prepared statement with a single bound parameter.
     */
    protected void loadcontainerBuyerAssociation() {
        if(YFCCommon.isVoid(getItem_Key()))
            setContainerBuyerAssociation(null);
        else{
            String whereClause = getContainerBuyerAssociationWhereClausePS();
            // The key is passed through fixDBStringForPS and bound as a String parameter named
            // ItemKey, matching the single placeholder in the where clause.
            Object[] arr = {new YFCAttrType ("ItemKey", YFCEntityDBHome.fixDBStringForPS( getItem_Key() ), "String")} ;
            setContainerBuyerAssociation(
                    (com.pelmevel.shared.dbi.YFS_Item.class.cast(YFS_ItemDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr)))
                    );
        }
    }

    /**
     * Builds the text " WHERE (YFS_ITEM.ITEM_KEY = ? )"; the one placeholder is filled from the
     * array built by the loader.
     */
    protected String getContainerBuyerAssociationWhereClausePS() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(" WHERE (");
        sbuf.append("YFS_ITEM.ITEM_KEY = ? ");
        sbuf.append(')');

        return sbuf.toString();
    }


    /**
     * No relationship supplies a parent for data security, so null is returned for every name.
     */
    public YFCEntity getParentDataSecurityEntity(String relationshipName) {
        return null;
    }

    /**
     * Locking is handed to the related item's locking entity, so ItemKey must resolve to an item
     * here, since the result is used without a null check.
     */
    public YFCEntity getLockingEntity(){
        YFS_ItemBase parentEntity = getContainerBuyerAssociation() ;
        return parentEntity.getLockingEntity();
    }

    //</editor-fold>

    //<editor-fold desc="Implementation">
    private YFCElement aExtnDataElement = null;

    /**
     * A null element or a missing ExtnDataElement child leaves any earlier value in place. A found
     * child is deep-imported into a fresh document, so the stored copy is detached from the
     * caller's document.
     */
    private void readExtnDataElement(YFCElement element)
    {
        if (element == null) 
            return;

        YFCElement extnElement = element.getChildElement("ExtnDataElement");
        if (extnElement != null)
        {
            YFCDocument aDoc = YFCDocument.createDocument();
            YFCElement aElm = aDoc.importNode(extnElement, true);
            this.aExtnDataElement = aElm;
        }
    }

    /**
     * Returns the detached copy, which getXML imports into its output.
     */
    private YFCElement getExtnDataElement()
    {
        return aExtnDataElement;
    }

    /**
     * Only attributes present on the element are applied; absent ones keep their current values
     * and dirty bits. Each value goes through its setter, so dirty bits and change events follow.
     * Extensions run before and after the whole pass.
     */
    public void setAttributes(YFCElement element) {

        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);

        if (element.hasAttribute("CntrBuyerAssocKey"))
        {
            String Cntr_Buyer_Assoc_KeyValue = element.getAttribute("CntrBuyerAssocKey");
            // A null value is replaced by a single space, so the setter receives a one-character
            // string rather than null. The same rule applies to every String column below.
            Cntr_Buyer_Assoc_KeyValue = (Cntr_Buyer_Assoc_KeyValue == null ? " " : Cntr_Buyer_Assoc_KeyValue);
            setCntr_Buyer_Assoc_Key(Cntr_Buyer_Assoc_KeyValue);
        }

        if (element.hasAttribute("ItemKey"))
        {
            String Item_KeyValue = element.getAttribute("ItemKey");
            Item_KeyValue = (Item_KeyValue == null ? " " : Item_KeyValue);
            setItem_Key(Item_KeyValue);
        }

        if (element.hasAttribute("BuyerOrganizationCode"))
        {
            String Buyer_Organization_CodeValue = element.getAttribute("BuyerOrganizationCode");
            Buyer_Organization_CodeValue = (Buyer_Organization_CodeValue == null ? " " : Buyer_Organization_CodeValue);
            setBuyer_Organization_Code(Buyer_Organization_CodeValue);
        }

        if (element.hasAttribute("Include"))
        {
            String IncludeValue = element.getAttribute("Include");
            IncludeValue = (IncludeValue == null ? " " : IncludeValue);
            setInclude(IncludeValue);
        }

        if (element.hasAttribute("Lockid"))
        {
            // Parsed as a long by the element, with no null substitution.
            long LockidValue = element.getLongAttribute("Lockid");
            setLockid(LockidValue);
        }

        if (element.hasAttribute("Createts"))
        {
            // Timestamps are parsed by the element and passed on unchanged, null included.
            YTimestamp CreatetsValue = element.getYTimestampAttribute("Createts");
            setCreatets(CreatetsValue);
        }

        if (element.hasAttribute("Modifyts"))
        {
            YTimestamp ModifytsValue = element.getYTimestampAttribute("Modifyts");
            setModifyts(ModifytsValue);
        }

        if (element.hasAttribute("Createuserid"))
        {
            String CreateuseridValue = element.getAttribute("Createuserid");
            CreateuseridValue = (CreateuseridValue == null ? " " : CreateuseridValue);
            setCreateuserid(CreateuseridValue);
        }

        if (element.hasAttribute("Modifyuserid"))
        {
            String ModifyuseridValue = element.getAttribute("Modifyuserid");
            ModifyuseridValue = (ModifyuseridValue == null ? " " : ModifyuseridValue);
            setModifyuserid(ModifyuseridValue);
        }

        if (element.hasAttribute("Createprogid"))
        {
            String CreateprogidValue = element.getAttribute("Createprogid");
            CreateprogidValue = (CreateprogidValue == null ? " " : CreateprogidValue);
            setCreateprogid(CreateprogidValue);
        }

        if (element.hasAttribute("Modifyprogid"))
        {
            String ModifyprogidValue = element.getAttribute("Modifyprogid");
            ModifyprogidValue = (ModifyprogidValue == null ? " " : ModifyprogidValue);
            setModifyprogid(ModifyprogidValue);
        }

        // Operation sets the inherited database action for later processing.
        if (element.hasAttribute("Operation"))
        {
            setDBAction(element.getAttribute("Operation"));
        }

        // Parsed as a boolean and stored in the inherited cascade-validation setting.
        if (element.hasAttribute("ValidateDeleteCascade"))
        {
            setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
        }

        // Runs after every field, Operation and ValidateDeleteCascade have been applied, so
        // extensions see the final state.
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
    }

    /**
     * The table has no extension columns, so there is nothing to read.
     */
    public void setExtendedAttributes(YFCElement element) {
    }

    /**
     * The context is copied only when the source has one, so a null context never clears this
     * object's context. Values flow through the other object's getters, which may lazy-load, and
     * through this object's setters, so only columns that differ become dirty.
     */
    public void copyFrom(YFS_Cntr_Buyer_AssocBase other) {

        YFCDBContext ctx = other.getDBContext();
        if(ctx != null) {
        	setDBContext(ctx);
        }
        
        String Cntr_Buyer_Assoc_KeyValue = other.getCntr_Buyer_Assoc_Key();
        setCntr_Buyer_Assoc_Key(Cntr_Buyer_Assoc_KeyValue);

        String Item_KeyValue = other.getItem_Key();
        setItem_Key(Item_KeyValue);

        String Buyer_Organization_CodeValue = other.getBuyer_Organization_Code();
        setBuyer_Organization_Code(Buyer_Organization_CodeValue);

        String IncludeValue = other.getInclude();
        setInclude(IncludeValue);

        long LockidValue = other.getLockid();
        setLockid(LockidValue);

        YTimestamp CreatetsValue = other.getCreatets();
        // Timestamps are cloned so the two objects do not share one instance; a null stays null.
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
     * Reads only the primary key and the two natural-key columns, using the same null-to-space
     * rule as setAttributes; equals(YFCElement) relies on it.
     */
    public void setUniqueAttributes(YFCElement element) {
        if (element.hasAttribute("CntrBuyerAssocKey"))
        {
            String Cntr_Buyer_Assoc_KeyValue = element.getAttribute("CntrBuyerAssocKey");
            Cntr_Buyer_Assoc_KeyValue = (Cntr_Buyer_Assoc_KeyValue == null ? " " : Cntr_Buyer_Assoc_KeyValue);
            setCntr_Buyer_Assoc_Key(Cntr_Buyer_Assoc_KeyValue);
        }

        if (element.hasAttribute("ItemKey"))
        {
            String Item_KeyValue = element.getAttribute("ItemKey");
            Item_KeyValue = (Item_KeyValue == null ? " " : Item_KeyValue);
            setItem_Key(Item_KeyValue);
        }

        if (element.hasAttribute("BuyerOrganizationCode"))
        {
            String Buyer_Organization_CodeValue = element.getAttribute("BuyerOrganizationCode");
            Buyer_Organization_CodeValue = (Buyer_Organization_CodeValue == null ? " " : Buyer_Organization_CodeValue);
            setBuyer_Organization_Code(Buyer_Organization_CodeValue);
        }

    }
    /**
     * Decision order: when both primary keys are non-null, only they are compared. Otherwise, if
     * either side has both ItemKey and BuyerOrganizationCode null, the result is false. Otherwise
     * both natural-key columns must match. Example: this has key K1, ItemKey I1 and org B1; other
     * has no key, ItemKey I1 and org B1; the third step gives true.
     */
    public boolean equals(java.lang.Object o)
    {
        if (o == null || o instanceof YFS_Cntr_Buyer_AssocBase == false) 
            return false;

        YFS_Cntr_Buyer_AssocBase other = (YFS_Cntr_Buyer_AssocBase) o;	
        if (getCntr_Buyer_Assoc_Key()!=null && other.getCntr_Buyer_Assoc_Key()!=null ) 
            return equals(getCntr_Buyer_Assoc_Key(), other.getCntr_Buyer_Assoc_Key() );

        if( ( getItem_Key() == null && getBuyer_Organization_Code() == null )|| ( other.getItem_Key() == null && other.getBuyer_Organization_Code() == null )) 
            return false;

        return equals(getItem_Key(), other.getItem_Key()) && 
                equals(getBuyer_Organization_Code(), other.getBuyer_Organization_Code());
    }

    /**
     * Builds a temporary instance through the reflective newInstance, fills only its unique
     * attributes and applies the object comparison. An element carrying only ItemKey and
     * BuyerOrganizationCode therefore matches on the natural key.
     */
    public boolean equals(YFCElement element) 
    {

        YFS_Cntr_Buyer_Assoc other = YFS_Cntr_Buyer_Assoc.newInstance(getDBContext());
        other.setUniqueAttributes(element);
        return equals(other);
    }

    /**
     * Uses the primary key's hash when one is set, and falls back to the inherited hash when the
     * key is null.
     */
    public int hashCode()
    {
        if(getCntr_Buyer_Assoc_Key() != null) 
        	return getCntr_Buyer_Assoc_Key().hashCode();
        return super.hashCode();
    }

    /**
     * Gets the XML.
     * @param doc YFCDocument which will be used to create the element
     * @param template Template to be used as blue print for the XML being returned; null returns all attributes.
     * @return YFCElement
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template)
    {
        // Uses CntrBuyerAssoc as the root element name.
        return getXML(doc,template,CNTR_BUYER_ASSOC_XMLNAME);		
    }

    /**
     * Gets the xml.
     * @param doc YFCDocument which will be used to create the element
     * @param template Template to be used as blue print for the XML being returned; null returns all attributes.
     * @param elementName Gets the name of root element. Allows elementName of XML to be overridden by the caller.
     * @return YFCElement
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
    {
    	// The before-extension content object is created only when that extension point is
    	// implemented; the after step reuses it or creates it if needed.
    	YFCEPGetXMLContent epdata = null;
        if (com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML)){
        	epdata = new YFCEPGetXMLContent(this, doc, template);
        	com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_GET_XML, epdata);
        }
        // Steps run in this order: create the root, write the columns, nest the item, then add the
        // extension element, so each later step can see what the earlier ones produced.
        YFCElement retVal = doc.createElement(elementName);
        getMyXML(retVal,template);
        // Without a template, only columns are written; the item is nested only when the template
        // has a ContainerBuyerAssociation child, and that child becomes the item's own template.
        if(template != null)
        {
            Iterator i = template.getChildren();
            while(i.hasNext())
            {
                YFCElement tmpNode = (YFCElement)i.next();
                String tagName = tmpNode.getTagName();

                if("ContainerBuyerAssociation".equals(tagName)){
                getContainerBuyerAssociationXML(retVal,tmpNode);
                }
            }
        }

        if (getExtnDataElement() != null)
        {
            // The stored extension element is copied in when there is no template or when the
            // template has an ExtnDataElement child.
            if (template == null || template.getChildElement("ExtnDataElement") != null)
                retVal.importNode(getExtnDataElement());
        }

        if (com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML) ){
        	if (epdata == null){
                epdata = new YFCEPGetXMLContent(this, doc, template);
            }
            // The after extension receives the built element and may replace it, and whatever it
            // leaves in retVal is what the caller gets.
            epdata.retVal = retVal;

            com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_GET_XML, epdata);
            retVal=epdata.retVal;
        }
        return retVal;

    }

	/**
     * Returns XML with all attributes of the current object, without using a template.
     * @param doc
     * @return
     */
	public YFCElement basicGetXML(YFCDocument doc)
	{
		// Writes all eleven columns from this object, with no template, extension points, item or
		// extension element.
		YFCElement retVal = doc.createElement(CNTR_BUYER_ASSOC_XMLNAME);
		writeXML(retVal,null,null, this);
		return retVal;

	}
	
	/**
     * Returns XML with all attributes, generated from a base-class copy of this object.
     * @param doc
     * @return
     */
	public final YFCElement basicDBGetXML(YFCDocument doc)
	{
		// Writes from getBaseCopy, a plain base-class instance, so any getter overrides in a
		// subclass do not affect the output.
		YFCElement retVal = doc.createElement(CNTR_BUYER_ASSOC_XMLNAME);
		writeXML(retVal,null,null, this.getBaseCopy());
		return retVal;

	}

    /**
     * The non-public getXML that actually builds the XML from fields in the table.
     * @param retVal
     * @param template
     */
    protected void getMyXML(YFCElement retVal, YFCElement template) {

        // Passing a null group makes writeXML set attributes directly on retVal, filtered by the
        // template.
        writeXML(retVal,null,template,this);
        if(template != null)
        {
            Iterator i = template.getChildren();
            while(i.hasNext())
            {
                YFCElement tmpNode = (YFCElement)i.next();
                String tagName = tmpNode.getTagName();


            }
        }

    }

    protected void getContainerBuyerAssociationXML(YFCElement retVal, YFCElement template) {
        // When ItemKey is void or no row matched, no child element is added.
        if( getContainerBuyerAssociation() == null ) return;
        // The item builds its XML in the same document with the template child, renamed to
        // ContainerBuyerAssociation.
        YFCElement child = getContainerBuyerAssociation().getXML(retVal.getOwnerDocument(), template, "ContainerBuyerAssociation");
        retVal.appendChild(child);
    }

    /**
     * Writes the columns of obj, which may be this object or a base copy.
     */
    private void writeXML(YFCElement aElement, String groupName, YFCElement template, 
                              YFS_Cntr_Buyer_AssocBase obj) {
    	
    	YFCElement element = aElement;
    	boolean includeAll = false;
    	// A null template, or one without attributes, selects every column. Example: a template
    	// with no attributes writes all eleven, while one carrying only ItemKey writes just
    	// ItemKey.
    	Map amap = (template == null ?  null : template.getAttributes());
    	if(amap == null || amap.size() == 0)
    		includeAll = true;
    	// Every caller passes a null group, so the columns go directly on the given element.
    	if(groupName == null) { //parent attributes.
    	if(includeAll||template.hasAttribute("CntrBuyerAssocKey"))
        element.setAttribute("CntrBuyerAssocKey",obj.getCntr_Buyer_Assoc_Key());
    	if(includeAll||template.hasAttribute("ItemKey"))
        element.setAttribute("ItemKey",obj.getItem_Key());
    	if(includeAll||template.hasAttribute("BuyerOrganizationCode"))
        element.setAttribute("BuyerOrganizationCode",obj.getBuyer_Organization_Code());
    	if(includeAll||template.hasAttribute("Include"))
        element.setAttribute("Include",obj.getInclude());
    	if(includeAll||template.hasAttribute("Lockid"))
        element.setAttribute("Lockid",obj.getLockid());
    	if(includeAll||template.hasAttribute("Createts"))
        element.setAttribute("Createts",obj.getCreatets());
    	if(includeAll||template.hasAttribute("Modifyts"))
        element.setAttribute("Modifyts",obj.getModifyts());
    	if(includeAll||template.hasAttribute("Createuserid"))
        element.setAttribute("Createuserid",obj.getCreateuserid());
    	if(includeAll||template.hasAttribute("Modifyuserid"))
        element.setAttribute("Modifyuserid",obj.getModifyuserid());
    	if(includeAll||template.hasAttribute("Createprogid"))
        element.setAttribute("Createprogid",obj.getCreateprogid());
    	if(includeAll||template.hasAttribute("Modifyprogid"))
        element.setAttribute("Modifyprogid",obj.getModifyprogid());
    	} else { //Group name.  Add a group className as child for this.
    	// For a named group, only an empty child element is created and no attributes are written.
    	YFCElement el = element.getOwnerDocument().createElement(groupName);
    	element.appendChild(el);
    	element = el;
    	}

    	
    	
    }

	/**
     * Reads the element into this object and returns a copy of its state before the read.
     * @param element
     * @return
     */
	public final YFS_Cntr_Buyer_AssocBase basicReadXML(YFCElement element) {
		// The snapshot is taken before any attribute is applied, so the returned object holds the
		// state from before the read.
		YFS_Cntr_Buyer_AssocBase retVal = (YFS_Cntr_Buyer_AssocBase)clone();
		setAttributes(element);
		// The snapshot is passed along so that, when an item is already cached, its pre-read state
		// is recorded in the snapshot.
		readContainerBuyerAssociationXML(element, retVal);

        // Read last, so an ExtnDataElement child replaces any earlier stored copy.
        readExtnDataElement(element);

		return retVal;
	}
	
	/**
	 * Returns the pre-read snapshot, cast to the interface type, which holds because the clone has
	 * this object's runtime class.
	 */
	public YFS_Cntr_Buyer_Assoc readXML(YFCElement element) {
		if (com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)){
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
			com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_READ_XML, epdata);
		}
		YFS_Cntr_Buyer_Assoc oldVal = (YFS_Cntr_Buyer_Assoc)basicReadXML(element);

		if (com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)){
			// The after extension gets both the updated object and the old snapshot, so it can
			// compare before and after values.
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
			com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_READ_XML, epdata);
		}
		return oldVal;
	}
	
	/**
	 * Declared final and empty, so no subclass can add custom reading here.
	 */
	public final void customReadXML(YFCElement element) {
	}

    protected void readContainerBuyerAssociationXML(
      YFCElement element, YFS_Cntr_Buyer_AssocBase retVal)
    {
        // A missing ContainerBuyerAssociation child leaves the item and its loaded flag untouched.
        YFCElement ContainerBuyerAssociationElement =  element.getChildElement("ContainerBuyerAssociation");
        if (ContainerBuyerAssociationElement != null)
        {
            // Calling the getter may query the item by ItemKey before the XML is applied to it.
            YFS_Item containerBuyerAssociation =  getContainerBuyerAssociation();
            YFS_Item newContainerBuyerAssociation = null;
            if(containerBuyerAssociation == null){
                // With no existing item, a fresh item is created in the same context and filled
                // from the element.
                newContainerBuyerAssociation = YFS_Item.newInstance(getDBContext());
                // Set the values for the Leaf element
                newContainerBuyerAssociation.readXML(ContainerBuyerAssociationElement);
            }
            else {
                //If leaf already exists, call readXML on that object, so it does not getloaded from DB.
                YFS_Item temp = containerBuyerAssociation.readXML(ContainerBuyerAssociationElement);
                // The existing item is updated in place; its pre-read state, as returned by its
                // readXML, is stored in the snapshot and marked loaded there.
                newContainerBuyerAssociation = containerBuyerAssociation;
                retVal.containerBuyerAssociationLoaded = true;
                retVal.containerBuyerAssociation = temp;
            }
            // Either path ends with the item stored here and marked loaded.
            setContainerBuyerAssociation(newContainerBuyerAssociation);
        }
    }

    /**
     * Returns the value of the attribute name passed. The name should be the same as the XML attribute.
     * @param attrName
     * @return
     */
    public Object getAttrForXMLName(String attrName)
    {
    	// Name-based read used by generic code such as getMyAudit through getValue; Lockid is
    	// returned boxed as a Long, and any unknown name returns null.
    	if("CntrBuyerAssocKey".equals(attrName)) {
        return getCntr_Buyer_Assoc_Key();
    	}
    	if("ItemKey".equals(attrName)) {
        return getItem_Key();
    	}
    	if("BuyerOrganizationCode".equals(attrName)) {
        return getBuyer_Organization_Code();
    	}
    	if("Include".equals(attrName)) {
        return getInclude();
    	}
    	if("Lockid".equals(attrName)) {
        return getLockid();
    	}
    	if("Createts".equals(attrName)) {
        return getCreatets();
    	}
    	if("Modifyts".equals(attrName)) {
        return getModifyts();
    	}
    	if("Createuserid".equals(attrName)) {
        return getCreateuserid();
    	}
    	if("Modifyuserid".equals(attrName)) {
        return getModifyuserid();
    	}
    	if("Createprogid".equals(attrName)) {
        return getCreateprogid();
    	}
    	if("Modifyprogid".equals(attrName)) {
        return getModifyprogid();
    	}
    return null;

    }

    /**
     * Sets the value of the attribute to the given value.
     * @param attrName
     * @param o
     */
    public void setAttrForXMLName(String attrName, Object o)
    {
		// Name-based write through the normal setters, so dirty bits and events follow. A value of
		// the wrong type causes a ClassCastException, and an unknown name is ignored.
		if("CntrBuyerAssocKey".equals(attrName)) {
        setCntr_Buyer_Assoc_Key((String)o);
		return;
		}
		if("ItemKey".equals(attrName)) {
        setItem_Key((String)o);
		return;
		}
		if("BuyerOrganizationCode".equals(attrName)) {
        setBuyer_Organization_Code((String)o);
		return;
		}
		if("Include".equals(attrName)) {
        setInclude((String)o);
		return;
		}
		// Lockid is applied only for a Long, so an Integer or a String for Lockid is silently
		// ignored.
		if("Lockid".equals(attrName) && o instanceof Long) {
        setLockid((Long)o);
		return;
		}
		if("Createts".equals(attrName)) {
        setCreatets((YTimestamp)o);
		return;
		}
		if("Modifyts".equals(attrName)) {
        setModifyts((YTimestamp)o);
		return;
		}
		if("Createuserid".equals(attrName)) {
        setCreateuserid((String)o);
		return;
		}
		if("Modifyuserid".equals(attrName)) {
        setModifyuserid((String)o);
		return;
		}
		if("Createprogid".equals(attrName)) {
        setCreateprogid((String)o);
		return;
		}
		if("Modifyprogid".equals(attrName)) {
        setModifyprogid((String)o);
		return;
		}

    }

    /**
     * Returns the Java type of each attribute, Long for Lockid and YTimestamp for the two
     * timestamps; an unknown name returns null.
     */
    public static Class getAttributeType(String xmlAttr) {
        Class classType = null;
    	if("CntrBuyerAssocKey".equals(xmlAttr)) {
        classType=(String.class);
		}
		else if("ItemKey".equals(xmlAttr)) {
        classType=(String.class);
		}
		else if("BuyerOrganizationCode".equals(xmlAttr)) {
        classType=(String.class);
		}
		else if("Include".equals(xmlAttr)) {
        classType=(String.class);
		}
		else if("Lockid".equals(xmlAttr)) {
        classType=(Long.class);
		}
		else if("Createts".equals(xmlAttr)) {
        classType=(YTimestamp.class);
		}
		else if("Modifyts".equals(xmlAttr)) {
        classType=(YTimestamp.class);
		}
		else if("Createuserid".equals(xmlAttr)) {
        classType=(String.class);
		}
		else if("Modifyuserid".equals(xmlAttr)) {
        classType=(String.class);
		}
		else if("Createprogid".equals(xmlAttr)) {
        classType=(String.class);
		}
		else if("Modifyprogid".equals(xmlAttr)) {
        classType=(String.class);
		}

        return classType;
    }
    //</editor-fold>

    /**
     * Hook for replacing the record bean read from the database; returns it unchanged by default.
     * @param ctxt
     * @param retVal
     * @return
     */
    public YFS_Cntr_Buyer_Assoc applyRecordFilter(YFCDBContext ctxt, YFS_Cntr_Buyer_Assoc retVal) {
    	// Returns the bean it receives unchanged; a subclass can override it to replace the bean.
    	return retVal;

    }
	public Object clone() {
		try {
			// The superclass clone is followed by cloneFields, so the copy gets its own BitSets
			// and timestamps, and marking it dirty or loaded does not affect this object.
			YFS_Cntr_Buyer_AssocBase obj = (YFS_Cntr_Buyer_AssocBase)super.clone();
			cloneFields(obj);
			return obj;

		} catch (CloneNotSupportedException ex) {
			return null;

		}

	}
	/**
	 * Creates a plain base instance rather than the Impl class, copying the new-record flag, the
	 * context, the column values and both BitSets, but not the cached item.
	 */
	public final YFS_Cntr_Buyer_AssocBase getBaseCopy() {
		YFS_Cntr_Buyer_AssocBase obj = new YFS_Cntr_Buyer_AssocBase();
		obj.setNewRecord(isNewRecord());
		obj.setDBContext(getDBContext());
		cloneFields(obj);
		return obj;
	}
	/**
	 * Strings are shared because they are immutable, while BitSets and timestamps are cloned. Null
	 * timestamps stay null.
	 */
	private final void cloneFields(YFS_Cntr_Buyer_AssocBase obj) {
		obj.flags = (BitSet)this.flags.clone();
		obj.loadedFlags = (BitSet)this.loadedFlags.clone();
		obj.cntr_Buyer_Assoc_Key = this.cntr_Buyer_Assoc_Key;
		obj.item_Key = this.item_Key;
		obj.buyer_Organization_Code = this.buyer_Organization_Code;
		obj.include = this.include;
		obj.lockid = this.lockid;
        obj.createts = this.createts==null?null:(YTimestamp)this.createts.clone();
        obj.modifyts = this.modifyts==null?null:(YTimestamp)this.modifyts.clone();
		obj.createuserid = this.createuserid;
		obj.modifyuserid = this.modifyuserid;
		obj.createprogid = this.createprogid;
		obj.modifyprogid = this.modifyprogid;
	}

    //<editor-fold desc="Database Operations">
    public void update() {

        // The before extension runs, then the DBHome update, then the after extension; an
        // exception from the DBHome skips the after extension.
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_UPDATE, this);
        YFS_Cntr_Buyer_AssocDBHome.getInstance().update(getDBContext(), this);
    	com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_UPDATE, this);
    }

    public void updateRecursive() {

        // Same bracketing, with the recursive DBHome update.
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
        YFS_Cntr_Buyer_AssocDBHome.getInstance().updateRecursive(getDBContext(), this);
    	com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
    }

    /**
     * Skips all extension points and calls the DBHome directly.
     */
    public void updateNoCheck() {
        YFS_Cntr_Buyer_AssocDBHome.getInstance().updateNoCheck(getDBContext(), this);
    }

    public void insert() {

        // Extensions bracket the DBHome insert.
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_INSERT, this);
        YFS_Cntr_Buyer_AssocDBHome.getInstance().insert(getDBContext(), this);
    	com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_INSERT, this);
    }

    public void insertNoKeyGen() {

        // Extensions bracket the DBHome insert without key generation.
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
        // The data-security extensions run after the before extension and before the row is
        // written.
        invokeDataSecurityExtensions(getDBContext(), "beforeInsert");

        YFS_Cntr_Buyer_AssocDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);

    }

    public void deleteRecursive() {

        // validateDelete runs after the before extension and before the recursive delete.
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
        validateDelete();
        YFS_Cntr_Buyer_AssocDBHome.getInstance().deleteRecursive(getDBContext(), this);
    	com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);
    }

    /**
     * Deletes this entity without validation and without invoking extension points.
     */
    public void deleteNoCheck() {
        // Skips both validation and extension points.
        YFS_Cntr_Buyer_AssocDBHome.getInstance().deleteNoCheck(getDBContext(), this);
    }


    public void delete() {

        // Unlike deleteRecursive, validateDelete is not called here.
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_DELETE, this);
        YFS_Cntr_Buyer_AssocDBHome.getInstance().delete(getDBContext(), this);
    	com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_DELETE, this);
    }

    public void validateDelete() throws YFCDBException {

        // Only the two validation extension points run, so any veto has to come from an extension
        // that throws.
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);
    	com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_VALIDATE_DELETE, this);

    }

    /**
     * With bAuditAllAttr set, all audited names are used; otherwise only names changed since the
     * AuditCheckpoint checkpoint are used.
     */
    public com.pelmevel.yfc.dom.YFCElement getMyAudit(com.pelmevel.yfc.dom.YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr) {
    	String name = "Name";
    	String dataType = "DataType";
    	String value = "Value";
    	String elementName = sElementName;
    	String[] sAuditedAttr = null;
    	Set cFullAuditedAttr = getAuditXMLAttributeNames();
    	if (bAuditAllAttr) {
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
    	if (YFCCommon.isVoid(elementName))
    		elementName = "AuditDetail";
    	YFCElement eAuditDetail = doc.createElement(elementName);
    	eAuditDetail.setAttribute("AuditType", "CntrBuyerAssoc");
    	// With nothing to report, the element carries only AuditType and has no IDs or Attributes
    	// children.
    	if (sAuditedAttr == null || sAuditedAttr.length == 0)
    		return eAuditDetail;
    	// The IDs child always lists ItemKey and BuyerOrganizationCode, the natural key, rather
    	// than CntrBuyerAssocKey.
    	YFCElement ids = eAuditDetail.createChild("IDs");
    		YFCElement id = null; 
    				id = ids.createChild("ID");
    				id.setAttribute(name, "ItemKey");
    				// The Object cast selects String.valueOf(Object), so a null value is written
    				// as the text null.
    				id.setAttribute(value, String.valueOf((Object)getValue("ItemKey")));
    				// Class.toString gives text such as class java.lang.String, and that text is
    				// stored as the DataType.
    				id.setAttribute(dataType, getAttributeType("ItemKey").toString());
    					id = ids.createChild("ID");
    					id.setAttribute(name, "BuyerOrganizationCode");
    					id.setAttribute(value, String.valueOf((Object)getValue("BuyerOrganizationCode")));
    					id.setAttribute(dataType, getAttributeType("BuyerOrganizationCode").toString());
    		
    	YFCElement attributes = eAuditDetail.createChild("Attributes");
    	for (int i=0; i < sAuditedAttr.length; i++) {
			String sAttr = sAuditedAttr[i];
			// Changed names outside the audit set are skipped.
			if (cFullAuditedAttr.contains(sAttr)) {
				YFCElement attribute = attributes.createChild("Attribute");
				Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
				// OldValue is written only when a checkpoint value exists, so a column set for the
				// first time gets NewValue only.
				if (sOldVal != null)
					attribute.setAttribute("OldValue", String.valueOf(sOldVal));
				attribute.setAttribute("NewValue", String.valueOf((Object)getValue(sAttr)));
				if (!YFCCommon.isVoid(sModificationType))
					attribute.setAttribute("ModificationType", sModificationType);
				attribute.setAttribute("DataType", getAttributeType(sAttr).toString());
				// A name starting with Extn loses its first five characters and is marked
				// Extended; none of the current audited names start with Extn.
				if (sAttr.startsWith("Extn")) {
					sAttr = sAttr.substring(5);
					attribute.setAttribute("Extended", "Y");
				}
				attribute.setAttribute("Name", sAttr);
			}
		}
    	return eAuditDetail;
    }


    /**
     * This is a public function which gives the set of attributes to be considered for audit
     * @param sCheckPointId
     * @return
     */
    public Set getChangedAttributesForAudit(String sCheckPointId) {
        return getChangedAttributes(sCheckPointId);
    }
    
    /**
     * bAuditGenearated stays false, so the result is always false and retVal is left unchanged.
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
     * Returns whether this table is audited.
     *
     * @return boolean
     */
	public boolean isAudited() {
		// Reports that the table is not audited.
		return false;

	}
    
	public String[] getAuditReferences() {
		// Returns an empty array, not null, so callers can iterate without checking.
		return new String[0];
	}
    
    public void purge(com.pelmevel.yfc.dom.YFCDocument doc, YFCElement retVal)
    {
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_PURGE, this);
        // A template without attributes makes writeXML include every column in the purge record.
        YFCElement template = doc.createElement(CNTR_BUYER_ASSOC_XMLNAME);
        // The snapshot is built before the row is purged, so it holds the values being removed;
        // its root is named Purge.
        YFCElement ePurge = getXML(doc,template,"Purge");
        ePurge.setAttribute("TableName", getTableCode());
    	// The DBHome purge runs after the snapshot, and the record is appended to retVal only if
    	// the purge returns normally.
    	YFS_Cntr_Buyer_AssocDBHome.getInstance().purge(getDBContext(), this);
        retVal.appendChild(ePurge);
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_PURGE, this);

	}

	/**
	 * Empty; restoring does nothing.
	 */
	public void restore() {

	}

    /**
     * This method checks if any hangoff of this bean has been changed or not
     */
	public boolean hasAnyHangoffChanged() {
		// No hang-off tables exist, so the result is always false.
		return false;
    }

	
	public boolean isHistory() {
		// This entity is never a history record.
		return false;

	}
	
	
	
	/**
	 * The single reload path: every lazy getter and setter on a stored record reaches the DBHome
	 * through this method when its loaded bit is clear.
	 */
	protected void loadRest() {
		YFS_Cntr_Buyer_AssocDBHome.getInstance().loadRest(this);

    }

	public void internStrings() {

		// The first four columns are interned only if their length is at most the inherited
		// internThreshold, keeping long values out of the string pool.
		if(cntr_Buyer_Assoc_Key != null && cntr_Buyer_Assoc_Key.length() <= internThreshold)
			cntr_Buyer_Assoc_Key = cntr_Buyer_Assoc_Key.intern();
		if(item_Key != null && item_Key.length() <= internThreshold)
			item_Key = item_Key.intern();
		if(buyer_Organization_Code != null && buyer_Organization_Code.length() <= internThreshold)
			buyer_Organization_Code = buyer_Organization_Code.intern();
		if(include != null && include.length() <= internThreshold)
			include = include.intern();

		// The user and program ids are interned at any length.
		if(createuserid != null)
			createuserid = createuserid.intern();

		if(modifyuserid != null)
			modifyuserid = modifyuserid.intern();

		if(createprogid != null)
			createprogid = createprogid.intern();

		if(modifyprogid != null)
			modifyprogid = modifyprogid.intern();

	}

	public void addToBatch(YFCDBContext ctxt) throws YFCDBException {
		// Queues this row in the context's batch through the DBHome.
		YFS_Cntr_Buyer_AssocDBHome.getInstance().addToBatch(ctxt, this);
	}

	public void executeBatch(YFCDBContext ctxt) throws YFCDBException {
		// Runs the queued batch for this context.
		YFS_Cntr_Buyer_AssocDBHome.getInstance().executeBatch(ctxt,this);
	
	}
	//</editor-fold>
	public int getObjectSize() {
		// Returns a fixed estimate of 412 regardless of the field contents.
		int size = 0;
		size+= 412;
		return size;
		
	}
	
	
	// Clears the housekeeping (create/modify) fields when enabled for this table
	protected void unsetDBHKFields() {
		
		// When housekeeping unsetting is disabled, the six fields are left as they are.
		if (!bUnsetDBHKFieldsForTable)
			return;
		
		// Each housekeeping field is nulled and its loaded bit cleared, so on a stored record the
		// next getter calls loadRest; dirty bits are not changed.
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
	
	protected void loadRestIfDBHKFieldsNotSet() {
		
		// When unsetting is enabled, loadRest runs unconditionally, even if every bit is already
		// loaded.
		if (bUnsetDBHKFieldsForTable)
			loadRest();
		
	}
	
	
	
	
	
}
