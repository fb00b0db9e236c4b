package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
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
 * Base data handler for the table YFS_ITEM_TAG.
 * 
 * Modify the class YFS_Item_Tag if it exists, otherwise modify this class
 */

public class YFS_Item_TagBase extends YFCEntity implements Cloneable, IYFS_Item_Tag, IObjectSize {

  public static String getTableCode() { return "YFS_ITEM_TAG"; }
  public String getTableName() { return "YFS_ITEM_TAG"; }

  private static final boolean bUnsetDBHKFieldsForTable =
    YFCEntity.bUnsetDBHKFields && Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields.YFS_ITEM_TAG", true);

  boolean updateInProgress = false;

  boolean updateHangoffInProgress = false;

  
/**
 * XMLName constant to be used in output XML for this entity.
 */

  public static final String ITEM_TAG_XMLNAME = "ItemTag";

  /**
   * Event keys for Extension Points
   */

  public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Item_Tag.BEFORE_DELETE";
  public static final String EP_AFTER_DELETE = "dbclasses.YFS_Item_Tag.AFTER_DELETE";
  public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Item_Tag.BEFORE_DELETE_RECURSIVE";
  public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Item_Tag.AFTER_DELETE_RECURSIVE";
  public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Item_Tag.BEFORE_GET_XML";
  public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Item_Tag.AFTER_GET_XML";
  public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Item_Tag.BEFORE_INSERT";
  public static final String EP_AFTER_INSERT = "dbclasses.YFS_Item_Tag.AFTER_INSERT";
  public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Tag.BEFORE_INSERT_NO_KEY_GEN";
  public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Tag.AFTER_INSERT_NO_KEY_GEN";
  public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Item_Tag.BEFORE_PURGE";
  public static final String EP_AFTER_PURGE = "dbclasses.YFS_Item_Tag.AFTER_PURGE";
  public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Item_Tag.BEFORE_READ_XML";
  public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Item_Tag.AFTER_READ_XML";
  public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Item_Tag.BEFORE_SET_ATTRIBUTES";
  public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Item_Tag.AFTER_SET_ATTRIBUTES";
  public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Item_Tag.BEFORE_GET_ATTRIBUTES";
  public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Item_Tag.AFTER_GET_ATTRIBUTES";
  public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Item_Tag.BEFORE_UPDATE";
  public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Item_Tag.AFTER_UPDATE";
  public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Tag.BEFORE_UPDATE_RECURSIVE";
  public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Tag.AFTER_UPDATE_RECURSIVE";
  public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Item_Tag.BEFORE_VALIDATE_DELETE";
  public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Item_Tag.AFTER_VALIDATE_DELETE";
  public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Item_Tag.BEFORE_SET_BEAN";
  public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Item_Tag.AFTER_SET_BEAN";
  public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Item_Tag.BEFORE_GET_BEAN";
  public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Item_Tag.AFTER_GET_BEAN";

/**
 * XMLName constant to identify the attribute ItemTagKey.
 */

  public static final String ITEM_TAG_KEY = "ItemTagKey";

/**
 * XMLName constant to identify the attribute ItemKey.
 */

  public static final String ITEM_KEY = "ItemKey";

/**
 * XMLName constant to identify the attribute LotNumber.
 */

  public static final String LOT_NUMBER = "LotNumber";

/**
 * XMLName constant to identify the attribute LotKeyReference.
 */

  public static final String LOT_KEY_REFERENCE = "LotKeyReference";

/**
 * XMLName constant to identify the attribute ManufacturingDate.
 */

  public static final String LOT_MANUFACTURE_DATE = "ManufacturingDate";

/**
 * XMLName constant to identify the attribute LotAttribute1.
 */

  public static final String LOT_ATTRIBUTE1 = "LotAttribute1";

/**
 * XMLName constant to identify the attribute LotAttribute2.
 */

  public static final String LOT_ATTRIBUTE2 = "LotAttribute2";

/**
 * XMLName constant to identify the attribute LotAttribute3.
 */

  public static final String LOT_ATTRIBUTE3 = "LotAttribute3";

/**
 * XMLName constant to identify the attribute RevisionNo.
 */

  public static final String REVISION_NO = "RevisionNo";

/**
 * XMLName constant to identify the attribute BatchNo.
 */

  public static final String BATCH_NO = "BatchNo";

/**
 * XMLName constant to identify the attribute Lockid.
 */

  public static final String LOCKID = "Lockid";

  /**
   * XMLName constant to identify the attribute Createts.
   */

    public static final String CREATETS = "Createts";

  /**
   * XMLName constant to identify the attribute Modifyts.
   */

    public static final String MODIFYTS = "Modifyts";

  /**
   * XMLName constant to identify the attribute Createuserid.
   */

    public static final String CREATEUSERID = "Createuserid";

  /**
   * XMLName constant to identify the attribute Modifyuserid.
   */

    public static final String MODIFYUSERID = "Modifyuserid";

  /**
   * XMLName constant to identify the attribute Createprogid.
   */

    public static final String CREATEPROGID = "Createprogid";

  /**
   * XMLName constant to identify the attribute Modifyprogid.
   */

    public static final String MODIFYPROGID = "Modifyprogid";


  /**
   * Method getEntityMetaName.
   * @return String
   */
  public String getEntityMetaName() {
    return "Item_Tag";
  }
  /**
   * Method getEntityClassName.
   * @return String
   */
  public String getEntityClassName() {
    return "YFS_Item_Tag";
  }
  /**
   * Returns the DBHome instance.
   * @return DBHome instance for the entity
   */
  public YFCEntityDBHome getDBHomeInstance() {
    return YFS_Item_TagDBHome.getInstance();
  }


  /**
   * javadoc same as YFS_Item_Tag
   */
  BitSet loadedFlags = new BitSet(17);

  /**
   * @return the loadedFlags.
   */
  public BitSet getLoadedFlags() {
	  return loadedFlags;
  }
  /**
   * javadoc same as YFS_Item_Tag
   */
  BitSet flags = new BitSet(17);
  
/**
 * Default constructor
 */

  public YFS_Item_TagBase() {
    // No Extra code
  }

  /**
   * javadoc same as YFS_Item_Tag
   */
  public void setFlags(boolean value) {
    // The bound 17 must match the number of columns and the BitSet sizes; adding a column means
    // raising it here, in setLoadedFlags, in hasChanged and in the field declarations.
    for (int i=0; i<17; i++) {
      if (value) {
        flags.set(i);
      } else {
        flags.clear(i);
      }
    }
  }

  /**
   * Set the loaded flag to either true or false for all the attributes
   * @param value Value for the loaded flag
   */
  public void setLoadedFlags(boolean value) {
    for (int i = 0; i < 17; i++) {
      if(value) {
         loadedFlags.set(i);
       }else {
         loadedFlags.clear(i);
       }
    }
  }

