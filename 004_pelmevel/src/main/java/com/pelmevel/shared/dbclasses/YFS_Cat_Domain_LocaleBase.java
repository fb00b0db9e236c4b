/*
 * Represents one locale row of a category domain as an in-memory entity with fourteen columns, and
 * keeps two parallel bit sets over them: loadedFlags marks columns already present in memory and
 * flags marks columns changed since the last reset. For a record that is not new, each getter and
 * setter first calls loadRest through the DB home singleton when the column's loaded bit is clear.
 * Each setter sets the dirty bit and fires a property change only when the value really changes.
 * XML reading and writing go through setAttributes and writeXML, filtered by a template's
 * attributes, with the parent category domain optionally nested as a child element. Every insert,
 * update, delete and purge call goes through the DB home, and extension hooks are invoked before
 * and after it.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Cat_Domain_Locale;
import com.pelmevel.shared.dbi.YFS_Cat_Domain_Locale;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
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
 * Entity base class for the YFS_CAT_DOMAIN_LOCALE table. Custom code belongs in
 * YFS_Cat_Domain_Locale.
 *
 * Foreign key relations of this table: Category_Domain
 */
public class YFS_Cat_Domain_LocaleBase extends YFCEntity implements Cloneable, IYFS_Cat_Domain_Locale, IObjectSize {

	/**
	 * Static table code; purge stamps it on the purge element as TableName.
	 */
	public static String getTableCode() {
		return "YFS_CAT_DOMAIN_LOCALE";
	}

	/**
	 * Instance counterpart of getTableCode, returning the same table code.
	 */
	public String getTableName() {
		return "YFS_CAT_DOMAIN_LOCALE";
	}

	/**
	 * Computed once at class load: the inherited bUnsetDBHKFields switch ANDed with a per-table
	 * property that defaults to true, so unsetDBHKFields clears housekeeping columns only when
	 * both are on.
	 */
	private static final boolean bUnsetDBHKFieldsForTable = bUnsetDBHKFields
			&& (Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields.YFS_CAT_DOMAIN_LOCALE", true));

	boolean updateInProgress = false;
	boolean updateHangoffInProgress = false;

	/**
	 * Default element name for getXML and basicGetXML, the AuditType value in audit output, and
	 * the group that getXMLGroup reports for attributes mapped to NULL_XML_GROUP.
	 */
	public static final String CAT_DOMAIN_LOCALE_XMLNAME = "CatDomainLocale";

	/**
	 * Extension point names passed to the registry; each before/after pair wraps the matching
	 * operation below, and the before hook runs before the DB home call.
	 */
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Cat_Domain_Locale.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Cat_Domain_Locale.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Cat_Domain_Locale.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Cat_Domain_Locale.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Cat_Domain_Locale.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Cat_Domain_Locale.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Cat_Domain_Locale.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Cat_Domain_Locale.AFTER_INSERT";
	public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Cat_Domain_Locale.BEFORE_INSERT_NO_KEY_GEN";
	public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Cat_Domain_Locale.AFTER_INSERT_NO_KEY_GEN";
	public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Cat_Domain_Locale.BEFORE_PURGE";
	public static final String EP_AFTER_PURGE = "dbclasses.YFS_Cat_Domain_Locale.AFTER_PURGE";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Cat_Domain_Locale.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Cat_Domain_Locale.AFTER_READ_XML";
	public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Cat_Domain_Locale.BEFORE_SET_ATTRIBUTES";
	public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Cat_Domain_Locale.AFTER_SET_ATTRIBUTES";
	public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Cat_Domain_Locale.BEFORE_GET_ATTRIBUTES";
	public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Cat_Domain_Locale.AFTER_GET_ATTRIBUTES";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Cat_Domain_Locale.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Cat_Domain_Locale.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Cat_Domain_Locale.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Cat_Domain_Locale.AFTER_UPDATE_RECURSIVE";
	public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Cat_Domain_Locale.BEFORE_VALIDATE_DELETE";
	public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Cat_Domain_Locale.AFTER_VALIDATE_DELETE";

	public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Cat_Domain_Locale.BEFORE_SET_BEAN";
	public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Cat_Domain_Locale.AFTER_SET_BEAN";
	public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Cat_Domain_Locale.BEFORE_GET_BEAN";
	public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Cat_Domain_Locale.AFTER_GET_BEAN";

	/**
	 * XML attribute names of the table columns; they are also the keys of both attribute maps and
	 * the names matched by getAttrForXMLName, setAttrForXMLName and getAttributeType.
	 */
	public static final String CAT_DOMAIN_LOCALE_KEY = "CatDomainLocaleKey";
	public static final String CATEGORY_DOMAIN_KEY = "CategoryDomainKey";
	public static final String COUNTRY = "Country";
	public static final String LANGUAGE = "Language";
	public static final String VARIANT = "Variant";

	/**
	 * Housekeeping attribute names for the lock counter, timestamps, user ids and program ids,
	 * followed by the two description columns.
	 */
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";
	public static final String SHORT_DESCRIPTION = "ShortDescription";
	public static final String DESCRIPTION = "Description";

	public String getEntityMetaName() {
		return "Cat_Domain_Locale";
	}

	public String getEntityClassName() {
		return "YFS_Cat_Domain_Locale";
	}

	/**
	 * DB home singleton that does the database work; all persistence methods and loadRest delegate
	 * to it.
	 */
	public com.pelmevel.yfc.dblayer.YFCEntityDBHome getDBHomeInstance() {
		return YFS_Cat_Domain_LocaleDBHome.getInstance();
	}

	/**
	 * Bit i is set once column i holds a real value in memory. Indexes: 0 primary key, 1 category
	 * domain key, 2 country, 3 language, 4 variant, 5 lockid, 6 createts, 7 modifyts, 8
	 * createuserid, 9 modifyuserid, 10 createprogid, 11 modifyprogid, 12 short description, 13
	 * description.
	 */
	BitSet loadedFlags = new BitSet(14);

	public BitSet getLoadedFlags() {
		return loadedFlags;
	}

	/**
	 * Dirty bits, using the same column indexes as loadedFlags; setters set them only on a real
	 * change, and hasChanged reads them.
	 */
	BitSet flags = new BitSet(14);

	/**
	 * Marks all 14 columns dirty (true) or clean (false) in one call.
	 */
	public void setFlags(boolean value) {
		for (int i = 0; i < 14; i++) {
			if (value) {
				flags.set(i);
			} else {
				flags.clear(i);
			}
		}
	}

	/**
	 * Marks all 14 columns loaded or unloaded; clearing them makes the next getter on a stored
	 * record call loadRest.
	 */
	public void setLoadedFlags(boolean value) {
		for (int i = 0; i < 14; i++) {
			if (value) {
				loadedFlags.set(i);
			} else {
				loadedFlags.clear(i);
			}
		}
	}

	/**
	 * Stops at the first dirty bit. For example, with only bit 13 (description) set, the loop
	 * reaches i=13 and returns true; with no bits set it returns false.
	 */
	public boolean hasChanged() {
		for (int i = 0; i < 14; i++) {
			if (flags.get(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same as newInstance(ctx) with no DB context attached yet.
	 */
	public static YFS_Cat_Domain_Locale newInstance() {
		return newInstance(null);
	}

	/**
	 * The concrete class is looked up by name at runtime in the customdb package. Any failure,
	 * such as a missing class, no public no-arg constructor or a class that is not a
	 * YFS_Cat_Domain_Locale, is wrapped in a YFCException.
	 */
	public static YFS_Cat_Domain_Locale newInstance(YFCDBContext ctx) {
		YFS_Cat_Domain_Locale retVal = null;
		try {
			retVal = (YFS_Cat_Domain_Locale) Class
					.forName("com.pelmevel.ycm.customdb." + "YFS_Cat_Domain_LocaleImpl").newInstance();
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
		// A new record skips loadRest in every accessor, because there is no stored row to load
		// from.
		retVal.setNewRecord(true);
		retVal.setDBContext(ctx);
		return retVal;
	}
	
	/**
	 * Static and shared by every instance. It maps each XML attribute name either to a String
	 * group name or to the NULL_XML_GROUP sentinel, which means the default element. The static
	 * block fills it.
	 */
	private static Map attributeGroupMap = new HashMap();
	/**
	 * Names eligible for auditing; getMyAudit skips any changed attribute that is not a key here.
	 */
	private static Map auditAttributeGroupMap = new HashMap();
	/**
	 * Sentinel compared with Object.equals, which is identity, so only this exact object marks an
	 * attribute as belonging to the default group.
	 */
	private static Object NULL_XML_GROUP = new Object();

	/**
	 * Returns the shared map itself, so any change a caller makes is seen by every instance.
	 */
	public static Map getAttributeGroupMap() {
		return attributeGroupMap;
	}

	/**
	 * This table has no extended attribute groups; callers get null instead of an empty map and
	 * must check for it.
	 */
	public static Map getExtendAttributeGroupMap() {
		return null;
	}
	
	/**
	 * Live key set of the shared map, covering all 14 attribute names.
	 */
	public static Set getXMLAttributeNames() {
		return (attributeGroupMap.keySet());
	}

	public static Set getXMLExtendedAttributeNames() {
		return null;
	}

	public static Set getAuditXMLAttributeNames() {
		return (auditAttributeGroupMap.keySet());
	}

	/**
	 * A name mapped to the sentinel yields CatDomainLocale, and a String group yields that string.
	 * An unknown name makes get return null, so the cast returns null. With the map as filled
	 * here, every known name yields CatDomainLocale.
	 */
	public String getXMLGroup(String xmlName) {
		if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))) {	
			return CAT_DOMAIN_LOCALE_XMLNAME;
		}
		return (String)attributeGroupMap.get(xmlName);	
	}

	/**
	 * A null group returns all names, and "Extn" returns the extended set, which is null. Any
	 * other group collects the names whose mapped value is that exact String. Because every entry
	 * here maps to the sentinel, such groups find nothing.
	 */
	public static Set getXMLAttributeNames(String xmlGroupName) {
		if (xmlGroupName == null) {	
			return getXMLAttributeNames();
		}
		if (YFCCommon.equals("Extn",xmlGroupName)) {	
			return getXMLExtendedAttributeNames();
		}
		Set oSet = new HashSet();	
		Iterator i = attributeGroupMap.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			Object o = attributeGroupMap.get(key);
			if (o instanceof String) {
				if (YFCCommon.equals(xmlGroupName,(String)o)) {	
					oSet.add(key);
				}
			}
		}
		// An empty result is returned as null, not as an empty set.
		return (oSet.size() == 0 ? null : oSet);
	}
	
	/**
	 * Sentinel entries count as visible; String groups count unless they equal NOT_SHOWN. With the
	 * map as filled here, all 14 names are returned.
	 */
	public static Set getVisibleXMLAttributeNames() {	
		Set oSet = new HashSet();	
		Iterator i = attributeGroupMap.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			Object o = attributeGroupMap.get(key);
			if (o instanceof String) {
				if (!YFCCommon.equals("NOT_SHOWN", (String)o)) {	
					oSet.add(key);
				}
			} else {
				oSet.add(key);
			}
		}
		return (oSet.size() == 0 ? null : oSet);
	}

	public static Set getVisibleXMLExtendedAttributeNames() {
		return null;
	}

	/**
	 * Primary key column, loaded bit 0.
	 */
	protected String cat_Domain_Locale_Key = null;

	/**
	 * Getter pattern shared by every column: a stored record whose bit is clear is filled by
	 * loadRest before the field is read, while a new record returns the in-memory value directly.
	 */
	public String getCat_Domain_Locale_Key() {
		if (!isNewRecord() && !loadedFlags.get(0)) {
			loadRest();
		}
		return cat_Domain_Locale_Key;
	}

	/**
	 * Setter pattern shared by every column. It loads first so the comparison and the event use
	 * the stored value. On a real change it stores the value, sets the dirty and loaded bits, and
	 * fires a property change with the old and new values. Setting the same value again changes
	 * nothing.
	 */
	public void setCat_Domain_Locale_Key(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(0)) {
			loadRest();
		}
		if (!equals(cat_Domain_Locale_Key, aValue)) {
			String oldValue = cat_Domain_Locale_Key;
			cat_Domain_Locale_Key = aValue;
			flags.set(0);
			loadedFlags.set(0);
			propertySupport.firePropertyChange(CAT_DOMAIN_LOCALE_KEY, oldValue, cat_Domain_Locale_Key);
		}
	}

