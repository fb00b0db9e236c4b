package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Language_Description;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Language_Description;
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
 * This class represents YFS_LANGUAGE_DESCRIPTION table.
 */
public class YFS_Language_DescriptionBase extends YFCEntity implements Cloneable,
    IYFS_Language_Description, IObjectSize {
  
  // Returns a table name 
  public static String getTableCode() {
    return "YFS_LANGUAGE_DESCRIPTION";
  }

  public String getTableName() {
    return "YFS_LANGUAGE_DESCRIPTION";
  }
    
  // Specifies whether to unset the database housekeeping fields(createts, createuserid etc) for this table.
  private static final boolean bUnsetDBHKFieldsForTable = YFCEntity.bUnsetDBHKFields && Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields.YFS_LANGUAGE_DESCRIPTION", true);

  boolean updateInProgress = false;
  boolean updateHangoffInProgress = false;  
  
  // Name of the root element when generating XML.
  public static final String LANGUAGE_DESCRIPTION_XMLNAME = "LanguageDescription";
  // Extension point name invoked before deleting data from DB.
  public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Language_Description.BEFORE_DELETE"; 
  // Extension point name invoked after deleting data from DB.
  public static final String EP_AFTER_DELETE = "dbclasses.YFS_Language_Description.AFTER_DELETE"; 
  // Extension point name invoked before deleteRecursive is invoked on the object. 
  public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Language_Description.BEFORE_DELETE_RECURSIVE"; 
  // Extension point name invoked after deleteRecursive is invoked on the object. 
  public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Language_Description.AFTER_DELETE_RECURSIVE"; 
  // Extension point name invoked before xml is generated from the object.
  public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Language_Description.BEFORE_GET_XML"; 
  // Extension point name invoked after xml is generated from the object.
  public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Language_Description.AFTER_GET_XML"; 
  // Extension point name invoked before the object is inserted into the DB.
  public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Language_Description.BEFORE_INSERT"; 
  // Extension point name invoked after the object is inserted into the DB.
  public static final String EP_AFTER_INSERT = "dbclasses.YFS_Language_Description.AFTER_INSERT"; 
  // Extension point name invoked before the object is inserted into the DB without key generation.
  public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Language_Description.BEFORE_INSERT_NO_KEY_GEN"; 
  // Extension point name invoked after the object is inserted into the DB without key generation.
  public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Language_Description.AFTER_INSERT_NO_KEY_GEN"; 
  // Extension point name invoked before the object is purged from the DB.
  public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Language_Description.BEFORE_PURGE"; 
  // Extension point name invoked after the object is purged from the DB.
  public static final String EP_AFTER_PURGE = "dbclasses.YFS_Language_Description.AFTER_PURGE"; 
  // Extension point name invoked before the object is populated from the xml. 
  public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Language_Description.BEFORE_READ_XML"; 
  // Extension point name invoked after the object is populated from the xml. 
  public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Language_Description.AFTER_READ_XML"; 
  // Extension point name invoked before the attributes are set on the object from the XML. 
  public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Language_Description.BEFORE_SET_ATTRIBUTES"; 
  // Extension point name invoked after the attributes are set on the object from the XML. 
  public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Language_Description.AFTER_SET_ATTRIBUTES"; 
  // Extension point name for before getting the attributes. 
  public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Language_Description.BEFORE_GET_ATTRIBUTES"; 
  // Extension point name for after getting the attributes. 
  public static final String EP_AFTER_GET_ATTRIBUTES =  "dbclasses.YFS_Language_Description.AFTER_GET_ATTRIBUTES"; 
  // Extension point name invoked before the data in the DB is updated with that on the object.
  public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Language_Description.BEFORE_UPDATE"; 
  // Extension point name invoked after the data in the DB is updated with that on the object.
  public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Language_Description.AFTER_UPDATE"; 
  // Extension point name invoked before updateRecursive is invoked on the object.
  public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Language_Description.BEFORE_UPDATE_RECURSIVE"; 
  // Extension point name invoked after updateRecursive is invoked on the object.
  public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Language_Description.AFTER_UPDATE_RECURSIVE"; 
  // Extension point name invoked before delete is validated.
  public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Language_Description.BEFORE_VALIDATE_DELETE"; 
  // Extension point name invoked after delete is validated.
  public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Language_Description.AFTER_VALIDATE_DELETE"; 
  // Extension point name for before setting the bean. 
  public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Language_Description.BEFORE_SET_BEAN"; 
  // Extension point name for after setting the bean. 
  public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Language_Description.AFTER_SET_BEAN"; 
  // Extension point name for before getting the bean.
  public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Language_Description.BEFORE_GET_BEAN"; 
  // Extension point name for after getting the bean.
  public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Language_Description.AFTER_GET_BEAN"; 
  // Xml attribute for the LanguageDescriptionKey attribute.
  public static final String LANGUAGE_DESCRIPTION_KEY = "LanguageDescriptionKey";
  // Xml attribute for the TableName attribute.
  public static final String TABLE_NAME = "TableName";
  // Xml attribute for the TableKey attribute.
  public static final String TABLE_KEY = "TableKey";
  // Xml attribute for the LocaleCode attribute.
  public static final String LOCALE_CODE = "LocaleCode";
  // Xml attribute for the ShortDescription attribute.
  public static final String SHORT_DESCRIPTION = "ShortDescription";
  // Xml attribute for the Description attribute.
  public static final String DESCRIPTION = "Description";
  // Xml attribute for the ExtendedDescription attribute.
  public static final String EXTENDED_DESCRIPTION = "ExtendedDescription";
  // Xml attribute for the ExtendedDisplayDescription attribute.
  public static final String EXTENDED_DISPLAY_DESCRIPTION = "ExtendedDisplayDescription";
  // Xml attribute for the Lockid attribute.
  public static final String LOCKID = "Lockid";
  // Xml attribute for the Createts attribute.
  public static final String CREATETS = "Createts";
  // Xml attribute for the Modifyts attribute.
  public static final String MODIFYTS = "Modifyts";
  // Xml attribute for the Createuserid attribute.
  public static final String CREATEUSERID = "Createuserid";
  // Xml attribute for the Modifyuserid attribute.
  public static final String MODIFYUSERID = "Modifyuserid";
  // Xml attribute for the Createprogid attribute.
  public static final String CREATEPROGID = "Createprogid";
  // Xml attribute for the Modifyprogid attribute.
  public static final String MODIFYPROGID = "Modifyprogid";

  // Returns the meta information which defines this entity
  public String getEntityMetaName() { 
    return "Language_Description"; 
  } 
  
  // Returns the name of the class corresponding to this entity.
  public String getEntityClassName() { 
    return "YFS_Language_Description"; 
  } 
  
  // Returns a singleton of the DBHome class for this entity.
  public YFCEntityDBHome getDBHomeInstance() { 
    return YFS_Language_DescriptionDBHome.getInstance();
  }
    
  /**
   * One bit per column, indexes 0 to 14 in declaration order. A set bit means the column value is
   * present in memory.
   */
  BitSet loadedFlags = new BitSet(15);
  
  // Returns the member loaded flags. 
  public BitSet getLoadedFlags() {
    return loadedFlags;
  }
   
  /**
   * Dirty bits with the same 0 to 14 index layout as loadedFlags; any set bit makes hasChanged
   * return true.
   */
  BitSet flags = new BitSet(15);
  
  // To set all the member flags. 
  public void setFlags(boolean value) {
	// The bound 15 must match the column count and the BitSet sizes above.
	for (int i = 0; i < 15; i++) {
      if (value)
        flags.set(i);
      else
        flags.clear(i);
    }
  }
   
  // To set all the member loaded flags. 
  public void setLoadedFlags(boolean value) {
	for (int i = 0; i < 15; i++) {
      if (value)
        loadedFlags.set(i);
      else
        loadedFlags.clear(i);
    }
  }
   
  // Invoked to check whether the state of this entity has changed
  public boolean hasChanged() {
    for (int i = 0; i < 15; i++) {
      if (flags.get(i))
        return true;
    }
    return false;
  }
   
  // Creates a new instance of this entity. 
  public static YFS_Language_Description newInstance() {
    return newInstance((YFCDBContext)null);
  }
   
  /** Creates a new instance of this entity. 
   * 
   * @ctx specifies transaction context object.
   */
  public static YFS_Language_Description newInstance(YFCDBContext ctx) {
    YFS_Language_Description retVal = null;
    try {
      // The concrete class is created reflectively. Any failure, such as a missing class or no
      // public no-arg constructor, is wrapped in a YFCException.
      retVal = (YFS_Language_Description)Class.forName("com.pelmevel.ycm.customdb.YFS_Language_DescriptionImpl").newInstance();
    } catch(Exception ex) {
      throw new YFCException(ex);
    }
    // Marks the instance as new, so getters and setters skip lazy loading from the database.
    retVal.setNewRecord(true);
    retVal.setDBContext(ctx);
    return retVal;
  }
  
  // Map to store XMLNAME -> Attribute Group Name
  private static Map attributeGroupMap = new HashMap(); 
  // Map to store XMLNAME -> Attribute Group Name in case of audit.
  private static Map auditAttributeGroupMap = new HashMap();
  // Should be used if Attribute Group is not Specified.
  private static Object NULL_XML_GROUP = new Object();
  
  public static Map getAttributeGroupMap() {
    return attributeGroupMap;
  }
  
  public static Map getExtendAttributeGroupMap() {
    return null;
  }
  
  /** Returns all the XML Attribute names for attributes of this entity.
   * @return Set object with the XML Attribute names
   */
  public static Set getXMLAttributeNames() {
    return attributeGroupMap.keySet();
  }
  
  /** Returns all the Extended XML Attribute names for attributes of this entity.
   * @return Set object with the Extended XML Attribute names
   */
  public static Set getXMLExtendedAttributeNames() {
    return null;
  }
  
  /** Returns all the XML Attribute names for attributes of this entity for audit functionality.
   * @return Set object with the XML Attribute names
   */
  public static Set getAuditXMLAttributeNames() {
    return auditAttributeGroupMap.keySet();
  }
  
   //Returns attribute group name for corresponding XML Attribute.
  
  public String getXMLGroup(String attrXMLName) {
    // Columns without an explicit group are mapped to NULL_XML_GROUP and report the root element
    // name as their group.
    if (NULL_XML_GROUP.equals(attributeGroupMap.get(attrXMLName))) {
      return LANGUAGE_DESCRIPTION_XMLNAME;
    } else {
      return (String) attributeGroupMap.get(attrXMLName);
    }
  }
  
  /** Returns all the XML Attribute names for a particular attribute grouping.
   * @return Set object
   */
  public static Set getXMLAttributeNames(String groupName) {
    if (groupName == null) {
      return getXMLAttributeNames();
    } else if (YFCCommon.equals("Extn", groupName)) {
      return getXMLExtendedAttributeNames();
    } 
    
    Set oSet = new HashSet();
    Iterator i = attributeGroupMap.keySet().iterator();
    while (i.hasNext()) {
      String key = (String) i.next();
      Object o = attributeGroupMap.get(key);
      // Entries holding NULL_XML_GROUP are not Strings, so they never match a named group.
      if (!(o instanceof String)) {
        continue;
      }
      if (YFCCommon.equals(groupName, (String)o)) {
        oSet.add(key);
      }
    }
    // An empty result is returned as null rather than an empty set; callers must check for null.
    return oSet.size() == 0 ? null : oSet;
  }
  
  /** Returns all Visible XML Attribute names for attributes of this entity...
   * @return Set object with all Visible XML Attribute names
   */
  public static Set getVisibleXMLAttributeNames() {
    Set oSet = new HashSet();
    Iterator i = attributeGroupMap.keySet().iterator();
    
    while (i.hasNext()) {
      String key = (String) i.next();
      Object o = attributeGroupMap.get(key);
      if (!(o instanceof String)) {
        oSet.add(key);
      } else if (!YFCCommon.equals("NOT_SHOWN", (String) o)) {
        oSet.add(key);
      }
    }
    
    // Returns null, not an empty set, when nothing is visible.
    return oSet.size() == 0 ? null : oSet;
  }

  /** Returns all the Visible Extended XML Attribute names for attributes of this entity.
   * @return Set object with the Visible Extended XML Attribute names
   */

  public static Set getVisibleXMLExtendedAttributeNames() {
    return null;
  }
  
  
  // Attributes 
  
// Specifies the value of the Language_Description_Key attribute  
  protected String language_Description_Key = null;
  
  /** Returns the value of the Language_Description_Key attribute. 
   *
   * @return String which represents the Language_Description_Key attribute.
   */
  @Override
  public String getLanguage_Description_Key() {
    // Lazy load: a persisted record whose column was not yet fetched pulls the remaining columns
    // from the database first. New records never hit the database here.
    if (!isNewRecord() && !loadedFlags.get(0)) {
      loadRest();
    }
    
    return language_Description_Key;
  }
  
  /** Sets the value of the Language_Description_Key attribute. 
   *
   @param aValue Specifies the value to be set. You can specify <b>null</b> for
   * attributes which can accept a null.
   */
  @Override
  public void setLanguage_Description_Key(String aValue) {
    // The rest of the row is loaded before comparing, so the change check runs against the stored
    // value and not an unfetched null.
    if (!isNewRecord() && !loadedFlags.get(0)) {
      loadRest();
    }
      
    // Only a real change marks the dirty flag (bit 0) and fires a property event; setting the same
    // value leaves hasChanged untouched.
    if (!equals(language_Description_Key, aValue)) {
      String oldValue = language_Description_Key;
      language_Description_Key = aValue;
      flags.set(0);
      loadedFlags.set(0);
      propertySupport.firePropertyChange(LANGUAGE_DESCRIPTION_KEY, oldValue, language_Description_Key);
    }  
  }
  
  /** Returns the primary key for this entity.
   * 
   * @return String which represents the primary key.
   */
  public String getPrimaryKey() {
    if (!isNewRecord() && !loadedFlags.get(0)) {
      loadRest();
    }
    
    return language_Description_Key;
  }
  
  /** Returns Compound Primary Key if this entity made up of Compound Key.
   * 
   * @return Object Array which represents the compound primary key, else null.
   */
  public Object[] getCompoundPrimaryKey() {
    return null;
  }

  /** Returns Compound Primary Key Type if this entity made up of Compound Key.
   * 
   * @return String Array which represents the compound primary key type, else null.
   */
  public String[] getCompoundPrimaryKeyType() {
    return null;
  }
 
// Specifies the value of the Table_Name attribute  
  protected String table_Name = null;
  
  /** Returns the value of the Table_Name attribute. 
   *
   * @return String which represents the Table_Name attribute.
   */
  @Override
  public String getTable_Name() {
    if (!isNewRecord() && !loadedFlags.get(1)) {
      loadRest();
    }
    
    return table_Name;
  }
  
  /** Sets the value of the Table_Name attribute. 
   *
   @param aValue Specifies the value to be set. You can specify <b>null</b> for
   * attributes which can accept a null.
   */
  @Override
  public void setTable_Name(String aValue) {
    if (!isNewRecord() && !loadedFlags.get(1)) {
      loadRest();
    }
      
    if (!equals(table_Name, aValue)) {
      String oldValue = table_Name;
      table_Name = aValue;
      flags.set(1);
      loadedFlags.set(1);
      propertySupport.firePropertyChange(TABLE_NAME, oldValue, table_Name);
    }  
  }
  
  // Holds the foreign key reference attribute Item.ItemKey
  protected String table_Key = null;
  
  /** Returns the value of the Table_Key attribute. 
   *
   * @return String which represents the Table_Key attribute.
   */
  @Override
  public String getTable_Key() {
    if (!isNewRecord() && !loadedFlags.get(2)) {
      loadRest();
    }
    
    return table_Key;
  }
  
  /** Sets the value of the Table_Key attribute. 
   *
   @param aValue Specifies the value to be set. You can specify <b>null</b> for
   * attributes which can accept a null.
   */
  @Override
  public void setTable_Key(String aValue) {
    if (!isNewRecord() && !loadedFlags.get(2)) {
      loadRest();
    }
      
    if (!equals(table_Key, aValue)) {
      String oldValue = table_Key;
      table_Key = aValue;
      flags.set(2);
      loadedFlags.set(2);
      propertySupport.firePropertyChange(TABLE_KEY, oldValue, table_Key);
    }  
  }
  
// Specifies the value of the Locale_Code attribute  
  protected String locale_Code = null;
  
  /** Returns the value of the Locale_Code attribute. 
   *
   * @return String which represents the Locale_Code attribute.
   */
  @Override
  public String getLocale_Code() {
    if (!isNewRecord() && !loadedFlags.get(3)) {
      loadRest();
    }
    
    return locale_Code;
  }
  
  /** Sets the value of the Locale_Code attribute. 
   *
   @param aValue Specifies the value to be set. You can specify <b>null</b> for
   * attributes which can accept a null.
   */
  @Override
  public void setLocale_Code(String aValue) {
    if (!isNewRecord() && !loadedFlags.get(3)) {
      loadRest();
    }
      
    if (!equals(locale_Code, aValue)) {
      String oldValue = locale_Code;
      locale_Code = aValue;
      flags.set(3);
      loadedFlags.set(3);
      propertySupport.firePropertyChange(LOCALE_CODE, oldValue, locale_Code);
    }  
  }
  
// Specifies the value of the Short_Description attribute  
  protected String short_Description = null;
  
  /** Returns the value of the Short_Description attribute. 
   *
   * @return String which represents the Short_Description attribute.
   */
  @Override
  public String getShort_Description() {
    if (!isNewRecord() && !loadedFlags.get(4)) {
      loadRest();
    }
    
    return short_Description;
  }
  
  /** Sets the value of the Short_Description attribute. 
   *
   @param aValue Specifies the value to be set. You can specify <b>null</b> for
   * attributes which can accept a null.
   */
  @Override
  public void setShort_Description(String aValue) {
    if (!isNewRecord() && !loadedFlags.get(4)) {
      loadRest();
    }
      
    if (!equals(short_Description, aValue)) {
      String oldValue = short_Description;
      short_Description = aValue;
      flags.set(4);
      loadedFlags.set(4);
      propertySupport.firePropertyChange(SHORT_DESCRIPTION, oldValue, short_Description);
    }  
  }
  
// Specifies the value of the Description attribute  
  protected String description = null;
  
  /** Returns the value of the Description attribute. 
   *
   * @return String which represents the Description attribute.
   */
  @Override
  public String getDescription() {
    if (!isNewRecord() && !loadedFlags.get(5)) {
      loadRest();
    }
    
    return description;
  }
  
  /** Sets the value of the Description attribute. 
   *
   @param aValue Specifies the value to be set. You can specify <b>null</b> for
   * attributes which can accept a null.
   */
  @Override
  public void setDescription(String aValue) {
    if (!isNewRecord() && !loadedFlags.get(5)) {
      loadRest();
    }
      
    if (!equals(description, aValue)) {
      String oldValue = description;
      description = aValue;
      flags.set(5);
      loadedFlags.set(5);
      propertySupport.firePropertyChange(DESCRIPTION, oldValue, description);
    }  
  }
  
// Specifies the value of the Extended_Description attribute  
  protected String extended_Description = null;
  
  /** Returns the value of the Extended_Description attribute. 
   *
   * @return String which represents the Extended_Description attribute.
   */
  @Override
  public String getExtended_Description() {
    if (!isNewRecord() && !loadedFlags.get(6)) {
      loadRest();
    }
    
    return extended_Description;
  }
  
  /** Sets the value of the Extended_Description attribute. 
   *
   @param aValue Specifies the value to be set. You can specify <b>null</b> for
   * attributes which can accept a null.
   */
  @Override
  public void setExtended_Description(String aValue) {
    if (!isNewRecord() && !loadedFlags.get(6)) {
      loadRest();
    }
      
    if (!equals(extended_Description, aValue)) {
      String oldValue = extended_Description;
      extended_Description = aValue;
      flags.set(6);
      loadedFlags.set(6);
      propertySupport.firePropertyChange(EXTENDED_DESCRIPTION, oldValue, extended_Description);
    }  
  }
  
// Specifies the value of the Extended_Display_Description attribute  
  protected String extended_Display_Description = null;
  
  /** Returns the value of the Extended_Display_Description attribute. 
   *
   * @return String which represents the Extended_Display_Description attribute.
   */
  @Override
  public String getExtended_Display_Description() {
    if (!isNewRecord() && !loadedFlags.get(7)) {
      loadRest();
    }
    
    return extended_Display_Description;
  }
  
  /** Sets the value of the Extended_Display_Description attribute. 
   *
   @param aValue Specifies the value to be set. You can specify <b>null</b> for
   * attributes which can accept a null.
   */
  @Override
  public void setExtended_Display_Description(String aValue) {
    if (!isNewRecord() && !loadedFlags.get(7)) {
      loadRest();
    }
      
    // This column uses equalsForNullable, unlike the others, so null and empty values can be told
    // apart. setAttributes maps empty input to null for it.
    if (!equalsForNullable(extended_Display_Description, aValue)) {
      String oldValue = extended_Display_Description;
      extended_Display_Description = aValue;
      flags.set(7);
      loadedFlags.set(7);
      propertySupport.firePropertyChange(EXTENDED_DISPLAY_DESCRIPTION, oldValue, extended_Display_Description);
    }  
  }
  
// Specifies the value of the Lockid attribute  
  protected long lockid = 0L;
  
  /** Returns the value of the Lockid attribute. 
   *
   * @return long which represents the Lockid attribute.
   */
  @Override
  public long getLockid() {
    if (!isNewRecord() && !loadedFlags.get(8)) {
      loadRest();
    }
    
    return lockid;
  }
  
  /** Sets the value of the Lockid attribute. 
   *
   @param aValue Specifies the value to be set.
   */
  @Override
  public void setLockid(long aValue) {
    if (!isNewRecord() && !loadedFlags.get(8)) {
      loadRest();
    }
      
    if (!equals(lockid, aValue)) {
      long oldValue = lockid;
      lockid = aValue;
      flags.set(8);
      loadedFlags.set(8);
      propertySupport.firePropertyChange(LOCKID, oldValue, lockid);
    }  
  }
  
  /**
   * Fires a lockid change event without storing the value or touching the flags.
   */
  void fireLockIdChange(long newValue) {
    propertySupport.firePropertyChange(LOCKID, this.lockid, newValue);
  }

  
// Specifies the value of the Createts attribute  
  protected YTimestamp createts = null;
  
  /** Returns the value of the Createts attribute. 
   *
   * @return YTimestamp which represents the Createts attribute.
   */
  @Override
  public YTimestamp getCreatets() {
    if (!isNewRecord() && !loadedFlags.get(9)) {
      loadRest();
    }
    
    return createts;
  }
  
  /** Sets the value of the Createts attribute. 
   *
   @param aValue Specifies the value to be set. You can specify <b>null</b> for
   * attributes which can accept a null.
   */
  @Override
  public void setCreatets(YTimestamp aValue) {
    if (!isNewRecord() && !loadedFlags.get(9)) {
      loadRest();
    }
      
    if (!equals(createts, aValue)) {
      YTimestamp oldValue = createts;
      createts = aValue;
      flags.set(9);
      loadedFlags.set(9);
      propertySupport.firePropertyChange(CREATETS, oldValue, createts);
    }  
  }
  
  /** Sets the value of the Createts attribute. 
   *
   @param aValue Specifies the value to be set. You can specify <b>null</b> for
   * attributes which can accept a null.
   */
  public void setCreatets(YFCDate aValue) {
    if (aValue == null) {
      // A null YFCDate is passed through as a null timestamp, which clears the field.
      setCreatets((YTimestamp) (Object) aValue);
    }
    else {
      // Converts by epoch millis, so the timestamp keeps the date's instant.
      setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
    }
  }
  
// Specifies the value of the Modifyts attribute  
  protected YTimestamp modifyts = null;
  
  /** Returns the value of the Modifyts attribute. 
   *
   * @return YTimestamp which represents the Modifyts attribute.
   */
  @Override
  public YTimestamp getModifyts() {
    if (!isNewRecord() && !loadedFlags.get(10)) {
      loadRest();
    }
    
    return modifyts;
  }
  
  /** Sets the value of the Modifyts attribute. 
   *
   @param aValue Specifies the value to be set. You can specify <b>null</b> for
   * attributes which can accept a null.
   */
  @Override
  public void setModifyts(YTimestamp aValue) {
    if (!isNewRecord() && !loadedFlags.get(10)) {
      loadRest();
    }
      
    if (!equals(modifyts, aValue)) {
      YTimestamp oldValue = modifyts;
      modifyts = aValue;
      flags.set(10);
      loadedFlags.set(10);
      propertySupport.firePropertyChange(MODIFYTS, oldValue, modifyts);
    }  
  }
  
  /** Sets the value of the Modifyts attribute. 
   *
   @param aValue Specifies the value to be set. You can specify <b>null</b> for
   * attributes which can accept a null.
   */
  public void setModifyts(YFCDate aValue) {
    if (aValue == null) {
      setModifyts((YTimestamp) (Object) aValue);
    }
    else {
      setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
    }
  }
  
// Specifies the value of the Createuserid attribute  
  protected String createuserid = null;
  
  /** Returns the value of the Createuserid attribute. 
   *
   * @return String which represents the Createuserid attribute.
   */
  @Override
  public String getCreateuserid() {
    if (!isNewRecord() && !loadedFlags.get(11)) {
      loadRest();
    }
    
    return createuserid;
  }
  
  /** Sets the value of the Createuserid attribute. 
   *
   @param aValue Specifies the value to be set. You can specify <b>null</b> for
   * attributes which can accept a null.
   */
  @Override
  public void setCreateuserid(String aValue) {
    if (!isNewRecord() && !loadedFlags.get(11)) {
      loadRest();
    }
      
    if (!equals(createuserid, aValue)) {
      String oldValue = createuserid;
      createuserid = aValue;
      flags.set(11);
      loadedFlags.set(11);
      propertySupport.firePropertyChange(CREATEUSERID, oldValue, createuserid);
    }  
  }
  
// Specifies the value of the Modifyuserid attribute  
  protected String modifyuserid = null;
  
  /** Returns the value of the Modifyuserid attribute. 
   *
   * @return String which represents the Modifyuserid attribute.
   */
  @Override
  public String getModifyuserid() {
    if (!isNewRecord() && !loadedFlags.get(12)) {
      loadRest();
    }
    
    return modifyuserid;
  }
  
  /** Sets the value of the Modifyuserid attribute. 
   *
   @param aValue Specifies the value to be set. You can specify <b>null</b> for
   * attributes which can accept a null.
   */
  @Override
  public void setModifyuserid(String aValue) {
    if (!isNewRecord() && !loadedFlags.get(12)) {
      loadRest();
    }
      
    if (!equals(modifyuserid, aValue)) {
      String oldValue = modifyuserid;
      modifyuserid = aValue;
      flags.set(12);
      loadedFlags.set(12);
      propertySupport.firePropertyChange(MODIFYUSERID, oldValue, modifyuserid);
    }  
  }
  
// Specifies the value of the Createprogid attribute  
  protected String createprogid = null;
  
  /** Returns the value of the Createprogid attribute. 
   *
   * @return String which represents the Createprogid attribute.
   */
  @Override
  public String getCreateprogid() {
    if (!isNewRecord() && !loadedFlags.get(13)) {
      loadRest();
    }
    
    return createprogid;
  }
  
  /** Sets the value of the Createprogid attribute. 
   *
   @param aValue Specifies the value to be set. You can specify <b>null</b> for
   * attributes which can accept a null.
   */
  @Override
  public void setCreateprogid(String aValue) {
    if (!isNewRecord() && !loadedFlags.get(13)) {
      loadRest();
    }
      
    if (!equals(createprogid, aValue)) {
      String oldValue = createprogid;
      createprogid = aValue;
      flags.set(13);
      loadedFlags.set(13);
      propertySupport.firePropertyChange(CREATEPROGID, oldValue, createprogid);
    }  
  }
  
// Specifies the value of the Modifyprogid attribute  
  protected String modifyprogid = null;
  
  /** Returns the value of the Modifyprogid attribute. 
   *
   * @return String which represents the Modifyprogid attribute.
   */
  @Override
  public String getModifyprogid() {
    if (!isNewRecord() && !loadedFlags.get(14)) {
      loadRest();
    }
    
    return modifyprogid;
  }
  
  /** Sets the value of the Modifyprogid attribute. 
   *
   @param aValue Specifies the value to be set. You can specify <b>null</b> for
   * attributes which can accept a null.
   */
  @Override
  public void setModifyprogid(String aValue) {
    if (!isNewRecord() && !loadedFlags.get(14)) {
      loadRest();
    }
      
    if (!equals(modifyprogid, aValue)) {
      String oldValue = modifyprogid;
      modifyprogid = aValue;
      flags.set(14);
      loadedFlags.set(14);
      propertySupport.firePropertyChange(MODIFYPROGID, oldValue, modifyprogid);
    }  
  }
  
  
  
  
  boolean itemLoaded = false;
  protected YFS_Item item;
  
  /** Returns whether the Item entity has been loaded.
   * @return true if the Item entity is loaded
   */
  public boolean isItemLoaded() {
    return itemLoaded;
  }
  
  // Returns the Item entity 
  @Override
  public YFS_Item getItem() {
    if (!itemLoaded) {
      loaditem();
    }
    return item;
  }
  
  // Sets the Item enity on this object
  public void setItem(YFS_Item aValue) {
    item = aValue;
    itemLoaded = true;
  }
   
    protected void loaditem() {
    // A void table key means no Item is looked up; the Item is recorded as loaded with a null
    // value, so no query repeats until setItem is called again.
    if (YFCCommon.isVoid(getTable_Key())) {
      setItem(null);
      return;
    }
    // The parameter is bound through YFCAttrType instead of being concatenated into the SQL text.
    String whereClause = getItemWhereClausePS();
    // Binds the table key as the ItemKey parameter of the where clause.
    Object[] arr = new Object[]{new YFCAttrType("ItemKey" ,  YFCEntityDBHome.fixDBStringForPS(getTable_Key()), "String")};
    // The result can be null when no Item matches the key. It is still marked loaded.
    setItem((YFS_Item) YFS_ItemDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
  }
    
  
  protected String getItemWhereClausePS() {
    StringBuffer sbuf = new StringBuffer();
    sbuf.append(" WHERE (");
    sbuf.append("YFS_ITEM.ITEM_KEY = ? ");
    sbuf.append(')');
    return sbuf.toString();
  }
  
  
  /** Returns parent(if any) using a hasa relation as used by data security
   * @param relationshipName to specifiy the relationship for which we need the 
   * associated entity (parent) so that it can be used to derived the security key for this object
   */
  public YFCEntity getParentDataSecurityEntity(String relationshipName) {
    return null;
  }
  
  
  /** Returns the locking entity of the parent Item.
   * 
   * @return locking entity of the Item
   */
  public YFCEntity getLockingEntity() {
    // Throws a NullPointerException if there is no Item, for example when the table key is void.
    YFS_ItemBase parentEntity = this.getItem(); 
    return parentEntity.getLockingEntity();
  } 

  

      /**
       * Holds an imported copy of the last ExtnDataElement that was read. It is null until readXML
       * finds one.
       */
      private YFCElement aExtnDataElement = null;
  
  static
  {
    attributeGroupMap.put("LanguageDescriptionKey", NULL_XML_GROUP);
    attributeGroupMap.put("TableName", NULL_XML_GROUP);
    attributeGroupMap.put("TableKey", NULL_XML_GROUP);
    attributeGroupMap.put("LocaleCode", NULL_XML_GROUP);
    attributeGroupMap.put("ShortDescription", NULL_XML_GROUP);
    attributeGroupMap.put("Description", NULL_XML_GROUP);
    attributeGroupMap.put("ExtendedDescription", NULL_XML_GROUP);
    attributeGroupMap.put("ExtendedDisplayDescription", NULL_XML_GROUP);
    attributeGroupMap.put("Lockid", NULL_XML_GROUP);
    attributeGroupMap.put("Createts", NULL_XML_GROUP);
    attributeGroupMap.put("Modifyts", NULL_XML_GROUP);
    attributeGroupMap.put("Createuserid", NULL_XML_GROUP);
    attributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
    attributeGroupMap.put("Createprogid", NULL_XML_GROUP);
    attributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
    
    auditAttributeGroupMap.put("LanguageDescriptionKey", NULL_XML_GROUP);
    auditAttributeGroupMap.put("TableName", NULL_XML_GROUP);
    auditAttributeGroupMap.put("TableKey", NULL_XML_GROUP);
    auditAttributeGroupMap.put("LocaleCode", NULL_XML_GROUP);
    auditAttributeGroupMap.put("ShortDescription", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Description", NULL_XML_GROUP);
    auditAttributeGroupMap.put("ExtendedDescription", NULL_XML_GROUP);
    auditAttributeGroupMap.put("ExtendedDisplayDescription", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Lockid", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Createts", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Modifyts", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Createuserid", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Createprogid", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);   
  }
      
   private void readExtnDataElement(YFCElement element) {
        if (element == null) {
            return;
        }

        YFCElement extnElement = element.getChildElement("ExtnDataElement");
        if (extnElement != null) {
            YFCDocument aDoc = YFCDocument.createDocument();
            YFCElement aElm = (YFCElement) aDoc.importNode(extnElement, true);
            aExtnDataElement = aElm;
        }
    }

    private YFCElement getExtnDataElement() {
        return aExtnDataElement;
    }
  
  public void setAttributes(YFCElement element) {
    // The before and after extension points bracket all attribute setters. Extensions see the
    // object before and after the element is applied.
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);   	    
    // attribute: 'LanguageDescriptionKey'
    if (element.hasAttribute(LANGUAGE_DESCRIPTION_KEY)) {
      String Language_Description_KeyValue = element.getAttribute("LanguageDescriptionKey");
      // A present but null attribute is stored as a single space, not null. Absent attributes
      // leave the field unchanged.
      Language_Description_KeyValue = (Language_Description_KeyValue == null) ? " " : Language_Description_KeyValue;
      setLanguage_Description_Key(Language_Description_KeyValue);
    }      
    // attribute: 'TableName'
    if (element.hasAttribute(TABLE_NAME)) {
      String Table_NameValue = element.getAttribute("TableName");
      Table_NameValue = (Table_NameValue == null) ? " " : Table_NameValue;
      setTable_Name(Table_NameValue);
    }      
    // attribute: 'TableKey'
    if (element.hasAttribute(TABLE_KEY)) {
      String Table_KeyValue = element.getAttribute("TableKey");
      Table_KeyValue = (Table_KeyValue == null) ? " " : Table_KeyValue;
      setTable_Key(Table_KeyValue);
    }      
    // attribute: 'LocaleCode'
    if (element.hasAttribute(LOCALE_CODE)) {
      String Locale_CodeValue = element.getAttribute("LocaleCode");
      Locale_CodeValue = (Locale_CodeValue == null) ? " " : Locale_CodeValue;
      setLocale_Code(Locale_CodeValue);
    }      
    // attribute: 'ShortDescription'
    if (element.hasAttribute(SHORT_DESCRIPTION)) {
      String Short_DescriptionValue = element.getAttribute("ShortDescription");
      Short_DescriptionValue = (Short_DescriptionValue == null) ? " " : Short_DescriptionValue;
      setShort_Description(Short_DescriptionValue);
    }      
    // attribute: 'Description'
    if (element.hasAttribute(DESCRIPTION)) {
      String DescriptionValue = element.getAttribute("Description");
      DescriptionValue = (DescriptionValue == null) ? " " : DescriptionValue;
      setDescription(DescriptionValue);
    }      
    // attribute: 'ExtendedDescription'
    if (element.hasAttribute(EXTENDED_DESCRIPTION)) {
      String Extended_DescriptionValue = element.getAttribute("ExtendedDescription");
      Extended_DescriptionValue = (Extended_DescriptionValue == null) ? " " : Extended_DescriptionValue;
      setExtended_Description(Extended_DescriptionValue);
    }      
    // attribute: 'ExtendedDisplayDescription'
    if (element.hasAttribute(EXTENDED_DISPLAY_DESCRIPTION)) {
      String Extended_Display_DescriptionValue = element.getAttribute("ExtendedDisplayDescription");
      // Unlike the other strings, a null or empty value becomes null here, and writeXML then omits
      // the attribute.
      Extended_Display_DescriptionValue = (Extended_Display_DescriptionValue == null || Extended_Display_DescriptionValue.length()==0) ? null : Extended_Display_DescriptionValue;
      setExtended_Display_Description(Extended_Display_DescriptionValue);
    }      
    // attribute: 'Lockid'
    if (element.hasAttribute(LOCKID)) {
      long LockidValue = element.getLongAttribute("Lockid");
      setLockid(LockidValue);
    }      
    // attribute: 'Createts'
    if (element.hasAttribute(CREATETS)) {
      YTimestamp CreatetsValue = element.getYTimestampAttribute("Createts");
      setCreatets(CreatetsValue);
    }      
    // attribute: 'Modifyts'
    if (element.hasAttribute(MODIFYTS)) {
      YTimestamp ModifytsValue = element.getYTimestampAttribute("Modifyts");
      setModifyts(ModifytsValue);
    }      
    // attribute: 'Createuserid'
    if (element.hasAttribute(CREATEUSERID)) {
      String CreateuseridValue = element.getAttribute("Createuserid");
      CreateuseridValue = (CreateuseridValue == null) ? " " : CreateuseridValue;
      setCreateuserid(CreateuseridValue);
    }      
    // attribute: 'Modifyuserid'
    if (element.hasAttribute(MODIFYUSERID)) {
      String ModifyuseridValue = element.getAttribute("Modifyuserid");
      ModifyuseridValue = (ModifyuseridValue == null) ? " " : ModifyuseridValue;
      setModifyuserid(ModifyuseridValue);
    }      
    // attribute: 'Createprogid'
    if (element.hasAttribute(CREATEPROGID)) {
      String CreateprogidValue = element.getAttribute("Createprogid");
      CreateprogidValue = (CreateprogidValue == null) ? " " : CreateprogidValue;
      setCreateprogid(CreateprogidValue);
    }      
    // attribute: 'Modifyprogid'
    if (element.hasAttribute(MODIFYPROGID)) {
      String ModifyprogidValue = element.getAttribute("Modifyprogid");
      ModifyprogidValue = (ModifyprogidValue == null) ? " " : ModifyprogidValue;
      setModifyprogid(ModifyprogidValue);
    }      
    // "Operation" chooses the database action for this record when it is later persisted.
    if (element.hasAttribute("Operation")) {
      setDBAction(element.getAttribute("Operation"));
    }
    if (element.hasAttribute("ValidateDeleteCascade")) {
      setValidateDeleteCascade( element.getBooleanAttribute("ValidateDeleteCascade") );
    }
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
  }
 
  public void setExtendedAttributes(YFCElement element) {
  }
  
  
  public void copyFrom( YFS_Language_DescriptionBase other) {
    // The context is copied only when the source has one, so a null source context never clears
    // this object's context.
    YFCDBContext ctx = other.getDBContext();
    if( ctx != null ) {
      setDBContext(ctx);
    }

      String Language_Description_KeyValue = other.getLanguage_Description_Key();
      setLanguage_Description_Key(Language_Description_KeyValue);
    
      String Table_NameValue = other.getTable_Name();
      setTable_Name(Table_NameValue);
    
      String Table_KeyValue = other.getTable_Key();
      setTable_Key(Table_KeyValue);
    
      String Locale_CodeValue = other.getLocale_Code();
      setLocale_Code(Locale_CodeValue);
    
      String Short_DescriptionValue = other.getShort_Description();
      setShort_Description(Short_DescriptionValue);
    
      String DescriptionValue = other.getDescription();
      setDescription(DescriptionValue);
    
      String Extended_DescriptionValue = other.getExtended_Description();
      setExtended_Description(Extended_DescriptionValue);
    
      String Extended_Display_DescriptionValue = other.getExtended_Display_Description();
      setExtended_Display_Description(Extended_Display_DescriptionValue);
    
      long LockidValue = other.getLockid();
      setLockid(LockidValue);
    
      YTimestamp CreatetsValue = other.getCreatets();
      // Timestamps are cloned so the two objects never share a mutable instance.
      setCreatets((YTimestamp) (CreatetsValue == null ? CreatetsValue : CreatetsValue.clone()));
    
      YTimestamp ModifytsValue = other.getModifyts();
      setModifyts((YTimestamp) (ModifytsValue == null ? ModifytsValue : ModifytsValue.clone()));
    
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
   * Reads only the key and the unique triple. It is used to build probe objects for equals.
   */
  public void setUniqueAttributes(YFCElement element) {
    if (element.hasAttribute("LanguageDescriptionKey")) { 
      String Language_Description_KeyValue = element.getAttribute("LanguageDescriptionKey");
      Language_Description_KeyValue = (Language_Description_KeyValue == null) ? " " : Language_Description_KeyValue;
      setLanguage_Description_Key(Language_Description_KeyValue);
    }
    if (element.hasAttribute("TableName")) { 
      String Table_NameValue = element.getAttribute("TableName");
      Table_NameValue = (Table_NameValue == null) ? " " : Table_NameValue;
      setTable_Name(Table_NameValue);
    }
    if (element.hasAttribute("TableKey")) { 
      String Table_KeyValue = element.getAttribute("TableKey");
      Table_KeyValue = (Table_KeyValue == null) ? " " : Table_KeyValue;
      setTable_Key(Table_KeyValue);
    }
    if (element.hasAttribute("LocaleCode")) { 
      String Locale_CodeValue = element.getAttribute("LocaleCode");
      Locale_CodeValue = (Locale_CodeValue == null) ? " " : Locale_CodeValue;
      setLocale_Code(Locale_CodeValue);
    }
  }
  
  @Override
  public boolean equals(Object o) {
    if ((o != null) && (o instanceof YFS_Language_DescriptionBase)) {
      YFS_Language_DescriptionBase other = (YFS_Language_DescriptionBase) o;
      // Identity rule: when both sides have a primary key only the key is compared; otherwise
      // equality falls back to the unique triple of table name, table key and locale code.
      if (this.getLanguage_Description_Key() != null && other.getLanguage_Description_Key() != null)
      {
          return equals(getLanguage_Description_Key(), other.getLanguage_Description_Key());
      }
      else if (this.getTable_Name() != null || this.getTable_Key() != null || this.getLocale_Code() != null)
      { 
        if (other.getTable_Name() != null || other.getTable_Key() != null || other.getLocale_Code() != null)
        {
          if (equals(getTable_Name(), other.getTable_Name()) &&
              equals(getTable_Key(), other.getTable_Key()) &&
              equals(getLocale_Code(), other.getLocale_Code()) )
          {
            return true;
          } 
        }
       }
       return false;
     }
    return false;
  }

  public boolean equals(YFCElement element) {
    // Builds a throwaway instance holding only the unique attributes from the element, then reuses
    // the object equality rules above.
    YFS_Language_Description other = YFS_Language_Description.newInstance(getDBContext());
    other.setUniqueAttributes(element);
    return this.equals(other);
  }

  @Override
  public int hashCode() {
    // Hash follows the primary key when present, matching the key branch of equals. Objects
    // without a key fall back to identity hashing, so they should not be placed in hashed sets
    // before a key is assigned.
    if (getLanguage_Description_Key() != null) {
         return getLanguage_Description_Key().hashCode();
    }
    return super.hashCode();
  }  
  
  // Generates the XML for this object. This XML will include the attributes which satisfy the template.
  public YFCElement getXML(YFCDocument doc, YFCElement template) {
    return this.getXML(doc, template, LANGUAGE_DESCRIPTION_XMLNAME);
  }
  
  public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
    YFCEPGetXMLContent epdata = null;
    // The extension payload is built only when a hook exists, so the cost is skipped when none is
    // registered.
    if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML)) {
      epdata = new YFCEPGetXMLContent(this, doc, template);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_GET_XML, epdata);      
    }
    
    YFCElement retVal = doc.createElement(elementName);
    this.getMyXML(retVal, template);
    
    if (template != null) {
      Iterator i = template.getChildren();
      while(i.hasNext()) {
        YFCElement tmpNode = (YFCElement)i.next();
        String tagName = tmpNode.getTagName();
        if ("Item".equals(tagName)) {
          this.getItemXML(retVal, tmpNode);
        }
      }
        
    }
    
    
    if (this.getExtnDataElement()!=null) {
            // Extension data is emitted when there is no template, or when the template explicitly
            // requests ExtnDataElement.
            if (template ==null || template.getChildElement("ExtnDataElement")!=null) {
                retVal.importNode(this.getExtnDataElement());
            }
        }
    
    if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML)) {
      if (epdata == null) {
         epdata = new YFCEPGetXMLContent(this, doc, template);
      }       
      epdata.retVal = retVal;
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_GET_XML, epdata);      
      // An after hook may replace the element that is returned.
      retVal = epdata.retVal;
    }

    return retVal;
  }
  
  public YFCElement basicGetXML(YFCDocument doc) {
    YFCElement retVal = doc.createElement(LANGUAGE_DESCRIPTION_XMLNAME);    
    writeXML(retVal, null, null, this);
    return retVal;
  }

  public final YFCElement basicDBGetXML(YFCDocument doc) {
    YFCElement retVal = doc.createElement(LANGUAGE_DESCRIPTION_XMLNAME);
    
    // Writes from a non-lazy copy, so the getters on that copy do not call loadRest on this
    // object.
    writeXML(retVal, null, null, (YFS_Language_DescriptionBase)getBaseCopy());
    return retVal;
  }

  protected void getMyXML(YFCElement retVal, YFCElement template) {
    writeXML(retVal, null, template, this);

    if (template != null) {
        Iterator i = template.getChildren();
        while (i.hasNext()) {
            YFCElement tmpNode = (YFCElement) i.next();
            String tagName = tmpNode.getTagName();
        }
    }
  }
  
   
    protected void getItemXML(YFCElement retVal, YFCElement template) {
      if (this.getItem() == null) {
        return;
      }
        YFCElement child = ((YFS_Item)this.getItem()).getXML(retVal.getOwnerDocument(), template, "Item");
    retVal.appendChild(child);
  }
  
    
  private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Language_DescriptionBase obj) {
    YFCElement element = aElement;
    boolean includeAll = false;
    Map amap = (template==null) ? null : template.getAttributes();

    // A null template or one with no attributes means every column is written.
    if (amap == null || amap.size() == 0) {
        includeAll = true;
    } 

    if (groupName == null) { 
      if (includeAll || template.hasAttribute(LANGUAGE_DESCRIPTION_KEY)) {
        element.setAttribute(LANGUAGE_DESCRIPTION_KEY, obj.getLanguage_Description_Key());
      }
      
      if (includeAll || template.hasAttribute(TABLE_NAME)) {
        element.setAttribute(TABLE_NAME, obj.getTable_Name());
      }
      
      if (includeAll || template.hasAttribute(TABLE_KEY)) {
        element.setAttribute(TABLE_KEY, obj.getTable_Key());
      }
      
      if (includeAll || template.hasAttribute(LOCALE_CODE)) {
        element.setAttribute(LOCALE_CODE, obj.getLocale_Code());
      }
      
      if (includeAll || template.hasAttribute(SHORT_DESCRIPTION)) {
        element.setAttribute(SHORT_DESCRIPTION, obj.getShort_Description());
      }
      
      if (includeAll || template.hasAttribute(DESCRIPTION)) {
        element.setAttribute(DESCRIPTION, obj.getDescription());
      }
      
      if (includeAll || template.hasAttribute(EXTENDED_DESCRIPTION)) {
        element.setAttribute(EXTENDED_DESCRIPTION, obj.getExtended_Description());
      }
      
      // A null extended display description is left out entirely instead of being written as an
      // empty attribute.
      if ((includeAll || template.hasAttribute(EXTENDED_DISPLAY_DESCRIPTION)) && null != obj.getExtended_Display_Description()) {
        element.setAttribute(EXTENDED_DISPLAY_DESCRIPTION, obj.getExtended_Display_Description());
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
  
  
    // Reads the element into this object and returns a copy of its previous state.
    @Override
    public final YFS_Language_DescriptionBase basicReadXML(YFCElement element) {
    // Snapshot taken before any attribute is applied, so the returned copy holds the pre-read
    // state; moving this after setAttributes would make the "old value" equal the new one.
    YFS_Language_DescriptionBase retVal = (YFS_Language_DescriptionBase) this.clone();
    this.setAttributes(element);
    // Must run after the clone so that, when an Item was already loaded, the clone receives the
    // Item's prior state returned by its own readXML while this object keeps the updated Item.
    this.readItemXML (element, retVal);
        // The ExtnDataElement child is imported into a fresh document, so later edits to the input
        // element do not reach this object.
        this.readExtnDataElement(element);
    return retVal;
  }

  public YFS_Language_Description readXML(YFCElement element) {
    if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)) {
      YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_READ_XML, epdata);      
    }

    YFS_Language_Description oldVal = (YFS_Language_Description)basicReadXML(element);
    
    if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)) {
      YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_READ_XML, epdata);      
    }

    return oldVal;
  }
  
  // Custom XML reading hook; does nothing.
  public final void customReadXML(YFCElement ref) {
  }

  protected void readItemXML(YFCElement element, YFS_Language_DescriptionBase retVal) {
    YFCElement ItemElement = element.getChildElement("Item");
    if (ItemElement != null) {
      YFS_Item item = this.getItem();
      YFS_Item newItem = null;
      // With no Item loaded, a fresh Item is read from the element. The returned snapshot then
      // keeps a not-loaded Item and does not record a previous one.
      if (item == null) {
        newItem = YFS_Item.newInstance(getDBContext());
        newItem.readXML(ItemElement);
      } else {
        YFS_Item temp = item.readXML(ItemElement);
        newItem = item;
        retVal.itemLoaded = true;
        retVal.item =  temp;
      }


      this.setItem(newItem);
    }
  }

  // Returns the value of the XML attribute.
  public Object getAttrForXMLName(String attrName)
  {
  
    if ("LanguageDescriptionKey".equals(attrName)) {
      return getLanguage_Description_Key();
    }
    
    if ("TableName".equals(attrName)) {
      return getTable_Name();
    }
    
    if ("TableKey".equals(attrName)) {
      return getTable_Key();
    }
    
    if ("LocaleCode".equals(attrName)) {
      return getLocale_Code();
    }
    
    if ("ShortDescription".equals(attrName)) {
      return getShort_Description();
    }
    
    if ("Description".equals(attrName)) {
      return getDescription();
    }
    
    if ("ExtendedDescription".equals(attrName)) {
      return getExtended_Description();
    }
    
    if ("ExtendedDisplayDescription".equals(attrName)) {
      return getExtended_Display_Description();
    }
    
    if ("Lockid".equals(attrName)) {
      return getLockid();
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
    
    
    return null;
  }
  
  /** Sets the value of the XML attribute.
   * 
   * @param attrName attribute name
   * @param o attribute value 
   */
  public void setAttrForXMLName(String attrName, Object o)
  {
    if ("LanguageDescriptionKey".equals(attrName)) {
      setLanguage_Description_Key((String)o);
      return;
    }    
    if ("TableName".equals(attrName)) {
      setTable_Name((String)o);
      return;
    }    
    if ("TableKey".equals(attrName)) {
      setTable_Key((String)o);
      return;
    }    
    if ("LocaleCode".equals(attrName)) {
      setLocale_Code((String)o);
      return;
    }    
    if ("ShortDescription".equals(attrName)) {
      setShort_Description((String)o);
      return;
    }    
    if ("Description".equals(attrName)) {
      setDescription((String)o);
      return;
    }    
    if ("ExtendedDescription".equals(attrName)) {
      setExtended_Description((String)o);
      return;
    }    
    if ("ExtendedDisplayDescription".equals(attrName)) {
      setExtended_Display_Description((String)o);
      return;
    }    
    if ("Lockid".equals(attrName)) {
      // A Lockid that is not a Long falls through and is ignored without error.
      if(o instanceof Long) {
        setLockid(((Long)o).longValue());
        return;
      }    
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
  }
  
  /** Returns the data type of the XML attribute.
   * 
   * @param attrName attribute name
   * @return Class type 
   */
  public static Class getAttributeType(String attrName) {
    if ("LanguageDescriptionKey".equals(attrName)) {
      return String.class;
    }
    
    if ("TableName".equals(attrName)) {
      return String.class;
    }
    
    if ("TableKey".equals(attrName)) {
      return String.class;
    }
    
    if ("LocaleCode".equals(attrName)) {
      return String.class;
    }
    
    if ("ShortDescription".equals(attrName)) {
      return String.class;
    }
    
    if ("Description".equals(attrName)) {
      return String.class;
    }
    
    if ("ExtendedDescription".equals(attrName)) {
      return String.class;
    }
    
    if ("ExtendedDisplayDescription".equals(attrName)) {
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
    
    return null;
  }
  
  
  
  
  
  
  // Returns the record unchanged.
  public YFS_Language_Description applyRecordFilter(YFCDBContext ctx, YFS_Language_Description anObject) {
    return anObject;
  }

  @Override
  public Object clone() {
    try {
      YFS_Language_DescriptionBase obj = (YFS_Language_DescriptionBase) super.clone();
      cloneFields( obj ); 
      return obj;
    } catch (CloneNotSupportedException ex) {
      // Returns null instead of throwing, which cannot happen while the class implements
      // Cloneable.
      return null;
    }
  }
  
  // Creates a copy of the current object. 
  public final YFS_Language_DescriptionBase getBaseCopy() {

    // Creates the plain base class, so this copy skips subclass behaviour and shares only the
    // field values and flags.
    YFS_Language_DescriptionBase obj = new YFS_Language_DescriptionBase();
    obj.setNewRecord(isNewRecord( ));
    obj.setDBContext(getDBContext());

    cloneFields( obj );
    return obj;
  }

  private final void cloneFields( YFS_Language_DescriptionBase obj )
  {
    // Flag sets and timestamps are deep-copied. Strings are shared because they are immutable.
    obj.flags = (BitSet) flags.clone();
    obj.loadedFlags = (BitSet) loadedFlags.clone();
    obj.language_Description_Key = language_Description_Key;
    obj.table_Name = table_Name;
    obj.table_Key = table_Key;
    obj.locale_Code = locale_Code;
    obj.short_Description = short_Description;
    obj.description = description;
    obj.extended_Description = extended_Description;
    obj.extended_Display_Description = extended_Display_Description;
    obj.lockid = lockid;
    obj.createts = (createts == null) ? null : (YTimestamp)createts.clone();
    obj.modifyts = (modifyts == null) ? null : (YTimestamp)modifyts.clone();
    obj.createuserid = createuserid;
    obj.modifyuserid = modifyuserid;
    obj.createprogid = createprogid;
    obj.modifyprogid = modifyprogid;
    
  }

  public void update() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE, this);
    YFS_Language_DescriptionDBHome.getInstance().update(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE, this);
  }

  public void updateRecursive() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
    YFS_Language_DescriptionDBHome.getInstance().updateRecursive(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
  }

  public void updateNoCheck() {
    YFS_Language_DescriptionDBHome.getInstance().updateNoCheck(getDBContext(), this);
  }

  public void insert() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT, this);
    YFS_Language_DescriptionDBHome.getInstance().insert(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT, this);
  }

  public void insertNoKeyGen() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
    // Unlike insert, this path runs the data-security beforeInsert hook before writing.
    invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
    YFS_Language_DescriptionDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);
  }

  public void deleteRecursive() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
    // Validation runs after the before-hook and before the database delete. An exception here
    // stops the delete.
    this.validateDelete();
    YFS_Language_DescriptionDBHome.getInstance().deleteRecursive(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);
  }

  public void deleteNoCheck() {
    YFS_Language_DescriptionDBHome.getInstance().deleteNoCheck(getDBContext(), this);
  }

  public void delete() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE, this);
    YFS_Language_DescriptionDBHome.getInstance().delete(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE, this);
  }

  public void validateDelete() throws YFCDBException {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);
    
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_VALIDATE_DELETE, this);
  }
  
  public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr) {
    String name = "Name";
    String dataType = "DataType";
    String value = "Value";
    String elementName = sElementName;
    String[] sAuditedAttr = null;
    Set cAuditedAttr;

    // Get YFCElement and attributes to Audit
    Set cFullAuditedAttr = getAuditXMLAttributeNames();
    if ( bAuditAllAttr ) { 
          cAuditedAttr = cFullAuditedAttr;
          sAuditedAttr = new String[cAuditedAttr.size()];

          // Audit all attributes
          cAuditedAttr.toArray(sAuditedAttr);
    } else {
          // Without full audit, only attributes changed since the "AuditCheckpoint" checkpoint are
          // reported.
          cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
          sAuditedAttr = new String[cAuditedAttr.size()];
          cAuditedAttr.toArray(sAuditedAttr);
    }
    
    if (YFCCommon.isVoid(elementName)) {
      elementName = "AuditDetail";
    }
    
    YFCElement eAuditDetail = doc.createElement(elementName);
    eAuditDetail.setAttribute("AuditType","LanguageDescription");
    
    // With nothing to audit, only an empty AuditDetail element carrying AuditType is returned.
    if ( sAuditedAttr == null || sAuditedAttr.length == 0 )  {
      return eAuditDetail;
    } else {      
      YFCElement ids = eAuditDetail.createChild("IDs");
      YFCElement id = null;
      
      // The unique triple identifies the row in every audit detail, no matter which attributes
      // changed.
      id = ids.createChild("ID");
      id.setAttribute(name,"TableName");
      id.setAttribute(value,String.valueOf((Object) getValue("TableName")));
      id.setAttribute(dataType,getAttributeType("TableName").toString());
      id = ids.createChild("ID");
      id.setAttribute(name,"TableKey");
      id.setAttribute(value,String.valueOf((Object) getValue("TableKey")));
      id.setAttribute(dataType,getAttributeType("TableKey").toString());
      id = ids.createChild("ID");
      id.setAttribute(name,"LocaleCode");
      id.setAttribute(value,String.valueOf((Object) getValue("LocaleCode")));
      id.setAttribute(dataType,getAttributeType("LocaleCode").toString());
      
      YFCElement attributes = eAuditDetail.createChild("Attributes");
      
      for (int i = 0; i < sAuditedAttr.length; i++) {
        String sAttr = sAuditedAttr[i];
        
        // Changed attributes that are not in the audit map are skipped.
        if ( cFullAuditedAttr.contains(sAttr) ) {
          YFCElement attribute = attributes.createChild("Attribute");
        
          Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
          if ( sOldVal != null ) {
            attribute.setAttribute("OldValue",String.valueOf(sOldVal));
          }
        
          attribute.setAttribute("NewValue",String.valueOf((Object) getValue(sAttr)));
          if ( !YFCCommon.isVoid(sModificationType) ) {
            attribute.setAttribute("ModificationType",sModificationType);
          }
          attribute.setAttribute("DataType",getAttributeType(sAttr).toString());
        
          // Strips a five-character prefix and flags the attribute as extended. For example,
          // "ExtnFoo" becomes "Foo".
          if (sAttr.startsWith("Extn")) {
            sAttr = sAttr.substring(5);
            attribute.setAttribute("Extended", "Y");
          }
        
          attribute.setAttribute(name,sAttr);
        }
      }
      return eAuditDetail;
    }
  }

  public Set getChangedAttributesForAudit(String sCheckPointId) {
    return getChangedAttributes(sCheckPointId);
  }
  
  
  public  boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr) {
    String elementName = sElementName;
    boolean bAuditGenearated = false;
    YFCElement el;
    YFCDocument doc = retVal.getOwnerDocument();
    el = doc.createElement("CustomAuditDetails");
    if (YFCCommon.isVoid(elementName)) {
      elementName = "AuditDetail";
    }
    // Always false here, so the custom audit element is never appended.
    if(bAuditGenearated) {
      retVal.appendChild(el);
    }
    return bAuditGenearated;
  }

  
  // Returns whether this object is being audited or not
  public boolean isAudited() {
    return false;
  }

  // Returns the xml tags whose changes are to be audited.
  public String[] getAuditReferences() {
    return new String [] {};    
  }

    public void purge(YFCDocument doc, YFCElement retVal) {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_PURGE, this);
        YFCElement template = doc.createElement("LanguageDescription");
        YFCElement ePurge =
            this.getXML(doc, template, "Purge");
        // Tags the purge element with the table code so the record can be traced back to its
        // table.
        ePurge.setAttribute("TableName", this.getTableCode());
        // The XML snapshot is taken before the database purge, while the row can still be read.
        YFS_Language_DescriptionDBHome.getInstance().purge(getDBContext(), this);
        retVal.appendChild(ePurge);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_PURGE, this);        }
    
        public void restore() {

    }
    
  
  public boolean hasAnyHangoffChanged() {
    return false;
  }

  
  public boolean isHistory() {
    return false;
  }

  
  protected void loadRest() {
    YFS_Language_DescriptionDBHome.getInstance().loadRest(this);
  }
  
  public void internStrings() {
    // Strings longer than internThreshold are not interned, which keeps large text out of the
    // string pool. The user and program ids are always interned.
    if (language_Description_Key != null && language_Description_Key.length() <= internThreshold)
      language_Description_Key = language_Description_Key.intern();
    if (table_Name != null && table_Name.length() <= internThreshold)
      table_Name = table_Name.intern();
    if (table_Key != null && table_Key.length() <= internThreshold)
      table_Key = table_Key.intern();
    if (locale_Code != null && locale_Code.length() <= internThreshold)
      locale_Code = locale_Code.intern();
    if (short_Description != null && short_Description.length() <= internThreshold)
      short_Description = short_Description.intern();
    if (description != null && description.length() <= internThreshold)
      description = description.intern();
    if (extended_Description != null && extended_Description.length() <= internThreshold)
      extended_Description = extended_Description.intern();
    if (extended_Display_Description != null && extended_Display_Description.length() <= internThreshold)
      extended_Display_Description = extended_Display_Description.intern();
    if (createuserid != null)
      createuserid = createuserid.intern();
    if (modifyuserid != null)
      modifyuserid = modifyuserid.intern();
    if (createprogid != null)
      createprogid = createprogid.intern();
    if (modifyprogid != null)
      modifyprogid = modifyprogid.intern();
  }
  
  public void addToBatch(YFCDBContext ctx) throws YFCDBException {
    YFS_Language_DescriptionDBHome.getInstance().addToBatch(ctx, this);
  }
  
  public void executeBatch(YFCDBContext ctx) throws YFCDBException {
    YFS_Language_DescriptionDBHome.getInstance().executeBatch(ctx, this);
  }
  
  // To be used by the caching framework to get the approximate size of this object.
  public int getObjectSize() {
    int size=0;
    
    // Each Java char is counted as 2 bytes. For example, a 100-character extended description adds
    // 200 bytes to the fixed 1582.
    if (!YFCCommon.isVoid(extended_Description )) {
      size += extended_Description.length()*2;
    }
    
    // A fixed estimate covers the object and its other fields. Only the extended description
    // length is measured.
    size += 1582;    
    
    return size;
  }

  // Sets the database housekeeping fields to null(createuserid, modifyts etc) in the object.
  protected void unsetDBHKFields() {
    // Does nothing unless both the global switch and the table property are on. The property
    // defaults to true.
    if (!bUnsetDBHKFieldsForTable) {
      return;
    }
    
    modifyuserid = null;
    // Clearing the loaded bit makes the next getter reload the housekeeping column from the
    // database instead of returning null.
    loadedFlags.clear(12);
    modifyprogid = null;
    loadedFlags.clear(14);
    createuserid = null;
    loadedFlags.clear(11);
    createprogid = null;
    loadedFlags.clear(13);
    modifyts = null;
    loadedFlags.clear(10);
    createts = null;
    loadedFlags.clear(9);
    
  }
  
  /**
   * Where housekeeping fields may have been cleared, the full row is reloaded so they are
   * populated again.
   */
  protected void loadRestIfDBHKFieldsNotSet() {
    if (bUnsetDBHKFieldsForTable) {
      loadRest();
    }
  }
  
  
}
