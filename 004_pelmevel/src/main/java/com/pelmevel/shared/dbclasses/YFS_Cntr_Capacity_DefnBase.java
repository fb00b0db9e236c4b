/*
 * Models one row of the YFS_CNTR_CAPACITY_DEFN table: a key, an item key, a SKU unit size code and
 * a quantity, plus a lock id and six housekeeping columns. Fields are filled lazily. On a
 * persisted record, a getter or setter whose loaded bit is clear first calls loadRest. Setters
 * record real changes in a second bit set and fire property change events. XML comes in through
 * setAttributes, readXML and setUniqueAttributes and goes out through getXML, writeXML and
 * getMyAudit. Each persistence call goes to the YFS_Cntr_Capacity_DefnDBHome singleton, and most
 * are wrapped in before/after extension points. The attribute group maps are static and shared by
 * every instance.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEPGetXMLContent;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** 
 *
 *     Base entity for the YFS_CNTR_CAPACITY_DEFN table. Each record defines a capacity
 *     for a particular Item, as a quantity in a SKU unit size.
 *
 * @see YFS_Cntr_Capacity_Defn
 */
public class YFS_Cntr_Capacity_DefnBase
	extends com.pelmevel.yfc.dblayer.YFCEntity
	implements java.lang.Cloneable,
          com.pelmevel.shared.dbbean.IYFS_Cntr_Capacity_Defn,
          com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize
{
    /**
     * The table code is static so it can be used without an instance; purge writes it into the
     * TableName attribute of its output, and getTableName below returns the same string per
     * instance.
     */
    public static String getTableCode() {
        return "YFS_CNTR_CAPACITY_DEFN";
    }
    public String getTableName() {
        return "YFS_CNTR_CAPACITY_DEFN";
    }

    /**
     * Evaluated once when the class loads: housekeeping fields are dropped only when the inherited
     * bUnsetDBHKFields switch is on and the per-table boolean property is also on (it defaults to
     * true when absent); read by unsetDBHKFields and loadRestIfDBHKFieldsNotSet.
     */
    private static final boolean bUnsetDBHKFieldsForTable = bUnsetDBHKFields
          && Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields."+"YFS_CNTR_CAPACITY_DEFN", true);

  boolean updateInProgress = false;
  boolean updateHangoffInProgress = false;


  /**
   * Element name used as the root tag in getXML, as the group returned by getXMLGroup for
   * attributes mapped to NULL_XML_GROUP, and as the tag that selects nested item XML on both read
   * and write.
   */
  public static final String CNTR_CAPACITY_DEFN_XMLNAME = "CntrCapacityDefn";

  /**
   * Each extension point name is "dbclasses.YFS_Cntr_Capacity_Defn." plus an event; the methods
   * below rebuild the same strings inline instead of using these constants, so changing a constant
   * alone does not change what gets invoked.
   */
  public static final String EP_BEFORE_DELETE =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.BEFORE_DELETE";

  public static final String EP_AFTER_DELETE =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.AFTER_DELETE";

  public static final String EP_BEFORE_DELETE_RECURSIVE =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.BEFORE_DELETE_RECURSIVE";

  public static final String EP_AFTER_DELETE_RECURSIVE =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.AFTER_DELETE_RECURSIVE";

  public static final String EP_BEFORE_GET_XML =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.BEFORE_GET_XML";

  public static final String EP_AFTER_GET_XML =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.AFTER_GET_XML";

  public static final String EP_BEFORE_INSERT =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.BEFORE_INSERT";

  public static final String EP_AFTER_INSERT =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.AFTER_INSERT";

  public static final String EP_BEFORE_INSERT_NO_KEY_GEN =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.BEFORE_INSERT_NO_KEY_GEN";

  public static final String EP_AFTER_INSERT_NO_KEY_GEN =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.AFTER_INSERT_NO_KEY_GEN";

  public static final String EP_BEFORE_PURGE =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.BEFORE_PURGE";

  public static final String EP_AFTER_PURGE =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.AFTER_PURGE";

  public static final String EP_BEFORE_READ_XML =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.BEFORE_READ_XML";

  public static final String EP_AFTER_READ_XML =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.AFTER_READ_XML";

  public static final String EP_BEFORE_SET_ATTRIBUTES =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.BEFORE_SET_ATTRIBUTES";

  public static final String EP_AFTER_SET_ATTRIBUTES =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.AFTER_SET_ATTRIBUTES";

  public static final String EP_BEFORE_GET_ATTRIBUTES =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.BEFORE_GET_ATTRIBUTES";

  public static final String EP_AFTER_GET_ATTRIBUTES =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.AFTER_GET_ATTRIBUTES";

  public static final String EP_BEFORE_UPDATE =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.BEFORE_UPDATE";

  public static final String EP_AFTER_UPDATE =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.AFTER_UPDATE";

  public static final String EP_BEFORE_UPDATE_RECURSIVE =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.BEFORE_UPDATE_RECURSIVE";

  public static final String EP_AFTER_UPDATE_RECURSIVE =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.AFTER_UPDATE_RECURSIVE";

  public static final String EP_BEFORE_VALIDATE_DELETE =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.BEFORE_VALIDATE_DELETE";

  public static final String EP_AFTER_VALIDATE_DELETE =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.AFTER_VALIDATE_DELETE";

  public static final String EP_BEFORE_SET_BEAN =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.BEFORE_SET_BEAN";

  public static final String EP_AFTER_SET_BEAN =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.AFTER_SET_BEAN";

  public static final String EP_BEFORE_GET_BEAN =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.BEFORE_GET_BEAN";

  public static final String EP_AFTER_GET_BEAN =
      "dbclasses." + "YFS_Cntr_Capacity_Defn.AFTER_GET_BEAN";

  /**
   * XML attribute names for the eleven columns; the same literals are repeated in the static
   * block, setAttributes, writeXML, getAttrForXMLName, setAttrForXMLName and getAttributeType, so
   * a rename has to be applied in every one of those places.
   */
  public static final String CNTR_CAPACITY_DEFN_KEY = "CntrCapacityDefnKey";
  public static final String ITEM_KEY = "ItemKey";
  public static final String SKU_UNIT_SIZE_CODE = "SkuUnitSizeCode";
  public static final String QUANTITY = "Quantity";
  public static final String LOCKID = "Lockid";
  public static final String CREATETS = "Createts";
  public static final String MODIFYTS = "Modifyts";
  public static final String CREATEUSERID = "Createuserid";
  public static final String MODIFYUSERID = "Modifyuserid";
  public static final String CREATEPROGID = "Createprogid";
  public static final String MODIFYPROGID = "Modifyprogid";


  public String getEntityMetaName()
  {
      return "Cntr_Capacity_Defn";
  }
  public String getEntityClassName()
  {
      return "YFS_Cntr_Capacity_Defn";
  }

  /**
   * All persistence methods in this class use this same singleton home, so its state is shared
   * across instances.
   */
  public com.pelmevel.yfc.dblayer.YFCEntityDBHome getDBHomeInstance()
  {
    return YFS_Cntr_Capacity_DefnDBHome.getInstance();
  }

  // Tracks which fields have been loaded.
  BitSet loadedFlags = new BitSet(11);

  /**
   * Returns the instance's own BitSet rather than a copy, so a caller that sets or clears bits
   * directly changes which fields trigger loadRest. Bit order: 0 key, 1 item key, 2 SKU unit size
   * code, 3 quantity, 4 lockid, 5 createts, 6 modifyts, 7 createuserid, 8 modifyuserid, 9
   * createprogid, 10 modifyprogid.
   */
  public BitSet getLoadedFlags()
  {
      return loadedFlags;
  }

  // Tracks which fields have been changed.
  BitSet flags = new BitSet(11);

  /**
   * Sets or clears all eleven change bits at once; clearing them makes hasChanged return false
   * until a setter next stores a different value.
   */
  public void setFlags(boolean value)
  {
      for (int i = 0; i < 11; i++) {
          if (value)
              flags.set(i);
          else
              flags.clear(i);
      }
  }

  /**
   * Setting every bit marks all fields as present so no getter calls loadRest; clearing them makes
   * the next access to any field of a persisted record call loadRest.
   */
  public void setLoadedFlags(boolean value)
  {
      for (int i = 0; i < 11; i++) {
          if (value)
              loadedFlags.set(i);
          else
              loadedFlags.clear(i);
      }
  }

  /**
   * True as soon as any of the eleven change bits is set. Setters set a bit only when the value
   * differs, so calling setQuantity(5.0) on a record whose quantity is already 5.0 leaves this
   * false.
   */
  public boolean hasChanged()
  {
      for (int i = 0; i < 11; i++)
          if (flags.get(i))
              return true;

      return false;
  }
  /**
   * Delegates with a null DB context, so the instance has no context until setDBContext is called.
   */
  public static com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn newInstance()
  {
    return newInstance(null);
  }

  /**
   * The concrete class is loaded by name from the customdb package with an "Impl" suffix, so the
   * returned object's behaviour comes from that class. Any failure, including a missing class, a
   * missing no-arg constructor or a failed cast, is wrapped in YFCException.
   */
  public static com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn newInstance(com.pelmevel.yfc.dblayer.YFCDBContext ctx)
  {
    com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn retVal = null;
    try {
      retVal =
          (YFS_Cntr_Capacity_Defn)
          Class.forName("com.pelmevel.ycm.customdb."+"YFS_Cntr_Capacity_Defn"+"Impl").newInstance();
    } catch (Exception ex) {
      throw new com.pelmevel.yfc.util.YFCException(ex);
    }
        // Marking the record new stops getters and setters from calling loadRest on a row that has
        // never been stored.
        retVal.setNewRecord(true);
        retVal.setDBContext(ctx);
        return retVal;
  }


  /**
   * Maps each XML attribute name to its group: the NULL_XML_GROUP sentinel means the entity's own
   * element, and a String value names another group. Shared by all instances and filled once in
   * the static block.
   */
  private static Map attributeGroupMap = new HashMap();
  /**
   * Lists the attribute names that audit output may contain; getMyAudit writes an Attribute
   * element only for names that are keys here.
   */
  private static Map auditAttributeGroupMap = new HashMap();

  /**
   * Sentinel compared with Object.equals, which is identity, so no String group name can ever
   * match it.
   */
  private static Object NULL_XML_GROUP = new Object();

  public static Map getAttributeGroupMap()
  {
    return attributeGroupMap;
  }

  /**
   * This entity has no extended attributes, so this method and the other extended-attribute
   * lookups return null rather than an empty map or set; callers must check for null.
   */
  public static Map getExtendAttributeGroupMap()
  {
    return null;
  }

  /**
   * Returns a key set view of the shared static map, not a copy.
   */
  public static Set getXMLAttributeNames()
  {
    return attributeGroupMap.keySet();
  }

  public static Set getXMLExtendedAttributeNames()
  {
    return null;
  }

  public static Set getAuditXMLAttributeNames()
  {
    return auditAttributeGroupMap.keySet();
  }

  /**
   * Example: "Quantity" maps to the sentinel, so this returns "CntrCapacityDefn". For an unknown
   * name the map returns null, the sentinel does not equal null, and the cast null is returned.
   */
  public String getXMLGroup(String xmlName)
  {
      if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName)))
          return
              CNTR_CAPACITY_DEFN_XMLNAME;
      else
          return (String) attributeGroupMap.get(xmlName);
  }


  /**
   * A null group returns all names and "Extn" returns null. Any other group keeps only names whose
   * value is an equal String. Every value in the map is the sentinel, so for example "Foo" yields
   * an empty set, which becomes null.
   */
  public static Set getXMLAttributeNames(String xmlGroupName)
  {
    if(xmlGroupName == null)
        return getXMLAttributeNames();
    else if(YFCCommon.equals("Extn", xmlGroupName))
        return getXMLExtendedAttributeNames();
    else
    {
        Set oSet = new HashSet();
        Iterator i = attributeGroupMap.keySet().iterator();
        while(i.hasNext())
        {
            String key = (String)i.next();
            Object o = attributeGroupMap.get(key);
            if (o instanceof String
                && YFCCommon.equals(xmlGroupName, (String)o))
                oSet.add(key);
        }
        // An empty result is reported as null, not as an empty set.
        return oSet.size()==0?null:oSet;
    }
  }