	/* Primary Key Field: CAT_DOMAIN_LOCALE_KEY */
	public String getPrimaryKey() {
		// getPrimaryKey returns the same value as getCat_Domain_Locale_Key, with the same lazy
		// load of bit 0.
		if (!isNewRecord() && !loadedFlags.get(0)) {
			loadRest();
		}
		return cat_Domain_Locale_Key;
	}

	/**
	 * The key is a single column, so the compound key and its types are null.
	 */
	public Object[] getCompoundPrimaryKey() {
		return null;
	}

	public String[] getCompoundPrimaryKeyType() {
		return null;
	}

	/**
	 * Foreign key to the parent category domain, bit 1; loadcategory_Domain queries by it.
	 */
	protected String category_Domain_Key = null;

	public String getCategory_Domain_Key() {
		if (!isNewRecord() && !loadedFlags.get(1)) {
			loadRest();
		}
		return category_Domain_Key;
	}

	public void setCategory_Domain_Key(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(1)) {
			loadRest();
		}
		if (!equals(category_Domain_Key, aValue)) {
			String oldValue = category_Domain_Key;
			category_Domain_Key = aValue;
			flags.set(1);
			loadedFlags.set(1);
			propertySupport.firePropertyChange(CATEGORY_DOMAIN_KEY, oldValue, category_Domain_Key);
		}
	}

	/**
	 * Country, bit 2. Together with language and variant, it is one of three nullable locale parts
	 * compared with equalsForNullable in their setters.
	 */
	protected String country = null;

	public String getCountry() {
		if (!isNewRecord() && !loadedFlags.get(2)) {
			loadRest();
		}
		return country;
	}

	public void setCountry(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(2)) {
			loadRest();
		}
		if (!equalsForNullable(country, aValue)) {
			String oldValue = country;
			country = aValue;
			flags.set(2);
			loadedFlags.set(2);
			propertySupport.firePropertyChange(COUNTRY, oldValue, country);
		}
	}

	/**
	 * Language, bit 3; a nullable locale part.
	 */
	protected String language = null;

	public String getLanguage() {
		if (!isNewRecord() && !loadedFlags.get(3)) {
			loadRest();
		}
		return language;
	}

	public void setLanguage(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(3)) {
			loadRest();
		}
		if (!equalsForNullable(language, aValue)) {
			String oldValue = language;
			language = aValue;
			flags.set(3);
			loadedFlags.set(3);
			propertySupport.firePropertyChange(LANGUAGE, oldValue, language);
		}
	}

	/**
	 * Variant, bit 4; a nullable locale part.
	 */
	protected String variant = null;

	public String getVariant() {
		if (!isNewRecord() && !loadedFlags.get(4)) {
			loadRest();
		}
		return variant;
	}

	public void setVariant(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(4)) {
			loadRest();
		}
		if (!equalsForNullable(variant, aValue)) {
			String oldValue = variant;
			variant = aValue;
			flags.set(4);
			loadedFlags.set(4);
			propertySupport.firePropertyChange(VARIANT, oldValue, variant);
		}
	}

	/**
	 * Lock counter, bit 5; as a primitive it starts at 0 instead of null.
	 */
	protected long lockid = 0;

	public long getLockid() {
		if (!isNewRecord() && !loadedFlags.get(5)) {
			loadRest();
		}
		return lockid;
	}

	public void setLockid(long aValue) {
		if (!isNewRecord() && !loadedFlags.get(5)) {
			loadRest();
		}
		if (!equals(lockid, aValue)) {
			long oldValue = lockid;
			lockid = aValue;
			flags.set(5);
			loadedFlags.set(5);
			propertySupport.firePropertyChange(LOCKID, oldValue, lockid);
		}
	}

	/**
	 * Fires a LOCKID change from the current lockid to newValue without storing it or touching any
	 * flag; it is package-private.
	 */
	void fireLockIdChange(long newValue) {
		propertySupport.firePropertyChange(LOCKID, lockid, newValue);
	}

	/**
	 * Creation timestamp, bit 6.
	 */
	protected YTimestamp createts = null;

	public YTimestamp getCreatets() {
		if (!isNewRecord() && !loadedFlags.get(6)) {
			loadRest();
		}
		return createts;
	}

	public void setCreatets(YTimestamp aValue) {
		if (!isNewRecord() && !loadedFlags.get(6)) {
			loadRest();
		}
		if (!equals(createts, aValue)) {
			YTimestamp oldValue = createts;
			createts = aValue;
			flags.set(6);
			loadedFlags.set(6);
			propertySupport.firePropertyChange(CREATETS, oldValue, createts);
		}
	}

	/**
	 * The cast through Object picks the YTimestamp overload for null; a plain call with aValue
	 * would resolve to this same method and recurse. A non-null date is turned into a new
	 * timestamp from its getTime value.
	 */
	public void setCreatets(YFCDate aValue) {
		if (aValue == null) {	// Cast to YTimestamp
			setCreatets((YTimestamp) (Object) aValue);
		}
		else {
			setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}

	/**
	 * Modification timestamp, bit 7.
	 */
	protected YTimestamp modifyts = null;

	public YTimestamp getModifyts() {
		if (!isNewRecord() && !loadedFlags.get(7)) {
			loadRest();
		}
		return modifyts;
	}

	public void setModifyts(YTimestamp aValue) {
		if (!isNewRecord() && !loadedFlags.get(7)) {
			loadRest();
		}
		if (!equals(modifyts, aValue)) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			flags.set(7);
			loadedFlags.set(7);
			propertySupport.firePropertyChange(MODIFYTS, oldValue, modifyts);
		}
	}

	/**
	 * Same overload scheme as setCreatets(YFCDate): null goes through the YTimestamp overload, and
	 * a date is converted using getTime.
	 */
	public void setModifyts(YFCDate aValue) {
		if (aValue == null) {	// Cast to YTimestamp
			setModifyts((YTimestamp) (Object) aValue);
		}
		else {
			setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}

	/**
	 * Creating user id, bit 8.
	 */
	protected String createuserid = null;

	public String getCreateuserid() {
		if (!isNewRecord() && !loadedFlags.get(8)) {
			loadRest();
		}
		return createuserid;
	}

	public void setCreateuserid(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(8)) {
			loadRest();
		}
		if (!equals(createuserid, aValue)) {
			String oldValue = createuserid;
			createuserid = aValue;
			flags.set(8);
			loadedFlags.set(8);
			propertySupport.firePropertyChange(CREATEUSERID, oldValue, createuserid);
		}
	}

	/**
	 * Modifying user id, bit 9.
	 */
	protected String modifyuserid = null;

	public String getModifyuserid() {
		if (!isNewRecord() && !loadedFlags.get(9)) {
			loadRest();
		}
		return modifyuserid;
	}

	public void setModifyuserid(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(9)) {
			loadRest();
		}
		if (!equals(modifyuserid, aValue)) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			flags.set(9);
			loadedFlags.set(9);
			propertySupport.firePropertyChange(MODIFYUSERID, oldValue, modifyuserid);
		}
	}

	/**
	 * Creating program id, bit 10.
	 */
	protected String createprogid = null;

	public String getCreateprogid() {
		if (!isNewRecord() && !loadedFlags.get(10)) {
			loadRest();
		}
		return createprogid;
	}

	public void setCreateprogid(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(10)) {
			loadRest();
		}
		if (!equals(createprogid, aValue)) {
			String oldValue = createprogid;
			createprogid = aValue;
			flags.set(10);
			loadedFlags.set(10);
			propertySupport.firePropertyChange(CREATEPROGID, oldValue, createprogid);
		}
	}

	/**
	 * Modifying program id, bit 11.
	 */
	protected String modifyprogid = null;

	public String getModifyprogid() {
		if (!isNewRecord() && !loadedFlags.get(11)) {
			loadRest();
		}
		return modifyprogid;
	}

	public void setModifyprogid(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(11)) {
			loadRest();
		}
		if (!equals(modifyprogid, aValue)) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			flags.set(11);
			loadedFlags.set(11);
			propertySupport.firePropertyChange(MODIFYPROGID, oldValue, modifyprogid);
		}
	}

	/**
	 * Short description, bit 12.
	 */
	protected String short_Description = null;

	public String getShort_Description() {
		if (!isNewRecord() && !loadedFlags.get(12)) {
			loadRest();
		}
		return short_Description;
	}

	public void setShort_Description(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(12)) {
			loadRest();
		}
		if (!equals(short_Description, aValue)) {
			String oldValue = short_Description;
			short_Description = aValue;
			flags.set(12);
			loadedFlags.set(12);
			propertySupport.firePropertyChange(SHORT_DESCRIPTION, oldValue, short_Description);
		}
	}

	/**
	 * Description, bit 13; it is the only column counted by getObjectSize.
	 */
	protected String description = null;

	public String getDescription() {
		if (!isNewRecord() && !loadedFlags.get(13)) {
			loadRest();
		}
		return description;
	}

	public void setDescription(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(13)) {
			loadRest();
		}
		if (!equals(description, aValue)) {
			String oldValue = description;
			description = aValue;
			flags.set(13);
			loadedFlags.set(13);
			propertySupport.firePropertyChange(DESCRIPTION, oldValue, description);
		}
	}

	/* FOREIGN KEY RELATION */

	/* Refer To Category_Domain */

	boolean category_DomainLoaded = false;

	/**
	 * Cached parent entity. category_DomainLoaded says whether this cache, which may hold null, is
	 * valid. setCategory_Domain_Key does not reset it.
	 */
	protected YFS_Category_Domain category_Domain;

	public boolean isCategory_DomainLoaded() {
		return category_DomainLoaded;
	}
	/**
	 * The first call queries and caches the parent; later calls return the cache until
	 * setCategory_Domain replaces it.
	 */
	public YFS_Category_Domain getCategory_Domain() {
		if (!category_DomainLoaded) {
			loadcategory_Domain();
		}
		return category_Domain;
	}

	/**
	 * Marks the cache valid even for null, so an absent parent is not queried again.
	 */
	public void setCategory_Domain(YFS_Category_Domain aValue) {
		category_Domain = aValue;
		category_DomainLoaded = true;
	}

	/**
	 * A key that YFCCommon.isVoid rejects caches null with no query. Otherwise the parent is
	 * selected with a prepared where clause whose one placeholder is bound to the key, passed
	 * through fixDBStringForPS and typed as String.
	 */
	protected void loadcategory_Domain() {
		if (YFCCommon.isVoid(getCategory_Domain_Key())) {
			setCategory_Domain(null);
		} else {
			String whereClause = getCategory_DomainWhereClausePS();
			Object[] arr = new Object[] { new YFCAttrType(CATEGORY_DOMAIN_KEY,
					YFCEntityDBHome.fixDBStringForPS(getCategory_Domain_Key()), "String") };
			setCategory_Domain(
					(YFS_Category_Domain) YFS_Category_DomainDBHome.getInstance().selectEntityWithWhereClausePS(
							getDBContext(), whereClause, false, false, null, arr));
		}
	}

	/**
	 * Yields " WHERE (YFS_CATEGORY_DOMAIN.CATEGORY_DOMAIN_KEY = ? )", with exactly one placeholder
	 * matching the single bound value in loadcategory_Domain.
	 */
	protected String getCategory_DomainWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_CATEGORY_DOMAIN.CATEGORY_DOMAIN_KEY = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}

	/**
	 * Only the relation name "Category_Domain" is recognised, and it returns the lazily loaded
	 * parent; any other name returns null.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		if ("Category_Domain".equals(relationshipName)) {  
			return getCategory_Domain();
		}
		return null;
	}

	/**
	 * Locking is delegated to the parent category domain.
	 */
	public YFCEntity getLockingEntity() {
		// Locking is taken from the parent. This requires a parent: when getCategory_Domain
		// returns null, the next line throws NullPointerException.
		YFS_Category_DomainBase parentEntity = (YFS_Category_DomainBase) getCategory_Domain();
		return parentEntity.getLockingEntity();
	}
	/**
	 * Deep-imported copy of an ExtnDataElement child read by readExtnDataElement; getXML writes it
	 * back out.
	 */
	private YFCElement aExtnDataElement = null;

	static {

		// All 14 attribute names are mapped to the sentinel, so all of them belong to the default
		// CatDomainLocale group.
		attributeGroupMap.put(CAT_DOMAIN_LOCALE_KEY, NULL_XML_GROUP);
		attributeGroupMap.put(CATEGORY_DOMAIN_KEY, NULL_XML_GROUP);
		attributeGroupMap.put(COUNTRY, NULL_XML_GROUP);
		attributeGroupMap.put(LANGUAGE, NULL_XML_GROUP);
		attributeGroupMap.put(VARIANT, NULL_XML_GROUP);
		attributeGroupMap.put(LOCKID, NULL_XML_GROUP);
		attributeGroupMap.put(CREATETS, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
		attributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
		attributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
		attributeGroupMap.put(SHORT_DESCRIPTION, NULL_XML_GROUP);
		attributeGroupMap.put(DESCRIPTION, NULL_XML_GROUP);

		// The same 14 names form the audit set, so every column is eligible for audit output.
		auditAttributeGroupMap.put(CAT_DOMAIN_LOCALE_KEY, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CATEGORY_DOMAIN_KEY, NULL_XML_GROUP);
		auditAttributeGroupMap.put(COUNTRY, NULL_XML_GROUP);
		auditAttributeGroupMap.put(LANGUAGE, NULL_XML_GROUP);
		auditAttributeGroupMap.put(VARIANT, NULL_XML_GROUP);
		auditAttributeGroupMap.put(LOCKID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATETS, NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(SHORT_DESCRIPTION, NULL_XML_GROUP);
		auditAttributeGroupMap.put(DESCRIPTION, NULL_XML_GROUP);

	}

	/* XML Methods */
	private void readExtnDataElement(YFCElement element) {
		// A null element is ignored and leaves any stored extension element unchanged.
		if (element == null) {
			return;
		}
		// When the child is absent, the extension element read earlier is kept. When it is
		// present, it is deep-imported into a newly created document, and that node replaces the
		// stored one.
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
	 * @param element XML Element from which attributes of Category Domain Locale will be set
	 */
	public void setAttributes(YFCElement element) {

		// The before hook runs before any attribute is applied. Only attributes present on the
		// element are applied; absent ones keep their current values. The after hook runs last.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);
		if (element.hasAttribute(CAT_DOMAIN_LOCALE_KEY)) {
			String Cat_Domain_Locale_KeyValue = element.getAttribute(CAT_DOMAIN_LOCALE_KEY);
			// A null value for a non-nullable string column (keys, user and program ids,
			// descriptions) becomes a single space, so these columns are never set to null from
			// XML.
			Cat_Domain_Locale_KeyValue = ((Cat_Domain_Locale_KeyValue == null) ? " " : Cat_Domain_Locale_KeyValue);
			setCat_Domain_Locale_Key(Cat_Domain_Locale_KeyValue);
		}

		if (element.hasAttribute(CATEGORY_DOMAIN_KEY)) {
			String Category_Domain_KeyValue = element.getAttribute(CATEGORY_DOMAIN_KEY);
			Category_Domain_KeyValue = ((Category_Domain_KeyValue == null) ? " " : Category_Domain_KeyValue);
			setCategory_Domain_Key(Category_Domain_KeyValue);
		}

		if (element.hasAttribute(COUNTRY)) {
			String CountryValue = element.getAttribute(COUNTRY);
			// For the nullable locale parts, both null and an empty string become null. For
			// example, Country="" gives length 0, then setCountry(null), which clears the country.
			CountryValue = ((CountryValue != null && CountryValue.length() != 0 ) ? CountryValue
					: null);
			setCountry(CountryValue);
		}

		if (element.hasAttribute(LANGUAGE)) {
			String LanguageValue = element.getAttribute(LANGUAGE);
			LanguageValue = ((LanguageValue != null && LanguageValue.length() != 0 ) ? LanguageValue
					: null);
			setLanguage(LanguageValue);
		}

		if (element.hasAttribute(VARIANT)) {
			String VariantValue = element.getAttribute(VARIANT);
			VariantValue = ((VariantValue != null && VariantValue.length() != 0 ) ? VariantValue
					: null);
			setVariant(VariantValue);
		}

		if (element.hasAttribute(LOCKID)) {
			// The element parses the numeric attribute itself; the setter then applies the usual
			// change check.
			long LockidValue = element.getLongAttribute(LOCKID);
			setLockid(LockidValue);
		}

		if (element.hasAttribute(CREATETS)) {
			// The element parses the timestamp, and the YTimestamp overload of the setter stores
			// it.
			YTimestamp CreatetsValue = element.getYTimestampAttribute(CREATETS);
			setCreatets(CreatetsValue);
		}

		if (element.hasAttribute(MODIFYTS)) {
			YTimestamp ModifytsValue = element.getYTimestampAttribute(MODIFYTS);
			setModifyts(ModifytsValue);
		}

		if (element.hasAttribute(CREATEUSERID)) {
			String CreateuseridValue = element.getAttribute(CREATEUSERID);
			CreateuseridValue = ((CreateuseridValue == null) ? " " : CreateuseridValue);
			setCreateuserid(CreateuseridValue);
		}

		if (element.hasAttribute(MODIFYUSERID)) {
			String ModifyuseridValue = element.getAttribute(MODIFYUSERID);
			ModifyuseridValue = ((ModifyuseridValue == null) ? " " : ModifyuseridValue);
			setModifyuserid(ModifyuseridValue);
		}

		if (element.hasAttribute(CREATEPROGID)) {
			String CreateprogidValue = element.getAttribute(CREATEPROGID);
			CreateprogidValue = ((CreateprogidValue == null) ? " " : CreateprogidValue);
			setCreateprogid(CreateprogidValue);
		}

		if (element.hasAttribute(MODIFYPROGID)) {
			String ModifyprogidValue = element.getAttribute(MODIFYPROGID);
			ModifyprogidValue = ((ModifyprogidValue == null) ? " " : ModifyprogidValue);
			setModifyprogid(ModifyprogidValue);
		}

		if (element.hasAttribute(SHORT_DESCRIPTION)) {
			String Short_DescriptionValue = element.getAttribute(SHORT_DESCRIPTION);
			Short_DescriptionValue = ((Short_DescriptionValue == null) ? " " : Short_DescriptionValue);
			setShort_Description(Short_DescriptionValue);
		}

		if (element.hasAttribute(DESCRIPTION)) {
			String DescriptionValue = element.getAttribute(DESCRIPTION);
			DescriptionValue = ((DescriptionValue == null) ? " " : DescriptionValue);
			setDescription(DescriptionValue);
		}


		// An Operation attribute sets the DB action of this entity.
		if (element.hasAttribute("Operation")) {
			this.setDBAction(element.getAttribute("Operation"));
		}

		// A ValidateDeleteCascade attribute is read as a boolean and stored on the entity.
		if (element.hasAttribute("ValidateDeleteCascade")) {
			this.setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
		}
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
	}
	
	
	 /**
	  * No extended attributes exist for this table, so there is nothing to read.
	  */
	 public void setExtendedAttributes(YFCElement element) {
	
	 }

	/**
	 * Copies each attribute from the object passed in to this object instance.
	 * @param other Object from which attribute values have to be copied, 
	 * this object will be unchanged.
	 */
	public void copyFrom(YFS_Cat_Domain_LocaleBase other) {
		// The other object's context is adopted only when it has one; otherwise this object keeps
		// its own.
		YFCDBContext ctx = other.getDBContext();
		if(ctx != null){
			this.setDBContext(ctx);		
		}

	// Values are read through the other object's getters, which may lazy-load it, and written
	// through this object's setters, so only values that really differ set dirty bits and fire
	// events.
	String Cat_Domain_Locale_KeyValue = other.getCat_Domain_Locale_Key();
	this.setCat_Domain_Locale_Key(Cat_Domain_Locale_KeyValue);
	String Category_Domain_KeyValue = other.getCategory_Domain_Key();
	this.setCategory_Domain_Key(Category_Domain_KeyValue);
	String CountryValue = other.getCountry();
	this.setCountry(CountryValue);
	String LanguageValue = other.getLanguage();
	this.setLanguage(LanguageValue);
	String VariantValue = other.getVariant();
	this.setVariant(VariantValue);
	long LockidValue = other.getLockid();
	this.setLockid(LockidValue);
	YTimestamp CreatetsValue = other.getCreatets();
	// Timestamps are cloned so the two entities do not share one timestamp object; strings are
	// shared as they are.
	this.setCreatets((CreatetsValue == null ? null : (YTimestamp)CreatetsValue.clone()));
	YTimestamp ModifytsValue = other.getModifyts();
	this.setModifyts((ModifytsValue == null ? null : (YTimestamp)ModifytsValue.clone()));
	String CreateuseridValue = other.getCreateuserid();
	this.setCreateuserid(CreateuseridValue);
	String ModifyuseridValue = other.getModifyuserid();
	this.setModifyuserid(ModifyuseridValue);
	String CreateprogidValue = other.getCreateprogid();
	this.setCreateprogid(CreateprogidValue);
	String ModifyprogidValue = other.getModifyprogid();
	this.setModifyprogid(ModifyprogidValue);
	String Short_DescriptionValue = other.getShort_Description();
	this.setShort_Description(Short_DescriptionValue);
	String DescriptionValue = other.getDescription();
	this.setDescription(DescriptionValue);

	}

/**
 * @param element XML Element that has to be used to fill in the attributes of Category Domain Locale. 
 * Only the primary key and the unique key attributes are read.
 */
	public void setUniqueAttributes(YFCElement element) {
		// Reads only the primary key and the four unique columns, using the same null and empty
		// rules as setAttributes and no extension hooks. equals(YFCElement) relies on it.
		if (element.hasAttribute(CAT_DOMAIN_LOCALE_KEY)) {
			String Cat_Domain_Locale_KeyValue = element.getAttribute(CAT_DOMAIN_LOCALE_KEY);
			Cat_Domain_Locale_KeyValue = ((Cat_Domain_Locale_KeyValue == null) ? " " : Cat_Domain_Locale_KeyValue);
			setCat_Domain_Locale_Key(Cat_Domain_Locale_KeyValue);
		}

		if (element.hasAttribute(CATEGORY_DOMAIN_KEY)) {
			String Category_Domain_KeyValue = element.getAttribute(CATEGORY_DOMAIN_KEY);
			Category_Domain_KeyValue = ((Category_Domain_KeyValue == null) ? " " : Category_Domain_KeyValue);
			setCategory_Domain_Key(Category_Domain_KeyValue);
		}

		if (element.hasAttribute(COUNTRY)) {
			String CountryValue = element.getAttribute(COUNTRY);
			CountryValue = ((CountryValue != null && CountryValue.length() != 0 ) ? CountryValue
					: null);
			setCountry(CountryValue);
		}

		if (element.hasAttribute(LANGUAGE)) {
			String LanguageValue = element.getAttribute(LANGUAGE);
			LanguageValue = ((LanguageValue != null && LanguageValue.length() != 0 ) ? LanguageValue
					: null);
			setLanguage(LanguageValue);
		}

		if (element.hasAttribute(VARIANT)) {
			String VariantValue = element.getAttribute(VARIANT);
			VariantValue = ((VariantValue != null && VariantValue.length() != 0 ) ? VariantValue
					: null);
			setVariant(VariantValue);
		}

	}
	/**
	 * When both primary keys are non-null, only they are compared. Otherwise the four unique
	 * columns are compared, provided each side has at least one of them non-null. An object with
	 * no key and no unique values equals nothing, itself included. Getters here may trigger
	 * loadRest.
	 */
	public boolean equals(Object o) {

		if (o == null || !(o instanceof YFS_Cat_Domain_LocaleBase)) {
			return false;
		}
		YFS_Cat_Domain_LocaleBase other = (YFS_Cat_Domain_LocaleBase) o;

		if (this.getCat_Domain_Locale_Key() != null && other.getCat_Domain_Locale_Key() != null) {
			return equals(getCat_Domain_Locale_Key(), other.getCat_Domain_Locale_Key());
		} else if (getCategory_Domain_Key() != null || getCountry() != null
				|| getLanguage() != null || getVariant() != null) {
			if (other.getCategory_Domain_Key() == null && other.getCountry() == null
					&& other.getLanguage() == null && other.getVariant() == null) {
				return false;
			}
			// Example: this has no key and country "US", the other has key "A" and country "US",
			// and both have the same domain key, language and variant. This branch then returns
			// true.
			return (equals(getCategory_Domain_Key(), other.getCategory_Domain_Key())
				&& equals(getCountry(), other.getCountry())
				&& equals(getLanguage(), other.getLanguage())
				&& equals(getVariant(), other.getVariant()));
		}
		else {
			return false;
		}
	}



	/**
	 * @param element XML Element which needs to be matched with this object for equality. 
	 * XML Element should only have the attributes which are unique to the table. This method is used to match the unique attributes .
	 */
	public boolean equals(YFCElement element) {

		// Builds a throwaway new instance in this context, fills it from the element's unique
		// attributes, and compares it through equals(Object).
		YFS_Cat_Domain_Locale other = YFS_Cat_Domain_Locale.newInstance(this.getDBContext());
		other.setUniqueAttributes(element);
		return equals(other);
	}

	/**
	 * Uses the key's hash when a key is set; otherwise falls back to the identity-based hash from
	 * the superclass.
	 */
	public int hashCode() {
		if (this.getCat_Domain_Locale_Key() != null) {
			return this.getCat_Domain_Locale_Key().hashCode();
		}
		else {
			return super.hashCode();
		}
	}

	/**
	 * Uses CatDomainLocale as the element name.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, CAT_DOMAIN_LOCALE_XMLNAME);
	}

	/**
	 * The before hook and its payload are created only when an extension is registered. The
	 * element is then built from the template, the parent and the extension element are nested,
	 * and the after hook may replace the result.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {

		com.pelmevel.yfc.dblayer.YFCEPGetXMLContent epdata = null;

		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML)) {
			epdata = new com.pelmevel.yfc.dblayer.YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}

		YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal, template);
		if (template != null) {

			// Each CategoryDomain child in the template appends one parent element, so a template
			// with two such children yields two copies.
			Iterator i = template.getChildren();
			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();

				String tagName = tmpNode.getTagName();
				if ("CategoryDomain".equals(tagName)) { 
					getCategoryDomainXML(retVal, tmpNode);
				}

			}

		}

		// ExtnDataElement
		if (this.getExtnDataElement() != null) {
			// ExtnDataElement is in the xml or XML passed as template is null
			if (template == null || template.getChildElement("ExtnDataElement") != null) {
				// The stored extension element is written when there is no template or when the
				// template asks for ExtnDataElement.
				retVal.importNode(this.getExtnDataElement());
			}
		}

		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML)) {
			if (epdata == null) {
				epdata = new YFCEPGetXMLContent(this, doc, template);
			}
			// The after hook sees the built element and may swap it out; whatever it leaves in
			// epdata.retVal is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}

		return retVal;
	}


	/**
	 * Builds an element with all attributes of Category Domain Locale from the getters of this object.
	 */
	public YFCElement basicGetXML(YFCDocument doc) {
		// With no template, every attribute is written, read through this object's getters, which
		// may lazy-load.
		YFCElement retVal = doc.createElement(CAT_DOMAIN_LOCALE_XMLNAME);
		writeXML(retVal, null, null, this);
		return retVal;
	}
	
	/**
	 * Builds an element with all attributes of Category Domain Locale from a base copy of this object.
	 */

	public final YFCElement basicDBGetXML(YFCDocument doc) {
		// Writes from getBaseCopy, a plain base-class instance, so getter overrides in a subclass
		// do not affect the output.
		YFCElement retVal = doc.createElement(CAT_DOMAIN_LOCALE_XMLNAME);
		writeXML(retVal, null, null, this.getBaseCopy());
		return retVal;
	}


	/*
	 * Constructs attribute portion of the element, needed by getXML().
	 */
	protected void getMyXML(YFCElement retVal, YFCElement template) {
		// Writes this entity's own attributes, filtered by the template; nested elements are
		// handled by getXML.
		writeXML(retVal, null, template, this);

		if (template != null) {
			Iterator i = template.getChildren();

			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();
				tmpNode.getTagName();

			}

		}
	}


	protected void getCategoryDomainXML(YFCElement retVal, YFCElement template) {

		// No parent, for example because the key is void, means no CategoryDomain child is
		// appended.
		if (this.getCategory_Domain() == null) {
			return;
		}
		// The parent renders itself into the same owner document, using this template node as its
		// own template.
		YFCElement child = this.getCategory_Domain().getXML(retVal.getOwnerDocument(), template, "CategoryDomain");
		retVal.appendChild(child);

	}





	/**
	 * All callers here pass a null groupName, so attributes go straight onto aElement. A template
	 * with no attributes means everything is written; otherwise only the attributes it names are
	 * written.
	 */
	private void writeXML(YFCElement aElement, String groupName, YFCElement template,
			YFS_Cat_Domain_LocaleBase obj) {

		YFCElement element = aElement;
		boolean includeAll = false;
		Map amap = (template == null ? null : template.getAttributes()); 


		// Example: template <CatDomainLocale Country="" Language=""/> has two attributes, so
		// includeAll stays false and only Country and Language are considered.
		if (amap == null || amap.size() == 0) {
			includeAll = true;
		}
		if (groupName == null) {
			if (includeAll || template.hasAttribute(CAT_DOMAIN_LOCALE_KEY)) {

				element.setAttribute(CAT_DOMAIN_LOCALE_KEY, obj.getCat_Domain_Locale_Key());

			}


			if (includeAll || template.hasAttribute(CATEGORY_DOMAIN_KEY)) {

				element.setAttribute(CATEGORY_DOMAIN_KEY, obj.getCategory_Domain_Key());

			}


			// The three nullable locale parts are skipped when null, whereas the other columns are
			// written whatever their value.
			if ((includeAll || template.hasAttribute(COUNTRY))
					&& (null != obj.getCountry())) {
				element.setAttribute(COUNTRY, obj.getCountry());
			}

			if ((includeAll || template.hasAttribute(LANGUAGE))
					&& (null != obj.getLanguage())) {
				element.setAttribute(LANGUAGE, obj.getLanguage());
			}

			if ((includeAll || template.hasAttribute(VARIANT))
					&& (null != obj.getVariant())) {
				element.setAttribute(VARIANT, obj.getVariant());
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


			if (includeAll || template.hasAttribute(SHORT_DESCRIPTION)) {

				element.setAttribute(SHORT_DESCRIPTION, obj.getShort_Description());

			}


			if (includeAll || template.hasAttribute(DESCRIPTION)) {

				element.setAttribute(DESCRIPTION, obj.getDescription());

			}

		}

		else {

			// With a group name, a child element of that name is created and appended under
			// aElement.
			YFCElement el = element.getOwnerDocument().createElement(groupName);
			element.appendChild(el);
			element = el;
		}
	}

	/**
	 * Reads the attributes and the child elements of the passed element into this object.
	 * @param element XML Element that has to be used to fill up the object.
	 * @return a copy of this object as it was before reading
	 */
	public final YFS_Cat_Domain_LocaleBase basicReadXML(YFCElement element) {

		// The clone is taken before any reading, so it holds the values from before the read and
		// is returned as the before-image.
		YFS_Cat_Domain_LocaleBase retVal = (YFS_Cat_Domain_LocaleBase) this.clone();
		setAttributes(element);
		// Must follow setAttributes and receive the before-image, so the parent's prior state can
		// be stored on the clone.
		readCategoryDomainXML(element, retVal);
		
		readExtnDataElement(element);

		return retVal;

	}

	public YFS_Cat_Domain_Locale readXML(YFCElement element) {

		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_READ_XML,
					epdata);
		}

		// The cast holds because clone keeps the runtime class, which is the implementation class
		// created by newInstance.
		YFS_Cat_Domain_Locale oldVal = (YFS_Cat_Domain_Locale) basicReadXML(element);

		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)) {
			// The after hook gets both this updated entity and the before-image.
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_READ_XML,
					epdata);
		}
		return oldVal;
	}

	/**
	 * Final with an empty body, so subclasses cannot override it here.
	 */
	public final void customReadXML(YFCElement element) {
		// When adding functionality DO NOT write code here.

		// write code in YFS_Cat_Domain_Locale.java

	}

	/**
	 * Does nothing when there is no CategoryDomain child. getCategory_Domain may query the
	 * database first.
	 */
	protected void readCategoryDomainXML(YFCElement element, YFS_Cat_Domain_LocaleBase retVal) {

		YFCElement CategoryDomainElement = element.getChildElement("CategoryDomain"); 
		if (CategoryDomainElement != null) {
			YFS_Category_Domain category_Domain = this.getCategory_Domain();

			YFS_Category_Domain newCategory_Domain = null;

			// With no parent yet, a new one is created in this context and filled from the child
			// element.
			if (category_Domain == null) {
				newCategory_Domain = YFS_Category_Domain.newInstance(this.getDBContext());
				newCategory_Domain.readXML(CategoryDomainElement);
			} else {
				// An existing parent reads the element in place. The before-image returned by its
				// readXML goes onto the clone, so the clone's parent keeps its old values.
				YFS_Category_Domain temp = (YFS_Category_Domain) category_Domain.readXML(CategoryDomainElement);
				newCategory_Domain = category_Domain;
				retVal.category_DomainLoaded = true;
				retVal.category_Domain = temp;

			}
			this.setCategory_Domain(newCategory_Domain);

		}

	}



	/**
	 * Dispatches on the XML attribute name. lockid is boxed to Long, and an unknown name returns
	 * null.
	 */
	public Object getAttrForXMLName(String attrName) {
		if (CAT_DOMAIN_LOCALE_KEY.equals(attrName)) {
			return this.getCat_Domain_Locale_Key();
		}


		if (CATEGORY_DOMAIN_KEY.equals(attrName)) {
			return this.getCategory_Domain_Key();
		}


		if (COUNTRY.equals(attrName)) {
			return this.getCountry();
		}


		if (LANGUAGE.equals(attrName)) {
			return this.getLanguage();
		}


		if (VARIANT.equals(attrName)) {
			return this.getVariant();
		}


		if (LOCKID.equals(attrName)) {
			return this.getLockid();
		}


		if (CREATETS.equals(attrName)) {
			return this.getCreatets();
		}


		if (MODIFYTS.equals(attrName)) {
			return this.getModifyts();
		}


		if (CREATEUSERID.equals(attrName)) {
			return this.getCreateuserid();
		}


		if (MODIFYUSERID.equals(attrName)) {
			return this.getModifyuserid();
		}


		if (CREATEPROGID.equals(attrName)) {
			return this.getCreateprogid();
		}


		if (MODIFYPROGID.equals(attrName)) {
			return this.getModifyprogid();
		}


		if (SHORT_DESCRIPTION.equals(attrName)) {
			return this.getShort_Description();
		}


		if (DESCRIPTION.equals(attrName)) {
			return this.getDescription();
		}

		return null;

	}


	/**
	 * Values are cast to the column's type, so a wrongly typed value throws ClassCastException. An
	 * unknown name is ignored.
	 */
	public void setAttrForXMLName(String attrName, Object o) {
		if (CAT_DOMAIN_LOCALE_KEY.equals(attrName)) {
			this.setCat_Domain_Locale_Key((String) o);
			return;
		}


		if (CATEGORY_DOMAIN_KEY.equals(attrName)) {
			this.setCategory_Domain_Key((String) o);
			return;
		}


		if (COUNTRY.equals(attrName)) {
			this.setCountry((String) o);
			return;
		}


		if (LANGUAGE.equals(attrName)) {
			this.setLanguage((String) o);
			return;
		}


		if (VARIANT.equals(attrName)) {
			this.setVariant((String) o);
			return;
		}


		// Lockid is applied only for a Long. For example, Integer 5 matches no branch and leaves
		// lockid unchanged.
		if (LOCKID.equals(attrName) && o instanceof Long) {
			this.setLockid(((Long) o).longValue());
			return;
		}


		if (CREATETS.equals(attrName)) {
			this.setCreatets((YTimestamp) o);
			return;
		}


		if (MODIFYTS.equals(attrName)) {
			this.setModifyts((YTimestamp) o);
			return;
		}


		if (CREATEUSERID.equals(attrName)) {
			this.setCreateuserid((String) o);
			return;
		}


		if (MODIFYUSERID.equals(attrName)) {
			this.setModifyuserid((String) o);
			return;
		}


		if (CREATEPROGID.equals(attrName)) {
			this.setCreateprogid((String) o);
			return;
		}


		if (MODIFYPROGID.equals(attrName)) {
			this.setModifyprogid((String) o);
			return;
		}


		if (SHORT_DESCRIPTION.equals(attrName)) {
			this.setShort_Description((String) o);
			return;
		}


		if (DESCRIPTION.equals(attrName)) {
			this.setDescription((String) o);
			return;
		}

	}

	/**
	 * Lockid is reported as Long, the other columns as String or YTimestamp, and an unknown name
	 * as null. getMyAudit calls toString on the result.
	 */
	public static Class getAttributeType(String attrName) {
		if (CAT_DOMAIN_LOCALE_KEY.equals(attrName)) {
			return String.class;
		}


		if (CATEGORY_DOMAIN_KEY.equals(attrName)) {
			return String.class;
		}


		if (COUNTRY.equals(attrName)) {
			return String.class;
		}


		if (LANGUAGE.equals(attrName)) {
			return String.class;
		}


		if (VARIANT.equals(attrName)) {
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


		if (SHORT_DESCRIPTION.equals(attrName)) {
			return String.class;
		}


		if (DESCRIPTION.equals(attrName)) {
			return String.class;
		}

		return null;

	}

	/**
	 * No filtering is done: the passed object is returned as it is.
	 */
	public YFS_Cat_Domain_Locale applyRecordFilter(YFCDBContext yfcdbcontext,
			YFS_Cat_Domain_Locale anObject) {
		return anObject;
	}

	/**
	 * Object.clone makes a shallow copy, which includes the parent cache reference. cloneFields
	 * then gives the copy its own bit sets and timestamps.
	 */
	public Object clone() {
		try {
			YFS_Cat_Domain_LocaleBase obj = (YFS_Cat_Domain_LocaleBase) super
			.clone();
			this.cloneFields(obj);
			return obj;
		} catch (CloneNotSupportedException ex) {
			//cannot happen
			return null;
		}
	}

	/**
	 * A direct base-class instance with the same new-record state, context and column values; the
	 * parent cache is not copied.
	 */
	public final YFS_Cat_Domain_LocaleBase getBaseCopy() {
		YFS_Cat_Domain_LocaleBase obj= new YFS_Cat_Domain_LocaleBase();
		obj.setNewRecord(this.isNewRecord());
		obj.setDBContext(this.getDBContext());
		this.cloneFields(obj);
		return obj;

	}

	/**
	 * Bit sets and timestamps are cloned so later changes on either object do not leak into the
	 * other; strings are shared.
	 */
	private final void cloneFields(YFS_Cat_Domain_LocaleBase obj) {
		obj.flags = (BitSet) this.flags.clone();
		obj.loadedFlags = (BitSet) this.loadedFlags.clone();
		obj.cat_Domain_Locale_Key = this.cat_Domain_Locale_Key;
		obj.category_Domain_Key = this.category_Domain_Key;
		obj.country = this.country;
		obj.language = this.language;
		obj.variant = this.variant;
		obj.lockid = this.lockid;
		obj.createts = (this.createts == null ? null : (YTimestamp)this.createts.clone());
		obj.modifyts = (this.modifyts == null ? null : (YTimestamp)this.modifyts.clone());
		obj.createuserid = this.createuserid;
		obj.modifyuserid = this.modifyuserid;
		obj.createprogid = this.createprogid;
		obj.modifyprogid = this.modifyprogid;
		obj.short_Description = this.short_Description;
		obj.description = this.description;
	}
	/**
	 * The after hook runs only when the DB home update returns without an exception.
	 */
	public void update() {

		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_UPDATE,
				this);
		YFS_Cat_Domain_LocaleDBHome.getInstance().update(
				this.getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_UPDATE, this);
	}

	/**
	 * Same hook scheme as update, around the DB home's recursive update.
	 */
	public void updateRecursive() {

		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_UPDATE_RECURSIVE,
				this);
		YFS_Cat_Domain_LocaleDBHome.getInstance().updateRecursive(
				this.getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
	}

	/**
	 * Updates this object through the DB home without invoking the update extension points.
	 */
	public void updateNoCheck() {
		// Calls the DB home directly, with no extension hooks.
		YFS_Cat_Domain_LocaleDBHome.getInstance().updateNoCheck(this.getDBContext(), this);
	}
	/**
	 * The before hook runs first, then the DB home insert, then the after hook.
	 */
	public void insert() {

		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_INSERT,
				this);
		YFS_Cat_Domain_LocaleDBHome.getInstance().insert(
				this.getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_INSERT, this);
	}

	/**
	 * Inserts the object without generating its key.
	 */
	public void insertNoKeyGen() {
		// Unlike insert, this also runs the data security extensions with "beforeInsert" before
		// the DB home call.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(),
				EP_BEFORE_INSERT_NO_KEY_GEN, this);
		
		//for insert of Data Security custom codes
		this.invokeDataSecurityExtensions(this.getDBContext(), "beforeInsert");
		
		YFS_Cat_Domain_LocaleDBHome.getInstance().insertNoKeyGen(this.getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(),
				EP_AFTER_INSERT_NO_KEY_GEN, this);
	}

	/**
	 * validateDelete runs its own hook pair between the recursive before hook and the delete.
	 */
	public void deleteRecursive() {

		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
		this.validateDelete();
		YFS_Cat_Domain_LocaleDBHome.getInstance().deleteRecursive(this.getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);
	}

	/**
	 * Deletes this object through the DB home without invoking the delete extension points.
	 */
	public void deleteNoCheck() {
		// Calls the DB home directly, with no extension hooks.
		YFS_Cat_Domain_LocaleDBHome.getInstance().deleteNoCheck(this.getDBContext(), this);
	}
	/**
	 * Unlike deleteRecursive, this does not call validateDelete.
	 */
	public void delete() {

		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_DELETE,
				this);
		YFS_Cat_Domain_LocaleDBHome.getInstance().delete(
				this.getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_DELETE, this);
	}

	/**
	 * Only invokes the validate-delete hooks; any checks come from the registered extensions.
	 */
	public void validateDelete() throws YFCDBException {

		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(),EP_BEFORE_VALIDATE_DELETE, this);

		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(),EP_AFTER_VALIDATE_DELETE, this);

	}

	/**
	 * Builds one audit detail element. It lists either all audited names or those changed since
	 * the "AuditCheckpoint" checkpoint, and records the four unique columns as IDs.
	 */
	public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr)
	{
		final String name = "Name";
		final String dataType = "DataType";
		final String value = "Value";

		String elementName = sElementName;
		String [] sAuditedAttr = null;
		
		Set cFullAuditedAttr = getAuditXMLAttributeNames();

		if(bAuditAllAttr)
		{
			// With bAuditAllAttr, all 14 audit names are listed.
			Set cAuditedAttr = cFullAuditedAttr;
			int nSize = cAuditedAttr.size();
			sAuditedAttr =  new String[nSize];
			cAuditedAttr.toArray(sAuditedAttr);
		}
		else
		{
			// Otherwise only the names the superclass reports as changed since the checkpoint are
			// listed.
			Set cAuditedAttr = this.getChangedAttributesForAudit("AuditCheckpoint");
			int nSize = cAuditedAttr.size();
			sAuditedAttr =  new String[nSize];
			cAuditedAttr.toArray(sAuditedAttr);
		}
		// A void element name falls back to AuditDetail.
		if (YFCCommon.isVoid(elementName))
			elementName = "AuditDetail";
		
		YFCElement eAuditDetail = doc.createElement(elementName); 

		eAuditDetail.setAttribute("AuditType", CAT_DOMAIN_LOCALE_XMLNAME);
		
		// With nothing to audit, the element carries only AuditType.
		if(sAuditedAttr == null || sAuditedAttr.length == 0)
		{
			return eAuditDetail;
		}
		
		YFCElement ids = eAuditDetail.createChild("IDs");
		
		YFCElement id = null;


			// IDs always list the domain key, country, language and variant. String.valueOf writes
			// a null value as "null".
			id = ids.createChild("ID");
			id.setAttribute(name, "CategoryDomainKey"); 
			id.setAttribute(value,String.valueOf((Object) this.getValue("CategoryDomainKey")));	
			id.setAttribute(dataType,getAttributeType("CategoryDomainKey").toString()); 

			id = ids.createChild("ID");	
			id.setAttribute(name, "Country");
			id.setAttribute(value,String.valueOf((Object) this.getValue("Country")));	
			id.setAttribute(dataType,getAttributeType("Country").toString()); 

			id = ids.createChild("ID");	
			id.setAttribute(name, "Language");
			id.setAttribute(value,String.valueOf((Object) this.getValue("Language")));	
			id.setAttribute(dataType,getAttributeType("Language").toString()); 

			id = ids.createChild("ID");	
			id.setAttribute(name, "Variant");
			id.setAttribute(value,String.valueOf((Object) this.getValue("Variant")));	
			id.setAttribute(dataType,getAttributeType("Variant").toString()); 

		YFCElement attributes = eAuditDetail.createChild("Attributes");
		
		// Copy the attributes required.
		for(int i=0; i<sAuditedAttr.length; i++)
		{
		
			String sAttr = sAuditedAttr[i];
			 
			// A changed name outside the audit set is skipped.
			if(!cFullAuditedAttr.contains(sAttr))
				continue;
			YFCElement attribute = attributes.createChild("Attribute");
			// OldValue is written only when the checkpoint holds a non-null old value.
			Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
			if(sOldVal != null)
				attribute.setAttribute("OldValue",
										String.valueOf(sOldVal));
			attribute.setAttribute("NewValue",
					String.valueOf((Object) this.getValue(sAttr)));

			// Record the modification type when one is given.
			if(!YFCCommon.isVoid(sModificationType))
			{
				attribute.setAttribute("ModificationType", sModificationType);
			}

			// The data type is the class's toString, for example "class java.lang.String".
			attribute.setAttribute(dataType,getAttributeType(sAttr).toString()); 
			
			if (sAttr.startsWith("Extn")) {
				sAttr = sAttr.substring(5);
				attribute.setAttribute("Extended", "Y");
			}
			
			attribute.setAttribute("Name", sAttr);
		}

		return eAuditDetail;	
	}
	/**
	 * Delegates to the superclass's change tracking for the given checkpoint.
	 */
	public java.util.Set getChangedAttributesForAudit(String sCheckPointId)
	{
		return getChangedAttributes(sCheckPointId);
	}

	public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr)
	{
		// The flag stays false, so the method returns false and appends nothing to retVal.
		String elementName =  sElementName;
		boolean bAuditGenearated = false;
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement el = doc.createElement("CustomAuditDetails");
		
		if (YFCCommon.isVoid(elementName))
			elementName = "AuditDetail";

		if(bAuditGenearated)
			retVal.appendChild(el);

		return bAuditGenearated;
	}

	
	/**
	 * Reports that this entity is not audited.
	 */
	public boolean isAudited() {
		
		return false;
	
	}

	/**
	 * No audit references; returns an empty array rather than null.
	 */
	public String[] getAuditReferences() {
		 
		return new String[0];
		
	}


	
		/**
		 * The before hook runs first. The Purge element is then built from a template named
		 * CatDomainLocale that has no attributes, so every attribute is written and no child is
		 * nested. Next comes TableName, then the DB home purge, then the append, then the after
		 * hook.
		 */
		public void purge(YFCDocument doc, YFCElement retVal) {

		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_PURGE, this);
		YFCElement template = doc.createElement(CAT_DOMAIN_LOCALE_XMLNAME);
		YFCElement ePurge = this.getXML(doc, template, "Purge");
		ePurge.setAttribute("TableName", YFS_Cat_Domain_LocaleBase.getTableCode());
		YFS_Cat_Domain_LocaleDBHome.getInstance().purge(this.getDBContext(), this);
		retVal.appendChild(ePurge);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_PURGE, this);
	}


	public void restore() {
	
	}


	/**
	 * Reports no hang-off changes.
	 */
	public boolean hasAnyHangoffChanged() {
		
		return false;
	
	}



	/**
	 * Reports that this is not a history entity.
	 */
	public boolean isHistory() {
		
		return false;
	
	}

	/**
	 * Every lazy getter and setter calls this; the DB home does the actual loading.
	 */
	protected void loadRest() {
			YFS_Cat_Domain_LocaleDBHome.getInstance().loadRest(this);
	}


	/**
	 * Strings longer than the intern threshold are not interned.
	 */
	public void internStrings() {
		// Strings no longer than internThreshold are interned. User and program ids are interned
		// whatever their length. For example, with a threshold of 10, a country of "US" is
		// interned but a 40-character description is not.
		int LMT = internThreshold;



		if (cat_Domain_Locale_Key != null && cat_Domain_Locale_Key.length() <= LMT)
			cat_Domain_Locale_Key = cat_Domain_Locale_Key.intern();



		if (category_Domain_Key != null && category_Domain_Key.length() <= LMT)
			category_Domain_Key = category_Domain_Key.intern();



		if (country != null && country.length() <= LMT)
			country = country.intern();



		if (language != null && language.length() <= LMT)
			language = language.intern();



		if (variant != null && variant.length() <= LMT)
			variant = variant.intern();






		if (createuserid != null)
			createuserid = createuserid.intern();



		if (modifyuserid != null)
			modifyuserid = modifyuserid.intern();



		if (createprogid != null)
			createprogid = createprogid.intern();



		if (modifyprogid != null)
			modifyprogid = modifyprogid.intern();



		if (short_Description != null && short_Description.length() <= LMT)
			short_Description = short_Description.intern();



		if (description != null && description.length() <= LMT)
			description = description.intern();

	}
	
	/**
	 * Hands this entity to the DB home's batch for the given context.
	 */
	public void addToBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Cat_Domain_LocaleDBHome.getInstance().addToBatch(ctx, this);
	}
	
	/**
	 * Asks the DB home to execute the batch for the given context.
	 */
	public void executeBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Cat_Domain_LocaleDBHome.getInstance().executeBatch(ctx, this);
	}
	
	/**
	 * A fixed 616 plus two per description character. For example, a 50-character description
	 * gives 100 + 616 = 716; a description that YFCCommon.isVoid rejects adds nothing.
	 */
	public int getObjectSize() {
		int size = 0;

		if (!YFCCommon.isVoid(description))
			size += description.length() * 2;

		size += 616;
		return size;
	}

	/**
	 * Does nothing unless the per-table switch is on. It nulls the six housekeeping fields (not
	 * lockid) and clears their loaded bits 6–11, so on a stored record the next getter calls
	 * loadRest; dirty bits are left untouched.
	 */
	protected void unsetDBHKFields() {
		if (!bUnsetDBHKFieldsForTable ) {
			return;
		}
		modifyuserid = null;
		loadedFlags.clear(9);
		modifyprogid = null;
		loadedFlags.clear(11);
		createuserid = null;
		loadedFlags.clear(8);
		createprogid = null;
		loadedFlags.clear(10);
		modifyts = null;
		loadedFlags.clear(7);
		createts = null;
		loadedFlags.clear(6);
	}
	
	/**
	 * Reloads whenever the per-table switch is on, without checking whether the housekeeping
	 * fields are actually cleared.
	 */
	protected void loadRestIfDBHKFieldsNotSet() {
		if (bUnsetDBHKFieldsForTable) {
			loadRest();
		}
	}
}
