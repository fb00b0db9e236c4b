package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Cntr_Category_Assoc;
import com.pelmevel.shared.dbi.YFS_Cntr_Category_Assoc;
import com.pelmevel.shared.dbi.YFS_Item;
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
 * Base entity class for the table YFS_CNTR_CATEGORY_ASSOC.
 */

public class YFS_Cntr_Category_AssocBase extends YFCEntity
  implements Cloneable, IYFS_Cntr_Category_Assoc, IObjectSize {

  public static String getTableCode() {
    return "YFS_CNTR_CATEGORY_ASSOC";
  }

  public String getTableName() {
    return "YFS_CNTR_CATEGORY_ASSOC";
  }

  /**
   * The per-table property defaults to true, so this follows YFCEntity.bUnsetDBHKFields unless
   * yfs.unset.dbhk.fields.YFS_CNTR_CATEGORY_ASSOC is set to false.
   */
  private static final boolean bUnsetDBHKFieldsForTable = YFCEntity.bUnsetDBHKFields && Manager.getBooleanProperty( "yfs", "yfs.unset.dbhk.fields." + "YFS_CNTR_CATEGORY_ASSOC" ,true );

  boolean updateInProgress = false;
  boolean updateHangoffInProgress = false;

  /*
   * This constant stores name used for top level XML Element node
   */
  public static final String CNTR_CATEGORY_ASSOC_XMLNAME = "CntrCategoryAssoc";

  public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Cntr_Category_Assoc.BEFORE_DELETE";
  public static final String EP_AFTER_DELETE = "dbclasses.YFS_Cntr_Category_Assoc.AFTER_DELETE";
  public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Cntr_Category_Assoc.BEFORE_DELETE_RECURSIVE";
  public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Cntr_Category_Assoc.AFTER_DELETE_RECURSIVE";
  public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Cntr_Category_Assoc.BEFORE_GET_XML";
  public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Cntr_Category_Assoc.AFTER_GET_XML";
  public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Cntr_Category_Assoc.BEFORE_INSERT";
  public static final String EP_AFTER_INSERT = "dbclasses.YFS_Cntr_Category_Assoc.AFTER_INSERT";
  public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Cntr_Category_Assoc.BEFORE_INSERT_NO_KEY_GEN";
  public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Cntr_Category_Assoc.AFTER_INSERT_NO_KEY_GEN";
  public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Cntr_Category_Assoc.BEFORE_PURGE";
  public static final String EP_AFTER_PURGE = "dbclasses.YFS_Cntr_Category_Assoc.AFTER_PURGE";
  public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Cntr_Category_Assoc.BEFORE_READ_XML";
  public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Cntr_Category_Assoc.AFTER_READ_XML";
  public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Cntr_Category_Assoc.BEFORE_SET_ATTRIBUTES";
  public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Cntr_Category_Assoc.AFTER_SET_ATTRIBUTES";
  public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Cntr_Category_Assoc.BEFORE_GET_ATTRIBUTES";
  public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Cntr_Category_Assoc.AFTER_GET_ATTRIBUTES";
  public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Cntr_Category_Assoc.BEFORE_UPDATE";
  public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Cntr_Category_Assoc.AFTER_UPDATE";
  public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Cntr_Category_Assoc.BEFORE_UPDATE_RECURSIVE";
  public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Cntr_Category_Assoc.AFTER_UPDATE_RECURSIVE";
  public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Cntr_Category_Assoc.BEFORE_VALIDATE_DELETE";
  public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Cntr_Category_Assoc.AFTER_VALIDATE_DELETE";
  public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Cntr_Category_Assoc.BEFORE_SET_BEAN";
  public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Cntr_Category_Assoc.AFTER_SET_BEAN";
  public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Cntr_Category_Assoc.BEFORE_GET_BEAN";
  public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Cntr_Category_Assoc.AFTER_GET_BEAN";

  /*
  * This constant stores value for attribute CntrCategoryAssocKey
  */
  public static final String CNTR_CATEGORY_ASSOC_KEY = "CntrCategoryAssocKey";
  /*
  * This constant stores value for attribute ItemKey
  */
  public static final String ITEM_KEY = "ItemKey";
  /*
  * This constant stores value for attribute ContainerCategory
  */
  public static final String CONTAINER_CATEGORY = "ContainerCategory";
  /*
  * This constant stores value for attribute Include
  */
  public static final String INCLUDE = "Include";
  /*
  * This constant stores value for attribute Lockid
  */
  public static final String LOCKID = "Lockid";
  /*
  * This constant stores value for attribute Createts
  */
  public static final String CREATETS = "Createts";
  /*
  * This constant stores value for attribute Modifyts
  */
  public static final String MODIFYTS = "Modifyts";
  /*
  * This constant stores value for attribute Createuserid
  */
  public static final String CREATEUSERID = "Createuserid";
  /*
  * This constant stores value for attribute Modifyuserid
  */
  public static final String MODIFYUSERID = "Modifyuserid";
  /*
  * This constant stores value for attribute Createprogid
  */
  public static final String CREATEPROGID = "Createprogid";
  /*
  * This constant stores value for attribute Modifyprogid
  */
  public static final String MODIFYPROGID = "Modifyprogid";

  /**
   * This gives name of the entity
   */
  public String getEntityMetaName() {
        return "Cntr_Category_Assoc";
  }

  /**
   * This gives name of this class
   */
  public String getEntityClassName() {
    return "YFS_Cntr_Category_Assoc";
  }

  /**
   * This gives name of the DBHome Class
   */
  public YFCEntityDBHome getDBHomeInstance() {

    return YFS_Cntr_Category_AssocDBHome.getInstance();
  }

  /**
   * One bit per attribute (0 to 10, in declaration order): a set bit means the
   * attribute's value has been loaded; otherwise it is loaded on first access.
   */
  BitSet loadedFlags =  new BitSet(11);

  public BitSet getLoadedFlags(){
      return loadedFlags;
  }
  // one bit per attribute, set when the attribute has been changed
  BitSet flags = new BitSet(11);

  /**
   * set entire flags array to be dirty (true) or not dirty (false)
   */
  public void setFlags(boolean value){
   // The bound 11 must match the number of attributes; adding an attribute means raising it here,
   // in setLoadedFlags, hasChanged and both BitSet sizes.
   for(int i=0;i < 11;i++){
           if(value)
                   flags.set(i);
           else
                   flags.clear(i);
       }
  }

  /**
   * set loadedFlags to be either true or false
   */
  public void setLoadedFlags(boolean value){
   for(int i=0;i < 11;i++){
           if(value)
                   loadedFlags.set(i);
           else
                   loadedFlags.clear(i);
       }
  }

  /**
   * Checks if any attribute has been changed
   */
  public boolean hasChanged(){
      // Any single changed attribute makes the whole entity count as changed.
      for(int i=0;i < 11;i++){
              if(flags.get(i))
                      return true;
      }
      return false;
  }

  public static YFS_Cntr_Category_Assoc newInstance(){
     // Creates an instance with no database context.
     return newInstance(null);
  }

  public static YFS_Cntr_Category_Assoc newInstance(YFCDBContext ctx) {
      YFS_Cntr_Category_Assoc retVal = null;
      // The concrete class is loaded by name at run time; any failure to load or instantiate it is
      // rethrown wrapped in a YFCException.
      try{
        retVal =
            (YFS_Cntr_Category_Assoc) Class.
            forName("com.pelmevel.ycm.customdb.YFS_Cntr_Category_AssocImpl").
            newInstance();
      }catch (Exception ex) {
          throw new YFCException(ex);
      }
      // Marked new so getters and setters skip loadRest until the record has been read from the
      // database.
      retVal.setNewRecord(true);
      
      retVal.setDBContext(ctx);
      
      return retVal;
  }

  private static Map attributeGroupMap = new HashMap();
  private static Map auditAttributeGroupMap = new HashMap();

  // placeholder value for attributes that belong to no XML group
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

  public String getXMLGroup(String xmlName) {
    // Every attribute of this entity is mapped to the marker, so this returns CntrCategoryAssoc
    // for each known name; an unknown name yields null.
    if(NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))){
    return CNTR_CATEGORY_ASSOC_XMLNAME;
    }
    return (String)attributeGroupMap.get(xmlName);
  }

  /**
   * A null group returns all names and "Extn" returns null; for any other group this entity yields
   * null, because no attribute is mapped to a String group.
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
    while(i.hasNext()) {
      String key = (String)i.next();
      Object o = attributeGroupMap.get(key);
      if(o instanceof String) {
        if (YFCCommon.equals(xmlGroupName, (String)o)) {
          oSet.add(key);
        }
      }
    }
    // An empty result is returned as null rather than as an empty set.
    return (oSet.size() == 0) ? null : oSet;
  }
  
  /**
   * Names mapped to the marker count as visible; only a String group equal to NOT_SHOWN would be
   * hidden.
   */
  public static Set getVisibleXMLAttributeNames() {
	    Set oSet = new HashSet();
	    Iterator i = attributeGroupMap.keySet().iterator();
	    while(i.hasNext()) {
	      String key = (String)i.next();
	      Object o = attributeGroupMap.get(key);
	      if(o instanceof String) {
	        if (!YFCCommon.equals("NOT_SHOWN", (String)o)) {
	          oSet.add(key);
	        }
	      } else {
	        oSet.add(key);
	      }
	    }
	    // Returns null instead of an empty set.
	    return (oSet.size() == 0) ? null : oSet;
	  }
  
  public static Set getVisibleXMLExtendedAttributeNames() {
    return null;
  }

  /**
   * This variable stores value of the attribute : Cntr_Category_Assoc_Key
   */
  protected String cntr_Category_Assoc_Key = null;

  /**
  * This function returns value of the attribute : Cntr_Category_Assoc_Key
  */
  @Override
  public String getCntr_Category_Assoc_Key() {
    // For a record read from the database, the first access to an unloaded attribute loads all
    // remaining columns.
    if(!isNewRecord() && ! loadedFlags.get(0))
        loadRest();

    return cntr_Category_Assoc_Key;
  }

  /**
  * This function sets value of the attribute : Cntr_Category_Assoc_Key
  */
  @Override
  public void setCntr_Category_Assoc_Key(String aValue) {
    // Loads before comparing so the old value in the change event and the equality test use the
    // stored value, not the default.
    if(!isNewRecord() && ! loadedFlags.get(0))
        loadRest();

    // Setting an equal value fires no event and leaves the dirty bit unchanged.
    if(!equals(cntr_Category_Assoc_Key, aValue)){
      String oldValue = cntr_Category_Assoc_Key;
      cntr_Category_Assoc_Key = aValue;
      flags.set(0);
      loadedFlags.set(0);
      propertySupport.firePropertyChange("CntrCategoryAssocKey", oldValue,
          cntr_Category_Assoc_Key);
    }
  }

      /**
  * This function returns primary key value
  */
  public String getPrimaryKey() {
    // Same lazy load as the key getter, since the primary key is the same field.
    if(!isNewRecord() && ! loadedFlags.get(0))
        loadRest();


  return cntr_Category_Assoc_Key;
  }

  /**
  * This function returns compound primary key value
  */
  public Object [] getCompoundPrimaryKey() {
      return null;
  }
  /**
   * This functions returns the primary key column types
   */
  public String [] getCompoundPrimaryKeyType(){
      return null;
  }

  /**
   * This variable stores value of the attribute : Item_Key
   */
  protected String item_Key = null;

  /**
  * This function returns value of the attribute : Item_Key
  */
  @Override
  public String getItem_Key() {
    if(!isNewRecord() && ! loadedFlags.get(1))
        loadRest();

    return item_Key;
  }

  /**
  * This function sets value of the attribute : Item_Key
  */
  @Override
  public void setItem_Key(String aValue) {
    if(!isNewRecord() && ! loadedFlags.get(1))
        loadRest();

    if(!equals(item_Key, aValue)){
      String oldValue = item_Key;
      item_Key = aValue;
      flags.set(1);
      loadedFlags.set(1);
      propertySupport.firePropertyChange("ItemKey", oldValue,
          item_Key);
    }
  }

  /**
   * This variable stores value of the attribute : Container_Category
   */
  protected String container_Category = null;

  /**
  * This function returns value of the attribute : Container_Category
  */
  @Override
  public String getContainer_Category() {
    if(!isNewRecord() && ! loadedFlags.get(2))
        loadRest();

    return container_Category;
  }

  /**
  * This function sets value of the attribute : Container_Category
  */
  @Override
  public void setContainer_Category(String aValue) {
    if(!isNewRecord() && ! loadedFlags.get(2))
        loadRest();

    if(!equals(container_Category, aValue)){
      String oldValue = container_Category;
      container_Category = aValue;
      flags.set(2);
      loadedFlags.set(2);
      propertySupport.firePropertyChange("ContainerCategory", oldValue,
          container_Category);
    }
  }

  /**
   * This variable stores value of the attribute : Include
   */
  protected String include = null;

  /**
  * This function returns value of the attribute : Include
  */
  @Override
  public String getInclude() {
    if(!isNewRecord() && ! loadedFlags.get(3))
        loadRest();

    return include;
  }

  /**
  * This function sets value of the attribute : Include
  */
  @Override
  public void setInclude(String aValue) {
    if(!isNewRecord() && ! loadedFlags.get(3))
        loadRest();

    if(!equals(include, aValue)){
      String oldValue = include;
      include = aValue;
      flags.set(3);
      loadedFlags.set(3);
      propertySupport.firePropertyChange("Include", oldValue,
          include);
    }
  }

  /**
   * This variable stores value of the attribute : Lockid
   */
  protected long lockid = 0;

  /**
  * This function returns value of the attribute : Lockid
  */
  @Override
  public long getLockid() {
    if(!isNewRecord() && ! loadedFlags.get(4))
        loadRest();

    return lockid;
  }

  /**
  * This function sets value of the attribute : Lockid
  */
  @Override
  public void setLockid(long aValue) {
    if(!isNewRecord() && ! loadedFlags.get(4))
        loadRest();

    // equals here compares the primitive long values.
    if(!equals(lockid, aValue)){
      long oldValue = lockid;
      lockid = aValue;
      flags.set(4);
      loadedFlags.set(4);
      propertySupport.firePropertyChange("Lockid", oldValue,
          lockid);
    }
  }

  /**
   * Fires a Lockid change event from the current value to newValue
   * without changing the stored value.
   */
  void fireLockIdChange(long newValue) {
    propertySupport.firePropertyChange("Lockid", lockid, newValue );
  }

  /**
   * This variable stores value of the attribute : Createts
   */
  protected YTimestamp createts = null;

  /**
  * This function returns value of the attribute : Createts
  */
  @Override
  public YTimestamp getCreatets() {
    if(!isNewRecord() && ! loadedFlags.get(5))
        loadRest();

    return createts;
  }

  /**
  * This function sets value of the attribute : Createts
  */
  @Override
  public void setCreatets(YTimestamp aValue) {
    if(!isNewRecord() && ! loadedFlags.get(5))
        loadRest();

    if(!equals(createts, aValue)){
      YTimestamp oldValue = createts;
      createts = aValue;
      flags.set(5);
      loadedFlags.set(5);
      propertySupport.firePropertyChange("Createts", oldValue,
          createts);
    }
  }

  // facade for setCreatets() method to set null values appropriately
  public void setCreatets(YFCDate aValue) {
      // A null date is passed through as a null timestamp; otherwise only the millisecond time is
      // carried over.
      if (aValue == null) {
          setCreatets((YTimestamp)(Object)aValue);
      } else {
          setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
      }
  }

  /**
   * This variable stores value of the attribute : Modifyts
   */
  protected YTimestamp modifyts = null;

  /**
  * This function returns value of the attribute : Modifyts
  */
  @Override
  public YTimestamp getModifyts() {
    if(!isNewRecord() && ! loadedFlags.get(6))
        loadRest();

    return modifyts;
  }

  /**
  * This function sets value of the attribute : Modifyts
  */
  @Override
  public void setModifyts(YTimestamp aValue) {
    if(!isNewRecord() && ! loadedFlags.get(6))
        loadRest();

    if(!equals(modifyts, aValue)){
      YTimestamp oldValue = modifyts;
      modifyts = aValue;
      flags.set(6);
      loadedFlags.set(6);
      propertySupport.firePropertyChange("Modifyts", oldValue,
          modifyts);
    }
  }

  // facade for setModifyts() method to set null values appropriately
  public void setModifyts(YFCDate aValue) {
      // Same null handling as setCreatets(YFCDate).
      if (aValue == null) {
          setModifyts((YTimestamp)(Object)aValue);
      } else {
          setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
      }
  }

  /**
   * This variable stores value of the attribute : Createuserid
   */
  protected String createuserid = null;

  /**
  * This function returns value of the attribute : Createuserid
  */
  @Override
  public String getCreateuserid() {
    if(!isNewRecord() && ! loadedFlags.get(7))
        loadRest();

    return createuserid;
  }

  /**
  * This function sets value of the attribute : Createuserid
  */
  @Override
  public void setCreateuserid(String aValue) {
    if(!isNewRecord() && ! loadedFlags.get(7))
        loadRest();

    if(!equals(createuserid, aValue)){
      String oldValue = createuserid;
      createuserid = aValue;
      flags.set(7);
      loadedFlags.set(7);
      propertySupport.firePropertyChange("Createuserid", oldValue,
          createuserid);
    }
  }

  /**
   * This variable stores value of the attribute : Modifyuserid
   */
  protected String modifyuserid = null;

  /**
  * This function returns value of the attribute : Modifyuserid
  */
  @Override
  public String getModifyuserid() {
    if(!isNewRecord() && ! loadedFlags.get(8))
        loadRest();

    return modifyuserid;
  }

  /**
  * This function sets value of the attribute : Modifyuserid
  */
  @Override
  public void setModifyuserid(String aValue) {
    if(!isNewRecord() && ! loadedFlags.get(8))
        loadRest();

    if(!equals(modifyuserid, aValue)){
      String oldValue = modifyuserid;
      modifyuserid = aValue;
      flags.set(8);
      loadedFlags.set(8);
      propertySupport.firePropertyChange("Modifyuserid", oldValue,
          modifyuserid);
    }
  }

  /**
   * This variable stores value of the attribute : Createprogid
   */
  protected String createprogid = null;

  /**
  * This function returns value of the attribute : Createprogid
  */
  @Override
  public String getCreateprogid() {
    if(!isNewRecord() && ! loadedFlags.get(9))
        loadRest();

    return createprogid;
  }

  /**
  * This function sets value of the attribute : Createprogid
  */
  @Override
  public void setCreateprogid(String aValue) {
    if(!isNewRecord() && ! loadedFlags.get(9))
        loadRest();

    if(!equals(createprogid, aValue)){
      String oldValue = createprogid;
      createprogid = aValue;
      flags.set(9);
      loadedFlags.set(9);
      propertySupport.firePropertyChange("Createprogid", oldValue,
          createprogid);
    }
  }

  /**
   * This variable stores value of the attribute : Modifyprogid
   */
  protected String modifyprogid = null;

  /**
  * This function returns value of the attribute : Modifyprogid
  */
  @Override
  public String getModifyprogid() {
    if(!isNewRecord() && ! loadedFlags.get(10))
        loadRest();

    return modifyprogid;
  }

  /**
  * This function sets value of the attribute : Modifyprogid
  */
  @Override
  public void setModifyprogid(String aValue) {
    if(!isNewRecord() && ! loadedFlags.get(10))
        loadRest();

    if(!equals(modifyprogid, aValue)){
      String oldValue = modifyprogid;
      modifyprogid = aValue;
      flags.set(10);
      loadedFlags.set(10);
      propertySupport.firePropertyChange("Modifyprogid", oldValue,
          modifyprogid);
    }
  }



    boolean containerItemAssociationLoaded = false;
  protected YFS_Item containerItemAssociation;

  /**
  * This allows to check if the hangoff child has already been loaded
  */
   public boolean isContainerItemAssociationLoaded(){
    return containerItemAssociationLoaded;
  }

  /**
  * This function returns the hangoff item referenced by Item_Key
  */
  @Override
  public YFS_Item getContainerItemAssociation() {
    // Loaded only once; after setContainerItemAssociation, even a null value counts as loaded and
    // is not fetched again.
    if(!containerItemAssociationLoaded){
      loadcontainerItemAssociation();
    }
    return containerItemAssociation;
  }

  /**
  * This function sets the hangoff item referenced by Item_Key
  */
  public void setContainerItemAssociation(YFS_Item aValue) {
    containerItemAssociation = aValue;
    containerItemAssociationLoaded = true;
  }

  /**
   * This function loads the hangoff item referenced by Item_Key
   */
  protected void  loadcontainerItemAssociation() {
    // A void Item_Key means no item is looked up and the association is set to null.
    if(YFCCommon.isVoid(getItem_Key())) {
      setContainerItemAssociation(null);
    } else {
      String whereClause = getContainerItemAssociationWhereClausePS();
       // The key is bound as a parameter rather than concatenated into the clause.
       Object likeParams[] = { new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS ( getItem_Key() ), "String")  };
      setContainerItemAssociation((YFS_Item)YFS_ItemDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, likeParams));
    }
  }

  /**
   * This function returns the where clause to get the hangoff table data from Item : Item_Key
   */
  protected String getContainerItemAssociationWhereClausePS() {
    // Produces " WHERE (YFS_ITEM.ITEM_KEY = ? )", with one placeholder for the item key.
    StringBuffer sbuf = new StringBuffer();

    sbuf.append(" WHERE (");
    sbuf.append("YFS_ITEM.ITEM_KEY = ? ");
    sbuf.append(')');

    return sbuf.toString();
  }

    /**
  * This function returns the parent entity used for data security; this entity has none
  */
  public YFCEntity getParentDataSecurityEntity(String relationshipName) {
      return null;
  }
    /**
  * This function returns locking entity of the entity
  */
  public YFCEntity getLockingEntity() {
      // Locking goes through the associated item, so this relies on getContainerItemAssociation
      // returning a non-null item.
      YFS_ItemBase parentEntity = getContainerItemAssociation();
      return parentEntity.getLockingEntity();
  }



