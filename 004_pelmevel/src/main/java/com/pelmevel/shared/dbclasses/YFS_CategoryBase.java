/*
 * Maps one YFS_CATEGORY row to a Java object and moves that row between the database, XML elements
 * and related records. Twenty-two column fields each own a bit in two BitSets: flags records which
 * fields a setter actually changed, and loadedFlags records which fields hold data. When a bit is
 * clear on a persisted record, a getter first calls loadRest. Related records and child lists are
 * fetched from their DB homes on first access and cached behind "loaded" booleans. readXML clones
 * a snapshot of the old state, then applies attributes and merges child lists. insert, update,
 * delete and purge pass to YFS_CategoryDBHome between BEFORE and AFTER extension-point hooks.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Category;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Asset;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Category_Item;
import com.pelmevel.shared.dbi.YFS_Category_Locale;
import com.pelmevel.shared.dbi.YFS_Class_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Dtl;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEPGetXMLContent;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityLocaleUtil;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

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
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_Table table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_CategoryBase extends YFCEntity implements Cloneable, IYFS_Category,IObjectSize
{
	/*
	 * Return the table code for this table 
	 */
	public static String getTableCode(){
		// The same code is returned by getTableName and written as the TableName attribute of the
		// element that purge builds.
		return("YFS_CATEGORY");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Read once, when the class loads. It is true only if the global YFCEntity switch is on and
     * the per-table property yfs.unset.dbhk.fields.YFS_CATEGORY is not false; the property
     * defaults to true. It gates both unsetDBHKFields and loadRestIfDBHKFieldsNotSet.
     */
    private static final boolean bUnsetDBHKFieldsForTable = YFCEntity.bUnsetDBHKFields && Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields.YFS_CATEGORY", true);

    boolean updateInProgress = false;
    boolean updateHangoffInProgress = false;

  	/* The XML constants of this table 
  	 */
	public static final String CATEGORY_XMLNAME = "Category";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE                      = "dbclasses.YFS_Category.BEFORE_DELETE";
	/**
	 * Each key names a hook in YFCExtensionPointRegistry. The methods below fire a BEFORE and an
	 * AFTER key around one operation, and extensions receive either this entity or an XML content
	 * holder.
	 */
	public static final String EP_AFTER_DELETE                       = "dbclasses.YFS_Category.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE            = "dbclasses.YFS_Category.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE             = "dbclasses.YFS_Category.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML                     = "dbclasses.YFS_Category.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML                      = "dbclasses.YFS_Category.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT                      = "dbclasses.YFS_Category.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT                       = "dbclasses.YFS_Category.AFTER_INSERT";
	public static final String EP_BEFORE_INSERT_NO_KEY_GEN           = "dbclasses.YFS_Category.BEFORE_INSERT_NO_KEY_GEN";
	public static final String EP_AFTER_INSERT_NO_KEY_GEN            = "dbclasses.YFS_Category.AFTER_INSERT_NO_KEY_GEN";
	public static final String EP_BEFORE_PURGE                       = "dbclasses.YFS_Category.BEFORE_PURGE";
	public static final String EP_AFTER_PURGE                        = "dbclasses.YFS_Category.AFTER_PURGE";
	public static final String EP_BEFORE_READ_XML                    = "dbclasses.YFS_Category.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML                     = "dbclasses.YFS_Category.AFTER_READ_XML";
	public static final String EP_BEFORE_SET_ATTRIBUTES              = "dbclasses.YFS_Category.BEFORE_SET_ATTRIBUTES";
	public static final String EP_AFTER_SET_ATTRIBUTES               = "dbclasses.YFS_Category.AFTER_SET_ATTRIBUTES";
	public static final String EP_BEFORE_GET_ATTRIBUTES              = "dbclasses.YFS_Category.BEFORE_GET_ATTRIBUTES";
	public static final String EP_AFTER_GET_ATTRIBUTES               = "dbclasses.YFS_Category.AFTER_GET_ATTRIBUTES";
	public static final String EP_BEFORE_UPDATE                      = "dbclasses.YFS_Category.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE                       = "dbclasses.YFS_Category.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE            = "dbclasses.YFS_Category.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE             = "dbclasses.YFS_Category.AFTER_UPDATE_RECURSIVE";
	public static final String EP_BEFORE_VALIDATE_DELETE             = "dbclasses.YFS_Category.BEFORE_VALIDATE_DELETE";
	public static final String EP_AFTER_VALIDATE_DELETE              = "dbclasses.YFS_Category.AFTER_VALIDATE_DELETE";
    public static final String EP_BEFORE_SET_BEAN                    = "dbclasses.YFS_Category.BEFORE_SET_BEAN";
	public static final String EP_AFTER_SET_BEAN                     = "dbclasses.YFS_Category.AFTER_SET_BEAN";
	public static final String EP_BEFORE_GET_BEAN                    = "dbclasses.YFS_Category.BEFORE_GET_BEAN";
	public static final String EP_AFTER_GET_BEAN                     = "dbclasses.YFS_Category.AFTER_GET_BEAN";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CATEGORY_KEY = "CategoryKey";
	/**
	 * These XML names are also the keys that setAttributes, writeXML, getAttrForXMLName,
	 * setAttrForXMLName and getAttributeType match on, so renaming one changes the XML contract in
	 * all of those places.
	 */
	public static final String CATEGORY_DOMAIN_KEY = "CategoryDomainKey";
	public static final String CATEGORY_ID = "CategoryID";
	public static final String SHORT_DESCRIPTION = "ShortDescription";
	public static final String DESCRIPTION = "Description";
	public static final String STATUS = "Status";
	public static final String PARENT_CATEGORY_KEY = "ParentCategoryKey";
	public static final String CATEGORY_PATH = "CategoryPath";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String SUB_CAT_ORG_CODE = "SubCatalogOrganizationCode";
	public static final String AUTH_SUB_CAT_ORG_CODE = "AuthorizedSubCatalogOrganizationCode";
	public static final String CATEGORY_DOMAIN = "CategoryDomain";
	public static final String IS_CLASSIFICATION = "IsClassification";
	public static final String SEQUENCE_NO = "SequenceNo";
	public static final String KEYWORDS = "Keywords";
	
	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * These six housekeeping fields use bits 16 to 21 of the BitSets, after Lockid at bit 15;
	 * unsetDBHKFields clears these same bits.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * The XML element name is "Category", while getEntityClassName returns the class-style name
	 * "YFS_Category"; getXML, purge and getMyAudit use the XML name.
	 */
	public String getEntityMetaName()
	{
		return( CATEGORY_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Category" );
	}

	/**
	 * Returns the DB home singleton for this table; the static DB calls further down use the same
	 * singleton through YFS_CategoryDBHome.getInstance().
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_CategoryDBHome.getInstance( ) );
	}

	/**
	 * The locale-table home is passed to YFCEntityLocaleUtil by the localized getters, to look up
	 * a per-locale row by CATEGORY_KEY.
	 */
	public YFCEntityDBHome getLocaleDBHomeInstance( )
	{
		return( YFS_Category_LocaleDBHome.getInstance( ) );
	}


	/**
	 * Bit n is set once field n holds data. The order is CategoryKey 0, CategoryDomainKey 1,
	 * CategoryID 2, ShortDescription 3, Description 4, Status 5, ParentCategoryKey 6, CategoryPath
	 * 7, OrganizationCode 8, SubCatalogOrganizationCode 9, AuthorizedSubCatalogOrganizationCode
	 * 10, CategoryDomain 11, IsClassification 12, SequenceNo 13, Keywords 14, Lockid 15, then
	 * housekeeping 16 to 21.
	 */
	BitSet loadedFlags = new BitSet(22);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(22);
	/**
	 * The change bits in flags use the same numbering as loadedFlags. setFlags(true) marks all 22
	 * fields as changed at once, and setFlags(false) resets the record to unchanged.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<22;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Setting every loaded bit stops all lazy loadRest calls from the getters. Clearing them makes
	 * the next getter on a persisted record call loadRest.
	 */
	public void setLoadedFlags(boolean value) {
		for(int i=0;i<22;i++){
			if(value){
				loadedFlags.set(i);
			}else{
				loadedFlags.clear(i);
			}
		}
	}
	
	/**
	 * Returns true as soon as any of the 22 change bits is set. setCategory_Domain and
	 * setIs_Classification never set bits 11 and 12, so changing only those two fields leaves this
	 * false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<22;i++){
			if(flags.get(i)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Category object
	 */
	public static YFS_Category newInstance()
	{
		// Creates the object without a DB context. Callers must set one before using the localized
		// getters or any lazy load, because those dereference getDBContext().
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Category object
	 */
	public static YFS_Category newInstance(YFCDBContext ctx)
	{
		YFS_Category retVal = null;

		try
		{
			// The concrete type is loaded by name through reflection, so the returned object is a
			// YFS_CategoryImpl even though the declared type is YFS_Category.
			retVal = (YFS_Category)
				Class.forName("com.pelmevel.ycm.customdb.YFS_CategoryImpl").newInstance();
		}
		catch(Exception ex)
		{
			// Any reflection failure (missing class, no public no-arg constructor, wrong type in
			// the cast) is rethrown unchecked as a YFCException.
			throw new YFCException( ex );
		}

		// Marking the object as a new record makes every field getter skip loadRest and every
		// child-list loader skip its query, so a fresh object never reads the database.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    /**
     * Maps each XML attribute name either to a group-name String or to the NULL_XML_GROUP
     * sentinel. The group and visibility lookups below filter on these values.
     */
    private static Map attributeGroupMap = new HashMap();
	private static Map auditAttributeGroupMap = new HashMap();
    /**
     * A sentinel is stored instead of null, so that an attribute with no group can still be told
     * apart from an attribute the map does not contain.
     */
    private static Object NULL_XML_GROUP = new Object();

    public static Map getAttributeGroupMap()
    {
        return( attributeGroupMap );
    }

    public static Map getExtendAttributeGroupMap()
    {
        // Returns null, not an empty map, because this table defines no extended attributes;
        // callers have to check for null.
        return(null);
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // HashMap.keySet returns a view backed by the map, not a copy, so callers see later
        // changes to it and a removal from the set removes the entry.
        return ( attributeGroupMap.keySet());
    }

     /**
      * Return valid attributes for parameter.
      * @return Set
      */
    public static Set getXMLExtendedAttributeNames()
    {
        // Returns null instead of an empty set, as the "Extn" branch of
        // getXMLAttributeNames(String) does.
        return(null );
    }

    /* 
	 * Return valid audit attributes
	 * @return Set
	 */
    public static Set getAuditXMLAttributeNames()
    {
        // This live key view is the complete list of attributes that getMyAudit is allowed to
        // write.
        return ( auditAttributeGroupMap.keySet());
		
    }

   /**
    * This method returns the group which a particular attribute is part of.
    * @param xmlName
    * @return String
    */
    public String getXMLGroup( String xmlName)
    {
        // For a sentinel entry this returns the table's own group, "Category". Otherwise it
        // returns the stored String, or null when the name is not in the map; a non-String value
        // here would fail the cast.
        if(NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName)))
            return ( CATEGORY_XMLNAME );
        return((String) attributeGroupMap.get(xmlName));
    }


  /**
   * @return Set
   */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // Example: if the map held A to "G1", B to the sentinel and C to "G1", a request for "G1"
       // returns {A, C}, a request for "G2" returns null, and a null group returns every key.
       if( xmlGroupName == null)
           return( getXMLAttributeNames() );

       if( YFCCommon.equals("Extn", xmlGroupName)){
           return(getXMLExtendedAttributeNames());
       }

       // Only String values can match a group. Sentinel entries are never returned for a named
       // group.
       Set oSet = new HashSet();
       Iterator i = attributeGroupMap.keySet().iterator();
       while( i.hasNext())
       {
           String key = ( String) i.next();
           Object o = attributeGroupMap.get(key);

           if(o instanceof String)
           {
               if( YFCCommon.equals( xmlGroupName , (String) o))
               {
                   oSet.add( key );
               }
           }
       }

       //We need to return null if the set is empty
       //
       return( oSet.size() == 0 ? null : oSet );
   }

  /**
   * @return Set
   */
   public static Set getVisibleXMLAttributeNames()
   {
       // A key is visible unless its group is exactly "NOT_SHOWN"; this includes keys mapped to
       // the sentinel, which the else branch adds.
       Set oSet= new HashSet();
       Iterator i= attributeGroupMap.keySet().iterator();
       while( i.hasNext())
       {
           String key = ( String) i.next();
           Object o = attributeGroupMap.get(key);

           if( o instanceof String)
           {
               if( !YFCCommon.equals("NOT_SHOWN", (String) o))
               {
                    oSet.add( key );
               }
           }
           else
           {
               // Any value that is not a String, such as NULL_XML_GROUP, counts as visible.
               oSet.add( key );
           }
       }

       // As in getXMLAttributeNames(String), an empty result becomes null.
       return( oSet.size() == 0 ? null :  oSet);
   }

    /**
      * @return Set
      */
      public static Set getVisibleXMLExtendedAttributeNames()
      {
          // Returns null because this table has no extended attributes.
          return ( null );
      }


    /**
     * Bit 0, the primary key. Every child-list loader uses it as the foreign-key parameter, and
     * equals and hashCode depend on it.
     */
    protected String category_Key = null;

    /**
     * @return String
     */

     public String getCategory_Key(){
		// Lazy-load pattern used by every persisted field: on a record read from the database
		// whose loaded bit is clear, loadRest on the DB home is called before the field is
		// returned. A new record returns the field as it is.
		if(!isNewRecord() && !loadedFlags.get( 0 )){
			loadRest();
		}
		return( category_Key );
	}


    /**
     * @param aValue
     */

     public void setCategory_Key( String aValue){
		// The setter loads first, so that oldValue in the property event and the comparison below
		// see the database value and not the default null.
		if(!isNewRecord() && !loadedFlags.get( 0 )){
			loadRest();
		}
		// The comparison uses the equals(Object,Object) helper inherited from YFCEntity. Setting a
		// field to its current value sets no change bit and fires no event.
		if( !equals( category_Key , aValue ) )
		{
			
		    String oldValue = category_Key;
			category_Key = aValue;
			flags.set( 0 );
			// A real change sets both the change bit and the loaded bit, then fires a property
			// event named by the field's XML attribute name with the old and new values.
			loadedFlags.set( 0 );propertySupport.firePropertyChange( "CategoryKey", oldValue, category_Key );

		}
	}


    /**
	  * This method is an helper method to get the value of Primary Key field from
	  * the object. If the table has more than one primary key for this table, this
	  * method will return the first field
	  *
	  * @return String
	  */
	        public String getPrimaryKey(){
		// Same lazy read as getCategory_Key, because this table's single-column primary key is
		// CATEGORY_KEY.
		if(!isNewRecord() && !loadedFlags.get( 0 )){
			loadRest();
		}
		return( category_Key );
}
	 /**
	  * This method is an helper method to get the compound Primary Key field from
	  * the object. If the table has more than one primary key for this table, this
	  * method will return an array of objects in the same order in which they defined in
	  * the DSG
	  *
	  * @return Object[]
	  */
		   public Object[] getCompoundPrimaryKey() { return null; }
	  /**
	  * This method is an helper method to get the compound Primary Key field types
	  * array of string referencing to type of each key..
	  *
	  * @return String[].
	  */
	  		   public String[] getCompoundPrimaryKeyType() { return null; }

    /**
     * Bit 1. loadcategoryDomain uses it to select the YFS_Category_Domain row.
     */
    protected String category_Domain_Key = null;

    /**
     * @return String
     */

     public String getCategory_Domain_Key(){
		if(!isNewRecord() && !loadedFlags.get( 1 )){
			loadRest();
		}
		return( category_Domain_Key );
	}


    /**
     * @param aValue
     */

     public void setCategory_Domain_Key( String aValue){
		if(!isNewRecord() && !loadedFlags.get( 1 )){
			loadRest();
		}
		if( !equals( category_Domain_Key , aValue ) )
		{
			
		    String oldValue = category_Domain_Key;
			category_Domain_Key = aValue;
			flags.set( 1 );
			loadedFlags.set( 1 );propertySupport.firePropertyChange( "CategoryDomainKey", oldValue, category_Domain_Key );

		}
	}


    /**
     * Bit 2. One of the four unique attributes that equals compares when a primary key is missing.
     */
    protected String category_Id = null;

    /**
     * @return String
     */

     public String getCategory_Id(){
		if(!isNewRecord() && !loadedFlags.get( 2 )){
			loadRest();
		}
		return( category_Id );
	}


    /**
     * @param aValue
     */

     public void setCategory_Id( String aValue){
		if(!isNewRecord() && !loadedFlags.get( 2 )){
			loadRest();
		}
		if( !equals( category_Id , aValue ) )
		{
			
		    String oldValue = category_Id;
			category_Id = aValue;
			flags.set( 2 );
			loadedFlags.set( 2 );propertySupport.firePropertyChange( "CategoryID", oldValue, category_Id );

		}
	}

     // store localized data fetched for this entity
     private Map localizedFieldsMap = new HashMap();

     /**
      * The localized value is used only when the DB context names a display locale; with no
      * display locale the non-localized column is returned. getDBContext() is dereferenced
      * directly, so a context is required.
      */
     public String getShort_Description(){
        String localizedString = null;
        if(!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {
            // localizedFieldsMap caches the locale row per locale code, and getDescription shares
            // the same cache, so one database lookup serves both descriptions.
            if(localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale())) {
                YFS_Category_Locale oEntity = (YFS_Category_Locale)localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());
                if(!YFCCommon.isVoid(oEntity)) {
                    localizedString = oEntity.getShort_Description();
                }
            }
            else {
                // The locale row is selected by CATEGORY_KEY through getPrimaryKey, which may
                // itself call loadRest on a persisted record.
                YFS_Category_Locale oEntity = (YFS_Category_Locale)YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), getLocaleDBHomeInstance(), "CATEGORY_KEY", getPrimaryKey(), getDBContext().getDisplayLocalizedFieldInLocale());
                if(!YFCCommon.isVoid(oEntity)) {
                    localizedString = oEntity.getShort_Description();
                }
                // A void result is cached too, so later calls for a locale with no translation
                // return the base value without querying again.
                localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
            }
        }
        // A locale row that exists but has a null short description also falls back to the
        // non-localized value below.
        if(localizedString != null)
            return localizedString;

        return getNonLocalizedShort_Description();
    }

    /**
     * Bit 3. Holds the base-language text; setShort_Description writes here and never into the
     * locale cache.
     */
    protected String short_Description = null;

    /**
     * @return String
     */

     public String getNonLocalizedShort_Description(){
		// Returns the stored column directly and ignores the display locale; writeXML, through
		// getShort_Description, still emits the localized text.
		if(!isNewRecord() && !loadedFlags.get( 3 )){
			loadRest();
		}
		return( short_Description );
	}


    /**
     * @param aValue
     */

     public void setShort_Description( String aValue){
		// Only the base-language field is written. A locale row already in localizedFieldsMap is
		// not touched, so getShort_Description can keep returning the old localized text.
		if(!isNewRecord() && !loadedFlags.get( 3 )){
			loadRest();
		}
		if( !equals( short_Description , aValue ) )
		{
			
		    String oldValue = short_Description;
			short_Description = aValue;
			flags.set( 3 );
			loadedFlags.set( 3 );propertySupport.firePropertyChange( "ShortDescription", oldValue, short_Description );

		}
	}


    /**
     * Same lookup as getShort_Description, reading the description column of the cached locale
     * row.
     */
    public String getDescription(){
        String localizedString = null;
        if(!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {
            if(localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale())) {
                YFS_Category_Locale oEntity = (YFS_Category_Locale)localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());
                if(!YFCCommon.isVoid(oEntity)) {
                    localizedString = oEntity.getDescription();
                }
            }
            else {
                // Reached only on the first request for a locale; the row it returns is the same
                // cache entry that getShort_Description uses.
                YFS_Category_Locale oEntity = (YFS_Category_Locale)YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), getLocaleDBHomeInstance(), "CATEGORY_KEY", getPrimaryKey(), getDBContext().getDisplayLocalizedFieldInLocale());
                if(!YFCCommon.isVoid(oEntity)) {
                    localizedString = oEntity.getDescription();
                }
                localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
            }
        }
        if(localizedString != null)
            return localizedString;

        return getNonLocalizedDescription();
    }

    /**
     * Bit 4. It is one of the three strings counted by getObjectSize.
     */
    protected String description = null;

    /**
     * @return String
     */

     public String getNonLocalizedDescription(){
		if(!isNewRecord() && !loadedFlags.get( 4 )){
			loadRest();
		}
		return( description );
	}


    /**
     * @param aValue
     */

     public void setDescription( String aValue){
		// As with the short description, this setter updates only the non-localized value.
		if(!isNewRecord() && !loadedFlags.get( 4 )){
			loadRest();
		}
		if( !equals( description , aValue ) )
		{
			
		    String oldValue = description;
			description = aValue;
			flags.set( 4 );
			loadedFlags.set( 4 );propertySupport.firePropertyChange( "Description", oldValue, description );

		}
	}


    /**
     * Bit 5.
     */
    protected String status = null;

    /**
     * @return String
     */

     public String getStatus(){
		if(!isNewRecord() && !loadedFlags.get( 5 )){
			loadRest();
		}
		return( status );
	}


    /**
     * @param aValue
     */

     public void setStatus( String aValue){
		if(!isNewRecord() && !loadedFlags.get( 5 )){
			loadRest();
		}
		if( !equals( status , aValue ) )
		{
			
		    String oldValue = status;
			status = aValue;
			flags.set( 5 );
			loadedFlags.set( 5 );propertySupport.firePropertyChange( "Status", oldValue, status );

		}
	}


    /**
     * Bit 6. loadparentCategory reads it to find the parent row in this same table.
     */
    protected String parent_Category_Key = null;

    /**
     * @return String
     */

     public String getParent_Category_Key(){
		if(!isNewRecord() && !loadedFlags.get( 6 )){
			loadRest();
		}
		return( parent_Category_Key );
	}


    /**
     * @param aValue
     */

     public void setParent_Category_Key( String aValue){
		if(!isNewRecord() && !loadedFlags.get( 6 )){
			loadRest();
		}
		if( !equals( parent_Category_Key , aValue ) )
		{
			
		    String oldValue = parent_Category_Key;
			parent_Category_Key = aValue;
			flags.set( 6 );
			loadedFlags.set( 6 );propertySupport.firePropertyChange( "ParentCategoryKey", oldValue, parent_Category_Key );

		}
	}


    /**
     * Bit 7. One of the unique attributes, and counted by getObjectSize.
     */
    protected String category_Path = null;

    /**
     * @return String
     */

     public String getCategory_Path(){
		if(!isNewRecord() && !loadedFlags.get( 7 )){
			loadRest();
		}
		return( category_Path );
	}


    /**
     * @param aValue
     */

     public void setCategory_Path( String aValue){
		if(!isNewRecord() && !loadedFlags.get( 7 )){
			loadRest();
		}
		if( !equals( category_Path , aValue ) )
		{
			
		    String oldValue = category_Path;
			category_Path = aValue;
			flags.set( 7 );
			loadedFlags.set( 7 );propertySupport.firePropertyChange( "CategoryPath", oldValue, category_Path );

		}
	}


    /**
     * Bit 8. loadorganization uses it, and it is the first ID written by getMyAudit.
     */
    protected String organization_Code = null;

    /**
     * @return String
     */

     public String getOrganization_Code(){
		if(!isNewRecord() && !loadedFlags.get( 8 )){
			loadRest();
		}
		return( organization_Code );
	}


    /**
     * @param aValue
     */

     public void setOrganization_Code( String aValue){
		if(!isNewRecord() && !loadedFlags.get( 8 )){
			loadRest();
		}
		if( !equals( organization_Code , aValue ) )
		{
			
		    String oldValue = organization_Code;
			organization_Code = aValue;
			flags.set( 8 );
			loadedFlags.set( 8 );propertySupport.firePropertyChange( "OrganizationCode", oldValue, organization_Code );

		}
	}


    /**
     * Bit 9. One of three nullable columns: setAttributes stores an empty value as null, and
     * writeXML omits the attribute while it is null.
     */
    protected String sub_Cat_Org_Code = null;

    /**
     * @return String
     */

     public String getSub_Cat_Org_Code(){
		if(!isNewRecord() && !loadedFlags.get( 9 )){
			loadRest();
		}
		return( sub_Cat_Org_Code );
	}


    /**
     * @param aValue
     */

     public void setSub_Cat_Org_Code( String aValue){
		if(!isNewRecord() && !loadedFlags.get( 9 )){
			loadRest();
		}
		// Nullable fields compare with equalsForNullable instead of equals, so their change
		// detection follows that helper's rules.
		if( !equalsForNullable( sub_Cat_Org_Code , aValue ) )
		{
			
		    String oldValue = sub_Cat_Org_Code;
			sub_Cat_Org_Code = aValue;
			flags.set( 9 );
			loadedFlags.set( 9 );propertySupport.firePropertyChange( "SubCatalogOrganizationCode", oldValue, sub_Cat_Org_Code );

		}
	}


    /**
     * Bit 10, a nullable column handled like SubCatalogOrganizationCode.
     */
    protected String auth_Sub_Cat_Org_Code = null;

    /**
     * @return String
     */

     public String getAuth_Sub_Cat_Org_Code(){
		if(!isNewRecord() && !loadedFlags.get( 10 )){
			loadRest();
		}
		return( auth_Sub_Cat_Org_Code );
	}


    /**
     * @param aValue
     */

     public void setAuth_Sub_Cat_Org_Code( String aValue){
		if(!isNewRecord() && !loadedFlags.get( 10 )){
			loadRest();
		}
		if( !equalsForNullable( auth_Sub_Cat_Org_Code , aValue ) )
		{
			
		    String oldValue = auth_Sub_Cat_Org_Code;
			auth_Sub_Cat_Org_Code = aValue;
			flags.set( 10 );
			loadedFlags.set( 10 );propertySupport.firePropertyChange( "AuthorizedSubCatalogOrganizationCode", oldValue, auth_Sub_Cat_Org_Code );

		}
	}


    /**
     * Bit 11. Unlike the persisted fields, its getter never calls loadRest and its setter sets no
     * change bit.
     */
    protected String category_Domain = null;

    /**
     * @return String
     */

     public String getCategory_Domain(){
		return( category_Domain );
	}


    /**
     * @param aValue
     */

     public void setCategory_Domain( String aValue){
		// A change sets only loaded bit 11, so setting this value neither marks the record changed
		// nor affects hasChanged.
		if( !equals( category_Domain , aValue ) )
		{
			
		    String oldValue = category_Domain;
			category_Domain = aValue;
			loadedFlags.set( 11 );
			propertySupport.firePropertyChange( "CategoryDomain", oldValue, category_Domain );

		}
	}


    /**
     * Bit 12. Handled like CategoryDomain: no lazy load and no change bit.
     */
    protected String is_Classification = null;

    /**
     * @return String
     */

     public String getIs_Classification(){
		return( is_Classification );
	}


    /**
     * @param aValue
     */

     public void setIs_Classification( String aValue){
		// Sets only loaded bit 12. The new value is still published through a property event.
		if( !equals( is_Classification , aValue ) )
		{
			
		    String oldValue = is_Classification;
			is_Classification = aValue;
			loadedFlags.set( 12 );
			propertySupport.firePropertyChange( "IsClassification", oldValue, is_Classification );

		}
	}


    /**
     * Bit 13. The primitive long defaults to 0, so there is no null state; setAttrForXMLName
     * accepts only a Long for it.
     */
    protected long sequence_No = 0L ;

    /**
     * @return long
     */

     public long getSequence_No(){
		if(!isNewRecord() && !loadedFlags.get( 13 )){
			loadRest();
		}
		return( sequence_No );
	}


    /**
     * @param aValue
     */

     public void setSequence_No( long aValue){
		if(!isNewRecord() && !loadedFlags.get( 13 )){
			loadRest();
		}
		// The long is autoboxed for the inherited equals helper and for the property event.
		if( !equals( sequence_No , aValue ) )
		{
			long oldValue = sequence_No;
			sequence_No = aValue;
			flags.set( 13 );
			loadedFlags.set( 13 );propertySupport.firePropertyChange( "SequenceNo", oldValue, sequence_No );

		}
	}


    /**
     * Bit 14. Nullable like bits 9 and 10, and counted by getObjectSize.
     */
    protected String keywords = null;

    /**
     * @return String
     */

     public String getKeywords(){
		if(!isNewRecord() && !loadedFlags.get( 14 )){
			loadRest();
		}
		return( keywords );
	}


    /**
     * @param aValue
     */

     public void setKeywords( String aValue){
		if(!isNewRecord() && !loadedFlags.get( 14 )){
			loadRest();
		}
		if( !equalsForNullable( keywords , aValue ) )
		{
			
		    String oldValue = keywords;
			keywords = aValue;
			flags.set( 14 );
			loadedFlags.set( 14 );propertySupport.firePropertyChange( "Keywords", oldValue, keywords );

		}
	}


    /**
     * Bit 15. A primitive long defaulting to 0, read and written like the other persisted fields.
     */
    protected long lockid = 0 ;
    /**
     * @return long
     */
    public long getLockid(){
		if(!isNewRecord() && !loadedFlags.get( 15 )){
			loadRest();
		}
		return( lockid );
	}
    /**
     * @param aValue
     */
    public void setLockid( long aValue){
		if(!isNewRecord() && !loadedFlags.get( 15 )){
			loadRest();
		}
		if( !equals( lockid , aValue ) )
		{
			long oldValue = lockid;
			lockid = aValue;
			flags.set( 15 );
			loadedFlags.set( 15 );propertySupport.firePropertyChange( "Lockid", oldValue, lockid );

		}
	}
    /**
     * Fires a Lockid event from the current value to newValue without storing newValue, so the
     * field and bit 15 stay unchanged.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * Bit 16. copyFrom and cloneFields copy the timestamp with clone(), so the two objects never
     * share the same instance.
     */
    protected com.pelmevel.yfc.date.YTimestamp createts = null;
    /**
     * @return com.pelmevel.yfc.date.YTimestamp
     */
    public com.pelmevel.yfc.date.YTimestamp getCreatets(){
		if(!isNewRecord() && !loadedFlags.get( 16 )){
			loadRest();
		}
		return( createts );
	}
    /**
     * @param aValue
     */
    public void setCreatets( com.pelmevel.yfc.date.YTimestamp aValue){
		if(!isNewRecord() && !loadedFlags.get( 16 )){
			loadRest();
		}
		if( !equals( createts , aValue ) )
		{
			com.pelmevel.yfc.date.YTimestamp oldValue = createts;
			createts = aValue;
			flags.set( 16 );
			loadedFlags.set( 16 );propertySupport.firePropertyChange( "Createts", oldValue, createts );

		}
	}
    /**
     * A YFCDate is converted through its epoch milliseconds into a new YTimestamp; null passes
     * through as a null timestamp, and both go through the main setter's change detection.
     */
    public void setCreatets(com.pelmevel.yfc.util.YFCDate aValue){
		if ( aValue == null ) { setCreatets ((com.pelmevel.yfc.date.YTimestamp) null ); } 
		else { setCreatets (com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) ); }
	}
    /**
     * Bit 17. Handled the same way as Createts, including the YFCDate overload.
     */
    protected com.pelmevel.yfc.date.YTimestamp modifyts = null;
    /**
     * @return com.pelmevel.yfc.date.YTimestamp
     */
    public com.pelmevel.yfc.date.YTimestamp getModifyts(){
		if(!isNewRecord() && !loadedFlags.get( 17 )){
			loadRest();
		}
		return( modifyts );
	}
    /**
     * @param aValue
     */
    public void setModifyts( com.pelmevel.yfc.date.YTimestamp aValue){
		if(!isNewRecord() && !loadedFlags.get( 17 )){
			loadRest();
		}
		if( !equals( modifyts , aValue ) )
		{
			com.pelmevel.yfc.date.YTimestamp oldValue = modifyts;
			modifyts = aValue;
			flags.set( 17 );
			loadedFlags.set( 17 );propertySupport.firePropertyChange( "Modifyts", oldValue, modifyts );

		}
	}
    public void setModifyts(com.pelmevel.yfc.util.YFCDate aValue){
		if ( aValue == null ) { setModifyts ((com.pelmevel.yfc.date.YTimestamp) null ); } 
		else { setModifyts (com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) ); }
	}
    /**
     * Bits 18 to 21 (Createuserid, Modifyuserid, Createprogid, Modifyprogid) follow the same
     * lazy-load and change-bit pattern. unsetDBHKFields can null them, and internStrings interns
     * them whatever their length.
     */
    protected String createuserid = null;
    /**
     * @return String
     */
    public String getCreateuserid(){
		if(!isNewRecord() && !loadedFlags.get( 18 )){
			loadRest();
		}
		return( createuserid );
	}
    /**
     * @param aValue
     */
    public void setCreateuserid( String aValue){
		if(!isNewRecord() && !loadedFlags.get( 18 )){
			loadRest();
		}
		if( !equals( createuserid , aValue ) )
		{
			String oldValue = createuserid;
			createuserid = aValue;
			flags.set( 18 );
			loadedFlags.set( 18 );propertySupport.firePropertyChange( "Createuserid", oldValue, createuserid );

		}
	}
    protected String modifyuserid = null;
    /**
     * @return String
     */
    public String getModifyuserid(){
		if(!isNewRecord() && !loadedFlags.get( 19 )){
			loadRest();
		}
		return( modifyuserid );
	}
    /**
     * @param aValue
     */
    public void setModifyuserid( String aValue){
		if(!isNewRecord() && !loadedFlags.get( 19 )){
			loadRest();
		}
		if( !equals( modifyuserid , aValue ) )
		{
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			flags.set( 19 );
			loadedFlags.set( 19 );propertySupport.firePropertyChange( "Modifyuserid", oldValue, modifyuserid );

		}
	}
    protected String createprogid = null;
    /**
     * @return String
     */
    public String getCreateprogid(){
		if(!isNewRecord() && !loadedFlags.get( 20 )){
			loadRest();
		}
		return( createprogid );
	}
    /**
     * @param aValue
     */
    public void setCreateprogid( String aValue){
		if(!isNewRecord() && !loadedFlags.get( 20 )){
			loadRest();
		}
		if( !equals( createprogid , aValue ) )
		{
			String oldValue = createprogid;
			createprogid = aValue;
			flags.set( 20 );
			loadedFlags.set( 20 );propertySupport.firePropertyChange( "Createprogid", oldValue, createprogid );

		}
	}
    protected String modifyprogid = null;
    /**
     * @return String
     */
    public String getModifyprogid(){
		if(!isNewRecord() && !loadedFlags.get( 21 )){
			loadRest();
		}
		return( modifyprogid );
	}
    /**
     * @param aValue
     */
    public void setModifyprogid( String aValue){
		if(!isNewRecord() && !loadedFlags.get( 21 )){
			loadRest();
		}
		if( !equals( modifyprogid , aValue ) )
		{
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			flags.set( 21 );
			loadedFlags.set( 21 );propertySupport.firePropertyChange( "Modifyprogid", oldValue, modifyprogid );

		}
	}
    
    /**
     * Caches the domain row looked up through CategoryDomainKey. The boolean is separate from the
     * reference, so a lookup that found nothing is not repeated.
     */
    boolean categoryDomainLoaded = false;
    protected YFS_Category_Domain categoryDomain;

    public boolean isCategoryDomainLoaded()
    {
        return ( categoryDomainLoaded);
    }
    
    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Category_Domain
     */
    public  YFS_Category_Domain getCategoryDomain()
    {
        // The first call runs loadcategoryDomain; later calls return the cached reference, even if
        // CategoryDomainKey has changed since.
        if( !categoryDomainLoaded) {
			loadcategoryDomain();
		}
        return( categoryDomain);
    }

    /**
     * @param aValue
     */
    public void setCategoryDomain( YFS_Category_Domain aValue)
    {
        // Marks the relation as loaded even for null, so an explicit null stops any later database
        // lookup.
        categoryDomain = aValue;
        categoryDomainLoaded = true;

    }

    protected void loadcategoryDomain()
    {
		// A void key makes the relation null without a query; getCategory_Domain_Key may call
		// loadRest first on a persisted record.
		if( YFCCommon.isVoid( getCategory_Domain_Key())) {
			setCategoryDomain( null );
		}
        else {
			String whereClause = getCategoryDomainWhereClausePS();
			// The single bind value fills the one "?" in the where clause. The key goes through
			// fixDBStringForPS before it is bound.
			Object[] arr = { new YFCAttrType( "CategoryDomainKey", YFCEntityDBHome.fixDBStringForPS(getCategory_Domain_Key()), "String" ) };
			setCategoryDomain((YFS_Category_Domain)YFS_Category_DomainDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Produces " WHERE (YFS_CATEGORY_DOMAIN.CATEGORY_DOMAIN_KEY = ? )", with one placeholder that
     * matches the one-element parameter array above.
     */
    protected String getCategoryDomainWhereClausePS()
    {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_CATEGORY_DOMAIN.CATEGORY_DOMAIN_KEY = ? ");
		sbuf.append( ')' );
		return( sbuf.toString() );
    }


    /**
     * Parent row in this same table, cached the same way as the domain; the loaded flag keeps a
     * null parent from being looked up again.
     */
    boolean parentCategoryLoaded = false;
    protected YFS_Category parentCategory;

    public boolean isParentCategoryLoaded()
    {
        return ( parentCategoryLoaded);
    }
    
    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Category
     */
    public  YFS_Category getParentCategory()
    {
        if( !parentCategoryLoaded) {
			loadparentCategory();
		}
        return( parentCategory);
    }

    /**
     * @param aValue
     */
    public void setParentCategory( YFS_Category aValue)
    {
        parentCategory = aValue;
        parentCategoryLoaded = true;

    }

    protected void loadparentCategory()
    {
		// A void ParentCategoryKey, which marks a top-level category, gives a null parent without
		// a query.
		if( YFCCommon.isVoid( getParent_Category_Key())) {
			setParentCategory( null );
		}
        else {
			String whereClause = getParentCategoryWhereClausePS();
			Object[] arr = { new YFCAttrType( "CategoryKey", YFCEntityDBHome.fixDBStringForPS(getParent_Category_Key()), "String" ) };
			// The parent is selected by CATEGORY_KEY through this table's own DB home, and the
			// result is cast to YFS_Category.
			setParentCategory((YFS_Category)YFS_CategoryDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected String getParentCategoryWhereClausePS()
    {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_CATEGORY.CATEGORY_KEY = ? ");
		sbuf.append( ')' );
		return( sbuf.toString() );
    }


    /**
     * Organization row cached by OrganizationCode, loaded once and kept until setOrganization
     * replaces it.
     */
    boolean organizationLoaded = false;
    protected YFS_Organization organization;

    public boolean isOrganizationLoaded()
    {
        return ( organizationLoaded);
    }
    
    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Organization
     */
    public  YFS_Organization getOrganization()
    {
        if( !organizationLoaded) {
			loadorganization();
		}
        return( organization);
    }

    /**
     * @param aValue
     */
    public void setOrganization( YFS_Organization aValue)
    {
        organization = aValue;
        organizationLoaded = true;

    }

    protected void loadorganization()
    {
		// A void organization code gives a null organization without touching the database.
		if( YFCCommon.isVoid( getOrganization_Code())) {
			setOrganization( null );
		}
        else {
			String whereClause = getOrganizationWhereClausePS();
			Object[] arr = { new YFCAttrType( "OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String" ) };
			setOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected String getOrganizationWhereClausePS()
    {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_ORGANIZATION.ORGANIZATION_CODE = ? ");
		sbuf.append( ')' );
		return( sbuf.toString() );
    }

    
    /**
     * When this flag is false, the first getItem_AttrList call queries the database. Setting it to
     * true directly makes the current list, even a null one, count as loaded.
     */
    protected boolean Item_AttrListLoaded = false;
    public boolean isItem_AttrListLoaded()
    {
        return ( Item_AttrListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     *
     */
    public void setItem_AttrListLoaded( boolean aBool )
    {
        Item_AttrListLoaded = aBool;
    }
    
    // To keep track of the objects that were deleted

    protected List Item_AttrList = null;
	/**
	 * Filled by readItemAttributeListXML with the children that the XML merge removed.
	 */
	protected List deletedItem_AttrList = null;

	public void setDeletedItem_AttrList( List aList ) {
		deletedItem_AttrList = aList;
	}
    
    /**
     * Created on first access, so callers always get a list to add to;
     * setDeletedItem_AttrList(null) lets the next call create a new one.
     */
    public List getDeletedItem_AttrList()
    {
		if(deletedItem_AttrList == null) {
		    deletedItem_AttrList = new ArrayList();
		}
		return(deletedItem_AttrList);
    }

    /**
     * Goes through the getter, so adding to a persisted record first loads its existing children
     * and the new item is appended after them.
     */
    public void addItem_Attr(YFS_Item_Attr anObj)
    {
       getItem_AttrList().add(anObj);
    }

	/**
	 * Loads on first access; after that the same list object is returned, so changes callers make
	 * to it are kept.
	 */
	public List getItem_AttrList()
	{
		if(!Item_AttrListLoaded) {
		    loadItem_AttrList();
		}
		return( Item_AttrList );
	}
	
	public void setItem_AttrList(List aList)
	{
		Item_AttrList = aList;
		Item_AttrListLoaded = true;
	}

	protected void loadItem_AttrList()
	{
		// A new record has no rows in the database yet, so the query is skipped and the list
		// starts empty.
		if( !isNewRecord() )
		{
			String whereClause = getItem_AttrListWhereClause();
			Object[] arr = { new YFCAttrType( "CategoryKey", YFCEntityDBHome.fixDBStringForPS(getCategory_Key()), "String" ) };
			// Integer.MAX_VALUE as the limit means every matching child row is fetched, with no
			// cap.
			Item_AttrList = YFS_Item_AttrDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );

			// Add the reference holder 
			Iterator i = Item_AttrList.iterator();
			while( i.hasNext())
			{
				YFS_Item_Attr o = (YFS_Item_Attr) i.next();
				// Each loaded child gets a back-reference to this category, which is cast to
				// YFS_Category.
				o.setCategory((YFS_Category)this);
			}
		}

		// A null result, or a new record, still leaves an empty ArrayList, so getItem_AttrList
		// never returns null after loading.
		if( Item_AttrList == null )
		{
			Item_AttrList = new ArrayList();
		}
		Item_AttrListLoaded = true;
	}

	/**
	 * No parentheses here, unlike the single-record where clauses; the text is " WHERE
	 * YFS_ITEM_ATTR.CATEGORY_KEY=  ? ".
	 */
	protected String getItem_AttrListWhereClause()
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ITEM_ATTR.CATEGORY_KEY=  ? ");
		return( sbuf.toString() );
	}

    /**
     * Same lazy list pattern as Item_AttrList, for YFS_Category_Item rows with this CATEGORY_KEY.
     */
    protected boolean Category_ItemListLoaded = false;
    public boolean isCategory_ItemListLoaded()
    {
        return ( Category_ItemListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     *
     */
    public void setCategory_ItemListLoaded( boolean aBool )
    {
        Category_ItemListLoaded = aBool;
    }
    
    // To keep track of the objects that were deleted

    protected List Category_ItemList = null;
	protected List deletedCategory_ItemList = null;

	public void setDeletedCategory_ItemList( List aList ) {
		deletedCategory_ItemList = aList;
	}
    
    public List getDeletedCategory_ItemList()
    {
		if(deletedCategory_ItemList == null) {
		    deletedCategory_ItemList = new ArrayList();
		}
		return(deletedCategory_ItemList);
    }

    public void addCategory_Item(YFS_Category_Item anObj)
    {
       getCategory_ItemList().add(anObj);
    }

	public List getCategory_ItemList()
	{
		if(!Category_ItemListLoaded) {
		    loadCategory_ItemList();
		}
		return( Category_ItemList );
	}
	
	public void setCategory_ItemList(List aList)
	{
		Category_ItemList = aList;
		Category_ItemListLoaded = true;
	}

	protected void loadCategory_ItemList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getCategory_ItemListWhereClause();
			Object[] arr = { new YFCAttrType( "CategoryKey", YFCEntityDBHome.fixDBStringForPS(getCategory_Key()), "String" ) };
			// Fetches every YFS_CATEGORY_ITEM row for this key; each child then gets its
			// back-reference in the loop below.
			Category_ItemList = YFS_Category_ItemDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );

			// Add the reference holder 
			Iterator i = Category_ItemList.iterator();
			while( i.hasNext())
			{
				YFS_Category_Item o = (YFS_Category_Item) i.next();
				o.setCategory((YFS_Category)this);
			}
		}

		if( Category_ItemList == null )
		{
			Category_ItemList = new ArrayList();
		}
		Category_ItemListLoaded = true;
	}

	protected String getCategory_ItemListWhereClause()
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_CATEGORY_ITEM.CATEGORY_KEY=  ? ");
		return( sbuf.toString() );
	}

    /**
     * Same lazy list pattern, for YFS_Item_Service_Assoc children linked by CATEGORY_KEY.
     */
    protected boolean Item_Service_AssocListLoaded = false;
    public boolean isItem_Service_AssocListLoaded()
    {
        return ( Item_Service_AssocListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     *
     */
    public void setItem_Service_AssocListLoaded( boolean aBool )
    {
        Item_Service_AssocListLoaded = aBool;
    }
    
    // To keep track of the objects that were deleted

    protected List Item_Service_AssocList = null;
	protected List deletedItem_Service_AssocList = null;

	public void setDeletedItem_Service_AssocList( List aList ) {
		deletedItem_Service_AssocList = aList;
	}
    
    public List getDeletedItem_Service_AssocList()
    {
		if(deletedItem_Service_AssocList == null) {
		    deletedItem_Service_AssocList = new ArrayList();
		}
		return(deletedItem_Service_AssocList);
    }

    public void addItem_Service_Assoc(YFS_Item_Service_Assoc anObj)
    {
       getItem_Service_AssocList().add(anObj);
    }

	public List getItem_Service_AssocList()
	{
		if(!Item_Service_AssocListLoaded) {
		    loadItem_Service_AssocList();
		}
		return( Item_Service_AssocList );
	}
	
	public void setItem_Service_AssocList(List aList)
	{
		Item_Service_AssocList = aList;
		Item_Service_AssocListLoaded = true;
	}

	protected void loadItem_Service_AssocList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getItem_Service_AssocListWhereClause();
			Object[] arr = { new YFCAttrType( "CategoryKey", YFCEntityDBHome.fixDBStringForPS(getCategory_Key()), "String" ) };
			// Fetches every association row for this category, with no row limit.
			Item_Service_AssocList = YFS_Item_Service_AssocDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );

			// Add the reference holder 
			Iterator i = Item_Service_AssocList.iterator();
			while( i.hasNext())
			{
				YFS_Item_Service_Assoc o = (YFS_Item_Service_Assoc) i.next();
				o.setCategory((YFS_Category)this);
			}
		}

		if( Item_Service_AssocList == null )
		{
			Item_Service_AssocList = new ArrayList();
		}
		Item_Service_AssocListLoaded = true;
	}

	protected String getItem_Service_AssocListWhereClause()
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ITEM_SERVICE_ASSOC.CATEGORY_KEY=  ? ");
		return( sbuf.toString() );
	}

    /**
     * Same lazy list pattern for the per-locale rows. This list is separate from
     * localizedFieldsMap, which caches one locale row per locale code.
     */
    protected boolean Category_LocaleListLoaded = false;
    public boolean isCategory_LocaleListLoaded()
    {
        return ( Category_LocaleListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     *
     */
    public void setCategory_LocaleListLoaded( boolean aBool )
    {
        Category_LocaleListLoaded = aBool;
    }
    
    // To keep track of the objects that were deleted

    protected List Category_LocaleList = null;
	protected List deletedCategory_LocaleList = null;

	public void setDeletedCategory_LocaleList( List aList ) {
		deletedCategory_LocaleList = aList;
	}
    
    public List getDeletedCategory_LocaleList()
    {
		if(deletedCategory_LocaleList == null) {
		    deletedCategory_LocaleList = new ArrayList();
		}
		return(deletedCategory_LocaleList);
    }

    public void addCategory_Locale(YFS_Category_Locale anObj)
    {
       getCategory_LocaleList().add(anObj);
    }

	public List getCategory_LocaleList()
	{
		if(!Category_LocaleListLoaded) {
		    loadCategory_LocaleList();
		}
		return( Category_LocaleList );
	}
	
	public void setCategory_LocaleList(List aList)
	{
		Category_LocaleList = aList;
		Category_LocaleListLoaded = true;
	}

	protected void loadCategory_LocaleList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getCategory_LocaleListWhereClause();
			Object[] arr = { new YFCAttrType( "CategoryKey", YFCEntityDBHome.fixDBStringForPS(getCategory_Key()), "String" ) };
			// Fetches every locale row for this category through the same locale home that
			// getLocaleDBHomeInstance returns.
			Category_LocaleList = YFS_Category_LocaleDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );

			// Add the reference holder 
			Iterator i = Category_LocaleList.iterator();
			while( i.hasNext())
			{
				YFS_Category_Locale o = (YFS_Category_Locale) i.next();
				o.setCategory((YFS_Category)this);
			}
		}

		if( Category_LocaleList == null )
		{
			Category_LocaleList = new ArrayList();
		}
		Category_LocaleListLoaded = true;
	}

	protected String getCategory_LocaleListWhereClause()
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_CATEGORY_LOCALE.CATEGORY_KEY=  ? ");
		return( sbuf.toString() );
	}

    /**
     * Assets link to their owner through a generic parent key plus a parent table name, not
     * through a CATEGORY_KEY column.
     */
    protected boolean AssetListLoaded = false;
    public boolean isAssetListLoaded()
    {
        return ( AssetListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     *
     */
    public void setAssetListLoaded( boolean aBool )
    {
        AssetListLoaded = aBool;
    }
    
    // To keep track of the objects that were deleted

    protected List AssetList = null;
	protected List deletedAssetList = null;

	public void setDeletedAssetList( List aList ) {
		deletedAssetList = aList;
	}
    
    public List getDeletedAssetList()
    {
		if(deletedAssetList == null) {
		    deletedAssetList = new ArrayList();
		}
		return(deletedAssetList);
    }

    public void addAsset(YFS_Asset anObj)
    {
       getAssetList().add(anObj);
    }

	public List getAssetList()
	{
		if(!AssetListLoaded) {
		    loadAssetList();
		}
		return( AssetList );
	}
	
	public void setAssetList(List aList)
	{
		AssetList = aList;
		AssetListLoaded = true;
	}

	protected void loadAssetList()
	{
		if( !isNewRecord() )
		{
			// This is the only child loader that pushes a named pool-resolver partition and adds
			// the fact TableName=YFS_CATEGORY before querying.
			String partitionId = getDBContext().getPoolResolver().pushPartition("loadAssetList");
			try {
				getDBContext().getPoolResolver().addFact("TableName", getTableName());
				String whereClause = getAssetListWhereClause();
				// Two bind values, in where-clause order: this category's key for PARENT_KEY, then
				// the literal "YFS_CATEGORY" for PARENT_TABLE.
				Object[] arr = { new YFCAttrType( "ParentKey", YFCEntityDBHome.fixDBStringForPS(getCategory_Key()), "String" ), new YFCAttrType( "ParentTable", "YFS_CATEGORY", "String" ) };
				AssetList = YFS_AssetDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );

				// Add the reference holder 
				Iterator i = AssetList.iterator();
				while( i.hasNext())
				{
					YFS_Asset o = (YFS_Asset) i.next();
					o.setCategory((YFS_Category)this);
				}
			}
			finally
			{
				// The partition is popped in finally, so the resolver state is restored even if
				// the query or the back-reference loop throws.
				getDBContext().getPoolResolver().popPartition(partitionId);
			}
		}

		if( AssetList == null )
		{
			AssetList = new ArrayList();
		}
		AssetListLoaded = true;
	}

	/**
	 * Produces " WHERE YFS_ASSET.PARENT_KEY=  ?   AND  YFS_ASSET.PARENT_TABLE=  ? "; the order of
	 * the placeholders must match the parameter array.
	 */
	protected String getAssetListWhereClause()
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ASSET.PARENT_KEY=  ? ");
		sbuf.append( "  AND  ");
		sbuf.append("YFS_ASSET.PARENT_TABLE=  ? ");
		return( sbuf.toString() );
	}

    /**
     * Additional attributes use the same parent key and parent table link as assets, but are
     * loaded without a pool-resolver partition.
     */
    protected boolean Additional_AttributeListLoaded = false;
    public boolean isAdditional_AttributeListLoaded()
    {
        return ( Additional_AttributeListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     *
     */
    public void setAdditional_AttributeListLoaded( boolean aBool )
    {
        Additional_AttributeListLoaded = aBool;
    }
    
    // To keep track of the objects that were deleted

    protected List Additional_AttributeList = null;
	protected List deletedAdditional_AttributeList = null;

	public void setDeletedAdditional_AttributeList( List aList ) {
		deletedAdditional_AttributeList = aList;
	}
    
    public List getDeletedAdditional_AttributeList()
    {
		if(deletedAdditional_AttributeList == null) {
		    deletedAdditional_AttributeList = new ArrayList();
		}
		return(deletedAdditional_AttributeList);
    }

    public void addAdditional_Attribute(YFS_Additional_Attribute anObj)
    {
       getAdditional_AttributeList().add(anObj);
    }

	public List getAdditional_AttributeList()
	{
		if(!Additional_AttributeListLoaded) {
		    loadAdditional_AttributeList();
		}
		return( Additional_AttributeList );
	}
	
	public void setAdditional_AttributeList(List aList)
	{
		Additional_AttributeList = aList;
		Additional_AttributeListLoaded = true;
	}

	protected void loadAdditional_AttributeList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getAdditional_AttributeListWhereClause();
			// Binds this category's key and the literal table name "YFS_CATEGORY" for the two
			// placeholders of getAdditional_AttributeListWhereClause.
			Object[] arr = { new YFCAttrType( "ParentKey", YFCEntityDBHome.fixDBStringForPS(getCategory_Key()), "String" ), new YFCAttrType( "ParentTable", "YFS_CATEGORY", "String" ) };
			Additional_AttributeList = YFS_Additional_AttributeDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );

			// Add the reference holder 
			Iterator i = Additional_AttributeList.iterator();
			while( i.hasNext())
			{
				YFS_Additional_Attribute o = (YFS_Additional_Attribute) i.next();
				o.setCategory((YFS_Category)this);
			}
		}

		if( Additional_AttributeList == null )
		{
			Additional_AttributeList = new ArrayList();
		}
		Additional_AttributeListLoaded = true;
	}

	protected String getAdditional_AttributeListWhereClause()
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ADDITIONAL_ATTRIBUTE.PARENT_KEY=  ? ");
		sbuf.append( "  AND  ");
		sbuf.append("YFS_ADDITIONAL_ATTRIBUTE.PARENT_TABLE=  ? ");
		return( sbuf.toString() );
	}

    /**
     * A single child row found by CATEGORY_KEY; unlike the other single relations, it is found by
     * this record's own key and not by a foreign key.
     */
    protected boolean Class_Item_AttrLoaded = false;
    protected YFS_Class_Item_Attr class_Item_Attr;

    public boolean isClass_Item_AttrLoaded()
    {
        return ( Class_Item_AttrLoaded);
    }
    
    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Class_Item_Attr
     */
    public  YFS_Class_Item_Attr getClass_Item_Attr()
    {
        // Each call runs the loader until Class_Item_AttrLoaded is true.
        if( !Class_Item_AttrLoaded) {
			loadClass_Item_Attr();
		}
        return( class_Item_Attr);
    }

    /**
     * @param aValue
     */
    public void setClass_Item_Attr( YFS_Class_Item_Attr aValue)
    {
        class_Item_Attr = aValue;
        Class_Item_AttrLoaded = true;

    }

    protected void loadClass_Item_Attr()
    {
		// For a new record nothing is queried and the flag stays false, so the getter returns the
		// current field, which is null unless setClass_Item_Attr was called.
		if( !isNewRecord() )
		{
			String whereClause = getClass_Item_AttrWhereClause();
			Object[] arr = { new YFCAttrType( "CategoryKey", YFCEntityDBHome.fixDBStringForPS(getCategory_Key()), "String" ) };
			class_Item_Attr = (YFS_Class_Item_Attr)YFS_Class_Item_AttrDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr );
			if( class_Item_Attr != null ) {
				// The back-reference is set only when a row was found.
				class_Item_Attr.setCategory( (YFS_Category) this );
			}
			// Set only inside the persisted-record branch, after the query.
			Class_Item_AttrLoaded = true;
		}
    }

    /**
     * Produces " WHERE (YFS_CLASS_ITEM_ATTR.CATEGORY_KEY = ?)" for selectEntityWithWhereClausePS,
     * which returns a single entity.
     */
    protected String getClass_Item_AttrWhereClause()
    {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_CLASS_ITEM_ATTR.CATEGORY_KEY = ?");
		sbuf.append( ')' );
		return( sbuf.toString() );
    }


    /**
     * Despite the name, CategoryList holds YFS_Entitlement_Rule_Dtl children whose CATEGORY_KEY
     * matches this record; addCategory adds one of those.
     */
    protected boolean CategoryListLoaded = false;
    public boolean isCategoryListLoaded()
    {
        return ( CategoryListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     *
     */
    public void setCategoryListLoaded( boolean aBool )
    {
        CategoryListLoaded = aBool;
    }
    
    // To keep track of the objects that were deleted

    protected List CategoryList = null;
	protected List deletedCategoryList = null;

	public void setDeletedCategoryList( List aList ) {
		deletedCategoryList = aList;
	}
    
    public List getDeletedCategoryList()
    {
		if(deletedCategoryList == null) {
		    deletedCategoryList = new ArrayList();
		}
		return(deletedCategoryList);
    }

    public void addCategory(YFS_Entitlement_Rule_Dtl anObj)
    {
       getCategoryList().add(anObj);
    }

	public List getCategoryList()
	{
		if(!CategoryListLoaded) {
		    loadCategoryList();
		}
		return( CategoryList );
	}
	
	public void setCategoryList(List aList)
	{
		CategoryList = aList;
		CategoryListLoaded = true;
	}

	protected void loadCategoryList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getCategoryListWhereClause();
			Object[] arr = { new YFCAttrType( "CategoryKey", YFCEntityDBHome.fixDBStringForPS(getCategory_Key()), "String" ) };
			// Fetches every entitlement rule detail row for this key and then sets each row's
			// category back-reference.
			CategoryList = YFS_Entitlement_Rule_DtlDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );

			// Add the reference holder 
			Iterator i = CategoryList.iterator();
			while( i.hasNext())
			{
				YFS_Entitlement_Rule_Dtl o = (YFS_Entitlement_Rule_Dtl) i.next();
				o.setCategory((YFS_Category)this);
			}
		}

		if( CategoryList == null )
		{
			CategoryList = new ArrayList();
		}
		CategoryListLoaded = true;
	}

	protected String getCategoryListWhereClause()
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ENTITLEMENT_RULE_DTL.CATEGORY_KEY=  ? ");
		return( sbuf.toString() );
	}

	/**
	 * No relationship leads to a parent for data security, so null is returned for every
	 * relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		//There is No Data Level Security
		return null;
	}

	/**
	 * This record locks itself rather than delegating to a parent entity.
	 */
	public YFCEntity getLockingEntity() {
		return this;
	}

    /**
     * Holds a copy of the ExtnDataElement child taken from the last XML read. getXML writes it
     * back out; no field of this table stores it.
     */
    private YFCElement aExtnDataElement = null;

	private void readExtnDataElement(YFCElement element) {
		// A null element, or one without ExtnDataElement, leaves the earlier copy in place instead
		// of clearing it.
		if(element == null ) return;

		YFCElement extnElement = element.getChildElement("ExtnDataElement");
		if(extnElement != null) {
			// The child is imported into a new document, so the stored element is detached from
			// the caller's input and later changes to that input do not affect it.
			YFCDocument aDoc = YFCDocument.createDocument();
	
			YFCElement aElm =aDoc.importNode(extnElement,true);
	
			aExtnDataElement = aElm;
		}
	}

	private YFCElement getExtnDataElement() {
		return aExtnDataElement;
	}

	public void setAttributes(YFCElement element)
	{
		// The BEFORE hook sees this entity before any attribute is applied, and the AFTER hook
		// sees it with every attribute applied.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				EP_BEFORE_SET_ATTRIBUTES, this);

		//First read in all the XML attributes of this DataObject


		if(element.hasAttribute(CATEGORY_KEY)){

			// Only attributes present on the element are applied; absent ones leave the field
			// alone. Each setter may first call loadRest and sets a change bit only when the value
			// really differs.
			String Category_KeyValue = element.getAttribute(CATEGORY_KEY);
			//If the value of the attribute is null we will set it " "
			Category_KeyValue = (Category_KeyValue == null)? " ": Category_KeyValue;
			setCategory_Key(Category_KeyValue);

		}

		if(element.hasAttribute(CATEGORY_DOMAIN_KEY)){

			String Category_Domain_KeyValue = element.getAttribute(CATEGORY_DOMAIN_KEY);
			//If the value of the attribute is null we will set it " "
			Category_Domain_KeyValue = (Category_Domain_KeyValue == null)? " ": Category_Domain_KeyValue;
			setCategory_Domain_Key(Category_Domain_KeyValue);

		}

		if(element.hasAttribute(CATEGORY_ID)){

			String Category_IdValue = element.getAttribute(CATEGORY_ID);
			//If the value of the attribute is null we will set it " "
			Category_IdValue = (Category_IdValue == null)? " ": Category_IdValue;
			setCategory_Id(Category_IdValue);

		}

		if(element.hasAttribute(SHORT_DESCRIPTION)){

			String Short_DescriptionValue = element.getAttribute(SHORT_DESCRIPTION);
			//If the value of the attribute is null we will set it " "
			Short_DescriptionValue = (Short_DescriptionValue == null)? " ": Short_DescriptionValue;
			setShort_Description(Short_DescriptionValue);

		}

		if(element.hasAttribute(DESCRIPTION)){

			String DescriptionValue = element.getAttribute(DESCRIPTION);
			//If the value of the attribute is null we will set it " "
			DescriptionValue = (DescriptionValue == null)? " ": DescriptionValue;
			setDescription(DescriptionValue);

		}

		if(element.hasAttribute(STATUS)){

			String StatusValue = element.getAttribute(STATUS);
			//If the value of the attribute is null we will set it " "
			StatusValue = (StatusValue == null)? " ": StatusValue;
			setStatus(StatusValue);

		}

		if(element.hasAttribute(PARENT_CATEGORY_KEY)){

			String Parent_Category_KeyValue = element.getAttribute(PARENT_CATEGORY_KEY);
			//If the value of the attribute is null we will set it " "
			Parent_Category_KeyValue = (Parent_Category_KeyValue == null)? " ": Parent_Category_KeyValue;
			setParent_Category_Key(Parent_Category_KeyValue);

		}

		if(element.hasAttribute(CATEGORY_PATH)){

			String Category_PathValue = element.getAttribute(CATEGORY_PATH);
			//If the value of the attribute is null we will set it " "
			Category_PathValue = (Category_PathValue == null)? " ": Category_PathValue;
			setCategory_Path(Category_PathValue);

		}

		if(element.hasAttribute(ORGANIZATION_CODE)){

			String Organization_CodeValue = element.getAttribute(ORGANIZATION_CODE);
			//If the value of the attribute is null we will set it " "
			Organization_CodeValue = (Organization_CodeValue == null)? " ": Organization_CodeValue;
			setOrganization_Code(Organization_CodeValue);

		}

		if(element.hasAttribute(SUB_CAT_ORG_CODE)){

			// For the three nullable columns, an empty value becomes null. For example
			// SubCatalogOrganizationCode="" is stored as null, while Status="" is stored as the
			// empty string.
			String Sub_Cat_Org_CodeValue = element.getAttribute(SUB_CAT_ORG_CODE);
			//A null or empty value is stored as null
			Sub_Cat_Org_CodeValue = Sub_Cat_Org_CodeValue == null || Sub_Cat_Org_CodeValue.length() == 0 ? null : Sub_Cat_Org_CodeValue;
			setSub_Cat_Org_Code(Sub_Cat_Org_CodeValue);

		}

		if(element.hasAttribute(AUTH_SUB_CAT_ORG_CODE)){

			String Auth_Sub_Cat_Org_CodeValue = element.getAttribute(AUTH_SUB_CAT_ORG_CODE);
			//A null or empty value is stored as null
			Auth_Sub_Cat_Org_CodeValue = Auth_Sub_Cat_Org_CodeValue == null || Auth_Sub_Cat_Org_CodeValue.length() == 0 ? null : Auth_Sub_Cat_Org_CodeValue;
			setAuth_Sub_Cat_Org_Code(Auth_Sub_Cat_Org_CodeValue);

		}

		if(element.hasAttribute(CATEGORY_DOMAIN)){

			String Category_DomainValue = element.getAttribute(CATEGORY_DOMAIN);
			//If the value of the attribute is null we will set it " "
			Category_DomainValue = (Category_DomainValue == null)? " ": Category_DomainValue;
			setCategory_Domain(Category_DomainValue);

		}

		if(element.hasAttribute(IS_CLASSIFICATION)){

			String Is_ClassificationValue = element.getAttribute(IS_CLASSIFICATION);
			//If the value of the attribute is null we will set it " "
			Is_ClassificationValue = (Is_ClassificationValue == null)? " ": Is_ClassificationValue;
			setIs_Classification(Is_ClassificationValue);

		}

		if(element.hasAttribute(SEQUENCE_NO)){

			// Numeric columns are parsed by getLongAttribute, with no null conversion; whatever
			// long it returns is stored.
			long Sequence_NoValue = element.getLongAttribute(SEQUENCE_NO);
			setSequence_No(Sequence_NoValue);

		}

		if(element.hasAttribute(KEYWORDS)){

			String KeywordsValue = element.getAttribute(KEYWORDS);
			//A null or empty value is stored as null
			KeywordsValue = KeywordsValue == null || KeywordsValue.length() == 0 ? null : KeywordsValue;
			setKeywords(KeywordsValue);

		}

		
		// The lock id from the XML goes through the normal setter, so a differing value marks bit
		// 15 as changed.
		if(element.hasAttribute(LOCKID)){

			long LockidValue = element.getLongAttribute(LOCKID);
			setLockid(LockidValue);

		}

		if(element.hasAttribute(CREATETS)){

			// Timestamps are parsed by getYTimestampAttribute and go through the YTimestamp
			// overload of the setter.
			com.pelmevel.yfc.date.YTimestamp CreatetsValue = element.getYTimestampAttribute(CREATETS);
			setCreatets(CreatetsValue);

		}

		if(element.hasAttribute(MODIFYTS)){

			com.pelmevel.yfc.date.YTimestamp ModifytsValue = element.getYTimestampAttribute(MODIFYTS);
			setModifyts(ModifytsValue);

		}

		if(element.hasAttribute(CREATEUSERID)){

			String CreateuseridValue = element.getAttribute(CREATEUSERID);
			//If the value of the attribute is null we will set it " "
			CreateuseridValue = (CreateuseridValue == null)? " ": CreateuseridValue;
			setCreateuserid(CreateuseridValue);

		}

		if(element.hasAttribute(MODIFYUSERID)){

			String ModifyuseridValue = element.getAttribute(MODIFYUSERID);
			//If the value of the attribute is null we will set it " "
			ModifyuseridValue = (ModifyuseridValue == null)? " ": ModifyuseridValue;
			setModifyuserid(ModifyuseridValue);

		}

		if(element.hasAttribute(CREATEPROGID)){

			String CreateprogidValue = element.getAttribute(CREATEPROGID);
			//If the value of the attribute is null we will set it " "
			CreateprogidValue = (CreateprogidValue == null)? " ": CreateprogidValue;
			setCreateprogid(CreateprogidValue);

		}

		if(element.hasAttribute(MODIFYPROGID)){

			String ModifyprogidValue = element.getAttribute(MODIFYPROGID);
			//If the value of the attribute is null we will set it " "
			ModifyprogidValue = (ModifyprogidValue == null)? " ": ModifyprogidValue;
			setModifyprogid(ModifyprogidValue);

		}

		// "Operation" is stored as the DB action. readItemAttributeListXML and the other list
		// merges check this for "Delete" to remove a child.
		if(element.hasAttribute("Operation"))
		{
			setDBAction(element.getAttribute("Operation"));
		}

		// "ValidateDeleteCascade" controls how child records are treated
		// when this record is deleted.
		if(element.hasAttribute("ValidateDeleteCascade"))
		{
			// Read with getBooleanAttribute and passed to setValidateDeleteCascade.
			setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
		}
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_SET_ATTRIBUTES, this);
	}
	
	/**
	 * Has no body, because this table has no extended attributes.
	 */
	public void setExtendedAttributes(YFCElement element)
	{
	
	}

	
	/**
	* Copies the field values of the given object into this object.
	* @param other
	*/
	public void copyFrom(YFS_CategoryBase other)
	{

		// The other object's context is taken only when it is non-null, so copying from a detached
		// object keeps this object's context.
		YFCDBContext ctx = other.getDBContext();
		if ( ctx != null )
		  setDBContext ( ctx ) ;
		// Each value is read through the other object's getter, which may call loadRest on it, and
		// written through this object's setter, which marks the change only where the value
		// differs.
		String Category_KeyValue = other.getCategory_Key();
		setCategory_Key(Category_KeyValue);



		String Category_Domain_KeyValue = other.getCategory_Domain_Key();
		setCategory_Domain_Key(Category_Domain_KeyValue);



		String Category_IdValue = other.getCategory_Id();
		setCategory_Id(Category_IdValue);



		// getShort_Description and getDescription return the localized text when the other
		// object's context has a display locale, so that text becomes this object's base-language
		// value.
		String Short_DescriptionValue = other.getShort_Description();
		setShort_Description(Short_DescriptionValue);



		String DescriptionValue = other.getDescription();
		setDescription(DescriptionValue);



		String StatusValue = other.getStatus();
		setStatus(StatusValue);



		String Parent_Category_KeyValue = other.getParent_Category_Key();
		setParent_Category_Key(Parent_Category_KeyValue);



		String Category_PathValue = other.getCategory_Path();
		setCategory_Path(Category_PathValue);



		String Organization_CodeValue = other.getOrganization_Code();
		setOrganization_Code(Organization_CodeValue);



		String Sub_Cat_Org_CodeValue = other.getSub_Cat_Org_Code();
		setSub_Cat_Org_Code(Sub_Cat_Org_CodeValue);



		String Auth_Sub_Cat_Org_CodeValue = other.getAuth_Sub_Cat_Org_Code();
		setAuth_Sub_Cat_Org_Code(Auth_Sub_Cat_Org_CodeValue);



		String Category_DomainValue = other.getCategory_Domain();
		setCategory_Domain(Category_DomainValue);



		String Is_ClassificationValue = other.getIs_Classification();
		setIs_Classification(Is_ClassificationValue);



		long Sequence_NoValue = other.getSequence_No();
		setSequence_No(Sequence_NoValue);



		String KeywordsValue = other.getKeywords();
		setKeywords(KeywordsValue);




		// The lock id is copied as well, so this object carries the other record's lock id into
		// any later update.
		long LockidValue = other.getLockid();
		setLockid(LockidValue);


		com.pelmevel.yfc.date.YTimestamp CreatetsValue = other.getCreatets();
		// The timestamps are cloned, so the two objects never share a mutable YTimestamp; strings
		// are immutable and are shared.
		setCreatets((CreatetsValue == null) ? null : (com.pelmevel.yfc.date.YTimestamp) CreatetsValue.clone());


		com.pelmevel.yfc.date.YTimestamp ModifytsValue = other.getModifyts();
		setModifyts((ModifytsValue == null) ? null : (com.pelmevel.yfc.date.YTimestamp) ModifytsValue.clone());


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
	 * setAttributes() uses the keys which are generated. This method can be 
	 * used to set the records which are unique such as the business keys,
	 * though they may not be generated system keys
	 * @param element
	 */
	public void setUniqueAttributes(YFCElement element)
	{
		// Reads only CategoryKey and the four unique attributes, which are all the fields that
		// equals(Object) compares. null becomes " " here as well.
		if(element.hasAttribute(CATEGORY_KEY)){

			String Category_KeyValue = element.getAttribute(CATEGORY_KEY);
			//If the value of the attribute is null we will set it " "
			Category_KeyValue = (Category_KeyValue == null)? " ": Category_KeyValue;
			setCategory_Key(Category_KeyValue);

		}

		if(element.hasAttribute(CATEGORY_ID)){

			String Category_IdValue = element.getAttribute(CATEGORY_ID);
			//If the value of the attribute is null we will set it " "
			Category_IdValue = (Category_IdValue == null)? " ": Category_IdValue;
			setCategory_Id(Category_IdValue);

		}

		if(element.hasAttribute(PARENT_CATEGORY_KEY)){

			String Parent_Category_KeyValue = element.getAttribute(PARENT_CATEGORY_KEY);
			//If the value of the attribute is null we will set it " "
			Parent_Category_KeyValue = (Parent_Category_KeyValue == null)? " ": Parent_Category_KeyValue;
			setParent_Category_Key(Parent_Category_KeyValue);

		}

		if(element.hasAttribute(CATEGORY_PATH)){

			String Category_PathValue = element.getAttribute(CATEGORY_PATH);
			//If the value of the attribute is null we will set it " "
			Category_PathValue = (Category_PathValue == null)? " ": Category_PathValue;
			setCategory_Path(Category_PathValue);

		}

		if(element.hasAttribute(ORGANIZATION_CODE)){

			String Organization_CodeValue = element.getAttribute(ORGANIZATION_CODE);
			//If the value of the attribute is null we will set it " "
			Organization_CodeValue = (Organization_CodeValue == null)? " ": Organization_CodeValue;
			setOrganization_Code(Organization_CodeValue);

		}

	}

	public boolean equals( Object o )
	{
			// The instanceof test accepts any YFS_CategoryBase, including a plain base copy from
			// getBaseCopy.
			if(o == null || !(o instanceof YFS_CategoryBase))
			{
				return(false);
			}
			YFS_CategoryBase other = (YFS_CategoryBase) o;

			
			// without both primary keys, compare the unique attributes
			if(this.getCategory_Key() == null || other.getCategory_Key() == null )
			{
			
			// If either side has all four unique attributes null, the result is false, since there
			// is nothing to identify that record by.
			if((this.getOrganization_Code() == null && this.getCategory_Path() == null && this.getCategory_Id() == null && this.getParent_Category_Key() == null) ||
			   (other.getOrganization_Code() == null && other.getCategory_Path() == null && other.getCategory_Id() == null && other.getParent_Category_Key() == null)) 
			{
					return(false);
			}
			// With a missing key, the objects match only if OrganizationCode, CategoryPath,
			// CategoryID and ParentCategoryKey all match. For example two unsaved categories with
			// the same organization, path, ID and parent are equal.
			return( equals ( this.getOrganization_Code(), other.getOrganization_Code()) &&

				equals ( this.getCategory_Path(), other.getCategory_Path()) &&

				equals ( this.getCategory_Id(), other.getCategory_Id()) &&

				equals ( this.getParent_Category_Key(), other.getParent_Category_Key()) );
			}
			// When both keys are present, only the keys are compared and every other field is
			// ignored.
			return( equals( this.getCategory_Key(), other.getCategory_Key() ) );

	}

	public boolean equals( YFCElement element)
	{
		// Builds a new instance with this object's context and fills only the key and unique
		// attributes from the element, then compares it with the rules of equals(Object).
		YFS_Category other = YFS_Category.newInstance(getDBContext());
		other.setUniqueAttributes( element);
		return( equals( other));
	}

	public int hashCode( )
	{
		// The hash comes from the key when there is one; otherwise it comes from super.hashCode().
		if(this.getCategory_Key() != null)
		{
		 return( this.getCategory_Key().hashCode()); 
		}
		return( super.hashCode() );
	}
	
	

	/**
	 * Uses "Category" as the element name; the relation helpers call the three-argument form with
	 * names such as "ParentCategory".
	 */
	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CATEGORY_XMLNAME));
	}
