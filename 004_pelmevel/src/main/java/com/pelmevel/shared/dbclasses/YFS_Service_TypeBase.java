/*
 * Represents one row of the YFS_SERVICE_TYPE table as an entity with sixteen column fields, two
 * related objects (an organization and a list of region additional capacities) and conversion to
 * and from XML. For a record that already exists, each getter and setter first checks a bit in
 * loadedFlags and calls loadRest, which fills in the columns through YFS_Service_TypeDBHome. Each
 * setter that changes a value sets the matching bit in flags and fires a property-change event.
 * readXML clones the object before applying the input element, so the caller gets the state from
 * before the read while this object holds the new values. Insert, update, delete and purge wrap
 * the matching YFS_Service_TypeDBHome call in before and after extension-point invocations keyed
 * by the EP_ constants.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.pelmevel.shared.dbi.YFS_Service_Type;
import com.pelmevel.yfc.dblayer.YFCEntity;

import java.util.BitSet;

public class YFS_Service_TypeBase extends com.pelmevel.yfc.dblayer.YFCEntity implements java.lang.Cloneable, com.pelmevel.shared.dbbean.IYFS_Service_Type,com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize {
    
    /**
     * The static form lets validateDelete and purge put the table name into exceptions and purge
     * output without an instance; getTableName returns the same string.
     */
    public static java.lang.String getTableCode() {
        return "YFS_SERVICE_TYPE";
    }

    public  java.lang.String getTableName() {
        return "YFS_SERVICE_TYPE";
    }
    
    

    /**
     * Flag whether to set DBHK to null
     */
    private static final boolean bUnsetDBHKFieldsForTable =
        YFCEntity.bUnsetDBHKFields
            && Manager.getBooleanProperty(
                "yfs",
                "yfs.unset.dbhk.fields.YFS_SERVICE_TYPE",
                true);

    boolean updateInProgress = false;
    boolean updateHangoffInProgress = false;

    /**
     * holds the entity & attributes xml names
     */
    public static final String SERVICE_TYPE_XMLNAME = "ServiceType";  //NLS



        /* Extp Constants */
        /** BEFORE_DELETE  Extension Point Name */
        public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Service_Type.BEFORE_DELETE";
    
        /** AFTER_DELETE  Extension Point Name */
        public static final String EP_AFTER_DELETE = "dbclasses.YFS_Service_Type.AFTER_DELETE";
    
        /** BEFORE_DELETE_RECURSIVE  Extension Point Name */
        public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Service_Type.BEFORE_DELETE_RECURSIVE";
    
        /** AFTER_DELETE_RECURSIVE  Extension Point Name */
        public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Service_Type.AFTER_DELETE_RECURSIVE";
    
        /** BEFORE_GET_XML  Extension Point Name */
        public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Service_Type.BEFORE_GET_XML";
    
        /** AFTER_GET_XML  Extension Point Name */
        public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Service_Type.AFTER_GET_XML";
    
        /** BEFORE_INSERT  Extension Point Name */
        public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Service_Type.BEFORE_INSERT";
    
        /** AFTER_INSERT  Extension Point Name */
        public static final String EP_AFTER_INSERT = "dbclasses.YFS_Service_Type.AFTER_INSERT";
    
        /** BEFORE_INSERT_NO_KEY_GEN  Extension Point Name */
        public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Service_Type.BEFORE_INSERT_NO_KEY_GEN";
    
        /** AFTER_INSERT_NO_KEY_GEN  Extension Point Name */
        public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Service_Type.AFTER_INSERT_NO_KEY_GEN";
    
        /** BEFORE_PURGE  Extension Point Name */
        public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Service_Type.BEFORE_PURGE";
    
        /** AFTER_PURGE  Extension Point Name */
        public static final String EP_AFTER_PURGE = "dbclasses.YFS_Service_Type.AFTER_PURGE";
    
        /** BEFORE_READ_XML  Extension Point Name */
        public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Service_Type.BEFORE_READ_XML";
    
        /** AFTER_READ_XML  Extension Point Name */
        public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Service_Type.AFTER_READ_XML";
    
        /** BEFORE_SET_ATTRIBUTES  Extension Point Name */
        public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Service_Type.BEFORE_SET_ATTRIBUTES";
    
        /** AFTER_SET_ATTRIBUTES  Extension Point Name */
        public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Service_Type.AFTER_SET_ATTRIBUTES";
    
        /** BEFORE_GET_ATTRIBUTES  Extension Point Name */
        public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Service_Type.BEFORE_GET_ATTRIBUTES";
    
        /** AFTER_GET_ATTRIBUTES  Extension Point Name */
        public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Service_Type.AFTER_GET_ATTRIBUTES";
    
        /** BEFORE_UPDATE  Extension Point Name */
        public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Service_Type.BEFORE_UPDATE";
    
        /** AFTER_UPDATE  Extension Point Name */
        public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Service_Type.AFTER_UPDATE";
    
        /** BEFORE_UPDATE_RECURSIVE  Extension Point Name */
        public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Service_Type.BEFORE_UPDATE_RECURSIVE";
    
        /** AFTER_UPDATE_RECURSIVE  Extension Point Name */
        public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Service_Type.AFTER_UPDATE_RECURSIVE";
    
        /** BEFORE_VALIDATE_DELETE  Extension Point Name */
        public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Service_Type.BEFORE_VALIDATE_DELETE";
    
        /** AFTER_VALIDATE_DELETE  Extension Point Name */
        public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Service_Type.AFTER_VALIDATE_DELETE";
    
        /** BEFORE_SET_BEAN  Extension Point Name */
        public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Service_Type.BEFORE_SET_BEAN";
    
        /** AFTER_SET_BEAN  Extension Point Name */
        public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Service_Type.AFTER_SET_BEAN";
    
        /** BEFORE_GET_BEAN  Extension Point Name */
        public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Service_Type.BEFORE_GET_BEAN";
    
        /** AFTER_GET_BEAN  Extension Point Name */
        public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Service_Type.AFTER_GET_BEAN";
    
            /**Service Type Key
        */
        public static final String SERVICE_TYPE_KEY = "ServiceTypeKey";  //NLS
        /**Service Type ID
        */
        public static final String SERVICE_TYPE_ID = "ServiceTypeID";  //NLS
        /**Item Group Code
        */
        public static final String ITEM_GROUP_CODE = "ItemGroupCode";  //NLS
        /**Description
        */
        public static final String DESCRIPTION = "Description";  //NLS
        /**Organization Code
        */
        public static final String ORGANIZATION_CODE = "OrganizationCode";  //NLS
        /**Capacity UOM
        */
        public static final String CAPACITY_UOM = "CapacityUOM";  //NLS
        /**Service Complexity Level
        */
        public static final String SERVICE_COMPLEXITY_LEVEL = "ServiceComplexityLevel";  //NLS
        /**Reference Item ID
        */
        public static final String REF_ITEM_ID = "ReferenceItemID";  //NLS
        /**Reference Item UOM
        */
        public static final String REF_ITEM_UOM = "ReferenceItemUOM";  //NLS
    
    /**
    * Housekeeping attribute names.
    */
    public static final java.lang.String LOCKID = "Lockid";
    /**
     * Together with Lockid these name the housekeeping columns. unsetDBHKFields clears the six
     * timestamp, user and program fields but keeps Lockid, so the lock value stays available
     * without a reload.
     */
    public static final java.lang.String CREATETS = "Createts";
    public static final java.lang.String MODIFYTS = "Modifyts";
    public static final java.lang.String CREATEUSERID = "Createuserid";
    public static final java.lang.String MODIFYUSERID = "Modifyuserid";
    public static final java.lang.String CREATEPROGID = "Createprogid";
    public static final java.lang.String MODIFYPROGID = "Modifyprogid";
    
    /**
    * Return the entity's meta data name.
    */
    public java.lang.String getEntityMetaName(){
        return "Service_Type";
    }
    
    public java.lang.String getEntityClassName(){
        return "YFS_Service_Type";
    }
    
    /** Get the respective YFSXXDBHome for this bean
    */
    public com.pelmevel.yfc.dblayer.YFCEntityDBHome getDBHomeInstance(){
        // Every persistence method below goes through this same singleton home, so a different
        // home only takes effect if this method and those calls are changed together.
        return com.pelmevel.shared.dbclasses.YFS_Service_TypeDBHome.getInstance();
    }
    


    /**
     * Bit i is set once attribute i holds its stored or assigned value. Indexes run from 0
     * (Service_Type_Key) to 15 (Modifyprogid), in the order the fields are declared, and the
     * getters use them to decide whether loadRest is needed.
     */
    BitSet loadedFlags = new BitSet(16);

    /**
     * Returns the live BitSet rather than a copy, so a caller that sets or clears bits changes
     * which getters will trigger loadRest on this object.
     */
    public BitSet getLoadedFlags() {
        return loadedFlags;
    }

    /**
     * Bit i is set when attribute i has been assigned a value that differs from the previous one.
     * hasChanged reads it and cloneFields copies it; it uses the same 0 to 15 numbering as
     * loadedFlags.
     */
    BitSet flags = new BitSet(16);

    /**
     * Sets or clears all sixteen change bits at once; passing false makes hasChanged return false
     * until the next setter changes a value.
     */
    public void setFlags(boolean set) {
        for (int i=0;i<16;i++) {
            if (set) {
                flags.set(i);
            } else {
                flags.clear(i);
            }
        }
    }
    /**
     * Setting every bit stops all getters from calling loadRest; clearing every bit makes the next
     * getter on an existing record reload the row.
     */
    public void setLoadedFlags(boolean set) {
        for (int i=0;i<16;i++) {
            if (set) {
                loadedFlags.set(i);
            } else {
                loadedFlags.clear(i);
            }
        }
    }
        
    /**
     * Scans only bits 0 to 15, the sixteen attribute indexes, and returns true at the first
     * changed one.
     */
    public boolean hasChanged() {
        for (int i=0;i<16;i++) {
            if (flags.get(i)) return true;
        }
        return false;
    }
    
    /** Instantiates a new object of YFS_Service_Type without a database context.
     * @return the YFS_Service_Type extending this object 
     * @exception  YFCException  when the implementation class cannot be instantiated
     */    
    public static com.pelmevel.shared.dbi.YFS_Service_Type newInstance(){
        // The cast to YFCDBContext selects the one-argument overload; without it a bare null would
        // not tell the compiler which newInstance to call.
        return newInstance((com.pelmevel.yfc.dblayer.YFCDBContext)null);
    }
    
    /** Instantiates a new object of YFS_Service_Type.
     * @return the YFS_Service_Type extending this object 
     * @exception  YFCException  when the implementation class cannot be instantiated
     */    
    public static com.pelmevel.shared.dbi.YFS_Service_Type newInstance(com.pelmevel.yfc.dblayer.YFCDBContext ctx){
        com.pelmevel.shared.dbi.YFS_Service_Type retVal = null;
        try{
            // The concrete class is found by name at run time, so instances are of the Impl
            // subclass and not of this base class; any failure to load, cast or construct it is
            // rethrown wrapped in YFCException.
            retVal = (com.pelmevel.shared.dbi.YFS_Service_Type) java.lang.Class.forName("com.pelmevel.ycm.customdb.YFS_Service_TypeImpl").newInstance();  //NLS
        } catch(java.lang.Exception ex){
            throw new com.pelmevel.yfc.util.YFCException (ex);
        }
        // Marking the object as new stops every getter and setter from calling loadRest, since
        // there is no stored row to read for it yet.
        retVal.setNewRecord(true);
        retVal.setDBContext(ctx);
        return retVal;
    }
    
    /**
     * Maps each XML attribute name to its XML group. Entries whose value is NULL_XML_GROUP belong
     * to the entity element itself, and entries with a String value name a group. Being static, it
     * is shared by every instance.
     */
    private static java.util.Map attributeGroupMap = new java.util.HashMap();
    /**
     * Holds the names reported as auditable. getMyAudit uses its key set both as the full list
     * when all attributes are audited and as the filter for the changed ones.
     */
    private static java.util.Map auditAttributeGroupMap = new java.util.HashMap();
    /**
     * A private marker object. Because it is not a String, getXMLAttributeNames(group) and
     * getVisibleXMLAttributeNames treat its entries as ungrouped, and getXMLGroup compares against
     * it by identity through Object.equals.
     */
    private static java.lang.Object NULL_XML_GROUP = new java.lang.Object();
        
    public static java.util.Map getAttributeGroupMap() {
        return attributeGroupMap;
    }
        
    public static java.util.Map getExtendAttributeGroupMap() {
      return null;
    }

    /**
     * Returns the map's key-set view, so removing a name from the returned set also removes that
     * attribute from the shared map for all instances.
     */
    public static java.util.Set getXMLAttributeNames() {
        return attributeGroupMap.keySet();
    }

    public static java.util.Set getXMLExtendedAttributeNames() {
       return null;
    }

    public static java.util.Set getAuditXMLAttributeNames() {
        return auditAttributeGroupMap.keySet();
    }

	    
    /**
     * To get the attributes associated with a group
     */
    public static java.util.Set getXMLAttributeNames(java.lang.String groupName) {
        // A null group asks for every attribute name, and the call is answered from the full map
        // without filtering.
        if (groupName == null) return getXMLAttributeNames();
        // Names in the Extn group come from getXMLExtendedAttributeNames, which returns null in
        // this class.
        if (com.pelmevel.yfc.util.YFCCommon.equals("Extn", groupName)) {
            return getXMLExtendedAttributeNames(); //NLS
        }
        java.util.Set oSet = new java.util.HashSet();
        java.util.Iterator i = attributeGroupMap.keySet().iterator();
        while (i.hasNext()) {
            java.lang.String key = (java.lang.String)i.next();
            java.lang.Object o = attributeGroupMap.get(key);
            // Only entries whose group is a String can match, so attributes mapped to
            // NULL_XML_GROUP are never returned for a named group. With the entries the static
            // block puts in, every named group therefore yields null.
            if (o instanceof java.lang.String) {
                if (com.pelmevel.yfc.util.YFCCommon.equals(groupName, (java.lang.String)o)) {
                    oSet.add(key);
                }
            }
        }
        // An empty result is reported as null rather than an empty set, so callers must check for
        // null.
        return oSet.size() == 0 ? null : oSet;
    }

    /**
     * To get the XmlGroup associated with a given XML attribute name
     */
    public java.lang.String getXMLGroup(java.lang.String xmlAttributeName) {
        // For an attribute mapped to the marker this returns the entity name ServiceType. For a
        // name absent from the map, get returns null, the identity test fails, and null is cast
        // and returned.
        if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlAttributeName)))  {
            return SERVICE_TYPE_XMLNAME; //NLS
        } else {
            return (java.lang.String)attributeGroupMap.get(xmlAttributeName);
        }
    }

    /**
     * To get the xml attributes which are not XML Groups
     */
    public static java.util.Set getVisibleXMLAttributeNames() {
        java.util.Set oSet = new java.util.HashSet();
        java.util.Iterator i = attributeGroupMap.keySet().iterator();
        while (i.hasNext()) {
            java.lang.String key = (java.lang.String)i.next();
            java.lang.Object o = attributeGroupMap.get(key);
            // Grouped attributes are hidden only when their group is the string NOT_SHOWN; entries
            // mapped to the marker object fall to the else branch and are always included.
            if (o instanceof java.lang.String) {
                if (!com.pelmevel.yfc.util.YFCCommon.equals("NOT_SHOWN", (java.lang.String)o))  {
                    oSet.add(key);
                }
            } else {
                oSet.add(key);
            }
        }
        // As with the grouped lookup, no visible attribute gives null rather than an empty set.
        return oSet.size() == 0 ? null : oSet;
    }



    public static java.util.Set getVisibleXMLExtendedAttributeNames() {
        return null;
    }

    /**
     *  Service_Type_Key
     *  Description: Unique Key that corresponds to a row in this table. 
     */
    protected java.lang.String service_Type_Key = null;
    
    /**
     * This getter shows the pattern shared by all sixteen: a new record returns the field as is,
     * while an existing record whose bit is clear first calls loadRest, which is expected to fill
     * the fields and set their loaded bits.
     */
    @Override
    public java.lang.String getService_Type_Key() {
        if (!isNewRecord() && !loadedFlags.get(0)) {
            loadRest();
        }
        return service_Type_Key;
    }
    
    @Override
    public  void setService_Type_Key(java.lang.String aValue) {
        // Loading before comparing matters: without it an existing record's field would still hold
        // its default null, and setting the stored value again would be counted as a change and
        // fire an event.
        if (!isNewRecord() && !loadedFlags.get(0)) {
              loadRest();
        }
        // Uses the inherited equals helper for the comparison, so assigning a value equal to the
        // current one leaves the change bit clear and fires no event.
        if(!equals(service_Type_Key, aValue)) {
            java.lang.String oldValue = service_Type_Key;
            
            service_Type_Key =  aValue;
            // Setting the loaded bit together with the change bit means a later getter returns the
            // assigned value instead of reloading and overwriting it with the stored one.
            flags.set(0); // Number 0 is the index of the attribute
            loadedFlags.set(0);                // in our numbering scheme
            
            // Listeners registered on propertySupport receive the attribute's XML name, for
            // example ServiceTypeKey, along with the old and new values.
            propertySupport.firePropertyChange(SERVICE_TYPE_KEY, oldValue, service_Type_Key);
        }
    }
        public java.lang.String getPrimaryKey() {
            // The primary key is the Service_Type_Key column alone, read with the same lazy-load
            // check as its getter.
            if (!isNewRecord() && !loadedFlags.get(0)) {
                loadRest();
            }
            return service_Type_Key;
        }
        /**
         * The key is a single column, so both compound-key methods return null.
         */
        public Object[] getCompoundPrimaryKey() {
            return null;
        }
        public java.lang.String []  getCompoundPrimaryKeyType() {
            return null;
        }
    
    /**
     *  Service_Type_Id
     */
    protected java.lang.String service_Type_Id = null;
    
    @Override
    public java.lang.String getService_Type_Id() {
        if (!isNewRecord() && !loadedFlags.get(1)) {
            loadRest();
        }
        return service_Type_Id;
    }
    
    @Override
    public  void setService_Type_Id(java.lang.String aValue) {
        if (!isNewRecord() && !loadedFlags.get(1)) {
              loadRest();
        }
        if(!equals(service_Type_Id, aValue)) {
            java.lang.String oldValue = service_Type_Id;
            
            service_Type_Id =  aValue;
            flags.set(1); // Number 1 is the index of the attribute
            loadedFlags.set(1);                // in our numbering scheme
            
            propertySupport.firePropertyChange(SERVICE_TYPE_ID, oldValue, service_Type_Id);
        }
    }
    
    /**
     *  Item_Group_Code
     */
    protected java.lang.String item_Group_Code = null;
    
    @Override
    public java.lang.String getItem_Group_Code() {
        if (!isNewRecord() && !loadedFlags.get(2)) {
            loadRest();
        }
        return item_Group_Code;
    }
    
    @Override
    public  void setItem_Group_Code(java.lang.String aValue) {
        if (!isNewRecord() && !loadedFlags.get(2)) {
              loadRest();
        }
        if(!equals(item_Group_Code, aValue)) {
            java.lang.String oldValue = item_Group_Code;
            
            item_Group_Code =  aValue;
            flags.set(2); // Number 2 is the index of the attribute
            loadedFlags.set(2);                // in our numbering scheme
            
            propertySupport.firePropertyChange(ITEM_GROUP_CODE, oldValue, item_Group_Code);
        }
    }
    
    /**
     *  Description
     */
    protected java.lang.String description = null;
    
    @Override
    public java.lang.String getDescription() {
        if (!isNewRecord() && !loadedFlags.get(3)) {
            loadRest();
        }
        return description;
    }
    
    @Override
    public  void setDescription(java.lang.String aValue) {
        if (!isNewRecord() && !loadedFlags.get(3)) {
              loadRest();
        }
        if(!equals(description, aValue)) {
            java.lang.String oldValue = description;
            
            description =  aValue;
            flags.set(3); // Number 3 is the index of the attribute
            loadedFlags.set(3);                // in our numbering scheme
            
            propertySupport.firePropertyChange(DESCRIPTION, oldValue, description);
        }
    }
    
    /**
     *  Organization_Code
     */
    protected java.lang.String organization_Code = null;
    
    @Override
    public java.lang.String getOrganization_Code() {
        if (!isNewRecord() && !loadedFlags.get(4)) {
            loadRest();
        }
        return organization_Code;
    }
    
    @Override
    public  void setOrganization_Code(java.lang.String aValue) {
        if (!isNewRecord() && !loadedFlags.get(4)) {
              loadRest();
        }
        if(!equals(organization_Code, aValue)) {
            java.lang.String oldValue = organization_Code;
            
            organization_Code =  aValue;
            flags.set(4); // Number 4 is the index of the attribute
            loadedFlags.set(4);                // in our numbering scheme
            
            propertySupport.firePropertyChange(ORGANIZATION_CODE, oldValue, organization_Code);
        }
    }
    
    /**
     *  Capacity_UOM
     */
    protected java.lang.String capacity_UOM = null;
    
    @Override
    public java.lang.String getCapacity_UOM() {
        if (!isNewRecord() && !loadedFlags.get(5)) {
            loadRest();
        }
        return capacity_UOM;
    }
    
    @Override
    public  void setCapacity_UOM(java.lang.String aValue) {
        if (!isNewRecord() && !loadedFlags.get(5)) {
              loadRest();
        }
        if(!equals(capacity_UOM, aValue)) {
            java.lang.String oldValue = capacity_UOM;
            
            capacity_UOM =  aValue;
            flags.set(5); // Number 5 is the index of the attribute
            loadedFlags.set(5);                // in our numbering scheme
            
            propertySupport.firePropertyChange(CAPACITY_UOM, oldValue, capacity_UOM);
        }
    }
    
    /**
     *  Service_Complexity_Level
     */
    protected long service_Complexity_Level = 0;
    
    @Override
    public long getService_Complexity_Level() {
        // For an existing record the long field holds 0 until loadRest runs, which is why the
        // loaded bit, not the value, decides whether to load.
        if (!isNewRecord() && !loadedFlags.get(6)) {
            loadRest();
        }
        return service_Complexity_Level;
    }
    
    @Override
    public  void setService_Complexity_Level(long aValue) {
        if (!isNewRecord() && !loadedFlags.get(6)) {
              loadRest();
        }
        if(!equals(service_Complexity_Level, aValue)) {
            long oldValue = service_Complexity_Level;
            
            service_Complexity_Level =  aValue;
            flags.set(6); // Number 6 is the index of the attribute
            loadedFlags.set(6);                // in our numbering scheme
            
            propertySupport.firePropertyChange(SERVICE_COMPLEXITY_LEVEL, oldValue, service_Complexity_Level);
        }
    }
    
    /**
     *  Ref_Item_ID
     */
    protected java.lang.String ref_Item_ID = null;
    
    @Override
    public java.lang.String getRef_Item_ID() {
        if (!isNewRecord() && !loadedFlags.get(7)) {
            loadRest();
        }
        return ref_Item_ID;
    }
    
    @Override
    public  void setRef_Item_ID(java.lang.String aValue) {
        if (!isNewRecord() && !loadedFlags.get(7)) {
              loadRest();
        }
        if(!equals(ref_Item_ID, aValue)) {
            java.lang.String oldValue = ref_Item_ID;
            
            ref_Item_ID =  aValue;
            flags.set(7); // Number 7 is the index of the attribute
            loadedFlags.set(7);                // in our numbering scheme
            
            propertySupport.firePropertyChange(REF_ITEM_ID, oldValue, ref_Item_ID);
        }
    }
    
    /**
     *  Ref_Item_UOM
     */
    protected java.lang.String ref_Item_UOM = null;
    
    @Override
    public java.lang.String getRef_Item_UOM() {
        if (!isNewRecord() && !loadedFlags.get(8)) {
            loadRest();
        }
        return ref_Item_UOM;
    }
    
    @Override
    public  void setRef_Item_UOM(java.lang.String aValue) {
        if (!isNewRecord() && !loadedFlags.get(8)) {
              loadRest();
        }
        if(!equals(ref_Item_UOM, aValue)) {
            java.lang.String oldValue = ref_Item_UOM;
            
            ref_Item_UOM =  aValue;
            flags.set(8); // Number 8 is the index of the attribute
            loadedFlags.set(8);                // in our numbering scheme
            
            propertySupport.firePropertyChange(REF_ITEM_UOM, oldValue, ref_Item_UOM);
        }
    }
    

    
    /**
    * Lockid
    */
    protected long lockid = 0;

    @Override
    public long getLockid() {
        // Lockid uses index 9. It is a plain long, so 0 is both the default and a possible stored
        // value.
        if (!isNewRecord() && !loadedFlags.get(9)) {
            loadRest();
        }
        return lockid;
    }

    @Override
    public  void setLockid(long aValue) {
        if (!isNewRecord() && !loadedFlags.get(9)) {
              loadRest();
        }
        if(!equals(lockid, aValue)) {
            long oldValue = lockid;

            lockid =  aValue;
            flags.set(9); // Number 9 is the index of the attribute
            loadedFlags.set(9);                // in our numbering scheme

            propertySupport.firePropertyChange(LOCKID, oldValue, lockid);
        }
    }

    /**
     * Announces a lock change from the current lockid to newValue without assigning the field or
     * touching flags, so the field keeps its old value until setLockid is called.
     */
    void fireLockIdChange( long newValue ) {
        propertySupport.firePropertyChange(LOCKID,lockid,newValue);
    }


    /**
    * Createts
    */
    protected com.pelmevel.yfc.date.YTimestamp createts = null;

    @Override
    public com.pelmevel.yfc.date.YTimestamp getCreatets() {
        if (!isNewRecord() && !loadedFlags.get(10)) {
            loadRest();
        }
        return createts;
    }

    @Override
    public  void setCreatets(com.pelmevel.yfc.date.YTimestamp aValue) {
        if (!isNewRecord() && !loadedFlags.get(10)) {
              loadRest();
        }
        if(!equals(createts, aValue)) {
            com.pelmevel.yfc.date.YTimestamp oldValue = createts;

            createts =  aValue;
            flags.set(10); // Number 10 is the index of the attribute
            loadedFlags.set(10);                // in our numbering scheme

            propertySupport.firePropertyChange(CREATETS, oldValue, createts);
        }
    }

    public void setCreatets(com.pelmevel.yfc.util.YFCDate aValue){
              // The cast makes the call bind to the YTimestamp overload, so a null date reaches
              // the normal setter and clears the timestamp.
              if (aValue == null) {
              setCreatets((com.pelmevel.yfc.date.YTimestamp)aValue);
              } else {
              // A non-null date is converted to a new YTimestamp built from its time value, and
              // the entity keeps that timestamp rather than the caller's object.
              setCreatets(com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()));
              }
      }


    /**
    * Modifyts
    */
    protected com.pelmevel.yfc.date.YTimestamp modifyts = null;

    @Override
    public com.pelmevel.yfc.date.YTimestamp getModifyts() {
        if (!isNewRecord() && !loadedFlags.get(11)) {
            loadRest();
        }
        return modifyts;
    }

    @Override
    public  void setModifyts(com.pelmevel.yfc.date.YTimestamp aValue) {
        if (!isNewRecord() && !loadedFlags.get(11)) {
              loadRest();
        }
        if(!equals(modifyts, aValue)) {
            com.pelmevel.yfc.date.YTimestamp oldValue = modifyts;

            modifyts =  aValue;
            flags.set(11); // Number 11 is the index of the attribute
            loadedFlags.set(11);                // in our numbering scheme

            propertySupport.firePropertyChange(MODIFYTS, oldValue, modifyts);
        }
    }

    /**
     * Same conversion as the Createts overload: null is passed through typed as YTimestamp, and
     * any other date becomes a new timestamp from getTime.
     */
    public void setModifyts(com.pelmevel.yfc.util.YFCDate aValue){
              if (aValue == null) {
              setModifyts((com.pelmevel.yfc.date.YTimestamp)aValue);
              } else {
              setModifyts(com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()));
              }
      }


    /**
    * Createuserid
    */
    protected java.lang.String createuserid = null;

    @Override
    public java.lang.String getCreateuserid() {
        if (!isNewRecord() && !loadedFlags.get(12)) {
            loadRest();
        }
        return createuserid;
    }

    @Override
    public  void setCreateuserid(java.lang.String aValue) {
        if (!isNewRecord() && !loadedFlags.get(12)) {
              loadRest();
        }
        if(!equals(createuserid, aValue)) {
            java.lang.String oldValue = createuserid;

            createuserid =  aValue;
            flags.set(12); // Number 12 is the index of the attribute
            loadedFlags.set(12);                // in our numbering scheme

            propertySupport.firePropertyChange(CREATEUSERID, oldValue, createuserid);
        }
    }


    /**
    * Modifyuserid
    */
    protected java.lang.String modifyuserid = null;

    @Override
    public java.lang.String getModifyuserid() {
        if (!isNewRecord() && !loadedFlags.get(13)) {
            loadRest();
        }
        return modifyuserid;
    }

    @Override
    public  void setModifyuserid(java.lang.String aValue) {
        if (!isNewRecord() && !loadedFlags.get(13)) {
              loadRest();
        }
        if(!equals(modifyuserid, aValue)) {
            java.lang.String oldValue = modifyuserid;

            modifyuserid =  aValue;
            flags.set(13); // Number 13 is the index of the attribute
            loadedFlags.set(13);                // in our numbering scheme

            propertySupport.firePropertyChange(MODIFYUSERID, oldValue, modifyuserid);
        }
    }


    /**
    * Createprogid
    */
    protected java.lang.String createprogid = null;

    @Override
    public java.lang.String getCreateprogid() {
        if (!isNewRecord() && !loadedFlags.get(14)) {
            loadRest();
        }
        return createprogid;
    }

    @Override
    public  void setCreateprogid(java.lang.String aValue) {
        if (!isNewRecord() && !loadedFlags.get(14)) {
              loadRest();
        }
        if(!equals(createprogid, aValue)) {
            java.lang.String oldValue = createprogid;

            createprogid =  aValue;
            flags.set(14); // Number 14 is the index of the attribute
            loadedFlags.set(14);                // in our numbering scheme

            propertySupport.firePropertyChange(CREATEPROGID, oldValue, createprogid);
        }
    }


    /**
    * Modifyprogid
    */
    protected java.lang.String modifyprogid = null;

    @Override
    public java.lang.String getModifyprogid() {
        if (!isNewRecord() && !loadedFlags.get(15)) {
            loadRest();
        }
        return modifyprogid;
    }

    @Override
    public  void setModifyprogid(java.lang.String aValue) {
        if (!isNewRecord() && !loadedFlags.get(15)) {
              loadRest();
        }
        if(!equals(modifyprogid, aValue)) {
            java.lang.String oldValue = modifyprogid;

            modifyprogid =  aValue;
            flags.set(15); // Number 15 is the index of the attribute
            loadedFlags.set(15);                // in our numbering scheme

            propertySupport.firePropertyChange(MODIFYPROGID, oldValue, modifyprogid);
        }
    }



    /**
     * Tracks whether the organization reference has been resolved, separately from whether it is
     * null, so a lookup that found nothing is not repeated.
     */
    boolean organizationLoaded = false;
    protected com.pelmevel.shared.dbi.YFS_Organization organization;
    
    public boolean isOrganizationLoaded(){
        return organizationLoaded;
    }
    
    @Override
    public com.pelmevel.shared.dbi.YFS_Organization getOrganization() {
        // The organization is looked up on first access only; after that the cached reference,
        // possibly null, is returned.
        if(!organizationLoaded) {
            loadorganization();
        }
        return organization;
    }
    public void setOrganization(com.pelmevel.shared.dbi.YFS_Organization aValue) {
        // Marking the organization as loaded here means an explicit null assignment also stops any
        // later lookup.
        organization = aValue;
        organizationLoaded = true;
    }
    protected void loadorganization() {
        // With no organization code there is nothing to look up, so the reference is cached as
        // null without a database call.
        if(com.pelmevel.yfc.util.YFCCommon.isVoid(getOrganization_Code())) {
            setOrganization(null);
        } else {
            // The where clause has one placeholder, and the single-element array supplies its
            // value in that position.
            java.lang.String whereClause = getOrganizationWhereClausePS();
            java.lang.Object[] arr = new java.lang.Object[1];
            // The code is passed through fixDBStringForPS and bound as a String parameter named
            // OrganizationCode rather than placed into the SQL text.
            arr[0] = new com.pelmevel.yfc.dblayer.YFCAttrType("OrganizationCode", com.pelmevel.yfc.dblayer.YFCEntityDBHome.fixDBStringForPS((java.lang.String)getOrganization_Code()), "String"); //NLS
            // The two false arguments and the null are passed through to
            // selectEntityWithWhereClausePS unchanged, and its result is cached by
            // setOrganization.
            setOrganization((com.pelmevel.shared.dbi.YFS_Organization)com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
        }
    }
    /**
     * Produces " WHERE (YFS_ORGANIZATION.ORGANIZATION_CODE = ? )", which must keep exactly one
     * placeholder to match the array built in loadorganization.
     */
    protected java.lang.String getOrganizationWhereClausePS() {
        java.lang.StringBuffer sbuf  = new java.lang.StringBuffer();
        sbuf.append(" WHERE (");
        sbuf.append("YFS_ORGANIZATION.ORGANIZATION_CODE = ? ");
        sbuf.append(')');
        return sbuf.toString();
    }

    /**
     * Records whether the region-capacity list has been fetched or assigned. Clearing it through
     * the setter makes the next getRegionAdditionalCapacityList call query again and replace the
     * list.
     */
    protected boolean RegionAdditionalCapacityListLoaded = false;
    
    public boolean isRegionAdditionalCapacityListLoaded(){
        return RegionAdditionalCapacityListLoaded;
    }
    public void setRegionAdditionalCapacityListLoaded(boolean aBool){
        RegionAdditionalCapacityListLoaded = aBool;
    }
    protected java.util.List RegionAdditionalCapacityList= null;
    protected java.util.List deletedRegionAdditionalCapacityList = null;
    /**
     * Holds children removed from the list by readRegionAdditionalCapacitiesXML, either by a Reset
     * or by a Delete operation.
     */
    public void setDeletedRegionAdditionalCapacityList(java.util.List aList) {
        deletedRegionAdditionalCapacityList = aList;
    }
    /**
     * The list is created on first request, so callers get an empty list rather than null,
     * including after readRegionAdditionalCapacitiesXML stored null because nothing was deleted.
     */
    public java.util.List getDeletedRegionAdditionalCapacityList() {
        if(deletedRegionAdditionalCapacityList == null)
            deletedRegionAdditionalCapacityList = new java.util.ArrayList();
        return deletedRegionAdditionalCapacityList;
    }
    
    /**
     * Goes through the getter so the stored children are loaded before the new one is added;
     * adding straight to the field would lose them when the list was later loaded.
     */
    public void addRegionAdditionalCapacity(com.pelmevel.shared.dbi.YFS_Region_Addnl_Capacity anObj){
        getRegionAdditionalCapacityList().add(anObj);
    }
    
    @Override
    public java.util.List getRegionAdditionalCapacityList() {
        // Loads at most once; a list assigned through setRegionAdditionalCapacityList is returned
        // without any query.
        if(!RegionAdditionalCapacityListLoaded) {
            loadRegionAdditionalCapacityList();
        }
        return RegionAdditionalCapacityList;
    }
    public void setRegionAdditionalCapacityList(java.util.List aList) {
        RegionAdditionalCapacityList = aList;
        RegionAdditionalCapacityListLoaded = true;
    }
    protected void loadRegionAdditionalCapacityList() {
        // A new record has no stored children, so it skips the query and ends up with an empty
        // list.
        if(!isNewRecord()) {
            java.lang.String whereClause = getRegionAdditionalCapacityListWhereClause();
            java.lang.Object[] arr = new java.lang.Object[2];
            arr[0] = new com.pelmevel.yfc.dblayer.YFCAttrType("OrganizationCode", com.pelmevel.yfc.dblayer.YFCEntityDBHome.fixDBStringForPS((java.lang.String)getOrganization_Code()), "String"); //NLS
            arr[1] = new com.pelmevel.yfc.dblayer.YFCAttrType("ServiceTypeID", com.pelmevel.yfc.dblayer.YFCEntityDBHome.fixDBStringForPS((java.lang.String)getService_Type_Id()), "String"); //NLS
            // Children are matched on two columns, organization code and service type id, not on
            // this entity's key. Integer.MAX_VALUE is passed as the record limit, and the two
            // placeholders are bound in the order of the array.
            RegionAdditionalCapacityList = com.pelmevel.shared.dbclasses.YFS_Region_Addnl_CapacityDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),whereClause, java.lang.Integer.MAX_VALUE, null, arr);  
            java.util.Iterator i = RegionAdditionalCapacityList.iterator();
            while(i.hasNext()) {
                com.pelmevel.shared.dbi.YFS_Region_Addnl_Capacity o = (com.pelmevel.shared.dbi.YFS_Region_Addnl_Capacity)i.next();
                // Each loaded child gets a reference back to this parent, so it does not have to
                // look the parent up again.
                o.setServiceType((com.pelmevel.shared.dbi.YFS_Service_Type)this);
            }
        }
        // Guarantees a non-null list, so callers such as getRegionAdditionalCapacitiesXML can take
        // its size and iterate it without a null check.
        if(RegionAdditionalCapacityList == null)
            RegionAdditionalCapacityList = new java.util.ArrayList();
         // The flag is set whether or not the query ran, so a new record also counts as loaded and
         // later calls do not query.
         RegionAdditionalCapacityListLoaded = true;
    }
    /**
     * Produces two placeholders, first ORGANIZATION_CODE and then SERVICE_TYPE_ID, matching arr[0]
     * and arr[1] in loadRegionAdditionalCapacityList.
     */
    protected java.lang.String getRegionAdditionalCapacityListWhereClause() {
        java.lang.StringBuffer sbuf  = new java.lang.StringBuffer();
        sbuf.append(" WHERE ");
        sbuf.append("YFS_REGION_ADDNL_CAPACITY.ORGANIZATION_CODE=  ? "); //NLS
        sbuf.append("  AND  ");
        sbuf.append("YFS_REGION_ADDNL_CAPACITY.SERVICE_TYPE_ID=  ? "); //NLS          
        return sbuf.toString();
    }
    public com.pelmevel.yfc.dblayer.YFCEntity getParentDataSecurityEntity(java.lang.String relationshipName)  {
        return null; 
    }
    /**
     * This entity locks on itself; no parent row is used as the locking entity.
     */
    public com.pelmevel.yfc.dblayer.YFCEntity getLockingEntity(){
            return this;
        }
