/*
 * Maps one row of the YFS_ASSET_LOCALE table to an entity: country, language and variant plus
 * label, description and content fields, linked to a parent YFS_Asset through AssetKey. Each of
 * the sixteen columns owns one bit in two BitSets. loadedFlags says the value is in memory, and
 * flags says it was changed. Getters and setters on a stored record call loadRest() through
 * YFS_Asset_LocaleDBHome when their loaded bit is clear. XML comes in through readXML,
 * basicReadXML and setAttributes and goes out through getXML and writeXML, optionally nesting the
 * parent asset, while two static maps filled once at class load list the attribute names for XML
 * and audit output. Persistence calls delegate to the DB home singleton between before and after
 * extension-point invocations.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Asset_Locale;
import com.pelmevel.shared.dbi.YFS_Asset;
import com.pelmevel.shared.dbi.YFS_Asset_Locale;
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
 * This is a base class for YFS_Asset_Locale implementation.  Implements the
 * business logic methods which do not require custom API code.
 */

public class YFS_Asset_LocaleBase
    extends YFCEntity
    implements Cloneable, IYFS_Asset_Locale,  IObjectSize
{
        /**
         * Same text as getTableName(); purge() writes it as the TableName attribute of the purge
         * element.
         */
        public static String getTableCode() { 
        return "YFS_ASSET_LOCALE";
    }
    public String getTableName() { 
        return "YFS_ASSET_LOCALE";
    }
    
    /**
     * True only when the global YFCEntity.bUnsetDBHKFields is on and the yfs property for this
     * table is not turned off, with the property defaulting to true. Being static final, it is
     * read once when the class loads, so changing the property afterwards does not affect this
     * class.
     */
    private static final boolean bUnsetDBHKFieldsForTable =
             YFCEntity.bUnsetDBHKFields &&
            Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields.YFS_ASSET_LOCALE", true) ;

    boolean updateInProgress = false;
    boolean updateHangoffInProgress = false;

    

    /**
     * Element name used by getXML(doc, template), basicGetXML and purge's template, the group that
     * getXMLGroup reports for sentinel entries, and the AuditType value in getMyAudit.
     */
    public static final String ASSET_LOCALE_XMLNAME = "AssetLocale";

// Extension Points Constants
    public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Asset_Locale.BEFORE_DELETE";
    public static final String EP_AFTER_DELETE = "dbclasses.YFS_Asset_Locale.AFTER_DELETE";
    public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Asset_Locale.BEFORE_DELETE_RECURSIVE";
    public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Asset_Locale.AFTER_DELETE_RECURSIVE";
    public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Asset_Locale.BEFORE_GET_XML";
    public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Asset_Locale.AFTER_GET_XML";
    public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Asset_Locale.BEFORE_INSERT";
    public static final String EP_AFTER_INSERT = "dbclasses.YFS_Asset_Locale.AFTER_INSERT";
    public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Asset_Locale.BEFORE_INSERT_NO_KEY_GEN";
    public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Asset_Locale.AFTER_INSERT_NO_KEY_GEN";
    public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Asset_Locale.BEFORE_PURGE";
    public static final String EP_AFTER_PURGE = "dbclasses.YFS_Asset_Locale.AFTER_PURGE";
    public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Asset_Locale.BEFORE_READ_XML";
    public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Asset_Locale.AFTER_READ_XML";
    public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Asset_Locale.BEFORE_SET_ATTRIBUTES";
    public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Asset_Locale.AFTER_SET_ATTRIBUTES";
    public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Asset_Locale.BEFORE_GET_ATTRIBUTES";
    public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Asset_Locale.AFTER_GET_ATTRIBUTES";
    public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Asset_Locale.BEFORE_UPDATE";
    public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Asset_Locale.AFTER_UPDATE";
    public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Asset_Locale.BEFORE_UPDATE_RECURSIVE";
    public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Asset_Locale.AFTER_UPDATE_RECURSIVE";
    public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Asset_Locale.BEFORE_VALIDATE_DELETE";
    public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Asset_Locale.AFTER_VALIDATE_DELETE";
    public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Asset_Locale.BEFORE_SET_BEAN";
    public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Asset_Locale.AFTER_SET_BEAN";
    public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Asset_Locale.BEFORE_GET_BEAN";
    public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Asset_Locale.AFTER_GET_BEAN";
    // END Extension Points Constants


public String getEntityMetaName() {
        return "Asset_Locale";
    }

    public String getEntityClassName() {
        return "YFS_Asset_Locale";
    }

    /**
    * Returns the DB home instance for this entity.
    *
    *
    * @return the DB home instance
    */

      public YFCEntityDBHome getDBHomeInstance() {
        // Returns the same singleton that the persistence, lazy-load and batch methods below call
        // directly through YFS_Asset_LocaleDBHome.getInstance().
        return YFS_Asset_LocaleDBHome.getInstance(); 
     }
    

    /**
     * XML attribute names of the sixteen columns; the same strings key attributeGroupMap and
     * auditAttributeGroupMap and are the names matched by getAttrForXMLName, setAttrForXMLName and
     * getAttributeType.
     */
    public static final String ASSET_LOCALE_KEY="AssetLocaleKey" ;
    
    public static final String ASSET_KEY="AssetKey" ;
    
    public static final String COUNTRY="Country" ;
    
    public static final String LANGUAGE="Language" ;
    
    public static final String VARIANT="Variant" ;
    
    public static final String LOCKID="Lockid" ;
    
    public static final String CREATETS="Createts" ;
    
    public static final String MODIFYTS="Modifyts" ;
    
    public static final String CREATEUSERID="Createuserid" ;
    
    public static final String MODIFYUSERID="Modifyuserid" ;
    
    public static final String CREATEPROGID="Createprogid" ;
    
    public static final String MODIFYPROGID="Modifyprogid" ;
    
    public static final String LABEL="Label" ;
    
    public static final String DESCRIPTION="Description" ;
    
    public static final String CONTENT_LOCATION="ContentLocation" ;
    
    public static final String CONTENT_ID="ContentID" ;
 
    /**
     * One bit per column in declaration order, 0 for AssetLocaleKey through 15 for ContentID. A
     * set bit means the field already holds its stored value or a value set in memory, so its
     * getter and setter skip loadRest().
     */
    BitSet loadedFlags = new BitSet(16);

    /**
     * Hands out the live BitSet rather than a copy, so a caller that clears bits here makes the
     * matching getters reload from the database on a stored record.
     */
    public BitSet getLoadedFlags() {
        return loadedFlags;
    }

    

    /**
     * Change bits with the same indices as loadedFlags; a setter sets its bit only when the new
     * value differs from the current one, and hasChanged() reads them.
     */
    BitSet flags = new BitSet(16);

    /**
    * Sets or clears all change flags of this bean at once.
    *
    *
    * @param value
    *
    */
 public void setFlags(boolean value) {
        // The loop bound 16 matches the column count; setLoadedFlags and hasChanged use the same
        // bound, so all three must grow together if a column is added.
        for(int i=0;i<16;i++) {
            if(value) flags.set(i); else flags.clear(i);
        }
     }

    /**
    * Sets or clears all loaded flags of this bean at once.
    *
    *
    * @param value
    *
    */
public void setLoadedFlags(boolean value) {
        // Setting every bit stops all lazy loading for this object; clearing them makes the next
        // getter or setter on a stored record call loadRest().
        for(int i=0;i<16;i++) {
            if(value) loadedFlags.set(i); else loadedFlags.clear(i);
        }
    }

    /**
    * This method is used for checking whether any attribute of bean 
    * has been modified or not.
    *
    *
    * @return
    *
    */
public boolean hasChanged() {
        // Returns true as soon as one change bit is set; for example, setLabel("New") on a row
        // whose label was "Old" sets bit 12, and this then returns true until the flags are
        // cleared.
        for(int i=0;i<16;i++) {
            if(flags.get(i)) return true;
        }
        return false;
    }

 
    /**
    * This method instantiates a new instance of YFS_Asset_Locale object.
    *
    *
    * @return
    *
    */
public static YFS_Asset_Locale newInstance() {
        // Same as newInstance(ctx) with a null DB context.
        return newInstance(null);
    }

    /**
    * This method instantiates a new instance of YFS_Asset_Locale object.
    *
    *
    * @param ctx
    *        YFCDBContext
    * @return
    *        YFS_Asset_Locale
    */
public static YFS_Asset_Locale newInstance(YFCDBContext ctx) {
        YFS_Asset_Locale retVal = null;
        try {
            // Creates the concrete implementation class by name through reflection; any failure,
            // including a missing class or a cast that does not fit, is caught and rethrown
            // wrapped in YFCException.
            retVal = (YFS_Asset_Locale) Class.forName("com.pelmevel.ycm.customdb.YFS_Asset_LocaleImpl").newInstance();
        }
        catch (Exception ex) {
            throw new YFCException(ex);
        }
        // A new record has no stored row, so every getter and setter skips loadRest() on it.
        retVal.setNewRecord(true);
        retVal.setDBContext(ctx);
        return retVal;

    }


    /**
     * Maps each XML attribute name to its group; the static block gives all sixteen names the
     * NULL_XML_GROUP sentinel, meaning they belong to this entity's own element.
     */
    private static Map attributeGroupMap = new HashMap();

    /**
     * Its key set is the list of attributes getMyAudit may report; the static block fills it with
     * the same sixteen names.
     */
    private static Map auditAttributeGroupMap = new HashMap();

    /**
     * Sentinel group value; it is not a String, so the String-only filters in
     * getXMLAttributeNames(String) pass over it, and getXMLGroup turns it into
     * ASSET_LOCALE_XMLNAME.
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
     * For any of the sixteen registered names this returns "AssetLocale"; for an unknown name the
     * lookup yields null, the sentinel check fails, and null is returned.
     */
    public String getXMLGroup(String xmlName) {
        if (NULL_XML_GROUP.equals(this.attributeGroupMap.get(xmlName))) {
            return ASSET_LOCALE_XMLNAME;
        }
        return (String)this.attributeGroupMap.get(xmlName);
    }

    /**
     * A null group returns every name and "Extn" returns null. For other groups only entries whose
     * value is a String equal to the group are collected, so with the sentinel-only map a call
     * such as getXMLAttributeNames("AssetLocale") collects nothing and returns null rather than an
     * empty set.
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
            if ((o instanceof String)) {
                if (YFCCommon.equals(xmlGroupName, (String)o)) {
                    oSet.add(key);
                }
            }
        }
        return oSet.size() == 0 ? null : oSet;
    }

    /**
     * Keeps entries whose group is not a String, plus String groups other than NOT_SHOWN; with the
     * current map this returns all sixteen names, and an empty result would come back as null.
     */
    public static Set getVisibleXMLAttributeNames() {
        Set oSet = new HashSet();
        Iterator i = attributeGroupMap.keySet().iterator();
        while (i.hasNext()) {
            String key = (String)i.next();
            Object o = attributeGroupMap.get(key);
            if ((o instanceof String)) {
                if (!YFCCommon.equals("NOT_SHOWN", (String)o))
                    oSet.add(key);
            }
            else
                oSet.add(key);
        }
        return oSet.size() == 0 ? null : oSet;
    }

    public static Set getVisibleXMLExtendedAttributeNames() {
        return null;
    }

    /**
     * Primary key column, bit 0. Its setter compares with equals(), and setAttributes turns a
     * present but null attribute into a single space before storing it.
     */
    protected   String asset_Locale_Key = null;

    /**
    * Getter method for asset_Locale_Key
    *
    *
    * @return Getter method for asset_Locale_Key
    */
    public String getAsset_Locale_Key()  {
        // On a stored record with bit 0 clear, loadRest() fills missing columns from the database
        // before the value is returned; a new record returns whatever is in memory, null by
        // default.
        if(!isNewRecord() && !loadedFlags.get(0)) loadRest();

        
        
        return asset_Locale_Key;
    }

    /**
    * Setter method for asset_Locale_Key
    *
    * @param aValue asset_Locale_Key
    */
public void setAsset_Locale_Key(String aValue) {
        // Loading first means the comparison below runs against the stored value, so setting the
        // value the row already has leaves the change bit clear and fires no event.
        if(!isNewRecord() && !loadedFlags.get(0)) loadRest();

        if (!equals(asset_Locale_Key, aValue)) {
            String oldValue = asset_Locale_Key;
            asset_Locale_Key = aValue;
            // Track the attribute change
            flags.set(0);
            loadedFlags.set(0);

            
            
            // Listeners registered on propertySupport receive the old and new value, and only when
            // the value actually changed.
            propertySupport.firePropertyChange(ASSET_LOCALE_KEY, oldValue, asset_Locale_Key);
        }
    }


    /**
     * Returns the same field as getAsset_Locale_Key with the same lazy load; the key is this one
     * string column.
     */
    public String getPrimaryKey() {
        if(!isNewRecord() && !loadedFlags.get(0)) loadRest();

        
        return asset_Locale_Key;
    }
    /**
     * Null because the key is the single AssetLocaleKey column that getPrimaryKey returns; the
     * type array below is null for the same reason.
     */
    public Object[] getCompoundPrimaryKey() {
        return null;
    }

    public String[] getCompoundPrimaryKeyType() {
        return null;
    }    


    /**
     * Bit 1. Links the row to its parent: loadasset() selects YFS_Asset by this value, and it is
     * one of the four unique fields used by equals() and the audit IDs block.
     */
    protected   String asset_Key = null;

    /**
    * Getter method for asset_Key
    *
    *
    * @return Getter method for asset_Key
    */
    public String getAsset_Key()  {
        if(!isNewRecord() && !loadedFlags.get(1)) loadRest();

        
        
        return asset_Key;
    }

    /**
    * Setter method for asset_Key
    *
    * @param aValue asset_Key
    */
public void setAsset_Key(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(1)) loadRest();

        if (!equals(asset_Key, aValue)) {
            String oldValue = asset_Key;
            asset_Key = aValue;
            // Track the attribute change
            flags.set(1);
            loadedFlags.set(1);

            
            
            propertySupport.firePropertyChange(ASSET_KEY, oldValue, asset_Key);
        }
    }


    /**
     * Bit 2 and one of the four unique fields. Its setter compares with equalsForNullable, and
     * setAttributes passes null for an empty Country attribute.
     */
    protected   String country = null;

    /**
    * Getter method for country
    *
    *
    * @return Getter method for country
    */
    public String getCountry()  {
        if(!isNewRecord() && !loadedFlags.get(2)) loadRest();

        
        
        return country;
    }

    /**
    * Setter method for country
    *
    * @param aValue country
    */