  /**
   * Checks if any column attribute has been modified. If atleast one column has changed it returns <b>true</b> otherwise it returns <b>false</b>.
   * This is useful for deciding whether to update the database
   * @return boolean If atleast one attribute changed it returns <b>true</b> otherwise <b>false</b>
   */
  public boolean hasChanged() {
    for(int i=0; i<17; i++) {
      if(flags.get(i)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns instance of YFS_Item_Tag.
   *
   * 
   * @return The new instance
   */
  public static YFS_Item_Tag newInstance() {
    return newInstance(null);
  }
  
  /**
   * Creates a new record for the table
   * 
   * @param ctx YFCDBContext
   * @return The new instance
   */
  public static YFS_Item_Tag newInstance(YFCDBContext ctx) {
    YFS_Item_Tag retVal = null;
    try {
        // The concrete class is loaded by name at runtime, so any failure to find or build it
        // comes back as a YFCException wrapping the cause.
        retVal = (YFS_Item_Tag) Class
                    .forName("com.pelmevel.ycm.customdb.YFS_Item_TagImpl").newInstance();
    } catch (Exception ex) {
        throw new YFCException (ex);
    }
    // Marked as new so getters and setters skip loadRest until the record exists in the database.
    retVal.setNewRecord(true);
    retVal.setDBContext(ctx);
    return retVal;

  }


  private static Map attributeGroupMap = new HashMap();
  private static Map auditAttributeGroupMap = new HashMap();
  /**
   * Marker for attributes that belong to the default group; getXMLGroup maps it to the element
   * name ItemTag, and the group filters below treat it as visible but never match it by group
   * name.
   */
  private static Object NULL_XML_GROUP = new Object();
  
  /**
   * javadoc same as YFS_Item_Tag
   */

  public static Map getAttributeGroupMap() {
    return attributeGroupMap;
  }

  /**
   * javadoc same as YFS_Item_Tag
   */

  public static Map getExtendAttributeGroupMap() {
    return null;
  }

  /**
   * javadoc same as YFS_Item_Tag
   */

  public static Set getXMLAttributeNames() {
    return attributeGroupMap.keySet();
  }


  /**
   * javadoc same as YFS_Item_Tag
   */

  public static Set getXMLExtendedAttributeNames() {
    return null;
  }

  static {
    // attribute-group Map load
    
    attributeGroupMap.put("ItemTagKey",NULL_XML_GROUP);
    
    attributeGroupMap.put("ItemKey",NULL_XML_GROUP);
    
    attributeGroupMap.put("LotNumber",NULL_XML_GROUP);
    
    attributeGroupMap.put("LotKeyReference",NULL_XML_GROUP);
    
    attributeGroupMap.put("ManufacturingDate",NULL_XML_GROUP);
    
    attributeGroupMap.put("LotAttribute1",NULL_XML_GROUP);
    
    attributeGroupMap.put("LotAttribute2",NULL_XML_GROUP);
    
    attributeGroupMap.put("LotAttribute3",NULL_XML_GROUP);
    
    attributeGroupMap.put("RevisionNo",NULL_XML_GROUP);
    
    attributeGroupMap.put("BatchNo",NULL_XML_GROUP);
    
    attributeGroupMap.put("Lockid",NULL_XML_GROUP);
    
    attributeGroupMap.put("Createts",NULL_XML_GROUP);
    
    attributeGroupMap.put("Modifyts",NULL_XML_GROUP);
    
    attributeGroupMap.put("Createuserid",NULL_XML_GROUP);
    
    attributeGroupMap.put("Modifyuserid",NULL_XML_GROUP);
    
    attributeGroupMap.put("Createprogid",NULL_XML_GROUP);
    
    attributeGroupMap.put("Modifyprogid",NULL_XML_GROUP);
    
    auditAttributeGroupMap.put("ItemTagKey",NULL_XML_GROUP);
    
    auditAttributeGroupMap.put("ItemKey",NULL_XML_GROUP);
    
    auditAttributeGroupMap.put("LotNumber",NULL_XML_GROUP);
    
    auditAttributeGroupMap.put("LotKeyReference",NULL_XML_GROUP);
    
    auditAttributeGroupMap.put("ManufacturingDate",NULL_XML_GROUP);
    
    auditAttributeGroupMap.put("LotAttribute1",NULL_XML_GROUP);
    
    auditAttributeGroupMap.put("LotAttribute2",NULL_XML_GROUP);
    
    auditAttributeGroupMap.put("LotAttribute3",NULL_XML_GROUP);
    
    auditAttributeGroupMap.put("RevisionNo",NULL_XML_GROUP);
    
    auditAttributeGroupMap.put("BatchNo",NULL_XML_GROUP);
    
    auditAttributeGroupMap.put("Lockid",NULL_XML_GROUP);
    
    auditAttributeGroupMap.put("Createts",NULL_XML_GROUP);
    
    auditAttributeGroupMap.put("Modifyts",NULL_XML_GROUP);
    
    auditAttributeGroupMap.put("Createuserid",NULL_XML_GROUP);
    
    auditAttributeGroupMap.put("Modifyuserid",NULL_XML_GROUP);
    
    auditAttributeGroupMap.put("Createprogid",NULL_XML_GROUP);
    
    auditAttributeGroupMap.put("Modifyprogid",NULL_XML_GROUP);
    
  }

  /**
   * javadoc same as YFS_Item_Tag
   */

  public static Set getAuditXMLAttributeNames() {
    return auditAttributeGroupMap.keySet();
  }


  /**
   * javadoc same as YFS_Item_Tag
   */

  public String getXMLGroup(String xmlName) {
    // Unknown names return null; attributes mapped to the marker return "ItemTag"; any other value
    // is returned as the group name.
    if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))) {
      return "ItemTag";
    }
    return (String)attributeGroupMap.get(xmlName);
  }

  /**
   * A null group returns all attribute names and "Extn" returns the extended names, which are null
   * here. Otherwise only attributes whose group is that name are collected; every attribute here
   * uses the marker, so the result is null.
   */
  public static Set getXMLAttributeNames(String xmlGroupName) {
    if(xmlGroupName == null) {
      return getXMLAttributeNames();
    }

    if(YFCCommon.equals("Extn", xmlGroupName)) {
      return getXMLExtendedAttributeNames();
    }

    Set oSet = new HashSet();
    String key;
    Object o;

    Iterator i = attributeGroupMap.keySet().iterator();
    while(i.hasNext()) {
      key = (String)i.next();
      o = attributeGroupMap.get(key);
      if(o instanceof String) {
        if(YFCCommon.equals(xmlGroupName, (String)o)) {
          oSet.add(key);
        }
      }
    }

    // An empty result is returned as null, not as an empty set, so callers must check for null.
    return oSet.size() == 0 ? null: oSet;
  }


  /**
   * javadoc same as YFS_Item_Tag
   */

  public static Set getVisibleXMLAttributeNames() {
    // Attributes are visible unless their group is the string NOT_SHOWN; marker-grouped attributes
    // are always included.
    Set oSet = new HashSet();
    String key;
    Object o;

    Iterator i = attributeGroupMap.keySet().iterator();
    while(i.hasNext()) {
      key = (String)i.next();
      o = attributeGroupMap.get(key);
      if(o instanceof String) {
        if(!YFCCommon.equals("NOT_SHOWN", (String)o)) {
          oSet.add(key);
        }
      } else {
        oSet.add(key);
      }
    }

    return oSet.size() == 0 ? null: oSet;
  }

  /**
   * javadoc same as YFS_Item_Tag
   */

  public static Set getVisibleXMLExtendedAttributeNames() {
    return null;
  }

  

  /**
   * Database column attribute item_Tag_Key.
   */
  protected String item_Tag_Key = null;
  /**
   * Returns attribute item_Tag_Key.
   * @return String
   */

  public String getItem_Tag_Key() {
  // Persisted records load columns lazily; an unset loaded bit for a column means its value has
  // not been fetched, so the whole row is read first. New records never reload because they have
  // no row yet.
  if (!isNewRecord() && !loadedFlags.get(0)) {
    loadRest();
  }

    return item_Tag_Key;
  }

  /**
   * Sets the attribute item_Tag_Key.
   * @param aValue The value of attribute item_Tag_Key
   */

  public void setItem_Tag_Key(String aValue) {

    // The row is loaded before comparing so the change check runs against the stored value, not
    // against the unloaded default of null.
    if (!isNewRecord() && !loadedFlags.get(0)) {
      loadRest();
    }

    // Setting a value equal to the current one leaves the dirty bit clear, so hasChanged stays
    // false and no property change event fires.
    if ( !equals(item_Tag_Key,aValue) ) {
      String oldValue = item_Tag_Key;
      item_Tag_Key = aValue;
      // The dirty bit marks the column for update; the loaded bit is also set so a later getter
      // does not reload and overwrite the new value.
      flags.set(0);
      loadedFlags.set(0);
      propertySupport.firePropertyChange("ItemTagKey",oldValue, item_Tag_Key);
    }
  }

  /**
   * Returns primary key for this object
   * @return String
   */
  public String getPrimaryKey() {
    if (!isNewRecord() && !loadedFlags.get(0)) {
      loadRest();
    }

    return item_Tag_Key;
  }


/**
 * javadoc same as YFS_Item_Tag
 */

  public Object[] getCompoundPrimaryKey() {
    return null;
  }
/**
 * javadoc same as YFS_Item_Tag
 */

  public String[] getCompoundPrimaryKeyType() {
    return null;
  }


  /**
   * Database column attribute item_Key.
   */
  protected String item_Key = null;
  /**
   * Returns attribute item_Key.
   * @return String
   */

  public String getItem_Key() {
  if (!isNewRecord() && !loadedFlags.get(1)) {
    loadRest();
  }

    return item_Key;
  }

  /**
   * Sets the attribute item_Key.
   * @param aValue The value of attribute item_Key
   */

  public void setItem_Key(String aValue) {

    if (!isNewRecord() && !loadedFlags.get(1)) {
      loadRest();
    }

    if ( !equals(item_Key,aValue) ) {
      String oldValue = item_Key;
      item_Key = aValue;
      flags.set(1);
      loadedFlags.set(1);
      propertySupport.firePropertyChange("ItemKey",oldValue, item_Key);
    }
  }



  /**
   * Database column attribute lot_Number.
   */
  protected String lot_Number = null;
  /**
   * Returns attribute lot_Number.
   * @return String
   */

  public String getLot_Number() {
  if (!isNewRecord() && !loadedFlags.get(2)) {
    loadRest();
  }

    return lot_Number;
  }

