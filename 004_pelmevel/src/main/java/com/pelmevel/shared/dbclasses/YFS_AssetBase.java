/*
 * Holds one YFS_ASSET row as an in-memory entity, with seventeen column fields that load lazily
 * and two 17-bit sets that track which fields are loaded and which have changed. Getters on a
 * record that already exists call loadRest when a field's loaded bit is clear. Setters load first,
 * then set both bits and fire a property change only when the value really differs. ParentKey
 * lazily fetches one of five related entities, and AssetKey fetches the locale records, which also
 * supply localized Label, Description, ContentLocation and ContentID values. readXML keeps a clone
 * as the prior state and then applies an element, getXML writes attributes and child elements as a
 * template selects, and insert, update, delete and purge wrap a DBHome call in before and after
 * extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Asset;
import com.pelmevel.shared.dbi.YFS_Asset;
import com.pelmevel.shared.dbi.YFS_Asset_Locale;
import com.pelmevel.shared.dbi.YFS_Attr_Allowed_Value;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Item;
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
 * Represents a entity provider for YFS_Asset
 */
public class YFS_AssetBase extends YFCEntity implements Cloneable, IYFS_Asset, IObjectSize	{

	/**
	 * Static form of the table code; purge writes this value into the TableName attribute of the
	 * element it produces, and getTableName returns the same literal for instance-level callers.
	 */
	public static String getTableCode() {
		return "YFS_ASSET";
	}

	public String getTableName() {
		return "YFS_ASSET";
	}

	// By doing this we avoid making this call for every instance of the class (but once per class)
	private static final boolean bUnsetDBHKFieldsForTable = YFCEntity.bUnsetDBHKFields && Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields.YFS_ASSET", true);

	boolean updateInProgress = false;
	boolean updateHangoffInProgress = false;

	// XML name for this entity
	public static final String ASSET_XMLNAME = "Asset";

	// Extension point names
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Asset.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Asset.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Asset.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Asset.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Asset.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Asset.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Asset.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Asset.AFTER_INSERT";
	public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Asset.BEFORE_INSERT_NO_KEY_GEN";
	public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Asset.AFTER_INSERT_NO_KEY_GEN";
	public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Asset.BEFORE_PURGE";
	public static final String EP_AFTER_PURGE = "dbclasses.YFS_Asset.AFTER_PURGE";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Asset.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Asset.AFTER_READ_XML";
	public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Asset.BEFORE_SET_ATTRIBUTES";
	public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Asset.AFTER_SET_ATTRIBUTES";
	public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Asset.BEFORE_GET_ATTRIBUTES";
	public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Asset.AFTER_GET_ATTRIBUTES";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Asset.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Asset.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Asset.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Asset.AFTER_UPDATE_RECURSIVE";
	public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Asset.BEFORE_VALIDATE_DELETE";
	public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Asset.AFTER_VALIDATE_DELETE";
	public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Asset.BEFORE_SET_BEAN";
	public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Asset.AFTER_SET_BEAN";
	public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Asset.BEFORE_GET_BEAN";
	public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Asset.AFTER_GET_BEAN";

	// Constants for YFS_Asset
	public static final String ASSET_KEY = "AssetKey";
	/**
	 * Each of these seventeen names is both the XML attribute name read by setAttributes and
	 * written by writeXML, and the property name the matching setter fires; the static block
	 * registers every one of them in both group maps.
	 */
	public static final String ASSET_ID = "AssetID";
	public static final String PARENT_TABLE = "ParentTable";
	public static final String PARENT_KEY = "ParentKey";
	public static final String TYPE = "Type";

	public static final String LABEL = "Label";

	public static final String DESCRIPTION = "Description";

	public static final String CONTENT_SIZE = "ContentSize";
	public static final String CONTENT_LOCATION = "ContentLocation";
	public static final String CONTENT_ID = "ContentID";
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName() {
		return "Asset";
	}

	public String getEntityClassName() {
		return "YFS_Asset";
	}

	/**
	 * The singleton returned here runs the SQL for this entity: update, insert, delete, purge,
	 * batching and the loadRest that fills lazy fields all go through it.
	 */
	public YFCEntityDBHome getDBHomeInstance() {
		return YFS_AssetDBHome.getInstance();
	}

	/**
	 * The locale home is what the localized getters pass to YFCEntityLocaleUtil to fetch the
	 * YFS_Asset_Locale row for the display locale.
	 */
	public YFCEntityDBHome getLocaleDBHomeInstance() {
		return YFS_Asset_LocaleDBHome.getInstance();
	}

	// Represents the flags for YFS_Asset
	BitSet loadedFlags = new BitSet(17);
	/**
	 * Bit i means field i holds a value that needs no database read: 0 AssetKey, 1 AssetID, 2
	 * ParentTable, 3 ParentKey, 4 Type, 5 Label, 6 Description, 7 ContentSize, 8 ContentLocation,
	 * 9 ContentID, 10 Lockid, 11 Createts, 12 Modifyts, 13 Createuserid, 14 Modifyuserid, 15
	 * Createprogid, 16 Modifyprogid. Lazy getters test the bit before calling loadRest.
	 */
	public BitSet getLoadedFlags() {
		return loadedFlags;
	}

	/**
	 * Changed bits use the same indices as loadedFlags; setters set a bit only when the new value
	 * differs, and hasChanged reports whether any of the seventeen is set.
	 */
	BitSet flags = new BitSet(17); // Holds which attributes of this entity have been changed
	/**
	 * Sets or clears all seventeen changed bits together; setFlags(false) makes hasChanged return
	 * false until some setter stores a different value.
	 */
	public void setFlags(boolean value) {
		for (int i=0; i< 17; i++) {
			if (value) {
				flags.set(i);
			} else {
				flags.clear(i);
			}
		}
	}

	/**
	 * Clearing all loaded bits on a record that is not new makes the next getter or setter call
	 * loadRest; setting them all stops lazy loading, so getters return whatever the fields
	 * currently hold.
	 */
	public void setLoadedFlags(boolean value) {
		for (int i=0; i< 17; i++) {
			if (value) {
				loadedFlags.set(i);
			} else {
				loadedFlags.clear(i);
			}
		}
	}

	/**
	 * Scans bits 0 to 16 and returns on the first set bit; a freshly created instance has no bits
	 * set and so reports no change.
	 */
	public boolean hasChanged() {
		for (int i=0; i< 17; i++) {
			if (flags.get(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	* Creates an instance of YFS_Asset
	* @return The new instance of YFS_Asset
	*/
	public static YFS_Asset newInstance() {
		// Passes a null context; callers that later use localized getters or persistence must set
		// a context first, since those methods read getDBContext().
		return newInstance(null);
	}

	/**
	* Creates an instance of YFS_Asset
	* @param ctx
	* @return The new instance of YFS_Asset
	*/
	public static YFS_Asset newInstance(YFCDBContext ctx) {
		// The implementation class is created by name through reflection, so this base class
		// compiles without it; a missing class, a failed constructor or a failed cast all end in
		// the catch and are rethrown wrapped in YFCException.
		YFS_Asset retVal = null;
		// Instantiates the implementation class by name
		try {
			retVal = (YFS_Asset) Class.forName("com.pelmevel.ycm.customdb.YFS_AssetImpl").newInstance();
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
		// Marking the object new keeps every lazy getter and setter from calling loadRest for a
		// row that does not exist yet.
		retVal.setNewRecord(true);
		retVal.setDBContext(ctx);
		return retVal;
	}

	/**
	 * Static and shared by all instances: keys are XML attribute names, values are either a group
	 * name String or the NULL_XML_GROUP sentinel meaning the attribute sits on the entity's own
	 * element. The static block maps every attribute here to the sentinel.
	 */
	private static Map attributeGroupMap = new HashMap();
	/**
	 * Holds the names that getMyAudit may report; the static block fills it with the same
	 * seventeen names as attributeGroupMap.
	 */
	private static Map auditAttributeGroupMap = new HashMap();
	/**
	 * A bare Object is used as the sentinel so that only identity matches it and the instanceof
	 * String tests in the name lookups skip it.
	 */
	private static Object NULL_XML_GROUP = new Object();

	/** 
	* Returns the attribute group map.
	* @return
	*/
	public static Map getAttributeGroupMap() {
		// Returns the live static map itself, so a change made by a caller is seen by every
		// instance and every later lookup.
		return attributeGroupMap;
	}

	/** 
	* Returns the extended attribute group map.
	* @return
	*/
	public static Map getExtendAttributeGroupMap() {
		// This entity has no extended attributes, so the result is null rather than an empty map
		// and callers must check for null.
		return null;
	}

	/**
	* Returns the collection of XML attributes which can be set on the
	* entity. Does not include attributes of sub pojos etc. 
	* @see setAttributes
	* @return The collection of XML names of this entity
	*/
	public static Set getXMLAttributeNames() {
		// Returns the map's key view, not a copy; removing a name through it removes the entry
		// from attributeGroupMap for all instances.
		return attributeGroupMap.keySet();
	}

	/**
	* Returns the collection of extended XML attributes which can be set on the
	* entity. Does not include attributes of sub pojos etc. 
	* @see setAttributes
	* @return The collection of Extended XML names of this entity
	*/
	public static Set getXMLExtendedAttributeNames() {
		return null;
	}

	/**
	* Returns the collection of XML attributes which are audited for this entity.
	* @see getAuditXMLAttributeNames
	* @return The collection of XML names of this entity
	*/
	public static Set getAuditXMLAttributeNames() {
		// Same key-view behaviour as above, over the audit map; getMyAudit uses it both as the
		// full list and as the filter for changed names.
		return auditAttributeGroupMap.keySet();
	}

	/** 
	* Returns the group name of the argument xml name. Attributes without
	* a group belong to the entity itself.
	*/
	public String getXMLGroup(String xmlName) {
		// Example: getXMLGroup("Label") finds the sentinel and returns "Asset"; for a name not in
		// the map, get returns null, the sentinel does not equal null, and the cast of null
		// returns null.
		if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))) {
			return ASSET_XMLNAME;
		}
		return (String)attributeGroupMap.get(xmlName);
	}

	/**
	* Returns the collection of XML attributes in this entity which belong
	* to the XML group with name xmlGroupName.
	* @param xmlGroupName
	* @return The collection of XML names of this entity
	*/
	public static Set getXMLAttributeNames(String xmlGroupName) {
		// A null group means all names and "Extn" defers to the extended set, which is null here.
		// Other groups match only String values, and since every value in this class is the
		// sentinel, any other group name ends with an empty set, returned as null.
		if (xmlGroupName == null) {
			return getXMLAttributeNames();
		}
		if (YFCCommon.equals("Extn", xmlGroupName)) {
			return getXMLExtendedAttributeNames();
		}
		Set oSet = new HashSet();
		Iterator i = attributeGroupMap.keySet().iterator();
		while (i.hasNext()) {
			String key = (String)i.next();
			Object o = attributeGroupMap.get(key);
			if (o instanceof String && YFCCommon.equals(xmlGroupName, (String)o)) {
				oSet.add(key);
			}
		}
		return oSet.size() == 0 ? null : oSet;
	}

	/**
	* Returns the collection of XML Attributes which can be shown to user.
	* Excludes non visible attributes which have group as "NOT_SHOWN" and
	* includes all pojos as well.
	* @return The collection of XML names of this entity
	*/
	public static Set getVisibleXMLAttributeNames() {
		// Entries whose String value is "NOT_SHOWN" are dropped and sentinel entries are kept, so
		// with the current map all seventeen names come back; an empty result would be returned as
		// null, not as an empty set.
		Set oSet = new HashSet();
		Iterator i = attributeGroupMap.keySet().iterator();
		while (i.hasNext()) {
			String key = (String)i.next();
			Object o = attributeGroupMap.get(key);
			if (o instanceof String) {
				if (!YFCCommon.equals("NOT_SHOWN", (String)o)) {
					oSet.add(key);
				}
			} else {
				oSet.add(key);
			}
		}
		return oSet.size() == 0 ? null : oSet;
	}

	/**
	* Returns the collection of Extended XML Attributes which can be shown 
	* to user.
	* @return The collection of XML names of this entity
	*/
	public static Set getVisibleXMLExtendedAttributeNames() {
		return null;
	}

	protected String asset_Key = null;

	/**
	* This is an overriding method to provide lazy gets for SQL mode.
	*/
	public String getAsset_Key() {
		// For a stored record, a getter whose loaded bit is clear asks loadRest to read the
		// remaining columns before returning the field; new records skip the read and return what
		// was set or the default null.
		if (!isNewRecord() && !loadedFlags.get(0)) {
			loadRest();
		}
		return asset_Key;
	}

	/**
	* Property setter. 
	* The asset key for each asset
	*/
	public void setAsset_Key(String aValue) {
		// Loading before comparing makes oldValue the stored column value rather than the default
		// null, so the equality test and the fired event reflect the real change. Example: a
		// loaded record with AssetKey "K1" given "K1" again sets no bit and fires nothing.
		if (!isNewRecord() && !loadedFlags.get(0)) {
			loadRest();
		}
		if (!equals(asset_Key, aValue)) {
			String oldValue = asset_Key;
			asset_Key = aValue;
			// The changed bit marks the field for persistence and hasChanged, and the loaded bit
			// stops a later getter from calling loadRest for this field.
			flags.set(0);
			loadedFlags.set(0);
			propertySupport.firePropertyChange(ASSET_KEY, oldValue, asset_Key);
		}
	}
	/**
	* Returns the primary key for the entity.
	* @see getCompoundPrimaryKey
	* @return The primary key 
	*/
	public String getPrimaryKey()	{
		// Same lazy read as getAsset_Key, since AssetKey is the only primary key column; this is
		// also the key the locale lookups and the locale-list query bind.
		if (!isNewRecord() && !loadedFlags.get(0)) {
			loadRest();
		}
		return asset_Key;
	}

	/**
	* Returns array of compound primary key component values if 
	* primary key is composite.
	* @see getPrimaryKey
	* @return  The compound primary key array
	*/
	public Object[] getCompoundPrimaryKey()	{
		// The key is a single column, so there are no compound components and both compound
		// accessors return null.
		return null;
	}

	/**
	* Returns Element attribute type corresponding to the primary 
	* key elements.
	* @see getCompoundPrimaryKey
	* @return  The element attribute types for compound key
	*/
	public String[] getCompoundPrimaryKeyType()	{
		return null;
	}

	protected String asset_ID = null;

	/**
	* This is an overriding method to provide lazy gets for SQL mode.
	*/
	public String getAsset_ID() {
		if (!isNewRecord() && !loadedFlags.get(1)) {
			loadRest();
		}
		return asset_ID;
	}

	/**
	* Property setter. 
	* Identifier for the asset
	*/
	public void setAsset_ID(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(1)) {
			loadRest();
		}
		if (!equals(asset_ID, aValue)) {
			String oldValue = asset_ID;
			asset_ID = aValue;
			flags.set(1);
			loadedFlags.set(1);
			propertySupport.firePropertyChange(ASSET_ID, oldValue, asset_ID);
		}
	}

	protected String parent_Table = null;

	/**
	* This is an overriding method to provide lazy gets for SQL mode.
	*/
	public String getParent_Table() {
		if (!isNewRecord() && !loadedFlags.get(2)) {
			loadRest();
		}
		return parent_Table;
	}

	/**
	* Property setter. 
	* Indicates the entity to which this asset is linked.
	*/
	public void setParent_Table(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(2)) {
			loadRest();
		}
		if (!equals(parent_Table, aValue)) {
			String oldValue = parent_Table;
			parent_Table = aValue;
			flags.set(2);
			loadedFlags.set(2);
			propertySupport.firePropertyChange(PARENT_TABLE, oldValue, parent_Table);
		}
	}

