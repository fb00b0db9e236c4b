/*
 * Holds one row of the region additional capacity table in memory and moves it between the
 * database, XML elements and property listeners. Each of the thirteen columns has a field, a bit
 * in loadedFlags saying its value is present, and a bit in flags saying it was changed. For a
 * record that is not new, getters and setters call loadRest before touching an unloaded field.
 * setAttributes and readXML fill fields from an element; getXML and getMyAudit write them out,
 * fetching the related organization and service type lazily. Inserts, updates, deletes and purges
 * go to the table's DB home singleton, wrapped by the EP_ extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Region_Addnl_Capacity;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Region_Addnl_Capacity;
import com.pelmevel.shared.dbi.YFS_Service_Type;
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
 * Base entity for the table; newInstance builds the Impl subclass by reflection, while getBaseCopy
 * builds a plain instance of this class. It is Cloneable so that clone can rely on super.clone,
 * and IObjectSize so that caches can weigh it through getObjectSize.
 */
public class YFS_Region_Addnl_CapacityBase extends YFCEntity implements Cloneable, IYFS_Region_Addnl_Capacity, IObjectSize
{

    /**
     * The static and instance forms return the same table name; purge stamps the static one onto
     * the purged element as its TableName attribute.
     */
    public static String getTableCode()
    {
        return "YFS_REGION_ADDNL_CAPACITY";
    }
    public String getTableName()
    {
        return "YFS_REGION_ADDNL_CAPACITY";
    }

    /**
     * Computed once at class load: both the inherited bUnsetDBHKFields switch and the per-table
     * property must be true, with true passed as the property's default argument. unsetDBHKFields
     * and loadRestIfDBHKFieldsNotSet do nothing unless this is set.
     */
    private static final boolean bUnsetDBHKFieldsForTable = YFS_Region_Addnl_CapacityBase.bUnsetDBHKFields &&
             Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields." + "YFS_REGION_ADDNL_CAPACITY", true);
    boolean updateInProgress = false;

 boolean updateHangoffInProgress = false;
    /**
     * Default element name used by getXML without an explicit name, by basicGetXML, by
     * basicDBGetXML and by the purge template; getXMLGroup also returns it for every attribute
     * that has no group.
     */
    public static final String REGION_ADDNL_CAPACITY_XMLNAME = "RegionAdditionalCapacity";

	/**
	 * Extension point keys handed to YFCExtensionPointRegistry. Each persistence, XML and
	 * attribute operation below invokes its BEFORE key first and its AFTER key last, passing this
	 * entity or an epdata wrapper.
	 */
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Region_Addnl_Capacity.BEFORE_DELETE";
    public static final String EP_AFTER_DELETE = "dbclasses.YFS_Region_Addnl_Capacity.AFTER_DELETE";
    public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Region_Addnl_Capacity.BEFORE_DELETE_RECURSIVE";
    public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Region_Addnl_Capacity.AFTER_DELETE_RECURSIVE";
    public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Region_Addnl_Capacity.BEFORE_GET_XML";
    public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Region_Addnl_Capacity.AFTER_GET_XML";
    public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Region_Addnl_Capacity.BEFORE_INSERT";
    public static final String EP_AFTER_INSERT = "dbclasses.YFS_Region_Addnl_Capacity.AFTER_INSERT";
    public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Region_Addnl_Capacity.BEFORE_INSERT_NO_KEY_GEN";
    public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Region_Addnl_Capacity.AFTER_INSERT_NO_KEY_GEN";
    public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Region_Addnl_Capacity.BEFORE_PURGE";
    public static final String EP_AFTER_PURGE = "dbclasses.YFS_Region_Addnl_Capacity.AFTER_PURGE";
    public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Region_Addnl_Capacity.BEFORE_READ_XML";
    public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Region_Addnl_Capacity.AFTER_READ_XML";
    public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Region_Addnl_Capacity.BEFORE_SET_ATTRIBUTES";
    public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Region_Addnl_Capacity.AFTER_SET_ATTRIBUTES";
    public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Region_Addnl_Capacity.BEFORE_GET_ATTRIBUTES";
    public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Region_Addnl_Capacity.AFTER_GET_ATTRIBUTES";
    public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Region_Addnl_Capacity.BEFORE_UPDATE";
    public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Region_Addnl_Capacity.AFTER_UPDATE";
    public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Region_Addnl_Capacity.BEFORE_UPDATE_RECURSIVE";
    public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Region_Addnl_Capacity.AFTER_UPDATE_RECURSIVE";
    public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Region_Addnl_Capacity.BEFORE_VALIDATE_DELETE";
    public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Region_Addnl_Capacity.AFTER_VALIDATE_DELETE";
    public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Region_Addnl_Capacity.BEFORE_SET_BEAN";
    public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Region_Addnl_Capacity.AFTER_SET_BEAN";

    public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Region_Addnl_Capacity.BEFORE_GET_BEAN";
    public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Region_Addnl_Capacity.AFTER_GET_BEAN";

    
    /**
     * XML attribute names of the thirteen columns. They serve as element attribute names, as keys
     * of both group maps, as property change names, and as the switch values of getAttrForXMLName,
     * setAttrForXMLName and getAttributeType.
     */
    public static final String REGION_ADDNL_CAPACITY_KEY = "RegionAddnlCapacityKey";
    public static final String ORGANIZATION_CODE = "OrganizationCode";
    public static final String SERVICE_TYPE_ID = "ServiceTypeID";
    public static final String ITEM_GROUP_CODE = "ItemGroupCode";
    public static final String REGION_LEVEL_NAME = "RegionLevelName";
    public static final String ADDITIONAL_CAPACITY = "AdditionalCapacity";
    public static final String LOCKID = "Lockid";
    public static final String CREATETS = "Createts";
    public static final String MODIFYTS = "Modifyts";
    public static final String CREATEUSERID = "Createuserid";
    public static final String MODIFYUSERID = "Modifyuserid";
    public static final String CREATEPROGID = "Createprogid";
    public static final String MODIFYPROGID = "Modifyprogid";
    public String getEntityMetaName() { return "Region_Addnl_Capacity";}
    public String getEntityClassName() { return "YFS_Region_Addnl_Capacity";}
    /**
     * Returns the same DB home singleton that insert, update, delete, purge and loadRest call
     * directly.
     */
    public YFCEntityDBHome getDBHomeInstance() {
        return YFS_Region_Addnl_CapacityDBHome.getInstance();
    }

    /**
     * Bit i set means field i holds a value, either read from the database or assigned by a
     * setter. Indexes: 0 key, 1 organization code, 2 service type id, 3 item group code, 4 region
     * level name, 5 additional capacity, 6 lockid, 7 to 12 the create and modify timestamps, user
     * ids and program ids.
     */
    BitSet loadedFlags = new BitSet(13);

    /**
     * Returns the live BitSet, not a copy, so changes a caller makes to it change when this entity
     * calls loadRest.
     */
    public BitSet getLoadedFlags() {
            return loadedFlags;
    }

    /**
     * Dirty bits, indexed like loadedFlags. Setters set a bit only when the new value differs from
     * the current one, so assigning an equal value leaves hasChanged false.
     */
    BitSet flags = new BitSet(13);
    /**
     * Sets or clears all thirteen dirty bits at once; passing false makes hasChanged return false
     * until a setter changes a value again.
     */
    public void setFlags(boolean value) {
            for (int i = 0; i < 13; ++i) {
                    if (value) {
                            flags.set(i);
                    } else {
                            flags.clear(i);
                    }
            }
    }

    /**
     * Passing true marks every field as present, so no getter or setter of a stored record
     * triggers loadRest; passing false makes the next access of any field reload the row.
     */
    public void setLoadedFlags(boolean value) {
            for (int i = 0; i < 13; ++i) {
                    if (value) {
                            loadedFlags.set(i);
                    } else {
                            loadedFlags.clear(i);
                    }
            }
    }

	/**
	 * True as soon as any of the thirteen dirty bits is set; a BitSet with no bits set, as after
	 * setFlags(false), gives false.
	 */
	public boolean hasChanged() {
        for (int i = 0; i < 13; ++i) {
                if (flags.get(i)) {
                        return true;
                }
        }
        return false;
	}

	/**
	 * Same as newInstance(ctx) with a null database context, which a caller must set before any
	 * method that reaches the database.
	 */
	public static com.pelmevel.shared.dbi.YFS_Region_Addnl_Capacity newInstance()
    {
        return newInstance(null);
    }

    /**
     * Loads the Impl class by name and instantiates it through its no-argument constructor; any
     * failure, such as the class being absent or not castable to the dbi type, is rethrown wrapped
     * in a YFCException.
     */
    public static com.pelmevel.shared.dbi.YFS_Region_Addnl_Capacity newInstance(YFCDBContext ctx)
    {
        YFS_Region_Addnl_Capacity retVal = null;

	        try
	        {
	            retVal = (YFS_Region_Addnl_Capacity)Class.forName("com.pelmevel.ycm.customdb.YFS_Region_Addnl_CapacityImpl").newInstance();
	        }
	        catch (Exception ex)
	        {
	            throw new YFCException(ex);
	        }

        // Marking the instance new stops every getter and setter from calling loadRest, since no
        // stored row exists to load.
        retVal.setNewRecord(true);
        retVal.setDBContext(ctx);
        return retVal;
    }

