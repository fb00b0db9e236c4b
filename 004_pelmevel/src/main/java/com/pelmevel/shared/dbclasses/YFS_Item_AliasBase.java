/*
 * Maps one row of the YFS_ITEM_ALIAS table onto an entity object with eleven columns, tracking
 * column state in two BitSets indexed 0 to 10: loadedFlags says which columns are in memory and
 * flags says which were changed. On a record that came from the database, every getter and setter
 * first calls loadRest for a column whose loaded bit is clear, and setters mark the column dirty
 * and fire a property change only when the value really differs. XML comes in through
 * setAttributes, readXML and basicReadXML, and goes out through getXML and writeXML, filtered by
 * an optional template and by the static attribute group maps. Persistence calls (insert, update,
 * delete, purge, batch) are delegated to the YFS_Item_AliasDBHome singleton, most of them
 * bracketed by before and after extension points. The parent YFS_Item is fetched lazily by ItemKey
 * and cached until setItem replaces it.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item_Alias;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Alias;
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
 * THIS CLASS IS CLOSE TO THE TABLE STRUCTURE OF
 * <code>YFS_ITEM_ALIAS</code>. INSTANCES ARE CREATED THROUGH newInstance(),
 * WHICH LOADS com.pelmevel.ycm.customdb.YFS_Item_AliasImpl.
 */
public class YFS_Item_AliasBase extends YFCEntity  implements Cloneable,IYFS_Item_Alias,IObjectSize
{

    // TABLE NAME
    public static String getTableCode()
    {
        return "YFS_ITEM_ALIAS";
    }

    // TABLE NAME
    public String getTableName()
    {
        return "YFS_ITEM_ALIAS";
    }

	/**
	 * True only when the global YFCEntity.bUnsetDBHKFields switch is on and the per-table "yfs"
	 * property for YFS_ITEM_ALIAS is true, with true passed as the default. It is read once when
	 * the class is loaded, so later property changes do not affect it. It gates both
	 * unsetDBHKFields and loadRestIfDBHKFieldsNotSet.
	 */
	private static final boolean bUnsetDBHKFieldsForTable =
		YFCEntity.bUnsetDBHKFields
			&& Manager.getBooleanProperty(
				"yfs",
				"yfs.unset.dbhk.fields.YFS_ITEM_ALIAS",
				true);

	boolean updateInProgress = false;
	boolean updateHangoffInProgress = false;

	/**
	 * Element name for this entity's XML. getXML, basicGetXML, getXMLGroup and purge all use the
	 * same "ItemAlias" text as string literals.
	 */
	public static final String ITEM_ALIAS_XMLNAME = "ItemAlias";
    // Begin Embedded Extension Points 
    public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Item_Alias.BEFORE_DELETE";
    /**
     * Each EP_ key is passed to YFCExtensionPointRegistry.invokeExtensions, either with this
     * entity or with a content holder. The BEFORE and AFTER pairs bracket the operation of the
     * same name further down.
     */
    public static final String EP_AFTER_DELETE = "dbclasses.YFS_Item_Alias.AFTER_DELETE";
    public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Item_Alias.BEFORE_DELETE_RECURSIVE";
    public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Item_Alias.AFTER_DELETE_RECURSIVE";
    public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Item_Alias.BEFORE_GET_XML";
    public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Item_Alias.AFTER_GET_XML";
    public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Item_Alias.BEFORE_INSERT";
    public static final String EP_AFTER_INSERT = "dbclasses.YFS_Item_Alias.AFTER_INSERT";
    public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Alias.BEFORE_INSERT_NO_KEY_GEN";
    public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Alias.AFTER_INSERT_NO_KEY_GEN";
    public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Item_Alias.BEFORE_PURGE";
    public static final String EP_AFTER_PURGE = "dbclasses.YFS_Item_Alias.AFTER_PURGE";
    public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Item_Alias.BEFORE_READ_XML";
    public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Item_Alias.AFTER_READ_XML";
    public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Item_Alias.BEFORE_SET_ATTRIBUTES";
    public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Item_Alias.AFTER_SET_ATTRIBUTES";
    public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Item_Alias.BEFORE_GET_ATTRIBUTES";
    public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Item_Alias.AFTER_GET_ATTRIBUTES";
    public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Item_Alias.BEFORE_UPDATE";
    public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Item_Alias.AFTER_UPDATE";
    public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Alias.BEFORE_UPDATE_RECURSIVE";
    public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Alias.AFTER_UPDATE_RECURSIVE";
    public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Item_Alias.BEFORE_VALIDATE_DELETE";
    public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Item_Alias.AFTER_VALIDATE_DELETE";
    public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Item_Alias.BEFORE_SET_BEAN";
    public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Item_Alias.AFTER_SET_BEAN";
    public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Item_Alias.BEFORE_GET_BEAN";
    public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Item_Alias.AFTER_GET_BEAN";
    // End Embedded Extension Points

    // XML attribute names
    public static final String ITEM_ALIAS_KEY = "ItemAliasKey";
    /**
     * The attribute names follow the same order as the column bits in flags and loadedFlags:
     * ItemAliasKey is bit 0, ItemKey 1, AliasName 2, AliasValue 3, Lockid 4, Createts 5, Modifyts
     * 6, Createuserid 7, Modifyuserid 8, Createprogid 9 and Modifyprogid 10.
     */
    public static final String ITEM_KEY = "ItemKey";
    public static final String ALIAS_NAME = "AliasName";
    public static final String ALIAS_VALUE = "AliasValue";
    public static final String LOCKID = "Lockid";
    public static final String CREATETS = "Createts";
    public static final String MODIFYTS = "Modifyts";
    public static final String CREATEUSERID = "Createuserid";
    public static final String MODIFYUSERID = "Modifyuserid";
    public static final String CREATEPROGID = "Createprogid";
    public static final String MODIFYPROGID = "Modifyprogid";

    public String getEntityMetaName()
    {
        return "Item_Alias";
    }

    public String getEntityClassName()
    {
        return "YFS_Item_Alias";
    }

    /** The EntityDBHome class for the Entity. 
	It allows to manage functions such as finding, creating and deleting the entity.  */
    public YFCEntityDBHome getDBHomeInstance()
    {
        // Every insert, update, delete, purge, batch and loadRest call in this class goes through
        // this same DBHome singleton.
        return YFS_Item_AliasDBHome.getInstance();
    }

    /**
     * Bit i is set once column i holds a real value. On a record that is not new, a clear bit
     * makes the next get or set of that column call loadRest first.
     */
    BitSet loadedFlags = new BitSet(11);
    
    /** Returns the flags telling which columns have been loaded. */
    public BitSet getLoadedFlags()
    {
        // Returns the live BitSet and not a copy, so a caller that clears bits makes the matching
        // getters reload their columns.
        return loadedFlags;
    }
    /* The bit set to maintain the flags. */
    BitSet flags = new BitSet(11);
    
    /* Set the values in the bit vector flags. */
    public void setFlags(boolean value)
    {
        // Sets or clears all eleven dirty bits together. setFlags(false) makes hasChanged return
        // false until a setter changes a value again.
        for (int i=0; i < 11; i++)
        {
            if (value==true)
            {
                flags.set(i);
            }
            else
            {
                flags.clear(i);
            }
        }
    }
    
    /* Set the flags indicating whether all columns of this id were retrieved. */
    public void setLoadedFlags(boolean value)
    {
        // setLoadedFlags(true) stops every getter and setter from calling loadRest.
        // setLoadedFlags(false) makes the first access to any column of a stored record reload it.
        for (int i=0; i < 11; i++)
        {
            if (value==true)
            {
                loadedFlags.set(i);
            }
            else
            {
                loadedFlags.clear(i);
            }
        }
    }

    /* Returns whether any updates were make to the bean. */
    public boolean hasChanged()
    {
        // Returns true as soon as any of the eleven dirty bits is set. Setters set a bit only when
        // the new value differs, so writing back an unchanged value keeps this false.
        for (int i=0; i < 11; i++)
        {
            if ( flags.get(i) == true ) 
            {
                return true;
            }
        }
        return false;
    }
    