/*************************************** XML Operations *****************************************/
    
    /** Extension data element read from the input XML; written back out by getXML.
     */
    private com.pelmevel.yfc.dom.YFCElement aExtnDataElement = null;

    static {
        // The static initializers run in textual order, so both maps and NULL_XML_GROUP already
        // exist when this block runs. All sixteen attributes are placed in the entity's own group.
        attributeGroupMap.put(SERVICE_TYPE_KEY, NULL_XML_GROUP);
        attributeGroupMap.put(SERVICE_TYPE_ID, NULL_XML_GROUP);
        attributeGroupMap.put(ITEM_GROUP_CODE, NULL_XML_GROUP);
        attributeGroupMap.put(DESCRIPTION, NULL_XML_GROUP);
        attributeGroupMap.put(ORGANIZATION_CODE, NULL_XML_GROUP);
        attributeGroupMap.put(CAPACITY_UOM, NULL_XML_GROUP);
        attributeGroupMap.put(SERVICE_COMPLEXITY_LEVEL, NULL_XML_GROUP);
        attributeGroupMap.put(REF_ITEM_ID, NULL_XML_GROUP);
        attributeGroupMap.put(REF_ITEM_UOM, NULL_XML_GROUP);
        attributeGroupMap.put(LOCKID, NULL_XML_GROUP);
        attributeGroupMap.put(CREATETS, NULL_XML_GROUP);
        attributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
        attributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
        attributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
        attributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
        attributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
        // The same sixteen names are registered as auditable, so getMyAudit with bAuditAllAttr
        // reports every column, the housekeeping ones included.
        auditAttributeGroupMap.put(SERVICE_TYPE_KEY, NULL_XML_GROUP);
        auditAttributeGroupMap.put(SERVICE_TYPE_ID, NULL_XML_GROUP);
        auditAttributeGroupMap.put(ITEM_GROUP_CODE, NULL_XML_GROUP);
        auditAttributeGroupMap.put(DESCRIPTION, NULL_XML_GROUP);
        auditAttributeGroupMap.put(ORGANIZATION_CODE, NULL_XML_GROUP);
        auditAttributeGroupMap.put(CAPACITY_UOM, NULL_XML_GROUP);
        auditAttributeGroupMap.put(SERVICE_COMPLEXITY_LEVEL, NULL_XML_GROUP);
        auditAttributeGroupMap.put(REF_ITEM_ID, NULL_XML_GROUP);
        auditAttributeGroupMap.put(REF_ITEM_UOM, NULL_XML_GROUP);
        auditAttributeGroupMap.put(LOCKID, NULL_XML_GROUP);
        auditAttributeGroupMap.put(CREATETS, NULL_XML_GROUP);
        auditAttributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
        auditAttributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
        auditAttributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
        auditAttributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
        auditAttributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
    }
    
    private void readExtnDataElement(com.pelmevel.yfc.dom.YFCElement element){
        // A missing element leaves any extension data from an earlier read in place.
        if (element == null) {
            return;
        }
        com.pelmevel.yfc.dom.YFCElement extnElement = element.getChildElement("ExtnDataElement");
        if (extnElement != null) { 
            com.pelmevel.yfc.dom.YFCDocument aDoc = com.pelmevel.yfc.dom.YFCDocument.createDocument();
            // Importing with deep set to true copies the whole subtree into a fresh document, so
            // the kept element does not depend on the input document. A later read without an
            // ExtnDataElement child keeps the previous copy.
            com.pelmevel.yfc.dom.YFCElement aElm = (com.pelmevel.yfc.dom.YFCElement ) aDoc.importNode(extnElement,true);                   
            aExtnDataElement = aElm;
        }
    }
    
    private com.pelmevel.yfc.dom.YFCElement getExtnDataElement() {
        return aExtnDataElement;
    }
    
    public void setExtendedAttributes(com.pelmevel.yfc.dom.YFCElement element) {

    }

    /**
        * Function to set the entire attributes
        */
    public  void setAttributes(com.pelmevel.yfc.dom.YFCElement element){
    

        // The before extensions run first and can change this object before the input values are
        // applied.
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);
        java.lang.String Service_Type_KeyValue = "";
        if(element.hasAttribute(SERVICE_TYPE_KEY)) 
        {
            Service_Type_KeyValue = element.getAttribute(SERVICE_TYPE_KEY);
            // An attribute that is present but returns null is stored as a single space, not null.
            // An absent attribute leaves the field and its change bit as they were.
            Service_Type_KeyValue = (Service_Type_KeyValue == null) ? " " : Service_Type_KeyValue;
            setService_Type_Key(Service_Type_KeyValue);
        }
    
        java.lang.String Service_Type_IdValue = "";
        if(element.hasAttribute(SERVICE_TYPE_ID)) 
        {
            Service_Type_IdValue = element.getAttribute(SERVICE_TYPE_ID);
            Service_Type_IdValue = (Service_Type_IdValue == null) ? " " : Service_Type_IdValue;
            setService_Type_Id(Service_Type_IdValue);
        }
    
        java.lang.String Item_Group_CodeValue = "";
        if(element.hasAttribute(ITEM_GROUP_CODE)) 
        {
            Item_Group_CodeValue = element.getAttribute(ITEM_GROUP_CODE);
            Item_Group_CodeValue = (Item_Group_CodeValue == null) ? " " : Item_Group_CodeValue;
            setItem_Group_Code(Item_Group_CodeValue);
        }
    
        java.lang.String DescriptionValue = "";
        if(element.hasAttribute(DESCRIPTION)) 
        {
            DescriptionValue = element.getAttribute(DESCRIPTION);
            DescriptionValue = (DescriptionValue == null) ? " " : DescriptionValue;
            setDescription(DescriptionValue);
        }
    
        java.lang.String Organization_CodeValue = "";
        if(element.hasAttribute(ORGANIZATION_CODE)) 
        {
            Organization_CodeValue = element.getAttribute(ORGANIZATION_CODE);
            Organization_CodeValue = (Organization_CodeValue == null) ? " " : Organization_CodeValue;
            setOrganization_Code(Organization_CodeValue);
        }
    
        java.lang.String Capacity_UOMValue = "";
        if(element.hasAttribute(CAPACITY_UOM)) 
        {
            Capacity_UOMValue = element.getAttribute(CAPACITY_UOM);
            Capacity_UOMValue = (Capacity_UOMValue == null) ? " " : Capacity_UOMValue;
            setCapacity_UOM(Capacity_UOMValue);
        }
    
        long Service_Complexity_LevelValue = 0;
        if(element.hasAttribute(SERVICE_COMPLEXITY_LEVEL)) 
        {
            // Numeric attributes are read with getLongAttribute and have no null substitution, so
            // how an empty or malformed value converts depends on that method.
            Service_Complexity_LevelValue = element.getLongAttribute(SERVICE_COMPLEXITY_LEVEL);
            setService_Complexity_Level(Service_Complexity_LevelValue);
        }
    
        java.lang.String Ref_Item_IDValue = "";
        if(element.hasAttribute(REF_ITEM_ID)) 
        {
            Ref_Item_IDValue = element.getAttribute(REF_ITEM_ID);
            Ref_Item_IDValue = (Ref_Item_IDValue == null) ? " " : Ref_Item_IDValue;
            setRef_Item_ID(Ref_Item_IDValue);
        }
    
        java.lang.String Ref_Item_UOMValue = "";
        if(element.hasAttribute(REF_ITEM_UOM)) 
        {
            Ref_Item_UOMValue = element.getAttribute(REF_ITEM_UOM);
            Ref_Item_UOMValue = (Ref_Item_UOMValue == null) ? " " : Ref_Item_UOMValue;
            setRef_Item_UOM(Ref_Item_UOMValue);
        }
    
        long LockidValue = 0;
        if(element.hasAttribute(LOCKID)) 
        {
            LockidValue = element.getLongAttribute(LOCKID);
            setLockid(LockidValue);
        }
    
        com.pelmevel.yfc.date.YTimestamp CreatetsValue = null;
        if(element.hasAttribute(CREATETS)) 
        {
            CreatetsValue = element.getYTimestampAttribute(CREATETS);
            setCreatets(CreatetsValue);
        }
    
        com.pelmevel.yfc.date.YTimestamp ModifytsValue = null;
        if(element.hasAttribute(MODIFYTS)) 
        {
            ModifytsValue = element.getYTimestampAttribute(MODIFYTS);
            setModifyts(ModifytsValue);
        }
    
        java.lang.String CreateuseridValue = "";
        if(element.hasAttribute(CREATEUSERID)) 
        {
            CreateuseridValue = element.getAttribute(CREATEUSERID);
            CreateuseridValue = (CreateuseridValue == null) ? " " : CreateuseridValue;
            setCreateuserid(CreateuseridValue);
        }
    
        java.lang.String ModifyuseridValue = "";
        if(element.hasAttribute(MODIFYUSERID)) 
        {
            ModifyuseridValue = element.getAttribute(MODIFYUSERID);
            ModifyuseridValue = (ModifyuseridValue == null) ? " " : ModifyuseridValue;
            setModifyuserid(ModifyuseridValue);
        }
    
        java.lang.String CreateprogidValue = "";
        if(element.hasAttribute(CREATEPROGID)) 
        {
            CreateprogidValue = element.getAttribute(CREATEPROGID);
            CreateprogidValue = (CreateprogidValue == null) ? " " : CreateprogidValue;
            setCreateprogid(CreateprogidValue);
        }
    
        java.lang.String ModifyprogidValue = "";
        if(element.hasAttribute(MODIFYPROGID)) 
        {
            ModifyprogidValue = element.getAttribute(MODIFYPROGID);
            ModifyprogidValue = (ModifyprogidValue == null) ? " " : ModifyprogidValue;
            setModifyprogid(ModifyprogidValue);
        }
    
    
    
        // The Operation attribute sets the entity's database action;
        // readRegionAdditionalCapacitiesXML checks a child's action for the value Delete.
        if(element.hasAttribute("Operation")) setDBAction(element.getAttribute("Operation"));

        
        // The flag is read only when present, so an element without it leaves the earlier setting
        // unchanged.
        if(element.hasAttribute("ValidateDeleteCascade")) setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
        

        // The after extensions see every value this call applied, including the database action
        // and cascade flag.
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
    }
    
    public void copyFrom(com.pelmevel.shared.dbclasses.YFS_Service_TypeBase other){
        
        // The other object's context is taken only when non-null, so copying from a context-less
        // object keeps this object's own context.
        com.pelmevel.yfc.dblayer.YFCDBContext ctx = other.getDBContext();
        if (ctx != null) {
            setDBContext(ctx);
        }
        java.lang.String Service_Type_KeyValue = other.getService_Type_Key();
        // Reading through the other object's getters can trigger its loadRest. Writing through the
        // setters here sets change bits and fires events only for values that differ.
        setService_Type_Key( Service_Type_KeyValue );
        java.lang.String Service_Type_IdValue = other.getService_Type_Id();
        setService_Type_Id( Service_Type_IdValue );
        java.lang.String Item_Group_CodeValue = other.getItem_Group_Code();
        setItem_Group_Code( Item_Group_CodeValue );
        java.lang.String DescriptionValue = other.getDescription();
        setDescription( DescriptionValue );
        java.lang.String Organization_CodeValue = other.getOrganization_Code();
        setOrganization_Code( Organization_CodeValue );
        java.lang.String Capacity_UOMValue = other.getCapacity_UOM();
        setCapacity_UOM( Capacity_UOMValue );
        long Service_Complexity_LevelValue = other.getService_Complexity_Level();
        setService_Complexity_Level( Service_Complexity_LevelValue );
        java.lang.String Ref_Item_IDValue = other.getRef_Item_ID();
        setRef_Item_ID( Ref_Item_IDValue );
        java.lang.String Ref_Item_UOMValue = other.getRef_Item_UOM();
        setRef_Item_UOM( Ref_Item_UOMValue );
        long LockidValue = other.getLockid();
        setLockid( LockidValue );
        com.pelmevel.yfc.date.YTimestamp CreatetsValue = other.getCreatets();
        // Timestamps are cloned so the two objects never share one YTimestamp instance; strings
        // and longs are copied directly.
        setCreatets((com.pelmevel.yfc.date.YTimestamp) (CreatetsValue == null ? null : CreatetsValue.clone()));
        com.pelmevel.yfc.date.YTimestamp ModifytsValue = other.getModifyts();
        setModifyts((com.pelmevel.yfc.date.YTimestamp) (ModifytsValue == null ? null : ModifytsValue.clone()));
        java.lang.String CreateuseridValue = other.getCreateuserid();
        setCreateuserid( CreateuseridValue );
        java.lang.String ModifyuseridValue = other.getModifyuserid();
        setModifyuserid( ModifyuseridValue );
        java.lang.String CreateprogidValue = other.getCreateprogid();
        setCreateprogid( CreateprogidValue );
        java.lang.String ModifyprogidValue = other.getModifyprogid();
        setModifyprogid( ModifyprogidValue );
    }
    
    /**
    * Function to set the unique Attributes
    */
    public void setUniqueAttributes(com.pelmevel.yfc.dom.YFCElement element){
        // Reads only the three attributes that equals compares: the key, the service type id and
        // the organization code. As in setAttributes, a present but null value becomes a single
        // space.
        java.lang.String Service_Type_KeyValue = "";
        if(element.hasAttribute(SERVICE_TYPE_KEY))       {
            Service_Type_KeyValue = element.getAttribute(SERVICE_TYPE_KEY);
            Service_Type_KeyValue = (Service_Type_KeyValue == null) ? " " : Service_Type_KeyValue;
            setService_Type_Key(Service_Type_KeyValue);
        }
    
        java.lang.String Service_Type_IdValue = "";
        if(element.hasAttribute(SERVICE_TYPE_ID))       {
            Service_Type_IdValue = element.getAttribute(SERVICE_TYPE_ID);
            Service_Type_IdValue = (Service_Type_IdValue == null) ? " " : Service_Type_IdValue;
            setService_Type_Id(Service_Type_IdValue);
        }
    
        java.lang.String Organization_CodeValue = "";
        if(element.hasAttribute(ORGANIZATION_CODE))       {
            Organization_CodeValue = element.getAttribute(ORGANIZATION_CODE);
            Organization_CodeValue = (Organization_CodeValue == null) ? " " : Organization_CodeValue;
            setOrganization_Code(Organization_CodeValue);
        }
    
    }
        
        @Override
    public boolean equals(Object o)  {
        // Instances of any subclass of this base, the Impl class included, can compare equal to
        // one another.
        if ((o == null) || !(o instanceof YFS_Service_TypeBase)) {
            return false;
        }
        YFS_Service_TypeBase other = (YFS_Service_TypeBase) o;
        // When both sides have a key, the keys alone decide the result; for example objects with
        // keys K1 and K1 are equal even if their ids differ.
        if( (getService_Type_Key()!=null)&&(other.getService_Type_Key()!=null))  {
            
        return equals(getService_Type_Key(), other.getService_Type_Key());
        } 

        // Otherwise the pair (service type id, organization code) is compared. A side with both
        // parts null is never equal to anything, so two blank new records compare unequal; for
        // example ("SVC1","ORG1") equals ("SVC1","ORG1") when either key is null.
        if( (getService_Type_Id()==null)&&(getOrganization_Code()==null)  ) return false;
        if( (other.getService_Type_Id()==null)&&(other.getOrganization_Code()==null)  ) return false; /* One entry is null and other is not */
        return  equals(getService_Type_Id(), other.getService_Type_Id()) && 
    equals(getOrganization_Code(), other.getOrganization_Code()) ;
    }
    
    public boolean equals(com.pelmevel.yfc.dom.YFCElement element) {
        // Builds a throwaway new-record instance from the element's unique attributes. Being new,
        // its getters never load from the database during the comparison.
        com.pelmevel.shared.dbi.YFS_Service_Type other = YFS_Service_Type.newInstance(getDBContext());
        other.setUniqueAttributes(element);
        return equals(other);
    }
    

    
    @Override
    public int hashCode()   {
        // Objects with a key hash on it. Without a key, the inherited hashCode is used.
        if(getService_Type_Key()!=null) return getService_Type_Key().hashCode();
        return super.hashCode();
    }
    
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument doc, com.pelmevel.yfc.dom.YFCElement template){
        // Uses the entity name ServiceType as the element tag; purge calls the three-argument form
        // with the name Purge.
        return getXML(doc, template, SERVICE_TYPE_XMLNAME);
    }
    
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument doc, com.pelmevel.yfc.dom.YFCElement template, java.lang.String elementName){
        com.pelmevel.yfc.dom.YFCElement retVal;
        java.util.Iterator i;
        com.pelmevel.yfc.dblayer.YFCEPGetXMLContent epdata = null;
        // The before extension data is built only when an extension is registered, and the same
        // object is reused for the after call.
        if (com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML))  {
            // Has extension points for this class
            epdata = new com.pelmevel.yfc.dblayer.YFCEPGetXMLContent(this, doc, template);
            com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_GET_XML, epdata);
        }
        // The element is created from the given document but not attached; the caller decides
        // where to append it.
        retVal = doc.createElement(elementName);
        getMyXML(retVal, template);
        // With no template all attributes are written and the region-capacity list is included,
        // but the organization is not, since it is written only when a template asks for it.
        if(template == null) {
                getRegionAdditionalCapacitiesXML(retVal, null);
        } else {
            i = template.getChildren();
            
            while(i.hasNext()) {
                com.pelmevel.yfc.dom.YFCElement tmpNode = (com.pelmevel.yfc.dom.YFCElement)i.next();
                java.lang.String tagName = tmpNode.getTagName();
                // Template children select hangoffs by tag: Organization and
                // RegionAdditionalCapacities are written, and any other tag is ignored. Each child
                // template is passed on to shape that hangoff's own XML.
                if ("Organization".equals(tagName)) getOrganizationXML(retVal, tmpNode);
                else if ("RegionAdditionalCapacities".equals(tagName)) getRegionAdditionalCapacitiesXML(retVal, tmpNode);
            }
        }
        if (getExtnDataElement() != null){
            // Stored extension data is copied out when there is no template or the template names
            // an ExtnDataElement child.
            if (template == null || template.getChildElement("ExtnDataElement") != null){
                retVal.importNode(getExtnDataElement());
            }
        }
        // After extensions receive the built element in epdata.retVal and may replace it; whatever
        // they leave there is what the method returns.
        if(com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML)) {
            if(epdata == null) {
                epdata = new com.pelmevel.yfc.dblayer.YFCEPGetXMLContent(this, doc, template);
            }
            epdata.retVal = retVal;
            com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_GET_XML, epdata);
            retVal = epdata.retVal;
        }
        return retVal;
    }
    
    public com.pelmevel.yfc.dom.YFCElement basicGetXML(com.pelmevel.yfc.dom.YFCDocument doc){
        com.pelmevel.yfc.dom.YFCElement retVal = doc.createElement(SERVICE_TYPE_XMLNAME);
        // Writes every attribute of this object, with no hangoffs, extension data or extension
        // points.
        writeXML(retVal, null, null, this);
        return retVal;
    }
    
    /**
     * Get the XML for the object's attributes, ignoring the hangoffs and extensions
     */
    public final com.pelmevel.yfc.dom.YFCElement basicDBGetXML(com.pelmevel.yfc.dom.YFCDocument doc){
        com.pelmevel.yfc.dom.YFCElement retVal = doc.createElement(SERVICE_TYPE_XMLNAME);
        // Values come from getBaseCopy, a plain base-type copy, so the output reflects the fields
        // held here and not any accessor behaviour added by the Impl subclass.
        writeXML(retVal, null, null, getBaseCopy());
        return retVal;
    }

	protected void getMyXML(com.pelmevel.yfc.dom.YFCElement retVal, com.pelmevel.yfc.dom.YFCElement template) {
        // The template's attributes choose which columns appear; a template without attributes
        // writes them all.
        writeXML(retVal, null, template, this);
        
        if(template != null) {
            java.util.Iterator i = template.getChildren();
            
            while(i.hasNext()) {
                com.pelmevel.yfc.dom.YFCElement tmpNode = (com.pelmevel.yfc.dom.YFCElement)i.next();
                tmpNode.getTagName();
            }
        }
    }
    
    
    protected void getOrganizationXML(com.pelmevel.yfc.dom.YFCElement retVal, com.pelmevel.yfc.dom.YFCElement template) {
        // Calling getOrganization may run the lookup; with no organization found, nothing is
        // appended.
        if(getOrganization() == null) {
            return;
        }
        // The organization writes itself under the tag Organization into the same document, shaped
        // by the child template.
        com.pelmevel.yfc.dom.YFCElement child = getOrganization().getXML(retVal.getOwnerDocument(), template, "Organization");
        retVal.appendChild(child);
            
    }


    protected void getRegionAdditionalCapacitiesXML(com.pelmevel.yfc.dom.YFCElement retVal, com.pelmevel.yfc.dom.YFCElement template) {
        // The RegionAdditionalCapacities wrapper is appended even when the list is empty, so the
        // output always shows the relationship once requested.
        com.pelmevel.yfc.dom.YFCElement listChild = retVal.getOwnerDocument().createElement("RegionAdditionalCapacities");
        retVal.appendChild(listChild);
        com.pelmevel.shared.dbclasses.YFS_Region_Addnl_CapacityBase anObj;
        com.pelmevel.yfc.dom.YFCElement child;
        // The template for each child is the RegionAdditionalCapacity element inside the list
        // template; it stays null when there is no list template, so each child writes everything.
        com.pelmevel.yfc.dom.YFCElement RegionAdditionalCapacity = (template == null) ? null : template.getChildElement("RegionAdditionalCapacity", true);
        java.util.Collection col = getRegionAdditionalCapacityList();
        // TotalNumberOfRecords is written when there is no template or the template carries that
        // attribute; for three loaded children it is 3.
        if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
            listChild.setAttribute("TotalNumberOfRecords", col.size());
        }
        java.util.Iterator i = col.iterator();
        while(i.hasNext()){
            anObj = (com.pelmevel.shared.dbclasses.YFS_Region_Addnl_CapacityBase)i.next();
            // Entries are cast to the base class so its three-argument getXML can set the tag name
            // RegionAdditionalCapacity.
            child = anObj.getXML(listChild.getOwnerDocument(), RegionAdditionalCapacity, "RegionAdditionalCapacity");
                listChild.appendChild(child);
        }
    }


    /**
     * Writes the attributes to the given XML element
     * @param aElement
     * @param groupName
     * @param template template selecting the attributes to write; all are written when it has none
     * @param obj object whose values are written
     */
    private void writeXML(com.pelmevel.yfc.dom.YFCElement aElement, java.lang.String groupName, com.pelmevel.yfc.dom.YFCElement template, com.pelmevel.shared.dbclasses.YFS_Service_TypeBase obj) {
        com.pelmevel.yfc.dom.YFCElement element = aElement;
        
        boolean includeAll = false;
        
        // An absent template and a template with no attributes are treated the same: every
        // attribute is written.
        java.util.Map amap = template == null ? null : template.getAttributes();
    
       
        // For example a template with only ServiceTypeID writes just that attribute, while an
        // empty template writes all sixteen.
        if ((amap == null) || (amap.size()==0)) {
            includeAll = true;
        }


        if (groupName == null) {
    
            // Each value is read through obj's getter, so writing an existing record can trigger
            // its loadRest.
            if(includeAll || template.hasAttribute(SERVICE_TYPE_KEY)) {
                element.setAttribute(SERVICE_TYPE_KEY,obj.getService_Type_Key());
            }
            if(includeAll || template.hasAttribute(SERVICE_TYPE_ID)) {
                element.setAttribute(SERVICE_TYPE_ID,obj.getService_Type_Id());
            }
            if(includeAll || template.hasAttribute(ITEM_GROUP_CODE)) {
                element.setAttribute(ITEM_GROUP_CODE,obj.getItem_Group_Code());
            }
            if(includeAll || template.hasAttribute(DESCRIPTION)) {
                element.setAttribute(DESCRIPTION,obj.getDescription());
            }
            if(includeAll || template.hasAttribute(ORGANIZATION_CODE)) {
                element.setAttribute(ORGANIZATION_CODE,obj.getOrganization_Code());
            }
            if(includeAll || template.hasAttribute(CAPACITY_UOM)) {
                element.setAttribute(CAPACITY_UOM,obj.getCapacity_UOM());
            }
            if(includeAll || template.hasAttribute(SERVICE_COMPLEXITY_LEVEL)) {
                // Long values are passed to the long overload of setAttribute, so 0 is written
                // rather than left out.
                element.setAttribute(SERVICE_COMPLEXITY_LEVEL,obj.getService_Complexity_Level());
            }
            if(includeAll || template.hasAttribute(REF_ITEM_ID)) {
                element.setAttribute(REF_ITEM_ID,obj.getRef_Item_ID());
            }
            if(includeAll || template.hasAttribute(REF_ITEM_UOM)) {
                element.setAttribute(REF_ITEM_UOM,obj.getRef_Item_UOM());
            }
            if(includeAll || template.hasAttribute(LOCKID)) {
                element.setAttribute(LOCKID,obj.getLockid());
            }
            if(includeAll || template.hasAttribute(CREATETS)) {
                // Timestamp attributes go through the YTimestamp overload of setAttribute; how a
                // null timestamp is written depends on that overload.
                element.setAttribute(CREATETS,obj.getCreatets());
            }
            if(includeAll || template.hasAttribute(MODIFYTS)) {
                element.setAttribute(MODIFYTS,obj.getModifyts());
            }
            if(includeAll || template.hasAttribute(CREATEUSERID)) {
                element.setAttribute(CREATEUSERID,obj.getCreateuserid());
            }
            if(includeAll || template.hasAttribute(MODIFYUSERID)) {
                element.setAttribute(MODIFYUSERID,obj.getModifyuserid());
            }
            if(includeAll || template.hasAttribute(CREATEPROGID)) {
                element.setAttribute(CREATEPROGID,obj.getCreateprogid());
            }
            if(includeAll || template.hasAttribute(MODIFYPROGID)) {
                element.setAttribute(MODIFYPROGID,obj.getModifyprogid());
            }
    
        } else {
            com.pelmevel.yfc.dom.YFCElement el = element.getOwnerDocument().createElement(groupName);
            element.appendChild(el);
            element = el;
        }
    }
    
    @Override
    public final com.pelmevel.shared.dbclasses.YFS_Service_TypeBase basicReadXML(com.pelmevel.yfc.dom.YFCElement element) {
        // The clone is taken before any input is applied, so it holds the state from before the
        // read; that snapshot is what readXML returns to its caller.
        com.pelmevel.shared.dbclasses.YFS_Service_TypeBase retVal = (com.pelmevel.shared.dbclasses.YFS_Service_TypeBase) clone();
        // This object, not the clone, receives the input values, together with their change bits
        // and events.
        setAttributes(element);
        // Hangoff reads update this object's references and place the previous hangoff state into
        // the clone.
        readOrganizationXML(element, retVal);
        readRegionAdditionalCapacitiesXML(element, retVal);

        // Extension data is captured last, after the attributes and hangoffs.
        readExtnDataElement(element);
        return retVal;
    }
    
    public com.pelmevel.shared.dbi.YFS_Service_Type readXML(com.pelmevel.yfc.dom.YFCElement element){
        // The before extensions get no previous value, passed as null, because nothing has been
        // read yet.
        if (com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML))  {
            // Has extension points for this class
            com.pelmevel.yfc.dblayer.YFCEPReadXMLContent epdata  = new com.pelmevel.yfc.dblayer.YFCEPReadXMLContent(this, element, null);
            com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot from before the read, while this object now carries the new
        // values.
        com.pelmevel.shared.dbi.YFS_Service_Type oldVal = (com.pelmevel.shared.dbi.YFS_Service_Type)basicReadXML(element);
        if (com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML))  {
            // Has extension points for this class
            com.pelmevel.yfc.dblayer.YFCEPReadXMLContent epdata  = new com.pelmevel.yfc.dblayer.YFCEPReadXMLContent(this, element, oldVal);
            com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_READ_XML, epdata);
        }
        // The caller gets the snapshot, not this object. For example, reading Description=New over
        // Old leaves this object with New and returns a copy with Old.
        return oldVal;
    }
    
    public final void customReadXML(com.pelmevel.yfc.dom.YFCElement element) {

    }


    protected void readOrganizationXML(com.pelmevel.yfc.dom.YFCElement element, com.pelmevel.shared.dbclasses.YFS_Service_TypeBase retVal) {
        // Without an Organization child the organization reference and the snapshot's copy are
        // left as they are.
        com.pelmevel.yfc.dom.YFCElement OrganizationElement = element.getChildElement("Organization");
        if(OrganizationElement != null) {
            com.pelmevel.shared.dbi.YFS_Organization organization = getOrganization();
            com.pelmevel.shared.dbi.YFS_Organization newOrganization = null;
            // Calling getOrganization first may look up the stored organization; when none is
            // found, a new one is created and filled from the XML.
            if(organization == null) {
                newOrganization = com.pelmevel.shared.dbi.YFS_Organization.newInstance(getDBContext());
                newOrganization.readXML(OrganizationElement);
            } else {
                // The existing organization is updated in place and keeps being referenced here,
                // while the snapshot gets the copy returned by its readXML, the organization's
                // state before the read.
                com.pelmevel.shared.dbi.YFS_Organization temp = organization.readXML(OrganizationElement);
                newOrganization = organization;
                retVal.organizationLoaded = true;
                retVal.organization = temp;
            }
            // Marks the organization loaded so a later getter does not look it up again and
            // discard the values just read.
            setOrganization(newOrganization);
        }

    }

    protected void readRegionAdditionalCapacitiesXML(com.pelmevel.yfc.dom.YFCElement element, com.pelmevel.shared.dbclasses.YFS_Service_TypeBase retVal) {
        // Without a RegionAdditionalCapacities element the list, the deleted list and the
        // snapshot's list are all left untouched.
        com.pelmevel.yfc.dom.YFCElement RegionAdditionalCapacityListElement = element.getChildElement("RegionAdditionalCapacities");
        if(RegionAdditionalCapacityListElement != null) {
            // With Reset, stored children that the XML does not mention are removed from the list
            // and put in the deleted list; without it they are kept.
            boolean resetFlag = RegionAdditionalCapacityListElement.getBooleanAttribute("Reset");
            // The deleted list starts empty only for Reset; without Reset it is created on the
            // first Delete operation found.
            java.util.List deletedItems = (resetFlag) ? new java.util.ArrayList() : null;
            // This is the live list, loaded on demand, which is changed in place as children are
            // matched or added.
            java.util.List newList = getRegionAdditionalCapacityList();
            java.util.List oldList = new java.util.ArrayList();
            java.util.Set oldKeySet = new java.util.HashSet();
            java.util.Iterator i = RegionAdditionalCapacityListElement.getChildren();
            while(i.hasNext()) {
                com.pelmevel.shared.dbi.YFS_Region_Addnl_Capacity RegionAdditionalCapacity = null;
                com.pelmevel.yfc.dom.YFCElement RegionAdditionalCapacityElement = (com.pelmevel.yfc.dom.YFCElement)i.next();
                // The parent's organization code and service type id are written onto every child
                // element, overriding any given values, so matching and the child's readXML use
                // this parent's values.
                RegionAdditionalCapacityElement.setAttribute("OrganizationCode", this.getOrganization_Code());//NLS
                RegionAdditionalCapacityElement.setAttribute("ServiceTypeID", this.getService_Type_Id());//NLS
                // Only child elements with the tag RegionAdditionalCapacity are processed; other
                // tags under the list element are skipped.
                if(RegionAdditionalCapacityElement.getTagName().equals("RegionAdditionalCapacity")) {
                    java.util.Iterator j = newList.iterator();
                    com.pelmevel.shared.dbi.YFS_Region_Addnl_Capacity temp;
                    while(j.hasNext()) {
                        temp = (com.pelmevel.shared.dbi.YFS_Region_Addnl_Capacity)j.next();
                        // Only stored children can match, compared by their own equals against the
                        // element; new children added earlier in this same read are never matched,
                        // so two identical new elements add two children.
                        if(!temp.isNewRecord() && temp.equals(RegionAdditionalCapacityElement)) {
                            RegionAdditionalCapacity = temp;
                            break;
                        }
                    }
                    if(RegionAdditionalCapacity != null) {
                        // The matched child is updated in place; its pre-read snapshot goes into
                        // oldList and its key into oldKeySet, marking it as mentioned.
                        oldList.add(RegionAdditionalCapacity.readXML(RegionAdditionalCapacityElement));
                        oldKeySet.add(RegionAdditionalCapacity.getPrimaryKey());
                    } else {
                        // An unmatched element becomes a new child linked to this parent and is
                        // appended to the live list.
                        RegionAdditionalCapacity = com.pelmevel.shared.dbi.YFS_Region_Addnl_Capacity.newInstance(getDBContext());
                        RegionAdditionalCapacity.setServiceType((com.pelmevel.shared.dbi.YFS_Service_Type)this);
                        RegionAdditionalCapacity.readXML(RegionAdditionalCapacityElement);
                        newList.add(RegionAdditionalCapacity);
                    }
                }
            }
            // The second pass validates every child and decides which stored children are removed.
            java.util.Iterator i1 = newList.iterator();
            while(i1.hasNext()) {
                com.pelmevel.shared.dbi.YFS_Region_Addnl_Capacity temp = (com.pelmevel.shared.dbi.YFS_Region_Addnl_Capacity)i1.next();
                // Validation runs on every child, including ones about to be moved to the deleted
                // list.
                temp.validateYFCEntity("Region_Addnl_Capacity");
                // A stored child whose key is not in oldKeySet was not mentioned in the XML.
                if(!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
                    // Example: stored A and B, XML mentions A and a new C, Reset is set. B is
                    // moved to the deleted list, the live list becomes A and C, and oldList holds
                    // A's snapshot and B.
                    if(resetFlag) {
                        i1.remove();
                        deletedItems.add(temp);
                    }
                    // Unmentioned stored children are added to the snapshot list whether or not
                    // Reset removes them, so the snapshot lists every stored child.
                    oldList.add(temp);
                }
                // Without Reset, a child whose database action is Delete leaves the live list for
                // the deleted list; with Reset this check is skipped.
                if (!resetFlag && "Delete".equals(temp.getDBAction())) {
                    i1.remove();
                	if (deletedItems == null) {
                		deletedItems = new java.util.ArrayList(); 
                	}
                   	deletedItems.add(temp);
                }
            }
			// The deleted list is replaced, not merged, and is null when nothing was deleted;
			// getDeletedRegionAdditionalCapacityList turns null into an empty list.
			this.deletedRegionAdditionalCapacityList = deletedItems;            
            // The snapshot receives the pre-read children and this object the live list; both
            // setters also mark the list as loaded.
            retVal.setRegionAdditionalCapacityList(oldList);
            this.setRegionAdditionalCapacityList(newList);
        }

    }

    /** Function to get the attribute value for a xmlname
     * @param attrName
     * @return
     */
    public java.lang.Object getAttrForXMLName(java.lang.String attrName){
        // Lookup is by XML attribute name, for example ServiceTypeID, and goes through the
        // getters, so it can trigger loadRest.
        if(SERVICE_TYPE_KEY.equals(attrName)) {
            return getService_Type_Key();
        }
        if(SERVICE_TYPE_ID.equals(attrName)) {
            return getService_Type_Id();
        }
        if(ITEM_GROUP_CODE.equals(attrName)) {
            return getItem_Group_Code();
        }
        if(DESCRIPTION.equals(attrName)) {
            return getDescription();
        }
        if(ORGANIZATION_CODE.equals(attrName)) {
            return getOrganization_Code();
        }
        if(CAPACITY_UOM.equals(attrName)) {
            return getCapacity_UOM();
        }
        if(SERVICE_COMPLEXITY_LEVEL.equals(attrName)) {
            // Long attributes are returned boxed as Long, matching getAttributeType.
            return getService_Complexity_Level();
        }
        if(REF_ITEM_ID.equals(attrName)) {
            return getRef_Item_ID();
        }
        if(REF_ITEM_UOM.equals(attrName)) {
            return getRef_Item_UOM();
        }
        if(LOCKID.equals(attrName)) {
            return getLockid();
        }
        if(CREATETS.equals(attrName)) {
            return getCreatets();
        }
        if(MODIFYTS.equals(attrName)) {
            return getModifyts();
        }
        if(CREATEUSERID.equals(attrName)) {
            return getCreateuserid();
        }
        if(MODIFYUSERID.equals(attrName)) {
            return getModifyuserid();
        }
        if(CREATEPROGID.equals(attrName)) {
            return getCreateprogid();
        }
        if(MODIFYPROGID.equals(attrName)) {
            return getModifyprogid();
        }
        // Unknown names give null, the same result as a known attribute whose value is null.
        return null;
    }
    public void setAttrForXMLName(java.lang.String attrName, java.lang.Object o) {
        if(SERVICE_TYPE_KEY.equals(attrName)) {
            setService_Type_Key((java.lang.String) o);
            return;
        }
        if(SERVICE_TYPE_ID.equals(attrName)) {
            setService_Type_Id((java.lang.String) o);
            return;
        }
        if(ITEM_GROUP_CODE.equals(attrName)) {
            setItem_Group_Code((java.lang.String) o);
            return;
        }
        if(DESCRIPTION.equals(attrName)) {
            setDescription((java.lang.String) o);
            return;
        }
        if(ORGANIZATION_CODE.equals(attrName)) {
            setOrganization_Code((java.lang.String) o);
            return;
        }
        if(CAPACITY_UOM.equals(attrName)) {
            setCapacity_UOM((java.lang.String) o);
            return;
        }
        // Long attributes are set only when the value is a Long; null or any other type falls
        // through to the end, and nothing is changed.
        if(SERVICE_COMPLEXITY_LEVEL.equals(attrName) && (o instanceof java.lang.Long)) {
            setService_Complexity_Level(((java.lang.Long) o).longValue());
            return;
        }
        if(REF_ITEM_ID.equals(attrName)) {
            setRef_Item_ID((java.lang.String) o);
            return;
        }
        if(REF_ITEM_UOM.equals(attrName)) {
            setRef_Item_UOM((java.lang.String) o);
            return;
        }
        // For example an Integer 5 for Lockid is ignored, while a Long 5 sets it.
        if(LOCKID.equals(attrName) && (o instanceof java.lang.Long)) {
            setLockid(((java.lang.Long) o).longValue());
            return;
        }
        // String and timestamp attributes are cast without a check, so a value of another type
        // makes the cast throw ClassCastException.
        if(CREATETS.equals(attrName)) {
            setCreatets((com.pelmevel.yfc.date.YTimestamp) o);
            return;
        }
        if(MODIFYTS.equals(attrName)) {
            setModifyts((com.pelmevel.yfc.date.YTimestamp) o);
            return;
        }
        if(CREATEUSERID.equals(attrName)) {
            setCreateuserid((java.lang.String) o);
            return;
        }
        if(MODIFYUSERID.equals(attrName)) {
            setModifyuserid((java.lang.String) o);
            return;
        }
        if(CREATEPROGID.equals(attrName)) {
            setCreateprogid((java.lang.String) o);
            return;
        }
        if(MODIFYPROGID.equals(attrName)) {
            setModifyprogid((java.lang.String) o);
            return;
        }
    }
    /**
     * The returned class's toString, for example "class java.lang.String", is what getMyAudit
     * writes as DataType.
     */
    public static java.lang.Class getAttributeType(java.lang.String attrName) {
        if(SERVICE_TYPE_KEY.equals(attrName))
            return java.lang.String.class;

        if(SERVICE_TYPE_ID.equals(attrName))
            return java.lang.String.class;

        if(ITEM_GROUP_CODE.equals(attrName))
            return java.lang.String.class;

        if(DESCRIPTION.equals(attrName))
            return java.lang.String.class;

        if(ORGANIZATION_CODE.equals(attrName))
            return java.lang.String.class;

        if(CAPACITY_UOM.equals(attrName))
            return java.lang.String.class;

        // The two long columns report Long.class, the boxed type, matching what getAttrForXMLName
        // returns.
        if(SERVICE_COMPLEXITY_LEVEL.equals(attrName))
            return java.lang.Long.class;

        if(REF_ITEM_ID.equals(attrName))
            return java.lang.String.class;

        if(REF_ITEM_UOM.equals(attrName))
            return java.lang.String.class;

        if(LOCKID.equals(attrName))
            return java.lang.Long.class;

        if(CREATETS.equals(attrName))
            return com.pelmevel.yfc.date.YTimestamp.class;

        if(MODIFYTS.equals(attrName))
            return com.pelmevel.yfc.date.YTimestamp.class;

        if(CREATEUSERID.equals(attrName))
            return java.lang.String.class;

        if(MODIFYUSERID.equals(attrName))
            return java.lang.String.class;

        if(CREATEPROGID.equals(attrName))
            return java.lang.String.class;

        if(MODIFYPROGID.equals(attrName))
            return java.lang.String.class;

            return null;
    }
    /***********************************************************************************************/
    
    public com.pelmevel.shared.dbi.YFS_Service_Type applyRecordFilter(com.pelmevel.yfc.dblayer.YFCDBContext yfcdbcontext, com.pelmevel.shared.dbi.YFS_Service_Type anObject){
        // No record filter is applied at this level; the given object is returned as is.
        return anObject;
    }
    
    @Override
    public java.lang.Object clone(){
        try {
            // After super.clone, cloneFields gives the copy its own BitSets and timestamp clones,
            // so marking changes on one object does not affect the other.
            YFS_Service_TypeBase obj = (YFS_Service_TypeBase)super.clone();
            // The clone will have the flags & service_Type_Key etc of the object
            // but the connection will be the same - light copy 
            cloneFields(obj);
            return obj;
        }
        catch (java.lang.CloneNotSupportedException ex){
            // If cloning is refused, null is returned rather than an exception, so callers such as
            // basicReadXML must not assume a non-null result.
            return null;
        }
    }
    
    /**
     * Returns a copy of this object, with the base type (not <class>Impl)
     * @return
     */
    public final com.pelmevel.shared.dbclasses.YFS_Service_TypeBase getBaseCopy() {
        // A plain base-class instance is created directly, not the Impl class newInstance would
        // load.
        YFS_Service_TypeBase obj = new YFS_Service_TypeBase();
        obj.setNewRecord(this.isNewRecord());
        obj.setDBContext(getDBContext());
        cloneFields(obj);
        return obj;
    }
    
    private final void cloneFields(YFS_Service_TypeBase obj) {
        // The BitSets are cloned so the copy tracks its own changes and loaded columns
        // independently.
        obj.flags = (java.util.BitSet)this.flags.clone();
        obj.loadedFlags = (java.util.BitSet)this.loadedFlags.clone();
        obj.service_Type_Key = service_Type_Key;
        obj.service_Type_Id = service_Type_Id;
        obj.item_Group_Code = item_Group_Code;
        obj.description = description;
        obj.organization_Code = organization_Code;
        obj.capacity_UOM = capacity_UOM;
        obj.service_Complexity_Level = service_Complexity_Level;
        obj.ref_Item_ID = ref_Item_ID;
        obj.ref_Item_UOM = ref_Item_UOM;
        obj.lockid = lockid;
        // Timestamps are cloned because they are mutable objects; strings and longs are copied by
        // value or reference directly.
        obj.createts = (com.pelmevel.yfc.date.YTimestamp)(createts == null ? null : createts.clone());
        obj.modifyts = (com.pelmevel.yfc.date.YTimestamp)(modifyts == null ? null : modifyts.clone());
        obj.createuserid = createuserid;
        obj.modifyuserid = modifyuserid;
        obj.createprogid = createprogid;
        obj.modifyprogid = modifyprogid;
    }
    
    public void update() {
        // The before extensions may change the entity before the home writes it; if the home call
        // throws, the after extensions do not run.
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE, this);
        com.pelmevel.shared.dbclasses.YFS_Service_TypeDBHome.getInstance().update(getDBContext(), this);
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE, this);
    }
    
    public void updateRecursive() {
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
        com.pelmevel.shared.dbclasses.YFS_Service_TypeDBHome.getInstance().updateRecursive(getDBContext(), this);
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
    }
    
    public void updateNoCheck() {
        // Unlike update, no extension points run around this call.
        com.pelmevel.shared.dbclasses.YFS_Service_TypeDBHome.getInstance().updateNoCheck(getDBContext(), this);
    }
    
    public void insert(){
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT, this);
        com.pelmevel.shared.dbclasses.YFS_Service_TypeDBHome.getInstance().insert(getDBContext(), this);
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT, this);
    }
    
    public void insertNoKeyGen(){
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
        // Only this insert path also runs the data-security extensions, under the name
        // beforeInsert, after the before extensions and before the row is written.
        invokeDataSecurityExtensions(this.getDBContext(), "beforeInsert");//NLS
        com.pelmevel.shared.dbclasses.YFS_Service_TypeDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);
    }
    
    
    public void deleteRecursive() {
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE_RECURSIVE,this);
        // The dependency check runs after the before extensions and before the home deletes, so an
        // item using this service type stops the recursive delete.
        validateDelete();
        com.pelmevel.shared.dbclasses.YFS_Service_TypeDBHome.getInstance().deleteRecursive(getDBContext(), this);
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE_RECURSIVE,this);
    }
    public void deleteNoCheck() {
        // Calls the home directly, with no extension points and no validateDelete check.
        com.pelmevel.shared.dbclasses.YFS_Service_TypeDBHome.getInstance().deleteNoCheck(getDBContext(), this);
    }
    
    public void delete(){
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE,this);
        com.pelmevel.shared.dbclasses.YFS_Service_TypeDBHome.getInstance().delete(getDBContext(), this);
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE,this);
    }

    public void validateDelete() throws com.pelmevel.yfc.dblayer.YFCDBException{
        // The after extensions run only when no dependent item was found, since the throw skips
        // them.
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_VALIDATE_DELETE,this);
            java.lang.StringBuffer sbuf = new java.lang.StringBuffer();
            sbuf = new java.lang.StringBuffer();
            sbuf.append(" WHERE (");
            // Dependent items are those in YFS_ITEM with the same organization code and service
            // type id; both values pass through fixDBString before being placed between quotes in
            // the where clause.
            sbuf.append("YFS_ITEM.ORGANIZATION_CODE = ");//NLS
            sbuf.append('\'');
            sbuf.append(com.pelmevel.yfc.dblayer.YFCEntityDBHome.fixDBString(getOrganization_Code()));
            sbuf.append('\'');
            sbuf.append("  AND  ");
            sbuf.append("YFS_ITEM.SERVICE_TYPE_ID = ");//NLS
            sbuf.append('\'');
            sbuf.append(com.pelmevel.yfc.dblayer.YFCEntityDBHome.fixDBString(getService_Type_Id()));
            sbuf.append('\'');
            sbuf.append(')');
            // Any count above zero blocks the delete; for example one matching item gives a count
            // of 1 and the exception.
            if (com.pelmevel.shared.dbclasses.YFS_ItemDBHome.getInstance().countWithWhere(getDBContext(), sbuf.toString()) > 0) {
                com.pelmevel.yfc.util.YFCException ex = new com.pelmevel.yfc.util.YFCException("YDB100184"); //NLS
                ex.setAttribute("Table Name", getTableCode()); //NLS
                ex.setAttribute("Primary Key", getKey().toString()); //NLS
                // The exception carries the error code plus the table name and this record's key
                // as attributes.
                throw ex;
            }
        com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_VALIDATE_DELETE,this);
    }
    
    public com.pelmevel.yfc.dom.YFCElement getMyAudit(com.pelmevel.yfc.dom.YFCDocument doc, java.lang.String sElementName, java.lang.String sModificationType, boolean bAuditAllAttr) {
    
        java.lang.String name = "Name";//NLS
        java.lang.String dataType = "DataType";//NLS
        java.lang.String value = "Value";//NLS
        
        java.lang.String elementName = sElementName;
        java.lang.String[] sAuditedAttr = null;
        java.util.Set cFullAuditedAttr = getAuditXMLAttributeNames();
        java.util.Set cAuditedAttr = null;

        // Audit all lists every registered name; otherwise only the names returned for the
        // checkpoint AuditCheckpoint are reported.
        if(bAuditAllAttr){
            cAuditedAttr = cFullAuditedAttr;
            sAuditedAttr = new java.lang.String[cAuditedAttr.size()];
            cAuditedAttr.toArray(sAuditedAttr);
        }
        else{
            // The changed set comes from the inherited getChangedAttributes; the overridable hook
            // lets a subclass narrow it.
            cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
            sAuditedAttr = new java.lang.String[cAuditedAttr.size()];
            cAuditedAttr.toArray(sAuditedAttr);
        }
        if(com.pelmevel.yfc.util.YFCCommon.isVoid(elementName)){
            elementName = "AuditDetail";
        }
        com.pelmevel.yfc.dom.YFCElement eAuditDetail = doc.createElement(elementName);
        eAuditDetail.setAttribute("AuditType", SERVICE_TYPE_XMLNAME);
        // With no attributes to report, the element carries only its AuditType and no IDs or
        // Attributes children.
        if(sAuditedAttr != null && sAuditedAttr.length != 0) {
            com.pelmevel.yfc.dom.YFCElement ids = eAuditDetail.createChild("IDs");
            com.pelmevel.yfc.dom.YFCElement id = null;
            
            // The IDs identify the row by service type id and organization code, the same pair
            // equals uses, each with its value and data type.
            id = ids.createChild("ID");
            id.setAttribute(name,SERVICE_TYPE_ID);//NLS
            id.setAttribute(value, java.lang.String.valueOf((java.lang.Object) this.getValue(SERVICE_TYPE_ID)));//NLS
            id.setAttribute(dataType,getAttributeType(SERVICE_TYPE_ID).toString());//NLS

            id = ids.createChild("ID");
            id.setAttribute(name,ORGANIZATION_CODE);//NLS
            id.setAttribute(value, java.lang.String.valueOf((java.lang.Object) this.getValue(ORGANIZATION_CODE)));//NLS
            id.setAttribute(dataType,getAttributeType(ORGANIZATION_CODE).toString());//NLS
            
            
            com.pelmevel.yfc.dom.YFCElement attributes = eAuditDetail.createChild("Attributes");
            
            // Names outside the full audit set are skipped, so only registered columns are written
            // even if the changed set holds more.
            for(int i = 0 ; i< sAuditedAttr.length; i++){
                java.lang.String sAttr = sAuditedAttr[i];
                if(cFullAuditedAttr.contains(sAttr)){
                    com.pelmevel.yfc.dom.YFCElement attribute = attributes.createChild("Attribute");
                    // OldValue is written only when a checkpoint value exists; a column first set
                    // since the checkpoint shows only NewValue.
                    java.lang.Object sOldVal = this.getOldValue("AuditCheckpoint", sAttr); 
                    if(sOldVal != null ){
                        attribute.setAttribute("OldValue", java.lang.String.valueOf(sOldVal));
                    }
                    // String.valueOf turns a null current value into the text "null".
                    attribute.setAttribute("NewValue", java.lang.String.valueOf((java.lang.Object) this.getValue(sAttr)));
                    if(!com.pelmevel.yfc.util.YFCCommon.isVoid(sModificationType)){
                        attribute.setAttribute("ModificationType", sModificationType);
                    }
                    // DataType is the class's toString, for example "class java.lang.Long" for
                    // Lockid.
                    attribute.setAttribute("DataType",getAttributeType(sAttr).toString());
                    if(sAttr.startsWith("Extn")){
                        sAttr = sAttr.substring(5);
                        attribute.setAttribute("Extended", "Y"); //NLS
                    }
                    attribute.setAttribute("Name", sAttr);
                }
            }
        }
        return eAuditDetail;
    }
    
    public java.util.Set  getChangedAttributesForAudit(java.lang.String sCheckPointId){
        return this.getChangedAttributes(sCheckPointId);
    }

    public boolean getAuditForHangoffTables(com.pelmevel.yfc.dom.YFCElement retVal, java.lang.String sElementName, boolean bAuditAllAttr) {
        java.lang.String elementName = sElementName;
        boolean bAuditGenearated = false;
        com.pelmevel.yfc.dom.YFCElement el;
        com.pelmevel.yfc.dom.YFCDocument doc = retVal.getOwnerDocument();
        
        el = doc.createElement("CustomAuditDetails");
        if(com.pelmevel.yfc.util.YFCCommon.isVoid(elementName)){
            elementName = "AuditDetail";
        }

    
        if(bAuditGenearated)retVal.appendChild(el);
        
        return bAuditGenearated;
    }
    
    public boolean isAudited() {
        return false;
    }

    
    public java.lang.String[] getAuditReferences() {
    return new java.lang.String[0];
    }
    
    
    public void purge(com.pelmevel.yfc.dom.YFCDocument doc, com.pelmevel.yfc.dom.YFCElement retVal){
            com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_PURGE, this);
            // An element with no attributes and no children works as a template that writes every
            // column and no hangoffs.
            com.pelmevel.yfc.dom.YFCElement template = doc.createElement(SERVICE_TYPE_XMLNAME);
            // The row is written out under the tag Purge before it is removed, so the output keeps
            // the purged values.
            com.pelmevel.yfc.dom.YFCElement ePurge = getXML(doc, template , "Purge");
            ePurge.setAttribute("TableName", getTableCode());
            // The row is purged before the XML is appended to retVal; if the purge throws, nothing
            // is appended.
            com.pelmevel.shared.dbclasses.YFS_Service_TypeDBHome.getInstance().purge(getDBContext(), this);
            retVal.appendChild(ePurge);
            com.pelmevel.yfc.util.YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_PURGE, this);
    }
    
    public  void restore(){
        
    }

    public boolean hasAnyHangoffChanged(){
        return false;
    }
    
    public boolean isHistory()	{
        return false;
    }

    protected void loadRest() {
          // loadRest is done by the home, which is expected to read the row and mark the loaded
          // columns.
          com.pelmevel.shared.dbclasses.YFS_Service_TypeDBHome.getInstance().loadRest(this);
    }
    
    /** Interns the string attributes; the housekeeping user and program ids
     * are interned regardless of their length.
     */
    public void internStrings(){
        // Strings are interned only when at most internThreshold characters long, so long values
        // such as a long description are not put into the string pool.
        if(service_Type_Key != null && service_Type_Key.length() <= internThreshold) {
            service_Type_Key = service_Type_Key.intern();
        }
        if(service_Type_Id != null && service_Type_Id.length() <= internThreshold) {
            service_Type_Id = service_Type_Id.intern();
        }
        if(item_Group_Code != null && item_Group_Code.length() <= internThreshold) {
            item_Group_Code = item_Group_Code.intern();
        }
        if(description != null && description.length() <= internThreshold) {
            description = description.intern();
        }
        if(organization_Code != null && organization_Code.length() <= internThreshold) {
            organization_Code = organization_Code.intern();
        }
        if(capacity_UOM != null && capacity_UOM.length() <= internThreshold) {
            capacity_UOM = capacity_UOM.intern();
        }
        if(ref_Item_ID != null && ref_Item_ID.length() <= internThreshold) {
            ref_Item_ID = ref_Item_ID.intern();
        }
        if(ref_Item_UOM != null && ref_Item_UOM.length() <= internThreshold) {
            ref_Item_UOM = ref_Item_UOM.intern();
        }
        if(createuserid != null)
            createuserid = createuserid.intern();
        if(modifyuserid != null)
            modifyuserid = modifyuserid.intern();
        if(createprogid != null)
            createprogid = createprogid.intern();
        if(modifyprogid != null)
            modifyprogid = modifyprogid.intern();
        
    }   
    
    /**
     * Adds this object to the batch
     * 
     * @param ctx
     * @throws YFCDBException
     */
    public void addToBatch(com.pelmevel.yfc.dblayer.YFCDBContext ctx) throws com.pelmevel.yfc.dblayer.YFCDBException {
        // Uses the context passed in rather than the entity's own, so batch operations can run
        // under a different context.
        com.pelmevel.shared.dbclasses.YFS_Service_TypeDBHome.getInstance().addToBatch(ctx, this);
    }

    /**
     * Executes the batch
     * 
     * @param ctx
     * @throws YFCDBException
     */
    public void executeBatch(com.pelmevel.yfc.dblayer.YFCDBContext ctx) throws com.pelmevel.yfc.dblayer.YFCDBException {
        // Runs the batch on the given context through the same home that addToBatch used.
        com.pelmevel.shared.dbclasses.YFS_Service_TypeDBHome.getInstance().executeBatch(ctx, this);
    }
        public int getObjectSize() {
        // Estimates size as two bytes per description character plus a fixed 615; for example a
        // six-character description gives 12 + 615 = 627, and a void description gives 615.
        int size = 0;
        if(!com.pelmevel.yfc.util.YFCCommon.isVoid(description))
        size = size + (description.length() * 2);
        size += 615;
        return size ;
    }

    /**
    * Unset the database housekeeping fields, leaving the other fields intact.
    */
    protected void unsetDBHKFields() {
        // Does nothing unless the global switch and the per-table yfs property, which defaults to
        // true, are both on.
        if (!bUnsetDBHKFieldsForTable) {
            return;
        }
        // Each field is cleared together with its loaded bit, so on an existing record the next
        // getter calls loadRest to read it again instead of returning null.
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
    * If the dbhk fields may have been unset, load them from db.
    */
    protected void loadRestIfDBHKFieldsNotSet() {
        // Reloads whenever the table's switch is on, without checking whether the fields were
        // actually cleared.
        if (bUnsetDBHKFieldsForTable) {
            loadRest();
        }
    }
}