/**
 * Gets a Set of visible XML attribute names
 * @return a Set of visible XML attribute names
 */
  public static Set getVisibleXMLAttributeNames()
  {
      Set oSet = new HashSet();
        Iterator i = attributeGroupMap.keySet().iterator();
        while(i.hasNext())
        {
            String key = (String)i.next();
            Object o = attributeGroupMap.get(key);
            // Only String groups equal to "NOT_SHOWN" are hidden; sentinel values are always
            // visible. With the map filled in the static block, all eleven names are returned.
            if (o instanceof String) {
                if (!YFCCommon.equals("NOT_SHOWN", (String)o))
                    oSet.add(key);
            } else {
                oSet.add(key);
            }
        }
        // Returns null instead of an empty set when no name qualifies.
        return oSet.size()==0?null:oSet;
  }

/**
 * Gets a Set of visible Extended XML attribute names
 * @return a Set of visible Extended XML attribute names
 */
  public static Set getVisibleXMLExtendedAttributeNames()
  {
      return null;
  }
/** 
 * This is an internal system generated key for a Container Capacity
 * Definition.
 */
  protected  String cntr_Capacity_Defn_Key = null;
  public String getCntr_Capacity_Defn_Key()
  {
    // On a persisted record whose key bit is clear, loadRest runs first so the stored value is
    // returned. A new record skips the load and returns whatever was set, null by default. Every
    // getter below follows this pattern with its own bit.
    if(!isNewRecord() && !loadedFlags.get(0))
           loadRest();
    return cntr_Capacity_Defn_Key;
  }
    
/** 
 * This is an internal system generated key for a Container Capacity
 * Definition.
 *
 * @param aValue the new key
 *
 */
    public void setCntr_Capacity_Defn_Key(
        String aValue
        )
    {
       // Loading before the comparison makes the equality check and the old value in the change
       // event reflect stored data; without it, a partly loaded persisted row would compare
       // against the default null.
       if (!isNewRecord() && !loadedFlags.get(0))
           loadRest();

  // Only a real change sets bit 0 in both bit sets and notifies listeners. Example: setting "K1"
  // when the key already holds "K1" does nothing and hasChanged is unaffected. The other setters
  // work the same way with their own bit.
  if(!equals(this.cntr_Capacity_Defn_Key, aValue)) {
        String oldValue = this.cntr_Capacity_Defn_Key;
        this.cntr_Capacity_Defn_Key = aValue ;
        flags.set(0);
        loadedFlags.set(0);
        propertySupport.firePropertyChange("CntrCapacityDefnKey", oldValue, this.cntr_Capacity_Defn_Key);
    }
  }
  /**
   * The key is a single column, so the primary key is this field, with the same lazy load as its
   * getter.
   */
  public String getPrimaryKey()
  {
    if (!isNewRecord() && !loadedFlags.get(0))
           loadRest();

     return cntr_Capacity_Defn_Key;

  }
  /**
   * Both compound-key methods return null because the key is the single column returned by
   * getPrimaryKey.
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
 * This is a foreign key defining the Item for a Capacity Definition.
 */
  protected  String item_Key = null;
  public String getItem_Key()
  {
    // Bit 1 guards the item key.
    if(!isNewRecord() && !loadedFlags.get(1))
           loadRest();
    return item_Key;
  }
    