public void setCountry(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(2)) loadRest();

        // The nullable columns (Country, Language, Variant, Label, Description, ContentLocation,
        // ContentID) compare with the inherited equalsForNullable; the key, id and timestamp
        // columns use the inherited equals.
        if (!equalsForNullable(country, aValue)) {
            String oldValue = country;
            country = aValue;
            // Track the attribute change
            flags.set(2);
            loadedFlags.set(2);

            
            
            propertySupport.firePropertyChange(COUNTRY, oldValue, country);
        }
    }


    /**
     * Bit 3 and one of the four unique fields; empty input from XML is stored as null.
     */
    protected   String language = null;

    /**
    * Getter method for language
    *
    *
    * @return Getter method for language
    */
    public String getLanguage()  {
        if(!isNewRecord() && !loadedFlags.get(3)) loadRest();

        
        
        return language;
    }

    /**
    * Setter method for language
    *
    * @param aValue language
    */
public void setLanguage(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(3)) loadRest();

        if (!equalsForNullable(language, aValue)) {
            String oldValue = language;
            language = aValue;
            // Track the attribute change
            flags.set(3);
            loadedFlags.set(3);

            
            
            propertySupport.firePropertyChange(LANGUAGE, oldValue, language);
        }
    }


    /**
     * Bit 4 and one of the four unique fields; empty input from XML is stored as null.
     */
    protected   String variant = null;

    /**
    * Getter method for variant
    *
    *
    * @return Getter method for variant
    */
    public String getVariant()  {
        if(!isNewRecord() && !loadedFlags.get(4)) loadRest();

        
        
        return variant;
    }

    /**
    * Setter method for variant
    *
    * @param aValue variant
    */
public void setVariant(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(4)) loadRest();

        if (!equalsForNullable(variant, aValue)) {
            String oldValue = variant;
            variant = aValue;
            // Track the attribute change
            flags.set(4);
            loadedFlags.set(4);

            
            
            propertySupport.firePropertyChange(VARIANT, oldValue, variant);
        }
    }


    /**
     * Bit 5. A primitive long, so it defaults to 0 and is never null; getAttrForXMLName returns it
     * boxed as Long, and setAttrForXMLName applies only a Long.
     */
    protected   long lockid = 0L;

    /**
    * Getter method for lockid
    *
    *
    * @return Getter method for lockid
    */
    public long getLockid()  {
        if(!isNewRecord() && !loadedFlags.get(5)) loadRest();

        
        
        return lockid;
    }

    /**
    * Setter method for lockid
    *
    * @param aValue lockid
    */
public void setLockid(long aValue) {
        if(!isNewRecord() && !loadedFlags.get(5)) loadRest();

        if (!equals(lockid, aValue)) {
            long oldValue = lockid;
            lockid = aValue;
            // Track the attribute change
            flags.set(5);
            loadedFlags.set(5);

            
            
            propertySupport.firePropertyChange(LOCKID, oldValue, lockid);
        }
    }


    
    /**
     * Notifies listeners of a lock id change from the current field value to newValue without
     * storing newValue or touching either flag set.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange(LOCKID, lockid, newValue);
    }


    /**
     * Bit 6; one of the six housekeeping columns that unsetDBHKFields may null out.
     */
    protected   YTimestamp createts = null;

    /**
    * Getter method for createts
    *
    *
    * @return Getter method for createts
    */
    public YTimestamp getCreatets()  {
        if(!isNewRecord() && !loadedFlags.get(6)) loadRest();

        
        
        return createts;
    }

    /**
    * Setter method for createts
    *
    * @param aValue createts
    */
public void setCreatets(YTimestamp aValue) {
        if(!isNewRecord() && !loadedFlags.get(6)) loadRest();

        if (!equals(createts, aValue)) {
            YTimestamp oldValue = createts;
            createts = aValue;
            // Track the attribute change
            flags.set(6);
            loadedFlags.set(6);

            
            
            propertySupport.firePropertyChange(CREATETS, oldValue, createts);
        }
    }

/**
 * A null date is cast through Object so that the YTimestamp overload is chosen and stores null;
 * otherwise a YTimestamp is built from the date's getTime() value.
 */
public void setCreatets(YFCDate aValue) {
        if(aValue==null)
            setCreatets((YTimestamp)(Object)aValue);
        else
            setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
     }


    /**
     * Bit 7; a housekeeping column cleared by unsetDBHKFields when that is enabled.
     */
    protected   YTimestamp modifyts = null;

    /**
    * Getter method for modifyts
    *
    *
    * @return Getter method for modifyts
    */
    public YTimestamp getModifyts()  {
        if(!isNewRecord() && !loadedFlags.get(7)) loadRest();

        
        
        return modifyts;
    }

    /**
    * Setter method for modifyts
    *
    * @param aValue modifyts
    */
public void setModifyts(YTimestamp aValue) {
        if(!isNewRecord() && !loadedFlags.get(7)) loadRest();

        if (!equals(modifyts, aValue)) {
            YTimestamp oldValue = modifyts;
            modifyts = aValue;
            // Track the attribute change
            flags.set(7);
            loadedFlags.set(7);

            
            
            propertySupport.firePropertyChange(MODIFYTS, oldValue, modifyts);
        }
    }

/**
 * Same conversion as setCreatets(YFCDate): null passes through, and any other date becomes a
 * YTimestamp from its getTime() value.
 */
public void setModifyts(YFCDate aValue) {
        if(aValue==null)
            setModifyts((YTimestamp)(Object)aValue);
        else
            setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
     }


    /**
     * Bit 8. setAttributes stores a present but null attribute as a single space, and
     * internStrings interns it whatever its length.
     */
    protected   String createuserid = null;

    /**
    * Getter method for createuserid
    *
    *
    * @return Getter method for createuserid
    */
    public String getCreateuserid()  {
        if(!isNewRecord() && !loadedFlags.get(8)) loadRest();

        
        
        return createuserid;
    }

    /**
    * Setter method for createuserid
    *
    * @param aValue createuserid
    */
public void setCreateuserid(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(8)) loadRest();

        if (!equals(createuserid, aValue)) {
            String oldValue = createuserid;
            createuserid = aValue;
            // Track the attribute change
            flags.set(8);
            loadedFlags.set(8);

            
            
            propertySupport.firePropertyChange(CREATEUSERID, oldValue, createuserid);
        }
    }


    /**
     * Bit 9; the same null-to-space rule and unconditional interning as createuserid.
     */
    protected   String modifyuserid = null;

    /**
    * Getter method for modifyuserid
    *
    *
    * @return Getter method for modifyuserid
    */
    public String getModifyuserid()  {
        if(!isNewRecord() && !loadedFlags.get(9)) loadRest();

        
        
        return modifyuserid;
    }

    /**
    * Setter method for modifyuserid
    *
    * @param aValue modifyuserid
    */
