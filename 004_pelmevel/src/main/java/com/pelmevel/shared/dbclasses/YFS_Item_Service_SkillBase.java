/*
 * Maps one row of the YFS_ITEM_SERVICE_SKILL table to an entity with eleven column fields, plus
 * cached links to its service skill and its parent item. Each column has one bit in flags, marking
 * a change, and one in loadedFlags, marking a loaded value; on a record that is not new, getters
 * and setters call loadRest before touching a field whose loaded bit is clear. setAttributes and
 * readXML copy element attributes in through the setters, while getXML and writeXML write getter
 * values back out into elements. insert, update, delete and purge each put the matching DB home
 * call between a before and an after extension point.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item_Service_Skill;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Service_Skill;
import com.pelmevel.shared.dbi.YFS_Service_Skill;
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
 * Database entity for the YFS_ITEM_SERVICE_SKILL table. A YFS_Item_Service_Skill object will have associations with the following DB entities:
 * 
 * 
 * <br>
 * 1. The effective parent of the object is the associated Item object
 * 
 */

public class YFS_Item_Service_SkillBase extends YFCEntity implements Cloneable, IYFS_Item_Service_Skill, IObjectSize {

  /**
   * Static form of the table name; getTableName returns it for an instance, and purge writes it
   * into the TableName attribute of the purge element.
   */
  public static String getTableCode() {
    return "YFS_ITEM_SERVICE_SKILL";
  }

  public String getTableName() {
    return getTableCode();
  }

  /**
   * Read once when the class loads. It is true only when the inherited bUnsetDBHKFields flag is
   * true and the table-specific property is true, with true as the default when the property is
   * not set. It gates both unsetDBHKFields and loadRestIfDBHKFieldsNotSet, so changing the
   * property later has no effect on a loaded class.
   */
  private static final boolean bUnsetDBHKFieldsForTable = YFS_Item_Service_SkillBase.bUnsetDBHKFields
      && Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields.YFS_ITEM_SERVICE_SKILL", true);

  boolean updateInProgress = false;

  boolean updateHangoffInProgress = false;

  /**
   * Default root element name for getXML and basicGetXML, and the group name that getXMLGroup
   * returns for every attribute mapped to NULL_XML_GROUP.
   */
  public static final String ITEM_SERVICE_SKILL_XMLNAME = "ItemServiceSkill";

  /**
   * Keys under which YFCExtensionPointRegistry looks up extensions. A before and after pair
   * brackets the operation of the same name; for example, EP_BEFORE_DELETE and EP_AFTER_DELETE
   * surround the DB home delete call in delete.
   */
  public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Item_Service_Skill.BEFORE_DELETE";

  public static final String EP_AFTER_DELETE = "dbclasses.YFS_Item_Service_Skill.AFTER_DELETE";

  public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Item_Service_Skill.BEFORE_DELETE_RECURSIVE";

  public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Item_Service_Skill.AFTER_DELETE_RECURSIVE";

  public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Item_Service_Skill.BEFORE_GET_XML";

  public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Item_Service_Skill.AFTER_GET_XML";

  public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Item_Service_Skill.BEFORE_INSERT";

  public static final String EP_AFTER_INSERT = "dbclasses.YFS_Item_Service_Skill.AFTER_INSERT";

  public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Service_Skill.BEFORE_INSERT_NO_KEY_GEN";

  public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Service_Skill.AFTER_INSERT_NO_KEY_GEN";

  public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Item_Service_Skill.BEFORE_PURGE";

  public static final String EP_AFTER_PURGE = "dbclasses.YFS_Item_Service_Skill.AFTER_PURGE";

  public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Item_Service_Skill.BEFORE_READ_XML";

  public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Item_Service_Skill.AFTER_READ_XML";

  public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Item_Service_Skill.BEFORE_SET_ATTRIBUTES";

  public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Item_Service_Skill.AFTER_SET_ATTRIBUTES";

  public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Item_Service_Skill.BEFORE_GET_ATTRIBUTES";

  public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Item_Service_Skill.AFTER_GET_ATTRIBUTES";

  public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Item_Service_Skill.BEFORE_UPDATE";

  public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Item_Service_Skill.AFTER_UPDATE";

  public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Service_Skill.BEFORE_UPDATE_RECURSIVE";

  public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Service_Skill.AFTER_UPDATE_RECURSIVE";

  public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Item_Service_Skill.BEFORE_VALIDATE_DELETE";

  public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Item_Service_Skill.AFTER_VALIDATE_DELETE";

  public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Item_Service_Skill.BEFORE_SET_BEAN";

  public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Item_Service_Skill.AFTER_SET_BEAN";

  public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Item_Service_Skill.BEFORE_GET_BEAN";

  public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Item_Service_Skill.AFTER_GET_BEAN";

  /**
   * XML attribute names for the columns. They are also the property names sent with change events
   * and the keys of attributeGroupMap and auditAttributeGroupMap.
   */
  public static final String ITEM_SERVICE_SKILL_KEY = "ItemServiceSkillKey";

  public static final String ITEM_KEY = "ItemKey";

  public static final String ORGANIZATION_CODE = "OrganizationCode";

  public static final String SERVICE_SKILL_ID = "ServiceSkillId";

  public static final String LOCKID = "Lockid";

  public static final String CREATETS = "Createts";

  public static final String MODIFYTS = "Modifyts";

  public static final String CREATEUSERID = "Createuserid";

  public static final String MODIFYUSERID = "Modifyuserid";

  public static final String CREATEPROGID = "Createprogid";

  public static final String MODIFYPROGID = "Modifyprogid";

  public String getEntityMetaName() {
    return "Item_Service_Skill";
  }

  public String getEntityClassName() {
    return "YFS_Item_Service_Skill";
  }

  /**
   * Every persistence method below goes through this singleton DB home, which also does the lazy
   * loading in loadRest.
   */
  public YFCEntityDBHome getDBHomeInstance() {
    return YFS_Item_Service_SkillDBHome.getInstance();
  }

  //
  // flags holds one bit per field to indicate whether that field has been
  // changed; loadedFlags uses the same bits to indicate whether the field
  // has been loaded. The numbers are allocated as follows:
  //
  // 0 - Item_Service_Skill_Key
  // 1 - Item_Key
  // 2 - Organization_Code
  // 3 - Service_Skill_Id
  // 4 - Lockid
  // 5 - Createts
  // 6 - Modifyts
  // 7 - Createuserid
  // 8 - Modifyuserid
  // 9 - Createprogid
  // 10 - Modifyprogid
  //

  BitSet loadedFlags = new BitSet(11);

  /**
   * Returns the live BitSet, not a copy, so a caller that sets or clears bits changes which
   * getters will later call loadRest.
   */
  public BitSet getLoadedFlags() {
    return loadedFlags;
  }

  BitSet flags = new BitSet(11);

  /**
   * Touches only bits 0 to 10, one per column. Passing true marks every column as changed; passing
   * false makes hasChanged return false until a setter stores a different value.
   */
  public void setFlags(boolean value) {
    for (int i = 0; i < 11; i++) {
      if (value)
        flags.set(i);
      else
        flags.clear(i);
    }
  }

  /**
   * Clearing all bits makes the next getter or setter on a record that is not new call loadRest.
   * Setting all bits stops loading, so the fields keep their in-memory values, null or 0 if never
   * set.
   */
  public void setLoadedFlags(boolean value) {
    for (int i = 0; i < 11; i++) {
      if (value)
        loadedFlags.set(i);
      else
        loadedFlags.clear(i);
    }
  }

