/*
 * Maps one row of the YFS_ITEM_ATTR table onto nineteen column fields and moves them between the
 * database, XML elements and audit output. Two BitSets track the columns by a shared index from 0
 * to 18: loadedFlags marks fields that hold a value, and flags marks fields changed through a
 * setter. For a record that is not new, a getter or setter whose loaded bit is clear first calls
 * loadRest on YFS_Item_AttrDBHome. Four referenced entities (attribute group, category, group type
 * and mass audit) are fetched lazily, each by a single-key prepared where clause, and then cached.
 * Every persistence operation is delegated to the DB home singleton, and most are wrapped in
 * before and after extension-point calls that pass this entity or an XML content holder.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Catalog_Mass_Audit;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Type;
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

public class YFS_Item_AttrBase extends YFCEntity implements Cloneable, IYFS_Item_Attr, IObjectSize
{
	/**
	 * Table Code for YFS_Item_Attr is "YFS_ITEM_ATTR"
	 */
	public static String getTableCode() 
	{
		return "YFS_ITEM_ATTR";
	}

	/**
	 * Returns the same table code as the static getTableCode; purge writes that static value into
	 * the TableName attribute of the purge element.
	 */
	public String getTableName() 
	{
		return "YFS_ITEM_ATTR";
	}
	
	
	// When this configuration setting is true, unsetDBHKFields clears the DBHK fields of the entity.
	private static final boolean bUnsetDBHKFieldsForTable = bUnsetDBHKFields && Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields.YFS_ITEM_ATTR", true);	
	
	boolean updateInProgress = false;
	
	boolean updateHangoffInProgress = false;

	/**
	 * Also written as the AuditType attribute of every element that getMyAudit builds.
	 */
	public static final String ITEM_ATTR_XMLNAME = "ItemAttribute";
	
	//Extension point events
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Item_Attr.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Item_Attr.AFTER_DELETE";

	/**
	 * The recursive pair wraps deleteRecursive, which also runs validateDelete between the before
	 * event and the DB home call.
	 */
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Item_Attr.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Item_Attr.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Item_Attr.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Item_Attr.AFTER_GET_XML";

	/**
	 * Passed to YFCExtensionPointRegistry.invokeExtensions around YFS_Item_AttrDBHome.insert. The
	 * entity itself is the payload, so an extension can still change field values before the row
	 * is written.
	 */
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Item_Attr.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Item_Attr.AFTER_INSERT";

	public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Attr.BEFORE_INSERT_NO_KEY_GEN";
	public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Attr.AFTER_INSERT_NO_KEY_GEN";

	public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Item_Attr.BEFORE_PURGE";
	public static final String EP_AFTER_PURGE = "dbclasses.YFS_Item_Attr.AFTER_PURGE";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Item_Attr.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Item_Attr.AFTER_READ_XML";
	public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Item_Attr.BEFORE_SET_ATTRIBUTES";
	public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Item_Attr.AFTER_SET_ATTRIBUTES";
	public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Item_Attr.BEFORE_GET_ATTRIBUTES";
	public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Item_Attr.AFTER_GET_ATTRIBUTES";

	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Item_Attr.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Item_Attr.AFTER_UPDATE";

	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Attr.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Attr.AFTER_UPDATE_RECURSIVE";

	//extension points for validate delete
	public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Item_Attr.BEFORE_VALIDATE_DELETE";
	public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Item_Attr.AFTER_VALIDATE_DELETE";

	public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Item_Attr.BEFORE_SET_BEAN";
	public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Item_Attr.AFTER_SET_BEAN";
	public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Item_Attr.BEFORE_GET_BEAN";
	public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Item_Attr.AFTER_GET_BEAN";


	/**
	 * XML attribute names, one per column. They are shared by setAttributes, writeXML,
	 * getAttrForXMLName, setAttrForXMLName and getAttributeType, and they name the bound
	 * parameters in the reference loaders. Renaming one changes both the XML contract and the keys
	 * of the static group maps.
	 */
	public static final String ITEM_ATTR_KEY = "ItemAttributeKey";
	public static final String ITEM_ATTR_GROUP_KEY = "ItemAttributeGroupKey";
    public static final String ITEM_ATTR_NAME = "ItemAttributeName";
    public static final String ITEM_ATTR_DESCRIPTION = "ItemAttributeDescription";
    public static final String IS_KEY_ATTR = "IsKeyAttribute";
    public static final String SEQUENCE_NO = "SequenceNo";
    public static final String CATEGORY_KEY = "CategoryKey";
    public static final String ITEM_ATTR_GROUP_TYPE = "ItemAttributeGroupType";
    public static final String ATTRIBUTE_DOMAIN_ID = "AttributeDomainID";
    public static final String ATTRIBUTE_GROUP_ID = "AttributeGroupID";
    public static final String IS_INHERITED = "IsInherited";
    public static final String MASS_AUDIT_ID = "MassAuditID";
    
    /**
     * The last six of these names (Createts through Modifyprogid) are the housekeeping columns
     * that unsetDBHKFields clears. Lockid is not among them and is never cleared there.
     */
    public static final String LOCKID = "Lockid";
    public static final String CREATETS = "Createts";
    public static final String MODIFYTS = "Modifyts";
    public static final String CREATEUSERID = "Createuserid";
    public static final String MODIFYUSERID = "Modifyuserid";
    public static final String CREATEPROGID = "Createprogid";
    public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * getEntityMetaName returns the associated metadata name for a YFCEntity instance.
	 */
	public String getEntityMetaName()
	{
		return "Item_Attr";
	}

    /**
     * getEntityClassName returns the entity's class name.
     */
    public String getEntityClassName()
    {
        return "YFS_Item_Attr";
    }

    /**
     * getDBHomeInstance returns the associated database home instance.
     */
	public YFCEntityDBHome getDBHomeInstance()
	{
		return YFS_Item_AttrDBHome.getInstance();
	}

	/**
	 * Bit i is set when field i holds a loaded or assigned value. The indexes run 0 item_Attr_Key,
	 * 1 group key, 2 name, 3 description, 4 is_Key_Attr, 5 sequence_No, 6 category_Key, 7 group
	 * type, 8 domain ID, 9 group ID, 10 is_Inherited, 11 mass audit ID, 12 lockid, 13 createts, 14
	 * modifyts, 15 createuserid, 16 modifyuserid, 17 createprogid, 18 modifyprogid.
	 */
	BitSet loadedFlags = new BitSet(19);

	public BitSet getLoadedFlags()
	{
		return loadedFlags;
	}

	/**
	 * Dirty bits that use the same indexes as loadedFlags. A setter sets a bit here only when the
	 * new value differs from the current one, and hasChanged reads nothing else.
	 */
	BitSet flags = new BitSet(19);
	
	/**
	 * Sets or clears all nineteen dirty bits at once. After setFlags(false), hasChanged returns
	 * false until a setter changes a value again.
	 */
	public void setFlags(boolean value)
	{
		for ( int i=0; i < 19; i++) {
			if (value) {
				flags.set(i);
			} else {
				flags.clear(i);
			}
		}
	}
	
	/**
	 * Clearing every loaded bit makes the next getter or setter call on a record that is not new
	 * go through loadRest. Setting every bit means later accesses use the fields as they stand,
	 * without any database read.
	 */
	public void setLoadedFlags(boolean value) 
	{
		for ( int i=0; i < 19; i++) {
			if (value) {
				loadedFlags.set(i);
			} else {
				loadedFlags.clear(i);
			}
		}
	}
	
	/**
	 * Returns true on the first set dirty bit it finds. Loaded bits play no part, so an entity
	 * that has only been read from the database reports false.
	 */
	public boolean hasChanged() 
	{
		for (int i = 0; i < 19; i++) {
			if (flags.get(i) == true) {
				return true;
			}
		}
		return false;
	}

	/**
	 * newInstance creates a new instance of this entity's implementation class.
	 */
	public static YFS_Item_Attr newInstance() {
		// The null context is stored as is through setDBContext. Any later call that passes
		// getDBContext to the DB home or to the extension registry will receive null unless a
		// context is set first.
		return newInstance((YFCDBContext)null);
	}

	/**
	 * newInstance creates a new instance of this entity's implementation class.
	 */
	public static YFS_Item_Attr newInstance(YFCDBContext ctx) {
		// The implementation class is loaded by its fully qualified name, so the object returned
		// is that subclass rather than this base class. Any reflective failure, including a failed
		// cast, is caught and rethrown wrapped in a YFCException.
		YFS_Item_Attr retVal = null;
		try {
			retVal = (YFS_Item_Attr) Class.forName("com.pelmevel.ycm.customdb.YFS_Item_AttrImpl").newInstance();
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
		// Marking the record as new makes every getter and setter skip loadRest, so a fresh
		// instance never queries the database for its own fields.
		retVal.setNewRecord(true);
		retVal.setDBContext(ctx);
		return retVal;
	}
	
	/**
	 * Maps each XML attribute name either to a group name String or to the NULL_XML_GROUP
	 * sentinel, which means the default ItemAttribute group. The static block fills it with all
	 * nineteen names, each mapped to the sentinel. The map is static, so every instance shares it.
	 */
	private static Map attributeGroupMap = new HashMap();

	/**
	 * Holds the same nineteen names as attributeGroupMap. getMyAudit uses its keys both as the
	 * full attribute list and as the filter applied to the changed names.
	 */
	private static Map auditAttributeGroupMap = new HashMap();

	/**
	 * A plain Object compared by Object.equals, which here is identity. This lets it stand apart
	 * from every String group value in the maps.
	 */
	private static Object NULL_XML_GROUP = new Object();

	public static Map getAttributeGroupMap() 
	{
		return attributeGroupMap;
	}

	/**
	 * There are no extension columns, so this returns null rather than an empty map, and callers
	 * must check for null.
	 */
	public static Map getExtendAttributeGroupMap() 
	{
		return null;
	}

	/**
	 * Returns the map's live keySet view rather than a copy, so removing a name through it removes
	 * that name from the shared map.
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
	 * Example: for "SequenceNo" the stored value is the sentinel, so the result is
	 * "ItemAttribute". For a name that is not in the map, get returns null, and since the sentinel
	 * does not equal null, the method returns null.
	 */
	public String getXMLGroup(String xmlName) 
	{
		if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))) {
			return "ItemAttribute";
		} else {
			return (String) attributeGroupMap.get(xmlName);
		}
	}

	/**
	 * A null group returns every name, and "Extn" returns the null from
	 * getXMLExtendedAttributeNames. Any other group collects the names whose stored value is that
	 * exact String. Because every entry currently holds the sentinel, which is not a String, a
	 * call such as getXMLAttributeNames("ItemAttribute") finds nothing and returns null.
	 */
	public static Set getXMLAttributeNames(String xmlGroupName) 
	{
		if (xmlGroupName == null) {
			return getXMLAttributeNames();
		}
		if (YFCCommon.equals("Extn", xmlGroupName)) {
			return getXMLExtendedAttributeNames();
		}

		Set oSet = new HashSet();
		Iterator i = attributeGroupMap.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			Object o = attributeGroupMap.get(key);
			if (o instanceof String && YFCCommon.equals(xmlGroupName, (String) o)) {
				oSet.add(key);
			}
		}
		// An empty result comes back as null, not as an empty set.
		return oSet.size() == 0 ? null : oSet;
	}

	/**
	 * Leaves out only names whose group is the String "NOT_SHOWN". Entries that hold the sentinel
	 * are always kept, so with the current map all nineteen names are returned.
	 */
	public static Set getVisibleXMLAttributeNames() 
	{
		Set oSet = new HashSet();
		Iterator i = attributeGroupMap.keySet().iterator();
		while (i.hasNext()) {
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
		return oSet.size() == 0 ? null : oSet;
	}

	public static Set getVisibleXMLExtendedAttributeNames() 
	{
		return null;
	}

	/**
	 * The single-column primary key. getPrimaryKey returns the same field, and the compound key
	 * accessors return null.
	 */
	protected String item_Attr_Key = null;
	
	/**
	 * getItem_Attr_Key returns Item_Attr_Key.
	 */
	public String getItem_Attr_Key()
	{
		// The lazy-load pattern that every column getter repeats: a new record, or a field whose
		// loaded bit is set, returns at once. Otherwise loadRest asks the DB home to fill in the
		// unloaded attributes before the field is read.
		if (!(isNewRecord() || loadedFlags.get(0))) 
		{
			loadRest();
		}
		return item_Attr_Key;
	}
	
	/**
	 * setItem_Attr_Key sets item_Attr_Key.
	 */
	public void setItem_Attr_Key(String aValue) 
	{
		// Every setter loads first, so the equality check and the old value in the change event
		// compare against the stored value and not the field's initial null. Without this,
		// assigning the value already in the database would set the dirty bit.
		if (!(isNewRecord() || loadedFlags.get(0))) {
			loadRest();
		}
		// equals is the helper inherited from the entity base class. When the value is unchanged,
		// nothing happens: no dirty bit is set and no event fires, so hasChanged stays false.
		if (!equals(item_Attr_Key, aValue) )
		{
			String oldValue = item_Attr_Key;
			item_Attr_Key = aValue;
			flags.set(0);
			loadedFlags.set(0);
			// The property name in the change event is the XML attribute name, not the Java field
			// name.
			propertySupport.firePropertyChange("ItemAttributeKey", oldValue, item_Attr_Key);
		}
	}

	/**
	 * Goes through the same loaded-bit check as getItem_Attr_Key, so reading the key of a
	 * persisted but partly loaded record can trigger loadRest.
	 */
	public String getPrimaryKey()
	{
		if (!(isNewRecord() || loadedFlags.get(0))) {
			loadRest();
		}
		return item_Attr_Key;
	}

	/**
	 * Returns null because the table key is the one column item_Attr_Key.
	 */
	public Object[] getCompoundPrimaryKey()
	{
		return null;
	}
    
    public String[] getCompoundPrimaryKeyType()
	{
		return null;
	}	
	
	protected String item_Attr_Group_Key = null;
	
	/**
	 * getItem_Attr_Group_Key returns Item_Attr_Group_Key.
	 */
	public String getItem_Attr_Group_Key()
	{
		if (!(isNewRecord() || loadedFlags.get(1))) 
		{
			loadRest();
		}
		return item_Attr_Group_Key;
	}
	
	/**
	 * setItem_Attr_Group_Key sets item_Attr_Group_Key.
	 */
	public void setItem_Attr_Group_Key(String aValue) 
	{
		if (!(isNewRecord() || loadedFlags.get(1))) {
			loadRest();
		}
		if (!equals(item_Attr_Group_Key, aValue) )
		{
			String oldValue = item_Attr_Group_Key;
			item_Attr_Group_Key = aValue;
			flags.set(1);
			loadedFlags.set(1);
			propertySupport.firePropertyChange("ItemAttributeGroupKey", oldValue, item_Attr_Group_Key);
		}
	}
	protected String item_Attr_Name = null;
	
	/**
	 * getItem_Attr_Name returns Item_Attr_Name.
	 */
	public String getItem_Attr_Name()
	{
		if (!(isNewRecord() || loadedFlags.get(2))) 
		{
			loadRest();
		}
		return item_Attr_Name;
	}
	
	/**
	 * setItem_Attr_Name sets item_Attr_Name.
	 */
	public void setItem_Attr_Name(String aValue) 
	{
		if (!(isNewRecord() || loadedFlags.get(2))) {
			loadRest();
		}
		if (!equals(item_Attr_Name, aValue) )
		{
			String oldValue = item_Attr_Name;
			item_Attr_Name = aValue;
			flags.set(2);
			loadedFlags.set(2);
			propertySupport.firePropertyChange("ItemAttributeName", oldValue, item_Attr_Name);
		}
	}
	protected String item_Attr_Description = null;
	
	/**
	 * getItem_Attr_Description returns Item_Attr_Description.
	 */
	public String getItem_Attr_Description()
	{
		if (!(isNewRecord() || loadedFlags.get(3))) 
		{
			loadRest();
		}
		return item_Attr_Description;
	}
	
	/**
	 * setItem_Attr_Description sets item_Attr_Description.
	 */
	public void setItem_Attr_Description(String aValue) 
	{
		if (!(isNewRecord() || loadedFlags.get(3))) {
			loadRest();
		}
		if (!equals(item_Attr_Description, aValue) )
		{
			String oldValue = item_Attr_Description;
			item_Attr_Description = aValue;
			flags.set(3);
			loadedFlags.set(3);
			propertySupport.firePropertyChange("ItemAttributeDescription", oldValue, item_Attr_Description);
		}
	}
	protected String is_Key_Attr = null;
	
	/**
	 * getIs_Key_Attr returns Is_Key_Attr.
	 */
	public String getIs_Key_Attr()
	{
		if (!(isNewRecord() || loadedFlags.get(4))) 
		{
			loadRest();
		}
		return is_Key_Attr;
	}
	
	/**
	 * setIs_Key_Attr sets is_Key_Attr.
	 */
	public void setIs_Key_Attr(String aValue) 
	{
		if (!(isNewRecord() || loadedFlags.get(4))) {
			loadRest();
		}
		if (!equals(is_Key_Attr, aValue) )
		{
			String oldValue = is_Key_Attr;
			is_Key_Attr = aValue;
			flags.set(4);
			loadedFlags.set(4);
			propertySupport.firePropertyChange("IsKeyAttribute", oldValue, is_Key_Attr);
		}
	}
	/**
	 * A primitive long that starts at 0, so a sequence number of zero looks the same as one that
	 * was never assigned.
	 */
	protected long sequence_No = 0;
	
	/**
	 * getSequence_No returns Sequence_No.
	 */
	public long getSequence_No()
	{
		if (!(isNewRecord() || loadedFlags.get(5))) 
		{
			loadRest();
		}
		return sequence_No;
	}
	
	/**
	 * setSequence_No sets sequence_No.
	 */
	public void setSequence_No(long aValue) 
	{
		if (!(isNewRecord() || loadedFlags.get(5))) {
			loadRest();
		}
		// Uses the long overload of the inherited equals helper; setting 0 on a new record leaves
		// the dirty bit clear, because the field already holds 0.
		if (!equals(sequence_No, aValue) )
		{
			long oldValue = sequence_No;
			sequence_No = aValue;
			flags.set(5);
			loadedFlags.set(5);
			propertySupport.firePropertyChange("SequenceNo", oldValue, sequence_No);
		}
	}
	protected String category_Key = null;
	
	/**
	 * getCategory_Key returns Category_Key.
	 */
	public String getCategory_Key()
	{
		if (!(isNewRecord() || loadedFlags.get(6))) 
		{
			loadRest();
		}
		return category_Key;
	}
	
	/**
	 * setCategory_Key sets category_Key.
	 */
	public void setCategory_Key(String aValue) 
	{
		if (!(isNewRecord() || loadedFlags.get(6))) {
			loadRest();
		}
		if (!equals(category_Key, aValue) )
		{
			String oldValue = category_Key;
			category_Key = aValue;
			flags.set(6);
			loadedFlags.set(6);
			propertySupport.firePropertyChange("CategoryKey", oldValue, category_Key);
		}
	}
	protected String item_Attr_Group_Type = null;
	
	/**
	 * getItem_Attr_Group_Type returns Item_Attr_Group_Type.
	 */
	public String getItem_Attr_Group_Type()
	{
		if (!(isNewRecord() || loadedFlags.get(7))) 
		{
			loadRest();
		}
		return item_Attr_Group_Type;
	}
	
	/**
	 * setItem_Attr_Group_Type sets item_Attr_Group_Type.
	 */
	public void setItem_Attr_Group_Type(String aValue) 
	{
		if (!(isNewRecord() || loadedFlags.get(7))) {
			loadRest();
		}
		if (!equals(item_Attr_Group_Type, aValue) )
		{
			String oldValue = item_Attr_Group_Type;
			item_Attr_Group_Type = aValue;
			flags.set(7);
			loadedFlags.set(7);
			propertySupport.firePropertyChange("ItemAttributeGroupType", oldValue, item_Attr_Group_Type);
		}
	}
	/**
	 * One of four nullable columns, along with attribute_Group_ID, is_Inherited and mass_Audit_ID.
	 * They are compared with equalsForNullable, an empty XML value becomes null in setAttributes,
	 * and writeXML leaves them out when they are null.
	 */
	protected String attribute_Domain_ID = null;
	
	/**
	 * getAttribute_Domain_ID returns Attribute_Domain_ID.
	 */
	public String getAttribute_Domain_ID()
	{
		if (!(isNewRecord() || loadedFlags.get(8))) 
		{
			loadRest();
		}
		return attribute_Domain_ID;
	}
	
	/**
	 * setAttribute_Domain_ID sets attribute_Domain_ID.
	 */
	public void setAttribute_Domain_ID(String aValue) 
	{
		if (!(isNewRecord() || loadedFlags.get(8))) {
			loadRest();
		}
		// The nullable columns use equalsForNullable, while the other String columns use equals;
		// the two helpers are inherited and may differ in how they treat null.
		if (!equalsForNullable(attribute_Domain_ID, aValue))
		{
			String oldValue = attribute_Domain_ID;
			attribute_Domain_ID = aValue;
			flags.set(8);
			loadedFlags.set(8);
			propertySupport.firePropertyChange("AttributeDomainID", oldValue, attribute_Domain_ID);
		}
	}
	protected String attribute_Group_ID = null;
	
	/**
	 * getAttribute_Group_ID returns Attribute_Group_ID.
	 */
	public String getAttribute_Group_ID()
	{
		if (!(isNewRecord() || loadedFlags.get(9))) 
		{
			loadRest();
		}
		return attribute_Group_ID;
	}
	
	/**
	 * setAttribute_Group_ID sets attribute_Group_ID.
	 */
	public void setAttribute_Group_ID(String aValue) 
	{
		if (!(isNewRecord() || loadedFlags.get(9))) {
			loadRest();
		}
		if (!equalsForNullable(attribute_Group_ID, aValue))
		{
			String oldValue = attribute_Group_ID;
			attribute_Group_ID = aValue;
			flags.set(9);
			loadedFlags.set(9);
			propertySupport.firePropertyChange("AttributeGroupID", oldValue, attribute_Group_ID);
		}
	}
	protected String is_Inherited = null;
	
	/**
	 * getIs_Inherited returns Is_Inherited.
	 */
	public String getIs_Inherited()
	{
		if (!(isNewRecord() || loadedFlags.get(10))) 
		{
			loadRest();
		}
		return is_Inherited;
	}
	
	/**
	 * setIs_Inherited sets is_Inherited.
	 */
	public void setIs_Inherited(String aValue) 
	{
		if (!(isNewRecord() || loadedFlags.get(10))) {
			loadRest();
		}
		if (!equalsForNullable(is_Inherited, aValue))
		{
			String oldValue = is_Inherited;
			is_Inherited = aValue;
			flags.set(10);
			loadedFlags.set(10);
			propertySupport.firePropertyChange("IsInherited", oldValue, is_Inherited);
		}
	}
	protected String mass_Audit_ID = null;
	
	/**
	 * getMass_Audit_ID returns Mass_Audit_ID.
	 */
	public String getMass_Audit_ID()
	{
		if (!(isNewRecord() || loadedFlags.get(11))) 
		{
			loadRest();
		}
		return mass_Audit_ID;
	}
	
	/**
	 * setMass_Audit_ID sets mass_Audit_ID.
	 */
	public void setMass_Audit_ID(String aValue) 
	{
		if (!(isNewRecord() || loadedFlags.get(11))) {
			loadRest();
		}
		if (!equalsForNullable(mass_Audit_ID, aValue))
		{
			String oldValue = mass_Audit_ID;
			mass_Audit_ID = aValue;
			flags.set(11);
			loadedFlags.set(11);
			propertySupport.firePropertyChange("MassAuditID", oldValue, mass_Audit_ID);
		}
	}
	/**
	 * The row's lock counter. Like every other column, it is marked dirty and fires an event when
	 * setLockid changes it.
	 */
	protected long lockid = 0;
	
	/**
	 * getLockid returns Lockid.
	 */
	public long getLockid()
	{
		if (!(isNewRecord() || loadedFlags.get(12))) 
		{
			loadRest();
		}
		return lockid;
	}
	
	/**
	 * setLockid sets lockid.
	 */
	public void setLockid(long aValue) 
	{
		if (!(isNewRecord() || loadedFlags.get(12))) {
			loadRest();
		}
		if (!equals(lockid, aValue) )
		{
			long oldValue = lockid;
			lockid = aValue;
			flags.set(12);
			loadedFlags.set(12);
			propertySupport.firePropertyChange("Lockid", oldValue, lockid);
		}
	}	

	/**
	 * Fires a Lockid change without updating the flags of the entity.
	 */
	void fireLockIdChange(long newValue) 
	{
		// Fires a Lockid event from the current field value to newValue without assigning the
		// field or touching either BitSet, so listeners see the change while the entity keeps its
		// old lockid.
		propertySupport.firePropertyChange("Lockid", lockid, newValue);
	}
	
	protected YTimestamp createts = null;
	
	/**
	 * getCreatets returns Createts.
	 */
	public YTimestamp getCreatets()
	{
		if (!(isNewRecord() || loadedFlags.get(13))) 
		{
			loadRest();
		}
		return createts;
	}
	
	/**
	 * setCreatets sets createts.
	 */
	public void setCreatets(YTimestamp aValue) 
	{
		if (!(isNewRecord() || loadedFlags.get(13))) {
			loadRest();
		}
		if (!equals(createts, aValue) )
		{
			YTimestamp oldValue = createts;
			createts = aValue;
			flags.set(13);
			loadedFlags.set(13);
			propertySupport.firePropertyChange("Createts", oldValue, createts);
		}
	}
	
	/**
	 * setCreatets sets createts.
	 */
	public void setCreatets(YFCDate aValue) 
	{
		if(aValue == null) 
		{
			setCreatets((YTimestamp)null);
		} 
		else 
		{
			setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
		}           
	}
	
	protected YTimestamp modifyts = null;
	
	/**
	 * getModifyts returns Modifyts.
	 */
	public YTimestamp getModifyts()
	{
		if (!(isNewRecord() || loadedFlags.get(14))) 
		{
			loadRest();
		}
		return modifyts;
	}
	
	/**
	 * setModifyts sets modifyts.
	 */
	public void setModifyts(YTimestamp aValue) 
	{
		if (!(isNewRecord() || loadedFlags.get(14))) {
			loadRest();
		}
		if (!equals(modifyts, aValue) )
		{
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			flags.set(14);
			loadedFlags.set(14);
			propertySupport.firePropertyChange("Modifyts", oldValue, modifyts);
		}
	}
	
	/**
	 * setModifyts sets modifyts.
	 */
	public void setModifyts(YFCDate aValue) 
	{
		if(aValue == null) 
		{
			setModifyts((YTimestamp)null);
		} 
		else 
		{
			setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
		}           
	}
	
	protected String createuserid = null;
	
	/**
	 * getCreateuserid returns Createuserid.
	 */
	public String getCreateuserid()
	{
		if (!(isNewRecord() || loadedFlags.get(15))) 
		{
			loadRest();
		}
		return createuserid;
	}
	
	/**
	 * setCreateuserid sets createuserid.
	 */
	public void setCreateuserid(String aValue) 
	{
		if (!(isNewRecord() || loadedFlags.get(15))) {
			loadRest();
		}
		if (!equals(createuserid, aValue) )
		{
			String oldValue = createuserid;
			createuserid = aValue;
			flags.set(15);
			loadedFlags.set(15);
			propertySupport.firePropertyChange("Createuserid", oldValue, createuserid);
		}
	}
	protected String modifyuserid = null;
	
	/**
	 * getModifyuserid returns Modifyuserid.
	 */
	public String getModifyuserid()
	{
		if (!(isNewRecord() || loadedFlags.get(16))) 
		{
			loadRest();
		}
		return modifyuserid;
	}
	
	/**
	 * setModifyuserid sets modifyuserid.
	 */
	public void setModifyuserid(String aValue) 
	{
		if (!(isNewRecord() || loadedFlags.get(16))) {
			loadRest();
		}
		if (!equals(modifyuserid, aValue) )
		{
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			flags.set(16);
			loadedFlags.set(16);
			propertySupport.firePropertyChange("Modifyuserid", oldValue, modifyuserid);
		}
	}
	protected String createprogid = null;
	
	/**
	 * getCreateprogid returns Createprogid.
	 */
	public String getCreateprogid()
	{
		if (!(isNewRecord() || loadedFlags.get(17))) 
		{
			loadRest();
		}
		return createprogid;
	}
	
	/**
	 * setCreateprogid sets createprogid.
	 */
	public void setCreateprogid(String aValue) 
	{
		if (!(isNewRecord() || loadedFlags.get(17))) {
			loadRest();
		}
		if (!equals(createprogid, aValue) )
		{
			String oldValue = createprogid;
			createprogid = aValue;
			flags.set(17);
			loadedFlags.set(17);
			propertySupport.firePropertyChange("Createprogid", oldValue, createprogid);
		}
	}
	protected String modifyprogid = null;
	
	/**
	 * getModifyprogid returns Modifyprogid.
	 */
	public String getModifyprogid()
	{
		if (!(isNewRecord() || loadedFlags.get(18))) 
		{
			loadRest();
		}
		return modifyprogid;
	}
	
	/**
	 * setModifyprogid sets modifyprogid.
	 */
	public void setModifyprogid(String aValue) 
	{
		if (!(isNewRecord() || loadedFlags.get(18))) {
			loadRest();
		}
		if (!equals(modifyprogid, aValue) )
		{
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			flags.set(18);
			loadedFlags.set(18);
			propertySupport.firePropertyChange("Modifyprogid", oldValue, modifyprogid);
		}
	}
	/**
	 * YFS_Item_Attr points to YFS_Item_Attr_Group
	 */
	/**
	 * True, when itemAttrGroup is loaded. False otherwise
	 */
	boolean itemAttrGroupLoaded = false;
	
	/**
	 * itemAttrGroup is the BO
	 */
	protected YFS_Item_Attr_Group itemAttrGroup;

	/**
	 * isItemAttrGroupLoaded method is used to find out whether the hangoff entity YFS_Item_Attr_Group is loaded
	 */
	public boolean isItemAttrGroupLoaded()
	{
		return itemAttrGroupLoaded;
	}
	
	/**
	 * getItemAttrGroup retrieves YFS_Item_Attr_Group instance. If the bean has not been loaded, this will load it. 
	 */
	public YFS_Item_Attr_Group getItemAttrGroup()
	{
		// The first call fetches through loaditemAttrGroup. Every later call returns the cached
		// object until setItemAttrGroup replaces it.
		if (!itemAttrGroupLoaded)
		{
			loaditemAttrGroup();
		}
		return itemAttrGroup;
	}
	
	/**
	 * setItemAttrGroup sets instance of YFS_Item_Attr_Group. 
	 */
	public void setItemAttrGroup(YFS_Item_Attr_Group aValue)
	{
		// Stores the object and marks it loaded, but leaves item_Attr_Group_Key as it is, so the
		// key and the cached reference can differ.
		this.itemAttrGroup = aValue;
		itemAttrGroupLoaded = true;
	}
	
	/**
	 * loaditemAttrGroup loads YFS_Item_Attr_Group bean.
	 */
	protected void loaditemAttrGroup()
		{
		// When the group key is void according to YFCCommon.isVoid, the reference is cached as
		// null and no query runs. Reading the key here can itself trigger loadRest.
		if (YFCCommon.isVoid(getItem_Attr_Group_Key()))
		{
			setItemAttrGroup(null);
		}
		else
		{
			String whereClause = getItemAttrGroupWhereClausePS();
			// The key is passed through fixDBStringForPS and bound as a String parameter named
			// ItemAttributeGroupKey, which fills the single placeholder in the where clause.
			Object[] arr = {new YFCAttrType(ITEM_ATTR_GROUP_KEY, YFCEntityDBHome.fixDBStringForPS(getItem_Attr_Group_Key()), "String")};
			// Whatever the DB home returns, null included, is cached through setItemAttrGroup, so
			// the loaded flag is set whatever the result.
			setItemAttrGroup((YFS_Item_Attr_Group)
			YFS_Item_Attr_GroupDBHome.getInstance().selectEntityWithWhereClausePS(
					getDBContext(), 
					whereClause,
					false,
					false,
					null,
					arr));
		}
	}
	
	/**
	 * getItemAttrGroupWhereClause returns where clause for retrieving YFS_Item_Attr_Group 
	 */
	protected String getItemAttrGroupWhereClausePS() 
	{
		// Builds " WHERE (YFS_ITEM_ATTR_GROUP.ITEM_ATTR_GROUP_KEY = ? )". The key value is never
		// inserted into the SQL text; it is supplied separately as the bound parameter.
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_ITEM_ATTR_GROUP.ITEM_ATTR_GROUP_KEY = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}
	
	/**
	 * YFS_Item_Attr points to YFS_Category
	 */
	/**
	 * True, when category is loaded. False otherwise
	 */
	boolean categoryLoaded = false;
	
	/**
	 * category is the BO
	 */
	protected YFS_Category category;

	/**
	 * isCategoryLoaded method is used to find out whether the hangoff entity YFS_Category is loaded
	 */
	public boolean isCategoryLoaded()
	{
		return categoryLoaded;
	}
	
	/**
	 * getCategory retrieves YFS_Category instance. If the bean has not been loaded, this will load it. 
	 */
	public YFS_Category getCategory()
	{
		if (!categoryLoaded)
		{
			loadcategory();
		}
		return category;
	}
	
	/**
	 * setCategory sets instance of YFS_Category. 
	 */
	public void setCategory(YFS_Category aValue)
	{
		this.category = aValue;
		categoryLoaded = true;
	}
	
	/**
	 * loadcategory loads YFS_Category bean.
	 */
	protected void loadcategory()
		{
		// Works like loaditemAttrGroup, but with category_Key: a void key caches null without
		// querying, and otherwise one CategoryKey parameter is bound into the clause below.
		if (YFCCommon.isVoid(getCategory_Key()))
		{
			setCategory(null);
		}
		else
		{
			String whereClause = getCategoryWhereClausePS();
			Object[] arr = {new YFCAttrType(CATEGORY_KEY, YFCEntityDBHome.fixDBStringForPS(getCategory_Key()), "String")};
			setCategory((YFS_Category)
			YFS_CategoryDBHome.getInstance().selectEntityWithWhereClausePS(
					getDBContext(), 
					whereClause,
					false,
					false,
					null,
					arr));
		}
	}
	
	/**
	 * getCategoryWhereClause returns where clause for retrieving YFS_Category 
	 */
	protected String getCategoryWhereClausePS() 
	{
		// Produces " WHERE (YFS_CATEGORY.CATEGORY_KEY = ? )" for a single bound CategoryKey
		// parameter.
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_CATEGORY.CATEGORY_KEY = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}
	
	/**
	 * YFS_Item_Attr points to YFS_Item_Attr_Group_Type
	 */
	/**
	 * True, when itemAttrGroupType is loaded. False otherwise
	 */
	boolean itemAttrGroupTypeLoaded = false;
	
	/**
	 * itemAttrGroupType is the BO
	 */
	protected YFS_Item_Attr_Group_Type itemAttrGroupType;

	/**
	 * isItemAttrGroupTypeLoaded method is used to find out whether the hangoff entity YFS_Item_Attr_Group_Type is loaded
	 */
	public boolean isItemAttrGroupTypeLoaded()
	{
		return itemAttrGroupTypeLoaded;
	}
	
	/**
	 * getItemAttrGroupType retrieves YFS_Item_Attr_Group_Type instance. If the bean has not been loaded, this will load it. 
	 */
	public YFS_Item_Attr_Group_Type getItemAttrGroupType()
	{
		if (!itemAttrGroupTypeLoaded)
		{
			loaditemAttrGroupType();
		}
		return itemAttrGroupType;
	}
	
	/**
	 * setItemAttrGroupType sets instance of YFS_Item_Attr_Group_Type. 
	 */
	public void setItemAttrGroupType(YFS_Item_Attr_Group_Type aValue)
	{
		this.itemAttrGroupType = aValue;
		itemAttrGroupTypeLoaded = true;
	}
	
	/**
	 * loaditemAttrGroupType loads YFS_Item_Attr_Group_Type bean.
	 */
	protected void loaditemAttrGroupType()
		{
		// The group type reference is found through the item_Attr_Group_Type column itself, which
		// the clause below matches against YFS_ITEM_ATTR_GROUP_TYPE.ITEM_ATTR_GROUP_TYPE.
		if (YFCCommon.isVoid(getItem_Attr_Group_Type()))
		{
			setItemAttrGroupType(null);
		}
		else
		{
			String whereClause = getItemAttrGroupTypeWhereClausePS();
			Object[] arr = {new YFCAttrType(ITEM_ATTR_GROUP_TYPE, YFCEntityDBHome.fixDBStringForPS(getItem_Attr_Group_Type()), "String")};
			setItemAttrGroupType((YFS_Item_Attr_Group_Type)
			YFS_Item_Attr_Group_TypeDBHome.getInstance().selectEntityWithWhereClausePS(
					getDBContext(), 
					whereClause,
					false,
					false,
					null,
					arr));
		}
	}
	
	/**
	 * getItemAttrGroupTypeWhereClause returns where clause for retrieving YFS_Item_Attr_Group_Type 
	 */
	protected String getItemAttrGroupTypeWhereClausePS() 
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_ITEM_ATTR_GROUP_TYPE.ITEM_ATTR_GROUP_TYPE = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}
	
	/**
	 * YFS_Item_Attr points to YFS_Catalog_Mass_Audit
	 */
	/**
	 * True, when catalog_Mass_Audit is loaded. False otherwise
	 */
	boolean catalog_Mass_AuditLoaded = false;
	
	/**
	 * catalog_Mass_Audit is the BO
	 */
	protected YFS_Catalog_Mass_Audit catalog_Mass_Audit;

	/**
	 * isCatalog_Mass_AuditLoaded method is used to find out whether the hangoff entity YFS_Catalog_Mass_Audit is loaded
	 */
	public boolean isCatalog_Mass_AuditLoaded()
	{
		return catalog_Mass_AuditLoaded;
	}
	
	/**
	 * getCatalog_Mass_Audit retrieves YFS_Catalog_Mass_Audit instance. If the bean has not been loaded, this will load it. 
	 */
	public YFS_Catalog_Mass_Audit getCatalog_Mass_Audit()
	{
		if (!catalog_Mass_AuditLoaded)
		{
			loadcatalog_Mass_Audit();
		}
		return catalog_Mass_Audit;
	}
	
	/**
	 * setCatalog_Mass_Audit sets instance of YFS_Catalog_Mass_Audit. 
	 */
	public void setCatalog_Mass_Audit(YFS_Catalog_Mass_Audit aValue)
	{
		this.catalog_Mass_Audit = aValue;
		catalog_Mass_AuditLoaded = true;
	}
	
	/**
	 * loadcatalog_Mass_Audit loads YFS_Catalog_Mass_Audit bean.
	 */
	protected void loadcatalog_Mass_Audit()
		{
		// Uses mass_Audit_ID, one of the nullable columns. A null ID is void, so an attribute with
		// no mass audit caches a null reference without a query.
		if (YFCCommon.isVoid(getMass_Audit_ID()))
		{
			setCatalog_Mass_Audit(null);
		}
		else
		{
			String whereClause = getCatalog_Mass_AuditWhereClausePS();
			Object[] arr = {new YFCAttrType(MASS_AUDIT_ID, YFCEntityDBHome.fixDBStringForPS(getMass_Audit_ID()), "String")};
			setCatalog_Mass_Audit((YFS_Catalog_Mass_Audit)
			YFS_Catalog_Mass_AuditDBHome.getInstance().selectEntityWithWhereClausePS(
					getDBContext(), 
					whereClause,
					false,
					false,
					null,
					arr));
		}
	}
	
	/**
	 * getCatalog_Mass_AuditWhereClause returns where clause for retrieving YFS_Catalog_Mass_Audit 
	 */
	protected String getCatalog_Mass_AuditWhereClausePS() 
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_CATALOG_MASS_AUDIT.MASS_AUDIT_ID = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}
	
   /**
	* getParentDataSecurityEntity returns parent entity name to be used for data security.
	*/
	public YFCEntity getParentDataSecurityEntity(String relationshipName)
	{
		// Returns null for every relationship name, so data security gets no parent entity from
		// this class.
		return null;
	}
	
	/**
	 * The row locks on itself; no parent entity is returned for locking.
	 */
	public YFCEntity getLockingEntity() {
            return this;
	}
	
    /**
     * A standalone copy of the ExtnDataElement child that readExtnDataElement found last. getXML
     * imports it back into its output.
     */
    private YFCElement aExtnDataElement = null;
        static {
        // Registers all nineteen column names with the sentinel in both maps. A new column has to
        // be added to both, or getXMLAttributeNames and getMyAudit will leave it out.
        attributeGroupMap.put("ItemAttributeKey", NULL_XML_GROUP);
        attributeGroupMap.put("ItemAttributeGroupKey", NULL_XML_GROUP);
        attributeGroupMap.put("ItemAttributeName", NULL_XML_GROUP);
        attributeGroupMap.put("ItemAttributeDescription", NULL_XML_GROUP);
        attributeGroupMap.put("IsKeyAttribute", NULL_XML_GROUP);
        attributeGroupMap.put("SequenceNo", NULL_XML_GROUP);
        attributeGroupMap.put("CategoryKey", NULL_XML_GROUP);
        attributeGroupMap.put("ItemAttributeGroupType", NULL_XML_GROUP);
        attributeGroupMap.put("AttributeDomainID", NULL_XML_GROUP);
        attributeGroupMap.put("AttributeGroupID", NULL_XML_GROUP);
        attributeGroupMap.put("IsInherited", NULL_XML_GROUP);
        attributeGroupMap.put("MassAuditID", NULL_XML_GROUP);
        attributeGroupMap.put("Lockid", NULL_XML_GROUP);
        attributeGroupMap.put("Createts", NULL_XML_GROUP);
        attributeGroupMap.put("Modifyts", NULL_XML_GROUP);
        attributeGroupMap.put("Createuserid", NULL_XML_GROUP);
        attributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
        attributeGroupMap.put("Createprogid", NULL_XML_GROUP);
        attributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ItemAttributeKey", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ItemAttributeGroupKey", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ItemAttributeName", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ItemAttributeDescription", NULL_XML_GROUP);
        auditAttributeGroupMap.put("IsKeyAttribute", NULL_XML_GROUP);
        auditAttributeGroupMap.put("SequenceNo", NULL_XML_GROUP);
        auditAttributeGroupMap.put("CategoryKey", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ItemAttributeGroupType", NULL_XML_GROUP);
        auditAttributeGroupMap.put("AttributeDomainID", NULL_XML_GROUP);
        auditAttributeGroupMap.put("AttributeGroupID", NULL_XML_GROUP);
        auditAttributeGroupMap.put("IsInherited", NULL_XML_GROUP);
        auditAttributeGroupMap.put("MassAuditID", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Lockid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Createts", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Modifyts", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Createuserid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Createprogid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
    }
        
    /**
     * A null element, or one without an ExtnDataElement child, leaves any earlier copy in place
     * rather than clearing it.
     */
    private void readExtnDataElement(YFCElement element)
	{
		if(element == null)
			return;	

		YFCElement extnElement = element.getChildElement("ExtnDataElement");

		if(extnElement != null)
		{

			// The child is deep-imported into a new document, so the stored element does not
			// depend on the input document being kept.
			YFCDocument aDoc = YFCDocument.createDocument();
			YFCElement aElm = aDoc.importNode(extnElement, true);
			aExtnDataElement = aElm;
		}
	}	
	
	private YFCElement getExtnDataElement()
	{
		return aExtnDataElement;
	}

	/**
	 * Copies only the attributes the element actually has, each through its setter, so dirty bits
	 * and change events follow the normal rules and absent attributes keep their current values. A
	 * null result for a non-nullable String column becomes a single space, while for the four
	 * nullable columns both null and empty become null. Operation and ValidateDeleteCascade set
	 * the DB action and the cascade flag, and the whole body sits between the before and after
	 * SET_ATTRIBUTES events.
	 */
	public void setAttributes(YFCElement element)
	{
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);

		if (element.hasAttribute(ITEM_ATTR_KEY))
		{
			String Item_Attr_KeyValue = element.getAttribute(ITEM_ATTR_KEY);
			// Example: if getAttribute returns null for ItemAttributeKey, the key is set to " "
			// instead of being cleared.
			Item_Attr_KeyValue = (Item_Attr_KeyValue ==null)?" ":Item_Attr_KeyValue;
			setItem_Attr_Key( Item_Attr_KeyValue);
		}

		if (element.hasAttribute(ITEM_ATTR_GROUP_KEY))
		{
			String Item_Attr_Group_KeyValue = element.getAttribute(ITEM_ATTR_GROUP_KEY);
			Item_Attr_Group_KeyValue = (Item_Attr_Group_KeyValue ==null)?" ":Item_Attr_Group_KeyValue;
			setItem_Attr_Group_Key( Item_Attr_Group_KeyValue);
		}

		if (element.hasAttribute(ITEM_ATTR_NAME))
		{
			String Item_Attr_NameValue = element.getAttribute(ITEM_ATTR_NAME);
			Item_Attr_NameValue = (Item_Attr_NameValue ==null)?" ":Item_Attr_NameValue;
			setItem_Attr_Name( Item_Attr_NameValue);
		}

		if (element.hasAttribute(ITEM_ATTR_DESCRIPTION))
		{
			String Item_Attr_DescriptionValue = element.getAttribute(ITEM_ATTR_DESCRIPTION);
			Item_Attr_DescriptionValue = (Item_Attr_DescriptionValue ==null)?" ":Item_Attr_DescriptionValue;
			setItem_Attr_Description( Item_Attr_DescriptionValue);
		}

		if (element.hasAttribute(IS_KEY_ATTR))
		{
			String Is_Key_AttrValue = element.getAttribute(IS_KEY_ATTR);
			Is_Key_AttrValue = (Is_Key_AttrValue ==null)?" ":Is_Key_AttrValue;
			setIs_Key_Attr( Is_Key_AttrValue);
		}

		if (element.hasAttribute(SEQUENCE_NO))
		{
			// Numeric columns are parsed by getLongAttribute, and the result then goes through the
			// setter's change check like any other value.
			long Sequence_NoValue = element.getLongAttribute(SEQUENCE_NO);
			setSequence_No( Sequence_NoValue);
		}

		if (element.hasAttribute(CATEGORY_KEY))
		{
			String Category_KeyValue = element.getAttribute(CATEGORY_KEY);
			Category_KeyValue = (Category_KeyValue ==null)?" ":Category_KeyValue;
			setCategory_Key( Category_KeyValue);
		}

		if (element.hasAttribute(ITEM_ATTR_GROUP_TYPE))
		{
			String Item_Attr_Group_TypeValue = element.getAttribute(ITEM_ATTR_GROUP_TYPE);
			Item_Attr_Group_TypeValue = (Item_Attr_Group_TypeValue ==null)?" ":Item_Attr_Group_TypeValue;
			setItem_Attr_Group_Type( Item_Attr_Group_TypeValue);
		}

		if (element.hasAttribute(ATTRIBUTE_DOMAIN_ID))
		{
			String Attribute_Domain_IDValue = element.getAttribute(ATTRIBUTE_DOMAIN_ID);
			// Example: AttributeDomainID="" is stored as null, so writeXML later leaves the
			// attribute out rather than writing an empty value.
			Attribute_Domain_IDValue = (Attribute_Domain_IDValue==null ||Attribute_Domain_IDValue.length()==0)?null : Attribute_Domain_IDValue;
			setAttribute_Domain_ID( Attribute_Domain_IDValue);
		}

		if (element.hasAttribute(ATTRIBUTE_GROUP_ID))
		{
			String Attribute_Group_IDValue = element.getAttribute(ATTRIBUTE_GROUP_ID);
			Attribute_Group_IDValue = (Attribute_Group_IDValue==null ||Attribute_Group_IDValue.length()==0)?null : Attribute_Group_IDValue;
			setAttribute_Group_ID( Attribute_Group_IDValue);
		}

		if (element.hasAttribute(IS_INHERITED))
		{
			String Is_InheritedValue = element.getAttribute(IS_INHERITED);
			Is_InheritedValue = (Is_InheritedValue==null ||Is_InheritedValue.length()==0)?null : Is_InheritedValue;
			setIs_Inherited( Is_InheritedValue);
		}

		if (element.hasAttribute(MASS_AUDIT_ID))
		{
			String Mass_Audit_IDValue = element.getAttribute(MASS_AUDIT_ID);
			Mass_Audit_IDValue = (Mass_Audit_IDValue==null ||Mass_Audit_IDValue.length()==0)?null : Mass_Audit_IDValue;
			setMass_Audit_ID( Mass_Audit_IDValue);
		}
		
		if (element.hasAttribute(LOCKID))
		{
			long LockidValue = element.getLongAttribute(LOCKID);
			setLockid( LockidValue);
		}

		if (element.hasAttribute(CREATETS))
		{
			YTimestamp CreatetsValue = element.getYTimestampAttribute(CREATETS);
			setCreatets(CreatetsValue);
		}

		if (element.hasAttribute(MODIFYTS))
		{
			YTimestamp ModifytsValue = element.getYTimestampAttribute(MODIFYTS);
			setModifyts(ModifytsValue);
		}

		if (element.hasAttribute(CREATEUSERID))
		{
			String CreateuseridValue = element.getAttribute(CREATEUSERID);
			CreateuseridValue = (CreateuseridValue ==null)?" ":CreateuseridValue;
			setCreateuserid( CreateuseridValue);
		}

		if (element.hasAttribute(MODIFYUSERID))
		{
			String ModifyuseridValue = element.getAttribute(MODIFYUSERID);
			ModifyuseridValue = (ModifyuseridValue ==null)?" ":ModifyuseridValue;
			setModifyuserid( ModifyuseridValue);
		}

		if (element.hasAttribute(CREATEPROGID))
		{
			String CreateprogidValue = element.getAttribute(CREATEPROGID);
			CreateprogidValue = (CreateprogidValue ==null)?" ":CreateprogidValue;
			setCreateprogid( CreateprogidValue);
		}

		if (element.hasAttribute(MODIFYPROGID))
		{
			String ModifyprogidValue = element.getAttribute(MODIFYPROGID);
			ModifyprogidValue = (ModifyprogidValue ==null)?" ":ModifyprogidValue;
			setModifyprogid( ModifyprogidValue);
		}

		// The raw Operation text is passed to setDBAction unchanged. No check of the value happens
		// here.
		if (element.hasAttribute("Operation")) {
			setDBAction(element.getAttribute("Operation"));
		}
		
		if (element.hasAttribute("ValidateDeleteCascade")) {
			setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
		}

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
	}

	/**
	 * Empty, because this table has no extended attributes to read.
	 */
	public void setExtendedAttributes(YFCElement element)
	{
	}

	/**
	 * Copies every column of other through its getters into this entity's setters. Either side may
	 * therefore run loadRest, and only values that differ set dirty bits here. The context is
	 * copied only when other has one, and the cached references are not copied at all.
	 */
	public void copyFrom(YFS_Item_AttrBase other) {
		//Copying over the database context
		YFCDBContext ctx = other.getDBContext();
		if (ctx != null) {
			setDBContext(ctx);
		}
		String Item_Attr_KeyValue = other.getItem_Attr_Key();
		setItem_Attr_Key( Item_Attr_KeyValue);
		String Item_Attr_Group_KeyValue = other.getItem_Attr_Group_Key();
		setItem_Attr_Group_Key( Item_Attr_Group_KeyValue);
		String Item_Attr_NameValue = other.getItem_Attr_Name();
		setItem_Attr_Name( Item_Attr_NameValue);
		String Item_Attr_DescriptionValue = other.getItem_Attr_Description();
		setItem_Attr_Description( Item_Attr_DescriptionValue);
		String Is_Key_AttrValue = other.getIs_Key_Attr();
		setIs_Key_Attr( Is_Key_AttrValue);
		long Sequence_NoValue = other.getSequence_No();
		setSequence_No( Sequence_NoValue);
		String Category_KeyValue = other.getCategory_Key();
		setCategory_Key( Category_KeyValue);
		String Item_Attr_Group_TypeValue = other.getItem_Attr_Group_Type();
		setItem_Attr_Group_Type( Item_Attr_Group_TypeValue);
		String Attribute_Domain_IDValue = other.getAttribute_Domain_ID();
		setAttribute_Domain_ID( Attribute_Domain_IDValue);
		String Attribute_Group_IDValue = other.getAttribute_Group_ID();
		setAttribute_Group_ID( Attribute_Group_IDValue);
		String Is_InheritedValue = other.getIs_Inherited();
		setIs_Inherited( Is_InheritedValue);
		String Mass_Audit_IDValue = other.getMass_Audit_ID();
		setMass_Audit_ID( Mass_Audit_IDValue);
		long LockidValue = other.getLockid();
		setLockid( LockidValue);
		YTimestamp CreatetsValue = other.getCreatets();
		// Each timestamp is cloned, so the two entities never hold the same YTimestamp object.
		setCreatets(CreatetsValue == null ? null : (YTimestamp)CreatetsValue.clone());
		YTimestamp ModifytsValue = other.getModifyts();
		setModifyts(ModifytsValue == null ? null : (YTimestamp)ModifytsValue.clone());
		String CreateuseridValue = other.getCreateuserid();
		setCreateuserid( CreateuseridValue);
		String ModifyuseridValue = other.getModifyuserid();
		setModifyuserid( ModifyuseridValue);
		String CreateprogidValue = other.getCreateprogid();
		setCreateprogid( CreateprogidValue);
		String ModifyprogidValue = other.getModifyprogid();
		setModifyprogid( ModifyprogidValue);
	}

	/**
	 * Reads only the primary key and the five natural-key columns that equals compares (name,
	 * category, group type, domain ID and group ID), using the same null and empty rules as
	 * setAttributes.
	 */
	public void setUniqueAttributes(YFCElement element)
	{
		if (element.hasAttribute(ITEM_ATTR_KEY))
		{
			String Item_Attr_KeyValue = element.getAttribute(ITEM_ATTR_KEY);
			Item_Attr_KeyValue = (Item_Attr_KeyValue ==null)?" ":Item_Attr_KeyValue;
			setItem_Attr_Key(Item_Attr_KeyValue);
		}
		if (element.hasAttribute(ITEM_ATTR_NAME))
		{
			String Item_Attr_NameValue = element.getAttribute(ITEM_ATTR_NAME);
			Item_Attr_NameValue = (Item_Attr_NameValue ==null)?" ":Item_Attr_NameValue;
			setItem_Attr_Name(Item_Attr_NameValue);
		}
		if (element.hasAttribute(CATEGORY_KEY))
		{
			String Category_KeyValue = element.getAttribute(CATEGORY_KEY);
			Category_KeyValue = (Category_KeyValue ==null)?" ":Category_KeyValue;
			setCategory_Key(Category_KeyValue);
		}
		if (element.hasAttribute(ITEM_ATTR_GROUP_TYPE))
		{
			String Item_Attr_Group_TypeValue = element.getAttribute(ITEM_ATTR_GROUP_TYPE);
			Item_Attr_Group_TypeValue = (Item_Attr_Group_TypeValue ==null)?" ":Item_Attr_Group_TypeValue;
			setItem_Attr_Group_Type(Item_Attr_Group_TypeValue);
		}
		if (element.hasAttribute(ATTRIBUTE_DOMAIN_ID))
		{
			String Attribute_Domain_IDValue = element.getAttribute(ATTRIBUTE_DOMAIN_ID);
			Attribute_Domain_IDValue = (Attribute_Domain_IDValue==null ||Attribute_Domain_IDValue.length()==0)?null : Attribute_Domain_IDValue;
			setAttribute_Domain_ID(Attribute_Domain_IDValue);
		}
		if (element.hasAttribute(ATTRIBUTE_GROUP_ID))
		{
			String Attribute_Group_IDValue = element.getAttribute(ATTRIBUTE_GROUP_ID);
			Attribute_Group_IDValue = (Attribute_Group_IDValue==null ||Attribute_Group_IDValue.length()==0)?null : Attribute_Group_IDValue;
			setAttribute_Group_ID(Attribute_Group_IDValue);
		}
	}

	/**
	 * When both sides have a key, only the keys are compared. If either side has all five
	 * natural-key columns null, the result is false. Otherwise all five must match. Example: one
	 * side with key "K1" and one with a null key, both named "Color" with the same category, group
	 * type and IDs, fall through to the natural-key comparison and are equal. The getters here can
	 * trigger loadRest on either object.
	 */
	public boolean equals(Object o) 
	{
		if (o == null || !(o instanceof YFS_Item_AttrBase)) 
		{
			return false;
		}
		YFS_Item_AttrBase other = (YFS_Item_AttrBase)o;
		if (getItem_Attr_Key() != null && other.getItem_Attr_Key() != null)
		{
			// Two records whose keys differ are unequal even when all five natural-key columns
			// match.
			return equals(getItem_Attr_Key(), other.getItem_Attr_Key());
		}
		else if (
(getItem_Attr_Name() == null && getAttribute_Domain_ID() == null && getAttribute_Group_ID() == null && getItem_Attr_Group_Type() == null && getCategory_Key() == null) ||			(other.getItem_Attr_Name() == null && other.getAttribute_Domain_ID() == null && other.getAttribute_Group_ID() == null && other.getItem_Attr_Group_Type() == null && other.getCategory_Key() == null)) {
			return false;
		}
		else
		{
			return
			equals(getItem_Attr_Name(), other.getItem_Attr_Name()) &&
			equals(getAttribute_Domain_ID(), other.getAttribute_Domain_ID()) &&
			equals(getAttribute_Group_ID(), other.getAttribute_Group_ID()) &&
			equals(getItem_Attr_Group_Type(), other.getItem_Attr_Group_Type()) &&
			equals(getCategory_Key(), other.getCategory_Key()) &&
						true;
		}
	}

	/**
	 * Builds a temporary new instance with this entity's context, fills only its unique attributes
	 * from the element, and compares. Because that instance is new, its getters never query the
	 * database.
	 */
	public boolean equals(YFCElement element) {
		YFS_Item_Attr other = YFS_Item_Attr.newInstance(getDBContext());
		other.setUniqueAttributes(element);
		return equals(other);
	}

	/**
	 * Hashes the primary key when there is one. Otherwise it uses super.hashCode(), which is
	 * computed without the natural-key columns that equals falls back on.
	 */
	public int hashCode() {
		if (getItem_Attr_Key() != null) {
			return getItem_Attr_Key().hashCode();
		}
		return super.hashCode();
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, "ItemAttribute");
	}

	/**
	 * Runs the before event only when an extension is registered, then writes the columns allowed
	 * by the template. Each template child named after a reference adds that entity's XML, which
	 * can lazily load it. The extension data is imported when present and the template is null or
	 * asks for ExtnDataElement. An after extension may replace the returned element through
	 * epdata.retVal.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_GET_XML, epdata);
		}


		YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal, template);
        if (template != null) {
            // Only the four reference tag names are acted on; any other template child is ignored
            // at this level.
            Iterator i = template.getChildren();
            while (i.hasNext()) {
                YFCElement tmpNode = (YFCElement)i.next();
                String tagName = tmpNode.getTagName();
                if ("ItemAttrGroup".equals(tagName)) {
                    getItemAttrGroupXML(retVal, tmpNode);
                } else if ("Category".equals(tagName)) {
                    getCategoryXML(retVal, tmpNode);
                } else if ("ItemAttrGroupType".equals(tagName)) {
                    getItemAttrGroupTypeXML(retVal, tmpNode);
                } else if ("Catalog_Mass_Audit".equals(tagName)) {
                    getCatalog_Mass_AuditXML(retVal, tmpNode);
                } 
            }
        }

		if (getExtnDataElement() != null && (template == null || template.getChildElement("ExtnDataElement") != null)){
			retVal.importNode(getExtnDataElement());
		}
 

		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML)) {
			// Reuses the holder from the before event when one exists. Otherwise it creates one
			// now, so the after hook always gets a holder with retVal set.
			if(epdata == null)
				 epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
    }

	/**
	 * Writes every column of this entity with no template, no reference children and no extension
	 * events.
	 */
	public YFCElement basicGetXML(YFCDocument doc) {
		YFCElement retVal = doc.createElement("ItemAttribute");
		writeXML(retVal, null, null, this);
		return retVal;
	}

	/**
	 * Writes every column from getBaseCopy, a plain base-class copy of this entity's fields,
	 * instead of from this object.
	 */
	public final YFCElement basicDBGetXML(YFCDocument doc) {
		YFCElement retVal = doc.createElement("ItemAttribute");
		writeXML(retVal, null, null, getBaseCopy());
		return retVal;
	}

	protected void getMyXML(YFCElement retVal, YFCElement template) {
		writeXML(retVal, null, template, this);
        if (template != null) {
            Iterator i = template.getChildren();
            while (i.hasNext()) {
                YFCElement tmpNode = (YFCElement)i.next();
                //Indicates no One to Many relationships
                tmpNode.getTagName();
            }
        }
	}

		 /**
		  * A missing reference adds nothing. Otherwise the referenced entity builds its element in
		  * retVal's owner document under the name ItemAttrGroup, using the matching template child
		  * as its template.
		  */
		 protected void getItemAttrGroupXML(YFCElement retVal, YFCElement template)
			 {
			 if (getItemAttrGroup() == null) {
				 return;
			 }
			 YFCElement child = getItemAttrGroup().getXML(retVal.getOwnerDocument(), template, "ItemAttrGroup");
			 retVal.appendChild(child);
			 }

		 protected void getCategoryXML(YFCElement retVal, YFCElement template)
			 {
			 if (getCategory() == null) {
				 return;
			 }
			 YFCElement child = getCategory().getXML(retVal.getOwnerDocument(), template, "Category");
			 retVal.appendChild(child);
			 }

		 protected void getItemAttrGroupTypeXML(YFCElement retVal, YFCElement template)
			 {
			 if (getItemAttrGroupType() == null) {
				 return;
			 }
			 YFCElement child = getItemAttrGroupType().getXML(retVal.getOwnerDocument(), template, "ItemAttrGroupType");
			 retVal.appendChild(child);
			 }

		 protected void getCatalog_Mass_AuditXML(YFCElement retVal, YFCElement template)
			 {
			 if (getCatalog_Mass_Audit() == null) {
				 return;
			 }
			 YFCElement child = getCatalog_Mass_Audit().getXML(retVal.getOwnerDocument(), template, "Catalog_Mass_Audit");
			 retVal.appendChild(child);
			 }

	/**
	 * includeAll is true when the template is null or has no attributes; otherwise only the
	 * attributes named in the template are written. The four nullable columns are written only
	 * when they are non-null. A non-null groupName only creates and appends an empty child element
	 * with that name; every caller here passes null. Example: a template that carries only
	 * ItemAttributeName and SequenceNo produces an element with exactly those two attributes.
	 */
	private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Item_AttrBase obj) {
		YFCElement element = aElement;
		boolean includeAll = false;
		Map amap = (template == null) ? null : template.getAttributes();
		if (amap == null || amap.size() == 0) {
			// if there are no attributes in the template then populate all
			// attributes
			includeAll = true;
		}
		if (groupName == null) {
			if (includeAll || template.hasAttribute(ITEM_ATTR_KEY)) 
			{
				element.setAttribute(ITEM_ATTR_KEY, obj.getItem_Attr_Key());
			}
			if (includeAll || template.hasAttribute(ITEM_ATTR_GROUP_KEY)) 
			{
				element.setAttribute(ITEM_ATTR_GROUP_KEY, obj.getItem_Attr_Group_Key());
			}
			if (includeAll || template.hasAttribute(ITEM_ATTR_NAME)) 
			{
				element.setAttribute(ITEM_ATTR_NAME, obj.getItem_Attr_Name());
			}
			if (includeAll || template.hasAttribute(ITEM_ATTR_DESCRIPTION)) 
			{
				element.setAttribute(ITEM_ATTR_DESCRIPTION, obj.getItem_Attr_Description());
			}
			if (includeAll || template.hasAttribute(IS_KEY_ATTR)) 
			{
				element.setAttribute(IS_KEY_ATTR, obj.getIs_Key_Attr());
			}
			if (includeAll || template.hasAttribute(SEQUENCE_NO)) 
			{
				// The long overload of setAttribute writes the number, so an unset sequence
				// appears as 0.
				element.setAttribute(SEQUENCE_NO, obj.getSequence_No());
			}
			if (includeAll || template.hasAttribute(CATEGORY_KEY)) 
			{
				element.setAttribute(CATEGORY_KEY, obj.getCategory_Key());
			}
			if (includeAll || template.hasAttribute(ITEM_ATTR_GROUP_TYPE)) 
			{
				element.setAttribute(ITEM_ATTR_GROUP_TYPE, obj.getItem_Attr_Group_Type());
			}
			// Both conditions must hold, so a requested but null domain ID is left out instead of
			// being written as an empty value.
			if ((includeAll || template.hasAttribute(ATTRIBUTE_DOMAIN_ID)) && null != obj.getAttribute_Domain_ID()) 
			{
				element.setAttribute(ATTRIBUTE_DOMAIN_ID, obj.getAttribute_Domain_ID());
			}
			if ((includeAll || template.hasAttribute(ATTRIBUTE_GROUP_ID)) && null != obj.getAttribute_Group_ID()) 
			{
				element.setAttribute(ATTRIBUTE_GROUP_ID, obj.getAttribute_Group_ID());
			}
			if ((includeAll || template.hasAttribute(IS_INHERITED)) && null != obj.getIs_Inherited()) 
			{
				element.setAttribute(IS_INHERITED, obj.getIs_Inherited());
			}
			if ((includeAll || template.hasAttribute(MASS_AUDIT_ID)) && null != obj.getMass_Audit_ID()) 
			{
				element.setAttribute(MASS_AUDIT_ID, obj.getMass_Audit_ID());
			}
			if (includeAll || template.hasAttribute(LOCKID)) 
			{
				element.setAttribute(LOCKID, obj.getLockid());
			}
			if (includeAll || template.hasAttribute(CREATETS)) 
			{
				element.setAttribute(CREATETS, obj.getCreatets());
			}
			if (includeAll || template.hasAttribute(MODIFYTS)) 
			{
				element.setAttribute(MODIFYTS, obj.getModifyts());
			}
			if (includeAll || template.hasAttribute(CREATEUSERID)) 
			{
				element.setAttribute(CREATEUSERID, obj.getCreateuserid());
			}
			if (includeAll || template.hasAttribute(MODIFYUSERID)) 
			{
				element.setAttribute(MODIFYUSERID, obj.getModifyuserid());
			}
			if (includeAll || template.hasAttribute(CREATEPROGID)) 
			{
				element.setAttribute(CREATEPROGID, obj.getCreateprogid());
			}
			if (includeAll || template.hasAttribute(MODIFYPROGID)) 
			{
				element.setAttribute(MODIFYPROGID, obj.getModifyprogid());
			}
		} else {
			YFCElement el = element.getOwnerDocument().createElement(groupName);
			element.appendChild(el);
			element = el;
		}
	}


	/**
	 * Clones the entity before applying the XML, so the returned object holds the earlier state
	 * while this entity takes the new values. setAttributes runs before the reference readers, so
	 * a reference that has not been loaded yet is fetched with the key just read from the XML.
	 * When a reference already exists, its own old snapshot goes into the returned object.
	 */
	public final YFS_Item_AttrBase basicReadXML(YFCElement element) {
		YFS_Item_AttrBase retVal =(YFS_Item_AttrBase)clone();
		setAttributes(element);
		readItemAttrGroupXML(element, retVal);
		readCategoryXML(element, retVal);
		readItemAttrGroupTypeXML(element, retVal);
		readCatalog_Mass_AuditXML(element, retVal);
		readExtnDataElement(element);
		return retVal;
	}

	/**
	 * Returns the snapshot taken before the update. The after hook receives both the element and
	 * that old snapshot, which it can compare with this entity's new values.
	 */
	public YFS_Item_Attr readXML(YFCElement element) {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_READ_XML, epdata);
		}
		YFS_Item_Attr oldVal = (YFS_Item_Attr)basicReadXML(element);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_READ_XML, epdata);
		}
		return oldVal;
	}

	/**
	 * Empty and final, so subclasses cannot use it to add their own XML reading.
	 */
	public final void customReadXML(YFCElement element) {
	}

	/**
	 * Does nothing unless the element has an ItemAttrGroup child. With no current group, a new
	 * instance is filled from the child and attached. With an existing group, that group is
	 * updated in place and its old snapshot is stored on retVal, so retVal describes the reference
	 * as it was before.
	 */
	protected void readItemAttrGroupXML(YFCElement element, YFS_Item_AttrBase retVal) 
		{
			YFCElement ItemAttrGroupElement = element.getChildElement("ItemAttrGroup");
			if (ItemAttrGroupElement != null) {
				YFS_Item_Attr_Group itemAttrGroup = getItemAttrGroup();
				YFS_Item_Attr_Group newItemAttrGroup = null;
	
				if (itemAttrGroup == null) {
					newItemAttrGroup = YFS_Item_Attr_Group.newInstance(getDBContext());
					newItemAttrGroup.readXML( ItemAttrGroupElement);
				} else {
					YFS_Item_Attr_Group temp = itemAttrGroup.readXML(ItemAttrGroupElement);
					newItemAttrGroup = itemAttrGroup;
					retVal.itemAttrGroupLoaded = true;
					retVal.itemAttrGroup = temp;
				}
				setItemAttrGroup(newItemAttrGroup);
			}	
		}
		/**
		 * Follows the same steps as readItemAttrGroupXML, using the Category child element and the
		 * category reference.
		 */
		protected void readCategoryXML(YFCElement element, YFS_Item_AttrBase retVal) 
		{
			YFCElement CategoryElement = element.getChildElement("Category");
			if (CategoryElement != null) {
				YFS_Category category = getCategory();
				YFS_Category newCategory = null;
	
				if (category == null) {
					newCategory = YFS_Category.newInstance(getDBContext());
					newCategory.readXML( CategoryElement);
				} else {
					YFS_Category temp = category.readXML(CategoryElement);
					newCategory = category;
					retVal.categoryLoaded = true;
					retVal.category = temp;
				}
				setCategory(newCategory);
			}	
		}
		/**
		 * Follows the same steps as readItemAttrGroupXML, using the ItemAttrGroupType child
		 * element.
		 */
		protected void readItemAttrGroupTypeXML(YFCElement element, YFS_Item_AttrBase retVal) 
		{
			YFCElement ItemAttrGroupTypeElement = element.getChildElement("ItemAttrGroupType");
			if (ItemAttrGroupTypeElement != null) {
				YFS_Item_Attr_Group_Type itemAttrGroupType = getItemAttrGroupType();
				YFS_Item_Attr_Group_Type newItemAttrGroupType = null;
	
				if (itemAttrGroupType == null) {
					newItemAttrGroupType = YFS_Item_Attr_Group_Type.newInstance(getDBContext());
					newItemAttrGroupType.readXML( ItemAttrGroupTypeElement);
				} else {
					YFS_Item_Attr_Group_Type temp = itemAttrGroupType.readXML(ItemAttrGroupTypeElement);
					newItemAttrGroupType = itemAttrGroupType;
					retVal.itemAttrGroupTypeLoaded = true;
					retVal.itemAttrGroupType = temp;
				}
				setItemAttrGroupType(newItemAttrGroupType);
			}	
		}
		/**
		 * Follows the same steps as readItemAttrGroupXML, using the Catalog_Mass_Audit child
		 * element.
		 */
		protected void readCatalog_Mass_AuditXML(YFCElement element, YFS_Item_AttrBase retVal) 
		{
			YFCElement Catalog_Mass_AuditElement = element.getChildElement("Catalog_Mass_Audit");
			if (Catalog_Mass_AuditElement != null) {
				YFS_Catalog_Mass_Audit catalog_Mass_Audit = getCatalog_Mass_Audit();
				YFS_Catalog_Mass_Audit newCatalog_Mass_Audit = null;
	
				if (catalog_Mass_Audit == null) {
					newCatalog_Mass_Audit = YFS_Catalog_Mass_Audit.newInstance(getDBContext());
					newCatalog_Mass_Audit.readXML( Catalog_Mass_AuditElement);
				} else {
					YFS_Catalog_Mass_Audit temp = catalog_Mass_Audit.readXML(Catalog_Mass_AuditElement);
					newCatalog_Mass_Audit = catalog_Mass_Audit;
					retVal.catalog_Mass_AuditLoaded = true;
					retVal.catalog_Mass_Audit = temp;
				}
				setCatalog_Mass_Audit(newCatalog_Mass_Audit);
			}	
		}

	/**
	 * Looks up a column by its XML name through the lazy getters. The long columns come back
	 * autoboxed as Long, and an unknown name returns null.
	 */
	public Object getAttrForXMLName(String attrName) 
	{
		if (ITEM_ATTR_KEY.equals(attrName)) { return getItem_Attr_Key(); }
		if (ITEM_ATTR_GROUP_KEY.equals(attrName)) { return getItem_Attr_Group_Key(); }
		if (ITEM_ATTR_NAME.equals(attrName)) { return getItem_Attr_Name(); }
		if (ITEM_ATTR_DESCRIPTION.equals(attrName)) { return getItem_Attr_Description(); }
		if (IS_KEY_ATTR.equals(attrName)) { return getIs_Key_Attr(); }
		if (SEQUENCE_NO.equals(attrName)) { return getSequence_No(); }
		if (CATEGORY_KEY.equals(attrName)) { return getCategory_Key(); }
		if (ITEM_ATTR_GROUP_TYPE.equals(attrName)) { return getItem_Attr_Group_Type(); }
		if (ATTRIBUTE_DOMAIN_ID.equals(attrName)) { return getAttribute_Domain_ID(); }
		if (ATTRIBUTE_GROUP_ID.equals(attrName)) { return getAttribute_Group_ID(); }
		if (IS_INHERITED.equals(attrName)) { return getIs_Inherited(); }
		if (MASS_AUDIT_ID.equals(attrName)) { return getMass_Audit_ID(); }
		if (LOCKID.equals(attrName)) { return getLockid(); }
		if (CREATETS.equals(attrName)) { return getCreatets(); }
		if (MODIFYTS.equals(attrName)) { return getModifyts(); }
		if (CREATEUSERID.equals(attrName)) { return getCreateuserid(); }
		if (MODIFYUSERID.equals(attrName)) { return getModifyuserid(); }
		if (CREATEPROGID.equals(attrName)) { return getCreateprogid(); }
		if (MODIFYPROGID.equals(attrName)) { return getModifyprogid(); }
		return null;
	}

	/**
	 * String columns are cast directly, so an object of the wrong type throws ClassCastException.
	 * For SequenceNo and Lockid, a value that is not a Long falls through every remaining check
	 * and nothing is set; for example, setAttrForXMLName("SequenceNo", Integer.valueOf(5)) leaves
	 * sequence_No unchanged. An unknown name is ignored.
	 */
	public void setAttrForXMLName(String attrName, Object o) 
	{
		if (ITEM_ATTR_KEY.equals(attrName)) { 
			setItem_Attr_Key((String)o);
			return;
		}
		if (ITEM_ATTR_GROUP_KEY.equals(attrName)) { 
			setItem_Attr_Group_Key((String)o);
			return;
		}
		if (ITEM_ATTR_NAME.equals(attrName)) { 
			setItem_Attr_Name((String)o);
			return;
		}
		if (ITEM_ATTR_DESCRIPTION.equals(attrName)) { 
			setItem_Attr_Description((String)o);
			return;
		}
		if (IS_KEY_ATTR.equals(attrName)) { 
			setIs_Key_Attr((String)o);
			return;
		}
		if (SEQUENCE_NO.equals(attrName)) { 
			if (o instanceof Long) {
				setSequence_No(((Long)o).longValue());
				return;
			}
		}
		if (CATEGORY_KEY.equals(attrName)) { 
			setCategory_Key((String)o);
			return;
		}
		if (ITEM_ATTR_GROUP_TYPE.equals(attrName)) { 
			setItem_Attr_Group_Type((String)o);
			return;
		}
		if (ATTRIBUTE_DOMAIN_ID.equals(attrName)) { 
			setAttribute_Domain_ID((String)o);
			return;
		}
		if (ATTRIBUTE_GROUP_ID.equals(attrName)) { 
			setAttribute_Group_ID((String)o);
			return;
		}
		if (IS_INHERITED.equals(attrName)) { 
			setIs_Inherited((String)o);
			return;
		}
		if (MASS_AUDIT_ID.equals(attrName)) { 
			setMass_Audit_ID((String)o);
			return;
		}
		if (LOCKID.equals(attrName)) { 
			if (o instanceof Long) {
				setLockid(((Long)o).longValue());
				return;
			}
		}
		if (CREATETS.equals(attrName)) { 
			setCreatets(((YTimestamp)o));
			return;
		}
		if (MODIFYTS.equals(attrName)) { 
			setModifyts(((YTimestamp)o));
			return;
		}
		if (CREATEUSERID.equals(attrName)) { 
			setCreateuserid((String)o);
			return;
		}
		if (MODIFYUSERID.equals(attrName)) { 
			setModifyuserid((String)o);
			return;
		}
		if (CREATEPROGID.equals(attrName)) { 
			setCreateprogid((String)o);
			return;
		}
		if (MODIFYPROGID.equals(attrName)) { 
			setModifyprogid((String)o);
			return;
		}
	}
	
	/**
	 * Returns the Java type for an XML name, or null for an unknown name. getMyAudit writes its
	 * toString, such as "class java.lang.String", as the DataType attribute.
	 */
	public static Class getAttributeType(String attrName) {
		if (ITEM_ATTR_KEY.equals(attrName)) { return String.class; }
		if (ITEM_ATTR_GROUP_KEY.equals(attrName)) { return String.class; }
		if (ITEM_ATTR_NAME.equals(attrName)) { return String.class; }
		if (ITEM_ATTR_DESCRIPTION.equals(attrName)) { return String.class; }
		if (IS_KEY_ATTR.equals(attrName)) { return String.class; }
		if (SEQUENCE_NO.equals(attrName)) { return Long.class; }
		if (CATEGORY_KEY.equals(attrName)) { return String.class; }
		if (ITEM_ATTR_GROUP_TYPE.equals(attrName)) { return String.class; }
		if (ATTRIBUTE_DOMAIN_ID.equals(attrName)) { return String.class; }
		if (ATTRIBUTE_GROUP_ID.equals(attrName)) { return String.class; }
		if (IS_INHERITED.equals(attrName)) { return String.class; }
		if (MASS_AUDIT_ID.equals(attrName)) { return String.class; }
		if (LOCKID.equals(attrName)) { return Long.class; }
		if (CREATETS.equals(attrName)) { return YTimestamp.class; }
		if (MODIFYTS.equals(attrName)) { return YTimestamp.class; }
		if (CREATEUSERID.equals(attrName)) { return String.class; }
		if (MODIFYUSERID.equals(attrName)) { return String.class; }
		if (CREATEPROGID.equals(attrName)) { return String.class; }
		if (MODIFYPROGID.equals(attrName)) { return String.class; }
		return null;
	}

	/**
	 * Returns anObject unchanged and ignores ctx, so no records are filtered for this table.
	 */
	public YFS_Item_Attr applyRecordFilter(YFCDBContext ctx, YFS_Item_Attr anObject) {
		return anObject;
	}

	/**
	 * After the shallow super.clone, cloneFields gives the copy its own BitSets and timestamps.
	 * Setting a value on the clone therefore does not mark the original as dirty.
	 */
	public Object clone() {
		try {
			YFS_Item_AttrBase obj = (YFS_Item_AttrBase)super.clone();
			cloneFields(obj);
			return obj;
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}

	/**
	 * Constructs the base class directly rather than through newInstance. The copy gets the
	 * new-record state, the context and the column fields, but no cached references or extension
	 * data.
	 */
	public final YFS_Item_AttrBase getBaseCopy() {
		YFS_Item_AttrBase obj = new YFS_Item_AttrBase();
		obj.setNewRecord(isNewRecord());
		obj.setDBContext(getDBContext());
		cloneFields(obj);
		return obj;
	}

	/**
	 * Strings and longs are assigned directly, while the BitSets and timestamps are cloned so
	 * neither object can change the other's state.
	 */
	private final void cloneFields(YFS_Item_AttrBase obj) {
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.item_Attr_Key = item_Attr_Key;
		obj.item_Attr_Group_Key = item_Attr_Group_Key;
		obj.item_Attr_Name = item_Attr_Name;
		obj.item_Attr_Description = item_Attr_Description;
		obj.is_Key_Attr = is_Key_Attr;
		obj.sequence_No = sequence_No;
		obj.category_Key = category_Key;
		obj.item_Attr_Group_Type = item_Attr_Group_Type;
		obj.attribute_Domain_ID = attribute_Domain_ID;
		obj.attribute_Group_ID = attribute_Group_ID;
		obj.is_Inherited = is_Inherited;
		obj.mass_Audit_ID = mass_Audit_ID;
		obj.lockid = lockid;
		obj.createts = createts == null ? null : (YTimestamp)createts.clone();
		obj.modifyts = modifyts == null ? null : (YTimestamp)modifyts.clone();
		obj.createuserid = createuserid;
		obj.modifyuserid = modifyuserid;
		obj.createprogid = createprogid;
		obj.modifyprogid = modifyprogid;
	}
	
	/**
	 * The after event runs only if the DB home update returns normally; an exception from the
	 * update skips it.
	 */
	public void update() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE, this);
		YFS_Item_AttrDBHome.getInstance().update(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE, this);
	}

	public void updateRecursive() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
		YFS_Item_AttrDBHome.getInstance().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
	}

	/**
	 *  This strictly performs update in the database. It DOES NOT perform certain things like
	 *  dirty status check, invoking extension points etc.
	 */
	public void updateNoCheck() 
	{		
		//No data security check is done while invoking this method
		//isDirty is neither set nor checked
		//Extension point is NOT invoked. 
		YFS_Item_AttrDBHome.getInstance().updateNoCheck(getDBContext(), this);
	}
	
	/**
	 * Unlike insertNoKeyGen, this path makes no call to invokeDataSecurityExtensions in this
	 * class.
	 */
	public void insert() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT, this);
		YFS_Item_AttrDBHome.getInstance().insert(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT, this);
	}
	
	/**
	* Inserts into the database after the data security check, without generating a key.
	*/
	public void insertNoKeyGen() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
		invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
		YFS_Item_AttrDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);
	}

	/**
	 * The order is: before event, validateDelete, recursive delete, after event. A failure in
	 * validateDelete stops the delete before the DB home is called.
	 */
	public void deleteRecursive() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
		validateDelete();
		YFS_Item_AttrDBHome.getInstance().deleteRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);
	}

	public void deleteNoCheck() 
	{
		//No data security check is done while invoking this method
		//isDirty is neither set nor checked
		//Extension point is NOT invoked. 
		
		YFS_Item_AttrDBHome.getInstance().deleteNoCheck(getDBContext(), this);		
	}

	/**
	 * Unlike deleteRecursive, this path does not call validateDelete.
	 */
	public void delete() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE, this);
		YFS_Item_AttrDBHome.getInstance().delete(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE, this);
	}	

	public void validateDelete() throws YFCDBException 	{
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_VALIDATE_DELETE, this);
	}
	
	/**
	 * Audits either every name in the audit map or only the names getChangedAttributesForAudit
	 * reports for the AuditCheckpoint checkpoint. With nothing to audit, it returns an element
	 * that carries only AuditType. Otherwise it adds an IDs block that always holds the five
	 * natural-key columns, and an Attributes block with one entry per audited name that is also in
	 * the audit map.
	 */
	public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr){
		String name = "Name";
		String dataType = "DataType";
		String value = "Value";
		String elementName = sElementName;
		String[] sAuditedAttr = null;
		
		Set cFullAuditedAttr = getAuditXMLAttributeNames();
		if(bAuditAllAttr){
			Set cAuditedAttr = cFullAuditedAttr;
			sAuditedAttr = new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		}
		else{
			Set cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
			sAuditedAttr = new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		}			
		
		// A void element name falls back to AuditDetail.
		if (YFCCommon.isVoid(elementName))			
			elementName = "AuditDetail";

		YFCElement eAuditDetail = doc.createElement(elementName);
		eAuditDetail.setAttribute("AuditType", ITEM_ATTR_XMLNAME);

		if(sAuditedAttr == null || sAuditedAttr.length == 0)
			return eAuditDetail;

		YFCElement ids = eAuditDetail.createChild("IDs");
		YFCElement id = null;

		id = ids.createChild("ID");
		id.setAttribute(name,ITEM_ATTR_NAME);
		id.setAttribute(value, String.valueOf(getValue(ITEM_ATTR_NAME)));
		id.setAttribute(dataType, getAttributeType(ITEM_ATTR_NAME).toString());

		id = ids.createChild("ID");
		id.setAttribute(name,ATTRIBUTE_DOMAIN_ID);
		id.setAttribute(value, String.valueOf(getValue(ATTRIBUTE_DOMAIN_ID)));
		id.setAttribute(dataType, getAttributeType(ATTRIBUTE_DOMAIN_ID).toString());

		id = ids.createChild("ID");
		id.setAttribute(name,ATTRIBUTE_GROUP_ID);
		id.setAttribute(value, String.valueOf(getValue(ATTRIBUTE_GROUP_ID)));
		id.setAttribute(dataType, getAttributeType(ATTRIBUTE_GROUP_ID).toString());

		id = ids.createChild("ID");
		id.setAttribute(name,ITEM_ATTR_GROUP_TYPE);
		id.setAttribute(value, String.valueOf(getValue(ITEM_ATTR_GROUP_TYPE)));
		id.setAttribute(dataType, getAttributeType(ITEM_ATTR_GROUP_TYPE).toString());

		id = ids.createChild("ID");
		id.setAttribute(name,CATEGORY_KEY);
		id.setAttribute(value, String.valueOf(getValue(CATEGORY_KEY)));
		id.setAttribute(dataType, getAttributeType(CATEGORY_KEY).toString());

		YFCElement attributes = eAuditDetail.createChild("Attributes");

		int iLen = sAuditedAttr.length;
		String sAttr = null;
		for (int i=0;i<iLen;i++){
			sAttr = sAuditedAttr[i];
			// Changed names that are not in the audit map are skipped. None of the names in that
			// map start with Extn, so the extended branch below is not reached for this table's
			// own columns.
			if(cFullAuditedAttr.contains(sAttr)){
				YFCElement attribute = attributes.createChild("Attribute");
				Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
				// OldValue is written only when a non-null old value exists for the checkpoint;
				// NewValue is always written.
				if(sOldVal != null){
					attribute.setAttribute("OldValue", String.valueOf(sOldVal));
				}				
				attribute.setAttribute("NewValue", String.valueOf(getValue(sAttr)));
				if(!YFCCommon.isVoid(sModificationType)){
					attribute.setAttribute("ModificationType", sModificationType);
				}
				attribute.setAttribute("DataType", getAttributeType(sAttr).toString());
				if(sAttr.startsWith("Extn")){
					sAttr = sAttr.substring(5);
					attribute.setAttribute("Extended", "Y");
				}
				attribute.setAttribute(name, sAttr);
			}			
		}
		
		return eAuditDetail;
		
	}
	
	public Set getChangedAttributesForAudit(String sCheckPointId) {
		return getChangedAttributes(sCheckPointId);
	}
	
	/**
	 * bAuditGenearated is never set to true, so the element it creates is thrown away, nothing is
	 * appended to retVal, and the method always returns false.
	 */
	public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr){
		String elementName = sElementName;
		boolean bAuditGenearated = false;

		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement el = doc.createElement("CustomAuditDetails");
		if (YFCCommon.isVoid(elementName))
			elementName = "AuditDetail";
		
		if (bAuditGenearated) {
			retVal.appendChild(el);
		}
		return bAuditGenearated;
	}
	
	public boolean isAudited() {
		
		return false;
	}

	public String[] getAuditReferences() {
		String[] saReferences = { 
									
		};
		return saReferences;
	}

	/**
	 * The Purge element is built from a template with no attributes, so it holds every column, and
	 * it is built before the row is purged, while the values can still be loaded. It is appended
	 * to retVal only after the DB home purge returns, so a failing purge adds nothing.
	 */
	public void purge(YFCDocument doc, YFCElement retVal) {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_PURGE, this);
		YFCElement template = doc.createElement("ItemAttribute");
		YFCElement ePurge = getXML(doc, template, "Purge");
		ePurge.setAttribute("TableName", getTableCode());
		YFS_Item_AttrDBHome.getInstance().purge(getDBContext(), this);
		retVal.appendChild(ePurge);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_PURGE, this);
	}

	/**
	 * Empty, so restoring does nothing for this table.
	 */
	public void restore()
	{
	}

	/**
	 * There are no hangoff collections to track, so this always reports false.
	 */
	public boolean hasAnyHangoffChanged() {
		return false;
	}

	public boolean isHistory() {
		return false;
	}

	/**
	 * Loads all other unloaded attributes
	 */
	protected void loadRest() 
	{
		// The load itself is done by the DB home singleton. Every lazy getter and setter comes
		// through here when its loaded bit is clear.
		YFS_Item_AttrDBHome.getInstance().loadRest(this);
	}
	
    /**
     * Each of the eleven business String columns is interned only when its length is at or below
     * the inherited internThreshold. The four user and program ID columns are interned at any
     * length. Numbers and timestamps are left as they are.
     */
    public void internStrings() {
		if (item_Attr_Key != null && item_Attr_Key.length() <= internThreshold) {
			item_Attr_Key = item_Attr_Key.intern();
		}
		if (item_Attr_Group_Key != null && item_Attr_Group_Key.length() <= internThreshold) {
			item_Attr_Group_Key = item_Attr_Group_Key.intern();
		}
		if (item_Attr_Name != null && item_Attr_Name.length() <= internThreshold) {
			item_Attr_Name = item_Attr_Name.intern();
		}
		if (item_Attr_Description != null && item_Attr_Description.length() <= internThreshold) {
			item_Attr_Description = item_Attr_Description.intern();
		}
		if (is_Key_Attr != null && is_Key_Attr.length() <= internThreshold) {
			is_Key_Attr = is_Key_Attr.intern();
		}
		if (category_Key != null && category_Key.length() <= internThreshold) {
			category_Key = category_Key.intern();
		}
		if (item_Attr_Group_Type != null && item_Attr_Group_Type.length() <= internThreshold) {
			item_Attr_Group_Type = item_Attr_Group_Type.intern();
		}
		if (attribute_Domain_ID != null && attribute_Domain_ID.length() <= internThreshold) {
			attribute_Domain_ID = attribute_Domain_ID.intern();
		}
		if (attribute_Group_ID != null && attribute_Group_ID.length() <= internThreshold) {
			attribute_Group_ID = attribute_Group_ID.intern();
		}
		if (is_Inherited != null && is_Inherited.length() <= internThreshold) {
			is_Inherited = is_Inherited.intern();
		}
		if (mass_Audit_ID != null && mass_Audit_ID.length() <= internThreshold) {
			mass_Audit_ID = mass_Audit_ID.intern();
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

	/**
	 * The DB home queues this entity on ctx; nothing is written until executeBatch runs.
	 */
	public void addToBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Item_AttrDBHome.getInstance().addToBatch(ctx, this);
	}

    public void executeBatch(YFCDBContext ctx) throws YFCDBException {
	    YFS_Item_AttrDBHome.getInstance().executeBatch(ctx, this);
    }

	/**
	 * getObjectSize returns an approximate size of the object.
     */
    public int getObjectSize() {
        int size = 0;
        size += 841;
        
        return size;
    }
	
	/**
	 * Does nothing when the per-table setting is off. Otherwise it nulls the six housekeeping
	 * fields and clears only their loaded bits, not their dirty bits, so on a record that is not
	 * new the next access to any of them goes back through loadRest.
	 */
	protected void unsetDBHKFields() 
	{
		if (bUnsetDBHKFieldsForTable == false) {
			return;
		}
		modifyuserid = null;
		loadedFlags.clear(16);
		modifyprogid = null;
		loadedFlags.clear(18);
		createuserid = null;
		loadedFlags.clear(15);
		createprogid = null;
		loadedFlags.clear(17);
		modifyts = null;
		loadedFlags.clear(14);
		createts = null;
		loadedFlags.clear(13);
	}
	
	/**
	 * When the setting is on, it calls loadRest whatever the loaded bits show, so housekeeping
	 * fields cleared by unsetDBHKFields are filled in again.
	 */
	protected void loadRestIfDBHKFieldsNotSet() 
	{
		if (bUnsetDBHKFieldsForTable) {
			loadRest(); 
		}
	}
}