	protected String parent_Key = null;

	/**
	* This is an overriding method to provide lazy gets for SQL mode.
	*/
	public String getParent_Key() {
		if (!isNewRecord() && !loadedFlags.get(3)) {
			loadRest();
		}
		return parent_Key;
	}

	/**
	* Property setter. 
	* Key of the entity to which the Asset is linked
	*/
	public void setParent_Key(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(3)) {
			loadRest();
		}
		if (!equals(parent_Key, aValue)) {
			String oldValue = parent_Key;
			parent_Key = aValue;
			flags.set(3);
			loadedFlags.set(3);
			propertySupport.firePropertyChange(PARENT_KEY, oldValue, parent_Key);
		}
	}

	protected String type = null;

	/**
	* This is an overriding method to provide lazy gets for SQL mode.
	*/
	public String getType() {
		if (!isNewRecord() && !loadedFlags.get(4)) {
			loadRest();
		}
		return type;
	}

	/**
	* Property setter. 
	* Type of Asset.
	*/
	public void setType(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(4)) {
			loadRest();
		}
		// Type, Label, Description and the three content fields compare with equalsForNullable,
		// while the key, identity and housekeeping setters use equals; both helpers come from the
		// superclass.
		if (!equalsForNullable(type, aValue)) {
			String oldValue = type;
			type = aValue;
			flags.set(4);
			loadedFlags.set(4);
			propertySupport.firePropertyChange(TYPE, oldValue, type);
		}
	}

	// caches the locale record for each display locale
	private java.util.Map localizedFieldsMap = new HashMap();

	/**
	* Returns the value of Label.
	* This is a localized field.
	*/
	public String getLabel()  {
		// A non-void display locale on the context first checks localizedFieldsMap, and only on a
		// miss queries the locale table by AssetKey and that locale. The result, possibly null, is
		// cached under the locale. A null localized value falls back to the base column through
		// getNonLocalizedLabel.
		String localizedString = null;
		if (!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {
			// containsKey rather than a null check, so a locale that has no locale row is cached
			// as null and is not queried again for this instance.
			if (localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale()))  {
				YFS_Asset_Locale oEntity = (YFS_Asset_Locale) localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());
				if (!YFCCommon.isVoid(oEntity)) {
					localizedString = oEntity.getLabel();
				}
			} else {
				// getPrimaryKey may itself call loadRest; the locale lookup binds AssetKey against
				// the locale table's ASSET_KEY column.
				YFS_Asset_Locale oEntity = (YFS_Asset_Locale)YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), getLocaleDBHomeInstance(), "ASSET_KEY", getPrimaryKey(), getDBContext().getDisplayLocalizedFieldInLocale());
				if (!YFCCommon.isVoid(oEntity)) {
					localizedString = oEntity.getLabel();
				}
				// The single cached record serves Label, Description, ContentLocation and
				// ContentID, so whichever of those getters runs first pays for the query. Nothing
				// in this class clears the map, so the record stays for the instance's life.
				localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
			}
		}
		// Both a missing locale row and a locale row whose Label is null reach the base column.
		// Example: locale "fr" with no row returns the stored Label.
		if (localizedString != null) {
			return localizedString;
		}
		return getNonLocalizedLabel();
	}


	protected String label = null;

		/**
		 * Returns the base column only, with the same lazy load on bit 5; writeXML and copyFrom go
		 * through getLabel instead and so may carry the localized text.
		 */
		public String getNonLocalizedLabel()  {

		if (!isNewRecord() && !loadedFlags.get(5)) {
			loadRest();
		}
		return label;
	}

	/**
	* Property setter. 
	*/
	public void setLabel(String aValue)
	{
		// Changes only the base column; a locale record already cached for the display locale is
		// left as it was, so getLabel may still return the locale text after this call.
		if (!isNewRecord() && !loadedFlags.get(5)) {
			loadRest();
		}
		if (!equalsForNullable(label, aValue)) {
			String oldValue = label;
			label = aValue;
			flags.set(5);
			loadedFlags.set(5);
			propertySupport.firePropertyChange(LABEL, oldValue, label);
		}
	}
	/**
	* Returns the value of Description.
	* This is a localized field.
	*/
	public String getDescription()  {
		// Works like getLabel and shares the same cache. Example: after getLabel fetched the "de"
		// locale record, getDescription under "de" reads that record's Description with no query,
		// and falls back to the base column if the record or its Description is null.
		String localizedString = null;
		if (!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {
			if (localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale()))  {
				YFS_Asset_Locale oEntity = (YFS_Asset_Locale) localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());
				if (!YFCCommon.isVoid(oEntity)) {
					localizedString = oEntity.getDescription();
				}
			} else {
				YFS_Asset_Locale oEntity = (YFS_Asset_Locale)YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), getLocaleDBHomeInstance(), "ASSET_KEY", getPrimaryKey(), getDBContext().getDisplayLocalizedFieldInLocale());
				if (!YFCCommon.isVoid(oEntity)) {
					localizedString = oEntity.getDescription();
				}
				localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
			}
		}
		if (localizedString != null) {
			return localizedString;
		}
		return getNonLocalizedDescription();
	}


	protected String description = null;

		public String getNonLocalizedDescription()  {

		if (!isNewRecord() && !loadedFlags.get(6)) {
			loadRest();
		}
		return description;
	}

	/**
	* Property setter. 
	*/
	public void setDescription(String aValue)
	{
		if (!isNewRecord() && !loadedFlags.get(6)) {
			loadRest();
		}
		if (!equalsForNullable(description, aValue)) {
			String oldValue = description;
			description = aValue;
			flags.set(6);
			loadedFlags.set(6);
			propertySupport.firePropertyChange(DESCRIPTION, oldValue, description);
		}
	}

	protected String content_Size = null;

	/**
	* This is an overriding method to provide lazy gets for SQL mode.
	*/
	public String getContent_Size() {
		if (!isNewRecord() && !loadedFlags.get(7)) {
			loadRest();
		}
		return content_Size;
	}

	/**
	* Property setter. 
	* This specifies the size of the asset in string form.
	*/
	public void setContent_Size(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(7)) {
			loadRest();
		}
		if (!equalsForNullable(content_Size, aValue)) {
			String oldValue = content_Size;
			content_Size = aValue;
			flags.set(7);
			loadedFlags.set(7);
			propertySupport.firePropertyChange(CONTENT_SIZE, oldValue, content_Size);
		}
	}
	/**
	* Returns the value of Content_Location.
	* This is a localized field.
	*/
	public String getContent_Location()  {
		// Localized like getLabel and served from the same cached locale record; a null locale
		// value falls back to getNonLocalizedContent_Location.
		String localizedString = null;
		if (!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {
			if (localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale()))  {
				YFS_Asset_Locale oEntity = (YFS_Asset_Locale) localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());
				if (!YFCCommon.isVoid(oEntity)) {
					localizedString = oEntity.getContent_Location();
				}
			} else {
				YFS_Asset_Locale oEntity = (YFS_Asset_Locale)YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), getLocaleDBHomeInstance(), "ASSET_KEY", getPrimaryKey(), getDBContext().getDisplayLocalizedFieldInLocale());
				if (!YFCCommon.isVoid(oEntity)) {
					localizedString = oEntity.getContent_Location();
				}
				localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
			}
		}
		if (localizedString != null) {
			return localizedString;
		}
		return getNonLocalizedContent_Location();
	}


	protected String content_Location = null;

		/**
		 * Base-column value of ContentLocation, lazily loaded through bit 8.
		 */
		public String getNonLocalizedContent_Location()  {

		if (!isNewRecord() && !loadedFlags.get(8)) {
			loadRest();
		}
		return content_Location;
	}

	/**
	* Property setter. 
	* This contains location of the asset.
	*/
	public void setContent_Location(String aValue)
	{
		if (!isNewRecord() && !loadedFlags.get(8)) {
			loadRest();
		}
		if (!equalsForNullable(content_Location, aValue)) {
			String oldValue = content_Location;
			content_Location = aValue;
			flags.set(8);
			loadedFlags.set(8);
			propertySupport.firePropertyChange(CONTENT_LOCATION, oldValue, content_Location);
		}
	}
	/**
	* Returns the value of Content_ID.
	* This is a localized field.
	*/
	public String getContent_ID()  {
		// Localized like getLabel, with fallback to the base ContentID column through
		// getNonLocalizedContent_ID.
		String localizedString = null;
		if (!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {
			if (localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale()))  {
				YFS_Asset_Locale oEntity = (YFS_Asset_Locale) localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());
				if (!YFCCommon.isVoid(oEntity)) {
					localizedString = oEntity.getContent_ID();
				}
			} else {
				YFS_Asset_Locale oEntity = (YFS_Asset_Locale)YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), getLocaleDBHomeInstance(), "ASSET_KEY", getPrimaryKey(), getDBContext().getDisplayLocalizedFieldInLocale());
				if (!YFCCommon.isVoid(oEntity)) {
					localizedString = oEntity.getContent_ID();
				}
				localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
			}
		}
		if (localizedString != null) {
			return localizedString;
		}
		return getNonLocalizedContent_ID();
	}


	protected String content_ID = null;

		/**
		 * Base-column value of ContentID, lazily loaded through bit 9.
		 */
		public String getNonLocalizedContent_ID()  {

		if (!isNewRecord() && !loadedFlags.get(9)) {
			loadRest();
		}
		return content_ID;
	}

	/**
	* Property setter. 
	* This contains id of the asset content.
	*/
	public void setContent_ID(String aValue)
	{
		if (!isNewRecord() && !loadedFlags.get(9)) {
			loadRest();
		}
		if (!equalsForNullable(content_ID, aValue)) {
			String oldValue = content_ID;
			content_ID = aValue;
			flags.set(9);
			loadedFlags.set(9);
			propertySupport.firePropertyChange(CONTENT_ID, oldValue, content_ID);
		}
	}
	/**
	* Returns the value of Lockid.
	*/
	public long getLockid()  {
		// Lazy read of the lock counter through bit 10; a new record returns the default 0.
		if (!isNewRecord() && !loadedFlags.get(10)) {
			loadRest();
		}
		return lockid;
	}
	/**
	* Property setter. 
	*/
	public void setLockid(long aValue)
	{
		if (!isNewRecord() && !loadedFlags.get(10)) {
			loadRest();
		}
		if (!equals(lockid, aValue)) {
			long oldValue = lockid;
			lockid = aValue;
			flags.set(10);
			loadedFlags.set(10);
			propertySupport.firePropertyChange(LOCKID, oldValue, lockid);
		}
	}

	protected long lockid = 0l;
	/**
	 * Fires a Lockid change event from the current value to newValue but stores nothing and sets
	 * no bit; the field and its flags keep their old state.
	 */
	void fireLockIdChange(long newValue) {
		propertySupport.firePropertyChange(LOCKID, lockid, newValue);
	}


	protected YTimestamp createts = null;

	/**
	* This is an overriding method to provide lazy gets for SQL mode.
	*/
	public YTimestamp getCreatets() {
		if (!isNewRecord() && !loadedFlags.get(11)) {
			loadRest();
		}
		return createts;
	}

	/**
	* Property setter. 
	*/
	public void setCreatets(YTimestamp aValue) {
		if (!isNewRecord() && !loadedFlags.get(11)) {
			loadRest();
		}
		if (!equals(createts, aValue)) {
			YTimestamp oldValue = createts;
			createts = aValue;
			flags.set(11);
			loadedFlags.set(11);
			propertySupport.firePropertyChange(CREATETS, oldValue, createts);
		}
	}

	/**
	 * A null argument is cast so the YTimestamp overload is chosen and the field is cleared;
	 * otherwise the date's getTime() millisecond value is converted to a new YTimestamp. Example:
	 * a YFCDate at 1000 ms becomes a YTimestamp at 1000 ms.
	 */
	public void setCreatets(YFCDate aValue) {
		if (aValue == null) {
			setCreatets((YTimestamp) aValue);
		} else {
			setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}

	protected YTimestamp modifyts = null;

	/**
	* This is an overriding method to provide lazy gets for SQL mode.
	*/
	public YTimestamp getModifyts() {
		if (!isNewRecord() && !loadedFlags.get(12)) {
			loadRest();
		}
		return modifyts;
	}

	/**
	* Property setter. 
	*/
	public void setModifyts(YTimestamp aValue) {
		if (!isNewRecord() && !loadedFlags.get(12)) {
			loadRest();
		}
		if (!equals(modifyts, aValue)) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			flags.set(12);
			loadedFlags.set(12);
			propertySupport.firePropertyChange(MODIFYTS, oldValue, modifyts);
		}
	}

	/**
	 * Same conversion as setCreatets(YFCDate): null clears Modifyts, anything else goes through
	 * getTime() into a new YTimestamp.
	 */
	public void setModifyts(YFCDate aValue) {
		if (aValue == null) {
			setModifyts((YTimestamp) aValue);
		} else {
			setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}

	protected String createuserid = null;

	/**
	* This is an overriding method to provide lazy gets for SQL mode.
	*/
	public String getCreateuserid() {
		if (!isNewRecord() && !loadedFlags.get(13)) {
			loadRest();
		}
		return createuserid;
	}

	/**
	* Property setter. 
	*/
	public void setCreateuserid(String aValue)
	{
		if (!isNewRecord() && !loadedFlags.get(13)) {
			loadRest();
		}
		if (!equals(createuserid, aValue)) {
			String oldValue = createuserid;
			createuserid = aValue;
			flags.set(13);
			loadedFlags.set(13);
			propertySupport.firePropertyChange(CREATEUSERID, oldValue, createuserid);
		}
	}
	protected String modifyuserid = null;

	/**
	* This is an overriding method to provide lazy gets for SQL mode.
	*/
	public String getModifyuserid() {
		if (!isNewRecord() && !loadedFlags.get(14)) {
			loadRest();
		}
		return modifyuserid;
	}

	/**
	* Property setter. 
	*/
	public void setModifyuserid(String aValue)
	{
		if (!isNewRecord() && !loadedFlags.get(14)) {
			loadRest();
		}
		if (!equals(modifyuserid, aValue)) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			flags.set(14);
			loadedFlags.set(14);
			propertySupport.firePropertyChange(MODIFYUSERID, oldValue, modifyuserid);
		}
	}
	protected String createprogid = null;

	/**
	* This is an overriding method to provide lazy gets for SQL mode.
	*/
	public String getCreateprogid() {
		if (!isNewRecord() && !loadedFlags.get(15)) {
			loadRest();
		}
		return createprogid;
	}

	/**
	* Property setter. 
	*/
	public void setCreateprogid(String aValue)
	{
		if (!isNewRecord() && !loadedFlags.get(15)) {
			loadRest();
		}
		if (!equals(createprogid, aValue)) {
			String oldValue = createprogid;
			createprogid = aValue;
			flags.set(15);
			loadedFlags.set(15);
			propertySupport.firePropertyChange(CREATEPROGID, oldValue, createprogid);
		}
	}
	protected String modifyprogid = null;

	/**
	* This is an overriding method to provide lazy gets for SQL mode.
	*/
	public String getModifyprogid() {
		if (!isNewRecord() && !loadedFlags.get(16)) {
			loadRest();
		}
		return modifyprogid;
	}

	/**
	* Property setter. 
	*/
	public void setModifyprogid(String aValue)
	{
		if (!isNewRecord() && !loadedFlags.get(16)) {
			loadRest();
		}
		if (!equals(modifyprogid, aValue)) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			flags.set(16);
			loadedFlags.set(16);
			propertySupport.firePropertyChange(MODIFYPROGID, oldValue, modifyprogid);
		}
	}


	// Related entities resolved through ParentKey
	boolean itemLoaded = false;
	protected com.pelmevel.shared.dbi.YFS_Item item;

	/**
	 * True once setItem has run, even with null, which tells getItem that no further query is
	 * needed.
	 */
	public boolean isItemLoaded() {
		return itemLoaded;
	}

	/**
	 * The first call queries by ParentKey; later calls return the cached value, including a cached
	 * null.
	 */
	public YFS_Item getItem() {
		if (!itemLoaded) loaditem();
		return (YFS_Item) item;
	}

	/**
	 * Setting null still marks the relation loaded, so getItem then returns null without going
	 * back to the database.
	 */
	public void setItem (YFS_Item aValue) {
		item = (YFS_Item) aValue;
		itemLoaded = true;
	}

	/**
	 * A void ParentKey caches null without a query. Otherwise ParentKey is passed through
	 * fixDBStringForPS and bound as ItemKey to the single placeholder of the where clause.
	 * ParentTable is not read, so the item table is queried with whatever ParentKey holds.
	 */
	protected void loaditem() {
		if (YFCCommon.isVoid(getParent_Key())) {
			setItem(null);
			return;
		}
		String whereClause = getItemWhereClausePS();
		Object[] arr = {
			new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(getParent_Key()), "String")
		};
		setItem((YFS_Item) YFS_ItemDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
	}

	/**
	 * One placeholder matched against ITEM_KEY; the value comes from the array built in loaditem,
	 * not from this string.
	 */
	protected String getItemWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_ITEM.ITEM_KEY = ? ");
		sbuf.append(")");

		return sbuf.toString();
	}
	boolean categoryLoaded = false;
	protected com.pelmevel.shared.dbi.YFS_Category category;

	public boolean isCategoryLoaded() {
		return categoryLoaded;
	}

	/**
	 * Lazy like getItem: the first call runs loadcategory, later calls return the cached value or
	 * cached null.
	 */
	public YFS_Category getCategory() {
		if (!categoryLoaded) loadcategory();
		return (YFS_Category) category;
	}

	public void setCategory (YFS_Category aValue) {
		category = (YFS_Category) aValue;
		categoryLoaded = true;
	}

	/**
	 * Same pattern as loaditem: a void ParentKey caches null, otherwise ParentKey is bound as
	 * CategoryKey; ParentTable is not consulted.
	 */
	protected void loadcategory() {
		if (YFCCommon.isVoid(getParent_Key())) {
			setCategory(null);
			return;
		}
		String whereClause = getCategoryWhereClausePS();
		Object[] arr = {
			new YFCAttrType("CategoryKey", YFCEntityDBHome.fixDBStringForPS(getParent_Key()), "String")
		};
		setCategory((YFS_Category) YFS_CategoryDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
	}

	protected String getCategoryWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_CATEGORY.CATEGORY_KEY = ? ");
		sbuf.append(")");

		return sbuf.toString();
	}
	boolean attributeLoaded = false;
	protected com.pelmevel.shared.dbi.YFS_Attribute attribute;

	public boolean isAttributeLoaded() {
		return attributeLoaded;
	}

	/**
	 * Lazy like getItem, backed by loadattribute.
	 */
	public YFS_Attribute getAttribute() {
		if (!attributeLoaded) loadattribute();
		return (YFS_Attribute) attribute;
	}

	public void setAttribute (YFS_Attribute aValue) {
		attribute = (YFS_Attribute) aValue;
		attributeLoaded = true;
	}

	/**
	 * ParentKey is bound as AttributeKey against ATTRIBUTE_KEY; a void ParentKey caches null and
	 * skips the query.
	 */
	protected void loadattribute() {
		if (YFCCommon.isVoid(getParent_Key())) {
			setAttribute(null);
			return;
		}
		String whereClause = getAttributeWhereClausePS();
		Object[] arr = {
			new YFCAttrType("AttributeKey", YFCEntityDBHome.fixDBStringForPS(getParent_Key()), "String")
		};
		setAttribute((YFS_Attribute) YFS_AttributeDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
	}

	protected String getAttributeWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_ATTRIBUTE.ATTRIBUTE_KEY = ? ");
		sbuf.append(")");

		return sbuf.toString();
	}
	boolean attr_Allowed_ValueLoaded = false;
	protected com.pelmevel.shared.dbi.YFS_Attr_Allowed_Value attr_Allowed_Value;

	public boolean isAttr_Allowed_ValueLoaded() {
		return attr_Allowed_ValueLoaded;
	}

	/**
	 * Lazy like getItem, backed by loadattr_Allowed_Value.
	 */
	public YFS_Attr_Allowed_Value getAttr_Allowed_Value() {
		if (!attr_Allowed_ValueLoaded) loadattr_Allowed_Value();
		return (YFS_Attr_Allowed_Value) attr_Allowed_Value;
	}

	public void setAttr_Allowed_Value (YFS_Attr_Allowed_Value aValue) {
		attr_Allowed_Value = (YFS_Attr_Allowed_Value) aValue;
		attr_Allowed_ValueLoaded = true;
	}

	/**
	 * ParentKey is bound against ATTR_ALLOWED_VALUE_KEY; a void ParentKey caches null without a
	 * query.
	 */
	protected void loadattr_Allowed_Value() {
		if (YFCCommon.isVoid(getParent_Key())) {
			setAttr_Allowed_Value(null);
			return;
		}
		String whereClause = getAttr_Allowed_ValueWhereClausePS();
		Object[] arr = {
			new YFCAttrType("AttributeAllowedValueKey", YFCEntityDBHome.fixDBStringForPS(getParent_Key()), "String")
		};
		setAttr_Allowed_Value((YFS_Attr_Allowed_Value) YFS_Attr_Allowed_ValueDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
	}

	protected String getAttr_Allowed_ValueWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_ATTR_ALLOWED_VALUE.ATTR_ALLOWED_VALUE_KEY = ? ");
		sbuf.append(")");

		return sbuf.toString();
	}
	boolean category_DomainLoaded = false;
	protected com.pelmevel.shared.dbi.YFS_Category_Domain category_Domain;

	public boolean isCategory_DomainLoaded() {
		return category_DomainLoaded;
	}

	/**
	 * Lazy like getItem, backed by loadcategory_Domain.
	 */
	public YFS_Category_Domain getCategory_Domain() {
		if (!category_DomainLoaded) loadcategory_Domain();
		return (YFS_Category_Domain) category_Domain;
	}

	public void setCategory_Domain (YFS_Category_Domain aValue) {
		category_Domain = (YFS_Category_Domain) aValue;
		category_DomainLoaded = true;
	}

	/**
	 * ParentKey is bound against CATEGORY_DOMAIN_KEY; a void ParentKey caches null without a
	 * query.
	 */
	protected void loadcategory_Domain() {
		if (YFCCommon.isVoid(getParent_Key())) {
			setCategory_Domain(null);
			return;
		}
		String whereClause = getCategory_DomainWhereClausePS();
		Object[] arr = {
			new YFCAttrType("CategoryDomainKey", YFCEntityDBHome.fixDBStringForPS(getParent_Key()), "String")
		};
		setCategory_Domain((YFS_Category_Domain) YFS_Category_DomainDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
	}

	protected String getCategory_DomainWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_CATEGORY_DOMAIN.CATEGORY_DOMAIN_KEY = ? ");
		sbuf.append(")");

		return sbuf.toString();
	}
	// Locale records of YFS_Asset
	protected boolean Asset_LocaleListLoaded = false;
	/**
	 * True after a load or an explicit setAsset_LocaleList; getAsset_LocaleList queries only while
	 * it is false.
	 */
	public boolean isAsset_LocaleListLoaded() {
		return Asset_LocaleListLoaded;
	}

	/**
	 * Passing false makes the next getAsset_LocaleList reload from the database and replace the
	 * current list, dropping any unsaved additions held in it.
	 */
	public void setAsset_LocaleListLoaded(boolean aBool) {
		Asset_LocaleListLoaded = aBool;
	}

	protected List Asset_LocaleList = null;
	protected List deletedAsset_LocaleList = null;

	/**
	 * readAssetLocaleListXML replaces this list with the locale records it removed, or with null
	 * when nothing was removed and Reset was not set.
	 */
	public void setDeletedAsset_LocaleList(List aList) {
		deletedAsset_LocaleList = aList;
	}

	/**
	 * Creates an empty list on first use, so callers get a list even after the field was set to
	 * null.
	 */
	public List getDeletedAsset_LocaleList() {
		if (deletedAsset_LocaleList == null) {
			deletedAsset_LocaleList = new ArrayList();
		}
		return deletedAsset_LocaleList;
	}

	/**
	 * Goes through getAsset_LocaleList so the stored records are loaded first and the new record
	 * joins them rather than a list that has not been read yet.
	 */
	public void addAsset_Locale(YFS_Asset_Locale anObj) {
		getAsset_LocaleList().add(anObj);
	}

	public List getAsset_LocaleList()
	{
		if (!Asset_LocaleListLoaded) {
			loadAsset_LocaleList();
		}
		return Asset_LocaleList;
	}

	public void setAsset_LocaleList(List aList) {
		Asset_LocaleList = aList;
		Asset_LocaleListLoaded = true;
	}

	/**
	 * Only stored records query, with Integer.MAX_VALUE as the row limit, so every locale row for
	 * this AssetKey is read. Each loaded record gets this asset as its parent; a new record ends
	 * with an empty list.
	 */
	protected void loadAsset_LocaleList() {
		if (!isNewRecord()) {
			String whereClause = getAsset_LocaleListWhereClause();
			Object[] arr = {
				new YFCAttrType(ASSET_KEY, YFCEntityDBHome.fixDBStringForPS(getAsset_Key()), "String")
			};
			Asset_LocaleList = YFS_Asset_LocaleDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);

			// Set self object 
			Iterator i = Asset_LocaleList.iterator();
			while (i.hasNext()) {
				YFS_Asset_Locale o=(YFS_Asset_Locale)i.next();
				// The back-reference lets each locale record reach this asset without a query of
				// its own.
				o.setAsset((YFS_Asset)this);
			}
		}
		if (Asset_LocaleList  == null) {
			Asset_LocaleList = new ArrayList();
		}
		Asset_LocaleListLoaded = true;
	}

	/**
	 * One placeholder for ASSET_KEY, bound to this asset's key by loadAsset_LocaleList.
	 */
	protected String getAsset_LocaleListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ASSET_LOCALE.ASSET_KEY=  ? ");
		return sbuf.toString();
	}

	/**
	 * No relationship of this entity has a parent for data-security checks, so null is returned
	 * for every name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The asset is its own locking entity, so the lock applies to this row and not to a parent.
	 */
	public YFCEntity getLockingEntity() {
		return this;
	}

	/**
	 * Holds a copy of the ExtnDataElement child from the last readXML that carried one; getXML
	 * re-emits it.
	 */
	private YFCElement aExtnDataElement = null;

	// Static blocks to initialize the attribute Map which helps to resolve the XML names
	static {
		// Every attribute maps to the sentinel, so all seventeen belong to the entity's own
		// element, and the audit map below lists the same seventeen, so each of them can be
		// audited.
		attributeGroupMap.put(ASSET_KEY, NULL_XML_GROUP);
		attributeGroupMap.put(ASSET_ID, NULL_XML_GROUP);
		attributeGroupMap.put(PARENT_TABLE, NULL_XML_GROUP);
		attributeGroupMap.put(PARENT_KEY, NULL_XML_GROUP);
		attributeGroupMap.put(TYPE, NULL_XML_GROUP);
		attributeGroupMap.put(LABEL, NULL_XML_GROUP);
		attributeGroupMap.put(DESCRIPTION, NULL_XML_GROUP);
		attributeGroupMap.put(CONTENT_SIZE, NULL_XML_GROUP);
		attributeGroupMap.put(CONTENT_LOCATION, NULL_XML_GROUP);
		attributeGroupMap.put(CONTENT_ID, NULL_XML_GROUP);
		attributeGroupMap.put(LOCKID, NULL_XML_GROUP);
		attributeGroupMap.put(CREATETS, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
		attributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
		attributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);

		//Static blocks to initiallize the audit attribute Map which helps to resolve the XML names
		auditAttributeGroupMap.put(ASSET_KEY, NULL_XML_GROUP);
		auditAttributeGroupMap.put(ASSET_ID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(PARENT_TABLE, NULL_XML_GROUP);
		auditAttributeGroupMap.put(PARENT_KEY, NULL_XML_GROUP);
		auditAttributeGroupMap.put(TYPE, NULL_XML_GROUP);
		auditAttributeGroupMap.put(LABEL, NULL_XML_GROUP);
		auditAttributeGroupMap.put(DESCRIPTION, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CONTENT_SIZE, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CONTENT_LOCATION, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CONTENT_ID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(LOCKID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATETS, NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);

	}

	/**
	 * A null element or one with no ExtnDataElement child leaves an earlier copy in place. The
	 * child is deep-imported into a new document so the stored copy does not depend on the
	 * caller's document.
	 */
	private void readExtnDataElement(YFCElement element) {
		if (element == null) {
			return;
		}
		YFCElement extnElement = element.getChildElement("ExtnDataElement");
		if (extnElement != null) {
			YFCDocument aDoc = YFCDocument.createDocument();
			YFCElement aElm = aDoc.importNode(extnElement, true);
			aExtnDataElement = aElm;
		}
	}

	private YFCElement getExtnDataElement() {
		return aExtnDataElement;
	}

	/**
	* Sets the attribute values for this entity from the attributes present
	* on the element. Missing key attributes become " " and empty optional
	* attributes become null.
	* @param element The attributes value in a xml form
	* @see readXML(YFCElement element)
	*/
	public void setAttributes(YFCElement element) {
		// Only attributes present on the element are applied; absent ones keep their current
		// values. Extension points fire before and after, so a registered extension can adjust the
		// entity on both sides.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);
		if (element.hasAttribute(ASSET_KEY)) {
			String Asset_KeyValue = element.getAttribute(ASSET_KEY);
			// For key, identity and housekeeping columns a null attribute value is stored as a
			// single space; the optional columns below store null for an empty string. Example:
			// Type="" becomes null, while a null ParentKey becomes " ".
			Asset_KeyValue = Asset_KeyValue == null ? " " : Asset_KeyValue;
			setAsset_Key(Asset_KeyValue);
		}
		if (element.hasAttribute(ASSET_ID)) {
			String Asset_IDValue = element.getAttribute(ASSET_ID);
			Asset_IDValue = Asset_IDValue == null ? " " : Asset_IDValue;
			setAsset_ID(Asset_IDValue);
		}
		if (element.hasAttribute(PARENT_TABLE)) {
			String Parent_TableValue = element.getAttribute(PARENT_TABLE);
			Parent_TableValue = Parent_TableValue == null ? " " : Parent_TableValue;
			setParent_Table(Parent_TableValue);
		}
		if (element.hasAttribute(PARENT_KEY)) {
			String Parent_KeyValue = element.getAttribute(PARENT_KEY);
			Parent_KeyValue = Parent_KeyValue == null ? " " : Parent_KeyValue;
			setParent_Key(Parent_KeyValue);
		}
		if (element.hasAttribute(TYPE)) {
			String TypeValue = element.getAttribute(TYPE);
			TypeValue = TypeValue != null&& TypeValue.length()==0 ? null : TypeValue;
			setType(TypeValue);
		}
		if (element.hasAttribute(LABEL)) {
			String LabelValue = element.getAttribute(LABEL);
			LabelValue = LabelValue != null&& LabelValue.length()==0 ? null : LabelValue;
			setLabel(LabelValue);
		}

		if (element.hasAttribute(DESCRIPTION)) {
			String DescriptionValue = element.getAttribute(DESCRIPTION);
			DescriptionValue = DescriptionValue != null&& DescriptionValue.length()==0 ? null : DescriptionValue;
			setDescription(DescriptionValue);
		}

		if (element.hasAttribute(CONTENT_SIZE)) {
			String Content_SizeValue = element.getAttribute(CONTENT_SIZE);
			Content_SizeValue = Content_SizeValue != null&& Content_SizeValue.length()==0 ? null : Content_SizeValue;
			setContent_Size(Content_SizeValue);
		}
		if (element.hasAttribute(CONTENT_LOCATION)) {
			String Content_LocationValue = element.getAttribute(CONTENT_LOCATION);
			Content_LocationValue = Content_LocationValue != null&& Content_LocationValue.length()==0 ? null : Content_LocationValue;
			setContent_Location(Content_LocationValue);
		}
		if (element.hasAttribute(CONTENT_ID)) {
			String Content_IDValue = element.getAttribute(CONTENT_ID);
			Content_IDValue = Content_IDValue != null&& Content_IDValue.length()==0 ? null : Content_IDValue;
			setContent_ID(Content_IDValue);
		}
		if (element.hasAttribute(LOCKID)) {
			// Lockid, Createts and Modifyts are parsed by the element's typed accessors; an
			// unparsable value is handled by those accessors, not here.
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
			CreateuseridValue = CreateuseridValue == null ? " " : CreateuseridValue;
			setCreateuserid(CreateuseridValue);
		}
		if (element.hasAttribute(MODIFYUSERID)) {
			String ModifyuseridValue = element.getAttribute(MODIFYUSERID);
			ModifyuseridValue = ModifyuseridValue == null ? " " : ModifyuseridValue;
			setModifyuserid(ModifyuseridValue);
		}
		if (element.hasAttribute(CREATEPROGID)) {
			String CreateprogidValue = element.getAttribute(CREATEPROGID);
			CreateprogidValue = CreateprogidValue == null ? " " : CreateprogidValue;
			setCreateprogid(CreateprogidValue);
		}
		if (element.hasAttribute(MODIFYPROGID)) {
			String ModifyprogidValue = element.getAttribute(MODIFYPROGID);
			ModifyprogidValue = ModifyprogidValue == null ? " " : ModifyprogidValue;
			setModifyprogid(ModifyprogidValue);
		}
		// Operation becomes the entity's DB action; readAssetLocaleListXML checks for the value
		// "Delete" on locale records.
		if (element.hasAttribute("Operation")) {
			setDBAction(element.getAttribute("Operation"));
		}
		if (element.hasAttribute("ValidateDeleteCascade")) {
			setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
		}

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
	}

	/**
	* Sets the extended attribute values for this entity. This entity has
	* no extended attributes.
	* @param element The attributes value in a xml form
	* @see setAttributes(YFCElement element)
	*/
	public void setExtendedAttributes(YFCElement element) {
	}

	/**
	* Sets the attribute value for this entity from another object of the same
	* entity. Timestamps are cloned.
	* @param other 
	*/
	public void copyFrom (YFS_AssetBase other) {
		// The other object's context is taken only when it has one, so a null context never
		// overwrites this object's context.
		YFCDBContext ctx = other.getDBContext();
		if (ctx != null) {
			setDBContext(ctx);
		}
		// Each getter on the other object may call loadRest on it, so copying from a stored but
		// partly loaded record reads its row first.
		String Asset_KeyValue = other.getAsset_Key();
		setAsset_Key(Asset_KeyValue);
		String Asset_IDValue = other.getAsset_ID();
		setAsset_ID(Asset_IDValue);
		String Parent_TableValue = other.getParent_Table();
		setParent_Table(Parent_TableValue);
		String Parent_KeyValue = other.getParent_Key();
		setParent_Key(Parent_KeyValue);
		String TypeValue = other.getType();
		setType(TypeValue);
		// getLabel, getDescription, getContent_Location and getContent_ID return localized values
		// when the other's context has a display locale, so the localized text can end up in this
		// object's base columns.
		String LabelValue = other.getLabel();
		setLabel(LabelValue);
		String DescriptionValue = other.getDescription();
		setDescription(DescriptionValue);
		String Content_SizeValue = other.getContent_Size();
		setContent_Size(Content_SizeValue);
		String Content_LocationValue = other.getContent_Location();
		setContent_Location(Content_LocationValue);
		String Content_IDValue = other.getContent_ID();
		setContent_ID(Content_IDValue);
		long LockidValue = other.getLockid();
		setLockid(LockidValue);
		YTimestamp CreatetsValue = other.getCreatets();
		// Timestamps are cloned so later changes to one object's YTimestamp do not show through
		// the other; Strings are shared since they are immutable.
		setCreatets((YTimestamp) (CreatetsValue == null ? null : CreatetsValue.clone()));
		YTimestamp ModifytsValue = other.getModifyts();
		setModifyts((YTimestamp) (ModifytsValue == null ? null : ModifytsValue.clone()));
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
	* Sets only the attributes which are part of 'uniqueness' from the element.
	* @param element The attributes value in a xml form
	* @see setAttributes(YFCElement element)
	*/
	public void setUniqueAttributes(YFCElement element) {
		// Applies only AssetKey, AssetID, ParentTable and ParentKey, the values equals compares,
		// with the same null-to-space rule as setAttributes; equals(YFCElement) relies on this.
		if (element.hasAttribute(ASSET_KEY)) {
			String Asset_KeyValue = element.getAttribute(ASSET_KEY);
			Asset_KeyValue = Asset_KeyValue == null ? " " : Asset_KeyValue;
			setAsset_Key(Asset_KeyValue);
		}
		if (element.hasAttribute(ASSET_ID)) {
			String Asset_IDValue = element.getAttribute(ASSET_ID);
			Asset_IDValue = Asset_IDValue == null ? " " : Asset_IDValue;
			setAsset_ID(Asset_IDValue);
		}
		if (element.hasAttribute(PARENT_TABLE)) {
			String Parent_TableValue = element.getAttribute(PARENT_TABLE);
			Parent_TableValue = Parent_TableValue == null ? " " : Parent_TableValue;
			setParent_Table(Parent_TableValue);
		}
		if (element.hasAttribute(PARENT_KEY)) {
			String Parent_KeyValue = element.getAttribute(PARENT_KEY);
			Parent_KeyValue = Parent_KeyValue == null ? " " : Parent_KeyValue;
			setParent_Key(Parent_KeyValue);
		}
	}

	/**
	* Compares by AssetKey when both objects have one, otherwise by
	* ParentTable, ParentKey and AssetID.
	* @return true if duplicate, false otherwise
	*/
	public boolean equals(Object o)	{
		// With both AssetKeys non-null only the keys are compared. Otherwise, if either side has
		// ParentTable, ParentKey and AssetID all null, the result is false. Otherwise all three
		// must match. Example: "K1" against a null key falls through to the three-field
		// comparison.
		if (o != null && o instanceof YFS_AssetBase) {
			YFS_AssetBase other = (YFS_AssetBase) o;
			if (getAsset_Key() != null && other.getAsset_Key() != null) {
				return equals(getAsset_Key(), other.getAsset_Key());
			}
			else if (		(getParent_Table()==null) && 
					(getParent_Key()==null) && 
					(getAsset_ID()==null) || 
					(other.getParent_Table()==null) && 
					(other.getParent_Key()==null) && 
					(other.getAsset_ID()==null)) {
				return false;
			}
			else {
				return 	equals(getParent_Table(), other.getParent_Table()) && 
					equals(getParent_Key(), other.getParent_Key()) && 
					equals(getAsset_ID(), other.getAsset_ID());
			}
		}
		else {
			return false;
		}
	}

	public boolean equals(YFCElement element) {
		// Builds a throwaway instance through newInstance, so each call costs a reflective
		// creation. The instance is new, so its getters do not load, and only the unique
		// attributes of the element take part in the comparison.
		YFS_Asset other = YFS_Asset.newInstance(getDBContext());
		other.setUniqueAttributes(element);
		return equals(other);
	}

	/**
	* Returns a hashcode for this object based on AssetKey when set.
	* @see equals
	* @return hashcode
	*/
	public int hashCode() {
		// The key's hash when AssetKey is set, otherwise the superclass hash; getAsset_Key may
		// call loadRest here.
		if (getAsset_Key() != null) {
			return getAsset_Key().hashCode();
		} else {
			return super.hashCode();
		}
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, ASSET_XMLNAME);
	}

	/**
	 * Extension data objects are built only when a before or after extension is registered. The
	 * after extension may replace the element that is returned.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_GET_XML, epdata);
		}
		YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal, template);
                // With no template, all attributes and the AssetLocaleList are written, which
                // loads the locale list, but none of the five single related entities is written.
                if(template==null) {
                        getAssetLocaleListXML(retVal, null);
                } else {
                        // With a template, only child tags named Item, Category, Attribute,
                        // AttributeAllowedValue, CategoryDomain or AssetLocaleList produce output;
                        // other tags are ignored. Each one loads its relation lazily.
                        for (Iterator i=template.getChildren(); i.hasNext(); ) {
                                YFCElement tmpNode = (YFCElement)i.next();
                                String tagName = tmpNode.getTagName();
                                if ("Item".equals(tagName)) {
                                        getItemXML(retVal, tmpNode);
                                } else if ("Category".equals(tagName)) {
                                        getCategoryXML(retVal, tmpNode);
                                } else if ("Attribute".equals(tagName)) {
                                        getAttributeXML(retVal, tmpNode);
                                } else if ("AttributeAllowedValue".equals(tagName)) {
                                        getAttributeAllowedValueXML(retVal, tmpNode);
                                } else if ("CategoryDomain".equals(tagName)) {
                                        getCategoryDomainXML(retVal, tmpNode);
                                } else if ("AssetLocaleList".equals(tagName)) {
                                        getAssetLocaleListXML(retVal, tmpNode);
                                }
                        }
                }

		// Extension data appears only if a readXML stored it, and only when there is no template
		// or the template names ExtnDataElement.
		if((getExtnDataElement()!=null) && (template == null || template.getChildElement("ExtnDataElement")!=null)) {
			retVal.importNode(getExtnDataElement());
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML)) {
			if (epdata == null) epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

	/**
	 * Returns XML with all the attributes but without any pojos.
	 * Use this method carefully (e.g. inside a loop). Instead use
	 * getXML(doc, template)
	 * @param doc
	 */
	public YFCElement basicGetXML(YFCDocument doc)	{
		// Writes every attribute of this object and no related elements, with no extension points.
		YFCElement retVal = doc.createElement(ASSET_XMLNAME);
		writeXML(retVal, null, null, this);

		return retVal;
	}

	/**
	 * Returns XML with the attributes of a base copy of this object but without any pojos.
	 * Use this method carefully (e.g. inside a loop). Instead use
	 * getXML(doc, template)
	 * @param doc
	 */
	public final YFCElement basicDBGetXML(YFCDocument doc)	{
		// getBaseCopy builds a plain YFS_AssetBase, so the attributes come from this class's
		// getters even if a subclass overrides them.
		YFCElement retVal = doc.createElement(ASSET_XMLNAME);
		writeXML(retVal, null, null, getBaseCopy());

		return retVal;
	}


	/**
	 * Writes this entity's own attributes as the template selects; related children are added by
	 * getXML.
	 */
	protected void getMyXML(YFCElement retVal, YFCElement template) {
		writeXML(retVal, null, template, this);
		if (template != null) {
			Iterator i=template.getChildren();
			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement)i.next();
				tmpNode.getTagName();
			}
		}
	}

	/**
	 * getItem may run its query; when no item exists, no Item element is added.
	 */
	protected void getItemXML(YFCElement retVal, YFCElement template) {
		if (getItem() == null) {
			return;
		}

		YFCElement child = ((YFS_Item)getItem()).getXML(retVal.getOwnerDocument(), template, "Item");
		retVal.appendChild(child);
	}
	/**
	 * Adds a Category element only when loadcategory found a row.
	 */
	protected void getCategoryXML(YFCElement retVal, YFCElement template) {
		if (getCategory() == null) {
			return;
		}

		YFCElement child = ((YFS_Category)getCategory()).getXML(retVal.getOwnerDocument(), template, "Category");
		retVal.appendChild(child);
	}
	/**
	 * Adds an Attribute element only when loadattribute found a row.
	 */
	protected void getAttributeXML(YFCElement retVal, YFCElement template) {
		if (getAttribute() == null) {
			return;
		}

		YFCElement child = ((YFS_Attribute)getAttribute()).getXML(retVal.getOwnerDocument(), template, "Attribute");
		retVal.appendChild(child);
	}
	/**
	 * The child tag is AttributeAllowedValue while the relation is named attr_Allowed_Value;
	 * readAttributeAllowedValueXML reads the same tag.
	 */
	protected void getAttributeAllowedValueXML(YFCElement retVal, YFCElement template) {
		if (getAttr_Allowed_Value() == null) {
			return;
		}

		YFCElement child = ((YFS_Attr_Allowed_Value)getAttr_Allowed_Value()).getXML(retVal.getOwnerDocument(), template, "AttributeAllowedValue");
		retVal.appendChild(child);
	}
	/**
	 * Adds a CategoryDomain element only when loadcategory_Domain found a row.
	 */
	protected void getCategoryDomainXML(YFCElement retVal, YFCElement template) {
		if (getCategory_Domain() == null) {
			return;
		}

		YFCElement child = ((YFS_Category_Domain)getCategory_Domain()).getXML(retVal.getOwnerDocument(), template, "CategoryDomain");
		retVal.appendChild(child);
	}
	/**
	 * The AssetLocaleList element is added even when the list is empty. TotalNumberOfRecords is
	 * written when there is no template or when the template asks for it. Each record is written
	 * with the template's AssetLocale child, or null for all its attributes.
	 */
	protected void getAssetLocaleListXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement("AssetLocaleList");
		retVal.appendChild(listChild);
		YFCElement AssetLocale = template == null ? null : template.getChildElement("AssetLocale", true);
		Collection col = getAsset_LocaleList();
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i=col.iterator();
		while (i.hasNext()) {
			YFS_Asset_LocaleBase anObj=(YFS_Asset_LocaleBase)i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(), AssetLocale, "AssetLocale");
			listChild.appendChild(child);
		}
	}

	/**
	 * includeAll is true when there is no template or the template has no attributes; otherwise an
	 * attribute is written only if the template names it.
	 */
	private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_AssetBase obj)	{
		boolean includeAll = false;
		YFCElement element=aElement;
		Map amap=(template == null) ? null : template.getAttributes();
		if (amap == null || amap.size() == 0) {
			includeAll = true;
		}
		if (groupName == null) {
			// Key, identity, Lockid and housekeeping attributes are written even when their value
			// is null, while Type, Label, Description and the content fields are skipped when
			// null.
			if (includeAll || template.hasAttribute(ASSET_KEY)) {
				element.setAttribute(ASSET_KEY, obj.getAsset_Key());
			}

			if (includeAll || template.hasAttribute(ASSET_ID)) {
				element.setAttribute(ASSET_ID, obj.getAsset_ID());
			}

			if (includeAll || template.hasAttribute(PARENT_TABLE)) {
				element.setAttribute(PARENT_TABLE, obj.getParent_Table());
			}

			if (includeAll || template.hasAttribute(PARENT_KEY)) {
				element.setAttribute(PARENT_KEY, obj.getParent_Key());
			}

			if (includeAll || template.hasAttribute(TYPE)) {
				if (null != obj.getType()) {
					element.setAttribute(TYPE, obj.getType());
				}
			}

			if (includeAll || template.hasAttribute(LABEL)) {
				// Uses getLabel, so the written Label is the localized text when the context has a
				// display locale; the content and description attributes behave the same way.
				if (null != obj.getLabel()) {
					element.setAttribute(LABEL, obj.getLabel());
				}
			}
			if (includeAll || template.hasAttribute(DESCRIPTION)) {
				if (null != obj.getDescription()) {
					element.setAttribute(DESCRIPTION, obj.getDescription());
				}
			}
			if (includeAll || template.hasAttribute(CONTENT_SIZE)) {
				if (null != obj.getContent_Size()) {
					element.setAttribute(CONTENT_SIZE, obj.getContent_Size());
				}
			}
			if (includeAll || template.hasAttribute(CONTENT_LOCATION)) {
				if (null != obj.getContent_Location()) {
					element.setAttribute(CONTENT_LOCATION, obj.getContent_Location());
				}
			}
			if (includeAll || template.hasAttribute(CONTENT_ID)) {
				if (null != obj.getContent_ID()) {
					element.setAttribute(CONTENT_ID, obj.getContent_ID());
				}
			}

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

		} else {
			YFCElement el = element.getOwnerDocument().createElement(groupName);
			element.appendChild(el);
			element = el;
		}
	}

	/**
	 * Clones this object, then reads the element into this object and
	 * its related entities.
	 * @param element The attributes value in a xml form
	 * @see readXML(YFCElement element)
	 * @return the clone holding the previous values
	 */
	public final YFS_AssetBase basicReadXML(YFCElement element) {
		// The clone is taken before any change, so it keeps the prior values, and the related
		// readers record their prior related objects on it.
		YFS_AssetBase retVal = (YFS_AssetBase) clone();
		// Attributes are applied before the children are read, so a changed AssetKey is the one
		// stamped onto each AssetLocale element by readAssetLocaleListXML.
		setAttributes(element);
		readItemXML(element, retVal);
		readCategoryXML(element, retVal);
		readAttributeXML(element, retVal);
		readAttributeAllowedValueXML(element, retVal);
		readCategoryDomainXML(element, retVal);
		readAssetLocaleListXML(element, retVal);
		readExtnDataElement(element);

		return retVal;
	}

	/**
	 * Extension points are optional; the after extension receives the prior-value object that is
	 * returned.
	 */
	public YFS_Asset readXML(YFCElement element) {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_READ_XML, epdata);
		}
		YFS_Asset oldVal = (YFS_Asset) basicReadXML(element);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_READ_XML, epdata);
		}
		return oldVal;
	}

	public final void customReadXML(YFCElement element) {
	}

	/**
	 * When an Item child exists, getItem may query by ParentKey first. With no current item, a new
	 * one reads the element. Otherwise the existing item reads it in place, and the copy it
	 * returns is stored on retVal as the prior item.
	 */
	protected void readItemXML(YFCElement element, YFS_AssetBase retVal) {
		YFCElement ItemElement = element.getChildElement("Item");
		if (ItemElement != null)	{
			YFS_Item item = getItem();
			YFS_Item newItem = null;
			if (item == null)	{
				newItem = YFS_Item.newInstance(getDBContext());
				newItem.readXML(ItemElement);
			}
			else {
				YFS_Item temp = ((YFS_Item)item).readXML(ItemElement);
				newItem = item;
				retVal.itemLoaded = true;
				retVal.item = temp;
			}
			setItem(newItem);
		}
	}
	/**
	 * Same flow as readItemXML for a Category child: either a new category reads the element, or
	 * the current one reads it and its prior copy goes to retVal.
	 */
	protected void readCategoryXML(YFCElement element, YFS_AssetBase retVal) {
		YFCElement CategoryElement = element.getChildElement("Category");
		if (CategoryElement != null)	{
			YFS_Category category = getCategory();
			YFS_Category newCategory = null;
			if (category == null)	{
				newCategory = YFS_Category.newInstance(getDBContext());
				newCategory.readXML(CategoryElement);
			}
			else {
				YFS_Category temp = ((YFS_Category)category).readXML(CategoryElement);
				newCategory = category;
				retVal.categoryLoaded = true;
				retVal.category = temp;
			}
			setCategory(newCategory);
		}
	}
	/**
	 * Same flow as readItemXML for an Attribute child.
	 */
	protected void readAttributeXML(YFCElement element, YFS_AssetBase retVal) {
		YFCElement AttributeElement = element.getChildElement("Attribute");
		if (AttributeElement != null)	{
			YFS_Attribute attribute = getAttribute();
			YFS_Attribute newAttribute = null;
			if (attribute == null)	{
				newAttribute = YFS_Attribute.newInstance(getDBContext());
				newAttribute.readXML(AttributeElement);
			}
			else {
				YFS_Attribute temp = ((YFS_Attribute)attribute).readXML(AttributeElement);
				newAttribute = attribute;
				retVal.attributeLoaded = true;
				retVal.attribute = temp;
			}
			setAttribute(newAttribute);
		}
	}
	/**
	 * Same flow as readItemXML for an AttributeAllowedValue child.
	 */
	protected void readAttributeAllowedValueXML(YFCElement element, YFS_AssetBase retVal) {
		YFCElement AttributeAllowedValueElement = element.getChildElement("AttributeAllowedValue");
		if (AttributeAllowedValueElement != null)	{
			YFS_Attr_Allowed_Value attr_Allowed_Value = getAttr_Allowed_Value();
			YFS_Attr_Allowed_Value newAttr_Allowed_Value = null;
			if (attr_Allowed_Value == null)	{
				newAttr_Allowed_Value = YFS_Attr_Allowed_Value.newInstance(getDBContext());
				newAttr_Allowed_Value.readXML(AttributeAllowedValueElement);
			}
			else {
				YFS_Attr_Allowed_Value temp = ((YFS_Attr_Allowed_Value)attr_Allowed_Value).readXML(AttributeAllowedValueElement);
				newAttr_Allowed_Value = attr_Allowed_Value;
				retVal.attr_Allowed_ValueLoaded = true;
				retVal.attr_Allowed_Value = temp;
			}
			setAttr_Allowed_Value(newAttr_Allowed_Value);
		}
	}
	/**
	 * Same flow as readItemXML for a CategoryDomain child.
	 */
	protected void readCategoryDomainXML(YFCElement element, YFS_AssetBase retVal) {
		YFCElement CategoryDomainElement = element.getChildElement("CategoryDomain");
		if (CategoryDomainElement != null)	{
			YFS_Category_Domain category_Domain = getCategory_Domain();
			YFS_Category_Domain newCategory_Domain = null;
			if (category_Domain == null)	{
				newCategory_Domain = YFS_Category_Domain.newInstance(getDBContext());
				newCategory_Domain.readXML(CategoryDomainElement);
			}
			else {
				YFS_Category_Domain temp = ((YFS_Category_Domain)category_Domain).readXML(CategoryDomainElement);
				newCategory_Domain = category_Domain;
				retVal.category_DomainLoaded = true;
				retVal.category_Domain = temp;
			}
			setCategory_Domain(newCategory_Domain);
		}
	}
	/**
	 * Merges AssetLocale children into the loaded list. Example: stored records A and B, element
	 * lists A and a new C. A is updated in place, C is created, and B stays unless Reset="Y",
	 * which moves B to the deleted list. retVal gets the prior states plus untouched stored
	 * records.
	 */
	protected void readAssetLocaleListXML(YFCElement element, YFS_AssetBase retVal) {
		YFCElement Asset_LocaleListElement = element.getChildElement("AssetLocaleList");
		if (Asset_LocaleListElement == null)	{
			return;
		}

		// With Reset, every stored record not named in the element is removed; without it, only
		// records whose DB action is "Delete" are removed.
		boolean resetFlag = Asset_LocaleListElement.getBooleanAttribute("Reset");
		List deletedItems = resetFlag ? new ArrayList() : null;

		List newList = getAsset_LocaleList();
		List oldList = new ArrayList();
		Set oldKeySet = new HashSet();
		for (Iterator i = Asset_LocaleListElement.getChildren(); i.hasNext(); ) {
			YFCElement Asset_LocaleElement = (YFCElement) i.next();
			// Writes this asset's key onto the caller's child element, so matching and reading use
			// the current AssetKey.
			Asset_LocaleElement.setAttribute(ASSET_KEY, getAsset_Key());
			if (Asset_LocaleElement.getTagName().equals("AssetLocale")) { // ignore all unsupported sub elements
				YFS_Asset_Locale Asset_Locale = null;
				for (Iterator j=newList.iterator(); j.hasNext(); ) {
					YFS_Asset_Locale temp = (YFS_Asset_Locale) j.next();
					// Only stored records are candidates for a match, so new records added earlier
					// are not reused; matching uses the locale record's equals against the
					// element.
					if ((!temp.isNewRecord()) && (temp.equals(Asset_LocaleElement))) {
						Asset_Locale = temp;
						break;
					}
				}
				if (Asset_Locale != null) {
					// readXML returns the record's prior state, which goes into oldList; the key
					// in oldKeySet marks the record as mentioned.
					oldList.add(Asset_Locale.readXML(Asset_LocaleElement));
					oldKeySet.add(Asset_Locale.getPrimaryKey());
				} else {
					Asset_Locale = YFS_Asset_Locale.newInstance(getDBContext());
					Asset_Locale.setAsset((YFS_Asset) this);
					Asset_Locale.readXML(Asset_LocaleElement);
					newList.add(Asset_Locale);
				}
			}
		}
		// Each record in the merged list is validated, including unchanged stored ones.
		for (Iterator i = newList.iterator(); i.hasNext(); ) {
			YFS_Asset_Locale temp = (YFS_Asset_Locale) i.next();
			temp.validateYFCEntity("Asset_Locale");
			// Stored records the element did not mention are added to oldList in both modes; only
			// under Reset are they also removed and recorded as deleted.
			if ((!temp.isNewRecord()) && (!oldKeySet.contains(temp.getPrimaryKey()))) {
				if (resetFlag) {
					i.remove();
					deletedItems.add(temp);
				}
				oldList.add(temp);
			}
			// This test runs only when Reset is off, so under Reset a record marked "Delete" in
			// its Operation stays in the list.
			if (!resetFlag && "Delete".equals(temp.getDBAction())) {
				i.remove();
				if (deletedItems == null) {
					deletedItems = new ArrayList();
				}
				deletedItems.add(temp);
			}
		}
		// Replaces, not appends to, the deleted list from any earlier call.
		deletedAsset_LocaleList = deletedItems;
		retVal.setAsset_LocaleList(oldList);
		setAsset_LocaleList(newList);
	}

	/**
	 * Lockid is returned boxed as a Long, Label and the other localized fields return localized
	 * values, and an unknown name returns null.
	 */
	public Object getAttrForXMLName(String attrName) {
		if (ASSET_KEY.equals(attrName)) {
			return getAsset_Key();
		}
		if (ASSET_ID.equals(attrName)) {
			return getAsset_ID();
		}
		if (PARENT_TABLE.equals(attrName)) {
			return getParent_Table();
		}
		if (PARENT_KEY.equals(attrName)) {
			return getParent_Key();
		}
		if (TYPE.equals(attrName)) {
			return getType();
		}
		if (LABEL.equals(attrName)) {
			return getLabel();
		}
		if (DESCRIPTION.equals(attrName)) {
			return getDescription();
		}
		if (CONTENT_SIZE.equals(attrName)) {
			return getContent_Size();
		}
		if (CONTENT_LOCATION.equals(attrName)) {
			return getContent_Location();
		}
		if (CONTENT_ID.equals(attrName)) {
			return getContent_ID();
		}
		if (LOCKID.equals(attrName)) {
			return  getLockid();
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
		return null;
	}

	/**
	 * A value of the wrong type throws ClassCastException on the cast, except Lockid, which is
	 * applied only for a Long and otherwise falls through every test and changes nothing; an
	 * unknown name also changes nothing.
	 */
	public void setAttrForXMLName(String attrName, Object o) {
		if (ASSET_KEY.equals(attrName)) {
			setAsset_Key((String) o);
			return;
		}
		if (ASSET_ID.equals(attrName)) {
			setAsset_ID((String) o);
			return;
		}
		if (PARENT_TABLE.equals(attrName)) {
			setParent_Table((String) o);
			return;
		}
		if (PARENT_KEY.equals(attrName)) {
			setParent_Key((String) o);
			return;
		}
		if (TYPE.equals(attrName)) {
			setType((String) o);
			return;
		}
		if (LABEL.equals(attrName)) {
			setLabel((String) o);
			return;
		}
		if (DESCRIPTION.equals(attrName)) {
			setDescription((String) o);
			return;
		}
		if (CONTENT_SIZE.equals(attrName)) {
			setContent_Size((String) o);
			return;
		}
		if (CONTENT_LOCATION.equals(attrName)) {
			setContent_Location((String) o);
			return;
		}
		if (CONTENT_ID.equals(attrName)) {
			setContent_ID((String) o);
			return;
		}
		if (LOCKID.equals(attrName) && o instanceof Long) {
			setLockid( ((Long) o).longValue());
			return;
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
		return;
	}

	/**
	 * Unknown names return null; getMyAudit calls toString on the result, which is safe for the
	 * seventeen audited names since each has a type here.
	 */
	public static Class getAttributeType(String attrName) {
		if (ASSET_KEY.equals(attrName)) {
			return String.class;
		}
		if (ASSET_ID.equals(attrName)) {
			return String.class;
		}
		if (PARENT_TABLE.equals(attrName)) {
			return String.class;
		}
		if (PARENT_KEY.equals(attrName)) {
			return String.class;
		}
		if (TYPE.equals(attrName)) {
			return String.class;
		}
		if (LABEL.equals(attrName)) {
			return String.class;
		}
		if (DESCRIPTION.equals(attrName)) {
			return String.class;
		}
		if (CONTENT_SIZE.equals(attrName)) {
			return String.class;
		}
		if (CONTENT_LOCATION.equals(attrName)) {
			return String.class;
		}
		if (CONTENT_ID.equals(attrName)) {
			return String.class;
		}
		if (LOCKID.equals(attrName)) {
			return Long.class;
		}
		if (CREATETS.equals(attrName)) {
			return com.pelmevel.yfc.date.YTimestamp.class;
		}
		if (MODIFYTS.equals(attrName)) {
			return com.pelmevel.yfc.date.YTimestamp.class;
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
		return null;
	}

	/**
	 * No filtering is done; the passed object is returned as is.
	 */
	public YFS_Asset applyRecordFilter(YFCDBContext yfcdbcontext, YFS_Asset anObject) {
		return anObject;
	}

	/**
	 * A CloneNotSupportedException yields null rather than an exception.
	 */
	public Object clone()	{
		YFS_AssetBase obj = null;
		try	{
			obj = (YFS_AssetBase) super.clone();
			// Gives the clone its own BitSets and timestamps; fields outside cloneFields, such as
			// related entities and locale lists, keep whatever super.clone gave them.
			cloneFields(obj);
			return obj;
		}
		catch(CloneNotSupportedException ex) {
			return null;
		}
	}

	/**
	 * Copies only the column fields and flags into a plain base instance, with the same new-record
	 * state and context; related entities and locale lists are not copied.
	 */
	public final YFS_AssetBase getBaseCopy()	{
		YFS_AssetBase obj = new YFS_AssetBase();
		obj.setNewRecord(isNewRecord());
		obj.setDBContext(getDBContext());
		cloneFields(obj);
		return obj;
	}

	/**
	 * BitSets and timestamps are cloned so flag or timestamp changes on either object do not
	 * affect the other; String fields are shared because they are immutable.
	 */
	private final void cloneFields(YFS_AssetBase obj) {
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.asset_Key = asset_Key;
		obj.asset_ID = asset_ID;
		obj.parent_Table = parent_Table;
		obj.parent_Key = parent_Key;
		obj.type = type;
		obj.label = label;
		obj.description = description;
		obj.content_Size = content_Size;
		obj.content_Location = content_Location;
		obj.content_ID = content_ID;
		obj.lockid = lockid;
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
		obj.createuserid = createuserid;
		obj.modifyuserid = modifyuserid;
		obj.createprogid = createprogid;
		obj.modifyprogid = modifyprogid;

	}

	/**
	 * Extensions run on both sides of the home's update; an exception from the before extension
	 * stops the update.
	 */
	public void update() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE, this);
		YFS_AssetDBHome.getInstance().update(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE, this);
	}

	public void updateRecursive() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
		YFS_AssetDBHome.getInstance().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
	}

	/**
	 * Calls the home directly without firing any extension points.
	 */
	public void updateNoCheck() {
		YFS_AssetDBHome.getInstance().updateNoCheck(getDBContext(), this);
	}

	public void insert() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT, this);
		YFS_AssetDBHome.getInstance().insert(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT, this);
	}

	/**
	 * Unlike insert, this also runs the data-security "beforeInsert" extensions before the home
	 * call.
	 */
	public void insertNoKeyGen() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
		invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
		YFS_AssetDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);
	}

	/**
	 * validateDelete runs after the before extension and before the home call, so an exception
	 * from a validate-delete extension stops the delete.
	 */
	public void deleteRecursive() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
		validateDelete();
		YFS_AssetDBHome.getInstance().deleteRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);
	}

	public void deleteNoCheck() {
		YFS_AssetDBHome.getInstance().deleteNoCheck(getDBContext(), this);
	}

	public void delete() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE, this);
		YFS_AssetDBHome.getInstance().delete(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE, this);
	}

	/**
	 * Does nothing besides firing its two extension points; any rejection has to come from an
	 * extension throwing.
	 */
	public void validateDelete() throws YFCDBException {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_VALIDATE_DELETE, this);
	}

        /**
         * With bAuditAllAttr every audited name is reported; otherwise only names changed since
         * the "AuditCheckpoint" checkpoint. With no names, only the AuditType attribute is set.
         * The IDs block holds ParentTable, ParentKey and AssetID, the fields equals uses when keys
         * are missing.
         */
        public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType,boolean bAuditAllAttr) {
                String name = "Name";
                String dataType = "DataType";
                String value = "Value";
                String elementName = sElementName;
                String[] sAuditedAttr = null;
                Set cAuditedAttr = null;


                Set cFullAuditedAttr = getAuditXMLAttributeNames();
                if (bAuditAllAttr) {
                        cAuditedAttr = cFullAuditedAttr;
                        sAuditedAttr = new String[cAuditedAttr.size()];
                        cAuditedAttr.toArray(sAuditedAttr);
                } else {
                        cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
                        sAuditedAttr = new String[cAuditedAttr.size()];
                        cAuditedAttr.toArray(sAuditedAttr);
                }

                // A void element name falls back to "AuditDetail".
                if (YFCCommon.isVoid(elementName)) {
                        elementName = "AuditDetail";
                }


                YFCElement eAuditDetail = doc.createElement(elementName);
                eAuditDetail.setAttribute("AuditType","Asset");
                if (sAuditedAttr != null && sAuditedAttr.length != 0) {
                        YFCElement ids = eAuditDetail.createChild("IDs");
                        YFCElement id = null;

                        id = ids.createChild("ID");
                        id.setAttribute(name, "ParentTable");
                        // Concatenating with "" turns a null value into the text "null" rather
                        // than omitting the attribute.
                        id.setAttribute(value, getValue("ParentTable") + "");
                        // DataType is Class.toString(), e.g. "class java.lang.String", and "class
                        // java.lang.Long" for Lockid.
                        id.setAttribute(dataType, getAttributeType("ParentTable").toString());

                        id = ids.createChild("ID");
                        id.setAttribute(name, "ParentKey");
                        id.setAttribute(value, getValue("ParentKey") + "");
                        id.setAttribute(dataType, getAttributeType("ParentKey").toString());

                        id = ids.createChild("ID");
                        id.setAttribute(name, "AssetID");
                        id.setAttribute(value, getValue("AssetID") + "");
                        id.setAttribute(dataType, getAttributeType("AssetID").toString());



                        YFCElement attributes = eAuditDetail.createChild("Attributes");

                        Object sOldVal = null;
                        String sAttr = null;
                        YFCElement attribute = null;
                        for (int i=0; i<sAuditedAttr.length; i++) {
                                sAttr = sAuditedAttr[i];

                                // Changed names outside the audit map are skipped, so only the
                                // seventeen registered attributes can appear.
                                if(cFullAuditedAttr.contains(sAttr)) {
                                        attribute = attributes.createChild("Attribute");
                                    	// OldValue is written only when the checkpoint holds a
                                    	// non-null old value; NewValue is written in all cases.
                                    	sOldVal = getOldValue("AuditCheckpoint", sAttr);
                                    	if (sOldVal != null) {
                                                attribute.setAttribute("OldValue", sOldVal + "");
                                    	}
                                    	attribute.setAttribute("NewValue", getValue(sAttr) + "");
                                    	if (!YFCCommon.isVoid(sModificationType)) {
                                            attribute.setAttribute("ModificationType", sModificationType);
                                    	}
                                    	attribute.setAttribute("DataType", getAttributeType(sAttr).toString());

                                    	if (sAttr.startsWith("Extn")) {
                                            sAttr = sAttr.substring(5);
                                            attribute.setAttribute("Extended","Y");
                                    	}
                                    	attribute.setAttribute("Name",sAttr);
                                }
                        }

                        return eAuditDetail;
                }

                return eAuditDetail;
        }

        /**
         * Delegates to the superclass's changed-attribute tracking for the given checkpoint id.
         */
        public Set getChangedAttributesForAudit(String sCheckPointId) {
                return getChangedAttributes(sCheckPointId);
        }

        public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr) {
                String elementName = sElementName;
                boolean bAuditGenearated = false;
                YFCDocument doc = retVal.getOwnerDocument();
                YFCElement el = doc.createElement("CustomAuditDetails");
                if (YFCCommon.isVoid(elementName)) {
                        elementName = "AuditDetail";
                }
                if (bAuditGenearated) {
                        retVal.appendChild(el);
                }
                return bAuditGenearated;
        }

        public boolean isAudited() {
                return false;
        }

        public String[] getAuditReferences() {
                return new String[0];
        }

        /**
         * The Asset template has no attributes, so writeXML includes every attribute, and with no
         * children it adds no related elements. The element is built before the home's purge call,
         * so it reflects the entity as it was before purging. It is appended to retVal afterwards.
         */
        public void purge(YFCDocument doc, YFCElement retVal) {
                YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_PURGE, this);
                YFCElement template = doc.createElement("Asset");
                YFCElement ePurge = getXML(doc, template, "Purge");
                ePurge.setAttribute("TableName", getTableCode());
                YFS_AssetDBHome.getInstance().purge(getDBContext(), this);
                retVal.appendChild(ePurge);
                YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_PURGE, this);
        }

        public void restore() {
        }

		public boolean hasAnyHangoffChanged(){
			return false;
		}
    
		public boolean isHistory() {
        	return false;
        }

        /**
         * Every lazy getter and setter routes here when a loaded bit is clear; the home fills the
         * fields of this object.
         */
        protected void loadRest() {
                YFS_AssetDBHome.getInstance().loadRest(this);
        }

        /**
         * Column values no longer than internThreshold are interned so equal values share one
         * String; the four user and program id fields are interned whatever their length.
         */
        public void internStrings() {
                if (asset_Key != null && asset_Key.length() <= YFCEntity.internThreshold) {
                        asset_Key = asset_Key.intern();
                }
                if (asset_ID != null && asset_ID.length() <= YFCEntity.internThreshold) {
                        asset_ID = asset_ID.intern();
                }
                if (parent_Table != null && parent_Table.length() <= YFCEntity.internThreshold) {
                        parent_Table = parent_Table.intern();
                }
                if (parent_Key != null && parent_Key.length() <= YFCEntity.internThreshold) {
                        parent_Key = parent_Key.intern();
                }
                if (type != null && type.length() <= YFCEntity.internThreshold) {
                        type = type.intern();
                }
                if (label != null && label.length() <= YFCEntity.internThreshold) {
                        label = label.intern();
                }
                if (description != null && description.length() <= YFCEntity.internThreshold) {
                        description = description.intern();
                }
                if (content_Size != null && content_Size.length() <= YFCEntity.internThreshold) {
                        content_Size = content_Size.intern();
                }
                if (content_Location != null && content_Location.length() <= YFCEntity.internThreshold) {
                        content_Location = content_Location.intern();
                }
                if (content_ID != null && content_ID.length() <= YFCEntity.internThreshold) {
                        content_ID = content_ID.intern();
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
         * Both batch calls use the context passed in rather than this object's own context.
         */
        public void addToBatch(YFCDBContext ctx) throws YFCDBException {
                YFS_AssetDBHome.getInstance().addToBatch(ctx, this);
        }

        public void executeBatch(YFCDBContext ctx) throws YFCDBException {
                YFS_AssetDBHome.getInstance().executeBatch(ctx, this);
        }

        /**
         * Returns the fixed estimate whatever the fields hold; a long Description still reports
         * 2280.
         */
        public int getObjectSize() {
                int size = 0;
                size += 2280; // approximate size of the fields

                return size;
        }

        /* Clears the housekeeping fields when configured for this table */
        protected void unsetDBHKFields() {
                // When enabled for this table, clears the six housekeeping fields and their loaded
                // bits 11 to 16, so on a stored record the next getter of, e.g., Modifyts calls
                // loadRest to read it again.
                if (!bUnsetDBHKFieldsForTable) return;
                modifyuserid = null;
                loadedFlags.clear(14);
                modifyprogid = null;
                loadedFlags.clear(16);
                createuserid = null;
                loadedFlags.clear(13);
                createprogid = null;
                loadedFlags.clear(15);
                modifyts = null;
                loadedFlags.clear(12);
                createts = null;
                loadedFlags.clear(11);
        }

        /**
         * Reloads only when unsetDBHKFields could have cleared the housekeeping fields, i.e. when
         * the table-level flag is on.
         */
        protected void loadRestIfDBHKFieldsNotSet() {
                if (bUnsetDBHKFieldsForTable) {
                        loadRest();
                }
        }

}