  /**
   * True as soon as any of the eleven change bits is set. Setters set a bit only when the new
   * value differs, so storing an equal value leaves this false.
   */
  public boolean hasChanged() {
    for (int i = 0; i < 11; i++) {
      if (flags.get(i)) {
        return true;
      }
    }
    return false;
  }

  public static YFS_Item_Service_Skill newInstance() {
    return newInstance(null);
  }

  /**
   * Builds the Impl subclass by reflection, so this base class is never returned directly. Any
   * failure while loading or instantiating the class is wrapped in a YFCException. The object is
   * marked as a new record, so its getters never call loadRest. The context may be null, as the
   * no-argument overload passes.
   */
  public static YFS_Item_Service_Skill newInstance(YFCDBContext ctx) {
    YFS_Item_Service_Skill retVal = null;
    try {
      retVal = (YFS_Item_Service_Skill) (Class.forName("com.pelmevel.ycm.customdb.YFS_Item_Service_SkillImpl").newInstance());
    } catch (Exception ex) {
      throw new YFCException(ex);
    }
    retVal.setNewRecord(true);
    retVal.setDBContext(ctx);
    return retVal;
  }

  /**
   * Static and shared by all instances. The static block fills it with every column's XML name,
   * all mapped to NULL_XML_GROUP, and the name-set methods below derive their results from it.
   */
  private static Map attributeGroupMap = new HashMap();

  private static Map auditAttributeGroupMap = new HashMap();

  /**
   * Sentinel for an attribute with no named group. It is a plain Object, so the instanceof String
   * checks below never treat it as a group name, and equals on it matches only itself.
   */
  private static Object NULL_XML_GROUP = new Object();