/** 
 * This is a foreign key defining the Item for a Capacity Definition.
 *
 * @param aValue the new item key
 *
 */
    public void setItem_Key(
        String aValue
        )
    {
       if (!isNewRecord() && !loadedFlags.get(1))
           loadRest();

  // Changing the item key does not reset item or itemLoaded, so an item loaded earlier stays
  // cached until setItem is called.
  if(!equals(this.item_Key, aValue)) {
        String oldValue = this.item_Key;
        this.item_Key = aValue ;
        flags.set(1);
        loadedFlags.set(1);
        propertySupport.firePropertyChange("ItemKey", oldValue, this.item_Key);
    }
  }
/** 
 * The SKU Unit Size for a Capacity Definition.
 */
  protected  String sku_Unit_Size_Code = null;
  public String getSku_Unit_Size_Code()
  {
    // Bit 2 guards the SKU unit size code.
    if(!isNewRecord() && !loadedFlags.get(2))
           loadRest();
    return sku_Unit_Size_Code;
  }
    
/** 
 * The SKU Unit Size for a Capacity Definition.
 *
 * @param aValue the new SKU unit size code
 *
 */
    public void setSku_Unit_Size_Code(
        String aValue
        )
    {
       if (!isNewRecord() && !loadedFlags.get(2))
           loadRest();

  if(!equals(this.sku_Unit_Size_Code, aValue)) {
        String oldValue = this.sku_Unit_Size_Code;
        this.sku_Unit_Size_Code = aValue ;
        flags.set(2);
        loadedFlags.set(2);
        propertySupport.firePropertyChange("SkuUnitSizeCode", oldValue, this.sku_Unit_Size_Code);
    }
  }
/** 
 * The quantity for a Capacity Definition, used along with the SKU Unit Size Code.
 */
  protected  double quantity = 0.00;
  public double getQuantity()
  {
    // Bit 3 guards the quantity; a new record starts at 0.0.
    if(!isNewRecord() && !loadedFlags.get(3))
           loadRest();
    return quantity;
  }
    
