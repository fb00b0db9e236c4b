/*
 * Holds one row of the item node definition table as an entity object with nineteen column fields,
 * each with a getter and a setter. On a record read from the database, every accessor first calls
 * loadRest through the DB home when that column's loaded bit is clear, and every setter that
 * really changes a value sets a dirty bit and fires a property change. Two 19-bit BitSets, flags
 * for changed columns and loadedFlags for loaded ones, are shared by the accessors, cloneFields
 * and unsetDBHKFields, so bit indexes 0 to 18 must stay in step with the column order. XML comes
 * in through readXML, basicReadXML and setAttributes, and goes out through getXML, writeXML and
 * the Item and ShipNode child writers. Insert, update, delete and purge wrap calls to the DB home
 * singleton between before and after extension points. The related Item, ShipNode and safety
 * factor definition rows are fetched on first access and then cached behind their own loaded
 * flags.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item_Node_Defn;
import com.pelmevel.shared.dbi.YFS_Item_Node_Defn;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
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
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class is used to store the data for YFS_ITEM_NODE_DEFN. DB Table:
 * YFS_ITEM_NODE_DEFN Base Table Name: YFS_ITEM_NODE_DEFN
 */
public class YFS_Item_Node_DefnBase extends YFCEntity implements
		java.lang.Cloneable, IYFS_Item_Node_Defn, IObjectSize {

	/**
	 * Constant to represent the absolute table name for YFS_ITEM_NODE_DEFN
	 */
	public static String getTableCode() {
		// Static form of the table name, so it can be used where there is no instance: it supplies
		// the property suffix for bUnsetDBHKFieldsForTable and the TableName attribute that purge
		// writes.
		return "YFS_ITEM_NODE_DEFN";
	}

	public String getTableName() {
		return "YFS_ITEM_NODE_DEFN";
	}

	
	/**
	 * Evaluated once, when the class loads. It is true only when the base entity switch is on and
	 * the yfs property yfs.unset.dbhk.fields.YFS_ITEM_NODE_DEFN is true; true is passed as that
	 * property's default. Both unsetDBHKFields and loadRestIfDBHKFieldsNotSet read it.
	 */
	private static final boolean bUnsetDBHKFieldsForTable = 
		YFCEntity.bUnsetDBHKFields && Manager.getBooleanProperty(
				"yfs", "yfs.unset.dbhk.fields." + getTableCode(), true);
	

	boolean updateInProgress = false;

	boolean updateHangoffInProgress = false;

	/**
	 * Constant to represent the absolute XML name for a YFS_ITEM_NODE_DEFN.
	 */
	public static final String ITEM_NODE_DEFN_XMLNAME = "ItemNodeDefn";

	//
	// Extension Points constants
	//

	/**
	 * Extension ID before Delete of YFS_Item_Node_Defn record
	 */
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Item_Node_Defn.BEFORE_DELETE";

	/**
	 * Extension ID passing after Delete of YFS_Item_Node_Defn record
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Item_Node_Defn.AFTER_DELETE";

	/**
	 * Extension ID passing before DeleteRecursive of YFS_Item_Node_Defn record
	 */
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Item_Node_Defn.BEFORE_DELETE_RECURSIVE";

	/**
	 * Extension ID after DeleteRecursive of YFS_Item_Node_Defn record
	 */
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Item_Node_Defn.AFTER_DELETE_RECURSIVE";

	/**
	 * Extension ID before getXML of YFS_Item_Node_Defn record
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Item_Node_Defn.BEFORE_GET_XML";

	/**
	 * Extension ID after getXML of YFS_Item_Node_Defn record
	 */
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Item_Node_Defn.AFTER_GET_XML";

	/**
	 * Extension ID before Insert of YFS_Item_Node_Defn record
	 */
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Item_Node_Defn.BEFORE_INSERT";

	/**
	 * Extension ID after Insert of YFS_Item_Node_Defn record
	 */
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Item_Node_Defn.AFTER_INSERT";

	/**
	 * Extension ID before Insert No Key Gen of YFS_Item_Node_Defn record
	 */
	public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Node_Defn.BEFORE_INSERT_NO_KEY_GEN";

	/**
	 * Extension ID after Insert No Key Gen of YFS_Item_Node_Defn record
	 */
	public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Node_Defn.AFTER_INSERT_NO_KEY_GEN";

	/**
	 * Extension ID passing before Purge of YFS_Item_Node_Defn record
	 */
	public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Item_Node_Defn.BEFORE_PURGE";

	/**
	 * Extension ID after Purge of YFS_Item_Node_Defn record
	 */
	public static final String EP_AFTER_PURGE = "dbclasses.YFS_Item_Node_Defn.AFTER_PURGE";

	/**
	 * Extension ID before Read XML of YFS_Item_Node_Defn record
	 */
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Item_Node_Defn.BEFORE_READ_XML";

	/**
	 * Extension ID after Read XML of YFS_Item_Node_Defn record
	 */
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Item_Node_Defn.AFTER_READ_XML";

	/**
	 * Extension ID before Set Atributes of YFS_Item_Node_Defn record
	 */
	public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Item_Node_Defn.BEFORE_SET_ATTRIBUTES";

	/**
	 * Extension ID after Set Atributes of YFS_Item_Node_Defn record
	 */
	public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Item_Node_Defn.AFTER_SET_ATTRIBUTES";

	/**
	 * Extension ID before getAttributes of YFS_Item_Node_Defn record
	 */
	public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Item_Node_Defn.BEFORE_GET_ATTRIBUTES";

	/**
	 * Extension ID after getAttributes of YFS_Item_Node_Defn record
	 */
	public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Item_Node_Defn.AFTER_GET_ATTRIBUTES";

	/**
	 * Extension ID passing before update of YFS_Item_Node_Defn record
	 */
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Item_Node_Defn.BEFORE_UPDATE";

	/**
	 * Extension ID passing after update of YFS_Item_Node_Defn record
	 */
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Item_Node_Defn.AFTER_UPDATE";

	/**
	 * Extension ID passing before updateRecursive of YFS_Item_Node_Defn record
	 */
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Node_Defn.BEFORE_UPDATE_RECURSIVE";

	/**
	 * Extension ID after UpdateRecursive of YFS_Item_Node_Defn record
	 */
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Node_Defn.AFTER_UPDATE_RECURSIVE";

	/**
	 * Extension ID before Validate Delete of YFS_Item_Node_Defn record
	 */
	public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Item_Node_Defn.BEFORE_VALIDATE_DELETE";

	/**
	 * Extension ID after Validate Delete of YFS_Item_Node_Defn record
	 */
	public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Item_Node_Defn.AFTER_VALIDATE_DELETE";

	/**
	 * Extension ID before Set Bean of YFS_Item_Node_Defn record
	 */
	public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Item_Node_Defn.BEFORE_SET_BEAN";

	/**
	 * Extension ID after Set Bean of YFS_Item_Node_Defn record
	 */
	public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Item_Node_Defn.AFTER_SET_BEAN";

	/**
	 * Extension ID before Get Bean of YFS_Item_Node_Defn record
	 */
	public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Item_Node_Defn.BEFORE_GET_BEAN";

	/**
	 * Extension ID after Get Bean of YFS_Item_Node_Defn record
	 */
	public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Item_Node_Defn.AFTER_GET_BEAN";

	// These static strings are defined for each attribute that's defined on the
	// schema

	public static final String ITEM_NODE_DEFN_KEY = "ItemNodeDefnKey";

	/**
	 * These strings and ITEM_NODE_DEFN_KEY above are the XML attribute names for the columns. They
	 * key attributeGroupMap, auditAttributeGroupMap, getAttrForXMLName, setAttrForXMLName,
	 * getAttributeType and writeXML, so renaming one changes the XML contract in all of those
	 * places at once.
	 */
	public static final String ITEM_ID = "ItemID";

	public static final String UOM = "UnitOfMeasure";

	public static final String ORGANIZATION_CODE = "OrganizationCode";

	public static final String NODE = "Node";

	public static final String VELOCITY_CODE = "VelocityCode";

	/**
	 * The static block registers this name through its literal string rather than through this
	 * constant, so the literal there and the value here must stay identical.
	 */
	public static final String OPERATIONAL_CONFIG_COMPLETE = "OperationalConfigurationComplete";

	public static final String STORAGE_TYPE = "StorageType";

	public static final String PICKING_TYPE = "PickingType";

	public static final String LOCKID = "Lockid";

	public static final String CREATETS = "Createts";

	public static final String MODIFYTS = "Modifyts";

	public static final String CREATEUSERID = "Createuserid";

	public static final String MODIFYUSERID = "Modifyuserid";

	public static final String CREATEPROGID = "Createprogid";

	public static final String MODIFYPROGID = "Modifyprogid";

	public static final String ONHAND_SAFETY_FACTOR_QTY = "OnhandSafetyFactorQuantity";

	public static final String ONHAND_SAFETY_FACTOR_PCT = "OnhandSafetyFactorPercentage";

	public static final String FUTURE_SAFETY_FACTOR_PCT = "FutureSafetyFactorPercentage";

	/**
	 * This method returns the name used to represent Item_Node_Defn via Entity
	 * APIs
	 */
	public String getEntityMetaName() {
		// Entity API name. It differs from both the table name and the class name returned below,
		// so callers must not use one in place of another.
		return "Item_Node_Defn";
	}

	/**
	 * Returns the class name of this entity
	 */
	public String getEntityClassName() {
		return "YFS_Item_Node_Defn";
	}

	/**
	 * Returns the Type of the YFCEntityDBHome to insert/delete
	 */
	public YFCEntityDBHome getDBHomeInstance() {
		// Every persistence, batch and loadRest call in this class goes through this singleton
		// home.
		return YFS_Item_Node_DefnDBHome.getInstance();
	}

	// true: the column is loaded from DB and visible to user.
	BitSet loadedFlags = new BitSet(19);

	/**
	 * Returns the loaded flags
	 */
	public BitSet getLoadedFlags() {
		// Returns the live BitSet, not a copy. A caller that clears a bit here makes the next
		// getter or setter for that column on a stored record call loadRest.
		return loadedFlags;
	}

	// true: the column is updated.
	BitSet flags = new BitSet(19);

	/**
	 * This method sets/resets all dirty flags
	 */
	public void setFlags(boolean value) {
		// Touches only bits 0 to 18, one per column. Passing true marks every column dirty.
		// Passing false clears them all, so hasChanged then returns false.
		for (int i = 0; i < 19; i++) {
			if (value)
				flags.set(i);
			else
				flags.clear(i);
		}
	}

	/**
	 * This method sets/resets all loaded flags
	 */
	public void setLoadedFlags(boolean value) {
		// After this is called with false, each later getter or setter on a stored record calls
		// loadRest before it reads or compares its field.
		for (int i = 0; i < 19; i++) {
			if (value)
				loadedFlags.set(i);
			else
				loadedFlags.clear(i);
		}
	}

	/**
	 * Scans the dirty bits in order and stops at the first set one. For example, setNode with a
	 * different value sets bit 4 and this returns true, while setNode with the value already held
	 * leaves every bit clear and this returns false.
	 */
	public boolean hasChanged() {
		for (int i = 0; i < 19; i++) {
			if (flags.get(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This function would create a new YFS_Item_Node_Defn object.
	 */
	public static YFS_Item_Node_Defn newInstance() {
		// Creates the object with no context; one can be attached later through setDBContext.
		return newInstance(null);
	}

	/**
	 * This function would create a new YFS_Item_Node_Defn object.
	 */
	public static YFS_Item_Node_Defn newInstance(YFCDBContext ctx) {
		YFS_Item_Node_Defn retVal = null;

		try {
			// Creates the concrete subclass reflectively from its fully qualified name through its
			// no-argument constructor, so the runtime type is not this base class. Failures in
			// loading, instantiation or the cast are all inside the try and are rethrown wrapped
			// in a YFCException.
			retVal = (YFS_Item_Node_Defn) Class.forName(
					"com.pelmevel.ycm.customdb.YFS_Item_Node_DefnImpl")
					.newInstance();
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
		// Marking the object as new stops every accessor from calling loadRest. Without it, the
		// first getter on a blank object would try to load a row that does not exist.
		retVal.setNewRecord(true);
		retVal.setDBContext(ctx);
		return retVal;
	}

	// mapping of xml name to attribute groups
	private static Map attributeGroupMap = new HashMap();

	/**
	 * Holds the attribute names that may be audited. The static block fills it with the same 19
	 * names as attributeGroupMap, and getMyAudit uses its key set both to audit everything and to
	 * filter changed names.
	 */
	private static Map auditAttributeGroupMap = new HashMap();

	/**
	 * Sentinel group meaning that the attribute belongs on the entity's own element. It is a plain
	 * Object, so it can never equal a group-name string or the NOT_SHOWN marker.
	 */
	private static Object NULL_XML_GROUP = new Object();

	/**
	 * Returns the live static map shared by all instances. A change made through it affects
	 * getXMLGroup and every name-set method for the whole class.
	 */
	public static Map getAttributeGroupMap() {
		return attributeGroupMap;
	}

	/**
	 * There are no extended attributes, so this returns null rather than an empty map, and callers
	 * have to allow for null.
	 */
	public static Map getExtendAttributeGroupMap() {
		return null;
	}

	/**
	 * Returns the key-set view of the static map, which reflects any later change to that map.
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
	 * Every entry holds the sentinel, so any known name gives ItemNodeDefn. An unknown name makes
	 * the map lookup return null, the equals check fails, and the cast passes null back to the
	 * caller.
	 */
	public String getXMLGroup(String xmlName) {
		if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))) {
			return "ItemNodeDefn";
		}
		return (String) attributeGroupMap.get(xmlName);
	}

	/**
	 * This function returns a java.util.Set containing the names of only the
	 * attributes that are associated to a particular group
	 * 
	 * @param xmlGroupName
	 * @return java.util.Set
	 */
	public static Set getXMLAttributeNames(String xmlGroupName) {
		// A null group returns all names, and Extn returns null because there are no extended
		// attributes. Any other group collects the names whose map value is that exact string.
		// Every entry here holds the sentinel, not a string, so a named group finds nothing and
		// the method returns null rather than an empty set.
		if (xmlGroupName == null)
			return getXMLAttributeNames();
		else if (YFCCommon.equals("Extn", xmlGroupName))
			return getXMLExtendedAttributeNames();

		java.util.Set oSet = new java.util.HashSet();

		for (Iterator i = attributeGroupMap.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			Object o = attributeGroupMap.get(key);
			if (o instanceof String
					&& YFCCommon.equals(xmlGroupName, (String) o)) {
				oSet.add(key);
			}
		}

		return (oSet.size() == 0) ? null : oSet;
	}

	/**
	 * This function returns a java.util.Set containing the names of the
	 * attributes whose group is not "NOT_SHOWN"
	 * 
	 * @return java.util.Set
	 */
	public static Set getVisibleXMLAttributeNames() {
		// Sentinel entries count as visible, and only a string value equal to NOT_SHOWN hides a
		// name. With the static block as written, all 19 names are returned; when nothing
		// qualifies the result is null, not an empty set.
		java.util.Set oSet = new java.util.HashSet();

		for (Iterator i = attributeGroupMap.keySet().iterator(); i.hasNext();) {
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

		return (oSet.size() == 0) ? null : oSet;
	}

	/**
	 * This function returns a java.util.Set containing the names of only the
	 * extended attributes that are not marked as "Not Shown" in the XSD
	 * 
	 * @return java.util.Set
	 */
	public static Set getVisibleXMLExtendedAttributeNames() {
		return null;
	}

	protected String item_Node_Defn_Key = null;

	public String getItem_Node_Defn_Key() {
		// All column accessors follow the same pattern. On a stored record whose bit for the
		// column is still clear, loadRest fills in the row before the field is read; new records
		// never load. Bit 0 belongs to this key column.
		if (!isNewRecord() && !loadedFlags.get(0)) {
			loadRest();
		}
		return item_Node_Defn_Key;
	}

	public void setItem_Node_Defn_Key(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(0)) {
			loadRest();
		}
		// The load runs before this comparison, so the new value is compared with the stored one
		// rather than the default null. Only a real change sets dirty bit 0 and loaded bit 0 and
		// fires an event carrying the old and new values; writing the same value changes nothing.
		if (!equals(this.item_Node_Defn_Key, aValue)) {
			String oldValue = this.item_Node_Defn_Key;
			this.item_Node_Defn_Key = aValue;
			flags.set(0);
			loadedFlags.set(0);
			propertySupport.firePropertyChange(ITEM_NODE_DEFN_KEY, oldValue,
					this.item_Node_Defn_Key);
		}
	}

	/**
	 * Has the same lazy-load behaviour as getItem_Node_Defn_Key, since the key is a single string
	 * column.
	 */
	public String getPrimaryKey() {
		if (!isNewRecord() && !loadedFlags.get(0)) {
			loadRest();
		}
		return item_Node_Defn_Key;
	}

	/**
	 * Returns null because the key is the single string column above, not a compound key.
	 */
	public Object[] getCompoundPrimaryKey() {
		return null;
	}

	public String[] getCompoundPrimaryKeyType() {
		return null;
	}

	protected String item_Id = null;

	public String getItem_Id() {
		// Bit 1. The item relation and the unique-attribute comparison in equals both depend on
		// this column.
		if (!isNewRecord() && !loadedFlags.get(1)) {
			loadRest();
		}
		return item_Id;
	}

	public void setItem_Id(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(1)) {
			loadRest();
		}
		if (!equals(this.item_Id, aValue)) {
			String oldValue = this.item_Id;
			this.item_Id = aValue;
			flags.set(1);
			loadedFlags.set(1);
			propertySupport.firePropertyChange(ITEM_ID, oldValue, this.item_Id);
		}
	}

	protected String uom = null;

	public String getUom() {
		if (!isNewRecord() && !loadedFlags.get(2)) {
			loadRest();
		}
		return uom;
	}

	public void setUom(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(2)) {
			loadRest();
		}
		if (!equals(this.uom, aValue)) {
			String oldValue = this.uom;
			this.uom = aValue;
			flags.set(2);
			loadedFlags.set(2);
			propertySupport.firePropertyChange(UOM, oldValue, this.uom);
		}
	}

	protected String organization_Code = null;

	public String getOrganization_Code() {
		if (!isNewRecord() && !loadedFlags.get(3)) {
			loadRest();
		}
		return organization_Code;
	}

	public void setOrganization_Code(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(3)) {
			loadRest();
		}
		if (!equals(this.organization_Code, aValue)) {
			String oldValue = this.organization_Code;
			this.organization_Code = aValue;
			flags.set(3);
			loadedFlags.set(3);
			propertySupport.firePropertyChange(ORGANIZATION_CODE, oldValue,
					this.organization_Code);
		}
	}

	protected String node = null;

	public String getNode() {
		if (!isNewRecord() && !loadedFlags.get(4)) {
			loadRest();
		}
		return node;
	}

	public void setNode(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(4)) {
			loadRest();
		}
		if (!equals(this.node, aValue)) {
			String oldValue = this.node;
			this.node = aValue;
			flags.set(4);
			loadedFlags.set(4);
			propertySupport.firePropertyChange(NODE, oldValue, this.node);
		}
	}

	protected String velocity_Code = null;

	public String getVelocity_Code() {
		if (!isNewRecord() && !loadedFlags.get(5)) {
			loadRest();
		}
		return velocity_Code;
	}

	public void setVelocity_Code(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(5)) {
			loadRest();
		}
		if (!equals(this.velocity_Code, aValue)) {
			String oldValue = this.velocity_Code;
			this.velocity_Code = aValue;
			flags.set(5);
			loadedFlags.set(5);
			propertySupport.firePropertyChange(VELOCITY_CODE, oldValue,
					this.velocity_Code);
		}
	}

	protected String operational_Config_Complete = null;

	public String getOperational_Config_Complete() {
		if (!isNewRecord() && !loadedFlags.get(6)) {
			loadRest();
		}
		return operational_Config_Complete;
	}

	public void setOperational_Config_Complete(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(6)) {
			loadRest();
		}
		if (!equals(this.operational_Config_Complete, aValue)) {
			String oldValue = this.operational_Config_Complete;
			this.operational_Config_Complete = aValue;
			flags.set(6);
			loadedFlags.set(6);
			propertySupport.firePropertyChange(OPERATIONAL_CONFIG_COMPLETE,
					oldValue, this.operational_Config_Complete);
		}
	}

	protected String storage_Type = null;

	public String getStorage_Type() {
		if (!isNewRecord() && !loadedFlags.get(7)) {
			loadRest();
		}
		return storage_Type;
	}

	public void setStorage_Type(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(7)) {
			loadRest();
		}
		if (!equals(this.storage_Type, aValue)) {
			String oldValue = this.storage_Type;
			this.storage_Type = aValue;
			flags.set(7);
			loadedFlags.set(7);
			propertySupport.firePropertyChange(STORAGE_TYPE, oldValue,
					this.storage_Type);
		}
	}

	protected String picking_Type = null;

	public String getPicking_Type() {
		if (!isNewRecord() && !loadedFlags.get(8)) {
			loadRest();
		}
		return picking_Type;
	}

	public void setPicking_Type(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(8)) {
			loadRest();
		}
		if (!equals(this.picking_Type, aValue)) {
			String oldValue = this.picking_Type;
			this.picking_Type = aValue;
			flags.set(8);
			loadedFlags.set(8);
			propertySupport.firePropertyChange(PICKING_TYPE, oldValue,
					this.picking_Type);
		}
	}

	/**
	 * A primitive long, so a new record starts with lock id 0 rather than null and writeXML always
	 * emits it. Its bit is 9.
	 */
	protected long lockid = 0;

	public long getLockid() {
		if (!isNewRecord() && !loadedFlags.get(9)) {
			loadRest();
		}
		return lockid;
	}

	public void setLockid(long aValue) {
		if (!isNewRecord() && !loadedFlags.get(9)) {
			loadRest();
		}
		if (!equals(this.lockid, aValue)) {
			long oldValue = this.lockid;
			this.lockid = aValue;
			flags.set(9);
			loadedFlags.set(9);
			propertySupport.firePropertyChange(LOCKID, oldValue, this.lockid);
		}
	}

	/**
	 * Fires a lock id event from the current value to newValue without storing newValue and
	 * without touching bit 9. Listeners see the new id, while the field and both bit sets stay as
	 * they were.
	 */
	void fireLockIdChange(long newValue) {
		propertySupport.firePropertyChange(LOCKID, this.lockid, newValue);
	}

	protected YTimestamp createts = null;

	public YTimestamp getCreatets() {
		if (!isNewRecord() && !loadedFlags.get(10)) {
			loadRest();
		}
		return createts;
	}

	public void setCreatets(YTimestamp aValue) {
		if (!isNewRecord() && !loadedFlags.get(10)) {
			loadRest();
		}
		if (!equals(this.createts, aValue)) {
			YTimestamp oldValue = this.createts;
			this.createts = aValue;
			flags.set(10);
			loadedFlags.set(10);
			propertySupport.firePropertyChange(CREATETS, oldValue,
					this.createts);
		}
	}

	/**
	 * If aValue were passed on as it is, it would resolve to this same YFCDate overload and
	 * recurse, so the null is cast to reach the YTimestamp setter. A non-null date is turned into
	 * a YTimestamp built from aValue.getTime(), and that timestamp is what gets stored, not the
	 * date itself.
	 */
	public void setCreatets(YFCDate aValue) {
		if (aValue == null) {
			setCreatets((YTimestamp) (Object) aValue);
		} else {
			setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}

	protected YTimestamp modifyts = null;

	public YTimestamp getModifyts() {
		if (!isNewRecord() && !loadedFlags.get(11)) {
			loadRest();
		}
		return modifyts;
	}

	public void setModifyts(YTimestamp aValue) {
		if (!isNewRecord() && !loadedFlags.get(11)) {
			loadRest();
		}
		if (!equals(this.modifyts, aValue)) {
			YTimestamp oldValue = this.modifyts;
			this.modifyts = aValue;
			flags.set(11);
			loadedFlags.set(11);
			propertySupport.firePropertyChange(MODIFYTS, oldValue,
					this.modifyts);
		}
	}

	/**
	 * Follows the same null routing and conversion as the YFCDate overload of setCreatets, acting
	 * on the modify timestamp, bit 11.
	 */
	public void setModifyts(YFCDate aValue) {
		if (aValue == null) {
			setModifyts((YTimestamp) (Object) aValue);
		} else {
			setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}

	protected String createuserid = null;

	public String getCreateuserid() {
		if (!isNewRecord() && !loadedFlags.get(12)) {
			loadRest();
		}
		return createuserid;
	}

	public void setCreateuserid(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(12)) {
			loadRest();
		}
		if (!equals(this.createuserid, aValue)) {
			String oldValue = this.createuserid;
			this.createuserid = aValue;
			flags.set(12);
			loadedFlags.set(12);
			propertySupport.firePropertyChange(CREATEUSERID, oldValue,
					this.createuserid);
		}
	}

	protected String modifyuserid = null;

	public String getModifyuserid() {
		if (!isNewRecord() && !loadedFlags.get(13)) {
			loadRest();
		}
		return modifyuserid;
	}

	public void setModifyuserid(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(13)) {
			loadRest();
		}
		if (!equals(this.modifyuserid, aValue)) {
			String oldValue = this.modifyuserid;
			this.modifyuserid = aValue;
			flags.set(13);
			loadedFlags.set(13);
			propertySupport.firePropertyChange(MODIFYUSERID, oldValue,
					this.modifyuserid);
		}
	}

	protected String createprogid = null;

	public String getCreateprogid() {
		if (!isNewRecord() && !loadedFlags.get(14)) {
			loadRest();
		}
		return createprogid;
	}

	public void setCreateprogid(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(14)) {
			loadRest();
		}
		if (!equals(this.createprogid, aValue)) {
			String oldValue = this.createprogid;
			this.createprogid = aValue;
			flags.set(14);
			loadedFlags.set(14);
			propertySupport.firePropertyChange(CREATEPROGID, oldValue,
					this.createprogid);
		}
	}

	protected String modifyprogid = null;

	public String getModifyprogid() {
		if (!isNewRecord() && !loadedFlags.get(15)) {
			loadRest();
		}
		return modifyprogid;
	}

	public void setModifyprogid(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(15)) {
			loadRest();
		}
		if (!equals(this.modifyprogid, aValue)) {
			String oldValue = this.modifyprogid;
			this.modifyprogid = aValue;
			flags.set(15);
			loadedFlags.set(15);
			propertySupport.firePropertyChange(MODIFYPROGID, oldValue,
					this.modifyprogid);
		}
	}

	/**
	 * A nullable Double; null means no value, and writeXML then leaves the attribute out entirely.
	 * Its bit is 16, followed by 17 and 18 for the two percentage columns.
	 */
	protected java.lang.Double onhand_Safety_Factor_Qty = null;

	public java.lang.Double getOnhand_Safety_Factor_Qty() {
		if (!isNewRecord() && !loadedFlags.get(16)) {
			loadRest();
		}
		return onhand_Safety_Factor_Qty;
	}

	public void setOnhand_Safety_Factor_Qty(java.lang.Double aValue) {
		if (!isNewRecord() && !loadedFlags.get(16)) {
			loadRest();
		}
		if (!equals(this.onhand_Safety_Factor_Qty, aValue)) {
			java.lang.Double oldValue = this.onhand_Safety_Factor_Qty;
			this.onhand_Safety_Factor_Qty = aValue;
			flags.set(16);
			loadedFlags.set(16);
			propertySupport.firePropertyChange(ONHAND_SAFETY_FACTOR_QTY,
					oldValue, this.onhand_Safety_Factor_Qty);
		}
	}

	public void setOnhand_Safety_Factor_Qty(double aValue) {
		// Boxes the primitive, so this overload can never clear the column; use the Double
		// overload with null for that.
		setOnhand_Safety_Factor_Qty(new java.lang.Double(aValue));
	}

	protected java.lang.Double onhand_Safety_Factor_Pct = null;

	public java.lang.Double getOnhand_Safety_Factor_Pct() {
		if (!isNewRecord() && !loadedFlags.get(17)) {
			loadRest();
		}
		return onhand_Safety_Factor_Pct;
	}

	public void setOnhand_Safety_Factor_Pct(java.lang.Double aValue) {
		if (!isNewRecord() && !loadedFlags.get(17)) {
			loadRest();
		}
		if (!equals(this.onhand_Safety_Factor_Pct, aValue)) {
			java.lang.Double oldValue = this.onhand_Safety_Factor_Pct;
			this.onhand_Safety_Factor_Pct = aValue;
			flags.set(17);
			loadedFlags.set(17);
			propertySupport.firePropertyChange(ONHAND_SAFETY_FACTOR_PCT,
					oldValue, this.onhand_Safety_Factor_Pct);
		}
	}

	public void setOnhand_Safety_Factor_Pct(double aValue) {
		setOnhand_Safety_Factor_Pct(new java.lang.Double(aValue));
	}

	protected java.lang.Double future_Safety_Factor_Pct = null;

	public java.lang.Double getFuture_Safety_Factor_Pct() {
		if (!isNewRecord() && !loadedFlags.get(18)) {
			loadRest();
		}
		return future_Safety_Factor_Pct;
	}

	public void setFuture_Safety_Factor_Pct(java.lang.Double aValue) {
		if (!isNewRecord() && !loadedFlags.get(18)) {
			loadRest();
		}
		if (!equals(this.future_Safety_Factor_Pct, aValue)) {
			java.lang.Double oldValue = this.future_Safety_Factor_Pct;
			this.future_Safety_Factor_Pct = aValue;
			flags.set(18);
			loadedFlags.set(18);
			propertySupport.firePropertyChange(FUTURE_SAFETY_FACTOR_PCT,
					oldValue, this.future_Safety_Factor_Pct);
		}
	}

	public void setFuture_Safety_Factor_Pct(double aValue) {
		setFuture_Safety_Factor_Pct(new java.lang.Double(aValue));
	}

	/* These are the deemed child fields */

	boolean itemLoaded = false;

	protected com.pelmevel.shared.dbi.YFS_Item item;

	/**
	 * Reports only whether the relation has been fetched or assigned. It says nothing about
	 * whether an item was found.
	 */
	public boolean isItemLoaded() {
		return itemLoaded;
	}

	public com.pelmevel.shared.dbi.YFS_Item getItem() {
		// Loads once. After loaditem, itemLoaded stays true even when the lookup found nothing, so
		// a null result is cached and not queried again.
		if (!itemLoaded) {
			loaditem();
		}
		return item;
	}

	public void setItem(com.pelmevel.shared.dbi.YFS_Item aValue) {
		// Assigning marks the relation as loaded, so passing null here stops getItem from ever
		// querying the database.
		this.item = aValue;
		this.itemLoaded = true;
	}

	protected void loaditem() {
		// The query is skipped only when organization code, item id and unit of measure are all
		// void. If any one of them has a value, all three are bound to the query. These getters
		// may call loadRest first on a stored record.
		if (YFCCommon.isVoid(getOrganization_Code())
				&& YFCCommon.isVoid(getItem_Id())
				&& YFCCommon.isVoid(getUom())) {
			this.setItem(null);
			return;
		}
		String whereClause = getItemWhereClausePS();

		// The order must match the three placeholders in getItemWhereClausePS: organization code,
		// then item id, then unit of measure.
		Object[] arr = new Object[] {
				new YFCAttrType("OrganizationCode",
						YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()),
						"String"),
				new YFCAttrType("ItemID", YFCEntityDBHome
						.fixDBStringForPS(getItem_Id()), "String"),
				new YFCAttrType("UnitOfMeasure", YFCEntityDBHome
						.fixDBStringForPS(getUom()), "String") };

		// Selects a single YFS_ITEM entity through the item home in this object's context. The
		// result, which may be null, is cached through setItem.
		com.pelmevel.shared.dbi.YFS_Item aValue = (com.pelmevel.shared.dbi.YFS_Item) YFS_ItemDBHome
				.getInstance().selectEntityWithWhereClausePS(getDBContext(),
						whereClause, false, false, null, arr);
		this.setItem(aValue);
	}

	protected String getItemWhereClausePS() {
		// Builds a clause with one placeholder each for organization code, item id and unit of
		// measure, joined by AND inside parentheses. The values are bound through the prepared
		// statement rather than concatenated into the SQL.
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_ITEM.ORGANIZATION_CODE = ? ");
		sbuf.append("  AND  ");
		sbuf.append("YFS_ITEM.ITEM_ID = ? ");
		sbuf.append("  AND  ");
		sbuf.append("YFS_ITEM.UOM = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}

	boolean shipNodeLoaded = false;

	protected YFS_Ship_Node shipNode;

	public boolean isShipNodeLoaded() {
		return shipNodeLoaded;
	}

	public YFS_Ship_Node getShipNode() {
		if (!shipNodeLoaded) {
			loadshipNode();
		}
		return shipNode;
	}

	public void setShipNode(YFS_Ship_Node aValue) {
		this.shipNode = aValue;
		this.shipNodeLoaded = true;
	}

	protected void loadshipNode() {
		// The node is the only lookup value. A void node caches null without running any query.
		String nodeValue = this.getNode();
		if (YFCCommon.isVoid(nodeValue)) {
			this.setShipNode(null);
			return;
		}
		String whereClause = getShipNodeWhereClausePS();

		// The single placeholder in getShipNodeWhereClausePS is bound to the node value, which is
		// matched against the SHIP_NODE column.
		Object arr[] = new Object[] { new YFCAttrType("ShipNode",
				YFCEntityDBHome.fixDBStringForPS(getNode()), "String") };

		YFS_Ship_Node aValue = (YFS_Ship_Node) (Object) YFS_Ship_NodeDBHome.getInstance()
				.selectEntityWithWhereClausePS(getDBContext(), whereClause,
						false, false, null, arr);
		this.setShipNode(aValue);
	}

	protected String getShipNodeWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_SHIP_NODE.SHIP_NODE = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is supplied for data security, whatever the relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The entity is its own locking entity, so locking works on this row and not on a parent.
		return this;
	}

	/**
	 * Detached copy of the ExtnDataElement child from the last XML read. getXML imports it again
	 * into the output, subject to the template.
	 */
	private YFCElement aExtnDataElement = null;

	static {
		// Every column is registered with the sentinel group, which is why getXMLGroup returns
		// ItemNodeDefn for each of them. The audit map below receives the same 19 names.
		attributeGroupMap.put(ITEM_NODE_DEFN_KEY, NULL_XML_GROUP);
		attributeGroupMap.put(ITEM_ID, NULL_XML_GROUP);
		attributeGroupMap.put(UOM, NULL_XML_GROUP);
		attributeGroupMap.put(ORGANIZATION_CODE, NULL_XML_GROUP);
		attributeGroupMap.put(NODE, NULL_XML_GROUP);
		attributeGroupMap.put(VELOCITY_CODE, NULL_XML_GROUP);
		attributeGroupMap
				.put("OperationalConfigurationComplete", NULL_XML_GROUP);
		attributeGroupMap.put(STORAGE_TYPE, NULL_XML_GROUP);
		attributeGroupMap.put(PICKING_TYPE, NULL_XML_GROUP);
		attributeGroupMap.put(LOCKID, NULL_XML_GROUP);
		attributeGroupMap.put(CREATETS, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
		attributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
		attributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
		attributeGroupMap.put(ONHAND_SAFETY_FACTOR_QTY, NULL_XML_GROUP);
		attributeGroupMap.put(ONHAND_SAFETY_FACTOR_PCT, NULL_XML_GROUP);
		attributeGroupMap.put(FUTURE_SAFETY_FACTOR_PCT, NULL_XML_GROUP);

		auditAttributeGroupMap.put(ITEM_NODE_DEFN_KEY, NULL_XML_GROUP);
		auditAttributeGroupMap.put(ITEM_ID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(UOM, NULL_XML_GROUP);
		auditAttributeGroupMap.put(ORGANIZATION_CODE, NULL_XML_GROUP);
		auditAttributeGroupMap.put(NODE, NULL_XML_GROUP);
		auditAttributeGroupMap.put(VELOCITY_CODE, NULL_XML_GROUP);
		auditAttributeGroupMap.put("OperationalConfigurationComplete",
				NULL_XML_GROUP);
		auditAttributeGroupMap.put(STORAGE_TYPE, NULL_XML_GROUP);
		auditAttributeGroupMap.put(PICKING_TYPE, NULL_XML_GROUP);
		auditAttributeGroupMap.put(LOCKID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATETS, NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(ONHAND_SAFETY_FACTOR_QTY, NULL_XML_GROUP);
		auditAttributeGroupMap.put(ONHAND_SAFETY_FACTOR_PCT, NULL_XML_GROUP);
		auditAttributeGroupMap.put(FUTURE_SAFETY_FACTOR_PCT, NULL_XML_GROUP);

	}

	private void readExtnDataElement(YFCElement element) {
		// A null element, or one with no ExtnDataElement child, leaves any earlier copy in place
		// rather than clearing it.
		if (element == null) {
			return;
		}
		YFCElement extnElement = (YFCElement) element
				.getChildElement("ExtnDataElement");
		if (extnElement != null) {
			// The child is deep-imported into a fresh document, so the stored copy is not a node
			// of the caller's document.
			YFCDocument aDoc = YFCDocument.createDocument();
			YFCElement aElm = (YFCElement) aDoc.importNode(extnElement, true);
			aExtnDataElement = aElm;
		}
	}

	private YFCElement getExtnDataElement() {
		return aExtnDataElement;
	}

	/**
	 * This method takes in an element and stores the values of the attributes
	 * to the object
	 * 
	 * @param element
	 */
	public void setAttributes(YFCElement element) {
		// run any extensions
		YFCExtensionPointRegistry.getInstance().invokeExtensions(
				getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);
		// Only attributes present on the element are applied, so a partial element updates only
		// those columns. A string attribute that is present but reads back as null is stored as a
		// single space, not as null.
		if (element.hasAttribute(ITEM_NODE_DEFN_KEY)) {
			String Item_Node_Defn_KeyValue = element
					.getAttribute(ITEM_NODE_DEFN_KEY);
			Item_Node_Defn_KeyValue = (Item_Node_Defn_KeyValue == null) ? " "
					: Item_Node_Defn_KeyValue;
			setItem_Node_Defn_Key(Item_Node_Defn_KeyValue);
		}
		if (element.hasAttribute(ITEM_ID)) {
			String Item_IdValue = element.getAttribute(ITEM_ID);
			Item_IdValue = (Item_IdValue == null) ? " " : Item_IdValue;
			setItem_Id(Item_IdValue);
		}
		if (element.hasAttribute(UOM)) {
			String UomValue = element.getAttribute(UOM);
			UomValue = (UomValue == null) ? " " : UomValue;
			setUom(UomValue);
		}
		if (element.hasAttribute(ORGANIZATION_CODE)) {
			String Organization_CodeValue = element
					.getAttribute(ORGANIZATION_CODE);
			Organization_CodeValue = (Organization_CodeValue == null) ? " "
					: Organization_CodeValue;
			setOrganization_Code(Organization_CodeValue);
		}
		if (element.hasAttribute(NODE)) {
			String NodeValue = element.getAttribute(NODE);
			NodeValue = (NodeValue == null) ? " " : NodeValue;
			setNode(NodeValue);
		}
		if (element.hasAttribute(VELOCITY_CODE)) {
			String Velocity_CodeValue = element.getAttribute(VELOCITY_CODE);
			Velocity_CodeValue = (Velocity_CodeValue == null) ? " "
					: Velocity_CodeValue;
			setVelocity_Code(Velocity_CodeValue);
		}
		if (element.hasAttribute(OPERATIONAL_CONFIG_COMPLETE)) {
			String Operational_Config_CompleteValue = element
					.getAttribute(OPERATIONAL_CONFIG_COMPLETE);
			Operational_Config_CompleteValue = (Operational_Config_CompleteValue == null) ? " "
					: Operational_Config_CompleteValue;
			setOperational_Config_Complete(Operational_Config_CompleteValue);
		}
		if (element.hasAttribute(STORAGE_TYPE)) {
			String Storage_TypeValue = element.getAttribute(STORAGE_TYPE);
			Storage_TypeValue = (Storage_TypeValue == null) ? " "
					: Storage_TypeValue;
			setStorage_Type(Storage_TypeValue);
		}
		if (element.hasAttribute(PICKING_TYPE)) {
			String Picking_TypeValue = element.getAttribute(PICKING_TYPE);
			Picking_TypeValue = (Picking_TypeValue == null) ? " "
					: Picking_TypeValue;
			setPicking_Type(Picking_TypeValue);
		}
		if (element.hasAttribute(LOCKID)) {
			// The lock id and the two timestamps are read with the element's typed getters and do
			// not get the single-space default.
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
			CreateuseridValue = (CreateuseridValue == null) ? " "
					: CreateuseridValue;
			setCreateuserid(CreateuseridValue);
		}
		if (element.hasAttribute(MODIFYUSERID)) {
			String ModifyuseridValue = element.getAttribute(MODIFYUSERID);
			ModifyuseridValue = (ModifyuseridValue == null) ? " "
					: ModifyuseridValue;
			setModifyuserid(ModifyuseridValue);
		}
		if (element.hasAttribute(CREATEPROGID)) {
			String CreateprogidValue = element.getAttribute(CREATEPROGID);
			CreateprogidValue = (CreateprogidValue == null) ? " "
					: CreateprogidValue;
			setCreateprogid(CreateprogidValue);
		}
		if (element.hasAttribute(MODIFYPROGID)) {
			String ModifyprogidValue = element.getAttribute(MODIFYPROGID);
			ModifyprogidValue = (ModifyprogidValue == null) ? " "
					: ModifyprogidValue;
			setModifyprogid(ModifyprogidValue);
		}
		if (element.hasAttribute(ONHAND_SAFETY_FACTOR_QTY)) {
			java.lang.Double Onhand_Safety_Factor_QtyValue = null;
			// A non-void value is parsed as a double. An empty string stores null, which clears
			// the column. Any other value that isVoid reports as void throws NumberFormatException
			// naming the attribute and its raw text. For example, OnhandSafetyFactorQuantity="5"
			// stores 5.0, and OnhandSafetyFactorQuantity="" stores null.
			if (!isVoid(element.getAttribute(ONHAND_SAFETY_FACTOR_QTY))) {
				Onhand_Safety_Factor_QtyValue = new java.lang.Double(element
						.getDoubleAttribute(ONHAND_SAFETY_FACTOR_QTY));
			} else if (!"".equals(element
					.getAttribute(ONHAND_SAFETY_FACTOR_QTY))) {
				throw new NumberFormatException(ONHAND_SAFETY_FACTOR_QTY + ": ["
						+ element.getAttribute(ONHAND_SAFETY_FACTOR_QTY) + "]");
			}
			setOnhand_Safety_Factor_Qty(Onhand_Safety_Factor_QtyValue);
		}
		if (element.hasAttribute(ONHAND_SAFETY_FACTOR_PCT)) {
			java.lang.Double Onhand_Safety_Factor_PctValue = null;
			if (!isVoid(element.getAttribute(ONHAND_SAFETY_FACTOR_PCT))) {
				Onhand_Safety_Factor_PctValue = new java.lang.Double(element
						.getDoubleAttribute(ONHAND_SAFETY_FACTOR_PCT));
			} else if (!"".equals(element
					.getAttribute(ONHAND_SAFETY_FACTOR_PCT))) {
				throw new NumberFormatException(ONHAND_SAFETY_FACTOR_PCT + ": ["
						+ element.getAttribute(ONHAND_SAFETY_FACTOR_PCT) + "]");
			}
			setOnhand_Safety_Factor_Pct(Onhand_Safety_Factor_PctValue);
		}
		if (element.hasAttribute(FUTURE_SAFETY_FACTOR_PCT)) {
			java.lang.Double Future_Safety_Factor_PctValue = null;
			if (!isVoid(element.getAttribute(FUTURE_SAFETY_FACTOR_PCT))) {
				Future_Safety_Factor_PctValue = new java.lang.Double(element
						.getDoubleAttribute(FUTURE_SAFETY_FACTOR_PCT));
			} else if (!"".equals(element
					.getAttribute(FUTURE_SAFETY_FACTOR_PCT))) {
				throw new NumberFormatException(FUTURE_SAFETY_FACTOR_PCT + ": ["
						+ element.getAttribute(FUTURE_SAFETY_FACTOR_PCT) + "]");
			}
			setFuture_Safety_Factor_Pct(Future_Safety_Factor_PctValue);
		}
		// The Operation attribute is passed as it is to setDBAction, which the DB layer uses to
		// decide what to do with this record.
		if (element.hasAttribute("Operation")) {
			this.setDBAction(element.getAttribute("Operation"));
		}

		// deal with ValidateDeleteCascade flag
		if (element.hasAttribute("ValidateDeleteCascade")) {
			this.setValidateDeleteCascade(element
					.getBooleanAttribute("ValidateDeleteCascade"));
		}
		// Runs after every column has been set, so these extensions see the object in its updated
		// state.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(
				getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
	}

	/**
	 * YFS_ITEM_NODE_DEFN has no extended attributes, so this does nothing.
	 */
	public void setExtendedAttributes(YFCElement element) {
	}

	/**
	 * This method takes in a YFS_ITEM_NODE_DEFN object and copies the values of
	 * each attribute from that object into itself.
	 * 
	 * @param other
	 */
	public void copyFrom(YFS_Item_Node_DefnBase other) {
		// First the context
		YFCDBContext ctx = other.getDBContext();
		// The context is copied only when the source has one, so a source with a null context
		// leaves this object's own context in place.
		if (ctx != null) {
			setDBContext(ctx);
		}
		// Each value is read through the source's getters, which may call loadRest on the source,
		// and written through this object's setters. Only the columns that differ become dirty and
		// fire events.
		String Item_Node_Defn_KeyValue = other.getItem_Node_Defn_Key();
		setItem_Node_Defn_Key(Item_Node_Defn_KeyValue);

		String Item_IdValue = other.getItem_Id();
		setItem_Id(Item_IdValue);

		String UomValue = other.getUom();
		setUom(UomValue);

		String Organization_CodeValue = other.getOrganization_Code();
		setOrganization_Code(Organization_CodeValue);

		String NodeValue = other.getNode();
		setNode(NodeValue);

		String Velocity_CodeValue = other.getVelocity_Code();
		setVelocity_Code(Velocity_CodeValue);

		String Operational_Config_CompleteValue = other
				.getOperational_Config_Complete();
		setOperational_Config_Complete(Operational_Config_CompleteValue);

		String Storage_TypeValue = other.getStorage_Type();
		setStorage_Type(Storage_TypeValue);

		String Picking_TypeValue = other.getPicking_Type();
		setPicking_Type(Picking_TypeValue);

		long LockidValue = other.getLockid();
		setLockid(LockidValue);

		YTimestamp CreatetsValue = other.getCreatets();
		// Timestamps are cloned so the two objects do not share one YTimestamp instance. Strings
		// and Doubles are immutable, so they are passed across by reference.
		setCreatets((YTimestamp) ((CreatetsValue == null) ? null
				: CreatetsValue.clone()));

		YTimestamp ModifytsValue = other.getModifyts();
		setModifyts((YTimestamp) ((ModifytsValue == null) ? null
				: ModifytsValue.clone()));

		String CreateuseridValue = other.getCreateuserid();
		setCreateuserid(CreateuseridValue);

		String ModifyuseridValue = other.getModifyuserid();
		setModifyuserid(ModifyuseridValue);

		String CreateprogidValue = other.getCreateprogid();
		setCreateprogid(CreateprogidValue);

		String ModifyprogidValue = other.getModifyprogid();
		setModifyprogid(ModifyprogidValue);

		java.lang.Double Onhand_Safety_Factor_QtyValue = other
				.getOnhand_Safety_Factor_Qty();
		setOnhand_Safety_Factor_Qty(Onhand_Safety_Factor_QtyValue);

		java.lang.Double Onhand_Safety_Factor_PctValue = other
				.getOnhand_Safety_Factor_Pct();
		setOnhand_Safety_Factor_Pct(Onhand_Safety_Factor_PctValue);

		java.lang.Double Future_Safety_Factor_PctValue = other
				.getFuture_Safety_Factor_Pct();
		setFuture_Safety_Factor_Pct(Future_Safety_Factor_PctValue);
	}

	/**
	 * This method takes in an element and stores the values of the unique
	 * attributes to the object
	 * 
	 * @param element
	 */
	public void setUniqueAttributes(YFCElement element) {
		// Applies only the key and the four columns that equals falls back to: item id, unit of
		// measure, organization code and node. It uses the same single-space default as
		// setAttributes and runs no extension points.
		if (element.hasAttribute(ITEM_NODE_DEFN_KEY)) {
			String Item_Node_Defn_KeyValue = element
					.getAttribute(ITEM_NODE_DEFN_KEY);
			Item_Node_Defn_KeyValue = (Item_Node_Defn_KeyValue == null) ? " "
					: Item_Node_Defn_KeyValue;
			setItem_Node_Defn_Key(Item_Node_Defn_KeyValue);
		}
		if (element.hasAttribute(ITEM_ID)) {
			String Item_IdValue = element.getAttribute(ITEM_ID);
			Item_IdValue = (Item_IdValue == null) ? " " : Item_IdValue;
			setItem_Id(Item_IdValue);
		}
		if (element.hasAttribute(UOM)) {
			String UomValue = element.getAttribute(UOM);
			UomValue = (UomValue == null) ? " " : UomValue;
			setUom(UomValue);
		}
		if (element.hasAttribute(ORGANIZATION_CODE)) {
			String Organization_CodeValue = element
					.getAttribute(ORGANIZATION_CODE);
			Organization_CodeValue = (Organization_CodeValue == null) ? " "
					: Organization_CodeValue;
			setOrganization_Code(Organization_CodeValue);
		}
		if (element.hasAttribute(NODE)) {
			String NodeValue = element.getAttribute(NODE);
			NodeValue = (NodeValue == null) ? " " : NodeValue;
			setNode(NodeValue);
		}
	}

	public boolean equals(Object o) {
		// The instanceof test also rejects null, so the explicit null check only returns earlier.
		if (o == null || !(o instanceof YFS_Item_Node_DefnBase)) {
			return false;
		}
		YFS_Item_Node_DefnBase other = (YFS_Item_Node_DefnBase) o;
		if (getItem_Node_Defn_Key() != null
				&& other.getItem_Node_Defn_Key() != null) {
			return equals(getItem_Node_Defn_Key(), other.getItem_Node_Defn_Key());
		} else {
			// Compare unique attrs
			if ((getOrganization_Code() != null
					|| getNode() != null
					|| getItem_Id() != null
					|| getUom() != null)
					&& (other.getOrganization_Code() != null
							|| other.getNode() != null
							|| other.getItem_Id() != null
							|| other.getUom() != null)) {
				return (equals(getOrganization_Code(),
						other.getOrganization_Code()) && equals(getNode(),
						other.getNode())
						&& equals(getItem_Id(), other.getItem_Id()) && equals(
						getUom(), other.getUom()));
			} else {
				return false;
			}
		}
	}

	/**
	 * Checks whether the element passed has same attributes as this object
	 * 
	 * @param element
	 *            to compare with
	 * @return true or false
	 */
	public boolean equals(YFCElement element) {
		// Builds a temporary instance from the element's key and four unique columns, then
		// compares through equals(Object). A key-less element is therefore matched on those four
		// columns.
		YFS_Item_Node_Defn other = YFS_Item_Node_Defn
				.newInstance(getDBContext());
		other.setUniqueAttributes(element);
		return equals(other);
	}

	public int hashCode() {

		// Keyed objects hash by key, which matches equals on keys. Without a key, the superclass
		// hash is used.
		if (getItem_Node_Defn_Key() != null) {
			return getItem_Node_Defn_Key().hashCode();
		} else {
			return super.hashCode();
		}
	}

	/**
	 * This method returns an element which denote corresponding xml content for
	 * this object defaulted to the given document (doc), named after this
	 * object's XML name.
	 * 
	 * @param doc
	 * @return created element corresponding to this object
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, ITEM_NODE_DEFN_XMLNAME);
	}

	/**
	 * This method returns an element which denote corresponding xml content for
	 * this object defaulted to the given document (doc) with given element name
	 * (elementName).
	 * 
	 * @param doc
	 * @return created element corresponding to this object
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		// The extension payload is built only when a before hook or an after hook is implemented.
		// If the before hook built it, the same instance is reused for the after hook.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML, epdata);
		}
		// The steps run in this order: create the element, write this object's attributes through
		// the template, add the template-requested child relations, add the extension data, then
		// run the after hook.
		YFCElement retVal = doc.createElement(elementName);
		// first get my XML, the backing object's xml.
		getMyXML(retVal, template);

		if (template != null) {
			// Only Item and ShipNode child tags in the template cause related rows to be emitted.
			// Each one triggers that relation's lazy load and passes its own child template down
			// to shape the nested XML; other tags are ignored.
			for (Iterator i = template.getChildren(); i.hasNext();) {
				YFCElement tmpNode = (YFCElement) i.next();

				String tagName = tmpNode.getTagName();

				if ("Item".equals(tagName)) {
					getItemXML(retVal, tmpNode);
				}

				else if ("ShipNode".equals(tagName)) {
					getShipNodeXML(retVal, tmpNode);
				}

			}
		}

		// Extension data is written when there is no template at all, or when the template
		// contains an ExtnDataElement child.
		if (getExtnDataElement() != null
				&& (template == null || template
						.getChildElement("ExtnDataElement") != null)) {
			retVal.importNode(getExtnDataElement());
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null) {
				epdata = new YFCEPGetXMLContent(this, doc, template);
			}
			// The after hook can replace the whole returned element by assigning epdata.retVal.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

	/**
	 * This method returns a XML element corresponding to this object.
	 * 
	 * @param doc
	 * @return
	 */
	public YFCElement basicGetXML(YFCDocument doc) {
		// first get my XML, the backing object's xml.
		YFCElement retVal = doc.createElement(ITEM_NODE_DEFN_XMLNAME);
		// Writes every column of this object with no template, no child relations and no extension
		// points.
		writeXML(retVal, null, null, this);
		return retVal;
	}

	/**
	 * This method returns a XML element corresponding to this object.
	 * 
	 * @param doc
	 * @return
	 */
	public final YFCElement basicDBGetXML(YFCDocument doc) {
		// first get my XML, the backing object's xml.
		YFCElement retVal = doc.createElement(ITEM_NODE_DEFN_XMLNAME);
		// Writes from getBaseCopy, a copy of the current fields held in a plain base instance,
		// instead of writing from this object directly.
		writeXML(retVal, null, null, getBaseCopy());
		return retVal;
	}

	/**
	 * This method writes the attributes of this object into the given element.
	 * 
	 * @param retVal
	 *            The element to write to.
	 * @param template
	 */
	protected void getMyXML(YFCElement retVal, YFCElement template) {
		// The null group name makes writeXML put the attributes directly on retVal, and the
		// template decides which of them appear.
		writeXML(retVal, null, template, this);

		if (template != null) {
			for (Iterator i = template.getChildren(); i.hasNext();) {
				YFCElement tmpNode = (YFCElement) i.next();

				String tagName = tmpNode.getTagName();

			}
		}

	}

	/**
	 * This method returns the Item XML for the element.
	 * 
	 * @param retVal
	 * @param template
	 */
	protected void getItemXML(YFCElement retVal, YFCElement template) {
		// Nothing is appended when there is no item row. The child is built in retVal's owner
		// document so it can be appended directly.
		if (getItem() == null) {
			return;
		}
		YFCElement child = getItem().getXML(retVal.getOwnerDocument(),
				template, "Item");
		retVal.appendChild(child);
	}

	/**
	 * This method returns the ShipNode XML for the element.
	 * 
	 * @param retVal
	 * @param template
	 */
	protected void getShipNodeXML(YFCElement retVal, YFCElement template) {
		// Does the same for the ship node. A void node or a missing row appends nothing.
		if (getShipNode() == null) {
			return;
		}
		YFCElement child = getShipNode().getXML(retVal.getOwnerDocument(),
				template, "ShipNode");
		retVal.appendChild(child);
	}

	private void writeXML(YFCElement aElement, String groupName,
			YFCElement template, YFS_Item_Node_DefnBase obj) {
		YFCElement element = aElement;
		// A null template, or one without attributes, means every column is written. Otherwise
		// only the attributes present on the template are written. For example, a template of
		// ItemNodeDefn with only Node and ItemID attributes produces just those two.
		boolean includeAll = false;
		Map amap = (template == null) ? null : template.getAttributes();
		if (amap == null || amap.size() == 0) {
			includeAll = true;
		}

		// Every caller in this class passes a null group name, so the attributes always land on
		// the element itself.
		if (groupName == null) // XML harmless Attributes
		{
			if (includeAll || template.hasAttribute(ITEM_NODE_DEFN_KEY)) {
				element.setAttribute(ITEM_NODE_DEFN_KEY,
						obj.getItem_Node_Defn_Key());
			}

			if (includeAll || template.hasAttribute(ITEM_ID)) {
				element.setAttribute(ITEM_ID, obj.getItem_Id());
			}

			if (includeAll || template.hasAttribute(UOM)) {
				element.setAttribute(UOM, obj.getUom());
			}

			if (includeAll || template.hasAttribute(ORGANIZATION_CODE)) {
				element.setAttribute(ORGANIZATION_CODE,
						obj.getOrganization_Code());
			}

			if (includeAll || template.hasAttribute(NODE)) {
				element.setAttribute(NODE, obj.getNode());
			}

			if (includeAll || template.hasAttribute(VELOCITY_CODE)) {
				element.setAttribute(VELOCITY_CODE, obj.getVelocity_Code());
			}

			if (includeAll
					|| template.hasAttribute(OPERATIONAL_CONFIG_COMPLETE)) {
				element.setAttribute(OPERATIONAL_CONFIG_COMPLETE,
						obj.getOperational_Config_Complete());
			}

			if (includeAll || template.hasAttribute(STORAGE_TYPE)) {
				element.setAttribute(STORAGE_TYPE, obj.getStorage_Type());
			}

			if (includeAll || template.hasAttribute(PICKING_TYPE)) {
				element.setAttribute(PICKING_TYPE, obj.getPicking_Type());
			}

			// Lock id is primitive, so it is written whenever it is requested, including the value
			// 0 on a new record.
			if (includeAll || template.hasAttribute(LOCKID)) {
				element.setAttribute(LOCKID, obj.getLockid());
			}

			if (includeAll || template.hasAttribute(CREATETS)) {
				element.setAttribute(CREATETS, obj.getCreatets());
			}

			if (includeAll || template.hasAttribute(MODIFYTS)) {
				element.setAttribute(MODIFYTS, obj.getModifyts());
			}

			if (includeAll || template.hasAttribute(CREATEUSERID)) {
				element.setAttribute(CREATEUSERID, obj.getCreateuserid());
			}

			if (includeAll || template.hasAttribute(MODIFYUSERID)) {
				element.setAttribute(MODIFYUSERID, obj.getModifyuserid());
			}

			if (includeAll || template.hasAttribute(CREATEPROGID)) {
				element.setAttribute(CREATEPROGID, obj.getCreateprogid());
			}

			if (includeAll || template.hasAttribute(MODIFYPROGID)) {
				element.setAttribute(MODIFYPROGID, obj.getModifyprogid());
			}

			if (includeAll || template.hasAttribute(ONHAND_SAFETY_FACTOR_QTY)) {
				// A null Double is left out rather than written. The quantity is written with
				// setQtyAttribute, while the two percentages use plain setAttribute.
				if (null != obj.getOnhand_Safety_Factor_Qty()) {
					element.setQtyAttribute(ONHAND_SAFETY_FACTOR_QTY, obj
							.getOnhand_Safety_Factor_Qty());
				}
			}

			if (includeAll || template.hasAttribute(ONHAND_SAFETY_FACTOR_PCT)) {
				if (null != obj.getOnhand_Safety_Factor_Pct()) {
					element.setAttribute(ONHAND_SAFETY_FACTOR_PCT, obj
							.getOnhand_Safety_Factor_Pct());
				}
			}

			if (includeAll || template.hasAttribute(FUTURE_SAFETY_FACTOR_PCT)) {
				if (null != obj.getFuture_Safety_Factor_Pct()) {
					element.setAttribute(FUTURE_SAFETY_FACTOR_PCT, obj
							.getFuture_Safety_Factor_Pct());
				}
			}

		} else // group attributes
		{
			YFCElement el = element.getOwnerDocument().createElement(groupName);

			element.appendChild(el);

			element = el;
		}

	}

	/**
	 * This method reads the attributes, the Item and ShipNode child elements
	 * and the extension data of this object from the XML.
	 * 
	 * @param element
	 * @return a copy of this object taken before the XML was read
	 */
	public final YFS_Item_Node_DefnBase basicReadXML(YFCElement element) {
		// For every attribute in the XML set the value in the NMOBJ
		YFS_Item_Node_DefnBase retVal = (YFS_Item_Node_DefnBase) this.clone();
		// set the attributes
		setAttributes(element);
		// The clone is taken before setAttributes, so it keeps the earlier column values. The
		// child readers then record the earlier Item and ShipNode on that clone, and the caller
		// gets it back as the state before the read.
		readItemXML(element, retVal);

		readShipNodeXML(element, retVal);
		// Runs after the item and ship node readers; the extension data is read last.
		readSafetyFactorDefinitionsXML(element, retVal);

		// Logic to read extension
		readExtnDataElement(element);
		return retVal;
	}

	/**
	 * This method reads this object from the XML, invoking the read XML
	 * extension points around it.
	 * 
	 * @param element
	 * @return the old object before update
	 */
	public YFS_Item_Node_Defn readXML(YFCElement element) {
		// The before hook sees the element before any field changes. The after hook also gets the
		// copy returned by basicReadXML, so it can compare the old and new state.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element,
					null);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_READ_XML, epdata);
		}
		// The value returned is the clone made before the read, not this object. This object
		// itself now holds the new values.
		YFS_Item_Node_Defn oldVal = (YFS_Item_Node_Defn) basicReadXML(element);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element,
					oldVal);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_AFTER_READ_XML, epdata);
		}
		return oldVal;
	}

	/**
	 * This method reads the value of the field Item from the Xml document
	 * 
	 * @param element
	 * @param retVal
	 */
	protected void readItemXML(YFCElement element,
			YFS_Item_Node_DefnBase retVal) {
		// If getItem, which may query first, finds no item, a new item is created in this context
		// and filled from the element. Otherwise the existing item reads the element in place, and
		// what its readXML returns is stored on retVal as the earlier item. It is marked loaded
		// there so retVal never queries for it.
		YFCElement ItemElement = (YFCElement) element.getChildElement("Item");
		if (ItemElement != null) {
			com.pelmevel.shared.dbi.YFS_Item item = this.getItem();
			if (item == null) {
				this.setItem(com.pelmevel.shared.dbi.YFS_Item
						.newInstance(this.getDBContext()));
				this.getItem().readXML(ItemElement);
			} else {
				com.pelmevel.shared.dbi.YFS_Item temp = item.readXML(ItemElement);
				this.setItem(item);
				retVal.itemLoaded = true;
				retVal.item = temp;
			}
		}
	}

	/**
	 * This method reads the value of the field ShipNode from the Xml document
	 * 
	 * @param element
	 * @param retVal
	 */
	protected void readShipNodeXML(YFCElement element,
			YFS_Item_Node_DefnBase retVal) {
		// Follows the same create-or-read-in-place handling as the item child, using the ShipNode
		// element and the ship node relation.
		YFCElement ShipNodeElement = (YFCElement) element
				.getChildElement("ShipNode");
		if (ShipNodeElement != null) {
			YFS_Ship_Node shipNode = this.getShipNode();
			if (shipNode == null) {
				this.setShipNode(YFS_Ship_Node.newInstance(this.getDBContext()));
				this.getShipNode().readXML(ShipNodeElement);
			} else {
				YFS_Ship_Node temp = (YFS_Ship_Node) shipNode
						.readXML(ShipNodeElement);
				this.setShipNode(shipNode);
				retVal.shipNodeLoaded = true;
				retVal.shipNode = temp;
			}
		}
	}

	public final void customReadXML(YFCElement element) {

	}

	/**
	 * This method returns an object of the attributes associated with the
	 * attribute name passed and that have a non-object datatype like double,
	 * int, and so on.
	 * 
	 * @param attrName
	 * @return Java Wrapper Object for the requested data type
	 */
	public Object getAttrForXMLName(String attrName) {
		// Unknown names return null, which is also what a column holding null returns. Lock id is
		// boxed into a Long.
		if (ITEM_NODE_DEFN_KEY.equals(attrName)) {
			return getItem_Node_Defn_Key();
		}

		if (ITEM_ID.equals(attrName)) {
			return getItem_Id();
		}

		if (UOM.equals(attrName)) {
			return getUom();
		}

		if (ORGANIZATION_CODE.equals(attrName)) {
			return getOrganization_Code();
		}

		if (NODE.equals(attrName)) {
			return getNode();
		}

		if (VELOCITY_CODE.equals(attrName)) {
			return getVelocity_Code();
		}

		if (OPERATIONAL_CONFIG_COMPLETE.equals(attrName)) {
			return getOperational_Config_Complete();
		}

		if (STORAGE_TYPE.equals(attrName)) {
			return getStorage_Type();
		}

		if (PICKING_TYPE.equals(attrName)) {
			return getPicking_Type();
		}

		if (LOCKID.equals(attrName)) {
			return new Long(getLockid());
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

		if (ONHAND_SAFETY_FACTOR_QTY.equals(attrName)) {
			return getOnhand_Safety_Factor_Qty();
		}

		if (ONHAND_SAFETY_FACTOR_PCT.equals(attrName)) {
			return getOnhand_Safety_Factor_Pct();
		}

		if (FUTURE_SAFETY_FACTOR_PCT.equals(attrName)) {
			return getFuture_Safety_Factor_Pct();
		}

		return null;
	}

	/**
	 * This method takes in the attrName and a Object containing the value to be
	 * set for that attribute.
	 * 
	 * @param attrName
	 * @param o
	 */
	public void setAttrForXMLName(String attrName, Object o) {
		// Values are cast without a type check, so a wrong type for a string, timestamp or Double
		// column raises ClassCastException. Lock id accepts only a Long; any other value, like any
		// unknown name, leaves the object unchanged.
		if (ITEM_NODE_DEFN_KEY.equals(attrName)) {
			setItem_Node_Defn_Key((String) o);
			return;
		}

		if (ITEM_ID.equals(attrName)) {
			setItem_Id((String) o);
			return;
		}

		if (UOM.equals(attrName)) {
			setUom((String) o);
			return;
		}

		if (ORGANIZATION_CODE.equals(attrName)) {
			setOrganization_Code((String) o);
			return;
		}

		if (NODE.equals(attrName)) {
			setNode((String) o);
			return;
		}

		if (VELOCITY_CODE.equals(attrName)) {
			setVelocity_Code((String) o);
			return;
		}

		if (OPERATIONAL_CONFIG_COMPLETE.equals(attrName)) {
			setOperational_Config_Complete((String) o);
			return;
		}

		if (STORAGE_TYPE.equals(attrName)) {
			setStorage_Type((String) o);
			return;
		}

		if (PICKING_TYPE.equals(attrName)) {
			setPicking_Type((String) o);
			return;
		}

		if (LOCKID.equals(attrName)) {
			if (o instanceof Long) {
				setLockid(((Long) o).longValue());
				return;
			}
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

		if (ONHAND_SAFETY_FACTOR_QTY.equals(attrName)) {
			if (o == null) {
				setOnhand_Safety_Factor_Qty((java.lang.Double) null);
			}
			setOnhand_Safety_Factor_Qty((java.lang.Double) o);
			return;
		}

		if (ONHAND_SAFETY_FACTOR_PCT.equals(attrName)) {
			if (o == null) {
				setOnhand_Safety_Factor_Pct((java.lang.Double) null);
			}
			setOnhand_Safety_Factor_Pct((java.lang.Double) o);
			return;
		}

		if (FUTURE_SAFETY_FACTOR_PCT.equals(attrName)) {
			if (o == null) {
				setFuture_Safety_Factor_Pct((java.lang.Double) null);
			}
			setFuture_Safety_Factor_Pct((java.lang.Double) o);
			return;
		}

	}

	/**
	 * Gets the data size that will be used to determine the size of the entity
	 * in storage.
	 */
	public int getObjectSize() {
		int size = 0;
		// The size is a fixed constant that does not depend on the field contents: it is the same
		// for empty and for filled string columns.
		size += 716;
		return size;
	}

	/**
	 * Returns the Java type of the attribute with the given XML name.
	 */
	public static Class getAttributeType(String attrName) {
		// The types match the Java field types, with lock id as Long. getMyAudit writes these into
		// DataType and passes only names taken from the audit map, all of which are handled here.
		// Unknown names return null.
		if (ITEM_NODE_DEFN_KEY.equals(attrName)) {
			return String.class;
		}

		if (ITEM_ID.equals(attrName)) {
			return String.class;
		}

		if (UOM.equals(attrName)) {
			return String.class;
		}

		if (ORGANIZATION_CODE.equals(attrName)) {
			return String.class;
		}

		if (NODE.equals(attrName)) {
			return String.class;
		}

		if (VELOCITY_CODE.equals(attrName)) {
			return String.class;
		}

		if (OPERATIONAL_CONFIG_COMPLETE.equals(attrName)) {
			return String.class;
		}

		if (STORAGE_TYPE.equals(attrName)) {
			return String.class;
		}

		if (PICKING_TYPE.equals(attrName)) {
			return String.class;
		}

		if (LOCKID.equals(attrName)) {
			return Long.class;
		}

		if (CREATETS.equals(attrName)) {
			return YTimestamp.class;
		}

		if (MODIFYTS.equals(attrName)) {
			return YTimestamp.class;
		}

		if (CREATEUSERID.equals(attrName)) {
			return String.class;
		}

		if (MODIFYUSERID.equals(attrName)) {
			return String.class;
		}

		if (CREATEPROGID.equals(attrName)) {
			return String.class;
		}

		if (MODIFYPROGID.equals(attrName)) {
			return String.class;
		}

		if (ONHAND_SAFETY_FACTOR_QTY.equals(attrName)) {
			return Double.class;
		}

		if (ONHAND_SAFETY_FACTOR_PCT.equals(attrName)) {
			return Double.class;
		}

		if (FUTURE_SAFETY_FACTOR_PCT.equals(attrName)) {
			return Double.class;
		}

		return null;
	}

	public YFS_Item_Node_Defn applyRecordFilter(YFCDBContext dbContext,
			YFS_Item_Node_Defn olderRecord) {
		// Applies no filtering and returns the older record unchanged.
		return olderRecord;
	}

	/**
	 * This method clones the object
	 * 
	 * @return cloned Object
	 */
	public Object clone() {
		try {
			// super.clone copies the object, then cloneFields gives the copy its own flag sets and
			// timestamps, so marking the clone dirty leaves this object's bits untouched. Returns
			// null if cloning is refused.
			YFS_Item_Node_DefnBase obj = (YFS_Item_Node_DefnBase) super.clone();
			cloneFields(obj);
			return obj;
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}

	public final YFS_Item_Node_DefnBase getBaseCopy() {
		// Creates a plain base-class instance rather than the reflectively loaded subclass,
		// carrying over the new-record state, the context and the copied fields. Its item, ship
		// node and safety factor caches start unloaded, so they query again when first used.
		YFS_Item_Node_DefnBase obj = new YFS_Item_Node_DefnBase();
		obj.setNewRecord(isNewRecord());
		obj.setDBContext(this.getDBContext());

		cloneFields(obj);
		return obj;
	}

	private final void cloneFields(YFS_Item_Node_DefnBase obj) {
		// Enumerate through the fields, excluding constants, and clone those
		// that do not have a DATA_TYPE of String or primitive.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();

		obj.item_Node_Defn_Key = item_Node_Defn_Key;

		obj.item_Id = item_Id;

		obj.uom = uom;

		obj.organization_Code = organization_Code;

		obj.node = node;

		obj.velocity_Code = velocity_Code;

		obj.operational_Config_Complete = operational_Config_Complete;

		obj.storage_Type = storage_Type;

		obj.picking_Type = picking_Type;

		obj.lockid = lockid;

		obj.createts = (createts == null ? null : (YTimestamp) createts.clone());

		obj.modifyts = (modifyts == null ? null : (YTimestamp) modifyts.clone());

		obj.createuserid = createuserid;

		obj.modifyuserid = modifyuserid;

		obj.createprogid = createprogid;

		obj.modifyprogid = modifyprogid;

		// reference
		obj.onhand_Safety_Factor_Qty = onhand_Safety_Factor_Qty;

		// reference
		obj.onhand_Safety_Factor_Pct = onhand_Safety_Factor_Pct;

		// reference
		obj.future_Safety_Factor_Pct = future_Safety_Factor_Pct;

	}

	/**
	 * This method will update the YFS_Item_Node_Defn in the database
	 * 
	 */
	public void update() {
		// The before hook, then the DB home update, then the after hook. An exception from the
		// hook or the home propagates, and the after hook is then skipped.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(
				getDBContext(), EP_BEFORE_UPDATE, this);
		YFS_Item_Node_DefnDBHome.getInstance().update(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(
				getDBContext(), EP_AFTER_UPDATE, this);
	}

	/**
	 * This method will update the YFS_Item_Node_Defn in the database
	 * recursively.
	 * 
	 */
	public void updateRecursive() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(
				getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
		// Uses the home's recursive update between the recursive before and after hooks.
		YFS_Item_Node_DefnDBHome.getInstance().updateRecursive(getDBContext(),
				this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(
				getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
	}

	/**
	 * This method updates the YFS_Item_Node_Defn in the database without
	 * invoking the update extension points.
	 * 
	 */
	public void updateNoCheck() {
		// Runs no extension points at all, unlike update.
		YFS_Item_Node_DefnDBHome.getInstance().updateNoCheck(getDBContext(),
				this);
	}

	/**
	 * This method will insert the YFS_Item_Node_Defn into the database
	 * 
	 */
	public void insert() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(
				getDBContext(), EP_BEFORE_INSERT, this);
		// The before insert hook runs first, so it can still adjust fields before the home writes
		// them.
		YFS_Item_Node_DefnDBHome.getInstance().insert(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(
				getDBContext(), EP_AFTER_INSERT, this);
	}

	/**
	 * This method will insert the YFS_Item_Node_Defn to the database without
	 * key generation.
	 * 
	 */
	public void insertNoKeyGen() {
		// Unlike insert, this also runs the data security extensions for beforeInsert, between the
		// before hook and the write.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(
				getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
		// DataSecurity
		invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
		YFS_Item_Node_DefnDBHome.getInstance().insertNoKeyGen(getDBContext(),
				this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(
				getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);
	}

	public void deleteRecursive() {
		// validateDelete runs after the before hook and before the DB call, so a validation
		// extension that throws stops the delete before anything is removed.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(
				getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
		// Validate delete
		validateDelete();
		// deemed logic to delete all the child entities
		YFS_Item_Node_DefnDBHome.getInstance().deleteRecursive(getDBContext(),
				this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(
				getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);
	}

	public void deleteNoCheck() {

		// Runs no extension points and no validation.
		YFS_Item_Node_DefnDBHome.getInstance()
				.deleteNoCheck(getDBContext(), this);

	}

	/**
	 * This method will delete the YFS_Item_Node_Defn from the database
	 * 
	 */
	public void delete() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(
				getDBContext(), EP_BEFORE_DELETE, this);
		// Unlike deleteRecursive, this does not call validateDelete.
		YFS_Item_Node_DefnDBHome.getInstance().delete(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(
				getDBContext(), EP_AFTER_DELETE, this);
	}

	/**
	 * This method validated the Deleting of the object if it has any
	 * dependencies on any other entities. Throws an exception if this is not a
	 * valid delete.
	 * 
	 * @throws YFCDBException
	 */
	public void validateDelete() throws YFCDBException {
		// Performs no dependency checks of its own; only the two validate hooks run, and either
		// can throw to stop a recursive delete.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(
				getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(
				getDBContext(), EP_AFTER_VALIDATE_DELETE, this);
	}

	/**
	 * Returns Audit for this fields and inter - entity references.
	 * 
	 * @param doc
	 * @param sElementName
	 * @param sModificationType
	 *            *
	 * 
	 * @return
	 */
	public YFCElement getMyAudit(YFCDocument doc, String sElementName,
			String sModificationType, boolean bAuditAllAttr) {
		final String name = "Name";
		final String dataType = "DataType";
		final String value = "Value";
		String elementName = sElementName;
		String sAuditedAttr[] = null;
		java.util.Set cFullAuditedAttr = getAuditXMLAttributeNames();
		// With bAuditAllAttr set, every name in the audit map is audited. Otherwise only the names
		// that changed since the AuditCheckpoint checkpoint are audited.
		if (bAuditAllAttr) {
			java.util.Set cAuditedAttr = cFullAuditedAttr;
			sAuditedAttr = new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		} else {
			java.util.Set cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
			sAuditedAttr = new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		}

		// A void element name falls back to AuditDetail.
		if (YFCCommon.isVoid(elementName)) {
			elementName = "AuditDetail";
		}
		YFCElement eAuditDetail = doc.createElement(elementName);
		eAuditDetail.setAttribute("AuditType", ITEM_NODE_DEFN_XMLNAME);
		// When there is nothing to audit, the result is just the element with AuditType, with no
		// IDs or Attributes children.
		if (sAuditedAttr == null || sAuditedAttr.length == 0) {
			return eAuditDetail;
		}
		// The IDs identify the row by organization code, node, item id and unit of measure, not by
		// its key. A null value is written as the text null, because it is concatenated with an
		// empty string.
		YFCElement ids = eAuditDetail.createChild("IDs");
		YFCElement id = null;

		id = ids.createChild("ID");
		id.setAttribute(name, ORGANIZATION_CODE);
		id.setAttribute(value, getValue(ORGANIZATION_CODE) + "");
		id.setAttribute(dataType, getAttributeType(ORGANIZATION_CODE)
				.toString());

		id = ids.createChild("ID");
		id.setAttribute(name, NODE);
		id.setAttribute(value, getValue(NODE) + "");
		id.setAttribute(dataType, getAttributeType(NODE).toString());

		id = ids.createChild("ID");
		id.setAttribute(name, ITEM_ID);
		id.setAttribute(value, getValue(ITEM_ID) + "");
		id.setAttribute(dataType, getAttributeType(ITEM_ID).toString());

		id = ids.createChild("ID");
		id.setAttribute(name, UOM);
		id.setAttribute(value, getValue(UOM) + "");
		id.setAttribute(dataType, getAttributeType(UOM).toString());

		YFCElement attributes = eAuditDetail.createChild("Attributes");

		for (int i = 0; i < sAuditedAttr.length; i++) {

			String sAttr = (String) sAuditedAttr[i];
			// Changed names that are not in the audit map are skipped without producing an
			// Attribute child.
			if (!cFullAuditedAttr.contains(sAttr)) {
				continue;
			}
			YFCElement attribute = attributes.createChild("Attribute");

			Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
			// OldValue is added only when the checkpoint has a non-null old value. NewValue is
			// always written.
			if (sOldVal != null) {
				attribute.setAttribute("OldValue", sOldVal + "");
			}
			attribute.setAttribute("NewValue", getValue(sAttr) + "");

			if (!YFCCommon.isVoid(sModificationType)) {
				attribute.setAttribute("ModificationType", sModificationType);
			}
			attribute.setAttribute("DataType", getAttributeType(sAttr)
					.toString());
			// Names that begin with Extn lose their first five characters and are flagged
			// Extended=Y. The audit map here holds no such names.
			if (sAttr.startsWith("Extn")) {
				sAttr = sAttr.substring(5);
				attribute.setAttribute("Extended", "Y");
			}
			attribute.setAttribute("Name", sAttr);
		}

		return eAuditDetail;

	}

	public java.util.Set getChangedAttributesForAudit(String sCheckPointId) {
		// Uses the same checkpoint change tracking as the base entity, with no filtering of its
		// own.
		return getChangedAttributes(sCheckPointId);
	}

	public boolean getAuditForHangoffTables(YFCElement retVal,
			String sElementName, boolean bAuditAllAttr) {
		String elementName = sElementName;
		boolean bAuditGenearated = false;

		YFCDocument doc = retVal.getOwnerDocument();

		YFCElement el = doc.createElement("CustomAuditDetails");

		if (YFCCommon.isVoid(elementName)) {
			elementName = "AuditDetail";
		}

		// The flag stays false as written, so callers always get false and retVal is left
		// unchanged.
		if (bAuditGenearated) {
			retVal.appendChild(el);
		}

		return bAuditGenearated;

	}

	/**
	 * This method indicates whether this entity is audited or not. This entity
	 * is not audited.
	 * 
	 * @return boolean
	 */
	public boolean isAudited() {
		return false;
	}

	/**
	 * Returns attribute references
	 * 
	 * @return
	 */
	public String[] getAuditReferences() {
		String refs[] = {};
		return refs;
	}

	/**
	 * This method will Purge the YFS_Item_Node_Defn from the database
	 * 
	 */
	public void purge(YFCDocument doc, YFCElement retVal) {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(
				getDBContext(), EP_BEFORE_PURGE, this);

		// ePurge will be appended to the return XML
		YFCElement template = doc.createElement(ITEM_NODE_DEFN_XMLNAME);

		// The template is an empty ItemNodeDefn element, so every column is written and no child
		// relations are added; the get-XML hooks still run. The Purge element is built before the
		// DB purge and appended to retVal only after the purge call returns.
		YFCElement ePurge = getXML(doc, template, "Purge");
		ePurge.setAttribute("TableName", getTableCode());
		// make the database call
		YFS_Item_Node_DefnDBHome.getInstance().purge(getDBContext(), this);
		retVal.appendChild(ePurge);

		YFCExtensionPointRegistry.getInstance().invokeExtensions(
				getDBContext(), EP_AFTER_PURGE, this);
	}

	/**
	 * Restoring does nothing for this entity.
	 * 
	 */
	public void restore() {
	}

	public boolean hasAnyHangoffChanged() {
		return false;
	}

	public boolean isHistory() {
		return false;
	}

	protected void loadRest() {
		// Every lazy column accessor reaches the database through this single call.
		YFS_Item_Node_DefnDBHome.getInstance().loadRest(this);
	}

	public void internStrings() {
		// The nine business string columns are interned only when their length is within
		// internThreshold. The four user and program id columns are interned at any length, and
		// timestamps, the lock id and the Doubles are left as they are.
		if (this.item_Node_Defn_Key != null
				&& item_Node_Defn_Key.length() <= internThreshold) {
			this.item_Node_Defn_Key = this.item_Node_Defn_Key.intern();
		}

		if (this.item_Id != null && item_Id.length() <= internThreshold) {
			this.item_Id = this.item_Id.intern();
		}

		if (this.uom != null && uom.length() <= internThreshold) {
			this.uom = this.uom.intern();
		}

		if (this.organization_Code != null
				&& organization_Code.length() <= internThreshold) {
			this.organization_Code = this.organization_Code.intern();
		}

		if (this.node != null && node.length() <= internThreshold) {
			this.node = this.node.intern();
		}

		if (this.velocity_Code != null
				&& velocity_Code.length() <= internThreshold) {
			this.velocity_Code = this.velocity_Code.intern();
		}

		if (this.operational_Config_Complete != null
				&& operational_Config_Complete.length() <= internThreshold) {
			this.operational_Config_Complete = this.operational_Config_Complete
					.intern();
		}

		if (this.storage_Type != null
				&& storage_Type.length() <= internThreshold) {
			this.storage_Type = this.storage_Type.intern();
		}

		if (this.picking_Type != null
				&& picking_Type.length() <= internThreshold) {
			this.picking_Type = this.picking_Type.intern();
		}

		if (this.createuserid != null) {
			this.createuserid = this.createuserid.intern();
		}

		if (this.modifyuserid != null) {
			this.modifyuserid = this.modifyuserid.intern();
		}

		if (this.createprogid != null) {
			this.createprogid = this.createprogid.intern();
		}

		if (this.modifyprogid != null) {
			this.modifyprogid = this.modifyprogid.intern();
		}

	}

	public void addToBatch(YFCDBContext ctx) throws YFCDBException {
		// Queues this row through the home. No extension points run, and nothing reaches the
		// database until executeBatch.
		YFS_Item_Node_DefnDBHome.getInstance().addToBatch(ctx, this);
	}

	public void executeBatch(YFCDBContext ctx) throws YFCDBException {
		// Delegates to the home to run the queued batch for the context, again without any
		// extension points.
		YFS_Item_Node_DefnDBHome.getInstance().executeBatch(ctx, this);
	}
	
	protected void unsetDBHKFields() {
		// When the table switch is on, this drops the six create and modify columns (bits 10 to
		// 15) and clears their loaded bits, leaving their dirty bits alone. On a stored record,
		// the next access to any of those columns then calls loadRest again.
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
	protected void loadRestIfDBHKFieldsNotSet() {
		// Reloads the row only when the switch is on, which is the only case in which
		// unsetDBHKFields has dropped those columns.
		if (bUnsetDBHKFieldsForTable) {
			loadRest();
		}
	}

	/**
	 * Lazy cache of the child safety factor definitions. This flag records whether the list was
	 * fetched or assigned, separately from the column bits.
	 */
	protected boolean SafetyFactorDefinitionListLoaded = false;
	protected List SafetyFactorDefinitionList = null;

	/**
	 * The safety factor definitions of the item node definition (YFS_SKU_SAFETY_FACTOR_DEFN rows with its key
	 * in PARENT_KEY), read on first use; empty for a new record.
	 */
	public List getSafetyFactorDefinitionList() {
		if (!SafetyFactorDefinitionListLoaded) {
			// A new record gets an empty list without any query. For a stored record, the rows
			// whose PARENT_KEY equals this key are listed with Integer.MAX_VALUE as the row limit,
			// and a null result is replaced by an empty ArrayList so callers can add to it.
			if (!isNewRecord()) {
				Object[] arr = new Object[] {new YFCAttrType("ParentKey", YFCEntityDBHome.fixDBStringForPS(getItem_Node_Defn_Key()), "String")};
				SafetyFactorDefinitionList = YFS_Sku_Safety_Factor_DefnDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
						" WHERE YFS_SKU_SAFETY_FACTOR_DEFN.PARENT_KEY = ? ", Integer.MAX_VALUE, null, arr);
			}
			if (SafetyFactorDefinitionList == null) {
				SafetyFactorDefinitionList = new ArrayList();
			}
			SafetyFactorDefinitionListLoaded = true;
		}
		return SafetyFactorDefinitionList;
	}

	public void setSafetyFactorDefinitionList(List aList) {
		// Accepts null. Because the loaded flag is then set, getSafetyFactorDefinitionList returns
		// that null instead of querying.
		SafetyFactorDefinitionList = aList;
		SafetyFactorDefinitionListLoaded = true;
	}

	public void addSafetyFactorDefinition(YFS_Sku_Safety_Factor_Defn anObj) {
		// Loads the list first if needed, then adds to the cached list; nothing is written to the
		// database here.
		getSafetyFactorDefinitionList().add(anObj);
	}

	/**
	 * Reads the SafetyFactorDefinitions/SafetyFactorDefinition elements as the definitions of the
	 * item node definition, in place of those it had; without that element the definitions stay as they are.
	 */
	public void readSafetyFactorDefinitionsXML(YFCElement element, YFS_Item_Node_DefnBase retVal) {
		YFCElement sfDefnsElement = element.getChildElement("SafetyFactorDefinitions");
		// An empty SafetyFactorDefinitions element still replaces the existing definitions, with
		// an empty list. Each child is read into a new definition in this object's context, in the
		// order getChildren yields them.
		if (sfDefnsElement == null) {
			return;
		}
		List aList = new ArrayList();
		for (YFCElement sfElement : sfDefnsElement.getChildren("SafetyFactorDefinition")) {
			YFS_Sku_Safety_Factor_Defn oDefn = YFS_Sku_Safety_Factor_Defn.newInstance(getDBContext());
			oDefn.readXML(sfElement);
			aList.add(oDefn);
		}
		setSafetyFactorDefinitionList(aList);
	}
}