  /**
   * Sets the attribute lot_Number.
   * @param aValue The value of attribute lot_Number
   */

  public void setLot_Number(String aValue) {

    if (!isNewRecord() && !loadedFlags.get(2)) {
      loadRest();
    }

    if ( !equals(lot_Number,aValue) ) {
      String oldValue = lot_Number;
      lot_Number = aValue;
      flags.set(2);
      loadedFlags.set(2);
      propertySupport.firePropertyChange("LotNumber",oldValue, lot_Number);
    }
  }



  /**
   * Database column attribute lot_Key_Reference.
   */
  protected String lot_Key_Reference = null;
  /**
   * Returns attribute lot_Key_Reference.
   * @return String
   */

  public String getLot_Key_Reference() {
  if (!isNewRecord() && !loadedFlags.get(3)) {
    loadRest();
  }

    return lot_Key_Reference;
  }

  /**
   * Sets the attribute lot_Key_Reference.
   * @param aValue The value of attribute lot_Key_Reference
   */

  public void setLot_Key_Reference(String aValue) {

    if (!isNewRecord() && !loadedFlags.get(3)) {
      loadRest();
    }

    if ( !equals(lot_Key_Reference,aValue) ) {
      String oldValue = lot_Key_Reference;
      lot_Key_Reference = aValue;
      flags.set(3);
      loadedFlags.set(3);
      propertySupport.firePropertyChange("LotKeyReference",oldValue, lot_Key_Reference);
    }
  }



  /**
   * Database column attribute lot_Manufacture_Date.
   */
  protected String lot_Manufacture_Date = null;
  /**
   * Returns attribute lot_Manufacture_Date.
   * @return String
   */

  public String getLot_Manufacture_Date() {
  if (!isNewRecord() && !loadedFlags.get(4)) {
    loadRest();
  }

    return lot_Manufacture_Date;
  }

  /**
   * Sets the attribute lot_Manufacture_Date.
   * @param aValue The value of attribute lot_Manufacture_Date
   */

  public void setLot_Manufacture_Date(String aValue) {

    if (!isNewRecord() && !loadedFlags.get(4)) {
      loadRest();
    }

    if ( !equals(lot_Manufacture_Date,aValue) ) {
      String oldValue = lot_Manufacture_Date;
      lot_Manufacture_Date = aValue;
      flags.set(4);
      loadedFlags.set(4);
      propertySupport.firePropertyChange("ManufacturingDate",oldValue, lot_Manufacture_Date);
    }
  }



  /**
   * Database column attribute lot_Attribute1.
   */
  protected String lot_Attribute1 = null;
  /**
   * Returns attribute lot_Attribute1.
   * @return String
   */

  public String getLot_Attribute1() {
  if (!isNewRecord() && !loadedFlags.get(5)) {
    loadRest();
  }

    return lot_Attribute1;
  }

  /**
   * Sets the attribute lot_Attribute1.
   * @param aValue The value of attribute lot_Attribute1
   */

  public void setLot_Attribute1(String aValue) {

    if (!isNewRecord() && !loadedFlags.get(5)) {
      loadRest();
    }

    if ( !equals(lot_Attribute1,aValue) ) {
      String oldValue = lot_Attribute1;
      lot_Attribute1 = aValue;
      flags.set(5);
      loadedFlags.set(5);
      propertySupport.firePropertyChange("LotAttribute1",oldValue, lot_Attribute1);
    }
  }



  /**
   * Database column attribute lot_Attribute2.
   */
  protected String lot_Attribute2 = null;
  /**
   * Returns attribute lot_Attribute2.
   * @return String
   */

  public String getLot_Attribute2() {
  if (!isNewRecord() && !loadedFlags.get(6)) {
    loadRest();
  }

    return lot_Attribute2;
  }

  /**
   * Sets the attribute lot_Attribute2.
   * @param aValue The value of attribute lot_Attribute2
   */

  public void setLot_Attribute2(String aValue) {

    if (!isNewRecord() && !loadedFlags.get(6)) {
      loadRest();
    }

    if ( !equals(lot_Attribute2,aValue) ) {
      String oldValue = lot_Attribute2;
      lot_Attribute2 = aValue;
      flags.set(6);
      loadedFlags.set(6);
      propertySupport.firePropertyChange("LotAttribute2",oldValue, lot_Attribute2);
    }
  }



  /**
   * Database column attribute lot_Attribute3.
   */
  protected String lot_Attribute3 = null;
  /**
   * Returns attribute lot_Attribute3.
   * @return String
   */

  public String getLot_Attribute3() {
  if (!isNewRecord() && !loadedFlags.get(7)) {
    loadRest();
  }

    return lot_Attribute3;
  }

  /**
   * Sets the attribute lot_Attribute3.
   * @param aValue The value of attribute lot_Attribute3
   */

  public void setLot_Attribute3(String aValue) {

    if (!isNewRecord() && !loadedFlags.get(7)) {
      loadRest();
    }

    if ( !equals(lot_Attribute3,aValue) ) {
      String oldValue = lot_Attribute3;
      lot_Attribute3 = aValue;
      flags.set(7);
      loadedFlags.set(7);
      propertySupport.firePropertyChange("LotAttribute3",oldValue, lot_Attribute3);
    }
  }



  /**
   * Database column attribute revision_No.
   */
  protected String revision_No = null;
  /**
   * Returns attribute revision_No.
   * @return String
   */

  public String getRevision_No() {
  if (!isNewRecord() && !loadedFlags.get(8)) {
    loadRest();
  }

    return revision_No;
  }

  /**
   * Sets the attribute revision_No.
   * @param aValue The value of attribute revision_No
   */

  public void setRevision_No(String aValue) {

    if (!isNewRecord() && !loadedFlags.get(8)) {
      loadRest();
    }

    if ( !equals(revision_No,aValue) ) {
      String oldValue = revision_No;
      revision_No = aValue;
      flags.set(8);
      loadedFlags.set(8);
      propertySupport.firePropertyChange("RevisionNo",oldValue, revision_No);
    }
  }



  /**
   * Database column attribute batch_No.
   */
  protected String batch_No = null;
  /**
   * Returns attribute batch_No.
   * @return String
   */

  public String getBatch_No() {
  if (!isNewRecord() && !loadedFlags.get(9)) {
    loadRest();
  }

    return batch_No;
  }

  /**
   * Sets the attribute batch_No.
   * @param aValue The value of attribute batch_No
   */

  public void setBatch_No(String aValue) {

    if (!isNewRecord() && !loadedFlags.get(9)) {
      loadRest();
    }

    if ( !equals(batch_No,aValue) ) {
      String oldValue = batch_No;
      batch_No = aValue;
      flags.set(9);
      loadedFlags.set(9);
      propertySupport.firePropertyChange("BatchNo",oldValue, batch_No);
    }
  }



  /**
   * Database column attribute lockid.
   */
  protected long lockid = 0L;
  /**
   * Returns attribute lockid.
   * @return long
   */
  public long getLockid() {
  if (!isNewRecord() && !loadedFlags.get(10)) {
    loadRest();
  }

    return lockid;
  }

  /**
   * Sets the attribute lockid.
   * @param aValue The value of attribute lockid
   */
  public void setLockid(long aValue) {

    if (!isNewRecord() && !loadedFlags.get(10)) {
      loadRest();
    }

    if ( !equals(lockid,aValue) ) {
      long oldValue = lockid;
      lockid = aValue;
      flags.set(10);
      loadedFlags.set(10);
      propertySupport.firePropertyChange("Lockid",oldValue, lockid);
    }
  }

  /**
   * Fires the event with the current lockid as old value and does not store the new value or set
   * the dirty bit.
   */
  void fireLockIdChange(long newValue)
  {
    propertySupport.firePropertyChange("Lockid",lockid, newValue);
  }



  /**
   * Database column attribute createts.
   */
  protected YTimestamp createts = null;
  /**
   * Returns attribute createts.
   * @return YTimestamp
   */
  public YTimestamp getCreatets() {
  if (!isNewRecord() && !loadedFlags.get(11)) {
    loadRest();
  }

    return createts;
  }

  /**
   * Sets the attribute createts.
   * @param aValue The value of attribute createts
   */
  public void setCreatets(YTimestamp aValue) {

    if (!isNewRecord() && !loadedFlags.get(11)) {
      loadRest();
    }

    if ( !equals(createts,aValue) ) {
      YTimestamp oldValue = createts;
      createts = aValue;
      flags.set(11);
      loadedFlags.set(11);
      propertySupport.firePropertyChange("Createts",oldValue, createts);
    }
  }