/** 
 * The quantity for a Capacity Definition, used along with the SKU Unit Size Code.
 *
 * @param aValue the new quantity
 *
 */
    public void setQuantity(
        double aValue
        )
    {
       if (!isNewRecord() && !loadedFlags.get(3))
           loadRest();

  // Uses the two-argument equals helper on the double values, so setting the current quantity
  // again neither flags a change nor fires an event.
  if(!equals(this.quantity, aValue)) {
        double oldValue = this.quantity;
        this.quantity = aValue ;
        flags.set(3);
        loadedFlags.set(3);
        propertySupport.firePropertyChange("Quantity", oldValue, this.quantity);
    }
  }
  /**
   * Lock id, guarded by bit 4. Besides being read and written as an attribute, it can be reported
   * to listeners through fireLockIdChange without being stored.
   */
  protected  long lockid = 0;
  public long getLockid()
  {
    if(!isNewRecord() && !loadedFlags.get(4))
           loadRest();
    return lockid;
  }
    
    public void setLockid(
        long aValue
        )
    {
       if (!isNewRecord() && !loadedFlags.get(4))
           loadRest();

  if(!equals(this.lockid, aValue)) {
        long oldValue = this.lockid;
        this.lockid = aValue ;
        flags.set(4);
        loadedFlags.set(4);
        propertySupport.firePropertyChange("Lockid", oldValue, this.lockid);
    }
  }
    /**
     * Fires a Lockid event from the current field value to newValue without changing the field or
     * either bit set, so hasChanged and the value read by getLockid are not affected.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange("Lockid", this.lockid, newValue);
    }
  /**
   * Creation timestamp, guarded by bit 5; copyFrom and cloneFields clone it rather than sharing
   * the same timestamp object.
   */
  protected  YTimestamp createts = null;
  public YTimestamp getCreatets()
  {
    if(!isNewRecord() && !loadedFlags.get(5))
           loadRest();
    return createts;
  }
    
    public void setCreatets(
        YTimestamp aValue
        )
    {
       if (!isNewRecord() && !loadedFlags.get(5))
           loadRest();

  if(!equals(this.createts, aValue)) {
        YTimestamp oldValue = this.createts;
        this.createts = aValue ;
        flags.set(5);
        loadedFlags.set(5);
        propertySupport.firePropertyChange("Createts", oldValue, this.createts);
    }
  }
    /**
     * A null argument is cast through Object to YTimestamp so the call resolves to the YTimestamp
     * overload instead of being ambiguous. A non-null date is converted through getTime into a new
     * YTimestamp. Example: passing null on a record whose createts is set stores null and sets bit
     * 5.
     */
    public void setCreatets(
        YFCDate aValue
        )
    {
        if(aValue == null)
            setCreatets((YTimestamp)(Object)aValue);
        else
          setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
    }
  /**
   * Modification timestamp, guarded by bit 6 and handled like createts.
   */
  protected  YTimestamp modifyts = null;
  public YTimestamp getModifyts()
  {
    if(!isNewRecord() && !loadedFlags.get(6))
           loadRest();
    return modifyts;
  }
    
    public void setModifyts(
        YTimestamp aValue
        )
    {
       if (!isNewRecord() && !loadedFlags.get(6))
           loadRest();

  if(!equals(this.modifyts, aValue)) {
        YTimestamp oldValue = this.modifyts;
        this.modifyts = aValue ;
        flags.set(6);
        loadedFlags.set(6);
        propertySupport.firePropertyChange("Modifyts", oldValue, this.modifyts);
    }
  }
    /**
     * Same conversion as the YFCDate overload of setCreatets, writing modifyts and bit 6.
     */
    public void setModifyts(
        YFCDate aValue
        )
    {
        if(aValue == null)
            setModifyts((YTimestamp)(Object)aValue);
        else
          setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
    }
  /**
   * The four housekeeping strings use bits 7 (createuserid), 8 (modifyuserid), 9 (createprogid)
   * and 10 (modifyprogid); unsetDBHKFields can null them and clear their loaded bits.
   */
  protected  String createuserid = null;
  public String getCreateuserid()
  {
    if(!isNewRecord() && !loadedFlags.get(7))
           loadRest();
    return createuserid;
  }
    
    public void setCreateuserid(
        String aValue
        )
    {
       if (!isNewRecord() && !loadedFlags.get(7))
           loadRest();

  if(!equals(this.createuserid, aValue)) {
        String oldValue = this.createuserid;
        this.createuserid = aValue ;
        flags.set(7);
        loadedFlags.set(7);
        propertySupport.firePropertyChange("Createuserid", oldValue, this.createuserid);
    }
  }
  protected  String modifyuserid = null;
  public String getModifyuserid()
  {
    if(!isNewRecord() && !loadedFlags.get(8))
           loadRest();
    return modifyuserid;
  }
    
    public void setModifyuserid(
        String aValue
        )
    {
       if (!isNewRecord() && !loadedFlags.get(8))
           loadRest();

  if(!equals(this.modifyuserid, aValue)) {
        String oldValue = this.modifyuserid;
        this.modifyuserid = aValue ;
        flags.set(8);
        loadedFlags.set(8);
        propertySupport.firePropertyChange("Modifyuserid", oldValue, this.modifyuserid);
    }
  }
  protected  String createprogid = null;
  public String getCreateprogid()
  {
    if(!isNewRecord() && !loadedFlags.get(9))
           loadRest();
    return createprogid;
  }
    
    public void setCreateprogid(
        String aValue
        )
    {
       if (!isNewRecord() && !loadedFlags.get(9))
           loadRest();

  if(!equals(this.createprogid, aValue)) {
        String oldValue = this.createprogid;
        this.createprogid = aValue ;
        flags.set(9);
        loadedFlags.set(9);
        propertySupport.firePropertyChange("Createprogid", oldValue, this.createprogid);
    }
  }
  protected  String modifyprogid = null;
  public String getModifyprogid()
  {
    if(!isNewRecord() && !loadedFlags.get(10))
           loadRest();
    return modifyprogid;
  }
    
    public void setModifyprogid(
        String aValue
        )
    {
       if (!isNewRecord() && !loadedFlags.get(10))
           loadRest();

  if(!equals(this.modifyprogid, aValue)) {
        String oldValue = this.modifyprogid;
        this.modifyprogid = aValue ;
        flags.set(10);
        loadedFlags.set(10);
        propertySupport.firePropertyChange("Modifyprogid", oldValue, this.modifyprogid);
    }
  }
  /**
   * Becomes true once setItem has run, even with null, so getItem does not query again for an item
   * key that has no row.
   */
  boolean itemLoaded = false;
  protected  com.pelmevel.shared.dbi.YFS_Item item;
  public boolean isItemLoaded()
  {
    return itemLoaded;
  }
  /**
   * On the first call the item is loaded from the item key; later calls return the cached value
   * until setItem replaces it.
   */
  public com.pelmevel.shared.dbi.YFS_Item getItem()
  {
    if (!itemLoaded) {
      loaditem();
    }
    return item;
  }
    
  /**
   * Stores the item and marks it loaded but leaves item_Key and the change bits alone, so the
   * cached item and the key can refer to different rows.
   */
  public void setItem(com.pelmevel.shared.dbi.YFS_Item aValue)
  {
    item = aValue;
    itemLoaded = true;
  }
  protected void loaditem()
  {
    // A void item key (as judged by YFCCommon.isVoid) caches null without a query, so later
    // getItem calls also return null.
    if (YFCCommon.isVoid(getItem_Key())) {
      setItem(null);
    }
    else {

         // The where clause has exactly one placeholder, bound by the one-element array below;
         // adding a condition there needs a matching YFCAttrType here.
         String whereClause = getItemWhereClausePS();

        Object [] arr =
            {
                   new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String")

            };
            
        // The item is selected through YFS_ItemDBHome with this record's DB context and cached
        // through setItem, so a query that finds no row also caches its result.
        setItem((YFS_Item)
     YFS_ItemDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
    }
  }

        /**
         * Produces " WHERE (YFS_ITEM.ITEM_KEY = ? )"; the single placeholder must stay in step
         * with the binding array built in loaditem.
         */
        protected String getItemWhereClausePS() {
                 StringBuffer sbuf = new StringBuffer();

                  sbuf.append(" WHERE (");
                  sbuf.append("YFS_ITEM.ITEM_KEY = ? ");
                  sbuf.append(")");
                return sbuf.toString();
        }
  /**
   * Returns null: no parent entity is used for data security, whatever the relationship name.
   */
  public com.pelmevel.yfc.dblayer.YFCEntity getParentDataSecurityEntity(String relationshipName) {
    return null;
  }
  /**
   * Locking goes through the parent item, which getItem may first load from the database. This
   * needs getItem to return an item; the result is whatever that item reports as its own locking
   * entity.
   */
  public com.pelmevel.yfc.dblayer.YFCEntity getLockingEntity() {
     YFS_ItemBase parentEntity = getItem();
     return parentEntity.getLockingEntity();

  }


    /**
     * Holds the ExtnDataElement copied during the last read; getXML imports it into its output.
     */
    private YFCElement aExtnDataElement = null;

    // Registers the XML attribute names of this entity and their groups.
    static {

        // Every attribute is mapped to the sentinel, so getXMLGroup returns the entity element
        // name for all of them and lookups filtered by a named group return null.
        attributeGroupMap.put("CntrCapacityDefnKey", NULL_XML_GROUP);
        attributeGroupMap.put("ItemKey", NULL_XML_GROUP);
        attributeGroupMap.put("SkuUnitSizeCode", NULL_XML_GROUP);
        attributeGroupMap.put("Quantity", NULL_XML_GROUP);
        attributeGroupMap.put("Lockid", NULL_XML_GROUP);
        attributeGroupMap.put("Createts", NULL_XML_GROUP);
        attributeGroupMap.put("Modifyts", NULL_XML_GROUP);
        attributeGroupMap.put("Createuserid", NULL_XML_GROUP);
        attributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
        attributeGroupMap.put("Createprogid", NULL_XML_GROUP);
        attributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);

        // The audit map lists the same eleven names, so getMyAudit can write any of the eleven
        // columns.
        auditAttributeGroupMap.put("CntrCapacityDefnKey", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ItemKey", NULL_XML_GROUP);
        auditAttributeGroupMap.put("SkuUnitSizeCode", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Quantity", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Lockid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Createts", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Modifyts", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Createuserid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Createprogid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);

    }

    private void readExtnDataElement(YFCElement element) {
        // A null element, or one without an ExtnDataElement child, leaves any element stored
        // earlier in place instead of clearing it.
        if(element == null)
          return;
        YFCElement extnElement = element.getChildElement("ExtnDataElement");
        if(extnElement != null)
        {
            // The child is imported with the deep flag into a new document created here, and the
            // imported element is what gets stored.
            YFCDocument aDoc = YFCDocument.createDocument();
            YFCElement aElm = aDoc.importNode(extnElement, true);
            this.aExtnDataElement = aElm ;
        }
    }
    private YFCElement getExtnDataElement() {
        return aExtnDataElement;
    }


/**
  * Used to assign values for this entity instance in an element format.
  *
  * @param element
  * XML element to collect data from
  *
  */
  public void setAttributes(YFCElement element)
  {
    // The before extension is invoked unconditionally here, unlike getXML and readXML, which first
    // check whether an extension is implemented.
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
            "dbclasses." + "YFS_Cntr_Capacity_Defn.BEFORE_SET_ATTRIBUTES", this);

    // Only attributes present on the element are applied; absent ones keep their current values. A
    // null string value is replaced by a single space before the setter runs, so the field holds "
    // " rather than null. The string attributes below follow the same rule.
    if (element.hasAttribute("CntrCapacityDefnKey")) {
      String Cntr_Capacity_Defn_KeyValue = element.getAttribute("CntrCapacityDefnKey");      
            Cntr_Capacity_Defn_KeyValue = Cntr_Capacity_Defn_KeyValue==null?" ":Cntr_Capacity_Defn_KeyValue;
            setCntr_Capacity_Defn_Key(Cntr_Capacity_Defn_KeyValue);
    }


    if (element.hasAttribute("ItemKey")) {
      String Item_KeyValue = element.getAttribute("ItemKey");      
            Item_KeyValue = Item_KeyValue==null?" ":Item_KeyValue;
            setItem_Key(Item_KeyValue);
    }


    if (element.hasAttribute("SkuUnitSizeCode")) {
      String Sku_Unit_Size_CodeValue = element.getAttribute("SkuUnitSizeCode");      
            Sku_Unit_Size_CodeValue = Sku_Unit_Size_CodeValue==null?" ":Sku_Unit_Size_CodeValue;
            setSku_Unit_Size_Code(Sku_Unit_Size_CodeValue);
    }


    // Numbers and timestamps are read with the element's typed accessors, and whatever those
    // return is passed straight to the setter with no null substitution.
    if (element.hasAttribute("Quantity")) {
      double QuantityValue = element.getDoubleAttribute("Quantity");      
            setQuantity(QuantityValue);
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
            CreateuseridValue = CreateuseridValue==null?" ":CreateuseridValue;
            setCreateuserid(CreateuseridValue);
    }


    if (element.hasAttribute("Modifyuserid")) {
      String ModifyuseridValue = element.getAttribute("Modifyuserid");      
            ModifyuseridValue = ModifyuseridValue==null?" ":ModifyuseridValue;
            setModifyuserid(ModifyuseridValue);
    }


    if (element.hasAttribute("Createprogid")) {
      String CreateprogidValue = element.getAttribute("Createprogid");      
            CreateprogidValue = CreateprogidValue==null?" ":CreateprogidValue;
            setCreateprogid(CreateprogidValue);
    }


    if (element.hasAttribute("Modifyprogid")) {
      String ModifyprogidValue = element.getAttribute("Modifyprogid");      
            ModifyprogidValue = ModifyprogidValue==null?" ":ModifyprogidValue;
            setModifyprogid(ModifyprogidValue);
    }

        // The Operation and ValidateDeleteCascade attributes are applied after all column values;
        // they set the entity's DB action and cascade validation flag rather than any column.
        if(element.hasAttribute("Operation"))
            setDBAction(element.getAttribute("Operation"));
        if(element.hasAttribute("ValidateDeleteCascade"))
            setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
                "dbclasses." + "YFS_Cntr_Capacity_Defn.AFTER_SET_ATTRIBUTES", this);

      }

    /**
     * There are no extended attributes, so this does nothing.
     */
    public void setExtendedAttributes(YFCElement element) {
    }

    /**
     * Values are read through other's getters, so other may lazily load, and written through this
     * record's setters, so only fields that differ get change bits and events. Timestamps are
     * cloned, the context is copied only when other has one, and the cached item is not copied.
     */
    public void copyFrom(YFS_Cntr_Capacity_DefnBase other) {

        YFCDBContext ctx = other.getDBContext();
        if(ctx != null)
            setDBContext(ctx);
           String Cntr_Capacity_Defn_KeyValue = other.getCntr_Capacity_Defn_Key();       
           setCntr_Capacity_Defn_Key(Cntr_Capacity_Defn_KeyValue);
           String Item_KeyValue = other.getItem_Key();       
           setItem_Key(Item_KeyValue);
           String Sku_Unit_Size_CodeValue = other.getSku_Unit_Size_Code();       
           setSku_Unit_Size_Code(Sku_Unit_Size_CodeValue);
           double QuantityValue = other.getQuantity();       
           setQuantity(QuantityValue);
           long LockidValue = other.getLockid();       
           setLockid(LockidValue);
           YTimestamp CreatetsValue = other.getCreatets();       
           setCreatets(CreatetsValue == null ? null : (YTimestamp)CreatetsValue.clone());
           YTimestamp ModifytsValue = other.getModifyts();       
           setModifyts(ModifytsValue == null ? null : (YTimestamp)ModifytsValue.clone());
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
     * Applies only the three identifying attributes, with the same null-to-space rule as
     * setAttributes and without invoking any extension point; equals(YFCElement) uses it to build
     * a probe record.
     */
    public void setUniqueAttributes(YFCElement element) {
    if (element.hasAttribute("CntrCapacityDefnKey")) {
      String Cntr_Capacity_Defn_KeyValue = element.getAttribute("CntrCapacityDefnKey");      
            Cntr_Capacity_Defn_KeyValue = Cntr_Capacity_Defn_KeyValue==null?" ":Cntr_Capacity_Defn_KeyValue;
            setCntr_Capacity_Defn_Key(Cntr_Capacity_Defn_KeyValue);
    }


    if (element.hasAttribute("ItemKey")) {
      String Item_KeyValue = element.getAttribute("ItemKey");      
            Item_KeyValue = Item_KeyValue==null?" ":Item_KeyValue;
            setItem_Key(Item_KeyValue);
    }


    if (element.hasAttribute("SkuUnitSizeCode")) {
      String Sku_Unit_Size_CodeValue = element.getAttribute("SkuUnitSizeCode");      
            Sku_Unit_Size_CodeValue = Sku_Unit_Size_CodeValue==null?" ":Sku_Unit_Size_CodeValue;
            setSku_Unit_Size_Code(Sku_Unit_Size_CodeValue);
    }


    }



  public boolean equals(Object o)
  {
	  // Any object that is not a YFS_Cntr_Capacity_DefnBase, including null, is unequal.
	  if (o == null || !(o instanceof YFS_Cntr_Capacity_DefnBase))
		 return false;

	  YFS_Cntr_Capacity_DefnBase other = (YFS_Cntr_Capacity_DefnBase) o;
 	  // When both sides have a key, the key alone decides equality. Example: keys "K1" and "K1"
 	  // are equal even if their item keys differ.
 	  if(
		 getCntr_Capacity_Defn_Key() != null &&
		 other.getCntr_Capacity_Defn_Key() != null
	   ){
		    return equals(getCntr_Capacity_Defn_Key(),other.getCntr_Capacity_Defn_Key());
	   }

 	  // When either side has neither an item key nor a SKU unit size code, the result is false.
 	  // Example: a record with only a key, compared with one that has no key, is unequal.
 	  if(
		 ( getItem_Key() == null &&
		 getSku_Unit_Size_Code() == null) ||
		 ( other.getItem_Key() == null &&
		 other.getSku_Unit_Size_Code() == null )
	   ){
		    return false;
	   }
	   
	   // Otherwise both the item key and the SKU unit size code must match, with null matching
	   // null. Example: ("I1","EA") against ("I1","EA") is true; ("I1","EA") against ("I1","CS")
	   // is false; (null,"EA") against (null,"EA") is true.
	   return
		 equals(getItem_Key(),other.getItem_Key()) &&
		 equals(getSku_Unit_Size_Code(),other.getSku_Unit_Size_Code()) ;

  }
  public boolean equals(YFCElement element)
  {
    // A fresh instance with this record's context receives only the element's key, item key and
    // SKU unit size code, and is then compared using the rules of equals(Object); a null attribute
    // value arrives as " ".
    YFS_Cntr_Capacity_Defn other = (YFS_Cntr_Capacity_Defn) YFS_Cntr_Capacity_Defn.newInstance(getDBContext());
    other.setUniqueAttributes(element);
    return equals(other);
  }
  public int hashCode()
  {

		 // Hashes by key when one is set; otherwise the inherited identity-based hash is used.
		 if( getCntr_Capacity_Defn_Key() != null )
		 {
			 return getCntr_Capacity_Defn_Key().hashCode();
		 }
		 return super.hashCode();
  }

/**
 * Prepares the XML element that contains the requested set of attributes,
 * created in the given doc.
 *
 * @param doc
 *   The document used to create the element.
 * @param template
 *   Template that specifies what to return.
 * @return YFCElement
 *   The created element
 *
 */
    public YFCElement getXML(YFCDocument doc,  YFCElement template) {
        // Uses the entity element name as the root tag.
        return getXML(doc, template, CNTR_CAPACITY_DEFN_XMLNAME);
    }

/**
 * Prepares the XML element that contains the requested set of attributes,
 * created in the given doc.
 *
 * @param doc
 *   The document used to create the element.
 * @param template
 *   Template that specifies what to return.
 * @param elementName
 *   the name of the XML element.
 * @return YFCElement
 *   The created element
 *
 */
  public YFCElement getXML(YFCDocument doc,  YFCElement template, String elementName) {
    // The extension payload is built only when a before or after extension is implemented, and the
    // same payload is reused for the after call.
    YFCEPGetXMLContent epdata = null;
    if (YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses." + "YFS_Cntr_Capacity_Defn.BEFORE_GET_XML")) {
      epdata = new YFCEPGetXMLContent(this, doc, template);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
          "dbclasses." +  "YFS_Cntr_Capacity_Defn.BEFORE_GET_XML", epdata);
    }
    YFCElement retVal = null;
        retVal = doc.createElement(elementName);
    // Column attributes are written first, filtered by the template's attributes.
    getMyXML(retVal, template);
    // Only template children tagged CntrCapacityDefn have an effect here; each adds nested item
    // XML through getCntrCapacityDefnXML, and other child tags are ignored in this method.
    if(template != null)
     {
      Iterator i = template.getChildren();
      while(i.hasNext()) {
        YFCElement tmpNode = (YFCElement) i.next();
        String tagName = tmpNode.getTagName();
            if (CNTR_CAPACITY_DEFN_XMLNAME.equals(tagName))
                        getCntrCapacityDefnXML(retVal, tmpNode);
       }
     }
     if(getExtnDataElement()!= null)
     {
         // The stored extension element is included when there is no template or when the template
         // has an ExtnDataElement child.
         if(template == null || (template.getChildElement("ExtnDataElement")!= null))
         {
             retVal.importNode(getExtnDataElement());
         }
     }

    if (YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses." + "YFS_Cntr_Capacity_Defn.AFTER_GET_XML")) {
      if (epdata == null) {
        epdata = new YFCEPGetXMLContent(this, doc, template);
      }
      // After extensions receive the built element and may replace it, because the returned value
      // is read back from epdata.retVal.
      epdata.retVal = retVal;
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
          "dbclasses." +  "YFS_Cntr_Capacity_Defn.AFTER_GET_XML", epdata);
      retVal = epdata.retVal;
    }
    return retVal;
  }

    /**
     * Writes every column attribute with no template, no nested item, no extension data and no
     * extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc) {
        YFCElement retVal = doc.createElement(CNTR_CAPACITY_DEFN_XMLNAME);
        writeXML(retVal, null, null, this);
        return retVal;
    }

    public final YFCElement basicDBGetXML(YFCDocument doc) {
        YFCElement retVal = doc.createElement(CNTR_CAPACITY_DEFN_XMLNAME);
        // Same output as basicGetXML, but values come from getBaseCopy, a plain base-class
        // instance with this record's fields, new-record flag and context, rather than from this
        // object.
        writeXML(retVal, null, null, getBaseCopy());
        return retVal;
    }
    protected void getMyXML(YFCElement retVal, YFCElement template)
  {

        // Delegates to writeXML with no group, so attributes are added directly on retVal as the
        // template allows.
        writeXML(retVal, null, template, this);

    if(template != null)
     {
      Iterator i = template.getChildren();
      while(i.hasNext()) {
        YFCElement tmpNode = (YFCElement) i.next();
        tmpNode.getTagName();
		}
    }
  }


    protected void getCntrCapacityDefnXML(YFCElement retVal, YFCElement template) {
        // Adds nothing when there is no item. getItem may run a database query on the first call.
        if (getItem() == null)
         return;
        // The item renders itself with the child template and is appended under this record's
        // element with the tag CntrCapacityDefn.
        YFCElement child = getItem().getXML(retVal.getOwnerDocument(),
                                 template,
                                 CNTR_CAPACITY_DEFN_XMLNAME);
        retVal.appendChild(child);
    }



    private void writeXML(YFCElement aElement, String groupName,
                    YFCElement template, YFS_Cntr_Capacity_DefnBase obj) {
        YFCElement element = aElement;
        // A null template, or one with no attributes, means all eleven attributes are written.
        // Example: a template of <CntrCapacityDefn Quantity=""/> writes only Quantity, while
        // <CntrCapacityDefn/> writes all eleven.
        boolean includeAll = false;
        Map amap = (template == null ? null : template.getAttributes());
        if (amap == null || amap.size() == 0)
            includeAll = true;
        if (groupName == null) {
            if (includeAll || template.hasAttribute("CntrCapacityDefnKey")) {
                // Values are read through obj's getters, so writing XML for a partly loaded
                // persisted record can call loadRest.
                element.setAttribute("CntrCapacityDefnKey", obj.getCntr_Capacity_Defn_Key());
            }
            if (includeAll || template.hasAttribute("ItemKey")) {
                element.setAttribute("ItemKey", obj.getItem_Key());
            }
            if (includeAll || template.hasAttribute("SkuUnitSizeCode")) {
                element.setAttribute("SkuUnitSizeCode", obj.getSku_Unit_Size_Code());
            }
            if (includeAll || template.hasAttribute("Quantity")) {
                // Quantity is written with setQtyAttribute rather than the plain setter used for
                // the other columns.
                element.setQtyAttribute("Quantity", obj.getQuantity());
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
            YFCElement el = element.getOwnerDocument().createElement(groupName);
            element.appendChild(el);
            element = el;
        }
      }



    public final YFS_Cntr_Capacity_DefnBase basicReadXML(YFCElement element) {
        // The clone is taken before any attribute is applied, so the returned object holds the
        // record's state from before this read; reordering these steps would return the new state
        // instead.
        YFS_Cntr_Capacity_DefnBase retVal = (YFS_Cntr_Capacity_DefnBase)
            this.clone();
        setAttributes(element);
        // Nested item XML and extension data are read after the column attributes.
        readCntrCapacityDefnXML(element, retVal);
        readExtnDataElement(element);
        return retVal;
    }


  public com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn readXML(YFCElement element)
  {
    if (YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses." + "YFS_Cntr_Capacity_Defn.BEFORE_READ_XML")) {
      YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
          "dbclasses." +  "YFS_Cntr_Capacity_Defn.BEFORE_READ_XML", epdata);

    }
    com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn oldVal =
        (YFS_Cntr_Capacity_Defn) basicReadXML(element);
    if (YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses." + "YFS_Cntr_Capacity_Defn.AFTER_READ_XML")) {
      YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
          "dbclasses." +  "YFS_Cntr_Capacity_Defn.AFTER_READ_XML", epdata);

    }
    return oldVal;
  }
  /**
   * Final and empty, so no subclass can hook custom reading here.
   */
  public final void customReadXML(YFCElement element) {
  }
    protected void readCntrCapacityDefnXML (YFCElement element,
                                            YFS_Cntr_Capacity_DefnBase retVal)
    {
        YFCElement CntrCapacityDefnElement = element.getChildElement(CNTR_CAPACITY_DEFN_XMLNAME);
        if(CntrCapacityDefnElement != null ) {
          // getItem may query the database for the current item before the child is read.
          YFS_Item item = getItem();
          YFS_Item newItem = null;
          if(item == null) {
             newItem = (YFS_Item) YFS_Item.newInstance(getDBContext());
             newItem.readXML(CntrCapacityDefnElement);
          }
          else {
             YFS_Item temp = (YFS_Item)item.readXML(CntrCapacityDefnElement);
             newItem = item;
             retVal.itemLoaded = true;
             retVal.item = temp;
          }
          setItem(newItem);
        }
    }
    /**
     * Quantity and lockid come back boxed as Double and Long; an unknown name returns null.
     */
    public Object getAttrForXMLName(String attrName) {
        if ("CntrCapacityDefnKey".equals(attrName))
            return this.getCntr_Capacity_Defn_Key();
        if ("ItemKey".equals(attrName))
            return this.getItem_Key();
        if ("SkuUnitSizeCode".equals(attrName))
            return this.getSku_Unit_Size_Code();
        if ("Quantity".equals(attrName))
            return this.getQuantity();
        if ("Lockid".equals(attrName))
            return this.getLockid();
        if ("Createts".equals(attrName))
            return this.getCreatets();
        if ("Modifyts".equals(attrName))
            return this.getModifyts();
        if ("Createuserid".equals(attrName))
            return this.getCreateuserid();
        if ("Modifyuserid".equals(attrName))
            return this.getModifyuserid();
        if ("Createprogid".equals(attrName))
            return this.getCreateprogid();
        if ("Modifyprogid".equals(attrName))
            return this.getModifyprogid();

        return null;
    }

    /**
     * Strings and timestamps are cast directly, so the value must have the attribute's type.
     * Quantity is accepted only as a Double and Lockid only as a Long; for example, Quantity given
     * as an Integer is silently ignored, as are unknown names.
     */
    public void setAttrForXMLName(String attrName, Object o) {
        if ("CntrCapacityDefnKey".equals(attrName)) {
            this.setCntr_Capacity_Defn_Key((String) o);
            return;
        }
        if ("ItemKey".equals(attrName)) {
            this.setItem_Key((String) o);
            return;
        }
        if ("SkuUnitSizeCode".equals(attrName)) {
            this.setSku_Unit_Size_Code((String) o);
            return;
        }
        if ("Quantity".equals(attrName)
            && (o instanceof Double)) {
            this.setQuantity(((Double) o).doubleValue());
            return;
        }
        if ("Lockid".equals(attrName)
            && (o instanceof Long)) {
            this.setLockid(((Long) o).longValue());
            return;
        }
        if ("Createts".equals(attrName)) {
            this.setCreatets((YTimestamp) o);
            return;
        }
        if ("Modifyts".equals(attrName)) {
            this.setModifyts((YTimestamp) o);
            return;
        }
        if ("Createuserid".equals(attrName)) {
            this.setCreateuserid((String) o);
            return;
        }
        if ("Modifyuserid".equals(attrName)) {
            this.setModifyuserid((String) o);
            return;
        }
        if ("Createprogid".equals(attrName)) {
            this.setCreateprogid((String) o);
            return;
        }
        if ("Modifyprogid".equals(attrName)) {
            this.setModifyprogid((String) o);
            return;
        }

     }
    /**
     * Returns the boxed Java type of each attribute, or null for an unknown name; getMyAudit
     * writes the Class's toString, such as "class java.lang.String", as the audit data type.
     */
    public static Class getAttributeType(String attrName) {
        if ("CntrCapacityDefnKey".equals(attrName))
            return String.class;
        if ("ItemKey".equals(attrName))
            return String.class;
        if ("SkuUnitSizeCode".equals(attrName))
            return String.class;
        if ("Quantity".equals(attrName))
            return Double.class;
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
     * Returns the given object unchanged; no record filtering is applied for this entity.
     */
    public com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn applyRecordFilter(com.pelmevel.yfc.dblayer.YFCDBContext ctx,
  				com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn anObject )
    {
        return anObject;
    }



  /**
   * Overridden clone method to make a copy of this bean.
   */
  
  public Object clone()
  {
    // After the superclass copy, cloneFields gives the clone its own bit sets and timestamp
    // copies, so setters on either object do not change the other's flags or timestamps. A
    // CloneNotSupportedException is turned into a null result.
    try {
      YFS_Cntr_Capacity_DefnBase obj = (YFS_Cntr_Capacity_DefnBase) super.clone();
      cloneFields(obj);
      return obj;
    } catch (CloneNotSupportedException ex) {
      return null;
    }
  }

  public final YFS_Cntr_Capacity_DefnBase getBaseCopy()
  {
      // Builds a plain base-class instance carrying this record's new-record flag, context and
      // field values; the cached item is not copied.
      YFS_Cntr_Capacity_DefnBase obj = new YFS_Cntr_Capacity_DefnBase();
      obj.setNewRecord(isNewRecord());
      obj.setDBContext(getDBContext());
      cloneFields(obj);
      return obj;
  }

  private final void cloneFields(YFS_Cntr_Capacity_DefnBase obj)
  {
      // The bit sets are cloned rather than shared so change and load tracking stay independent;
      // strings and primitives are assigned directly, and timestamps are cloned when non-null.
      obj.flags =  (BitSet) flags.clone();
      obj.loadedFlags =  (BitSet) loadedFlags.clone();
      obj.cntr_Capacity_Defn_Key = this.cntr_Capacity_Defn_Key;
      obj.item_Key = this.item_Key;
      obj.sku_Unit_Size_Code = this.sku_Unit_Size_Code;
      obj.quantity = this.quantity;
      obj.lockid = this.lockid;
      obj.createts = (this.createts == null ? null : (YTimestamp) this.createts.clone());
      obj.modifyts = (this.modifyts == null ? null : (YTimestamp) this.modifyts.clone());
      obj.createuserid = this.createuserid;
      obj.modifyuserid = this.modifyuserid;
      obj.createprogid = this.createprogid;
      obj.modifyprogid = this.modifyprogid;
  }

  public void update()
  {
    // The before extension runs ahead of the database update and the after extension only runs
    // once the update returns; if the home throws, the after extension is skipped. The other
    // wrapped operations below follow the same order.
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
        "dbclasses." +  "YFS_Cntr_Capacity_Defn.BEFORE_UPDATE", this);
    YFS_Cntr_Capacity_DefnDBHome.getInstance().update(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
        "dbclasses." +  "YFS_Cntr_Capacity_Defn.AFTER_UPDATE", this);
  }
  
  public void updateRecursive()
  {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
        "dbclasses." +  "YFS_Cntr_Capacity_Defn.BEFORE_UPDATE_RECURSIVE", this);
    // The recursive update is delegated to the home with its own pair of extension points.
    YFS_Cntr_Capacity_DefnDBHome.getInstance().updateRecursive(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
        "dbclasses." +  "YFS_Cntr_Capacity_Defn.AFTER_UPDATE_RECURSIVE", this);
  }
  
  /**
   * Goes straight to the home's updateNoCheck without invoking any extension point.
   */
  public void updateNoCheck()
  {
    YFS_Cntr_Capacity_DefnDBHome.getInstance().updateNoCheck(getDBContext(), this);
  }
  
  public void insert()
  {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
        "dbclasses." +  "YFS_Cntr_Capacity_Defn.BEFORE_INSERT", this);
    YFS_Cntr_Capacity_DefnDBHome.getInstance().insert(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
        "dbclasses." +  "YFS_Cntr_Capacity_Defn.AFTER_INSERT", this);
  }
  
  /**
   * Unlike insert, this also calls invokeDataSecurityExtensions with "beforeInsert" between the
   * before extension and the insert.
   */
  public void insertNoKeyGen()
  {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
        "dbclasses." +  "YFS_Cntr_Capacity_Defn.BEFORE_INSERT_NO_KEY_GEN", this);
    invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
    YFS_Cntr_Capacity_DefnDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
        "dbclasses." +  "YFS_Cntr_Capacity_Defn.AFTER_INSERT_NO_KEY_GEN", this);
  }
  
 public void deleteRecursive()
 {
     YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
        "dbclasses." +  "YFS_Cntr_Capacity_Defn.BEFORE_DELETE_RECURSIVE", this);
    // validateDelete, with its own extension pair, runs before the recursive delete; delete below
    // does not call it.
    validateDelete();
    YFS_Cntr_Capacity_DefnDBHome.getInstance().deleteRecursive(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
        "dbclasses." +  "YFS_Cntr_Capacity_Defn.AFTER_DELETE_RECURSIVE", this);
 }
 
  /**
   * Goes straight to the home's deleteNoCheck without invoking any extension point or validation.
   */
  public void deleteNoCheck()
  {
    YFS_Cntr_Capacity_DefnDBHome.getInstance().deleteNoCheck(getDBContext(), this);
  }

  
 /**
  * Wraps the home's delete in the delete extension pair only, with no call to validateDelete.
  */
 public void delete() 
 {
     YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
        "dbclasses." +  "YFS_Cntr_Capacity_Defn.BEFORE_DELETE", this);
    YFS_Cntr_Capacity_DefnDBHome.getInstance().delete(getDBContext(), this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
        "dbclasses." +  "YFS_Cntr_Capacity_Defn.AFTER_DELETE", this);
 }

  /**
   * Performs no checks of its own; it only invokes the before and after validation extensions, so
   * any rejection of a delete comes from those extensions.
   */
  public void validateDelete()
      throws com.pelmevel.yfc.dblayer.YFCDBException
  {
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
        "dbclasses." +  "YFS_Cntr_Capacity_Defn.BEFORE_VALIDATE_DELETE", this);
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
        "dbclasses." +  "YFS_Cntr_Capacity_Defn.AFTER_VALIDATE_DELETE", this);
  }

   public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr)
   {
        String name ="Name";
		String dataType = "DataType";
		String value = "Value";
        String elementName = sElementName;
        String [] sAuditedAttr = null;
        // With bAuditAllAttr all eleven audit names are written; otherwise only attributes changed
        // since the "AuditCheckpoint" checkpoint, as reported by getChangedAttributesForAudit.
        Set cFullAuditedAttr = getAuditXMLAttributeNames();
        if(bAuditAllAttr)
        {
            Set cAuditedAttr = cFullAuditedAttr;
            sAuditedAttr = new String [cAuditedAttr.size()];
            cAuditedAttr.toArray(sAuditedAttr);
        }
        else
        {
            Set cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
            sAuditedAttr = new String [cAuditedAttr.size()];
            cAuditedAttr.toArray(sAuditedAttr);
        }

        // A void element name falls back to "AuditDetail".
        if(YFCCommon.isVoid(elementName))
            elementName = "AuditDetail";
        YFCElement eAuditDetail = doc.createElement(elementName);
		eAuditDetail.setAttribute("AuditType", "CntrCapacityDefn");
        // With nothing to audit, the element carries only AuditType and no IDs or Attributes.
        if(sAuditedAttr == null || sAuditedAttr.length == 0)
            return eAuditDetail;
        // The IDs block always identifies the row by ItemKey and SkuUnitSizeCode, not by the
        // generated key; each value goes through String.valueOf, so a null value is written as
        // "null".
        YFCElement ids = eAuditDetail.createChild("IDs");
        YFCElement id = null;
        id = ids.createChild("ID");
        id.setAttribute(name, "ItemKey");
        id.setAttribute(value, String.valueOf((Object) getValue("ItemKey")));
        id.setAttribute(dataType, getAttributeType("ItemKey").toString());
        id = ids.createChild("ID");
        id.setAttribute(name, "SkuUnitSizeCode");
        id.setAttribute(value, String.valueOf((Object) getValue("SkuUnitSizeCode")));
        id.setAttribute(dataType, getAttributeType("SkuUnitSizeCode").toString());

        YFCElement attributes = eAuditDetail.createChild("Attributes");
        for(int i=0;i<sAuditedAttr.length;i++)
        {
            String sAttr = sAuditedAttr[i];
            // Changed attributes outside the audit map are skipped. OldValue is written only when
            // the checkpoint has a non-null old value, and NewValue always, through
            // String.valueOf.
            if(cFullAuditedAttr.contains(sAttr))
            {
                YFCElement attribute = attributes.createChild("Attribute");
                Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
                if(sOldVal != null)
                    attribute.setAttribute("OldValue", String.valueOf(sOldVal));
                attribute.setAttribute("NewValue", String.valueOf((Object) getValue(sAttr)));
                if(!YFCCommon.isVoid(sModificationType))
                    attribute.setAttribute("ModificationType", sModificationType);
                attribute.setAttribute(dataType, getAttributeType(sAttr).toString());
                // For a name beginning with "Extn", the first five characters are removed and the
                // attribute is marked Extended="Y".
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

    /**
     * Audit changes are the inherited changed-attribute set for the given checkpoint, with no
     * extra filtering.
     */
    public Set getChangedAttributesForAudit(String sCheckPointId)
    {
        return getChangedAttributes(sCheckPointId);
    }

    /**
     * There are no hangoff tables. bAuditGenearated stays false, so the CustomAuditDetails element
     * is never appended and false is returned.
     */
    public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr)
    {

        String elementName = sElementName;
        boolean  bAuditGenearated = false;
        YFCDocument doc = retVal.getOwnerDocument();
        YFCElement el = doc.createElement("CustomAuditDetails");
        if(YFCCommon.isVoid(elementName))
            elementName = "AuditDetail";

		if(bAuditGenearated)
			retVal.appendChild(el);

		return bAuditGenearated;
	}
 	/**
 	 * Returns false, marking this entity as not audited.
 	 */
 	public boolean isAudited()
  	{
 		return false;
 	}

	/**
	 * No reference fields, so an empty array rather than null.
	 */
	public String[] getAuditReferences()
	{
		String [] sReferenceFields =
		{
		};
		return sReferenceFields;
	}

     public void purge(YFCDocument doc, YFCElement retVal)
    {
        // Output is captured before the row is purged. The template has no attributes, so getXML
        // writes every column under a root element named "Purge". It then adds the table code,
        // asks the home to purge, and appends the element to retVal.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses." + "YFS_Cntr_Capacity_Defn.BEFORE_PURGE", this);
        YFCElement template = doc.createElement(CNTR_CAPACITY_DEFN_XMLNAME);
        YFCElement ePurge = getXML(doc, template, "Purge");
        ePurge.setAttribute("TableName", getTableCode());
        com.pelmevel.shared.dbclasses.YFS_Cntr_Capacity_DefnDBHome.getInstance().purge(getDBContext(), this);
        retVal.appendChild(ePurge);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses." + "YFS_Cntr_Capacity_Defn.AFTER_PURGE", this);
    }

    /**
     * This entity has no restore step, no hangoff tables and no history table, so these three
     * methods are empty or return false.
     */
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
     * Delegates to the home's loadRest; every getter and setter relies on this to fill a persisted
     * field whose loaded bit is clear.
     */
    protected void loadRest()
    {
        YFS_Cntr_Capacity_DefnDBHome.getInstance().loadRest(this);
    }
    /**
     * The key, item key and SKU unit size code are interned only when no longer than the inherited
     * internThreshold, while the four housekeeping strings are interned at any length.
     */
    public void internStrings()
    {
          if (this.cntr_Capacity_Defn_Key != null && this.cntr_Capacity_Defn_Key.length() <= internThreshold)
            this.cntr_Capacity_Defn_Key = this.cntr_Capacity_Defn_Key.intern();
          if (this.item_Key != null && this.item_Key.length() <= internThreshold)
            this.item_Key = this.item_Key.intern();
          if (this.sku_Unit_Size_Code != null && this.sku_Unit_Size_Code.length() <= internThreshold)
            this.sku_Unit_Size_Code = this.sku_Unit_Size_Code.intern();
          if (this.createuserid != null)
            this.createuserid = this.createuserid.intern();
          if (this.modifyuserid != null)
            this.modifyuserid = this.modifyuserid.intern();
          if (this.createprogid != null)
            this.createprogid = this.createprogid.intern();
          if (this.modifyprogid != null)
            this.modifyprogid = this.modifyprogid.intern();
    }
    /**
     * Batch calls pass the caller's context explicitly instead of this record's context.
     */
    public void addToBatch(com.pelmevel.yfc.dblayer.YFCDBContext ctx)
        throws com.pelmevel.yfc.dblayer.YFCDBException
    {
        YFS_Cntr_Capacity_DefnDBHome.getInstance().addToBatch(ctx, this);
    }
    public void executeBatch(com.pelmevel.yfc.dblayer.YFCDBContext ctx)
        throws com.pelmevel.yfc.dblayer.YFCDBException
    {
        YFS_Cntr_Capacity_DefnDBHome.getInstance().executeBatch(ctx, this);
    }
    /**
     * Returns a fixed shallow estimate that does not grow with string lengths or the cached item.
     */
    public int getObjectSize()
    {
        int size = 0;
        size += 419; // Base object shallow size
        return size;
    }

    /**
     * Unsets the modifyuserid, modifyprogid, createuserid, createprogid, modifyts and createts fields.
     */
    protected void unsetDBHKFields() {

        // Does nothing unless the per-table switch is on. Otherwise each housekeeping field is set
        // to null and its loaded bit cleared, so on a persisted record the next getter for that
        // field calls loadRest again.
        if (!bUnsetDBHKFieldsForTable)
            return;

        this.modifyuserid = null;
          loadedFlags.clear(8);
        this.modifyprogid = null;
          loadedFlags.clear(10);
        this.createuserid = null;
          loadedFlags.clear(7);
        this.createprogid = null;
          loadedFlags.clear(9);
        this.modifyts = null;
          loadedFlags.clear(6);
        this.createts = null;
          loadedFlags.clear(5);
    }
    /**
     * Calls loadRest only when the switch is on, that is, only when unsetDBHKFields may have
     * dropped those fields.
     */
    protected void loadRestIfDBHKFieldsNotSet() {
        if (bUnsetDBHKFieldsForTable)
             loadRest();
    }
}