public void setModifyuserid(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(9)) loadRest();

        if (!equals(modifyuserid, aValue)) {
            String oldValue = modifyuserid;
            modifyuserid = aValue;
            // Track the attribute change
            flags.set(9);
            loadedFlags.set(9);

            
            
            propertySupport.firePropertyChange(MODIFYUSERID, oldValue, modifyuserid);
        }
    }


    /**
     * Bit 10; the same null-to-space rule and unconditional interning as createuserid.
     */
    protected   String createprogid = null;

    /**
    * Getter method for createprogid
    *
    *
    * @return Getter method for createprogid
    */
    public String getCreateprogid()  {
        if(!isNewRecord() && !loadedFlags.get(10)) loadRest();

        
        
        return createprogid;
    }

    /**
    * Setter method for createprogid
    *
    * @param aValue createprogid
    */
public void setCreateprogid(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(10)) loadRest();

        if (!equals(createprogid, aValue)) {
            String oldValue = createprogid;
            createprogid = aValue;
            // Track the attribute change
            flags.set(10);
            loadedFlags.set(10);

            
            
            propertySupport.firePropertyChange(CREATEPROGID, oldValue, createprogid);
        }
    }


    /**
     * Bit 11; the same null-to-space rule and unconditional interning as createuserid.
     */
    protected   String modifyprogid = null;

    /**
    * Getter method for modifyprogid
    *
    *
    * @return Getter method for modifyprogid
    */
    public String getModifyprogid()  {
        if(!isNewRecord() && !loadedFlags.get(11)) loadRest();

        
        
        return modifyprogid;
    }

    /**
    * Setter method for modifyprogid
    *
    * @param aValue modifyprogid
    */
public void setModifyprogid(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(11)) loadRest();

        if (!equals(modifyprogid, aValue)) {
            String oldValue = modifyprogid;
            modifyprogid = aValue;
            // Track the attribute change
            flags.set(11);
            loadedFlags.set(11);

            
            
            propertySupport.firePropertyChange(MODIFYPROGID, oldValue, modifyprogid);
        }
    }


    /**
     * Bit 12; nullable text column, stored as null when the XML attribute is empty and left out of
     * writeXML output while null.
     */
    protected   String label = null;

    /**
    * Getter method for label
    *
    *
    * @return Getter method for label
    */
    public String getLabel()  {
        if(!isNewRecord() && !loadedFlags.get(12)) loadRest();

        
        
        return label;
    }

    /**
    * Setter method for label
    *
    * @param aValue label
    */
public void setLabel(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(12)) loadRest();

        if (!equalsForNullable(label, aValue)) {
            String oldValue = label;
            label = aValue;
            // Track the attribute change
            flags.set(12);
            loadedFlags.set(12);

            
            
            propertySupport.firePropertyChange(LABEL, oldValue, label);
        }
    }


    /**
     * Bit 13; nullable, with the same empty-to-null and omit-when-null rules as label.
     */
    protected   String description = null;

    /**
    * Getter method for description
    *
    *
    * @return Getter method for description
    */
    public String getDescription()  {
        if(!isNewRecord() && !loadedFlags.get(13)) loadRest();

        
        
        return description;
    }

    /**
    * Setter method for description
    *
    * @param aValue description
    */
public void setDescription(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(13)) loadRest();

        if (!equalsForNullable(description, aValue)) {
            String oldValue = description;
            description = aValue;
            // Track the attribute change
            flags.set(13);
            loadedFlags.set(13);

            
            
            propertySupport.firePropertyChange(DESCRIPTION, oldValue, description);
        }
    }


    /**
     * Bit 14; nullable, with the same empty-to-null and omit-when-null rules as label.
     */
    protected   String content_Location = null;

    /**
    * Getter method for content_Location
    *
    *
    * @return Getter method for content_Location
    */
    public String getContent_Location()  {
        if(!isNewRecord() && !loadedFlags.get(14)) loadRest();

        
        
        return content_Location;
    }

    /**
    * Setter method for content_Location
    *
    * @param aValue content_Location
    */
public void setContent_Location(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(14)) loadRest();

        if (!equalsForNullable(content_Location, aValue)) {
            String oldValue = content_Location;
            content_Location = aValue;
            // Track the attribute change
            flags.set(14);
            loadedFlags.set(14);

            
            
            propertySupport.firePropertyChange(CONTENT_LOCATION, oldValue, content_Location);
        }
    }


    /**
     * Bit 15, the last column; nullable, with the same empty-to-null and omit-when-null rules as
     * label.
     */
    protected   String content_ID = null;

    /**
    * Getter method for content_ID
    *
    *
    * @return Getter method for content_ID
    */
    public String getContent_ID()  {
        if(!isNewRecord() && !loadedFlags.get(15)) loadRest();

        
        
        return content_ID;
    }

    /**
    * Setter method for content_ID
    *
    * @param aValue content_ID
    */
public void setContent_ID(String aValue) {
        if(!isNewRecord() && !loadedFlags.get(15)) loadRest();

        if (!equalsForNullable(content_ID, aValue)) {
            String oldValue = content_ID;
            content_ID = aValue;
            // Track the attribute change
            flags.set(15);
            loadedFlags.set(15);

            
            
            propertySupport.firePropertyChange(CONTENT_ID, oldValue, content_ID);
        }
    }


    /**
     * Kept apart from loadedFlags. It becomes true once setAsset has run, even with null, so a
     * missing parent is not queried again on every getAsset() call.
     */
    boolean assetLoaded = false;
    protected YFS_Asset  asset;

    /**
    * Returns true if Asset is loaded
    *
    * @return true if Asset is loaded
    *
    **/
public boolean isAssetLoaded() {
        return assetLoaded;
    }

   /**
   * Returns the parent Asset, loading it on first access.
   *
   * @return YFS_Asset
   *
   **/ 
 public YFS_Asset getAsset()  {
        // Only the first call on an instance runs loadasset(); after that the cached reference is
        // returned, even if AssetKey has been changed since.
        if(!assetLoaded) {
            loadasset();
        }
        return asset;
    }

  /**
  * Sets the Asset
  *
  * @param aValue YFS_Asset
  *
  **/

