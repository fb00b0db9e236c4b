/*
 * Represents one row of the YFS_CLASS_ITEM_ATTR table as an entity with 39 column values. Reading
 * is lazy: each getter on a stored record calls loadRest until that column's bit in loadedFlags is
 * set. Each setter that really changes a value sets the column's bit in flags and fires a property
 * change event. XML comes in through readXML, which snapshots the object with clone and then
 * applies attributes and the Category, SafetyFactorDefinitions and ExtnDataElement children;
 * getXML writes out the attributes a template asks for, plus an optional Category child. Most
 * persistence calls, such as insert, update, delete and purge, hand the object to the
 * YFS_Class_Item_AttrDBHome singleton between paired BEFORE and AFTER extension points. Beside the
 * columns sit the parent category, fetched by CategoryKey on first use, and a list of safety
 * factor definitions, fetched by this row's key on first use.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Class_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Class_Item_Attr;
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
import com.pelmevel.shared.dbi.YFS_Sku_Safety_Factor_Defn;

import java.util.List;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class YFS_Class_Item_AttrBase extends YFCEntity implements Cloneable, IYFS_Class_Item_Attr, IObjectSize {

    /**
     * Static, so it can be read without an instance; purge writes this text into the TableName
     * attribute of the Purge element it builds.
     */
    public static String getTableCode() {
        return "YFS_CLASS_ITEM_ATTR";
    }

    public String getTableName() {
        return "YFS_CLASS_ITEM_ATTR";
    }
    
    /**
     * Decided once at class load, by combining the bUnsetDBHKFields switch visible in this class
     * with a yfs property named after this table, queried with true as its last argument. When
     * this is false, unsetDBHKFields returns at once and loadRestIfDBHKFieldsNotSet never loads.
     */
    private static final boolean bUnsetDBHKFieldsForTable = bUnsetDBHKFields && Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields.YFS_CLASS_ITEM_ATTR", true);
    
	boolean updateInProgress = false;
	boolean updateHangoffInProgress = false;

    
    /**
     * Root element name used by getXML when no name is given, by basicGetXML and basicDBGetXML,
     * and for the template element that purge builds.
     */
    public static final String CLASS_ITEM_ATTR_XMLNAME = "ClassificationItemAttribute";
    
    /**
     * Keys handed to YFCExtensionPointRegistry. The lifecycle methods that use them invoke the
     * BEFORE key, do their work and then invoke the AFTER key, so an exception in between leaves
     * the AFTER extensions uncalled.
     */
    public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Class_Item_Attr.BEFORE_DELETE";
    public static final String EP_AFTER_DELETE = "dbclasses.YFS_Class_Item_Attr.AFTER_DELETE";
    public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Class_Item_Attr.BEFORE_DELETE_RECURSIVE";
    public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Class_Item_Attr.AFTER_DELETE_RECURSIVE";
    public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Class_Item_Attr.BEFORE_GET_XML";
    public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Class_Item_Attr.AFTER_GET_XML";
    public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Class_Item_Attr.BEFORE_INSERT";
    public static final String EP_AFTER_INSERT = "dbclasses.YFS_Class_Item_Attr.AFTER_INSERT";
    public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Class_Item_Attr.BEFORE_INSERT_NO_KEY_GEN";
    public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Class_Item_Attr.AFTER_INSERT_NO_KEY_GEN";
    public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Class_Item_Attr.BEFORE_PURGE";
    public static final String EP_AFTER_PURGE = "dbclasses.YFS_Class_Item_Attr.AFTER_PURGE";
    public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Class_Item_Attr.BEFORE_READ_XML";
    public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Class_Item_Attr.AFTER_READ_XML";
    public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Class_Item_Attr.BEFORE_SET_ATTRIBUTES";
    public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Class_Item_Attr.AFTER_SET_ATTRIBUTES";
    public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Class_Item_Attr.BEFORE_GET_ATTRIBUTES";
    public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Class_Item_Attr.AFTER_GET_ATTRIBUTES";
    public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Class_Item_Attr.BEFORE_UPDATE";
    public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Class_Item_Attr.AFTER_UPDATE";
    public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Class_Item_Attr.BEFORE_UPDATE_RECURSIVE";
    public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Class_Item_Attr.AFTER_UPDATE_RECURSIVE";
    public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Class_Item_Attr.BEFORE_VALIDATE_DELETE";
    public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Class_Item_Attr.AFTER_VALIDATE_DELETE";
    public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Class_Item_Attr.BEFORE_SET_BEAN";
    public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Class_Item_Attr.AFTER_SET_BEAN";
    public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Class_Item_Attr.BEFORE_GET_BEAN";
    public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Class_Item_Attr.AFTER_GET_BEAN";
    
    
    
    
    /**
     * XML attribute names for the 39 columns. Each setter also fires its property change under the
     * same string, and the static block keys attributeGroupMap and auditAttributeGroupMap with
     * exactly these names, so a rename must be made in all those places.
     */
    public static final String CLASS_ITEM_ATTR_KEY = "ClassificationItemAttributeKey";
    public static final String CATEGORY_KEY = "CategoryKey";
    public static final String ADVANCE_NOTIFICATION_TIME = "AdvanceNotificationTime";
    public static final String MAX_NOTIFICATION_TIME = "MaximumNotificationTime";
    public static final String ATP_RULE = "ATPRule";
    public static final String DEFAULT_PRODUCT_CLASS = "DefaultProductClass";
    public static final String INVENTORY_MONITOR_RULE = "InventoryMonitorRule";
    public static final String IS_FIFO_TRACKED = "IsFifoTracked";
    public static final String LEAD_TIME = "LeadTime";
    public static final String NODE_LEVEL_INV_MONITOR_RULE = "NodeLevelInventoryMonitorRule";
    public static final String IS_AIR_SHIPPING_ALLOWED = "IsAirShippingAllowed";
    public static final String IS_FREEZER_REQUIRED = "IsFreezerRequired";
    public static final String IS_SUB_ON_ORDER_ALLOWED = "IsSubOnOrderAllowed";
    public static final String SHP_CONSOL_WINDOW = "ShipmentConsolidationWindow";
    public static final String ASSUME_INFINITE_INVENTORY = "AssumeInfiniteInventory";
    public static final String ONHAND_SAFETY_FACTOR_QTY = "OnhandSafetyFactorQuantity";
    public static final String ONHAND_SAFETY_FACTOR_PCT = "OnhandSafetyFactorPercentage";
    public static final String FUTURE_SAFETY_FACTOR_PCT = "FutureSafetyFactorPercentage";
    public static final String MIN_NOTIFICATION_TIME = "MinNotificationTime";
    public static final String IS_DELIVERY_ALLOWED = "IsDeliveryAllowed";
    public static final String IS_PARCEL_SHIPPING_ALLOWED = "IsParcelShippingAllowed";
    public static final String IS_PICKUP_ALLOWED = "IsPickupAllowed";
    public static final String IS_SHIPPING_ALLOWED = "IsShippingAllowed";
    public static final String IS_FORWARDING_ALLOWED = "IsForwardingAllowed";
    public static final String IS_PROCUREMENT_ALLOWED = "IsProcurementAllowed";
    public static final String IS_RETURNABLE = "IsReturnable";
    public static final String RETURN_WINDOW = "ReturnWindow";
    public static final String IS_IBA_ALLOWED = "IsItemBasedAllocationAllowed";
    public static final String USE_UNPLANNED_INV = "UseUnplannedInventory";
    public static final String ALLOW_GIFT_WRAP = "AllowGiftWrap";
    public static final String IS_ELIGIBLE_FOR_SHIPPING_DISCOUNT = "IsEligibleForShippingDiscount";
    public static final String REQUIRES_DG_OVERRIDE = "RequiresDGOverride";
    /**
     * The last seven names are the lock counter and the creation and modification stamps;
     * unsetDBHKFields can clear the six stamps, but not Lockid.
     */
    public static final String LOCKID = "Lockid";
    public static final String CREATETS = "Createts";
    public static final String MODIFYTS = "Modifyts";
    public static final String CREATEUSERID = "Createuserid";
    public static final String MODIFYUSERID = "Modifyuserid";
    public static final String CREATEPROGID = "Createprogid";
    public static final String MODIFYPROGID = "Modifyprogid";
    
    

	public String getEntityMetaName() {
		return "Class_Item_Attr";
	}

	public String getEntityClassName() {
		return "YFS_Class_Item_Attr";
	}

	/**
	 * Returns the same singleton that every persistence method in this class calls directly.
	 */
	public YFCEntityDBHome getDBHomeInstance() {
		return YFS_Class_Item_AttrDBHome.getInstance();
	}

    /**
     * Indicates which attributes are loaded
     */
    BitSet loadedFlags = new BitSet(39);
    /**
     * Bit i is set once column i holds its value, counting in field order from 0 for the key to 38
     * for Modifyprogid. The live BitSet is returned, so a caller that clears a bit makes the next
     * getter of that column call loadRest on a stored record.
     */
    public BitSet getLoadedFlags() {
        return loadedFlags;
    }
    
    /**
     * Indicates which attributes have been changed
     */
    BitSet flags = new BitSet(39);
	/**
	 * Sets or clears all 39 change bits at once; after setFlags(false), hasChanged returns false
	 * until a setter next stores a different value.
	 */
	public void setFlags(boolean value) {
        for(int i = 0; i < 39; i++) {
            if(value) flags.set(i); else flags.clear(i);
        }
	}
	/**
	 * setLoadedFlags(true) stops every getter from calling loadRest, so fields still at their
	 * defaults (null, or 0 for lockid) are returned as they are. setLoadedFlags(false) makes the
	 * next access of any column on a stored record reload.
	 */
	public void setLoadedFlags(boolean value) {
        for(int i = 0;i < 39; i++) {
            if(value) loadedFlags.set(i); else loadedFlags.clear(i);
        }
	}
    
	/**
	 * True as soon as any bit from 0 to 38 in flags is set; bits outside that range are not
	 * checked.
	 */
	public boolean hasChanged() {
	    for(int i = 0; i < 39; i++) {
            if(flags.get(i)) return true;
        }
		return false;
	}
    
    /**
     * Same as newInstance(null): the instance has no DB context until setDBContext is called, and
     * every persistence call passes getDBContext() on to the DB home.
     */
    public static YFS_Class_Item_Attr newInstance() {
		return newInstance(null);
	}
	/**
	 * Creates the object by name through reflection, so callers receive the
	 * YFS_Class_Item_AttrImpl subclass while this base compiles without it. Any failure, such as a
	 * missing class, no usable no-arg constructor or a failed cast, is rethrown wrapped in
	 * YFCException.
	 */
	public static YFS_Class_Item_Attr newInstance(YFCDBContext ctx) {
        YFS_Class_Item_Attr retVal = null;
        try{
            retVal = (YFS_Class_Item_Attr)Class.forName("com.pelmevel.ycm.customdb.YFS_Class_Item_AttrImpl").newInstance();
        }
        catch(Exception ex) {
            throw new YFCException(ex);
        }
		// Marking the object new before returning keeps every getter and setter from calling
		// loadRest, since no row exists yet to load from.
		retVal.setNewRecord(true);
		retVal.setDBContext(ctx);
		return retVal;
	}



    // Static Map and Set Creation and initialization       
    private static Map attributeGroupMap = new HashMap();
    /**
     * Holds the same 39 names as attributeGroupMap. Its key set is the audit set that getMyAudit
     * uses both to list every attribute when auditing all of them and to filter the changed ones.
     */
    private static Map auditAttributeGroupMap = new HashMap();
    /**
     * Marker meaning that the attribute belongs to the default group. Because it is a plain Object
     * and not a String, getXMLAttributeNames(String) skips it in its instanceof test, and
     * getVisibleXMLAttributeNames counts it as visible.
     */
    private static Object NULL_XML_GROUP = new Object();
    /**
     * Returns the shared static map itself, so a change made by any caller affects every instance
     * and every later lookup.
     */
    public static Map getAttributeGroupMap() { return attributeGroupMap; }
    /**
     * This entity has no extension attributes, so the extended variants return null rather than an
     * empty collection; callers must check for null.
     */
    public static Map getExtendAttributeGroupMap() { return null; }
    public static Set getXMLAttributeNames() { return attributeGroupMap.keySet(); }
    public static Set getXMLExtendedAttributeNames() { return null; }
    public static Set getAuditXMLAttributeNames() { return auditAttributeGroupMap.keySet(); }
    /**
     * A name mapped to the marker reports the default group; for example, getXMLGroup("LeadTime")
     * gives "ClassificationItemAttribute". A name not in the map yields null, from casting the
     * missing value.
     */
    public String getXMLGroup(String xmlName) {
        if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))) {
            return "ClassificationItemAttribute";
        }
        return (String) attributeGroupMap.get(xmlName);
    }
    
    /**
     * Null asks for every name, and "Extn" asks for the extended names (null here). Any other
     * group collects only keys whose value is a String equal to it. The static block maps every
     * key to the marker, so such a call finds nothing and returns null, never an empty set.
     */
    public static Set getXMLAttributeNames(String xmlGroupName) {
        if(xmlGroupName==null) return getXMLAttributeNames();
        if(YFCCommon.equals("Extn", xmlGroupName)) return getXMLExtendedAttributeNames();
        Set oSet = new HashSet();
        for(Iterator i = attributeGroupMap.keySet().iterator(); i.hasNext();) {
            String key = (String)i.next();
            Object o   = attributeGroupMap.get(key);
            if(o instanceof String) {
                if(YFCCommon.equals(xmlGroupName, (String)o)) oSet.add(key);
            }
        }
        return oSet.size() == 0 ? null : oSet;
    }
    /**
     * Only a String value of "NOT_SHOWN" hides a name, and marker values count as visible, so with
     * the map as the static block fills it this returns all 39 names.
     */
    public static Set getVisibleXMLAttributeNames() {
        Set oSet = new HashSet();
        for(Iterator i = attributeGroupMap.keySet().iterator(); i.hasNext();) {
            String key = (String)i.next();
            Object o   = attributeGroupMap.get(key);
            if(o instanceof String) {
                if(!YFCCommon.equals("NOT_SHOWN", (String) o)) oSet.add(key);
            } else oSet.add(key);
        }
        return oSet.size() == 0 ? null : oSet;
    }
    
    /**
     * Null for the same reason as getXMLExtendedAttributeNames: there are no extension attributes
     * to show.
     */
    public static Set getVisibleXMLExtendedAttributeNames() {
        return null;
    }
    
    /**
     * Attribute Methods
     */
    protected String class_Item_Attr_Key = null;
    /**
     * Each getter follows this pattern. On a stored record whose bit is still clear in
     * loadedFlags, it calls loadRest, which asks the DB home to fill the columns, and then returns
     * the field. A new record skips the load and returns whatever was set, or null.
     */
    public String getClass_Item_Attr_Key() {
        if(!isNewRecord() && !loadedFlags.get(0)) {
            loadRest();
        }
        return class_Item_Attr_Key;
    }
    /**
     * Loading before comparing makes both the equality check and the old value in the change event
     * use the stored value rather than the null default. Only a real change sets the change bit
     * and the loaded bit and fires the event, so setting "A" twice fires one event.
     */
    public void setClass_Item_Attr_Key(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(0)) {
            loadRest();
        }
        if(!equals(class_Item_Attr_Key, aValue) ) {
            String oldValue = class_Item_Attr_Key;
            class_Item_Attr_Key = aValue;
            flags.set(0);
            loadedFlags.set(0);
            propertySupport.firePropertyChange(CLASS_ITEM_ATTR_KEY, oldValue, class_Item_Attr_Key);                
        }
    }

	/**
	 * Same value and same lazy load as getClass_Item_Attr_Key, because the key column alone is the
	 * primary key.
	 */
	public String getPrimaryKey() {
	    if(!isNewRecord() && !loadedFlags.get(0)) {
            loadRest();
        }
        return class_Item_Attr_Key;
	}
	
    /**
     * Null because the key is a single column, which getPrimaryKey returns.
     */
    public Object[] getCompoundPrimaryKey() {
        return null;
    }
    
    public String[] getCompoundPrimaryKeyType()
    {
        return null;
    }
    
    
    /**
     * Bit 1; loadcategory uses this key to find the parent category, and changing it leaves an
     * already cached category object in place.
     */
    protected String category_Key = null;
    public String getCategory_Key() {
        if(!isNewRecord() && !loadedFlags.get(1)) {
            loadRest();
        }
        return category_Key;
    }
    public void setCategory_Key(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(1)) {
            loadRest();
        }
        if(!equals(category_Key, aValue) ) {
            String oldValue = category_Key;
            category_Key = aValue;
            flags.set(1);
            loadedFlags.set(1);
            propertySupport.firePropertyChange(CATEGORY_KEY, oldValue, category_Key);                
        }
    }


    
    /**
     * Bit 2; a Long, so null means no value, and writeXML then leaves the attribute out.
     */
    protected Long advance_Notification_Time = null;
    public Long getAdvance_Notification_Time() {
        if(!isNewRecord() && !loadedFlags.get(2)) {
            loadRest();
        }
        return advance_Notification_Time;
    }
    public void setAdvance_Notification_Time(Long aValue) {
        if(!isNewRecord() && !loadedFlags.get(2)) {
            loadRest();
        }
        if(!equals(advance_Notification_Time, aValue) ) {
            Long oldValue = advance_Notification_Time;
            advance_Notification_Time = aValue;
            flags.set(2);
            loadedFlags.set(2);
            propertySupport.firePropertyChange(ADVANCE_NOTIFICATION_TIME, oldValue, advance_Notification_Time);                
        }
    }

    /**
     * This primitive overload boxes the value and goes through the Long setter, so change tracking
     * and events behave the same; it cannot store null.
     */
    public void setAdvance_Notification_Time(long aValue) {
		setAdvance_Notification_Time(new Long(aValue));
	}


    
    /**
     * Bit 3; a Double, parsed with getDoubleAttribute in setAttributes and cast to Double in
     * setAttrForXMLName.
     */
    protected Double max_Notification_Time = null;
    public Double getMax_Notification_Time() {
        if(!isNewRecord() && !loadedFlags.get(3)) {
            loadRest();
        }
        return max_Notification_Time;
    }
    public void setMax_Notification_Time(Double aValue) {
        if(!isNewRecord() && !loadedFlags.get(3)) {
            loadRest();
        }
        if(!equals(max_Notification_Time, aValue) ) {
            Double oldValue = max_Notification_Time;
            max_Notification_Time = aValue;
            flags.set(3);
            loadedFlags.set(3);
            propertySupport.firePropertyChange(MAX_NOTIFICATION_TIME, oldValue, max_Notification_Time);                
        }
    }

    public void setMax_Notification_Time(double aValue) {
		setMax_Notification_Time(new Double(aValue));
	}


    
    /**
     * Bit 4; writeXML writes this string without a null check, and setAttributes turns a null read
     * into a single space.
     */
    protected String atp_Rule = null;
    public String getAtp_Rule() {
        if(!isNewRecord() && !loadedFlags.get(4)) {
            loadRest();
        }
        return atp_Rule;
    }
    public void setAtp_Rule(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(4)) {
            loadRest();
        }
        if(!equals(atp_Rule, aValue) ) {
            String oldValue = atp_Rule;
            atp_Rule = aValue;
            flags.set(4);
            loadedFlags.set(4);
            propertySupport.firePropertyChange(ATP_RULE, oldValue, atp_Rule);                
        }
    }


    
    /**
     * Bit 5; read and written in the same way as ATPRule.
     */
    protected String default_Product_Class = null;
    public String getDefault_Product_Class() {
        if(!isNewRecord() && !loadedFlags.get(5)) {
            loadRest();
        }
        return default_Product_Class;
    }
    public void setDefault_Product_Class(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(5)) {
            loadRest();
        }
        if(!equals(default_Product_Class, aValue) ) {
            String oldValue = default_Product_Class;
            default_Product_Class = aValue;
            flags.set(5);
            loadedFlags.set(5);
            propertySupport.firePropertyChange(DEFAULT_PRODUCT_CLASS, oldValue, default_Product_Class);                
        }
    }


    
    /**
     * Bit 6; a plain string column with the single-space default.
     */
    protected String inventory_Monitor_Rule = null;
    public String getInventory_Monitor_Rule() {
        if(!isNewRecord() && !loadedFlags.get(6)) {
            loadRest();
        }
        return inventory_Monitor_Rule;
    }
    public void setInventory_Monitor_Rule(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(6)) {
            loadRest();
        }
        if(!equals(inventory_Monitor_Rule, aValue) ) {
            String oldValue = inventory_Monitor_Rule;
            inventory_Monitor_Rule = aValue;
            flags.set(6);
            loadedFlags.set(6);
            propertySupport.firePropertyChange(INVENTORY_MONITOR_RULE, oldValue, inventory_Monitor_Rule);                
        }
    }


    
    /**
     * Bit 7; a flag column. setAttributes maps an empty value to null, writeXML leaves it out when
     * null, and its setter compares with equalsForNullable instead of equals, as all the flag
     * setters do.
     */
    protected String is_Fifo_Tracked = null;
    public String getIs_Fifo_Tracked() {
        if(!isNewRecord() && !loadedFlags.get(7)) {
            loadRest();
        }
        return is_Fifo_Tracked;
    }
    public void setIs_Fifo_Tracked(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(7)) {
            loadRest();
        }
        if(!equalsForNullable(is_Fifo_Tracked, aValue) ) {
            String oldValue = is_Fifo_Tracked;
            is_Fifo_Tracked = aValue;
            flags.set(7);
            loadedFlags.set(7);
            propertySupport.firePropertyChange(IS_FIFO_TRACKED, oldValue, is_Fifo_Tracked);                
        }
    }


    
    /**
     * Bit 8; parsed as a long by setAttributes and left out of XML output when null.
     */
    protected Long lead_Time = null;
    public Long getLead_Time() {
        if(!isNewRecord() && !loadedFlags.get(8)) {
            loadRest();
        }
        return lead_Time;
    }
    public void setLead_Time(Long aValue) {
        if(!isNewRecord() && !loadedFlags.get(8)) {
            loadRest();
        }
        if(!equals(lead_Time, aValue) ) {
            Long oldValue = lead_Time;
            lead_Time = aValue;
            flags.set(8);
            loadedFlags.set(8);
            propertySupport.firePropertyChange(LEAD_TIME, oldValue, lead_Time);                
        }
    }

    public void setLead_Time(long aValue) {
		setLead_Time(new Long(aValue));
	}


    
    /**
     * Bit 9; a plain string column handled like InventoryMonitorRule.
     */
    protected String node_Level_Inv_Monitor_Rule = null;
    public String getNode_Level_Inv_Monitor_Rule() {
        if(!isNewRecord() && !loadedFlags.get(9)) {
            loadRest();
        }
        return node_Level_Inv_Monitor_Rule;
    }
    public void setNode_Level_Inv_Monitor_Rule(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(9)) {
            loadRest();
        }
        if(!equals(node_Level_Inv_Monitor_Rule, aValue) ) {
            String oldValue = node_Level_Inv_Monitor_Rule;
            node_Level_Inv_Monitor_Rule = aValue;
            flags.set(9);
            loadedFlags.set(9);
            propertySupport.firePropertyChange(NODE_LEVEL_INV_MONITOR_RULE, oldValue, node_Level_Inv_Monitor_Rule);                
        }
    }


    
    /**
     * Bit 10; a flag column handled like IsFifoTracked.
     */
    protected String is_Air_Shipping_Allowed = null;
    public String getIs_Air_Shipping_Allowed() {
        if(!isNewRecord() && !loadedFlags.get(10)) {
            loadRest();
        }
        return is_Air_Shipping_Allowed;
    }
    public void setIs_Air_Shipping_Allowed(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(10)) {
            loadRest();
        }
        if(!equalsForNullable(is_Air_Shipping_Allowed, aValue) ) {
            String oldValue = is_Air_Shipping_Allowed;
            is_Air_Shipping_Allowed = aValue;
            flags.set(10);
            loadedFlags.set(10);
            propertySupport.firePropertyChange(IS_AIR_SHIPPING_ALLOWED, oldValue, is_Air_Shipping_Allowed);                
        }
    }


    
    /**
     * Bit 11; a flag column handled like IsFifoTracked.
     */
    protected String is_Freezer_Required = null;
    public String getIs_Freezer_Required() {
        if(!isNewRecord() && !loadedFlags.get(11)) {
            loadRest();
        }
        return is_Freezer_Required;
    }
    public void setIs_Freezer_Required(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(11)) {
            loadRest();
        }
        if(!equalsForNullable(is_Freezer_Required, aValue) ) {
            String oldValue = is_Freezer_Required;
            is_Freezer_Required = aValue;
            flags.set(11);
            loadedFlags.set(11);
            propertySupport.firePropertyChange(IS_FREEZER_REQUIRED, oldValue, is_Freezer_Required);                
        }
    }


    
    /**
     * Bit 12. Unlike the other Is columns, it is compared with equals, written without a null
     * check and read with a single-space default, just like the plain string columns.
     */
    protected String is_Sub_On_Order_Allowed = null;
    public String getIs_Sub_On_Order_Allowed() {
        if(!isNewRecord() && !loadedFlags.get(12)) {
            loadRest();
        }
        return is_Sub_On_Order_Allowed;
    }
    public void setIs_Sub_On_Order_Allowed(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(12)) {
            loadRest();
        }
        if(!equals(is_Sub_On_Order_Allowed, aValue) ) {
            String oldValue = is_Sub_On_Order_Allowed;
            is_Sub_On_Order_Allowed = aValue;
            flags.set(12);
            loadedFlags.set(12);
            propertySupport.firePropertyChange(IS_SUB_ON_ORDER_ALLOWED, oldValue, is_Sub_On_Order_Allowed);                
        }
    }


    
    /**
     * Bit 13; a Long column treated like LeadTime.
     */
    protected Long shp_Consol_Window = null;
    public Long getShp_Consol_Window() {
        if(!isNewRecord() && !loadedFlags.get(13)) {
            loadRest();
        }
        return shp_Consol_Window;
    }
    public void setShp_Consol_Window(Long aValue) {
        if(!isNewRecord() && !loadedFlags.get(13)) {
            loadRest();
        }
        if(!equals(shp_Consol_Window, aValue) ) {
            Long oldValue = shp_Consol_Window;
            shp_Consol_Window = aValue;
            flags.set(13);
            loadedFlags.set(13);
            propertySupport.firePropertyChange(SHP_CONSOL_WINDOW, oldValue, shp_Consol_Window);                
        }
    }

    public void setShp_Consol_Window(long aValue) {
		setShp_Consol_Window(new Long(aValue));
	}


    
    /**
     * Bit 14; a flag column with the empty-to-null handling.
     */
    protected String assume_Infinite_Inventory = null;
    public String getAssume_Infinite_Inventory() {
        if(!isNewRecord() && !loadedFlags.get(14)) {
            loadRest();
        }
        return assume_Infinite_Inventory;
    }
    public void setAssume_Infinite_Inventory(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(14)) {
            loadRest();
        }
        if(!equalsForNullable(assume_Infinite_Inventory, aValue) ) {
            String oldValue = assume_Infinite_Inventory;
            assume_Infinite_Inventory = aValue;
            flags.set(14);
            loadedFlags.set(14);
            propertySupport.firePropertyChange(ASSUME_INFINITE_INVENTORY, oldValue, assume_Infinite_Inventory);                
        }
    }


    
    /**
     * Bit 15; the only attribute that writeXML writes through setQtyAttribute instead of
     * setAttribute.
     */
    protected Double onhand_Safety_Factor_Qty = null;
    public Double getOnhand_Safety_Factor_Qty() {
        if(!isNewRecord() && !loadedFlags.get(15)) {
            loadRest();
        }
        return onhand_Safety_Factor_Qty;
    }
    public void setOnhand_Safety_Factor_Qty(Double aValue) {
        if(!isNewRecord() && !loadedFlags.get(15)) {
            loadRest();
        }
        if(!equals(onhand_Safety_Factor_Qty, aValue) ) {
            Double oldValue = onhand_Safety_Factor_Qty;
            onhand_Safety_Factor_Qty = aValue;
            flags.set(15);
            loadedFlags.set(15);
            propertySupport.firePropertyChange(ONHAND_SAFETY_FACTOR_QTY, oldValue, onhand_Safety_Factor_Qty);                
        }
    }

    public void setOnhand_Safety_Factor_Qty(double aValue) {
		setOnhand_Safety_Factor_Qty(new Double(aValue));
	}


    
    /**
     * Bit 16; a Double column, left out of XML when null.
     */
    protected Double onhand_Safety_Factor_Pct = null;
    public Double getOnhand_Safety_Factor_Pct() {
        if(!isNewRecord() && !loadedFlags.get(16)) {
            loadRest();
        }
        return onhand_Safety_Factor_Pct;
    }
    public void setOnhand_Safety_Factor_Pct(Double aValue) {
        if(!isNewRecord() && !loadedFlags.get(16)) {
            loadRest();
        }
        if(!equals(onhand_Safety_Factor_Pct, aValue) ) {
            Double oldValue = onhand_Safety_Factor_Pct;
            onhand_Safety_Factor_Pct = aValue;
            flags.set(16);
            loadedFlags.set(16);
            propertySupport.firePropertyChange(ONHAND_SAFETY_FACTOR_PCT, oldValue, onhand_Safety_Factor_Pct);                
        }
    }

    public void setOnhand_Safety_Factor_Pct(double aValue) {
		setOnhand_Safety_Factor_Pct(new Double(aValue));
	}


    
    /**
     * Bit 17; a Double column, left out of XML when null.
     */
    protected Double future_Safety_Factor_Pct = null;
    public Double getFuture_Safety_Factor_Pct() {
        if(!isNewRecord() && !loadedFlags.get(17)) {
            loadRest();
        }
        return future_Safety_Factor_Pct;
    }
    public void setFuture_Safety_Factor_Pct(Double aValue) {
        if(!isNewRecord() && !loadedFlags.get(17)) {
            loadRest();
        }
        if(!equals(future_Safety_Factor_Pct, aValue) ) {
            Double oldValue = future_Safety_Factor_Pct;
            future_Safety_Factor_Pct = aValue;
            flags.set(17);
            loadedFlags.set(17);
            propertySupport.firePropertyChange(FUTURE_SAFETY_FACTOR_PCT, oldValue, future_Safety_Factor_Pct);                
        }
    }

    public void setFuture_Safety_Factor_Pct(double aValue) {
		setFuture_Safety_Factor_Pct(new Double(aValue));
	}


    
    /**
     * Bit 18; a Long column with the same empty and non-numeric rules as LeadTime.
     */
    protected Long min_Notification_Time = null;
    public Long getMin_Notification_Time() {
        if(!isNewRecord() && !loadedFlags.get(18)) {
            loadRest();
        }
        return min_Notification_Time;
    }
    public void setMin_Notification_Time(Long aValue) {
        if(!isNewRecord() && !loadedFlags.get(18)) {
            loadRest();
        }
        if(!equals(min_Notification_Time, aValue) ) {
            Long oldValue = min_Notification_Time;
            min_Notification_Time = aValue;
            flags.set(18);
            loadedFlags.set(18);
            propertySupport.firePropertyChange(MIN_NOTIFICATION_TIME, oldValue, min_Notification_Time);                
        }
    }

    public void setMin_Notification_Time(long aValue) {
		setMin_Notification_Time(new Long(aValue));
	}


    
    /**
     * Bits 19 to 25 are the flag columns from IsDeliveryAllowed through IsReturnable, each handled
     * like IsFifoTracked.
     */
    protected String is_Delivery_Allowed = null;
    public String getIs_Delivery_Allowed() {
        if(!isNewRecord() && !loadedFlags.get(19)) {
            loadRest();
        }
        return is_Delivery_Allowed;
    }
    public void setIs_Delivery_Allowed(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(19)) {
            loadRest();
        }
        if(!equalsForNullable(is_Delivery_Allowed, aValue) ) {
            String oldValue = is_Delivery_Allowed;
            is_Delivery_Allowed = aValue;
            flags.set(19);
            loadedFlags.set(19);
            propertySupport.firePropertyChange(IS_DELIVERY_ALLOWED, oldValue, is_Delivery_Allowed);                
        }
    }


    
    protected String is_Parcel_Shipping_Allowed = null;
    public String getIs_Parcel_Shipping_Allowed() {
        if(!isNewRecord() && !loadedFlags.get(20)) {
            loadRest();
        }
        return is_Parcel_Shipping_Allowed;
    }
    public void setIs_Parcel_Shipping_Allowed(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(20)) {
            loadRest();
        }
        if(!equalsForNullable(is_Parcel_Shipping_Allowed, aValue) ) {
            String oldValue = is_Parcel_Shipping_Allowed;
            is_Parcel_Shipping_Allowed = aValue;
            flags.set(20);
            loadedFlags.set(20);
            propertySupport.firePropertyChange(IS_PARCEL_SHIPPING_ALLOWED, oldValue, is_Parcel_Shipping_Allowed);                
        }
    }


    
    protected String is_Pickup_Allowed = null;
    public String getIs_Pickup_Allowed() {
        if(!isNewRecord() && !loadedFlags.get(21)) {
            loadRest();
        }
        return is_Pickup_Allowed;
    }
    public void setIs_Pickup_Allowed(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(21)) {
            loadRest();
        }
        if(!equalsForNullable(is_Pickup_Allowed, aValue) ) {
            String oldValue = is_Pickup_Allowed;
            is_Pickup_Allowed = aValue;
            flags.set(21);
            loadedFlags.set(21);
            propertySupport.firePropertyChange(IS_PICKUP_ALLOWED, oldValue, is_Pickup_Allowed);                
        }
    }


    
    protected String is_Shipping_Allowed = null;
    public String getIs_Shipping_Allowed() {
        if(!isNewRecord() && !loadedFlags.get(22)) {
            loadRest();
        }
        return is_Shipping_Allowed;
    }
    public void setIs_Shipping_Allowed(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(22)) {
            loadRest();
        }
        if(!equalsForNullable(is_Shipping_Allowed, aValue) ) {
            String oldValue = is_Shipping_Allowed;
            is_Shipping_Allowed = aValue;
            flags.set(22);
            loadedFlags.set(22);
            propertySupport.firePropertyChange(IS_SHIPPING_ALLOWED, oldValue, is_Shipping_Allowed);                
        }
    }


    
    protected String is_Forwarding_Allowed = null;
    public String getIs_Forwarding_Allowed() {
        if(!isNewRecord() && !loadedFlags.get(23)) {
            loadRest();
        }
        return is_Forwarding_Allowed;
    }
    public void setIs_Forwarding_Allowed(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(23)) {
            loadRest();
        }
        if(!equalsForNullable(is_Forwarding_Allowed, aValue) ) {
            String oldValue = is_Forwarding_Allowed;
            is_Forwarding_Allowed = aValue;
            flags.set(23);
            loadedFlags.set(23);
            propertySupport.firePropertyChange(IS_FORWARDING_ALLOWED, oldValue, is_Forwarding_Allowed);                
        }
    }


    
    protected String is_Procurement_Allowed = null;
    public String getIs_Procurement_Allowed() {
        if(!isNewRecord() && !loadedFlags.get(24)) {
            loadRest();
        }
        return is_Procurement_Allowed;
    }
    public void setIs_Procurement_Allowed(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(24)) {
            loadRest();
        }
        if(!equalsForNullable(is_Procurement_Allowed, aValue) ) {
            String oldValue = is_Procurement_Allowed;
            is_Procurement_Allowed = aValue;
            flags.set(24);
            loadedFlags.set(24);
            propertySupport.firePropertyChange(IS_PROCUREMENT_ALLOWED, oldValue, is_Procurement_Allowed);                
        }
    }


    
    protected String is_Returnable = null;
    public String getIs_Returnable() {
        if(!isNewRecord() && !loadedFlags.get(25)) {
            loadRest();
        }
        return is_Returnable;
    }
    public void setIs_Returnable(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(25)) {
            loadRest();
        }
        if(!equalsForNullable(is_Returnable, aValue) ) {
            String oldValue = is_Returnable;
            is_Returnable = aValue;
            flags.set(25);
            loadedFlags.set(25);
            propertySupport.firePropertyChange(IS_RETURNABLE, oldValue, is_Returnable);                
        }
    }


    
    /**
     * Bit 26; a Long column like LeadTime.
     */
    protected Long return_Window = null;
    public Long getReturn_Window() {
        if(!isNewRecord() && !loadedFlags.get(26)) {
            loadRest();
        }
        return return_Window;
    }
    public void setReturn_Window(Long aValue) {
        if(!isNewRecord() && !loadedFlags.get(26)) {
            loadRest();
        }
        if(!equals(return_Window, aValue) ) {
            Long oldValue = return_Window;
            return_Window = aValue;
            flags.set(26);
            loadedFlags.set(26);
            propertySupport.firePropertyChange(RETURN_WINDOW, oldValue, return_Window);                
        }
    }

    public void setReturn_Window(long aValue) {
		setReturn_Window(new Long(aValue));
	}


    
    /**
     * Bits 27 to 31, IsItemBasedAllocationAllowed through RequiresDGOverride, are further flag
     * columns with the same empty-to-null handling.
     */
    protected String is_IBA_Allowed = null;
    public String getIs_IBA_Allowed() {
        if(!isNewRecord() && !loadedFlags.get(27)) {
            loadRest();
        }
        return is_IBA_Allowed;
    }
    public void setIs_IBA_Allowed(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(27)) {
            loadRest();
        }
        if(!equalsForNullable(is_IBA_Allowed, aValue) ) {
            String oldValue = is_IBA_Allowed;
            is_IBA_Allowed = aValue;
            flags.set(27);
            loadedFlags.set(27);
            propertySupport.firePropertyChange(IS_IBA_ALLOWED, oldValue, is_IBA_Allowed);                
        }
    }


    
    protected String use_Unplanned_Inv = null;
    public String getUse_Unplanned_Inv() {
        if(!isNewRecord() && !loadedFlags.get(28)) {
            loadRest();
        }
        return use_Unplanned_Inv;
    }
    public void setUse_Unplanned_Inv(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(28)) {
            loadRest();
        }
        if(!equalsForNullable(use_Unplanned_Inv, aValue) ) {
            String oldValue = use_Unplanned_Inv;
            use_Unplanned_Inv = aValue;
            flags.set(28);
            loadedFlags.set(28);
            propertySupport.firePropertyChange(USE_UNPLANNED_INV, oldValue, use_Unplanned_Inv);                
        }
    }


    
    protected String allow_Gift_Wrap = null;
    public String getAllow_Gift_Wrap() {
        if(!isNewRecord() && !loadedFlags.get(29)) {
            loadRest();
        }
        return allow_Gift_Wrap;
    }
    public void setAllow_Gift_Wrap(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(29)) {
            loadRest();
        }
        if(!equalsForNullable(allow_Gift_Wrap, aValue) ) {
            String oldValue = allow_Gift_Wrap;
            allow_Gift_Wrap = aValue;
            flags.set(29);
            loadedFlags.set(29);
            propertySupport.firePropertyChange(ALLOW_GIFT_WRAP, oldValue, allow_Gift_Wrap);                
        }
    }


    
    protected String is_Eligible_For_Shipping_Discount = null;
    public String getIs_Eligible_For_Shipping_Discount() {
        if(!isNewRecord() && !loadedFlags.get(30)) {
            loadRest();
        }
        return is_Eligible_For_Shipping_Discount;
    }
    public void setIs_Eligible_For_Shipping_Discount(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(30)) {
            loadRest();
        }
        if(!equalsForNullable(is_Eligible_For_Shipping_Discount, aValue) ) {
            String oldValue = is_Eligible_For_Shipping_Discount;
            is_Eligible_For_Shipping_Discount = aValue;
            flags.set(30);
            loadedFlags.set(30);
            propertySupport.firePropertyChange(IS_ELIGIBLE_FOR_SHIPPING_DISCOUNT, oldValue, is_Eligible_For_Shipping_Discount);                
        }
    }


    
    protected String requires_DG_Override = null;
    public String getRequires_DG_Override() {
        if(!isNewRecord() && !loadedFlags.get(31)) {
            loadRest();
        }
        return requires_DG_Override;
    }
    public void setRequires_DG_Override(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(31)) {
            loadRest();
        }
        if(!equalsForNullable(requires_DG_Override, aValue) ) {
            String oldValue = requires_DG_Override;
            requires_DG_Override = aValue;
            flags.set(31);
            loadedFlags.set(31);
            propertySupport.firePropertyChange(REQUIRES_DG_OVERRIDE, oldValue, requires_DG_Override);                
        }
    }


    
    /**
     * Bit 32. As a primitive long it starts at 0 rather than null, so writeXML always has a value
     * to write when the attribute is included.
     */
    protected long lockid = 0L;
    public long getLockid() {
        if(!isNewRecord() && !loadedFlags.get(32)) {
            loadRest();
        }
        return lockid;
    }
    public void setLockid(long aValue) {
        if(!isNewRecord() && !loadedFlags.get(32)) {
            loadRest();
        }
        if(!equals(lockid, aValue) ) {
            long oldValue = lockid;
            lockid = aValue;
            flags.set(32);
            loadedFlags.set(32);
            propertySupport.firePropertyChange(LOCKID, oldValue, lockid);                
        }
    }

    /**
     * Fires a Lockid change from the current lockid to newValue without storing newValue or
     * setting bit 32, so listeners hear of the new value while the field and change tracking stay
     * as they were.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange(LOCKID, lockid, newValue);
    }

    
    /**
     * Bit 33; copyFrom and cloneFields hand over a cloned YTimestamp rather than this instance.
     */
    protected YTimestamp createts = null;
    public YTimestamp getCreatets() {
        if(!isNewRecord() && !loadedFlags.get(33)) {
            loadRest();
        }
        return createts;
    }
    public void setCreatets(YTimestamp aValue) {
        if(!isNewRecord() && !loadedFlags.get(33)) {
            loadRest();
        }
        if(!equals(createts, aValue) ) {
            YTimestamp oldValue = createts;
            createts = aValue;
            flags.set(33);
            loadedFlags.set(33);
            propertySupport.firePropertyChange(CREATETS, oldValue, createts);                
        }
    }

    /**
     * Casting the null through Object makes the call pick the YTimestamp overload; passing the
     * YFCDate-typed aValue directly would call this same method again without end. A non-null date
     * becomes a timestamp built from its getTime() value.
     */
    public void setCreatets(YFCDate aValue) {
		if(aValue == null) {
		    setCreatets((YTimestamp)(Object)aValue);
		}
		else {
			setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}


    
    /**
     * Bit 34; handled like createts.
     */
    protected YTimestamp modifyts = null;
    public YTimestamp getModifyts() {
        if(!isNewRecord() && !loadedFlags.get(34)) {
            loadRest();
        }
        return modifyts;
    }
    public void setModifyts(YTimestamp aValue) {
        if(!isNewRecord() && !loadedFlags.get(34)) {
            loadRest();
        }
        if(!equals(modifyts, aValue) ) {
            YTimestamp oldValue = modifyts;
            modifyts = aValue;
            flags.set(34);
            loadedFlags.set(34);
            propertySupport.firePropertyChange(MODIFYTS, oldValue, modifyts);                
        }
    }

    /**
     * Same null routing as setCreatets(YFCDate), so a null date clears the field through the
     * YTimestamp setter.
     */
    public void setModifyts(YFCDate aValue) {
		if(aValue == null) {
		    setModifyts((YTimestamp)(Object)aValue);
		}
		else {
			setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}


    
    /**
     * Bits 35 to 38 are the user id and program id stamps; unsetDBHKFields can clear them, and
     * internStrings interns them whatever their length.
     */
    protected String createuserid = null;
    public String getCreateuserid() {
        if(!isNewRecord() && !loadedFlags.get(35)) {
            loadRest();
        }
        return createuserid;
    }
    public void setCreateuserid(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(35)) {
            loadRest();
        }
        if(!equals(createuserid, aValue) ) {
            String oldValue = createuserid;
            createuserid = aValue;
            flags.set(35);
            loadedFlags.set(35);
            propertySupport.firePropertyChange(CREATEUSERID, oldValue, createuserid);                
        }
    }


    
    protected String modifyuserid = null;
    public String getModifyuserid() {
        if(!isNewRecord() && !loadedFlags.get(36)) {
            loadRest();
        }
        return modifyuserid;
    }
    public void setModifyuserid(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(36)) {
            loadRest();
        }
        if(!equals(modifyuserid, aValue) ) {
            String oldValue = modifyuserid;
            modifyuserid = aValue;
            flags.set(36);
            loadedFlags.set(36);
            propertySupport.firePropertyChange(MODIFYUSERID, oldValue, modifyuserid);                
        }
    }


    
    protected String createprogid = null;
    public String getCreateprogid() {
        if(!isNewRecord() && !loadedFlags.get(37)) {
            loadRest();
        }
        return createprogid;
    }
    public void setCreateprogid(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(37)) {
            loadRest();
        }
        if(!equals(createprogid, aValue) ) {
            String oldValue = createprogid;
            createprogid = aValue;
            flags.set(37);
            loadedFlags.set(37);
            propertySupport.firePropertyChange(CREATEPROGID, oldValue, createprogid);                
        }
    }


    
    protected String modifyprogid = null;
    public String getModifyprogid() {
        if(!isNewRecord() && !loadedFlags.get(38)) {
            loadRest();
        }
        return modifyprogid;
    }
    public void setModifyprogid(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(38)) {
            loadRest();
        }
        if(!equals(modifyprogid, aValue) ) {
            String oldValue = modifyprogid;
            modifyprogid = aValue;
            flags.set(38);
            loadedFlags.set(38);
            propertySupport.firePropertyChange(MODIFYPROGID, oldValue, modifyprogid);                
        }
    }



    
    /**
     * Parent category relationship
     */
    boolean categoryLoaded = false;
	/**
	 * Cached parent. categoryLoaded, not a null check, records whether it was fetched, so a key
	 * with no matching category is not queried again.
	 */
	protected YFS_Category category;
    /**
     * Only reports whether a value is cached; it never triggers a load.
     */
    public boolean isCategoryLoaded() {
        return categoryLoaded;
    }
	/**
	 * The first call runs loadcategory, which may query the database. Later calls return the
	 * cached object even if category_Key has changed since.
	 */
	public YFS_Category getCategory() {
	    if(!categoryLoaded) {
            loadcategory();
        }
		return category;
	}
    
	/**
	 * Stores the object and marks it loaded without touching category_Key or the change bits, so
	 * the key saved with the row is whatever setCategory_Key last set.
	 */
	public void setCategory(YFS_Category aValue) {
		category = aValue;
        categoryLoaded = true;
	}
	
	/**
	 * A void key gives a null category with no query. Otherwise the key is prepared by
	 * fixDBStringForPS and bound as the single String parameter of the where clause, and the
	 * entity the DB home selects is cached.
	 */
	protected void loadcategory() {
	    if(YFCCommon.isVoid(getCategory_Key())) {
	        setCategory(null);
	    }
	    else {
            String whereClause = getCategoryWhereClausePS();
            Object[] arr = { new YFCAttrType("CategoryKey", YFCEntityDBHome.fixDBStringForPS(getCategory_Key()), "String") };
    		setCategory((YFS_Category)YFS_CategoryDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
	    }
	}

    /**
     * Produces " WHERE (YFS_CATEGORY.CATEGORY_KEY = ? )", whose one placeholder matches the
     * one-element parameter array built in loadcategory.
     */
    protected String getCategoryWhereClausePS() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(" WHERE (");
        sbuf.append("YFS_CATEGORY.CATEGORY_KEY = ? ");
        sbuf.append(')');
        return sbuf.toString();
    }
    
    /**
     * Security Calls
     */     
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
	    // No parent entity is named for data security checks on this entity.
	    return null;
	}
    
    /**
     * Calls getCategory, so it may run the category query before asking the parent for its locking
     * entity.
     */
    public YFCEntity getLockingEntity(){
        // Locking is delegated to the parent category
        YFS_CategoryBase parentEntity=this.getCategory();
        return parentEntity.getLockingEntity(); 
    }


    /**
     * Copy of the ExtnDataElement child last read by readXML; getXML writes it back out, and
     * cloneFields does not copy it.
     */
    private YFCElement aExtnDataElement = null;

    static {  
		// Every attribute goes into the default group through the marker; these 39 entries must
		// name the same attributes as the constants, setAttributes, writeXML and
		// getAttrForXMLName.
		attributeGroupMap.put ( "ClassificationItemAttributeKey",  NULL_XML_GROUP);
		attributeGroupMap.put ( "CategoryKey",  NULL_XML_GROUP);
		attributeGroupMap.put ( "AdvanceNotificationTime",  NULL_XML_GROUP);
		attributeGroupMap.put ( "MaximumNotificationTime",  NULL_XML_GROUP);
		attributeGroupMap.put ( "ATPRule",  NULL_XML_GROUP);
		attributeGroupMap.put ( "DefaultProductClass",  NULL_XML_GROUP);
		attributeGroupMap.put ( "InventoryMonitorRule",  NULL_XML_GROUP);
		attributeGroupMap.put ( "IsFifoTracked",  NULL_XML_GROUP);
		attributeGroupMap.put ( "LeadTime",  NULL_XML_GROUP);
		attributeGroupMap.put ( "NodeLevelInventoryMonitorRule",  NULL_XML_GROUP);
		attributeGroupMap.put ( "IsAirShippingAllowed",  NULL_XML_GROUP);
		attributeGroupMap.put ( "IsFreezerRequired",  NULL_XML_GROUP);
		attributeGroupMap.put ( "IsSubOnOrderAllowed",  NULL_XML_GROUP);
		attributeGroupMap.put ( "ShipmentConsolidationWindow",  NULL_XML_GROUP);
		attributeGroupMap.put ( "AssumeInfiniteInventory",  NULL_XML_GROUP);
		attributeGroupMap.put ( "OnhandSafetyFactorQuantity",  NULL_XML_GROUP);
		attributeGroupMap.put ( "OnhandSafetyFactorPercentage",  NULL_XML_GROUP);
		attributeGroupMap.put ( "FutureSafetyFactorPercentage",  NULL_XML_GROUP);
		attributeGroupMap.put ( "MinNotificationTime",  NULL_XML_GROUP);
		attributeGroupMap.put ( "IsDeliveryAllowed",  NULL_XML_GROUP);
		attributeGroupMap.put ( "IsParcelShippingAllowed",  NULL_XML_GROUP);
		attributeGroupMap.put ( "IsPickupAllowed",  NULL_XML_GROUP);
		attributeGroupMap.put ( "IsShippingAllowed",  NULL_XML_GROUP);
		attributeGroupMap.put ( "IsForwardingAllowed",  NULL_XML_GROUP);
		attributeGroupMap.put ( "IsProcurementAllowed",  NULL_XML_GROUP);
		attributeGroupMap.put ( "IsReturnable",  NULL_XML_GROUP);
		attributeGroupMap.put ( "ReturnWindow",  NULL_XML_GROUP);
		attributeGroupMap.put ( "IsItemBasedAllocationAllowed",  NULL_XML_GROUP);
		attributeGroupMap.put ( "UseUnplannedInventory",  NULL_XML_GROUP);
		attributeGroupMap.put ( "AllowGiftWrap",  NULL_XML_GROUP);
		attributeGroupMap.put ( "IsEligibleForShippingDiscount",  NULL_XML_GROUP);
		attributeGroupMap.put ( "RequiresDGOverride",  NULL_XML_GROUP);
		attributeGroupMap.put ( "Lockid",  NULL_XML_GROUP);
		attributeGroupMap.put ( "Createts",  NULL_XML_GROUP);
		attributeGroupMap.put ( "Modifyts",  NULL_XML_GROUP);
		attributeGroupMap.put ( "Createuserid",  NULL_XML_GROUP);
		attributeGroupMap.put ( "Modifyuserid",  NULL_XML_GROUP);
		attributeGroupMap.put ( "Createprogid",  NULL_XML_GROUP);
		attributeGroupMap.put ( "Modifyprogid",  NULL_XML_GROUP);
        // The audit set repeats all 39 names, so getMyAudit with bAuditAllAttr reports every
        // column, including the key and the housekeeping stamps.
        auditAttributeGroupMap.put ( "ClassificationItemAttributeKey",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "CategoryKey",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "AdvanceNotificationTime",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "MaximumNotificationTime",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "ATPRule",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "DefaultProductClass",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "InventoryMonitorRule",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "IsFifoTracked",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "LeadTime",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "NodeLevelInventoryMonitorRule",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "IsAirShippingAllowed",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "IsFreezerRequired",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "IsSubOnOrderAllowed",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "ShipmentConsolidationWindow",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "AssumeInfiniteInventory",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "OnhandSafetyFactorQuantity",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "OnhandSafetyFactorPercentage",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "FutureSafetyFactorPercentage",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "MinNotificationTime",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "IsDeliveryAllowed",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "IsParcelShippingAllowed",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "IsPickupAllowed",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "IsShippingAllowed",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "IsForwardingAllowed",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "IsProcurementAllowed",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "IsReturnable",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "ReturnWindow",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "IsItemBasedAllocationAllowed",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "UseUnplannedInventory",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "AllowGiftWrap",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "IsEligibleForShippingDiscount",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "RequiresDGOverride",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "Lockid",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "Createts",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "Modifyts",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "Createuserid",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "Modifyuserid",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "Createprogid",  NULL_XML_GROUP);
        auditAttributeGroupMap.put ( "Modifyprogid",  NULL_XML_GROUP);
	}
    
    /**
     * A missing element, or one without an ExtnDataElement child, leaves any earlier stored copy
     * in place. Otherwise the child is deep-imported into a fresh document, so the stored copy no
     * longer belongs to the caller's document.
     */
    private void readExtnDataElement(YFCElement element) {
	    if (element == null) return;
	    YFCElement extnElement = element.getChildElement("ExtnDataElement");
	    if (extnElement != null) {
    		YFCDocument aDoc = YFCDocument.createDocument();
            YFCElement aElm = aDoc.importNode(extnElement,true);
            this.aExtnDataElement = aElm;	    
	    }
	    return;
    }
    
    /**
     * Returns the stored copy itself; getXML imports it rather than appending it directly.
     */
    private YFCElement getExtnDataElement() {
	    return this.aExtnDataElement;
    }
    
    /**
     *  Reads XML attributes for Direct Member.
     */
    public void setAttributes(YFCElement element) {
        // The BEFORE extension runs before any attribute is applied. Each attribute is applied
        // only when present, so an absent attribute keeps its current value, while a present but
        // empty one is handled by type as described below.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);
        
        
        if(element.hasAttribute("ClassificationItemAttributeKey")) {
			String Class_Item_Attr_KeyValue = element.getAttribute("ClassificationItemAttributeKey");
            // A null from getAttribute becomes a single space, so setAttributes never stores null
            // in the key or the plain string columns.
            Class_Item_Attr_KeyValue = Class_Item_Attr_KeyValue == null ? " " : Class_Item_Attr_KeyValue;
            this.setClass_Item_Attr_Key(Class_Item_Attr_KeyValue);
        }
        
        
        	
        
        if(element.hasAttribute("CategoryKey")) {
			String Category_KeyValue = element.getAttribute("CategoryKey");
            Category_KeyValue = Category_KeyValue == null ? " " : Category_KeyValue;
            this.setCategory_Key(Category_KeyValue);
        }
        
        
        	
        
        if(element.hasAttribute("AdvanceNotificationTime")) {
			Long Advance_Notification_TimeValue = null;
            // Numeric rule: a non-void value is parsed with getLongAttribute, and exactly ""
            // clears the field to null. Any other value that isVoid reports as void raises
            // NumberFormatException, with the attribute name and the value in brackets. For
            // example, AdvanceNotificationTime="" stores null.
            if(!isVoid(element.getAttribute("AdvanceNotificationTime"))) {
    			Advance_Notification_TimeValue = new Long(element.getLongAttribute("AdvanceNotificationTime"));
            }
            else if("".equals(element.getAttribute("AdvanceNotificationTime"))) {
                Advance_Notification_TimeValue = null;
            }
            else {
				throw new NumberFormatException("AdvanceNotificationTime: [" + element.getAttribute("AdvanceNotificationTime") + "]");
            }
            this.setAdvance_Notification_Time(Advance_Notification_TimeValue);
        }
        
        
        	
        
        if(element.hasAttribute("MaximumNotificationTime")) {
			Double Max_Notification_TimeValue = null;
            if(!isVoid(element.getAttribute("MaximumNotificationTime"))) {
    			// Parsed as a double, so MaximumNotificationTime="2.5" stores 2.5, while the empty
    			// string stores null.
    			Max_Notification_TimeValue = new Double(element.getDoubleAttribute("MaximumNotificationTime"));
            }
            else if("".equals(element.getAttribute("MaximumNotificationTime"))) {
                Max_Notification_TimeValue = null;
            }
            else {
				throw new NumberFormatException("MaximumNotificationTime: [" + element.getAttribute("MaximumNotificationTime") + "]");
            }
            this.setMax_Notification_Time(Max_Notification_TimeValue);
        }
        
        
        	
        
        if(element.hasAttribute("ATPRule")) {
			String Atp_RuleValue = element.getAttribute("ATPRule");
            Atp_RuleValue = Atp_RuleValue == null ? " " : Atp_RuleValue;
            this.setAtp_Rule(Atp_RuleValue);
        }
        
        
        	
        
        if(element.hasAttribute("DefaultProductClass")) {
			String Default_Product_ClassValue = element.getAttribute("DefaultProductClass");
            Default_Product_ClassValue = Default_Product_ClassValue == null ? " " : Default_Product_ClassValue;
            this.setDefault_Product_Class(Default_Product_ClassValue);
        }
        
        
        	
        
        if(element.hasAttribute("InventoryMonitorRule")) {
			String Inventory_Monitor_RuleValue = element.getAttribute("InventoryMonitorRule");
            Inventory_Monitor_RuleValue = Inventory_Monitor_RuleValue == null ? " " : Inventory_Monitor_RuleValue;
            this.setInventory_Monitor_Rule(Inventory_Monitor_RuleValue);
        }
        
        
        	
        
        if(element.hasAttribute("IsFifoTracked")) {
			String Is_Fifo_TrackedValue = element.getAttribute("IsFifoTracked");
            // Flag rule: null or zero length becomes null, so IsFifoTracked="" stores null and
            // writeXML then leaves it out. Any other text, including a single space, is kept as it
            // is.
            Is_Fifo_TrackedValue = Is_Fifo_TrackedValue == null || Is_Fifo_TrackedValue.length() == 0? null : Is_Fifo_TrackedValue;
            this.setIs_Fifo_Tracked(Is_Fifo_TrackedValue);
        }
        
        
        	
        
        if(element.hasAttribute("LeadTime")) {
			Long Lead_TimeValue = null;
            if(!isVoid(element.getAttribute("LeadTime"))) {
    			// LeadTime="3" stores the Long 3; a non-numeric value fails inside
    			// getLongAttribute rather than in the NumberFormatException branch.
    			Lead_TimeValue = new Long(element.getLongAttribute("LeadTime"));
            }
            else if("".equals(element.getAttribute("LeadTime"))) {
                Lead_TimeValue = null;
            }
            else {
				throw new NumberFormatException("LeadTime: [" + element.getAttribute("LeadTime") + "]");
            }
            this.setLead_Time(Lead_TimeValue);
        }
        
        
        	
        
        if(element.hasAttribute("NodeLevelInventoryMonitorRule")) {
			String Node_Level_Inv_Monitor_RuleValue = element.getAttribute("NodeLevelInventoryMonitorRule");
            Node_Level_Inv_Monitor_RuleValue = Node_Level_Inv_Monitor_RuleValue == null ? " " : Node_Level_Inv_Monitor_RuleValue;
            this.setNode_Level_Inv_Monitor_Rule(Node_Level_Inv_Monitor_RuleValue);
        }
        
        
        	
        
        if(element.hasAttribute("IsAirShippingAllowed")) {
			String Is_Air_Shipping_AllowedValue = element.getAttribute("IsAirShippingAllowed");
            Is_Air_Shipping_AllowedValue = Is_Air_Shipping_AllowedValue == null || Is_Air_Shipping_AllowedValue.length() == 0? null : Is_Air_Shipping_AllowedValue;
            this.setIs_Air_Shipping_Allowed(Is_Air_Shipping_AllowedValue);
        }
        
        
        	
        
        if(element.hasAttribute("IsFreezerRequired")) {
			String Is_Freezer_RequiredValue = element.getAttribute("IsFreezerRequired");
            Is_Freezer_RequiredValue = Is_Freezer_RequiredValue == null || Is_Freezer_RequiredValue.length() == 0? null : Is_Freezer_RequiredValue;
            this.setIs_Freezer_Required(Is_Freezer_RequiredValue);
        }
        
        
        	
        
        if(element.hasAttribute("IsSubOnOrderAllowed")) {
			String Is_Sub_On_Order_AllowedValue = element.getAttribute("IsSubOnOrderAllowed");
            // Unlike the flag columns, a null becomes a single space here and an empty string is
            // kept as "".
            Is_Sub_On_Order_AllowedValue = Is_Sub_On_Order_AllowedValue == null ? " " : Is_Sub_On_Order_AllowedValue;
            this.setIs_Sub_On_Order_Allowed(Is_Sub_On_Order_AllowedValue);
        }
        
        
        	
        
        if(element.hasAttribute("ShipmentConsolidationWindow")) {
			Long Shp_Consol_WindowValue = null;
            if(!isVoid(element.getAttribute("ShipmentConsolidationWindow"))) {
    			Shp_Consol_WindowValue = new Long(element.getLongAttribute("ShipmentConsolidationWindow"));
            }
            else if("".equals(element.getAttribute("ShipmentConsolidationWindow"))) {
                Shp_Consol_WindowValue = null;
            }
            else {
				throw new NumberFormatException("ShipmentConsolidationWindow: [" + element.getAttribute("ShipmentConsolidationWindow") + "]");
            }
            this.setShp_Consol_Window(Shp_Consol_WindowValue);
        }
        
        
        	
        
        if(element.hasAttribute("AssumeInfiniteInventory")) {
			String Assume_Infinite_InventoryValue = element.getAttribute("AssumeInfiniteInventory");
            Assume_Infinite_InventoryValue = Assume_Infinite_InventoryValue == null || Assume_Infinite_InventoryValue.length() == 0? null : Assume_Infinite_InventoryValue;
            this.setAssume_Infinite_Inventory(Assume_Infinite_InventoryValue);
        }
        
        
        	
        
        if(element.hasAttribute("OnhandSafetyFactorQuantity")) {
			Double Onhand_Safety_Factor_QtyValue = null;
            if(!isVoid(element.getAttribute("OnhandSafetyFactorQuantity"))) {
    			Onhand_Safety_Factor_QtyValue = new Double(element.getDoubleAttribute("OnhandSafetyFactorQuantity"));
            }
            else if("".equals(element.getAttribute("OnhandSafetyFactorQuantity"))) {
                Onhand_Safety_Factor_QtyValue = null;
            }
            else {
				throw new NumberFormatException("OnhandSafetyFactorQuantity: [" + element.getAttribute("OnhandSafetyFactorQuantity") + "]");
            }
            this.setOnhand_Safety_Factor_Qty(Onhand_Safety_Factor_QtyValue);
        }
        
        
        	
        
        if(element.hasAttribute("OnhandSafetyFactorPercentage")) {
			Double Onhand_Safety_Factor_PctValue = null;
            if(!isVoid(element.getAttribute("OnhandSafetyFactorPercentage"))) {
    			Onhand_Safety_Factor_PctValue = new Double(element.getDoubleAttribute("OnhandSafetyFactorPercentage"));
            }
            else if("".equals(element.getAttribute("OnhandSafetyFactorPercentage"))) {
                Onhand_Safety_Factor_PctValue = null;
            }
            else {
				throw new NumberFormatException("OnhandSafetyFactorPercentage: [" + element.getAttribute("OnhandSafetyFactorPercentage") + "]");
            }
            this.setOnhand_Safety_Factor_Pct(Onhand_Safety_Factor_PctValue);
        }
        
        
        	
        
        if(element.hasAttribute("FutureSafetyFactorPercentage")) {
			Double Future_Safety_Factor_PctValue = null;
            if(!isVoid(element.getAttribute("FutureSafetyFactorPercentage"))) {
    			Future_Safety_Factor_PctValue = new Double(element.getDoubleAttribute("FutureSafetyFactorPercentage"));
            }
            else if("".equals(element.getAttribute("FutureSafetyFactorPercentage"))) {
                Future_Safety_Factor_PctValue = null;
            }
            else {
				throw new NumberFormatException("FutureSafetyFactorPercentage: [" + element.getAttribute("FutureSafetyFactorPercentage") + "]");
            }
            this.setFuture_Safety_Factor_Pct(Future_Safety_Factor_PctValue);
        }
        
        
        	
        
        if(element.hasAttribute("MinNotificationTime")) {
			Long Min_Notification_TimeValue = null;
            if(!isVoid(element.getAttribute("MinNotificationTime"))) {
    			Min_Notification_TimeValue = new Long(element.getLongAttribute("MinNotificationTime"));
            }
            else if("".equals(element.getAttribute("MinNotificationTime"))) {
                Min_Notification_TimeValue = null;
            }
            else {
				throw new NumberFormatException("MinNotificationTime: [" + element.getAttribute("MinNotificationTime") + "]");
            }
            this.setMin_Notification_Time(Min_Notification_TimeValue);
        }
        
        
        	
        
        if(element.hasAttribute("IsDeliveryAllowed")) {
			String Is_Delivery_AllowedValue = element.getAttribute("IsDeliveryAllowed");
            Is_Delivery_AllowedValue = Is_Delivery_AllowedValue == null || Is_Delivery_AllowedValue.length() == 0? null : Is_Delivery_AllowedValue;
            this.setIs_Delivery_Allowed(Is_Delivery_AllowedValue);
        }
        
        
        	
        
        if(element.hasAttribute("IsParcelShippingAllowed")) {
			String Is_Parcel_Shipping_AllowedValue = element.getAttribute("IsParcelShippingAllowed");
            Is_Parcel_Shipping_AllowedValue = Is_Parcel_Shipping_AllowedValue == null || Is_Parcel_Shipping_AllowedValue.length() == 0? null : Is_Parcel_Shipping_AllowedValue;
            this.setIs_Parcel_Shipping_Allowed(Is_Parcel_Shipping_AllowedValue);
        }
        
        
        	
        
        if(element.hasAttribute("IsPickupAllowed")) {
			String Is_Pickup_AllowedValue = element.getAttribute("IsPickupAllowed");
            Is_Pickup_AllowedValue = Is_Pickup_AllowedValue == null || Is_Pickup_AllowedValue.length() == 0? null : Is_Pickup_AllowedValue;
            this.setIs_Pickup_Allowed(Is_Pickup_AllowedValue);
        }
        
        
        	
        
        if(element.hasAttribute("IsShippingAllowed")) {
			String Is_Shipping_AllowedValue = element.getAttribute("IsShippingAllowed");
            Is_Shipping_AllowedValue = Is_Shipping_AllowedValue == null || Is_Shipping_AllowedValue.length() == 0? null : Is_Shipping_AllowedValue;
            this.setIs_Shipping_Allowed(Is_Shipping_AllowedValue);
        }
        
        
        	
        
        if(element.hasAttribute("IsForwardingAllowed")) {
			String Is_Forwarding_AllowedValue = element.getAttribute("IsForwardingAllowed");
            Is_Forwarding_AllowedValue = Is_Forwarding_AllowedValue == null || Is_Forwarding_AllowedValue.length() == 0? null : Is_Forwarding_AllowedValue;
            this.setIs_Forwarding_Allowed(Is_Forwarding_AllowedValue);
        }
        
        
        	
        
        if(element.hasAttribute("IsProcurementAllowed")) {
			String Is_Procurement_AllowedValue = element.getAttribute("IsProcurementAllowed");
            Is_Procurement_AllowedValue = Is_Procurement_AllowedValue == null || Is_Procurement_AllowedValue.length() == 0? null : Is_Procurement_AllowedValue;
            this.setIs_Procurement_Allowed(Is_Procurement_AllowedValue);
        }
        
        
        	
        
        if(element.hasAttribute("IsReturnable")) {
			String Is_ReturnableValue = element.getAttribute("IsReturnable");
            Is_ReturnableValue = Is_ReturnableValue == null || Is_ReturnableValue.length() == 0? null : Is_ReturnableValue;
            this.setIs_Returnable(Is_ReturnableValue);
        }
        
        
        	
        
        if(element.hasAttribute("ReturnWindow")) {
			Long Return_WindowValue = null;
            if(!isVoid(element.getAttribute("ReturnWindow"))) {
    			Return_WindowValue = new Long(element.getLongAttribute("ReturnWindow"));
            }
            else if("".equals(element.getAttribute("ReturnWindow"))) {
                Return_WindowValue = null;
            }
            else {
				throw new NumberFormatException("ReturnWindow: [" + element.getAttribute("ReturnWindow") + "]");
            }
            this.setReturn_Window(Return_WindowValue);
        }
        
        
        	
        
        if(element.hasAttribute("IsItemBasedAllocationAllowed")) {
			String Is_IBA_AllowedValue = element.getAttribute("IsItemBasedAllocationAllowed");
            Is_IBA_AllowedValue = Is_IBA_AllowedValue == null || Is_IBA_AllowedValue.length() == 0? null : Is_IBA_AllowedValue;
            this.setIs_IBA_Allowed(Is_IBA_AllowedValue);
        }
        
        
        	
        
        if(element.hasAttribute("UseUnplannedInventory")) {
			String Use_Unplanned_InvValue = element.getAttribute("UseUnplannedInventory");
            Use_Unplanned_InvValue = Use_Unplanned_InvValue == null || Use_Unplanned_InvValue.length() == 0? null : Use_Unplanned_InvValue;
            this.setUse_Unplanned_Inv(Use_Unplanned_InvValue);
        }
        
        
        	
        
        if(element.hasAttribute("AllowGiftWrap")) {
			String Allow_Gift_WrapValue = element.getAttribute("AllowGiftWrap");
            Allow_Gift_WrapValue = Allow_Gift_WrapValue == null || Allow_Gift_WrapValue.length() == 0? null : Allow_Gift_WrapValue;
            this.setAllow_Gift_Wrap(Allow_Gift_WrapValue);
        }
        
        
        	
        
        if(element.hasAttribute("IsEligibleForShippingDiscount")) {
			String Is_Eligible_For_Shipping_DiscountValue = element.getAttribute("IsEligibleForShippingDiscount");
            Is_Eligible_For_Shipping_DiscountValue = Is_Eligible_For_Shipping_DiscountValue == null || Is_Eligible_For_Shipping_DiscountValue.length() == 0? null : Is_Eligible_For_Shipping_DiscountValue;
            this.setIs_Eligible_For_Shipping_Discount(Is_Eligible_For_Shipping_DiscountValue);
        }
        
        
        	
        
        if(element.hasAttribute("RequiresDGOverride")) {
			String Requires_DG_OverrideValue = element.getAttribute("RequiresDGOverride");
            Requires_DG_OverrideValue = Requires_DG_OverrideValue == null || Requires_DG_OverrideValue.length() == 0? null : Requires_DG_OverrideValue;
            this.setRequires_DG_Override(Requires_DG_OverrideValue);
        }
        
        
        	
        
        if(element.hasAttribute("Lockid")) {
			// No empty-value handling: the text goes straight to getLongAttribute and into
			// setLockid.
			long LockidValue = element.getLongAttribute("Lockid");
            this.setLockid(LockidValue);
        }
        
        
        	
        
        if(element.hasAttribute("Createts")) {
			// Timestamps are read with getYTimestampAttribute and passed on without an empty
			// check.
			YTimestamp CreatetsValue = element.getYTimestampAttribute("Createts");
            this.setCreatets(CreatetsValue);
        }
        
        
        	
        
        if(element.hasAttribute("Modifyts")) {
			YTimestamp ModifytsValue = element.getYTimestampAttribute("Modifyts");
            this.setModifyts(ModifytsValue);
        }
        
        
        	
        
        if(element.hasAttribute("Createuserid")) {
			String CreateuseridValue = element.getAttribute("Createuserid");
            CreateuseridValue = CreateuseridValue == null ? " " : CreateuseridValue;
            this.setCreateuserid(CreateuseridValue);
        }
        
        
        	
        
        if(element.hasAttribute("Modifyuserid")) {
			String ModifyuseridValue = element.getAttribute("Modifyuserid");
            ModifyuseridValue = ModifyuseridValue == null ? " " : ModifyuseridValue;
            this.setModifyuserid(ModifyuseridValue);
        }
        
        
        	
        
        if(element.hasAttribute("Createprogid")) {
			String CreateprogidValue = element.getAttribute("Createprogid");
            CreateprogidValue = CreateprogidValue == null ? " " : CreateprogidValue;
            this.setCreateprogid(CreateprogidValue);
        }
        
        
        	
        
        if(element.hasAttribute("Modifyprogid")) {
			String ModifyprogidValue = element.getAttribute("Modifyprogid");
            ModifyprogidValue = ModifyprogidValue == null ? " " : ModifyprogidValue;
            this.setModifyprogid(ModifyprogidValue);
        }
        
        if (element.hasAttribute("Operation")) {

            // Operation sets the DB action that the entity carries along with its values.
            this.setDBAction(element.getAttribute("Operation"));
        }
        
            if (element.hasAttribute("ValidateDeleteCascade")) {

                // Read only when present; otherwise the earlier setting stays.
                this.setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
            }
        // Runs after all attributes, the DB action and the cascade setting have been applied.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
    }
    
    /**
     * Empty because this entity has no extended attributes.
     */
    public void setExtendedAttributes(YFCElement element) {
    }
    
    /**
     * Copies all 39 columns through the setters, so each differing value sets its change bit and
     * fires an event on this object, and the getters on other may run loadRest there first. The
     * context is replaced only when other has one; the category, the safety factor list and the
     * extension element are not copied.
     */
    public void copyFrom(YFS_Class_Item_AttrBase other) {
        
		YFCDBContext ctx = other.getDBContext();
		if(ctx != null) this.setDBContext(ctx);
        
         
		String Class_Item_Attr_KeyValue = other.getClass_Item_Attr_Key();
		this.setClass_Item_Attr_Key(Class_Item_Attr_KeyValue);
        
		String Category_KeyValue = other.getCategory_Key();
		this.setCategory_Key(Category_KeyValue);
        
		Long Advance_Notification_TimeValue = other.getAdvance_Notification_Time();
		this.setAdvance_Notification_Time(Advance_Notification_TimeValue);
        
		Double Max_Notification_TimeValue = other.getMax_Notification_Time();
		this.setMax_Notification_Time(Max_Notification_TimeValue);
        
		String Atp_RuleValue = other.getAtp_Rule();
		this.setAtp_Rule(Atp_RuleValue);
        
		String Default_Product_ClassValue = other.getDefault_Product_Class();
		this.setDefault_Product_Class(Default_Product_ClassValue);
        
		String Inventory_Monitor_RuleValue = other.getInventory_Monitor_Rule();
		this.setInventory_Monitor_Rule(Inventory_Monitor_RuleValue);
        
		String Is_Fifo_TrackedValue = other.getIs_Fifo_Tracked();
		this.setIs_Fifo_Tracked(Is_Fifo_TrackedValue);
        
		Long Lead_TimeValue = other.getLead_Time();
		this.setLead_Time(Lead_TimeValue);
        
		String Node_Level_Inv_Monitor_RuleValue = other.getNode_Level_Inv_Monitor_Rule();
		this.setNode_Level_Inv_Monitor_Rule(Node_Level_Inv_Monitor_RuleValue);
        
		String Is_Air_Shipping_AllowedValue = other.getIs_Air_Shipping_Allowed();
		this.setIs_Air_Shipping_Allowed(Is_Air_Shipping_AllowedValue);
        
		String Is_Freezer_RequiredValue = other.getIs_Freezer_Required();
		this.setIs_Freezer_Required(Is_Freezer_RequiredValue);
        
		String Is_Sub_On_Order_AllowedValue = other.getIs_Sub_On_Order_Allowed();
		this.setIs_Sub_On_Order_Allowed(Is_Sub_On_Order_AllowedValue);
        
		Long Shp_Consol_WindowValue = other.getShp_Consol_Window();
		this.setShp_Consol_Window(Shp_Consol_WindowValue);
        
		String Assume_Infinite_InventoryValue = other.getAssume_Infinite_Inventory();
		this.setAssume_Infinite_Inventory(Assume_Infinite_InventoryValue);
        
		Double Onhand_Safety_Factor_QtyValue = other.getOnhand_Safety_Factor_Qty();
		this.setOnhand_Safety_Factor_Qty(Onhand_Safety_Factor_QtyValue);
        
		Double Onhand_Safety_Factor_PctValue = other.getOnhand_Safety_Factor_Pct();
		this.setOnhand_Safety_Factor_Pct(Onhand_Safety_Factor_PctValue);
        
		Double Future_Safety_Factor_PctValue = other.getFuture_Safety_Factor_Pct();
		this.setFuture_Safety_Factor_Pct(Future_Safety_Factor_PctValue);
        
		Long Min_Notification_TimeValue = other.getMin_Notification_Time();
		this.setMin_Notification_Time(Min_Notification_TimeValue);
        
		String Is_Delivery_AllowedValue = other.getIs_Delivery_Allowed();
		this.setIs_Delivery_Allowed(Is_Delivery_AllowedValue);
        
		String Is_Parcel_Shipping_AllowedValue = other.getIs_Parcel_Shipping_Allowed();
		this.setIs_Parcel_Shipping_Allowed(Is_Parcel_Shipping_AllowedValue);
        
		String Is_Pickup_AllowedValue = other.getIs_Pickup_Allowed();
		this.setIs_Pickup_Allowed(Is_Pickup_AllowedValue);
        
		String Is_Shipping_AllowedValue = other.getIs_Shipping_Allowed();
		this.setIs_Shipping_Allowed(Is_Shipping_AllowedValue);
        
		String Is_Forwarding_AllowedValue = other.getIs_Forwarding_Allowed();
		this.setIs_Forwarding_Allowed(Is_Forwarding_AllowedValue);
        
		String Is_Procurement_AllowedValue = other.getIs_Procurement_Allowed();
		this.setIs_Procurement_Allowed(Is_Procurement_AllowedValue);
        
		String Is_ReturnableValue = other.getIs_Returnable();
		this.setIs_Returnable(Is_ReturnableValue);
        
		Long Return_WindowValue = other.getReturn_Window();
		this.setReturn_Window(Return_WindowValue);
        
		String Is_IBA_AllowedValue = other.getIs_IBA_Allowed();
		this.setIs_IBA_Allowed(Is_IBA_AllowedValue);
        
		String Use_Unplanned_InvValue = other.getUse_Unplanned_Inv();
		this.setUse_Unplanned_Inv(Use_Unplanned_InvValue);
        
		String Allow_Gift_WrapValue = other.getAllow_Gift_Wrap();
		this.setAllow_Gift_Wrap(Allow_Gift_WrapValue);
        
		String Is_Eligible_For_Shipping_DiscountValue = other.getIs_Eligible_For_Shipping_Discount();
		this.setIs_Eligible_For_Shipping_Discount(Is_Eligible_For_Shipping_DiscountValue);
        
		String Requires_DG_OverrideValue = other.getRequires_DG_Override();
		this.setRequires_DG_Override(Requires_DG_OverrideValue);
        
		long LockidValue = other.getLockid();
		this.setLockid(LockidValue);
        
		YTimestamp CreatetsValue = other.getCreatets();
		// The timestamps are cloned so that the two objects hold separate YTimestamp instances;
		// strings and boxed numbers are passed over as they are.
		this.setCreatets((YTimestamp)(CreatetsValue == null ? null : CreatetsValue.clone()));        
		YTimestamp ModifytsValue = other.getModifyts();
		this.setModifyts((YTimestamp)(ModifytsValue == null ? null : ModifytsValue.clone()));        
		String CreateuseridValue = other.getCreateuserid();
		this.setCreateuserid(CreateuseridValue);
        
		String ModifyuseridValue = other.getModifyuserid();
		this.setModifyuserid(ModifyuseridValue);
        
		String CreateprogidValue = other.getCreateprogid();
		this.setCreateprogid(CreateprogidValue);
        
		String ModifyprogidValue = other.getModifyprogid();
		this.setModifyprogid(ModifyprogidValue);
    }

    /**
     * Set Unique Attributes.
     */
    public void setUniqueAttributes(YFCElement element) {
    
        // Reads only the key, with the same single-space default as setAttributes and without
        // extension points; equals(YFCElement) relies on this to compare by key alone.
        if(element.hasAttribute("ClassificationItemAttributeKey")) {
			String Class_Item_Attr_KeyValue = element.getAttribute("ClassificationItemAttributeKey");
            Class_Item_Attr_KeyValue = Class_Item_Attr_KeyValue == null ? " " : Class_Item_Attr_KeyValue;
            this.setClass_Item_Attr_Key(Class_Item_Attr_KeyValue);
        }
        
        
        	
    }
    
    /**
     * Equality rests on the key alone, so two objects with the same key but different column
     * values are equal, and if either key is null the result is false.
     */
    public boolean equals(Object o) {
        if(o == null || !(o instanceof YFS_Class_Item_AttrBase)) return false;
        YFS_Class_Item_AttrBase other = (YFS_Class_Item_AttrBase)o;
		
		if(getClass_Item_Attr_Key() == null || other.getClass_Item_Attr_Key() == null) return false;  
		else return equals(getClass_Item_Attr_Key()   , other.getClass_Item_Attr_Key());
      }
      
    /**
     * Builds a throwaway instance through newInstance, which needs the Impl class, fills only its
     * key from the element and compares keys. For example, an element with
     * ClassificationItemAttributeKey="K1" equals this object exactly when this key is "K1".
     */
    public boolean equals(YFCElement element) {
	  YFS_Class_Item_Attr other = YFS_Class_Item_Attr.newInstance(getDBContext());
	  other.setUniqueAttributes(element);
	  return this.equals(other);
	}
    
    /**
     * Hashes the key when there is one, matching equals; without a key it uses the superclass
     * hashCode, so the hash can change once a key is set, and such an object should not sit in a
     * hash set while its key is being assigned.
     */
    public int hashCode() {
        if(getClass_Item_Attr_Key() != null) {
			return getClass_Item_Attr_Key().hashCode();
		}
        else {
			return super.hashCode();
		}
    }
    
    /**
     * Uses ClassificationItemAttribute as the element name.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template) {
        return getXML(doc, template, CLASS_ITEM_ATTR_XMLNAME);
    }
    
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCEPGetXMLContent epdata = null;
		// The BEFORE extension gets a content object only when one is registered, and the same
		// object is reused for the AFTER extension if it was created.
		if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML))
		{
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_GET_XML, epdata);
		}
        YFCElement retVal = doc.createElement(elementName);
        // Column attributes come first, chosen by the template's attributes; child elements
        // follow.
        getMyXML(retVal, template);
        
        
        
        
        if(template != null) {
            Iterator i = template.getChildren();
            while(i.hasNext()) {
                YFCElement tmpNode = (YFCElement)i.next();
                String tagName = tmpNode.getTagName();
                
                // Only a template child named Category produces a related element. Its own
                // attributes pick the category's attributes, and getCategory may query the
                // database.
                if("Category".equals(tagName)) {
                    getCategoryXML(retVal, tmpNode);
                }
            }
        }
        
        
        
        // Write Ext attributes
        if( getExtnDataElement() != null && (template == null || template.getChildElement("ExtnDataElement") != null)) {
        	// The stored extension element is copied in when there is no template or when the
        	// template has an ExtnDataElement child.
        	retVal.importNode(getExtnDataElement());
        }
		
		if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML))
		{ 
			// AFTER extensions may replace the element: whatever they leave in epdata.retVal is
			// what the caller gets.
			if(epdata == null) epdata = new YFCEPGetXMLContent(this, doc, template);  
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_GET_XML, epdata);
			retVal=epdata.retVal;
			
		}
        return retVal;
    }
	
	/**
	 * Writes all attributes with no template, no extension points and no Category or extension
	 * children.
	 */
	public YFCElement basicGetXML(YFCDocument doc) {
	    YFCElement retVal = doc.createElement(CLASS_ITEM_ATTR_XMLNAME);
	    this.writeXML(retVal, null, null, this);
	    return retVal;
	}
    
    
    /**
     * Values are read from getBaseCopy(), a plain YFS_Class_Item_AttrBase with the same fields and
     * flags, so getter overrides in a subclass are bypassed. Like basicGetXML, it writes every
     * attribute and runs no extension points.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc) {
		YFCElement retVal = doc.createElement(CLASS_ITEM_ATTR_XMLNAME);
		this.writeXML(retVal, null, null, (this.getBaseCopy()));
		
	    return retVal;
    }
	
	/**
	 * Writes this object's columns, filtered by the template; child elements are left to getXML.
	 */
	protected void getMyXML(YFCElement retVal, YFCElement template) {
	    this.writeXML(retVal, null, template, this);
        if(template != null) {
            Iterator i = template.getChildren();
            while(i.hasNext()) {
                YFCElement tmpNode = (YFCElement)i.next();
                tmpNode.getTagName();
                
            }
        }
	}
	
	/**
	 * Nothing is appended when there is no category. Otherwise the category builds its own element
	 * named Category in the same owner document, using the template node.
	 */
	protected void getCategoryXML(YFCElement retVal, YFCElement template) {
	    if(getCategory() == null) return;
	    YFCElement child = getCategory().getXML(retVal.getOwnerDocument(), template, "Category");
        retVal.appendChild(child);
	}
	
    private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Class_Item_AttrBase obj) {
		YFCElement element = aElement;
    	boolean includeAll = false;

    	// A null template, or one without attributes, switches on includeAll. For example, a
    	// template <ClassificationItemAttribute LeadTime=""/> writes only LeadTime, and only when
    	// it is non-null, while an attribute-less template writes every column that passes its
    	// null check.
    	Map amap = template == null ? null : template.getAttributes();
    	if (amap == null || amap.size() == 0)
    	{
    		includeAll = true;
    	}
            	

        
        if(groupName == null) {
        	
			// The key, the plain string columns, IsSubOnOrderAllowed, Lockid and the six stamps go
			// to setAttribute without a null check; the Long, Double and flag columns are written
			// only when non-null.
			if( includeAll || template.hasAttribute( "ClassificationItemAttributeKey" ))
		        element.setAttribute("ClassificationItemAttributeKey", obj.getClass_Item_Attr_Key());
			if( includeAll || template.hasAttribute( "CategoryKey" ))
		        element.setAttribute("CategoryKey", obj.getCategory_Key());
			if( (includeAll || template.hasAttribute( "AdvanceNotificationTime" )) && (null != obj.getAdvance_Notification_Time()))
		        element.setAttribute("AdvanceNotificationTime", obj.getAdvance_Notification_Time());
			if( (includeAll || template.hasAttribute( "MaximumNotificationTime" )) && (null != obj.getMax_Notification_Time()))
		        element.setAttribute("MaximumNotificationTime", obj.getMax_Notification_Time());
			if( includeAll || template.hasAttribute( "ATPRule" ))
		        element.setAttribute("ATPRule", obj.getAtp_Rule());
			if( includeAll || template.hasAttribute( "DefaultProductClass" ))
		        element.setAttribute("DefaultProductClass", obj.getDefault_Product_Class());
			if( includeAll || template.hasAttribute( "InventoryMonitorRule" ))
		        element.setAttribute("InventoryMonitorRule", obj.getInventory_Monitor_Rule());
			if( (includeAll || template.hasAttribute( "IsFifoTracked" )) && (null != obj.getIs_Fifo_Tracked()))
		        element.setAttribute("IsFifoTracked", obj.getIs_Fifo_Tracked());
			if( (includeAll || template.hasAttribute( "LeadTime" )) && (null != obj.getLead_Time()))
		        element.setAttribute("LeadTime", obj.getLead_Time());
			if( includeAll || template.hasAttribute( "NodeLevelInventoryMonitorRule" ))
		        element.setAttribute("NodeLevelInventoryMonitorRule", obj.getNode_Level_Inv_Monitor_Rule());
			if( (includeAll || template.hasAttribute( "IsAirShippingAllowed" )) && (null != obj.getIs_Air_Shipping_Allowed()))
		        element.setAttribute("IsAirShippingAllowed", obj.getIs_Air_Shipping_Allowed());
			if( (includeAll || template.hasAttribute( "IsFreezerRequired" )) && (null != obj.getIs_Freezer_Required()))
		        element.setAttribute("IsFreezerRequired", obj.getIs_Freezer_Required());
			if( includeAll || template.hasAttribute( "IsSubOnOrderAllowed" ))
		        element.setAttribute("IsSubOnOrderAllowed", obj.getIs_Sub_On_Order_Allowed());
			if( (includeAll || template.hasAttribute( "ShipmentConsolidationWindow" )) && (null != obj.getShp_Consol_Window()))
		        element.setAttribute("ShipmentConsolidationWindow", obj.getShp_Consol_Window());
			if( (includeAll || template.hasAttribute( "AssumeInfiniteInventory" )) && (null != obj.getAssume_Infinite_Inventory()))
		        element.setAttribute("AssumeInfiniteInventory", obj.getAssume_Infinite_Inventory());
			if( (includeAll || template.hasAttribute( "OnhandSafetyFactorQuantity" )) && (null != obj.getOnhand_Safety_Factor_Qty()))
		        element.setQtyAttribute("OnhandSafetyFactorQuantity", obj.getOnhand_Safety_Factor_Qty());
			if( (includeAll || template.hasAttribute( "OnhandSafetyFactorPercentage" )) && (null != obj.getOnhand_Safety_Factor_Pct()))
		        element.setAttribute("OnhandSafetyFactorPercentage", obj.getOnhand_Safety_Factor_Pct());
			if( (includeAll || template.hasAttribute( "FutureSafetyFactorPercentage" )) && (null != obj.getFuture_Safety_Factor_Pct()))
		        element.setAttribute("FutureSafetyFactorPercentage", obj.getFuture_Safety_Factor_Pct());
			if( (includeAll || template.hasAttribute( "MinNotificationTime" )) && (null != obj.getMin_Notification_Time()))
		        element.setAttribute("MinNotificationTime", obj.getMin_Notification_Time());
			if( (includeAll || template.hasAttribute( "IsDeliveryAllowed" )) && (null != obj.getIs_Delivery_Allowed()))
		        element.setAttribute("IsDeliveryAllowed", obj.getIs_Delivery_Allowed());
			if( (includeAll || template.hasAttribute( "IsParcelShippingAllowed" )) && (null != obj.getIs_Parcel_Shipping_Allowed()))
		        element.setAttribute("IsParcelShippingAllowed", obj.getIs_Parcel_Shipping_Allowed());
			if( (includeAll || template.hasAttribute( "IsPickupAllowed" )) && (null != obj.getIs_Pickup_Allowed()))
		        element.setAttribute("IsPickupAllowed", obj.getIs_Pickup_Allowed());
			if( (includeAll || template.hasAttribute( "IsShippingAllowed" )) && (null != obj.getIs_Shipping_Allowed()))
		        element.setAttribute("IsShippingAllowed", obj.getIs_Shipping_Allowed());
			if( (includeAll || template.hasAttribute( "IsForwardingAllowed" )) && (null != obj.getIs_Forwarding_Allowed()))
		        element.setAttribute("IsForwardingAllowed", obj.getIs_Forwarding_Allowed());
			if( (includeAll || template.hasAttribute( "IsProcurementAllowed" )) && (null != obj.getIs_Procurement_Allowed()))
		        element.setAttribute("IsProcurementAllowed", obj.getIs_Procurement_Allowed());
			if( (includeAll || template.hasAttribute( "IsReturnable" )) && (null != obj.getIs_Returnable()))
		        element.setAttribute("IsReturnable", obj.getIs_Returnable());
			if( (includeAll || template.hasAttribute( "ReturnWindow" )) && (null != obj.getReturn_Window()))
		        element.setAttribute("ReturnWindow", obj.getReturn_Window());
			if( (includeAll || template.hasAttribute( "IsItemBasedAllocationAllowed" )) && (null != obj.getIs_IBA_Allowed()))
		        element.setAttribute("IsItemBasedAllocationAllowed", obj.getIs_IBA_Allowed());
			if( (includeAll || template.hasAttribute( "UseUnplannedInventory" )) && (null != obj.getUse_Unplanned_Inv()))
		        element.setAttribute("UseUnplannedInventory", obj.getUse_Unplanned_Inv());
			if( (includeAll || template.hasAttribute( "AllowGiftWrap" )) && (null != obj.getAllow_Gift_Wrap()))
		        element.setAttribute("AllowGiftWrap", obj.getAllow_Gift_Wrap());
			if( (includeAll || template.hasAttribute( "IsEligibleForShippingDiscount" )) && (null != obj.getIs_Eligible_For_Shipping_Discount()))
		        element.setAttribute("IsEligibleForShippingDiscount", obj.getIs_Eligible_For_Shipping_Discount());
			if( (includeAll || template.hasAttribute( "RequiresDGOverride" )) && (null != obj.getRequires_DG_Override()))
		        element.setAttribute("RequiresDGOverride", obj.getRequires_DG_Override());
			// Lockid is a primitive, so a new record writes its default of 0.
			if( includeAll || template.hasAttribute( "Lockid" ))
		        element.setAttribute("Lockid", obj.getLockid());
			if( includeAll || template.hasAttribute( "Createts" ))
		        element.setAttribute("Createts", obj.getCreatets());
			if( includeAll || template.hasAttribute( "Modifyts" ))
		        element.setAttribute("Modifyts", obj.getModifyts());
			if( includeAll || template.hasAttribute( "Createuserid" ))
		        element.setAttribute("Createuserid", obj.getCreateuserid());
			if( includeAll || template.hasAttribute( "Modifyuserid" ))
		        element.setAttribute("Modifyuserid", obj.getModifyuserid());
			if( includeAll || template.hasAttribute( "Createprogid" ))
		        element.setAttribute("Createprogid", obj.getCreateprogid());
			if( includeAll || template.hasAttribute( "Modifyprogid" ))
		        element.setAttribute("Modifyprogid", obj.getModifyprogid());
        }
        else {
			YFCElement el = element.getOwnerDocument().createElement(groupName);
		    element.appendChild(el);
		    element = el;
        }
    }
    
    /**
     * The clone is taken before anything is read, so the returned object holds the values as they
     * were; taking it after setAttributes would make the snapshot match the new state. This object
     * then receives the attributes, the Category child, the safety factor definitions and the
     * extension element, in that order.
     */
    public final YFS_Class_Item_AttrBase basicReadXML(YFCElement element) {
		YFS_Class_Item_AttrBase retVal = (YFS_Class_Item_AttrBase)this.clone();
        
		this.setAttributes(element);
		
        // Set Category
        this.readCategoryXML(element, retVal);
        // Replaces only this object's list; the snapshot in retVal is not touched by this call.
        this.readSafetyFactorDefinitionsXML(element, retVal);
		
	    this.readExtnDataElement (element);	
	
        
        return retVal;
    }
    
    /**
     * Returns the pre-read snapshot from basicReadXML, not this object, which now holds the new
     * values; the AFTER extension gets both through its content object.
     */
    public YFS_Class_Item_Attr readXML(YFCElement element) {
		
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_READ_XML, epdata);
		}
 		   YFS_Class_Item_Attr oldVal = (YFS_Class_Item_Attr)basicReadXML(element);
 	
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_READ_XML, epdata);
		}
		return oldVal;
    }
    
	
    /**
     * Empty and final, so subclasses cannot hook their own reading in here.
     */
    public final void customReadXML(YFCElement element) {
		
    }
	
    /**
     * Acts only when a Category child is present, and getCategory may query the database first.
     * With no current category, a new one reads the XML. Otherwise the existing category reads it
     * in place, and what its readXML returns is stored in the snapshot retVal, marked as loaded.
     */
    protected void readCategoryXML(YFCElement element, YFS_Class_Item_AttrBase retVal) {
        YFCElement CategoryElement = element.getChildElement("Category");
        if(CategoryElement != null) {
            YFS_Category category = getCategory();
			YFS_Category newCategory = null;
            if( category == null) {
				newCategory = YFS_Category.newInstance(getDBContext());
			    newCategory.readXML(CategoryElement);
			}
			else {
			    YFS_Category temp = category.readXML(CategoryElement);
				newCategory = category;
				retVal.categoryLoaded = true;
				retVal.category = temp;
			}
            this.setCategory(newCategory);
        }
    }
    
    /**
     * Returns the value for the given XML attribute name.
     */
    public Object getAttrForXMLName(String attrName) {
    
		if("ClassificationItemAttributeKey".equals(attrName)) {
			return getClass_Item_Attr_Key();
		}
        
		if("CategoryKey".equals(attrName)) {
			return getCategory_Key();
		}
        
		if("AdvanceNotificationTime".equals(attrName)) {
			return getAdvance_Notification_Time();
		}
        
		if("MaximumNotificationTime".equals(attrName)) {
			return getMax_Notification_Time();
		}
        
		if("ATPRule".equals(attrName)) {
			return getAtp_Rule();
		}
        
		if("DefaultProductClass".equals(attrName)) {
			return getDefault_Product_Class();
		}
        
		if("InventoryMonitorRule".equals(attrName)) {
			return getInventory_Monitor_Rule();
		}
        
		if("IsFifoTracked".equals(attrName)) {
			return getIs_Fifo_Tracked();
		}
        
		if("LeadTime".equals(attrName)) {
			return getLead_Time();
		}
        
		if("NodeLevelInventoryMonitorRule".equals(attrName)) {
			return getNode_Level_Inv_Monitor_Rule();
		}
        
		if("IsAirShippingAllowed".equals(attrName)) {
			return getIs_Air_Shipping_Allowed();
		}
        
		if("IsFreezerRequired".equals(attrName)) {
			return getIs_Freezer_Required();
		}
        
		if("IsSubOnOrderAllowed".equals(attrName)) {
			return getIs_Sub_On_Order_Allowed();
		}
        
		if("ShipmentConsolidationWindow".equals(attrName)) {
			return getShp_Consol_Window();
		}
        
		if("AssumeInfiniteInventory".equals(attrName)) {
			return getAssume_Infinite_Inventory();
		}
        
		if("OnhandSafetyFactorQuantity".equals(attrName)) {
			return getOnhand_Safety_Factor_Qty();
		}
        
		if("OnhandSafetyFactorPercentage".equals(attrName)) {
			return getOnhand_Safety_Factor_Pct();
		}
        
		if("FutureSafetyFactorPercentage".equals(attrName)) {
			return getFuture_Safety_Factor_Pct();
		}
        
		if("MinNotificationTime".equals(attrName)) {
			return getMin_Notification_Time();
		}
        
		if("IsDeliveryAllowed".equals(attrName)) {
			return getIs_Delivery_Allowed();
		}
        
		if("IsParcelShippingAllowed".equals(attrName)) {
			return getIs_Parcel_Shipping_Allowed();
		}
        
		if("IsPickupAllowed".equals(attrName)) {
			return getIs_Pickup_Allowed();
		}
        
		if("IsShippingAllowed".equals(attrName)) {
			return getIs_Shipping_Allowed();
		}
        
		if("IsForwardingAllowed".equals(attrName)) {
			return getIs_Forwarding_Allowed();
		}
        
		if("IsProcurementAllowed".equals(attrName)) {
			return getIs_Procurement_Allowed();
		}
        
		if("IsReturnable".equals(attrName)) {
			return getIs_Returnable();
		}
        
		if("ReturnWindow".equals(attrName)) {
			return getReturn_Window();
		}
        
		if("IsItemBasedAllocationAllowed".equals(attrName)) {
			return getIs_IBA_Allowed();
		}
        
		if("UseUnplannedInventory".equals(attrName)) {
			return getUse_Unplanned_Inv();
		}
        
		if("AllowGiftWrap".equals(attrName)) {
			return getAllow_Gift_Wrap();
		}
        
		if("IsEligibleForShippingDiscount".equals(attrName)) {
			return getIs_Eligible_For_Shipping_Discount();
		}
        
		if("RequiresDGOverride".equals(attrName)) {
			return getRequires_DG_Override();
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
     * Casts o to the column's type, so a value of the wrong type throws ClassCastException. Lockid
     * is set only when o is a Long; any other Lockid value, like an unknown name, falls through
     * every branch and changes nothing.
     */
    public void setAttrForXMLName(String attrName, Object o) {
        
		if("ClassificationItemAttributeKey".equals(attrName)) {
			this.setClass_Item_Attr_Key((String)o);
            return;
		}
        
		if("CategoryKey".equals(attrName)) {
			this.setCategory_Key((String)o);
            return;
		}
        
		if("AdvanceNotificationTime".equals(attrName)) {
            // For the Long columns, a null clears the field through the Long setter.
            if(o == null) this.setAdvance_Notification_Time(null);
            else this.setAdvance_Notification_Time((Long)o);
            return;
		}
        
		if("MaximumNotificationTime".equals(attrName)) {
			if(o == null) this.setMax_Notification_Time(null);
            this.setMax_Notification_Time((Double)o);
            return;
		}
        
		if("ATPRule".equals(attrName)) {
			this.setAtp_Rule((String)o);
            return;
		}
        
		if("DefaultProductClass".equals(attrName)) {
			this.setDefault_Product_Class((String)o);
            return;
		}
        
		if("InventoryMonitorRule".equals(attrName)) {
			this.setInventory_Monitor_Rule((String)o);
            return;
		}
        
		if("IsFifoTracked".equals(attrName)) {
			this.setIs_Fifo_Tracked((String)o);
            return;
		}
        
		if("LeadTime".equals(attrName)) {
            if(o == null) this.setLead_Time(null);
            else this.setLead_Time((Long)o);
            return;
		}
        
		if("NodeLevelInventoryMonitorRule".equals(attrName)) {
			this.setNode_Level_Inv_Monitor_Rule((String)o);
            return;
		}
        
		if("IsAirShippingAllowed".equals(attrName)) {
			this.setIs_Air_Shipping_Allowed((String)o);
            return;
		}
        
		if("IsFreezerRequired".equals(attrName)) {
			this.setIs_Freezer_Required((String)o);
            return;
		}
        
		if("IsSubOnOrderAllowed".equals(attrName)) {
			this.setIs_Sub_On_Order_Allowed((String)o);
            return;
		}
        
		if("ShipmentConsolidationWindow".equals(attrName)) {
            if(o == null) this.setShp_Consol_Window(null);
            else this.setShp_Consol_Window((Long)o);
            return;
		}
        
		if("AssumeInfiniteInventory".equals(attrName)) {
			this.setAssume_Infinite_Inventory((String)o);
            return;
		}
        
		if("OnhandSafetyFactorQuantity".equals(attrName)) {
			if(o == null) this.setOnhand_Safety_Factor_Qty(null);
            this.setOnhand_Safety_Factor_Qty((Double)o);
            return;
		}
        
		if("OnhandSafetyFactorPercentage".equals(attrName)) {
			if(o == null) this.setOnhand_Safety_Factor_Pct(null);
            this.setOnhand_Safety_Factor_Pct((Double)o);
            return;
		}
        
		if("FutureSafetyFactorPercentage".equals(attrName)) {
			if(o == null) this.setFuture_Safety_Factor_Pct(null);
            this.setFuture_Safety_Factor_Pct((Double)o);
            return;
		}
        
		if("MinNotificationTime".equals(attrName)) {
            if(o == null) this.setMin_Notification_Time(null);
            else this.setMin_Notification_Time((Long)o);
            return;
		}
        
		if("IsDeliveryAllowed".equals(attrName)) {
			this.setIs_Delivery_Allowed((String)o);
            return;
		}
        
		if("IsParcelShippingAllowed".equals(attrName)) {
			this.setIs_Parcel_Shipping_Allowed((String)o);
            return;
		}
        
		if("IsPickupAllowed".equals(attrName)) {
			this.setIs_Pickup_Allowed((String)o);
            return;
		}
        
		if("IsShippingAllowed".equals(attrName)) {
			this.setIs_Shipping_Allowed((String)o);
            return;
		}
        
		if("IsForwardingAllowed".equals(attrName)) {
			this.setIs_Forwarding_Allowed((String)o);
            return;
		}
        
		if("IsProcurementAllowed".equals(attrName)) {
			this.setIs_Procurement_Allowed((String)o);
            return;
		}
        
		if("IsReturnable".equals(attrName)) {
			this.setIs_Returnable((String)o);
            return;
		}
        
		if("ReturnWindow".equals(attrName)) {
            if(o == null) this.setReturn_Window(null);
            else this.setReturn_Window((Long)o);
            return;
		}
        
		if("IsItemBasedAllocationAllowed".equals(attrName)) {
			this.setIs_IBA_Allowed((String)o);
            return;
		}
        
		if("UseUnplannedInventory".equals(attrName)) {
			this.setUse_Unplanned_Inv((String)o);
            return;
		}
        
		if("AllowGiftWrap".equals(attrName)) {
			this.setAllow_Gift_Wrap((String)o);
            return;
		}
        
		if("IsEligibleForShippingDiscount".equals(attrName)) {
			this.setIs_Eligible_For_Shipping_Discount((String)o);
            return;
		}
        
		if("RequiresDGOverride".equals(attrName)) {
			this.setRequires_DG_Override((String)o);
            return;
		}
        
		// The instanceof test also rejects null, so Lockid cannot be cleared through this method.
		if("Lockid".equals(attrName) && o instanceof Long) {
			this.setLockid(((Long)o).longValue());
            return;
		}
        
		if("Createts".equals(attrName)) {
			this.setCreatets((YTimestamp)o);
            return;
		}
        
		if("Modifyts".equals(attrName)) {
			this.setModifyts((YTimestamp)o);
            return;
		}
        
		if("Createuserid".equals(attrName)) {
			this.setCreateuserid((String)o);
            return;
		}
        
		if("Modifyuserid".equals(attrName)) {
			this.setModifyuserid((String)o);
            return;
		}
        
		if("Createprogid".equals(attrName)) {
			this.setCreateprogid((String)o);
            return;
		}
        
		if("Modifyprogid".equals(attrName)) {
			this.setModifyprogid((String)o);
            return;
		}
    }
    
    /**
     * Reports the Java class of each attribute; Lockid reports Long.class even though the field is
     * a primitive long, and unknown names return null. getMyAudit writes this class's toString,
     * such as "class java.lang.String", as DataType.
     */
    public static Class getAttributeType(String attrName) {
        
		if("ClassificationItemAttributeKey".equals(attrName)) {
			return String.class;
		}
        
		if("CategoryKey".equals(attrName)) {
			return String.class;
		}
        
		if("AdvanceNotificationTime".equals(attrName)) {
			return Long.class;
		}
        
		if("MaximumNotificationTime".equals(attrName)) {
			return Double.class;
		}
        
		if("ATPRule".equals(attrName)) {
			return String.class;
		}
        
		if("DefaultProductClass".equals(attrName)) {
			return String.class;
		}
        
		if("InventoryMonitorRule".equals(attrName)) {
			return String.class;
		}
        
		if("IsFifoTracked".equals(attrName)) {
			return String.class;
		}
        
		if("LeadTime".equals(attrName)) {
			return Long.class;
		}
        
		if("NodeLevelInventoryMonitorRule".equals(attrName)) {
			return String.class;
		}
        
		if("IsAirShippingAllowed".equals(attrName)) {
			return String.class;
		}
        
		if("IsFreezerRequired".equals(attrName)) {
			return String.class;
		}
        
		if("IsSubOnOrderAllowed".equals(attrName)) {
			return String.class;
		}
        
		if("ShipmentConsolidationWindow".equals(attrName)) {
			return Long.class;
		}
        
		if("AssumeInfiniteInventory".equals(attrName)) {
			return String.class;
		}
        
		if("OnhandSafetyFactorQuantity".equals(attrName)) {
			return Double.class;
		}
        
		if("OnhandSafetyFactorPercentage".equals(attrName)) {
			return Double.class;
		}
        
		if("FutureSafetyFactorPercentage".equals(attrName)) {
			return Double.class;
		}
        
		if("MinNotificationTime".equals(attrName)) {
			return Long.class;
		}
        
		if("IsDeliveryAllowed".equals(attrName)) {
			return String.class;
		}
        
		if("IsParcelShippingAllowed".equals(attrName)) {
			return String.class;
		}
        
		if("IsPickupAllowed".equals(attrName)) {
			return String.class;
		}
        
		if("IsShippingAllowed".equals(attrName)) {
			return String.class;
		}
        
		if("IsForwardingAllowed".equals(attrName)) {
			return String.class;
		}
        
		if("IsProcurementAllowed".equals(attrName)) {
			return String.class;
		}
        
		if("IsReturnable".equals(attrName)) {
			return String.class;
		}
        
		if("ReturnWindow".equals(attrName)) {
			return Long.class;
		}
        
		if("IsItemBasedAllocationAllowed".equals(attrName)) {
			return String.class;
		}
        
		if("UseUnplannedInventory".equals(attrName)) {
			return String.class;
		}
        
		if("AllowGiftWrap".equals(attrName)) {
			return String.class;
		}
        
		if("IsEligibleForShippingDiscount".equals(attrName)) {
			return String.class;
		}
        
		if("RequiresDGOverride".equals(attrName)) {
			return String.class;
		}
        
		if("Lockid".equals(attrName)) {
			return Long.class;
		}
        
		if("Createts".equals(attrName)) {
			return YTimestamp.class;
		}
        
		if("Modifyts".equals(attrName)) {
			return YTimestamp.class;
		}
        
		if("Createuserid".equals(attrName)) {
			return String.class;
		}
        
		if("Modifyuserid".equals(attrName)) {
			return String.class;
		}
        
		if("Createprogid".equals(attrName)) {
			return String.class;
		}
        
		if("Modifyprogid".equals(attrName)) {
			return String.class;
		}
        
        return null;
    }
    
    /**
     * Returns the object unchanged, because no record filter applies to this entity.
     */
    public YFS_Class_Item_Attr applyRecordFilter(YFCDBContext envVar, YFS_Class_Item_Attr anObject) {
        return anObject;
    }
    
    /**
     * After the superclass copy, cloneFields gives the clone its own BitSets and timestamps, so
     * later setter calls on either object do not mark the other as changed; cloneFields does not
     * touch the category, the safety factor list or the extension element.
     */
    public Object clone() {
        try {
            YFS_Class_Item_AttrBase obj = (YFS_Class_Item_AttrBase)super.clone();
            this.cloneFields(obj);
            return obj;
        }
        catch(CloneNotSupportedException ex) {
            
            return null;
        }
    }
    
    /**
     * Builds a plain base instance with new rather than newInstance, carrying the new-record
     * state, DB context, flags and column values; related objects are not copied.
     */
    public final YFS_Class_Item_AttrBase getBaseCopy() {
        YFS_Class_Item_AttrBase obj = new YFS_Class_Item_AttrBase();
        obj.setNewRecord(this.isNewRecord());
        obj.setDBContext(this.getDBContext());
        this.cloneFields(obj);
        
        return obj;
    }
    
    private final void cloneFields(YFS_Class_Item_AttrBase obj) {
        // Cloned BitSets keep the copy's loaded bits and change bits independent of the
        // original's.
        obj.flags = (BitSet)this.flags.clone();
        obj.loadedFlags = (BitSet)this.loadedFlags.clone();
        
        obj.class_Item_Attr_Key = this.class_Item_Attr_Key;
        obj.category_Key = this.category_Key;
        obj.advance_Notification_Time = this.advance_Notification_Time;
        obj.max_Notification_Time = this.max_Notification_Time;
        obj.atp_Rule = this.atp_Rule;
        obj.default_Product_Class = this.default_Product_Class;
        obj.inventory_Monitor_Rule = this.inventory_Monitor_Rule;
        obj.is_Fifo_Tracked = this.is_Fifo_Tracked;
        obj.lead_Time = this.lead_Time;
        obj.node_Level_Inv_Monitor_Rule = this.node_Level_Inv_Monitor_Rule;
        obj.is_Air_Shipping_Allowed = this.is_Air_Shipping_Allowed;
        obj.is_Freezer_Required = this.is_Freezer_Required;
        obj.is_Sub_On_Order_Allowed = this.is_Sub_On_Order_Allowed;
        obj.shp_Consol_Window = this.shp_Consol_Window;
        obj.assume_Infinite_Inventory = this.assume_Infinite_Inventory;
        obj.onhand_Safety_Factor_Qty = this.onhand_Safety_Factor_Qty;
        obj.onhand_Safety_Factor_Pct = this.onhand_Safety_Factor_Pct;
        obj.future_Safety_Factor_Pct = this.future_Safety_Factor_Pct;
        obj.min_Notification_Time = this.min_Notification_Time;
        obj.is_Delivery_Allowed = this.is_Delivery_Allowed;
        obj.is_Parcel_Shipping_Allowed = this.is_Parcel_Shipping_Allowed;
        obj.is_Pickup_Allowed = this.is_Pickup_Allowed;
        obj.is_Shipping_Allowed = this.is_Shipping_Allowed;
        obj.is_Forwarding_Allowed = this.is_Forwarding_Allowed;
        obj.is_Procurement_Allowed = this.is_Procurement_Allowed;
        obj.is_Returnable = this.is_Returnable;
        obj.return_Window = this.return_Window;
        obj.is_IBA_Allowed = this.is_IBA_Allowed;
        obj.use_Unplanned_Inv = this.use_Unplanned_Inv;
        obj.allow_Gift_Wrap = this.allow_Gift_Wrap;
        obj.is_Eligible_For_Shipping_Discount = this.is_Eligible_For_Shipping_Discount;
        obj.requires_DG_Override = this.requires_DG_Override;
        obj.lockid = this.lockid;
        // Only the two timestamps are cloned; every other field holds a string, a boxed number or
        // a long.
        obj.createts = this.createts==null ? null : (YTimestamp)this.createts.clone(); 
        obj.modifyts = this.modifyts==null ? null : (YTimestamp)this.modifyts.clone(); 
        obj.createuserid = this.createuserid;
        obj.modifyuserid = this.modifyuserid;
        obj.createprogid = this.createprogid;
        obj.modifyprogid = this.modifyprogid;
    }
    
    /**
     * Runs BEFORE_UPDATE, the DB home update and then AFTER_UPDATE; an exception from the DB home
     * leaves the AFTER extensions uncalled.
     */
    public void update() {
		
	   YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE, this);
		
        YFS_Class_Item_AttrDBHome.getInstance().update(getDBContext(), this);
		
	   YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE, this);
		
    }
    
    /**
     * The same pairing, around the DB home's recursive update.
     */
    public void updateRecursive() {
		
	   YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
		
        YFS_Class_Item_AttrDBHome.getInstance().updateRecursive(getDBContext(), this);
		
	   YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
		
    }

    /**
     * Calls the DB home directly, without extension points.
     */
    public void updateNoCheck() {
        YFS_Class_Item_AttrDBHome.getInstance().updateNoCheck(getDBContext(), this);
    }

    
    /**
     * Extension points wrap the DB home insert; key handling is left to the DB home.
     */
    public void insert() {
		
	   YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT, this);
		
        YFS_Class_Item_AttrDBHome.getInstance().insert(getDBContext(), this);
		
	   YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT, this);
		
    }
    
    /**
     * The only insert path that also runs the data security extensions, under the name
     * beforeInsert, after the BEFORE extension and before the DB call.
     */
    public void insertNoKeyGen() {
		
	   YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
		
		this.invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
		
        YFS_Class_Item_AttrDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
		
	   YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);
		
    }
	
    /**
     * Events run in this order: BEFORE_DELETE_RECURSIVE, then validateDelete with its own BEFORE
     * and AFTER validate extensions, then the DB home's recursive delete, then
     * AFTER_DELETE_RECURSIVE. An exception during validation stops everything before the DB call.
     */
    public void deleteRecursive() {
		
	   YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
		
		this.validateDelete();
		
        YFS_Class_Item_AttrDBHome.getInstance().deleteRecursive(getDBContext(), this);
		
	   YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);
		
	}

    /**
     * Deletes the top level object with out any validation or cascading delete. 
     * WARNING:: Use with Caution
     */
    public void deleteNoCheck() {
        YFS_Class_Item_AttrDBHome.getInstance().deleteNoCheck(getDBContext(), this);
    }

    
    /**
     * Unlike deleteRecursive, this does not call validateDelete, so the validate extensions do not
     * run.
     */
    public void delete() {
		
	   YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE, this);
		
        YFS_Class_Item_AttrDBHome.getInstance().delete(getDBContext(), this);
		
	   YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE, this);
		
    }
    
    /**
     * Has no checks of its own; only registered validate extensions can reject a delete, by
     * throwing.
     */
    public void validateDelete() throws YFCDBException {
		
	   YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);
		
	   YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_VALIDATE_DELETE, this);
		
    }

    /**
     * Gets audit for this object 
     */
    public YFCElement getMyAudit( YFCDocument doc, String sElementName, String sModificationType,
            boolean bAuditAllAttr ) {
        
        // Builds an audit element. With bAuditAllAttr, every name in the audit set is reported;
        // otherwise only the names that getChangedAttributesForAudit returns for the
        // AuditCheckpoint checkpoint.
        String name = "Name";
        String dataType = "DataType";
        String value = "Value";
        String elementName = sElementName;
        String sAttr = null;
        String[] sAuditedAttr = null;
        YFCElement id = null;
        Object sOldVal = null;
        
        Set cFullAuditedAttr = getAuditXMLAttributeNames();    
        
        if ( bAuditAllAttr) {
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
        if(YFCCommon.isVoid( elementName))  {
            elementName = "AuditDetail";
        }
        
        YFCElement eAuditDetail = doc.createElement( elementName);
        
        eAuditDetail.setAttribute("AuditType",
                "ClassificationItemAttribute");

        
        // With nothing to report, the element carries only AuditType and has no IDs or Attributes
        // children.
        if ( sAuditedAttr == null || sAuditedAttr.length == 0){
            return eAuditDetail; 
        }
        
        /** Append the attributes in the IDs element */
        YFCElement ids = eAuditDetail.createChild("IDs");
        id = ids.createChild("ID");
        id.setAttribute(name, "ClassificationItemAttributeKey");
        // The IDs element always names the key column; casting to Object selects
        // String.valueOf(Object), which turns a null into the text null.
        id.setAttribute(value, String.valueOf((Object) getValue( "ClassificationItemAttributeKey")));
        id.setAttribute(dataType, getAttributeType("ClassificationItemAttributeKey").toString());    

        /** Append the attributes in the Attributes element */
        YFCElement attributes = eAuditDetail.createChild("Attributes");
        for ( int i=0; i<sAuditedAttr.length; i++){
            sAttr = sAuditedAttr[i];
            // Changed names outside the audit set are skipped.
            if ( cFullAuditedAttr.contains( sAttr ) ) {
                YFCElement attribute = attributes.createChild( "Attribute" );
                sOldVal = getOldValue( "AuditCheckpoint",sAttr);
                // OldValue is written only when the checkpoint holds a non-null old value;
                // NewValue is always written, as the text null when the value is null.
                if(sOldVal!=null) {
                    attribute.setAttribute( "OldValue", String.valueOf(sOldVal) );
                }
                attribute.setAttribute( "NewValue", String.valueOf((Object) getValue( sAttr )) );                                                
                if(!YFCCommon.isVoid( sModificationType)) {
                    attribute.setAttribute("ModificationType", 
                            sModificationType);
                }
                attribute.setAttribute("DataType", getAttributeType(sAttr).toString());
                // Names starting with Extn lose their first five characters and are marked
                // Extended="Y"; none of the 39 audit names here starts with Extn, so this entity's
                // own columns never take this branch.
                if(sAttr.startsWith("Extn")){
                    sAttr = sAttr.substring(5);
                    attribute.setAttribute( "Extended", "Y");
                }
                attribute.setAttribute( "Name", sAttr);
            }
        }
       return eAuditDetail;

    }
    

    /**
     * Delegates to getChangedAttributes with the same checkpoint id.
     */
    public Set getChangedAttributesForAudit( String sCheckPointId ) 
	{
        return getChangedAttributes( sCheckPointId );
    }    
    
    /**
     * bAuditGenearated is never set to true here, so the CustomAuditDetails element is never
     * appended and the result is always false.
     */
    public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr){
        String elementName = sElementName;
        boolean bAuditGenearated = false;
        YFCDocument doc = retVal.getOwnerDocument();
        YFCElement el = doc.createElement("CustomAuditDetails");
        if(YFCCommon.isVoid(elementName)) {
            elementName = "AuditDetail";
        }
        if(bAuditGenearated) {
            retVal.appendChild(el);
        }
        return bAuditGenearated;
    }

    /**
     * Indicates that this entity should be audited 
     */
    public boolean isAudited() {
        // Returns false, so the entity reports itself as not audited.
        return false;
    }
    
    public String[] getAuditReferences() {
        // A new empty array on each call, never null.
        return new String[0];
    }
    
    // Purge Functions...
    public void purge(YFCDocument doc, YFCElement retVal) {
	    
	   // Runs BEFORE_PURGE, captures the XML while the row still exists, has the DB home purge the
	   // row, appends the Purge element to retVal, and then runs AFTER_PURGE.
	   YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_PURGE, this);
	    
		// An attribute-less template makes writeXML include every column, and because the template
		// has no children, no Category element is added; getXML also fires the GET_XML extension
		// points.
		YFCElement template = doc.createElement(CLASS_ITEM_ATTR_XMLNAME);
        YFCElement ePurge = getXML(doc, template, "Purge");
        // getTableCode is static, so this instance call gives the same YFS_CLASS_ITEM_ATTR text.
        ePurge.setAttribute("TableName", this.getTableCode());
        
        YFS_Class_Item_AttrDBHome.getInstance().purge(getDBContext(), this);
        
        retVal.appendChild(ePurge);
	    
	   YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_PURGE, this);
	    
    }
    

    public void restore() {
        // Currently no implementation for this method
    }
	
    /**
     * Always false, since this entity has no hang-off children to track.
     */
    public boolean hasAnyHangoffChanged() {
          return false;
    } 
    
    /* Will the entity be recorded as a History or not */
    public boolean isHistory(){
        // Always false, so the entity is not treated as a history record.
        return false ; 
    }
  
    /* Forcing the load attributes columns  */
    protected void loadRest() {
    
            // Each lazy getter and setter comes here when its loaded bit is clear; the DB home
            // decides which columns to read and fill.
            YFS_Class_Item_AttrDBHome.getInstance().loadRest(this);
    
    }

    public void internStrings() {
        // Strings no longer than internThreshold are replaced by their interned instance, so equal
        // values across many loaded rows share one copy; longer strings are kept as they are.
        if(class_Item_Attr_Key != null && class_Item_Attr_Key.length() <= internThreshold) class_Item_Attr_Key = class_Item_Attr_Key.intern();
        if(category_Key != null && category_Key.length() <= internThreshold) category_Key = category_Key.intern();
        if(atp_Rule != null && atp_Rule.length() <= internThreshold) atp_Rule = atp_Rule.intern();
        if(default_Product_Class != null && default_Product_Class.length() <= internThreshold) default_Product_Class = default_Product_Class.intern();
        if(inventory_Monitor_Rule != null && inventory_Monitor_Rule.length() <= internThreshold) inventory_Monitor_Rule = inventory_Monitor_Rule.intern();
        if(is_Fifo_Tracked != null && is_Fifo_Tracked.length() <= internThreshold) is_Fifo_Tracked = is_Fifo_Tracked.intern();
        if(node_Level_Inv_Monitor_Rule != null && node_Level_Inv_Monitor_Rule.length() <= internThreshold) node_Level_Inv_Monitor_Rule = node_Level_Inv_Monitor_Rule.intern();
        if(is_Air_Shipping_Allowed != null && is_Air_Shipping_Allowed.length() <= internThreshold) is_Air_Shipping_Allowed = is_Air_Shipping_Allowed.intern();
        if(is_Freezer_Required != null && is_Freezer_Required.length() <= internThreshold) is_Freezer_Required = is_Freezer_Required.intern();
        if(is_Sub_On_Order_Allowed != null && is_Sub_On_Order_Allowed.length() <= internThreshold) is_Sub_On_Order_Allowed = is_Sub_On_Order_Allowed.intern();
        if(assume_Infinite_Inventory != null && assume_Infinite_Inventory.length() <= internThreshold) assume_Infinite_Inventory = assume_Infinite_Inventory.intern();
        if(is_Delivery_Allowed != null && is_Delivery_Allowed.length() <= internThreshold) is_Delivery_Allowed = is_Delivery_Allowed.intern();
        if(is_Parcel_Shipping_Allowed != null && is_Parcel_Shipping_Allowed.length() <= internThreshold) is_Parcel_Shipping_Allowed = is_Parcel_Shipping_Allowed.intern();
        if(is_Pickup_Allowed != null && is_Pickup_Allowed.length() <= internThreshold) is_Pickup_Allowed = is_Pickup_Allowed.intern();
        if(is_Shipping_Allowed != null && is_Shipping_Allowed.length() <= internThreshold) is_Shipping_Allowed = is_Shipping_Allowed.intern();
        if(is_Forwarding_Allowed != null && is_Forwarding_Allowed.length() <= internThreshold) is_Forwarding_Allowed = is_Forwarding_Allowed.intern();
        if(is_Procurement_Allowed != null && is_Procurement_Allowed.length() <= internThreshold) is_Procurement_Allowed = is_Procurement_Allowed.intern();
        if(is_Returnable != null && is_Returnable.length() <= internThreshold) is_Returnable = is_Returnable.intern();
        if(is_IBA_Allowed != null && is_IBA_Allowed.length() <= internThreshold) is_IBA_Allowed = is_IBA_Allowed.intern();
        if(use_Unplanned_Inv != null && use_Unplanned_Inv.length() <= internThreshold) use_Unplanned_Inv = use_Unplanned_Inv.intern();
        if(allow_Gift_Wrap != null && allow_Gift_Wrap.length() <= internThreshold) allow_Gift_Wrap = allow_Gift_Wrap.intern();
        if(is_Eligible_For_Shipping_Discount != null && is_Eligible_For_Shipping_Discount.length() <= internThreshold) is_Eligible_For_Shipping_Discount = is_Eligible_For_Shipping_Discount.intern();
        if(requires_DG_Override != null && requires_DG_Override.length() <= internThreshold) requires_DG_Override = requires_DG_Override.intern();
        
        
        // The four id stamps are interned whatever their length.
        if(createuserid != null) createuserid = createuserid.intern();
        if(modifyuserid != null) modifyuserid = modifyuserid.intern();
        if(createprogid != null) createprogid = createprogid.intern();
        if(modifyprogid != null) modifyprogid = modifyprogid.intern();
        
    }

    /* (non-Javadoc)
     * @see com.pelmevel.yfc.dblayer.YFCEntity#addToBatch(com.pelmevel.yfc.dblayer.YFCDBContext)
     */
    public void addToBatch(YFCDBContext ctx) throws YFCDBException {
       // Hands this entity to the DB home to be added to the context's batch; executeBatch runs
       // that batch.
       YFS_Class_Item_AttrDBHome.getInstance().addToBatch(ctx,this);   
    }


    /* (non-Javadoc)
     * @see com.pelmevel.yfc.dblayer.YFCEntity#executeBatch(com.pelmevel.yfc.dblayer.YFCDBContext)
     */
    public void executeBatch(YFCDBContext ctx) throws YFCDBException {
        YFS_Class_Item_AttrDBHome.getInstance().executeBatch(ctx,this);
    }
    /*
     * (non-Javadoc)
     * @see com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize#getObjectSize()
     */
    public int getObjectSize() {
        // A fixed size estimate of 580 for caching, whatever the string lengths.
        int size = 0;
        size += 580;
        return size;
    }
	
	/**
	 * Unsets DBHK fields as per the settings
	 */
	protected void unsetDBHKFields(){
	    // Nulls the six stamp fields and clears their loaded bits, 33 to 38, so the next getter on
	    // a stored record reloads them through loadRest; their change bits and lockid are left
	    // alone.
	    if (!bUnsetDBHKFieldsForTable) { 
            return; // unsetDBHK flag is not set for this table
        }
        this.modifyuserid = null;
        loadedFlags.clear(36);
        this.modifyprogid = null;
        loadedFlags.clear(38);
        this.createuserid = null;
        loadedFlags.clear(35);
        this.createprogid = null;
        loadedFlags.clear(37);
        this.modifyts = null;
        loadedFlags.clear(34);
        this.createts = null;
        loadedFlags.clear(33);
    }
    
    /*
     * Loads the rest of the record when DBHK fields may have been unset
     */
    protected void loadRestIfDBHKFieldsNotSet (){
        // Reloads only when the switch is on, because only then can unsetDBHKFields have cleared
        // the stamps.
        if (bUnsetDBHKFieldsForTable) {
            loadRest();
        }
        else{return;}
        
    }
    

	/**
	 * Loaded marker for the definitions list, kept apart from the column BitSets.
	 */
	protected boolean SafetyFactorDefinitionListLoaded = false;
	protected List SafetyFactorDefinitionList = null;

	/**
	 * The safety factor definitions of the classification attributes (YFS_SKU_SAFETY_FACTOR_DEFN rows with its key
	 * in CLASS_ITEM_ATTR_KEY), read on first use; empty for a new record.
	 */
	public List getSafetyFactorDefinitionList() {
		if (!SafetyFactorDefinitionListLoaded) {
			if (!isNewRecord()) {
				// The key is bound as the single parameter of the where clause, and
				// Integer.MAX_VALUE as the row limit puts no practical cap on the number of rows.
				Object[] arr = new Object[] {new YFCAttrType("ClassItemAttrKey", YFCEntityDBHome.fixDBStringForPS(getClass_Item_Attr_Key()), "String")};
				SafetyFactorDefinitionList = YFS_Sku_Safety_Factor_DefnDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
						" WHERE YFS_SKU_SAFETY_FACTOR_DEFN.CLASS_ITEM_ATTR_KEY = ? ", Integer.MAX_VALUE, null, arr);
			}
			// A null result, and the new-record case that skips the query, both end with an empty
			// ArrayList, so callers can add to the list at once.
			if (SafetyFactorDefinitionList == null) {
				SafetyFactorDefinitionList = new ArrayList();
			}
			// Set in the empty case too, so a key changed later does not cause a second query.
			SafetyFactorDefinitionListLoaded = true;
		}
		return SafetyFactorDefinitionList;
	}

	/**
	 * Marks the list as loaded so the getter never queries afterwards; a null list is kept as it
	 * is and returned by the getter.
	 */
	public void setSafetyFactorDefinitionList(List aList) {
		SafetyFactorDefinitionList = aList;
		SafetyFactorDefinitionListLoaded = true;
	}

	/**
	 * Goes through the getter, so on a stored record the existing definitions are loaded before
	 * the new one is appended.
	 */
	public void addSafetyFactorDefinition(YFS_Sku_Safety_Factor_Defn anObj) {
		getSafetyFactorDefinitionList().add(anObj);
	}

	/**
	 * Reads the SafetyFactorDefinitions/SafetyFactorDefinition elements as the definitions of the
	 * classification attributes, in place of those it had; without that element the definitions stay as they are.
	 */
	public void readSafetyFactorDefinitionsXML(YFCElement element, YFS_Class_Item_AttrBase retVal) {
		YFCElement sfDefnsElement = element.getChildElement("SafetyFactorDefinitions");
		if (sfDefnsElement == null) {
			return;
		}
		// Each SafetyFactorDefinition child becomes a new definition, created with this object's
		// context and filled by its own readXML; an empty SafetyFactorDefinitions element leaves
		// an empty list.
		List aList = new ArrayList();
		for (YFCElement sfElement : sfDefnsElement.getChildren("SafetyFactorDefinition")) {
			YFS_Sku_Safety_Factor_Defn oDefn = YFS_Sku_Safety_Factor_Defn.newInstance(getDBContext());
			oDefn.readXML(sfElement);
			aList.add(oDefn);
		}
		// Through the setter, the list counts as loaded, so no later query replaces the
		// definitions read from XML.
		setSafetyFactorDefinitionList(aList);
	}
}
