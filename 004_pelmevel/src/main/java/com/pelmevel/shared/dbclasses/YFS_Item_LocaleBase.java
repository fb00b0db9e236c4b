/*
 * Represents one row of the YFS_ITEM_LOCALE table: a locale-specific record (country, language,
 * variant) for an item, holding descriptions and image data, with the parent item looked up by
 * ItemKey. Nineteen fields share two 19-bit BitSets: flags marks fields changed since the last
 * reset, and loadedFlags marks fields already populated. On a persisted record, every getter and
 * setter calls loadRest through the DB home when its loaded bit is clear. XML is read in through
 * setAttributes/readXML and written out through getXML/writeXML, with twelve attributes on the
 * main element and seven in a PrimaryInformation child. Persistence calls go to the
 * YFS_Item_LocaleDBHome singleton, and most of them are wrapped in before/after extension-point
 * invocations keyed by the EP_ constants.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item_Locale;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Locale;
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
 * Instances are normally obtained through newInstance, which creates the Impl subclass
 * reflectively; the base class itself is instantiated directly only by getBaseCopy. Cloneable is
 * served by clone plus cloneFields, and IObjectSize by getObjectSize for cache sizing.
 */
public class YFS_Item_LocaleBase extends YFCEntity
		implements java.lang.Cloneable, IYFS_Item_Locale, IObjectSize {
	/**
	 * The table code feeds the per-table property name read into bUnsetDBHKFieldsForTable and the
	 * TableName attribute written by purge.
	 */
	public static String getTableCode() {
		return "YFS_ITEM_LOCALE";
	}

	public String getTableName() {
		return "YFS_ITEM_LOCALE";
	}

	/**
	 * True only when the inherited bUnsetDBHKFields switch is on and the property
	 * "yfs.unset.dbhk.fields.YFS_ITEM_LOCALE" is not set to false (its default is true). It is
	 * evaluated once at class initialisation, so later property changes have no effect. It gates
	 * both unsetDBHKFields and loadRestIfDBHKFieldsNotSet.
	 */
	private static final boolean bUnsetDBHKFieldsForTable = bUnsetDBHKFields
			&& Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields." + getTableCode(), true);
	boolean updateInProgress = false;
	boolean updateHangoffInProgress = false;
	/**
	 * Default element name for getXML, basicGetXML and the purge template, the AuditType written
	 * by getMyAudit, and the group that getXMLGroup reports for every attribute mapped to
	 * NULL_XML_GROUP.
	 */
	public static final String ITEM_LOCALE_XMLNAME = "ItemLocale";
	/**
	 * Extension-point keys come in BEFORE/AFTER pairs; each wrapped operation passes the matching
	 * key to YFCExtensionPointRegistry around its own work.
	 */
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Item_Locale.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Item_Locale.AFTER_DELETE";

	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Item_Locale.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Item_Locale.AFTER_DELETE_RECURSIVE";

	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Item_Locale.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Item_Locale.AFTER_GET_XML";

	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Item_Locale.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Item_Locale.AFTER_INSERT";

	public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Locale.BEFORE_INSERT_NO_KEY_GEN";
	public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Locale.AFTER_INSERT_NO_KEY_GEN";

	public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Item_Locale.BEFORE_PURGE";
	public static final String EP_AFTER_PURGE = "dbclasses.YFS_Item_Locale.AFTER_PURGE";

	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Item_Locale.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Item_Locale.AFTER_READ_XML";

	public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Item_Locale.BEFORE_SET_ATTRIBUTES";
	public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Item_Locale.AFTER_SET_ATTRIBUTES";

	public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Item_Locale.BEFORE_GET_ATTRIBUTES";
	public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Item_Locale.AFTER_GET_ATTRIBUTES";

	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Item_Locale.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Item_Locale.AFTER_UPDATE";

	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Locale.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Locale.AFTER_UPDATE_RECURSIVE";

	public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Item_Locale.BEFORE_VALIDATE_DELETE";
	public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Item_Locale.AFTER_VALIDATE_DELETE";

	public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Item_Locale.BEFORE_SET_BEAN";
	public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Item_Locale.AFTER_SET_BEAN";

	public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Item_Locale.BEFORE_GET_BEAN";
	public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Item_Locale.AFTER_GET_BEAN";

	// ------------------------------------------------------------------------
	// Constants for attributes
	// ------------------------------------------------------------------------
	public static final String ITEM_LOCALE_KEY = "ItemLocaleKey";
	/**
	 * These XML attribute names are the keys of both static group maps and the names matched in
	 * writeXML, setAttributes, getAttrForXMLName, setAttrForXMLName and getAttributeType, so
	 * renaming one changes the XML contract everywhere.
	 */
	public static final String ITEM_KEY = "ItemKey";
	public static final String COUNTRY = "Country";
	public static final String LANGUAGE = "Language";
	public static final String VARIANT = "Variant";
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";
	public static final String SHORT_DESCRIPTION = "ShortDescription";
	public static final String DESCRIPTION = "Description";
	public static final String EXTENDED_DESCRIPTION = "ExtendedDescription";
	public static final String EXTENDED_DISPLAY_DESCRIPTION = "ExtendedDisplayDescription";
	public static final String IMAGE_LOCATION = "ImageLocation";
	public static final String IMAGE_ID = "ImageID";
	public static final String IMAGE_LABEL = "ImageLabel";

	// ------------------------------------------------------------------------
	// Meta Information
	// ------------------------------------------------------------------------

	public String getEntityMetaName() {
		return "Item_Locale";
	}

	public String getEntityClassName() {
		return "YFS_Item_Locale";
	}

	/**
	 * Every database call in this class goes through this singleton, including loadRest, the lazy
	 * reads triggered by the accessors.
	 */
	public YFCEntityDBHome getDBHomeInstance() {
		return YFS_Item_LocaleDBHome.getInstance();
	}

	// ------------------------------------------------------------------------
	// Accessor/Mutator Methods and Change Events
	// ------------------------------------------------------------------------

	BitSet loadedFlags = new BitSet(19);

	/**
	 * Returns the live BitSet rather than a copy, so callers that set or clear bits change which
	 * getters will trigger loadRest. Bit order is 0 ItemLocaleKey, 1 ItemKey, 2 Country, 3
	 * Language, 4 Variant, 5 Lockid, 6 Createts, 7 Modifyts, 8-11 create/modify user and program
	 * ids, and 12-18 the PrimaryInformation fields.
	 */
	public BitSet getLoadedFlags() {
		return loadedFlags;
	}
	/**
	 * Dirty bits using the same indices as loadedFlags; a setter sets its bit only when the value
	 * actually changes, and hasChanged reads them.
	 */
	BitSet flags = new BitSet(19);

	/**
	 * Sets or clears all 19 dirty bits at once; the bound 19 must match the number of fields if a
	 * column is added.
	 */
	public void setFlags(boolean value) {
		for (int i = 0; i < 19; i++) {
			if (value) {
				flags.set(i);
			} else {
				flags.clear(i);
			}
		}

	}

	/**
	 * Passing true stops every accessor from calling loadRest; passing false makes the next
	 * accessor call on a persisted record reload from the database.
	 */
	public void setLoadedFlags(boolean value) {
		for (int i = 0; i < 19; i++) {
			if (value) {
				loadedFlags.set(i);
			} else {
				loadedFlags.clear(i);
			}
		}

	}

	/**
	 * Reports true as soon as any of bits 0 to 18 is set, so one changed field is enough; a record
	 * whose setters were only called with equal values reports false.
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
	 * Returns a new instance of YFS_Item_Locale
	 **/
	public static YFS_Item_Locale newInstance() {
		// Delegates with a null context; a context can be attached later through setDBContext.
		return newInstance(null);
	}

	/**
	 * The Impl class is located by its fully qualified name and built with its no-argument
	 * constructor. A missing class, a failed construction or a failed cast is rethrown as
	 * YFCException, which must be unchecked since no throws clause is declared. Marking the record
	 * new keeps its accessors from calling loadRest.
	 */
	public static YFS_Item_Locale newInstance(YFCDBContext ctx) {
		YFS_Item_Locale retVal = null;
		try {
			retVal = (YFS_Item_Locale) Class.forName("com.pelmevel.ycm.customdb.YFS_Item_LocaleImpl").newInstance();

		} catch (Exception ex) {
			throw new YFCException(ex);
		}
		retVal.setNewRecord(true);
		retVal.setDBContext(ctx);
		return retVal;
	}

	// ------------------------------------------------------------------------
	// XML Related Methods
	// ------------------------------------------------------------------------
	private static Map attributeGroupMap = new HashMap();
	/**
	 * Filled in the static block with the same 19 names and groups as attributeGroupMap; its key
	 * set is the list of auditable attributes used by getMyAudit.
	 */
	private static Map auditAttributeGroupMap = new HashMap();
	/**
	 * A plain Object sentinel marks attributes that sit on the main element rather than in a named
	 * child group; no String group name can ever be equal to it.
	 */
	private static Object NULL_XML_GROUP = new Object();

	/**
	 * Returns the shared static map itself, so any change made through it affects group lookups
	 * for every instance.
	 */
	public static java.util.Map getAttributeGroupMap() {
		return attributeGroupMap;
	}

	public static java.util.Map getExtendAttributeGroupMap() {
		return (null);
	}

	/**
	 * Key-set view of the shared map: 19 names after static initialisation, with no defined order.
	 */
	public static Set getXMLAttributeNames() {
		return attributeGroupMap.keySet();
	}

	public static Set getXMLExtendedAttributeNames() {
		return (null);
	}

	public static Set getAuditXMLAttributeNames() {
		return auditAttributeGroupMap.keySet();
	}

	/**
	 * For "Country" the stored value is the sentinel, so this returns "ItemLocale"; for
	 * "Description" it returns "PrimaryInformation". For an unknown name get yields null, the
	 * sentinel's equals is false, and the cast of null returns null.
	 */
	public String getXMLGroup(String xmlName) {
		if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName)))
			return ITEM_LOCALE_XMLNAME;
		else
			return (String) attributeGroupMap.get(xmlName);
	}

	/**
	 * A null group returns all names, and "Extn" returns null because this entity has no extended
	 * attributes. Otherwise only keys whose value is a String equal to the group are collected, so
	 * sentinel entries never match; "PrimaryInformation" yields seven names, while "ItemLocale"
	 * yields none. An empty result is returned as null rather than as an empty set.
	 */
	public static Set getXMLAttributeNames(String xmlGroupName) {
		if (xmlGroupName == null) {
			return getXMLAttributeNames();
		} else if (YFCCommon.equals("Extn", xmlGroupName)) {
			return getXMLExtendedAttributeNames();
		} else {
			Set oSet = new HashSet();
			Iterator i = attributeGroupMap.keySet().iterator();
			while (i.hasNext()) {
				String key = (String) i.next();
				Object o = attributeGroupMap.get(key);
				if (o instanceof String) {
					if (YFCCommon.equals(xmlGroupName, (String) o)) {
						oSet.add(key);
					}
				}
			}
			return (oSet.size() == 0) ? null : oSet;
		}
	}

	/**
	 * Keeps every key except those whose group string is "NOT_SHOWN"; sentinel entries are always
	 * kept. With the entries from the static block this returns all 19 names.
	 */
	public static Set getVisibleXMLAttributeNames() {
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
		return (oSet.size() == 0) ? null : oSet;
	}

	public static Set getVisibleXMLExtendedAttributeNames() {
		return null;
	}

	// ------------------------------------------------------------------------
	// Attributes
	// ------------------------------------------------------------------------
	/**
	 * Getter for property item_Locale_Key.
	 */
	protected String item_Locale_Key = null;

	/**
	 * Getter pattern shared by all 19 fields: a persisted record whose bit is clear is filled
	 * through loadRest before the field is read, while a new record returns whatever was set (null
	 * by default).
	 */
	public String getItem_Locale_Key() {
		if (!isNewRecord() && !loadedFlags.get(0)) {
			loadRest();
		}
		return item_Locale_Key;
	}

	/**
	 * Setter for property item_Locale_Key.
	 */
	public void setItem_Locale_Key(String aValue) {
		// Loading before the comparison makes the change test and the old value reported to
		// listeners use the stored value rather than the null default.
		if (!isNewRecord() && !loadedFlags.get(0)) {
			loadRest();
		}
		// Only a real change sets the dirty bit and the loaded bit and fires a property change
		// carrying the old and new values; setting an equal value leaves the record unchanged.
		if (!equals(item_Locale_Key, aValue)) {
			String oldValue = item_Locale_Key;
			item_Locale_Key = aValue;
			flags.set(0);
			loadedFlags.set(0);

			propertySupport.firePropertyChange("ItemLocaleKey", oldValue, item_Locale_Key);
		}
	}

	/**
	 * The primary key is the single ItemLocaleKey column, returned with the same lazy-load rule as
	 * its getter; this is why both compound-key methods return null.
	 */
	public String getPrimaryKey() {
		if (!isNewRecord() && !loadedFlags.get(0)) {
			loadRest();
		}
		return item_Locale_Key;
	}

	public Object[] getCompoundPrimaryKey() {
		return null;
	}

	public String[] getCompoundPrimaryKeyType() {
		return null;
	}

	/**
	 * Getter for property item_Key.
	 */
	protected String item_Key = null;

	public String getItem_Key() {
		if (!isNewRecord() && !loadedFlags.get(1)) {
			loadRest();
		}
		return item_Key;
	}

	/**
	 * Setter for property item_Key.
	 */
	public void setItem_Key(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(1)) {
			loadRest();
		}
		// Changing ItemKey does not reset itemLoaded, so a parent item already cached by getItem
		// stays cached.
		if (!equals(item_Key, aValue)) {
			String oldValue = item_Key;
			item_Key = aValue;
			flags.set(1);
			loadedFlags.set(1);

			propertySupport.firePropertyChange("ItemKey", oldValue, item_Key);
		}
	}

	/**
	 * Getter for property country.
	 */
	protected String country = null;

	public String getCountry() {
		if (!isNewRecord() && !loadedFlags.get(2)) {
			loadRest();
		}
		return country;
	}

	/**
	 * Setter for property country.
	 */
	public void setCountry(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(2)) {
			loadRest();
		}
		// Country, Language, Variant, ExtendedDisplayDescription and the three image fields
		// compare with equalsForNullable instead of equals. These are also the fields that
		// setAttributes maps from empty to null and that writeXML omits when null.
		if (!equalsForNullable(country, aValue)) {
			String oldValue = country;
			country = aValue;
			flags.set(2);
			loadedFlags.set(2);

			propertySupport.firePropertyChange("Country", oldValue, country);
		}
	}

	/**
	 * Getter for property language.
	 */
	protected String language = null;

	public String getLanguage() {
		if (!isNewRecord() && !loadedFlags.get(3)) {
			loadRest();
		}
		return language;
	}

	/**
	 * Setter for property language.
	 */
	public void setLanguage(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(3)) {
			loadRest();
		}
		if (!equalsForNullable(language, aValue)) {
			String oldValue = language;
			language = aValue;
			flags.set(3);
			loadedFlags.set(3);

			propertySupport.firePropertyChange("Language", oldValue, language);
		}
	}

	/**
	 * Getter for property variant.
	 */
	protected String variant = null;

	public String getVariant() {
		if (!isNewRecord() && !loadedFlags.get(4)) {
			loadRest();
		}
		return variant;
	}

	/**
	 * Setter for property variant.
	 */
	public void setVariant(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(4)) {
			loadRest();
		}
		if (!equalsForNullable(variant, aValue)) {
			String oldValue = variant;
			variant = aValue;
			flags.set(4);
			loadedFlags.set(4);

			propertySupport.firePropertyChange("Variant", oldValue, variant);
		}
	}

	/**
	 * Getter for property lockid.
	 */
	protected long lockid = 0;

	public long getLockid() {
		if (!isNewRecord() && !loadedFlags.get(5)) {
			loadRest();
		}
		return lockid;
	}

	/**
	 * Setter for property lockid.
	 */
	public void setLockid(long aValue) {
		if (!isNewRecord() && !loadedFlags.get(5)) {
			loadRest();
		}
		// Lockid uses a primitive long whose default is 0, so an unloaded new record reports 0
		// rather than null.
		if (!equals(lockid, aValue)) {
			long oldValue = lockid;
			lockid = aValue;
			flags.set(5);
			loadedFlags.set(5);

			propertySupport.firePropertyChange("Lockid", oldValue, lockid);
		}
	}

	/**
	 * Fires a Lockid change from the current value to newValue without storing newValue or
	 * touching the dirty and loaded bits.
	 */
	void fireLockIdChange(long newValue) {
		propertySupport.firePropertyChange("Lockid", lockid, newValue);
	}

	/**
	 * Getter for property createts.
	 */
	protected YTimestamp createts = null;

	public YTimestamp getCreatets() {
		if (!isNewRecord() && !loadedFlags.get(6)) {
			loadRest();
		}
		return createts;
	}

	/**
	 * Setter for property createts.
	 */
	public void setCreatets(YTimestamp aValue) {
		if (!isNewRecord() && !loadedFlags.get(6)) {
			loadRest();
		}
		if (!equals(createts, aValue)) {
			YTimestamp oldValue = createts;
			createts = aValue;
			flags.set(6);
			loadedFlags.set(6);

			propertySupport.firePropertyChange("Createts", oldValue, createts);
		}
	}

	/**
	 * Calling setCreatets(aValue) here would pick this same overload and recurse; casting through
	 * Object to YTimestamp routes null to the other overload. A non-null date is converted through
	 * its getTime value.
	 */
	public void setCreatets(YFCDate aValue) {
		if (aValue == null) {
			setCreatets((YTimestamp) (Object) aValue);
		} else {
			setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}

	/**
	 * Getter for property modifyts.
	 */
	protected YTimestamp modifyts = null;

	public YTimestamp getModifyts() {
		if (!isNewRecord() && !loadedFlags.get(7)) {
			loadRest();
		}
		return modifyts;
	}

	/**
	 * Setter for property modifyts.
	 */
	public void setModifyts(YTimestamp aValue) {
		if (!isNewRecord() && !loadedFlags.get(7)) {
			loadRest();
		}
		if (!equals(modifyts, aValue)) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			flags.set(7);
			loadedFlags.set(7);

			propertySupport.firePropertyChange("Modifyts", oldValue, modifyts);
		}
	}

	/**
	 * Same overload routing as the Createts date setter: null is cast to reach the YTimestamp
	 * setter, and other dates are rebuilt as timestamps.
	 */
	public void setModifyts(YFCDate aValue) {
		if (aValue == null) {
			setModifyts((YTimestamp) (Object) aValue);
		} else {
			setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}

	/**
	 * Getter for property createuserid.
	 */
	protected String createuserid = null;

	public String getCreateuserid() {
		if (!isNewRecord() && !loadedFlags.get(8)) {
			loadRest();
		}
		return createuserid;
	}

	/**
	 * Setter for property createuserid.
	 */
	public void setCreateuserid(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(8)) {
			loadRest();
		}
		if (!equals(createuserid, aValue)) {
			String oldValue = createuserid;
			createuserid = aValue;
			flags.set(8);
			loadedFlags.set(8);

			propertySupport.firePropertyChange("Createuserid", oldValue, createuserid);
		}
	}

	/**
	 * Getter for property modifyuserid.
	 */
	protected String modifyuserid = null;

	public String getModifyuserid() {
		if (!isNewRecord() && !loadedFlags.get(9)) {
			loadRest();
		}
		return modifyuserid;
	}

	/**
	 * Setter for property modifyuserid.
	 */
	public void setModifyuserid(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(9)) {
			loadRest();
		}
		if (!equals(modifyuserid, aValue)) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			flags.set(9);
			loadedFlags.set(9);

			propertySupport.firePropertyChange("Modifyuserid", oldValue, modifyuserid);
		}
	}

	/**
	 * Getter for property createprogid.
	 */
	protected String createprogid = null;

	public String getCreateprogid() {
		if (!isNewRecord() && !loadedFlags.get(10)) {
			loadRest();
		}
		return createprogid;
	}

	/**
	 * Setter for property createprogid.
	 */
	public void setCreateprogid(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(10)) {
			loadRest();
		}
		if (!equals(createprogid, aValue)) {
			String oldValue = createprogid;
			createprogid = aValue;
			flags.set(10);
			loadedFlags.set(10);

			propertySupport.firePropertyChange("Createprogid", oldValue, createprogid);
		}
	}

	/**
	 * Getter for property modifyprogid.
	 */
	protected String modifyprogid = null;

	public String getModifyprogid() {
		if (!isNewRecord() && !loadedFlags.get(11)) {
			loadRest();
		}
		return modifyprogid;
	}

	/**
	 * Setter for property modifyprogid.
	 */
	public void setModifyprogid(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(11)) {
			loadRest();
		}
		if (!equals(modifyprogid, aValue)) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			flags.set(11);
			loadedFlags.set(11);

			propertySupport.firePropertyChange("Modifyprogid", oldValue, modifyprogid);
		}
	}

	/**
	 * Getter for property short_Description.
	 */
	protected String short_Description = null;

	/**
	 * The seven PrimaryInformation fields use bits 12 to 18 and appear in XML inside the
	 * PrimaryInformation child element, not on the main element.
	 */
	public String getShort_Description() {
		if (!isNewRecord() && !loadedFlags.get(12)) {
			loadRest();
		}
		return short_Description;
	}

	/**
	 * Setter for property short_Description.
	 */
	public void setShort_Description(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(12)) {
			loadRest();
		}
		if (!equals(short_Description, aValue)) {
			String oldValue = short_Description;
			short_Description = aValue;
			flags.set(12);
			loadedFlags.set(12);

			propertySupport.firePropertyChange("ShortDescription", oldValue, short_Description);
		}
	}

	/**
	 * Getter for property description.
	 */
	protected String description = null;

	public String getDescription() {
		if (!isNewRecord() && !loadedFlags.get(13)) {
			loadRest();
		}
		return description;
	}

	/**
	 * Setter for property description.
	 */
	public void setDescription(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(13)) {
			loadRest();
		}
		if (!equals(description, aValue)) {
			String oldValue = description;
			description = aValue;
			flags.set(13);
			loadedFlags.set(13);

			propertySupport.firePropertyChange("Description", oldValue, description);
		}
	}

	/**
	 * Getter for property extended_Description.
	 */
	protected String extended_Description = null;

	public String getExtended_Description() {
		if (!isNewRecord() && !loadedFlags.get(14)) {
			loadRest();
		}
		return extended_Description;
	}

	/**
	 * Setter for property extended_Description.
	 */
	public void setExtended_Description(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(14)) {
			loadRest();
		}
		if (!equals(extended_Description, aValue)) {
			String oldValue = extended_Description;
			extended_Description = aValue;
			flags.set(14);
			loadedFlags.set(14);

			propertySupport.firePropertyChange("ExtendedDescription", oldValue, extended_Description);
		}
	}

	/**
	 * Getter for property extended_Display_Description.
	 */
	protected String extended_Display_Description = null;

	public String getExtended_Display_Description() {
		if (!isNewRecord() && !loadedFlags.get(15)) {
			loadRest();
		}
		return extended_Display_Description;
	}

	/**
	 * Setter for property extended_Display_Description.
	 */
	public void setExtended_Display_Description(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(15)) {
			loadRest();
		}
		if (!equalsForNullable(extended_Display_Description, aValue)) {
			String oldValue = extended_Display_Description;
			extended_Display_Description = aValue;
			flags.set(15);
			loadedFlags.set(15);

			propertySupport.firePropertyChange("ExtendedDisplayDescription", oldValue, extended_Display_Description);
		}
	}

	/**
	 * Getter for property image_Location.
	 */
	protected String image_Location = null;

	public String getImage_Location() {
		if (!isNewRecord() && !loadedFlags.get(16)) {
			loadRest();
		}
		return image_Location;
	}

	/**
	 * Setter for property image_Location.
	 */
	public void setImage_Location(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(16)) {
			loadRest();
		}
		if (!equalsForNullable(image_Location, aValue)) {
			String oldValue = image_Location;
			image_Location = aValue;
			flags.set(16);
			loadedFlags.set(16);

			propertySupport.firePropertyChange("ImageLocation", oldValue, image_Location);
		}
	}

	/**
	 * Getter for property image_ID.
	 */
	protected String image_ID = null;

	public String getImage_ID() {
		if (!isNewRecord() && !loadedFlags.get(17)) {
			loadRest();
		}
		return image_ID;
	}

	/**
	 * Setter for property image_ID.
	 */
	public void setImage_ID(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(17)) {
			loadRest();
		}
		if (!equalsForNullable(image_ID, aValue)) {
			String oldValue = image_ID;
			image_ID = aValue;
			flags.set(17);
			loadedFlags.set(17);

			propertySupport.firePropertyChange("ImageID", oldValue, image_ID);
		}
	}

	/**
	 * Getter for property image_Label.
	 */
	protected String image_Label = null;

	public String getImage_Label() {
		if (!isNewRecord() && !loadedFlags.get(18)) {
			loadRest();
		}
		return image_Label;
	}

	/**
	 * Setter for property image_Label.
	 */
	public void setImage_Label(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(18)) {
			loadRest();
		}
		if (!equalsForNullable(image_Label, aValue)) {
			String oldValue = image_Label;
			image_Label = aValue;
			flags.set(18);
			loadedFlags.set(18);

			propertySupport.firePropertyChange("ImageLabel", oldValue, image_Label);
		}
	}

	// ------------------------------------------------------------------------
	// Parent/Child Relationships
	// ------------------------------------------------------------------------
	boolean itemLoaded = false;
	/**
	 * itemLoaded records that a lookup has been made, even one that found nothing, so a null item
	 * is not queried again.
	 */
	protected YFS_Item item;

	public boolean isItemLoaded() {
		return itemLoaded;
	}

	/**
	 * The first call loads the parent through loaditem; later calls return the cached value until
	 * setItem or readItemXML replaces it.
	 */
	public YFS_Item getItem() {
		if (!itemLoaded) {
			loaditem();
		}
		return item;
	}

	/**
	 * Marks the relation as loaded even for null, which caches the absence of a parent.
	 */
	public void setItem(YFS_Item aValue) {
		item = aValue;
		itemLoaded = true;
	}

	/**
	 * A void ItemKey skips the query and caches null. Otherwise the key is bound as the single
	 * String parameter named ItemKey, after passing through fixDBStringForPS, and the selected row
	 * is cast to YFS_Item.
	 */
	protected void loaditem() {
		if (YFCCommon.isVoid(getItem_Key())) {
			setItem(null);
		} else {

			String whereClause = getItemWhereClausePS();
			Object[] arr = new Object[] {
					new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String") };
			setItem((YFS_Item) YFS_ItemDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause,
					false, false, (String) null, arr));
		}
	}

	/**
	 * Produces " WHERE (YFS_ITEM.ITEM_KEY = ? )" with one placeholder, matching the one-element
	 * parameter array built in loaditem; the two must change together.
	 */
	protected String getItemWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();

		sbuf.append(" WHERE (");
		sbuf.append("YFS_ITEM.ITEM_KEY = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}

	// ------------------------------------------------------------------------
	// Data Security Support
	// ------------------------------------------------------------------------

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Only the "Item" relationship is recognised; it may trigger the lazy parent load, and any
		// other name returns null.
		if ("Item".equals(relationshipName)) {
			return getItem();
		}
		return null;
	}

	/**
	 * The lock owner is whatever the parent item reports; getItem may query the database first.
	 * The assignment compiles only because YFS_Item is a YFS_ItemBase.
	 */
	public YFCEntity getLockingEntity() {
		// locking is delegated to the parent item
		YFS_ItemBase parentEntity = getItem();
		return parentEntity.getLockingEntity();

	}

	/**
	 * Holds a copy of an ExtnDataElement child read from XML; getXML writes it back out.
	 */
	private YFCElement aExtnDataElement = null;

	static {
		// Twelve top-level attributes are mapped to the sentinel, and the seven description and
		// image attributes to the PrimaryInformation group; the audit map receives an identical
		// set.
		attributeGroupMap.put(ITEM_LOCALE_KEY, NULL_XML_GROUP);
		attributeGroupMap.put(ITEM_KEY, NULL_XML_GROUP);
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
		attributeGroupMap.put(SHORT_DESCRIPTION, "PrimaryInformation");
		attributeGroupMap.put(DESCRIPTION, "PrimaryInformation");
		attributeGroupMap.put(EXTENDED_DESCRIPTION, "PrimaryInformation");
		attributeGroupMap.put(EXTENDED_DISPLAY_DESCRIPTION, "PrimaryInformation");
		attributeGroupMap.put(IMAGE_LOCATION, "PrimaryInformation");
		attributeGroupMap.put(IMAGE_ID, "PrimaryInformation");
		attributeGroupMap.put(IMAGE_LABEL, "PrimaryInformation");
		auditAttributeGroupMap.put(ITEM_LOCALE_KEY, NULL_XML_GROUP);
		auditAttributeGroupMap.put(ITEM_KEY, NULL_XML_GROUP);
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
		auditAttributeGroupMap.put(SHORT_DESCRIPTION, "PrimaryInformation");
		auditAttributeGroupMap.put(DESCRIPTION, "PrimaryInformation");
		auditAttributeGroupMap.put(EXTENDED_DESCRIPTION, "PrimaryInformation");
		auditAttributeGroupMap.put(EXTENDED_DISPLAY_DESCRIPTION, "PrimaryInformation");
		auditAttributeGroupMap.put(IMAGE_LOCATION, "PrimaryInformation");
		auditAttributeGroupMap.put(IMAGE_ID, "PrimaryInformation");
		auditAttributeGroupMap.put(IMAGE_LABEL, "PrimaryInformation");
	}

	/**
	 * The child is deep-copied into a fresh document so the entity keeps no node owned by the
	 * caller's document. Input without the child leaves any previously read element in place.
	 */
	private void readExtnDataElement(YFCElement element) {
		if (element == null) {
			return;
		}
		YFCElement extnElement = element.getChildElement("ExtnDataElement");
		if (extnElement != null) {
			YFCDocument aDoc = YFCDocument.createDocument();
			YFCElement ae = (YFCElement) aDoc.importNode(extnElement, true);
			aExtnDataElement = ae;
		}
	}

	private YFCElement getExtnDataElement() {
		return aExtnDataElement;
	}

	// ------------------------------------------------------------------------
	// Misc
	// ------------------------------------------------------------------------

	/**
	 * Sets the attributes of this class from the XML.
	 * 
	 * @param element
	 *            XML Element containing the values to be read.
	 */
	public void setAttributes(YFCElement element) {
		// The before extension runs before any field changes, and the after extension runs once
		// all fields, the DB action and the cascade flag are set.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);
		// Only attributes present on the element are applied; absent ones keep their current
		// value. For non-nullable columns a null result is turned into a single space before
		// calling the setter.
		if (element.hasAttribute(ITEM_LOCALE_KEY)) {
			String Item_Locale_KeyValue = element.getAttribute(ITEM_LOCALE_KEY);
			Item_Locale_KeyValue = (Item_Locale_KeyValue == null) ? " " : Item_Locale_KeyValue;
			setItem_Locale_Key(Item_Locale_KeyValue);
		}
		if (element.hasAttribute(ITEM_KEY)) {
			String Item_KeyValue = element.getAttribute(ITEM_KEY);
			Item_KeyValue = (Item_KeyValue == null) ? " " : Item_KeyValue;
			setItem_Key(Item_KeyValue);
		}
		if (element.hasAttribute(COUNTRY)) {
			String CountryValue = element.getAttribute(COUNTRY);
			// empty attribute values are stored as null
			CountryValue = (CountryValue == null || CountryValue.length() == 0) ? null : CountryValue;
			setCountry(CountryValue);
		}
		if (element.hasAttribute(LANGUAGE)) {
			String LanguageValue = element.getAttribute(LANGUAGE);
			// empty attribute values are stored as null
			LanguageValue = (LanguageValue == null || LanguageValue.length() == 0) ? null : LanguageValue;
			setLanguage(LanguageValue);
		}
		if (element.hasAttribute(VARIANT)) {
			String VariantValue = element.getAttribute(VARIANT);
			// empty attribute values are stored as null
			VariantValue = (VariantValue == null || VariantValue.length() == 0) ? null : VariantValue;
			setVariant(VariantValue);
		}
		if (element.hasAttribute(LOCKID)) {
			// getLongAttribute turns the text into the primitive lock id; setLockid then marks it
			// dirty only if it differs.
			long LockidValue = element.getLongAttribute(LOCKID);
			setLockid(LockidValue);
		}
		if (element.hasAttribute(CREATETS)) {
			// Timestamps are parsed by the element; a present but differing value marks bit 6 or 7
			// dirty.
			YTimestamp CreatetsValue = element.getYTimestampAttribute(CREATETS);
			setCreatets(CreatetsValue);
		}
		if (element.hasAttribute(MODIFYTS)) {
			YTimestamp ModifytsValue = element.getYTimestampAttribute(MODIFYTS);
			setModifyts(ModifytsValue);
		}
		if (element.hasAttribute(CREATEUSERID)) {
			String CreateuseridValue = element.getAttribute(CREATEUSERID);
			CreateuseridValue = (CreateuseridValue == null) ? " " : CreateuseridValue;
			setCreateuserid(CreateuseridValue);
		}
		if (element.hasAttribute(MODIFYUSERID)) {
			String ModifyuseridValue = element.getAttribute(MODIFYUSERID);
			ModifyuseridValue = (ModifyuseridValue == null) ? " " : ModifyuseridValue;
			setModifyuserid(ModifyuseridValue);
		}
		if (element.hasAttribute(CREATEPROGID)) {
			String CreateprogidValue = element.getAttribute(CREATEPROGID);
			CreateprogidValue = (CreateprogidValue == null) ? " " : CreateprogidValue;
			setCreateprogid(CreateprogidValue);
		}
		if (element.hasAttribute(MODIFYPROGID)) {
			String ModifyprogidValue = element.getAttribute(MODIFYPROGID);
			ModifyprogidValue = (ModifyprogidValue == null) ? " " : ModifyprogidValue;
			setModifyprogid(ModifyprogidValue);
		}
		// The descriptions and image fields are read only from a PrimaryInformation child; without
		// that child all seven keep their current values.
		YFCElement PrimaryInformationNode = (YFCElement) element.getChildElement("PrimaryInformation");
		if (PrimaryInformationNode != null) {
			if (PrimaryInformationNode.hasAttribute(SHORT_DESCRIPTION)) {
				String Short_DescriptionValue = PrimaryInformationNode.getAttribute(SHORT_DESCRIPTION);
				Short_DescriptionValue = (Short_DescriptionValue == null) ? " " : Short_DescriptionValue;
				setShort_Description(Short_DescriptionValue);
			}
		}
		if (PrimaryInformationNode != null) {
			if (PrimaryInformationNode.hasAttribute(DESCRIPTION)) {
				String DescriptionValue = PrimaryInformationNode.getAttribute(DESCRIPTION);
				DescriptionValue = (DescriptionValue == null) ? " " : DescriptionValue;
				setDescription(DescriptionValue);
			}
		}
		if (PrimaryInformationNode != null) {
			if (PrimaryInformationNode.hasAttribute(EXTENDED_DESCRIPTION)) {
				String Extended_DescriptionValue = PrimaryInformationNode.getAttribute(EXTENDED_DESCRIPTION);
				Extended_DescriptionValue = (Extended_DescriptionValue == null) ? " " : Extended_DescriptionValue;
				setExtended_Description(Extended_DescriptionValue);
			}
		}
		if (PrimaryInformationNode != null) {
			if (PrimaryInformationNode.hasAttribute(EXTENDED_DISPLAY_DESCRIPTION)) {
				String Extended_Display_DescriptionValue = PrimaryInformationNode
						.getAttribute(EXTENDED_DISPLAY_DESCRIPTION);
				// empty attribute values are stored as null
				Extended_Display_DescriptionValue = (Extended_Display_DescriptionValue == null
						|| Extended_Display_DescriptionValue.length() == 0) ? null : Extended_Display_DescriptionValue;
				setExtended_Display_Description(Extended_Display_DescriptionValue);
			}
		}
		if (PrimaryInformationNode != null) {
			if (PrimaryInformationNode.hasAttribute(IMAGE_LOCATION)) {
				String Image_LocationValue = PrimaryInformationNode.getAttribute(IMAGE_LOCATION);
				// empty attribute values are stored as null
				Image_LocationValue = (Image_LocationValue == null || Image_LocationValue.length() == 0) ? null
						: Image_LocationValue;
				setImage_Location(Image_LocationValue);
			}
		}
		if (PrimaryInformationNode != null) {
			if (PrimaryInformationNode.hasAttribute(IMAGE_ID)) {
				String Image_IDValue = PrimaryInformationNode.getAttribute(IMAGE_ID);
				// empty attribute values are stored as null
				Image_IDValue = (Image_IDValue == null || Image_IDValue.length() == 0) ? null : Image_IDValue;
				setImage_ID(Image_IDValue);
			}
		}
		if (PrimaryInformationNode != null) {
			if (PrimaryInformationNode.hasAttribute(IMAGE_LABEL)) {
				String Image_LabelValue = PrimaryInformationNode.getAttribute(IMAGE_LABEL);
				// empty attribute values are stored as null
				Image_LabelValue = (Image_LabelValue == null || Image_LabelValue.length() == 0) ? null
						: Image_LabelValue;
				setImage_Label(Image_LabelValue);
			}
		}
		// Operation sets the database action and ValidateDeleteCascade the cascade flag; both are
		// read only when present.
		if (element.hasAttribute("Operation")) {
			setDBAction(element.getAttribute("Operation"));
		}
		if (element.hasAttribute("ValidateDeleteCascade")) {
			setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
		}
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
	}

	/**
	 * This entity has no extended attributes; nothing is read.
	 * 
	 * @param element
	 *            XML Element to be read.
	 */
	public void setExtendedAttributes(YFCElement element) {

	}

	/**
	 * Attributes of this object will be copied from the attributes of the
	 * passed entity.
	 * 
	 * @param other
	 */
	public void copyFrom(YFS_Item_LocaleBase other) {
		// The context is copied only when the source has one. Reading the source may call loadRest
		// on it, and each setter here fires an event and marks a field dirty only where the values
		// differ. Timestamps are cloned so the two records share no mutable instance. The parent
		// item and the bit sets are not copied.
		YFCDBContext ctx = other.getDBContext();
		if (ctx != null) {
			setDBContext(ctx);
		}
		String Item_Locale_KeyValue = other.getItem_Locale_Key();
		setItem_Locale_Key(Item_Locale_KeyValue);

		String Item_KeyValue = other.getItem_Key();
		setItem_Key(Item_KeyValue);

		String CountryValue = other.getCountry();
		setCountry(CountryValue);

		String LanguageValue = other.getLanguage();
		setLanguage(LanguageValue);

		String VariantValue = other.getVariant();
		setVariant(VariantValue);

		long LockidValue = other.getLockid();
		setLockid(LockidValue);

		YTimestamp CreatetsValue = other.getCreatets();
		setCreatets((CreatetsValue == null) ? null : (YTimestamp) CreatetsValue.clone());

		YTimestamp ModifytsValue = other.getModifyts();
		setModifyts((ModifytsValue == null) ? null : (YTimestamp) ModifytsValue.clone());

		String CreateuseridValue = other.getCreateuserid();
		setCreateuserid(CreateuseridValue);

		String ModifyuseridValue = other.getModifyuserid();
		setModifyuserid(ModifyuseridValue);

		String CreateprogidValue = other.getCreateprogid();
		setCreateprogid(CreateprogidValue);

		String ModifyprogidValue = other.getModifyprogid();
		setModifyprogid(ModifyprogidValue);

		String Short_DescriptionValue = other.getShort_Description();
		setShort_Description(Short_DescriptionValue);

		String DescriptionValue = other.getDescription();
		setDescription(DescriptionValue);

		String Extended_DescriptionValue = other.getExtended_Description();
		setExtended_Description(Extended_DescriptionValue);

		String Extended_Display_DescriptionValue = other.getExtended_Display_Description();
		setExtended_Display_Description(Extended_Display_DescriptionValue);

		String Image_LocationValue = other.getImage_Location();
		setImage_Location(Image_LocationValue);

		String Image_IDValue = other.getImage_ID();
		setImage_ID(Image_IDValue);

		String Image_LabelValue = other.getImage_Label();
		setImage_Label(Image_LabelValue);
	}

	/**
	 * Sets the unique attributes of this object from the XML.
	 * 
	 * @param element
	 *            XML Element
	 */
	public void setUniqueAttributes(YFCElement element) {
		// Applies the same parsing as setAttributes, but only to the key field and the four
		// natural-key fields, and without extension points; equals(YFCElement) relies on it.
		if (element.hasAttribute(ITEM_LOCALE_KEY)) {
			String Item_Locale_KeyValue = element.getAttribute(ITEM_LOCALE_KEY);
			Item_Locale_KeyValue = (Item_Locale_KeyValue == null) ? " " : Item_Locale_KeyValue;
			setItem_Locale_Key(Item_Locale_KeyValue);
		}
		if (element.hasAttribute(ITEM_KEY)) {
			String Item_KeyValue = element.getAttribute(ITEM_KEY);
			Item_KeyValue = (Item_KeyValue == null) ? " " : Item_KeyValue;
			setItem_Key(Item_KeyValue);
		}
		if (element.hasAttribute(COUNTRY)) {
			String CountryValue = element.getAttribute(COUNTRY);
			// empty attribute values are stored as null
			CountryValue = (CountryValue == null || CountryValue.length() == 0) ? null : CountryValue;
			setCountry(CountryValue);
		}
		if (element.hasAttribute(LANGUAGE)) {
			String LanguageValue = element.getAttribute(LANGUAGE);
			// empty attribute values are stored as null
			LanguageValue = (LanguageValue == null || LanguageValue.length() == 0) ? null : LanguageValue;
			setLanguage(LanguageValue);
		}
		if (element.hasAttribute(VARIANT)) {
			String VariantValue = element.getAttribute(VARIANT);
			// empty attribute values are stored as null
			VariantValue = (VariantValue == null || VariantValue.length() == 0) ? null : VariantValue;
			setVariant(VariantValue);
		}
	}

	/**
	 * Compares this reference object to the passed in obj. The two objects are
	 * treated to be equal if the key attributes are same.
	 * 
	 * @param o
	 * @return if this object is the same as the obj argument; false otherwise.
	 */
	public boolean equals(Object o) {
		// When both keys are non-null, only the keys are compared. Otherwise a side whose ItemKey,
		// Country, Language and Variant are all null is never equal to anything. For example, this
		// record with no key, ItemKey "I1" and Language "en" equals a record with key "K", ItemKey
		// "I1", Language "en" and null Country and Variant, since the natural-key comparison
		// decides. The getters called here may load from the database.
		if (o == null || !(o instanceof YFS_Item_LocaleBase)) {
			return false;
		} else {
			YFS_Item_LocaleBase other = (YFS_Item_LocaleBase) o;
			if (getItem_Locale_Key() != null && other.getItem_Locale_Key() != null) {
				return equals(getItem_Locale_Key(), other.getItem_Locale_Key());
			} else if (getItem_Key() == null && getCountry() == null && getLanguage() == null
					&& getVariant() == null) {
				return false;
			} else if (other.getItem_Key() == null && other.getCountry() == null && other.getLanguage() == null
					&& other.getVariant() == null) {
				return false;
			}

			return (equals(getItem_Key(), other.getItem_Key()) && equals(getCountry(), other.getCountry())
					&& equals(getLanguage(), other.getLanguage()) && equals(getVariant(), other.getVariant()));

		}
	}

	/**
	 * A new temporary record is filled from the element's unique attributes; being new, it never
	 * loads from the database, so only attributes present on the element take part in the
	 * comparison.
	 */
	public boolean equals(YFCElement element) {
		YFS_Item_Locale other = YFS_Item_Locale.newInstance(getDBContext());
		other.setUniqueAttributes(element);
		return equals(other);
	}

	/**
	 * The hashcode of this class should be the hashcode of the primary key.
	 * This method must be overridden if the <code>equals</code> method is
	 * overridden.
	 * 
	 * @return Hash code of this object.
	 */
	public int hashCode() {
		// Hashes the primary key when one is set; otherwise it falls back to super.hashCode().
		if (getItem_Locale_Key() != null) {
			return getItem_Locale_Key().hashCode();
		}
		return (super.hashCode());
	}

	/**
	 * Creates an <code>YFCElement</code> from this object, named
	 * <code>ItemLocale</code>.
	 * 
	 * @param doc
	 *            The document to which this XML will be attached.
	 * @return Constructed XML Element.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, ITEM_LOCALE_XMLNAME);
	}

	/**
	 * Extension data is created only when an extension is implemented. The named element gets its
	 * attributes from getMyXML, each template child named "Item" adds a nested parent item, and
	 * ExtnDataElement is copied when no template is given or the template asks for it. The after
	 * extension may replace the returned element through epdata.retVal.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_GET_XML, epdata);
		}
		YFCElement retVal = (YFCElement) doc.createElement(elementName);
		getMyXML(retVal, template);
		if (template != null) {
			Iterator i = template.getChildren();
			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Item".equals(tagName)) {
					getItemXML(retVal, tmpNode);
				}
			}
		}
		if ((getExtnDataElement() != null) && (template == null || template.getChildElement("ExtnDataElement") != null)) {
			retVal.importNode(getExtnDataElement());
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML)) {
			if (epdata == null) {
				epdata = new YFCEPGetXMLContent(this, doc, template);
			}
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

	/**
	 * Writes every attribute and the full PrimaryInformation child from this record, with no
	 * template, parent item, extension data or extension points.
	 */
	public YFCElement basicGetXML(YFCDocument doc) {
		YFCElement retVal = (YFCElement) doc.createElement(ITEM_LOCALE_XMLNAME);
		writeXML(retVal, null, null, this);
		writeXML(retVal, "PrimaryInformation", null, this);

		return retVal;
	}

	/**
	 * Each getBaseCopy call builds a fresh base-class copy, so attribute values are read from the
	 * base getters rather than any override in a subclass.
	 */
	public
	final YFCElement basicDBGetXML(YFCDocument doc) {
		YFCElement retVal = (YFCElement) doc.createElement(ITEM_LOCALE_XMLNAME);
		writeXML(retVal, null, null, getBaseCopy());
		writeXML(retVal, "PrimaryInformation", null, getBaseCopy());

		return retVal;
	}

	/**
	 * Main-element attributes are filtered by the template itself. PrimaryInformation is written
	 * whole when there is no template, and otherwise once for each PrimaryInformation child of the
	 * template, using that child as the filter.
	 */
	protected void getMyXML(YFCElement retVal, YFCElement template) {
		writeXML(retVal, null, template, this);
		if (template == null) {
			writeXML(retVal, "PrimaryInformation", null, this);
		} else {
			Iterator i = template.getChildren();
			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("PrimaryInformation".equals(tagName)) {
					writeXML(retVal, "PrimaryInformation", tmpNode, this);
				}
			}
		}
	}

	/**
	 * Nothing is appended when there is no parent item. The nested element is built in the same
	 * document and named "Item" whatever the template says.
	 */
	protected void getItemXML(YFCElement retVal, YFCElement template) {
		if (getItem() == null) {
			return;
		}

		YFCElement child = getItem().getXML(retVal.getOwnerDocument(), template, "Item");
		retVal.appendChild(child);
	}

	/**
	 * An absent template, or one without attributes, means include everything. For example, the
	 * template <ItemLocale Country=""/> writes only Country. With a group name, a child element is
	 * always created and appended, even if none of its attributes are written. Nullable fields are
	 * skipped when null; the others are passed to setAttribute as they are.
	 */
	private void writeXML(YFCElement aElement, String groupName, YFCElement template,
			YFS_Item_LocaleBase obj) {
		YFCElement element = aElement;
		boolean includeAll = false;
		Map amap = (template == null) ? null : template.getAttributes(); // check
																			// includeall
																			// flag.
		if ((amap == null) || amap.size() == 0)
			includeAll = true;

		if (groupName == null) {
			if (includeAll || template.hasAttribute(ITEM_LOCALE_KEY)) {
				element.setAttribute(ITEM_LOCALE_KEY, obj.getItem_Locale_Key());
			}
			if (includeAll || template.hasAttribute(ITEM_KEY)) {
				element.setAttribute(ITEM_KEY, obj.getItem_Key());
			}
			if (includeAll || template.hasAttribute(COUNTRY)) {
				if (null != obj.getCountry()) {
					element.setAttribute(COUNTRY, obj.getCountry());
				}
			}
			if (includeAll || template.hasAttribute(LANGUAGE)) {
				if (null != obj.getLanguage()) {
					element.setAttribute(LANGUAGE, obj.getLanguage());
				}
			}
			if (includeAll || template.hasAttribute(VARIANT)) {
				if (null != obj.getVariant()) {
					element.setAttribute(VARIANT, obj.getVariant());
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
			if (groupName.equals("PrimaryInformation")) {
				if (includeAll || template.hasAttribute(SHORT_DESCRIPTION)) {
					element.setAttribute(SHORT_DESCRIPTION, obj.getShort_Description());
				}
				if (includeAll || template.hasAttribute(DESCRIPTION)) {
					element.setAttribute(DESCRIPTION, obj.getDescription());
				}
				if (includeAll || template.hasAttribute(EXTENDED_DESCRIPTION)) {
					element.setAttribute(EXTENDED_DESCRIPTION, obj.getExtended_Description());
				}
				if (includeAll || template.hasAttribute(EXTENDED_DISPLAY_DESCRIPTION)) {
					if (null != obj.getExtended_Display_Description()) {
						element.setAttribute(EXTENDED_DISPLAY_DESCRIPTION, obj.getExtended_Display_Description());
					}
				}
				if (includeAll || template.hasAttribute(IMAGE_LOCATION)) {
					if (null != obj.getImage_Location()) {
						element.setAttribute(IMAGE_LOCATION, obj.getImage_Location());
					}
				}
				if (includeAll || template.hasAttribute(IMAGE_ID)) {
					if (null != obj.getImage_ID()) {
						element.setAttribute(IMAGE_ID, obj.getImage_ID());
					}
				}
				if (includeAll || template.hasAttribute(IMAGE_LABEL)) {
					if (null != obj.getImage_Label()) {
						element.setAttribute(IMAGE_LABEL, obj.getImage_Label());
					}
				}
			}
		}
	}

	/**
	 * Reads XML from the passed in element to the set attributes of this class.
	 * 
	 * @param element
	 *            the XMLElem to read from.
	 */
	final
	public YFS_Item_LocaleBase basicReadXML(YFCElement element) {
		// The clone is taken before any attribute is applied, so the returned object holds the
		// state prior to this read; readItemXML stores into it the item state it gets back from
		// the read.
		YFS_Item_LocaleBase retVal = (YFS_Item_LocaleBase) clone();
		setAttributes(element);
		readItemXML(element, retVal);

		readExtnDataElement(element);
		return retVal;
	}

	/**
	 * The before extension sees no old value; the after extension receives the pre-read clone that
	 * is also returned to the caller.
	 */
	public YFS_Item_Locale readXML(YFCElement element) {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_READ_XML, epdata);
		}
		YFS_Item_Locale oldVal = (YFS_Item_Locale) basicReadXML(element);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_READ_XML, epdata);
		}
		return oldVal;
	}

	/**
	 * Does nothing, and being final it cannot be overridden.
	 */
	public
	final void customReadXML(YFCElement element) {
	}

	/**
	 * Acts only when an Item child is present. With no current parent, a new YFS_Item is created
	 * and read from the child. Otherwise the existing item reads the child in place and stays
	 * attached here, while the value returned by its readXML, with itemLoaded set, becomes
	 * retVal's item.
	 */
	protected void readItemXML(YFCElement element, YFS_Item_LocaleBase retVal) {
		YFCElement ItemElement = (YFCElement) element.getChildElement("Item");
		if (ItemElement != null) {
			YFS_Item item = getItem();
			YFS_Item newItem = null;
			if (item == null) {
				newItem = YFS_Item.newInstance(getDBContext());
				newItem.readXML((YFCElement) ItemElement);
			} else {
				YFS_Item temp = item.readXML((YFCElement) ItemElement);
				newItem = item;
				retVal.itemLoaded = true;
				retVal.item = temp;
			}
			setItem(newItem);
		}
	}

	// ------------------------------------------------------------------------
	// Other Methods
	// ------------------------------------------------------------------------

	/**
	 * Returns the attribute value for the passed in XML attribute name.
	 * 
	 * @param attrName
	 *            Name of the XML attribute
	 * @return The attribute value of Null if name is not found
	 */
	public Object getAttrForXMLName(String attrName) {
		// Lockid is boxed as a Long; an unknown name returns null, and every lookup goes through
		// the lazy-loading getters.
		if (ITEM_LOCALE_KEY.equals(attrName)) {
			return getItem_Locale_Key();
		} else if (ITEM_KEY.equals(attrName)) {
			return getItem_Key();
		} else if (COUNTRY.equals(attrName)) {
			return getCountry();
		} else if (LANGUAGE.equals(attrName)) {
			return getLanguage();
		} else if (VARIANT.equals(attrName)) {
			return getVariant();
		} else if (LOCKID.equals(attrName)) {
			return Long.valueOf(getLockid());
		} else if (CREATETS.equals(attrName)) {
			return getCreatets();
		} else if (MODIFYTS.equals(attrName)) {
			return getModifyts();
		} else if (CREATEUSERID.equals(attrName)) {
			return getCreateuserid();
		} else if (MODIFYUSERID.equals(attrName)) {
			return getModifyuserid();
		} else if (CREATEPROGID.equals(attrName)) {
			return getCreateprogid();
		} else if (MODIFYPROGID.equals(attrName)) {
			return getModifyprogid();
		} else if (SHORT_DESCRIPTION.equals(attrName)) {
			return getShort_Description();
		} else if (DESCRIPTION.equals(attrName)) {
			return getDescription();
		} else if (EXTENDED_DESCRIPTION.equals(attrName)) {
			return getExtended_Description();
		} else if (EXTENDED_DISPLAY_DESCRIPTION.equals(attrName)) {
			return getExtended_Display_Description();
		} else if (IMAGE_LOCATION.equals(attrName)) {
			return getImage_Location();
		} else if (IMAGE_ID.equals(attrName)) {
			return getImage_ID();
		} else if (IMAGE_LABEL.equals(attrName)) {
			return getImage_Label();
		} else {
			return null;
		}
	}

	/**
	 * Sets the attribute value for the passed in XML attribute name.
	 * 
	 * @param attrName
	 *            Name of the XML attribute
	 * @param o
	 *            Value to be assigned to the attribute
	 */
	public void setAttrForXMLName(String attrName, Object o) {
		// Values are cast directly, so a wrong type throws ClassCastException, except for Lockid,
		// which is silently skipped unless the value is a Long. Unknown names are ignored. The
		// empty-to-null and null-to-space rules of setAttributes are not applied here.
		if (ITEM_LOCALE_KEY.equals(attrName)) {
			setItem_Locale_Key((String) o);
		} else if (ITEM_KEY.equals(attrName)) {
			setItem_Key((String) o);
		} else if (COUNTRY.equals(attrName)) {
			setCountry((String) o);
		} else if (LANGUAGE.equals(attrName)) {
			setLanguage((String) o);
		} else if (VARIANT.equals(attrName)) {
			setVariant((String) o);
		} else if (LOCKID.equals(attrName) && o instanceof Long) {
			setLockid(((Long) o).longValue());
		} else if (CREATETS.equals(attrName)) {
			setCreatets((YTimestamp) o);
		} else if (MODIFYTS.equals(attrName)) {
			setModifyts((YTimestamp) o);
		} else if (CREATEUSERID.equals(attrName)) {
			setCreateuserid((String) o);
		} else if (MODIFYUSERID.equals(attrName)) {
			setModifyuserid((String) o);
		} else if (CREATEPROGID.equals(attrName)) {
			setCreateprogid((String) o);
		} else if (MODIFYPROGID.equals(attrName)) {
			setModifyprogid((String) o);
		} else if (SHORT_DESCRIPTION.equals(attrName)) {
			setShort_Description((String) o);
		} else if (DESCRIPTION.equals(attrName)) {
			setDescription((String) o);
		} else if (EXTENDED_DESCRIPTION.equals(attrName)) {
			setExtended_Description((String) o);
		} else if (EXTENDED_DISPLAY_DESCRIPTION.equals(attrName)) {
			setExtended_Display_Description((String) o);
		} else if (IMAGE_LOCATION.equals(attrName)) {
			setImage_Location((String) o);
		} else if (IMAGE_ID.equals(attrName)) {
			setImage_ID((String) o);
		} else if (IMAGE_LABEL.equals(attrName)) {
			setImage_Label((String) o);
		}
	}

	/**
	 * Returns the attribute type for the passed in XML attribute name.
	 * 
	 * @param attrName
	 *            Name of the XML attribute
	 * @return The class type of Null if name is not found
	 */
	public static Class getAttributeType(String attrName) {
		// getMyAudit writes the toString of the result as DataType, which for String.class is
		// "class java.lang.String". An unknown name returns null.
		if (ITEM_LOCALE_KEY.equals(attrName)) {
			return String.class;
		} else if (ITEM_KEY.equals(attrName)) {
			return String.class;
		} else if (COUNTRY.equals(attrName)) {
			return String.class;
		} else if (LANGUAGE.equals(attrName)) {
			return String.class;
		} else if (VARIANT.equals(attrName)) {
			return String.class;
		} else if (LOCKID.equals(attrName)) {
			return Long.class;
		} else if (CREATETS.equals(attrName)) {
			return YTimestamp.class;
		} else if (MODIFYTS.equals(attrName)) {
			return YTimestamp.class;
		} else if (CREATEUSERID.equals(attrName)) {
			return String.class;
		} else if (MODIFYUSERID.equals(attrName)) {
			return String.class;
		} else if (CREATEPROGID.equals(attrName)) {
			return String.class;
		} else if (MODIFYPROGID.equals(attrName)) {
			return String.class;
		} else if (SHORT_DESCRIPTION.equals(attrName)) {
			return String.class;
		} else if (DESCRIPTION.equals(attrName)) {
			return String.class;
		} else if (EXTENDED_DESCRIPTION.equals(attrName)) {
			return String.class;
		} else if (EXTENDED_DISPLAY_DESCRIPTION.equals(attrName)) {
			return String.class;
		} else if (IMAGE_LOCATION.equals(attrName)) {
			return String.class;
		} else if (IMAGE_ID.equals(attrName)) {
			return String.class;
		} else if (IMAGE_LABEL.equals(attrName)) {
			return String.class;
		} else
			return null;
	}

	/**
	 * No filtering happens here; the given object is returned as is.
	 */
	public YFS_Item_Locale applyRecordFilter(YFCDBContext yfcdbcontext,
			YFS_Item_Locale anObject) {
		return anObject;
	}

	// ------------------------------------------------------------------------
	// Cloning
	// ------------------------------------------------------------------------

	/**
	 * Returns a clone of the current object.
	 * 
	 * @return Returns a clone of the current object.
	 */
	public Object clone() {
		// After the superclass clone, cloneFields gives the copy its own bit sets and timestamp
		// instances, so later changes to either record's dirty state or timestamps do not show in
		// the other. A CloneNotSupportedException yields null.
		try {
			YFS_Item_LocaleBase obj = (YFS_Item_LocaleBase) super.clone();
			cloneFields(obj);
			return obj;
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}

	/**
	 * The copy is a plain base-class instance, not the Impl subclass, with the same new-record
	 * state and context; the parent item and extension data are not copied.
	 */
	public final YFS_Item_LocaleBase getBaseCopy() {
		YFS_Item_LocaleBase obj = new YFS_Item_LocaleBase();
		obj.setNewRecord(isNewRecord());
		obj.setDBContext(getDBContext());
		cloneFields(obj);
		return obj;
	}

	/**
	 * Strings are immutable and can be shared; BitSets and timestamps are mutable and are cloned.
	 */
	private void cloneFields(YFS_Item_LocaleBase obj) {
		obj.flags = (BitSet) this.flags.clone();
		obj.loadedFlags = (BitSet) this.loadedFlags.clone();
		obj.item_Locale_Key = item_Locale_Key;
		obj.item_Key = item_Key;
		obj.country = country;
		obj.language = language;
		obj.variant = variant;
		obj.lockid = lockid;
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
		obj.createuserid = createuserid;
		obj.modifyuserid = modifyuserid;
		obj.createprogid = createprogid;
		obj.modifyprogid = modifyprogid;
		obj.short_Description = short_Description;
		obj.description = description;
		obj.extended_Description = extended_Description;
		obj.extended_Display_Description = extended_Display_Description;
		obj.image_Location = image_Location;
		obj.image_ID = image_ID;
		obj.image_Label = image_Label;
	}

	// ------------------------------------------------------------------------
	// Basic Database Interaction
	// ------------------------------------------------------------------------

	/**
	 * Updates database entity with modified values.
	 */
	public void update() {
		// If the DB home throws, the after extension does not run.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE, this);
		YFS_Item_LocaleDBHome.getInstance().update(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE, this);
	}

	/**
	 * Updates this database entity recursively.
	 */
	public void updateRecursive() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
		YFS_Item_LocaleDBHome.getInstance().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
	}

	/**
	 * Updates database entity with modified values ignoring locking.
	 */
	public void updateNoCheck() {
		// Unlike update, this runs no extension points.
		YFS_Item_LocaleDBHome.getInstance().updateNoCheck(getDBContext(), this);
	}

	/**
	 * Inserts the current object into the database.
	 */
	public void insert() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT, this);
		YFS_Item_LocaleDBHome.getInstance().insert(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT, this);
	}

	/**
	 * Inserts the current object into the database without generating the key.
	 */
	public void insertNoKeyGen() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
		// Besides the extension points, this path runs the data-security extensions for
		// "beforeInsert" before writing; insert does not call them.
		invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
		YFS_Item_LocaleDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);
	}

	/**
	 * Deletes all the child records on the database pertaining to this record.
	 */
	public void deleteRecursive() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
		// Validation runs after the before extension and before any row is deleted; a validation
		// failure stops the delete. Plain delete does not validate.
		validateDelete();
		YFS_Item_LocaleDBHome.getInstance().deleteRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);
	}

	/**
	 * Deletes database entity with no locking
	 */
	public void deleteNoCheck() {
		// No extension points and no validation run here.
		YFS_Item_LocaleDBHome.getInstance().deleteNoCheck(getDBContext(), this);
	}

	/**
	 * Delete the current object from the database.
	 */
	public void delete() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE, this);
		YFS_Item_LocaleDBHome.getInstance().delete(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE, this);
	}

	/**
	 * Validates the delete by invoking the validate-delete extension points.
	 */
	public void validateDelete() throws com.pelmevel.yfc.dblayer.YFCDBException {
		// Validation consists only of the two validate-delete extension points; no checks are made
		// in this class.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_VALIDATE_DELETE, this);
	}

	/**
	 * The attribute list is either all 19 audit names or those changed since the "AuditCheckpoint"
	 * checkpoint. An empty list returns an element carrying only AuditType. Otherwise IDs lists
	 * ItemKey, Country, Language and Variant, where string concatenation turns a null value into
	 * "null". Attributes lists each audited name with OldValue (only when non-null), NewValue, an
	 * optional ModificationType and its DataType; the order follows set iteration and is not
	 * defined.
	 */
	public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType,
			boolean bAuditAllAttr) {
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
		} else {
			Set cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
			sAuditedAttr = new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		}
		if (YFCCommon.isVoid(elementName)) {
			elementName = "AuditDetail";
		}

		YFCElement eAuditDetail = doc.createElement(elementName);
		eAuditDetail.setAttribute("AuditType", ITEM_LOCALE_XMLNAME);

		// nothing audited: return the audit detail without IDs or attributes
		if (sAuditedAttr == null || sAuditedAttr.length == 0) {
			return (eAuditDetail);
		}

		YFCElement ids = eAuditDetail.createChild("IDs");
		YFCElement id = null;
		id = ids.createChild("ID");
		id.setAttribute(name, "ItemKey");
		id.setAttribute(value, getValue("ItemKey") + "");
		id.setAttribute(dataType, getAttributeType("ItemKey").toString());
		id = ids.createChild("ID");
		id.setAttribute(name, "Country");
		id.setAttribute(value, getValue("Country") + "");
		id.setAttribute(dataType, getAttributeType("Country").toString());
		id = ids.createChild("ID");
		id.setAttribute(name, "Language");
		id.setAttribute(value, getValue("Language") + "");
		id.setAttribute(dataType, getAttributeType("Language").toString());
		id = ids.createChild("ID");
		id.setAttribute(name, "Variant");
		id.setAttribute(value, getValue("Variant") + "");
		id.setAttribute(dataType, getAttributeType("Variant").toString());
		YFCElement attributes = eAuditDetail.createChild("Attributes");

		for (int i = 0; i < sAuditedAttr.length; i++) {
			String sAttr = sAuditedAttr[i];
			if (cFullAuditedAttr.contains(sAttr)) {
				YFCElement attribute = attributes.createChild("Attribute");

				Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
				if (sOldVal != null)
					attribute.setAttribute("OldValue", sOldVal + "");
				attribute.setAttribute("NewValue", getValue(sAttr) + "");
				if (!YFCCommon.isVoid(sModificationType))
					attribute.setAttribute("ModificationType", sModificationType);
				attribute.setAttribute("DataType", getAttributeType(sAttr).toString());
				// Names starting with "Extn" are flagged Extended="Y" and shortened with
				// substring(5) before Name is written.
				if (sAttr.startsWith("Extn")) {
					sAttr = sAttr.substring(5);
					attribute.setAttribute("Extended", "Y");
				}
				attribute.setAttribute(name, sAttr);
			}
		}
		return (eAuditDetail);
	}

	/**
	 * Delegates to the inherited changed-attribute tracking for the given checkpoint.
	 */
	public Set getChangedAttributesForAudit(String sCheckPointId) {
		return getChangedAttributes(sCheckPointId);
	}

	/**
	 * The flag is never set to true within this method, so the CustomAuditDetails element is not
	 * appended and false is returned.
	 */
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
		return (bAuditGenearated);
	}

	/**
	 * Every record of this entity is audited, and it references no other audited entities.
	 */
	public boolean isAudited() {
		return (true);
	}

	public String[] getAuditReferences() {
		return (new String[] {});
	}

	/**
	 * The template is an empty ItemLocale element, so getXML writes all twelve main attributes but
	 * neither PrimaryInformation nor extension data. The Purge element is built before the row is
	 * purged, so it captures the values prior to removal, and it is appended to retVal afterwards.
	 */
	public void purge(YFCDocument doc, YFCElement retVal) {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_PURGE, this);
		YFCElement template = doc.createElement(ITEM_LOCALE_XMLNAME);
		YFCElement ePurge = getXML(doc, template, "Purge");
		ePurge.setAttribute("TableName", getTableCode());
		// delete myself
		YFS_Item_LocaleDBHome.getInstance().purge(getDBContext(), this);
		retVal.appendChild(ePurge);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_PURGE, this);
	}

	/**
	 * Restore is a no-op, and the record reports no hang-off changes and no history.
	 */
	public void restore() {
	}

	public boolean hasAnyHangoffChanged() {
		return (false);
	}

	public boolean isHistory() {
		return (false);
	}

	/**
	 * Loads the remaining attributes of this record from the database.
	 */
	protected void loadRest() {
		// Every lazy accessor, and loadRestIfDBHKFieldsNotSet, fills this persisted record through
		// the DB home singleton.
		YFS_Item_LocaleDBHome.getInstance().loadRest(this);
	}

	public void internStrings() {
		// Strings no longer than internThreshold are interned so equal values share one instance;
		// the four user and program id fields are interned whatever their length.
		if (item_Locale_Key != null && item_Locale_Key.length() <= internThreshold) {
			item_Locale_Key = item_Locale_Key.intern();
		}

		if (item_Key != null && item_Key.length() <= internThreshold) {
			item_Key = item_Key.intern();
		}

		if (country != null && country.length() <= internThreshold) {
			country = country.intern();
		}

		if (language != null && language.length() <= internThreshold) {
			language = language.intern();
		}

		if (variant != null && variant.length() <= internThreshold) {
			variant = variant.intern();
		}

		if (createuserid != null)
        {
            createuserid = createuserid.intern();
        }
        if (modifyuserid != null)
        {
            modifyuserid = modifyuserid.intern();
        }
        if (createprogid != null)
        {
            createprogid = createprogid.intern();
        }
        if (modifyprogid != null)
        {
            modifyprogid = modifyprogid.intern();
        }
        
		if (short_Description != null && short_Description.length() <= internThreshold) {
			short_Description = short_Description.intern();
		}

		if (description != null && description.length() <= internThreshold) {
			description = description.intern();
		}

		if (extended_Description != null && extended_Description.length() <= internThreshold) {
			extended_Description = extended_Description.intern();
		}

		if (extended_Display_Description != null && extended_Display_Description.length() <= internThreshold) {
			extended_Display_Description = extended_Display_Description.intern();
		}

		if (image_Location != null && image_Location.length() <= internThreshold) {
			image_Location = image_Location.intern();
		}

		if (image_ID != null && image_ID.length() <= internThreshold) {
			image_ID = image_ID.intern();
		}

		if (image_Label != null && image_Label.length() <= internThreshold) {
			image_Label = image_Label.intern();
		}

	}

	/**
	 * This method adds the current record to the batch for batch insertion
	 * 
	 * @param ctx
	 *            the context
	 * @exception YFCDBException
	 */
	public void addToBatch(YFCDBContext ctx) throws YFCDBException {
		// The record joins a pending batch kept by the DB home for the given context; executeBatch
		// writes it.
		YFS_Item_LocaleDBHome.getInstance().addToBatch(ctx, this);
	}

	/**
	 * This method executes the insert batch for inserting the records to DB
	 * 
	 * @param ctx
	 *            the context
	 * @exception YFCDBException
	 */
	public void executeBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Item_LocaleDBHome.getInstance().executeBatch(ctx, this);
	}

	/**
	 * returns the object size in bytes which is useful for calculating the
	 * memory occupied by all the object in the cache
	 */
	public int getObjectSize() {
		// approximating the entity object size
		// assuming each char is 2 bytes
		int size = 0;
		// The size estimate is a fixed 2826 bytes plus two bytes per character of
		// ExtendedDescription when that value is not void; a 100-character description gives 2826
		// + 200 = 3026.
		if (extended_Description != null) {
			if (!YFCCommon.isVoid(extended_Description))
				size += extended_Description.length() * 2;
		}
		size = size + 2826;
		return size;
	}

	/**
	 * Sets the DBHK fields (modifyuserid, modifyprogid, createuserid,
	 * createprogid, modifyts, createts) to null and clears their loaded flags
	 * when unsetting of DBHK fields is enabled for this table.
	 */
	protected void unsetDBHKFields() {
		// With the table switch off this does nothing. Otherwise the six create/modify fields are
		// nulled and their loaded bits (6 to 11) cleared, so the next getter on a persisted record
		// reloads them; dirty bits are left untouched.
		if (!bUnsetDBHKFieldsForTable) {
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
	 * Calls loadRest when unsetting of DBHK fields is enabled for this table.
	 */
	protected void loadRestIfDBHKFieldsNotSet() {
		// A reload happens only when the table's unset switch is on, which pairs it with
		// unsetDBHKFields.
		if (bUnsetDBHKFieldsForTable) {
			loadRest();
		}
	}

}
