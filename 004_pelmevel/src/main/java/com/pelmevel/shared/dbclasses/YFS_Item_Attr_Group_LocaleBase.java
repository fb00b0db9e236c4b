/*
 * Represents one row of the YFS_ITEM_ATTR_GROUP_LOCALE table, which holds 13 columns, with its
 * parent item attribute group loaded on demand. Each column getter loads the remaining columns
 * through YFS_Item_Attr_Group_LocaleDBHome the first time a saved record is read, and each setter
 * records the change in two 13-bit sets: one for changed columns and one for loaded columns. The
 * entity is read from XML and written to XML under optional templates, and the XML path can also
 * carry the parent group and an extension element. Equality uses the primary key when both sides
 * have one, and otherwise the group key, country, language and variant. The insert, update, delete
 * and purge operations hand off to the DB home, with registry extension points invoked before and
 * after most of them.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item_Attr_Group_Locale;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Locale;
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
 * Row entity for YFS_ITEM_ATTR_GROUP_LOCALE; new instances come from newInstance, and column state
 * is tracked by bit index 0 to 12 in the order the fields are declared below.
 */
public class YFS_Item_Attr_Group_LocaleBase extends YFCEntity
  implements Cloneable, IYFS_Item_Attr_Group_Locale, IObjectSize
{
  public static String getTableCode()
  {
    return "YFS_ITEM_ATTR_GROUP_LOCALE";
  }

  public String getTableName()
  {
    return getTableCode();
  }

  /**
   * Computed once when the class loads: the housekeeping fields are unset only when the global
   * YFCEntity switch is on and the per-table property is true, and that property defaults to true
   * when it is not configured.
   */
  private static final boolean bUnsetDBHKFieldsForTable = (YFCEntity.bUnsetDBHKFields) && (Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields.YFS_ITEM_ATTR_GROUP_LOCALE", true));

  boolean updateInProgress = false;
  boolean updateHangoffInProgress = false;
  /**
   * Default element name used by getXML, basicGetXML and getXMLGroup.
   */
  public static final String ITEM_ATTR_GROUP_LOCALE_XMLNAME = "ItemAttrGroupLocale";
  /**
   * Extension point names passed to YFCExtensionPointRegistry; the lifecycle methods below pass
   * the same strings as literals rather than through these constants, so renaming a constant alone
   * changes nothing that fires.
   */
  public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_DELETE";
  public static final String EP_AFTER_DELETE = "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_DELETE";
  public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_DELETE_RECURSIVE";
  public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_DELETE_RECURSIVE";
  public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_GET_XML";
  public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_GET_XML";
  public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_INSERT";
  public static final String EP_AFTER_INSERT = "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_INSERT";
  public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_INSERT_NO_KEY_GEN";
  public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_INSERT_NO_KEY_GEN";
  public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_PURGE";
  public static final String EP_AFTER_PURGE = "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_PURGE";
  public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_READ_XML";
  public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_READ_XML";
  public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_SET_ATTRIBUTES";
  public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_SET_ATTRIBUTES";
  public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_GET_ATTRIBUTES";
  public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_GET_ATTRIBUTES";
  public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_UPDATE";
  public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_UPDATE";
  public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_UPDATE_RECURSIVE";
  public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_UPDATE_RECURSIVE";
  public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_VALIDATE_DELETE";
  public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_VALIDATE_DELETE";
  public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_SET_BEAN";
  public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_SET_BEAN";
  public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_GET_BEAN";
  public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_GET_BEAN";
  /**
   * XML attribute names for the 13 columns; setAttributes, writeXML, the attribute maps and the
   * name-based accessors all spell the same strings out directly.
   */
  public static final String ITEM_ATTR_GROUP_LOCALE_KEY = "ItemAttrGroupLocaleKey";
  public static final String ITEM_ATTR_GROUP_KEY = "ItemAttrGroupKey";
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
  /**
   * Its XML name is ItemAttributeGroupDescription, which does not follow the field name
   * item_Attr_Group_Description, so lookups must use this exact string.
   */
  public static final String ITEM_ATTR_GROUP_DESCRIPTION = "ItemAttributeGroupDescription";

  public String getEntityMetaName()
  {
    return "Item_Attr_Group_Locale";
  }

  public String getEntityClassName()
  {
    return "YFS_Item_Attr_Group_Locale";
  }

  /**
   * Every persistence call in this class goes through this singleton home.
   */
  public YFCEntityDBHome getDBHomeInstance()
  {
    return YFS_Item_Attr_Group_LocaleDBHome.getInstance();
  }

  /**
   * Bit i is set once column i holds a value that came from the database or from a setter; getters
   * on a saved record call loadRest while their bit is clear.
   */
  BitSet loadedFlags = new BitSet(13);
  public BitSet getLoadedFlags() {
    return this.loadedFlags;
  }

  /**
   * Dirty bits: bit i is set when a setter actually changes column i, and hasChanged reads these
   * bits.
   */
  BitSet flags = new BitSet(13);
  /**
   * Marks all 13 columns as changed or unchanged at once, and leaves loadedFlags alone.
   */
  public void setFlags(boolean value) {
    for (int i = 0; i < 13; i++) {
      if (value)
        this.flags.set(i);
      else
        this.flags.clear(i);
    }
  }

  /**
   * Setting all loaded bits stops lazy loading for every column, and clearing them makes the next
   * getter on a saved record call loadRest.
   */
  public void setLoadedFlags(boolean value)
  {
    for (int i = 0; i < 13; i++) {
      if (value)
        this.loadedFlags.set(i);
      else
        this.loadedFlags.clear(i);
    }
  }

  /**
   * Returns true as soon as any of the 13 dirty bits is set, so a single changed column is enough.
   */
  public boolean hasChanged()
  {
    for (int i = 0; i < 13; i++) {
      if (this.flags.get(i)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same as newInstance(ctx) with no database context.
   */
  public static YFS_Item_Attr_Group_Locale newInstance()
  {
    return newInstance(null);
  }

  /**
   * Creates the entity by loading the YFS_Item_Attr_Group_LocaleImpl class reflectively, wraps any
   * reflection failure in YFCException, and marks the result as a new record so its getters never
   * call loadRest.
   */
  public static YFS_Item_Attr_Group_Locale newInstance(YFCDBContext ctx)
  {
    YFS_Item_Attr_Group_Locale retVal = null;
    try {
      retVal = (YFS_Item_Attr_Group_Locale)Class.forName("com.pelmevel.ycm.customdb.YFS_Item_Attr_Group_LocaleImpl").newInstance();
    } catch (Exception ex) {
      throw new YFCException(ex);
    }
    // A new record skips lazy loading, because the getter guards require !isNewRecord().
    retVal.setNewRecord(true);
    retVal.setDBContext(ctx);
    return retVal;
  }

  /**
   * Both maps go from XML attribute name to group; the static block fills them with the same 13
   * names, each mapped to NULL_XML_GROUP.
   */
  private static Map attributeGroupMap = new HashMap();
  private static Map auditAttributeGroupMap = new HashMap();
  /**
   * Sentinel for an attribute that belongs to no named group; getXMLGroup turns it into the
   * default element name.
   */
  private static Object NULL_XML_GROUP = new Object();

  /**
   * Returns the live static map and not a copy, so changes made by callers affect every instance.
   */
  public static Map getAttributeGroupMap()
  {
    return attributeGroupMap;
  }

  /**
   * This table has no extended attributes, so the extended-name lookups return null instead of an
   * empty map or set.
   */
  public static Map getExtendAttributeGroupMap() {
    return null;
  }

  public static Set getXMLAttributeNames()
  {
    return attributeGroupMap.keySet();
  }

  public static Set getXMLExtendedAttributeNames() {
    return null;
  }

  /**
   * Keys of the audit map; getMyAudit uses them both as the full audit list and as a filter on
   * changed names.
   */
  public static Set getAuditXMLAttributeNames()
  {
    return auditAttributeGroupMap.keySet();
  }

  /**
   * A name mapped to the sentinel gives "ItemAttrGroupLocale", a name mapped to a String gives
   * that String, and an unknown name gives null because the map lookup returns null.
   */
  public String getXMLGroup(String xmlName)
  {
    if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))) {
      return "ItemAttrGroupLocale";
    }
    return (String)attributeGroupMap.get(xmlName);
  }

  /**
   * Returns attribute names for one XML group: null means all names, "Extn" means the extended
   * names (null here), and any other group collects the names whose map value is a String equal to
   * it.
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
      String key = (String)i.next();
      Object o = attributeGroupMap.get(key);
      // Entries that hold the sentinel are never matched here, so with only the static-block
      // entries a group such as "Foo" yields an empty set, which is returned as null.
      if ((o instanceof String)) {
        if (YFCCommon.equals(xmlGroupName, (String)o)) {
          oSet.add(key);
        }
      }
    }
    // An empty result is reported as null, so callers must check for null and not for an empty
    // set.
    return (oSet)==null||oSet.size() == 0 ? null : oSet;
  }

  /**
   * Collects every name except those mapped to the String "NOT_SHOWN"; with the static-block
   * entries all 13 names are sentinel-valued and so all are returned.
   */
  public static Set getVisibleXMLAttributeNames()
  {
    Set oSet = new HashSet();
    Iterator i = attributeGroupMap.keySet().iterator();
    while (i.hasNext()) {
      String key = (String)i.next();
      Object o = attributeGroupMap.get(key);
      if ((o instanceof String))
      {
        if (!YFCCommon.equals("NOT_SHOWN", (String)o))
          oSet.add(key);
      }
      else {
        oSet.add(key);
      }
    }
    return (oSet)==null||oSet.size() == 0 ? null : oSet;
  }

  public static Set getVisibleXMLExtendedAttributeNames() {
    return null;
  }

  /**
   * Primary key column, bit 0.
   */
  protected String item_Attr_Group_Locale_Key = null;

  /**
   * Column getters all follow this pattern: on a saved record whose bit is clear, loadRest fills
   * the columns through the DB home before the field is returned.
   */
  public String getItem_Attr_Group_Locale_Key()
  {
    if ((!isNewRecord()) && (!this.loadedFlags.get(0))) {
      loadRest();
    }
    return this.item_Attr_Group_Locale_Key;
  }

  /**
   * Column setters all follow this pattern: load first so the comparison and the change event see
   * the stored value, do nothing when the value is equal, otherwise store it, set both the dirty
   * and loaded bits, and fire a property change.
   */
  public void setItem_Attr_Group_Locale_Key(String aValue) {
    if ((!isNewRecord()) && (!this.loadedFlags.get(0))) {
      loadRest();
    }
    // Setting a value equal to the current one sets no dirty bit and fires no event, so hasChanged
    // stays false for that column.
    if (!equals(this.item_Attr_Group_Locale_Key, aValue)) {
      String oldValue = this.item_Attr_Group_Locale_Key;
      this.item_Attr_Group_Locale_Key = aValue;
      this.flags.set(0);
      this.loadedFlags.set(0);
      this.propertySupport.firePropertyChange("ItemAttrGroupLocaleKey", oldValue, this.item_Attr_Group_Locale_Key);
    }
  }

  /**
   * Same lookup as getItem_Attr_Group_Locale_Key, because the table has a single-column primary
   * key.
   */
  public String getPrimaryKey()
  {
    if ((!isNewRecord()) && (!this.loadedFlags.get(0))) {
      loadRest();
    }
    return this.item_Attr_Group_Locale_Key;
  }

  /**
   * Null here, and in the next method, because the key is the single string column and not a
   * compound key.
   */
  public Object[] getCompoundPrimaryKey()
  {
    return null;
  }

  public String[] getCompoundPrimaryKeyType()
  {
    return null;
  }

  /**
   * Key of the parent group (bit 1); loaditem_Attr_Group uses it to fetch the parent row.
   */
  protected String item_Attr_Group_Key = null;

  public String getItem_Attr_Group_Key()
  {
    if ((!isNewRecord()) && (!this.loadedFlags.get(1))) {
      loadRest();
    }
    return this.item_Attr_Group_Key;
  }

  public void setItem_Attr_Group_Key(String aValue) {
    if ((!isNewRecord()) && (!this.loadedFlags.get(1))) {
      loadRest();
    }
    if (!equals(this.item_Attr_Group_Key, aValue)) {
      String oldValue = this.item_Attr_Group_Key;
      this.item_Attr_Group_Key = aValue;
      this.flags.set(1);
      this.loadedFlags.set(1);
      this.propertySupport.firePropertyChange("ItemAttrGroupKey", oldValue, this.item_Attr_Group_Key);
    }
  }

  protected String country = null;

  public String getCountry()
  {
    if ((!isNewRecord()) && (!this.loadedFlags.get(2))) {
      loadRest();
    }
    return this.country;
  }

  /**
   * Country, language and variant are compared with equalsForNullable instead of equals, and
   * setAttributes and setUniqueAttributes pass null to these setters for an empty XML value.
   */
  public void setCountry(String aValue) {
    if ((!isNewRecord()) && (!this.loadedFlags.get(2))) {
      loadRest();
    }
    if (!equalsForNullable(this.country, aValue)) {
      String oldValue = this.country;
      this.country = aValue;
      this.flags.set(2);
      this.loadedFlags.set(2);
      this.propertySupport.firePropertyChange("Country", oldValue, this.country);
    }
  }

  protected String language = null;

  public String getLanguage()
  {
    if ((!isNewRecord()) && (!this.loadedFlags.get(3))) {
      loadRest();
    }
    return this.language;
  }

  public void setLanguage(String aValue) {
    if ((!isNewRecord()) && (!this.loadedFlags.get(3))) {
      loadRest();
    }
    if (!equalsForNullable(this.language, aValue)) {
      String oldValue = this.language;
      this.language = aValue;
      this.flags.set(3);
      this.loadedFlags.set(3);
      this.propertySupport.firePropertyChange("Language", oldValue, this.language);
    }
  }

  protected String variant = null;

  public String getVariant()
  {
    if ((!isNewRecord()) && (!this.loadedFlags.get(4))) {
      loadRest();
    }
    return this.variant;
  }

  public void setVariant(String aValue) {
    if ((!isNewRecord()) && (!this.loadedFlags.get(4))) {
      loadRest();
    }
    if (!equalsForNullable(this.variant, aValue)) {
      String oldValue = this.variant;
      this.variant = aValue;
      this.flags.set(4);
      this.loadedFlags.set(4);
      this.propertySupport.firePropertyChange("Variant", oldValue, this.variant);
    }
  }

  /**
   * Lock id, bit 5; as a primitive it is 0 and never null before it is set or loaded.
   */
  protected long lockid = 0L;

  public long getLockid()
  {
    if ((!isNewRecord()) && (!this.loadedFlags.get(5))) {
      loadRest();
    }
    return this.lockid;
  }

  public void setLockid(long aValue) {
    if ((!isNewRecord()) && (!this.loadedFlags.get(5))) {
      loadRest();
    }
    if (!equals(this.lockid, aValue)) {
      long oldValue = this.lockid;
      this.lockid = aValue;
      this.flags.set(5);
      this.loadedFlags.set(5);
      this.propertySupport.firePropertyChange("Lockid", oldValue, this.lockid);
    }
  }

  /**
   * Fires a Lockid change event from the current value to newValue without changing the field or
   * any bit.
   */
  void fireLockIdChange(long newValue) {
    this.propertySupport.firePropertyChange("Lockid", this.lockid, newValue);
  }

  protected YTimestamp createts = null;

  public YTimestamp getCreatets()
  {
    if ((!isNewRecord()) && (!this.loadedFlags.get(6))) {
      loadRest();
    }
    return this.createts;
  }

  public void setCreatets(YTimestamp aValue) {
    if ((!isNewRecord()) && (!this.loadedFlags.get(6))) {
      loadRest();
    }
    if (!equals(this.createts, aValue)) {
      YTimestamp oldValue = this.createts;
      this.createts = aValue;
      this.flags.set(6);
      this.loadedFlags.set(6);
      this.propertySupport.firePropertyChange("Createts", oldValue, this.createts);
    }
  }

  /**
   * Converts through getTime into a YTimestamp and then uses the YTimestamp setter, so change
   * tracking is the same; null clears the field. setModifyts(YFCDate) below works the same way.
   */
  public void setCreatets(YFCDate aValue) {
    if (aValue == null)
      setCreatets((YTimestamp)null);
    else
      setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
  }

  protected YTimestamp modifyts = null;

  public YTimestamp getModifyts()
  {
    if ((!isNewRecord()) && (!this.loadedFlags.get(7))) {
      loadRest();
    }
    return this.modifyts;
  }

  public void setModifyts(YTimestamp aValue) {
    if ((!isNewRecord()) && (!this.loadedFlags.get(7))) {
      loadRest();
    }
    if (!equals(this.modifyts, aValue)) {
      YTimestamp oldValue = this.modifyts;
      this.modifyts = aValue;
      this.flags.set(7);
      this.loadedFlags.set(7);
      this.propertySupport.firePropertyChange("Modifyts", oldValue, this.modifyts);
    }
  }

  public void setModifyts(YFCDate aValue) {
    if (aValue == null)
      setModifyts((YTimestamp)null);
    else
      setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
  }

  /**
   * Creation user id, bit 8; bits 6 to 11 are the housekeeping columns that unsetDBHKFields
   * clears.
   */
  protected String createuserid = null;

  public String getCreateuserid()
  {
    if ((!isNewRecord()) && (!this.loadedFlags.get(8))) {
      loadRest();
    }
    return this.createuserid;
  }

  public void setCreateuserid(String aValue) {
    if ((!isNewRecord()) && (!this.loadedFlags.get(8))) {
      loadRest();
    }
    if (!equals(this.createuserid, aValue)) {
      String oldValue = this.createuserid;
      this.createuserid = aValue;
      this.flags.set(8);
      this.loadedFlags.set(8);
      this.propertySupport.firePropertyChange("Createuserid", oldValue, this.createuserid);
    }
  }

  protected String modifyuserid = null;

  public String getModifyuserid()
  {
    if ((!isNewRecord()) && (!this.loadedFlags.get(9))) {
      loadRest();
    }
    return this.modifyuserid;
  }

  public void setModifyuserid(String aValue) {
    if ((!isNewRecord()) && (!this.loadedFlags.get(9))) {
      loadRest();
    }
    if (!equals(this.modifyuserid, aValue)) {
      String oldValue = this.modifyuserid;
      this.modifyuserid = aValue;
      this.flags.set(9);
      this.loadedFlags.set(9);
      this.propertySupport.firePropertyChange("Modifyuserid", oldValue, this.modifyuserid);
    }
  }

  protected String createprogid = null;

  public String getCreateprogid()
  {
    if ((!isNewRecord()) && (!this.loadedFlags.get(10))) {
      loadRest();
    }
    return this.createprogid;
  }

  public void setCreateprogid(String aValue) {
    if ((!isNewRecord()) && (!this.loadedFlags.get(10))) {
      loadRest();
    }
    if (!equals(this.createprogid, aValue)) {
      String oldValue = this.createprogid;
      this.createprogid = aValue;
      this.flags.set(10);
      this.loadedFlags.set(10);
      this.propertySupport.firePropertyChange("Createprogid", oldValue, this.createprogid);
    }
  }

  protected String modifyprogid = null;

  public String getModifyprogid()
  {
    if ((!isNewRecord()) && (!this.loadedFlags.get(11))) {
      loadRest();
    }
    return this.modifyprogid;
  }

  public void setModifyprogid(String aValue) {
    if ((!isNewRecord()) && (!this.loadedFlags.get(11))) {
      loadRest();
    }
    if (!equals(this.modifyprogid, aValue)) {
      String oldValue = this.modifyprogid;
      this.modifyprogid = aValue;
      this.flags.set(11);
      this.loadedFlags.set(11);
      this.propertySupport.firePropertyChange("Modifyprogid", oldValue, this.modifyprogid);
    }
  }

  /**
   * Description column, bit 12, the last of the 13 tracked bits.
   */
  protected String item_Attr_Group_Description = null;

  public String getItem_Attr_Group_Description()
  {
    if ((!isNewRecord()) && (!this.loadedFlags.get(12))) {
      loadRest();
    }
    return this.item_Attr_Group_Description;
  }

  public void setItem_Attr_Group_Description(String aValue) {
    if ((!isNewRecord()) && (!this.loadedFlags.get(12))) {
      loadRest();
    }
    if (!equals(this.item_Attr_Group_Description, aValue)) {
      String oldValue = this.item_Attr_Group_Description;
      this.item_Attr_Group_Description = aValue;
      this.flags.set(12);
      this.loadedFlags.set(12);
      this.propertySupport.firePropertyChange("ItemAttributeGroupDescription", oldValue, this.item_Attr_Group_Description);
    }
  }

  /**
   * Tracks whether the parent lookup has been done; a null parent also counts as loaded, so a
   * missing group is not queried again.
   */
  boolean item_Attr_GroupLoaded = false;
  protected YFS_Item_Attr_Group item_Attr_Group;

  public boolean isItem_Attr_GroupLoaded() {
    return this.item_Attr_GroupLoaded;
  }

  /**
   * Loads the parent group on first access, and later calls return the cached reference even if
   * the group key changes afterwards.
   */
  public YFS_Item_Attr_Group getItem_Attr_Group()
  {
    if (!this.item_Attr_GroupLoaded) {
      loaditem_Attr_Group();
    }
    return this.item_Attr_Group;
  }

  /**
   * Marks the relation as loaded even for null, and does not touch item_Attr_Group_Key or any
   * dirty bit.
   */
  public void setItem_Attr_Group(YFS_Item_Attr_Group aValue) {
    this.item_Attr_Group = aValue;
    this.item_Attr_GroupLoaded = true;
  }

  /**
   * A void group key caches a null parent without a query; otherwise the parent is selected with a
   * one-parameter prepared WHERE clause that binds the key as a String.
   */
  protected void loaditem_Attr_Group()
  {
    if (YFCCommon.isVoid(getItem_Attr_Group_Key()))
    {
      setItem_Attr_Group(null);
    } else {
      String whereClause = getItem_Attr_GroupWhereClausePS();
      // The single YFCAttrType binds to the one "?" placeholder that
      // getItem_Attr_GroupWhereClausePS produces.
      Object[] arr = { new YFCAttrType("ItemAttributeGroupKey", YFCEntityDBHome.fixDBStringForPS(getItem_Attr_Group_Key()), "String") };

      setItem_Attr_Group((YFS_Item_Attr_Group)YFS_Item_Attr_GroupDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
    }
  }

  /**
   * Gives " WHERE (YFS_ITEM_ATTR_GROUP.ITEM_ATTR_GROUP_KEY = ? )", which holds exactly one
   * placeholder.
   */
  protected String getItem_Attr_GroupWhereClausePS()
  {
    StringBuffer sbuf = new StringBuffer();
    sbuf.append(" WHERE (");
    sbuf.append("YFS_ITEM_ATTR_GROUP.ITEM_ATTR_GROUP_KEY = ? ");
    sbuf.append(')');
    return sbuf.toString();
  }

  /**
   * Only the relationship name "Item_Attr_Group" resolves, to the parent group (loaded if needed);
   * any other name returns null.
   */
  public YFCEntity getParentDataSecurityEntity(String relationshipName)
  {
    if ("Item_Attr_Group".equals(relationshipName))
      return getItem_Attr_Group();
    return null;
  }

  /**
   * Locking goes through the parent group, so this row uses the same locking entity as its parent.
   */
  public YFCEntity getLockingEntity() {
    YFS_Item_Attr_GroupBase parentEntity = getItem_Attr_Group();
    return parentEntity.getLockingEntity();
  }

  /**
   * Detached copy of an ExtnDataElement child read from XML; getXML copies it back into the
   * output.
   */
  private YFCElement aExtnDataElement = null;

  /**
   * Registers the 13 column names in both the XML map and the audit map, each with the sentinel,
   * which sets the results of the name and group lookup methods above.
   */
  static
  {
    attributeGroupMap.put("ItemAttrGroupLocaleKey", NULL_XML_GROUP);
    attributeGroupMap.put("ItemAttrGroupKey", NULL_XML_GROUP);
    attributeGroupMap.put("Country", NULL_XML_GROUP);
    attributeGroupMap.put("Language", NULL_XML_GROUP);
    attributeGroupMap.put("Variant", NULL_XML_GROUP);
    attributeGroupMap.put("Lockid", NULL_XML_GROUP);
    attributeGroupMap.put("Createts", NULL_XML_GROUP);
    attributeGroupMap.put("Modifyts", NULL_XML_GROUP);
    attributeGroupMap.put("Createuserid", NULL_XML_GROUP);
    attributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
    attributeGroupMap.put("Createprogid", NULL_XML_GROUP);
    attributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
    attributeGroupMap.put("ItemAttributeGroupDescription", NULL_XML_GROUP);
    auditAttributeGroupMap.put("ItemAttrGroupLocaleKey", NULL_XML_GROUP);
    auditAttributeGroupMap.put("ItemAttrGroupKey", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Country", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Language", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Variant", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Lockid", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Createts", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Modifyts", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Createuserid", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Createprogid", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
    auditAttributeGroupMap.put("ItemAttributeGroupDescription", NULL_XML_GROUP);
  }

  /**
   * Takes a deep copy of the ExtnDataElement child into a new document; if the child is missing,
   * any copy stored earlier is kept.
   */
  private void readExtnDataElement(YFCElement element)
  {
    if (element == null)
      return;
    YFCElement extnElement = element.getChildElement("ExtnDataElement");
    if (extnElement != null) {
      // Importing into a fresh document means later changes to the input document do not reach the
      // stored copy.
      YFCDocument aDoc = YFCDocument.createDocument();
      YFCElement aElm = aDoc.importNode(extnElement, true);
      this.aExtnDataElement = aElm;
    }
  }

  private YFCElement getExtnDataElement() {
    return this.aExtnDataElement;
  }

  /**
   * Copies only the attributes that are present on the element, so absent attributes leave the
   * current values untouched; it runs between the BEFORE and AFTER set-attributes extension
   * points.
   */
  public void setAttributes(YFCElement element) {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_SET_ATTRIBUTES", this);
    String Item_Attr_Group_Locale_KeyValue;
    // Key, user id, program id and description attributes turn a null value into a single space
    // before calling the setter.
    if (element.hasAttribute("ItemAttrGroupLocaleKey")) {
      Item_Attr_Group_Locale_KeyValue = element.getAttribute("ItemAttrGroupLocaleKey");
      Item_Attr_Group_Locale_KeyValue = Item_Attr_Group_Locale_KeyValue == null ? " " : Item_Attr_Group_Locale_KeyValue;
      setItem_Attr_Group_Locale_Key(Item_Attr_Group_Locale_KeyValue);
    }
    String Item_Attr_Group_KeyValue;
    if (element.hasAttribute("ItemAttrGroupKey")) {
      Item_Attr_Group_KeyValue = element.getAttribute("ItemAttrGroupKey");
      Item_Attr_Group_KeyValue = Item_Attr_Group_KeyValue == null ? " " : Item_Attr_Group_KeyValue;
      setItem_Attr_Group_Key(Item_Attr_Group_KeyValue);
    }
    String CountryValue;
    if (element.hasAttribute("Country")) {
      CountryValue = element.getAttribute("Country");
      // Country, language and variant turn both null and "" into null; for example Country=""
      // clears country and sets its dirty bit if it had a value.
      CountryValue = CountryValue == null ? null : CountryValue.length() == 0 ? null : CountryValue;
      setCountry(CountryValue);
    }
    String LanguageValue;
    if (element.hasAttribute("Language")) {
      LanguageValue = element.getAttribute("Language");
      LanguageValue = LanguageValue == null ? null : LanguageValue.length() == 0 ? null : LanguageValue;
      setLanguage(LanguageValue);
    }
    String VariantValue;
    if (element.hasAttribute("Variant")) {
      VariantValue = element.getAttribute("Variant");
      VariantValue = VariantValue == null ? null : VariantValue.length() == 0 ? null : VariantValue;
      setVariant(VariantValue);
    }
    long LockidValue;
    // Lock id and timestamps use the element's typed getters, with no null or space substitution.
    if (element.hasAttribute("Lockid")) {
      LockidValue = element.getLongAttribute("Lockid");
      setLockid(LockidValue);
    }
    YTimestamp CreatetsValue;
    if (element.hasAttribute("Createts")) {
      CreatetsValue = element.getYTimestampAttribute("Createts");
      setCreatets(CreatetsValue);
    }
    YTimestamp ModifytsValue;
    if (element.hasAttribute("Modifyts")) {
      ModifytsValue = element.getYTimestampAttribute("Modifyts");
      setModifyts(ModifytsValue);
    }
    String CreateuseridValue;
    if (element.hasAttribute("Createuserid")) {
      CreateuseridValue = element.getAttribute("Createuserid");
      CreateuseridValue = CreateuseridValue == null ? " " : CreateuseridValue;
      setCreateuserid(CreateuseridValue);
    }
    String ModifyuseridValue;
    if (element.hasAttribute("Modifyuserid")) {
      ModifyuseridValue = element.getAttribute("Modifyuserid");
      ModifyuseridValue = ModifyuseridValue == null ? " " : ModifyuseridValue;
      setModifyuserid(ModifyuseridValue);
    }
    String CreateprogidValue;
    if (element.hasAttribute("Createprogid")) {
      CreateprogidValue = element.getAttribute("Createprogid");
      CreateprogidValue = CreateprogidValue == null ? " " : CreateprogidValue;
      setCreateprogid(CreateprogidValue);
    }
    String ModifyprogidValue;
    if (element.hasAttribute("Modifyprogid")) {
      ModifyprogidValue = element.getAttribute("Modifyprogid");
      ModifyprogidValue = ModifyprogidValue == null ? " " : ModifyprogidValue;
      setModifyprogid(ModifyprogidValue);
    }
    String Item_Attr_Group_DescriptionValue;
    if (element.hasAttribute("ItemAttributeGroupDescription")) {
      Item_Attr_Group_DescriptionValue = element.getAttribute("ItemAttributeGroupDescription");
      Item_Attr_Group_DescriptionValue = Item_Attr_Group_DescriptionValue == null ? " " : Item_Attr_Group_DescriptionValue;
      setItem_Attr_Group_Description(Item_Attr_Group_DescriptionValue);
    }
    String tempAttr = null;
    // Operation is handed to setDBAction, and ValidateDeleteCascade below to
    // setValidateDeleteCascade, without changing any column bits.
    if (element.hasAttribute("Operation")) {
      tempAttr = element.getAttribute("Operation");
      setDBAction(tempAttr);
    }

    boolean tempBool = false;
    if (element.hasAttribute("ValidateDeleteCascade")) {
      tempBool = element.getBooleanAttribute("ValidateDeleteCascade");
      setValidateDeleteCascade(tempBool);
    }
    // The AFTER extension point runs after every attribute, including Operation, has been applied.
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_SET_ATTRIBUTES", this);
  }

  /**
   * Does nothing, because this table has no extended attributes.
   */
  public void setExtendedAttributes(YFCElement element)
  {
  }

  /**
   * Copies all 13 columns through the setters, so each value that differs gets a dirty bit and an
   * event; reading from a saved source may make that source run loadRest.
   */
  public void copyFrom(YFS_Item_Attr_Group_LocaleBase other) {
    // The context is copied only when the source has one, so a null source context leaves this one
    // in place.
    YFCDBContext ctx = other.getDBContext();
    if (ctx != null) {
      setDBContext(ctx);
    }
    String Item_Attr_Group_Locale_KeyValue = other.getItem_Attr_Group_Locale_Key();
    setItem_Attr_Group_Locale_Key(Item_Attr_Group_Locale_KeyValue);

    String Item_Attr_Group_KeyValue = other.getItem_Attr_Group_Key();
    setItem_Attr_Group_Key(Item_Attr_Group_KeyValue);

    String CountryValue = other.getCountry();
    setCountry(CountryValue);

    String LanguageValue = other.getLanguage();
    setLanguage(LanguageValue);

    String VariantValue = other.getVariant();
    setVariant(VariantValue);

    long LockidValue = other.getLockid();
    setLockid(LockidValue);

    YTimestamp CreatetsValue = other.getCreatets();
    // Timestamps are cloned so the two entities do not share a mutable YTimestamp; strings are
    // shared as they are.
    setCreatets((CreatetsValue == null) ? null : (YTimestamp)CreatetsValue.clone());

    YTimestamp ModifytsValue = other.getModifyts();
    setModifyts((ModifytsValue == null) ? null : (YTimestamp)ModifytsValue.clone());

    String CreateuseridValue = other.getCreateuserid();
    setCreateuserid(CreateuseridValue);

    String ModifyuseridValue = other.getModifyuserid();
    setModifyuserid(ModifyuseridValue);

    String CreateprogidValue = other.getCreateprogid();
    setCreateprogid(CreateprogidValue);

    String ModifyprogidValue = other.getModifyprogid();
    setModifyprogid(ModifyprogidValue);

    String Item_Attr_Group_DescriptionValue = other.getItem_Attr_Group_Description();
    setItem_Attr_Group_Description(Item_Attr_Group_DescriptionValue);
  }

  /**
   * Applies only the primary key and the four columns that identify a row, with the same null and
   * space handling as setAttributes; equals(YFCElement) uses it to build the object it compares
   * against.
   */
  public void setUniqueAttributes(YFCElement element) {
    if (element.hasAttribute("ItemAttrGroupLocaleKey")) {
      String Item_Attr_Group_Locale_KeyValue = element.getAttribute("ItemAttrGroupLocaleKey");
      Item_Attr_Group_Locale_KeyValue = Item_Attr_Group_Locale_KeyValue == null ? " " : Item_Attr_Group_Locale_KeyValue;
      setItem_Attr_Group_Locale_Key(Item_Attr_Group_Locale_KeyValue);
    }

    String Item_Attr_Group_KeyValue;
    if (element.hasAttribute("ItemAttrGroupKey")) {
      Item_Attr_Group_KeyValue = element.getAttribute("ItemAttrGroupKey");
      Item_Attr_Group_KeyValue = Item_Attr_Group_KeyValue == null ? " " : Item_Attr_Group_KeyValue;
      setItem_Attr_Group_Key(Item_Attr_Group_KeyValue);
    }

    String CountryValue;
    if (element.hasAttribute("Country")) {
      CountryValue = element.getAttribute("Country");
      CountryValue = CountryValue == null ? null : CountryValue.length() == 0 ? null : CountryValue;
      setCountry(CountryValue);
    }

    String LanguageValue;
    if (element.hasAttribute("Language")) {
      LanguageValue = element.getAttribute("Language");
      LanguageValue = LanguageValue == null ? null : LanguageValue.length() == 0 ? null : LanguageValue;
      setLanguage(LanguageValue);
    }

    String VariantValue;
    if (element.hasAttribute("Variant")) {
      VariantValue = element.getAttribute("Variant");
      VariantValue = VariantValue == null ? null : VariantValue.length() == 0 ? null : VariantValue;
      setVariant(VariantValue);
    }
  }

  /**
   * Primary keys decide when both sides have one; otherwise the group key, country, language and
   * variant must all match, using the helper equals, on both sides.
   */
  public boolean equals(Object o)
  {
    if ((o == null) || (!(o instanceof YFS_Item_Attr_Group_LocaleBase))) {
      return false;
    }
    YFS_Item_Attr_Group_LocaleBase other = (YFS_Item_Attr_Group_LocaleBase)o;
    // For example, two objects with keys "A" and "A" are equal even when their countries differ.
    if ((getItem_Attr_Group_Locale_Key() != null) && (other.getItem_Attr_Group_Locale_Key() != null)) {
      return equals(getItem_Attr_Group_Locale_Key(), other.getItem_Attr_Group_Locale_Key());
    }

    // an object with no unique attributes set never matches
    if (((getItem_Attr_Group_Key() == null) && (getCountry() == null) && (getLanguage() == null) && (getVariant() == null)) || ((other.getItem_Attr_Group_Key() == null) && (other.getCountry() == null) && (other.getLanguage() == null) && (other.getVariant() == null))) {
      return false;
    }

    // When one side has no primary key but both have group key "G1", language "en", and null
    // country and variant, the result is true.
    return (equals(getItem_Attr_Group_Key(), other.getItem_Attr_Group_Key())) && (equals(getCountry(), other.getCountry())) && (equals(getLanguage(), other.getLanguage())) && (equals(getVariant(), other.getVariant()));
  }

  /**
   * Builds a new instance in this context, applies the element's identifying attributes, and
   * reuses the object comparison above.
   */
  public boolean equals(YFCElement element)
  {
    YFS_Item_Attr_Group_Locale other = YFS_Item_Attr_Group_Locale.newInstance(getDBContext());
    other.setUniqueAttributes(element);
    return equals(other);
  }

  /**
   * Uses the primary key's hash when there is a key, and otherwise the superclass hash.
   */
  public int hashCode()
  {
    if (getItem_Attr_Group_Locale_Key() != null) {
      return getItem_Attr_Group_Locale_Key().hashCode();
    }
    return super.hashCode();
  }

  public YFCElement getXML(YFCDocument doc, YFCElement template)
  {
    return getXML(doc, template, "ItemAttrGroupLocale");
  }

  /**
   * Writes the columns selected by the template, adds the parent group for each ItemAttributeGroup
   * child of the template, and adds the extension element; the AFTER extension point may replace
   * the returned element.
   */
  public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
    YFCEPGetXMLContent epdata = null;
    // Extension data is only created when an extension is registered, and the AFTER step reuses
    // the same object when BEFORE created one.
    if (YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_GET_XML")) {
      epdata = new YFCEPGetXMLContent(this, doc, template);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_GET_XML", epdata);
    }
    YFCElement retVal = doc.createElement(elementName);
    getMyXML(retVal, template);
    // With a null template no parent group XML is written; only the columns and the extension
    // element appear.
    if (template != null) {
      Iterator i = template.getChildren();
      while (i.hasNext()) {
        YFCElement tmpNode = (YFCElement)i.next();
        String tagName = tmpNode.getTagName();
        if ("ItemAttributeGroup".equals(tagName)) {
          getItemAttributeGroupXML(retVal, tmpNode);
        }
      }
    }
    // The extension element is copied when there is no template or when the template asks for it
    // with an ExtnDataElement child.
    if ((getExtnDataElement() != null) && ((template == null) || (template.getChildElement("ExtnDataElement") != null))) {
      retVal.importNode(getExtnDataElement());
    }

    if (YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Item_Attr_Group_Locale.AFTER_GET_XML")) {
      if (epdata == null) {
        epdata = new YFCEPGetXMLContent(this, doc, template);
      }
      // The element built so far is exposed to the AFTER extension, and whatever element it leaves
      // in retVal is what gets returned.
      epdata.retVal = retVal;
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_GET_XML", epdata);
      retVal = epdata.retVal;
    }
    return retVal;
  }

  /**
   * Writes every column with no template and no extension points, reading through this object's
   * getters.
   */
  public YFCElement basicGetXML(YFCDocument doc)
  {
    YFCElement retVal = doc.createElement("ItemAttrGroupLocale");
    writeXML(retVal, null, null, this);
    return retVal;
  }

  /**
   * Writes every column from a base-class snapshot made by getBaseCopy, so the output does not
   * depend on overrides in the Impl subclass.
   */
  public final YFCElement basicDBGetXML(YFCDocument doc) {
    YFCElement retVal = doc.createElement("ItemAttrGroupLocale");
    writeXML(retVal, null, null, getBaseCopy());

    return retVal;
  }

  protected void getMyXML(YFCElement retVal, YFCElement template) {
    writeXML(retVal, null, template, this);
    if (template != null) {
      Iterator i = template.getChildren();
      while (i.hasNext()) {
        YFCElement tmpNode = (YFCElement)i.next();
        tmpNode.getTagName();
      }
    }
  }

  /**
   * Writes nothing when no parent group is found; otherwise appends the parent's XML, built with
   * the template child, under the name "ItemAttributeGroup".
   */
  protected void getItemAttributeGroupXML(YFCElement retVal, YFCElement template) {
    if (getItem_Attr_Group() == null) {
      return;
    }
    YFCElement child = getItem_Attr_Group().getXML(retVal.getOwnerDocument(), template, "ItemAttributeGroup");
    retVal.appendChild(child);
  }

  /**
   * A template with no attributes, or no template, selects every column; otherwise only the
   * columns named as template attributes are written, read from obj.
   */
  private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Item_Attr_Group_LocaleBase obj)
  {
    YFCElement element = aElement;
    boolean includeAll = false;
    // For example, a template holding only Country="" and Language="" writes just those two, and
    // each is written only when it is non-null.
    Map amap = template == null ? null : template.getAttributes();
    if ((amap == null) || (amap.size() == 0)) {
      includeAll = true;
    }
    if (groupName == null) {
      if ((includeAll) || (template.hasAttribute("ItemAttrGroupLocaleKey"))) {
        element.setAttribute("ItemAttrGroupLocaleKey", obj.getItem_Attr_Group_Locale_Key());
      }
      if ((includeAll) || (template.hasAttribute("ItemAttrGroupKey"))) {
        element.setAttribute("ItemAttrGroupKey", obj.getItem_Attr_Group_Key());
      }
      // Country, language and variant are skipped when null, while the other columns are passed to
      // setAttribute even when null.
      if (((includeAll) || (template.hasAttribute("Country"))) && 
        (null != obj.getCountry())) {
        element.setAttribute("Country", obj.getCountry());
      }
      if (((includeAll) || (template.hasAttribute("Language"))) && 
        (null != obj.getLanguage())) {
        element.setAttribute("Language", obj.getLanguage());
      }
      if (((includeAll) || (template.hasAttribute("Variant"))) && 
        (null != obj.getVariant())) {
        element.setAttribute("Variant", obj.getVariant());
      }
      if ((includeAll) || (template.hasAttribute("Lockid"))) {
        element.setAttribute("Lockid", obj.getLockid());
      }
      if ((includeAll) || (template.hasAttribute("Createts"))) {
        element.setAttribute("Createts", obj.getCreatets());
      }
      if ((includeAll) || (template.hasAttribute("Modifyts"))) {
        element.setAttribute("Modifyts", obj.getModifyts());
      }
      if ((includeAll) || (template.hasAttribute("Createuserid"))) {
        element.setAttribute("Createuserid", obj.getCreateuserid());
      }
      if ((includeAll) || (template.hasAttribute("Modifyuserid"))) {
        element.setAttribute("Modifyuserid", obj.getModifyuserid());
      }
      if ((includeAll) || (template.hasAttribute("Createprogid"))) {
        element.setAttribute("Createprogid", obj.getCreateprogid());
      }
      if ((includeAll) || (template.hasAttribute("Modifyprogid"))) {
        element.setAttribute("Modifyprogid", obj.getModifyprogid());
      }
      if ((includeAll) || (template.hasAttribute("ItemAttributeGroupDescription")))
        element.setAttribute("ItemAttributeGroupDescription", obj.getItem_Attr_Group_Description());
    }
    else {
      YFCElement el = element.getOwnerDocument().createElement(groupName);
      element.appendChild(el);
      element = el;
    }
  }

  /**
   * Takes a clone before applying the element, so the returned object holds the values as they
   * were before the read while this object holds the new ones.
   */
  public final YFS_Item_Attr_Group_LocaleBase basicReadXML(YFCElement element) {
    YFS_Item_Attr_Group_LocaleBase retVal = (YFS_Item_Attr_Group_LocaleBase)clone();
    // Columns are applied before the parent group is read, so the group lookup uses the
    // ItemAttrGroupKey taken from the element.
    setAttributes(element);

    readItemAttributeGroupXML(element, retVal);
    readExtnDataElement(element);

    return retVal;
  }

  /**
   * Runs basicReadXML between the BEFORE and AFTER read extension points and returns the pre-read
   * snapshot; the AFTER extension receives that snapshot as the old value.
   */
  public YFS_Item_Attr_Group_Locale readXML(YFCElement element) {
    if (YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_READ_XML")) {
      YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_READ_XML", epdata);
    }

    YFS_Item_Attr_Group_Locale oldVal = (YFS_Item_Attr_Group_Locale)basicReadXML(element);

    if (YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Item_Attr_Group_Locale.AFTER_READ_XML")) {
      YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_READ_XML", epdata);
    }
    return oldVal;
  }

  public final void customReadXML(YFCElement element)
  {
  }

  /**
   * If the element has an ItemAttributeGroup child, it is read into the current parent, or into a
   * new instance when there is no parent, and the result is set as this object's parent.
   */
  protected void readItemAttributeGroupXML(YFCElement element, YFS_Item_Attr_Group_LocaleBase retVal) {
    YFCElement ItemAttributeGroupElement = element.getChildElement("ItemAttributeGroup");
    if (ItemAttributeGroupElement != null) {
      YFS_Item_Attr_Group item_Attr_Group = getItem_Attr_Group();
      YFS_Item_Attr_Group newItem_Attr_Group = null;
      // With no existing parent, a new group is created in this context and filled from the child
      // element, and the snapshot's relation is left as cloned.
      if (item_Attr_Group == null) {
        newItem_Attr_Group = YFS_Item_Attr_Group.newInstance(getDBContext());
        newItem_Attr_Group.readXML(ItemAttributeGroupElement);
      } else {
        // The parent's readXML result is stored in the snapshot, which keeps the snapshot's parent
        // consistent with its pre-read columns while this object keeps the updated parent.
        YFS_Item_Attr_Group temp = item_Attr_Group.readXML(ItemAttributeGroupElement);
        newItem_Attr_Group = item_Attr_Group;
        retVal.item_Attr_GroupLoaded = true;
        retVal.item_Attr_Group = temp;
      }
      // Marks the relation as loaded, so a later getItem_Attr_Group does not query over the parent
      // read from XML.
      setItem_Attr_Group(newItem_Attr_Group);
    }
  }

  /**
   * Maps an XML name to its getter, so lazy loading applies; Lockid is boxed as a Long, and
   * unknown names return null.
   */
  public Object getAttrForXMLName(String attrName) {
    if ("ItemAttrGroupLocaleKey".equals(attrName))
      return getItem_Attr_Group_Locale_Key();
    if ("ItemAttrGroupKey".equals(attrName))
      return getItem_Attr_Group_Key();
    if ("Country".equals(attrName))
      return getCountry();
    if ("Language".equals(attrName))
      return getLanguage();
    if ("Variant".equals(attrName))
      return getVariant();
    if ("Lockid".equals(attrName))
      return Long.valueOf(getLockid());
    if ("Createts".equals(attrName))
      return getCreatets();
    if ("Modifyts".equals(attrName))
      return getModifyts();
    if ("Createuserid".equals(attrName))
      return getCreateuserid();
    if ("Modifyuserid".equals(attrName))
      return getModifyuserid();
    if ("Createprogid".equals(attrName))
      return getCreateprogid();
    if ("Modifyprogid".equals(attrName))
      return getModifyprogid();
    if ("ItemAttributeGroupDescription".equals(attrName)) {
      return getItem_Attr_Group_Description();
    }
    return null;
  }

  /**
   * Maps an XML name to its setter; values are cast to the column type, so a wrong type throws
   * ClassCastException, and unknown names are ignored.
   */
  public void setAttrForXMLName(String attrName, Object o)
  {
    if ("ItemAttrGroupLocaleKey".equals(attrName)) {
      setItem_Attr_Group_Locale_Key((String)o);
      return;
    }
    if ("ItemAttrGroupKey".equals(attrName)) {
      setItem_Attr_Group_Key((String)o);
      return;
    }
    if ("Country".equals(attrName)) {
      setCountry((String)o);
      return;
    }
    if ("Language".equals(attrName)) {
      setLanguage((String)o);
      return;
    }
    if ("Variant".equals(attrName)) {
      setVariant((String)o);
      return;
    }
    // A Lockid value that is not a Long matches no branch and is ignored without an error.
    if (("Lockid".equals(attrName)) && ((o instanceof Long))) {
      setLockid(((Long)o).longValue());
      return;
    }
    if ("Createts".equals(attrName)) {
      setCreatets((YTimestamp)o);
      return;
    }
    if ("Modifyts".equals(attrName)) {
      setModifyts((YTimestamp)o);
      return;
    }
    if ("Createuserid".equals(attrName)) {
      setCreateuserid((String)o);
      return;
    }
    if ("Modifyuserid".equals(attrName)) {
      setModifyuserid((String)o);
      return;
    }
    if ("Createprogid".equals(attrName)) {
      setCreateprogid((String)o);
      return;
    }
    if ("Modifyprogid".equals(attrName)) {
      setModifyprogid((String)o);
      return;
    }
    if ("ItemAttributeGroupDescription".equals(attrName))
      setItem_Attr_Group_Description((String)o);
  }

  /**
   * Gives the Java type of each column by XML name, Long.class for Lockid and YTimestamp.class for
   * the timestamps, and null for unknown names; getMyAudit prints these types.
   */
  public static Class getAttributeType(String attrName)
  {
    if ("ItemAttrGroupLocaleKey".equals(attrName)) {
      return String.class;
    }
    if ("ItemAttrGroupKey".equals(attrName))
    {
      return String.class;
    }if ("Country".equals(attrName))
    {
      return String.class;
    }if ("Language".equals(attrName))
    {
      return String.class;
    }if ("Variant".equals(attrName))
    {
      return String.class;
    }if ("Lockid".equals(attrName))
    {
      return Long.class;
    }if ("Createts".equals(attrName))
    {
      return YTimestamp.class;
    }if ("Modifyts".equals(attrName))
    {
      return YTimestamp.class;
    }if ("Createuserid".equals(attrName))
    {
      return String.class;
    }if ("Modifyuserid".equals(attrName))
    {
      return String.class;
    }if ("Createprogid".equals(attrName))
    {
      return String.class;
    }if ("Modifyprogid".equals(attrName))
    {
      return String.class;
    }if ("ItemAttributeGroupDescription".equals(attrName))
    {
      return String.class;
    }
    return null;
  }

  /**
   * Applies no filter and returns the given object unchanged.
   */
  public YFS_Item_Attr_Group_Locale applyRecordFilter(YFCDBContext yfcdbcontext, YFS_Item_Attr_Group_Locale anObject)
  {
    return anObject;
  }
  /**
   * Starts from a shallow copy made by super.clone, then cloneFields gives it its own bit sets and
   * timestamp copies so that changes to the clone's tracking do not reach this object.
   */
  public Object clone() {
    try {
      YFS_Item_Attr_Group_LocaleBase obj = (YFS_Item_Attr_Group_LocaleBase)super.clone();

      cloneFields(obj);
      return obj;
    } catch (CloneNotSupportedException ex) {
    }
    return null;
  }

  /**
   * Builds a plain base-class instance and not the Impl, copying the new-record state, context and
   * columns but not the parent group or the extension element.
   */
  public final YFS_Item_Attr_Group_LocaleBase getBaseCopy() {
    YFS_Item_Attr_Group_LocaleBase obj = new YFS_Item_Attr_Group_LocaleBase();

    obj.setNewRecord(isNewRecord());
    obj.setDBContext(getDBContext());
    cloneFields(obj);
    return obj;
  }

  /**
   * Clones both bit sets and both timestamps, and shares the immutable strings and the primitive
   * lock id.
   */
  private final void cloneFields(YFS_Item_Attr_Group_LocaleBase obj) {
    obj.flags = (BitSet)this.flags.clone();
    obj.loadedFlags = (BitSet)this.loadedFlags.clone();

    obj.item_Attr_Group_Locale_Key = this.item_Attr_Group_Locale_Key;

    obj.item_Attr_Group_Key = this.item_Attr_Group_Key;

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

    obj.item_Attr_Group_Description = this.item_Attr_Group_Description;
  }

  /**
   * Update, insert and delete below all follow the same order: the BEFORE extension point, the DB
   * home call in this object's context, then the AFTER extension point.
   */
  public void update() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_UPDATE", this);

    YFS_Item_Attr_Group_LocaleDBHome.getInstance().update(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_UPDATE", this);
  }

  public void updateRecursive() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_UPDATE_RECURSIVE", this);

    YFS_Item_Attr_Group_LocaleDBHome.getInstance().updateRecursive(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_UPDATE_RECURSIVE", this);
  }

  /**
   * Goes straight to the DB home with no extension points, as deleteNoCheck does below.
   */
  public void updateNoCheck() {
    YFS_Item_Attr_Group_LocaleDBHome.getInstance().updateNoCheck(getDBContext(), this);
  }

  public void insert() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_INSERT", this);

    YFS_Item_Attr_Group_LocaleDBHome.getInstance().insert(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_INSERT", this);
  }

  /**
   * In addition to the extension points, runs the data-security "beforeInsert" extensions before
   * the row is written.
   */
  public void insertNoKeyGen() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_INSERT_NO_KEY_GEN", this);

    invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
    YFS_Item_Attr_Group_LocaleDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_INSERT_NO_KEY_GEN", this);
  }

  /**
   * validateDelete runs before the recursive delete, so a validator that throws stops the delete
   * before anything is removed.
   */
  public void deleteRecursive() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_DELETE_RECURSIVE", this);

    validateDelete();
    YFS_Item_Attr_Group_LocaleDBHome.getInstance().deleteRecursive(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_DELETE_RECURSIVE", this);
  }

  public void deleteNoCheck() {
    YFS_Item_Attr_Group_LocaleDBHome.getInstance().deleteNoCheck(getDBContext(), this);
  }

  /**
   * Unlike deleteRecursive, does not call validateDelete.
   */
  public void delete() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_DELETE", this);

    YFS_Item_Attr_Group_LocaleDBHome.getInstance().delete(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_DELETE", this);
  }

  /**
   * Only invokes the BEFORE and AFTER validate-delete extension points; any refusal has to come
   * from a registered extension.
   */
  public void validateDelete()
    throws YFCDBException
  {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_VALIDATE_DELETE", this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_VALIDATE_DELETE", this);
  }

  /**
   * Reports that this entity is not audited, though getMyAudit can still build audit XML.
   */
  public boolean isAudited()
  {
    return false;
  }

  public String[] getAuditReferences() {
    return new String[0];
  }

  /**
   * Builds an audit element: IDs for the four identifying columns, then one Attribute per audited
   * name with old value, new value, type and modification type.
   */
  public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr) {
    String name = "Name";
    String dataType = "DataType";
    String value = "Value";

    String elementName = sElementName;
    String[] sAuditedAttr = null;
    Set cFullAuditedAttr = getAuditXMLAttributeNames();

    // Either every name in the audit map is listed, or only the names changed since the
    // "AuditCheckpoint" checkpoint.
    if (bAuditAllAttr) {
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

    // An empty or null element name falls back to "AuditDetail".
    if (YFCCommon.isVoid(elementName)) {
      elementName = "AuditDetail";
    }
    YFCElement eAuditDetail = doc.createElement(elementName);
    eAuditDetail.setAttribute("AuditType", "ItemAttrGroupLocale");
    // With nothing to audit the element holds only its AuditType, with no IDs and no Attributes.
    if ((sAuditedAttr != null) && (sAuditedAttr.length != 0)) {
      YFCElement ids = eAuditDetail.createChild("IDs");
      YFCElement id = null;
      id = ids.createChild("ID");
      id.setAttribute(name, "ItemAttrGroupKey");
      id.setAttribute(value, String.valueOf((Object)getValue("ItemAttrGroupKey")));
      // Class.toString gives the type text, for example "class java.lang.String" for
      // ItemAttrGroupKey.
      id.setAttribute(dataType, getAttributeType("ItemAttrGroupKey").toString());
      id = ids.createChild("ID");
      id.setAttribute(name, "Country");
      id.setAttribute(value, String.valueOf((Object)getValue("Country")));
      id.setAttribute(dataType, getAttributeType("Country").toString());
      id = ids.createChild("ID");
      id.setAttribute(name, "Language");
      id.setAttribute(value, String.valueOf((Object)getValue("Language")));
      id.setAttribute(dataType, getAttributeType("Language").toString());
      id = ids.createChild("ID");
      id.setAttribute(name, "Variant");
      id.setAttribute(value, String.valueOf((Object)getValue("Variant")));
      id.setAttribute(dataType, getAttributeType("Variant").toString());

      YFCElement attributes = eAuditDetail.createChild("Attributes");
      for (int i = 0; i < sAuditedAttr.length; i++)
      {
        String sAttr = sAuditedAttr[i];
        // Changed names outside the audit map are dropped, so only the 13 registered columns can
        // appear.
        if (cFullAuditedAttr.contains(sAttr)) {
          YFCElement attribute = attributes.createChild("Attribute");
          Object sOldVal = getOldValue("AuditCheckpoint", sAttr);

          // OldValue is left out when there is no old value at the checkpoint, while NewValue is
          // always written, as the text "null" when the value is null.
          if (sOldVal != null) {
            attribute.setAttribute("OldValue", String.valueOf(sOldVal));
          }
          attribute.setAttribute("NewValue", String.valueOf((Object)getValue(sAttr)));
          if (!YFCCommon.isVoid(sModificationType)) {
            attribute.setAttribute("ModificationType", sModificationType);
          }
          attribute.setAttribute("DataType", getAttributeType(sAttr).toString());
          if (sAttr.startsWith("Extn")) {
            sAttr = sAttr.substring(5);
            attribute.setAttribute("Extended", "Y");
          }
          attribute.setAttribute("Name", sAttr);
        }
      }
    }
    return eAuditDetail;
  }

  public Set getChangedAttributesForAudit(String sCheckPointId) {
    return getChangedAttributes(sCheckPointId);
  }

  /**
   * No hang-off tables are audited for this entity: the flag is never set, so nothing is appended
   * and false is returned.
   */
  public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr)
  {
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

  /**
   * Records the row as a "Purge" element with TableName before it is removed, and only appends
   * that element to retVal after the DB home purge returns.
   */
  public void purge(YFCDocument doc, YFCElement retVal)
  {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.BEFORE_PURGE", this);

    // A template without attributes makes writeXML include every column, so the purge record is
    // complete.
    YFCElement template = doc.createElement("ItemAttrGroupLocale");
    YFCElement ePurge = getXML(doc, template, "Purge");
    ePurge.setAttribute("TableName", getTableCode());

    YFS_Item_Attr_Group_LocaleDBHome.getInstance().purge(getDBContext(), this);

    retVal.appendChild(ePurge);

    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Item_Attr_Group_Locale.AFTER_PURGE", this);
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

  /**
   * Lazy loading is handed to the DB home, which fills the columns that getters and setters find
   * not yet loaded.
   */
  protected void loadRest() {
    YFS_Item_Attr_Group_LocaleDBHome.getInstance().loadRest(this);
  }

  /**
   * Interns the key, locale and description strings only when they are no longer than
   * internThreshold, while the four user and program id strings are interned whenever they are
   * non-null.
   */
  public void internStrings()
  {
    if ((this.item_Attr_Group_Locale_Key != null) && (this.item_Attr_Group_Locale_Key.length() <= internThreshold)) {
      this.item_Attr_Group_Locale_Key = this.item_Attr_Group_Locale_Key.intern();
    }
    if ((this.item_Attr_Group_Key != null) && (this.item_Attr_Group_Key.length() <= internThreshold)) {
      this.item_Attr_Group_Key = this.item_Attr_Group_Key.intern();
    }
    if ((this.country != null) && (this.country.length() <= internThreshold)) {
      this.country = this.country.intern();
    }
    if ((this.language != null) && (this.language.length() <= internThreshold)) {
      this.language = this.language.intern();
    }
    if ((this.variant != null) && (this.variant.length() <= internThreshold)) {
      this.variant = this.variant.intern();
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
    if ((this.item_Attr_Group_Description != null) && (this.item_Attr_Group_Description.length() <= internThreshold)) {
      this.item_Attr_Group_Description = this.item_Attr_Group_Description.intern();
    }
  }
  public void addToBatch(YFCDBContext ctx) throws YFCDBException {
    YFS_Item_Attr_Group_LocaleDBHome.getInstance().addToBatch(ctx, this);
  }
  public void executeBatch(YFCDBContext ctx) throws YFCDBException {
    YFS_Item_Attr_Group_LocaleDBHome.getInstance().executeBatch(ctx, this);
  }
  /**
   * Reports a fixed size of 616 for the object cache, whatever the field contents.
   */
  public int getObjectSize() {
    int size = 0;
    size += 616;
    return size;
  }
  /**
   * When the table switch is on, drops the six housekeeping values (bits 6 to 11) and clears only
   * their loaded bits, so for a saved record the next getter reloads them through loadRest; dirty
   * bits are left as they are.
   */
  protected void unsetDBHKFields() {
    if (!bUnsetDBHKFieldsForTable)
      return;
    this.modifyuserid = null;
    this.loadedFlags.clear(9);
    this.modifyprogid = null;
    this.loadedFlags.clear(11);
    this.createuserid = null;
    this.loadedFlags.clear(8);
    this.createprogid = null;
    this.loadedFlags.clear(10);
    this.modifyts = null;
    this.loadedFlags.clear(7);
    this.createts = null;
    this.loadedFlags.clear(6);
  }
  /**
   * Reloads the row only when the table switch is on, the same condition under which
   * unsetDBHKFields clears those fields.
   */
  protected void loadRestIfDBHKFieldsNotSet() {
    if (bUnsetDBHKFieldsForTable)
      loadRest();
  }
}