/**
 * Extended element
 */
private YFCElement aExtnDataElement = null;


  static {
  	// Both maps list all eleven attributes with no group; the audit map decides which attributes
  	// getMyAudit may report.
  	attributeGroupMap.put(CNTR_CATEGORY_ASSOC_KEY, NULL_XML_GROUP);
	attributeGroupMap.put(ITEM_KEY, NULL_XML_GROUP);
	attributeGroupMap.put(CONTAINER_CATEGORY, NULL_XML_GROUP);
	attributeGroupMap.put(INCLUDE, NULL_XML_GROUP);
	attributeGroupMap.put(LOCKID, NULL_XML_GROUP);
	attributeGroupMap.put(CREATETS, NULL_XML_GROUP);
	attributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
	attributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
	attributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
	attributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
	attributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
  	auditAttributeGroupMap.put(CNTR_CATEGORY_ASSOC_KEY, NULL_XML_GROUP);
	auditAttributeGroupMap.put(ITEM_KEY, NULL_XML_GROUP);
	auditAttributeGroupMap.put(CONTAINER_CATEGORY, NULL_XML_GROUP);
	auditAttributeGroupMap.put(INCLUDE, NULL_XML_GROUP);
	auditAttributeGroupMap.put(LOCKID, NULL_XML_GROUP);
	auditAttributeGroupMap.put(CREATETS, NULL_XML_GROUP);
	auditAttributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
	auditAttributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
	auditAttributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
	auditAttributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
	auditAttributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
  }