  public void setCreatets(YFCDate aValue) {
    if ( aValue == null ) {
      setCreatets((YTimestamp)(Object)aValue);
    } else {
      // A non-null date is converted through its time in milliseconds; null is passed on unchanged
      // so the timestamp is cleared.
      setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
    }
  }
  /**
   * Database column attribute modifyts.
   */
  protected YTimestamp modifyts = null;
  /**
   * Returns attribute modifyts.
   * @return YTimestamp
   */
  public YTimestamp getModifyts() {
  if (!isNewRecord() && !loadedFlags.get(12)) {
    loadRest();
  }

    return modifyts;
  }

  /**
   * Sets the attribute modifyts.
   * @param aValue The value of attribute modifyts
   */
  public void setModifyts(YTimestamp aValue) {

    if (!isNewRecord() && !loadedFlags.get(12)) {
      loadRest();
    }

    if ( !equals(modifyts,aValue) ) {
      YTimestamp oldValue = modifyts;
      modifyts = aValue;
      flags.set(12);
      loadedFlags.set(12);
      propertySupport.firePropertyChange("Modifyts",oldValue, modifyts);
    }
  }

  public void setModifyts(YFCDate aValue) {
    if ( aValue == null ) {
      setModifyts((YTimestamp)(Object)aValue);
    } else {
      setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
    }
  }
  /**
   * Database column attribute createuserid.
   */
  protected String createuserid = null;
  /**
   * Returns attribute createuserid.
   * @return String
   */

  public String getCreateuserid() {
  if (!isNewRecord() && !loadedFlags.get(13)) {
    loadRest();
  }

    return createuserid;
  }

  /**
   * Sets the attribute createuserid.
   * @param aValue The value of attribute createuserid
   */

  public void setCreateuserid(String aValue) {

    if (!isNewRecord() && !loadedFlags.get(13)) {
      loadRest();
    }

    if ( !equals(createuserid,aValue) ) {
      String oldValue = createuserid;
      createuserid = aValue;
      flags.set(13);
      loadedFlags.set(13);
      propertySupport.firePropertyChange("Createuserid",oldValue, createuserid);
    }
  }



  /**
   * Database column attribute modifyuserid.
   */
  protected String modifyuserid = null;
  /**
   * Returns attribute modifyuserid.
   * @return String
   */

  public String getModifyuserid() {
  if (!isNewRecord() && !loadedFlags.get(14)) {
    loadRest();
  }

    return modifyuserid;
  }

  /**
   * Sets the attribute modifyuserid.
   * @param aValue The value of attribute modifyuserid
   */

  public void setModifyuserid(String aValue) {

    if (!isNewRecord() && !loadedFlags.get(14)) {
      loadRest();
    }

    if ( !equals(modifyuserid,aValue) ) {
      String oldValue = modifyuserid;
      modifyuserid = aValue;
      flags.set(14);
      loadedFlags.set(14);
      propertySupport.firePropertyChange("Modifyuserid",oldValue, modifyuserid);
    }
  }



  /**
   * Database column attribute createprogid.
   */
  protected String createprogid = null;
  /**
   * Returns attribute createprogid.
   * @return String
   */

  public String getCreateprogid() {
  if (!isNewRecord() && !loadedFlags.get(15)) {
    loadRest();
  }

    return createprogid;
  }

  /**
   * Sets the attribute createprogid.
   * @param aValue The value of attribute createprogid
   */

  public void setCreateprogid(String aValue) {

    if (!isNewRecord() && !loadedFlags.get(15)) {
      loadRest();
    }

    if ( !equals(createprogid,aValue) ) {
      String oldValue = createprogid;
      createprogid = aValue;
      flags.set(15);
      loadedFlags.set(15);
      propertySupport.firePropertyChange("Createprogid",oldValue, createprogid);
    }
  }



  /**
   * Database column attribute modifyprogid.
   */
  protected String modifyprogid = null;
  /**
   * Returns attribute modifyprogid.
   * @return String
   */

  public String getModifyprogid() {
  if (!isNewRecord() && !loadedFlags.get(16)) {
    loadRest();
  }

    return modifyprogid;
  }

  /**
   * Sets the attribute modifyprogid.
   * @param aValue The value of attribute modifyprogid
   */

  public void setModifyprogid(String aValue) {

    if (!isNewRecord() && !loadedFlags.get(16)) {
      loadRest();
    }

    if ( !equals(modifyprogid,aValue) ) {
      String oldValue = modifyprogid;
      modifyprogid = aValue;
      flags.set(16);
      loadedFlags.set(16);
      propertySupport.firePropertyChange("Modifyprogid",oldValue, modifyprogid);
    }
  }



/**
 * javadoc same as YFS_Item_Tag
 */

  boolean itemLoaded = false;

/**
 * javadoc same as YFS_Item_Tag
 */

  protected YFS_Item item;

/**
 * javadoc same as YFS_Item_Tag
 */

  public boolean isItemLoaded() {
    return itemLoaded;
  }

/**
 * javadoc same as YFS_Item_Tag
 */

  public YFS_Item getItem() {

    if (!itemLoaded) {
      loaditem();
    }

    return item;
  }


/**
 * javadoc same as YFS_Item_Tag
 */