public void setAsset(YFS_Asset aValue) {
        // Stores the reference as given and marks it loaded; AssetKey is not changed to match the
        // new parent.
        this.asset = aValue;
        assetLoaded=true;
    }

    /**
     * A void AssetKey, as judged by YFCCommon.isVoid, records no parent and runs no query.
     * Otherwise the key is bound to the single placeholder of getAssetWhereClausePS, and the
     * YFS_Asset home selects in this entity's DB context; its result, null included, is cached
     * through setAsset.
     */
    protected void loadasset() { 


        if(YFCCommon.isVoid(this.getAsset_Key())) {
             setAsset(null);
        }
        else {

            String whereClause=getAssetWhereClausePS();
            Object[] arr = new Object[1];
            // The key goes through YFCEntityDBHome.fixDBStringForPS and is wrapped with the
            // attribute name AssetKey and type String, as the one bind value for the prepared
            // statement.
            arr[0] = new YFCAttrType("AssetKey", YFCEntityDBHome.fixDBStringForPS(getAsset_Key()), "String");
            setAsset((YFS_Asset) (YFS_AssetDBHome.getInstance()).selectEntityWithWhereClausePS(getDBContext(), whereClause,false,false,null,arr)); 

        
       }
    }


    /**
     * Always yields " WHERE (YFS_ASSET.ASSET_KEY = ? )". The placeholder count must match the
     * one-element array that loadasset builds.
     */
    protected String getAssetWhereClausePS() { 


        StringBuffer sbuf = new StringBuffer();

         sbuf.append(" WHERE (");

         sbuf.append("YFS_ASSET.ASSET_KEY = ? ").append(')');

        return sbuf.toString();
    }

    /**
     * Only the relationship named Asset is known; it returns the parent, loading it if needed, and
     * any other name returns null.
     */
    public YFCEntity getParentDataSecurityEntity(String relationshipName) {
        if ("Asset".equals(relationshipName)) { //$NON-NLS-1$
            return getAsset();
        }
        return null;
    }

    /**
     * Lock decisions are handed to the parent asset's own locking entity, so this expects
     * getAsset() to return a parent; with none, the call on parentEntity throws
     * NullPointerException.
     */
    public YFCEntity getLockingEntity() {
        YFS_Asset parentEntity = (YFS_Asset)getAsset();
        return parentEntity.getLockingEntity();
    }

    /**
     * Deep copy of the ExtnDataElement child last read by readExtnDataElement; getXML writes it
     * back out.
     */
    private YFCElement aExtnDataElement = null;

    /**
     * Registers all attributes in the XML and audit attribute group maps.
     */
     static {

                // Each column is registered under the sentinel group in both maps. A column
                // missing here would be absent from getXMLAttributeNames,
                // getVisibleXMLAttributeNames and the audit list in getMyAudit.
                attributeGroupMap.put(YFS_Asset_LocaleBase.ASSET_LOCALE_KEY, NULL_XML_GROUP);
                attributeGroupMap.put(YFS_Asset_LocaleBase.ASSET_KEY, NULL_XML_GROUP);
                attributeGroupMap.put(YFS_Asset_LocaleBase.COUNTRY, NULL_XML_GROUP);
                attributeGroupMap.put(YFS_Asset_LocaleBase.LANGUAGE, NULL_XML_GROUP);
                attributeGroupMap.put(YFS_Asset_LocaleBase.VARIANT, NULL_XML_GROUP);
                attributeGroupMap.put(YFS_Asset_LocaleBase.LOCKID, NULL_XML_GROUP);
                attributeGroupMap.put(YFS_Asset_LocaleBase.CREATETS, NULL_XML_GROUP);
                attributeGroupMap.put(YFS_Asset_LocaleBase.MODIFYTS, NULL_XML_GROUP);
                attributeGroupMap.put(YFS_Asset_LocaleBase.CREATEUSERID, NULL_XML_GROUP);
                attributeGroupMap.put(YFS_Asset_LocaleBase.MODIFYUSERID, NULL_XML_GROUP);
                attributeGroupMap.put(YFS_Asset_LocaleBase.CREATEPROGID, NULL_XML_GROUP);
                attributeGroupMap.put(YFS_Asset_LocaleBase.MODIFYPROGID, NULL_XML_GROUP);
                attributeGroupMap.put(YFS_Asset_LocaleBase.LABEL, NULL_XML_GROUP);
                attributeGroupMap.put(YFS_Asset_LocaleBase.DESCRIPTION, NULL_XML_GROUP);
                attributeGroupMap.put(YFS_Asset_LocaleBase.CONTENT_LOCATION, NULL_XML_GROUP);
                attributeGroupMap.put(YFS_Asset_LocaleBase.CONTENT_ID, NULL_XML_GROUP);
                auditAttributeGroupMap.put(YFS_Asset_LocaleBase.ASSET_LOCALE_KEY, NULL_XML_GROUP);
                auditAttributeGroupMap.put(YFS_Asset_LocaleBase.ASSET_KEY, NULL_XML_GROUP);
                auditAttributeGroupMap.put(YFS_Asset_LocaleBase.COUNTRY, NULL_XML_GROUP);
                auditAttributeGroupMap.put(YFS_Asset_LocaleBase.LANGUAGE, NULL_XML_GROUP);
                auditAttributeGroupMap.put(YFS_Asset_LocaleBase.VARIANT, NULL_XML_GROUP);
                auditAttributeGroupMap.put(YFS_Asset_LocaleBase.LOCKID, NULL_XML_GROUP);
                auditAttributeGroupMap.put(YFS_Asset_LocaleBase.CREATETS, NULL_XML_GROUP);
                auditAttributeGroupMap.put(YFS_Asset_LocaleBase.MODIFYTS, NULL_XML_GROUP);
                auditAttributeGroupMap.put(YFS_Asset_LocaleBase.CREATEUSERID, NULL_XML_GROUP);
                auditAttributeGroupMap.put(YFS_Asset_LocaleBase.MODIFYUSERID, NULL_XML_GROUP);
                auditAttributeGroupMap.put(YFS_Asset_LocaleBase.CREATEPROGID, NULL_XML_GROUP);
                auditAttributeGroupMap.put(YFS_Asset_LocaleBase.MODIFYPROGID, NULL_XML_GROUP);
                auditAttributeGroupMap.put(YFS_Asset_LocaleBase.LABEL, NULL_XML_GROUP);
                auditAttributeGroupMap.put(YFS_Asset_LocaleBase.DESCRIPTION, NULL_XML_GROUP);
                auditAttributeGroupMap.put(YFS_Asset_LocaleBase.CONTENT_LOCATION, NULL_XML_GROUP);
                auditAttributeGroupMap.put(YFS_Asset_LocaleBase.CONTENT_ID, NULL_XML_GROUP);

    }

    /**
    * Keeps a copy of the ExtnDataElement child of the given element, if any.
    *
    *
    * @param element
    *         com.pelmevel.yfc.dom.YFCElement
    */
    private void readExtnDataElement(YFCElement element) {

        // A null element is ignored; an element without an ExtnDataElement child also leaves any
        // earlier copy in place.
        if(element == null)
            return;

        YFCElement extnElement = element.getChildElement("ExtnDataElement");
        if(extnElement != null) {
            // Importing deeply into a fresh document gives a copy that does not depend on the
            // caller's document staying unchanged.
            YFCDocument aDoc = YFCDocument.createDocument();
            YFCElement aElm = aDoc.importNode(extnElement,true);
            aExtnDataElement = aElm;
        }

    }

    /**
    * Returns the stored ExtnDataElement copy.
    *
    *
    * @return
    *        com.pelmevel.yfc.dom.YFCElement
    */
    private YFCElement getExtnDataElement() {
        return aExtnDataElement;
    }

    /**
    * This method reads the specific element in the xml
    * and sets the value of the attributes
    *
    *
    * @param element
    *         com.pelmevel.yfc.dom.YFCElement
    */

    public void setAttributes(com.pelmevel.yfc.dom.YFCElement element) {

        // Only attributes present on the element are applied, so absent ones keep their current
        // values. Each value goes through its setter, so change bits, loaded bits and property
        // events follow. The BEFORE hook sees the entity before any field changes, and the AFTER
        // hook sees it after Operation and ValidateDeleteCascade are applied.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Asset_LocaleBase.EP_BEFORE_SET_ATTRIBUTES, this);
        String Asset_Locale_KeyValue = null;
        if (element.hasAttribute(YFS_Asset_LocaleBase.ASSET_LOCALE_KEY) ) {
            Asset_Locale_KeyValue = element.getAttribute(YFS_Asset_LocaleBase.ASSET_LOCALE_KEY);
            // For the key and the user or program id columns, a null result becomes a single
            // space, while an empty string is kept as empty.
            Asset_Locale_KeyValue = (Asset_Locale_KeyValue==null) ? " " : Asset_Locale_KeyValue;  
            setAsset_Locale_Key(Asset_Locale_KeyValue);

         }

        String Asset_KeyValue = null;
        if (element.hasAttribute(YFS_Asset_LocaleBase.ASSET_KEY) ) {
            Asset_KeyValue = element.getAttribute(YFS_Asset_LocaleBase.ASSET_KEY);
            Asset_KeyValue = (Asset_KeyValue==null) ? " " : Asset_KeyValue;  
            setAsset_Key(Asset_KeyValue);

         }

        String CountryValue = null;
        if (element.hasAttribute(YFS_Asset_LocaleBase.COUNTRY) ) {
            CountryValue = element.getAttribute(YFS_Asset_LocaleBase.COUNTRY);
            // For nullable columns, both null and empty become null; for example Country="" stores
            // null, and writeXML then leaves Country out.
            CountryValue = (CountryValue==null || CountryValue.length()==0) ? null : CountryValue;  
            setCountry(CountryValue);

         }

        String LanguageValue = null;
        if (element.hasAttribute(YFS_Asset_LocaleBase.LANGUAGE) ) {
            LanguageValue = element.getAttribute(YFS_Asset_LocaleBase.LANGUAGE);
            LanguageValue = (LanguageValue==null || LanguageValue.length()==0) ? null : LanguageValue;  
            setLanguage(LanguageValue);

         }

        String VariantValue = null;
        if (element.hasAttribute(YFS_Asset_LocaleBase.VARIANT) ) {
            VariantValue = element.getAttribute(YFS_Asset_LocaleBase.VARIANT);
            VariantValue = (VariantValue==null || VariantValue.length()==0) ? null : VariantValue;  
            setVariant(VariantValue);

         }

          // Lockid stays at 0 unless the attribute exists, and setLockid is called only when it
          // does, so an absent attribute leaves the current lock id alone.
          long LockidValue = 0;
        if (element.hasAttribute(YFS_Asset_LocaleBase.LOCKID) ) {
              LockidValue = element.getLongAttribute(YFS_Asset_LocaleBase.LOCKID);
               

             setLockid(LockidValue);
         }
          YTimestamp CreatetsValue = null;
        if (element.hasAttribute(YFS_Asset_LocaleBase.CREATETS) ) {
              CreatetsValue = element.getYTimestampAttribute(YFS_Asset_LocaleBase.CREATETS);
               

             setCreatets(CreatetsValue);
         }
          YTimestamp ModifytsValue = null;
        if (element.hasAttribute(YFS_Asset_LocaleBase.MODIFYTS) ) {
              ModifytsValue = element.getYTimestampAttribute(YFS_Asset_LocaleBase.MODIFYTS);
               

             setModifyts(ModifytsValue);
         }
        String CreateuseridValue = null;
        if (element.hasAttribute(YFS_Asset_LocaleBase.CREATEUSERID) ) {
            CreateuseridValue = element.getAttribute(YFS_Asset_LocaleBase.CREATEUSERID);
            CreateuseridValue = (CreateuseridValue==null) ? " " : CreateuseridValue;  
            setCreateuserid(CreateuseridValue);

         }

        String ModifyuseridValue = null;
        if (element.hasAttribute(YFS_Asset_LocaleBase.MODIFYUSERID) ) {
            ModifyuseridValue = element.getAttribute(YFS_Asset_LocaleBase.MODIFYUSERID);
            ModifyuseridValue = (ModifyuseridValue==null) ? " " : ModifyuseridValue;  
            setModifyuserid(ModifyuseridValue);

         }

        String CreateprogidValue = null;
        if (element.hasAttribute(YFS_Asset_LocaleBase.CREATEPROGID) ) {
            CreateprogidValue = element.getAttribute(YFS_Asset_LocaleBase.CREATEPROGID);
            CreateprogidValue = (CreateprogidValue==null) ? " " : CreateprogidValue;  
            setCreateprogid(CreateprogidValue);

         }

        String ModifyprogidValue = null;
        if (element.hasAttribute(YFS_Asset_LocaleBase.MODIFYPROGID) ) {
            ModifyprogidValue = element.getAttribute(YFS_Asset_LocaleBase.MODIFYPROGID);
            ModifyprogidValue = (ModifyprogidValue==null) ? " " : ModifyprogidValue;  
            setModifyprogid(ModifyprogidValue);

         }

        String LabelValue = null;
        if (element.hasAttribute(YFS_Asset_LocaleBase.LABEL) ) {
            LabelValue = element.getAttribute(YFS_Asset_LocaleBase.LABEL);
            LabelValue = (LabelValue==null || LabelValue.length()==0) ? null : LabelValue;  
            setLabel(LabelValue);

         }

        String DescriptionValue = null;
        if (element.hasAttribute(YFS_Asset_LocaleBase.DESCRIPTION) ) {
            DescriptionValue = element.getAttribute(YFS_Asset_LocaleBase.DESCRIPTION);
            DescriptionValue = (DescriptionValue==null || DescriptionValue.length()==0) ? null : DescriptionValue;  
            setDescription(DescriptionValue);

         }

        String Content_LocationValue = null;
        if (element.hasAttribute(YFS_Asset_LocaleBase.CONTENT_LOCATION) ) {
            Content_LocationValue = element.getAttribute(YFS_Asset_LocaleBase.CONTENT_LOCATION);
            Content_LocationValue = (Content_LocationValue==null || Content_LocationValue.length()==0) ? null : Content_LocationValue;  
            setContent_Location(Content_LocationValue);

         }

        String Content_IDValue = null;
        if (element.hasAttribute(YFS_Asset_LocaleBase.CONTENT_ID) ) {
            Content_IDValue = element.getAttribute(YFS_Asset_LocaleBase.CONTENT_ID);
            Content_IDValue = (Content_IDValue==null || Content_IDValue.length()==0) ? null : Content_IDValue;  
            setContent_ID(Content_IDValue);

         }

        // Operation is passed to the inherited setDBAction, and ValidateDeleteCascade is read as a
        // boolean for setValidateDeleteCascade.
        if(element.hasAttribute("Operation"))
            setDBAction(element.getAttribute("Operation"));
        if(element.hasAttribute("ValidateDeleteCascade"))
            setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
        

        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Asset_LocaleBase.EP_AFTER_SET_ATTRIBUTES, this);
    }
 
    /**
    * This entity has no extended attributes; nothing is read.
    *
    *
    * @param element
    */
   public void setExtendedAttributes(com.pelmevel.yfc.dom.YFCElement element) {
	 }

    /**
    * Copies all attribute values from another entity using its getters;
    * timestamps are cloned.
    *
    *
    * @param other
    *         com.pelmevel.shared.dbclasses.YFS_Asset_LocaleBase
    */
    public void copyFrom(YFS_Asset_LocaleBase other) {
        // Reads through other's getters, which may load other's missing columns from the database,
        // and writes through this object's setters, so only columns whose values differ get change
        // bits and events. The DB context is copied only when other has one. Timestamps are cloned
        // so the two objects do not share a YTimestamp. The parent asset and ExtnDataElement are
        // not copied.
        YFCDBContext ctx = other.getDBContext();
        if (ctx != null) {
            setDBContext(ctx);
        }
        
        String Asset_Locale_KeyValue = other.getAsset_Locale_Key();
        setAsset_Locale_Key(Asset_Locale_KeyValue);
        
        String Asset_KeyValue = other.getAsset_Key();
        setAsset_Key(Asset_KeyValue);
        
        String CountryValue = other.getCountry();
        setCountry(CountryValue);
        
        String LanguageValue = other.getLanguage();
        setLanguage(LanguageValue);
        
        String VariantValue = other.getVariant();
        setVariant(VariantValue);
        
        long LockidValue = other.getLockid();
        setLockid(LockidValue);
        
        YTimestamp CreatetsValue = other.getCreatets();
        setCreatets((YTimestamp)(CreatetsValue==null? null : CreatetsValue.clone()));
        
        YTimestamp ModifytsValue = other.getModifyts();
        setModifyts((YTimestamp)(ModifytsValue==null? null : ModifytsValue.clone()));
        
        String CreateuseridValue = other.getCreateuserid();
        setCreateuserid(CreateuseridValue);
        
        String ModifyuseridValue = other.getModifyuserid();
        setModifyuserid(ModifyuseridValue);
        
        String CreateprogidValue = other.getCreateprogid();
        setCreateprogid(CreateprogidValue);
        
        String ModifyprogidValue = other.getModifyprogid();
        setModifyprogid(ModifyprogidValue);
        
        String LabelValue = other.getLabel();
        setLabel(LabelValue);
        
        String DescriptionValue = other.getDescription();
        setDescription(DescriptionValue);
        
        String Content_LocationValue = other.getContent_Location();
        setContent_Location(Content_LocationValue);
        
        String Content_IDValue = other.getContent_ID();
        setContent_ID(Content_IDValue);
    }

    /**
    * This method reads the key and unique attributes from the xml
    * and sets their values.
    *
    *
    * @param element
    *         com.pelmevel.yfc.dom.YFCElement
    */
    public void setUniqueAttributes(com.pelmevel.yfc.dom.YFCElement element) {
        // Reads only the primary key and the four unique fields AssetKey, Country, Language and
        // Variant, with the same normalization as setAttributes and without extension hooks;
        // equals(YFCElement) depends on this subset.
        String Asset_Locale_KeyValue = null;
        if (element.hasAttribute(YFS_Asset_LocaleBase.ASSET_LOCALE_KEY) ) {
            Asset_Locale_KeyValue = element.getAttribute(YFS_Asset_LocaleBase.ASSET_LOCALE_KEY);
            Asset_Locale_KeyValue = (Asset_Locale_KeyValue==null) ? " " : Asset_Locale_KeyValue;  
            setAsset_Locale_Key(Asset_Locale_KeyValue);

         }

        String Asset_KeyValue = null;
        if (element.hasAttribute(YFS_Asset_LocaleBase.ASSET_KEY) ) {
            Asset_KeyValue = element.getAttribute(YFS_Asset_LocaleBase.ASSET_KEY);
            Asset_KeyValue = (Asset_KeyValue==null) ? " " : Asset_KeyValue;  
            setAsset_Key(Asset_KeyValue);

         }

        String CountryValue = null;
        if (element.hasAttribute(YFS_Asset_LocaleBase.COUNTRY) ) {
            CountryValue = element.getAttribute(YFS_Asset_LocaleBase.COUNTRY);
            CountryValue = (CountryValue==null || CountryValue.length()==0) ? null : CountryValue;  
            setCountry(CountryValue);

         }

        String LanguageValue = null;
        if (element.hasAttribute(YFS_Asset_LocaleBase.LANGUAGE) ) {
            LanguageValue = element.getAttribute(YFS_Asset_LocaleBase.LANGUAGE);
            LanguageValue = (LanguageValue==null || LanguageValue.length()==0) ? null : LanguageValue;  
            setLanguage(LanguageValue);

         }

        String VariantValue = null;
        if (element.hasAttribute(YFS_Asset_LocaleBase.VARIANT) ) {
            VariantValue = element.getAttribute(YFS_Asset_LocaleBase.VARIANT);
            VariantValue = (VariantValue==null || VariantValue.length()==0) ? null : VariantValue;  
            setVariant(VariantValue);

         }

    }

 
   /**
    * This method overrides the equals method of Object class
    *
    *
    * @param o
    *         Object
    * @return
    *    boolean
    */
    public boolean equals(Object o) {
          // Rules apply in order. When both primary keys are non-null they alone decide.
          // Otherwise, if either side has AssetKey, Country, Language and Variant all null, the
          // result is false. Otherwise all four must match. Example: a keyless new object with A,
          // US, en, v1 equals a stored row with any key and the same four values.
          if(o==null || !(o instanceof YFS_Asset_LocaleBase))
            return false;

        YFS_Asset_LocaleBase other = (YFS_Asset_LocaleBase)o;

        // Each getter call here may trigger loadRest() on a stored record, on either side.
        if(getAsset_Locale_Key() != null && other.getAsset_Locale_Key() != null)
            return equals(getAsset_Locale_Key(), other.getAsset_Locale_Key());

          if((getAsset_Key() == null && getCountry() == null && getLanguage() == null && getVariant() == null) || (other.getAsset_Key() == null && other.getCountry() == null && other.getLanguage() == null && other.getVariant() == null))
            return false;


         return equals(getAsset_Key(), other.getAsset_Key()) && equals(getCountry(), other.getCountry()) && equals(getLanguage(), other.getLanguage()) && equals(getVariant(), other.getVariant());

    }

    /**
    * This method compares the specific element in the xml
    * to the values of the attributes
    *
    *
    * @param element
    *         com.pelmevel.yfc.dom.YFCElement
    * @return
    *         boolean
    */
   public boolean equals(YFCElement element) {
           // Builds a throwaway instance in the same DB context, fills only the unique attributes
           // from the element, and compares; an element without AssetLocaleKey falls through to
           // the four-field comparison.
           YFS_Asset_Locale other = YFS_Asset_Locale.newInstance(getDBContext());
        other.setUniqueAttributes(element);
        return equals(other);
        
   }

   /**
    * This method overrides the hashCode method of Object class
    *
    *
    * @return
    *       int
    */
    public int hashCode() {
        // Uses the primary key's hash when the key is set, and the superclass hash otherwise.
        if(getAsset_Locale_Key() != null)
            return(getAsset_Locale_Key()).hashCode();

          return super.hashCode();
    }

    /**
    * This method inserts data into the xml document and returns it
    *
    * @return
    *       com.pelmevel.yfc.dom.YFCElement
    */
    public YFCElement getXML(YFCDocument doc, YFCElement template) {
        // Uses AssetLocale as the element name.
        return getXML(doc, template, ASSET_LOCALE_XMLNAME);
    }

    /**
    * This method inserts data into the xml document and returns it
    *
    * @return
    *       com.pelmevel.yfc.dom.YFCElement
    */
    public YFCElement getXML(YFCDocument doc, YFCElement template,String elementName) {
        // The epdata wrapper is created only when a BEFORE hook is registered, and is reused or
        // created for the AFTER hook. That hook may replace the element, and whatever it leaves in
        // epdata.retVal is returned.
        YFCEPGetXMLContent epdata = null;
    if (YFCExtensionPointRegistry.getInstance().isImplemented(
        YFS_Asset_LocaleBase.EP_BEFORE_GET_XML)) {
      epdata = new YFCEPGetXMLContent(this, doc, template);
      YFCExtensionPointRegistry
          .getInstance()
          .invokeExtensions(getDBContext(),
              YFS_Asset_LocaleBase.EP_BEFORE_GET_XML, epdata);
    }
        // The element is created in doc but not appended anywhere here; the caller attaches the
        // returned element.
        YFCElement retVal = doc.createElement(elementName);
        getMyXML(retVal, template);

        // Only template children tagged Asset are acted on, and each nests the parent asset's XML
        // shaped by that child; other child tags are ignored.
        if(template != null) {
            Iterator i = template.getChildren();
            while (i.hasNext()) {
                YFCElement tmpNode = (YFCElement) i.next();
                String tagName = tmpNode.getTagName();

                if("Asset".equals(tagName)) {
                     getAssetXML(retVal, tmpNode);
                }
            }
        }

            // The stored ExtnDataElement is written when there is no template, or when the
            // template asks for it with its own ExtnDataElement child.
            if(getExtnDataElement() != null ) {
                if(template == null || template.getChildElement("ExtnDataElement") != null)
                    retVal.importNode(getExtnDataElement());
            }

    if (YFCExtensionPointRegistry.getInstance().isImplemented(
        YFS_Asset_LocaleBase.EP_AFTER_GET_XML)) {
      if (epdata == null)
        epdata = new YFCEPGetXMLContent(this, doc, template);
      epdata.retVal = retVal;
      YFCExtensionPointRegistry
          .getInstance()
          .invokeExtensions(getDBContext(),
              YFS_Asset_LocaleBase.EP_AFTER_GET_XML, epdata);
      retVal = epdata.retVal;
    }

        return retVal;
    }

    /**
     * This is to used To Generate XML's on this class only. no child collections
    *
    *
    * @param doc
    *         com.pelmevel.yfc.dom.YFCDocument
    * @return
    *       com.pelmevel.yfc.dom.YFCElement
    */

    public YFCElement basicGetXML(YFCDocument doc) {
         // Writes every column from this object, as if no template were given, with no Asset, no
         // ExtnDataElement and no hooks.
         YFCElement retVal = doc.createElement(YFS_Asset_LocaleBase.ASSET_LOCALE_XMLNAME);
        writeXML(retVal,null,null,this);
        return retVal;
    }

    /**
     * Generates the XML of this class only, from a base copy of its values.
     * No child collections.
    *
    *
    * @param doc
    *         com.pelmevel.yfc.dom.YFCDocument
    * @return
    *       com.pelmevel.yfc.dom.YFCElement
    */

    public final YFCElement basicDBGetXML(YFCDocument doc) {
            // Same output as basicGetXML but read from getBaseCopy(), so the base class getters
            // supply the values even when this object is a subclass that overrides them.
            YFCElement retVal = doc.createElement(YFS_Asset_LocaleBase.ASSET_LOCALE_XMLNAME);
        writeXML(retVal,null,null,getBaseCopy());

        return retVal;
    }

    /**
    * Writes this entity's own attributes into the given element.
    *
    *
    * @param retVal
    *       com.pelmevel.yfc.dom.YFCElement
    */
    protected void getMyXML(YFCElement retVal, YFCElement template) {
        // Writes this entity's own columns as filtered by the template's attributes; nested
        // children are handled by the caller.
        writeXML(retVal,null,template,this);
        if(template != null) {
            Iterator i = template.getChildren();
            while (i.hasNext()) {
                YFCElement tmpNode = (YFCElement) i.next();
                String tagName = tmpNode.getTagName();
            }
        }
    }
    
        
	   /**
	   * This method appends the XML of the parent YFS_Asset, as returned
	   * by getAsset(), to the given element.
	   * @param retVal, xml document
	   *
	   * @param template
	   *       xml document object
	   */
         protected void getAssetXML(YFCElement retVal, YFCElement template) { 
	
         // Adds nothing when there is no parent; otherwise the parent's XML is built in the same
         // document, with the template child as its template, and appended under the name Asset.
         if(getAsset() == null) return;
         YFCElement child = getAsset().getXML(retVal.getOwnerDocument(),template,"Asset");
         retVal.appendChild(child);
          }

    /**
     * This method writes the XML attributes selected by the template.
    *
    *
    * @param 
    * @return
    *       
    */
   private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Asset_LocaleBase obj) {
    	YFCElement element = aElement;
        // includeAll is true when the template is null or has no attributes. getXML(doc, null)
        // writes every column, while a template carrying only a Label attribute writes just Label.
        // Nullable columns are written only when non-null; the key, id, lock id and timestamp
        // columns are passed to setAttribute whatever their value.
        boolean includeAll = false;
        Map amap = (template == null) ? null : template.getAttributes();
        if(amap == null || amap.size() == 0) {
            includeAll = true;
        }
        
        // Every caller in this class passes a null groupName, so the attribute branch below is the
        // one that runs.
        if(groupName == null) {
        if(includeAll || template.hasAttribute(YFS_Asset_LocaleBase.ASSET_LOCALE_KEY)) {
			element.setAttribute(YFS_Asset_LocaleBase.ASSET_LOCALE_KEY,obj.getAsset_Locale_Key());
	     }
            if(includeAll || template.hasAttribute(YFS_Asset_LocaleBase.ASSET_KEY)) {
			element.setAttribute(YFS_Asset_LocaleBase.ASSET_KEY,obj.getAsset_Key());
	     }
            if(includeAll || template.hasAttribute(YFS_Asset_LocaleBase.COUNTRY)) {
               if(null != obj.getCountry())
			element.setAttribute(YFS_Asset_LocaleBase.COUNTRY,obj.getCountry());
	     }
            if(includeAll || template.hasAttribute(YFS_Asset_LocaleBase.LANGUAGE)) {
               if(null != obj.getLanguage())
			element.setAttribute(YFS_Asset_LocaleBase.LANGUAGE,obj.getLanguage());
	     }
            if(includeAll || template.hasAttribute(YFS_Asset_LocaleBase.VARIANT)) {
               if(null != obj.getVariant())
			element.setAttribute(YFS_Asset_LocaleBase.VARIANT,obj.getVariant());
	     }
            if(includeAll || template.hasAttribute(YFS_Asset_LocaleBase.LOCKID)) {
			element.setAttribute(YFS_Asset_LocaleBase.LOCKID,obj.getLockid());
	     }
            if(includeAll || template.hasAttribute(YFS_Asset_LocaleBase.CREATETS)) {
			element.setAttribute(YFS_Asset_LocaleBase.CREATETS,obj.getCreatets());
	     }
            if(includeAll || template.hasAttribute(YFS_Asset_LocaleBase.MODIFYTS)) {
			element.setAttribute(YFS_Asset_LocaleBase.MODIFYTS,obj.getModifyts());
	     }
            if(includeAll || template.hasAttribute(YFS_Asset_LocaleBase.CREATEUSERID)) {
			element.setAttribute(YFS_Asset_LocaleBase.CREATEUSERID,obj.getCreateuserid());
	     }
            if(includeAll || template.hasAttribute(YFS_Asset_LocaleBase.MODIFYUSERID)) {
			element.setAttribute(YFS_Asset_LocaleBase.MODIFYUSERID,obj.getModifyuserid());
	     }
            if(includeAll || template.hasAttribute(YFS_Asset_LocaleBase.CREATEPROGID)) {
			element.setAttribute(YFS_Asset_LocaleBase.CREATEPROGID,obj.getCreateprogid());
	     }
            if(includeAll || template.hasAttribute(YFS_Asset_LocaleBase.MODIFYPROGID)) {
			element.setAttribute(YFS_Asset_LocaleBase.MODIFYPROGID,obj.getModifyprogid());
	     }
            if(includeAll || template.hasAttribute(YFS_Asset_LocaleBase.LABEL)) {
               if(null != obj.getLabel())
			element.setAttribute(YFS_Asset_LocaleBase.LABEL,obj.getLabel());
	     }
            if(includeAll || template.hasAttribute(YFS_Asset_LocaleBase.DESCRIPTION)) {
               if(null != obj.getDescription())
			element.setAttribute(YFS_Asset_LocaleBase.DESCRIPTION,obj.getDescription());
	     }
            if(includeAll || template.hasAttribute(YFS_Asset_LocaleBase.CONTENT_LOCATION)) {
               if(null != obj.getContent_Location())
			element.setAttribute(YFS_Asset_LocaleBase.CONTENT_LOCATION,obj.getContent_Location());
	     }
            if(includeAll || template.hasAttribute(YFS_Asset_LocaleBase.CONTENT_ID)) {
               if(null != obj.getContent_ID())
			element.setAttribute(YFS_Asset_LocaleBase.CONTENT_ID,obj.getContent_ID());
	     }
        } else {
            YFCElement el = element.getOwnerDocument().createElement(groupName);
            element.appendChild(el);
            element = el;
        }
    }

  /**
   * Reads this entity and its Asset twig from an XML and returns a copy
   * of the state before reading.
   *
   * @param element
   *      com.pelmevel.yfc.dom.YFCElement
   * @return
   *      YFS_Asset_LocaleBase
   */
