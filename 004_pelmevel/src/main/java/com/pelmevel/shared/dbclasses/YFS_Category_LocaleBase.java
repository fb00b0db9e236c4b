/*
 * Holds one row of the YFS_CATEGORY_LOCALE table in memory as fourteen columns, using two 14-bit
 * sets indexed 0 to 13 in column order: one records which columns are loaded, the other which have
 * changed. For a stored (not new) record, each getter and setter first calls loadRest through
 * YFS_Category_LocaleDBHome when the column's loaded bit is clear; each setter marks the column
 * and fires a property change only when the value really differs. XML comes in through readXML,
 * basicReadXML, setAttributes, readCategoryXML and readExtnDataElement, and goes out through
 * getXML, getMyXML and writeXML, with an optional nested Category element. Persistence, purge and
 * batch calls delegate to the DB home singleton, most of them wrapped in before/after extension
 * points from YFCExtensionPointRegistry. The parent category is queried by CategoryKey on first
 * access and then cached.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Category_Locale;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Locale;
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
 * Entity for one category-locale row. newInstance builds the YFS_CategoryLocaleImpl subclass by
 * reflection, while getBaseCopy builds an instance of exactly this class. Both go through the same
 * field, flag and XML logic defined here.
 */
public class YFS_Category_LocaleBase extends YFCEntity
    implements Cloneable, IYFS_Category_Locale, IObjectSize {
  /**
   * Static twin of getTableName returning the same table code. purge writes it as the TableName
   * attribute of the element it emits.
   */
  public static String getTableCode() {
    return "YFS_CATEGORY_LOCALE";
  }

  public String getTableName() {
    return "YFS_CATEGORY_LOCALE";
  }

  /**
   * Computed once when the class loads. It is true only if the inherited bUnsetDBHKFields is true
   * and the "yfs" property "yfs.unset.dbhk.fields.YFS_CATEGORY_LOCALE" is true, and that property
   * counts as true when it is absent. unsetDBHKFields and loadRestIfDBHKFieldsNotSet both check
   * it.
   */
  private static final boolean bUnsetDBHKFieldsForTable = bUnsetDBHKFields
      && Manager.getBooleanProperty(
          "yfs", new StringBuilder().append("yfs.unset.dbhk.fields.").append("YFS_CATEGORY_LOCALE")
              .toString(),
          true);
  boolean updateInProgress = false;
  boolean updateHangoffInProgress = false;

  /**
   * Element name used for this entity's XML. The methods below write the same text as a literal,
   * for example in getXML, basicGetXML, getXMLGroup and purge.
   */
  public static final String CATEGORY_LOCALE_XMLNAME = "CategoryLocale";

  /**
   * Extension point names. The methods that fire them pass the identical strings as literals
   * rather than these constants, so a renamed value here has to be changed at the call sites too.
   */
  public static final String EP_BEFORE_DELETE =
      "dbclasses.YFS_Category_Locale.BEFORE_DELETE";

  public static final String EP_AFTER_DELETE =
      "dbclasses.YFS_Category_Locale.AFTER_DELETE";

  public static final String EP_BEFORE_DELETE_RECURSIVE =
      "dbclasses.YFS_Category_Locale.BEFORE_DELETE_RECURSIVE";

  public static final String EP_AFTER_DELETE_RECURSIVE =
      "dbclasses.YFS_Category_Locale.AFTER_DELETE_RECURSIVE";

  public static final String EP_BEFORE_GET_XML =
      "dbclasses.YFS_Category_Locale.BEFORE_GET_XML";

  public static final String EP_AFTER_GET_XML =
      "dbclasses.YFS_Category_Locale.AFTER_GET_XML";

  public static final String EP_BEFORE_INSERT =
      "dbclasses.YFS_Category_Locale.BEFORE_INSERT";

  public static final String EP_AFTER_INSERT =
      "dbclasses.YFS_Category_Locale.AFTER_INSERT";

  public static final String EP_BEFORE_INSERT_NO_KEY_GEN =
      "dbclasses.YFS_Category_Locale.BEFORE_INSERT_NO_KEY_GEN";

  public static final String EP_AFTER_INSERT_NO_KEY_GEN =
      "dbclasses.YFS_Category_Locale.AFTER_INSERT_NO_KEY_GEN";

  public static final String EP_BEFORE_PURGE =
      "dbclasses.YFS_Category_Locale.BEFORE_PURGE";

  public static final String EP_AFTER_PURGE =
      "dbclasses.YFS_Category_Locale.AFTER_PURGE";

  public static final String EP_BEFORE_READ_XML =
      "dbclasses.YFS_Category_Locale.BEFORE_READ_XML";

  public static final String EP_AFTER_READ_XML =
      "dbclasses.YFS_Category_Locale.AFTER_READ_XML";

  public static final String EP_BEFORE_SET_ATTRIBUTES =
      "dbclasses.YFS_Category_Locale.BEFORE_SET_ATTRIBUTES";

  public static final String EP_AFTER_SET_ATTRIBUTES =
      "dbclasses.YFS_Category_Locale.AFTER_SET_ATTRIBUTES";

  public static final String EP_BEFORE_GET_ATTRIBUTES =
      "dbclasses.YFS_Category_Locale.BEFORE_GET_ATTRIBUTES";

  public static final String EP_AFTER_GET_ATTRIBUTES =
      "dbclasses.YFS_Category_Locale.AFTER_GET_ATTRIBUTES";

  public static final String EP_BEFORE_UPDATE =
      "dbclasses.YFS_Category_Locale.BEFORE_UPDATE";

  public static final String EP_AFTER_UPDATE =
      "dbclasses.YFS_Category_Locale.AFTER_UPDATE";

  public static final String EP_BEFORE_UPDATE_RECURSIVE =
      "dbclasses.YFS_Category_Locale.BEFORE_UPDATE_RECURSIVE";

  public static final String EP_AFTER_UPDATE_RECURSIVE =
      "dbclasses.YFS_Category_Locale.AFTER_UPDATE_RECURSIVE";

  public static final String EP_BEFORE_VALIDATE_DELETE =
      "dbclasses.YFS_Category_Locale.BEFORE_VALIDATE_DELETE";

  public static final String EP_AFTER_VALIDATE_DELETE =
      "dbclasses.YFS_Category_Locale.AFTER_VALIDATE_DELETE";

  public static final String EP_BEFORE_SET_BEAN =
      "dbclasses.YFS_Category_Locale.BEFORE_SET_BEAN";

  public static final String EP_AFTER_SET_BEAN =
      "dbclasses.YFS_Category_Locale.AFTER_SET_BEAN";

  public static final String EP_BEFORE_GET_BEAN =
      "dbclasses.YFS_Category_Locale.BEFORE_GET_BEAN";

  public static final String EP_AFTER_GET_BEAN =
      "dbclasses.YFS_Category_Locale.AFTER_GET_BEAN";

  public String getEntityMetaName() {
    return "Category_Locale";
  }

  public String getEntityClassName() {
    return "YFS_Category_Locale";
  }

  /**
   * XML attribute names of the fourteen columns. They are the keys of attributeGroupMap and
   * auditAttributeGroupMap, and the names accepted by getAttrForXMLName, setAttrForXMLName and
   * getAttributeType.
   */
  public static final String CATEGORY_LOCALE_KEY = "CategoryLocaleKey";
  public static final String CATEGORY_KEY = "CategoryKey";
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

  /**
   * Gives the shared DB home that carries out every database operation for this entity, including
   * loadRest, insert, update, delete, purge and batching.
   */
  public YFCEntityDBHome getDBHomeInstance() {
    return YFS_Category_LocaleDBHome.getInstance();
  }

  /**
   * Bit i is set once column i holds a real value, either set here or filled by loadRest. The
   * indices are 0 CategoryLocaleKey, 1 CategoryKey, 2 Country, 3 Language, 4 Variant, 5 Lockid, 6
   * Createts, 7 Modifyts, 8 Createuserid, 9 Modifyuserid, 10 Createprogid, 11 Modifyprogid, 12
   * ShortDescription, 13 Description.
   */
  BitSet loadedFlags = new BitSet(14);

  public BitSet getLoadedFlags() {
    return this.loadedFlags;
  }

  /**
   * Dirty bits with the same indices as loadedFlags. A setter sets its bit only when the value
   * actually changes, and hasChanged reads these bits.
   */
  BitSet flags = new BitSet(14);

  /**
   * Sets or clears all fourteen dirty bits at once. Passing false makes hasChanged report false
   * until a setter changes a column again.
   */
  public void setFlags(boolean value) {
    for (int i = 0; i < 14; ++i) {
      if (value)
        this.flags.set(i); else {
        this.flags.clear(i);
      }

    }

  }

  /**
   * Sets or clears all fourteen loaded bits. Clearing them on a stored record makes the next
   * getter or setter of any column call loadRest.
   */
  public void setLoadedFlags(boolean value) {
    for (int i = 0; i < 14; ++i) {
      if (value)
        this.loadedFlags.set(i); else {
        this.loadedFlags.clear(i);
      }

    }

  }

  /**
   * Scans the bits from 0 upward and stops at the first set one. For example, if only
   * ShortDescription was changed, the loop returns true at i = 12; if no bit is set it returns
   * false.
   */
  public boolean hasChanged() {
    for (int i = 0; i < 14; ++i) {
      if (this.flags.get(i)) {
        return true;
      }

    }

    return false;
  }

  /**
   * Same as newInstance(ctx) with a null database context; callers can attach one later with
   * setDBContext.
   */
  public static YFS_Category_Locale newInstance() {
    return newInstance(null);
  }

  /**
   * Instantiates the named Impl class through its no-argument constructor. The cast is inside the
   * try, so a missing class, a failed constructor or a wrong type all come out as YFCException.
   * Marking the record new makes every getter skip loadRest.
   */
  public static YFS_Category_Locale newInstance(YFCDBContext ctx) {
    YFS_Category_Locale retVal = null;
    try {
      retVal = (YFS_Category_Locale) Class.forName(
          "com.pelmevel.ycm.customdb.YFS_Category_LocaleImpl").newInstance();
    }
    catch (Exception ex)
    {
      throw new YFCException(ex);
    }
    retVal.setNewRecord(true);
    retVal.setDBContext(ctx);
    return retVal;
  }

  /**
   * Static and shared by all instances, mapping each XML attribute name to its group. The static
   * block maps all fourteen names to NULL_XML_GROUP; a String value would name an explicit group.
   */
  private static Map attributeGroupMap = new HashMap();
  private static Map auditAttributeGroupMap = new HashMap();
  /**
   * Sentinel meaning "default group". It is kept apart from a null lookup result, which means the
   * name is unknown.
   */
  private static Object NULL_XML_GROUP = new Object();

  public static Map getAttributeGroupMap() {
    return attributeGroupMap;
  }

  /**
   * Returns null: this entity defines no extended attributes, so callers must allow for a null
   * map.
   */
  public static Map getExtendAttributeGroupMap() {
    return null;
  }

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
   * A name mapped to the sentinel returns "CategoryLocale". An unknown name finds null in the map
   * and returns null, and a String value would be returned as it is.
   */
  public String getXMLGroup(String xmlName) {
    if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))) {
      return "CategoryLocale";
    }

    return ((String)attributeGroupMap.get(xmlName));
  }

  /**
   * A null group returns every attribute name, and "Extn" returns the null extended set. Any other
   * group collects only names whose group value is that same String. All entries here hold the
   * sentinel, which is not a String, so a call such as getXMLAttributeNames("CategoryLocale")
   * collects nothing.
   */
  public static Set getXMLAttributeNames(String xmlGroupName) {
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
      if ((o instanceof String) &&
        (YFCCommon.equals(xmlGroupName, (String)o))) {
        oSet.add(key);
      }

    }

    // An empty result becomes null rather than an empty set, so callers have to test for null.
    return ((oSet.size() == 0) ? null : oSet);
  }

  /**
   * Keeps every name except those whose group is the String "NOT_SHOWN". Entries holding the
   * sentinel count as visible, so all fourteen names come back with the map as built here.
   */
  public static Set getVisibleXMLAttributeNames() {
    Set oSet = new HashSet();
    Iterator i = attributeGroupMap.keySet().iterator();
    while (i.hasNext()) {
      String key = (String)i.next();
      Object o = attributeGroupMap.get(key);
      if (o instanceof String) {
        if (!(YFCCommon.equals("NOT_SHOWN", (String)o))) {
          oSet.add(key);
        }

      }
      else {
        oSet.add(key);
      }
    }

    return ((oSet.size() == 0) ? null : oSet);
  }

  public static Set getVisibleXMLExtendedAttributeNames() {
    return null;
  }

  /**
   * Single-column primary key, bit 0. equals and hashCode depend on it whenever it is non-null.
   */
  protected String category_Locale_Key = null;

  /**
   * On a stored record with bit 0 clear, calls loadRest before returning, so a partly loaded row
   * is completed instead of returning the null placeholder. A new record never loads and returns
   * whatever was set, starting from null.
   */
  public String getCategory_Locale_Key() {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(0)))) {
      loadRest();
    }

    return this.category_Locale_Key;
  }

  /**
   * Loading first means both the comparison and the old value sent with the property change
   * reflect the stored data. Setting the current value again leaves both bit sets untouched and
   * fires no event.
   */
  public void setCategory_Locale_Key(String aValue) {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(0)))) {
      loadRest();
    }

    if (!(equals(this.category_Locale_Key, aValue))) {
      String oldValue = this.category_Locale_Key;
      this.category_Locale_Key = aValue;
      this.flags.set(0);
      this.loadedFlags.set(0);
      this.propertySupport.firePropertyChange("CategoryLocaleKey", oldValue, this.category_Locale_Key);
    }
  }

  /**
   * Returns the same field as getCategory_Locale_Key with the same lazy load. The key is a single
   * column, so the compound-key methods return null.
   */
  public String getPrimaryKey()
  {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(0)))) {
      loadRest();
    }

    return this.category_Locale_Key;
  }

  public Object[] getCompoundPrimaryKey() {
    return null;
  }

  public String[] getCompoundPrimaryKeyType() {
    return null;
  }

  protected String category_Key = null;

  /**
   * Bit 1: the parent category's key. loadcategory uses it to find the parent, and equals and the
   * audit IDs use it as part of the four-part alternate key.
   */
  public String getCategory_Key() {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(1)))) {
      loadRest();
    }

    return this.category_Key;
  }

  /**
   * Changes only the key and its bits. A category already cached by getCategory or setCategory is
   * not reloaded or cleared here.
   */
  public void setCategory_Key(String aValue) {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(1)))) {
      loadRest();
    }

    if (!(equals(this.category_Key, aValue))) {
      String oldValue = this.category_Key;
      this.category_Key = aValue;
      this.flags.set(1);
      this.loadedFlags.set(1);
      this.propertySupport.firePropertyChange("CategoryKey", oldValue, this.category_Key);
    }
  }

  protected String country = null;

  public String getCountry() {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(2)))) {
      loadRest();
    }

    return this.country;
  }

  /**
   * Bit 2. Unlike the key and text columns, the locale parts are compared with the inherited
   * equalsForNullable. setAttributes turns an empty Country attribute into null before calling
   * this.
   */
  public void setCountry(String aValue) {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(2)))) {
      loadRest();
    }

    if (!(equalsForNullable(this.country, aValue))) {
      String oldValue = this.country;
      this.country = aValue;
      this.flags.set(2);
      this.loadedFlags.set(2);
      this.propertySupport.firePropertyChange("Country", oldValue, this.country);
    }
  }

  protected String language = null;

  public String getLanguage() {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(3)))) {
      loadRest();
    }

    return this.language;
  }

  /**
   * Bit 3, handled like Country: compared with equalsForNullable, and an empty XML value arrives
   * as null.
   */
  public void setLanguage(String aValue) {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(3)))) {
      loadRest();
    }

    if (!(equalsForNullable(this.language, aValue))) {
      String oldValue = this.language;
      this.language = aValue;
      this.flags.set(3);
      this.loadedFlags.set(3);
      this.propertySupport.firePropertyChange("Language", oldValue, this.language);
    }
  }

  protected String variant = null;

  public String getVariant() {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(4)))) {
      loadRest();
    }

    return this.variant;
  }

  /**
   * Bit 4, handled like Country and Language.
   */
  public void setVariant(String aValue) {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(4)))) {
      loadRest();
    }

    if (!(equalsForNullable(this.variant, aValue))) {
      String oldValue = this.variant;
      this.variant = aValue;
      this.flags.set(4);
      this.loadedFlags.set(4);
      this.propertySupport.firePropertyChange("Variant", oldValue, this.variant);
    }
  }

  /**
   * Bit 5. As a primitive it starts at 0 rather than null, so writeXML always has a value to write
   * for it.
   */
  protected long lockid = 0L;

  public long getLockid() {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(5)))) {
      loadRest();
    }

    return this.lockid;
  }

  public void setLockid(long aValue) {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(5)))) {
      loadRest();
    }

    if (!(equals(this.lockid, aValue))) {
      long oldValue = this.lockid;
      this.lockid = aValue;
      this.flags.set(5);
      this.loadedFlags.set(5);
      this.propertySupport.firePropertyChange("Lockid", oldValue, this.lockid);
    }
  }

  /**
   * Fires a Lockid change event from the current value to newValue without storing it or touching
   * either bit set, so the field and flags stay unchanged afterwards.
   */
  void fireLockIdChange(long newValue)
  {
    this.propertySupport.firePropertyChange("Lockid", this.lockid, newValue);
  }

  protected YTimestamp createts = null;

  public YTimestamp getCreatets() {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(6)))) {
      loadRest();
    }

    return this.createts;
  }

  /**
   * Bit 6. The two timestamp setters compare with the inherited equals, so an equal timestamp
   * passed in leaves the record unchanged.
   */
  public void setCreatets(YTimestamp aValue) {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(6)))) {
      loadRest();
    }

    if (!(equals(this.createts, aValue))) {
      YTimestamp oldValue = this.createts;
      this.createts = aValue;
      this.flags.set(6);
      this.loadedFlags.set(6);
      this.propertySupport.firePropertyChange("Createts", oldValue, this.createts);
    }
  }

  /**
   * Bridges YFCDate to YTimestamp. A null is cast to YTimestamp so the other overload receives it
   * and stores null; any other value is rebuilt from its millisecond time.
   */
  public void setCreatets(YFCDate aValue) {
    if (aValue == null)
      setCreatets((YTimestamp)(Object)aValue); else
      setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
  }

  protected YTimestamp modifyts = null;

  public YTimestamp getModifyts() {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(7)))) {
      loadRest();
    }

    return this.modifyts;
  }

  public void setModifyts(YTimestamp aValue) {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(7)))) {
      loadRest();
    }

    if (!(equals(this.modifyts, aValue))) {
      YTimestamp oldValue = this.modifyts;
      this.modifyts = aValue;
      this.flags.set(7);
      this.loadedFlags.set(7);
      this.propertySupport.firePropertyChange("Modifyts", oldValue, this.modifyts);
    }
  }

  /**
   * Same conversion as setCreatets(YFCDate), for the modification timestamp at bit 7.
   */
  public void setModifyts(YFCDate aValue) {
    if (aValue == null)
      setModifyts((YTimestamp)(Object)aValue); else
      setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
  }

  protected String createuserid = null;

  public String getCreateuserid() {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(8)))) {
      loadRest();
    }

    return this.createuserid;
  }

  /**
   * Bits 8 to 11 (Createuserid, Modifyuserid, Createprogid, Modifyprogid) follow this pattern.
   * unsetDBHKFields nulls these fields and clears their loaded bits.
   */
  public void setCreateuserid(String aValue) {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(8)))) {
      loadRest();
    }

    if (!(equals(this.createuserid, aValue))) {
      String oldValue = this.createuserid;
      this.createuserid = aValue;
      this.flags.set(8);
      this.loadedFlags.set(8);
      this.propertySupport.firePropertyChange("Createuserid", oldValue, this.createuserid);
    }
  }

  protected String modifyuserid = null;

  public String getModifyuserid() {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(9)))) {
      loadRest();
    }

    return this.modifyuserid;
  }

  public void setModifyuserid(String aValue) {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(9)))) {
      loadRest();
    }

    if (!(equals(this.modifyuserid, aValue))) {
      String oldValue = this.modifyuserid;
      this.modifyuserid = aValue;
      this.flags.set(9);
      this.loadedFlags.set(9);
      this.propertySupport.firePropertyChange("Modifyuserid", oldValue, this.modifyuserid);
    }
  }

  protected String createprogid = null;

  public String getCreateprogid() {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(10)))) {
      loadRest();
    }

    return this.createprogid;
  }

  public void setCreateprogid(String aValue) {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(10)))) {
      loadRest();
    }

    if (!(equals(this.createprogid, aValue))) {
      String oldValue = this.createprogid;
      this.createprogid = aValue;
      this.flags.set(10);
      this.loadedFlags.set(10);
      this.propertySupport.firePropertyChange("Createprogid", oldValue, this.createprogid);
    }
  }

  protected String modifyprogid = null;

  public String getModifyprogid() {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(11)))) {
      loadRest();
    }

    return this.modifyprogid;
  }

  public void setModifyprogid(String aValue) {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(11)))) {
      loadRest();
    }

    if (!(equals(this.modifyprogid, aValue))) {
      String oldValue = this.modifyprogid;
      this.modifyprogid = aValue;
      this.flags.set(11);
      this.loadedFlags.set(11);
      this.propertySupport.firePropertyChange("Modifyprogid", oldValue, this.modifyprogid);
    }
  }

  protected String short_Description = null;

  public String getShort_Description() {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(12)))) {
      loadRest();
    }

    return this.short_Description;
  }

  /**
   * Bit 12. From XML, a null ShortDescription arrives as a single space rather than null, and
   * internStrings only interns it when it is short enough.
   */
  public void setShort_Description(String aValue) {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(12)))) {
      loadRest();
    }

    if (!(equals(this.short_Description, aValue))) {
      String oldValue = this.short_Description;
      this.short_Description = aValue;
      this.flags.set(12);
      this.loadedFlags.set(12);
      this.propertySupport.firePropertyChange("ShortDescription", oldValue, this.short_Description);
    }
  }

  protected String description = null;

  public String getDescription() {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(13)))) {
      loadRest();
    }

    return this.description;
  }

  /**
   * Bit 13. This is the only column whose length counts in getObjectSize.
   */
  public void setDescription(String aValue) {
    if ((!(isNewRecord())) &&
      (!(this.loadedFlags.get(13)))) {
      loadRest();
    }

    if (!(equals(this.description, aValue))) {
      String oldValue = this.description;
      this.description = aValue;
      this.flags.set(13);
      this.loadedFlags.set(13);
      this.propertySupport.firePropertyChange("Description", oldValue, this.description);
    }
  }

  /**
   * Records whether category has been resolved. It stays true even when the result is null, so a
   * row with no parent is not queried again.
   */
  boolean categoryLoaded = false;
  protected YFS_Category category;

  public boolean isCategoryLoaded()
  {
    return this.categoryLoaded;
  }

  /**
   * The first call resolves the parent through loadcategory. Later calls return the cached
   * reference, even if CategoryKey has changed since.
   */
  public YFS_Category getCategory() {
    if (!(this.categoryLoaded)) {
      loadcategory();
    }

    return this.category;
  }

  /**
   * Stores the reference and marks it loaded. It does not copy the parent's key into category_Key
   * and does not set any bit.
   */
  public void setCategory(YFS_Category aValue) {
    this.category = ((YFS_Category)aValue);
    this.categoryLoaded = true;
  }

  /**
   * A key that YFCCommon.isVoid rejects caches null without touching the database. Otherwise the
   * key is bound as the single String parameter of the prepared where clause and one YFS_Category
   * is selected through its DB home. getCategory_Key may itself call loadRest first.
   */
  protected void loadcategory()
  {
    if (YFCCommon.isVoid(getCategory_Key())) {
      setCategory(null);
    }
    else {
      String whereClause = getCategoryWhereClausePS();
      Object[] arr = { new YFCAttrType("CategoryKey", YFCEntityDBHome.fixDBStringForPS(getCategory_Key()), "String") };

      YFS_Category tCategory = (YFS_Category)YFS_CategoryDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr);
      setCategory(tCategory);
    }
  }
  /**
   * Produces " WHERE (YFS_CATEGORY.CATEGORY_KEY = ? )". Its one placeholder matches the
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
   * Only the "Category" relationship resolves to a parent; any other name, including null, gives
   * null.
   */
  public YFCEntity getParentDataSecurityEntity(String relationshipName) {
    if ("Category".equals(relationshipName))
      return getCategory();

    return null;
  }

  /**
   * Locking is delegated to the parent category's locking entity. A parent must be resolvable,
   * because a null from getCategory makes this call throw NullPointerException.
   */
  public YFCEntity getLockingEntity()
  {
    YFS_CategoryBase parentEntity = getCategory();
    return parentEntity.getLockingEntity();
  }

  /**
   * Copy of the ExtnDataElement child taken from the last XML read. getXML emits it again, and it
   * is not part of cloneFields or copyFrom.
   */
  private YFCElement aExtnDataElement = null;

  /**
   * Registers all fourteen names with the sentinel in both maps. Both are HashMaps, so the order
   * in which names come out, for example in getMyAudit's Attribute list, is not fixed.
   */
  static
  {
    attributeGroupMap.put("CategoryLocaleKey", NULL_XML_GROUP);
    attributeGroupMap.put("CategoryKey", NULL_XML_GROUP);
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
    attributeGroupMap.put("ShortDescription", NULL_XML_GROUP);
    attributeGroupMap.put("Description", NULL_XML_GROUP);

    auditAttributeGroupMap.put("CategoryLocaleKey", NULL_XML_GROUP);
    auditAttributeGroupMap.put("CategoryKey", NULL_XML_GROUP);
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
    auditAttributeGroupMap.put("ShortDescription", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Description", NULL_XML_GROUP);
  }

  /**
   * A null element is ignored. When an ExtnDataElement child exists, it is deep-imported into a
   * new document so the stored copy no longer belongs to the caller's document. When there is no
   * such child, any earlier stored element is kept.
   */
  private void readExtnDataElement(YFCElement element)
  {
    if (element == null)
      return;
    YFCElement extnElement = element.getChildElement("ExtnDataElement");
    if (extnElement != null) {
      YFCDocument aDoc = YFCDocument.createDocument();
      YFCElement aElm = aDoc.importNode(extnElement, true);

      this.aExtnDataElement = aElm;
    }
  }
  private YFCElement getExtnDataElement() {
    return this.aExtnDataElement;
  }

  /**
   * Runs BEFORE_SET_ATTRIBUTES, then applies only the attributes present on the element, so absent
   * ones leave their fields and bits as they were. Operation and ValidateDeleteCascade are handled
   * last, followed by AFTER_SET_ATTRIBUTES.
   */
  public void setAttributes(YFCElement element)
  {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.BEFORE_SET_ATTRIBUTES", this);
    String Category_Locale_KeyValue;
    if (element.hasAttribute("CategoryLocaleKey")) {
      Category_Locale_KeyValue = element.getAttribute("CategoryLocaleKey");
      // A null attribute value is replaced by a single space. The same rule is applied to
      // CategoryKey, the user and program ids and both descriptions.
      Category_Locale_KeyValue = (Category_Locale_KeyValue == null) ? " " : Category_Locale_KeyValue;
      setCategory_Locale_Key(Category_Locale_KeyValue);
    }

    String Category_KeyValue;
    if (element.hasAttribute("CategoryKey")) {
      Category_KeyValue = element.getAttribute("CategoryKey");
      Category_KeyValue = (Category_KeyValue == null) ? " " : Category_KeyValue;
      setCategory_Key(Category_KeyValue);
    }

    String CountryValue;
    if (element.hasAttribute("Country")) {
      CountryValue = element.getAttribute("Country");
      // For the three locale parts a null or empty value becomes null, so Country="" ends as
      // setCountry(null). On a record whose country was already null this fires no change.
      CountryValue = ((CountryValue == null) || (CountryValue.length() == 0)) ? null : CountryValue;
      setCountry(CountryValue);
    }

    String LanguageValue;
    if (element.hasAttribute("Language")) {
      LanguageValue = element.getAttribute("Language");
      LanguageValue = ((LanguageValue == null) || (LanguageValue.length() == 0)) ? null : LanguageValue;
      setLanguage(LanguageValue);
    }

    String VariantValue;
    if (element.hasAttribute("Variant")) {
      VariantValue = element.getAttribute("Variant");
      VariantValue = ((VariantValue == null) || (VariantValue.length() == 0)) ? null : VariantValue;
      setVariant(VariantValue);
    }

    long LockidValue;
    if (element.hasAttribute("Lockid")) {
      // Read through getLongAttribute, so the attribute's text is parsed into a long by the
      // element helper.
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
      CreateuseridValue = (CreateuseridValue == null) ? " " : CreateuseridValue;
      setCreateuserid(CreateuseridValue);
    }

    String ModifyuseridValue;
    if (element.hasAttribute("Modifyuserid")) {
      ModifyuseridValue = element.getAttribute("Modifyuserid");
      ModifyuseridValue = (ModifyuseridValue == null) ? " " : ModifyuseridValue;
      setModifyuserid(ModifyuseridValue);
    }

    String CreateprogidValue;
    if (element.hasAttribute("Createprogid")) {
      CreateprogidValue = element.getAttribute("Createprogid");
      CreateprogidValue = (CreateprogidValue == null) ? " " : CreateprogidValue;
      setCreateprogid(CreateprogidValue);
    }

    String ModifyprogidValue;
    if (element.hasAttribute("Modifyprogid")) {
      ModifyprogidValue = element.getAttribute("Modifyprogid");
      ModifyprogidValue = (ModifyprogidValue == null) ? " " : ModifyprogidValue;
      setModifyprogid(ModifyprogidValue);
    }

    String Short_DescriptionValue;
    if (element.hasAttribute("ShortDescription")) {
      Short_DescriptionValue = element.getAttribute("ShortDescription");
      Short_DescriptionValue = (Short_DescriptionValue == null) ? " " : Short_DescriptionValue;
      setShort_Description(Short_DescriptionValue);
    }

    String DescriptionValue;
    if (element.hasAttribute("Description")) {
      DescriptionValue = element.getAttribute("Description");
      DescriptionValue = (DescriptionValue == null) ? " " : DescriptionValue;
      setDescription(DescriptionValue);
    }

    // Operation is passed to the inherited setDBAction as it stands, without any check here.
    if (element.hasAttribute("Operation")) {
      setDBAction(element.getAttribute("Operation"));
    }

    if (element.hasAttribute("ValidateDeleteCascade")) {
      setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
    }
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.AFTER_SET_ATTRIBUTES", this);
  }

  /**
   * No-op: this entity defines no extended attributes.
   */
  public void setExtendedAttributes(YFCElement element)
  {
  }

  /**
   * Copies all fourteen columns through the getters and setters. As a result, other may lazy-load,
   * and this record gets dirty bits only for columns that differ. The context is adopted only when
   * other has one; the parent category, the extension element and the new-record state are not
   * copied.
   */
  public void copyFrom(YFS_Category_LocaleBase other)
  {
    YFCDBContext ctx = other.getDBContext();
    if (ctx != null) {
      setDBContext(ctx);
    }
    String Category_Locale_KeyValue = other.getCategory_Locale_Key();
    setCategory_Locale_Key(Category_Locale_KeyValue);

    String Category_KeyValue = other.getCategory_Key();
    setCategory_Key(Category_KeyValue);

    String CountryValue = other.getCountry();
    setCountry(CountryValue);

    String LanguageValue = other.getLanguage();
    setLanguage(LanguageValue);

    String VariantValue = other.getVariant();
    setVariant(VariantValue);

    long LockidValue = other.getLockid();
    setLockid(LockidValue);

    YTimestamp CreatetsValue = other.getCreatets();
    // The timestamps are cloned so the two records do not share one mutable timestamp object; the
    // same is done for Modifyts below.
    setCreatets((YTimestamp)((CreatetsValue == null) ? null : CreatetsValue.clone()));

    YTimestamp ModifytsValue = other.getModifyts();
    setModifyts((YTimestamp)((ModifytsValue == null) ? null : ModifytsValue.clone()));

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
  }

  /**
   * Applies only the primary key and the four alternate-key columns, with the same null rules as
   * setAttributes. equals(YFCElement) relies on it to build a comparison record.
   */
  public void setUniqueAttributes(YFCElement element) {
    String Category_Locale_KeyValue;
    String Category_KeyValue;
    String CountryValue;
    String LanguageValue;
    String VariantValue;
    if (element.hasAttribute("CategoryLocaleKey")) {
      Category_Locale_KeyValue = element.getAttribute("CategoryLocaleKey");
      Category_Locale_KeyValue = (Category_Locale_KeyValue == null) ? " " : Category_Locale_KeyValue;
      setCategory_Locale_Key(Category_Locale_KeyValue);
    }

    if (element.hasAttribute("CategoryKey")) {
      Category_KeyValue = element.getAttribute("CategoryKey");
      Category_KeyValue = (Category_KeyValue == null) ? " " : Category_KeyValue;
      setCategory_Key(Category_KeyValue);
    }

    if (element.hasAttribute("Country")) {
      CountryValue = element.getAttribute("Country");
      CountryValue = ((CountryValue == null) || (CountryValue.length() == 0)) ? null : CountryValue;
      setCountry(CountryValue);
    }

    if (element.hasAttribute("Language")) {
      LanguageValue = element.getAttribute("Language");
      LanguageValue = ((LanguageValue == null) || (LanguageValue.length() == 0)) ? null : LanguageValue;
      setLanguage(LanguageValue);
    }

    if (element.hasAttribute("Variant")) {
      VariantValue = element.getAttribute("Variant");
      VariantValue = ((VariantValue == null) || (VariantValue.length() == 0)) ? null : VariantValue;
      setVariant(VariantValue);
    }
  }

  /**
   * When both sides have a primary key, only the keys are compared. Otherwise a side whose
   * CategoryKey, Country, Language and Variant are all null never matches. Else all four parts
   * must match: two key-less records with CategoryKey "C1", Country "US", Language "en" and
   * Variant "X" are equal. The getters called here can trigger loadRest on either side.
   */
  public boolean equals(Object o)
  {
    if ((o == null) || (!(o instanceof YFS_Category_LocaleBase))) {
      return false;
    }
    YFS_Category_LocaleBase other = (YFS_Category_LocaleBase)o;
    if ((getCategory_Locale_Key() != null) && (other.getCategory_Locale_Key() != null)) {
      return equals(getCategory_Locale_Key(), other.getCategory_Locale_Key());
    }

    if ((getCategory_Key() == null) && (getCountry() == null) && (getLanguage() == null) && (getVariant() == null))
    {
      return false;
    }

    if ((other.getCategory_Key() == null) && (other.getCountry() == null) && (other.getLanguage() == null) && (other.getVariant() == null))
    {
      return false;
    }

    return (equals(getCategory_Key(), other.getCategory_Key())) && (equals(getCountry(), other.getCountry())) && (equals(getLanguage(), other.getLanguage())) && (equals(getVariant(), other.getVariant()));
  }

  /**
   * Builds a temporary new record in the same context from the element's key and alternate-key
   * attributes, then uses the equality rules above. Without a CategoryLocaleKey attribute the
   * comparison falls to the four-part key.
   */
  public boolean equals(YFCElement element)
  {
    YFS_Category_Locale other = YFS_Category_Locale.newInstance(getDBContext());
    other.setUniqueAttributes(element);
    return equals(other);
  }

  /**
   * Hashes the primary key when there is one. Without a key it uses the inherited hashCode, and
   * getCategory_Locale_Key may call loadRest first.
   */
  public int hashCode()
  {
    if (getCategory_Locale_Key() != null) {
      return getCategory_Locale_Key().hashCode();
    }
    return super.hashCode();
  }

  /**
   * Uses "CategoryLocale" as the element name.
   */
  public YFCElement getXML(YFCDocument doc, YFCElement template) {
    return getXML(doc, template, "CategoryLocale");
  }

  /**
   * The extension payload is built only when an extension is registered. The BEFORE payload is
   * reused for AFTER, and AFTER may replace the returned element through epdata.retVal. Each
   * "Category" child of the template adds a nested Category element, using that child as its
   * template. The extension element is included when there is no template, or when the template
   * asks for it with its own ExtnDataElement child.
   */
  public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
  {
    YFCEPGetXMLContent epdata = null;
    if (YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Category_Locale.BEFORE_GET_XML")) {
      epdata = new YFCEPGetXMLContent(this, doc, template);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.BEFORE_GET_XML", epdata);
    }

    YFCElement retVal = doc.createElement(elementName);

    getMyXML(retVal, template);
    if (template != null) {
      Iterator i = template.getChildren();
      while (i.hasNext()) {
        YFCElement tmpNode = (YFCElement)i.next();
        String tagName = tmpNode.getTagName();

        if ("Category".equals(tagName)) {
          getCategoryXML(retVal, tmpNode);
        }
      }
    }

    if (getExtnDataElement() != null)
    {
      if (template != null)
      {
        if (template.getChildElement("ExtnDataElement") != null) {
          retVal.importNode(getExtnDataElement());
        }
      } else retVal.importNode(getExtnDataElement()); 
    }
    if (YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Category_Locale.AFTER_GET_XML")) {
      if (epdata == null) {
        epdata = new YFCEPGetXMLContent(this, doc, template);
      }
      epdata.retVal = retVal;
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.AFTER_GET_XML", epdata);
      retVal = epdata.retVal;
    }

    return retVal;
  }

  /**
   * Writes every column of this record under "CategoryLocale", with no template, no extension
   * points, no Category child and no extension element.
   */
  public YFCElement basicGetXML(YFCDocument doc) {
    YFCElement retVal = doc.createElement("CategoryLocale");
    writeXML(retVal, null, null,
      this);

    return retVal;
  }

  /**
   * Same output as basicGetXML, but taken from a base-class copy. The copy keeps the loaded bits
   * and new-record state, so for a stored record its getters still call loadRest for columns not
   * yet loaded.
   */
  public final YFCElement basicDBGetXML(YFCDocument doc)
  {
    YFCElement retVal = doc.createElement("CategoryLocale");
    writeXML(retVal, null, null,
      getBaseCopy());

    return retVal;
  }

  /**
   * Writes this record's own columns into retVal, limited by the template's attributes; nested
   * elements are added by getXML.
   */
  protected void getMyXML(YFCElement retVal, YFCElement template)
  {
    writeXML(retVal, null, template, this);
    if (template != null) {
      Iterator i = template.getChildren();
      while (i.hasNext()) {
        YFCElement tmpNode = (YFCElement)i.next();
        String tagName = tmpNode.getTagName();
      }
    }
  }

  /**
   * Adds nothing when there is no parent. Otherwise the parent's XML is built in retVal's own
   * document as a "Category" element, under the given template.
   */
  protected void getCategoryXML(YFCElement retVal, YFCElement template)
  {
    if (getCategory() == null) {
      return;
    }
    YFCElement child = getCategory().getXML(retVal.getOwnerDocument(), template, "Category");

    retVal.appendChild(child);
  }

  /**
   * A null template, or one with no attributes, writes every column; otherwise only the columns
   * named as template attributes are written. Country, Language and Variant are also skipped while
   * null, but the other columns are written even if null. For example, template attributes Country
   * and Description with country null write only Description.
   */
  private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Category_LocaleBase obj)
  {
    YFCElement element = aElement;
    boolean includeAll = false;

    Map amap = (template == null)
      ? null
      : template.getAttributes();
    // A null template also sets includeAll, so the hasAttribute checks below are never reached on
    // a null template.
    if ((amap == null) || (amap.size() == 0)) {
      includeAll = true;
    }
    if (groupName == null) {
      if ((includeAll) || (template.hasAttribute("CategoryLocaleKey")))
      {
        element.setAttribute("CategoryLocaleKey", obj.getCategory_Locale_Key());
      }
      if ((includeAll) || (template.hasAttribute("CategoryKey")))
      {
        element.setAttribute("CategoryKey", obj.getCategory_Key());
      }
      if (((includeAll) || (template.hasAttribute("Country"))) && (null != obj.getCountry()))
      {
        element.setAttribute("Country", obj.getCountry());
      }
      if (((includeAll) || (template.hasAttribute("Language"))) && (null != obj.getLanguage()))
      {
        element.setAttribute("Language", obj.getLanguage());
      }
      if (((includeAll) || (template.hasAttribute("Variant"))) && (null != obj.getVariant()))
      {
        element.setAttribute("Variant", obj.getVariant());
      }
      if ((includeAll) || (template.hasAttribute("Lockid")))
      {
        element.setAttribute("Lockid", obj.getLockid());
      }
      if ((includeAll) || (template.hasAttribute("Createts")))
      {
        element.setAttribute("Createts", obj.getCreatets());
      }
      if ((includeAll) || (template.hasAttribute("Modifyts")))
      {
        element.setAttribute("Modifyts", obj.getModifyts());
      }
      if ((includeAll) || (template.hasAttribute("Createuserid")))
      {
        element.setAttribute("Createuserid", obj.getCreateuserid());
      }
      if ((includeAll) || (template.hasAttribute("Modifyuserid")))
      {
        element.setAttribute("Modifyuserid", obj.getModifyuserid());
      }
      if ((includeAll) || (template.hasAttribute("Createprogid")))
      {
        element.setAttribute("Createprogid", obj.getCreateprogid());
      }
      if ((includeAll) || (template.hasAttribute("Modifyprogid")))
      {
        element.setAttribute("Modifyprogid", obj.getModifyprogid());
      }
      if ((includeAll) || (template.hasAttribute("ShortDescription")))
      {
        element.setAttribute("ShortDescription", obj.getShort_Description());
      }
      if ((includeAll) || (template.hasAttribute("Description")))
      {
        element.setAttribute("Description", obj.getDescription());
      }
  } else { YFCElement el = element.getOwnerDocument().createElement(groupName);
      element.appendChild(el);
      element = el;
    }
  }

  /**
   * Clones this record before applying the element, so retVal is a snapshot of the earlier state.
   * The attributes, the Category child and the extension element are then applied to this record,
   * and the snapshot, not this record, is returned.
   */
  public final YFS_Category_LocaleBase basicReadXML(YFCElement element)
  {
    YFS_Category_LocaleBase retVal = (YFS_Category_LocaleBase)clone();
    setAttributes(element);
    readCategoryXML(element, retVal);
    readExtnDataElement(element);
    return retVal;
  }

  /**
   * BEFORE_READ_XML gets a payload with no old value, and AFTER_READ_XML gets the snapshot from
   * basicReadXML. The return value is that snapshot; this record holds the new values.
   */
  public YFS_Category_Locale readXML(YFCElement element)
  {
    if (YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Category_Locale.BEFORE_READ_XML")) {
      YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);

      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.BEFORE_READ_XML", epdata);
    }

    YFS_Category_Locale oldVal = (YFS_Category_Locale)basicReadXML(element);

    if (YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Category_Locale.AFTER_READ_XML")) {
      YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);

      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.AFTER_READ_XML", epdata);
    }

    return oldVal;
  }

  public final void customReadXML(YFCElement element)
  {
  }

  /**
   * Without a Category child nothing changes. If getCategory finds no parent, possibly after
   * querying by key, a new Category is read from the child and attached. If a parent exists, it is
   * updated in place, and the pre-read parent that its readXML returns becomes the snapshot's
   * category.
   */
  protected void readCategoryXML(YFCElement element, YFS_Category_LocaleBase retVal)
  {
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
   * Maps an XML attribute name to its getter. Lockid is boxed into a Long, and unknown names
   * return null.
   */
  public Object getAttrForXMLName(String attrName)
  {
    if ("CategoryLocaleKey".equals(attrName)) {
      return getCategory_Locale_Key();
    }

    if ("CategoryKey".equals(attrName)) {
      return getCategory_Key();
    }

    if ("Country".equals(attrName)) {
      return getCountry();
    }

    if ("Language".equals(attrName)) {
      return getLanguage();
    }

    if ("Variant".equals(attrName)) {
      return getVariant();
    }

    if ("Lockid".equals(attrName)) {
      return Long.valueOf(getLockid());
    }

    if ("Createts".equals(attrName)) {
      return getCreatets();
    }

    if ("Modifyts".equals(attrName)) {
      return getModifyts();
    }

    if ("Createuserid".equals(attrName)) {
      return getCreateuserid();
    }

    if ("Modifyuserid".equals(attrName)) {
      return getModifyuserid();
    }

    if ("Createprogid".equals(attrName)) {
      return getCreateprogid();
    }

    if ("Modifyprogid".equals(attrName)) {
      return getModifyprogid();
    }

    if ("ShortDescription".equals(attrName)) {
      return getShort_Description();
    }

    if ("Description".equals(attrName)) {
      return getDescription();
    }
    return null;
  }

  /**
   * Casts o to the column's type, so a value of the wrong type throws ClassCastException. For
   * Lockid the value is used only when it is a Long, so a null or other type is ignored. Unknown
   * names are ignored.
   */
  public void setAttrForXMLName(String attrName, Object o)
  {
    if ("CategoryLocaleKey".equals(attrName)) {
      setCategory_Locale_Key((String)o);
      return;
    }

    if ("CategoryKey".equals(attrName)) {
      setCategory_Key((String)o);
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

    if (("Lockid".equals(attrName)) && (o instanceof Long)) {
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

    if ("ShortDescription".equals(attrName)) {
      setShort_Description((String)o);
      return;
    }

    if ("Description".equals(attrName))
      setDescription((String)o);
  }

  /**
   * Java type of each column by XML name, or null for an unknown name. getMyAudit writes its
   * toString as the DataType.
   */
  public static Class getAttributeType(String attrName)
  {
    if ("CategoryLocaleKey".equals(attrName)) {
      return String.class;
    }

    if ("CategoryKey".equals(attrName)) {
      return String.class;
    }

    if ("Country".equals(attrName)) {
      return String.class;
    }

    if ("Language".equals(attrName)) {
      return String.class;
    }

    if ("Variant".equals(attrName)) {
      return String.class;
    }

    if ("Lockid".equals(attrName)) {
      return Long.class;
    }

    if ("Createts".equals(attrName)) {
      return YTimestamp.class;
    }

    if ("Modifyts".equals(attrName)) {
      return YTimestamp.class;
    }

    if ("Createuserid".equals(attrName)) {
      return String.class;
    }

    if ("Modifyuserid".equals(attrName)) {
      return String.class;
    }

    if ("Createprogid".equals(attrName)) {
      return String.class;
    }

    if ("Modifyprogid".equals(attrName)) {
      return String.class;
    }

    if ("ShortDescription".equals(attrName)) {
      return String.class;
    }

    if ("Description".equals(attrName)) {
      return String.class;
    }
    return null;
  }

  /**
   * Returns the given object unchanged, with no filtering.
   */
  public YFS_Category_Locale applyRecordFilter(YFCDBContext yfcdbcontext, YFS_Category_Locale anObject)
  {
    return anObject;
  }

  /**
   * super.clone copies references, and cloneFields then gives the clone its own bit sets and
   * timestamp copies, so its dirty and loaded state changes independently. If
   * CloneNotSupportedException is raised, the result is null.
   */
  public Object clone()
  {
    try
    {
      YFS_Category_LocaleBase obj = (YFS_Category_LocaleBase)super.clone();
      cloneFields(obj);

      return obj;
    }
    catch (CloneNotSupportedException ex) {
    }
    return null;
  }

  /**
   * Builds an instance of exactly this class rather than the Impl subclass. It carries the
   * new-record state, context and columns, but not the cached category or the extension element.
   */
  public final YFS_Category_LocaleBase getBaseCopy()
  {
    YFS_Category_LocaleBase obj = new YFS_Category_LocaleBase();
    obj.setNewRecord(isNewRecord());
    obj.setDBContext(getDBContext());
    cloneFields(obj);

    return obj;
  }

  /**
   * Strings are shared because they are immutable. The two BitSets and both timestamps are copied,
   * so a change to one record's flags or timestamps does not show up in the other.
   */
  private final void cloneFields(YFS_Category_LocaleBase obj)
  {
    obj.flags = ((BitSet)this.flags.clone());
    obj.loadedFlags = ((BitSet)this.loadedFlags.clone());
    obj.category_Locale_Key = this.category_Locale_Key;

    obj.category_Key = this.category_Key;

    obj.country = this.country;

    obj.language = this.language;

    obj.variant = this.variant;

    obj.lockid = this.lockid;

    obj.createts = ((this.createts == null) ? null : (YTimestamp)this.createts.clone());

    obj.modifyts = ((this.modifyts == null) ? null : (YTimestamp)this.modifyts.clone());

    obj.createuserid = this.createuserid;

    obj.modifyuserid = this.modifyuserid;

    obj.createprogid = this.createprogid;

    obj.modifyprogid = this.modifyprogid;

    obj.short_Description = this.short_Description;

    obj.description = this.description;
  }

  /**
   * If the DB home throws, AFTER_UPDATE is not invoked. The recursive and delete variants below
   * follow the same order.
   */
  public void update() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.BEFORE_UPDATE", this);
    YFS_Category_LocaleDBHome.getInstance().update(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.AFTER_UPDATE", this);
  }

  public void updateRecursive() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.BEFORE_UPDATE_RECURSIVE", this);
    YFS_Category_LocaleDBHome.getInstance().updateRecursive(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.AFTER_UPDATE_RECURSIVE", this);
  }

  /**
   * Goes straight to the DB home with no extension points.
   */
  public void updateNoCheck() {
    YFS_Category_LocaleDBHome.getInstance().updateNoCheck(getDBContext(), this);
  }

  public void insert() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.BEFORE_INSERT", this);
    YFS_Category_LocaleDBHome.getInstance().insert(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.AFTER_INSERT", this);
  }

  /**
   * Unlike insert, it also runs the inherited data-security extensions with "beforeInsert", after
   * BEFORE_INSERT_NO_KEY_GEN and before the database call.
   */
  public void insertNoKeyGen() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.BEFORE_INSERT_NO_KEY_GEN", this);
    invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
    YFS_Category_LocaleDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.AFTER_INSERT_NO_KEY_GEN", this);
  }

  /**
   * validateDelete runs before the database delete. It contains only its two extension points, so
   * a refused delete can come only from an extension that throws.
   */
  public void deleteRecursive() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.BEFORE_DELETE_RECURSIVE", this);
    validateDelete();
    YFS_Category_LocaleDBHome.getInstance().deleteRecursive(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.AFTER_DELETE_RECURSIVE", this);
  }

  /**
   * Deletes with no extension points and no validateDelete.
   */
  public void deleteNoCheck() {
    YFS_Category_LocaleDBHome.getInstance().deleteNoCheck(getDBContext(), this);
  }

  public void delete() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.BEFORE_DELETE", this);
    YFS_Category_LocaleDBHome.getInstance().delete(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.AFTER_DELETE", this);
  }

  /**
   * Performs no checks of its own. Any YFCDBException comes from the extensions invoked here.
   */
  public void validateDelete() throws YFCDBException {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.BEFORE_VALIDATE_DELETE", this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.AFTER_VALIDATE_DELETE", this);
  }

  /**
   * Audits either every name from auditAttributeGroupMap or only those changed since the
   * "AuditCheckpoint" checkpoint. A void element name becomes "AuditDetail". When there is nothing
   * to report, only the bare element with AuditType is returned. Otherwise IDs lists the four
   * alternate-key columns, and Attributes holds one entry per audited name found in the full audit
   * set.
   */
  public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr)
  {
    String name = "Name";
    String dataType = "DataType";
    String value = "Value";

    String elementName = sElementName;

    String[] sAuditedAttr = null;
    Set cFullAuditedAttr = getAuditXMLAttributeNames();

    if (bAuditAllAttr)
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

    if (YFCCommon.isVoid(elementName))
      elementName = "AuditDetail";

    YFCElement eAuditDetail = doc.createElement(elementName);

    eAuditDetail.setAttribute("AuditType", "CategoryLocale");
    if ((sAuditedAttr == null) || (sAuditedAttr.length == 0)) return eAuditDetail;

    YFCElement ids = eAuditDetail.createChild("IDs");

    YFCElement id = null;

    id = ids.createChild("ID");
    id.setAttribute(name, "CategoryKey");
    // Casting to Object selects String.valueOf(Object), so a null value is written as the text
    // "null" instead of reaching an overload that could throw.
    id.setAttribute(value, String.valueOf((Object)getValue("CategoryKey")));
    id.setAttribute(dataType, getAttributeType("CategoryKey").toString());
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
    for (int i = 0; i < sAuditedAttr.length; ++i) {
      String sAttr = sAuditedAttr[i];

      // Names outside the full audit set are left out even when they were reported as changed.
      if (cFullAuditedAttr.contains(sAttr)) {
        YFCElement attribute = attributes.createChild("Attribute");
        // OldValue is written only when the checkpoint holds a non-null old value. NewValue is
        // always written, using the same String.valueOf rule as the IDs.
        Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
        if (sOldVal != null) {
          attribute.setAttribute("OldValue", String.valueOf(sOldVal));
        }
        attribute.setAttribute("NewValue", String.valueOf((Object)getValue(sAttr)));
        if (!(YFCCommon.isVoid(sModificationType)))
          attribute.setAttribute("ModificationType", sModificationType);
        attribute.setAttribute("DataType", getAttributeType(sAttr).toString());

        // Names beginning with "Extn" are shortened and flagged Extended="Y"; none of this table's
        // fourteen names begin that way.
        if (sAttr.startsWith("Extn")) {
          sAttr = sAttr.substring(5);
          attribute.setAttribute("Extended", "Y");
        }
        attribute.setAttribute("Name", sAttr);
      }
    }
    return eAuditDetail;
  }

  /**
   * Passes straight to the inherited getChangedAttributes for the given checkpoint.
   */
  public Set getChangedAttributesForAudit(String sCheckPointId)
  {
    return getChangedAttributes(sCheckPointId);
  }

  public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr)
  {
    String elementName = sElementName;
    boolean bAuditGenearated = false;
    YFCDocument doc = retVal.getOwnerDocument();
    YFCElement el = doc.createElement("CustomAuditDetails");

    if (YFCCommon.isVoid(elementName))
    {
      elementName = "AuditDetail";
    }

    if (bAuditGenearated)
    {
      retVal.appendChild(el);
    }

    return bAuditGenearated;
  }

  public boolean isAudited()
  {
    return false;
  }

  public String[] getAuditReferences()
  {
    return new String[0];
  }

  /**
   * The template is an empty "CategoryLocale" element with no attributes and no children. The
   * output therefore holds every column, but no Category child and no extension element. It is
   * built under the name "Purge" before the row is purged, and appended to retVal only after the
   * DB home's purge returns.
   */
  public void purge(YFCDocument doc, YFCElement retVal)
  {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.BEFORE_PURGE", this);
    YFCElement template = doc.createElement("CategoryLocale");
    YFCElement ePurge = getXML(doc, template, "Purge");
    ePurge.setAttribute("TableName", getTableCode());
    YFS_Category_LocaleDBHome.getInstance().purge(getDBContext(), this);
    retVal.appendChild(ePurge);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Category_Locale.AFTER_PURGE", this);
  }

  public void restore()
  {
  }

  public boolean hasAnyHangoffChanged()
  {
    return false;
  }

  public boolean isHistory() {
    return false;
  }

  /**
   * Passes this entity to the DB home's loadRest. Every lazy getter and setter goes through this
   * when its loaded bit is clear on a stored record.
   */
  protected void loadRest()
  {
    YFS_Category_LocaleDBHome.getInstance().loadRest(this);
  }

  /**
   * Key, locale and description strings are interned only when their length is at most
   * internThreshold, so a length exactly equal to it still qualifies. The user and program ids are
   * interned at any length.
   */
  public void internStrings() {
    if ((this.category_Locale_Key != null) && (this.category_Locale_Key.length() <= internThreshold)) {
      this.category_Locale_Key = this.category_Locale_Key.intern();
    }

    if ((this.category_Key != null) && (this.category_Key.length() <= internThreshold)) {
      this.category_Key = this.category_Key.intern();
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

    if ((this.short_Description != null) && (this.short_Description.length() <= internThreshold)) {
      this.short_Description = this.short_Description.intern();
    }

    if ((this.description != null) && (this.description.length() <= internThreshold))
      this.description = this.description.intern();
  }

  /**
   * Queues this entity in the given context's batch through the DB home; executeBatch below sends
   * the batch.
   */
  public void addToBatch(YFCDBContext ctx) throws YFCDBException
  {
    YFS_Category_LocaleDBHome.getInstance().addToBatch(ctx, this);
  }

  public void executeBatch(YFCDBContext ctx) throws YFCDBException
  {
    YFS_Category_LocaleDBHome.getInstance().executeBatch(ctx, this);
  }

  /**
   * Estimated size in bytes: a fixed 616 plus two bytes per Description character when Description
   * is not void. For example, "Shirts" (6 characters) gives 616 + 12 = 628; the other columns do
   * not affect the result.
   */
  public int getObjectSize() {
    int size = 0;

    if (!(YFCCommon.isVoid(this.description))) {
      size += this.description.length() * 2;
    }

    size += 616;

    return size;
  }

  /**
   * Does nothing unless the table flag is on. Otherwise it nulls Createts, Modifyts and the four
   * user and program id columns and clears their loaded bits 6 to 11. The dirty bits are left
   * alone, and on a stored record the next getter of these columns calls loadRest again.
   */
  protected void unsetDBHKFields()
  {
    if (!(bUnsetDBHKFieldsForTable)) {
      return;
    }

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
   * When the table flag is on, calls loadRest without checking any loaded bit.
   */
  protected void loadRestIfDBHKFieldsNotSet() {
    if (bUnsetDBHKFieldsForTable)
      loadRest();
  }
}