    /**
     * Static maps from each attribute name to its XML group, filled by the static block below; a
     * String value names a group, NULL_XML_GROUP means no group.
     */
    private static Map attributeGroupMap = new HashMap();
    private static Map auditAttributeGroupMap = new HashMap();
    /**
     * Sentinel for "attribute has no group", needed because HashMap.get returns null both for a
     * missing key and for a key stored with null.
     */
    private static Object NULL_XML_GROUP = new Object();

    public static Map getAttributeGroupMap()
    {
        return YFS_Region_Addnl_CapacityBase.attributeGroupMap;
    }

    /**
     * This table has no extended attribute map, so this and getXMLExtendedAttributeNames return
     * null rather than an empty collection.
     */
    public static Map getExtendAttributeGroupMap()
    {
        return null;
    }

    /**
     * Returns the key set view of the static map, which is backed by that map and not a copy.
     */
    public static Set getXMLAttributeNames()
    {
        return attributeGroupMap.keySet();
    }

    public static Set getXMLExtendedAttributeNames()
    {
        return null;
    }

    public static Set getAuditXMLAttributeNames()
    {
        return auditAttributeGroupMap.keySet();
    }

    /**
     * Every one of the thirteen names maps to NULL_XML_GROUP, so for "OrganizationCode" this
     * returns "RegionAdditionalCapacity"; for an unknown name the map gives null, the sentinel
     * check fails, and the cast returns null.
     */
    public String getXMLGroup(String xmlName)
    {
        // first, we need to tell "No Group" from "Not there"
        if(NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName)))
            {
                return "RegionAdditionalCapacity";
        }
        return (String)attributeGroupMap.get(xmlName);
    }

    /**
     * Only String values count as group names. Since the static block stores NULL_XML_GROUP for
     * every attribute, any group other than null or "Extn", for example "Foo", matches nothing and
     * returns null.
     */
    public static Set getXMLAttributeNames(String xmlGroupName)
    {
        // null implies all
        if(xmlGroupName == null)
        {
            return getXMLAttributeNames();
        }

        // Extn elements are handled separately
        if(YFCCommon.equals("Extn", xmlGroupName))
        {
            return getXMLExtendedAttributeNames();
        }

        // a group is asked for - try to derive
        Set oSet = new HashSet();
        Iterator i = attributeGroupMap.keySet().iterator();
        while(i.hasNext())
        {
            String key = (String)i.next();
            Object o = attributeGroupMap.get(key);
            if (o instanceof String &&
                YFCCommon.equals(xmlGroupName, (String)o))
            {
                oSet.add(key);
            }
        }

        // An empty result is reported as null, not as an empty set, so callers must check for
        // null.
        return (oSet.size() == 0) ? null : oSet;
    }

    /**
     * Keeps every attribute whose group is not the String "NOT_SHOWN"; non-String values count as
     * visible, so all thirteen names are returned here.
     */
    public static Set getVisibleXMLAttributeNames()
    {
        Set oSet = new HashSet();
        Iterator i = attributeGroupMap.keySet().iterator();
        while(i.hasNext())
        {
            String key = (String)i.next();
            Object o = attributeGroupMap.get(key);
            if (o instanceof String)
            {
                if (!YFCCommon.equals("NOT_SHOWN", (String)o))
                {
                    oSet.add(key);
                }
            }
            else
            {
                oSet.add(key);
            }
        }
        return (oSet.size() == 0) ? null : oSet;
    }

    public static Set getVisibleXMLExtendedAttributeNames() {
        return null;
    }

    // Fields for REGION_ADDNL_CAPACITY_KEY
    protected String region_Addnl_Capacity_Key = null;

    /**
     * Lazy read: for a stored record whose bit 0 is clear, loadRest runs first, which is expected
     * to fill this field and the others from the database.
     */
    public String getRegion_Addnl_Capacity_Key() {
        if (!isNewRecord() && !loadedFlags.get(0)) {
            loadRest();
        }
        return region_Addnl_Capacity_Key;
    }

    /**
     * Loading first makes the old value passed to listeners the stored value rather than the
     * default null.
     */
    public void setRegion_Addnl_Capacity_Key(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(0)) {
            loadRest();
        }
        // The inherited equals helper decides sameness; when it reports equal, nothing is marked
        // dirty and no event is fired.
        if (!equals(region_Addnl_Capacity_Key, aValue)) {
            String oldValue = region_Addnl_Capacity_Key;
            region_Addnl_Capacity_Key = aValue;
            flags.set(0);
            loadedFlags.set(0);
            // The event is fired after the field and both bits are updated, so a listener reading
            // the getter sees the new value.
            propertySupport.firePropertyChange(REGION_ADDNL_CAPACITY_KEY, oldValue, region_Addnl_Capacity_Key);
        }
    }

	/**
	 * The single string key is the primary key, loaded on demand exactly like
	 * getRegion_Addnl_Capacity_Key.
	 */
	public String getPrimaryKey()
    {
        if (!isNewRecord() && !loadedFlags.get(0)) {
            loadRest();
        }
        return region_Addnl_Capacity_Key;
    }

    /**
     * Null for both the compound key values and their types, because the primary key is the single
     * string key column.
     */
    public Object[] getCompoundPrimaryKey() { return null;}

    public String[] getCompoundPrimaryKeyType(){ return null;} 

    // Fields for ORGANIZATION_CODE
    protected String organization_Code = null;

    public String getOrganization_Code() {
        if (!isNewRecord() && !loadedFlags.get(1)) {
            loadRest();
        }
        return organization_Code;
    }

    public void setOrganization_Code(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(1)) {
            loadRest();
        }
        if (!equals(organization_Code, aValue)) {
            String oldValue = organization_Code;
            organization_Code = aValue;
            flags.set(1);
            loadedFlags.set(1);
            propertySupport.firePropertyChange(ORGANIZATION_CODE, oldValue, organization_Code);
        }
    }


    // Fields for SERVICE_TYPE_ID
    protected String service_Type_Id = null;

    public String getService_Type_Id() {
        if (!isNewRecord() && !loadedFlags.get(2)) {
            loadRest();
        }
        return service_Type_Id;
    }

    public void setService_Type_Id(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(2)) {
            loadRest();
        }
        if (!equals(service_Type_Id, aValue)) {
            String oldValue = service_Type_Id;
            service_Type_Id = aValue;
            flags.set(2);
            loadedFlags.set(2);
            propertySupport.firePropertyChange(SERVICE_TYPE_ID, oldValue, service_Type_Id);
        }
    }


    // Fields for ITEM_GROUP_CODE
    protected String item_Group_Code = null;

    public String getItem_Group_Code() {
        if (!isNewRecord() && !loadedFlags.get(3)) {
            loadRest();
        }
        return item_Group_Code;
    }

    public void setItem_Group_Code(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(3)) {
            loadRest();
        }
        if (!equals(item_Group_Code, aValue)) {
            String oldValue = item_Group_Code;
            item_Group_Code = aValue;
            flags.set(3);
            loadedFlags.set(3);
            propertySupport.firePropertyChange(ITEM_GROUP_CODE, oldValue, item_Group_Code);
        }
    }


    // Fields for REGION_LEVEL_NAME
    protected String region_Level_Name = null;

    public String getRegion_Level_Name() {
        if (!isNewRecord() && !loadedFlags.get(4)) {
            loadRest();
        }
        return region_Level_Name;
    }

    public void setRegion_Level_Name(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(4)) {
            loadRest();
        }
        if (!equals(region_Level_Name, aValue)) {
            String oldValue = region_Level_Name;
            region_Level_Name = aValue;
            flags.set(4);
            loadedFlags.set(4);
            propertySupport.firePropertyChange(REGION_LEVEL_NAME, oldValue, region_Level_Name);
        }
    }


    // Fields for ADDITIONAL_CAPACITY
    protected double additional_Capacity = 0.0d;

    /**
     * Defaults to 0.0 on a new record, so an unset capacity cannot be told apart from an explicit
     * zero by the value alone.
     */
    public double getAdditional_Capacity() {
        if (!isNewRecord() && !loadedFlags.get(5)) {
            loadRest();
        }
        return additional_Capacity;
    }

    /**
     * Same load, compare, mark and fire pattern as the string setters; the primitive values are
     * boxed when passed to firePropertyChange.
     */
    public void setAdditional_Capacity(double aValue) {
        if (!isNewRecord() && !loadedFlags.get(5)) {
            loadRest();
        }
        if (!equals(additional_Capacity, aValue)) {
            double oldValue = additional_Capacity;
            additional_Capacity = aValue;
            flags.set(5);
            loadedFlags.set(5);
            propertySupport.firePropertyChange(ADDITIONAL_CAPACITY, oldValue, additional_Capacity);
        }
    }


    // Fields for LOCKID
    protected long lockid = 0L;

    public long getLockid() {
        if (!isNewRecord() && !loadedFlags.get(6)) {
            loadRest();
        }
        return lockid;
    }

    public void setLockid(long aValue) {
        if (!isNewRecord() && !loadedFlags.get(6)) {
            loadRest();
        }
        if (!equals(lockid, aValue)) {
            long oldValue = lockid;
            lockid = aValue;
            flags.set(6);
            loadedFlags.set(6);
            propertySupport.firePropertyChange(LOCKID, oldValue, lockid);
        }
    }

    /**
     * Announces a lock id change to listeners without storing newValue and without touching flags
     * or loadedFlags, so getLockid still returns the old value afterwards.
     */
    void fireLockIdChange(long newValue) {
         propertySupport.firePropertyChange(LOCKID, lockid, newValue);
    }


    // Fields for CREATETS
    protected YTimestamp createts = null;

    public YTimestamp getCreatets() {
        if (!isNewRecord() && !loadedFlags.get(7)) {
            loadRest();
        }
        return createts;
    }

    public void setCreatets(YTimestamp aValue) {
        if (!isNewRecord() && !loadedFlags.get(7)) {
            loadRest();
        }
        if (!equals(createts, aValue)) {
            YTimestamp oldValue = createts;
            createts = aValue;
            flags.set(7);
            loadedFlags.set(7);
            propertySupport.firePropertyChange(CREATETS, oldValue, createts);
        }
    }

    /**
     * Converts a YFCDate by building a new YTimestamp from aValue.getTime(); a null input is
     * passed on as null.
     */
    public void setCreatets(YFCDate aValue) {
        if(aValue == null) {
            // The cast through Object picks the YTimestamp overload, which stores null and marks
            // the field changed if it was not already null.
            setCreatets((YTimestamp)(Object)aValue);
        }
        else {
            setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
        }
    }

    // Fields for MODIFYTS
    protected YTimestamp modifyts = null;

    public YTimestamp getModifyts() {
        if (!isNewRecord() && !loadedFlags.get(8)) {
            loadRest();
        }
        return modifyts;
    }

    public void setModifyts(YTimestamp aValue) {
        if (!isNewRecord() && !loadedFlags.get(8)) {
            loadRest();
        }
        if (!equals(modifyts, aValue)) {
            YTimestamp oldValue = modifyts;
            modifyts = aValue;
            flags.set(8);
            loadedFlags.set(8);
            propertySupport.firePropertyChange(MODIFYTS, oldValue, modifyts);
        }
    }

    /**
     * Same conversion as setCreatets(YFCDate), for the modify timestamp at bit 8.
     */
    public void setModifyts(YFCDate aValue) {
        if(aValue == null) {
            setModifyts((YTimestamp)(Object)aValue);
        }
        else {
            setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
        }
    }

    // Fields for CREATEUSERID
    protected String createuserid = null;

    public String getCreateuserid() {
        if (!isNewRecord() && !loadedFlags.get(9)) {
            loadRest();
        }
        return createuserid;
    }

    public void setCreateuserid(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(9)) {
            loadRest();
        }
        if (!equals(createuserid, aValue)) {
            String oldValue = createuserid;
            createuserid = aValue;
            flags.set(9);
            loadedFlags.set(9);
            propertySupport.firePropertyChange(CREATEUSERID, oldValue, createuserid);
        }
    }


    // Fields for MODIFYUSERID
    protected String modifyuserid = null;

    public String getModifyuserid() {
        if (!isNewRecord() && !loadedFlags.get(10)) {
            loadRest();
        }
        return modifyuserid;
    }

    public void setModifyuserid(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(10)) {
            loadRest();
        }
        if (!equals(modifyuserid, aValue)) {
            String oldValue = modifyuserid;
            modifyuserid = aValue;
            flags.set(10);
            loadedFlags.set(10);
            propertySupport.firePropertyChange(MODIFYUSERID, oldValue, modifyuserid);
        }
    }


    // Fields for CREATEPROGID
    protected String createprogid = null;

    public String getCreateprogid() {
        if (!isNewRecord() && !loadedFlags.get(11)) {
            loadRest();
        }
        return createprogid;
    }

    public void setCreateprogid(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(11)) {
            loadRest();
        }
        if (!equals(createprogid, aValue)) {
            String oldValue = createprogid;
            createprogid = aValue;
            flags.set(11);
            loadedFlags.set(11);
            propertySupport.firePropertyChange(CREATEPROGID, oldValue, createprogid);
        }
    }


    // Fields for MODIFYPROGID
    protected String modifyprogid = null;

    public String getModifyprogid() {
        if (!isNewRecord() && !loadedFlags.get(12)) {
            loadRest();
        }
        return modifyprogid;
    }

    public void setModifyprogid(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(12)) {
            loadRest();
        }
        if (!equals(modifyprogid, aValue)) {
            String oldValue = modifyprogid;
            modifyprogid = aValue;
            flags.set(12);
            loadedFlags.set(12);
            propertySupport.firePropertyChange(MODIFYPROGID, oldValue, modifyprogid);
        }
    }


    // Fields for ServiceType
    boolean serviceTypeLoaded = false;
    /**
     * Cached related service type; serviceTypeLoaded tells whether the cache holds a result,
     * because a null result is also a valid cached value.
     */
    protected YFS_Service_Type serviceType;

    public boolean isServiceTypeLoaded() {
        return serviceTypeLoaded;
    }

    /**
     * Queries the service type only on first access; later calls return the cached object, even if
     * the organization code or service type id changed since.
     */
    public YFS_Service_Type getServiceType() {
        if (!serviceTypeLoaded) {
            loadserviceType();
        }
        return serviceType;
    }

    /**
     * Any assignment, including null, marks the relation loaded, so getServiceType will not query
     * again for this entity.
     */
    public void setServiceType(YFS_Service_Type aValue) {
            serviceType = aValue;
            serviceTypeLoaded = true;
    }

    /**
     * Looks up the service type matching this row's organization code and service type id, and
     * caches whatever comes back.
     */
    protected void loadserviceType() {
        // Skips the query only when both codes are void; if just one is void the query still runs
        // with that value.
        if((YFCCommon.isVoid(getOrganization_Code()) && YFCCommon.isVoid(getService_Type_Id())))
        {
            setServiceType(null);
        }
        else
        {
            
            String whereClause = getServiceTypeWhereClausePS();
     		// Bind values in the same order as the two placeholders of the where clause:
     		// organization code first, then service type id.
     		Object[] arr = new Object[2]; 
            arr[0] = new YFCAttrType("OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String"); 
            arr[1] = new YFCAttrType("ServiceTypeID", YFCEntityDBHome.fixDBStringForPS(getService_Type_Id()), "String"); 
           

            // The result, possibly null when no row matches, is cached through setServiceType so
            // the lookup runs at most once per load.
            setServiceType((YFS_Service_Type)YFS_Service_TypeDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), 
                                    whereClause, false, false, null, arr));
        }
    }

    // methods to get Properly formulated where clause
   protected String getServiceTypeWhereClausePS() {
        // Produces " WHERE (YFS_SERVICE_TYPE.ORGANIZATION_CODE = ?   AND
        // YFS_SERVICE_TYPE.SERVICE_TYPE_ID = ? )"; the values are bound as parameters, never
        // concatenated into the text.
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(" WHERE (");
        sbuf.append("YFS_SERVICE_TYPE.ORGANIZATION_CODE = ? ");
        sbuf.append("  AND  ");
        sbuf.append("YFS_SERVICE_TYPE.SERVICE_TYPE_ID = ? ");
        sbuf.append(')');
        return sbuf.toString();
    }

    // Fields for Organization
    boolean organizationLoaded = false;
    /**
     * Cached related organization; organizationLoaded separates "not yet looked up" from a
     * looked-up null.
     */
    protected YFS_Organization organization;

    public boolean isOrganizationLoaded() {
        return organizationLoaded;
    }

    /**
     * Looks up the organization on first access only, then returns the cached result.
     */
    public YFS_Organization getOrganization() {
        if (!organizationLoaded) {
            loadorganization();
        }
        return organization;
    }

    /**
     * Marks the relation as loaded even for null, so a missing organization is not queried again.
     */
    public void setOrganization(YFS_Organization aValue) {
            organization = aValue;
            organizationLoaded = true;
    }

    protected void loadorganization() {
        // A void organization code means no lookup at all and a cached null.
        if(YFCCommon.isVoid(getOrganization_Code()))
        {
            setOrganization(null);
        }
        else
        {
            
            String whereClause = getOrganizationWhereClausePS();
     		Object[] arr = new Object[1]; 
            arr[0] = new YFCAttrType("OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String"); 
           

            // Single-parameter lookup by organization code, bound to the one placeholder of the
            // clause built below.
            setOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), 
                                    whereClause, false, false, null, arr));
        }
    }

    // methods to get Properly formulated where clause
   protected String getOrganizationWhereClausePS() {
        // Produces " WHERE (YFS_ORGANIZATION.ORGANIZATION_CODE = ? )".
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(" WHERE (");
        sbuf.append("YFS_ORGANIZATION.ORGANIZATION_CODE = ? ");
        sbuf.append(')');
        return sbuf.toString();
    }
    /**
     * Returns null for every relationship name.
     */
    public YFCEntity getParentDataSecurityEntity(String relationshipName) {
    	  return null;
    }

    /**
     * Returns this entity as its own locking entity.
     */
    public YFCEntity getLockingEntity() {
    	  return this;
    }

	// static initialization block
	static 
	{
		// Puts every column name into the group map with the no-group sentinel, so getXMLGroup
		// returns the default element name for each and getXMLAttributeNames lists all thirteen.
		attributeGroupMap.put(REGION_ADDNL_CAPACITY_KEY, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		attributeGroupMap.put(ORGANIZATION_CODE, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		attributeGroupMap.put(SERVICE_TYPE_ID, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		attributeGroupMap.put(ITEM_GROUP_CODE, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		attributeGroupMap.put(REGION_LEVEL_NAME, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		attributeGroupMap.put(ADDITIONAL_CAPACITY, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		attributeGroupMap.put(LOCKID, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		attributeGroupMap.put(CREATETS, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYTS, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		attributeGroupMap.put(CREATEUSERID, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYUSERID, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		attributeGroupMap.put(CREATEPROGID, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYPROGID, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		
		// The audit map holds the same thirteen names, so getAuditXMLAttributeNames, and with it a
		// full audit in getMyAudit, covers every column.
		auditAttributeGroupMap.put(REGION_ADDNL_CAPACITY_KEY, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		auditAttributeGroupMap.put(ORGANIZATION_CODE, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		auditAttributeGroupMap.put(SERVICE_TYPE_ID, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		auditAttributeGroupMap.put(ITEM_GROUP_CODE, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		auditAttributeGroupMap.put(REGION_LEVEL_NAME, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		auditAttributeGroupMap.put(ADDITIONAL_CAPACITY, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		auditAttributeGroupMap.put(LOCKID, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATETS, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYTS, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATEUSERID, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYUSERID, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATEPROGID, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYPROGID, YFS_Region_Addnl_CapacityBase.NULL_XML_GROUP);
	} // end of static block

    /**
     * Copy of the ExtnDataElement child from the last element read, written back by getXML; it
     * stays null until readXML sees such a child.
     */
    private YFCElement aExtnDataElement = null;
    /**
     * If the element or its ExtnDataElement child is missing, the previously kept copy stays
     * unchanged.
     */
    private void readExtnDataElement(YFCElement element) {
        if(element == null) {
            return;
        }
        YFCElement extnElement = element.getChildElement("ExtnDataElement");
        if(extnElement != null) {            
            // The child, with its subtree, is imported into a freshly created document and that
            // imported node is kept.
            YFCDocument aDoc = YFCDocument.createDocument();
            YFCElement aElm = aDoc.importNode(extnElement, true);
            this.aExtnDataElement = aElm;
        }
    }

    private YFCElement getExtnDataElement() {
        return this.aExtnDataElement;
    }

    /**
     * Fills fields only for attributes present on the element; absent attributes keep their
     * current values, and each change goes through the normal setter so dirty bits and events
     * follow.
     */
    public void setAttributes(YFCElement element)
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);

        // A present attribute whose value comes back null is stored as a single space, not as
        // null.
        if(element.hasAttribute(REGION_ADDNL_CAPACITY_KEY)) {
            String Region_Addnl_Capacity_KeyValue = element.getAttribute(REGION_ADDNL_CAPACITY_KEY);
            Region_Addnl_Capacity_KeyValue = (Region_Addnl_Capacity_KeyValue == null) ? " " : Region_Addnl_Capacity_KeyValue;
            setRegion_Addnl_Capacity_Key(Region_Addnl_Capacity_KeyValue);
        }

        if(element.hasAttribute(ORGANIZATION_CODE)) {
            String Organization_CodeValue = element.getAttribute(ORGANIZATION_CODE);
            Organization_CodeValue = (Organization_CodeValue == null) ? " " : Organization_CodeValue;
            setOrganization_Code(Organization_CodeValue);
        }

        if(element.hasAttribute(SERVICE_TYPE_ID)) {
            String Service_Type_IdValue = element.getAttribute(SERVICE_TYPE_ID);
            Service_Type_IdValue = (Service_Type_IdValue == null) ? " " : Service_Type_IdValue;
            setService_Type_Id(Service_Type_IdValue);
        }

        if(element.hasAttribute(ITEM_GROUP_CODE)) {
            String Item_Group_CodeValue = element.getAttribute(ITEM_GROUP_CODE);
            Item_Group_CodeValue = (Item_Group_CodeValue == null) ? " " : Item_Group_CodeValue;
            setItem_Group_Code(Item_Group_CodeValue);
        }

        if(element.hasAttribute(REGION_LEVEL_NAME)) {
            String Region_Level_NameValue = element.getAttribute(REGION_LEVEL_NAME);
            Region_Level_NameValue = (Region_Level_NameValue == null) ? " " : Region_Level_NameValue;
            setRegion_Level_Name(Region_Level_NameValue);
        }

        // Numeric attributes are read through the element's typed getters and set without the
        // null-to-space rule applied to strings.
        if(element.hasAttribute(ADDITIONAL_CAPACITY)) {
            double Additional_CapacityValue = element.getDoubleAttribute(ADDITIONAL_CAPACITY);
            
            setAdditional_Capacity(Additional_CapacityValue);
        }

        if(element.hasAttribute(LOCKID)) {
            long LockidValue = element.getLongAttribute(LOCKID);
            setLockid(LockidValue);
        }

        // Timestamps are read as YTimestamp and passed to the YTimestamp setter directly.
        if(element.hasAttribute(CREATETS)) {
            YTimestamp CreatetsValue = element.getYTimestampAttribute(CREATETS);
            setCreatets(CreatetsValue);
        }

        if(element.hasAttribute(MODIFYTS)) {
            YTimestamp ModifytsValue = element.getYTimestampAttribute(MODIFYTS);
            setModifyts(ModifytsValue);
        }

        if(element.hasAttribute(CREATEUSERID)) {
            String CreateuseridValue = element.getAttribute(CREATEUSERID);
            CreateuseridValue = (CreateuseridValue == null) ? " " : CreateuseridValue;
            setCreateuserid(CreateuseridValue);
        }

        if(element.hasAttribute(MODIFYUSERID)) {
            String ModifyuseridValue = element.getAttribute(MODIFYUSERID);
            ModifyuseridValue = (ModifyuseridValue == null) ? " " : ModifyuseridValue;
            setModifyuserid(ModifyuseridValue);
        }

        if(element.hasAttribute(CREATEPROGID)) {
            String CreateprogidValue = element.getAttribute(CREATEPROGID);
            CreateprogidValue = (CreateprogidValue == null) ? " " : CreateprogidValue;
            setCreateprogid(CreateprogidValue);
        }

        if(element.hasAttribute(MODIFYPROGID)) {
            String ModifyprogidValue = element.getAttribute(MODIFYPROGID);
            ModifyprogidValue = (ModifyprogidValue == null) ? " " : ModifyprogidValue;
            setModifyprogid(ModifyprogidValue);
        }
        // Besides columns, the element may carry an Operation value that becomes this entity's DB
        // action and a ValidateDeleteCascade boolean.
        if (element.hasAttribute("Operation")) {
            setDBAction(element.getAttribute("Operation"));
        }
        if (element.hasAttribute("ValidateDeleteCascade")) {
            setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
        }
        // Runs after all values are applied, so the after-extensions see the populated entity.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
    }

    public void setExtendedAttributes(YFCElement element) {
    }

    /**
     * Copies every column from other through getters and setters, so each field that differs is
     * marked dirty here and reported to listeners.
     */
    public void copyFrom(YFS_Region_Addnl_CapacityBase other) {
        YFCDBContext ctx = other.getDBContext();
        // The database context is taken from other only when other has one; otherwise this entity
        // keeps its own.
        if(ctx != null) {
            setDBContext(ctx);
        }
        // Calling other's getters can make other run loadRest if it is a stored record with
        // unloaded fields.
        String Region_Addnl_Capacity_KeyValue = other.getRegion_Addnl_Capacity_Key();
        setRegion_Addnl_Capacity_Key(Region_Addnl_Capacity_KeyValue);

        String Organization_CodeValue = other.getOrganization_Code();
        setOrganization_Code(Organization_CodeValue);

        String Service_Type_IdValue = other.getService_Type_Id();
        setService_Type_Id(Service_Type_IdValue);

        String Item_Group_CodeValue = other.getItem_Group_Code();
        setItem_Group_Code(Item_Group_CodeValue);

        String Region_Level_NameValue = other.getRegion_Level_Name();
        setRegion_Level_Name(Region_Level_NameValue);

        double Additional_CapacityValue = other.getAdditional_Capacity();
        setAdditional_Capacity(Additional_CapacityValue);

        long LockidValue = other.getLockid();
        setLockid(LockidValue);

        YTimestamp CreatetsValue = other.getCreatets();
        // Timestamps are cloned so that later changes to one entity's timestamp objects do not
        // show in the other.
        setCreatets((YTimestamp)(CreatetsValue == null ? null : CreatetsValue.clone()));

        YTimestamp ModifytsValue = other.getModifyts();
        setModifyts((YTimestamp)(ModifytsValue == null ? null : ModifytsValue.clone()));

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
     * Reads only the key and the three attributes that equals compares, with the same
     * null-to-space rule as setAttributes; item group code and the other columns are ignored.
     */
    public void setUniqueAttributes(YFCElement element) {
        if(element.hasAttribute(REGION_ADDNL_CAPACITY_KEY)) {
            String Region_Addnl_Capacity_KeyValue = element.getAttribute(REGION_ADDNL_CAPACITY_KEY);
            Region_Addnl_Capacity_KeyValue = (Region_Addnl_Capacity_KeyValue == null) ? " " : Region_Addnl_Capacity_KeyValue;
            setRegion_Addnl_Capacity_Key(Region_Addnl_Capacity_KeyValue);
        }

        if(element.hasAttribute(ORGANIZATION_CODE)) {
            String Organization_CodeValue = element.getAttribute(ORGANIZATION_CODE);
            Organization_CodeValue = (Organization_CodeValue == null) ? " " : Organization_CodeValue;
            setOrganization_Code(Organization_CodeValue);
        }

        if(element.hasAttribute(SERVICE_TYPE_ID)) {
            String Service_Type_IdValue = element.getAttribute(SERVICE_TYPE_ID);
            Service_Type_IdValue = (Service_Type_IdValue == null) ? " " : Service_Type_IdValue;
            setService_Type_Id(Service_Type_IdValue);
        }

        if(element.hasAttribute(REGION_LEVEL_NAME)) {
            String Region_Level_NameValue = element.getAttribute(REGION_LEVEL_NAME);
            Region_Level_NameValue = (Region_Level_NameValue == null) ? " " : Region_Level_NameValue;
            setRegion_Level_Name(Region_Level_NameValue);
        }

    }

    /**
     * Two entities are equal by primary key when both have one; otherwise by organization code,
     * service type id and region level name together. The getters may trigger loadRest on either
     * side.
     */
    public boolean equals(Object o) {
        if(o == null || !(o instanceof YFS_Region_Addnl_CapacityBase)) {
            return false;
        }
        YFS_Region_Addnl_CapacityBase other = (YFS_Region_Addnl_CapacityBase) o;
        // Example: this key null, organization "A", others null; other key "K", organization "A",
        // others null. Neither side has all three unique values null, and all three compare equal,
        // so the result is true.
        if(getRegion_Addnl_Capacity_Key() == null || other.getRegion_Addnl_Capacity_Key() == null) {
            /* if one of them has no primary key, compare the unique attributes; objects
             * without any unique attribute are never equal */
            if(getOrganization_Code() == null 
               && getService_Type_Id() == null 
               && getRegion_Level_Name() == null
               || other.getOrganization_Code() == null 
               && other.getService_Type_Id() == null 
               && other.getRegion_Level_Name() == null)
                return false;
            return (equals(getOrganization_Code(), other.getOrganization_Code()) &&  
                    equals(getService_Type_Id(), other.getService_Type_Id()) &&  
                    equals(getRegion_Level_Name(), other.getRegion_Level_Name())); 
        }
        // Both keys are present, so only the keys are compared and the unique attributes are
        // ignored.
        return equals(getRegion_Addnl_Capacity_Key(), other.getRegion_Addnl_Capacity_Key());
    }

    /**
     * Builds a fresh instance, fills its key and unique attributes from the element with
     * setUniqueAttributes, and compares through equals(Object).
     */
    public boolean equals(YFCElement element) {

        YFS_Region_Addnl_Capacity other = YFS_Region_Addnl_Capacity.newInstance(getDBContext());
        other.setUniqueAttributes(element);
        return equals(other);
    }

    /**
     * Uses the key's hash when a key exists, otherwise the inherited hash; two keyless entities
     * that equals reports as equal through their unique attributes can still hash differently.
     */
    public int hashCode() {
        if(getRegion_Addnl_Capacity_Key() != null) {
            return getRegion_Addnl_Capacity_Key().hashCode();
        }
        return super.hashCode();
    }

    //----- getXML() and readXML() methods ----//
    public YFCElement getXML(YFCDocument doc, YFCElement template)
    {
        return this.getXML(doc, template, 
                YFS_Region_Addnl_CapacityBase.REGION_ADDNL_CAPACITY_XMLNAME);
    }

    /**
     * Builds an element named elementName: the BEFORE extension runs first, then columns, related
     * entities and the Extn copy are written, and the AFTER extension may replace the element that
     * is returned.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
    {
        YFCEPGetXMLContent epdata = null;
        // The epdata wrapper is created only when an extension is registered; if only the AFTER
        // point is registered it is created further down.
        if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML)) 
        {
            epdata = new YFCEPGetXMLContent(this, doc, template);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_GET_XML, epdata);
        }
        
        YFCElement retVal = doc.createElement(elementName);

        // Writes the column attributes first, restricted to the template's attributes when it has
        // any.
        getMyXML(retVal, template);

        // first for a null template (i.e. for a getAllAttributes)
        if (template == null)
        {
                // With no template, the organization is added as a child but the service type is
                // not; fetching it can query the database.
                getOrganizationXML(retVal, null);
        }
        else
        {

                // Each ServiceType or Organization child of the template pulls in that related
                // entity, passing the child as its own template; other tag names are ignored.
                Iterator i = template.getChildren();
                while (i.hasNext())
                {
                        YFCElement tmpNode = (YFCElement) i.next();
                        String tagName = tmpNode.getTagName();

                        // for each child element of the template, write the related entity
                          if ("ServiceType".equals(tagName)) 
                          {
                                getServiceTypeXML(retVal, tmpNode);
                          }
                          else if ("Organization".equals(tagName)) 
                          {
                                getOrganizationXML(retVal, tmpNode);
                          }
                } // while
        } // else

        if(getExtnDataElement() != null) {

            // The Extn copy is written when there is no template or when the template asks for it
            // with an ExtnDataElement child.
            if(template == null || template.getChildElement("ExtnDataElement") != null)
            {
                retVal.importNode(getExtnDataElement());
            }
        }
        if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML)) 
        {
            if(epdata == null) 
            {
                epdata = new YFCEPGetXMLContent(this, doc, template);
            }
            // The built element is handed to the AFTER extensions through epdata, and whatever
            // they leave in epdata.retVal is returned.
            epdata.retVal = retVal;
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_GET_XML, epdata);
            retVal = epdata.retVal;
        }
        return retVal;
    }

    /**
     * Writes all thirteen columns from this entity, without extension points or related entities.
     */
    public YFCElement basicGetXML(YFCDocument doc)
    {
        YFCElement retVal = doc.createElement(YFS_Region_Addnl_CapacityBase.REGION_ADDNL_CAPACITY_XMLNAME);
        writeXML(retVal, null, null, this);
        return retVal;
    }

    /**
     * Same as basicGetXML but writes from getBaseCopy, a plain base-class copy of the fields.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc)
    {
        YFCElement retVal = doc.createElement(YFS_Region_Addnl_CapacityBase.REGION_ADDNL_CAPACITY_XMLNAME);
        writeXML(retVal, null, null, getBaseCopy());
        return retVal;
    }

// private versions of above methods

    protected void getMyXML(YFCElement retVal, YFCElement template) {
        writeXML(retVal, null, template, this);

        if(template != null) {
            Iterator i = template.getChildren();
            while(i.hasNext()) {
                YFCElement tmpNode = (YFCElement) i.next();
                tmpNode.getTagName();
            }
        }
    }

    /**
     * A related entity that looks up as null adds no child element.
     */
    protected void getServiceTypeXML(YFCElement retVal, YFCElement template) {
        if(getServiceType() == null) {
            // why was it asked for?
            return;
        }
        // The child element is built in the same document as retVal, so it can be appended
        // directly.
        YFCElement child 
          = getServiceType().getXML(retVal.getOwnerDocument(), template, 
                  "ServiceType");
        retVal.appendChild(child);
    }

    protected void getOrganizationXML(YFCElement retVal, YFCElement template) {
        if(getOrganization() == null) {
            // why was it asked for?
            return;
        }
        YFCElement child 
          = (YFCElement)getOrganization().getXML(retVal.getOwnerDocument(), template, 
                  "Organization");
        retVal.appendChild(child);
    }

// this func writes the attributes of obj
    private void writeXML(YFCElement aElement,
                          String groupName,
                          YFCElement template,
                          YFS_Region_Addnl_CapacityBase obj)
    {
        YFCElement element = aElement;

        boolean includeAll = false;

        // A null template, or one with no attributes, means every column is written.
        Map amap = template == null ? null : template.getAttributes();
        if(amap == null || amap.size() == 0)
        {
             includeAll = true;
        }

        if(groupName == null) {
            // Example: a template with only OrganizationCode and AdditionalCapacity attributes
            // writes just those two; the template's attribute values play no part, only their
            // presence.
            if(includeAll || template.hasAttribute(REGION_ADDNL_CAPACITY_KEY)) {
                element.setAttribute(REGION_ADDNL_CAPACITY_KEY, 
                                     obj.getRegion_Addnl_Capacity_Key());
          
            }
           
            if(includeAll || template.hasAttribute(ORGANIZATION_CODE)) {
                element.setAttribute(ORGANIZATION_CODE, 
                                     obj.getOrganization_Code());
          
            }
           
            if(includeAll || template.hasAttribute(SERVICE_TYPE_ID)) {
                element.setAttribute(SERVICE_TYPE_ID, 
                                     obj.getService_Type_Id());
          
            }
           
            if(includeAll || template.hasAttribute(ITEM_GROUP_CODE)) {
                element.setAttribute(ITEM_GROUP_CODE, 
                                     obj.getItem_Group_Code());
          
            }
           
            if(includeAll || template.hasAttribute(REGION_LEVEL_NAME)) {
                element.setAttribute(REGION_LEVEL_NAME, 
                                     obj.getRegion_Level_Name());
          
            }
          
            if(includeAll || template.hasAttribute(ADDITIONAL_CAPACITY)) {
                element.setAttribute(ADDITIONAL_CAPACITY, 
                                     obj.getAdditional_Capacity());
          
            }
          
            if(includeAll || template.hasAttribute(LOCKID)) {
                element.setAttribute(LOCKID, 
                                     obj.getLockid());
          
            }
          
            if(includeAll || template.hasAttribute(CREATETS)) {
                element.setAttribute(CREATETS, 
                                     obj.getCreatets());
          
            }
          
            if(includeAll || template.hasAttribute(MODIFYTS)) {
                element.setAttribute(MODIFYTS, 
                                     obj.getModifyts());
          
            }
          
            if(includeAll || template.hasAttribute(CREATEUSERID)) {
                element.setAttribute(CREATEUSERID, 
                                     obj.getCreateuserid());
          
            }
          
            if(includeAll || template.hasAttribute(MODIFYUSERID)) {
                element.setAttribute(MODIFYUSERID, 
                                     obj.getModifyuserid());
          
            }
          
            if(includeAll || template.hasAttribute(CREATEPROGID)) {
                element.setAttribute(CREATEPROGID, 
                                     obj.getCreateprogid());
          
            }
          
            if(includeAll || template.hasAttribute(MODIFYPROGID)) {
                element.setAttribute(MODIFYPROGID, 
                                     obj.getModifyprogid());
          
            }
          
        } // if groupid is null
        else {
            // create an element with this
            YFCElement el = element.getOwnerDocument().createElement(groupName);

            // everything now applies to this sub-element
            element.appendChild(el);
            element = el;

        }
    }

    /**
     * Returns a snapshot of this entity taken before reading; the element's values, related
     * entities and Extn data are then applied to this entity, not to the snapshot.
     */
    public final YFS_Region_Addnl_CapacityBase basicReadXML(YFCElement element)
    {
        // Cloning before setAttributes keeps the returned object at the pre-read values and dirty
        // bits.
        YFS_Region_Addnl_CapacityBase retVal = (YFS_Region_Addnl_CapacityBase)clone();

        setAttributes(element);
        // Related entities are read after the columns, so a lookup they trigger uses the
        // organization code and service type id just taken from the element.
        readServiceTypeXML(element, retVal);
        readOrganizationXML(element, retVal);
        // for Extn elements
        readExtnDataElement(element);

        return retVal;
    }

    /**
     * Wraps basicReadXML with the BEFORE and AFTER read extension points; each wrapper is built
     * only if that point has an extension registered.
     */
    public com.pelmevel.shared.dbi.YFS_Region_Addnl_Capacity readXML(YFCElement element) 
	{
        if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)) 
		{
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_READ_XML, epdata);
        }
        // The returned object holds the values from before the read; this entity holds the new
        // ones.
        com.pelmevel.shared.dbi.YFS_Region_Addnl_Capacity oldVal = (YFS_Region_Addnl_Capacity)basicReadXML(element);
        if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_READ_XML, epdata);
        }
        return oldVal;
    }

    public final void customReadXML(YFCElement element)
    {
    }

    /**
     * Does nothing without a ServiceType child. Otherwise the existing service type, looked up if
     * needed, is updated from the child; when none exists a new instance is created and read
     * instead.
     */
    protected void readServiceTypeXML(YFCElement element, YFS_Region_Addnl_CapacityBase retVal) 
    {
        YFCElement ServiceTypeElement = element.getChildElement("ServiceType");
        if(ServiceTypeElement != null) 
        {
            YFS_Service_Type serviceType = getServiceType();
            YFS_Service_Type newServiceType = null; 
            if(serviceType == null) 
            {
                newServiceType = YFS_Service_Type.newInstance(getDBContext());
                newServiceType.readXML(ServiceTypeElement);
            }
            else 
            {
                // The value returned by the existing service type's readXML is stored on the
                // snapshot, while this entity keeps the updated object itself.
                YFS_Service_Type temp = serviceType.readXML(ServiceTypeElement);
                newServiceType = serviceType;
                retVal.serviceTypeLoaded = true;
                retVal.serviceType = temp;
            }
            // Whichever object was chosen becomes this entity's cached service type and marks it
            // loaded.
            this.setServiceType(newServiceType);

        }
    }

    /**
     * Same flow as readServiceTypeXML, for an Organization child element.
     */
    protected void readOrganizationXML(YFCElement element, YFS_Region_Addnl_CapacityBase retVal) 
    {
        YFCElement OrganizationElement = element.getChildElement("Organization");
        if(OrganizationElement != null) 
        {
            YFS_Organization organization = getOrganization();
            YFS_Organization newOrganization = null; 
            if(organization == null) 
            {
                newOrganization = YFS_Organization.newInstance(getDBContext());
                newOrganization.readXML(OrganizationElement);
            }
            else 
            {
                YFS_Organization temp = (YFS_Organization)organization.readXML(OrganizationElement);
                newOrganization = organization;
                retVal.organizationLoaded = true;
                retVal.organization = temp;
            }
            this.setOrganization(newOrganization);

        }
    }

    /**
     * Maps an XML attribute name to its current value through the lazy getters; primitives come
     * back boxed as Double or Long, and an unknown name gives null.
     */
    public Object getAttrForXMLName(String attrName)
    {
        if (YFS_Region_Addnl_CapacityBase.REGION_ADDNL_CAPACITY_KEY.equals(attrName)) return getRegion_Addnl_Capacity_Key();

        if (YFS_Region_Addnl_CapacityBase.ORGANIZATION_CODE.equals(attrName)) return getOrganization_Code();

        if (YFS_Region_Addnl_CapacityBase.SERVICE_TYPE_ID.equals(attrName)) return getService_Type_Id();

        if (YFS_Region_Addnl_CapacityBase.ITEM_GROUP_CODE.equals(attrName)) return getItem_Group_Code();

        if (YFS_Region_Addnl_CapacityBase.REGION_LEVEL_NAME.equals(attrName)) return getRegion_Level_Name();

        if (YFS_Region_Addnl_CapacityBase.ADDITIONAL_CAPACITY.equals(attrName)) return (double)getAdditional_Capacity();

        if (YFS_Region_Addnl_CapacityBase.LOCKID.equals(attrName)) return (long)getLockid();

        if (YFS_Region_Addnl_CapacityBase.CREATETS.equals(attrName)) return getCreatets();

        if (YFS_Region_Addnl_CapacityBase.MODIFYTS.equals(attrName)) return getModifyts();

        if (YFS_Region_Addnl_CapacityBase.CREATEUSERID.equals(attrName)) return getCreateuserid();

        if (YFS_Region_Addnl_CapacityBase.MODIFYUSERID.equals(attrName)) return getModifyuserid();

        if (YFS_Region_Addnl_CapacityBase.CREATEPROGID.equals(attrName)) return getCreateprogid();

        if (YFS_Region_Addnl_CapacityBase.MODIFYPROGID.equals(attrName)) return getModifyprogid();

            return null;
    }

    /**
     * Routes a value to the setter of the named column. A String column given a value of another
     * type throws ClassCastException from the cast.
     */
    public void setAttrForXMLName(String attrName, Object o)
    {
        if (YFS_Region_Addnl_CapacityBase.REGION_ADDNL_CAPACITY_KEY.equals(attrName)) setRegion_Addnl_Capacity_Key((String)o);

        if (YFS_Region_Addnl_CapacityBase.ORGANIZATION_CODE.equals(attrName)) setOrganization_Code((String)o);

        if (YFS_Region_Addnl_CapacityBase.SERVICE_TYPE_ID.equals(attrName)) setService_Type_Id((String)o);

        if (YFS_Region_Addnl_CapacityBase.ITEM_GROUP_CODE.equals(attrName)) setItem_Group_Code((String)o);

        if (YFS_Region_Addnl_CapacityBase.REGION_LEVEL_NAME.equals(attrName)) setRegion_Level_Name((String)o);

        // Numeric columns accept only an exact Double or Long; for example an Integer 5 for
        // AdditionalCapacity is ignored without error.
        if (YFS_Region_Addnl_CapacityBase.ADDITIONAL_CAPACITY.equals(attrName) && o instanceof Double)
        setAdditional_Capacity((Double)o);

        if (YFS_Region_Addnl_CapacityBase.LOCKID.equals(attrName) && o instanceof Long)
        setLockid((Long)o);

        if (YFS_Region_Addnl_CapacityBase.CREATETS.equals(attrName))
        setCreatets((YTimestamp)o);

        if (YFS_Region_Addnl_CapacityBase.MODIFYTS.equals(attrName))
        setModifyts((YTimestamp)o);

        if (YFS_Region_Addnl_CapacityBase.CREATEUSERID.equals(attrName))
        setCreateuserid((String)o);

        if (YFS_Region_Addnl_CapacityBase.MODIFYUSERID.equals(attrName))
        setModifyuserid((String)o);

        if (YFS_Region_Addnl_CapacityBase.CREATEPROGID.equals(attrName))
        setCreateprogid((String)o);

        if (YFS_Region_Addnl_CapacityBase.MODIFYPROGID.equals(attrName))
        setModifyprogid((String)o);

    }

    /**
     * Types used by getMyAudit's DataType values: Class.toString gives for example "class
     * java.lang.String" for a code column and "class java.lang.Double" for the capacity.
     */
    public static Class getAttributeType(String attrName)
    {
        if (YFS_Region_Addnl_CapacityBase.REGION_ADDNL_CAPACITY_KEY.equals(attrName)) return String.class;

        if (YFS_Region_Addnl_CapacityBase.ORGANIZATION_CODE.equals(attrName)) return String.class;

        if (YFS_Region_Addnl_CapacityBase.SERVICE_TYPE_ID.equals(attrName)) return String.class;

        if (YFS_Region_Addnl_CapacityBase.ITEM_GROUP_CODE.equals(attrName)) return String.class;

        if (YFS_Region_Addnl_CapacityBase.REGION_LEVEL_NAME.equals(attrName)) return String.class;

        if (YFS_Region_Addnl_CapacityBase.ADDITIONAL_CAPACITY.equals(attrName)) return Double.class;

        if (YFS_Region_Addnl_CapacityBase.LOCKID.equals(attrName)) return Long.class;

        if (YFS_Region_Addnl_CapacityBase.CREATETS.equals(attrName)) return YTimestamp.class;

        if (YFS_Region_Addnl_CapacityBase.MODIFYTS.equals(attrName)) return YTimestamp.class;

        if (YFS_Region_Addnl_CapacityBase.CREATEUSERID.equals(attrName)) return String.class;

        if (YFS_Region_Addnl_CapacityBase.MODIFYUSERID.equals(attrName)) return String.class;

        if (YFS_Region_Addnl_CapacityBase.CREATEPROGID.equals(attrName)) return String.class;

        if (YFS_Region_Addnl_CapacityBase.MODIFYPROGID.equals(attrName)) return String.class;

        return null;
    }

    public com.pelmevel.shared.dbi.YFS_Region_Addnl_Capacity applyRecordFilter(YFCDBContext ctx, 
    		com.pelmevel.shared.dbi.YFS_Region_Addnl_Capacity anObject)
    {
    	// record level filtering hook; the base version returns the object unchanged
    	return anObject;
    }

    /**
     * super.clone makes the shallow copy and cloneFields then gives the copy its own BitSets and
     * timestamps; null is returned if CloneNotSupportedException is thrown.
     */
    public Object clone()
    {
        try
        {
            YFS_Region_Addnl_CapacityBase obj = (YFS_Region_Addnl_CapacityBase) super.clone();
            // copy each field into the clone
            cloneFields(obj);
            return obj;
        }
        catch(CloneNotSupportedException ex)
        {
        }
        return null;
    }

    /**
     * Builds a plain instance of this base class, not the Impl subclass, carrying this entity's
     * new-record flag, database context and column values.
     */
    public final YFS_Region_Addnl_CapacityBase getBaseCopy() {
        YFS_Region_Addnl_CapacityBase obj = new YFS_Region_Addnl_CapacityBase();

        obj.setNewRecord(isNewRecord());
        obj.setDBContext(getDBContext());

        // The related service type, organization and Extn copy are not carried over by
        // cloneFields.
        cloneFields(obj);

        return obj;
    }

    private final void cloneFields(YFS_Region_Addnl_CapacityBase obj)
    {
        // The BitSets are copied so that loading or dirtying one entity leaves the other's flags
        // alone.
        obj.flags = (BitSet)this.flags.clone();
        obj.loadedFlags = (BitSet)this.loadedFlags.clone();

        // Strings are immutable and shared as they are; only the two timestamps are cloned.
        obj.region_Addnl_Capacity_Key = this.region_Addnl_Capacity_Key;

        obj.organization_Code = this.organization_Code;

        obj.service_Type_Id = this.service_Type_Id;

        obj.item_Group_Code = this.item_Group_Code;

        obj.region_Level_Name = this.region_Level_Name;

        obj.additional_Capacity = this.additional_Capacity;

        obj.lockid = this.lockid;

        obj.createts = this.createts == null ? null : (YTimestamp)this.createts.clone();

        obj.modifyts = this.modifyts == null ? null : (YTimestamp)this.modifyts.clone();

        obj.createuserid = this.createuserid;

        obj.modifyuserid = this.modifyuserid;

        obj.createprogid = this.createprogid;

        obj.modifyprogid = this.modifyprogid;

    }

    /**
     * The DB home performs the update between the BEFORE and AFTER update extension points; an
     * exception from it skips the AFTER point.
     */
    public void update()
    {
			
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE, this);
        YFS_Region_Addnl_CapacityDBHome.getInstance().update(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE, this);
    }

    /**
     * Same wrapping, around the DB home's recursive update.
     */
    public void updateRecursive()
    {
		
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
        YFS_Region_Addnl_CapacityDBHome.getInstance().updateRecursive(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
    }

    /**
     * Calls the DB home's updateNoCheck directly, with no extension points.
     */
    public void updateNoCheck()
    {
        
        YFS_Region_Addnl_CapacityDBHome.getInstance().updateNoCheck(getDBContext(), this);
    }

    /**
     * The DB home inserts the row between the BEFORE and AFTER insert extension points.
     */
    public void insert()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT, this);
        YFS_Region_Addnl_CapacityDBHome.getInstance().insert(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT, this);       
    }
    
    /**
     * Unlike insert, also invokes the data security extensions with "beforeInsert" before the DB
     * home's insertNoKeyGen is called.
     */
    public void insertNoKeyGen() {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
        this.invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
        YFS_Region_Addnl_CapacityDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);
    }

    /**
     * Runs validateDelete, and with it its own extension points, after the BEFORE recursive point
     * and before the DB home deletes.
     */
    public void deleteRecursive() 
	{
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
        validateDelete();
        YFS_Region_Addnl_CapacityDBHome.getInstance().deleteRecursive(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);
    }

    /**
     * Calls the DB home's deleteNoCheck directly, without extension points or validateDelete.
     */
    public void deleteNoCheck()
    {
        YFS_Region_Addnl_CapacityDBHome.getInstance().deleteNoCheck(getDBContext(), this);
    }

	/**
	 * Unlike deleteRecursive, this does not call validateDelete.
	 */
	public void delete()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE, this);
        YFS_Region_Addnl_CapacityDBHome.getInstance().delete(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE, this);
    }

    /**
     * Only runs the BEFORE and AFTER validate-delete extension points.
     */
    public void validateDelete() throws YFCDBException
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_VALIDATE_DELETE, this);
    }

    //Everything that is audit related would be done here.
    public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr)
    {
        // Builds an audit detail element listing either all audited columns or, when bAuditAllAttr
        // is false, those changed since the "AuditCheckpoint" checkpoint, with old and new values
        // for each.
        String name = "Name";
        String dataType = "DataType";
        String value = "Value";
        String elementName = sElementName;
        String[] sAuditedAttr = null;
        YFCElement eAuditDetail = null;
        YFCElement attribute = null;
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

        // A void element name falls back to "AuditDetail".
        if(YFCCommon.isVoid(elementName))
        {
            elementName = "AuditDetail";
        }
        eAuditDetail = doc.createElement(elementName);
        //Add the Audit Type Attribute
        eAuditDetail.setAttribute("AuditType", "RegionAdditionalCapacity");

        // With nothing to audit, the element carries only its AuditType attribute, without IDs or
        // Attributes children.
        if (sAuditedAttr == null || sAuditedAttr.length == 0) {
            return eAuditDetail;
        }

        //Add the identifying attributes
        YFCElement ids = eAuditDetail.createChild("IDs");
        YFCElement id = null;

        // Organization code, service type id and region level name identify the row in every
        // audit, whichever columns changed.
        id = ids.createChild("ID");
        id.setAttribute(name,ORGANIZATION_CODE);
        // String.valueOf turns a null value into the text "null".
        id.setAttribute(value, String.valueOf(getValue(ORGANIZATION_CODE)));
        id.setAttribute(dataType, YFS_Region_Addnl_CapacityBase.getAttributeType(ORGANIZATION_CODE).toString());
            
       
        id = ids.createChild("ID");
        id.setAttribute(name,SERVICE_TYPE_ID);
        id.setAttribute(value, String.valueOf(getValue(SERVICE_TYPE_ID)));
        id.setAttribute(dataType, YFS_Region_Addnl_CapacityBase.getAttributeType(SERVICE_TYPE_ID).toString());
            
       
        id = ids.createChild("ID");
        id.setAttribute(name,REGION_LEVEL_NAME);
        id.setAttribute(value, String.valueOf(getValue(REGION_LEVEL_NAME)));
        id.setAttribute(dataType, YFS_Region_Addnl_CapacityBase.getAttributeType(REGION_LEVEL_NAME).toString());
            

        //Add Attributes Here
        YFCElement attributes = eAuditDetail.createChild("Attributes");
        for(int i = 0; i < sAuditedAttr.length; i++)
        {
            String sAttr = sAuditedAttr[i];

            // Names outside the audit map are skipped; here that map holds all thirteen columns.
            if(cFullAuditedAttr.contains(sAttr))
            {
                attribute = attributes.createChild("Attribute");
                Object sOldVal = getOldValue("AuditCheckpoint",sAttr);

                // OldValue is written only when a value is recorded for the checkpoint, while
                // NewValue is always written.
                if(sOldVal != null)
                {
                    attribute.setAttribute("OldValue",String.valueOf(sOldVal));
                }
                attribute.setAttribute("NewValue",String.valueOf(getValue(sAttr)));

                if(!YFCCommon.isVoid(sModificationType))
                {
                    attribute.setAttribute("ModificationType", sModificationType);
                }

                attribute.setAttribute(dataType, YFS_Region_Addnl_CapacityBase.getAttributeType(sAttr).toString());

                if(sAttr.startsWith("Extn"))
                {
                    sAttr = sAttr.substring(5);
                    attribute.setAttribute("Extended", "Y");
                }
                attribute.setAttribute(name,sAttr);
            }
        }
        
        return eAuditDetail;
    }

    /**
     * Delegates to getChangedAttributes for the given checkpoint id.
     */
    public Set getChangedAttributesForAudit(String sCheckPointId)
    {
        return getChangedAttributes(sCheckPointId);
    }

    // null function for audit
    public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr)
    {
        boolean bAuditGenearated = false;
        String elementName = sElementName;
        YFCDocument doc = retVal.getOwnerDocument();
        YFCElement el = doc.createElement("CustomAuditDetails");
        if(YFCCommon.isVoid(elementName))
        {
            elementName = "AuditDetail";
        }

        // propagate the availability of the audit if there is audit on one part of the child
        if(bAuditGenearated)
        {
            retVal.appendChild(el);
        }
        return bAuditGenearated;

    }

    /**
     * Reports the table as not audited and gives an empty audit reference array.
     */
    public boolean isAudited()
    {
        return false;
    }

    public String[] getAuditReferences()
    {
        return new String[0];
    }

    /**
     * The purge element is built before the row is purged through the DB home and appended to
     * retVal afterwards, so a failing purge appends nothing.
     */
    public void purge(YFCDocument doc, YFCElement retVal)
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_PURGE, this);
        // The template has no attributes and no children, so every column is written but no
        // related entity or Extn data.
        YFCElement template = doc.createElement(REGION_ADDNL_CAPACITY_XMLNAME);
        YFCElement ePurge = getXML(doc, template, "Purge");
        ePurge.setAttribute("TableName", getTableCode());
        YFS_Region_Addnl_CapacityDBHome.getInstance().purge(getDBContext(), this);
        retVal.appendChild(ePurge);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_PURGE, this);
    }

    public void restore()
    {
    }

    public boolean hasAnyHangoffChanged()
    {
        return false;
    }

    public boolean isHistory()
    {
        return false;
    }


    // load all the persistent fields in to memory
    protected void loadRest()
    {

        // Delegates to the DB home, which all lazy getters and setters rely on to fill this stored
        // record's fields.
        YFS_Region_Addnl_CapacityDBHome.getInstance().loadRest(this);
    }

    /**
     * Replaces string fields with their interned copies. Key and code columns are interned only up
     * to internThreshold characters, while the four user and program id columns are always
     * interned.
     */
    public void internStrings() {

            if(this.region_Addnl_Capacity_Key != null && this.region_Addnl_Capacity_Key.length() <= YFS_Region_Addnl_CapacityBase.internThreshold) {
                    this.region_Addnl_Capacity_Key = this.region_Addnl_Capacity_Key.intern();
            }
            if(this.organization_Code != null && this.organization_Code.length() <= YFS_Region_Addnl_CapacityBase.internThreshold) {
                    this.organization_Code = this.organization_Code.intern();
            }
            if(this.service_Type_Id != null && this.service_Type_Id.length() <= YFS_Region_Addnl_CapacityBase.internThreshold) {
                    this.service_Type_Id = this.service_Type_Id.intern();
            }
            if(this.item_Group_Code != null && this.item_Group_Code.length() <= YFS_Region_Addnl_CapacityBase.internThreshold) {
                    this.item_Group_Code = this.item_Group_Code.intern();
            }
            if(this.region_Level_Name != null && this.region_Level_Name.length() <= YFS_Region_Addnl_CapacityBase.internThreshold) {
                    this.region_Level_Name = this.region_Level_Name.intern();
            }

            if(this.createuserid != null) {
                    this.createuserid = this.createuserid.intern();
            }

            if(this.modifyuserid != null) {
                    this.modifyuserid = this.modifyuserid.intern();
            }

            if(this.createprogid != null) {
                    this.createprogid = this.createprogid.intern();
            }

            if(this.modifyprogid != null) {
                    this.modifyprogid = this.modifyprogid.intern();
            }
    }

    /**
     * Queues this entity through the DB home for later batch execution with executeBatch.
     */
    public void addToBatch(YFCDBContext ctx) throws YFCDBException
    {
        YFS_Region_Addnl_CapacityDBHome.getInstance().addToBatch(ctx ,this);
    }

    public void executeBatch(YFCDBContext ctx) throws YFCDBException
    {
    YFS_Region_Addnl_CapacityDBHome.getInstance().executeBatch(ctx, this);
    }

    // the object size for this object, used by caching; a fixed estimate
    public int getObjectSize()
    {
        // Reports a fixed estimate of 503 for caching, whatever the field contents.
        int size = 0;
        size += 503;
        return size;
    }

    // clears the housekeeping fields and their loaded flags, if enabled for this table
    protected void unsetDBHKFields()
    {
        // Does nothing unless both switches behind bUnsetDBHKFieldsForTable are on.
        if(!bUnsetDBHKFieldsForTable)
        {
            return;
        }
        // Each housekeeping field is nulled and its loaded bit cleared, but its dirty bit is kept,
        // so the next getter on a stored record reloads it through loadRest.
        this.modifyuserid = null;
        this.loadedFlags.clear(10);
        this.modifyprogid = null;
        this.loadedFlags.clear(12);
        this.createuserid = null;
        this.loadedFlags.clear(9);
        this.createprogid = null;
        this.loadedFlags.clear(11);
        this.modifyts = null;
        this.loadedFlags.clear(8);
        this.createts = null;
        this.loadedFlags.clear(7);
    }

    // reloads the fields when the housekeeping fields may have been unset
    protected void loadRestIfDBHKFieldsNotSet()
    {

        // Reloads the row only when housekeeping fields may have been cleared by unsetDBHKFields.
        if(bUnsetDBHKFieldsForTable) {
            loadRest();
        }
    }

}