/**
* Returns the XML representation for this object 
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		//Read in all the attributes of this DataObject
		YFCEPGetXMLContent epdata = null;
		// The content holder is built only when a BEFORE extension is registered, so with no hooks
		// no extra object is created.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {

			epdata = new YFCEPGetXMLContent(this, doc, template);

			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}

		// The element is created in the caller's document with the given name, and this record's
		// own attributes are written first.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);




		// A null template writes every relation, which loads each one from the database on first
		// access; a parent category is written with a null template too, so its own relations are
		// written as well.
		if(template == null){
		getCategoryDomainXML(retVal,null );
		getParentCategoryXML(retVal,null );
		getOrganizationXML(retVal,null );
		getItemAttributeListXML(retVal,null );
		getCategoryItemListXML(retVal,null );
		getItemServiceAssocListXML(retVal,null );
		getCategoryLocaleListXML(retVal,null );
		getAssetListXML(retVal,null );
		getAdditionalAttributeListXML(retVal,null );
		getClassificationItemAttributeXML(retVal,null );
		getCategoryListXML(retVal,null );
		}
		else {
			// With a template, only child tags that name a known relation are written, in template
			// order; unknown tags are ignored.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();

				// Each template child tag selects the relation that is written.
				if ("CategoryDomain".equals(tagName )) {
					getCategoryDomainXML(retVal,tmpNode );
				}
				else
				if ("ParentCategory".equals(tagName )) {
					getParentCategoryXML(retVal,tmpNode );
				}
				else
				if ("Organization".equals(tagName )) {
					getOrganizationXML(retVal,tmpNode );
				}
				else
				if ("ItemAttributeList".equals(tagName )) {
					getItemAttributeListXML(retVal,tmpNode );
				}
				else
				if ("CategoryItemList".equals(tagName )) {
					getCategoryItemListXML(retVal,tmpNode );
				}
				else
				if ("ItemServiceAssocList".equals(tagName )) {
					getItemServiceAssocListXML(retVal,tmpNode );
				}
				else
				if ("CategoryLocaleList".equals(tagName )) {
					getCategoryLocaleListXML(retVal,tmpNode );
				}
				else
				if ("AssetList".equals(tagName )) {
					getAssetListXML(retVal,tmpNode );
				}
				else
				if ("AdditionalAttributeList".equals(tagName )) {
					getAdditionalAttributeListXML(retVal,tmpNode );
				}
				else
				if ("ClassificationItemAttribute".equals(tagName )) {
					getClassificationItemAttributeXML(retVal,tmpNode );
				}
				else
				if ("CategoryList".equals(tagName )) {
					getCategoryListXML(retVal,tmpNode );
				}
			}
		}
		


		//If from the template , the client wants the Extn element; then populate it
		if(getExtnDataElement() != null && (template == null || template.getChildElement("ExtnDataElement") != null)) {
			// The stored extension element is written when there is no template, or when the
			// template asks for ExtnDataElement.
			retVal.importNode(getExtnDataElement());
		}	    


		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);

			// The AFTER hook receives the built element through epdata.retVal and can replace it;
			// the possibly replaced element is what the method returns.
			epdata.retVal = retVal;

			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}

		return retVal;
	}

    /**
     * Writes only this record's own columns, with every attribute included, and skips relations,
     * extension data and hooks.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CATEGORY_XMLNAME);
        writeXML( retVal, null ,null,this);
        return(retVal);
    }
    /**
    * @param doc
    * @return YFCElement
 */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CATEGORY_XMLNAME);
        // Writes from getBaseCopy, a plain YFS_CategoryBase with the same field values, so
        // overrides in a subclass of this class do not affect the output.
        writeXML( retVal, null ,null,getBaseCopy());
        return(retVal);
    }

	/**
	 * The method will essentially get the root table's data
	 * and put it in the YFCElement.
	 *
	 * @param retVal The YFCElement to which the data has to be written to
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		//Read in all the attributes of this DataObject
		writeXML( retVal , null, template,this );
		if(template != null){
				Iterator i = template.getChildren();
				while( i.hasNext() )
				{
					YFCElement tmpNode = (YFCElement) i.next();
					String tagName = tmpNode.getTagName();
				}
		}
	}

	
	protected void getCategoryDomainXML(YFCElement retVal,YFCElement template)
	{
		// A null relation is simply not written. The getter call may run the lazy lookup.
		if(getCategoryDomain() == null)
			return;

		YFCElement child =
			getCategoryDomain().getXML( retVal.getOwnerDocument(), template, "CategoryDomain");
		retVal.appendChild(child);
	}


	
	protected void getParentCategoryXML(YFCElement retVal,YFCElement template)
	{
		if(getParentCategory() == null)
			return;

		YFCElement child =
			getParentCategory().getXML( retVal.getOwnerDocument(), template, "ParentCategory");
		retVal.appendChild(child);
	}


	
	protected void getOrganizationXML(YFCElement retVal,YFCElement template)
	{
		if(getOrganization() == null)
			return;

		YFCElement child =
			getOrganization().getXML( retVal.getOwnerDocument(), template, "Organization");
		retVal.appendChild(child);
	}


	protected void getItemAttributeListXML(YFCElement retVal,YFCElement template)
	{
		// The list element is always appended, even when the list is empty, so readers can count
		// on it being present.
		YFCElement listChild = retVal.getOwnerDocument().createElement( "ItemAttributeList" );
		retVal.appendChild( listChild );



		// get the ItemAttribute template
		YFCElement ItemAttribute=null;
		// The per-item template is the template's ItemAttribute child; with a null list template
		// each child is written with a null template.
		if(template != null){
					ItemAttribute=template.getChildElement("ItemAttribute",true);
		}
		Collection col = getItem_AttrList();

		// The count is written unless a template is given without a TotalNumberOfRecords
		// attribute; for example a loaded list of 3 gives TotalNumberOfRecords="3".
		if( template==null || template.hasAttribute("TotalNumberOfRecords") )
		{
			listChild.setAttribute("TotalNumberOfRecords",col.size());
		}


		Iterator i = col.iterator();
		while( i.hasNext() )
		{
			// Each child is cast to its base class and written under the element name
			// "ItemAttribute".
			YFS_Item_AttrBase anObj = (YFS_Item_AttrBase) i.next();
			YFCElement child =
				anObj.getXML(listChild.getOwnerDocument(),ItemAttribute,"ItemAttribute");
			listChild.appendChild( child );
		}
	}


	protected void getCategoryItemListXML(YFCElement retVal,YFCElement template)
	{
		// Same list rendering as getItemAttributeListXML: list element "CategoryItemList", items
		// "CategoryItem".
		YFCElement listChild = retVal.getOwnerDocument().createElement( "CategoryItemList" );
		retVal.appendChild( listChild );



		// get the CategoryItem template
		YFCElement CategoryItem=null;
		if(template != null){
					CategoryItem=template.getChildElement("CategoryItem",true);
		}
		Collection col = getCategory_ItemList();

		if( template==null || template.hasAttribute("TotalNumberOfRecords") )
		{
			listChild.setAttribute("TotalNumberOfRecords",col.size());
		}


		Iterator i = col.iterator();
		while( i.hasNext() )
		{
			YFS_Category_ItemBase anObj = (YFS_Category_ItemBase) i.next();
			YFCElement child =
				anObj.getXML(listChild.getOwnerDocument(),CategoryItem,"CategoryItem");
			listChild.appendChild( child );
		}
	}


	protected void getItemServiceAssocListXML(YFCElement retVal,YFCElement template)
	{
		// List element "ItemServiceAssocList", items "ItemServiceAssoc"; the count rule is the
		// same as for item attributes.
		YFCElement listChild = retVal.getOwnerDocument().createElement( "ItemServiceAssocList" );
		retVal.appendChild( listChild );



		// get the ItemServiceAssoc template
		YFCElement ItemServiceAssoc=null;
		if(template != null){
					ItemServiceAssoc=template.getChildElement("ItemServiceAssoc",true);
		}
		Collection col = getItem_Service_AssocList();

		if( template==null || template.hasAttribute("TotalNumberOfRecords") )
		{
			listChild.setAttribute("TotalNumberOfRecords",col.size());
		}


		Iterator i = col.iterator();
		while( i.hasNext() )
		{
			YFS_Item_Service_AssocBase anObj = (YFS_Item_Service_AssocBase) i.next();
			YFCElement child =
				anObj.getXML(listChild.getOwnerDocument(),ItemServiceAssoc,"ItemServiceAssoc");
			listChild.appendChild( child );
		}
	}


	protected void getCategoryLocaleListXML(YFCElement retVal,YFCElement template)
	{
		// List element "CategoryLocaleList", items "CategoryLocale". These are the rows in the
		// loaded locale list, not the localizedFieldsMap cache.
		YFCElement listChild = retVal.getOwnerDocument().createElement( "CategoryLocaleList" );
		retVal.appendChild( listChild );



		// get the CategoryLocale template
		YFCElement CategoryLocale=null;
		if(template != null){
					CategoryLocale=template.getChildElement("CategoryLocale",true);
		}
		Collection col = getCategory_LocaleList();

		if( template==null || template.hasAttribute("TotalNumberOfRecords") )
		{
			listChild.setAttribute("TotalNumberOfRecords",col.size());
		}


		Iterator i = col.iterator();
		while( i.hasNext() )
		{
			YFS_Category_LocaleBase anObj = (YFS_Category_LocaleBase) i.next();
			YFCElement child =
				anObj.getXML(listChild.getOwnerDocument(),CategoryLocale,"CategoryLocale");
			listChild.appendChild( child );
		}
	}


	protected void getAssetListXML(YFCElement retVal,YFCElement template)
	{
		// List element "AssetList", items "Asset". Loading this list may push the pool-resolver
		// partition in loadAssetList.
		YFCElement listChild = retVal.getOwnerDocument().createElement( "AssetList" );
		retVal.appendChild( listChild );



		// get the Asset template
		YFCElement Asset=null;
		if(template != null){
					Asset=template.getChildElement("Asset",true);
		}
		Collection col = getAssetList();

		if( template==null || template.hasAttribute("TotalNumberOfRecords") )
		{
			listChild.setAttribute("TotalNumberOfRecords",col.size());
		}


		Iterator i = col.iterator();
		while( i.hasNext() )
		{
			YFS_AssetBase anObj = (YFS_AssetBase) i.next();
			YFCElement child =
				anObj.getXML(listChild.getOwnerDocument(),Asset,"Asset");
			listChild.appendChild( child );
		}
	}


	protected void getAdditionalAttributeListXML(YFCElement retVal,YFCElement template)
	{
		// List element "AdditionalAttributeList", items "AdditionalAttribute".
		YFCElement listChild = retVal.getOwnerDocument().createElement( "AdditionalAttributeList" );
		retVal.appendChild( listChild );



		// get the AdditionalAttribute template
		YFCElement AdditionalAttribute=null;
		if(template != null){
					AdditionalAttribute=template.getChildElement("AdditionalAttribute",true);
		}
		Collection col = getAdditional_AttributeList();

		if( template==null || template.hasAttribute("TotalNumberOfRecords") )
		{
			listChild.setAttribute("TotalNumberOfRecords",col.size());
		}


		Iterator i = col.iterator();
		while( i.hasNext() )
		{
			YFS_Additional_AttributeBase anObj = (YFS_Additional_AttributeBase) i.next();
			YFCElement child =
				anObj.getXML(listChild.getOwnerDocument(),AdditionalAttribute,"AdditionalAttribute");
			listChild.appendChild( child );
		}
	}


	
	protected void getClassificationItemAttributeXML(YFCElement retVal,YFCElement template)
	{
		// Skipped when no classification row exists. For a new record the getter leaves the
		// relation unloaded and returns the field as it is.
		if(getClass_Item_Attr() == null)
			return;

		YFCElement Child =
			getClass_Item_Attr().getXML( retVal.getOwnerDocument(), template, "ClassificationItemAttribute");
		retVal.appendChild(Child);
	}


	protected void getCategoryListXML(YFCElement retVal,YFCElement template)
	{
		// The list element is named "CategoryList" and each YFS_Entitlement_Rule_Dtl child is
		// written as "Category".
		YFCElement listChild = retVal.getOwnerDocument().createElement( "CategoryList" );
		retVal.appendChild( listChild );



		// get the Category template
		YFCElement Category=null;
		if(template != null){
					Category=template.getChildElement("Category",true);
		}
		Collection col = getCategoryList();

		if( template==null || template.hasAttribute("TotalNumberOfRecords") )
		{
			listChild.setAttribute("TotalNumberOfRecords",col.size());
		}


		Iterator i = col.iterator();
		while( i.hasNext() )
		{
			YFS_Entitlement_Rule_DtlBase anObj = (YFS_Entitlement_Rule_DtlBase) i.next();
			YFCElement child =
				anObj.getXML(listChild.getOwnerDocument(),Category,"Category");
			listChild.appendChild( child );
		}
	}

	private void writeXML( YFCElement aElement,String groupName, YFCElement template , YFS_CategoryBase obj )
	{
		YFCElement element = aElement;
		boolean includeAll = false;
		// A null template or one with no attributes writes every column; a template with
		// attributes writes only the columns it names.
		Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;


		// Every caller in this class passes a null groupName, so the attribute branch is the one
		// that runs.
		if( groupName == null )
		{
			if(includeAll || template.hasAttribute( CATEGORY_KEY ))
			{
				element.setAttribute( CATEGORY_KEY, obj.getCategory_Key() );
			}

			if(includeAll || template.hasAttribute( CATEGORY_DOMAIN_KEY ))
			{
				element.setAttribute( CATEGORY_DOMAIN_KEY, obj.getCategory_Domain_Key() );
			}

			if(includeAll || template.hasAttribute( CATEGORY_ID ))
			{
				element.setAttribute( CATEGORY_ID, obj.getCategory_Id() );
			}

			if(includeAll || template.hasAttribute( SHORT_DESCRIPTION ))
			{
				// The getters used here return the localized texts for the two descriptions.
				element.setAttribute( SHORT_DESCRIPTION, obj.getShort_Description() );
			}

			if(includeAll || template.hasAttribute( DESCRIPTION ))
			{
				element.setAttribute( DESCRIPTION, obj.getDescription() );
			}

			if(includeAll || template.hasAttribute( STATUS ))
			{
				element.setAttribute( STATUS, obj.getStatus() );
			}

			if(includeAll || template.hasAttribute( PARENT_CATEGORY_KEY ))
			{
				element.setAttribute( PARENT_CATEGORY_KEY, obj.getParent_Category_Key() );
			}

			if(includeAll || template.hasAttribute( CATEGORY_PATH ))
			{
				element.setAttribute( CATEGORY_PATH, obj.getCategory_Path() );
			}

			if(includeAll || template.hasAttribute( ORGANIZATION_CODE ))
			{
				element.setAttribute( ORGANIZATION_CODE, obj.getOrganization_Code() );
			}

			// The three nullable columns are left out while null, even when includeAll is true or
			// the template names them.
			if(( includeAll || template.hasAttribute( SUB_CAT_ORG_CODE )) && (null != obj.getSub_Cat_Org_Code()) )
			{
				element.setAttribute( SUB_CAT_ORG_CODE, obj.getSub_Cat_Org_Code() );
			}

			if(( includeAll || template.hasAttribute( AUTH_SUB_CAT_ORG_CODE )) && (null != obj.getAuth_Sub_Cat_Org_Code()) )
			{
				element.setAttribute( AUTH_SUB_CAT_ORG_CODE, obj.getAuth_Sub_Cat_Org_Code() );
			}

			if(includeAll || template.hasAttribute( CATEGORY_DOMAIN ))
			{
				element.setAttribute( CATEGORY_DOMAIN, obj.getCategory_Domain() );
			}

			if(includeAll || template.hasAttribute( IS_CLASSIFICATION ))
			{
				element.setAttribute( IS_CLASSIFICATION, obj.getIs_Classification() );
			}

			if(includeAll || template.hasAttribute( SEQUENCE_NO ))
			{
				// Long and timestamp values are passed with their own types to the setAttribute
				// overloads of YFCElement.
				element.setAttribute( SEQUENCE_NO, obj.getSequence_No() );
			}

			if(( includeAll || template.hasAttribute( KEYWORDS )) && (null != obj.getKeywords()) )
			{
				element.setAttribute( KEYWORDS, obj.getKeywords() );
			}

			if(includeAll || template.hasAttribute( LOCKID ))
			{
				element.setAttribute( LOCKID, obj.getLockid() );

			}

			if(includeAll || template.hasAttribute( CREATETS ))
			{
				element.setAttribute( CREATETS, obj.getCreatets() );

			}

			if(includeAll || template.hasAttribute( MODIFYTS ))
			{
				element.setAttribute( MODIFYTS, obj.getModifyts() );

			}

			if(includeAll || template.hasAttribute( CREATEUSERID ))
			{
				element.setAttribute( CREATEUSERID, obj.getCreateuserid() );

			}

			if(includeAll || template.hasAttribute( MODIFYUSERID ))
			{
				element.setAttribute( MODIFYUSERID, obj.getModifyuserid() );

			}

			if(includeAll || template.hasAttribute( CREATEPROGID ))
			{
				element.setAttribute( CREATEPROGID, obj.getCreateprogid() );

			}

			if(includeAll || template.hasAttribute( MODIFYPROGID ))
			{
				element.setAttribute( MODIFYPROGID, obj.getModifyprogid() );

			}


		}
		else
		{
			// With a group name, only an empty child element with that name is appended.
			YFCElement el =
				element.getOwnerDocument().createElement( groupName);
			element.appendChild( el );
			element=el;
		}
	}





	public final YFS_CategoryBase basicReadXML(YFCElement element)   {
        String partitionId=null;
        // Without a DB context no partition is pushed and no fact is added, and the finally block
        // skips the pop.
        if (getDBContext() !=null) {
            partitionId = getDBContext().getPoolResolver().pushPartition("YFS_Category.basicReadXML");
        }
        try {
            // Adds the fact TableType=MASTER to the partition just pushed.
            if(partitionId != null)
               getDBContext().getPoolResolver().addFact("TableType", "MASTER");

			// The snapshot is cloned before any change, so it keeps the old field values; the
			// relation readers then record old relation state on it.
			YFS_CategoryBase retVal = (YFS_CategoryBase)clone();

			// The new values go onto this object; the returned clone keeps what the record held
			// before the read.
			setAttributes(element  );
			// Relations are read after setAttributes, because the list readers stamp the updated
			// CategoryKey onto each child element.
			readCategoryDomainXML(element,retVal );
			readParentCategoryXML(element,retVal );
			readOrganizationXML(element,retVal );
			readItemAttributeListXML(element,retVal );
			readCategoryItemListXML(element,retVal );
			readItemServiceAssocListXML(element,retVal );
			readCategoryLocaleListXML(element,retVal );
			readAssetListXML(element,retVal );
			readAdditionalAttributeListXML(element,retVal );
			readClassificationItemAttributeXML(element,retVal );
			readCategoryListXML(element,retVal );

			// read any data which the XML might have put into the extn element  
			readExtnDataElement(element);

			// Returns the snapshot of the old state, not this object; this object now holds the
			// merged XML values.
			return(retVal);
		} finally {
			if(partitionId != null)
				getDBContext().getPoolResolver().popPartition(partitionId);
		}
	}


    public YFS_Category readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);

            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    YFS_Category.EP_BEFORE_READ_XML, epdata);
        }


        // The AFTER hook receives both this object, now updated, and oldVal, the snapshot from
        // before the read, so it can compare them.
        YFS_Category oldVal = (YFS_Category) basicReadXML( element );


        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);

            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    YFS_Category.EP_AFTER_READ_XML, epdata);
        }

        return( oldVal );
    }

  /* (non-Javadoc)
   * @see com.pelmevel.yfc.dblayer.YFCEntity#customReadXML(com.pelmevel.yfc.dom.YFCElement)
   */
  public final void customReadXML( YFCElement element)
  {
  }


	protected void readCategoryDomainXML(YFCElement element,YFS_CategoryBase retVal)
	{
		// Only runs when a CategoryDomain child is present. getCategoryDomain may first load the
		// current domain row.
		YFCElement CategoryDomainElement = element.getChildElement("CategoryDomain");
		if(CategoryDomainElement != null){
			YFS_Category_Domain categoryDomain = getCategoryDomain();
			YFS_Category_Domain newCategoryDomain =null;
			
			// No current domain: a new one is created with this context and filled from the XML,
			// and retVal's relation is left as cloned.
			if( categoryDomain == null)
			{
				newCategoryDomain = YFS_Category_Domain.newInstance(getDBContext());
				newCategoryDomain.readXML(CategoryDomainElement );
			}
			else
			{
				// Existing domain: its readXML updates it in place, and the old copy it returns is
				// stored on the snapshot, so retVal shows the domain as it was.
				YFS_Category_Domain temp = categoryDomain.readXML(CategoryDomainElement );
				newCategoryDomain = categoryDomain;
				retVal.categoryDomainLoaded = true;
				retVal.categoryDomain = temp;

			}
			// Sets and marks the relation as loaded, so later getters return this object and do
			// not query.
			setCategoryDomain(newCategoryDomain);
		}
	}

	/**
	 * Same merge as readCategoryDomainXML, for the ParentCategory element: a new parent is
	 * created, or the existing one is updated and its old copy goes to retVal.
	 */
	protected void readParentCategoryXML(YFCElement element,YFS_CategoryBase retVal)
	{
		YFCElement ParentCategoryElement = element.getChildElement("ParentCategory");
		if(ParentCategoryElement != null){
			YFS_Category parentCategory = getParentCategory();
			YFS_Category newParentCategory =null;
			
			if( parentCategory == null)
			{
				newParentCategory = YFS_Category.newInstance(getDBContext());
				newParentCategory.readXML(ParentCategoryElement );
			}
			else
			{
				YFS_Category temp = parentCategory.readXML(ParentCategoryElement );
				newParentCategory = parentCategory;
				retVal.parentCategoryLoaded = true;
				retVal.parentCategory = temp;

			}
			setParentCategory(newParentCategory);
		}
	}

	/**
	 * Same merge for the Organization element; retVal receives the organization's old copy when
	 * one already existed.
	 */
	protected void readOrganizationXML(YFCElement element,YFS_CategoryBase retVal)
	{
		YFCElement OrganizationElement = element.getChildElement("Organization");
		if(OrganizationElement != null){
			YFS_Organization organization = getOrganization();
			YFS_Organization newOrganization =null;
			
			if( organization == null)
			{
				newOrganization = YFS_Organization.newInstance(getDBContext());
				newOrganization.readXML(OrganizationElement );
			}
			else
			{
				YFS_Organization temp = organization.readXML(OrganizationElement );
				newOrganization = organization;
				retVal.organizationLoaded = true;
				retVal.organization = temp;

			}
			setOrganization(newOrganization);
		}
	}

	// deletedItemList : null is returned if the 'Reset' flag is not set , else it will have all the deleted objects 
	// empty list is returned if the 'Reset' is set and no objects were deleted
	protected void readItemAttributeListXML(YFCElement element,YFS_CategoryBase retVal)
	{
		YFCElement Item_AttrListElement = element.getChildElement("ItemAttributeList");
		if(Item_AttrListElement != null)
		{
			// When Reset is true, the XML is the complete child set: persisted children it does
			// not mention are removed. Otherwise only children with Operation="Delete" are
			// removed.
			boolean resetFlag = Item_AttrListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			// newList is the live loaded list, which may be fetched here, so the merge changes the
			// same list object that getItem_AttrList returns.
			List newList = getItem_AttrList();
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			
			Iterator i = Item_AttrListElement.getChildren();
			while( i.hasNext() )
			{
				YFCElement Item_AttrElement=(YFCElement)i.next();
				// Every child element, whatever its tag, gets this category's key written into it,
				// which changes the caller's XML before matching.
				Item_AttrElement.setAttribute("CategoryKey", getCategory_Key());

				if(Item_AttrElement.getTagName().equals("ItemAttribute"))
				{
					YFS_Item_Attr Item_Attr=null;

					// Check if the item is in newList
					Iterator j = newList.iterator();
					while(j.hasNext())
					{
						YFS_Item_Attr temp = (YFS_Item_Attr) j.next();
						// Only persisted children are matched, through their equals(YFCElement);
						// new children added earlier in this loop never match.
						if( temp.isNewRecord() == false && temp.equals( Item_AttrElement ))
						{
							Item_Attr = temp;
							break;
						}
					}

					if( Item_Attr != null)
					{
						// A matched child is updated in place; its readXML returns the old copy
						// for the snapshot list, and its key marks it as present in the XML.
						oldList.add( Item_Attr.readXML( Item_AttrElement));
						oldKeySet.add( Item_Attr.getPrimaryKey());
					}
					else
					{
						// An unmatched element becomes a new child with a back-reference to this
						// category, appended to the live list.
						Item_Attr=YFS_Item_Attr.newInstance(getDBContext());
							Item_Attr.setCategory((YFS_Category)this);
							Item_Attr.readXML( Item_AttrElement);
						newList.add(Item_Attr);
					}
				}
			}

			//make sure that the elements which are in the collection are not deleted 
			Iterator i1 = newList.iterator();
			while(i1.hasNext())
			{
				YFS_Item_Attr temp = (YFS_Item_Attr) i1.next();
				// Each child is validated before its removal is decided, including children the
				// XML did not mention.
				temp.validateYFCEntity("Item_Attr");
				// Check if the element is persisted in the DB
				// and it is not part of the oldKeyset ; if so then 
				// delete it from the collection
				if( ( temp.isNewRecord() == false && !oldKeySet.contains( temp.getPrimaryKey())) ){
					// Example with Reset: persisted A and B loaded, XML holds A and new C. A is in
					// oldKeySet; B is not, so B is removed into deletedItems and also added to
					// oldList; the result is [A, C].
					if(resetFlag){
						i1.remove();
						deletedItems.add(temp);
					}
					// Unmentioned persisted children are added to the snapshot list whether or not
					// Reset is set, so retVal lists every child that existed before.
					oldList.add(temp);
				}

				// Without Reset, a child whose DB action is "Delete" (for example read with
				// Operation="Delete") is removed and collected; with Reset this check is skipped.
				if( !resetFlag && "Delete".equals( temp.getDBAction()))
				{
					i1.remove();

					// Append the deleted Item to the list
					if(deletedItems == null){
						deletedItems = new ArrayList();
					}
					deletedItems.add( temp);
				}
			}
			// deletedItems is null when Reset is off and no child had a Delete action, so
			// getDeletedItem_AttrList will create a new empty list on its next call.
			deletedItem_AttrList = deletedItems;
			// The snapshot gets the old copies and the unmentioned children; this object keeps the
			// merged live list and marks it as loaded.
			retVal.setItem_AttrList( oldList);
			setItem_AttrList( newList);
		}
	}

	// deletedItemList : null is returned if the 'Reset' flag is not set , else it will have all the deleted objects 
	// empty list is returned if the 'Reset' is set and no objects were deleted
	protected void readCategoryItemListXML(YFCElement element,YFS_CategoryBase retVal)
	{
		YFCElement Category_ItemListElement = element.getChildElement("CategoryItemList");
		if(Category_ItemListElement != null)
		{
			// Same merge as readItemAttributeListXML, for CategoryItem elements inside
			// CategoryItemList.
			boolean resetFlag = Category_ItemListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = getCategory_ItemList();
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			
			Iterator i = Category_ItemListElement.getChildren();
			while( i.hasNext() )
			{
				YFCElement Category_ItemElement=(YFCElement)i.next();
				Category_ItemElement.setAttribute("CategoryKey", getCategory_Key());

				if(Category_ItemElement.getTagName().equals("CategoryItem"))
				{
					YFS_Category_Item Category_Item=null;

					// Check if the item is in newList
					Iterator j = newList.iterator();
					while(j.hasNext())
					{
						YFS_Category_Item temp = (YFS_Category_Item) j.next();
						if( temp.isNewRecord() == false && temp.equals( Category_ItemElement ))
						{
							Category_Item = temp;
							break;
						}
					}

					if( Category_Item != null)
					{
						oldList.add( Category_Item.readXML( Category_ItemElement));
						oldKeySet.add( Category_Item.getPrimaryKey());
					}
					else
					{
						Category_Item=YFS_Category_Item.newInstance(getDBContext());
							Category_Item.setCategory((YFS_Category)this);
							Category_Item.readXML( Category_ItemElement);
						newList.add(Category_Item);
					}
				}
			}

			//make sure that the elements which are in the collection are not deleted 
			Iterator i1 = newList.iterator();
			while(i1.hasNext())
			{
				YFS_Category_Item temp = (YFS_Category_Item) i1.next();
				temp.validateYFCEntity("Category_Item");
				// Check if the element is persisted in the DB
				// and it is not part of the oldKeyset ; if so then 
				// delete it from the collection
				if( ( temp.isNewRecord() == false && !oldKeySet.contains( temp.getPrimaryKey())) ){
					if(resetFlag){
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
				}

				if( !resetFlag && "Delete".equals( temp.getDBAction()))
				{
					i1.remove();

					// Append the deleted Item to the list
					if(deletedItems == null){
						deletedItems = new ArrayList();
					}
					deletedItems.add( temp);
				}
			}
			deletedCategory_ItemList = deletedItems;
			retVal.setCategory_ItemList( oldList);
			setCategory_ItemList( newList);
		}
	}

	// deletedItemList : null is returned if the 'Reset' flag is not set , else it will have all the deleted objects 
	// empty list is returned if the 'Reset' is set and no objects were deleted
	protected void readItemServiceAssocListXML(YFCElement element,YFS_CategoryBase retVal)
	{
		YFCElement Item_Service_AssocListElement = element.getChildElement("ItemServiceAssocList");
		if(Item_Service_AssocListElement != null)
		{
			// Same merge for ItemServiceAssoc elements; Reset and Delete decide removals as
			// described above.
			boolean resetFlag = Item_Service_AssocListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = getItem_Service_AssocList();
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			
			Iterator i = Item_Service_AssocListElement.getChildren();
			while( i.hasNext() )
			{
				YFCElement Item_Service_AssocElement=(YFCElement)i.next();
				Item_Service_AssocElement.setAttribute("CategoryKey", getCategory_Key());

				if(Item_Service_AssocElement.getTagName().equals("ItemServiceAssoc"))
				{
					YFS_Item_Service_Assoc Item_Service_Assoc=null;

					// Check if the item is in newList
					Iterator j = newList.iterator();
					while(j.hasNext())
					{
						YFS_Item_Service_Assoc temp = (YFS_Item_Service_Assoc) j.next();
						if( temp.isNewRecord() == false && temp.equals( Item_Service_AssocElement ))
						{
							Item_Service_Assoc = temp;
							break;
						}
					}

					if( Item_Service_Assoc != null)
					{
						oldList.add( Item_Service_Assoc.readXML( Item_Service_AssocElement));
						oldKeySet.add( Item_Service_Assoc.getPrimaryKey());
					}
					else
					{
						Item_Service_Assoc=YFS_Item_Service_Assoc.newInstance(getDBContext());
							Item_Service_Assoc.setCategory((YFS_Category)this);
							Item_Service_Assoc.readXML( Item_Service_AssocElement);
						newList.add(Item_Service_Assoc);
					}
				}
			}

			//make sure that the elements which are in the collection are not deleted 
			Iterator i1 = newList.iterator();
			while(i1.hasNext())
			{
				YFS_Item_Service_Assoc temp = (YFS_Item_Service_Assoc) i1.next();
				temp.validateYFCEntity("Item_Service_Assoc");
				// Check if the element is persisted in the DB
				// and it is not part of the oldKeyset ; if so then 
				// delete it from the collection
				if( ( temp.isNewRecord() == false && !oldKeySet.contains( temp.getPrimaryKey())) ){
					if(resetFlag){
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
				}

				if( !resetFlag && "Delete".equals( temp.getDBAction()))
				{
					i1.remove();

					// Append the deleted Item to the list
					if(deletedItems == null){
						deletedItems = new ArrayList();
					}
					deletedItems.add( temp);
				}
			}
			deletedItem_Service_AssocList = deletedItems;
			retVal.setItem_Service_AssocList( oldList);
			setItem_Service_AssocList( newList);
		}
	}

	// deletedItemList : null is returned if the 'Reset' flag is not set , else it will have all the deleted objects 
	// empty list is returned if the 'Reset' is set and no objects were deleted
	protected void readCategoryLocaleListXML(YFCElement element,YFS_CategoryBase retVal)
	{
		YFCElement Category_LocaleListElement = element.getChildElement("CategoryLocaleList");
		if(Category_LocaleListElement != null)
		{
			// Same merge for CategoryLocale elements. The per-locale cache in localizedFieldsMap
			// is not updated by this merge.
			boolean resetFlag = Category_LocaleListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = getCategory_LocaleList();
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			
			Iterator i = Category_LocaleListElement.getChildren();
			while( i.hasNext() )
			{
				YFCElement Category_LocaleElement=(YFCElement)i.next();
				Category_LocaleElement.setAttribute("CategoryKey", getCategory_Key());

				if(Category_LocaleElement.getTagName().equals("CategoryLocale"))
				{
					YFS_Category_Locale Category_Locale=null;

					// Check if the item is in newList
					Iterator j = newList.iterator();
					while(j.hasNext())
					{
						YFS_Category_Locale temp = (YFS_Category_Locale) j.next();
						if( temp.isNewRecord() == false && temp.equals( Category_LocaleElement ))
						{
							Category_Locale = temp;
							break;
						}
					}

					if( Category_Locale != null)
					{
						oldList.add( Category_Locale.readXML( Category_LocaleElement));
						oldKeySet.add( Category_Locale.getPrimaryKey());
					}
					else
					{
						Category_Locale=YFS_Category_Locale.newInstance(getDBContext());
							Category_Locale.setCategory((YFS_Category)this);
							Category_Locale.readXML( Category_LocaleElement);
						newList.add(Category_Locale);
					}
				}
			}

			//make sure that the elements which are in the collection are not deleted 
			Iterator i1 = newList.iterator();
			while(i1.hasNext())
			{
				YFS_Category_Locale temp = (YFS_Category_Locale) i1.next();
				temp.validateYFCEntity("Category_Locale");
				// Check if the element is persisted in the DB
				// and it is not part of the oldKeyset ; if so then 
				// delete it from the collection
				if( ( temp.isNewRecord() == false && !oldKeySet.contains( temp.getPrimaryKey())) ){
					if(resetFlag){
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
				}

				if( !resetFlag && "Delete".equals( temp.getDBAction()))
				{
					i1.remove();

					// Append the deleted Item to the list
					if(deletedItems == null){
						deletedItems = new ArrayList();
					}
					deletedItems.add( temp);
				}
			}
			deletedCategory_LocaleList = deletedItems;
			retVal.setCategory_LocaleList( oldList);
			setCategory_LocaleList( newList);
		}
	}

	// deletedItemList : null is returned if the 'Reset' flag is not set , else it will have all the deleted objects 
	// empty list is returned if the 'Reset' is set and no objects were deleted
	protected void readAssetListXML(YFCElement element,YFS_CategoryBase retVal)
	{
		YFCElement AssetListElement = element.getChildElement("AssetList");
		if(AssetListElement != null)
		{
			// Same merge for Asset elements, except that children are stamped with ParentKey and
			// ParentTable.
			boolean resetFlag = AssetListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = getAssetList();
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			
			Iterator i = AssetListElement.getChildren();
			while( i.hasNext() )
			{
				YFCElement AssetElement=(YFCElement)i.next();
				// Both link values are stamped before matching, so the children's
				// equals(YFCElement) and readXML see this category as the parent.
				AssetElement.setAttribute("ParentKey", getCategory_Key());
				AssetElement.setAttribute("ParentTable", "YFS_CATEGORY");

				if(AssetElement.getTagName().equals("Asset"))
				{
					YFS_Asset Asset=null;

					// Check if the item is in newList
					Iterator j = newList.iterator();
					while(j.hasNext())
					{
						YFS_Asset temp = (YFS_Asset) j.next();
						if( temp.isNewRecord() == false && temp.equals( AssetElement ))
						{
							Asset = temp;
							break;
						}
					}

					if( Asset != null)
					{
						oldList.add( Asset.readXML( AssetElement));
						oldKeySet.add( Asset.getPrimaryKey());
					}
					else
					{
						Asset=YFS_Asset.newInstance(getDBContext());
							Asset.setCategory((YFS_Category)this);
							Asset.readXML( AssetElement);
						newList.add(Asset);
					}
				}
			}

			//make sure that the elements which are in the collection are not deleted 
			Iterator i1 = newList.iterator();
			while(i1.hasNext())
			{
				YFS_Asset temp = (YFS_Asset) i1.next();
				temp.validateYFCEntity("Asset");
				// Check if the element is persisted in the DB
				// and it is not part of the oldKeyset ; if so then 
				// delete it from the collection
				if( ( temp.isNewRecord() == false && !oldKeySet.contains( temp.getPrimaryKey())) ){
					if(resetFlag){
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
				}

				if( !resetFlag && "Delete".equals( temp.getDBAction()))
				{
					i1.remove();

					// Append the deleted Item to the list
					if(deletedItems == null){
						deletedItems = new ArrayList();
					}
					deletedItems.add( temp);
				}
			}
			deletedAssetList = deletedItems;
			retVal.setAssetList( oldList);
			setAssetList( newList);
		}
	}

	// deletedItemList : null is returned if the 'Reset' flag is not set , else it will have all the deleted objects 
	// empty list is returned if the 'Reset' is set and no objects were deleted
	protected void readAdditionalAttributeListXML(YFCElement element,YFS_CategoryBase retVal)
	{
		YFCElement Additional_AttributeListElement = element.getChildElement("AdditionalAttributeList");
		if(Additional_AttributeListElement != null)
		{
			// Same merge for AdditionalAttribute elements, stamped with ParentKey and
			// ParentTable="YFS_CATEGORY" like assets.
			boolean resetFlag = Additional_AttributeListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = getAdditional_AttributeList();
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			
			Iterator i = Additional_AttributeListElement.getChildren();
			while( i.hasNext() )
			{
				YFCElement Additional_AttributeElement=(YFCElement)i.next();
				Additional_AttributeElement.setAttribute("ParentKey", getCategory_Key());
				Additional_AttributeElement.setAttribute("ParentTable", "YFS_CATEGORY");

				if(Additional_AttributeElement.getTagName().equals("AdditionalAttribute"))
				{
					YFS_Additional_Attribute Additional_Attribute=null;

					// Check if the item is in newList
					Iterator j = newList.iterator();
					while(j.hasNext())
					{
						YFS_Additional_Attribute temp = (YFS_Additional_Attribute) j.next();
						if( temp.isNewRecord() == false && temp.equals( Additional_AttributeElement ))
						{
							Additional_Attribute = temp;
							break;
						}
					}

					if( Additional_Attribute != null)
					{
						oldList.add( Additional_Attribute.readXML( Additional_AttributeElement));
						oldKeySet.add( Additional_Attribute.getPrimaryKey());
					}
					else
					{
						Additional_Attribute=YFS_Additional_Attribute.newInstance(getDBContext());
							Additional_Attribute.setCategory((YFS_Category)this);
							Additional_Attribute.readXML( Additional_AttributeElement);
						newList.add(Additional_Attribute);
					}
				}
			}

			//make sure that the elements which are in the collection are not deleted 
			Iterator i1 = newList.iterator();
			while(i1.hasNext())
			{
				YFS_Additional_Attribute temp = (YFS_Additional_Attribute) i1.next();
				temp.validateYFCEntity("Additional_Attribute");
				// Check if the element is persisted in the DB
				// and it is not part of the oldKeyset ; if so then 
				// delete it from the collection
				if( ( temp.isNewRecord() == false && !oldKeySet.contains( temp.getPrimaryKey())) ){
					if(resetFlag){
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
				}

				if( !resetFlag && "Delete".equals( temp.getDBAction()))
				{
					i1.remove();

					// Append the deleted Item to the list
					if(deletedItems == null){
						deletedItems = new ArrayList();
					}
					deletedItems.add( temp);
				}
			}
			deletedAdditional_AttributeList = deletedItems;
			retVal.setAdditional_AttributeList( oldList);
			setAdditional_AttributeList( newList);
		}
	}

	protected void readClassificationItemAttributeXML(YFCElement element,YFS_CategoryBase retVal)
	{
		YFCElement Class_Item_AttrElement = element.getChildElement("ClassificationItemAttribute");
		if(Class_Item_AttrElement != null){
			// The getter runs the loader first, so an existing classification row is updated in
			// place; otherwise a new one is created from the XML.
			YFS_Class_Item_Attr class_Item_Attr = getClass_Item_Attr();
			YFS_Class_Item_Attr newClass_Item_Attr =null;
			
			if( class_Item_Attr == null)
			{
				newClass_Item_Attr = YFS_Class_Item_Attr.newInstance(getDBContext());
				newClass_Item_Attr.readXML(Class_Item_AttrElement );
			}
			else
			{
				YFS_Class_Item_Attr temp = class_Item_Attr.readXML(Class_Item_AttrElement );
				newClass_Item_Attr = class_Item_Attr;
				// Only the snapshot's field is set here; the flags that other relation readers set
				// on retVal are left alone.
				retVal.class_Item_Attr = temp;

			}
			setClass_Item_Attr(newClass_Item_Attr);
		}
	}

	// deletedItemList : null is returned if the 'Reset' flag is not set , else it will have all the deleted objects 
	// empty list is returned if the 'Reset' is set and no objects were deleted
	protected void readCategoryListXML(YFCElement element,YFS_CategoryBase retVal)
	{
		YFCElement CategoryListElement = element.getChildElement("CategoryList");
		if(CategoryListElement != null)
		{
			// Same merge for "Category" elements inside CategoryList, which become
			// YFS_Entitlement_Rule_Dtl children; validation uses the name "Entitlement_Rule_Dtl".
			boolean resetFlag = CategoryListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = getCategoryList();
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			
			Iterator i = CategoryListElement.getChildren();
			while( i.hasNext() )
			{
				YFCElement CategoryElement=(YFCElement)i.next();
				CategoryElement.setAttribute("CategoryKey", getCategory_Key());

				if(CategoryElement.getTagName().equals("Category"))
				{
					YFS_Entitlement_Rule_Dtl Category=null;

					// Check if the item is in newList
					Iterator j = newList.iterator();
					while(j.hasNext())
					{
						YFS_Entitlement_Rule_Dtl temp = (YFS_Entitlement_Rule_Dtl) j.next();
						if( temp.isNewRecord() == false && temp.equals( CategoryElement ))
						{
							Category = temp;
							break;
						}
					}

					if( Category != null)
					{
						oldList.add( Category.readXML( CategoryElement));
						oldKeySet.add( Category.getPrimaryKey());
					}
					else
					{
						Category=YFS_Entitlement_Rule_Dtl.newInstance(getDBContext());
							Category.setCategory((YFS_Category)this);
							Category.readXML( CategoryElement);
						newList.add(Category);
					}
				}
			}

			//make sure that the elements which are in the collection are not deleted 
			Iterator i1 = newList.iterator();
			while(i1.hasNext())
			{
				YFS_Entitlement_Rule_Dtl temp = (YFS_Entitlement_Rule_Dtl) i1.next();
				temp.validateYFCEntity("Entitlement_Rule_Dtl");
				// Check if the element is persisted in the DB
				// and it is not part of the oldKeyset ; if so then 
				// delete it from the collection
				if( ( temp.isNewRecord() == false && !oldKeySet.contains( temp.getPrimaryKey())) ){
					if(resetFlag){
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
				}

				if( !resetFlag && "Delete".equals( temp.getDBAction()))
				{
					i1.remove();

					// Append the deleted Item to the list
					if(deletedItems == null){
						deletedItems = new ArrayList();
					}
					deletedItems.add( temp);
				}
			}
			deletedCategoryList = deletedItems;
			retVal.setCategoryList( oldList);
			setCategoryList( newList);
		}
	}

    public Object getAttrForXMLName(String attrName)
    {
		// Looks up one value by XML name through the normal getters, so lazy loads and the
		// localized descriptions apply.
		if ( CATEGORY_KEY.equals( attrName)){
			return( getCategory_Key() );
		}

		if ( CATEGORY_DOMAIN_KEY.equals( attrName)){
			return( getCategory_Domain_Key() );
		}

		if ( CATEGORY_ID.equals( attrName)){
			return( getCategory_Id() );
		}

		if ( SHORT_DESCRIPTION.equals( attrName)){
			return( getShort_Description() );
		}

		if ( DESCRIPTION.equals( attrName)){
			return( getDescription() );
		}

		if ( STATUS.equals( attrName)){
			return( getStatus() );
		}

		if ( PARENT_CATEGORY_KEY.equals( attrName)){
			return( getParent_Category_Key() );
		}

		if ( CATEGORY_PATH.equals( attrName)){
			return( getCategory_Path() );
		}

		if ( ORGANIZATION_CODE.equals( attrName)){
			return( getOrganization_Code() );
		}

		if ( SUB_CAT_ORG_CODE.equals( attrName)){
			return( getSub_Cat_Org_Code() );
		}

		if ( AUTH_SUB_CAT_ORG_CODE.equals( attrName)){
			return( getAuth_Sub_Cat_Org_Code() );
		}

		if ( CATEGORY_DOMAIN.equals( attrName)){
			return( getCategory_Domain() );
		}

		if ( IS_CLASSIFICATION.equals( attrName)){
			return( getIs_Classification() );
		}

		if ( SEQUENCE_NO.equals( attrName)){
			// The long columns come back boxed as Long, which matches the types that
			// getAttributeType reports.
			return( Long.valueOf( getSequence_No() ) );
		}

		if ( KEYWORDS.equals( attrName)){
			return( getKeywords() );
		}

		if ( LOCKID.equals( attrName)){
			return( Long.valueOf( getLockid() ) );

		}

		if ( CREATETS.equals( attrName)){
			return( getCreatets() );

		}

		if ( MODIFYTS.equals( attrName)){
			return( getModifyts() );

		}

		if ( CREATEUSERID.equals( attrName)){
			return( getCreateuserid() );

		}

		if ( MODIFYUSERID.equals( attrName)){
			return( getModifyuserid() );

		}

		if ( CREATEPROGID.equals( attrName)){
			return( getCreateprogid() );

		}

		if ( MODIFYPROGID.equals( attrName)){
			return( getModifyprogid() );

		}

        // An unknown name returns null, the same value as a null column, so a null result does not
        // tell the two apart.
        return( null);
    }

	public void setAttrForXMLName(String attrName,Object o)
    {
		// Sets a value by XML name. String columns are cast directly, so a value of another type
		// throws ClassCastException.
		if ( CATEGORY_KEY.equals( attrName)){
			setCategory_Key( (String) o );
			return;
		}

		if ( CATEGORY_DOMAIN_KEY.equals( attrName)){
			setCategory_Domain_Key( (String) o );
			return;
		}

		if ( CATEGORY_ID.equals( attrName)){
			setCategory_Id( (String) o );
			return;
		}

		if ( SHORT_DESCRIPTION.equals( attrName)){
			setShort_Description( (String) o );
			return;
		}

		if ( DESCRIPTION.equals( attrName)){
			setDescription( (String) o );
			return;
		}

		if ( STATUS.equals( attrName)){
			setStatus( (String) o );
			return;
		}

		if ( PARENT_CATEGORY_KEY.equals( attrName)){
			setParent_Category_Key( (String) o );
			return;
		}

		if ( CATEGORY_PATH.equals( attrName)){
			setCategory_Path( (String) o );
			return;
		}

		if ( ORGANIZATION_CODE.equals( attrName)){
			setOrganization_Code( (String) o );
			return;
		}

		if ( SUB_CAT_ORG_CODE.equals( attrName)){
			setSub_Cat_Org_Code( (String) o );
			return;
		}

		if ( AUTH_SUB_CAT_ORG_CODE.equals( attrName)){
			setAuth_Sub_Cat_Org_Code( (String) o );
			return;
		}

		if ( CATEGORY_DOMAIN.equals( attrName)){
			setCategory_Domain( (String) o );
			return;
		}

		if ( IS_CLASSIFICATION.equals( attrName)){
			setIs_Classification( (String) o );
			return;
		}

		// SequenceNo and Lockid are set only when the value is a Long; any other value falls
		// through every later check and is ignored.
		if ( SEQUENCE_NO.equals( attrName) && (o instanceof Long)){
			setSequence_No( ((Long) o ).longValue() );
			return;
		}

		if ( KEYWORDS.equals( attrName)){
			setKeywords( (String) o );
			return;
		}

		if ( LOCKID.equals( attrName) && (o instanceof Long)){
			setLockid( ((Long) o ).longValue() );
			return;
		}

		if ( CREATETS.equals( attrName)){
			// Timestamps must already be YTimestamp instances; this path has no conversion like
			// the YFCDate overload.
			setCreatets( (com.pelmevel.yfc.date.YTimestamp) o );
			return;
		}

		if ( MODIFYTS.equals( attrName)){
			setModifyts( (com.pelmevel.yfc.date.YTimestamp) o );
			return;
		}

		if ( CREATEUSERID.equals( attrName)){
			setCreateuserid( (String) o );
			return;
		}

		if ( MODIFYUSERID.equals( attrName)){
			setModifyuserid( (String) o );
			return;
		}

		if ( CREATEPROGID.equals( attrName)){
			setCreateprogid( (String) o );
			return;
		}

		if ( MODIFYPROGID.equals( attrName)){
			setModifyprogid( (String) o );
			return;
		}

    }

    /**
     * Returns the Java type of an attribute by name; getMyAudit writes the type's toString(), such
     * as "class java.lang.String".
     */
    public static Class getAttributeType( String attrName )
    {
        if ( CATEGORY_KEY.equals( attrName) ){
			return( String.class );
		}

		if ( CATEGORY_DOMAIN_KEY.equals( attrName) ){
			return( String.class );
		}

		if ( CATEGORY_ID.equals( attrName) ){
			return( String.class );
		}

		if ( SHORT_DESCRIPTION.equals( attrName) ){
			return( String.class );
		}

		if ( DESCRIPTION.equals( attrName) ){
			return( String.class );
		}

		if ( STATUS.equals( attrName) ){
			return( String.class );
		}

		if ( PARENT_CATEGORY_KEY.equals( attrName) ){
			return( String.class );
		}

		if ( CATEGORY_PATH.equals( attrName) ){
			return( String.class );
		}

		if ( ORGANIZATION_CODE.equals( attrName) ){
			return( String.class );
		}

		if ( SUB_CAT_ORG_CODE.equals( attrName) ){
			return( String.class );
		}

		if ( AUTH_SUB_CAT_ORG_CODE.equals( attrName) ){
			return( String.class );
		}

		if ( CATEGORY_DOMAIN.equals( attrName) ){
			return( String.class );
		}

		if ( IS_CLASSIFICATION.equals( attrName) ){
			return( String.class );
		}

		if ( SEQUENCE_NO.equals( attrName) ){
			return( Long.class );
		}

		if ( KEYWORDS.equals( attrName) ){
			return( String.class );
		}

		if ( LOCKID.equals( attrName) ){
			return( Long.class );

		}

		if ( CREATETS.equals( attrName) ){
			return( com.pelmevel.yfc.date.YTimestamp.class );

		}

		if ( MODIFYTS.equals( attrName) ){
			return( com.pelmevel.yfc.date.YTimestamp.class );

		}

		if ( CREATEUSERID.equals( attrName) ){
			return( String.class );

		}

		if ( MODIFYUSERID.equals( attrName) ){
			return( String.class );

		}

		if ( CREATEPROGID.equals( attrName) ){
			return( String.class );

		}

		if ( MODIFYPROGID.equals( attrName) ){
			return( String.class );

		}

        // An unknown name gives null; getMyAudit calls toString() on the result, so every name it
        // passes must be known here.
        return( null );
    }

    public YFS_Category applyRecordFilter(YFCDBContext ctx , YFS_Category anObject) {
        // Applies no filter: the given object is returned unchanged whatever the context.
        return anObject;
    }

	public Object clone()
	{
		YFS_CategoryBase obj = null;
		try
		{
			// After super.clone(), cloneFields gives the copy its own BitSets and timestamp
			// copies, so setters on one object never change the other's change or loaded state.
			obj = (YFS_CategoryBase)(super.clone());
			cloneFields(obj);

			return(obj);

		}
		catch(CloneNotSupportedException ex)
		{
		}
		// The class implements Cloneable, so the catch only matters if super.clone refuses; in
		// that case null is returned instead of throwing.
		return( null );
	}

    /**
     *  getBaseCopy
     */
    public final YFS_CategoryBase getBaseCopy()
	{
		// The copy is a plain YFS_CategoryBase, not the Impl type, with the same new-record flag,
		// context and columns; cached relations and child lists are not copied.
		YFS_CategoryBase obj = new YFS_CategoryBase();
		obj.setNewRecord( isNewRecord() );
        obj.setDBContext (  getDBContext() );
		cloneFields(obj);
		return(obj);
	}

	private final void cloneFields(YFS_CategoryBase obj)
	{
		// The BitSets are cloned so the copy keeps the same changed and loaded state but changes
		// independently from then on.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();


			obj.category_Key = category_Key;

			obj.category_Domain_Key = category_Domain_Key;

			obj.category_Id = category_Id;

			obj.short_Description = short_Description;

			obj.description = description;

			obj.status = status;

			obj.parent_Category_Key = parent_Category_Key;

			obj.category_Path = category_Path;

			obj.organization_Code = organization_Code;

			obj.sub_Cat_Org_Code = sub_Cat_Org_Code;

			obj.auth_Sub_Cat_Org_Code = auth_Sub_Cat_Org_Code;

			obj.category_Domain = category_Domain;

			obj.is_Classification = is_Classification;

			obj.sequence_No = sequence_No;

			obj.keywords = keywords;

			obj.lockid = lockid;

			// Timestamps are cloned; the other fields are immutable strings or primitives and are
			// assigned directly.
			obj.createts = (createts == null) ? null : (com.pelmevel.yfc.date.YTimestamp) createts.clone();

			obj.modifyts = (modifyts == null) ? null : (com.pelmevel.yfc.date.YTimestamp) modifyts.clone();

			obj.createuserid = createuserid;

			obj.modifyuserid = modifyuserid;

			obj.createprogid = createprogid;

			obj.modifyprogid = modifyprogid;
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The DB home performs the write between the two hooks; an exception from the BEFORE hook
        // stops the update before it starts.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        YFS_CategoryDBHome.getInstance().update( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE, this);
    }

    /**
     *  updateRecursive : Each object in the object tree updates itself
     */
    public void updateRecursive()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE_RECURSIVE, this);
        // The DB home updates the whole object tree between the recursive hooks.
        YFS_CategoryDBHome.getInstance().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE_RECURSIVE, this);
    }
	
    /**
     *  updateNoCheck : Update the object without checking if another user has touched the data
     */
	public void updateNoCheck( )
    {
        // Fires no extension hooks and goes straight to the DB home.
        YFS_CategoryDBHome.getInstance().updateNoCheck( getDBContext(), this);
    }


    /**
     *  insert : Insert a new record
     */
    public void insert()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_INSERT, this);
        // The DB home performs the insert; the AFTER hook runs only if it returns normally.
        YFS_CategoryDBHome.getInstance().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_INSERT_NO_KEY_GEN, this);

	      // Invoke Data Level Security Extensions 
	      invokeDataSecurityExtensions( getDBContext(), "beforeInsert" );

        // Runs after both the BEFORE_INSERT_NO_KEY_GEN hook and the data-security extensions, so
        // either can stop the insert by throwing.
        YFS_CategoryDBHome.getInstance().insertNoKeyGen( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT_NO_KEY_GEN, this);
    }

    /**
     *  deleteRecursive : Delete the object tree
     */
    public void deleteRecursive()
    {
        // Delete the object tree
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE_RECURSIVE, this);
        // validateDelete does nothing but fire its two hooks, so an exception from either one
        // stops the recursive delete before the DB home runs.
        validateDelete( );
        YFS_CategoryDBHome.getInstance().deleteRecursive( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_DELETE_RECURSIVE, this);
    }

    /**
     *  deleteNoCheck : Delete record without checking child records
     */
    public void deleteNoCheck()
    {
         // Fires no hooks and does not call validateDelete.
         YFS_CategoryDBHome.getInstance().deleteNoCheck(getDBContext(), this);
    }

    /**
     *  delete : Delete the current record
     */
    public void delete()
    {
        // Delete the object
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE, this);
        // Unlike deleteRecursive, a plain delete does not call validateDelete first.
        YFS_CategoryDBHome.getInstance().delete( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_DELETE, this);
    }

    /**
     *  validateDelete : Validate if the delete operation can be performed on the current record
     */
    public void validateDelete()
        throws com.pelmevel.yfc.dblayer.YFCDBException
    {
        // Fires only the two validation hooks; no check of child records happens in this method.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_VALIDATE_DELETE, this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_VALIDATE_DELETE, this);
    }

	public YFCElement getMyAudit( YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr)
	{
		String name = "Name";
		String dataType = "DataType";
		String value = "Value";
		String elementName = sElementName;
		String sAuditedAttr[] = null;
		Set cAuditedAttr;
        // The full audit set also filters the chosen attributes below, so an attribute missing
        // from it is never written even if it changed.
        Set cFullAuditedAttr = (Set)getAuditXMLAttributeNames();
		int i;			 

		// With bAuditAllAttr every audit attribute is written; otherwise only the attributes
		// changed since the "AuditCheckpoint" checkpoint are written.
		if( bAuditAllAttr ) //If all attributes need to be Audit
	    {
	          cAuditedAttr =  cFullAuditedAttr;
			sAuditedAttr = new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		}
		else
		{
	    	cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
			sAuditedAttr = new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		}
 
		// A void element name becomes "AuditDetail".
		if( YFCCommon.isVoid(elementName))
			elementName = "AuditDetail";
 
		YFCElement eAuditDetail, ids, id, attributes, attribute;
		eAuditDetail = doc.createElement( elementName);
		eAuditDetail.setAttribute( "AuditType", CATEGORY_XMLNAME);
 
		// With no attributes to report, the bare element carrying only AuditType="Category" is
		// returned, without IDs.
		if( sAuditedAttr == null || sAuditedAttr.length == 0)
		{
			return( eAuditDetail);
		}
 
		// The four unique attributes identify the row, because the generated key alone does not
		// identify it in business terms.
		ids = eAuditDetail.createChild( "IDs");
		id = null;
		id = ids.createChild( "ID");
		id.setAttribute( name, ORGANIZATION_CODE);
		id.setAttribute( value, String.valueOf(getValue(ORGANIZATION_CODE)));
		// Class.toString() adds a prefix, so the DataType written is "class java.lang.String" and
		// not just the class name.
		id.setAttribute( dataType, getAttributeType(ORGANIZATION_CODE).toString());
		id = ids.createChild( "ID");
		id.setAttribute( name, CATEGORY_PATH);
		id.setAttribute( value, String.valueOf(getValue(CATEGORY_PATH)));
		id.setAttribute( dataType, getAttributeType(CATEGORY_PATH).toString());
		id = ids.createChild( "ID");
		id.setAttribute( name, CATEGORY_ID);
		id.setAttribute( value, String.valueOf(getValue(CATEGORY_ID)));
		id.setAttribute( dataType, getAttributeType(CATEGORY_ID).toString());
		id = ids.createChild( "ID");
		id.setAttribute( name, PARENT_CATEGORY_KEY);
		id.setAttribute( value, String.valueOf(getValue(PARENT_CATEGORY_KEY)));
		id.setAttribute( dataType, getAttributeType(PARENT_CATEGORY_KEY).toString());
 
		attributes = eAuditDetail.createChild( "Attributes");
		for( i = 0; i < sAuditedAttr.length; i++)
		{
			String sAttr = sAuditedAttr[i];
			if( cFullAuditedAttr.contains( sAttr))
			{
				attribute = attributes.createChild( "Attribute");
				// The old value comes from the same checkpoint, and the OldValue attribute is left
				// out when it is null.
				Object sOldVal = getOldValue("AuditCheckpoint",sAttr);
				if(sOldVal != null) {
					attribute.setAttribute( "OldValue", String.valueOf(sOldVal));
				}
				attribute.setAttribute( "NewValue", String.valueOf(getValue(sAttr)));
				if( !YFCCommon.isVoid(sModificationType))
					attribute.setAttribute( "ModificationType", sModificationType);
 
				attribute.setAttribute( "DataType", getAttributeType(sAttr).toString());
				// Names starting with "Extn" lose their first five characters and are flagged
				// Extended="Y" before the Name attribute is written.
				if( sAttr.startsWith("Extn")){
					sAttr = sAttr.substring( 5);
					attribute.setAttribute( "Extended", "Y");
				}
				attribute.setAttribute( "Name", sAttr);
			}
		}
		
		return( eAuditDetail);
	}
	
	public Set getChangedAttributesForAudit(String sCheckPointId)
	{
		// Audit changes are whatever the inherited checkpoint tracking reports, with no filtering
		// here.
		return getChangedAttributes(sCheckPointId);
	}

    public boolean getAuditForHangoffTables(YFCElement retVal,String sElementName,boolean bAuditAllAttr)
    {
        String elementName = sElementName;
        boolean bAuditGenearated = false;
        YFCDocument doc = retVal.getOwnerDocument();
        YFCElement el = doc.createElement( "CustomAuditDetails");

 
		if( YFCCommon.isVoid(elementName))
			elementName = "AuditDetail";

        // bAuditGenearated is never changed after being set to false, so no element is appended
        // and the method returns false.
        if(bAuditGenearated) {
            retVal.appendChild( el);
        }
        return(bAuditGenearated);
    }

	public boolean isAudited() {
		// Reports that this table is not audited.
		return false;
	}
 
	public String[] getAuditReferences()
	{
		return( new String[0]);
	}
 
	public void purge(YFCDocument doc, YFCElement retVal)
	{
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				EP_BEFORE_PURGE,
				this);

		// The template is an empty "Category" element: it has no attributes, so every column is
		// written, and no children, so no relations are written.
		YFCElement template = doc.createElement( CATEGORY_XMLNAME);
		YFCElement ePurge = getXML( doc, template, "Purge");
		ePurge.setAttribute( "TableName", getTableCode());
 
		// The XML is built before the purge, so it records the row's values as they were before
		// removal.
		YFS_CategoryDBHome.getInstance( ).purge( getDBContext(), this);
 
		// The captured element is added to the caller's element only after the DB home's purge
		// returns.
		retVal.appendChild( ePurge);
 
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				EP_AFTER_PURGE,
				this);
	}

	/**
	 * Does nothing for this table.
	 */
	public void restore()
	{
	}
 
	public boolean hasAnyHangoffChanged()
	{
		// No hang-off tables are tracked here, so this always returns false.
		boolean hasAnyHangOffChanged = false;
 
		return( hasAnyHangOffChanged);
	}
 
	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Records of this table are never history rows.
		return(  false);
	}
		
	protected void loadRest( )
	{
		// Every lazy getter funnels into this one call on the DB home.
		YFS_CategoryDBHome.getInstance( ).loadRest( this );
	}
	

    /*
     * Used to reduce number of distinct String objects.  Only 
     * strings of length internThreshold or less are subject to
     * intern().
     */
    public void internStrings() {
        // Strings up to internThreshold characters are interned, so repeated values across many
        // cached records can share one instance.
        if(this.category_Key != null && this.category_Key.length() <= internThreshold) {
            this.category_Key = this.category_Key.intern();
        }
        if(this.category_Domain_Key != null && this.category_Domain_Key.length() <= internThreshold) {
            this.category_Domain_Key = this.category_Domain_Key.intern();
        }
        if(this.category_Id != null && this.category_Id.length() <= internThreshold) {
            this.category_Id = this.category_Id.intern();
        }
        if(this.short_Description != null && this.short_Description.length() <= internThreshold) {
            this.short_Description = this.short_Description.intern();
        }
        if(this.description != null && this.description.length() <= internThreshold) {
            this.description = this.description.intern();
        }
        if(this.status != null && this.status.length() <= internThreshold) {
            this.status = this.status.intern();
        }
        if(this.parent_Category_Key != null && this.parent_Category_Key.length() <= internThreshold) {
            this.parent_Category_Key = this.parent_Category_Key.intern();
        }
        if(this.category_Path != null && this.category_Path.length() <= internThreshold) {
            this.category_Path = this.category_Path.intern();
        }
        if(this.organization_Code != null && this.organization_Code.length() <= internThreshold) {
            this.organization_Code = this.organization_Code.intern();
        }
        if(this.sub_Cat_Org_Code != null && this.sub_Cat_Org_Code.length() <= internThreshold) {
            this.sub_Cat_Org_Code = this.sub_Cat_Org_Code.intern();
        }
        if(this.auth_Sub_Cat_Org_Code != null && this.auth_Sub_Cat_Org_Code.length() <= internThreshold) {
            this.auth_Sub_Cat_Org_Code = this.auth_Sub_Cat_Org_Code.intern();
        }
        if(this.category_Domain != null && this.category_Domain.length() <= internThreshold) {
            this.category_Domain = this.category_Domain.intern();
        }
        if(this.is_Classification != null && this.is_Classification.length() <= internThreshold) {
            this.is_Classification = this.is_Classification.intern();
        }
        if(this.keywords != null && this.keywords.length() <= internThreshold) {
            this.keywords = this.keywords.intern();
        }
        // The four user and program id fields are interned whatever their length.
        if(this.createuserid != null) {
            this.createuserid = this.createuserid.intern();
        }
        if(this.modifyuserid != null) {
            this.modifyuserid = this.modifyuserid.intern();
        }
        if(this.createprogid != null) {
            this.createprogid = this.createprogid.intern();
        }
        if(this.modifyprogid != null) {
            this.modifyprogid = this.modifyprogid.intern();
        }
    }

	
	/**
	 * @param ctx
	 * @throws YFCDBException
	 */
	public void addToBatch(YFCDBContext ctx) throws YFCDBException
	{
		// Queues this record on the DB home's batch for the given context; executeBatch runs what
		// was queued.
		YFS_CategoryDBHome.getInstance( ).addToBatch(ctx, this);
	}
	    
	/**
	 * @param ctx
	 * @throws YFCDBException
	 */
	public void executeBatch(YFCDBContext ctx) throws YFCDBException
	{
		// Runs the queued batch through the DB home for the given context.
		YFS_CategoryDBHome.getInstance( ).executeBatch(ctx, this);
	}
	/* (non-Javadoc)
	 * @see com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize#getObjectSize()
	 */
	public int getObjectSize()
	{
		// Only the three long text fields are counted, at two bytes per character, plus a fixed
		// 876. Example: a 10-character description, a 5-character path and no keywords give 20 +
		// 10 + 876 = 906.
		int size = 0;
		if(!YFCCommon.isVoid(description))
			size += description.length() * 2;
		if(!YFCCommon.isVoid(category_Path))
			size += category_Path.length() * 2;
		if(!YFCCommon.isVoid(keywords))
			size += keywords.length() * 2;
		size += 876;
		return size ;
	}

	protected void unsetDBHKFields() {
		// When the switch is off, the housekeeping fields are kept.
		if(! bUnsetDBHKFieldsForTable)
			return;

			// Each housekeeping field is nulled and its loaded bit cleared, so the next getter on
			// a persisted record calls loadRest; the change bits are not touched.
			this.modifyuserid = null;
			this.loadedFlags.clear(19);
			this.modifyprogid = null;
			this.loadedFlags.clear(21);
			this.createuserid = null;
			this.loadedFlags.clear(18);
			this.createprogid = null;
			this.loadedFlags.clear(20);
			this.modifyts = null;
			this.loadedFlags.clear(17);
			this.createts = null;
			this.loadedFlags.clear(16);
	}

    /**
     * Reloads only under the same switch that allowed unsetDBHKFields to clear the housekeeping
     * fields.
     */
    protected void loadRestIfDBHKFieldsNotSet() {
		if(! bUnsetDBHKFieldsForTable)
			return;
		loadRest();
    }


}