/**
 * Retrieves Extended element
 */
  private YFCElement getExtnDataElement() {
  	return aExtnDataElement;
  }

/**
 * Gives value to Extended attributes element
 */

 private void readExtnDataElement(YFCElement element) {
		// A null element leaves any extended element already held unchanged.
		if (element == null) {
			return;
		}

		YFCElement extnElement = element.getChildElement("ExtnDataElement");
		if (extnElement != null) {
			// The child is imported into a new document so the stored element no longer depends on
			// the caller's document.
			YFCDocument aDoc = YFCDocument.createDocument();
			YFCElement aElm = aDoc.importNode(extnElement, true);
			aExtnDataElement = aElm;
		}
		
	}
 


  /**
   * Sets the properties for this entity using XML attributes supplied in the
   * element parameter
   * @param element is the element that contain attribute values for this object
   */

  public void setAttributes(YFCElement element) {
    // The before and after extension points run even when the element holds none of these
    // attributes.
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);

    if (element.hasAttribute("CntrCategoryAssocKey")) {
      String Cntr_Category_Assoc_KeyValue = element.getAttribute("CntrCategoryAssocKey");
      // a null value is stored as a single blank
      Cntr_Category_Assoc_KeyValue = (Cntr_Category_Assoc_KeyValue == null)?" ":Cntr_Category_Assoc_KeyValue;

      setCntr_Category_Assoc_Key(Cntr_Category_Assoc_KeyValue);
    }

    if (element.hasAttribute("ItemKey")) {
      String Item_KeyValue = element.getAttribute("ItemKey");
      // a null value is stored as a single blank
      Item_KeyValue = (Item_KeyValue == null)?" ":Item_KeyValue;

      setItem_Key(Item_KeyValue);
    }

    if (element.hasAttribute("ContainerCategory")) {
      String Container_CategoryValue = element.getAttribute("ContainerCategory");
      // a null value is stored as a single blank
      Container_CategoryValue = (Container_CategoryValue == null)?" ":Container_CategoryValue;

      setContainer_Category(Container_CategoryValue);
    }

    if (element.hasAttribute("Include")) {
      String IncludeValue = element.getAttribute("Include");
      // a null value is stored as a single blank
      IncludeValue = (IncludeValue == null)?" ":IncludeValue;

      setInclude(IncludeValue);
    }

    if (element.hasAttribute("Lockid")) {
      long LockidValue = element.getLongAttribute("Lockid");
      setLockid(LockidValue);
    }

    if (element.hasAttribute("Createts")) {
      YTimestamp CreatetsValue = element.getYTimestampAttribute("Createts");
      setCreatets(CreatetsValue);
    }

    if (element.hasAttribute("Modifyts")) {
      YTimestamp ModifytsValue = element.getYTimestampAttribute("Modifyts");
      setModifyts(ModifytsValue);
    }

    if (element.hasAttribute("Createuserid")) {
      String CreateuseridValue = element.getAttribute("Createuserid");
      // a null value is stored as a single blank
      CreateuseridValue = (CreateuseridValue == null)?" ":CreateuseridValue;

      setCreateuserid(CreateuseridValue);
    }

    if (element.hasAttribute("Modifyuserid")) {
      String ModifyuseridValue = element.getAttribute("Modifyuserid");
      // a null value is stored as a single blank
      ModifyuseridValue = (ModifyuseridValue == null)?" ":ModifyuseridValue;

      setModifyuserid(ModifyuseridValue);
    }

    if (element.hasAttribute("Createprogid")) {
      String CreateprogidValue = element.getAttribute("Createprogid");
      // a null value is stored as a single blank
      CreateprogidValue = (CreateprogidValue == null)?" ":CreateprogidValue;

      setCreateprogid(CreateprogidValue);
    }

    if (element.hasAttribute("Modifyprogid")) {
      String ModifyprogidValue = element.getAttribute("Modifyprogid");
      // a null value is stored as a single blank
      ModifyprogidValue = (ModifyprogidValue == null)?" ":ModifyprogidValue;

      setModifyprogid(ModifyprogidValue);
    }

    // Operation and ValidateDeleteCascade are not columns; they set the database action and the
    // cascade check for this entity.
    if (element.hasAttribute("Operation")) {
      setDBAction(element.getAttribute("Operation"));
    }

    if (element.hasAttribute("ValidateDeleteCascade")) {
      setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
    }

    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);

  }

  public void setExtendedAttributes(YFCElement element) {
  }

  /**
 * Copies data from the entity supplied as the parameter
 */
  public void copyFrom(YFS_Cntr_Category_AssocBase other) {
    // A null source context leaves this entity's own context unchanged.
    YFCDBContext ctx = other.getDBContext();
    if(ctx != null)
        setDBContext(ctx);
    String Cntr_Category_Assoc_KeyValue = other.getCntr_Category_Assoc_Key();
    setCntr_Category_Assoc_Key(Cntr_Category_Assoc_KeyValue);
    String Item_KeyValue = other.getItem_Key();
    setItem_Key(Item_KeyValue);
    String Container_CategoryValue = other.getContainer_Category();
    setContainer_Category(Container_CategoryValue);
    String IncludeValue = other.getInclude();
    setInclude(IncludeValue);
    long LockidValue = other.getLockid();
    setLockid(LockidValue);
    YTimestamp CreatetsValue = other.getCreatets();
    // Timestamps are cloned so the two entities do not share one mutable timestamp.
    setCreatets((CreatetsValue == null)? null : (YTimestamp)CreatetsValue.clone());
    YTimestamp ModifytsValue = other.getModifyts();
    setModifyts((ModifytsValue == null)? null : (YTimestamp)ModifytsValue.clone());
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
   * This function sets the unique fields
   */
  public void setUniqueAttributes(YFCElement element) {
    // Only the primary key and the unique pair Item_Key and Container_Category are read, which is
    // enough for the equality check in equals(YFCElement).
    if(element.hasAttribute("CntrCategoryAssocKey")) {
      String Cntr_Category_Assoc_KeyValue = element.getAttribute("CntrCategoryAssocKey");
      // a null value is stored as a single blank
      Cntr_Category_Assoc_KeyValue = (Cntr_Category_Assoc_KeyValue == null)?" ":Cntr_Category_Assoc_KeyValue;

      setCntr_Category_Assoc_Key(Cntr_Category_Assoc_KeyValue);
    }

    if(element.hasAttribute("ItemKey")) {
      String Item_KeyValue = element.getAttribute("ItemKey");
      // a null value is stored as a single blank
      Item_KeyValue = (Item_KeyValue == null)?" ":Item_KeyValue;

      setItem_Key(Item_KeyValue);
    }

    if(element.hasAttribute("ContainerCategory")) {
      String Container_CategoryValue = element.getAttribute("ContainerCategory");
      // a null value is stored as a single blank
      Container_CategoryValue = (Container_CategoryValue == null)?" ":Container_CategoryValue;

      setContainer_Category(Container_CategoryValue);
    }
  }

    /**
     * This function compares two objects and return true if both represents the same
     * if any of the unique key values of object is null then returns false
     */
      @Override
      public boolean equals(Object o){
         if(o == null || !(o instanceof YFS_Cntr_Category_AssocBase ))
             return false;

         YFS_Cntr_Category_AssocBase other = (YFS_Cntr_Category_AssocBase)o;
         // Try to get equality based on primary key
         if( (getCntr_Category_Assoc_Key() != null) && (other.getCntr_Category_Assoc_Key() != null))
                 return equals(getCntr_Category_Assoc_Key(),other.getCntr_Category_Assoc_Key());

         // Equality first uses the primary key when both sides have one; otherwise both must share
         // Item_Key and Container_Category, and a side with both of those null never equals
         // anything, not even itself.
         if( ( ( getItem_Key() == null) && ( getContainer_Category() == null) ) || ( ( other.getItem_Key() == null) && ( other.getContainer_Category() == null) ))
             return false;
         else
             return (equals(getItem_Key(),other.getItem_Key()) &&
             equals(getContainer_Category(),other.getContainer_Category())
             );

      }

    /**
     * This function compares the object with the unique key fields in the element
     * returns true if comparision was successful else returns false
     */

  public boolean equals(YFCElement element){

      // A temporary instance is filled with the element's unique attributes and compared through
      // equals(Object).
      YFS_Cntr_Category_Assoc other = YFS_Cntr_Category_Assoc.newInstance(getDBContext());
        other.setUniqueAttributes(element);
      return equals(other);

  }
    /**
     * Gets the hashcode of object, based on the primary key when it is set
     */
    @Override
    public int hashCode(){
        // Falls back to identity hashing when the key is null, so the hash code changes once the
        // key is set.
        if( (getCntr_Category_Assoc_Key() != null) )
           return getCntr_Category_Assoc_Key().hashCode();

       return super.hashCode();
   }

  /**
   * This function returns XML document containing data of this entity
   */
  public YFCElement getXML(YFCDocument doc, YFCElement template) {
      return getXML(doc, template, CNTR_CATEGORY_ASSOC_XMLNAME);
  }

  public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
      YFCEPGetXMLContent epdata = null;
      // Extension data is created only when an extension is registered; the after step creates it
      // when the before step did not.
      if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML)) {
        epdata = new YFCEPGetXMLContent(this, doc, template);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_GET_XML, epdata);
      }
    YFCElement retVal = doc.createElement(elementName);
    getMyXML(retVal, template);
    if(template != null) {
     Iterator i = template.getChildren();
     while(i.hasNext()) {
       YFCElement tmpNode  = (YFCElement)i.next();
       String tagName = tmpNode.getTagName();
      // Only a ContainerItemAssociation child of the template adds nested item XML; other children
      // are ignored.
      if("ContainerItemAssociation".equals(tagName)) {
        getContainerItemAssociationXML(retVal, tmpNode);
      }
     }
    }
  
    // The extended element is copied when there is no template or when the template asks for
    // ExtnDataElement.
    if(getExtnDataElement()!= null && (template == null || template.getChildElement("ExtnDataElement") != null)) {
    	retVal.importNode(getExtnDataElement());
    }

    if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML)) {
      if(epdata == null)
        epdata = new YFCEPGetXMLContent(this, doc, template);
      epdata.retVal = retVal;
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_GET_XML, epdata);
      // An after extension may replace the returned element.
      retVal = epdata.retVal;
    }
    return retVal;
  }

  /**
   * This function returns XML document containing data of this entity
   * calling only the common attribute getter methods
   */
  public YFCElement basicGetXML(YFCDocument doc) {
      YFCElement retVal = doc.createElement(CNTR_CATEGORY_ASSOC_XMLNAME);
      writeXML(retVal, null, null, this);
      return retVal;
  }

  /*
   * same as basicGetXML, but written from a base-class copy of this entity
   */
  public final YFCElement basicDBGetXML(YFCDocument doc) {
      YFCElement retVal = doc.createElement(CNTR_CATEGORY_ASSOC_XMLNAME);
      // Writing from a base copy uses only the fields of this class, without overrides in a
      // subclass.
      writeXML(retVal, null, null, getBaseCopy());
      return retVal;
  }

  protected void getMyXML(YFCElement retVal, YFCElement template) {
        writeXML(retVal, null, template, this);
    if(template != null) {
      Iterator i = template.getChildren();
      while(i.hasNext()) {
       YFCElement tmpNode  = (YFCElement)i.next();
       tmpNode.getTagName();
      }
    }
  }

  /**
   * This function returns XML document containing data of Item_Key
   */
  protected void getContainerItemAssociationXML(YFCElement retVal, YFCElement template) {
    if(getContainerItemAssociation() == null)
        return;
    YFCElement child = getContainerItemAssociation().getXML(retVal.getOwnerDocument(), template, "ContainerItemAssociation");
    retVal.appendChild(child);
  }

  private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Cntr_Category_AssocBase obj) {
    YFCElement element = aElement;
    boolean includeAll = false;

    Map amap = (template == null) ? null : template.getAttributes();
    // A missing template, or one with no attributes, writes every attribute.
    if ( amap == null || amap.size() == 0) {
      includeAll = true;
    }
    // Callers always pass a null group, so only the first branch runs; the other appends an empty
    // group element.
    if (groupName == null) {
    if (includeAll || template.hasAttribute("CntrCategoryAssocKey")) {
          element.setAttribute("CntrCategoryAssocKey", obj.getCntr_Category_Assoc_Key());
    }
    if (includeAll || template.hasAttribute("ItemKey")) {
          element.setAttribute("ItemKey", obj.getItem_Key());
    }
    if (includeAll || template.hasAttribute("ContainerCategory")) {
          element.setAttribute("ContainerCategory", obj.getContainer_Category());
    }
    if (includeAll || template.hasAttribute("Include")) {
          element.setAttribute("Include", obj.getInclude());
    }
    if (includeAll || template.hasAttribute("Lockid")) {
          element.setAttribute("Lockid", obj.getLockid());
    }
    if (includeAll || template.hasAttribute("Createts")) {
          element.setAttribute("Createts", obj.getCreatets());
    }
    if (includeAll || template.hasAttribute("Modifyts")) {
          element.setAttribute("Modifyts", obj.getModifyts());
    }
    if (includeAll || template.hasAttribute("Createuserid")) {
          element.setAttribute("Createuserid", obj.getCreateuserid());
    }
    if (includeAll || template.hasAttribute("Modifyuserid")) {
          element.setAttribute("Modifyuserid", obj.getModifyuserid());
    }
    if (includeAll || template.hasAttribute("Createprogid")) {
          element.setAttribute("Createprogid", obj.getCreateprogid());
    }
    if (includeAll || template.hasAttribute("Modifyprogid")) {
          element.setAttribute("Modifyprogid", obj.getModifyprogid());
    }

    } else {
      YFCElement el =  element.getOwnerDocument().createElement(groupName);
      element.appendChild(el);
      element = el;
    }
  }

  /**
   * This function sets the attributes in object from the XML data
   */
  @Override
  public final YFS_Cntr_Category_AssocBase basicReadXML(YFCElement element) {
    // The clone is taken before the element is applied, so the returned object holds the values as
    // they were before this read while this object takes the new ones.
    YFS_Cntr_Category_AssocBase retVal = (YFS_Cntr_Category_AssocBase)this.clone();
    setAttributes(element);
    readContainerItemAssociationXML(element, retVal);
    readExtnDataElement(element);
    return retVal;
  }

  public YFS_Cntr_Category_Assoc readXML(YFCElement element) {
    YFS_Cntr_Category_Assoc oldVal = null;
   if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)) {
      YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_READ_XML, epdata);
    }

    // Returns the pre-read snapshot from basicReadXML, which the after extension also receives as
    // the old value.
    oldVal = (YFS_Cntr_Category_Assoc)basicReadXML(element);

    if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)) {
      YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_READ_XML, epdata);
    }
    return oldVal;
  }
  public final void customReadXML(YFCElement element) {
  }

  /**
   * This function sets the ContainerItemAssociation attributes in obj from the XML data
   */
  protected void readContainerItemAssociationXML(YFCElement element, YFS_Cntr_Category_AssocBase retVal) {
    YFCElement ContainerItemAssociationElement = element.getChildElement("ContainerItemAssociation");
    if(ContainerItemAssociationElement != null) {
      YFS_Item containerItemAssociation = getContainerItemAssociation();
      YFS_Item newContainerItemAssociation = null;
      if (containerItemAssociation == null) {
         newContainerItemAssociation = YFS_Item.newInstance( getDBContext());
         newContainerItemAssociation.readXML(ContainerItemAssociationElement);
      } else {
         // When an item is already attached, readXML updates it in place; its returned value goes
         // into the pre-read snapshot and the live item stays attached here.
         YFS_Item temp = containerItemAssociation.readXML(ContainerItemAssociationElement);
         newContainerItemAssociation = containerItemAssociation;
         retVal.containerItemAssociationLoaded = true;
         retVal.containerItemAssociation = temp;
      }
      setContainerItemAssociation(newContainerItemAssociation);
    }
  }
    /**
     * This function returns the attribute value for the attributeName specified,
     * or null for an unknown name.
     */
  public Object getAttrForXMLName(String attrName) {
    if(CNTR_CATEGORY_ASSOC_KEY.equals(attrName))
        return getCntr_Category_Assoc_Key();
    else if(ITEM_KEY.equals(attrName))
        return getItem_Key();
    else if(CONTAINER_CATEGORY.equals(attrName))
        return getContainer_Category();
    else if(INCLUDE.equals(attrName))
        return getInclude();
    else if(LOCKID.equals(attrName))
        return getLockid();
    else if(CREATETS.equals(attrName))
        return getCreatets();
    else if(MODIFYTS.equals(attrName))
        return getModifyts();
    else if(CREATEUSERID.equals(attrName))
        return getCreateuserid();
    else if(MODIFYUSERID.equals(attrName))
        return getModifyuserid();
    else if(CREATEPROGID.equals(attrName))
        return getCreateprogid();
    else if(MODIFYPROGID.equals(attrName))
        return getModifyprogid();

    // Unknown names return null, as they do in getAttributeType.
    return null;

  }

  /**
  * This function Sets the values of the attribute data for the attributeName
  */
  public void setAttrForXMLName(String attrName, Object o) {
    if(CNTR_CATEGORY_ASSOC_KEY.equals(attrName))
      setCntr_Category_Assoc_Key((String)o);
    else if(ITEM_KEY.equals(attrName))
      setItem_Key((String)o);
    else if(CONTAINER_CATEGORY.equals(attrName))
      setContainer_Category((String)o);
    else if(INCLUDE.equals(attrName))
      setInclude((String)o);
    else if(LOCKID.equals(attrName)) {
      // Any value that is not a Long is ignored, including null; the other setters cast directly
      // and throw on a wrong type.
      if( o instanceof Long )
      setLockid(((Long)o));
    }
    else if(CREATETS.equals(attrName))
      setCreatets((YTimestamp)o);
    else if(MODIFYTS.equals(attrName))
      setModifyts((YTimestamp)o);
    else if(CREATEUSERID.equals(attrName))
      setCreateuserid((String)o);
    else if(MODIFYUSERID.equals(attrName))
      setModifyuserid((String)o);
    else if(CREATEPROGID.equals(attrName))
      setCreateprogid((String)o);
    else if(MODIFYPROGID.equals(attrName))
      setModifyprogid((String)o);

  }

  /**
     * This function returns the type of the attribute
     */
  public static Class getAttributeType(String attrName) {
    if(CNTR_CATEGORY_ASSOC_KEY.equals(attrName))
      return String.class;

    else if(ITEM_KEY.equals(attrName))
      return String.class;

    else if(CONTAINER_CATEGORY.equals(attrName))
      return String.class;

    else if(INCLUDE.equals(attrName))
      return String.class;

    else if(LOCKID.equals(attrName))
      return Long.class;

    else if(CREATETS.equals(attrName))
      return YTimestamp.class;

    else if(MODIFYTS.equals(attrName))
      return YTimestamp.class;

    else if(CREATEUSERID.equals(attrName))
      return String.class;

    else if(MODIFYUSERID.equals(attrName))
      return String.class;

    else if(CREATEPROGID.equals(attrName))
      return String.class;

    else if(MODIFYPROGID.equals(attrName))
      return String.class;

    return null ;

  }

  /**
   * This function returns the object after applying record filters; no filter applies here
   */
  
  public YFS_Cntr_Category_Assoc applyRecordFilter(YFCDBContext yfcdbcontext, YFS_Cntr_Category_Assoc anObject) {
      return anObject;
  }

  @Override
  public Object clone() {
    try {
      // Clones the BitSets and timestamps as well so the copy's state is independent of this
      // entity.
      YFS_Cntr_Category_AssocBase obj = (YFS_Cntr_Category_AssocBase)super.clone();
      cloneFields(obj);
      return obj;
    } catch(CloneNotSupportedException ex) {
        // Returns null when cloning is refused; basicReadXML would then return null.
        return null;
    }
  }

  public final YFS_Cntr_Category_AssocBase getBaseCopy() {
    // A plain base instance rather than the custom subclass made by newInstance.
    YFS_Cntr_Category_AssocBase obj = new YFS_Cntr_Category_AssocBase();
    obj.setNewRecord(this.isNewRecord());
    obj.setDBContext(this.getDBContext());
    cloneFields(obj);
    return obj;
  }

  private final void cloneFields(YFS_Cntr_Category_AssocBase obj) {
    // New BitSets are needed; otherwise marking one copy dirty would mark the other.
    obj.flags = (BitSet)flags.clone();
    obj.loadedFlags = (BitSet)loadedFlags.clone();

    obj.cntr_Category_Assoc_Key = cntr_Category_Assoc_Key;
    obj.item_Key = item_Key;
    obj.container_Category = container_Category;
    obj.include = include;
    obj.lockid = lockid;
    // Strings are shared because they cannot change; timestamps are cloned.
    obj.createts = (createts == null)?null:(YTimestamp)createts.clone();
    obj.modifyts = (modifyts == null)?null:(YTimestamp)modifyts.clone();
    obj.createuserid = createuserid;
    obj.modifyuserid = modifyuserid;
    obj.createprogid = createprogid;
    obj.modifyprogid = modifyprogid;

  }

  /**
     * The Update methods are used to flush object into database
     */

    public void update(){
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE, this );
        
        YFS_Cntr_Category_AssocDBHome.getInstance().update(getDBContext(), this);
        
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE, this );
      }

    public void updateRecursive(){
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this );
        
        
        YFS_Cntr_Category_AssocDBHome.getInstance().updateRecursive( getDBContext(), this);
        
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this );
      }

      public void updateNoCheck(){
       
        YFS_Cntr_Category_AssocDBHome.getInstance().updateNoCheck(getDBContext(), this);
      
        }
      


  /**
     * This insert method is used to flush entity object into database
     */

    public void insert(){
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT, this );
        YFS_Cntr_Category_AssocDBHome.getInstance().insert(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT, this );
      }

    public void insertNoKeyGen(){
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this );
        // Only this insert path invokes the data security extensions.
        invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
        
        YFS_Cntr_Category_AssocDBHome.getInstance().insertNoKeyGen( getDBContext(), this);
        
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this );
      }


    public void deleteRecursive(){
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this );
        // Runs the validate-delete extension points before the row and its dependents are removed.
        validateDelete(); 
        
        
        YFS_Cntr_Category_AssocDBHome.getInstance().deleteRecursive(getDBContext(), this);
        
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE_RECURSIVE, this );
      }
      public void deleteNoCheck(){
       
        YFS_Cntr_Category_AssocDBHome.getInstance().deleteNoCheck(getDBContext(), this);
       
      }


      /**
     * The Delete method is used to delete object from database
     */

       public void delete(){
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE, this );
        
        
        YFS_Cntr_Category_AssocDBHome.getInstance().delete(getDBContext(), this);
        
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE, this );
      }

      /**
       * Validates that this entity can be deleted; here it only invokes the
       * before and after validate-delete extension points.
       * @throws YFCDBException
       */
        public void validateDelete() throws YFCDBException{
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_VALIDATE_DELETE, this );
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_VALIDATE_DELETE, this );
        }

    /*
    * This function returns the audit detail element for this entity
    */

    public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr) {
        String name = "Name";
        String dataType = "DataType";
        String value = "Value";
        String elementName = sElementName;
        String sAttr = null;
        String[] sAuditedAttr = null;
        
        // With bAuditAllAttr every audited attribute is listed; otherwise only those changed since
        // the AuditCheckpoint checkpoint.
        Set cFullAuditedAttr = getAuditXMLAttributeNames();
        if(bAuditAllAttr)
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
        if (YFCCommon.isVoid(elementName)) {
        	elementName = "AuditDetail";
        }
    	
        YFCElement eAuditDetail = doc.createElement(elementName);
        eAuditDetail.setAttribute("AuditType", "CntrCategoryAssoc");
        // With nothing to report, only the bare element with AuditType is returned.
        if (sAuditedAttr == null || sAuditedAttr.length == 0) {
        	return eAuditDetail;
        }
        // Records are identified by the unique pair Item_Key and Container_Category, not the
        // primary key.
        YFCElement ids = eAuditDetail.createChild("IDs");
        YFCElement id = null;
        id = ids.createChild("ID");
        id.setAttribute(name, "ItemKey");
        id.setAttribute(value, getValue("ItemKey")+ "");
        id.setAttribute(dataType, getAttributeType("ItemKey").toString());
        id = ids.createChild("ID");
        id.setAttribute(name, "ContainerCategory");
        id.setAttribute(value, getValue("ContainerCategory")+ "");
        id.setAttribute(dataType, getAttributeType("ContainerCategory").toString());

        YFCElement attributes = eAuditDetail.createChild("Attributes");
        
        for (int i = 0; i < sAuditedAttr.length; i++)
        {
        	sAttr = sAuditedAttr[i];
        	// Changed attributes outside the audit map are skipped.
        	if(cFullAuditedAttr.contains(sAttr))
        	{
        		YFCElement attribute = attributes.createChild("Attribute");
        		Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
        		// OldValue is written only when a checkpoint value exists; NewValue is always
        		// written, shown as "null" when absent.
        		if (sOldVal != null)
        		{
        			attribute.setAttribute("OldValue", String.valueOf(sOldVal));
        		}
        		
        		attribute.setAttribute("NewValue", getValue(sAttr)+ "");
        		
        		if (!YFCCommon.isVoid(sModificationType))
        		{
        			attribute.setAttribute("ModificationType", sModificationType);
        		}
        		attribute.setAttribute("DataType", getAttributeType(sAttr).toString());
        		
        		// Extended names lose their first five characters, so an Extn-prefixed name has
        		// the prefix and one more character stripped, and are flagged Extended="Y".
        		if(sAttr.startsWith("Extn"))
        		{
        			sAttr = sAttr.substring(5);
        			attribute.setAttribute("Extended", "Y");
        		}
        		attribute.setAttribute("Name", sAttr);
        	}
        }
        return eAuditDetail;
    }
    public Set getChangedAttributesForAudit(String sCheckPointId){
    	return getChangedAttributes(sCheckPointId);
    }
    /* 
      * This function will act as a hook to get audit details for entities other than
      * Main entity
      */
    public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr){
        String elementName = sElementName;
        boolean bAuditGenearated = false;
        YFCDocument doc = retVal.getOwnerDocument();
        YFCElement el = doc.createElement("CustomAuditDetails");

        
        if (YFCCommon.isVoid(elementName)) {
        	elementName = "AuditDetail";
        }
        
        // This entity adds no hangoff audit, so this stays false and nothing is appended.
        if (bAuditGenearated == true) {
        	retVal.appendChild(el);
        }
        return bAuditGenearated;
    }
      /**
       * This function returns true or false based on whether this entity
       * support Audit trails
       */

      public boolean isAudited()
      {
        
        return false;
      }

      /**
       * Returns the list of audit references; this entity has none
       */
      public String[] getAuditReferences(){
        return new String[]{};
      }

      /*
       * This function purges the entity and appends its purge element to retVal
      */

      public void purge(YFCDocument doc, YFCElement retVal) {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_PURGE, this );
        // An empty template with no attributes makes getXML write every attribute.
        YFCElement template = doc.createElement(CNTR_CATEGORY_ASSOC_XMLNAME);
        YFCElement ePurge = getXML(doc, template, "Purge");
        // The XML is built before the row is purged, since building it may need loadRest.
        ePurge.setAttribute("TableName", getTableCode());

        
        YFS_Cntr_Category_AssocDBHome.getInstance().purge(getDBContext(), this);
        
        retVal.appendChild(ePurge);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_PURGE, this );
    }

    /*
     * Restore hook; nothing is restored for this entity
     */

    public void restore(){
    }

  /**
   *@returns true if any of the hanging off table records were changed since the last commit
   */
  public boolean hasAnyHangoffChanged() {
    return false;
  }

      /**
     * returns true if data was marked as HISTORY 
     */
    public boolean isHistory() {
        return false;
    }