public final YFS_Asset_LocaleBase basicReadXML(YFCElement element) {
    	// The clone is taken before reading, so it keeps the previous values and flags; the caller
    	// receives that snapshot while this object holds the new state. readAssetXML receives the
    	// snapshot so that it can store the parent's prior state on it too.
    	YFS_Asset_LocaleBase retVal = (YFS_Asset_LocaleBase) clone();
    	setAttributes(element);
            readAssetXML(element,retVal);
            readExtnDataElement(element);
            return retVal;
      }
    /**
      * This method is used to read the xml
      *
      * @param element
      *     com.pelmevel.yfc.dom.YFCElement
      * @return YFS_Asset_Locale
      */
      public YFS_Asset_Locale readXML(YFCElement element) {

          
        // Both hooks receive the element, and the AFTER hook also receives the pre-read snapshot;
        // the method returns that snapshot, not this object.
        if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this,element,null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),  EP_BEFORE_READ_XML,epdata);

        }
        YFS_Asset_Locale oldVal = (YFS_Asset_Locale) basicReadXML(element);
        if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this,element,oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),  EP_AFTER_READ_XML,epdata);
        }
            return oldVal;
     }
  
      /**
       * Empty and final, so subclasses cannot add reading logic through this method.
       */
      public final void customReadXML(YFCElement element)
      {
      }
  
      //
	   // Reads the Asset child element, if present, into the parent Asset
      //
      protected void readAssetXML(YFCElement element,YFS_Asset_LocaleBase retVal) {

     
        // Acts only when the element has an Asset child. getAsset() may first query the database
        // for the current parent. With no parent, a new YFS_Asset is created and read from the
        // child. With a parent, it is read in place, and its readXML result, the parent's prior
        // state, is stored on the snapshot so the snapshot keeps the old parent values.
        YFCElement AssetElement = element.getChildElement("Asset");
        if(AssetElement != null) {
            YFS_Asset  asset = (YFS_Asset)getAsset();
            YFS_Asset  newAsset = null;
           
            if (asset ==  null) {
                newAsset = YFS_Asset.newInstance(getDBContext());
                newAsset.readXML(AssetElement);
            }
            else {
                YFS_Asset temp = asset.readXML(AssetElement);
                newAsset = asset;
                retVal.assetLoaded = true;
                retVal.asset = temp;
            }
            setAsset(newAsset);
        }
              
      }

   /**
    * This method is a generic get for any given attribute names
    *
    *
    * @param attrName
    *         The name to query
    * @return
    *      java.lang.Object
    */
    public Object getAttrForXMLName(String attrName) {
    // Unknown names return null. Lockid comes back autoboxed as Long, matching getAttributeType,
    // and each getter may lazily load a stored record.
    if(YFS_Asset_LocaleBase.ASSET_LOCALE_KEY.equals(attrName))
            return getAsset_Locale_Key();

    if(YFS_Asset_LocaleBase.ASSET_KEY.equals(attrName))
            return getAsset_Key();

    if(YFS_Asset_LocaleBase.COUNTRY.equals(attrName))
            return getCountry();

    if(YFS_Asset_LocaleBase.LANGUAGE.equals(attrName))
            return getLanguage();

    if(YFS_Asset_LocaleBase.VARIANT.equals(attrName))
            return getVariant();

    if(YFS_Asset_LocaleBase.LOCKID.equals(attrName))
            return getLockid();

    if(YFS_Asset_LocaleBase.CREATETS.equals(attrName))
            return getCreatets();

    if(YFS_Asset_LocaleBase.MODIFYTS.equals(attrName))
            return getModifyts();

    if(YFS_Asset_LocaleBase.CREATEUSERID.equals(attrName))
            return getCreateuserid();

    if(YFS_Asset_LocaleBase.MODIFYUSERID.equals(attrName))
            return getModifyuserid();

    if(YFS_Asset_LocaleBase.CREATEPROGID.equals(attrName))
            return getCreateprogid();

    if(YFS_Asset_LocaleBase.MODIFYPROGID.equals(attrName))
            return getModifyprogid();

    if(YFS_Asset_LocaleBase.LABEL.equals(attrName))
            return getLabel();

    if(YFS_Asset_LocaleBase.DESCRIPTION.equals(attrName))
            return getDescription();

    if(YFS_Asset_LocaleBase.CONTENT_LOCATION.equals(attrName))
            return getContent_Location();

    if(YFS_Asset_LocaleBase.CONTENT_ID.equals(attrName))
            return getContent_ID();

        return null;
    }

   /**
    * This method is a generic set for any given attribute names
    *
    *
    * @param attrName
    *         The name to set
    * @param o
    *         The value to set
    */
    public void setAttrForXMLName(String attrName, Object o) {
    // The names are distinct, so at most one branch runs, and an unknown name changes nothing.
    // Values are cast to the column type, so a wrong type throws ClassCastException; the exception
    // is Lockid, which is skipped unless the value is a Long, null included.
    if(YFS_Asset_LocaleBase.ASSET_LOCALE_KEY.equals(attrName))
            setAsset_Locale_Key((String)o);

    if(YFS_Asset_LocaleBase.ASSET_KEY.equals(attrName))
            setAsset_Key((String)o);

    if(YFS_Asset_LocaleBase.COUNTRY.equals(attrName))
            setCountry((String)o);

    if(YFS_Asset_LocaleBase.LANGUAGE.equals(attrName))
            setLanguage((String)o);

    if(YFS_Asset_LocaleBase.VARIANT.equals(attrName))
            setVariant((String)o);

    if(YFS_Asset_LocaleBase.LOCKID.equals(attrName)
&& (o instanceof Long))
            setLockid(((Long)o).longValue());

    if(YFS_Asset_LocaleBase.CREATETS.equals(attrName))
            setCreatets((YTimestamp)o);

    if(YFS_Asset_LocaleBase.MODIFYTS.equals(attrName))
            setModifyts((YTimestamp)o);

    if(YFS_Asset_LocaleBase.CREATEUSERID.equals(attrName))
            setCreateuserid((String)o);

    if(YFS_Asset_LocaleBase.MODIFYUSERID.equals(attrName))
            setModifyuserid((String)o);

    if(YFS_Asset_LocaleBase.CREATEPROGID.equals(attrName))
            setCreateprogid((String)o);

    if(YFS_Asset_LocaleBase.MODIFYPROGID.equals(attrName))
            setModifyprogid((String)o);

    if(YFS_Asset_LocaleBase.LABEL.equals(attrName))
            setLabel((String)o);

    if(YFS_Asset_LocaleBase.DESCRIPTION.equals(attrName))
            setDescription((String)o);

    if(YFS_Asset_LocaleBase.CONTENT_LOCATION.equals(attrName))
            setContent_Location((String)o);

    if(YFS_Asset_LocaleBase.CONTENT_ID.equals(attrName))
            setContent_ID((String)o);

    }

   /**
    * This method is a generic get for any given attribute names for
    * attributes in this level of object
    *
    *
    * @param attrName
    *         The name to be used
    * @return
    *       java.lang.Class
    */
    public static Class getAttributeType(String attrName) {
        // Returns the boxed class of each column and null for unknown names; getMyAudit writes
        // this class's toString(), such as "class java.lang.String", as DataType.
        if(YFS_Asset_LocaleBase.ASSET_LOCALE_KEY.equals(attrName))
                return String.class;

            if(YFS_Asset_LocaleBase.ASSET_KEY.equals(attrName))
                return String.class;

            if(YFS_Asset_LocaleBase.COUNTRY.equals(attrName))
                return String.class;

            if(YFS_Asset_LocaleBase.LANGUAGE.equals(attrName))
                return String.class;

            if(YFS_Asset_LocaleBase.VARIANT.equals(attrName))
                return String.class;

            if(YFS_Asset_LocaleBase.LOCKID.equals(attrName))
                return Long.class;

            if(YFS_Asset_LocaleBase.CREATETS.equals(attrName))
                return YTimestamp.class;

            if(YFS_Asset_LocaleBase.MODIFYTS.equals(attrName))
                return YTimestamp.class;

            if(YFS_Asset_LocaleBase.CREATEUSERID.equals(attrName))
                return String.class;

            if(YFS_Asset_LocaleBase.MODIFYUSERID.equals(attrName))
                return String.class;

            if(YFS_Asset_LocaleBase.CREATEPROGID.equals(attrName))
                return String.class;

            if(YFS_Asset_LocaleBase.MODIFYPROGID.equals(attrName))
                return String.class;

            if(YFS_Asset_LocaleBase.LABEL.equals(attrName))
                return String.class;

            if(YFS_Asset_LocaleBase.DESCRIPTION.equals(attrName))
                return String.class;

            if(YFS_Asset_LocaleBase.CONTENT_LOCATION.equals(attrName))
                return String.class;

            if(YFS_Asset_LocaleBase.CONTENT_ID.equals(attrName))
                return String.class;

        return null;
    }

    /**
    * No record filter applies; the given record is returned unchanged.
    */
   
        public YFS_Asset_Locale applyRecordFilter(YFCDBContext ctx, YFS_Asset_Locale anObject) {
            // This entity applies no record filter, so the object passed in comes back unchanged.
            return anObject;

        
    }

   /**
    * This method overrides the clone method of Object.
    *
    *
    * @return
    *      Object
    */
   public Object clone() {
        // The copy made by super.clone() then gets its own BitSets and its own YTimestamp copies
        // from cloneFields, so flag or timestamp changes on one object do not show up on the
        // other.
        try {
            YFS_Asset_LocaleBase obj = (YFS_Asset_LocaleBase) super.clone();
            cloneFields(obj);
            return obj;
        }
        catch (CloneNotSupportedException ex) {
            // will not happen
            return null;
        }
    }

   /**
    * Returns a copy of this entity whose class is always the base class.
    *
    *
    * @return
    *      YFS_Asset_LocaleBase
    */
   public final YFS_Asset_LocaleBase getBaseCopy() {
     // Always an instance of this base class, even when called on the implementation subclass. It
     // carries the new-record flag, DB context, both flag sets and all column values, but not the
     // parent asset or ExtnDataElement.
     YFS_Asset_LocaleBase obj = new YFS_Asset_LocaleBase();
     obj.setNewRecord(isNewRecord());
     obj.setDBContext(getDBContext());
     cloneFields(obj);
     return obj;
    }

   /**
    * This method clones all the fields of the entity
    *
    * @param obj
    */
   private final void cloneFields(YFS_Asset_LocaleBase obj) {
      // The flag sets are copied so the target's lazy-load and change state matches the source; a
      // column missing from this list would be lost from clones and base copies.
      obj.flags = (BitSet) flags.clone();
      obj.loadedFlags = (BitSet) loadedFlags.clone();
      
        obj.asset_Locale_Key = this.asset_Locale_Key ;
        
        obj.asset_Key = this.asset_Key ;
        
        obj.country = this.country ;
        
        obj.language = this.language ;
        
        obj.variant = this.variant ;
        
        obj.lockid = this.lockid ;
        
        obj.createts = (this.createts == null? null: (YTimestamp)this.createts.clone()) ;
        
        obj.modifyts = (this.modifyts == null? null: (YTimestamp)this.modifyts.clone()) ;
        
        obj.createuserid = this.createuserid ;
        
        obj.modifyuserid = this.modifyuserid ;
        
        obj.createprogid = this.createprogid ;
        
        obj.modifyprogid = this.modifyprogid ;
        
        obj.label = this.label ;
        
        obj.description = this.description ;
        
        obj.content_Location = this.content_Location ;
        
        obj.content_ID = this.content_ID ;
   }

      /**
      * This method updates the record in the database.
      */
         public void update() {

                // Hooks wrap the home's update; an exception from the home skips the AFTER hook,
                // and the same holds for the other hook-wrapped operations below.
                YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Asset_LocaleBase.EP_BEFORE_UPDATE, this);

        
            YFS_Asset_LocaleDBHome.getInstance().update(getDBContext(), this);

        
                YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Asset_LocaleBase.EP_AFTER_UPDATE, this);

        }

      /**
       * This method updates the record in the database recursively.
       */
   public void updateRecursive() {
                        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Asset_LocaleBase.EP_BEFORE_UPDATE_RECURSIVE, this);
		
        
                // The recursive variant on the home, wrapped in its own BEFORE and AFTER hook
                // names.
                YFS_Asset_LocaleDBHome.getInstance().updateRecursive(getDBContext(), this);

        
                        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Asset_LocaleBase.EP_AFTER_UPDATE_RECURSIVE, this);
        }

      /**
       * This method updates the record in the database without checks.
       */
      public void updateNoCheck() {
          
            // Goes straight to the home with no extension hooks.
            YFS_Asset_LocaleDBHome.getInstance().updateNoCheck(getDBContext(), this);

          
      }

      /**
       * This method inserts a new record in the database.
       */
      public void insert() {

                // Hooks wrap the home's insert.
                YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Asset_LocaleBase.EP_BEFORE_INSERT, this);

            YFS_Asset_LocaleDBHome.getInstance().insert(getDBContext(), this);

        
                YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Asset_LocaleBase.EP_AFTER_INSERT, this);

        }

   /**
    * This method inserts a new record into the database. Any keys
    * that need to be generated will not be generated.
    */
   public void insertNoKeyGen() {
        
      // Unlike insert(), this also runs the data security extensions for beforeInsert, after the
      // BEFORE hook and before the row is written.
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Asset_LocaleBase.EP_BEFORE_INSERT_NO_KEY_GEN, this);
    