  public void setItem(YFS_Item aValue) {
    item = aValue;
    itemLoaded = true;
  }

/**
 * load object YFS_Item
 */
  protected void loaditem() {
    // A void item key, including the single blank that setAttributes stores for a null attribute,
    // yields no item and marks it loaded so the query is not retried.
    if (YFCCommon.isVoid(getItem_Key())) {
      setItem(null);
    } else {
      String whereClause =
        getItemWhereClausePS();
      Object[] arr = new Object[1];
      // The key is bound as a parameter to the where clause from getItemWhereClausePS, whose
      // single placeholder matches this one-element array.
      arr[0] = new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String");
      setItem((YFS_Item) YFS_ItemDBHome.getInstance()
        .selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
    }
  }

/**
 * Where Clause to fetch object YFS_Item
 */
  protected String getItemWhereClausePS() {
    StringBuffer sbuf = new StringBuffer();
    sbuf.append(" WHERE (");
    sbuf.append("YFS_ITEM.ITEM_KEY = ? ");
    sbuf.append(')');
    return sbuf.toString();
  }

/**
 * javadoc same as YFS_Item_Tag
 */
  public YFCEntity getParentDataSecurityEntity(String relationshipName) {
    return null;
  }
  

/**
 * javadoc same as YFS_Item_Tag
 */
  public YFCEntity getLockingEntity() {
    // getItem returns null when the item key is void, and this call then throws a
    // NullPointerException; a tag without an item key has no locking entity.
    YFS_ItemBase parentEntity = getItem();
    return parentEntity.getLockingEntity();
    
  }

  // Holds a copy of the ExtnDataElement child read from the input XML.
  private YFCElement aExtnDataElement = null;


  private void readExtnDataElement(YFCElement element) {
    if(element == null) {
      return;
    }
    YFCElement extnElement = element.getChildElement("ExtnDataElement");
    if (extnElement != null) {
      YFCDocument aDoc = YFCDocument.createDocument();
      // The element is imported into a new document so the stored copy does not depend on the
      // input document, which the caller may change or discard.
      YFCElement aElm = (YFCElement) aDoc.importNode(extnElement, true);
      aExtnDataElement = aElm;
    }
  }

  // Use this getter when you want to get the values set in
  // readExtnDataElement
  private YFCElement getExtnDataElement() {
    return aExtnDataElement;
  }

  
  /**
   * Set the attributes local to the object
   * 
   * The element is assumed to be the element that corresponds to the object.
   * For exmple for YFS_Item::setAttributes there must be a tag 
   * <Item ...>
   * So would be called with
   * <Child>
   *        <Item ..../>
   * </Child>
   * then caller must call setAttributes(getChildElement("Item")
   * 
   * @param element
   */

  public void setAttributes(YFCElement element) {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);
    if(element.hasAttribute("ItemTagKey")) {
      String Item_Tag_KeyValue = element.getAttribute("ItemTagKey");
      // A present attribute with a null value is stored as a single blank, so a column set this
      // way is never null in memory.
      Item_Tag_KeyValue = Item_Tag_KeyValue == null ? " " : Item_Tag_KeyValue;
      setItem_Tag_Key(Item_Tag_KeyValue);
    }
    if(element.hasAttribute("ItemKey")) {
      String Item_KeyValue = element.getAttribute("ItemKey");
      Item_KeyValue = Item_KeyValue == null ? " " : Item_KeyValue;
      setItem_Key(Item_KeyValue);
    }
    if(element.hasAttribute("LotNumber")) {
      String Lot_NumberValue = element.getAttribute("LotNumber");
      Lot_NumberValue = Lot_NumberValue == null ? " " : Lot_NumberValue;
      setLot_Number(Lot_NumberValue);
    }
    if(element.hasAttribute("LotKeyReference")) {
      String Lot_Key_ReferenceValue = element.getAttribute("LotKeyReference");
      Lot_Key_ReferenceValue = Lot_Key_ReferenceValue == null ? " " : Lot_Key_ReferenceValue;
      setLot_Key_Reference(Lot_Key_ReferenceValue);
    }
    if(element.hasAttribute("ManufacturingDate")) {
      String Lot_Manufacture_DateValue = element.getAttribute("ManufacturingDate");
      Lot_Manufacture_DateValue = Lot_Manufacture_DateValue == null ? " " : Lot_Manufacture_DateValue;
      setLot_Manufacture_Date(Lot_Manufacture_DateValue);
    }
    if(element.hasAttribute("LotAttribute1")) {
      String Lot_Attribute1Value = element.getAttribute("LotAttribute1");
      Lot_Attribute1Value = Lot_Attribute1Value == null ? " " : Lot_Attribute1Value;
      setLot_Attribute1(Lot_Attribute1Value);
    }
    if(element.hasAttribute("LotAttribute2")) {
      String Lot_Attribute2Value = element.getAttribute("LotAttribute2");
      Lot_Attribute2Value = Lot_Attribute2Value == null ? " " : Lot_Attribute2Value;
      setLot_Attribute2(Lot_Attribute2Value);
    }
    if(element.hasAttribute("LotAttribute3")) {
      String Lot_Attribute3Value = element.getAttribute("LotAttribute3");
      Lot_Attribute3Value = Lot_Attribute3Value == null ? " " : Lot_Attribute3Value;
      setLot_Attribute3(Lot_Attribute3Value);
    }
    if(element.hasAttribute("RevisionNo")) {
      String Revision_NoValue = element.getAttribute("RevisionNo");
      Revision_NoValue = Revision_NoValue == null ? " " : Revision_NoValue;
      setRevision_No(Revision_NoValue);
    }
    if(element.hasAttribute("BatchNo")) {
      String Batch_NoValue = element.getAttribute("BatchNo");
      Batch_NoValue = Batch_NoValue == null ? " " : Batch_NoValue;
      setBatch_No(Batch_NoValue);
    }
    // Lockid and the timestamps are parsed by the element's typed getters and get no blank
    // substitution.
    if(element.hasAttribute("Lockid")) {
      long LockidValue = element.getLongAttribute("Lockid");
      setLockid(LockidValue);
    }
    if(element.hasAttribute("Createts")) {
      YTimestamp CreatetsValue = element.getYTimestampAttribute("Createts");
      setCreatets(CreatetsValue);
    }
    if(element.hasAttribute("Modifyts")) {
      YTimestamp ModifytsValue = element.getYTimestampAttribute("Modifyts");
      setModifyts(ModifytsValue);
    }
    if(element.hasAttribute("Createuserid")) {
      String CreateuseridValue = element.getAttribute("Createuserid");
      CreateuseridValue = CreateuseridValue == null ? " " : CreateuseridValue;
      setCreateuserid(CreateuseridValue);
    }
    if(element.hasAttribute("Modifyuserid")) {
      String ModifyuseridValue = element.getAttribute("Modifyuserid");
      ModifyuseridValue = ModifyuseridValue == null ? " " : ModifyuseridValue;
      setModifyuserid(ModifyuseridValue);
    }
    if(element.hasAttribute("Createprogid")) {
      String CreateprogidValue = element.getAttribute("Createprogid");
      CreateprogidValue = CreateprogidValue == null ? " " : CreateprogidValue;
      setCreateprogid(CreateprogidValue);
    }
    if(element.hasAttribute("Modifyprogid")) {
      String ModifyprogidValue = element.getAttribute("Modifyprogid");
      ModifyprogidValue = ModifyprogidValue == null ? " " : ModifyprogidValue;
      setModifyprogid(ModifyprogidValue);
    }
    // The Operation attribute sets the database action this record is meant for.
    if(element.hasAttribute("Operation")) {
      setDBAction(element.getAttribute("Operation"));
    }        
    if (element.hasAttribute("ValidateDeleteCascade")) {
      setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
    }
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
  }

  /**
   * Set the attributes local to the object. The element is assumed to be the element 
   * that corresponds to the object. Null element is OK to pass in which case we dont do anything.
   * @param element
   */
  public void setExtendedAttributes(YFCElement element) {
  }

  /**
   * Copies all the values from other into self
   */