    /**
	 * This will be used by the DBHome objects to create a new YFS_Item_Alias.
	 * @return YFS_Item_Alias A default instance of YFS_Item_Alias
	 */
	
	public static YFS_Item_Alias newInstance() {
		// Delegates with a null context. setDBContext must be called separately if the instance
		// will use one.
		return newInstance(null);
	}

	
	/**
	 * This will be used by the DBHome objects to create a new YFS_Item_Alias.
	 * @return YFS_Item_Alias A default instance of YFS_Item_Alias with his associated context.
	 */
	public static YFS_Item_Alias newInstance(YFCDBContext ctx) {
		YFS_Item_Alias retVal = null;

		try {
			// Loads the implementation class by name through reflection. Any failure, including a
			// class that cannot be found or instantiated or a failed cast to YFS_Item_Alias, is
			// rethrown wrapped in a YFCException.
			retVal = (YFS_Item_Alias) Class.forName("com.pelmevel.ycm.customdb.YFS_Item_AliasImpl").newInstance();

		} catch (Exception ex) {
			throw new YFCException(ex);
		}
		// Marking the instance as new keeps its getters and setters from calling loadRest for a
		// row that does not exist yet.
		retVal.setNewRecord(true);
		retVal.setDBContext(ctx);
		return retVal;
	}
        
    //Start Default XML Flavor
    private static Map attributeGroupMap = new HashMap();
    /**
     * Holds the attribute names considered for auditing. getMyAudit reports only names found in
     * this map.
     */
    private static Map auditAttributeGroupMap = new HashMap();

    /**
     * A sentinel object, distinct from null. HashMap.get returns null for an unknown name, so the
     * sentinel tells "known name, default group" apart from "not an attribute".
     */
    private static Object NULL_XML_GROUP = new Object();
    
    public static Map getAttributeGroupMap()
    {
        // Returns the shared static map itself, so changes made through it affect every instance.
        return attributeGroupMap;
    }
    
    /**
     * Returns null and not an empty map, so callers must check for null.
     */
    public static Map getExtendAttributeGroupMap() { return null; }

    public static Set getXMLAttributeNames()
        {
        return attributeGroupMap.keySet();
        }

    public static Set getXMLExtendedAttributeNames()
        { return null; } 

    public static Set getAuditXMLAttributeNames()
    {
        return auditAttributeGroupMap.keySet();
    }
    