/**
   * This function loads the rest of the attributes.
   */
  protected void loadRest(){
      YFS_Cntr_Category_AssocDBHome.getInstance().loadRest(this);  }

  public void internStrings() {

      // Key-like fields are interned only up to internThreshold in length; the user and program
      // ids are always interned.
      if (cntr_Category_Assoc_Key != null && cntr_Category_Assoc_Key.length() <= internThreshold) cntr_Category_Assoc_Key = cntr_Category_Assoc_Key.intern();
      if (item_Key != null && item_Key.length() <= internThreshold) item_Key = item_Key.intern();
      if (container_Category != null && container_Category.length() <= internThreshold) container_Category = container_Category.intern();
      if (include != null && include.length() <= internThreshold) include = include.intern();
      if (createuserid != null ) createuserid = createuserid.intern();
      if (modifyuserid != null ) modifyuserid = modifyuserid.intern();
      if (createprogid != null ) createprogid = createprogid.intern();
      if (modifyprogid != null ) modifyprogid = modifyprogid.intern();
  }

    public void addToBatch(YFCDBContext ctx) throws YFCDBException  {
        YFS_Cntr_Category_AssocDBHome.getInstance().addToBatch(ctx, this);
    }

    public void executeBatch(YFCDBContext ctx) throws YFCDBException  {
        YFS_Cntr_Category_AssocDBHome.getInstance().executeBatch(ctx, this);
    }

	public int getObjectSize()
	{
		int size = 0;
		// A fixed size estimate; it does not vary with field contents.
		size += 435;
		return size;
	}
  protected void unsetDBHKFields(){
      // Clears the housekeeping fields and their loaded bits so the next getter reloads them
      // through loadRest; it does nothing unless both the global switch and the per-table property
      // are on.
      if (!bUnsetDBHKFieldsForTable)
      {
          return;
      }
      
      modifyuserid = null;
      loadedFlags.clear(8);
      
      modifyprogid = null;
      loadedFlags.clear(10);
      
      createuserid  = null;
      loadedFlags.clear(7);
      
      createprogid  = null;
      loadedFlags.clear(9);
      
      modifyts  = null;
      loadedFlags.clear(6);
      
      createts  = null;
      loadedFlags.clear(5);
      
     }
  protected void loadRestIfDBHKFieldsNotSet(){
     // Reloads only when the housekeeping fields may have been cleared by unsetDBHKFields.
     if (bUnsetDBHKFieldsForTable)
     {
    	 this.loadRest();
     }  
  }}