  public void copyFrom(YFS_Item_TagBase other) {
    YFCDBContext ctx = other.getDBContext();
    // The context of other is taken only when it is not null, so copying from a detached object
    // keeps this object's context.
    if (ctx != null){
      setDBContext(ctx);
    }
    // Values go through the setters, so each changed column is marked dirty and fires its event;
    // this also triggers loadRest on other and on this when they are persisted.
    String Item_Tag_KeyValue = other.getItem_Tag_Key();
    setItem_Tag_Key(Item_Tag_KeyValue);
    String Item_KeyValue = other.getItem_Key();
    setItem_Key(Item_KeyValue);
    String Lot_NumberValue = other.getLot_Number();
    setLot_Number(Lot_NumberValue);
    String Lot_Key_ReferenceValue = other.getLot_Key_Reference();
    setLot_Key_Reference(Lot_Key_ReferenceValue);
    String Lot_Manufacture_DateValue = other.getLot_Manufacture_Date();
    setLot_Manufacture_Date(Lot_Manufacture_DateValue);
    String Lot_Attribute1Value = other.getLot_Attribute1();
    setLot_Attribute1(Lot_Attribute1Value);
    String Lot_Attribute2Value = other.getLot_Attribute2();
    setLot_Attribute2(Lot_Attribute2Value);
    String Lot_Attribute3Value = other.getLot_Attribute3();
    setLot_Attribute3(Lot_Attribute3Value);
    String Revision_NoValue = other.getRevision_No();
    setRevision_No(Revision_NoValue);
    String Batch_NoValue = other.getBatch_No();
    setBatch_No(Batch_NoValue);
    long LockidValue = other.getLockid();
    setLockid(LockidValue);
    YTimestamp CreatetsValue = other.getCreatets();
    // Timestamps are cloned so the two objects do not share a mutable timestamp; strings are
    // immutable and shared as is.
    setCreatets( (YTimestamp)(CreatetsValue == null ? null : CreatetsValue.clone()) );
    YTimestamp ModifytsValue = other.getModifyts();
    setModifyts( (YTimestamp)(ModifytsValue == null ? null : ModifytsValue.clone()) );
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
   * Sets the unique keys for this element
   * @param element
   */
  public void setUniqueAttributes(YFCElement element) {
    if(element.hasAttribute("ItemTagKey")) {
      String Item_Tag_KeyValue = element.getAttribute("ItemTagKey");
      Item_Tag_KeyValue = Item_Tag_KeyValue == null ? " " : Item_Tag_KeyValue;
      setItem_Tag_Key(Item_Tag_KeyValue);
    }
    if(element.hasAttribute("ItemKey")) {
      String Item_KeyValue = element.getAttribute("ItemKey");
      Item_KeyValue = Item_KeyValue == null ? " " : Item_KeyValue;
      setItem_Key(Item_KeyValue);
    }
  }

  /**
   * Compares two objects of type YFS_Item_Tag
   * @return boolean
   */
  @Override
  public boolean equals(Object o) {
    if  ( o == null || !(o instanceof YFS_Item_TagBase)) return false;
    YFS_Item_TagBase other = ((YFS_Item_TagBase)o);

    // Objects compare by ItemTagKey when both have one, else by ItemKey when both have one; if
    // neither pair is complete they are unequal, even to themselves.
    if(getItem_Tag_Key() != null && other.getItem_Tag_Key() != null) {
      return equals(getItem_Tag_Key(), other.getItem_Tag_Key());
    }
    else if(getItem_Key() != null && other.getItem_Key() != null) {
      return equals(getItem_Key(), other.getItem_Key());
    }
    return false;
  }

  /**
   * Compares two objects of type YFS_Item_Tag
   * @return boolean
   */
  public boolean equals(YFCElement element) {
    // A temporary instance takes only the unique attributes from the element, then the normal
    // equals applies.
    YFS_Item_Tag other = YFS_Item_Tag.newInstance(getDBContext());
    other.setUniqueAttributes(element);
    return equals(other);
  }


  /**
   * Returns the hashCode for the attributes
   * @return int Hashcode for the attributes
   */
  @Override
  public int hashCode() {
      // The hash uses ItemTagKey when set. Two objects equal only through ItemKey may hash
      // differently, so set membership is reliable only once ItemTagKey is present.
      if ( getItem_Tag_Key() != null )
          return getItem_Tag_Key().hashCode();

      return super.hashCode();
  }


  /**
   * Returns an element which contains the values of this object.
   * Value will be returned for only those attributes which are specified in the template
   * @param template
   * @return YFCElement
   */
  public YFCElement getXML(YFCDocument doc, YFCElement template) {
    return getXML(doc, template, ITEM_TAG_XMLNAME);
  }
  
/**
 * Returns an element named <code>elementName</code> that holds the attributes of this
 * object asked for by the template (all of them when the template has no attributes),
 * plus the related elements asked for by the template's children.
 * The TagName of the element returned is NOT controlled by template. 
 * @param doc
 * @param template
 * @param elementName
 */
  public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {

    YFCEPGetXMLContent epdata = null;
    // Content for the before extension point is created only when one is registered; the after
    // step reuses it or creates it if needed.
    if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML)) {
      epdata = new YFCEPGetXMLContent( this, doc, template);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_GET_XML, epdata);
    }

    YFCElement retVal = doc.createElement(elementName);

    getMyXML(retVal,template);

    String tagName;
    YFCElement tmpNode;
    if( template != null ) {
      Iterator i = template.getChildren();
    
      while( i.hasNext() ) {
        tmpNode = (YFCElement)i.next();
        tagName = tmpNode.getTagName();
    
        // Only an Item child in the template adds a related element; other child tags are ignored.
        if( "Item".equals(tagName) ) {
          getItemXML(retVal,tmpNode);
        }
    
      }
    }

    if (getExtnDataElement() != null) {
    
      // The stored extension element is included when no template is given, or when the template
      // asks for it by an ExtnDataElement child.
      if(template == null) {
        retVal.importNode(getExtnDataElement());
      } else if (template.getChildElement("ExtnDataElement") != null) {
        retVal.importNode(getExtnDataElement());
      }
    
    }

    if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML)){
      if (epdata == null ) {
        epdata = new YFCEPGetXMLContent( this, doc, template);
      }
      epdata.retVal = retVal;
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_GET_XML, epdata);
      // The after extension point may replace the returned element.
      retVal = epdata.retVal;
    }

    return retVal;
  }
  
  /**
   * Basic getXML method should never be overridden. If you need to generate a different
   * XML call getXML, and override that method in the extended class. This is the cannonical 
   * method to generate XML. Do not call any Extension Points, since that can change
   * the default contract of the class. 
   */

  public YFCElement basicGetXML(YFCDocument doc) {
    YFCElement retVal = doc.createElement(ITEM_TAG_XMLNAME);
    writeXML(retVal,null,null,this);




    return retVal;
  }

  public final YFCElement basicDBGetXML(YFCDocument doc) {
    YFCElement retVal = doc.createElement(ITEM_TAG_XMLNAME);
    // Written from a base copy, so a subclass overriding getters does not change this output.
    writeXML(retVal,null,null,getBaseCopy());




    return retVal;
  }

  /**
   * The function getXML(YFCDocument doc,String elementName) calls this
   * to add the attributes for this table on which is invoked. The getXML
   * can invoke or can be invoked by individual child calls. This method
   * is the one that can be invoked by child to get the XML on the partent
   * element.
   * 
   * Finally you can override this 
   * method to get the XML you need in a different way. For example if
   * you want to have a subelement (so not to use the parent element) 
   * you can override this method or add the subElement in your getXML
   * after calling the super implementation
   * 
   * @param retVal
   */
  protected void getMyXML(YFCElement retVal,YFCElement template) {

      writeXML(retVal, null, template, this);

      if( template != null) {
        Iterator i = template.getChildren();

        YFCElement tmpNode;
        while( i.hasNext() ) {
          tmpNode = (YFCElement) i.next();
          tmpNode.getTagName();

        }
      }
    }

  protected void getItemXML(YFCElement retVal, YFCElement template) {
    if (getItem() == null) {
      return;
    }

    YFCElement child = getItem().getXML(retVal.getOwnerDocument(), template, "Item");
    retVal.appendChild(child);
  }

  /**
   * Writes the XML for any self attributes (only those attributes that
   * belong to this entity and no related entities are to be included in this
   * method) of the class to the YFCElement passed in.
   * 
   * @param aElement
   * @param groupName
   */
  private void writeXML(YFCElement aElement, String groupName,
        YFCElement template, YFS_Item_TagBase obj) {
    YFCElement element = aElement;

    boolean includeAll = false;
    Map amap = template == null ? null : template.getAttributes();
    // A null template or one with no attributes includes every column; otherwise only the columns
    // named in the template are written.
    if(amap == null || amap.size() == 0) {
      includeAll = true;
    }

    if(groupName == null ) {
      if(includeAll || template.hasAttribute("ItemTagKey") ) {
      element.setAttribute("ItemTagKey", obj.getItem_Tag_Key());
      }
      if(includeAll || template.hasAttribute("ItemKey") ) {
      element.setAttribute("ItemKey", obj.getItem_Key());
      }
      if(includeAll || template.hasAttribute("LotNumber") ) {
      element.setAttribute("LotNumber", obj.getLot_Number());
      }
      if(includeAll || template.hasAttribute("LotKeyReference") ) {
      element.setAttribute("LotKeyReference", obj.getLot_Key_Reference());
      }
      if(includeAll || template.hasAttribute("ManufacturingDate") ) {
      element.setAttribute("ManufacturingDate", obj.getLot_Manufacture_Date());
      }
      if(includeAll || template.hasAttribute("LotAttribute1") ) {
      element.setAttribute("LotAttribute1", obj.getLot_Attribute1());
      }
      if(includeAll || template.hasAttribute("LotAttribute2") ) {
      element.setAttribute("LotAttribute2", obj.getLot_Attribute2());
      }
      if(includeAll || template.hasAttribute("LotAttribute3") ) {
      element.setAttribute("LotAttribute3", obj.getLot_Attribute3());
      }
      if(includeAll || template.hasAttribute("RevisionNo") ) {
      element.setAttribute("RevisionNo", obj.getRevision_No());
      }
      if(includeAll || template.hasAttribute("BatchNo") ) {
      element.setAttribute("BatchNo", obj.getBatch_No());
      }
      if(includeAll || template.hasAttribute("Lockid") ) {
      element.setAttribute("Lockid", obj.getLockid());
      }
      if(includeAll || template.hasAttribute("Createts") ) {
      element.setAttribute("Createts", obj.getCreatets());
      }
      if(includeAll || template.hasAttribute("Modifyts") ) {
      element.setAttribute("Modifyts", obj.getModifyts());
      }
      if(includeAll || template.hasAttribute("Createuserid") ) {
      element.setAttribute("Createuserid", obj.getCreateuserid());
      }
      if(includeAll || template.hasAttribute("Modifyuserid") ) {
      element.setAttribute("Modifyuserid", obj.getModifyuserid());
      }
      if(includeAll || template.hasAttribute("Createprogid") ) {
      element.setAttribute("Createprogid", obj.getCreateprogid());
      }
      if(includeAll || template.hasAttribute("Modifyprogid") ) {
      element.setAttribute("Modifyprogid", obj.getModifyprogid());
      }

    } else {
      // With a group name a child element of that name is created and nothing else is written into
      // it.
      YFCElement el = element.getOwnerDocument().createElement(groupName);
      element.appendChild(el);
      element = el;
    }

  }

  /**
   * @return the YFS Object from the XML read
   */
  public final YFS_Item_TagBase basicReadXML(YFCElement element) {
    // The clone is taken before setAttributes runs, so the returned object holds the state prior
    // to this read; readXML returns it as the old value for the after-read extension point and for
    // callers comparing old and new.
    YFS_Item_TagBase retVal = (YFS_Item_TagBase)clone();

    // Attributes are applied to this object, not to the clone; the clone stays untouched except
    // for the related item set in readItemXML.
    setAttributes(element);

    readItemXML(element,retVal);

    readExtnDataElement(element);


    return retVal;
  }

  /**
   * Reads the XML into this object and returns a copy of its previous state.
   */
  public YFS_Item_Tag readXML(YFCElement element) {
    
    if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML) ) {
      YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_READ_XML, epdata);
    }

    YFS_Item_Tag oldVal = (YFS_Item_Tag)basicReadXML(element);

    if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML) ) {
      YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_READ_XML, epdata);
    }
    

    return oldVal;
  }

  public final void customReadXML(YFCElement element) {

  }

  /**
   * JavaDoc same as com.pelmevel.shared.dbclasses.YFS_Item_TagBase.readXML(YFCElement) 
   */
  protected void readItemXML(YFCElement element,YFS_Item_TagBase retVal) {

    YFCElement ItemElement = element.getChildElement("Item");
    if ( ItemElement != null ){
      // getItem may trigger a lazy load of the related item using the ItemKey just applied by
      // setAttributes, so this call must stay after setAttributes.
      YFS_Item item = getItem();
      YFS_Item newItem = null;
      // With no existing item a fresh one is built from the child element; the clone keeps its
      // itemLoaded flag as it was.
      if ( item == null ) {
        newItem = YFS_Item.newInstance(getDBContext());
        newItem.readXML(ItemElement);
      } else {
        // When an item already exists it is updated in place, and the clone receives the item's
        // pre-read copy so the returned old state pairs with the old item rather than sharing the
        // updated one.
        YFS_Item temp = item.readXML(ItemElement);
        newItem = item;
        retVal.itemLoaded = true;
        retVal.item = temp;
      }
      setItem(newItem);
    }

  }

  /**
   * JavaDoc same as YFS_Item_Tag
   */
  public Object getAttrForXMLName(String attrName) {
  if ("ItemTagKey".equals(attrName)) {
      return getItem_Tag_Key();
    } else
  if ("ItemKey".equals(attrName)) {
      return getItem_Key();
    } else
  if ("LotNumber".equals(attrName)) {
      return getLot_Number();
    } else
  if ("LotKeyReference".equals(attrName)) {
      return getLot_Key_Reference();
    } else
  if ("ManufacturingDate".equals(attrName)) {
      return getLot_Manufacture_Date();
    } else
  if ("LotAttribute1".equals(attrName)) {
      return getLot_Attribute1();
    } else
  if ("LotAttribute2".equals(attrName)) {
      return getLot_Attribute2();
    } else
  if ("LotAttribute3".equals(attrName)) {
      return getLot_Attribute3();
    } else
  if ("RevisionNo".equals(attrName)) {
      return getRevision_No();
    } else
  if ("BatchNo".equals(attrName)) {
      return getBatch_No();
    } else
  if ("Lockid".equals(attrName)) {
      return getLockid();
    } else
  if ("Createts".equals(attrName)) {
      return getCreatets();
    } else
  if ("Modifyts".equals(attrName)) {
      return getModifyts();
    } else
  if ("Createuserid".equals(attrName)) {
      return getCreateuserid();
    } else
  if ("Modifyuserid".equals(attrName)) {
      return getModifyuserid();
    } else
  if ("Createprogid".equals(attrName)) {
      return getCreateprogid();
    } else
  if ("Modifyprogid".equals(attrName)) {
      return getModifyprogid();
    } else
    {
      
      return null;
    }
  }

  /**
   * JavaDoc same as YFS_Item_Tag
   */
  public void setAttrForXMLName(String attrName, Object o) {
  if ("ItemTagKey".equals(attrName)) {
      setItem_Tag_Key((String)o);
    } else
  if ("ItemKey".equals(attrName)) {
      setItem_Key((String)o);
    } else
  if ("LotNumber".equals(attrName)) {
      setLot_Number((String)o);
    } else
  if ("LotKeyReference".equals(attrName)) {
      setLot_Key_Reference((String)o);
    } else
  if ("ManufacturingDate".equals(attrName)) {
      setLot_Manufacture_Date((String)o);
    } else
  if ("LotAttribute1".equals(attrName)) {
      setLot_Attribute1((String)o);
    } else
  if ("LotAttribute2".equals(attrName)) {
      setLot_Attribute2((String)o);
    } else
  if ("LotAttribute3".equals(attrName)) {
      setLot_Attribute3((String)o);
    } else
  if ("RevisionNo".equals(attrName)) {
      setRevision_No((String)o);
    } else
  if ("BatchNo".equals(attrName)) {
      setBatch_No((String)o);
    } else
  if ("Lockid".equals(attrName) && o instanceof Long) {
      setLockid(((Long)o).longValue());
    } else
  if ("Createts".equals(attrName)) {
      setCreatets((YTimestamp)o);
    } else
  if ("Modifyts".equals(attrName)) {
      setModifyts((YTimestamp)o);
    } else
  if ("Createuserid".equals(attrName)) {
      setCreateuserid((String)o);
    } else
  if ("Modifyuserid".equals(attrName)) {
      setModifyuserid((String)o);
    } else
  if ("Createprogid".equals(attrName)) {
      setCreateprogid((String)o);
    } else
  if ("Modifyprogid".equals(attrName)) {
      setModifyprogid((String)o);
    } else

    {
      return;
    }
  }


  /**
   * JavaDoc same as YFS_Item_Tag
   */
  public static Class getAttributeType(String attrName) {
  if ("ItemTagKey".equals(attrName)) {
      return String.class;
    } else
  if ("ItemKey".equals(attrName)) {
      return String.class;
    } else
  if ("LotNumber".equals(attrName)) {
      return String.class;
    } else
  if ("LotKeyReference".equals(attrName)) {
      return String.class;
    } else
  if ("ManufacturingDate".equals(attrName)) {
      return String.class;
    } else
  if ("LotAttribute1".equals(attrName)) {
      return String.class;
    } else
  if ("LotAttribute2".equals(attrName)) {
      return String.class;
    } else
  if ("LotAttribute3".equals(attrName)) {
      return String.class;
    } else
  if ("RevisionNo".equals(attrName)) {
      return String.class;
    } else
  if ("BatchNo".equals(attrName)) {
      return String.class;
    } else
  if ("Lockid".equals(attrName)) {
      return Long.class;
    } else
  if ("Createts".equals(attrName)) {
      return YTimestamp.class;
    } else
  if ("Modifyts".equals(attrName)) {
      return YTimestamp.class;
    } else
  if ("Createuserid".equals(attrName)) {
      return String.class;
    } else
  if ("Modifyuserid".equals(attrName)) {
      return String.class;
    } else
  if ("Createprogid".equals(attrName)) {
      return String.class;
    } else
  if ("Modifyprogid".equals(attrName)) {
      return String.class;
    } else

    {
      return null;
    }
  }

  /**
   * Specializes this YFS_Item_Tag or returns the given YFS_Item_Tag unchanged..
   * This is used by the DB Home to create a specialized instance if necessary. 
   * @param anObject The YFS_Item_Tag to specialize.
   * @return The specialized YFS_Item_Tag
   */
  public YFS_Item_Tag applyRecordFilter(YFCDBContext yfcdbcontext, YFS_Item_Tag anObject) {
        return anObject;
  }




  /**
   * Creates and returns a copy of this object.
   * @return Object The cloned object.
   */
  public Object clone() {
    try {
      // Fields are copied again after the shallow clone so the BitSets and timestamps are not
      // shared with the original.
      YFS_Item_TagBase obj = (YFS_Item_TagBase) super.clone();
      cloneFields(obj);
      return obj;
    } catch (CloneNotSupportedException ex) {
      return null;
    }
  }

  public final YFS_Item_TagBase getBaseCopy() {
    // The copy is always the base class and keeps the new-record state and context, so its getters
    // behave the same.
    YFS_Item_TagBase obj = new YFS_Item_TagBase();
    obj.setNewRecord(isNewRecord());
    obj.setDBContext(getDBContext());
    cloneFields(obj);
    return obj;
  }

  private final void cloneFields(YFS_Item_TagBase obj) {
      obj.flags = (BitSet)this.flags.clone();
  	  obj.loadedFlags = (BitSet)this.loadedFlags.clone();
      obj.item_Tag_Key = this.item_Tag_Key;
      obj.item_Key = this.item_Key;
      obj.lot_Number = this.lot_Number;
      obj.lot_Key_Reference = this.lot_Key_Reference;
      obj.lot_Manufacture_Date = this.lot_Manufacture_Date;
      obj.lot_Attribute1 = this.lot_Attribute1;
      obj.lot_Attribute2 = this.lot_Attribute2;
      obj.lot_Attribute3 = this.lot_Attribute3;
      obj.revision_No = this.revision_No;
      obj.batch_No = this.batch_No;
      obj.lockid = this.lockid;
      obj.createts = this.createts == null ? null : (YTimestamp) this.createts.clone();
      obj.modifyts = this.modifyts == null ? null : (YTimestamp) this.modifyts.clone();
      obj.createuserid = this.createuserid;
      obj.modifyuserid = this.modifyuserid;
      obj.createprogid = this.createprogid;
      obj.modifyprogid = this.modifyprogid;
  }



      /**
      * Updates this entity in the database.
      */
     public void update() {
             YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE, this);
             YFS_Item_TagDBHome.getInstance().update(getDBContext(), this);
             YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE, this);
     }
