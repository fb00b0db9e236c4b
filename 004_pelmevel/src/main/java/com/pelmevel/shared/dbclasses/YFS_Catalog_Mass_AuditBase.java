/*
 * Maps one row of the YFS_CATALOG_MASS_AUDIT table to an entity with fourteen column fields. Each
 * getter loads the rest of a stored row on demand, and each setter records the change in a bit set
 * and fires a property-change event. Two child collections, item attributes and additional
 * attributes, are queried by MASS_AUDIT_ID on first access. They are written to XML alongside the
 * row's own attributes, under an optional template that filters the output. readXML clones the
 * current state, applies an element's attributes and merges its child lists, then returns the
 * clone as the prior state. Insert, update, delete and purge pass to the table's DB home
 * singleton, with calls to the extension point registry before and after.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Catalog_Mass_Audit;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Catalog_Mass_Audit;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTCompressionHelper;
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

import java.lang.ref.SoftReference;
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
 * This class is Base implementation of YFS_Catalog_Mass_Audit table.
 */

@SuppressWarnings({
  "cast",
  "unused",
  "rawtypes",
  "serial"
})
public class YFS_Catalog_Mass_AuditBase
    extends YFCEntity
    implements Cloneable, IYFS_Catalog_Mass_Audit, IObjectSize {
  
  // Static form of the table name, usable without an instance; purge writes it as the TableName
  // attribute of the element it builds.
  public static String getTableCode() {
    return "YFS_CATALOG_MASS_AUDIT";
  }

  @Override
  public String getTableName() {
    return "YFS_CATALOG_MASS_AUDIT";
  }

  // True only when the YFCEntity-wide setting is on and the property
  // yfs.unset.dbhk.fields.YFS_CATALOG_MASS_AUDIT is true; that property defaults to true when it
  // is absent.
  static final private boolean bUnsetDBHKFieldsForTable = YFCEntity.bUnsetDBHKFields &&
    Manager.getBooleanProperty("yfs","yfs.unset.dbhk.fields.YFS_CATALOG_MASS_AUDIT", true);

  boolean updateInProgress = false;
  boolean updateHangoffInProgress = false;

  
  // Default element name used by getXML without an explicit name, by basicGetXML and by
  // basicDBGetXML.
  public static final String CATALOG_MASS_AUDIT_XMLNAME =  "CatalogMassAudit";

  // Start: EP Names 

  public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Catalog_Mass_Audit.BEFORE_DELETE";
  public static final String EP_AFTER_DELETE = "dbclasses.YFS_Catalog_Mass_Audit.AFTER_DELETE";
  public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Catalog_Mass_Audit.BEFORE_DELETE_RECURSIVE";
  public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Catalog_Mass_Audit.AFTER_DELETE_RECURSIVE";
  // The GET_XML and READ_XML pairs are invoked only when the registry reports an implementation,
  // so their content objects are built only then; the insert, update, delete, purge,
  // set-attributes and validate-delete pairs are invoked every time.
  public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Catalog_Mass_Audit.BEFORE_GET_XML";
  public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Catalog_Mass_Audit.AFTER_GET_XML";
  public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Catalog_Mass_Audit.BEFORE_INSERT";
  public static final String EP_AFTER_INSERT = "dbclasses.YFS_Catalog_Mass_Audit.AFTER_INSERT";
  public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Catalog_Mass_Audit.BEFORE_INSERT_NO_KEY_GEN";
  public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Catalog_Mass_Audit.AFTER_INSERT_NO_KEY_GEN";
  public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Catalog_Mass_Audit.BEFORE_PURGE";
  public static final String EP_AFTER_PURGE = "dbclasses.YFS_Catalog_Mass_Audit.AFTER_PURGE";
  public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Catalog_Mass_Audit.BEFORE_READ_XML";
  public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Catalog_Mass_Audit.AFTER_READ_XML";
  public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Catalog_Mass_Audit.BEFORE_SET_ATTRIBUTES";
  public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Catalog_Mass_Audit.AFTER_SET_ATTRIBUTES";
  public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Catalog_Mass_Audit.BEFORE_GET_ATTRIBUTES";
  public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Catalog_Mass_Audit.AFTER_GET_ATTRIBUTES";
  public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Catalog_Mass_Audit.BEFORE_UPDATE";
  public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Catalog_Mass_Audit.AFTER_UPDATE";
  public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Catalog_Mass_Audit.BEFORE_UPDATE_RECURSIVE";
  public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Catalog_Mass_Audit.AFTER_UPDATE_RECURSIVE";
  public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Catalog_Mass_Audit.BEFORE_VALIDATE_DELETE";
  public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Catalog_Mass_Audit.AFTER_VALIDATE_DELETE";
  public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Catalog_Mass_Audit.BEFORE_SET_BEAN";
  public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Catalog_Mass_Audit.AFTER_SET_BEAN";
  public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Catalog_Mass_Audit.BEFORE_GET_BEAN";
  public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Catalog_Mass_Audit.AFTER_GET_BEAN";
  
  // End: EP Names

  public static final String CATALOG_MASS_AUDIT_KEY = "CatalogMassAuditKey";
  // These XML attribute names match the keys of attributeGroupMap, but setAttributes, writeXML,
  // getAttrForXMLName, setAttrForXMLName and getAttributeType use their own string literals, so
  // changing a constant here does not change those methods.
  public static final String MASS_AUDIT_ID = "MassAuditID";
  public static final String INPUT_CRITERIA_XML = "InputCriteriaXML";
  public static final String TABLE_NAME = "TableName";
  public static final String TABLE_KEY = "TableKey";
  public static final String OPERATION = "Operation";
  public static final String CHANGE_XML = "ChangeXML";
  public static final String LOCKID = "Lockid";
  public static final String CREATETS = "Createts";
  public static final String MODIFYTS = "Modifyts";
  public static final String CREATEUSERID = "Createuserid";
  public static final String MODIFYUSERID = "Modifyuserid";
  public static final String CREATEPROGID = "Createprogid";
  public static final String MODIFYPROGID = "Modifyprogid";

  //Start:Methods to Get metaname of this particular entity
  public String getEntityMetaName(){
   return "Catalog_Mass_Audit";
  }
  //End:Methods to Get metaname of this particular entity

  /** Start : Methods to Get actual entity class  */
  public String getEntityClassName(){
    return "YFS_Catalog_Mass_Audit";
  }
  /** End : Methods to Get actual entity class  */
  
  public YFCEntityDBHome getDBHomeInstance(){
    // Returns the shared DB home singleton; every persistence method and loadRest below goes
    // through this same instance.
    return YFS_Catalog_Mass_AuditDBHome.getInstance();
  }

  /** Contains the flags indicating whether the respective
      attributes are loaded or not. */
  BitSet loadedFlags  = new BitSet(14);

  // Bit i of loadedFlags is set once field i holds a value. The order is CatalogMassAuditKey 0,
  // MassAuditID 1, InputCriteriaXML 2, TableName 3, TableKey 4, Operation 5, ChangeXML 6, Lockid
  // 7, Createts 8, Modifyts 9, Createuserid 10, Modifyuserid 11, Createprogid 12 and Modifyprogid
  // 13. The live BitSet is returned, so a caller that edits it changes when getters call loadRest.
  public BitSet getLoadedFlags(){
    return loadedFlags ;
  }

  /** This BitSet indicates which properties have been
   *  changed.
   */
  BitSet flags = new BitSet(14);

  // Sets or clears all fourteen change bits together; after clearing, hasChanged returns false
  // until a setter stores a value that differs from the current one.
  public void setFlags(boolean value){
    for(int i=0; i<14; i++){
      if (value == true){
        flags.set(i);
      } else {
        flags.clear(i);
      }
    }
  }
  // With true, every getter returns its field without calling loadRest; with false on a stored
  // record, the next getter or setter of any column calls loadRest first.
  public void setLoadedFlags(boolean value){
    for(int i=0; i<14; i++){
      if (value == true){
        loadedFlags.set(i);
      } else {
        loadedFlags.clear(i);
      }
    }
  }
  // Checks only bits 0 to 13, one per column; changes to the child lists or to the DB action do
  // not make this return true.
  public boolean hasChanged() {
    /** returns true, if any one of the flags are set **/
    for(int i=0; i<14; i++){
      if (flags.get(i)) {
        return true;
      }
    }
    return false;
  }
  
  // Begin: Constructors & Finders
  
  /**
   * Creates an empty object without a context.
   */
  public static YFS_Catalog_Mass_Audit newInstance() {
    // Creates an instance with a null context; setDBContext can supply one later, before any
    // persistence call.
    return newInstance(null);
  }
  
  /**
   * Creates an empty object with a specified context.
   */
  public static  YFS_Catalog_Mass_Audit newInstance(  final YFCDBContext ctx){
    // Instantiates com.pelmevel.ycm.customdb.YFS_Catalog_Mass_AuditImpl by reflection, so that
    // class must be loadable, have a public no-argument constructor and be a
    // YFS_Catalog_Mass_Audit. Any failure, including the cast inside the try, is rethrown wrapped
    // in a YFCException.
    YFS_Catalog_Mass_Audit retVal = null;

    try {
      retVal =  (YFS_Catalog_Mass_Audit)Class.forName("com.pelmevel.ycm.customdb.YFS_Catalog_Mass_AuditImpl").newInstance();
      
    } catch (Exception ex) {
      throw new YFCException(ex);
    }

    // Marking the object new makes every getter and setter skip loadRest, and the child loaders
    // skip their query, so a fresh instance starts with null fields and empty child lists.
    retVal.setNewRecord(true);
    retVal.setDBContext(ctx);
    return retVal;
  }

  // Static, so one map is shared by every instance; the static block fills it with the fourteen
  // XML names, each mapped to NULL_XML_GROUP.
  private static Map attributeGroupMap = new HashMap();
  private static Map auditAttributeGroupMap = new HashMap();
  // Sentinel meaning an attribute has no named group. Because it is a plain Object and not a
  // String, the instanceof String checks below treat sentinel entries as ungrouped.
  private static Object NULL_XML_GROUP = new Object();

  // Start : Methods to Get attributeGroupMap
  public static Map getAttributeGroupMap(){
    // Returns the live static map, so any change a caller makes is seen by getXMLGroup and the
    // name-set methods of all instances.
    return attributeGroupMap;
  }

  // Returns null because there are no extended attributes; callers must test for null before
  // iterating.
  public static Map getExtendAttributeGroupMap(){
    return null;
  }

  // A key-set view of the static map, which holds the fourteen column names; removing from the
  // view removes from the map itself.
  public static Set getXMLAttributeNames() {
    return YFS_Catalog_Mass_AuditBase.attributeGroupMap.keySet();
  }

  public static Set getXMLExtendedAttributeNames() {
    return null;
  }

  // Names allowed in audit output; getMyAudit skips any changed attribute that is missing from
  // this set.
  public static Set getAuditXMLAttributeNames(){
    return auditAttributeGroupMap.keySet();
  }

  // For a sentinel entry this returns "CatalogMassAudit" and for a String entry it returns that
  // group. For an unknown name the lookup yields null, the sentinel test fails, and null is
  // returned.
  public String getXMLGroup(  final String xmlName) {

    if (NULL_XML_GROUP.equals(YFS_Catalog_Mass_AuditBase.attributeGroupMap.get(xmlName))) {
      return "CatalogMassAudit";
    }

    return (String)YFS_Catalog_Mass_AuditBase.attributeGroupMap.get(xmlName);
  }

  /** Returns attributes belonging to the specified xml group, if the group 
   *  is null it returns all the attributes. */
  public static Set getXMLAttributeNames(  final String xmlGroupName) {
    // A null group returns every name, "Extn" returns null, and any other group collects the names
    // whose mapped value equals that string. With the map as filled here every value is the
    // sentinel, so a call with "CatalogMassAudit" finds no names and returns null.
    if (xmlGroupName == null) 
      return getXMLAttributeNames();
    else if (YFCCommon.equals("Extn",xmlGroupName)) 
      return YFS_Catalog_Mass_AuditBase.getXMLExtendedAttributeNames();
    else {
      final Set oSet = new HashSet();
      final Iterator i = YFS_Catalog_Mass_AuditBase.attributeGroupMap.keySet().iterator();
      while (i.hasNext()) {
        final Object key = i.next();
        final Object o = YFS_Catalog_Mass_AuditBase.attributeGroupMap.get(key);
        if  (o instanceof String && YFCCommon.equals(xmlGroupName,(String)o))
          oSet.add(key);
      }
      // An empty result is reported as null and not as an empty set, so callers must check for
      // null.
      return (oSet.size()==0?null:oSet);
    }
  }

  // Excludes only names mapped to the String "NOT_SHOWN"; sentinel entries count as visible, so
  // all fourteen names are returned with the map as filled in the static block.
  public static Set getVisibleXMLAttributeNames() {
    final Set oSet = new HashSet();
    final Iterator i = YFS_Catalog_Mass_AuditBase.attributeGroupMap.keySet().iterator();
    while (i.hasNext()) {
      final Object key = i.next();
      final Object o = YFS_Catalog_Mass_AuditBase.attributeGroupMap.get(key);
      if (o instanceof String){
        if(!YFCCommon.equals("NOT_SHOWN",((String)o))){
          oSet.add(key);
        }
      } else {
        //Since attributes not having xmlgroup will be visible by default.
        oSet.add(key);
      }
    }
    return (oSet.size()==0?null:oSet);
  }

  public static Set getVisibleXMLExtendedAttributeNames() {
    return null;
  }
  
  // End: Constructors & Finders
  // Begin: Getter & Setter & XMLGet & XMLRead & GetAttrForXMLName & setAttrForXMLName 

  // Start: Getter & Setter for Attribute : CatalogMassAuditKey
 
  protected String catalog_Mass_Audit_Key = null;

  /**
   * 
   * Gets the String that is stored in the database as "CATALOG_MASS_AUDIT_KEY".
   **/
  @Override
  public String getCatalog_Mass_Audit_Key() {
    // A stored record whose bit 0 is unset calls loadRest before returning the field; a new record
    // returns the field as it is, which is null until set.
    if (!isNewRecord() && !loadedFlags.get(0)) {
      loadRest();
    }

    return this.catalog_Mass_Audit_Key;
  }

  /**
   * Sets the specified String in the database as "CATALOG_MASS_AUDIT_KEY".
   **/
  @Override
  public void setCatalog_Mass_Audit_Key(final String aValue) {
    
    // loadRest runs before the comparison, so on a stored record the equality test and the old
    // value sent to listeners use what loadRest filled in and not the null default.
    if (!isNewRecord() && !loadedFlags.get(0))  {
      loadRest();
    }

    // Storing a value equal to the current one changes neither bit set and fires no event, so
    // hasChanged is unaffected.
    if (!equals(this.catalog_Mass_Audit_Key, aValue)) {
      final String oldValue = this.catalog_Mass_Audit_Key;
      this.catalog_Mass_Audit_Key = aValue;
      // The change bit marks the column for saving. Setting the loaded bit with it stops later
      // getters from calling loadRest for this column.
      flags.set(0);
      loadedFlags.set(0);

      // Listeners receive the XML attribute name and not the column name, with the old and new
      // values.
      propertySupport.firePropertyChange("CatalogMassAuditKey", oldValue,
        this.catalog_Mass_Audit_Key);
    }
  }
  // End: Getter & Setter for Attribute : CatalogMassAuditKey
  
  // Start: Getter for Primary key Attribute : CatalogMassAuditKey
  public String getPrimaryKey(){
    // Same lazy-load rule as getCatalog_Mass_Audit_Key; the key is one string column, so the
    // compound-key methods below return null.
    if (!isNewRecord() && !loadedFlags.get(0)) {
      loadRest();
    }

    return this.catalog_Mass_Audit_Key;
  }

  // Null because the primary key is the single column CatalogMassAuditKey.
  public Object[]getCompoundPrimaryKey(){
    return null;
  }

  public String[] getCompoundPrimaryKeyType(){
    return null;
  }
  // End: Getter for Primary key Attribute : CatalogMassAuditKey

  // Start: Getter & Setter for Attribute : MassAuditID
 
  protected String mass_Audit_ID = null;

  /**
   * 
   * Gets the String that is stored in the database as "MASS_AUDIT_ID".
   **/
  @Override
  public String getMass_Audit_ID() {
    // MassAuditID also links the child rows: both child loaders bind this value, and readXML
    // copies it onto every child element it reads.
    if (!isNewRecord() && !loadedFlags.get(1)) {
      loadRest();
    }

    return this.mass_Audit_ID;
  }

  /**
   * Sets the specified String in the database as "MASS_AUDIT_ID".
   **/
  @Override
  public void setMass_Audit_ID(final String aValue) {
    
    // Same pattern as every setter here: load the stored row if bit 1 is unset, then store and
    // flag only when the value differs.
    if (!isNewRecord() && !loadedFlags.get(1))  {
      loadRest();
    }

    if (!equals(this.mass_Audit_ID, aValue)) {
      final String oldValue = this.mass_Audit_ID;
      this.mass_Audit_ID = aValue;
      // Bit 1 marks MassAuditID as changed.
      flags.set(1);
      loadedFlags.set(1);

      propertySupport.firePropertyChange("MassAuditID", oldValue,
        this.mass_Audit_ID);
    }
  }
  // End: Getter & Setter for Attribute : MassAuditID

  // Start: Getter & Setter for Attribute : InputCriteriaXML
 
  protected String input_Criteria_XML = null;

  /**
   * 
   * Gets the String that is stored in the database as "INPUT_CRITERIA_XML".
   **/
  @Override
  public String getInput_Criteria_XML() {
    // Lazy-loads through bit 2 on stored records.
    if (!isNewRecord() && !loadedFlags.get(2)) {
      loadRest();
    }

    return this.input_Criteria_XML;
  }

  /**
   * Sets the specified String in the database as "INPUT_CRITERIA_XML".
   **/
  @Override
  public void setInput_Criteria_XML(final String aValue) {
    
    // Loads before comparing, so the old value sent to listeners is the stored one.
    if (!isNewRecord() && !loadedFlags.get(2))  {
      loadRest();
    }

    if (!equals(this.input_Criteria_XML, aValue)) {
      final String oldValue = this.input_Criteria_XML;
      this.input_Criteria_XML = aValue;
      flags.set(2);
      loadedFlags.set(2);

      propertySupport.firePropertyChange("InputCriteriaXML", oldValue,
        this.input_Criteria_XML);
    }
  }
  // End: Getter & Setter for Attribute : InputCriteriaXML

  // Start: Getter & Setter for Attribute : TableName
 
  protected String table_Name = null;

  /**
   * 
   * Gets the String that is stored in the database as "TABLE_NAME".
   **/
  @Override
  public String getTable_Name() {
    // Lazy-loads through bit 3 on stored records.
    if (!isNewRecord() && !loadedFlags.get(3)) {
      loadRest();
    }

    return this.table_Name;
  }

  /**
   * Sets the specified String in the database as "TABLE_NAME".
   **/
  @Override
  public void setTable_Name(final String aValue) {
    
    // Loads before comparing; a differing value sets change bit 3 and loaded bit 3.
    if (!isNewRecord() && !loadedFlags.get(3))  {
      loadRest();
    }

    if (!equals(this.table_Name, aValue)) {
      final String oldValue = this.table_Name;
      this.table_Name = aValue;
      flags.set(3);
      loadedFlags.set(3);

      propertySupport.firePropertyChange("TableName", oldValue,
        this.table_Name);
    }
  }
  // End: Getter & Setter for Attribute : TableName

  // Start: Getter & Setter for Attribute : TableKey
 
  protected String table_Key = null;

  /**
   * 
   * Gets the String that is stored in the database as "TABLE_KEY".
   **/
  @Override
  public String getTable_Key() {
    // Lazy-loads through bit 4 on stored records.
    if (!isNewRecord() && !loadedFlags.get(4)) {
      loadRest();
    }

    return this.table_Key;
  }

  /**
   * Sets the specified String in the database as "TABLE_KEY".
   **/
  @Override
  public void setTable_Key(final String aValue) {
    
    // Loads before comparing; a differing value sets change bit 4 and loaded bit 4.
    if (!isNewRecord() && !loadedFlags.get(4))  {
      loadRest();
    }

    if (!equals(this.table_Key, aValue)) {
      final String oldValue = this.table_Key;
      this.table_Key = aValue;
      flags.set(4);
      loadedFlags.set(4);

      propertySupport.firePropertyChange("TableKey", oldValue,
        this.table_Key);
    }
  }
  // End: Getter & Setter for Attribute : TableKey

  // Start: Getter & Setter for Attribute : Operation
 
  protected String operation = null;

  /**
   * 
   * Gets the String that is stored in the database as "OPERATION".
   **/
  @Override
  public String getOperation() {
    // Lazy-loads through bit 5 on stored records.
    if (!isNewRecord() && !loadedFlags.get(5)) {
      loadRest();
    }

    return this.operation;
  }

  /**
   * Sets the specified String in the database as "OPERATION".
   **/
  @Override
  public void setOperation(final String aValue) {
    
    // Loads before comparing; setAttributes also passes the same Operation attribute to
    // setDBAction after calling this setter.
    if (!isNewRecord() && !loadedFlags.get(5))  {
      loadRest();
    }

    if (!equals(this.operation, aValue)) {
      final String oldValue = this.operation;
      this.operation = aValue;
      flags.set(5);
      loadedFlags.set(5);

      propertySupport.firePropertyChange("Operation", oldValue,
        this.operation);
    }
  }
  // End: Getter & Setter for Attribute : Operation

  // Start: Getter & Setter for Attribute : ChangeXML
 
  protected String change_XML = null;
  //Cache the decompressed value of change_XML in a SoftReference.
  protected SoftReference<String> change_XML_decompressed = null;

  /**
   * 
   * Gets the String that is stored in the database as "CHANGE_XML".
   **/
  @Override
  public String getChange_XML() {
    // ChangeXML keeps the stored form in change_XML and a softly referenced decoded copy in
    // change_XML_decompressed. The garbage collector may clear the copy at any time, and the next
    // call then decodes again.
    if (!isNewRecord() && !loadedFlags.get(6)) {
      loadRest();
    }

    // A null here means either nothing was cached or the cached string was reclaimed; both cases
    // fall through to decoding.
    String decompressedVal = null;
    if (change_XML_decompressed != null) {
      decompressedVal = change_XML_decompressed.get();
    }
    if (decompressedVal == null) {
      // Decodes the stored form through PLTCompressionHelper, keyed by table and column, then
      // caches the result so repeated reads skip decoding.
      decompressedVal = PLTCompressionHelper.decompress("YFS_CATALOG_MASS_AUDIT", "CHANGE_XML", this.change_XML);
      this.change_XML_decompressed = new SoftReference<String>(decompressedVal);
    }
    return decompressedVal;
  }

  /**
   * Sets the specified String in the database as "CHANGE_XML".
   **/
  @Override
  public void setChange_XML(String aValue) {
    
    // Loads before comparing, as the other setters do, using bit 6.
    if (!isNewRecord() && !loadedFlags.get(6))  {
      loadRest();
    }

    String decompressedVal = null;
    // When forceCompression accepts the value, the plain text is kept for the cache and aValue is
    // replaced by its compressed form. Otherwise aValue is stored as given and the cache is
    // dropped below.
    if (PLTCompressionHelper.forceCompression(aValue)) {
      // Cache the decompressed value only if compression has been forced.
      // If not retain null.
      decompressedVal = aValue;
      aValue = PLTCompressionHelper.compress("YFS_CATALOG_MASS_AUDIT", "CHANGE_XML", aValue);
    }

    // The comparison and the event use the stored form, so listeners may receive compressed
    // strings for ChangeXML.
    if (!equals(this.change_XML, aValue)) {
      final String oldValue = this.change_XML;
      this.change_XML = aValue;
      // The cache holds the plain text only when compression was forced; otherwise it is reset to
      // null, and the next getter decodes change_XML again.
      this.change_XML_decompressed = decompressedVal == null ? null : new SoftReference<String>(decompressedVal);

      flags.set(6);
      loadedFlags.set(6);

      propertySupport.firePropertyChange("ChangeXML", oldValue,
        this.change_XML);
    }
  }

  /**
   * Compression is not enabled for this column.
   */
  public final boolean isChange_XMLCompressionEnabled() {
    return false;
  }
  // End: Getter & Setter for Attribute : ChangeXML

  // Start: Getter & Setter for Attribute : Lockid
 
  protected long lockid = 0;

  /**
   * 
   * Lockid is used for optimistic locking of the record.
   *     Gets the long that is stored in the database as "LOCKID".
   **/
  @Override
  public long getLockid() {
    // Lockid defaults to 0 on a new record; a stored record loads it through bit 7.
    if (!isNewRecord() && !loadedFlags.get(7)) {
      loadRest();
    }

    return this.lockid;
  }

  /**
   * Sets the specified long in the database as "LOCKID".
   **/
  @Override
  public void setLockid(final long aValue) {
    
    if (!isNewRecord() && !loadedFlags.get(7))  {
      loadRest();
    }

    // Uses the long overload of equals, so a new value equal to the current one fires nothing and
    // sets no bit.
    if (!equals(this.lockid, aValue)) {
      final long oldValue = this.lockid;
      this.lockid = aValue;
      flags.set(7);
      loadedFlags.set(7);

      propertySupport.firePropertyChange("Lockid", oldValue,
        this.lockid);
    }
  }
  // Fires a Lockid event from the current field value to newValue without changing the field or
  // any bit, so listeners see the new lock id while hasChanged stays as it was.
  void fireLockIdChange(final long newValue){
    this.propertySupport.firePropertyChange("Lockid",this.lockid,newValue);
  }
  // End: Getter & Setter for Attribute : Lockid

  // Start: Getter & Setter for Attribute : Createts
 
  protected YTimestamp createts = null;

  /**
   * 
   * Createts indicates the time the record was created
   *     Gets the YTimestamp that is stored in the database as "CREATETS".
   **/
  @Override
  public YTimestamp getCreatets() {
    // Lazy-loads through bit 8 on stored records.
    if (!isNewRecord() && !loadedFlags.get(8)) {
      loadRest();
    }

    return this.createts;
  }

  /**
   * Sets the specified YTimestamp in the database as "CREATETS".
   **/
  @Override
  public void setCreatets(final YTimestamp aValue) {
    
    // Loads before comparing; a differing timestamp sets change bit 8 and loaded bit 8.
    if (!isNewRecord() && !loadedFlags.get(8))  {
      loadRest();
    }

    if (!equals(this.createts, aValue)) {
      final YTimestamp oldValue = this.createts;
      this.createts = aValue;
      flags.set(8);
      loadedFlags.set(8);

      propertySupport.firePropertyChange("Createts", oldValue,
        this.createts);
    }
  }
  // Converts a YFCDate to a YTimestamp with the same getTime value. A null is cast through Object
  // so that the YTimestamp overload is chosen and stores null.
  public void setCreatets(final YFCDate aValue) {
    if (aValue == null)  {
      setCreatets((YTimestamp)(Object)aValue);
    }
    else {
      setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
    }
  }
  // End: Getter & Setter for Attribute : Createts

  // Start: Getter & Setter for Attribute : Modifyts
 
  protected YTimestamp modifyts = null;

  /**
   * 
   * Modifyts indicates the time the record was modified
   *     Gets the YTimestamp that is stored in the database as "MODIFYTS".
   **/
  @Override
  public YTimestamp getModifyts() {
    // Lazy-loads through bit 9 on stored records.
    if (!isNewRecord() && !loadedFlags.get(9)) {
      loadRest();
    }

    return this.modifyts;
  }

  /**
   * Sets the specified YTimestamp in the database as "MODIFYTS".
   **/
  @Override
  public void setModifyts(final YTimestamp aValue) {
    
    if (!isNewRecord() && !loadedFlags.get(9))  {
      loadRest();
    }

    if (!equals(this.modifyts, aValue)) {
      final YTimestamp oldValue = this.modifyts;
      this.modifyts = aValue;
      flags.set(9);
      loadedFlags.set(9);

      propertySupport.firePropertyChange("Modifyts", oldValue,
        this.modifyts);
    }
  }
  // Same conversion as setCreatets(YFCDate): equal millisecond time, and null passed through to
  // the YTimestamp overload.
  public void setModifyts(final YFCDate aValue) {
    if (aValue == null)  {
      setModifyts((YTimestamp)(Object)aValue);
    }
    else {
      setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
    }
  }
  // End: Getter & Setter for Attribute : Modifyts

  // Start: Getter & Setter for Attribute : Createuserid
 
  protected String createuserid = null;

  /**
   * 
   * Createuserid indicates the user that created the record
   *     Gets the String that is stored in the database as "CREATEUSERID".
   **/
  @Override
  public String getCreateuserid() {
    // Lazy-loads through bit 10 on stored records.
    if (!isNewRecord() && !loadedFlags.get(10)) {
      loadRest();
    }

    return this.createuserid;
  }

  /**
   * Sets the specified String in the database as "CREATEUSERID".
   **/
  @Override
  public void setCreateuserid(final String aValue) {
    
    if (!isNewRecord() && !loadedFlags.get(10))  {
      loadRest();
    }

    if (!equals(this.createuserid, aValue)) {
      final String oldValue = this.createuserid;
      this.createuserid = aValue;
      flags.set(10);
      loadedFlags.set(10);

      propertySupport.firePropertyChange("Createuserid", oldValue,
        this.createuserid);
    }
  }
  // End: Getter & Setter for Attribute : Createuserid

  // Start: Getter & Setter for Attribute : Modifyuserid
 
  protected String modifyuserid = null;

  /**
   * 
   * Modifyuserid indicates the user that last modified
   * the record
   *     Gets the String that is stored in the database as "MODIFYUSERID".
   **/
  @Override
  public String getModifyuserid() {
    // Lazy-loads through bit 11 on stored records.
    if (!isNewRecord() && !loadedFlags.get(11)) {
      loadRest();
    }

    return this.modifyuserid;
  }

  /**
   * Sets the specified String in the database as "MODIFYUSERID".
   **/
  @Override
  public void setModifyuserid(final String aValue) {
    
    if (!isNewRecord() && !loadedFlags.get(11))  {
      loadRest();
    }

    if (!equals(this.modifyuserid, aValue)) {
      final String oldValue = this.modifyuserid;
      this.modifyuserid = aValue;
      flags.set(11);
      loadedFlags.set(11);

      propertySupport.firePropertyChange("Modifyuserid", oldValue,
        this.modifyuserid);
    }
  }
  // End: Getter & Setter for Attribute : Modifyuserid

  // Start: Getter & Setter for Attribute : Createprogid
 
  protected String createprogid = null;

  /**
   * 
   * Createprogid indicates the program that created the
   * record
   *     Gets the String that is stored in the database as "CREATEPROGID".
   **/
  @Override
  public String getCreateprogid() {
    // Lazy-loads through bit 12 on stored records.
    if (!isNewRecord() && !loadedFlags.get(12)) {
      loadRest();
    }

    return this.createprogid;
  }

  /**
   * Sets the specified String in the database as "CREATEPROGID".
   **/
  @Override
  public void setCreateprogid(final String aValue) {
    
    if (!isNewRecord() && !loadedFlags.get(12))  {
      loadRest();
    }

    if (!equals(this.createprogid, aValue)) {
      final String oldValue = this.createprogid;
      this.createprogid = aValue;
      flags.set(12);
      loadedFlags.set(12);

      propertySupport.firePropertyChange("Createprogid", oldValue,
        this.createprogid);
    }
  }
  // End: Getter & Setter for Attribute : Createprogid

  // Start: Getter & Setter for Attribute : Modifyprogid
 
  protected String modifyprogid = null;

  /**
   * 
   * Modifyprogid indicates the program that last modified
   * the record
   *     Gets the String that is stored in the database as "MODIFYPROGID".
   **/
  @Override
  public String getModifyprogid() {
    // Lazy-loads through bit 13 on stored records.
    if (!isNewRecord() && !loadedFlags.get(13)) {
      loadRest();
    }

    return this.modifyprogid;
  }

  /**
   * Sets the specified String in the database as "MODIFYPROGID".
   **/
  @Override
  public void setModifyprogid(final String aValue) {
    
    if (!isNewRecord() && !loadedFlags.get(13))  {
      loadRest();
    }

    if (!equals(this.modifyprogid, aValue)) {
      final String oldValue = this.modifyprogid;
      this.modifyprogid = aValue;
      flags.set(13);
      loadedFlags.set(13);

      propertySupport.firePropertyChange("Modifyprogid", oldValue,
        this.modifyprogid);
    }
  }
  // End: Getter & Setter for Attribute : Modifyprogid

  // END: Getter & Setter for Attribute


  // Start :  Getter & Setter & loader for all Hangoff Collection Items.
  
  
  
  protected boolean Item_AttrListLoaded = false;

  public boolean isItem_AttrListLoaded() {
    return Item_AttrListLoaded;
  }
   
  // Setting false on a stored record makes the next getItem_AttrList query again and replace the
  // current list, which drops children added but not yet saved.
  public void setItem_AttrListLoaded(final boolean aBool) {
    this.Item_AttrListLoaded = aBool;
  }
  
  // Null until loaded or set; getItem_AttrList fills it on first access.
  protected List Item_AttrList = null;
  protected List deletedItem_AttrList = null;

  public void setDeletedItem_AttrList(final List aList) {
    this.deletedItem_AttrList = aList;
  }

  // Creates an empty list on first call, so this never returns null even after
  // readItemAttributeListXML has left the field null.
  public List getDeletedItem_AttrList() {
    if (deletedItem_AttrList == null) {
      this.deletedItem_AttrList = new ArrayList();
    }

    return this.deletedItem_AttrList;
  }

  // Goes through getItem_AttrList, so on a stored record the first add triggers the database query
  // and the object is appended after the loaded rows.
  public void addItem_Attr( final YFS_Item_Attr anObj) {
    getItem_AttrList().add( anObj);
  }

  @Override
  public List getItem_AttrList() {
    // Loads at most once: after loadItem_AttrList or setItem_AttrList the flag is true and the
    // field is returned as it is.
    if (!Item_AttrListLoaded) {
      loadItem_AttrList();
    }

    return Item_AttrList;
  }

  // Replaces the list and marks it loaded so no query runs afterwards; a null list stays null and
  // getItem_AttrList then returns null.
  public void setItem_AttrList(final List aList) {
    this.Item_AttrList = aList;
    Item_AttrListLoaded = true;
  }

  // A new record skips the query entirely, because it has no stored children to find.
  protected void loadItem_AttrList()  {
    if (!isNewRecord()) {
          
      final String whereClause = getItem_AttrListWhereClause();
      final Object[] arr = new Object[1];
      // The single bind value is this record's MassAuditID, passed through fixDBStringForPS, and
      // it fills the one ? placeholder in getItem_AttrListWhereClause.
      arr[0] = new YFCAttrType("MassAuditID", YFCEntityDBHome.fixDBStringForPS(getMass_Audit_ID()), "String");
      
      
      // The limit of Integer.MAX_VALUE fetches every matching row; each returned child is then
      // linked back to this object.
      this.Item_AttrList = YFS_Item_AttrDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext(),whereClause,Integer.MAX_VALUE,null, arr );
      final Iterator i =  this.Item_AttrList.iterator();
      while ( i.hasNext() ) {
        final YFS_Item_Attr o = (YFS_Item_Attr)i.next();
        o.setCatalog_Mass_Audit((YFS_Catalog_Mass_Audit)this);
      }
    }
    
    // Covers new records, which skip the query, so the getter returns an empty list and not null.
    if( this.Item_AttrList == null ) {
      this.Item_AttrList = new ArrayList();
    }

    // The list is marked loaded in both paths, so a new record never queries even after it has
    // been inserted, unless the flag is reset.
    Item_AttrListLoaded = true;
  }

  // Matches child rows whose MASS_AUDIT_ID equals the bound parent value; the leading WHERE is
  // part of the returned string.
  protected String getItem_AttrListWhereClause() {
    final StringBuffer sbuf = new StringBuffer();
    sbuf.append(" WHERE ");
          
    sbuf.append("YFS_ITEM_ATTR.MASS_AUDIT_ID=  ? ");
    return sbuf.toString();
  }
  
  
  
  protected boolean Additional_AttributeListLoaded = false;

  public boolean isAdditional_AttributeListLoaded() {
    return Additional_AttributeListLoaded;
  }
   
  // Setting false on a stored record makes the next getAdditional_AttributeList query again and
  // replace the current list.
  public void setAdditional_AttributeListLoaded(final boolean aBool) {
    this.Additional_AttributeListLoaded = aBool;
  }
  
  protected List Additional_AttributeList = null;
  protected List deletedAdditional_AttributeList = null;

  public void setDeletedAdditional_AttributeList(final List aList) {
    this.deletedAdditional_AttributeList = aList;
  }

  // Creates an empty list on first call, so callers never receive null even after a read has set
  // the field to null.
  public List getDeletedAdditional_AttributeList() {
    if (deletedAdditional_AttributeList == null) {
      this.deletedAdditional_AttributeList = new ArrayList();
    }

    return this.deletedAdditional_AttributeList;
  }

  // Goes through the getter, so on a stored record the first add loads the existing rows first.
  public void addAdditional_Attribute( final YFS_Additional_Attribute anObj) {
    getAdditional_AttributeList().add( anObj);
  }

  @Override
  public List getAdditional_AttributeList() {
    // Loads at most once, as the item attribute list does.
    if (!Additional_AttributeListLoaded) {
      loadAdditional_AttributeList();
    }

    return Additional_AttributeList;
  }

  // Marks the list loaded, so a list set here is never replaced by a query until the flag is
  // cleared.
  public void setAdditional_AttributeList(final List aList) {
    this.Additional_AttributeList = aList;
    Additional_AttributeListLoaded = true;
  }

  // Same flow as loadItem_AttrList, against the additional attribute table.
  protected void loadAdditional_AttributeList()  {
    if (!isNewRecord()) {
          
      final String whereClause = getAdditional_AttributeListWhereClause();
      final Object[] arr = new Object[1];
      // Binds this record's MassAuditID to the single placeholder of
      // getAdditional_AttributeListWhereClause.
      arr[0] = new YFCAttrType("MassAuditID", YFCEntityDBHome.fixDBStringForPS(getMass_Audit_ID()), "String");
      
      
      // Fetches every matching row, then links each child back to this object.
      this.Additional_AttributeList = YFS_Additional_AttributeDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext(),whereClause,Integer.MAX_VALUE,null, arr );
      final Iterator i =  this.Additional_AttributeList.iterator();
      while ( i.hasNext() ) {
        final YFS_Additional_Attribute o = (YFS_Additional_Attribute)i.next();
        o.setCatalog_Mass_Audit((YFS_Catalog_Mass_Audit)this);
      }
    }
    
    // Covers new records, which skip the query.
    if( this.Additional_AttributeList == null ) {
      this.Additional_AttributeList = new ArrayList();
    }

    Additional_AttributeListLoaded = true;
  }

  // Matches YFS_ADDITIONAL_ATTRIBUTE rows on MASS_AUDIT_ID through one bound value.
  protected String getAdditional_AttributeListWhereClause() {
    final StringBuffer sbuf = new StringBuffer();
    sbuf.append(" WHERE ");
          
    sbuf.append("YFS_ADDITIONAL_ATTRIBUTE.MASS_AUDIT_ID=  ? ");
    return sbuf.toString();
  }
  
  
  //  END:  Getter & Setter for all Hangoff Collection Items.

  public YFCEntity getParentDataSecurityEntity(String relationshipName){
    
    
    //** For the anchor table, return null to indicate that
    //** Data security is not enforced. **//
    
    return null;
  }
  // The record is its own locking entity, so locks are taken on this row and not on a parent.
  public YFCEntity getLockingEntity(){
    return this;
  }

  // Holds a copy of the input's ExtnDataElement made by readExtnDataElement; getXML imports it
  // into its output.
  private YFCElement aExtnDataElement = null;

  static {
    // Runs once at class load; both maps get the same fourteen names, all mapped to the sentinel,
    // so every column is ungrouped, visible and auditable.
    attributeGroupMap.put("CatalogMassAuditKey", NULL_XML_GROUP);
    attributeGroupMap.put("MassAuditID", NULL_XML_GROUP);
    attributeGroupMap.put("InputCriteriaXML", NULL_XML_GROUP);
    attributeGroupMap.put("TableName", NULL_XML_GROUP);
    attributeGroupMap.put("TableKey", NULL_XML_GROUP);
    attributeGroupMap.put("Operation", NULL_XML_GROUP);
    attributeGroupMap.put("ChangeXML", NULL_XML_GROUP);
    attributeGroupMap.put("Lockid", NULL_XML_GROUP);
    attributeGroupMap.put("Createts", NULL_XML_GROUP);
    attributeGroupMap.put("Modifyts", NULL_XML_GROUP);
    attributeGroupMap.put("Createuserid", NULL_XML_GROUP);
    attributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
    attributeGroupMap.put("Createprogid", NULL_XML_GROUP);
    attributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
    // The audit map has the same keys as attributeGroupMap; getMyAudit uses its key set to decide
    // which attributes it may write.
    auditAttributeGroupMap.put("CatalogMassAuditKey", NULL_XML_GROUP);
    auditAttributeGroupMap.put("MassAuditID", NULL_XML_GROUP);
    auditAttributeGroupMap.put("InputCriteriaXML", NULL_XML_GROUP);
    auditAttributeGroupMap.put("TableName", NULL_XML_GROUP);
    auditAttributeGroupMap.put("TableKey", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Operation", NULL_XML_GROUP);
    auditAttributeGroupMap.put("ChangeXML", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Lockid", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Createts", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Modifyts", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Createuserid", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Createprogid", NULL_XML_GROUP);
    auditAttributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
  }

  // Only attributes present on the element are applied; absent ones leave their fields untouched.
  // The BEFORE extensions run before any field changes and the AFTER extensions run after the DB
  // action is set.
  public void setAttributes(final YFCElement element) {

    YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), YFS_Catalog_Mass_AuditBase.EP_BEFORE_SET_ATTRIBUTES, this);
    //Set Catalog_Mass_Audit Key
    if (element.hasAttribute("CatalogMassAuditKey")) {
      String Catalog_Mass_Audit_KeyValue =  element.getAttribute("CatalogMassAuditKey");
      // A null value read back is replaced by a single space before the setter runs, so the setter
      // receives a non-null string; each string attribute below follows the same rule.
      Catalog_Mass_Audit_KeyValue = (Catalog_Mass_Audit_KeyValue==null?" ":Catalog_Mass_Audit_KeyValue);
      setCatalog_Mass_Audit_Key(Catalog_Mass_Audit_KeyValue);
    }
    
    //Set Mass_Audit_ID
    if (element.hasAttribute("MassAuditID")) {
      String Mass_Audit_IDValue =  element.getAttribute("MassAuditID");
      Mass_Audit_IDValue = (Mass_Audit_IDValue==null?" ":Mass_Audit_IDValue);
      setMass_Audit_ID(Mass_Audit_IDValue);
    }
    
    //Set Input_Criteria_XML
    if (element.hasAttribute("InputCriteriaXML")) {
      String Input_Criteria_XMLValue =  element.getAttribute("InputCriteriaXML");
      Input_Criteria_XMLValue = (Input_Criteria_XMLValue==null?" ":Input_Criteria_XMLValue);
      setInput_Criteria_XML(Input_Criteria_XMLValue);
    }
    
    //Set Table_Name
    if (element.hasAttribute("TableName")) {
      String Table_NameValue =  element.getAttribute("TableName");
      Table_NameValue = (Table_NameValue==null?" ":Table_NameValue);
      setTable_Name(Table_NameValue);
    }
    
    //Set Table_Key
    if (element.hasAttribute("TableKey")) {
      String Table_KeyValue =  element.getAttribute("TableKey");
      Table_KeyValue = (Table_KeyValue==null?" ":Table_KeyValue);
      setTable_Key(Table_KeyValue);
    }
    
    //Set Operation
    if (element.hasAttribute("Operation")) {
      String OperationValue =  element.getAttribute("Operation");
      OperationValue = (OperationValue==null?" ":OperationValue);
      setOperation(OperationValue);
    }
    
    //Set Change_XML
    if (element.hasAttribute("ChangeXML")) {
      String Change_XMLValue =  element.getAttribute("ChangeXML");
      Change_XMLValue = (Change_XMLValue==null?" ":Change_XMLValue);
      setChange_XML(Change_XMLValue);
    }
    
    //Set Lockid
    if (element.hasAttribute("Lockid")) {
      // Read through getLongAttribute as a primitive, so there is no null substitution for Lockid.
      final long LockidValue =  element.getLongAttribute("Lockid");
      setLockid(LockidValue);
    }
    
    //Set Createts
    if (element.hasAttribute("Createts")) {
      // Timestamps are passed exactly as parsed, and the setter accepts null.
      final YTimestamp CreatetsValue =  element.getYTimestampAttribute("Createts");
      setCreatets(CreatetsValue);
    }
    
    //Set Modifyts
    if (element.hasAttribute("Modifyts")) {
      final YTimestamp ModifytsValue =  element.getYTimestampAttribute("Modifyts");
      setModifyts(ModifytsValue);
    }
    
    //Set Createuserid
    if (element.hasAttribute("Createuserid")) {
      String CreateuseridValue =  element.getAttribute("Createuserid");
      CreateuseridValue = (CreateuseridValue==null?" ":CreateuseridValue);
      setCreateuserid(CreateuseridValue);
    }
    
    //Set Modifyuserid
    if (element.hasAttribute("Modifyuserid")) {
      String ModifyuseridValue =  element.getAttribute("Modifyuserid");
      ModifyuseridValue = (ModifyuseridValue==null?" ":ModifyuseridValue);
      setModifyuserid(ModifyuseridValue);
    }
    
    //Set Createprogid
    if (element.hasAttribute("Createprogid")) {
      String CreateprogidValue =  element.getAttribute("Createprogid");
      CreateprogidValue = (CreateprogidValue==null?" ":CreateprogidValue);
      setCreateprogid(CreateprogidValue);
    }
    
    //Set Modifyprogid
    if (element.hasAttribute("Modifyprogid")) {
      String ModifyprogidValue =  element.getAttribute("Modifyprogid");
      ModifyprogidValue = (ModifyprogidValue==null?" ":ModifyprogidValue);
      setModifyprogid(ModifyprogidValue);
    }

    // The same Operation value is also passed to setDBAction, so one attribute drives both the
    // OPERATION column and the action that getDBAction returns.
    if (element.hasAttribute("Operation")) {
      setDBAction(element.getAttribute("Operation"));
    }
    // Applied only when present, so an element without it leaves the previous cascade setting in
    // place.
    if (element.hasAttribute("ValidateDeleteCascade")) {
        setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
    }

    YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), YFS_Catalog_Mass_AuditBase.EP_AFTER_SET_ATTRIBUTES, this);
  }


  public void setExtendedAttributes(final YFCElement element) {

  }

  // Copies every column through the source's getters and this object's setters. A stored source
  // loads its rest first, and each differing value sets this object's change bit and fires an
  // event. The context is replaced only when the source has one; child lists and the new-record
  // flag are not copied.
  public void copyFrom( final YFS_Catalog_Mass_AuditBase other ) {
    final YFCDBContext ctx = other.getDBContext();

    if ( ctx != null ) {
      setDBContext( ctx );
    }

    final String Catalog_Mass_Audit_KeyValue = other.getCatalog_Mass_Audit_Key();
    setCatalog_Mass_Audit_Key(Catalog_Mass_Audit_KeyValue);
    
    final String Mass_Audit_IDValue = other.getMass_Audit_ID();
    setMass_Audit_ID(Mass_Audit_IDValue);
    
    final String Input_Criteria_XMLValue = other.getInput_Criteria_XML();
    setInput_Criteria_XML(Input_Criteria_XMLValue);
    
    final String Table_NameValue = other.getTable_Name();
    setTable_Name(Table_NameValue);
    
    final String Table_KeyValue = other.getTable_Key();
    setTable_Key(Table_KeyValue);
    
    final String OperationValue = other.getOperation();
    setOperation(OperationValue);
    
    // The getter yields decoded text and the setter compresses it again if forced, so this copy's
    // stored form is not taken directly from the source.
    final String Change_XMLValue = other.getChange_XML();
    setChange_XML(Change_XMLValue);
    
    final long LockidValue = other.getLockid();
    setLockid(LockidValue);
    
    final YTimestamp CreatetsValue = other.getCreatets();
    // Timestamps are cloned so the two objects never share a mutable YTimestamp.
    setCreatets( (CreatetsValue==null?null:(YTimestamp)CreatetsValue.clone()));
    
    final YTimestamp ModifytsValue = other.getModifyts();
    setModifyts( (ModifytsValue==null?null:(YTimestamp)ModifytsValue.clone()));
    
    final String CreateuseridValue = other.getCreateuserid();
    setCreateuserid(CreateuseridValue);
    
    final String ModifyuseridValue = other.getModifyuserid();
    setModifyuserid(ModifyuseridValue);
    
    final String CreateprogidValue = other.getCreateprogid();
    setCreateprogid(CreateprogidValue);
    
    final String ModifyprogidValue = other.getModifyprogid();
    setModifyprogid(ModifyprogidValue);
    

  }



  // Applies only the two identifying attributes, with the same single-space rule as setAttributes;
  // equals(YFCElement) relies on this to build its comparison object.
  public void setUniqueAttributes(final YFCElement element) {

    //Set Catalog_Mass_Audit Key
    if (element.hasAttribute("CatalogMassAuditKey")) {
      String Catalog_Mass_Audit_KeyValue =  element.getAttribute("CatalogMassAuditKey");
      Catalog_Mass_Audit_KeyValue = (Catalog_Mass_Audit_KeyValue==null?" ":Catalog_Mass_Audit_KeyValue);
      setCatalog_Mass_Audit_Key(Catalog_Mass_Audit_KeyValue);
    }
    //Set Mass_Audit_ID
    if (element.hasAttribute("MassAuditID")) {
      String Mass_Audit_IDValue =  element.getAttribute("MassAuditID");
      Mass_Audit_IDValue = (Mass_Audit_IDValue==null?" ":Mass_Audit_IDValue);
      setMass_Audit_ID(Mass_Audit_IDValue);
    }

  }

  // Compares by CatalogMassAuditKey when both sides have one, otherwise by MassAuditID when both
  // have it, and returns false when either side lacks both. For example, with key null on this
  // object, "A1" on the other and MassAuditID "M9" on both, the result is true.
  public boolean equals(final Object o){

    if ((o!= null) && (o instanceof YFS_Catalog_Mass_AuditBase)) {
      final YFS_Catalog_Mass_AuditBase other = (YFS_Catalog_Mass_AuditBase)o;

      if(getCatalog_Mass_Audit_Key() == null || other.getCatalog_Mass_Audit_Key() == null){
        if(getMass_Audit_ID() == null || other.getMass_Audit_ID() == null){
          return false;
        }else{
          return equals(getMass_Audit_ID(), other.getMass_Audit_ID());
        }
      }else{
        return equals(getCatalog_Mass_Audit_Key(), other.getCatalog_Mass_Audit_Key());
      }
    } else {
      return false;
    }
  }

  // Builds a temporary new instance holding only the element's identifying attributes, so its
  // getters never load. An element with neither attribute therefore compares unequal.
  public boolean equals(final YFCElement element){
    final YFS_Catalog_Mass_Audit other = YFS_Catalog_Mass_Audit.newInstance(getDBContext());
    other.setUniqueAttributes(element);
    return this.equals(other);
  }

  // Hashes the primary key when present and falls back to the superclass hash otherwise;
  // MassAuditID is not used here.
  public int hashCode(){
    if(this.getCatalog_Mass_Audit_Key() != null)
      return this.getCatalog_Mass_Audit_Key().hashCode();
    return super.hashCode();
  }

  // Names the output element CatalogMassAudit.
  public YFCElement getXML(final YFCDocument doc, final YFCElement template) {
      return getXML(doc,template,  YFS_Catalog_Mass_AuditBase.CATALOG_MASS_AUDIT_XMLNAME );
  }
  // Builds the element by writing its own attributes, then its child lists, then the
  // ExtnDataElement copy. The AFTER extension may replace the element that is returned.
  public YFCElement getXML(final YFCDocument doc,final YFCElement template,  final String elementName ) {
    
    YFCEPGetXMLContent epdata = null;
    // The content object is created only when a BEFORE extension exists, and is reused for the
    // AFTER call so both see the same data.
    if (YFCExtensionPointRegistry.getInstance().isImplemented(YFS_Catalog_Mass_AuditBase.EP_BEFORE_GET_XML)){
      epdata = new YFCEPGetXMLContent(this, doc, template);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), YFS_Catalog_Mass_AuditBase.EP_BEFORE_GET_XML, epdata);
    }

    /**
     * Get the element representing this entity as name "elementName"
     */
    final YFCElement retVal = doc.createElement( elementName );

    /**
     * Get attributes of this entity and set them on retVal
     */
    getMyXML(retVal,template);

    // With no template, both child lists are written in full, which runs their queries for a
    // stored record that has not loaded them yet.
    if ( template == null ) {
      /**
       * For all the collection items, add them to Retval if template is null.
       */
      getItemAttributeListXML(retVal, null);
      getAdditionalAttributeListXML(retVal, null);
    }
    else{
      /*
       * If template is not null, iterate through each collections.
       * Call their getXML method, so that they get driven by
       * their corresponding </Collectionname> template xml.
       */
      final Iterator i = template.getChildren();
      // With a template, only children tagged ItemAttributeList or AdditionalAttributeList cause
      // output, and each one is passed on as the template for its list; other child tags produce
      // nothing here.
      while ( i.hasNext() ) {
        final YFCElement tmpNode = (YFCElement)i.next();
        final String tagName = tmpNode.getTagName();

        if ( "ItemAttributeList".equals( tagName ) ) {
          getItemAttributeListXML(retVal,tmpNode);
        }
        else if ( "AdditionalAttributeList".equals( tagName ) ) {
          getAdditionalAttributeListXML(retVal,tmpNode);
        }
      }
    }

    // The stored ExtnDataElement copy is included when there is no template, or when the template
    // has an ExtnDataElement child.
    if ( getExtnDataElement() != null ) {
      if ( template == null || template.getChildElement("ExtnDataElement") != null ) {
        retVal.importNode(getExtnDataElement());
      }
    }

    // AFTER extensions receive the built element in epdata.retVal, and whatever they leave there
    // is returned.
    if (YFCExtensionPointRegistry.getInstance().isImplemented(YFS_Catalog_Mass_AuditBase.EP_AFTER_GET_XML)){
      if ( epdata == null ) {
        epdata = new YFCEPGetXMLContent(this, doc, template);
      }
      epdata.retVal = retVal;
      YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), YFS_Catalog_Mass_AuditBase.EP_AFTER_GET_XML, epdata);
      return epdata.retVal;
    }

    return retVal;
  }


  /**
   * Get a simple XML. This returns a YFCElement containing all the
   * attributes for this object and not its relations.
   */
  public YFCElement basicGetXML( final  YFCDocument doc   ) {
    // Writes all fourteen columns with no child lists and no extension calls; a stored record may
    // still load its rest through the getters.
    final YFCElement retVal = doc.createElement (   YFS_Catalog_Mass_AuditBase.CATALOG_MASS_AUDIT_XMLNAME   );
    writeXML(retVal,null,null,this);
    return retVal;
  }

  /**
   * Get a simple XML. This returns a YFCElement containing all the
   * attributes for this object and not its relations, read from a
   * base copy of this object.
   */
  public final YFCElement basicDBGetXML( final  YFCDocument doc   ) {
    // The base copy keeps this object's loaded bits, so a column not yet loaded is fetched by the
    // copy's own getters and this object's fields stay untouched.
    final YFCElement retVal = doc.createElement (   YFS_Catalog_Mass_AuditBase.CATALOG_MASS_AUDIT_XMLNAME   );
    writeXML(retVal,null,null,this.getBaseCopy());
    return retVal;
  }


  // Writes this row's own columns, filtered by the template's attributes when a template is given.
  protected void getMyXML( final YFCElement retVal, final YFCElement template ) {

    writeXML(retVal,null,template,this);

    if ( template != null ) {
      final Iterator i = template.getChildren();
      while ( i.hasNext() ) {
        final YFCElement tmpNode = (YFCElement)i.next();
        final String tagName = tmpNode.getTagName();

      }
    }

  }
  // Always appends an ItemAttributeList element, even when it is empty. TotalNumberOfRecords is
  // written when there is no template or the template carries that attribute.
  protected void getItemAttributeListXML( final YFCElement retVal, final YFCElement template ) {
    final YFCElement listChild = retVal.getOwnerDocument().createElement ("ItemAttributeList");
    retVal.appendChild ( listChild );
    // The ItemAttribute child of the list template, found through getChildElement with true,
    // drives each child's output; null means every child attribute is written.
    final YFCElement ItemAttribute = (template==null?null:template.getChildElement("ItemAttribute",true));

    // Uses the getter, so writing the list loads it first if needed.
    final Collection col = getItem_AttrList();
    if(template == null || template.hasAttribute( "TotalNumberOfRecords" )){
      listChild.setAttribute ("TotalNumberOfRecords", col.size());
    }
    final Iterator i = col.iterator();
    
    while ( i.hasNext() ) {
      // Each list entry must be a YFS_Item_AttrBase, or this cast throws.
      final YFS_Item_AttrBase anObj =(YFS_Item_AttrBase)i.next();
      
      final YFCElement child = anObj.getXML( listChild.getOwnerDocument(), ItemAttribute, "ItemAttribute" );
      listChild.appendChild( child );
    }
  }

  // Mirrors getItemAttributeListXML for the additional attribute list, tagging each child
  // AdditionalAttribute.
  protected void getAdditionalAttributeListXML( final YFCElement retVal, final YFCElement template ) {
    final YFCElement listChild = retVal.getOwnerDocument().createElement ("AdditionalAttributeList");
    retVal.appendChild ( listChild );
    // Picks the AdditionalAttribute template under the list template; null lets each child write
    // all its attributes.
    final YFCElement AdditionalAttribute = (template==null?null:template.getChildElement("AdditionalAttribute",true));

    final Collection col = getAdditional_AttributeList();
    if(template == null || template.hasAttribute( "TotalNumberOfRecords" )){
      listChild.setAttribute ("TotalNumberOfRecords", col.size());
    }
    final Iterator i = col.iterator();
    
    while ( i.hasNext() ) {
      // Each list entry must be a YFS_Additional_AttributeBase, or this cast throws.
      final YFS_Additional_AttributeBase anObj =(YFS_Additional_AttributeBase)i.next();
      
      final YFCElement child = anObj.getXML( listChild.getOwnerDocument(), AdditionalAttribute, "AdditionalAttribute" );
      listChild.appendChild( child );
    }
  }

  /*
   * Helper method to write Attributes in the prescribed order.
   * When groupName is given, only an empty group element is appended.
   **/
  private void writeXML( final YFCElement aElement, final String groupName, final YFCElement template, final YFS_Catalog_Mass_AuditBase obj ) {
    // A missing template, or one with no attributes, writes every column. Otherwise only the
    // columns named on the template are written; for example, a template carrying only TableName
    // and Operation yields just those two attributes.
    YFCElement element = aElement;
    boolean includeAll = false;
    final Map amap = template == null? null : template.getAttributes();
    if(amap == null || amap.size() == 0){
      includeAll = true;
    }

    if ( groupName == null ) {

    //Write out Catalog_Mass_Audit_Key

    if (includeAll||template.hasAttribute("CatalogMassAuditKey")) { 
      // Values come from obj's getters, so a stored obj may call loadRest while its XML is
      // written.
      element.setAttribute("CatalogMassAuditKey", obj.getCatalog_Mass_Audit_Key());
    }
    //Write out Mass_Audit_ID

    if (includeAll||template.hasAttribute("MassAuditID")) { 
      element.setAttribute("MassAuditID", obj.getMass_Audit_ID());
    }
    //Write out Input_Criteria_XML

    if (includeAll||template.hasAttribute("InputCriteriaXML")) { 
      element.setAttribute("InputCriteriaXML", obj.getInput_Criteria_XML());
    }
    //Write out Table_Name

    if (includeAll||template.hasAttribute("TableName")) { 
      element.setAttribute("TableName", obj.getTable_Name());
    }
    //Write out Table_Key

    if (includeAll||template.hasAttribute("TableKey")) { 
      element.setAttribute("TableKey", obj.getTable_Key());
    }
    //Write out Operation

    if (includeAll||template.hasAttribute("Operation")) { 
      element.setAttribute("Operation", obj.getOperation());
    }
    //Write out Change_XML

    if (includeAll||template.hasAttribute("ChangeXML")) { 
      // Written through the getter, so the XML carries decoded text and not the stored compressed
      // form.
      element.setAttribute("ChangeXML", obj.getChange_XML());
    }
    //Write out Lockid

    if (includeAll||template.hasAttribute("Lockid")) { 
      // Lockid is always written for includeAll, including the default 0 on a new record.
      element.setAttribute("Lockid", obj.getLockid());
    }
    //Write out Createts

    if (includeAll||template.hasAttribute("Createts")) { 
      element.setAttribute("Createts", obj.getCreatets());
    }
    //Write out Modifyts

    if (includeAll||template.hasAttribute("Modifyts")) { 
      element.setAttribute("Modifyts", obj.getModifyts());
    }
    //Write out Createuserid

    if (includeAll||template.hasAttribute("Createuserid")) { 
      element.setAttribute("Createuserid", obj.getCreateuserid());
    }
    //Write out Modifyuserid

    if (includeAll||template.hasAttribute("Modifyuserid")) { 
      element.setAttribute("Modifyuserid", obj.getModifyuserid());
    }
    //Write out Createprogid

    if (includeAll||template.hasAttribute("Createprogid")) { 
      element.setAttribute("Createprogid", obj.getCreateprogid());
    }
    //Write out Modifyprogid

    if (includeAll||template.hasAttribute("Modifyprogid")) { 
      element.setAttribute("Modifyprogid", obj.getModifyprogid());
    }



    } else {
      final YFCElement el = element.getOwnerDocument().createElement ( groupName );
      element.appendChild( el );
      element = el;
    }
  }

  // The clone is taken before any attribute is applied and is returned as the prior state, while
  // this object is updated in place. Cloning copies fields directly, so no getter runs and nothing
  // lazy is loaded for the clone.
  public final YFS_Catalog_Mass_AuditBase basicReadXML( final YFCElement element ) {
    /**
     * A clone is used because there is other lazy loaded data
     * in the db object which is not set when new object is created.
     * The clone copies the fields directly and does not fire
     * the getters, so no other data is loaded.
     */
    final YFS_Catalog_Mass_AuditBase retVal = (YFS_Catalog_Mass_AuditBase)this.clone();
    // Applied to this object and not to retVal, which keeps the values from before the read.
    setAttributes( element );
    
    // The item list is merged before the additional list; both stamp this object's current
    // MassAuditID on their child elements, so an ID changed by setAttributes above is the one
    // used.
    readItemAttributeListXML( element, retVal);
    
    readAdditionalAttributeListXML( element, retVal);
    
    // Reads the extension element last; an element without one keeps the previously stored copy.
    readExtnDataElement(element);
    return retVal;
  }

  // Returns the pre-change clone from basicReadXML. The BEFORE content object has no old value,
  // while the AFTER object carries the returned clone.
  public YFS_Catalog_Mass_Audit readXML( final YFCElement element ) {


    if (YFCExtensionPointRegistry.getInstance().isImplemented(YFS_Catalog_Mass_AuditBase.EP_BEFORE_READ_XML)){
      final YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this,element,null);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), YFS_Catalog_Mass_AuditBase.EP_BEFORE_READ_XML, epdata);
    }

    final YFS_Catalog_Mass_Audit oldVal =(YFS_Catalog_Mass_Audit)basicReadXML( element );

    if (YFCExtensionPointRegistry.getInstance().isImplemented(YFS_Catalog_Mass_AuditBase.EP_AFTER_READ_XML)){
      final YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this,element,oldVal);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), YFS_Catalog_Mass_AuditBase.EP_AFTER_READ_XML, epdata);
    }

    return oldVal;
  }
  final public void customReadXML( final YFCElement element ) {
    
  }
  // Merges an ItemAttributeList child into this object's list: matched stored children are
  // updated, unmatched elements become new children, and unnamed stored children may be removed
  // when Reset is set.
  protected void readItemAttributeListXML( final YFCElement element, final YFS_Catalog_Mass_AuditBase retVal) {
    // With no ItemAttributeList child nothing changes, neither the list nor the deleted list.
    final YFCElement Item_AttrListElement = element.getChildElement("ItemAttributeList");
    if(Item_AttrListElement != null) {
      // With Reset true, stored children not named in the element are removed from the list and
      // put on the deleted list; without it they stay.
      final boolean resetFlag = Item_AttrListElement.getBooleanAttribute("Reset");
      List deletedItems = resetFlag ? new ArrayList(): null;
      // This is this object's live list, loaded first if needed, and it is edited in place.
      final List newList = getItem_AttrList();
      final List oldList = new ArrayList();

      final Set oldKeySet = new HashSet();

      final Iterator i = Item_AttrListElement.getChildren();

      while(i.hasNext()) {
        final YFCElement Item_AttrElement = (YFCElement) i.next();
        // The input child element is modified: this object's MassAuditID is set on it before it is
        // matched or read.
        Item_AttrElement.setAttribute("MassAuditID", this.getMass_Audit_ID());
        
        // Only ItemAttribute tags are handled; any other child tag is stamped but otherwise
        // ignored.
        if( Item_AttrElement.getTagName().equals("ItemAttribute") ) {
          YFS_Item_Attr Item_Attr = null;

          // If item is present in element, update with that.
          Iterator matchIt = newList.iterator();
          while (matchIt.hasNext()) {
            final YFS_Item_Attr temp = (YFS_Item_Attr)matchIt.next();
            // Only stored children are candidates, matched through the child's equals(YFCElement);
            // new unsaved children are never reused.
            if (!temp.isNewRecord() && (temp.equals(Item_AttrElement))) {
              Item_Attr = temp;
              break;
            }
          }

          if(Item_Attr != null) {
            // A matched child is updated in place; its prior state goes to oldList and its key to
            // oldKeySet for the pass below.
            oldList.add(Item_Attr.readXML(Item_AttrElement));
            oldKeySet.add(Item_Attr.getPrimaryKey());
          } else {
            // An unmatched element becomes a new child linked to this object and appended to the
            // list.
            Item_Attr = YFS_Item_Attr.newInstance(this.getDBContext());     
            Item_Attr.setCatalog_Mass_Audit((YFS_Catalog_Mass_Audit)this);
            Item_Attr.readXML(Item_AttrElement);
            newList.add(Item_Attr);
          }
        }
      }
      // Existing records not present in the element are added to the old list;
      // on reset they are also moved to the deleted items.
      Iterator validateIt = newList.iterator();
      while (validateIt.hasNext()) {
        final YFS_Item_Attr temp = (YFS_Item_Attr)validateIt.next();
        // Every child in the list is validated, including ones the element did not mention.
        temp.validateYFCEntity("Item_Attr");
        // For example, with stored children K1 and K2 and an element naming only K1, K2 is added
        // to oldList; with Reset true it is also removed from the list and put on deletedItems.
        if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
          if (resetFlag) {
            validateIt.remove();
            deletedItems.add(temp);
          }
          oldList.add(temp);
        }
        // Without a reset, records marked for deletion are moved out of the list.
        if (!resetFlag && "Delete".equals(temp.getDBAction())) {
          // Without Reset, any child whose DB action is Delete leaves the list for the deleted
          // list. With Reset, such children stay unless the unnamed-child rule above removed them.
          validateIt.remove();
          if (deletedItems == null) {
            deletedItems = new ArrayList();
          }
          deletedItems.add(temp);
        }
      }
      // Replaces the deleted list outright; it is null when Reset is off and nothing was marked
      // Delete, and the getter then supplies an empty list.
      this.deletedItem_AttrList = deletedItems;
      // The returned clone gets the prior versions of matched children plus the untouched stored
      // ones, while this object keeps the merged list.
      retVal.setItem_AttrList(oldList);
      setItem_AttrList(newList);
    }
    
  }
  // Same merge as readItemAttributeListXML, for AdditionalAttribute children under an
  // AdditionalAttributeList element.
  protected void readAdditionalAttributeListXML( final YFCElement element, final YFS_Catalog_Mass_AuditBase retVal) {
    final YFCElement Additional_AttributeListElement = element.getChildElement("AdditionalAttributeList");
    if(Additional_AttributeListElement != null) {
      // A true Reset removes stored additional attributes that the element does not name.
      final boolean resetFlag = Additional_AttributeListElement.getBooleanAttribute("Reset");
      List deletedItems = resetFlag ? new ArrayList(): null;
      final List newList = getAdditional_AttributeList();
      final List oldList = new ArrayList();

      final Set oldKeySet = new HashSet();

      final Iterator i = Additional_AttributeListElement.getChildren();

      while(i.hasNext()) {
        final YFCElement Additional_AttributeElement = (YFCElement) i.next();
        // Stamps this object's MassAuditID on each input child before matching and reading.
        Additional_AttributeElement.setAttribute("MassAuditID", this.getMass_Audit_ID());
        
        if( Additional_AttributeElement.getTagName().equals("AdditionalAttribute") ) {
          YFS_Additional_Attribute Additional_Attribute = null;

          // If item is present in element, update with that.
          Iterator matchIt = newList.iterator();
          while (matchIt.hasNext()) {
            final YFS_Additional_Attribute temp = (YFS_Additional_Attribute)matchIt.next();
            // Matches only stored children, through their equals(YFCElement).
            if (!temp.isNewRecord() && (temp.equals(Additional_AttributeElement))) {
              Additional_Attribute = temp;
              break;
            }
          }

          if(Additional_Attribute != null) {
            // Records the matched child's prior state and key.
            oldList.add(Additional_Attribute.readXML(Additional_AttributeElement));
            oldKeySet.add(Additional_Attribute.getPrimaryKey());
          } else {
            // Creates, links and appends a new child for an unmatched element.
            Additional_Attribute = YFS_Additional_Attribute.newInstance(this.getDBContext());     
            Additional_Attribute.setCatalog_Mass_Audit((YFS_Catalog_Mass_Audit)this);
            Additional_Attribute.readXML(Additional_AttributeElement);
            newList.add(Additional_Attribute);
          }
        }
      }
      // Existing records not present in the element are added to the old list;
      // on reset they are also moved to the deleted items.
      Iterator validateIt = newList.iterator();
      while (validateIt.hasNext()) {
        final YFS_Additional_Attribute temp = (YFS_Additional_Attribute)validateIt.next();
        temp.validateYFCEntity("Additional_Attribute");
        // Stored children missing from the element go to oldList, and on Reset they also move to
        // the deleted list.
        if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
          if (resetFlag) {
            validateIt.remove();
            deletedItems.add(temp);
          }
          oldList.add(temp);
        }
        // Without a reset, records marked for deletion are moved out of the list.
        if (!resetFlag && "Delete".equals(temp.getDBAction())) {
          // Without Reset, children marked Delete move from the list to the deleted list.
          validateIt.remove();
          if (deletedItems == null) {
            deletedItems = new ArrayList();
          }
          deletedItems.add(temp);
        }
      }
      // The clone keeps prior child versions while this object keeps the merged list; the deleted
      // list may end up null.
      this.deletedAdditional_AttributeList = deletedItems;
      retVal.setAdditional_AttributeList(oldList);
      setAdditional_AttributeList(newList);
    }
    
  }

  // Looks up a column by XML name through its getter, so stored records may load; Lockid is boxed
  // as a Long and an unknown name yields null.
  public Object getAttrForXMLName( final String attrName ) {

    //Get CatalogMassAuditKey
    if ("CatalogMassAuditKey".equals(attrName))
    return getCatalog_Mass_Audit_Key();

    //Get MassAuditID
    if ("MassAuditID".equals(attrName))
    return getMass_Audit_ID();

    //Get InputCriteriaXML
    if ("InputCriteriaXML".equals(attrName))
    return getInput_Criteria_XML();

    //Get TableName
    if ("TableName".equals(attrName))
    return getTable_Name();

    //Get TableKey
    if ("TableKey".equals(attrName))
    return getTable_Key();

    //Get Operation
    if ("Operation".equals(attrName))
    return getOperation();

    //Get ChangeXML
    if ("ChangeXML".equals(attrName))
    return getChange_XML();

    //Get Lockid
    if ("Lockid".equals(attrName))
    return Long.valueOf(getLockid());

    //Get Createts
    if ("Createts".equals(attrName))
    return getCreatets();

    //Get Modifyts
    if ("Modifyts".equals(attrName))
    return getModifyts();

    //Get Createuserid
    if ("Createuserid".equals(attrName))
    return getCreateuserid();

    //Get Modifyuserid
    if ("Modifyuserid".equals(attrName))
    return getModifyuserid();

    //Get Createprogid
    if ("Createprogid".equals(attrName))
    return getCreateprogid();

    //Get Modifyprogid
    if ("Modifyprogid".equals(attrName))
    return getModifyprogid();


    return null;
  }

  // Each branch casts to the column's type, so a value of the wrong type throws
  // ClassCastException; an unknown name is ignored.
  public void setAttrForXMLName( final String attrName, final Object o ) {

    //Set CatalogMassAuditKey
    if ("CatalogMassAuditKey".equals(attrName)) {
      setCatalog_Mass_Audit_Key( (String) o);
      return;
    }

    //Set MassAuditID
    if ("MassAuditID".equals(attrName)) {
      setMass_Audit_ID( (String) o);
      return;
    }

    //Set InputCriteriaXML
    if ("InputCriteriaXML".equals(attrName)) {
      setInput_Criteria_XML( (String) o);
      return;
    }

    //Set TableName
    if ("TableName".equals(attrName)) {
      setTable_Name( (String) o);
      return;
    }

    //Set TableKey
    if ("TableKey".equals(attrName)) {
      setTable_Key( (String) o);
      return;
    }

    //Set Operation
    if ("Operation".equals(attrName)) {
      setOperation( (String) o);
      return;
    }

    //Set ChangeXML
    if ("ChangeXML".equals(attrName)) {
      setChange_XML( (String) o);
      return;
    }

    //Set Lockid
    if ("Lockid".equals(attrName) && o instanceof Long) {
      // Lockid is set only when the value is a Long; any other value, including null, falls
      // through and changes nothing.
      setLockid( ((Long) o).longValue() );
      return;
    }

    //Set Createts
    if ("Createts".equals(attrName)) {
      setCreatets( (YTimestamp) o);
      return;
    }

    //Set Modifyts
    if ("Modifyts".equals(attrName)) {
      setModifyts( (YTimestamp) o);
      return;
    }

    //Set Createuserid
    if ("Createuserid".equals(attrName)) {
      setCreateuserid( (String) o);
      return;
    }

    //Set Modifyuserid
    if ("Modifyuserid".equals(attrName)) {
      setModifyuserid( (String) o);
      return;
    }

    //Set Createprogid
    if ("Createprogid".equals(attrName)) {
      setCreateprogid( (String) o);
      return;
    }

    //Set Modifyprogid
    if ("Modifyprogid".equals(attrName)) {
      setModifyprogid( (String) o);
      return;
    }


  }

  // Returns the Java type for an XML name, or null when the name is unknown; getMyAudit writes
  // this type as DataType.
  public static Class getAttributeType( final String attrName){

    //Get Catalog_Mass_Audit_Key type
    if ("CatalogMassAuditKey".equals(attrName)){
      return String.class;
    }

    //Get Mass_Audit_ID type
    if ("MassAuditID".equals(attrName)){
      return String.class;
    }

    //Get Input_Criteria_XML type
    if ("InputCriteriaXML".equals(attrName)){
      return String.class;
    }

    //Get Table_Name type
    if ("TableName".equals(attrName)){
      return String.class;
    }

    //Get Table_Key type
    if ("TableKey".equals(attrName)){
      return String.class;
    }

    //Get Operation type
    if ("Operation".equals(attrName)){
      return String.class;
    }

    //Get Change_XML type
    if ("ChangeXML".equals(attrName)){
      return String.class;
    }

    //Get Lockid type
    if ("Lockid".equals(attrName)){
      return Long.class;
    }

    //Get Createts type
    if ("Createts".equals(attrName)){
      return YTimestamp.class;
    }

    //Get Modifyts type
    if ("Modifyts".equals(attrName)){
      return YTimestamp.class;
    }

    //Get Createuserid type
    if ("Createuserid".equals(attrName)){
      return String.class;
    }

    //Get Modifyuserid type
    if ("Modifyuserid".equals(attrName)){
      return String.class;
    }

    //Get Createprogid type
    if ("Createprogid".equals(attrName)){
      return String.class;
    }

    //Get Modifyprogid type
    if ("Modifyprogid".equals(attrName)){
      return String.class;
    }

    return null;
  }

  // End : Getter & Setter & XMLGet & XMLRead & GetAttrForXMLName & setAttrForXMLName 


  /**
   * Record filter hook; returns the given object unchanged.
   */

  public YFS_Catalog_Mass_Audit
  applyRecordFilter(final YFCDBContext yfcdbcontext,
    final YFS_Catalog_Mass_Audit anObject)
  {
    // Hook that returns the object it was given, so every record passes.
    return anObject;
  }

  // Begin : Methods to Clone and build deep copies

  /**
   * Clone and return the cloned copy.
   */
  @Override
  public Object clone(){
    // After super.clone, cloneFields gives the copy its own bit sets and timestamps, so change
    // tracking on the copy is separate from the original. The class implements Cloneable, and the
    // null result covers only the checked exception.
    try{
      final YFS_Catalog_Mass_AuditBase obj = (YFS_Catalog_Mass_AuditBase)super.clone();
      cloneFields(obj);
      return obj;
    } catch(CloneNotSupportedException ex){
      return null;
    }
  }

  // Builds a plain YFS_Catalog_Mass_AuditBase, not the class that newInstance creates, sharing
  // this object's context and new-record flag. Its child lists start unloaded.
  public final YFS_Catalog_Mass_AuditBase getBaseCopy(){
    final YFS_Catalog_Mass_AuditBase obj = new YFS_Catalog_Mass_AuditBase();
    obj.setNewRecord(isNewRecord());
    obj.setDBContext(getDBContext());
    cloneFields(obj);
    return obj;

  }

  // Strings are shared since they are immutable, while the bit sets and timestamps are cloned. The
  // decoded ChangeXML cache is wrapped anew only while it still holds a value.
  private final void cloneFields(final YFS_Catalog_Mass_AuditBase obj){

    obj.flags = (BitSet)this.flags.clone();
    obj.loadedFlags = (BitSet)this.loadedFlags.clone();
    obj.catalog_Mass_Audit_Key = this.catalog_Mass_Audit_Key;
    obj.mass_Audit_ID = this.mass_Audit_ID;
    obj.input_Criteria_XML = this.input_Criteria_XML;
    obj.table_Name = this.table_Name;
    obj.table_Key = this.table_Key;
    obj.operation = this.operation;
    obj.change_XML = this.change_XML;
    String tmp_change_XML = null;
    if (this.change_XML_decompressed != null) {
      tmp_change_XML = this.change_XML_decompressed.get();
    }
    // Cache the decompressed value only if there is any.
    // If not retain null.
    if (tmp_change_XML == null) {
      obj.change_XML_decompressed = null;
    }
    else {
      obj.change_XML_decompressed = new SoftReference<String>(tmp_change_XML);
    }
    obj.lockid = this.lockid;
    obj.createts = (this.createts==null?null:(YTimestamp)this.createts.clone());
    obj.modifyts = (this.modifyts==null?null:(YTimestamp)this.modifyts.clone());
    obj.createuserid = this.createuserid;
    obj.modifyuserid = this.modifyuserid;
    obj.createprogid = this.createprogid;
    obj.modifyprogid = this.modifyprogid;
  }

  // End : Methods to Clone and build deep copies

  //Methods to update, insert, delete the current objects
  public void update() {			
    // The DB home performs the write between the extension calls; if it throws, the AFTER
    // extensions do not run.
    YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_UPDATE, this);		
    YFS_Catalog_Mass_AuditDBHome.getInstance().update( this.getDBContext(), this);		
    YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_UPDATE, this);		
  }

  // Same bracketing as update, with the recursive call on the DB home.
  public void updateRecursive() {			
    YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);		
    YFS_Catalog_Mass_AuditDBHome.getInstance().updateRecursive( this.getDBContext(), this);		
    YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);		
  }

  // Calls the DB home directly, with no extension points.
  public void updateNoCheck() {			

    YFS_Catalog_Mass_AuditDBHome.getInstance().updateNoCheck(this.getDBContext(), this);		

  }

  // Same bracketing as update, calling the DB home's insert.
  public void insert() {			
    YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_INSERT, this);		
    YFS_Catalog_Mass_AuditDBHome.getInstance().insert( this.getDBContext(), this);		
    YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_INSERT, this);		
  }

  // Unlike insert, this also invokes the data security extensions with "beforeInsert", after the
  // BEFORE extension point and before the DB home call.
  public void insertNoKeyGen() {

    YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);		
    invokeDataSecurityExtensions(getDBContext(),"beforeInsert");		
    YFS_Catalog_Mass_AuditDBHome.getInstance().insertNoKeyGen( this.getDBContext(), this);		
    YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);		

  }
  // validateDelete runs after the BEFORE_DELETE_RECURSIVE extensions and before the DB call, so a
  // YFCDBException from its extensions stops the delete.
  public void deleteRecursive() {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);		
    this.validateDelete();		
    YFS_Catalog_Mass_AuditDBHome.getInstance().deleteRecursive( this.getDBContext(), this);		
    YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);		
  }
  // Deletes through the DB home with no extension points and no validation.
  public void deleteNoCheck() {
    YFS_Catalog_Mass_AuditDBHome.getInstance().deleteNoCheck( this.getDBContext(), this);		
  }

  // Plain delete brackets the DB call with extension points but does not call validateDelete.
  public void delete() {			
    YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_DELETE, this);		
    YFS_Catalog_Mass_AuditDBHome.getInstance().delete( this.getDBContext(), this);		
    YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_DELETE, this);		
  }

  // Performs no checks of its own; any refusal must come from the extensions registered for these
  // two points.
  public void validateDelete() throws YFCDBException {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);		

    YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_VALIDATE_DELETE, this);		
  }

  // Builds an audit element listing either every auditable attribute or only those changed since
  // the "AuditCheckpoint" checkpoint, each with its old value, new value and data type.
  public YFCElement getMyAudit(final YFCDocument doc,
                               final String sElementName,
                               final String sModificationType,
                               final boolean bAuditAllAttr) {
    final String name = "Name";
    final String dataType = "DataType";
    final String value = "Value";
    String elementName = sElementName;
    String[] sAuditedAttr = null;
    // The full auditable set serves both as the all-attributes list and as the filter for changed
    // attributes.
    final Set cFullAuditedAttr = getAuditXMLAttributeNames();
    if (bAuditAllAttr) {
      sAuditedAttr = new String[cFullAuditedAttr.size()];
      cFullAuditedAttr.toArray(sAuditedAttr);
    }
    else {
      // Changed attributes come from getChangedAttributesForAudit with the checkpoint id
      // "AuditCheckpoint", which getOldValue below also uses.
      final Set cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
      sAuditedAttr = new String[cAuditedAttr.size()];
      cAuditedAttr.toArray(sAuditedAttr);
    }
    // An empty or null element name falls back to "AuditDetail".
    if (YFCCommon.isVoid(elementName))
      elementName = "AuditDetail";
    final YFCElement eAuditDetail = doc.createElement(elementName);
    eAuditDetail.setAttribute("AuditType", "CatalogMassAudit");

    // With nothing to report, the element carries only AuditType and has no IDs or Attributes
    // children.
    if ((sAuditedAttr == null) || (sAuditedAttr.length == 0)) {
      return eAuditDetail;
    }
    // MassAuditID identifies the record in the audit; its DataType is the Class toString form, for
    // example "class java.lang.String".
    YFCElement ids = eAuditDetail.createChild("IDs");
    YFCElement id = null;
    id = ids.createChild("ID");
    id.setAttribute(name, "MassAuditID");
    id.setAttribute(value, String.valueOf(this.getValue("MassAuditID")));
    id.setAttribute(dataType, this.getAttributeType("MassAuditID").toString());

    final YFCElement attributes = eAuditDetail.createChild("Attributes");
    for (int i = 0; i < sAuditedAttr.length; i++) {
      String sAttr = sAuditedAttr[i];
      // Changed attributes that are missing from the audit map are skipped.
      if (cFullAuditedAttr.contains(sAttr)) {
        final YFCElement attribute = attributes.createChild("Attribute");
        // OldValue is written only when the checkpoint holds a non-null value; NewValue is always
        // written, and a null value becomes the string "null".
        final Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
        if (sOldVal != null) {
          attribute.setAttribute("OldValue", String.valueOf(sOldVal));
        }
        attribute.setAttribute("NewValue", String.valueOf(this.getValue(sAttr)));
        // ModificationType is copied onto each attribute only when the caller supplied one.
        if (!YFCCommon.isVoid(sModificationType))
          attribute.setAttribute("ModificationType", sModificationType);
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

  /*
   * Returns the changed attributes that will be used for audit generation.
   * 
   * @param sCheckPointId CheckPoint id to use for getting the list of edited attributes.
   * @return Set of changed attributes
   */
  public Set getChangedAttributesForAudit(String sCheckPointId) {

    // Passes straight to getChangedAttributes, so a subclass can override this to change which
    // attributes are audited.
    return getChangedAttributes(sCheckPointId);
  }

  public boolean
  getAuditForHangoffTables (final YFCElement retVal,
                            final String sElementName,
                            final boolean bAuditAllAttr)
  {
    String elementName = sElementName;
    final boolean bAuditGenearated = false;
    final YFCDocument doc = retVal.getOwnerDocument();
    final YFCElement el = doc.createElement("CustomAuditDetails");
    if (YFCCommon.isVoid(elementName))
      elementName = "AuditDetail";
    if (bAuditGenearated)
      retVal.appendChild(el);

    return bAuditGenearated;
  }

  public boolean isAudited(){
    return false;
  }

  // Returns a new empty array on each call.
  public String []getAuditReferences() {

    final String[] extAudits = new String[0];
    return extAudits;
  }

  // Builds a "Purge" element from a template with no attributes and no children, so every column
  // is written but no child lists. The element is appended to retVal after the DB home purge.
  public void purge(YFCDocument doc, YFCElement retVal) {

    YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), YFS_Catalog_Mass_AuditBase.EP_BEFORE_PURGE, this);

    // The template has no attributes, so writeXML takes its includeAll path.
    final YFCElement template = doc.createElement(YFS_Catalog_Mass_AuditBase.CATALOG_MASS_AUDIT_XMLNAME);
    final YFCElement ePurge = getXML(doc, template, "Purge");
    ePurge.setAttribute("TableName", this.getTableCode());

    // The XML is captured before this call, while the row still exists, so the getters can still
    // load from it.
    YFS_Catalog_Mass_AuditDBHome.getInstance().purge(this.getDBContext(), this);

    retVal.appendChild(ePurge);



    YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), YFS_Catalog_Mass_AuditBase.EP_AFTER_PURGE, this);
  }

  public void restore(){

  }

  public boolean hasAnyHangoffChanged(){

    return false;
  }
  public boolean isHistory(){
    return false;
  }

  // Every lazy getter and setter routes through here when a stored record's loaded bit is unset.
  protected void loadRest(){
    YFS_Catalog_Mass_AuditDBHome.getInstance().loadRest(this);
  }

  // Interns the seven key, ID, XML and table strings only up to internThreshold characters, and
  // the four user and program IDs at any length. Fields are read directly, so no load is
  // triggered.
  public void internStrings() {
    if (catalog_Mass_Audit_Key != null && catalog_Mass_Audit_Key.length() <= internThreshold) {
      catalog_Mass_Audit_Key = catalog_Mass_Audit_Key.intern();
    }
    if (mass_Audit_ID != null && mass_Audit_ID.length() <= internThreshold) {
      mass_Audit_ID = mass_Audit_ID.intern();
    }
    if (input_Criteria_XML != null && input_Criteria_XML.length() <= internThreshold) {
      input_Criteria_XML = input_Criteria_XML.intern();
    }
    if (table_Name != null && table_Name.length() <= internThreshold) {
      table_Name = table_Name.intern();
    }
    if (table_Key != null && table_Key.length() <= internThreshold) {
      table_Key = table_Key.intern();
    }
    if (operation != null && operation.length() <= internThreshold) {
      operation = operation.intern();
    }
    if (change_XML != null && change_XML.length() <= internThreshold) {
      change_XML = change_XML.intern();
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

  // Queues this row in the context's batch through the DB home; executeBatch runs the queued work.
  public void addToBatch(final YFCDBContext ctx) throws YFCDBException {

    YFS_Catalog_Mass_AuditDBHome.getInstance().addToBatch(ctx, this);

  }

  // Runs the batch through the DB home for the given context.
  public void executeBatch(final YFCDBContext ctx) throws YFCDBException {

    YFS_Catalog_Mass_AuditDBHome.getInstance().executeBatch(ctx, this);

  }

  // Copies the ExtnDataElement child into a fresh document, so later changes to the input do not
  // alter the stored copy; a missing child keeps the previous copy.
  private void readExtnDataElement(final YFCElement element){
    if(element == null) {
      return;
    }
    YFCElement  extnElement = null;

    extnElement = element.getChildElement("ExtnDataElement");

    if(extnElement != null) {

      YFCDocument aDoc = null;

      aDoc = YFCDocument.createDocument();

      final YFCElement aElm =  aDoc.importNode(extnElement,true);

      aExtnDataElement = aElm;
    }
  }

  private YFCElement getExtnDataElement(){
    return aExtnDataElement;
  }

  // Estimates memory as two bytes per character of the two XML columns plus a fixed 523; for
  // example, 100 and 50 characters give 300 + 523 = 823. Other columns are not counted.
  public int getObjectSize(){
    int size = 0;
    if (!YFCCommon.isVoid(input_Criteria_XML))
       size += input_Criteria_XML.length()*2;

    if (!YFCCommon.isVoid(change_XML))
       size += change_XML.length()*2;

    size += 523;
    return size;
  }
}