     /**
      * A name mapped to the sentinel reports the default group "ItemAlias". An unknown name gets
      * null from the map, and the String cast lets that null through. Example:
      * getXMLGroup("AliasName") gives "ItemAlias", while getXMLGroup("Foo") gives null.
      */
     public String getXMLGroup(String xmlName)
     {
         if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName)))
         {
             return "ItemAlias";
         }
         return (String) attributeGroupMap.get(xmlName);
     }
    
     /**
      * A null group returns every name, and "Extn" returns the null extended set. Any other group
      * collects the names whose map value is a String equal to it. All entries hold the sentinel,
      * which is not a String, so even "ItemAlias" collects nothing, and an empty result is
      * returned as null.
      */
     public static Set getXMLAttributeNames(String xmlGroupName)
    {
        if (xmlGroupName == null)
        {
            return getXMLAttributeNames();
        }
        if (YFCCommon.equals("Extn", xmlGroupName))
        {
            return getXMLExtendedAttributeNames();
        }
        Set oSet = new HashSet();
        Iterator i = attributeGroupMap.keySet().iterator();
        while (i.hasNext()) 
        {
            String key = (String) i.next();
            Object o = attributeGroupMap.get(key);
            if (o instanceof String)
            {
                if (YFCCommon.equals(xmlGroupName, (String)o)) {
                    oSet.add(key);
                }

            }
        }
        return (oSet.size() == 0) ? null : oSet;
    }

    /**
     * Keeps every name except those whose group string is "NOT_SHOWN". Sentinel-mapped names
     * always count as visible, so the current map yields all eleven names, and an empty result
     * would be returned as null.
     */
    public static Set getVisibleXMLAttributeNames()
    {
        Set oSet = new HashSet();
        Iterator i = attributeGroupMap.keySet().iterator();
        while (i.hasNext()) 
        {
            String key = (String) i.next();
            Object o = attributeGroupMap.get(key);
            if (o instanceof String)
            {
                if (! YFCCommon.equals("NOT_SHOWN", (String)o))
                {
                    oSet.add(key);
                }
            }
            else
            {
                oSet.add(key);
            }
        }
        return (oSet.size() == 0) ? null : oSet;
    }
    

    public static Set getVisibleXMLExtendedAttributeNames()
    {
        return null;
    }
    

	//End Default XML Flavor
   
	
    
    protected String item_Alias_Key = null;

    /**
	 * Returns the value for ItemAliasKey
	 *
	 * @return    String
	 */
    public String getItem_Alias_Key()
    {
        // A record read from the database whose column 0 was not fetched is filled by loadRest
        // before returning. A new record skips this and returns whatever was set, null by default.
        if( ( !isNewRecord() && !loadedFlags.get( 0 ) ) ) {
             loadRest();
        }
        return item_Alias_Key;
    }
	
    /**
	 * Sets the value for ItemAliasKey
	 * @param     aValue the <code>String</code> for column ITEM_ALIAS_KEY . 
	 
	 */
    public void setItem_Alias_Key( String aValue )
    {
        // Loading first makes the comparison and the change event use the stored value and not the
        // in-memory default of null.
        if( ( !isNewRecord() && !loadedFlags.get( 0 ) ) ) {
            loadRest();
        }
		
        // Only a real change goes on to set the dirty bit and fire an event, so assigning an equal
        // value leaves hasChanged untouched.
        if ( !equals( item_Alias_Key , aValue ) )
        {
            String oldValue = item_Alias_Key;
            
            //Regular field, set the value
            item_Alias_Key = aValue;
            // Setting the loaded bit along with the dirty bit stops later getters from calling
            // loadRest for this column after a new value has been assigned.
            flags.set( 0 );
            loadedFlags.set( 0 );

            // The event name is the XML attribute name, not the column name, and the old value is
            // the one seen after any lazy load.
            propertySupport.firePropertyChange("ItemAliasKey", oldValue, item_Alias_Key);
        }
    }
		
    /**
	 * Generic Single Primary Key Accessor. Returns the primary key of an object.
	 */
	public String getPrimaryKey() {
                     // The primary key is the single ItemAliasKey column, read with the same
                     // lazy-load rule as getItem_Alias_Key.
                     if( ( !isNewRecord() && !loadedFlags.get( 0 ) ) ) {
                          loadRest();
                     }
                return item_Alias_Key;
	}

    
    /**
	 * Generic Compound Primary Key Accessor. This entity has a single primary key,
	 * so null is returned.
	 */
	
     public Object[] getCompoundPrimaryKey() {
      // Null signals that the key is the single column returned by getPrimaryKey, not a compound
      // key.
      return null;
	}
	
       public String[] getCompoundPrimaryKeyType() {
             return null;
       }
		
    protected String item_Key = null;

    /**
	 * Returns the value for ItemKey
	 *
	 * @return    String
	 */
    public String getItem_Key()
    {
        // Same lazy-load rule, using bit 1. The result also drives loaditem, which finds the
        // parent item by this key.
        if( ( !isNewRecord() && !loadedFlags.get( 1 ) ) ) {
             loadRest();
        }
        return item_Key;
    }
	
    /**
	 * Sets the value for ItemKey
	 * @param     aValue the <code>String</code> for column ITEM_KEY . 
	 
	 */
    public void setItem_Key( String aValue )
    {
        // Same load, compare, dirty-bit and event sequence as setItem_Alias_Key, using bit 1.
        // Changing the key does not reset itemLoaded, so an already loaded parent stays cached.
        if( ( !isNewRecord() && !loadedFlags.get( 1 ) ) ) {
            loadRest();
        }
		
        if ( !equals( item_Key , aValue ) )
        {
            String oldValue = item_Key;
            
            //Regular field, set the value
            item_Key = aValue;
            flags.set( 1 );
            loadedFlags.set( 1 );

            propertySupport.firePropertyChange("ItemKey", oldValue, item_Key);
        }
    }
		
    protected String alias_Name = null;

    /**
	 * Returns the value for AliasName
	 *
	 * @return    String
	 */
    public String getAlias_Name()
    {
        // Uses bit 2. AliasName and ItemKey together form the alternate identity used by equals
        // and by the audit IDs.
        if( ( !isNewRecord() && !loadedFlags.get( 2 ) ) ) {
             loadRest();
        }
        return alias_Name;
    }
	
    /**
	 * Sets the value for AliasName
	 * @param     aValue the <code>String</code> for column ALIAS_NAME . 
	 
	 */
    public void setAlias_Name( String aValue )
    {
        // Uses bit 2 and fires "AliasName" on a real change.
        if( ( !isNewRecord() && !loadedFlags.get( 2 ) ) ) {
            loadRest();
        }
		
        if ( !equals( alias_Name , aValue ) )
        {
            String oldValue = alias_Name;
            
            //Regular field, set the value
            alias_Name = aValue;
            flags.set( 2 );
            loadedFlags.set( 2 );

            propertySupport.firePropertyChange("AliasName", oldValue, alias_Name);
        }
    }
		
    protected String alias_Value = null;

    /**
	 * Returns the value for AliasValue
	 *
	 * @return    String
	 */
    public String getAlias_Value()
    {
        // Uses bit 3.
        if( ( !isNewRecord() && !loadedFlags.get( 3 ) ) ) {
             loadRest();
        }
        return alias_Value;
    }
	
    /**
	 * Sets the value for AliasValue
	 * @param     aValue the <code>String</code> for column ALIAS_VALUE . 
	 
	 */
    public void setAlias_Value( String aValue )
    {
        // Uses bit 3 and fires "AliasValue" on a real change.
        if( ( !isNewRecord() && !loadedFlags.get( 3 ) ) ) {
            loadRest();
        }
		
        if ( !equals( alias_Value , aValue ) )
        {
            String oldValue = alias_Value;
            
            //Regular field, set the value
            alias_Value = aValue;
            flags.set( 3 );
            loadedFlags.set( 3 );

            propertySupport.firePropertyChange("AliasValue", oldValue, alias_Value);
        }
    }
		
    /**
     * Defaults to 0 for a new record. It is a primitive, so it is never null, unlike the other
     * columns.
     */
    protected long lockid = 0;

    /**
	 * Returns the value for Lockid
	 *
	 * @return    long
	 */
    public long getLockid()
    {
        // Uses bit 4.
        if( ( !isNewRecord() && !loadedFlags.get( 4 ) ) ) {
             loadRest();
        }
        return lockid;
    }
	
    /**
	 * Sets the value for Lockid
	 * @param     aValue the <code>long</code> for column LOCKID . 
	 
	 */
    public void setLockid( long aValue )
    {
        // Uses bit 4 and fires "Lockid" on a real change.
        if( ( !isNewRecord() && !loadedFlags.get( 4 ) ) ) {
            loadRest();
        }
		
        if ( !equals( lockid , aValue ) )
        {
            long oldValue = lockid;
            
            //Regular field, set the value
            lockid = aValue;
            flags.set( 4 );
            loadedFlags.set( 4 );

            propertySupport.firePropertyChange("Lockid", oldValue, lockid);
        }
    }
		
    // Firing event for Lockid
    void fireLockIdChange(long newValue) {
        // Fires an event from the current lockid to newValue without storing the value or touching
        // either BitSet, so the caller stays responsible for updating the field.
        propertySupport.firePropertyChange("Lockid", lockid, newValue);
    }

    protected YTimestamp createts = null;

    /**
	 * Returns the value for Createts
	 *
	 * @return    YTimestamp
	 */
    public YTimestamp getCreatets()
    {
        // Uses bit 5. unsetDBHKFields can clear this bit, which makes the next call reload the
        // column.
        if( ( !isNewRecord() && !loadedFlags.get( 5 ) ) ) {
             loadRest();
        }
        return createts;
    }
	
    /**
	 * Sets the value for Createts
	 * @param     aValue the <code>YTimestamp</code> for column CREATETS . 
	 
	 */
    public void setCreatets( YTimestamp aValue )
    {
        // Uses bit 5 and fires "Createts" on a real change.
        if( ( !isNewRecord() && !loadedFlags.get( 5 ) ) ) {
            loadRest();
        }
		
        if ( !equals( createts , aValue ) )
        {
            YTimestamp oldValue = createts;
            
            //Regular field, set the value
            createts = aValue;
            flags.set( 5 );
            loadedFlags.set( 5 );

            propertySupport.firePropertyChange("Createts", oldValue, createts);
        }
    }
	public void setCreatets(YFCDate aValue)
	{
		// A null argument is cast through Object to YTimestamp so that the call resolves to the
		// YTimestamp overload and does not recurse into this method.
		if (aValue == null)
		{
			setCreatets((YTimestamp)(Object)aValue);
		}
		else
		{
			// A non-null date is converted to a new YTimestamp built from its millisecond time, so
			// the entity does not keep the caller's date object.
			setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}
		
    protected YTimestamp modifyts = null;

    /**
	 * Returns the value for Modifyts
	 *
	 * @return    YTimestamp
	 */
    public YTimestamp getModifyts()
    {
        // Uses bit 6. unsetDBHKFields can clear this bit as well.
        if( ( !isNewRecord() && !loadedFlags.get( 6 ) ) ) {
             loadRest();
        }
        return modifyts;
    }
	
    /**
	 * Sets the value for Modifyts
	 * @param     aValue the <code>YTimestamp</code> for column MODIFYTS . 
	 
	 */
    public void setModifyts( YTimestamp aValue )
    {
        // Uses bit 6 and fires "Modifyts" on a real change.
        if( ( !isNewRecord() && !loadedFlags.get( 6 ) ) ) {
            loadRest();
        }
		
        if ( !equals( modifyts , aValue ) )
        {
            YTimestamp oldValue = modifyts;
            
            //Regular field, set the value
            modifyts = aValue;
            flags.set( 6 );
            loadedFlags.set( 6 );

            propertySupport.firePropertyChange("Modifyts", oldValue, modifyts);
        }
    }
	public void setModifyts(YFCDate aValue)
	{
		// Same null handling and overload choice as setCreatets(YFCDate), for Modifyts.
		if (aValue == null)
		{
			setModifyts((YTimestamp)(Object)aValue);
		}
		else
		{
			setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}
		
    protected String createuserid = null;

    /**
	 * Returns the value for Createuserid
	 *
	 * @return    String
	 */
    public String getCreateuserid()
    {
        // Uses bit 7.
        if( ( !isNewRecord() && !loadedFlags.get( 7 ) ) ) {
             loadRest();
        }
        return createuserid;
    }
	
    /**
	 * Sets the value for Createuserid
	 * @param     aValue the <code>String</code> for column CREATEUSERID . 
	 
	 */
    public void setCreateuserid( String aValue )
    {
        // Uses bit 7 and fires "Createuserid" on a real change.
        if( ( !isNewRecord() && !loadedFlags.get( 7 ) ) ) {
            loadRest();
        }
		
        if ( !equals( createuserid , aValue ) )
        {
            String oldValue = createuserid;
            
            //Regular field, set the value
            createuserid = aValue;
            flags.set( 7 );
            loadedFlags.set( 7 );

            propertySupport.firePropertyChange("Createuserid", oldValue, createuserid);
        }
    }
		
    protected String modifyuserid = null;

    /**
	 * Returns the value for Modifyuserid
	 *
	 * @return    String
	 */
    public String getModifyuserid()
    {
        // Uses bit 8.
        if( ( !isNewRecord() && !loadedFlags.get( 8 ) ) ) {
             loadRest();
        }
        return modifyuserid;
    }
	
    /**
	 * Sets the value for Modifyuserid
	 * @param     aValue the <code>String</code> for column MODIFYUSERID . 
	 
	 */
    public void setModifyuserid( String aValue )
    {
        // Uses bit 8 and fires "Modifyuserid" on a real change.
        if( ( !isNewRecord() && !loadedFlags.get( 8 ) ) ) {
            loadRest();
        }
		
        if ( !equals( modifyuserid , aValue ) )
        {
            String oldValue = modifyuserid;
            
            //Regular field, set the value
            modifyuserid = aValue;
            flags.set( 8 );
            loadedFlags.set( 8 );

            propertySupport.firePropertyChange("Modifyuserid", oldValue, modifyuserid);
        }
    }
		
    protected String createprogid = null;

    /**
	 * Returns the value for Createprogid
	 *
	 * @return    String
	 */
    public String getCreateprogid()
    {
        // Uses bit 9.
        if( ( !isNewRecord() && !loadedFlags.get( 9 ) ) ) {
             loadRest();
        }
        return createprogid;
    }
	
    /**
	 * Sets the value for Createprogid
	 * @param     aValue the <code>String</code> for column CREATEPROGID . 
	 
	 */
    public void setCreateprogid( String aValue )
    {
        // Uses bit 9 and fires "Createprogid" on a real change.
        if( ( !isNewRecord() && !loadedFlags.get( 9 ) ) ) {
            loadRest();
        }
		
        if ( !equals( createprogid , aValue ) )
        {
            String oldValue = createprogid;
            
            //Regular field, set the value
            createprogid = aValue;
            flags.set( 9 );
            loadedFlags.set( 9 );

            propertySupport.firePropertyChange("Createprogid", oldValue, createprogid);
        }
    }
		
    protected String modifyprogid = null;

    /**
	 * Returns the value for Modifyprogid
	 *
	 * @return    String
	 */
    public String getModifyprogid()
    {
        // Uses bit 10, the highest column bit.
        if( ( !isNewRecord() && !loadedFlags.get( 10 ) ) ) {
             loadRest();
        }
        return modifyprogid;
    }
	
    /**
	 * Sets the value for Modifyprogid
	 * @param     aValue the <code>String</code> for column MODIFYPROGID . 
	 
	 */
    public void setModifyprogid( String aValue )
    {
        // Uses bit 10 and fires "Modifyprogid" on a real change.
        if( ( !isNewRecord() && !loadedFlags.get( 10 ) ) ) {
            loadRest();
        }
		
        if ( !equals( modifyprogid , aValue ) )
        {
            String oldValue = modifyprogid;
            
            //Regular field, set the value
            modifyprogid = aValue;
            flags.set( 10 );
            loadedFlags.set( 10 );

            propertySupport.firePropertyChange("Modifyprogid", oldValue, modifyprogid);
        }
    }
	// Foreign key relationship to YFS_Item
    boolean itemLoaded = false;
    /**
     * itemLoaded becomes true on any setItem call, even with null. A row without a parent is
     * therefore not queried again on each getItem.
     */
    protected YFS_Item item;
  
    // used to determine if it is lazy loading on implicit access
    public boolean isItemLoaded()
    {
        return itemLoaded;
    }

    /**
     * Returns the parent item, loading it on first access.
     */
    public YFS_Item getItem()
    {
        // The first call runs loaditem. Later calls return the cached value until setItem replaces
        // it.
        if ( !itemLoaded )
        {
           loaditem();
        }
        return item;
    } 
	
    public void setItem( YFS_Item aValue )
    {
        // The parent is not checked against ItemKey, so a caller can attach an item whose key
        // differs from this row's ItemKey.
        this.item = aValue;
        this.itemLoaded = true;
    }

    protected void loaditem()
    {
        // A void ItemKey caches a null parent without any query. getItem_Key may itself call
        // loadRest first.
        if ( YFCCommon.isVoid( getItem_Key() ))
        {
            setItem( null );
        } else {
            String whereClause = getItemWhereClausePS();
            Object[] arr = new Object[1];
            // The key travels as a typed bind value through fixDBStringForPS, matching the single
            // placeholder in the where clause, and is not concatenated into the SQL text.
            arr[0] = new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String");
            // The select runs on this entity's DB context, and whatever it returns, null included,
            // is cached through setItem.
            setItem( (YFS_Item) YFS_ItemDBHome.getInstance().selectEntityWithWhereClausePS(  getDBContext() , whereClause, false , false, null, arr) );
        }
    }

    
    // Where Clause for YFS_ITEM
    protected String getItemWhereClausePS()
    {
    StringBuffer sbuf = new StringBuffer();
    sbuf.append(" WHERE (");
    sbuf.append( "YFS_ITEM.ITEM_KEY = ? " );
    sbuf.append(')');
    // Produces " WHERE (YFS_ITEM.ITEM_KEY = ? )", with one placeholder for the one bind value
    // built in loaditem.
    return sbuf.toString();
    }
	
    /**
     * Override this method and return the object on which your dataSecurityGroupId field may depend
     * 
     * @param relationshipName name of relationship or null.
     */
    public YFCEntity getParentDataSecurityEntity(String relationshipName)
    {
            // Returns null, so this entity names no parent for data security.
            return null; // Return parent object  
    }
  
    /**
        This function returns the object to be used for locking the current object.
        Override this method and return the object on which your effLockId field may depend
    */
    public YFCEntity getLockingEntity()
    {
            // Requires a resolvable parent: ItemKey must be set and match a row, because the
            // result of getItem is dereferenced directly. Locking always defers to the parent
            // item's locking entity.
            YFS_ItemBase parentEntity = getItem() ;
            // recurse all the way up to return the root parent entity
            return parentEntity.getLockingEntity();
    }

	//Start--Code Generated for entity inheritance
	private YFCElement aExtnDataElement = null;
	//End--Code Generated for entity inheritance
	
	 /**
     	To support XML introspection in JAXP
       	   Read the static XPath Map and loop through the XPath's to come up with 
        list of 'attributes' in the object
    */
    static
    {
        // All eleven names map to the sentinel, which places them in the default "ItemAlias"
        // group. The audit map below receives the same eleven names.
        attributeGroupMap.put("ItemAliasKey", NULL_XML_GROUP);
        attributeGroupMap.put("ItemKey", NULL_XML_GROUP);
        attributeGroupMap.put("AliasName", NULL_XML_GROUP);
        attributeGroupMap.put("AliasValue", NULL_XML_GROUP);
        attributeGroupMap.put("Lockid", NULL_XML_GROUP);
        attributeGroupMap.put("Createts", NULL_XML_GROUP);
        attributeGroupMap.put("Modifyts", NULL_XML_GROUP);
        attributeGroupMap.put("Createuserid", NULL_XML_GROUP);
        attributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
        attributeGroupMap.put("Createprogid", NULL_XML_GROUP);
        attributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ItemAliasKey", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ItemKey", NULL_XML_GROUP);
        auditAttributeGroupMap.put("AliasName", NULL_XML_GROUP);
        auditAttributeGroupMap.put("AliasValue", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Lockid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Createts", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Modifyts", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Createuserid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Createprogid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
	}

	private void readExtnDataElement(YFCElement element)
	{
		  // A null element is ignored. If the element has no ExtnDataElement child, the element
		  // stored earlier is kept.
		  if (element == null) return;
        YFCElement extnElement = element.getChildElement("ExtnDataElement");
        if (extnElement != null)
        {
            YFCDocument aDoc = YFCDocument.createDocument();
			// A deep import into a new document makes the stored element independent of the
			// incoming document. getXML later imports it again into its output.
			YFCElement aElm = aDoc.importNode(extnElement, true);
			aExtnDataElement = aElm;
        } 
	}
	
	private YFCElement getExtnDataElement()
	{
		 return aExtnDataElement;
	}
	
    /**
	 * Copies attribute values from the element to this object
	 */
		public void setAttributes(YFCElement element) {

		// The before hook receives this entity before any attribute is applied, and the after hook
		// sees the updated values. The element must not be null.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				EP_BEFORE_SET_ATTRIBUTES, this);

		// Only attributes present on the element are applied, and absent ones leave the current
		// values unchanged. Each one goes through its setter, so only real changes set dirty bits.
		if (element.hasAttribute("ItemAliasKey")) 
		{
			String Item_Alias_KeyValue = element.getAttribute("ItemAliasKey");
			 // A null read is stored as a single space and not as null. The same rule applies to
			 // every String attribute below.
			 Item_Alias_KeyValue = (Item_Alias_KeyValue==null)?" ":Item_Alias_KeyValue;
			setItem_Alias_Key(Item_Alias_KeyValue);
		}
		if (element.hasAttribute("ItemKey")) 
		{
			String Item_KeyValue = element.getAttribute("ItemKey");
			 Item_KeyValue = (Item_KeyValue==null)?" ":Item_KeyValue;
			setItem_Key(Item_KeyValue);
		}
		if (element.hasAttribute("AliasName")) 
		{
			String Alias_NameValue = element.getAttribute("AliasName");
			 Alias_NameValue = (Alias_NameValue==null)?" ":Alias_NameValue;
			setAlias_Name(Alias_NameValue);
		}
		if (element.hasAttribute("AliasValue")) 
		{
			String Alias_ValueValue = element.getAttribute("AliasValue");
			 Alias_ValueValue = (Alias_ValueValue==null)?" ":Alias_ValueValue;
			setAlias_Value(Alias_ValueValue);
		}
		if (element.hasAttribute("Lockid")) 
		{
			// Lockid, Createts and Modifyts are read with typed accessors and do not get the
			// single-space substitution.
			long LockidValue = element.getLongAttribute("Lockid");
			setLockid(LockidValue);
		}
		if (element.hasAttribute("Createts")) 
		{
			YTimestamp CreatetsValue = element.getYTimestampAttribute("Createts");
			setCreatets(CreatetsValue);
		}
		if (element.hasAttribute("Modifyts")) 
		{
			YTimestamp ModifytsValue = element.getYTimestampAttribute("Modifyts");
			setModifyts(ModifytsValue);
		}
		if (element.hasAttribute("Createuserid")) 
		{
			String CreateuseridValue = element.getAttribute("Createuserid");
			 CreateuseridValue = (CreateuseridValue==null)?" ":CreateuseridValue;
			setCreateuserid(CreateuseridValue);
		}
		if (element.hasAttribute("Modifyuserid")) 
		{
			String ModifyuseridValue = element.getAttribute("Modifyuserid");
			 ModifyuseridValue = (ModifyuseridValue==null)?" ":ModifyuseridValue;
			setModifyuserid(ModifyuseridValue);
		}
		if (element.hasAttribute("Createprogid")) 
		{
			String CreateprogidValue = element.getAttribute("Createprogid");
			 CreateprogidValue = (CreateprogidValue==null)?" ":CreateprogidValue;
			setCreateprogid(CreateprogidValue);
		}
		if (element.hasAttribute("Modifyprogid")) 
		{
			String ModifyprogidValue = element.getAttribute("Modifyprogid");
			 ModifyprogidValue = (ModifyprogidValue==null)?" ":ModifyprogidValue;
			setModifyprogid(ModifyprogidValue);
		}
		if (element.hasAttribute("Operation")) 
		{ 
			// The Operation attribute is passed unchanged to setDBAction.
			setDBAction(element.getAttribute("Operation"));
		}
		if (element.hasAttribute("ValidateDeleteCascade"))
		{ 
		 	setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
		}
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				EP_AFTER_SET_ATTRIBUTES, this);

	}
    
    
	/**
	 * Left empty on purpose: the entity has no extended columns to read.
	 */
	public void setExtendedAttributes(YFCElement element)
     {
            // override for extended attributes
    }	
     
    /**
	 * Copies values of some other object to this object
	 */
    public  void copyFrom(YFS_Item_AliasBase other)
    {
    	

        // This entity keeps its own context when the other one has none.
        YFCDBContext ctx = other.getDBContext();
        if(ctx != null){
		    setDBContext(ctx);
		}
        // Values are read through the other entity's getters, which may call loadRest on it, and
        // written through this entity's setters, which set dirty bits only where values differ.
        // The parent item, the BitSets and the new-record state are not copied.
        String Item_Alias_KeyValue = other.getItem_Alias_Key();
        setItem_Alias_Key( Item_Alias_KeyValue );
        String Item_KeyValue = other.getItem_Key();
        setItem_Key( Item_KeyValue );
        String Alias_NameValue = other.getAlias_Name();
        setAlias_Name( Alias_NameValue );
        String Alias_ValueValue = other.getAlias_Value();
        setAlias_Value( Alias_ValueValue );
        long LockidValue = other.getLockid();
        setLockid( LockidValue );
        YTimestamp CreatetsValue = other.getCreatets();
        // Timestamps are cloned so that the two entities do not share a mutable timestamp object.
        setCreatets( (CreatetsValue==null)? null: (YTimestamp)CreatetsValue.clone() );
        YTimestamp ModifytsValue = other.getModifyts();
        setModifyts( (ModifytsValue==null)? null: (YTimestamp)ModifytsValue.clone() );
        String CreateuseridValue = other.getCreateuserid();
        setCreateuserid( CreateuseridValue );
        String ModifyuseridValue = other.getModifyuserid();
        setModifyuserid( ModifyuseridValue );
        String CreateprogidValue = other.getCreateprogid();
        setCreateprogid( CreateprogidValue );
        String ModifyprogidValue = other.getModifyprogid();
        setModifyprogid( ModifyprogidValue );
	}	
     
	/**
	 * Implementation of setting the unique attributes
	 */
	public void setUniqueAttributes(YFCElement element) {
		// Reads only the three identity fields that equals compares: the primary key and the
		// ItemKey/AliasName pair. The same single-space rule for nulls applies.
		if (element.hasAttribute("ItemAliasKey")) 
		{
			String Item_Alias_KeyValue = element.getAttribute("ItemAliasKey");
			 Item_Alias_KeyValue = (Item_Alias_KeyValue==null)?" ":Item_Alias_KeyValue;
			setItem_Alias_Key(Item_Alias_KeyValue);
		}
		if (element.hasAttribute("ItemKey")) 
		{
			String Item_KeyValue = element.getAttribute("ItemKey");
			 Item_KeyValue = (Item_KeyValue==null)?" ":Item_KeyValue;
			setItem_Key(Item_KeyValue);
		}
		if (element.hasAttribute("AliasName")) 
		{
			String Alias_NameValue = element.getAttribute("AliasName");
			 Alias_NameValue = (Alias_NameValue==null)?" ":Alias_NameValue;
			setAlias_Name(Alias_NameValue);
		}
	}

	/**
	 * Compares the primary keys when both are set, otherwise the unique
	 * ItemKey/AliasName pair. If either side has neither unique attribute,
	 * false is returned.
	 */
    public boolean equals(Object o)
    {
        // Any object that is not a YFS_Item_AliasBase is unequal. The getters used here may call
        // loadRest on either side.
        if(o == null || ! (o instanceof YFS_Item_AliasBase)) return false;
        
        YFS_Item_AliasBase other = (YFS_Item_AliasBase)o;

        // The primary key decides only when both sides have one. Example: this {key null, ItemKey
        // "I1", AliasName "UPC"} against other {key "K9", ItemKey "I1", AliasName "UPC"} skips
        // this branch and returns true from the pair comparison.
        if(getItem_Alias_Key() != null && other.getItem_Alias_Key() != null)
        {
            return equals(getItem_Alias_Key(), other.getItem_Alias_Key());
        }
        else if((getItem_Key()==null && getAlias_Name()==null) || (other.getItem_Key()==null&&other.getAlias_Name()==null)) return false;
        else return  equals(getItem_Key(), other.getItem_Key()) &&   equals(getAlias_Name(), other.getAlias_Name())  ;
    }
    
    /**
    * Implementation of equals to compare with YFCElement based on the uniqueAttributes
    */
	public boolean equals (YFCElement element)
	{
		// Builds a new instance through the reflective newInstance, fills only the unique
		// attributes and compares. The temporary object is new, so its getters never call
		// loadRest.
		YFS_Item_Alias other = YFS_Item_Alias.newInstance(getDBContext());
		other.setUniqueAttributes(element);
		return equals(other);
	}
    
    /**
     * Returns the hashCode() of the Primary Key when it is set.
     */

    public int hashCode()
    {
        // The hash uses the primary key when it is set and otherwise falls back to the inherited
        // hashCode.
        if( getItem_Alias_Key()!= null)
        {
            return getItem_Alias_Key().hashCode();
        }
        else
        {
            return super.hashCode();
        }
    }

	// Access functions for Base object
    public YFCElement getXML(YFCDocument doc,YFCElement template )
    {
        // Uses "ItemAlias" as the element name.
        return getXML(doc, template,"ItemAlias");
    } 
	
    public YFCElement getXML(YFCDocument doc,YFCElement template, String elementName )
    {
        YFCEPGetXMLContent epdata = null;
        // The hook content object is created only when a hook is registered. The same object is
        // reused for the after hook so that both see one payload.
        if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML))
			{
            epdata = new YFCEPGetXMLContent(this, doc, template);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_GET_XML, epdata );
            }
        // Order of output: the filtered column attributes, then an Item child for each template
        // child named "Item", then the extension element, and finally the after hook.
        YFCElement retVal = doc.createElement( elementName);
		getMyXML(retVal, template );
        if( template != null )
        {
            Iterator i = template.getChildren();
            while(i.hasNext())
            {
              YFCElement tmpNode = (YFCElement)i.next();
              	  String tagName = tmpNode.getTagName();

              		// Only "Item" children of the template are acted on, and each one loads and
              		// renders the parent through getItemXML.
              		if("Item".equals(tagName)) {
        		getItemXML(retVal, tmpNode);
	     }
             } // End while
        } // if template exists

		//Start--Code Generated for entity inheritance
		if(getExtnDataElement()!=null&&( template == null||template.getChildElement("ExtnDataElement") !=null)) { 
			retVal.importNode(getExtnDataElement());
	        }
		//End--Code Generated for entity inheritance
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML))
			{
            if ( epdata == null )
                 epdata = new YFCEPGetXMLContent(this, doc, template);
             epdata.retVal = retVal;
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_GET_XML, epdata );
            // The after hook may replace the element that is returned by assigning epdata.retVal.
            retVal = epdata.retVal;
            }
        return retVal;
	}
	
    public YFCElement basicGetXML(YFCDocument doc)
    {
    	 // Writes all eleven attributes with no hooks, no parent item and no extension element.
    	 YFCElement retVal = doc.createElement( "ItemAlias" );
		writeXML(retVal, (String)null, (YFCElement)null, this);
        return retVal;
    }
	
    public final YFCElement basicDBGetXML(YFCDocument doc)
    {
    	 YFCElement retVal = doc.createElement( "ItemAlias" );
		// Writes from getBaseCopy, a plain YFS_Item_AliasBase, so the base class getters are used
		// and not those of the implementation class.
		writeXML(retVal, (String)null, (YFCElement)null, this.getBaseCopy());
        return retVal;
    }

    protected void getMyXML(YFCElement retVal, YFCElement template)
    {
    	// Writes this entity's own columns, filtered by the template's attributes.
    	writeXML(retVal, (String)null, template, this);
        if( template != null )
        {
            Iterator i = template.getChildren();
            while(i.hasNext())
            {
              YFCElement tmpNode = (YFCElement)i.next();
              tmpNode.getTagName();
            } // End while
        } // if template exists
    }
    
    protected void getItemXML(YFCElement retVal, YFCElement template)
    {
        // Nothing is appended when there is no parent. The parent is rendered as "Item" under the
        // same template node that requested it.
        if ( getItem() ==null) return;
        YFCElement child  = getItem().getXML( retVal.getOwnerDocument(), template, "Item");
        retVal.appendChild(child);
    }
    
	
	private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Item_AliasBase obj) {
		YFCElement element = aElement;
        boolean includeAll = false;
        Map amap = (template == null) ? null : template.getAttributes();
        // A null template or one without attributes writes every column. Otherwise only the named
        // attributes are written. Example: a template <ItemAlias AliasName=""/> writes AliasName
        // only.
        if (amap == null ||amap.size() == 0)
        {
            includeAll = true;
        }
        if (groupName == null)
        {
        				if ( includeAll || template.hasAttribute("ItemAliasKey")) 
					{
				        		// Each value goes through obj's getter, so serialising a stored
				        		// record can trigger loadRest.
				        		element.setAttribute("ItemAliasKey", obj.getItem_Alias_Key());
					}		
				if ( includeAll || template.hasAttribute("ItemKey")) 
					{
				        		element.setAttribute("ItemKey", obj.getItem_Key());
					}		
				if ( includeAll || template.hasAttribute("AliasName")) 
					{
				        		element.setAttribute("AliasName", obj.getAlias_Name());
					}		
				if ( includeAll || template.hasAttribute("AliasValue")) 
					{
				        		element.setAttribute("AliasValue", obj.getAlias_Value());
					}		
				if ( includeAll || template.hasAttribute("Lockid")) 
					{
				        		element.setAttribute("Lockid", obj.getLockid());
					}		
				if ( includeAll || template.hasAttribute("Createts")) 
					{
				        		element.setAttribute("Createts", obj.getCreatets());
					}		
				if ( includeAll || template.hasAttribute("Modifyts")) 
					{
				        		element.setAttribute("Modifyts", obj.getModifyts());
					}		
				if ( includeAll || template.hasAttribute("Createuserid")) 
					{
				        		element.setAttribute("Createuserid", obj.getCreateuserid());
					}		
				if ( includeAll || template.hasAttribute("Modifyuserid")) 
					{
				        		element.setAttribute("Modifyuserid", obj.getModifyuserid());
					}		
				if ( includeAll || template.hasAttribute("Createprogid")) 
					{
				        		element.setAttribute("Createprogid", obj.getCreateprogid());
					}		
				if ( includeAll || template.hasAttribute("Modifyprogid")) 
					{
				        		element.setAttribute("Modifyprogid", obj.getModifyprogid());
					}		
				}
        else
        {
            // A non-null group name only appends an empty child element of that name. Every caller
            // in this class passes null.
            YFCElement el = element.getOwnerDocument().createElement(groupName);
            element.appendChild(el);
            element = el;
        }
	}
    
    
    public final YFS_Item_AliasBase basicReadXML(YFCElement element)
    {
		// The clone is taken before setAttributes so that it keeps the values from before the
		// read. The caller receives this snapshot, while this entity holds the new values.
		YFS_Item_AliasBase retVal = (YFS_Item_AliasBase)this.clone();
		setAttributes(element);
        // The parent item is read after the columns, and the extension element last.
        readItemXML(element, retVal);
        
        readExtnDataElement(element);
        
		
		return retVal;
	}
    
    
    
    public YFS_Item_Alias readXML(YFCElement element)
    {
        // The before hook gets only this entity and the element. The after hook also gets the
        // pre-read snapshot returned by basicReadXML.
        if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML))
        {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_READ_XML, epdata);
        }

        // The returned value is the snapshot of the state before the read, not the updated entity.
        YFS_Item_Alias oldVal = (YFS_Item_Alias)this.basicReadXML(element);
        
        if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML))
        {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_READ_XML, epdata);
        }
        return oldVal;
    }

    /**
     * Empty final method, so subclasses cannot override it.
     */
    public final void customReadXML(YFCElement element) {
	}
    
     

     protected void readItemXML(YFCElement element, YFS_Item_AliasBase retVal)
    {

           YFCElement ItemElement = element.getChildElement("Item" );

            if (ItemElement != null) {
                // getItem may run loaditem here, so an existing parent row is updated in place and
                // not replaced.
                YFS_Item item = getItem();
                YFS_Item newItem = null;

                // With no parent, a new Item is built from the child element on this entity's
                // context and attached.
                if ( item == null ) {
                    newItem = YFS_Item.newInstance(getDBContext());
                    newItem.readXML(ItemElement);
                } else {
                    // The existing parent reads the element in place. The snapshot retVal receives
                    // whatever item.readXML returns, while this entity keeps the updated item.
                    YFS_Item temp = item.readXML(ItemElement);
                    newItem = item;
                retVal.itemLoaded = true;
                retVal.item = temp;
            }
            setItem(newItem);
        }
    }
    // returns the value for a given xml name
    public Object getAttrForXMLName(String attrName)
    {
        // Lookup goes by XML attribute name. Lockid is autoboxed to Long. An unknown name returns
        // null, which looks the same as a null column value.
        if( "ItemAliasKey".equals(attrName))
        {
            return getItem_Alias_Key();
        }
        if( "ItemKey".equals(attrName))
        {
            return getItem_Key();
        }
        if( "AliasName".equals(attrName))
        {
            return getAlias_Name();
        }
        if( "AliasValue".equals(attrName))
        {
            return getAlias_Value();
        }
        if( "Lockid".equals(attrName))
        {
            return getLockid();
        }
        if( "Createts".equals(attrName))
        {
            return getCreatets();
        }
        if( "Modifyts".equals(attrName))
        {
            return getModifyts();
        }
        if( "Createuserid".equals(attrName))
        {
            return getCreateuserid();
        }
        if( "Modifyuserid".equals(attrName))
        {
            return getModifyuserid();
        }
        if( "Createprogid".equals(attrName))
        {
            return getCreateprogid();
        }
        if( "Modifyprogid".equals(attrName))
        {
            return getModifyprogid();
        }
        return null;

    }
    
    public void setAttrForXMLName(String attrName, Object o)
    {
        if( "ItemAliasKey".equals(attrName)) {
            // Each value is cast to the column's type, so a value of the wrong type throws
            // ClassCastException. An unknown name is ignored.
            setItem_Alias_Key((String) o);
            return;
        }
        if( "ItemKey".equals(attrName)) {
            setItem_Key((String) o);
            return;
        }
        if( "AliasName".equals(attrName)) {
            setAlias_Name((String) o);
            return;
        }
        if( "AliasValue".equals(attrName)) {
            setAlias_Value((String) o);
            return;
        }
        // Lockid is applied only when the value is a Long. Any other value, null included, is
        // ignored silently.
        if( "Lockid".equals(attrName) && o instanceof Long) {
            setLockid( ((Long)o).longValue() );
            return;
        }
        if( "Createts".equals(attrName)) {
            setCreatets((YTimestamp) o);
            return;
        }
        if( "Modifyts".equals(attrName)) {
            setModifyts((YTimestamp) o);
            return;
        }
        if( "Createuserid".equals(attrName)) {
            setCreateuserid((String) o);
            return;
        }
        if( "Modifyuserid".equals(attrName)) {
            setModifyuserid((String) o);
            return;
        }
        if( "Createprogid".equals(attrName)) {
            setCreateprogid((String) o);
            return;
        }
        if( "Modifyprogid".equals(attrName)) {
            setModifyprogid((String) o);
            return;
        }
    }
    
     /**
      * Matches the types returned by getAttrForXMLName. An unknown name returns null, and
      * getMyAudit calls toString on the result.
      */
     public static Class getAttributeType(String attrName)
    {
        if( "ItemAliasKey".equals(attrName)) {
            return String.class;
        }
        if( "ItemKey".equals(attrName)) {
            return String.class;
        }
        if( "AliasName".equals(attrName)) {
            return String.class;
        }
        if( "AliasValue".equals(attrName)) {
            return String.class;
        }
        if( "Lockid".equals(attrName) ) {
            return Long.class;
        }
        if( "Createts".equals(attrName)) {
            return YTimestamp.class;
        }
        if( "Modifyts".equals(attrName)) {
            return YTimestamp.class;
        }
        if( "Createuserid".equals(attrName)) {
            return String.class;
        }
        if( "Modifyuserid".equals(attrName)) {
            return String.class;
        }
        if( "Createprogid".equals(attrName)) {
            return String.class;
        }
        if( "Modifyprogid".equals(attrName)) {
            return String.class;
        }
        
        return null;
    
   }
   
    public YFS_Item_Alias applyRecordFilter(YFCDBContext YFCDBContext,YFS_Item_Alias anObject)
    {
        // Returns the object unchanged, so no record is filtered out.
        return anObject;
    }
    

    // Clones this object to return a new object with
	// all simple attributes filled.
	
	public Object clone()
	{
		try
		{
			// The inherited clone is followed by cloneFields, which gives the copy its own BitSets
			// and timestamps. A CloneNotSupportedException is turned into a null return.
			YFS_Item_AliasBase obj = (YFS_Item_AliasBase) super.clone();
			cloneFields( obj );
			return obj;
		}
		catch( CloneNotSupportedException ex )
		{
			return null;
		}
	}


	/**
	 * clones a YFS_Item_AliasBase Object.
	 * @return YFS_Item_AliasBase Object
	 */
	public final YFS_Item_AliasBase getBaseCopy()
	{
		// Always builds a plain YFS_Item_AliasBase and not the implementation class. It copies the
		// new-record state, the context, the columns and the BitSets, but not the parent item or
		// the extension element.
		YFS_Item_AliasBase obj = new YFS_Item_AliasBase();
		obj.setNewRecord(isNewRecord());
                obj.setDBContext(getDBContext());
		cloneFields( obj );
		return obj;
	}
	
	
	private final void cloneFields(YFS_Item_AliasBase obj)
	{
		// Cloned BitSets let the copy track loaded and dirty columns on its own. Strings are
		// immutable and shared, while the mutable timestamps are cloned.
		obj.flags = (BitSet)flags.clone();
		obj.loadedFlags = (BitSet)loadedFlags.clone();
		obj.item_Alias_Key = item_Alias_Key;
		obj.item_Key = item_Key;
		obj.alias_Name = alias_Name;
		obj.alias_Value = alias_Value;
		obj.lockid = lockid;
		obj.createts = (createts==null)? null: (YTimestamp)createts.clone() ;
		obj.modifyts = (modifyts==null)? null: (YTimestamp)modifyts.clone() ;
		obj.createuserid = createuserid;
		obj.modifyuserid = modifyuserid;
		obj.createprogid = createprogid;
		obj.modifyprogid = modifyprogid;
	}


    public void update()
    {
		// Update hooks bracket the DBHome call. An exception from the before hook stops the
		// update.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE, this); 
       	YFS_Item_AliasDBHome.getInstance().update(  getDBContext() , this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE, this); 
    }
	
	public void updateRecursive()
    {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this); 
       	// Same bracketing as update, around the DBHome recursive update.
       	YFS_Item_AliasDBHome.getInstance().updateRecursive(  getDBContext() , this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this); 
        }
	
    public void updateNoCheck()
    {
         // Calls the DBHome directly, with no extension hooks.
         YFS_Item_AliasDBHome.getInstance().updateNoCheck(getDBContext(),  this);
    }

    public void insert()
    {
		// Insert hooks bracket the DBHome insert.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT, this);
        YFS_Item_AliasDBHome.getInstance().insert(  getDBContext() , this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT, this); 
    }
    
	public void insertNoKeyGen()
	{
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
		// Of the insert paths in this class, only insertNoKeyGen also runs the "beforeInsert" data
		// security extensions, after its own before hook.
		invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
		YFS_Item_AliasDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this); 
	}
       
 	public void deleteRecursive()
        {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this); 
		// Validation runs after the before hook and before the DBHome delete. delete and
		// deleteNoCheck do not call validateDelete.
		validateDelete();
       	YFS_Item_AliasDBHome.getInstance().deleteRecursive(  getDBContext() , this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE_RECURSIVE, this); 
        }
        
	public void deleteNoCheck()
        {
       	// Deletes through the DBHome with no hooks and no validation.
       	YFS_Item_AliasDBHome.getInstance().deleteNoCheck(  getDBContext() , this);
		}
		
		
	public void delete()
	{
		// Delete hooks bracket the DBHome delete, with no validateDelete step.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE, this); 
       	YFS_Item_AliasDBHome.getInstance().delete(  getDBContext() , this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE, this); 
		
        }
		
	public void validateDelete()
	throws YFCDBException
	{
	// Performs no checks of its own; it only invokes the before and after validate-delete
	// extensions.
	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_VALIDATE_DELETE, this); 
	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_VALIDATE_DELETE, this); 
	}
    public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr)
    {
        String name = "Name";
        String dataType = "DataType";
        String value = "Value";
        String[] sAuditedAttr = null; 
		String elementName = sElementName;		

        // The full audit set is kept so that the loop below can drop changed names that are not
        // audited.
        Set cFullAuditedAttr = getAuditXMLAttributeNames();
		
        
        if (bAuditAllAttr)
        {
            Set cAuditedAttr = cFullAuditedAttr;
            sAuditedAttr =  new String[cAuditedAttr.size()];
            cAuditedAttr.toArray(sAuditedAttr);
        } else {
            // When not auditing everything, the list is the set of names changed since the
            // "AuditCheckpoint" checkpoint.
            Set cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
            sAuditedAttr =  new String[cAuditedAttr.size()];
            cAuditedAttr.toArray(sAuditedAttr);
        }
        
        if (YFCCommon.isVoid(elementName)) 
		{
			// A void element name falls back to "AuditDetail".
			elementName = "AuditDetail";
		}
        
        YFCElement eAuditDetail = doc.createElement(elementName);
        eAuditDetail.setAttribute("AuditType", "ItemAlias");
        
        // With nothing to report, the element carries only AuditType and has no IDs or Attributes
        // children.
        if (sAuditedAttr == null || sAuditedAttr.length == 0)
        {
              return eAuditDetail;
        }
	    
	    // Putting down the IDs ...
        
            YFCElement ids = eAuditDetail.createChild("IDs");
            YFCElement id = null;
            
                  // The row is identified by ItemKey and AliasName, not by ItemAliasKey. Both
                  // types are String.class, so DataType reads "class java.lang.String".
                  id = ids.createChild("ID");
                  id.setAttribute(name, "ItemKey");
                  // If getValue returns null, String.valueOf writes the text "null".
                  id.setAttribute(value, String.valueOf(getValue("ItemKey")));
                  id.setAttribute(dataType, getAttributeType("ItemKey").toString());
                  id = ids.createChild("ID");
                  id.setAttribute(name, "AliasName");
                  id.setAttribute(value, String.valueOf(getValue("AliasName")));
                  id.setAttribute(dataType, getAttributeType("AliasName").toString());
                  
               
        

        YFCElement attributes = eAuditDetail.createChild("Attributes");
        String sAttr = null;
        
        for (int i=0; i<sAuditedAttr.length; i++) 
        {
            sAttr = sAuditedAttr[i];
            
            if(cFullAuditedAttr.contains(sAttr)){
                YFCElement attribute = attributes.createChild("Attribute");
	            
                // OldValue is omitted when there is no old value at the checkpoint. NewValue is
                // always written.
                Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
                if (sOldVal != null) {
                    attribute.setAttribute("OldValue", String.valueOf(sOldVal));
                }
                attribute.setAttribute("NewValue", String.valueOf(getValue(sAttr)));
                
                if (!YFCCommon.isVoid(sModificationType)) {
                    attribute.setAttribute("ModificationType", sModificationType);
                }
                
                // DataType comes from Class.toString, for example "class java.lang.Long" for
                // Lockid.
                attribute.setAttribute("DataType", getAttributeType(sAttr).toString());
                
               // For names that start with "Extn", the first five characters are cut off and
               // Extended="Y" is set. None of this entity's audit names start with "Extn".
               if(sAttr.startsWith("Extn")){
            	   sAttr=sAttr.substring(5);
                   attribute.setAttribute("Extended", "Y");
               }
                attribute.setAttribute(name, sAttr);
            }    
        }
        
        return eAuditDetail;
    }
    
    public Set getChangedAttributesForAudit(String sCheckPointId)
    {
        // Delegates to the inherited changed-attribute tracking for the given checkpoint.
        return getChangedAttributes(sCheckPointId);
    }

    public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr)
    {
    	String elementName = sElementName;
    	boolean bAuditGenearated = false;
    	YFCDocument doc = retVal.getOwnerDocument(); 
    	YFCElement el = doc.createElement( "CustomAuditDetails");
        
        if (YFCCommon.isVoid(elementName)) { 
			elementName = "AuditDetail";
		}
    		
        

		// bAuditGenearated never becomes true here, so the method always returns false and never
		// appends to retVal.
		if (bAuditGenearated )
		{
    		retVal.appendChild(el);
    	}	
    	
    	return bAuditGenearated ;
    }

	public boolean isAudited()
	{
		// Always returns false.
		return false; 
	}

    public String[] getAuditReferences()
    {
        // Returns an empty array and not null.
        String[] result = new String[0];
		
		
        
        return result; 
    }
	
    public void purge(YFCDocument doc,YFCElement retVal)
    {
    	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_PURGE, this);
		// The template has no attributes and no children, so all columns are written and no Item
		// child is added. getXML also runs the GET_XML hooks.
		YFCElement template = doc.createElement( "ItemAlias");
		// The XML is built before the DBHome purge, so the record is serialised while its row
		// still exists.
		YFCElement ePurge = getXML( doc, template, "Purge" );
		ePurge.setAttribute("TableName",getTableCode());
		
		YFS_Item_AliasDBHome.getInstance().purge( getDBContext(), this );
		
		
		// The purge element is appended to the caller's retVal only after the row has been purged.
		retVal.appendChild( ePurge );
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_PURGE, this);
	}
	
    public void restore()
    {}
	
	public boolean hasAnyHangoffChanged()
	{ return false;   }

	public boolean isHistory()
	{
		return false;
	}
    
	protected void loadRest()
	{
     // Every getter and setter calls this whenever a non-new record has a clear loaded bit. The
     // DBHome fills the missing columns of this entity.
     YFS_Item_AliasDBHome.getInstance().loadRest( this);
	}	// Interning the string fields
	  public void internStrings()
	  {
    // The key and alias strings are interned only up to the inherited internThreshold length. The
    // four user and program id columns are always interned when non-null, and timestamps are left
    // as they are.
    if( item_Alias_Key != null && item_Alias_Key.length() <= internThreshold) {
        item_Alias_Key = item_Alias_Key.intern();
        }
    if( item_Key != null && item_Key.length() <= internThreshold) {
        item_Key = item_Key.intern();
        }
    if( alias_Name != null && alias_Name.length() <= internThreshold) {
        alias_Name = alias_Name.intern();
        }
    if( alias_Value != null && alias_Value.length() <= internThreshold) {
        alias_Value = alias_Value.intern();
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
    return ;
	}
	
	public void addToBatch( final YFCDBContext ctx)
	throws YFCDBException
	{
		// Hands this entity to the DBHome to queue on the given context, not on getDBContext.
		YFS_Item_AliasDBHome.getInstance().addToBatch(ctx, this);
	}
	
	public void executeBatch(final YFCDBContext ctx)
    throws YFCDBException
    {
		// Runs the batch through the DBHome on the given context.
		YFS_Item_AliasDBHome.getInstance().executeBatch(ctx, this);

    }
   /* IObjectSize  interface methods */
	public int getObjectSize ()
	{
		// Returns a fixed estimate that does not depend on string lengths or on which columns are
		// loaded.
		int size = 0;

	 // fixed size estimate for this entity
	 size += 574;  
	
	return size;
   }
    protected void unsetDBHKFields()
    {
		// When the table flag is off, this method does nothing and all columns stay in memory.
		if (!bUnsetDBHKFieldsForTable)
		{
			return;
		}
	    // Clears the six user, program and timestamp columns (bits 5 to 10, not Lockid at bit 4)
	    // along with their loaded bits, so the next getter on a stored record reloads them. Dirty
	    // bits are left untouched.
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
	 * Method loadRest for DBHK fields
	 */
	protected void loadRestIfDBHKFieldsNotSet()
	{
		// Calls loadRest whenever the table flag is on, without checking whether those columns
		// were actually cleared.
		if (bUnsetDBHKFieldsForTable)
		{
			loadRest();
		}
	}

}