/**
 * Updates this entity and children in the database.
 */
  public void updateRecursive() {
          YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
          YFS_Item_TagDBHome.getInstance().updateRecursive(getDBContext(), this);
          YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
  }
 /**
   * Updates this entity in the database without invoking extension points.
   */
  public void updateNoCheck() {
     // the following call intentionally is not wrapped with any EP call
     YFS_Item_TagDBHome.getInstance().updateNoCheck(getDBContext(), this);
  }
/**
 * Inserts this record into the database.
 */
  public void insert() {
          YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT, this);
          YFS_Item_TagDBHome.getInstance().insert(getDBContext(), this);
          YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT, this);
  }
/**
 * Inserts this record into the database.
 */
  public void insertNoKeyGen() {
          YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
          // Only this insert path invokes the data security extensions.
          invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
          YFS_Item_TagDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
          YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);
  }
/**
 * Delete this row from the database
 */
  public void deleteRecursive() {
          YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
          // Validation runs after the before extension point and before the delete, so a failing
          // validation stops the delete.
          validateDelete();
          YFS_Item_TagDBHome.getInstance().deleteRecursive(getDBContext(), this);
          YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);
  }
/**
 * Deletes this row from the database without invoking extension points.
 */
  public void deleteNoCheck() {
    // the following call intentionally is not wrapped with any EP call
    YFS_Item_TagDBHome.getInstance().deleteNoCheck(getDBContext(), this);
  }
