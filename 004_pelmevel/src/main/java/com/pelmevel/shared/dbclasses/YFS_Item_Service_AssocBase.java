/*
 * Holds one YFS_ITEM_SERVICE_ASSOC row as an entity that loads its columns lazily, tracks which
 * columns changed, converts to and from YFCElement XML, and hands persistence calls to
 * YFS_Item_Service_AssocDBHome with extension points around them. Twenty column fields share two
 * 20-bit BitSets: flags marks columns changed since the bits were last cleared, and loadedFlags
 * marks columns whose value is present. On an existing record, a getter or setter whose loaded bit
 * is clear calls loadRest first. Two YFS_Item relations, a YFS_Category relation and a list of
 * YFS_Item_Service_Assoc_Skill children are each fetched by a prepared WHERE clause on first
 * access. readXML snapshots the entity with clone, applies the element to this instance, merges
 * relations and the skill list, and returns the snapshot.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc_Skill;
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
 * Instances normally come from newInstance, which casts a reflectively loaded subclass to
 * YFS_Item_Service_Assoc. Several methods cast this to that type, for example the skill list
 * loader and the XML merge. Those casts hold for instances built by newInstance but not for the
 * bare base object that getBaseCopy builds.
 */
public class YFS_Item_Service_AssocBase extends YFCEntity 
              implements Cloneable, IYFS_Item_Service_Assoc ,IObjectSize{
	
	/**
	 * The static form lets callers get the table name without an instance, and purge uses it for
	 * the TableName attribute. getTableName returns the same string.
	 */
	public static String getTableCode(){
		return "YFS_ITEM_SERVICE_ASSOC";
	}
	
	public String getTableName(){
		return "YFS_ITEM_SERVICE_ASSOC";
	}
    /**
     * Read once, when the class is initialised. It is true only when the global YFCEntity switch
     * is on and the per-table property yfs.unset.dbhk.fields.YFS_ITEM_SERVICE_ASSOC is also true;
     * that property defaults to true. It gates unsetDBHKFields and loadRestIfDBHKFieldsNotSet.
     */
    private static final boolean bUnsetDBHKFieldsForTable = YFCEntity.bUnsetDBHKFields && Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields." + "YFS_ITEM_SERVICE_ASSOC", true);
    boolean updateInProgress = false;
    boolean updateHangoffInProgress = false;
	
	/**
	 * Default element name for getXML, basicGetXML and basicDBGetXML. getXMLGroup also returns it
	 * for every attribute registered with NULL_XML_GROUP.
	 */
	public static final String ITEM_SERVICE_ASSOC_XMLNAME = "ItemServiceAssoc";
	

	/**
	 * Extension point keys passed to YFCExtensionPointRegistry. Each persistence or XML method
	 * fires its BEFORE key, does its work, then fires its AFTER key with this entity or an XML
	 * content holder.
	 */
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Item_Service_Assoc.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Item_Service_Assoc.AFTER_DELETE";

	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Item_Service_Assoc.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Item_Service_Assoc.AFTER_DELETE_RECURSIVE";

	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Item_Service_Assoc.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Item_Service_Assoc.AFTER_GET_XML";

	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Item_Service_Assoc.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Item_Service_Assoc.AFTER_INSERT";

	public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Service_Assoc.BEFORE_INSERT_NO_KEY_GEN";
	public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Service_Assoc.AFTER_INSERT_NO_KEY_GEN";

	public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Item_Service_Assoc.BEFORE_PURGE";
	public static final String EP_AFTER_PURGE = "dbclasses.YFS_Item_Service_Assoc.AFTER_PURGE";

	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Item_Service_Assoc.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Item_Service_Assoc.AFTER_READ_XML";

	public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Item_Service_Assoc.BEFORE_SET_ATTRIBUTES";
	public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Item_Service_Assoc.AFTER_SET_ATTRIBUTES";

	public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Item_Service_Assoc.BEFORE_GET_ATTRIBUTES";
	public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Item_Service_Assoc.AFTER_GET_ATTRIBUTES";

	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Item_Service_Assoc.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Item_Service_Assoc.AFTER_UPDATE";

	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Service_Assoc.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Service_Assoc.AFTER_UPDATE_RECURSIVE";

	public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Item_Service_Assoc.BEFORE_VALIDATE_DELETE";
	public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Item_Service_Assoc.AFTER_VALIDATE_DELETE";

	public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Item_Service_Assoc.BEFORE_SET_BEAN";
	public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Item_Service_Assoc.AFTER_SET_BEAN";

	public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Item_Service_Assoc.BEFORE_GET_BEAN";
	public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Item_Service_Assoc.AFTER_GET_BEAN";
	/**
	 * XML attribute names, one per column. The getters, setters, setAttributes, writeXML and the
	 * name-based accessors all key on these constants.
	 */
	public static final String ITEM_SERVICE_ASSOC_KEY = "ItemServiceAssocKey";
	public static final String ITEM_KEY = "ItemKey";
	public static final String CATEGORY_KEY = "CategoryKey";
	public static final String SERVICE_ITEM_ID = "ServiceItemId";
	public static final String SERVICE_UOM = "ServiceUOM";
	public static final String SERVICE_ORGANIZATION_CODE = "ServiceOrganizationCode";
	public static final String SERVICE_QUANTITY = "ServiceQuantity";
	public static final String PRODUCT_QUANTITY = "ProductQuantity";
	public static final String PRICING_SERVICE_QUANTITY = "PricingServiceQuantity";
	public static final String PRICING_PRODUCT_QUANTITY = "PricingProductQuantity";
	/**
	 * The XML name differs from the field name: service_Time_Offset is read and written as
	 * TimeOffsetInMinutes.
	 */
	public static final String SERVICE_TIME_OFFSET = "TimeOffsetInMinutes";
	public static final String HOLD_SCHED_TILL_COMPLETION = "HoldSchedTillCompletion";
	public static final String SERVICE_ITEM_GROUP_CODE = "ServiceItemGroupCode";
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName(){return "Item_Service_Assoc";}

	public String getEntityClassName(){return "YFS_Item_Service_Assoc";}

	/**
	 * Every DB operation in this class goes through this singleton, so swapping it changes where
	 * loads, updates, inserts and deletes are sent.
	 */
	public YFCEntityDBHome getDBHomeInstance(){return YFS_Item_Service_AssocDBHome.getInstance();}

	
	/**
	 * Bit i is set once column i holds a usable value, whether loaded or assigned. The columns
	 * follow field order: 0 is the primary key, 13 is lockid and 14 to 19 are the housekeeping
	 * columns. A clear bit on a non-new record makes that column's getter call loadRest.
	 */
	BitSet loadedFlags = new BitSet(20);
	
	public BitSet getLoadedFlags(){
		return this.loadedFlags;
	}
	
	/**
	 * Change bits with the same indices as loadedFlags. A setter sets bit i only when the new
	 * value differs from the current one, so hasChanged reflects real edits rather than every
	 * assignment.
	 */
	BitSet flags = new BitSet(20);
	
				
	/**
	 * Sets or clears all 20 change bits. For example, setFlags(false) makes hasChanged return
	 * false until some setter stores a different value.
	 */
	public void setFlags(boolean value) {
				
		for (int i = 0 ; i < 20 ; i++) {
			if (value) {
				flags.set(i);
			}
			else {
				flags.clear(i);
			}
		}
	}
				
	/**
	 * Clearing all bits makes every getter on a non-new record call loadRest again. Setting them
	 * all stops lazy loading, and fields keep whatever they currently hold.
	 */
	public void setLoadedFlags(boolean value) {
				
		for (int i = 0 ; i < 20 ; i++) {
			if (value) {
				loadedFlags.set(i);
			}
			else {
				loadedFlags.clear(i);
			}
		}
	}
	/**
	 * Scans the 20 change bits and returns on the first set one. The three relation objects and
	 * the skill list do not count toward this result.
	 */
	public boolean hasChanged() {
		
		for (int i = 0 ; i < 20 ; i++) {
			if (flags.get(i)) return true;
		}
		
		return false;
	}

    /**
     * Same as newInstance(null): the entity starts with no DB context, so any lazy load needs
     * setDBContext to be called first.
     */
    public static YFS_Item_Service_Assoc newInstance() {
        return newInstance(null);
    }
    
	/**
	 * Loads the implementation class by name and instantiates it reflectively. Any failure, such
	 * as a missing class, a missing no-arg constructor or a failed cast, is rethrown wrapped in a
	 * YFCException. The instance is marked as a new record, so getters return field defaults
	 * without calling loadRest.
	 */
	public static YFS_Item_Service_Assoc newInstance(YFCDBContext ctx) {
		YFS_Item_Service_Assoc retVal = null;
		try{
			retVal = (YFS_Item_Service_Assoc)Class.forName("com.pelmevel.ycm.customdb.YFS_Item_Service_AssocImpl").newInstance();
		}catch(Exception ex){
			throw new YFCException(ex);
		}
        retVal.setNewRecord(true);
        retVal.setDBContext(ctx);
        return retVal;
	}
    
	/**
	 * Shared by all instances and filled once by the static block. Every key maps to
	 * NULL_XML_GROUP, so every attribute belongs to the default element rather than a named group.
	 */
	private static Map attributeGroupMap = new HashMap();
	private static Map auditAttributeGroupMap = new HashMap();
	/**
	 * Sentinel marking the default group. Because it is not a String, the group-filtering helpers
	 * below treat it differently from a named group.
	 */
	private static Object NULL_XML_GROUP = new Object();
	public static Map getAttributeGroupMap() { return attributeGroupMap; }
	/**
	 * This table has no extended attributes, so both extension-related lookups return null rather
	 * than an empty collection.
	 */
	public static Map getExtendAttributeGroupMap() { return null; }
	public static Set getXMLAttributeNames() { return attributeGroupMap.keySet(); }
	public static Set getXMLExtendedAttributeNames() { return null; }
	public static Set getAuditXMLAttributeNames() { return auditAttributeGroupMap.keySet(); }

	/**
	 * For a registered name, for example ItemKey, the stored value is NULL_XML_GROUP, so this
	 * returns ItemServiceAssoc. For a name not in the map, get returns null and the cast returns
	 * null.
	 */
	public  String getXMLGroup(String xmlName) {
		if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))) {
			return ITEM_SERVICE_ASSOC_XMLNAME;
		} else {
			return (String) attributeGroupMap.get(xmlName);
		}
	}
	
	/**
	 * A null group name returns all 20 names, and Extn returns null. For any other name, only
	 * String values in the map can match, and all values here are NULL_XML_GROUP, so the set stays
	 * empty and null is returned.
	 */
	public static Set getXMLAttributeNames(String xmlGroupName) {
		if (xmlGroupName == null) return getXMLAttributeNames();
		if (YFCCommon.equals("Extn", xmlGroupName)) {
			return getXMLExtendedAttributeNames();
		}
		Set oSet = new HashSet();
		Iterator i = attributeGroupMap.keySet().iterator();
		while (i.hasNext()) {
			String key = (String)i.next();
			Object o = attributeGroupMap.get(key);
			if (o instanceof String) {
				if (YFCCommon.equals(xmlGroupName, (String)o)) oSet.add(key);
			}
		}
		return (oSet.size() == 0) ? null : oSet;
	}
	
	/**
	 * Values that are not Strings are always kept, and only a String equal to NOT_SHOWN hides a
	 * name. Since every value is NULL_XML_GROUP, the result is all 20 attribute names.
	 */
	public static Set getVisibleXMLAttributeNames() {
		Set oSet = new HashSet();
		Iterator i = attributeGroupMap.keySet().iterator();
		while (i.hasNext()) {
			String key = (String)i.next();
			Object o = attributeGroupMap.get(key);
			if (o instanceof String) {
				if (!YFCCommon.equals("NOT_SHOWN", (String)o)) oSet.add(key);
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
	 * Primary key column, bit 0. getPrimaryKey, hashCode, equals, the skill list query and the
	 * skill XML merge all read it.
	 */
	protected String item_Service_Assoc_Key = null;
	/**
	 * Lazy-load pattern shared by every column getter. New records and columns whose loaded bit is
	 * set return the field directly; otherwise loadRest runs first and the field is read
	 * afterwards. The empty then-branch is what skips the load.
	 */
	public String getItem_Service_Assoc_Key() {
        if (isNewRecord() || loadedFlags.get(0)) {
        } else {
		    loadRest();
        }
		return item_Service_Assoc_Key;
	}

	/**
	 * Pattern shared by every column setter. On an existing record it may call loadRest first, so
	 * the old value compared and reported is the loaded one. Only a differing value sets the
	 * change and loaded bits and fires a property change event. Assigning the same value,
	 * including null over null, does nothing.
	 */
	public void setItem_Service_Assoc_Key(String aValue) {
		if (isNewRecord() || loadedFlags.get(0)) {
        } else {
		    loadRest();
        }
		if (!equals(item_Service_Assoc_Key,aValue)){
			String oldValue = item_Service_Assoc_Key;
			item_Service_Assoc_Key = aValue;
			flags.set(0);
			loadedFlags.set(0);
			propertySupport.firePropertyChange(ITEM_SERVICE_ASSOC_KEY,oldValue,item_Service_Assoc_Key);
		}
	}
	/**
	 * Same lazy check as the key getter, then returns the single-column key; equals and the skill
	 * merge rely on it.
	 */
	public String getPrimaryKey(){
        
        if (isNewRecord() || loadedFlags.get(0)) {
        } else {
			loadRest();
        }
		return item_Service_Assoc_Key;
	}
	/**
	 * The key is the single column item_Service_Assoc_Key, so no compound key or key types are
	 * reported.
	 */
	public Object[] getCompoundPrimaryKey(){
		return null;
	}
	
	public String[] getCompoundPrimaryKeyType() {
		return null;
	}
	/**
	 * Bit 1. loaditem uses it to find the related YFS_Item, and equals and the audit IDs also
	 * include it.
	 */
	protected String item_Key = null;
	public String getItem_Key() {
        if (isNewRecord() || loadedFlags.get(1)) {
        } else {
		    loadRest();
        }
		return item_Key;
	}

	public void setItem_Key(String aValue) {
		if (isNewRecord() || loadedFlags.get(1)) {
        } else {
		    loadRest();
        }
		if (!equals(item_Key,aValue)){
			String oldValue = item_Key;
			item_Key = aValue;
			flags.set(1);
			loadedFlags.set(1);
			propertySupport.firePropertyChange(ITEM_KEY,oldValue,item_Key);
		}
	}
	/**
	 * Bit 2. loadcategory uses it to find the YFS_Category row, and equals and the audit IDs also
	 * include it.
	 */
	protected String category_Key = null;
	public String getCategory_Key() {
        if (isNewRecord() || loadedFlags.get(2)) {
        } else {
		    loadRest();
        }
		return category_Key;
	}

	public void setCategory_Key(String aValue) {
		if (isNewRecord() || loadedFlags.get(2)) {
        } else {
		    loadRest();
        }
		if (!equals(category_Key,aValue)){
			String oldValue = category_Key;
			category_Key = aValue;
			flags.set(2);
			loadedFlags.set(2);
			propertySupport.firePropertyChange(CATEGORY_KEY,oldValue,category_Key);
		}
	}
	/**
	 * Bit 3. Together with service_UOM and service_Organization_Code it identifies the service
	 * YFS_Item loaded by loadservice_Item.
	 */
	protected String service_Item_Id = null;
	public String getService_Item_Id() {
        if (isNewRecord() || loadedFlags.get(3)) {
        } else {
		    loadRest();
        }
		return service_Item_Id;
	}

	public void setService_Item_Id(String aValue) {
		if (isNewRecord() || loadedFlags.get(3)) {
        } else {
		    loadRest();
        }
		if (!equals(service_Item_Id,aValue)){
			String oldValue = service_Item_Id;
			service_Item_Id = aValue;
			flags.set(3);
			loadedFlags.set(3);
			propertySupport.firePropertyChange(SERVICE_ITEM_ID,oldValue,service_Item_Id);
		}
	}
	/**
	 * Bit 4. It is the second bind value of the service item query and one of the four fields
	 * equals compares when either key is null.
	 */
	protected String service_UOM = null;
	public String getService_UOM() {
        if (isNewRecord() || loadedFlags.get(4)) {
        } else {
		    loadRest();
        }
		return service_UOM;
	}

	public void setService_UOM(String aValue) {
		if (isNewRecord() || loadedFlags.get(4)) {
        } else {
		    loadRest();
        }
		if (!equals(service_UOM,aValue)){
			String oldValue = service_UOM;
			service_UOM = aValue;
			flags.set(4);
			loadedFlags.set(4);
			propertySupport.firePropertyChange(SERVICE_UOM,oldValue,service_UOM);
		}
	}
	/**
	 * Bit 5. It is the third bind value of the service item query. Unlike the other service fields
	 * it is not part of equals or setUniqueAttributes.
	 */
	protected String service_Organization_Code = null;
	public String getService_Organization_Code() {
        if (isNewRecord() || loadedFlags.get(5)) {
        } else {
		    loadRest();
        }
		return service_Organization_Code;
	}

	public void setService_Organization_Code(String aValue) {
		if (isNewRecord() || loadedFlags.get(5)) {
        } else {
		    loadRest();
        }
		if (!equals(service_Organization_Code,aValue)){
			String oldValue = service_Organization_Code;
			service_Organization_Code = aValue;
			flags.set(5);
			loadedFlags.set(5);
			propertySupport.firePropertyChange(SERVICE_ORGANIZATION_CODE,oldValue,service_Organization_Code);
		}
	}
	/**
	 * Bit 6. writeXML writes it with setQtyAttribute rather than setAttribute, as it does the
	 * other three quantity fields.
	 */
	protected double service_Quantity = 0;
	public double getService_Quantity() {
        if (isNewRecord() || loadedFlags.get(6)) {
        } else {
		    loadRest();
        }
		return service_Quantity;
	}

	public void setService_Quantity(double aValue) {
		if (isNewRecord() || loadedFlags.get(6)) {
        } else {
		    loadRest();
        }
		if (!equals(service_Quantity,aValue)){
			double oldValue = service_Quantity;
			service_Quantity = aValue;
			flags.set(6);
			loadedFlags.set(6);
			propertySupport.firePropertyChange(SERVICE_QUANTITY,oldValue,service_Quantity);
		}
	}
	/**
	 * Bit 7, a quantity field with the same XML handling as service_Quantity.
	 */
	protected double product_Quantity = 0;
	public double getProduct_Quantity() {
        if (isNewRecord() || loadedFlags.get(7)) {
        } else {
		    loadRest();
        }
		return product_Quantity;
	}

	public void setProduct_Quantity(double aValue) {
		if (isNewRecord() || loadedFlags.get(7)) {
        } else {
		    loadRest();
        }
		if (!equals(product_Quantity,aValue)){
			double oldValue = product_Quantity;
			product_Quantity = aValue;
			flags.set(7);
			loadedFlags.set(7);
			propertySupport.firePropertyChange(PRODUCT_QUANTITY,oldValue,product_Quantity);
		}
	}
	/**
	 * Bit 8, a quantity field with the same XML handling as service_Quantity.
	 */
	protected double pricing_Service_Quantity = 0;
	public double getPricing_Service_Quantity() {
        if (isNewRecord() || loadedFlags.get(8)) {
        } else {
		    loadRest();
        }
		return pricing_Service_Quantity;
	}

	public void setPricing_Service_Quantity(double aValue) {
		if (isNewRecord() || loadedFlags.get(8)) {
        } else {
		    loadRest();
        }
		if (!equals(pricing_Service_Quantity,aValue)){
			double oldValue = pricing_Service_Quantity;
			pricing_Service_Quantity = aValue;
			flags.set(8);
			loadedFlags.set(8);
			propertySupport.firePropertyChange(PRICING_SERVICE_QUANTITY,oldValue,pricing_Service_Quantity);
		}
	}
	/**
	 * Bit 9, a quantity field with the same XML handling as service_Quantity.
	 */
	protected double pricing_Product_Quantity = 0;
	public double getPricing_Product_Quantity() {
        if (isNewRecord() || loadedFlags.get(9)) {
        } else {
		    loadRest();
        }
		return pricing_Product_Quantity;
	}

	public void setPricing_Product_Quantity(double aValue) {
		if (isNewRecord() || loadedFlags.get(9)) {
        } else {
		    loadRest();
        }
		if (!equals(pricing_Product_Quantity,aValue)){
			double oldValue = pricing_Product_Quantity;
			pricing_Product_Quantity = aValue;
			flags.set(9);
			loadedFlags.set(9);
			propertySupport.firePropertyChange(PRICING_PRODUCT_QUANTITY,oldValue,pricing_Product_Quantity);
		}
	}
	/**
	 * Bit 10, read and written in XML under TimeOffsetInMinutes. Unlike the quantities, writeXML
	 * writes it with plain setAttribute.
	 */
	protected double service_Time_Offset = 0;
	public double getService_Time_Offset() {
        if (isNewRecord() || loadedFlags.get(10)) {
        } else {
		    loadRest();
        }
		return service_Time_Offset;
	}

	public void setService_Time_Offset(double aValue) {
		if (isNewRecord() || loadedFlags.get(10)) {
        } else {
		    loadRest();
        }
		if (!equals(service_Time_Offset,aValue)){
			double oldValue = service_Time_Offset;
			service_Time_Offset = aValue;
			flags.set(10);
			loadedFlags.set(10);
			propertySupport.firePropertyChange(SERVICE_TIME_OFFSET,oldValue,service_Time_Offset);
		}
	}
	/**
	 * Bit 11, a free string column read from the HoldSchedTillCompletion attribute. setAttributes
	 * turns an attribute that returns null into a single space.
	 */
	protected String hold_Sched_Till_Completion = null;
	public String getHold_Sched_Till_Completion() {
        if (isNewRecord() || loadedFlags.get(11)) {
        } else {
		    loadRest();
        }
		return hold_Sched_Till_Completion;
	}

	public void setHold_Sched_Till_Completion(String aValue) {
		if (isNewRecord() || loadedFlags.get(11)) {
        } else {
		    loadRest();
        }
		if (!equals(hold_Sched_Till_Completion,aValue)){
			String oldValue = hold_Sched_Till_Completion;
			hold_Sched_Till_Completion = aValue;
			flags.set(11);
			loadedFlags.set(11);
			propertySupport.firePropertyChange(HOLD_SCHED_TILL_COMPLETION,oldValue,hold_Sched_Till_Completion);
		}
	}
	/**
	 * Bit 12, a plain string column with no role in relations or equality.
	 */
	protected String service_Item_Group_Code = null;
	public String getService_Item_Group_Code() {
        if (isNewRecord() || loadedFlags.get(12)) {
        } else {
		    loadRest();
        }
		return service_Item_Group_Code;
	}

	public void setService_Item_Group_Code(String aValue) {
		if (isNewRecord() || loadedFlags.get(12)) {
        } else {
		    loadRest();
        }
		if (!equals(service_Item_Group_Code,aValue)){
			String oldValue = service_Item_Group_Code;
			service_Item_Group_Code = aValue;
			flags.set(12);
			loadedFlags.set(12);
			propertySupport.firePropertyChange(SERVICE_ITEM_GROUP_CODE,oldValue,service_Item_Group_Code);
		}
	}
	/**
	 * Bit 13. setAttrForXMLName only accepts a Long for it, and any other object type is ignored.
	 */
	protected long lockid = 0;
	public long getLockid() {
        if (isNewRecord() || loadedFlags.get(13)) {
        } else {
		    loadRest();
        }
		return lockid;
	}

	public void setLockid(long aValue) {
		if (isNewRecord() || loadedFlags.get(13)) {
        } else {
		    loadRest();
        }
		if (!equals(lockid,aValue)){
			long oldValue = lockid;
			lockid = aValue;
			flags.set(13);
			loadedFlags.set(13);
			propertySupport.firePropertyChange(LOCKID,oldValue,lockid);
		}
	}
	/**
	 * Fires a LOCKID change event from the current value to newValue without storing it or
	 * touching either bit set. Listeners see the new lock id while the field still holds the old
	 * one.
	 */
	void fireLockIdChange(long newValue) {
		propertySupport.firePropertyChange(LOCKID,lockid,newValue);
	}

	/**
	 * Bit 14. unsetDBHKFields clears it together with its loaded bit, so the next getter reloads
	 * it. copyFrom and cloneFields give the copy its own clone of the timestamp.
	 */
	protected YTimestamp createts = null;
	public YTimestamp getCreatets() {
        if (isNewRecord() || loadedFlags.get(14)) {
        } else {
		    loadRest();
        }
		return createts;
	}

	public void setCreatets(YTimestamp aValue) {
		if (isNewRecord() || loadedFlags.get(14)) {
        } else {
		    loadRest();
        }
		if (!equals(createts,aValue)){
			YTimestamp oldValue = createts;
			createts = aValue;
			flags.set(14);
			loadedFlags.set(14);
			propertySupport.firePropertyChange(CREATETS,oldValue,createts);
		}
	}
	/**
	 * The YFCDate overload converts through getTime into a new YTimestamp. The cast on null
	 * selects the YTimestamp overload, so a null date clears the field through the normal change
	 * tracking.
	 */
	public void setCreatets(YFCDate aValue) {
		if (aValue == null) {
			setCreatets((YTimestamp)null);
		}
		else {
			setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}
	/**
	 * Bit 15, the modification timestamp, handled like createts by unsetDBHKFields, copyFrom and
	 * cloneFields.
	 */
	protected YTimestamp modifyts = null;
	public YTimestamp getModifyts() {
        if (isNewRecord() || loadedFlags.get(15)) {
        } else {
		    loadRest();
        }
		return modifyts;
	}

	public void setModifyts(YTimestamp aValue) {
		if (isNewRecord() || loadedFlags.get(15)) {
        } else {
		    loadRest();
        }
		if (!equals(modifyts,aValue)){
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			flags.set(15);
			loadedFlags.set(15);
			propertySupport.firePropertyChange(MODIFYTS,oldValue,modifyts);
		}
	}
	/**
	 * Same conversion as the Createts overload: null clears the field, and any other date becomes
	 * a new YTimestamp built from its millisecond time.
	 */
	public void setModifyts(YFCDate aValue) {
		if (aValue == null) {
			setModifyts((YTimestamp)null);
		}
		else {
			setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}
	/**
	 * Bit 16, one of the four housekeeping strings. internStrings interns it regardless of length.
	 */
	protected String createuserid = null;
	public String getCreateuserid() {
        if (isNewRecord() || loadedFlags.get(16)) {
        } else {
		    loadRest();
        }
		return createuserid;
	}

	public void setCreateuserid(String aValue) {
		if (isNewRecord() || loadedFlags.get(16)) {
        } else {
		    loadRest();
        }
		if (!equals(createuserid,aValue)){
			String oldValue = createuserid;
			createuserid = aValue;
			flags.set(16);
			loadedFlags.set(16);
			propertySupport.firePropertyChange(CREATEUSERID,oldValue,createuserid);
		}
	}
	/**
	 * Bit 17, a housekeeping string cleared by unsetDBHKFields and interned without a length
	 * check.
	 */
	protected String modifyuserid = null;
	public String getModifyuserid() {
        if (isNewRecord() || loadedFlags.get(17)) {
        } else {
		    loadRest();
        }
		return modifyuserid;
	}

	public void setModifyuserid(String aValue) {
		if (isNewRecord() || loadedFlags.get(17)) {
        } else {
		    loadRest();
        }
		if (!equals(modifyuserid,aValue)){
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			flags.set(17);
			loadedFlags.set(17);
			propertySupport.firePropertyChange(MODIFYUSERID,oldValue,modifyuserid);
		}
	}
	/**
	 * Bit 18, a housekeeping string cleared by unsetDBHKFields and interned without a length
	 * check.
	 */
	protected String createprogid = null;
	public String getCreateprogid() {
        if (isNewRecord() || loadedFlags.get(18)) {
        } else {
		    loadRest();
        }
		return createprogid;
	}

	public void setCreateprogid(String aValue) {
		if (isNewRecord() || loadedFlags.get(18)) {
        } else {
		    loadRest();
        }
		if (!equals(createprogid,aValue)){
			String oldValue = createprogid;
			createprogid = aValue;
			flags.set(18);
			loadedFlags.set(18);
			propertySupport.firePropertyChange(CREATEPROGID,oldValue,createprogid);
		}
	}
	/**
	 * Bit 19, the last column bit, which is why every loop over flags and loadedFlags stops at 20.
	 */
	protected String modifyprogid = null;
	public String getModifyprogid() {
        if (isNewRecord() || loadedFlags.get(19)) {
        } else {
		    loadRest();
        }
		return modifyprogid;
	}

	public void setModifyprogid(String aValue) {
		if (isNewRecord() || loadedFlags.get(19)) {
        } else {
		    loadRest();
        }
		if (!equals(modifyprogid,aValue)){
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			flags.set(19);
			loadedFlags.set(19);
			propertySupport.firePropertyChange(MODIFYPROGID,oldValue,modifyprogid);
		}
	}
	
	/**
	 * Set once the item relation has been resolved, even to null. A missing row is therefore
	 * cached and not queried again until setItem or a reload.
	 */
	boolean itemLoaded = false;
	protected YFS_Item item;
	public boolean isItemLoaded() {
		return itemLoaded;
	}
		
	/**
	 * The first call runs loaditem; later calls return the cached object, even if item_Key has
	 * changed since.
	 */
	public YFS_Item getItem() {
        if (!itemLoaded) {
            loaditem();
        }
		return item;
	}

	/**
	 * Marks the relation loaded regardless of the value, so passing null records that there is no
	 * item rather than forcing a reload.
	 */
	public void setItem(YFS_Item aValue) {
        item = aValue;
        itemLoaded = true;
    }

	/**
	 * A void item key gives a null item with no query. Otherwise the key is passed through
	 * fixDBStringForPS, bound to the single placeholder and selected through YFS_ItemDBHome with
	 * this entity's DB context. Calling getItem_Key may itself trigger loadRest first.
	 */
	protected void loaditem() {
        
        if (YFCCommon.isVoid(getItem_Key())) setItem(null);
        else {
            String whereClause = getItemWhereClausePS();
            Object[] arr = new Object[] { new YFCAttrType(ITEM_KEY, YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String")};
            setItem(((YFS_Item)(YFS_ItemDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(),whereClause, false, false, null, arr))));
        }
		
	}
	/**
	 * Produces " WHERE (YFS_ITEM.ITEM_KEY = ? )". The single placeholder must match the
	 * one-element bind array built in loaditem.
	 */
	protected String getItemWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		
				sbuf.append("YFS_ITEM.ITEM_KEY = ? ");
				
		sbuf.append(')');
		return sbuf.toString();
	}
	/**
	 * Same caching rule as itemLoaded: the category relation is resolved once, and a null result
	 * is remembered.
	 */
	boolean categoryLoaded = false;
	protected YFS_Category category;
	public boolean isCategoryLoaded() {
		return categoryLoaded;
	}
		
	public YFS_Category getCategory() {
        if (!categoryLoaded) {
            loadcategory();
        }
		return category;
	}

	public void setCategory(YFS_Category aValue) {
        category = aValue;
        categoryLoaded = true;
    }

	/**
	 * A void category key gives null without a query. Otherwise one bound value selects a
	 * YFS_Category through YFS_CategoryDBHome.
	 */
	protected void loadcategory() {
        
        if (YFCCommon.isVoid(getCategory_Key())) setCategory(null);
        else {
            String whereClause = getCategoryWhereClausePS();
            Object[] arr = new Object[] { new YFCAttrType(CATEGORY_KEY, YFCEntityDBHome.fixDBStringForPS(getCategory_Key()), "String")};
            setCategory(((YFS_Category)(YFS_CategoryDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(),whereClause, false, false, null, arr))));
        }
		
	}
	/**
	 * Produces " WHERE (YFS_CATEGORY.CATEGORY_KEY = ? )", matching the single bind value in
	 * loadcategory.
	 */
	protected String getCategoryWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		
				sbuf.append("YFS_CATEGORY.CATEGORY_KEY = ? ");
				
		sbuf.append(')');
		return sbuf.toString();
	}
	/**
	 * Cache flag for the second YFS_Item relation, which is found by business identifiers rather
	 * than by item key.
	 */
	boolean service_ItemLoaded = false;
	protected YFS_Item service_Item;
	public boolean isService_ItemLoaded() {
		return service_ItemLoaded;
	}
		
	public YFS_Item getService_Item() {
        if (!service_ItemLoaded) {
            loadservice_Item();
        }
		return service_Item;
	}

	public void setService_Item(YFS_Item aValue) {
        service_Item = aValue;
        service_ItemLoaded = true;
    }

	/**
	 * The query is skipped only when all three identifiers are void. If any one is set, for
	 * example only ServiceItemId, all three are bound, including the void ones. The bind order
	 * ItemID, UnitOfMeasure, OrganizationCode must match the column order in the WHERE clause.
	 */
	protected void loadservice_Item() {
        
        if (YFCCommon.isVoid(getService_Item_Id()) && YFCCommon.isVoid(getService_UOM()) && YFCCommon.isVoid(getService_Organization_Code())) setService_Item(null);
        else {
            String whereClause = getService_ItemWhereClausePS();
            Object[] arr = new Object[] { new YFCAttrType("ItemID", YFCEntityDBHome.fixDBStringForPS(getService_Item_Id()), "String"), new YFCAttrType("UnitOfMeasure", YFCEntityDBHome.fixDBStringForPS(getService_UOM()), "String"), new YFCAttrType("OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getService_Organization_Code()), "String")};
            setService_Item(((YFS_Item)(YFS_ItemDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(),whereClause, false, false, null, arr))));
        }
		
	}
	/**
	 * Produces " WHERE (YFS_ITEM.ITEM_ID = ?   AND  YFS_ITEM.UOM = ?   AND
	 * YFS_ITEM.ORGANIZATION_CODE = ? )", three placeholders in the order bound by
	 * loadservice_Item.
	 */
	protected String getService_ItemWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		
				sbuf.append("YFS_ITEM.ITEM_ID = ? ");
				sbuf.append("  AND  ");
				sbuf.append("YFS_ITEM.UOM = ? ");
				sbuf.append("  AND  ");
				sbuf.append("YFS_ITEM.ORGANIZATION_CODE = ? ");
				
		sbuf.append(')');
		return sbuf.toString();
	}
	
    /**
     * Guards the skill list. The setter below only flips the flag, so setting it true without a
     * list leaves getItem_Service_Assoc_SkillList returning whatever the field holds, possibly
     * null.
     */
    protected boolean Item_Service_Assoc_SkillListLoaded = false;
    public boolean isItem_Service_Assoc_SkillListLoaded() { return Item_Service_Assoc_SkillListLoaded; }
    public void setItem_Service_Assoc_SkillListLoaded(boolean aBool) { Item_Service_Assoc_SkillListLoaded = aBool; }
    
	/**
	 * Children currently attached to this entity. The XML merge moves removed entries from here
	 * into deletedItem_Service_Assoc_SkillList.
	 */
	protected List Item_Service_Assoc_SkillList = null;
	protected List deletedItem_Service_Assoc_SkillList = null;
	public void setDeletedItem_Service_Assoc_SkillList(List aList) { this.deletedItem_Service_Assoc_SkillList = aList; }
	/**
	 * Created on demand, so callers always get a list.
	 * setDeletedItem_Service_Assoc_SkillList(null) from the XML merge resets it to a fresh empty
	 * list on the next call.
	 */
	public List getDeletedItem_Service_Assoc_SkillList() { 
		if (deletedItem_Service_Assoc_SkillList == null) {
			deletedItem_Service_Assoc_SkillList = new ArrayList();
		}
		return deletedItem_Service_Assoc_SkillList; 
	}
	
	/**
	 * Goes through the getter, so existing children are loaded first and the new entry is appended
	 * after them rather than replacing them.
	 */
	public void addItem_Service_Assoc_Skill(com.pelmevel.shared.dbi.YFS_Item_Service_Assoc_Skill anObj) {
		getItem_Service_Assoc_SkillList().add(anObj);
	}

	
	
			
	/**
	 * The first call runs the loader; afterwards the cached list is returned and changes made to
	 * it are seen by later callers.
	 */
	public List getItem_Service_Assoc_SkillList(){
		if (!Item_Service_Assoc_SkillListLoaded) {
			loadItem_Service_Assoc_SkillList();
		}
		return Item_Service_Assoc_SkillList;
	}
	
	/**
	 * Replaces the list and marks it loaded, so no query runs afterwards even if the record later
	 * gains a key.
	 */
	public void setItem_Service_Assoc_SkillList(List aList) {
	    this.Item_Service_Assoc_SkillList = aList;
	    Item_Service_Assoc_SkillListLoaded = true;
	}
	
	/**
	 * Existing records query every child with this key, with no row limit, and point each child
	 * back at this entity. New records never query; they end with an empty list because the flag
	 * guarantees no earlier list was set.
	 */
	protected void loadItem_Service_Assoc_SkillList() {
		if (!isNewRecord()) {
			String whereClause = getItem_Service_Assoc_SkillListWhereClause();
			Object[] arr = new Object[] { new YFCAttrType(ITEM_SERVICE_ASSOC_KEY, YFCEntityDBHome.fixDBStringForPS(getItem_Service_Assoc_Key()), "String")};
			Item_Service_Assoc_SkillList = YFS_Item_Service_Assoc_SkillDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),whereClause,Integer.MAX_VALUE,null, arr);
			Iterator i = Item_Service_Assoc_SkillList.iterator();
			while(i.hasNext()){
				YFS_Item_Service_Assoc_Skill o =(YFS_Item_Service_Assoc_Skill) i.next();
				o.setItem_Service_Assoc((YFS_Item_Service_Assoc)this);
			}
		}
		if (Item_Service_Assoc_SkillList == null) {
			Item_Service_Assoc_SkillList = new ArrayList();
		}
        Item_Service_Assoc_SkillListLoaded = true;
	}
		
	

	
	/**
	 * Produces " WHERE YFS_ITEM_SERVICE_ASSC_SKILL.ITEM_SERVICE_ASSOC_KEY=  ? " without
	 * parentheses, bound to the one key value in the loader.
	 */
	protected String getItem_Service_Assoc_SkillListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ITEM_SERVICE_ASSC_SKILL.ITEM_SERVICE_ASSOC_KEY=  ? ");
		
		return sbuf.toString();
	}
		
	/**
	 * No relationship supplies a parent for data security, whatever name is passed.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}
	
	/**
	 * This entity is its own locking entity, so lock checks use its own lockid rather than a
	 * parent's.
	 */
	public YFCEntity getLockingEntity() {
		return this;
	}
			

	/**
	 * Private copy of an ExtnDataElement child captured by readXML. getXML re-emits it.
	 */
	private YFCElement aExtnDataElement = null;
	static {

			// Registers all 20 attribute names in both maps with the default-group sentinel. A new
			// column must be added here, or the name-based helpers and getMyAudit will not see it.
			attributeGroupMap.put("ItemServiceAssocKey",NULL_XML_GROUP);
			attributeGroupMap.put("ItemKey",NULL_XML_GROUP);
			attributeGroupMap.put("CategoryKey",NULL_XML_GROUP);
			attributeGroupMap.put("ServiceItemId",NULL_XML_GROUP);
			attributeGroupMap.put("ServiceUOM",NULL_XML_GROUP);
			attributeGroupMap.put("ServiceOrganizationCode",NULL_XML_GROUP);
			attributeGroupMap.put("ServiceQuantity",NULL_XML_GROUP);
			attributeGroupMap.put("ProductQuantity",NULL_XML_GROUP);
			attributeGroupMap.put("PricingServiceQuantity",NULL_XML_GROUP);
			attributeGroupMap.put("PricingProductQuantity",NULL_XML_GROUP);
			attributeGroupMap.put("TimeOffsetInMinutes",NULL_XML_GROUP);
			attributeGroupMap.put("HoldSchedTillCompletion",NULL_XML_GROUP);
			attributeGroupMap.put("ServiceItemGroupCode",NULL_XML_GROUP);
			attributeGroupMap.put("Lockid",NULL_XML_GROUP);
			attributeGroupMap.put("Createts",NULL_XML_GROUP);
			attributeGroupMap.put("Modifyts",NULL_XML_GROUP);
			attributeGroupMap.put("Createuserid",NULL_XML_GROUP);
			attributeGroupMap.put("Modifyuserid",NULL_XML_GROUP);
			attributeGroupMap.put("Createprogid",NULL_XML_GROUP);
			attributeGroupMap.put("Modifyprogid",NULL_XML_GROUP);
			auditAttributeGroupMap.put("ItemServiceAssocKey",NULL_XML_GROUP);
			auditAttributeGroupMap.put("ItemKey",NULL_XML_GROUP);
			auditAttributeGroupMap.put("CategoryKey",NULL_XML_GROUP);
			auditAttributeGroupMap.put("ServiceItemId",NULL_XML_GROUP);
			auditAttributeGroupMap.put("ServiceUOM",NULL_XML_GROUP);
			auditAttributeGroupMap.put("ServiceOrganizationCode",NULL_XML_GROUP);
			auditAttributeGroupMap.put("ServiceQuantity",NULL_XML_GROUP);
			auditAttributeGroupMap.put("ProductQuantity",NULL_XML_GROUP);
			auditAttributeGroupMap.put("PricingServiceQuantity",NULL_XML_GROUP);
			auditAttributeGroupMap.put("PricingProductQuantity",NULL_XML_GROUP);
			auditAttributeGroupMap.put("TimeOffsetInMinutes",NULL_XML_GROUP);
			auditAttributeGroupMap.put("HoldSchedTillCompletion",NULL_XML_GROUP);
			auditAttributeGroupMap.put("ServiceItemGroupCode",NULL_XML_GROUP);
			auditAttributeGroupMap.put("Lockid",NULL_XML_GROUP);
			auditAttributeGroupMap.put("Createts",NULL_XML_GROUP);
			auditAttributeGroupMap.put("Modifyts",NULL_XML_GROUP);
			auditAttributeGroupMap.put("Createuserid",NULL_XML_GROUP);
			auditAttributeGroupMap.put("Modifyuserid",NULL_XML_GROUP);
			auditAttributeGroupMap.put("Createprogid",NULL_XML_GROUP);
			auditAttributeGroupMap.put("Modifyprogid",NULL_XML_GROUP);
	}
	

	/**
	 * Does nothing for a null element or one without an ExtnDataElement child, so an earlier copy
	 * survives. A found child is deep-imported into a fresh document and kept.
	 */
	private void readExtnDataElement(YFCElement element) {
		if(element == null) {
			return;
		}
		YFCElement extnElement = element.getChildElement("ExtnDataElement");
		if(extnElement != null) {
			YFCDocument aDoc = YFCDocument.createDocument();
			YFCElement aElm =  aDoc.importNode(extnElement,true);
			this.aExtnDataElement = aElm;
		}
	}
	private YFCElement getExtnDataElement() {
		return this.aExtnDataElement;
	}

	/**
	 * Applies only attributes present on the element; absent ones keep their current values. Each
	 * setter goes through change tracking and may call loadRest on existing records. Extension
	 * points run before and after with this entity.
	 */
	public void setAttributes(YFCElement element) {

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_SET_ATTRIBUTES, this);

		// A string attribute that is present but returns null is stored as a single space rather
		// than null. This pattern repeats for every string column below.
		if (element.hasAttribute(ITEM_SERVICE_ASSOC_KEY)) {
			String Item_Service_Assoc_KeyValue = element.getAttribute(ITEM_SERVICE_ASSOC_KEY);
			Item_Service_Assoc_KeyValue = (Item_Service_Assoc_KeyValue == null ? " " : Item_Service_Assoc_KeyValue);
			setItem_Service_Assoc_Key(Item_Service_Assoc_KeyValue);
		}
		if (element.hasAttribute(ITEM_KEY)) {
			String Item_KeyValue = element.getAttribute(ITEM_KEY);
			Item_KeyValue = (Item_KeyValue == null ? " " : Item_KeyValue);
			setItem_Key(Item_KeyValue);
		}
		if (element.hasAttribute(CATEGORY_KEY)) {
			String Category_KeyValue = element.getAttribute(CATEGORY_KEY);
			Category_KeyValue = (Category_KeyValue == null ? " " : Category_KeyValue);
			setCategory_Key(Category_KeyValue);
		}
		if (element.hasAttribute(SERVICE_ITEM_ID)) {
			String Service_Item_IdValue = element.getAttribute(SERVICE_ITEM_ID);
			Service_Item_IdValue = (Service_Item_IdValue == null ? " " : Service_Item_IdValue);
			setService_Item_Id(Service_Item_IdValue);
		}
		if (element.hasAttribute(SERVICE_UOM)) {
			String Service_UOMValue = element.getAttribute(SERVICE_UOM);
			Service_UOMValue = (Service_UOMValue == null ? " " : Service_UOMValue);
			setService_UOM(Service_UOMValue);
		}
		if (element.hasAttribute(SERVICE_ORGANIZATION_CODE)) {
			String Service_Organization_CodeValue = element.getAttribute(SERVICE_ORGANIZATION_CODE);
			Service_Organization_CodeValue = (Service_Organization_CodeValue == null ? " " : Service_Organization_CodeValue);
			setService_Organization_Code(Service_Organization_CodeValue);
		}
		// Numeric and timestamp attributes go through typed getters with no null-to-default step
		// of their own.
		if (element.hasAttribute(SERVICE_QUANTITY)) {
			double Service_QuantityValue = element.getDoubleAttribute(SERVICE_QUANTITY);
			setService_Quantity(Service_QuantityValue);
		}
		if (element.hasAttribute(PRODUCT_QUANTITY)) {
			double Product_QuantityValue = element.getDoubleAttribute(PRODUCT_QUANTITY);
			setProduct_Quantity(Product_QuantityValue);
		}
		if (element.hasAttribute(PRICING_SERVICE_QUANTITY)) {
			double Pricing_Service_QuantityValue = element.getDoubleAttribute(PRICING_SERVICE_QUANTITY);
			setPricing_Service_Quantity(Pricing_Service_QuantityValue);
		}
		if (element.hasAttribute(PRICING_PRODUCT_QUANTITY)) {
			double Pricing_Product_QuantityValue = element.getDoubleAttribute(PRICING_PRODUCT_QUANTITY);
			setPricing_Product_Quantity(Pricing_Product_QuantityValue);
		}
		if (element.hasAttribute(SERVICE_TIME_OFFSET)) {
			double Service_Time_OffsetValue = element.getDoubleAttribute(SERVICE_TIME_OFFSET);
			setService_Time_Offset(Service_Time_OffsetValue);
		}
		if (element.hasAttribute(HOLD_SCHED_TILL_COMPLETION)) {
			String Hold_Sched_Till_CompletionValue = element.getAttribute(HOLD_SCHED_TILL_COMPLETION);
			Hold_Sched_Till_CompletionValue = (Hold_Sched_Till_CompletionValue == null ? " " : Hold_Sched_Till_CompletionValue);
			setHold_Sched_Till_Completion(Hold_Sched_Till_CompletionValue);
		}
		if (element.hasAttribute(SERVICE_ITEM_GROUP_CODE)) {
			String Service_Item_Group_CodeValue = element.getAttribute(SERVICE_ITEM_GROUP_CODE);
			Service_Item_Group_CodeValue = (Service_Item_Group_CodeValue == null ? " " : Service_Item_Group_CodeValue);
			setService_Item_Group_Code(Service_Item_Group_CodeValue);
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
			CreateuseridValue = (CreateuseridValue == null ? " " : CreateuseridValue);
			setCreateuserid(CreateuseridValue);
		}
		if (element.hasAttribute(MODIFYUSERID)) {
			String ModifyuseridValue = element.getAttribute(MODIFYUSERID);
			ModifyuseridValue = (ModifyuseridValue == null ? " " : ModifyuseridValue);
			setModifyuserid(ModifyuseridValue);
		}
		if (element.hasAttribute(CREATEPROGID)) {
			String CreateprogidValue = element.getAttribute(CREATEPROGID);
			CreateprogidValue = (CreateprogidValue == null ? " " : CreateprogidValue);
			setCreateprogid(CreateprogidValue);
		}
		if (element.hasAttribute(MODIFYPROGID)) {
			String ModifyprogidValue = element.getAttribute(MODIFYPROGID);
			ModifyprogidValue = (ModifyprogidValue == null ? " " : ModifyprogidValue);
			setModifyprogid(ModifyprogidValue);
		}
		// Operation sets the DB action that later processing reads, for example Delete in the
		// skill merge, and ValidateDeleteCascade sets the cascade switch.
		if (element.hasAttribute("Operation")) {
			setDBAction((String)element.getAttribute("Operation"));
		}
		if (element.hasAttribute("ValidateDeleteCascade")) {
			setValidateDeleteCascade((boolean) element.getBooleanAttribute("ValidateDeleteCascade"));
		}

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_SET_ATTRIBUTES, this);

	}

	public void setExtendedAttributes(YFCElement element) {
	}

	/**
	 * Copies all 20 columns from other through getters and setters, so other may lazily load and
	 * only differing values mark this entity changed. The DB context is taken from other only when
	 * it has one. Relations and the skill list are not copied.
	 */
	public void copyFrom(YFS_Item_Service_AssocBase other) {
		YFCDBContext ctx = other.getDBContext();
		if (ctx != null) setDBContext(ctx);
		
		String Item_Service_Assoc_KeyValue = other.getItem_Service_Assoc_Key();
		setItem_Service_Assoc_Key(Item_Service_Assoc_KeyValue);			
		String Item_KeyValue = other.getItem_Key();
		setItem_Key(Item_KeyValue);			
		String Category_KeyValue = other.getCategory_Key();
		setCategory_Key(Category_KeyValue);			
		String Service_Item_IdValue = other.getService_Item_Id();
		setService_Item_Id(Service_Item_IdValue);			
		String Service_UOMValue = other.getService_UOM();
		setService_UOM(Service_UOMValue);			
		String Service_Organization_CodeValue = other.getService_Organization_Code();
		setService_Organization_Code(Service_Organization_CodeValue);			
		double Service_QuantityValue = other.getService_Quantity();
		setService_Quantity(Service_QuantityValue);			
		double Product_QuantityValue = other.getProduct_Quantity();
		setProduct_Quantity(Product_QuantityValue);			
		double Pricing_Service_QuantityValue = other.getPricing_Service_Quantity();
		setPricing_Service_Quantity(Pricing_Service_QuantityValue);			
		double Pricing_Product_QuantityValue = other.getPricing_Product_Quantity();
		setPricing_Product_Quantity(Pricing_Product_QuantityValue);			
		double Service_Time_OffsetValue = other.getService_Time_Offset();
		setService_Time_Offset(Service_Time_OffsetValue);			
		String Hold_Sched_Till_CompletionValue = other.getHold_Sched_Till_Completion();
		setHold_Sched_Till_Completion(Hold_Sched_Till_CompletionValue);			
		String Service_Item_Group_CodeValue = other.getService_Item_Group_Code();
		setService_Item_Group_Code(Service_Item_Group_CodeValue);			
		long LockidValue = other.getLockid();
		setLockid(LockidValue);			
		YTimestamp CreatetsValue = other.getCreatets();
		// Timestamps are cloned so that the two entities do not share one mutable timestamp
		// object.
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
	 * Reads only the five attributes used for identity, the primary key plus the four fields
	 * equals compares, with the same null-to-space rule as setAttributes. ServiceOrganizationCode
	 * is not among them.
	 */
	public void setUniqueAttributes(YFCElement element) {		
		if (element.hasAttribute(ITEM_SERVICE_ASSOC_KEY)) {
			String Item_Service_Assoc_KeyValue = element.getAttribute(ITEM_SERVICE_ASSOC_KEY);
			Item_Service_Assoc_KeyValue = (Item_Service_Assoc_KeyValue == null ? " " : Item_Service_Assoc_KeyValue);
			setItem_Service_Assoc_Key(Item_Service_Assoc_KeyValue);
		}
		if (element.hasAttribute(ITEM_KEY)) {
			String Item_KeyValue = element.getAttribute(ITEM_KEY);
			Item_KeyValue = (Item_KeyValue == null ? " " : Item_KeyValue);
			setItem_Key(Item_KeyValue);
		}
		if (element.hasAttribute(CATEGORY_KEY)) {
			String Category_KeyValue = element.getAttribute(CATEGORY_KEY);
			Category_KeyValue = (Category_KeyValue == null ? " " : Category_KeyValue);
			setCategory_Key(Category_KeyValue);
		}
		if (element.hasAttribute(SERVICE_ITEM_ID)) {
			String Service_Item_IdValue = element.getAttribute(SERVICE_ITEM_ID);
			Service_Item_IdValue = (Service_Item_IdValue == null ? " " : Service_Item_IdValue);
			setService_Item_Id(Service_Item_IdValue);
		}
		if (element.hasAttribute(SERVICE_UOM)) {
			String Service_UOMValue = element.getAttribute(SERVICE_UOM);
			Service_UOMValue = (Service_UOMValue == null ? " " : Service_UOMValue);
			setService_UOM(Service_UOMValue);
		}
	}
    
	/**
	 * Two paths decide equality. If both sides have a primary key, only the keys are compared.
	 * Otherwise, if either side has item key, category key, service item id and UOM all null, the
	 * result is false. Failing both, those four fields must all match, for example when one side's
	 * key is null and both have ItemKey I1, CategoryKey C1, ServiceItemId S1 and ServiceUOM EA.
	 */
	public boolean equals(Object o) {
		if (o == null || !(o instanceof YFS_Item_Service_AssocBase)) return false;
		YFS_Item_Service_AssocBase other = (YFS_Item_Service_AssocBase)o;
		
		if (getItem_Service_Assoc_Key() != null && other.getItem_Service_Assoc_Key() != null)
			return equals(getItem_Service_Assoc_Key(), other.getItem_Service_Assoc_Key());
		else if ( (getItem_Key() == null && getCategory_Key() == null && getService_Item_Id() == null && getService_UOM() == null) || (other.getItem_Key() == null && other.getCategory_Key() == null && other.getService_Item_Id() == null && other.getService_UOM() == null))
			return false;
		else 
			return (equals(getItem_Key(), other.getItem_Key()) && equals(getCategory_Key(), other.getCategory_Key()) && equals(getService_Item_Id(), other.getService_Item_Id()) && equals(getService_UOM(), other.getService_UOM()));
	}
	/**
	 * Builds a throwaway instance from the element's identity attributes and applies
	 * equals(Object). The skill merge relies on the same element-matching idea for its children.
	 */
	public boolean equals(YFCElement element) {
		YFS_Item_Service_Assoc other = YFS_Item_Service_Assoc.newInstance(getDBContext());
		other.setUniqueAttributes(element);
		return equals(other);
	}
    
	/**
	 * Uses the key's hash when a key exists; otherwise falls back to the superclass hashCode.
	 */
	public int hashCode() {
		if(getItem_Service_Assoc_Key() != null)
			return (getItem_Service_Assoc_Key().hashCode());
		return super.hashCode();
	}


	/**
	 * Uses the default element name ItemServiceAssoc.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
        return getXML(doc, template, ITEM_SERVICE_ASSOC_XMLNAME);
	}
	/**
	 * The before-extension payload is built only if an extension is registered; the after step
	 * builds one if needed and may replace the returned element. A null template writes every
	 * attribute and appends ServiceItem and the skill list, but not Item or Category. A template
	 * instead selects children by tag name.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this,doc,template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_GET_XML, epdata);
		}

		YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal, template);
		
		// Without a template the two item-level relations are not walked, only the service item
		// and the skill list.
		if(template == null) {
			getServiceItemXML(retVal, null);			
			getItemServiceAssocSkillListXML(retVal, null);
		}
		else{
			// Each recognised child tag loads its relation on demand and passes the child element
			// on as that relation's own template. Unrecognised tags are ignored.
			Iterator i = template.getChildren();
			while(i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if("Item".equals(tagName)) {
					getItemXML(retVal, tmpNode);
				}
				else if("Category".equals(tagName)) {
					getCategoryXML(retVal, tmpNode);
				}
				else if("ServiceItem".equals(tagName)) {
					getServiceItemXML(retVal, tmpNode);
				}
				else if("ItemServiceAssocSkillList".equals(tagName)) {
					getItemServiceAssocSkillListXML(retVal, tmpNode);
				}
			}
		}
		
		// The captured extension data is copied in when there is no template, or when the template
		// asks for ExtnDataElement.
		if(getExtnDataElement() != null && (template == null || template.getChildElement("ExtnDataElement") != null )) {
			retVal.importNode(getExtnDataElement());
		}
		
		// Extensions receive the built element in epdata.retVal and can swap it, which is why
		// retVal is read back afterwards.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML)) {
			if (epdata == null) epdata = new YFCEPGetXMLContent(this,doc,template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every attribute of this entity's current fields, with no relations, template or
     * extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc) {
            YFCElement retVal = doc.createElement(ITEM_SERVICE_ASSOC_XMLNAME);
            writeXML(retVal, null, null, this);
            return retVal;
    }

    /**
     * Same output, but built from getBaseCopy, a detached plain copy of the fields, so subclass
     * getter behaviour does not apply.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc) {
            YFCElement retVal = doc.createElement(ITEM_SERVICE_ASSOC_XMLNAME);
            writeXML(retVal, null, null, getBaseCopy());
            return retVal;
    }


	/**
	 * Writes the column attributes selected by the template into retVal.
	 */
	protected void getMyXML(YFCElement retVal, YFCElement template) {
        
		writeXML(retVal, null, template, this);
		if (template != null) {
			Iterator i = template.getChildren();
			while(i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();
				tmpNode.getTagName();
			}
		}
	}
	/**
	 * A null relation, whether there is no key or no row, adds no child. Otherwise the item writes
	 * itself as an Item element into the same document.
	 */
	protected void getItemXML(YFCElement retVal, YFCElement template) {
		 		 
        if (getItem() == null) return;
		YFCElement child = getItem().getXML(retVal.getOwnerDocument(),template, "Item");
		retVal.appendChild(child);
	}
	protected void getCategoryXML(YFCElement retVal, YFCElement template) {
		 		 
        if (getCategory() == null) return;
		YFCElement child = getCategory().getXML(retVal.getOwnerDocument(),template, "Category");
		retVal.appendChild(child);
	}
	/**
	 * Same as getItemXML, but for the relation found by service item id, UOM and organisation
	 * code. The output element is named ServiceItem.
	 */
	protected void getServiceItemXML(YFCElement retVal, YFCElement template) {
		 		 
        if (getService_Item() == null) return;
		YFCElement child = getService_Item().getXML(retVal.getOwnerDocument(),template, "ServiceItem");
		retVal.appendChild(child);
	}
			
	/**
	 * Always appends the list element, even when empty. Each child is rendered with the template's
	 * ItemServiceAssocSkill child, or null to get full output. Reading the list may query the
	 * skills table.
	 */
	protected void getItemServiceAssocSkillListXML(YFCElement retVal, YFCElement template) {
		  
		YFCElement listChild = retVal.getOwnerDocument().createElement("ItemServiceAssocSkillList");
		retVal.appendChild(listChild);
		YFCElement ItemServiceAssocSkill = (template == null) ? null : template.getChildElement("ItemServiceAssocSkill", true);
		Collection col = getItem_Service_Assoc_SkillList();
		// The count is written when there is no template or the template carries
		// TotalNumberOfRecords; for example, three skills give TotalNumberOfRecords="3".
		if (template == null ||  template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		} 
		Iterator i = col.iterator();
		while(i.hasNext()){
			YFS_Item_Service_Assoc_SkillBase anObj =(YFS_Item_Service_Assoc_SkillBase) i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ItemServiceAssocSkill, "ItemServiceAssocSkill");
			listChild.appendChild(child);
		}
	}

	/**
	 * A null template, or one with no attributes, writes all 20 attributes. Otherwise only named
	 * ones are written; a template with just ItemKey and Lockid yields exactly those two. Every
	 * caller in this class passes a null groupName.
	 */
	private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Item_Service_AssocBase obj) {
		YFCElement element = aElement;
		boolean includeAll = false;
		Map amap = (template == null) ? null : template.getAttributes();
		if (amap == null || amap.size() == 0) {
			includeAll = true;
		}
		if (groupName == null) {
			if (includeAll || template.hasAttribute(ITEM_SERVICE_ASSOC_KEY))
				element.setAttribute(ITEM_SERVICE_ASSOC_KEY,obj.getItem_Service_Assoc_Key());
			if (includeAll || template.hasAttribute(ITEM_KEY))
				element.setAttribute(ITEM_KEY,obj.getItem_Key());
			if (includeAll || template.hasAttribute(CATEGORY_KEY))
				element.setAttribute(CATEGORY_KEY,obj.getCategory_Key());
			if (includeAll || template.hasAttribute(SERVICE_ITEM_ID))
				element.setAttribute(SERVICE_ITEM_ID,obj.getService_Item_Id());
			if (includeAll || template.hasAttribute(SERVICE_UOM))
				element.setAttribute(SERVICE_UOM,obj.getService_UOM());
			if (includeAll || template.hasAttribute(SERVICE_ORGANIZATION_CODE))
				element.setAttribute(SERVICE_ORGANIZATION_CODE,obj.getService_Organization_Code());
			// The four quantity columns use setQtyAttribute; every other column uses setAttribute.
			if (includeAll || template.hasAttribute(SERVICE_QUANTITY))
				element.setQtyAttribute(SERVICE_QUANTITY,obj.getService_Quantity());
			if (includeAll || template.hasAttribute(PRODUCT_QUANTITY))
				element.setQtyAttribute(PRODUCT_QUANTITY,obj.getProduct_Quantity());
			if (includeAll || template.hasAttribute(PRICING_SERVICE_QUANTITY))
				element.setQtyAttribute(PRICING_SERVICE_QUANTITY,obj.getPricing_Service_Quantity());
			if (includeAll || template.hasAttribute(PRICING_PRODUCT_QUANTITY))
				element.setQtyAttribute(PRICING_PRODUCT_QUANTITY,obj.getPricing_Product_Quantity());
			if (includeAll || template.hasAttribute(SERVICE_TIME_OFFSET))
				element.setAttribute(SERVICE_TIME_OFFSET,obj.getService_Time_Offset());
			if (includeAll || template.hasAttribute(HOLD_SCHED_TILL_COMPLETION))
				element.setAttribute(HOLD_SCHED_TILL_COMPLETION,obj.getHold_Sched_Till_Completion());
			if (includeAll || template.hasAttribute(SERVICE_ITEM_GROUP_CODE))
				element.setAttribute(SERVICE_ITEM_GROUP_CODE,obj.getService_Item_Group_Code());
			if (includeAll || template.hasAttribute(LOCKID))
				element.setAttribute(LOCKID,obj.getLockid());
			if (includeAll || template.hasAttribute(CREATETS))
				element.setAttribute(CREATETS,obj.getCreatets());
			if (includeAll || template.hasAttribute(MODIFYTS))
				element.setAttribute(MODIFYTS,obj.getModifyts());
			if (includeAll || template.hasAttribute(CREATEUSERID))
				element.setAttribute(CREATEUSERID,obj.getCreateuserid());
			if (includeAll || template.hasAttribute(MODIFYUSERID))
				element.setAttribute(MODIFYUSERID,obj.getModifyuserid());
			if (includeAll || template.hasAttribute(CREATEPROGID))
				element.setAttribute(CREATEPROGID,obj.getCreateprogid());
			if (includeAll || template.hasAttribute(MODIFYPROGID))
				element.setAttribute(MODIFYPROGID,obj.getModifyprogid());
		}
		else {
			YFCElement el = element.getOwnerDocument().createElement(groupName);
			element.appendChild(el);
			element = el;
		}

	}
	
	/**
	 * Clones this entity first, so the returned object holds the state before the element is
	 * applied. The attributes, relations, skill list and extension data are then written onto this
	 * instance, while the relation readers record the prior related objects onto the clone.
	 */
	public final YFS_Item_Service_AssocBase basicReadXML(YFCElement element) {		
		// The clone must be taken before setAttributes runs; otherwise the returned value would
		// already contain the new data.
		YFS_Item_Service_AssocBase retVal = (YFS_Item_Service_AssocBase)clone();	
		setAttributes(element);

		readItemXML(element, retVal);
		readCategoryXML(element, retVal);
		readServiceItemXML(element, retVal);
		readItemServiceAssocSkillListXML(element, retVal);
		this.readExtnDataElement(element);
		
		
		return retVal;
	}
    
	/**
	 * The return value is the pre-read snapshot, and this instance holds the merged result.
	 * After-read extensions get both the element and that snapshot.
	 */
	public YFS_Item_Service_Assoc readXML(YFCElement element) {
		
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this,element,null);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_READ_XML, epdata);
		}

		YFS_Item_Service_Assoc oldVal = (YFS_Item_Service_Assoc)basicReadXML(element);

		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this,element,oldVal);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_READ_XML, epdata);
		}		
		return oldVal;
	}

	/**
	 * Final and empty, so subclasses cannot hook custom reading here.
	 */
	public final void customReadXML(YFCElement element){
	}

	
	
	/**
	 * Only runs when an Item child is present. Reading the current item may run loaditem first.
	 */
	protected void readItemXML(YFCElement element, YFS_Item_Service_AssocBase retVal) {
		YFCElement ItemElement = element.getChildElement("Item");
		if (ItemElement != null) {
			YFS_Item item = getItem();
			YFS_Item newItem = null;
			// With no current item, a new instance is filled from the element. With one, the
			// existing item reads the element in place, and whatever its readXML returns is
			// recorded on the snapshot retVal. In both cases this entity ends up pointing at the
			// updated or new item.
			if (item == null) {
				newItem = YFS_Item.newInstance(getDBContext());
				newItem.readXML(ItemElement);
			}
			else {
				YFS_Item temp = item.readXML(ItemElement);
				newItem = item;
				retVal.itemLoaded = true;
				retVal.item = temp;
			}
			setItem(newItem);
		}
	}
	/**
	 * Same merge rule as readItemXML, applied to the Category child and the category relation.
	 */
	protected void readCategoryXML(YFCElement element, YFS_Item_Service_AssocBase retVal) {
		YFCElement CategoryElement = element.getChildElement("Category");
		if (CategoryElement != null) {
			YFS_Category category = getCategory();
			YFS_Category newCategory = null;
			if (category == null) {
				newCategory = YFS_Category.newInstance(getDBContext());
				newCategory.readXML(CategoryElement);
			}
			else {
				YFS_Category temp = category.readXML(CategoryElement);
				newCategory = category;
				retVal.categoryLoaded = true;
				retVal.category = temp;
			}
			setCategory(newCategory);
		}
	}
	/**
	 * Same merge rule, applied to the ServiceItem child and the item found by service identifiers.
	 */
	protected void readServiceItemXML(YFCElement element, YFS_Item_Service_AssocBase retVal) {
		YFCElement ServiceItemElement = element.getChildElement("ServiceItem");
		if (ServiceItemElement != null) {
			YFS_Item service_Item = getService_Item();
			YFS_Item newService_Item = null;
			if (service_Item == null) {
				newService_Item = YFS_Item.newInstance(getDBContext());
				newService_Item.readXML(ServiceItemElement);
			}
			else {
				YFS_Item temp = service_Item.readXML(ServiceItemElement);
				newService_Item = service_Item;
				retVal.service_ItemLoaded = true;
				retVal.service_Item = temp;
			}
			setService_Item(newService_Item);
		}
	}
			
	/**
	 * Merges the ItemServiceAssocSkillList element into the current children, loading them first
	 * if needed. Matched existing children are updated, unmatched elements become new children,
	 * and Reset="Y" removes children the element did not mention. The snapshot gets oldList, this
	 * entity gets the merged list, and removed entries go to the deleted list.
	 */
	protected void readItemServiceAssocSkillListXML(YFCElement element, YFS_Item_Service_AssocBase retVal) {
		YFCElement Item_Service_Assoc_SkillListElement = element.getChildElement("ItemServiceAssocSkillList");
		if (Item_Service_Assoc_SkillListElement != null) {

			// Example: existing saved skills A and B, and an element with A and a new C. With
			// Reset true, A is updated, C is appended and B moves to deletedItems. Without Reset,
			// B stays and only Delete-action entries leave.
			boolean resetFlag = Item_Service_Assoc_SkillListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = getItem_Service_Assoc_SkillList();
			List oldList = new ArrayList(); //need to create a new one since the result will be a mixed list
			Set oldKeySet = new HashSet();
			Iterator i = Item_Service_Assoc_SkillListElement.getChildren();
			while (i.hasNext()) {
				YFCElement Item_Service_Assoc_SkillElement = (YFCElement) i.next();
				// Every child element, of any tag, is stamped with this entity's key before
				// matching. The caller's element is therefore modified, and new children are
				// created with the parent key already set.
				Item_Service_Assoc_SkillElement.setAttribute("ItemServiceAssocKey",getItem_Service_Assoc_Key());
				if (Item_Service_Assoc_SkillElement.getTagName().equals("ItemServiceAssocSkill")) {
					YFS_Item_Service_Assoc_Skill Item_Service_Assoc_Skill = null;
					//this inner iteration will be there since we have to read the full list to do the merge
					Iterator j = newList.iterator();
					while (j.hasNext()) {
						YFS_Item_Service_Assoc_Skill temp = (YFS_Item_Service_Assoc_Skill)j.next();
						// New records are skipped when matching, so an element can only update a
						// saved child, never one added earlier in the same merge.
						if (temp.isNewRecord()) continue;
						if (temp.equals(Item_Service_Assoc_SkillElement) ) {
							Item_Service_Assoc_Skill = temp;
							break;
						}
					}
					// A matched child is updated in place, and its readXML return value goes to
					// oldList. Its key is remembered so the second pass neither removes it nor
					// adds it again.
					if (Item_Service_Assoc_Skill != null) {
						oldList.add(Item_Service_Assoc_Skill.readXML(Item_Service_Assoc_SkillElement));
						oldKeySet.add(Item_Service_Assoc_Skill.getPrimaryKey());
					}
					else {	
						Item_Service_Assoc_Skill = YFS_Item_Service_Assoc_Skill.newInstance(getDBContext());
						Item_Service_Assoc_Skill.setItem_Service_Assoc((YFS_Item_Service_Assoc)this);
						Item_Service_Assoc_Skill.readXML(Item_Service_Assoc_SkillElement);
						newList.add(Item_Service_Assoc_Skill);
					}
				}
			}
			//For all the items in the list, keep the existing ones not read from the element
			Iterator i1 = newList.iterator();
			// Second pass over the merged list. Every entry is validated, then saved children the
			// element did not mention are added to oldList, and with Reset they are also removed
			// from the live list.
			while (i1.hasNext()) {
				YFS_Item_Service_Assoc_Skill temp = (YFS_Item_Service_Assoc_Skill) i1.next();

				temp.validateYFCEntity("Item_Service_Assoc_Skill");
				if (temp.isNewRecord() || oldKeySet.contains(temp.getPrimaryKey())) continue;
				if (resetFlag) {
					i1.remove();
					deletedItems.add(temp);
				}
				oldList.add(temp);
			}
			
			
			// In merge mode, children whose DB action is Delete, set for example by an Operation
			// attribute, are taken out of the live list and collected as deletions. deletedItems
			// may stay null if none are found.
			if (!resetFlag) { //i.e. merge is here so we must take care of deleted items...
                for (i1 = newList.iterator(); i1.hasNext();) {
                    YFS_Item_Service_Assoc_Skill temp = (YFS_Item_Service_Assoc_Skill)i1.next();
                    if ("Delete".equals(temp.getDBAction())) {
                    	i1.remove();
						if (deletedItems == null) deletedItems = new ArrayList();
						deletedItems.add(temp);
                    }
                }

            }

			//change the state of the list because we have merged or deleted
			setDeletedItem_Service_Assoc_SkillList(deletedItems);
			// The snapshot gets the old state and this entity the merged list. The deleted list is
			// replaced, even with null, so deletions from an earlier read are dropped.
			retVal.setItem_Service_Assoc_SkillList(oldList);
			setItem_Service_Assoc_SkillList(newList);
		}
	}
	
	/**
	 * Maps an XML attribute name to its current value through the lazy getters, boxing numbers, so
	 * ServiceQuantity returns a Double and Lockid a Long. Unknown names return null.
	 */
	public Object getAttrForXMLName(String attrName) {
		if (ITEM_SERVICE_ASSOC_KEY.equals(attrName)) return getItem_Service_Assoc_Key();
		else if (ITEM_KEY.equals(attrName)) return getItem_Key();
		else if (CATEGORY_KEY.equals(attrName)) return getCategory_Key();
		else if (SERVICE_ITEM_ID.equals(attrName)) return getService_Item_Id();
		else if (SERVICE_UOM.equals(attrName)) return getService_UOM();
		else if (SERVICE_ORGANIZATION_CODE.equals(attrName)) return getService_Organization_Code();
		else if (SERVICE_QUANTITY.equals(attrName)) return getService_Quantity();
		else if (PRODUCT_QUANTITY.equals(attrName)) return getProduct_Quantity();
		else if (PRICING_SERVICE_QUANTITY.equals(attrName)) return getPricing_Service_Quantity();
		else if (PRICING_PRODUCT_QUANTITY.equals(attrName)) return getPricing_Product_Quantity();
		else if (SERVICE_TIME_OFFSET.equals(attrName)) return getService_Time_Offset();
		else if (HOLD_SCHED_TILL_COMPLETION.equals(attrName)) return getHold_Sched_Till_Completion();
		else if (SERVICE_ITEM_GROUP_CODE.equals(attrName)) return getService_Item_Group_Code();
		else if (LOCKID.equals(attrName)) return getLockid();
		else if (CREATETS.equals(attrName)) return getCreatets();
		else if (MODIFYTS.equals(attrName)) return getModifyts();
		else if (CREATEUSERID.equals(attrName)) return getCreateuserid();
		else if (MODIFYUSERID.equals(attrName)) return getModifyuserid();
		else if (CREATEPROGID.equals(attrName)) return getCreateprogid();
		else if (MODIFYPROGID.equals(attrName)) return getModifyprogid();
		else return null;
	}
	
	/**
	 * String and timestamp columns are cast directly, so a wrong object type throws
	 * ClassCastException. Numeric columns are set only when the object is exactly a Double, or a
	 * Long for Lockid; an Integer 5 for ServiceQuantity, or a null, is ignored. Unknown names do
	 * nothing.
	 */
	public void setAttrForXMLName(String attrName,Object o) {
		
		if (ITEM_SERVICE_ASSOC_KEY.equals(attrName) ) setItem_Service_Assoc_Key((String)o);
		else if (ITEM_KEY.equals(attrName) ) setItem_Key((String)o);
		else if (CATEGORY_KEY.equals(attrName) ) setCategory_Key((String)o);
		else if (SERVICE_ITEM_ID.equals(attrName) ) setService_Item_Id((String)o);
		else if (SERVICE_UOM.equals(attrName) ) setService_UOM((String)o);
		else if (SERVICE_ORGANIZATION_CODE.equals(attrName) ) setService_Organization_Code((String)o);
		else if (SERVICE_QUANTITY.equals(attrName) && o instanceof Double) setService_Quantity((Double)o);
		else if (PRODUCT_QUANTITY.equals(attrName) && o instanceof Double) setProduct_Quantity((Double)o);
		else if (PRICING_SERVICE_QUANTITY.equals(attrName) && o instanceof Double) setPricing_Service_Quantity((Double)o);
		else if (PRICING_PRODUCT_QUANTITY.equals(attrName) && o instanceof Double) setPricing_Product_Quantity((Double)o);
		else if (SERVICE_TIME_OFFSET.equals(attrName) && o instanceof Double) setService_Time_Offset((Double)o);
		else if (HOLD_SCHED_TILL_COMPLETION.equals(attrName) ) setHold_Sched_Till_Completion((String)o);
		else if (SERVICE_ITEM_GROUP_CODE.equals(attrName) ) setService_Item_Group_Code((String)o);
		else if (LOCKID.equals(attrName) && o instanceof Long) setLockid((Long)o);
		else if (CREATETS.equals(attrName) ) setCreatets((YTimestamp)o);
		else if (MODIFYTS.equals(attrName) ) setModifyts((YTimestamp)o);
		else if (CREATEUSERID.equals(attrName) ) setCreateuserid((String)o);
		else if (MODIFYUSERID.equals(attrName) ) setModifyuserid((String)o);
		else if (CREATEPROGID.equals(attrName) ) setCreateprogid((String)o);
		else if (MODIFYPROGID.equals(attrName) ) setModifyprogid((String)o);
	}

	/**
	 * Reports the boxed type matching getAttrForXMLName for each attribute; unknown names return
	 * null. getMyAudit prints these classes as data types.
	 */
	public static Class getAttributeType(String attrName) {
	
		if (ITEM_SERVICE_ASSOC_KEY.equals(attrName)) return String.class;
		else if (ITEM_KEY.equals(attrName)) return String.class;
		else if (CATEGORY_KEY.equals(attrName)) return String.class;
		else if (SERVICE_ITEM_ID.equals(attrName)) return String.class;
		else if (SERVICE_UOM.equals(attrName)) return String.class;
		else if (SERVICE_ORGANIZATION_CODE.equals(attrName)) return String.class;
		else if (SERVICE_QUANTITY.equals(attrName)) return Double.class;
		else if (PRODUCT_QUANTITY.equals(attrName)) return Double.class;
		else if (PRICING_SERVICE_QUANTITY.equals(attrName)) return Double.class;
		else if (PRICING_PRODUCT_QUANTITY.equals(attrName)) return Double.class;
		else if (SERVICE_TIME_OFFSET.equals(attrName)) return Double.class;
		else if (HOLD_SCHED_TILL_COMPLETION.equals(attrName)) return String.class;
		else if (SERVICE_ITEM_GROUP_CODE.equals(attrName)) return String.class;
		else if (LOCKID.equals(attrName)) return Long.class;
		else if (CREATETS.equals(attrName)) return YTimestamp.class;
		else if (MODIFYTS.equals(attrName)) return YTimestamp.class;
		else if (CREATEUSERID.equals(attrName)) return String.class;
		else if (MODIFYUSERID.equals(attrName)) return String.class;
		else if (CREATEPROGID.equals(attrName)) return String.class;
		else if (MODIFYPROGID.equals(attrName)) return String.class;
		else return null;
	}

	/**
	 * No filtering is applied: the passed object is returned unchanged, and ctx is ignored.
	 */
	public YFS_Item_Service_Assoc applyRecordFilter(YFCDBContext ctx, YFS_Item_Service_Assoc anObject) {
		return anObject;
	}

	/**
	 * super.clone copies references shallowly. cloneFields then gives the copy its own BitSets and
	 * timestamps, so marking changes on one side does not affect the other. Relation objects and
	 * the skill list stay shared with the original.
	 */
	public Object clone() {
		try{
			YFS_Item_Service_AssocBase obj = (YFS_Item_Service_AssocBase) super.clone();
			cloneFields(obj);
			return obj;
		}catch(CloneNotSupportedException ex){
			return null;
		}
	}

	 /**
	  * Builds a plain base-class instance with the same new-record state, DB context and column
	  * values. Its relations and skill list start unloaded.
	  */
	 public final YFS_Item_Service_AssocBase getBaseCopy() {
			YFS_Item_Service_AssocBase obj =  new YFS_Item_Service_AssocBase();
			obj.setNewRecord(isNewRecord());
			obj.setDBContext(this.getDBContext());
            cloneFields(obj);
			return obj;
	}

    /**
     * Copies both bit sets and all 20 columns. Strings and numbers are assigned directly, while
     * bit sets and timestamps are cloned. Relations and the skill list are left to the caller.
     */
    private final void cloneFields(YFS_Item_Service_AssocBase obj) {
		obj.flags = (BitSet)flags.clone();
		obj.loadedFlags = (BitSet)loadedFlags.clone();
		obj.item_Service_Assoc_Key = this.item_Service_Assoc_Key;
		obj.item_Key = this.item_Key;
		obj.category_Key = this.category_Key;
		obj.service_Item_Id = this.service_Item_Id;
		obj.service_UOM = this.service_UOM;
		obj.service_Organization_Code = this.service_Organization_Code;
		obj.service_Quantity = this.service_Quantity;
		obj.product_Quantity = this.product_Quantity;
		obj.pricing_Service_Quantity = this.pricing_Service_Quantity;
		obj.pricing_Product_Quantity = this.pricing_Product_Quantity;
		obj.service_Time_Offset = this.service_Time_Offset;
		obj.hold_Sched_Till_Completion = this.hold_Sched_Till_Completion;
		obj.service_Item_Group_Code = this.service_Item_Group_Code;
		obj.lockid = this.lockid;
		obj.createts = (this.createts == null ? null : (YTimestamp)this.createts.clone());
		obj.modifyts = (this.modifyts == null ? null : (YTimestamp)this.modifyts.clone());
		obj.createuserid = this.createuserid;
		obj.modifyuserid = this.modifyuserid;
		obj.createprogid = this.createprogid;
		obj.modifyprogid = this.modifyprogid;
	}
	
    /**
     * Runs the before-update extensions, then the DB home update, then the after-update
     * extensions, all with the same DB context.
     */
    public void update() {
    
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_UPDATE, this);
        YFS_Item_Service_AssocDBHome.getInstance().update(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_UPDATE, this);
    }

	/**
	 * Same extension bracketing as update, but uses the DB home's recursive update.
	 */
	public void updateRecursive() {
        
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_UPDATE_RECURSIVE, this);
		YFS_Item_Service_AssocDBHome.getInstance().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_UPDATE_RECURSIVE, this);
	}

    /**
     * Goes straight to the DB home with no extension points.
     */
    public void updateNoCheck() {
        YFS_Item_Service_AssocDBHome.getInstance().updateNoCheck(getDBContext(), this);
    }
      
	/**
	 * Insert bracketed by the insert extension points.
	 */
	public void insert() {    
        
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_INSERT, this);
        YFS_Item_Service_AssocDBHome.getInstance().insert(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_INSERT, this);
    }
    
	/**
	 * Unlike insert, also runs the beforeInsert data security extensions before the DB home call.
	 */
	public void insertNoKeyGen() {
        
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_INSERT_NO_KEY_GEN, this);
        invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
        YFS_Item_Service_AssocDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_INSERT_NO_KEY_GEN, this);
    }
    
    
	/**
	 * Calls validateDelete between the before extensions and the actual delete, so validation
	 * extensions can stop the delete by throwing.
	 */
	public void deleteRecursive() {
        
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_DELETE_RECURSIVE, this);
		validateDelete();
		YFS_Item_Service_AssocDBHome.getInstance().deleteRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_DELETE_RECURSIVE, this);
	}
    /**
     * Deletes through the DB home with no extension points or validation.
     */
    public void deleteNoCheck()
    {
		YFS_Item_Service_AssocDBHome.getInstance().deleteNoCheck(getDBContext(), this);
    }
        
	/**
	 * Fires only the delete extension points; validateDelete is not called on this path.
	 */
	public void delete()  {       

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_DELETE, this);
		YFS_Item_Service_AssocDBHome.getInstance().delete(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_DELETE, this);
        
	}
	

	/**
	 * Has no checks of its own: it only fires the validate-delete extension points, which can veto
	 * by throwing.
	 */
	public void validateDelete() throws YFCDBException {
        
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_VALIDATE_DELETE, this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_VALIDATE_DELETE, this);
	}
	

     