  public static Map getAttributeGroupMap() {
    return attributeGroupMap;
  }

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
   * Example: "ItemKey" maps to the sentinel, so the result is "ItemServiceSkill". For an unknown
   * name, get returns null, the sentinel comparison fails and null is returned.
   */
  public String getXMLGroup(String xmlName) {
    if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName)))
      return ITEM_SERVICE_SKILL_XMLNAME;
    return (String) attributeGroupMap.get(xmlName);
  }

  /**
   * null returns every name and "Extn" returns the extended set, which is null here. Any other
   * group collects the keys whose value is that same String. Every entry here maps to the
   * sentinel, so any other group name ends with an empty set and returns null, not an empty set.
   */
  public static Set getXMLAttributeNames(String xmlGroupName) {
    if (xmlGroupName == null)
      return getXMLAttributeNames();
    if (YFCCommon.equals("Extn", xmlGroupName))
      return getXMLExtendedAttributeNames();
    Set oSet = new HashSet();
    Iterator i = attributeGroupMap.keySet().iterator();
    while (i.hasNext()) {
      String key = (String) i.next();
      Object o = attributeGroupMap.get(key);
      if (o instanceof String && YFCCommon.equals(xmlGroupName, (String) o)) {
        oSet.add(key);
      }
    }
    return (oSet.size() == 0) ? null : oSet;
  }

  /**
   * Excludes only keys whose String group is "NOT_SHOWN"; sentinel entries are always kept. Here
   * that means all eleven column names are returned.
   */
  public static Set getVisibleXMLAttributeNames() {
    Set oSet = new HashSet();
    Iterator i = attributeGroupMap.keySet().iterator();
    while (i.hasNext()) {
      String key = (String) i.next();
      Object o = attributeGroupMap.get(key);
      if (o instanceof String) {
        if (!YFCCommon.equals("NOT_SHOWN", (String) o))
          oSet.add(key);
      } else
        oSet.add(key);
    }
    return (oSet.size() == 0) ? null : oSet;
  }

  public static Set getVisibleXMLExtendedAttributeNames() {
    return null;
  }

  /**
   * Returns the additional keys to put in the queue; this entity has none.
   */
  public String[] getAuditReferences() {
    return new String[] {};
  }

  protected String item_Service_Skill_Key = null;

  @Override
  public String getItem_Service_Skill_Key() {
    // Lazy-load check shared by every column getter and setter here. A record read from the
    // database whose bit for this column is still clear in loadedFlags asks the DB home to load
    // the rest. New records skip it, so they never query.
    if (!isNewRecord() && !loadedFlags.get(0)) {
      loadRest();
    }

    return item_Service_Skill_Key;
  }

  @Override
  public void setItem_Service_Skill_Key(String aValue) {
    if (!isNewRecord() && !loadedFlags.get(0)) {
      loadRest();
    }

    // The comparison runs after any lazy load, so the old value in the change event is the stored
    // value and not an unloaded null. Example: a loaded key "A" set to "A" again fires no event
    // and sets no bits.
    if (!equals(item_Service_Skill_Key, aValue)) {
      String oldValue = item_Service_Skill_Key;
      item_Service_Skill_Key = aValue;
      flags.set(0);
      loadedFlags.set(0);
      propertySupport.firePropertyChange(ITEM_SERVICE_SKILL_KEY, oldValue, item_Service_Skill_Key);
    }
  }

  /**
   * Same value and same lazy-load check as getItem_Service_Skill_Key. The single key column is why
   * the compound-key methods below return null.
   */
  public String getPrimaryKey() {
    if (!isNewRecord() && !loadedFlags.get(0)) {
      loadRest();
    }

    return item_Service_Skill_Key;
  }

  public Object[] getCompoundPrimaryKey() {
    return null;
  }

  public String[] getCompoundPrimaryKeyType() {
    return null;
  }

  protected String item_Key = null;

  @Override
  public String getItem_Key() {
    if (!isNewRecord() && !loadedFlags.get(1)) {
      loadRest();
    }

    return item_Key;
  }

  @Override
  public void setItem_Key(String aValue) {
    if (!isNewRecord() && !loadedFlags.get(1)) {
      loadRest();
    }

    if (!equals(item_Key, aValue)) {
      String oldValue = item_Key;
      item_Key = aValue;
      flags.set(1);
      loadedFlags.set(1);
      propertySupport.firePropertyChange(ITEM_KEY, oldValue, item_Key);
    }
  }

  protected String organization_Code = null;

  @Override
  public String getOrganization_Code() {
    if (!isNewRecord() && !loadedFlags.get(2)) {
      loadRest();
    }

    return organization_Code;
  }

  @Override
  public void setOrganization_Code(String aValue) {
    if (!isNewRecord() && !loadedFlags.get(2)) {
      loadRest();
    }

    if (!equals(organization_Code, aValue)) {
      String oldValue = organization_Code;
      organization_Code = aValue;
      flags.set(2);
      loadedFlags.set(2);
      propertySupport.firePropertyChange(ORGANIZATION_CODE, oldValue, organization_Code);
    }
  }

  protected String service_Skill_Id = null;

  @Override
  public String getService_Skill_Id() {
    if (!isNewRecord() && !loadedFlags.get(3)) {
      loadRest();
    }

    return service_Skill_Id;
  }

  @Override
  public void setService_Skill_Id(String aValue) {
    if (!isNewRecord() && !loadedFlags.get(3)) {
      loadRest();
    }

    if (!equals(service_Skill_Id, aValue)) {
      String oldValue = service_Skill_Id;
      service_Skill_Id = aValue;
      flags.set(3);
      loadedFlags.set(3);
      propertySupport.firePropertyChange(SERVICE_SKILL_ID, oldValue, service_Skill_Id);
    }
  }

  /**
   * Primitive long, so a new record starts at 0 rather than null.
   */
  protected long lockid = 0;

  @Override
  public long getLockid() {
    if (!isNewRecord() && !loadedFlags.get(4)) {
      loadRest();
    }

    return lockid;
  }

  @Override
  public void setLockid(long aValue) {
    if (!isNewRecord() && !loadedFlags.get(4)) {
      loadRest();
    }

    if (!equals(lockid, aValue)) {
      long oldValue = lockid;
      lockid = aValue;
      flags.set(4);
      loadedFlags.set(4);
      propertySupport.firePropertyChange(LOCKID, oldValue, lockid);
    }
  }

  /**
   * Fires a change from the current lockid to newValue without storing it or setting any bit, so
   * hasChanged and getLockid are not affected.
   */
  void fireLockIdChange(long newValue) {
    propertySupport.firePropertyChange(LOCKID, lockid, newValue);
  }

  protected YTimestamp createts = null;

  @Override
  public YTimestamp getCreatets() {
    if (!isNewRecord() && !loadedFlags.get(5)) {
      loadRest();
    }

    return createts;
  }

  @Override
  public void setCreatets(YTimestamp aValue) {
    if (!isNewRecord() && !loadedFlags.get(5)) {
      loadRest();
    }

    if (!equals(createts, aValue)) {
      YTimestamp oldValue = createts;
      createts = aValue;
      flags.set(5);
      loadedFlags.set(5);
      propertySupport.firePropertyChange(CREATETS, oldValue, createts);
    }
  }

  /**
   * Converts a YFCDate through its millisecond time into a YTimestamp and sends it through the
   * YTimestamp setter, so the change bit and event come from one place.
   */
  public void setCreatets(YFCDate aValue) {
    if (aValue == null) {
      // The cast through Object makes the null call the YTimestamp overload instead of this
      // method.
      setCreatets((YTimestamp) (Object) aValue);
    } else {
      setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
    }
  }

  protected YTimestamp modifyts = null;

  @Override
  public YTimestamp getModifyts() {
    if (!isNewRecord() && !loadedFlags.get(6)) {
      loadRest();
    }

    return modifyts;
  }

  @Override
  public void setModifyts(YTimestamp aValue) {
    if (!isNewRecord() && !loadedFlags.get(6)) {
      loadRest();
    }

    if (!equals(modifyts, aValue)) {
      YTimestamp oldValue = modifyts;
      modifyts = aValue;
      flags.set(6);
      loadedFlags.set(6);
      propertySupport.firePropertyChange(MODIFYTS, oldValue, modifyts);
    }
  }

  /**
   * Same conversion as the YFCDate overload of setCreatets, for the modify timestamp.
   */
  public void setModifyts(YFCDate aValue) {
    if (aValue == null) {
      setModifyts((YTimestamp) (Object) aValue);
    } else {
      setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
    }
  }

  protected String createuserid = null;

  @Override
  public String getCreateuserid() {
    if (!isNewRecord() && !loadedFlags.get(7)) {
      loadRest();
    }

    return createuserid;
  }

  @Override
  public void setCreateuserid(String aValue) {
    if (!isNewRecord() && !loadedFlags.get(7)) {
      loadRest();
    }

    if (!equals(createuserid, aValue)) {
      String oldValue = createuserid;
      createuserid = aValue;
      flags.set(7);
      loadedFlags.set(7);
      propertySupport.firePropertyChange(CREATEUSERID, oldValue, createuserid);
    }
  }

  protected String modifyuserid = null;

  @Override
  public String getModifyuserid() {
    if (!isNewRecord() && !loadedFlags.get(8)) {
      loadRest();
    }

    return modifyuserid;
  }

  @Override
  public void setModifyuserid(String aValue) {
    if (!isNewRecord() && !loadedFlags.get(8)) {
      loadRest();
    }

    if (!equals(modifyuserid, aValue)) {
      String oldValue = modifyuserid;
      modifyuserid = aValue;
      flags.set(8);
      loadedFlags.set(8);
      propertySupport.firePropertyChange(MODIFYUSERID, oldValue, modifyuserid);
    }
  }

  protected String createprogid = null;

  @Override
  public String getCreateprogid() {
    if (!isNewRecord() && !loadedFlags.get(9)) {
      loadRest();
    }

    return createprogid;
  }

  @Override
  public void setCreateprogid(String aValue) {
    if (!isNewRecord() && !loadedFlags.get(9)) {
      loadRest();
    }

    if (!equals(createprogid, aValue)) {
      String oldValue = createprogid;
      createprogid = aValue;
      flags.set(9);
      loadedFlags.set(9);
      propertySupport.firePropertyChange(CREATEPROGID, oldValue, createprogid);
    }
  }

  protected String modifyprogid = null;

  @Override
  public String getModifyprogid() {
    if (!isNewRecord() && !loadedFlags.get(10)) {
      loadRest();
    }

    return modifyprogid;
  }

  @Override
  public void setModifyprogid(String aValue) {
    if (!isNewRecord() && !loadedFlags.get(10)) {
      loadRest();
    }

    if (!equals(modifyprogid, aValue)) {
      String oldValue = modifyprogid;
      modifyprogid = aValue;
      flags.set(10);
      loadedFlags.set(10);
      propertySupport.firePropertyChange(MODIFYPROGID, oldValue, modifyprogid);
    }
  }

  /**
   * Tracks the relation separately from loadedFlags. It is set to true even when the lookup finds
   * nothing, so a missing service skill is cached as null instead of being queried on every call.
   */
  boolean service_SkillLoaded = false;

  protected YFS_Service_Skill service_Skill;

  public boolean isService_SkillLoaded() {
    return service_SkillLoaded;
  }

  @Override
  public YFS_Service_Skill getService_Skill() {
    if (!service_SkillLoaded) {
      loadservice_Skill();
    }

    return service_Skill;
  }

  /**
   * Passing null also marks the relation as loaded, so getService_Skill will return null without
   * querying.
   */
  public void setService_Skill(YFS_Service_Skill aValue) {
    service_Skill = aValue;
    service_SkillLoaded = true;
  }

  protected void loadservice_Skill() {
    // skip the query when there is nothing to look up
    if (YFCCommon.isVoid(getOrganization_Code()) && YFCCommon.isVoid(getService_Skill_Id())) {
      setService_Skill(null);
    } else {
      // The query runs when at least one of the two values is non-void. Both values are passed as
      // statement parameters in the same order as the placeholders in
      // getService_SkillWhereClausePS, so the two methods must change together. The result is
      // cached and is not refreshed if either column changes later.
      String whereClause = getService_SkillWhereClausePS();
      Object[] arr = new Object[] { new YFCAttrType("OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String"),
          new YFCAttrType("ServiceSkillId", YFCEntityDBHome.fixDBStringForPS(getService_Skill_Id()), "String") };
      setService_Skill((YFS_Service_Skill) YFS_Service_SkillDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
    }
  }

  /**
   * Produces " WHERE (YFS_SERVICE_SKILL.ORGANIZATION_CODE = ?   AND
   * YFS_SERVICE_SKILL.SERVICE_SKILL_ID = ? )", with the two placeholders filled by
   * loadservice_Skill in that order.
   */
  protected String getService_SkillWhereClausePS() {
    StringBuffer sbuf = new StringBuffer();
    sbuf.append(" WHERE (");
    sbuf.append("YFS_SERVICE_SKILL.ORGANIZATION_CODE = ? ");
    sbuf.append("  AND  ");
    sbuf.append("YFS_SERVICE_SKILL.SERVICE_SKILL_ID = ? ");
    sbuf.append(')');
    return sbuf.toString();
  }

  boolean itemLoaded = false;

  protected YFS_Item item;

  public boolean isItemLoaded() {
    return itemLoaded;
  }

  @Override
  public YFS_Item getItem() {
    if (!itemLoaded) {
      loaditem();
    }

    return item;
  }

  public void setItem(YFS_Item aValue) {
    item = aValue;
    itemLoaded = true;
  }

  /**
   * Same caching pattern as loadservice_Skill, keyed on one value: a void ItemKey stores null
   * without a query, and otherwise the single ItemKey parameter fills the one placeholder of
   * getItemWhereClausePS.
   */
  protected void loaditem() {
    // skip the query when there is nothing to look up
    if (YFCCommon.isVoid(getItem_Key())) {
      setItem(null);
    } else {
      String whereClause = getItemWhereClausePS();
      Object[] arr = new Object[] { new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String") };
      setItem((YFS_Item) YFS_ItemDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
    }
  }

  protected String getItemWhereClausePS() {
    StringBuffer sbuf = new StringBuffer();
    sbuf.append(" WHERE (");
    sbuf.append("YFS_ITEM.ITEM_KEY = ? ");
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
   * Locking goes to the parent item: getItem loads it if needed, and that item's own locking
   * entity is returned.
   */
  public YFCEntity getLockingEntity() {
    YFS_ItemBase parentEntity = getItem();
    return parentEntity.getLockingEntity();
  }

  /**
   * Set only by readExtnDataElement and written out by getXML, so an extension element read in can
   * be echoed back on output.
   */
  private YFCElement aExtnDataElement = null;

  static {
    // Every column name goes into both maps with the sentinel group. The audit map's key set
    // becomes the full list of audited attributes in getMyAudit.
    attributeGroupMap.put("ItemServiceSkillKey", NULL_XML_GROUP);
    attributeGroupMap.put("ItemKey", NULL_XML_GROUP);
    attributeGroupMap.put("OrganizationCode", NULL_XML_GROUP);
    attributeGroupMap.put("ServiceSkillId", NULL_XML_GROUP);
    attributeGroupMap.put("Lockid", NULL_XML_GROUP);
    attributeGroupMap.put("Createts", NULL_XML_GROUP);
    attributeGroupMap.put("Modifyts", NULL_XML_GROUP);
    attributeGroupMap.put("Createuserid", NULL_XML_GROUP);
    attributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
    attributeGroupMap.put("Createprogid", NULL_XML_GROUP);
    attributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
    auditAttributeGroupMap.put("ItemServiceSkillKey", NULL_XML_GROUP);
    auditAttributeGroupMap.put("ItemKey", NULL_XML_GROUP);
    auditAttributeGroupMap.put("OrganizationCode", NULL_XML_GROUP);
    auditAttributeGroupMap.put("ServiceSkillId", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Lockid", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Createts", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Modifyts", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Createuserid", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Createprogid", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
  }

  /**
   * Ignores a null element and an element without an ExtnDataElement child. In either case any
   * earlier stored element is kept, not cleared. A found child is imported, with the deep flag,
   * into a newly created document.
   */
  private void readExtnDataElement(YFCElement element) {
    if (element == null)
      return;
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
   * Applies only the attributes that are present, each through its setter, so change bits and
   * events follow the setter rules. Operation and ValidateDeleteCascade go to the inherited DB
   * action and cascade settings. The before and after set-attributes extensions run around all of
   * it.
   */
  public void setAttributes(YFCElement element) {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_BEFORE_SET_ATTRIBUTES, this);

    if (element.hasAttribute("ItemServiceSkillKey")) {
      String Item_Service_Skill_KeyValue = element.getAttribute("ItemServiceSkillKey");
      // A present attribute whose value comes back null is stored as a single space. This
      // substitution is done only for String columns; Lockid and the timestamps are stored as
      // returned.
      Item_Service_Skill_KeyValue = (Item_Service_Skill_KeyValue == null) ? " " : Item_Service_Skill_KeyValue;
      setItem_Service_Skill_Key(Item_Service_Skill_KeyValue);
    }
    if (element.hasAttribute("ItemKey")) {
      String Item_KeyValue = element.getAttribute("ItemKey");
      Item_KeyValue = (Item_KeyValue == null) ? " " : Item_KeyValue;
      setItem_Key(Item_KeyValue);
    }
    if (element.hasAttribute("OrganizationCode")) {
      String Organization_CodeValue = element.getAttribute("OrganizationCode");
      Organization_CodeValue = (Organization_CodeValue == null) ? " " : Organization_CodeValue;
      setOrganization_Code(Organization_CodeValue);
    }
    if (element.hasAttribute("ServiceSkillId")) {
      String Service_Skill_IdValue = element.getAttribute("ServiceSkillId");
      Service_Skill_IdValue = (Service_Skill_IdValue == null) ? " " : Service_Skill_IdValue;
      setService_Skill_Id(Service_Skill_IdValue);
    }
    if (element.hasAttribute("Lockid")) {
      long LockidValue = element.getLongAttribute("Lockid");
      setLockid(LockidValue);
    }
    if (element.hasAttribute("Createts")) {
      YTimestamp CreatetsValue = (YTimestamp) element.getYTimestampAttribute("Createts");
      setCreatets(CreatetsValue);
    }
    if (element.hasAttribute("Modifyts")) {
      YTimestamp ModifytsValue = (YTimestamp) element.getYTimestampAttribute("Modifyts");
      setModifyts(ModifytsValue);
    }
    if (element.hasAttribute("Createuserid")) {
      String CreateuseridValue = element.getAttribute("Createuserid");
      CreateuseridValue = (CreateuseridValue == null) ? " " : CreateuseridValue;
      setCreateuserid(CreateuseridValue);
    }
    if (element.hasAttribute("Modifyuserid")) {
      String ModifyuseridValue = element.getAttribute("Modifyuserid");
      ModifyuseridValue = (ModifyuseridValue == null) ? " " : ModifyuseridValue;
      setModifyuserid(ModifyuseridValue);
    }
    if (element.hasAttribute("Createprogid")) {
      String CreateprogidValue = element.getAttribute("Createprogid");
      CreateprogidValue = (CreateprogidValue == null) ? " " : CreateprogidValue;
      setCreateprogid(CreateprogidValue);
    }
    if (element.hasAttribute("Modifyprogid")) {
      String ModifyprogidValue = element.getAttribute("Modifyprogid");
      ModifyprogidValue = (ModifyprogidValue == null) ? " " : ModifyprogidValue;
      setModifyprogid(ModifyprogidValue);
    }
    if (element.hasAttribute("Operation")) {
      setDBAction(element.getAttribute("Operation"));
    }
    if (element.hasAttribute("ValidateDeleteCascade")) {
      setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
    }
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_AFTER_SET_ATTRIBUTES, this);

  }

  public void setExtendedAttributes(YFCElement element) {
  }

  /**
   * Copies field by field through this object's setters, so only columns whose values differ get
   * change bits. The source's getters may lazy-load, and the timestamps are cloned so the two
   * objects do not share one. The source's context replaces this one only when it is non-null, and
   * the cached relations are not copied.
   */
  public void copyFrom(YFS_Item_Service_SkillBase other) {
    YFCDBContext ctx = other.getDBContext();
    if (ctx != null) {
      setDBContext(ctx);
    }

    String Item_Service_Skill_KeyValue = other.getItem_Service_Skill_Key();
    setItem_Service_Skill_Key(Item_Service_Skill_KeyValue);
    String Item_KeyValue = other.getItem_Key();
    setItem_Key(Item_KeyValue);
    String Organization_CodeValue = other.getOrganization_Code();
    setOrganization_Code(Organization_CodeValue);
    String Service_Skill_IdValue = other.getService_Skill_Id();
    setService_Skill_Id(Service_Skill_IdValue);
    long LockidValue = other.getLockid();
    setLockid(LockidValue);
    YTimestamp CreatetsValue = (YTimestamp) other.getCreatets();
    setCreatets(CreatetsValue == null ? null : (YTimestamp) CreatetsValue.clone());
    YTimestamp ModifytsValue = (YTimestamp) other.getModifyts();
    setModifyts(ModifytsValue == null ? null : (YTimestamp) ModifytsValue.clone());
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
   * Applies only the key column and the three columns that identify a row without it, with the
   * same single-space rule as setAttributes. No extension points run and Operation is not read;
   * equals(YFCElement) uses this to build a probe object.
   */
  public void setUniqueAttributes(YFCElement element) {
    if (element.hasAttribute("ItemServiceSkillKey")) {
      String Item_Service_Skill_KeyValue = element.getAttribute("ItemServiceSkillKey");
      Item_Service_Skill_KeyValue = (Item_Service_Skill_KeyValue == null) ? " " : Item_Service_Skill_KeyValue;
      setItem_Service_Skill_Key(Item_Service_Skill_KeyValue);
    }
    if (element.hasAttribute("ItemKey")) {
      String Item_KeyValue = element.getAttribute("ItemKey");
      Item_KeyValue = (Item_KeyValue == null) ? " " : Item_KeyValue;
      setItem_Key(Item_KeyValue);
    }
    if (element.hasAttribute("OrganizationCode")) {
      String Organization_CodeValue = element.getAttribute("OrganizationCode");
      Organization_CodeValue = (Organization_CodeValue == null) ? " " : Organization_CodeValue;
      setOrganization_Code(Organization_CodeValue);
    }
    if (element.hasAttribute("ServiceSkillId")) {
      String Service_Skill_IdValue = element.getAttribute("ServiceSkillId");
      Service_Skill_IdValue = (Service_Skill_IdValue == null) ? " " : Service_Skill_IdValue;
      setService_Skill_Id(Service_Skill_IdValue);
    }

  }

  /**
   * Only another YFS_Item_Service_SkillBase can be equal. The getters used here may lazy-load
   * either object.
   */
  @Override
  public boolean equals(Object o) {
    if (o == null || !(o instanceof YFS_Item_Service_SkillBase)) {
      return false;
    }
    YFS_Item_Service_SkillBase other = (YFS_Item_Service_SkillBase) o;
    // When either side lacks a key but both have at least one of ItemKey, OrganizationCode or
    // ServiceSkillId, those three columns are compared. Example: this has key null and values
    // ("I1", "ORG", "S1"); the other has key "K9" and the same values, so the result is true. When
    // both keys exist, only the keys are compared. Anything else, such as two objects with no key
    // and no other column set, is unequal.
    if ((getItem_Service_Skill_Key() == null || other.getItem_Service_Skill_Key() == null)
        && (getItem_Key() != null || getOrganization_Code() != null || getService_Skill_Id() != null)
        && (other.getItem_Key() != null || other.getOrganization_Code() != null
            || other.getService_Skill_Id() != null)) {
      return equals(getItem_Key(), other.getItem_Key()) && equals(getOrganization_Code(), other.getOrganization_Code()) && equals(getService_Skill_Id(), other.getService_Skill_Id());
    } else if (getItem_Service_Skill_Key() != null && other.getItem_Service_Skill_Key() != null) {
      return equals(getItem_Service_Skill_Key(), other.getItem_Service_Skill_Key());
    } else {
      return false;
    }
  }

  /**
   * Builds a temporary new record from the element's identifying attributes and reuses
   * equals(Object), so the element is matched by the same rules. Attributes missing from the
   * element stay null on the probe.
   */
  public boolean equals(YFCElement element) {
    YFS_Item_Service_Skill other = YFS_Item_Service_Skill.newInstance(getDBContext());
    other.setUniqueAttributes(element);
    return equals(other);
  }

  /**
   * Uses the key's hash when a key exists and falls back to the inherited hash otherwise.
   */
  @Override
  public int hashCode() {
    if (getItem_Service_Skill_Key() != null) {
      return getItem_Service_Skill_Key().hashCode();
    } else {
      return super.hashCode();
    }
  }

  /**
   * Returns the output corresponding to this object encapsulated in a XMLDocument
   * 
   * @param doc
   *          document to be used for creating element
   * @param template
   * 
   */
  public YFCElement getXML(YFCDocument doc, YFCElement template) {
    return getXML(doc, template, ITEM_SERVICE_SKILL_XMLNAME);
  }

  /**
   * Returns the output corresponding to this object encapsulated in a XMLDocument
   * 
   * @param doc
   *          document to be used for creating element
   * @param template
   * @param elementName
   *          the name of the root element
   */
  public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
    // The before extension gets a content object only when one is registered, so nothing is
    // allocated when no extension exists.
    YFCEPGetXMLContent epdata = null;
    if (YFCExtensionPointRegistry.getInstance().isImplemented(YFS_Item_Service_SkillBase.EP_BEFORE_GET_XML)) {
      epdata = new YFCEPGetXMLContent(this, doc, template);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_BEFORE_GET_XML, epdata);
    }
    YFCElement retVal = doc.createElement(elementName);
    getMyXML(retVal, template);

    // With no template, the service skill child is always added, which can trigger its lookup
    // query; the item is not. With a template, only ServiceSkill and Item children are looked at,
    // and they are added in template order, each with its own sub-template.
    if (template == null) {
      getServiceSkillXML(retVal, null);
    } else {
      Iterator i = template.getChildren();
      while (i.hasNext()) {
        YFCElement tmpNode = (YFCElement) i.next();
        String tagName = tmpNode.getTagName();
        if ("ServiceSkill".equals(tagName)) {
          getServiceSkillXML(retVal, tmpNode);
        } else if ("Item".equals(tagName)) {
          getItemXML(retVal, tmpNode);
        }
      }
    }

    // The stored extension element is added when there is no template, or when the template has an
    // ExtnDataElement child.
    if ((getExtnDataElement() != null) && ((template == null) || (template.getChildElement("ExtnDataElement") != null))) {
      retVal.importNode(getExtnDataElement());
    }
    // The after extension may replace the element by assigning epdata.retVal, and whatever it
    // leaves there is returned.
    if (YFCExtensionPointRegistry.getInstance().isImplemented(YFS_Item_Service_SkillBase.EP_AFTER_GET_XML)) {
      if (epdata == null)
        epdata = new YFCEPGetXMLContent(this, doc, template);
      epdata.retVal = retVal;
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_AFTER_GET_XML, epdata);
      retVal = epdata.retVal;
    }
    return retVal;
  }

  /**
   * Returns the unfiltered output corresponding to this object encapsulated in a XMLDocument. No extension point is invoked. The Extended attributes are not added to the
   * document
   * 
   * @param doc
   *          document to be used for creating element
   */
  public YFCElement basicGetXML(YFCDocument doc) {
    // Writes every column with no template and no extension points, and adds no relation or
    // extension children.
    YFCElement retVal = doc.createElement(ITEM_SERVICE_SKILL_XMLNAME);
    writeXML(retVal, null, null, this);
    return retVal;
  }

  /**
   * Returns the unfiltered output corresponding to a base copy of this object encapsulated in a YFCDocument. No extension point is invoked. The Extended attributes
   * are not added to the document.
   * 
   * @param doc
   *          document to be used for creating element
   */
  public final YFCElement basicDBGetXML(YFCDocument doc) {
    YFCElement retVal = doc.createElement(ITEM_SERVICE_SKILL_XMLNAME);
    // Writes from getBaseCopy, a copy holding only this class's column fields. The copy keeps the
    // loaded bits and new-record flag, so its getters behave like this object's own.
    writeXML(retVal, null, null, getBaseCopy());
    return retVal;
  }

  /**
   * Returns the output corresponding to this object encapsulated in a XMLDocument
   * 
   * @param retVal
   * @param template
   * 
   */
  protected void getMyXML(YFCElement retVal, YFCElement template) {
    // Writes this object's column attributes, filtered by the template's attributes.
    writeXML(retVal, null, template, this);
    if (template != null) {
      Iterator i = template.getChildren();
      while (i.hasNext()) {
        YFCElement tmpNode = (YFCElement) i.next();
        String tagName = tmpNode.getTagName();
      }
    }
  }

  /**
   * Adds nothing when no service skill exists, which getService_Skill may first have to query.
   * Otherwise the child is built in the same document with the element name "ServiceSkill" and the
   * given sub-template.
   */
  protected void getServiceSkillXML(YFCElement retVal, YFCElement template) {
    if (getService_Skill() == null) {
      return;
    }
    YFCElement child = (YFCElement) getService_Skill().getXML(retVal.getOwnerDocument(), template, "ServiceSkill");
    retVal.appendChild(child);
  }

  /**
   * Same as getServiceSkillXML for the parent item, under the element name "Item".
   */
  protected void getItemXML(YFCElement retVal, YFCElement template) {
    if (getItem() == null) {
      return;
    }
    YFCElement child = (YFCElement) getItem().getXML(retVal.getOwnerDocument(), template, "Item");
    retVal.appendChild(child);
  }

  private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Item_Service_SkillBase obj) {
    YFCElement element = aElement;
    boolean includeAll = false;
    // A null template or a template with no attributes writes all eleven columns. Otherwise only
    // the attribute names present on the template are written; a template with only Lockid and
    // ItemKey, for example, produces just those two.
    Map amap = (template == null) ? null : template.getAttributes();
    if (amap == null || amap.size() == 0)
      includeAll = true;
    if (groupName == null) {
      if (includeAll || template.hasAttribute("ItemServiceSkillKey"))
        element.setAttribute("ItemServiceSkillKey", obj.getItem_Service_Skill_Key());
      if (includeAll || template.hasAttribute("ItemKey"))
        element.setAttribute("ItemKey", obj.getItem_Key());
      if (includeAll || template.hasAttribute("OrganizationCode"))
        element.setAttribute("OrganizationCode", obj.getOrganization_Code());
      if (includeAll || template.hasAttribute("ServiceSkillId"))
        element.setAttribute("ServiceSkillId", obj.getService_Skill_Id());
      if (includeAll || template.hasAttribute("Lockid"))
        element.setAttribute("Lockid", obj.getLockid());
      if (includeAll || template.hasAttribute("Createts"))
        element.setAttribute("Createts", obj.getCreatets());
      if (includeAll || template.hasAttribute("Modifyts"))
        element.setAttribute("Modifyts", obj.getModifyts());
      if (includeAll || template.hasAttribute("Createuserid"))
        element.setAttribute("Createuserid", obj.getCreateuserid());
      if (includeAll || template.hasAttribute("Modifyuserid"))
        element.setAttribute("Modifyuserid", obj.getModifyuserid());
      if (includeAll || template.hasAttribute("Createprogid"))
        element.setAttribute("Createprogid", obj.getCreateprogid());
      if (includeAll || template.hasAttribute("Modifyprogid"))
        element.setAttribute("Modifyprogid", obj.getModifyprogid());
    } else {
      YFCElement el = element.getOwnerDocument().createElement(groupName);
      element.appendChild(el);
      element = el;
    }
  }

  @Override
  public final YFS_Item_Service_SkillBase basicReadXML(YFCElement element) {
    // The clone is taken before the element is applied, so the returned object holds the values as
    // they were before reading. This object then takes the new attribute values, relation children
    // and extension element.
    YFS_Item_Service_SkillBase retVal = (YFS_Item_Service_SkillBase) clone();
    setAttributes(element);
    readServiceSkillXML(element, retVal);
    readItemXML(element, retVal);
    readExtnDataElement(element);
    return retVal;
  }

  /**
   * Returns the pre-read snapshot from basicReadXML. The after extension gets both this updated
   * object and that snapshot, so it can compare old and new values.
   */
  public YFS_Item_Service_Skill readXML(YFCElement element) {
    YFS_Item_Service_Skill oldVal;

    if (YFCExtensionPointRegistry.getInstance().isImplemented(YFS_Item_Service_SkillBase.EP_BEFORE_READ_XML)) {
      YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_BEFORE_READ_XML, epdata);
    }

    oldVal = (YFS_Item_Service_Skill) basicReadXML(element);

    if (YFCExtensionPointRegistry.getInstance().isImplemented(YFS_Item_Service_SkillBase.EP_AFTER_READ_XML)) {
      YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_AFTER_READ_XML, epdata);
    }

    return oldVal;
  }

  public final void customReadXML(YFCElement element) {
  }

  /**
   * Nothing happens without a ServiceSkill child. With no current service skill, which may first
   * be looked up, a new instance reads the child. Otherwise the existing one reads it in place,
   * and the old copy it returns goes onto the snapshot so that the snapshot still shows the
   * earlier state. Either way this object then holds the updated service skill.
   */
  protected void readServiceSkillXML(YFCElement element, YFS_Item_Service_SkillBase retVal) {
    YFCElement ServiceSkillElement = element.getChildElement("ServiceSkill");
    if (ServiceSkillElement != null) {
      YFS_Service_Skill service_Skill = getService_Skill();
      YFS_Service_Skill newService_Skill = null;
      if (service_Skill == null) {
        newService_Skill = YFS_Service_Skill.newInstance(getDBContext());
        newService_Skill.readXML(ServiceSkillElement);
      } else {
        YFS_Service_Skill temp = service_Skill.readXML(ServiceSkillElement);
        newService_Skill = service_Skill;
        retVal.service_SkillLoaded = true;
        retVal.service_Skill = temp;
      }
      setService_Skill(newService_Skill);
    }
  }

  /**
   * Same handling as readServiceSkillXML for an Item child element.
   */
  protected void readItemXML(YFCElement element, YFS_Item_Service_SkillBase retVal) {
    YFCElement ItemElement = element.getChildElement("Item");
    if (ItemElement != null) {
      YFS_Item item = getItem();
      YFS_Item newItem = null;
      if (item == null) {
        newItem = YFS_Item.newInstance(getDBContext());
        newItem.readXML(ItemElement);
      } else {
        YFS_Item temp = item.readXML(ItemElement);
        newItem = item;
        retVal.itemLoaded = true;
        retVal.item = temp;
      }
      setItem(newItem);
    }
  }

  /**
   * Lookup by XML name used for audit values. Lockid is boxed to a Long, and an unknown name
   * returns null.
   */
  public Object getAttrForXMLName(String attrName) {
    if ("ItemServiceSkillKey".equals(attrName))
      return getItem_Service_Skill_Key();
    if ("ItemKey".equals(attrName))
      return getItem_Key();
    if ("OrganizationCode".equals(attrName))
      return getOrganization_Code();
    if ("ServiceSkillId".equals(attrName))
      return getService_Skill_Id();
    if ("Lockid".equals(attrName))
      return getLockid();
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
    return null;
  }

  /**
   * Values are cast to the type getAttributeType gives, so a wrong type throws ClassCastException;
   * only Lockid is checked first. A Lockid that is not a Long, like an unknown name, is silently
   * ignored.
   */
  public void setAttrForXMLName(String attrName, Object o) {
    if ("ItemServiceSkillKey".equals(attrName)) {
      setItem_Service_Skill_Key((String) o);
      return;
    }
    if ("ItemKey".equals(attrName)) {
      setItem_Key((String) o);
      return;
    }
    if ("OrganizationCode".equals(attrName)) {
      setOrganization_Code((String) o);
      return;
    }
    if ("ServiceSkillId".equals(attrName)) {
      setService_Skill_Id((String) o);
      return;
    }
    if ("Lockid".equals(attrName) && (o instanceof Long)) {
      setLockid(((Long) o).longValue());
      return;
    }
    if ("Createts".equals(attrName)) {
      setCreatets((YTimestamp) o);
      return;
    }
    if ("Modifyts".equals(attrName)) {
      setModifyts((YTimestamp) o);
      return;
    }
    if ("Createuserid".equals(attrName)) {
      setCreateuserid((String) o);
      return;
    }
    if ("Modifyuserid".equals(attrName)) {
      setModifyuserid((String) o);
      return;
    }
    if ("Createprogid".equals(attrName)) {
      setCreateprogid((String) o);
      return;
    }
    if ("Modifyprogid".equals(attrName)) {
      setModifyprogid((String) o);
      return;
    }
    return;
  }

  /**
   * Declared Java type per XML name, with Long for the primitive lockid, and null for unknown
   * names. getMyAudit writes the class's toString, such as "class java.lang.String", as the
   * DataType.
   */
  public static Class getAttributeType(String attrName) {
    if ("ItemServiceSkillKey".equals(attrName))
      return String.class;
    if ("ItemKey".equals(attrName))
      return String.class;
    if ("OrganizationCode".equals(attrName))
      return String.class;
    if ("ServiceSkillId".equals(attrName))
      return String.class;
    if ("Lockid".equals(attrName))
      return Long.class;
    if ("Createts".equals(attrName))
      return YTimestamp.class;
    if ("Modifyts".equals(attrName))
      return YTimestamp.class;
    if ("Createuserid".equals(attrName))
      return String.class;
    if ("Modifyuserid".equals(attrName))
      return String.class;
    if ("Createprogid".equals(attrName))
      return String.class;
    if ("Modifyprogid".equals(attrName))
      return String.class;
    return null;
  }

  /**
   * Returns the given object unchanged and ignores the context, so no record filtering happens at
   * this level.
   */
  public YFS_Item_Service_Skill applyRecordFilter(YFCDBContext yfcdbcontext, YFS_Item_Service_Skill anObject) {
    return anObject;
  }

  /**
   * super.clone copies every field, including the cached relations, and cloneFields then gives the
   * copy its own BitSets and timestamps so later changes to either object do not affect the other.
   * Strings are shared, which is harmless since they are immutable.
   */
  @Override
  public Object clone() {
    try {
      YFS_Item_Service_SkillBase obj = (YFS_Item_Service_SkillBase) super.clone();
      cloneFields(obj);
      return obj;
    } catch (CloneNotSupportedException ex) {
      return null;
    }
  }

  /**
   * Creates a new base object holding a copy of the record level attributes of this object, without super class specific fields.
   */
  public final YFS_Item_Service_SkillBase getBaseCopy() {
    // Creates the base class directly, not the Impl, so fields added by subclasses are not copied.
    // The copy keeps the new-record flag and context but not the cached relations.
    YFS_Item_Service_SkillBase obj = new YFS_Item_Service_SkillBase();
    obj.setNewRecord(isNewRecord());
    obj.setDBContext(getDBContext());
    cloneFields(obj);
    return obj;
  }

  /**
   * Copies the two BitSets, the eleven columns and cloned timestamps; the relation fields are left
   * untouched, so clone keeps them and getBaseCopy does not have them.
   */
  private final void cloneFields(YFS_Item_Service_SkillBase obj) {

    obj.flags = (BitSet) flags.clone();
    obj.loadedFlags = (BitSet) loadedFlags.clone();

    obj.item_Service_Skill_Key = item_Service_Skill_Key;
    obj.item_Key = item_Key;
    obj.organization_Code = organization_Code;
    obj.service_Skill_Id = service_Skill_Id;
    obj.lockid = lockid;

    obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();

    obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();

    obj.createuserid = createuserid;
    obj.modifyuserid = modifyuserid;
    obj.createprogid = createprogid;
    obj.modifyprogid = modifyprogid;
  }

  /**
   * If the DB home update throws, the after extension does not run. updateRecursive follows the
   * same pattern with its own pair of keys.
   */
  public void update() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_BEFORE_UPDATE, this);
    YFS_Item_Service_SkillDBHome.getInstance().update(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_AFTER_UPDATE, this);
  }

  public void updateRecursive() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_BEFORE_UPDATE_RECURSIVE, this);
    YFS_Item_Service_SkillDBHome.getInstance().updateRecursive(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_AFTER_UPDATE_RECURSIVE, this);
  }

  /**
   * The NoCheck variants call the DB home directly and invoke no extension points.
   */
  public void updateNoCheck() {
    YFS_Item_Service_SkillDBHome.getInstance().updateNoCheck(getDBContext(), this);
  }

  public void insert() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_BEFORE_INSERT, this);
    YFS_Item_Service_SkillDBHome.getInstance().insert(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_AFTER_INSERT, this);
  }

  /**
   * Unlike insert, this also invokes the data security extensions with "beforeInsert" after the
   * before extension point, before the DB home call.
   */
  public void insertNoKeyGen() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_BEFORE_INSERT_NO_KEY_GEN, this);
    invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
    YFS_Item_Service_SkillDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_AFTER_INSERT_NO_KEY_GEN, this);
  }

  /**
   * validateDelete runs between the before extension and the DB call, so a failure there stops the
   * delete. delete and deleteNoCheck do not call it.
   */
  public void deleteRecursive() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_BEFORE_DELETE_RECURSIVE, this);
    validateDelete();
    YFS_Item_Service_SkillDBHome.getInstance().deleteRecursive(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_AFTER_DELETE_RECURSIVE, this);
  }

  public void deleteNoCheck() {

    YFS_Item_Service_SkillDBHome.getInstance().deleteNoCheck(getDBContext(), this);
  }

  public void delete() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_BEFORE_DELETE, this);
    YFS_Item_Service_SkillDBHome.getInstance().delete(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_AFTER_DELETE, this);
  }

  /**
   * Invoked prior to a delete of a YFS_Item_Service_Skill object. This entity has no dependent objects to check, so only the validate delete extension points
   * are invoked.
   * 
   * @throws YFCDBException
   */
  public void validateDelete() throws YFCDBException {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_BEFORE_VALIDATE_DELETE, this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_AFTER_VALIDATE_DELETE, this);
  }

  /**
   * Builds one audit detail element, named "AuditDetail" when no name is given. When bAuditAllAttr
   * is false, only attributes changed since the "AuditCheckpoint" checkpoint are included. With no
   * attributes to report, it returns a bare element with only AuditType set.
   */
  public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr) {
    final String name = "Name";
    final String dataType = "DataType";
    final String value = "Value";

    String elementName = sElementName;
    String[] sAuditedAttr = null;
    Set cFullAuditedAttr = this.getAuditXMLAttributeNames();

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
    eAuditDetail.setAttribute("AuditType", "ItemServiceSkill");
    if (sAuditedAttr == null || sAuditedAttr.length == 0) {
      return eAuditDetail;
    }

    // The IDs block identifies the row by ItemKey, OrganizationCode and ServiceSkillId rather than
    // by the generated key. Each ID gets its current value as text, so a null value is written as
    // "null".
    YFCElement ids = eAuditDetail.createChild("IDs");
    YFCElement id = null;
    id = ids.createChild("ID");

    id.setAttribute(name, "ItemKey");
    id.setAttribute(value, String.valueOf((Object) getValue("ItemKey")));
    id.setAttribute(dataType, this.getAttributeType("ItemKey").toString());
    id = ids.createChild("ID");

    id.setAttribute(name, "OrganizationCode");
    id.setAttribute(value, String.valueOf((Object) getValue("OrganizationCode")));
    id.setAttribute(dataType, this.getAttributeType("OrganizationCode").toString());
    id = ids.createChild("ID");

    id.setAttribute(name, "ServiceSkillId");
    id.setAttribute(value, String.valueOf((Object) getValue("ServiceSkillId")));
    id.setAttribute(dataType, this.getAttributeType("ServiceSkillId").toString());

    YFCElement attributes = eAuditDetail.createChild("Attributes");
    for (int i = 0; i < sAuditedAttr.length; i++) {
      String sAttr = sAuditedAttr[i];
      // Changed attributes that are not in the audit map are dropped. OldValue is written only
      // when a checkpoint value exists, and NewValue is always written, as "null" when empty.
      if (cFullAuditedAttr.contains(sAttr)) {
        YFCElement attribute = attributes.createChild("Attribute");
        Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
        if (sOldVal != null) {
          attribute.setAttribute("OldValue", String.valueOf(sOldVal));
        }
        attribute.setAttribute("NewValue", String.valueOf((Object) getValue(sAttr)));
        if (!YFCCommon.isVoid(sModificationType)) {
          attribute.setAttribute("ModificationType", sModificationType);
        }
        attribute.setAttribute("DataType", this.getAttributeType(sAttr).toString());
        if (sAttr.startsWith("Extn")) {
          sAttr = sAttr.substring(5);
          attribute.setAttribute("Extended", "Y");
        }
        attribute.setAttribute("Name", sAttr);
      }
    }
    return eAuditDetail;
  }

  /* Used for auditing */
  public Set getChangedAttributesForAudit(String sCheckPointId) {
    return getChangedAttributes(sCheckPointId);
  }

  /**
   * bAuditGenearated is never set to true, so nothing is appended to retVal and the method returns
   * false.
   */
  public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr) {

    String elementName = sElementName;
    boolean bAuditGenearated = false;

    YFCDocument doc = retVal.getOwnerDocument();
    YFCElement el = doc.createElement("CustomAuditDetails");

    if (YFCCommon.isVoid(elementName)) {
      elementName = "AuditDetail";
    }

    if (bAuditGenearated)
      retVal.appendChild(el);
    return bAuditGenearated;
  }

  /**
   * isAudited returns false unconditionally.
   */
  public boolean isAudited() {
    return false;
  }

  /**
   * The element is built before the DB purge, so it records the row's values as they were before
   * removal. The template has no attributes or children, so all columns are written with no
   * relation or extension children, under the name "Purge".
   */
  public void purge(YFCDocument doc, YFCElement retVal) {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_BEFORE_PURGE, this);
    YFCElement template = doc.createElement("ItemServiceSkill");

    YFCElement ePurge = getXML(doc, template, "Purge");
    ePurge.setAttribute("TableName", getTableCode());
    YFS_Item_Service_SkillDBHome.getInstance().purge(getDBContext(), this);
    retVal.appendChild(ePurge);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Item_Service_SkillBase.EP_AFTER_PURGE, this);
  }

  public void restore() {

  }

  /**
   * Always false: no hangoff changes are ever reported from this method.
   */
  public boolean hasAnyHangoffChanged() {
    return false;
  }

  public boolean isHistory() {
    return false;
  }

  /**
   * Loads the remaining attributes of the record through the DB home.
   */
  protected void loadRest() {
    YFS_Item_Service_SkillDBHome.getInstance().loadRest(this);
  }

  /**
   * The four key and code fields are interned only when their length is at most internThreshold,
   * while the four user and program id fields are interned at any length. Example: with a
   * threshold of 10, a 24-character key stays as it is.
   */
  public void internStrings() {
    if (item_Service_Skill_Key != null && item_Service_Skill_Key.length() <= internThreshold)
      item_Service_Skill_Key = item_Service_Skill_Key.intern();
    if (item_Key != null && item_Key.length() <= internThreshold)
      item_Key = item_Key.intern();
    if (organization_Code != null && organization_Code.length() <= internThreshold)
      organization_Code = organization_Code.intern();
    if (service_Skill_Id != null && service_Skill_Id.length() <= internThreshold)
      service_Skill_Id = service_Skill_Id.intern();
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
   * Batch calls go straight to the DB home and invoke no extension points, unlike insert and
   * update.
   */
  public void addToBatch(YFCDBContext ctx) throws YFCDBException {
    YFS_Item_Service_SkillDBHome.getInstance().addToBatch(ctx, this);
  }

  public void executeBatch(YFCDBContext ctx) throws YFCDBException {
    YFS_Item_Service_SkillDBHome.getInstance().executeBatch(ctx, this);
  }

  /**
   * Returns a fixed size that does not depend on the contents of the fields.
   */
  public int getObjectSize() {
    int size = 0;
    size += 467;

    return size;
  }

  /**
   * When enabled, nulls the six create and modify fields and clears their loaded bits 5 to 10. On
   * a record that is not new, the next getter of any of them therefore calls loadRest instead of
   * returning null. The change bits are left as they are.
   */
  protected void unsetDBHKFields() {
    if (!bUnsetDBHKFieldsForTable) {
      return;
    }
    modifyuserid = null;
    loadedFlags.clear(8);
    modifyprogid = null;
    loadedFlags.clear(10);
    createuserid = null;
    loadedFlags.clear(7);
    createprogid = null;
    loadedFlags.clear(9);
    modifyts = null;
    loadedFlags.clear(6);
    createts = null;
    loadedFlags.clear(5);

  }

  /**
   * Loads only when the table flag is on, the same condition under which unsetDBHKFields clears
   * those fields.
   */
  protected void loadRestIfDBHKFieldsNotSet() {
    if (bUnsetDBHKFieldsForTable)
      loadRest();
  }
}