/**
 * Delete this row from the database.
 */
  public void delete() {
          YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE, this);
          YFS_Item_TagDBHome.getInstance().delete(getDBContext(), this);
          YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE, this);
  }


  

 
  /**
   * Invokes the validate-delete extension points; this table has no
   * lower level entities to check.
   */
  public void validateDelete() throws YFCDBException {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_VALIDATE_DELETE, this);
  }

  public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr) {
    String name = "Name";
    String dataType = "DataType";
    String value = "Value";		
    YFCElement eAuditDetail = null;
    String elementName = sElementName;
    YFCElement ids = null;
    YFCElement id = null;
    YFCElement attributes = null;
    String[] sAuditedAttr = null;

    Set cFullAuditedAttr = getAuditXMLAttributeNames();

    if (bAuditAllAttr) {
      Set cAuditedAttr = cFullAuditedAttr;
      sAuditedAttr = new String[cAuditedAttr.size()];
      cAuditedAttr.toArray(sAuditedAttr);
    } else {
      // Without audit-all, only attributes changed since the AuditCheckpoint checkpoint are
      // written.
      Set cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
      sAuditedAttr = new String[cAuditedAttr.size()];
      cAuditedAttr.toArray(sAuditedAttr);
    }

    if (YFCCommon.isVoid(elementName)) {
      elementName = "AuditDetail";
    }

    eAuditDetail = doc.createElement(elementName);
    eAuditDetail.setAttribute("AuditType", "ItemTag");

    // With nothing to audit, an element with only AuditType is returned, with no IDs or Attributes
    // children.
    if(sAuditedAttr == null || sAuditedAttr.length == 0) {
      return eAuditDetail;
    }

    ids = eAuditDetail.createChild("IDs");
    id = ids.createChild("ID");

    // The audit record is identified by ItemKey, not by the primary key ItemTagKey.
    id.setAttribute(name, "ItemKey");
    id.setAttribute(value, String.valueOf((Object) getValue("ItemKey")));
    id.setAttribute(dataType, getAttributeType("ItemKey").toString());
  
    attributes = eAuditDetail.createChild("Attributes");

    for(int i=0; i<sAuditedAttr.length; i++) {
      String sAttr = (String) sAuditedAttr[i];

      if(cFullAuditedAttr.contains(sAttr)) {
        Object sOldVal;
        YFCElement attribute = attributes.createChild("Attribute");
        sOldVal = getOldValue("AuditCheckpoint", sAttr);
        if(sOldVal != null) {
          attribute.setAttribute("OldValue", String.valueOf(sOldVal));
        }
        attribute.setAttribute("NewValue", String.valueOf((Object) getValue(sAttr)));
        if (!YFCCommon.isVoid(sModificationType)) {
          attribute.setAttribute("ModificationType", sModificationType);
        }
        attribute.setAttribute("DataType", getAttributeType(sAttr).toString());
        // Extended names drop their first five characters, taking away "Extn" and one more
        // character, and are flagged with Extended Y.
        if (sAttr.startsWith("Extn")) {
          sAttr = sAttr.substring(5);
          attribute.setAttribute("Extended", "Y");
        }
        attribute.setAttribute(name,sAttr);
      }
    }

    return eAuditDetail;
  }
    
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
    // This flag is never set here, so nothing is appended and false is returned.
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
    
  public void purge(YFCDocument doc, YFCElement retVal) {
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
      EP_BEFORE_PURGE, this);
      YFCElement template = doc.createElement(YFS_Item_Tag.ITEM_TAG_XMLNAME);
      // The purge record is the full XML of the row under element name Purge, built before the row
      // is purged so it holds the purged values.
      YFCElement ePurge = getXML(doc, template, "Purge");
          ePurge.setAttribute("TableName", YFS_Item_Tag.getTableCode());     
          YFS_Item_TagDBHome.getInstance().purge(getDBContext(), this);
          retVal.appendChild(ePurge);
          YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
          EP_AFTER_PURGE, this);
  }    
    
  public void restore() {
  }
    
  public boolean hasAnyHangoffChanged() {
      return false;
  }
    
  public boolean isHistory() {
    return false;
  }
  

/**
 * This method loads the entire entity record from the DB. 
 * This occurs when an entity is made persistent and one attempts
 * to get a non-dbhk attribute that was not originally fetched
 */
  protected void loadRest(){
    YFS_Item_TagDBHome.getInstance().loadRest(this);
  }
/**
 * Interns the string attributes.
 */
  public void internStrings(){
    // Key and lot columns are interned only up to internThreshold in length; the user and program
    // id columns are always interned.
    if (this.item_Tag_Key != null
            && this.item_Tag_Key.length() <= internThreshold) {
        this.item_Tag_Key = this.item_Tag_Key.intern();
    }
    if (this.item_Key != null
            && this.item_Key.length() <= internThreshold) {
        this.item_Key = this.item_Key.intern();
    }
    if (this.lot_Number != null
            && this.lot_Number.length() <= internThreshold) {
        this.lot_Number = this.lot_Number.intern();
    }
    if (this.lot_Key_Reference != null
            && this.lot_Key_Reference.length() <= internThreshold) {
        this.lot_Key_Reference = this.lot_Key_Reference.intern();
    }
    if (this.lot_Manufacture_Date != null
            && this.lot_Manufacture_Date.length() <= internThreshold) {
        this.lot_Manufacture_Date = this.lot_Manufacture_Date.intern();
    }
    if (this.lot_Attribute1 != null
            && this.lot_Attribute1.length() <= internThreshold) {
        this.lot_Attribute1 = this.lot_Attribute1.intern();
    }
    if (this.lot_Attribute2 != null
            && this.lot_Attribute2.length() <= internThreshold) {
        this.lot_Attribute2 = this.lot_Attribute2.intern();
    }
    if (this.lot_Attribute3 != null
            && this.lot_Attribute3.length() <= internThreshold) {
        this.lot_Attribute3 = this.lot_Attribute3.intern();
    }
    if (this.revision_No != null
            && this.revision_No.length() <= internThreshold) {
        this.revision_No = this.revision_No.intern();
    }
    if (this.batch_No != null
            && this.batch_No.length() <= internThreshold) {
        this.batch_No = this.batch_No.intern();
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
    YFS_Item_TagDBHome.getInstance().addToBatch(ctx, this);
  }

  public void executeBatch(YFCDBContext ctx) throws YFCDBException {
    YFS_Item_TagDBHome.getInstance().executeBatch(ctx, this);
  }





  public int getObjectSize() {
    int size = 0;



    // Fixed size estimate for the cache; it does not change with the actual string lengths.
    size += 394;
    return size;
  }

  protected void unsetDBHKFields() {
    // DBHK fields are cleared only when both the global setting and the table property allow it;
    // the table property defaults to true.
    if (!bUnsetDBHKFieldsForTable) return;
      // Each cleared field also clears its loaded bit, so the next getter on a persisted record
      // calls loadRest to fetch it again instead of returning null. Bits 11 to 16 match createts
      // through modifyprogid.
      modifyuserid = null; loadedFlags.clear(14);
      modifyprogid = null; loadedFlags.clear(16);
      createuserid = null; loadedFlags.clear(13);
      createprogid = null; loadedFlags.clear(15);
      modifyts = null; loadedFlags.clear(12);
      createts = null; loadedFlags.clear(11);
    
  }

  /**
   * Pairs with unsetDBHKFields: when the housekeeping fields may have been cleared, the whole row
   * is reloaded so they are filled again.
   */
  protected void loadRestIfDBHKFieldsNotSet() {
    if (bUnsetDBHKFieldsForTable) {
      loadRest();
    }
  }

  
}