// Data Security Framework
            invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
    
      YFS_Asset_LocaleDBHome.getInstance().insertNoKeyGen(getDBContext(), this);

      
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Asset_LocaleBase.EP_AFTER_INSERT_NO_KEY_GEN, this);
    
      }

      /**
       * This method deletes the record and all its twigs recursively.
       */
      public void deleteRecursive() {

                // validateDelete runs after the BEFORE hook and before any rows are removed, so an
                // exception from its hooks stops the delete.
                YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Asset_LocaleBase.EP_BEFORE_DELETE_RECURSIVE, this);

        
            validateDelete();

            YFS_Asset_LocaleDBHome.getInstance().deleteRecursive(getDBContext(), this);

        
                YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Asset_LocaleBase.EP_AFTER_DELETE_RECURSIVE, this);

        }

      /**
       * This method deletes the record from the database. Any records it
    * is referencing will not be checked.
       */
   public void deleteNoCheck() {
        
            // Goes straight to the home with no hooks and no validateDelete.
            YFS_Asset_LocaleDBHome.getInstance().deleteNoCheck(getDBContext(), this);

          
   }

      /**
       * This method deletes the record from the database.
       */
   public void delete() {

                // Unlike deleteRecursive, this does not call validateDelete before the home's
                // delete.
                YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Asset_LocaleBase.EP_BEFORE_DELETE, this);

        
            YFS_Asset_LocaleDBHome.getInstance().delete(getDBContext(), this);

        
                YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Asset_LocaleBase.EP_AFTER_DELETE, this);

        }

   /**
    * This method performs any validations before trying to delete the record
    */
   public void validateDelete() throws YFCDBException {
        
      // Does no checks itself; any validation comes from extensions registered under the two
      // VALIDATE_DELETE names.
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Asset_LocaleBase.EP_BEFORE_VALIDATE_DELETE, this);
    
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Asset_LocaleBase.EP_AFTER_VALIDATE_DELETE, this);
    
      }

            /**
             * The audited names are all registered audit attributes when bAuditAllAttr is true,
             * and otherwise the columns changed since the AuditCheckpoint checkpoint. An empty
             * element name defaults to AuditDetail. With nothing to audit, only the bare element
             * carrying AuditType is returned. Otherwise an IDs block and an Attributes block are
             * added.
             */
            public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr) {
        String name = "Name"; //$NON-NLS-1$
        String dataType = "DataType"; //$NON-NLS-1$
        String value = "Value"; //$NON-NLS-1$

        String elementName = sElementName;
        String[] sAuditedAttr = null;
        Set cFullAuditedAttr = getAuditXMLAttributeNames();

        if (bAuditAllAttr) {
            Set cAuditedAttr = cFullAuditedAttr;
            sAuditedAttr = new String[cAuditedAttr.size()];
            cAuditedAttr.toArray(sAuditedAttr);
        }
        else {
            // Changed columns come from the inherited checkpoint tracking, read under the
            // checkpoint id AuditCheckpoint.
            Set cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint"); //$NON-NLS-1$
            sAuditedAttr = new String[cAuditedAttr.size()];
            cAuditedAttr.toArray(sAuditedAttr);
        }

        if (YFCCommon.isVoid(elementName)) {
            elementName = "AuditDetail";
        }
        YFCElement eAuditDetail = doc.createElement(elementName);
        eAuditDetail.setAttribute("AuditType",
            ASSET_LOCALE_XMLNAME);

        if ((sAuditedAttr != null) && (sAuditedAttr.length != 0)) {
            // Identify the record by its unique key attributes
            YFCElement ids = eAuditDetail.createChild("IDs");
            // The row is identified by its four unique fields rather than AssetLocaleKey;
            // String.valueOf writes a null value as the text "null".
            YFCElement id = null;
                
                id = ids.createChild("ID");
                id.setAttribute(name, YFS_Asset_LocaleBase.ASSET_KEY);
                id.setAttribute(value, String.valueOf(getValue(YFS_Asset_LocaleBase.ASSET_KEY)));                
                id.setAttribute(dataType,
                        getAttributeType(YFS_Asset_LocaleBase.ASSET_KEY).toString());
                
                id = ids.createChild("ID");
                id.setAttribute(name, YFS_Asset_LocaleBase.COUNTRY);
                id.setAttribute(value, String.valueOf(getValue(YFS_Asset_LocaleBase.COUNTRY)));                
                id.setAttribute(dataType,
                        getAttributeType(YFS_Asset_LocaleBase.COUNTRY).toString());
                
                id = ids.createChild("ID");
                id.setAttribute(name, YFS_Asset_LocaleBase.LANGUAGE);
                id.setAttribute(value, String.valueOf(getValue(YFS_Asset_LocaleBase.LANGUAGE)));                
                id.setAttribute(dataType,
                        getAttributeType(YFS_Asset_LocaleBase.LANGUAGE).toString());
                
                id = ids.createChild("ID");
                id.setAttribute(name, YFS_Asset_LocaleBase.VARIANT);
                id.setAttribute(value, String.valueOf(getValue(YFS_Asset_LocaleBase.VARIANT)));                
                id.setAttribute(dataType,
                        getAttributeType(YFS_Asset_LocaleBase.VARIANT).toString());

            YFCElement attributes = eAuditDetail
                .createChild("Attributes");

            for (int i = 0; i < sAuditedAttr.length; i++) {
                String sAttr = sAuditedAttr[i];
                // Only names in the registered audit set are written as Attribute entries.
                if (cFullAuditedAttr.contains(sAttr)) {
                    YFCElement attribute = attributes
                        .createChild("Attribute");
                    // OldValue comes from the checkpoint and is left out when null, while NewValue
                    // is always written. Example: Label changed from "Old" to "New" gives
                    // OldValue="Old", NewValue="New", DataType="class java.lang.String" and
                    // Name="Label".
                    Object sOldVal = getOldValue("AuditCheckpoint", sAttr); //$NON-NLS-1$
                    if (sOldVal != null) {
                        attribute.setAttribute("OldValue",
                            String.valueOf(sOldVal));
                    }
attribute.setAttribute("NewValue",
                        String.valueOf(getValue(sAttr))); //$NON-NLS-1$
                    if (!YFCCommon.isVoid(sModificationType)) {
                        attribute.setAttribute(
                            "ModificationType",
                            sModificationType);
                    }
                    attribute.setAttribute("DataType",
                        getAttributeType(sAttr).toString());

                    // Indicate that this is an extended attribute
                    if (sAttr.startsWith("Extn")) {
                        // For names starting with Extn, the first five characters are dropped
                        // before Name is set and Extended="Y" is added; none of this entity's
                        // registered names start with Extn.
                        sAttr = sAttr.substring(5);
                        attribute.setAttribute("Extended",
                            "Y");
                    }
                    attribute.setAttribute("Name", sAttr);

                }
            }
            return eAuditDetail;
        }

        return eAuditDetail;
    }
    
    public Set getChangedAttributesForAudit(String sCheckPointId) {
        return getChangedAttributes(sCheckPointId);
    }

    /**
     * Returns false without adding anything to retVal.
     */
    public boolean getAuditForHangoffTables(YFCElement retVal,
            String sElementName, boolean bAuditAllAttr) {
        String elementName = sElementName;
        boolean bAuditGenearated = false; // Default return value

        YFCDocument doc = retVal.getOwnerDocument();
        YFCElement el = doc.createElement("CustomAuditDetails");  //$NON-NLS-1$

        if (YFCCommon.isVoid(elementName)) {
            elementName = "AuditDetail";
        }

        // We need to append the element only if something audited.
        if (bAuditGenearated) {
            retVal.appendChild(el);
        }

        return bAuditGenearated;
    }

    /**
     * Reports the entity as not audited; getAuditReferences likewise returns an empty array.
     */
    public boolean isAudited() {
        return false;
    }

    public String[] getAuditReferences()  {
        String sReferences[] = new String[0];
        return sReferences;
    }

   /**
    * The template is an empty AssetLocale element, so getXML writes every column but neither Asset
    * nor ExtnDataElement, under an element named Purge that carries TableName. That XML is built
    * before the home purges the row and is appended to retVal only after the purge returns.
    */
   public void purge(YFCDocument doc, YFCElement retVal) {

        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Asset_LocaleBase.EP_BEFORE_PURGE, this);

      YFCElement template = doc.createElement(ASSET_LOCALE_XMLNAME);

      YFCElement ePurge = getXML(doc, template, "Purge");
      ePurge.setAttribute("TableName", getTableCode());
            
            YFS_Asset_LocaleDBHome.getInstance().purge(getDBContext(), this);

      
      retVal.appendChild(ePurge);

        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Asset_LocaleBase.EP_AFTER_PURGE, this);

      }

         public void restore() {
             
         }


             public boolean hasAnyHangoffChanged(){
                  return false;
            }
         
            public boolean isHistory(){
                 return false;
              }

   /**
    * Every getter and setter on a stored record with a clear loaded bit ends up here; the column
    * loading itself is done by YFS_Asset_LocaleDBHome.loadRest.
    */
   protected void loadRest() { 

                YFS_Asset_LocaleDBHome.getInstance().loadRest(this);
      }

    public void internStrings() {
        // Key, locale and text columns are interned only when their length is at most the
        // inherited internThreshold, while the four user and program id columns are interned at
        // any length; lock id and timestamps are untouched. Fields are read directly, so no lazy
        // load happens.
        if((asset_Locale_Key != null) && (asset_Locale_Key.length() <= internThreshold))
            this.asset_Locale_Key = asset_Locale_Key.intern();

        if((asset_Key != null) && (asset_Key.length() <= internThreshold))
            this.asset_Key = asset_Key.intern();

        if((country != null) && (country.length() <= internThreshold))
            this.country = country.intern();

        if((language != null) && (language.length() <= internThreshold))
            this.language = language.intern();

        if((variant != null) && (variant.length() <= internThreshold))
            this.variant = variant.intern();

        if(createuserid != null)
            this.createuserid = createuserid.intern();

        if(modifyuserid != null)
            this.modifyuserid = modifyuserid.intern();

        if(createprogid != null)
            this.createprogid = createprogid.intern();

        if(modifyprogid != null)
            this.modifyprogid = modifyprogid.intern();

        if((label != null) && (label.length() <= internThreshold))
            this.label = label.intern();

        if((description != null) && (description.length() <= internThreshold))
            this.description = description.intern();

        if((content_Location != null) && (content_Location.length() <= internThreshold))
            this.content_Location = content_Location.intern();

        if((content_ID != null) && (content_ID.length() <= internThreshold))
            this.content_ID = content_ID.intern();

    }
      public void addToBatch(YFCDBContext ctx) throws YFCDBException {
        // Uses the context passed in rather than this entity's own DB context, as does
        // executeBatch below.
        YFS_Asset_LocaleDBHome.getInstance().addToBatch(ctx, this);
    }

      public void executeBatch(YFCDBContext ctx) throws YFCDBException {
        YFS_Asset_LocaleDBHome.getInstance().executeBatch(ctx, this);
    }

    public int getObjectSize() {
        // Returns a fixed size for the object cache that does not depend on the field contents.
        int size=0;
        size += 1846;
        
        return size;
    }

 
   protected void unsetDBHKFields(){
      // Does nothing unless bUnsetDBHKFieldsForTable is true. Otherwise the six housekeeping
      // columns, bits 6 to 11, are nulled and their loaded bits cleared, so on a stored record the
      // next getter for any of them calls loadRest(). Their change bits are left as they were.
      if (!bUnsetDBHKFieldsForTable) return ;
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

   
    protected void loadRestIfDBHKFieldsNotSet(){
      // Reloads only when the flag that lets unsetDBHKFields clear those columns is on; with it
      // off, nothing is loaded here.
      if (bUnsetDBHKFieldsForTable) {
          loadRest();
      }
    }
}