/**
 * Builds an audit element with the type ItemServiceAssoc. It holds identifying IDs plus one
 * Attribute per audited name, either all audit names or only those changed since the
 * AuditCheckpoint checkpoint. An empty name set returns the bare element with no IDs or
 * Attributes.
 */
public YFCElement getMyAudit(YFCDocument doc,String sElementName,  String sModificationType, boolean bAuditAllAttr) {
		String name = "Name";
		String dataType = "DataType";
		String value = "Value";
		
		String elementName = sElementName;
		String[] sAuditedAttr = null;		
		
		
		// The full audit name set is kept to filter the loop below, so only registered column
		// names are written.
		Set cFullAuditedAttr = this.getAuditXMLAttributeNames();
		if(bAuditAllAttr){
			Set cAuditedAttr = cFullAuditedAttr;
			sAuditedAttr = new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		}else{
			// Names changed since the AuditCheckpoint checkpoint.
			Set cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
			sAuditedAttr = new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		}
		
		// A null or empty element name falls back to AuditDetail.
		if(YFCCommon.isVoid(elementName))
			elementName = "AuditDetail";

		YFCElement eAuditDetail = doc.createElement( elementName );
		eAuditDetail.setAttribute("AuditType","ItemServiceAssoc");
		
		
		if(sAuditedAttr == null || sAuditedAttr.length == 0){
			return eAuditDetail;
		}
			
		//<IDs><ID Name Value DataType/></IDs>
			YFCElement ids = eAuditDetail.createChild("IDs");
			
			YFCElement id = null;

			
			// Identity is written as item key, category key, service item id and UOM, not the
			// primary key. These are the same fields equals compares.
			id = ids.createChild("ID");
			id.setAttribute(name,"ItemKey");
			
			// The Object cast selects String.valueOf(Object), so a null value is written as the
			// text null. The data type is Class.toString, for example class java.lang.String.
			id.setAttribute(value,String.valueOf((Object) getValue("ItemKey")));
			
				id.setAttribute(dataType,getAttributeType("ItemKey").toString());
			
			id = ids.createChild("ID");
			id.setAttribute(name,"CategoryKey");
			
			id.setAttribute(value,String.valueOf((Object) getValue("CategoryKey")));
			
				id.setAttribute(dataType,getAttributeType("CategoryKey").toString());
			
			id = ids.createChild("ID");
			id.setAttribute(name,"ServiceItemId");
			
			id.setAttribute(value,String.valueOf((Object) getValue("ServiceItemId")));
			
				id.setAttribute(dataType,getAttributeType("ServiceItemId").toString());
			
			id = ids.createChild("ID");
			id.setAttribute(name,"ServiceUOM");
			
			id.setAttribute(value,String.valueOf((Object) getValue("ServiceUOM")));
			
				id.setAttribute(dataType,getAttributeType("ServiceUOM").toString());
			

		//		<Attributes>
		
		YFCElement attributes = eAuditDetail.createChild("Attributes");

		// Each audited name gets an Attribute with its new value and data type. OldValue is added
		// only when the checkpoint holds a non-null old value, and ModificationType only when it
		// is non-empty.
		for (int i = 0; i < sAuditedAttr.length; i++) {
			String sAttr = sAuditedAttr[i];
			if (cFullAuditedAttr.contains(sAttr)) {
				//				<Attribute OldValue NewValue Name DataType ModificationType  >
				YFCElement attribute = attributes.createChild("Attribute");
				
				Object sOldVal = getOldValue("AuditCheckpoint",sAttr);
				if (sOldVal != null)
					attribute.setAttribute("OldValue", String.valueOf(sOldVal));

				attribute.setAttribute("NewValue", String.valueOf((Object) getValue(sAttr)));

				if(!YFCCommon.isVoid(sModificationType))
					attribute.setAttribute("ModificationType",sModificationType);
				
				attribute.setAttribute("DataType", getAttributeType(sAttr).toString());
				
				
				// None of this table's audit names begins with Extn, so this branch does not run
				// for these attributes.
				if(sAttr.startsWith("Extn")){
					sAttr = sAttr.substring(5);
					attribute.setAttribute("Extended","Y");
				}

				attribute.setAttribute("Name",sAttr);
				
			}
		}
			
		return eAuditDetail;
	}
	
	/**
	 * Returns the base class's set of names changed since the given checkpoint.
	 */
	public Set getChangedAttributesForAudit(String sCheckPointId){
		//attributes changed since the given checkpoint
		
		 return	getChangedAttributes(sCheckPointId);
		
		
	}
	
	
	

	/**
	 * bAuditGenearated is never set to true, so the element is never appended and the result is
	 * always false.
	 */
	public boolean getAuditForHangoffTables(YFCElement retVal,String sElementName, boolean bAuditAllAttr) {
	
		String elementName = sElementName;
		boolean bAuditGenearated =  false;
		YFCDocument doc = retVal.getOwnerDocument();
		//<CustomAuditDetails>
		YFCElement el = doc.createElement("CustomAuditDetails");
		if(YFCCommon.isVoid(elementName))
			elementName = "AuditDetail";

		
		if(bAuditGenearated)
			retVal.appendChild(el);
		return bAuditGenearated;
	}
	
	
	/**
	 * This table reports itself as not audited and names no audit reference tables.
	 */
	public boolean isAudited() {
		return false;

		
	}
	public String[] getAuditReferences() {
		
		String sAuditReferenceTables[] = new String[]{};
		
		return sAuditReferenceTables;
	}
	/**
	 * Captures the row as XML before purging it. The template has no attributes, so all columns
	 * are written, and no children, so no relations or extension data are added. The element is
	 * named Purge and tagged with the table code. Purge extension points bracket the whole step.
	 */
	public void purge(YFCDocument doc, YFCElement retVal) {

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_PURGE, this);
		
		YFCElement template = doc.createElement(ITEM_SERVICE_ASSOC_XMLNAME);
		
		YFCElement ePurge = getXML(doc, template, "Purge");
		ePurge.setAttribute("TableName", getTableCode());
		
		// The XML is built before the DB purge, so it reflects the row as it was. It is appended
		// to retVal only after the purge call returns.
		YFS_Item_Service_AssocDBHome.getInstance().purge(getDBContext(), this);
		retVal.appendChild(ePurge);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_PURGE, this);
	}

	

		

	public void restore() {
	}

	/**
	 * No hang-off tables are tracked, so this always reports no change.
	 */
	public boolean hasAnyHangoffChanged() {
		return false;
	}

	public boolean isHistory()
	{
		return false;
	}

  
	/**
	 * Every lazy getter and setter funnels through here. Loading the missing columns is entirely
	 * up to the DB home.
	 */
	protected void loadRest() {
		YFS_Item_Service_AssocDBHome.getInstance().loadRest(this);
	}
	
	/**
	 * Key and business strings are interned only when no longer than the inherited
	 * internThreshold. The four housekeeping strings below are interned at any length.
	 */
	public void internStrings()
	{
		if (item_Service_Assoc_Key != null && item_Service_Assoc_Key.length()<=internThreshold)
			item_Service_Assoc_Key = item_Service_Assoc_Key.intern();
		if (item_Key != null && item_Key.length()<=internThreshold)
			item_Key = item_Key.intern();
		if (category_Key != null && category_Key.length()<=internThreshold)
			category_Key = category_Key.intern();
		if (service_Item_Id != null && service_Item_Id.length()<=internThreshold)
			service_Item_Id = service_Item_Id.intern();
		if (service_UOM != null && service_UOM.length()<=internThreshold)
			service_UOM = service_UOM.intern();
		if (service_Organization_Code != null && service_Organization_Code.length()<=internThreshold)
			service_Organization_Code = service_Organization_Code.intern();
		if (hold_Sched_Till_Completion != null && hold_Sched_Till_Completion.length()<=internThreshold)
			hold_Sched_Till_Completion = hold_Sched_Till_Completion.intern();
		if (service_Item_Group_Code != null && service_Item_Group_Code.length()<=internThreshold)
			service_Item_Group_Code = service_Item_Group_Code.intern();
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
	 * Both batch calls hand this entity and the given context to the DB home. Batching order and
	 * flushing are decided there.
	 */
	public void addToBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Item_Service_AssocDBHome.getInstance().addToBatch(ctx, this);
	}

	public void executeBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Item_Service_AssocDBHome.getInstance().executeBatch(ctx, this);
	}		
    
	/**
	 * Returns a fixed estimate of 625 for the cache size interface, whatever the actual field
	 * contents.
	 */
	public int getObjectSize() {
		int size = 0;
			size += 625;
		return size;
	}
    	
    	/**
    	 * When the table switch is on, nulls the six housekeeping columns and clears their loaded
    	 * bits, leaving change bits alone. The next getter on an existing record then calls
    	 * loadRest to fetch them again.
    	 */
    	protected void unsetDBHKFields() {
		
		if (!bUnsetDBHKFieldsForTable) return;
		
		
			modifyuserid = null;
			loadedFlags.clear(17);
			modifyprogid = null;
			loadedFlags.clear(19);
			createuserid = null;
			loadedFlags.clear(16);
			createprogid = null;
			loadedFlags.clear(18);
			modifyts = null;
			loadedFlags.clear(15);
			createts = null;
			loadedFlags.clear(14);
			
	}
	
	/**
	 * Companion to unsetDBHKFields: reloads immediately when the switch is on, since those fields
	 * may have been cleared.
	 */
	protected void loadRestIfDBHKFieldsNotSet() {
		if (bUnsetDBHKFieldsForTable) loadRest();
	}
	
	
}
